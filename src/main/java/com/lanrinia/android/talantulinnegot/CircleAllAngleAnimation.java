package com.lanrinia.android.talantulinnegot;

/**
 * Sweeps CircleAll to its angle.
 */
public class CircleAllAngleAnimation extends CircleAngleAnimation {

    public CircleAllAngleAnimation(CircleAll circle, int newAngle) {
        super(circle, newAngle);
    }
}
