package com.lanrinia.android.talantulinnegot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;

// Dialog which shows information about what user has clicked

public class CustomPopDialog extends AppCompatDialog implements android.view.View.OnClickListener {

    public AppCompatActivity c;
    public AppCompatDialog d; // Dialog
    public Button start, inapoi; // Buttons to start the test or go back

    ArrayList<Test> teste; // Tests
    int level; // Test's level
    Test testActual; // Current test

    Intent testIntent;

    /**
     * level is 1-based: onCreate reads teste.get(level - 1), so it must lie between 1 and the
     * number of tests. For example, level 3 reads index 2.
     */
    public CustomPopDialog(AppCompatActivity c, Test testActual, int level) {
        super(c);

        this.c = c;
        this.testActual = testActual;
        this.level = level;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide the dialog's title
        setContentView(R.layout.custom_dialog_layout);

        /* Get the tests instance,
           if the tests' array is empty they were not successfully fetched,
           so restart app */
        teste = Teste.getInstance().getTeste();
        // An empty list relaunches the app from its launcher activity. System.exit then ends the
        // process, so nothing below runs with an empty list.
        if (teste.isEmpty()) {
            Intent intent = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
            Intent mainIntent = Intent.makeMainActivity(intent.getComponent());
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            c.startActivity(mainIntent);
            System.exit(0);
        }

        // Load fonts
        Typeface custom = Typeface.createFromAsset(c.getAssets(), "fonts/Quicksand-Medium.ttf");
        Typeface regular = Typeface.createFromAsset(c.getAssets(), "fonts/quicksand_regular.ttf");
        Typeface custom_title = Typeface.createFromAsset(c.getAssets(), "fonts/zillaslab.ttf");

        start = (Button) findViewById(R.id.start);
        inapoi = (Button) findViewById(R.id.inapoi);

        // Assign the on clicks
        start.setOnClickListener(this);
        inapoi.setOnClickListener(this);

        // Set custom font
        start.setTypeface(custom);

        // Set text which shows information about the test
        TextView numar_test = (TextView) findViewById(R.id.test);
        numar_test.setText("Level " + level);
        numar_test.setTypeface(regular);

        TextView dificultate = (TextView) findViewById(R.id.dificultate);
        dificultate.setText("Dificulatate: " + getDifficulty(level));
        dificultate.setTypeface(regular);

        TextView bibliografie = (TextView) findViewById(R.id.bibliografie);
        // The bibliography comes from the first question only, so the test must hold at least one
        // question.
        bibliografie.setText("Bibliografie: " + teste.get(level - 1).getQuestions().get(0).getBibliography());
        bibliografie.setTypeface(regular);

        // Set text which shows the score of the test
        TextView punctaj = (TextView) findViewById(R.id.punctaj);
        punctaj.setTypeface(regular);

        // A score of exactly 35 shows the "bază" label instead of the "x / 100" line.
        if (teste.get(level - 1).getScore() != 35) {
            punctaj.setText("Punctaj maxim: " + teste.get(level - 1).getScore() + " / 100");
        } else {
            punctaj.setText("Punctaj: baz\u0103");
        }

        // Create an Intent to switch to TestActivity
        testIntent = new Intent(c, TestActivity.class);

        // Pass it all instances and variables that will be needed in TestActivity
        testIntent.putExtra("teste", teste);
        testIntent.putExtra("testActual", testActual);
        // Question numbering in the next screen starts at 1.
        testIntent.putExtra("id", 1);
        testIntent.putExtra("level", level);


        // This replaces the listener set above, because a view keeps only one click listener.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test starts before this activity finishes. The dialog is dismissed first so
                // its window is not left on a finished activity.
                c.startActivity(testIntent); // start test
                dismiss(); // Close the dialog
                c.finish(); // Close the activity
            }
        });

        inapoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(); // Close the dialog
            }
        });

        // OnTouch listener only for start button
        start.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int action = motionEvent.getAction();

                switch (action) {
                    // When the player touches the Start button, the button is scaled down
                    case MotionEvent.ACTION_DOWN:

                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(start, "scaleX", 0.9f);
                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(start, "scaleY", 0.9f);
                        // A zero duration makes the press shrink to 90% at once, while the release
                        // below eases back over 200 ms.
                        scaleDownX.setDuration(0);
                        scaleDownY.setDuration(0);

                        AnimatorSet scaleDown = new AnimatorSet();
                        scaleDown.play(scaleDownX).with(scaleDownY);

                        scaleDown.start();
                        break;

                    // When the player releases the Start button, the button returns to its size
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
                // Returning false leaves the event unconsumed, so the click listener still fires.
                return false;
            }
        });

    }

    // Get difficulty by the test's level
    private String getDifficulty(int level) {

        // Levels up to 15 (including 0 and below) give "Ușor", 16-35 give "Mediu", 36-40 "Avansat"
        // and 59-68 "Excelent". Everything else (41-58, 69 and up) gives "Premium"; for example,
        // 50 gives "Premium".
        if (level <= 15)
            return "U\u0219or";
        else if (level <= 25)
            return "Mediu";
        else if (level <= 35)
            return "Mediu";
        else if (level > 35 && level <= 40)
            return "Avansat";
        else if (level > 40 && level <= 48)
            return "Premium";
        else if (level > 58 && level <= 68)
            return "Excelent";
        else return "Premium";
    }

    /**
     * This is required by the interface. Both buttons get their own listeners in onCreate, so
     * their clicks never reach here.
     */
    @Override
    public void onClick(View v) {

    }
}
