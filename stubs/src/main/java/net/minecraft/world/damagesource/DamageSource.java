// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/**
 * Has no damage type, unlike Minecraft's DamageSource.
 */
public class DamageSource {
    private Entity entity, direct;

    public DamageSource(Entity entity) { this(entity, entity); }
    public DamageSource(Entity direct, Entity entity) { this.direct = direct; this.entity = entity; }
    public Entity getEntity() { return entity; }
    public Entity getDirectEntity() { return direct; }
}
