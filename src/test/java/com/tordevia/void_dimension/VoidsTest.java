/*
 * Covers the life of a player's void on a test server: creating it from the type menu, entering,
 * leaving, visiting with access, the type and time settings, persistence across restarts and the
 * refusal messages. Each void is a dimension in the void_dimension namespace named after its
 * owner, which voidOf looks up directly, and the at helper asserts a player's dimension and exact
 * position. The last test checks that the access transformer config opens three MinecraftServer
 * fields.
 */
package com.tordevia.void_dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class VoidsTest extends ServerTest {
    /**
     * Builds the id from the lower-cased player name; getLevel gives null while that dimension is
     * not loaded, as right after a restart.
     */
    static ServerLevel voidOf(ServerPlayer p) {
        return p.getServer().getLevel(ResourceKey.create(Registries.DIMENSION,
                ResourceLocation.fromNamespaceAndPath("void_dimension", p.getGameProfile().getName().toLowerCase())));
    }

    static void at(ServerPlayer p, String dim, double x, double y, double z) {
        assertEquals(dim, p.level().dimension().location().toString());
        assertEquals(List.of(x, y, z), List.of(p.getX(), p.getY(), p.getZ()));
    }

    static String dim(ServerPlayer p) {
        return p.level().dimension().location().getPath();
    }

    /**
     * Opens the users page and grants the first listed player, the only other one wherever this is
     * used.
     */
    void grant(ServerPlayer owner) {
        command(owner, "/void settings");
        click(owner, 7, false);
        click(owner, 0, false);
    }

    @Test
    void create() {
        ServerPlayer alice = join("Alice");
        command(alice, "/void");
        assertEquals("Choose your void", alice.menuTitle.getString());
        assertEquals(List.of("Overworld", "Nether", "End"), List.of(slotName(alice, 2), slotName(alice, 4), slotName(alice, 6)));
        // The click is sent with PICKUP directly; the menu stays open until the next tick, after
        // which the void exists and the player is in it.
        alice.containerMenu.clicked(2, 0, ClickType.PICKUP, alice);
        assertTrue(alice.containerMenu != alice.inventoryMenu);
        tick(1);
        assertTrue(alice.containerMenu == alice.inventoryMenu);
        ServerLevel level = voidOf(alice);
        // The void level spans down to -64, and the stone at 0 99 0 is the block the player stands
        // on at 0.5 100 0.5.
        assertEquals(-64, level.getMinBuildHeight());
        assertTrue(level.getBlockState(new BlockPos(0, 99, 0)).is(Blocks.STONE));
        assertTrue(alice.sounds.contains(SoundEvents.ENDERMAN_TELEPORT));
        at(alice, "void_dimension:alice", 0.5, 100, 0.5);
        assertTrue(alice.onGround());
        // A!b becomes a_b; A?b would give the same id, so it gets _ and the first 8 characters of
        // its UUID.
        ServerPlayer a = withVoid("A!b", 6), b = withVoid("A?b", 6);
        assertEquals("a_b", dim(a));
        assertEquals("a_b_" + b.getUUID().toString().substring(0, 8), dim(b));
    }

    @Test
    void enter() {
        withVoid("Alice", 6);
        command(player("Alice"), "/void leave");
        restart();
        ServerPlayer alice = join("Alice");
        // After /void leave and a restart, the void level is not loaded until the owner runs /void
        // again.
        assertNull(voidOf(alice));
        command(alice, "/void");
        at(alice, "void_dimension:alice", 0.5, 100, 0.5);
        tick(1);
        alice.moveTo(0.75, 100, 0.25, 90, 0);
        command(alice, "/void settings");
        // Stores 0.75 100 0.25 with yaw 90 as spawn, which the next /void from the overworld must
        // restore.
        click(alice, 5, false);
        command(alice, "/void leave");
        alice.moveTo(0, 64, 0, 0, 0);
        command(alice, "/void");
        at(alice, "void_dimension:alice", 0.75, 100, 0.25);
        assertEquals(90, alice.getYRot());
    }

    @Test
    void leave() {
        ServerPlayer alice = withVoid("Alice", 6);
        command(alice, "/void leave");
        BlockPos spawn = server.overworld().getSharedSpawnPos();
        // Leaving lands on the centre of the overworld's shared spawn block.
        at(alice, "minecraft:overworld", spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
    }

    @Test
    void visit() {
        ServerPlayer alice = withVoid("Alice", 6), bob = join("Bob");
        grant(alice);
        alice.chat.clear();
        command(bob, "/void visit Alice");
        at(bob, "void_dimension:alice", 0.5, 100, 0.5);
        command(bob, "/void leave");
        assertEquals(List.of("Bob entered your void.", "Bob left your void."), texts(alice.chat));
    }

    @Test
    void settings() {
        ServerPlayer alice = withVoid("Alice", 4);
        command(alice, "/void settings");
        assertEquals("Void settings", alice.menuTitle.getString());
        assertEquals("Type: Nether", slotName(alice, 1));
    }

    @Test
    void time() {
        ServerPlayer alice = withVoid("Alice", 2);
        command(alice, "/void settings");
        click(alice, 3, false);
        ServerLevel level = voidOf(alice);
        // Sunset pins the time at 12000, unchanged after five ticks.
        assertEquals(12000, level.getDayTime());
        tick(5);
        assertEquals(12000, level.getDayTime());
        click(alice, 3, true);
        click(alice, 3, true);
        // Two backward steps from Sunset reach the day/night cycle, which copies the overworld
        // time and gains one per tick.
        long t = server.overworld().getDayTime();
        assertEquals(t, level.getDayTime());
        tick(3);
        assertEquals(t + 3, level.getDayTime());
    }

    @Test
    void savedData() {
        ServerPlayer alice = withVoid("Alice", 2);
        join("Bob");
        grant(alice);
        command(alice, "/void leave");
        // The access granted before the restart must still let Bob in, and the level must be
        // rebuilt with its -64 floor.
        restart();
        join("Alice");
        ServerPlayer bob = join("Bob");
        command(bob, "/void visit Alice");
        assertEquals("alice", dim(bob));
        assertEquals(-64, bob.level().getMinBuildHeight());
    }

    @Test
    void refusals() {
        ServerPlayer alice = withVoid("Alice", 6), bob = join("Bob");
        join("Carol");
        command(bob, "/void leave");
        command(bob, "/void visit Alice");
        command(bob, "/void visit Carol");
        command(bob, "/void visit Nobody");
        command(bob, "/void settings");
        // One line per command above, in order: each refusal is red, Bob stays in the overworld,
        // no menu opens and Alice is told nothing.
        assertEquals(List.of("You are not in a void.", "Alice has not given you access to their void.",
                "Carol has no void.", "No player named Nobody is known.", "You have no void yet. Use /void to make one."),
                texts(bob.chat));
        bob.chat.forEach(m -> assertEquals(ChatFormatting.RED, m.getStyle().color()));
        assertEquals("overworld", dim(bob));
        assertTrue(bob.containerMenu == bob.inventoryMenu);
        assertTrue(alice.chat.isEmpty());
    }

    @Test
    void accessTransformerOpensTheServerFieldsThatMakeAVoid() throws Exception {
        try (var in = getClass().getResourceAsStream("/META-INF/accesstransformer.cfg")) {
            String cfg = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String field : List.of("executor", "storageSource", "progressListenerFactory")) {
                // The trailing newline makes each match a whole line, so a longer field name
                // containing one of these would not pass.
                assertTrue(cfg.contains("public net.minecraft.server.MinecraftServer " + field + "\n"), field);
            }
        }
    }
}
