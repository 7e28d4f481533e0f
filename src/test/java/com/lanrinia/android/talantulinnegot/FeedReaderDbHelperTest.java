/*
 * Exercises FeedReaderDbHelper's per-question rows, keyed by universal id. Each row holds a
 * correct flag and a favorite flag. The searches read them as 1 or 0, and as -1 when no row
 * exists. One test walks a single question through insert, update and delete. Another checks that
 * rows inserted after a delete keep their own values. The last checks existsTable against a real
 * and an unknown table name.
 */
package com.lanrinia.android.talantulinnegot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedReaderDbHelperTest {

    private FeedReaderDbHelper helper;

    @Before
    public void openHelper() {
        // A new helper before each test, over the Robolectric application context.
        helper = new FeedReaderDbHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Only universal id, correct and favorite vary; the other constructor arguments are the same
     * on every call.
     */
    private static Question question(int universalId, boolean correct, boolean favorite) {
        Question question = new TrueFalse("boolean", 1, "Geneza 1-11", "Afirmația 1", "A", "Geneza 1:1");
        question.setUniversalId(universalId);
        question.setCorrect(correct);
        question.setFavorite(favorite);
        return question;
    }

    @Test
    public void storesUpdatesFindsAndDeletesAQuestionsResultAndFavourite() {
        Question question = question(3440, true, false);
        helper.insertQuestionResult(question);
        assertEquals(1, helper.searchUniversalIdIsCorrect(3440));
        assertEquals(0, helper.searchUniversalIdIsFavorite(3440));

        question.setCorrect(false);
        question.setFavorite(true);
        // Result and favorite are updated by separate calls, and both are needed for the two
        // checks below.
        helper.updateQuestionResult(question);
        helper.updateQuestionFavorite(question);
        assertEquals(0, helper.searchUniversalIdIsCorrect(3440));
        assertEquals(1, helper.searchUniversalIdIsFavorite(3440));

        helper.deleteQuestionResult(question);
        // After the delete, both searches give -1, which is distinct from a stored false (0).
        assertEquals(-1, helper.searchUniversalIdIsCorrect(3440));
        assertEquals(-1, helper.searchUniversalIdIsFavorite(3440));
    }

    @Test
    public void aQuestionStoredAfterADeleteIsKept() {
        helper.insertQuestionResult(question(1, true, false));
        helper.insertQuestionResult(question(2, true, false));
        // The delete gets a new object with universal id 1, not the instance that was inserted.
        helper.deleteQuestionResult(question(1, true, false));
        // Row 3 must come back with its own values and row 2 with its own after the delete.
        helper.insertQuestionResult(question(3, false, true));
        assertEquals(0, helper.searchUniversalIdIsCorrect(3));
        assertEquals(1, helper.searchUniversalIdIsFavorite(3));
        assertEquals(1, helper.searchUniversalIdIsCorrect(2));
    }

    @Test
    public void existsTableOpensTheDatabaseItself() {
        helper.insertQuestionResult(question(1, true, false));
        // True for the table the insert wrote to, false for a name never created.
        assertTrue(helper.existsTable(FeedReaderDbHelper.TABLE_NAME));
        assertFalse(helper.existsTable("altaTabela"));
    }
}
