/*
 * Gives the shared Circle drawing the association colour resource and adds nothing else.
 */
package com.lanrinia.android.talantulinnegot;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The statistics circle of association questions.
 */
public class CircleAssociation extends Circle {

    public CircleAssociation(Context context, AttributeSet attrs) {
        super(context, attrs, R.color.circleAssociation);
    }
}
