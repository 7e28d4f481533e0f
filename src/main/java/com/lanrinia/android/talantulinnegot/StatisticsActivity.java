/*
 * Builds the statistics screen from the tests held by the Teste singleton: onCreate counts
 * answered and wrong questions for each of five question types, averages the scores of tests above
 * 35, and reads the total and count of test times from shared preferences. The counts become
 * whole-number percentages and angles out of 360 that fill the text views and drive six circle
 * animations, one per type plus an overall one. If the test list is empty, onCreate and onResume
 * both relaunch the app in a fresh task and end the process. The back button finishes the
 * activity.
 */
package com.lanrinia.android.talantulinnegot;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class StatisticsActivity extends AppCompatActivity implements View.OnClickListener, Serializable {
    Button back;
    TextView punctaj;
    Timer timer;
    TimerTask task;
    InputStream fIn = null;
    BufferedReader input = null;
    /**
     * Filled in onCreate through getTesteInstance and checked again in onResume.
     */
    ArrayList<Test> teste;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics);

        Typeface quicksandRegular = Typeface.createFromAsset(getAssets(), "fonts/quicksand_regular.ttf");
        Typeface quicksandMedium = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Medium.ttf");



        //get questions for gettting statistics
        teste = getTesteInstance().getTeste();

        // An empty list means no tests are loaded; the app's launcher activity is started in a
        // cleared task and the process exits, so the relaunch begins with static state initialized
        // again.
        if(teste.isEmpty()){
            PackageManager packageManager = getPackageManager();
            Intent i = packageManager.getLaunchIntentForPackage(getPackageName() );
            Intent intent = Intent.makeMainActivity(i.getComponent());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            System.exit(0);
        }
        //vars for general statistics
        int sumTime;
        int numberTime = 1;
        // The time total and the count live in two separate preference files, each under a key of
        // the same name. Defaults of 0 and 1 give an average of 0 when nothing has been stored.
        sumTime = this.getSharedPreferences("sumTime", MODE_PRIVATE)
                .getInt("sumTime", 0);
        numberTime = this.getSharedPreferences("numberTime", MODE_PRIVATE)
                .getInt("numberTime", 1);


        int mediumTime = 0;
        // Integer division in seconds, split into minutes and seconds further down: a total of 750
        // over 3 tests gives 250, shown as 4 minutes and 10 seconds. The guard keeps a stored
        // count of 0 from dividing by zero.
        if(numberTime > 0)
            mediumTime = sumTime / numberTime;
        double mediaAll = 0;
        int nrTestsCompleted = 0;
        int wrongBool = 0;
        int answeredBool = 0;
        int wrongSingle = 0;
        int answeredSingle = 0;
        int wrongMulti = 0;
        int answeredMulti = 0;
        int wrongOpen = 0;
        int answeredOpen = 0;
        int wrongPair = 0;
        int answeredPair = 0;

        int nrQuestionsAll = 0;

        double suma = 0.0;

        // One pass over every question of every test. The switch matches the type string exactly,
        // and a question of any other type adds only to nrQuestionsAll, the denominator of the
        // completed-questions line.
        for(Test t : teste){
            for(Question question : t.getQuestions()) {
                switch (question.getType()) {
                    case "boolean":
                        if (question.isAnswered())
                            answeredBool++;
                        // The wrong counters count the answered questions of the type that are not
                        // marked correct. The correct* values below are answered minus wrong.
                        if (question.isAnswered() && !question.isCorrect())
                            wrongBool++;
                        break;
                    case "single":
                        if (question.isAnswered())
                            answeredSingle++;
                        if (question.isAnswered() && !question.isCorrect())
                            wrongSingle++;
                        break;
                    case "multiple":
                        if (question.isAnswered())
                            answeredMulti++;
                        if (question.isAnswered() && !question.isCorrect())
                            wrongMulti++;
                        break;
                    case "association":
                        if (question.isAnswered())
                            answeredPair++;
                        if (question.isAnswered() && !question.isCorrect())
                            wrongPair++;
                        break;
                    case "open":
                        if (question.isAnswered())
                            answeredOpen++;
                        if (question.isAnswered() && !question.isCorrect())
                            wrongOpen++;
                        break;
                }

                nrQuestionsAll++;

            }

            // Each test's score is added and counted once, whatever its number of questions.
            // Scores of 35 or less are left out. With a test scoring 80 and one scoring 50, the
            // average is (80 + 50) / 2 = 65.
            if(t.getScore() > 35) {
                suma += t.getScore();
                nrTestsCompleted++;
            }

        }


        if(nrTestsCompleted > 0)
            mediaAll =  suma / nrTestsCompleted;

        // The average is rounded to two decimals, half up, before display: 200 over 3 tests gives
        // 66.666..., shown as 66.67.
        BigDecimal bd = BigDecimal.valueOf(mediaAll);
        bd = bd.setScale(2, RoundingMode.HALF_UP);
        mediaAll = bd.doubleValue();


        int correctBool = answeredBool - wrongBool;
        int correctSingle = answeredSingle - wrongSingle;
        int correctMulti = answeredMulti - wrongMulti;
        int correctOpen = answeredOpen - wrongOpen;
        int correctPair = answeredPair - wrongPair;

        int correctBoolPercent = 0;
        int correctSinglePercent = 0;
        int correctMultiPercent = 0;
        int correctOpenPercent = 0;
        int correctPairPercent = 0;
        int correctAllPercent = 0;

        int sumBooleanAngle = 0;
        int sumSingleAngle = 0;
        int sumMultiAngle = 0;
        int sumOpenAngle = 0;
        int sumPairAngle = 0;
        int sumAllAngle = 0;
        // Totals over the five types; since wrong answers are always also answered, answeredAll
        // minus wrongAll equals correctAll.
        int correctAll = 0; correctAll += correctBool;  correctAll += correctSingle;  correctAll += correctMulti;  correctAll += correctOpen;  correctAll += correctPair;
        int answeredAll = 0;answeredAll += answeredBool;answeredAll += answeredSingle;answeredAll += answeredMulti;answeredAll += answeredOpen;answeredAll += answeredPair;
        int wrongAll = 0;   wrongAll += wrongBool;      wrongAll += wrongSingle;      wrongAll += wrongMulti;      wrongAll += wrongOpen;      wrongAll += wrongPair;

        // Each type gets a truncating integer percent and an angle out of 360, left at 0 when
        // nothing of that type was answered: 7 correct of 9 gives 100 * 7 / 9 = 77 and 360 * 7 / 9
        // = 280.
        if(answeredBool > 0) {
            correctBoolPercent = 100 * correctBool / answeredBool;
            sumBooleanAngle = 360 * correctBool / answeredBool;
        }
        if(answeredSingle > 0) {
            correctSinglePercent = 100 * correctSingle / answeredSingle;
            sumSingleAngle = 360 * correctSingle / answeredSingle;
        }

        if(answeredPair > 0) {
            correctPairPercent = 100 * correctPair / answeredPair;
            sumPairAngle = 360 * correctPair / answeredPair;
        }
        if(answeredOpen > 0) {
            correctOpenPercent = 100 * correctOpen / answeredOpen;
            sumOpenAngle = 360 * correctOpen / answeredOpen;
        }
        if(answeredMulti > 0) {
            correctMultiPercent = 100 * correctMulti / answeredMulti;
            sumMultiAngle = 360 * correctMulti / answeredMulti;
        }
        // The overall values are computed only when some per-type angle is positive, which needs
        // at least one correct answer and so a nonzero answeredAll; when every answer was wrong
        // they stay 0, the same result the division would give.
        if(sumBooleanAngle + sumSingleAngle + sumPairAngle + sumOpenAngle + sumMultiAngle > 0) {
            correctAllPercent = 100 * correctAll / answeredAll;
            // Computed over all answers together, so it is not the average of the five type
            // angles: 1 of 1 boolean and 0 of 3 single give 360 * 1 / 4 = 90, not 180.
            sumAllAngle = 360 * (answeredAll - wrongAll) / answeredAll;
        }
        TextView stats = findViewById(R.id.statistici);
        Typeface jaap = Typeface.createFromAsset(getAssets(), "fonts/jaapokki.ttf");
        stats.setTypeface(jaap);

        TextView questionsCompleted = findViewById(R.id.intrebariComplete);
        questionsCompleted.setText("ÎNTREBĂRI COMPLETATE: " + answeredAll + " / " + nrQuestionsAll);
        questionsCompleted.setTypeface(quicksandRegular);

        TextView mediaTestelor = findViewById(R.id.mediaTestelor);
        mediaTestelor.setText("MEDIA TESTELOR: " + (mediaAll) + " talanți");
        mediaTestelor.setTypeface(quicksandRegular);

        // mediumTime is in seconds; / 60 and % 60 split it into whole minutes and the remaining
        // seconds.
        int mediumMinutes = mediumTime / 60;
        int mediumSeconds = mediumTime % 60;
        TextView timpMediu = findViewById(R.id.timpMediu);
        timpMediu.setText("TIMP MEDIU PE TEST: " + mediumMinutes + " minute și " + mediumSeconds + " secunde");
        timpMediu.setTypeface(quicksandRegular);

        TextView tv = findViewById(R.id.raspunsuriCorecte);
        tv.setTypeface(jaap);

        tv = findViewById(R.id.adevaratFals);
        tv.setTypeface(quicksandRegular);
        tv = findViewById(R.id.singleChoice);
        tv.setTypeface(quicksandRegular);
        tv = findViewById(R.id.association);
        tv.setTypeface(quicksandRegular);
        tv = findViewById(R.id.open);
        tv.setTypeface(quicksandRegular);
        tv = findViewById(R.id.multiple);
        tv.setTypeface(quicksandRegular);
        tv = findViewById(R.id.all);
        tv.setTypeface(quicksandRegular);


        // The percent views use jaapokki, loaded from assets again for each of them, while the
        // correct / answered views further down use quicksandMedium.
        tv = findViewById(R.id.trueFalsePercentual);
        tv.setText(correctBoolPercent + "%");
        tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/jaapokki.ttf"));

        tv = findViewById(R.id.singlePercentual);
        tv.setText(correctSinglePercent + "%");
        tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/jaapokki.ttf"));

        tv = findViewById(R.id.associationPercentual);
        tv.setText(correctPairPercent + "%");
        tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/jaapokki.ttf"));

        tv = findViewById(R.id.openPercentual);
        tv.setText(correctOpenPercent + "%");
        tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/jaapokki.ttf"));

        tv = findViewById(R.id.multiplePercentual);
        tv.setText(correctMultiPercent + "%");
        tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/jaapokki.ttf"));

        tv = findViewById(R.id.allPercentual);
        tv.setText(correctAllPercent + "%");
        tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/jaapokki.ttf"));

        tv = findViewById(R.id.trueFalseCorecte);
        tv.setText(correctBool + " / " + answeredBool);
        tv.setTypeface(quicksandMedium);

        tv = findViewById(R.id.singleCorecte);
        tv.setText(correctSingle + " / " + answeredSingle);
        tv.setTypeface(quicksandMedium);

        tv = findViewById(R.id.associationCorecte);
        tv.setText(correctPair + " / " + answeredPair);
        tv.setTypeface(quicksandMedium);

        tv = findViewById(R.id.openCorecte);
        tv.setText(correctOpen + " / " + answeredOpen);
        tv.setTypeface(quicksandMedium);

        tv = findViewById(R.id.multipleCorecte);
        tv.setText(correctMulti + " / " + answeredMulti);
        tv.setTypeface(quicksandMedium);
        tv = findViewById(R.id.allCorecte);
        tv.setText(correctAll + " / " + answeredAll);
        tv.setTypeface(quicksandMedium);



        // one circle per one type of question
        CircleTrueFalse circleTF = findViewById(R.id.circleTrueFalse);
        // Each animation gets its target angle from the counts above. Durations grow by 300 ms
        // from 1000 to 2500, so the circles finish one after another, the overall circle last.
        CircleTFAngleAnimation circleTFAnimation = new CircleTFAngleAnimation(circleTF, sumBooleanAngle);
        circleTFAnimation.setDuration(1000);
        circleTF.startAnimation(circleTFAnimation);

        CircleSingle circleSingle = findViewById(R.id.circleSingle);
        CircleSingleAngleAnimation circleSingleAnimation = new CircleSingleAngleAnimation(circleSingle, sumSingleAngle);
        circleSingleAnimation.setDuration(1300);
        circleSingle.startAnimation(circleSingleAnimation);

        CircleAssociation circleAssociation = findViewById(R.id.circleAssociation);
        CircleAssociationAngleAnimation circleAssociationAnimation = new CircleAssociationAngleAnimation(circleAssociation, sumPairAngle);
        circleAssociationAnimation.setDuration(1600);
        circleAssociation.startAnimation(circleAssociationAnimation);

        CircleOpen circleOpen = findViewById(R.id.circleOpen);
        CircleOpenAngleAnimation circleOpenAnimation = new CircleOpenAngleAnimation(circleOpen, sumOpenAngle);
        circleOpenAnimation.setDuration(1900);
        circleOpen.startAnimation(circleOpenAnimation);

        CircleMultiple circleMultiple = findViewById(R.id.circleMultiple);
        CircleMultipleAngleAnimation circleMultipleAnimation = new CircleMultipleAngleAnimation(circleMultiple, sumMultiAngle);
        circleMultipleAnimation.setDuration(2200);
        circleMultiple.startAnimation(circleMultipleAnimation);

        CircleAll circleAll = findViewById(R.id.circleAll);
        CircleAllAngleAnimation circleAllAnimation = new CircleAllAngleAnimation(circleAll, sumAllAngle);
        circleAllAnimation.setDuration(2500);
        circleAll.startAnimation(circleAllAnimation);


        // Back only finishes this activity; it does not go through the activity's own onClick.
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



    }


    @Override
    public void onResume(){
        super.onResume();

        if(teste.isEmpty()){
            PackageManager packageManager = getPackageManager();
            Intent i = packageManager.getLaunchIntentForPackage(getPackageName() );
            Intent intent = Intent.makeMainActivity(i.getComponent());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The one place the test source is fetched; onCreate calls it once and keeps the returned
     * list.
     */
    Teste getTesteInstance() {
        return Teste.getInstance();
    }
}
