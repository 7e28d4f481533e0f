/*
 * Robolectric tests of playing a level of the current edition: opening it from the list, answering
 * each question type right and wrong, and the score and stored results that follow. They also
 * cover the results screen's best score and level unlocking, the verse browser, pausing and
 * exiting, the countdown running out, and locked rows. play walks all 19 questions of a level
 * through their own views, while answer chooses what to tap for each type and returns the points
 * due, which play adds to the starting 35. For each question it checks the popup and the results
 * and answered files. waitFor and idle let the real countdown timer's posted ticks reach the
 * screen.
 */
package com.lanrinia.android.talantulinnegot;

import static com.lanrinia.android.talantulinnegot.AppFixture.clickRow;
import static com.lanrinia.android.talantulinnegot.AppFixture.openLevel;
import static com.lanrinia.android.talantulinnegot.AppFixture.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    // Level 1 of teste2018.txt: q1-5 boolean, q6-10 single, q11 association, q12-16 open, q17-19 multiple.
    private static final int Q1_KEY = 3439; // running index (results, answered) of level 1's first question

    @Test
    public void aRowOpensTheLevelDialogWhoseStartOpensThatLevel() {
        // Levels up to 3 are stored as unlocked, so row 3 opens its dialog.
        prefs("level2020edition").edit().putInt("yourLevel2020", 3).commit();
        LevelsActivity2017 levels = AppFixture.startApp();
        clickRow(levels, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomPopDialog && dialog.isShowing());
        assertEquals("Level 3", text(dialog.findViewById(R.id.test)));

        dialog.findViewById(R.id.start).performClick();
        TestActivity test = AppFixture.next(levels, TestActivity.class);
        // Start opens the level and finishes the list behind it.
        assertTrue(levels.isFinishing());
        // The level extra counts from 1, and id is the question number, also counting from 1.
        assertEquals(3, test.getIntent().getSerializableExtra("level"));
        assertEquals(1, test.getIntent().getSerializableExtra("id"));
        // Level 3 is index 2 of Teste, and the screen's first question must be that level's first
        // question.
        assertEquals(Teste.getInstance().getTeste().get(2).getQuestions().get(0).getUniversalId(),
                test.testActual.getQuestions().get(0).getUniversalId());
        assertEquals("LEVEL 3", text(test.findViewById(R.id.level_box)));
        assertEquals("1 / 19", text(test.findViewById(R.id.toolbar_level)));
    }

    @Test
    public void eachQuestionTypeAnsweredRightAndWrongIsScoredAndStored() {
        // Even questions right, odd ones wrong: every type gets both but the single association
        // (q11), which goes wrong here and right in the next test.
        boolean[] right = new boolean[19];
        for (int q = 1; q <= 19; q++) right[q - 1] = q % 2 == 0;
        TestActivity last = play(openLevel(AppFixture.startApp(), 1), right);
        // 35 + booleans 2x2 + singles 3x3 + association 3 of 5 pairs + opens 3x4 + multiple 5
        assertEquals(68, last.testActual.getScore());
    }

    @Test
    public void question19LeadsToTheResultThatKeepsTheBestScoreAndUnlocksTheNextLevel() {
        boolean[] allRight = new boolean[19];
        Arrays.fill(allRight, true);
        // With every answer right the score is 35 + 5x2 + 5x3 + 5 + 5x4 + 3x5 = 100.
        TestActivity last = play(openLevel(AppFixture.startApp(), 1), allRight);
        // The Start of question 19's popup opens TestResultActivity instead of a next question.
        ShadowDialog.getLatestDialog().findViewById(R.id.start).performClick();
        TestResultActivity result = AppFixture.next(last, TestResultActivity.class);

        assertEquals("LEVEL 1", text(result.findViewById(R.id.level)));
        // The results screen saves the best score in memory, in the running total and in info
        // under the level number, and raises the unlocked level to 2.
        assertEquals(100, Teste.getInstance().getTeste().get(0).getScore());
        assertEquals(100, Teste.getInstance().getScorTotal());
        assertEquals(100, prefs("info").getInt("1", 0));
        assertEquals(2, prefs("level2020edition").getInt("yourLevel2020", 0));
    }

    @Test
    public void thePopupsReferenceOpensTheBrowserOnItsVerse() {
        TestActivity test = openLevel(AppFixture.startApp(), 1);
        test.findViewById(R.id.ref).performClick(); // the screen's own ref button only toasts it
        assertEquals("Deuteronomul 26:16", ShadowToast.getTextOfLatestToast());

        // Any answer opens the popup; A is used here only to reach its referinta button.
        test.findViewById(R.id.A).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.referinta).performClick();
        BrowserActivity browser = AppFixture.next(test, BrowserActivity.class);
        String url = "https://biblia.resursecrestine.ro/deuteronomul/26#verset-16";
        // The browser receives the verse URL as an extra, shows the reference text and loads that
        // same URL in its WebView.
        assertEquals(url, browser.getIntent().getStringExtra("url"));
        assertEquals("Deuteronomul 26:16", text(browser.findViewById(R.id.reference)));
        assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void pauseStopsTheClockUntilResumeAndExitReturnsToTheList() throws InterruptedException {
        // Level 2 must be unlocked before it can be opened.
        prefs("level2020edition").edit().putInt("yourLevel2020", 2).commit();
        TestActivity test = openLevel(AppFixture.startApp(), 2);
        TextView countdown = test.findViewById(R.id.countdown);
        waitFor(() -> text(countdown).equals("99")); // the second tick, a second in

        test.findViewById(R.id.pause).performClick();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause instanceof PauseActivity && pause.isShowing());
        assertEquals("Test: 2, întrebarea: 1", text(pause.findViewById(R.id.test_number_and_id)));
        // The dialog shows one second less than the 99 still on the screen.
        assertEquals("Timp rămas: 98 sec", text(pause.findViewById(R.id.timp_ramas)));
        Thread.sleep(1200);
        idle();
        // After 1.2 seconds of real time with the looper drained, a running clock would have
        // ticked past 99.
        assertEquals("99", text(countdown));

        pause.findViewById(R.id.resume).performClick();
        assertFalse(pause.isShowing());
        waitFor(() -> text(countdown).equals("98")); // goes on from where it stopped

        test.findViewById(R.id.exit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the test running and starts no activity.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(test.isFinishing());
        assertNull(shadowOf(test).getNextStartedActivity());

        test.findViewById(R.id.exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button finishes the test and returns, through MainActivity, to the list,
        // passing the level being played.
        assertTrue(test.isFinishing());
        MainActivity main = AppFixture.next(test, MainActivity.class);
        assertEquals(2, main.getIntent().getSerializableExtra("level"));
        RecyclerView list = AppFixture.next(main, LevelsActivity2017.class).findViewById(R.id.recyclerView);
        // The list has 20 rows.
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void theCountdownRunningOutEndsTheQuestionWithTheAnswerGivenByThen() {
        TestActivity test = openLevel(AppFixture.startApp(), 1);
        test.timer.cancel(); // the test drives the clock's ticks itself, down to 0 shown
        idle();
        TextView countdown = test.findViewById(R.id.countdown);
        while (!text(countdown).equals("0")) test.task.run();
        assertEquals("Rămân 5 secunde.. GRĂBRȘTE-TE!", ShadowToast.getTextOfLatestToast());
        // No answer popup has opened yet: the latest dialog is still a CustomPopDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomPopDialog);

        // One more tick past 0 ends the question with no answer given.
        test.task.run();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Greșit!", text(popup.findViewById(R.id.corectGresit_text)));
        // No answer counts as wrong: the result is 0, the answered flag is 1, and the score stays
        // at the starting 35.
        assertEquals(0, prefs("results").getInt(String.valueOf(Q1_KEY), -1));
        assertEquals(1, prefs("answered").getInt(String.valueOf(Q1_KEY), -1));
        assertEquals(35, test.testActual.getScore());

        // On an open question the answer typed by then is handed in and judged.
        Intent q12 = new Intent(test, TestActivity.class).putExtra("testActual", test.testActual)
                .putExtra("id", 12).putExtra("level", 1);
        // The screen for question 12, an open question, is built directly from the same extras
        // that the popup's Start passes on.
        TestActivity open = Robolectric.buildActivity(TestActivity.class, q12).setup().get();
        open.timer.cancel();
        ((EditText) open.findViewById(R.id.raspuns)).setText("raspuns12");
        for (int tick = 1; tick <= 102; tick++) open.task.run(); // 100 down to 0 shown, then time-up
        // When time runs out, the text in the field is stored as the question's answer before it
        // is judged.
        assertEquals("raspuns12", ((OpenAnswer) open.testActual.getQuestions().get(11)).getAnswer());
        assertEquals("Corect!", text(ShadowDialog.getLatestDialog().findViewById(R.id.corectGresit_text)));

        // Leaving a question while its clock runs stops the clock.
        ActivityController<TestActivity> left = Robolectric.buildActivity(TestActivity.class, q12.putExtra("id", 13)).setup();
        // The lifecycle is run through to destroy so that the clock's cancellation can be checked
        // afterwards.
        left.pause().stop().destroy();
        AppFixture.assertCancelled(left.get().timer);
    }

    @Test
    public void aWorseReplayKeepsTheBestScoreAndAnOlderLevelUnlocksNothing() {
        prefs("level2020edition").edit().putInt("yourLevel2020", 3).commit();
        // A best score of 80 is already stored for level 1, and level 3 is unlocked.
        prefs("info").edit().putInt("1", 80).commit();
        LevelsActivity2017 levels = AppFixture.startApp();

        // As RightAnswerDialog hands over after question 19 of a replay of level 1 scoring 50.
        com.lanrinia.android.talantulinnegot.Test replay =
                new com.lanrinia.android.talantulinnegot.Test(Teste.getInstance().getTeste().get(0));
        replay.setScore(50);
        Intent intent = new Intent(levels, TestResultActivity.class)
                .putExtra("testActual", replay).putExtra("id", 19).putExtra("level", 1);
        // Only setup is run; creating the screen alone is what updates the scores and the unlocked
        // level.
        Robolectric.buildActivity(TestResultActivity.class, intent).setup();

        assertEquals(80, Teste.getInstance().getTeste().get(0).getScore());
        assertEquals(80, Teste.getInstance().getScorTotal());
        assertEquals(80, prefs("info").getInt("1", 0));
        // 50 is below the stored 80, so the best score stays; level 1 lies before the unlocked
        // level 3, so nothing new is unlocked.
        assertEquals(3, prefs("level2020edition").getInt("yourLevel2020", 0));
    }

    @Test
    public void aLockedRowOpensNoDialogUntilItsLevelIsUnlocked() {
        prefs("level2020edition").edit().putInt("yourLevel2020", 2).commit();
        LevelsActivity2017 levels = AppFixture.startApp();

        // With level 2 unlocked, row 3 opens no dialog and shows the locked message in a snackbar
        // instead.
        clickRow(levels, 3);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomPopDialog);
        TextView message = levels.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(levels.getString(R.string.locked_test_message), text(message));
        clickRow(levels, 2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomPopDialog);

        // The list view's row adapter shows the same message on its locked rows.
        ArrayList<TestInListView> rows = new ArrayList<>();
        // The older list adapter takes each Test wrapped in a TestInListView.
        for (com.lanrinia.android.talantulinnegot.Test t : Teste.getInstance().getTeste()) rows.add(new TestInListView(t));
        ViewGroup content = levels.findViewById(android.R.id.content);
        // Position 2 is the third level, which lies past the unlocked level 2 given to the
        // adapter.
        View row = new AdapterLevelsListView(levels, rows, 2).getView(2, null, content);
        // The row is added under the content view so that the snackbar has a parent to attach to.
        content.addView(row);
        row.findViewById(R.id.levelBox).performClick();
        // Showing the snackbar is posted, so the looper must run first.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = content.getChildAt(content.getChildCount() - 1); // the snackbar, beside the row
        assertEquals(levels.getString(R.string.locked_test_message), text(bar.findViewById(com.google.android.material.R.id.snackbar_text)));
        assertNull(shadowOf(levels).getNextStartedActivity());
    }

    /**
     * Plays the level on screen from its first question, answering question q right when
     * right[q - 1], through the question's own views. Checks every popup's look, the stored
     * result and answered flag, and the score the next screen shows. Returns the screen of q19
     * with its popup open.
     */
    private static TestActivity play(TestActivity test, boolean[] right) {
        SharedPreferences results = prefs("results");
        // This is the first key of the level: 3439 for level 1, and 3439 + 19 = 3458 for level 2.
        int first = Q1_KEY + (test.level - 1) * 19;
        SharedPreferences.Editor opposite = results.edit(); // so every check below sees a write
        // Each key is preset to the opposite of the expected value (0 where the answer will be
        // right, 1 where it will be wrong), so a question whose result is never written fails at
        // the check below.
        for (int q = 1; q <= 19; q++) opposite.putInt(String.valueOf(first + q - 1), right[q - 1] ? 0 : 1);
        opposite.commit();
        // Every level starts at 35 points, which the screen shows before the first answer.
        int score = 35;
        for (int q = 1; ; q++) {
            assertEquals(q + " / 19", text(test.findViewById(R.id.toolbar_level)));
            assertEquals(score + " puncte", text(test.findViewById(R.id.punctaj)));
            String type = test.testActual.getQuestions().get(q - 1).getType();
            // The screen is read before answering, and the points returned by answer are added to
            // the expected score.
            score += answer(test, right[q - 1]);

            Dialog popup = ShadowDialog.getLatestDialog();
            assertTrue(popup instanceof RightAnswerDialog && popup.isShowing());
            // An association popup shows a right or wrong image for each pair instead of text, so
            // only the first pair's image is checked.
            if (type.equals("association")) {
                ImageView pair1 = popup.findViewById(R.id.corectGresitImage1);
                int look = right[q - 1] ? R.mipmap.success : R.drawable.error;
                assertEquals(look, shadowOf(pair1.getDrawable()).getCreatedFromResId());
            } else {
                assertEquals(right[q - 1] ? "Corect!" : "Greșit!", text(popup.findViewById(R.id.corectGresit_text)));
            }
            String key = String.valueOf(first + q - 1);
            // The message includes the type and the question number, so a failure names the
            // question.
            assertEquals(type + " " + q, right[q - 1] ? 1 : 0, results.getInt(key, -1));
            assertEquals(1, prefs("answered").getInt(key, -1));
            assertEquals(score, test.testActual.getScore());
            // The loop has no bound of its own; it stops here at question 19, with that question's
            // popup still open.
            if (q == 19) return test;
            // Start advances to a new TestActivity that holds the next question.
            popup.findViewById(R.id.start).performClick();
            test = AppFixture.next(test, TestActivity.class);
        }
    }

    /** Answers the question on screen right or wrong as a player would; returns the points due. */
    private static int answer(TestActivity test, boolean right) {
        // id counts from 1, so question n is at index n - 1.
        Question question = test.testActual.getQuestions().get(test.id - 1);
        int[] options = {R.id.a, R.id.b, R.id.c, R.id.d, R.id.e};
        switch (question.getType()) {
            case "boolean":
                boolean isTrue = ((TrueFalse) question).getRightAnswer().equals("A");
                // The button to tap is A when the truth matches the result wanted. For example,
                // for a false question answered right, isTrue is false and right is true, so F is
                // tapped.
                test.findViewById(isTrue == right ? R.id.A : R.id.F).performClick();
                return right ? 2 : 0;
            case "single":
                // Taps the first of the three options whose text matches the right answer exactly
                // when a right answer is wanted.
                for (int i = 0; i < 3; i++) {
                    TextView option = test.findViewById(options[i]);
                    if (text(option).equals(((SingleChoice) question).getRightAnswer()) == right) {
                        option.performClick();
                        break;
                    }
                }
                return right ? 3 : 0;
            case "multiple": // wrong: the first option is tapped the other way
                HashMap<String, Boolean> isRight = new HashMap<>();
                for (HashMap<String, Boolean> option : ((MultipleChoice) question).getOptionsABC()) isRight.putAll(option);
                for (int i = 0; i < 3; i++) {
                    TextView option = test.findViewById(options[i]);
                    // Each option is tapped when its rightness differs from whether it is the one
                    // to flip. When right, exactly the right options are tapped; when wrong,
                    // option 0 is tapped only if it is wrong, or left alone if it is right.
                    if (isRight.get(text(option)) != (!right && i == 0)) option.performClick();
                }
                test.findViewById(R.id.submit).performClick();
                return right ? 5 : 0;
            case "open":
                // A right answer types the first accepted answer; a wrong one types a fixed text
                // that is expected not to be accepted.
                String typed = right ? ((OpenAnswer) question).getRightAnswers().get(0) : "nu știu";
                ((EditText) test.findViewById(R.id.raspuns)).setText(typed);
                test.findViewById(R.id.submit).performClick();
                return right ? 4 : 0;
            default: // association: each element gets the letter of its pair as shown; wrong swaps two
                Association association = (Association) question;
                String[] letters = new String[5];
                for (int k = 0; k < 5; k++) {
                    // substring(3) drops the three-character prefix of a letter, a bracket and a
                    // space.
                    String shown = text(test.findViewById(options[k])).substring(3); // "a) ..."
                    // Each answer slot gets the letter of the option showing that answer; for
                    // example, if option c shows answers[0], slot 1 gets "c".
                    letters[association.getAnswers().indexOf(shown)] = String.valueOf((char) ('a' + k));
                }
                // Swapping two letters breaks exactly two pairs, so 3 of the 5 stay right, which
                // is why a wrong association still gives 3 points.
                if (!right) {
                    String first = letters[0];
                    letters[0] = letters[1];
                    letters[1] = first;
                }
                int[] fields = {R.id.a1, R.id.a2, R.id.a3, R.id.a4, R.id.a5};
                for (int i = 0; i < 5; i++) ((EditText) test.findViewById(fields[i])).setText(letters[i]);
                test.findViewById(R.id.submit).performClick();
                return right ? 5 : 3; // one point a pair
        }
    }

    /** Lets the real countdown timer's ticks reach the screen, for up to ten seconds (a loaded machine). */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms add up to the ten seconds; between rounds the looper runs the
        // timer's posted ticks.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // If the condition never came true, the test fails here instead of going on.
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

}
