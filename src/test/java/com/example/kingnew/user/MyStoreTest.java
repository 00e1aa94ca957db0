/*
 * Robolectric tests that drive the store screen (MyNongZiActivity) and its edit screens against
 * the test server. Each test logs in with Session, opens screens through Session.follow and passes
 * results back with Session.handBack. It then checks three things: the screen text,
 * HomeMenuConfig, and the records the server holds. The address case chains the region picker, the
 * town picker and the street field, then reopens the store screen to see the saved address read
 * back.
 */
package com.example.kingnew.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.Screens;
import com.example.kingnew.util.CitySelect;
import com.example.kingnew.util.City_ZhenSelect;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kankan.wheel.widget.WheelView;

/** My store: its name and address, shown from the server and edited. */
@RunWith(RobolectricTestRunner.class)
public class MyStoreTest {

    /**
     * Reads a TextView's current text; the cast fails with ClassCastException if the id belongs to
     * another kind of view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MyNongZiActivity openStore() throws Exception {
        MyNongZiActivity store = Robolectric.buildActivity(MyNongZiActivity.class).setup().get();
        // storeName is set only once the store's data has come back, so waiting on it keeps the
        // text checks from running against an unfilled screen.
        Screens.waitUntil(() -> store.storeName != null);
        return store;
    }

    @Test
    public void renameTheStore() throws Exception {
        Session account = Session.loggedIn("老赵农资");
        MyNongZiActivity store = openStore();
        assertEquals("老赵农资", text(store, R.id.dianpuname));

        // follow clicks the name row and starts the name screen with the intent the store screen
        // built, which is why the edit field already holds the current name.
        MyNongZiNameActivity name = Session.follow(store, R.id.dianpunamell, MyNongZiNameActivity.class);
        assertEquals("老赵农资", name.nameEdit.getText().toString());
        Screens.type(name, R.id.dianpuname, "赵家农资店");
        Session.click(name, R.id.savenongziname);
        // The name screen's result reaches the store screen only through handBack; without it the
        // store screen would keep showing the old name.
        Session.handBack(store, name);

        assertEquals("赵家农资店", text(store, R.id.dianpuname));
        assertEquals("赵家农资店", HomeMenuConfig.storeName);
        assertEquals("赵家农资店", Session.server().first("stores", "storeId", account.storeId).getString("name"));
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        Session.loggedIn("老赵农资");
        // Built by hand with the "name" extra, so this case needs neither the store screen nor its
        // server round trip.
        Intent intent = new Intent(Session.app(), MyNongZiNameActivity.class).putExtra("name", "老赵农资");
        MyNongZiNameActivity name = Robolectric.buildActivity(MyNongZiNameActivity.class, intent).setup().get();
        Screens.type(name, R.id.dianpuname, "");
        Session.click(name, R.id.savenongziname);
        assertEquals("店铺名不能为空", Screens.toast());
    }

    @Test
    public void setTheAddressWithTheRegionAndTownPickers() throws Exception {
        Session account = Session.loggedIn("老赵农资");
        MyNongZiActivity store = openStore();
        // A newly logged-in store has no address yet, so the field starts empty.
        assertEquals("", text(store, R.id.dianpuplace));
        MyNongZiPlaceActivity place = Session.follow(store, R.id.dianpuplacell, MyNongZiPlaceActivity.class);

        CitySelect region = Session.follow(place, R.id.cityselect, CitySelect.class);
        ((WheelView) region.findViewById(R.id.id_province)).setCurrentItem(1);
        ((WheelView) region.findViewById(R.id.id_city)).setCurrentItem(1);
        Session.click(region, R.id.btn_confirm);
        Session.handBack(place, region);
        // After province and city are both turned to index 1 and confirmed, the place screen shows
        // the joined region and also fills the town field with a town of that county.
        assertEquals("河南省周口市西华县", text(place, R.id.cityselect));
        assertEquals("娲城镇", text(place, R.id.districtselect));

        City_ZhenSelect town = Session.follow(place, R.id.districtselect, City_ZhenSelect.class);
        Session.click(town, R.id.btn_confirm);
        Session.handBack(place, town);
        Screens.type(place, R.id.street1, "人民路8号");
        Session.click(place, R.id.savenongziplace);
        // Saving goes to the server before the place screen finishes, so the test waits for
        // isFinishing before handing its result back.
        Screens.waitUntil(place::isFinishing);
        Session.handBack(store, place);
        assertEquals("河南省周口市西华县娲城镇人民路8号", text(store, R.id.dianpuplace));

        JSONObject address = Session.server().first("storeaddresses", "storeId", account.storeId);
        assertEquals("411622", address.get("countyCode").toString());
        assertEquals("411622100", address.get("townCode").toString());
        assertEquals("人民路8号", address.getString("street1"));
        // A fresh store screen reads the address from the server, showing it was stored and not
        // only passed back in the result intent.
        assertEquals("河南省周口市西华县娲城镇人民路8号", text(openStore(), R.id.dianpuplace));
    }
}
