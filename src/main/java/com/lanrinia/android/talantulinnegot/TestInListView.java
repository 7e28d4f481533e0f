package com.lanrinia.android.talantulinnegot;

/**
 * One row of the level list: the bibliography of a test (that of its first question) and its
 * score, read from the test when asked.
 */
public class TestInListView {

    private final Test test;

    public TestInListView(Test test) {
        this.test = test;
    }

    public String getBibliografie() {
        return test.getQuestions().get(0).getBibliography();
    }

    public int getScore() {
        return test.getScore();
    }
}
