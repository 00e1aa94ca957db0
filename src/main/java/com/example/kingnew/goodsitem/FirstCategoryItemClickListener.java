/*
 * Handles a tap in the first-level category list. It moves the highlight from the previously
 * selected row to the tapped one, records the tapped category's id and name, and fills the
 * second-level list with that category's children. The selected row is kept in
 * activity.containerLayout, which HighlightFirstCategoryRunnable also sets.
 */
package com.example.kingnew.goodsitem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.kingnew.R;

import java.util.List;
import java.util.Map;

class FirstCategoryItemClickListener implements AdapterView.OnItemClickListener {

    final CategoriesSelectActivity activity;

    FirstCategoryItemClickListener(CategoriesSelectActivity categoriesSelectActivity) {
        this.activity = categoriesSelectActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When no row is highlighted yet, only the tapped row is styled: child 0 is made visible
        // and child 1 is recoloured.
        if (activity.containerLayout == null) {
            activity.containerLayout = (ViewGroup) view;
            ((TextView) activity.containerLayout.getChildAt(1)).setTextColor(-1758669);
            activity.containerLayout.getChildAt(0).setVisibility(View.VISIBLE);
            view.setBackgroundColor(-1);

        } else {
            // The old row's styling is undone before the new one is styled. Tapping the same row
            // again therefore ends with it styled as selected.
            activity.containerLayout.setBackgroundColor(-592138);
            ((TextView) activity.containerLayout.getChildAt(1)).setTextColor(-16777216);
            activity.containerLayout.getChildAt(0).setVisibility(View.GONE);
            view.setBackgroundColor(-1);
            activity.containerLayout = (ViewGroup) view;
            ((TextView) activity.containerLayout.getChildAt(1)).setTextColor(-1758669);
            activity.containerLayout.getChildAt(0).setVisibility(View.VISIBLE);
        }

        Map<String, String> item = (Map<String, String>) activity.firstLevelCategories.get(position);
        activity.selectedCategoryId = item.get("categoryId");
        activity.selectedCategoryName = item.get("description");
        // Child lists are keyed by the parsed integer id, so a categoryId that is not numeric
        // throws NumberFormatException.
        activity.secondLevelCategories = (List) activity.secondLevelByParentId.get(Integer.parseInt(item.get("categoryId")));
        activity.categoryAdapter = new SimpleAdapter(activity, activity.secondLevelCategories,
                R.layout.activity_categoriesstylelistright, new String[]{"description"},
                new int[]{R.id.categoryname});
        activity.secondCategoryList.setAdapter(activity.categoryAdapter);
    }
}
