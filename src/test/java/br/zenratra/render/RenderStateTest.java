/*
 * Checks RenderScope and RenderState against the GL state they save and restore. snapshot gathers
 * every tracked flag, integer, float, colour component, per-unit texture binding and enable flag,
 * and the two lightmap coordinates into one list, so two equal snapshots mean nothing moved.
 * prepare sets one of two distinct starting states, and scribble changes everything inside a
 * scope. The tests compare snapshots before, inside and after a scope, including after a draw that
 * throws and after a second close.
 */
package br.zenratra.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.junit.Test;

/** RenderScope/RenderState put every piece of GL state back, once, even after a failed draw. */
public class RenderStateTest {
    /**
     * Capability flags that both snapshot and prepare walk.
     */
    private static final int[] CAPS = {3042, 2896, 2929, 3008, 2884, 32826, 2977, 2903};
    /**
     * The three texture units whose binding and enable flag are saved.
     */
    private static final int[] UNITS = {33984, 33985, 33986};

    /** Every piece of state the scope saves, read without changing any of it. */
    private static List<Object> snapshot() {
        List<Object> s = new ArrayList<>();
        for (int cap : CAPS) s.add(GL11.glIsEnabled(cap));
        s.add(GL11.glGetBoolean(2930));
        for (int name : new int[] {32969, 32968, 32971, 32970, 2932, 3009, 2885, 34016, 2976, 2979}) s.add(GL11.glGetInteger(name));
        s.add(GL11.glGetFloat(3010));
        s.add(GL11.glGetFloat(2849));
        FloatBuffer color = BufferUtils.createFloatBuffer(16);
        GL11.glGetFloat(2816, color);
        for (int i = 0; i < 4; i++) s.add(color.get(i));
        // The active unit is read first and put back after the loop; otherwise the last unit
        // selected would stay active, and taking the snapshot would change the state it reports.
        int active = GL11.glGetInteger(34016);
        for (int unit : UNITS) {
            GL11.glActiveTexture(unit);
            s.add(GL11.glGetInteger(32873));
            s.add(GL11.glIsEnabled(3553));
        }
        GL11.glActiveTexture(active);
        // The lightmap coordinates come from OpenGlHelper's static fields, not from a GL query.
        s.add(OpenGlHelper.lastBrightnessX);
        s.add(OpenGlHelper.lastBrightnessY);
        return s;
    }

