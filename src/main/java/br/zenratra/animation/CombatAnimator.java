/*
 * Hooks Forge render events to add combat poses. On the first RenderPlayerEvent.Pre seen for each
 * renderer, it uses reflection to swap an exact vanilla ModelPlayer for AnimatedPlayer and plain
 * ModelBiped armor for AnimatedArmor. For first-person hand events, it reads the player's
 * CombatMotion track from PoseHooks and builds a power and envelope from it. It then cancels the
 * vanilla hand render and draws the item or a bare arm itself, rotated by ClassMotion angles.
 * PoseHooks.clock supplies the shared tick count for tracks, ClassLooks and PhysicalMotion.
 */
package br.zenratra.animation;

import br.zenratra.ClassLooks;
import br.zenratra.VisualSettings;
import br.zenratra.render.RenderState;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerArmorBase;
import net.minecraft.client.renderer.entity.layers.LayerBipedArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumHandSide;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.RenderSpecificHandEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

import org.apache.logging.log4j.LogManager;

/** Animacoes de combate do jogador em terceira e primeira pessoa. */
public final class CombatAnimator {
    /**
     * Weak keys let discarded renderers be garbage-collected. Membership marks a renderer as
     * already handled, whether or not its model was replaced.
     */
    private final Set<RenderPlayer> checked = Collections.newSetFromMap(new WeakHashMap<RenderPlayer, Boolean>());

    public static boolean compatible(final ModelBase model) {
        // Uses exact class equality, so any subclass of ModelPlayer is rejected and left alone.
        return model.getClass() == ModelPlayer.class;
    }

