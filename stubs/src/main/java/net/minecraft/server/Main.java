// Stand-in for Minecraft's net.minecraft.server.Main (here: a console host for the stand-in server)
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.neoforged.fml.ModLoader;

public class Main {
    /**
     * The first argument is taken as the game directory, defaulting to run, while Minecraft's Main
     * parses named options and starts a dedicated server.
     */
    public static void main(String[] args) throws IOException {
        run(Path.of(args.length > 0 ? args[0] : "run"), new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    /**
     * Reads console lines until end of input or a stop line, printing each failure and going on,
     * which Minecraft's Main does not do.
     */
    public static void run(Path gameDir, BufferedReader in, PrintStream out) throws IOException {
        ModLoader.loadMods(gameDir);
        MinecraftServer server = new MinecraftServer(gameDir.resolve("world"));
        out.println("Server started in " + gameDir.resolve("world"));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                if (!line.isBlank()) line(server, line.trim(), out);
            } catch (RuntimeException e) {
                out.println("Error: " + e);
            }
        }
        server.stopServer();
        out.println("Server stopped");
    }

    // A player line runs one tick, so that a menu opened on the next tick shows.
    private static void line(MinecraftServer server, String line, PrintStream out) {
        PlayerList players = server.getPlayerList();
        String[] words = line.split("\\s+");
        String name = words[0];
        String rest = line.substring(name.length()).trim();
        ServerPlayer player = players.getPlayerByName(name);
        boolean click = words.length > 2 && words[1].equals("click");
        int ticks = 1;
        if (name.equals("tick")) {
            ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
            name = null;
        } else if (rest.equals("quit")) {
            if (player != null) {
                players.remove(player);
                out.println(name + " left");
            }
        } else if (rest.startsWith("/") || click) {
            if (player == null) {
                // Players join on their first command or click with no login step; the UUID is a
                // hash of OfflinePlayer: plus the name, as in Minecraft's offline scheme.
                player = players.placeNewPlayer(new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name));
                out.println(name + " joined");
            }
            if (click) {
                player.containerMenu.clicked(Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right") ? 1 : 0, ClickType.PICKUP, player);
            } else {
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), rest);
            }
        } else {
            out.println("Unknown line: " + line);
            return;
        }
        for (int i = 0; i < ticks; i++) {
            server.tickServer(() -> true);
        }
        for (ServerPlayer p : players.getPlayers()) {
            p.chat.forEach(m -> out.println("[" + p.getGameProfile().getName() + "] " + m.getString()));
            p.actionBar.forEach(m -> out.println("[" + p.getGameProfile().getName() + "] (action bar) " + m.getString()));
            p.chat.clear();
            p.actionBar.clear();
        }
        if (name == null) {
            players.getPlayers().forEach(p -> where(p, out));
        } else if ((player = players.getPlayerByName(name)) != null) {
            var menu = player.containerMenu;
            if (menu != player.inventoryMenu) {
                out.println("Menu: " + player.menuTitle.getString());
                for (int slot = 0; slot < (menu instanceof ChestMenu chest ? chest.getRowCount() * 9 : menu.slots.size()); slot++) {
                    var stack = menu.slots.get(slot).getItem();
                    var lore = stack.get(DataComponents.LORE);
                    if (!stack.isEmpty()) {
                        out.println("  " + slot + ": " + stack.getHoverName().getString()
                                + (lore == null ? "" : lore.lines().stream().map(l -> " | " + l.getString()).reduce("", String::concat)));
                    }
                }
            }
            where(player, out);
        }
    }

    private static void where(ServerPlayer p, PrintStream out) {
        out.printf(Locale.ROOT, "%s is in %s at %.2f %.2f %.2f%n", p.getGameProfile().getName(), p.level().dimension().location(), p.getX(), p.getY(), p.getZ());
    }
}
