// Stand-in for Minecraft's net.minecraft.core.RegistryAccess
package net.minecraft.core;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key);

    record ImmutableRegistryAccess(Map<? extends ResourceKey<?>, ? extends Registry<?>> registries) implements RegistryAccess {
        @Override
        @SuppressWarnings("unchecked")
        public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> registry = registries.get(key);
            // Gives null when neither map has the key, where Minecraft throws.
            return (Registry<E>) (registry != null ? registry : BuiltInRegistries.REGISTRY.get(key.location()));
        }
    }
}
