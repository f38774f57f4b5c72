/*
 * Shared per-game state, one instance for the plugin and every task. The plugin calls update()
 * each tick before the tasks run. It builds the layout once per game from the ammunition crate and
 * the player, marks harpoon phases by when a spirit pool appears and disappears, and adds gains to
 * the fish and bucket totals. It also notes fires by the centre and the first id seen on each mast
 * tile. refresh() clears only the per-game fields, and the totals keep running since start.
 */
package rennora.tasks;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.Timer;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.util.HashMap;
import java.util.Map;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@Singleton
public class TaskContext
{
	private static final String CRATE = "Ammunition crate";
	/**
	 * Package-visible so that tasks in this package match the same NPC ids.
	 */
	static final int SPIRIT_POOL = 10571;
	static final int FIRE = 8643;
	private static final int RAW_FISH = 25564;
	private static final int BUCKET = 1925;
	private static final int FILLED_BUCKET = 3727;
	private static final int HAMMER = 2347;
	private static final int HARPOON = 311;
	private static final int WORN_HARPOON = 21028;
	private static final int ROPE = 954;
	/**
	 * In tiles from the layout's centre. A fire within 3 tiles turns on dousing, and fires within
	 * 10 tiles are counted.
	 */
	private static final int DOUSING_RANGE = 3;
	private static final int FIRE_RANGE = 10;

	/**
	 * A Provider defers fetching the plugin until a call needs it, because the plugin itself
	 * injects this context.
	 */
	private final Provider<SquireRennora> rennora;
	private final SquireRennoraConfig config;
	private final Client client;
	/**
	 * Starts when the context is built, not per game.
	 */
	private final Timer timer = new Timer();

	// Per game: forgotten by refresh()
	private ObjectLayout layout;
	private final Map<WorldPoint, Integer> mastIds = new HashMap<>();
	private boolean phaseActive;
	private boolean poolSeen;
	private int pools;
	/**
	 * 1 after the first pool, 2 after each later pool, and 0 after clear() or refresh().
	 */
	private int state;
	private boolean dousingFires;
	private boolean cloudNearby;
	private boolean tether;

	// Since start: shown per hour by the info box
	private int fish;
	private int buckets;
	private int tethers;
	/**
	 * Last tick's inventory counts, used as the baselines for the gains added in update().
	 */
	private int rawFishHeld;
	private int filledBucketsHeld;

	@Inject
	public TaskContext(Provider<SquireRennora> rennora, SquireRennoraConfig config, Client client)
	{
		this.rennora = rennora;
		this.config = config;
		this.client = client;
	}

	/**
	 * Keeps the timer, the fish, bucket and tether totals, and the held baselines, so totals
	 * survive leaving the game.
	 */
	public void refresh()
	{
		layout = null;
		mastIds.clear();
		phaseActive = false;
		poolSeen = false;
		pools = 0;
		state = 0;
		dousingFires = false;
		cloudNearby = false;
		tether = false;
	}

	// Once a tick, before the tasks run
	public void update()
	{
		Player local = Players.getLocal();
		// The layout is made only once per game, inside an instance, and only once a crate named
		// "Ammunition crate" is in view. It is mirrored when the player stands west of the crate:
		// a player at x 1996 with the crate at x 2000 gives a mirrored layout.
		if (layout == null && client.isInInstancedRegion())
		{
			NPC crate = NPCs.getNearest(npc -> CRATE.equals(npc.getName()));
			if (crate != null)
			{
				WorldPoint anchor = crate.getWorldLocation();
				layout = new ObjectLayout(anchor, local.getWorldLocation(), local.getWorldLocation().getX() < anchor.getX());
			}
		}

		boolean pool = NPCs.getNearest(SPIRIT_POOL) != null;
		// A phase starts when a pool appears after a tick without one. A pool on ticks 1 and 3 but
		// not on tick 2 gives state 1, then an inactive tick, then state 2.
		if (pool && !poolSeen)
		{
			pools++;
			phaseActive = true;
			state = pools > 1 ? 2 : 1;
		}
		else if (!pool && poolSeen)
		{
			phaseActive = false;
		}
		poolSeen = pool;

		int rawFish = Inventory.getCount(RAW_FISH);
		// Only rises are counted. Raw fish going 0, 3, 1, 2 adds 3, then 0, then 1, for a total of
		// 4.
		fish += Math.max(0, rawFish - rawFishHeld);
		rawFishHeld = rawFish;

		int filledBuckets = getFilledBuckets();
		buckets += Math.max(0, filledBuckets - filledBucketsHeld);
		filledBucketsHeld = filledBuckets;

		// Without a layout there is no centre, so fires and masts are not checked.
		if (layout == null)
		{
			return;
		}

		NPC fire = NPCs.getNearest(layout.getCenter(), FIRE);
		// The check uses only the fire nearest the centre, and needs that fire within 3 tiles and
		// at least one filled bucket held. update only ever sets the flag. setDousingFires and
		// refresh are what clear it.
		if (fire != null && fire.distanceTo(layout.getCenter()) <= DOUSING_RANGE && filledBuckets > 0)
		{
			dousingFires = true;
		}

		// putIfAbsent in noteMast keeps the first id seen, so a later swap on the same tile does
		// not overwrite it.
		noteMast(layout.findAtCenter());
		noteMast(layout.findAtCorner());
	}

