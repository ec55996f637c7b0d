// Stand-in for Minecraft's net.minecraft.server.players.GameProfileCache
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

public class GameProfileCache {
    private final List<GameProfile> profiles = new ArrayList<>();

    public void add(GameProfile profile) {
        profiles.removeIf(p -> p.getId().equals(profile.getId()));
        profiles.add(profile);
    }

    public Optional<GameProfile> get(UUID id) { return profiles.stream().filter(p -> p.getId().equals(id)).findFirst(); }
    public Optional<GameProfile> get(String name) { return profiles.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst(); }
}
