/*
 * Writes the primary unit spinner's choice into primaryUnitText and mirrors it in
 * salesPrimaryUnitLabel as "(元/unit)". Position 0 is the manual-entry choice: in edit mode it
 * restores primaryUnit from goodsItemJson, otherwise it clears the field, focuses it and forces
 * the keyboard open. Other positions copy the option text and hide the keyboard.
 */
package com.example.kingnew.goodsitem;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

class PrimaryUnitSelectedListener implements AdapterView.OnItemSelectedListener {
    private InputMethodManager inputMethod;// 包含键盘隐藏显示等属性

    private GoodsitemAddActivity activity;

    PrimaryUnitSelectedListener(GoodsitemAddActivity a) {// 监听单件规格单位

        activity = a;

        inputMethod = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);// NOTE: 实例化键盘管理类
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            activity.primaryUnitText.setText(GoodsitemAddActivity.primaryUnitOptions[position]);
            // Moves the cursor to the end of the copied unit so typing continues after it.
            activity.primaryUnitText.setSelection(activity.primaryUnitText.getText().toString().length());
            // Needs a view with focus, because the window token comes from getCurrentFocus.
            inputMethod.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);// 隐藏小键盘
            // The label is built from the field, not the array; if the field now holds 个, the
            // label reads (元/个).
            activity.salesPrimaryUnitLabel.setText("(元/" + activity.primaryUnitText.getText().toString() + ")");
        } else {
            if (activity.isEditMode) {
                try {
                    activity.primaryUnitText.setText(activity.goodsItemJson.getString("primaryUnit"));
                    // This line runs only when primaryUnit was read, so on a failed read both the
                    // field and the label keep their previous text.
                    activity.salesPrimaryUnitLabel.setText("(元/"+activity.primaryUnitText.getText().toString()+")");
                } catch (Exception e) {
                    Toast.makeText(activity, "获取用户信息失败", Toast.LENGTH_LONG).show();
                }
            } else {
                activity.primaryUnitText.setText("");
                activity.primaryUnitText.requestFocus();
                inputMethod.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);// NOTE: 软键盘弹出
                // The field was just cleared, so at this point the label reads (元/).
                activity.salesPrimaryUnitLabel.setText("(元/" + activity.primaryUnitText.getText().toString() + ")");
            }
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Index 2 requires primaryUnitOptions to have at least three entries.
        activity.primaryUnitText.setText(GoodsitemAddActivity.primaryUnitOptions[2]);
    }

}
