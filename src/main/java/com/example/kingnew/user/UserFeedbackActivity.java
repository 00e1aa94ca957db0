/*
 * Feedback screen. It requires feedback text and, when the checkbox is ticked, a number accepted
 * by ImageUtils.isPhoneNumber. It then sends the text with user, company, app and device details
 * through HomeMenuConfig.apiClient and closes on success. HomeMenuConfig must already hold the
 * user, company and app values.
 */
package com.example.kingnew.user;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.ClearableEditText;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class UserFeedbackActivity extends StatusBarActivity {

    private EditText feedbackContent;
    private Button saveButton;
    /**
     * Built during construction, before onCreate, with a reference to this activity while its
     * views are still null.
     */
    private View.OnClickListener saveClickListener = new UserFeedbackSubmitClickListener(this);

    /**
     * Package-visible, unlike the other views, so other classes in this package can reach it.
     */
    ClearableEditText phoneNumberInput;
    private CheckBox checkBox;

    /**
     * Despite its name, this only finds views and attaches listeners. It must run after
     * setContentView, otherwise findViewById finds nothing.
     */
    private void applyStatusBarStyle() {
        feedbackContent = (EditText) findViewById(R.id.feedback_content);
        saveButton = (Button) findViewById(R.id.savedata);
        saveButton.setOnClickListener(saveClickListener);

        checkBox=(CheckBox)findViewById(R.id.checkbox);
        phoneNumberInput=(ClearableEditText)findViewById(R.id.phoneNumber);
        checkBox.setOnCheckedChangeListener(new UserFeedbackCheckedListener(this));
    }

    /**
     * 将反馈内容进行提交
     */
    final void commitFeedback() {
        // Taken in milliseconds and sent as whole seconds; for example, 5999 ms becomes 5.
        long time = Calendar.getInstance().getTimeInMillis();
        if (feedbackContent.getText().toString().equals("")) {
            Toast.makeText(UserFeedbackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
        } else if (checkBox.isChecked()==true&&!ImageUtils.isPhoneNumber(phoneNumberInput.getText().toString())){
            Toast.makeText(UserFeedbackActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
        else {
            try {
                JSONObject serviceContext = new JSONObject();
                serviceContext.put("userId",HomeMenuConfig.userId);
                serviceContext.put("companyId",HomeMenuConfig.companyId);
                serviceContext.put("createDate",time/1000);
                serviceContext.put("systemName", Build.PRODUCT);
                serviceContext.put("systemVersion",Build.VERSION.RELEASE);
                serviceContext.put("phoneBrand", Build.BRAND);
                serviceContext.put("phoneModel", Build.MODEL);
                serviceContext.put("describe",feedbackContent.getText());
                serviceContext.put("appId",HomeMenuConfig.appId);
                serviceContext.put("appVersion",HomeMenuConfig.appVersion);

                serviceContext.put("mobilePhone",phoneNumberInput.getText().toString());

                // The reply is ignored; reaching the next line counts as a successful submit, and
                // the screen closes.
                HomeMenuConfig.apiClient.invoke("userfeedback", "add-user-feed", serviceContext);
                Toast.makeText(UserFeedbackActivity.this, "已经提交", Toast.LENGTH_LONG).show();
                this.finish();
            } catch (Exception e) {
                Log.i("UserFeedbackActivity", "commitData: 提交失败" + e.toString());
                // Sorts failures by the exception's text: ConnectException gives the network
                // toast, and anything else gives the generic failure toast. The screen stays open
                // so the user can submit again.
                if (e.toString().contains("java.net.ConnectException")) {
                    Toast.makeText(UserFeedbackActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(UserFeedbackActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void btnback(View v) {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        applyStatusBarStyle();

    }
}
