package br.zenratra.render;

import br.zenratra.ClassArt;
import br.zenratra.Palette;
import br.zenratra.SkillCue;
import br.zenratra.VisualSettings;
import br.zenratra.animation.ClassMotion;
import br.zenratra.animation.CombatMotion;
import br.zenratra.audio.LayeredAudio;

import java.util.ArrayDeque;
import java.util.Iterator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumHandSide;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.Vec3d;

/**
 * Recent sword slashes drawn once more as fading ghosts of the caster.
 *
 * <p>Echo-worthiness is settled once, when the cue is accepted.  Each echo is
 * a snapshot: a model clone posed by {@link ClassMotion} for the class's
 * strike, the player's position, facing and skin, tinted in the element
 * colour and faded out.
 */
public final class CutEchoes {
	/** Ticks an echo lives, the delay before it shows, and the cap on stored echoes. */
	private static final int LIFE = 25, STEP = 10, MAX = 8;

	/**
	 * Ordered oldest first, so the front is the first to be evicted.
	 */
	private final ArrayDeque<Echo> echoes = new ArrayDeque<>();
	private final EchoModel normal = new EchoModel(false);
	private final EchoModel slim = new EchoModel(true);
	private int clock;

	/** Snapshots a sword slash cast by a visible player when it is strong enough to echo. */
	public void accept(SkillCue cue, int begin) {
		// Only sword SLASH casts echo. Below stage 2, the cast also needs rank 4 or higher, or an
		// active primary class flagged to echo.
		if (!VisualSettings.animeEffects || !cue.phase.equals("cast") || !cue.sword
				|| !cue.effect.equals("SLASH")
				|| cue.stage < 2 && (cue.rank < 4 && !(cue.classes.active() && cue.classes.primary.echo))) return;
		Minecraft mc = Minecraft.func_71410_x();
		Entity source = mc.field_71441_e == null ? null : mc.field_71441_e.func_73045_a(cue.entity);
		// Invisible casters never leave echoes.
		if (!(source instanceof AbstractClientPlayer) || source.func_82150_aj()) return;
		// At the cap, the oldest echo is dropped to make room.
		if (echoes.size() >= MAX) echoes.removeFirst();
		echoes.addLast(new Echo(cue, (AbstractClientPlayer) source, begin));
	}

	public void tick(int tick) {
		clock = tick;
		for (Iterator<Echo> it = echoes.iterator(); it.hasNext();) {
			Echo e = it.next();
			// The echo sound plays once, after STEP ticks, when the ghost first shows.
			if (tick - e.begin >= LIFE) {
				it.remove();
			} else if (!e.sound && tick - e.begin >= STEP) {
				e.sound = true;
				LayeredAudio.play("BLADE_ECHO", e.at);
			}
		}
	}

	public void render(float partialTicks) {
		if (!VisualSettings.animeEffects || echoes.isEmpty()) return;
		Minecraft mc = Minecraft.func_71410_x();
		Entity camera = mc.func_175606_aa();
		if (camera == null || mc.field_71441_e == null) return;
		// The camera position is interpolated with the same partial tick as the ghosts, so their
		// offsets stay steady between ticks.
		double cx = camera.field_70142_S + (camera.field_70165_t - camera.field_70142_S) * partialTicks;
		double cy = camera.field_70137_T + (camera.field_70163_u - camera.field_70137_T) * partialTicks;
		double cz = camera.field_70136_U + (camera.field_70161_v - camera.field_70136_U) * partialTicks;
		try (RenderState state = new RenderState()) {
			// Textured, alpha-tested translucent ghosts.
			state.effect();
			GlStateManager.func_179098_w();
			GlStateManager.func_179141_d();
			// The alpha test discards nearly transparent texels (function 516 is greater-than), so
			// faded edges do not write depth.
			GlStateManager.func_179092_a(516, 0.01F);
			for (Echo e : echoes) {
				float age = clock + partialTicks - e.begin;
				// Echoes show only from STEP to LIFE ticks and within view distance of the camera.
				if (age < STEP || age >= LIFE || camera.func_70092_e(e.at.field_72450_a, e.at.field_72448_b,
						e.at.field_72449_c) > VisualSettings.distance * VisualSettings.distance) continue;
				Entity actor = mc.field_71441_e.func_73045_a(e.entity);
				if (actor == null || actor.func_82150_aj()) continue;
				EchoModel model = e.slim ? slim : normal;
				// The shared models are reset on every echo because each echo overwrites them with
				// its own pose.
				model.field_78093_q = false;
				model.field_78091_s = false;
				model.field_78117_n = false;
				model.classStyle = e.classStyle;
				model.pose = e.pose;
				// The stored strike replays over 12 ticks after the delay. It is capped below 1 so
				// the pose never reaches its end.
				model.phase = Math.min(0.99F, (age - STEP) / 12F);
				model.pitch = e.pitch;
				model.right = e.right;
				mc.func_110434_K().func_110577_a(e.skin);
				GlStateManager.func_179131_c((e.color >> 16 & 0xFF) / 255F, (e.color >> 8 & 0xFF) / 255F,
						(e.color & 0xFF) / 255F, 0.25F * Math.min(1F, (LIFE - age) / 8F));
				GlStateManager.func_179094_E();
				try {
					GlStateManager.func_179137_b(e.at.field_72450_a - cx, e.at.field_72448_b - cy,
							e.at.field_72449_c - cz);
					// The model's own rig space: feet at the origin facing +Z,
					// the transform vanilla applies before the model layer.
					GlStateManager.func_179114_b(180F - e.yaw, 0, 1, 0);
					// The Y and X flip plus the 1.501 shift put the feet at the origin, as the
					// model expects.
					GlStateManager.func_179152_a(-1, -1, 1);
					GlStateManager.func_179137_b(0.0D, -1.501D, 0.0D);
					model.func_78088_a(actor, 0, 0, 0, 0, 0, 0.0625F);
				} finally {
					GlStateManager.func_179121_F();
				}
			}
		}
	}

