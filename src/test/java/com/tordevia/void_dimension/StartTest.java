/*
 * Starts the mod on a test server and checks that its two blocks, their items and block entities,
 * the /void command and the common config are registered and consistent. The config check compares
 * each key against both the written TOML file and the lines of the mod's configuration screen.
 * Another test edits a value and reads it back, and the last runs a console session and reads its
 * printed menu.
 */
package com.tordevia.void_dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.world.item.BlockItem;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {
    /**
     * Keys are section.name; the file is searched for the name part and the screen for the full
     * key.
     */
    private static final List<String> KEYS = List.of("levitator.particlesEnabled", "levitator.coreGlowEnabled",
            "levitator.particleDensity", "levitator.showBoundary", "levitator.chargeTicks", "levitator.launchPower",
            "levitator.launchSafety", "levitator.rescueEnabled", "levitator.rescueDepth", "monolith.particlesEnabled",
            "monolith.maxAugmentLevel", "monolith.baseChunkRadius", "monolith.boundarySeconds");

    @Test
    void loadedModRegistersBlocksCommandAndConfig() throws Exception {
        for (String name : List.of("void_levitator", "void_monolith")) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("void_dimension", name);
            assertNotNull(BuiltInRegistries.BLOCK.get(id), name);
            assertTrue(BuiltInRegistries.ITEM.get(id) instanceof BlockItem, name);
            assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id), name);
        }
        assertNotNull(server.getCommands().getDispatcher().getRoot().getChild("void"));

        String file = Files.readString(GAME_DIR.resolve("config/void_dimension-common.toml"));
        ModContainer container = ModList.get().getModContainerById("void_dimension").orElseThrow();
        List<String> screen = ((ConfigurationScreen) container.getCustomExtension(IConfigScreenFactory.class)
                .orElseThrow().createScreen(container, null)).lines();
        // The screen must list exactly these 13 keys, no more.
        assertEquals(KEYS.size(), screen.size());
        for (String key : KEYS) {
            // For levitator.chargeTicks this gives chargeTicks, matched as chargeTicks = in the
            // file.
            String name = key.substring(key.indexOf('.') + 1);
            assertTrue(file.contains(name + " = "), key);
            assertTrue(screen.stream().anyMatch(line -> line.startsWith(key + " = ")), key);
        }
        assertTrue(screen.contains("levitator.chargeTicks = 20"));
    }

    @Test
    void changedConfigFileIsReadOnTheNextStart() throws Throwable {
        // The edited value 45, not 20, must be what the config returns after the next start.
        withConfig("chargeTicks = 20", "chargeTicks = 45", () -> assertEquals(45, Config.LEVITATOR_CHARGE_TICKS.get()));
    }

    @Test
    void consoleShowsTheTypeMenu() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Console input gives the line Alice /void and then stop; everything printed is captured
        // in out.
        Main.run(dir.resolve("console"), new BufferedReader(new StringReader("Alice /void\nstop\n")),
                new PrintStream(out, true));
        String printed = out.toString();
        assertTrue(printed.contains("Menu: Choose your void"), printed);
        // The type menu is printed as slot numbers with names, matching slots 2, 4 and 6 of the
        // chest menu.
        assertTrue(printed.contains("2: Overworld") && printed.contains("4: Nether") && printed.contains("6: End"), printed);
    }
}
