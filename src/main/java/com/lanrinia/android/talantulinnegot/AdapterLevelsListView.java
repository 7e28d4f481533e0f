/*
 * Builds one list row per test, showing its level number, a difficulty band derived from that
 * number, its bibliography and the player's score, and opens TestActivity when a row is tapped.
 * The row position drives everything: level is always position plus one, and that position indexes
 * both the adapter's list and the shared Teste instance. Rows above currentLevel stay locked
 * unless MainActivity.UNLOCK_ALL is set. If the list is empty when a row is requested, the app
 * relaunches itself instead of drawing anything.
 */
package com.lanrinia.android.talantulinnegot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class AdapterLevelsListView extends ArrayAdapter<TestInListView> {

    Intent i;
    Integer level;
    Test testActual;
    private final AppCompatActivity context;
    private final ArrayList<TestInListView> testeArrayList;
    ProgressBar spinner;
    /**
     * Highest level the player may open; a row opens only when its level is at or below this
     * value.
     */
    Integer currentLevel;

    public AdapterLevelsListView(AppCompatActivity context, ArrayList<TestInListView> testeArrayList, Integer currentLevel) {

        super(context, R.layout.row_level, testeArrayList);


        this.context = context;
        this.testeArrayList = testeArrayList;
        this.currentLevel = currentLevel;

    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        Typeface font_med = Typeface.createFromAsset(this.context.getAssets(), "fonts/Quicksand-Medium.ttf");
        Typeface font_reg = Typeface.createFromAsset(this.context.getAssets(), "fonts/quicksand_regular.ttf");
        Typeface font_zilla = Typeface.createFromAsset(this.context.getAssets(), "fonts/zillaslab.ttf");


        // Rows are numbered from 1, so position 0 is level 1.
        level = position + 1;
        // restart the app when the test data is missing
        if(testeArrayList.isEmpty()) {

                // The launch intent's component becomes a fresh main-activity intent, and NEW_TASK
                // with CLEAR_TASK drops the current task; System.exit then ends this process so
                // the relaunch starts over.
                Intent intent      = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName() );
                Intent mainIntent = Intent.makeMainActivity(intent.getComponent());
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(mainIntent);
                System.exit(0);

        }



        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false because the ListView adds the returned row itself.
        View rowView = inflater.inflate(R.layout.row_level, parent, false);



        TextView levelNumber = rowView.findViewById(R.id.level_number);
        levelNumber.setTypeface(font_reg);
        String test_nr = String.valueOf(level);
        levelNumber.setText(test_nr);


        TextView dificultate = rowView.findViewById(R.id.dificultate);
        dificultate.setTypeface(font_reg);
        dificultate.setText("Dificulatate: " +  getDifficulty(level));

        TextView bibliografie = rowView.findViewById(R.id.bibliografie);
        bibliografie.setTypeface(font_med);

        bibliografie.setText(testeArrayList.get(position).getBibliografie());




        TextView punctaj = rowView.findViewById(R.id.punctaj);
        punctaj.setTypeface(font_reg);

        int punctajMax = 100;
        // Here level - 1 equals position. A stored score of exactly 35 is displayed as 0; any
        // other score is shown out of 100, so a score of 80 appears as 80 / 100.
        if(testeArrayList.get(level - 1).getScore() != 35) {
            String punctajMax_TotalEarned = "Talan\u021bi: " + testeArrayList.get(level - 1).getScore() + " / " + punctajMax;
            punctaj.setText(punctajMax_TotalEarned);
        } else {
            String noScore = "Talan\u021bi: 0";
            punctaj.setText(noScore);
        }



        RelativeLayout levelBox = rowView.findViewById(R.id.levelBox);
        levelBox.setBackground(rowView.getResources().getDrawable((R.drawable.rounded_list_element_usor)));

        levelBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recomputed from the captured position because the shared level field holds
                // whatever the most recently built row left in it.
                level = position + 1;

                testActual = new Test(Teste.getInstance().getTeste().get(position));
                i = new Intent(context, TestActivity.class);
                i.putExtra("id", 1);
                i.putExtra("level", level );

                // Example: with currentLevel 3, tapping the row at position 3 gives level 4, which
                // is above 3, so the locked-test snackbar shows instead of the activity starting.
                if (!MainActivity.UNLOCK_ALL) {

                    if (currentLevel >= level) {

                        context.startActivity(i);
                    } else {
                        Snackbar.make(v, R.string.locked_test_message, Snackbar.LENGTH_SHORT)
                                .setAction("", null).show();
                    }

                } else {

                    context.startActivity(i);
                }


            }
        });
        return rowView;

    }
        private String getDifficulty(int level) {


        String diff = null;

        // Bands by level: up to 10 (including 0 or below) the first label, 11-20 Mediu, 21-30
        // Avansat, 31-44 Mediu again, 45-58 Avansat again, 59-68 Master, above 68 Premium; the
        // lower bounds in the later tests always hold because earlier branches already took
        // smaller levels.
        if(level <= 10)
            diff = "U\u0219or";
        else if(level <= 20)
            diff = "Mediu";
        else if( level <= 30)
            diff = "Avansat";
        else if(level > 30 && level   <= 44)
            diff = "Mediu";
        else if(level > 44 && level <= 58)
            diff = "Avansat";
        else if(level > 58 && level <= 68)
            diff = "Master";
        else
            diff = "Premium";

        return diff;
    }


    /**
     * Its background step returns the fixed string "Executed" and its other callbacks do nothing.
     */
    private class AddBevandaToDbTask extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String response = "Executed";



            return response;
        }

        @Override
        protected void onPostExecute(String s) {

        }

        @Override
        protected void onProgressUpdate(Void... params) {

        }
    }

}
