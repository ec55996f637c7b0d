// Stand-in for Minecraft's net.minecraft.server.players.PlayerList
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /**
     * In this stub ops are held only in memory with no permission level; the game saves its op
     * list to ops.json with a level for each entry.
     */
    private final Set<UUID> ops = new HashSet<>();
    private final Path dir;

    public PlayerList(MinecraftServer server, Path dir) {
        this.server = server;
        this.dir = dir;
    }

    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayer(UUID id) { return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null); }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public ServerPlayer placeNewPlayer(GameProfile profile) {
        server.getProfileCache().add(profile);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        CompoundTag tag = LevelStorageSource.read(file(player));
        if (tag != null) player.load(tag);
        NeoForge.EVENT_BUS.post(new PlayerEvent.LoadFromFile(player, dir.toFile(), player.getUUID().toString()));
        ServerLevel level = tag == null ? null : server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(tag.getString("Dimension"))));
        player.setLevel(level == null ? server.overworld() : level);
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private Path file(ServerPlayer player) { return dir.resolve(player.getUUID() + ".dat"); }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        LevelStorageSource.write(player.saveWithoutId(new CompoundTag()), file(player));
        player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    /**
     * In this stub the stored respawn position is used as it is; the game first checks that the
     * bed or respawn anchor there is still valid.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData) {
        players.remove(old);
        old.serverLevel().removePlayerImmediately(old, Entity.RemovalReason.DISCARDED);
        BlockPos pos = old.getRespawnPosition();
        ServerLevel level = pos == null ? null : server.getLevel(old.getRespawnDimension());
        ServerPlayer player = new ServerPlayer(server, level == null ? server.overworld() : level, old.getGameProfile());
        if (level != null) player.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, old.getRespawnAngle(), 0.0F);
        player.restoreFrom(old, keepAllPlayerData);
        player.chat.addAll(old.chat);
        player.actionBar.addAll(old.actionBar);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !keepAllPlayerData));
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepAllPlayerData));
        return player;
    }

    public void op(GameProfile profile) { ops.add(profile.getId()); }
    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }
}
