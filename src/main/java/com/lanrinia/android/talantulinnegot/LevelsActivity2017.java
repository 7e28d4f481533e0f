package com.lanrinia.android.talantulinnegot;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Level list of the current edition, the set held by Teste. It is LevelsActivityEditiaPrecedenta's
 * screen over that set. MainActivity opens it with the extras "level", "firstTime" and
 * "currentLevel".
 */
public class LevelsActivity2017 extends LevelsActivityEditiaPrecedenta {

    // The music service, bound while this screen lives; the sound settings dialog drives it.
    private MusicService mServ;
    private boolean mIsBound = false;
    private final ServiceConnection sConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mServ = ((MusicService.ServiceBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServ = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate, which builds the list's adapter from it.
        currentLevel = getIntent().getIntExtra("currentLevel", 1);

        super.onCreate(savedInstanceState);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerDecorator(this));

        // firstTime true means MainActivity has just loaded the sets in this process.
        if (getIntent().getBooleanExtra("firstTime", false)) {
            AppRater.app_launched(this);
        }

        mIsBound = bindService(new Intent(this, MusicService.class), sConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        if (mIsBound) {
            unbindService(sConn);
            mIsBound = false;
        }
        super.onDestroy();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    Teste getTesteInstance() {
        return Teste.getInstance();
    }

    @Override
    RecyclerViewAdapter createAdapter() {
        return new RecyclerViewAdapter(this, currentLevel, true);
    }

    @Override
    Class<?> getStatisticsActivityClass() {
        return StatisticsActivity.class;
    }

    @Override
    Class<?> getRevizionareActivityClass() {
        return RevizionareGreseliActivity.class;
    }

    @Override
    Class<?> getFavoriteActivityClass() {
        return FavoriteActivity.class;
    }

    /**
     * The verses and the sound settings are this edition's own drawer items; the others are
     * handled as in the previous edition's list, over this edition's screens.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.versete) {

            startActivity(new Intent(this, VerseteActivity.class));

        } else if (id == R.id.sunete) {

            new DialogSounds(this, mServ).show();

        } else {
            return super.onNavigationItemSelected(item);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
