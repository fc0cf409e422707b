/*
 * Turns skill cues and class-art packets into client-side effects and keeps per-player look data
 * for render layers. Incoming NBT is parsed into a bounded queue, and each client tick drains a
 * few cues through dispatch, which chooses particles, scene shapes, trails, sounds, shake and
 * flash by phase and effect. The same tick polls nearby players and bosses into maps that the
 * public getters, the added render layers and the world, hand, camera and overlay hooks read back.
 * All state belongs to one player and world object pair, and the receive methods and tick wipe it
 * through reset whenever either object changes.
 */
package br.zenratra;

import br.zenratra.animation.CombatAnimator;
import br.zenratra.animation.PhysicalMotion;
import br.zenratra.animation.PoseHooks;
import br.zenratra.animation.WeaponAnimator;
import br.zenratra.animation.WeaponMotion;
import br.zenratra.audio.ClassAudio;
import br.zenratra.audio.LayeredAudio;
import br.zenratra.audio.RacialAudio;
import br.zenratra.particles.ParticleAtlas;
import br.zenratra.particles.ParticleSpawners;
import br.zenratra.render.ArcaneOrbRenderer;
import br.zenratra.render.CutEchoes;
import br.zenratra.render.EquipmentGeometry;
import br.zenratra.render.Geometry;
import br.zenratra.render.MobItemLayer;
import br.zenratra.render.RaceLayer;
import br.zenratra.render.RenderScope;
import br.zenratra.render.RenderState;
import br.zenratra.render.SceneEffects;
import br.zenratra.render.WorldEffects;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumHandSide;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.RenderSpecificHandEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

import org.apache.logging.log4j.LogManager;

/** Client-only presentation root: receives skill cues and draws their effects. */
public final class ClientVisual {
    /**
     * Gear looks by player UUID, rebuilt by pollPlayers only for nearby players whose gear is
     * active; equipment() returns GearLook.NONE for anyone absent.
     */
    private final Map<UUID, GearLook> equipment = new HashMap<>();
    /**
     * responseTicks value seen on the previous combatState run; a rise above it triggers the parry
     * flash.
     */
    private int lastResponse;
    /**
     * Copy of the mirrored resonance compound, refreshed every fourth tick and read by the HUD
     * overlay.
     */
    private NBTTagCompound resonance = new NBTTagCompound();
    private final CutEchoes echoes = new CutEchoes();
    private final ChannelEffects channels = new ChannelEffects();
    private final LevelPulse levels = new LevelPulse();
    private final CoreMirror mirror = new CoreMirror();
    private final BossMirror bossMirror = new BossMirror();
    /**
     * casts watches the full mirrored cooldown map for the non-authoritative fallback, while
     * racialCast is fed only the racial cooldown in pollPlayers, so the two keep separate previous
     * values.
     */
    private final CastDetector casts = new CastDetector(), racialCast = new CastDetector();
    private final ParticleSpawners particles = new ParticleSpawners();
    private final WorldEffects worldFx = new WorldEffects();
    private final SceneEffects scene = new SceneEffects();
    private final CueLedger ledger = new CueLedger();
    /**
     * Parsed cues awaiting dispatch; receive stops adding at 128 entries and tick removes at most
     * 8 per tick.
     */
    private final ArrayDeque<SkillCue> cues = new ArrayDeque<>();
    /**
     * Result of SkillSignals.bind; when true, cooldown-derived fallback casts are skipped and
     * trail landings draw no local impact.
     */
    private boolean authoritative;
    /**
     * Identity-based sets, so each renderer instance gets its extra layer once, whatever its
     * equals method does.
     */
    private final Set<RenderLivingBase<?>> mobLayers = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<RenderPlayer> layered = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Race per player UUID, refreshed every 10 ticks and used for auras, level colours and racial
     * art lookup.
     */
    private final Map<UUID, CoreMirror.Race> races = new HashMap<>();
    private IdentityLook identity = IdentityLook.empty();
    private final Map<UUID, ItemStack[]> accessoryLooks = new HashMap<>();
    private final Map<UUID, boolean[]> accessoryHidden = new HashMap<>();
    /**
     * The player and world objects the cached state belongs to, compared by reference; any new
     * player or world object triggers reset.
     */
    private Object owner, ownerWorld;
    /**
     * Weak keys let entities no longer referenced drop out; the value holds the colour and the
     * clock of the last observeProjectile call.
     */
    private final Map<Entity, int[]> projectiles = new WeakHashMap<>();
    /**
     * Main-hand and off-hand glows per UUID for both players and bosses; glow() indexes slot 0 or
     * 1 of this array.
     */
    private final Map<UUID, ItemGlow[]> held = new HashMap<>();
    /**
     * Bosses reported by the latest pollBosses, read by the tick bursts and renderBosses.
     */
    private List<BossMirror.View> bosses = Collections.emptyList();
    /**
     * Last cast kind per boss UUID, so pollBosses can detect when a cast starts, changes or drops
     * back to -1.
     */
    private final Map<UUID, Integer> bossCasts = new HashMap<>();
    /**
     * Insertion-ordered, so addTrail can evict the oldest trail when the limit is reached.
     */
    private final LinkedHashMap<String, Trail> trails = new LinkedHashMap<>();
    /**
     * Local player position at the end of the previous tick; a legacy BLINK starts its departure
     * burst here.
     */
    private Vec3d last = Vec3d.field_186680_a;
    /**
     * clock counts unpaused, enabled ticks since the last reset and paces all periodic work;
     * shakeTicks and flashTicks count down once per tick.
     */
    private int clock, shakeTicks, flashTicks;
    private int flashColor = 0xA17FD4;

    /**
     * Returns the cached look, so render code sees data at most 10 ticks old.
     */
    public GearLook equipment(EntityLivingBase entity) {
        GearLook look = equipment.get(entity.func_110124_au());
        return look == null ? GearLook.NONE : look;
    }

    /**
     * Registers the presentation handlers and binds the cue channels;
     * received cues are handled on the client thread.
     */
    public static void install() {
        // One instance is shared by every handler, binding and the demo command, so all see the
        // same queue and caches.
        ClientVisual visual = new ClientVisual();
        MinecraftForge.EVENT_BUS.register(visual);
        MinecraftForge.EVENT_BUS.register(new CombatAnimator());
        MinecraftForge.EVENT_BUS.register(new WeaponAnimator());
        // Combat presentation data reaches receive through Minecraft's scheduled task queue rather
        // than being handled inside the callback.
        CombatPresentation.bind(data -> Minecraft.func_71410_x().func_152344_a(() -> visual.receive(data)));
        MinecraftForge.EVENT_BUS.register(new ItemModels());
        MinecraftForge.EVENT_BUS.register(new ParticleAtlas());
        // SkillSignals gets receive directly; its boolean result fixes whether cue data is treated
        // as authoritative.
        visual.authoritative = SkillSignals.bind(visual::receive);
        ClassLooks.bind(data -> Minecraft.func_71410_x().func_152344_a(() -> visual.receiveClasses(data)));
        // Registration depends on VisualSettings.enabled at install time only; turning effects on
        // later does not register the renderer.
        visual.installProjectiles();
        // The demo command holds this instance, so its previews go through receive like real cues.
        ClientCommandHandler.instance.func_71560_a(new VisualDemo(visual));
        LogManager.getLogger("Eclipse Visual").info("Visual API v1: " + visual.authoritative
                + "; bounded client-only presentation");
    }

