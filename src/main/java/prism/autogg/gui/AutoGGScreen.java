/*
 * Draws a centred settings panel that edits the AutoGGConfig singleton: three on/off switches, the
 * message text, delay and cooldown choices, and the list of random messages, plus a badge with the
 * current kill count. Each frame, method_25394 repaints everything from the config and records
 * every clickable area into the rc arrays. method_25402 then tests those areas in a fixed order
 * and writes the change to the config, saving at once. The panel slides in from 24 px lower on
 * open. Closing copies the message field into the config, saves, and returns to the parent screen.
 */
package prism.autogg.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import prism.autogg.PrismAutoGG;
import prism.autogg.config.AutoGGConfig;

public class AutoGGScreen extends class_437 {

    /**
     * ARGB colours; the top byte is alpha, so 0xFF is opaque and C_HOVER's 0x18 is a faint white
     * wash.
     */
    private static final int C_PANEL   = 0xFF0D1117;
    private static final int C_HEADER  = 0xFF161B22;
    private static final int C_BORDER  = 0xFF30363D;
    private static final int C_ACCENT  = 0xFF7C3AED;
    private static final int C_TEXT    = 0xFFE6EDF3;
    private static final int C_MUTED   = 0xFF8B949E;
    private static final int C_ON      = 0xFF238636;
    private static final int C_OFF     = 0xFF3A3F47;
    private static final int C_HOVER   = 0x18FFFFFF;
    private static final int C_TAG     = 0xFF1C2128;
    private static final int C_SEL_BTN = 0xFF7C3AED;
    private static final int C_UNSEL   = 0xFF161B22;
    private static final int C_BTN_HV  = 0xFF21262D;
    private static final int C_SAVE    = 0xFF238636;
    private static final int C_SAVE_HV = 0xFF2EA043;

    /**
     * Panel width and height in pixels; every Y_ constant below is an offset from the panel's top
     * edge.
     */
    private static final int PW = 440;
    private static final int PH = 490;

    private static final int Y_ENABLED   = 64;
    private static final int Y_MSG       = 100;
    private static final int Y_RAND      = 130;
    private static final int Y_DELAY     = 178;
    private static final int Y_COOLDOWN  = 206;
    private static final int Y_KILL_CTR  = 254;
    private static final int Y_TAGS      = 308;
    private static final int Y_ADD_INPUT = 368;
    private static final int Y_SAVE      = 456;

    /**
     * Each value array pairs by index with its label array and must keep the same length, since
     * the rc arrays are sized from the value arrays and the labels are read with the same index.
     */
    private static final int[]    DELAY_MS  = {0, 1000, 2000, 3000, 5000};
    private static final String[] DELAY_LBL = {"0s","1s","2s","3s","5s"};
    private static final int[]    CD_MS     = {1000, 2000, 3000, 5000, 10000};
    private static final String[] CD_LBL    = {"1s","2s","3s","5s","10s"};

    /**
     * Screen that method_25419 returns to.
     */
    private final class_437 parent;
    private AutoGGConfig       config;
    private int px, py;

    /**
     * Slide-in progress, advanced toward 1 each frame and reset to 0 in method_25426 so the panel
     * animates every time it opens.
     */
    private float slideAnim  = 0f;
    /**
     * Switch positions from 0 (off) to 1 (on), indexed 0 enabled, 1 random mode, 2 kill counter,
     * matching rcToggle0 to rcToggle2.
     */
    private float[] toggleAnim = new float[3];

    private class_342 msgField;
    private class_342 addField;

    /**
     * Hit rectangles as {x, y, width, height}, filled during rendering; until the first frame
     * their width is 0, which hitRc treats as not clickable.
     */
    private final int[] rcToggle0 = new int[4];
    private final int[] rcToggle1 = new int[4];
    private final int[] rcToggle2 = new int[4];
    private final int[][] rcDelay = new int[DELAY_MS.length][4];
    private final int[][] rcCD    = new int[CD_MS.length][4];
    private final int[] rcAdd     = new int[4];
    private final int[] rcRemove  = new int[4];
    private final int[] rcSave    = new int[4];

