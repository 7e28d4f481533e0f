package com.lanrinia.android.talantulinnegot;

/**
 * Sweeps CircleAssociation to its angle.
 */
public class CircleAssociationAngleAnimation extends CircleAngleAnimation {

    /**
     * Accepts only a CircleAssociation; CircleAngleAnimation sets angle to newAngle times the
     * interpolated time.
     */
    public CircleAssociationAngleAnimation(CircleAssociation circle, int newAngle) {
        super(circle, newAngle);
    }
}
