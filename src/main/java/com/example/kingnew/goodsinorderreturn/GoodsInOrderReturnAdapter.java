/*
 * Binds each map in the activity's returnItems list to a row showing the name, the unit, a 退/取消
 * toggle button and, for rows marked for return, their quantity and price line. Each row bind can
 * also recompute the activity's totalAmount from the rows marked 取消. It then writes the total to
 * totalAmountView, so the shown total follows whatever rows the list redraws.
 */
package com.example.kingnew.goodsinorderreturn;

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

public class GoodsInOrderReturnAdapter extends BaseAdapter {
	
	final GoodsInOrderReturnActivity activity;

	public GoodsInOrderReturnAdapter(GoodsInOrderReturnActivity activity,
			 Context context) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.returnItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private LayoutInflater inflater;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh listener is made on every bind and carries this row's position, because a
		// recycled view may have served another row.
		ReturnButtonListener listener = new ReturnButtonListener(activity, position);
		ReturnItemViewHolder holder;
		if (convertView == null) {
			holder = new ReturnItemViewHolder(activity);
			convertView = inflater.inflate(R.layout.activity_goodsoutorderreturnstyle, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.goodsoutname);
			holder.unitText = (TextView) convertView.findViewById(R.id.goodsoutUnit);
			holder.actionButton = (Button) convertView.findViewById(R.id.goodsoutbtn);
			holder.orderLayout = (LinearLayout) convertView.findViewById(R.id.outorderll);
			holder.quantityText = (TextView) convertView.findViewById(R.id.outorderquantity);
			holder.priceText = (TextView) convertView.findViewById(R.id.outorderprice);
			convertView.setTag(holder);
		} else {
			holder = (ReturnItemViewHolder) convertView.getTag();
		}

		// These are reset first because convertView may come from another row whose order line was
		// visible.
		holder.actionButton.setVisibility(View.VISIBLE);
		holder.orderLayout.setVisibility(View.GONE);
		holder.nameText.setText((String) activity.returnItems.get(position).get("name"));
		holder.unitText.setText((String) activity.returnItems.get(position).get("outUnit"));
		if(activity.returnItems.get(position).containsKey("outorderquantity")){
			holder.quantityText.setText((CharSequence) activity.returnItems.get(position).get("outorderquantity"));
			holder.priceText.setText((CharSequence) activity.returnItems.get(position).get("outorderprice"));
		}
		// A row whose buttontext is 退, or that has no buttontext, is not yet marked for return.
		// Any other value, such as 取消 after confirming, shows the cancel label and the order line.
		if (activity.returnItems.get(position).containsKey("buttontext")) {
			if(activity.returnItems.get(position).get("buttontext").equals("退")){
				holder.actionButton.setText("退");
				holder.orderLayout.setVisibility(View.GONE);
			}else{
				holder.actionButton.setText("取消");
				holder.orderLayout.setVisibility(View.VISIBLE);
			}
		} else {
			holder.actionButton.setText("退");
		}
		// The total is rebuilt only when the row being bound has a returnprice entry. It starts
		// from zero and, for every row marked 取消, adds returnprice × returnquantity: 2.5 × 4 plus
		// 1 × 3 gives 13. Otherwise the button falls back to 退 and the previous total stands.
		if(activity.returnItems.get(position).containsKey("returnprice")){
			activity.totalAmount = new BigDecimal("0");
			for(int i = 0;i < activity.returnItems.size();i++){
				if(activity.returnItems.get(i).containsKey("buttontext")&&activity.returnItems.get(i).get("buttontext").equals("取消"))
				activity.totalAmount = activity.totalAmount.add(new BigDecimal(activity.returnItems.get(i).get("returnprice")).multiply(new BigDecimal(
						activity.returnItems.get(i).get("returnquantity"))));
			}
		}else{
			holder.actionButton.setText("退");
		}
		activity.totalAmountView.setText(ImageUtils.formatPrice(activity.totalAmount.toString()));

		holder.actionButton.setTag(position);
		holder.actionButton.setOnClickListener(listener);
		return convertView;

	}
}
