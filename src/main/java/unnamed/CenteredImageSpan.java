/*
 * Draws an image inline in text, centred vertically on the text line instead of on the baseline.
 * getSize stretches the line's font metrics around the text's midpoint so the image fits, and
 * reports the image width plus an optional margin. draw shifts the canvas to the same centre
 * before painting.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {

    /**
     * Extra width added after the image; it stays 0 with the three-argument constructor.
     */
    private int horizontalMargin;
    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment, int horizontalMargin) {
        super(context, resourceId, verticalAlignment);
        this.horizontalMargin = horizontalMargin;
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // center the drawable on the middle of the text line
            int centerY = fmPaint.ascent + fontHeight / 2;
            int halfHeight = drHeight / 2;

            // Worked case: ascent -20 and descent 5 give fontHeight 25 and centerY -8; a 30-pixel
            // drawable then sets ascent to -23 and bottom to 7.
            fm.ascent = centerY - halfHeight;
            fm.top = fm.ascent;
            fm.bottom = centerY + halfHeight;
            fm.descent = fm.bottom;
        }
        // Width comes from the bounds' right edge, plus the margin.
        return rect.right + horizontalMargin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = cachedDrawable();
        // save and restore keep the translation from leaking into later drawing on this canvas.
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With the same metrics and baseline y 100, the result is 100 + 5 - 12 - 15 = 78, the top
        // of the 30-pixel image.
        int transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    private WeakReference<Drawable> drawableRef;

    /**
     * A cached drawable, so that getDrawable is only called once on this span, as that will return a new drawable
     * each time.
     *
     * @return the drawable cached.
     */
    private Drawable cachedDrawable() {
        // The weak reference lets the drawable be collected; it is then loaded again on the next
        // draw.
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;
        if (wr != null)
            d = wr.get();
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        }

        return d;
    }
}
