/*
 * Opens the verses screen through the current edition's drawer and checks its contents and its
 * scrolling. One test compares each of the seven class boxes with successive lines of the verses
 * file. The other checks that a class button scrolls the screen to the top of its box.
 */
package com.lanrinia.android.talantulinnegot;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class VerseteTest {

    private VerseteActivity activity;

    /** The current edition's list opens the verses from its drawer item. */
    @Before
    public void startVersete() {
        LevelsActivity2017 levels = AppFixture.startApp();
        AppFixture.select(levels, R.id.versete);
        activity = AppFixture.next(levels, VerseteActivity.class);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void eachBoxShowsItsLineOfTheVerseFile() throws IOException {
        // The boxes are read in the same order as the file's lines. The first box must match the
        // first line, and so on.
        BufferedReader lines = new BufferedReader(new InputStreamReader(
                activity.getResources().openRawResource(R.raw.versete)));
        int[] boxes = {R.id.box_clasa2, R.id.box_clasa4, R.id.box_clasa6, R.id.box_clasa8,
                R.id.box_clasa10, R.id.box_clasa18, R.id.box_clasa25};
        for (int box : boxes) {
            // The verse text is expected as the first child of each box.
            TextView verse = (TextView) ((RelativeLayout) activity.findViewById(box)).getChildAt(0);
            assertEquals(lines.readLine(), verse.getText().toString());
        }
        // The file must hold exactly seven lines, with nothing left over after the last box.
        assertNull(lines.readLine());
    }

    @Test
    public void aClassButtonScrollsToItsBox() {
        activity.findViewById(R.id.c4_button).performClick();
        shadowOf(getMainLooper()).idle();

        int top = activity.findViewById(R.id.box_clasa4).getTop();
        // A box at zero would pass the scroll check even if nothing scrolled, so the top must be
        // positive.
        assertTrue(top > 0);
        assertEquals(top, activity.findViewById(R.id.versete_scroll).getScrollY());
    }
}
