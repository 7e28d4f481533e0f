package com.lanrinia.android.talantulinnegot;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Sweeps a Circle's arc from 0 to the given angle in degrees over the animation's duration.
 */
public abstract class CircleAngleAnimation extends Animation {

    private final Circle circle;
    private final int newAngle;

    public CircleAngleAnimation(Circle circle, int newAngle) {
        this.circle = circle;
        this.newAngle = newAngle;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        circle.angle = newAngle * interpolatedTime;
        circle.invalidate();
    }
}
