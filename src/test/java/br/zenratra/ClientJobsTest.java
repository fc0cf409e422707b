package br.zenratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import br.zenratra.animation.AnimatedArmor;
import br.zenratra.animation.AnimatedPlayer;
import br.zenratra.audio.LayeredAudio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerArmorBase;
import net.minecraft.client.renderer.entity.layers.LayerBipedArmor;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.event.RenderSpecificHandEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

import org.junit.Test;

/** Jobs 7, 8, 14, 15 and 17: hands, the player model, item models, sprites and the reset. */
public class ClientJobsTest extends WithHost {
    /**
     * Builds a one-item stack carrying a single int NBT tag, such as the ench or style values the
     * renderers look for.
     */
    private static ItemStack stack(Item item, String key, int value) {
        ItemStack stack = new ItemStack(item);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a(key, value);
        stack.setTagCompound(tag);
        return stack;
    }

    /**
     * Posts a main-hand render event for the stack and returns it so callers can see whether a
     * handler canceled the vanilla hand.
     */
    private static RenderSpecificHandEvent hand(ItemStack stack) {
        RenderSpecificHandEvent event = new RenderSpecificHandEvent(EnumHand.MAIN_HAND, 1F, 0F, 0F, stack);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    /**
     * Counts the vertices a draw adds by diffing the shared tessellator's running total before and
     * after, so earlier draws don't matter.
     */
    private static long vertices(Runnable draw) {
        long before = Tessellator.func_178181_a().vertices;
        draw.run();
        return Tessellator.func_178181_a().vertices - before;
    }

    @Test
    public void enchantedItemGlowsInTheHandWithoutTakingIt() {
        Item charm = item("minecraft", "stick");
        // A plain stick must draw nothing extra in the hand.
        assertEquals(0, vertices(() -> hand(new ItemStack(charm))));
        RenderSpecificHandEvent[] glowing = new RenderSpecificHandEvent[1];
        // The array lets the lambda hand the event back out for the cancel check.
        assertTrue(vertices(() -> glowing[0] = hand(stack(charm, "ench", 1))) > 0);
        // The glow draws alongside the vanilla hand, so the event must stay uncanceled.
        assertFalse(glowing[0].isCanceled());
    }

    @Test
    public void combatCastPosesTheFirstPersonArmInsteadOfTheVanillaHand() {
        assertTrue(CombatPresentation.accept(Cues.cue(host.player, "blade_dance", "SLASH", "cast")));
        host.tick();
        // After one tick of a combat cast the vanilla hand is canceled and the player's own skin
        // is bound, so the posed arm is drawn instead.
        assertTrue(hand(ItemStack.field_190927_a).isCanceled());
        assertEquals(host.player.func_110306_p(), host.minecraft.func_110434_K().bound);
    }

    @Test
    public void chargingWeaponShowsTheBarMotesAndTakesTheHand() {
        ItemStack pistol = new ItemStack(item("exoarsenal", "flint_pistol"));
        host.player.func_184201_a(EntityEquipmentSlot.MAINHAND, pistol);
        // A prepare cue flagged weaponShot with castTicks 20 starts the charge; 11 ticks later the
        // HUD must read half charged.
        NBTTagCompound charge = Cues.cue(host.player, "aimed_shot", "SHOT", "prepare");
        charge.func_74757_a("weaponShot", true);
        charge.func_74768_a("castTicks", 20);
        assertTrue(CombatPresentation.accept(charge));
        for (int tick = 0; tick < 11; tick++) host.tick();
        assertTrue(host.minecraft.field_71466_p.drawn.contains("Carregando 50%"));
        // The charge also spawns vanilla END_ROD particles alongside the mod's own motes.
        assertTrue(host.minecraft.field_71441_e.particles.contains(EnumParticleTypes.END_ROD));
        int rendered = host.minecraft.func_175597_ag().rendered.size();
        assertTrue(hand(pistol).isCanceled());
        // The mod cancels the vanilla hand but renders the pistol itself, as the next entry the
        // item renderer records.
        assertEquals(pistol, host.minecraft.func_175597_ag().rendered.get(rendered));
    }

    @Test
    public void strongSwordSlashLeavesAnEchoOfTheCasterThatSoundsAfterItsDelay() throws InterruptedException {
        NBTTagCompound slash = Cues.cue(host.player, "blade_dance", "SLASH", "cast");
        slash.func_74757_a("sword", true);
        // Stage 2 with the sword flag marks a strong slash, the case that leaves an echo.
        slash.func_74768_a("stage", 2);
        assertTrue(CombatPresentation.accept(slash));
        // The echo's sound plays on its delay, so it only shows up across the 20 ticks of run.
        assertTrue(host.run("").sounds.contains("zenratra:" + LayeredAudio.sound("BLADE_ECHO")));
        // Clearing the bound texture proves the next world-last pass rebinds the player skin to
        // draw the echo.
        host.minecraft.func_110434_K().bound = null;
        long withEcho = vertices(() -> MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(0F)));
        assertEquals(host.player.func_110306_p(), host.minecraft.func_110434_K().bound);
        // Six ticks on, the echo's 25-tick life is over while the slash's own arc still draws.
        assertTrue(withEcho > vertices(() -> MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(6F))));
    }

    @Test
    public void playerAndArmorModelsAreSwappedAndTakeTheCombatPose() {
        // A chestplate is worn so the armor layer has a body model to check against the player
        // pose.
        host.player.func_184201_a(EntityEquipmentSlot.CHEST, new ItemStack(item("minecraft", "iron_chestplate")));
        assertTrue(CombatPresentation.accept(Cues.cue(host.player, "blade_dance", "SLASH", "cast")));
        host.tick();
        // Rendering once is what swaps the renderer's player model and armor layer models in.
        host.minecraft.func_175598_ae().render(host.player, 0, 0, 0, 1F);
        RenderPlayer renderer = (RenderPlayer) host.minecraft.func_175598_ae().func_78713_a(host.player);
        ModelPlayer model = renderer.func_177087_b();
        assertTrue(model instanceof AnimatedPlayer);
        LayerBipedArmor armor = null;
        // The layer list is private to RenderLivingBase, so it is read by reflection to find the
        // biped armor layer.
        for (Object layer : (List<?>) field(RenderLivingBase.class, "field_177097_h", renderer)) if (layer instanceof LayerBipedArmor) armor = (LayerBipedArmor) layer;
        ModelBiped chest = (ModelBiped) field(LayerArmorBase.class, "field_177186_d", armor);
        assertTrue(chest instanceof AnimatedArmor);
        // Both armor models of the layer, field_177186_d and field_177189_c, must be replaced.
        assertTrue(field(LayerArmorBase.class, "field_177189_c", armor) instanceof AnimatedArmor);
        // The pose must actually move the part field_178723_h, or the equality checks below would
        // pass trivially at zero.
        assertNotEquals(0F, model.field_178723_h.field_78795_f, 1e-3F);
        assertEquals(model.field_178723_h.field_78795_f, chest.field_178723_h.field_78795_f, 1e-6F);
        // The armor part and field_178732_b must carry the same field_78795_f angle as
        // field_178723_h, so armor and overlay follow the body exactly.
        assertEquals(model.field_178723_h.field_78795_f, model.field_178732_b.field_78795_f, 1e-6F);
    }

    @Test
    public void ringAmuletAndBraceletModelsFollowTheStyleUnlessTheArsenalModLoaded() {
        Item ring = item("exoorigens", "ring"), amulet = item("exoorigens", "amulet"), bracelet = item("exoorigens", "bracelet");
        MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
        // Eight amulet variants are registered, styles 0 to 7.
        assertEquals(8, ModelBakery.variants.get(amulet).size());
        assertEquals("zenratra:ring_3#inventory", ModelLoader.meshes.get(ring).func_178113_a(stack(ring, "style", 3)).toString());
        // Style 12 lands on 7, the last variant, so the test expects out-of-range styles to be
        // capped, not wrapped.
        assertEquals("zenratra:bracelet_7#inventory", ModelLoader.meshes.get(bracelet).func_178113_a(stack(bracelet, "style", 12)).toString());
        // A stack with no style tag falls back to variant 0.
        assertEquals("zenratra:amulet_0#inventory", ModelLoader.meshes.get(amulet).func_178113_a(new ItemStack(amulet)).toString());

        ModelLoader.meshes.clear();
        // Marking exoarsenal loaded must stop the mod from registering these meshes; the finally
        // block unmarks it so other tests see the normal case.
        Loader.loaded.add("exoarsenal");
        try {
            MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
            assertTrue(ModelLoader.meshes.isEmpty());
        } finally {
            Loader.loaded.remove("exoarsenal");
        }
    }

    @Test
    public void motesUseTheStitchedSpritesAndAReloadClearsThem() {
        assertTrue(CombatPresentation.accept(Cues.cue(host.player, "arcane_burst", "SHOCKWAVE", "cast")));
        host.tick();
        List<Particle> live = new ArrayList<>(host.minecraft.field_71452_i.particles);
        assertFalse(live.isEmpty());
        for (Particle mote : live) {
            // Every live mote uses the stitched shard sprite on particle layer 1.
            assertEquals("zenratra:particles/shard", mote.sprite.getIconName());
            assertEquals(1, mote.func_70537_b());
        }
        // A new stitch replaces the atlas sprites, so the motes holding the old ones must be gone.
        host.stitch();
        for (Particle mote : live) assertFalse(mote.func_187113_k());
    }

    @Test
    public void disconnectAndWorldChangeClearAllPerWorldState() {
        for (Runnable leave : new Runnable[] {
                () -> MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent()), host::join}) {
            assertTrue(CombatPresentation.accept(Cues.cue(host.player, "wind_leap", "LEAP", "cast")));
            host.tick();
            long added = host.minecraft.field_71452_i.added;
            host.tick();
            // Before leaving, a live cast keeps spawning particles from tick to tick and drawing
            // in the world-last pass.
            assertTrue(host.minecraft.field_71452_i.added > added);
            assertTrue(vertices(() -> MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(1F))) > 0);

            leave.run();
            // One tick after leaving lets the reset settle; the counter is then compared across
            // the next tick.
            host.tick();
            added = host.minecraft.field_71452_i.added;
            host.tick();
            assertEquals(added, host.minecraft.field_71452_i.added);
            // With per-world state cleared, nothing spawns and the world-last pass draws no
            // vertices.
            assertEquals(0, vertices(() -> MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(1F))));
        }
    }
}
