/*
 * Checks the two statistics screens against question states and scores set directly in the shared
 * Teste and TesteOld instances. The app is started from empty storage, then the answer helper
 * marks a chosen number of questions of one type as answered right or wrong. Each test opens a
 * screen and compares its texts and its Circle angles with the counts, truncated percentages, mean
 * scores and average times those answers produce.
 */
package com.lanrinia.android.talantulinnegot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private LevelsActivity2017 levels;

    /** The app as started from empty storage: every question unanswered and correct, every score 35. */
    @Before
    public void startApp() {
        levels = AppFixture.startApp();
    }

    /** The current edition's list opens its statistics from the drawer. */
    private Activity openStatistics() {
        AppFixture.select(levels, R.id.statistics);
        return AppFixture.next(levels, StatisticsActivity.class);
    }

    /** Marks the first right + wrong questions of a type answered, the first right ones correct. */
    private static void answer(Teste set, String type, int right, int wrong) {
        // The right and wrong counters belong to the whole call, not to each test. Questions are
        // taken in list order across all tests until both counters reach zero, and later questions
        // of that type are left untouched.
        for (com.lanrinia.android.talantulinnegot.Test test : set.getTeste()) {
            for (Question question : test.getQuestions()) {
                if (!question.getType().equals(type)) {
                    continue;
                }
                // A right answer only sets answered, so it relies on questions starting out
                // correct.
                if (right > 0) {
                    question.setAnswered(true);
                    right--;
                } else if (wrong > 0) {
                    question.setAnswered(true);
                    question.setCorrect(false);
                    wrong--;
                }
            }
        }
    }

    /**
     * For the current set this marks 2 + 3 + 4 + 2 + 3 = 14 questions answered, of which 2 + 2 + 1
     * + 1 + 0 = 6 are right.
     */
    private static void answerCurrentEdition() {
        answer(Teste.getInstance(), "boolean", 2, 0);
        answer(Teste.getInstance(), "single", 2, 1);
        answer(Teste.getInstance(), "multiple", 1, 3);
        answer(Teste.getInstance(), "association", 1, 1);
        answer(Teste.getInstance(), "open", 0, 3);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void currentEditionShowsCountsPercentagesAndOverall() {
        answerCurrentEdition();
        // Wrong answers in the older set must not change the current screen, which still reports
        // 14 of 380 (20 tests × 19).
        answer(TesteOld.getInstance(), "single", 0, 5);
        Teste.getInstance().getTeste().get(0).setScore(80);
        Teste.getInstance().getTeste().get(1).setScore(65);
        Teste.getInstance().getTeste().get(2).setScore(60);
        Context app = RuntimeEnvironment.getApplication();
        // The timing preferences hold a total of 300 seconds over 2 tests, which gives 150
        // seconds, shown as 2 minutes and 30 seconds.
        app.getSharedPreferences("sumTime", 0).edit().putInt("sumTime", 300).commit();
        app.getSharedPreferences("numberTime", 0).edit().putInt("numberTime", 2).commit();

        Activity stats = openStatistics();

        assertEquals("ÎNTREBĂRI COMPLETATE: 14 / 380", text(stats, R.id.intrebariComplete));
        // 68.33 is (80 + 65 + 60) / 3, so the tests left at 35 do not enter this mean.
        assertEquals("MEDIA TESTELOR: 68.33 talanți", text(stats, R.id.mediaTestelor));
        assertEquals("TIMP MEDIU PE TEST: 2 minute și 30 secunde", text(stats, R.id.timpMediu));
        assertEquals("100%|2 / 2", text(stats, R.id.trueFalsePercentual) + "|" + text(stats, R.id.trueFalseCorecte));
        // Percentages are truncated, not rounded: 2 / 3 shows as 66%, and 6 / 14 (42.86) shows as
        // 42%.
        assertEquals("66%|2 / 3", text(stats, R.id.singlePercentual) + "|" + text(stats, R.id.singleCorecte));
        assertEquals("25%|1 / 4", text(stats, R.id.multiplePercentual) + "|" + text(stats, R.id.multipleCorecte));
        assertEquals("50%|1 / 2", text(stats, R.id.associationPercentual) + "|" + text(stats, R.id.associationCorecte));
        assertEquals("0%|0 / 3", text(stats, R.id.openPercentual) + "|" + text(stats, R.id.openCorecte));
        assertEquals("42%|6 / 14", text(stats, R.id.allPercentual) + "|" + text(stats, R.id.allCorecte));
    }

    @Test
    public void previousEditionCountsTheOlderSetOnly() {
        answerCurrentEdition();
        answer(TesteOld.getInstance(), "boolean", 1, 0);
        answer(TesteOld.getInstance(), "open", 0, 1);
        TesteOld.getInstance().getTeste().get(180).setScore(90);

        // The previous-edition screen is built directly, not through the drawer.
        Activity stats = Robolectric.buildActivity(StatisticsActivityEditiaPrecedenta.class).setup().get();

        // The current-edition answers made above are ignored here. Only the older set's 2 answered
        // questions count, out of its 3439.
        assertEquals("ÎNTREBĂRI COMPLETATE: 2 / 3439", text(stats, R.id.intrebariComplete));
        // Only test 180, the last of the 181, has a changed score, and the mean is 90.0.
        assertEquals("MEDIA TESTELOR: 90.0 talanți", text(stats, R.id.mediaTestelor));
        assertEquals("100%|1 / 1", text(stats, R.id.trueFalsePercentual) + "|" + text(stats, R.id.trueFalseCorecte));
        assertEquals("0%|0 / 0", text(stats, R.id.singlePercentual) + "|" + text(stats, R.id.singleCorecte));
        assertEquals("0%|0 / 1", text(stats, R.id.openPercentual) + "|" + text(stats, R.id.openCorecte));
        assertEquals("50%|1 / 2", text(stats, R.id.allPercentual) + "|" + text(stats, R.id.allCorecte));
    }

    @Test
    public void eachCircleEndsItsAnimationAtItsShareOf360Degrees() {
        answerCurrentEdition();
        Activity stats = openStatistics();

        // Three seconds of looper time let every circle animation reach its end value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Each angle is 360 times the share of right answers: 2/2 gives 360, 2/3 gives 240, 1/4
        // gives 90, 1/2 gives 180, and 6/14 gives 154.29, which is checked as 154.
        assertEquals(360, ((Circle) stats.findViewById(R.id.circleTrueFalse)).angle, 0);
        assertEquals(240, ((Circle) stats.findViewById(R.id.circleSingle)).angle, 0);
        assertEquals(90, ((Circle) stats.findViewById(R.id.circleMultiple)).angle, 0);
        assertEquals(180, ((Circle) stats.findViewById(R.id.circleAssociation)).angle, 0);
        assertEquals(0, ((Circle) stats.findViewById(R.id.circleOpen)).angle, 0);
        assertEquals(154, ((Circle) stats.findViewById(R.id.circleAll)).angle, 0);
    }

    @Test
    public void withNothingAnsweredTheScreenShowsZeros() {
        Activity stats = openStatistics();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("ÎNTREBĂRI COMPLETATE: 0 / 380", text(stats, R.id.intrebariComplete));
        // With no scores and no stored times, the screen must show zeros and not the result of
        // dividing by zero.
        assertEquals("MEDIA TESTELOR: 0.0 talanți", text(stats, R.id.mediaTestelor));
        assertEquals("TIMP MEDIU PE TEST: 0 minute și 0 secunde", text(stats, R.id.timpMediu));
        assertEquals("0%|0 / 0", text(stats, R.id.allPercentual) + "|" + text(stats, R.id.allCorecte));
        assertEquals(0, ((Circle) stats.findViewById(R.id.circleAll)).angle, 0);
    }

    @Test
    public void aStoredWrongResultOfAnUnansweredQuestionCountsAsNoAnswer() {
        // Level 1's first question stored wrong but never answered, its second answered right.
        AppFixture.prefs("level2020edition").edit().putInt("yourLevel2020", 1).commit();
        AppFixture.prefs("results").edit().putInt("3439", 0).commit();
        AppFixture.prefs("answered").edit().putInt("3440", 1).commit();
        // The app is started again so it reads the preferences written just above.
        levels = AppFixture.startApp();

        Activity stats = openStatistics();
        assertEquals("100%|1 / 1", text(stats, R.id.trueFalsePercentual) + "|" + text(stats, R.id.trueFalseCorecte));
        // The stored wrong result is left out entirely, so only the one answered question counts
        // and the totals are 1 / 1.
        assertEquals("100%|1 / 1", text(stats, R.id.allPercentual) + "|" + text(stats, R.id.allCorecte));
    }
}
