// Stand-in for FML's net.neoforged.fml.config.ModConfig
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    /**
     * NeoForge also has CLIENT and SERVER types.
     */
    public enum Type { COMMON }

    private final ModConfigSpec spec;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container) {
        this.spec = spec;
        FileConfig file = FileConfig.builder(FMLPaths.CONFIGDIR.get().resolve(container.getModId() + "-"
                + type.name().toLowerCase() + ".toml"), TomlFormat.instance()).sync().preserveInsertionOrder().build();
        file.load();
        spec.acceptConfig(file);
    }

    public ModConfigSpec getSpec() { return spec; }
}
