/*
 * Shared helpers for the supplier tests. addSupplier and supplier write and read the store's
 * suppliers on TestServer, and both key on HomeMenuConfig.storeId, so a session must already be
 * set up. open, giveBack, rows and row drive screens under Robolectric, which runs no started
 * activity by itself.
 */
package com.example.kingnew.supplier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The supplier and purchase-account tests' suppliers and screen helpers. */
public final class SupplierTesting {
    /**
     * Only static helpers; the private constructor prevents instances.
     */
    private SupplierTesting() {
    }

    /** Adds a supplier the way the add screen sends it; returns its id. */
    public static String addSupplier(String name, String contact, String phone, int status) throws Exception {
        // The keys mirror the add screen's request: the supplier name goes under membershipNumber,
        // the contact under name and the phone under screenName. addresses is the string "[]", so
        // no address is sent.
        JSONObject p = new JSONObject().put("companyId", "1").put("storeId", HomeMenuConfig.storeId)
                .put("screenName", phone).put("name", contact).put("remark", "").put("membershipNumber", name)
                .put("addresses", "[]").put("comments", "").put("status", status).put("appId", "1")
                .put("serviceContext", "{}");
        // The client's reply is turned into a string and reparsed, and supplierId is read back
        // through toString whatever JSON type the server used.
        return new JSONObject(HomeMenuConfig.apiClient.invoke("user", "add-supplier-with-app", p).toString())
                .get("supplierId").toString();
    }

    /** The store's supplier of that name as the server keeps it, or null. */
    public static JSONObject supplier(String name) throws Exception {
        // Returns the first row for the current store whose supplierName matches, or null when
        // none does.
        for (JSONObject s : TestServer.start().db.where("suppliers", r -> r.optString("storeId").equals(HomeMenuConfig.storeId)
                && r.optString("supplierName").equals(name))) {
            return s;
        }
        return null;
    }

    /** Creates, starts and resumes the activity the intent names. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and makes the window visible, so views and
        // listeners are ready on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result a started screen gave back to the screen that started it. */
    public static void giveBack(Activity caller, Intent started, Activity callee) {
        // Passes on whatever result code and intent the callee set before finishing, so the
        // caller's onActivityResult runs as it would on a device.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** The list's rows, each as the texts of its username and account views joined by " | ". */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list whose adapter is still null yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(row(list, i));
        }
        return rows;
    }

    public static String row(ListView list, int i) {
        // Inflates a fresh view per row, since getView gets no view to reuse.
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.username)).getText() + " | " + ((TextView) row.findViewById(R.id.account)).getText();
    }
}
