/*
 * Decides when a cooking step should run and drives it one call at a time. shouldAbort weighs
 * config flags, the context phase and fish counts. performTask looks at the layout's target
 * object, the nearest object with id intConstants[2] and the local player's state, then walks or
 * interacts. All numbers come from intConstants and all interaction text from lookupStrings, and
 * both are filled once in the static initializer. The numbers are filled first because the string
 * setup and the decoders index into them.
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
import net.runelite.api.GameObject;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Cooking fish", priority = 5, blocking = true)
public class CookFishTask extends RennoraTask {
/**
 * Shared number table. Index 0 holds 1 and index 1 holds 0, so intConstants[0] != 0 reads as true
 * and intConstants[1] != 0 as false throughout the class.
 */
private static int[] intConstants;
/**
 * Four decoded texts, stored at indices 0 to 3 through intConstants[1], [0], [4] and [5]. An entry
 * is null if its decoder threw.
 */
private static String[] lookupStrings;

@Override
public boolean shouldAbort() {
 int i;
 // The result is true only when every test here fails: cook-fish or solo is enabled, the phase is
 // not active, the inventory holds at least one of the item, and the running total has reached
 // config.numberOfFish(). For example, a total of 4 against a setting of 5 leaves i at 0, so the
 // method returns false.
 if (isZero(config.cookFish() ? 1 : 0) && !isNonZero(config.solo() ? 1 : 0)
  || !isZero(this.context.isPhaseActive() ? 1 : 0) || !isNonZero(getFishCount())
  || !isAtLeast(this.rennora.getTotalFishCount(), this.config.numberOfFish())) {
  i = intConstants[1];
 } else {
  i = intConstants[0];
 }
 return (i & 1) != 0;
}

private int getFishCount() {
 // Counts inventory items with id intConstants[6]; a count of zero makes shouldAbort return false.
 return Inventory.getCount(intConstants[6]);
}

static {
 // initInts must run first, since initStrings sizes its array from intConstants[7] and the
 // decoders read their mode and key length from the table.
 initInts();
 initStrings();
}

@Inject
protected CookFishTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
 super(context, config, client, rennora);
}

private static boolean isNotNull(Object value) {
 return value != null;
}

private static boolean isNull(Object value) {
 return value == null;
}

private static boolean isAtLeast(int value, int other) {
 return value >= other;
}

private static boolean isNotEqual(int value, int other) {
 return value != other;
}

// Decodes an embedded string with a digest-derived key
private static String decryptAes(String encoded, String key) {
 try {
  // Hashes the UTF-8 key and uses the whole digest as key bytes. On any exception the stack trace
  // is printed and null is returned, which leaves that lookup slot null.
  SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
  Cipher cipher = Cipher.getInstance("");
  // intConstants[4] is 2, the value of Cipher.DECRYPT_MODE.
  cipher.init(intConstants[4], secretKeySpec);
  return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
 } catch (Exception exception) {
  exception.printStackTrace();
  return null;
 }
}

// Decodes an embedded string with a DES key cut from a digest of the given key
private static String decryptDes(String encoded, String key) {
 try {
  // A DES key is 8 bytes long, so the digest is cut to intConstants[8] bytes.
  SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
  Cipher cipher = Cipher.getInstance("DES");
  cipher.init(intConstants[4], secretKeySpec);
  return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
 } catch (Exception exception) {
  exception.printStackTrace();
  return null;
 }
}

private static void initStrings() {
 lookupStrings = new String[intConstants[7]];
 {
  lookupStrings[intConstants[1]] = decryptAes("", "");
 }
 {
  lookupStrings[intConstants[0]] = decryptAes("", "");
 }
 {
  lookupStrings[intConstants[4]] = decodeXor("", "");
 }
 {
  lookupStrings[intConstants[5]] = decryptDes("", "");
 }
}

@Override
public boolean performTask() {
 ObjectLayout objectLayout = this.context.getLayout();
 TileObject shrine = objectLayout.findAtTarget();
 TileObject stormCloud = TileObjects.getNearest(intConstants[2]);
 Player player = Players.getLocal();
 // Act when idle (not in the tracked animation and not moving) or while a dialog is open
 if (isNotEqual(player.getAnimation(), intConstants[3]) && !isNonZero(player.isMoving() ? 1 : 0)
  || !isZero(Dialog.isOpen() ? 1 : 0)) {
  // First case: the layout's object exists and the player stands inside the world area of the
  // nearest object with id intConstants[2]. The player walks to it when a path exists and
  // otherwise interacts with it; both outcomes return false.
  if (isNotNull(shrine) && isNonZero(stormCloud instanceof GameObject ? 1 : 0)
   && isNonZero(((GameObject) stormCloud).getWorldArea().contains(player.getWorldLocation()) ? 1 : 0)) {
   System.out.println(lookupStrings[intConstants[1]]);
   if (isNotNull(this.rennora.getPathTo(shrine))) return this.rennora.walkTo(shrine);
   shrine.interact(lookupStrings[intConstants[0]]);
   return intConstants[1] != 0;
  }
  // With no object at the layout target, the player walks to the layout's target point instead.
  if (isNull(shrine)) {
   System.out.println(lookupStrings[intConstants[4]]);
   return this.rennora.walkTo(objectLayout.getTarget());
  }
  // Otherwise the player walks until the object is in reach, then interacts using
  // lookupStrings[3], sleeps for intConstants[4] (2) and reports true.
  if (isNonZero(this.rennora.isOutOfReach(shrine) ? 1 : 0)) return this.rennora.walkTo(shrine);
  shrine.interact(lookupStrings[intConstants[5]]);
  sleep(intConstants[4]);
  return intConstants[0] != 0;
 }
 // A player who is busy and has no dialog open gets no action, but the method still reports true.
 return intConstants[0] != 0;
}

// Decodes an embedded string by XOR with the repeated key
private static String decodeXor(String encoded, String key) {
 // Base64 decoding comes first. Each char is then XORed with the key char at the same position
 // modulo the key length, so with a 3-char key position 3 reuses the first key char.
 encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
 StringBuilder stringBuilder = new StringBuilder();
 char[] keyChars = key.toCharArray();
 int i = intConstants[1];
 for (char c : encoded.toCharArray()) {
  stringBuilder.append((char)(c ^ keyChars[i++ % keyChars.length]));
 }
 return String.valueOf(stringBuilder);
}

private static boolean isLess(int value, int other) {
 return value < other;
}

private static boolean isZero(int value) {
 return value == 0;
}

private static boolean isNonZero(int value) {
 return value != 0;
}

private static void initInts() {
 intConstants = new int[9];
 {
  intConstants[0] = 1;
 }
 {
  intConstants[1] = 0;
 }
 {
  intConstants[2] = 41006;
 }
 {
  intConstants[3] = 896;
 }
 {
  intConstants[4] = 2;
 }
 {
  intConstants[5] = 3;
 }
 {
  intConstants[6] = 25564;
 }
 {
  intConstants[7] = 4;
 }
 {
  intConstants[8] = 8;
 }
}
}
