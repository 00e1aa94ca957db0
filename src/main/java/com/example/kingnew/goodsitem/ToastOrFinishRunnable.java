package com.example.kingnew.goodsitem;

import android.widget.Toast;

class ToastOrFinishRunnable implements Runnable {

    final CategoriesLoadTask owner;

    ToastOrFinishRunnable(CategoriesLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Shows a pending error and clears it. The category lists are shown only when there is
        // no error.
        if (owner.activity.errorMessage != null) {
            Toast.makeText(owner.activity, owner.activity.errorMessage, Toast.LENGTH_LONG).show();
            owner.activity.errorMessage = null;

        } else {
            owner.activity.showCategories();
        }
    }
}
