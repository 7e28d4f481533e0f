/*
 * Shows the level list for the set held by TesteOld on a screen with a navigation drawer, and
 * sends each drawer item to home, statistics, review, favourites, a personalised-test dialog,
 * store rating, e-mail contact or sharing. The parts that depend on the edition come from small
 * hook methods: getLayoutId, getTesteInstance, createAdapter and the three get...ActivityClass
 * methods. onCreate and onNavigationItemSelected call these hooks rather than naming the classes.
 * testeOld is read once in onCreate and feeds the personalised dialog and the review and
 * favourites tests; getTestRevizionare and getTestFavorite build those tests by scanning every
 * question of every level. If that list is empty on create or resume, the app relaunches itself
 * and ends the process.
 */
package com.lanrinia.android.talantulinnegot;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.Serializable;
import java.util.ArrayList;

public class LevelsActivityEditiaPrecedenta extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, Serializable{

    private FirebaseAnalytics mFirebaseAnalytics;

    AppCompatActivity activity;
    /**
     * testRevizionare and testFavorite hold the last test built for the review and favourites
     * screens; each drawer selection rebuilds them from scratch.
     */
    Test testActual, testRevizionare, testFavorite;
    Boolean inserted = null;

    Typeface zillaslab, quicksandMedium;

    int currentLevel, level;

    /**
     * teste is the list of the Teste singleton, while testeOld is whatever getTesteInstance
     * returns (here TesteOld's list); every scan, the dialog and both emptiness checks use
     * testeOld.
     */
    ArrayList<Test> teste, testeOld;

    /**
     * Instance flag, separate from the static MainActivity.UNLOCK_ALL; onCreate sets it to true
     * and no code in this class reads it.
     */
    boolean UNLOCK_ALL;

    private ImageButton imageButton;
    private Button btnDisplay, btnCustomDialog;
    private RadioGroup radioGroup;
    private RadioButton radioButton;
    private TextView text;
    RelativeLayout backgroundLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // getLayoutId runs before any findViewById, so the layout it names must contain toolbar,
        // talanti, recyclerView, plus, fab, drawer_layout and nav_view.
        setContentView(getLayoutId());

        UNLOCK_ALL = true;

        teste = Teste.getInstance().getTeste();
        testeOld = getTesteInstance().getTeste();

        // Daca lista testelor vechi este goala, aplicatia este repornita
        if (testeOld.isEmpty()) {

            // The launcher intent is rebuilt as the main activity of a fresh task, and CLEAR_TASK
            // drops this screen from the stack; System.exit then ends the process, so nothing
            // after this block runs and start-up begins again from the launcher activity.
            Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
            Intent mainIntent = Intent.makeMainActivity(mStartActivity.getComponent());
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            System.exit(0);
        }

        quicksandMedium = Typeface.createFromAsset (getAssets(), "fonts/Quicksand-Medium.ttf");
        zillaslab = Typeface.createFromAsset (getAssets(), "fonts/zillaslab.ttf");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // activity must be assigned before createAdapter runs, because the adapter receives this
        // field; moving this line below setAdapter would pass null.
        activity = this;

        TextView talanti = (TextView)findViewById(R.id.talanti);
        // Total for this edition's set. MainActivity adds only level scores above 35 to it.
        talanti.setText(String.valueOf(getTesteInstance().getScorTotal()));
        talanti.setTypeface(quicksandMedium);

        // A grid with a span of one and the default vertical orientation, so the levels lay out as
        // a single column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(createAdapter());

