package net.minecraftforge.client.event;

import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Stand-in for Forge's camera events. */
public class EntityViewRenderEvent extends Event {
    private final Entity entity;
    private final float partialTicks;

    public EntityViewRenderEvent(Entity entity, float partialTicks) { this.entity = entity; this.partialTicks = partialTicks; }

    public Entity getEntity() { return entity; }

    public float getRenderPartialTicks() { return partialTicks; }

    /** The camera angles for this frame, which listeners may change. */
    public static class CameraSetup extends EntityViewRenderEvent {
        private float yaw, pitch, roll;

        public CameraSetup(Entity entity, float partialTicks, float yaw, float pitch, float roll) {
            super(entity, partialTicks);
            this.yaw = yaw; this.pitch = pitch; this.roll = roll;
        }

        public float getYaw() { return yaw; }
        public float getPitch() { return pitch; }
        public void setPitch(float pitch) { this.pitch = pitch; }
        public float getRoll() { return roll; }
        public void setRoll(float roll) { this.roll = roll; }
    }
}
