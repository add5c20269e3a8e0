// Stand-in for TextSticker of com.evvavex.sticker, the maker's own sticker-view library (served
// by no registry). Written from the app's calls: a sticker that lays out and draws a text.
package com.evvavex.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;

    public TextSticker(Context context) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                context.getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        layout = null;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
    }

    // sizes the sticker to its text: the widest line by the height of all lines
    public void resizeText() {
        float width = 1;
        for (String line : text.split("\n")) {
            width = Math.max(width, paint.measureText(line));
        }
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, (int) Math.ceil(width))
                .setAlignment(alignment).build();
    }

    private StaticLayout layout() {
        if (layout == null) {
            resizeText();
        }
        return layout;
    }

    @Override
    public int getWidth() {
        return layout().getWidth();
    }

    @Override
    public int getHeight() {
        return Math.max(1, layout().getHeight());
    }

    // a text sticker has no drawable of its own
    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    void draw(Canvas canvas) {
        layout().draw(canvas);
    }
}
