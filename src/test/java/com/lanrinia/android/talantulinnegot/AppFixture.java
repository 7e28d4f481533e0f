package com.lanrinia.android.talantulinnegot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its host does and follows the activities it starts. */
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
}
