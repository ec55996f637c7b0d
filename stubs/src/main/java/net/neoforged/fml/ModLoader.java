// Stand-in for FML's net.neoforged.fml.ModLoader
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static boolean loaded;

    public static synchronized void loadMods(Path gameDir) {
        if (loaded) return;
        loaded = true;
        List<Class<?>> subscribers = new ArrayList<>();
        try {
            FMLPaths.loadAbsolutePaths(gameDir);
            Files.createDirectories(FMLPaths.CONFIGDIR.get());
            ClassLoader loader = ModLoader.class.getClassLoader();
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                Path root = Path.of(url.toURI()).getParent().getParent();
                for (Path file : Files.walk(root).filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                    String name = root.relativize(file).toString().replace('\\', '.').replace('/', '.');
                    Class<?> cls = Class.forName(name.substring(0, name.length() - 6), false, loader);
                    Mod mod = cls.getAnnotation(Mod.class);
                    EventBusSubscriber sub = cls.getAnnotation(EventBusSubscriber.class);
                    if (sub != null && List.of(sub.value()).contains(Dist.CLIENT)) subscribers.add(cls);
                    // This acts as a client, so mods whose dist does not include CLIENT are
                    // skipped.
                    if (mod == null || !List.of(mod.dist()).contains(Dist.CLIENT)) continue;
                    ModContainer container = ModList.get().mods.computeIfAbsent(mod.value(), ModContainer::new);
                    Constructor<?> ctor = cls.getConstructors()[0];
                    ctor.newInstance(Stream.of(ctor.getParameterTypes()).map(t -> t == IEventBus.class ? container.getEventBus()
                            : t == ModContainer.class ? container : Dist.CLIENT).toArray());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Every subscriber goes on the game bus, while NeoForge sends each one to the bus its
        // annotation names.
        subscribers.forEach(NeoForge.EVENT_BUS::register);
        // Only these three registries get a RegisterEvent, in this order, while NeoForge posts one
        // for every registry.
        post(Registries.BLOCK, BuiltInRegistries.BLOCK);
        post(Registries.ITEM, BuiltInRegistries.ITEM);
        post(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE);
    }

    private static void post(ResourceKey<? extends Registry<?>> key, Registry<?> registry) {
        ModList.get().mods.values().forEach(c -> c.getEventBus().post(new RegisterEvent(key, registry)));
    }
}
