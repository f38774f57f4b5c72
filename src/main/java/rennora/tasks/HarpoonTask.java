package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

/**
 * Handles harpooning pools.
 */
@TaskDesc(name = "Harpooning pools", priority = 600, blocking = true)
public class HarpoonTask extends RennoraTask {

    public static final int ANIMATION_ID_ONE = 2771;
    public static final int ANIMATION_ID_TWO = 832;
    private final Random random = new Random();
    private int ticks;
    // Whether we were seen harpooning with an unexpected animation.
    private boolean wasHarpooning = false;
    // Run energy above which run is turned back on.
    private int runThreshold;

    @Inject
    protected HarpoonTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        super(context, config, client, rennora);
        runThreshold = random.nextInt(10) + 20;
    }

    @Override
    public boolean shouldAbort() {
        // True when not idle, fishing and ready; in solo mode only while holding neither item.
        return context.isInGame() && context.isPhaseActive() && context.hasHarpoon() &&
                !(config.solo() && (Inventory.contains(intConstants[4]) || Inventory.contains(intConstants[5])));
    }

    @Override
    public boolean performTask() {
        // Nearby harpoon spots.
        WorldPoint corner = context.getLayout().getCorner();
        NPC spot = NPCs.getNearest(corner, TaskContext.SPIRIT_POOL);
        NPC emphasis = NPCs.getNearest(corner, 10570);

        // Get a safe reference to us.
        // Ensure we're not null.
        Player local = Players.getLocal();
        if (local == null) {
            return false;
        }

        // If run is off and energy is over the threshold, enable it
        if (!Movement.isRunEnabled() && (local.isMoving() || local.isAnimating()) && Movement.getRunEnergy() > runThreshold) {
            Movement.toggleRun();
            runThreshold = random.nextInt(10) + 20;
        }

        // If we can see neither spot then walk back to base.
        if (spot == null && emphasis == null) {
            // Walk back to base.
            ObjectLayout layout = context.getLayout();
            if (local.distanceTo(layout.getCorner()) > 5) {
                return rennora.walkTo(layout.getCorner());
            }
        }


        // In solo mode, reset once no fire offers the action and the cooldown is low enough.
        if (config.solo()) {
            NPC fire = NPCs.getNearest(n -> n.getId() == TaskContext.FIRE && n.hasAction(stringConstants[1]));

            int cooldown = rennora.getCooldown();
            if (fire == null) {
                int state = this.context.getState();
                if (state == 1) {
                    if (cooldown < this.context.getLowThreshold()) {
                        this.context.setActive(false);
                        this.context.clear();
                        wasHarpooning = false;
                        return false;
                    }
                } else if (state == 2 && cooldown < this.context.getHighThreshold()) {
                    this.context.setActive(false);
                    this.context.clear();
                    wasHarpooning = false;
                    return false;
                }
            }
        }

        // If we're already interacting with the spot, track whether we are harpooning.
        if (spot != null && spot.equals(local.getInteracting())) {
            int animation = local.getAnimation();
            spot.getWorldArea().distanceTo2D(local.getWorldLocation());

            // Animating with neither of the known animations.
            if (local.isAnimating() && animation != ANIMATION_ID_TWO && animation != ANIMATION_ID_ONE) {
                wasHarpooning = true;
            }

            return false;
        }

        // Walk towards the spot, or the emphasis spot if there is no spot.
        NPC target = spot != null ? spot : emphasis;
        if (target != null && local.distanceTo(target) > 4) {
            // Walk there when we should.
            if (Movement.shouldWalk()) {
                return context.interactWith(target);
            }
            return true;
        }

        // We now need to harpoon the spot.
        if (spot == null) {
            // If we don't have a harpoon target
            if (wasHarpooning) {
                context.setActive(false);
                context.clear();
                wasHarpooning = false;
            }
            return false;
        }
        return context.interactWithAction(spot, stringConstants[0]);
    }

    static {
        initIntConstants();
        initStringConstants();
    }
    private static String decodeString(String str, String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sB = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = intConstants[0];
        char[] strChars = str.toCharArray();
        int strCharsLength = strChars.length;
        int i2 = intConstants[0];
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
    private static void initIntConstants() {
        intConstants = new int[14];
        intConstants[0] = (0xe ^ 0x47) & ~(0x62 ^ 0x2b);
        intConstants[1] = 0x4e ^ 0x44;
        intConstants[2] = 0xab ^ 0xaf ^ (0xae ^ 0xbe);
        intConstants[3] = " ".length();
        intConstants[4] = -(~0x47f0 & 0x4ff1) & (~0x1420 & 0x7ffd);
        intConstants[5] = ~0x20 & 0x63FC;
        intConstants[6] = -(0xFFFFBE97 & 0x517D) & (0xFFFFFDFF & 0x3B5F);
        intConstants[7] = ~0x1090 & 0x39DA;
        intConstants[8] = 0x33 ^ 0x36;
        intConstants[9] = "  ".length();
        intConstants[10] = ~0xC34 & 0xF74;
        intConstants[11] = -(~0x4884 & 0x5dad) & (~0x4000 & 0x5ffb);
        intConstants[12] = 0x22 ^ 0x39 ^ (0x48 ^ 0x57);
        intConstants[13] = -(~0x6002 & 0x6c27) & (~0x4208 & 0x6fef);
    }
    private static void initStringConstants() {
        stringConstants = new String[intConstants[9]];
        stringConstants[intConstants[0]] = decodeString("", "");
        stringConstants[intConstants[3]] = decodeString("", "");
    }
    private static int[] intConstants;
    private static String[] stringConstants;
}