        TextView plus = (TextView)findViewById(R.id.plus);
        plus.setTypeface(zillaslab);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is handed testeOld, the same list that the review and favourites
                // scans use; the transparent window background leaves the dialog's own layout as
                // its visible shape.
                final PersonalizedTestDialog dialog = new PersonalizedTestDialog (LevelsActivityEditiaPrecedenta.this, testeOld);
                dialog.getWindow().setBackgroundDrawable (new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState after attaching the listener makes the toolbar icon match the drawer's current
        // open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    // The layout, the set and the list's adapter of this edition; LevelsActivity2017 picks the
    // current edition's, as it does the screens below.
    int getLayoutId() {
        return R.layout.activity_main_previous_edition;
    }

    Teste getTesteInstance() {
        return TesteOld.getInstance();
    }

    RecyclerViewAdapter createAdapter() {
        return new RecyclerViewAdapter(activity, MainActivity.MAX_LEVEL2017,false);
    }

    // The statistics, review and favourites screens of this edition.
    Class<?> getStatisticsActivityClass() {
        return StatisticsActivityEditiaPrecedenta.class;
    }

    Class<?> getRevizionareActivityClass() {
        return RevizionareGreseliActivityEditiaPrecedenta.class;
    }

    Class<?> getFavoriteActivityClass() {
        return FavoriteActivityEditiaPrecedenta.class;
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)&&drawer!=null) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // With the drawer closed, Back ends every activity of this task (finishAffinity) and
            // then the process, instead of returning to an earlier screen.
            finishAffinity();
            finish();
            System.exit(0);
        }

    }

    @Override
    public void onResume () {

        super.onResume();

        // Daca lista testelor vechi este goala, aplicatia este repornita
        if (testeOld.isEmpty()) {

            // onResume also runs when an existing instance comes back to the front, where
            // onCreate's copy of this check does not run again.
            Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
            Intent mainIntent = Intent.makeMainActivity(mStartActivity.getComponent());
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            System.exit(0);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any item, so the options menu has no entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Settings is consumed with no action; every other id falls through to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.acasa) {

            // MainActivity, once past its first start in this process, reads this "level" extra
            // and forwards it to LevelsActivity2017.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("level", 0);
            startActivity(intent);

        } else if (id == R.id.statistics) {

            Intent intent = new Intent(this, getStatisticsActivityClass());
            startActivity(intent);

        } else if (id == R.id.revizionare) {

            // The review test is rebuilt on each tap from the current correctness flags, then
            // passed whole as an extra along with id 1 and level 0.
            testRevizionare = getTestRevizionare();
            Intent intent = new Intent(this, getRevizionareActivityClass());
            intent.putExtra("testRevizionare", testRevizionare);
            intent.putExtra("id", 1);
            intent.putExtra("level", 0);
            startActivity(intent);

        } else if (id == R.id.favorite) {

            // Same pattern for favourites: a fresh test of every question currently flagged
            // favourite.
            testFavorite = getTestFavorite();
            Intent intent = new Intent(this, getFavoriteActivityClass());
            intent.putExtra("testFavorite", testFavorite);
            intent.putExtra("id", 1);
            intent.putExtra("level", 0);
            startActivity(intent);

        } else if (id == R.id.personalizat) {

            final PersonalizedTestDialog dialog = new PersonalizedTestDialog (LevelsActivityEditiaPrecedenta.this, testeOld);
            dialog.getWindow().setBackgroundDrawable (new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        } else if (id == R.id.previous_edition) {

            // Relaunches this same activity class from its own drawer.
            Intent intent = new Intent(this, LevelsActivityEditiaPrecedenta.class);
            startActivity(intent);

        }
        else if (id == R.id.app_info) {
            Intent intent = new Intent(this, InformationActivity.class);
            startActivity(intent);

        } else if (id == R.id.rate_app) {
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // The market: scheme targets the store app. NO_HISTORY keeps it out of the back stack
            // once left, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // Fara aplicatia magazinului se deschide pagina web
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }

        } else if (id == R.id.nav_contact) {

            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle e-mail.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@quizapp.example"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subiect: Talantul în negoț");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, "Contactează-ne sau raportează o problemă în app..."));


        } else if (id == R.id.nav_send) {

            try {
                // Any exception while sharing is swallowed, so the drawer still closes below.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Talantul în negoț");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\nÎți recomand aplicația Talantul în negoț - întrebări biblice previous_edition.\nO poți descărca aici:\n\nhttp://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Trimite aplicația cu:"));
            } catch (Exception ignored) {

            }

        }

        // Reached for every id, matched or not: the drawer closes and true marks the selection as
        // handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds a new Test from every question marked favourite, walking levels and then their
     * questions in list order. Each question is recreated through its type's constructor, chosen
     * by getType. A type string outside the five cases is skipped. A string that does not match
     * the object's class makes the cast throw ClassCastException.
     */
    public Test getTestFavorite () {

        Test test = new Test();

        for (Test t : testeOld) {
            for (Question q : t.getQuestions()) {
                if (q.isFavorite()) {

                    switch (q.getType()) {

                        case "single":
                            test.getQuestions().add(new SingleChoice((SingleChoice)q));
                            break;

                        case "multiple":
                            test.getQuestions().add(new MultipleChoice((MultipleChoice)q));
                            break;

                        case "boolean":
                            test.getQuestions().add(new TrueFalse((TrueFalse)q));
                            break;

                        case "open":
                            test.getQuestions().add(new OpenAnswer((OpenAnswer)q));
                            break;

                        case "association":
                            test.getQuestions().add(new Association((Association)q));
                            break;
                    }
                }
            }
        }

        return test;

    }

    /**
     * Same walk as getTestFavorite, but it keeps questions whose isCorrect is false. MainActivity
     * loads correctness from the results preferences with a default of 1, so a question with no
     * stored result counts as correct and is left out. For example, a stored 0 under key "2" puts
     * level 1's third question into this test.
     */
    public Test getTestRevizionare () {

        Test test = new Test ();

        for (Test t : testeOld) {
            for (Question q : t.getQuestions()) {
                if (!q.isCorrect()) {

                    switch (q.getType()) {

                        case "single":
                            test.getQuestions().add(new SingleChoice((SingleChoice)q));
                            break;

                        case "multiple":
                            test.getQuestions().add(new MultipleChoice((MultipleChoice)q));
                            break;

                        case "boolean":
                            test.getQuestions().add(new TrueFalse((TrueFalse)q));
                            break;

                        case "open":
                            test.getQuestions().add(new OpenAnswer((OpenAnswer)q));
                            break;

                        case "association":
                            test.getQuestions().add(new Association((Association)q));
                            break;
                    }
                }
            }
        }

        return test;
    }

}
