/*
 * Builds NBT skill cues in the keyed version-1 layout that the tests pass to the visual API and to
 * CombatPresentation. Each cue is placed from the caster entity's own fields. classIdentity can
 * then add a nested primary-class tag to such a cue.
 */
package br.zenratra;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;

/** Builds version-1 skill cues as another mod sends them, cast by an entity where it stands. */
final class Cues {
    static NBTTagCompound cue(Entity caster, String skill, String effect, String phase) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("apiVersion", 1);
        // A fresh random cast id on each call keeps separate cues from counting as one cast.
        // IntegrationTest resends a cue only after replacing this id.
        tag.func_74778_a("cast", UUID.randomUUID().toString());
        tag.func_74778_a("skill", skill);
        tag.func_74778_a("effect", effect);
        tag.func_74778_a("phase", phase);
        tag.func_74778_a("element", "fogo");
        tag.func_74768_a("dimension", caster.field_71093_bK);
        tag.func_74768_a("entity", caster.func_145782_y());
        tag.func_74780_a("x", caster.field_70165_t);
        tag.func_74780_a("y", caster.field_70163_u + 1);
        tag.func_74780_a("z", caster.field_70161_v);
        // The target reuses the caster's x and z fields with tz six larger, and both heights are
        // one above the caster field.
        tag.func_74780_a("tx", caster.field_70165_t);
        tag.func_74780_a("ty", caster.field_70163_u + 1);
        tag.func_74780_a("tz", caster.field_70161_v + 6);
        tag.func_74780_a("radius", 3);
        return tag;
    }

    /**
     * Adds the nested tag in place and returns the same compound, so it can wrap a cue() call
     * directly.
     */
    static NBTTagCompound classIdentity(NBTTagCompound cue, String primary) {
        NBTTagCompound ids = new NBTTagCompound();
        ids.func_74778_a("primary", primary);
        cue.func_74782_a("classIdentity", ids);
        return cue;
    }

    private Cues() {}
}
