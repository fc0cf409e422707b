/*
 * Pins the pure rules behind cue handling without a host: SkillCue parsing and clamping, CueLedger
 * deduplication, ChannelEffects tracking, CastDetector rises and LevelPulse timing and colour.
 * Each test feeds plain values with explicit tick numbers, so the boundaries (200-tick pruning,
 * five-tick repeats, sixteen channels, twenty-tick pulses) are checked exactly.
 */
package br.zenratra;

import static java.util.Collections.singletonList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.function.Consumer;

import net.minecraft.nbt.NBTTagCompound;

import org.junit.Test;

/** Rules of cue parsing, deduplication, channel tracking, cast detection and level pulses. */
public class CueRulesTest {
    /**
     * A fixed lowercase cast id in the 8-4-4-4-12 hex form, used as the valid baseline the parse
     * tests mutate.
     */
    private static final String CAST = "0f1e2d3c-4b5a-6978-8a9b-acbdcedf0011";

    /**
     * Builds a valid channel cue compound (version 1, 40 cast ticks, six keys), then lets the test
     * change or add keys before parsing.
     */
    private static NBTTagCompound tag(Consumer<NBTTagCompound> change) {
        NBTTagCompound c = new NBTTagCompound();
        c.func_74768_a("apiVersion", 1); c.func_74768_a("castTicks", 40);
        c.func_74778_a("cast", CAST); c.func_74778_a("skill", "fire_bolt");
        c.func_74778_a("phase", "channel"); c.func_74778_a("element", "fogo");
        change.accept(c);
        return c;
    }

    private static SkillCue cue(Consumer<NBTTagCompound> change) { return SkillCue.parse(tag(change)); }
    private static SkillCue num(String key, int value) { return cue(c -> c.func_74768_a(key, value)); }
    private static SkillCue str(String key, String value) { return cue(c -> c.func_74778_a(key, value)); }

    private static SkillCue phase(String phase, int elapsed) {
        return cue(c -> { c.func_74778_a("phase", phase); c.func_74768_a("elapsedTicks", elapsed); });
    }

    /**
     * A channel frame of the baseline cast at the given elapsed tick.
     */
    private static SkillCue frame(int elapsed) { return num("elapsedTicks", elapsed); }

    /**
     * Takes the first tracked entry, which in these tests is the first cast added.
     */
    private static ChannelEffects.Entry first(ChannelEffects effects) { return effects.entries().iterator().next(); }

    @Test
    public void parseRefusesMalformedCompounds() {
        assertNull(SkillCue.parse(null));
        // Only apiVersion 1 is accepted; 0 and 2 are refused.
        assertNull(num("apiVersion", 2));
        assertNull(num("apiVersion", 0));
        // Pads the six-key baseline to exactly 40 keys, which must still parse; the 41st key below
        // tips it into refusal.
        NBTTagCompound full = tag(c -> { for (int i = c.func_186856_d(); i < 40; i++) c.func_74768_a("pad" + i, i); });
        assertNotNull(SkillCue.parse(full));
        full.func_74768_a("pad40", 40);
        assertNull(SkillCue.parse(full));
        // Upper-case hex is accepted, while one character short, one long or a non-hex digit is
        // refused.
        assertNotNull(str("cast", CAST.toUpperCase()));
        for (String cast : new String[] {CAST.substring(1), CAST + "0", "g" + CAST.substring(1)})
            assertNull(cast, str("cast", cast));
        // Skill ids may run to 64 characters; empty, 65 characters, upper case or a hyphen are
        // refused.
        assertNotNull(str("skill", String.format("%064d", 0)));
        for (String skill : new String[] {"", String.format("%065d", 0), "Fire_bolt", "fire-bolt"})
            assertNull(skill, str("skill", skill));
        for (String phase : new String[] {"cast", "impact", "terrain", "prepare", "channel", "ready", "release", "cancel"})
            assertNotNull(phase, str("phase", phase));
        // Only the eight listed phases parse; any other name, such as charge, refuses the whole
        // cue.
        assertNull(str("phase", "charge"));
        for (String k : new String[] {"x", "y", "z", "tx", "ty", "tz", "range", "width", "height", "radius"}) {
            // Each position and size key accepts -3.0E7, and refuses NaN, either infinity or
            // anything beyond plus or minus 3.0E7.
            assertNotNull(k, cue(c -> c.func_74780_a(k, -3.0E7)));
            for (double bad : new double[] {Double.NaN, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, 3.0000001E7, -3.0000001E7})
                assertNull(k + " " + bad, cue(c -> c.func_74780_a(k, bad)));
        }
    }

