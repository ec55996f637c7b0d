/*
 * Applies each void owner's toggles and guest limits on the server. It covers the fall loop, guest
 * restrictions on blocks and entities, PvP, keep-inventory, visitor notices and biome repair on
 * chunk load. Most handlers first call ownerOf, which gives null for any level that is not a
 * server-side void, so they return early everywhere else. Settings are read through
 * VoidSettings.get on every event, so a toggle applies at once. Keep-inventory takes two steps:
 * onDeath stores items and experience in the dead player's persistent data, and onClone moves them
 * onto the respawned player.
 */
package com.tordevia.void_dimension.world;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.VehicleEntity;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Enforces the owner's settings and the guest restrictions inside void
 * dimensions. Outside a void the handlers leave everything alone.
 */
public final class VoidRules {
    /**
     * Entities more than this many blocks below the minimum build height are looped. With a
     * minimum of -64, any y below -96 is moved, but y -96 exactly is not.
     */
    private static final int FALL_LOOP_DEPTH = 32;
    /**
     * Key in a player's persistent data that holds the snapshot between onDeath and onClone.
     */
    private static final String KEPT_INVENTORY = "VoidKeptInventory";

    private VoidRules() {
    }

    /**
     * Nothing in this class runs until this is called with the bus that fires these game events.
     * onDeath uses LOWEST priority so it runs after death listeners registered at higher
     * priorities.
     */
    public static void register(IEventBus bus) {
        bus.addListener(VoidRules::onEntityTick);
        bus.addListener(VoidRules::onBreak);
        bus.addListener(VoidRules::onPlace);
        bus.addListener(VoidRules::onRightClickBlock);
        bus.addListener(VoidRules::onRightClickItem);
        bus.addListener(VoidRules::onAttack);
        bus.addListener(VoidRules::onEntityInteract);
        bus.addListener(VoidRules::onEntityInteractSpecific);
        bus.addListener(VoidRules::onIncomingDamage);
        bus.addListener(EventPriority.LOWEST, VoidRules::onDeath);
        bus.addListener(VoidRules::onClone);
        bus.addListener(VoidRules::onChangedDimension);
        bus.addListener(VoidRules::onChunkLoad);
    }

    /**
     * Gives null for client-side levels and for non-void dimensions, so callers can treat null as
     * "leave the event alone". For a void it returns whatever VoidDimensions maps the dimension
     * to, which callers still null-check.
     */
    private static @Nullable UUID ownerOf(Level level) {
        return level instanceof ServerLevel serverLevel && VoidDimensions.isVoid(level.dimension())
                ? VoidDimensions.ownerOf(serverLevel.getServer(), level.dimension()) : null;
    }

    /** Fall loop: anything that reaches the bottom reappears at the top. */
    private static void onEntityTick(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();
        // These checks come first because they are cheap and rule out almost every entity on every
        // tick. Riding entities are skipped, so only an entity that is not a passenger is moved by
        // this handler.
        if (!(entity.level() instanceof ServerLevel level)
                || entity.isPassenger()
                || entity.getY() >= level.getMinBuildHeight() - FALL_LOOP_DEPTH) {
            return;
        }
        UUID owner = ownerOf(level);
        if (owner == null || !VoidSettings.get(level.getServer()).isEnabled(owner, VoidSetting.FALL_LOOP)) {
            return;
        }
        // The entity keeps its x and z and is placed at the maximum build height.
        double top = level.getMaxBuildHeight();
        // Clears the distance built up while falling past the bottom, so it does not add to the
        // fall that follows the loop.
        entity.resetFallDistance();
        if (entity instanceof ServerPlayer player) {
            // Players are moved through their connection with every RelativeMovement flag set, so
            // the client applies the move as an offset from its own position and keeps its current
            // facing.
            player.connection.teleport(player.getX(), top, player.getZ(),
                    player.getYRot(), player.getXRot(), EnumSet.allOf(RelativeMovement.class));
        } else {
            entity.teleportTo(entity.getX(), top, entity.getZ());
        }
    }

