/*
 * Holds a five-item matching question: five prompts, five answers and five scripture references,
 * where answer k belongs to prompt k. getAnswersRandomly shuffles the answers and records which
 * original index landed in each slot; the player's letters a-e name slots, and isRightAnswers maps
 * each letter back through that record to judge it. The other methods split a reference string
 * into book slug, display name, chapter and verse, and the copy constructor duplicates the first
 * five entries of each list plus the id and favorite flag.
 */
package com.lanrinia.android.talantulinnegot;

import java.io.Serializable;
import java.util.ArrayList;

public class Association extends Question implements Serializable {


    private ArrayList<String> questions = new ArrayList<>(5);
    private ArrayList<String> answers = new ArrayList<>(5);
    private ArrayList<String> references = new ArrayList<>(5);

    /**
     * Shuffled answers and, in indexRandomAnswers, the original answer index placed at each slot;
     * both are set only by getAnswersRandomly and start empty.
     */
    private ArrayList<String> randomAnswers = new ArrayList<>(5);

    /**
     * The letter the player chose for each prompt, in prompt order.
     */
    private ArrayList<String> playerAnswers = new ArrayList<>(5);

    private ArrayList<Integer> indexRandomAnswers = new ArrayList<>(5);

    public Association(Association other) {

        super(other.getType(), other.getId(), other.getBibliography(), other.getReference());
        // Needs at least five entries in each list of other, else get throws
        // IndexOutOfBoundsException; the new lists hold the same strings, while the shuffle and
        // player answers are not copied and start empty.
        questions.add(0,other.getQuestions().get(0));
        questions.add(1,other.getQuestions().get(1));
        questions.add(2,other.getQuestions().get(2));
        questions.add(3,other.getQuestions().get(3));
        questions.add(4,other.getQuestions().get(4));
        answers.add(0,other.getAnswers().get(0));
        answers.add(1,other.getAnswers().get(1));
        answers.add(2,other.getAnswers().get(2));
        answers.add(3,other.getAnswers().get(3));
        answers.add(4,other.getAnswers().get(4));

        references.add(0,other.getReferences().get(0));
        references.add(1,other.getReferences().get(1));
        references.add(2,other.getReferences().get(2));
        references.add(3,other.getReferences().get(3));
        references.add(4,other.getReferences().get(4));

        super.setUniversalId(other.getUniversalId());
        super.setFavorite(other.isFavorite());


    }
    public Association(String type, int id, String bibliography, String reference) {
        super(type, id, bibliography, reference);
    }

    public ArrayList<String> getAnswersRandomly() {

        ArrayList<Integer> indexes = new ArrayList<>();
        ArrayList<String>  randomAnswers = new ArrayList<>();

        int i = 0;
        while (i < 5) {

            // Rejection sampling: draws indexes 0-4 until all five distinct values are found, so
            // slot i gets the answer at the i-th new index. Example: draws 3,3,0,4,1,0,2 give
            // indexes [3,0,4,1,2].
            int index = (int)(Math.random() * 5);

            if(!indexes.contains(index)) {
                indexes.add(i, index);
                randomAnswers.add(i,answers.get(index));
                i++;
            }
        }

            // Stored so isRightAnswers can map a chosen slot back to its original answer; each
            // call replaces the previous shuffle.
            this.indexRandomAnswers = indexes;
            this.randomAnswers = randomAnswers;





            return randomAnswers;
    }

    public String getBook(int i) {

        String book = null;
        // The first matching fragment wins, so order matters, and a reference containing none of
        // them yields NO_REFERENCE_FOUND. This returns lowercase hyphenated slugs, while
        // getBookName returns the display form of the same books.
        if( references.get(i).contains("Deut"))
            book = "deuteronomul";
        else if(references.get(i).contains("1 Cor"))
            book = "1-corinteni" ;

        else if(references.get(i).contains("Iov"))
            book = "iov";
        else if(references.get(i).contains("1 Samuel"))
            book = "1-samuel";
        else if(references.get(i).contains("2 Samuel"))
            book = "2-samuel";
        else if(references.get(i).contains("Evrei"))
            book = "evrei";
        else if(references.get(i).contains("Galateni"))
            book = "galateni";
        else if(references.get(i).contains("Filipeni"))
            book = "filipeni";
        else if(references.get(i).contains("1 Petru"))
            book = "1-petru";
        else if(references.get(i).contains("Iuda"))
            book = "iuda";
        else if (references.get(i).contains("1 \u00cemp\u0103ra\u021bi"))
            book = "1-imparati";
        else if(references.get(i).contains("2 \u00cemp\u0103ra\u021bi"))
            book = "2-imparati";
        else if(references.get(i).contains("2 Corinteni"))
            book = "2-corinteni";
        else if(references.get(i).contains("Matei"))
            book = "matei";
        else if(references.get(i).contains("Geneza"))
            book = "geneza";

        else
            book = "NO_REFERENCE_FOUND";

        return book;
    }

