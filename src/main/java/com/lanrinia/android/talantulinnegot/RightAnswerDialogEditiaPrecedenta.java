/*
 * Shows the result dialog after a quiz question is answered. It scores the answer, marks it
 * correct or wrong, shows the right answer with a clickable book, chapter and verse reference, and
 * lets the player toggle the question as a favorite. onCreate picks a layout from the question
 * type and records answered, correct and favorite state in two places: the shared test lists from
 * the TesteOld singleton, and three SharedPreferences files keyed by a flat question index. The
 * next screen depends on the activity that opened the dialog: a mistakes review, the favorites
 * list, a personalized test or a regular test. Each gets the test, a 1-based id and a level
 * through Intent extras, and each continue control starts it, dismisses the dialog and finishes
 * the caller.
 */
package com.lanrinia.android.talantulinnegot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

import java.util.ArrayList;
import java.util.HashMap;


/**
 * An activity builds this dialog with the test, its level and a 1-based question id, then shows
 * it. All real work happens in onCreate and in the listeners it installs, so the lists, editors
 * and views below only hold values once the dialog has been created.
 */
public class RightAnswerDialogEditiaPrecedenta extends AppCompatDialog implements View.OnClickListener{

    // --------------------------------------------------------------------------------------------

    public Button start, inapoi;
    /**
     * Shared between branches: the single-choice and boolean layouts fill these, while the open
     * and multiple branches use local views instead.
     */
    TextView referinta, raspunsCorect;
    RelativeLayout corectGresit_box;
    /**
     * Alias of this dialog; onCreate uses it to turn off cancel-on-outside-touch.
     */
    public AppCompatDialog d = this;
    /**
     * Activity that opened the dialog. Its local class name selects the navigation branch in
     * onCreate, and it supplies preferences, assets and the context for every Intent.
     */
    public AppCompatActivity callingActivity;
    /**
     * The test being played. Its question list is read at id - 1, can shrink in review and
     * favorites modes, and is passed on whole as an Intent extra to the next screen.
     */
    Test testActual;
    /**
     * 1-based position of the current question in testActual; every lookup uses id - 1. Review and
     * favorites modes lower it after removing a question, so id + 1 still names the next one.
     */
    int id;
    /**
     * Level sent back to the test activities so the next screen stays on the same level; the
     * review branch sends 0 instead.
     */
    int level;
    int punctajTestActual;
    Intent intent;

    /**
     * Both lists are filled from the same TesteOld getTeste() call in onCreate. The lookup methods
     * walk testeNoi for universal ids above NUMBER_OF_OLD_QUESTIONS and teste for the rest.
     */
    ArrayList<Test> testeNoi;
    ArrayList<Test> teste;
    ImageView corectGresitImage;
    TextView corectGresit_text;
    /**
     * Set by a lookup method once the matching universal id is seen, so its loops stop. Each
     * method resets it at the start because the field is shared between them.
     */
    boolean found;

    //WEBVIEW
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView imgHeader;

    //FAVORITE SAVED INSTANCE BEFORE REMOVE
    Question savedQuestionInstanceBeforeRemoving = null;

    //----------------------------------------------------------------------------------------------

    // Functie pe care activitatea o apeleaza pentru deschiderea dialog-ului. Primeste testul, nivelul si numarul intrebarii curente
    public RightAnswerDialogEditiaPrecedenta(AppCompatActivity activity, Test test, int level, int id)
    {
        // The dialog is attached to the activity; no views exist yet, they are built in onCreate
        // from the question type.
        super(activity);
        callingActivity = activity;
        testActual = test;
        this.level = level;
        // Stored as given: id is 1-based and must be between 1 and the question count, or the id -
        // 1 lookups in onCreate throw.
        this.id = id;
    }

    // --------------------------------------------------------------------------------------------

    SharedPreferences prefsFavorite,prefsAnswered;
    /**
     * editorResults writes correct or wrong flags, editorFavorite writes favorite flags and
     * editorAnswered writes answered flags. Keys are a flat question index as a string; values are
     * 1 or 0.
     */
    SharedPreferences.Editor editorResults, editorFavorite, editorAnswered;

    // Functie apelata la crearea dialog-ului
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A tap outside must not close the dialog, because the only ways forward are the continue
        // controls, which also move to the next screen.
        d.setCanceledOnTouchOutside(false);

        // The lookup methods below index these lists by level and position, so the tests must be
        // loaded before any question is recorded.
        teste= TesteOld.getInstance().getTeste();
        testeNoi= TesteOld.getInstance().getTeste();

        // Daca testele nu sunt incarcate, aplicatia este repornita
        if(teste.isEmpty())
        {
            // No loaded tests: build an intent for the app's launcher activity in a new task that
            // clears the current one.
            PackageManager packageManager = callingActivity.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(callingActivity.getPackageName());
            ComponentName componentName = intent.getComponent();
            Intent mainIntent = Intent.makeMainActivity(componentName);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            callingActivity.startActivity(mainIntent);
            // System.exit ends the process right after the restart is requested, so nothing below
            // runs against an empty list.
            System.exit(0);

        }

        // ---------- REZULTATE -------------
        SharedPreferences prefs = callingActivity.getSharedPreferences("results", Context.MODE_PRIVATE);
        prefsFavorite = callingActivity.getSharedPreferences("favorite", Context.MODE_PRIVATE);
        prefsAnswered = callingActivity.getSharedPreferences("answered", Context.MODE_PRIVATE);
        editorResults = prefs.edit();
        editorFavorite = prefsFavorite.edit();
        editorAnswered = prefsAnswered.edit();


        // Fonts are loaded from assets for the text views of every layout; createFromAsset throws
        // if a font file is missing.
        Typeface fontFace_Quicksand_Medium = Typeface.createFromAsset(callingActivity.getAssets(),
                "fonts/Quicksand-Medium.ttf");

        Typeface fontFace_Quicksand_Regular = Typeface.createFromAsset(callingActivity.getAssets(),
                "fonts/quicksand_regular.ttf");

        Typeface fontFace_Zillaslab = Typeface.createFromAsset(callingActivity.getAssets(),
                "fonts/zillaslab.ttf");

