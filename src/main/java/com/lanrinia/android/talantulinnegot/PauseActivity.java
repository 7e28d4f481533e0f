/*
 * Shows a full-screen pause dialog over a running test, with the test and question number, the
 * remaining seconds and the current score, all taken from the constructor. Leaving through the
 * resume button or Back clicks the calling screen's resume button and then dismisses, so that
 * screen runs its own resume handling.
 */
package com.lanrinia.android.talantulinnegot;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;

public class PauseActivity extends AppCompatDialog implements View.OnClickListener {

    TextView pause;
    TextView timp_ramas;
    TextView testAndId;
    TextView score;
    ArrayList<Test> teste;
    public AppCompatActivity callingActivity;
    public AppCompatDialog d;
    Button resume;
    Button resumeTest;
    int timpRamas;
    int testNumber;
    int id;
    int actualScore;

    /**
     * resumeTest is a button of the calling screen; clicking it programmatically is how this
     * dialog hands control back.
     */
    public PauseActivity(AppCompatActivity activity, Button resumeTest, int timpRamas, int testNumber, int id, int actualScore) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.callingActivity = activity;
        this.resumeTest = resumeTest;
        this.timpRamas = timpRamas;
        this.testNumber = testNumber;
        this.id = id;
        this.actualScore = actualScore;
        d = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the resume button or Back can close the dialog.
        d.setCanceledOnTouchOutside(false);
        setContentView(R.layout.pause_layout);

        teste = Teste.getInstance().getTeste();
        // With no tests loaded, the app restarts from its launch screen in a new cleared task and
        // the process exits, so nothing below runs.
        if(teste.isEmpty()){
            Intent intent = callingActivity.getPackageManager().getLaunchIntentForPackage(callingActivity.getPackageName() );
            Intent mainIntent = Intent.makeMainActivity(intent.getComponent());
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            callingActivity.startActivity(mainIntent);
            System.exit(0);
        }

        //Load Fonts
        Typeface QuicksandMedium = Typeface.createFromAsset(callingActivity.getAssets(),"fonts/Quicksand-Medium.ttf");
        Typeface QuicksandRegular = Typeface.createFromAsset(callingActivity.getAssets(),  "fonts/quicksand_regular.ttf");
        Typeface Jaapokki = Typeface.createFromAsset(callingActivity.getAssets(), "fonts/jaapokki.ttf");
        Typeface ZillaSlab = Typeface.createFromAsset(callingActivity.getAssets(), "fonts/zillaslab.ttf");

        pause = (TextView) findViewById(R.id.pause);
        timp_ramas = (TextView) findViewById(R.id.timp_ramas);
        testAndId = (TextView) findViewById(R.id.test_number_and_id);
        score = (TextView) findViewById(R.id.actual_score);
        resume = (Button) findViewById(R.id.resume);
        resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeTest.performClick();
                d.dismiss();
            }
        });
        pause.setTypeface(Jaapokki);
        timp_ramas.setTypeface(QuicksandMedium);
        testAndId.setTypeface(QuicksandMedium);
        score.setTypeface(QuicksandMedium);
        // testNumber 0 marks a mistakes review and -1 a personalized test; any other value is
        // shown as a numbered test.
        if(testNumber == 0){
            testAndId.setText("Revizie greșeli, întrebarea: " + id);
        }else if(testNumber == -1){
            testAndId.setText("Test personalizat, întrebarea: " + id);
        }else{
            testAndId.setText("Test: " + testNumber + ", întrebarea: " + id);
        }
        timp_ramas.setText("Timp rămas: " + timpRamas + " sec");
        score.setText("Scor: " + actualScore + "/100");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Back resumes the test exactly like the resume button, rather than just closing the dialog.
     */
    @Override
    public void onBackPressed() {
        resumeTest.performClick();
        d.dismiss();
    }
}
