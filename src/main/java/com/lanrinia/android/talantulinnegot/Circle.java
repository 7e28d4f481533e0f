/*
 * Draws a grey full ring and, on the same oval, a coloured arc swept by the angle field.
 * Subclasses supply only the colour resource. Both paints share one stroke width, set once in the
 * constructor, and each onDraw recomputes the oval from the current size.
 */
package com.lanrinia.android.talantulinnegot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A statistics circle: a grey ring with an arc of its colour over it, swept clockwise from the top
 * by angle degrees (0..360). CircleAngleAnimation moves the angle.
 */
public abstract class Circle extends View {

    private static final int STROKE_DP = 8;

    float angle = 0;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public Circle(Context context, AttributeSet attrs, int colorRes) {
        super(context, attrs);
        // Pixels from dp: on a density-2 screen, 8 dp gives a 16 px stroke.
        float stroke = STROKE_DP * getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(stroke);
        ring.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = arc.getStrokeWidth() / 2;
        // The stroke is centred on the oval, so insetting by half of it keeps it inside the view;
        // a 200 px width gives 8..192.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(rect, 0, 360, false, ring);
        canvas.drawArc(rect, -90, angle, false, arc);
    }
}
