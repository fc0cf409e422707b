package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** Stand-in for the host's client-side player: its skin and model type ("default" or "slim"). */
public class AbstractClientPlayer extends EntityPlayer {
    private final String modelType;

    public AbstractClientPlayer(World world, String modelType) {
        super(world);
        this.modelType = modelType;
    }

    /**
     * Always the default skin for the model type; the host uses the player's downloaded skin when
     * it has one.
     */
    public ResourceLocation func_110306_p() {
        return new ResourceLocation("textures/entity/" + (modelType.equals("slim") ? "alex" : "steve") + ".png");
    }

    public String func_175154_l() { return modelType; }
}
