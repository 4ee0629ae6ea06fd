package com.ellador.house;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's launcher (not a test: run with -Dtest=StartApp). It does the phone's part and no more: Robolectric
 * creates MyApplication from the manifest, StartActivity starts, the user grants the phone permission, the 3 s
 * splash passes; the app itself opens MainActivity, MainFragment and HomeFragment. Then it prints the screen's
 * visible texts and saves target/home.png. The backend replacement must already run (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity main = Host.start(true);
        View root = main.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.rv_recommend);
        // The recommendations arrive from the backend after the screen opens, so texts and
        // screenshot are taken only once the list has rows.
        Host.waitFor("the home screen's recommendations", () -> list.getChildCount() > 0);
        Host.pass(java.time.Duration.ofSeconds(1));
        System.out.println("== " + main.getClass().getSimpleName() + " shows:");
        for (String text : Host.texts(root)) {
            System.out.println(text);
        }
        // A zero width or height makes createBitmap throw, so this needs the decor view laid out,
        // which the wait above ensures.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist or this
        // throws.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/home.png");
    }
}
