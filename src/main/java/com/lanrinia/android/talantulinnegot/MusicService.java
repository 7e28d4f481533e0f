package com.lanrinia.android.talantulinnegot;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service that plays the background music: a looping player over R.raw.tone.
 */
public class MusicService extends Service {

    private final IBinder mBinder = new ServiceBinder();
    private MediaPlayer mPlayer;

    public class ServiceBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    // Starts the music, or resumes it after stopMusic
    public void resumeMusic() {
        if (mPlayer == null) {
            mPlayer = MediaPlayer.create(this, R.raw.tone);
            mPlayer.setLooping(true);
        }
        mPlayer.start();
    }

    // Pauses the music, so that resumeMusic continues from where it stopped
    public void stopMusic() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }
}
