/*
 * Checks the rules a player's own void enforces: a fall loop that lifts falling players and items
 * back to the top, guest build protection, damage between players, keep-inventory on death and
 * visitor notices. It also checks where players log in or respawn after a restart, a bad player
 * file or a respawn point in the shared void. Settings are flipped through the owner's /void
 * settings menu. In these tests, one click on slot 11 turns the loop on, 12 bars guests from
 * building, 13 turns player damage off and 14 turns notices off. Guests come in through VoidAccess
 * and /void visit, and outcomes are judged by positions, damage results, drops and messages.
 */
package com.tordevia.void_dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordevia.void_dimension.init.ModConstants;
import com.tordevia.void_dimension.world.VoidAccess;
import com.tordevia.void_dimension.world.VoidNames;
import com.tordevia.void_dimension.world.VoidSetting;
import com.tordevia.void_dimension.world.VoidSettings;

import java.nio.file.Files;
import java.util.Collections;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

class RulesTest extends ServerTest {
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    /**
     * Tests place and break against this block, so they rely on a solid block here in a void made
     * from type slot 6.
     */
    static final BlockPos STONE = new BlockPos(0, 99, 0);

    void toggle(ServerPlayer owner, int slot) {
        // click also runs one tick, so the setting is in effect when this returns.
        command(owner, "/void settings");
        click(owner, slot, false);
    }

    ServerPlayer guest(ServerPlayer owner, String name) {
        ServerPlayer g = join(name);
        // Access is written straight into storage, and the visit must end in the owner's level.
        VoidAccess.get(server).grant(owner.getUUID(), g.getUUID());
        command(g, "/void visit " + owner.getGameProfile().getName());
        assertEquals(owner.level(), g.level());
        return g;
    }

    boolean use(ServerPlayer p, Item item, Direction face, BlockPos on) {
        ItemStack s = new ItemStack(item);
        p.setItemInHand(MAIN, s);
        // Returns true only when the interaction used up the action, which the tests read as the
        // build going through.
        return p.gameMode.useItemOn(p, p.level(), s, MAIN, new BlockHitResult(Vec3.atBottomCenterOf(on), face, on, false))
                .consumesAction();
    }

    @Test
    void fallLoopBringsPlayersAndItemsBackToTheTop() {
        ServerPlayer a = withVoid("Alice", 6), b = join("Bob");
        ItemEntity item = a.drop(new ItemStack(Items.FEATHER), false);
        a.teleportTo(5, -40, 5);
        item.teleportTo(5, -40, 5);
        // Bob is not in Alice's void, so he must keep falling whatever the loop does.
        b.teleportTo(0, -97, 0);
        tick(1);
        // With the loop still off, one tick leaves the player and the item below -35.
        assertTrue(a.getY() < -35 && item.getY() < -35);
        a.fallDistance = 50;
        toggle(a, 11);
        tick(5);
        // Once the loop is on, five ticks lift both above 240, and the fall distance of 50 set
        // above must drop below 5.
        assertTrue(a.getY() > 240 && item.getY() > 240 && a.fallDistance < 5);
        assertTrue(b.getY() < -97);
    }

    @Test
    void passengersAreNotLooped() {
        ServerPlayer a = withVoid("Alice", 6);
        toggle(a, 11);
        ItemEntity cart = a.drop(new ItemStack(Items.FEATHER), false), rider = a.drop(new ItemStack(Items.PAPER), false);
        // The rider is mounted on the cart, so only the cart is looped and the rider stays below
        // -35.
        rider.startRiding(cart);
        cart.teleportTo(5, -40, 5);
        rider.teleportTo(5, -40, 5);
        tick(1);
        assertTrue(cart.getY() > 240 && rider.getY() < -35);
    }

    @Test
    void guestsCannotBuildOrUseThings() {
        ServerPlayer a = withVoid("Alice", 6), b = guest(a, "Bob");
        // One toggle of slot 12 bars guests from building, though the owner can still place the
        // monolith.
        toggle(a, 12);
        assertTrue(use(a, VoidDimensionMod.VOID_MONOLITH_ITEM.get(), Direction.UP, STONE));
        Level l = b.level();
        assertFalse(use(b, Items.BRICKS, Direction.EAST, STONE));
        assertTrue(l.getBlockState(STONE.relative(Direction.EAST)).isAir());
        // Clicking the monolith with bricks still prints its info to chat.
        use(b, Items.BRICKS, Direction.UP, STONE.relative(Direction.UP));
        assertTrue(texts(b.chat).contains("── Void Monolith ──"));
        assertFalse(b.gameMode.destroyBlock(STONE));
        b.setItemInHand(MAIN, new ItemStack(Items.BUCKET));
        b.gameMode.useItem(b, l, b.getItemInHand(MAIN), MAIN);
        LivingEntity mob = new LivingEntity(l) {};
        b.attack(mob);
        b.connection.handleInteract(mob, MAIN, Vec3.ZERO);
        // Bob has taken six actions since the toggle: placing, the monolith click, breaking, the
        // bucket, the attack and the entity interaction. Each must be refused with exactly one
        // action-bar line.
        assertEquals(Collections.nCopies(6, "Only the owner can build in this void."), texts(b.actionBar));
    }

