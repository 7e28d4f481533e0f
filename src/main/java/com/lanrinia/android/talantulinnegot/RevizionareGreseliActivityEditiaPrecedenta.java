package com.lanrinia.android.talantulinnegot;

/**
 * Review of the wrongly answered questions of TesteOld: FavoriteActivityEditiaPrecedenta's screen
 * over the extras "testRevizionare", "id" and "level". RightAnswerDialogEditiaPrecedenta drops a
 * question once it is answered right; skip and previous keep every question.
 */
public class RevizionareGreseliActivityEditiaPrecedenta extends FavoriteActivityEditiaPrecedenta {

    @Override
    boolean isFavoritesList() {
        return false;
    }
}
