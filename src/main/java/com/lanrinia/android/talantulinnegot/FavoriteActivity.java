/*
 * Shows one question at a time from a Test passed in the launching Intent, as a practice list:
 * answers go to RightAnswerDialog, and a heart button marks or unmarks the question as a favorite.
 * onCreate reads the test and a 1-based position id, then picks a layout by the question's type
 * string: single, multiple, boolean, open or association. Skip and previous start a fresh instance
 * of the same class with the updated test and a neighbouring id, wrapping around at both ends. In
 * the favourites list, a question whose heart was cleared is removed from the test as the user
 * leaves it, so the list shrinks while they move through it. Favorite changes are written through
 * the "favorite" SharedPreferences editor and copied onto the matching question in the shared
 * teste list, which must already be loaded or the app is relaunched.
 */
package com.lanrinia.android.talantulinnegot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Each instance shows exactly one question, and moving on means starting another instance. All
 * state lives in fields that are shared by the anonymous listeners created in onCreate, so those
 * listeners read the fields as they are at click time, not as they were when the listeners were
 * built.
 */
public class FavoriteActivity extends AppCompatActivity implements Serializable {

    FileOutputStream writeResults = null;
    FileOutputStream writeFavorite = null;

    /**
     * The process-wide list of loaded tests, taken from the Teste singleton. The favorite helpers
     * search it by universal id. An empty list is taken as a sign that the loaded data is gone,
     * and both onCreate and onResume then relaunch the app.
     */
    ArrayList<Test> teste;
    SharedPreferences.Editor editorResults;
    /**
     * Editor over the "favorite" preferences file. Keys are the decimal string of a running
     * question index, and values are 1 for a favorite and 0 for a question that is not one.
     */
    SharedPreferences.Editor editorFavorite;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The test being browsed, received as a Serializable extra. Skip and previous may remove its
     * current question and then hand the whole test to the next instance, so its question list
     * carries the running state of the favourites list from screen to screen.
     */
    Test testActual;
    SingleChoice singlechoice;

    TextView intrebare;
    TextView punctaj;
    ProgressBar score;
    int punctajTestActual;

    /**
     * When true, the association submit sends the fields without its distinct-letter check, and
     * the open submit treats an empty answer like any other without asking first. Both start false
     * in this class.
     */
    boolean finishedTimeAssociation = false;
    boolean finishedTimeOpen = false;

    Button submit;
    Button ref;
    Button previous;
    RadioButton optionA;
    RadioButton optionB;
    RadioButton optionC;
    TextView levelBoxBottom;
    TextView countdown;

    TextView info;

    Button skip;
    int dpValue;
    float fraction;
    int margin;

    TextView question_indication;
    RelativeLayout.LayoutParams params;

    boolean found;

    Typeface quicksandMedium;
    Typeface quicksandRegular;
    Typeface zillaslab;
    Button exit;

    String fileResults = "results.txt";
    String fileFav = "favorite.txt";

    String resultsString, favoriteString;

    /**
     * 1-based position of the shown question in testActual's question list, so every list access
     * uses id - 1. The toolbar shows it as "id / size". Skip may lower it by one just before it
     * builds the next Intent.
     */
    int id;
    /**
     * Passed on to RightAnswerDialog and to MainActivity unchanged. Every move inside this screen
     * sends 0 as the next level, whatever value arrived here.
     */
    int level;

    /**
     * Toggle state of the three multiple-choice options. Each click flips one flag together with
     * the option's checked state and background, so a flag and its button's isChecked stay in
     * step.
     */
    boolean pressedA = false;
    boolean pressedB = false;
    boolean pressedC = false;
    Button addFavorite;

    /**
     * Universal id of the shown question, captured in onCreate before the type switch.
     * addQuestionToFavorite reads this field in its guard instead of taking the id from its
     * argument.
     */
    int universalIdOfThisQuestion;

    /**
     * With questions still in the list, back asks for confirmation through AbandoneazaTestDialog
     * instead of closing. With an empty list, which is the no-favorites screen, back simply
     * finishes the activity.
     */
    @Override
    public void onBackPressed(){
        if (testActual.getQuestions().size() > 0) {
            AbandoneazaTestDialog();
        }
        else    finish();
    }

    /**
     * True for the favourites list, whose skip and previous drop a question that is no longer a
     * favourite. The review, RevizionareGreseliActivity, keeps its questions.
     */
    boolean isFavoritesList() {
        return true;
    }

    /**
     * Holds the last reference toast shown for an association row. The next tap on a row cancels
     * it before showing its own toast, so references do not queue up one after another.
     */
    Toast toastToCancel = null;

