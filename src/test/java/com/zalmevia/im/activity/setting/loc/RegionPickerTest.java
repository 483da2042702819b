/*
 * Checks the bundled province and city list two ways: by parsing the asset directly, and through
 * the region picker screen. The first test holds the asset to its code rules, then compares
 * RegionManager's province list and region names with it. The second test opens
 * UserLocationSettingActivity and taps a province row. It then finds the city fragment that
 * appeared and pops the back stack to return to the province list.
 */
package com.zalmevia.im.activity.setting.loc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.app.App;
import com.zalmevia.im.io.region.City;
import com.zalmevia.im.io.region.Province;
import com.zalmevia.im.io.region.RegionManager;
import com.zalmevia.im.util.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegionPickerTest {

    @Before
    public void ready() {
        // Runs before each test, so every test starts with the shared App marked ready.
        App.getInstance().markReady();
    }

    @Test
    public void assetHasUniqueGbCodesWithEachCityUnderItsProvince() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The asset is read as raw text and parsed independently of RegionManager, so the later
        // checks compare RegionManager against the file itself.
        JSONArray raw = JSON.parseArray(StringUtils.readText(app.getAssets().open("provinces_cities.json")));
        Set<Integer> ids = new HashSet<Integer>();
        int count = 0;
        for (int i = 0; i < raw.size(); i++) {
            JSONObject p = raw.getJSONObject(i);
            int pid = p.getIntValue("id");
            // A province code is a multiple of 10000, for example 330000 % 10000 == 0.
            assertEquals("province code ends in 0000: " + pid, 0, pid % 10000);
            ids.add(pid);
            count++;
            JSONArray cities = p.getJSONArray("cities");
            assertTrue(p.getString("name"), cities.size() > 0);
            for (int j = 0; j < cities.size(); j++) {
                int cid = cities.getJSONObject(j).getIntValue("id");
                // Cities share their province's leading digits, for example 330100 / 10000 == 33
                // == 330000 / 10000.
                assertEquals("city " + cid + " under " + pid, pid / 10000, cid / 10000);
                ids.add(cid);
                count++;
            }
        }
        // Every id was counted once but went into a set, so any repeated code, whether among
        // provinces, among cities or across both, leaves the set smaller than count.
        assertEquals("ids are unique across provinces and cities", count, ids.size());

        // RegionManager read the whole file: every province, in file order, with its cities.
        List<Province> provinces = RegionManager.getInstance(app).getProvinces();
        // The list's size and its first entry show that RegionManager loaded every province in the
        // order the file gives.
        assertEquals(raw.size(), provinces.size());
        assertEquals("北京市", provinces.get(0).getName());
        RegionManager regions = RegionManager.getInstance(app);
        // A city code yields "province city" joined by a space, while a province code yields the
        // province alone.
        assertEquals("浙江省 杭州市", regions.getRegionName(330100));
        assertEquals("浙江省", regions.getRegionName(330000));
        // Code 0 gives the not-set label and code 1 the unknown-region label.
        assertEquals("未设置地区", regions.getRegionName(0));
        assertEquals("未知地区", regions.getRegionName(1));
    }

    @Test
    public void pickerListsProvincesThenTheTappedProvincesCities() {
        UserLocationSettingActivity activity = Robolectric.buildActivity(UserLocationSettingActivity.class)
                .setup().get();
        // Runs the work posted to the main looper during setup, so the province list is filled
        // before its row count is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView provinces = activity.locationFragment.listView;
        List<Province> all = RegionManager.getInstance(activity).getProvinces();
        assertEquals(all.size(), provinces.getAdapter().getCount());

        // Looks up the province list position of code 330000. The adapter count matched the
        // provider list above, so this index is also the row to tap.
        int zhejiang = -1;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getId() == 330000) {
                zhejiang = i;
            }
        }
        // The row index is passed as both position and id.
        provinces.performItemClick(null, zhejiang, zhejiang);
        shadowOf(Looper.getMainLooper()).idle();

        SubLocationFragment sub = null;
        // The city list is located by type among all fragments the support manager holds. If
        // several matched, the last one would be used.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubLocationFragment) {
                sub = (SubLocationFragment) f;
            }
        }
        // The province list is hidden rather than removed, which lets the back-stack pop show it
        // again.
        assertTrue(activity.locationFragment.isHidden());
        // That province has 11 cities, and the first row is the City for code 330100.
        assertEquals(11, sub.listView.getAdapter().getCount());
        City first = (City) sub.listView.getAdapter().getItem(0);
        assertEquals("杭州市", first.getName());
        assertEquals(330100, first.getId());

        // Back pops the city list and shows the provinces again.
        activity.getSupportFragmentManager().popBackStackImmediate();
        // popBackStackImmediate runs the pop synchronously, so this check needs no looper idle.
        assertTrue(!activity.locationFragment.isHidden());
    }
}
