/*
 * Plugin entry point. At start-up it registers every task with the manager and adds the info box.
 * On each game tick it reads three numbers from the HUD, updates the shared TaskContext and runs
 * the manager. Chat messages about the wave set and clear the context's tether flag. The remaining
 * public methods are queries and actions that tasks, the context and the info box call between
 * ticks.
 */
package gg.normetro.rennora;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.rennora.overlay.RennoraInfoBox;

import java.time.Instant;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Locatable;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.SceneEntity;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

import rennora.tasks.BoardingShipTask;
import rennora.tasks.BoardingShipTask2;
import rennora.tasks.CookFishTask;
import rennora.tasks.FillBucketsTask;
import rennora.tasks.FillCrateTask;
import rennora.tasks.FishingTask2;
import rennora.tasks.GatherBucketsTask;
import rennora.tasks.GatherHammerTask;
import rennora.tasks.GatherHarpoonTask;
import rennora.tasks.GatheringRopeTask;
import rennora.tasks.HandleFiresTask;
import rennora.tasks.HarpoonTask;
import rennora.tasks.RepairMastTask;
import rennora.tasks.RidExtrasTask;
import rennora.tasks.SpecialAttackTask;
import rennora.tasks.TaskContext;
import rennora.tasks.TetherMastTask;

@PluginDescriptor(name = "Squire Rennora")
@Singleton
public class SquireRennora extends Plugin
{
	/**
	 * Widget group and children that readHud parses each tick. getPhase also uses the energy
	 * child's presence as the sign that the game has begun.
	 */
	private static final int HUD_GROUP = 437;
	private static final int ENERGY_CHILD = 35;
	private static final int COOLDOWN_CHILD = 45;
	private static final int METER_CHILD = 55;
	/**
	 * Item ids counted in the inventory by the fish getters.
	 */
	private static final int RAW_FISH = 25564;
	private static final int COOKED_FISH = 25565;
	/**
	 * NPC id that getBlocker matches when looking for a fire beside an entity.
	 */
	private static final int FIRE = 8643;
	/**
	 * Object id that isTargetable matches. It is public so that other classes can use the same id.
	 */
	public static final int STORM_CLOUD = 41006;
	/**
	 * In tiles. A distance of exactly 10 still counts as in reach.
	 */
	private static final int REACH = 10;
	private static final int NEARBY = 15;
	/**
	 * Matches the first run of digits, so "Energy 75%" gives 75 and "Cooldown: 45s" gives 45.
	 */
	private static final Pattern NUMBER = Pattern.compile("\\d+");

	@Inject
	private Client client;

	@Inject
	private SquireRennoraConfig config;

	@Inject
	private TaskManager manager;

	@Inject
	private TaskContext context;

	@Inject
	private OverlayManager overlayManager;

	// Made at start-up: the info box takes the manager when it is made
	@Inject
	private Provider<RennoraInfoBox> infoBoxProvider;

	private RennoraInfoBox infoBox;

	private Instant started;
	/**
	 * Refreshed at the start of every tick, so reads between ticks see the last tick's values.
	 */
	private int energy;
	private int cooldown;
	private int meterLevel;

	@Provides
	SquireRennoraConfig provideConfig(ConfigManager configManager)
	{
		// Lets Guice inject SquireRennoraConfig into this plugin, the context and the tasks.
		return configManager.getConfig(SquireRennoraConfig.class);
	}

	@Override
	public void startUp()
	{
		started = Instant.now();
		// The manager sorts this list by priority. This order matters only among tasks of equal
		// priority, which the stable sort keeps as listed.
		manager.register(RepairMastTask.class, TetherMastTask.class, HarpoonTask.class, GatherBucketsTask.class,
				GatherHammerTask.class, GatherHarpoonTask.class, GatheringRopeTask.class, RidExtrasTask.class,
				HandleFiresTask.class, FillCrateTask.class, BoardingShipTask.class, BoardingShipTask2.class,
				FillBucketsTask.class, FishingTask2.class, SpecialAttackTask.class, CookFishTask.class);
		infoBox = infoBoxProvider.get();
		overlayManager.add(infoBox);
	}

