// Stand-in for Minecraft's net.minecraft.client.Minecraft
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Options options = new Options();
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Camera camera = new Camera();
    private ServerPlayer connection;
    private Vec3 sentPos = Vec3.ZERO;

    public static Minecraft getInstance() { return INSTANCE; }
    public RenderBuffers renderBuffers() { return renderBuffers; }

    /**
     * Not in the real client: binds this stub directly to a server player, and tick copies
     * movement back onto it where real Minecraft sends packets.
     */
    public void connect(ServerPlayer sp) {
        connection = sp;
        gameMode = new MultiPlayerGameMode(sp);
        level = new ClientLevel(sp.serverLevel());
        player = new LocalPlayer(level, sp.getGameProfile());
        place(player, sp);
        player.setOnGround(sp.onGround());
        player.getAbilities().flying = sp.getAbilities().flying;
        sentPos = sp.position();
    }

    public void disconnect() {
        connection = null;
        gameMode = null;
        level = null;
        player = null;
    }

    public void tick() {
        if (connection == null) return;
        ServerPlayer sp = connection.getServer().getPlayerList().getPlayer(connection.getUUID());
        if (sp == null) {
            disconnect();
            return;
        }
        if (sp != connection || sp.level().dimension() != level.dimension()) {
            connect(sp);
        } else if (!sp.position().equals(sentPos) && !new Vec3(sp.xo, sp.yo, sp.zo).equals(sentPos)) {
            // moved by the server, not by its own tick starting where the client put it
            place(player, sp);
        }
        level.tick();
        player.tick();
        place(connection, player);
        connection.setOnGround(player.onGround());
        connection.fallDistance = player.fallDistance;
        sentPos = connection.position();
    }

    private static void place(Entity to, Entity from) {
        to.moveTo(from.getX(), from.getY(), from.getZ(), from.getYRot(), from.getXRot());
        to.setDeltaMovement(from.getDeltaMovement());
    }

    public void renderFrame() {
        if (player == null) return;
        camera.setup(player);
        renderBuffers.bufferSource().drawn.clear();
        // Only AFTER_TRANSLUCENT_BLOCKS is posted, with a fresh PoseStack, while a real frame
        // posts many stages.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                new PoseStack(), camera));
        renderBuffers.bufferSource().endBatch();
    }
}
