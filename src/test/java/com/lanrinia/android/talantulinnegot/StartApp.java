package com.lanrinia.android.talantulinnegot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the app the way the host does (AppFixture.startApp:
 * MainActivity, then its hand-off to the level list), prints what the screen shows and saves a picture of it to
 * target/start.png. Its name matches none of surefire's patterns, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        LevelsActivity2017 levels = AppFixture.startApp();

        View screen = levels.getWindow().getDecorView();
        System.out.println("Screen: " + levels.getTitle());
        System.out.println("Total: " + ((TextView) levels.findViewById(R.id.talanti)).getText());
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());

        // Every row as the list's own adapter binds it, the ones below the fold too.
        RecyclerView rows = levels.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            System.out.println("Level " + ((TextView) row.findViewById(R.id.level_number)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.bibliografie)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.punctaj)).getText()
                    + (row.findViewById(R.id.lock).getVisibility() == View.VISIBLE ? " | locked" : ""));
        }
    }
}
