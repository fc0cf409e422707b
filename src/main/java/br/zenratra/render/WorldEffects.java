/*
 * Keeps up to 48 fading ground marks, either expanding double rings lasting 18 ticks or static
 * runes lasting 60. add appends and evicts the oldest, tick ages and removes expired marks, and
 * render draws those within 64 blocks of the interpolated camera inside a RenderScope.
 */
package br.zenratra.render;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.Vec3d;

public final class WorldEffects
{
    private static final class Mark
    {
        final Vec3d at;
        final int color, life;
        final float radius;
        final boolean rune;
        int age;

        Mark(Vec3d at, int color, int life, float radius, boolean rune)
        {
            this.at = at;
            this.color = color;
            this.life = life;
            this.radius = radius;
            this.rune = rune;
        }
    }

    private final List<Mark> marks = new ArrayList<>();

    public void add(Vec3d at, int color, boolean rune, float radius)
    {
        if (marks.size() >= 48)
        {
            marks.remove(0);
        }
        // Marks sit 0.015 above the given point, and only the rune flag sets life: 60 ticks versus
        // 18.
        marks.add(new Mark(at.func_72441_c(0.0, .015, 0.0), color, rune ? 60 : 18, radius, rune));
    }

    public void tick()
    {
        // Age is incremented before the check, so an 18-tick mark is removed on the eighteenth
        // call.
        marks.removeIf(mark -> ++mark.age >= mark.life);
    }

    public void clear()
    {
        marks.clear();
    }

    public void render(float partialTicks)
    {
        if (marks.isEmpty())
        {
            return;
        }
        Entity camera = Minecraft.func_71410_x().func_175606_aa();
        if (camera == null)
        {
            return;
        }
        double cx = camera.field_70142_S + (camera.field_70165_t - camera.field_70142_S) * partialTicks;
        double cy = camera.field_70137_T + (camera.field_70163_u - camera.field_70137_T) * partialTicks;
        double cz = camera.field_70136_U + (camera.field_70161_v - camera.field_70136_U) * partialTicks;
        try (RenderScope scope = new RenderScope())
        {
            for (Mark mark : marks)
            {
                // Fixed 64-block cull radius, compared as a squared distance of 4096.
                if (camera.func_70092_e(mark.at.field_72450_a, mark.at.field_72448_b, mark.at.field_72449_c) > 64.0 * 64.0)
                {
                    continue;
                }
                // t stays below 1 because marks are removed once age reaches life, so alpha stays
                // positive; a ring mark at age 9 of 18 gives t 0.5 and alpha 0.325.
                float t = (mark.age + partialTicks) / mark.life;
                float a = (1 - t) * .65f;
                GlStateManager.func_179094_E();
                try
                {
                    GlStateManager.func_179137_b(mark.at.field_72450_a - cx, mark.at.field_72448_b - cy, mark.at.field_72449_c - cz);
                    if (mark.rune)
                    {
                        Geometry.rune(mark.radius, .005, mark.color, a, mark.color);
                    }
                    else
                    {
                        // Ring marks expand from 0.2 and 0.15 toward radius plus those offsets;
                        // rune marks keep a fixed size and only fade.
                        Geometry.ring(.2 + mark.radius * t, .18, .02, mark.color, a, 96);
                        Geometry.ring(.15 + mark.radius * t * .8, .065, .04, mark.color, a * .6f, 64);
                    }
                }
                finally
                {
                    GlStateManager.func_179121_F();
                }
            }
        }
    }
}
