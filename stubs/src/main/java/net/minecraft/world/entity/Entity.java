// Stand-in for Minecraft's net.minecraft.world.entity.Entity
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int counter;
    private final int id = ++counter;
    private UUID uuid = UUID.randomUUID();
    private Level level;
    private double x, y, z;
    public double xo, yo, zo;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround, noGravity, shiftKeyDown, removed;
    public float fallDistance;
    public boolean hurtMarked;
    protected float bbWidth = 0.6f, bbHeight = 1.8f;
    private Entity vehicle;
    private CompoundTag persistentData = new CompoundTag();

    protected Entity(Level level) { this.level = level; }

    public enum RemovalReason { DISCARDED, UNLOADED_WITH_PLAYER }

    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer getServer() { return level.getServer(); }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setOldPos();
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void teleportTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    protected void setOldPos() {
        xo = x;
        yo = y;
        zo = z;
    }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    public Vec3 getLookAngle() {
        double p = Math.toRadians(xRot), w = Math.toRadians(-yRot);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public double getEyeY() { return y + bbHeight * 0.85; }

    public AABB getBoundingBox() {
        double h = bbWidth / 2;
        return new AABB(x - h, y, z - h, x + h, y + bbHeight, z + h);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public void resetFallDistance() { fallDistance = 0; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public void tick() {
        setOldPos();
        travel();
    }

    public void travel() {
        Vec3 v = deltaMovement;
        double vy = noGravity ? v.y : v.y - 0.08;
        move(v.x, vy, v.z);
        double f = onGround ? 0.546 : 0.91;
        deltaMovement = new Vec3(v.x * f, (onGround && vy < 0 ? 0 : vy) * 0.98, v.z * f);
    }

    /**
     * In this stub only the single block column under the destination is tested, and only while
     * falling; the game collides the whole bounding box with block shapes on all three axes.
     */
    public void move(double dx, double dy, double dz) {
        double ny = y + dy;
        if (dy != 0) onGround = false;
        if (dy < 0) {
            var p = new BlockPos.MutableBlockPos();
            for (int by = (int) Math.ceil(y) - 1; by >= Math.floor(ny) && !onGround; by--) {
                if (!level.getBlockState(p.set((int) Math.floor(x + dx), by, (int) Math.floor(z + dz))).isAir()) {
                    ny = by + 1;
                    onGround = true;
                }
            }
            fallDistance = onGround ? 0 : fallDistance - (float) dy;
        }
        setPos(x + dx, ny, z + dz);
    }

    public boolean hurt(DamageSource source, float amount) { return false; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /**
     * In this stub only the vehicle is recorded and the call never refuses; the game can refuse
     * the ride and also adds the rider to the vehicle's passengers.
     */
    public boolean startRiding(Entity vehicle) {
        this.vehicle = vehicle;
        return true;
    }

    public boolean isPassenger() { return vehicle != null; }
    public boolean isRemoved() { return removed; }
    public void remove(RemovalReason reason) { removed = true; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public CompoundTag getPersistentData() { return persistentData; }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        var pos = new ListTag();
        for (double d : new double[] {x, y, z}) pos.add(DoubleTag.valueOf(d));
        tag.put("Pos", pos);
        tag.put("NeoForgeData", persistentData.copy());
        return tag;
    }

    public void load(CompoundTag tag) {
        var pos = tag.getList("Pos", 6);
        moveTo(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2), 0, 0);
        persistentData = tag.getCompound("NeoForgeData");
    }
}
