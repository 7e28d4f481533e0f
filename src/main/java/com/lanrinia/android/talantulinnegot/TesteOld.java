package com.lanrinia.android.talantulinnegot;

/**
 * Holds the older set of tests and its running total score, in an instance and a list of its own.
 */
public class TesteOld extends Teste {

    private static TesteOld instance;

    private TesteOld() {
    }

    public static synchronized TesteOld getInstance() {
        if (instance == null) {
            instance = new TesteOld();
        }
        return instance;
    }
}
