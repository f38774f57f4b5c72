package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;

@TaskDesc(name = "Gathering rope", priority = 100, blocking = true)
public class GatheringRopeTask extends RennoraTask
{
	private static int[] constants;
	private static String[] strings;

	static
	{
		initConstants();
		initStrings();
	}

	private static void initStrings()
	{
		strings = new String[constants[0x0]];
		strings[constants[0x1]] = decryptDes("", "");
	}

	// Decodes a Base64, DES-encrypted string constant; the key is derived from a digest of the given key text
	private static String decryptDes(final String encoded, final String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays
					.copyOf(MessageDigest.getInstance("")
							.digest(key.getBytes(StandardCharsets.UTF_8)), constants[0x2]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[0x3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return null;
	}

	private static boolean isZero(final int value)
	{
		return value == 0;
	}

	@Inject
	protected GatheringRopeTask(final TaskContext context, final SquireRennoraConfig config, final Client client,
			final SquireRennora plugin)
	{
		super(context, config, client, plugin);
	}

	private static boolean isNotNull(final Object object)
	{
		return object != null;
	}

	private static void initConstants()
	{
		constants = new int[0x4];
		constants[0x0] = " ".length();
		constants[0x1] = ((0xA7 ^ 0xB8) & ~(0xB3 ^ 0xAC));
		constants[0x2] = 0xF6 ^ 0xA5 ^ (0x70 ^ 0x2B);
		constants[0x3] = "  ".length();
	}

	@Override
	public boolean performTask()
	{
		final ObjectLayout objectLayout = context.getLayout();

		final TileObject rope = objectLayout.findAtInnerSouth();
		if (isNotNull(rope) && isZero(rennora.isOutOfReach(rope) ? 1 : 0))
		{
			rope.interact(strings[constants[0x1]]);
			return constants[0x0] != 0;
		}
		rennora.walkTo(objectLayout.getOrigin());
		return constants[0x1] != 0;
	}

	@Override
	public boolean shouldAbort()
	{
		return (context.isRopeHeld() ? constants[0x1] : constants[0x0]) != 0;
	}
}
