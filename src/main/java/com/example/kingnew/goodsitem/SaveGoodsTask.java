/*
 * Prepares the add/edit goods screen. In the background the activity's restoreImages runs.
 * Afterwards any error in errorMessage is shown and cleared. Otherwise, in edit mode only, the
 * form is filled from goodsItemJson and the stored images appear as thumbnails. In add mode with
 * no error, nothing changes.
 */
package com.example.kingnew.goodsitem;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;
import com.example.kingnew.util.ImageUtils;

class SaveGoodsTask extends DelayedProgressTask {

    final GoodsitemAddActivity activity;

    SaveGoodsTask(GoodsitemAddActivity goodsitemAddActivity, Context context) {
        super(context);
        this.activity = goodsitemAddActivity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Views are not touched here; the form is filled only in onPostExecute.
        activity.restoreImages();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (activity.errorMessage != null) {
            Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
            activity.errorMessage = null;

        } else if (activity.isEditMode) {
            // 初始化页面信息
            try {
                // Edit mode hides the save-and-add button and restyles the save button.
                activity.titleView.setText("编辑商品");
                activity.saveAndAddButton.setVisibility(View.GONE);
                activity.saveButton.setTextColor(-1);
                activity.saveButton.setBackgroundColor(-1758413);
                activity.goodsNameEdit.setText(activity.goodsItemJson.getString("name"));
                activity.categoryTextView.setText(activity.goodsItemJson.getString("categoryDescription"));
                // categoryId and categoryName are kept in fields because the text view shows only
                // the description.
                activity.categoryId = activity.goodsItemJson.getString("categoryId");
                activity.categoryName = activity.goodsItemJson.getString("categoryName");

                // 包装规格信息
                if (activity.goodsItemJson.get("packingQuantity").equals("")) {
                    // An empty packingQuantity marks a farm tool. The field becomes plain text
                    // holding primaryUnit as the model, both unit pickers and the separator are
                    // hidden, the price label drops the unit, and input is capped at 10
                    // characters. isFarmTool lets SaveClickListener skip its spec checks.
                    activity.packingQuantityEdit.setInputType(InputType.TYPE_CLASS_TEXT);// 设置为非数字输入框
                    activity.packingQuantityEdit.setText(activity.goodsItemJson.getString("primaryUnit"));
                    activity.primaryUnitLayout.setVisibility(View.GONE);
                    activity.unitSeparatorLabel.setVisibility(View.GONE);
                    activity.accessoryUnitLayout.setVisibility(View.GONE);
                    activity.isFarmTool = true;
                    activity.packageLabel.setText("型号");
                    activity.packingQuantityEdit.setHint("可不填");
                    activity.salesPrimaryUnitLabel.setText("(元)");
                    activity.packingQuantityEdit.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(10)});
                } else {
                    activity.packingQuantityEdit.setText(activity.goodsItemJson.getString("packingQuantity"));
                    // Both spinners are reset to position 0 while the unit texts take the stored
                    // units. UnitSpinnerTouchListener forces the keyboard open when its spinner is
                    // at position 0.
                    activity.primaryUnitSpinner.setSelection(0);
                    activity.primaryUnitText.setText(activity.goodsItemJson.getString("primaryUnit"));
                    activity.accessoryUnitSpinner.setSelection(0);
                    activity.accessoryUnitText.setText(activity.goodsItemJson.getString("accessoryUnit"));
                    activity.isFarmTool = false;
                }

                activity.salesPriceEdit.setText(ImageUtils
                        .formatPrice(activity.goodsItemJson.getString("salesGuidancePrice")));
                activity.manufacturerEdit.setText(activity.goodsItemJson.getString("manufacturer"));
                activity.descriptionEdit.setText(activity.goodsItemJson.getString("description"));
                // Only the string "1" turns the toggle on.
                activity.statusToggle.setChecked(activity.goodsItemJson.getString("status")
                        .equals("1"));

                //显示图片
                if (!activity.firstImageId.equals("0")) {
                    // An id of "0" marks an empty slot, whose view and has-image flag stay unset.
                    // A null id throws here and ends in the load-failure toast below.
                    activity.hasFirstImage = true;
                    activity.firstImageView.setVisibility(View.VISIBLE);
                    activity.firstImageView.setImageBitmap(ImageUtils.makeRoundThumbnail(
                            activity.firstBitmap, 0, activity, 4));
                }
                if (!activity.secondImageId.equals("0")) {
                    activity.hasSecondImage = true;
                    activity.secondImageView.setVisibility(View.VISIBLE);
                    activity.secondImageView.setImageBitmap(ImageUtils.makeRoundThumbnail(
                            activity.secondBitmap, 0, activity, 4));
                }
                if (!activity.thirdImageId.equals("0")) {
                    activity.hasThirdImage = true;
                    activity.thirdImageView.setVisibility(View.VISIBLE);
                    activity.thirdImageView.setImageBitmap(ImageUtils.makeRoundThumbnail(
                            activity.thirdBitmap, 0, activity, 4));
                }
                activity.updateImageLayout();

            } catch (Exception exception) {
                // Any exception thrown while filling is caught here. Only one whose text contains
                // java.net.ConnectException gets the network message; every other one gets the
                // load-failure message.
                if (exception.toString().contains("java.net.ConnectException")) {
                    Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(activity, "获取商品信息失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
