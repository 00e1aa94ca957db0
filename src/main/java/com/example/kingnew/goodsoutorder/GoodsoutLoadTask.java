/*
 * Loads order sections off the main thread, then updates the list screen. doInBackground calls the
 * activity's loadOrders with the current filter fields and stores the result in activity.sections.
 * onPostExecute then shows one of three outcomes: an error toast, the empty image, or the filled
 * list. Error text arrives through the activity's errorMessage field, so it must be set during
 * loading for the error branch to run.
 */
package com.example.kingnew.goodsoutorder;

import android.view.View;
import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.adapter.SectionAdapter;
import com.example.kingnew.util.DelayedProgressTask;
import com.example.kingnew.util.ImageUtils;

class GoodsoutLoadTask extends DelayedProgressTask
{
  final GoodsoutListActivity activity;

  GoodsoutLoadTask(GoodsoutListActivity goodsoutListActivity, Context context)
  {
    super(context);
    activity = goodsoutListActivity;
  }

  protected Object doInBackground(Object[] params)
  {
	// This runs on a background thread, so results pass through activity fields that onPostExecute
	// reads later.
	activity.sections = activity.loadOrders(activity.needsReload, activity.customerId, activity.startTime, activity.endTime, activity.orderStatus);
    return activity.sections;
  }

  protected void onPostExecute(Object result)
  {
    super.onPostExecute(result);
    if (activity.errorMessage != null)
    {
      Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
      // Clearing the message after it is shown keeps a later successful load from being treated as
      // an error.
      activity.errorMessage = null;
      activity.emptyImage.setVisibility(View.VISIBLE);
      activity.listView.setVisibility(View.GONE);
    }
    else if (activity.sections.size() == 0)
    {
      activity.emptyImage.setVisibility(View.VISIBLE);
      activity.listView.setVisibility(View.GONE);
      // The total-amount label is updated even when no orders match.
      activity.accountText.setText("开单总金额：" + ImageUtils.formatPrice(activity.totalAmount) + "元");
    }
    else
    {
      activity.emptyImage.setVisibility(View.GONE);
      activity.listView.setVisibility(View.VISIBLE);
      // The adapter is created on the first load with data and reused after that; later loads only
      // swap the data and notify.
      if (activity.sectionAdapter == null)
      {
        activity.sectionAdapter = new SectionAdapter(activity, activity.sections);
        activity.sectionAdapter.setData(activity.sections);
        activity.listView.setAdapter(activity.sectionAdapter);
      }
      else
      {
        activity.sectionAdapter.setData(activity.sections);
        activity.sectionAdapter.notifyDataSetChanged();
      }
      activity.accountText.setText("开单总金额：" + ImageUtils.formatPrice(activity.totalAmount) + "元");
    }
  }
}
