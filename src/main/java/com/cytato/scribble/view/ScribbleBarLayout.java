/*
 * Builds a vertical tool bar in code and forwards taps to one ScribbleClickListener. The
 * constructor adds, from top to bottom, pen and finger buttons, a colour button with its palette
 * panel, a size button with its size panel, and then undo, redo and refresh. Opening one panel
 * closes the other, and picking an item closes its panel. The bar keeps the chosen colour, width
 * and finger mode only to show them. The host's setters change that look, and of them only
 * setScribbleColor with a colour also reaches the listener.
 */
package com.cytato.scribble.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical whiteboard tool bar: pen / finger mode, colour palette, pen size, undo, redo and
 * refresh. Every choice goes to the ScribbleClickListener; the host applies it to the drawing
 * layer.
 */
public class ScribbleBarLayout extends LinearLayout {

    /**
     * Pen colours of the palette.
     */
    public enum Colors {
        RED("#F5222D"),
        ORANGE("#FA8C16"),
        YELLOW("#FADB14"),
        GREEN("#52C41A"),
        BLUE("#1E9FFF"),
        PURPLE("#722ED1"),
        BLACK("#000000");

        private final String hex;

        Colors(String hex) {
            this.hex = hex;
        }

        public String getHex() {
            return hex;
        }

