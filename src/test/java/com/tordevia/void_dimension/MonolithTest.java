/*
 * Exercises the monolith block: placing it, its info readout, raising and lowering its level with
 * ender pearls, its drops when broken, chunks forced by two monoliths at once, and the client's
 * particles and boundary box. Each test starts with Alice standing just above A in the void
 * dimension. The helpers act as her through the server's game mode. Results are read from the
 * level's forced-chunk set, her chat and action bar, or the vertices the client drew. The config
 * values the tests change are static, so reset restores them after every test.
 */
package com.tordevia.void_dimension;

import static net.minecraft.ChatFormatting.AQUA;
import static net.minecraft.ChatFormatting.RED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordevia.void_dimension.block.VoidMonolithBlock;
import com.tordevia.void_dimension.init.ModConstants;
import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MonolithTest extends ServerTest {
    /**
     * A lies in chunk (0, 0) and B in chunk (3, 0), so at radius 2 their squares overlap in chunk
     * columns 1 and 2; C also lies in chunk (0, 0), but away from the chunk's origin corner.
     */
    static final BlockPos A = new BlockPos(0, 64, 0), B = new BlockPos(48, 64, 0), C = new BlockPos(9, 64, 9);
    static final InteractionHand H = InteractionHand.MAIN_HAND;
    static final ItemStack E = ItemStack.EMPTY;
    final Minecraft mc = Minecraft.getInstance();
    ServerPlayer p;
    ServerLevel lv;

    @BeforeEach
    void enter() {
        p = join("Alice");
        go(lv = server.getLevel(ModConstants.VOID_DIMENSION_KEY));
    }

    @AfterEach
    void reset() {
        Config.MONOLITH_PARTICLES_ENABLED.set(true);
        Config.MONOLITH_MAX_AUGMENT_LEVEL.set(3);
        Config.MONOLITH_BOUNDARY_SECONDS.set(5);
        Config.MONOLITH_BASE_CHUNK_RADIUS.set(2);
    }

    void go(ServerLevel l) {
        // Lands the player at (0.5, 65, 0.5), right above A, with no velocity or rotation.
        p.changeDimension(new DimensionTransition(l, new Vec3(0.5, 65, 0.5), Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING));
    }

    static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(Vec3.atBottomCenterOf(pos), Direction.UP, pos, false);
    }

    void use(BlockPos pos, ItemStack s) {
        // The caller's own stack object goes into the hand and into the call, so callers see
        // pearls being used up through their reference, as augment does with s.getCount().
        p.setItemInHand(H, s);
        p.gameMode.useItemOn(p, p.serverLevel(), s, H, hit(pos));
    }

    void place(BlockPos pos) {
        use(pos, new ItemStack(VoidDimensionMod.VOID_MONOLITH_ITEM.get()));
    }

    /**
     * Gives the expected forced chunks for a monolith in chunk row z = 0: every chunk within r of
     * (cx, 0) on both axes, (2r + 1)² in all; sq(0, 2) is the 25 chunks from (-2, -2) to (2, 2).
     */
    static Set<Long> sq(int cx, int r) {
        Set<Long> s = new HashSet<>();
        for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) s.add(ChunkPos.asLong(cx + x, z));
        return s;
    }

    static ItemStack pearls(int n) {
        return new ItemStack(Items.ENDER_PEARL, n);
    }

    Set<Long> f() {
        return lv.getForcedChunks();
    }

    void bar(ChatFormatting c, String s) {
        // Looks only at the latest action-bar message, both its text and its colour.
        var m = p.actionBar.get(p.actionBar.size() - 1);
        assertEquals(s, m.getString());
        assertEquals(c, m.getStyle().color());
    }

    void both(int n) {
        for (int i = 0; i < n; i++) {
            tick(1);
            mc.tick();
        }
    }

    List<Vertex> box() {
        // Draws a frame and keeps the vertices whose red channel is exactly 0.62f, which the tests
        // treat as the boundary box; one box gives 24 of them.
        mc.renderFrame();
        return mc.renderBuffers().bufferSource().drawn.stream().filter(v -> v.red == 0.62f).toList();
    }

    @Test
    void place() {
        place(A);
        assertTrue(lv.getBlockState(A).getValue(VoidMonolithBlock.ACTIVE));
        assertEquals(sq(0, 2), f());
        // lv now points at the overworld, so f() reads the overworld's forced chunks: a monolith
        // there stays inactive and forces none.
        go(lv = server.overworld());
        place(B);
        assertFalse(lv.getBlockState(B).getValue(VoidMonolithBlock.ACTIVE));
        assertTrue(f().isEmpty());
    }

    @Test
    void info() {
        place(A);
        use(A, E);
        assertEquals(List.of("── Void Monolith ──", "Status: Active", "Augment Level: 0/3 (2 chunk radius)"), texts(p.chat));
    }

    @Test
    void augment() {
        place(A);
        ItemStack s = pearls(2);
        // Each use takes one pearl and raises the level by one: level 1 means radius 2 + 1 = 3.
        use(A, s);
        assertEquals(1, s.getCount());
        bar(AQUA, "Monolith augmented to level 1 (3 chunk radius)");
        assertEquals(sq(0, 3), f());
        // In creative the level still rises, to 2 and radius 4, but no pearl is taken.
        p.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        use(A, s);
        assertEquals(1, s.getCount());
        assertEquals(sq(0, 4), f());
        p.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        // Sneaking with an empty hand lowers the level by one and puts the pearl back in hotbar
        // slot 0.
        p.setShiftKeyDown(true);
        use(A, E);
        bar(AQUA, "Monolith de-augmented to level 1 (3 chunk radius)");
        assertTrue(p.getInventory().getItem(0).is(Items.ENDER_PEARL));
        assertEquals(sq(0, 3), f());
    }

    @Test
    void sharedChunks() {
        place(A);
        place(B);
        // Alice logs back in where she left, so lv is taken from her level; the checks below also
        // show that both monoliths' chunks survived the save.
        restart();
        lv = (p = join("Alice")).serverLevel();
        // Columns 1 and 2 were held by both monoliths and stay forced because B still needs them,
        // which leaves exactly B's square.
        p.gameMode.destroyBlock(A);
        assertEquals(sq(3, 2), f());
        p.gameMode.destroyBlock(B);
        assertTrue(f().isEmpty());
    }

    @Test
    void breakDrops() {
        place(A);
        ItemStack s = pearls(2);
        use(A, s);
        use(A, s);
        p.gameMode.destroyBlock(A);
        assertTrue(f().isEmpty());
        // A box around A that skips the player should hold only the drops: one stack of two
        // pearls, one per level, and then the monolith item.
        var d = lv.getEntities(p, new AABB(-9, 0, -9, 9, 99, 9)).stream().map(e -> ((ItemEntity) e).getItem()).toList();
        assertEquals(2, d.size());
        assertTrue(d.get(0).is(Items.ENDER_PEARL) && d.get(0).getCount() == 2);
        assertTrue(d.get(1).is(VoidDimensionMod.VOID_MONOLITH_ITEM.get()));
    }

    @Test
    void client() {
        place(A);
        mc.connect(p);
        both(1);
        // One tick pair with particles on spawns three particles; with them off, the count stays
        // at three over three more ticks.
        assertEquals(3, mc.level.particles.size());
        Config.MONOLITH_PARTICLES_ENABLED.set(false);
        both(3);
        assertEquals(3, mc.level.particles.size());
        assertTrue(box().isEmpty());
        // A client-side use shows the box for MONOLITH_BOUNDARY_SECONDS, 5 s or 100 ticks at 20
        // ticks a second.
        mc.gameMode.useItemOn(mc.player, H, hit(A));
        both(100);
        // After 100 ticks alpha is 0.9, twenty ticks later it is 0.45, and after 21 more nothing
        // is drawn.
        assertEquals(0.9f, box().get(0).alpha, 1e-4);
        both(20);
        assertEquals(0.45f, box().get(0).alpha, 1e-4);
        both(21);
        assertTrue(box().isEmpty());
        // At 0 seconds the boxes show without any use: two monoliths give 2 × 24 = 48 vertices.
        Config.MONOLITH_BOUNDARY_SECONDS.set(0);
        place(B);
        both(1);
        assertEquals(48, box().size());
    }

    @Test
    void augmentRefusals() {
        Config.MONOLITH_MAX_AUGMENT_LEVEL.set(1);
        place(A);
        ItemStack s = pearls(3);
        use(A, s);
        use(A, s);
        bar(RED, "Monolith is at maximum augment level");
        // Lowering the maximum below the current level keeps level 1 and radius 3 and still
        // refuses pearls; clearing the bar makes bar() check the new refusal.
        Config.MONOLITH_MAX_AUGMENT_LEVEL.set(0);
        p.actionBar.clear();
        use(A, s);
        bar(RED, "Monolith is at maximum augment level");
        assertEquals(2, s.getCount());
        assertEquals(sq(0, 3), f());
        p.setShiftKeyDown(true);
        use(A, E);
        // The first de-augment drops the level to 0, and the second is refused at base level.
        use(A, E);
        bar(RED, "Monolith is at base level");
        assertEquals(sq(0, 2), f());
    }

    @Test
    void countsKeepHeldChunks() {
        place(A);
        place(B);
        use(A, pearls(1));
        p.setShiftKeyDown(true);
        use(A, E);
        // A grew to radius 3 and shrank back to 2; column 3 must stay forced because B holds it,
        // so the result is the union of both base squares.
        Set<Long> s = sq(0, 2);
        s.addAll(sq(3, 2));
        assertEquals(s, f());
    }

    @Test
    void boundaryExtent() {
        // Base radius 1 plus one pearl gives radius 2 around chunk (0, 0), so chunks -2 to 2,
        // which span block x from -32 to 48; C's offset inside its chunk does not move the box.
        Config.MONOLITH_BASE_CHUNK_RADIUS.set(1);
        place(C);
        use(C, pearls(1));
        mc.connect(p);
        both(1);
        mc.gameMode.useItemOn(mc.player, H, hit(C));
        // Drawn vertices are relative to the camera, so adding the player's x gives world x.
        double x = mc.player.getX();
        var s = box().stream().mapToDouble(e -> e.x + x).summaryStatistics();
        assertEquals(-32, s.getMin(), 1e-3);
        assertEquals(48, s.getMax(), 1e-3);
    }

    @Test
    void boxesOfAWorldWithALaterClockAreNotDrawn() {
        Config.MONOLITH_BOUNDARY_SECONDS.set(0);
        place(A);
        mc.connect(p);
        both(50);
        assertEquals(24, box().size());
        // The new world's clock starts again at 0, behind the ticks recorded in the first world;
        // once the player rejoins there, nothing may be drawn.
        newWorld();
        enter();
        mc.connect(p);
        both(1);
        assertTrue(box().isEmpty());
    }
}
