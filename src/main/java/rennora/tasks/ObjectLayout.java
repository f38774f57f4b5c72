/*
 * Computes a fixed set of world tile positions from an anchor point and looks up tile objects at
 * those tiles by their action names. The constructor derives every position from the anchor at
 * once, and the mirrored flag switches to a second set of offsets. The action names sit in a
 * static array that is filled once at class load by three decoding helpers, so the array is ready
 * before any lookup runs. findNearestObject runs the center and corner lookups and returns
 * whichever object is closer to the local player.
 */
package rennora.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

public class ObjectLayout
{
	private final WorldPoint anchor;
	private final WorldPoint base;
	private final WorldPoint origin;
	private final boolean mirrored;
	private final WorldPoint outerNorth;
	private final WorldPoint innerWest;
	private final WorldPoint innerSouth;
	private final WorldPoint outerSouth;
	private final WorldPoint southeast;
	private final WorldPoint center;
	private final WorldPoint centerEast;
	private final WorldPoint corner;
	private final WorldPoint target;

	public ObjectLayout(WorldPoint anchor, WorldPoint origin, boolean mirrored)
	{
		this.anchor = anchor;

		// Base sits one tile diagonally from the anchor in both layouts, e.g. anchor (3200,3200)
		// gives base (3201,3201).
		base = anchor.dx(1).dy(1);

		this.origin = origin.getWorldLocation();
		this.mirrored = mirrored;

		// Most mirrored offsets are the plain negation of the normal ones, e.g. outerNorth (-3,-1)
		// against (3,1). Corner and target use different magnitudes in each branch, so changing
		// one branch does not change the other.
		if (mirrored)
		{
			this.outerNorth = anchor.dx(-3).dy(-1);
			this.innerWest = anchor.dx(-3).dy(-2);
			this.innerSouth = anchor.dx(-3).dy(-5);
			this.outerSouth = anchor.dx(-3).dy(-6);
			this.southeast = anchor.dx(-2).dy(-7);
			this.center = anchor.dx(0).dy(-3);
			this.corner = anchor.dx(8).dy(15);
			this.target = anchor.dx(3).dy(21);
			// centerEast is two tiles from center, in the opposite x direction per layout: anchor
			// (3200,3200) gives (3202,3197) when mirrored and (3198,3203) otherwise.
			this.centerEast = center.dx(2);
		}
		else
		{
			this.outerNorth = anchor.dx(3).dy(1);
			this.innerWest = anchor.dx(3).dy(2);
			this.innerSouth = anchor.dx(3).dy(5);
			this.outerSouth = anchor.dx(3).dy(6);
			this.southeast = anchor.dx(2).dy(7);
			this.center = anchor.dx(0).dy(3);
			this.corner = anchor.dx(-15).dy(-13);
			this.target = anchor.dx(-23).dy(-19);
			this.centerEast = center.dx(-2);
		}
	}

	public TileObject findAtTarget()
	{
		// Each lookup pairs one tile with one or two entries of the actions array, and returns the
		// first object at that exact tile offering the action, or null.
		return TileObjects.getFirstAt(target, object -> object.hasAction(actions[0]));
	}

	public TileObject findAtInnerSouth()
	{
		return TileObjects.getFirstAt(innerSouth, object -> object.hasAction(actions[7]));
	}

	public TileObject findAtInnerWest()
	{
		return TileObjects.getFirstAt(innerWest, object -> object.hasAction(actions[8]));
	}

	public TileObject findAtOuterSouth()
	{
		return TileObjects.getFirstAt(outerSouth, object -> object.hasAction(actions[6]));
	}

	public TileObject findAtOuterNorth()
	{
		return TileObjects.getFirstAt(outerNorth, object -> object.hasAction(actions[9]));
	}

	public TileObject findAtSoutheast()
	{
		return TileObjects.getFirstAt(southeast, object -> object.hasAction(actions[5]));
	}

	public TileObject findAtCenter()
	{
		return TileObjects.getFirstAt(center, object -> object.hasAction(actions[3], actions[4]));
	}

	public TileObject findAtCorner()
	{
		return TileObjects.getFirstAt(corner, object -> object.hasAction(actions[1], actions[2]));
	}

	public TileObject findNearestObject()
	{
		var center = findAtCenter();
		var corner = findAtCorner();

		// When both objects exist the strict comparison means a tie in distance returns the
		// corner.
		if (notNull(center) && notNull(corner))
		{
			boolean centerIsCloser = center.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation())
					< corner.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation());

			return centerIsCloser ? center : corner;
		}

		if (notNull(center))
		{
			return center;
		}

		// Reached when center is null, so the result is the corner object or null if neither was
		// found.
		return corner;
	}

	private static boolean notNull(Object o)
	{
		return o != null;
	}

	public WorldPoint getOrigin()
	{
		return origin;
	}

	public WorldPoint getBase()
	{
		return base;
	}

	public WorldPoint getAnchor()
	{
		return anchor;
	}


	public WorldPoint getOuterNorth()
	{
		return outerNorth;
	}

	public WorldPoint getInnerWest()
	{
		return innerWest;
	}

	public WorldPoint getInnerSouth()
	{
		return innerSouth;
	}

	public WorldPoint getOuterSouth()
	{
		return outerSouth;
	}

	public WorldPoint getSoutheast()
	{
		return southeast;
	}

	public WorldPoint getCenter()
	{
		return center;
	}

	public WorldPoint getCenterEast()
	{
		return centerEast;
	}

	public WorldPoint getCorner()
	{
		return corner;
	}

	public WorldPoint getTarget()
	{
		return target;
	}

	public boolean isMirrored()
	{
		return mirrored;
	}

	private static String decryptDes(String value, String key)
	{
		try
		{
			// The key string is hashed and only the first eight bytes of the digest are kept, the
			// key length DES requires.
			SecretKeySpec spec = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("")
									.digest(key.getBytes(StandardCharsets.UTF_8)),
							8)
					, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			// The input is Base64 text, and the decrypted bytes are read as UTF-8.
			return new String(cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			// Any failure, from the digest, the key or the decryption, is printed and turns into a
			// null return instead of an exception.
			e.printStackTrace();
		}

		return null;
	}

	private static String decryptCipher(String value, String key)
	{
		try
		{
			// Unlike decryptDes, the whole digest is used as key material without truncation.
			SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private static String decodeXorBase64(String value, String shift)
	{
		// The input is Base64-decoded to UTF-8 text first, then each character is XORed with the
		// key characters in turn, wrapping back to the start of the key via the modulo.
		value = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] chars = shift.toCharArray();
		int c = 0;

		for (char s : value.toCharArray())
		{
			builder.append((char) (s ^ chars[c++ % chars.length]));
		}

		return String.valueOf(builder);
	}

	// Action names looked up by the tile object searches, decoded once at class load
	private static void initStrings()
	{
		// Ten slots, indexed directly by the find methods, so the indices used there must stay in
		// step with these assignments.
		actions = new String[10];
		actions[0] = decryptDes("", "");
		actions[1] = decodeXorBase64("", "");
		actions[2] = decryptCipher("", "");
		actions[3] = decodeXorBase64("", "");
		actions[4] = decryptCipher("", "");
		actions[5] = decryptCipher("", "");
		actions[6] = decodeXorBase64("", "");
		actions[7] = decryptDes("", "");
		actions[8] = decodeXorBase64("", "");
		actions[9] = decryptCipher("", "");
	}

	private static String[] actions;

	static
	{
		// Runs once when the class is initialized, before any instance method can read actions.
		initStrings();
	}


}
