/*
 * Draws a client player's cosmetic effects on top of the player model: equipment armor, class
 * visuals, a race aura, identity runes, held-item glows and up to six accessories, in that order.
 * Each stage reads its data from the shared ClientVisual engine. Armor and accessories are drawn
 * whatever the Minecraft field check says, while the stages between are skipped when it trips. A
 * race with art data goes to RacialEffects, and one without falls back to renderDetails, which
 * picks shapes from the race's tags and tier. Every glow stage runs in its own RenderScope, so GL
 * state it changes is restored before the next stage.
 */
package br.zenratra.render;

import br.zenratra.ClientVisual;
import br.zenratra.CoreMirror;
import br.zenratra.IdentityLook;
import br.zenratra.ItemGlow;
import br.zenratra.VisualSettings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHandSide;

public final class RaceLayer implements LayerRenderer<AbstractClientPlayer> {
    private final RenderPlayer renderer;
    private final ClientVisual engine;
    /**
     * One AccessoryModel per layer is reused for every accessory slot and every frame.
     */
    private final AccessoryModel accessoryModel = new AccessoryModel();

    public RaceLayer(RenderPlayer renderer, ClientVisual engine) {
        this.renderer = renderer;
        this.engine = engine;
    }

    @Override
    public void func_177141_a(AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTicks, float age, float head, float headPitch, float scale) {
        // Only the global toggle and the two player checks stop the whole layer; each later stage
        // has its own gates.
        if (!VisualSettings.enabled || player.func_82150_aj() || player.func_175149_v()) {
            return;
        }
        ModelPlayer model = renderer.func_177087_b();
        // Armor comes before any Minecraft field check, so it still renders when that field is
        // set.
        EquipmentLayer.armor(model, player, engine.equipment(player), age, scale);
        if (Minecraft.func_71410_x().field_71462_r == null) {
            ClassLayer.draw(model, player, age, scale);
        }
        CoreMirror.Race race = engine.race(player);
        // An aura needs the auras toggle, a known race and at least one tag. The fallback details
        // are anchored to the model part field_78115_e at the layer's scale.
        if (Minecraft.func_71410_x().field_71462_r == null && VisualSettings.auras && race != null && !race.tags.isEmpty()) {
            if (race.art != null) {
                RacialEffects.draw(model, race, age);
            } else {
                try (RenderScope scope = new RenderScope()) {
                    RenderScope.glow();
                    GlStateManager.func_179094_E();
                    try {
                        model.field_78115_e.func_78794_c(scale);
                        renderDetails(race, age);
                    } finally {
                        GlStateManager.func_179121_F();
                    }
                }
            }
        }
        if (Minecraft.func_71410_x().field_71462_r == null) {
            IdentityLook identity = engine.identity(player);
            // Identity effects need at least one passive or a title. passiveGlyphs runs whenever
            // that holds, even for a titled player with zero passives.
            if (VisualSettings.identityEffects && (identity.passives > 0 || identity.titled)) {
                try (RenderScope scope = new RenderScope()) {
                    RenderScope.glow();
                    GlStateManager.func_179094_E();
                    try {
                        model.field_78115_e.func_78794_c(scale);
                        GlStateManager.func_179137_b(0.0, 0.35, 0.25);
                        GlStateManager.func_179114_b(90.0F, 1.0F, 0.0F, 0.0F);
                        if (identity.passives > 0) {
                            // The rune radius grows 0.025 per passive: 2 passives give 0.27 + 0.05
                            // = 0.32.
                            Geometry.rune(0.27 + identity.passives * 0.025, 0.01, identity.color, 0.19F, identity.color);
                        }
                        Geometry.passiveGlyphs(identity.passiveColors(), age);
                        if (identity.titled) {
                            Geometry.ring(0.48, 0.015, 0.025, 0xFFD98B, 0.22F, 32);
                        }
                    } finally {
                        GlStateManager.func_179121_F();
                    }
                }
            }
            if (VisualSettings.itemGlows) {
                for (int i = 0; i < 2; i++) {
                    ItemGlow glow = engine.glow(player, i);
                    if (!glow.active) {
                        continue;
                    }
                    // This is the same slot-to-side mapping as the mob layer: slot 0 follows the
                    // player's own hand side.
                    boolean rightHand = (i == 0) == (player.func_184591_cq() == EnumHandSide.RIGHT);
                    try (RenderScope scope = new RenderScope()) {
                        RenderScope.glow();
                        // For arsenal glows, EquipmentLayer.weapon does the positioning and
                        // receives the slot index. Other glows are drawn at a fixed offset and 0.8
                        // scale from the chosen arm.
                        if (glow.arsenal) {
                            EquipmentLayer.weapon(model, player, i, glow, age, scale);
                        } else {
                            GlStateManager.func_179094_E();
                            try {
                                (rightHand ? model.field_178723_h : model.field_178724_i).func_78794_c(scale);
                                GlStateManager.func_179137_b(0.0, 0.62, 0.0);
                                GlStateManager.func_179139_a(0.8, 0.8, 0.8);
                                Geometry.hand(glow, age);
                            } finally {
                                GlStateManager.func_179121_F();
                            }
                        }
                    }
                }
            }
        }
        if (VisualSettings.accessories) {
            // Six slots are checked, and empty stacks and slots the engine hides are skipped. Each
            // drawn accessory gets a bare RenderState, which restores GL state per slot without
            // the effect setup that a RenderScope would apply.
            for (int i = 0; i < 6; i++) {
                ItemStack stack = engine.accessory(player, i);
                if (stack.func_190926_b() || engine.accessoryHidden(player, i)) {
                    continue;
                }
                try (RenderState state = new RenderState()) {
                    accessoryModel.render(model, player, stack, i, age, limbSwingAmount, scale);
                }
            }
        }
    }

