package com.lanrinia.android.talantulinnegot;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One level: its questions in order, its number, whether it is locked, and its score. The score
 * starts at 35, the base that means "not played"; 100 is the maximum.
 */
public class Test implements Serializable {

    ArrayList<Question> questions = new ArrayList<>();
    private int testNumber;
    private int score = 35;
    private boolean locked = false;

    public Test() {
    }

    public Test(int testNumber) {
        this.testNumber = testNumber;
    }

    /**
     * A copy to play on: each question goes through its own type's copy constructor, so the
     * questions of other stay untouched. The number and the lock are kept, the score starts again
     * at 35. A type string outside the five known ones is left out.
     */
    public Test(Test other) {
        for (Question q : other.getQuestions()) {
            switch (q.getType()) {
                case "single":
                    questions.add(new SingleChoice((SingleChoice) q));
                    break;
                case "multiple":
                    questions.add(new MultipleChoice((MultipleChoice) q));
                    break;
                case "boolean":
                    questions.add(new TrueFalse((TrueFalse) q));
                    break;
                case "open":
                    questions.add(new OpenAnswer((OpenAnswer) q));
                    break;
                case "association":
                    questions.add(new Association((Association) q));
                    break;
            }
        }
        this.testNumber = other.getTestNumber();
        this.locked = other.isLocked();
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public int getTestNumber() {
        return testNumber;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void addScore(int points) {
        this.score += points;
    }

    public void resetScore() {
        this.score = 35;
    }

    public int getQuestionsNumber() {
        return questions.size();
    }

    public boolean containsUniversalId(int universalId) {
        for (Question q : questions) {
            if (q.getUniversalId() == universalId) {
                return true;
            }
        }
        return false;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
