/*
 * Loads quiz tests from a raw text resource and registers them in a shared test set. run reads the
 * file one semicolon-separated line at a time and groups consecutive lines that share a leading
 * test number into one Test. It hands each line to insertQuestion, which picks a question class by
 * the second token and reads that type's fixed fields. A test joins the set only if every line in
 * it was accepted, and its questions then get consecutive universal ids that carry on across
 * tests.
 */
package com.lanrinia.android.talantulinnegot;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ThreadReadTestsFromFile implements Runnable
    {
    /**
     * Set to false as soon as insertQuestion rejects one line of the current test; a test left
     * false is never added and takes no ids.
     */
    Boolean inserted = null;
    InputStream fIn = null;
    BufferedReader input = null;
    /**
     * One-line lookahead shared by both loops: when a test's inner loop ends, this already holds
     * the first line of the next test, so the outer loop parses it without reading again.
     */
    String line = null;
    Test currentTest = null;
    int testNumber = 0;
    int questionNumber = 0;

    int rawResourceFile;
    int level;
    AppCompatActivity activity;
    int maxLevels;
    int maxQuestions;
    boolean old;

    /**
     * file is a raw resource id; levels bounds how many tests are read, counting from test number
     * 1; questions is how many questions per test receive universal ids.
     */
    public ThreadReadTestsFromFile(int file, AppCompatActivity activity, int levels, int questions, boolean old)
        {
        this.activity = activity;
        maxLevels = levels;
        maxQuestions = questions;
        rawResourceFile = file;
        this.old = old;
        }

    // The set that the tests are added to; ThreadReadOldTestsFromFile picks TesteOld.
    Teste getTesteInstance()
        {
        return Teste.getInstance();
        }

    public void run()
        {
        fIn = activity.getResources().openRawResource(rawResourceFile);
        input = new BufferedReader(new InputStreamReader(fIn));
        try
            {
            if (input != null)
                {
                // Old questions take ids from 1 and new ones continue after the old count. If
                // NUMBER_OF_OLD_QUESTIONS were 100 and maxQuestions 10, the first new test would
                // get 101 to 110 and the second 111 to 120.
                int nextUniversalId = MainActivity.NUMBER_OF_OLD_QUESTIONS + 1;
                if (old)
                    nextUniversalId = 1;

                line = input.readLine();

                // Lines must be sorted by test number starting at 1: pass i takes only lines whose
                // first token equals i, and the loop stops early when the file runs out.
                for (int i = 1; i <= maxLevels && line != null; i++)
                    {
                    questionNumber = 1;
                    // The first token, the test number, is consumed here, so insertQuestion
                    // receives the tokenizer positioned at the question type.
                    StringTokenizer st = new StringTokenizer(line, ";");
                    int test = Integer.parseInt(st.nextToken());
                    currentTest = new Test(test);
                    inserted = true;
                    // Each pass consumes one line, then reads and parses the next line's test
                    // number so the loop ends on the first line of another test.
                    while (test == i && line != null)
                        {
                        // A rejected line does not stop the loop; the rest of the test is still
                        // read so the next test starts at the right line.
                        if (!insertQuestion(currentTest, st))
                            inserted = false;
                        questionNumber++;
                        if (!old)
                            {
                            Log.d("testNumber", "" + test);
                            Log.d("questionNumber", "" + questionNumber);
                            }
                        if (old)
                            {
                            Log.d("testNumber_old", "" + test);
                            Log.d("questionNumber_old", "" + questionNumber);
                            }
                        line = input.readLine();

                        if (line != null)
                            {
                            st = new StringTokenizer(line, ";");
                            test = Integer.parseInt(st.nextToken());
                            }
                        }
                    if (inserted)
                        {
                        if (i == 6)
                            Log.d("", "");
                        getTesteInstance().addTest(currentTest);
                        for (int j = 0; j < maxQuestions; j++)
                            {
                            // The ids go to the test just added. get(j) needs at least
                            // maxQuestions questions in that test, or it throws.
                            currentTest.getQuestions().get(j).setUniversalId(nextUniversalId);
                            nextUniversalId++;
                            }
                        }
                    }

                input.close();
                }
            else
                throw new FailedToReadFileException("I have failed to read the file with the questions");
            inserted = true;
            }
        catch (FailedToReadFileException e)
            {
            e.printStackTrace();
            } catch (IOException e)
            {
            e.printStackTrace();
            }
        }

    /**
     * Reads one question from a tokenizer whose test number is already consumed, so the next token
     * is the type. It returns the result of adding the question to the test, or false for an
     * unknown type. Too few tokens throw NoSuchElementException and a non-numeric number throws
     * NumberFormatException; run catches neither. StringTokenizer skips empty fields, so an empty
     * field between two semicolons shifts every later field left.
     */
    public boolean insertQuestion(Test currentTest, StringTokenizer st)
        {
        String questionType = st.nextToken();
        switch (questionType)
            {
            case "open":
                // size() + 1 is the 1-based position the question is about to take.
                Log.d("TEST_N, Q_N, type:", currentTest.getTestNumber() + " - " + (currentTest.getQuestions().size() + 1) + " - open");
                int questionNumber_ = Integer.parseInt(st.nextToken());
                String text_ = st.nextToken();
                String media_ = st.nextToken();
                // The answer count says how many answer tokens come before the reference: for
                // 2;a;b;ref the answers are a and b and the reference is ref.
                int nrOfAnswers = Integer.parseInt(st.nextToken());
                ArrayList<String> answers = new ArrayList<String>();
                for (int i = 0; i < nrOfAnswers; i++)
                    answers.add(st.nextToken());
                String reference = st.nextToken();
                Question openAnswerQuestion_ = new OpenAnswer(questionType, questionNumber_, text_, media_, answers, reference);
                return currentTest.questions.add(openAnswerQuestion_);
            case "multiple":
                Log.d("TEST_N, Q_N, type:", currentTest.getTestNumber() + " - " + (currentTest.getQuestions().size() + 1) + " - multiple");
                // Question number followed by nine string fields, passed in file order.
                Question multipleChoiceQuestion_ = new MultipleChoice(questionType, Integer.parseInt(st.nextToken()), st.nextToken() ,
                        st.nextToken(), st.nextToken(), st.nextToken(),
                        st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken());
                return currentTest.questions.add(multipleChoiceQuestion_);
            case "boolean":
                Log.d("TEST_N, Q_N, type:", currentTest.getTestNumber() + " - " + (currentTest.getQuestions().size() + 1) + " - boolean");
                Question trueFalseQuestion = new TrueFalse(questionType, Integer.parseInt(st.nextToken()), st.nextToken(), st.nextToken(),
                        st.nextToken(), st.nextToken());
                return currentTest.questions.add(trueFalseQuestion);
            case "association":
                Log.d("TEST_N, Q_N, type:", currentTest.getTestNumber() + " - " + (currentTest.getQuestions().size() + 1) + " - assoc");
                // Question number and text, then five questions, five answers and five references
                // in that order: 17 tokens after the type.
                Association assocQuestion = new Association(questionType, Integer.parseInt(st.nextToken()), st.nextToken(), "");
                assocQuestion.getQuestions().add(st.nextToken());
                assocQuestion.getQuestions().add(st.nextToken());
                assocQuestion.getQuestions().add(st.nextToken());
                assocQuestion.getQuestions().add(st.nextToken());
                assocQuestion.getQuestions().add(st.nextToken());
                assocQuestion.getAnswers().add(st.nextToken());
                assocQuestion.getAnswers().add(st.nextToken());
                assocQuestion.getAnswers().add(st.nextToken());
                assocQuestion.getAnswers().add(st.nextToken());
                assocQuestion.getAnswers().add(st.nextToken());
                assocQuestion.getReferences().add(st.nextToken());
                assocQuestion.getReferences().add(st.nextToken());
                assocQuestion.getReferences().add(st.nextToken());
                assocQuestion.getReferences().add(st.nextToken());
                assocQuestion.getReferences().add(st.nextToken());
                assocQuestion.setBookToSuper();
                return currentTest.questions.add(assocQuestion);
            case "single":
                Log.d("TEST_N, Q_N, type:", currentTest.getTestNumber() + " - " + (currentTest.getQuestions().size() + 1) + " - single");
                Question singleChoice = new SingleChoice(questionType, Integer.parseInt(st.nextToken()), st.nextToken(), st.nextToken(),
                        st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken());
                return currentTest.questions.add(singleChoice);
            default:
                return false;
            }
        }
}
