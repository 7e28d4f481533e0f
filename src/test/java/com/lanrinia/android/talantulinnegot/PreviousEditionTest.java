/*
 * Robolectric tests of the previous edition, reached from the current edition's drawer: its level
 * list, a level played through question 19, its favourites and review, its best scores and its
 * drawer items. openPreviousEdition and playLevel bring up a question screen for a given level.
 * answer taps through one question according to its type and presses the answer dialog's Start,
 * which relaunches the question screen or, after question 19, opens the results. The tests check
 * that the older set's scores go to TesteOld and info2017, and they check the current edition's
 * Teste, info and unlocked level separately.
 */
package com.lanrinia.android.talantulinnegot;

import static com.lanrinia.android.talantulinnegot.AppFixture.prefs;
import static com.lanrinia.android.talantulinnegot.AppFixture.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreviousEditionTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Starts the app and opens the previous edition from the current edition's drawer. */
    private static LevelsActivityEditiaPrecedenta openPreviousEdition() {
        LevelsActivity2017 levels = AppFixture.startApp();
        select(levels, R.id.previous_edition);
        return AppFixture.next(levels, LevelsActivityEditiaPrecedenta.class);
    }

    /** Taps the level's row and the dialog's Start. */
    private static TestActivityEditiaPrecedenta playLevel(LevelsActivityEditiaPrecedenta list, int level) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Scrolling to the row and running the looper lays it out, so its view holder exists
        // before it is clicked.
        rows.scrollToPosition(level - 1);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(level - 1).itemView.findViewById(R.id.levelBox).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomPopDialogEditiaPrecedenta);
        assertEquals("Level " + level, ((TextView) dialog.findViewById(R.id.test)).getText().toString());
        dialog.findViewById(R.id.start).performClick();
        return AppFixture.next(list, TestActivityEditiaPrecedenta.class);
    }

    /**
     * Answers the question on screen (true/false and single choice right or wrong as asked, the
     * other types with a wrong or partial answer) and continues from the answer dialog.
     */
    private static void answer(Activity screen, Question question, boolean right) {
        switch (question.getType()) {
            case "boolean":
                boolean isTrue = ((TrueFalse) question).getRightAnswer().equals("A");
                screen.findViewById(isTrue == right ? R.id.A : R.id.F).performClick();
                break;
            case "single":
                // Only the first three options are tried, and the first one whose match equals
                // right is tapped.
                for (int option : new int[]{R.id.a, R.id.b, R.id.c}) {
                    if (text(screen, option).equals(((SingleChoice) question).getRightAnswer()) == right) {
                        screen.findViewById(option).performClick();
                        break;
                    }
                }
                break;
            case "open":
                ((TextView) screen.findViewById(R.id.raspuns)).setText("-");
                screen.findViewById(R.id.submit).performClick();
                break;
            case "association":
                int[] fields = {R.id.a1, R.id.a2, R.id.a3, R.id.a4, R.id.a5};
                for (int i = 0; i < 5; i++) {
                    ((TextView) screen.findViewById(fields[i])).setText("abcde".substring(i, i + 1));
                }
                screen.findViewById(R.id.submit).performClick();
                break;
            default:
                // Any other type, such as multiple choice, is submitted with nothing tapped.
                screen.findViewById(R.id.submit).performClick();
        }
        // Every answer opens a dialog, and its Start moves on.
        ShadowDialog.getLatestDialog().findViewById(R.id.start).performClick();
    }

    @Test
    public void theListShowsTheOlderSetAndARowPast20OpensACopyOfThatLevel() {
        // Played before: level 150 of the previous edition scored 90; the current edition's
        // stored unlocked level is 1, which the previous edition's list does not use.
        prefs("level2020edition").edit().putInt("yourLevel2020", 1).commit();
        // The previous edition keeps its scores in info2017 under the level number.
        prefs("info2017").edit().putInt("150", 90).commit();
        LevelsActivityEditiaPrecedenta list = openPreviousEdition();
        assertFalse(MainActivity.UNLOCK_ALL); // rows open only up to the unlocked level: here 181

        // The list has 181 rows.
        assertEquals(181, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The total shows 90, which is the only stored score of the older set.
        assertEquals("90", text(list, R.id.talanti));

        TestActivityEditiaPrecedenta test = playLevel(list, 150);
        assertEquals(150, test.level);
        assertEquals("Afirmația 1, testul 150", text(test, R.id.text));
        // The screen's question is a different object from the one in TesteOld, so playing it does
        // not change the stored set directly.
        assertNotSame(TesteOld.getInstance().getTeste().get(149).getQuestions().get(0), test.testActual.getQuestions().get(0));
        test.timer.cancel(); // its clock would outlive the test

        // Leaving a question while its clock runs stops the clock.
        ActivityController<TestActivityEditiaPrecedenta> left =
                Robolectric.buildActivity(TestActivityEditiaPrecedenta.class, test.getIntent()).setup();
        left.pause().stop().destroy();
        AppFixture.assertCancelled(left.get().timer);
    }

    @Test
    public void answeringThroughQuestion19KeepsTheBestScoreOfTheOlderSetOnly() {
        LevelsActivityEditiaPrecedenta list = openPreviousEdition();
        TestActivityEditiaPrecedenta screen = playLevel(list, 1);
        // Questions 1 to 18 each relaunch the question screen, and the loop follows each one.
        for (int question = 1; question < 19; question++) {
            answer(screen, screen.testActual.getQuestions().get(question - 1), true);
            screen = AppFixture.next(screen, TestActivityEditiaPrecedenta.class);
        }
        // The Start of question 19's dialog opens the results screen instead.
        answer(screen, screen.testActual.getQuestions().get(18), true);
        TestResultActivityEditiaPrecedenta result = AppFixture.next(screen, TestResultActivityEditiaPrecedenta.class);

        // The ten true/false and single-choice answers alone give 35 + 5 * 2 + 5 * 3.
        int score = result.levelScore;
        // The other types were given wrong or partial answers, so only a lower bound is certain.
        assertTrue(score >= 60);
        assertEquals(score, TesteOld.getInstance().getTeste().get(0).getScore());
        assertEquals(score, TesteOld.getInstance().getScorTotal());
        assertEquals(score, prefs("info2017").getInt("1", 0));
        // Only the older set changes: the current edition's unlocked level stays 1, info "1" reads
        // 35, and Teste's total stays 0.
        assertEquals(1, prefs("level2020edition").getInt("yourLevel2020", 0));
        assertEquals(35, prefs("info").getInt("1", 0));
        assertEquals(0, Teste.getInstance().getScorTotal());

        result.findViewById(R.id.replay).performClick();
        TestActivityEditiaPrecedenta replay = AppFixture.next(result, TestActivityEditiaPrecedenta.class);
        // The replayed level's clock is stopped so that it does not run on.
        replay.timer.cancel();
        assertEquals(1, replay.level);
        result.findViewById(R.id.meniu).performClick();
        AppFixture.next(result, LevelsActivityEditiaPrecedenta.class);

        // Starting the app again reloads the scores, and the older set's best score must come back
        // from storage.
        AppFixture.startApp();
        assertEquals(score, TesteOld.getInstance().getTeste().get(0).getScore());
        assertEquals(score, TesteOld.getInstance().getScorTotal());
    }

    @Test
    public void theOlderSetsFavouritesAndReviewHoldItsMarkedAndWrongQuestions() {
        LevelsActivityEditiaPrecedenta list = openPreviousEdition();
        TestActivityEditiaPrecedenta first = playLevel(list, 1);
        // The first question is marked before it is answered wrongly, so it ends up in both the
        // favourites and the review.
        first.findViewById(R.id.add_favorite).performClick();
        answer(first, first.testActual.getQuestions().get(0), false);
        TestActivityEditiaPrecedenta second = AppFixture.next(first, TestActivityEditiaPrecedenta.class);
        // Exiting from question 2 and confirming goes back to the previous edition's list.
        second.findViewById(R.id.exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = AppFixture.next(second, LevelsActivityEditiaPrecedenta.class);

        select(list, R.id.favorite);
        Activity favourites = AppFixture.next(list, FavoriteActivityEditiaPrecedenta.class);
        assertEquals("1 / 1", text(favourites, R.id.toolbar_level));
        assertEquals("Afirmația 1, testul 1", text(favourites, R.id.text));

        select(list, R.id.revizionare);
        RevizionareGreseliActivityEditiaPrecedenta review = AppFixture.next(list, RevizionareGreseliActivityEditiaPrecedenta.class);
        assertEquals("1 / 1", text(review, R.id.toolbar_level));
        assertEquals("Afirmația 1, testul 1", text(review, R.id.text));
        // Answered right, it leaves the review; its dialog's heart unmarks it and marks it again.
        TrueFalse reviewed = (TrueFalse) review.testActual.getQuestions().get(0);
        review.findViewById(reviewed.getRightAnswer().equals("A") ? R.id.A : R.id.F).performClick();
        View heart = ShadowDialog.getLatestDialog().findViewById(R.id.add_favorite);
        Question marked = TesteOld.getInstance().getTeste().get(0).getQuestions().get(0);
        heart.performClick();
        assertFalse(marked.isFavorite());
        // The older set's first question is stored under key 0 of the same favorite file; the
        // heart toggles both that value and the question's flag.
        assertEquals(0, prefs("favorite").getInt("0", -1));
        heart.performClick();
        assertTrue(marked.isFavorite());
        assertEquals(1, prefs("favorite").getInt("0", -1));
        ShadowDialog.getLatestDialog().findViewById(R.id.start).performClick();
        review = AppFixture.next(review, RevizionareGreseliActivityEditiaPrecedenta.class);
        // After the right answer, Start relaunches the review with its list empty, and the stored
        // question is marked as correct.
        assertEquals(0, review.testActual.getQuestions().size());
        assertTrue(TesteOld.getInstance().getTeste().get(0).getQuestions().get(0).isCorrect());
    }

    @Test
    public void itsDrawerItemsOpenTheirScreens() {
        LevelsActivityEditiaPrecedenta list = openPreviousEdition();

        // Each drawer item is checked only by following the screen it starts, or, for
        // personalizat, by the dialog it shows.
        select(list, R.id.statistics);
        AppFixture.next(list, StatisticsActivityEditiaPrecedenta.class);
        select(list, R.id.app_info);
        AppFixture.next(list, InformationActivity.class);
        select(list, R.id.personalizat);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PersonalizedTestDialog);
        select(list, R.id.acasa);
        AppFixture.next(list, MainActivity.class);
    }
}
