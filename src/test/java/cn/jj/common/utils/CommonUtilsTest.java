package cn.jj.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.accessibility.AccessibilityEvent;

import cn.jj.common.service.JJAccessibilityService;

import androidx.core.content.FileProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    private Activity activity;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.init(activity);
    }

    @Test
    public void installApkSharesTheFileThroughTheProvider() {
        AppUtil.installApk("/sdcard/game.apk");
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("content://cn.jj.hook.provider/root/sdcard/game.apk", started.getData().toString());
        assertEquals("application/vnd.android.package-archive", started.getType());
    }

    @Test
    public void installedGameSize() {
        AppUtil.computeInstalledGamesSize("no.such.game", results::add);
        assertEquals("0MB", results.get(0));
        assertEquals("0MB", AppUtil.getInstalledGameSize("no.such.game"));
        AppUtil.computeInstalledGamesSize(activity.getPackageName(), results::add);
        assertTrue(results.get(1).endsWith("MB"));
        assertEquals(results.get(1), AppUtil.getInstalledGameSize(activity.getPackageName()));
    }

    /** A game that is missing or has no launcher starts nothing; one installed on SD card reports it. */
    @Test
    public void launchesGames() {
        AppUtil.enterGame("no.such.game", null, "p");
        AppUtil.commonStartActivity("{\"packageName\":\"no.such.game\",\"category\":\"c\"}");
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        AppUtil.enterGame(activity.getPackageName(), "Main", "p");
        assertEquals("p", shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("param"));
        PackageInfo game = new PackageInfo();
        game.packageName = "sd.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = "sd.game";
        game.applicationInfo.flags = ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        shadowOf(activity.getPackageManager()).installPackage(game);
        assertTrue(AppUtil.getInstalledGameLocation("sd.game"));
        assertFalse(AppUtil.getInstalledGameLocation(activity.getPackageName()));
    }

    /** Two phone rows; FileProvider serves as the provider whose other calls do nothing. */
    public static class Contacts extends FileProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Ann", "13800138000", 0L, 7L, 2});
            cursor.addRow(new Object[]{"NoNumber", "", 0L, 8L, 2});
            return cursor;
        }
    }

    @Test
    public void readsContacts() throws Exception {
        assertEquals("{}", ContactUtil.getPhoneContacts());
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        JSONObject contacts = new JSONObject(ContactUtil.getPhoneContacts());
        assertEquals(1, contacts.length());
        assertEquals("13800138000", contacts.getJSONObject("7").getString(ContactUtil.TAG_CONTACT_PHONE_NUM));
        assertTrue(ContactUtil.getPhoneContactsById(7).contains("Ann"));
        assertEquals("", ContactUtil.getPhoneContactsById(8));
    }

    @Test
    public void batteryAndLocaleReceivers() throws Exception {
        SystemUtil.registerBatteryReceiver(results::add);
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 60).putExtra("status", 2));
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 10).putExtra("scale", 0).putExtra("status", 3));
        SystemUtil.registerLocaleReceiver(results::add);
        ShadowLooper.idleMainLooper();
        activity.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(75, new JSONObject(results.get(0)).getInt("batterypercent"));
        assertEquals("{\"batterypercent\":75,\"batterystate\":3}", results.get(1));
        assertEquals(Intent.ACTION_LOCALE_CHANGED, new JSONObject(results.get(2)).getString("localeChange"));
        SystemUtil.unRegisterBatteryReceiver();
        SystemUtil.unRegisterLocaleReceiver();
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 1).putExtra("scale", 100));
        ShadowLooper.idleMainLooper();
        assertEquals(3, results.size());
    }

    @Test
    public void accessibilityServiceReportsListenedApps() throws Exception {
        JJAccessibilityService service = Robolectric.setupService(JJAccessibilityService.class);
        JJAccessibilityService.mListenApps = new String[]{"com.game"};
        JJAccessibilityService.mNotifyCallback = results::add;
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.other");
        service.onAccessibilityEvent(event);
        event.setPackageName("com.game");
        service.onAccessibilityEvent(event);
        assertEquals(1, results.size());
        assertEquals("com.game", new JSONObject(results.get(0)).getString("packageName"));
    }
}
