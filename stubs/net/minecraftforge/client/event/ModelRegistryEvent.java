package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

/** Stand-in for Forge's model registration event. */
public class ModelRegistryEvent extends Event {
}
