/*
 * Runs as a blocking task that walks to and uses a qualifying object within a radius of the layout
 * centre, then waits a number of polls proportional to how many matching inventory items it holds.
 * performTask branches on the waitTicks counter: while the counter is positive the method only
 * counts down and checks the inventory, and once it reaches zero it searches for the object again.
 * shouldAbort checks game state and inventory contents and does not read that counter. A static
 * initializer builds the integer table first and then the string table, which is filled by Base64,
 * XOR, AES and DES decoding helpers that also read the integer table.
 */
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

@TaskDesc(name = "Filling empty buckets", priority = 10, blocking = true)
public class FillBucketsTask extends RennoraTask {
    /**
     * Shared constant table in which entries 0, 1 and 3 evaluate to 0, 2 and 1. They serve both as
     * array indices and as literal counts or flags, so changing one entry changes every use at
     * once.
     */
    private static int[] intConstants;
    /**
     * Holds the name and action strings matched against inventory items and scene objects, each
     * reached through an intConstants index; an entry is null when its decryption helper failed.
     */
    private static String[] decodedStrings;
    /**
     * Counts the polls left to wait after using the object. It starts at intConstants[0], which is
     * 0, so the first call goes straight to the object search.
     */
    private int waitTicks = FillBucketsTask.intConstants[0];

    // Lookup table for the integer constants used by this class (indices, item ids, distances).
    private static void initIntConstants() {
        intConstants = new int[13];
        // The mixed XOR, addition and AND terms evaluate to 0x57 & ~0x57, which is 0, the value
        // used both for false and for index 0 throughout.
        intConstants[0] = (0xC9 ^ 0xA1 ^ (0x6A ^ 0x55)) & (161 + 82 - 204 + 176 ^ 127 + 11 - 22 + 12 ^ -"d".length());
        intConstants[1] = "  ".length();
        intConstants[2] = 25565;
        intConstants[3] = "i".length();
        intConstants[4] = 25564;
        intConstants[5] = 3;
        intConstants[6] = 4;
        intConstants[7] = 12;
        intConstants[8] = 5;
        intConstants[9] = 6;
        intConstants[10] = 7;
        intConstants[11] = 8;
        intConstants[12] = 9;
    }

    @Inject
    protected FillBucketsTask(final TaskContext taskContext, final SquireRennoraConfig config,
                              final Client client, final SquireRennora rennoraPlugin) {
        super(taskContext, config, client, rennoraPlugin);
    }

    @Override
    public boolean performTask() {
        Player me = Players.getLocal();
        // While the counter is positive, each call either holds because the player is moving or
        // spends one poll, so time spent moving does not shorten the wait.
        if (isPositive(this.waitTicks)) {
            // When the local player is null the hold is skipped and the countdown proceeds.
            if (isNotNull(me) && FillBucketsTask.isNonZero(me.isMoving() ? 1 : 0)) {
                return FillBucketsTask.intConstants[3] != 0;
            }
            // Decrements by intConstants[3], which is 1.
            this.waitTicks -= FillBucketsTask.intConstants[3];
            // Ends the wait early once no item whose name contains decodedStrings[5] lacks the
            // action decodedStrings[6]. The counter is reset to 0 so the next call searches again,
            // and this call returns false.
            if (FillBucketsTask.isZero(Inventory.contains(item -> {
                if (FillBucketsTask.isNonZero(item.getName().contains(decodedStrings[intConstants[8]]) ? 1 : 0) && FillBucketsTask.isZero(item.hasAction(decodedStrings[FillBucketsTask.intConstants[9]]) ? 1 : 0)) {
                    final int result = FillBucketsTask.intConstants[3];
                    if (((110 + 111 - 93 + 87 ^ 47 + 129 - 45 + 8) & (" ".length() ^ (0x41 ^ 0x1c) ^ -" ".length()))
                            < ((0xb0 ^ 0xb7 ^ (0x7b ^ 0x73)) & (0xe4 ^ 0xbe ^ (8 ^ 0x5d) ^ -" ".length()))) {
                        return ((110 + 231 - 198 + 95 ^ 62 + 54 - -13 + 12)
                                & (144 + 212 - 286 + 163 ^ 51 + 47 - 44 + 84 ^ -" ".length()) & 1) != 0;
                    }
                    return (result & 0x1) != 0x0;
                }
                else {
                    final int result = FillBucketsTask.intConstants[0];
                    return (result & 0x1) != 0x0;
                }
            }) ? 1 : 0)) {
                this.waitTicks = FillBucketsTask.intConstants[0];
                return FillBucketsTask.intConstants[0] != 0;
            }
            // Matching items remain, so the wait continues and the call returns true.
            return FillBucketsTask.intConstants[3] != 0;
        }
        // Only objects whose name contains decodedStrings[3], that offer decodedStrings[4], and
        // that lie strictly fewer than 12 tiles from the layout centre qualify.
        final TileObject pool = TileObjects.getNearest(object -> {
            if (FillBucketsTask.isNonZero(object.getName().contains(decodedStrings[FillBucketsTask.intConstants[5]]) ? 1 : 0) && FillBucketsTask.isNonZero(object.hasAction(decodedStrings[intConstants[6]]) ? 1 : 0) && FillBucketsTask.isLess(object.getWorldLocation().distanceTo(super.context.getLayout().getCenter()), FillBucketsTask.intConstants[7])) {
                final int result = FillBucketsTask.intConstants[3];
                return (result & 0x1) != 0x0;
            }
            else {
                final int result = FillBucketsTask.intConstants[0];
                return (result & 0x1) != 0x0;
            }
        });
        if (isNotNull(pool)) {
            // When the object is out of reach, this returns the walk result and leaves the counter
            // at zero, so the next call repeats the search.
            if (isNonZero(rennora.isOutOfReach(pool) ? 1 : 0)) {
                return rennora.walkTo(pool);
            }
            // Uses the object with action decodedStrings[0] before the wait is computed from the
            // inventory.
            pool.interact(decodedStrings[intConstants[0]]);
            // The wait is two polls for each item whose name contains decodedStrings[1] and that
            // lacks action decodedStrings[2]. For example, 4 such items give waitTicks 8, while
            // none give 0, which sends the next call straight back to the search.
            waitTicks = Inventory.getAll(item -> {
                if (isNonZero(item.getName().contains(decodedStrings[intConstants[3]]) ? 1 : 0) && FillBucketsTask.isZero(item.hasAction(decodedStrings[intConstants[1]]) ? 1 : 0)) {
                    final int result = FillBucketsTask.intConstants[3];
                    return (result & 0x1) != 0x0;
                }
                else {
                    final int result = FillBucketsTask.intConstants[0];
                    return (result & 0x1) != 0x0;
                }
            }).size() * FillBucketsTask.intConstants[1];
            return FillBucketsTask.intConstants[3] != 0;
        }
        // Returns true even when no qualifying object is nearby.
        return FillBucketsTask.intConstants[3] != 0;
    }