    /**
     * Builds the whole screen for one question. It checks the shared tests, reads the extras, then
     * either shows the empty-list layout or inflates the layout for the current question's type
     * and attaches every listener. Everything after that runs inside those listeners, and each one
     * reads the shared fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the empty check below. The same list is read later by onResume and by
        // both favorite helpers.
        teste = Teste.getInstance().getTeste();

        // the loaded tests are gone (e.g. the process was restarted), so relaunch the app
        if(teste.isEmpty()){
            // Builds a fresh launch of the app's main entry in a cleared task, then System.exit
            // ends this process so none of the old state survives. When this branch runs, the code
            // after System.exit never executes.
            final Intent intent = getPackageManager().getLaunchIntentForPackage( getPackageName() );
            final Intent mainIntent = Intent.makeMainActivity(intent.getComponent());
            mainIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
            startActivity(mainIntent);
            System.exit(0);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        SharedPreferences prefsResults = getSharedPreferences("results", MODE_PRIVATE);
        SharedPreferences prefsFavorite = getSharedPreferences("favorite", MODE_PRIVATE);

        editorResults = prefsResults.edit();
        // Both editors are created once and reused for the life of the activity. Only the favorite
        // editor is written to in this class, through apply() in the two helpers at the end.
        editorFavorite = prefsFavorite.edit();

        // Fonts are loaded from assets on every onCreate. If an asset file cannot be read,
        // createFromAsset throws a RuntimeException and the screen is not built.
        quicksandMedium = Typeface.createFromAsset(this.getAssets(), "fonts/Quicksand-Medium.ttf");
        quicksandRegular = Typeface.createFromAsset(this.getAssets(), "fonts/quicksand_regular.ttf");
        zillaslab = Typeface.createFromAsset(this.getAssets(), "fonts/zillaslab.ttf");

        // Required extras are testFavorite, id, level, favoriteString and resultsString. id and
        // level are unboxed from Integer, so if either is missing this throws
        // NullPointerException.
        // The review, RevizionareGreseliActivity, passes its test as testRevizionare.
        testActual = (Test) getIntent().getSerializableExtra(getIntent().hasExtra("testFavorite") ? "testFavorite" : "testRevizionare");

        id = (int) getIntent().getSerializableExtra("id");
        level = (int) getIntent().getSerializableExtra("level");
        // Both strings are only carried along: every navigation Intent and the abandon dialog pass
        // them on unchanged.
        favoriteString = (String) getIntent().getSerializableExtra("favoriteString");
        resultsString = (String) getIntent().getSerializableExtra("resultsString");


        // An empty list shows a message and a menu button instead of any question. Skip or
        // previous end up here after the last remaining favorite has been dropped, because the
        // next instance then receives a test with no questions.
        if(testActual.getQuestions().size() <= 0) {
            setContentView(R.layout.no_favorite_questions);

            TextView textMessage = (TextView) findViewById(R.id.text);
            textMessage.setTypeface(quicksandMedium);

            final Button meniu = (Button) findViewById(R.id.meniu);
            meniu.setTypeface(quicksandRegular);
            // Press feedback: ACTION_DOWN shrinks the button to 95% at once, and ACTION_UP
            // restores full size over 200 ms. Returning false leaves the event unconsumed, so the
            // click listener below still fires.
            meniu.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        {
                            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(meniu, "scaleX", 0.95f);
                            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(meniu, "scaleY", 0.95f);
                            scaleDownX.setDuration(0);
                            scaleDownY.setDuration(0);

                            AnimatorSet scaleDown = new AnimatorSet();
                            scaleDown.play(scaleDownX).with(scaleDownY);

                            scaleDown.start();
                            break;
                        }

                        case MotionEvent.ACTION_UP:
                        {
                            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(meniu, "scaleX", 1f);
                            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(meniu, "scaleY", 1f);
                            scaleDownX.setDuration(200);
                            scaleDownY.setDuration(200);

                            AnimatorSet scaleDown = new AnimatorSet();
                            scaleDown.play(scaleDownX).with(scaleDownY);

                            scaleDown.start();
                            break;
                        }
                    }

                    return false;
                }
            });

            // Returns to MainActivity with the incoming id and level as extras. This activity is
            // not finished here, so it stays on the back stack.
            meniu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(FavoriteActivity.this, MainActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("level", level);
                    startActivity(intent);
                }
            });


        }

        else {

            // Runs before the range check on the next line, so id must already lie in 1..size. An
            // id of 0, or one larger than the size, throws IndexOutOfBoundsException at this
            // point.
            universalIdOfThisQuestion = testActual.getQuestions().get(id - 1).getUniversalId();


            if(id <= testActual.getQuestions().size()) {


                // The type string chooses both the layout and the cast in each case. A string
                // other than the five handled here sets no content view and attaches no listeners.
                switch (testActual.getQuestions().get(id - 1).getType()) {
                    case "single":
                    {
                        // The cast relies on the type string matching the runtime class of the
                        // question. If they disagree, the cast throws ClassCastException.
                        final SingleChoice singlechoiceActual = (SingleChoice) testActual.questions.get(id - 1);
                        setContentView(R.layout.single_choice_favorite);

                        levelBoxBottom = (TextView) findViewById(R.id.level_box);
                        levelBoxBottom.setTypeface(quicksandRegular);

                        exit = (Button) findViewById(R.id.exit);
                        exit.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                AbandoneazaTestDialog();
                            }
                        });

                        TextView levelToolbar = (TextView) findViewById(R.id.toolbar_level);
                        // Shows the position as, for example, "2 / 5" for the second of five
                        // questions. The size already reflects any removal made by the instance
                        // that launched this one.
                        levelToolbar.setText(id + " / " + testActual.getQuestions().size());
                        levelToolbar.setTypeface(quicksandRegular);

                        score = (ProgressBar) findViewById(R.id.score);
                        // Progress is reset to 0 for this type. Of the five question types, only
                        // the association case fills the bar from the test's score.
                        score.setProgress(0);

                        question_indication = (TextView) findViewById(R.id.question_indication);
                        question_indication.setTypeface(quicksandRegular);

                        intrebare = (TextView) findViewById(R.id.intrebare);
                        intrebare.setText(singlechoiceActual.getQuestion());
                        intrebare.setTypeface(quicksandMedium);



                        ref = (Button) findViewById(R.id.ref);
                        ref.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Shows the question's reference text near the top of the screen,
                                // 180 px below the edge. A new tap shows a new toast without
                                // cancelling the previous one.
                                Toast toast = Toast.makeText(getApplicationContext(), singlechoiceActual.getReference(), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,180);
                                toast.show();
                            }
                        });

                        // Each option handler stores that option's text as the answer and opens
                        // RightAnswerDialog with the same test, level and id. The dialog receives
                        // the whole test plus the position, rather than the single question.
                        final View.OnClickListener answerFunctionOptionA = new View.OnClickListener() {
                            public void onClick(View v) {
                                singlechoiceActual.setAnswer((String) optionA.getText());
                                final RightAnswerDialog rightAnswerDialog = new RightAnswerDialog(FavoriteActivity.this, testActual, level, id);
                                rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                rightAnswerDialog.show();
                            }
                        };

                        final View.OnClickListener answerFunctionOptionB = new View.OnClickListener() {
                            public void onClick(View v) {
                                singlechoiceActual.setAnswer((String) optionB.getText());
                                final RightAnswerDialog rightAnswerDialog = new RightAnswerDialog(FavoriteActivity.this, testActual, level, id);
                                rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                rightAnswerDialog.show();
                            }
                        };

                        final View.OnClickListener answerFunctionOptionC = new View.OnClickListener() {
                            public void onClick(View v) {
                                singlechoiceActual.setAnswer((String) optionC.getText());
                                final RightAnswerDialog rightAnswerDialog = new RightAnswerDialog(FavoriteActivity.this, testActual, level, id);
                                rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                rightAnswerDialog.show();
                            }
                        };

                        // The option list is fetched once per screen. Entries 0, 1 and 2 fill A, B
                        // and C, so the list must hold at least three items or get throws an
                        // exception.
                        ArrayList<String> singlechoiceActualOptions = singlechoiceActual.getRandomOptionsABC();

                        optionA = (RadioButton) findViewById(R.id.a);
                        optionA.setText(singlechoiceActualOptions.get(0));
                        optionA.setOnClickListener(answerFunctionOptionA);
                        optionA.setTypeface(quicksandMedium);


                        optionB = (RadioButton) findViewById(R.id.b);
                        optionB.setText(singlechoiceActualOptions.get(1));
                        optionB.setOnClickListener(answerFunctionOptionB);
                        optionB.setTypeface(quicksandMedium);


                        optionC = (RadioButton) findViewById(R.id.c);
                        optionC.setText(singlechoiceActualOptions.get(2));
                        optionC.setOnClickListener(answerFunctionOptionC);
                        optionC.setTypeface(quicksandMedium);


                        skip = (Button) findViewById(R.id.skip);
                        // Moves forward. A question whose heart was cleared is removed first and
                        // id steps back one, so id + 1 then names the question that followed it.
                        // Example with 3 questions at id 2, unmarked: the list drops to 2
                        // questions, id becomes 1, and the next screen gets id 2, which is the old
                        // third question.
                        skip.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // getClass returns the running class, so a subclass instance
                                // relaunches itself rather than FavoriteActivity.
                                final Intent intent = new Intent(FavoriteActivity.this, FavoriteActivity.this.getClass());


                                if(isFavoritesList() && !testActual.getQuestions().get(id - 1).isFavorite()) {
                                    testActual.getQuestions().remove(id - 1);
                                    id--;
                                }


                                // At the last position the list wraps to 1. Example: 3 questions
                                // at id 3, the last one unmarked: after removal the size is 2 and
                                // id is 2, so the next screen starts at 1. If the only question is
                                // removed, the size is 0, so the else branch sends id 1 to a
                                // screen that shows the empty-list layout.
                                if(id == testActual.getQuestions().size() && testActual.getQuestions().size() > 0) {
                                    // The test always travels under "testFavorite", even when this
                                    // screen was opened with "testRevizionare". onCreate accepts
                                    // either key.
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", 1);
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }

                                else {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", id + 1);
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }
                            }
                        });

                        previous = (Button) findViewById(R.id.previous);
                        previous.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                final Intent intent = new Intent(FavoriteActivity.this, FavoriteActivity.this.getClass());


                                // An unmarked question leaves the list, as on skip. id stays, so
                                // id - 1 still names the question before the dropped one.
                                if(isFavoritesList() && !testActual.getQuestions().get(id - 1).isFavorite()) {
                                    testActual.getQuestions().remove(id - 1);
                                }

                                // Steps back from the first question to the last. With four
                                // favorites, id 1 leads to id 4; if question 1 was just dropped,
                                // id is still 1 and the wrap goes to the new last question.
                                if(id <= 1 && testActual.getQuestions().size() > 0) {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", testActual.getQuestions().size());
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }

                                else {
                                    // Otherwise steps one back: id 3 leads to id 2. After a
                                    // removal at id 3 of 4 questions, the list holds 3, and id - 1
                                    // = 2 is still the question that came before the dropped one.
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", id - 1);
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }
                            }
                        });


                        // The heart image follows the question's own favorite flag at the moment
                        // the screen opens.
                        addFavorite = (Button) findViewById(R.id.add_favorite);


                        if(singlechoiceActual.isFavorite()) {
                            addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                        }
                        else {
                            addFavorite.setBackgroundResource(R.mipmap.heart);
                        }

                        // Toggles the favorite. It flips the flag on the question in testActual
                        // first, and then the helper writes the preference and copies
                        // question.isFavorite() onto the same question in teste. The helper reads
                        // the new value, so this order matters.
                        addFavorite.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {


                                if (!singlechoiceActual.isFavorite()) {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                    singlechoiceActual.setFavorite(true);

                                    // Marking only records the change. A question unmarked and
                                    // then marked again before leaving keeps its place in the
                                    // list, because removal is decided only when skip or previous
                                    // runs.
                                    addQuestionToFavorite(singlechoiceActual);

                                } else {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.heart);
                                    singlechoiceActual.setFavorite(false);

                                    removeQuestionToFavorite(singlechoiceActual);



                                }
                            }
                        });




                        // Pop animation: ACTION_DOWN jumps to 150% instantly, and ACTION_UP eases
                        // back to 100% over 1000 ms. Returning false lets the click listener run
                        // as well.
                        addFavorite.setOnTouchListener(new View.OnTouchListener(){
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN: {
                                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1.5f);
                                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1.5f);
                                        scaleDownX.setDuration(0);
                                        scaleDownY.setDuration(0);

                                        AnimatorSet scaleDown = new AnimatorSet();
                                        scaleDown.play(scaleDownX).with(scaleDownY);

                                        scaleDown.start();
                                        break;
                                    }

                                    case MotionEvent.ACTION_UP: {
                                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                        scaleDownX.setDuration(1000);
                                        scaleDownY.setDuration(1000);

                                        AnimatorSet scaleDown = new AnimatorSet();
                                        scaleDown.play(scaleDownX).with(scaleDownY);

                                        scaleDown.start();
                                        break;
                                    }
                                }

                                return false;
                            }
                        });

                        break;
                    }
                    case "multiple":
                    {
                        // Same type-to-class contract as the single-choice case: the cast fails if
                        // the type string and the class disagree.
                        final MultipleChoice multipleChoiceActual = (MultipleChoice) testActual.questions.get(id - 1);
                        setContentView(R.layout.multiple_choice_favorite);

                        levelBoxBottom = (TextView) findViewById(R.id.level_box);
                        levelBoxBottom.setTypeface(quicksandRegular);

                        submit = (Button) findViewById(R.id.submit);

                        exit = (Button) findViewById(R.id.exit);
                        exit.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                            AbandoneazaTestDialog();
                            }
                        });

                        ref = (Button) findViewById(R.id.ref);
                        ref.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Toast toast = Toast.makeText(getApplicationContext(), multipleChoiceActual.getReference(), Toast.LENGTH_SHORT);
                                // This reference toast sits near the bottom, 330 px up, unlike the
                                // one in the single-choice layout.
                                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,330);
                                toast.show();
                            }
                        });

                        TextView levelToolbar = (TextView) findViewById(R.id.toolbar_level);
                        levelToolbar.setText(id + " / " + testActual.getQuestions().size());
                        levelToolbar.setTypeface(quicksandRegular);

                        score = (ProgressBar) findViewById(R.id.score);
                        score.setProgress(0);

                        question_indication = (TextView) findViewById(R.id.question_indication);
                        question_indication.setTypeface(quicksandRegular);

                        intrebare = (TextView) findViewById(R.id.intrebare);
                        intrebare.setText(multipleChoiceActual.getQuestion());
                        intrebare.setTypeface(quicksandMedium);

                        // Each entry is a one-key map from option text to a Boolean. Only the key
                        // is shown, taken as the first element of its key set; entries 0 to 2 must
                        // exist.
                        final ArrayList<HashMap<String, Boolean>> multipleChoiceActualOptions = multipleChoiceActual.getRandomOptions();

                        optionA = (RadioButton) findViewById(R.id.a);
                        optionA.setText(multipleChoiceActualOptions.get(0).keySet().iterator().next());
                        optionA.setTypeface(quicksandMedium);


                        optionB = (RadioButton) findViewById(R.id.b);
                        optionB.setText(multipleChoiceActualOptions.get(1).keySet().iterator().next());
                        optionB.setTypeface(quicksandMedium);


                        optionC = (RadioButton) findViewById(R.id.c);
                        optionC.setText(multipleChoiceActualOptions.get(2).keySet().iterator().next());
                        optionC.setTypeface(quicksandMedium);


                        // A RadioButton does not uncheck itself on a second tap, so this handler
                        // flips pressedA and sets the checked state, background and padding to
                        // match. Padding is read before the background change and applied again
                        // afterwards, since setBackgroundResource can replace a view's padding
                        // with the drawable's. All four sides take the top padding value.
                        optionA.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                int padding = optionA.getPaddingTop();
                                if(!pressedA) {
                                    optionA.setBackgroundResource(R.drawable.option_focused);
                                    optionA.setPadding(padding, padding, padding, padding);
                                    optionA.setChecked(true);
                                    pressedA = true;
                                }
                                else {
                                    optionA.setChecked(false);
                                    optionA.setBackgroundResource(R.drawable.option_radiobutton);
                                    optionA.setPadding(padding, padding, padding, padding);
                                    pressedA = false;
                                }
                            }
                        });

                        // Same toggle as option A, driven by its own pressedB flag.
                        optionB.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                int padding = optionB.getPaddingTop();
                                if(!pressedB) {
                                    optionB.setBackgroundResource(R.drawable.option_focused);
                                    optionB.setPadding(padding, padding, padding, padding);
                                    optionB.setChecked(true);
                                    pressedB = true;
                                }
                                else {
                                    optionB.setChecked(false);
                                    optionB.setBackgroundResource(R.drawable.option_radiobutton);
                                    optionB.setPadding(padding, padding, padding, padding);
                                    pressedB = false;
                                }
                            }
                        });

                        // Same toggle as option A, driven by pressedC.
                        optionC.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                int padding = optionC.getPaddingTop();
                                if(!pressedC) {
                                    optionC.setBackgroundResource(R.drawable.option_focused);
                                    optionC.setPadding(padding, padding, padding, padding);
                                    optionC.setChecked(true);
                                    pressedC = true;
                                }
                                else {
                                    optionC.setChecked(false);
                                    optionC.setBackgroundResource(R.drawable.option_radiobutton);
                                    optionC.setPadding(padding, padding, padding, padding);
                                    pressedC = false;
                                }
                            }
                        });


                        skip = (Button) findViewById(R.id.skip);
                        // Same forward move and removal rule as the single-choice skip. The option
                        // selections on this screen are not passed on to the next one.
                        skip.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                final Intent intent = new Intent(FavoriteActivity.this, FavoriteActivity.this.getClass());


                                if(isFavoritesList() && !testActual.getQuestions().get(id - 1).isFavorite()) {
                                    testActual.getQuestions().remove(id - 1);
                                    id--;
                                }


                                if(id == testActual.getQuestions().size() && testActual.getQuestions().size() > 0) {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", 1);
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }

                                else {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", id + 1);
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }
                            }
                        });

                        previous = (Button) findViewById(R.id.previous);
                        // Same backward move as the single-choice previous, including the removal
                        // of an unmarked question and the wrap from id 1 to the last question.
                        previous.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                final Intent intent = new Intent(FavoriteActivity.this, FavoriteActivity.this.getClass());


                                if(isFavoritesList() && !testActual.getQuestions().get(id - 1).isFavorite()) {
                                    testActual.getQuestions().remove(id - 1);
                                }

                                if(id <= 1 && testActual.getQuestions().size() > 0) {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", testActual.getQuestions().size());
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }

                                else {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", id - 1);
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }
                            }
                        });


                        // Adds the text of each checked option to the question's answer list, in
                        // A, B, C order, then opens the dialog. The list is added to, not
                        // replaced: checking A and C adds two entries. With nothing checked, the
                        // list is left as it was and the dialog still opens.
                        submit.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                if(optionA.isChecked()) {
                                    multipleChoiceActual.getAnswers().add(optionA.getText().toString());
                                    // Only the background is reset here. The checked state and the
                                    // pressed flags stay as they were.
                                    optionA.setBackgroundResource(R.drawable.option_radiobutton);
                                }
                                if(optionB.isChecked()) {
                                    multipleChoiceActual.getAnswers().add(optionB.getText().toString());
                                    optionB.setBackgroundResource(R.drawable.option_radiobutton);
                                }
                                if(optionC.isChecked()) {
                                    multipleChoiceActual.getAnswers().add(optionC.getText().toString());
                                    optionC.setBackgroundResource(R.drawable.option_radiobutton);
                                }


                                final RightAnswerDialog multipleChoiceDialog = new RightAnswerDialog(FavoriteActivity.this, testActual, level, id);
                                multipleChoiceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                multipleChoiceDialog.show();

                            }
                        });

                        // The heart setup, toggle and animation follow the single-choice case
                        // exactly, applied to the multiple-choice question.
                        addFavorite = (Button) findViewById(R.id.add_favorite);


                        if(multipleChoiceActual.isFavorite()) {
                            addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                        }
                        else {
                            addFavorite.setBackgroundResource(R.mipmap.heart);
                        }

                        // Flips the flag on the question first, so the helper copies the new value
                        // into teste.
                        addFavorite.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {


                                if (!multipleChoiceActual.isFavorite()) {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                    multipleChoiceActual.setFavorite(true);

                                    addQuestionToFavorite(multipleChoiceActual);

                                } else {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.heart);
                                    multipleChoiceActual.setFavorite(false);

                                    removeQuestionToFavorite(multipleChoiceActual);



                                }
                            }
                        });




                        // Same 150% pop and 1000 ms return as the other hearts. Returning false
                        // keeps the click working.
                        addFavorite.setOnTouchListener(new View.OnTouchListener(){
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN: {
                                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1.5f);
                                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1.5f);
                                        scaleDownX.setDuration(0);
                                        scaleDownY.setDuration(0);

                                        AnimatorSet scaleDown = new AnimatorSet();
                                        scaleDown.play(scaleDownX).with(scaleDownY);

                                        scaleDown.start();
                                        break;
                                    }

                                    case MotionEvent.ACTION_UP: {
                                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                        scaleDownX.setDuration(1000);
                                        scaleDownY.setDuration(1000);

                                        AnimatorSet scaleDown = new AnimatorSet();
                                        scaleDown.play(scaleDownX).with(scaleDownY);

                                        scaleDown.start();
                                        break;
                                    }
                                }

                                return false;
                            }
                        });

                        break;
                    }

                    case "boolean": {
                        // The cast must match the "boolean" type string, like the other cases.
                        final TrueFalse trueFalseActual = (TrueFalse) testActual.getQuestions().get(id - 1);
                        setContentView(R.layout.true_false_favorite);

                        levelBoxBottom = (TextView) findViewById(R.id.level_box);
                        levelBoxBottom.setTypeface(quicksandRegular);


                        exit = (Button) findViewById(R.id.exit);
                        exit.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                AbandoneazaTestDialog();
                            }
                        });

                        TextView levelToolbar = (TextView) findViewById(R.id.toolbar_level);
                        levelToolbar.setText(id + " / " + testActual.getQuestions().size());
                        levelToolbar.setTypeface(quicksandRegular);

                        score = (ProgressBar) findViewById(R.id.score);
                        // Progress starts empty, as in the single-choice and multiple-choice
                        // cases.
                        score.setProgress(0);


                        TextView text = (TextView) findViewById(R.id.text);
                        text.setText(trueFalseActual.getQuestion());
                        text.setTypeface(quicksandMedium);

                        // The A button records "A" as the answer and the F button records "F".
                        // Either one opens the dialog immediately, with no confirmation step.
                        Button A = (Button) findViewById(R.id.A);
                        A.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                trueFalseActual.setAnswer("A");
                                final RightAnswerDialog rightAnswerDialog = new RightAnswerDialog(FavoriteActivity.this, testActual, level, id);
                                rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                rightAnswerDialog.show();
                            }
                        });


                        ref = (Button) findViewById(R.id.ref);
                        ref.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Reference toast placed near the bottom, 330 px up, as in the
                                // multiple-choice case.
                                Toast toast = Toast.makeText(getApplicationContext(), trueFalseActual.getReference(), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,330);
                                toast.show();
                            }
                        });



                        Button F = (Button) findViewById(R.id.F);
                        F.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                trueFalseActual.setAnswer("F");
                                final RightAnswerDialog rightAnswerDialog = new RightAnswerDialog(FavoriteActivity.this, testActual, level, id);
                                rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                rightAnswerDialog.show();
                            }
                        });


                        // Same forward move and removal rule as the other skips.
                        skip = (Button) findViewById(R.id.skip);
                        skip.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                final Intent intent = new Intent(FavoriteActivity.this, FavoriteActivity.this.getClass());


                                if(isFavoritesList() && !testActual.getQuestions().get(id - 1).isFavorite()) {
                                    testActual.getQuestions().remove(id - 1);
                                    id--;
                                }

                                if(id == testActual.getQuestions().size() && testActual.getQuestions().size() > 0) {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", 1);
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }

                                else {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", id + 1);
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }
                            }
                        });

                        previous = (Button) findViewById(R.id.previous);
                        // Same backward move and wrap as the other previous handlers.
                        previous.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                final Intent intent = new Intent(FavoriteActivity.this, FavoriteActivity.this.getClass());


                                if(isFavoritesList() && !testActual.getQuestions().get(id - 1).isFavorite()) {
                                    testActual.getQuestions().remove(id - 1);
                                }

                                if(id <= 1 && testActual.getQuestions().size() > 0) {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", testActual.getQuestions().size());
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }

                                else {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", id - 1);
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }
                            }
                        });

                        addFavorite = (Button) findViewById(R.id.add_favorite);


                        if(trueFalseActual.isFavorite()) {
                            addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                        }
                        else {
                            addFavorite.setBackgroundResource(R.mipmap.heart);
                        }

                        // Same toggle order as the other types: set the flag first, then let the
                        // helper mirror it into teste.
                        addFavorite.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {


                                if (!trueFalseActual.isFavorite()) {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                    trueFalseActual.setFavorite(true);

                                    addQuestionToFavorite(trueFalseActual);

                                } else {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.heart);
                                    trueFalseActual.setFavorite(false);

                                    removeQuestionToFavorite(trueFalseActual);



                                }
                            }
                        });




                        // Same heart pop as the other types.
                        addFavorite.setOnTouchListener(new View.OnTouchListener(){
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN: {
                                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1.5f);
                                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1.5f);
                                        scaleDownX.setDuration(0);
                                        scaleDownY.setDuration(0);

                                        AnimatorSet scaleDown = new AnimatorSet();
                                        scaleDown.play(scaleDownX).with(scaleDownY);

                                        scaleDown.start();
                                        break;
                                    }

                                    case MotionEvent.ACTION_UP: {
                                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                        scaleDownX.setDuration(1000);
                                        scaleDownY.setDuration(1000);

                                        AnimatorSet scaleDown = new AnimatorSet();
                                        scaleDown.play(scaleDownX).with(scaleDownY);

                                        scaleDown.start();
                                        break;
                                    }
                                }

                                return false;
                            }
                        });



                        break;
                    }

                    case "open":
                    {
                        // The cast must match the "open" type string.
                        final OpenAnswer openAnswerActual = (OpenAnswer) testActual.questions.get(id - 1);
                        setContentView(R.layout.open_favorite);

                        levelBoxBottom = (TextView) findViewById(R.id.level_box);
                        levelBoxBottom.setTypeface(quicksandRegular);

                        submit = (Button) findViewById(R.id.submit);


                        // Forces the soft keyboard up when the screen opens, so the answer field
                        // can be typed into at once. Skip, previous and submit each hide it again
                        // before moving on.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                        exit = (Button) findViewById(R.id.exit);
                        exit.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                AbandoneazaTestDialog();
                            }
                        });

                        TextView levelToolbar = (TextView) findViewById(R.id.toolbar_level);
                        levelToolbar.setText(id + " / " + testActual.getQuestions().size());
                        levelToolbar.setTypeface(quicksandRegular);

                        score = (ProgressBar) findViewById(R.id.score);
                        score.setProgress(0);

                        intrebare = (TextView) findViewById(R.id.intrebare);
                        intrebare.setText(openAnswerActual.getQuestion());
                        intrebare.setTypeface(quicksandMedium);


                        final EditText raspuns = (EditText) findViewById(R.id.raspuns);
                        raspuns.setTypeface(quicksandMedium);



                        // The keyboard's Done action is routed to submit, so both paths go through
                        // one check. Returning false also lets the editor run its default Done
                        // handling.
                        raspuns.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView textView, int actionId,
                                                          KeyEvent keyEvent) {

                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    submit.performClick();
                                }
                                return false;
                            }
                        });

                        ref = (Button) findViewById(R.id.ref);
                        ref.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {
                                // LENGTH_LONG here, and the toast is near the top at 200 px, since
                                // open questions tend to have longer references.
                                Toast toast = Toast.makeText(getApplicationContext(), openAnswerActual.getReference(), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP,0,200);
                                toast.show();
                            }
                        });

                        skip = (Button) findViewById(R.id.skip);
                        skip.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // The keyboard is hidden before leaving, since it was forced open
                                // when the screen was entered.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(skip.getWindowToken(), 0);
                                final Intent intent = new Intent(FavoriteActivity.this, FavoriteActivity.this.getClass());


                                // Same removal rule as the other skips: an unmarked question is
                                // dropped and id steps back one.
                                if(isFavoritesList() && !testActual.getQuestions().get(id - 1).isFavorite()) {
                                    testActual.getQuestions().remove(id - 1);
                                    id--;
                                }

                                if(id == testActual.getQuestions().size() && testActual.getQuestions().size() > 0) {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", 1);
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }

                                else {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", id + 1);
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }

                            }
                        });

                        previous = (Button) findViewById(R.id.previous);
                        previous.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                // Hides the keyboard before relaunching, as skip does.
                                imm.hideSoftInputFromWindow(previous.getWindowToken(), 0);
                                final Intent intent = new Intent(FavoriteActivity.this, FavoriteActivity.this.getClass());


                                if(isFavoritesList() && !testActual.getQuestions().get(id - 1).isFavorite()) {
                                    testActual.getQuestions().remove(id - 1);
                                }

                                if(id <= 1 && testActual.getQuestions().size() > 0) {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", testActual.getQuestions().size());
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }

                                else {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", id - 1);
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }

                            }
                        });

                        submit.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                // An empty field asks for confirmation through AlertDialogCreate,
                                // unless finishedTimeOpen is set. Text made only of spaces is not
                                // empty, so it skips the question and goes straight to the dialog.
                                if(raspuns.getText().toString().equals("") && !finishedTimeOpen) {

                                    AlertDialogCreate();
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(raspuns.getWindowToken(), 0);

                                    // The dialog from AlertDialogCreate does not block, so this
                                    // line runs before the user chooses. The DA path therefore
                                    // opens RightAnswerDialog with the answer already set to
                                    // empty.
                                    openAnswerActual.setAnswer("");

                                }

                                else {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(raspuns.getWindowToken(), 0);

                                    // Stored exactly as typed, with no trimming and no change of
                                    // case.
                                    openAnswerActual.setAnswer(raspuns.getText().toString());
                                    final RightAnswerDialog openDialog = new RightAnswerDialog(FavoriteActivity.this, testActual, level, id);
                                    openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    openDialog.show();
                                }


                            }
                        });


                        addFavorite = (Button) findViewById(R.id.add_favorite);


                        if(openAnswerActual.isFavorite()) {
                            addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                        }
                        else {
                            addFavorite.setBackgroundResource(R.mipmap.heart);
                        }

                        addFavorite.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {


                                if (!openAnswerActual.isFavorite()) {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                    openAnswerActual.setFavorite(true);

                                    addQuestionToFavorite(openAnswerActual);

                                } else {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.heart);
                                    openAnswerActual.setFavorite(false);

                                    removeQuestionToFavorite(openAnswerActual);



                                }
                            }
                        });




                        addFavorite.setOnTouchListener(new View.OnTouchListener(){
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN: {
                                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1.5f);
                                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1.5f);
                                        scaleDownX.setDuration(0);
                                        scaleDownY.setDuration(0);

                                        AnimatorSet scaleDown = new AnimatorSet();
                                        scaleDown.play(scaleDownX).with(scaleDownY);

                                        scaleDown.start();
                                        break;
                                    }

                                    case MotionEvent.ACTION_UP: {
                                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                        scaleDownX.setDuration(1000);
                                        scaleDownY.setDuration(1000);

                                        AnimatorSet scaleDown = new AnimatorSet();
                                        scaleDown.play(scaleDownX).with(scaleDownY);

                                        scaleDown.start();
                                        break;
                                    }
                                }

                                return false;
                            }
                        });

                        break;
                    }

                    case "association":
                    {
                        // The cast must match the "association" type string. The layout holds five
                        // question rows and five answer rows.
                        final Association associationActual = (Association) testActual.questions.get(id - 1);

                        setContentView(R.layout.association_favorite);

                        levelBoxBottom = (TextView) findViewById(R.id.level_box);
                        levelBoxBottom.setTypeface(quicksandRegular);

                        submit = (Button) findViewById(R.id.submit);

                        question_indication = (TextView) findViewById(R.id.question_indication);
                        question_indication.setTypeface(quicksandRegular);

                        info = (TextView) findViewById(R.id.info);
                        info.setTypeface(quicksandRegular);

                        // Keeps the soft keyboard hidden, because the answers are letters entered
                        // by tapping the a-e boxes rather than typed.
                        FavoriteActivity.this.getWindow().
                                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                        exit = (Button) findViewById(R.id.exit);
                        exit.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                AbandoneazaTestDialog();
                            }
                        });

                        TextView levelToolbar = (TextView) findViewById(R.id.toolbar_level);
                        levelToolbar.setText(id + " / " + testActual.getQuestions().size());
                        levelToolbar.setTypeface(quicksandRegular);

                        score = (ProgressBar) findViewById(R.id.score);
                        // Unlike the other types, the bar shows the test's current score.
                        score.setProgress(testActual.getScore());

                        // Called before the a-e labels are filled. After it, getRandomAnswers() is
                        // read at indexes 0 to 4, so that list must hold five items, as must
                        // getQuestions() and getReferences().
                        associationActual.getAnswersRandomly();


                        final TextView q1 = (TextView) findViewById(R.id.q1);
                        q1.setText(associationActual.getQuestions().get(0));
                        q1.setTypeface(quicksandRegular);


                        TextView q2 = (TextView) findViewById(R.id.q2);
                        q2.setText(associationActual.getQuestions().get(1));
                        q2.setTypeface(quicksandRegular);


                        TextView q3 = (TextView) findViewById(R.id.q3);
                        q3.setText(associationActual.getQuestions().get(2));
                        q3.setTypeface(quicksandRegular);


                        TextView q4 = (TextView) findViewById(R.id.q4);
                        q4.setText(associationActual.getQuestions().get(3));
                        q4.setTypeface(quicksandRegular);


                        TextView q5 = (TextView) findViewById(R.id.q5);
                        q5.setText(associationActual.getQuestions().get(4));
                        q5.setTypeface(quicksandRegular);


                        final TextView a = (TextView) findViewById(R.id.a);
                        // Each label puts its letter before the answer text, for example "a) "
                        // followed by entry 0. The letter later written into a field refers to
                        // this label.
                        a.setText("a) " + associationActual.getRandomAnswers().get(0));
                        a.setTypeface(quicksandRegular);

                        TextView b = (TextView) findViewById(R.id.b);
                        b.setText("b) " + associationActual.getRandomAnswers().get(1));
                        b.setTypeface(quicksandRegular);


                        TextView c = (TextView) findViewById(R.id.c);
                        c.setText("c) " + associationActual.getRandomAnswers().get(2));
                        c.setTypeface(quicksandRegular);


                        TextView d = (TextView) findViewById(R.id.d);
                        d.setText("d) " + associationActual.getRandomAnswers().get(3));
                        d.setTypeface(quicksandRegular);


                        TextView e = (TextView) findViewById(R.id.e);
                        e.setText("e) " + associationActual.getRandomAnswers().get(4));
                        e.setTypeface(quicksandRegular);



                        final EditText a1 = (EditText) findViewById(R.id.a1);
                        // Fields start empty on every screen. submit reads them as strings, so an
                        // untouched field contributes the empty string.
                        a1.setText("");
                        a1.setTypeface(quicksandMedium);

                        final EditText a2 = (EditText) findViewById(R.id.a2);
                        a2.setText("");
                        a2.setTypeface(quicksandMedium);

                        final EditText a3 = (EditText) findViewById(R.id.a3);
                        a3.setText("");
                        a3.setTypeface(quicksandMedium);

                        final EditText a4 = (EditText) findViewById(R.id.a4);
                        a4.setText("");
                        a4.setTypeface(quicksandMedium);

                        final EditText a5 = (EditText) findViewById(R.id.a5);
                        a5.setText("");
                        a5.setTypeface(quicksandMedium);



                        final RelativeLayout questionBox1 = (RelativeLayout) findViewById(R.id.box_1);
                        final RelativeLayout questionBox2 = (RelativeLayout) findViewById(R.id.box_2);
                        final RelativeLayout questionBox3 = (RelativeLayout) findViewById(R.id.box_3);
                        final RelativeLayout questionBox4 = (RelativeLayout) findViewById(R.id.box_4);
                        final RelativeLayout questionBox5 = (RelativeLayout) findViewById(R.id.box_5);

                        RelativeLayout addA = (RelativeLayout) findViewById(R.id.box_a);
                        RelativeLayout addB = (RelativeLayout) findViewById(R.id.box_b);
                        RelativeLayout addC = (RelativeLayout) findViewById(R.id.box_c);
                        RelativeLayout addD = (RelativeLayout) findViewById(R.id.box_d);
                        RelativeLayout addE = (RelativeLayout) findViewById(R.id.box_e);

                        // Writes the box's letter into whichever of a1 to a5 has focus, checked in
                        // that order. With no field focused, nothing changes. Writing a letter
                        // fires that field's watcher, which moves focus to the next field.
                        addA.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {
                                if(a1.hasFocus()) {
                                    a1.setText("a");
                                }

                                else if(a2.hasFocus()) {
                                    a2.setText("a");
                                }

                                else if(a3.hasFocus()) {
                                    a3.setText("a");
                                }

                                else if(a4.hasFocus()) {
                                    a4.setText("a");
                                }

                                else if(a5.hasFocus()) {
                                    a5.setText("a");
                                }
                            }
                        });

                        // Same as box a, with the letter b.
                        addB.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {
                                if (a1.hasFocus()) {
                                    a1.setText("b");
                                } else if (a2.hasFocus()) {
                                    a2.setText("b");
                                } else if (a3.hasFocus()) {
                                    a3.setText("b");
                                } else if (a4.hasFocus()) {
                                    a4.setText("b");
                                } else if (a5.hasFocus()) {
                                    a5.setText("b");
                                }
                            }
                        });

                        // Same as box a, with the letter c.
                        addC.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {
                                if (a1.hasFocus()) {
                                    a1.setText("c");
                                } else if (a2.hasFocus()) {
                                    a2.setText("c");
                                } else if (a3.hasFocus()) {
                                    a3.setText("c");
                                } else if (a4.hasFocus()) {
                                    a4.setText("c");
                                } else if (a5.hasFocus()) {
                                    a5.setText("c");
                                }

                            }
                        });

                        // Same as box a, with the letter d.
                        addD.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {
                                if (a1.hasFocus()) {
                                    a1.setText("d");
                                } else if (a2.hasFocus()) {
                                    a2.setText("d");
                                } else if (a3.hasFocus()) {
                                    a3.setText("d");
                                } else if (a4.hasFocus()) {
                                    a4.setText("d");
                                } else if (a5.hasFocus()) {
                                    a5.setText("d");
                                }

                            }
                        });

                        // Same as box a, with the letter e.
                        addE.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {
                                if (a1.hasFocus()) {
                                    a1.setText("e");
                                } else if (a2.hasFocus()) {
                                    a2.setText("e");
                                } else if (a3.hasFocus()) {
                                    a3.setText("e");
                                } else if (a4.hasFocus()) {
                                    a4.setText("e");
                                } else if (a5.hasFocus()) {
                                    a5.setText("e");
                                }

                            }
                        });




                        // Tapping a question row shows its reference and focuses its answer field,
                        // so the next letter tapped lands there. Any earlier reference toast is
                        // cancelled first, so fast taps show only the latest one.
                        questionBox1.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {
                                if(toastToCancel != null)   {
                                    toastToCancel.cancel();
                                }
                                toastToCancel =   Toast.makeText(getApplicationContext(), associationActual.getReferences().get(0), Toast.LENGTH_SHORT);
                                toastToCancel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,150);
                                toastToCancel.show();
                                a1.requestFocus();
                            }
                        });

                        // Same as row 1, using reference 1 and field a2.
                        questionBox2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {
                                if(toastToCancel != null)   {
                                    toastToCancel.cancel();
                                }
                                toastToCancel =  Toast.makeText(getApplicationContext(), associationActual.getReferences().get(1), Toast.LENGTH_SHORT);
                                toastToCancel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,150);
                                toastToCancel.show();
                                a2.requestFocus();
                            }
                        });

                        // Same as row 1, using reference 2 and field a3.
                        questionBox3.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view)    {
                                if(toastToCancel != null)   {
                                    toastToCancel.cancel();
                                }
                                toastToCancel =   Toast.makeText(getApplicationContext(), associationActual.getReferences().get(2), Toast.LENGTH_SHORT);
                                toastToCancel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,150);
                                toastToCancel.show();
                                a3.requestFocus();
                            }
                        });

                        // Same as row 1, using reference 3 and field a4.
                        questionBox4.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view)    {
                                if(toastToCancel != null)   {
                                    toastToCancel.cancel();
                                }
                                toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(3), Toast.LENGTH_SHORT);
                                toastToCancel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,150);
                                toastToCancel.show();
                                a4.requestFocus();
                            }
                        });

                        // Same as row 1, using reference 4 and field a5.
                        questionBox5.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view)    {
                                if(toastToCancel != null)   {
                                    toastToCancel.cancel();
                                }
                                toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(4), Toast.LENGTH_SHORT);
                                toastToCancel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,150);
                                toastToCancel.show();
                                a5.requestFocus();
                            }
                        });



                        // Together with the hidden soft-input mode set above, this wrapper lets a
                        // tap move focus and the cursor into the field without opening the
                        // keyboard. The same wrapper is applied to all five fields.
                        a1.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int inType = a1.getInputType(); // backup the input type
                                a1.setInputType(InputType.TYPE_NULL); // disable soft input
                                a1.onTouchEvent(event); // let the view handle the touch itself
                                a1.setInputType(inType); // restore input type

                                return true; // consume the touch event
                            }
                        });

                        a2.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int inType = a2.getInputType(); // backup the input type
                                a2.setInputType(InputType.TYPE_NULL); // disable soft input
                                a2.onTouchEvent(event); // let the view handle the touch itself
                                a2.setInputType(inType); // restore input type

                                return true; // consume the touch event
                            }
                        });

                        a3.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int inType = a3.getInputType(); // backup the input type
                                a3.setInputType(InputType.TYPE_NULL); // disable soft input
                                a3.onTouchEvent(event); // let the view handle the touch itself
                                a3.setInputType(inType); // restore input type

                                return true; // consume the touch event
                            }
                        });

                        a4.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int inType = a4.getInputType(); // backup the input type
                                a4.setInputType(InputType.TYPE_NULL); // disable soft input
                                a4.onTouchEvent(event); // let the view handle the touch itself
                                a4.setInputType(inType); // restore input type

                                return true; // consume the touch event
                            }
                        });

                        a5.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int inType = a5.getInputType(); // backup the input type
                                a5.setInputType(InputType.TYPE_NULL); // disable soft input
                                a5.onTouchEvent(event); // let the view handle the touch itself
                                a5.setInputType(inType); // restore input type

                                return true; // consume the touch event
                            }
                        });


                        // move on to the next answer box once a letter has been entered
                        a1.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Moves on when the length is exactly 1. A box tap replaces the
                                // whole text with one letter, so the field reaches length 1 on
                                // every tap. Clearing the field leaves focus where it is.
                                if(a1.getText().toString().length() == 1)
                                {
                                    a2.requestFocus();
                                }
                            }
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        // The chain continues a2 to a3, a3 to a4 and a4 to a5. a5 has no watcher,
                        // so focus stays there after the last letter.
                        a2.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if(a2.getText().toString().length() == 1)
                                {
                                    a3.requestFocus();
                                }
                            }
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        a3.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if(a3.getText().toString().length() == 1)
                                {
                                    a4.requestFocus();
                                }
                            }
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        a4.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if(a4.getText().toString().length() == 1)
                                {
                                    a5.requestFocus();
                                }
                            }
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }
                            public void afterTextChanged(Editable s) {

                            }
                        });



                        skip = (Button) findViewById(R.id.skip);
                        // Same forward move and removal rule as the other skips. Letters typed on
                        // this screen are not carried over.
                        skip.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                final Intent intent = new Intent(FavoriteActivity.this, FavoriteActivity.this.getClass());


                                if(isFavoritesList() && !testActual.getQuestions().get(id - 1).isFavorite()) {
                                    testActual.getQuestions().remove(id - 1);
                                    id--;
                                }

                                if(id == testActual.getQuestions().size() && testActual.getQuestions().size() > 0) {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", 1);
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }

                                else {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", id + 1);
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }
                            }
                        });

                        previous = (Button) findViewById(R.id.previous);
                        // Same backward move and wrap as the other previous handlers.
                        previous.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                final Intent intent = new Intent(FavoriteActivity.this, FavoriteActivity.this.getClass());


                                if(isFavoritesList() && !testActual.getQuestions().get(id - 1).isFavorite()) {
                                    testActual.getQuestions().remove(id - 1);
                                }

                                if(id <= 1 && testActual.getQuestions().size() > 0) {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", testActual.getQuestions().size());
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }

                                else {
                                    intent.putExtra("testFavorite", testActual);
                                    intent.putExtra("id", id - 1);
                                    intent.putExtra("level", 0);
                                    intent.putExtra("resultsString", resultsString);
                                    intent.putExtra("favoriteString", favoriteString);

                                    startActivity(intent);
                                }
                            }
                        });

                        // Puts the five field values into a set to count how many differ. Unless
                        // finishedTimeAssociation is set, the checks below accept only two shapes:
                        // all five empty, or five different values.
                        submit.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {


                                Set<String> distinctAnswers = new HashSet<String>();
                                distinctAnswers.add(a1.getText().toString());
                                distinctAnswers.add(a2.getText().toString());
                                distinctAnswers.add(a3.getText().toString());
                                distinctAnswers.add(a4.getText().toString());
                                distinctAnswers.add(a5.getText().toString());

                                if (finishedTimeAssociation) {
                                    // With the flag set, whatever is in the fields is sent,
                                    // including blanks and repeated letters.
                                    ArrayList<String> playerAllAnswers = new ArrayList<>();
                                    playerAllAnswers.add(a1.getText().toString());
                                    playerAllAnswers.add(a2.getText().toString());
                                    playerAllAnswers.add(a3.getText().toString());
                                    playerAllAnswers.add(a4.getText().toString());
                                    playerAllAnswers.add(a5.getText().toString());

                                    associationActual.setPlayerAnswers(playerAllAnswers);

                                    final RightAnswerDialog rightAnswerDialog = new RightAnswerDialog(FavoriteActivity.this, testActual, level, id);
                                    rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    rightAnswerDialog.show();

                                } else {

                                    // One distinct value that is empty means all five fields are
                                    // empty. This case is accepted; five equal letters are not.
                                    if (distinctAnswers.size() <= 1 && distinctAnswers.contains("")) {
                                        ArrayList<String> playerAllAnswers = new ArrayList<>();
                                        playerAllAnswers.add(a1.getText().toString());
                                        playerAllAnswers.add(a2.getText().toString());
                                        playerAllAnswers.add(a3.getText().toString());
                                        playerAllAnswers.add(a4.getText().toString());
                                        playerAllAnswers.add(a5.getText().toString());

                                        associationActual.setPlayerAnswers(playerAllAnswers);

                                        final RightAnswerDialog rightAnswerDialog = new RightAnswerDialog(FavoriteActivity.this, testActual, level, id);
                                        rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        rightAnswerDialog.show();

                                    } else if (distinctAnswers.size() == 5) {

                                        ArrayList<String> playerAllAnswers = new ArrayList<>();
                                        playerAllAnswers.add(a1.getText().toString());
                                        playerAllAnswers.add(a2.getText().toString());
                                        playerAllAnswers.add(a3.getText().toString());
                                        playerAllAnswers.add(a4.getText().toString());
                                        playerAllAnswers.add(a5.getText().toString());

                                        associationActual.setPlayerAnswers(playerAllAnswers);

                                        final RightAnswerDialog rightAnswerDialog = new RightAnswerDialog(FavoriteActivity.this, testActual, level, id);
                                        rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        rightAnswerDialog.show();

                                    } else {

                                        // One letter five times, or two to four distinct values, are
                                        // refused. For example, a,
                                        // b, a, c, d gives {a, b, c, d}, size 4. A partly filled
                                        // set such as a, b, "", "", "" gives size 3 and is refused
                                        // too.
                                        Toast toast = Toast.makeText(getApplicationContext(), "Atenție! Nu poți da două răspunsuri egale.", Toast.LENGTH_LONG);
                                        // The refusal leaves the fields as they are, so the user
                                        // can change one letter and submit again.
                                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,300);
                                        toast.show();
                                    }
                                }

                            }
                        });

                        addFavorite = (Button) findViewById(R.id.add_favorite);


                        if(associationActual.isFavorite()) {
                            addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                        }
                        else {
                            addFavorite.setBackgroundResource(R.mipmap.heart);
                        }

                        // Same toggle order as the other types: set the flag on the question, then
                        // call the helper.
                        addFavorite.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {


                                if (!associationActual.isFavorite()) {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                    associationActual.setFavorite(true);

                                    addQuestionToFavorite(associationActual);

                                } else {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.heart);
                                    associationActual.setFavorite(false);

                                    removeQuestionToFavorite(associationActual);



                                }
                            }
                        });




                        // Same heart pop as the other types.
                        addFavorite.setOnTouchListener(new View.OnTouchListener(){
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN: {
                                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1.5f);
                                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1.5f);
                                        scaleDownX.setDuration(0);
                                        scaleDownY.setDuration(0);

                                        AnimatorSet scaleDown = new AnimatorSet();
                                        scaleDown.play(scaleDownX).with(scaleDownY);

                                        scaleDown.start();
                                        break;
                                    }

                                    case MotionEvent.ACTION_UP: {
                                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                        scaleDownX.setDuration(1000);
                                        scaleDownY.setDuration(1000);

                                        AnimatorSet scaleDown = new AnimatorSet();
                                        scaleDown.play(scaleDownX).with(scaleDownY);

                                        scaleDown.start();
                                        break;
                                    }
                                }

                                return false;
                            }
                        });

                        break;
                    }
                }
            }
        }


    }


    /**
     * Repeats the onCreate check on every resume. If the shared list is empty, the app is
     * relaunched from its main entry and this process exits.
     */
    @Override
    public void onResume(){
        super.onResume();

        if(teste.isEmpty()){
            final Intent intent = getPackageManager().getLaunchIntentForPackage( getPackageName() );
            final Intent mainIntent = Intent.makeMainActivity(intent.getComponent());
            mainIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
            startActivity(mainIntent);
            System.exit(0);
        }

    }


