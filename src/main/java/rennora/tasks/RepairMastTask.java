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
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(
        name = "Repairing mast",
        priority = Integer.MAX_VALUE,
        blocking = true
)
public class RepairMastTask extends RennoraTask {

    private static String[] strings;
    private static int[] ints;
    static { initIntConstants(); initStringConstants(); }

    @Inject
    protected RepairMastTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        super(context, config, client, rennora);
    }

    @Override
    public boolean performTask() {
        var local = Players.getLocal();

        var mast = TileObjects.getNearest((obj) -> {
            String[] actions = new String[ints[1]];
            actions[ints[2]] = strings[ints[1]];
            return isNonZero(obj.hasAction(actions) ? 1 : 0) && isLess(obj.distanceTo(local), ints[3]);
        });

        if (isNull(mast)) {
            return ints[2] != 0;
        }

        if (isNonZero(isNonNull(rennora.getBlocker(mast)) ? 1 : 0)) { return rennora.handleBlocked(mast); }

        mast.interact(strings[ints[2]]);
        return ints[1] != 0;
    }

    @Override
    public boolean shouldAbort() {
        TileObject mast = context.getMast();
        return isZero(context.isRepairBlocked() ? 1 : 0) && isNonNull(mast) && isNonZero(context.isRepairNeeded() ? 1 : 0) && !isGreater(mast.distanceTo(Players.getLocal()), ints[0])
                || isNonZero(context.shouldTether() ? 1 : 0) ? ints[1] != 0 : ints[2] != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNonNull(Object object) {
        return object != null;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static void initIntConstants() {
        ints = new int[6];
        ints[0] = 198 ^ 189 ^ 52 ^ 74;
        ints[1] = " ".length();
        ints[2] = "   ".length() & ~"   ".length();
        ints[3] = 14 ^ 1;
        ints[4] = "  ".length();
        ints[5] = 102 + 121 - 164 + 85 ^ 41 + 105 - 105 + 111;
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[2];
        char[] chars = encoded.toCharArray();
        int length = chars.length;

        for (int index = ints[2]; isLess(index, length); ++index) {
            char current = chars[index];
            result.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            "".length();
            if ("   ".length() == 0) {
                return null;
            }
        }

        return String.valueOf(result);
    }

    private static void initStringConstants() {
        strings = new String[ints[4]];
        strings[ints[2]] = xorDecode("", "");
        strings[ints[1]] = desDecrypt("", "");
    }

    private static String desDecrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
