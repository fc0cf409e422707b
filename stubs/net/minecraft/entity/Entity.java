package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * Stand-in for the host's entity: id, UUID, dimension, position (current, previous and at the
 * last tick), motion, facing, size and flags. Sneaking, sprinting and riding are not modelled.
 */
public class Entity {
    /**
     * Ids start at 1 here; the host's counter starts at 0.
     */
    private static int nextId = 1;
    private final int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    private boolean invisible;
    public World field_70170_p;
    public int field_71093_bK;
    public double field_70165_t, field_70163_u, field_70161_v;
    public double field_70169_q, field_70167_r, field_70166_s;
    public double field_70142_S, field_70137_T, field_70136_U;
    public double field_70159_w, field_70181_x, field_70179_y;
    public float field_70177_z, field_70125_A;
    public float width = 0.6F, field_70131_O = 1.8F;
    public boolean field_70128_L, field_70122_E, field_70123_F;
    public int field_70173_aa;

    public Entity(World world) {
        field_70170_p = world;
        if (world != null) field_71093_bK = world.dimension;
    }

    public int func_145782_y() { return id; }

    public UUID func_110124_au() { return uuid; }

    /** Places the entity with no movement in between, as a spawn or teleport does. */
    public void setPosition(double x, double y, double z) {
        // Also sets the previous and last-tick positions, unlike the host's setPosition, which
        // sets only the current one.
        field_70165_t = field_70169_q = field_70142_S = x;
        field_70163_u = field_70167_r = field_70137_T = y;
        field_70161_v = field_70166_s = field_70136_U = z;
    }

    /** One tick: the current position becomes the previous one, and the entity ages. */
    public void func_70071_h_() {
        field_70142_S = field_70169_q = field_70165_t;
        field_70137_T = field_70167_r = field_70163_u;
        field_70136_U = field_70166_s = field_70161_v;
        field_70173_aa++;
    }

    public Vec3d func_174791_d() { return new Vec3d(field_70165_t, field_70163_u, field_70161_v); }

    /** Yaw 0 faces +Z and yaw 90 faces -X; pitch 90 looks straight down. */
    public Vec3d func_70040_Z() {
        double yaw = Math.toRadians(field_70177_z), pitch = Math.toRadians(field_70125_A);
        return new Vec3d(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float func_70047_e() { return field_70131_O * 0.85F; }

    public Vec3d func_174824_e(float partialTicks) {
        return new Vec3d(field_70169_q + (field_70165_t - field_70169_q) * partialTicks,
                field_70167_r + (field_70163_u - field_70167_r) * partialTicks + func_70047_e(),
                field_70166_s + (field_70161_v - field_70166_s) * partialTicks);
    }

    /**
     * Rebuilt from the current position on each call; the host returns a stored box.
     */
    public AxisAlignedBB func_174813_aQ() {
        return new AxisAlignedBB(field_70165_t - width / 2, field_70163_u, field_70161_v - width / 2,
                field_70165_t + width / 2, field_70163_u + field_70131_O, field_70161_v + width / 2);
    }

    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_70068_e(Entity other) { return func_70092_e(other.field_70165_t, other.field_70163_u, other.field_70161_v); }

    public boolean func_82150_aj() { return invisible; }

    public void func_82142_c(boolean invisible) { this.invisible = invisible; }

    public boolean func_70093_af() { return false; }

    public boolean func_70051_ag() { return false; }

    public boolean func_184218_aH() { return false; }
}
