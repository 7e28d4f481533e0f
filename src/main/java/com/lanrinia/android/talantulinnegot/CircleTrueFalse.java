/*
 * Gives the shared Circle drawing the true/false colour resource and adds nothing else.
 */
package com.lanrinia.android.talantulinnegot;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The statistics circle of true/false questions.
 */
public class CircleTrueFalse extends Circle {

    public CircleTrueFalse(Context context, AttributeSet attrs) {
        super(context, attrs, R.color.circleTrueFalse);
    }
}
