/*
 * Loads both question sets into the Teste and TesteOld singletons, restores their saved state from
 * SharedPreferences, decides which levels of the newer set are locked, then starts
 * LevelsActivity2017. The static firstTime flag splits the work. On the process's first onCreate,
 * two threads parse the raw files and are joined. After that, either every preference is reset to
 * defaults (when no level was ever stored), or scores and the answered, correct and favourite
 * flags are copied back into the models. Later launches only recompute the locks from the stored
 * level and forward the "level" extra. No layout is set.
 */
package com.lanrinia.android.talantulinnegot;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.Serializable;

public class MainActivity extends AppCompatActivity implements Serializable {

    int level;

    /**
     * The newer set has 20 levels and the older one 181, each of 19 questions. Question preference
     * keys cover both sets: "0" to "3438" (181 × 19 = 3439 entries) for the older set, then "3439"
     * to "3818" (20 × 19 = 380) for the newer one.
     */
    final static int MAX_LEVEL = 20, MAX_LEVEL2017 = 181,
            MAX_QUESTIONS = 19, MAX_QUESTIONS2017 = 19, NUMBER_OF_OLD_QUESTIONS = MAX_LEVEL2017 * MAX_QUESTIONS2017;

    /**
     * Read from the unlockAll preference on the first start only; when true, the short path below
     * treats all 20 newer levels as unlocked.
     */
    public static boolean UNLOCK_ALL;
    /**
     * Static, so it is true once per process. The first onCreate clears it, and every later
     * MainActivity in the same process takes the short forwarding path.
     */
    public static boolean firstTime = true;
    public static Activity mainActivityInstance;

    private FirebaseAnalytics mFirebaseAnalytics;

    Boolean inserted = null;
    InputStream fIn = null;
    BufferedReader input = null;
    String line = null;
    Test t = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mainActivityInstance = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // info and info2017 are keyed by level number "1".."N" and hold scores. results, favorite
        // and answered are keyed by the running question index.
        SharedPreferences info = getSharedPreferences("info", MODE_PRIVATE);
        SharedPreferences info2017 = getSharedPreferences("info2017", MODE_PRIVATE);
        SharedPreferences results = getSharedPreferences("results", MODE_PRIVATE);
        SharedPreferences favorite = getSharedPreferences("favorite", MODE_PRIVATE);
        SharedPreferences answered = getSharedPreferences("answered", MODE_PRIVATE);
        // unlockAll, sumTime and numberTime each hold one value under a key of the same name;
        // level2020edition holds the current level under "yourLevel2020".
        SharedPreferences unlockAllPrefs = getSharedPreferences("unlockAll", MODE_PRIVATE);
        SharedPreferences sumTimePrefs = getSharedPreferences("sumTime", MODE_PRIVATE);
        SharedPreferences numberTimePrefs = getSharedPreferences("numberTime", MODE_PRIVATE);
        SharedPreferences levelPrefs = getSharedPreferences("level2020edition", MODE_PRIVATE);

        SharedPreferences.Editor infoEditor;
        SharedPreferences.Editor info2017Editor;
        SharedPreferences.Editor resultsEditor;
        SharedPreferences.Editor favoriteEditor;
        SharedPreferences.Editor answeredEditor;
        SharedPreferences.Editor unlockAllEditor;
        SharedPreferences.Editor sumTimeEditor;
        SharedPreferences.Editor numberTimeEditor;
        SharedPreferences.Editor levelEditor;

        // This block must stay before the firstTime block, which sets firstTime to false; in the
        // other order, a first start would run both blocks and start LevelsActivity2017 twice.
        if (!firstTime) {

            try {
                // getSerializableExtra yields null when no "level" extra was sent. Unboxing that
                // null into the int throws the NullPointerException caught below, which leaves
                // level at 0.
                level = (Integer)getIntent().getSerializableExtra("level");
            } catch (NullPointerException e) {
                level = 0;
            }

            Intent intent = new Intent(MainActivity.this,LevelsActivity2017.class);
            intent.putExtra("level", level);
            intent.putExtra("firstTime", false);

            // -2 is the default for a level never stored. The toast only reports it and the value
            // is still used, so every level ends up locked unless UNLOCK_ALL is set.
            int mCurrentLevel = levelPrefs.getInt("yourLevel2020",-2);
            if (mCurrentLevel == -2) {
                Toast.makeText(getApplicationContext(), "Current level is -2", Toast.LENGTH_LONG).show();
            }

            if (UNLOCK_ALL) {
                mCurrentLevel = MAX_LEVEL;
            }

            int levelNumber = 1;

            // Levels are numbered from 1 in list order and locked when above the current level.
            // With mCurrentLevel 3, levels 1–3 are open and 4–20 are locked; only the newer set's
            // locks change here.
            for (Test t : Teste.getInstance().getTeste()) {
                if (mCurrentLevel < levelNumber) {
                    t.setLocked(true);
                } else {
                    t.setLocked(false);
                }
                levelNumber++;
            }

            intent.putExtra("currentLevel", mCurrentLevel);
            startActivity(intent);

        }

