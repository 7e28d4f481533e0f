package com.lanrinia.android.talantulinnegot;

import java.io.Serializable;

/**
 * A statement to judge true or false. "A" stands for true and "F" for false, both for the right
 * answer and for the chosen one.
 */
public class TrueFalse extends Question implements Serializable {

    private String question;
    private String rightAnswer;
    private String answer;

    /**
     * Keeps the universal id and the favorite flag, not the chosen answer.
     */
    public TrueFalse(TrueFalse trueFalse) {
        super(trueFalse.getType(), trueFalse.getId(), trueFalse.getBibliography(), trueFalse.getReference());
        this.question = trueFalse.getQuestion();
        this.rightAnswer = trueFalse.getRightAnswer();
        super.setUniversalId(trueFalse.getUniversalId());
        super.setFavorite(trueFalse.isFavorite());
    }

    public TrueFalse(String type, int id, String bibliography, String question, String rightAnswer, String reference) {
        super(type, id, bibliography, reference);
        this.question = question;
        this.rightAnswer = rightAnswer;
    }

    public String getQuestion() {
        return question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    // False when no answer was chosen.
    public boolean isRightAnswer() {
        return rightAnswer.equals(answer);
    }
}
