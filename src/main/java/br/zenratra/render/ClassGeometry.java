/*
 * Builds flat emblem meshes from ClassArt profiles and draws them as colored triangles. mesh lays
 * out strokes according to the profile's style, then adds a signature stroke and optional motif
 * strokes, and caches the result by profile id. Each stroke is a thin two-triangle strip made by
 * bar. draw clamps size and alpha, scales the cached vertices and emits them in one batch.
 * drawPair lays a smaller, fainter secondary emblem over the primary.
 */
package br.zenratra.render;

import br.zenratra.ClassArt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

public final class ClassGeometry {
    public static final class Mesh {
        /**
         * Flat x, y, z triplets in which each three consecutive points form one triangle, and z is
         * always 0.
         */
        public final double[] xyz;
        Mesh(List<Double> values) {
            xyz = new double[values.size()];
            // Unboxes the list into a fixed array so draw reads plain doubles.
            for (int i = 0; i < xyz.length; i++) xyz[i] = values.get(i);
        }

        public int vertices() {
            return xyz.length / 3;
        }
    }

    /**
     * Keyed only by profile id, so two profiles that share an id get whichever mesh was built
     * first.
     */
    private static final Map<String, Mesh> cache = new HashMap<>();

    private static void point(List<Double> values, double x, double y, double z) {
        values.add(x);
        values.add(y);
        values.add(z);
    }

