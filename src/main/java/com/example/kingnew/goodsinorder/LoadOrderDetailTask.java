/*
 * Loads an order's details in the background and fills the detail screen with them. doInBackground
 * calls activity.fetchDetails(), and onPostExecute then reads the activity's errorMessage and
 * orderDetail. If errorMessage is set, it is shown and cleared. Otherwise header fields, the
 * settlement type, the date, remarks and a goods list built from the "goods" array are written
 * into the activity's views and its list adapter.
 */
package com.example.kingnew.goodsinorder;

import android.content.Context;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.util.DelayedProgressTask;
import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 加载订单详情（耗时）
class LoadOrderDetailTask extends DelayedProgressTask {

    final GoodsInmessageActivity activity;

    LoadOrderDetailTask(GoodsInmessageActivity context, Context context1) {
        super(context1);
        this.activity = context;
    }

    protected String fetchOrderDetail(Object... params) {

        activity.fetchDetails();

        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchOrderDetail(params);
    }

    @Override
    protected void onPostExecute(Object o) {

        super.onPostExecute(o);

        if (activity.errorMessage != null) {

            Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
            activity.errorMessage = null;
        } else {

            // Any exception while reading a key or parsing a number or the goods array ends with a
            // "加载失败" toast. Views that were filled before the failure keep their new values.
            try {

                activity.orderNumber = activity.orderDetail.get("orderStatus").toString();
                activity.orderId = activity.orderDetail.get("orderId").toString();

                // Status "2" gets the same display that RevokeOrderTask applies after a successful
                // revoke: the cancel mark is shown and the cancel button is hidden.
                if (activity.orderDetail.get("orderStatus").toString().equals("2")) {
                    activity.cancelImage.setVisibility(View.VISIBLE);
                    activity.cancelButton.setVisibility(View.GONE);
                }
                activity.customerText.setText(activity.orderDetail.get("supplierName").toString());
                activity.totalAmountText.setText(ImageUtils.formatPrice(activity.orderDetail.get("totalAmount").toString()));
                activity.billAmountText.setText(ImageUtils.formatPrice(activity.orderDetail.get("payableAmount").toString()));

                // 订单类型：1-现金结算  2-部分赊账 3-全部赊账
                switch (activity.orderDetail.get("billType").toString()) {

                    // Type "1" hides the credit row and type "2" hides the change row. Type "3"
                    // hides both. Any other value leaves both rows visible.
                    case "1":
                        activity.billTypeText.setText("现金结算");
                        activity.creditAmountLayout.setVisibility(View.GONE);

                        break;

                    case "2":
                        activity.billTypeText.setText("部分赊账");
                        activity.giveChangeLayout.setVisibility(View.GONE);

                        break;

                    case "3":
                        activity.billTypeText.setText("全部赊账");
                        activity.creditAmountLayout.setVisibility(View.GONE);
                        activity.giveChangeLayout.setVisibility(View.GONE);

                        break;

                }
                activity.creditAmountText.setText(activity.orderDetail.get("creditAmount").toString());
                // The orderDate value is read as milliseconds since the epoch, which is what
                // Date(long) expects.
                activity.billDateText.setText(activity.dateFormat.format(new Date(activity.orderDetail.getLong("orderDate"))));
                activity.remarksText.setText(activity.orderDetail.get("description").toString());


                JSONArray jsonArray = new JSONArray(activity.orderDetail.get("goods").toString());

                // One map is built per goods entry, using the keys name, inUnit and price that the
                // adapter below binds to the three text views. Rows are appended to goodsList.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Map<String, Object> map = new HashMap<>();

                    String price = ImageUtils.formatPrice(jsonObject.get("price").toString());

                    // With no packing quantity, the row uses single units. Quantity is shown as an
                    // integer and the subtotal is price × the raw quantity; for example, price 2.5
                    // × 4 gives 10.
                    if (jsonObject.get("packingQuantity").toString().equals("")) {

                        String quantity = ImageUtils.formatInteger(jsonObject.get("quantity").toString());

                        if (jsonObject.get("primaryUnit").toString().equals("")) {

                            map.put("name", jsonObject.get("goodsName").toString());
                        } else {

                            // The primary unit, when present, is appended in parentheses after the
                            // goods name.
                            map.put("name", jsonObject.get("goodsName").toString() + "(" + jsonObject.get("primaryUnit").toString() + ")");
                        }
                        map.put("inUnit", price + "元×" + quantity);
                        map.put("price", "小计: " + ImageUtils.formatPrice(new BigDecimal(price).multiply(new BigDecimal(jsonObject.get("quantity").toString())).toString()) + " 元");

                    } else {

                        // With a packing quantity, the name shows the pack size. For example,
                        // packingQuantity 20, accessory unit 个 and primary unit 箱 give
                        // "name(20个/箱)". Price and quantity are shown per primary unit.
                        String quantity = ImageUtils.formatPrice(jsonObject.get("quantity").toString());

                        map.put("name", jsonObject.get("goodsName").toString() + "(" + jsonObject.get("packingQuantity").toString() + jsonObject.get("accessoryUnit").toString() + "/" + jsonObject.get("primaryUnit").toString() + ")");
                        map.put("inUnit", price + "元/" + jsonObject.get("primaryUnit").toString() + "×" + quantity + jsonObject.get("primaryUnit").toString());

                        // Here the subtotal multiplies the formatted price and the formatted
                        // quantity strings, so both must parse as BigDecimal after formatting.
                        map.put("price", "小计: " + ImageUtils.formatPrice(new BigDecimal(price).multiply(new BigDecimal(quantity)).toString()) + " 元");
                    }

                    activity.goodsList.add(map);

                }

                activity.goodsAdapter = new SimpleAdapter(activity, activity.goodsList, R.layout.activity_goodsoutaddliststyle, new String[]{"name", "inUnit", "price"}, new int[]{R.id.goodsoutname, R.id.goodsoutUnit, R.id.goodsoutPrice});

                activity.goodsListView.setAdapter(activity.goodsAdapter);
                // The list height is set after the adapter is attached, so the rows it measures
                // are already there.
                activity.setListViewHeight(activity.goodsListView);
            } catch (Exception e) {

                Toast.makeText(activity, "加载失败", Toast.LENGTH_LONG).show();
            }

        }

    }
}