	public void clear() {
		echoes.clear();
		clock = 0;
	}

	public int size() {
		return echoes.size();
	}

	/**
	 * Clone of the player rig, posed only by the stored strike: head pitch,
	 * a still body and legs, and arm angles from {@link ClassMotion}.
	 */
	public static final class EchoModel extends ModelPlayer {
		public ClassArt.Profile classStyle;
		/** Strike pose the class profile is evaluated for at {@link #phase}. */
		public CombatMotion.Pose pose = CombatMotion.Pose.CUT;
		public float phase, pitch;
		public boolean right = true;

		public EchoModel(boolean slim) {
			super(0, slim);
		}

		@Override
		public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks,
				float netHeadYaw, float headPitch, float scaleFactor, Entity entity) {
			// Pitch is stored in degrees and converted to radians here.
			field_78116_c.field_78795_f = pitch * 0.0174533F;
			field_78116_c.field_78796_g = 0F;
			field_78115_e.field_78795_f = 0F;
			field_78115_e.field_78796_g = 0F;
			field_178722_k.field_78795_f = 0F;
			field_178721_j.field_78795_f = 0F;
			// Slots 0 to 2 pose the main arm and 3 to 5 pose the off arm, which are picked by
			// handedness.
			float[] a = ClassMotion.angles(pose, phase, right, classStyle);
			ModelRenderer main = right ? field_178723_h : field_178724_i;
			ModelRenderer off = right ? field_178724_i : field_178723_h;
			main.field_78795_f = a[0];
			main.field_78796_g = a[1];
			main.field_78808_h = a[2];
			off.field_78795_f = a[3];
			off.field_78796_g = a[4];
			off.field_78808_h = a[5];
			// The outer wear layers copy their base parts so they stay aligned with the posed
			// limbs.
			func_178685_a(field_78116_c, field_178720_f);
			func_178685_a(field_78115_e, field_178730_v);
			func_178685_a(field_178723_h, field_178732_b);
			func_178685_a(field_178724_i, field_178734_a);
			func_178685_a(field_178721_j, field_178731_d);
			func_178685_a(field_178722_k, field_178733_c);
		}
	}

	/** Snapshot of one cast. */
	private static final class Echo {
		final int entity, begin, color;
		final Vec3d at;
		final float yaw, pitch;
		final ResourceLocation skin;
		final boolean slim, right;
		final ClassArt.Profile classStyle;
		final CombatMotion.Pose pose;
		boolean sound;

		Echo(SkillCue cue, AbstractClientPlayer player, int begin) {
			this.classStyle = cue.classes.primary;
			this.entity = cue.entity;
			this.begin = begin;
			this.color = Palette.color(cue.element);
			// Position, facing and skin are captured at cast time, so the ghost stays put even as
			// the player moves.
			this.at = player.func_174791_d();
			this.yaw = player.field_70761_aq;
			this.pitch = player.field_70125_A;
			this.skin = player.func_110306_p();
			this.slim = player.func_175154_l().equals("slim");
			this.right = player.func_184591_cq() == EnumHandSide.RIGHT;
			this.pose = CombatMotion.profile(cue.effect, cue.plane);
		}
	}
}