    @Test
    public void parseClampsFields() {
        assertEquals(0, num("rank", -5).rank); assertEquals(20, num("rank", 25).rank);
        assertEquals(1, num("maxRank", 0).maxRank);
        assertEquals(1, num("stage", 0).stage); assertEquals(20, num("stage", 25).stage);
        // The tag key impactDelay lands in the delay field, clamped to 0 to 100.
        assertEquals(0, num("impactDelay", -1).delay); assertEquals(100, num("impactDelay", 150).delay);
        assertEquals(0, num("duration", -1).duration); assertEquals(200, num("duration", 300).duration);
        assertEquals(32, num("range", 40).range, 0);
        assertEquals(18, num("width", 25).width, 0);
        assertEquals(18, num("height", 25).height, 0);
        assertEquals(12, num("radius", 20).radius, 0);
        for (String k : new String[] {"range", "width", "height", "radius"}) {
            SkillCue s = num(k, -2);
            // All four sizes default to zero when absent and negatives clamp to zero, so the sum
            // is zero only if the one set field clamped.
            assertEquals(k, 0, s.range + s.width + s.height + s.radius, 0);
        }
        assertEquals(0, num("castTicks", -5).castTicks);
        SkillCue longCast = cue(c -> { c.func_74768_a("castTicks", 500); c.func_74768_a("elapsedTicks", 300); });
        // castTicks is capped at 120, and elapsedTicks is then capped at that cap, so 300 also
        // becomes 120.
        assertEquals(120, longCast.castTicks);
        assertEquals(120, longCast.elapsedTicks);
        // With the baseline 40 cast ticks, 90 elapsed clamps to 40 and negatives to 0.
        assertEquals(40, num("elapsedTicks", 90).elapsedTicks); assertEquals(0, num("elapsedTicks", -3).elapsedTicks);
        for (float bad : new float[] {Float.NaN, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, -0.5F})
            assertEquals(0F, cue(c -> c.func_74776_a("weaponCharge", bad)).weaponCharge, 0F);
        assertEquals(1F, cue(c -> c.func_74776_a("weaponCharge", 1.5F)).weaponCharge, 0F);
        // An element outside the accepted set, such as lava, falls back to vigor, while gelo is
        // kept.
        assertEquals("vigor", str("element", "lava").element);
        assertEquals("gelo", str("element", "gelo").element);
    }

    @Test
    public void keyCarriesElapsedTicksOnlyForChannelAndReady() {
        // Channel and ready keys end in the elapsed tick so each frame is its own key; prepare
        // ignores it.
        assertEquals(CAST + ":channel:7", phase("channel", 7).key());
        assertEquals(CAST + ":ready:7", phase("ready", 7).key());
        assertEquals(CAST + ":prepare", phase("prepare", 7).key());
    }

    @Test
    public void strengthGrowsWithStageAndRankCappedAtOne() {
        // Rank 10 of 20 gives strength 0.58, and stage 20 alone reaches the cap of 1.
        assertEquals(0.58F, cue(c -> { c.func_74768_a("rank", 10); c.func_74768_a("maxRank", 20); }).strength(), 1e-6F);
        assertEquals(1F, num("stage", 20).strength(), 0F);
    }

