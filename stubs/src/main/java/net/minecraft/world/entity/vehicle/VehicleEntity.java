// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.VehicleEntity
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class VehicleEntity extends Entity {
    protected VehicleEntity(Level level) { super(level); }
}
