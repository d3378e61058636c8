// Stand-in for Minecraft's TextFieldWidget (not the real game): one line of text, focus on click,
// typed characters and Backspace while focused.
package net.minecraft;

public class class_342 {

    private final class_327 renderer;
    private int x, y;
    private final int width, height;
    private String text = "";
    private int maxLength = 32;
    private int color = 0xFFE0E0E0;
    private boolean focused;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        this.renderer = renderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** setMaxLength */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    /** setText, cut to the maximum length */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** getText */
    public String method_1882() {
        return text;
    }

    /** setEditableColor */
    public void method_1868(int color) {
        this.color = color;
    }

    /** setX */
    public void method_46421(int x) {
        this.x = x;
    }

    /** setY */
    public void method_46419(int y) {
        this.y = y;
    }

    /** mouseClicked: focused while the last click was inside */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        focused = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        return focused;
    }

    /** charTyped */
    public boolean method_25400(char chr, int modifiers) {
        // Appends at the end and accepts any char. The game's field inserts at the cursor and
        // drops characters that are invalid in chat.
        if (!focused || text.length() >= maxLength) return false;
        text += chr;
        return true;
    }

    /** keyPressed: 259 is GLFW's Backspace */
    public boolean method_25404(int key, int scanCode, int modifiers) {
        // Handles only Backspace at the end. The game's field also takes Delete, the arrows, Home
        // and End.
        if (!focused || key != 259 || text.isEmpty()) return false;
        text = text.substring(0, text.length() - 1);
        return true;
    }

    /** render */
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        ctx.method_25294(x, y, x + width, y + height, 0xFF000000);
        ctx.method_27535(renderer, class_2561.method_43470(text + (focused ? "_" : "")), x + 4, y + (height - 8) / 2, color);
    }
}
