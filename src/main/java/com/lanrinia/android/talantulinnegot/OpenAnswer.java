/*
 * Represents a free-text question whose typed text is kept in answer. The answer is judged right
 * when, after cedilla letters are mapped to comma-below ones and both sides are lowercased, it
 * contains any of the accepted texts.
 */
package com.lanrinia.android.talantulinnegot;

import java.io.Serializable;
import java.util.ArrayList;

public class OpenAnswer extends Question implements Serializable {

    private String question;
    private String answer = "";
    private ArrayList<String> rightAnswers;

    /**
     * Copy constructor: the accepted-answers list object is shared with the source, and the typed
     * answer starts empty.
     */
    public OpenAnswer(OpenAnswer openAnswer) {
        super(openAnswer.getType(), openAnswer.getId(), openAnswer.getBibliography(), openAnswer.getReference());
        this.question = openAnswer.getQuestion();
        this.rightAnswers = openAnswer.getRightAnswers();
        super.setUniversalId(openAnswer.getUniversalId());
        super.setFavorite(openAnswer.isFavorite());
    }

    /**
     * The accepted list starts empty, so isRightAnswer returns false until texts are added to it.
     */
    public OpenAnswer(String type, int id, String reference, String question, String bibliography) {
        super(type, id, bibliography, reference);
        this.question = question;
        if(rightAnswers == null) {
            rightAnswers = new ArrayList<>();
        }
    }

    /**
     * Uses the given list as is; a null list would make isRightAnswer throw NullPointerException
     * in its loop.
     */
    public OpenAnswer(String type, int id, String bibliography, String question, ArrayList<String> rightTexts, String reference) {
        super(type, id, bibliography, reference);
        this.question = question;
        this.rightAnswers = rightTexts;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public ArrayList<String> getRightAnswers() {
        return rightAnswers;
    }

    public void setRightAnswers(ArrayList<String> rightAnswers) {
        this.rightAnswers = rightAnswers;
    }

    public boolean isRightAnswer(){
        boolean correct = false;
        //diacriticele cu sedila sunt inlocuite cu cele cu virgula inainte de comparare
        String normalizedAnswer = answer;
        // This is a substring test, not equality: a typed "Regele David" matches an accepted
        // "david". With no accepted texts the loop never runs and the result is false.
        for(String rightText: rightAnswers) {
            normalizedAnswer = normalizedAnswer.replace('\u015f', '\u0219');
            normalizedAnswer = normalizedAnswer.replace('\u015e', '\u0219');
            normalizedAnswer = normalizedAnswer.replace('\u0162', '\u021b');
            normalizedAnswer = normalizedAnswer.replace('\u0163', '\u021b');
            normalizedAnswer = normalizedAnswer.replace('\u0163', '\u021b');
            rightText = rightText.replace('\u015f', '\u0219');
            rightText = rightText.replace('\u015e', '\u0219');
            rightText = rightText.replace('\u0162', '\u021b');
            rightText = rightText.replace('\u0163', '\u021b');
            rightText = rightText.replace('\u0163', '\u021b');
            if((normalizedAnswer.toLowerCase()).contains(rightText.toLowerCase())){
                correct = true;
                break;
            }
        }

        return correct;
    }
}
