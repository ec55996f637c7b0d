/*
 * End-to-end tests of the void levitator, run with a server-side player and a client connected to
 * it. Each test starts with the client's field map emptied and the player in the shared void, and
 * places a levitator at P through normal item use. It then advances time with tick (server only)
 * or step (server and client), and asserts on block state, item entities, player motion,
 * particles, sounds and drawn boundary vertices.
 */
package com.tordevia.void_dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordevia.void_dimension.block.VoidLevitatorBlock;
import com.tordevia.void_dimension.block.entity.VoidLevitatorBlockEntity;
import com.tordevia.void_dimension.client.LevitatorClientHandler;
import com.tordevia.void_dimension.init.ModConstants;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LevitatorTest extends ServerTest {
    /**
     * The levitator sits at y 64; items and players it holds are expected one block up, at y 65.
     */
    static final BlockPos P = new BlockPos(0, 64, 0);
    final Minecraft mc = Minecraft.getInstance();
    ServerPlayer p;

    @BeforeEach
    void enter() throws Exception {
        // FIELDS is static, so without this clear one test's client fields would carry into the
        // next test.
        fields().clear();
        p = join("Alice");
        move(2.5, 75, 0);
        mc.connect(p);
        mc.tick();
    }

    /**
     * Config values are static and shared by all tests, so the ones tests set directly are put
     * back to their defaults here.
     */
    @AfterEach
    void restore() {
        mc.options.keyJump.setDown(false);
        Config.LEVITATOR_PARTICLES_ENABLED.set(true);
        Config.LEVITATOR_CORE_GLOW_ENABLED.set(true);
        Config.LEVITATOR_SHOW_BOUNDARY.set(true);
        Config.LEVITATOR_RESCUE_ENABLED.set(true);
        Config.LEVITATOR_LAUNCH_SAFETY.set(true);
        Config.LEVITATOR_RESCUE_DEPTH.set(6.0);
    }

    static Map<?, ?> fields() throws Exception {
        var f = LevitatorClientHandler.class.getDeclaredField("FIELDS");
        f.setAccessible(true);
        return (Map<?, ?>) f.get(null);
    }

    Level lv() { return p.level(); }

    void move(double x, double y, float yaw) {
        // Always targets the shared void level, with z fixed at 0.5 and pitch 0.
        p.changeDimension(new DimensionTransition(server.getLevel(ModConstants.VOID_DIMENSION_KEY), new Vec3(x, y, 0.5), Vec3.ZERO, yaw, 0, DimensionTransition.DO_NOTHING));
    }

    void use(ItemStack s, BlockPos pos) {
        p.setItemInHand(InteractionHand.MAIN_HAND, s);
        // Clicks the top face of pos at its bottom-centre point, going through the server's normal
        // use path.
        p.gameMode.useItemOn(p, p.serverLevel(), s, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atBottomCenterOf(pos), Direction.UP, pos, false));
    }

    void place(BlockPos pos) {
        // Stone goes under pos first, so the levitator item clicked on its top face lands at pos
        // through the usual placement hooks.
        lv().setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        use(new ItemStack(VoidDimensionMod.VOID_LEVITATOR_ITEM.get()), pos.below());
    }

    /**
     * Takes a level so the same check works on both the server's copy and the client's synced
     * copy.
     */
    int tier(Level l) { return ((VoidLevitatorBlockEntity) l.getBlockEntity(P)).getShardTier(); }

    ItemEntity drop(double x, double y, double vy) {
        var e = new ItemEntity(lv(), x, y, 0.5, new ItemStack(Items.FEATHER));
        e.setDeltaMovement(0, vy, 0);
        lv().addFreshEntity(e);
        return e;
    }

    List<String> items() {
        return lv().getEntities(null, new AABB(-99, -99, -99, 99, 99, 99)).stream()
                .map(e -> e instanceof ItemEntity i ? i.getItem().getCount() + " " + i.getItem().getHoverName().getString() : "").toList();
    }

    String bar() { return p.actionBar.get(p.actionBar.size() - 1).getString(); }

    void step(int n) {
        // Runs one server tick and then one client tick, so the client follows the server on each
        // step.
        for (int i = 0; i < n; i++) {
            tick(1);
            mc.tick();
        }
    }

    void jump(boolean down) { mc.options.keyJump.setDown(down); }

    /**
     * After a second player connects, a levitator placed at y -60 is expected to be inert. A
     * feather at x 4.5 is therefore not held but settles at -60, and the client draws no
     * particles.
     */
    @Test
    void placeIsActiveOnlyInTheVoid() {
        place(P);
        assertTrue(lv().getBlockState(P).getValue(VoidLevitatorBlock.ACTIVE));
        mc.connect(p = join("Bob"));
        var q = new BlockPos(2, -60, 0);
        place(q);
        assertFalse(lv().getBlockState(q).getValue(VoidLevitatorBlock.ACTIVE));
        var item = drop(4.5, -55, 0);
        step(40);
        assertEquals(-60, item.getY());
        assertTrue(mc.level.particles.isEmpty());
    }

    @Test
    void infoLines() {
        place(P);
        use(ItemStack.EMPTY, P);
        assertEquals(List.of("── Void Levitator ──", "Status: Active", "Range Tier: 0/3 (8×8 blocks)"), texts(p.chat));
    }

    @Test
    void upgradeDowngradeSaveAndSync() {
        place(P);
        var s = new ItemStack(Items.AMETHYST_SHARD, 5);
        // Two shards out of five reach tier 2 (64×64) and leave 3.
        use(s, P);
        use(s, P);
        assertEquals(3, s.getCount());
        assertEquals("Levitator upgraded to tier 2 (64×64 range)", bar());
        // Selecting slot 1 empties the main hand so the sneak-click downgrades; the refunded shard
        // stacks back onto the remaining 3, making 4.
        p.getInventory().selected = 1;
        p.setShiftKeyDown(true);
        use(ItemStack.EMPTY, P);
        assertEquals(4, s.getCount());
        assertEquals("Levitator downgraded to tier 1 (32×32 range)", bar());
        // One client tick syncs the tier to the client; restart then checks that it survived
        // saving.
        mc.tick();
        assertEquals(1, tier(mc.level));
        restart();
        assertEquals(1, tier(server.getLevel(ModConstants.VOID_DIMENSION_KEY)));
    }

    @Test
    void tierBoundsAndRefunds() {
        place(P);
        p.setShiftKeyDown(true);
        use(ItemStack.EMPTY, P);
        assertEquals("Levitator is at base tier", bar());
        p.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        var s = new ItemStack(Items.AMETHYST_SHARD);
        // In creative, four clicks with one shard stop at tier 3 and the shard is never consumed.
        for (int i = 0; i < 4; i++) use(s, P);
        assertEquals(1, s.getCount());
        assertEquals("Levitator is at maximum tier", bar());
        assertEquals(3, tier(lv()));
        // The player is still sneaking: the creative downgrade to tier 2 refunds nothing, so the
        // inventory stays empty.
        use(ItemStack.EMPTY, P);
        assertTrue(p.getInventory().items.stream().allMatch(ItemStack::isEmpty));
        p.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        // With every slot full, the survival sneak-click holding feathers drops the tier to 1, and
        // the shard lands as an item entity.
        Collections.fill(p.getInventory().items, new ItemStack(Items.FEATHER, 64));
        use(p.getInventory().getSelected(), P);
        assertEquals(1, tier(lv()));
        assertTrue(items().contains("1 minecraft:amethyst_shard"));
    }

    @Test
    void itemFieldHoldsItems() {
        place(P);
        var held = drop(2.5, 70, 0);
        var out = drop(5.5, 70, 0);
        // Standing inside the field clears a 9-block fall distance within one tick.
        move(2.5, 66, 0);
        p.fallDistance = 9;
        tick(1);
        assertTrue(p.fallDistance < 1);
        // 6100 ticks is past the usual 6000-tick item lifetime, yet the held feather stays. The
        // feather at x 5.5, beyond 4 blocks from the centre x 0.5, falls away.
        tick(6100);
        assertEquals(65, held.getY());
        assertFalse(held.isRemoved());
        assertTrue(out.isRemoved() && out.getY() < 60);
    }

    @Test
    void loweringTheTierDropsItemsOutsideTheSmallerField() {
        place(P);
        use(new ItemStack(Items.AMETHYST_SHARD), P);
        var far = drop(10.5, 70, 0);
        var near = drop(2.5, 70, 0);
        tick(40);
        // Tier 1 holds the feather 10 blocks from the centre. After going back to tier 0 it falls
        // with gravity restored, while the near feather stays at 65.
        assertEquals(65, far.getY());
        p.setShiftKeyDown(true);
        use(ItemStack.EMPTY, P);
        tick(40);
        assertTrue(far.getY() < 60 && !far.isNoGravity());
        assertEquals(65, near.getY());
    }

    @Test
    void captureWindowAndEscape() {
        place(P);
        // A feather falling at 3 blocks per tick is still caught, one starting at 63.55 is caught
        // and one at 63.45 is not. A held feather pushed sideways leaves the field and falls.
        var fast = drop(2.5, 65.5, -3);
        var low = drop(-1.5, 63.55, -0.01);
        var under = drop(-2.5, 63.45, -0.01);
        var drift = drop(2.5, 70, 0);
        tick(40);
        assertEquals(65, fast.getY());
        assertEquals(65, low.getY());
        assertTrue(under.getY() < 60);
        drift.setDeltaMovement(1, 0, 0);
        tick(40);
        assertTrue(drift.getY() < 60);
    }

    @Test
    void breakDropsBlockAndShardsAndReleases() {
        place(P);
        var s = new ItemStack(Items.AMETHYST_SHARD, 2);
        use(s, P);
        use(s, P);
        var held = drop(2.5, 70, 0);
        tick(30);
        // Breaking a tier-2 levitator releases the held feather and drops the block plus its 2
        // shards.
        p.gameMode.destroyBlock(P);
        tick(20);
        assertTrue(held.getY() < 60);
        assertTrue(items().containsAll(List.of("1 void_dimension:void_levitator", "2 minecraft:amethyst_shard")));
    }

    Set<String> particles() {
        mc.level.particles.clear();
        for (int i = 0; i < 60; i++) mc.tick();
        // Clears the particles, runs 60 client ticks and sorts what was drawn by type: END_ROD as
        // glow, SOUL_FIRE_FLAME as ring, any other as dust.
        return mc.level.particles.stream().map(q -> q.options() == ParticleTypes.END_ROD ? "glow"
                : q.options() == ParticleTypes.SOUL_FIRE_FLAME ? "ring" : "dust").collect(Collectors.toSet());
    }

    @Test
    void clientParticles() {
        place(P);
        // Tier 0 shows dust and glow. At tier 2 with the glow off, the ring appears. With
        // particles off, nothing is drawn.
        assertEquals(Set.of("dust", "glow"), particles());
        var s = new ItemStack(Items.AMETHYST_SHARD, 2);
        use(s, P);
        use(s, P);
        Config.LEVITATOR_CORE_GLOW_ENABLED.set(false);
        assertEquals(Set.of("dust", "ring"), particles());
        Config.LEVITATOR_PARTICLES_ENABLED.set(false);
        assertEquals(Set.of(), particles());
    }

    Vec3 launch(double x, float yaw) {
        // Settles for 60 ticks, holds jump for 21 ticks (one more than the default chargeTicks of
        // 20), releases, and returns the velocity one tick later.
        move(x, 70, yaw);
        step(60);
        jump(true);
        step(21);
        jump(false);
        step(1);
        return mc.player.getDeltaMovement();
    }

    @Test
    void catchChargeLaunchAndHop() {
        place(P);
        move(2.5, 70, 90);
        step(60);
        // The player is held at 65 with gravity off; holding jump then sinks them below 64.8 and
        // plays the amethyst chime.
        assertEquals(65, mc.player.getY());
        assertTrue(mc.player.isNoGravity());
        jump(true);
        step(21);
        assertTrue(mc.player.getY() < 64.8);
        assertTrue(mc.level.sounds.contains(SoundEvents.AMETHYST_BLOCK_CHIME));
        jump(false);
        step(1);
        var v = mc.player.getDeltaMovement();
        // Facing yaw 90, the launch goes toward negative x, and the safety scaling keeps its
        // length under the full power of 2.
        assertTrue(v.x < -0.1 && v.length() < 1.9);
        step(100);
        assertEquals(65, mc.player.getY());
        // After 100 ticks the player is held again within 4 blocks of the centre x 0.5, and a
        // one-tick tap then gives a hop of 0.45 upward.
        assertTrue(Math.abs(mc.player.getX() - 0.5) < 4);
        jump(true);
        step(1);
        jump(false);
        step(1);
        assertEquals(0.45, mc.player.getDeltaMovement().y);
    }

    @Test
    void chargeTicksBelowTheHopThresholdAreRefused() throws Throwable {
        place(P);
        // withConfig runs the check with chargeTicks 2, which is below the range minimum of 3; a
        // 21-tick hold must still launch upward faster than 0.6.
        withConfig("chargeTicks = 20", "chargeTicks = 2", () -> assertTrue(launch(2.5, 90).y > 0.6));
    }

    @Test
    void launchClampAgainstTheFieldEdge() {
        place(P);
        // From x 4 facing +x, safety zeroes the horizontal part, leaving v.y = 2 × 0.35 / hypot(1,
        // 0.35) ≈ 0.661.
        var v = launch(4, -90);
        assertEquals(0, v.x);
        assertEquals(2 * 0.35 / Math.hypot(1, 0.35), v.y, 1e-9);
        mc.player.setShiftKeyDown(true);
        // Sneaking, or turning safety off, gives the full launch length of 2.
        assertEquals(2, launch(4, -90).length(), 1e-9);
        mc.player.setShiftKeyDown(false);
        Config.LEVITATOR_LAUNCH_SAFETY.set(false);
        assertEquals(2, launch(4, -90).length(), 1e-9);
    }

    double fallFrom(double x) {
        // Starts below the net at y 62 and returns the height reached after 60 ticks.
        move(x, 62, 0);
        step(60);
        return mc.player.getY();
    }

    @Test
    void rescueBelowTheNet() {
        place(P);
        lv().setBlockAndUpdate(new BlockPos(-2, 50, 0), Blocks.STONE.defaultBlockState());
        // At x -1.5 the stone at y 50 lies beneath, so there is no rescue and the player lands on
        // it at 51.
        assertEquals(51, fallFrom(-1.5));
        Config.LEVITATOR_RESCUE_DEPTH.set(2.0);
        // A 2-block rescue depth does not reach a player starting at 62, and neither does a
        // disabled rescue. With both restored, the player is lifted to 65 with fall distance 0.
        assertTrue(fallFrom(2.5) < 50);
        Config.LEVITATOR_RESCUE_DEPTH.set(6.0);
        Config.LEVITATOR_RESCUE_ENABLED.set(false);
        assertTrue(fallFrom(2.5) < 50);
        Config.LEVITATOR_RESCUE_ENABLED.set(true);
        assertEquals(65, fallFrom(2.5));
        assertEquals(0, mc.player.fallDistance);
    }

    @Test
    void boundaryBoxPerFieldUnderTheNet() {
        place(P);
        place(new BlockPos(20, 64, 0));
        mc.tick();
        mc.renderFrame();
        var d = mc.renderBuffers().bufferSource().drawn;
        // 48 vertices for two fields, 24 each, which sit at world heights 64 and 65 once the eye
        // offset is added back.
        assertEquals(48, d.size());
        assertEquals(Set.of(64L, 65L), d.stream().map(v -> Math.round(v.y + mc.player.getEyeY())).collect(Collectors.toSet()));
        Config.LEVITATOR_SHOW_BOUNDARY.set(false);
        mc.renderFrame();
        assertTrue(d.isEmpty());
    }

    @Test
    void leavingTheLevelReleasesTheNet() {
        place(P);
        move(2.5, 70, 0);
        step(60);
        // Moving to the overworld drops the net within 3 ticks, so the player falls below 40 with
        // gravity back.
        p.changeDimension(new DimensionTransition(server.overworld(), new Vec3(2.5, 40, 0.5), Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING));
        step(3);
        assertTrue(mc.player.getY() < 40 && !mc.player.isNoGravity());
    }

    @Test
    void staleFieldsReleaseThenDropAfter40Ticks() throws Exception {
        place(P);
        step(60);
        p.gameMode.destroyBlock(P);
        var d = mc.renderBuffers().bufferSource().drawn;
        // For 2 ticks after the break, the stale field is still drawn and still holds the player;
        // on the third tick it releases them. Its entry is kept through 40 ticks and is gone on
        // the 41st.
        step(2);
        mc.renderFrame();
        assertEquals(24, d.size());
        assertTrue(mc.player.isNoGravity());
        step(1);
        mc.renderFrame();
        assertTrue(d.isEmpty());
        assertFalse(mc.player.isNoGravity());
        step(37);
        assertEquals(1, fields().size());
        step(1);
        assertTrue(fields().isEmpty());
    }

    @Test
    void fieldsOfAWorldWithALaterClockDoNotCatch() throws Exception {
        place(P);
        step(60);
        // Fields left from the old world, whose clock ran ahead of the new world's, catch nothing
        // and are cleared.
        newWorld();
        p = join("Alice");
        move(2.5, 70, 0);
        mc.connect(p);
        step(20);
        assertTrue(mc.player.getY() < 60 && !mc.player.isNoGravity());
        assertTrue(fields().isEmpty());
    }
}