    /** Receives server-authored class art state; dimension comes from the packet. */
    private void receiveClasses(NBTTagCompound data) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71439_g == null || minecraft.field_71441_e == null || !VisualSettings.enabled) return;
        // Class data for another dimension is dropped before any state changes.
        if (data.func_74762_e("dimension") != minecraft.field_71439_g.field_71093_bK) return;
        // Same ownership check as receive and tick: a new player or world object clears all cached
        // state first, and last is re-seeded so nothing spans two worlds.
        if (owner != minecraft.field_71439_g || ownerWorld != minecraft.field_71441_e) { reset(); owner = minecraft.field_71439_g; ownerWorld = minecraft.field_71441_e; last = minecraft.field_71439_g.func_174791_d(); }
        // The current clock is passed so ClassLooks can time the data against this instance's tick
        // counter.
        ClassLooks.accept(data, clock, minecraft.field_71439_g.field_71093_bK);
    }

    /** Queues a parsed cue for the current world; malformed data is dropped. */
    private void receive(NBTTagCompound data) {
        if (!VisualSettings.enabled) return;
        // parse returns null for data it rejects; the check below drops such cues.
        SkillCue cue = SkillCue.parse(data); Minecraft minecraft = Minecraft.func_71410_x();
        // Dimension is checked here and again before dispatch, since the player can change
        // dimension while a cue waits in the queue.
        if (cue == null || minecraft.field_71441_e == null || minecraft.field_71439_g == null
                || cue.dimension != minecraft.field_71439_g.field_71093_bK) return;
        if (owner != minecraft.field_71439_g || ownerWorld != minecraft.field_71441_e) { reset(); owner = minecraft.field_71439_g; ownerWorld = minecraft.field_71441_e; last = minecraft.field_71439_g.func_174791_d(); }
        // Once 128 cues are queued, new ones are dropped and older ones stay.
        if (cues.size() < 128) cues.addLast(cue);
    }

    /** Renderer for the optional fireball entity when its mod is present. */
    private void installProjectiles() {
        if (!VisualSettings.enabled) return;
        // The fireball class is looked up by name, so a missing class or linkage failure only
        // skips this registration.
        try {
            @SuppressWarnings("unchecked") final Class<Entity> fire = (Class<Entity>) Class.forName("br.exomod.entity.EntityExoFireball");
            RenderingRegistry.registerEntityRenderingHandler(fire, manager -> new ArcaneOrbRenderer(manager, this, fire));
        } catch (ReflectiveOperationException | LinkageError e) {
            // fireball entity not available
        }
    }

    /**
     * Records or refreshes an entity's colour and last-seen clock. At 64 tracked entities new ones
     * are ignored, but tracked ones still refresh; tick drops entries not refreshed for over 10
     * ticks.
     */
    public void observeProjectile(Entity entity, int color) {
        if (projectiles.size() >= 64 && !projectiles.containsKey(entity)) {
            return;
        }
        projectiles.put(entity, new int[]{color, clock});
    }

    public CoreMirror.Race race(EntityPlayer player) { return races.get(player.func_110124_au()); }
    /**
     * Identity looks exist only for the local player; every other player gets an empty look.
     */
    public IdentityLook identity(EntityPlayer player) { return player == Minecraft.func_71410_x().field_71439_g ? identity : IdentityLook.empty(); }

    /**
     * Slot 0 is the main hand and slot 1 the off hand, as pollPlayers and pollBosses fill them;
     * entities without an entry get ItemGlow.none().
     */
    public ItemGlow glow(EntityLivingBase entity, int slot) {
        ItemGlow[] slots = held.get(entity.func_110124_au());
        return slots == null ? ItemGlow.none() : slots[slot];
    }

    public boolean accessoryHidden(EntityPlayer player, int slot) {
        boolean[] hidden = accessoryHidden.get(player.func_110124_au());
        // Unknown players and slots outside the stored array read as not hidden.
        return hidden != null && slot >= 0 && slot < hidden.length && hidden[slot];
    }

    public ItemStack accessory(EntityPlayer player, int slot) {
        ItemStack[] stacks = accessoryLooks.get(player.func_110124_au());
        // Unknown players and slots outside the six stored give the empty stack.
        return stacks != null && slot >= 0 && slot < stacks.length ? stacks[slot] : ItemStack.field_190927_a;
    }

    /**
     * Clears every cache, queue, helper and static presentation store and drops the owner, so the
     * next receive or tick adopts the current player and world. clock goes back to 0, so the next
     * tick runs as clock 1 and polls at once.
     */
    private void reset() {
        echoes.clear(); ClassAudio.clear(); WeaponMotion.clear(); PoseHooks.clear(); lastResponse = 0; resonance = new NBTTagCompound(); mirror.clear(); channels.clear(); levels.clear(); casts.clear(); racialCast.clear();
        ledger.clear(); cues.clear(); particles.clear(); worldFx.clear(); scene.clear(); races.clear(); held.clear(); equipment.clear();
        trails.clear(); bossCasts.clear(); bosses = Collections.emptyList(); identity = IdentityLook.empty(); accessoryLooks.clear(); accessoryHidden.clear();
        ownerWorld = null; owner = null; projectiles.clear();
        flashTicks = shakeTicks = clock = 0;
    }

    @SubscribeEvent
    public void disconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent event) {
        // Scheduled rather than run inline, so the reset happens in the client loop with the other
        // state changes.
        Minecraft.func_71410_x().func_152344_a(this::reset);
    }

    @SubscribeEvent
    public void reload(TextureStitchEvent.Post event) { particles.clear(); }

    @SubscribeEvent
    public void tick(TickEvent.ClientTickEvent event) {
        // Each tick is handled once, in its END phase.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.func_71410_x();
        // With no player or world the cache is wiped once, because reset nulls owner and later
        // ticks skip the reset; nothing else runs.
        if (minecraft.field_71439_g == null || minecraft.field_71441_e == null) { if (owner != null) reset(); return; }
        // While paused the clock stops, so timers and trails resume where they left off.
        if (minecraft.func_147113_T()) return;
        if (owner != minecraft.field_71439_g || ownerWorld != minecraft.field_71441_e) { reset(); owner = minecraft.field_71439_g; ownerWorld = minecraft.field_71441_e; last = minecraft.field_71439_g.func_174791_d(); }
        // Disabling effects also stops the clock, but the ownership check above still runs.
        if (!VisualSettings.enabled) return;
        // clock advances first, so every cue dispatched below is stamped with this tick's value.
        clock++; PoseHooks.tick(clock); echoes.tick(clock); ClassAudio.tick(clock); particles.begin(); worldFx.tick(); scene.tick();
        if (shakeTicks > 0) shakeTicks--; if (flashTicks > 0) flashTicks--;
        // At most eight cues per tick; a burst of 40 cues takes five ticks to drain.
        for (int i = 0; i < 8 && !cues.isEmpty(); i++) {
            SkillCue cue = cues.removeFirst();
            // Cues for another dimension, or ones the ledger rejects at this clock, are discarded.
            if (cue.dimension != minecraft.field_71439_g.field_71093_bK || !ledger.accept(cue, clock)) continue;
            // Squared distances avoid a square root; a distance setting of 48 compares against
            // 2304, so cues starting farther away are skipped.
            if (minecraft.field_71439_g.func_70092_e(cue.from.field_72450_a, cue.from.field_72448_b, cue.from.field_72449_c)
                    > VisualSettings.distance * VisualSettings.distance) continue;
            dispatch(cue);
        }

        // Polls run at tick 1 and then every 10 and 5 ticks. Every multiple of 10 is also one of
        // 5, so when boss effects are on, pollBosses runs right after pollPlayers and restores the
        // boss glows that pollPlayers cleared from held.
        if (clock == 1 || clock % 10 == 0) pollPlayers();
        if (VisualSettings.bossEffects && (clock == 1 || clock % 5 == 0)) pollBosses();
        // Without authoritative cues, casts are inferred from cooldown changes in the mirrored
        // data and drawn as legacy effects at the player.
        if (!authoritative) {
            // While the mirror is not ready the detector is cleared, so stale cooldowns cannot
            // register as a new cast when it becomes ready.
            if (mirror.ready()) for (String name : casts.update(mirror.cooldowns())) legacy(mirror.effect(name), minecraft.field_71439_g.func_174791_d());
            else casts.clear();
        }
        // Resonance state and blocking wards refresh every fourth tick.
        if (clock % 4 == 0) combatState();
        // Expiry runs every tick even with channel effects off, so old entries still end.
        channels.expire(clock);
        if (VisualSettings.channelEffects && clock % 4 == 0) for (ChannelEffects.Entry entry : channels.entries()) drawChannel(entry);
        tickTrails();
        // Drops projectiles that died, left this world or were last observed more than 10 ticks
        // ago; one seen at tick 100 goes at tick 111.
        projectiles.entrySet().removeIf(entry -> entry.getKey().field_70128_L || entry.getKey().field_70170_p != minecraft.field_71441_e || clock - entry.getValue()[1] > 10);
        // Remaining projectiles get three particles every other tick at their current position.
        if (clock % 2 == 0) for (Map.Entry<Entity, int[]> entry : projectiles.entrySet()) particles.burst(entry.getKey().func_174791_d(), 3, entry.getValue()[0], false);
        // Aura particles every fourth tick for players with a cached race; invisible players and
        // spectators get none.
        if (VisualSettings.auras && clock % 4 == 0) for (EntityPlayer player : minecraft.field_71441_e.field_73010_i) {
            CoreMirror.Race race = races.get(player.func_110124_au());
            if (race != null && !player.func_82150_aj() && !player.func_175149_v()) particles.aura(player.func_174791_d(), race, clock);
        }
        // Passive identity particles every 10 ticks, only for the visible, non-spectating local
        // player with no screen open.
        if (VisualSettings.identityEffects && VisualSettings.passiveParticles && identity.active && !minecraft.field_71439_g.func_82150_aj() && !minecraft.field_71439_g.func_175149_v()
                && clock % 10 == 0 && minecraft.field_71462_r == null) particles.passive(minecraft.field_71439_g, identity, clock);
        // Boss bursts grow with rank, 2 + rank particles, so a rank 3 boss gets 5.
        if (VisualSettings.bossEffects && clock % 4 == 0) for (BossMirror.View boss : bosses) {
            if (boss.entity.field_70128_L || boss.entity.func_82150_aj()) continue;
            particles.burst(boss.entity.func_174791_d(), 2 + boss.rank, Palette.color(boss.element), Palette.dark(boss.element));
        }
        // Saved after all other work, so legacy on the next tick sees this tick's position as the
        // previous one.
        last = minecraft.field_71439_g.func_174791_d();
    }

    /**
     * Rebuilds the per-player look caches from scratch, then refreshes the local player's
     * identity, class and level data and checks the racial cooldown. The maps are cleared first,
     * so players who left range disappear on the next poll.
     */
    private void pollPlayers() {
        Minecraft minecraft = Minecraft.func_71410_x();
        races.clear(); held.clear(); equipment.clear(); accessoryLooks.clear(); accessoryHidden.clear(); int look = 0;
        // Accessory reads keep their own distance; prioritise the nearest players.
        List<EntityPlayer> ordered = new ArrayList<>(minecraft.field_71441_e.field_73010_i);
        // Sorting by squared distance to the local player makes the player and equipment caps keep
        // the nearest players.
        ordered.sort(Comparator.comparingDouble(player -> player.func_70068_e(minecraft.field_71439_g)));
        int counted = 0;
        for (EntityPlayer player : ordered) {
            // Invisible players and spectators are skipped and do not count toward maxPlayers.
            if (player.func_82150_aj() || player.func_175149_v()) continue;
            if (player.func_70068_e(minecraft.field_71439_g) > VisualSettings.distance * VisualSettings.distance) continue;
            races.put(player.func_110124_au(), mirror.race(player));
            // The detailed look needs equipmentDistance and a free slot in maxEquipmentPlayers;
            // players who end up with nothing to show do not use a slot.
            boolean nearbyLook = player.func_70068_e(minecraft.field_71439_g)
                    <= VisualSettings.equipmentDistance * VisualSettings.equipmentDistance && look < VisualSettings.maxEquipmentPlayers;
            ItemGlow mainHand = ItemGlow.read(player.func_184614_ca());
            ItemGlow offHand = ItemGlow.read(player.func_184592_cb());
            // Arsenal glows are kept only with the detailed look; other glows are stored for every
            // player in range.
            held.put(player.func_110124_au(), new ItemGlow[]{
                    mainHand.arsenal && !nearbyLook ? ItemGlow.none() : mainHand,
                    offHand.arsenal && !nearbyLook ? ItemGlow.none() : offHand});
            if (nearbyLook) {
                // Reads six accessory slots and hidden flags from the mirrored compound; missing
                // keys give empty stacks and false.
                NBTTagCompound tactical = mirror.origins(player);
                ItemStack[] slots = new ItemStack[6];
                boolean[] hidden = new boolean[6];
                boolean visible = false;
                for (int index = 0; index < slots.length; index++) {
                    slots[index] = new ItemStack(tactical.func_74775_l("slot" + index));
                    hidden[index] = tactical.func_74767_n("hidden" + index);
                    // visible becomes true if any of the six slots holds a non-empty stack.
                    visible |= !slots[index].func_190926_b();
                }
                accessoryLooks.put(player.func_110124_au(), slots); accessoryHidden.put(player.func_110124_au(), hidden);
                GearLook gear = GearLook.read(player);
                // Inactive gear is not stored, so equipment() falls back to GearLook.NONE.
                if (gear.active) equipment.put(player.func_110124_au(), gear);
                // The quota counter rises only when this player has accessories, active gear or an
                // active arsenal glow to draw.
                if (visible || gear.active || mainHand.active && mainHand.arsenal || offHand.active && offHand.arsenal) look++;
            }
            // counted includes players without the detailed look; with maxPlayers 16, the 17th
            // player in range is never read.
            if (++counted >= VisualSettings.maxPlayers) break;
        }
        // The local player's tactical data is read even when the loop skipped or cut them off.
        NBTTagCompound tactical = mirror.origins(minecraft.field_71439_g);
        identity = mirror.identity();
        // ClassLooks receives the local player's class data keyed by entity id, UUID and
        // dimension, stamped with the current clock.
        ClassLooks.put(minecraft.field_71439_g.func_145782_y(), minecraft.field_71439_g.func_110124_au(), minecraft.field_71439_g.field_71093_bK, clock, mirror.classes());
        int[] level = mirror.progression();
        // levels.update takes the first progression value; a pulse is drawn only when it returns
        // true and the local player is visible and not spectating.
        if (levels.update(level[0], clock) && VisualSettings.levelEffects && !minecraft.field_71439_g.func_82150_aj() && !minecraft.field_71439_g.func_175149_v()) {
            // The colour comes from race and the second progression value; race is null if the
            // loop did not cache the local player.
            int color = LevelPulse.color(races.get(minecraft.field_71439_g.func_110124_au()), level[1]);
            particles.level(minecraft.field_71439_g.func_174791_d(), color);
            scene.add("RUNE", minecraft.field_71439_g.func_174791_d().func_72441_c(0, .03, 0), minecraft.field_71439_g.func_174791_d(), 1.0, 1, .75, color, 20);
        }
        // Derive a racial cast from the racial cooldown when no shared combat cue covers it.
        Map<String, Integer> cooldowns = new HashMap<>(); cooldowns.put("racial", tactical.func_74762_e("racialCooldown"));
        // Without a racialCooldown key the detector is reset, so the next reading starts from
        // scratch.
        if (!tactical.func_74764_b("racialCooldown")) racialCast.clear();
        else if (!racialCast.update(cooldowns).isEmpty() && (!authoritative || !tactical.func_74767_n("sharedCombat"))) {
            CoreMirror.Race race = races.get(minecraft.field_71439_g.func_110124_au());
            // Races tagged dark get PULL; every other race, including an uncached one, gets
            // SHOCKWAVE.
            legacy(race != null && race.tags.contains("dark") ? "PULL" : "SHOCKWAVE", minecraft.field_71439_g.func_174791_d());
        }
    }

    /**
     * Compares each nearby boss's cast kind with the kind stored on the previous poll: a new or
     * changed cast draws a warning marker, and a cast ending draws its release effect.
     */
    private void pollBosses() {
        bosses = bossMirror.nearby();
        Set<UUID> alive = new HashSet<>(); for (BossMirror.View boss : bosses) {
            UUID id = boss.entity.func_110124_au(); alive.add(id);
            EntityLivingBase living = (EntityLivingBase) boss.entity;
            // Boss glows share the held map with players, keyed by the boss UUID.
            held.put(id, new ItemGlow[]{ItemGlow.read(living.func_184614_ca()), ItemGlow.read(living.func_184592_cb())});
            // put returns the previous kind, or null on a boss's first poll.
            Integer previous = bossCasts.put(id, boss.kind); int color = Palette.color(boss.element);
            // Kind 0 anchors at the block in boss.mark, centred by adding 0.5 on x and z; other
            // kinds anchor at the boss itself.
            Vec3d at = boss.kind == 0 ? new Vec3d(boss.mark).func_72441_c(0.5, 0.05, 0.5) : boss.entity.func_174791_d().func_72441_c(0, 0.04, 0);
            // Warning radius is 2.1 for kind 0 and otherwise 3.1 + 0.3 per rank, so 3.7 at rank 2.
            if (boss.kind >= 0 && (previous == null || previous != boss.kind)) {
                scene.add("WARNING", at, at, 1.0, 1, boss.kind == 0 ? 2.1 : 3.1 + boss.rank * 0.3, color, 40);
                // The vortex and sound need a previous kind, so a boss first seen mid-cast gets
                // only the warning.
                if (previous != null) { particles.vortex(boss.entity.func_174791_d(), 24 + boss.rank * 8, color); LayeredAudio.play(Palette.dark(boss.element) ? "VOID" : "SHOCKWAVE", boss.entity.func_174791_d()); }
            } else if (previous != null && previous >= 0 && boss.kind == -1) {
                // Kind 2 ends in an 18-tick dash trail keyed per boss, and the burst below is
                // skipped.
                if (previous == 2) { addTrail("boss:" + id, boss.entity.func_145782_y(), color, 18, "DASH", boss.entity.func_174791_d()); continue; }
                Vec3d p = previous == 0 ? new Vec3d(boss.mark).func_72441_c(0.5, 0, 0.5) : boss.entity.func_174791_d();
                scene.add(previous == 0 ? "METEOR" : "RUNE", p, p, 1.0, 1, 3.1 + boss.rank * 0.3, color, 24);
                // Burst size is 24 + 12 per rank, for example 48 at rank 2.
                particles.burst(p, 24 + boss.rank * 12, color, Palette.dark(boss.element));
            }
        }
        // Forgets bosses no longer reported, so one that returns later counts as first seen.
        bossCasts.keySet().retainAll(alive);
    }

    /**
     * Stores a trail under its key, replacing any trail with the same key. At the maxTrails limit
     * the oldest entry is evicted first, even when the key is already present. Duration is capped
     * at 180, so a 300-tick request expires at clock + 180 while LEAP's 160 is kept.
     */
    private void addTrail(String key, int entity, int color, int duration, String kind, Vec3d from) {
        if (trails.size() >= VisualSettings.maxTrails) trails.remove(trails.keySet().iterator().next());
        trails.put(key, new Trail(entity, color, clock + Math.min(180, duration), kind, from));
    }

    private void tickTrails() {
        Minecraft minecraft = Minecraft.func_71410_x(); Iterator<Map.Entry<String, Trail>> iterator = trails.entrySet().iterator();
        while (iterator.hasNext()) {
            // Trails hold an entity id and look the entity up again each tick.
            Trail trail = iterator.next().getValue(); Entity entity = minecraft.field_71441_e.func_73045_a(trail.entity);
            // A trail ends when its entity is missing, dead, invisible or past its expiry tick.
            if (entity == null || entity.field_70128_L || entity.func_82150_aj() || clock > trail.expires) { iterator.remove(); continue; }
            // Sampled 0.3 above the entity's position.
            Vec3d now = entity.func_174791_d().func_72441_c(0, 0.30, 0);
            // A move of more than 32 blocks in one tick ends the trail instead of drawing one long
            // streak.
            if (now.func_72436_e(trail.last) > 32 * 32) { iterator.remove(); continue; }
            particles.path(trail.last, now, trail.color, 8, trail.kind.equals("DASH"));
            // A LEAP trail waits for the entity to leave the ground and ends on landing; other
            // kinds end when the entity hits a wall. Either end draws a local impact only without
            // authoritative cues.
            if (trail.kind.equals("LEAP")) { if (!entity.field_70122_E) trail.air = true; if (trail.air && entity.field_70122_E) { if (!authoritative) impact(now, trail.color, 2.8F); iterator.remove(); continue; } }
            else if (entity.field_70123_F) { if (!authoritative) impact(now, trail.color, 2.3F); iterator.remove(); continue; }
            // Updated only for surviving trails, so the next segment starts where this one ended.
            trail.last = now;
        }
    }

    /**
     * Sends one cue through a fixed chain of tests where most branches return, so their order
     * decides the single effect a cue gets: guard skill, build-up phases, release and cancel,
     * summon casts, guard casts, zones, racial effects, terrain, impact, then the remaining
     * effects.
     */
    private void dispatch(SkillCue cue) {
        Entity cueEntity = Minecraft.func_71410_x().field_71441_e.func_73045_a(cue.entity);
        // Class identity carried by the cue refreshes ClassLooks for that entity before class art
        // is chosen.
        if (cueEntity != null && cue.classIdentityPresent) ClassLooks.put(cue.entity, cueEntity.func_110124_au(), cue.dimension, clock, cue.classes);
        // PhysicalMotion sees every cue, including guard cues that return below.
        PhysicalMotion.accept(cue, clock);
        // physical_guard cues draw a parry only at impact and never reach echoes, weapon motion or
        // pose hooks.
        if (cue.skill.equals("physical_guard")) {
            Minecraft minecraft = Minecraft.func_71410_x();
            if (cue.phase.equals("impact") && VisualSettings.guardEffects) {
                Entity caster = minecraft.field_71441_e.func_73045_a(cue.entity);
                // Without a loaded caster the parry faces +z.
                Vec3d look = caster == null ? new Vec3d(0, 0, 1)
                        : caster.func_70040_Z();
                // The parry sits 0.7 blocks ahead of the cue origin along the look vector.
                Vec3d at = cue.from.func_178787_e(look.func_186678_a(0.7));
                scene.add("PARRY", at, at.func_178787_e(look), 1.0, 1, 0.65, 0xDCE7F5, 8);
                particles.burst(at, 6, 0xDCE7F5, false);
                LayeredAudio.play(cue.effect, at);
            }
            return;
        }
        echoes.accept(cue, clock);
        WeaponMotion.accept(cue, clock);
        if (VisualSettings.combatAnimations) PoseHooks.MOTION.accept(cue, clock);
        // Class art comes from the cue, else from ClassLooks for the loaded entity, else an empty
        // pair.
        ClassArt.Pair classes = cue.classIdentityPresent ? cue.classes
                : cueEntity == null ? new ClassArt.Pair("", "") : ClassLooks.get(cueEntity, clock);
        // Racial, _active, guard and weapon-shot skills get no class signature or class audio.
        boolean primaryCombat = !cue.skill.startsWith("racial_") && !cue.skill.endsWith("_active")
                && !cue.skill.equals("physical_guard") && !cue.weaponShot;
        if (primaryCombat && cue.phase.equals("cast") && classes.active()) {
            // The signature starts 0.8 below the origin and is larger for advanced primary
            // classes, .65 against .48.
            if (VisualSettings.classSignatures) scene.signature(classes, cue.from.func_72441_c(0, -.8, 0), cue.to,
                    classes.primary.advanced ? .65 : .48, 18);
            // The last argument is true only for the blade effects SLASH and FISSURE.
            ClassAudio.play(classes, cue.from, clock,
                    cue.effect.equals("SLASH") || cue.effect.equals("FISSURE"));
        }
        int color = Palette.color(cue.element);
        boolean dark = Palette.dark(cue.element);
        Vec3d from = cue.from; Minecraft minecraft = Minecraft.func_71410_x();
        // Skills ending in _active look up racial art by the name without those 7 characters, so
        // "x_active" looks up "x".
        RaceArtLook racial = cue.skill.endsWith("_active") ? RaceArtLook.get(cue.skill.substring(0, cue.skill.length() - 7)) : null;
        // Other racial_ skills take art from the caster's cached race, which needs a player inside
        // polling range.
        if (racial == null && cue.skill.startsWith("racial_")) {
            Entity e = minecraft.field_71441_e.func_73045_a(cue.entity);
            if (e instanceof EntityPlayer) { CoreMirror.Race r = races.get(e.func_110124_au()); if (r != null) racial = r.art; }
        }
        if (racial != null && cue.phase.equals("cast")) particles.racialCast(from, racial);
        // Build-up phases only update channel state, plus a sound on prepare.
        if (cue.phase.equals("prepare") || cue.phase.equals("channel") || cue.phase.equals("ready")) {
            if (VisualSettings.channelEffects) channels.update(cue, clock);
            if (cue.phase.equals("prepare")) LayeredAudio.play("CHANNEL", from);
            return;
        }
        if (cue.phase.equals("release") || cue.phase.equals("cancel")) {
            // Release and cancel reach the channel tracker even with channel effects off, so those
            // entries end.
            channels.update(cue, clock);
            if (cue.phase.equals("cancel")) scene.cancel(cue.cast);
            // A cancelled summon dissipates at its target; other cancels dissipate at the origin.
            if (cue.phase.equals("cancel") && VisualSettings.channelEffects) particles.dissipate(cue.effect.startsWith("SUMMON_") ? cue.to : cue.from, color);
            return;
        }
        // Heavy sword slashes, stage 2 or rank 4 and up, add an arc whose width is capped at 3.
        if (cue.sword && cue.phase.equals("cast") && cue.effect.equals("SLASH") && (cue.stage >= 2 || cue.rank >= 4) && VisualSettings.animeEffects)
            scene.add("BLADE_ARC", cue.from, cue.to, 1, 1, Math.min(3.0, cue.width), color, 25);
        if (cue.phase.equals("cast")) {
            // A sigil is drawn under a loaded caster only when the resonance profile resolves to a
            // style.
            ResonanceStyle style = cue.resonanceActive ? ResonanceStyle.resolve(cue.resonanceProfile) : null;
            if (style != null && VisualSettings.animeEffects) { Entity caster = minecraft.field_71441_e.func_73045_a(cue.entity);
                if (caster != null) scene.add("SIGIL_" + style.name(), caster.func_174791_d().func_72441_c(0, .04, 0), caster.func_174791_d(), 1, 1, .65, style.color, 16); }
            channels.update(cue, clock);
            // Summon casts return here only with channel effects on; otherwise they fall through
            // to the branches below.
            if (cue.effect.startsWith("SUMMON_") && VisualSettings.channelEffects) {
                Vec3d at = cue.to; scene.add("RUNE", at.func_72441_c(0, .03, 0), at, 1, 1, 1.05, color, 22);
                particles.summon(at, color, PresentationHooks.active(cue));
                LayeredAudio.play("SUMMON", at);
                return;
            }
        }
        // Guard-type casts draw one ward or parry and a sound, then stop.
        if ((cue.effect.equals("COUNTER_GUARD") || cue.effect.equals("REFLECT") || cue.effect.equals("REFRACT")
                || cue.effect.equals("SHIELD") || cue.effect.startsWith("BLOCK_") || cue.effect.startsWith("PARRY_"))
                && cue.phase.equals("cast")) {
            Entity caster = minecraft.field_71441_e.func_73045_a(cue.entity);
            // Without a caster, facing is the from-to direction; a near-zero vector falls back to
            // +z.
            Vec3d look = caster == null ? cue.to.func_178788_d(cue.from) : caster.func_70040_Z();
            if (look.func_189985_c() < 0.01) look = new Vec3d(0, 0, 1);
            // With a caster, the marker sits at 0.7 of eye height and 0.8 blocks ahead.
            Vec3d at = caster == null ? cue.from
                    : caster.func_174791_d().func_72441_c(0, caster.func_70047_e() * 0.7, 0)
                            .func_178787_e(look.func_186678_a(0.8));
            if (VisualSettings.guardEffects) {
                // Attached markers follow the caster; parries last 10 ticks, wards the cue
                // duration clamped to 8..40, so 60 gives 40.
                if (caster != null) scene.attached(cue.effect.startsWith("PARRY_")
                        ? "PARRY" : "WARD", caster,
                        color, cue.effect.startsWith("PARRY_") ? 10 : Math.max(8, Math.min(40, cue.duration)));
                else scene.add("WARD", at, at.func_178787_e(look), 1, 1, .8, color, 10);
            }
            // Racial art picks racial audio; otherwise the sound is named after the effect.
            if (racial != null) RacialAudio.play(racial, at);
            else LayeredAudio.play(cue.effect, at);
            return;
        }
        // Zone casts draw their area at the target, with the radius raised to at least 1.
        if (cue.phase.equals("cast") && Arrays.asList("TRAP", "GRAVITY", "WARD_ZONE", "SUPPRESSION").contains(cue.effect)) {
            if (VisualSettings.animeEffects) scene.zone(cue.cast, cue.to, Math.max(1, cue.radius), color, cue.duration);
            particles.burst(cue.to, 8, color, false); LayeredAudio.play("CHANNEL", cue.to); return;
        }
        // RACIAL_ effects draw in any phase and add a rune 0.95 below the origin, then stop.
        if (cue.effect.startsWith("RACIAL_")) {
            // Foxfire draws a path only when the target is more than about 0.32 blocks away, the
            // square root of 0.1.
            if (cue.effect.equals("RACIAL_FOXFIRE")) { particles.burst(from, 12, color, false); if (from.func_72436_e(cue.to) > .1) particles.path(from, cue.to, color, 8, false); }
            else if (cue.effect.equals("RACIAL_SKYBOUND")) particles.burst(from, 12, Palette.color("vento"), false);
            else if (cue.effect.equals("RACIAL_GUARD_STRIKE")) particles.path(from, cue.to, color, 10, false);
            else particles.burst(from, 8, color, dark);
            scene.add("RUNE", from.func_72441_c(0, -.95, 0), from, 1, 1, .7, color, 16);
            return;
        }
        // The terrain phase is only a particle path.
        if (cue.phase.equals("terrain")) {
            particles.path(cue.from, cue.to, color, 12, dark); return;
        }
        if (cue.phase.equals("impact")) {
            // The impact star's size is the radius clamped to 0.6..2.0.
            if (VisualSettings.animeEffects) scene.add("IMPACT_STAR", from, cue.to, 1, 1, Math.max(.6, Math.min(2.0, cue.radius)), color, 10);
            // A VERTICAL plane gives a vertical cut; any other plane gives a normal cut.
            if (cue.effect.equals("SLASH")) scene.styledCut(cue.plane.equals("VERTICAL") ? "VERTICAL" : "CUT", from, cue.to, cue.width, cue.height, 1.0, color, 20, classes);
            else if (cue.effect.equals("FISSURE")) scene.styledCut("RIFT", from, cue.to, cue.width, cue.height, 2.0, color, 50, classes);
            else if (cue.effect.equals("METEOR")) { scene.add("METEOR", from, cue.to, 1, 1, cue.radius, color, 12); scene.add("RUNE", from, cue.to, 1, 1, cue.radius + 1, color, 28); }
            else scene.add("RUNE", from, cue.to, 1, 1, Math.max(1.5, cue.radius), color, 20);
            // Burst count is 32 + 48 × strength, so 56 at strength 0.5.
            particles.burst(from, (int) (32 + 48 * cue.strength()), color, dark);
            LayeredAudio.play(cue.effect + "_IMPACT", from);
            // Within 12 blocks, 144 squared, shake keeps the larger of its current value and 3 + 5
            // × strength truncated, 5 at 0.5, and a flash is set.
            if (minecraft.field_71439_g.func_70092_e(from.field_72450_a, from.field_72448_b, from.field_72449_c) < 144) { shakeTicks = Math.max(shakeTicks, (int) (3 + 5 * cue.strength())); flashTicks = Math.max(flashTicks, 3); flashColor = color; }
            return;
        }
        // Remaining branches cover non-impact phases; a METEOR warning lasts its delay, at least 6
        // ticks.
        if (cue.effect.equals("METEOR")) scene.add("WARNING", from, cue.to, 1, 1, cue.radius, color, Math.max(6, cue.delay));
        else if (cue.effect.equals("SLASH") || cue.effect.equals("FISSURE")) {
            // Pre-impact blades draw a short arc, sound and path, then return, so the closing
            // sound below does not play twice.
            if (VisualSettings.animeEffects) scene.add("BLADE_ARC", from, cue.to, 1, 1, 1.4, color, 12);
            LayeredAudio.play(cue.plane.equals("VERTICAL") ? "BLADE_VERTICAL" : "SLASH", from);
            // The path covers the first quarter of the way, 2.5 blocks of a 10-block slash.
            particles.path(from, from.func_178787_e(cue.to.func_178788_d(from).func_186678_a(0.25)), color, 12, dark); return;
        } else if (cue.effect.equals("BLINK")) { particles.burst(from, 48, color, true); particles.burst(cue.to, 64, color, true); scene.add("GATE", from, cue.to, 1, 1, 1, color, 20); scene.add("GATE", cue.to, cue.to, 1, 1, 1, color, 20); if (cue.entity == minecraft.field_71439_g.func_145782_y()) { flashTicks = 4; flashColor = color; shakeTicks = 4; } }
        else if (cue.effect.equals("PULL")) { scene.add("VORTEX", from.func_72441_c(0, -1.5, 0), cue.to, 1, 1, Math.max(2.0, cue.radius), color, 28); particles.vortex(from, 64, color); }
        else if (cue.effect.equals("DASH") || cue.effect.equals("LEAP")) { addTrail(cue.cast, cue.entity, color, cue.effect.equals("LEAP") ? 160 : Math.max(15, cue.duration), cue.effect, from.func_72441_c(0, -1.2, 0)); scene.add("RUNE", from.func_72441_c(0, -1.5, 0), from, 1, 1, 1.3, color, 24); particles.burst(from, 24, color, true); }
        else if (cue.effect.equals("SHOCKWAVE")) { scene.add("RUNE", from.func_72441_c(0, -1.5, 0), from, 1, 1, Math.max(2.0, cue.radius), color, 24); particles.burst(from, 48, color, false); }
        else if (cue.effect.equals("CHAIN")) { particles.path(from, cue.to, color, 48, false); scene.add("RUNE", from.func_72441_c(0, -1.5, 0), from, 1, 1, 1.2, color, 15); }
        else if (cue.weaponShot) {
            // Weapon shots draw only a small burst; a charge of 0.8 or more shakes when shake is
            // allowed.
            particles.burst(from, 6, color, false);
            if (cue.weaponCharge >= .8f && VisualSettings.shake) shakeTicks = Math.max(shakeTicks, 5);
        } else { particles.burst(from, 28, color, dark); scene.add("RUNE", from.func_72441_c(0, -1.5, 0), from, 1, 1, 1, color, 16); }
        // Weapon shots get no closing sound; dark elements play VOID instead of the effect name.
        if (!cue.weaponShot) {
            if (racial != null) RacialAudio.play(racial, from);
            else LayeredAudio.play(dark ? "VOID" : cue.effect, from);
        }
    }

    private void combatState() {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Resonance state is read from the mirrored tactical data.
        resonance = mirror.tactical().func_74775_l("resonance").func_74737_b();
        // Only a rise in responseTicks counts as a new response; equal or falling values draw
        // nothing.
        int response = resonance.func_74762_e("responseTicks");
        if (response > lastResponse && response > 0 && VisualSettings.guardEffects) {
            Vec3d at = minecraft.field_71439_g.func_174791_d().func_72441_c(0, 1.15, 0).func_178787_e(minecraft.field_71439_g.func_70040_Z().func_186678_a(0.8));
            scene.add("PARRY", at, at.func_178787_e(minecraft.field_71439_g.func_70040_Z()), 1, 1, .9, Palette.color("luz"), 10);
            LayeredAudio.play("PARRY_SWORD", at);
        }
        // Stored even with guard effects off, so enabling them later does not replay an old
        // response.
        lastResponse = response;
        if (!VisualSettings.guardEffects) return;
        int drawn = 0;
        for (EntityPlayer player : minecraft.field_71441_e.field_73010_i) {
            // At most maxPlayers blocking players within range get a short ward in front of them.
            if (drawn >= VisualSettings.maxPlayers) break;
            if (player.func_82150_aj() || player.func_175149_v() || !player.func_184585_cz()) continue;
            if (player.func_70068_e(minecraft.field_71439_g) > VisualSettings.distance * VisualSettings.distance) continue;
            Vec3d at = player.func_174791_d().func_72441_c(0, 1.15, 0).func_178787_e(player.func_70040_Z().func_186678_a(0.8));
            scene.add("WARD", at, at.func_178787_e(player.func_70040_Z()), 1, 1, .65, 0xCED8E8, 6); drawn++;
        }
    }

    /**
     * Draws one channel entry, with progress taken from the entry at the current clock.
     */
    private void drawChannel(ChannelEffects.Entry entry) {
        SkillCue cue = entry.cue; Minecraft minecraft = Minecraft.func_71410_x();
        Entity entity = minecraft.field_71441_e.func_73045_a(cue.entity);
        // Missing, dead or invisible casters and spectators are not drawn, but their entry stays.
        if (entity == null || entity.field_70128_L || entity.func_82150_aj() || entity instanceof EntityPlayer && ((EntityPlayer) entity).func_175149_v()) return;
        double progress = entry.progress(clock); int color = Palette.color(cue.element);
        if (cue.effect.startsWith("SUMMON_")) {
            // Summon channels draw at their target and are skipped when it lies beyond the
            // distance setting.
            if (minecraft.field_71439_g.func_70092_e(cue.to.field_72450_a, cue.to.field_72448_b, cue.to.field_72449_c) > VisualSettings.distance * VisualSettings.distance) return;
            // Sizes grow with progress: at 0.5 the first scale is 0.8 and the last size 0.725.
            scene.add("CHANNEL", cue.to.func_72441_c(0, .04, 0), cue.to, .3 + progress, .2, .55 + progress * .35, color, 6);
            particles.channel(cue.to, progress, color, PresentationHooks.active(cue), clock);
            return;
        }
        // Other channels charge 0.18 below eye height and 0.7 blocks ahead of the caster.
        Vec3d at = entity.func_174791_d().func_72441_c(0, entity.func_70047_e() - 0.18, 0).func_178787_e(entity.func_70040_Z().func_186678_a(0.7));
        particles.charge(at, progress, color, clock);
    }

    /**
     * Builds a cue for a demo id and passes it to receive, so it meets the same checks and queue
     * limit; unknown ids give SHOCKWAVE.
     */
    public void preview(String id) {
        Minecraft minecraft = Minecraft.func_71410_x(); if (minecraft.field_71439_g == null || minecraft.field_71441_e == null) return;
        String effect = id.equals("bloqueio_espada") ? "BLOCK_SWORD" : id.equals("bloqueio_maos") ? "BLOCK_HAND"
                : id.equals("bloqueio_escudo") ? "BLOCK_SHIELD" : id.equals("aparar") ? "PARRY_SWORD"
                : id.equals("reflexao") ? "REFLECT"
                : id.equals("conjuracao") ? "FIREBALL" : id.equals("corte_vertical") ? "SLASH" : id.equals("salto") ? "LEAP"
                : id.equals("vazio") ? "PULL" : id.equals("teleporte") ? "BLINK" : id.equals("investida") ? "DASH"
                : id.equals("corte") || id.equals("corte_sombrio") ? "SLASH" : id.equals("meteoro") ? "METEOR"
                : id.equals("fenda") ? "FISSURE" : "SHOCKWAVE";
        NBTTagCompound data = new NBTTagCompound(); data.func_74768_a("apiVersion", 1); data.func_74778_a("cast", UUID.randomUUID().toString());
        // SLASH, FISSURE and METEOR previews are sent as impacts, the rest as casts.
        data.func_74778_a("skill", "eclipse_preview"); data.func_74778_a("effect", effect); data.func_74778_a("phase", effect.equals("SLASH") || effect.equals("FISSURE") || effect.equals("METEOR") ? "impact" : "cast");
        data.func_74778_a("element", id.equals("corte_sombrio") || id.equals("vazio") || id.equals("teleporte") ? "trevas" : id.equals("meteoro") ? "fogo" : id.equals("fenda") ? "terra" : "luz");
        data.func_74768_a("duration", 30);
        data.func_74778_a("cutPlane", id.equals("corte_vertical") ? "VERTICAL" : "HORIZONTAL");
        data.func_74768_a("dimension", minecraft.field_71439_g.field_71093_bK); data.func_74768_a("entity", minecraft.field_71439_g.func_145782_y());
        // Stage 4 and rank 6 pass dispatch's heavy-slash test of stage 2 or rank 4.
        data.func_74768_a("stage", 4); data.func_74768_a("rank", 6); data.func_74768_a("maxRank", 8);
        // The target is 10 blocks along the look vector.
        Vec3d position = minecraft.field_71439_g.func_174791_d(); Vec3d look = position.func_178787_e(minecraft.field_71439_g.func_70040_Z().func_186678_a(10));
        // For SLASH both origin and target are raised by 1 and share one y, so the cut runs level.
        data.func_74780_a("x", position.field_72450_a); data.func_74780_a("y", position.field_72448_b + (effect.equals("SLASH") ? 1 : 0)); data.func_74780_a("z", position.field_72449_c);
        data.func_74780_a("tx", look.field_72450_a); data.func_74780_a("ty", position.field_72448_b + (effect.equals("SLASH") ? 1 : 0)); data.func_74780_a("tz", look.field_72449_c);
        data.func_74780_a("width", 5.0); data.func_74780_a("height", 0.6); data.func_74780_a("radius", 4.0);
        // Called directly here, not through the scheduled task queue.
        receive(data);
    }

    /**
     * Shared burst, world effect and rune used for local landings, wall hits and most legacy
     * casts; it sets shake to 6 ticks.
     */
    private void impact(Vec3d point, int color, float scale) {
        particles.burst(point, 64, color, false); worldFx.add(point, color, true, scale); scene.add("RUNE", point, point, 1, 1, scale, color, 24);
        shakeTicks = 6; LayeredAudio.play("SHOCKWAVE", point);
    }

    /** Fallback effects for casts detected from mirrored cooldowns. */
    private void legacy(String name, Vec3d point) {
        // An empty name draws nothing.
        Minecraft minecraft = Minecraft.func_71410_x(); if (name.isEmpty()) return;
        // Colour by effect name; any name not listed uses the vento colour.
        int color = name.equals("BLINK") || name.equals("PULL") ? Palette.color("trevas")
                : name.equals("FIREBALL") ? Palette.color("fogo") : name.equals("ICEBALL") ? Palette.color("gelo") : Palette.color("vento");
        // Legacy trails use one key per effect name, so a repeat replaces the earlier trail.
        if (name.equals("DASH") || name.equals("LEAP")) addTrail("legacy:" + name, minecraft.field_71439_g.func_145782_y(), color, name.equals("LEAP") ? 160 : 24, name, point);
        else if (name.equals("BLINK")) { particles.burst(last, 48, color, true); particles.burst(point, 64, color, true); scene.add("GATE", point, point, 1, 1, 1, color, 20); flashTicks = 4; }
        else if (name.equals("PULL")) { particles.vortex(point, 64, color); scene.add("VORTEX", point, point, 1, 1, 3, color, 28); }
        else impact(point, color, 2.8F);
        // The sound plays for every non-empty name, trails included.
        LayeredAudio.play(name, point);
    }

    @SubscribeEvent
    public void player(RenderPlayerEvent.Pre event) {
        // add returns false for a renderer already seen, so each player renderer gets one race
        // layer.
        if (layered.add(event.getRenderer())) event.getRenderer().func_177094_a(new RaceLayer(event.getRenderer(), this));
    }

    @SubscribeEvent
    public void living(RenderLivingEvent.Pre<?> event) {
        // Only renderers with a biped model, drawing a boss tracked in bossCasts, get the item
        // layer, once per renderer.
        if (VisualSettings.bossEffects && bossCasts.containsKey(event.getEntity().func_110124_au()) && event.getRenderer().func_177087_b() instanceof ModelBiped) {
            if (mobLayers.add(event.getRenderer())) ((RenderLivingBase) event.getRenderer())
                    .func_177094_a(new MobItemLayer((ModelBiped) event.getRenderer().func_177087_b(), this));
        }
    }

    @SubscribeEvent
    public void world(RenderWorldLastEvent event) {
        // World effects are skipped while any screen is open.
        Minecraft minecraft = Minecraft.func_71410_x(); if (!VisualSettings.enabled || minecraft.field_71462_r != null) return;
        // Drawn in a fixed order: echoes, world effects, scene, then bosses.
        echoes.render(event.getPartialTicks());
        worldFx.render(event.getPartialTicks());
        scene.render(event.getPartialTicks());
        renderBosses(event.getPartialTicks());
    }

    /** Draws runes, beams and crowns under nearby bosses, relative to the camera. */
    private void renderBosses(float partialTicks) {
        if (!VisualSettings.bossEffects || bosses.isEmpty()) return;
        Entity camera = Minecraft.func_71410_x().func_175606_aa(); if (camera == null) return;
        // The camera position is interpolated between previous and current tick positions, so
        // drawing stays smooth between ticks.
        double x = camera.field_70142_S + (camera.field_70165_t - camera.field_70142_S) * partialTicks;
        double y = camera.field_70137_T + (camera.field_70163_u - camera.field_70137_T) * partialTicks;
        double z = camera.field_70136_U + (camera.field_70161_v - camera.field_70136_U) * partialTicks;
        try (RenderScope scope = new RenderScope()) {
            GlStateManager.func_179126_j(); RenderScope.glow();
            for (BossMirror.View view : bosses) {
                Entity entity = view.entity;
                // Dead or invisible bosses, and those beyond the distance setting from the camera,
                // are skipped.
                if (entity.field_70128_L || entity.func_82150_aj() || entity.func_70068_e(camera) > VisualSettings.distance * VisualSettings.distance) continue;
                // Each boss gets its own push and pop, with the pop in finally so a failing draw
                // does not leave the matrix stack unbalanced.
                GlStateManager.func_179094_E();
                try {
                    // Moves to the boss's interpolated position relative to the camera, raised
                    // 0.03.
                    GlStateManager.func_179137_b(entity.field_70142_S + (entity.field_70165_t - entity.field_70142_S) * partialTicks - x,
                            entity.field_70137_T + (entity.field_70163_u - entity.field_70137_T) * partialTicks - y + .03,
                            entity.field_70136_U + (entity.field_70161_v - entity.field_70136_U) * partialTicks - z);
                    int color = Palette.color(view.element);
                    // Rune radius is 0.7 + 0.25 per rank, 1.2 at rank 2.
                    Geometry.rune(0.7 + view.rank * 0.25, 0.01, color, 0.2F, color);
                    // From rank 2 a beam 0.5 taller than the boss and a crown 0.25 above its
                    // height are added.
                    if (view.rank >= 2) {
                        Geometry.beam(entity.field_70131_O + 0.5, 0.13, color, 0.10F);
                        GlStateManager.func_179137_b(0, entity.field_70131_O + 0.25, 0);
                        Geometry.crown(view.rank, color, 0.4F, clock + partialTicks);
                    }
                } finally { GlStateManager.func_179121_F(); }
            }
        }
    }

    @SubscribeEvent
    public void hand(RenderSpecificHandEvent event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Skipped when disabled, item glows are off, a screen is open or the hand render was
        // cancelled.
        if (!VisualSettings.enabled || !VisualSettings.itemGlows || minecraft.field_71439_g == null || minecraft.field_71462_r != null || event.isCanceled()) return;
        ItemGlow glow = ItemGlow.read(event.getItemStack()); if (!glow.active) return;
        // side is +1 for a right-side hand: the main hand follows the primary hand and the off
        // hand its opposite.
        int side = (event.getHand() == EnumHand.MAIN_HAND ? minecraft.field_71439_g.func_184591_cq() : minecraft.field_71439_g.func_184591_cq().func_188468_a()) == EnumHandSide.RIGHT ? 1 : -1;
        try (RenderScope scope = new RenderScope()) {
            // Drawn in first-person hand space, following the swing and equip progress.
            RenderScope.glow();
            GlStateManager.func_179094_E();
            try {
                // During a swing the glow moves inward: at half swing sin is 1 and x becomes side
                // × 0.42; equip progress lowers it by up to 0.35.
                GlStateManager.func_179137_b(side * (0.54 - Math.sin(event.getSwingProgress() * Math.PI) * 0.12),
                        -0.38 - event.getEquipProgress() * 0.35, -0.75);
                GlStateManager.func_179114_b(75, 1, 0, 0);
                // Spins 2 degrees per tick around y.
                GlStateManager.func_179114_b(clock * 2, 0, 1, 0);
                // Arsenal auras use interpolated time; plain glows use the whole clock.
                if (glow.arsenal) EquipmentGeometry.handAura(glow, clock + event.getPartialTicks());
                else Geometry.hand(glow, clock);
            } finally { GlStateManager.func_179121_F(); }
        }
    }

    @SubscribeEvent
    public void camera(EntityViewRenderEvent.CameraSetup event) {
        // Needs the shake setting, the client preference, remaining shake ticks and no open
        // screen.
        if (!VisualSettings.enabled || !VisualSettings.shake || !ClientPreferences.shake()
                || shakeTicks <= 0 || Minecraft.func_71410_x().field_71462_r != null) return;
        // Strength fades with remaining ticks: 0.32 from 8 ticks up, 0.16 at 4.
        float amount = Math.min(1, shakeTicks / 8.0F) * 0.32F;
        // Different sine and cosine rates make roll and pitch wobble out of step.
        event.setRoll(event.getRoll() + (float) Math.sin(clock * 2.4) * amount);
        event.setPitch(event.getPitch() + (float) Math.cos(clock * 3.1) * amount);
    }

    @SubscribeEvent
    public void overlay(RenderGameOverlayEvent.Post event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Runs once per frame, on the ALL overlay element.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL || !VisualSettings.enabled || minecraft.field_71462_r != null) return;
        // The resonance line appears only when the mirrored resonance has an id.
        if (VisualSettings.resonanceHud && !resonance.func_74779_i("id").isEmpty()) {
            String text = resonance.func_74779_i("name") + (resonance.func_74767_n("active") ? " \u2022 ativa" : " \u2022 pendente");
            // Ticks are shown as seconds, 30 reads 1.5s; Locale.ROOT keeps the decimal point a
            // dot.
            if (resonance.func_74762_e("responseTicks") > 0) text += " | resposta " + String.format(Locale.ROOT, "%.1fs", resonance.func_74762_e("responseTicks") / 20.0F);
            // Trimmed to the screen width minus 16 pixels.
            text = minecraft.field_71466_p.func_78269_a(text, event.getResolution().func_78326_a() - 16);
            // Drawn 62 pixels above the bottom, in the style colour when active and resolvable,
            // otherwise a fixed colour.
            minecraft.field_71466_p.func_175063_a(text, 8, event.getResolution().func_78328_b() - 62,
                    resonance.func_74767_n("active") && ResonanceStyle.resolve(resonance.func_74779_i("profile")) != null
                    ? ResonanceStyle.resolve(resonance.func_74779_i("profile")).color : 0xA9A3B4);
        }
        // Alpha is min(1, flashTicks / 5) × 24, so 3 ticks give 14, shifted into the top byte of
        // the colour.
        if (VisualSettings.flash && flashTicks > 0) try (RenderState state = new RenderState()) { int alpha = (int) (Math.min(1, flashTicks / 5.0F) * 24);
            Gui.func_73734_a(0, 0, event.getResolution().func_78326_a(), event.getResolution().func_78328_b(), alpha << 24 | flashColor); }
    }

    /**
     * The entity id, colour, expiry tick and kind stay fixed; last and air change as tickTrails
     * runs.
     */
    private static final class Trail {
        final int entity, color, expires; final String kind; Vec3d last; boolean air;
        Trail(int entity, int color, int expires, String kind, Vec3d last) { this.entity = entity; this.color = color; this.expires = expires; this.kind = kind; this.last = last; }
    }
}
