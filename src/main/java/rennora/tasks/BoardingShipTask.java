package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.client.Static;

@TaskDesc(name = "Boarding ship", priority = 10, blocking = true)
public class BoardingShipTask extends RennoraTaskBase
{
	private static int[] constants;
	private static String[] strings;

	private static void initConstants()
	{
		constants = new int[0x6];
		constants[0x0] = (0xC6 ^ 0x9C) & ~(0xDC ^ 0x86);
		constants[0x1] = ~0x40 & 0xC7F;
		constants[0x2] = ~0x405 & 0xF1D;
		constants[0x3] = " ".length();
		constants[0x4] = ~0x5822 & 0xF97B;
		constants[0x5] = "  ".length();
	}

	@Inject
	protected BoardingShipTask(final TaskContext context, final SquireRennoraConfig config, final Client client,
			final SquireRennora plugin)
	{
		super(context, config, client, plugin);
	}

	// Decodes a Base64, Blowfish-encrypted string constant; the key is a digest of the given key text
	private static String decryptBlowfish(final String encoded, final String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					"Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[0x5], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean executeTask()
	{
		final Player player = Players.getLocal();
		if (isNull(player))
		{
			return constants[0x0] != 0;
		}
		if (isNonZero(Static.getClient().isInInstancedRegion() ? 1 : 0))
		{
			return constants[0x0] != 0;
		}
		final int[] ids = new int[constants[0x3]];
		ids[constants[0x0]] = constants[0x4];
		final TileObject gangplank = TileObjects.getFirstAt(constants[0x1], constants[0x2], constants[0x0], ids);
		if (isNull(gangplank))
		{
			return constants[0x0] != 0;
		}
		if (isGreater(player.getWorldLocation()
				.getX(), gangplank.getWorldLocation()
						.getX()) && !isNonZero(player.isMoving() ? 1 : 0))
		{
			if (isNonZero(config.solo() ? 1 : 0))
			{
				gangplank.interact(strings[constants[0x0]]);
			}
			else
			{
				gangplank.interact(strings[constants[0x3]]);
			}
			return constants[0x3] != 0;
		}
		return constants[0x0] != 0;
	}

	static
	{
		initConstants();
		initStrings();
	}

	private static boolean isLess(final int left, final int right)
	{
		return left < right;
	}

	private static void initStrings()
	{
		strings = new String[constants[0x5]];
		strings[constants[0x0]] = decryptBlowfish("", "CkofK");
		strings[constants[0x3]] = decryptXor("", "");
	}

	// Decodes a Base64 string and XORs its characters with the repeating key
	private static String decryptXor(String encoded, final String key)
	{
		encoded = new String(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder builder = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = constants[0x0];
		final char[] encodedChars = encoded.toCharArray();
		final int length = encodedChars.length;
		int index = constants[0x0];
		while (isLess(index, length))
		{
			final char current = encodedChars[index];
			builder.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
			index++;
		}
		return String.valueOf(builder);
	}

	private static boolean isGreater(final int left, final int right)
	{
		return left > right;
	}

	private static boolean isNull(final Object object)
	{
		return object == null;
	}

	private static boolean isNonZero(final int value)
	{
		return value != 0;
	}
}
