// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class LevelRenderer {
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, double minX, double minY, double minZ,
            double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        double[][] b = { { minX, minY, minZ }, { maxX, maxY, maxZ } };
        // corner c has bit n set when at max on axis n
        for (int c = 0; c < 8; c++) {
            for (int axis = 0; axis < 3; axis++) {
                if ((c >> axis & 1) == 1) continue;
                for (int k : new int[] { c, c | 1 << axis }) {
                    // Unlike Minecraft, no normal is set on each vertex; only position and colour.
                    consumer.addVertex(poseStack.last(), (float) b[k & 1][0], (float) b[k >> 1 & 1][1], (float) b[k >> 2 & 1][2])
                            .setColor(red, green, blue, alpha);
                }
            }
        }
    }
}
