/*
 * Gives the shared Circle drawing the multiple-choice colour resource and adds nothing else.
 */
package com.lanrinia.android.talantulinnegot;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The statistics circle of multiple-choice questions.
 */
public class CircleMultiple extends Circle {

    public CircleMultiple(Context context, AttributeSet attrs) {
        super(context, attrs, R.color.circleMultiple);
    }
}
