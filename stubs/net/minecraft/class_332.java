// Stand-in for Minecraft's DrawContext (not the real game): draws one frame into an image with
// Java2D and keeps the text lines it drew, in order.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class class_332 {

    public final BufferedImage image;
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D g;
    private final class_4587 matrices = new class_4587();

    public class_332(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        g = image.createGraphics();
    }

    /** getMatrices */
    public class_4587 method_51448() {
        return matrices;
    }

    /** fill, with an ARGB colour */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        g.setTransform(matrices.transform);
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawTextWithShadow: text whose top is at y */
    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        String s = text.getString();
        texts.add(s);
        g.setTransform(matrices.transform);
        g.setFont(renderer.font);
        g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
        g.drawString(s, x + 1, y + 9);
        g.setColor(new Color(color, true));
        g.drawString(s, x, y + 8);
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_27535(renderer, text, centerX - renderer.method_1727(text.getString()) / 2, y, color);
    }
}
