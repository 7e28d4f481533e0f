package com.lanrinia.android.talantulinnegot;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The statistics circle of all question types together.
 */
public class CircleAll extends Circle {

    public CircleAll(Context context, AttributeSet attrs) {
        super(context, attrs, R.color.circleAll);
    }
}
