package host;

import br.zenratra.ZenraTra;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderSpecificHandEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * A short example that plays the host's part, and no more: it sets up the stand-in client,
 * loads the mod as Forge does, then takes typed chat lines from standard input. After each line
 * it runs 20 client ticks at the game's pace, drawing one frame after each, and prints what the
 * host received.
 */
public final class ExampleHost {
    /** What the host received while it ran one typed line. */
    public static final class Report {
        /**
         * Lists hold only what this run added, since the counts taken before the line are
         * subtracted off or skipped.
         */
        public final List<String> chat = new ArrayList<>(), sounds = new ArrayList<>(), texts = new ArrayList<>();
        /**
         * Both are differences across the run, because the particle and vertex counters only ever
         * grow.
         */
        public long spawned, vertices;
        /**
         * alive is the live particle total at the end of the run, not a difference. The other two
         * are differences.
         */
        public int alive, vanillaParticles, rectangles;
        /**
         * The largest absolute offsets seen in any frame of the run.
         */
        public float roll, pitch;

        @Override public String toString() {
            return "chat: " + String.join(" | ", chat)
                    + "\nparticles: " + spawned + " spawned, " + alive + " alive, " + vanillaParticles + " vanilla"
                    + "\nsounds: " + String.join(", ", sounds)
                    + "\nvertices: " + vertices
                    + String.format(Locale.ROOT, "\ncamera: roll offset %.3f, pitch offset %.3f", roll, pitch)
                    + "\nhud: " + rectangles + " rectangles, texts " + texts;
        }
    }

    public final Minecraft minecraft = Minecraft.func_71410_x();
    public AbstractClientPlayer player;
    /**
     * Replaced on each run. frame() writes roll and pitch into whichever report is current, so
     * frames drawn outside run() change the last one returned.
     */
    private Report report = new Report();

    private ExampleHost(File runDir) {
        join();
        // Model registration and the stitch are posted after preInit, so handlers the mod
        // registers there receive them. A handler registered later would miss both.
        new ZenraTra().preInit(new FMLPreInitializationEvent(Side.CLIENT, new File(runDir, "config/zenratra.cfg")));
        MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
        stitch();
    }

    /** Sets up a world in dimension 0 holding the local player, then loads the mod. */
    public static ExampleHost start(File runDir) { return new ExampleHost(runDir); }

    /** Joins a new world in dimension 0 as a new local player, at a fixed position and facing. */
    public void join() {
        // Each call replaces the world and the player, so per-player lists such as chat start
        // over.
        WorldClient world = new WorldClient(0);
        player = new AbstractClientPlayer(world, "default");
        player.setPosition(0.5, 64, 0.5);
        world.func_72838_d(player);
        minecraft.field_71441_e = world;
        minecraft.field_71439_g = player;
        minecraft.renderViewEntity = player;
    }

