/*
 * Stores its creation instant and formats the whole seconds elapsed since then. For example, 3725
 * s gives 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 % 60 = 5, printed as 01:02:05. Hours are not
 * wrapped, so 100 or more prints three digits.
 */
package gg.normetro.client.plugins.fw;

import java.time.Duration;
import java.time.Instant;

public class Timer
{
	private final Instant start = Instant.now();

	// Time since the timer was made, as HH:MM:SS
	public String toElapsedString()
	{
		long seconds = Duration.between(start, Instant.now()).getSeconds();
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
