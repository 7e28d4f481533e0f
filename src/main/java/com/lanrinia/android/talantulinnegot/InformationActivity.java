/*
 * Displays the application information screen: it applies two bundled fonts, makes the
 * link-bearing text views respond to taps and closes itself through the back button. On create and
 * on every resume it checks the shared test list, and if that list is empty it relaunches the
 * app's main activity in a cleared task and ends the process.
 */
package com.lanrinia.android.talantulinnegot;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

// This activity provides information about application

public class InformationActivity extends AppCompatActivity implements View.OnClickListener, Serializable {

    Button back;
    TextView punctaj;
    TimerTask task;
    Timer timer;

    /**
     * Reference taken from the Teste singleton in onCreate; onResume checks this same reference
     * instead of asking the singleton again.
     */
    ArrayList<Test> teste;

    InputStream fIn = null;
    BufferedReader input = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_info);

        /* Get the tests instance,
           if the tests' array is empty they were not successfully fetched,
           so restart app */
        teste = Teste.getInstance().getTeste();
        if (teste.isEmpty()) {
            // Builds a main-activity intent from the package's launch component; NEW_TASK together
            // with CLEAR_TASK drops the current activity stack before the new one starts.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            Intent mainIntent = Intent.makeMainActivity(intent.getComponent());
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            // Exiting the process makes the relaunch begin in a new process rather than carry on
            // with the empty list in memory.
            System.exit(0);
        }

        // Load fonts
        Typeface quicksandRegular = Typeface.createFromAsset(getAssets(), "fonts/quicksand_regular.ttf");
        Typeface quicksandMedium = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Medium.ttf");

        // Assign text views
        TextView intro = (TextView) findViewById(R.id.intro);
        TextView attribution_title = (TextView) findViewById(R.id.attribution_title);
        TextView attribution = (TextView) findViewById(R.id.attribution);
        TextView elohim = (TextView) findViewById(R.id.elohim);
        TextView privacyLink = (TextView) findViewById(R.id.privacy_link);
        // LinkMovementMethod is needed for links inside these texts to react to taps; without it
        // they render but do nothing.
        privacyLink.setMovementMethod(LinkMovementMethod.getInstance());
        elohim.setMovementMethod(LinkMovementMethod.getInstance());

        TextView important = (TextView) findViewById(R.id.important);

        // Set text views to custom font
        intro.setTypeface(quicksandRegular);
        attribution.setTypeface(quicksandRegular);
        attribution_title.setTypeface(quicksandRegular);
        elohim.setTypeface(quicksandRegular);
        important.setTypeface(quicksandRegular);

        // The privacy link alone uses the medium weight.
        privacyLink.setTypeface(quicksandMedium);

        important.setMovementMethod(LinkMovementMethod.getInstance());

        // Close activity
        back = (Button) findViewById(R.id.inapoi);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whichever activity opened this screen.
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (teste.isEmpty()) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            Intent mainIntent = Intent.makeMainActivity(intent.getComponent());
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
