/*
 * Shows one question at a time from a Test passed in the launching Intent. It builds one of five
 * layouts (multiple, single, association, open, boolean) from the question's type string, or a
 * menu screen when the list is empty. Navigation never changes the screen in place: skip and
 * previous start a new instance of this class with the list, a new 1-based id, level 0 and the
 * unchanged favoriteString. Before moving, they drop the current question when isFavoritesList()
 * is true and it is no longer a favourite. Answers are stored on the question object and handed,
 * with the whole test, level and id, to RightAnswerDialogEditiaPrecedenta. The heart button flips
 * the favourite flag, then addQuestionToFavorite or removeQuestionToFavorite writes 1 or 0 under a
 * flat index key in the "favorite" preferences and copies the flag onto the matching question in
 * the lists loaded from Teste and TesteOld.
 */
package com.lanrinia.android.talantulinnegot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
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
 * Each question screen is a separate instance of this class. Every listener created in onCreate
 * reads the fields below, so onCreate must fill testActual, id, level and favoriteString from the
 * Intent before any listener can fire.
 */
public class FavoriteActivityEditiaPrecedenta extends AppCompatActivity implements Serializable {

    /**
     * The question list being browsed. Skip and previous may remove the current entry from it
     * before passing it on as the "testFavorite" extra, so its size can shrink during a session
     * and a position can name a different question after a removal.
     */
    Test testActual;
    /**
     * id is the 1-based position of the shown question in testActual, so every lookup uses id - 1.
     * level is handed to the result dialog and to MainActivity, while every navigation intent
     * built here sends level 0.
     */
    int id, level;
    /**
     * Lists obtained in onCreate. The favourite helpers scan them by universal id to find the flat
     * preference key and to copy the favourite flag onto the matching entry. An empty testeNoi
     * triggers the app restart in onCreate and onResume.
     */
    ArrayList<Test> testeNoi;
    /**
     * Older question lists, scanned by the favourite helpers when the universal id is not above
     * MainActivity.NUMBER_OF_OLD_QUESTIONS.
     */
    ArrayList<Test> teste2017;
    /**
     * Progress bar that is set to 0 on every layout except association, where it shows
     * testActual.getScore() instead.
     */
    ProgressBar score;
    /**
     * Exit flag for the nested loops in the favourite helpers. Each helper sets it to false before
     * scanning and to true on the first universal id match, and both loops then break.
     */
    boolean found;
    /**
     * Passed through unchanged to each next question instance and to MainActivity when the test is
     * abandoned. Nothing in this class reads its content, so a null value is simply passed on.
     */
    String favoriteString;
    SingleChoice singlechoice;
    /**
     * Loaded from the app's assets in every onCreate and applied to the views of whichever layout
     * is shown, so each new question instance loads them again.
     */
    Typeface quicksandMedium, quicksandRegular, zillaslab;
    TextView levelBoxBottom, intrebare, question_indication;
    TextView punctaj;
    Button skip, exit, ref, previous, submit;
    int punctajTestActual;
    FileOutputStream writeResults = null;
    FileOutputStream writeFavorite = null;
    String fileResults = "results.txt";
    String fileFav = "favorite.txt";
    SharedPreferences.Editor editorResults;
    /**
     * Editor for the "favorite" preferences, created once in onCreate. The helpers write through
     * it with apply(), which updates the in-memory values at once and saves them to disk in the
     * background.
     */
    SharedPreferences.Editor editorFavorite;
    int margin;
    float timeFraction;
    /**
     * When either flag is true, the matching submit handler (association or open) skips its input
     * checks and sends the answer straight to the result dialog.
     */
    boolean finishedTimeAssociation = false, finishedTimeOpen = false;
    /**
     * Universal id of the question shown, read once in onCreate from the entry at id - 1.
     * addQuestionToFavorite compares it with MainActivity.NUMBER_OF_OLD_QUESTIONS to choose which
     * list to search.
     */
    int universalIdOfThisQuestion;
    TextView info, countdown;
    /**
     * Last reference toast shown by an association prompt box. A new tap cancels it first, so
     * references replace each other instead of queueing one after another.
     */
    Toast toastToCancel = null;
    Button addFavorite;
    RadioButton radioButtonA, radioButtonB, radioButtonC;
    int dpValue;
    RelativeLayout.LayoutParams params;
    /**
     * Per-option toggle state for the multiple-choice layout. A RadioButton click only ever checks
     * the button, so isChecked cannot tell a first tap from a second one. These flags can, and the
     * click listeners use them to uncheck the option on the second tap.
     */
    boolean pressedA = false, pressedB = false, pressedC = false;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Builds the screen for the question at position id. The order matters: the shared lists are
     * checked first, then preferences and fonts are prepared, then the extras are read, because
     * every branch and listener after that uses testActual, id and level. An empty list gets the
     * menu screen. Otherwise the question's type string selects one of five layouts; a type
     * matching none of them leaves the activity without a content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        testeNoi = Teste.getInstance().getTeste();
        teste2017 = TesteOld.getInstance().getTeste();
        if(testeNoi.isEmpty()){
            // Question data is missing: restart the app from its launcher activity
            Intent intent = getPackageManager().getLaunchIntentForPackage( getPackageName() );
            // makeMainActivity builds a launcher-style intent for the app's entry component.
            // NEW_TASK together with CLEAR_TASK discards the existing task, so the restart begins
            // with an empty back stack.
            Intent mainIntent = Intent.makeMainActivity(intent.getComponent());
            mainIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
            startActivity(mainIntent);
            // Ends the process straight after launching the fresh task, so the rest of onCreate
            // never runs against the empty list.
            System.exit(0);
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The keys in "favorite" are the flat question positions written by the helpers below.
        SharedPreferences pref = getSharedPreferences("results", MODE_PRIVATE);
        SharedPreferences prefFav = getSharedPreferences("favorite", MODE_PRIVATE);
        editorResults = pref.edit();
        // The single editor kept in editorFavorite is shared by both favourite helpers for the
        // lifetime of this instance.
        editorFavorite = prefFav.edit();
        quicksandMedium = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Medium.ttf");
        quicksandRegular = Typeface.createFromAsset(getAssets(), "fonts/quicksand_regular.ttf");
        zillaslab = Typeface.createFromAsset(getAssets(), "fonts/zillaslab.ttf");

        // All four extras must be present. A missing "id" or "level" makes the Integer unboxing
        // throw NullPointerException.
        // The review, RevizionareGreseliActivityEditiaPrecedenta, passes its test as testRevizionare.
        testActual = (Test) getIntent().getSerializableExtra(getIntent().hasExtra("testFavorite") ? "testFavorite" : "testRevizionare");
        id = (Integer) getIntent().getSerializableExtra("id");
        level = (Integer) getIntent().getSerializableExtra("level");
        // A missing "favoriteString" extra gives null here. It is only put into later intents
        // again and never dereferenced in this class.
        favoriteString = (String) getIntent().getSerializableExtra("favoriteString");
        // An empty question list gets the menu screen instead of a question. For example, removing
        // the only remaining favourite while skipping sends this state. onBackPressed then
        // finishes directly, without the abandon dialog.
        if(testActual.getQuestions().size()<=0) {

            setContentView(R.layout.no_favorite_questions);
            TextView text = findViewById(R.id.text);
            text.setTypeface(quicksandMedium);
            final Button meniu = findViewById(R.id.meniu);
            meniu.setTypeface(quicksandRegular);
            // Press feedback. ACTION_DOWN shrinks the button to 95% at once and ACTION_UP restores
            // it over 200 ms. Returning false leaves the event unconsumed, so the click listener
            // below still fires. Other actions, such as a cancel, leave the scale as it is.
            meniu.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN: {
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
                            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(meniu, "scaleX", 1f);
                            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(meniu, "scaleY", 1f);
                            scaleDownX.setDuration(200);
                            scaleDownY.setDuration(200);
                            AnimatorSet scaleDown = new AnimatorSet();
                            scaleDown.play(scaleDownX).with(scaleDownY);
                            scaleDown.start();
                            break;
                    }
                    return false;
                }
            });

            meniu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes to MainActivity with the current id and level. This instance is not
                    // finished here.
                    Intent takeHome = new Intent(FavoriteActivityEditiaPrecedenta.this, MainActivity.class);
                    takeHome.putExtra("id", id);
                    takeHome.putExtra("level", level);
                    startActivity(takeHome);

                }
            });
        }
        else {
            // Reads the question at id - 1 before the bounds check on the next line, so id must
            // already be between 1 and the list size. Any other value makes get throw
            // IndexOutOfBoundsException at this point.
            universalIdOfThisQuestion = testActual.getQuestions().get(id - 1).getUniversalId();
            if (id <= testActual.getQuestions().size()) {
                // Each case casts the question to its own subclass, so the type string must agree
                // with the object's class or the cast throws ClassCastException.
                String type = testActual.getQuestions().get(id - 1).getType();
                switch (type) {
                    case "multiple": {
                        // Kept final so the anonymous listeners below can capture it. It is the
                        // same object as testActual's entry at id - 1, so answers and favourite
                        // flags set through it are what the dialog and the next instance receive
                        // with the list.
                        final MultipleChoice multipleChoiceActual = (MultipleChoice) testActual.getQuestions().get(id - 1);
                        setContentView(R.layout.multiple_choice_favorite);
                        levelBoxBottom = findViewById(R.id.level_box);
                        levelBoxBottom.setTypeface(quicksandRegular);
                        submit = findViewById(R.id.submit);
                        exit = findViewById(R.id.exit);
                        // The close button asks before leaving, through AbandoneazaTestDialog.
                        exit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AbandoneazaTestDialog();
                            }
                        });
                        ref = findViewById(R.id.ref);
                        ref.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Shows the question's reference text near the bottom of the
                                // screen, 330 pixels above the bottom edge.
                                Toast toast = Toast.makeText(getApplicationContext(), multipleChoiceActual.getReference(), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 330);
                                toast.show();
                            }
                        });
                        TextView toolbarLevel = findViewById(R.id.toolbar_level);
                        // Position counter, for example "3 / 7" for the third of seven questions.
                        // After a removal, the next instance shows the reduced total.
                        toolbarLevel.setText(id + " / " + testActual.getQuestions().size());
                        toolbarLevel.setTypeface(quicksandRegular);
                        score = findViewById(R.id.score);
                        score.setProgress(0);
                        question_indication = findViewById(R.id.question_indication);
                        question_indication.setTypeface(quicksandRegular);
                        intrebare = findViewById(R.id.intrebare);
                        intrebare.setText(multipleChoiceActual.getQuestion());
                        intrebare.setTypeface(quicksandMedium);


                        // Option order comes from getRandomOptions(), so it can differ between
                        // visits. Each element is a map whose first key is shown as the option
                        // text; its Boolean value is not read here. The list needs at least three
                        // elements, because indexes 0 to 2 are read without checks.
                        ArrayList<HashMap<String, Boolean>> multipleChoiceOptions = multipleChoiceActual.getRandomOptions();
                        radioButtonA = findViewById(R.id.a);
                        radioButtonA.setText(multipleChoiceOptions.get(0).keySet().iterator().next());
                        radioButtonA.setTypeface(quicksandMedium);
                        radioButtonB = findViewById(R.id.b);
                        radioButtonB.setText(multipleChoiceOptions.get(1).keySet().iterator().next());
                        radioButtonB.setTypeface(quicksandMedium);
                        radioButtonC = findViewById(R.id.c);
                        radioButtonC.setText(multipleChoiceOptions.get(2).keySet().iterator().next());
                        radioButtonC.setTypeface(quicksandMedium);

                        // The first tap highlights and checks A; a second tap unchecks it and
                        // restores the plain style. The top padding is read before the swap and
                        // reapplied to all four sides, because setting a background can replace
                        // the view's padding with the drawable's own.
                        radioButtonA.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int padding = radioButtonA.getPaddingTop();
                                if(!pressedA){
                                    radioButtonA.setBackgroundResource(R.drawable.option_focused);
                                    radioButtonA.setPadding(padding,padding,padding,padding);
                                    radioButtonA.setChecked(true);
                                    pressedA = true;
                                }
                                else {
                                    radioButtonA.setChecked(false);
                                    radioButtonA.setBackgroundResource(R.drawable.option_radiobutton);
                                    radioButtonA.setPadding(padding,padding,padding,padding);
                                    pressedA = false;
                                }
                            }
                        });
                        // The same toggle for B, with its own flag pressedB, so each option's
                        // state is tracked apart from the others.
                        radioButtonB.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int padding = radioButtonB.getPaddingTop();
                                if(!pressedB){
                                    radioButtonB.setBackgroundResource(R.drawable.option_focused);
                                    radioButtonB.setPadding(padding,padding,padding,padding);
                                    radioButtonB.setChecked(true);
                                    pressedB = true;
                                }
                                else {
                                    radioButtonB.setChecked(false);
                                    radioButtonB.setBackgroundResource(R.drawable.option_radiobutton);
                                    radioButtonB.setPadding(padding,padding,padding,padding);
                                    pressedB = false;
                                }
                            }
                        });
                        // The same toggle for C, tracked by pressedC. The padding is read again on
                        // every tap rather than cached, so it follows any change to the view.
                        radioButtonC.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int padding = radioButtonC.getPaddingTop();
                                if(!pressedC) {
                                    radioButtonC.setBackgroundResource(R.drawable.option_focused);
                                    radioButtonC.setPadding(padding, padding, padding, padding);
                                    radioButtonC.setChecked(true);
                                    pressedC = true;
                                }
                                else{
                                    radioButtonC.setChecked(false);
                                    radioButtonC.setBackgroundResource(R.drawable.option_radiobutton);
                                    radioButtonC.setPadding(padding, padding, padding, padding);
                                    pressedC = false;
                                }
                            }
                        });

                        skip = findViewById(R.id.skip);
                        skip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent seeNextQuestion;
                                seeNextQuestion = new Intent(FavoriteActivityEditiaPrecedenta.this, FavoriteActivityEditiaPrecedenta.this.getClass());
                                // On the favourites list, a question whose heart was turned off on
                                // this screen is dropped before moving on. id is then lowered so
                                // that id + 1 lands on the question that slid into the freed slot.
                                // Example with 5 questions, on question 3: after removal there are
                                // 4, id becomes 2, and the next instance opens id 3, the former
                                // fourth question.
                                if(isFavoritesList() && !testActual.getQuestions().get(id-1).isFavorite()){
                                    testActual.getQuestions().remove(id-1);
                                    id--;
                                }

                                // Wraps from the last question back to the first. Example: on
                                // question 5 of 5 the next id is 1. If that last question was just
                                // removed, size and id are both 4, so it still wraps to 1. If the
                                // removal emptied the list, id and size are both 0, the else
                                // branch sends id 1, and the new instance shows the empty-list
                                // screen.
                                if ((id == testActual.getQuestions().size()) && (testActual.getQuestions().size()>0)) {
                                    seeNextQuestion.putExtra("testFavorite", testActual);
                                    seeNextQuestion.putExtra("id", 1);
                                    seeNextQuestion.putExtra("level", 0);
                                    seeNextQuestion.putExtra("favoriteString", favoriteString);
                                }
                                else {
                                    seeNextQuestion.putExtra("testFavorite", testActual);
                                    seeNextQuestion.putExtra("id", id + 1);
                                    // Every navigation intent resets level to 0 and carries the
                                    // possibly shortened list and favoriteString unchanged.
                                    seeNextQuestion.putExtra("level", 0);
                                    seeNextQuestion.putExtra("favoriteString", favoriteString);
                                }
                                // A new instance renders the next question; this instance is not
                                // finished.
                                startActivity(seeNextQuestion);
                            }
                        });
                        previous = findViewById(R.id.previous);
                        previous.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent previousQuestion;
                                previousQuestion = new Intent(FavoriteActivityEditiaPrecedenta.this, FavoriteActivityEditiaPrecedenta.this.getClass());
                                if(isFavoritesList() && !testActual.getQuestions().get(id-1).isFavorite()){
                                    testActual.getQuestions().remove(id-1);
                                }
                                // Going back from the first question wraps to the last. Example
                                // with 5 questions: id 1 goes to 5. If question 3 is dropped, id
                                // stays 3, and id-1 = 2 shows the question before it. If question
                                // 1 is dropped, id stays 1 and the wrap goes to the new last
                                // question.
                                if ((id <= 1) && (testActual.getQuestions().size()>0)) {
                                    previousQuestion.putExtra("testFavorite", testActual);
                                    previousQuestion.putExtra("id", testActual.getQuestions().size());
                                    previousQuestion.putExtra("level", 0);
                                    previousQuestion.putExtra("favoriteString", favoriteString);
                                }
                                else {
                                    previousQuestion.putExtra("testFavorite", testActual);
                                    // If the list has just become empty, id is 1 here and 0 is
                                    // passed. The new instance checks for an empty list before it
                                    // uses id to pick a question.
                                    previousQuestion.putExtra("id", id - 1);
                                    previousQuestion.putExtra("level", 0);
                                    previousQuestion.putExtra("favoriteString", favoriteString);
                                }
                                startActivity(previousQuestion);
                            }
                        });
                        // Adds the text of every checked option to the question's answer list,
                        // then opens the result dialog. With nothing checked, no text is added and
                        // the dialog still opens. The backgrounds go back to the plain style, but
                        // the checked state and the pressed flags are left as they are.
                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if(radioButtonA.isChecked()) {
                                    multipleChoiceActual.getAnswers().add(radioButtonA.getText().toString());
                                    radioButtonA.setBackgroundResource(R.drawable.option_radiobutton);
                                }
                                if(radioButtonB.isChecked()) {
                                    multipleChoiceActual.getAnswers().add(radioButtonB.getText().toString());
                                    radioButtonB.setBackgroundResource(R.drawable.option_radiobutton);
                                }
                                if(radioButtonC.isChecked()) {
                                    multipleChoiceActual.getAnswers().add(radioButtonC.getText().toString());
                                    radioButtonC.setBackgroundResource(R.drawable.option_radiobutton);
                                }
                                // The dialog gets the whole test plus level and the 1-based id. A
                                // transparent window background lets only the dialog's own layout
                                // show.
                                RightAnswerDialogEditiaPrecedenta dialog = new RightAnswerDialogEditiaPrecedenta(FavoriteActivityEditiaPrecedenta.this, testActual, level, id);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                            }
                        });
                        addFavorite = findViewById(R.id.add_favorite);
                        // The heart icon reflects the question's favourite flag as it is when the
                        // screen opens.
                        if (multipleChoiceActual.isFavorite())
                            addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                        else addFavorite.setBackgroundResource(R.mipmap.heart);
                        // Flips the favourite flag on the question object first, and only then
                        // calls the helper. The helper copies q.isFavorite() onto the matching
                        // question in the loaded lists, so the opposite order would copy the old
                        // value.
                        addFavorite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!multipleChoiceActual.isFavorite()) {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                    multipleChoiceActual.setFavorite(true);
                                    addQuestionToFavorite(multipleChoiceActual);
                                } else {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.heart);
                                    multipleChoiceActual.setFavorite(false);
                                    removeQuestionToFavorite(multipleChoiceActual);
                                }
                            }
                        });
                        // Pop feedback on the heart. ACTION_DOWN scales it to 150% at once and
                        // ACTION_UP settles it back over one second. Returning false lets the
                        // click listener above still run.
                        addFavorite.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                int action = motionEvent.getAction();
                                switch (action) {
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
                                    case MotionEvent.ACTION_UP:
                                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                        scaleDownX.setDuration(1000);
                                        scaleDownY.setDuration(1000);
                                        AnimatorSet scaleDown = new AnimatorSet();
                                        scaleDown.play(scaleDownX).with(scaleDownY);
                                        scaleDown.start();
                                        break;
                                }
                                return false;
                            }
                        });
                        break;
                    }
                    case "single": {
                        // Single choice has no submit button. Tapping an option stores its text as
                        // the answer and opens the result dialog at once, so a mistaken tap cannot
                        // be taken back on this screen.
                        final SingleChoice singlechoiceActual = (SingleChoice) testActual.getQuestions().get(id - 1);
                        setContentView(R.layout.single_choice_favorite);

                        levelBoxBottom = findViewById(R.id.level_box);
                        levelBoxBottom.setTypeface(quicksandRegular);
                        exit = findViewById(R.id.exit);
                        exit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AbandoneazaTestDialog();
                            }
                        });
                        TextView toolbarLevel = findViewById(R.id.toolbar_level);
                        toolbarLevel.setText(id + " / " + testActual.getQuestions().size());
                        toolbarLevel.setTypeface(quicksandRegular);
                        score = findViewById(R.id.score);
                        score.setProgress(0);
                        question_indication = findViewById(R.id.question_indication);
                        question_indication.setTypeface(quicksandRegular);
                        intrebare = findViewById(R.id.intrebare);
                        intrebare.setText(singlechoiceActual.getQuestion());
                        intrebare.setTypeface(quicksandMedium);

                        ref = findViewById(R.id.ref);
                        ref.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast toast = Toast.makeText(getApplicationContext(), singlechoiceActual.getReference(), Toast.LENGTH_SHORT);
                                // Unlike the multiple-choice layout, the reference toast here sits
                                // near the top, 180 pixels below the top edge.
                                toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 180);
                                toast.show();
                            }
                        });

                        // The listeners read the radioButton fields when clicked, not when
                        // created, so they can be built before the buttons are looked up below.
                        View.OnClickListener optionAListener = new View.OnClickListener() {
                            public void onClick(View v) {
                                singlechoiceActual.setAnswer((String) radioButtonA.getText());
                                RightAnswerDialogEditiaPrecedenta dialog = new RightAnswerDialogEditiaPrecedenta(FavoriteActivityEditiaPrecedenta.this, testActual, level, id);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                            }
                        };

                        View.OnClickListener optionBListener = new View.OnClickListener() {
                            public void onClick(View v) {
                                singlechoiceActual.setAnswer((String) radioButtonB.getText());
                                RightAnswerDialogEditiaPrecedenta dialog = new RightAnswerDialogEditiaPrecedenta(FavoriteActivityEditiaPrecedenta.this, testActual, level, id);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                            }
                        };

                        View.OnClickListener optionCListener = new View.OnClickListener() {
                            public void onClick(View v) {
                                singlechoiceActual.setAnswer((String) radioButtonC.getText());
                                RightAnswerDialogEditiaPrecedenta dialog = new RightAnswerDialogEditiaPrecedenta(FavoriteActivityEditiaPrecedenta.this, testActual, level, id);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                            }
                        };

                        // Three shuffled option texts from getRandomOptionsABC(). The list needs
                        // at least three entries, and A, B and C show them in list order.
                        ArrayList<String> optionsABC = singlechoiceActual.getRandomOptionsABC();
                        radioButtonA = findViewById(R.id.a);
                        radioButtonA.setText(optionsABC.get(0));
                        radioButtonA.setOnClickListener(optionAListener);
                        radioButtonA.setTypeface(quicksandMedium);
                        radioButtonB = findViewById(R.id.b);
                        radioButtonB.setText(optionsABC.get(1));
                        radioButtonB.setOnClickListener(optionBListener);
                        radioButtonB.setTypeface(quicksandMedium);
                        radioButtonC = findViewById(R.id.c);
                        radioButtonC.setText(optionsABC.get(2));
                        radioButtonC.setOnClickListener(optionCListener);
                        radioButtonC.setTypeface(quicksandMedium);

                        skip = findViewById(R.id.skip);
                        skip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent seeNextQuestion;
                                seeNextQuestion = new Intent(FavoriteActivityEditiaPrecedenta.this, FavoriteActivityEditiaPrecedenta.this.getClass());
                                // The same drop-and-step-back as in the multiple-choice layout. An
                                // unfavourited question leaves the list, and id is lowered so that
                                // id + 1 reaches the question that moved into its place.
                                if(isFavoritesList() && !testActual.getQuestions().get(id-1).isFavorite()){
                                    testActual.getQuestions().remove(id-1);
                                    id--;
                                }

                                // Wrap rule: the last position sends id 1 and any other position
                                // sends id + 1. An emptied list ends in the else branch with id 1,
                                // which leads to the empty-list screen.
                                if ((id == testActual.getQuestions().size()) && (testActual.getQuestions().size()>0)) {
                                    seeNextQuestion.putExtra("testFavorite", testActual);
                                    seeNextQuestion.putExtra("id", 1);
                                    seeNextQuestion.putExtra("level", 0);
                                    seeNextQuestion.putExtra("favoriteString", favoriteString);
                                }
                                else {
                                    seeNextQuestion.putExtra("testFavorite", testActual);
                                    seeNextQuestion.putExtra("id", id + 1);
                                    seeNextQuestion.putExtra("level", 0);
                                    seeNextQuestion.putExtra("favoriteString", favoriteString);
                                }
                                startActivity(seeNextQuestion);
                            }
                        });
                        previous = findViewById(R.id.previous);
                        previous.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent previousQuestion;
                                previousQuestion = new Intent(FavoriteActivityEditiaPrecedenta.this, FavoriteActivityEditiaPrecedenta.this.getClass());
                                if(isFavoritesList() && !testActual.getQuestions().get(id-1).isFavorite()){
                                    testActual.getQuestions().remove(id-1);
                                }

                                // From position 1, previous wraps to the current last position.
                                // That size already reflects any removal made just above.
                                if ((id <= 1) && (testActual.getQuestions().size()>0)) {
                                    previousQuestion.putExtra("testFavorite", testActual);
                                    previousQuestion.putExtra("id", testActual.getQuestions().size());
                                    previousQuestion.putExtra("level", 0);
                                    previousQuestion.putExtra("favoriteString", favoriteString);
                                }
                                else {
                                    previousQuestion.putExtra("testFavorite", testActual);
                                    previousQuestion.putExtra("id", id - 1);
                                    previousQuestion.putExtra("level", 0);
                                    previousQuestion.putExtra("favoriteString", favoriteString);
                                }
                                startActivity(previousQuestion);
                            }
                        });

                        addFavorite = findViewById(R.id.add_favorite);
                        if (singlechoiceActual.isFavorite())
                            addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                        else addFavorite.setBackgroundResource(R.mipmap.heart);
                        addFavorite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!singlechoiceActual.isFavorite()) {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                    singlechoiceActual.setFavorite(true);

                                    addQuestionToFavorite(singlechoiceActual);
                                } else {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.heart);
                                    singlechoiceActual.setFavorite(false);
                                    removeQuestionToFavorite(singlechoiceActual);
                                }
                            }
                        });

                        addFavorite.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                int action = motionEvent.getAction();
                                switch (action) {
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
                                    case MotionEvent.ACTION_UP:
                                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                        scaleDownX.setDuration(1000);
                                        scaleDownY.setDuration(1000);
                                        AnimatorSet scaleDown = new AnimatorSet();
                                        scaleDown.play(scaleDownX).with(scaleDownY);
                                        scaleDown.start();
                                        break;
                                }
                                return false;
                            }
                        });
                        break;
                    }

                    case "association": {
                        // Association: five prompts, five shuffled answers labelled a to e, and
                        // five one-letter fields a1 to a5, in which the player writes the letter
                        // matched to each prompt.
                        final Association associationActual = (Association) testActual.getQuestions().get(id - 1);
                        setContentView(R.layout.association_favorite);
                        levelBoxBottom = findViewById(R.id.level_box);
                        levelBoxBottom.setTypeface(quicksandRegular);
                        submit = findViewById(R.id.submit);
                        question_indication = findViewById(R.id.question_indication);
                        question_indication.setTypeface(quicksandRegular);
                        info = findViewById(R.id.info);
                        info.setTypeface(quicksandRegular);
                        getWindow().setSoftInputMode(      //NU DA SOFT INPUT SA IASA PRIMA DATA CAND INTRI
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                        exit = findViewById(R.id.exit);
                        exit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AbandoneazaTestDialog();
                            }
                        });
                        TextView toolbarLevel = (TextView) findViewById(R.id.toolbar_level);
                        toolbarLevel.setText(id + " / " + testActual.getQuestions().size());
                        toolbarLevel.setTypeface(quicksandRegular);
                        score = findViewById(R.id.score);
                        // Unlike the other layouts, the progress bar here shows the test's stored
                        // score.
                        score.setProgress(testActual.getScore());
                        // Runs before the getRandomAnswers() reads below, which fill the a to e
                        // labels in that order.
                        associationActual.getAnswersRandomly();

                        // The question must carry at least five prompts, five answers and five
                        // references, since indexes 0 to 4 are read without checks.
                        TextView q1 = (TextView) findViewById(R.id.q1);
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

                        TextView a = (TextView) findViewById(R.id.a);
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
                        // All five fields start empty, which the submit handler accepts as a blank
                        // answer.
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


                        final RelativeLayout box1 = (RelativeLayout) findViewById(R.id.box_1);
                        final RelativeLayout box2 = (RelativeLayout) findViewById(R.id.box_2);
                        final RelativeLayout box3 = (RelativeLayout) findViewById(R.id.box_3);
                        final RelativeLayout box4 = (RelativeLayout) findViewById(R.id.box_4);
                        final RelativeLayout box5 = (RelativeLayout) findViewById(R.id.box_5);

                        final RelativeLayout boxA = (RelativeLayout) findViewById(R.id.box_a);
                        final RelativeLayout boxB = (RelativeLayout) findViewById(R.id.box_b);
                        final RelativeLayout boxC = (RelativeLayout) findViewById(R.id.box_c);
                        final RelativeLayout boxD = (RelativeLayout) findViewById(R.id.box_d);
                        final RelativeLayout boxE = (RelativeLayout) findViewById(R.id.box_e);

                        // Writes the letter a into whichever field has focus, checking a1 to a5 in
                        // order. At most one view holds focus, so at most one field changes; with
                        // none of them focused, the tap does nothing. Writing one character also
                        // triggers that field's watcher below, which moves focus to the next
                        // field.
                        boxA.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (a1.hasFocus())
                                    a1.setText("a");
                                else if (a2.hasFocus())
                                    a2.setText("a");
                                else if (a3.hasFocus())
                                    a3.setText("a");
                                else if (a4.hasFocus())
                                    a4.setText("a");
                                else if (a5.hasFocus())
                                    a5.setText("a");
                            }
                        });
                        // The same as box A, for the letter b. Setting the text replaces any
                        // letter already in the focused field.
                        boxB.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (a1.hasFocus())
                                    a1.setText("b");
                                else if (a2.hasFocus())
                                    a2.setText("b");
                                else if (a3.hasFocus())
                                    a3.setText("b");
                                else if (a4.hasFocus())
                                    a4.setText("b");
                                else if (a5.hasFocus())
                                    a5.setText("b");

                            }
                        });
                        // The same as box A, for the letter c.
                        boxC.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (a1.hasFocus())
                                    a1.setText("c");
                                else if (a2.hasFocus())
                                    a2.setText("c");
                                else if (a3.hasFocus())
                                    a3.setText("c");
                                else if (a4.hasFocus())
                                    a4.setText("c");
                                else if (a5.hasFocus())
                                    a5.setText("c");

                            }
                        });
                        // The same as box A, for the letter d.
                        boxD.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (a1.hasFocus())
                                    a1.setText("d");
                                else if (a2.hasFocus())
                                    a2.setText("d");
                                else if (a3.hasFocus())
                                    a3.setText("d");
                                else if (a4.hasFocus())
                                    a4.setText("d");
                                else if (a5.hasFocus())
                                    a5.setText("d");

                            }
                        });
                        // The same as box A, for the letter e. Because a5 has no watcher, a letter
                        // written there leaves focus on a5.
                        boxE.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (a1.hasFocus())
                                    a1.setText("e");
                                else if (a2.hasFocus())
                                    a2.setText("e");
                                else if (a3.hasFocus())
                                    a3.setText("e");
                                else if (a4.hasFocus())
                                    a4.setText("e");
                                else if (a5.hasFocus())
                                    a5.setText("e");
                            }
                        });

                        // Tapping a prompt box cancels any earlier reference toast, shows this
                        // prompt's reference, and focuses a1, so the next letter tap fills the
                        // first field.
                        box1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (toastToCancel != null)
                                    toastToCancel.cancel();
                                toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(0), Toast.LENGTH_SHORT);
                                toastToCancel.setGravity(Gravity.TOP | Gravity.CENTER, 0, 150);
                                toastToCancel.show();
                                a1.requestFocus();

                            }
                        });
                        // Prompt 2 shows reference index 1 and focuses a2.
                        box2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (toastToCancel != null)
                                    toastToCancel.cancel();
                                toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(1), Toast.LENGTH_SHORT);
                                toastToCancel.setGravity(Gravity.TOP | Gravity.CENTER, 0, 150);
                                toastToCancel.show();
                                a2.requestFocus();
                            }
                        });
                        // Prompt 3 shows reference index 2 and focuses a3.
                        box3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (toastToCancel != null)
                                    toastToCancel.cancel();
                                toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(2), Toast.LENGTH_SHORT);
                                toastToCancel.setGravity(Gravity.TOP | Gravity.CENTER, 0, 150);
                                toastToCancel.show();
                                a3.requestFocus();
                            }
                        });
                        // Prompt 4 shows reference index 3 and focuses a4.
                        box4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (toastToCancel != null)
                                    toastToCancel.cancel();
                                toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(3), Toast.LENGTH_SHORT);
                                toastToCancel.setGravity(Gravity.TOP | Gravity.CENTER, 0, 150);
                                toastToCancel.show();
                                a4.requestFocus();
                            }
                        });
                        // Prompt 5 shows reference index 4 and focuses a5.
                        box5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (toastToCancel != null)
                                    toastToCancel.cancel();
                                toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(4), Toast.LENGTH_SHORT);
                                toastToCancel.setGravity(Gravity.TOP | Gravity.CENTER, 0, 150);
                                toastToCancel.show();
                                a5.requestFocus();
                            }
                        });

                        // Handle touches with the input type cleared so the field gets focus without the soft keyboard
                        a1.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // The field's input type is saved, set to TYPE_NULL while the
                                // event is delivered by hand, then restored, so the field keeps
                                // its configured type afterwards. Returning true marks the touch
                                // as handled, so the default touch handling does not run a second
                                // time.
                                int inType = a1.getInputType();
                                a1.setInputType(InputType.TYPE_NULL);
                                a1.onTouchEvent(event);
                                a1.setInputType(inType);
                                return true;
                            }
                        });
                        a2.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int inType = a2.getInputType();
                                a2.setInputType(InputType.TYPE_NULL);
                                a2.onTouchEvent(event);
                                a2.setInputType(inType);
                                return true;
                            }
                        });
                        a3.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int inType = a3.getInputType();
                                a3.setInputType(InputType.TYPE_NULL);
                                a3.onTouchEvent(event);
                                a3.setInputType(inType);
                                return true;
                            }
                        });
                        a4.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int inType = a4.getInputType();
                                a4.setInputType(InputType.TYPE_NULL);
                                a4.onTouchEvent(event);
                                a4.setInputType(inType);
                                return true;
                            }
                        });
                        a5.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int inType = a5.getInputType();
                                a5.setInputType(InputType.TYPE_NULL);
                                a5.onTouchEvent(event);
                                a5.setInputType(inType);
                                return true;
                            }
                        });

                        // When a1 holds exactly one character, focus jumps to a2. Example: with a1
                        // focused, a tap on box C sets a1 to c and focus moves to a2. Clearing a
                        // field leaves focus where it is.
                        a1.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (a1.getText().toString().length() == 1)
                                {
                                    a2.requestFocus();
                                }
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            public void afterTextChanged(Editable s) {

                            }
                        });

                        // a2 hands focus to a3 the same way.
                        a2.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (a2.getText().toString().length() == 1)
                                {
                                    a3.requestFocus();
                                }
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            public void afterTextChanged(Editable s) {

                            }
                        });
                        // a3 hands focus to a4 the same way.
                        a3.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (a3.getText().toString().length() == 1)
                                {
                                    a4.requestFocus();
                                }
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            public void afterTextChanged(Editable s) {

                            }
                        });
                        // a4 hands focus to a5. a5 has no watcher, so focus stays there after the
                        // fifth letter.
                        a4.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (a4.getText().toString().length() == 1)
                                {
                                    a5.requestFocus();
                                }
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            public void afterTextChanged(Editable s) {

                            }
                        });


                        skip = findViewById(R.id.skip);
                        skip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent seeNextQuestion;
                                seeNextQuestion = new Intent(FavoriteActivityEditiaPrecedenta.this, FavoriteActivityEditiaPrecedenta.this.getClass());
                                // The same removal rule as in the other layouts. On the favourites
                                // list an unfavourited association question leaves the list, and
                                // id is lowered so the following step reaches the next remaining
                                // question.
                                if(isFavoritesList() && !testActual.getQuestions().get(id-1).isFavorite()){
                                    testActual.getQuestions().remove(id-1);
                                    id--;
                                }

                                // The last position wraps to 1; otherwise the next instance gets
                                // id + 1.
                                if ((id == testActual.getQuestions().size()) && (testActual.getQuestions().size()>0)) {
                                    seeNextQuestion.putExtra("testFavorite", testActual);
                                    seeNextQuestion.putExtra("id", 1);
                                    seeNextQuestion.putExtra("level", 0);
                                    seeNextQuestion.putExtra("favoriteString", favoriteString);
                                }
                                else {
                                    seeNextQuestion.putExtra("testFavorite", testActual);
                                    seeNextQuestion.putExtra("id", id + 1);
                                    seeNextQuestion.putExtra("level", 0);
                                    seeNextQuestion.putExtra("favoriteString", favoriteString);
                                }
                                startActivity(seeNextQuestion);
                            }
                        });
                        previous = findViewById(R.id.previous);
                        previous.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent previousQuestion;
                                previousQuestion = new Intent(FavoriteActivityEditiaPrecedenta.this, FavoriteActivityEditiaPrecedenta.this.getClass());
                                if(isFavoritesList() && !testActual.getQuestions().get(id-1).isFavorite()){
                                    testActual.getQuestions().remove(id-1);
                                }
                                // From the first position, previous goes to the last remaining
                                // question; otherwise to id - 1.
                                if ((id <= 1) && (testActual.getQuestions().size()>0)) {
                                    previousQuestion.putExtra("testFavorite", testActual);
                                    previousQuestion.putExtra("id", testActual.getQuestions().size());
                                    previousQuestion.putExtra("level", 0);
                                    previousQuestion.putExtra("favoriteString", favoriteString);
                                }
                                else {
                                    previousQuestion.putExtra("testFavorite", testActual);
                                    previousQuestion.putExtra("id", id - 1);
                                    previousQuestion.putExtra("level", 0);
                                    previousQuestion.putExtra("favoriteString", favoriteString);
                                }
                                startActivity(previousQuestion);
                            }
                        });

                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The set drops repeated entries, so its size tells how many
                                // distinct values the five fields hold, with a blank field
                                // counting as one value.
                                Set<String> playerAnswers = new HashSet<>();
                                playerAnswers.add(a1.getText().toString());
                                playerAnswers.add(a2.getText().toString());
                                playerAnswers.add(a3.getText().toString());
                                playerAnswers.add(a4.getText().toString());
                                playerAnswers.add(a5.getText().toString());

                                // With finishedTimeAssociation set, the five entries are sent as
                                // they are, repeats and blanks included.
                                if (finishedTimeAssociation) {
                                    ArrayList<String> optionsChosenByPlayer = new ArrayList<>();
                                    // Entries are listed a1 to a5, so position k of the list
                                    // answers prompt k.
                                    optionsChosenByPlayer.add(a1.getText().toString());
                                    optionsChosenByPlayer.add(a2.getText().toString());
                                    optionsChosenByPlayer.add(a3.getText().toString());
                                    optionsChosenByPlayer.add(a4.getText().toString());
                                    optionsChosenByPlayer.add(a5.getText().toString());
                                    associationActual.setPlayerAnswers(optionsChosenByPlayer);
                                    RightAnswerDialogEditiaPrecedenta dialog = new RightAnswerDialogEditiaPrecedenta(FavoriteActivityEditiaPrecedenta.this, testActual, level, id);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.show();
                                } else {

                                    // A set size of 1 holding only empty text means all five
                                    // fields are empty. That is accepted and sent on as it is;
                                    // five equal letters are not.
                                    if (playerAnswers.size() <= 1 && playerAnswers.contains("")) {
                                        ArrayList<String> optionsChosenByPlayer = new ArrayList<>();
                                        optionsChosenByPlayer.add(a1.getText().toString());
                                        optionsChosenByPlayer.add(a2.getText().toString());
                                        optionsChosenByPlayer.add(a3.getText().toString());
                                        optionsChosenByPlayer.add(a4.getText().toString());
                                        optionsChosenByPlayer.add(a5.getText().toString());
                                        associationActual.setPlayerAnswers(optionsChosenByPlayer);
                                        RightAnswerDialogEditiaPrecedenta dialog = new RightAnswerDialogEditiaPrecedenta(FavoriteActivityEditiaPrecedenta.this, testActual, level, id);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.show();
                                    } else {
                                        // now size >1, or one letter five times
                                        if (playerAnswers.size() != 5) {
                                            // Sizes 1 to 4 mean some fields repeat. Example: a, b,
                                            // a, empty, empty gives {a, b, empty}, which has size
                                            // 3 and is rejected. Two blank fields also count as a
                                            // repeat.
                                            Toast toast = Toast.makeText(getApplicationContext(), "Atenție! Nu poți da două răspunsuri egale.", Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 300);
                                            toast.show();
                                        } else {// size == 5
                                            // Five distinct values are accepted, and one of them
                                            // may be blank. For example a, b, c, d and an empty
                                            // fifth field give size 5 and reach the dialog.
                                            ArrayList<String> optionsChosenByPlayer = new ArrayList<>();
                                            optionsChosenByPlayer.add(a1.getText().toString());
                                            optionsChosenByPlayer.add(a2.getText().toString());
                                            optionsChosenByPlayer.add(a3.getText().toString());
                                            optionsChosenByPlayer.add(a4.getText().toString());
                                            optionsChosenByPlayer.add(a5.getText().toString());
                                            associationActual.setPlayerAnswers(optionsChosenByPlayer);
                                            RightAnswerDialogEditiaPrecedenta dialog = new RightAnswerDialogEditiaPrecedenta(FavoriteActivityEditiaPrecedenta.this, testActual, level, id);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            dialog.show();
                                        }
                                    }
                                }
                            }
                        });
                        addFavorite = findViewById(R.id.add_favorite);
                        if (associationActual.isFavorite())
                            addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                        else addFavorite.setBackgroundResource(R.mipmap.heart);
                        // The same heart toggle as in the other layouts: the flag is set first,
                        // then the helper stores it.
                        addFavorite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!associationActual.isFavorite()) {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                    associationActual.setFavorite(true);
                                    addQuestionToFavorite(associationActual);
                                } else {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.heart);
                                    associationActual.setFavorite(false);
                                    removeQuestionToFavorite(associationActual);
                                }
                            }
                        });

                        addFavorite.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                int action = motionEvent.getAction();
                                switch (action) {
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
                                    case MotionEvent.ACTION_UP:
                                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                        scaleDownX.setDuration(1000);
                                        scaleDownY.setDuration(1000);
                                        AnimatorSet scaleDown = new AnimatorSet();
                                        scaleDown.play(scaleDownX).with(scaleDownY);
                                        scaleDown.start();
                                        break;
                                }
                                return false;
                            }
                        });
                        break;
                    }
                    case "open": {
                        // Open answer: the player types free text into raspuns.
                        final OpenAnswer openAnswerActual = (OpenAnswer) testActual.getQuestions().get(id - 1);
                        setContentView(R.layout.open_favorite);
                        levelBoxBottom = findViewById(R.id.level_box);
                        levelBoxBottom.setTypeface(quicksandRegular);
                        submit = findViewById(R.id.submit);
                        // Forces the soft keyboard open as the screen appears. Skip, previous and
                        // submit hide it again before leaving.
                        InputMethodManager imgr = (InputMethodManager) FavoriteActivityEditiaPrecedenta.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                                InputMethodManager.HIDE_IMPLICIT_ONLY);
                        exit = findViewById(R.id.exit);
                        exit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AbandoneazaTestDialog();
                            }
                        });
                        TextView toolbarLevel = (TextView) findViewById(R.id.toolbar_level);
                        toolbarLevel.setText(id + " / " + testActual.getQuestions().size());
                        toolbarLevel.setTypeface(quicksandRegular);
                        score = findViewById(R.id.score);
                        score.setProgress(0);
                        intrebare = findViewById(R.id.intrebare);
                        intrebare.setText(openAnswerActual.getQuestion());
                        intrebare.setTypeface(quicksandMedium);
                        final EditText raspuns = findViewById(R.id.raspuns);
                        raspuns.setTypeface(quicksandMedium);
                        // The keyboard's Done action triggers submit. Returning false lets the
                        // editor go on with its default handling.
                        raspuns.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    submit.performClick();
                                }
                                return false;
                            }
                        });

                        ref = findViewById(R.id.ref);
                        ref.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The reference toast here uses LENGTH_LONG, so longer texts stay
                                // readable.
                                Toast toast = Toast.makeText(getApplicationContext(), openAnswerActual.getReference(), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 200);
                                toast.show();
                            }
                        });

                        skip = findViewById(R.id.skip);
                        skip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hides the keyboard first, so it does not stay up over the next
                                // question.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(skip.getWindowToken(), 0);

                                Intent seeNextQuestion;
                                seeNextQuestion = new Intent(FavoriteActivityEditiaPrecedenta.this, FavoriteActivityEditiaPrecedenta.this.getClass());
                                // The same removal and step-back as in the other layouts, done
                                // after the keyboard is hidden.
                                if(isFavoritesList() && !testActual.getQuestions().get(id-1).isFavorite()){
                                    testActual.getQuestions().remove(id-1);
                                    id--;
                                }

                                // The last position wraps to 1, and an emptied list goes through
                                // the else branch to id 1 and the empty-list screen.
                                if ((id == testActual.getQuestions().size()) && (testActual.getQuestions().size()>0)) {
                                    seeNextQuestion.putExtra("testFavorite", testActual);
                                    seeNextQuestion.putExtra("id", 1);
                                    seeNextQuestion.putExtra("level", 0);
                                    seeNextQuestion.putExtra("favoriteString", favoriteString);
                                }
                                else {
                                    seeNextQuestion.putExtra("testFavorite", testActual);
                                    seeNextQuestion.putExtra("id", id + 1);
                                    seeNextQuestion.putExtra("level", 0);
                                    seeNextQuestion.putExtra("favoriteString", favoriteString);
                                }
                                startActivity(seeNextQuestion);

                            }
                        });
                        previous = findViewById(R.id.previous);
                        previous.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                // Hides the keyboard before moving back.
                                imm.hideSoftInputFromWindow(previous.getWindowToken(), 0);
                                Intent previousQuestion;
                                previousQuestion = new Intent(FavoriteActivityEditiaPrecedenta.this, FavoriteActivityEditiaPrecedenta.this.getClass());
                                if(isFavoritesList() && !testActual.getQuestions().get(id-1).isFavorite()){
                                    testActual.getQuestions().remove(id-1);
                                }
                                // From position 1, previous wraps to the current last position,
                                // after any removal just made.
                                if ((id <= 1) && (testActual.getQuestions().size()>0)) {
                                    previousQuestion.putExtra("testFavorite", testActual);
                                    previousQuestion.putExtra("id", testActual.getQuestions().size());
                                    previousQuestion.putExtra("level", 0);
                                    previousQuestion.putExtra("favoriteString", favoriteString);
                                }
                                else {
                                    previousQuestion.putExtra("testFavorite", testActual);
                                    previousQuestion.putExtra("id", id - 1);
                                    previousQuestion.putExtra("level", 0);
                                    previousQuestion.putExtra("favoriteString", favoriteString);
                                }

                                startActivity(previousQuestion);
                            }
                        });
                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // An empty answer, unless finishedTimeOpen is set, asks for
                                // confirmation instead of submitting. The confirm dialog does not
                                // block, so setAnswer("") runs before the player taps; a DA tap
                                // then opens the result dialog with the blank answer already
                                // stored. Text made only of spaces is not empty and is submitted
                                // as typed.
                                if (raspuns.getText().toString().equals("") && !finishedTimeOpen) {
                                    AlertDialogCreate();
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(raspuns.getWindowToken(), 0);
                                    openAnswerActual.setAnswer("");
                                } else {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(raspuns.getWindowToken(), 0);
                                    // Stores the text exactly as typed, without trimming.
                                    openAnswerActual.setAnswer(raspuns.getText().toString());
                                    RightAnswerDialogEditiaPrecedenta dialog = new RightAnswerDialogEditiaPrecedenta(FavoriteActivityEditiaPrecedenta.this, testActual, level, id);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.show();
                                }
                            }
                        });
                        addFavorite = findViewById(R.id.add_favorite);
                        if (openAnswerActual.isFavorite())
                            addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                        else addFavorite.setBackgroundResource(R.mipmap.heart);
                        // The same heart toggle: the flag is set on the question, then the helper
                        // stores it.
                        addFavorite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!openAnswerActual.isFavorite()) {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                    openAnswerActual.setFavorite(true);
                                    addQuestionToFavorite(openAnswerActual);
                                } else {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.heart);
                                    openAnswerActual.setFavorite(false);
                                    removeQuestionToFavorite(openAnswerActual);
                                }
                            }
                        });

                        addFavorite.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                int action = motionEvent.getAction();
                                switch (action) {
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
                                    case MotionEvent.ACTION_UP:
                                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                        scaleDownX.setDuration(1000);
                                        scaleDownY.setDuration(1000);
                                        AnimatorSet scaleDown = new AnimatorSet();
                                        scaleDown.play(scaleDownX).with(scaleDownY);
                                        scaleDown.start();
                                        break;
                                }
                                return false;
                            }
                        });
                        break;
                    }
                    case "boolean":{
                        // True/false: buttons A and F store "A" or "F" and open the result dialog
                        // at once.
                        final TrueFalse trueFalseActual = (TrueFalse) testActual.getQuestions().get(id - 1);
                        setContentView(R.layout.true_false_favorite);
                        levelBoxBottom = findViewById(R.id.level_box);
                        levelBoxBottom.setTypeface(quicksandRegular);
                        exit = findViewById(R.id.exit);
                        exit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AbandoneazaTestDialog();
                            }
                        });
                        TextView toolbarLevel = (TextView) findViewById(R.id.toolbar_level);
                        toolbarLevel.setText(id + " / " + testActual.getQuestions().size());
                        toolbarLevel.setTypeface(quicksandRegular);
                        score = findViewById(R.id.score);
                        score.setProgress(0);
                        TextView text = (TextView) findViewById(R.id.text);
                        text.setText(trueFalseActual.getQuestion());
                        text.setTypeface(quicksandMedium);

                        skip = findViewById(R.id.skip);
                        skip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent seeNextQuestion;
                                seeNextQuestion = new Intent(FavoriteActivityEditiaPrecedenta.this, FavoriteActivityEditiaPrecedenta.this.getClass());
                                // The same removal and step-back as in the other layouts.
                                if(isFavoritesList() && !testActual.getQuestions().get(id-1).isFavorite()){
                                    testActual.getQuestions().remove(id-1);
                                    id--;
                                }

                                // The last position wraps to 1; otherwise the next instance gets
                                // id + 1.
                                if ((id == testActual.getQuestions().size()) && (testActual.getQuestions().size()>0)) {
                                    seeNextQuestion.putExtra("testFavorite", testActual);
                                    seeNextQuestion.putExtra("id", 1);
                                    seeNextQuestion.putExtra("level", 0);
                                    seeNextQuestion.putExtra("favoriteString", favoriteString);
                                }
                                else {
                                    seeNextQuestion.putExtra("testFavorite", testActual);
                                    seeNextQuestion.putExtra("id", id + 1);
                                    seeNextQuestion.putExtra("level", 0);
                                    seeNextQuestion.putExtra("favoriteString", favoriteString);
                                }
                                startActivity(seeNextQuestion);
                            }
                        });
                        previous = findViewById(R.id.previous);
                        previous.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent previousQuestion;
                                previousQuestion = new Intent(FavoriteActivityEditiaPrecedenta.this, FavoriteActivityEditiaPrecedenta.this.getClass());
                                if(isFavoritesList() && !testActual.getQuestions().get(id-1).isFavorite()){
                                    testActual.getQuestions().remove(id-1);
                                }
                                // From position 1, previous wraps to the last remaining question.
                                if ((id <= 1) && (testActual.getQuestions().size()>0)) {
                                    previousQuestion.putExtra("testFavorite", testActual);
                                    previousQuestion.putExtra("id", testActual.getQuestions().size());
                                    previousQuestion.putExtra("level", 0);
                                    previousQuestion.putExtra("favoriteString", favoriteString);
                                }
                                else {
                                    previousQuestion.putExtra("testFavorite", testActual);
                                    previousQuestion.putExtra("id", id - 1);
                                    previousQuestion.putExtra("level", 0);
                                    previousQuestion.putExtra("favoriteString", favoriteString);
                                }
                                startActivity(previousQuestion);
                            }
                        });
                        Button a = (Button) findViewById(R.id.A);
                        // Stores "A" as the answer; the F button below stores "F". Neither has a
                        // confirmation step.
                        a.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trueFalseActual.setAnswer("A");
                                RightAnswerDialogEditiaPrecedenta dialog = new RightAnswerDialogEditiaPrecedenta(FavoriteActivityEditiaPrecedenta.this, testActual, level, id);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                            }
                        });

                        ref = findViewById(R.id.ref);
                        ref.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast toast = Toast.makeText(getApplicationContext(), trueFalseActual.getReference(), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 330);
                                toast.show();
                            }
                        });

                        Button f = (Button) findViewById(R.id.F);
                        f.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trueFalseActual.setAnswer("F");
                                RightAnswerDialogEditiaPrecedenta dialog = new RightAnswerDialogEditiaPrecedenta(FavoriteActivityEditiaPrecedenta.this, testActual, level, id);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                            }
                        });
                        addFavorite = findViewById(R.id.add_favorite);
                        if (trueFalseActual.isFavorite())
                            addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                        else addFavorite.setBackgroundResource(R.mipmap.heart);
                        // The same heart toggle as in the other layouts.
                        addFavorite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!trueFalseActual.isFavorite()) {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                    trueFalseActual.setFavorite(true);
                                    addQuestionToFavorite(trueFalseActual);
                                } else {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 180);
                                    toast.show();
                                    addFavorite.setBackgroundResource(R.mipmap.heart);
                                    trueFalseActual.setFavorite(false);
                                    removeQuestionToFavorite(trueFalseActual);
                                }
                            }
                        });

                        addFavorite.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                int action = motionEvent.getAction();
                                switch (action) {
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
                                    case MotionEvent.ACTION_UP:
                                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                        scaleDownX.setDuration(1000);
                                        scaleDownY.setDuration(1000);
                                        AnimatorSet scaleDown = new AnimatorSet();
                                        scaleDown.play(scaleDownX).with(scaleDownY);
                                        scaleDown.start();
                                        break;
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
     * With questions left, Back asks before abandoning. On the empty-list screen it simply
     * finishes.
     */
    @Override
    public void onBackPressed(){
        if(testActual.getQuestions().size()>0) {
            AbandoneazaTestDialog();
        }
        else finish();
    }

    /**
     * True for the favourites list, whose skip and previous drop a question that is no longer a
     * favourite. The review, RevizionareGreseliActivityEditiaPrecedenta, keeps its questions.
     */
    boolean isFavoritesList() {
        return true;
    }

    /**
     * Repeats the onCreate check each time the screen comes back to the foreground, including
     * right after onCreate, so a lost question list restarts the app.
     */
    @Override
    public void onResume(){
        super.onResume();
        if(testeNoi.isEmpty()){
            // Question data is missing: restart the app from its launcher activity
            Intent intent = getPackageManager().getLaunchIntentForPackage( getPackageName() );
            Intent mainIntent = Intent.makeMainActivity(intent.getComponent());
            mainIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    /**
     * Confirmation for an empty open answer. DA opens the result dialog for the current id; NU
     * forces the keyboard back up so the player can type. Each button is set twice and the Builder
     * keeps the later call, so the null listeners have no effect.
     */
    public void AlertDialogCreate()
    {
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.head)
                .setTitle("Ești sigur/ă?")
                .setMessage("Dorești să vezi răspunsul fără să te mai gândești?")
                .setPositiveButton("DA", null)
                .setNegativeButton("NU", null)
                .setPositiveButton("DA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        RightAnswerDialogEditiaPrecedenta dialog2 = new RightAnswerDialogEditiaPrecedenta(FavoriteActivityEditiaPrecedenta.this, testActual, level, id);
                        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog2.show();
                    }
                })
                .setNegativeButton("NU", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        InputMethodManager imgr = (InputMethodManager) FavoriteActivityEditiaPrecedenta.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                                InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                })
                .show();
    }

    /**
     * Confirms leaving the test. DA opens MainActivity with level and favoriteString, but no id,
     * and finishes this instance. NU only lets the dialog close. As in AlertDialogCreate, the
     * later button calls replace the null ones.
     */
    public void AbandoneazaTestDialog() {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.logout)
                .setTitle("Ești sigur/ă?")
                .setMessage("Dorești să abandonezi testul și să te întorci la meniu?")
                .setPositiveButton("DA", null)
                .setNegativeButton("NU", null)
                .setPositiveButton("DA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        intent = new Intent(FavoriteActivityEditiaPrecedenta.this, MainActivity.class);
                        intent.putExtra("level", level);
                        intent.putExtra("favoriteString", favoriteString);

                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("NU", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing
                    }
                })
                .show();
    }

    /**
     * Marks the current question as a favourite in storage. It scans the new or the old lists for
     * the entry whose universal id equals that of the question at id - 1, writes 1 under that
     * entry's flat index in the "favorite" preferences, and copies q's favourite flag onto it. The
     * branch is chosen by universalIdOfThisQuestion. If no entry matches, nothing is written.
     */
    public void addQuestionToFavorite(Question q){
        found = false;
        // Ids above NUMBER_OF_OLD_QUESTIONS belong to the new lists, whose keys start at
        // NUMBER_OF_OLD_QUESTIONS; the old lists' keys start at 0. The two ranges stay apart only
        // while the old lists hold no more than NUMBER_OF_OLD_QUESTIONS questions in total.
        if(universalIdOfThisQuestion>MainActivity.NUMBER_OF_OLD_QUESTIONS){
            int uniqueIndex = MainActivity.NUMBER_OF_OLD_QUESTIONS;
            for(int i = 0; i < MainActivity.MAX_LEVEL ; i++) {
                // Each level must hold at least MAX_QUESTIONS questions, and testeNoi at least
                // MAX_LEVEL levels, or get throws IndexOutOfBoundsException before a match is
                // found.
                for(int j = 0; j < MainActivity.MAX_QUESTIONS ; j++) {
                    // Matching is by universal id against the question at id - 1, which in this
                    // activity is the same object as q.
                    if (testeNoi.get(i).getQuestions().get(j).getUniversalId() == testActual.getQuestions().get(id - 1).getUniversalId()) {
                        editorFavorite.putInt(String.valueOf(uniqueIndex), 1);
                        editorFavorite.apply();
                        testeNoi.get(i).getQuestions().get(j).setFavorite(q.isFavorite());
                        found = true;
                    }

                    // The index advances after each comparison, matched or not, so the key written
                    // above is the value before this increment: base + i * MAX_QUESTIONS + j.
                    // Example with a hypothetical MAX_QUESTIONS of 10: level i = 2, question j = 3
                    // gives base + 23.
                    uniqueIndex++;
                    // Both loops stop at the first match, so a universal id that appears twice is
                    // only recorded at its first position.
                    if(found)
                        break;
                }
                if(found)
                    break;
            }
        }
        else {

            // Old questions use keys from 0 upward, laid out the same way with MAX_QUESTIONS2017
            // per level, so the key is i * MAX_QUESTIONS2017 + j.
            int uniqueIndex = 0;
            for (int i = 0; i < MainActivity.MAX_LEVEL2017; i++) {
                // Each old level must hold at least MAX_QUESTIONS2017 questions, and teste2017 at
                // least MAX_LEVEL2017 levels.
                for(int j = 0; j < MainActivity.MAX_QUESTIONS2017 ; j++) {
                    if (teste2017.get(i).getQuestions().get(j).getUniversalId() == testActual.getQuestions().get(id - 1).getUniversalId()) {
                        editorFavorite.putInt(String.valueOf(uniqueIndex), 1);
                        editorFavorite.apply();
                        // Copies the flag, already true when called from the heart toggle, onto
                        // the matching old question in the loaded list.
                        teste2017.get(i).getQuestions().get(j).setFavorite(q.isFavorite());
                        found = true;
                    }

                    uniqueIndex++;
                    if(found)
                        break;
                }
                if(found)
                    break;

            }
        }
    }

    /**
     * Mirror of addQuestionToFavorite that stores 0 under the matching key instead of 1. Here the
     * branch is chosen by q.getUniversalId() rather than by universalIdOfThisQuestion; in this
     * activity both name the question at id - 1.
     */
    public void removeQuestionToFavorite(Question q){

        found = false;
        if(q.getUniversalId()>MainActivity.NUMBER_OF_OLD_QUESTIONS) {
            int uniqueIndex = MainActivity.NUMBER_OF_OLD_QUESTIONS;
            for (int i = 0; i < MainActivity.MAX_LEVEL; i++  ) {
                for (int j = 0; j < MainActivity.MAX_QUESTIONS; j++) {
                    if (testeNoi.get(i).getQuestions().get(j).getUniversalId() == testActual.getQuestions().get(id - 1).getUniversalId()) {
                        // Writes 0 rather than removing the key, so readers of "favorite" see an
                        // explicit not-favourite value.
                        editorFavorite.putInt(String.valueOf(uniqueIndex), 0);
                        editorFavorite.apply();
                        // Copies the now false flag onto the matching new question, so the loaded
                        // list agrees with the stored 0.
                        testeNoi.get(i).getQuestions().get(j).setFavorite(q.isFavorite());
                        found = true;
                    }

                    // The same post-increment layout as in addQuestionToFavorite: the key written
                    // is base + i * MAX_QUESTIONS + j.
                    uniqueIndex++;
                    if(found)
                        break;
                }
                if(found)
                    break;
            }
        }
        else{
            // Old questions again use keys from 0 upward, i * MAX_QUESTIONS2017 + j.
            int uniqueIndex = 0;
            for (int i = 0; i < MainActivity.MAX_LEVEL2017; i++) {
                for(int j = 0; j < MainActivity.MAX_QUESTIONS2017 ; j++) {
                    if (teste2017.get(i).getQuestions().get(j).getUniversalId() == testActual.getQuestions().get(id - 1).getUniversalId()) {
                        editorFavorite.putInt(String.valueOf(uniqueIndex), 0);
                        editorFavorite.apply();
                        // Copies the false flag onto the matching old question, so the loaded list
                        // agrees with the stored 0.
                        teste2017.get(i).getQuestions().get(j).setFavorite(q.isFavorite());
                        found = true;
                    }

                    uniqueIndex++;
                    if(found)
                        break;
                }
                if(found)
                    break;

            }
        }
    }

}
