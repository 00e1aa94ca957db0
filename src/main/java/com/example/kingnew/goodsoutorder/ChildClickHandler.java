/*
 * Handles a tap on a subcategory by marking it selected and loading that subcategory's goods. It
 * then shows them in the right-hand list, or shows the empty image when there are none.
 */
package com.example.kingnew.goodsoutorder;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.kingnew.R;

import org.json.JSONObject;

class ChildClickHandler implements ExpandableListView.OnChildClickListener {
    final GoodsitemSelectActivity activity;

    ChildClickHandler(GoodsitemSelectActivity activit){
        activity = activit;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        activity.selectItem(groupPosition, childPosition);

        try {
            // The child map's toString() text is parsed with the lenient org.json reader, where
            // '/' would start a comment or cut off an unquoted value, so '/' is turned into '-'
            // first; only categoryId is read back.
            JSONObject mJSONObject = new JSONObject(activity.categoryAdapter.getChild(groupPosition, childPosition).toString().replace('/', '-'));
            String categoryId = mJSONObject.get("categoryId").toString();
            activity.rightItems = activity.loadItemsByCategory(categoryId);
            if(activity.rightItems.size()>0){
                activity.emptyImage.setVisibility(View.INVISIBLE);
                activity.rightGoodsList.setVisibility(View.VISIBLE);
                // The goods list passes through markSelectedItems before the adapter is built on
                // it; the adapter binds its four keys, in order, to the four row views.
                activity.rightItems = activity.markSelectedItems(activity.rightItems);
                activity.goodsAdapter = new SimpleAdapter(
                        activity,
                        activity.rightItems,
                        R.layout.activity_goodsitemselectrightstyle,
                        new String[] {"show_pic", "name", "packingQuantity", "salesGuidancePrice"},
                        new int[] {R.id.show_pic, R.id.goodsitemselectname, R.id.goodsselectpackingQuantity, R.id.goodsselectsalesGuidancePrice }
                );
                activity.rightGoodsList.setAdapter(activity.goodsAdapter);
            }else{
                // With no goods the previous adapter stays attached but is hidden behind the empty
                // image.
                activity.emptyImage.setVisibility(View.VISIBLE);
                activity.rightGoodsList.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            // Any failure while parsing or loading ends in one generic toast.
            Toast.makeText(activity, "系统错误", Toast.LENGTH_SHORT).show();
        }
        // Returning false reports the click as not consumed, leaving default handling to the list
        // view.
        return false;
    }
}
