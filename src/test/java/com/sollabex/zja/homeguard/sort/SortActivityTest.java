package com.sollabex.zja.homeguard.sort;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.activity.DeviceManagerActivity;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.data.DeviceUserData.MemberData;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Inviting from the phone's contacts: sorted, filtered, side bar, invite. */
@RunWith(RobolectricTestRunner.class)
public class SortActivityTest {

    static final String BINDING = "https://m.service.example/app/binding/";

    /** The phone's contact store: name and number of each phone entry. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"张三", "138 0000 6303", 0, 1});
            cursor.addRow(new Object[] {"Bob", "13800006302", 0, 2});
            cursor.addRow(new Object[] {"李四", "13800006309", 0, 3});
            cursor.addRow(new Object[] {"110", "13800006304", 0, 4});
            cursor.addRow(new Object[] {"120", "13800006305", 0, 5});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        TestHost.start();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    static String name(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void contactsAreSortedFilteredAndInvited() throws Exception {
        String invited = TestHost.signIn("13800006303", "secret1");
        String member = TestHost.signIn("13800006302", "secret1");
        String admin = TestHost.signIn("13800006301", "secret1");
        TestHost.post(BINDING + "scanbind", "token", admin, "sn", "zt1000000001");
        TestHost.post(BINDING + "invitebind", "token", admin, "sn", "zt1000000001", "telephone", "13800006302");
        TestHost.post(BINDING + "acceptbind", "token", member, "sn", "zt1000000001", "telephone", "13800006301");
        JSONObject device = TestHost.post(BINDING + "getbinddev", "token", admin).getJSONArray("data").getJSONObject(0);
        PrefsUtil.put(TestHost.app(), "device", new Gson().fromJson(device.toString(), DeviceData.DeviceList.class));

        // the invite dialog's contacts icon, under the members grid's add tile
        DeviceManagerActivity manager = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        final GridView grid = (GridView) manager.findViewById(R.id.gv_device_memeber);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() == 2;
            }
        });
        grid.getChildAt(1).findViewById(R.id.iv_memberAdd).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.iv_choose).performClick();
        TestHost.idle();
        Intent intent = shadowOf(manager).getNextStartedActivity();
        SortActivity screen = Robolectric.buildActivity(SortActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.country_lvcountry);
        TestHost.idle();
        assertEquals("Bob", name(list, 0));
        assertEquals("李四", name(list, 1));
        assertEquals("张三", name(list, 2));
        Button bob = (Button) list.getChildAt(0).findViewById(R.id.btn_invite);
        assertEquals(screen.getString(R.string.hava_binded), bob.getText().toString());

        SideBar sideBar = (SideBar) screen.findViewById(R.id.sidrbar);
        float l = (11.5f / SideBar.LETTERS.length) * sideBar.getHeight();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, l, 0));
        TestHost.idle();
        assertEquals("L", ((TextView) screen.findViewById(R.id.dialog)).getText().toString());
        assertEquals(1, list.getSelectedItemPosition());

        ((EditText) screen.findViewById(R.id.filter_edit)).setText("zhang");
        TestHost.idle();
        assertEquals(1, list.getAdapter().getCount());
        list.getChildAt(0).findViewById(R.id.btn_invite).performClick();
        final String success = screen.getString(R.string.invate_success);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return success.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // the invitation reached the invited account: it can accept it
        assertEquals(0, TestHost.post(BINDING + "acceptbind", "token", invited, "sn", "zt1000000001",
                "telephone", "13800006301").getInt("code"));
    }

    @Test
    public void contactsUnderHashKeepTheirOrder() {
        Intent intent = new Intent(TestHost.app(), SortActivity.class).putExtra("sn", "zt1000000001")
                .putExtra("memberData", new ArrayList<MemberData>());
        ListView list = (ListView) Robolectric.buildActivity(SortActivity.class, intent).setup().get()
                .findViewById(R.id.country_lvcountry);
        assertEquals("110", ((ContactItem) list.getAdapter().getItem(3)).getName());
        assertEquals("120", ((ContactItem) list.getAdapter().getItem(4)).getName());
    }
}
