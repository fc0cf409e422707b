package br.exomod.client.hud;

/** Stand-in for ExoMod's HUD settings: the player's camera shake preference. */
public final class HudSettings {
    public static boolean cameraShake = true;
}
