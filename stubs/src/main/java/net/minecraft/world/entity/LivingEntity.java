// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private float health = 20;

    protected LivingEntity(Level level) { super(level); }
    public boolean isDeadOrDying() { return health <= 0; }

    @Override
    public void tick() {
        setOldPos();
        aiStep();
    }

    public void aiStep() { travel(); }
    protected void jumpFromGround() { setDeltaMovement(getDeltaMovement().x, 0.42, getDeltaMovement().z); }

    /**
     * In this stub every accepted call lowers health; the game ignores hits that land during the
     * short invulnerability time after a hit.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isDeadOrDying() || NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount)).isCanceled()) {
            return false;
        }
        health -= amount;
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (!NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) dropEquipment();
    }

    protected void dropEquipment() { }
}