        // Picks layout and scoring by question type. A right answer adds to testActual's score: 3
        // for single choice, 1 per correct pair for association, 4 for open, 2 for boolean and 5
        // for multiple choice.
        switch(testActual.getQuestions().get(id - 1).getType()) {
            case "single":
                //Intrebarea e de tip single choice
                final SingleChoice singleChoice = (SingleChoice) testActual.questions.get(id - 1);
                // Single-choice, open and boolean questions share this layout, so they look up the
                // same view ids.
                setContentView(R.layout.popup_right_answer);

                //Get defined textViews
                raspunsCorect = (TextView) findViewById(R.id.raspunsCorect);
                raspunsCorect.setTypeface(fontFace_Quicksand_Regular);
                referinta = (TextView) findViewById(R.id.referinta);
                referinta.setTypeface(fontFace_Quicksand_Medium);

                //Get 'Corect/Gresit' Layout and TextView
                corectGresit_box = (RelativeLayout) findViewById(R.id.corectGresit_box);
                corectGresit_text = (TextView) findViewById(R.id.corectGresit_text);
                corectGresit_text.setTypeface(fontFace_Quicksand_Medium);

                //1. Set question as answered.
                if (!singleChoice.isAnswered()) setQuestionAsAnswered(singleChoice);

                //2. Check for correct answer
                if (singleChoice.isRightAnswer()) {
                    // The score is added each time this branch runs with a right answer; only the
                    // answered bookkeeping above is guarded by isAnswered.
                    testActual.addScore(3); // am adaugat cu 3 mai mult la scorul testului.
                    singleChoice.setCorrect(true); // modifica raspunsul actual in corect
                    // The header box is tinted green or red through the two drawables, and its
                    // text says Corect or Greșit.
                    corectGresit_box.setBackgroundResource(R.drawable.right_answer_top_corect);
                    corectGresit_text.setText("Corect!");
                }
                else {
                    singleChoice.setCorrect(false); // modifica raspunsul actual in gresit
                    corectGresit_box.setBackgroundResource(R.drawable.right_answer_top_gresit);
                    corectGresit_text.setText("Greșit!");
                }
                // The right answer is shown in both outcomes, so a wrong player still learns it.
                raspunsCorect.setText("Răspuns corect: " + singleChoice.getRightAnswer());
                referinta.setText("Referință: " + singleChoice.getReference());

                // Both the reference text and its icon open the reference page. The index -1 tells
                // openBrowser there is no pair to pick, which fits every type except association.
                ImageView refImage = (ImageView) findViewById(R.id.referintaImg);
                referinta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(singleChoice, -1);

                    }
                });
                refImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(singleChoice, -1);

                    }
                });
                break;
            case "association":
                final Association association = (Association) testActual.questions.get(id - 1);
                setContentView(R.layout.popup_right_association);
                // The association layout has five rows. The loop indexes these lists by pair
                // position, so raspCorect must hold at most five entries.
                ArrayList<ImageView> corectGresitImage = new ArrayList<>();
                corectGresitImage.add((ImageView) findViewById(R.id.corectGresitImage1));
                corectGresitImage.add((ImageView) findViewById(R.id.corectGresitImage2));
                corectGresitImage.add((ImageView) findViewById(R.id.corectGresitImage3));
                corectGresitImage.add((ImageView) findViewById(R.id.corectGresitImage4));
                corectGresitImage.add((ImageView) findViewById(R.id.corectGresitImage5));
                ArrayList<TextView> raspCorectQuestions = new ArrayList<>();
                raspCorectQuestions.add((TextView) findViewById(R.id.raspunsCorect1));
                raspCorectQuestions.add((TextView) findViewById(R.id.raspunsCorect2));
                raspCorectQuestions.add((TextView) findViewById(R.id.raspunsCorect3));
                raspCorectQuestions.add((TextView) findViewById(R.id.raspunsCorect4));
                raspCorectQuestions.add((TextView) findViewById(R.id.raspunsCorect5));
                ArrayList<TextView> raspCorectAnswers = new ArrayList<>();
                raspCorectAnswers.add((TextView) findViewById(R.id.raspunsCorectA));
                raspCorectAnswers.add((TextView) findViewById(R.id.raspunsCorectB));
                raspCorectAnswers.add((TextView) findViewById(R.id.raspunsCorectC));
                raspCorectAnswers.add((TextView) findViewById(R.id.raspunsCorectD));
                raspCorectAnswers.add((TextView) findViewById(R.id.raspunsCorectE));
                ArrayList<TextView> raspCorectReferences = new ArrayList<>();
                raspCorectReferences.add((TextView) findViewById(R.id.referinta1));
                raspCorectReferences.add((TextView) findViewById(R.id.referinta2));
                raspCorectReferences.add((TextView) findViewById(R.id.referinta3));
                raspCorectReferences.add((TextView) findViewById(R.id.referinta4));
                raspCorectReferences.add((TextView) findViewById(R.id.referinta5));

                //Get answers from current question
                ArrayList<Boolean> raspCorect = association.isRightAnswers();

                //1. Set question as answered.
                if (!association.isAnswered()) setQuestionAsAnswered(association);

                //2. Add score to 'Corect/Gresit' Layout and TextView
                association.setCorrect(true);
                // The question is set correct just before this loop, and any wrong pair flips it.
                // It therefore counts as correct only when every pair is right. Each right pair
                // adds 1, so 4 of 5 right adds 4 points but still shows as wrong.
                for (int i = 0; i < raspCorect.size(); i++) {

                    //Get defined textViews
                    raspCorectQuestions.get(i).setTypeface(fontFace_Quicksand_Medium);
                    raspCorectAnswers.get(i).setTypeface(fontFace_Quicksand_Medium);
                    raspCorectReferences.get(i).setTypeface(fontFace_Quicksand_Medium);
                    //2. Check for correct answer
                    if (raspCorect.get(i)) {
                        testActual.addScore(1); // am adaugat cu 1 mai mult la scorul testului.
                        // Row i gets a tick image for a right pair and the error drawable for a
                        // wrong one.
                        corectGresitImage.get(i).setImageResource(R.mipmap.success); //ImageView 'Corect/Gresit'
                    } else {
                        association.setCorrect(false); // modifica raspunsul actual in gresit
                        corectGresitImage.get(i).setImageResource(R.drawable.error); //ImageView 'Corect/Gresit'
                    }
                    // Row i shows the i-th prompt, matched answer and reference, taken from the
                    // question's parallel lists.
                    raspCorectQuestions.get(i).setText(association.getQuestions().get(i));
                    raspCorectAnswers.get(i).setText(association.getAnswers().get(i));
                    raspCorectReferences.get(i).setText("Referința: " + association.getReferences().get(i));
                }
                //housekeeping
                raspCorect.clear();
                // These lists, together with the result list cleared just above, are emptied only
                // after the rows are filled. They must not be cleared earlier, since the loop
                // reads raspCorect.
                association.getPlayerAnswers().clear();
                association.getRandomAnswers().clear();
                association.getIndexRandomAnswers().clear();

                // One listener per row, each with a fixed pair index, so openBrowser reads that
                // pair's own book, chapter and verse.
                raspCorectReferences.get(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(association, 0);
                    }
                });
                raspCorectReferences.get(1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(association, 1);
                    }
                });
                raspCorectReferences.get(2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(association, 2);
                    }
                });
                raspCorectReferences.get(3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(association, 3);
                    }
                });
                raspCorectReferences.get(4).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(association, 4);
                    }
                });

                break;
            case "open":
                // Open answers keep a list of accepted answers; the dialog shows only the first.
                final OpenAnswer openAnswer = (OpenAnswer)testActual.questions.get(id - 1);
                // Same layout as single choice. The reference view is kept in a local here, and
                // the icon image is set explicitly.
                setContentView(R.layout.popup_right_answer);

                //Get defined textViews
                raspunsCorect = (TextView) findViewById(R.id.raspunsCorect);
                raspunsCorect.setTypeface(fontFace_Quicksand_Regular);
                TextView referintaText = (TextView) findViewById(R.id.referinta);
                referintaText.setTypeface(fontFace_Quicksand_Medium);
                ImageView refImage1 = (ImageView) findViewById(R.id.referintaImg);
                refImage1.setImageResource(R.mipmap.ref);

                //Get 'Corect/Gresit' Layout and TextView
                corectGresit_box = (RelativeLayout) findViewById(R.id.corectGresit_box);
                corectGresit_text = (TextView) findViewById(R.id.corectGresit_text);
                corectGresit_text.setTypeface(fontFace_Quicksand_Medium);

                //1. Set question as answered.
                if (!openAnswer.isAnswered()) setQuestionAsAnswered(openAnswer);

                if (openAnswer.isRightAnswer()) {
                    // Open answers are worth 4 points when right; setCorrect drives the favorite
                    // icon variant and the results flag written later.
                    testActual.addScore(4); // am adaugat cu 4 mai mult la scorul testului.
                    openAnswer.setCorrect(true); // modifica raspunsul actual in corect
                    corectGresit_box.setBackgroundResource(R.drawable.right_answer_top_corect);
                    corectGresit_text.setText("Corect!");
                }
                else {
                    openAnswer.setCorrect(false); // modifica raspunsul actual in gresit
                    corectGresit_box.setBackgroundResource(R.drawable.right_answer_top_gresit);
                    corectGresit_text.setText("Greșit!");
                }

                // Taking element 0 requires at least one accepted answer in the list.
                raspunsCorect.setText("Răspuns corect: " + openAnswer.getRightAnswers().get(0));
                referintaText.setText("Referință: " + openAnswer.getReference());

                referintaText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(openAnswer, -1);

                    }
                });
                refImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(openAnswer, -1);
                    }
                });
                break;
            case "boolean":
                final TrueFalse trueFalse = (TrueFalse)testActual.questions.get(id - 1);
                // Boolean questions reuse the single-choice layout.
                setContentView(R.layout.popup_right_answer);

                //Get defined textViews
                raspunsCorect = (TextView) findViewById(R.id.raspunsCorect);
                raspunsCorect.setTypeface(fontFace_Quicksand_Regular);
                referinta = (TextView) findViewById(R.id.referinta);
                referinta.setTypeface(fontFace_Quicksand_Medium);

                //Get 'Corect/Gresit' Layout and TextView
                corectGresit_box = (RelativeLayout) findViewById(R.id.corectGresit_box);
                corectGresit_text = (TextView) findViewById(R.id.corectGresit_text);
                corectGresit_text.setTypeface(fontFace_Quicksand_Medium);

                //1. Set question as answered.
                if (!trueFalse.isAnswered()) setQuestionAsAnswered(trueFalse);

                //2. Check for correct answer
                if (trueFalse.isRightAnswer()) {

                    trueFalse.setCorrect(true); // modifica raspunsul actual in corect

                    testActual.addScore(2); // am adaugat cu 2 mai mult la scorul testului.
                    corectGresit_box.setBackgroundResource(R.drawable.right_answer_top_corect);
                    corectGresit_text.setText("Corect!");
                    // The right answer is stored as a code: "A" is shown as Adevarat and anything
                    // else as Fals. The same mapping is used in both outcomes.
                    if (trueFalse.getRightAnswer().equals("A"))
                        raspunsCorect.setText("Răspuns corect: Adevarat");
                    else raspunsCorect.setText("Răspuns corect: Fals");
                }
                else {
                    trueFalse.setCorrect(false); // modifica raspunsul actual in gresit
                    corectGresit_box.setBackgroundResource(R.drawable.right_answer_top_gresit);
                    corectGresit_text.setText("Greșit!");
                    if (trueFalse.getRightAnswer().equals("A"))
                        raspunsCorect.setText("Răspuns corect: Adevarat");
                    else raspunsCorect.setText("Răspuns corect: Fals");
                }
                // Reference text is set once after the branch, since it does not depend on the
                // outcome.
                referinta.setText("Referință: " + trueFalse.getReference());

                ImageView refImage0 = (ImageView) findViewById(R.id.referintaImg);

                referinta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(trueFalse, -1);
                    }
                });
                refImage0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(trueFalse, -1);

                    }
                });
                break;
            case "multiple":
                final MultipleChoice multipleChoice = (MultipleChoice) testActual.questions.get(id - 1);
                // Three-option layout; rows A to C are filled from the shuffled options further
                // down.
                setContentView(R.layout.popup_right_answer_multiple);


                //Get 'Corect/Gresit' Layout and TextView
                corectGresit_box = (RelativeLayout) findViewById(R.id.corectGresit_box);
                corectGresit_text = (TextView) findViewById(R.id.corectGresit_text);
                corectGresit_text.setTypeface(fontFace_Quicksand_Medium);
                //1. Get defined imageViews and textViews
                ImageView img1 = (ImageView) findViewById(R.id.imgA);
                TextView tv1 = (TextView) findViewById(R.id.raspunsA);
                tv1.setTypeface(fontFace_Quicksand_Regular);
                ImageView img2 = (ImageView) findViewById(R.id.imgB);
                TextView tv2 = (TextView) findViewById(R.id.raspunsB);
                tv2.setTypeface(fontFace_Quicksand_Regular);
                ImageView img3 = (ImageView) findViewById(R.id.imgC);
                TextView tv3 = (TextView) findViewById(R.id.raspunsC);
                tv3.setTypeface(fontFace_Quicksand_Regular);
                // The multiple layout names its reference icon ref rather than referintaImg, so it
                // is looked up separately.
                ImageView refImage2 = (ImageView) findViewById(R.id.ref);
                refImage2.setImageResource(R.mipmap.ref);
                TextView referinta2 = (TextView) findViewById(R.id.referinta);
                referinta2.setTypeface(fontFace_Quicksand_Medium);
                referinta2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like the other single-reference types, -1 means no pair index.
                        openBrowser(multipleChoice, -1);
                    }
                });
                refImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(multipleChoice, -1);
                    }
                });

                //2. Set question as answered.
                if (!multipleChoice.isAnswered()) setQuestionAsAnswered(multipleChoice);

                //3. Add score to 'Corect/Gresit' Layout and TextView
                if (multipleChoice.isRightAnswer()) {
                    // Multiple choice is worth 5 points, and isRightAnswer decides the whole
                    // question. The per-option ticks below only show which options were correct.
                    testActual.addScore(5); // am adaugat cu 5 mai mult la scorul testului.
                    multipleChoice.setCorrect(true); // modifica raspunsul actual in corect
                    corectGresit_box.setBackgroundResource(R.drawable.right_answer_top_corect);
                    corectGresit_text.setText("Corect!");
                }
                else {
                    multipleChoice.setCorrect(false); // modifica raspunsul actual in gresit
                    corectGresit_box.setBackgroundResource(R.drawable.right_answer_top_gresit);
                    corectGresit_text.setText("Greșit!");
                }

                //Get answers from current question
                ArrayList<HashMap<String, Boolean>> randomOptions = multipleChoice.getRandomOptionsAlreadyInserted();
                // Each entry of randomOptions is a single-entry map from option text to whether
                // that option is correct, in display order. The loop reads exactly three entries,
                // so a shorter list throws.
                ArrayList<ImageView> imgs = new ArrayList<>();
                imgs.add(img1);
                imgs.add(img2);
                imgs.add(img3);
                ArrayList<TextView> tvs = new ArrayList<>();
                tvs.add(tv1);
                tvs.add(tv2);
                tvs.add(tv3);
                for (int i = 0; i < 3; i++) {

                    // The map's only key is the option text, read from its key set; its value says
                    // whether the option was a correct one.
                    String answer = randomOptions.get(i).keySet().iterator().next();
                    //2. Check for correct answer
                    if (randomOptions.get(i).get(answer)) //cheia corespunde intotdeauna raspunsului la care se refera
                        imgs.get(i).setImageResource(R.mipmap.success);
                    else
                        imgs.get(i).setImageResource(R.drawable.error);
                    // Row i shows the option text next to its tick or error image.
                    tvs.get(i).setText(answer);
                }
                referinta2.setText("Referință: " + multipleChoice.getReference());
                break;
        }
        // Commits the answered flags queued by setQuestionAsAnswered in the switch. apply writes
        // in the background and does not wait.
        editorAnswered.apply();


        // Every layout above must contain an add_favorite button, since it is looked up after the
        // switch for all types.
        final Button addFavorite = (Button) findViewById(R.id.add_favorite);
        //SET CORRECT OR WRONG IMAGE FOR FAVORITE ICON
        if (testActual.getQuestions().get(id - 1).isFavorite()) {
            if(testActual.getQuestions().get(id - 1).isCorrect())addFavorite.setBackgroundResource(R.mipmap.favorite_true);
            else addFavorite.setBackgroundResource(R.mipmap.favorite_true_popup2);
        }
        else if (testActual.getQuestions().get(id - 1).getType().equals("association"))
            addFavorite.setBackgroundResource(R.mipmap.heart_association);
        else
            addFavorite.setBackgroundResource(R.mipmap.heart);

        addFavorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh editor is taken on each click before one of the favorite methods writes
                // and applies through it.
                editorFavorite = prefsFavorite.edit();

                // If review mode removed the question from testActual, the saved instance is used,
                // because id - 1 then points at another question. Otherwise the question at id - 1
                // is used.
                if (savedQuestionInstanceBeforeRemoving == null
                        ? testActual.getQuestions().get(id - 1).isFavorite()


                        : savedQuestionInstanceBeforeRemoving.isFavorite()) {

                    // Unfavorite path: tell the player and reset both hearts to their outline
                    // icons.
                    Toast toastRemove =
                            Toast.makeText(callingActivity.getApplicationContext(),
                                    "Întrebare ștearsă de la favorite", Toast.LENGTH_SHORT);

                    // The toast is placed at the top centre, 190 pixels down; the next line also
                    // resets the calling activity's own add_favorite button, looked up in the
                    // activity layout, so the screen behind matches.
                    toastRemove.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 190);
                    toastRemove.show();
                    ((Button) callingActivity.findViewById(R.id.add_favorite)).setBackgroundResource(R.mipmap.heart);

                    if(savedQuestionInstanceBeforeRemoving == null) {
                        if (testActual.getQuestions().get(id - 1).getType().equals("association"))
                            addFavorite.setBackgroundResource(R.mipmap.heart_association);
                        else
                            addFavorite.setBackgroundResource(R.mipmap.heart);
                        // The flag is cleared on the object first, because
                        // removeQuestionToFavorite copies isFavorite into the matching shared-list
                        // entry.
                        testActual.getQuestions().get(id - 1).setFavorite(false);
                        removeQuestionToFavorite(testActual.getQuestions().get(id - 1));
                    }
                    else {
                        // Same reset for the removed instance, whose type picks the outline icon.
                        if (savedQuestionInstanceBeforeRemoving.getType().equals("association"))
                            addFavorite.setBackgroundResource(R.mipmap.heart_association);
                        else
                            addFavorite.setBackgroundResource(R.mipmap.heart);
                        // Same order as above: the flag first, then persistence, which copies the
                        // flag.
                        savedQuestionInstanceBeforeRemoving.setFavorite(false);
                        removeQuestionToFavorite(savedQuestionInstanceBeforeRemoving);
                    }


                }
                else {
                    // Favorite path: tell the player, fill the activity's heart and pick the
                    // dialog's filled variant from correctness.
                    Toast toastAdd
                            = Toast.makeText(callingActivity.getApplicationContext(), "Întrebare adăugată la favorite", Toast.LENGTH_SHORT);
                    toastAdd.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 190);
                    toastAdd.show();
                    ((Button) callingActivity.findViewById(R.id.add_favorite)).setBackgroundResource(R.mipmap.favorite_true);

                    if(savedQuestionInstanceBeforeRemoving == null) {
                        // The flag is set before addQuestionToFavorite, which copies it into the
                        // shared list; correctness picks the green or red filled heart.
                        testActual.getQuestions().get(id - 1).setFavorite(true);
                        if(testActual.getQuestions().get(id - 1).isCorrect())addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                        else addFavorite.setBackgroundResource(R.mipmap.favorite_true_popup2);

                        addQuestionToFavorite(testActual.getQuestions().get(id - 1));
                    }
                    else {
                        // Review-mode case: the removed instance becomes a favorite, although it
                        // is no longer in testActual.
                        savedQuestionInstanceBeforeRemoving.setFavorite(true);
                        if(savedQuestionInstanceBeforeRemoving.isCorrect())addFavorite.setBackgroundResource(R.mipmap.favorite_true);
                        else addFavorite.setBackgroundResource(R.mipmap.favorite_true_popup2);

                        addQuestionToFavorite(savedQuestionInstanceBeforeRemoving);
                    }


                }
            }
        });

        // Pops the heart to 1.5 times its size at once on press, then eases back to normal over
        // one second on release.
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
                        ObjectAnimator scaleDownX1 = ObjectAnimator.ofFloat(addFavorite, "scaleX", 1f);
                        ObjectAnimator scaleDownY1 = ObjectAnimator.ofFloat(addFavorite, "scaleY", 1f);
                        scaleDownX1.setDuration(1000);
                        scaleDownY1.setDuration(1000);
                        AnimatorSet scaleDown1 = new AnimatorSet();
                        scaleDown1.play(scaleDownX1).with(scaleDownY1);
                        scaleDown1.start();
                        break;
                }
                // Returning false leaves the touch unconsumed, so the click listener above still
                // fires.
                return false;
            }
        });


        // The bottom box and the start button inside it both act as the continue control; only the
        // button paints the pressed background first.
        final RelativeLayout startBox = (RelativeLayout) findViewById(R.id.start_box);
        startBox.setClickable(true);
        // Level extra sent by the review branch.
        int type = 0;




        // Branches on the calling activity's unqualified class name; any activity not matched
        // takes the regular test path at the end.
        if (callingActivity.getLocalClassName().equals("RevizionareGreseliActivityEditiaPrecedenta")) {

            // A mistake now answered correctly is recorded as correct, kept in
            // savedQuestionInstanceBeforeRemoving and dropped from the review list.
            // setCorrectInSharedPreferences must run before the removal because it reads position
            // id - 1. id is then lowered so id + 1 names the question that slid into this slot.
            if (testActual.getQuestions().get(id - 1).isCorrect()) { //sterge intrebarile raspunse corect
                setCorrectInSharedPreferences(testActual.getQuestions().get(id - 1));
                savedQuestionInstanceBeforeRemoving = testActual.getQuestions().get(id - 1);
                testActual.getQuestions().remove(id - 1);
                id--;
            }

            final Intent intent = new Intent(callingActivity, RevizionareGreseliActivityEditiaPrecedenta.class);
            // Wraps to the first question after the last. With three questions, answering the
            // third wrongly gives id 3 == size 3, so the next id is 1. Answering the second
            // correctly removes it, so id becomes 1, size 2, and the next id is 2, the former
            // third.
            if (id == testActual.getQuestions().size() && testActual.getQuestions().size()>0) {
                // The shrunken test goes back to the review activity, so later rounds only see
                // questions still answered wrongly.
                intent.putExtra("testRevizionare", testActual);
                intent.putExtra("id", 1);
                intent.putExtra("level", type);
            }
            else {
                intent.putExtra("testRevizionare", testActual);
                intent.putExtra("id", id + 1);
                intent.putExtra("level", type);
            }


            // A null transformation method shows the label as written instead of the button's
            // default all caps.
            Button startButton = (Button) findViewById(R.id.start);
            startButton.setTransformationMethod(null);
            startButton.setTypeface(fontFace_Quicksand_Medium);

            // Merge la urmatoarea intrebare: //2. Merge la activity-ul care a apelat dialog-ul.
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the next screen, closes the dialog while its activity still exists,
                    // then finishes the caller so it does not stay on the back stack.
                    startBox.setBackgroundResource(R.drawable.right_answer_bottom_pressed);

                    // Pornesti activitatea cu array-ul dat pe parametru. Noul array va fi cel actual
                    callingActivity.startActivity(intent);
                    // Chemi dismiss() pentru a inchide dialogul curent.
                    dismiss();
                    // After finish, the review activity restarts from the new intent with the
                    // updated list and id.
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
        // -----------------------------------FAVORITE ACTIVITY --------------------------------
        else if (callingActivity.getLocalClassName().equals("FavoriteActivityEditiaPrecedenta")) {

            // Favorites mode records the result at once, but decides removal and the next id only
            // on click, after the player has had a chance to toggle the heart.
            final Intent intent = new Intent(callingActivity, FavoriteActivityEditiaPrecedenta.class);

            // Correct or wrong goes to the results file while the question is still at id - 1.
            if (testActual.getQuestions().get(id - 1).isCorrect()) setCorrectInSharedPreferences(testActual.getQuestions().get(id - 1));
            else setWrongInSharedPreferences(testActual.getQuestions().get(id - 1));

            Button startButton = (Button) findViewById(R.id.start);
            startButton.setTransformationMethod(null);
            startButton.setTypeface(fontFace_Quicksand_Medium);

            // Merge la urmatoarea intrebare: //2. Merge la activity-ul care a apelat dialog-ul.
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A question unfavorited in this dialog leaves the list, and id-- keeps id + 1
                    // pointing at the next one. Reaching the end restarts at 1, as in review mode.
                    if(!testActual.getQuestions().get(id - 1).isFavorite()) { //daca intrebarea a fost scoasa de la favorite din meniu
                        testActual.getQuestions().remove(id - 1);
                        id--;
                    }
                    if (id == testActual.getQuestions().size() && testActual.getQuestions().size()>0) {
                        intent.putExtra("testFavorite", testActual);
                        intent.putExtra("id", 1);
                        intent.putExtra("level", 0);
                    }
                    else {
                        intent.putExtra("testFavorite", testActual);
                        intent.putExtra("id", id + 1);
                        intent.putExtra("level",0);
                    }
                    // Extras are filled on click, so they reflect any removal made just above.
                    startBox.setBackgroundResource(R.drawable.right_answer_bottom_pressed);
                    // Pornesti activitatea cu array-ul dat pe parametru. Noul array va fi cel actual
                    callingActivity.startActivity(intent);
                    // Chemi dismiss() pentru a inchide dialogul curent.
                    dismiss();
                    callingActivity.finish();
                }
            });
            startBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same steps as the start button, without the pressed background.
                    if(!testActual.getQuestions().get(id - 1).isFavorite()) { //daca intrebarea a fost scoasa de la favorite din meniu
                        testActual.getQuestions().remove(id - 1);
                        id--;
                    }
                    if (id == testActual.getQuestions().size()&& testActual.getQuestions().size()>0) {
                        intent.putExtra("testFavorite", testActual);
                        intent.putExtra("id", 1);
                        intent.putExtra("level", 0);
                    }
                    else {
                        intent.putExtra("testFavorite", testActual);
                        intent.putExtra("id", id + 1);
                        intent.putExtra("level", 0);
                    }
                    callingActivity.startActivity(intent);
                    dismiss();
                    callingActivity.finish();
                }
            });
        }

        // ---------------------------------- PERSONALIZED TEST --------------------------------
        else if (callingActivity.getLocalClassName().equals("PersonalizedTestActivity")) {

            startBox.setClickable(true);

            // Questions before the last continue to the next one; from MAX_QUESTIONS2017 on, the
            // test ends. If a test held 10 questions, id 9 would lead to id 10, and id 10 would
            // open the results.
            if (id < MainActivity.MAX_QUESTIONS2017){

                // The outcome is persisted before navigation in both branches, and it is
                // overwritten if the question is played again.
                if (testActual.getQuestions().get(id - 1).isCorrect()) setCorrectInSharedPreferences(testActual.getQuestions().get(id - 1));
                else setWrongInSharedPreferences(testActual.getQuestions().get(id - 1));

                final Intent intent = new Intent(callingActivity, PersonalizedTestActivity.class);

                // The next question of the personalized test, on the same level.
                intent.putExtra("testActual", testActual);
                intent.putExtra("id", id + 1);
                intent.putExtra("level", level);

                final Button startButton = (Button) findViewById(R.id.start);
                startButton.setTransformationMethod(null);
                startButton.setTypeface(fontFace_Quicksand_Medium);

                // Merge la urmatoarea intrebare: //2. Merge la activity-ul care a apelat dialog-ul.
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startBox.setBackgroundResource(R.drawable.right_answer_bottom_pressed);
                        // Pornesti activitatea cu array-ul dat pe parametru. lvlNr si noul array vor fi cele actuale
                        callingActivity.startActivity(intent);
                        // Chemi dismiss() pentru a inchide dialogul curent.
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
                if (testActual.getQuestions().get(id - 1).isCorrect()) setCorrectInSharedPreferences(testActual.getQuestions().get(id - 1));
                else setWrongInSharedPreferences(testActual.getQuestions().get(id - 1));

                final Intent intent = new Intent(callingActivity, PersonalizedTestResultsActivity.class);

                // The results screen receives the final id itself, not id + 1.
                intent.putExtra("testActual", testActual);
                intent.putExtra("id", id);
                intent.putExtra("level", level);

                Button startButton = (Button) findViewById(R.id.start);
                startButton.setTransformationMethod(null);
                startButton.setTypeface(fontFace_Quicksand_Medium);

                // Merge la urmatoarea intrebare: //2. Merge la activity-ul care a apelat dialog-ul.
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startBox.setBackgroundResource(R.drawable.right_answer_bottom_pressed);
                        // Pornesti activitatea cu array-ul dat pe parametru. lvlNr si noul array vor fi cele actuale
                        callingActivity.startActivity(intent);
                        // Chemi dismiss() pentru a inchide dialogul curent.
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

        // --------------------------------------- TEST ------------------------------------------
        else {
            // 7. Schimba butonul in UI, daca testul este la finalizare.
            if (id < MainActivity.MAX_QUESTIONS2017){

                // Regular tests follow the same end rule as personalized ones, but return to this
                // edition's test and results activities.
                if (testActual.getQuestions().get(id - 1).isCorrect()) setCorrectInSharedPreferences(testActual.getQuestions().get(id - 1));
                else setWrongInSharedPreferences(testActual.getQuestions().get(id - 1));

                // The test activity reopens with the updated score and the next question number.
                final Intent intent = new Intent(callingActivity, TestActivityEditiaPrecedenta.class);

                intent.putExtra("testActual", testActual);
                intent.putExtra("id", id + 1);
                intent.putExtra("level", level);

                Button startButton = (Button) findViewById(R.id.start);
                startButton.setTransformationMethod(null);
                startButton.setTypeface(fontFace_Quicksand_Medium);

                // Merge la urmatoarea intrebare: //2. Merge la activity-ul care a apelat dialog-ul.
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startBox.setBackgroundResource(R.drawable.right_answer_bottom_pressed);
                        // Pornesti activitatea cu array-ul dat pe parametru. lvlNr si noul array vor fi cele actuale
                        callingActivity.startActivity(intent);
                        // Chemi dismiss() pentru a inchide dialogul curent.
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
                if (testActual.getQuestions().get(id - 1).isCorrect()) setCorrectInSharedPreferences(testActual.getQuestions().get(id - 1));
                else setWrongInSharedPreferences(testActual.getQuestions().get(id - 1));
                // Last question: the results activity receives the whole test with its accumulated
                // score.
                final Intent intent = new Intent(callingActivity, TestResultActivityEditiaPrecedenta.class);

                intent.putExtra("testActual", testActual);
                intent.putExtra("id", id);
                intent.putExtra("level", level);

                Button startButton = (Button) findViewById(R.id.start);
                startButton.setTransformationMethod(null);
                startButton.setTypeface(fontFace_Quicksand_Medium);

                // Merge la urmatoarea intrebare: //2. Merge la activity-ul care a apelat dialog-ul.
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startBox.setBackgroundResource(R.drawable.right_answer_bottom_pressed);
                        // Pornesti activitatea cu array-ul dat pe parametru. lvlNr si noul array vor fi cele actuale
                        callingActivity.startActivity(intent);
                        // Chemi dismiss() pentru a inchide dialogul curent.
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

    // --------------------------------------------------------------------------------------------


    //Functie care marcheaza intrebarea ca raspunsa, in teste si in sharedPreferences (answered).
    private void setQuestionAsAnswered(Question question){
        // Marks the question answered and queues an answered flag under its flat index; the flag
        // is written only when onCreate calls apply after the switch. Unlike the other lookups,
        // this scan does not stop at the first match.
        question.setAnswered(true);
        int i = 0;
        int questionUniversalId = question.getUniversalId();
        // The key is the running count of slots visited: level k, position j in levels of n
        // questions gives k*n + j, plus the NUMBER_OF_OLD_QUESTIONS offset for new questions. With
        // 10 questions per level, level index 2, position 3 of the old set would use key "23".
        if (question.getUniversalId() > MainActivity.NUMBER_OF_OLD_QUESTIONS) {

            int uniqueIndex = MainActivity.NUMBER_OF_OLD_QUESTIONS;
            for (int k = 0; k < MainActivity.MAX_LEVEL; k++) {

                for (int j = 0; j < MainActivity.MAX_QUESTIONS; j++) {
                    // Each list must hold MAX_LEVEL tests of at least MAX_QUESTIONS questions, or
                    // get throws during the scan.
                    if (testeNoi.get(k).getQuestions().get(j).getUniversalId() == questionUniversalId) {
                        testeNoi.get(k).getQuestions().get(j).setAnswered(true);
                        editorAnswered.putInt(String.valueOf(uniqueIndex), 1);
                    }
                    uniqueIndex++;
                }
            }

        }
        else {
            // Old questions use keys starting at 0 and the 2017 level and question counts.
            for (int k = 0; k < MainActivity.MAX_LEVEL2017; k++) {
                for (int j = 0; j < MainActivity.MAX_QUESTIONS2017; j++) {
                    if (teste.get(k).getQuestions().get(j).getUniversalId() == questionUniversalId) {
                        teste.get(k).getQuestions().get(j).setAnswered(true);
                        editorAnswered.putInt(String.valueOf(i), 1);

                    }
                    i++;
                }
            }
        }
    }

    /**
     * Writes 1 to the results file under the question's flat key and replaces the matching
     * shared-list entry with testActual's question at id - 1, so callers must keep that position
     * on this question. Keys follow setQuestionAsAnswered; the search stops at the first match,
     * and nothing is written when none matches.
     */
    public void setCorrectInSharedPreferences(Question question){
        found = false;
        int i = 0;

        if(question.getUniversalId()>MainActivity.NUMBER_OF_OLD_QUESTIONS) {
            int uniqueIndex = MainActivity.NUMBER_OF_OLD_QUESTIONS;
            for (int k = 0; k < MainActivity.MAX_LEVEL; k++) {
                if (!found){
                    for (int j = 0; j < MainActivity.MAX_QUESTIONS; j++) {
                        if (testeNoi.get(k).getQuestions().get(j).getUniversalId() == question.getUniversalId()) {
                            editorResults.putInt(String.valueOf(uniqueIndex), 1);
                            // apply is called for each write, so the flag is queued for disk
                            // without waiting for onCreate.
                            editorResults.apply();
                            // set replaces the object in the shared list with the one just played,
                            // carrying its answered, correct and favorite state.
                            testeNoi.get(k).getQuestions().set(j, testActual.getQuestions().get(id - 1));
                            found=true;

                        }
                        uniqueIndex++;
                        // Leaves the inner loop right after the match; the outer found check then
                        // ends the level loop.
                        if (found) break;
                    }
                }
                else break;
            }
        }
        else
        {
            // Old-question search, counting i from 0 across the 2017 levels.
            for (int k = 0; k < MainActivity.MAX_LEVEL2017; k++) {
                 if (!found) {
                     for (int j = 0; j < MainActivity.MAX_QUESTIONS2017; j++) {
                         if (teste.get(k).getQuestions().get(j).getUniversalId() == question.getUniversalId()) {
                             editorResults.putInt(String.valueOf(i), 1);
                             editorResults.apply();
                             teste.get(k).getQuestions().set(j, testActual.getQuestions().get(id - 1));
                             found=true;
                         }
                         i++;
                         if (found) break;
                     }
                     if (found) break;
                 }
                 else break;
            }
        }
    }

    /**
     * Mirror of setCorrectInSharedPreferences for a wrong answer: it writes 0 to the results file,
     * with the same key scheme and the same replacement of the shared-list entry.
     */
    public void setWrongInSharedPreferences(Question question){
        found=false;
        int i = 0;

        if(question.getUniversalId()>MainActivity.NUMBER_OF_OLD_QUESTIONS) {
            // New-question keys again start at NUMBER_OF_OLD_QUESTIONS, matching the answered and
            // favorite files.
            int uniqueIndex = MainActivity.NUMBER_OF_OLD_QUESTIONS;
            for (int k = 0; k < MainActivity.MAX_LEVEL; k++) {
                if (!found){
                    for (int j = 0; j < MainActivity.MAX_QUESTIONS; j++) {
                        if (testeNoi.get(k).getQuestions().get(j).getUniversalId() == question.getUniversalId()) {
                            editorResults.putInt(String.valueOf(uniqueIndex), 0);
                            editorResults.apply();
                            testeNoi.get(k).getQuestions().set(j, testActual.getQuestions().get(id - 1));
                            found=true;
                        }
                        uniqueIndex++;
                        if (found) break;
                    }
                }
                else break;

            }
        }
        else{
            for (int k = 0; k < MainActivity.MAX_LEVEL2017; k++) {
                if(!found) {
                    for (int j = 0; j < MainActivity.MAX_QUESTIONS2017; j++) {
                        if (teste.get(k).getQuestions().get(j).getUniversalId() == question.getUniversalId()) {
                            editorResults.putInt(String.valueOf(i), 0);
                            editorResults.apply();
                            teste.get(k).getQuestions().set(j, testActual.getQuestions().get(id - 1));
                            found=true;
                        }
                        i++;
                        if (found)break;
                    }
                if (found)break;
                }
                else break;
            }
        }
    }

    /**
     * Writes 1 under the question's flat key in the favorite file. It copies the question's
     * current isFavorite onto the matching shared-list entry, leaving that entry's object in
     * place, so callers set the flag first.
     */
    public void addQuestionToFavorite(Question question) {

        found = false;
        int i = 0;

        if (question.getUniversalId() > MainActivity.NUMBER_OF_OLD_QUESTIONS) {

            int uniqueIndex = MainActivity.NUMBER_OF_OLD_QUESTIONS;
            for (int k = 0; k < MainActivity.MAX_LEVEL; k++) {
                if (!found) {
                    for (int j = 0; j < MainActivity.MAX_QUESTIONS; j++) {
                        if (testeNoi.get(k).getQuestions().get(j).getUniversalId() == question.getUniversalId()) {
                            editorFavorite.putInt(String.valueOf(uniqueIndex), 1);
                            editorFavorite.apply();
                            // Only the flag is copied, unlike the results methods, which swap the
                            // whole object.
                            testeNoi.get(k).getQuestions().get(j).setFavorite(question.isFavorite());
                            found = true;
                        }
                        uniqueIndex++;
                        if (found) break;
                    }
                } else break;
            }
        }
        else{
            for (int k = 0; k < MainActivity.MAX_LEVEL2017; k++) {

                if (!found) {
                    for (int j = 0; j < MainActivity.MAX_QUESTIONS2017; j++) {
                        if (teste.get(k).getQuestions().get(j).getUniversalId() == question.getUniversalId()) {
                            editorFavorite.putInt(String.valueOf(i), 1);
                            editorFavorite.apply();
                            teste.get(k).getQuestions().get(j).setFavorite(question.isFavorite());
                            found=true;
                        }
                        i++;
                        if (found)break;
                    }
                    if (found)break;
                }
                else break;
            }
        }
    }

    /**
     * Same search as addQuestionToFavorite, but it writes 0. The copied flag is whatever the
     * caller set, which is false in the favorite click handler.
     */
    public void removeQuestionToFavorite(Question question) {

        found=false;
        int i = 0;

        if (question.getUniversalId() > MainActivity.NUMBER_OF_OLD_QUESTIONS) {

            int uniqueIndex = MainActivity.NUMBER_OF_OLD_QUESTIONS;
            for (int k = 0; k < MainActivity.MAX_LEVEL; k++) {
                if( !found) {
                    for (int j = 0; j < MainActivity.MAX_QUESTIONS; j++) {
                        if (testeNoi.get(k).getQuestions().get(j).getUniversalId() == question.getUniversalId()) {
                            editorFavorite.putInt(String.valueOf(uniqueIndex), 0);
                            editorFavorite.apply();
                            testeNoi.get(k).getQuestions().get(j).setFavorite(question.isFavorite());
                            found = true;
                        }
                        uniqueIndex++;
                        if(found)break;
                    }
                }
                else break;
            }
        }
        else {
            for (int k = 0; k < MainActivity.MAX_LEVEL2017; k++) {
                if( !found) {
                    for (int j = 0; j < MainActivity.MAX_QUESTIONS2017; j++) {
                        if (teste.get(k).getQuestions().get(j).getUniversalId() == question.getUniversalId()) {
                            editorFavorite.putInt(String.valueOf(i), 0);
                            editorFavorite.apply();
                            teste.get(k).getQuestions().get(j).setFavorite(question.isFavorite());
                            found=true;
                        }
                        i++;
                        if(found)break;
                    }
                    if(found)break;
                }
                else break;
            }
        }
    }

    /**
     * Builds a web address from book, chapter and a verse anchor and opens it in BrowserActivity,
     * together with the readable reference text. For association questions, location picks pair 0
     * to 4; other types ignore it.
     */
    public void openBrowser(Question question,int location){
        String book = "", chapter = "", verse = "",reference = "";
        // Association questions keep one reference per pair, so each part is read by index.
        if(question.getType().equals("association")){
            book = ((Association) question).getBook(location);
            chapter = ((Association) question).getChapter(location);
            verse = ((Association) question).getVerse(location);
            reference = ((Association) question).getReference(location);
        }
        else{
            book = question.getBook();
            chapter = question.getChapter();
            verse = question.getVerse();
            reference = question.getReference();
        }
        String url = "https://biblia.resursecrestine.ro/"+book+"/"+chapter+"#verset-"+verse;

        // The readable reference travels as a separate extra next to the address.
        Intent intent = new Intent(callingActivity, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("referinta", reference);
        callingActivity.startActivity(intent);
    }

    /**
     * There is no super call, so Back does not cancel the dialog on its own; every branch passes
     * the press to the calling activity, whatever its class.
     */
    @Override
    public void onBackPressed() {
        if (callingActivity.getLocalClassName().equals("RevizionareGreseliActivity"))
            callingActivity.onBackPressed();
        else if (callingActivity.getLocalClassName().equals("FavoriteActivityEditiaPrecedenta"))
            callingActivity.onBackPressed();
        else callingActivity.onBackPressed();
    }

    /**
     * Required by View.OnClickListener; the dialog's controls use their own listeners, so this
     * does nothing.
     */
    @Override
    public void onClick(View v) {
    }
}