	@Override
	public void shutDown()
	{
		overlayManager.remove(infoBox);
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		energy = readHud(ENERGY_CHILD);
		cooldown = readHud(COOLDOWN_CHILD);
		meterLevel = readHud(METER_CHILD);
		// The context is updated before the manager runs, so the tasks act on this tick's layout,
		// phase, fire and mast state.
		context.update();
		manager.run();
	}

	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
		// Both checks use case-sensitive contains, so "Then the wave slams into the ship." matches
		// the second check. The tether count grows only on the second message.
		if (event.getMessage().contains("A colossal wave closes in"))
		{
			context.setTether(true);
		}
		else if (event.getMessage().contains("the wave slams into"))
		{
			context.setTether(false);
			context.countTether();
		}
	}

	// The number in the HUD widget's text, 0 when the widget is absent
	private int readHud(int child)
	{
		Widget widget = client.getWidget(HUD_GROUP, child);
		// A missing widget or null text is matched against "" and gives 0, and so does text with
		// no digits. A digit run beyond int range makes parseInt throw.
		Matcher matcher = NUMBER.matcher(widget == null || widget.getText() == null ? "" : widget.getText());
		return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
	}

	// 0 outside the game's instance, 1 inside before the energy bar shows, 2 once it does
	public int getPhase()
	{
		// Outside an instance the result is 0 whatever the widgets show.
		if (!client.isInInstancedRegion())
		{
			return 0;
		}

		return client.getWidget(HUD_GROUP, ENERGY_CHILD) == null ? 1 : 2;
	}

	public int getRawFishCount()
	{
		return Inventory.getCount(RAW_FISH);
	}

	public int getCookedFishCount()
	{
		return Inventory.getCount(COOKED_FISH);
	}

	public int getTotalFishCount()
	{
		return Inventory.getCount(RAW_FISH, COOKED_FISH);
	}

	public boolean walkTo(WorldPoint point)
	{
		// Always returns true, so a task can return the call directly as having acted.
		Movement.walkTo(point);
		return true;
	}

	public boolean walkTo(SceneEntity entity)
	{
		return walkTo(entity.getWorldLocation());
	}

	public boolean isOutOfReach(Locatable locatable)
	{
		// Measures from the local player, so it depends on where the player stands this tick.
		return locatable.distanceTo(Players.getLocal()) > REACH;
	}

	public boolean canReach(WorldPoint point)
	{
		// Out of reach means more than REACH tiles away, so exactly 10 tiles is reachable.
		return !isOutOfReach(point);
	}

	// The tile to walk to when the entity is out of reach, else null
	public WorldPoint getPathTo(SceneEntity entity)
	{
		// Returns the entity's own tile, not a path, and a task walks there only when the result
		// is not null.
		return isOutOfReach(entity) ? entity.getWorldLocation() : null;
	}

	public WorldPoint getLocation(NPC npc)
	{
		return npc.getWorldLocation();
	}

	// Within reach of the layout's corner
	public boolean isNearby(WorldPoint point)
	{
		// False until the context has a layout. Otherwise the point must lie within 15 tiles of
		// the corner.
		return context.getLayout() != null && point.distanceTo(context.getLayout().getCorner()) <= NEARBY;
	}

	// The storm cloud covers the tile
	public boolean isTargetable(Locatable locatable)
	{
		// Finds any storm cloud object whose world area contains the tile. A match that is not a
		// GameObject is skipped, and no match gives false.
		return TileObjects.getNearest(object -> object.getId() == STORM_CLOUD && object instanceof GameObject
				&& ((GameObject) object).getWorldArea().contains(locatable.getWorldLocation())) != null;
	}

	// The fire standing within one tile of the entity, else null
	public NPC getBlocker(SceneEntity entity)
	{
		// Searches outward from the entity's tile. Only a fire within one tile of the entity is
		// returned.
		return NPCs.getNearest(entity.getWorldLocation(), npc -> npc.getId() == FIRE && npc.distanceTo(entity) <= 1);
	}

	public boolean handleBlocked(SceneEntity entity)
	{
		// The result is whatever context.interactWith returns for getBlocker's result, and that
		// method always returns true after interacting.
		return context.interactWith(getBlocker(entity));
	}

	public Instant getStarted()
	{
		return started;
	}

	public TaskManager getManager()
	{
		return manager;
	}

	public boolean isPaintDisabled()
	{
		return config.disablePaint();
	}

	public int getEnergy()
	{
		return energy;
	}

	public int getCooldown()
	{
		return cooldown;
	}

	public int getMeterLevel()
	{
		return meterLevel;
	}
}
