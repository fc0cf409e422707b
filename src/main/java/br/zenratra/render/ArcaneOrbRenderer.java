/*
 * Draws magic projectiles either as a spinning orb of nested translucent spheres and rings, or,
 * for arsenal looks, as a beam turned to follow the entity's motion. The entity's class is read
 * through a public field named element. Its value is parsed into a ShotLook that is cached per
 * entity, and it is also mapped to a fallback color. Each render call also reports the entity and
 * its color to the shared ClientVisual engine.
 */
package br.zenratra.render;

import br.zenratra.ClientVisual;
import br.zenratra.ShotLook;
import br.zenratra.VisualSettings;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public final class ArcaneOrbRenderer extends Render<Entity> {
    private final ClientVisual engine;
    /**
     * Stays null when the class has no public element field; each read then throws
     * NullPointerException and takes the fallback path.
     */
    private Field element;
    /**
     * Weak keys let an entry drop once its entity is collected; at 128 entries, new looks are
     * still parsed on each call but are not stored.
     */
    private final Map<Entity, ShotLook> looks = new WeakHashMap<>();

    private ShotLook look(Entity entity) {
        ShotLook look = looks.get(entity);
        if (look == null) {
            try {
                look = ShotLook.parse((String) element.get(entity));
            } catch (ReflectiveOperationException | NullPointerException ignored) {
                // A failed read, or a missing field, falls back to the look parsed from an empty
                // string.
                look = ShotLook.parse("");
            }
            if (looks.size() < 128) looks.put(entity, look);
        }
        return look;
    }

    public ArcaneOrbRenderer(RenderManager manager, ClientVisual engine, Class<?> type) {
        super(manager);
        this.engine = engine;
        // A shadow size of zero means no ground shadow is drawn.
        this.field_76989_e = 0.0F;
        try {
            this.element = type.getField("element");
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public int color(Entity entity) {
        ShotLook look = look(entity);
        // Arsenal looks carry their own color; the element name only colors other shots, and an
        // unknown or null name gives the default.
        if (look.arsenal) return look.color;
        try {
            String name = (String) element.get(entity);
            return name.equals("ICEBALL") ? 0x83dfff
                    : name.equals("WINDBALL") ? 0xc1f3e7
                    : name.equals("BOLT") ? 0xb483ff : 0xff8052;
        } catch (ReflectiveOperationException | NullPointerException ignored) {
            return 0xff8052;
        }
    }

    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        int color = color(entity);
        // Runs on every render call, so the engine sees the projectile once per frame.
        engine.observeProjectile(entity, color);
        ShotLook look = look(entity);
        GlStateManager.func_179094_E();
        // The scope closes on leaving the try, before the finally block pops the matrix.
        try (RenderScope scope = new RenderScope()) {
            RenderScope.glow();
            GlStateManager.func_179137_b(x, y, z);
            if (look.arsenal) {
                // Thickness grows with bore: bore 2 gives 0.045 + 0.044 = 0.089.
                double width = 0.045 + look.bore * 0.022;
                // Yaw and then pitch are taken from the motion vector, followed by a quarter turn
                // about X, so the local axes follow the direction of travel.
                GlStateManager.func_179114_b((float) Math.toDegrees(Math.atan2(entity.field_70159_w, entity.field_70179_y)), 0.0F, 1.0F, 0.0F);
                GlStateManager.func_179114_b((float) -Math.toDegrees(Math.atan2(entity.field_70181_x,
                        Math.sqrt(entity.field_70159_w * entity.field_70159_w + entity.field_70179_y * entity.field_70179_y))), 1.0F, 0.0F, 0.0F);
                GlStateManager.func_179114_b(90.0F, 1.0F, 0.0F, 0.0F);
                // Rifle beams lengthen with look.length (length 2 gives 0.50); other arsenal shots
                // use 0.18.
                Geometry.beam(look.rifle ? 0.30 + look.length * 0.10 : 0.18, width, color, 0.85F);
                Geometry.ring(width * 1.5, 0.012, 0.0, color, 0.6F, VisualSettings.lightweightProfile ? 8 : 16);
                // Canos grossos ganham um segundo anel, mais largo e mais fraco.
                if (!VisualSettings.lightweightProfile && look.bore >= 3) {
                    Geometry.ring(width * 2.0, 0.015, 0.05, color, 0.20F, 16);
                }
            } else {
                // Spins 12 degrees per tick, with partialTicks smoothing the turn between ticks.
                GlStateManager.func_179114_b((entity.field_70173_aa + partialTicks) * 12.0F, 0.0F, 1.0F, 0.0F);
                // Three shells, each wider and fainter than the last, make the glow fade outward.
                sphere(0.16, color, 0.95F);
                sphere(0.28, color, 0.20F);
                sphere(0.38, color, 0.06F);
                Geometry.ring(0.40, 0.05, 0.0, color, 0.75F, 32);
                // The second ring comes after a quarter turn about X, so it crosses the first at
                // right angles.
                GlStateManager.func_179114_b(90.0F, 1.0F, 0.0F, 0.0F);
                Geometry.ring(0.32, 0.025, 0.0, color, 0.40F, 32);
            }
        } finally {
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Builds a 12 by 6 grid of quads from pole to pole, each covering 30 degrees of longitude and
     * latitude: 72 quads with position and color only.
     */
    private static void sphere(double radius, int color, float alpha) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder builder = tessellator.func_178180_c();
        builder.func_181668_a(7, DefaultVertexFormats.field_181706_f);
        for (int longitude = 0; longitude < 12; longitude++) {
            for (int latitude = 0; latitude < 6; latitude++) {
                double a = longitude * Math.PI / 6.0;
                double a2 = (longitude + 1) * Math.PI / 6.0;
                double b = -Math.PI / 2 + latitude * Math.PI / 6.0;
                double b2 = b + Math.PI / 6.0;
                v(builder, a, b, radius, color, alpha); v(builder, a2, b, radius, color, alpha);
                v(builder, a2, b2, radius, color, alpha); v(builder, a, b2, radius, color, alpha);
            }
        }
        tessellator.func_78381_a();
    }

    /**
     * Converts longitude and latitude to a point on the sphere with y as the polar axis, then adds
     * the color at the given alpha.
     */
    private static void v(BufferBuilder builder, double longitude, double latitude, double radius, int color, float alpha) {
        builder.func_181662_b(Math.cos(longitude) * Math.cos(latitude) * radius,
                        Math.sin(latitude) * radius,
                        Math.sin(longitude) * Math.cos(latitude) * radius)
                .func_181666_a(((color >> 16) & 255) / 255.0F, ((color >> 8) & 255) / 255.0F, (color & 255) / 255.0F, alpha)
                .func_181675_d();
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        // Returns the block atlas, although the sphere vertices carry no texture coordinates.
        return TextureMap.field_110575_b;
    }
}
