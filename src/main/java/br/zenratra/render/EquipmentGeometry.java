/*
 * Draws flat glowing marks for one worn armor piece or held weapon in the current local space.
 * Each mark is a coloured shape: a bar between two points or a four-point rhombus. armor and
 * weapon each begin one quad batch, add shapes chosen by slot or weapon kind, and draw once at the
 * end, so every shape goes into the same buffer between begin and draw. Alpha comes from pulse,
 * which ties it to the glow tier and a sine of time, while handAura hands off to Geometry.ring,
 * which runs its own batches.
 */
package br.zenratra.render;

import br.zenratra.ItemGlow;
import br.zenratra.VisualSettings;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

public final class EquipmentGeometry {
    /**
     * Unpacks a 0xRRGGBB int into 0 to 1 floats, e.g. 0xFF8000 gives 1.0, about 0.502 and 0.0;
     * bits above 24 are masked off and alpha passes through unchanged.
     */
    private static void v(BufferBuilder buffer, double x, double y, double z, int rgb, float a) {
        buffer.func_181662_b(x, y, z).func_181666_a(((rgb >> 16) & 255) / 255.0F,((rgb >> 8) & 255) / 255.0F,(rgb & 255) / 255.0F,a).func_181675_d();
    }

    /**
     * Emits one quad around the segment from (x1,y1) to (x2,y2) at depth z, pushed out by width on
     * each side, so the bar is 2*width thick.
     */
    private static void strip(BufferBuilder b, double x1, double y1, double x2, double y2, double z, double width, int rgb, float a) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double len = Math.sqrt(dx * dx + dy * dy);
        // Near-zero segments add nothing, which keeps the division by len finite and the vertex
        // count a multiple of four.
        if (len < 0.00001D) return;
        // The offset is the direction turned 90 degrees and scaled: from (0,0) to (0.1,0) with
        // width 0.01 gives nx 0 and ny 0.01, so corners sit at y ±0.01.
        double nx = -dy / len * width;
        double ny = dx / len * width;
        v(b, x1 + nx, y1 + ny, z, rgb, a);
        v(b, x2 + nx, y2 + ny, z, rgb, a);
        v(b, x2 - nx, y2 - ny, z, rgb, a);
        v(b, x1 - nx, y1 - ny, z, rgb, a);
    }

    /**
     * Corners are left, y-hh, right, y+hh around (x,y), so hw and hh are half extents.
     */
    private static void diamond(BufferBuilder b, double x, double y, double z, double hw, double hh, int rgb, float a) {
        v(b, x - hw, y, z, rgb, a);
        v(b, x, y - hh, z, rgb, a);
        v(b, x + hw, y, z, rgb, a);
        v(b, x, y + hh, z, rgb, a);
    }

    /**
     * Tier adds 0.12 to a 0.42 base, then a sine swings it between 76% and 100% of that; style
     * shifts the phase. Tier 2 gives base 0.66 and a range of about 0.50 to 0.66.
     */
    private static float pulse(ItemGlow glow, float time) {
        float base = 0.42F + glow.tier * 0.12F;
        return base * (float)(0.88D + Math.sin(time * 0.065D + glow.style) * 0.12D);
    }

    public static void armor(ItemGlow glow, int slot, float time, boolean eye) {
        // Inactive glows return before the batch is begun, so nothing is submitted.
        if (!glow.active) return;
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder b = tess.func_178180_c();
        // Quad batch (OpenGL mode 7) with position and colour per vertex; every shape below adds
        // whole groups of four vertices.
        b.func_181668_a(7, DefaultVertexFormats.field_181706_f);
        float brightness = pulse(glow, time);
        int c = glow.color;
        int c2 = glow.secondary;
        // Projeção é criada no item equipado, não por partícula flutuando atrás do modelo.
        if (slot == 0) { // capacete
            // Coverage 2 or above drops the front detail but still draws the side lines below.
            if (glow.coverage < 2) {
                // Fechadura frontal com detalhe conforme o elemento.
                diamond(b, 0.000D, -0.470D, -0.323D, 0.035D, 0.025D, c, brightness * 0.70F);
                // element is compared with equals, so it must be non-null whenever coverage is
                // below 2.
                if (glow.element.equals("raio")) {
                    strip(b, 0.000D, -0.530D, -0.045D, -0.490D, -0.324D, 0.007D, c, brightness);
                    strip(b, -0.045D, -0.490D, 0.025D, -0.440D, -0.324D, 0.007D, c, brightness);
                } else if (glow.element.equals("fogo")) {
                    strip(b, -0.050D, -0.470D, -0.080D, -0.530D, -0.323D, 0.009D, c, brightness);
                    strip(b, 0.050D, -0.470D, 0.080D, -0.530D, -0.323D, 0.009D, c, brightness);
                } else if (!VisualSettings.lightweightProfile && glow.tier >= 2) {
                    // The extra halo only appears when element matched neither branch; its depth
                    // differs slightly from the base diamond so the two do not share a plane.
                    diamond(b, 0, -0.470D, -0.324D, 0.055D, 0.040D, c2, brightness * 0.30F);
                }
            }
            // Linhas laterais nas bordas do capacete.
            strip(b, -0.270D, -0.460D, -0.160D, -0.490D, -0.318D, 0.008D, c2, brightness * 0.50F);
            strip(b, 0.160D, -0.490D, 0.270D, -0.460D, -0.318D, 0.008D, c2, brightness * 0.50F);
        } else if (slot == 1 && glow.coverage < 2) {
            // Núcleo no peitoral com linhas simétricas dos dois lados.
            diamond(b, 0,0.26D,-0.19D,0.063D,0.095D,c,brightness*0.22F);
            diamond(b, 0,0.26D,-0.192D,0.025D,0.043D,0xFFFFFF,brightness*0.70F);
            // s takes -1 then 1, mirroring every strip across x = 0.
            for (int s = -1; s <= 1; s += 2) {
                strip(b, s*0.200D,0.17D,s*0.100D,0.27D,-0.19D,0.009D,c,brightness);
                strip(b, s*0.100D,0.27D,s*0.150D,0.42D,-0.19D,0.007D,c2,brightness*0.60F);
                strip(b, s*0.150D,0.53D,s*0.050D,0.56D,-0.19D,0.008D,c,brightness*0.5F);
            }
        } else if (slot == 2&&glow.coverage<3) {
            // Braçadeiras ficam à frente, sobre o braço.
            strip(b, -0.080D,0.12D,0.060D,0.15D,-0.19D,0.008D,c,brightness);
            strip(b, 0.060D,0.15D,0.060D,0.27D,-0.19D,0.006D,c2,brightness*0.70F);
            diamond(b, 0,0.61D,-0.19D,0.025D,0.018D,c,brightness*0.65F);
        } else if (slot == 3&&glow.coverage<2) {
            // Leg marks sit at depth -0.16 rather than the -0.19 used by chest, arms and boots.
            strip(b, -0.075D,0.14D,0.060D,0.17D,-0.16D,0.006D,c2,brightness*.8F);
            strip(b, 0.060D,0.17D,0.060D,0.35D,-0.16D,0.006D,c,brightness*.8F);
            diamond(b, 0,0.36D,-0.16D,0.028D,0.020D,c,brightness*0.60F);
        } else if (slot == 4) {
            // Botas: linhas na parte baixa da perna.
            strip(b, -0.085D,0.62D,0.070D,0.62D,-0.19D,0.008D,c,brightness);
            strip(b, 0.070D,0.62D,0.070D,0.69D,-0.19D,0.008D,c2,brightness*.8F);
        }
        // Runs even when no slot branch matched; the batch then holds no vertices.
        tess.func_78381_a();
    }

    public static void weapon(ItemGlow glow, float time) {
        if (!glow.active) return;
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder b = tess.func_178180_c();
        b.func_181668_a(7, DefaultVertexFormats.field_181706_f);
        float brightness = pulse(glow, time);
        int c = glow.color;
        // Armas usam espaço vazio perto dos modelos reais: gume, guarda, cano ou gatilho.
        if (glow.kind.equals("blade") || glow.kind.equals("rapier") ||glow.kind.equals("sabre") || glow.kind.equals("axe")) {
            double bx = glow.kind.equals("axe")?        .125D:0;
            // Posição do núcleo ao longo da lâmina ou na cabeça do machado.
            double by = glow.kind.equals("axe")?        .500D:
                        glow.kind.equals("rapier")?    -.225D:
                        glow.kind.equals("sabre")?     -.155D:-.115D;
            // A wide faint diamond at 0.15 of brightness and a small white one at 0.8, a hair
            // nearer in z, make a layered core.
            diamond(b, bx,by,-.10D,.110D,.120D,c,brightness*.15F);
            diamond(b, bx,by,-.101D,.035D,.039D,0xFFFFFF,brightness*.8F);
            if (glow.kind.equals("axe")) {
                strip(b, .080D,.370D,.230D,.380D,-.075D,.010D,c,brightness*.70f);
                strip(b, .230D,.380D,.230D,.600D,-.075D,.008D,c,brightness*.60f);
            } else if (glow.kind.equals("sabre")) {
                // Four steps in sixteenths: step a runs from (0.3a/16, (3a-2.7)/16) to
                // (0.3(a+1)/16, (3a+0.3)/16). For a=0 that is (0, -0.169) to (0.019, 0.019), and
                // each step starts where the previous ended.
                for (int a=0;a<4;a++)strip(b, a*.3D/16D,(5.3D+a*3D-8D)/16D,(a+1)*.3D/16D,(8.3D+a*3D-8D)/16D,-.035D,.010D,c,brightness*.65F);
            }
            else {
                // Blade and rapier get one vertical edge; the rapier's runs from -0.17 to 0.79 and
                // is thinner, 0.007 against 0.012.
                strip(b, 0,glow.kind.equals("rapier")?-.170D:.030D,0,glow.kind.equals("rapier")?.790D:.480D,-.068D,glow.kind.equals("rapier")?.007D:.012D,c,brightness*.65f);
            }
                
            // The faint tier trail is left off the axe, whose head already carries its own two
            // strips.
            if (!VisualSettings.lightweightProfile && glow.tier >= 2&& !glow.kind.equals("axe")) {
                strip(b, -.120D,.100D,.100D,.380D,-.110D,.012D,c,brightness*.20F);
                strip(b, .100D,.380D,-.090D,.680D,-.110D,.007D,c,brightness*.13F);
            }
        } else if (glow.kind.equals("pistol") || glow.kind.equals("rifle")) {
            // Rifle sits two sixteenths to the left, pistol one; both are one sixteenth up.
            double side = glow.kind.equals("rifle")?-2D/16D:-1D/16D, top=1D/16D;
            // Câmara no cano, linhas de sobrecarga no cabo.
            diamond(b, side,top,-.156D,.150D,.120D,c,brightness*.12F);
            diamond(b, side,top,-.157D,.042D,.042D,c,brightness);
            diamond(b, side,top,-.159D,.015D,.015D,0xFFFFFF,brightness*.9F);
            // Only this strip uses the secondary colour, so the two lines on the grip read as
            // separate.
            strip(b, side+.100D,top-.040D,side+.240D,top-.040D,-.160D,.007D,glow.secondary,brightness*.70F);
            strip(b, side+.240D,top-.040D,side+.280D,top+.080D,-.160D,.007D,c,brightness*.70F);
            if(!VisualSettings.lightweightProfile && glow.tier>=2){strip(b,side-.080D,top+.110D,side+.150D,top+.110D,-.160D,.009D,c,brightness*.25F);}
        }
        tess.func_78381_a();
    }
    /**
     * Unlike armor and weapon, this does not check glow.active; the first ring uses 12 segments in
     * the lightweight profile instead of 20.
     */
    public static void handAura(ItemGlow glow, float time) {
        // Anel na mão; um segundo anel a partir do nível 2 no perfil completo.
        Geometry.ring(0.140D,0.012D,0,glow.color,0.30F,VisualSettings.lightweightProfile?12:20);
        if (glow.tier >= 2 && !VisualSettings.lightweightProfile) {
            Geometry.ring(0.200D,0.010D,0.020D,glow.secondary,0.17F,20);
        }
    }
}
