/*
 * Holds a bounded list of short-lived shapes (zones, cuts, sigils, class signatures and others),
 * ages them once per tick and draws each one in world space every frame. Callers add shapes
 * through add or one of its wrappers. A wrapper tags the newest entry with a cast id, an entity id
 * or a class pair right after appending it. tick increments each age and drops expired shapes.
 * render interpolates the camera position, skips shapes that are too far away or whose tracked
 * entity is gone, translates to the shape's anchor and hands it to the private draw, which picks
 * geometry by the kind string.
 */
package br.zenratra.render;

import br.zenratra.ClassArt;
import br.zenratra.VisualSettings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.Vec3d;

public final class SceneEffects
{
    /**
     * Mutable record of one effect; cast, classes and actor are filled in after construction by
     * the wrapper methods, and age counts ticks lived.
     */
    public static final class Shape
    {
        public String cast = "";
        public ClassArt.Pair classes;
        public final String kind;
        public final Vec3d from, to;
        public final double width, height, radius;
        public final int color, life;
        public int age;
        public int actor = -1;

        public Shape(String kind, Vec3d from, Vec3d to, double width, double height, double radius, int color, int life)
        {
            this.kind = kind;
            this.from = from;
            this.to = to;
            // Width and height are clamped to 0.2..18 and radius to 0.2..12, so a width of 40
            // becomes 18 and a negative radius becomes 0.2.
            this.width = Math.min(18.0, Math.max(0.2, width));
            this.height = Math.min(18.0, Math.max(.2, height));
            this.radius = Math.min(12, Math.max(.2, radius));
            this.color = color;
            // Life is at least 4 ticks and at most 240 for TACTICAL_ZONE or 100 for any other
            // kind; a request of 500 gives 240 for a zone and 100 for a cut.
            this.life = Math.max(4, Math.min(kind.equals("TACTICAL_ZONE") ? 240 : 100, life));
        }
    }

    /**
     * Oldest first: new shapes are appended and eviction removes index 0.
     */
    private final List<Shape> shapes = new ArrayList<>();

    public void add(String kind, Vec3d from, Vec3d to, double width, double height, double radius, int color, int life)
    {
        // When the cap is reached, one shape is evicted before appending. If the cap is lowered
        // below the current size, the list stops growing but does not shrink. With a cap of zero,
        // the list still holds the one newest shape.
        if (!shapes.isEmpty() && shapes.size() >= VisualSettings.maxSceneEffects)
        {
            shapes.remove(0);
        }
        shapes.add(new Shape(kind, from, to, width, height, radius, color, life));
    }

    public void zone(String cast, Vec3d center, double radius, int color, int life)
    {
        // The anchor is the center raised by 0.04 so the ring sits just above the ground; the
        // unraised center becomes the to point, and width and height are fixed at 1.
        add("TACTICAL_ZONE", center.func_72441_c(0, .04, 0), center, 1, 1, radius, color, life);
        // The last element is the shape add just appended, so the tag lands on it; the same holds
        // in the other wrappers.
        shapes.get(shapes.size() - 1).cast = cast;
    }

    public void cancel(String cast)
    {
        // Only zones with a matching cast id are removed; other kinds are kept even if their cast
        // field matches.
        shapes.removeIf(x -> x.kind.equals("TACTICAL_ZONE") && x.cast.equals(cast));
    }

    public void attached(String kind, Entity entity, int color, int life)
    {
        // from is the entity position and to is one look-vector step ahead; the stored actor id
        // makes render follow the entity each frame instead of using these fixed points.
        add(kind, entity.func_174791_d(), entity.func_174791_d().func_178787_e(entity.func_70040_Z()), 1, 1, .8, color, life);
        shapes.get(shapes.size() - 1).actor = entity.func_145782_y();
    }

    public void signature(ClassArt.Pair classes, Vec3d from, Vec3d to, double radius, int life)
    {
        // Nothing is added for a missing or inactive pair, so CLASS shapes created here always
        // carry classes.
        if (classes == null || !classes.active())
        {
            return;
        }
        add("CLASS", from, to, 1.0, 1.0, radius, classes.primary.color, life);
        shapes.get(shapes.size() - 1).classes = classes;
    }

