/*
 * Each test runs the plugin over the SHIP world plus extra lines for a number of ticks, then
 * compares the printed trace. The trace shows "tick n: current task", followed by one indented
 * line per action, either an action name and target or a walk. A line in the extra text replaces
 * the matching SHIP line, which is how the supplies are changed.
 */
package rennora.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * One test a job: the plug-in started through the stand-in host on a world text, as the README's start does.
 * The hidden action names come out as null or "": a crate given one empty action ("|" at the end) is found by
 * an "" search, any entity with a free slot by a null one.
 */
class JobsTest
{
	// On the ship in the game, with the layout's crates and every supply held: the plug-in goes fishing
	private static final String SHIP = String.join("\n",
			"instance|true",
			"player|2004|2003",
			"widget|437|35|100",
			"widget|437|45|0",
			"widget|437|55|0",
			"npc|10580|Ammunition crate|2000|2000",
			"object|100|Buckets crate|2003|2001|",
			"object|101|Harpoon crate|2003|2002|",
			"object|102|Rope crate|2003|2005|",
			"object|103|Hammer crate|2003|2006|",
			"item|1925|Bucket|5",
			"item|2347|Hammer|1",
			"item|311|Harpoon|1",
			"item|954|Rope|1",
			"");

	private static String run(String world, int ticks)
	{
		// The extra world text comes after SHIP, so its lines win.
		return Host.run(SHIP + world, ticks);
	}

	@Test
	void boardsTheShipFromTheDock()
	{
		// The solo setting does not change the boarding step.
		for (String solo : new String[] {"true", "false"})
		{
			String out = Host.run("player|3140|2840\nobject|41305|Gangplank|3135|2840\nconfig|solo|" + solo, 1);
			assertTrue(out.startsWith("tick 1: Boarding ship\n  "), out);
			assertTrue(out.endsWith(" Gangplank (3135, 2840)"), out);
		}
	}

	@Test
	void takesBucketsAndDropsAnExtra()
	{
		// Zero buckets makes the task take some from the crate. Six, one more than the default of
		// 5, makes it act on a held Bucket instead.
		assertEquals("tick 1: Gathering buckets\n  null Buckets crate (2003, 2001)", run("item|1925|Bucket|0", 1));
		assertEquals("tick 1: Gathering buckets\n  null Bucket", run("item|1925|Bucket|6", 1));
	}

	@Test
	void takesAHammerAndDropsAnExtra()
	{
		// The same pattern applies to the hammer, because hasHammer requires exactly one.
		assertEquals("tick 1: Gathering hammer\n   Hammer crate (2003, 2006)", run("item|2347|Hammer|0", 1));
		assertEquals("tick 1: Gathering hammer\n  null Hammer", run("item|2347|Hammer|2", 1));
	}

	@Test
	void takesAHarpoonAndWalksToTheSupplyTileWhenItsCrateIsMissing()
	{
		// Nothing held; the hammer's crate is gone, so that task only walks to the supply tile and lets it pass
		String empty = "config|numberOfBuckets|0\nitem|1925|Bucket|0\nitem|2347|Hammer|0\nitem|311|Harpoon|0\n"
				+ "item|954|Rope|0\nclear|2003|2006\n";
		assertEquals("tick 1: Gathering harpoon\n  walk to (2001, 2001)\n  null Harpoon crate (2003, 2002)",
				run(empty, 1));
		// The harpoon's crate is cleared as well, so both supply tasks only walk.
		assertEquals("tick 1: Gathering harpoon\n  walk to (2001, 2001)\n  walk to (2001, 2001)",
				run(empty + "clear|2003|2002", 1));
	}

	@Test
	void takesARope()
	{
		assertEquals("tick 1: Gathering rope\n  null Rope crate (2003, 2005)", run("item|954|Rope|0", 1));
	}

	@Test
	void dropsAnExtraRope()
	{
		// Other actions may come before the drop, so the assertion only looks for the line.
		assertTrue(run("item|954|Rope|2", 1).contains("\n  null Rope\n"));
	}

	@Test
	void fishesTheDoubleSpotWhileWellShortAndWalksToTheCornerWhenNoSpotIsNear()
	{
		// With no fishing spot in view, it walks to the layout's corner.
		assertEquals("tick 1: Fishing\n  walk to (1985, 1987)", run("", 1));
		String spots = "npc|10565|Fishing spot|1990|1990\nnpc|10569|Fishing spot|1982|1985";
		// It picks the spot with id 10569, although the other spot stands nearer the player.
		assertEquals("tick 1: Fishing\n   Fishing spot (1982, 1985)", run(spots, 1));
	}

	@Test
	void cooksAtTheShrineOnceTheTargetIsReached()
	{
		// It walks while the shrine is more than 10 tiles away
		String world = "item|25564|Raw fish|19\nobject|106|Shrine|1977|1981\n@2|player|1988|1981\n@3|player|1979|1982";
		// The shrine is 27 tiles away on tick 1 and 11 on tick 2, so the player walks. On tick 3
		// it is 2 tiles away and is clicked.
		assertEquals(String.join("\n",
				"tick 1: Cooking fish",
				"  walk to (1977, 1981)",
				"tick 2: Cooking fish",
				"  walk to (1977, 1981)",
				"tick 3: Cooking fish",
				"  null Shrine (1977, 1981)",
				// the cooking task sleeps two ticks
				"tick 4: Cooking fish",
				"tick 5: Cooking fish"), run(world, 5));
		// With cooking off, the shrine is never approached.
		assertFalse(run(world + "\nconfig|cookFish|false", 2).contains("Shrine"));
		// Standing in the storm cloud with no shrine at the target: it walks to the target
		assertEquals("tick 1: Cooking fish\n  walk to (1977, 1981)",
				run("item|25564|Raw fish|19\nobject|41006|Storm cloud|2004|2003|3|3", 1));
	}

