// Stand-in for the game's world (stubs/): the base of every NPC, object, player and item.
package standin;

import java.util.Objects;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.SceneEntity;
import net.unethicalite.client.Static;

public class Entity implements SceneEntity {
    private final int id;
    private final String name;
    private WorldPoint tile;
    private final String[] actions = new String[5];

    public Entity(int id, String name, WorldPoint tile, String[] actions) {
        this.id = id;
        this.name = name;
        this.tile = tile;
        if (actions != null) {
            for (int i = 0; i < actions.length && i < 5; i++) {
                String a = actions[i];
                this.actions[i] = a;
            }
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return tile;
    }

    void setTile(WorldPoint tile) {
        this.tile = tile;
    }

    public String[] getActions() {
        return actions.clone();
    }

    @Override
    public boolean hasAction(String... wanted) {
        if (wanted == null) {
            return false;
        }
        for (String w : wanted) {
            for (String a : actions) {
                if (Objects.equals(w, a)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void interact(String... wanted) {
        String action = wanted == null || wanted.length == 0 ? null : wanted[0];
        String line = action + " " + name;
        if (tile != null) {
            line += " " + tile;
        }
        Static.getClient().log(line);
    }

    @Override
    public void interact(int index) {
        String action = index >= 0 && index < actions.length ? actions[index] : null;
        interact(new String[] {action});
    }
}
