package com.lanrinia.android.talantulinnegot;

/**
 * TestResultActivity for the previous edition, the set held by TesteOld. It keeps the best score in
 * TesteOld and in "info2017", leaves the current edition's unlocked level alone, replays with
 * TestActivityEditiaPrecedenta and returns to LevelsActivityEditiaPrecedenta.
 * RightAnswerDialogEditiaPrecedenta opens it with the extras "testActual", "id" and "level".
 */
public class TestResultActivityEditiaPrecedenta extends TestResultActivity {

    @Override
    Teste getTesteInstance() {
        return TesteOld.getInstance();
    }

    @Override
    boolean unlocksNextLevel() {
        return false;
    }

    @Override
    String getScorePreferencesName() {
        return "info2017";
    }

    @Override
    Class<?> getMenuActivityClass() {
        return LevelsActivityEditiaPrecedenta.class;
    }

    @Override
    Class<?> getTestActivityClass() {
        return TestActivityEditiaPrecedenta.class;
    }
}
