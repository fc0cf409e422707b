package br.exomod.data;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for ExoMod's player data: progression, cooldowns, classes, title and equipped passives. */
public final class ExoData {
    public int level = 1, karma, classSlots = 1;
    public Map<String, Integer> cooldowns = new HashMap<>();
    public String playerClass = "", secondaryClass = "", playerTitle = "";
    public String[] equipped = new String[0];

    public int classSlotCount() { return classSlots; }
}