    public String getBookName(int i) {

        String book = null;
        if( references.get(i).contains("Deut"))
            book = "Deuteronomul";
        else if(references.get(i).contains("1 Cor"))
            book = "1 Corinteni" ;
        else if(references.get(i).contains("Iov"))
            book = "Iov";
        else if(references.get(i).contains("1 Samuel"))
            book = "1 Samuel";
        else if(references.get(i).contains("2 Samuel"))
            book = "2 Samuel";
        else if(references.get(i).contains("Evrei"))
            book = "Evrei";
        else if(references.get(i).contains("Galateni"))
            book = "Galateni";
        else if(references.get(i).contains("Filipeni"))
            book = "Filipeni";
        else if(references.get(i).contains("Iuda"))
            book = "Iuda";
        else if(references.get(i).contains("1 Petru"))
            book = "1 Petru";
        else if (references.get(i).contains("1 \u00cemp\u0103ra\u021bi"))
            book = "1 \u00cemp\u0103ra\u021bi";
        else if(references.get(i).contains("2 \u00cemp\u0103ra\u021bi"))
            book = "2 \u00cemp\u0103ra\u021bi";
        else if(references.get(i).contains("2 Corinteni"))
            book = "2 Corinteni";
        else if(references.get(i).contains("Matei"))
            book = "Matei";
        else if(references.get(i).contains("Geneza"))
            book = "Geneza";

        else
            book = "NO_REFERENCE_FOUND";

        return book;
    }

    public void setBookToSuper() {
        // Replaces the inherited reference with the book name of the first reference only.
        super.setReference(getBookName(0) );
    }


    public String getChapter(int i) {
        // Reads the last two characters before the first colon: if the second-to-last is a digit
        // both are kept, otherwise only the last. Example: "Geneza 12:5" gives "12", "Iov 3:4"
        // gives "3", so one- or two-digit chapters are handled; the text before the colon (the
        // whole string if there is none) must be at least two characters long.
        String refChapterString = references.get(i).split(":")[0];

        int index = refChapterString.length() -2;
        char character = refChapterString.charAt(index);
        String chapter;
        if(Character.isDigit(character) ) {

            chapter = String.valueOf(character) + refChapterString.charAt(index +1);

        }
        else
            chapter = String.valueOf(refChapterString.charAt(index +1));



        return chapter;
    }

    public String getVerse(int i) {
        String verse;
        // Keeps the leading run of up to three digits after the first colon, the first character
        // always kept. Example: "12-15" gives "12", "5a" gives "5", "119" gives "119". A reference
        // with no colon, or nothing after it, throws.
        String refVerse =  references.get(i).split(":")[1];

        if(refVerse.length() >= 2) {

            char secondChar = refVerse.charAt(1);
            if (refVerse.length() >=3) {
                char thirdChar = refVerse.charAt(2);

                if (Character.isDigit(thirdChar) && Character.isDigit(secondChar))
                    verse = "" + refVerse.charAt(0) + secondChar + thirdChar;
                else if (Character.isDigit(secondChar))
                    verse = "" + refVerse.charAt(0) + secondChar;
                else
                    verse = String.valueOf(refVerse.charAt(0));

            } else {
                if (Character.isDigit(secondChar))
                    verse = "" + refVerse.charAt(0) + secondChar;
                else
                    verse = String.valueOf(refVerse.charAt(0));
            }
        } else verse = String.valueOf(refVerse.charAt(0));

        return verse;
    }
    public String getReference(int i ) {

        return references.get(i) ;
    }


    public ArrayList<String> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<String> questions) {
        this.questions = questions;
    }

    public ArrayList<String> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<String> answers) {
        this.answers = answers;
    }

    public ArrayList<String> getReferences() {
        return references;
    }

    public void setReferences(ArrayList<String> references) {
        this.references = references;
    }

    public ArrayList<String> getRandomAnswers() {
        return randomAnswers;
    }

    public ArrayList<Integer> getIndexRandomAnswers() {
        return indexRandomAnswers;
    }

    public ArrayList<String> getPlayerAnswers() {
        return playerAnswers;
    }

    public void setPlayerAnswers(ArrayList<String> playerAnswers) {
        this.playerAnswers = playerAnswers;
    }


    /**
     * Starts all five as false and fills them only when player answers and a shuffle are both
     * non-empty; five player answers are then needed. Letter a-e picks slot 0-4, and prompt i is
     * right when that slot holds original answer i. Example: with indexes [3,0,4,1,2], answering
     * "b" for prompt 0 is right because slot 1 holds answer 0. Case is ignored, and any other
     * string leaves that prompt false.
     */
    public ArrayList<Boolean> isRightAnswers() {
        ArrayList<Boolean> rightAnswers = new ArrayList<>(5);

        rightAnswers.add(0,false );
        rightAnswers.add(1,false);
        rightAnswers.add(2,false);
        rightAnswers.add(3,false);
        rightAnswers.add(4,false);

        if((!playerAnswers.isEmpty() && playerAnswers != null ) && !indexRandomAnswers.isEmpty()) {
            int i = 0;
             while(i < 5) {

                String playerAnswer = playerAnswers.get(i).toLowerCase();

                switch (playerAnswer) {
                    case "a":
                        if (i ==  indexRandomAnswers.get(0) ) {
                            rightAnswers.set(i, true);
                        } else rightAnswers.set(i, false);
                        break;
                    case "b":
                        if (i ==  indexRandomAnswers.get(1) ) {
                            rightAnswers.set(i, true);
                        } else rightAnswers.set(i, false);
                        break;
                    case "c":
                        if (i ==  indexRandomAnswers.get(2) ) {
                            rightAnswers.set( i, true);
                        } else rightAnswers.set( i,false);
                        break;
                    case "d":
                        if (i ==  indexRandomAnswers.get(3) ) {
                            rightAnswers.set(i , true);
                        } else rightAnswers.set( i,false);
                        break;
                    case "e":
                        if (i ==  indexRandomAnswers.get(4) ) {
                            rightAnswers.set(i , true);
                        } else rightAnswers.set(i , false);
                        break;

                }


                i++;

            }
        }

        return rightAnswers;


    }
}
