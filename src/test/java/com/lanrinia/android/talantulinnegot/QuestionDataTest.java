/*
 * Checks how the question files are loaded into the two sets of tests, and the rules of single
 * test and question objects. Setup runs the older-edition reader and the current-edition reader on
 * two threads at once and joins them. The tests then read the process-wide Teste and TesteOld
 * instances those readers fill. One test restores the score it changes, because later tests read
 * the same instance.
 */
package com.lanrinia.android.talantulinnegot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.StringTokenizer;

@RunWith(RobolectricTestRunner.class)
public class QuestionDataTest {

    private AppCompatActivity activity;

    /** Both readers run as MainActivity runs them: two threads at once, then join. */
    @Before
    public void readBothSets() throws InterruptedException {
        activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // The sets live in static instances, so a set already filled by an earlier test is not
        // read again. The two joins also guarantee that both lists are complete before any test
        // reads them.
        if (!Teste.getInstance().getTeste().isEmpty()) {
            return;
        }
        // Reads 181 tests of 19 questions each, which gives 3439 questions.
        Thread oldTests = new Thread(new ThreadReadOldTestsFromFile(R.raw.teste, activity, 181, 19, true));
        Thread newTests = new Thread(new ThreadReadTestsFromFile(R.raw.teste2018, activity, 20, 19, false));
        oldTests.start();
        newTests.start();
        oldTests.join();
        newTests.join();
    }

    @Test
    public void readersFillEachSetWithItsTestsAndUniversalIds() {
        // The older set numbers its questions from 1. The current set starts at 3440, which is 181
        // × 19 + 1, so the ids run on from one set to the next without a gap.
        assertSet(TesteOld.getInstance().getTeste(), 181, 1);
        assertSet(Teste.getInstance().getTeste(), 20, 3440);
        // The two editions must be separate lists, or one reader would mix its tests into the
        // other's set.
        assertNotSame(Teste.getInstance().getTeste(), TesteOld.getInstance().getTeste());
    }

    @Test
    public void aSetThatAlreadyHoldsATestGetsTheIdsOnTheTestsJustRead() {
        // A set built here, not the shared instance, so the singletons stay as setup left them.
        Teste set = new Teste();
        set.addTest(new com.lanrinia.android.talantulinnegot.Test(0));
        // The anonymous subclass sends the reader's output into the local set through the
        // overridden getTesteInstance. run() is called directly, so the read happens on this
        // thread.
        new ThreadReadTestsFromFile(R.raw.teste2018, activity, 20, 19, false) {
            @Override
            Teste getTesteInstance() {
                return set;
            }
        }.run();
        // Removes the placeholder test. The ids the reader gave still start at 3440, so the test
        // already in the set did not shift the numbering.
        set.getTeste().remove(0);
        assertSet(set.getTeste(), 20, 3440);
    }

    /**
     * Ids must rise by one across every question of every test, in list order. For example, the
     * current set's first test holds ids 3440 to 3458 and its second starts at 3459.
     */
    private static void assertSet(ArrayList<com.lanrinia.android.talantulinnegot.Test> tests, int count, int firstId) {
        assertEquals(count, tests.size());
        int id = firstId;
        for (com.lanrinia.android.talantulinnegot.Test test : tests) {
            assertEquals(19, test.getQuestionsNumber());
            for (Question question : test.getQuestions()) {
                assertEquals(id++, question.getUniversalId());
            }
        }
    }

    @Test
    public void aCopyIsAnsweredWithoutTouchingTheHeldTest() {
        com.lanrinia.android.talantulinnegot.Test held = Teste.getInstance().getTeste().get(0);
        held.setScore(80);
        com.lanrinia.android.talantulinnegot.Test copy = new com.lanrinia.android.talantulinnegot.Test(held);
        // The copy starts at 35 instead of taking the held test's 80.
        assertEquals(35, copy.getScore());
        for (int i = 0; i < held.getQuestionsNumber(); i++) {
            Question original = held.getQuestions().get(i);
            Question played = copy.getQuestions().get(i);
            assertNotSame(original, played);
            assertEquals(original.getType(), played.getType());
            assertEquals(original.getUniversalId(), played.getUniversalId());
            if (played instanceof SingleChoice) {
                ((SingleChoice) played).setAnswer(((SingleChoice) played).getRightAnswer());
                assertTrue(((SingleChoice) played).isRightAnswer());
                assertFalse(((SingleChoice) original).isRightAnswer());
            }
        }
        // Restores the shared test's score, but only when every assertion above has passed.
        held.setScore(35);
    }

    @Test
    public void singleChoiceAndTrueFalseRightAnswerRules() {
        SingleChoice single = new SingleChoice("single", 6, "Bibliografie", "Întrebarea 6",
                "Varianta 1", "Varianta 2", "Varianta 3", "Varianta 2", "Geneza 1:3");
        assertFalse(single.isRightAnswer());
        // The three variants come back in some order, so the test checks only the count and the
        // contents.
        ArrayList<String> options = single.getRandomOptionsABC();
        assertEquals(3, options.size());
        assertTrue(options.containsAll(java.util.Arrays.asList("Varianta 1", "Varianta 2", "Varianta 3")));
        single.setAnswer("Varianta 1");
        assertFalse(single.isRightAnswer());
        single.setAnswer("Varianta 2");
        assertTrue(single.isRightAnswer());

        TrueFalse statement = new TrueFalse("boolean", 1, "Bibliografie", "Afirmația 1", "F", "Iov 3:5");
        assertFalse(statement.isRightAnswer());
        // "A" is not the stored answer "F", so it is judged wrong.
        statement.setAnswer("A");
        assertFalse(statement.isRightAnswer());
        statement.setAnswer("F");
        assertTrue(statement.isRightAnswer());
    }

    @Test
    public void insertQuestionRefusesAnUnknownType() {
        ThreadReadTestsFromFile reader = new ThreadReadTestsFromFile(R.raw.teste2018, activity, 20, 19, false);
        com.lanrinia.android.talantulinnegot.Test test = new com.lanrinia.android.talantulinnegot.Test(1);
        // "choice" is not a type the reader knows, so it returns false and adds nothing. Only the
        // "boolean" line counts, which gives 1 question.
        assertFalse(reader.insertQuestion(test, new StringTokenizer("choice;1;Bibliografie;Text;A;Iov 3:5", ";")));
        assertTrue(reader.insertQuestion(test, new StringTokenizer("boolean;1;Bibliografie;Text;A;Iov 3:5", ";")));
        assertEquals(1, test.getQuestionsNumber());
    }
}