    @Test
    public void ledgerRefusesDuplicatesButRepeatsReadyAndChannelAfterFiveTicks() {
        CueLedger ledger = new CueLedger();
        SkillCue impact = phase("impact", 0);
        assertTrue(ledger.accept(impact, 0));
        // A duplicate impact is refused even 150 ticks later, while its entry is still remembered.
        assertFalse(ledger.accept(impact, 150));
        for (String phase : new String[] {"ready", "channel"}) {
            SkillCue step = phase(phase, 5);
            // Accepted at tick 10, the same ready or channel key is refused at 14, accepted again
            // at 15 (five ticks on) and refused at 16 since the repeat resets the wait.
            assertTrue(ledger.accept(step, 10));
            assertFalse(phase, ledger.accept(step, 14));
            assertTrue(phase, ledger.accept(step, 15));
            assertFalse(phase, ledger.accept(step, 16));
        }
    }

    @Test
    public void ledgerPrunesEntriesOlderThan200Ticks() {
        CueLedger ledger = new CueLedger();
        SkillCue impact = phase("impact", 0);
        assertTrue(ledger.accept(impact, 0));
        // At exactly 200 ticks the entry is still held; only at 201 is it pruned and the cue
        // accepted anew.
        assertFalse(ledger.accept(impact, 200));
        assertTrue(ledger.accept(impact, 201));
    }

    @Test
    public void terminalPhasesCloseAndRemoveTheCast() {
        for (String phase : new String[] {"cast", "release", "cancel"}) {
            ChannelEffects effects = new ChannelEffects();
            assertTrue(effects.update(frame(0), 0));
            // A terminal phase is accepted and removes the live cast at once.
            assertTrue(phase, effects.update(phase(phase, 0), 1));
            assertEquals(phase, 0, effects.size());
            // A late frame of a closed cast must not reopen it.
            assertFalse(phase, effects.update(frame(2), 2));
        }
    }

    @Test
    public void closedCastsForgottenAfter200Ticks() {
        ChannelEffects effects = new ChannelEffects();
        effects.update(phase("cancel", 0), 0);
        assertFalse(effects.update(frame(0), 200));
        // The closed cast is still remembered at 200 ticks, so its frame is refused; at 201 it is
        // forgotten and the frame starts a new entry.
        assertTrue(effects.update(frame(0), 201));
    }

    @Test
    public void channelWithoutCastTicksRefused() {
        ChannelEffects effects = new ChannelEffects();
        // A channel needs a positive cast length; with 0 it is refused and nothing is tracked.
        assertFalse(effects.update(num("castTicks", 0), 0));
        assertEquals(0, effects.size());
    }

    @Test
    public void atMostSixteenLiveChannelsWhileExistingOnesRefresh() {
        ChannelEffects effects = new ChannelEffects();
        assertTrue(effects.update(frame(0), 0));
        for (int i = 1; i <= 16; i++)
            assertEquals(i < 16, effects.update(str("cast", String.format("%08d-0000-0000-0000-000000000000", i)), 0));
        assertEquals(16, effects.size());
        // Frames of a cast already tracked are still taken when full, moving the first entry to
        // elapsed 4.
        assertTrue(effects.update(frame(4), 1));
        assertEquals(4, first(effects).cue.elapsedTicks);
    }

    @Test
    public void olderFrameDoesNotMoveEntryBack() {
        ChannelEffects effects = new ChannelEffects();
        effects.update(frame(10), 10);
        // A stale frame (elapsed 5 at tick 12) is accepted but leaves elapsed 10 and the start at
        // tick 0, which is tick 10 minus 10 elapsed.
        assertTrue(effects.update(frame(5), 12));
        assertEquals(10, first(effects).cue.elapsedTicks);
        assertEquals(0, first(effects).start);
    }

    @Test
    public void channelsExpireWhenSilentOrPastFullLength() {
        ChannelEffects effects = new ChannelEffects();
        effects.update(frame(0), 0);
        // The entry stays through tick 35 with no further frames and is dropped at 36.
        effects.expire(35);
        assertEquals(1, effects.size());
        effects.expire(36);
        assertEquals(0, effects.size());
        effects.update(num("castTicks", 10), 100);
        // Refreshing seen by hand keeps silence from ending this 10-tick cast, started at tick
        // 100, so only the length limit drops it: kept at 180, gone at 181.
        first(effects).seen = 180;
        effects.expire(180);
        assertEquals(1, effects.size());
        effects.expire(181);
        assertEquals(0, effects.size());
    }

