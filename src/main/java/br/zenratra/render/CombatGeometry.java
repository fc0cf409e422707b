package br.zenratra.render;

import br.zenratra.ResonanceStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

/**
 * Build-once unit meshes for geometry-shaped cue effects.
 *
 * <p>These shapes depend only on the effect kind, so their vertex math runs
 * <b>once per kind</b> here; per frame {@link #draw} only scales and tints the
 * cached mesh.  The mesh builders run in the drawing plane's own coordinates.
 */
public final class CombatGeometry {
	/**
	 * Triangulated silhouette: {@code xyz} holds x,y,z triples; {@code alpha}
	 * the unmodulated per-vertex alpha.
	 */
	public static final class Mesh {
		public final double[] xyz;
		public final float[] alpha;
		Mesh(List<Double> x, List<Float> a) {
			// The coordinate array is three times the alpha array in length, one x,y,z triple per
			// alpha value.
			xyz = new double[x.size()];
			alpha = new float[a.size()];
			for (int i = 0; i < x.size(); i++) xyz[i] = x.get(i);
			for (int i = 0; i < a.size(); i++) alpha[i] = a.get(i);
		}
		public int vertices() {
			return alpha.length;
		}
	}

	/**
	 * Adds one vertex, clamping its alpha to 0..1 so later tinting never exceeds full opacity.
	 */
	private static void p(List<Double> xyz, List<Float> a,
			double x, double y, double z, float alpha) {
		xyz.add(x); xyz.add(y); xyz.add(z);
		a.add(Math.max(0, Math.min(1, alpha)));
	}

	/**
	 * Builds a plane mesh for an effect kind.  Shapes: a ring band with
	 * spokes for {@code WARD}, {@code PARRY} and {@code SIGIL_*} kinds, a star
	 * for {@code IMPACT_STAR}, and an open arc for everything else.
	 */
	public static Mesh mesh(String kind, double radius, float pulse) {
		List<Double> xyz = new ArrayList<>();
		List<Float> a = new ArrayList<>();
		// Non-finite radii fall back to 1 and finite ones are clamped to 0.15..4, so a bad input
		// still yields a bounded mesh.
		double r = Double.isFinite(radius) ? Math.max(0.15D, Math.min(4D, radius)) : 1D;
		float pl = Float.isFinite(pulse) ? Math.max(0, Math.min(1, pulse)) : 0F;
		// Rim alpha fades as pulse rises: pulse 0 gives 0.8, pulse 1 gives 0.
		float rim = 0.8F * (1F - pl);
		if (kind.equals("WARD") || kind.equals("PARRY") || kind.startsWith("SIGIL_")) {
			// The text after the six-character "SIGIL_" prefix names the resonance style; an
			// unresolved style falls back to the twelve-face count.
			ResonanceStyle sigilStyle = kind.startsWith("SIGIL_")
					? ResonanceStyle.resolve(kind.substring(6)) : null;
			int faces = sigilStyle != null ? sigilStyle.points
					: (kind.equals("WARD") ? 6 : 12);
			double inner = r * (kind.equals("WARD") ? 0.84D : 0.55D);
			// Each face is two triangles joining inner and outer rings; the inner edge is dimmer,
			// at a quarter of the rim alpha.
			for (int i = 0; i < faces; i++) {
				double a0 = (i * Math.PI * 2D) / faces, a1 = ((i + 1) * Math.PI * 2D) / faces;
				p(xyz, a, Math.cos(a0) * inner, Math.sin(a0) * inner, 0, rim * 0.25F);
				p(xyz, a, Math.cos(a0) * r, Math.sin(a0) * r, 0, rim);
				p(xyz, a, Math.cos(a1) * r, Math.sin(a1) * r, 0, rim);
				p(xyz, a, Math.cos(a0) * inner, Math.sin(a0) * inner, 0, rim * 0.25F);
				p(xyz, a, Math.cos(a1) * r, Math.sin(a1) * r, 0, rim);
				p(xyz, a, Math.cos(a1) * inner, Math.sin(a1) * inner, 0, rim * 0.25F);
			}
			// Six spokes at 60 degree steps, lifted to z 0.02 so they sit in front of the band.
			for (int i = 0; i < 6; i++) {
				double a0 = (i * Math.PI) / 3D;
				p(xyz, a, 0, 0, 0.02, rim * 0.15F);
				p(xyz, a, Math.cos(a0) * r * 0.75, Math.sin(a0) * r * 0.75, 0.02, rim * 0.4F);
				p(xyz, a, Math.cos(a0 + 0.05D) * r * 0.75, Math.sin(a0 + 0.05D) * r * 0.75, 0.02, 0);
			}
		} else if (kind.equals("IMPACT_STAR")) {
			for (int i = 0; i < 12; i++) {
				double a0 = (i * Math.PI) / 6D;
				// Even points reach the full radius and odd points reach 0.55 of it, giving a
				// twelve-point star. At pulse 0 the tips reach 0.4 of that length.
				double tip = r * (i % 2 == 0 ? 1D : 0.55D) * (0.4D + pl);
				p(xyz, a, 0, 0, 0, rim);
				p(xyz, a, Math.cos(a0 - 0.045D) * tip, Math.sin(a0 - 0.045D) * tip, 0, 0);
				p(xyz, a, Math.cos(a0 + 0.045D) * tip, Math.sin(a0 + 0.045D) * tip, 0, 0);
			}
		} else { // open arc band: ~243°
			for (int i = 0; i < 20; i++) {
				// Spans 1.35 pi radians, starting at -0.65, in 20 segments.
				double a0 = -0.65D + (i * Math.PI * 1.35D) / 20D;
				double a1 = -0.65D + ((i + 1) * Math.PI * 1.35D) / 20D;
				double in = r * 0.82D;
				p(xyz, a, Math.cos(a0) * in, Math.sin(a0) * in, 0, 0);
				p(xyz, a, Math.cos(a0) * r, Math.sin(a0) * r, 0, rim);
				p(xyz, a, Math.cos(a1) * r, Math.sin(a1) * r, 0, rim);
				p(xyz, a, Math.cos(a0) * in, Math.sin(a0) * in, 0, 0);
				p(xyz, a, Math.cos(a1) * r, Math.sin(a1) * r, 0, rim);
				p(xyz, a, Math.cos(a1) * in, Math.sin(a1) * in, 0, 0);
			}
		}
		return new Mesh(xyz, a);
	}

