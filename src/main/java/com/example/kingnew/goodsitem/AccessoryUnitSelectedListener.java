/*
 * Writes the accessory unit spinner's choice into the activity's accessoryUnitText field. Position
 * 0 works as a manual-entry choice: in edit mode it puts back the accessoryUnit stored in
 * goodsItemJson, otherwise it clears the field, focuses it and forces the soft keyboard open. Any
 * other position copies that option's text into the field and hides the keyboard.
 */
package com.example.kingnew.goodsitem;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

class AccessoryUnitSelectedListener implements AdapterView.OnItemSelectedListener {

    private GoodsitemAddActivity activity;
    private InputMethodManager inputMethod;// 包含键盘隐藏显示等属性

    AccessoryUnitSelectedListener(GoodsitemAddActivity a) {// 监听包装单位

        activity = a;

        inputMethod = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);// NOTE: 实例化键盘管理类
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {// 监听包装单位的选择，并且设置

        if (position != 0) {

            activity.accessoryUnitText.setText(GoodsitemAddActivity.accessoryUnitOptions[position]);
            // Puts the cursor after the copied unit so further typing appends to it.
            activity.accessoryUnitText.setSelection(activity.accessoryUnitText.getText().toString().length());

            // Needs a view with focus in the activity, because the window token is read from
            // getCurrentFocus.
            inputMethod.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);// 隐藏小键盘


        } else {// 选中第一项：编辑模式下恢复原单位，否则手动输入
            if (activity.isEditMode) {
                try {
                    // If the stored value cannot be read, the field keeps its current text and
                    // only a toast is shown.
                    activity.accessoryUnitText.setText(activity.goodsItemJson.getString("accessoryUnit"));

                } catch (Exception e) {
                    Toast.makeText(activity, "获取用户信息失败", Toast.LENGTH_LONG).show();
                }
            } else {
                activity.accessoryUnitText.setText("");// 步骤1 文本设为空
                activity.accessoryUnitText.requestFocus();// 步骤2 请求获取焦点
                inputMethod.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);// 步骤3 NOTE: 显示软键盘
            }

        }
    }

    public void onNothingSelected(AdapterView<?> parent) {// 未选中时默认使用第二项
        // Index 1 requires accessoryUnitOptions to have at least two entries.
        activity.accessoryUnitText.setText(GoodsitemAddActivity.accessoryUnitOptions[1]);
    }

}
