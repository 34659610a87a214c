package com.evnenor.phone.customer;

import static com.evnenor.phone.customer.Screens.Plain.follow;
import static com.evnenor.phone.customer.Screens.Plain.texts;
import static com.evnenor.phone.customer.Screens.launch;
import static com.evnenor.phone.customer.Screens.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evnenor.phone.customer.aewafr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): `mvn -o -q test -Dtest=StartApp` starts the stand-in server and the app
 * from its launcher, follows it to the screen it reaches and prints what is shown on each screen on the
 * way; screenshots go to target/start-*.png. Not a test of its own (no *Test name: `mvn test` skips it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        server.StubServer.start();
        Activity welcome = launch();
        show(welcome);
        AlertDialog update = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        System.out.println("   dialog: " + texts(update.getWindow().getDecorView()));
        System.out.println("   (taps 取消: no update now)");
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Activity screen = follow(welcome);
        show(screen);
        View enter = screen.findViewById(R.id.first_enter_button);
        if (enter != null) {
            System.out.println("   (taps 立即体验)");
            enter.performClick();
            show(follow(screen));
        }
    }

    static void show(Activity a) {
        Screens.idle();
        System.out.println("== " + a.getClass().getSimpleName() + ": " + texts(a));
        View root = a.getWindow().getDecorView();
        try {
            Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            File f = new File("target/start-" + a.getClass().getSimpleName() + ".png");
            f.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + f);
        } catch (Throwable t) {
            System.out.println("   no screenshot: " + t);
        }
    }
}
