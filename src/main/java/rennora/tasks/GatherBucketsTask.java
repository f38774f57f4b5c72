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

@TaskDesc(name = "Gathering buckets", priority = 100, blocking = true)
public class GatherBucketsTask extends RennoraTask
{
	@Override
	public boolean performTask()
	{
		var items = context.getBucketCount();
		if (items > config.numberOfBuckets())
		{
			var item = Inventory.getFirst(i -> i.getName().contains(stringConstants[intConstants[2]]));
			item.interact(stringConstants[intConstants[1]]);
			return true;
		}

		var layout = context.getLayout();
		var well = layout.findAtOuterNorth();

		// Walk over when the object is missing or too far away
		if (well == null || rennora.isOutOfReach(well))
		{
			rennora.walkTo(layout.getOuterNorth());
		}
		else
		{
			well.interact(stringConstants[intConstants[0]]);
		}

		return true;
	}

	@Override
	public boolean shouldAbort()
	{
		return context.getBucketCount() != config.numberOfBuckets();
	}

	@Inject
	protected GatherBucketsTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora)
	{
		super(context, config, client, rennora);
	}

	static {
		initIntConstants();
		initStringConstants();
	}

	private static boolean isLess(int left, int right) {
		return left < right;
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[3]];
		stringConstants[intConstants[1]] = decryptDes("", "");
		stringConstants[intConstants[0]] = decryptDes("", "");
		stringConstants[intConstants[2]] = decodeXor("", "");
	}

	private static void initIntConstants() {
		intConstants = new int[5];
		intConstants[0] = " ".length();
		intConstants[1] = (146 + 111 - 188 + 140 ^ 132 + 131 - 201 + 81) & (8 + 71 - -94 + 22 ^ 153 + 136 - 159 + 27 ^ -" ".length());
		intConstants[2] = "  ".length();
		intConstants[3] = "   ".length();
		intConstants[4] = 0x1a ^ 0x12;
	}

	// Decrypts a Base64 string with a key taken from the digest of the given key
	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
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
			if (((0xE7 ^ 0x9B) & ~(0x92 ^ 0xC6)) > (0x86 ^ 0xB6)) {
				return null;
			}
		}

		return String.valueOf(builder);
	}

	private static int[] intConstants;

	private static String[] stringConstants;
}
