/*
 * Holds the four views of one account row so that recycled rows skip findViewById.
 */
package com.example.kingnew.customer;

import android.widget.ImageView;
import android.widget.TextView;

class GroupAccountViewHolder{
    TextView typeView;
    TextView amountView;
    TextView dateView;
    ImageView picView;
}
