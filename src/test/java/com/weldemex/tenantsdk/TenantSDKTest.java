/*
 * Checks how TenantSDK records events into its local tenant database under Robolectric. Each test
 * sets up the SDK on the test application, empties every table and reads the stored rows back
 * through the DAO. One test records one event of each type and checks the row each becomes and the
 * tenant and user it carries. The other checks that a per-type frequency limit keeps repeats out
 * while other types still pass.
 */
package com.weldemex.tenantsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import com.weldemex.tenantsdk.bean.TenantError;
import com.weldemex.tenantsdk.db.TenantDao;
import com.weldemex.tenantsdk.db.TenantDataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TenantSDKTest {
    private TenantDao mDao;

    @Before
    public void setUp() {
        // The SDK is set up before the tables are emptied, so the counts below see only this
        // test's rows.
        TenantSDK.init(RuntimeEnvironment.getApplication());
        TenantDataBase.getInstance().clearAllTables();
        mDao = TenantDataBase.getInstance().getTenantDao();
    }

    @After
    public void tearDown() {
        // Robolectric keeps statics from test to test, so the closed database is also dropped from
        // the static instance field.
        TenantDataBase.getInstance().close();
        TenantDataBase.INSTANCE = null;
    }

    @Test
    public void recordStoresEventsOfEachType() {
        // Tenant and user are set before any record is made, and every stored row is expected to
        // carry these three values.
        TenantSDK.setTenantId("7");
        TenantSDK.setUser("12", "student");
        TenantSDK.record(new TenantConfig.Builder().withType("Stats").withEvent("Login").build());
        TenantSDK.record(new TenantConfig.Builder().withType("Network").withIsConnected(false).build());
        TenantSDK.record(new TenantConfig.Builder().withType("Click").withEvent("SearchSchool")
                .withUrl("https://school.example.com").build());
        TenantSDK.record(new TenantConfig.Builder().withType("Response")
                .withSchools(Arrays.asList("a", "b")).build());
        TenantSDK.record(new TenantConfig.Builder().withType("LessonOfflineDownload").withEvent("Finish")
                .withCourse("3").withLesson("9").withSize("1024").build());
        // An unknown event under Click records nothing.
        TenantSDK.record(new TenantConfig.Builder().withType("Click").withEvent("Other").build());

        // Six records give five rows, because the Click with an unknown event is the one dropped.
        List<TenantError> rows = mDao.getLatestTenantByCount(0, 100);
        assertEquals(5, rows.size());
        List<String> events = new ArrayList<>();
        for (TenantError row : rows) {
            events.add(row.type + "/" + row.event);
            assertEquals("7", row.tenantId);
            assertEquals("12", row.userId);
            assertEquals("student", row.userName);
        }
        // Sorting by natural order makes the check independent of the order the DAO returns rows
        // in. The stored event names differ from the builder's input for Network with isConnected
        // false and for Response with a schools list.
        events.sort(null);
        assertEquals(Arrays.asList("Click/SearchSchool", "LessonOfflineDownload/Finish", "Network/Disconnect",
                "Response/SearchSchoolResult", "Stats/Login"), events);
        TenantError search = null;
        for (TenantError row : rows) {
            if ("SearchSchool".equals(row.event)) search = row;
        }
        // The https address appears in the stored properties JSON both as ssl true and as the
        // value itself.
        assertTrue(search.properties.contains("\"ssl\":true"));
        assertTrue(search.properties.contains("\"value\":\"https://school.example.com\""));
    }

    @Test
    public void frequencyLimitHoldsBackRepeatsInsideTheInterval() {
        // The limit is type Network, interval 60, at most 2. Of the four Network records made at
        // once, two are stored; Stats has no limit, so the total is 3.
        TenantSDK.setFrequencyLimit("Network", 60, 2);
        for (int i = 0; i < 4; i++) {
            TenantSDK.record(new TenantConfig.Builder().withType("Network").withIsConnected(false).build());
        }
        TenantSDK.record(new TenantConfig.Builder().withType("Stats").withEvent("Login").build());
        assertEquals(3, mDao.getCount());
        assertEquals(1, mDao.getCountByType("Stats", "0"));
        assertEquals(2, mDao.getCountByType("Network", "0"));
    }
}
