package net.minecraft.server;

/** Stand-in for the host's server; client commands are given none. */
public class MinecraftServer {
}