    /** Stitches the block atlas, as the host does at start and on each resource reload. */
    public void stitch() {
        TextureMap atlas = new TextureMap();
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Pre(atlas));
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Post(atlas));
    }

    /** Runs one typed chat line, then 20 ticks at 20 a second with a frame after each. */
    public Report run(String line) throws InterruptedException {
        report = new Report();
        // Sizes are taken before the line runs, so the report can slice off only what this run
        // added.
        int chat = player.chat.size(), sounds = minecraft.func_147118_V().played.size(), texts = minecraft.field_71466_p.drawn.size();
        int rectangles = Gui.rectangles.size(), vanilla = minecraft.field_71441_e.particles.size();
        long spawned = minecraft.field_71452_i.added, vertices = Tessellator.func_178181_a().vertices;
        // Only lines starting with "/" reach the command handler. A result of 0 counts as unknown
        // and is noted in chat. Other lines just run the ticks.
        if (line.startsWith("/") && ClientCommandHandler.instance.executeCommand(player, line) == 0)
            player.chat.add("Unknown command (no server here): " + line);
        for (int tick = 0; tick < 20; tick++) {
            // The deadline is set before the tick, so the tick's own time counts toward its 50 ms
            // and 20 ticks take about one second. A tick slower than 50 ms gets no wait.
            long next = System.nanoTime() + 50_000_000L;
            tick();
            while (System.nanoTime() < next) Thread.sleep(1);
        }
        // Assumes the lists only grew since the sizes were taken. Otherwise subList throws.
        report.chat.addAll(player.chat.subList(chat, player.chat.size()));
        for (ISound sound : minecraft.func_147118_V().played.subList(sounds, minecraft.func_147118_V().played.size())) report.sounds.add(sound.getSoundLocation().toString());
        report.texts.addAll(minecraft.field_71466_p.drawn.subList(texts, minecraft.field_71466_p.drawn.size()));
        report.rectangles = Gui.rectangles.size() - rectangles;
        report.vanillaParticles = minecraft.field_71441_e.particles.size() - vanilla;
        report.spawned = minecraft.field_71452_i.added - spawned;
        report.alive = minecraft.field_71452_i.particles.size();
        report.vertices = Tessellator.func_178181_a().vertices - vertices;
        return report;
    }

    /** One client tick, then one frame. */
    public void tick() {
        minecraft.func_71407_l();
        // Partial ticks of 1 draw the frame at the tick's end position.
        frame(1F);
    }

    /** Camera setup, world entities seen in third person, world last, each hand, then the HUD. */
    public void frame(float partialTicks) {
        Entity camera = minecraft.func_175606_aa();
        // With no camera or no world the frame is skipped and the report is left as it was.
        if (camera == null || minecraft.field_71441_e == null) return;
        // Setup starts from the camera's own pitch and roll 0, so anything else read back
        // afterwards is what handlers added.
        EntityViewRenderEvent.CameraSetup setup = new EntityViewRenderEvent.CameraSetup(camera.field_70125_A, 0F);
        MinecraftForge.EVENT_BUS.post(setup);
        report.roll = Math.max(report.roll, Math.abs(setup.getRoll()));
        report.pitch = Math.max(report.pitch, Math.abs(setup.getPitch() - camera.field_70125_A));
        Vec3d eye = camera.func_174824_e(partialTicks);
        // Iterates a copy, so rendering can add or remove entities without a
        // ConcurrentModificationException.
        for (Entity entity : new ArrayList<>(minecraft.field_71441_e.entities))
            minecraft.func_175598_ae().render(entity, eye.field_72450_a, eye.field_72448_b, eye.field_72449_c, partialTicks);
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(partialTicks));
        if (minecraft.field_71439_g != null) {
            // Both hands get the same swing value and 0 equip progress.
            MinecraftForge.EVENT_BUS.post(new RenderSpecificHandEvent(EnumHand.MAIN_HAND, partialTicks, player.func_70678_g(partialTicks), 0F, player.func_184614_ca()));
            MinecraftForge.EVENT_BUS.post(new RenderSpecificHandEvent(EnumHand.OFF_HAND, partialTicks, player.func_70678_g(partialTicks), 0F, player.func_184592_cb()));
        }
        // The HUD is always laid out for a fixed 854x480 screen.
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(new ScaledResolution(854, 480), RenderGameOverlayEvent.ElementType.ALL));
    }

    /** Arguments: the run folder (default target/run). End of input ends the run. */
    public static void main(String[] args) throws IOException, InterruptedException {
        // A relative path, resolved against the working directory.
        ExampleHost host = start(new File(args.length > 0 ? args[0] : "target/run"));
        System.out.println("Type chat lines, such as /zenratra teste meteoro; end of input quits.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Blank lines are skipped. Lines are trimmed, so leading spaces before "/" still reach
            // the command handler.
            if (line.trim().isEmpty()) continue;
            System.out.println("> " + line + "\n" + host.run(line.trim()) + "\n");
        }
    }
}
