/*
 * Renders one text glyph as a drawable. The size given through setWidth and setHeight becomes both
 * its intrinsic size and its bounds, and draw scales the text to fit the shorter side of whatever
 * bounds it has.
 */
package taurus;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws one icon-font glyph, centred, in a colour, at the size it is given.
 */
public class IconFontDrawable extends Drawable {
    private final String glyph;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;

    public IconFontDrawable(String glyph, int color) {
        this.glyph = glyph;
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWidth(int width) {
        this.width = width;
        // Each setter resets the bounds, so until both sides are set one of them is 0 and the text
        // size comes out as 0.
        setBounds(0, 0, width, height);
    }

    public void setHeight(int height) {
        this.height = height;
        setBounds(0, 0, width, height);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }



    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The text size equals the shorter side; for example, bounds of 48 by 32 give 32-pixel
        // text.
        paint.setTextSize(Math.min(b.width(), b.height()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the glyph's height is centred vertically.
        canvas.drawText(glyph, b.exactCenterX(), b.exactCenterY() - (fm.ascent + fm.descent) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
