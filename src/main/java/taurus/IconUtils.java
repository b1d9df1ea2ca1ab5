/*
 * Builds a badged icon by stacking the given drawable under a red anti-aliased circle, which layer
 * insets hold to a square in the top-right corner, and sizes the stack to the icon's intrinsic
 * bounds.
 */
package taurus;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Icon decorations.
 */
public final class IconUtils {
    private IconUtils() {
    }

    /**
     * The icon with a red dot in its top-right corner, a quarter of its width across.
     */
    public static Drawable attachRedDotToIcon(Drawable icon) {
        LayerDrawable layers = new LayerDrawable(new Drawable[] {icon, new RedDot()});
        int w = icon.getIntrinsicWidth();
        int h = icon.getIntrinsicHeight();
        // A 48-pixel-wide icon gets a 12-pixel dot. The floor of 1 keeps a width under 4 from
        // giving a zero-size dot.
        int dot = Math.max(w / 4, 1);
        // Layer 1 is the RedDot, by the array order above. For a 48x48 icon, insets of 36 left and
        // 36 bottom leave the square from x 36 to 48 and y 0 to 12.
        layers.setLayerInset(1, w - dot, 0, 0, h - dot);
        layers.setBounds(0, 0, w, h);
        return layers;
    }

    static final class RedDot extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RedDot() {
            paint.setColor(Color.RED);
        }

        @Override
        public void draw(Canvas canvas) {
            // Fills the oval inscribed in whatever bounds the LayerDrawable gives this layer.
            canvas.drawOval(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(android.graphics.ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }
}
