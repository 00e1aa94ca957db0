/*
 * Opens CategoriesSelectActivity for a result under request code 1, so the chosen category comes
 * back to the add activity's result callback under that code.
 */
package com.example.kingnew.goodsitem;

import android.content.Intent;
import android.view.View;

class CategoryClickListener implements View.OnClickListener {

    private GoodsitemAddActivity add;

    CategoryClickListener(final GoodsitemAddActivity a) {
        add = a;
    }

    public void onClick(View v) {

        Intent re = new Intent(add, CategoriesSelectActivity.class);

        add.startActivityForResult(re, 1);// 进入到分类选择页面

    }

}
