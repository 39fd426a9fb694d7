/*
 * Draws a progress line with its percentage as text at the end of the filled part: setProgress
 * clamps the value and redraws, and onDraw lays out an orange reached line, then the text, then a
 * light gray rest.
 */
package com.camera.function.main.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A horizontal bar with its percentage (0..100) written at the end of the filled part. */
public class NumberProgressBar extends View {
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
    }

    public void setProgress(int progress) {
        // Values outside 0..100 are clamped, so 150 shows as 100% and -5 as 0%.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (20 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        float gap = 4 * density;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f;
        // The text and a gap on each side are taken out of the track first, so at 100% the text
        // ends at the right padding; e.g. width 200, no padding, text 30, gap 4: 50% gives 0 + 162
        // * 0.5 = 81.
        float reached = left + (right - left - textWidth - 2 * gap) * progress / 100f;
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.rgb(0xFF, 0x8F, 0x00));
        if (reached > left) {
            canvas.drawLine(left, cy, reached, cy, paint);
        }
        canvas.drawText(text, reached + gap, cy - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(reached + textWidth + 2 * gap, cy, right, cy, paint);
    }
}
