/*
 * Holds the client presentation switches and budgets as mutable statics that other code reads; the
 * initializers give the values in force before load runs. load reads each entry from a Forge
 * configuration file, then layers the quality preset and the lightweight profile on top, and then
 * derives the equipment limits. It finally saves, so entries missing from the file are written
 * with their defaults. The order of these steps decides the final numbers.
 */
package br.zenratra;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/** Presentation-only configuration. */
public final class VisualSettings {
    public static boolean enabled = true;
    public static boolean auras = true;
    public static boolean accessories = true;
    public static boolean models = true;
    public static boolean shake = true;
    public static boolean flash = true;
    public static boolean audio = true;
    public static boolean bossEffects = true;
    public static boolean itemGlows = true;
    public static boolean identityEffects = true;
    public static int maxBosses = 6;
    public static boolean serverSignals = true;
    public static int particlesPerTick = 160;
    public static int maxParticles = 3072;
    public static int maxPlayers = 12;
    public static float distance = 40F;
    public static float volume = 0.55F;
    public static boolean combatAnimations = true;
    public static boolean firstPersonAnimations = true;
    public static boolean guardEffects = true;
    public static boolean resonanceHud = true;
    public static boolean animeEffects = true;
    public static boolean channelEffects = true;
    public static boolean passiveParticles = true;
    public static boolean levelEffects = true;
    /**
     * Only "leve" and "intenso", in any case, change values in load; "normal" and any other text
     * leave the read numbers alone.
     */
    public static String qualityPreset = "normal";
    public static boolean beastEffects = true;
    public static boolean classMotion = true;
    public static boolean classSignatures = true;
    public static boolean classAudio = true;
    /** Cuts the shared effect and observed-player budgets. */
    public static boolean lightweightProfile = false;
    public static int maxSceneEffects = 48;
    public static int maxTrails = 16;

    /** Equipment decoration is additionally clamped by the effect culling radius. */
    public static boolean armorGlows = true;
    /**
     * load sets this from the "rightEyeGlow" entry, whose configured default is false, unlike this
     * initializer.
     */
    public static boolean helmetEye = true;
    public static int maxEquipmentPlayers = 6;
    public static float equipmentDistance = 24F;

