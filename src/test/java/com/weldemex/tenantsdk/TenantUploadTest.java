/*
 * Checks end to end that events recorded by TenantSDK leave the device and reach the tenant
 * collector of a local Backend. Set-up starts the manifest's providers so WorkManager exists,
 * makes the active network online and validated, and starts the backend. It then empties the
 * tenant tables, removes the upload cursor and points the SDK's host setting at the backend. The
 * test records three events, notes their ids from the database and starts the SDK. It then polls
 * the backend's store until it holds the same id-to-event map, running the main looper between
 * polls.
 */
package com.weldemex.tenantsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.tenantsdk.bean.TenantError;
import com.weldemex.tenantsdk.db.TenantDataBase;
import com.weldemex.tenantsdk.http.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class TenantUploadTest {
    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        StartHost.startProviders();
        // An online device: the active network has internet and is validated, which WorkManager's
        // CONNECTED constraint asks for (Robolectric's default network has neither).
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        mBackend = Backend.start(null, 0);
        TenantSDK.init(RuntimeEnvironment.getApplication());
        TenantDataBase.getInstance().clearAllTables();
        MMKV setting = MMKV.mmkvWithID(TenantSDK.TENANT_SETTING);
        // Removing the stored upload_cursor leaves no position from an earlier test in the
        // settings, and the host is written before TenantSDK.start runs.
        setting.removeValueForKey("upload_cursor");
        setting.putString(HttpUtils.TENANT_HOST, mBackend.url() + "/tenant/");
    }

    @After
    public void tearDown() {
        // The backend is stopped, and the database is closed and cleared from its static field,
        // which Robolectric keeps between tests.
        mBackend.stop();
        TenantDataBase.getInstance().close();
        TenantDataBase.INSTANCE = null;
    }

    @Test
    public void recordedEventsReachTheCollector() throws Exception {
        TenantSDK.setTenantId("7");
        TenantSDK.setUser("1", "student");
        TenantSDK.record(new TenantConfig.Builder().withType("Stats").withEvent("Login").build());
        TenantSDK.record(new TenantConfig.Builder().withType("Network").withIsConnected(false).build());
        TenantSDK.record(new TenantConfig.Builder().withType("Click").withEvent("SearchSchool")
                .withUrl("https://school.example.com").build());
        // The map is keyed by row id, so each uploaded event is matched to the exact row it came
        // from. A TreeMap prints both maps sorted if the final assertion fails.
        Map<String, String> recorded = new TreeMap<>();
        for (TenantError row : TenantDataBase.getInstance().getTenantDao().getLatestTenantByCount(0, 100)) {
            recorded.put(row.id, row.type + "/" + row.event);
        }
        assertEquals(3, recorded.size());

        // The events are recorded before start, so the upload has to pick up rows already in the
        // database.
        TenantSDK.start();

        Store store = mBackend.store();
        // Polls for up to 20 s. Each round idles the main looper and then waits on the store's
        // monitor, which returns after 100 ms or sooner on a notify. The loop ends as soon as the
        // received map equals the recorded one.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!received(store).equals(recorded) && System.currentTimeMillis() < deadline) {
            // WorkManager reports constraint changes on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (store) {
                store.wait(100);
            }
        }
        // Asserted again after the loop, so a timeout fails with both maps in the message.
        assertEquals(recorded, received(store));
        // The collector keeps the tenant id and holds the address given to withUrl under
        // props.value.
        JsonObject search = store.first("tenantEvents", e -> "SearchSchool".equals(Store.string(e, "event")));
        assertEquals("7", Store.string(search, "tenantId"));
        assertEquals("https://school.example.com",
                search.getAsJsonObject("props").get("value").getAsString());
    }

    private static Map<String, String> received(Store store) {
        // Same shape as the recorded map: an event sent twice under one id collapses to one entry,
        // so re-sends do not break the comparison.
        Map<String, String> events = new TreeMap<>();
        for (JsonObject event : store.all("tenantEvents")) {
            events.put(Store.string(event, "id"), Store.string(event, "type") + "/" + Store.string(event, "event"));
        }
        return events;
    }
}
