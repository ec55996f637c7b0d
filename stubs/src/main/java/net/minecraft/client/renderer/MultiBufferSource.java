// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> building = new LinkedHashMap<>();
        public final List<BufferBuilder.Vertex> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) { return building.computeIfAbsent(renderType, t -> new BufferBuilder()); }

        /**
         * Instead of drawing as Minecraft does, the finished vertices are appended to drawn.
         */
        public void endBatch(RenderType renderType) {
            BufferBuilder builder = building.remove(renderType);
            if (builder != null) drawn.addAll(builder.vertices);
        }

        public void endBatch() { List.copyOf(building.keySet()).forEach(this::endBatch); }
    }
}
