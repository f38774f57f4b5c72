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
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Boarding ship", priority = 10, blocking = true)
public class BoardingShipTask2 extends RennoraTaskBase {

    private int stage = 0;

    @Inject
    protected BoardingShipTask2(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        super(context, config, client, rennora);
    }

    @Override
    public boolean executeTask() {
        Player player = Players.getLocal();
        if (player == null)
            return false;
        if (Static.getClient().isInInstancedRegion())
            return false;

        if (!Inventory.contains(strings[constants[0]])) {
            this.stage = 0;
            return false;
        }

        TileObject target = TileObjects.getNearest(obj -> obj.getName().contains(strings[constants[7]]) && obj.hasAction(strings[constants[8]]));

        if (target == null)
            return false;

        TileObject reference = TileObjects.getFirstAt(3135, 2840, 0, 41305);
        if (reference == null)
            return false;

        // Interact only while standing at or west of the reference object and not already moving.
        if (player.getWorldLocation().getX() <= reference.getWorldLocation().getX()) {
            if (!player.isMoving()) {
                target.interact(strings[constants[1]]);
                sleepWhile(3, () -> player.isMoving() || Inventory.contains(item -> item.getName().contains(strings[constants[6]]) && !item.hasAction(strings[constants[5]])));
                return true;
            }
        }

        return false;
    }

    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        strings = new String[constants[9]];
        strings[constants[0]] = decryptCipher("", "");
        strings[constants[1]] = decryptCipher("", "");
        strings[constants[6]] = xorDecode("", "");
        strings[constants[5]] = decryptCipher("", "");
        strings[constants[7]] = xorDecode("", "");
        strings[constants[8]] = decryptDes("", "");
    }

    private static boolean lessOrEqual(int first, int second) {
        return first <= second;
    }

    private static String decryptCipher(String encrypted, String passphrase) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec spec = new SecretKeySpec(digest.digest(passphrase.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[6], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNull(Object n) {
        return n == null;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static String decryptDes(String encrypted, String password) {
        try {
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), constants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[6], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static String xorDecode(String encrypted, String secret) {
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        final char[] charArray = secret.toCharArray();
        int nextChar = constants[0];
        final char[] charArray2 = encrypted.toCharArray();
        final int length = charArray2.length;
        int n = constants[0];
        while (isLess(n, length)) {
            final char c = charArray2[n];
            decrypted.append((char)(c ^ charArray[nextChar % charArray.length]));
            "".length();
            ++nextChar;
            ++n;
            "".length();
            if (-"   ".length() > 0) {
                return null;
            }
        }
        return String.valueOf(decrypted);
    }

    private static void initConstants() {
        (constants = new int[11])[0] = 0;
        constants[1] = 1;
        constants[2] = 3135;
        constants[3] = 2840;
        constants[4] = 41305;
        constants[5] = 3;
        constants[6] = 2;
        constants[7] = 4;
        constants[8] = 5;
        constants[9] = 6;
        constants[10] = 8;
    }
}
