/*
 * Binds one row per test of the chosen edition into a RecyclerView list: the constructor picks the
 * list from the Teste or TesteOld singleton, onCreateViewHolder loads the fonts and inflates
 * row_level, and onBindViewHolder fills in the level number, difficulty, bibliography and score,
 * colors the row and attaches a click handler. The fields level and currentLevel are shared by
 * every row, so each bind and each click rewrites them before reading them. A click opens a
 * CustomPopDialog or CustomPopDialogEditiaPrecedenta on a copy of the test, gated by the stored
 * level unless MainActivity.UNLOCK_ALL is set.
 */
package com.lanrinia.android.talantulinnegot;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private static final String TAG ="RecyclerViewAdapter";

    /**
     * List taken from the edition's singleton in the constructor; its size is the item count and a
     * row position indexes it directly.
     */
    private ArrayList<Test> teste;
    private Context context;
    /**
     * Loaded in onCreateViewHolder and read by the ViewHolder constructor, which is why the two
     * typefaces are adapter fields and not locals.
     */
    Typeface quicksandRegular;
    Typeface quicksandMedium;
    Test testActual;
    Intent testIntent;
    /**
     * Rewritten as position + 1 on every bind and every click, so at any moment it holds the level
     * of whichever row touched it last.
     */
    Integer level;
    Integer currentLevel;
    boolean newEdition;

    private AppCompatActivity activity;

    /**
     * For the new edition the currentLevel argument is replaced on every bind by the value stored
     * under "yourLevel2020"; the old edition keeps the argument.
     */
    public RecyclerViewAdapter(AppCompatActivity context, Integer currentLevel, boolean newEdition) {
        if(newEdition) {
            this.teste = Teste.getInstance().getTeste();
        }
        else{
            this.teste = TesteOld.getInstance().getTeste();
        }

        this.context = context;
        this.activity = context;
        this.currentLevel = currentLevel;
        this.newEdition = newEdition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Must run before the ViewHolder below is built, because its constructor applies these two
        // fields to its text views; both are created again for each new holder.
        quicksandMedium = Typeface.createFromAsset(context.getAssets(),"fonts/Quicksand-Medium.ttf");
        quicksandRegular = Typeface.createFromAsset(context.getAssets(), "fonts/quicksand_regular.ttf");

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_level, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Log.d(TAG, "onBindViewHolder: called.");

        // With no tests loaded, this starts the app's launcher activity in a cleared task and ends
        // the process, so the relaunch begins with static state initialized again.
        if(teste.isEmpty()){
            PackageManager packageManager = context.getPackageManager();
            Intent i = packageManager.getLaunchIntentForPackage(context.getPackageName() );
            Intent intent = Intent.makeMainActivity(i.getComponent());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            System.exit(0);
        }

        // Levels are 1-based: the row at position 0 is level 1.
        level = position + 1;
        holder.level_number.setText(String.valueOf(level));

        String difficulte = getDifficulty(level);

        if(!newEdition)
            holder.dificultate_box.setVisibility(View.GONE);
        else
            holder.dificultate.setText("Dificultate: " + difficulte);

        holder.bibliografie.setText(teste.get(position).getQuestions().get(0).getBibliography());
        // A score of exactly 35 is shown as zero talanți; every other score, lower ones included,
        // is shown out of 100.
        if(teste.get(position).getScore() != 35)
            holder.punctaj.setText("Talanți: " + teste.get(position).getScore() + " / 100");
        else
            holder.punctaj.setText("Talanți: 0");
        // The new edition rereads it on every bind. The default of -2 is below every level, so
        // without a stored value only UNLOCK_ALL lets a test open.
        if(newEdition) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("level2020edition", Context.MODE_PRIVATE);
            currentLevel = sharedPreferences.getInt("yourLevel2020", -2);
        }



        // UNLOCK_ALL overrides the test's own lock flag, so with it set every row takes the
        // unlocked branch.
        if(!MainActivity.UNLOCK_ALL && teste.get(position).isLocked()){

            holder.levelBox.setBackground(context.getResources().getDrawable(R.drawable.rounded_list_element_locked));
            holder.infoBox.setBackground(context.getResources().getDrawable(R.drawable.rounded_list_element_level_info_locked));
            holder.lock.setVisibility(View.VISIBLE);
        }else{

            if(!newEdition) {
                // Old edition bands by level: 1 to 40, 41 to 118, 119 to 166, then everything
                // above; level 50, for example, gets the mediu drawable.
                if (level <= 40) {
                    holder.levelBox.setBackground(context.getResources().getDrawable(R.drawable.rounded_list_element_usor));

                } else if (level <= 118) {
                    holder.levelBox.setBackground(context.getResources().getDrawable(R.drawable.rounded_list_element_mediu));
                } else if (level <= 166) {
                    holder.levelBox.setBackground(context.getResources().getDrawable(R.drawable.rounded_list_element_avansat));

                } else {
                    holder.levelBox.setBackground(context.getResources().getDrawable(R.drawable.rounded_list_element_premium));

                }
            }
            else{
                // The new edition sets a drawable here only for levels 1 to 10 and 11 to 20.
                if (level <= 10) {
                    holder.levelBox.setBackground(context.getResources().getDrawable(R.drawable.rounded_list_element_usor));

                } else if (level <= 20) {
                    holder.levelBox.setBackground(context.getResources().getDrawable(R.drawable.rounded_list_element_mediu));
                }

            }

            holder.infoBox.setBackground(context.getResources().getDrawable(R.drawable.rounded_list_element_level_info));
            holder.lock.setVisibility(View.GONE);
        }



        // position is captured per bound row, so the click opens the level dialog for the test at
        // that row's index in this edition's list.
        holder.levelBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputed from the captured position because the shared field may by now hold
                // the level of a row bound later.
                level = position + 1;

                //pass a copy of the test, so the one held by Teste stays untouched
                testActual = new Test(teste.get(position));
                AppCompatDialog dialog = newEdition ? new CustomPopDialog(activity, testActual, level)
                        : new CustomPopDialogEditiaPrecedenta(activity, testActual, level);

                // Opens the dialog only if the stored level is at least this row's level. Otherwise
                // a snackbar is shown, anchored on the row that was tapped.
                if(!MainActivity.UNLOCK_ALL) {
                    // currentLevel is the value read by the latest bind in the new edition, or the
                    // constructor argument in the old one; with a stored 12, row 12 opens its
                    // dialog and row 13 shows the snackbar.
                    if (currentLevel >= level) {
                        dialog.show();
                    } else {
                        Snackbar.make(v, R.string.locked_test_message, Snackbar.LENGTH_SHORT)
                                .setAction("", null).show();
                    }
                }
                else{
                    dialog.show();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return teste.size();
    }


    /**
     * Looks up the row's views once per inflated row, so later binds of a recycled row reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView level_number;
        TextView dificultate;
        TextView bibliografie;
        TextView punctaj;
        RelativeLayout levelBox;
        RelativeLayout infoBox;
        ImageView lock;
        RelativeLayout dificultate_box;


        public ViewHolder(View itemView) {
            super(itemView);
            level_number = itemView.findViewById(R.id.level_number);
            dificultate = itemView.findViewById(R.id.dificultate);
            bibliografie = itemView.findViewById(R.id.bibliografie);
            punctaj = itemView.findViewById(R.id.punctaj);
            levelBox = itemView.findViewById(R.id.levelBox);
            infoBox = itemView.findViewById(R.id.info_box);
            lock = itemView.findViewById(R.id.lock);
            dificultate_box = itemView.findViewById(R.id.dificultate_box);

            level_number.setTypeface(quicksandRegular);
            dificultate.setTypeface(quicksandRegular);
            bibliografie.setTypeface(quicksandMedium);
            punctaj.setTypeface(quicksandRegular);
        }
    }

    /**
     * Maps a 1-based level to a label: 1 to 35 give Mixt, 36 to 40 Avansat, 59 to 68 Excelent, and
     * every other level, including 41 to 58 and anything above 68, Premium; level 60 gives
     * Excelent and level 50 gives Premium.
     */
    private String getDifficulty(int level) {
        if (level <= 10) {
            return "Mixt";
        }
        if(level <= 25){
            return "Mixt";
        }
        if(level <= 35){
            return "Mixt";
        }
            if (level > 35 && level <= 40) {
                return "Avansat";
            }
                if (level > 40 && level <= 48) {
                    return "Premium";
                }
                    if (level > 58 && level <= 68) {
                        return "Excelent";
                    }


        return "Premium";
    }




}
