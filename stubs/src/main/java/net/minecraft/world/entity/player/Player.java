// Stand-in for Minecraft's net.minecraft.world.entity.player.Player
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public int experienceLevel, totalExperience;
    public float experienceProgress;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    /**
     * In this stub this reads the instabuild ability; the game's server player checks its game
     * mode instead. Spectator and elytra flight are fixed at false here.
     */
    public boolean isCreative() { return abilities.instabuild; }
    public boolean isSpectator() { return false; }
    public boolean isFallFlying() { return false; }

    /**
     * In this stub any op passes every level above 0; the game compares the requested level with
     * the op's own permission level.
     */
    public boolean hasPermissions(int level) {
        return level <= 0 || getServer() != null && getServer().getPlayerList().isOp(gameProfile);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    @Override
    protected void dropEquipment() {
        if (!level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) inventory.dropAll();
    }

    /**
     * In this stub every hit deals a fixed 1 damage; the game works damage out from the player's
     * attributes and held item.
     */
    public void attack(Entity target) {
        if (!NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) {
            target.hurt(level().damageSources().playerAttack(this), 1);
        }
    }

    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        boolean cancelled = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target)).isCanceled();
        return cancelled ? InteractionResult.PASS : target.interact(this, hand);
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }

    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        var item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        if (!dropAround) item.setDeltaMovement(getLookAngle().scale(0.3).add(0, 0.1, 0));
        level().addFreshEntity(item);
        return item;
    }

    public void closeContainer() {
        if (containerMenu != inventoryMenu) containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    public void displayClientMessage(Component message, boolean actionBar) { }

    @Override
    public CompoundTag saveWithoutId(CompoundTag tag) {
        super.saveWithoutId(tag).put("Inventory", inventory.save(new ListTag()));
        return tag;
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        inventory.load(tag.getList("Inventory", 10));
    }
}
