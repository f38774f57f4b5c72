package rennora.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;

public abstract class RennoraTask extends Task {
    private static int[] constants;
    static { initConstants(); }
    protected final TaskContext context;
    protected final SquireRennoraConfig config;
    protected final Client client;
    protected final SquireRennora rennora;

    protected RennoraTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        this.context = context;
        this.config = config;
        this.client = client;
        this.rennora = rennora;
    }

    public abstract boolean shouldAbort();

    @Override
    public boolean run() {
        if (isZero(client.isInInstancedRegion() ? 1 : 0)) {
            return constants[0] != 0;
        }

        if (isZero(shouldAbort() ? 1 : 0)) {
            return constants[0] != 0;
        }

        if (isNull(context.getLayout())) {
            return constants[0] != 0;
        }

        if (isZero(config.solo() ? 1 : 0)) {
            WorldPoint corner = context.getLayout().getCorner();
            int[] ids = new int[constants[1]];
            ids[constants[0]] = constants[2];
            NPC cloud = NPCs.getNearest(corner, ids);
            if (isNonNull(cloud)) {
                context.setCloudNearby(constants[1] != 0);
            }
        }

        if (isNonZero(context.isPaused() ? 1 : 0)) {
            return constants[0] != 0;
        }

        return this.performTask();
    }

    // Runs if task is to be performed.
    public abstract boolean performTask();

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonNull(Object object) {
        return object != null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = "   ".length() & ~"   ".length();
        constants[1] = " ".length();
        constants[2] = -(~0x2668 & 0x766d) & (~0x600 & 0x7f4f);
    }
}
