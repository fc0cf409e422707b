/*
 * Runs the mod in the shared host from WithHost together with its sibling mods' classes. The tests
 * set the siblings' static client state: menu data, tactical state, origin data, HUD settings and
 * weapon services. They then check the resulting particles, sounds, HUD text, bound textures,
 * model poses and renderers. registerSiblings adds a catalogue element for each palette element
 * and a champion renderer once. forget() resets the shared static state after each test so no data
 * leaks into the next.
 */
package br.zenratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.exoapi.ExoServices;
import br.exobosses.Catalog;
import br.exobosses.EntityChampion;
import br.exomod.api.VisualApi;
import br.exomod.client.ExoMenuState;
import br.exomod.client.hud.HudSettings;
import br.exomod.data.ExoData;
import br.exomod.entity.EntityExoFireball;
import br.exomod.skills.SkillDefinition;
import br.exomod.skills.SkillRegistry;
import br.exoorigens.Client;
import br.exoorigens.Lineages;
import br.zenratra.animation.AnimatedPlayer;
import br.zenratra.animation.PoseHooks;
import br.zenratra.audio.LayeredAudio;
import br.zenratra.render.ArcaneOrbRenderer;
import br.zenratra.render.MobItemLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import host.ExampleHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 3, 6, 8, 9, 11, 12, 13 and 16 with the sibling mods present, as the pack runs them. */
public class IntegrationTest extends WithHost {
    @BeforeClass
    public static void registerSiblings() {
        // Gives the sibling catalogue one element for each element the palette knows.
        for (String element : Palette.ELEMENTS) Catalog.elements.add(new Catalog.Element(element));
        // Champions get a living renderer so the last champion test can find the mod's item layer
        // on it. The overridden method just returns null.
        RenderingRegistry.registerEntityRenderingHandler(EntityChampion.class, manager -> new RenderLivingBase<EntityChampion>(manager, new ModelBiped(), 0.5F) {
            @Override protected ResourceLocation func_110775_a(EntityChampion champion) { return null; }
        });
    }

    @After
    public void forget() {
        // Each test that sets these statics relies on this reset. Camera shake goes back on and no
        // weapon services stay installed.
        ExoMenuState.data = null;
        ExoMenuState.tacticalState = new NBTTagCompound();
        Client.data = null;
        HudSettings.cameraShake = true;
        ExoServices.install(null);
    }

    @Test
    public void serverSignalsAreBoundAndTheirCuesDrawn() {
        // With signals at their default the send is accepted, and fogo-coloured motes appear
        // within one tick.
        assertTrue(VisualApi.send("zenratra:skills", Cues.cue(host.player, "arcane_burst", "SHOCKWAVE", "cast")));
        assertFalse(seen(Palette.color("fogo"), 1).isEmpty());
    }

