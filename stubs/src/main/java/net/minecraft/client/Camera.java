// Stand-in for Minecraft's net.minecraft.client.Camera
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;

    /**
     * The real setup also takes the level, view flags and partial tick.
     */
    public void setup(Entity entity) {
        position = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
    }

    public Vec3 getPosition() { return position; }
}
