/*
 * Gives the shared Circle drawing the single-choice colour resource and adds nothing else.
 */
package com.lanrinia.android.talantulinnegot;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The statistics circle of single-choice questions.
 */
public class CircleSingle extends Circle {

    public CircleSingle(Context context, AttributeSet attrs) {
        super(context, attrs, R.color.circleSingle);
    }
}