    @Test
    public void cuesQueueUpTo128DrainEightATickOnceEachAndOnlyFromThisDimensionAndRange() {
        List<Integer> casters = new ArrayList<>();
        // 136 cues from distinct entity ids, eight more than the queue of 128 holds.
        for (int i = 0; i < 136; i++) {
            NBTTagCompound cue = Cues.cue(host.player, "arcane_burst", "SHOCKWAVE", "cast");
            cue.func_74768_a("entity", 5000 + i);
            casters.add(5000 + i);
            // accept returns true even for cues past the queue limit; the overflow only shows in
            // what gets drawn.
            assertTrue(CombatPresentation.accept(cue));
        }
        host.tick();
        // One tick drains eight cues, and each drained cue registers a motion for its caster.
        assertEquals(8, PoseHooks.MOTION.size());
        // Sixteen ticks in all drain 16 x 8 = 128, the whole queue. Caster 127 has a motion, and
        // caster 128, the first cue past the limit, has none.
        for (int tick = 1; tick < 17; tick++) host.tick();
        assertTrue(PoseHooks.MOTION.get(casters.get(127), PoseHooks.clock()) != null);
        assertTrue(PoseHooks.MOTION.get(casters.get(128), PoseHooks.clock()) == null);

        NBTTagCompound elsewhere = Cues.cue(host.player, "arcane_burst", "SHOCKWAVE", "cast"), far = Cues.cue(host.player, "arcane_burst", "SHOCKWAVE", "cast");
        elsewhere.func_74768_a("entity", 7001);
        elsewhere.func_74768_a("dimension", 1);
        far.func_74768_a("entity", 7002);
        // Just past the configured distance along x, so the cue is out of range.
        far.func_74780_a("x", host.player.field_70165_t + VisualSettings.distance + 1);
        CombatPresentation.accept(elsewhere);
        CombatPresentation.accept(far);
        host.tick();
        // Neither the cue from the other dimension nor the far one is drawn.
        assertTrue(PoseHooks.MOTION.get(7001, PoseHooks.clock()) == null);
        assertTrue(PoseHooks.MOTION.get(7002, PoseHooks.clock()) == null);

        NBTTagCompound twice = Cues.cue(host.player, "arcane_burst", "SHOCKWAVE", "cast");
        CombatPresentation.accept(twice);
        // The same cast id accepted twice is drawn once. The tick adds exactly 48 particles, the
        // count for a single draw of this cue.
        CombatPresentation.accept(twice);
        long added = host.minecraft.field_71452_i.added;
        host.tick();
        assertEquals(48, host.minecraft.field_71452_i.added - added);
    }

    @Test
    public void resonanceHudShowsTheActivePairAndItsResponseWindowFlashes() throws InterruptedException {
        NBTTagCompound resonance = new NBTTagCompound();
        resonance.func_74778_a("id", "bastion_pair");
        resonance.func_74778_a("name", "Bastiao");
        resonance.func_74757_a("active", true);
        // 30 response ticks show as 1.5s, at 20 ticks per second.
        resonance.func_74768_a("responseTicks", 30);
        resonance.func_74778_a("profile", "fortress");
        ExoMenuState.data = new ExoData();
        ExoMenuState.tacticalState = new NBTTagCompound();
        ExoMenuState.tacticalState.func_74782_a("resonance", resonance);
        ExampleHost.Report report = host.run("");
        assertTrue(report.texts.contains("Bastiao \u2022 ativa | resposta 1.5s"));
        // The report holds exactly one sound, the PARRY_SWORD layer.
        assertEquals(Collections.singletonList("zenratra:" + LayeredAudio.sound("PARRY_SWORD")), report.sounds);
    }

    @Test
    public void entryPointsRefuseMalformedCuesAndMapPresentationIds() {
        NBTTagCompound malformed = Cues.cue(host.player, "arcane_burst", "SHOCKWAVE", "cast");
        // Only apiVersion 1 is accepted.
        malformed.func_74768_a("apiVersion", 2);
        assertFalse(CombatPresentation.accept(malformed));

        NBTTagCompound summon = Cues.cue(host.player, "raise_wisp", "SUMMON_WISP", "cast");
        summon.func_74778_a("visual", "wisp_light");
        double ground = summon.func_74769_h("ty");
        assertTrue(CombatPresentation.accept(summon));
        // With wisp_light still unregistered, 12 summon motes start 0.15 above the cue's ty.
        assertEquals(12, startingAt(ground + 0.15));
        assertTrue(PresentationHooks.registerActive("wisp_light", PresentationHooks.Style.LIGHT));
        // A new cast id, so the resent cue is not dropped as a repeat of the first.
        summon.func_74778_a("cast", UUID.randomUUID().toString());
        assertTrue(CombatPresentation.accept(summon));
        // After wisp_light is registered as LIGHT, the same 12 motes start 2 above ty instead.
        assertEquals(12, startingAt(ground + 2));

        assertTrue(PresentationHooks.registerPassive("ward_sense", PresentationHooks.Style.GUARD));
        // A passive skill whose stat ward_sense is registered as GUARD. Equipping it must make
        // GUARD-coloured motes appear within ten ticks.
        SkillRegistry.skills.put("ward_passive", new SkillDefinition(Collections.singletonMap("ward_sense", 3.0), "SELF", 0, 1));
        ExoMenuState.data = new ExoData();
        ExoMenuState.data.equipped = new String[] {"ward_passive"};
        assertFalse(seen(PresentationHooks.color(PresentationHooks.Style.GUARD), 10).isEmpty());
    }

