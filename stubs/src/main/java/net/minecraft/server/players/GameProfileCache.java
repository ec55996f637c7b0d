// Stand-in for Minecraft's net.minecraft.server.players.GameProfileCache
package net.minecraft.server.players;

import com.google.gson.Gson;
import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

public class GameProfileCache {
    private final List<GameProfile> profiles = new ArrayList<>();
    private final Path file;

    public GameProfileCache(Path file) {
        this.file = file;
        try {
            if (Files.exists(file)) profiles.addAll(List.of(new Gson().fromJson(Files.readString(file), GameProfile[].class)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void add(GameProfile profile) {
        profiles.removeIf(p -> p.getId().equals(profile.getId()));
        profiles.add(profile);
        try {
            Files.writeString(Files.createDirectories(file.getParent()).resolve(file.getFileName()), new Gson().toJson(profiles));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Optional<GameProfile> get(UUID id) { return profiles.stream().filter(p -> p.getId().equals(id)).findFirst(); }
    /**
     * In this stub only profiles added here are found; the game's cache can also look an unknown
     * name up through the profile service.
     */
    public Optional<GameProfile> get(String name) { return profiles.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst(); }
}
