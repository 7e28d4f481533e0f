package com.lanrinia.android.talantulinnegot;

/**
 * Sweeps CircleOpen to its angle.
 */
public class CircleOpenAngleAnimation extends CircleAngleAnimation {

    public CircleOpenAngleAnimation(CircleOpen circle, int newAngle) {
        super(circle, newAngle);
    }
}
