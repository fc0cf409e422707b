package br.exomod.entity;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/** Stand-in for ExoMod's fireball: a projectile flying by its motion, with its element or arsenal look. */
public class EntityExoFireball extends Entity {
    public String element;

    public EntityExoFireball(World world, String element) {
        super(world);
        this.element = element;
        width = field_70131_O = 0.3F;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        field_70165_t += field_70159_w; field_70163_u += field_70181_x; field_70161_v += field_70179_y;
    }
}
