/*
 * Loads one return order and renders it on GoodsoutorderreturnmesActivity. The background hook
 * calls loadOrderDetail, which is expected to fill orderDetail or errorMessage. The post-execute
 * hook then either shows the error or fills the header fields and builds a SimpleAdapter of goods
 * lines from the "goods" JSON array. A JSONException while rendering stops partway and shows a
 * load-failure toast.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.content.Context;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.util.DelayedProgressTask;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.ListViewUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadDetailTask extends DelayedProgressTask {
    final GoodsoutorderreturnmesActivity activity;

    LoadDetailTask(GoodsoutorderreturnmesActivity goodsoutorderreturnmesActivity, Context context) {
        super(context);
        activity = goodsoutorderreturnmesActivity;
    }

    /**
     * Always returns null. The loaded data travels through activity.orderDetail and
     * activity.errorMessage instead.
     */
    protected String loadDetail(Object... params) {
        activity.loadOrderDetail();
        return null;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadDetail(objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // errorMessage is cleared after it is shown, so a later load starts with no stale error.
        if (activity.errorMessage != null) {
            Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
            activity.errorMessage = null;
        } else {
            try {
                activity.customerNameView.setText(activity.orderDetail.get("customerName").toString());
                activity.totalAmountView.setText(ImageUtils.formatPrice(activity.orderDetail.get("totalAmount").toString()));
                activity.offsetArrearsView.setText(ImageUtils.formatPrice(activity.orderDetail.get("offsetArrears").toString()));
                // Only the exact string "0" hides the balance row and its divider. Any other value
                // is formatted and shown.
                if (activity.orderDetail.get("goodsOutAccount").toString().equals("0")) {
                    activity.goodsOutAccountLayout.setVisibility(View.GONE);
                    activity.dividerView.setVisibility(View.GONE);
                } else {
                    activity.goodsOutAccountView.setText(ImageUtils.formatPrice(activity.orderDetail.get("goodsOutAccount").toString()));
                }
                // Parses the formatted text back from the views, so formatPrice must return text
                // that BigDecimal accepts. A total of 100 with an offset of 30 shows 70.
                activity.actualAmountView.setText(ImageUtils.formatPrice(new BigDecimal(activity.totalAmountView.getText().toString())
                        .subtract(new BigDecimal(activity.offsetArrearsView.getText().toString())).toString()));
                // Only billType "1" shows cash settlement. Every other value shows conversion to
                // prepayment.
                if (activity.orderDetail.get("billType").toString().equals("1")) {
                    activity.billTypeView.setText("现金结算");
                } else {
                    activity.billTypeView.setText("转为预付");
                }
                activity.descriptionView.setText(activity.orderDetail.get("description").toString());
                // billDate is read as epoch milliseconds and shown with the activity's dateFormat.
                Date billDate = new Date(activity.orderDetail.getLong("billDate"));
                activity.billDateView.setText(activity.dateFormat.format(billDate));
                //商品详情
                List<Map<String, String>> listItems = new ArrayList<Map<String, String>>();
                JSONArray jsonlistItems = new JSONArray(activity.orderDetail.get("goods").toString());
                Map<String, String> listItem = null;
                for (int t = 0; t < jsonlistItems.length(); t++) {
                    JSONObject listmes = jsonlistItems.getJSONObject(t);
                    listItem = new HashMap<String, String>();
                    // An empty outUnit marks goods counted in whole units: quantities go through
                    // formatInteger and the name shows at most the primary unit. Otherwise
                    // quantities may be fractional and the name shows packing quantity, accessory
                    // unit and primary unit.
                    if (listmes.get("outUnit").equals("")) {
                        String outPrice = ImageUtils.formatPrice(listmes.get("inPrice").toString());
                        String outQuantity = ImageUtils.formatInteger(listmes.get("outQuantity").toString());
                        if (listmes.get("primaryUnit").toString().equals("")) {
                            listItem.put("name", listmes.get("goodsName").toString());
                        } else {
                            listItem.put("name", listmes.get("goodsName").toString() + "(" + listmes.get("primaryUnit").toString() + ")");
                        }
                        // The second line shows outPrice times inQuantity. The third line and the
                        // subtotal use inPrice times outQuantity.
                        listItem.put("outUnit", ImageUtils.formatPrice(listmes.get("outPrice").toString()) + "元×" + ImageUtils.formatInteger(listmes.get("inQuantity").toString()));
                        listItem.put("outorderquantity", outPrice + "元×" + outQuantity);
                        // The subtotal multiplies the already formatted price and quantity
                        // strings. A price of 2.5 and a quantity of 3 give 7.5, which is then
                        // passed through formatPrice.
                        listItem.put("outorderprice", "小计: " + ImageUtils.formatPrice(new BigDecimal(outPrice).multiply(new BigDecimal(outQuantity)).toString()) + "元");
                    } else {
                        String outPrice = ImageUtils.formatPrice(listmes.get("inPrice").toString());
                        String outQuantity = ImageUtils.formatPrice(listmes.get("outQuantity").toString());
                        listItem.put("name", listmes.get("goodsName").toString() + "(" + listmes.get("packingQuantity").toString() + listmes.get("accessoryUnit").toString() + "/" + listmes.get("primaryUnit").toString() + ")");
                        listItem.put("outUnit", ImageUtils.formatPrice(listmes.get("outPrice").toString()) + "元/" + listmes.get("outUnit").toString()
                                + "×" + ImageUtils.formatPrice(listmes.get("inQuantity").toString()) + listmes.get("outUnit").toString());
                        listItem.put("outorderquantity", outPrice + "元/" + listmes.get("outUnit").toString()
                                + "×" + outQuantity + listmes.get("outUnit").toString());
                        listItem.put("outorderprice", "小计: " + ImageUtils.formatPrice(new BigDecimal(outPrice).multiply(new BigDecimal(outQuantity)).toString()) + "元");
                    }
                    listItems.add(listItem);
                }
                // The keys and view ids are matched by position: name to goodsoutname, outUnit to
                // goodsoutUnit, and so on.
                activity.adapter = new SimpleAdapter(activity, listItems, R.layout.activity_goodsoutorderreturnstyle,
                        new String[]{"name", "outUnit", "outorderquantity", "outorderprice"},
                        new int[]{R.id.goodsoutname, R.id.goodsoutUnit, R.id.outorderquantity, R.id.outorderprice});
                activity.goodsItemListView.setAdapter(activity.adapter);
                // Resizes the list to fit all its rows. This is needed when the list sits inside a
                // scrolling parent.
                ListViewUtil.setListViewHeightBasedOnChildren(activity.goodsItemListView);
            } catch (JSONException e) {
                Toast.makeText(activity, "数据加载失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}
