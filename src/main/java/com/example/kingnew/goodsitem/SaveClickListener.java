/*
 * Checks the add/edit form before saving. The checks run in a fixed order, and only the first
 * failing one shows a toast. When every check passes, a SubmitGoodsTask uploads the images and
 * saves the item in the background.
 */
package com.example.kingnew.goodsitem;

import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.ImageUtils;

class SaveClickListener implements View.OnClickListener {

    final GoodsitemAddActivity activity;

    SaveClickListener(GoodsitemAddActivity goodsitemAddActivity) {
        this.activity = goodsitemAddActivity;
    }

    @Override
    public void onClick(View view) {
        // Only an exactly empty string fails; a name made of spaces passes.
        if (activity.goodsNameEdit.getText().toString().equals("")) {
            Toast.makeText(activity, "请输入商品名称", Toast.LENGTH_LONG).show();

        } else if (activity.categoryTextView.getText().toString().equals("")) {
            Toast.makeText(activity, "请选择分类", Toast.LENGTH_SHORT).show();

        } else if (activity.packingQuantityEdit.getText().toString().equals("") && !activity.isFarmTool) {
            Toast.makeText(activity, "请输入包装规格", Toast.LENGTH_LONG).show();

        } else if (ImageUtils.hasMultiByteChars(activity.packingQuantityEdit.getText().toString()) & !activity.isFarmTool) {
            Toast.makeText(activity, "包装规格不能包含汉字", Toast.LENGTH_LONG).show();

        } else if (activity.salesPriceEdit.getText().toString().equals("")) {
            Toast.makeText(activity, "请输入销售价", Toast.LENGTH_LONG).show();

        } else if (activity.categoryTextView.getText().toString().equals("")) {
            Toast.makeText(activity, "请选择商品", Toast.LENGTH_LONG).show();

        } else if (activity.primaryUnitText.getText().toString().equals("")) {
            Toast.makeText(activity, "请输入或选择单件规格单位", Toast.LENGTH_SHORT).show();

        } else if (activity.accessoryUnitText.getText().toString().equals("")) {
            Toast.makeText(activity, "请输入或选择包装计件单位", Toast.LENGTH_SHORT).show();

        } else if (activity.manufacturerEdit.getText().toString().length() > 20) {
            Toast.makeText(activity, "生产企业名称不能超过20个字", Toast.LENGTH_SHORT).show();

        } else if (activity.descriptionEdit.getText().toString().length() > 50) {
            Toast.makeText(activity, "备注不能超过50个字", Toast.LENGTH_SHORT).show();

        } else {
            // This listener is passed as owner, and the task reaches the activity through it.
            new SubmitGoodsTask(this, activity).execute();
        }
    }
}
