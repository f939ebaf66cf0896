/*
 * The README's example: the calls an app makes to the library, run under Robolectric, the Android
 * host here. `mvn test` leaves it out; `mvn -q test -Dtest=AppBoxExample -Durl=... -Dlink=...
 * -DandroidId=... [-Dasset=...]` runs it and prints what each call returns.
 */
package com.lanvelin.appbox.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.lanvelin.appbox.stubs.AdvertisingIdServiceStub;
import com.lanvelin.appbox.utilities.HttpPostClient;
import com.lanvelin.appbox.utilities.Utility;

import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppBoxExample {

    private static void print(String label, Object value) {
        System.out.println(label + ": " + value);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // Robolectric captures android.util.Log calls; pointing its stream at stdout prints the
        // library's log lines among the results below.
        ShadowLog.stream = System.out;
        // The asset's logs flag turns the library's logging on. With no -Dasset, config.json is
        // read, and an asset that is missing or not a JSON object yields null, which leaves
        // logging off.
        Utility.setLogs(Utility.loadJSONFromAsset(app, System.getProperty("asset", "config.json")));

        print("isNetworkAvailable", Utility.isNetworkAvailable(app));
        String packageId = Utility.getPackageName(app);
        print("getPackageName", packageId);
        print("getOsVersion", Utility.getOsVersion());
        print("getModel", Utility.getModel());
        print("getAppVersionCode", Utility.getAppVersionCode());
        print("getTypeOfBuild", Utility.getTypeOfBuild());
        // The ID is written before the read because getDeviceIdFromDevice caches the first
        // non-empty ANDROID_ID it sees; without -DandroidId it returns an empty string.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("androidId"));
        String deviceId = Utility.getDeviceIdFromDevice(app);
        print("getDeviceIdFromDevice", deviceId);

        // The deeplink is stored as a JSON string and parsed back. getReferringLinkFromDeeplink
        // returns the link as given and stores a URL-encoded copy, so a link "a b" prints as "a b"
        // here and as "a+b" from getReferringLink.
        Utility.setDeeplinkObject(app, new JSONObject().put("~referring_link", System.getProperty("link")).toString());
        String referringLink = Utility.getReferringLinkFromDeeplink(new JSONObject(Utility.getDeeplinkObject(app)), app);
        print("getReferringLinkFromDeeplink", referringLink);
        print("getReferringLink", Utility.getReferringLink(app));

        // The advertising ID is read off the main thread, which meanwhile hands over the service.
        AdvertisingIdServiceStub.register(app);
        FutureTask<String> advertisingId = new FutureTask<>(() -> Utility.generateAdvertisingId(app));
        new Thread(advertisingId).start();
        // The bind callback arrives on the paused main looper, so this thread keeps idling it
        // until the worker is done; a plain get() here would leave the binder undelivered until
        // the client's wait runs out.
        while (!advertisingId.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        Utility.setAdvertisingID(app, advertisingId.get());
        print("getAdvertisingID", Utility.getAdvertisingID(app));

        JSONObject params = new JSONObject().put("packageId", packageId).put("deviceId", deviceId)
                .put("advertisingId", Utility.getAdvertisingID(app)).put("referringLink", referringLink);
        print("posted", params);
        // Prints the parsed object for a JSON reply and null for an empty one; a non-JSON reply or
        // an unreachable URL gives an object with result "failed" or "false".
        print("sendHttpPost", HttpPostClient.sendHttpPost(System.getProperty("url"), params));
    }
}
