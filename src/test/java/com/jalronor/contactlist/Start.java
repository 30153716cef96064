package com.jalronor.contactlist;

import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronor.contactlist.Activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the phone would, on Robolectric: `mvn -B test -Dtest=Start`. The phone has a
 * few calls and grants the permissions; the server stand-in answers. It prints what the launcher
 * screen of a common phone shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class Start {
    @Rule
    public final Server server = new Server();

    @Test
    public void start() {
        Device.install();
        Device.grantAll();
        long now = System.currentTimeMillis();
        Device.call("+8801712345678", null, CallLog.Calls.OUTGOING_TYPE, now - 7_200_000, 125);
        Device.call("+8801712345678", null, CallLog.Calls.OUTGOING_TYPE, now - 3_600_000, 42);
        Device.call("01812345678", "Karim Ahmed", CallLog.Calls.INCOMING_TYPE, now - 600_000, 310);
        Device.call("+14155550123", null, CallLog.Calls.MISSED_TYPE, now - 60_000, 0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