    /**
     * Draws the tag-driven race details relative to whatever transform the caller set, and changes
     * no blend state itself. The layer anchors it to the body part inside a glow scope first. The
     * mechanical and dark branches are independent, so a race with both tags gets both.
     */
    public static void renderDetails(CoreMirror.Race race, float age) {
        if (race.tags.contains("mechanical")) {
            GlStateManager.func_179094_E();
            try {
                GlStateManager.func_179137_b(0.0, 0.27, -0.205);
                GlStateManager.func_179114_b(90.0F, 1.0F, 0.0F, 0.0F);
                // pulse swings between 0.9 and 1.1 with age, so the core ring radius ranges from
                // about 0.0585 to 0.0715, and is 0.065 at age 0.
                double pulse = 1.0 + Math.sin(age * 0.14) * 0.1;
                // Colour priority is fire, then lightning, then arcane, then a default, so a race
                // tagged with both fire and lightning gets the fire colour.
                int color = race.tags.contains("fire") ? 0xFFAD55 : race.tags.contains("lightning") ? 0x77DAFF : race.tags.contains("arcane") ? 0xC69AFF : 0x8AFFDF;
                Geometry.ring(0.065 * pulse, 0.022, 0.0, color, 0.85F, 24);
                Geometry.rune(0.075 * pulse, 0.006, color, 0.65F, color);
                if (race.tier >= 3) {
                    Geometry.ring(0.095, 0.008, 0.008, color, 0.4F, 32);
                }
                if (race.tags.contains("lightning")) {
                    // The spin is applied inside the core's own save, so it turns only the
                    // lightning rune drawn after it.
                    GlStateManager.func_179114_b(age * 2.0F, 0.0F, 1.0F, 0.0F);
                    Geometry.rune(0.12, 0.01, color, 0.35F, color);
                }
            } finally {
                GlStateManager.func_179121_F();
            }
            if (race.tags.contains("fire")) {
                // side takes only -1 and 1, which mirrors the ember column to both sides.
                for (int side = -1; side <= 1; side += 2) {
                    GlStateManager.func_179094_E();
                    try {
                        GlStateManager.func_179137_b(side * 0.15, -0.07, 0.25);
                        GlStateManager.func_179114_b(90.0F, 1.0F, 0.0F, 0.0F);
                        for (int ember = 0; ember < 3; ember++) {
                            // The three embers are a third of a cycle apart. At age 40, ember 0
                            // has rise (1.0 + 0) % 1 = 0.0 and ember 1 has 0.333. As rise grows,
                            // the ring moves along and widens while its alpha falls toward 0.
                            double rise = (age * 0.025 + ember / 3.0) % 1.0;
                            GlStateManager.func_179094_E();
                            try {
                                GlStateManager.func_179137_b(Math.sin(age * 0.02 + ember) * 0.02, 0.0, -rise * 0.32);
                                Geometry.ring(0.02 + rise * 0.07, 0.013, 0.0, 0xDCE6EB, (float) ((1.0 - rise) * 0.3), 16);
                            } finally {
                                GlStateManager.func_179121_F();
                            }
                        }
                    } finally {
                        GlStateManager.func_179121_F();
                    }
                }
            }
        }
        if (race.tags.contains("dark")) {
            GlStateManager.func_179094_E();
            try {
                GlStateManager.func_179137_b(0.0, 0.33, -0.18);
                GlStateManager.func_179114_b(90.0F, 1.0F, 0.0F, 0.0F);
                // Colour priority here is fire, then water, then light, then a default.
                int color = race.tags.contains("fire") ? 0xED805C : race.tags.contains("water") ? 0x80BEE8 : race.tags.contains("light") ? 0xD8B7FF : 0xA479E6;
                // The radius grows 0.025 per tier, so tier 2 gives 0.06 + 0.05 = 0.11.
                Geometry.rune(0.06 + race.tier * 0.025, 0.009, color, 0.35F, color);
                if (race.tier >= 3) {
                    Geometry.ring(0.16, 0.008, 0.0, color, 0.25F, 24);
                }
                if (race.tier >= 4) {
                    Geometry.rune(0.21, 0.006, color, 0.2F, 0xD8BEFFL);
                }
            } finally {
                GlStateManager.func_179121_F();
            }
        }
    }

    @Override
    public boolean func_177142_b() {
        return false;
    }
}
