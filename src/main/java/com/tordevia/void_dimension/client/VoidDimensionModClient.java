/*
 * Client-only entry point for the void_dimension mod that registers NeoForge's generic
 * configuration screen as the mod's config screen factory.
 */
package com.tordevia.void_dimension.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "void_dimension", dist = Dist.CLIENT)
public class VoidDimensionModClient {
    public VoidDimensionModClient(ModContainer container) {
        // ConfigurationScreen::new takes this container and the parent screen, building its screen
        // from the mod's registered config specs.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
