/*
 * Shows the feedback popup for one answered quiz question and then moves the quiz on. onCreate
 * reads the question at the 1-based position id of testActual and renders a layout chosen by the
 * question's type string. It adds that type's points to the test score and logs wrong answers to
 * Firebase Analytics. The helper methods map a question's universalId to a flat storage index,
 * write answered, result and favorite flags into three SharedPreferences files, and update the
 * in-memory lists held by the Teste and TesteOld singletons. The continue controls start the next
 * screen, chosen from the calling activity's class name, and finish that activity.
 */
package com.lanrinia.android.talantulinnegot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A dialog shown over a quiz activity. The constructor only stores its arguments, and all views,
 * scoring and storage are set up in onCreate when the dialog is first shown.
 */
public class RightAnswerDialog extends AppCompatDialog implements View.OnClickListener {
    public Button start, inapoi;
    public AppCompatActivity callingActivity;
    /**
     * An alias of this, used only to call setCanceledOnTouchOutside.
     */
    public AppCompatDialog d = this;
    TextView raspunsCorect, referinta;
    RelativeLayout corectGresit_box;
    TextView corectGresit_text;
    ImageView corectGresitImage;
    /**
     * A shared flag that each lookup helper resets, then uses to break out of both nested loops
     * after the first universalId match.
     */
    boolean found;
    /**
     * The shared question lists from the Teste singleton (the newer set) and the TesteOld
     * singleton (the older set). Lookups scan them by level index, then by position within the
     * level.
     */
    ArrayList<Test> teste;
    ArrayList<Test> teste2017;
    SharedPreferences prefsFavorite;
    SharedPreferences prefsAnswered;
    /**
     * Editors for the "favorite", "answered" and "results" files. "answered" writes are only
     * committed by the single apply after the type switch, while the other two apply right after
     * each write.
     */
    SharedPreferences.Editor editorFavorite;
    SharedPreferences.Editor editorAnswered;
    SharedPreferences.Editor editorResults;
    /**
     * id is the 1-based position of the current question in testActual.getQuestions(), so every
     * lookup uses id - 1. The review and favorites flows decrement it after removing the question.
     * level is only forwarded into intents and into the analytics event.
     */
    int id, level;
    Intent intent;
    Test testActual;
    private WebView webView;
    private ProgressBar  progressBar;
    private ImageView imgHeader;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stores the arguments only. Nothing is read from testActual until onCreate.
     */
    public RightAnswerDialog(AppCompatActivity callingActivity, Test testActual, int level, int id) {
        super(callingActivity);
        this.callingActivity = callingActivity;
        this.testActual = testActual;
        this.level = level;
        this.id = id;
    }

    /**
     * Holds the question after the review flow removes it from testActual. The favorite toggle
     * then keeps working on the same object, even though position id - 1 now points at another
     * question or past the end of the list.
     */
    Question savedQuestionInstanceBeforeRemoving = null;
    /**
     * Not read or written in the shown code.
     */
    int punctajTestActual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Taps outside the popup do not close it, so the user leaves through the continue controls
        // or the overridden back handling.
        d.setCanceledOnTouchOutside(false);

        teste = Teste.getInstance().getTeste();
        teste2017 = TesteOld.getInstance().getTeste();

        // The storage-key helpers index teste by level and position, so nothing could be mapped
        // when it is empty. In that case the app is relaunched from its launcher activity in a
        // new, cleared task, and the current process ends through System.exit(0).
        if (teste.isEmpty()) {
            Intent mStartActivity = callingActivity.getPackageManager().getLaunchIntentForPackage(callingActivity.getPackageName());
            Intent mainIntent = Intent.makeMainActivity(mStartActivity.getComponent());
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            callingActivity.startActivity(mainIntent);
            System.exit(0);
        }

        // All three files use the same key layout, which is described at setQuestionAsAnswered.
        SharedPreferences prefsResults = callingActivity.getSharedPreferences("results", Context.MODE_PRIVATE);
        prefsFavorite = callingActivity.getSharedPreferences("favorite", Context.MODE_PRIVATE);
        prefsAnswered = callingActivity.getSharedPreferences("answered", Context.MODE_PRIVATE);
        editorResults = prefsResults.edit();
        editorFavorite = prefsFavorite.edit();
        editorAnswered = prefsAnswered.edit();

        // Fonts are loaded from assets each time the dialog is created and set on each view below.
        Typeface quicksandMedium = Typeface.createFromAsset(callingActivity.getAssets(), "fonts/Quicksand-Medium.ttf");
        Typeface quicksandRegular = Typeface.createFromAsset(callingActivity.getAssets(), "fonts/quicksand_regular.ttf");
        Typeface.createFromAsset(callingActivity.getAssets(), "fonts/zillaslab.ttf");

        // The type string selects both the layout and the cast that follows, so it must match the
        // concrete class, for example "single" with SingleChoice; otherwise the cast throws
        // ClassCastException. A type matching no case leaves the dialog without a content view.
        String questionType = testActual.getQuestions().get(id - 1).getType();

