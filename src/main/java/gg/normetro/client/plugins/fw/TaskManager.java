/*
 * Holds the registered tasks, sorted by priority, and runs them once per tick. A sleeping task
 * holds the tick. Otherwise every task runs in order, each acting one updates currentTask, and the
 * first blocking one that acts stops the rest.
 */
package gg.normetro.client.plugins.fw;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@Singleton
public class TaskManager
{
	private final Injector injector;
	private final List<Task> tasks = new ArrayList<>();
	/**
	 * Stays "None" until some task acts, and a tick where no task acts leaves it unchanged.
	 */
	private String currentTask = "None";

	@Inject
	public TaskManager(Injector injector)
	{
		this.injector = injector;
	}

	@SafeVarargs
	public final void register(Class<? extends Task>... types)
	{
		for (Class<? extends Task> type : types)
		{
			// Guice builds each task, so its @Inject constructor gets the shared context, config
			// and plugin.
			tasks.add(injector.getInstance(type));
		}

		// Highest priority first; the sort is stable, so ties keep their order
		tasks.sort(Comparator.comparingInt((Task task) -> describe(task).priority()).reversed());
	}

	// Once a tick: a sleeping task holds the tick, else the tasks run in order until a blocking one acts
	public void run()
	{
		// Stops at the first sleeping task. Tasks after it are not polled that tick, so their own
		// sleep counters do not count down.
		for (Task task : tasks)
		{
			if (task.isSleeping())
			{
				return;
			}
		}

		for (Task task : tasks)
		{
			if (task.run())
			{
				TaskDesc desc = describe(task);
				currentTask = desc.name();

				if (desc.blocking())
				{
					return;
				}
			}
		}
	}

	public String getCurrentTask()
	{
		return currentTask;
	}

	private static TaskDesc describe(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class);
	}
}
