package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Stand-in for the host's client singleton: the player, world, screen and the client's
 * managers. The thread that first asks for it is the client thread.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> scheduled = new ConcurrentLinkedQueue<>();
    public AbstractClientPlayer field_71439_g;
    public WorldClient field_71441_e;
    public GuiScreen field_71462_r;
    public Entity renderViewEntity;
    public boolean paused;
    public final FontRenderer field_71466_p = new FontRenderer();
    public final ParticleManager field_71452_i = new ParticleManager();
    public final GameSettings field_71474_y = new GameSettings();
    private final SoundHandler sounds = new SoundHandler();
    private final TextureManager textures = new TextureManager();
    private final RenderManager renderManager = new RenderManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final RenderItem renderItem = new RenderItem();

    public static Minecraft func_71410_x() { return INSTANCE; }

    public SoundHandler func_147118_V() { return sounds; }

    public TextureManager func_110434_K() { return textures; }

    public RenderManager func_175598_ae() { return renderManager; }

    public ItemRenderer func_175597_ag() { return itemRenderer; }

    public RenderItem func_175599_af() { return renderItem; }

    public boolean func_147113_T() { return paused; }

    public Entity func_175606_aa() { return renderViewEntity; }

    /** A task from the client thread runs at once; one from another thread waits for the next tick. */
    public void func_152344_a(Runnable task) {
        // A task run at once here throws its exceptions straight to the caller and nothing is
        // returned, unlike Minecraft, whose addScheduledTask returns a ListenableFuture holding
        // the result or the failure.
        if (Thread.currentThread() == thread) task.run();
        else scheduled.add(task);
    }

    /** One client tick: scheduled tasks, ClientTickEvent START, world entities and particles, END. */
    public void func_71407_l() {
        // An exception from a queued task ends this tick here, whereas Minecraft logs such a
        // failure and goes on.
        for (Runnable task; (task = scheduled.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (!paused) {
            if (field_71441_e != null) field_71441_e.tick();
            field_71452_i.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
