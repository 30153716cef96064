/*
 * Drives SearchNumberActivity against the Server rule: each lookup types a number, presses search
 * and reads back the name and number the screen shows. A second test covers a number too short to
 * send and a server that answers with an error.
 */
package com.jalronor.contactlist;

import android.widget.EditText;
import android.widget.TextView;

import com.jalronor.contactlist.Activity.SearchNumberActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/**
 * Looking a number up on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchNumberActivityTest {
    @Rule
    public final Server server = new Server();
    private SearchNumberActivity activity;

    private String search(String number) {
        ((EditText) activity.findViewById(R.id.etNumber)).setText(number);
        ((TextView) activity.findViewById(R.id.tvName)).setText("");
        // tvName is cleared first so that the wait below ends only on this search's answer, not
        // the previous one.
        activity.findViewById(R.id.btSearch).performClick();
        Await.until(() -> !((TextView) activity.findViewById(R.id.tvName)).getText().toString().isEmpty());
        return ((TextView) activity.findViewById(R.id.tvName)).getText() + " " + ((TextView) activity.findViewById(R.id.tvNumber)).getText();
    }

    @Test
    public void findsTheNumberAsTypedOrWithTheCountryCode() {
        activity = Robolectric.setupActivity(SearchNumberActivity.class);
        assertEquals("Karim Ahmed 01812345678", search("01812345678"));
        // A number typed without a prefix is found under +880 and shown that way; an unknown one
        // is reported with the same prefix added.
        assertEquals("Rahim Uddin +8801712345678", search("1712345678"));
        assertEquals("Could not found +8805550000", search("5550000"));
        // Nothing logged under the Answers tag may carry a looked-up name or number.
        for (ShadowLog.LogItem event : ShadowLog.getLogsForTag("Answers")) {
            assertFalse(event.msg, event.msg.matches(".*(Karim|Rahim|1712345678|1812345678|5550000).*"));
        }
    }

    @Test
    public void shortNumbersAndServerErrorsAreTold() {
        activity = Robolectric.setupActivity(SearchNumberActivity.class);
        ((EditText) activity.findViewById(R.id.etNumber)).setText("123");
        activity.findViewById(R.id.btSearch).performClick();
        // Three digits are refused with a toast.
        assertEquals("Number is invalid", ShadowToast.getTextOfLatestToast());

        // Pointing the server address property at a path the server lacks turns the lookup into an
        // error toast.
        System.setProperty("contactlist.server", Server.ADDRESS + "missing/");
        ((EditText) activity.findViewById(R.id.etNumber)).setText("01812345678");
        activity.findViewById(R.id.btSearch).performClick();
        Await.until(() -> "Could not found information of this number".equals(ShadowToast.getTextOfLatestToast()));
    }
}
