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

@TaskDesc(name = "Gathering harpoon", priority = 100, blocking = true)
public class GatherHarpoonTask extends RennoraTask
{
	@Override
	public boolean performTask()
	{
		var harpoons = Inventory.getCount(i -> i.getName().toLowerCase().endsWith(stringConstants[intConstants[3]]));
		if (harpoons > intConstants[0])
		{
			var harpoon = Inventory.getFirst(intConstants[2]);
			harpoon.interact(stringConstants[intConstants[1]]);
			return true;
		}

		var layout = context.getLayout();
		var supplyPipe = layout.findAtInnerWest();
		// Walk over when the object is missing or too far away
		if (supplyPipe == null || rennora.isOutOfReach(supplyPipe))
		{
			rennora.walkTo(layout.getBase());
		}
		else
		{
			supplyPipe.interact(stringConstants[intConstants[0]]);
		}

		return true;
	}

	@Override
	public boolean shouldAbort()
	{
		return !context.hasHarpoon();
	}

	@Inject
	protected GatherHarpoonTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora)
	{
		super(context, config, client, rennora);
	}

	static {
		initIntConstants();
		initStringConstants();
	}

	private static void initIntConstants() {
		intConstants = new int[6];
		intConstants[0] = " ".length();
		intConstants[1] = (21 + 110 - 39 + 43 ^ 39 + 106 - 106 + 131) & (96 + 103 - 164 + 127 ^ 115 + 75 - 78 + 31 ^ -" ".length());
		intConstants[2] = -(~0x11d8 & 0x7bd9) & (~0x88 & 0x6bbf);
		intConstants[3] = "  ".length();
		intConstants[4] = "   ".length();
		intConstants[5] = 0x8d ^ 0x85;
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[4]];
		stringConstants[intConstants[1]] = decryptDes("", "");
		stringConstants[intConstants[0]] = decryptDes("", "");
		stringConstants[intConstants[3]] = decryptDesPadded("", "");
	}

	// Decrypts a Base64 string with the full digest of the given key
	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Decrypts a Base64 string with a key cut from the digest of the given key
	private static String decryptDesPadded(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[5]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static int[] intConstants;

	private static String[] stringConstants;
}
