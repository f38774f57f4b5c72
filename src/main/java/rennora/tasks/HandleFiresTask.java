/*
 * Finds the NPC nearest the layout centre that has a given id and action, then either walks to it
 * or has the shared context interact with it. performTask clears the context's dousing flag when
 * that NPC is more than 3 tiles from the centre. shouldAbort reads the same flag together with the
 * context's fire count and the plugin's energy. A static initializer fills the integer table
 * before the two-entry string table, which the AES and XOR helpers decode.
 */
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
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(name = "Handling fires", priority = 20, blocking = true)
public class HandleFiresTask extends RennoraTask {
    /**
     * The entries evaluate to 1, 35, 0, 3, 8643 and 2. Entries 0 and 1 double as true and false
     * results and as string indices.
     */
    private static int[] intConstants;
    private static String[] decodedStrings;

    private static void initDecodedStrings() {
        // Sized by intConstants[5], which is 2. Index 0 holds the text printed before walking, and
        // index 1 holds the action an NPC must offer.
        decodedStrings = new String[intConstants[5]];
        decodedStrings[intConstants[2]] = decryptAes("", "");
        decodedStrings[HandleFiresTask.intConstants[0]] = xorDecode("", "");
    }

    private static String decryptAes(final String encoded, final String key) {
        try {
            // Derives the key bytes by hashing the UTF-8 key string, then decrypts the
            // Base64-decoded input with mode intConstants[5], which is 2 (Cipher.DECRYPT_MODE). On
            // any exception it prints the stack trace and returns null.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(HandleFiresTask.intConstants[5], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isEqual(final int first, final int second) {
        return first == second;
    }

    // Lookup table for the integer constants used by this class (indices, NPC id, thresholds).
    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = "i".length();
        intConstants[1] = 35;
        intConstants[2] = 0;
        intConstants[3] = 3;
        intConstants[4] = 8643;
        intConstants[5] = 2;
    }

    private static boolean isLess(final int first, final int second) {
        return first < second;
    }

    private static boolean isGreater(final int first, final int second) {
        return first > second;
    }

    @Override
    public boolean shouldAbort() {
        // Returns true only when the context counts more than 1 fire, energy is above 35, and the
        // dousing flag is set. With 2 fires, energy 40 and the flag set it returns true, but with
        // energy exactly 35 it returns false.
        return isGreater(super.context.getFireCount(), HandleFiresTask.intConstants[0]) && isGreater(rennora.getEnergy(), HandleFiresTask.intConstants[1]) && HandleFiresTask.isNonZero(super.context.isDousingFires() ? 1 : 0);
    }

    @Inject
    protected HandleFiresTask(final TaskContext taskContext, final SquireRennoraConfig config,
                              final Client client, final SquireRennora rennoraPlugin) {
        super(taskContext, config, client, rennoraPlugin);
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    @Override
    public boolean performTask() {
        // Searches from the layout centre rather than from the player, so "nearest" means nearest
        // to the centre.
        final NPC fire = NPCs.getNearest(super.context.getLayout().getCenter(), npc -> {
            if (isEqual(npc.getId(), HandleFiresTask.intConstants[4]) && isNonZero(npc.hasAction(decodedStrings[intConstants[0]]) ? 1 : 0)) {
                final int result = HandleFiresTask.intConstants[0];
                return (result & 0x1) != 0x0;
            }
            else {
                final int result = HandleFiresTask.intConstants[2];
                return (result & 0x1) != 0x0;
            }
        });
        // When there is no candidate, the method returns false without touching the dousing flag.
        if (HandleFiresTask.isNull(fire)) {
            return HandleFiresTask.intConstants[2] != 0;
        }
        // A candidate more than 3 tiles from the centre clears the dousing flag, which keeps
        // shouldAbort false until the flag is set again.
        if (fire.distanceTo(super.context.getLayout().getCenter()) > HandleFiresTask.intConstants[3]) {
            super.context.setDousingFires(HandleFiresTask.intConstants[2] != 0);
            return HandleFiresTask.intConstants[2] != 0;
        }
        // Unlike the bucket task, this branch ignores the walkTo result and returns true while
        // walking.
        if (isNonZero(rennora.isOutOfReach(fire) ? 1 : 0)) {
            System.out.println(decodedStrings[HandleFiresTask.intConstants[2]]);
            rennora.walkTo(fire);
            return HandleFiresTask.intConstants[0] != 0;
        }
        // When the NPC is in reach, the interaction is delegated to the context and the call
        // reports true.
        context.interactWith(fire);
        return HandleFiresTask.intConstants[0] != 0;
    }

    static {
        // The integer table must come first because initDecodedStrings takes its array size and
        // indices from it and decryptAes reads its cipher mode from it.
        initIntConstants();
        initDecodedStrings();
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String xorDecode(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int i = HandleFiresTask.intConstants[2];
        final char[] chars = decoded.toCharArray();
        // The key index i and the input index j both start at intConstants[2], which is 0, and
        // move together, so the modulo repeats the key cyclically over the input.
        for (int length = chars.length, j = HandleFiresTask.intConstants[2]; isLess(j, length); ++i, ++j) {
            sb.append((char)(chars[j] ^ keyChars[i % keyChars.length]));
            "".length();
        }
        return String.valueOf(sb);
    }
}
