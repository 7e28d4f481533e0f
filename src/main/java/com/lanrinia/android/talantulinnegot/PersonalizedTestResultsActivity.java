/*
 * Shows the result screen after a personalized test, reading the finished test, id and level from
 * the launching Intent. It displays the summed question time and records it in two preference
 * counters. It then animates the score up from zero and picks a message by score band. Its buttons
 * return to the main screen, replay the same test with its score reset, or offer to open the store
 * page, and each first stops the score animation timer. Both onCreate and onResume restart the app
 * when the shared test list is empty, and Back does nothing.
 */
package com.lanrinia.android.talantulinnegot;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PersonalizedTestResultsActivity extends AppCompatActivity implements View.OnClickListener, Serializable{
    TextView punctaj;
    SharedPreferences.Editor editorResults;
    Timer timer;
    TimerTask task;
    ArrayList<Test> teste;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_result);

        teste = Teste.getInstance().getTeste();
        // With no tests loaded, the app relaunches its launch screen in a fresh task and the
        // process exits before any extra is read.
        if(teste.isEmpty()){
            Intent intent = getPackageManager().getLaunchIntentForPackage( getPackageName() );
            Intent mainIntent = Intent.makeMainActivity(intent.getComponent());
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            System.exit(0);
        }

        Typeface Jaapokki = Typeface.createFromAsset(getAssets(),"fonts/jaapokki.ttf");
        Typeface QuicksandRegular = Typeface.createFromAsset(getAssets(),  "fonts/quicksand_regular.ttf");
        Typeface QuicksandMedium = Typeface.createFromAsset(getAssets(),"fonts/Quicksand-Medium.ttf");

        SharedPreferences sumTimePref = getSharedPreferences("sumTime", MODE_PRIVATE);
        SharedPreferences numberTimePref = getSharedPreferences("numberTime", MODE_PRIVATE);
        SharedPreferences.Editor sumTimeEditor = sumTimePref.edit();
        SharedPreferences.Editor numberTimeEditor = numberTimePref.edit();


        // These extras are required: an absent id or level unboxes null and throws
        // NullPointerException, and an absent test fails at getScore.
        final Test testActual = (Test)getIntent().getSerializableExtra("testActual");
        final int id = (Integer)getIntent().getSerializableExtra("id");
        final int level = (Integer)getIntent().getSerializableExtra("level");
        final int levelScore = testActual.getScore();

        //Set Level on the top of this screen
        TextView level_tv = (TextView) findViewById(R.id.level);
        String levelName = "Test Personzalizat";
        level_tv.setText(levelName);

        //Set time
        int duration = 0;
        // Duration is the sum of each question's mediumTime in seconds. Seconds are
        // zero-padded, so 125 s shows as "2:05".
        for(Question q: testActual.getQuestions()){
            duration += q.getMediumTime();
        }
        int durationMin = duration/60;
        int durationSec = duration%60;
        TextView time_tv = (TextView) findViewById(R.id.time);
        time_tv.setTypeface(QuicksandMedium);
        time_tv.setText(durationMin + ":" + String.format("%02d", durationSec));
        // Each visit adds this test's seconds to the running total under sumTime and one to the
        // count under numberTime; apply writes them asynchronously.
        sumTimeEditor.putInt("sumTime", sumTimePref.getInt("sumTime", 0) + duration);
        numberTimeEditor.putInt("numberTime", numberTimePref.getInt("numberTime", 0) + 1);
        sumTimeEditor.apply();
        numberTimeEditor.apply();

        punctaj = (TextView) findViewById(R.id.punctaj);
        punctaj.setText("35");
        // The task starts at once and fires every 30 ms, showing 0, 1 and so on up to levelScore;
        // the tick after that cancels the timer. A score of 80 takes 81 ticks, about 2.4 seconds.
        timer = new Timer();
        task = new TimerTask() {
            private int i = 0;

            @Override
            public void run() {
                // Timer runs on a background thread, so the view update and the counter step are
                // posted to the UI thread, and i is touched only there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (i <= levelScore) {
                            punctaj.setText(String.valueOf(i));
                            i++;
                        } else {
                            timer.cancel();
                        }
                    }
                });
            }
        };
        timer.scheduleAtFixedRate(task, 0, 30);

        TextView text_ribbon = (TextView) findViewById(R.id.text_ribbon);
        text_ribbon.setTypeface(Jaapokki);
        TextView subtitle = ((TextView) findViewById(R.id.subtitle));
        subtitle.setTypeface(QuicksandRegular);
        level_tv.setTypeface(Jaapokki);
        punctaj.setTypeface(Jaapokki);
        // Bands are below 50, 50–60, 61–72, 73–84, 85–99, and 100 or more; a score of 55 gets
        // "SUFICIENT".
        if(levelScore < 50){
            text_ribbon.setText("MAI ÎNCEARCĂ");
            subtitle.setText("După ploaie și furtună va veni o zi mai bună!");
        }else if (levelScore < 61){
            text_ribbon.setText("SUFICIENT");
            subtitle.setText("Dar este întotdeauna loc pentru mai mult!");
        } else if(levelScore < 73) {
            text_ribbon.setText("DISCRET");
            subtitle.setText("Te descurci destul de bine!");
        } else if(levelScore < 85) {
            text_ribbon.setText("FOARTE BINE !");
            subtitle.setText("Ești pe cale să descoperi multe alte lucruri din Cuvânt!");
        } else if(levelScore <= 99) {
            text_ribbon.setText("FELICITĂRI !");
            subtitle.setText("Continuă tot așa!");
        } else{
            text_ribbon.setText("EXCELENT!!");
            subtitle.setText("Domnul ți-a ascultat zilele de post și rugăciune!");
        }

        //Buton pentru navigarea spre Menu
        Button meniu = ((Button) findViewById(R.id.meniu));
        meniu.setTypeface(Jaapokki);
        meniu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops queued ticks from updating the view after the screen
                // finishes.
                timer.cancel();
                Intent intent = new Intent(PersonalizedTestResultsActivity.this,MainActivity.class);
                intent.putExtra("teste", teste);
                intent.putExtra("id", id);
                intent.putExtra("level", level);
                startActivity(intent);
                finish();
            }
        });
        //Buton pentru reluarea testului
        Button replay = (Button)findViewById(R.id.replay);
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                Intent intent = new Intent(PersonalizedTestResultsActivity.this, PersonalizedTestActivity.class);
                // The score is reset before the test goes into the Intent, so the replay starts
                // from zero at question id 1.
                testActual.resetScore();
                intent.putExtra("teste", teste);
                intent.putExtra("testActual", testActual);
                intent.putExtra("id", 1);
                intent.putExtra("level", level);
                startActivity(intent);
                finish();
            }
        });
        //Buton pentru aprecierea aplicatiei in Google Play Store
        Button rateApp = (Button)findViewById(R.id.rateapp);
        rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                rateAppDialog();
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        if(teste.isEmpty()){
            Intent intent = getPackageManager().getLaunchIntentForPackage( getPackageName() );
            Intent mainIntent = Intent.makeMainActivity(intent.getComponent());
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Back is ignored, so the screen is left only through its buttons.
     */
    @Override
    public void onBackPressed() {
    }

    //Pentru optiunea de Rate App
    public void rateAppDialog(){
        AlertDialog.Builder ad = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Google Play Store")
                .setMessage("Daca vă place această aplicație, vă rugăm să o evaluați. Mulțumim și Domnul să vă binecuvânteze!")
                .setPositiveButton("DA", null)
                .setNegativeButton("NU", null)
                .setPositiveButton("DA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tries the store app through the market scheme and falls back to the web
                        // store page when no activity can handle that URI.
                        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store out of this app's back stack, and
                        // MULTIPLE_TASK with NEW_DOCUMENT opens it as a task of its own.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                        }
                    }
                }).setNegativeButton("NU", new DialogInterface.OnClickListener(){
                    // Declining only closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        ad.show();
    }
}
