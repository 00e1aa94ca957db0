/*
 * Fills the goods detail screen. In the background the activity reads the item from its intent,
 * which sets json, the image bitmaps and any error in message. onPostExecute then either shows the
 * error or copies the JSON fields and thumbnails into the views; the layout depends on whether
 * packingQuantity is empty.
 */
package com.example.kingnew.goodsitem;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;
import com.example.kingnew.util.ImageUtils;

import org.json.JSONException;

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

        // A non-null message means the read failed: it is shown and cleared, and the views are
        // left unfilled.
        if (activity.message != null) {
            Toast.makeText(activity, activity.message, Toast.LENGTH_LONG).show();
            activity.message = null;

        } else {
            try {
                // 加载数据
                activity.goodsname.setText(activity.json.getString("name"));
                activity.categoryDescription.setText(activity.json.getString("categoryDescription"));

                // 包装规格或型号
                if (activity.json.get("packingQuantity").equals("")) {
                    activity.packingQuantity.setText(activity.json.getString("primaryUnit"));
                    activity.salesGuidancePrice.setText(ImageUtils.formatPrice(activity.json.getString("salesGuidancePrice"))
                            + "元");
                    activity.type_of_style.setText("型号");
                } else {
                    activity.packingQuantity.setText(activity.json.getString("packingQuantity")
                            + " " + activity.json.getString("accessoryUnit")
                            + "/" + activity.json.getString("primaryUnit"));
                    activity.salesGuidancePrice.setText(ImageUtils.formatPrice(activity.json.getString("salesGuidancePrice"))
                            + "元/" + activity.json.getString("primaryUnit"));
                    activity.type_of_style.setText("包装规格");
                }

                activity.manufacturer.setText(activity.json.getString("manufacturer"));
                activity.description.setText(activity.json.getString("description"));
                // The switch is on only when status is the string "1".
                activity.goodsitemmesstatus.setChecked(activity.json.getString("status").equals("1"));

                // 显示图片
                if (activity.oneImageBitmap != null) {
                    activity.oneImage.setVisibility(View.VISIBLE);
                    activity.oneImage.setImageBitmap(ImageUtils.makeRoundThumbnail(activity.oneImageBitmap, 0, activity, 4));
                }
                if (activity.twoImageBitmap != null) {
                    activity.twoImage.setVisibility(View.VISIBLE);
                    activity.twoImage.setImageBitmap(ImageUtils.makeRoundThumbnail(activity.twoImageBitmap, 0, activity, 4));
                }
                if (activity.threeImageBitmap != null) {
                    activity.threeImage.setVisibility(View.VISIBLE);
                    activity.threeImage.setImageBitmap(ImageUtils.makeRoundThumbnail(activity.threeImageBitmap, 0, activity, 4));
                }
                activity.arrangeImages();

                // 图片布局控制
                if (activity.oneImgIsFainish || activity.twoImgIsFainish || activity.threeImgIsFainish) {
                    activity.imageviewll.setVisibility(View.VISIBLE);
                } else {
                    activity.imageviewll.setVisibility(View.GONE);
                }
            } catch (JSONException jsonException) {
                Toast.makeText(activity, "加载商品信息错误", Toast.LENGTH_LONG).show();
            }
        }
    }
}