	@Test
	void harpoonsTheSpiritPool()
	{
		// Far: run goes on while moving, then the pool is clicked (its first action) once the player stands still
		String far = "npc|10571|Spirit pool|1990|1992|Board\nplayer|2004|2003|moving|run=100\n@2|player|2004|2003";
		assertEquals(String.join("\n",
				"tick 1: Harpooning pools",
				"  toggle run",
				"tick 2: Harpooning pools",
				"  Board Spirit pool (1990, 1992)"), run(far, 2));
		// Near: harpooned with its hidden action
		assertEquals("tick 1: Harpooning pools\n   Spirit pool (2002, 2003)", run("npc|10571|Spirit pool|2002|2003", 1));
		// Solo, below the low threshold after the first pool: the phase ends and fishing goes on
		assertEquals("tick 1: Fishing\n  walk to (1985, 1987)",
				run("npc|10571|Spirit pool|2002|2003\nconfig|solo|true\nwidget|437|45|10", 1));
		// Still in the phase by the corner with no pool in sight: it lets the tick pass
		Host host = new Host(SHIP + "@2|player|1986|1988|moving");
		host.start();
		host.tick();
		host.getInjector().getInstance(TaskContext.class).setActive(true);
		assertFalse(String.join("\n", host.tick()).contains("Harpooning pools"));
	}

	@Test
	void repairsASwappedMast()
	{
		// The player stands by the mast, nearer to it than to any crate
		String world = "player|2001|2003\nobject|104|Mast|2000|2003\n@2|object|107|Mast|2000|2003";
		assertTrue(run(world, 2).endsWith("tick 2: Repairing mast\n   Mast (2000, 2003)"));
		// A fire beside the mast is put out first
		assertTrue(run(world + "\nnpc|8643|Fire|2000|2004|Douse", 2).endsWith("tick 2: Repairing mast\n  Douse Fire (2000, 2004)"));
	}

	@Test
	void tethersToTheMastWhenTheWaveComes()
	{
		// The player stands 15 or more tiles from every object
		String world = "player|2030|2003\nobject|104|Mast|2000|2003\nchat|A colossal wave closes in!\n"
				+ "@2|chat|Then the wave slams into the ship.";
		// Tick 1 tethers. Tick 2's wave message clears the flag, so fishing resumes.
		assertEquals("tick 1: Tethering to mast\n  null Mast (2000, 2003)\ntick 2: Fishing\n  walk to (1985, 1987)",
				run(world, 2));
	}

	@Test
	void usesTheSpecialAttackWhileHarpooning()
	{
		// The worn harpoon is equipped, the special bar is full and a pool is near, so tick 2 uses
		// the special attack.
		String world = "equip|21028\nplayer|2004|2003|spec=100\nnpc|10571|Spirit pool|2002|2003";
		assertTrue(run(world, 2).endsWith("tick 2: Using special attack\n  toggle spec"));
	}

	@Test
	void dousesTheFiresByTheCentreWithFilledBuckets()
	{
		// The first fire is 1 tile from the centre and the second is 5. Dousing starts only when
		// the fire nearest the centre is within 3 tiles and a filled bucket is held.
		String fires = "npc|8643|Fire|2001|2004|\nnpc|8643|Fire|2002|2008|\n";
		assertEquals("tick 1: Handling fires\n   Fire (2001, 2004)", run(fires + "item|1925|Bucket|0\nitem|3727|Bucket of water|5", 1));
		// Without a filled bucket it does not start
		assertEquals("tick 1: Fishing\n  walk to (1985, 1987)", run(fires, 1));
	}

	@Test
	void pauseStopsEveryTaskInTheGame()
	{
		// While paused, tick 1 shows no task and no action. Unpausing on tick 2 lets the bucket
		// task act.
		assertEquals("tick 1: None\ntick 2: Gathering buckets\n  null Buckets crate (2003, 2001)",
				run("item|1925|Bucket|0\nconfig|pause|true\n@2|config|pause|false", 2));
	}

	@Test
	void fillsTheCrateWithTheCaughtFish()
	{
		// Nineteen cooked fish meets the default target.
		assertEquals("tick 1: Filling crate\n  null Ammunition crate (2000, 2000)", run("item|25565|Cooked fish|19", 1));
		// Uncooked when cooking is off
		assertEquals("tick 1: Filling crate\n  null Ammunition crate (2000, 2000)",
				run("item|25564|Raw fish|19\nconfig|cookFish|false", 1));
		// 10 or more tiles from the layout's centre it walks back first
		assertEquals("tick 1: Filling crate\n  walk to (2000, 2003)",
				run("item|25565|Cooked fish|19\nplayer|2012|2003", 1));
	}
}
