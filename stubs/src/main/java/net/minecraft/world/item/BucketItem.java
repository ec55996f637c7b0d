// Stand-in for Minecraft's net.minecraft.world.item.BucketItem (the empty bucket; pouring is not modelled)
package net.minecraft.world.item;

public class BucketItem extends Item {
    public BucketItem(Properties properties) { super(properties); }
}
