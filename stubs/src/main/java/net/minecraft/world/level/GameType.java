// Stand-in for Minecraft's net.minecraft.world.level.GameType
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL, CREATIVE, SPECTATOR;

    /**
     * Leaves invulnerable and mayBuild untouched, unlike Minecraft.
     */
    public void updatePlayerAbilities(Abilities abilities) {
        abilities.instabuild = this == CREATIVE;
        abilities.mayfly = this != SURVIVAL;
        abilities.flying = this == SPECTATOR || abilities.flying && abilities.mayfly;
    }
}
