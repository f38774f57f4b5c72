/*
 * Draws a bottom-left panel of run statistics: elapsed time, current task, fish and bucket counts
 * with hourly rates, and a tether count. Its labels and format patterns come from a static strings
 * table that the static initializer fills once at class load. That initializer first builds the
 * constants index table that the string setup needs, so it runs initConstants before initStrings.
 * Each render call builds its lines from the plugin, task manager and TaskContext, then hands
 * drawing to OverlayPanel.
 */
package gg.normetro.rennora.overlay;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.rennora.SquireRennora;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;

import rennora.tasks.TaskContext;

public class RennoraInfoBox extends OverlayPanel
{
    /**
     * Supplies the start instant for rates, the paint toggle and the task manager.
     */
    private final SquireRennora plugin;
    private final TaskManager taskManager;
    /**
     * Shared counters and timer read on every render.
     */
    private final TaskContext stats;

    // Amount scaled to an hourly rate based on the time since the plugin started
    public double perHour(int amount)
    {
        // Measured from plugin start to now, so each rate is an average over the whole run.
        Duration timeSinceStart = Duration.between(plugin.getStarted(), Instant.now());

        if (timeSinceStart.isZero())
        {
            return 0;
        }

        // Multiplying in double keeps amount times 3,600,000 from overflowing int; for example, 30
        // fish after 20 minutes gives 30 * 3,600,000 / 1,200,000 = 90 per hour.
        return (double) amount * Duration.ofHours(1).toMillis() / timeSinceStart.toMillis();
    }

    @Override
    public Dimension render(Graphics2D graphics)
    {
        if (plugin.isPaintDisabled())
        {
            // Returning null here skips drawing the panel for this frame.
            return null;
        }

        panelComponent.setBorder(new Rectangle(10, 10, 10, 10));
        // Every line is rebuilt on each call from current values, so the panel always shows the
        // latest counts.
        panelComponent.getChildren().add(TitleComponent.builder()
                .color(ColorScheme.BRAND_ORANGE)
                .text(strings[0])
                .build());
        // Only the width is fixed; the height follows the lines added below.
        panelComponent.setPreferredSize(new Dimension(213, 0));
        panelComponent.getChildren().add(LineComponent.builder().left(strings[1]).right(stats.getTimer().toElapsedString()).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[2]).right(taskManager.getCurrentTask()).build());

        // strings[4] is used as a format pattern taking the int count and the double hourly rate.
        panelComponent.getChildren().add(LineComponent.builder().left(strings[3]).right(String.format(strings[4], stats.getFish(), perHour(stats.getFish()))).build());

        panelComponent.getChildren().add(LineComponent.builder().left(strings[5]).right(String.format(strings[6], stats.getBuckets(), perHour(stats.getBuckets()))).build());

        // Tethers are shown as a plain count with no rate.
        panelComponent.getChildren().add(LineComponent.builder().left(strings[7]).right(String.valueOf(stats.getTethers())).build());

        return super.render(graphics);
    }

    @Inject
    public RennoraInfoBox(SquireRennora plugin,TaskContext stats)
    {
        this.plugin = plugin;
        this.stats = stats;
        // The manager is read once here, so this overlay keeps the instance the plugin held at
        // construction.
        this.taskManager = plugin.getManager();
        setPosition(OverlayPosition.BOTTOM_LEFT);
    }

    private static int[] constants;
    private static String[] strings;
    static {
        // Order matters: initStrings reads array sizes and slot indices from constants.
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        constants = new int[12];
        constants[0] = 0xA4 ^ 0xAE;
        constants[1] = (103 + 67 - 89 + 98 ^ 160 + 67 - 151 + 94) & (59 ^ 73 ^ (175 ^ 196) ^ -1);
        constants[2] = (9 ^ 3) + (216 ^ 193) - (-(48 + 80 - 16 + 24)) + (191 ^ 169);
        constants[3] = 15 ^ 27;
        constants[4] = 1;
        constants[5] = 2;
        constants[6] = 3;
        constants[7] = 146 ^ 177 ^ (225 ^ 198);
        constants[8] = 78 ^ 17 ^ (203 ^ 145);
        constants[9] = 26 ^ 28;
        constants[10] = 193 ^ 198;
        constants[11] = 80 ^ 88;
    }

    // Overlay labels are stored encoded and decoded once at class load
    private static void initStrings() {
        // Table length and every slot index come from constants rather than literals.
        strings = new String[constants[11]];
        strings[constants[1]] = decryptString("", "");
        strings[constants[4]] = decryptString("", "");
        strings[constants[5]] = decryptDes("", "");
        strings[constants[6]] = decryptString("", "");
        strings[constants[7]] = xorDecode("", "");
        strings[constants[8]] = decryptString("", "");
        strings[constants[9]] = decryptDes("", "");
        strings[constants[10]] = decryptDes("", "");
    }

    private static String xorDecode(String data, String key) {
        // Base64 bytes are turned into UTF-8 text first, then each char is XORed with the key.
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder res = new StringBuilder();
        char[] keys = key.toCharArray();
        // The key position starts at constants[1] and wraps around the key by modulo.
        int j = constants[1];
        for (char c : data.toCharArray())
        {
            res.append((char) (c ^ keys[(j) % keys.length]));
            j++;
        }
        return String.valueOf(res);
    }

    private static String decryptString(String s, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // constants[5] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // On any failure the stack trace is printed and null is returned, leaving that table
            // slot null.
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String s, String key) {
        try {
            // Arrays.copyOf cuts or zero-pads the digest to constants[11] bytes to form the DES
            // key.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
