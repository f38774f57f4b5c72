// Stand-in for the RuneLite client API (stubs/): the whole game world the plug-in sees.
package net.runelite.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

public class Client {
    private final Player localPlayer = new Player(-1, "Player", new WorldPoint(0, 0, 0), null);
    private final List<NPC> npcs = new ArrayList<>();
    private final List<TileObject> objects = new ArrayList<>();
    private final List<Item> inventory = new ArrayList<>();
    private final List<Integer> equipment = new ArrayList<>();
    private final Map<String, Widget> widgets = new HashMap<>();
    private final Map<String, String> config = new HashMap<>();
    private final List<String> logLines = new ArrayList<>();
    private boolean instancedRegion;
    private boolean dialogOpen;
    private boolean runEnabled;
    private int runEnergy;
    private int specEnergy;
    private boolean specEnabled;

    public boolean isInInstancedRegion() {
        return instancedRegion;
    }

    public void setInInstancedRegion(boolean instancedRegion) {
        this.instancedRegion = instancedRegion;
    }

    public Player getLocalPlayer() {
        return localPlayer;
    }

    public Widget getWidget(int groupId, int childId) {
        return widgets.get(groupId + ":" + childId);
    }

    public void setWidget(int groupId, int childId, String text) {
        widgets.put(groupId + ":" + childId, new Widget(text));
    }

    public List<NPC> getNpcs() {
        return npcs;
    }

    public List<TileObject> getObjects() {
        return objects;
    }

    public List<Item> getInventory() {
        return inventory;
    }

    public List<Integer> getEquipment() {
        return equipment;
    }

    public Map<String, String> getConfig() {
        return config;
    }

    public void log(String line) {
        logLines.add(line);
    }

    public List<String> takeLog() {
        List<String> taken = new ArrayList<>(logLines);
        logLines.clear();
        return taken;
    }

    public boolean isDialogOpen() {
        return dialogOpen;
    }

    public void setDialogOpen(boolean dialogOpen) {
        this.dialogOpen = dialogOpen;
    }

    public boolean isRunEnabled() {
        return runEnabled;
    }

    public void setRunEnabled(boolean runEnabled) {
        this.runEnabled = runEnabled;
    }

    public int getRunEnergy() {
        return runEnergy;
    }

    public void setRunEnergy(int runEnergy) {
        this.runEnergy = runEnergy;
    }

    public int getSpecEnergy() {
        return specEnergy;
    }

    public void setSpecEnergy(int specEnergy) {
        this.specEnergy = specEnergy;
    }

    public boolean isSpecEnabled() {
        return specEnabled;
    }

    public void setSpecEnabled(boolean specEnabled) {
        this.specEnabled = specEnabled;
    }
}