    public AutoGGScreen(class_437 parent) {
        super(class_2561.method_43470("Prism AutoGG Settings"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        config = AutoGGConfig.getInstance();
        // Centres the panel; on a screen smaller than PW or PH this goes negative and the panel
        // overflows both edges.
        px = (field_22789 - PW) / 2;
        py = (field_22790 - PH) / 2;

        slideAnim     = 0f;
        // Switches start at the config's current state, so they don't animate from off when the
        // screen opens.
        toggleAnim[0] = config.isEnabled()           ? 1f : 0f;
        toggleAnim[1] = config.isRandomMessageMode() ? 1f : 0f;
        toggleAnim[2] = config.isKillCounterEnabled()? 1f : 0f;

        msgField = new class_342(field_22793, px + 144, py + Y_MSG, 280, 18,
                class_2561.method_43473());
        msgField.method_1880(128);
        msgField.method_1852(config.getMessage());
        msgField.method_1868(C_TEXT);
        method_37063(msgField);

        addField = new class_342(field_22793, px + 14, py + Y_ADD_INPUT, 340, 18,
                class_2561.method_43473());
        addField.method_1880(128);
        addField.method_1868(C_TEXT);
        method_37063(addField);
    }

    @Override
    public void method_25419() {
        // The message field is only copied here, so edits to it reach the config only when the
        // screen closes, by Escape, Save & Close, or another route into this method.
        if (msgField != null) config.setMessage(msgField.method_1882());
        config.save();
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        slideAnim = AnimationHelper.advance(slideAnim, 1f, 0.09f);
        // The slide value is clamped before easing, so the eased curve always gets an input
        // between 0 and 1.
        float slide = AnimationHelper.easeOutBack(AnimationHelper.clamp(slideAnim, 0f, 1f));

        float spd = 0.15f;
        toggleAnim[0] = AnimationHelper.advance(toggleAnim[0], config.isEnabled()            ? 1f:0f, spd);
        toggleAnim[1] = AnimationHelper.advance(toggleAnim[1], config.isRandomMessageMode()  ? 1f:0f, spd);
        toggleAnim[2] = AnimationHelper.advance(toggleAnim[2], config.isKillCounterEnabled() ? 1f:0f, spd);

        ctx.method_25294(0, 0, field_22789, field_22790, 0xE8060A10);

        // Vertical offset for the slide: a lerp from 24 toward 0 as slide grows, so the panel
        // rises into place and oy ends at 0.
        int oy = Math.round(AnimationHelper.lerp(24f, 0f, slide));
        int ox = px, opy = py + oy;

        // The text fields are moved every frame so they ride with the sliding panel instead of
        // staying at the positions set in method_25426.
        if (msgField != null) {
            msgField.method_46421(ox + 144);
            msgField.method_46419(opy + Y_MSG);
        }
        if (addField != null) {
            addField.method_46421(ox + 14);
            addField.method_46419(opy + Y_ADD_INPUT);
        }

        // Four rings of purple glow, outermost first with alpha 8, then 16, 24, 32; the inner
        // rings overlap the outer ones, so the glow grows stronger toward the panel edge.
        for (int i = 4; i >= 1; i--) {
            int alpha = (5 - i) * 8;
            ctx.method_25294(ox-i, opy-i, ox+PW+i, opy+PH+i, (alpha<<24) | 0x7C3AED);
        }
        ctx.method_25294(ox, opy, ox+PW, opy+PH, C_PANEL);

        ctx.method_25294(ox, opy, ox+PW, opy+3, C_ACCENT);
        ctx.method_25294(ox, opy+3, ox+PW, opy+46, C_HEADER);
        ctx.method_27535(field_22793,
                class_2561.method_43470("PRISM AUTOGG"),
                ox+16, opy+16, C_ACCENT);
        ctx.method_27535(field_22793,
                class_2561.method_43470("Settings"),
                ox + 16 + field_22793.method_1727("PRISM AUTOGG") + 8, opy+17, C_MUTED);

        // The badge width follows the text: "Kills: 7" is measured and given 12 px of padding, and
        // the badge is right-aligned 12 px inside the panel.
        int kills = PrismAutoGG.getInstance().getKillDetectionListener().getKillCount();
        String kb = "Kills: " + kills;
        int kbW = field_22793.method_1727(kb) + 12;
        ctx.method_25294(ox+PW-kbW-12, opy+15, ox+PW-12, opy+29, 0x3A7C3AED);
        // A 2 px accent strip on the badge's left edge.
        ctx.method_25294(ox+PW-kbW-12, opy+15, ox+PW-kbW-10, opy+29, C_ACCENT);
        ctx.method_27535(field_22793, class_2561.method_43470(kb), ox+PW-kbW-6, opy+18, C_ACCENT);

        sectionLabel(ctx, ox+16, opy+Y_ENABLED-12, "GENERAL");
        // Hover highlight for the row; it uses the same 26 px row height as the toggle hit areas.
        rowBg(ctx, ox, opy+Y_ENABLED-4, mouseX, mouseY+oy);
        ctx.method_27535(field_22793, class_2561.method_43470("AutoGG Enabled"), ox+16, opy+Y_ENABLED+2, C_TEXT);
        ctx.method_27535(field_22793, class_2561.method_43470("Automatically sends a message on kill"),
                ox+16, opy+Y_ENABLED+13, C_MUTED);
        drawToggle(ctx, ox+PW-64, opy+Y_ENABLED+4, toggleAnim[0],
                rcToggle0, ox+PW-64, opy+Y_ENABLED+4);

        divider(ctx, ox, opy+Y_ENABLED+29);

        sectionLabel(ctx, ox+16, opy+Y_MSG-16, "MESSAGE");
        ctx.method_27535(field_22793, class_2561.method_43470("Message"), ox+16, opy+Y_MSG+3, C_TEXT);

        rowBg(ctx, ox, opy+Y_RAND-4, mouseX, mouseY+oy);
        ctx.method_27535(field_22793, class_2561.method_43470("Random Mode"), ox+16, opy+Y_RAND+2, C_TEXT);
        ctx.method_27535(field_22793, class_2561.method_43470("Randomly pick from the list below"),
                ox+16, opy+Y_RAND+13, C_MUTED);
        drawToggle(ctx, ox+PW-64, opy+Y_RAND+4, toggleAnim[1],
                rcToggle1, ox+PW-64, opy+Y_RAND+4);

        divider(ctx, ox, opy+Y_RAND+29);

        sectionLabel(ctx, ox+16, opy+Y_DELAY-18, "TIMING");
        ctx.method_27535(field_22793, class_2561.method_43470("Send Delay"), ox+16, opy+Y_DELAY+2, C_TEXT);
        // The highlighted pill is the option closest to the stored value, so a value not in the
        // list still shows a selection.
        drawPillRow(ctx, ox+144, opy+Y_DELAY, mouseX, mouseY+oy,
                DELAY_LBL, DELAY_MS, config.getMessageDelayMs(), rcDelay);

        ctx.method_27535(field_22793, class_2561.method_43470("Cooldown"), ox+16, opy+Y_COOLDOWN+2, C_TEXT);
        drawPillRow(ctx, ox+144, opy+Y_COOLDOWN, mouseX, mouseY+oy,
                CD_LBL, CD_MS, config.getCooldownMs(), rcCD);

        divider(ctx, ox, opy+Y_COOLDOWN+24);

        sectionLabel(ctx, ox+16, opy+Y_KILL_CTR-18, "DISPLAY");
        rowBg(ctx, ox, opy+Y_KILL_CTR-4, mouseX, mouseY+oy);
        ctx.method_27535(field_22793, class_2561.method_43470("Kill Counter HUD"), ox+16, opy+Y_KILL_CTR+2, C_TEXT);
        ctx.method_27535(field_22793, class_2561.method_43470("Show kill count overlay on screen"),
                ox+16, opy+Y_KILL_CTR+13, C_MUTED);
        drawToggle(ctx, ox+PW-64, opy+Y_KILL_CTR+4, toggleAnim[2],
                rcToggle2, ox+PW-64, opy+Y_KILL_CTR+4);

        divider(ctx, ox, opy+Y_KILL_CTR+29);

        sectionLabel(ctx, ox+16, opy+Y_TAGS-18, "RANDOM MESSAGES");
        // The tag area begins at Y_TAGS; with many messages the wrapped rows can reach down toward
        // the Add row at Y_ADD_INPUT.
        drawMsgTags(ctx, ox, opy);

        ctx.method_27535(field_22793, class_2561.method_43470("Add:"), ox+16, opy+Y_ADD_INPUT+4, C_MUTED);

        int addBtnX = ox+PW-76, addBtnY = opy+Y_ADD_INPUT;
        // The Add and Remove buttons sit side by side, 28 px wide with a 4 px gap, ending 16 px
        // inside the panel's right edge.
        boolean hAdd = hit(addBtnX, addBtnY, 28, 18, mouseX, mouseY+oy);
        ctx.method_25294(addBtnX, addBtnY, addBtnX+28, addBtnY+18, hAdd ? C_SAVE_HV : C_SAVE);
        border(ctx, addBtnX, addBtnY, 28, 18, hAdd ? C_SAVE_HV : C_SAVE);
        ctx.method_27534(field_22793, class_2561.method_43470("+"), addBtnX+14, addBtnY+5, 0xFFFFFFFF);
        setRect(rcAdd, addBtnX, addBtnY, 28, 18);

        int remBtnX = addBtnX+32, remBtnY = addBtnY;
        boolean hRem = hit(remBtnX, remBtnY, 28, 18, mouseX, mouseY+oy);
        ctx.method_25294(remBtnX, remBtnY, remBtnX+28, remBtnY+18, hRem ? 0xFF58181A : 0xFF3A1F1F);
        border(ctx, remBtnX, remBtnY, 28, 18, hRem ? 0xFFDA3633 : 0xFF6E2C2C);
        ctx.method_27534(field_22793, class_2561.method_43470("−"), remBtnX+14, remBtnY+5, 0xFFFFFFFF);
        setRect(rcRemove, remBtnX, remBtnY, 28, 18);

        // Centred: 55 is half the 110 px button width.
        int svX = ox+PW/2-55, svY = opy+Y_SAVE;
        boolean hSv = hit(svX, svY, 110, 22, mouseX, mouseY+oy);
        ctx.method_25294(svX, svY, svX+110, svY+22, hSv ? C_SAVE_HV : C_SAVE);
        border(ctx, svX, svY, 110, 22, hSv ? C_SAVE_HV : C_SAVE);
        ctx.method_27534(field_22793, class_2561.method_43470("Save & Close"), svX+55, svY+7, 0xFFFFFFFF);
        setRect(rcSave, svX, svY, 110, 22);

        // The mouse y given to the base class is shifted back by oy; once the slide settles oy is
        // 0 and every coordinate lines up.
        super.method_25394(ctx, mouseX, mouseY - oy, delta);
    }

    /**
     * Draws a 42×16 switch whose colours and knob position blend by anim. The hit rectangle is not
     * the switch itself: it starts 360 px left of rcX and 4 px above rcY, and is PW wide and 26
     * tall. For the switches at ox+PW-64 that gives a left edge of ox+16, so clicking anywhere on
     * the row's text toggles it.
     */
    private void drawToggle(class_332 ctx, int x, int y, float anim, int[] rc, int rcX, int rcY) {
        int pw = 42, ph = 16;
        setRect(rc, rcX-360, rcY-4, PW, 26);

        int bg  = AnimationHelper.lerpColor(C_OFF, C_ON, anim);
        int bdr = AnimationHelper.lerpColor(C_BORDER, C_ON, anim);

        ctx.method_25294(x, y, x+pw, y+ph, bg);
        border(ctx, x, y, pw, ph, bdr);

        // Knob is 12 px square with a 2 px inset, sliding from x+2 to x+28 as anim goes from 0 to
        // 1.
        int ks = ph-4;
        int kx = AnimationHelper.lerpInt(x+2, x+pw-ks-2, anim);
        ctx.method_25294(kx, y+2, kx+ks, y+2+ks, 0xFFFFFFFF);

        // The label flips at the animation's midpoint rather than when the config changes, so it
        // switches halfway through the slide.
        String lbl = anim > 0.5f ? "ON" : "OFF";
        int    lc  = anim > 0.5f ? 0xFFFFFFFF : C_MUTED;
        ctx.method_27535(field_22793, class_2561.method_43470(lbl), x+pw+6, y+4, lc);
    }

    /**
     * Lays out one 36×18 pill per option, 40 px apart, highlights the closest match to current,
     * and records each pill's rectangle into rcs at the same index as values.
     */
    private void drawPillRow(class_332 ctx, int bx, int by, int mx, int my,
                             String[] labels, int[] values, int current, int[][] rcs) {
        int bw = 36, bh = 18, gap = 40;
        int sel = findClosest(values, current);
        for (int i = 0; i < values.length; i++) {
            int rx = bx + i*gap;
            boolean s = i == sel;
            boolean h = hit(rx, by, bw, bh, mx, my);
            int bg  = s ? C_SEL_BTN : (h ? C_BTN_HV : C_UNSEL);
            int tc  = s ? 0xFFFFFFFF : (h ? C_TEXT : C_MUTED);
            int bdr = s ? C_SEL_BTN : (h ? C_BORDER : C_BTN_HV);
            ctx.method_25294(rx, by, rx+bw, by+bh, bg);
            border(ctx, rx, by, bw, bh, bdr);
            ctx.method_27534(field_22793, class_2561.method_43470(labels[i]), rx+bw/2, by+5, tc);
            setRect(rcs[i], rx, by, bw, bh);
        }
    }

    /**
     * Lays the random messages out as wrapping tags, 14 px tall on 16 px rows with 4 px between
     * tags, drawing at most the first 14. A tag that would cross maxX starts a new row; a single
     * tag wider than the whole row still draws from the left edge and overflows.
     */
    private void drawMsgTags(class_332 ctx, int ox, int opy) {
        List<String> msgs = config.getRandomMessages();
        int tx = ox+16, ty = opy+Y_TAGS, maxX = ox+PW-16;
        if (msgs.isEmpty()) {
            ctx.method_27535(field_22793,
                    class_2561.method_43470("No messages — add one below"), tx, ty+3, C_MUTED);
            return;
        }
        for (int i = 0; i < Math.min(msgs.size(), 14); i++) {
            String m = msgs.get(i);
            int tw = field_22793.method_1727(m) + 12;
            if (tx+tw > maxX) {
                tx = ox+16; ty += 16;
            }
            ctx.method_25294(tx, ty, tx+tw, ty+14, C_TAG);
            border(ctx, tx, ty, tw, 14, C_BORDER);
            ctx.method_27535(field_22793, class_2561.method_43470(m), tx+6, ty+3, C_TEXT);
            tx += tw + 4;
        }
    }

    private void sectionLabel(class_332 ctx, int x, int y, String txt) {
        ctx.method_27535(field_22793, class_2561.method_43470(txt), x, y, C_MUTED);
    }

    private void divider(class_332 ctx, int ox, int y) {
        ctx.method_25294(ox+16, y, ox+PW-16, y+1, C_BORDER);
    }

    private void rowBg(class_332 ctx, int ox, int ry, int mx, int my) {
        // Highlights the full panel width when the pointer is inside the 26 px tall row starting
        // at ry.
        if (mx >= ox && mx < ox+PW && my >= ry && my < ry+26)
            ctx.method_25294(ox+2, ry, ox+PW-2, ry+26, C_HOVER);
    }

    /**
     * Outlines a w×h box with four 1 px strips along its edges, drawn inside the box's bounds.
     */
    private void border(class_332 ctx, int x, int y, int w, int h, int c) {
        ctx.method_25294(x,     y,     x+w,   y+1,   c);
        ctx.method_25294(x,     y+h-1, x+w,   y+h,   c);
        ctx.method_25294(x,     y,     x+1,   y+h,   c);
        ctx.method_25294(x+w-1, y,     x+w,   y+h,   c);
    }

    @Override
    public boolean method_25402(double mx, double my, int btn) {
        // Only button 0 is handled here; other buttons and clicks that miss every area fall
        // through to the base class.
        if (btn != 0) return super.method_25402(mx, my, btn);
        int x = (int)mx, y = (int)my;

        // Each hit toggles or sets one config value, saves straight away, and returns true, so one
        // click changes at most one setting. The order of checks decides which wins where areas
        // overlap.
        if (hitRc(rcToggle0, x, y)) {
            config.setEnabled(!config.isEnabled());
            config.save(); return true;
        }
        if (hitRc(rcToggle1, x, y)) {
            config.setRandomMessageMode(!config.isRandomMessageMode());
            config.save(); return true;
        }
        if (hitRc(rcToggle2, x, y)) {
            config.setKillCounterEnabled(!config.isKillCounterEnabled());
            config.save(); return true;
        }
        for (int i = 0; i < rcDelay.length; i++) {
            if (hitRc(rcDelay[i], x, y)) {
                // The pill index maps straight to the value array, which is why rcDelay and
                // DELAY_MS must have equal lengths.
                config.setMessageDelayMs(DELAY_MS[i]);
                config.save(); return true;
            }
        }
        for (int i = 0; i < rcCD.length; i++) {
            if (hitRc(rcCD[i], x, y)) {
                config.setCooldownMs(CD_MS[i]);
                config.save(); return true;
            }
        }

        if (hitRc(rcAdd, x, y)) {
            if (addField != null) {
                // Input is trimmed and blank text is ignored. The list is copied before adding and
                // passed back through the setter rather than changed in place. Duplicates are
                // allowed.
                String txt = addField.method_1882().trim();
                if (!txt.isEmpty()) {
                    List<String> list = new ArrayList<>(config.getRandomMessages());
                    list.add(txt);
                    config.setRandomMessages(list);
                    config.save();
                    // The field is cleared only after a successful add, so text that is blank once
                    // trimmed stays in the field.
                    addField.method_1852("");
                }
            }
            return true;
        }
        if (hitRc(rcRemove, x, y)) {
            // Remove always drops the last message, not a selected one; on an empty list it does
            // nothing but still consumes the click.
            List<String> list = new ArrayList<>(config.getRandomMessages());
            if (!list.isEmpty()) { list.remove(list.size()-1); config.setRandomMessages(list); config.save(); }
            return true;
        }

        if (hitRc(rcSave, x, y)) { method_25419(); return true; }

        return super.method_25402(mx, my, btn);
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        // 256 is GLFW's Escape key code, so Escape saves and closes just like the button.
        if (key == 256) { method_25419(); return true; }
        return super.method_25404(key, scan, mods);
    }

    @Override public boolean method_25421() { return false; }

    private boolean hit(int rx, int ry, int rw, int rh, int mx, int my) {
        // Half-open test: the left and top edges are inside, the right and bottom edges are not.
        return mx >= rx && mx < rx+rw && my >= ry && my < ry+rh;
    }
    private boolean hitRc(int[] rc, int mx, int my) {
        return rc[2] > 0 && hit(rc[0], rc[1], rc[2], rc[3], mx, my);
    }
    private void setRect(int[] rc, int x, int y, int w, int h) {
        rc[0]=x; rc[1]=y; rc[2]=w; rc[3]=h;
    }
    /**
     * Returns the index of the option nearest val; on a tie the earlier index wins because only
     * strictly smaller distances replace it. For example, 1500 is 500 from both 1000 and 2000, so
     * index 1 ("1s") is chosen.
     */
    private int findClosest(int[] opts, int val) {
        int best=0, bd=Math.abs(opts[0]-val);
        for (int i=1;i<opts.length;i++) { int d=Math.abs(opts[i]-val); if(d<bd){bd=d;best=i;} }
        return best;
    }
}
