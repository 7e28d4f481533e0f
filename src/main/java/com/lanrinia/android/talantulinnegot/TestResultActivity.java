/*
 * Shows the result of a finished test level and records it. onCreate reads the test, id and level
 * from the intent extras, then updates the unlocked level, the time statistics and the shared list
 * of tests, moves the running score total, saves the best score and logs an analytics event. It
 * then animates a counter up to the score, picks a heading by score band and a random subtitle,
 * and wires buttons that go back to the menu, replay the level or open a rating dialog. A Timer
 * drives the counter, and each of the three buttons cancels it before it leaves or shows the
 * dialog. The test list, the preferences file and the screens come from small overridable methods,
 * so a subclass can run the same flow for another edition. If the shared test list is empty, both
 * onCreate and onResume restart the app and end the process.
 */
package com.lanrinia.android.talantulinnegot;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements View.OnClickListener only through the empty onClick below; each button gets its own
 * anonymous listener inside onCreate.
 */
public class TestResultActivity extends AppCompatActivity implements View.OnClickListener, Serializable {

    /**
     * The shared list of tests from getTesteInstance, indexed by level - 1, so level 1 is entry 0.
     * onCreate replaces the entry of the finished level, and replay copies from it.
     */
    ArrayList<Test> teste;
    SharedPreferences.Editor editorResults;
    /**
     * The new score capped at 100. It is a field and not a local because the timer's Runnable
     * reads it on each tick, and the band choice and the analytics event also use it.
     */
    int levelScore;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_result);

        // Taken before anything else, because the empty check that follows decides whether the
        // rest of onCreate runs at all.
        teste = getTesteInstance().getTeste();
        if (teste.isEmpty()) {
            // The test list was lost, so restart the app from its launcher activity
            PackageManager packageManager = getPackageManager();
            // Asks the package manager for the launcher intent of this app, then keeps only its
            // component to build a fresh main intent.
            Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
            ComponentName componentName = intent.getComponent();
            // makeMainActivity builds an ACTION_MAIN / CATEGORY_LAUNCHER intent for that
            // component, the same entry the home screen uses.
            Intent mainIntent = Intent.makeMainActivity(componentName);
            // NEW_TASK with CLEAR_TASK drops every activity in the current task, so the app starts
            // again from an empty back stack.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            // Ends the process right after handing the restart intent to the system, so none of
            // the code below runs with an empty list.
            System.exit(0);
        }
        // All three fonts are loaded from the app's assets on each onCreate and are set on the
        // views further down.
        Typeface jaapokki = Typeface.createFromAsset(getAssets(), "fonts/jaapokki.ttf");
        Typeface quicksandRegular = Typeface.createFromAsset(getAssets(), "fonts/quicksand_regular.ttf");
        Typeface quicksandMedium = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Medium.ttf");
        // This preferences file holds the highest unlocked level under the key "yourLevel2020".
        SharedPreferences result = getSharedPreferences("level2020edition", MODE_PRIVATE);


        final TextView appNameTextView =  findViewById(R.id.newapp);
        // LinkMovementMethod lets links inside this view's text react to taps.
        appNameTextView.setMovementMethod(LinkMovementMethod.getInstance());

        SharedPreferences sumTimp = getSharedPreferences("sumTime", MODE_PRIVATE);
        SharedPreferences numberTime = getSharedPreferences("numberTime", MODE_PRIVATE);
        // These editors collect the new time total and the count of results; both are applied only
        // after the new values below are put, and a later put for the same key replaces an earlier
        // one in the same editor.
        SharedPreferences.Editor putSumTimp = sumTimp.edit();
        SharedPreferences.Editor putNumberTime = numberTime.edit();

        putSumTimp.putInt("sumTime", 0);
        putNumberTime.putInt("numberTime", 0);


        // The three extras must be present: casting a missing extra to int unboxes null and
        // throws, and the cast to Test fails if the extra holds another type.
        final Test testActual = (Test) getIntent().getSerializableExtra("testActual");
        final int id = (int) getIntent().getSerializableExtra("id");
        final int level = (int) getIntent().getSerializableExtra("level");
        SharedPreferences.Editor editor = result.edit();
        // Unlocks the next level only when the finished level is the highest one unlocked so far.
        // With a stored 3, finishing level 3 stores 4, while finishing level 2 changes nothing.
        // The default of -2 is used when the key is missing, so then the check passes only for
        // level -2.
        if (unlocksNextLevel() && level == result.getInt("yourLevel2020", -2)) {
            editor.putInt("yourLevel2020", level + 1);
            editor.apply();
        }

        // Capped at 100 so the counter, the bands and the analytics event never go above 100; for
        // example, a raw 104 becomes 100.
        levelScore = testActual.getScore();
        if(levelScore > 100)
            levelScore = 100;

        final TextView levelTextView = findViewById(R.id.level);
        levelTextView.setText("LEVEL " + String.valueOf(level));


        int sumSec = 0;
        // Adds up each question's medium time, read as seconds because it is then split by 60 into
        // minutes and seconds.
        for (Question question : testActual.getQuestions()) {
            sumSec += question.getMediumTime();
        }
        // For example, 125 seconds gives min = 2 and sumSec = 5, shown as "02:05". %02d pads to
        // two digits but does not cut, so 100 minutes or more shows three digits.
        int min = sumSec / 60;
        sumSec = sumSec % 60;
        final TextView timpTextView = findViewById(R.id.time);
        timpTextView.setTypeface(quicksandMedium);
        timpTextView.setText(String.format("%02d", min) + ":" + String.format("%02d", sumSec));


        // min * 60 + sumSec rebuilds the full number of seconds of this test, 125 in the example
        // above, and adds it to the stored total.
        int totalSeconds = sumTimp.getInt("sumTime", 0);
        totalSeconds += min * 60 + sumSec;
        putSumTimp.putInt("sumTime", totalSeconds);

        // Counts how many results have been recorded, so the total time can be read together with
        // the number of tests it spans.
        int resultCount = numberTime.getInt("numberTime", 0);
        resultCount++;
        putNumberTime.putInt("numberTime", resultCount);


        // apply writes in the background; both files are updated in memory at once.
        putSumTimp.apply();
        putNumberTime.apply();


        // The old score must be read before the set on the next line, which puts the new test in
        // its place; reading it afterwards would return the new score. Both lines throw if level
        // is 0 or larger than the list.
        int score = teste.get(level - 1).getScore();
        teste.set(level - 1, testActual);

        // When the old score is higher, the new test keeps its attempt but takes the old best
        // score. For example, an old 90 and a new 70 leave the entry at 90, and neither the total
        // nor the preferences change.
        if(score > levelScore){
            teste.get(level - 1).setScore(score);
        } else {
            // A new score that equals or beats the old one moves the running total by the
            // difference: the new score is added and the old one taken away. For example, an old
            // 60 and a new 80 give +80 - 60 = +20. An old score equal to DEFAULT_SCORE is treated
            // as "nothing added yet", so an old 35 and a new 80 give +80. A new score of exactly
            // 35 adds nothing either, as MainActivity counts only scores above 35.
            if(levelScore != DEFAULT_SCORE)
                getTesteInstance().addToScorTotal(levelScore);
            if(score != DEFAULT_SCORE)
                getTesteInstance().subtractFromScorTotal(score);

            SharedPreferences preferences = getSharedPreferences(getScorePreferencesName(), MODE_PRIVATE);
            SharedPreferences.Editor scoreEditor = preferences.edit();
            scoreEditor.putInt(String.valueOf(level), levelScore);
            // The score is written under the level number as text, for example "3" for level 3, in
            // this edition's score preferences ("info" here). commit writes synchronously on this
            // thread, unlike apply.
            scoreEditor.commit();
        }

        // Logs a "test_result" event with the level and the capped score, both as text; for
        // example, level 3 with a raw score of 104 is sent as "3" and "100".
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("level", String.valueOf(level));
        bundle.putString("scor", String.valueOf(levelScore));
        mFirebaseAnalytics.logEvent("test_result", bundle);

        // The counter view shows DEFAULT_SCORE until the first timer tick replaces it with 0.
        punctaj = (TextView) findViewById(R.id.punctaj);
        punctaj.setText(String.valueOf(DEFAULT_SCORE));
        // The timer runs its task on its own background thread, so each tick posts its work to the
        // UI thread before it touches the view.
        timer = new Timer();
        task = new TimerTask() {
            // The step counter lives in the TimerTask and is read and raised only inside the
            // Runnable, that is, only on the UI thread.
            private int i = 0;
            @Override
            public void run() {
                TestResultActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows 0, 1, … up to levelScore inclusive, then cancels the timer on the
                        // next tick. For levelScore 80 that is 81 values about 30 ms apart,
                        // roughly 2.4 seconds. A negative levelScore cancels on the first tick and
                        // leaves DEFAULT_SCORE on screen.
                        if (i <= levelScore) {
                            punctaj.setText(String.valueOf(i++));
                        } else {
                            timer.cancel();
                        }
                    }
                });
            }
        };
        // A first tick after 0 ms, then one every 30 ms. Being fixed-rate, ticks delayed by a busy
        // thread are run in quick succession to keep the overall pace.
        timer.scheduleAtFixedRate(task, 0, 30);

        TextView textView = findViewById(R.id.text_ribbon);
        textView.setTypeface(jaapokki);
        TextView subtitleTextView = findViewById(R.id.subtitle);
        subtitleTextView.setTypeface(quicksandRegular);
        levelTextView.setTypeface(jaapokki);
        punctaj.setTypeface(jaapokki);
        final Button menuButton = findViewById(R.id.meniu);
        menuButton.setTypeface(jaapokki);

        View.OnClickListener buttonOnClickListener;

        int nr;
        // A fresh Random on each onCreate picks the subtitle; each band draws from its own range,
        // sized to the number of its texts.
        Random rand = new Random();
        // The capped score picks one band: below 50, 50 to 60, 61 to 72, 73 to 84, 85 to 99, and
        // the last else, which after the cap to 100 takes only a score of 100 or more.
        if (levelScore < 50) {
            textView.setText("MAI ÎNCEARCĂ");
            // nextInt(24) returns 0 to 23. Values 0 to 22 have their own branch and 23 goes to the
            // final else.
            nr = rand.nextInt(24);
            if(nr == 0)
                subtitleTextView.setText("După ploaie și furtună va veni o zi mai bună!");
            else if(nr == 1)
                subtitleTextView.setText("Mulţumiţi lui Dumnezeu pentru toate lucrurile. (1 Tesaloniceni 5:18a)");
            else if(nr == 2)
                subtitleTextView.setText("Gândiţi-vă la lucrurile de sus, nu la cele de pe pământ.");
            else if(nr == 3)
                subtitleTextView.setText("Orice faceţi, să faceţi din toată inima, ca pentru Domnul, nu ca pentru oameni. (Coloseni 3:23)");
            else if(nr == 4)
                subtitleTextView.setText("Voi sunteţi lumina lumii. O cetate aşezată pe un munte nu poate să rămână ascunsă. (Matei 5:14)");
            else if(nr == 5)
                subtitleTextView.setText("Bucuraţi-vă totdeauna în Domnul! Iarăşi zic: Bucuraţi-vă! (Filipeni 4:4)");
            else if(nr == 6)
                subtitleTextView.setText("Ce aţi învăţat, ce aţi primit şi auzit de la mine şi ce aţi văzut în mine, faceţi. Şi Dumnezeul păcii va fi cu voi. (Fil. 4:9)");
            else if(nr == 7)
                subtitleTextView.setText("Ferice de omul care găseşte înţelepciunea şi de omul care capătă pricepere! (Proverbele 3:13)");
            else if(nr == 8)
                subtitleTextView.setText("Fiule, să nu se depărteze învăţăturile acestea de ochii tăi: păstrează înţelepciunea şi chibzuinţa! (Proverbele 3:21)");
            else if(nr == 9)
                subtitleTextView.setText("Fiule, nu uita învăţăturile mele şi păstrează în inima ta sfaturile mele! (Proverbele 3:1)");
            else if(nr == 10)
                subtitleTextView.setText("Fiule, dacă-ţi va fi inima înţeleaptă, inima mea se va bucura. (Proverbele 23:15)");
            else if(nr == 11)
                subtitleTextView.setText("Cumpără adevărul – şi nu-l vinde –, înţelepciunea, învăţătura şi priceperea. (Proverbele 23:23)");
            else if(nr == 12)
                subtitleTextView.setText("Numele Domnului este un turn tare; cel neprihănit fuge în el şi stă la adăpost. (Proverbele 18:10)");
            else if(nr == 13)
                subtitleTextView.setText("Domnul să-ţi fie desfătarea şi El îţi va da tot ce-ţi doreşte inima. (Psalmii 37:4)");
            else if(nr == 14)
                subtitleTextView.setText("Cuvântul Tău este o candelă pentru picioarele mele şi o lumină pe cărarea mea. (Psalmii 119:105)");
            else if(nr == 15)
                subtitleTextView.setText("Temelia Cuvântului Tău este adevărul şi toate legile Tale cele drepte sunt veşnice. (Psalmii 119:160)");
            else if(nr == 16)
                subtitleTextView.setText("Lăudaţi pe Domnul, căci este bun, căci în veac ţine îndurarea Lui! (Psalmii 136:1)");
            else if(nr == 17)
                subtitleTextView.setText("Ori de câte ori mă tem, eu mă încred în Tine. (Psalmii 56:3)");
            else if(nr == 18)
                subtitleTextView.setText("Noi Îl iubim pentru că El ne-a iubit întâi. (1 Ioan 4:19)");
            else if(nr == 19)
                subtitleTextView.setText("Pot totul în Hristos, care mă întăreşte. (Filipeni 4:13)");
            else if(nr == 20)
                subtitleTextView.setText("Binecuvântaţi pe cei ce vă prigonesc: binecuvântaţi şi nu blestemaţi. (Romani 12:14)");
            else if(nr == 21)
                subtitleTextView.setText("Doamne, ajută! Doamne, dă izbândă! (Psalmii 118:25)");
            else if(nr == 22)
                subtitleTextView.setText("Deci, fie că mâncaţi, fie că beţi, fie că faceţi altceva, să faceţi totul pentru slava lui Dumnezeu. (1 Cor. 10:31)");
            else
                subtitleTextView.setText("Faceţi toate lucrurile fără cârtiri şi fără şovăieli. (Filipeni 2:14)");
        } else if (levelScore < 61){
            // Band for scores 50 to 60.
            textView.setText("SUFICIENT");
            // nextInt(26) returns 0 to 25. Values 0 to 24 have their own branch and 25 goes to the
            // final else.
            nr = rand.nextInt(26);
            if(nr == 0)
                subtitleTextView.setText("Mai mult face puţinul celui neprihănit, decât belşugul multor răi. Ps.37:16");
            else if(nr == 1)
                subtitleTextView.setText("Ai supraviețuit testului!");
            else if(nr == 2)
                subtitleTextView.setText("Gândiţi-vă la lucrurile de sus, nu la cele de pe pământ.");
            else if(nr == 3)
                subtitleTextView.setText("Orice faceţi, să faceţi din toată inima, ca pentru Domnul, nu ca pentru oameni. (Coloseni 3:23)");
            else if(nr == 4)
                subtitleTextView.setText("Voi sunteţi lumina lumii. O cetate aşezată pe un munte nu poate să rămână ascunsă. (Matei 5:14)");
            else if(nr == 5)
                subtitleTextView.setText("Bucuraţi-vă totdeauna în Domnul! Iarăşi zic: Bucuraţi-vă! (Filipeni 4:4)");
            else if(nr == 6)
                subtitleTextView.setText("Ce aţi învăţat, ce aţi primit şi auzit de la mine şi ce aţi văzut în mine, faceţi. Şi Dumnezeul păcii va fi cu voi. (Fil. 4:9)");
            else if(nr == 7)
                subtitleTextView.setText("Ferice de omul care găseşte înţelepciunea şi de omul care capătă pricepere! (Proverbele 3:13)");
            else if(nr == 8)
                subtitleTextView.setText("Fiule, să nu se depărteze învăţăturile acestea de ochii tăi: păstrează înţelepciunea şi chibzuinţa! (Proverbele 3:21)");
            else if(nr == 9)
                subtitleTextView.setText("Fiule, nu uita învăţăturile mele şi păstrează în inima ta sfaturile mele! (Proverbele 3:1)");
            else if(nr == 10)
                subtitleTextView.setText("Fiule, dacă-ţi va fi inima înţeleaptă, inima mea se va bucura. (Proverbele 23:15)");
            else if(nr == 11)
                subtitleTextView.setText("Cumpără adevărul – şi nu-l vinde –, înţelepciunea, învăţătura şi priceperea. (Proverbele 23:23)");
            else if(nr == 12)
                subtitleTextView.setText("Numele Domnului este un turn tare; cel neprihănit fuge în el şi stă la adăpost. (Proverbele 18:10)");
            else if(nr == 13)
                subtitleTextView.setText("Domnul să-ţi fie desfătarea şi El îţi va da tot ce-ţi doreşte inima. (Psalmii 37:4)");
            else if(nr == 14)
                subtitleTextView.setText("Cuvântul Tău este o candelă pentru picioarele mele şi o lumină pe cărarea mea. (Psalmii 119:105)");
            else if(nr == 15)
                subtitleTextView.setText("Mari sunt îndurările Tale, Doamne! Înviorează-mă după judecăţile Tale! (Psalmii 119:156)");
            else if(nr == 16)
                subtitleTextView.setText("Temelia Cuvântului Tău este adevărul şi toate legile Tale cele drepte sunt veşnice. (Psalmii 119:160)");
            else if(nr == 17)
                subtitleTextView.setText("Lăudaţi pe Domnul, căci este bun, căci în veac ţine îndurarea Lui! (Psalmii 136:1)");
            else if(nr == 18)
                subtitleTextView.setText("Ori de câte ori mă tem, eu mă încred în Tine. (Psalmii 56:3)");
            else if(nr == 19)
                subtitleTextView.setText("Noi Îl iubim pentru că El ne-a iubit întâi. (1 Ioan 4:19)");
            else if(nr == 20)
                subtitleTextView.setText("Pot totul în Hristos, care mă întăreşte. (Filipeni 4:13)");
            else if(nr == 21)
                subtitleTextView.setText("Bucuraţi-vă în nădejde. Fiţi răbdători în necaz. Stăruiţi în rugăciune. (Romani 12:12)");
            else if(nr == 22)
                subtitleTextView.setText("Binecuvântaţi pe cei ce vă prigonesc: binecuvântaţi şi nu blestemaţi. (Romani 12:14)");
            else if(nr == 23)
                subtitleTextView.setText("Doamne, ajută! Doamne, dă izbândă! (Psalmii 118:25)");
            else if(nr == 24)
                subtitleTextView.setText("Deci, fie că mâncaţi, fie că beţi, fie că faceţi altceva, să faceţi totul pentru slava lui Dumnezeu. (1 Cor. 10:31)");
            else
                subtitleTextView.setText("Faceţi toate lucrurile fără cârtiri şi fără şovăieli. (Filipeni 2:14)");
        } else if(levelScore < 73){
            // Band for scores 61 to 72.
            textView.setText("DISCRET");
            // nextInt(24) returns 0 to 23. Values 0 to 22 have their own branch and 23 goes to the
            // final else.
            nr = rand.nextInt(24);
            if(nr == 0){
                subtitleTextView.setText("Te descurci destul de bine!");
            } else if(nr == 1){
                subtitleTextView.setText("Nu te opri din studierea Cuvântului!");
            } else if(nr == 2){
                subtitleTextView.setText("Orice faceţi, să faceţi din toată inima, ca pentru Domnul, nu ca pentru oameni. (Coloseni 3:23)");
            } else if(nr == 3){
                subtitleTextView.setText("Voi sunteţi lumina lumii. O cetate aşezată pe un munte nu poate să rămână ascunsă. (Matei 5:14)");
            } else if(nr == 4){
                subtitleTextView.setText("Bucuraţi-vă totdeauna în Domnul! Iarăşi zic: Bucuraţi-vă! (Filipeni 4:4)");
            } else if(nr == 5){
                subtitleTextView.setText("Ce aţi învăţat, ce aţi primit şi auzit de la mine şi ce aţi văzut în mine, faceţi. Şi Dumnezeul păcii va fi cu voi. (Fil. 4:9)");
            } else if(nr == 6){
                subtitleTextView.setText("Încrede-te în Domnul din toată inima ta şi nu te bizui pe înţelepciunea ta! (Proverbele 3:5)");
            } else if(nr == 7){
                subtitleTextView.setText("Ferice de omul care găseşte înţelepciunea şi de omul care capătă pricepere! (Proverbele 3:13)");
            } else if(nr == 8){
                subtitleTextView.setText("Fiule, să nu se depărteze învăţăturile acestea de ochii tăi: păstrează înţelepciunea şi chibzuinţa! (Proverbele 3:21)");
            } else if(nr == 9){
                subtitleTextView.setText("Fiule, nu uita învăţăturile mele şi păstrează în inima ta sfaturile mele! (Proverbele 3:1)");
            } else if(nr == 10){
                subtitleTextView.setText("Fiule, dacă-ţi va fi inima înţeleaptă, inima mea se va bucura. (Proverbele 23:15)");
            } else if(nr == 11){
                subtitleTextView.setText(" Numele Domnului este un turn tare; cel neprihănit fuge în el şi stă la adăpost. (Proverbele 18:10)");
            } else if(nr == 12){
                subtitleTextView.setText("Domnul să-ţi fie desfătarea şi El îţi va da tot ce-ţi doreşte inima. (Psalmii 37:4)");
            } else if(nr == 13){
                subtitleTextView.setText("Cuvântul Tău este o candelă pentru picioarele mele şi o lumină pe cărarea mea. (Psalmii 119:105)");
            } else if(nr == 14){
                subtitleTextView.setText("Mari sunt îndurările Tale, Doamne! Înviorează-mă după judecăţile Tale! (Psalmii 119:156)");
            } else if(nr == 15){
                subtitleTextView.setText("Temelia Cuvântului Tău este adevărul şi toate legile Tale cele drepte sunt veşnice. (Psalmii 119:160)");
            } else if(nr == 16){
                subtitleTextView.setText("Lăudaţi pe Domnul, căci este bun, căci în veac ţine îndurarea Lui! (Psalmii 136:1)");
            } else if(nr == 17){
                subtitleTextView.setText("Ori de câte ori mă tem, eu mă încred în Tine. (Psalmii 56:3)");
            } else if(nr == 18){
                subtitleTextView.setText("Noi Îl iubim pentru că El ne-a iubit întâi. (1 Ioan 4:19)");
            } else if(nr == 19){
                subtitleTextView.setText("Pot totul în Hristos, care mă întăreşte. (Filipeni 4:13)");
            } else if(nr == 20){
                subtitleTextView.setText("Bucuraţi-vă în nădejde. Fiţi răbdători în necaz. Stăruiţi în rugăciune. (Romani 12:12)");
            } else if(nr == 21){
                subtitleTextView.setText("Doamne, ajută! Doamne, dă izbândă! (Psalmii 118:25)");
            }else if(nr == 22){
                subtitleTextView.setText("Deci, fie că mâncaţi, fie că beţi, fie că faceţi altceva, să faceţi totul pentru slava lui Dumnezeu. (1 Cor. 10:31)");
            } else {
                subtitleTextView.setText("Faceţi toate lucrurile fără cârtiri şi fără şovăieli. (Filipeni 2:14)");
            }
        } else if(levelScore <  85){
            // Band for scores 73 to 84.
            textView.setText("BINE !");
            // nextInt(31) returns 0 to 30. Any value without its own branch below goes to the
            // final else.
            nr = rand.nextInt(31);
            if(nr == 0){
                subtitleTextView.setText("Ești pe cale să descoperi multe alte lucruri din Cuvânt!");
            } else if(nr == 1){
                subtitleTextView.setText("Rămâi statornic în Isus Cristos!");
            } else if(nr == 2){
                subtitleTextView.setText("Încredinţează-ţi soarta în mâna Domnului! Ps. 37:5");
            } else if(nr == 3){
                subtitleTextView.setText("Orice faceţi, să faceţi din toată inima, ca pentru Domnul, nu ca pentru oameni. (Coloseni 3:23)");
            } else if(nr == 4){
                subtitleTextView.setText("În El era viaţa, şi viaţa era lumina oamenilor. (Ioan 1:4)");
            } else if(nr == 5){
                subtitleTextView.setText("Lumina luminează în întuneric, şi întunericul n-a biruit-o. (Ioan 1:5)");
            } else if(nr == 6){
                subtitleTextView.setText("Voi sunteţi lumina lumii. O cetate aşezată pe un munte nu poate să rămână ascunsă. (Matei 5:14)");
            } else if(nr == 7){
                subtitleTextView.setText("Bucuraţi-vă totdeauna în Domnul! Iarăşi zic: Bucuraţi-vă! (Filipeni 4:4)");
            } else if(nr == 8){
                subtitleTextView.setText("Ce aţi învăţat, ce aţi primit şi auzit de la mine şi ce aţi văzut în mine, faceţi. Şi Dumnezeul păcii va fi cu voi. (Fil. 4:9)");
            } else if(nr == 9){
                subtitleTextView.setText("Încrede-te în Domnul din toată inima ta şi nu te bizui pe înţelepciunea ta! (Proverbele 3:5)");
            } else if(nr == 10){
                subtitleTextView.setText("Ferice de omul care găseşte înţelepciunea şi de omul care capătă pricepere! (Proverbele 3:13)");
            } else if(nr == 12){
                subtitleTextView.setText("Fiule, să nu se depărteze învăţăturile acestea de ochii tăi: păstrează înţelepciunea şi chibzuinţa! (Proverbele 3:21)");
            } else if(nr == 13){
                subtitleTextView.setText("Fiule, nu uita învăţăturile mele şi păstrează în inima ta sfaturile mele! (Proverbele 3:1)");
            } else if(nr == 14){
                subtitleTextView.setText("Fiule, dacă-ţi va fi inima înţeleaptă, inima mea se va bucura. (Proverbele 23:15)");
            } else if(nr == 15){
                subtitleTextView.setText("Numele Domnului este un turn tare; cel neprihănit fuge în el şi stă la adăpost. (Proverbele 18:10)");
            } else if(nr == 16){
                subtitleTextView.setText("Domnul să-ţi fie desfătarea şi El îţi va da tot ce-ţi doreşte inima. (Psalmii 37:4)");
            } else if(nr == 17){
                subtitleTextView.setText("Cuvântul Tău este o candelă pentru picioarele mele şi o lumină pe cărarea mea. (Psalmii 119:105)");
            } else if(nr == 18){
                subtitleTextView.setText("Temelia Cuvântului Tău este adevărul şi toate legile Tale cele drepte sunt veşnice. (Psalmii 119:160)");
            } else if(nr == 19){
                subtitleTextView.setText("Mă bucur de Cuvântul Tău, ca cel ce găseşte o mare pradă. (Psalmii 119:162)");
            } else if(nr == 20){
                subtitleTextView.setText("Sufletul meu ţine învăţăturile Tale şi le iubesc mult de tot! (Psalmii 119:167)");
            } else if(nr == 21){
                subtitleTextView.setText("Buzele mele să vestească lauda Ta, căci Tu mă înveţi orânduirile Tale! (Psalmii 119:171)");
            } else if(nr == 22){
                subtitleTextView.setText("Lăudaţi pe Domnul, căci este bun, căci în veac ţine îndurarea Lui! (Psalmii 136:1)");
            } else if(nr == 23){
                subtitleTextView.setText("Ori de câte ori mă tem, eu mă încred în Tine. (Psalmii 56:3)");
            } else if(nr == 24){
                subtitleTextView.setText("Eu mă voi lăuda cu Dumnezeu, cu Cuvântul Lui. (Psalmii 56:4)");
            } else if(nr == 25){
                subtitleTextView.setText("Noi Îl iubim pentru că El ne-a iubit întâi. (1 Ioan 4:19)");
            } else if(nr == 26){
                subtitleTextView.setText("Pot totul în Hristos, care mă întăreşte. (Filipeni 4:13)");
            } else if(nr == 27){
                subtitleTextView.setText("Bucuraţi-vă în nădejde. Fiţi răbdători în necaz. Stăruiţi în rugăciune. (Romani 12:12)");
            } else if(nr == 28){
                subtitleTextView.setText("Deci, fie că mâncaţi, fie că beţi, fie că faceţi altceva, să faceţi totul pentru slava lui Dumnezeu. (1 Cor. 10:31)");
            } else if(nr == 29){
                subtitleTextView.setText("Faceţi toate lucrurile fără cârtiri şi fără şovăieli. (Filipeni 2:14)");
            }else {
                subtitleTextView.setText("Negreşit, evlavia însoţită de mulţumire este un mare câştig. (1 Timotei 6:6)");
            }
        } else if (levelScore <= 99) {
            // Band for scores 85 to 99.
            textView.setText("FELICITĂRI !");
            // nextInt(35) returns 0 to 34. Values 0 to 33 have their own branch and 34 goes to the
            // final else.
            nr = rand.nextInt(35);
            if(nr == 0){
                subtitleTextView.setText("Continuă tot așa!");
            } else if(nr == 1){
                subtitleTextView.setText("Nu te opri din studierea Cuvântului!");
            } else if(nr == 2){
                subtitleTextView.setText("Rămâi sădit lângă izvorul de apă a Domnului!");
            } else if(nr == 3){
                subtitleTextView.setText("Eu vin curând. Păstrează ce ai, ca nimeni să nu-ţi ia cununa. (Apoc. 3:11)");
            } else if(nr == 4){
                subtitleTextView.setText("Iată, Eu vin curând şi răsplata Mea este cu Mine. (Apoc. 22:12)");
            } else if(nr == 5){
                subtitleTextView.setText("Căutaţi pe Domnul şi sprijinul Lui, căutaţi necurmat Faţa Lui! (1 Cronici 16:11)");
            } else if(nr == 6){
                subtitleTextView.setText("De aceea să nu dormim ca ceilalţi, ci să veghem şi să fim treji. Rugaţi-vă neîncetat. (1 Tesaloniceni 5:6)");
            } else if(nr == 7){
                subtitleTextView.setText("Orice faceţi, să faceţi din toată inima, ca pentru Domnul, nu ca pentru oameni. (Coloseni 3:23)");
            } else if(nr == 8){
                subtitleTextView.setText("În El era viaţa, şi viaţa era lumina oamenilor. (Ioan 1:4)");
            } else if(nr == 9){
                subtitleTextView.setText("Lumina luminează în întuneric, şi întunericul n-a biruit-o. (Ioan 1:5)");
            } else if(nr == 10){
                subtitleTextView.setText("Eu n-am bucurie mai mare decât să aud despre copiii* mei că umblă în adevăr. (3 Ioan 1:4)");
            } else if(nr == 11){
                subtitleTextView.setText("Voi sunteţi lumina lumii. O cetate aşezată pe un munte nu poate să rămână ascunsă. (Matei 5:14)");
            } else if(nr == 12){
                subtitleTextView.setText("Bucuraţi-vă totdeauna în Domnul! Iarăşi zic: Bucuraţi-vă! (Filipeni 4:4)");
            } else if(nr == 13){
                subtitleTextView.setText("Ce aţi învăţat, ce aţi primit şi auzit de la mine şi ce aţi văzut în mine, faceţi. Şi Dumnezeul păcii va fi cu voi. (Fil. 4:9)");
            } else if(nr == 14){
                subtitleTextView.setText("Dar încrede-te în Domnul din toată inima ta şi nu te bizui pe înţelepciunea ta! (Proverbele 3:5)");
            } else if(nr == 15){
                subtitleTextView.setText("Ferice de omul care găseşte înţelepciunea şi de omul care capătă pricepere! (Proverbele 3:13)");
            } else if(nr == 16){
                subtitleTextView.setText("Fiule, să nu se depărteze învăţăturile acestea de ochii tăi: păstrează înţelepciunea şi chibzuinţa! (Proverbele 3:21)");
            } else if(nr == 17){
                subtitleTextView.setText("Fiule, nu uita învăţăturile mele şi păstrează în inima ta sfaturile mele! (Proverbele 3:1)");
            } else if(nr == 18){
                subtitleTextView.setText("Fiule, dacă-ţi va fi inima înţeleaptă, inima mea se va bucura. (Proverbele 23:15)");
            } else if(nr == 19){
                subtitleTextView.setText("Numele Domnului este un turn tare; cel neprihănit fuge în el şi stă la adăpost. (Proverbele 18:10)");
            } else if(nr == 20){
                subtitleTextView.setText("Domnul să-ţi fie desfătarea şi El îţi va da tot ce-ţi doreşte inima. (Psalmii 37:4)");
            } else if(nr == 21){
                subtitleTextView.setText("Cuvântul Tău este o candelă pentru picioarele mele şi o lumină pe cărarea mea. (Psalmii 119:105)");
            } else if(nr == 22){
                subtitleTextView.setText("Temelia Cuvântului Tău este adevărul şi toate legile Tale cele drepte sunt veşnice. (Psalmii 119:160)");
            } else if(nr == 23){
                subtitleTextView.setText("Mă bucur de Cuvântul Tău, ca cel ce găseşte o mare pradă. (Psalmii 119:162)");
            } else if(nr == 24){
                subtitleTextView.setText("Sufletul meu ţine învăţăturile Tale şi le iubesc mult de tot! (Psalmii 119:167)");
            } else if(nr == 25){
                subtitleTextView.setText("Buzele mele să vestească lauda Ta, căci Tu mă înveţi orânduirile Tale! (Psalmii 119:171)");
            } else if(nr == 26){
                subtitleTextView.setText("Lăudaţi pe Domnul, căci este bun, căci în veac ţine îndurarea Lui! (Psalmii 136:1)");
            } else if(nr == 27){
                subtitleTextView.setText("Ori de câte ori mă tem, eu mă încred în Tine. (Psalmii 56:3)");
            } else if(nr == 28){
                subtitleTextView.setText("Eu mă voi lăuda cu Dumnezeu, cu Cuvântul Lui. (Psalmii 56:4)");
            } else if(nr == 29){
                subtitleTextView.setText("Noi Îl iubim pentru că El ne-a iubit întâi. (1 Ioan 4:19)");
            } else if(nr == 30){
                subtitleTextView.setText("Pot totul în Hristos, care mă întăreşte. (Filipeni 4:13)");
            } else if(nr == 31){
                subtitleTextView.setText("Bucuraţi-vă în nădejde. Fiţi răbdători în necaz. Stăruiţi în rugăciune. (Romani 12:12)");
            }else if(nr == 32) {
                subtitleTextView.setText("Aceasta este ziua pe care a făcut-o Domnul: să ne bucurăm şi să ne veselim în ea! (Psalmii 118:24)");
            } else if(nr == 33){
                subtitleTextView.setText("Deci, fie că mâncaţi, fie că beţi, fie că faceţi altceva, să faceţi totul pentru slava lui Dumnezeu. (1 Cor. 10:31)");
            }else {
                subtitleTextView.setText("Negreşit, evlavia însoţită de mulţumire este un mare câştig. (1 Timotei 6:6)");
            }
        } else {
            // Reached only with a capped score of 100.
            textView.setText("WOOW !!!");
            // nextInt(32) returns 0 to 31. Values 0 to 30 have their own branch and 31 goes to the
            // final else.
            nr = rand.nextInt(32);
            if(nr == 0){
                subtitleTextView.setText("Domnul ți-a ascultat zilele de post și rugăciune!");
            } else if(nr == 1){
                subtitleTextView.setText("Nu te opri din studierea Cuvântului!");
            } else if(nr == 2){
                subtitleTextView.setText("Eu vin curând. Păstrează ce ai, ca nimeni să nu-ţi ia cununa. (Apoc. 3:11)");
            } else if(nr == 3){
                subtitleTextView.setText("Iată, Eu vin curând şi răsplata Mea este cu Mine. (Apoc. 22:12)");
            } else if(nr == 4){
                subtitleTextView.setText("Orice faceţi, să faceţi din toată inima, ca pentru Domnul, nu ca pentru oameni. (Coloseni 3:23)");
            } else if(nr == 5){
                subtitleTextView.setText("În El era viaţa, şi viaţa era lumina oamenilor. (Ioan 1:4)");
            } else if(nr == 6){
                subtitleTextView.setText("Lumina luminează în întuneric, şi întunericul n-a biruit-o. (Ioan 1:5)");
            } else if(nr == 7){
                subtitleTextView.setText("Eu n-am bucurie mai mare decât să aud despre copiii* mei că umblă în adevăr. (3 Ioan 1:4)");
            } else if(nr == 8){
                subtitleTextView.setText("Voi sunteţi lumina lumii. O cetate aşezată pe un munte nu poate să rămână ascunsă. (Matei 5:14)");
            } else if(nr == 9){
                subtitleTextView.setText("Bucuraţi-vă totdeauna în Domnul! Iarăşi zic: Bucuraţi-vă! (Filipeni 4:4)");
            } else if(nr == 10){
                subtitleTextView.setText("Ce aţi învăţat, ce aţi primit şi auzit de la mine şi ce aţi văzut în mine, faceţi. Şi Dumnezeul păcii va fi cu voi. (Fil. 4:9)");
            } else if(nr == 11){
                subtitleTextView.setText("Dar încrede-te în Domnul din toată inima ta şi nu te bizui pe înţelepciunea ta! (Proverbele 3:5)");
            } else if(nr == 12){
                subtitleTextView.setText("Ferice de omul care găseşte înţelepciunea şi de omul care capătă pricepere! (Proverbele 3:13)");
            } else if(nr == 13){
                subtitleTextView.setText("Fiule, să nu se depărteze învăţăturile acestea de ochii tăi: păstrează înţelepciunea şi chibzuinţa! (Proverbele 3:21)");
            } else if(nr == 14){
                subtitleTextView.setText("Fiule, nu uita învăţăturile mele şi păstrează în inima ta sfaturile mele! (Proverbele 3:1)");
            } else if(nr == 15){
                subtitleTextView.setText("Fiule, dacă-ţi va fi inima înţeleaptă, inima mea se va bucura. (Proverbele 23:15)");
            } else if(nr == 16){
                subtitleTextView.setText("Numele Domnului este un turn tare; cel neprihănit fuge în el şi stă la adăpost. (Proverbele 18:10)");
            } else if(nr == 17){
                subtitleTextView.setText("Domnul să-ţi fie desfătarea şi El îţi va da tot ce-ţi doreşte inima. (Psalmii 37:4)");
            } else if(nr == 18){
                subtitleTextView.setText("Cuvântul Tău este o candelă pentru picioarele mele şi o lumină pe cărarea mea. (Psalmii 119:105)");
            } else if(nr == 19){
                subtitleTextView.setText("Temelia Cuvântului Tău este adevărul şi toate legile Tale cele drepte sunt veşnice. (Psalmii 119:160)");
            } else if(nr == 20){
                subtitleTextView.setText("Mă bucur de Cuvântul Tău, ca cel ce găseşte o mare pradă. (Psalmii 119:162)");
            } else if(nr == 21){
                subtitleTextView.setText("Sufletul meu ţine învăţăturile Tale şi le iubesc mult de tot! (Psalmii 119:167)");
            } else if(nr == 22){
                subtitleTextView.setText("Buzele mele să vestească lauda Ta, căci Tu mă înveţi orânduirile Tale! (Psalmii 119:171)");
            } else if(nr == 23){
                subtitleTextView.setText("Lăudaţi pe Domnul, căci este bun, căci în veac ţine îndurarea Lui! (Psalmii 136:1)");
            } else if(nr == 24){
                subtitleTextView.setText("Ori de câte ori mă tem, eu mă încred în Tine. (Psalmii 56:3)");
            } else if(nr == 25){
                subtitleTextView.setText("Eu mă voi lăuda cu Dumnezeu, cu Cuvântul Lui. (Psalmii 56:4)");
            } else if(nr == 26){
                subtitleTextView.setText("Noi Îl iubim pentru că El ne-a iubit întâi. (1 Ioan 4:19)");
            } else if(nr == 27){
                subtitleTextView.setText("Pot totul în Hristos, care mă întăreşte. (Filipeni 4:13)");
            } else if(nr == 28){
                subtitleTextView.setText("Bucuraţi-vă în nădejde. Fiţi răbdători în necaz. Stăruiţi în rugăciune. (Romani 12:12)");
            }else if(nr == 29) {
                subtitleTextView.setText("Aceasta este ziua pe care a făcut-o Domnul: să ne bucurăm şi să ne veselim în ea! (Psalmii 118:24)");
            } else if(nr == 30){
                subtitleTextView.setText("Deci, fie că mâncaţi, fie că beţi, fie că faceţi altceva, să faceţi totul pentru slava lui Dumnezeu. (1 Cor. 10:31)");
            } else {
                subtitleTextView.setText("Negreşit, evlavia însoţită de mulţumire este un mare câştig. (1 Timotei 6:6)");
            }
        }
        buttonOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops the counter ticks before the activity finishes.
                // Cancelling a timer that has already stopped has no effect, so this is harmless
                // after the animation ends.
                timer.cancel();
                // Goes back to the menu screen of this edition with the id and level this screen
                // received, then finishes so back cannot return to this result.
                Intent intent = new Intent(TestResultActivity.this, getMenuActivityClass());
                intent.putExtra("id", id);
                intent.putExtra("level", level);
                startActivity(intent);
                finish();
            }
        };

        View.OnClickListener buttonReplayOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                Intent intent = new Intent(TestResultActivity.this, getTestActivityClass());
                // Replays the level from a new Test built from the stored entry, which is the test
                // just finished, with the best score if the old one was higher. The id passed here
                // is always 1, not the id this screen received.
                intent.putExtra("testActual", new Test(teste.get(level - 1)));
                intent.putExtra("id", 1);
                intent.putExtra("level", level);
                startActivity(intent);
                finish();
            }
        };

        menuButton.setOnClickListener(buttonOnClickListener);
        findViewById(R.id.replay).setOnClickListener(buttonReplayOnClickListener);
        // The rating button also cancels the timer, so the counter stops at whatever value it had
        // reached while the dialog is open.
        findViewById(R.id.rateapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timer.cancel();
                rateAppDialog();
            }
        });
    }

    // The set, the best-score preferences and the screens of this edition;
    // TestResultActivityEditiaPrecedenta picks the previous edition's, which keeps no unlocked
    // level.
    Teste getTesteInstance() {
        return Teste.getInstance();
    }

    /**
     * Gates the unlock write in onCreate; true here, so finishing the highest unlocked level
     * stores level + 1.
     */
    boolean unlocksNextLevel() {
        return true;
    }

    /**
     * Name of the preferences file that holds the best score of each level, keyed by the level
     * number as text.
     */
    String getScorePreferencesName() {
        return "info";
    }

    /**
     * Screen opened by the menu button, which gets the id and level extras.
     */
    Class<?> getMenuActivityClass() {
        return MainActivity.class;
    }

    /**
     * Screen opened by the replay button, which gets the testActual, id and level extras.
     */
    Class<?> getTestActivityClass() {
        return TestActivity.class;
    }

    /**
     * The empty body swallows the back press, so the screen is left through the menu or replay
     * buttons, which finish it.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Counter view raised by the timer's Runnable; kept as a field because the anonymous task
     * refers to it.
     */
    TextView punctaj;
    /**
     * Shown before the counter starts, and treated as the value that adds nothing to and takes
     * nothing from the running total in onCreate.
     */
    private final int DEFAULT_SCORE = 35;
    /**
     * The timer is a field so the counter task and all three button listeners can cancel the same
     * one.
     */
    TimerTask task;
    Timer timer;

    /**
     * Runs the same restart as onCreate each time the activity comes back to the foreground, so an
     * emptied shared list never reaches the button handlers that index it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (teste.isEmpty()) {
            PackageManager packageManager = getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
            ComponentName componentName = intent.getComponent();
            Intent mainIntent = Intent.makeMainActivity(componentName);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    /**
     * Required by the View.OnClickListener interface; it does nothing, since the buttons have
     * their own listeners.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Builds and shows a rating dialog. When a button is set twice on the builder, the listener
     * set last is the one the button uses, so "DA" opens the store and "NU" only closes the
     * dialog.
     */
    public void rateAppDialog() {

        AlertDialog rateApp = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Google Play Store")
                .setMessage("Daca vă place această aplicație, vă rugăm să o evaluați. Mulțumim și Domnul să vă binecuvânteze!")
                .setPositiveButton("DA", null)
                .setNegativeButton("NU", null)
                .setPositiveButton("DA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The market: scheme opens the app's store page in a store app that
                        // handles it, using this app's package name as the id.
                        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // To count with Play market backstack, After pressing back button,
                        // to taken back to our application, we need to add following flags to intent.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        // If no app handles the market: link, startActivity throws
                        // ActivityNotFoundException and the same page is opened over http in a
                        // browser instead.
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                        }
                    }
                }).setNegativeButton("NU", new DialogInterface.OnClickListener() {
                    // Does nothing beyond the dialog's own dismissal on a button press.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

    }


}
