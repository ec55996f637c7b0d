// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;
    private int age;
    public int lifespan = 6000;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level);
        bbWidth = bbHeight = 0.25f;
        moveTo(x, y, z, 0, 0);
        setDeltaMovement(level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
        item = stack;
    }

    public int getAge() { return age; }
    public ItemStack getItem() { return item; }

    /**
     * In this stub items fall with the 0.08 per tick gravity of the stub Entity, twice the game's
     * 0.04 for item entities.
     */
    @Override
    public void tick() {
        super.tick();
        if (++age >= lifespan || item.isEmpty()) discard();
    }
}
