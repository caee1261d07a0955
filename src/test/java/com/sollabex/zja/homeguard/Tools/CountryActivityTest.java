package com.sollabex.zja.homeguard.Tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.VertifyPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The country list of the phone screen, by initial, searched, jumped to, and the picked code. */
@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {

    static CountryModel item(ListView list, int position) {
        return (CountryModel) list.getAdapter().getItem(position);
    }

    @Test
    public void pickedCodeGoesBackToThePhoneScreen() {
        VertifyPhoneActivity phone = Robolectric.buildActivity(VertifyPhoneActivity.class,
                new Intent().putExtra("type", "register")).setup().get();
        phone.findViewById(R.id.tv_countryCode).performClick();
        ShadowActivity.IntentForResult request = shadowOf(phone).getNextStartedActivityForResult();
        assertEquals(12, request.requestCode);
        CountryActivity country = Robolectric.buildActivity(CountryActivity.class, request.intent).setup().get();
        ListView list = (ListView) country.findViewById(R.id.country_lv_list);

        String last = "A";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(item(list, i).name, item(list, i).sortKey.compareTo(last) >= 0);
            last = item(list, i).sortKey;
            assertEquals(last, item(list, i).name.substring(0, 1));
        }

        // The side bar's rows are *, A..Z, #: the middle of row 11 is "J".
        View bar = country.findViewById(R.id.country_sidebar);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 10.5f / 28, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Japan", item(list, list.getFirstVisiblePosition()).name);
        assertEquals("J", ((TextView) country.findViewById(R.id.country_dialog)).getText().toString());

        ((EditText) country.findViewById(R.id.country_et_search)).setText("germ");
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertTrue(country.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(country).getResultCode());
        shadowOf(phone).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(country).getResultIntent());
        assertEquals("+49", ((TextView) phone.findViewById(R.id.tv_countryCode)).getText().toString());
    }
}
