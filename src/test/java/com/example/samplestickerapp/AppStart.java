package com.example.samplestickerapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// The start: does the host's part under Robolectric. It starts the stand-in server, launches MainActivity,
// lets its tasks load the list, and prints what the screen shows. Run: mvn -q test -Dtest=AppStart
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            for (int i = 0; i < 300 && MainActivity.rv.getAdapter() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the whole list, as far as it scrolls
            MainActivity.rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
            MainActivity.rv.layout(0, 0, 1080, MainActivity.rv.getMeasuredHeight());
            print(activity.getWindow().getDecorView(), "");
            Dialog popUp = ShadowDialog.getLatestDialog();
            if (popUp != null && popUp.isShowing()) {
                print(popUp.getWindow().getDecorView(), "pop-up: ");
            }
        } finally {
            StubServer.stop();
        }
    }

    static void print(View view, String prefix) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(prefix + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), view == MainActivity.rv ? "row: " : prefix);
            }
        }
    }
}
