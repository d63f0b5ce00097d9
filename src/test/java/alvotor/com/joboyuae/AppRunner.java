/*
 * Robolectric walk through the app's screens. It launches SplashActivity, then runs the main
 * looper until that screen starts another activity. It prints the screen's class name and visible
 * text, builds the started activity from its intent, and repeats. The walk stops when a screen
 * starts nothing within 150 polls of 20 ms, or after ten screens.
 */
package alvotor.com.joboyuae;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import alvotor.com.joboyuae.activity.SplashActivity;

/**
 * Starts the app from its launcher activity against the API server at -Dapi.base.url (the README's
 * start command), follows the activities it starts and prints each screen's visible text.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        // A value set on the command line wins; the local address is used only when none was
        // given.
        if (System.getProperty("api.base.url") == null) {
            System.setProperty("api.base.url", "http://127.0.0.1:8765/api/");
        }
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int screen = 0; activity != null && screen < 10; screen++) {
            Intent started = null;
            // Idling before each check lets callbacks that replies posted to the main looper run;
            // the sleep gives the app's requests time to complete between polls.
            for (int i = 0; i < 150 && started == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                started = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            StringBuilder text = new StringBuilder();
            collect(activity.getWindow().getDecorView(), text);
            System.out.println(text);
            // The started activity is rebuilt by class name from the intent's component, and the
            // intent itself is passed on so the new screen sees its extras.
            activity = started == null ? null
                    : (Activity) Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        }
    }

    /**
     * Depth-first in view order. A view that is not VISIBLE is skipped along with its whole
     * subtree. Each TextView with text, including subclasses such as buttons and edit fields, adds
     * one indented line.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