    @Test
    public void progressClampsToUnitRange() {
        ChannelEffects effects = new ChannelEffects();
        effects.update(frame(10), 10);
        // The entry starts at tick 0 with 40 cast ticks, so tick 20 gives 20 / 40 = 0.5; tick -10
        // clamps to 0, and tick 100 (2.5) clamps to 1.
        assertEquals(0.5, first(effects).progress(20), 1e-9);
        assertEquals(0, first(effects).progress(-10), 0);
        assertEquals(1, first(effects).progress(100), 0);
    }

    @Test
    public void detectorPrimesOnFirstUpdateAndAfterClear() {
        CastDetector detector = new CastDetector();
        // The first update only records a baseline and reports nothing, however high the count.
        assertTrue(detector.update(singletonMap("a", 10)).isEmpty());
        detector.clear();
        // After clear the next update primes again, so the jump to 50 is not a rise; 50 to 60 then
        // is.
        assertTrue(detector.update(singletonMap("a", 50)).isEmpty());
        assertEquals(singletonList("a"), detector.update(singletonMap("a", 60)));
    }

    @Test
    public void detectorReportsRisesAboveTwoCountingNewKeysFromZero() {
        CastDetector detector = new CastDetector();
        detector.update(singletonMap("a", 5));
        // A rise of 2 (5 to 7) is not reported; a rise of 3 (7 to 10) is.
        assertTrue(detector.update(singletonMap("a", 7)).isEmpty());
        assertEquals(singletonList("a"), detector.update(singletonMap("a", 10)));
        // Keys first seen count from zero, so b at 2 stays quiet while c at 3 is reported.
        assertTrue(detector.update(singletonMap("b", 2)).isEmpty());
        assertEquals(singletonList("c"), detector.update(singletonMap("c", 3)));
    }

    @Test
    public void firstLevelNeverPulsesAndRisesPulseAtMostEvery20Ticks() {
        LevelPulse pulse = new LevelPulse();
        // The first level seen only sets the baseline and never pulses.
        assertFalse(pulse.update(5, 0));
        assertTrue(pulse.update(6, 1));
        // Level 7 at tick 20 comes 19 ticks after the pulse at tick 1, so it is held back, yet it
        // still becomes the baseline; at tick 21 the same 7 is no rise, while 8 pulses.
        assertFalse(pulse.update(7, 20));
        assertFalse(pulse.update(7, 21));
        assertTrue(pulse.update(8, 21));
    }

    @Test
    public void levelBelowOneResetsBaseline() {
        LevelPulse pulse = new LevelPulse();
        pulse.update(5, 0);
        // A level below one pulses nothing and clears the baseline, so 9 is treated as a first
        // level and only 10 pulses.
        assertFalse(pulse.update(0, 50));
        assertFalse(pulse.update(9, 100));
        assertTrue(pulse.update(10, 200));
    }

    @Test
    public void colorKeepsRaceColorOnlyForElementalTags() {
        for (String tag : new String[] {"light", "dark", "nature", "fire", "water", "air"}) {
            CoreMirror.Race race = new CoreMirror.Race(Collections.singleton(tag), 1);
            // Races with an elemental tag keep their own colour whatever the second argument.
            assertEquals(tag, race.color, LevelPulse.color(race, 0));
        }
        CoreMirror.Race plain = new CoreMirror.Race(Collections.singleton("undead"), 1);
        // Other races, and a null race, get fixed colours chosen by the second argument instead.
        assertEquals(0xAC5BD0, LevelPulse.color(plain, -3));
        assertEquals(0xFFE2A0, LevelPulse.color(plain, 2));
        assertEquals(0xBCD9E6, LevelPulse.color(null, 0));
    }
}
