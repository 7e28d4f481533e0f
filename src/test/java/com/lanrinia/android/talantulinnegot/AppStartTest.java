/*
 * Runs the app from MainActivity through AppFixture.startApp, which clears both sets first so that
 * each start behaves like a new process. The first test seeds saved progress in shared
 * preferences. It then checks the level list, the header total and the lock state that the list's
 * own adapter binds. The second test checks that the rate prompt stays away after "No, thanks". It
 * then checks the intents for the drawer's rate, contact and share items.
 */
package com.lanrinia.android.talantulinnegot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startHandsOverToTheCurrentEditionsLevelList() {
        // Saved progress: level 3 of the current edition scored 80, level 1 of the previous one 90.
        Context context = RuntimeEnvironment.getApplication();
        // Saved progress reaches level 4, so levels 1 to 4 are open and the rest are locked.
        context.getSharedPreferences("level2020edition", 0).edit().putInt("yourLevel2020", 4).commit();
        context.getSharedPreferences("info", 0).edit().putInt("3", 80).commit();
        context.getSharedPreferences("info2017", 0).edit().putInt("1", 90).commit();

        LevelsActivity2017 levels = AppFixture.startApp();
        RecyclerView list = levels.findViewById(R.id.recyclerView);
        // The current edition has 20 levels, one row each.
        assertEquals(20, list.getAdapter().getItemCount());
        // The header total counts only the saved score, 80; unplayed levels add nothing to it.
        assertEquals("80", ((TextView) levels.findViewById(R.id.talanti)).getText().toString());

        // The rows as the list's own adapter binds them: a saved level and an unplayed one.
        assertEquals("3 Dificultate: Mixt Bibliografia testului 3 Talanți: 80 / 100", row(list, 2));
        // An unplayed level shows 0 rather than the base score of 35.
        assertEquals("20 Dificultate: Mixt Bibliografia testului 20 Talanți: 0", row(list, 19));
        // Levels past the saved one are locked and show it, as the stored unlock-all is off.
        assertFalse(MainActivity.UNLOCK_ALL);
        // Index 3 is level 4, the saved level, which stays open; index 4 is level 5, which is
        // locked.
        assertFalse(Teste.getInstance().getTeste().get(3).isLocked());
        assertTrue(Teste.getInstance().getTeste().get(4).isLocked());
        assertEquals(View.GONE, bind(list, 3).lock.getVisibility());
        assertEquals(View.VISIBLE, bind(list, 4).lock.getVisibility());
    }

    @Test
    public void theRatePromptStopsAfterNoThanksAndTheDrawerRatesContactsAndShares() {
        LevelsActivity2017 levels = AppFixture.startApp();
        // The firstTime extra made the level list call AppRater, so the prompt is up right after
        // the start.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ViewGroup buttons = (ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
        // The fourth child of the prompt's root layout is its "No, thanks" button.
        Button noThanks = (Button) buttons.getChildAt(3);
        assertEquals("No, thanks", noThanks.getText().toString());
        noThanks.performClick();
        assertFalse(prompt.isShowing());
        // A second start shows no new dialog, so the latest dialog is still the dismissed prompt.
        levels = AppFixture.startApp();
        assertSame(prompt, ShadowDialog.getLatestDialog());

        AppFixture.select(levels, R.id.rate_app);
        Intent store = shadowOf(levels).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rating opens the app's store page through the market scheme.
        assertEquals("market://details?id=com.lanrinia.android.talantulinnegot", store.getDataString());
        AppFixture.select(levels, R.id.nav_contact);
        Intent mail = chosen(levels);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"contact@quizapp.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        AppFixture.select(levels, R.id.nav_send);
        Intent share = chosen(levels);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.lanrinia.android.talantulinnegot"));
    }

    /** The SEND intent inside the chooser that the list started last. */
    private static Intent chosen(LevelsActivity2017 levels) {
        Intent chooser = shadowOf(levels).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real SEND intent in EXTRA_INTENT, and the test returns that
        // intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static RecyclerViewAdapter.ViewHolder bind(RecyclerView list, int position) {
        RecyclerViewAdapter adapter = (RecyclerViewAdapter) list.getAdapter();
        // This builds a holder outside the RecyclerView's layout, so any position can be bound,
        // even one not on screen.
        RecyclerViewAdapter.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String row(RecyclerView list, int position) {
        RecyclerViewAdapter.ViewHolder h = bind(list, position);
        // The row text joins number, difficulty, bibliography and score with single spaces.
        return h.level_number.getText() + " " + h.dificultate.getText() + " " + h.bibliografie.getText()
                + " " + h.punctaj.getText();
    }
}