    public void styledCut(String kind, Vec3d from, Vec3d to, double width, double height, double radius, int color, int life, ClassArt.Pair classes)
    {
        add(kind, from, to, width, height, radius, color, life);
        shapes.get(shapes.size() - 1).classes = classes;
    }

    public int size()
    {
        return shapes.size();
    }

    public void clear()
    {
        shapes.clear();
    }

    public void tick()
    {
        // Age is incremented before the comparison, so a shape with life 4 is removed on the
        // fourth tick call.
        shapes.removeIf(shape -> ++shape.age >= shape.life);
    }

    /**
     * Draws with no entity direction, so orientation comes from to minus from; the caller must
     * already have translated to the shape's position.
     */
    public static void draw(Shape shape, float partialTicks)
    {
        SceneEffects.draw(shape, partialTicks, null);
    }

    private static void draw(Shape shape, float partialTicks, Vec3d actorDir)
    {
        // t is the elapsed fraction of life, capped at 1, and a is alpha fading linearly from 0.72
        // to 0; age 50 of life 100 at partialTicks 0 gives t 0.5 and a 0.36.
        float t = Math.min(1, (shape.age + partialTicks) / shape.life);
        float a = (1 - t) * .72f;
        Vec3d diff = actorDir == null ? shape.to.func_178788_d(shape.from) : actorDir;
        // d is the reach length capped at 32, used as the length of cuts, rifts and marker
        // spacing.
        double d = Math.min(32, diff.func_72433_c());
        if (shape.kind.equals("CLASS"))
        {
            // Tilting 90 degrees about X lays the design flat, then primary.rotation picks a
            // quarter-turn step about the new Z.
            GlStateManager.func_179114_b(90, 1, 0, 0);
            GlStateManager.func_179114_b(shape.classes == null ? 0 : shape.classes.primary.rotation * 90, 0, 0, 1);
            if (shape.classes != null)
            {
                // Size grows from 0.9 to 1.05 times the radius over the life, at 65% of the fading
                // alpha.
                ClassGeometry.drawPair(shape.classes, shape.radius * (.9 + t * .15), a * .65f);
            }
        }
        else if (shape.kind.startsWith("SIGIL_"))
        {
            GlStateManager.func_179114_b(90, 1, 0, 0);
            // Spins 2 degrees per tick of age.
            GlStateManager.func_179114_b(shape.age * 2, 0, 0, 1);
            CombatGeometry.draw(shape.kind, shape.radius, shape.color, t);
        }
        else if (shape.kind.equals("WARD") || shape.kind.equals("PARRY") || shape.kind.equals("IMPACT_STAR") || shape.kind.equals("BLADE_ARC"))
        {
            // A direction with squared length under 0.001 falls back to +Z rather than normalizing
            // a zero vector. Yaw from atan2(x, z) and pitch from -asin(y) turn local +Z to point
            // along the direction.
            Vec3d axis = diff.func_189985_c() < 1.0E-3 ? new Vec3d(0, 0, 1) : diff.func_72432_b();
            GlStateManager.func_179114_b((float) Math.toDegrees(Math.atan2(axis.field_72450_a, axis.field_72449_c)), 0, 1, 0);
            GlStateManager.func_179114_b((float) -Math.toDegrees(Math.asin(axis.field_72448_b)), 1, 0, 0);
            CombatGeometry.draw(shape.kind, shape.radius, shape.color, t);
            if (!shape.kind.equals("WARD"))
            {
                // A second pass at 82% size in a fixed pale colour adds an inner highlight; WARD
                // gets only the coloured pass.
                GlStateManager.func_179139_a(.82, .82, .82);
                CombatGeometry.draw(shape.kind, shape.radius, 0xfff4da, t);
            }
        }
        else if (shape.kind.equals("CUT") || shape.kind.equals("VERTICAL") || shape.kind.equals("RIFT"))
        {
            Vec3d axis = diff.func_189985_c() < 1.0E-3 ? new Vec3d(0, 0, 1) : diff.func_72432_b();
            GlStateManager.func_179114_b((float) Math.toDegrees(Math.atan2(axis.field_72450_a, axis.field_72449_c)), 0, 1, 0);
            GlStateManager.func_179114_b((float) -Math.toDegrees(Math.asin(axis.field_72448_b)), 1, 0, 0);
            if (shape.kind.equals("RIFT"))
            {
                // Rifts draw cracks plus a faint short beam instead of a crescent.
                Geometry.cracks(d, shape.width, shape.color, a, t);
                Geometry.beam(1.3, .12, shape.color, a * .25f);
            }
            else
            {
                Geometry.crescent(d, shape.width, shape.height, shape.color, a, t, shape.kind.equals("VERTICAL"));
                // The pale crescent is scaled inside its own push/pop so the 0.96 shrink does not
                // carry into the class markers drawn below.
                if (VisualSettings.animeEffects)
                {
                    GlStateManager.func_179094_E();
                    try
                    {
                        GlStateManager.func_179139_a(.96, .96, 1);
                        Geometry.crescent(d, shape.width, shape.height, 0xfff4df, a * .75f, t, shape.kind.equals("VERTICAL"));
                    }
                    finally
                    {
                        GlStateManager.func_179121_F();
                    }
                }
            }
            if (VisualSettings.classSignatures && shape.classes != null && shape.classes.active())
            {
                // Gives 1 marker in the lightweight profile, else 3 for an advanced primary class
                // or 2 otherwise. Markers are spaced evenly along local Z: with count 3 and d 8
                // they sit at 2, 4 and 6.
                int count = VisualSettings.lightweightProfile ? 1 : shape.classes.primary.advanced ? 3 : 2;
                for (int i = 0; i < count; i++)
                {
                    GlStateManager.func_179094_E();
                    try
                    {
                        GlStateManager.func_179137_b(0, 0, d * (i + 1) / (count + 1));
                        // Marker size is 12% of the width but never above 0.38.
                        ClassGeometry.drawPair(shape.classes, Math.min(.38, shape.width * .12), a * .4f);
                    }
                    finally
                    {
                        GlStateManager.func_179121_F();
                    }
                }
            }
        }
        else if (shape.kind.equals("METEOR"))
        {
            GlStateManager.func_179094_E();
            try
            {
                // Starts 8 units above the anchor and falls to it as t goes from 0 to 1, while the
                // thin ring tumbles through up to 300 degrees.
                GlStateManager.func_179109_b(0, 8 * (1 - t), 0);
                Geometry.beam(4, .4, shape.color, a);
                Geometry.ring(.7, .4, 0, shape.color, a, 48);
                GlStateManager.func_179114_b(t * 300.0f, 1, 1, 0);
                Geometry.ring(.9, .025, 0, shape.color, a, 32);
            }
            finally
            {
                GlStateManager.func_179121_F();
            }
        }
        else if (shape.kind.equals("VORTEX"))
        {
            for (int i = 0; i < 4; i++)
            {
                // Four rings, each 15% of alpha fainter than the last, shrink from radius plus
                // 0.12 down to 0.12 over the life.
                Geometry.ring(shape.radius * (1 - t) + .12, .08, i * .5, shape.color, a * (1 - i * .15f), 48);
            }
            Geometry.beam(3, .25, shape.color, a * .25f);
        }
        else if (shape.kind.equals("WARNING"))
        {
            // Alpha pulses as 0.32 plus 0.1 times sin(20t) instead of fading, and the outer ring
            // grows to full radius by t 1 at a fixed alpha of 0.6.
            Geometry.rune(shape.radius, .035, shape.color, .32f + (float) Math.sin(t * 20) * .1f, shape.color);
            Geometry.ring(shape.radius * Math.min(1, t), .055, .05, shape.color, .6f, 64);
        }
        else if (shape.kind.equals("TACTICAL_ZONE"))
        {
            Geometry.ring(shape.radius, .025, .02, shape.color, a * .5f, 32);
            Geometry.rune(shape.radius * .8, .015, shape.color, a * .4f, shape.color);
        }
        else if (shape.kind.equals("CHANNEL"))
        {
            Geometry.rune(shape.radius, .025, shape.color, a * .6f, shape.color);
            Geometry.ring(shape.radius * .65, .025, .025, shape.color, a, 32);
        }
        else if (shape.kind.equals("GATE"))
        {
            GlStateManager.func_179114_b(90, 1, 0, 0);
            Geometry.ring(shape.radius, .11, 0, shape.color, a, 64);
            Geometry.rune(shape.radius * .75, .02, shape.color, a * .5f, shape.color);
        }
        else
        {
            // Any other kind, RUNE included, draws two expanding rings reaching radius plus 0.15
            // and 0.8 times radius plus 0.1 at the end of life.
            Geometry.ring(.15 + shape.radius * t, .13, .03, shape.color, a, 64);
            Geometry.ring(.1 + shape.radius * t * .8, .035, .05, shape.color, a * .6f, 48);
            if (shape.kind.equals("RUNE"))
            {
                Geometry.rune(shape.radius, .04, shape.color, a * .5f, shape.color);
            }
        }
    }

