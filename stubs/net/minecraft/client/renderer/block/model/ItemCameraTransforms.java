package net.minecraft.client.renderer.block.model;

/** Stand-in for the host's item camera transforms: the transform types the mod names. */
public class ItemCameraTransforms {
    /**
     * Only four of the host's transform types exist here; NONE, HEAD, GUI, GROUND and FIXED are
     * absent.
     */
    public enum TransformType { THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND }
}
