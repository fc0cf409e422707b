/*
 * Unit tests for three trackers that turn SkillCue packets into motion: CombatMotion keeps
 * per-entity cast tracks under a 64-track cap, PhysicalMotion holds guard poses for the
 * physical_guard skill, and WeaponMotion tracks gun charge and recoil. Cues are built as NBT
 * compounds and parsed by SkillCue.parse, and each accept call takes the current tick as its
 * clock. PhysicalMotion and WeaponMotion are used through static methods, so PoseHooks and
 * WeaponMotion are cleared before every test.
 */
package br.zenratra.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.zenratra.SkillCue;
import br.zenratra.animation.CombatMotion.Pose;
import br.zenratra.animation.CombatMotion.Track;

import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;

import org.junit.Before;
import org.junit.Test;

/** Rules of the combat, physical guard and weapon motion trackers. */
public class MotionRulesTest {
    @Before
    public void reset() { PoseHooks.clear(); WeaponMotion.clear(); }

    /**
     * Random ids keep every cast in a test distinct unless one is reused on purpose.
     */
    private static String id() { return UUID.randomUUID().toString(); }

    /** Extra key/value pairs are strings, ints or booleans. */
    private static SkillCue cue(String cast, int entity, String phase, Object... pairs) {
        // The base keys are written before the pairs, so a pair can override them; guard relies on
        // this to replace skill strike with physical_guard.
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("apiVersion", 1);
        tag.func_74778_a("cast", cast);
        tag.func_74778_a("skill", "strike");
        tag.func_74778_a("phase", phase);
        tag.func_74768_a("entity", entity);
        // Pairs alternate key and value; any value that is neither Integer nor Boolean is cast to
        // String.
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            if (pairs[i + 1] instanceof Integer) tag.func_74768_a(key, (Integer) pairs[i + 1]);
            else if (pairs[i + 1] instanceof Boolean) tag.func_74757_a(key, (Boolean) pairs[i + 1]);
            else tag.func_74778_a(key, (String) pairs[i + 1]);
        }
        return SkillCue.parse(tag);
    }

    private static SkillCue shot(String cast, int entity, String phase, int castTicks, int elapsed) {
        // weaponShot true marks the cue for WeaponMotion, and castTicks with elapsedTicks set its
        // charge.
        return cue(cast, entity, phase, "weaponShot", true, "castTicks", castTicks, "elapsedTicks", elapsed);
    }

    private static ItemStack stack(String namespace, String path) {
        return new ItemStack(new Item().setRegistryName(new ResourceLocation(namespace, path)));
    }

    /**
     * A living entity holding an exoarsenal pistol in the main hand, which WeaponMotion accepts as
     * a weapon.
     */
    private static EntityLivingBase armed() {
        EntityLivingBase e = new EntityLivingBase(null);
        e.func_184201_a(EntityEquipmentSlot.MAINHAND, stack("exoarsenal", "pistol"));
        return e;
    }

    @Test
    public void cancelAndReleaseEndOnlyTheirCastAndOnlyCancelCloses() {
        CombatMotion m = new CombatMotion();
        String a = id(), b = id(), c = id();
        // The release and cancel of cast b leave a's track alone. A's own release ends its track
        // but leaves the cast open, so its impact is still accepted. Cancelling c closes it, so
        // c's later impact is refused.
        assertTrue(m.accept(cue(a, 1, "prepare"), 0));
        m.accept(cue(b, 1, "release"), 1);
        m.accept(cue(b, 1, "cancel"), 1);
        assertEquals(a, m.get(1, 1).cast);
        m.accept(cue(a, 1, "release"), 2);
        assertNull(m.get(1, 2));
        assertTrue(m.accept(cue(a, 1, "impact"), 3));
        m.accept(cue(c, 2, "prepare"), 3);
        m.accept(cue(c, 2, "cancel"), 4);
        assertNull(m.get(2, 4));
        assertFalse(m.accept(cue(c, 2, "impact"), 5));
    }

    @Test
    public void closedCastStartsNothing() {
        CombatMotion m = new CombatMotion();
        String a = id();
        // A cast phase closes cast a, so no phase of that id starts a track afterwards, even on
        // another entity.
        assertTrue(m.accept(cue(a, 1, "cast"), 0));
        for (String phase : new String[] {"cast", "channel", "ready", "impact", "prepare"})
            assertFalse(phase, m.accept(cue(a, 2, phase), 1));
        assertNull(m.get(2, 1));
    }

    @Test
    public void channelOrReadyForShownCastDoesNotRestart() {
        CombatMotion m = new CombatMotion();
        String a = id();
        m.accept(cue(a, 1, "prepare", "castTicks", 40), 0);
        // Channel and ready for the cast already shown return false and keep begin at 0. A new id
        // on channel starts a fresh track that begins at 7.
        assertFalse(m.accept(cue(a, 1, "channel"), 5));
        assertFalse(m.accept(cue(a, 1, "ready"), 6));
        assertEquals(0, m.get(1, 6).begin);
        assertTrue(m.accept(cue(id(), 1, "channel"), 7));
        assertEquals(7, m.get(1, 7).begin);
    }

    @Test
    public void trackLifeClampsAndProgressSpansIt() {
        // Life is clamped: 0 ticks becomes 4, and 500 becomes 120.
        assertEquals(4, new Track(Pose.CAST, 0, 0, "x").life);
        assertEquals(120, new Track(Pose.CAST, 0, 500, "x").life);
        // With begin 10 and life 20, progress is (tick - 10) / 20 kept within 0..1. Tick 5 gives
        // 0, tick 20 gives 10/20 = 0.5, and tick 40 gives 30/20, clamped to 1.
        Track t = new Track(Pose.CAST, 10, 20, "x");
        assertEquals(0f, t.progress(5), 0f);
        assertEquals(0.5f, t.progress(20), 1e-6f);
        assertEquals(1f, t.progress(40), 0f);
    }

    @Test
    public void sixtyFourTracksEvictOldestOnlyForNewEntities() {
        CombatMotion m = new CombatMotion();
        for (int e = 1; e <= 64; e++) m.accept(cue(id(), e, "prepare", "castTicks", 100), 0);
        // A second cue for entity 5 replaces that entity's track rather than evicting one, so the
        // size stays 64 and entity 1 survives.
        m.accept(cue(id(), 5, "prepare", "castTicks", 100), 0);
        assertEquals(64, m.size());
        assertNotNull(m.get(1, 0));
        // Entity 65 is new, so the oldest track, entity 1's, is evicted.
        m.accept(cue(id(), 65, "prepare", "castTicks", 100), 0);
        assertEquals(64, m.size());
        assertNull(m.get(1, 0));
        assertNotNull(m.get(65, 0));
    }

    @Test
    public void envelopeRampsInAndOut() {
        // Progress below 0, above 1 or NaN gives no motion.
        for (float p : new float[] {-0.5f, 1.5f, Float.NaN}) assertEquals(0f, CombatMotion.envelope(p), 0f);
        // 0.08 and 0.88 both give 0.5, halfway up the ramp in and halfway down the ramp out; 0.5
        // sits on the plateau at 1.
        assertEquals(0.5f, CombatMotion.envelope(0.08f), 1e-5f);
        assertEquals(0.5f, CombatMotion.envelope(0.88f), 1e-5f);
        assertEquals(1f, CombatMotion.envelope(0.5f), 0f);
    }

    @Test
    public void profileMapsEffectsToPoses() {
        // Each row names a pose first and then the effects that map to it.
        String[] rows = {"ARCANE_GUARD SHIELD REFLECT REFRACT", "SWORD_GUARD BLOCK_SWORD PARRY_SWORD COUNTER_GUARD",
            "HAND_GUARD BLOCK_HAND PARRY_HAND", "SHIELD_GUARD BLOCK_SHIELD PARRY_SHIELD", "CUT SLASH",
            "THRUST MARK_CHAIN RACIAL_GUARD_STRIKE", "VERTICAL FISSURE", "CAST METEOR"};
        for (String row : rows) {
            String[] w = row.split(" ");
            for (int i = 1; i < w.length; i++) assertEquals(w[i], Pose.valueOf(w[0]), CombatMotion.profile(w[i], ""));
        }
        // A VERTICAL second argument overrides the CUT pose SLASH gets alone.
        assertEquals(Pose.VERTICAL, CombatMotion.profile("SLASH", "VERTICAL"));
    }

    @Test
    public void anglesMirrorYawAndRollForLeftHands() {
        for (Pose pose : Pose.values()) {
            float[] r = CombatMotion.angles(pose, 0.3f, true), l = CombatMotion.angles(pose, 0.3f, false);
            // In each group of three angles, the left hand keeps the first and negates the other
            // two.
            for (int i = 0; i < 6; i++) assertEquals(pose + " " + i, i % 3 == 0 ? r[i] : -r[i], l[i], 0f);
        }
    }

    private static SkillCue guard(String cast, int entity, String phase, String effect) {
        return cue(cast, entity, phase, "skill", "physical_guard", "effect", effect);
    }

    @Test
    public void onlyPhysicalGuardPrepareHoldsGuardForFortyTicksRemovedOnExpiredRead() {
        // A guard effect under another skill holds nothing.
        PhysicalMotion.accept(cue(id(), 1, "prepare", "skill", "arcane_guard", "effect", "BLOCK_SWORD"), 100);
        assertNull(PhysicalMotion.track(1, 100));
        PhysicalMotion.accept(guard(id(), 1, "prepare", "BLOCK_SWORD"), 100);
        PhysicalMotion.accept(guard(id(), 2, "prepare", "BLOCK_HAND"), 100);
        assertSame(Pose.SWORD_GUARD, PhysicalMotion.track(1, 139).pose);
        assertSame(Pose.HAND_GUARD, PhysicalMotion.track(2, 139).pose);
        // The guard held from tick 100 is present at 139 and gone at 140, a 40-tick hold. That
        // read also removes it, so tick 139 afterwards finds nothing.
        assertNull(PhysicalMotion.track(1, 140));
        assertNull(PhysicalMotion.track(1, 139));
    }

    @Test
    public void cancelOrReleaseDropGuardOfSameCastOnly() {
        String a = id(), b = id();
        PhysicalMotion.accept(guard(a, 1, "prepare", "BLOCK_SWORD"), 0);
        PhysicalMotion.accept(guard(b, 2, "prepare", "BLOCK_HAND"), 0);
        // Cancel and release under other cast ids leave both guards active.
        PhysicalMotion.accept(guard(id(), 1, "cancel", ""), 1);
        PhysicalMotion.accept(guard(id(), 2, "release", ""), 1);
        assertTrue(PhysicalMotion.active(1, 1) && PhysicalMotion.active(2, 1));
        PhysicalMotion.accept(guard(a, 1, "cancel", ""), 2);
        PhysicalMotion.accept(guard(b, 2, "release", ""), 2);
        assertFalse(PhysicalMotion.active(1, 2));
        assertFalse(PhysicalMotion.active(2, 2));
    }

    @Test
    public void weaponOnlyForExoarsenalGuns() {
        // The accepted paths end in pistol, rifle, bow or crossbow, while a suffix after bow, a
        // plural and a sword are refused.
        for (String path : new String[] {"flint_pistol", "long_rifle", "arcane_bow", "runic_crossbow"})
            assertTrue(path, WeaponMotion.weapon(stack("exoarsenal", path)));
        for (String path : new String[] {"arcane_bow_mk2", "runic_crossbows", "sword"})
            assertFalse(path, WeaponMotion.weapon(stack("exoarsenal", path)));
        // The namespace must be exoarsenal, and an item without a registry name is no weapon.
        assertFalse(WeaponMotion.weapon(stack("othermod", "pistol")));
        assertFalse(WeaponMotion.weapon(new ItemStack(new Item())));
    }

    @Test
    public void chargeFollowsItemUseOverFortyTicks() {
        EntityLivingBase e = armed();
        // Item use drives charge over 40 ticks: 20 updates give 20/40 = 0.5, and 50 updates clamp
        // to 1.
        e.func_184598_c(EnumHand.MAIN_HAND);
        for (int i = 0; i < 20; i++) e.func_70071_h_();
        assertEquals(0.5f, WeaponMotion.charge(e), 1e-6f);
        for (int i = 0; i < 30; i++) e.func_70071_h_();
        assertEquals(1f, WeaponMotion.charge(e), 0f);
    }

    private static float chargeAt(int clock, EntityLivingBase e) {
        PoseHooks.tick(clock);
        return WeaponMotion.charge(e);
    }

    @Test
    public void chargeFollowsShotCuesUntilSixtyTicksPastFull() {
        EntityLivingBase e = armed(), plain = armed();
        int id = e.func_145782_y();
        // The cue for plain lacks weaponShot, so plain's charge stays 0.
        WeaponMotion.accept(cue(id(), plain.func_145782_y(), "prepare", "castTicks", 20, "elapsedTicks", 5), 100);
        WeaponMotion.accept(shot(id(), id, "prepare", 20, 5), 100);
        // 5 of 20 cast ticks at clock 100 give 0.25, and at 105 the elapsed count is 10, giving
        // 0.5.
        assertEquals(0.25f, chargeAt(100, e), 1e-6f);
        assertEquals(0f, chargeAt(100, plain), 0f);
        assertEquals(0.5f, chargeAt(105, e), 1e-6f);
        // Full charge comes at 115 and holds through 175, sixty ticks past full. 176 reads 0, and
        // rewinding to 170 still reads 0, so the expired charge is gone.
        assertEquals(1f, chargeAt(175, e), 0f);
        assertEquals(0f, chargeAt(176, e), 0f);
        assertEquals(0f, chargeAt(170, e), 0f);
        // A new channel shot with 10 of 20 ticks restores 0.5 without the clock moving.
        WeaponMotion.accept(shot(id(), id, "channel", 20, 10), 170);
        assertEquals(0.5f, WeaponMotion.charge(e), 1e-6f);
    }

    @Test
    public void castCancelAndReleaseClearCharge() {
        // Each of cast, cancel and release must clear the 0.5 charge that prepare set with 10 of
        // 20 ticks.
        PoseHooks.tick(10);
        for (String phase : new String[] {"cast", "cancel", "release"}) {
            EntityLivingBase e = armed();
            String cast = id();
            WeaponMotion.accept(shot(cast, e.func_145782_y(), "prepare", 20, 10), 10);
            assertEquals(0.5f, WeaponMotion.charge(e), 1e-6f);
            WeaponMotion.accept(shot(cast, e.func_145782_y(), phase, 0, 0), 10);
            assertEquals(phase, 0f, WeaponMotion.charge(e), 0f);
        }
    }

    @Test
    public void recoilLastsSevenTicksFromCastShot() {
        // Only shots in phase cast recoil, so entity 9's prepare gives none.
        WeaponMotion.accept(shot(id(), 7, "cast", 0, 0), 50);
        WeaponMotion.accept(shot(id(), 8, "cast", 0, 0), 50);
        WeaponMotion.accept(shot(id(), 9, "prepare", 0, 0), 50);
        // Recoil from a shot at 50 lasts 7 ticks: at 53.5 it is half, at 56.9 still above zero,
        // and at 57 zero.
        assertEquals(0.5f, WeaponMotion.recoil(7, 53.5f), 1e-6f);
        assertEquals(0f, WeaponMotion.recoil(9, 53.5f), 0f);
        assertTrue(WeaponMotion.recoil(7, 56.9f) > 0f);
        assertEquals(0f, WeaponMotion.recoil(7, 57f), 0f);
        // After the read at 57, the earlier time 53.5 also gives 0, so an expired read drops the
        // recoil.
        assertEquals(0f, WeaponMotion.recoil(7, 53.5f), 0f);
        // A time before the shot gives 0, and that early read already drops entity 8's recoil, so
        // 53.5 reads 0 as well.
        assertEquals(0f, WeaponMotion.recoil(8, 49.5f), 0f);
        assertEquals(0f, WeaponMotion.recoil(8, 53.5f), 0f);
    }
}