    /** Summon motes seen after one tick that still sit at the height they started at. */
    private static long startingAt(double height) {
        // Heights are doubles, so they are matched within 1e-6 rather than exactly.
        return seen(Palette.color("fogo"), 1).stream().filter(mote -> Math.abs(mote.field_187127_g - height) < 1e-6).count();
    }

    @Test
    public void classPackagesMakeThatEntitysClassPairActive() {
        // A second player placed in the host's world at 2.5, 64, 0.5, so it has a real entity id
        // and UUID to target.
        AbstractClientPlayer other = new AbstractClientPlayer(host.minecraft.field_71441_e, "slim");
        other.setPosition(2.5, 64, 0.5);
        host.minecraft.field_71441_e.func_72838_d(other);
        NBTTagCompound looks = new NBTTagCompound();
        looks.func_74768_a("apiVersion", 1);
        looks.func_74778_a("presentation", "class_identity");
        looks.func_74768_a("dimension", 0);
        looks.func_74768_a("entity", other.func_145782_y());
        looks.func_74778_a("owner", other.func_110124_au().toString());
        looks.func_74778_a("primary", "duelist");
        // The package goes through the public classes channel. ClassLooks must then give duelist
        // for that entity at the current pose clock.
        assertTrue(VisualApi.send("zenratra:classes", looks));
        assertEquals("duelist", ClassLooks.get(other, PoseHooks.clock()).primary.id);
    }

    @Test
    public void originsAndIdentityGiveRaceAuraLevelPulsePassivesAndAccessories() {
        item("exoorigens", "ring");
        // The lineage fox resolves to this race. Its aura colour is checked below against the
        // third colour of fox's race art.
        Lineages.races.put("fox", new Lineages.Race(2, "beast"));
        SkillRegistry.skills.put("iron_skin", new SkillDefinition(Collections.singletonMap("armor", 2.0), "SELF", 0, 1));
        NBTTagCompound ring = new NBTTagCompound();
        ring.func_74778_a("id", "exoorigens:ring");
        ring.func_74768_a("Count", 1);
        Client.data = new NBTTagCompound();
        Client.data.func_74778_a("lineage", "fox");
        // The ring stack in slot0 should bind the cloth accessory texture.
        Client.data.func_74782_a("slot0", ring);
        ExoMenuState.data = new ExoData();
        ExoMenuState.data.level = 5;
        ExoMenuState.data.equipped = new String[] {"iron_skin"};

        assertFalse(seen(RaceArtLook.get("fox").colors[2], 20).isEmpty());
        assertFalse(seen(Palette.color("terra"), 10).isEmpty());
        assertEquals("zenratra:textures/accessory/cloth.png", host.minecraft.func_110434_K().bound.toString());
        // Raising the level from 5 to 6 is expected to give exactly ten motes of the level-pulse
        // colour over 30 ticks.
        ExoMenuState.data.level = 6;
        assertEquals(10, seen(LevelPulse.color(new CoreMirror.Race(Collections.singleton("beast"), 2), 0), 30).size());
    }

