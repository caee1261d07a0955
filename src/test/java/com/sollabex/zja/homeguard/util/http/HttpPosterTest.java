package com.sollabex.zja.homeguard.util.http;

import android.widget.CheckBox;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.activity.SystemSettingActivity;
import com.sollabex.zja.homeguard.event.ResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The request helper against the HTTPS API stand-in, and one screen's request, reply and display. */
@RunWith(RobolectricTestRunner.class)
public class HttpPosterTest {

    static final String SIGNIN = "https://m.doorbell.example/app/user/signin";
    final List<ResultEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(ResultEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        TestHost.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    Callable<Boolean> replied() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty() || ShadowToast.getLatestToast() != null;
            }
        };
    }

    @Test
    public void successIsDeliveredTaggedWithItsUrl() throws Exception {
        String token = TestHost.signIn("13800000011", "secret1");
        String url = "https://m.vendor.example/api/user/getinfo";
        HttpPoster.postSuccessOnly(TestHost.app(), url, "token", token);
        TestHost.waitFor(replied());
        assertEquals(url, events.get(0).getTag());
        assertEquals("13800000011", new JSONObject(events.get(0).getMsg()).getJSONObject("data").getString("telephone"));
    }

    @Test
    public void errorCodesGoToTheirCallersWay() throws Exception {
        TestHost.signIn("13800000012", "secret1");
        // postSuccessOnly's callers take the tag as success: an error is shown, not delivered.
        HttpPoster.postSuccessOnly(TestHost.app(), SIGNIN, "username", "13800000012", "password", "wrong1");
        TestHost.waitFor(replied());
        assertTrue(events.isEmpty());
        assertEquals(TestHost.app().getString(R.string.passworderro), ShadowToast.getTextOfLatestToast());
        // post's callers read the code themselves.
        ShadowToast.reset();
        HttpPoster.post(TestHost.app(), SIGNIN, "username", "13800000012", "password", "wrong1");
        TestHost.waitFor(replied());
        assertEquals(102, new JSONObject(events.get(0).getMsg()).getInt("code"));
    }

    @Test
    public void settingsScreenShowsTheSavedPushSetting() throws Exception {
        String token = TestHost.signIn("13800000013", "secret1");
        TestHost.post("https://m.service.example/app/binding/setrecnotice", "token", token, "recNotice", "0");
        SystemSettingActivity screen = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        final CheckBox noPush = (CheckBox) screen.findViewById(R.id.cb_noPush);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noPush.isChecked();
            }
        });
    }
}
