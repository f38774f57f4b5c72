package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Fishing", priority = 7, blocking = true)
public class FishingTask2 extends RennoraTask {

    @Inject
    protected FishingTask2(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        super(context, config, client, rennora);
    }

    @Override
    public boolean shouldAbort() {
        // True while we are not fishing and still short of the fish target.
        return !context.isPhaseActive() && rennora.getTotalFishCount() < config.numberOfFish();
    }

    @Override
    public boolean performTask() {
        // Get us.
        Player local = Players.getLocal();
        if (local == null) {
            return false;
        }
        int phase = rennora.getPhase();

        ObjectLayout layout = context.getLayout();
        if (phase < 2) {
            return false;
        }
        TileObject stormCloud = TileObjects.getNearest(SquireRennora.STORM_CLOUD);
        if (stormCloud instanceof GameObject && ((GameObject) stormCloud).getWorldArea().contains(local.getWorldLocation())) {
            System.out.println(stringConstants[0]);
        }
        // Well short of the fish target: look for spot 10569 first.
        int fishCount = rennora.getTotalFishCount();
        NPC npc = null;

        if (fishCount < config.numberOfFish() - 4) {
            npc = NPCs.getNearest(n -> n.getId() == 10569 && n.getWorldLocation().distanceTo(layout.getTarget()) <= 20 && rennora.isNearby(rennora.getLocation(n)));
        }

        // Otherwise consider any of the fishing spots.
        if (npc == null) {
            npc = NPCs.getNearest(n -> Set.of(10565, 10568, 10569).contains(n.getId()) && n.getWorldLocation().distanceTo(layout.getTarget()) <= 20 && rennora.isNearby(rennora.getLocation(n)));
        }


        // If we found none of those, walk back to our corner.
        if (npc == null) {
            return moveToCorner(layout);
        }

        // If the spot is targetable and we are nearby, leave it be.
        if (rennora.isTargetable(npc) && rennora.isNearby(local.getWorldLocation())) {
            return true;
        }

        // Keep the current interaction unless we should switch to spot 10569.
        if (local.getInteracting() instanceof NPC
                && rennora.isNearby(local.getWorldLocation())
                && (npc.getId() != 10569
                || local.getInteracting().getId() == 10569)
                && !Dialog.isOpen()) {
            return true;
        }

        // Interact with the chosen spot.
        npc.interact(stringConstants[1]);
        return true;
    }

    /**
     * Moves us to the corner.
     *
     * @param layout The object layout.
     * @return The result of handling the corner.
     */
    public boolean moveToCorner(ObjectLayout layout) {
        // If the corner is targetable, report whether we can reach it.
        if (rennora.isTargetable(layout.getCorner())) {
            return rennora.canReach(layout.getCorner());
        }

        // Walk to the corner.
        rennora.walkTo(layout.getCorner());
        return true;
    }

    private static void initIntConstants() {
        intConstants = new int[9];
        intConstants[0] = " ".length();
        intConstants[1] = (0xbf ^ 0xa2) & ~(0xdb ^ 0xc6);
        intConstants[2] = "  ".length();
        intConstants[3] = -(~0x3138 & 0x3f7a) & (~0x4190 & 0xefff);
        intConstants[4] = 0x4d ^ 0x49;
        intConstants[5] = ~0x4612 & 0x6F5B;
        intConstants[6] = ~0x5402 & 0x7D47;
        intConstants[7] = -(~0x1118 & 0x13bf) & (~0x5001 & 0x7bef);
        intConstants[8] = 0xba ^ 0xae;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[2]];
        stringConstants[intConstants[1]] = decodeString("", "");
        stringConstants[intConstants[0]] = decodeString("", "");
    }

    static {
        initIntConstants();
        initStringConstants();
    }
    private static String decodeString(String str, String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sB = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = intConstants[1];
        char[] strChars = str.toCharArray();
        int strCharsLength = strChars.length;
        int i2 = intConstants[1];
        while (isLessThan(i2, strCharsLength)) {
            char strChar = strChars[i2];
            sB.append((char) (strChar ^ keyChars[i % keyChars.length]));
            i++;
            i2++;
        }
        return String.valueOf(sB);
    }
    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }
    private static int[] intConstants;
    private static String[] stringConstants;
}
