package com.lanrinia.android.talantulinnegot;

import android.os.Bundle;

/**
 * The test screen of a level: PersonalizedTestActivity with the same extras "testActual", "id"
 * and "level", whose bottom label names the level. RightAnswerDialog sends it to the next
 * question and, after question 19, to TestResultActivity.
 */
public class TestActivity extends PersonalizedTestActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        levelBoxBottom.setText("LEVEL " + level);
    }
}
