package com.example.kingnew.goodsitem;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;
import com.example.kingnew.util.ImageUtils;

import org.json.JSONException;

/**
 * Loads one item's details via readItemFromIntent, then fills the detail views from itemJson.
 */
class LoadGoodsInfoTask extends DelayedProgressTask {

    final GoodsitemMessageActivity activity;

    LoadGoodsInfoTask(GoodsitemMessageActivity goodsitemMessageActivity, Context context) {
        super(context);
        this.activity = goodsitemMessageActivity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        activity.readItemFromIntent();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        // The error is cleared after it is shown so a later task does not report it again.
        if (activity.errorMessage != null) {
            Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
            activity.errorMessage = null;

        } else {
            // A missing key throws JSONException and skips every later view update; fields already
            // set keep their new text.
            try {
                // 加载数据
                activity.goodsNameView.setText(activity.itemJson.getString("name"));
                activity.categoryDescriptionView.setText(activity.itemJson.getString("categoryDescription"));

                // 包装规格或型号
                if (activity.itemJson.get("packingQuantity").equals("")) {
                    // An empty packingQuantity marks an item sold by model: primaryUnit is shown
                    // as the model and the price has no unit suffix.
                    activity.packingQuantityView.setText(activity.itemJson.getString("primaryUnit"));
                    activity.salesPriceView.setText(ImageUtils.formatPrice(activity.itemJson.getString("salesGuidancePrice"))
                            + "元");
                    activity.styleTypeView.setText("型号");
                } else {
                    // For example, packingQuantity 500, accessoryUnit g and primaryUnit bag show
                    // "500 g/bag", and the price ends in "元/bag".
                    activity.packingQuantityView.setText(activity.itemJson.getString("packingQuantity")
                            + " " + activity.itemJson.getString("accessoryUnit")
                            + "/" + activity.itemJson.getString("primaryUnit"));
                    activity.salesPriceView.setText(ImageUtils.formatPrice(activity.itemJson.getString("salesGuidancePrice"))
                            + "元/" + activity.itemJson.getString("primaryUnit"));
                    activity.styleTypeView.setText("包装规格");
                }

                activity.manufacturerView.setText(activity.itemJson.getString("manufacturer"));
                activity.descriptionView.setText(activity.itemJson.getString("description"));
                // Only the status "1" turns the toggle on; any other value turns it off.
                activity.statusToggle.setChecked(activity.itemJson.getString("status").equals("1"));

                // 显示图片
                if (activity.oneBitmap != null) {
                    // A slot is made visible only when its bitmap exists; empty slots keep their
                    // layout visibility.
                    activity.oneImageView.setVisibility(View.VISIBLE);
                    activity.oneImageView.setImageBitmap(ImageUtils.makeRoundThumbnail(activity.oneBitmap, 0, activity, 4));
                }
                if (activity.twoBitmap != null) {
                    activity.twoImageView.setVisibility(View.VISIBLE);
                    activity.twoImageView.setImageBitmap(ImageUtils.makeRoundThumbnail(activity.twoBitmap, 0, activity, 4));
                }
                if (activity.threeBitmap != null) {
                    activity.threeImageView.setVisibility(View.VISIBLE);
                    activity.threeImageView.setImageBitmap(ImageUtils.makeRoundThumbnail(activity.threeBitmap, 0, activity, 4));
                }
                activity.arrangeImages();

                // 图片布局控制
                if (activity.oneLoaded || activity.twoLoaded || activity.threeLoaded) {
                    // Visibility follows the oneLoaded/twoLoaded/threeLoaded flags, not the
                    // bitmaps checked above.
                    activity.imageLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.imageLayout.setVisibility(View.GONE);
                }
            } catch (JSONException jsonException) {
                Toast.makeText(activity, "加载商品信息错误", Toast.LENGTH_LONG).show();
            }
        }
    }
}
