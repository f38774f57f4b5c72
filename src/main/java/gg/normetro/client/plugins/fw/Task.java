/*
 * Base class for the work the manager runs each tick. run() does the work, and sleep and
 * sleepWhile only store a tick count and a condition. The manager polls isSleeping before any task
 * runs, and a task that reports sleeping holds the whole tick.
 */
package gg.normetro.client.plugins.fw;

import java.util.function.BooleanSupplier;

public abstract class Task
{
	private int sleepTicks;
	private BooleanSupplier sleepCondition;

	// Runs once a tick while no task sleeps; true when the task acted
	public abstract boolean run();

	// Holds the manager's tick for up to that many ticks
	public void sleep(int ticks)
	{
		sleepWhile(ticks, () -> true);
	}

	// Holds the manager's tick for up to that many ticks while the condition holds
	public void sleepWhile(int ticks, BooleanSupplier condition)
	{
		sleepTicks = ticks;
		sleepCondition = condition;
	}

	boolean isSleeping()
	{
		// A task that never slept has a null condition but zero ticks, so the short-circuit never
		// calls the condition. sleep(2) holds two polls: 2 becomes 1, then 1 becomes 0, and the
		// third poll returns false.
		if (sleepTicks <= 0 || !sleepCondition.getAsBoolean())
		{
			sleepTicks = 0;
			return false;
		}

		sleepTicks--;
		return true;
	}
}
