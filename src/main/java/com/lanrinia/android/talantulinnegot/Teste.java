package com.lanrinia.android.talantulinnegot;

import java.util.ArrayList;

/**
 * Holds the newer set of tests and its running total score. One instance per process; TesteOld
 * holds the older set in its own instance and list.
 */
public class Teste {

    private static Teste instance;

    private final ArrayList<Test> teste = new ArrayList<>();
    private int scorTotal = 0;

    protected Teste() {
    }

    // Synchronized so that the two reader threads, started together, cannot make two instances.
    public static synchronized Teste getInstance() {
        if (instance == null) {
            instance = new Teste();
        }
        return instance;
    }

    public ArrayList<Test> getTeste() {
        return teste;
    }

    public synchronized void addTest(Test test) {
        teste.add(test);
    }

    public void addToScorTotal(int score) {
        scorTotal += score;
    }

    public void subtractFromScorTotal(int score) {
        scorTotal -= score;
    }

    public int getScorTotal() {
        return scorTotal;
    }
}
