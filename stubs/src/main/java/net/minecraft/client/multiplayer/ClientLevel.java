// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;
    public final List<Particle> particles = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    private final Set<Long> receivedChunks = new LinkedHashSet<>();

    /**
     * Unlike Minecraft's client level, which is filled from network packets, this one mirrors a
     * server level in the same process and reads block states from it directly.
     */
    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.dimension(), serverLevel.getLevelData(), serverLevel.dimensionTypeRegistration(), true);
        this.serverLevel = serverLevel;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) { return serverLevel.getBlockState(pos); }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(particle, x, y, z, dx, dy, dz));
    }

    /**
     * Only the sound event is recorded; position, source, volume, pitch and delay are ignored,
     * whereas Minecraft plays the sound.
     */
    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        sounds.add(sound);
    }

    public void tick() {
        Set<BlockPos> updates = new LinkedHashSet<>();
        ChunkPos c = new ChunkPos(Minecraft.getInstance().player.blockPosition());
        for (int x = c.x - 8; x <= c.x + 8; x++) {
            for (int z = c.z - 8; z <= c.z + 8; z++) {
                if (serverLevel.isLoaded(new BlockPos(x << 4, 0, z << 4)) && receivedChunks.add(ChunkPos.asLong(x, z))) {
                    updates.addAll(serverLevel.getChunk(x, z).getBlockEntities().keySet());
                }
            }
        }
        updates.addAll(serverLevel.blockUpdates);
        serverLevel.blockUpdates.clear();
        for (BlockPos pos : updates) {
            BlockEntity serverBe = serverLevel.getBlockEntity(pos);
            BlockEntity be = getBlockEntity(pos);
            BlockState state = getBlockState(pos);
            if (be != null && (serverBe == null || be.getType() != serverBe.getType())) {
                removeBlockEntity(pos);
                be = null;
            }
            if (serverBe == null) continue;
            if (be == null) setBlockEntity(be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state));
            be.setBlockState(state);
            if (serverBe.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket p) be.loadWithComponents(p.getTag(), registryAccess());
        }
        tickBlockEntities();
    }

    public record Particle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {}
}