    /**
     * Confirmation for an empty open answer. DA opens RightAnswerDialog for the current id, and NU
     * forces the keyboard back up so the user can type. Each button is set twice; the builder
     * keeps the later call, the one with the listener.
     */
    public void AlertDialogCreate() {

        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.head)
                .setTitle("Ești sigur/ă?")
                .setMessage("Dorești să vezi răspunsul fără să te mai gândești?")
                .setPositiveButton("DA", null)
                .setNegativeButton("NU", null)
                .setPositiveButton("DA",new DialogInterface.OnClickListener() {
                    public void onClick ( DialogInterface dialog, int whichButton){
                        // Uses the current id, so this dialog always refers to the question on
                        // this screen.
                        final RightAnswerDialog openDialog = new RightAnswerDialog(FavoriteActivity.this, testActual, level, id);
                        openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        openDialog.show();
                    }
                })

                .setNegativeButton("NU", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // Reopens the keyboard that submit hid before showing this dialog.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                }).show();

    }

    /**
     * Confirmation before leaving the list. DA starts MainActivity with the tests, level and both
     * strings, then finishes this activity. NU only closes the dialog. The two null-listener
     * buttons are replaced by the later calls.
     */
    public void AbandoneazaTestDialog() {

        new AlertDialog.Builder(this)
                .setIcon(R.drawable.logout)
                .setTitle("Ești sigur/ă?")
                .setMessage("Dorești să abandonezi testul și să te întorci la meniu?")
                .setPositiveButton("DA", null)
                .setNegativeButton("NU", null)
                .setPositiveButton("DA",new DialogInterface.OnClickListener() {
                    public void onClick ( DialogInterface dialog, int whichButton){
                        Intent intent = new Intent(FavoriteActivity.this,MainActivity.class);
                        // teste travels as a Serializable extra. level is whatever this instance
                        // received, which is 0 after any move inside the list.
                        intent.putExtra("teste",teste);
                        intent.putExtra("level", level);
                        intent.putExtra("resultsString", resultsString);
                        intent.putExtra("favoriteString", favoriteString);
                        startActivity(intent);

                        // Only this instance finishes. Earlier instances started by skip or
                        // previous stay on the back stack.
                        FavoriteActivity.this.finish();
                    }
                })

                .setNegativeButton("NU", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

    }


    // Favorite flags are stored under keys counting up from 3439, one per question of the 20 tests x 19 questions.
    public void addQuestionToFavorite(Question question) {
        // Walks teste in order, test i from 0 and question j from 0, adding one to uniqueIndex for
        // each question visited. The key is therefore NUMBER_OF_OLD_QUESTIONS plus the question's
        // flat position. Example: test 1, question 2 gives NUMBER_OF_OLD_QUESTIONS + MAX_QUESTIONS
        // + 2, since all of test 0 was counted first.
        int uniqueIndex = MainActivity.NUMBER_OF_OLD_QUESTIONS;
        found = false;

        // Keys are written only when the universal id exceeds NUMBER_OF_OLD_QUESTIONS. The guard
        // reads the field captured in onCreate, while the loop matches teste entries against
        // testActual's question at id - 1.
        if (universalIdOfThisQuestion > uniqueIndex) {
            // teste must hold at least MAX_LEVEL tests of at least MAX_QUESTIONS questions each,
            // or get throws IndexOutOfBoundsException. A match is not required; with none, no key
            // is written and no flag is copied.
            for (int i = 0; i < MainActivity.MAX_LEVEL; i++) {
                for (int j = 0; j < MainActivity.MAX_QUESTIONS; j++) {
                    if (teste.get(i).getQuestions().get(j).getUniversalId() == testActual.getQuestions().get(id - 1).getUniversalId()) {
                        // Writes 1 under the decimal string of uniqueIndex. apply() saves in the
                        // background and does not report failure.
                        editorFavorite.putInt(String.valueOf(uniqueIndex), 1);
                        editorFavorite.apply();

                        // Copies the question's new flag onto the matching entry in teste, which
                        // is what anything reading teste afterwards will see.
                        teste.get(i).getQuestions().get(j).setFavorite(question.isFavorite());
                        found = true;
                    }
                    // The increment runs even on the match, but the key was already written, so
                    // the stored index is the value before the increment.
                    uniqueIndex++;
                    // Both breaks stop at the first match, so a universal id repeated in teste
                    // updates only its first entry.
                    if (found) break;
                }
                if (found) break;
            }
        }
    }


    /**
     * Same walk and key numbering as addQuestionToFavorite, but it writes 0. Here the guard reads
     * the universal id of the argument rather than the field.
     */
    public void removeQuestionToFavorite(Question question) {
        int uniqueIndex = MainActivity.NUMBER_OF_OLD_QUESTIONS;
        found = false;

        int universalId = question.getUniversalId();
        if (universalId > uniqueIndex) {
            for (int i = 0; i < MainActivity.MAX_LEVEL; i++) {
                for (int j = 0; j < MainActivity.MAX_QUESTIONS; j++) {
                    if (teste.get(i).getQuestions().get(j).getUniversalId() == testActual.getQuestions().get(id - 1).getUniversalId()) {
                        // Stores 0 instead of deleting the key, so a question that was unmarked
                        // still has an entry in the file.
                        editorFavorite.putInt(String.valueOf(uniqueIndex), 0);
                        editorFavorite.apply();
                        // Copies the new flag, which is false after the caller's
                        // setFavorite(false), onto the matching entry in teste.
                        teste.get(i).getQuestions().get(j).setFavorite(question.isFavorite());
                        found = true;
                    }
                    uniqueIndex++;
                    // The breaks stop the walk at the first match, as in addQuestionToFavorite.
                    if (found) break;
                }
                if (found) break;
            }
        }
    }
}
