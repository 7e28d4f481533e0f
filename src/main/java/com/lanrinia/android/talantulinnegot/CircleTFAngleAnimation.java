package com.lanrinia.android.talantulinnegot;

/**
 * Sweeps CircleTrueFalse to its angle.
 */
public class CircleTFAngleAnimation extends CircleAngleAnimation {

    /**
     * Accepts only a CircleTrueFalse; CircleAngleAnimation scales newAngle by the interpolated
     * time.
     */
    public CircleTFAngleAnimation(CircleTrueFalse circle, int newAngle) {
        super(circle, newAngle);
    }
}
