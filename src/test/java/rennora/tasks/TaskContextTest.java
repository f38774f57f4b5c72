/*
 * Drives the context through the test host on a world with the ammunition crate. The tests check
 * the layout built from the crate and player, phases started by spirit pools, and fish and bucket
 * totals that count only rises.
 */
package rennora.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

import standin.Host;

class TaskContextTest
{
	/**
	 * Inside an instance with the crate in view, so the first tick builds the layout.
	 */
	private static final String CRATE = "instance|true\nnpc|10580|Ammunition crate|2000|2000\n";

	private static TaskContext context(Host host)
	{
		host.start();
		return host.getInjector().getInstance(TaskContext.class);
	}

	@Test
	void makesTheLayoutFromTheCrateAndThePlayer()
	{
		// Player x 2004 is not below crate x 2000, so the layout is unmirrored with the anchor at
		// the crate, the origin at the player and the centre at (2000, 2003).
		Host east = new Host(CRATE + "player|2004|2003");
		TaskContext context = context(east);
		east.tick();
		assertFalse(context.getLayout().isMirrored());
		assertEquals(new WorldPoint(2000, 2000, 0), context.getLayout().getAnchor());
		assertEquals(new WorldPoint(2004, 2003, 0), context.getLayout().getOrigin());
		assertEquals(new WorldPoint(2000, 2003, 0), context.getLayout().getCenter());

		// Player x 1996 is below 2000, so the layout is mirrored and its centre moves to (2000,
		// 1997).
		Host west = new Host(CRATE + "player|1996|2003");
		context = context(west);
		west.tick();
		assertTrue(context.getLayout().isMirrored());
		assertEquals(new WorldPoint(2000, 1997, 0), context.getLayout().getCenter());
	}

	@Test
	void eachSpiritPoolStartsAPhase()
	{
		// The pool is present on tick 1, cleared on tick 2 and back on tick 3, so the state goes
		// 1, then the phase ends, then the state is 2.
		Host host = new Host(CRATE + "player|2004|2003\nnpc|10571|Spirit pool|1990|1992\n"
				+ "@2|clear|1990|1992\n@3|npc|10571|Spirit pool|1990|1992");
		TaskContext context = context(host);

		host.tick();
		assertTrue(context.isPhaseActive());
		assertEquals(1, context.getState());
		host.tick();
		assertFalse(context.isPhaseActive());
		host.tick();
		assertTrue(context.isPhaseActive());
		assertEquals(2, context.getState());
	}

	@Test
	void countsFishAndBucketsAsTheyRiseAndKeepsThemOffTheShip()
	{
		// Both "@2" lines apply on tick 2. Raw fish goes 0, 3, 1, 2, adding 3 + 0 + 1 = 4. Filled
		// buckets go 0 to 2, adding 2.
		Host host = new Host(CRATE + "player|2004|2003\n@2|item|25564|Raw fish|3\n@2|item|3727|Bucket of water|2\n"
				+ "@3|item|25564|Raw fish|1\n@4|item|25564|Raw fish|2\n@5|instance|false");
		TaskContext context = context(host);

		for (int tick = 0; tick < 4; tick++)
		{
			host.tick();
		}
		assertEquals(4, context.getFish());
		assertEquals(2, context.getBuckets());

		// Off the ship the game is forgotten, the counts stay
		host.tick();
		// Tick 5 leaves the instance, so the layout is gone while the totals stay.
		assertNull(context.getLayout());
		assertEquals(4, context.getFish());
	}
}
