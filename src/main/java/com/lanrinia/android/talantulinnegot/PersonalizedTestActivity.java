/*
 * Runs one question of a personalized test per screen. onCreate reads the Test, the 1-based
 * question position id and the level from the intent, and picks a layout by the question's type
 * string. It wires that layout's inputs so that an answer cancels the timer, records the elapsed
 * ticks through setTimeOfQuestion and hands the Test to RightAnswerDialog. A java.util.Timer
 * started by startTimer ticks once a second on the UI thread, counting timeStartTimer down from
 * MAX_TIME and timePassed up; once the countdown drops below zero it forces the answer through the
 * screen's submit button or opens the dialog itself. A favorite button on every screen flips the
 * question's flag and, through addQuestionToFavorite or removeQuestionToFavorite, writes 1 or 0 to
 * the preferences file favorite and copies the flag into the question lists held by Teste and
 * TesteOld. If Teste's list is empty in onCreate or onResume, the app relaunches its launcher
 * activity and ends the process.
 */
package com.lanrinia.android.talantulinnegot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * State here belongs to one question's screen: each new instance starts from the declared field
 * values, and after that the countdown, tick count and toggle flags change only through the timer,
 * setTimeOfQuestion and the option handlers.
 */
public class PersonalizedTestActivity extends AppCompatActivity implements Serializable {

    /**
     * These views are filled by findViewById in the one branch of onCreate that matches the
     * question type; a view that the chosen layout does not contain keeps its null value.
     */
    TextView question_indication, countdown, punctaj, intrebare, levelBoxBottom, info;
    /**
     * submit is looked up only by the association, open and multiple branches, so on the single
     * and boolean screens it stays null; the timeout tick relies on that to decide whether to
     * click it or to open the dialog itself.
     */
    Button submit, ref, exit, pause, addFavorite;
    ProgressBar score;
    /**
     * id is the 1-based position of the shown question in testActual's question list, so every
     * lookup uses id-1; level is only passed on to PauseActivity, RightAnswerDialog and
     * MainActivity.
     */
    int level, id;
    /**
     * Filled by the single and multiple branches; the single listeners read the clicked option's
     * label from these fields when they record the answer.
     */
    RadioButton optionA, optionB, optionC;
    /**
     * The test received as the intent extra testActual; answers, times and favorite flags are
     * written into its question objects before it is handed to RightAnswerDialog.
     */
    Test testActual;
    /**
     * editorFavorite writes into the private preferences file favorite, under keys that the
     * favorite methods compute from a question's grid position.
     */
    SharedPreferences.Editor editorFavorite, editorResults;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Loaded from assets once per onCreate and applied to the text views of whichever layout is
     * chosen.
     */
    Typeface quicksandMedium, quicksandRegular, zillaslab;
    /**
     * The last reference toast of the association screen, kept so a tap on another row can cancel
     * it before showing the next one; null until the first such tap.
     */
    Toast toastToCancel = null;
    /**
     * The two finishedTime flags are set only by the timeout tick and make the association and
     * open submit handlers skip their input checks. The pressed flags track the toggle state of
     * the three multiple-choice options and start false, matching unchecked buttons.
     */
    boolean finishedTimeAssociation = false, finishedTimeOpen = false, pressedA = false, pressedB = false, pressedC = false;

    /**
     * Old and current question grids from the TesteOld and Teste singletons; the favorite methods
     * search them by universal id and copy the new favorite flag into the matching question.
     */
    ArrayList<Test> teste2017;
    ArrayList<Test> teste;

    /**
     * Stops both search loops of the favorite methods at the first match; each call resets it to
     * false before searching.
     */
    boolean found;

    /**
     * Seconds allowed per question, and the number written into countdown before the first tick.
     */
    final int MAX_TIME = 100;
    /**
     * timer is null exactly while the screen is paused: the pause handler cancels and drops it,
     * and a null timer is what makes the next pause press resume.
     */
    Timer timer;
    TimerTask task;
    /**
     * Ticks since the last setTimeOfQuestion, raised by one on every tick and set back to 0 when a
     * question's time is stored.
     */
    public int timePassed = 0;
    /**
     * Remaining seconds. startTimer does not reset it, so a resume continues from where the pause
     * stopped; each tick displays the value and then decrements it.
     */
    int timeStartTimer = MAX_TIME; // 100 de secunde am pentru fiecare intrebare

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty Teste list is not used: onResume and the favorite methods index into it, so the
        // app is restarted from its launcher entry before any screen is built.
        teste = Teste.getInstance().getTeste();
        teste2017 = TesteOld.getInstance().getTeste();

        if(teste.isEmpty()){
            // Builds a main intent for the package's launcher component; NEW_TASK together with
            // CLEAR_TASK discards the current task, and System.exit(0) ends the process right
            // after, so nothing below runs in that case.
            Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName() );
            Intent mainIntent = Intent.makeMainActivity(mStartActivity.getComponent());

            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            System.exit(0);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // One editor is taken here and reused by every favorite toggle on this screen; each write
        // through it is followed by apply, which saves asynchronously.
        editorFavorite = getSharedPreferences("favorite", MODE_PRIVATE).edit();

        quicksandMedium = Typeface.createFromAsset(getAssets(),  "fonts/Quicksand-Medium.ttf");
        quicksandRegular = Typeface.createFromAsset(getAssets(),  "fonts/quicksand_regular.ttf");
        zillaslab = Typeface.createFromAsset(getAssets(),  "fonts/zillaslab.ttf");

        // All three extras must be present: id and level are cast straight to int, so a missing
        // one fails with a NullPointerException on unboxing.
        testActual = (Test)getIntent().getSerializableExtra("testActual");
        id = (int) getIntent().getSerializableExtra("id"); //pentru toate tipurile de intrebari
        level = (int)getIntent().getSerializableExtra("level");
        // Starts the tick count at zero for this question; setTimeOfQuestion zeroes it again after
        // each answer.
        timePassed = 0;

