/*
 * Runs one question of a test taken from the list held by TesteOld. It picks the question at
 * position id of level level, inflates the layout for its type (multiple, association, open,
 * boolean or single), and wires up the answer controls, a favourite toggle, pause and exit. A
 * Timer ticks once per second on the UI thread, counting timeStartTimer down and timePassed up;
 * when the count drops below zero it either clicks the screen's submit button or, where none is
 * set, opens the answer dialog itself. The answer paths cancel the timer, store the answer on
 * testActual's question, record timePassed through setTimeOfQuestion and open
 * RightAnswerDialogEditiaPrecedenta. Favourite changes update the shared question lists and a
 * "favorite" SharedPreferences store keyed by slot index.
 */
package com.lanrinia.android.talantulinnegot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The anonymous listeners and the timer task built in onCreate keep no copies of the screen state.
 * They read these fields when an event or tick happens, so a value changed later, such as a field
 * nulled by pause, is what they see.
 */
public class TestActivityEditiaPrecedenta extends AppCompatActivity implements Serializable {

    /**
     * Question lists from TesteOld, indexed by level - 1 and then by question - 1. The type switch
     * in onCreate and the favourite searches read it, and the favourite toggles write the flag
     * back into it, so the change is visible to anything else that reads the shared instance.
     */
    ArrayList<Test> teste;
    /**
     * Test in play, taken from the launching Intent. Its question at id - 1 is the one shown on
     * screen. It is also the one whose answer, time and favourite flag this screen sets.
     */
    Test testActual;
    /**
     * 1-based position of the question within its level, so every list lookup in this class uses
     * id - 1; it is also passed on to the pause and answer dialogs.
     */
    int id;
    /**
     * 1-based level number. Lookups into teste use level - 1, and the value is shown in the level
     * box and handed to the pause and answer dialogs.
     */
    int level;

    /**
     * Set by the favourite search loops as soon as the matching slot is written, so both nested
     * loops break. Each search resets it first because the field is shared by the add and remove
     * methods.
     */
    boolean found;
    /**
     * Set on time-up. It lets the association submit record the five fields as they stand, with no
     * empty or duplicate checks, so a time-up hand-in is never blocked by a warning toast.
     */
    boolean finishedTimeAssociation = false;
    /**
     * Set on time-up. It lets the open-answer submit hand in an empty field instead of opening the
     * confirmation dialog.
     */
    boolean finishedTimeOpen = false;
    /**
     * Last reference toast shown by the association statement boxes. It is cancelled before a new
     * one is made, so tapping several boxes in a row shows only the newest reference instead of
     * queueing them.
     */
    Toast toastToCancel = null;
    /**
     * Per-option state for the multiple-choice screen, flipped by each option's click listener to
     * choose the next background and checked state; submit reads isChecked() instead.
     */
    boolean pressedA = false;
    boolean pressedB = false;
    boolean pressedC = false;

    Typeface quicksandMedium;
    Typeface zillaslab;
    Typeface quicksandRegular;
    TextView countdown;
    Button submit;
    Button addFavorite;
    Button pause;
    Button resume;
    Button exit;
    Button ref;
    TextView intrebare;
    TextView info;
    TextView punctaj;
    TextView question_indication;
    TextView levelBoxBottom;
    ProgressBar score;
    ArrayList<Test> testeNoi;

    RadioButton radioA;
    RadioButton radioB;
    RadioButton radioC;

    /**
     * Current countdown Timer. Pause sets it to null, and the pause listener uses that null to
     * tell a paused screen from a running one.
     */
    Timer timer;
    /**
     * Task of the current timer. Each startTimer call replaces it, and the answer paths cancel it
     * together with the timer.
     */
    TimerTask task;
    /**
     * Used as the countdown label's first text and as the initial value of timeStartTimer.
     * onCreate overwrites timeStartTimer with 100 before the first tick, so the count itself
     * starts from 100.
     */
    final int MAX_TIME = 10;
    /**
     * Seconds left, as shown on the label. Each tick decrements it, and startTimer doesn't reset
     * it, so a restart after a pause continues from where the count stopped.
     */
    int timeStartTimer = MAX_TIME;
    /**
     * Ticks counted since setTimeOfQuestion last reset it. It keeps growing across pauses, because
     * only setTimeOfQuestion and onCreate set it back to 0.
     */
    int timePassed = 0;

    /**
     * Single editor on the "favorite" preferences, reused by every toggle. Keys are slot indices
     * written as strings; values are 1 after adding and 0 after removing.
     */
    SharedPreferences.Editor editorFavorite;
    private FirebaseAnalytics mFirebaseAnalytics;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Both lists come through getInstance(), so the favourite flags set here land in the same
        // lists other screens read.
        teste = TesteOld.getInstance().getTeste();
        testeNoi = Teste.getInstance().getTeste();
        // An empty old list means the shared data isn't loaded. In that case the screen can't look
        // up any question, so it restarts the app instead of going on.
        if (teste.isEmpty()){
            Context context = getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            ComponentName componentName = intent.getComponent();
            Intent mainIntent = Intent.makeMainActivity(componentName);

            // NEW_TASK with CLEAR_TASK starts the launcher activity in a fresh task with the
            // existing screens removed. System.exit then ends the current process, so nothing
            // below runs.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            System.exit(0);

        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Opened once here and shared by addQuestionToFavorite and removeQuestionToFavorite.
        editorFavorite = getSharedPreferences("favorite", Context.MODE_PRIVATE).edit();
        // The fonts are loaded from assets once per screen and reused by every view styled below.
        quicksandMedium = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Medium.ttf");
        quicksandRegular = Typeface.createFromAsset(getAssets(), "fonts/quicksand_regular.ttf");
        zillaslab = Typeface.createFromAsset(getAssets(), "fonts/zillaslab.ttf");

        // testActual, id and level must all be present in the Intent. id and level are unboxed
        // from the extras, so a missing one throws instead of defaulting to 0.
        testActual = (Test) getIntent().getSerializableExtra("testActual");
        id = (int) getIntent().getSerializableExtra("id");
        level = (int) getIntent().getSerializableExtra("level");
        // timePassed starts at 0 for this question. timeStartTimer is set to 100, so the count
        // starts there, though each label first shows MAX_TIME until the first tick replaces it.
        timePassed = 0;
        timeStartTimer = 100;

        // Only ids up to MAX_QUESTIONS2017 get a layout. A larger id leaves the screen without
        // content, and no timer is started.
        if (id <= MainActivity.MAX_QUESTIONS2017) {

            // The type is read from the shared teste list, while each case takes its object from
            // testActual. The casts below need both to hold the same kind of question at this
            // position. A type string matching no case sets no layout and starts no timer.
            switch (teste.get(level - 1).getQuestions().get(id - 1).getType()) {

                case "multiple":
                    final MultipleChoice multipleChoiceActual = (MultipleChoice) testActual.getQuestions().get(id - 1);
                    setContentView(R.layout.multiple_choice);

                    // The answer list is emptied so that coming back to this question starts with
                    // no choices recorded. Submit only appends to it.
                    multipleChoiceActual.getAnswers().clear();

                    //textView timer
                    countdown = findViewById(R.id.countdown);
                    countdown.setTypeface(quicksandRegular);
                    // This text lasts only until the first tick, which startTimer schedules with
                    // no delay.
                    countdown.setText(String.valueOf(MAX_TIME));

                    submit = findViewById(R.id.submit);

                    // start timer:

                    startTimer();
                    // Pause works as a toggle. While the timer runs, a click stops it, drops the
                    // reference and opens PauseActivity with the seconds left. While timer is
                    // null, the next click restarts the countdown from timeStartTimer. Only timer
                    // is nulled here; task keeps pointing at the cancelled task until startTimer
                    // replaces it.
                    pause = findViewById(R.id.pause);
                    pause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (timer != null) {
                                timer.cancel();
                                task.cancel();
                                timer = null;

                                // PauseActivity receives this screen, the pause button, the
                                // seconds left, the level, the id and the current score.
                                PauseActivity pauseActivity = new PauseActivity(TestActivityEditiaPrecedenta.this, pause, timeStartTimer, level, id, testActual.getScore());
                                pauseActivity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                pauseActivity.show();
                            }
                            else{
                                startTimer();
                            }
                        }
                    });

