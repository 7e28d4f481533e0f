package com.lanrinia.android.talantulinnegot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A three-option question with exactly one right option. The right answer and the chosen answer
 * are option texts.
 */
public class SingleChoice extends Question implements Serializable {

    private String question;
    private String optionA;
    private String optionB;
    private String optionC;
    private String rightAnswer;
    private String answer;

    /**
     * Keeps the universal id and the favorite flag, not the chosen answer.
     */
    public SingleChoice(SingleChoice singleChoice) {
        super(singleChoice.getType(), singleChoice.getId(), singleChoice.getBibliography(), singleChoice.getReference());
        this.question = singleChoice.getQuestion();
        this.optionA = singleChoice.optionA;
        this.optionB = singleChoice.optionB;
        this.optionC = singleChoice.optionC;
        this.rightAnswer = singleChoice.getRightAnswer();
        super.setUniversalId(singleChoice.getUniversalId());
        super.setFavorite(singleChoice.isFavorite());
    }

    public SingleChoice(String type, int id, String bibliography, String question, String optionA, String optionB, String optionC, String rightAnswer, String reference) {
        super(type, id, bibliography, reference);
        this.question = question;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.rightAnswer = rightAnswer;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * The three option texts in a new random order on every call.
     */
    public ArrayList<String> getRandomOptionsABC() {
        ArrayList<String> options = new ArrayList<>();
        options.add(optionA);
        options.add(optionB);
        options.add(optionC);
        Collections.shuffle(options);
        return options;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    // False when no answer was chosen.
    public boolean isRightAnswer() {
        return rightAnswer.equals(answer);
    }

    public String getRightAnswer() {
        return rightAnswer;
    }
}
