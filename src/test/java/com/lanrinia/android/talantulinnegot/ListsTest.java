/*
 * Robolectric tests that drive the current edition's favourites list, its review of wrong answers,
 * the personalized test and the hidden unlock-all toggle through real clicks. Each test then
 * checks both the text on screen and the SharedPreferences files the app writes. Tests that need
 * earlier progress seed it with save, move between screens through the AppFixture helpers, and
 * read stored values back through prefs. The private helpers wrap the recurring steps: opening a
 * drawer item, pressing a navigation button that relaunches the same screen, answering a review
 * question through its dialog, and pressing an AlertDialog's Yes followed by draining the main
 * looper.
 */
package com.lanrinia.android.talantulinnegot;

import static com.lanrinia.android.talantulinnegot.AppFixture.clickRow;
import static com.lanrinia.android.talantulinnegot.AppFixture.openLevel;
import static com.lanrinia.android.talantulinnegot.AppFixture.prefs;
import static com.lanrinia.android.talantulinnegot.AppFixture.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Favourites, review, personalized test and the unlock toggle of the current edition. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    // Questions 1-3 of level 1 are true/false: 1 is false ("F"), 2 true ("A"); keys 3439-3441.
    private static final String Q1 = "Afirmația 1, testul 1", Q2 = "Afirmația 2, testul 1",
            Q3 = "Afirmația 3, testul 1", Q4 = "Afirmația 4, testul 1";

    @Test
    public void aQuestionMarkedFavouriteIsListedUntilUnmarked() {
        TestActivity test = openLevel(AppFixture.startApp(), 1);
        test.findViewById(R.id.add_favorite).performClick();
        // Key 3439 is level 1's first question, and marking it stores 1; the default of 0 makes a
        // missing write fail the check.
        assertEquals(1, prefs("favorite").getInt("3439", 0));

        // Back to the list by abandoning the test, then the drawer's favourites.
        test.findViewById(R.id.exit).performClick();
        yes();
        // A confirmed exit goes through MainActivity before reaching the levels list, so two hops
        // are followed.
        LevelsActivity2017 levels = AppFixture.next(AppFixture.next(test, MainActivity.class), LevelsActivity2017.class);
        FavoriteActivity favourites = drawer(levels, R.id.favorite, FavoriteActivity.class);
        assertEquals("1 / 1: " + Q1, shown(favourites));

        favourites.findViewById(R.id.add_favorite).performClick();
        // Unmarking writes 0 rather than removing the key; otherwise the default of 1 would come
        // back.
        assertEquals(0, prefs("favorite").getInt("3439", 1));
        favourites.findViewById(R.id.skip).performClick();
        // Skip relaunches FavoriteActivity even though no favourite is left; the check only needs
        // the relaunched screen to have a meniu view.
        assertNotNull(AppFixture.next(favourites, FavoriteActivity.class).findViewById(R.id.meniu));
    }

    @Test
    public void theReviewHoldsTheWrongAnswersUntilAnsweredRight() {
        // Questions 1 and 2 are stored as wrong (0), which is what the review lists.
        save("results", 0, "3439", "3440");
        RevizionareGreseliActivity review = drawer(AppFixture.startApp(), R.id.revizionare, RevizionareGreseliActivity.class);
        assertEquals("1 / 2: " + Q1, shown(review));

        // Question 1 is false, so F is right: it leaves the review, the counter drops from 1 / 2
        // to 1 / 1, and its result flips to 1.
        review = answer(review, R.id.F);
        assertEquals("1 / 1: " + Q2, shown(review));
        assertEquals(1, prefs("results").getInt("3439", 0));

        review = answer(review, R.id.A);
        // Once the last wrong question is answered right, the list is empty and the text view
        // shows the placeholder instead of a question.
        assertEquals("Nicio întrebare de afișat.", ((TextView) review.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void thePersonalizedTestTakesItsQuestionsFromTheChosenBooks() throws InterruptedException {
        LevelsActivity2017 levels = AppFixture.startApp();
        // The fab opens the personalized test dialog, and its Start reads which book boxes are
        // checked.
        levels.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.geneza)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.matei)).setChecked(true);
        dialog.findViewById(R.id.start).performClick();

        PersonalizedTestActivity play = AppFixture.next(levels, PersonalizedTestActivity.class);
        StringBuilder types = new StringBuilder();
        // Every question must come from one of the two checked books; the loop also collects the
        // first letter of each question's type.
        for (Question q : play.testActual.getQuestions()) {
            assertTrue(q.getReference(), Arrays.asList("Geneza", "Matei").contains(q.getBookName()));
            types.append(q.getType().charAt(0));
        }
        // The pattern is 5 boolean, 5 single, 1 association, 5 open and 3 multiple, which makes 19
        // questions in that order.
        assertEquals("bbbbbsssssaooooommm", types.toString());
        assertEquals("PERSONALIZAT", ((TextView) play.findViewById(R.id.level_box)).getText().toString());
        // Stop the question clock so that its ticks do not keep running while the results screen
        // is built and idled below.
        play.timer.cancel();

        // Its results screen, as RightAnswerDialog opens it after question 19, counts up to the score.
        play.testActual.setScore(80);
        Intent done = new Intent(play, PersonalizedTestResultsActivity.class)
                .putExtra("testActual", play.testActual).putExtra("id", 19).putExtra("level", -1);
        Activity results = Robolectric.buildActivity(PersonalizedTestResultsActivity.class, done).setup().get();
        TextView punctaj = results.findViewById(R.id.punctaj);
        // The score counts up on real time, so the loop sleeps and drains the main looper until
        // the view reads 80. After ten seconds it gives up, so a stall fails the assertion below
        // instead of hanging the test.
        for (long end = System.currentTimeMillis() + 10_000; !punctaj.getText().toString().equals("80")
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("80", punctaj.getText().toString());
        // With a score of 80 the ribbon shows this text.
        assertEquals("FOARTE BINE !", ((TextView) results.findViewById(R.id.text_ribbon)).getText().toString());
    }

    @Test
    public void tenTapsOnTheDialogTitleToggleUnlockAll() {
        LevelsActivity2017 levels = AppFixture.startApp();
        // Only the tenth tap on the dialog title does anything; it opens an AlertDialog that asks
        // for confirmation before unlocking.
        tapTitleTenTimes(levels);
        confirm("Dorești să deblochezi toate testele?");
        // The toggle sets both a static flag on MainActivity and the persisted unlockAll boolean.
        assertTrue(MainActivity.UNLOCK_ALL);
        assertTrue(prefs("unlockAll").getBoolean("unlockAll", false));

        // The app restarts in a cleared task; now a level past the unlocked one (1) opens its dialog.
        levels = AppFixture.next(restarted(levels), LevelsActivity2017.class);
        // Row 2 lies past the stored unlocked level, yet it now opens its dialog because
        // unlock-all is on.
        clickRow(levels, 2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomPopDialog);

        tapTitleTenTimes(levels);
        confirm("Dorești să blochezi ca înainte?");
        assertFalse(MainActivity.UNLOCK_ALL);
        assertFalse(prefs("unlockAll").getBoolean("unlockAll", true));

        // After the next restart level 2 opens nothing, level 1 its dialog.
        levels = AppFixture.next(restarted(levels), LevelsActivity2017.class);
        // The latest dialog is kept so that, if row 2 opens nothing, the same dialog is still on
        // top.
        Dialog before = ShadowDialog.getLatestDialog();
        clickRow(levels, 2);
        assertSame(before, ShadowDialog.getLatestDialog());
        clickRow(levels, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomPopDialog);
    }

    /** The launcher activity that the toggle starts, in a new and cleared task. */
    private static MainActivity restarted(LevelsActivity2017 levels) {
        // peek rather than get leaves the intent queued, so AppFixture.next below can still follow
        // it.
        Intent restart = shadowOf(levels).peekNextStartedActivity();
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking keeps only the two task flags, so any other flags on the intent do not affect
        // the check.
        assertEquals(task, restart.getFlags() & task);
        return AppFixture.next(levels, MainActivity.class);
    }

    @Test
    public void thePersonalizedDialogNeedsABook() {
        LevelsActivity2017 levels = AppFixture.startApp();
        // The drawer's personalizat item shows a PersonalizedTestDialog over the list.
        select(levels, R.id.personalizat);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PersonalizedTestDialog);
        // Start with no book checked only shows a toast; the dialog stays open and no activity is
        // started.
        dialog.findViewById(R.id.start).performClick();
        assertEquals("Trebuie să alegi măcar o carte", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(levels).getNextStartedActivity());
    }

    @Test
    public void skipAndPreviousWrapAndOnlyTheFavouritesDropAnUnmarkedQuestion() {
        // Four level 1 questions are marked as favourites, and the first two are also stored as
        // wrong for the review at the end.
        save("favorite", 1, "3439", "3440", "3441", "3442");
        save("results", 0, "3439", "3440");
        LevelsActivity2017 levels = AppFixture.startApp();
        FavoriteActivity favourites = drawer(levels, R.id.favorite, FavoriteActivity.class);
        // Previous from the first question wraps round to the last, 4 / 4.
        favourites = step(favourites, R.id.previous);
        assertEquals("4 / 4: " + Q4, shown(favourites));
        // Skip from the last question wraps back to the first.
        favourites = step(favourites, R.id.skip);
        assertEquals("1 / 4: " + Q1, shown(favourites));
        // Unmarked while first, it leaves the list and previous still wraps to the last.
        favourites.findViewById(R.id.add_favorite).performClick();
        // Three favourites are left after question 1 is dropped, so wrapping from it shows
        // question 4 as 3 / 3.
        favourites = step(favourites, R.id.previous);
        assertEquals("3 / 3: " + Q4, shown(favourites));
        // Unmarked further on, previous goes to the question just before it.
        favourites = step(favourites, R.id.previous);
        // This is question 3 at 2 / 3; unmarking it leaves questions 2 and 4.
        favourites.findViewById(R.id.add_favorite).performClick();
        favourites = step(favourites, R.id.previous);
        assertEquals("1 / 2: " + Q2, shown(favourites));
        // Previous from question 2 wraps to question 4, which is now 2 / 2.
        favourites = step(favourites, R.id.previous);
        assertEquals("2 / 2: " + Q4, shown(favourites));
        favourites.findViewById(R.id.add_favorite).performClick();
        // Once question 4 is unmarked too, skip wraps to question 2, the only one left.
        assertEquals("1 / 1: " + Q2, shown(step(favourites, R.id.skip)));

        // Question 1 is no favourite now, yet the review keeps it on skip.
        RevizionareGreseliActivity review = drawer(levels, R.id.revizionare, RevizionareGreseliActivity.class);
        // The review still has questions 1 and 2, so skip from 1 / 2 shows question 2 as 2 / 2.
        assertEquals("2 / 2: " + Q2, shown(step(review, R.id.skip)));
    }

    @Test
    public void aWrongAnswerStaysInTheReviewAndADroppedOneCanStillBeMarked() {
        save("results", 0, "3439", "3440");
        LevelsActivity2017 levels = AppFixture.startApp();
        RevizionareGreseliActivity review = drawer(levels, R.id.revizionare, RevizionareGreseliActivity.class);
        // A is wrong for question 1, which is false: the question stays listed, the review moves
        // on to 2 / 2, and its result stays 0.
        review = answer(review, R.id.A);
        assertEquals("2 / 2: " + Q2, shown(review));
        assertEquals(0, prefs("results").getInt("3439", 1));

        // Question 2 answered right leaves the list; the dialog's heart still marks that question.
        review.findViewById(R.id.A).performClick();
        // A right answer still opens the answer dialog, and its heart marks key 3440, the key of
        // question 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_favorite).performClick();
        assertEquals(1, prefs("favorite").getInt("3440", 0));
        assertEquals("1 / 1: " + Q2, shown(drawer(levels, R.id.favorite, FavoriteActivity.class)));
    }

    /** Saved progress as the app keeps it: level 1 unlocked and value under the given keys. */
    private static void save(String file, int value, String... keys) {
        // Level 1 is stored as unlocked on every call, whichever file is being seeded.
        prefs("level2020edition").edit().putInt("yourLevel2020", 1).commit();
        SharedPreferences.Editor editor = prefs(file).edit();
        for (String key : keys) {
            editor.putInt(key, value);
        }
        // commit writes synchronously, so the app sees the values as soon as the test starts it.
        editor.commit();
    }

    /**
     * Selects a navigation item on the levels list and returns the screen of the given class that
     * it starts.
     */
    private static <T extends Activity> T drawer(LevelsActivity2017 levels, int item, Class<T> screen) {
        select(levels, item);
        return AppFixture.next(levels, screen);
    }

    /** "n / total: question" of a true/false question in the favourites or the review. */
    private static String shown(Activity list) {
        // toolbar_level holds the "n / total" counter and text holds the question, joined here
        // into one string per assertion.
        return ((TextView) list.findViewById(R.id.toolbar_level)).getText() + ": "
                + ((TextView) list.findViewById(R.id.text)).getText();
    }

    /**
     * The navigation buttons relaunch a new instance of the same screen, so callers must carry on
     * with the returned activity and not the old one.
     */
    private static <T extends Activity> T step(T list, int button) {
        list.findViewById(button).performClick();
        // getClass gives the runtime class, which is the screen the button relaunches.
        @SuppressWarnings("unchecked") Class<T> screen = (Class<T>) list.getClass();
        return AppFixture.next(list, screen);
    }

    /** Answers a true/false question of the review and follows RightAnswerDialog's Start. */
    private static RevizionareGreseliActivity answer(RevizionareGreseliActivity review, int button) {
        review.findViewById(button).performClick();
        // The answer dialog opens whether the answer is right or wrong; its Start relaunches the
        // review with the list updated.
        ShadowDialog.getLatestDialog().findViewById(R.id.start).performClick();
        return AppFixture.next(review, RevizionareGreseliActivity.class);
    }

    private static void tapTitleTenTimes(LevelsActivity2017 levels) {
        levels.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View box = dialog.findViewById(R.id.level_box);
        // Nine taps are made here; the assertion below checks that they open nothing new, and the
        // tenth tap outside the loop opens the confirmation.
        for (int tap = 1; tap < 10; tap++) {
            box.performClick();
        }
        assertSame(dialog, ShadowDialog.getLatestDialog());
        box.performClick();
    }

    private static void confirm(String message) {
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The AlertDialog shows its message in the framework's android.R.id.message view.
        assertEquals(message, ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        yes();
    }

    /** The Yes of the latest AlertDialog, whose click the dialog posts. */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's click is posted, so the looper must run before the toggle or exit
        // takes effect.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
