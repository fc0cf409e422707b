/*
 * Declares the client-only Forge mod. On pre-initialisation on the client side, it loads the
 * visual settings from the suggested configuration file before ClientVisual.install runs.
 */
package br.zenratra;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

@Mod(modid=ZenraTra.ID, name="Exo Eclipse Visual", version="1.9.4-Continuidade", clientSideOnly=true,
        acceptableRemoteVersions="*", dependencies="required-after:exoapi@[1.2.0,2.0.0);after:exomod;after:exoorigens;after:exonpcs;after:exoarsenal")
public final class ZenraTra {
    public static final String ID = "zenratra";
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        if (event.getSide().isClient()) { VisualSettings.load(event.getSuggestedConfigurationFile()); ClientVisual.install(); }
    }
}
