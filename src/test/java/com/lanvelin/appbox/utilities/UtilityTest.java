/*
 * Checks Utility on Robolectric's Android host: the logs flag, endpoint storage, network state,
 * asset parsing, referring-link and package-ID storage, device-ID caching and the advertising ID
 * read. Advertising ID tests run generateAdvertisingId on a worker thread while this thread idles
 * the main looper, because the bind callback is delivered there. Each test gets a fresh
 * Robolectric application, so stored values do not carry from one test to the next.
 */
package com.lanvelin.appbox.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.lanvelin.appbox.stubs.AdvertisingIdServiceStub;

import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Applies config, clears captured logs, writes one error line through Logcat and reports
     * whether Robolectric captured it under the probe tag.
     */
    private boolean logsWith(JSONObject config) {
        Utility.setLogs(config);
        ShadowLog.clear();
        Logcat.e("probe", "written");
        return !ShadowLog.getLogsForTag("probe").isEmpty();
    }

    @Test
    public void logsFlagSwitchesLogcat() throws Exception {
        // Boolean true and the string "TRUE" enable logging, while the number 1, a missing key and
        // a null config leave it off.
        assertTrue(logsWith(new JSONObject().put("logs", true)));
        assertTrue(logsWith(new JSONObject().put("logs", "TRUE")));
        assertFalse(logsWith(new JSONObject().put("logs", 1)));
        assertFalse(logsWith(new JSONObject()));
        assertFalse(logsWith(null));
    }

    @Test
    public void saveEndpStoresHttpsHost() {
        Utility.saveEndp(app, "api.example.com");

        assertEquals("https://api.example.com", Utility.getEndp(app));
    }

    @Test
    public void networkIsAvailableOnlyWithAnActiveNetwork() {
        assertTrue(Utility.isNetworkAvailable(app));

        // Robolectric reports an active network by default; clearing it makes isNetworkAvailable
        // false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertFalse(Utility.isNetworkAvailable(app));
    }

    @Test
    public void loadJSONFromAssetReadsOnlyJsonObjects() throws Exception {
        assertEquals("appbox", Utility.loadJSONFromAsset(app, "config.json").getString("name"));
        assertNull(Utility.loadJSONFromAsset(app, "missing.json"));
        // list.json in the test assets does not hold a JSON object, so it reads as null just like
        // a missing file.
        assertNull(Utility.loadJSONFromAsset(app, "list.json"));
    }

    @Test
    public void referringLinkIsReturnedRawAndStoredEncoded() throws Exception {
        String link = Utility.getReferringLinkFromDeeplink(new JSONObject().put("~referring_link", "a b"), app);

        assertEquals("a b", link);
        assertEquals("a+b", Utility.getReferringLink(app));
        // A deeplink without ~referring_link returns an empty string and leaves the stored link
        // untouched.
        assertEquals("", Utility.getReferringLinkFromDeeplink(new JSONObject().put("other", "c"), app));
        assertEquals("a+b", Utility.getReferringLink(app));
    }

    @Test
    public void getPackageNamePrefersTheStoredId() {
        assertEquals(app.getPackageName(), Utility.getPackageName(app));
        assertEquals(app.getPackageName(), Utility.getPackageID(app));

        // A stored package ID overrides the app's real package name in getPackageName.
        Utility.setPackageID(app, "com.stored.app");

        assertEquals("com.stored.app", Utility.getPackageName(app));
    }

    @Test
    public void deviceIdIsReadFromAndroidIdAndCached() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals("", Utility.getDeviceIdFromDevice(app));
        assertEquals("", Utility.getDeviceID(app));

        // An empty cached ID does not stick: the next read picks up "first", and that value then
        // survives the change to "second".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "first");
        assertEquals("first", Utility.getDeviceIdFromDevice(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "second");
        assertEquals("first", Utility.getDeviceIdFromDevice(app));
    }

    private String advertisingIdOffMainThread() throws Exception {
        FutureTask<String> task = new FutureTask<>(() -> Utility.generateAdvertisingId(app));
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return task.get();
    }

    @Test
    public void advertisingIdComesFromTheBoundService() throws Exception {
        AdvertisingIdServiceStub service = AdvertisingIdServiceStub.register(app);

        assertEquals(service.id, advertisingIdOffMainThread());
    }

    @Test
    public void advertisingIdIsEmptyWhenTheBindFails() throws Exception {
        // Declaring the action unbindable makes bindService return false; generateAdvertisingId
        // then returns an empty string instead of throwing.
        shadowOf(app).declareActionUnbindable(AdvertisingIdServiceStub.ACTION);

        assertEquals("", advertisingIdOffMainThread());
    }
}