    @Test
    void ownerOperatorsAndGuestsWhoMayBuildAreExempt() {
        ServerPlayer a = withVoid("Alice", 6), b = guest(a, "Bob"), c = guest(a, "Carol");
        // Carol, an operator, may build while guests are barred; the second toggle then lets the
        // ordinary guest Bob build too.
        server.getPlayerList().op(c.getGameProfile());
        toggle(a, 12);
        assertTrue(use(a, Items.BRICKS, Direction.EAST, STONE));
        assertTrue(use(c, Items.BRICKS, Direction.WEST, STONE));
        assertTrue(c.gameMode.destroyBlock(STONE.relative(Direction.EAST)));
        toggle(a, 12);
        assertTrue(use(b, Items.BRICKS, Direction.NORTH, STONE));
        assertTrue(b.gameMode.destroyBlock(STONE.relative(Direction.WEST)));
        // Allowed actions leave no action-bar message for anyone.
        assertTrue(a.actionBar.isEmpty() && b.actionBar.isEmpty() && c.actionBar.isEmpty());
    }

    @Test
    void pvpSettingDecidesPlayerDamage() {
        ServerPlayer a = withVoid("Alice", 6), b = guest(a, "Bob");
        // One toggle turns player damage off: a guest's hit is refused, a non-player mob's hit
        // still lands, and a second toggle allows guests' hits again.
        toggle(a, 13);
        assertFalse(a.hurt(new DamageSource(b), 1));
        assertTrue(a.hurt(new DamageSource(new LivingEntity(a.level()) {}), 1));
        toggle(a, 13);
        assertTrue(a.hurt(new DamageSource(b), 1));
    }

    @Test
    void arrowCountsAsItsShootersHit() {
        ServerPlayer a = withVoid("Alice", 6), b = guest(a, "Bob");
        toggle(a, 13);
        Entity arrow = new Entity(a.level()) {};
        // The arrow is only the direct source and the shooter decides: Bob's arrow is refused,
        // Alice's own lands.
        assertFalse(a.hurt(new DamageSource(arrow, b), 1));
        assertTrue(a.hurt(new DamageSource(arrow, a), 1));
    }

    @Test
    void deathInVoidDropsEverythingDespiteStoredKeepInventory() {
        ServerPlayer a = withVoid("Alice", 6);
        // Keep-inventory is switched on in stored settings, yet dying in the void must still drop
        // the feathers.
        VoidSettings.get(server).toggle(a.getUUID(), VoidSetting.KEEP_INVENTORY);
        a.getInventory().add(new ItemStack(Items.FEATHER, 5));
        a.hurt(new DamageSource(null), 100);
        // The only entity near the death point at y 100, apart from the player, should be the
        // dropped feathers.
        assertEquals(1, a.level().getEntities(a, new AABB(-9, 90, -9, 9, 110, 9)).size());
        assertTrue(server.getPlayerList().respawn(a, false).getInventory().getItem(0).isEmpty());
    }

    @Test
    void visitorNoticesOff() {
        ServerPlayer a = withVoid("Alice", 6);
        // With notices off, Bob's visit and leave must leave no chat line in Alice's chat starting
        // with his name.
        toggle(a, 14);
        command(guest(a, "Bob"), "/void leave");
        assertTrue(texts(a.chat).stream().noneMatch(t -> t.startsWith("Bob")));
    }

    @Test
    void loginRestoresOwnVoidAfterRestart() {
        ServerPlayer a = withVoid("Alice", 6), b = join("Bob");
        ResourceKey<Level> key = a.level().dimension();
        // After the restart each player must log back in to the same dimension and block, with
        // coordinates rounded down.
        a.teleportTo(3.5, 100, 4.5);
        b.changeDimension(new DimensionTransition(server.getLevel(ModConstants.VOID_DIMENSION_KEY), new Vec3(1.5, 50, 1.5),
                Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING));
        restart();
        a = join("Alice");
        assertEquals(key, a.level().dimension());
        assertEquals(new BlockPos(3, 100, 4), a.blockPosition());
        b = join("Bob");
        assertEquals(ModConstants.VOID_DIMENSION_KEY, b.level().dimension());
        assertEquals(new BlockPos(1, 50, 1), b.blockPosition());
        // Once VoidNames has no entry for Alice, her next login puts her at the overworld's shared
        // spawn.
        VoidNames.get(server).remove(a.getUUID());
        restart();
        a = join("Alice");
        assertEquals(Level.OVERWORLD, a.level().dimension());
        assertEquals(server.overworld().getSharedSpawnPos(), a.blockPosition());
    }

    @Test
    void unreadablePlayerFileLogsInAtSpawn() throws Exception {
        ServerPlayer b = withVoid("Bob", 6);
        restart();
        // A player file holding text instead of valid data must not stop Bob from logging in; he
        // arrives at the overworld spawn.
        Files.writeString(dir.resolve("world/playerdata/" + b.getUUID() + ".dat"), "garbage");
        b = join("Bob");
        assertEquals(Level.OVERWORLD, b.level().dimension());
        assertEquals(server.overworld().getSharedSpawnPos(), b.blockPosition());
    }

    @Test
    void respawnInTheSharedVoidGoesToTheOverworld() {
        ServerPlayer b = join("Bob");
        b.setRespawnPosition(ModConstants.VOID_DIMENSION_KEY, new BlockPos(7, 60, 7), 0, true, false);
        // With false, the respawn point in the shared void is passed over for the overworld spawn;
        // with true, Bob stays in the void dimension.
        b = server.getPlayerList().respawn(b, false);
        assertEquals(Level.OVERWORLD, b.level().dimension());
        assertEquals(server.overworld().getSharedSpawnPos(), b.blockPosition());
        b = server.getPlayerList().respawn(b, true);
        assertEquals(ModConstants.VOID_DIMENSION_KEY, b.level().dimension());
        b.setRespawnPosition(Level.OVERWORLD, new BlockPos(9, -60, 9), 0, true, false);
        // Posting the respawn event by hand with an overworld respawn point moves Bob to that
        // block's centre, (9.5, -60, 9.5).
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(b, false));
        assertEquals(new Vec3(9.5, -60, 9.5), b.position());
    }
}