        /**
         * The palette colour for "#RRGGBB" (case-insensitive), or null when it is not one of
         * them.
         */
        public static Colors parseColor(String color) {
            if (color == null) {
                return null;
            }
            for (Colors value : values()) {
                // Only the argument is trimmed, so " #f5222d " matches RED; any text that is not a
                // palette hex gives null.
                if (value.hex.equalsIgnoreCase(color.trim())) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * Pen widths offered.
     */
    public enum PenSize {
        MIN,
        MIDDLE,
        MAX
    }

    /**
     * What the bar asks of its host.
     */
    public interface ScribbleClickListener {
        /** Undo. */
        void back();

        /** Redo. */
        void forward();

        /** Put the drawing layer back in place. */
        void refresh();

        /** A colour was chosen ("#RRGGBB"). */
        void onColorClick(String colorHex);

        /**
         * A pen width was chosen; called after the bar has already shown it through setPenSize.
         */
        void onBushClick(PenSize penSize);

        /** Pen mode chosen: draw. */
        void setAuthorize();

        /** Finger mode on (true: touches go to the document) or off. */
        void onFingerClick(boolean isFinger);
    }

    /**
     * Same value as Colors.BLUE; it highlights whichever of the pen and finger buttons is active.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#1E9FFF");

    private ScribbleClickListener listener;
    private final TextView penButton;
    private final TextView fingerButton;
    private final TextView colorButton;
    private final TextView sizeButton;
    private final TextView backButton;
    private final TextView forwardButton;
    private LinearLayout colorPanel;
    private LinearLayout sizePanel;
    private Colors currentColor;
    private PenSize currentSize = PenSize.MIDDLE;
    private boolean fingerMode;

    public ScribbleBarLayout(Context context) {
        this(context, null);
    }

    public ScribbleBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScribbleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // dp values become pixels for the screen density: at density 2, the padding is 12 px.
        int padding = dp(6);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6FFFFFF"));
        background.setCornerRadius(dp(22));
        setBackground(background);

        // Pen always leaves finger mode before asking the host to allow drawing.
        penButton = addTool("\u270E", v -> {
            setFingerMode(false);
            if (listener != null) {
                listener.setAuthorize();
            }
        });
        fingerButton = addTool("\u261D", v -> {
            // Toggles finger mode and reports the new value, so a second tap turns it off.
            setFingerMode(!fingerMode);
            if (listener != null) {
                listener.onFingerClick(fingerMode);
            }
        });
        // Hidden until setDocAuthorize(true) offers the finger switch.
        fingerButton.setVisibility(GONE);

        colorButton = addTool("\u25CF", v -> {
            // The size panel is closed first, so at most one panel is open.
            sizePanel.setVisibility(GONE);
            colorPanel.setVisibility(colorPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
        });
        colorPanel = new LinearLayout(context);
        colorPanel.setOrientation(VERTICAL);
        colorPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        colorPanel.setVisibility(GONE);
        // One round dot per Colors constant, in declaration order, filled with its hex.
        for (final Colors color : Colors.values()) {
            View dot = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.parseColor(color.hex));
            dot.setBackground(circle);
            LayoutParams lp = new LayoutParams(dp(22), dp(22));
            lp.topMargin = dp(4);
            lp.bottomMargin = dp(4);
            dot.setOnClickListener(v -> {
                colorPanel.setVisibility(GONE);
                // Tapping a dot closes the palette, tints the colour button and sends the hex to
                // the listener.
                selectColor(color, true);
            });
            colorPanel.addView(dot, lp);
        }
        addView(colorPanel);

        sizeButton = addTool("\u25C9", v -> {
            colorPanel.setVisibility(GONE);
            sizePanel.setVisibility(sizePanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
        });
        sizePanel = new LinearLayout(context);
        sizePanel.setOrientation(VERTICAL);
        sizePanel.setGravity(Gravity.CENTER_HORIZONTAL);
        sizePanel.setVisibility(GONE);
        for (final PenSize size : PenSize.values()) {
            View dot = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.DKGRAY);
            dot.setBackground(circle);
            // Dot diameters of 6, 10 and 14 dp preview the MIN, MIDDLE and MAX widths.
            int diameter = size == PenSize.MIN ? dp(6) : size == PenSize.MIDDLE ? dp(10) : dp(14);
            LayoutParams lp = new LayoutParams(diameter, diameter);
            lp.topMargin = dp(8);
            lp.bottomMargin = dp(8);
            dot.setOnClickListener(v -> {
                sizePanel.setVisibility(GONE);
                // The bar updates its own size button before telling the listener.
                setPenSize(size);
                if (listener != null) {
                    listener.onBushClick(size);
                }
            });
            sizePanel.addView(dot, lp);
        }
        addView(sizePanel);

        backButton = addTool("\u21B6", v -> {
            if (listener != null) {
                listener.back();
            }
        });
        forwardButton = addTool("\u21B7", v -> {
            if (listener != null) {
                listener.forward();
            }
        });
        addTool("\u27F3", v -> {
            if (listener != null) {
                listener.refresh();
            }
        });
        // Undo and redo start greyed out until the host reports that they are available.
        setBackEnable(false);
        setForwardEnable(false);
        // Pen mode is highlighted at start.
        setFingerMode(false);
    }

    private TextView addTool(String symbol, OnClickListener onClick) {
        TextView button = new TextView(getContext());
        button.setText(symbol);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setTextColor(Color.DKGRAY);
        button.setOnClickListener(onClick);
        addView(button, new LayoutParams(dp(36), dp(36)));
        return button;
    }

    private int dp(float value) {
        // The cast truncates: at density 1.5, dp(22) is 33 px, and at density 2.75, dp(6) is 16
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setListener(ScribbleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Selects a palette colour and passes it to the listener. null means the colour is given by
     * the teacher: the colour choice is hidden and nothing is sent.
     */
    public void setScribbleColor(Colors colors) {
        if (colors == null) {
            // With no colour, both the colour button and the palette are hidden and the listener
            // is not called.
            currentColor = null;
            colorButton.setVisibility(GONE);
            colorPanel.setVisibility(GONE);
            return;
        }
        // The colour button is shown again, because an earlier null may have hidden it.
        colorButton.setVisibility(VISIBLE);
        selectColor(colors, true);
    }

    private void selectColor(Colors color, boolean notify) {
        currentColor = color;
        colorButton.setTextColor(Color.parseColor(color.hex));
        if (notify && listener != null) {
            listener.onColorClick(color.hex);
        }
    }

    /**
     * Shows which width is chosen (no listener call).
     */
    public void setPenSize(PenSize penSize) {
        if (penSize == null) {
            return;
        }
        currentSize = penSize;
        // The size button's symbol grows with the width: 14, 18 or 22 sp.
        sizeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                penSize == PenSize.MIN ? 14 : penSize == PenSize.MIDDLE ? 18 : 22);
    }

    public void setBackEnable(boolean enable) {
        backButton.setEnabled(enable);
        // A disabled button is dimmed to 30% alpha as well as ignoring taps.
        backButton.setAlpha(enable ? 1f : 0.3f);
    }

    public void setForwardEnable(boolean enable) {
        forwardButton.setEnabled(enable);
        forwardButton.setAlpha(enable ? 1f : 0.3f);
    }

    /**
     * With the document right the finger switch is offered and finger mode is on (touches go to
     * the document); without it the switch is hidden and pen mode is on. The listener is not
     * called; the host applies the mode itself.
     */
    public void setDocAuthorize(boolean docAuthorize) {
        fingerButton.setVisibility(docAuthorize ? VISIBLE : GONE);
        // Turns finger mode on with the document right and off without it, but only the highlight
        // changes here.
        setFingerMode(docAuthorize);
    }

    /**
     * Closes the colour palette.
     */
    public void setColorGone() {
        colorPanel.setVisibility(GONE);
        // The size panel is closed too.
        sizePanel.setVisibility(GONE);
    }

    private void setFingerMode(boolean finger) {
        fingerMode = finger;
        // Only the flag and the button highlight change; the listener is never called here.
        fingerButton.setTextColor(finger ? SELECTED_COLOR : Color.DKGRAY);
        penButton.setTextColor(finger ? Color.DKGRAY : SELECTED_COLOR);
    }
}
