package rennora.tasks;

import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;

public abstract class FishHandlingTask extends RennoraTask {

    private static int[] constants;
    static { initConstants(); }

    protected FishHandlingTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        super(context, config, client, rennora);
    }

    @Override
    public abstract boolean performTask();

    @Override
    public boolean run() {
        ObjectLayout layout = context.getLayout();
        Player local = Players.getLocal();

        if (isNull(layout)) {
            return constants[0] != 0;
        }

        if (isZero(shouldAbort() ? 1 : 0)) {
            return constants[0] != 0;
        }

        int cookedReady;
        if (isZero(config.cookFish() ? 1 : 0) && !isNonZero(config.solo() ? 1 : 0) || !isZero(rennora.getRawFishCount())
                || isLess(rennora.getCookedFishCount(), config.numberOfFish())
                    && (!isPositive(rennora.getCookedFishCount()) || isAtLeast(layout.getOrigin().distanceTo(local), constants[1]))
                    && (!isNonZero(config.solo() ? 1 : 0) || !isGreater(rennora.getMeterLevel(), constants[2]))) {
            cookedReady = constants[0];
        } else {
            cookedReady = constants[3];
        }

        int rawReady;
        if (isZero(config.cookFish() ? 1 : 0) && isZero(config.solo() ? 1 : 0)
                && (!isLess(rennora.getRawFishCount(), config.numberOfFish())
                    || isPositive(rennora.getRawFishCount()) && !isAtLeast(layout.getOrigin().distanceTo(local), constants[1])
                    || isNonZero(config.solo() ? 1 : 0) && isGreater(rennora.getMeterLevel(), constants[2]))) {
            rawReady = constants[3];
        } else {
            rawReady = constants[0];
        }

        if (isNonZero(context.isPaused() ? 1 : 0)) {
            return constants[0] != 0;
        }

        if (isZero(cookedReady)) {
            if (isZero(rawReady)) {
                return constants[0] != 0;
            }
        }

        // Walk back to the layout's centre before acting
        if (isAtLeast(local.getWorldLocation().distanceTo(layout.getCenter()), constants[1])) {
            rennora.walkTo(layout.getCenter());
            return constants[3] != 0;
        }

        return this.performTask();
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isAtLeast(int left, int right) {
        return left >= right;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = 129 ^ 189 & ~(21 ^ 41);
        constants[1] = 91 ^ 81;
        constants[2] = 77 ^ 90 ^ 109 ^ 64;
        constants[3] = " ".length();
    }
}
