// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private Entity entity;

    public DamageSource(Entity entity) { this.entity = entity; }
    public Entity getEntity() { return entity; }
}
