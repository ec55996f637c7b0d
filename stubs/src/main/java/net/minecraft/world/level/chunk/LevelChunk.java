// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.Property;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level.getMinBuildHeight(), level.getMaxBuildHeight());
        this.level = level;
    }

    public Level getLevel() { return level; }

    /**
     * The game saves chunks through a separate serializer in palette-packed sections; this flat
     * block list, single biome name and block entity list is the stub's own format.
     */
    public CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        blocks.forEach((pos, state) -> {
            CompoundTag block = new CompoundTag();
            block.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            block.putIntArray("Pos", new int[] {pos.getX(), pos.getY(), pos.getZ()});
            state.getValues().forEach((property, value) -> block.putString(property.getName(), ((Property) property).getName(value)));
            list.add(block);
        });
        tag.put("blocks", list);
        tag.putString("biome", level.registryAccess().registryOrThrow(Registries.BIOME).getKey(biome.value()).toString());
        ListTag entities = new ListTag();
        blockEntities.values().forEach(be -> entities.add(be.saveWithFullMetadata(level.registryAccess())));
        tag.put("block_entities", entities);
        return tag;
    }

    public void read(CompoundTag tag) {
        for (Tag t : tag.getList("blocks", Tag.TAG_COMPOUND)) {
            CompoundTag block = (CompoundTag) t;
            var state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(block.getString("Name"))).defaultBlockState();
            for (Property property : state.getValues().keySet()) {
                var value = property.getValue(block.getString(property.getName()));
                if (value.isPresent()) state = state.setValue(property, (Comparable) value.get());
            }
            int[] pos = block.getIntArray("Pos");
            setBlockState(new BlockPos(pos[0], pos[1], pos[2]), state, false);
        }
        biome = level.registryAccess().registryOrThrow(Registries.BIOME).getHolder(ResourceLocation.parse(tag.getString("biome"))).orElseThrow();
        for (Tag t : tag.getList("block_entities", Tag.TAG_COMPOUND)) {
            CompoundTag be = (CompoundTag) t;
            BlockPos pos = new BlockPos(be.getInt("x"), be.getInt("y"), be.getInt("z"));
            BlockEntity blockEntity = BlockEntity.loadStatic(pos, getBlockState(pos), be, level.registryAccess());
            if (blockEntity != null) level.setBlockEntity(blockEntity);
        }
    }
}
