package net.minecraftforge.fml.common.network;

import net.minecraftforge.fml.common.eventhandler.Event;

/** Stand-in for Forge's network events. */
public class FMLNetworkEvent extends Event {
    /**
     * Forge's event holds the connection's manager; this holds nothing.
     */
    public static class ClientDisconnectionFromServerEvent extends FMLNetworkEvent {
    }
}
