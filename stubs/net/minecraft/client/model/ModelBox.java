package net.minecraft.client.model;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

/** Stand-in for the host's model box: its bounds, drawn as six quads. */
public class ModelBox {
    public final float field_78252_a, posY1, posZ1, field_78248_d, posY2, posZ2;

    public ModelBox(float x, float y, float z, int width, int height, int depth, float delta) {
        field_78252_a = x - delta; posY1 = y - delta; posZ1 = z - delta;
        field_78248_d = x + width + delta; posY2 = y + height + delta; posZ2 = z + depth + delta;
    }

    public void render(float scale) {
        float[] xs = {field_78252_a, field_78248_d}, ys = {posY1, posY2}, zs = {posZ1, posZ2};
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        // One untextured batch of 24 corners; the host draws each face as its own textured quad.
        buffer.func_181668_a(7, DefaultVertexFormats.field_181706_f);
        // Each face holds one axis at its low or high bound and walks the other two around it.
        for (int axis = 0; axis < 3; axis++) for (int side = 0; side < 2; side++) for (int corner = 0; corner < 4; corner++) {
            int[] index = new int[3];
            index[axis] = side;
            index[(axis + 1) % 3] = corner == 1 || corner == 2 ? 1 : 0;
            index[(axis + 2) % 3] = corner >= 2 ? 1 : 0;
            buffer.func_181662_b(xs[index[0]] * scale, ys[index[1]] * scale, zs[index[2]] * scale).func_181675_d();
        }
        Tessellator.func_178181_a().func_78381_a();
    }
}
