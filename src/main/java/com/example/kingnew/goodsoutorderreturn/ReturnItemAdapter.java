/*
 * Adapter for the return list, backed by activity.returnItems, with one map of strings per sales
 * line. For each row it shows the line's name and unit. The "buttontext" value decides whether the
 * quantity area is visible. getView also recalculates the activity's totalAmount across all rows
 * and writes it into totalAmountView.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;

public class ReturnItemAdapter extends BaseAdapter {
    final GoodsoutorderreturnActivity activity;
    private LayoutInflater inflater;

    public ReturnItemAdapter(GoodsoutorderreturnActivity goodsoutorderreturnActivity, Context context) {
        activity = goodsoutorderreturnActivity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.returnItems.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new listener is made for every bind, so a recycled row's button always acts on its
        // current position.
        ReturnButtonListener buttonListener = new ReturnButtonListener(activity, i);
        ItemViewHolder holder;

        if (convertView == null) {
            holder = new ItemViewHolder(activity);
            convertView = inflater.inflate(R.layout.activity_goodsoutorderreturnstyle, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.goodsoutname);
            holder.unitView = (TextView) convertView.findViewById(R.id.goodsoutUnit);
            holder.actionButton = (Button) convertView.findViewById(R.id.goodsoutbtn);
            holder.quantityLayout = (LinearLayout) convertView.findViewById(R.id.outorderll);
            holder.quantityView = (TextView) convertView.findViewById(R.id.outorderquantity);
            holder.priceView = (TextView) convertView.findViewById(R.id.outorderprice);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        //默认退，中间件隐藏，按钮设置相应显示字
        holder.actionButton.setVisibility(View.VISIBLE);
        holder.quantityLayout.setVisibility(View.GONE);
        holder.nameView.setText((String) activity.returnItems.get(i).get("name"));
        holder.unitView.setText((String) activity.returnItems.get(i).get("outUnit"));
        // Rows with no entered values keep whatever text the recycled view held, but the quantity
        // area stays hidden for them.
        if (activity.returnItems.get(i).containsKey("outorderquantity")) {
            holder.quantityView.setText((String) activity.returnItems.get(i).get("outorderquantity"));
            holder.priceView.setText((String) activity.returnItems.get(i).get("outorderprice"));
        }
        if (activity.returnItems.get(i).containsKey("buttontext")) {
            if (activity.returnItems.get(i).get("buttontext").equals("退")) {
                holder.actionButton.setText("退");
                holder.quantityLayout.setVisibility(View.GONE);
            } else {
                holder.actionButton.setText("取消");
                holder.quantityLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.actionButton.setText("退");
        }
        // Only rows that carry "returnprice" trigger a recount. A row without it shows "退" even if
        // its buttontext is "取消".
        if (activity.returnItems.get(i).containsKey("returnprice")) {
            // The total is rebuilt from zero over every row marked "取消", as price times quantity.
            // Rows at 2 × 3 and 1.5 × 4 give 12.
            activity.totalAmount = new BigDecimal("0");
            for (int j = 0; j < activity.returnItems.size(); j++) {
                if (activity.returnItems.get(j).containsKey("buttontext")) {
                    if (activity.returnItems.get(j).get("buttontext").equals("取消")) {
                        activity.totalAmount = activity.totalAmount.add(new BigDecimal(activity.returnItems.get(j).get("returnprice"))
                                .multiply(new BigDecimal(activity.returnItems.get(j).get("returnquantity"))));
                    }
                }
            }
        } else {
            holder.actionButton.setText("退");
        }
        // Runs on every bind, so totalAmountView shows the latest totalAmount even when this row
        // did not recount it.
        activity.totalAmountView.setText(ImageUtils.formatPrice(activity.totalAmount.toString()));
        holder.actionButton.setTag(i);
        holder.actionButton.setOnClickListener(buttonListener);
        return convertView;
    }
}
