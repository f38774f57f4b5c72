// Stand-in for the host (stubs/): runs the plug-in in the world read from a text file.
package standin;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import gg.normetro.rennora.SquireRennora;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import net.runelite.api.Client;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.unethicalite.client.Static;

public final class Host {
    private final World world;
    private final Client client;
    private final SquireRennora plugin;
    private final Injector injector;
    private final List<Method> subscribers = new ArrayList<>();
    private final BufferedImage canvas = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
    private boolean renderFailed;
    private int tick;

    public Host(String worldText) {
        world = new World(worldText);
        client = world.getClient();
        Static.setClient(client);
        plugin = new SquireRennora();
        injector = Guice.createInjector(new AbstractModule() {
            @Override
            protected void configure() {
                bind(Client.class).toInstance(client);
                bind(SquireRennora.class).toInstance(plugin);
                install(plugin);
            }
        });
        findSubscribers();
    }

    public void start() {
        try {
            ((Plugin) plugin).startUp();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("startUp failed", e);
        }
    }

    public void stop() {
        try {
            ((Plugin) plugin).shutDown();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("shutDown failed", e);
        }
    }

    public List<String> tick() {
        tick++;
        for (String chat : world.applyTick(tick)) {
            post(new ChatMessage(chat));
        }
        post(new GameTick());
        render();
        List<String> lines = new ArrayList<>();
        lines.add("tick " + tick + ": " + plugin.getManager().getCurrentTask());
        for (String line : client.takeLog()) {
            lines.add("  " + line);
        }
        return lines;
    }

    public Client getClient() {
        return client;
    }

    public Injector getInjector() {
        return injector;
    }

    public static String run(String worldText, int ticks) {
        List<String> all = new ArrayList<>();
        run(worldText, ticks, all::add);
        return String.join("\n", all);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: Host WORLD_FILE TICKS");
            System.exit(2);
        }
        String text = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        run(text, Integer.parseInt(args[1]), System.out::println);
    }

    private static void run(String worldText, int ticks, Consumer<String> out) {
        Host host = new Host(worldText);
        host.start();
        for (int i = 0; i < ticks; i++) {
            host.tick().forEach(out);
        }
        host.stop();
    }

    private void findSubscribers() {
        Set<String> seen = new HashSet<>();
        for (Class<?> c = plugin.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class) && m.getParameterCount() == 1
                        && seen.add(m.getName() + m.getParameterTypes()[0].getName())) {
                    m.setAccessible(true);
                    subscribers.add(m);
                }
            }
        }
    }

    private void post(Object event) {
        for (Method m : subscribers) {
            if (!m.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                m.invoke(plugin, event);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void render() {
        OverlayManager overlays = injector.getInstance(OverlayManager.class);
        Graphics2D g = canvas.createGraphics();
        for (OverlayPanel overlay : new ArrayList<>(overlays.getOverlays())) {
            try {
                overlay.render(g);
            } catch (RuntimeException e) {
                if (!renderFailed) {
                    renderFailed = true;
                    e.printStackTrace();
                }
            }
        }
        g.dispose();
    }
}
