/*
 * Belongs to GoodsitemAddActivity and reads its form fields directly. When the form is valid it
 * hands off to SaveAndAddGoodsTask, passing itself so the task can reach the same activity.
 */
package com.example.kingnew.goodsitem;

import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.ImageUtils;

/**
 * Checks the add-goods form one field at a time. The first empty or invalid field shows a toast
 * and stops. The save task starts only when every check passes.
 */
class SaveAndAddClickListener implements View.OnClickListener {


    /**
     * Shared with SaveAndAddGoodsTask through the listener reference.
     */
    final GoodsitemAddActivity activity;


    SaveAndAddClickListener(GoodsitemAddActivity activity) {
        this.activity = activity;
    }


    public void onClick(View v) {


        if(activity.goodsNameEdit.getText().toString().equals("")){
            Toast.makeText(activity,"请输入商品名称",Toast.LENGTH_LONG).show();
            return;

        }else if(activity.categoryTextView.getText().toString().equals("")){
            Toast.makeText(activity,"请选择分类",Toast.LENGTH_SHORT).show();
            return;

        }else if(activity.packingQuantityEdit.getText().toString().equals("")&& activity.isFarmTool==false){//当为农机时不判断
            Toast.makeText(activity,"请输入规格",Toast.LENGTH_LONG).show();
            return;

        }else if((ImageUtils.hasMultiByteChars(activity.packingQuantityEdit.getText().toString())& activity.isFarmTool==false)){//当为农机时不判断
            Toast.makeText(activity,"规格不能包含汉字",Toast.LENGTH_LONG).show();
            return;

        }else if(activity.salesPriceEdit.getText().toString().equals("")){
            Toast.makeText(activity,"请输入销售价",Toast.LENGTH_LONG).show();
            return;

        }else if(activity.categoryTextView.getText().toString().equals("")){
            Toast.makeText(activity,"请选择商品",Toast.LENGTH_LONG).show();
            return;

        }else if(activity.primaryUnitText.getText().toString().equals("")){
            Toast.makeText(activity,"请输入或选择单件规格单位",Toast.LENGTH_SHORT).show();
            return;

        }else if(activity.accessoryUnitText.getText().toString().equals("")){
            Toast.makeText(activity,"请输入或选择包装计件单位",Toast.LENGTH_SHORT).show();
            return;

        }
        // The form is not cleared here. The task clears it after a successful save.
        new SaveAndAddGoodsTask(SaveAndAddClickListener.this, activity).execute();//进行商品的保存并提示（异步）
    }

}
