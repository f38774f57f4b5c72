/*
 * Starts the plugin through the test host on a world text. An "@n|" line takes effect on tick n,
 * and the test then checks the plugin's HUD readings, phase and tether handling.
 */
package gg.normetro.rennora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import rennora.tasks.TaskContext;
import standin.Host;

class SquireRennoraTest
{
	@Test
	void readsTheHudAndThePhase()
	{
		// Tick 1 is outside the instance, so the phase is 0. Tick 2 is inside but without the
		// energy widget, so the phase is 1 and energy reads 0. On tick 3 the widget appears: the
		// phase becomes 2 and the numbers parse from "Energy 75%", "Cooldown: 45s" and "58".
		Host host = new Host("player|2004|2003\nwidget|437|45|Cooldown: 45s\nwidget|437|55|58\n"
				+ "@2|instance|true\n@3|widget|437|35|Energy 75%");
		SquireRennora rennora = host.getInjector().getInstance(SquireRennora.class);
		host.start();

		host.tick();
		assertEquals(0, rennora.getPhase());
		host.tick();
		assertEquals(1, rennora.getPhase());
		assertEquals(0, rennora.getEnergy());
		host.tick();
		assertEquals(2, rennora.getPhase());
		assertEquals(75, rennora.getEnergy());
		assertEquals(45, rennora.getCooldown());
		assertEquals(58, rennora.getMeterLevel());
	}

	@Test
	void theWaveMessagesSetAndClearTheTether()
	{
		// The second message matches the lowercase "the wave slams into" inside "Then the wave…".
		// That match clears the flag and makes the tether count 1.
		Host host = new Host("chat|A colossal wave closes in!\n@2|chat|Then the wave slams into the ship.");
		TaskContext context = host.getInjector().getInstance(TaskContext.class);
		host.start();

		host.tick();
		assertTrue(context.shouldTether());
		assertEquals(0, context.getTethers());
		host.tick();
		assertFalse(context.shouldTether());
		assertEquals(1, context.getTethers());
	}
}
