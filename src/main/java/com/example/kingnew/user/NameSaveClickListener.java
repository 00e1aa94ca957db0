/*
 * Checks that the store name is not empty and sends it with the current storeId as
 * update-store-name. On success it stores the name in HomeMenuConfig.storeName and returns it to
 * the caller as dianpuname with RESULT_OK, then finishes.
 */
package com.example.kingnew.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.LoadingDialog;

import org.json.JSONObject;

class NameSaveClickListener implements View.OnClickListener {
	final MyNongZiNameActivity activity;
	
	NameSaveClickListener(MyNongZiNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only an empty string is rejected, so a name made only of spaces is sent.
		if (activity.nameEdit.getText().toString().equals("")) {
			Toast.makeText(activity, "店铺名不能为空", Toast.LENGTH_LONG).show();
		} else {
			// The loading dialog is a static field; it is created and shown only while that field
			// is null, so a later click does not show it again.
			if (MyNongZiNameActivity.progressDialog == null) {
				MyNongZiNameActivity.progressDialog = new LoadingDialog(activity, "正在提交数据...");
				MyNongZiNameActivity.progressDialog.show();
			}
			try {
				JSONObject param = new JSONObject();
				param.put("storeId", HomeMenuConfig.storeId);
				param.put("name", activity.nameEdit.getText().toString());
				// The return value is ignored; any call that returns without throwing counts as
				// success.
				HomeMenuConfig.apiClient.invoke("organization",
						"update-store-name", param);
				Toast.makeText(activity, "更新成功", Toast.LENGTH_LONG).show();
				HomeMenuConfig.storeName = activity.nameEdit.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("dianpuname", activity.nameEdit.getText().toString());
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} catch (Exception e) {
				// Sorts failures by the exception's text. Any exception whose toString contains
				// java.net.ConnectException gets the network toast, and anything else gets the
				// generic failure toast. The screen stays open in both cases.
				if (e.toString().contains("java.net.ConnectException")) {
					Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity, "更新失败", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
