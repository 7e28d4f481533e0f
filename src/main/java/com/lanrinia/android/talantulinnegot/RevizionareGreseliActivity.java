package com.lanrinia.android.talantulinnegot;

/**
 * Review of the wrongly answered questions of Teste: FavoriteActivity's screen over the extras
 * "testRevizionare", "id" and "level". RightAnswerDialog drops a question once it is answered
 * right; skip and previous keep every question.
 */
public class RevizionareGreseliActivity extends FavoriteActivity {

    @Override
    boolean isFavoritesList() {
        return false;
    }
}
