/*
 * Runs the host side of the SDK for a manual look at the screens rather than to assert anything.
 * It starts the game activity, waits for the server's game notice, then calls Login as the game
 * would and follows the HomeActivity that opens. show prints each screen's visible texts and
 * renders the window, plus any dialog, into a numbered PNG. size, printTexts and settle are
 * helpers for show and start, and shot keeps the file numbers in call order.
 */
package com.mx.mimenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimenix.sdk.model.MessageObject;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): {@code mvn -B -ntp test -Dtest=AppStart}. Not part of the test run.
 * It does the host's part only: starts the stand-in server, lets Robolectric create
 * ExampleApplication and MainActivity from the manifest, calls MainActivity.Login() as Unity
 * would, follows the activity that starts, prints what each screen shows and what Unity was sent,
 * and saves each screen as a PNG under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
public class AppStart extends AppTestBase {

    private final File dir = new File("target/screens");
    /**
     * Incremented before each save, so files are numbered 01, 02 and so on in the order show is
     * called.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        // Earlier PNGs are deleted so a run's screens do not mix with an older run's.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        System.out.println("[start] stand-in server on 127.0.0.1:18080; the launcher starts MainActivity");
        String before = MessageObject.getInstance().getMsg();
        MainActivity main = startGame();
        // The game notice comes from the server; its dialog shows only inside its time window.
        settle(() -> MessageObject.getInstance().getMsg() != before);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // The notice dialog is drawn only while it is actually showing.
        show("main", main, notice != null && notice.isShowing() ? notice : null);

        System.out.println("[start] Unity calls MainActivity.Login()");
        main.Login();
        idle();
        HomeActivity home = follow(main, HomeActivity.class);
        show("login", home, null);
        System.out.println("[start] Unity was sent: " + (UnityPlayer.sent.isEmpty() ? "nothing" : ""));
        // Each entry is printed as object.method(message).
        for (String[] m : UnityPlayer.sent) {
            System.out.println("  " + m[0] + "." + m[1] + "(" + m[2] + ")");
        }
    }

    /**
     * Prints the texts a screen shows (the activity, then the dialog over it, if any) and saves it
     * as target/screens/NN-name.png.
     */
    private void show(String name, Activity activity, AlertDialog dialog) throws Exception {
        System.out.println("[screen " + name + "] " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root, "  ");
        // The window is sized to 1080 by 1920 only if it has no size yet. An already laid-out
        // window keeps its own size.
        size(root, 1920, View.MeasureSpec.EXACTLY);
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(0xFFFFFFFF);
        root.draw(c);
        if (dialog != null) {
            System.out.println("  dialog title: " + Shadows.shadowOf(dialog).getTitle());
            System.out.println("  dialog message: " + Shadows.shadowOf(dialog).getMessage());
            View d = dialog.getWindow().getDecorView();
            printTexts(d, "    ");
            // The dialog gets the exact 1080 width but an unspecified height, so it takes the
            // height its content needs.
            size(d, 0, View.MeasureSpec.UNSPECIFIED);
            // The screen is dimmed with translucent black before the dialog is drawn over it.
            c.drawColor(0x99000000);
            // Centres the dialog. For a 1080 by 1920 bitmap and a 900 by 600 dialog, it shifts by
            // (90, 660).
            c.translate((b.getWidth() - d.getWidth()) / 2f, (b.getHeight() - d.getHeight()) / 2f);
            d.draw(c);
        }
        // The first call saves "01-main.png", the second "02-login.png".
        File f = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (OutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + f.getPath());
    }

    /** Lays out a view that has no size yet at 1080 pixels wide. */
    private static void size(View v, int height, int heightMode) {
        // Views that already have a size are left as they are.
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, heightMode));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
    }

    /** Every visible TextView (EditText, Button) with its text and hint, in view order. */
    private static void printTexts(View v, String indent) {
        // A hidden or gone view is skipped along with everything under it.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText() == null ? "" : t.getText().toString();
            String hint = t.getHint() == null ? "" : t.getHint().toString();
            // Views with neither text nor hint are not printed.
            if (!text.isEmpty() || !hint.isEmpty()) {
                System.out.println(indent + v.getClass().getSimpleName() + ": \"" + text + "\""
                        + (hint.isEmpty() ? "" : " hint \"" + hint + "\""));
            }
        }
        // Children are visited depth first in child order, which gives the on-screen reading order
        // of the layout.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i), indent);
            }
        }
    }

    /** Lets the main looper run until cond holds or a few seconds pass. */
    private static void settle(java.util.function.BooleanSupplier cond) {
        try {
            waitFor(cond);
        } catch (AssertionError timedOut) {
            System.out.println("[start] no game notice came from the server");
        }
    }
}
