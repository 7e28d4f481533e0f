package com.lanrinia.android.talantulinnegot;

/**
 * Sweeps CircleSingle to its angle.
 */
public class CircleSingleAngleAnimation extends CircleAngleAnimation {

    /**
     * Accepts only a CircleSingle; CircleAngleAnimation scales newAngle by the interpolated time.
     */
    public CircleSingleAngleAnimation(CircleSingle circle, int newAngle) {
        super(circle, newAngle);
    }
}