        if (firstTime) {

            int mCurrentLevel = 1;

            firstTime = false;

            UNLOCK_ALL = unlockAllPrefs.getBoolean("unlockAll", false);

            // The two raw files are parsed in parallel with the same kind of arguments; the last
            // one is true for the 181-level older set and false for the 20-level newer set.
            ThreadReadOldTestsFromFile oldTestsRunnable = new ThreadReadOldTestsFromFile
                    (R.raw.teste, this, MAX_LEVEL2017, MAX_QUESTIONS2017, true);
            Thread oldTestsThread = new Thread(oldTestsRunnable);

            ThreadReadTestsFromFile newTestsRunnable = new ThreadReadTestsFromFile
                    (R.raw.teste2018, this, MAX_LEVEL,MAX_QUESTIONS, false);
            Thread newTestsThread = new Thread(newTestsRunnable);


            oldTestsThread.start();
            newTestsThread.start();


            try {
                // Joining both threads blocks onCreate until each set is loaded, which the loops
                // below rely on when they call get(i - 1). An interruption only prints the stack
                // trace, and the code carries on.
                oldTestsThread.join();
                newTestsThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            int questionIndex = 0;
            // Read after both threads finish; -2 means yourLevel2020 was never saved.
            mCurrentLevel = levelPrefs.getInt("yourLevel2020",-2);

            if (mCurrentLevel == -2) {

                // Prima oara a pornit aplicatia ca Talantul in negot

                infoEditor = info.edit();
                info2017Editor = info2017.edit();
                resultsEditor = results.edit();
                favoriteEditor = favorite.edit();
                answeredEditor = answered.edit();
                unlockAllEditor = unlockAllPrefs.edit();
                levelEditor = levelPrefs.edit();
                sumTimeEditor = sumTimePrefs.edit();
                numberTimeEditor = numberTimePrefs.edit();


                // An editor applies clear before that editor's own puts when committed, so the
                // defaults written below survive the wipe.
                infoEditor.clear();
                info2017Editor.clear();
                resultsEditor.clear();
                resultsEditor.clear();
                favoriteEditor.clear();
                answeredEditor.clear();
                unlockAllEditor.clear();
                levelEditor.clear();
                sumTimeEditor.clear();
                numberTimeEditor.clear();

                sumTimeEditor.putInt("sumTime", 0);
                numberTimeEditor.putInt("numberTime", 0);
                unlockAllEditor.putBoolean("unlockAll", false);
                levelEditor.putInt("yourLevel2020", 1);


                questionIndex = 0;

                // Seeds the older set. Each level gets score 35 in info2017 and in the model, and
                // each of its 19 questions gets results 1, favorite 0 and answered 0 under keys
                // "0" to "3438".
                for (int i = 1; i <= MAX_LEVEL2017; ++ i) {
                    info2017Editor.putInt(String.valueOf(i), 35);
                    TesteOld.getInstance().getTeste().get(i-1).setScore(35);
                    for (int j = 1; j <= MAX_QUESTIONS2017; ++j) {
                        resultsEditor.putInt(String.valueOf(questionIndex), 1);
                        favoriteEditor.putInt(String.valueOf(questionIndex), 0);
                        answeredEditor.putInt(String.valueOf(questionIndex), 0);
                        questionIndex++;
                    }
                }

                // The newer set's keys start right after the older set's, at 3439, matching the
                // restore path below.
                questionIndex = NUMBER_OF_OLD_QUESTIONS;

                for (int i = 1; i <= MAX_LEVEL; ++ i) {
                    infoEditor.putInt(String.valueOf(i), 35);
                    Teste.getInstance().getTeste().get(i-1).setScore(35);
                    for (int j = 1; j <= MAX_QUESTIONS; ++j) {
                        resultsEditor.putInt(String.valueOf(questionIndex), 1);
                        favoriteEditor.putInt(String.valueOf(questionIndex), 0);
                        answeredEditor.putInt(String.valueOf(questionIndex), 0);
                        questionIndex++;
                    }

                    // levelNumber is always 1 here, so this reset unlocks level 1 and locks levels
                    // 2–20; the older set's locks are not touched.
                    int levelNumber = 1;
                    if (levelNumber < i) {
                        Teste.getInstance().getTeste().get(i-1).setLocked(true);
                    } else if (levelNumber >= i) {
                        Teste.getInstance().getTeste().get(i-1).setLocked(false);
                    }
                }

                // apply queues each write in the background and returns at once.
                infoEditor.apply();
                info2017Editor.apply();
                resultsEditor.apply();
                favoriteEditor.apply();
                answeredEditor.apply();
                unlockAllEditor.apply();
                sumTimeEditor.apply();
                numberTimeEditor.apply();
                levelEditor.apply();

                mCurrentLevel = 1;

            } else {

                questionIndex = 0;

                for (int i = 1; i <= MAX_LEVEL2017; ++i) {

                    // A level never saved reads as 35, the same as the seed, so it adds nothing to
                    // the total; a saved 60 adds 60.
                    int score = info2017.getInt(String.valueOf(i), 35);
                    TesteOld.getInstance().getTeste().get(i - 1).setScore(score);

                    if (score > 35) {
                        TesteOld.getInstance().addToScorTotal(score);
                    }

                    for (int j = 1; j <= MAX_QUESTIONS2017; ++j) {

                        int correctAnswer = results.getInt(String.valueOf(questionIndex), 1);
                        int favorite_edition = favorite.getInt(String.valueOf(questionIndex), 0);
                        int answered_edition = answered.getInt(String.valueOf(questionIndex), 0);

                        // The defaults mirror the seed: a missing result reads as 1 (correct), and
                        // a missing answered or favourite flag reads as 0. Answered and correct
                        // become true only for exactly 1, while favourite is true for any value
                        // other than 0.
                        if (answered_edition == 1) {
                            TesteOld.getInstance().getTeste().get(i - 1)
                                    .getQuestions().get(j - 1).setAnswered(true);
                        } else {
                            TesteOld.getInstance().getTeste().get(i - 1)
                                    .getQuestions().get(j - 1).setAnswered(false);
                        }

                        if (correctAnswer == 1) {
                            TesteOld.getInstance().getTeste().get(i - 1)
                                    .getQuestions().get(j - 1).setCorrect(true);
                        } else {
                            TesteOld.getInstance().getTeste().get(i - 1)
                                    .getQuestions().get(j - 1).setCorrect(false);
                        }

                        if (favorite_edition == 0) {
                            TesteOld.getInstance().getTeste().get(i - 1)
                                    .getQuestions().get(j - 1).setFavorite(false);
                        } else {
                            TesteOld.getInstance().getTeste().get(i - 1)
                                    .getQuestions().get(j - 1).setFavorite(true);
                        }

                        questionIndex++;
                    }
                }

                // Same restore for the newer set, from info, with question keys continuing at
                // 3439.
                questionIndex = NUMBER_OF_OLD_QUESTIONS;

                for (int i = 1; i <= MAX_LEVEL; ++i) {

                    int score = info.getInt(String.valueOf(i), 35);
                    Teste.getInstance().getTeste().get(i - 1).setScore(score);

                    if (score > 35) {

                        Teste.getInstance().addToScorTotal(score);

                    }

                    for (int j = 1; j <= MAX_QUESTIONS; ++j) {

                        int correctAnswer = results.getInt(String.valueOf(questionIndex), 1);
                        int favorite_edition = favorite.getInt(String.valueOf(questionIndex), 0);
                        int answered_edition = answered.getInt(String.valueOf(questionIndex), 0);

                        if (answered_edition == 1) {
                            Teste.getInstance().getTeste().get(i - 1)
                                    .getQuestions().get(j - 1).setAnswered(true);
                        } else {
                            Teste.getInstance().getTeste().get(i - 1)
                                    .getQuestions().get(j - 1).setAnswered(false);
                        }

                        if (correctAnswer == 1) {
                            Teste.getInstance().getTeste().get(i - 1)
                                    .getQuestions().get(j - 1).setCorrect(true);
                        } else {
                            Teste.getInstance().getTeste().get(i - 1)
                                    .getQuestions().get(j - 1).setCorrect(false);
                        }

                        if (favorite_edition == 0) {
                            Teste.getInstance().getTeste().get(i - 1)
                                    .getQuestions().get(j - 1).setFavorite(false);
                        } else {
                            Teste.getInstance().getTeste().get(i - 1)
                                    .getQuestions().get(j - 1).setFavorite(true);
                        }

                        questionIndex++;

                    }

                    // The lock threshold here is the stored level alone. For example, a stored 5
                    // opens levels 1–5 and locks 6–20.
                    if (mCurrentLevel < i) {
                        Teste.getInstance ().getTeste().get(i-1).setLocked(true);
                    } else if (mCurrentLevel >= i) {
                        Teste.getInstance ().getTeste().get(i-1).setLocked(false);
                    }
                }

            }

            // Both level and currentLevel carry the stored level, or 1 after a reset. The
            // firstTime extra is true here and false on the short path.
            Intent intent = new Intent(MainActivity.this,LevelsActivity2017.class);
            intent.putExtra("level", mCurrentLevel);
            intent.putExtra("firstTime", true);
            intent.putExtra("currentLevel", mCurrentLevel);
            startActivity(intent);

        }

    }


}