	/**
	 * Caches meshes by kind. At most 16 kinds are stored; any kind beyond that is rebuilt on every
	 * call.
	 */
	private static final Map<String, Mesh> UNITS = new HashMap<>();

	/** Buffer-fill for a cued frame; mesh must already be in the drawing plane. */
	public static void draw(String kind, double size, int color, float life) {
		Mesh mesh = UNITS.get(kind);
		if (mesh == null) {
			// Cached meshes are built at unit radius and pulse 0, so the size and life arguments
			// are applied only here at draw time.
			mesh = mesh(kind, 1D, 0F);
			if (UNITS.size() < 16) UNITS.put(kind, mesh);
		}
		double s = Double.isFinite(size) ? Math.max(0.15D, Math.min(4D, size)) : 1D;
		float lf = Float.isFinite(life) ? Math.max(0, Math.min(1, life)) : 0F;
		// The star grows in-plane with life; other kinds only scale.
		double starGrow = kind.equals("IMPACT_STAR") ? (0.4D + lf) / 0.4D : 1D;
		BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
		// Mode 4 draws triangles, matching the three-vertex groups the mesh builders emit.
		buffer.func_181668_a(4, DefaultVertexFormats.field_181706_f);
		for (int i = 0; i < mesh.vertices(); i++) {
			buffer.func_181662_b(mesh.xyz[i * 3] * s * starGrow, mesh.xyz[i * 3 + 1] * s * starGrow,
					mesh.xyz[i * 3 + 2] * s).func_181666_a((color >> 16 & 0xFF) / 255F,
					(color >> 8 & 0xFF) / 255F, (color & 0xFF) / 255F,
					mesh.alpha[i] * (1F - lf)).func_181675_d();
		}
		Tessellator.func_178181_a().func_78381_a();
	}
}