    /**
     * The camera position is interpolated between the last and current tick so shapes stay fixed
     * in the world between ticks.
     */
    public void render(float partialTicks)
    {
        if (shapes.isEmpty())
        {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        Entity camera = mc.func_175606_aa();
        if (camera == null)
        {
            return;
        }
        double cx = camera.field_70142_S + (camera.field_70165_t - camera.field_70142_S) * partialTicks;
        double cy = camera.field_70137_T + (camera.field_70163_u - camera.field_70137_T) * partialTicks;
        double cz = camera.field_70136_U + (camera.field_70161_v - camera.field_70136_U) * partialTicks;
        // RenderScope is closed even if a draw throws; depth testing and RenderScope.glow are set
        // once for every shape.
        try (RenderScope scope = new RenderScope())
        {
            GlStateManager.func_179126_j();
            RenderScope.glow();
            for (Shape shape : shapes)
            {
                Vec3d actor = shape.from;
                Vec3d actorDir = null;
                // Entity-attached shapes re-anchor each frame at 0.7 of eye height plus 0.8 along
                // the look vector and use the look vector as direction. A missing, dead or
                // invisible entity is skipped for the frame but stays listed until it expires.
                if (shape.actor >= 0)
                {
                    Entity entity = mc.field_71441_e.func_73045_a(shape.actor);
                    if (entity == null || entity.field_70128_L || entity.func_82150_aj())
                    {
                        continue;
                    }
                    actorDir = entity.func_70040_Z();
                    actor = new Vec3d(
                            entity.field_70142_S + (entity.field_70165_t - entity.field_70142_S) * partialTicks,
                            entity.field_70137_T + (entity.field_70163_u - entity.field_70137_T) * partialTicks + entity.func_70047_e() * .7,
                            entity.field_70136_U + (entity.field_70161_v - entity.field_70136_U) * partialTicks).func_178787_e(actorDir.func_186678_a(.8));
                }
                // Culls against VisualSettings.distance by comparing squared distances, so no
                // square root is taken.
                if (camera.func_70092_e(actor.field_72450_a, actor.field_72448_b, actor.field_72449_c) > VisualSettings.distance * VisualSettings.distance)
                {
                    continue;
                }
                // Each shape draws inside its own push/pop, so rotations and scales applied in
                // draw never reach the next shape.
                GlStateManager.func_179094_E();
                try
                {
                    GlStateManager.func_179137_b(actor.field_72450_a - cx, actor.field_72448_b - cy, actor.field_72449_c - cz);
                    draw(shape, partialTicks, actorDir);
                }
                finally
                {
                    GlStateManager.func_179121_F();
                }
            }
        }
    }
}
