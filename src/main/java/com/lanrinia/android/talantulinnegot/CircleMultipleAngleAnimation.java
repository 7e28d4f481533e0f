package com.lanrinia.android.talantulinnegot;

/**
 * Sweeps CircleMultiple to its angle.
 */
public class CircleMultipleAngleAnimation extends CircleAngleAnimation {

    /**
     * Accepts only a CircleMultiple; CircleAngleAnimation scales newAngle by the interpolated
     * time.
     */
    public CircleMultipleAngleAnimation(CircleMultiple circle, int newAngle) {
        super(circle, newAngle);
    }
}
