/*
 * Handles taps on the add screen's three image slots. The tapped view id is saved in
 * selectedImageId before anything is launched, so it still names the slot when a result returns.
 * An empty slot opens PhotoSelect under request code 2. A filled slot opens GoodsImageActivity in
 * edit mode under request code 3, passing that slot's bytes and its number from 1 to 3.
 */
package com.example.kingnew.goodsitem;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.R;
import com.example.kingnew.util.PhotoSelect;

class ImageClickListener implements View.OnClickListener {

    private GoodsitemAddActivity activity;

    ImageClickListener(final GoodsitemAddActivity a) {
        activity = a;
    }

    public void onClick(View v) {


        activity.selectedImageId = v.getId();// 获取被点击的控件的id

        Intent re = new Intent(activity, GoodsImageActivity.class);

        re.putExtra("edit", true);//添加编辑

        // A view id other than the three slot ids matches no case, and nothing is launched.
        switch (activity.selectedImageId) {
            case R.id.oneImage:
                // A slot counts as filled if its id is not "0" or its has flag is already true;
                // for example, an id of "0" with the flag true still opens the viewer.
                if (!activity.firstImageId.equals("0")) {
                    activity.hasFirstImage = true;
                }

                if (!activity.hasFirstImage) {// 没有图片时选择相册或拍照
                    // The same request code 2 serves all three slots; only selectedImageId tells
                    // them apart.
                    activity.startActivityForResult(new Intent(activity, PhotoSelect.class), 2);
                } else {
                    re.putExtra("imageBitmap", activity.firstImageBytes);// 将图片传给 GoodsImageActivity 查看
                    re.putExtra("imageNum", 1);
                    activity.startActivityForResult(re, 3);
                }
                break;
            case R.id.twoImage:
                if (!activity.secondImageId.equals("0")) {
                    activity.hasSecondImage = true;
                }

                if (!activity.hasSecondImage) {
                    activity.startActivityForResult(new Intent(activity, PhotoSelect.class), 2);
                } else {
                    re.putExtra("imageBitmap", activity.secondImageBytes);
                    re.putExtra("imageNum", 2);
                    activity.startActivityForResult(re, 3);
                }
                break;
            case R.id.threeImage:
                if (!activity.thirdImageId.equals("0")) {
                    activity.hasThirdImage = true;
                }
                if (!activity.hasThirdImage) {
                    activity.startActivityForResult(new Intent(activity, PhotoSelect.class), 2);
                } else {
                    re.putExtra("imageBitmap", activity.thirdImageBytes);
                    re.putExtra("imageNum", 3);
                    activity.startActivityForResult(re, 3);
                }
                break;
        }
    }

}
