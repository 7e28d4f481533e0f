/*
 * Models a question with exactly three options, each stored with a flag telling whether it is a
 * correct choice. getRandomOptions shuffles the options and keeps both the shown order and the
 * original positions. isRightAnswer checks the texts gathered in answers against that kept order.
 * The check reads randomOptions, which is empty in a fresh or copied instance, so a shuffle must
 * happen before the check.
 */
package com.lanrinia.android.talantulinnegot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MultipleChoice extends Question implements Serializable {

    /**
     * Three single-entry maps at index 0, 1 and 2 for A, B and C, each mapping the option text to
     * true when it is a correct choice.
     */
    private ArrayList<HashMap<String, Boolean>> optionsABC = new ArrayList<>();
    private ArrayList<HashMap<String, Boolean>> randomOptions = new ArrayList<>();
    private String question;
    private ArrayList<String> answers = new ArrayList<>();
    /**
     * Entry k is the position in optionsABC of the option shown k-th; for instance [2, 0, 1] means
     * C is displayed first.
     */
    private ArrayList<Integer> extractedIndexes; //identifica ordinea de afisare a optiunilor
    private boolean notAnswered = false; //teste incomplete

    /**
     * Copy constructor: the option list object is shared with the source, while answers and the
     * shown order start empty and no shuffle is carried over.
     */
    public MultipleChoice(MultipleChoice multipleChoice) {
        super(multipleChoice.getType(), multipleChoice.getId(), multipleChoice.getBibliography(), multipleChoice.getReference());
        this.question = multipleChoice.getQuestion();
        this.optionsABC = multipleChoice.getOptionsABC();
        answers = new ArrayList<>();
        extractedIndexes = new ArrayList<>();
        super.setUniversalId(multipleChoice.getUniversalId());
        super.setFavorite(multipleChoice.isFavorite());
    }

    public MultipleChoice(String type, int id, String bibliography, String question, String optionA, String rightA, String optionB, String rightB, String optionC, String rightC, String reference) {
        super(type, id, bibliography, reference);
        this.question = question;
        // A flag string of exactly "1" marks the option correct; any other value marks it wrong,
        // and a null flag throws NullPointerException.
        if(rightA.equals("1")){
            optionsABC.add(new HashMap<String, Boolean>());
            optionsABC.get(0).put(optionA, true);
        }else{
            optionsABC.add(new HashMap<String, Boolean>());
            optionsABC.get(0).put(optionA, false);
        }
        if(rightB.equals("1")){
            optionsABC.add(new HashMap<String, Boolean>());
            optionsABC.get(1).put(optionB, true);
        }else{
            optionsABC.add(new HashMap<String, Boolean>());
            optionsABC.get(1).put(optionB, false);
        }
        if(rightC.equals("1")){
            optionsABC.add(new HashMap<String, Boolean>());
            optionsABC.get(2).put(optionC, true);
        }else{
            optionsABC.add(new HashMap<String, Boolean>());
            optionsABC.get(2).put(optionC, false);
        }
        this.answers = new ArrayList<>();
        extractedIndexes = new ArrayList<>();
    }

    public ArrayList<HashMap<String, Boolean>> getOptionsABC() {
        return optionsABC;
    }

    public Question clone(){
        return super.clone();
    }

    public ArrayList<HashMap<String, Boolean>> getRandomOptions(){
        // Rejection sampling: a drawn index that is already taken undoes the step with i--, so the
        // loop ends only after three distinct indexes, about 5.5 draws on average.
        int randomIndex = (int)(Math.random() * 3);
        ArrayList<Integer> indexes = new ArrayList<>();
        ArrayList<HashMap<String, Boolean>> opts = new ArrayList<>();
        for(int i = 0; i < 3; i++){
            if(indexes.contains(randomIndex)){
                i--;
            }else{
                indexes.add(randomIndex);
                opts.add(optionsABC.get(randomIndex));
            }
            randomIndex = (int)(Math.random()*3);
        }
        // Each call reshuffles and overwrites both fields, so later reads of the order and the
        // answer check use the latest shuffle.
        extractedIndexes = indexes;
        randomOptions = opts;
        return opts;
    }

    public ArrayList<HashMap<String, Boolean>> getRandomOptionsAlreadyInserted(){
        return randomOptions;
    }

    public boolean isNotAnswered() {
        return notAnswered;
    }

    public void setNotAnswered(boolean notAnswered) {
        this.notAnswered = notAnswered;
    }

    //caz special, fiecare intrebarea poate avea zero, una, doua sau trei raspunsuri corecte
    public boolean isRightAnswer(){
        //answers reprezinta cheile din Hashmap-urile randomOptions
        //se parcurge answers si tot ce difera de true va returna false
        //parcurge randomOptions si tot ce contine true, dar nu regaseste valoarea in answers va returna false
        //answers va fi resetat dupa verificarea completa

        for(int i = 0; i < answers.size(); i++){
            for(int j = 0; j < randomOptions.size(); j++){
                // First pass: a selected text that maps to false fails the check; a text absent
                // from an option's map gives null and is skipped.
                if(randomOptions.get(j).get(answers.get(i)) != null && !randomOptions.get(j).get(answers.get(i))) {
                    return false;
                }
            }
        }

        // Second pass: a correct option left unselected fails the check. With A and C correct,
        // choosing only A passes the first pass and fails here on C.
        for(int i = 0; i < randomOptions.size(); i++){
            Set set = randomOptions.get(i).keySet();
            // Each map holds one key, so iterator().next() yields that option's text.
            if(randomOptions.get(i).get(set.iterator().next().toString()) && !answers.contains(set.iterator().next().toString())){
                return false;
            }
        }

        // Selections are cleared only when the answer is judged right; a false return leaves them
        // in place.
        answers.clear();
        return true;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public ArrayList<Integer> getExtractedIndexes() {
        return extractedIndexes;
    }

    public ArrayList<String> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<String> answers) {
        this.answers = answers;
    }
}