	// The id first seen on a mast's tile; the game swaps a damaged one for another object
	private void noteMast(TileObject mast)
	{
		if (mast != null)
		{
			mastIds.putIfAbsent(mast.getWorldLocation(), mast.getId());
		}
	}

	public ObjectLayout getLayout()
	{
		return layout;
	}

	public boolean isPhaseActive()
	{
		return phaseActive;
	}

	public void setActive(boolean active)
	{
		phaseActive = active;
	}

	public int getState()
	{
		return state;
	}

	public void clear()
	{
		state = 0;
	}

	public int getLowThreshold()
	{
		return 30;
	}

	public int getHighThreshold()
	{
		return 60;
	}

	public boolean isInGame()
	{
		// True only in an instance with the energy widget present.
		return rennora.get().getPhase() == 2;
	}

	public boolean isBusy()
	{
		return Players.getLocal().isAnimating();
	}

	public boolean isPaused()
	{
		return config.pause();
	}

	public boolean canFish()
	{
		// Fishing also waits while a harpoon phase is active. With the default target of 19,
		// holding 18 fish allows fishing and holding 19 does not.
		return isInGame() && !phaseActive && rennora.get().getTotalFishCount() < config.numberOfFish();
	}

	public void setCloudNearby(boolean cloudNearby)
	{
		this.cloudNearby = cloudNearby;
	}

	public int getBucketCount()
	{
		// Counts empty and filled buckets together.
		return Inventory.getCount(BUCKET, FILLED_BUCKET);
	}

	public int getFilledBuckets()
	{
		return Inventory.getCount(FILLED_BUCKET);
	}

	// Exactly one hammer: the hammer task takes one when none is held and drops any extra
	public boolean hasHammer()
	{
		return Inventory.getCount(HAMMER) == 1;
	}

	public boolean hasHarpoon()
	{
		// The harpoon can be held in the inventory, or the other harpoon id can be worn.
		return Inventory.contains(HARPOON) || Equipment.contains(WORN_HARPOON);
	}

	public boolean isRopeHeld()
	{
		return Inventory.contains(ROPE);
	}

	public int getFireCount()
	{
		if (layout == null)
		{
			return 0;
		}

		WorldPoint center = layout.getCenter();
		// Counts every fire within 10 tiles of the centre, and gives 0 before a layout exists.
		return NPCs.getAll(npc -> npc.getId() == FIRE && npc.distanceTo(center) <= FIRE_RANGE).size();
	}

	public boolean isDousingFires()
	{
		return dousingFires;
	}

	public void setDousingFires(boolean dousingFires)
	{
		this.dousingFires = dousingFires;
	}

	public TileObject getMast()
	{
		// Null before a layout exists, and otherwise whatever the layout's nearest-object search
		// finds.
		return layout == null ? null : layout.findNearestObject();
	}

	public boolean isRepairNeeded()
	{
		TileObject mast = getMast();
		// An unrecorded tile defaults to the mast's current id and so never needs repair. The
		// Integer from getOrDefault is unboxed against the int id, so the comparison is numeric.
		// For example, id 104 recorded and 107 seen gives true.
		return mast != null && mastIds.getOrDefault(mast.getWorldLocation(), mast.getId()) != mast.getId();
	}

	public boolean isRepairBlocked()
	{
		// Blocked only when no hammer is held. hasHammer, by contrast, requires exactly one.
		return !Inventory.contains(HAMMER);
	}

	public boolean shouldTether()
	{
		return tether;
	}

	public void setTether(boolean tether)
	{
		this.tether = tether;
	}

	public void countTether()
	{
		tethers++;
	}

	public int getTethers()
	{
		return tethers;
	}

	public int getFish()
	{
		return fish;
	}

	public int getBuckets()
	{
		return buckets;
	}

	public boolean interactWith(NPC npc)
	{
		// Clicks the NPC's first action and always returns true.
		npc.interact(0);
		return true;
	}

	public boolean interactWithAction(NPC npc, String action)
	{
		npc.interact(action);
		return true;
	}

	public Timer getTimer()
	{
		return timer;
	}
}
