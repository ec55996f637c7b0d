// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only seven sounds, unlike Minecraft's full list.
 */
public class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime").value();
    public static final SoundEvent AMETHYST_BLOCK_FALL = register("block.amethyst_block.fall").value();
    public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport").value();
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = register("entity.firework_rocket.launch").value();
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = register("block.respawn_anchor.charge").value();
    public static final Holder.Reference<SoundEvent> RESPAWN_ANCHOR_DEPLETE = register("block.respawn_anchor.deplete");
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = register("ui.button.click");

    private static Holder.Reference<SoundEvent> register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
