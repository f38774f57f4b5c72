/*
 * Checks the manager's ordering, blocking and sleeping with three tasks. Registered as Low,
 * Blocking, Passing, they sort to Passing (10), Blocking (5), Low (1). Their behaviour comes from
 * static flags, so each test sets the flags before building its manager.
 */
package gg.normetro.client.plugins.fw;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.inject.Guice;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TaskManagerTest
{
	/**
	 * Static because Guice, not the test, creates the task instances.
	 */
	private static final List<String> runs = new ArrayList<>();
	private static boolean blockingActs;
	private static int sleepTicks;

	@TaskDesc(name = "Low", priority = 1, blocking = true)
	static class Low extends Task
	{
		@Override
		public boolean run()
		{
			runs.add("Low");
			return true;
		}
	}

	@TaskDesc(name = "Blocking", priority = 5, blocking = true)
	static class Blocking extends Task
	{
		@Override
		public boolean run()
		{
			runs.add("Blocking");
			return blockingActs;
		}
	}

	@TaskDesc(name = "Passing", priority = 10)
	static class Passing extends Task
	{
		@Override
		public boolean run()
		{
			runs.add("Passing");
			if (sleepTicks > 0)
			{
				sleep(sleepTicks);
			}
			return true;
		}
	}

	private static TaskManager manager()
	{
		runs.clear();
		// A fresh injector per test, so the singleton manager and its task list are not shared
		// between tests.
		TaskManager manager = Guice.createInjector().getInstance(TaskManager.class);
		manager.register(Low.class, Blocking.class, Passing.class);
		return manager;
	}

	@Test
	void runsByPriorityUntilABlockingTaskActs()
	{
		blockingActs = true;
		sleepTicks = 0;
		TaskManager manager = manager();
		assertEquals("None", manager.getCurrentTask());

		// Passing acts but does not block, then Blocking acts and ends the tick, so Low never
		// runs.
		manager.run();
		assertEquals(List.of("Passing", "Blocking"), runs);
		assertEquals("Blocking", manager.getCurrentTask());

		// Blocking now returns false, so the tick continues to Low, which acts and becomes the
		// current task.
		blockingActs = false;
		manager.run();
		assertEquals(List.of("Passing", "Blocking", "Passing", "Blocking", "Low"), runs);
		assertEquals("Low", manager.getCurrentTask());
	}

	@Test
	void aSleepingTaskHoldsTheTick()
	{
		blockingActs = true;
		// Passing calls sleep(2) on tick 1. On tick 2 its counter drops from 2 to 1 and on tick 3
		// from 1 to 0, both holding the tick. Tick 4 runs normally.
		sleepTicks = 2;
		TaskManager manager = manager();
		for (int tick = 0; tick < 4; tick++)
		{
			manager.run();
		}
		// Ticks 2 and 3 are held
		assertEquals(List.of("Passing", "Blocking", "Passing", "Blocking"), runs);
	}
}
