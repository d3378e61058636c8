// Stand-in for Minecraft's TextRenderer (not the real game): a Java2D font in place of the game's.
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class class_327 {

    final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
    private final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(font);

    /** getWidth */
    public int method_1727(String text) {
        return metrics.stringWidth(text);
    }
}
