/*
 * Checks, without running the host, three things: the ClassLooks table that ties an entity to a
 * class pair, the PresentationHooks registry that maps ids to styles, and how ClassArt.Pair keeps
 * its secondary class. ClassLooks is static and is cleared before every test. The hook registry is
 * not cleared here, so its registrations carry over between tests in the same JVM.
 */
package br.zenratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.zenratra.PresentationHooks.Style;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;

import org.junit.Before;
import org.junit.Test;

/** Rules of the class-look table, the presentation hook registry and class pairs. */
public class HookRulesTest {
    /**
     * A pair with an empty secondary, stored as the value in the table tests.
     */
    private static final ClassArt.Pair DUELIST = new ClassArt.Pair("duelist", "");

    @Before
    public void reset() { ClassLooks.clear(); }

    /**
     * Builds a well-formed version-1 class_identity package for the entity. The test below spoils
     * one field at a time.
     */
    private static NBTTagCompound look(Entity e, int dimension, String owner) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("apiVersion", 1);
        tag.func_74778_a("presentation", "class_identity");
        tag.func_74768_a("dimension", dimension);
        tag.func_74768_a("entity", e.func_145782_y());
        tag.func_74778_a("owner", owner);
        tag.func_74778_a("primary", "duelist");
        return tag;
    }

    @Test
    public void acceptIgnoresOtherVersionsPresentationsDimensionsAndBadOwners() {
        Entity e = new Entity(null);
        e.field_71093_bK = 3;
        String owner = e.func_110124_au().toString();
        NBTTagCompound v2 = look(e, 3, owner), race = look(e, 3, owner);
        v2.func_74768_a("apiVersion", 2);
        race.func_74778_a("presentation", "race_identity");
        // Each package differs from a good one in one way: version 2, a race presentation,
        // dimension 4 instead of the entity's 3, or an owner that is not a UUID. None of them may
        // add an entry.
        for (NBTTagCompound ignored : new NBTTagCompound[] {v2, race, look(e, 4, owner), look(e, 3, "not-a-uuid")}) {
            ClassLooks.accept(ignored, 0, 3);
            assertEquals(0, ClassLooks.size());
        }
        ClassLooks.accept(look(e, 3, owner), 0, 3);
        // The stored primary is the same instance that ClassArt.get returns.
        assertSame(ClassArt.get("duelist"), ClassLooks.get(e, 0).primary);
    }

    @Test
    public void getNeedsSameDimensionSameOwnerAndAtMostHundredTicks() {
        Entity e = new Entity(null);
        // Stored at tick 10, so the limit is 10 + 100 = 110. Tick 110 is still active and tick 111
        // is not.
        ClassLooks.put(e.func_145782_y(), e.func_110124_au(), 0, 10, DUELIST);
        assertTrue(ClassLooks.get(e, 110).active());
        assertFalse(ClassLooks.get(e, 111).active());
        e.field_71093_bK = 1;
        assertFalse(ClassLooks.get(e, 10).active());
        e.field_71093_bK = 0;
        // Putting the same entity id again under another owner UUID makes the lookup fail its
        // owner check.
        ClassLooks.put(e.func_145782_y(), UUID.randomUUID(), 0, 10, DUELIST);
        assertFalse(ClassLooks.get(e, 10).active());
    }

    @Test
    public void putHoldsSixtyFourEvictingOldestOnlyForNewIds() {
        Entity first = new Entity(null), second = new Entity(null);
        ClassLooks.put(first.func_145782_y(), first.func_110124_au(), 0, 0, DUELIST);
        ClassLooks.put(second.func_145782_y(), second.func_110124_au(), 0, 0, DUELIST);
        // The two real entities plus 62 negative ids fill the table to exactly 64.
        for (int i = 0; i < 62; i++) ClassLooks.put(-1 - i, UUID.randomUUID(), 0, 0, DUELIST);
        // Re-putting an id the table already holds evicts nothing, so first survives and the size
        // stays 64.
        ClassLooks.put(second.func_145782_y(), second.func_110124_au(), 0, 0, DUELIST);
        assertEquals(64, ClassLooks.size());
        assertTrue(ClassLooks.get(first, 0).active());
        // A new distinct id at 64 evicts the oldest entry, first, while second remains.
        ClassLooks.put(-100, UUID.randomUUID(), 0, 0, DUELIST);
        assertEquals(64, ClassLooks.size());
        assertFalse(ClassLooks.get(first, 0).active());
        assertTrue(ClassLooks.get(second, 0).active());
    }

    @Test
    public void registerRefusesBadIdsAndNullStyle() {
        // A 64-character id is the longest accepted; the same id with one more character is
        // refused below.
        StringBuilder longest = new StringBuilder();
        while (longest.length() < 64) longest.append('a');
        assertTrue(PresentationHooks.registerActive("Mod:glow_1", Style.LIGHT));
        assertTrue(PresentationHooks.registerActive(longest.toString(), Style.LIGHT));
        // Refused ids: null, empty, too long, and ids with a hyphen, space or dot. The accepted
        // ids show that mixed case, digits, underscore and a colon pass.
        for (String bad : new String[] {null, "", longest + "a", "bad-id", "bad id", "bad.id"})
            assertFalse(String.valueOf(bad), PresentationHooks.registerActive(bad, Style.LIGHT));
        assertFalse(PresentationHooks.registerActive("no_style", null));
    }

    @Test
    public void mapHoldsHundredTwentyEightButStillReplaces() {
        // 18 stats are built in; no other method of this class registers passives.
        for (int i = 0; i < 110; i++) assertTrue(PresentationHooks.registerPassive("stat_" + i, Style.WIND));
        assertFalse(PresentationHooks.registerPassive("stat_110", Style.WIND));
        // Replacing an existing key is still allowed at the cap, and the new style wins.
        assertTrue(PresentationHooks.registerPassive("stat_0", Style.DARK));
        Map<String, Object> stats = new HashMap<>();
        stats.put("stat_0", 1);
        stats.put("stat_110", 1);
        // stat_110 was never stored, so only stat_0's replacement style, DARK, appears.
        assertEquals(EnumSet.of(Style.DARK), PresentationHooks.passives(stats));
    }

    @Test
    public void passivesCountOnlyPositiveNumbersOfKnownStats() {
        Map<String, Object> stats = new HashMap<>();
        stats.put("crit_chance", 0.5);
        stats.put("armor", 2);
        stats.put("speed", 0);
        stats.put("mana", -1.0);
        stats.put("health", "5");
        stats.put("unknown_stat", 3);
        assertEquals(EnumSet.of(Style.FATAL, Style.GUARD), PresentationHooks.passives(stats));
    }

    @Test
    public void activePrefersRegisteredProfileOverElement() {
        assertTrue(PresentationHooks.registerActive("hook_wisp", Style.GUARD));
        // A registered visual id decides the style. An unregistered one falls back to the cue's
        // element, here trevas giving DARK.
        assertEquals(Style.GUARD, PresentationHooks.active(activeCue("hook_wisp")));
        assertEquals(Style.DARK, PresentationHooks.active(activeCue("hook_unknown")));
    }

    private static SkillCue activeCue(String visual) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("apiVersion", 1);
        tag.func_74778_a("cast", UUID.randomUUID().toString());
        tag.func_74778_a("skill", "wisp");
        tag.func_74778_a("phase", "cast");
        tag.func_74778_a("element", "trevas");
        tag.func_74778_a("visual", visual);
        return SkillCue.parse(tag);
    }

    @Test
    public void pairDropsSecondaryWithoutPrimaryOrWhenSame() {
        // With no primary there is no secondary, and a secondary equal to the primary is dropped
        // too.
        assertNull(new ClassArt.Pair("", "bulwark").secondary);
        assertNull(new ClassArt.Pair("duelist", "duelist").secondary);
        assertSame(ClassArt.get("bulwark"), new ClassArt.Pair("duelist", "bulwark").secondary);
    }
}