    @Test
    public void castingChampionShowsItsWarningThenItsMeteorAndGetsTheItemLayer() {
        EntityChampion champion = new EntityChampion(host.minecraft.field_71441_e);
        champion.setPosition(4.5, 64, 0.5);
        champion.rank = 2;
        champion.element = 4;
        champion.mark = new BlockPos(6, 64, 3);
        host.minecraft.field_71441_e.func_72838_d(champion);
        host.tick();
        // Vertices drawn in one world pass while the champion is idle, used as the baseline.
        long idle = worldVertices();
        // castKind 0 starts a cast. After five ticks the world pass must draw more vertices than
        // the idle baseline.
        champion.castKind = 0;
        for (int tick = 0; tick < 5; tick++) host.tick();
        assertTrue(worldVertices() > idle);
        // With the cast ended at -1, fogo motes must land within 0.6 of the marked block's centre,
        // x 6.5 and z 3.5.
        champion.castKind = -1;
        boolean atMark = false;
        for (Particle mote : seen(Palette.color("fogo"), 5))
            atMark |= Math.abs(mote.field_187126_f - 6.5) < 0.6 && Math.abs(mote.field_187128_h - 3.5) < 0.6;
        assertTrue(atMark);
        // Reads the list held in that renderer field by reflection and looks for the mod's
        // MobItemLayer.
        List<?> layers = (List<?>) field(RenderLivingBase.class, "field_177097_h", host.minecraft.func_175598_ae().func_78713_a(champion));
        assertTrue(layers.stream().anyMatch(layer -> layer instanceof MobItemLayer));
    }

    /**
     * Counts the vertices the Tessellator gains while RenderWorldLastEvent handlers run for one
     * frame.
     */
    private static long worldVertices() {
        long before = Tessellator.func_178181_a().vertices;
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(1F));
        return Tessellator.func_178181_a().vertices - before;
    }

    @Test
    public void fireballsGetTheOrbRendererAndEmitMotes() {
        EntityExoFireball fireball = new EntityExoFireball(host.minecraft.field_71441_e, "ICEBALL");
        fireball.setPosition(0.5, 65, 3.5);
        host.minecraft.field_71441_e.func_72838_d(fireball);
        // The renderer manager must give the mod's orb renderer for the sibling fireball class.
        assertTrue(host.minecraft.func_175598_ae().func_78713_a(fireball) instanceof ArcaneOrbRenderer);
        assertFalse(seen(0x83dfff, 4).isEmpty());
    }

    @Test
    public void coreModShakePreferenceTurnsTheShakeOff() throws InterruptedException {
        HudSettings.cameraShake = false;
        // With the preference off, the demo meteor leaves roll and pitch at exactly zero. Turned
        // back on, roll becomes positive.
        ExampleHost.Report still = host.run("/zenratra teste meteoro");
        assertEquals(0F, still.roll + still.pitch, 0F);
        HudSettings.cameraShake = true;
        assertTrue(host.run("/zenratra teste meteoro").roll > 0);
    }

    @Test
    public void weaponProfilePosesBothArmsOfTheAnimatedPlayer() {
        ExoServices.Weapons weapons = new ExoServices.Weapons();
        NBTTagCompound heavy = new NBTTagCompound();
        // A profile with motion, the heavy pose and two hands, keyed by the id of the item put in
        // the main hand below.
        heavy.func_74757_a("motion", true);
        heavy.func_74778_a("pose", "heavy");
        heavy.func_74768_a("hands", 2);
        weapons.put("exoarsenal:greatsword", heavy);
        ExoServices.install(weapons);
        host.player.func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(item("exoarsenal", "greatsword")));
        // One tick lets the animator pose the model before the arm angles are read.
        host.tick();
        ModelPlayer model = ((RenderPlayer) Minecraft.func_71410_x().func_175598_ae().func_78713_a(host.player)).func_177087_b();
        assertTrue(model instanceof AnimatedPlayer);
        // Both arm fields carry the heavy two-handed angles, -0.80 and -0.85.
        assertEquals(-0.80F, model.field_178723_h.field_78795_f, 1e-6F);
        assertEquals(-0.85F, model.field_178724_i.field_78795_f, 1e-6F);
    }
}
