package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;

@TaskDesc(
        name = "Tethering to mast",
        priority = Integer.MAX_VALUE - 1,
        blocking = true
)
public class TetherMastTask extends Task {
    private final TaskContext context;
    private final SquireRennoraConfig config;
    private final SquireRennora rennora;
    private static String[] strings;
    private static int[] ints;
    static { initIntConstants(); initStringConstants(); }

    @Inject
    public TetherMastTask(TaskContext context, SquireRennoraConfig config, SquireRennora rennora) {
        this.context = context;
        this.config = config;
        this.rennora = rennora;
    }

    @Override
    public boolean run() {
        if (isZero(context.shouldTether() ? 1 : 0)) {
            return ints[0] != 0;
        }

        if (isNonZero(context.isPaused() ? 1 : 0)) {
            return ints[0] != 0;
        }

        TileObject mast = context.getLayout().findNearestObject();
        if (isNull(mast)) {
            return ints[0] != 0;
        }

        if (isNonNull(rennora.getBlocker(mast))) {
            return rennora.handleBlocked(mast);
        }

        mast.interact(strings[ints[0]]);
        return ints[1] != 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNonNull(Object object) {
        return object != null;
    }

    private static void initIntConstants() {
        ints = new int[3];
        ints[0] = (124 + 214 - 208 + 104 ^ 106 + 148 - 250 + 164) & (254 ^ 140 ^ (147 ^ 163) ^ -" ".length());
        ints[1] = " ".length();
        ints[2] = "  ".length();
    }

    private static String blowfishDecrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(ints[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initStringConstants() {
        strings = new String[ints[1]];
        strings[ints[0]] = blowfishDecrypt("", "");
    }

    private static boolean isNull(Object object) {
        return object == null;
    }
}
