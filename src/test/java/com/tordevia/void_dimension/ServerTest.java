package com.tordevia.void_dimension;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** Loads the mod once and gives each test a fresh server in its own world folder. */
abstract class ServerTest {
    static final Path GAME_DIR = Path.of("game");

    @TempDir
    Path dir;
    MinecraftServer server;

    @BeforeAll
    static void loadMods() {
        ModLoader.loadMods(GAME_DIR);
    }

    @BeforeEach
    void startServer() {
        server = new MinecraftServer(dir.resolve("world"));
    }

    @AfterEach
    void stopServer() {
        Minecraft.getInstance().disconnect();
        server.stopServer();
    }

    /** Saves everything and starts the same world again. */
    void restart() {
        server.stopServer();
        server = new MinecraftServer(dir.resolve("world"));
    }

    /** Leaves this world for a new one, whose clock starts again at 0. */
    void newWorld() {
        Minecraft.getInstance().disconnect();
        server.stopServer();
        server = new MinecraftServer(dir.resolve("other"));
    }

    /** Runs the body with a line of the config file changed and loaded again, then restores the file. */
    static void withConfig(String line, String changed, Executable body) throws Throwable {
        Path file = GAME_DIR.resolve("config/void_dimension-common.toml");
        String defaults = Files.readString(file);
        ModContainer container = ModList.get().getModContainerById("void_dimension").orElseThrow();
        try {
            Files.writeString(file, defaults.replace(line, changed));
            new ModConfig(ModConfig.Type.COMMON, Config.SPEC, container);
            body.execute();
        } finally {
            Files.writeString(file, defaults);
            new ModConfig(ModConfig.Type.COMMON, Config.SPEC, container);
        }
    }

    ServerPlayer join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return server.getPlayerList().placeNewPlayer(new GameProfile(id, name));
    }

    ServerPlayer player(String name) {
        return server.getPlayerList().getPlayerByName(name);
    }

    void command(ServerPlayer player, String command) {
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer(() -> true);
        }
    }

    /** A click on the open menu, then the tick that runs what the click scheduled. */
    void click(ServerPlayer player, int slot, boolean right) {
        player.containerMenu.clicked(slot, right ? 1 : 0, ClickType.PICKUP, player);
        tick(1);
    }

    /** A player who made a void of the type in that slot of "Choose your void" (2, 4 or 6) and stands in it. */
    ServerPlayer withVoid(String name, int typeSlot) {
        ServerPlayer player = join(name);
        command(player, "/void");
        click(player, typeSlot, false);
        return player;
    }

    static List<String> texts(List<Component> messages) {
        return messages.stream().map(Component::getString).toList();
    }

    static String slotName(ServerPlayer player, int slot) {
        return player.containerMenu.slots.get(slot).getItem().getHoverName().getString();
    }
}
