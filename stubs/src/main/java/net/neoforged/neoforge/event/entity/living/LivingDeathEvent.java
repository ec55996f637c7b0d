// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.LivingDeathEvent
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class LivingDeathEvent extends EntityEvent implements ICancellableEvent {
    /**
     * The source is dropped, and there is no getSource().
     */
    public LivingDeathEvent(LivingEntity entity, DamageSource source) { super(entity); }
}
