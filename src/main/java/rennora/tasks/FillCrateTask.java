/*
 * Task that loads the held harpoonfish into the ammunition crate, which is the NPC found on the
 * layout's anchor tile. Its priority of 15 and blocking flag make an acting run end the manager's
 * tick.
 */
package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(name = "Filling crate", priority = 15, blocking = true)
public class FillCrateTask extends FishHandlingTask
{
	@Inject
	protected FillCrateTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora)
	{
		super(context, config, client, rennora);
	}

	@Override
	public boolean performTask()
	{
		// The crate stands on the layout's anchor tile
		WorldPoint anchor = context.getLayout().getAnchor();
		// NPCs.getNearest searches from the anchor, but the filter keeps only NPCs standing
		// exactly on that tile.
		NPC crate = NPCs.getNearest(anchor, npc -> npc.getWorldLocation().equals(anchor));
		if (crate == null)
		{
			// No NPC on the anchor tile means there is nothing to load.
			return false;
		}

		// interactWith always returns true after it clicks the crate's first action.
		return context.interactWith(crate);
	}

	/**
	 * Raw and cooked fish are counted together, so the task stays active until the inventory holds
	 * no fish of either kind.
	 */
	@Override
	public boolean shouldAbort()
	{
		// True while harpoonfish are held
		return rennora.getTotalFishCount() > 0;
	}
}