        // Only ids up to MAX_QUESTIONS get a screen. A larger id, or a type string matching no
        // case below, leaves the activity with no content view and no running timer.
        if(id <= MainActivity.MAX_QUESTIONS) {
            // Dispatches on the question's type string; each case casts the question to the
            // matching subclass, so an object whose class disagrees with its type string throws
            // ClassCastException.
            switch (testActual.getQuestions().get(id - 1).getType()) {
                case "single":
                    // Final so the anonymous listeners below can capture it; it is read again at
                    // click time, so answers and favorite flags are written into this object.
                    final SingleChoice singlechoiceActual = (SingleChoice) testActual.getQuestions().get(id - 1);

                    // The layout must be set before the findViewById calls below, which would
                    // return null against the previous content.
                    setContentView(R.layout.single_choice);

                    addFavorite = (Button) findViewById(R.id.add_favorite);
                    countdown = (TextView) findViewById(R.id.countdown);
                    countdown.setTypeface(quicksandRegular);
                    // countdown is found and primed with MAX_TIME before startTimer, because the
                    // first tick is scheduled with no delay and writes into this view.
                    countdown.setText(String.valueOf(MAX_TIME));
                    // The first tick reaches the UI thread through runOnUiThread, which posts it
                    // while onCreate is still running, so it cannot land before the rest of this
                    // branch has finished wiring the screen.
                    startTimer();

                    pause = (Button) findViewById(R.id.pause);
                    pause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // timer doubles as the pause flag. Pausing cancels and drops it and
                            // shows PauseActivity with the remaining seconds and the current
                            // score; a press while timer is null resumes with a fresh Timer that
                            // continues from timeStartTimer. Example: with 42 on screen,
                            // timeStartTimer is already 41, so the resumed timer's immediate first
                            // tick shows 41.
                            if(timer != null){
                                timer.cancel();
                                timer = null;
                                PauseActivity pauseActivity = new PauseActivity(PersonalizedTestActivity.this, pause, timeStartTimer, level, id,
                                        testActual.getScore());
                                // The pause window is sized to fill the screen in both directions
                                // before it is shown.
                                pauseActivity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                pauseActivity.show();
                            }
                            else{
                                startTimer();
                            }
                        }
                    });

                    exit = (Button) findViewById(R.id.exit);
                    // Both this button and the back key go through the same confirmation dialog,
                    // so leaving a question always asks first.
                    exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AbandoneazaTestDialog();
                        }
                    });


                    TextView level_box = (TextView) findViewById(R.id.toolbar_level);
                    // The total next to the question number is the fixed text 19; it does not
                    // follow MAX_QUESTIONS.
                    level_box.setText(String.valueOf(id) + " / 19"); // punem numarul intrebarii pe box
                    level_box.setTypeface(quicksandRegular);

                    punctaj = (TextView) findViewById(R.id.punctaj);
                    // Score text and bar are drawn once from the test as received and are not
                    // refreshed while this screen stays open.
                    punctaj.setText(testActual.getScore() + " puncte"); // punem punctajul pe box
                    punctaj.setTypeface(quicksandRegular);

                    score = (ProgressBar) findViewById(R.id.score);
                    // The bar takes the raw score as its progress, so its scale comes from the
                    // maximum set in the layout.
                    score.setProgress(testActual.getScore());

                    levelBoxBottom = (TextView) findViewById(R.id.level_box);
                    // The bottom box shows the same fixed label on every question type of this
                    // screen, whatever the level.
                    levelBoxBottom.setText("PERSONALIZAT");
                    levelBoxBottom.setTypeface(quicksandRegular);

                    question_indication = (TextView) findViewById(R.id.question_indication);
                    question_indication.setTypeface(quicksandRegular);

                    intrebare = (TextView) findViewById(R.id.intrebare);
                    intrebare.setText(singlechoiceActual.getQuestion());
                    intrebare.setTypeface(quicksandMedium);

                    ref = (Button) findViewById(R.id.ref);
                    ref.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Shows this question's reference near the top edge, 150 px down, for
                            // the short toast duration.
                            Toast toast = Toast.makeText(getApplicationContext(), singlechoiceActual.getReference(), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                            toast.show();
                        }
                    });

                    // Each of the three listeners cancels the timer first, so no later tick can
                    // add to timePassed or fire the timeout after the choice; it then records the
                    // chosen label, stores the elapsed ticks and opens RightAnswerDialog with the
                    // updated test.
                    View.OnClickListener radioButtonListener_single_A = new View.OnClickListener() {
                        public void onClick(View v) {
                            timer.cancel();
                            // The recorded answer is the label on the clicked button, which is the
                            // shuffled option text placed on it below, so the answer does not
                            // depend on which of the three buttons it landed on.
                            singlechoiceActual.setAnswer((String) optionA.getText());

                            setTimeOfQuestion(testActual.questions.get(id-1));

                            RightAnswerDialog dialog = new RightAnswerDialog(PersonalizedTestActivity.this, testActual, level, id);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                        }
                    };

                    // Same steps as the first listener, recording the label of the middle button.
                    View.OnClickListener radioButtonListener_single_B = new View.OnClickListener() {
                        public void onClick(View v) {
                            timer.cancel();
                            singlechoiceActual.setAnswer((String) optionB.getText());

                            setTimeOfQuestion(testActual.questions.get(id-1));

                            RightAnswerDialog dialog = new RightAnswerDialog(PersonalizedTestActivity.this, testActual, level, id);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                        }
                    };

                    // Same steps again, recording the label of the third button.
                    View.OnClickListener radioButtonListener_single_C = new View.OnClickListener() {
                        public void onClick(View v) {
                            timer.cancel();
                            singlechoiceActual.setAnswer((String) optionC.getText());

                            setTimeOfQuestion(testActual.questions.get(id-1));

                            RightAnswerDialog dialog = new RightAnswerDialog(PersonalizedTestActivity.this, testActual, level, id);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                        }
                    };

                    // Shuffled option texts; only entries 0 to 2 are read, one per button, so the
                    // list needs at least three.
                    ArrayList<String> randomOptions = singlechoiceActual.getRandomOptionsABC();

                    optionA = (RadioButton) findViewById(R.id.a);
                    // The labels are set after the listeners are built but before any click can
                    // happen, so each listener always reads a filled label.
                    optionA.setText(randomOptions.get(0)); // pun textul
                    optionA.setOnClickListener(radioButtonListener_single_A);
                    optionA.setTypeface(quicksandMedium);

                    optionB = (RadioButton) findViewById(R.id.b);
                    optionB.setText(randomOptions.get(1)); // pun textul
                    optionB.setOnClickListener(radioButtonListener_single_B);
                    optionB.setTypeface(quicksandMedium);

                    optionC = (RadioButton) findViewById(R.id.c);
                    optionC.setText(randomOptions.get(2)); // pun textul
                    optionC.setOnClickListener(radioButtonListener_single_C);
                    optionC.setTypeface(quicksandMedium);

                    // The heart icon reflects the question's favorite flag as received through the
                    // intent, before any toggle on this screen.
                    addFavorite = (Button) findViewById(R.id.add_favorite);

                    if(singlechoiceActual.isFavorite())
                        addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                    else
                        addFavorite.setBackgroundResource(R.mipmap.heart);

                    addFavorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toggle flips the flag on the question in testActual and on the
                            // local reference, shows a toast, swaps the icon and then persists the
                            // change. The flag must be set before the favorite method runs, since
                            // that method copies questionActual.isFavorite() into the matching
                            // question of the shared lists.
                            if(!singlechoiceActual.isFavorite()) {
                                Toast toast = Toast.makeText(PersonalizedTestActivity.this.getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                                toast.show();
                                addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                testActual.questions.get(id-1).setFavorite(true);
                                singlechoiceActual.setFavorite(true);

                                // Writes 1 under the question's grid key and updates the shared
                                // list copy.
                                addQuestionToFavorite(singlechoiceActual);
                            }
                            else{
                                Toast toast = Toast.makeText(PersonalizedTestActivity.this.getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                                toast.show();
                                addFavorite.setBackgroundResource(R.mipmap.heart);
                                testActual.questions.get(id-1).setFavorite(false);
                                singlechoiceActual.setFavorite(false);

                                // Writes 0 under the same key, with the flag already cleared
                                // above.
                                removeQuestionToFavorite(singlechoiceActual);
                            }
                            }
                    });

                    // Gives press feedback: ACTION_DOWN jumps the button to 1.5 times its size
                    // with zero duration, and ACTION_UP eases it back to normal size over 1000 ms.
                    addFavorite.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1.5f);
                                    ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1.5f);
                                    scaleDownX.setDuration(0);
                                    scaleDownY.setDuration(0);
                                    AnimatorSet scaleDown = new AnimatorSet();
                                    scaleDown.play(scaleDownX).with(scaleDownY);
                                    scaleDown.start();
                                    break;
                                case MotionEvent.ACTION_UP:
                                    ObjectAnimator scaleDownX2 = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                    ObjectAnimator scaleDownY2 = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                    scaleDownX2.setDuration(1000);
                                    scaleDownY2.setDuration(1000);
                                    AnimatorSet scaleDown2 = new AnimatorSet();
                                    scaleDown2.play(scaleDownX2).with(scaleDownY2);
                                    scaleDown2.start();
                                    break;
                            }
                            // Returning false leaves the touch unconsumed, so the click listener
                            // above still receives the tap and toggles the favorite.
                            return false;
                        }
                    });

                    break;

                case "boolean":
                    // Wired like the single branch, with two buttons in place of the three
                    // options; timer, pause, exit, score and favorite handling are the same.
                    final TrueFalse trueFalseActual = (TrueFalse) testActual.getQuestions().get(id - 1);

                    setContentView(R.layout.true_false);

                    addFavorite = (Button) findViewById(R.id.add_favorite);
                    countdown = (TextView) findViewById(R.id.countdown);
                    countdown.setTypeface(quicksandRegular);
                    countdown.setText(String.valueOf(MAX_TIME));
                    // Started after countdown is primed, for the same reason as on the single
                    // screen.
                    startTimer();

                    pause = (Button) findViewById(R.id.pause);
                    pause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(timer != null){
                                timer.cancel();
                                timer = null;
                                PauseActivity pauseActivity = new PauseActivity(PersonalizedTestActivity.this, pause, timeStartTimer, level, id,
                                        testActual.getScore());
                                pauseActivity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                pauseActivity.show();
                            }
                            else{
                                startTimer();
                            }
                        }
                    });

                    exit = (Button) findViewById(R.id.exit);
                    exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AbandoneazaTestDialog();
                        }
                    });


                    TextView level_box3 = (TextView) findViewById(R.id.toolbar_level);
                    level_box3.setText(String.valueOf(id) + " / 19"); // punem numarul intrebarii pe box
                    level_box3.setTypeface(quicksandRegular);

                    punctaj = (TextView) findViewById(R.id.punctaj);
                    punctaj.setText(testActual.getScore() + " puncte"); // punem punctajul pe box
                    punctaj.setTypeface(quicksandRegular);

                    score = (ProgressBar) findViewById(R.id.score);
                    score.setProgress(testActual.getScore());

                    levelBoxBottom = (TextView) findViewById(R.id.level_box);
                    levelBoxBottom.setText("PERSONALIZAT");
                    levelBoxBottom.setTypeface(quicksandRegular);

                    // This layout puts the statement into the view with id text rather than
                    // intrebare.
                    TextView text = (TextView) findViewById(R.id.text);
                    text.setText(trueFalseActual.getQuestion());
                    text.setTypeface(quicksandMedium);

                    // Records the literal A as the answer after cancelling the timer; the F button
                    // below records the literal F the same way.
                    Button A = (Button) findViewById(R.id.A);
                    A.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            timer.cancel();
                            trueFalseActual.setAnswer("A");

                            setTimeOfQuestion(testActual.questions.get(id-1));

                            RightAnswerDialog dialog = new RightAnswerDialog(PersonalizedTestActivity.this, testActual, level, id);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                        }
                    });

                    ref = (Button) findViewById(R.id.ref);
                    ref.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast toast = Toast.makeText(getApplicationContext(), trueFalseActual.getReference(), Toast.LENGTH_SHORT);
                            // Unlike the other screens, this reference toast is anchored to the
                            // bottom edge, 430 px up.
                            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 430);
                            toast.show();
                        }
                    });

                    // Same steps as the A button, with F as the stored answer.
                    Button F = (Button) findViewById(R.id.F);
                    F.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            timer.cancel();
                            trueFalseActual.setAnswer("F");

                            setTimeOfQuestion(testActual.questions.get(id-1));

                            RightAnswerDialog dialog = new RightAnswerDialog(PersonalizedTestActivity.this, testActual, level, id);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                        }
                    });

                    addFavorite = (Button) findViewById(R.id.add_favorite);

                    if(trueFalseActual.isFavorite())
                        addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                    else
                        addFavorite.setBackgroundResource(R.mipmap.heart);

                    // Same toggle as on the single screen; the flag is set before the favorite
                    // method copies it.
                    addFavorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!trueFalseActual.isFavorite()) {
                                Toast toast = Toast.makeText(PersonalizedTestActivity.this.getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                                toast.show();
                                addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                testActual.questions.get(id-1).setFavorite(true);
                                trueFalseActual.setFavorite(true);

                                addQuestionToFavorite(trueFalseActual);
                            }
                            else{
                                Toast toast = Toast.makeText(PersonalizedTestActivity.this.getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                                toast.show();
                                addFavorite.setBackgroundResource(R.mipmap.heart);
                                testActual.getQuestions().get(id-1).setFavorite(false);
                                trueFalseActual.setFavorite(false);

                                removeQuestionToFavorite(trueFalseActual);
                            }
                        }
                    });

                    // Same press feedback as on the single screen; returning false keeps the click
                    // working.
                    addFavorite.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1.5f);
                                    ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1.5f);
                                    scaleDownX.setDuration(0);
                                    scaleDownY.setDuration(0);
                                    AnimatorSet scaleDown = new AnimatorSet();
                                    scaleDown.play(scaleDownX).with(scaleDownY);
                                    scaleDown.start();
                                    break;
                                case MotionEvent.ACTION_UP:
                                    ObjectAnimator scaleDownX2 = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                    ObjectAnimator scaleDownY2 = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                    scaleDownX2.setDuration(1000);
                                    scaleDownY2.setDuration(1000);
                                    AnimatorSet scaleDown2 = new AnimatorSet();
                                    scaleDown2.play(scaleDownX2).with(scaleDownY2);
                                    scaleDown2.start();
                                    break;
                            }
                            return false;
                        }
                    });

                    break;

                case "association":
                    // Matches five statements to five shuffled answers: the player fills a1 to a5
                    // with the letters a to e, either by tapping lettered boxes or through the
                    // fields themselves.
                    final Association associationActual = (Association) testActual.getQuestions().get(id - 1);

                    setContentView(R.layout.association);

                    addFavorite = (Button) findViewById(R.id.add_favorite);

                    countdown = (TextView) findViewById(R.id.countdown);
                    countdown.setTypeface(quicksandRegular);
                    countdown.setText(String.valueOf(MAX_TIME));

                    // Assigning submit here is what makes the timeout tick click it on this screen
                    // instead of opening the dialog directly.
                    submit = (Button) findViewById(R.id.submit);

                    // Keeps the soft keyboard hidden when the screen opens, since letters are
                    // meant to come from tapping the lettered boxes.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // a - nu afiseaza tastatura la deschidere

                    question_indication = (TextView) findViewById(R.id.question_indication);
                    question_indication.setTypeface(quicksandRegular);

                    info = (TextView) findViewById(R.id.info);
                    info.setTypeface(quicksandRegular);

                    // The timer starts before the rest of the screen is wired, which is fine
                    // because its first tick is posted to the UI thread and runs only after
                    // onCreate returns.
                    startTimer();

                    pause = (Button) findViewById(R.id.pause);
                    pause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(timer != null){
                                timer.cancel();
                                timer = null;
                                PauseActivity pauseActivity = new PauseActivity(PersonalizedTestActivity.this, pause, timeStartTimer, level, id,
                                        testActual.getScore());
                                pauseActivity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                pauseActivity.show();
                            }
                            else{
                                startTimer();
                            }
                        }
                    });

                    exit = (Button) findViewById(R.id.exit);
                    exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AbandoneazaTestDialog();
                        }
                    });


                    TextView level_box4 = (TextView) findViewById(R.id.toolbar_level);
                    level_box4.setText(String.valueOf(id) + " / 19"); // punem numarul intrebarii pe box
                    level_box4.setTypeface(quicksandRegular);

                    punctaj = (TextView) findViewById(R.id.punctaj);
                    punctaj.setText(testActual.getScore() + " puncte"); // punem punctajul pe box
                    punctaj.setTypeface(quicksandRegular);

                    score = (ProgressBar) findViewById(R.id.score);
                    score.setProgress(testActual.getScore());

                    levelBoxBottom = (TextView) findViewById(R.id.level_box);
                    levelBoxBottom.setText("PERSONALIZAT");
                    levelBoxBottom.setTypeface(quicksandRegular);

                    // Runs before the five getRandomAnswers reads below, which take entries 0 to
                    // 4; the statements, answers and references each need at least five entries.
                    associationActual.getAnswersRandomly();

                    TextView q1 = (TextView) findViewById(R.id.q1);
                    // Statements are shown in stored order, so field a1 belongs to q1 and
                    // reference 0, a2 to q2 and reference 1, and so on.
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

                    // Each answer line is prefixed with the letter that the matching box types
                    // into the fields.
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

                    // Final so the box, touch and text listeners below can capture the five
                    // fields.
                    final EditText a1 = (EditText) findViewById(R.id.a1);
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

                    final RelativeLayout box_1 = (RelativeLayout) findViewById(R.id.box_1);
                    final RelativeLayout box_2 = (RelativeLayout) findViewById(R.id.box_2);
                    final RelativeLayout box_3 = (RelativeLayout) findViewById(R.id.box_3);
                    final RelativeLayout box_4 = (RelativeLayout) findViewById(R.id.box_4);
                    final RelativeLayout box_5 = (RelativeLayout) findViewById(R.id.box_5);

                    RelativeLayout box_a = (RelativeLayout) findViewById(R.id.box_a);
                    RelativeLayout box_b = (RelativeLayout) findViewById(R.id.box_b);
                    RelativeLayout box_c = (RelativeLayout) findViewById(R.id.box_c);
                    RelativeLayout box_d = (RelativeLayout) findViewById(R.id.box_d);
                    RelativeLayout box_e = (RelativeLayout) findViewById(R.id.box_e);

                    // Tapping a lettered box writes its letter into whichever field has focus,
                    // checked from a1 to a5; with none focused nothing changes. setText replaces
                    // the whole text, so the field's watcher then moves focus on. Example: with a1
                    // focused, tapping box_c sets a1 to c, the watcher sees length 1 and focuses
                    // a2, so the next tap fills a2.
                    box_a.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(a1.hasFocus())
                                a1.setText("a");
                            else if(a2.hasFocus())
                                a2.setText("a");
                            else if(a3.hasFocus())
                                a3.setText("a");
                            else if(a4.hasFocus())
                                a4.setText("a");
                            else if(a5.hasFocus())
                                a5.setText("a");
                        }
                    });

                    // Same as the first box, writing the letter b.
                    box_b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(a1.hasFocus())
                                a1.setText("b");
                            else if(a2.hasFocus())
                                a2.setText("b");
                            else if(a3.hasFocus())
                                a3.setText("b");
                            else if(a4.hasFocus())
                                a4.setText("b");
                            else if(a5.hasFocus())
                                a5.setText("b");
                        }
                    });

                    // Same as the first box, writing the letter c.
                    box_c.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(a1.hasFocus())
                                a1.setText("c");
                            else if(a2.hasFocus())
                                a2.setText("c");
                            else if(a3.hasFocus())
                                a3.setText("c");
                            else if(a4.hasFocus())
                                a4.setText("c");
                            else if(a5.hasFocus())
                                a5.setText("c");
                        }
                    });

                    // Same as the first box, writing the letter d.
                    box_d.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(a1.hasFocus())
                                a1.setText("d");
                            else if(a2.hasFocus())
                                a2.setText("d");
                            else if(a3.hasFocus())
                                a3.setText("d");
                            else if(a4.hasFocus())
                                a4.setText("d");
                            else if(a5.hasFocus())
                                a5.setText("d");
                        }
                    });

                    // Same as the first box, writing the letter e.
                    box_e.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(a1.hasFocus())
                                a1.setText("e");
                            else if(a2.hasFocus())
                                a2.setText("e");
                            else if(a3.hasFocus())
                                a3.setText("e");
                            else if(a4.hasFocus())
                                a4.setText("e");
                            else if(a5.hasFocus())
                                a5.setText("e");
                        }
                    });

                    // Tapping a statement row shows its reference and focuses its answer field, so
                    // the next lettered box fills that row. Rows map to references by position,
                    // box_1 to entry 0 through box_5 to entry 4.
                    box_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(toastToCancel != null) // anulez toastul anterior
                                toastToCancel.cancel();
                            toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(0), Toast.LENGTH_SHORT);
                            toastToCancel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                            toastToCancel.show();
                            // Focus is requested after the toast so that tapping a row both
                            // explains it and selects it for the next letter.
                            a1.requestFocus();
                        }
                    });

                    box_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(toastToCancel != null) // anulez toastul anterior
                                toastToCancel.cancel();
                            toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(1), Toast.LENGTH_SHORT);
                            toastToCancel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                            toastToCancel.show();
                            a2.requestFocus();
                        }
                    });

                    box_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(toastToCancel != null) // anulez toastul anterior
                                toastToCancel.cancel();
                            toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(2), Toast.LENGTH_SHORT);
                            toastToCancel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                            toastToCancel.show();
                            a3.requestFocus();
                        }
                    });

                    box_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(toastToCancel != null) // anulez toastul anterior
                                toastToCancel.cancel();
                            toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(3), Toast.LENGTH_SHORT);
                            toastToCancel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                            toastToCancel.show();
                            a4.requestFocus();
                        }
                    });

                    box_5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(toastToCancel != null) // anulez toastul anterior
                                toastToCancel.cancel();
                            toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(4), Toast.LENGTH_SHORT);
                            toastToCancel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                            toastToCancel.show();
                            a5.requestFocus();
                        }
                    });

                    // The field handles the touch with its input type set to TYPE_NULL for the
                    // duration, so the tap moves focus and cursor without opening the soft
                    // keyboard; the saved type is put back right after.
                    a1.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int inType = a1.getInputType(); // salvează tipul de intrare
                            a1.setInputType(android.text.InputType.TYPE_NULL); // dezactivează tastatura
                            a1.onTouchEvent(event); // iti va detecta evenimentele touch
                            a1.setInputType(inType); // restaurează tipul de intrare
                            // Returning true consumes the event, so the default touch handling
                            // does not run a second time with the keyboard enabled.
                            return true;
                        }
                    });

                    a2.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int inType = a2.getInputType(); // salvează tipul de intrare
                            a2.setInputType(android.text.InputType.TYPE_NULL); // dezactivează tastatura
                            a2.onTouchEvent(event); // iti va detecta evenimentele touch
                            a2.setInputType(inType); // restaurează tipul de intrare
                            return true;
                        }
                    });

                    a3.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int inType = a3.getInputType(); // salvează tipul de intrare
                            a3.setInputType(android.text.InputType.TYPE_NULL); // dezactivează tastatura
                            a3.onTouchEvent(event); // iti va detecta evenimentele touch
                            a3.setInputType(inType); // restaurează tipul de intrare
                            return true;
                        }
                    });

                    a4.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int inType = a4.getInputType(); // salvează tipul de intrare
                            a4.setInputType(android.text.InputType.TYPE_NULL); // dezactivează tastatura
                            a4.onTouchEvent(event); // iti va detecta evenimentele touch
                            a4.setInputType(inType); // restaurează tipul de intrare
                            return true;
                        }
                    });

                    a5.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int inType = a5.getInputType(); // salvează tipul de intrare
                            a5.setInputType(android.text.InputType.TYPE_NULL); // dezactivează tastatura
                            a5.onTouchEvent(event); // iti va detecta evenimentele touch
                            a5.setInputType(inType); // restaurează tipul de intrare
                            return true;
                        }
                    });

                    // When a1 holds exactly one character, focus jumps to a2 and the keyboard is
                    // asked to stay hidden. Clearing the field gives length 0 and leaves focus
                    // where it is.
                    a1.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // The check uses the field's full text, not the changed range, so
                            // replacing one letter with another still counts as length 1 and moves
                            // focus on.
                            if(a1.getText().toString().length()==1)
                            {
                                a2.requestFocus();
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    // Same jump from a2 to a3.
                    a2.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if(a2.getText().toString().length()==1)
                            {
                                a3.requestFocus();
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    // Same jump from a3 to a4.
                    a3.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if(a3.getText().toString().length()==1)
                            {
                                a4.requestFocus();
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    // Same jump from a4 to a5; a5 has no watcher, so focus stays on it after its
                    // letter.
                    a4.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if(a4.getText().toString().length()==1)
                            {
                                a5.requestFocus();
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });


                    // Duplicates are found by size: the five texts go into a HashSet, so any
                    // repeat leaves fewer than five entries. Example: a, b, a, d, e gives size 4
                    // and the warning toast. The set is built before the branch but is only
                    // consulted when time has not run out.
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Set<String> setReusedAnswers = new HashSet<String>();
                            setReusedAnswers.add(a1.getText().toString());
                            setReusedAnswers.add(a2.getText().toString());
                            setReusedAnswers.add(a3.getText().toString());
                            setReusedAnswers.add(a4.getText().toString());
                            setReusedAnswers.add(a5.getText().toString());
                            // Timeout path, reached through performClick from the tick: both
                            // checks are skipped and whatever the fields hold, blanks and repeats
                            // included, is recorded. Cancelling the timer here is what stops the
                            // countdown on this screen after a timeout.
                            if(finishedTimeAssociation){
                                timer.cancel();
                                associationActual.getPlayerAnswers().add(a1.getText().toString());
                                associationActual.getPlayerAnswers().add(a2.getText().toString());
                                associationActual.getPlayerAnswers().add(a3.getText().toString());
                                associationActual.getPlayerAnswers().add(a4.getText().toString());
                                associationActual.getPlayerAnswers().add(a5.getText().toString());

                                setTimeOfQuestion(testActual.questions.get(id-1));

                                RightAnswerDialog dialog = new RightAnswerDialog(PersonalizedTestActivity.this, testActual, level, id);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                            }
                            else{
                                // The blank check runs first, so two empty fields report missing
                                // input rather than a repeated answer, even though their equal
                                // empty strings would also shrink the set.
                                if(a1.getText().toString().equals("") || a2.getText().toString().equals("") || a3.getText().toString().equals("")
                                        || a4.getText().toString().equals("") || a5.getText().toString().equals("") ){
                                    Toast toast = Toast.makeText(getApplicationContext(), "Completați toate spațiile", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 300);
                                    toast.show();
                                }
                                else if(setReusedAnswers.size()!=5){ // Pentru a nu se repeta raspunsurile
                                    Toast toast = Toast.makeText(getApplicationContext(), "Atenție! Nu poți da două răspunsuri egale.", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 300);
                                    toast.show();
                                }
                                else{
                                    timer.cancel();
                                    // Answers are appended to the player list in field order a1 to
                                    // a5, matching statements q1 to q5; the timer is cancelled
                                    // just before so no tick lands in between.
                                    associationActual.getPlayerAnswers().add(a1.getText().toString());
                                    associationActual.getPlayerAnswers().add(a2.getText().toString());
                                    associationActual.getPlayerAnswers().add(a3.getText().toString());
                                    associationActual.getPlayerAnswers().add(a4.getText().toString());
                                    associationActual.getPlayerAnswers().add(a5.getText().toString());

                                    setTimeOfQuestion(testActual.questions.get(id-1));

                                    RightAnswerDialog dialog = new RightAnswerDialog(PersonalizedTestActivity.this, testActual, level, id);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.show();
                                }

                            }
                        }
                    });

                    addFavorite = (Button) findViewById(R.id.add_favorite);

                    if(associationActual.isFavorite())
                        addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                    else
                        addFavorite.setBackgroundResource(R.mipmap.heart);

                    addFavorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same toggle as on the single screen; the flag is set before the
                            // favorite method copies it.
                            if(!associationActual.isFavorite()) {
                                Toast toast = Toast.makeText(PersonalizedTestActivity.this.getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                                toast.show();
                                addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                testActual.questions.get(id-1).setFavorite(true);
                                associationActual.setFavorite(true);

                                addQuestionToFavorite(associationActual);
                            }
                            else{
                                Toast toast = Toast.makeText(PersonalizedTestActivity.this.getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                                toast.show();
                                addFavorite.setBackgroundResource(R.mipmap.heart);
                                testActual.questions.get(id-1).setFavorite(false);
                                associationActual.setFavorite(false);

                                removeQuestionToFavorite(associationActual);
                            }
                        }
                    });

                    addFavorite.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1.5f);
                                    ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1.5f);
                                    scaleDownX.setDuration(0);
                                    scaleDownY.setDuration(0);
                                    AnimatorSet scaleDown = new AnimatorSet();
                                    scaleDown.play(scaleDownX).with(scaleDownY);
                                    scaleDown.start();
                                    break;
                                case MotionEvent.ACTION_UP:
                                    ObjectAnimator scaleDownX2 = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                    ObjectAnimator scaleDownY2 = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                    scaleDownX2.setDuration(1000);
                                    scaleDownY2.setDuration(1000);
                                    AnimatorSet scaleDown2 = new AnimatorSet();
                                    scaleDown2.play(scaleDownX2).with(scaleDownY2);
                                    scaleDown2.start();
                                    break;
                            }
                            return false;
                        }
                    });

                    break;

                case "open":
                    // A free-text question with one input field; the done key and the submit
                    // button share the same check.
                    final OpenAnswer openAnswerActual = (OpenAnswer) testActual.getQuestions().get(id - 1);

                    setContentView(R.layout.open);

                    addFavorite = (Button) findViewById(R.id.add_favorite);

                    countdown = (TextView) findViewById(R.id.countdown);
                    countdown.setTypeface(quicksandRegular);
                    countdown.setText(String.valueOf(MAX_TIME));

                    // Assigned before startTimer, so the timeout tick finds submit on this screen
                    // and clicks it.
                    submit = (Button) findViewById(R.id.submit);

                    startTimer();

                    pause = (Button) findViewById(R.id.pause);
                    pause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(timer != null){
                                timer.cancel();
                                timer = null;
                                PauseActivity pauseActivity = new PauseActivity(PersonalizedTestActivity.this, pause, timeStartTimer, level, id,
                                        testActual.getScore());
                                pauseActivity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                pauseActivity.show();
                            }
                            else{
                                startTimer();
                            }
                        }
                    });

                    exit = (Button) findViewById(R.id.exit);
                    exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AbandoneazaTestDialog();
                        }
                    });

                    TextView level_box5 = (TextView) findViewById(R.id.toolbar_level);
                    level_box5.setText(String.valueOf(id) + " / 19"); // punem numarul intrebarii pe box
                    level_box5.setTypeface(quicksandRegular);

                    punctaj = (TextView) findViewById(R.id.punctaj);
                    punctaj.setText(testActual.getScore() + " puncte"); // punem punctajul pe box
                    punctaj.setTypeface(quicksandRegular);

                    score = (ProgressBar) findViewById(R.id.score);
                    score.setProgress(testActual.getScore());

                    levelBoxBottom = (TextView) findViewById(R.id.level_box);
                    levelBoxBottom.setText("PERSONALIZAT");
                    levelBoxBottom.setTypeface(quicksandRegular);

                    intrebare = (TextView) findViewById(R.id.intrebare);
                    intrebare.setText(openAnswerActual.getQuestion());
                    intrebare.setTypeface(quicksandMedium);

                    // Final so the done-key and submit listeners can read its text.
                    final EditText raspuns = (EditText) findViewById(R.id.raspuns);
                    raspuns.setTypeface(quicksandMedium);
                    // The keyboard's done action is routed to the submit button, so both paths
                    // apply the same check.
                    raspuns.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if(actionId == EditorInfo.IME_ACTION_DONE){
                                submit.performClick();
                            }
                            // Returning false leaves the editor's own handling of the done action
                            // in place after the click.
                            return false;
                        }
                    });

                    ref = (Button) findViewById(R.id.ref);
                    ref.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast toast = Toast.makeText(getApplicationContext(), openAnswerActual.getReference(), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                            toast.show();
                        }
                    });

                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A non-empty answer, or any answer once time is up, is accepted. The
                            // text is compared without trimming, so spaces alone count as an
                            // answer.
                            if (!raspuns.getText().toString().equals("") || finishedTimeOpen) {
                                timer.cancel();
                                openAnswerActual.setAnswer(raspuns.getText().toString());

                                setTimeOfQuestion(testActual.questions.get(id-1));

                                RightAnswerDialog dialog = new RightAnswerDialog(PersonalizedTestActivity.this, testActual, level, id);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                            } else {
                                AlertDialogCreate();
                                // show does not wait for a choice, so the answer is already empty
                                // by the time the player picks; confirming then reveals the result
                                // with an empty answer, while declining leaves the field to be
                                // filled and submitted again.
                                openAnswerActual.setAnswer("");
                            }
                        }
                    });

                    addFavorite = (Button) findViewById(R.id.add_favorite);

                    if(openAnswerActual.isFavorite())
                        addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                    else
                        addFavorite.setBackgroundResource(R.mipmap.heart);

                    addFavorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!openAnswerActual.isFavorite()) {
                                Toast toast = Toast.makeText(PersonalizedTestActivity.this.getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                                toast.show();
                                addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                testActual.questions.get(id-1).setFavorite(true);
                                openAnswerActual.setFavorite(true);

                                addQuestionToFavorite(openAnswerActual);
                            }
                            else{
                                Toast toast = Toast.makeText(PersonalizedTestActivity.this.getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                                toast.show();
                                addFavorite.setBackgroundResource(R.mipmap.heart);
                                testActual.questions.get(id-1).setFavorite(false);
                                openAnswerActual.setFavorite(false);

                                removeQuestionToFavorite(openAnswerActual);
                            }
                        }
                    });

                    addFavorite.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1.5f);
                                    ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1.5f);
                                    scaleDownX.setDuration(0);
                                    scaleDownY.setDuration(0);
                                    AnimatorSet scaleDown = new AnimatorSet();
                                    scaleDown.play(scaleDownX).with(scaleDownY);
                                    scaleDown.start();
                                    break;
                                case MotionEvent.ACTION_UP:
                                    ObjectAnimator scaleDownX2 = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                    ObjectAnimator scaleDownY2 = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                    scaleDownX2.setDuration(1000);
                                    scaleDownY2.setDuration(1000);
                                    AnimatorSet scaleDown2 = new AnimatorSet();
                                    scaleDown2.play(scaleDownX2).with(scaleDownY2);
                                    scaleDown2.start();
                                    break;
                            }
                            return false;
                        }
                    });

                    break;

                case "multiple":
                    // Three shuffled options act as independent toggles; submit records every
                    // checked one.
                    final MultipleChoice multipleChoiceActual = (MultipleChoice) testActual.getQuestions().get(id - 1);
                    setContentView(R.layout.multiple_choice);

                    addFavorite = (Button) findViewById(R.id.add_favorite);

                    // Submit only appends to this list, so it is emptied when the screen is built
                    // to hold just the options checked here.
                    multipleChoiceActual.getAnswers().clear(); // golesc raspunsurile la fiecare pornire de test multiple
                    countdown = (TextView) findViewById(R.id.countdown);
                    countdown.setTypeface(quicksandRegular);
                    countdown.setText(String.valueOf(MAX_TIME));

                    submit = (Button) findViewById(R.id.submit);

                    startTimer();

                    pause = (Button) findViewById(R.id.pause);
                    pause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(timer != null){
                                timer.cancel();
                                timer = null;
                                PauseActivity pauseActivity = new PauseActivity(PersonalizedTestActivity.this, pause, timeStartTimer, level, id,
                                        testActual.getScore());
                                pauseActivity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                pauseActivity.show();
                            }
                            else{
                                startTimer();
                            }
                        }
                    });

                    exit = (Button) findViewById(R.id.exit);
                    exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AbandoneazaTestDialog();
                        }
                    });

                    TextView level_box2 = (TextView) findViewById(R.id.toolbar_level);
                    level_box2.setText( String.valueOf(id) + " / 19"); // punem numarul intrebarii pe box
                    level_box2.setTypeface(quicksandRegular);

                    punctaj = (TextView) findViewById(R.id.punctaj);
                    punctaj.setText(testActual.getScore() + " puncte"); // punem punctajul pe box
                    punctaj.setTypeface(quicksandRegular);

                    score = (ProgressBar) findViewById(R.id.score);
                    score.setProgress(testActual.getScore());

                    levelBoxBottom = (TextView) findViewById(R.id.level_box);
                    levelBoxBottom.setText("PERSONALIZAT");
                    levelBoxBottom.setTypeface(quicksandRegular);

                    question_indication = (TextView) findViewById(R.id.question_indication);
                    question_indication.setTypeface(quicksandRegular);

                    intrebare = (TextView) findViewById(R.id.intrebare);
                    intrebare.setText(multipleChoiceActual.getQuestion());
                    intrebare.setTypeface(quicksandMedium);

                    ref = (Button) findViewById(R.id.ref);
                    ref.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast toast = Toast.makeText(getApplicationContext(), multipleChoiceActual.getReference(), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                            toast.show();
                        }
                    });

                    // Option maps in shuffled order; only entries 0 to 2 are read, one per button.
                    ArrayList<HashMap<String, Boolean>> randomOptionsList = multipleChoiceActual.getRandomOptions();

                    // Each option is a map with one entry whose key is the displayed text. Only
                    // that key is read here.
                    HashMap<String, Boolean> optionMapA = randomOptionsList.get(0), optionMapB = randomOptionsList.get(1), optionMapC = randomOptionsList.get(2);

                    // Unlike the single screen, these buttons get their click listeners after the
                    // labels, further down.
                    optionA = (RadioButton) findViewById(R.id.a);
                    optionA.setText(optionMapA.keySet().iterator().next()); // pun textul optiunii
                    optionA.setTypeface(quicksandMedium);

                    optionB = (RadioButton) findViewById(R.id.b);
                    optionB.setText(optionMapB.keySet().iterator().next()); // pun textul optiunii
                    optionB.setTypeface(quicksandMedium);

                    optionC = (RadioButton) findViewById(R.id.c);
                    optionC.setText(optionMapC.keySet().iterator().next()); // pun textul optiunii
                    optionC.setTypeface(quicksandMedium);

                    // Each option toggles on its own instead of acting as part of a radio group:
                    // pressedA mirrors the checked state, and each press flips it together with
                    // the background.
                    optionA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Padding is read before setBackgroundResource and re-applied after
                            // it, because setting a new background drawable replaces the view's
                            // padding with the drawable's.
                            int padding = optionA.getPaddingTop();
                            if(!pressedA){
                                optionA.setBackgroundResource(R.drawable.option_focused);
                                optionA.setPadding(padding,padding,padding,padding);
                                optionA.setChecked(true);
                                pressedA = true;
                            }
                            else{
                                optionA.setChecked(false);
                                optionA.setBackgroundResource(R.drawable.option_radiobutton);
                                optionA.setPadding(padding,padding,padding,padding);
                                pressedA = false;
                            }
                        }
                    });

                    optionB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int padding = optionB.getPaddingTop();
                            if(!pressedB){
                                optionB.setBackgroundResource(R.drawable.option_focused);
                                optionB.setPadding(padding,padding,padding,padding);
                                optionB.setChecked(true);
                                pressedB = true;
                            }
                            else{
                                optionB.setChecked(false);
                                optionB.setBackgroundResource(R.drawable.option_radiobutton);
                                optionB.setPadding(padding,padding,padding,padding);
                                pressedB = false;
                            }
                        }
                    });

                    optionC.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int padding = optionC.getPaddingTop();
                            if(!pressedC){
                                optionC.setBackgroundResource(R.drawable.option_focused);
                                optionC.setPadding(padding,padding,padding,padding);
                                optionC.setChecked(true);
                                pressedC = true;
                            }
                            else{
                                optionC.setChecked(false);
                                optionC.setBackgroundResource(R.drawable.option_radiobutton);
                                optionC.setPadding(padding,padding,padding,padding);
                                pressedC = false;
                            }
                        }
                    });

                    // Submit needs no selection: with nothing checked the answer list stays empty.
                    // The timeout tick clicks this button too, so whatever is checked at that
                    // moment is what gets recorded.
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling first stops the countdown both for a player's submit and
                            // for the timeout's performClick.
                            timer.cancel();
                            if (optionA.isChecked()) {
                                multipleChoiceActual.getAnswers().add(optionA.getText().toString());
                                optionA.setBackgroundResource(R.drawable.option_radiobutton);
                            }
                            if (optionB.isChecked()) {
                                multipleChoiceActual.getAnswers().add(optionB.getText().toString());
                                optionB.setBackgroundResource(R.drawable.option_radiobutton);
                            }
                            if (optionC.isChecked()) {
                                multipleChoiceActual.getAnswers().add(optionC.getText().toString());
                                optionC.setBackgroundResource(R.drawable.option_radiobutton);
                            }

                            setTimeOfQuestion(testActual.questions.get(id-1));

                            RightAnswerDialog dialog = new RightAnswerDialog(PersonalizedTestActivity.this, testActual, level, id);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                        }
                    });

                    addFavorite = (Button) findViewById(R.id.add_favorite);

                    if(multipleChoiceActual.isFavorite())
                        addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                    else
                        addFavorite.setBackgroundResource(R.mipmap.heart);

                    addFavorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!multipleChoiceActual.isFavorite()) {
                                Toast toast = Toast.makeText(PersonalizedTestActivity.this.getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                                toast.show();
                                addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                testActual.questions.get(id-1).setFavorite(true);
                                multipleChoiceActual.setFavorite(true);

                                addQuestionToFavorite(multipleChoiceActual);
                            }
                            else{
                                Toast toast = Toast.makeText(PersonalizedTestActivity.this.getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                                toast.show();
                                addFavorite.setBackgroundResource(R.mipmap.heart);
                                testActual.questions.get(id-1).setFavorite(false);
                                multipleChoiceActual.setFavorite(false);

                                removeQuestionToFavorite(multipleChoiceActual);
                            }
                        }
                    });

                    addFavorite.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1.5f);
                                    ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1.5f);
                                    scaleDownX.setDuration(0);
                                    scaleDownY.setDuration(0);
                                    AnimatorSet scaleDown = new AnimatorSet();
                                    scaleDown.play(scaleDownX).with(scaleDownY);
                                    scaleDown.start();
                                    break;
                                case MotionEvent.ACTION_UP:
                                    ObjectAnimator scaleDownX2 = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                    ObjectAnimator scaleDownY2 = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                    scaleDownX2.setDuration(1000);
                                    scaleDownY2.setDuration(1000);
                                    AnimatorSet scaleDown2 = new AnimatorSet();
                                    scaleDown2.play(scaleDownX2).with(scaleDownY2);
                                    scaleDown2.start();
                                    break;
                            }
                            return false;
                        }
                    });

                    break;
            }
        }

    }

    /**
     * Same empty-list check as in onCreate, run on each return to the screen, so an emptied Teste
     * list restarts the app before any handler indexes into it.
     */
    @Override
    public void onResume(){
        super.onResume();
        if(teste.isEmpty()){
            Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName() );
            Intent mainIntent = Intent.makeMainActivity(mStartActivity.getComponent());

            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    /**
     * A countdown still running when the screen goes, on rotation or on leaving it, stops with it,
     * so no tick reaches the gone window.
     */
    @Override
    protected void onDestroy() {
        // Timer.cancel may be called more than once, and a second call has no effect, so a screen
        // whose question was already answered passes through here unchanged.
        super.onDestroy();
        if (timer != null)
            timer.cancel();
    }

    /**
     * Back is routed through the abandon dialog rather than closing the screen at once.
     */
    @Override
    public void onBackPressed(){
        AbandoneazaTestDialog();
    }

    /**
     * Saves the ticks counted since the last reset as the question's medium time and zeroes the
     * count for the next question. For example, 30 ticks gives setMediumTime(30) and leaves
     * timePassed at 0. Every path that ends a question calls this before building
     * RightAnswerDialog.
     */
    private void setTimeOfQuestion(Question questionActual){
        questionActual.setMediumTime(timePassed);
        timePassed = 0;
    }

    //timer
    public void startTimer(){
        // Each call builds a new Timer with its own thread. The pause handler cancels the previous
        // one before calling this again, and the answer handlers cancel it before opening the
        // dialog.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Use this if you want to update a User Interface
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Ticks run through runOnUiThread, so the countdown view and the counters
                        // change on the UI thread, the same thread as the click handlers.
                        // timePassed counts every tick, including the one fired at once on start.
                        // An answer given 3.5 seconds after the start therefore records 4.
                        timePassed++;
                        // Every tick from MAX_TIME down shows the current value and then
                        // decrements it; the tick showing 6 also warns that five remain. From 100,
                        // the values 100 to 0 take 101 ticks, and the 102nd tick, 101 s after the
                        // start, finds -1 and times out with timePassed at 102.
                        if(timeStartTimer==6){
                            countdown.setText(String.valueOf(timeStartTimer));
                            timeStartTimer--;
                            // Shown 190 px below the top edge, below the 150 px offset used by the
                            // reference toasts.
                            Toast toast = Toast.makeText(getApplicationContext(), "Rămân 5 secunde.. GRĂBRȘTE-TE!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 190);
                            toast.show();
                        }
                        else if(timeStartTimer >= 0) {
                            countdown.setText(String.valueOf(timeStartTimer));
                            timeStartTimer--;
                        }
                        else { // counter ajunge sub 0 => timpul a expirat
                            // Reached once the counter has gone below zero. The association, open
                            // and multiple-choice screens hand in what their fields hold through
                            // their own submit, which the finishedTime flags let past its checks.
                            // The other types keep whatever answer they already held. The
                            // elapsed time is stored before the dialog opens, the same order used
                            // by every answer handler.
                            finishedTimeAssociation = true;
                            finishedTimeOpen = true;
                            // submit exists only on the association, open and multiple screens.
                            // Its handler cancels the timer itself, so the return skips the dialog
                            // opened below and the dialog is shown once.
                            if (submit != null) {
                                submit.performClick();
                                return;
                            }
                            // Single and boolean screens: the tick itself stores the elapsed ticks
                            // and opens the dialog.
                            setTimeOfQuestion(testActual.getQuestions().get(id-1));
                            RightAnswerDialog dialog = new RightAnswerDialog(PersonalizedTestActivity.this, testActual, level, id);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            // Stops further ticks; the counter stays at -1, so each later tick
                            // would land in this branch again and open another dialog.
                            timer.cancel();
                        }
                    }
                });
            }
        };

        // Delay 0 runs the first tick immediately, and fixed-rate scheduling keeps later ticks on
        // one-second steps from the start even when one runs late.
        timer.scheduleAtFixedRate(task,0,1000);
    }

    public void AlertDialogCreate() {
        // Each setPositiveButton and setNegativeButton call replaces the earlier one for that
        // button, so the listeners given last are the ones used. The timer keeps running while
        // this dialog is open, so time spent deciding is counted and the timeout can still fire.
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.head)
                .setTitle("Ești sigur/ă?")
                .setMessage("Dorești să vezi răspunsul fără să te mai gândești?")
                .setPositiveButton("DA", null)
                .setNegativeButton("NU", null)
                .setPositiveButton("DA", new DialogInterface.OnClickListener() {
                    // Confirming reveals the result: the timer stops, the elapsed ticks are stored
                    // and RightAnswerDialog opens with whatever answer the open question holds,
                    // which the submit handler has just set to empty.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        timer.cancel();
                        setTimeOfQuestion(testActual.questions.get(id-1));
                        RightAnswerDialog dialog2 = new RightAnswerDialog(PersonalizedTestActivity.this, testActual, level, id);
                        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog2.show();
                    }
                })
                .setNegativeButton("NU", new DialogInterface.OnClickListener() {
                    // Declining only closes the dialog, which the builder's buttons do on their
                    // own, and the countdown continues.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    /**
     * Confirmation shared by the exit button and the back key; the later button calls replace the
     * earlier ones, as in AlertDialogCreate.
     */
    public void AbandoneazaTestDialog() {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.logout)
                .setTitle("Ești sigur/ă?")
                .setMessage("Dorești să abandonezi testul și să te întorci la meniu?")
                .setPositiveButton("DA", null)
                .setNegativeButton("NU", null)
                .setPositiveButton("DA", new DialogInterface.OnClickListener() {
                    // Confirming stops the timer, opens MainActivity with the current level and
                    // finishes this screen so it leaves the back stack; declining leaves the
                    // question and its countdown as they were.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        timer.cancel();
                        Intent activ = new Intent(PersonalizedTestActivity.this, MainActivity.class);
                        activ.putExtra("level", level);
                        startActivity(activ);
                        PersonalizedTestActivity.this.finish();
                    }
                })
                .setNegativeButton("NU", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    /**
     * Universal ids above NUMBER_OF_OLD_QUESTIONS are searched in the Teste grid with keys
     * starting at NUMBER_OF_OLD_QUESTIONS; other ids, including one equal to it, are searched in
     * the TesteOld grid with keys from 0. The key is the base plus the cell's row-major position:
     * a match at i = 2, j = 5 gets base + 2 × MAX_QUESTIONS + 5, or base + 2 × MAX_QUESTIONS2017 +
     * 5 in the old grid. Without a match nothing is written.
     */
    public void addQuestionToFavorite(Question questionActual){
        found = false;
        // The grid is chosen by the universal id of the question passed in, while the match below
        // compares against the question at position id in testActual.
        if(questionActual.getUniversalId() > MainActivity.NUMBER_OF_OLD_QUESTIONS) {
            int uniqueIndex = MainActivity.NUMBER_OF_OLD_QUESTIONS;
            for(int i = 0; i < MainActivity.MAX_LEVEL; i++)
            {
                for(int j = 0; j < MainActivity.MAX_QUESTIONS; j++)
                {
                    // Compares universal ids, so the question is found in the shared grid by
                    // identity of content rather than by object; the first match ends both loops.
                    if(teste.get(i).getQuestions().get(j).getUniversalId()==testActual.getQuestions().get(id-1).getUniversalId()){
                        // The value 1 marks a favorite, and removeQuestionToFavorite writes 0
                        // under the same key; apply returns at once and writes to disk in the
                        // background.
                        editorFavorite.putInt(String.valueOf(uniqueIndex), 1);
                        editorFavorite.apply();
                        // Copies the new flag into the grid's question, so later readers of the
                        // Teste singleton see the change without rereading preferences.
                        teste.get(i).getQuestions().get(j).setFavorite(questionActual.isFavorite());
                        found = true;
                    }
                    // Raised after the check, so at the moment of a match the key just written was
                    // base + i × width + j.
                    uniqueIndex++;
                    if(found)
                        break;
                }
                if(found)
                    break;
            }
        }
        else{
            int uniqueIndex = 0;
            for(int i = 0; i < MainActivity.MAX_LEVEL2017; i++)
            {
                for(int j = 0; j < MainActivity.MAX_QUESTIONS2017; j++)
                {
                    if(teste2017.get(i).getQuestions().get(j).getUniversalId()==testActual.getQuestions().get(id-1).getUniversalId()){
                        editorFavorite.putInt(String.valueOf(uniqueIndex), 1);
                        editorFavorite.apply();
                        teste2017.get(i).getQuestions().get(j).setFavorite(questionActual.isFavorite());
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
     * Same search and key as addQuestionToFavorite, writing 0 instead of 1; the caller clears the
     * flag first, so the value copied into the grid is false.
     */
    public void removeQuestionToFavorite(Question questionActual){
        found = false;
        if(questionActual.getUniversalId() > MainActivity.NUMBER_OF_OLD_QUESTIONS) {
            int uniqueIndex = MainActivity.NUMBER_OF_OLD_QUESTIONS;
            for(int i = 0; i < MainActivity.MAX_LEVEL; i++)
            {
                for(int j = 0; j < MainActivity.MAX_QUESTIONS; j++)
                {
                    if(teste.get(i).getQuestions().get(j).getUniversalId()==testActual.getQuestions().get(id-1).getUniversalId()){
                        // Same key as the one written by addQuestionToFavorite for this cell, so
                        // the earlier 1 is overwritten rather than left beside a new entry.
                        editorFavorite.putInt(String.valueOf(uniqueIndex), 0);
                        editorFavorite.apply();
                        // Copies the cleared flag into the old or current grid, matching the 0
                        // just written.
                        teste.get(i).getQuestions().get(j).setFavorite(questionActual.isFavorite());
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
        else{
            int uniqueIndex = 0;
            for(int i = 0; i < MainActivity.MAX_LEVEL2017; i++)
            {
                for(int j = 0; j < MainActivity.MAX_QUESTIONS2017; j++)
                {
                    if(teste2017.get(i).getQuestions().get(j).getUniversalId()==testActual.getQuestions().get(id-1).getUniversalId()){
                        editorFavorite.putInt(String.valueOf(uniqueIndex), 0);
                        editorFavorite.apply();
                        teste2017.get(i).getQuestions().get(j).setFavorite(questionActual.isFavorite());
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
