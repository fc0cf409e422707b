package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.World;

/**
 * Stand-in for the host's particle: position, motion, age, scale, colour and texture. It moves
 * by its motion each tick, without collision, until its age passes its life.
 */
public class Particle {
    protected double field_187123_c, field_187124_d, field_187125_e;
    public double field_187126_f, field_187127_g, field_187128_h;
    protected double field_187129_i, field_187130_j, field_187131_k;
    /**
     * Life is fixed at 20 ticks here; Minecraft picks a random life.
     */
    protected int field_70546_d, field_70547_e = 20;
    protected float field_70544_f = 1F;
    protected boolean field_190017_n = true;
    public float red = 1F, green = 1F, blue = 1F, alpha = 1F;
    public TextureAtlasSprite sprite;
    public int textureIndex;
    private boolean alive = true;

    protected Particle(World world, double x, double y, double z, double motionX, double motionY, double motionZ) {
        field_187123_c = field_187126_f = x; field_187124_d = field_187127_g = y; field_187125_e = field_187128_h = z;
        // Motion is kept exactly here; Minecraft's constructor adds random spread to it.
        field_187129_i = motionX; field_187130_j = motionY; field_187131_k = motionZ;
    }

    public void func_187117_a(TextureAtlasSprite sprite) { this.sprite = sprite; }

    public void func_70536_a(int index) { textureIndex = index; }

    public void func_70538_b(float red, float green, float blue) { this.red = red; this.green = green; this.blue = blue; }

    public void func_82338_g(float alpha) { this.alpha = alpha; }

    public int func_70537_b() { return 0; }

    public void func_189213_a() {
        field_187123_c = field_187126_f; field_187124_d = field_187127_g; field_187125_e = field_187128_h;
        if (field_70546_d++ >= field_70547_e) func_187112_i();
        // No gravity, drag, ground friction or collision is applied here, unlike Minecraft's
        // onUpdate and move.
        func_187110_a(field_187129_i, field_187130_j, field_187131_k);
    }

    public void func_187110_a(double x, double y, double z) { field_187126_f += x; field_187127_g += y; field_187128_h += z; }

    public void func_187112_i() { alive = false; }

    public boolean func_187113_k() { return alive; }

    /** World light is not modelled: everything outside fullbright is dark. */
    public int func_189214_a(float partialTicks) { return 0; }
}
