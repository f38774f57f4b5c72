/*
 * Starts fishing when conditions allow. run checks, in order, that the client is in an instanced
 * region, the context permits fishing, no dialog is open and Movement.shouldWalk() holds. It then
 * picks the nearest NPC whose lowercased name contains one decoded text and which offers a second
 * as an action, and interacts with it using a third. Any failed check, or a missing player or NPC,
 * gives false; only a sent interaction gives true. The numbers and texts it uses are built once in
 * the static initializer, numbers first.
 */
package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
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
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Fishing", priority = 1000, blocking = true)
public class FishingTask extends Task {
private final Client client;

private final SquireRennoraConfig config;

private final TaskContext context;

/**
 * Index 0 holds 0 and index 1 holds 1, so comparisons against them stand for false and true.
 */
private static int[] intConstants;

private final SquireRennora rennora;

/**
 * Three decoded texts at indices 0, 1 and 2. A slot is null if its decoder failed.
 */
private static String[] lookupStrings;

static {
 initInts();
 // Runs after initInts, because it and the decoders index intConstants.
 initStrings();
}

private static void initStrings() {
 lookupStrings = new String[intConstants[3]];
 {
  lookupStrings[intConstants[0]] = decodeXor("", "");
 }
 {
  lookupStrings[intConstants[1]] = decryptAes("", "");
 }
 {
  lookupStrings[intConstants[2]] = decryptDes("", "");
 }
}

@Inject
protected FishingTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
 this.context = context;
 this.config = config;
 this.client = client;
 this.rennora = rennora;
}

private static boolean isLess(int value, int other) {
 return value < other;
}

// Decodes an embedded string by XOR with the repeated key
private static String decodeXor(String encoded, String key) {
 encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
 StringBuilder stringBuilder = new StringBuilder();
 char[] keyChars = key.toCharArray();
 // The XOR position starts at index 0, so the first decoded char uses the first key char.
 int i = intConstants[0];
 for (char c : encoded.toCharArray()) {
  stringBuilder.append((char)(c ^ keyChars[i++ % keyChars.length]));
 }
 return String.valueOf(stringBuilder);
}

private static boolean isZero(int value) {
 return value == 0;
}

private static boolean isNull(Object value) {
 return value == null;
}

private static boolean isNotNull(Object value) {
 return value != null;
}

// Decodes an embedded string with a digest-derived key
private static String decryptAes(String encoded, String key) {
 try {
  SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
  Cipher cipher = Cipher.getInstance("");
  // Mode 2 is Cipher.DECRYPT_MODE. Any failure prints a stack trace and returns null.
  cipher.init(intConstants[2], secretKeySpec);
  return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
 } catch (Exception exception) {
  exception.printStackTrace();
  return null;
 }
}

public boolean run() {
 // Each guard returns false at once, so the NPC search only runs when all four pass.
 if (isZero(this.client.isInInstancedRegion() ? 1 : 0)) return intConstants[0] != 0; 
 if (isZero(this.context.canFish() ? 1 : 0)) return intConstants[0] != 0; 
 if (isNonZero(Dialog.isOpen() ? 1 : 0)) return intConstants[0] != 0; 
 if (isZero(Movement.shouldWalk() ? 1 : 0)) return intConstants[0] != 0; 
 NPC nearest = NPCs.getNearest(npc -> {
       // The predicate accepts an NPC only when both the name test and the action test pass.
       // Because the name is lowercased first, the stored text is matched against lowercase
       // letters.
       if (isNonZero(npc.getName().toLowerCase().contains(lookupStrings[intConstants[1]]) ? 1 : 0)
        && isNonZero(npc.hasAction(lookupStrings[intConstants[2]]) ? 1 : 0)) return intConstants[1] == 1; 
       return intConstants[0] == 1;
      });
 // Interacts only when both the local player and a matching NPC exist.
 if (isNotNull(Players.getLocal()) && !isNull(nearest)) {
  nearest.interact(lookupStrings[intConstants[0]]);
  return intConstants[1] != 0;
 }
 return intConstants[0] != 0;
}

// Decodes an embedded string with a DES key cut from a digest of the given key
private static String decryptDes(String encoded, String key) {
 try {
  // The digest is cut to intConstants[4] bytes, which is the 8-byte length a DES key needs.
  SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");
  Cipher cipher = Cipher.getInstance("DES");
  cipher.init(intConstants[2], secretKeySpec);
  return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
 } catch (Exception exception) {
  exception.printStackTrace();
  return null;
 }
}

private static boolean isNonZero(int value) {
 return value != 0;
}

private static void initInts() {
 intConstants = new int[5];
 {
  intConstants[0] = 0;
 }
 {
  intConstants[1] = 1;
 }
 {
  intConstants[2] = 2;
 }
 {
  intConstants[3] = 3;
 }
 {
  intConstants[4] = 8;
 }
}
}
