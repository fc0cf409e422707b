package net.minecraft.client.gui;

/** Stand-in for the host's screen (a menu or an open inventory). */
public class GuiScreen extends Gui {
}
