/*
 * Settings screen with three entries: logout, change password and change phone number. onCreate
 * must call applyStatusBarStyle, which only looks up the views, after setContentView and before
 * bindListeners, or the listener calls would hit null fields. Logout clears the local user table
 * that login fills, sets isFromDian to true, and returns RESULT_OK with loginout=true before
 * finishing.
 */
package com.example.kingnew.user;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.kingnew.StatusBarActivity;

public class KingNewsetting extends StatusBarActivity implements View.OnClickListener {
    private Button loginoutbtn;
    private LinearLayout modifypassword;
    private LinearLayout modifyphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.example.kingnew.R.layout.activity_kingnewsetting);
        applyStatusBarStyle();
        bindListeners();
    }

    private void applyStatusBarStyle() {
        this.loginoutbtn = (Button) findViewById(com.example.kingnew.R.id.userloginout);
        this.modifypassword = (LinearLayout) findViewById(com.example.kingnew.R.id.modify_password);
        this.modifyphone = (LinearLayout) findViewById(com.example.kingnew.R.id.modify_phonenum);
    }

    private void bindListeners() {
        this.loginoutbtn.setOnClickListener(this);
        this.modifypassword.setOnClickListener(this);
        this.modifyphone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three views share this activity as their listener, so the view id selects the
        // action.
        switch (v.getId()) {
            case com.example.kingnew.R.id.userloginout:
                SQLiteDatabase db = openOrCreateDatabase("kingnewTest", 0, null);
                // Removes the single user row written by login or registration.
                db.execSQL("delete  from  user");
                getSharedPreferences("first_pref", 0).edit().putBoolean("isFromDian", true).commit();
                Intent intent = new Intent();
                // The loginout extra together with RESULT_OK lets the starting activity tell a
                // logout apart from a plain back press.
                intent.putExtra("loginout", true);
                setResult(RESULT_OK, intent);
                finish();
                return;
            case com.example.kingnew.R.id.modify_password:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                return;
            case com.example.kingnew.R.id.modify_phonenum:
                startActivity(new Intent(this, ModifyPhoneNumerActivity.class));
                return;
            default:
                return;
        }
    }

    public void btnback(View view) {
        finish();
    }

    /**
     * Back only finishes, so no result is set and the caller receives no loginout extra.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
