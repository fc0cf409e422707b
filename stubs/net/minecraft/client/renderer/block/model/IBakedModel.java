package net.minecraft.client.renderer.block.model;

/** Stand-in for the host's baked item model; the stand-in renderer draws none. */
public interface IBakedModel {
}