    @Override
    public boolean shouldAbort() {
        // Returns true only when the player is in game, the context is not busy, an item whose
        // name contains decodedStrings[7] lacks action decodedStrings[8], and Inventory.contains
        // reports false for the ids at intConstants[2] and intConstants[4]. Otherwise it returns
        // false.
        return (isNonZero(super.context.isInGame() ? 1 : 0) && FillBucketsTask.isZero(super.context.isBusy() ? 1 : 0) && FillBucketsTask.isNonZero(Inventory.contains(item -> {
            if (isNonZero(item.getName().contains(decodedStrings[intConstants[10]]) ? 1 : 0) && FillBucketsTask.isZero(item.hasAction(decodedStrings[intConstants[11]]) ? 1 : 0)) {
                final int result = FillBucketsTask.intConstants[3];
                return (result & 0x1) != 0x0;
            }
            else {
                final int result = FillBucketsTask.intConstants[0];
                return (result & 0x1) != 0x0;
            }
        }) ? 1 : 0) && FillBucketsTask.isZero(Inventory.contains(FillBucketsTask.intConstants[2], FillBucketsTask.intConstants[4]) ? 1 : 0)) ? FillBucketsTask.intConstants[3] != 0 : FillBucketsTask.intConstants[0] != 0;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isLess(final int first, final int second) {
        return first < second;
    }

    private static void initDecodedStrings() {
        // Fills the nine slots, sized by intConstants[12], at indices 0 to 8. Both the size and
        // the indices come from intConstants, so initIntConstants must already have run.
        decodedStrings = new String[intConstants[12]];
        decodedStrings[intConstants[0]] = xorDecode("", "");
        decodedStrings[FillBucketsTask.intConstants[3]] = decryptAes("", "");
        decodedStrings[FillBucketsTask.intConstants[1]] = decryptDes("", "");
        decodedStrings[FillBucketsTask.intConstants[5]] = decryptDes("", "");
        decodedStrings[FillBucketsTask.intConstants[6]] = xorDecode("", "");
        decodedStrings[FillBucketsTask.intConstants[8]] = decryptAes("", "");
        decodedStrings[FillBucketsTask.intConstants[9]] = decryptDes("", "");
        decodedStrings[FillBucketsTask.intConstants[10]] = xorDecode("", "");
        decodedStrings[FillBucketsTask.intConstants[11]] = decryptAes("", "");
    }

    static {
        // The order matters because initDecodedStrings and the decryption helpers index into
        // intConstants, which would still be null if this call came second.
        initIntConstants();
        initDecodedStrings();
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static String decryptAes(final String encoded, final String key) {
        try {
            // Derives the key bytes by hashing the UTF-8 key string. The cipher is then
            // initialized with mode intConstants[1], which is 2 (Cipher.DECRYPT_MODE), and applied
            // to the Base64-decoded input. Any exception is printed and yields null.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(FillBucketsTask.intConstants[1], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String encoded, final String key) {
        try {
            // Follows the same flow as decryptAes, except that Arrays.copyOf cuts or zero-pads the
            // digest to intConstants[11] bytes (8), the key length DES expects.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), FillBucketsTask.intConstants[11]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(FillBucketsTask.intConstants[1], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String xorDecode(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int i = FillBucketsTask.intConstants[0];
        final char[] chars = decoded.toCharArray();
        // The key index i and the input index j advance together, and the modulo wraps the key.
        // With key "ab", the decoded characters are XORed with a, b, a, b in turn.
        for (int length = chars.length, j = FillBucketsTask.intConstants[0]; FillBucketsTask.isLess(j, length); ++i, ++j) {
            sb.append((char)(chars[j] ^ keyChars[i % keyChars.length]));
            "".length();
        }
        return String.valueOf(sb);
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }
}
