/*
 * Drives the void settings menu on a server set up by ServerTest by running /void commands and
 * clicking slot indices, then checks the open menu's title, item names, lore and glint, the
 * player's chat and the levels. Every helper reads whatever menu is open at that moment, so each
 * assertion relies on the clicks before it. The boolean given to click picks a slot's other
 * action, shown here as stepping the time backwards and resetting the spawn.
 */
package com.tordevia.void_dimension;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SettingsMenuTest extends ServerTest {
    /**
     * What slotName reports for an empty slot, marking where a list or page ends.
     */
    static final String AIR = "minecraft:air";

    /**
     * The type uses the same numbers as the type menu's slots, so 6 gives an End void, as the
     * Current type lore in changeType shows.
     */
    ServerPlayer settings(String name, int type) {
        ServerPlayer p = withVoid(name, type);
        command(p, "/void settings");
        return p;
    }

    static ItemStack item(ServerPlayer p, int s) { return p.containerMenu.slots.get(s).getItem(); }

    /**
     * Lore lines are zero-based; a stack without a lore component makes get return null and this
     * throws.
     */
    static String lore(ServerPlayer p, int s, int line) { return item(p, s).get(DataComponents.LORE).lines().get(line).getString(); }

    /**
     * Half-open: names(p, 11, 15) reads the four slots 11 to 14.
     */
    static List<String> names(ServerPlayer p, int a, int b) { return IntStream.range(a, b).mapToObj(s -> slotName(p, s)).toList(); }

    static String title(ServerPlayer p) { return p.menuTitle.getString(); }

    /**
     * Yaw is included, so equal strings prove the same spot and the same facing.
     */
    static String at(ServerPlayer p) { return p.getX() + " " + p.getY() + " " + p.getZ() + " " + p.getYRot(); }

    static ResourceLocation rl(String path) { return ResourceLocation.withDefaultNamespace(path); }

    static boolean glint(ServerPlayer p, int s) { return item(p, s).get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE); }

    @Test
    void changeType() {
        ServerPlayer a = settings("Alice", 6), b = join("Bob");
        // Opens the users page and grants its first entry, Bob, access so he can visit.
        click(a, 7, false);
        click(a, 0, false);
        command(b, "/void visit Alice");
        ServerLevel old = a.serverLevel();
        ItemStack bricks = new ItemStack(Items.BRICKS);
        a.setItemInHand(MAIN_HAND, bricks);
        // Using bricks on the east face of 0 99 0 places them at 1 99 0, which must survive the
        // type change.
        a.gameMode.useItemOn(a, old, bricks, MAIN_HAND,
                new BlockHitResult(Vec3.ZERO, Direction.EAST, new BlockPos(0, 99, 0), false));
        a.teleportTo(1.5, 100, 0.5);
        String where = at(a);
        a.chat.clear();
        command(a, "/void settings");
        click(a, 1, false);
        assertEquals("Change void type", title(a));
        assertEquals("Current type", lore(a, 6, 1));
        // Slot 6 is End, the current type, so clicking it must leave the menu open.
        click(a, 6, false);
        assertNotSame(a.inventoryMenu, a.containerMenu);
        click(a, 4, false);
        ServerLevel now = a.serverLevel();
        assertNotSame(old, now);
        assertSame(now, b.level());
        assertEquals(where, at(a));
        assertEquals(List.of("Your void is now Nether."), texts(a.chat));
        assertTrue(now.dimensionTypeRegistration().is(rl("the_nether")));
        assertEquals(Blocks.BRICKS, now.getBlockState(new BlockPos(1, 99, 0)).getBlock());
        assertTrue(now.getChunk(0, 0).getNoiseBiome(0, 0, 0).is(rl("nether_wastes")));
    }

    @Test
    void timeStep() {
        ServerPlayer a = settings("Alice", 2);
        // One forward step gives Sunset, pinned at 12000 and not advancing over five ticks.
        click(a, 3, false);
        assertEquals("Time of day: Sunset", slotName(a, 3));
        tick(5);
        assertEquals(12000, a.level().getLevelData().getDayTime());
    }

    @Test
    void timeWrapsBothWays() {
        ServerPlayer a = settings("Alice", 2);
        // Stepping back from the starting option wraps to the day/night cycle, which then follows
        // the overworld's time.
        click(a, 3, true);
        assertEquals("Time of day: Day/night cycle", slotName(a, 3));
        tick(3);
        assertEquals(server.overworld().getLevelData().getDayTime(), a.level().getLevelData().getDayTime());
        // Forward from the cycle wraps to Noon, 6000, so the cycle is the last option and Noon the
        // first.
        click(a, 3, false);
        assertEquals("Time of day: Noon (12:00)", slotName(a, 3));
        assertEquals(6000, a.level().getLevelData().getDayTime());
    }

    @Test
    void spawnSetAndReset() {
        ServerPlayer a = settings("Alice", 6);
        // The off-centre position and yaw 90 show the exact spot is stored, though the label shows
        // only block coordinates.
        a.moveTo(0.25, 100, 0.75, 90, 0);
        click(a, 5, false);
        assertEquals("Spawn point: 0 100 0", slotName(a, 5));
        a.moveTo(0.5, 100, 0.5, 0, 0);
        // From the default centre, /void inside the void returns to the stored spawn.
        command(a, "/void");
        assertEquals("0.25 100.0 0.75 90.0", at(a));
        command(a, "/void settings");
        click(a, 5, true);
        assertEquals(List.of("Spawn point set to 0 100 0.", "Spawn point reset to 0 100 0."), texts(a.chat));
        assertEquals("Spawn point: 0 100 0 (default)", slotName(a, 5));
    }

    @Test
    void spawnRefusals() {
        ServerPlayer a = withVoid("Alice", 6);
        command(a, "/void leave");
        command(a, "/void settings");
        click(a, 5, false);
        command(a, "/void");
        a.teleportTo(0.5, 120, 0.5);
        // A tick passes after lifting the player into the air at y 120, so the click finds them
        // off the ground.
        tick(1);
        command(a, "/void settings");
        click(a, 5, false);
        assertEquals(List.of("Stand in your void to set its spawn point.", "Stand on a block to set the spawn point."),
                texts(a.chat));
        a.chat.forEach(m -> assertEquals(ChatFormatting.RED, m.getStyle().color()));
        assertEquals("Spawn point: 0 100 0 (default)", slotName(a, 5));
    }

    @Test
    void usersPage() {
        ServerPlayer a = settings("Alice", 6);
        join("carol");
        join("Bob");
        click(a, 7, false);
        assertEquals("Users (1/1)", title(a));
        // Bob sorts before carol and the owner is not listed, so slot 2 is empty.
        assertEquals(List.of("Bob", "carol", AIR), names(a, 0, 3));
        // Slot 1 grants carol; two clicks on slot 0 grant then revoke Bob, leaving one user with
        // access.
        click(a, 1, false);
        click(a, 0, false);
        click(a, 0, false);
        assertEquals("Has access", lore(a, 1, 0));
        assertEquals("No access", lore(a, 0, 0));
        assertTrue(glint(a, 1));
        click(a, 45, false);
        assertEquals("1 player has access.", lore(a, 7, 0));
        // carol keeps access while offline, so she stays listed with an Offline lore line.
        server.getPlayerList().remove(player("carol"));
        click(a, 7, false);
        assertEquals("carol", slotName(a, 1));
        assertEquals("Offline", lore(a, 1, 1));
    }

    @Test
    void usersPagesAndClamping() {
        ServerPlayer a = settings("Alice", 6);
        // 46 players, P10 to P55: page one fills slots 0 to 44 up to P54, and P55 lands on page
        // two.
        for (int i = 10; i < 56; i++) join("P" + i);
        click(a, 7, false);
        assertEquals("Users (1/2)", title(a));
        assertEquals(List.of("P54", "Back", AIR, AIR, AIR, AIR, "Next page"), names(a, 44, 51));
        click(a, 50, false);
        assertEquals("Users (2/2)", title(a));
        assertEquals(List.of("P55", AIR), names(a, 0, 2));
        assertEquals(List.of("Previous page", AIR, AIR), names(a, 48, 51));
        var page = a.containerMenu;
        // Next on the last page and the empty slot 1 must both leave the same menu object open.
        click(a, 50, false);
        click(a, 1, false);
        assertSame(page, a.containerMenu);
        click(a, 48, false);
        assertEquals("Users (1/2)", title(a));
        // Once P55 leaves, 45 names fit one page, so the stale Next click reopens page 1 of 1 with
        // no Next button.
        server.getPlayerList().remove(player("P55"));
        click(a, 50, false);
        assertEquals("Users (1/1)", title(a));
        assertEquals(AIR, slotName(a, 50));
    }

    @Test
    void toggles() {
        ServerPlayer a = settings("Alice", 6);
        assertEquals(List.of("Fall loop: OFF", "Guests can build: ON", "PvP: ON", "Visitor notices: ON"), names(a, 11, 15));
        assertFalse(glint(a, 11));
        // Slot 11 gains a glint when turned on; after the restart the flipped values must still
        // show.
        for (int s = 11; s < 15; s++) click(a, s, false);
        List<String> flipped = List.of("Fall loop: ON", "Guests can build: OFF", "PvP: OFF", "Visitor notices: OFF");
        assertEquals(flipped, names(a, 11, 15));
        assertTrue(glint(a, 11));
        restart();
        a = join("Alice");
        command(a, "/void settings");
        assertEquals(flipped, names(a, 11, 15));
    }

    @Test
    void hiddenToggleUnreachable() {
        ServerPlayer a = settings("Alice", 6);
        List<String> before = names(a, 0, 18);
        assertTrue(before.stream().noneMatch(n -> n.startsWith("Keep")));
        a.sounds.clear();
        // The empty slots around the toggle row must change no label and play no sound.
        for (int s : new int[] {9, 10, 15, 16, 17}) click(a, s, false);
        assertEquals(before, names(a, 0, 18));
        assertTrue(a.sounds.isEmpty());
    }
}
