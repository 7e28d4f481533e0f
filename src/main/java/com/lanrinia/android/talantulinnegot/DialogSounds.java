/*
 * Shows a sound-settings dialog over a host activity, using a MusicService handed in by the
 * caller. onCreate inflates the layout, styles the title and label, fills a three-item spinner and
 * finds an on/off switch. Tapping Start reads the switch at that moment: checked resumes the
 * music, unchecked stops it, and then both the dialog and the host activity are closed. A touch
 * listener on the same button shrinks it while pressed and restores it on release.
 */
package com.lanrinia.android.talantulinnegot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

public class DialogSounds extends AppCompatDialog implements android.view.View.OnClickListener {

    public AppCompatActivity c;
    public AppCompatDialog d; // Dialog
    public Button start, inapoi; // Buttons

    Intent intent;
    /**
     * Must be non-null by the time Start is tapped, since the Start handler calls it without a
     * check.
     */
    private MusicService mServ;
    private boolean mIsBound = false;

    /**
     * Only stores the host activity and the service; the views are looked up later, in onCreate,
     * when the dialog is first shown.
     */
    public DialogSounds(AppCompatActivity c, MusicService mServ) {
        super(c);

        this.c = c;
        this.mServ = mServ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide the dialog's title
        setContentView(R.layout.dialog_sounds_layout);

        // Load fonts
        Typeface custom = Typeface.createFromAsset(c.getAssets(), "fonts/Quicksand-Medium.ttf");
        Typeface regular = Typeface.createFromAsset(c.getAssets(), "fonts/quicksand_regular.ttf");
        Typeface custom_title = Typeface.createFromAsset(c.getAssets(), "fonts/zillaslab.ttf");

        start = (Button) findViewById(R.id.start);

        // Assign the on clicks
        start.setOnClickListener(this);

        // Set custom font
        start.setTypeface(custom);

        TextView titlu = (TextView) findViewById(R.id.titlu);
        titlu.setText("Set\u0103ri sunet");
        titlu.setTypeface(regular);

        TextView sunet = (TextView) findViewById(R.id.sunet_text);
        sunet.setText("Sunet: ");
        sunet.setTypeface(regular);

        Spinner spinner = (Spinner) findViewById(R.id.spinner);
        String[] items = new String[]{"1", "2", "3"};
        // The platform dropdown layout shows each of the three strings as one row.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(c, android.R.layout.simple_spinner_dropdown_item, items);
        spinner.setAdapter(adapter);

        final Switch simpleSwitch = (Switch) findViewById(R.id.switch1);
        Boolean switchState = simpleSwitch.isChecked();

        // Replaces the listener set to the dialog itself just above; a View keeps one click
        // listener, so this handler is the one that runs.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is read at tap time, so toggling it and then pressing Start is what
                // changes playback.
                if (simpleSwitch.isChecked()) {
                    mServ.resumeMusic();
                } else {
                    mServ.stopMusic();
                }
                dismiss(); // Close the dialog
                // Also finishes the host activity, so Start leaves the screen that opened this
                // dialog.
                c.finish(); // Close the activity
            }
        });

        // OnTouch listener only for start button
        start.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int action = motionEvent.getAction();

                switch (action) {
                    // When the user touches the Start button, the button is scaled down
                    case MotionEvent.ACTION_DOWN:

                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(start, "scaleX", 0.9f);
                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(start, "scaleY", 0.9f);
                        // Zero duration makes the shrink to 90% appear at once on press.
                        scaleDownX.setDuration(0);
                        scaleDownY.setDuration(0);

                        AnimatorSet scaleDown = new AnimatorSet();
                        scaleDown.play(scaleDownX).with(scaleDownY);

                        scaleDown.start();
                        break;

                    // When the user releases the Start button, the button returns to its size
                    case MotionEvent.ACTION_UP:

                        ObjectAnimator scaleDownX1 = ObjectAnimator.ofFloat(start, "scaleX", 1f);
                        ObjectAnimator scaleDownY1 = ObjectAnimator.ofFloat(start, "scaleY", 1f);
                        // On release the button returns to full size over 200 ms instead of
                        // snapping back.
                        scaleDownX1.setDuration(200);
                        scaleDownY1.setDuration(200);

                        AnimatorSet scaleDown1 = new AnimatorSet();
                        scaleDown1.play(scaleDownX1).with(scaleDownY1);

                        scaleDown1.start();
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still
                // receives the tap after the scale change.
                return false;
            }
        });


    }

    @Override
    public void onClick(View v) {

    }
}