    public static void load(File file) {
        Configuration cfg = new Configuration(file);
        cfg.load();
        classMotion = cfg.getBoolean("classMotion", "classes", true,
                "Read-only class poses; disable for animation conflicts.");
        classSignatures = cfg.getBoolean("classSignatures", "classes", true,
                "Finite class glyphs and event signatures.");
        classAudio = cfg.getBoolean("classAudio", "classes", true,
                "Short class event sounds; no idle loop.");
        combatAnimations = cfg.getBoolean("combatAnimations", "animation", true,
                "Client arm poses for stock players and optional Exo NPC adapter; never changes attacks.");
        firstPersonAnimations = cfg.getBoolean("firstPersonAnimations", "animation", true,
                "Animated item presentation during confirmed skill motion; disable for first-person renderer conflicts.");
        guardEffects = cfg.getBoolean("guardEffects", "visual", true,
                "Reflection and shield visuals plus future cosmetic sword/hand/shield block profiles.");
        resonanceHud = cfg.getBoolean("resonanceHud", "visual", true,
                "Local active pair and readiness; no guesses about remote idle states.");
        animeEffects = cfg.getBoolean("animeEffects", "visual", true,
                "Bounded blade core, sigils and impact geometry.");
        channelEffects = cfg.getBoolean("channelEffects", "visual", true,
                "Preparation, completion and cancellation of authoritative casts.");
        passiveParticles = cfg.getBoolean("passiveParticles", "visual", true,
                "Small attribute cues for actually equipped usable passives.");
        levelEffects = cfg.getBoolean("levelEffects", "visual", true,
                "One small pulse on a synchronized local level increase.");
        // This is read under the key "preset". Several other entries also use keys that differ
        // from their fields: models3d, cameraShake, screenFlash, layeredAudio, maxAuraPlayers and
        // rightEyeGlow.
        qualityPreset = cfg.getString("preset", "quality", "normal",
                "leve / normal / intenso. lightweightProfile remains supported.");
        beastEffects = cfg.getBoolean("beastEffects", "visual", true,
                "Bounded foxfire wisps around bestial lineages; native bodies remain owned by Origens.");
        enabled = cfg.getBoolean("enabled", "visual", true, "Enable the client presentation layer.");
        auras = cfg.getBoolean("auras", "visual", true, "Racial auras and wings.");
        accessories = cfg.getBoolean("accessories", "visual", true, "Render locally synchronized accessories on arms.");
        models = cfg.getBoolean("models3d", "visual", true, "Replace client ring and amulet models.");
        shake = cfg.getBoolean("cameraShake", "accessibility", true, "Small camera-only shake; never modifies player aim.");
        flash = cfg.getBoolean("screenFlash", "accessibility", true, "Short subtle screen tint.");
        audio = cfg.getBoolean("layeredAudio", "audio", true, "Additional local sound layers.");
        volume = cfg.getFloat("volume", "audio", 0.55F, 0F, 1F, "Layer gain.");
        // The bounded getInt and getFloat calls keep out-of-range entries inside the given min and
        // max, so the preset and profile adjustments below start from those ranges.
        particlesPerTick = cfg.getInt("particlesPerTick", "quality", 160, 16, 512, "Shared spawn budget.");
        maxParticles = cfg.getInt("maxParticles", "quality", 3072, 128, 8192, "Own live-particle cap.");
        maxPlayers = cfg.getInt("maxAuraPlayers", "quality", 12, 1, 32, "Nearest visible aura owners.");
        distance = cfg.getFloat("distance", "quality", 40F, 8F, 96F, "Effect culling radius.");
        serverSignals = cfg.getBoolean("serverSignals", "integration", true,
                "Use authoritative Exo visual API v1; legacy cooldown fallback only if unavailable.");
        bossEffects = cfg.getBoolean("bossEffects", "visual", true,
                "Read synchronized boss telegraphs and elemental auras.");
        itemGlows = cfg.getBoolean("itemGlows", "visual", true,
                "Cosmetic runes near held enchanted and Origens rare items; preserves native models.");
        identityEffects = cfg.getBoolean("identityEffects", "visual", true,
                "Local equipped class/title/passive presentation.");
        maxBosses = cfg.getInt("maxBosses", "quality", 6, 1, 16, "Nearest observed Ascendentes.");
        maxSceneEffects = cfg.getInt("maxSceneEffects", "quality", 48, 8, 96,
                "Maximum active geometric effects.");
        maxTrails = cfg.getInt("maxTrails", "quality", 16, 1, 32,
                "Bounded tracked moving trails.");
        lightweightProfile = cfg.getBoolean("lightweightProfile", "quality", false,
                "Lower shared particle, trail, aura and boss budgets together.");
        // The preset is applied after lightweightProfile is read, so "leve" turns the profile on
        // even when that entry is false.
        if (qualityPreset.equalsIgnoreCase("leve")) lightweightProfile = true;
        if (qualityPreset.equalsIgnoreCase("intenso")) {
            // With the defaults, 160 becomes 208 and 3072 becomes 3584. A configured 512 ends at
            // 240, below its own value, because the cap is absolute.
            particlesPerTick = Math.min(240, particlesPerTick + 48);
            maxParticles = Math.min(4096, maxParticles + 512);
        }
        // This runs after the intenso boost, so the profile's caps win: with both set,
        // particlesPerTick ends at 48 at most.
        if (lightweightProfile) {
            particlesPerTick = Math.min(particlesPerTick, 48);
            maxParticles = Math.min(maxParticles, 768);
            maxPlayers = Math.min(maxPlayers, 6);
            maxBosses = Math.min(maxBosses, 3);
            maxSceneEffects = Math.min(maxSceneEffects, 24);
            maxTrails = Math.min(maxTrails, 8);
            // The default distance of 40 drops to 24 here, and equipment then uses the result as
            // its upper bound.
            distance = Math.min(distance, 24F);
        }
        // This must run after the lightweight block, since it reads the final lightweightProfile
        // and distance.
        equipment(cfg);
        cfg.save();
    }

    private static void equipment(Configuration cfg) {
        armorGlows = cfg.getBoolean("armorGlows", "equipment", true,
                "Fullbright cosmetic details on Arsenal armor; no terrain lighting.");
        helmetEye = cfg.getBoolean("rightEyeGlow", "equipment", false,
                "Optional legacy right-eye ornament on Arsenal helmets.");
        maxEquipmentPlayers = cfg.getInt("maxEquipmentPlayers", "equipment", 6, 1, 16,
                "Nearest equipment owners with decorative effects.");
        equipmentDistance = cfg.getFloat("equipmentDistance", "equipment", 24F, 8F, 48F,
                "Equipment decoration culling radius.");
        // The profile cuts 6 players to 3 and a distance of 24 to 16, before the clamp to distance
        // below.
        if (lightweightProfile) {
            maxEquipmentPlayers = Math.min(maxEquipmentPlayers, 3);
            equipmentDistance = Math.min(equipmentDistance, 16F);
        }
        // Equipment decoration never reaches beyond the effect radius: an equipmentDistance of 24
        // with a distance of 16 gives 16.
        equipmentDistance = Math.min(equipmentDistance, distance);
    }
}
