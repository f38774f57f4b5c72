// Stand-in for the Unethicalite API (stubs/): only the members this plug-in calls.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Inventory {
    private Inventory() {
    }

    public static boolean contains(String... names) {
        return contains(item -> {
            for (String name : names) {
                if (Objects.equals(item.getName(), name)) {
                    return true;
                }
            }
            return false;
        });
    }

    public static boolean contains(int... ids) {
        return contains(hasId(ids));
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static int getCount(int... ids) {
        return getCount(hasId(ids));
    }

    public static int getCount(Predicate<Item> filter) {
        return getAll(filter).size();
    }

    public static Item getFirst(int... ids) {
        return getFirst(hasId(ids));
    }

    public static Item getFirst(Predicate<Item> filter) {
        for (Item item : Static.getClient().getInventory()) {
            if (filter.test(item)) {
                return item;
            }
        }
        return null;
    }

    public static List<Item> getAll(Predicate<Item> filter) {
        List<Item> result = new ArrayList<>();
        for (Item item : Static.getClient().getInventory()) {
            if (filter.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    private static Predicate<Item> hasId(int... ids) {
        return item -> {
            for (int id : ids) {
                if (item.getId() == id) {
                    return true;
                }
            }
            return false;
        };
    }
}