    /** A distinctive starting state; on flips every flag and picks other values. */
    private static void prepare(boolean on, GlStateManager.CullFace face) {
        for (int cap : CAPS) if (on) GL11.glEnable(cap); else GL11.glDisable(cap);
        for (int unit : UNITS) {
            GlStateManager.func_179138_g(unit);
            // Bindings differ per unit and between the two states, because on subtracts 33900 and
            // off subtracts 33800.
            GlStateManager.func_179144_i(unit - (on ? 33900 : 33800));
            // On enables texturing on the first and third units, while off enables it only on the
            // second, so the two states differ on every unit.
            if (on == (unit != 33985)) GlStateManager.func_179098_w(); else GlStateManager.func_179090_x();
        }
        GlStateManager.func_179132_a(on);
        GlStateManager.func_179120_a(on ? 774 : 1, on ? 768 : 0, on ? 0 : 1, on ? 1 : 0);
        GlStateManager.func_179143_c(on ? GL11.GL_LEQUAL : GL11.GL_LESS);
        GlStateManager.func_179092_a(on ? 516 : 518, on ? 0.1F : 0.4F);
        GlStateManager.func_187407_a(face);
        GlStateManager.func_179131_c(0.25F, on ? 0.5F : 0.75F, 0.125F, on ? 0.625F : 1F);
        GL11.glLineWidth(on ? 3F : 2F);
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, on ? 61F : 17F, on ? 183F : 99F);
        GlStateManager.func_179128_n(on ? 5889 : 5888);
        // The active unit is chosen last because the loop leaves the third unit active.
        GlStateManager.func_179138_g(on ? 33985 : 33984);
    }

    /** What a draw does inside the scope: changes everything again. */
    private static void scribble() {
        // Flags are toggled from their current value, so the result differs from either starting
        // state.
        for (int cap : CAPS) if (GL11.glIsEnabled(cap)) GL11.glDisable(cap); else GL11.glEnable(cap);
        for (int unit : UNITS) {
            GlStateManager.func_179138_g(unit);
            GlStateManager.func_179144_i(7);
            GlStateManager.func_179098_w();
        }
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179120_a(0, 0, 0, 0);
        GlStateManager.func_179143_c(GL11.GL_ALWAYS);
        GlStateManager.func_179092_a(512, 0.9F);
        GlStateManager.func_187407_a(GlStateManager.CullFace.FRONT_AND_BACK);
        GlStateManager.func_179131_c(0F, 0F, 0F, 0F);
        GL11.glLineWidth(9F);
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 1F, 2F);
        GlStateManager.func_179128_n(5890);
    }

    @Test
    public void snapshotChangesNothing() {
        prepare(true, GlStateManager.CullFace.FRONT);
        List<Object> before = snapshot();
        // Constructing a RenderState on its own must change nothing.
        new RenderState();
        assertEquals(before, snapshot());
    }

    @Test
    public void scopeSetsTheEffectState() {
        prepare(true, GlStateManager.CullFace.FRONT);
        GlStateManager.func_179084_k();
        for (int unit : UNITS) {
            GlStateManager.func_179138_g(unit);
            GlStateManager.func_179098_w();
        }
        try (RenderScope scope = new RenderScope()) {
            List<Object> s = snapshot();
            // Indexes follow snapshot's order: 0 to 7 are the capability flags, 8 is the boolean
            // query, 9 to 18 are the integer queries, and 25 to 30 alternate binding and enable
            // flag per unit.
            assertEquals(Arrays.<Object>asList(true, false, false), Arrays.asList(s.get(0), s.get(1), s.get(4)));
            assertEquals(Arrays.<Object>asList(false, 770, 771, 1, 0), s.subList(8, 13));
            // Index 16 is the same query snapshot uses to save the active unit, so the scope
            // selects the first listed unit.
            assertEquals(33984, s.get(16));
            // Texturing is off on all three units inside the scope, although each unit was enabled
            // just before it.
            assertEquals(Arrays.<Object>asList(false, false, false), Arrays.asList(s.get(26), s.get(28), s.get(30)));
            // Indexes 31 and 32 are the lightmap coordinates, which the scope sets to 240 and 240.
            assertEquals(Arrays.<Object>asList(240F, 240F), s.subList(31, 33));
        }
    }

    @Test
    public void closeRestoresEveryPieceOfState() {
        Object[][] starts = {{true, GlStateManager.CullFace.FRONT}, {false, GlStateManager.CullFace.FRONT_AND_BACK}, {false, GlStateManager.CullFace.BACK}};
        // Three starting states cover both flag settings and three cull faces, so the restore is
        // checked from each.
        for (Object[] start : starts) {
            prepare((Boolean) start[0], (GlStateManager.CullFace) start[1]);
            List<Object> before = snapshot();
            try (RenderScope scope = new RenderScope()) {
                scribble();
                // The draw must really change the state; otherwise the restore check after the
                // scope would prove nothing.
                assertNotEquals(before, snapshot());
            }
            assertEquals(Arrays.toString(start), before, snapshot());
        }
    }

    @Test
    public void throwingDrawStillRestoresStateAndMatrixDepth() {
        prepare(false, GlStateManager.CullFace.BACK);
        GlStateManager.func_179094_E();
        List<Object> before = snapshot();
        // The draw's inner call is undone in its own finally before the exception leaves the
        // block, and the scope still closes on the way out.
        try (RenderScope scope = new RenderScope()) {
            GlStateManager.func_179094_E();
            try {
                scribble();
                GlStateManager.func_179128_n(5888);
                throw new IllegalStateException("draw failed");
            } finally {
                GlStateManager.func_179121_F();
            }
        } catch (IllegalStateException expected) {
            assertEquals("draw failed", expected.getMessage());
        }
        // Even after the throw, every saved piece matches the snapshot taken before the scope.
        assertEquals(before, snapshot());
        // The integer query 2979 must still read 2, the depth the test name refers to, so neither
        // the failed draw nor the restore changes it.
        assertEquals(2, GL11.glGetInteger(2979));
    }

    @Test
    public void secondCloseRestoresNothing() {
        prepare(true, GlStateManager.CullFace.FRONT);
        RenderScope scope = new RenderScope();
        // The first close restores the state. The state is then changed again, and the second
        // close must leave it as it is.
        scope.close();
        prepare(false, GlStateManager.CullFace.FRONT_AND_BACK);
        List<Object> later = snapshot();
        scope.close();
        assertEquals(later, snapshot());
    }
}
