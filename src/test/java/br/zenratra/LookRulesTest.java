/*
 * Tests the pure look rules without the host: how ItemGlow reads a stack's tags and how GearLook
 * reads the armour slots and skins. It also covers how ShotLook parses pipe-separated payloads,
 * palette colours and tag precedence, resonance names, IdentityLook, race colours and the per-tick
 * VisualBudget. Items are built from a registry id and a tag of listed key-value pairs, so each
 * case changes only the id or a single tag.
 */
package br.zenratra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static net.minecraft.inventory.EntityEquipmentSlot.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

import org.junit.Test;

/** Pure look rules: item and gear glow, shots, palette, styles, identity and race colours. */
public class LookRulesTest {
    /**
     * kv alternates keys and values. Integer, Boolean and String values become tags of those
     * types. Anything else, null included, becomes an empty compound; that is how the ench tag is
     * given.
     */
    private static ItemStack stack(String id, Object... kv) {
        ItemStack s = new ItemStack(new Item().setRegistryName(new ResourceLocation(id)));
        NBTTagCompound tag = new NBTTagCompound();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof Integer) tag.func_74768_a(k, (Integer) v);
            else if (v instanceof Boolean) tag.func_74757_a(k, (Boolean) v);
            else if (v instanceof String) tag.func_74778_a(k, (String) v);
            else tag.func_74782_a(k, new NBTTagCompound());
        }
        s.setTagCompound(tag);
        return s;
    }

    private static ItemGlow glow(String id, Object... kv) { return ItemGlow.read(stack(id, kv)); }

    private static Set<String> tags(String... t) { return new HashSet<>(Arrays.asList(t)); }

    @Test
    public void tierAndElementTagsCountOnlyForOriginAndKnownArsenalItems() {
        // The same tags on four items. Only the exoorigens item and the known exoarsenal katana
        // keep tier, element and secondary. The unknown spoon and the minecraft item fall back to
        // tier 0 and arcano.
        Object[] kv = {"tier", 2, "element", "fogo", "secondary", "gelo"};
        for (String id : "exoorigens:relic exoarsenal:katana exoarsenal:spoon minecraft:katana".split(" ")) {
            ItemGlow g = glow(id, kv);
            boolean tagged = !id.endsWith("spoon") && !id.startsWith("minecraft");
            assertEquals(id, Arrays.<Object>asList(tagged ? 2 : 0, tagged ? "fogo" : "arcano", Palette.color(tagged ? "gelo" : "arcano"), id.equals("exoarsenal:katana")),
                Arrays.<Object>asList(g.tier, g.element, g.secondary, g.arsenal));
            // In every case the main colour is the palette colour of the resolved element.
            assertEquals(Palette.color(g.element), g.color);
        }
        // An element the palette does not know falls back to arcano, even on an item whose tags
        // count.
        assertEquals("arcano", glow("exoorigens:relic", "tier", 1, "element", "plasma").element);
    }

    @Test
    public void tierClampsToZeroThroughThree() {
        // 7 clamps down to 3 and -2 up to 0.
        assertEquals(3, glow("exoorigens:relic", "tier", 7).tier);
        assertEquals(0, glow("exoarsenal:katana", "tier", -2).tier);
    }

    @Test
    public void glowNeedsEnchantOriginTierOrArsenalRollOrTier() {
        // Any item with ench glows. An origin item needs a tier, and rolled alone is not enough.
        // An arsenal item glows with rolled or a tier, but only if its path is known, so the spoon
        // stays dark.
        assertTrue(glow("minecraft:stick", "ench", null).active);
        assertFalse(glow("exoorigens:relic").active);
        assertTrue(glow("exoorigens:relic", "tier", 1).active);
        assertFalse(glow("exoorigens:relic", "rolled", true).active);
        assertFalse(glow("exoarsenal:katana").active);
        assertTrue(glow("exoarsenal:katana", "rolled", true).active);
        assertTrue(glow("exoarsenal:katana", "tier", 1).active);
        assertFalse(glow("exoarsenal:spoon", "rolled", true, "tier", 1).active);
    }

    @Test
    public void kindFollowsPathThenSwordClass() {
        // Parts of the path decide the kind, such as rifle or pistol. A katana matches none and is
        // other, unless the item is an ItemSword, which makes it blade.
        for (String c : "long_rifle rifle,flint_pistol pistol,war_axe axe,dark_sabre sabre,noble_rapier rapier,katana other".split(","))
            assertEquals(c.split(" ")[1], glow("exoarsenal:" + c.split(" ")[0]).kind);
        assertEquals("blade", ItemGlow.read(new ItemStack(new ItemSword().setRegistryName(new ResourceLocation("exoarsenal:katana")))).kind);
    }

    @Test
    public void styleWrapsBySixteenAndCoverageByFour() {
        // Style wraps modulo 16 and coverage modulo 4, negatives included: style 17 gives 1 and -1
        // gives 15; coverage 5 gives 1 and -1 gives 3.
        ItemGlow up = glow("exoarsenal:katana", "style", 17, "coverage", 5), down = glow("exoarsenal:katana", "style", -1, "coverage", -1);
        assertEquals(Arrays.asList(1, 1, 15, 3), Arrays.asList(up.style, up.coverage, down.style, down.coverage));
    }

    @Test
    public void armorAndKnownPaths() {
        // Armour is known by a fixed name or by a family prefix followed by an underscore. elo_x
        // passes, but bare elo is not armour.
        for (String p : "eyepatch inferno_chestplate elo_x medieval_x noble_x shadow_x plate_x raider_x lamellar_x warden_x".split(" "))
            assertTrue(p, GearLook.armor(p) && GearLook.known(p));
        assertFalse(GearLook.armor("katana"));
        assertFalse(GearLook.armor("elo"));
        // Weapon paths are known without being armour, while plain sword is not known.
        for (String p : "katana runic_crossbow flint_pistol long_rifle longsword warhammer colossal_axe".split(" "))
            assertTrue(p, GearLook.known(p));
        assertFalse(GearLook.known("sword"));
    }

    @Test
    public void gearReadsOnlyArsenalArmorFromTheFourSlots() {
        EntityLivingBase worn = new EntityLivingBase(null);
        // Each of the four armour slots holds an arsenal piece. The boots with only rolled have
        // tier 0 but still glow, which makes the whole look active.
        worn.func_184201_a(HEAD, stack("exoarsenal:raider_helm", "tier", 1));
        worn.func_184201_a(CHEST, stack("exoarsenal:plate_chest", "tier", 2));
        worn.func_184201_a(LEGS, stack("exoarsenal:elo_legs", "tier", 3));
        worn.func_184201_a(FEET, stack("exoarsenal:warden_boots", "rolled", true));
        GearLook look = GearLook.read(worn);
        assertEquals(Arrays.asList(1, 2, 3, 0), Arrays.asList(look.head.tier, look.chest.tier, look.legs.tier, look.feet.tier));
        assertTrue(look.feet.active && look.active);

        EntityLivingBase other = new EntityLivingBase(null);
        // Three cases are ignored: the wrong namespace, a weapon path in the chest slot, and
        // armour held in the main hand. So the slots read as the shared none() value.
        other.func_184201_a(HEAD, stack("exoorigens:raider_helm", "tier", 1));
        other.func_184201_a(CHEST, stack("exoarsenal:katana", "tier", 2));
        other.func_184201_a(MAINHAND, stack("exoarsenal:raider_helm", "tier", 3));
        look = GearLook.read(other);
        assertSame(ItemGlow.none(), look.head);
        assertSame(ItemGlow.none(), look.chest);
        assertFalse(look.active);
    }

    @Test
    public void skinIsFixedPieceOrFamilyTimesFourPlusCoverage() {
        // Fixed pieces ignore coverage, as eyepatch 32 with coverage 2 shows. A family piece gives
        // family x 4 plus wrapped coverage: raider with -1 gives 5 x 4 + 3 = 23, and warden with 5
        // gives 7 x 4 + 1 = 29. An unknown family counts as 0, so coverage 2 gives 2.
        assertEquals(32, GearLook.skin(stack("exoarsenal:eyepatch", "coverage", 2)));
        assertEquals(36, GearLook.skin(stack("exoarsenal:inferno_chestplate")));
        assertEquals(23, GearLook.skin(stack("exoarsenal:raider_boots", "coverage", -1)));
        assertEquals(29, GearLook.skin(stack("exoarsenal:warden_boots", "coverage", 5)));
        assertEquals(2, GearLook.skin(stack("exoarsenal:odd_boots", "coverage", 2)));
    }

    @Test
    public void shotParsesSixFieldsWithClamps() {
        // Length 9 clamps to 4 and bore 0 to 1. Mechanism wraps by four: -1 gives 3 here and 6
        // gives 2 below. A last field of 1 sets the rifle flag.
        ShotLook high = ShotLook.parse("ARSENAL|fogo|9|0|-1|1");
        assertTrue(high.arsenal && high.rifle);
        assertEquals("fogo", high.element);
        assertEquals(Arrays.asList(4, 1, 3), Arrays.asList(high.length, high.bore, high.mechanism));
        ShotLook mid = ShotLook.parse("ARSENAL|gelo|2|3|6|0");
        assertFalse(mid.rifle);
        assertEquals(Arrays.asList(2, 3, 2), Arrays.asList(mid.length, mid.bore, mid.mechanism));
    }

    @Test
    public void badShotPayloadGivesDefaultLook() {
        // Six inputs give the same default look: null, five fields, seven fields, a non-number, an
        // unknown element, or a kind other than ARSENAL.
        for (String bad : new String[] {null, "ARSENAL|fogo|2|2|1", "ARSENAL|fogo|2|2|1|1|x", "ARSENAL|fogo|x|2|1|1",
                "ARSENAL|plasma|2|2|1|1", "SHOT|fogo|2|2|1|1"}) {
            ShotLook s = ShotLook.parse(bad);
            assertEquals(Arrays.asList(false, "arcano", 1, 1, 0, false, 0xFC46D8),
                Arrays.<Object>asList(s.arsenal, s.element, s.length, s.bore, s.mechanism, s.rifle, s.color));
        }
    }

    @Test
    public void shotColourFollowsPaletteOrder() {
        String[] names = "vigor luz trevas terra fogo gelo agua vento raio natureza arcano fortuna".split(" ");
        int[] colors = {0xF5B845, 0xFFF04F, 0xAF32ED, 0xC69343, 0xFF5426, 0x52CEFF, 0x237FED, 0x39EDCA, 0xFFC52A, 0x42EF64, 0xFC46D8, 0xFFBE43};
        // Each element name must give the colour at the same index in the list above.
        for (int i = 0; i < names.length; i++) assertEquals(names[i], colors[i], ShotLook.parse("ARSENAL|" + names[i] + "|1|1|0|0").color);
    }

    @Test
    public void paletteValidityUnknownColourAndTagPrecedence() {
        assertTrue(Palette.valid("natureza"));
        assertFalse(Palette.valid("plasma"));
        assertEquals(0xDCC2A0, Palette.color("plasma"));
        // An unknown element and vigor share the same colour.
        assertEquals(0xDCC2A0, Palette.color("vigor"));
        // Tag and element pairs in precedence order. Each adjacent pair of tags checks that the
        // earlier one wins, for example dark with light gives trevas.
        String[] order = "dark trevas light luz lightning raio fire fogo frost gelo water agua earth terra air vento nature natureza arcane arcano fortune fortuna".split(" ");
        for (int i = 0; i + 2 < order.length; i += 2) assertEquals(order[i + 1], Palette.tagElement(tags(order[i], order[i + 2])));
        // A tag with no element, such as brave, is skipped; on its own it gives vigor.
        assertEquals("fortuna", Palette.tagElement(tags("fortune", "brave")));
        assertEquals("vigor", Palette.tagElement(tags("brave")));
    }

    @Test
    public void resonanceResolvesIgnoringCaseAndLocale() {
        assertSame(ResonanceStyle.STORM, ResonanceStyle.resolve("sToRm"));
        assertNull(ResonanceStyle.resolve(null));
        assertNull(ResonanceStyle.resolve("tempest"));
        Locale saved = Locale.getDefault();
        try {
            // Under tr-TR, locale-sensitive case mapping of the letter i differs. resolve must
            // still match adaptive, and the finally block restores the JVM default for later
            // tests.
            Locale.setDefault(new Locale("tr", "TR"));
            assertSame(ResonanceStyle.ADAPTIVE, ResonanceStyle.resolve("adaptive"));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void identityActiveWithAnyTagPassiveOrTitle() {
        // The look is inactive only with no tags, no positive passive count and no title; -2
        // passives count as none.
        assertFalse(new IdentityLook(tags(), -2, false).active);
        assertTrue(new IdentityLook(tags("brave"), 0, false).active);
        assertTrue(new IdentityLook(tags(), 1, false).active);
        assertTrue(new IdentityLook(tags(), 0, true).active);
    }

    @Test
    public void identityElementFromTagsThenRoleTagsInOrder() {
        // Each case is tag, tag and expected element. An element tag beats role tags, role tags
        // then decide in the order shown, and brave with bold falls to vigor.
        for (String t : ("fire sombrio fogo,sombrio devoto trevas,devoto erudito luz,sacerdote arcano luz,arcano defensor arcano,"
                + "erudito defensor arcano,defensor agil terra,agil fortuna vento,fortuna brave fortuna,brave bold vigor").split(",")) {
            String[] c = t.split(" ");
            IdentityLook look = new IdentityLook(tags(c[0], c[1]), 0, false);
            assertEquals(t, c[2], look.element);
            assertEquals(Palette.color(c[2]), look.color);
        }
    }

    @Test
    public void passivesClampAndColoursPadTruncateAndCopy() {
        // The passive count clamps down to 6.
        assertEquals(6, new IdentityLook(tags(), 9, false).passives);
        int fire = Palette.color("fogo");
        // The colour list is sized by the passive count. One colour given for three passives is
        // padded with the element colour, and three given for two are cut to two.
        IdentityLook padded = new IdentityLook(tags("fire"), 3, false, new int[] {7});
        assertArrayEquals(new int[] {7, fire, fire}, padded.passiveColors());
        assertArrayEquals(new int[] {7, 8}, new IdentityLook(tags(), 2, false, new int[] {7, 8, 9}).passiveColors());
        // passiveColors returns a fresh copy, so writing to it leaves the stored colours
        // unchanged.
        padded.passiveColors()[0] = 1;
        assertEquals(7, padded.passiveColors()[0]);
    }

    @Test
    public void raceColourOrderAndTierClamp() {
        // With a known race id the race art colour wins over the tags.
        assertEquals(RaceArtLook.get("fox").colors[2], new CoreMirror.Race(tags("light", "dark"), 2, "fox").color);
        String[] sets = {"light dark water", "light water", "dark water", "water nature", "nature fire", "fire air", "air", "brave"};
        int[] colors = {0xC99AFF, 0xFFE5A0, 0x8451D9, 0x65CAED, 0x8DE6A4, 0xFF845D, 0xAAE6EF, 0xB8D7EB};
        // Without a known race the tag set picks the colour by precedence, and a set of only brave
        // gets the last colour.
        for (int i = 0; i < sets.length; i++) assertEquals(sets[i], colors[i], new CoreMirror.Race(tags(sets[i].split(" ")), 2, "nobody").color);
        // Tier clamps to 1 through 6: 0 gives 1, 4 stays 4, and 9 gives 6.
        assertEquals(Arrays.asList(1, 4, 6), Arrays.asList(new CoreMirror.Race(tags(), 0).tier, new CoreMirror.Race(tags(), 4).tier, new CoreMirror.Race(tags(), 9).tier));
    }

    @Test
    public void budgetSpendsTickTokensBelowTheLiveCap() {
        // 2 tokens per tick and a live cap of 5. Before begin() there are no tokens. allow(5)
        // fails at the cap, allow(4) and allow(0) spend both tokens, and the next allow(0) fails
        // until begin() refills.
        VisualBudget budget = new VisualBudget(2, 5);
        assertFalse(budget.allow(0));
        budget.begin();
        assertEquals(Arrays.asList(false, true, true, false), Arrays.asList(budget.allow(5), budget.allow(4), budget.allow(0), budget.allow(0)));
        budget.begin();
        assertTrue(budget.allow(0));
    }
}
