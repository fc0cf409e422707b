package net.minecraftforge.fml.common.event;

import java.io.File;

import net.minecraftforge.fml.relauncher.Side;

/** Stand-in for Forge's pre-initialisation event: the side and the mod's suggested config file. */
public class FMLPreInitializationEvent {
    private final Side side;
    private final File config;

    public FMLPreInitializationEvent(Side side, File config) { this.side = side; this.config = config; }

    public Side getSide() { return side; }

    public File getSuggestedConfigurationFile() { return config; }
}
