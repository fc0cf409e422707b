package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

/** Stand-in for Forge's camera events. */
public class EntityViewRenderEvent extends Event {
    /** The camera angles for this frame, which listeners may change. */
    public static class CameraSetup extends EntityViewRenderEvent {
        /**
         * No yaw, unlike Forge's CameraSetup.
         */
        private float pitch, roll;

        public CameraSetup(float pitch, float roll) { this.pitch = pitch; this.roll = roll; }

        public float getPitch() { return pitch; }
        public void setPitch(float pitch) { this.pitch = pitch; }
        public float getRoll() { return roll; }
        public void setRoll(float roll) { this.roll = roll; }
    }
}
