// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferBuilder
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    /**
     * Vertices are kept as objects in this public list; the real BufferBuilder writes them into a
     * byte buffer instead.
     */
    public final List<Vertex> vertices = new ArrayList<>();

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices.add(new Vertex(x, y, z));
        return this;
    }

    @Override
    public VertexConsumer setColor(float red, float green, float blue, float alpha) {
        Vertex v = vertices.get(vertices.size() - 1);
        v.red = red;
        v.green = green;
        v.blue = blue;
        v.alpha = alpha;
        return this;
    }

    public static final class Vertex {
        public final float x, y, z;
        public float red, green, blue, alpha;

        Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
