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

@TaskDesc(name = "Gathering hammer", priority = 100, blocking = true)
public class GatherHammerTask extends RennoraTask
{
	@Override
	public boolean performTask()
	{
		if (Inventory.getCount(intConstants[2]) > 1)
		{
			Inventory.getFirst(intConstants[2]).interact(stringConstants[intConstants[1]]);
			return true;
		}

		var layout = context.getLayout();
		var hammer = layout.findAtOuterSouth();
		// Walk over when the object is missing or too far away
		if (hammer == null || rennora.isOutOfReach(hammer))
		{
			rennora.walkTo(layout.getBase());
			return false;
		}
		else
		{
			hammer.interact(stringConstants[intConstants[0]]);
		}

		return true;
	}

	@Override
	public boolean shouldAbort()
	{
		return !context.hasHammer();
	}

	@Inject
	protected GatherHammerTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora)
	{
		super(context, config, client, rennora);
	}

	static {
		initIntConstants();
		initStringConstants();
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[3]];
		stringConstants[intConstants[1]] = decryptDes("", "");
		stringConstants[intConstants[0]] = decodeXor("", "");
	}

	// Decodes a Base64 string and XORs it with the repeated key
	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[1];
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = intConstants[1];

		while(isLess(index, length)) {
			char ch = chars[index];
			builder.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			++keyIndex;
			++index;
			"".length();
			if (" ".length() != " ".length()) {
				return null;
			}
		}

		return String.valueOf(builder);
	}

	private static boolean isLess(int left, int right) {
		return left < right;
	}

	private static void initIntConstants() {
		intConstants = new int[5];
		intConstants[0] = " ".length();
		intConstants[1] = (9 + 157 - 19 + 91 ^ 8 + 19 - -91 + 24) & (46 + 6 + (119 + 51 - 69 + 51) ^ 24 + 40 - 56 + 155 ^ -" ".length());
		intConstants[2] = ~0x5410 & 0x5d3b;
		intConstants[3] = "  ".length();
		intConstants[4] = 9 ^ 1;
	}

	// Decrypts a Base64 string with a key taken from the digest of the given key
	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");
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