    /** Troca somente ModelPlayer vanilla exato; demais mods permanecem intocados. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void player(final RenderPlayerEvent.Pre event) {
        // add is part of the guard, so each renderer is inspected only once, even if it is
        // incompatible or reflection fails later.
        if (!VisualSettings.combatAnimations || !VisualSettings.enabled || !checked.add(event.getRenderer())) return;
        final RenderPlayer renderer = event.getRenderer();
        final ModelPlayer old = renderer.func_177087_b();
        if (!compatible(old)) return;
        try {
            // Each findField lists a plain name and an SRG name so lookup works in both naming
            // environments. The arm width is read from the old model so the replacement keeps the
            // same skin shape.
            final boolean slim = (Boolean) ReflectionHelper.findField(ModelPlayer.class, "smallArms", "field_178735_y").get(old);
            ReflectionHelper.findField(RenderLivingBase.class, "mainModel", "field_77045_g").set(renderer, new AnimatedPlayer(slim));
            for (final Object layer : (List<?>) ReflectionHelper.findField(RenderLivingBase.class, "layerRenderers",
                    "field_177097_h").get(renderer)) {
                if (layer instanceof LayerBipedArmor) {
                    final Field armor = ReflectionHelper.findField(LayerArmorBase.class, "modelArmor", "field_177186_d");
                    final Field legs = ReflectionHelper.findField(LayerArmorBase.class, "modelLeggings", "field_177189_c");
                    // Only models whose class is exactly ModelBiped are replaced; the outer armor
                    // gets 1F and the leggings 0.5F.
                    if (armor.get(layer).getClass() == ModelBiped.class) armor.set(layer, new AnimatedArmor(1F));
                    if (legs.get(layer).getClass() == ModelBiped.class) legs.set(layer, new AnimatedArmor(0.5F));
                }
            }
        } catch (final ReflectiveOperationException | RuntimeException e) {
            LogManager.getLogger("Eclipse")
                    .warn("Player pose adapter unavailable; native renderer remains usable", e);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void hand(final RenderSpecificHandEvent event) {
        final Minecraft mc = Minecraft.func_71410_x();
        if (event.isCanceled() || !VisualSettings.enabled || !VisualSettings.combatAnimations
                || !VisualSettings.firstPersonAnimations
                || mc.field_71439_g == null || mc.field_71439_g.func_82150_aj() || mc.field_71462_r != null) return;
        // No active track means no combat pose, and vanilla renders the hand.
        final CombatMotion.Track track = PoseHooks.track(mc.field_71439_g);
        if (track == null) return;
        final ItemStack stack = event.getItemStack();
        // Stacks accepted by WeaponMotion.weapon, and items whose registry path is "gauntlets",
        // return early and are left to their own rendering.
        if (WeaponMotion.weapon(stack) || (!stack.func_190926_b()
                && stack.func_77973_b().getRegistryName() != null
                && stack.func_77973_b().getRegistryName().func_110623_a().equals("gauntlets"))) return;
        // A CAST pose with a non-sword item is only animated when ClassLooks reports the class
        // look as active.
        if (track.pose == CombatMotion.Pose.CAST && !(stack.func_77973_b() instanceof ItemSword)
                && !ClassLooks.get(mc.field_71439_g, clock()).active()) return;
        final boolean physical = PhysicalMotion.active(mc.field_71439_g.func_145782_y(), clock());
        // Physical motion uses a fixed power of 0.45 and a full envelope instead of the track's
        // interpolated progress.
        final float power = physical ? 0.45F : track.progress(clock() + event.getPartialTicks());
        final float envelope = physical ? 1F : CombatMotion.envelope(power);
        // Near-rest frames skip the custom draw, leaving the event uncancelled so the normal hand
        // appears.
        if (envelope < 0.01F) return;
        // The hand is on the right when the main hand matches a right-handed player, or when the
        // off hand matches a left-handed one. For example, the main hand of a left-handed player
        // gives right = false and side = -1.
        final boolean right = (event.getHand() == EnumHand.MAIN_HAND)
                == (mc.field_71439_g.func_184591_cq() == EnumHandSide.RIGHT);
        final int side = right ? 1 : -1;
        // Cancelled before drawing so the vanilla hand is not also drawn on top.
        event.setCanceled(true);
        try (RenderState state = new RenderState()) {
            // Paired with func_179121_F in the finally block, so the transform stack stays
            // balanced even if drawing throws.
            GlStateManager.func_179094_E();
            try {
                GlStateManager.func_179137_b(side * 0.56D, -0.52D - event.getEquipProgress() * 0.35D, -0.72D);
                final float[] a = ClassMotion.angles(track.pose, power, right,
                        ClassLooks.get(mc.field_71439_g, clock()).primary);
                // Angles become degrees scaled by the envelope. For example, a[0] = -1.05 with
                // envelope 1 gives (-1.05 + 0.30) * 30 = -22.5 about the X axis.
                GlStateManager.func_179114_b((a[0] + 0.30F) * envelope * 30F, 1F, 0F, 0F);
                GlStateManager.func_179114_b(a[1] * envelope * 38F, 0F, 1F, 0F);
                GlStateManager.func_179114_b(a[2] * envelope * 36F, 0F, 0F, 1F);
                // With an empty stack, the texture from func_110306_p is bound and an arm is drawn
                // through the player's RenderPlayer, shifted and scaled to 0.65.
                if (stack.func_190926_b()) {
                    GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);
                    GlStateManager.func_179098_w();
                    mc.func_110434_K().func_110577_a(mc.field_71439_g.func_110306_p());
                    GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
                    final RenderPlayer player = (RenderPlayer) mc.func_175598_ae().func_78713_a(mc.field_71439_g);
                    GlStateManager.func_179137_b(side * -0.22D, -0.12D, 0.18D);
                    GlStateManager.func_179139_a(0.65D, 0.65D, 0.65D);
                    if (right) player.func_177138_b(mc.field_71439_g);
                    else player.func_177139_c(mc.field_71439_g);
                } else {
                    // The last argument is true for the left hand, matching the left-hand
                    // transform type.
                    mc.func_175597_ag().func_187462_a(mc.field_71439_g, stack, right
                            ? ItemCameraTransforms.TransformType.FIRST_PERSON_RIGHT_HAND
                            : ItemCameraTransforms.TransformType.FIRST_PERSON_LEFT_HAND, !right);
                }
            } finally {
                GlStateManager.func_179121_F();
            }
        }
    }

    /**
     * Single source for the tick value passed to tracks, ClassLooks and PhysicalMotion in this
     * class.
     */
    private static int clock() {
        return PoseHooks.clock();
    }
}
