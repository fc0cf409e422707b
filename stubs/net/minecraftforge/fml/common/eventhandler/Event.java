package net.minecraftforge.fml.common.eventhandler;

/** Stand-in for Forge's event base; a cancelable event overrides isCancelable. */
public class Event {
    private boolean canceled;

    public boolean isCancelable() { return false; }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Attempted to cancel an uncancelable event: " + getClass().getName());
        canceled = cancel;
    }
}
