package com.jalronor.contactlist;

import android.provider.CallLog;

import com.jalronor.contactlist.Activity.MainActivity;
import com.jalronor.contactlist.fragments.Fragment1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        Device.install();
        Device.grantAll();
        Device.call("+8801712345678", null, CallLog.Calls.OUTGOING_TYPE, 1000L, 65);
        Device.call("+8801712345678", null, CallLog.Calls.OUTGOING_TYPE, 2000L, 65);
        Device.call("017", "Bob", CallLog.Calls.INCOMING_TYPE, 3000L, 5);
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        assertEquals(2, Fragment1.binding.lvCallLog.getAdapter().getCount());
    }
}
