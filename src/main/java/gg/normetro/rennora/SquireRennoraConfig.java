/*
 * Options stored under the "squirerennora" group and read through the injected proxy. When no
 * value is stored, each method returns its default body. Position orders the items in the config
 * panel.
 */
package gg.normetro.rennora;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squirerennora")
public interface SquireRennoraConfig extends Config
{
	/**
	 * Read by tasks. With solo on and the cooldown under the low threshold, the harpoon phase ends
	 * early and fishing resumes.
	 */
	@ConfigItem(keyName = "solo", name = "Solo", description = "Play the game alone", position = 0)
	default boolean solo()
	{
		return false;
	}

	/**
	 * When off, no cooking happens and the crate is loaded with raw fish.
	 */
	@ConfigItem(keyName = "cookFish", name = "Cook fish", description = "Cook the fish before loading the crate", position = 1)
	default boolean cookFish()
	{
		return true;
	}

	/**
	 * canFish is true only while raw and cooked fish together stay below this number, so the
	 * default stops fishing at 19 fish.
	 */
	@ConfigItem(keyName = "numberOfFish", name = "Number of fish", description = "Fish to catch before loading the crate", position = 2)
	default int numberOfFish()
	{
		return 19;
	}

	/**
	 * With the default of 5, holding 0 buckets makes the bucket task take some, and holding 6
	 * makes it drop one.
	 */
	@ConfigItem(keyName = "numberOfBuckets", name = "Number of buckets", description = "Buckets to carry", position = 3)
	default int numberOfBuckets()
	{
		return 5;
	}

	/**
	 * Read through context.isPaused. While it is on, no task in the game acts and the current task
	 * stays as it was.
	 */
	@ConfigItem(keyName = "pause", name = "Pause", description = "Stop every task in the game", position = 4)
	default boolean pause()
	{
		return false;
	}

	/**
	 * Read through SquireRennora.isPaintDisabled.
	 */
	@ConfigItem(keyName = "disablePaint", name = "Disable paint", description = "Hide the info box", position = 5)
	default boolean disablePaint()
	{
		return false;
	}
}
