/*
 * Finishes category selection when a second-level row is tapped. The row's id and description are
 * stored, then returned with RESULT_OK alongside the first-level choice as firstid, firstname,
 * secondid and secondname.
 */
package com.example.kingnew.goodsitem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class SecondCategoryItemClickListener implements AdapterView.OnItemClickListener {

    final CategoriesSelectActivity activity;

    SecondCategoryItemClickListener(CategoriesSelectActivity categoriesSelectActivity) {
        this.activity = categoriesSelectActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> item = (Map<String, String>) activity.secondLevelCategories.get(position);
        activity.pendingCategoryId = item.get("categoryId");
        activity.categoryKey = item.get("description");

        Intent resultIntent = new Intent();
        // selectedCategoryId and the second-level list are set by FirstCategoryItemClickListener,
        // so a first-level tap has to come before this one.
        resultIntent.putExtra("firstid", activity.selectedCategoryId);
        resultIntent.putExtra("firstname", activity.selectedCategoryName);
        resultIntent.putExtra("secondid", activity.pendingCategoryId);
        resultIntent.putExtra("secondname", activity.categoryKey);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
