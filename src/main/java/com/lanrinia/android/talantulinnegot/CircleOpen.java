package com.lanrinia.android.talantulinnegot;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The statistics circle of open questions.
 */
public class CircleOpen extends Circle {

    public CircleOpen(Context context, AttributeSet attrs) {
        super(context, attrs, R.color.circleOpen);
    }
}
