/*
 * Holds what every question type shares: type, id, bibliography and a scripture reference, plus
 * the answered, correct and favorite flags, mediumTime and universalId. The reference string is
 * parsed on demand. getBook and getBookName find the book by substring, while getChapter and
 * getVerse pull the numbers on either side of the first colon.
 */
package com.lanrinia.android.talantulinnegot;

import java.io.Serializable;

public abstract class Question implements Serializable {
    private String type;
    private int id;
    private String reference;
    private String bibliography;
    /**
     * Questions count as correct until set otherwise.
     */
    private boolean correct = true;
    private int mediumTime;
    private boolean favorite = false;
    private int universalId;
    private boolean answered = false;

    public Question(){};

    /**
     * mediumTime starts at 0 and must be set separately; the no-argument constructor leaves
     * reference null, which makes the parsing methods throw.
     */
    public Question(String type, int id, String bibliography, String reference) {
        this.type = type;
        this.id = id;
        this.bibliography = bibliography;
        this.reference = reference;
        this.mediumTime = 0;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    @Override
    public Question clone() {
        Question clone;
        try {
            // Object.clone gives a shallow copy; the checked exception is rethrown unchecked so
            // callers need not handle it.
            clone = (Question) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return clone;
    }

    public String getBook(){
       // Checks run in order and the first contained name wins, with case-sensitive matching; a
       // reference matching none yields NO_REFERENCE_FOUND.
       if(reference.contains("Deut")){
            return "deuteronomul";
        }else if (reference.contains("1 Cor")){
            return "1-corinteni";
        }else if (reference.contains("Iov")){
            return "iov";
        }else if (reference.contains("1 Samuel")){
            return "1-samuel";
        }else if (reference.contains("2 Samuel")){
            return "2-samuel";
        }else if (reference.contains("Evrei")){
            return "evrei";
        }else if (reference.contains("Galateni")){
            return "galateni";
        }else if (reference.contains("Filipeni")){
            return "filipeni";
        }else if (reference.contains("1 Petru")){
            return "1-petru";
        }else if (reference.contains("Iuda")){
            return "iuda";
        }else if (reference.contains("1 Împărați")){
            return "1-imparati";
        }else if (reference.contains("2 Împărați")){
            return "2-imparati";
        }else if (reference.contains("2 Corinteni")){
           return "2-corinteni";
        }else if (reference.contains("Matei")){
            return "matei";
        }else if (reference.contains("Geneza")){
            return "geneza";
        }
       return "NO_REFERENCE_FOUND";
    }

    /**
     * Uses the same matching as getBook but returns the display name with capitals and diacritics.
     */
    public String getBookName(){
        if(reference.contains("Deut")){
            return "Deuteronomul";
        }else if (reference.contains("1 Cor")){
            return "1 Corinteni";
        }else if (reference.contains("Iov")){
            return "Iov";
        }else if (reference.contains("1 Samuel")){
            return "1 Samuel";
        }else if (reference.contains("2 Samuel")){
            return "2 Samuel";
        }else if (reference.contains("Evrei")){
            return "Evrei";
        }else if (reference.contains("Galateni")){
            return "Galateni";
        }else if (reference.contains("Filipeni")){
            return "Filipeni";
        }else if (reference.contains("Iuda")){
            return "Iuda";
        }else if (reference.contains("1 Petru")){
            return "1 Petru";
        }else if (reference.contains("1 Împărați")){
            return "1 Împărați";
        }else if (reference.contains("2 Împărați")){
            return "2 Împărați";
        }else if (reference.contains("2 Corinteni")){
            return "2 Corinteni";
        }else if (reference.contains("Matei")){
            return "Matei";
        }else if (reference.contains("Geneza")){
            return "Geneza";
        }
        return "NO_REFERENCE_FOUND";
    }

    public String getChapter(){
        // Takes the text before the first colon and reads at most its last two characters. "Geneza
        // 12:3" gives "12" because the second-to-last character is a digit, and "Iov 5:1" gives
        // "5". Fewer than two characters before the colon makes charAt throw.
        int i = reference.split(":")[0].length();
        char c = reference.split(":")[0].charAt(i - 2);
        String chapter;
        if(Character.isDigit(c)){
            chapter = "" + reference.split(":")[0].charAt(i-2) + reference.split(":")[0].charAt(i-1);
        }else{
            chapter = "" + reference.split(":")[0].charAt(i-1);
        }
        return chapter;
    }

    public String getVerse(){
        // Reads up to three leading characters of the text after the first colon, stopping at the
        // first non-digit after the first. "3" gives "3", "12-14" gives "12", "5-7" gives "5" and
        // "119" gives "119". A reference with no colon throws ArrayIndexOutOfBoundsException.
        int i = reference.split(":")[1].length();
        String verset;
        if(i >= 2){
            char c = reference.split(":")[1].charAt(1);
            if(i >=3){
                if(Character.isDigit(reference.split(":")[1].charAt(2)) && Character.isDigit(reference.split(":")[1].charAt(1))){
                    verset = "" + reference.split(":")[1].charAt(0) + reference.split(":")[1].charAt(1) + reference.split(":")[1].charAt(2);
                }else if(Character.isDigit(c)){
                    verset = "" + reference.split(":")[1].charAt(0) + reference.split(":")[1].charAt(1);
                }else{
                    verset = "" + reference.split(":")[1].charAt(0);
                }
            }else if(Character.isDigit(c)){
                verset = "" + reference.split(":")[1].charAt(0) + reference.split(":")[1].charAt(1);
            }else{
                verset = "" + reference.split(":")[1].charAt(0);
            }
        }else{
            verset = "" + reference.split(":")[1].charAt(0);
        }
        return verset;
    }

    public int getMediumTime() {
        return mediumTime;
    }

    public void setMediumTime(int mediumTime) {
        this.mediumTime = mediumTime;
    }

    public int getUniversalId() {
        return universalId;
    }

    public void setUniversalId(int universalId) {
        this.universalId = universalId;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getBibliography() {
        return bibliography;
    }

    public void setBibliography(String bibliography) {
        this.bibliography = bibliography;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    @Override
    public String toString() {
        return "\ntype= '" + type  + "\nid= " + id + "\nreference= '" + reference;
    }
}
