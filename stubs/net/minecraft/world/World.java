package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;

/** Stand-in for the host's world: its entities and players; vanilla particles are recorded. */
public class World {
    public final int dimension;
    public final List<Entity> entities = new ArrayList<>();
    public final List<EntityPlayer> field_73010_i = new ArrayList<>();
    public final List<EnumParticleTypes> particles = new ArrayList<>();

    public World(int dimension) { this.dimension = dimension; }

    /**
     * Always true here, while the host returns false when it refuses the entity, as when
     * EntityJoinWorldEvent is canceled.
     */
    public boolean func_72838_d(Entity entity) {
        entity.field_70170_p = this;
        entity.field_71093_bK = dimension;
        entities.add(entity);
        if (entity instanceof EntityPlayer) field_73010_i.add((EntityPlayer) entity);
        return true;
    }

    public Entity func_73045_a(int id) {
        for (Entity entity : entities) if (entity.func_145782_y() == id) return entity;
        return null;
    }

    public <T extends Entity> List<T> func_72872_a(Class<? extends T> type, AxisAlignedBB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) if (type.isInstance(entity) && entity.func_174813_aQ().intersects(box)) found.add(type.cast(entity));
        return found;
    }

    /**
     * Only the particle type is kept; the position, motion and parameters are dropped.
     */
    public void func_175688_a(EnumParticleTypes type, double x, double y, double z, double motionX, double motionY, double motionZ, int... parameters) {
        particles.add(type);
    }

    /** Updates every entity once and unloads the dead. */
    public void tick() {
        for (Entity entity : new ArrayList<>(entities)) entity.func_70071_h_();
        entities.removeIf(entity -> entity.field_70128_L);
        field_73010_i.removeIf(entity -> entity.field_70128_L);
    }
}
