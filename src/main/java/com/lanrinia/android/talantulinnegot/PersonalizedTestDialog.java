/*
 * Shows a dialog where the player ticks Bible books, then builds a random test from those books'
 * questions and passes it to PersonalizedTestActivity. onCreate loads two question sources from
 * the Teste and TesteOld singletons, styles the views and wires the listeners. The Start listener
 * sorts every question by type and book name into nested TreeMaps, then fills a new Test one
 * question at a time, choosing the question type from how many questions the test already holds.
 * Ten taps on the level box open a confirmation that writes the unlockAll preference, sets
 * MainActivity.UNLOCK_ALL and relaunches the app; numClicks is the state that listener shares with
 * the two confirmation methods.
 */
package com.lanrinia.android.talantulinnegot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.Random;
import java.util.TreeMap;

/**
 * Dialog owned by a host activity; the listeners set up in onCreate do all the work, and a
 * successful Start also finishes that host activity.
 */
public class PersonalizedTestDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Host activity: it supplies assets, preferences and the package manager, starts the next
     * screens and is finished once a test is launched.
     */
    public AppCompatActivity c;
    public AppCompatDialog d;
    public Button start, inapoi;
    /**
     * Questions from the TesteOld singleton, added to the pools after those from teste.
     */
    ArrayList<Test> teste2017;
    /**
     * Questions from the Teste singleton; if this list is empty, onCreate relaunches the app
     * instead of showing the dialog.
     */
    ArrayList<Test> teste;
    /**
     * Replaced with a new Test on every Start click, so questions from an earlier attempt never
     * carry over.
     */
    Test testActual;
    /**
     * Set to -1 in the constructor and sent unchanged as the "level" extra.
     */
    int level;

    /**
     * Taps on the level box since onCreate; only the tenth tap opens a confirmation, and only a
     * confirmed "DA" puts it back to 0.
     */
    int numClicks;
    /**
     * Intent that carries the generated test to PersonalizedTestActivity; it is rebuilt on each
     * successful Start.
     */
    Intent personalizedIntent;

    /**
     * Preferences file "unlockAll", read and written through its boolean key of the same name.
     */
    SharedPreferences unlockAll;
    /**
     * Editor created once in onCreate and reused by both confirmation dialogs; each write is
     * followed by apply().
     */
    SharedPreferences.Editor editorUnlockAll;

    public final int NUM_TYPES = 5;


    /**
     * Only the activity is stored; the questions are read later in onCreate from the singletons.
     * level starts at -1.
     */
    public PersonalizedTestDialog(AppCompatActivity c, ArrayList<Test> tests) {
        super(c);
        this.c = c;
        this.level = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is requested right after super.onCreate and before setContentView,
        // because Android rejects window feature requests once content has been added.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_choice);
        // Both sources are read again each time the dialog is created, so the pools built on Start
        // use whatever the singletons hold at that moment.
        teste = Teste.getInstance().getTeste();
        teste2017 = TesteOld.getInstance().getTeste();

        // With no questions there is nothing to pick from. The app's launch intent is rebuilt as a
        // main intent in a new, cleared task, started, and then System.exit(0) ends the current
        // process, so the app starts again from its entry point.
        if(teste.isEmpty()){
            Intent mStartActivity = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
            Intent mainIntent = Intent.makeMainActivity(mStartActivity.getComponent());
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            c.startActivity(mainIntent);
            System.exit(0);
        }

        // Three fonts are loaded from the app's assets; quicksand_medium styles the Start button
        // and every checkbox, quicksand_regular styles the title, and zillaslab is loaded here but
        // not applied to any view in this dialog.
        Typeface quicksand_medium = Typeface.createFromAsset(c.getAssets(), "fonts/Quicksand-Medium.ttf");
        Typeface quicksand_regular = Typeface.createFromAsset(c.getAssets(), "fonts/quicksand_regular.ttf");
        Typeface zillaslab = Typeface.createFromAsset(c.getAssets(), "fonts/zillaslab.ttf");

        start = (Button) findViewById(R.id.start);
        inapoi = (Button) findViewById(R.id.inapoi);
        start.setTypeface(quicksand_medium);
        TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setTypeface(quicksand_regular);

        // MODE_PRIVATE keeps the file readable only by this app; the editor is created once so
        // both confirmation dialogs can write through it.
        unlockAll = c.getSharedPreferences("unlockAll", Context.MODE_PRIVATE);
        editorUnlockAll = unlockAll.edit();

        final RelativeLayout level_box = (RelativeLayout) findViewById(R.id.level_box);
        // Reset on each onCreate, so taps from an earlier showing of the dialog do not count.
        numClicks = 0;
        // Hidden toggle: which confirmation opens on the tenth tap depends on the current
        // MainActivity.UNLOCK_ALL. Example: locked, tap 10 opens the unlock prompt; if the user
        // answers "NU", numClicks stays at 10 and later taps reach 11, 12 and so on, so the prompt
        // does not open again while this dialog lives.
        level_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numClicks++;

                if(!MainActivity.UNLOCK_ALL){
                    // The check is an exact == 10, so the prompt opens once when the counter
                    // reaches ten, not on every tap after that.
                    if(numClicks == 10){
                        AlertDeblocheazaDialogCreate();
                    }
                }else{
                    if(numClicks == 10) {
                        AlertBlocheazaDialogCreate();
                    }
                }

            }
        });

        // Fifteen book checkboxes, one per book key used in the question maps below.
        final CheckBox deuteronom = (CheckBox) findViewById(R.id.deuteronomul);
        final CheckBox corinteni1 = (CheckBox) findViewById(R.id.corinteni1);
        final CheckBox iov = (CheckBox) findViewById(R.id.iov);
        final CheckBox samuel1 = (CheckBox) findViewById(R.id.samuel1);
        final CheckBox samuel2 = (CheckBox) findViewById(R.id.samuel2);
        final CheckBox evrei = (CheckBox) findViewById(R.id.evrei);
        final CheckBox galateni = (CheckBox) findViewById(R.id.galateni);
        final CheckBox filipeni = (CheckBox) findViewById(R.id.filipeni);
        final CheckBox iuda = (CheckBox) findViewById(R.id.iuda);
        final CheckBox petru1 = (CheckBox) findViewById(R.id.petru1);
        final CheckBox imparati1 = (CheckBox) findViewById(R.id.imparati1);
        final CheckBox imparati2 = (CheckBox) findViewById(R.id.imparati2);
        final CheckBox corinteni2 = (CheckBox) findViewById(R.id.corinteni2);
        final CheckBox matei = (CheckBox) findViewById(R.id.matei);
        final CheckBox geneza = (CheckBox) findViewById(R.id.geneza);

        // Same fifteen checkboxes in a list, so the Start listener can loop over them when
        // collecting the chosen book names.
        final ArrayList<CheckBox> books = new ArrayList<CheckBox>();

        books.add(deuteronom);
        books.add(corinteni1);
        books.add(iov);
        books.add(samuel1);
        books.add(samuel2);
        books.add(evrei);
        books.add(galateni);
        books.add(filipeni);
        books.add(iuda);
        books.add(petru1);
        books.add(imparati1);
        books.add(imparati2);
        books.add(corinteni2);
        books.add(matei);
        books.add(geneza);

        deuteronom.setTypeface(quicksand_medium);
        corinteni1.setTypeface(quicksand_medium);
        iov.setTypeface(quicksand_medium);
        samuel1.setTypeface(quicksand_medium);
        samuel2.setTypeface(quicksand_medium);
        evrei.setTypeface(quicksand_medium);
        galateni.setTypeface(quicksand_medium);
        filipeni.setTypeface(quicksand_medium);
        iuda.setTypeface(quicksand_medium);
        petru1.setTypeface(quicksand_medium);
        imparati1.setTypeface(quicksand_medium);
        imparati2.setTypeface(quicksand_medium);
        corinteni2.setTypeface(quicksand_medium);
        matei.setTypeface(quicksand_medium);
        geneza.setTypeface(quicksand_medium);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All pools are rebuilt from scratch on every Start click. Each outer map has a
                // single entry whose key is the type name ("boolean", "single" and so on), and it
                // leads to a map from book name to that book's questions of that type.
                TreeMap<String, TreeMap<String, ArrayList<Question>>> booleanTypes = new TreeMap<>();
                TreeMap<String, TreeMap<String, ArrayList<Question>>> singleTypes = new TreeMap<>();
                TreeMap<String, TreeMap<String, ArrayList<Question>>> associationTypes = new TreeMap<>();
                TreeMap<String, TreeMap<String, ArrayList<Question>>> openTypes = new TreeMap<>();
                TreeMap<String, TreeMap<String, ArrayList<Question>>> multipleTypes = new TreeMap<>();
                ArrayList<TreeMap<String, TreeMap<String, ArrayList<Question>>>> allTypes = new ArrayList<>();
                allTypes.add(booleanTypes);
                allTypes.add(singleTypes);
                allTypes.add(associationTypes);
                allTypes.add(openTypes);
                allTypes.add(multipleTypes);

                // Each book map is filled in advance with an empty list for all fifteen book
                // names, so the sorting step can add to an existing list without creating one.
                TreeMap<String, ArrayList<Question>> booleanBooks = new TreeMap<>();
                booleanBooks.put("Deuteronomul", new ArrayList<Question>());
                booleanBooks.put("1 Samuel", new ArrayList<Question>());
                booleanBooks.put("2 Samuel", new ArrayList<Question>());
                booleanBooks.put("Iov", new ArrayList<Question>());
                booleanBooks.put("1 Corinteni", new ArrayList<Question>());
                booleanBooks.put("Galateni", new ArrayList<Question>());
                booleanBooks.put("Filipeni", new ArrayList<Question>());
                booleanBooks.put("Evrei", new ArrayList<Question>());
                booleanBooks.put("Iuda", new ArrayList<Question>());
                booleanBooks.put("1 Petru", new ArrayList<Question>());
                booleanBooks.put("1 Împărați", new ArrayList<Question>());
                booleanBooks.put("2 Împărați", new ArrayList<Question>());
                booleanBooks.put("2 Corinteni", new ArrayList<Question>());
                booleanBooks.put("Matei", new ArrayList<Question>());
                booleanBooks.put("Geneza", new ArrayList<Question>());

                // Same fifteen keys as booleanBooks; a book missing here would leave its
                // single-choice questions without a list to join.
                TreeMap<String, ArrayList<Question>> singleBooks = new TreeMap<>();
                singleBooks.put("Deuteronomul", new ArrayList<Question>());
                singleBooks.put("1 Samuel", new ArrayList<Question>());
                singleBooks.put("2 Samuel", new ArrayList<Question>());
                singleBooks.put("Iov", new ArrayList<Question>());
                singleBooks.put("1 Corinteni", new ArrayList<Question>());
                singleBooks.put("Galateni", new ArrayList<Question>());
                singleBooks.put("Filipeni", new ArrayList<Question>());
                singleBooks.put("Evrei", new ArrayList<Question>());
                singleBooks.put("Iuda", new ArrayList<Question>());
                singleBooks.put("1 Petru", new ArrayList<Question>());
                singleBooks.put("1 Împărați", new ArrayList<Question>());
                singleBooks.put("2 Împărați", new ArrayList<Question>());
                singleBooks.put("2 Corinteni", new ArrayList<Question>());
                singleBooks.put("Matei", new ArrayList<Question>());
                singleBooks.put("Geneza", new ArrayList<Question>());

                // Same fifteen keys; association questions of each book are gathered here.
                TreeMap<String, ArrayList<Question>> associationBooks = new TreeMap<>();
                associationBooks.put("Deuteronomul", new ArrayList<Question>());
                associationBooks.put("1 Samuel", new ArrayList<Question>());
                associationBooks.put("2 Samuel", new ArrayList<Question>());
                associationBooks.put("Iov", new ArrayList<Question>());
                associationBooks.put("1 Corinteni", new ArrayList<Question>());
                associationBooks.put("Galateni", new ArrayList<Question>());
                associationBooks.put("Filipeni", new ArrayList<Question>());
                associationBooks.put("Evrei", new ArrayList<Question>());
                associationBooks.put("Iuda", new ArrayList<Question>());
                associationBooks.put("1 Petru", new ArrayList<Question>());
                associationBooks.put("1 Împărați", new ArrayList<Question>());
                associationBooks.put("2 Împărați", new ArrayList<Question>());
                associationBooks.put("2 Corinteni", new ArrayList<Question>());
                associationBooks.put("Matei", new ArrayList<Question>());
                associationBooks.put("Geneza", new ArrayList<Question>());

                // Same fifteen keys; open questions of each book are gathered here.
                TreeMap<String, ArrayList<Question>> openBooks = new TreeMap<>();
                openBooks.put("Deuteronomul", new ArrayList<Question>());
                openBooks.put("1 Samuel", new ArrayList<Question>());
                openBooks.put("2 Samuel", new ArrayList<Question>());
                openBooks.put("Iov", new ArrayList<Question>());
                openBooks.put("1 Corinteni", new ArrayList<Question>());
                openBooks.put("Galateni", new ArrayList<Question>());
                openBooks.put("Filipeni", new ArrayList<Question>());
                openBooks.put("Evrei", new ArrayList<Question>());
                openBooks.put("Iuda", new ArrayList<Question>());
                openBooks.put("1 Petru", new ArrayList<Question>());
                openBooks.put("1 Împărați", new ArrayList<Question>());
                openBooks.put("2 Împărați", new ArrayList<Question>());
                openBooks.put("2 Corinteni", new ArrayList<Question>());
                openBooks.put("Matei", new ArrayList<Question>());
                openBooks.put("Geneza", new ArrayList<Question>());

                // Same fifteen keys, only in a different order; because this is a TreeMap, the
                // order of put calls has no effect on lookups or iteration.
                TreeMap<String, ArrayList<Question>> multipleBooks = new TreeMap<>();
                multipleBooks.put("Deuteronomul", new ArrayList<Question>());
                multipleBooks.put("1 Samuel", new ArrayList<Question>());
                multipleBooks.put("2 Samuel", new ArrayList<Question>());
                multipleBooks.put("Iov", new ArrayList<Question>());
                multipleBooks.put("1 Corinteni", new ArrayList<Question>());
                multipleBooks.put("Galateni", new ArrayList<Question>());
                multipleBooks.put("Filipeni", new ArrayList<Question>());
                multipleBooks.put("Evrei", new ArrayList<Question>());
                multipleBooks.put("Iuda", new ArrayList<Question>());
                multipleBooks.put("1 Petru", new ArrayList<Question>());
                multipleBooks.put("1 Împărați", new ArrayList<Question>());
                multipleBooks.put("2 Împărați", new ArrayList<Question>());
                multipleBooks.put("2 Corinteni", new ArrayList<Question>());
                multipleBooks.put("Geneza", new ArrayList<Question>());
                multipleBooks.put("Matei", new ArrayList<Question>());



                // Each book map is wrapped under its type name, which lets the sorting switch
                // below look it up with q.getType() directly.
                booleanTypes.put("boolean", booleanBooks);
                singleTypes.put("single", singleBooks);
                associationTypes.put("association", associationBooks);
                openTypes.put("open", openBooks);
                multipleTypes.put("multiple", multipleBooks);


                testActual = new Test();
                Random rand = new Random();

                ArrayList<String> chosenBooks = new ArrayList<>();

                // With no book ticked there is nothing to draw from, so a toast asks for at least
                // one book and no test is built or started.
                if(!geneza.isChecked() && !deuteronom.isChecked() && !corinteni1.isChecked() && !iov.isChecked() && !samuel1.isChecked() &&
                        !samuel2.isChecked() && !evrei.isChecked() && !galateni.isChecked() && !filipeni.isChecked() && !iuda.isChecked() &&
                        !petru1.isChecked() && !imparati1.isChecked() && !imparati2.isChecked() && !corinteni2.isChecked() && !matei.isChecked()){
                    Toast.makeText(c, "Trebuie să alegi măcar o carte", Toast.LENGTH_LONG).show();
                }else {
                    // Each ticked checkbox adds the book name that exactly matches its label, so
                    // the label text must equal one of the fifteen map keys. A ticked checkbox
                    // whose label matches none adds nothing.
                    for(CheckBox book : books){
                        if(book.isChecked()){
                            if(book.getText().equals("Deuteronomul")){
                                chosenBooks.add("Deuteronomul");
                            }
                            if(book.getText().equals("1 Corinteni")){
                                chosenBooks.add("1 Corinteni");
                            }
                            if(book.getText().equals("Iov")){
                                chosenBooks.add("Iov");
                            }
                            if(book.getText().equals("1 Samuel")){
                                chosenBooks.add("1 Samuel");
                            }
                            if(book.getText().equals("2 Samuel")){
                                chosenBooks.add("2 Samuel");
                            }
                            if(book.getText().equals("Evrei")){
                                chosenBooks.add("Evrei");
                            }
                            if(book.getText().equals("Galateni")){
                                chosenBooks.add("Galateni");
                            }
                            if(book.getText().equals("Filipeni")){
                                chosenBooks.add("Filipeni");
                            }
                            if(book.getText().equals("Iuda")){
                                chosenBooks.add("Iuda");
                            }
                            if(book.getText().equals("1 Petru")){
                                chosenBooks.add("1 Petru");
                            }
                            if(book.getText().equals("1 Împărați")){
                                chosenBooks.add("1 Împărați");
                            }
                            if(book.getText().equals("2 Împărați")){
                                chosenBooks.add("2 Împărați");
                            }
                            if(book.getText().equals("2 Corinteni")){
                                chosenBooks.add("2 Corinteni");
                            }
                            if(book.getText().equals("Geneza")){
                                chosenBooks.add("Geneza");
                            }
                            if(book.getText().equals("Matei")){
                                chosenBooks.add("Matei");
                            }
                        }
                    }

                    // Every question from both sources is sorted into its type and book pool,
                    // whatever books were ticked; books are filtered later, when the random book
                    // is drawn. q.getBookName() must exactly match one of the fifteen keys,
                    // otherwise the inner get returns null. A type other than the five cases skips
                    // the question.
                    for(int i = 0; i < teste.size(); i++){
                        Log.d("personalized", "Test: " + (i + 1));
                        for(Question q : teste.get(i).getQuestions()){
                            Log.d("personalized", "q: " + q.getId() + "- ref:" + q.getReference());
                            switch (q.getType()){
                                case "boolean":
                                    ArrayList<Question> questionsBoolean = booleanTypes.get(q.getType()).get(q.getBookName());
                                    questionsBoolean.add(q);
                                    break;
                                case "single":
                                    ArrayList<Question> questionsSingle = singleTypes.get(q.getType()).get(q.getBookName());
                                    questionsSingle.add(q);
                                    break;
                                case "association":
                                    ArrayList<Question> questionsAssociation = associationTypes.get(q.getType()).get(q.getBookName());
                                    questionsAssociation.add(q);
                                    break;
                                case "open":
                                    ArrayList<Question> questionsOpen = openTypes.get(q.getType()).get(q.getBookName());
                                    questionsOpen.add(q);
                                    break;
                                case "multiple":
                                    ArrayList<Question> questionsMultiple = multipleTypes.get(q.getType()).get(q.getBookName());
                                    questionsMultiple.add(q);
                                    break;
                            }
                        }
                    }

                    // Same sorting as above for the second source, so both sources feed the same
                    // pools and a single draw can return a question from either.
                    for(int i = 0; i < teste2017.size(); i++){
                        if(i == 179){
                            Log.d("", "");
                        }
                        for(Question q : teste2017.get(i).getQuestions()){
                            switch (q.getType()){
                                case "boolean":
                                    ArrayList<Question> questionsBoolean = booleanTypes.get(q.getType()).get(q.getBookName());
                                    questionsBoolean.add(q);
                                    break;
                                case "single":
                                    ArrayList<Question> questionsSingle = singleTypes.get(q.getType()).get(q.getBookName());
                                    questionsSingle.add(q);
                                    break;
                                case "association":
                                    ArrayList<Question> questionsAssociation = associationTypes.get(q.getType()).get(q.getBookName());
                                    questionsAssociation.add(q);
                                    break;
                                case "open":
                                    ArrayList<Question> questionsOpen = openTypes.get(q.getType()).get(q.getBookName());
                                    questionsOpen.add(q);
                                    break;
                                case "multiple":
                                    ArrayList<Question> questionsMultiple = multipleTypes.get(q.getType()).get(q.getBookName());
                                    questionsMultiple.add(q);
                                    break;
                            }
                        }
                    }

                    // Adds one question per pass until the list reaches
                    // MainActivity.MAX_QUESTIONS. Which pool is drawn from depends on
                    // testActual.getQuestionsNumber(): 0–4 boolean, 5–9 single, 10 association,
                    // 11–15 open, 16–18 multiple. A pass where that value falls outside these
                    // ranges adds nothing.
                    while(testActual.getQuestions().size() < MainActivity.MAX_QUESTIONS){

                        // The size() >= 0 part is true for any list, so only getQuestionsNumber()
                        // <= 4 decides this branch.
                        if (testActual.getQuestions().size() >= 0 && testActual.getQuestionsNumber() <= 4) {
                            Question choosenQuestion;
                            // Draws a random ticked book and then a random question from its
                            // boolean list, and repeats while the test already holds a question
                            // with that universal id. Example: chosenBooks ["Iov", "Geneza"],
                            // nextInt(2) returns 1, so a question is taken from the Geneza boolean
                            // list. Random.nextInt needs a positive bound, so every ticked book
                            // must have at least one boolean question.
                            do { //boolean questions
                                Log.e("chosenBooks size", "" + chosenBooks.size() + "");
                                int randomIntBook = rand.nextInt((chosenBooks.size()));
                                ArrayList<Question> randomQuestionArrayList = booleanTypes.get("boolean").get(chosenBooks.get(randomIntBook));
                                choosenQuestion = randomQuestionArrayList.get(rand.nextInt(randomQuestionArrayList.size()));
                            } while (testActual.containsUniversalId(choosenQuestion.getUniversalId()));
                            testActual.getQuestions().add(choosenQuestion);
                        } else if (testActual.getQuestionsNumber() >= 5 && testActual.getQuestionsNumber() <= 9) { //single questions
                            Question choosenQuestion;
                            // Same draw with duplicate check, taken from the single-choice pool; a
                            // ticked book with an empty single list makes nextInt(0) throw.
                            do {
                                int randomIntBook = rand.nextInt((chosenBooks.size()));
                                ArrayList<Question> randomQuestionArrayList = singleTypes.get("single").get(chosenBooks.get(randomIntBook));
                                choosenQuestion = randomQuestionArrayList.get(rand.nextInt(randomQuestionArrayList.size()));
                            } while (testActual.containsUniversalId(choosenQuestion.getUniversalId()));
                            testActual.getQuestions().add(choosenQuestion);
                        } else if (testActual.getQuestionsNumber() == 10) { //association questions
                            int randomIntBook = rand.nextInt(chosenBooks.size());
                            ArrayList<Question> randomQuestionArrayList = associationTypes.get("association").get(chosenBooks.get(randomIntBook));
                            Question choosenQuestion = randomQuestionArrayList.get(rand.nextInt(randomQuestionArrayList.size()));
                            testActual.getQuestions().add(choosenQuestion);
                        } else if (testActual.getQuestionsNumber() >= 11 && testActual.getQuestionsNumber() <= 15) { //open questions
                            Question choosenQuestion;
                            // Same draw with duplicate check, taken from the open pool of a random
                            // ticked book.
                            do {
                                int randomIntBook = rand.nextInt((chosenBooks.size()));
                                ArrayList<Question> randomQuestionArrayList = openTypes.get("open").get(chosenBooks.get(randomIntBook));
                                choosenQuestion = randomQuestionArrayList.get(rand.nextInt(randomQuestionArrayList.size()));
                            } while (testActual.containsUniversalId(choosenQuestion.getUniversalId()));
                            testActual.getQuestions().add(choosenQuestion);
                        } else if (testActual.getQuestionsNumber() >= 16 && testActual.getQuestionsNumber() <= 18) { //multiple questions
                            Question choosenQuestion;
                            // Same draw with duplicate check, taken from the multiple-choice pool
                            // of a random ticked book.
                            do {
                                int randomIntBook = rand.nextInt((chosenBooks.size()));
                                ArrayList<Question> randomQuestionArrayList = multipleTypes.get("multiple").get(chosenBooks.get(randomIntBook));
                                choosenQuestion = randomQuestionArrayList.get(rand.nextInt(randomQuestionArrayList.size()));
                            } while (testActual.containsUniversalId(choosenQuestion.getUniversalId()));
                            testActual.getQuestions().add(choosenQuestion);
                        }
                    }

                    // The finished test goes to PersonalizedTestActivity as the "testActual"
                    // extra, together with a fixed id of 1 and the current level.
                    personalizedIntent = new Intent(c, PersonalizedTestActivity.class);
                    personalizedIntent.putExtra("testActual", testActual);
                    personalizedIntent.putExtra("id", 1);
                    personalizedIntent.putExtra("level", level);

                    // The next screen is started before the dialog is dismissed and the host
                    // activity is finished, so the host does not stay in the back stack under the
                    // test.
                    c.startActivity(personalizedIntent);
                    dismiss();
                    c.finish();
                }
            }
        });


        // Back only closes the dialog; no test is built and the host activity stays open.
        inapoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Press feedback: on ACTION_DOWN the button shrinks at once to 90% in both axes; on
        // ACTION_UP it grows back to full size over 200 ms. Returning false leaves the event
        // unconsumed, so the click listener above still fires.
        start.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch(action){
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(start, "scaleX", 0.9f);
                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(start, "scaleY", 0.9f);
                        scaleDownX.setDuration(0);
                        scaleDownY.setDuration(0);

                        AnimatorSet scaleDown = new AnimatorSet();
                        scaleDown.play(scaleDownX).with(scaleDownY);
                        scaleDown.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        ObjectAnimator scaleDownX1 = ObjectAnimator.ofFloat(start, "scaleX", 1f);
                        ObjectAnimator scaleDownY1 = ObjectAnimator.ofFloat(start, "scaleY", 1f);
                        scaleDownX1.setDuration(200);
                        scaleDownY1.setDuration(200);

                        AnimatorSet scaleDown1 = new AnimatorSet();
                        scaleDown1.play(scaleDownX1).with(scaleDownY1);
                        scaleDown1.start();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Confirmation for unlocking all tests. In AlertDialog.Builder a later setPositiveButton or
     * setNegativeButton call replaces the earlier one, so the listeners given below are the ones
     * used.
     */
    public void AlertDeblocheazaDialogCreate() {
        new AlertDialog.Builder(c)
                .setIcon(R.mipmap.head)
                .setTitle("Ești sigur/ă?")
                .setMessage("Dorești să deblochezi toate testele?")
                .setPositiveButton("DA", null)
                .setNegativeButton("NU", null)
                .setPositiveButton("DA", new DialogInterface.OnClickListener() {

                    // Saves true under the preference key with apply(), which writes in the
                    // background. It also sets the static flag so code still running in this
                    // process sees the change, resets the tap counter, and relaunches the app in a
                    // new, cleared task.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        editorUnlockAll.putBoolean("unlockAll", true);
                        editorUnlockAll.apply();
                        numClicks = 0;
                        MainActivity.UNLOCK_ALL = true;

                        Intent mStartActivity = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
                        Intent mainIntent = Intent.makeMainActivity(mStartActivity.getComponent());
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        c.startActivity(mainIntent);
                    }
                })

                .setNegativeButton("NU", new DialogInterface.OnClickListener() {
                    // "NU" only closes the alert; numClicks is left as it was.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();

    }

    /**
     * Confirmation for locking the tests again; the same replacement rule applies, so the later
     * button calls set the listeners.
     */
    public void AlertBlocheazaDialogCreate() {
        new AlertDialog.Builder(c)
                .setIcon(R.mipmap.head)
                .setTitle("Ești sigur/ă?")
                .setMessage("Dorești să blochezi ca înainte?")
                .setPositiveButton("DA", null)
                .setNegativeButton("NU", null)
                .setPositiveButton("DA", new DialogInterface.OnClickListener() {

                    // Mirror of the unlock path: writes false, clears the static flag, resets the
                    // tap counter and relaunches the app in a new, cleared task so screens restart
                    // with the locked state.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        editorUnlockAll.putBoolean("unlockAll", false);
                        editorUnlockAll.apply();
                        numClicks = 0;
                        MainActivity.UNLOCK_ALL = false;

                        Intent mStartActivity = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
                        Intent mainIntent = Intent.makeMainActivity(mStartActivity.getComponent());
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        c.startActivity(mainIntent);
                    }
                })

                .setNegativeButton("NU", new DialogInterface.OnClickListener() {
                    // "NU" only closes the alert, leaving numClicks and the lock state unchanged.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();

    }

    /**
     * The class registers itself as a View.OnClickListener, but every button here is given its own
     * listener in onCreate, so this method does nothing.
     */
    @Override
    public void onClick(View v) {

    }
}
