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
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Rid extras", priority = 50)
public class RidExtrasTask extends RennoraTask
{
	private static String[] strings;
	private static int[] constants;

	private static void initStrings()
	{
		strings = new String[constants[0x4]];
		strings[constants[0x1]] = decryptDes("", "");
		strings[constants[0x0]] = decryptDes("", "");
	}

	@Override
	public boolean performTask()
	{
		if (isGreater(Inventory.getCount(constants[0x2]), constants[0x0]))
		{
			Inventory.getFirst(constants[0x2]).interact(strings[constants[0x1]]);
			return constants[0x0] != 0;
		}
		if (isGreater(context.getFilledBuckets(), config.numberOfBuckets()))
		{
			Inventory.getFirst(constants[0x3]).interact(strings[constants[0x0]]);
		}
		return constants[0x1] != 0;
	}

	@Inject
	protected RidExtrasTask(final TaskContext context, final SquireRennoraConfig config, final Client client,
			final SquireRennora plugin)
	{
		super(context, config, client, plugin);
	}

	private static boolean isGreater(final int left, final int right)
	{
		return left > right;
	}

	// Decodes a Base64, DES-encrypted string constant; the key is derived from a digest of the given key text
	private static String decryptDes(final String encoded, final String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays
					.copyOf(MessageDigest.getInstance("")
							.digest(key.getBytes(StandardCharsets.UTF_8)), constants[0x5]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[0x4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return null;
	}

	private static boolean isAtMost(final int left, final int right)
	{
		return left <= right;
	}

	@Override
	public boolean shouldAbort()
	{
		return (isAtMost(Inventory.getCount(constants[0x2]), constants[0x0])
				&& !isGreater(context.getFilledBuckets(), config.numberOfBuckets()) ? constants[0x1] : constants[0x0])
				!= 0;
	}

	private static void initConstants()
	{
		constants = new int[0x6];
		constants[0x0] = " ".length();
		constants[0x1] = (0xDF ^ 0xBE ^ (0x66 ^ 0x36)) & (75 + 104 - 130 + 136 ^ 79 + 121 - 191 + 127 ^ -" ".length());
		constants[0x2] = ~0x4C01 & 0x4FBB;
		constants[0x3] = ~0x5000 & 0x5E8F;
		constants[0x4] = "  ".length();
		constants[0x5] = 0x10 ^ 0x18;
	}

	static
	{
		initConstants();
		initStrings();
	}
}
