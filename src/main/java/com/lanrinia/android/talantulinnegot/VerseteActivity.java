/*
 * Shows a scrollable page of verse texts grouped in boxes, with seven buttons that jump to each
 * box. onCreate first checks the shared test list, and if it is empty it restarts the app from its
 * launcher activity and ends the process; onResume repeats that check. It then wires the jump
 * buttons, collects the text views inside the layout's boxes and fills them in order from a raw
 * text resource, one line per view, before setting the font on them.
 */
package com.lanrinia.android.talantulinnegot;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VerseteActivity extends AppCompatActivity implements View.OnClickListener, Serializable
    {
    Button back;
    RelativeLayout myVerseteLayout;
    Button c2, c4, c6, c8, c10, c18, c25;
    InputStream fIn = null;
    BufferedReader input = null;
    TextView punctaj;
    TimerTask task;
    Timer timer;
    ArrayList<Test> teste;

    @Override
    protected void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.versete);

        // The font is loaded here but applied only at the end, once every box's text view has been
        // collected.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Medium.ttf");

        teste = Teste.getInstance().getTeste();

        // An empty list means the shared test data is not loaded in this process. The launch
        // intent names the app's launcher activity; makeMainActivity with NEW_TASK and CLEAR_TASK
        // starts it as the root of a fresh task, and System.exit ends the current process so the
        // rest of onCreate never runs.
        if (teste.isEmpty())
            {
            Intent mStartActivity;
            mStartActivity = getPackageManager().getLaunchIntentForPackage(this.getPackageName());

            Intent mainIntent = Intent.makeMainActivity(mStartActivity.getComponent());
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            System.exit(0);
            }

        back = (Button) findViewById(R.id.inapoi);

        back.setOnClickListener(new View.OnClickListener()
        {
        @Override
        public void onClick(View view)
            {
            finish();
            }
        });

        // The scroll view and boxes are final so the anonymous listeners below can capture them.
        final ScrollView verseteScrollView = (ScrollView)findViewById(R.id.versete_scroll);

        final RelativeLayout c2Relative = (RelativeLayout) findViewById(R.id.box_clasa2);
        final RelativeLayout c4Relative = (RelativeLayout) findViewById(R.id.box_clasa4);
        final RelativeLayout c6Relative  = (RelativeLayout) findViewById(R.id.box_clasa6);
        final RelativeLayout c8Relative  = (RelativeLayout) findViewById(R.id.box_clasa8);
        final RelativeLayout c10Relative = (RelativeLayout) findViewById(R.id.box_clasa10);
        final RelativeLayout c18Relative = (RelativeLayout) findViewById(R.id.box_clasa18);
        final RelativeLayout c25Relative = (RelativeLayout) findViewById(R.id.box_clasa25);

        c2 = (Button)findViewById(R.id.c2_button);
        c2.setOnClickListener(new View.OnClickListener()
        {
        @Override
        public void onClick(View view)
            {
            // Posting defers the scroll to the view's message queue so it runs after pending
            // layout and getTop reads laid-out positions. getTop is the box's offset within its
            // parent, which matches scroll coordinates when that parent is the scroll view's
            // content; the other six buttons follow the same pattern.
            verseteScrollView.post(new Runnable()
            {
            public void run()
                {
                verseteScrollView.scrollTo(0, c2Relative.getTop());

                }
            });
            }
        });

        c4 = (Button)findViewById(R.id.c4_button);
        c4.setOnClickListener(new View.OnClickListener()
        {
        @Override
        public void onClick(View view)
            {
            verseteScrollView.post(new Runnable()
            {
            public void run()
                {
                verseteScrollView.scrollTo(0, c4Relative.getTop());

                }
            });
            }
        });

        c6 = (Button)findViewById(R.id.c6_button);
        c6.setOnClickListener(new View.OnClickListener()
        {
        @Override
        public void onClick(View view)
            {
            verseteScrollView.post(new Runnable()
            {
            public void run()
                {
                verseteScrollView.scrollTo(0, c6Relative.getTop());

                }
            });
            }
        });

        c8 = (Button)findViewById(R.id.c8_button);
        c8.setOnClickListener(new View.OnClickListener()
        {
        @Override
        public void onClick(View view)
            {
            verseteScrollView.post(new Runnable()
            {
            public void run()
                {
                verseteScrollView.scrollTo(0, c8Relative.getTop());

                }
            });
            }
        });

        c10 = (Button)findViewById(R.id.c10_button);
        c10.setOnClickListener(new View.OnClickListener()
        {
        @Override
        public void onClick(View view)
            {
            verseteScrollView.post(new Runnable()
            {
            public void run()
                {
                verseteScrollView.scrollTo(0, c10Relative.getTop());

                }
            });
            }
        });

        c18 = (Button)findViewById(R.id.c18_button);
        c18.setOnClickListener(new View.OnClickListener()
        {
        @Override
        public void onClick(View view)
            {
            verseteScrollView.post(new Runnable()
            {
            public void run()
                {
                verseteScrollView.scrollTo(0, c18Relative.getTop());

                }
            });
            }
        });

        c25 = (Button)findViewById(R.id.c25_button);
        c25.setOnClickListener(new View.OnClickListener()
        {
        @Override
        public void onClick(View view)
            {
            verseteScrollView.post(new Runnable()
            {
            public void run()
                {
                verseteScrollView.scrollTo(0, c25Relative.getTop());

                }
            });
            }
        });


        myVerseteLayout = (RelativeLayout) findViewById(R.id.myVerseteLayout);

        // Collects text views only one level deep: the main layout's direct RelativeLayout
        // children, then their direct TextView children, in child order. That order decides which
        // file line lands in which view.
        ArrayList<TextView> verseteContentList = new ArrayList<TextView>();

        for (int i = 0 ; i < myVerseteLayout.getChildCount() ; i ++)
            if (myVerseteLayout.getChildAt(i) instanceof RelativeLayout)
                {
                RelativeLayout box = (RelativeLayout) myVerseteLayout.getChildAt(i);
                for (int j = 0 ; j < box.getChildCount(); j ++)
                    if (box.getChildAt(j) instanceof TextView)
                        verseteContentList.add((TextView) box.getChildAt(j));
                }


        // i indexes the next view to fill, so line k of the file goes to the k-th collected view.
        // A file with more lines than views makes get throw IndexOutOfBoundsException; with fewer
        // lines, the remaining views keep their layout text.
        int i = 0;

        fIn = getResources().openRawResource(R.raw.versete);
        input = new BufferedReader(new InputStreamReader(fIn));
        if (input != null)
            {
            String line = null;

            try
                {
                line = input.readLine();
                while(line != null)
                    {
                    verseteContentList.get(i).setText(line);
                    i++;
                    line = input.readLine();
                    }
                input.close();
                } catch (IOException e)
                {
                e.printStackTrace();
                }
            }

        for (TextView verset : verseteContentList)
            verset.setTypeface(font);

        }

    @Override
    public void onClick(View v)
        {

        }


    /**
     * Checks the list captured in onCreate each time the activity returns to the foreground, so an
     * emptied list triggers the same restart as in onCreate.
     */
    @Override
    public void onResume()
        {
        super.onResume();
        if (teste.isEmpty())
            {
            Intent mStartActivity;
            mStartActivity = getPackageManager().getLaunchIntentForPackage(this.getPackageName());

            Intent mainIntent = Intent.makeMainActivity(mStartActivity.getComponent());
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            System.exit(0);
            }
        }
    }
