/*
 * Edits the store name. onCreate binds the views, attaches saveClickListener to the save button,
 * then fills the field from the "name" extra. A class-wide progressDialog is cancelled and cleared
 * when any instance is destroyed.
 */
package com.example.kingnew.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.ClearableEditText;
import com.example.kingnew.util.LoadingDialog;

/**
 * 编辑农资店名称页面
 */
public class MyNongZiNameActivity extends StatusBarActivity {
    ClearableEditText nameEdit;
    private Button saveButton;
    /**
     * Static, so it is shared by all instances; volatile, so a write on one thread is visible to
     * reads on others.
     */
    static volatile LoadingDialog progressDialog = null;
    private View.OnClickListener saveClickListener = new NameSaveClickListener(this);
    private View.OnClickListener backClickListener = new NameClearClickListener(this);

    private void applyStatusBarStyle() {
        Intent i = getIntent();
        nameEdit.setText(i.getStringExtra("name"));
        // Places the cursor after the last character. The "name" extra must be present, because
        // getStringExtra returns null when it is absent and length() would then throw.
        nameEdit.setSelection(i.getStringExtra("name").length());
    }
    private void initViews(){
        nameEdit = (ClearableEditText) findViewById(R.id.dianpuname);
        saveButton = (Button) findViewById(R.id.savenongziname);
    }
    private void setClickListeners(){
        saveButton.setOnClickListener(saveClickListener);
    }
    public void btnback(View view) {
        finish();
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mynongziname);
        initViews();
        setClickListeners();
        applyStatusBarStyle();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the dialog and clearing the static field means the next instance starts with
        // no dialog left over.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        super.onDestroy();
    }
}