    // Flat strip of the given half-width along the segment, as two triangles.
    private static void bar(List<Double> values, double x1, double y1,
                            double x2, double y2, double width) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        // The length is floored at 0.001 so a zero-length segment doesn't divide by zero; its
        // offsets then come out as 0 and the strip collapses.
        double length = Math.max(0.001, Math.sqrt(dx * dx + dy * dy));
        // The offset is the segment direction turned 90 degrees and scaled by width; for (0,0) to
        // (1,0) with width 0.04 it is (0, 0.04), which puts the corners at y of plus and minus
        // 0.04.
        double px = -dy / length * width;
        double py = dx / length * width;
        // Two triangles cover the four corners and share the diagonal from the start's minus
        // corner to the end's plus corner.
        point(values, x1 + px, y1 + py, 0);
        point(values, x1 - px, y1 - py, 0);
        point(values, x2 + px, y2 + py, 0);
        point(values, x1 - px, y1 - py, 0);
        point(values, x2 - px, y2 - py, 0);
        point(values, x2 + px, y2 + py, 0);
    }

    public static Mesh mesh(ClassArt.Profile profile) {
        Mesh built = cache.get(profile.id);
        // A cached mesh is returned without looking at the profile's other fields.
        if (built != null) return built;
        ArrayList<Double> values = new ArrayList<>();
        int count = profile.points;
        // turn only rotates the bulwark and arcanist layouts.
        double turn = profile.rotation * 0.65;
        double radius = profile.reach;
        switch (profile.style) {
            // A closed polygon with count sides, plus a vertical stroke 1.4 times the reach long
            // and a crossbar at y 0.20.
            case "bulwark":
                for (int i = 0; i < count; i++) {
                    double a = i * Math.PI * 2.0 / count + turn;
                    double b = (i + 1) * Math.PI * 2.0 / count + turn;
                    bar(values, Math.cos(a) * radius, Math.sin(a) * radius,
                            Math.cos(b) * radius, Math.sin(b) * radius, 0.04);
                }
                bar(values, 0, -radius * 0.70, 0, radius * 0.70, 0.05);
                bar(values, -radius * 0.45, 0.20, radius * 0.45, 0.20, 0.035);
                break;
            case "breaker":
                // Each of count spokes runs from radius 0.15 out to the reach, then hooks 0.35
                // radians onward to 1.15 times the reach.
                for (int i = 0; i < count; i++) {
                    double a = i * Math.PI * 2.0 / count;
                    bar(values, Math.cos(a) * 0.15, Math.sin(a) * 0.15,
                            Math.cos(a) * radius, Math.sin(a) * radius, 0.04);
                    bar(values, Math.cos(a) * radius, Math.sin(a) * radius,
                            Math.cos(a + 0.35) * radius * 1.15,
                            Math.sin(a + 0.35) * radius * 1.15, 0.025);
                }
                break;
            case "duelist":
            case "shadow":
            case "spellblade":
                // An arc from -1.2 to 1.2 radians in count + 8 steps, each stroke 0.001 wider than
                // the one before; count 4 gives 12 steps of 0.2 radians.
                for (int i = 0; i < count + 8; i++) {
                    double t = -1.2 + i * 2.4 / (count + 8);
                    double n = t + 2.4 / (count + 8);
                    bar(values, Math.cos(t) * radius, Math.sin(t) * radius,
                            Math.cos(n) * radius, Math.sin(n) * radius, 0.018 + i * 0.001);
                }
                bar(values, -radius * 0.80, -radius * 0.45,
                        radius * 0.80, radius * 0.45, 0.025);
                if (profile.style.equals("spellblade")) {
                    // Spellblade adds count short slanted ticks, spaced 0.18 apart starting from x
                    // -0.5.
                    for (int i = 0; i < count; i++) {
                        bar(values, -0.5 + i * 0.18, -0.25, -0.4 + i * 0.18, 0.05, 0.02);
                    }
                }
                break;
            case "arcanist":
                // Joining each point to the one two steps further on makes a star: count 5 gives a
                // pentagram, and count 6 gives two crossed triangles.
                for (int i = 0; i < count; i++) {
                    double a = i * Math.PI * 2.0 / count + turn;
                    double b = (i + 2) * Math.PI * 2.0 / count + turn;
                    bar(values, Math.cos(a) * radius, Math.sin(a) * radius,
                            Math.cos(b) * radius, Math.sin(b) * radius, 0.022);
                }
                break;
            case "devotee":
                // A full circle in count + 8 segments, crossed by a vertical and a horizontal
                // diameter.
                for (int i = 0; i < count + 8; i++) {
                    double a = i * Math.PI * 2.0 / (count + 8);
                    double b = (i + 1) * Math.PI * 2.0 / (count + 8);
                    bar(values, Math.cos(a) * radius, Math.sin(a) * radius,
                            Math.cos(b) * radius, Math.sin(b) * radius, 0.02);
                }
                bar(values, 0, -radius, 0, radius, 0.025);
                bar(values, -radius, 0, radius, 0, 0.025);
                break;
            case "invoker":
                // Polygon edges plus a radial tick at each point, from 0.55 to 0.80 of the reach.
                for (int i = 0; i < count; i++) {
                    double a = i * Math.PI * 2.0 / count;
                    double b = (i + 1) * Math.PI * 2.0 / count;
                    bar(values, Math.cos(a) * radius, Math.sin(a) * radius,
                            Math.cos(b) * radius, Math.sin(b) * radius, 0.025);
                    bar(values, Math.cos(a) * radius * 0.55, Math.sin(a) * radius * 0.55,
                            Math.cos(a) * radius * 0.80, Math.sin(a) * radius * 0.80, 0.04);
                }
                break;
            case "marksman":
            case "gunner":
                // Four spokes at right angles from radius 0.4 out to the reach, then count
                // vertical ticks 0.5 long.
                for (int i = 0; i < 4; i++) {
                    double a = i * Math.PI / 2.0;
                    bar(values, Math.cos(a) * 0.4, Math.sin(a) * 0.4,
                            Math.cos(a) * radius, Math.sin(a) * radius, 0.03);
                }
                for (int i = 0; i < count; i++) bar(values, -0.5 + i * 0.18, -0.25, -0.5 + i * 0.18, 0.25, 0.02);
                break;
            case "artisan":
                for (int i = 0; i < count; i++) {
                    double a = i * Math.PI * 2.0 / count;
                    double b = (i + 1) * Math.PI * 2.0 / count;
                    bar(values, Math.cos(a) * radius, Math.sin(a) * radius,
                            Math.cos(b) * radius, Math.sin(b) * radius, 0.035);
                }
                bar(values, -0.60, -0.30, 0.60, 0.30, 0.035);
                break;
            default:
                // count short arcs starting at -1 radian, each spanning 1.3/count of a 2/count
                // step so gaps remain; count 4 gives arcs starting at -1, -0.5, 0 and 0.5, each
                // 0.325 long.
                for (int i = 0; i < count; i++) {
                    double a = -1.0 + i * 2.0 / count;
                    double b = a + 1.3 / count;
                    bar(values, Math.cos(a) * radius, Math.sin(a) * radius,
                            Math.cos(b) * radius, Math.sin(b) * radius, 0.025);
                }
                break;
        }
        // Every style gets a radial stroke from 0.25 to 0.60 at signature degrees; 450 reduces to
        // 90 and points along +y, and a negative signature keeps its sign after the remainder.
        double sigilRotation = (profile.signature % 360) * Math.PI / 180.0;
        bar(values, Math.cos(sigilRotation) * 0.25, Math.sin(sigilRotation) * 0.25,
                Math.cos(sigilRotation) * 0.60, Math.sin(sigilRotation) * 0.60, 0.025);
        // Five lines each way, 0.25 apart and spanning -0.7 to 0.7; like the sigil, the motif
        // strokes use fixed sizes that don't follow the reach.
        if (profile.motif.equals("grid")) {
            for (int i = -2; i <= 2; i++) {
                bar(values, i * 0.25, -0.7, i * 0.25, 0.7, 0.01);
                bar(values, -0.7, i * 0.25, 0.7, i * 0.25, 0.01);
            }
        }
        if (profile.motif.equals("conduit") || profile.motif.equals("storm"))
            for (int i = 0; i < 4; i++)
                bar(values, -0.5 + i * 0.3, 0.5, -0.35 + i * 0.3, -0.5, 0.022);
        if (profile.motif.equals("sunblade") || profile.motif.equals("crowncut"))
            for (int i = 0; i < 3; i++)
                bar(values, -0.4 + i * 0.4, 0.5, -0.4 + i * 0.4, 0.95, 0.025);
        Mesh result = new Mesh(values);
        // Once 96 meshes are cached, new ones are still returned but are rebuilt on every call.
        if (cache.size() < 96) cache.put(profile.id, result);
        return result;
    }

    public static void draw(ClassArt.Profile profile, double size, int color, float alpha) {
        if (profile == null) return;
        Mesh mesh = mesh(profile);
        // Size is clamped to 0.05..4, and a NaN or infinite size becomes 0.3.
        double scale = Double.isFinite(size) ? Math.max(0.05, Math.min(4.0, size)) : 0.3;
        // Alpha is capped at 0.8, so 1.0 draws at 0.8; a non-finite alpha becomes 0, which makes
        // the emblem invisible.
        float opacity = Float.isFinite(alpha) ? Math.max(0.0F, Math.min(0.8F, alpha)) : 0.0F;
        BufferBuilder builder = Tessellator.func_178181_a().func_178180_c();
        // Triangle mode with position and color, matching the three-point groups that bar emits.
        builder.func_181668_a(4, DefaultVertexFormats.field_181706_f);
        for (int i = 0; i < mesh.xyz.length; i += 3) {
            builder.func_181662_b(mesh.xyz[i] * scale, mesh.xyz[i + 1] * scale, mesh.xyz[i + 2] * scale)
                    .func_181666_a(((color >> 16) & 255) / 255f, ((color >> 8) & 255) / 255f,
                            (color & 255) / 255f, opacity)
                    .func_181675_d();
        }
        Tessellator.func_178181_a().func_78381_a();
    }

    public static void drawPair(ClassArt.Pair pair, double size, float alpha) {
        // An inactive pair draws nothing, not even the primary.
        if (!pair.active()) return;
        draw(pair.primary, size, pair.primary.color, alpha);
        if (pair.secondary != null) {
            GlStateManager.func_179094_E();
            try {
                // Secondary emblem, drawn small and offset toward the lower right.
                GlStateManager.func_179137_b(size * 0.65, -size * 0.65, 0.015);
                // The 0.015 step in z keeps the secondary out of the primary's plane; its size
                // still passes through draw's clamp, so size 0.1 gives 0.023, which is raised to
                // 0.05, and alpha 0.5 becomes 0.4.
                draw(pair.secondary, size * 0.23, pair.secondary.color, alpha * 0.8F);
            } finally {
                GlStateManager.func_179121_F();
            }
        }
    }
}
