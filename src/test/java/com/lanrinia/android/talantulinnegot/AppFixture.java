package com.lanrinia.android.talantulinnegot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Timer;
import java.util.TimerTask;

/** Starts the app as its host does, follows the activities it starts and takes its common steps. */
final class AppFixture {

    /** The music service that startApp hands to the level list's bindService, as the system would. */
    static MusicService music;

    private AppFixture() {
    }

    /**
     * As in a new process (the singletons outlive a test): no set loaded, so MainActivity reads
     * both files and restores what the preferences hold, then hands over to LevelsActivity2017.
     */
    static LevelsActivity2017 startApp() {
        for (Teste set : new Teste[]{Teste.getInstance(), TesteOld.getInstance()}) {
            set.getTeste().clear();
            set.subtractFromScorTotal(set.getScorTotal());
        }
        MainActivity.firstTime = true;
        music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.onBind(new Intent()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return next(main, LevelsActivity2017.class);
    }

    /** The activity that from started last, built from that intent and set up. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A drawer item of either edition's level list, chosen as the NavigationView hands it on. */
    static void select(LevelsActivityEditiaPrecedenta list, int item) {
        NavigationView nav = list.findViewById(R.id.nav_view);
        list.onNavigationItemSelected(nav.getMenu().findItem(item));
    }

    /** Taps the row of a level (1-based) of the current edition's list. */
    static void clickRow(LevelsActivity2017 levels, int level) {
        RecyclerView list = levels.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(level - 1).itemView.findViewById(R.id.levelBox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row's level dialog and its Start. */
    static TestActivity openLevel(LevelsActivity2017 levels, int level) {
        clickRow(levels, level);
        ShadowDialog.getLatestDialog().findViewById(R.id.start).performClick();
        return next(levels, TestActivity.class);
    }

    /** A cancelled Timer refuses new tasks; a running one would take this one. */
    static void assertCancelled(Timer timer) {
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }
}
