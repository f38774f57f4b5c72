package rennora.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import net.runelite.api.Client;

public abstract class RennoraTaskBase extends Task {
    protected final TaskContext context;

    protected final SquireRennoraConfig config;

    protected final Client client;

    protected final SquireRennora rennora;

    private static int[] constants;

    static {
        initConstants();
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    @Override
    public boolean run() {
        if (isNonZero(client.isInInstancedRegion() ? 1 : 0))
            return constants[0] != 0;

        context.refresh();
        context.update();

        return executeTask();
    }

    private static void initConstants() {
        (constants = new int[1])[0] = 0;
    }

    public abstract boolean executeTask();

    protected RennoraTaskBase(TaskContext ctx, SquireRennoraConfig config, Client client, SquireRennora rennora) {

        this.context = ctx;
        this.config = config;
        this.client = client;
        this.rennora = rennora;
    }
}
