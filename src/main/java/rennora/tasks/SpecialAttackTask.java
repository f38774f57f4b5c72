/*
 * Toggles the special attack during the active phase once both energy readings are high enough,
 * and reports abort whenever the item with id intConstants[2] is equipped.
 */
package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import net.runelite.api.Client;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;

@TaskDesc(name = "Using special attack", priority = 6)
public class SpecialAttackTask extends RennoraTask {
/**
 * Index 0 holds 1 and index 1 holds 0, so returns built from them read as true and false.
 */
private static int[] intConstants;

private static void initInts() {
 intConstants = new int[5];
 intConstants[0] = 1;
 intConstants[1] = 0;
 intConstants[2] = 21028;
 intConstants[3] = 90;
 intConstants[4] = 100;
}

@Inject
protected SpecialAttackTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
 super(context, config, client, rennora);
}

private static boolean isZero(int value) {
 return value == 0;
}

private static boolean isAtMost(int value, int other) {
 return value <= other;
}

@Override
public boolean shouldAbort() {
 return Equipment.contains(intConstants[2]);
}

private static boolean notEqual(int value, int other) {
 return value != other;
}

@Override
public boolean performTask() {
 // The guards run in order, and each returns false: phase inactive, rennora energy of 90 or less,
 // or special energy not exactly 100. Energy 91 with special energy at 100 reaches the toggle.
 if (isZero(this.context.isPhaseActive() ? 1 : 0)) return intConstants[1] != 0; 
 if (isAtMost(this.rennora.getEnergy(), intConstants[3])) return intConstants[1] != 0; 
 if (notEqual(Combat.getSpecEnergy(), intConstants[4])) return intConstants[1] != 0; 
 Combat.toggleSpec();
 return intConstants[0] != 0;
}

static {
 // Fills the table when the class loads, before any method reads it.
 initInts();
}
}
