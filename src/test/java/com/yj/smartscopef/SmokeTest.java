package com.yj.smartscopef;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.tv_adjust_info));
        a.findViewById(R.id.btn_setup).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        SetupActivity s = Robolectric.buildActivity(SetupActivity.class, i).setup().get();
        s.findViewById(R.id.btn_setup_help).performClick();
        assertTrue(((TextView) s.findViewById(R.id.tv_help)).getText().length() > 10);
    }
}
