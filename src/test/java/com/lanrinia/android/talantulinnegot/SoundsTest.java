/*
 * Checks the sound dialog opened from the current edition's level list against the music service
 * the app binds. Setup registers the tone with the MediaPlayer shadow and keeps each player that
 * gets created. It then starts the app, lets the main looper run so the service binds, and opens
 * the dialog. Each test drives the dialog's switch and its start button, and checks the player,
 * the dialog and the host activity.
 */
package com.lanrinia.android.talantulinnegot;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {

    private MusicService service;
    private MediaPlayer player;
    private LevelsActivity2017 host;
    private DialogSounds dialog;

    /**
     * The tone is made known to the MediaPlayer shadow under the source that
     * MediaPlayer.create(context, R.raw.tone) sets. The current edition's list binds the service
     * and opens the dialog from its drawer item.
     */
    @Before
    public void bindServiceAndOpenDialog() {
        // Without this media info the shadow cannot prepare the tone. The info sets a duration of
        // 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.tone),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The listener stores the most recently created player, so the tests assert on whichever
        // player the service made last.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        host = AppFixture.startApp();
        service = AppFixture.music;
        // Runs the pending main-thread work, including the service connection, before the drawer
        // item is chosen.
        shadowOf(getMainLooper()).idle();
        AppFixture.select(host, R.id.sunete);
        dialog = (DialogSounds) ShadowDialog.getLatestDialog();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void switchOnPlaysTheToneAndConfirmingClosesTheDialogAndItsHost() {
        ((Switch) dialog.findViewById(R.id.switch1)).setChecked(true);
        dialog.findViewById(R.id.start).performClick();
        shadowOf(getMainLooper()).idle();

        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void switchOffStopsTheMusicAndResumingPlaysItAgain() {
        // Starts the music first, so the later check shows that the start button stopped it. The
        // switch is left unchanged from how the dialog opened.
        service.resumeMusic();
        dialog.findViewById(R.id.start).performClick();
        assertFalse(player.isPlaying());

        service.resumeMusic();
        assertTrue(player.isPlaying());
    }
}