                    exit = findViewById(R.id.exit);
                    exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AbandoneazaTestDialog();
                        }
                    });

                    // get views
                    TextView question_nr = findViewById(R.id.toolbar_level);
                    // Shows the question's own getId(), not the position id, followed by the fixed
                    // " / 19".
                    question_nr.setText(multipleChoiceActual.getId() + " / 19");
                    question_nr.setTypeface(quicksandRegular);

                    punctaj = findViewById(R.id.punctaj);
                    String punctajString = testActual.getScore() + " puncte";
                    punctaj.setText(punctajString);
                    punctaj.setTypeface(quicksandRegular);

                    score = findViewById(R.id.score);
                    // The bar's progress is the raw score; the bar's maximum comes from the
                    // layout.
                    score.setProgress(testActual.getScore());

                    levelBoxBottom = findViewById(R.id.level_box);
                    levelBoxBottom.setText("LEVEL " + level);
                    levelBoxBottom.setTypeface(quicksandRegular);

                    question_indication = findViewById(R.id.question_indication);
                    question_indication.setTypeface(quicksandRegular);

                    intrebare = findViewById(R.id.intrebare);
                    intrebare.setText(multipleChoiceActual.getQuestion());
                    intrebare.setTypeface(quicksandMedium);

                    ref = findViewById(R.id.ref);
                    ref.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The reference text is shown near the top of the screen, 150 pixels
                            // down, for the long toast duration.
                            Toast toast = Toast.makeText(getApplicationContext(), multipleChoiceActual.getReference(), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                            toast.show();
                        }
                    });
                    // Each entry maps one option text to a Boolean. Only the map's first key is
                    // read here, as the label of the matching radio button, and the Boolean isn't
                    // read on this screen. The list needs at least three entries.
                    ArrayList<HashMap<String, Boolean>> randomOptions = multipleChoiceActual.getRandomOptions();
                    radioA = findViewById(R.id.a);
                    radioA.setText(randomOptions.get(0).keySet().iterator().next());
                    radioA.setTypeface(quicksandMedium);

                    radioB = findViewById(R.id.b);
                    radioB.setText(randomOptions.get(1).keySet().iterator().next());
                    radioB.setTypeface(quicksandMedium);

                    radioC = findViewById(R.id.c);
                    radioC.setText(randomOptions.get(2).keySet().iterator().next());
                    radioC.setTypeface(quicksandMedium);

                    // pressedA, not isChecked(), picks the branch. Each tap therefore alternates
                    // between checked with the focused background and unchecked with the plain
                    // one.
                    radioA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int padding = radioA.getPaddingTop(); // get padding of radiobutton before changing its background

                            if (!pressedA) {
                                // A new background can bring its own padding, which is why the
                                // value read above is applied to all four sides after each change.
                                // That assumes the button's padding is equal on every side.
                                radioA.setBackgroundResource(R.drawable.option_focused);
                                radioA.setPadding(padding, padding, padding, padding); // set padding again
                                radioA.setChecked(true);
                                pressedA = true;
                            } else {
                                radioA.setChecked(false);
                                radioA.setBackgroundResource(R.drawable.option_radiobutton);
                                radioA.setPadding(padding, padding, padding, padding);
                                pressedA = false;
                            }

                        }
                    });

                    // Same toggle as option A, with pressedB as its state.
                    radioB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int padding = radioB.getPaddingTop();
                            if (!pressedB) {
                                radioB.setBackgroundResource(R.drawable.option_focused);
                                radioB.setPadding(padding, padding, padding, padding); // set padding again
                                radioB.setChecked(true);
                                pressedB = true;
                            } else {
                                radioB.setChecked(false);
                                radioB.setBackgroundResource(R.drawable.option_radiobutton);
                                radioB.setPadding(padding, padding, padding, padding);
                                pressedB = false;
                            }

                        }
                    });

                    // Same toggle as option A, with pressedC as its state.
                    radioC.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int padding = radioC.getPaddingTop();

                            if (!pressedC) {
                                radioC.setBackgroundResource(R.drawable.option_focused);
                                radioC.setPadding(padding, padding, padding, padding); // set padding again
                                radioC.setChecked(true);
                                pressedC = true;
                            } else {
                                radioC.setChecked(false);
                                radioC.setBackgroundResource(R.drawable.option_radiobutton);
                                radioC.setPadding(padding, padding, padding, padding);
                                pressedC = false;
                            }

                        }
                    });

                    // The text of every checked option is appended in A, B, C order. With none
                    // checked, the list stays empty from the clear above, and that empty list is
                    // what gets handed in. The checked options get their plain background back
                    // before the answer dialog opens.
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Cancelling first stops further ticks, so timePassed stops growing
                            // before it is recorded.
                            timer.cancel();
                            task.cancel();

                            if (radioA.isChecked()) {
                                multipleChoiceActual.getAnswers().add(radioA.getText().toString());
                                radioA.setBackgroundResource(R.drawable.option_radiobutton);
                            }
                            if (radioB.isChecked()) {
                                multipleChoiceActual.getAnswers().add(radioB.getText().toString());
                                radioB.setBackgroundResource(R.drawable.option_radiobutton);
                            }
                            if (radioC.isChecked()) {
                                multipleChoiceActual.getAnswers().add(radioC.getText().toString());
                                radioC.setBackgroundResource(R.drawable.option_radiobutton);
                            }
                            // Stores the ticks counted so far as this question's time and resets
                            // the count. This runs before the dialog is built from testActual.
                            setTimeOfQuestion(testActual.getQuestions().get(id - 1));

                            // The dialog receives the whole test plus level and id, so it can find
                            // the question just answered.
                            RightAnswerDialogEditiaPrecedenta rightAnswerDialog = new RightAnswerDialogEditiaPrecedenta(TestActivityEditiaPrecedenta.this, testActual, level, id);
                            rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            rightAnswerDialog.show();
                        }
                    });

                    addFavorite = findViewById(R.id.add_favorite);
                    // The heart icon reflects the question's favourite flag as loaded; the click
                    // listener below keeps the two in step.
                    if (multipleChoiceActual.isFavorite()) {
                        addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                    }
                    else{
                        addFavorite.setBackgroundResource(R.mipmap.heart);
                    }

                    addFavorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Adding sets the flag on both the entry in teste and the on-screen
                            // question, then writes the preferences slot. Removing mirrors this
                            // with false and removeQuestionToFavorite.
                            if (!multipleChoiceActual.isFavorite()) {
                                Toast toast = Toast.makeText(getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                                toast.show();

                                addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                teste.get(level - 1).getQuestions().get(id - 1).setFavorite(true);
                                multipleChoiceActual.setFavorite(true);
                                // setFavorite must run before this call, because
                                // addQuestionToFavorite copies questionActual.isFavorite() onto
                                // the stored entry.
                                addQuestionToFavorite(multipleChoiceActual);
                            } else {
                                Toast toast = Toast.makeText(getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                                toast.show();
                                addFavorite.setBackgroundResource(R.mipmap.heart);
                                teste.get(level - 1).getQuestions().get(id - 1).setFavorite(false);
                                multipleChoiceActual.setFavorite(false);
                                removeQuestionToFavorite(multipleChoiceActual);
                            }
                        }
                    });

                    // On touch the heart grows to 1.5 times its size at once. On release it eases
                    // back to normal size over one second.
                    addFavorite.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            switch (motionEvent.getAction()) {

                                case MotionEvent.ACTION_DOWN:

                                    ObjectAnimator scaleXdown = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1.5f);
                                    ObjectAnimator scaleYdown = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1.5f);
                                    scaleXdown.setDuration(0);
                                    scaleYdown.setDuration(0);
                                    AnimatorSet scaleDown = new AnimatorSet();
                                    scaleDown.play(scaleXdown).with(scaleYdown);
                                    scaleDown.start();

                                    break;

                                case MotionEvent.ACTION_UP:

                                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                    scaleX.setDuration(1000);
                                    scaleY.setDuration(1000);
                                    AnimatorSet scale = new AnimatorSet();
                                    scale.play(scaleX).with(scaleY);
                                    scale.start();

                                    break;
                            }
                            // Returning false leaves the touch unconsumed, so the click listener
                            // above still receives the tap.
                            return false;
                        }
                    });

                    break;
                case "association":
                    // Association screen: five statements, five shuffled answers labelled a to e,
                    // and five fields, each taking the letter of the answer matched to its
                    // statement.
                    final Association associationActual = (Association) testActual.getQuestions().get(id - 1);
                    setContentView(R.layout.association);

                    countdown = findViewById(R.id.countdown);
                    countdown.setTypeface(quicksandRegular);
                    countdown.setText(String.valueOf(MAX_TIME));
                    submit = findViewById(R.id.submit);
                    // The soft keyboard stays hidden when the screen opens; letters are entered by
                    // tapping the answer boxes.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    question_indication = findViewById(R.id.question_indication);
                    question_indication.setTypeface(quicksandRegular);
                    info = findViewById(R.id.info);
                    info.setTypeface(quicksandRegular);

                    // start timer:

                    startTimer();

                    // Same pause toggle as the multiple-choice screen, except that this one also
                    // nulls task.
                    pause = findViewById(R.id.pause);
                    pause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (timer != null) {

                                timer.cancel();
                                task.cancel();
                                task = null;
                                timer = null;

                                PauseActivity pauseActivity = new PauseActivity(TestActivityEditiaPrecedenta.this, pause, timeStartTimer, level, id, testActual.getScore());
                                pauseActivity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                pauseActivity.show();
                            }
                            else{
                                startTimer();
                            }
                        }
                    });

                    exit = findViewById(R.id.exit);
                    exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AbandoneazaTestDialog();
                        }
                    });

                    // get views
                    question_nr = findViewById(R.id.toolbar_level);
                    question_nr.setText(associationActual.getId() + " / 19");
                    question_nr.setTypeface(quicksandRegular);

                    punctaj = findViewById(R.id.punctaj);
                    punctajString = testActual.getScore() + " puncte";
                    punctaj.setText(punctajString);
                    punctaj.setTypeface(quicksandRegular);

                    score = findViewById(R.id.score);
                    score.setProgress(testActual.getScore());

                    levelBoxBottom = findViewById(R.id.level_box);
                    levelBoxBottom.setText("LEVEL " + level);
                    levelBoxBottom.setTypeface(quicksandRegular);

                    // Called only for its effect, since its result is discarded. The five answer
                    // labels below then read getRandomAnswers() in index order.
                    associationActual.getAnswersRandomly();
                    TextView q1 = findViewById(R.id.q1);
                    q1.setText(associationActual.getQuestions().get(0));
                    q1.setTypeface(quicksandRegular);
                    TextView q2 = findViewById(R.id.q2);
                    q2.setText(associationActual.getQuestions().get(1));
                    q2.setTypeface(quicksandRegular);
                    TextView q3 = findViewById(R.id.q3);
                    q3.setText(associationActual.getQuestions().get(2));
                    q3.setTypeface(quicksandRegular);
                    TextView q4 = findViewById(R.id.q4);
                    q4.setText(associationActual.getQuestions().get(3));
                    q4.setTypeface(quicksandRegular);
                    TextView q5 = findViewById(R.id.q5);
                    q5.setText(associationActual.getQuestions().get(4));
                    q5.setTypeface(quicksandRegular);

                    // Each answer label is prefixed with its letter, and that letter is what a box
                    // tap writes into the focused field.
                    TextView a = findViewById(R.id.a);
                    a.setText("a) " + associationActual.getRandomAnswers().get(0));
                    a.setTypeface(quicksandRegular);
                    TextView b = findViewById(R.id.b);
                    b.setText("b) " + associationActual.getRandomAnswers().get(1));
                    b.setTypeface(quicksandRegular);
                    TextView c = findViewById(R.id.c);
                    c.setText("c) " + associationActual.getRandomAnswers().get(2));
                    c.setTypeface(quicksandRegular);
                    TextView d = findViewById(R.id.d);
                    d.setText("d) " + associationActual.getRandomAnswers().get(3));
                    d.setTypeface(quicksandRegular);
                    TextView e = findViewById(R.id.e);
                    e.setText("e) " + associationActual.getRandomAnswers().get(4));
                    e.setTypeface(quicksandRegular);

                    // Each field is cleared during setup. The text watchers are added further
                    // down, after this reset, so clearing doesn't move focus.
                    final EditText a1 = findViewById(R.id.a1);
                    a1.setText("");
                    a1.setTypeface(quicksandMedium);
                    final EditText a2 = findViewById(R.id.a2);
                    a2.setText("");
                    a2.setTypeface(quicksandMedium);
                    final EditText a3 = findViewById(R.id.a3);
                    a3.setText("");
                    a3.setTypeface(quicksandMedium);
                    final EditText a4 = findViewById(R.id.a4);
                    a4.setText("");
                    a4.setTypeface(quicksandMedium);
                    final EditText a5 = findViewById(R.id.a5);
                    a5.setText("");
                    a5.setTypeface(quicksandMedium);

                    // Boxes 1 to 5 hold the statements; tapping one shows its reference and
                    // focuses the matching field.
                    RelativeLayout box1 = findViewById(R.id.box_1);
                    RelativeLayout box2 = findViewById(R.id.box_2);
                    RelativeLayout box3 = findViewById(R.id.box_3);
                    RelativeLayout box4 = findViewById(R.id.box_4);
                    RelativeLayout box5 = findViewById(R.id.box_5);

                    // Boxes A to E hold the answers; tapping one writes its letter into whichever
                    // field has focus.
                    RelativeLayout boxA = findViewById(R.id.box_a);
                    RelativeLayout boxB = findViewById(R.id.box_b);
                    RelativeLayout boxC = findViewById(R.id.box_c);
                    RelativeLayout boxD = findViewById(R.id.box_d);
                    RelativeLayout boxE = findViewById(R.id.box_e);

                    // Writes "a" into the first focused field, checking a1 to a5 in order; with no
                    // field focused, the tap does nothing. Setting the text fires that field's
                    // watcher, which moves focus on. Example: tap box 1 to focus a1, then box C
                    // writes "c" into a1 and focus moves to a2, so the next letter lands in a2.
                    boxA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (a1.hasFocus()) {
                                a1.setText("a");
                            } else if (a2.hasFocus()) {
                                a2.setText("a");
                            } else if (a3.hasFocus()) {
                                a3.setText("a");
                            } else if (a4.hasFocus()) {
                                a4.setText("a");
                            } else if (a5.hasFocus()) {
                                a5.setText("a");
                            }
                        }
                    });

                    // Same as box A, writing "b".
                    boxB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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

                    // Same as box A, writing "c".
                    boxC.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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

                    // Same as box A, writing "d".
                    boxD.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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

                    // Same as box A, writing "e".
                    boxE.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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

                    // Shows the first statement's reference and focuses a1, so the next answer box
                    // tap fills it. Any earlier reference toast is cancelled first, so only the
                    // newest stays on screen.
                    box1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (toastToCancel != null) {
                                toastToCancel.cancel();
                            }

                            toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(0), Toast.LENGTH_SHORT);
                            toastToCancel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                            toastToCancel.show();

                            a1.requestFocus();
                        }
                    });

                    // Same as box 1, for reference 2 and field a2.
                    box2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (toastToCancel != null) {
                                toastToCancel.cancel();
                            }

                            toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(1), Toast.LENGTH_SHORT);
                            toastToCancel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                            toastToCancel.show();

                            a2.requestFocus();
                        }
                    });

                    // Same as box 1, for reference 3 and field a3.
                    box3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (toastToCancel != null) {
                                toastToCancel.cancel();
                            }

                            toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(2), Toast.LENGTH_SHORT);
                            toastToCancel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                            toastToCancel.show();

                            a3.requestFocus();
                        }
                    });

                    // Same as box 1, for reference 4 and field a4.
                    box4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (toastToCancel != null) {
                                toastToCancel.cancel();
                            }

                            toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(3), Toast.LENGTH_SHORT);
                            toastToCancel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                            toastToCancel.show();

                            a4.requestFocus();
                        }
                    });

                    // Same as box 1, for reference 5 and field a5.
                    box5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (toastToCancel != null) {
                                toastToCancel.cancel();
                            }

                            toastToCancel = Toast.makeText(getApplicationContext(), associationActual.getReferences().get(4), Toast.LENGTH_SHORT);
                            toastToCancel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                            toastToCancel.show();

                            a5.requestFocus();
                        }
                    });

                    // Tapping a field focuses it and places its cursor without calling up the
                    // system keyboard, so the field can only be filled through the answer boxes.
                    a1.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {

                            int inType = a1.getInputType(); // Backup the input type
                            a1.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
                            a1.onTouchEvent(motionEvent); // Let the EditText handle the touch
                            a1.setInputType(inType); // Restore input type

                            // Returning true consumes the touch, so the field's default handling
                            // doesn't run a second time with the restored input type.
                            return true;
                        }
                    });

                    a2.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            int inType = a2.getInputType(); // Backup the input type
                            a2.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
                            a2.onTouchEvent(motionEvent); // Let the EditText handle the touch
                            a2.setInputType(inType); // Restore input type

                            return true;
                        }
                    });

                    a3.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            int inType = a3.getInputType(); // Backup the input type
                            a3.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
                            a3.onTouchEvent(motionEvent); // Let the EditText handle the touch
                            a3.setInputType(inType); // Restore input type

                            return true;
                        }
                    });

                    a4.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            int inType = a4.getInputType(); // Backup the input type
                            a4.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
                            a4.onTouchEvent(motionEvent); // Let the EditText handle the touch
                            a4.setInputType(inType); // Restore input type

                            return true;
                        }
                    });

                    a5.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            int inType = a5.getInputType(); // Backup the input type
                            a5.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
                            a5.onTouchEvent(motionEvent); // Let the EditText handle the touch
                            a5.setInputType(inType); // Restore input type

                            return true;
                        }
                    });

                    // move focus to the next field once a letter was entered
                    a1.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // This fires on every change. Only a length of exactly 1 moves focus,
                            // so clearing the field or adding a second character leaves focus
                            // where it is.
                            if (a1.getText().toString().length() == 1)
                            {
                                a2.requestFocus();
                                // The keyboard is kept hidden as focus moves, since focusing a
                                // field could otherwise bring it up.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    a2.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Same chaining as a1, moving focus from a2 to a3.
                            if (a2.getText().toString().length() == 1)
                            {
                                a3.requestFocus();
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    a3.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (a3.getText().toString().length() == 1)
                            {
                                a4.requestFocus();
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    // Moves focus from a4 to a5. a5 has no watcher, so focus stays on the last
                    // field once it is filled.
                    a4.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (a4.getText().toString().length() == 1)
                            {
                                a5.requestFocus();
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    // Before time-up the answer is handed in only when all five fields are filled
                    // and distinct. After time-up it is handed in as it stands. A rejected tap
                    // shows a toast and leaves the timer running.
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {



                            // The set drops repeated entries, so its size shows whether all five
                            // fields differ. Example: a, b, a, c, d gives {a, b, c, d}, size 4.
                            Set<String> set = new HashSet<>();
                            set.add(a1.getText().toString());
                            set.add(a2.getText().toString());
                            set.add(a3.getText().toString());
                            set.add(a4.getText().toString());
                            set.add(a5.getText().toString());

                            // Time-up path: records whatever the five fields hold, blank or
                            // repeated.
                            if (finishedTimeAssociation) {
                                timer.cancel();
                                task.cancel();

                                // getPlayerAnswers() is appended to here, not cleared first. The
                                // five values go in field order, so index i holds the letter given
                                // for statement i + 1.
                                associationActual.getPlayerAnswers().add(a1.getText().toString());
                                associationActual.getPlayerAnswers().add(a2.getText().toString());
                                associationActual.getPlayerAnswers().add(a3.getText().toString());
                                associationActual.getPlayerAnswers().add(a4.getText().toString());
                                associationActual.getPlayerAnswers().add(a5.getText().toString());

                                setTimeOfQuestion(testActual.getQuestions().get(id - 1));

                                RightAnswerDialogEditiaPrecedenta rightAnswerDialog = new RightAnswerDialogEditiaPrecedenta(TestActivityEditiaPrecedenta.this, testActual, level, id);
                                rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                rightAnswerDialog.show();
                            } else if (a1.getText().toString().equals("") || a2.getText().toString().equals("") || a3.getText().toString().equals("") || a4.getText().toString().equals("") || a5.getText().toString().equals("")) {
                                // The blank check runs before the duplicate check. Two blank
                                // fields therefore get this message, even though the set would
                                // also be too small.
                                String wholeText = "Completați toate spațiile";
                                Toast toastA = Toast.makeText(getApplicationContext(), wholeText, Toast.LENGTH_SHORT);
                                toastA.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 300);
                                toastA.show();
                            } else if (set.size() != 5) {
                                // Example: a, b, a, c, d gives a set of size 4, not 5, so this
                                // warning shows and nothing is recorded.
                                String wholeText = "Atenție! Nu poți da două răspunsuri egale.";
                                Toast toastA = Toast.makeText(getApplicationContext(), wholeText, Toast.LENGTH_LONG);
                                toastA.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 300);
                                toastA.show();
                            } else {

                                // Valid hand-in before time-up: all five fields are filled and no
                                // two are equal.
                                timer.cancel();
                                task.cancel();

                                associationActual.getPlayerAnswers().add(a1.getText().toString());
                                associationActual.getPlayerAnswers().add(a2.getText().toString());
                                associationActual.getPlayerAnswers().add(a3.getText().toString());
                                associationActual.getPlayerAnswers().add(a4.getText().toString());
                                associationActual.getPlayerAnswers().add(a5.getText().toString());

                                setTimeOfQuestion(testActual.getQuestions().get(id - 1));

                                RightAnswerDialogEditiaPrecedenta rightAnswerDialog = new RightAnswerDialogEditiaPrecedenta(TestActivityEditiaPrecedenta.this, testActual, level, id);
                                rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                rightAnswerDialog.show();
                            }
                        }
                    });

                    // Same favourite icon and toggle as the multiple-choice screen, applied to the
                    // association question.
                    addFavorite = findViewById(R.id.add_favorite);
                    if (associationActual.isFavorite()) {
                        addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                    }
                    else{
                        addFavorite.setBackgroundResource(R.mipmap.heart);
                    }

                    addFavorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (!associationActual.isFavorite()) {
                                Toast toast = Toast.makeText(getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                                toast.show();

                                addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                teste.get(level - 1).getQuestions().get(id - 1).setFavorite(true);
                                associationActual.setFavorite(true);
                                addQuestionToFavorite(associationActual);
                            } else {
                                Toast toast = Toast.makeText(getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                                toast.show();

                                addFavorite.setBackgroundResource(R.mipmap.heart);
                                teste.get(level - 1).getQuestions().get(id - 1).setFavorite(false);
                                associationActual.setFavorite(false);
                                removeQuestionToFavorite(associationActual);
                            }
                        }
                    });

                    // Same press-and-release heart animation; returning false lets the click
                    // listener run.
                    addFavorite.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            switch (motionEvent.getAction()) {

                                case MotionEvent.ACTION_DOWN:

                                    ObjectAnimator scaleXdown = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1.5f);
                                    ObjectAnimator scaleYdown = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1.5f);
                                    scaleXdown.setDuration(0);
                                    scaleYdown.setDuration(0);
                                    AnimatorSet scaleDown = new AnimatorSet();
                                    scaleDown.play(scaleXdown).with(scaleYdown);
                                    scaleDown.start();

                                    break;

                                case MotionEvent.ACTION_UP:

                                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                    scaleX.setDuration(1000);
                                    scaleY.setDuration(1000);
                                    AnimatorSet scale = new AnimatorSet();
                                    scale.play(scaleX).with(scaleY);
                                    scale.start();

                                    break;
                            }
                            return false;
                        }
                    });

                    break;
                case "open":
                    // Open-answer screen: a free-text field, a reference button and a submit
                    // button that the keyboard's Done action also triggers.
                    final OpenAnswer openAnswerActual = (OpenAnswer) testActual.getQuestions().get(id - 1);
                    setContentView(R.layout.open);

                    countdown = findViewById(R.id.countdown);
                    countdown.setTypeface(quicksandRegular);
                    countdown.setText(String.valueOf(MAX_TIME));
                    submit = findViewById(R.id.submit);

                    // start timer:

                    startTimer();

                    // Same pause toggle as the other screens, and it nulls task as well.
                    pause = findViewById(R.id.pause);
                    pause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (timer != null) {
                                timer.cancel();
                                task.cancel();
                                task = null;
                                timer = null;

                                // The keyboard is hidden before the pause overlay opens, since the
                                // answer field may have it up.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(pause.getWindowToken(), 0);

                                PauseActivity pauseActivity = new PauseActivity(TestActivityEditiaPrecedenta.this, pause, timeStartTimer, level, id, testActual.getScore());
                                pauseActivity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                pauseActivity.show();
                            }
                            else{
                                startTimer();
                            }
                        }
                    });

                    exit = findViewById(R.id.exit);
                    exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AbandoneazaTestDialog();
                        }
                    });

                    // get views
                    question_nr = findViewById(R.id.toolbar_level);
                    question_nr.setText(openAnswerActual.getId() + " / 19");
                    question_nr.setTypeface(quicksandRegular);

                    punctaj = findViewById(R.id.punctaj);
                    punctajString = testActual.getScore() + " puncte";
                    punctaj.setText(punctajString);
                    punctaj.setTypeface(quicksandRegular);

                    score = findViewById(R.id.score);
                    score.setProgress(testActual.getScore());

                    levelBoxBottom = findViewById(R.id.level_box);
                    levelBoxBottom.setText("LEVEL " + level);
                    levelBoxBottom.setTypeface(quicksandRegular);

                    intrebare = findViewById(R.id.intrebare);
                    intrebare.setText(openAnswerActual.getQuestion());
                    intrebare.setTypeface(quicksandMedium);

                    final EditText raspuns = findViewById(R.id.raspuns);
                    raspuns.setTypeface(quicksandMedium);

                    // Done on the keyboard acts as a tap on submit, so the same empty-answer check
                    // applies.
                    raspuns.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                submit.performClick();

                            }
                            // Returning false leaves the action unconsumed, so the field's default
                            // handling of it still runs.
                            return false;
                        }
                    });

                    ref = findViewById(R.id.ref);
                    ref.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast toast = Toast.makeText(getApplicationContext(), openAnswerActual.getReference(), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                            toast.show();
                        }
                    });

                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // An empty answer before time-up asks for confirmation instead of
                            // handing in. The timer isn't stopped, so time-up can still arrive
                            // while the dialog is open. After time-up, finishedTimeOpen sends even
                            // an empty field down the hand-in path.
                            if (raspuns.getText().toString().equals("") && !finishedTimeOpen) {
                                AlertDialogCreate();
                                // The empty answer is stored now, so the confirmation's DA path,
                                // which sets no answer itself, hands in "".
                                openAnswerActual.setAnswer("");
                            } else {
                                timer.cancel();
                                task.cancel();

                                // The field's text is stored exactly as typed, with no trimming.
                                openAnswerActual.setAnswer(raspuns.getText().toString());
                                setTimeOfQuestion(testActual.getQuestions().get(id - 1));

                                RightAnswerDialogEditiaPrecedenta rightAnswerDialog = new RightAnswerDialogEditiaPrecedenta(TestActivityEditiaPrecedenta.this, testActual, level, id);
                                rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                rightAnswerDialog.show();
                            }
                        }
                    });

                    addFavorite = findViewById(R.id.add_favorite);
                    if (openAnswerActual.isFavorite()) {
                        addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                    }
                    else{
                        addFavorite.setBackgroundResource(R.mipmap.heart);
                    }

                    addFavorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (!openAnswerActual.isFavorite()) {
                                Toast toast = Toast.makeText(getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                                toast.show();

                                addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                teste.get(level - 1).getQuestions().get(id - 1).setFavorite(true);
                                openAnswerActual.setFavorite(true);
                                addQuestionToFavorite(openAnswerActual);
                            } else {
                                Toast toast = Toast.makeText(getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                                toast.show();

                                addFavorite.setBackgroundResource(R.mipmap.heart);
                                teste.get(level - 1).getQuestions().get(id - 1).setFavorite(false);
                                openAnswerActual.setFavorite(false);
                                removeQuestionToFavorite(openAnswerActual);
                            }
                        }
                    });

                    addFavorite.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            switch (motionEvent.getAction()) {

                                case MotionEvent.ACTION_DOWN:

                                    ObjectAnimator scaleXdown = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1.5f);
                                    ObjectAnimator scaleYdown = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1.5f);
                                    scaleXdown.setDuration(0);
                                    scaleYdown.setDuration(0);
                                    AnimatorSet scaleDown = new AnimatorSet();
                                    scaleDown.play(scaleXdown).with(scaleYdown);
                                    scaleDown.start();

                                    break;

                                case MotionEvent.ACTION_UP:

                                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                    scaleX.setDuration(1000);
                                    scaleY.setDuration(1000);
                                    AnimatorSet scale = new AnimatorSet();
                                    scale.play(scaleX).with(scaleY);
                                    scale.start();

                                    break;
                            }
                            return false;
                        }
                    });

                    break;

                case "boolean":
                    // True/false screen: two buttons that answer at once. This case never assigns
                    // submit, so time-up opens the dialog straight from the timer.
                    final TrueFalse trueFalseActual = ((TrueFalse) testActual.getQuestions().get(id - 1));
                    setContentView(R.layout.true_false);

                    countdown = findViewById(R.id.countdown);
                    countdown.setTypeface(quicksandRegular);
                    countdown.setText(String.valueOf(MAX_TIME));

                    // No submit lookup precedes this start, so submit stays null for this screen.
                    startTimer();

                    // Same pause toggle as the other screens; only timer is nulled here.
                    pause = findViewById(R.id.pause);
                    pause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (timer != null) {
                                timer.cancel();
                                task.cancel();
                                timer = null;

                                PauseActivity pauseActivity = new PauseActivity(TestActivityEditiaPrecedenta.this, pause, timeStartTimer, level, id, testActual.getScore());
                                pauseActivity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                pauseActivity.show();
                            }
                            else{
                                startTimer();
                            }



                        }
                    });

                    exit = findViewById(R.id.exit);
                    exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AbandoneazaTestDialog();
                        }
                    });

                    question_nr = findViewById(R.id.toolbar_level);
                    question_nr.setText(trueFalseActual.getId() + " / 19");
                    question_nr.setTypeface(quicksandRegular);

                    punctaj = findViewById(R.id.punctaj);
                    punctajString = testActual.getScore() + " puncte";
                    punctaj.setText(punctajString);
                    punctaj.setTypeface(quicksandRegular);

                    score = findViewById(R.id.score);
                    score.setProgress(testActual.getScore());

                    levelBoxBottom = findViewById(R.id.level_box);
                    levelBoxBottom.setText("LEVEL " + level);
                    levelBoxBottom.setTypeface(quicksandRegular);

                    // The statement goes into the view with id text rather than intrebare, so
                    // intrebare stays unset on this screen.
                    TextView text = findViewById(R.id.text);
                    text.setText(trueFalseActual.getQuestion());
                    text.setTypeface(quicksandMedium);

                    // A tap answers at once: the timer stops, "A" is stored as the answer and the
                    // time is recorded before the dialog opens.
                    Button A = findViewById(R.id.A);
                    A.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            timer.cancel();
                            task.cancel();
                            trueFalseActual.setAnswer("A");
                            setTimeOfQuestion(testActual.getQuestions().get(id - 1));

                            RightAnswerDialogEditiaPrecedenta rightAnswerDialog = new RightAnswerDialogEditiaPrecedenta(TestActivityEditiaPrecedenta.this, testActual, level, id);
                            rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            rightAnswerDialog.show();
                        }
                    });

                    ref = findViewById(R.id.ref);
                    ref.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast toast = Toast.makeText(getApplicationContext(), trueFalseActual.getReference(), Toast.LENGTH_SHORT);
                            // Unlike the other screens, the reference shows near the bottom, 430
                            // pixels up, for the short duration.
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 430);
                            toast.show();
                        }
                    });

                    // Same as the A button, storing "F".
                    Button F = findViewById(R.id.F);
                    F.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            timer.cancel();
                            task.cancel();
                            trueFalseActual.setAnswer("F");

                            setTimeOfQuestion(testActual.getQuestions().get(id - 1));

                            RightAnswerDialogEditiaPrecedenta rightAnswerDialog = new RightAnswerDialogEditiaPrecedenta(TestActivityEditiaPrecedenta.this, testActual, level, id);
                            rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            rightAnswerDialog.show();
                        }
                    });

                    // Same favourite icon and toggle as the multiple-choice screen, applied to the
                    // true/false question.
                    addFavorite = findViewById(R.id.add_favorite);
                    if (trueFalseActual.isFavorite()) {
                        addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                    }
                    else{
                        addFavorite.setBackgroundResource(R.mipmap.heart);
                    }

                    addFavorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (!trueFalseActual.isFavorite()) {
                                Toast toast = Toast.makeText(getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                                toast.show();

                                addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                teste.get(level - 1).getQuestions().get(id - 1).setFavorite(true);
                                trueFalseActual.setFavorite(true);
                                addQuestionToFavorite(trueFalseActual);
                            } else {
                                Toast toast = Toast.makeText(getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                                toast.show();

                                addFavorite.setBackgroundResource(R.mipmap.heart);
                                teste.get(level - 1).getQuestions().get(id - 1).setFavorite(false);
                                trueFalseActual.setFavorite(false);
                                removeQuestionToFavorite(trueFalseActual);
                            }
                        }
                    });

                    addFavorite.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            switch (motionEvent.getAction()) {

                                case MotionEvent.ACTION_DOWN:

                                    ObjectAnimator scaleXdown = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1.5f);
                                    ObjectAnimator scaleYdown = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1.5f);
                                    scaleXdown.setDuration(0);
                                    scaleYdown.setDuration(0);
                                    AnimatorSet scaleDown = new AnimatorSet();
                                    scaleDown.play(scaleXdown).with(scaleYdown);
                                    scaleDown.start();

                                    break;

                                case MotionEvent.ACTION_UP:

                                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                    scaleX.setDuration(1000);
                                    scaleY.setDuration(1000);
                                    AnimatorSet scale = new AnimatorSet();
                                    scale.play(scaleX).with(scaleY);
                                    scale.start();

                                    break;
                            }
                            return false;
                        }
                    });

                    break;
                case "single":
                    // Single-choice screen: three options, and a tap on any one hands it in at
                    // once. The case assigns no submit, so time-up opens the dialog from the
                    // timer.
                    final SingleChoice singlechoiceActual = (SingleChoice) testActual.getQuestions().get(id - 1);
                    setContentView(R.layout.single_choice);

                    countdown = findViewById(R.id.countdown);
                    countdown.setTypeface(quicksandRegular);
                    countdown.setText(String.valueOf(MAX_TIME));

                    startTimer();

                    // Same pause toggle as the other screens; it also nulls task.
                    pause = findViewById(R.id.pause);
                    pause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (timer != null) {
                                timer.cancel();
                                task.cancel();
                                task = null;
                                timer = null;

                                PauseActivity pauseActivity = new PauseActivity(TestActivityEditiaPrecedenta.this, pause, timeStartTimer, level, id, testActual.getScore());
                                pauseActivity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                pauseActivity.show();
                            }
                            else{
                                startTimer();
                            }
                        }
                    });

                    exit = findViewById(R.id.exit);
                    exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AbandoneazaTestDialog();
                        }
                    });

                    question_nr = findViewById(R.id.toolbar_level);
                    question_nr.setText(singlechoiceActual.getId() + " / 19");
                    question_nr.setTypeface(quicksandRegular);

                    punctaj = findViewById(R.id.punctaj);
                    punctajString = testActual.getScore() + " puncte";
                    punctaj.setText(punctajString);
                    punctaj.setTypeface(quicksandRegular);

                    score = findViewById(R.id.score);
                    score.setProgress(testActual.getScore());

                    levelBoxBottom = findViewById(R.id.level_box);
                    levelBoxBottom.setText("LEVEL " + level);
                    levelBoxBottom.setTypeface(quicksandRegular);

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
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                            toast.show();
                        }
                    });

                    // Each listener reads the radio field when clicked. radioA to radioC are
                    // assigned further down, before any tap can reach these listeners.
                    final View.OnClickListener actionA = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            timer.cancel();
                            task.cancel();
                            singlechoiceActual.setAnswer((String) radioA.getText());
                            // finish the session

                            setTimeOfQuestion(testActual.getQuestions().get(id - 1));

                            RightAnswerDialogEditiaPrecedenta rightAnswerDialog = new RightAnswerDialogEditiaPrecedenta(TestActivityEditiaPrecedenta.this, testActual, level, id);
                            rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            rightAnswerDialog.show();

                        }
                    };

                    // Same as option A, handing in radioB's text.
                    final View.OnClickListener actionB = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            timer.cancel();
                            task.cancel();
                            singlechoiceActual.setAnswer((String) radioB.getText());
                            // finish the session

                            setTimeOfQuestion(testActual.getQuestions().get(id - 1));

                            RightAnswerDialogEditiaPrecedenta rightAnswerDialog = new RightAnswerDialogEditiaPrecedenta(TestActivityEditiaPrecedenta.this, testActual, level, id);
                            rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            rightAnswerDialog.show();

                        }
                    };

                    // Same as option A, handing in radioC's text; here the time is recorded before
                    // the answer is set.
                    final View.OnClickListener actionC = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            timer.cancel();
                            task.cancel();

                            setTimeOfQuestion(testActual.getQuestions().get(id - 1));
                            singlechoiceActual.setAnswer((String) radioC.getText());
                            // finish the session

                            RightAnswerDialogEditiaPrecedenta rightAnswerDialog = new RightAnswerDialogEditiaPrecedenta(TestActivityEditiaPrecedenta.this, testActual, level, id);
                            rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            rightAnswerDialog.show();
                        }
                    };

                    // Supplies the three option texts in A, B, C order; the list needs at least
                    // three entries.
                    ArrayList<String> options = singlechoiceActual.getRandomOptionsABC();
                    radioA = findViewById(R.id.a);
                    radioA.setText(options.get(0));
                    radioA.setOnClickListener(actionA);
                    radioA.setTypeface(quicksandMedium);
                    radioB = findViewById(R.id.b);
                    radioB.setText(options.get(1));
                    radioB.setOnClickListener(actionB);
                    radioB.setTypeface(quicksandMedium);
                    radioC = findViewById(R.id.c);
                    radioC.setText(options.get(2));
                    radioC.setOnClickListener(actionC);
                    radioC.setTypeface(quicksandMedium);

                    // Same favourite icon and toggle as the other screens, applied to the
                    // single-choice question.
                    addFavorite = findViewById(R.id.add_favorite);
                    if (singlechoiceActual.isFavorite()) {
                        addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                    }
                    else{
                        addFavorite.setBackgroundResource(R.mipmap.heart);
                    }
                    addFavorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (!singlechoiceActual.isFavorite()) {
                                Toast toast = Toast.makeText(getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                                toast.show();

                                addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                                teste.get(level - 1).getQuestions().get(id - 1).setFavorite(true);
                                singlechoiceActual.setFavorite(true);
                                addQuestionToFavorite(singlechoiceActual);

                            } else {
                                Toast toast = Toast.makeText(getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                                toast.show();

                                addFavorite.setBackgroundResource(R.mipmap.heart);
                                teste.get(level - 1).getQuestions().get(id - 1).setFavorite(false);
                                singlechoiceActual.setFavorite(false);
                                removeQuestionToFavorite(singlechoiceActual);
                            }
                        }
                    });

                    addFavorite.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            switch (motionEvent.getAction()) {

                                case MotionEvent.ACTION_DOWN:

                                    ObjectAnimator scaleXdown = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1.5f);
                                    ObjectAnimator scaleYdown = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1.5f);
                                    scaleXdown.setDuration(0);
                                    scaleYdown.setDuration(0);
                                    AnimatorSet scaleDown = new AnimatorSet();
                                    scaleDown.play(scaleXdown).with(scaleYdown);
                                    scaleDown.start();

                                    break;

                                case MotionEvent.ACTION_UP:

                                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                                    scaleX.setDuration(1000);
                                    scaleY.setDuration(1000);
                                    final AnimatorSet scale = new AnimatorSet();
                                    scale.play(scaleX).with(scaleY);
                                    scale.start();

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
     * Gives the question the ticks counted since the last reset as its medium time, then resets
     * the count for the next question. Example: answering between the 7th and 8th tick, the first
     * of which runs at once, stores 7.
     */
    private void setTimeOfQuestion(Question q){
        q.setMediumTime(timePassed);
        timePassed = 0;
    }

    /**
     * Starts a fresh Timer that ticks once per second with no initial delay. The first tick runs
     * at once, so the label is refreshed straight away. timeStartTimer is not reset here. A
     * restart after a pause therefore continues from the remaining count, and timePassed keeps
     * adding to the time already spent.
     */
    public void startTimer() {

        // A cancelled java.util.Timer can't schedule again, so each start creates a new one.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread. The body is posted to the UI thread
                // because it changes views and fields that the listeners also read.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This counts every tick, including the immediate first one. Starting from
                        // 100 with no pause, the time-up branch runs on the 102nd tick, after
                        // timePassed reaches 102.
                        timePassed = timePassed + 1;

                        // The value 6 is tested first. The label shows 6, the count drops to 5 and
                        // the hurry-up toast appears, once as the count passes through 6.
                        if (timeStartTimer == 6) {
                            countdown.setText(String.valueOf(timeStartTimer));
                            timeStartTimer--;
                            Toast toast = Toast.makeText(getApplicationContext(), "Rămân 5 secunde.. GRĂBRȘTE-TE!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 190);
                            toast.show();

                        } else if (timeStartTimer >= 0) {
                            // Shows values from the start down to 0. After 0 is shown, the count
                            // is -1, and the next tick takes the time-up branch.
                            countdown.setText(String.valueOf(timeStartTimer));
                            timeStartTimer--;
                        } else {

                            // On time-up, the association, open and multiple-choice screens hand
                            // in what their fields hold through their own submit, which the
                            // finishedTime flags let past its checks. The other types keep the
                            // answer already stored on the question.
                            finishedTimeAssociation = true;
                            finishedTimeOpen = true;
                            // Only the multiple, association and open cases assign submit. Boolean
                            // and single leave it null and fall through to the direct dialog
                            // below.
                            if (submit != null) {
                                submit.performClick();
                                // Each submit that can be clicked here cancels the timer and opens
                                // the dialog on its time-up path. Returning skips the direct
                                // dialog so it isn't opened twice.
                                return;
                            }
                            setTimeOfQuestion(testActual.getQuestions().get(id - 1));

                            RightAnswerDialogEditiaPrecedenta rightAnswerDialog = new RightAnswerDialogEditiaPrecedenta(TestActivityEditiaPrecedenta.this, testActual, level, id);

                            rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            rightAnswerDialog.show();
                            timer.cancel();
                            task.cancel();
                        }

                    }
                });


            }
        };
        // Fixed rate means late ticks are caught up instead of shifting the schedule. timePassed
        // therefore tracks wall-clock seconds.
        timer.scheduleAtFixedRate(task, 0, 1000);
    }

    /**
     * Writes 1 into the preferences slot of the on-screen question and copies the favourite flag
     * onto its entry in the shared list. Slots form one sequence: old-set questions take 0 upward
     * in level-then-question order, and new-set questions start at NUMBER_OF_OLD_QUESTIONS. If no
     * entry matches, nothing is written.
     */
    public void addQuestionToFavorite(Question questionActual) {
        // found is a field shared with the remove method, so each search starts by clearing it.
        found = false;
        // daca sunt dupa nr 3439 caut in mereu testeNoi
        int universalId = questionActual.getUniversalId();
        // Starting slot for the new-set search. It rises by one after each question checked, so
        // level i, question j gets NUMBER_OF_OLD_QUESTIONS + i * MAX_QUESTIONS + j. Example: i =
        // 1, j = 2 gives NUMBER_OF_OLD_QUESTIONS + MAX_QUESTIONS + 2.
        int uniqueIndex = MainActivity.NUMBER_OF_OLD_QUESTIONS;
        // The branch is chosen from the passed question's universalId. A value equal to
        // NUMBER_OF_OLD_QUESTIONS still searches the old set.
        if (universalId > MainActivity.NUMBER_OF_OLD_QUESTIONS) {
            for (int i = 0; i < MainActivity.MAX_LEVEL; i++) {
                for (int j = 0; j < MainActivity.MAX_QUESTIONS; j++) {
                    // The match is made against the universalId of the question currently on
                    // screen, read through testActual and id, rather than against questionActual
                    // itself.
                    if (testeNoi.get(i).getQuestions().get(j).getUniversalId() == testActual.getQuestions().get(id - 1).getUniversalId()) {
                        editorFavorite.putInt(String.valueOf(uniqueIndex), 1);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background.
                        editorFavorite.apply();

                        // This copies questionActual's current flag onto the stored entry.
                        // Callers must call setFavorite on questionActual before calling this
                        // method, or the stored entry would receive the old value.
                        testeNoi.get(i).getQuestions().get(j).setFavorite(questionActual.isFavorite());
                        found = true;
                    }
                    // The increment comes after the write, so the key used is the index of the
                    // matching question itself.
                    uniqueIndex = uniqueIndex + 1;
                    if (found) break;
                }
                if (found) break;
            }

            // in caz contrar caut in teste

        } else {
            // Old-set slots start at 0. Level k, question l maps to k * MAX_QUESTIONS2017 + l; for
            // example, k = 2, l = 4 gives 2 * MAX_QUESTIONS2017 + 4.
            uniqueIndex = 0;
            for (int k = 0; k < MainActivity.MAX_LEVEL2017; k++) {
                for (int l = 0; l < MainActivity.MAX_QUESTIONS2017; l++) {
                    if (teste.get(k).getQuestions().get(l).getUniversalId() == testActual.getQuestions().get(id - 1).getUniversalId()) {
                        editorFavorite.putInt(String.valueOf(uniqueIndex), 1);
                        editorFavorite.apply();

                        teste.get(k).getQuestions().get(l).setFavorite(questionActual.isFavorite());
                        found = true;
                    }
                    uniqueIndex = uniqueIndex + 1;
                    // Breaking on found stops at the first match. A universalId that appears twice
                    // only updates its first slot.
                    if (found) break;
                }
                if (found) break;
            }
        }
    }


    /**
     * Mirror of addQuestionToFavorite. It uses the same key layout and the same search, but stores
     * 0 instead of 1 for the matching slot. It copies questionActual's flag, which callers have
     * already set to false.
     */
    public void removeQuestionToFavorite(Question questionActual) {
        // Shared found flag cleared, as in the add method.
        found = false;
        // daca sunt dupa nr 3439 caut in mereu testeNoi
        int universalId = questionActual.getUniversalId();
        int uniqueIndex = MainActivity.NUMBER_OF_OLD_QUESTIONS;
        if (universalId > MainActivity.NUMBER_OF_OLD_QUESTIONS) {
            for (int i = 0; i < MainActivity.MAX_LEVEL; i++) {
                for (int j = 0; j < MainActivity.MAX_QUESTIONS; j++) {
                    if (testeNoi.get(i).getQuestions().get(j).getUniversalId() == testActual.getQuestions().get(id - 1).getUniversalId()) {
                        // Stores 0 rather than removing the key, so the slot reads as
                        // unfavourited, not absent.
                        editorFavorite.putInt(String.valueOf(uniqueIndex), 0);
                        editorFavorite.apply();

                        testeNoi.get(i).getQuestions().get(j).setFavorite(questionActual.isFavorite());
                        found = true;
                    }
                    uniqueIndex = uniqueIndex + 1;
                    if (found) break;
                }
                if (found) break;
            }
            // in caz contrar caut in teste

        } else {
            uniqueIndex = 0;
            for (int k = 0; k < MainActivity.MAX_LEVEL2017; k++) {
                for (int l = 0; l < MainActivity.MAX_QUESTIONS2017; l++) {
                    if (teste.get(k).getQuestions().get(l).getUniversalId() == testActual.getQuestions().get(id - 1).getUniversalId()) {
                        // Old-set counterpart: the same 0 is written at slot k * MAX_QUESTIONS2017
                        // + l.
                        editorFavorite.putInt(String.valueOf(uniqueIndex), 0);
                        editorFavorite.apply();

                        teste.get(k).getQuestions().get(l).setFavorite(questionActual.isFavorite());
                        found = true;
                    }
                    uniqueIndex = uniqueIndex + 1;
                    if (found) break;
                }
                if (found) break;
            }
        }
    }

    /**
     * Ticks counted since setTimeOfQuestion last reset the count, including time spent before a
     * pause.
     */
    public int getTimePassed() {
        return timePassed;
    }

    /**
     * Back never leaves directly. It opens the abandon confirmation, and only DA there ends the
     * test.
     */
    @Override
    public void onBackPressed() {
        AbandoneazaTestDialog();
    }


    /**
     * Asks before handing in an empty open answer. The second setPositiveButton and
     * setNegativeButton calls replace the first ones, so the buttons use the listeners given
     * below. NU only closes the dialog, and the countdown keeps running.
     */
    public void AlertDialogCreate() {
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.head)
                .setTitle("Ești sigur/ă?")
                .setMessage("Dorești să vezi răspunsul fără să te mai gândești?")
                .setPositiveButton("DA", null)
                .setNegativeButton("NU", null)

                .setPositiveButton("DA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // DA hands in the answer like a normal submit. It stops the countdown,
                        // records the time and opens the answer dialog with the empty answer
                        // already stored.
                        timer.cancel();
                        task.cancel();

                        setTimeOfQuestion(testActual.getQuestions().get(id - 1));

                        RightAnswerDialogEditiaPrecedenta rightAnswerDialog = new RightAnswerDialogEditiaPrecedenta(TestActivityEditiaPrecedenta.this, testActual, level, id);
                        rightAnswerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        rightAnswerDialog.show();

                    }
                })

                .setNegativeButton("NU", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

    /**
     * Confirms leaving the test. The buttons are set twice, as in AlertDialogCreate, and only the
     * later listeners apply. NU closes the dialog and the test carries on.
     */
    public void AbandoneazaTestDialog() {
        //dialog  abandoneaza test:
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.logout)
                .setTitle("Ești sigur/ă?")
                .setMessage("Dorești să abandonezi testul și să te întorci la meniu?")
                .setPositiveButton("DA", null)
                .setNegativeButton("NU", null)

                .setPositiveButton("DA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        timer.cancel();
                        task.cancel();
                        // Opens LevelsActivityEditiaPrecedenta with the extra level set to 0.
                        Intent intent = new Intent(TestActivityEditiaPrecedenta.this, LevelsActivityEditiaPrecedenta.class);
                        intent.putExtra("level", 0);
                        startActivity(intent);
                        // Finishing removes this screen, so back from the levels screen doesn't
                        // return to the abandoned question.
                        finish();
                    }
                })

                .setNegativeButton("NU", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

    /**
     * Repeats the empty-list check from onCreate on every return to the screen, with the same
     * restart, so the screen never runs on an empty teste.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (teste.isEmpty()) {
            Context context = getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            ComponentName componentName = intent.getComponent();
            Intent mainIntent = Intent.makeMainActivity(componentName);

            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            System.exit(0);

        }
    }

    /**
     * A countdown still running when the screen goes, on rotation or on leaving it, stops with it,
     * so no tick shows a dialog on the gone window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null while the screen is paused, so the null check is needed before cancelling.
        if (timer != null)
            timer.cancel();
    }

}
