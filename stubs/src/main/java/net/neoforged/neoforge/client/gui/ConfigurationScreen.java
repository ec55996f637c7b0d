// Stand-in for NeoForge's net.neoforged.neoforge.client.gui.ConfigurationScreen
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;

    /**
     * The parent is dropped, unlike NeoForge's screen, which returns to it when closed.
     */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
    }

    public List<String> lines() {
        return mod.getConfigs().stream().flatMap(c -> c.getSpec().getValues().stream())
                .map(v -> String.join(".", v.getPath()) + " = " + v.get()).toList();
    }
}