        switch (questionType) {
            case "single": {

                final SingleChoice singlechoice = (SingleChoice) testActual.questions.get(id - 1);

                // Single-choice and true/false questions share the popup_right_answer layout,
                // which has one answer line and one reference line.
                setContentView(R.layout.popup_right_answer);
                raspunsCorect = (TextView) findViewById(R.id.raspunsCorect);
                raspunsCorect.setTypeface(quicksandRegular);
                referinta = (TextView) findViewById(R.id.referinta);
                referinta.setTypeface(quicksandMedium);
                corectGresit_box = (RelativeLayout) findViewById(R.id.corectGresit_box);
                corectGresit_text = (TextView) findViewById(R.id.corectGresit_text);
                corectGresit_text.setTypeface(quicksandMedium);
                // Only the first showing marks the question answered. The score and the correct
                // flag below are set on every creation of the dialog.
                if (!singlechoice.isAnswered()) {
                    setQuestionAsAnswered(singlechoice);
                }
                // A right single-choice answer is worth 3 points.
                if (singlechoice.isRightAnswer()) {
                    testActual.addScore(3);
                    singlechoice.setCorrect(true);
                    corectGresit_box.setBackgroundResource(R.drawable.right_answer_top_corect);
                    corectGresit_text.setText("Corect!");
                } else {
                    singlechoice.setCorrect(false);
                    // A wrong answer adds nothing and sends a "most_errors_id" event whose
                    // "level_and_id" value is the level and the id joined by a space. For example,
                    // level 2 and id 7 give "2 7".
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(callingActivity);
                    Bundle bundle = new Bundle();
                    bundle.putString("level_and_id", level +  " " + id);
                    mFirebaseAnalytics.logEvent("most_errors_id", bundle);
                    corectGresit_box.setBackgroundResource(R.drawable.right_answer_top_gresit);
                    corectGresit_text.setText("Greșit!");
                }
                raspunsCorect.setText("Răspuns corect: " + singlechoice.getRightAnswer());
                referinta.setText("Referință: " + singlechoice.getReference());

                // The reference text and its icon open the same verse. -1 is passed because only
                // association questions use a row index.
                final ImageView referintaImg = (ImageView) findViewById(R.id.referintaImg);

                referinta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(singlechoice, -1);
                    }
                });

                referintaImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(singlechoice, -1);
                    }
                });

                break;

            }
            case "multiple": {

                final MultipleChoice multiplechoice = (MultipleChoice) testActual.questions.get(id - 1);

                // Multiple choice has its own layout with three option rows, named A, B and C.
                setContentView(R.layout.popup_right_answer_multiple);
                corectGresit_box = (RelativeLayout) findViewById(R.id.corectGresit_box);
                corectGresit_text = (TextView) findViewById(R.id.corectGresit_text);
                corectGresit_text.setTypeface(quicksandMedium);
                ImageView imgA = (ImageView) findViewById(R.id.imgA);
                TextView textA = (TextView) findViewById(R.id.raspunsA);
                textA.setTypeface(quicksandRegular);
                ImageView imgB = (ImageView) findViewById(R.id.imgB);
                TextView textB = (TextView) findViewById(R.id.raspunsB);
                textB.setTypeface(quicksandRegular);
                ImageView imgC = (ImageView) findViewById(R.id.imgC);
                TextView textC = (TextView) findViewById(R.id.raspunsC);
                textC.setTypeface(quicksandRegular);

                final ImageView referintaImg = (ImageView) findViewById(R.id.ref);
                referintaImg.setImageResource(R.mipmap.ref);
                final TextView referintaText = (TextView) findViewById(R.id.referinta);
                referintaText.setTypeface(quicksandMedium);

                referintaText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(multiplechoice, -1);
                    }
                });

                referintaImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(multiplechoice, -1);
                    }
                });

                if (!multiplechoice.isAnswered()) {
                    setQuestionAsAnswered(multiplechoice);
                }
                // A right multiple-choice answer is worth 5 points.
                if (multiplechoice.isRightAnswer()) {
                    testActual.addScore(5);
                    multiplechoice.setCorrect(true);
                    corectGresit_box.setBackgroundResource(R.drawable.right_answer_top_corect);
                    corectGresit_text.setText("Corect!");
                } else {
                    multiplechoice.setCorrect(false);
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(callingActivity);
                    Bundle bundle = new Bundle();
                    bundle.putString("level_and_id", level +  " " + id);
                    mFirebaseAnalytics.logEvent("most_errors_id", bundle);
                    corectGresit_box.setBackgroundResource(R.drawable.right_answer_top_gresit);
                    corectGresit_text.setText("Greșit!");
                }

                // Each entry is a one-key map from option text to whether that option was right.
                // The layout has exactly three rows, so the loop reads the first three entries and
                // puts a success or error icon beside each one.
                ArrayList<HashMap<String, Boolean>> raspunsuri = multiplechoice.getRandomOptionsAlreadyInserted();

                ArrayList<ImageView> imgs = new ArrayList<ImageView>();
                imgs.add(imgA);
                imgs.add(imgB);
                imgs.add(imgC);
                ArrayList<TextView> texts = new ArrayList<TextView>();
                texts.add(textA);
                texts.add(textB);
                texts.add(textC);

                for (int i = 0; i < 3; i++) {
                    // The map holds a single key, so the first key from its iterator is the option
                    // text.
                    String text = raspunsuri.get(i).keySet().iterator().next();
                    if (raspunsuri.get(i).get(text)) {
                        imgs.get(i).setImageResource(R.mipmap.success);
                    } else {
                        imgs.get(i).setImageResource(R.drawable.error);
                    }
                    texts.get(i).setText(text);
                }
                referintaText.setText("Referință: " + multiplechoice.getReference());
                break;
            }
            case "boolean": {

                final TrueFalse trueFalse = (TrueFalse) testActual.questions.get(id - 1);

                setContentView(R.layout.popup_right_answer);
                raspunsCorect = (TextView) findViewById(R.id.raspunsCorect);
                raspunsCorect.setTypeface(quicksandRegular);
                referinta = (TextView) findViewById(R.id.referinta);
                referinta.setTypeface(quicksandMedium);
                corectGresit_box = (RelativeLayout) findViewById(R.id.corectGresit_box);
                corectGresit_text = (TextView) findViewById(R.id.corectGresit_text);
                corectGresit_text.setTypeface(quicksandMedium);
                if (!trueFalse.isAnswered()) {
                    setQuestionAsAnswered(trueFalse);
                }
                // A right true/false answer is worth 2 points. The answer line is shown in both
                // branches: "A" is displayed as Adevarat, and any other value as Fals.
                if (trueFalse.isRightAnswer()) {
                    trueFalse.setCorrect(true);
                    testActual.addScore(2);
                    corectGresit_box.setBackgroundResource(R.drawable.right_answer_top_corect);
                    corectGresit_text.setText("Corect!");
                    if (trueFalse.getRightAnswer().equals("A")) {
                        raspunsCorect.setText("Răspuns corect: Adevarat");
                    } else {
                        raspunsCorect.setText("Răspuns corect: Fals");
                    }
                } else {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(callingActivity);
                    Bundle bundle = new Bundle();
                    bundle.putString("level_and_id", level +  " " + id);
                    mFirebaseAnalytics.logEvent("most_errors_id", bundle);
                    trueFalse.setCorrect(false);
                    corectGresit_box.setBackgroundResource(R.drawable.right_answer_top_gresit);
                    corectGresit_text.setText("Greșit!");
                    if (trueFalse.getRightAnswer().equals("A")) {
                        raspunsCorect.setText("Răspuns corect: Adevarat");
                    } else {
                        raspunsCorect.setText("Răspuns corect: Fals");
                    }
                }
                referinta.setText("Referință: " + trueFalse.getReference());

                final ImageView referintaImg = (ImageView) findViewById(R.id.referintaImg);

                referinta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(trueFalse, -1);
                    }
                });

                referintaImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(trueFalse, -1);
                    }
                });

                break;
            }
            case "association": {

                final Association association = (Association) testActual.questions.get(id - 1);

                // The association layout has five rows, and each row has a result icon, a prompt,
                // an answer and a reference.
                setContentView(R.layout.popup_right_association);
                ArrayList<ImageView> imgs = new ArrayList<ImageView>();
                imgs.add((ImageView) findViewById(R.id.corectGresitImage1));
                imgs.add((ImageView) findViewById(R.id.corectGresitImage2));
                imgs.add((ImageView) findViewById(R.id.corectGresitImage3));
                imgs.add((ImageView) findViewById(R.id.corectGresitImage4));
                imgs.add((ImageView) findViewById(R.id.corectGresitImage5));
                ArrayList<TextView> raspunsuri = new ArrayList<TextView>();
                raspunsuri.add((TextView) findViewById(R.id.raspunsCorect1));
                raspunsuri.add((TextView) findViewById(R.id.raspunsCorect2));
                raspunsuri.add((TextView) findViewById(R.id.raspunsCorect3));
                raspunsuri.add((TextView) findViewById(R.id.raspunsCorect4));
                raspunsuri.add((TextView) findViewById(R.id.raspunsCorect5));
                ArrayList<TextView> variante = new ArrayList<TextView>();
                variante.add((TextView) findViewById(R.id.raspunsCorectA));
                variante.add((TextView) findViewById(R.id.raspunsCorectB));
                variante.add((TextView) findViewById(R.id.raspunsCorectC));
                variante.add((TextView) findViewById(R.id.raspunsCorectD));
                variante.add((TextView) findViewById(R.id.raspunsCorectE));
                ArrayList<TextView> referinte = new ArrayList<TextView>();
                referinte.add((TextView) findViewById(R.id.referinta1));
                referinte.add((TextView) findViewById(R.id.referinta2));
                referinte.add((TextView) findViewById(R.id.referinta3));
                referinte.add((TextView) findViewById(R.id.referinta4));
                referinte.add((TextView) findViewById(R.id.referinta5));
                // One flag per pair, true where the player matched that pair correctly.
                ArrayList<Boolean> raspunsuri_correct = association.isRightAnswers();
                if (!association.isAnswered()) {
                    setQuestionAsAnswered(association);
                }
                // The question starts as correct and any wrong pair clears that, so it counts as
                // correct only when every pair matches. Each right pair adds 1 point: 4 of 5 pairs
                // right adds 4 points and leaves the question marked wrong.
                association.setCorrect(true);
                // As many rows are filled as there are flags, and the layout provides five.
                for (int i = 0; i < raspunsuri_correct.size(); i++) {
                    raspunsuri.get(i).setTypeface(quicksandMedium);
                    variante.get(i).setTypeface(quicksandMedium);
                    referinte.get(i).setTypeface(quicksandMedium);
                    if (raspunsuri_correct.get(i)) {
                        testActual.addScore(1);
                        imgs.get(i).setImageResource(R.mipmap.success);
                    } else {
                        association.setCorrect(false);
                        imgs.get(i).setImageResource(R.drawable.error);
                    }
                    // Each row shows the prompt, the answer at the same index and that row's
                    // reference, whatever the player chose.
                    raspunsuri.get(i).setText(association.getQuestions().get(i));
                    variante.get(i).setText(association.getAnswers().get(i));
                    referinte.get(i).setText("Referința: " + association.getReferences().get(i));
                }
                // The per-attempt lists are cleared once they have been read for display, so a
                // later attempt starts empty. The prompts, answers and references stay.
                raspunsuri_correct.clear();
                association.getPlayerAnswers().clear();
                association.getRandomAnswers().clear();
                association.getIndexRandomAnswers().clear();

                // Each row's reference opens its own verse, because the row index is passed to
                // openBrowser.
                referinte.get(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(association, 0);
                    }
                });

                referinte.get(1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(association, 1);
                    }
                });

                referinte.get(2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(association, 2);
                    }
                });

                referinte.get(3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(association, 3);
                    }
                });

                referinte.get(4).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(association, 4);
                    }
                });

                break;
            }
            case "open": {

                final OpenAnswer open = (OpenAnswer) testActual.questions.get(id - 1);

                // Open answers reuse the single-answer layout. The reference icon is set
                // explicitly here.
                setContentView(R.layout.popup_right_answer);
                raspunsCorect = (TextView) findViewById(R.id.raspunsCorect);
                raspunsCorect.setTypeface(quicksandRegular);
                final TextView referintaText = (TextView) findViewById(R.id.referinta);
                referintaText.setTypeface(quicksandMedium);
                final ImageView referintaImg = (ImageView) findViewById(R.id.referintaImg);
                referintaImg.setImageResource(R.mipmap.ref);
                corectGresit_box = (RelativeLayout) findViewById(R.id.corectGresit_box);
                corectGresit_text = (TextView) findViewById(R.id.corectGresit_text);
                corectGresit_text.setTypeface(quicksandMedium);
                if (!open.isAnswered()) {
                    setQuestionAsAnswered(open);
                }
                // A right open answer is worth 4 points.
                if (open.isRightAnswer()) {
                    testActual.addScore(4);
                    open.setCorrect(true);
                    corectGresit_box.setBackgroundResource(R.drawable.right_answer_top_corect);
                    corectGresit_text.setText("Corect!");
                } else {
                    open.setCorrect(false);
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(callingActivity);
                    Bundle bundle = new Bundle();
                    bundle.putString("level_and_id", level +  " " + id);
                    mFirebaseAnalytics.logEvent("most_errors_id", bundle);
                    corectGresit_box.setBackgroundResource(R.drawable.right_answer_top_gresit);
                    corectGresit_text.setText("Greșit!");
                }
                // Only the first entry of getRightAnswers is shown.
                raspunsCorect.setText("Răspuns corect: " + open.getRightAnswers().get(0));
                referintaText.setText("Referință: " + open.getReference());

                referintaText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(open, -1);
                    }
                });

                referintaImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(open, -1);
                    }
                });

                break;
            }
        }

        // Commits the "answered" flags that setQuestionAsAnswered queued during the switch.
        // Nothing else in this dialog applies editorAnswered, so without this call those writes
        // would never reach the file.
        editorAnswered.apply();

        // The heart icon reflects favorite state and correctness. A correct favorite uses
        // favorite_true and a wrong favorite uses favorite_true_popup2; a non-favorite association
        // uses heart_association, and anything else uses heart.
        final Button addFavorite = (Button) findViewById(R.id.add_favorite);
        if (testActual.getQuestions().get(id - 1).isFavorite()) {
            if ((testActual.getQuestions().get(id - 1)).isCorrect()) {
                addFavorite.setBackgroundResource(R.mipmap.favorite_true);
            } else {
                addFavorite.setBackgroundResource(R.mipmap.favorite_true_popup2);
            }
        } else if (testActual.getQuestions().get(id - 1).getType().equals("association")) {
            addFavorite.setBackgroundResource(R.mipmap.heart_association);
        } else {
            addFavorite.setBackgroundResource(R.mipmap.heart);
        }
        addFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh editor is taken on each click, so the favorite writes do not depend on
                // the editor created in onCreate.
                editorFavorite = prefsFavorite.edit();
                boolean favorit = false;
                // After the review flow removes the question, position id - 1 no longer refers to
                // it, so the saved instance is read and toggled instead.
                if (savedQuestionInstanceBeforeRemoving == null) {
                    favorit = testActual.getQuestions().get(id - 1).isFavorite();
                } else {
                    favorit = savedQuestionInstanceBeforeRemoving.isFavorite();
                }
                if (!favorit) {
                    Toast toast = Toast.makeText(callingActivity.getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 190);
                    toast.show();
                    // The calling activity's own favorite button, found by the same id, is set to
                    // the filled heart so it matches the popup.
                    Button activityFavorite = (Button) callingActivity.findViewById(R.id.add_favorite);
                    activityFavorite.setBackgroundResource(R.mipmap.favorite_true);
                    if (savedQuestionInstanceBeforeRemoving == null) {
                        testActual.getQuestions().get(id - 1).setFavorite(true);
                        if ((testActual.getQuestions().get(id - 1)).isCorrect()) {
                            addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                        } else {
                            addFavorite.setBackgroundResource(R.mipmap.favorite_true_popup2);
                        }
                        // Persists 1 under the question's storage key and copies the favorite flag
                        // onto the matching singleton question.
                        addQuestionToFavorite(testActual.getQuestions().get(id - 1));
                    } else {
                        savedQuestionInstanceBeforeRemoving.setFavorite(true);
                        if (savedQuestionInstanceBeforeRemoving.isCorrect()) {
                            addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                        } else {
                            addFavorite.setBackgroundResource(R.mipmap.favorite_true_popup2);
                        }
                        addQuestionToFavorite(savedQuestionInstanceBeforeRemoving);
                    }
                } else {
                    // Unfavoriting resets the calling activity's button to the plain heart,
                    // whatever the question type.
                    Toast toast = Toast.makeText(callingActivity.getApplicationContext(), "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 190);
                    toast.show();
                    Button activityFavorite = (Button) callingActivity.findViewById(R.id.add_favorite);
                    activityFavorite.setBackgroundResource(R.mipmap.heart);
                    if (savedQuestionInstanceBeforeRemoving == null) {
                        // An unfavorited association question gets its own heart icon, matching
                        // the initial choice above.
                        if (testActual.getQuestions().get(id - 1).getType().equals("association")) {
                            addFavorite.setBackgroundResource(R.mipmap.heart_association);
                        } else {
                            addFavorite.setBackgroundResource(R.mipmap.heart);
                        }
                        testActual.getQuestions().get(id - 1).setFavorite(false);
                        // The flag is cleared before the call, so removeQuestionToFavorite copies
                        // false into the singleton and writes 0.
                        removeQuestionToFavorite(testActual.getQuestions().get(id - 1));
                    } else {
                        if (savedQuestionInstanceBeforeRemoving.getType().equals("association")) {
                            addFavorite.setBackgroundResource(R.mipmap.heart_association);
                        } else {
                            addFavorite.setBackgroundResource(R.mipmap.heart);
                        }
                        savedQuestionInstanceBeforeRemoving.setFavorite(false);
                        removeQuestionToFavorite(savedQuestionInstanceBeforeRemoving);
                    }
                }
            }
        });

        // Pressing enlarges the heart to 1.5 times its size at once, and releasing shrinks it back
        // over one second. Returning false lets the click listener still fire.
        addFavorite.setOnTouchListener(new View.OnTouchListener() {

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

        // Both the continue button and the box around it advance the quiz. Only the button first
        // swaps the box to its pressed background.
        final RelativeLayout startBox = (RelativeLayout) findViewById(R.id.start_box);
        startBox.setClickable(true);

        // Routing depends on getLocalClassName(). Any class name other than the three checked here
        // falls through to the regular test flow at the end, so renaming those activities changes
        // where the quiz goes.
        if (callingActivity.getLocalClassName().equals("RevizionareGreseliActivity")) {
            if (testActual.getQuestions().get(id - 1).isCorrect()) {
                // Only correct answers are saved during review. The result is written before the
                // removal because setCorrectInSharedPreferences reads position id - 1. The
                // question then leaves the review list, and id steps back so that the following
                // question keeps its number.
                setCorrectInSharedPreferences(testActual.getQuestions().get(id - 1));
                savedQuestionInstanceBeforeRemoving = testActual.getQuestions().get(id - 1);
                testActual.getQuestions().remove(id - 1);
                --id;

            }
            // The intent is built after any removal, so its extras carry the shortened list. The
            // whole Test object travels as an extra, which requires Test to be Serializable or
            // Parcelable.
            final Intent intent = new Intent(callingActivity, RevizionareGreseliActivity.class);
            // Wraps to the first question after the last one. With a list of 3, answering question
            // 3 correctly removes it: size becomes 2 and id becomes 2, so id 1 is sent. If
            // question 2 of 3 is wrong, id 2 differs from size 3, so id 3 is sent. When the list
            // becomes empty, both are 0 and the else branch sends id 1.
            if (id == testActual.getQuestions().size() && testActual.getQuestions().size() > 0) {
                intent.putExtra("testRevizionare", testActual);
                intent.putExtra("id", 1);
                intent.putExtra("level", 0);
            } else {
                intent.putExtra("testRevizionare", testActual);
                intent.putExtra("id", id + 1);
                intent.putExtra("level", 0);
            }

            final Button start = (Button) findViewById(R.id.start);
            // Clearing the transformation method removes any text transformation, such as a
            // theme's all-caps, so the label shows as written.
            start.setTransformationMethod(null);
            start.setTypeface(quicksandMedium);
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startBox.setBackgroundResource(R.drawable.right_answer_bottom_pressed);
                    // Opens the next screen, closes the popup and finishes the calling activity,
                    // so only the new instance remains.
                    callingActivity.startActivity(intent);
                    dismiss();
                    callingActivity.finish();
                }
            });
            startBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callingActivity.startActivity(intent);
                    dismiss();
                    callingActivity.finish();
                }
            });
        } else if (callingActivity.getLocalClassName().equals("FavoriteActivity")) {
            final Intent intent = new Intent(callingActivity, FavoriteActivity.class);
            // In favorites mode the result is written at once, right or wrong.
            if (testActual.getQuestions().get(id - 1).isCorrect()) {
                setCorrectInSharedPreferences(testActual.getQuestions().get(id - 1));
            } else {
                setWrongInSharedPreferences(testActual.getQuestions().get(id - 1));
            }
            final Button start = (Button) findViewById(R.id.start);
            start.setTransformationMethod(null);
            start.setTypeface(quicksandMedium);
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time because the heart may have been toggled while the
                    // popup was open. A question no longer marked favorite leaves the list and id
                    // steps back. The same wrap rule as in review mode then picks the next id.
                    if (!testActual.getQuestions().get(id - 1).isFavorite()) {
                        testActual.getQuestions().remove(id - 1);
                        --id;
                    }
                    if (id == testActual.getQuestions().size() && testActual.getQuestions().size() > 0) {
                        intent.putExtra("testFavorite", testActual);
                        intent.putExtra("id", 1);
                        intent.putExtra("level", 0);
                    } else {
                        intent.putExtra("testFavorite", testActual);
                        intent.putExtra("id", id + 1);
                        intent.putExtra("level", 0);
                    }
                    startBox.setBackgroundResource(R.drawable.right_answer_bottom_pressed);
                    callingActivity.startActivity(intent);
                    dismiss();
                    callingActivity.finish();
                }
            });
            startBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!testActual.getQuestions().get(id - 1).isFavorite()) {
                        testActual.getQuestions().remove(id - 1);
                        --id;
                    }
                    if (id == testActual.getQuestions().size() && testActual.getQuestions().size() > 0) {
                        intent.putExtra("testFavorite", testActual);
                        intent.putExtra("id", 1);
                        intent.putExtra("level", 0);
                    } else {
                        intent.putExtra("testFavorite", testActual);
                        intent.putExtra("id", id + 1);
                        intent.putExtra("level", 0);
                    }
                    callingActivity.startActivity(intent);
                    dismiss();
                    callingActivity.finish();
                }
            });

        } else if (callingActivity.getLocalClassName().equals("PersonalizedTestActivity")) {

            startBox.setClickable(true);
            // Before the last question, the same activity reopens with id + 1; at id MAX_QUESTIONS
            // or above, the results screen opens. If MAX_QUESTIONS were 10, question 9 would lead
            // to question 10, and question 10 to the results.
            if (id < MainActivity.MAX_QUESTIONS) {
                if (testActual.getQuestions().get(id - 1).isCorrect()) {
                    setCorrectInSharedPreferences(testActual.getQuestions().get(id - 1));
                } else {
                    setWrongInSharedPreferences(testActual.getQuestions().get(id - 1));
                }
                final Intent intent = new Intent(callingActivity, PersonalizedTestActivity.class);
                intent.putExtra("testActual", testActual);
                intent.putExtra("id", id + 1);
                intent.putExtra("level", level);
                final Button start = (Button) findViewById(R.id.start);
                start.setTransformationMethod(null);
                start.setTypeface(quicksandMedium);
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startBox.setBackgroundResource(R.drawable.right_answer_bottom_pressed);
                        callingActivity.startActivity(intent);
                        dismiss();
                        callingActivity.finish();
                    }
                });
                startBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callingActivity.startActivity(intent);
                        dismiss();
                        callingActivity.finish();
                    }
                });
            } else {
                if (testActual.getQuestions().get(id - 1).isCorrect()) {
                    setCorrectInSharedPreferences(testActual.getQuestions().get(id - 1));
                } else {
                    setWrongInSharedPreferences(testActual.getQuestions().get(id - 1));
                }
                // The results screen receives the current id rather than id + 1, with the same
                // level.
                final Intent intent = new Intent(callingActivity, PersonalizedTestResultsActivity.class);
                intent.putExtra("testActual", testActual);
                intent.putExtra("id", id);
                intent.putExtra("level", level);
                final Button start = (Button) findViewById(R.id.start);
                start.setTransformationMethod(null);
                start.setTypeface(quicksandMedium);
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startBox.setBackgroundResource(R.drawable.right_answer_bottom_pressed);
                        callingActivity.startActivity(intent);
                        dismiss();
                        callingActivity.finish();
                    }
                });
                startBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callingActivity.startActivity(intent);
                        dismiss();
                        callingActivity.finish();
                    }
                });
            }

        } else {
            // The same rule applies to the regular test flow: TestActivity with id + 1 until the
            // last question, then TestResultActivity.
            if (id < MainActivity.MAX_QUESTIONS) {
                if (testActual.getQuestions().get(id - 1).isCorrect()) {
                    setCorrectInSharedPreferences(testActual.getQuestions().get(id - 1));
                } else {
                    setWrongInSharedPreferences(testActual.getQuestions().get(id - 1));
                }
                final Intent intent = new Intent(callingActivity, TestActivity.class);
                intent.putExtra("testActual", testActual);
                intent.putExtra("id", id + 1);
                intent.putExtra("level", level);
                final Button start = (Button) findViewById(R.id.start);
                start.setTransformationMethod(null);
                start.setTypeface(quicksandMedium);
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startBox.setBackgroundResource(R.drawable.right_answer_bottom_pressed);
                        callingActivity.startActivity(intent);
                        dismiss();
                        callingActivity.finish();
                    }
                });
                startBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callingActivity.startActivity(intent);
                        dismiss();
                        callingActivity.finish();
                    }
                });
            } else {
                if (testActual.getQuestions().get(id - 1).isCorrect()) {
                    setCorrectInSharedPreferences(testActual.getQuestions().get(id - 1));
                } else {
                    setWrongInSharedPreferences(testActual.getQuestions().get(id - 1));
                }
                final Intent intent = new Intent(callingActivity, TestResultActivity.class);
                intent.putExtra("testActual", testActual);
                intent.putExtra("id", id);
                intent.putExtra("level", level);
                final Button start = (Button) findViewById(R.id.start);
                start.setTransformationMethod(null);
                start.setTypeface(quicksandMedium);
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startBox.setBackgroundResource(R.drawable.right_answer_bottom_pressed);
                        callingActivity.startActivity(intent);
                        dismiss();
                        callingActivity.finish();
                    }
                });
                startBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callingActivity.startActivity(intent);
                        dismiss();
                        callingActivity.finish();
                    }
                });
            }
        }
    }

    /**
     * Storage key layout: each question slot in the two singleton lists gets an integer index,
     * stored as its decimal string, with value 1 or 0. Older questions, those with universalId up
     * to NUMBER_OF_OLD_QUESTIONS, live in teste2017 at index level * MAX_QUESTIONS2017 + position,
     * counting from 0. Newer ones live in teste at NUMBER_OF_OLD_QUESTIONS + level * MAX_QUESTIONS
     * + position. If MAX_QUESTIONS were 10, level index 1 position 4 of the newer set would map to
     * NUMBER_OF_OLD_QUESTIONS + 14.
     */
    private void setQuestionAsAnswered(Question question) {
        // This loop, unlike the other helpers, does not stop at the first match, so every slot
        // sharing the universalId is marked. Its writes are only queued; onCreate applies them
        // after the switch.
        question.setAnswered(true);
        int universalId = question.getUniversalId();
        if (universalId > MainActivity.NUMBER_OF_OLD_QUESTIONS) {
            int number = MainActivity.NUMBER_OF_OLD_QUESTIONS; //indexare in sharedPreferences pentru a memora raspunsurile
            for (int i = 0; i < MainActivity.MAX_LEVEL; i++) {
                for (int j = 0; j < MainActivity.MAX_QUESTIONS; j++) {
                    if (teste.get(i).getQuestions().get(j).getUniversalId() == universalId) {
                        teste.get(i).getQuestions().get(j).setAnswered(true);
                        editorAnswered.putInt(String.valueOf(number), 1);
                    }
                    // The counter advances for every slot, matched or not, so it always equals the
                    // slot's flat index.
                    ++number;
                }
            }
        } else {
            int number = 0; //indexare in sharedPreferences pentru a memora raspunsurile
            for (int i = 0; i < MainActivity.MAX_LEVEL2017; i++) {
                for (int j = 0; j < MainActivity.MAX_QUESTIONS2017; j++) {
                    if (teste2017.get(i).getQuestions().get(j).getUniversalId() == universalId) {
                        teste2017.get(i).getQuestions().get(j).setAnswered(true);
                        editorAnswered.putInt(String.valueOf(number), 1);
                    }
                    ++number;
                }
            }
        }
    }

    /**
     * Writes 1 under the question's key in the results file and replaces the matching singleton
     * slot with the current question object, so the shared list holds the answered instance. The
     * replacement is taken from testActual at id - 1, not from the parameter. Callers therefore
     * pass that same question and call before any removal. If no slot matches, nothing is written.
     */
    public void setCorrectInSharedPreferences(Question question) {
        found = false;
        int universalId = question.getUniversalId();
        if (universalId > MainActivity.NUMBER_OF_OLD_QUESTIONS) {
            int number = MainActivity.NUMBER_OF_OLD_QUESTIONS; //indexare in sharedPreferences pentru a memora raspunsurile
            for (int i = 0; i < MainActivity.MAX_LEVEL; i++) {
                for (int j = 0; j < MainActivity.MAX_QUESTIONS; j++) {
                    if (teste.get(i).getQuestions().get(j).getUniversalId() == question.getUniversalId()) {
                        editorResults.putInt(String.valueOf(number), 1);
                        editorResults.apply();
                        teste.get(i).getQuestions().set(j, testActual.getQuestions().get(id - 1));
                        found = true;
                    }
                    ++number;
                    // Once a match is found both loops stop, so only the first matching slot is
                    // written.
                    if (found) break;
                }
                if (found) break;
            }
        } else {
            int number = 0; //indexare in sharedPreferences pentru a memora raspunsurile
            for (int i = 0; i < MainActivity.MAX_LEVEL2017; i++) {
                for (int j = 0; j < MainActivity.MAX_QUESTIONS2017; j++) {
                    if (teste2017.get(i).getQuestions().get(j).getUniversalId() == question.getUniversalId()) {
                        editorResults.putInt(String.valueOf(number), 1);
                        editorResults.apply();
                        teste2017.get(i).getQuestions().set(j, testActual.getQuestions().get(id - 1));
                        found = true;
                    }
                    ++number;
                    if (found) break;
                }
                if (found) break;
            }
        }
    }

    /**
     * The same lookup as setCorrectInSharedPreferences, writing 0 instead of 1 and replacing the
     * slot with the current question in the same way.
     */
    public void setWrongInSharedPreferences(Question question) {
        found = false;
        int universalId = question.getUniversalId();
        if (universalId > MainActivity.NUMBER_OF_OLD_QUESTIONS) {
            int number = MainActivity.NUMBER_OF_OLD_QUESTIONS; //indexare in sharedPreferences pentru a memora raspunsurile
            for (int i = 0; i < MainActivity.MAX_LEVEL; i++) {
                for (int j = 0; j < MainActivity.MAX_QUESTIONS; j++) {
                    if (teste.get(i).getQuestions().get(j).getUniversalId() == question.getUniversalId()) {
                        editorResults.putInt(String.valueOf(number), 0);
                        editorResults.apply();
                        teste.get(i).getQuestions().set(j, testActual.getQuestions().get(id - 1));
                        found = true;
                    }
                    ++number;
                    if (found) break;
                }
                if (found) break;
            }
        } else {
            int number = 0; //indexare in sharedPreferences pentru a memora raspunsurile
            for (int i = 0; i < MainActivity.MAX_LEVEL2017; i++) {
                for (int j = 0; j < MainActivity.MAX_QUESTIONS2017; j++) {
                    if (teste2017.get(i).getQuestions().get(j).getUniversalId() == question.getUniversalId()) {
                        editorResults.putInt(String.valueOf(number), 0);
                        editorResults.apply();
                        teste2017.get(i).getQuestions().set(j, testActual.getQuestions().get(id - 1));
                        found = true;
                    }
                    ++number;
                    if (found) break;
                }
                if (found) break;
            }
        }
    }

    /**
     * Writes 1 under the question's key in the favorite file. It copies the parameter's favorite
     * flag onto the matching singleton question, changing that object in place instead of
     * replacing it.
     */
    public void addQuestionToFavorite(Question question) {
        found = false;
        int universalId = question.getUniversalId();
        if (universalId > MainActivity.NUMBER_OF_OLD_QUESTIONS) {
            int number = MainActivity.NUMBER_OF_OLD_QUESTIONS; //indexare in sharedPreferences pentru a memora favoritele
            for (int i = 0; i < MainActivity.MAX_LEVEL; i++) {
                for (int j = 0; j < MainActivity.MAX_QUESTIONS; j++) {
                    if (teste.get(i).getQuestions().get(j).getUniversalId() == question.getUniversalId()) {
                        editorFavorite.putInt(String.valueOf(number), 1);
                        editorFavorite.apply();
                        teste.get(i).getQuestions().get(j).setFavorite(question.isFavorite());
                        found = true;
                    }
                    ++number;
                    if (found) break;
                }
                if (found) break;
            }
        } else {
            int number = 0; //indexare in sharedPreferences pentru a memora favoritele
            for (int i = 0; i < MainActivity.MAX_LEVEL2017; i++) {
                for (int j = 0; j < MainActivity.MAX_QUESTIONS2017; j++) {
                    if (teste2017.get(i).getQuestions().get(j).getUniversalId() == question.getUniversalId()) {
                        editorFavorite.putInt(String.valueOf(number), 1);
                        editorFavorite.apply();
                        teste2017.get(i).getQuestions().get(j).setFavorite(question.isFavorite());
                        found = true;
                    }
                    ++number;
                    if (found) break;
                }
                if (found) break;
            }
        }
    }

    /**
     * The counterpart of addQuestionToFavorite, writing 0. The caller clears the favorite flag
     * first, so false is what gets copied into the singleton.
     */
    public void removeQuestionToFavorite(Question question) {
        found = false;
        int universalId = question.getUniversalId();
        if (universalId > MainActivity.NUMBER_OF_OLD_QUESTIONS) {
            int number = MainActivity.NUMBER_OF_OLD_QUESTIONS; //indexare in sharedPreferences pentru a memora favoritele
            for (int i = 0; i < MainActivity.MAX_LEVEL; i++) {
                for (int j = 0; j < MainActivity.MAX_QUESTIONS; j++) {
                    if (teste.get(i).getQuestions().get(j).getUniversalId() == question.getUniversalId()) {
                        editorFavorite.putInt(String.valueOf(number), 0);
                        editorFavorite.apply();
                        teste.get(i).getQuestions().get(j).setFavorite(question.isFavorite());
                        found = true;
                    }
                    ++number;
                    if (found) break;
                }
                if (found) break;
            }
        } else {
            int number = 0; //indexare in sharedPreferences pentru a memora favoritele
            for (int i = 0; i < MainActivity.MAX_LEVEL2017; i++) {
                for (int j = 0; j < MainActivity.MAX_QUESTIONS2017; j++) {
                    if (teste2017.get(i).getQuestions().get(j).getUniversalId() == question.getUniversalId()) {
                        editorFavorite.putInt(String.valueOf(number), 0);
                        editorFavorite.apply();
                        teste2017.get(i).getQuestions().get(j).setFavorite(question.isFavorite());
                        found = true;
                    }
                    ++number;
                    if (found) break;
                }
                if (found) break;
            }
        }
    }

    /**
     * Association questions hold a book, chapter, verse and reference per pair, chosen by number.
     * Every other type has a single reference and ignores number, which callers pass as -1.
     */
    public void openBrowser(Question question, int number) {
        //find reference and build the link to be opened in BrowserActivity
        String carte, capitol, verset, referinta;
        if (question.getType().equals("association")) {
            Association association = (Association) question;
            carte = association.getBook(number);
            capitol = association.getChapter(number);
            verset = association.getVerse(number);
            referinta = association.getReference(number);
        } else {
            carte = question.getBook();
            capitol = question.getChapter();
            verset = question.getVerse();
            referinta = question.getReference();
        }
        // The link places the book and chapter as path segments and the verse in a "verset-"
        // fragment. BrowserActivity receives both the link and the readable reference text.
        String url = "https://biblia.resursecrestine.ro/" + carte + "/" + capitol + "#verset-" + verset;
        Intent browserIntent = new Intent(callingActivity, BrowserActivity.class);
        browserIntent.putExtra("url", url);
        browserIntent.putExtra("referinta", referinta);
        callingActivity.startActivity(browserIntent);
    }

    /**
     * Overrides the dialog's default back handling, which would cancel the popup. In every branch,
     * back is forwarded to the calling activity instead.
     */
    @Override
    public void onBackPressed() {
        if (callingActivity.getLocalClassName().equals("RevizionareGreseliActivity")){
            callingActivity.onBackPressed();
        } else if (callingActivity.getLocalClassName().equals("FavoriteActivity")) {
            callingActivity.onBackPressed();
        } else {
            callingActivity.onBackPressed();
        }


    }

    /**
     * Required by View.OnClickListener, but the body is empty. The controls above use their own
     * anonymous listeners.
     */
    @Override
    public void onClick(View v) {

    }
}
