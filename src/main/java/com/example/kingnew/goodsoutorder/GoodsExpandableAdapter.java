/*
 * Feeds the two-level category list on GoodsitemSelectActivity. Groups come from topCategories,
 * and each group's children come from the list at the same index in subCategoryMap; rows are
 * inflated with the activity's inflater. Group rows also show how many goods are selected across
 * the group's subcategories, plus an arrow that matches the expanded state. The adapter holds no
 * data itself, so it shows whatever the activity's collections hold when the list asks.
 */
package com.example.kingnew.goodsoutorder;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kingnew.R;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class GoodsExpandableAdapter extends BaseExpandableListAdapter{
    final GoodsitemSelectActivity activity;

    GoodsExpandableAdapter(GoodsitemSelectActivity activit){
        activity = activit;
    }

    /**
     * groupPosition indexes subCategoryMap and childPosition indexes the list found there; both
     * come from the list view and must stay within the current data.
     */
    public Map getChildItem(int groupPosition, int childPosition){
        return ((List<Map>) activity.subCategoryMap.get(groupPosition)).get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions (see getGroupId and getChildId), so they stay stable only while
        // the collections keep their order.
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView == null){
            // A recycled row is reused as is; only its text is replaced below.
            convertView = activity.inflater.inflate(R.layout.goods_subselect_listitem, null);
        }
        TextView textView = (TextView)convertView.findViewById(R.id.textView);
        textView.setText(((String) getChildItem(groupPosition, childPosition).get("description")).toString());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List<Map>) activity.subCategoryMap.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return ((Map<String, Object>)activity.topCategories.get(groupPosition)).get("description");
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return activity.topCategories.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        JSONObject mJSONObject;
        if(convertView == null){
            convertView = activity.inflater.inflate(R.layout.goodsitemselect_listitem, null);
        }
        TextView textView = (TextView)convertView.findViewById(R.id.textView);
        textView.setText(getGroup(groupPosition).toString());
        ImageView jiantou = (ImageView)convertView.findViewById(R.id.jiantou);

        TextView item_count = (TextView)convertView.findViewById(R.id.item_count);
        int selectedCount = 0;
        try{
            String categoryId;
            Log.d("ppp", groupPosition+" "+getChildrenCount(groupPosition));
            // Sum the selected goods over all subcategories of this group
            for (int i = 0; i < getChildrenCount(groupPosition); i ++){
                // Each child is parsed the same way as in ChildClickHandler, with '/' turned into
                // '-' before the lenient JSON parse.
                mJSONObject = new JSONObject(getChildItem(groupPosition, i).toString().replace('/', '-'));
                categoryId = mJSONObject.get("categoryId").toString();
                selectedCount += activity.countSelected(categoryId);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // A zero count hides the badge with INVISIBLE, which keeps its space in the row.
        if(selectedCount != 0){
            item_count.setVisibility(View.VISIBLE);
            item_count.setText(selectedCount+"");
        }else{
            item_count.setVisibility(View.INVISIBLE);
        }
        if(isExpanded){
            jiantou.setBackgroundResource(R.drawable.xianshangjiantou);
        }else{
            jiantou.setBackgroundResource(R.drawable.xianxiajiantou);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