    /** True when {@code player} is in someone else's void without "guests can build". Operators always build. */
    private static boolean isRestrictedGuest(Player player) {
        // Owner, operator (permission level 2) and the GUESTS_CAN_BUILD setting each exempt the
        // player. Outside a void, ownerOf is null and nobody is restricted.
        UUID owner = ownerOf(player.level());
        if (owner == null || owner.equals(player.getUUID()) || player.hasPermissions(2)
                || VoidSettings.get(player.getServer()).isEnabled(owner, VoidSetting.GUESTS_CAN_BUILD)) {
            return false;
        }
        // This is a side effect: every call that finds a restricted guest shows this action-bar
        // message. Callers therefore only check when they are about to block something.
        player.displayClientMessage(Component.literal("Only the owner can build in this void.")
                .withStyle(ChatFormatting.RED), true);
        return true;
    }

    private static void cancelForGuest(Player player, ICancellableEvent event) {
        if (isRestrictedGuest(player)) {
            event.setCanceled(true);
        }
    }

    private static void onBreak(BlockEvent.BreakEvent event) {
        // Every block break goes through the guest check, whatever tool is used.
        cancelForGuest(event.getPlayer(), event);
    }

    private static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Placements by non-player entities are never canceled.
        if (event.getEntity() instanceof Player player) {
            cancelForGuest(player, event);
        }
    }

    private static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Empty-hand clicks skip the check and its message. Only the item's use is denied, and the
        // block's own interaction is left as the event's default decides.
        if (!event.getItemStack().isEmpty() && isRestrictedGuest(event.getEntity())) {
            event.setUseItem(TriState.FALSE);
        }
    }

    private static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Only buckets are blocked, so guests can still use other items in the air.
        if (event.getItemStack().getItem() instanceof BucketItem) {
            cancelForGuest(event.getEntity(), event);
        }
    }

    private static void onAttack(AttackEntityEvent event) {
        // Hitting players is left to onIncomingDamage and the PvP setting. Hitting any other
        // entity counts as a guest change.
        if (!(event.getTarget() instanceof Player)) {
            cancelForGuest(event.getEntity(), event);
        }
    }

    private static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Players and vehicles are exempt, so guests can still interact with them, for example to
        // board a boat or minecart.
        if (!(event.getTarget() instanceof Player) && !(event.getTarget() instanceof VehicleEntity)) {
            cancelForGuest(event.getEntity(), event);
        }
    }

    private static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        // Mirrors onEntityInteract for the position-specific interaction event, so guests cannot
        // get past the check through either event.
        if (!(event.getTarget() instanceof Player) && !(event.getTarget() instanceof VehicleEntity)) {
            cancelForGuest(event.getEntity(), event);
        }
    }

    /** PvP setting: cancel damage dealt between players in a void with PvP off. */
    private static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Only player-on-player damage is considered. Damage with no player source, and damage a
        // player deals to themselves, is never canceled here.
        if (!(event.getEntity() instanceof Player victim)
                || !(event.getSource().getEntity() instanceof Player attacker)
                || attacker == victim) {
            return;
        }
        // The victim's level decides, and guest status plays no part: with PvP off, the owner is
        // protected too.
        UUID owner = ownerOf(victim.level());
        if (owner != null && !VoidSettings.get(victim.getServer()).isEnabled(owner, VoidSetting.PVP)) {
            event.setCanceled(true);
        }
    }

    /** Keep-inventory setting: at the lowest priority, save and clear the items when a player dies. */
    private static void onDeath(LivingDeathEvent event) {
        // When the vanilla keepInventory rule is on, the game already keeps everything, so the
        // void setting is not applied a second time.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            return;
        }
        UUID owner = ownerOf(player.level());
        if (owner == null || !VoidSettings.get(player.getServer()).isEnabled(owner, VoidSetting.KEEP_INVENTORY)) {
            return;
        }
        // Snapshots the whole inventory list together with level, progress and total experience.
        CompoundTag kept = new CompoundTag();
        kept.put("Items", player.getInventory().save(new ListTag()));
        kept.putInt("Level", player.experienceLevel);
        kept.putFloat("Progress", player.experienceProgress);
        kept.putInt("Total", player.totalExperience);
        // Stored on the dying player's data, which onClone reads back through event.getOriginal().
        player.getPersistentData().put(KEPT_INVENTORY, kept);
        // Clearing items and experience after the snapshot means the death drops nothing that
        // would duplicate the saved copy.
        player.getInventory().clearContent();
        player.experienceLevel = 0;
        player.experienceProgress = 0f;
        player.totalExperience = 0;
    }

    /** Hands the saved items back to the respawned player. */
    private static void onClone(PlayerEvent.Clone event) {
        var data = event.getOriginal().getPersistentData();
        // Only deaths restore.
        if (!event.isWasDeath() || !data.contains(KEPT_INVENTORY, Tag.TAG_COMPOUND)) {
            return;
        }
        CompoundTag kept = data.getCompound(KEPT_INVENTORY);
        Player player = event.getEntity();
        // Loads the saved list into the new player's inventory.
        player.getInventory().load(kept.getList("Items", Tag.TAG_COMPOUND));
        player.experienceLevel = kept.getInt("Level");
        player.experienceProgress = kept.getFloat("Progress");
        player.totalExperience = kept.getInt("Total");
        // Removes the key from the new player, so a later clone cannot restore the same snapshot
        // again.
        player.getPersistentData().remove(KEPT_INVENTORY);
    }

    /** Visitor-notices setting: tell the owner when someone walks into or out of their void. */
    private static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Moves that VoidDimensions reports as relocating send no notices.
        if (!(event.getEntity() instanceof ServerPlayer visitor)
                || VoidDimensions.isRelocating(visitor)) {
            return;
        }
        // Both ends are checked, so moving from one void into another notifies both owners. Each
        // call filters its own dimension.
        notifyOwner(visitor, event.getFrom(), " left your void.");
        notifyOwner(visitor, event.getTo(), " entered your void.");
    }

    private static void notifyOwner(ServerPlayer visitor, ResourceKey<Level> dimension, String what) {
        MinecraftServer server = visitor.getServer();
        // Works from a dimension key rather than a Level, so the void check is made here instead
        // of through ownerOf.
        UUID owner = VoidDimensions.isVoid(dimension) ? VoidDimensions.ownerOf(server, dimension) : null;
        // Owners are never told about their own moves, and the owner's VISITOR_NOTICES setting
        // gates the rest.
        if (owner == null || owner.equals(visitor.getUUID())
                || !VoidSettings.get(server).isEnabled(owner, VoidSetting.VISITOR_NOTICES)) {
            return;
        }
        // An offline owner gets no message, and nothing is queued for later.
        ServerPlayer ownerPlayer = server.getPlayerList().getPlayer(owner);
        if (ownerPlayer != null) {
            ownerPlayer.sendSystemMessage(Component.literal(visitor.getGameProfile().getName() + what)
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Recomputes the biomes of a previously saved void chunk when the biome at
     * its bottom corner no longer matches the void's biome source. Newly
     * generated chunks are skipped.
     */
    private static void onChunkLoad(ChunkEvent.Load event) {
        // New chunks were just generated from the current biome source, so only chunks loaded from
        // disk are checked.
        if (event.isNewChunk()
                || !(event.getLevel() instanceof ServerLevel level)
                || !VoidDimensions.isVoid(level.dimension())) {
            return;
        }
        ChunkAccess chunk = event.getChunk();
        BiomeSource biomeSource = level.getChunkSource().getGenerator().getBiomeSource();
        Climate.Sampler sampler = level.getChunkSource().randomState().sampler();
        ChunkPos pos = chunk.getPos();
        // Samples a single quart cell at the chunk's lowest corner. For chunk (2, -3) with a
        // minimum build height of -64, the block corner (32, -64, -48) becomes quart (8, -16,
        // -12), since fromBlock divides by 4.
        int quartX = QuartPos.fromBlock(pos.getMinBlockX());
        int quartY = QuartPos.fromBlock(level.getMinBuildHeight());
        int quartZ = QuartPos.fromBlock(pos.getMinBlockZ());
        Holder<Biome> expected = biomeSource.getNoiseBiome(quartX, quartY, quartZ, sampler);
        // Compares the biome values by identity. On a mismatch all of the chunk's biomes are
        // refilled from the source, and the chunk is marked unsaved so the corrected biomes get
        // written back.
        if (chunk.getNoiseBiome(quartX, quartY, quartZ).value() != expected.value()) {
            chunk.fillBiomesFromNoise(biomeSource, sampler);
            chunk.setUnsaved(true);
        }
    }
}
