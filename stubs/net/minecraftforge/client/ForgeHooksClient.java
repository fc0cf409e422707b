package net.minecraftforge.client;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;

/** Stand-in for Forge's client hooks: the stand-in models carry no camera transforms. */
public class ForgeHooksClient {
    /**
     * Returns the model unchanged; Forge asks the model for its perspective model and transform.
     */
    public static IBakedModel handleCameraTransforms(IBakedModel model, ItemCameraTransforms.TransformType type, boolean leftHanded) { return model; }
}
