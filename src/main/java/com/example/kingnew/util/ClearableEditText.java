/*
 * EditText that shows a clear icon at its right edge only while it has focus and holds text. A tap
 * on that area empties the field. The view registers itself as its own touch, focus and text
 * listener. It overrides the public setters so that outside listeners are stored and called from
 * its own handlers instead of replacing them.
 */
package com.example.kingnew.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.example.kingnew.R;

/**
 * Edit type text, which has a 'clear' button when it has focus and has input
 */
public class ClearableEditText extends EditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * This drawable is reused for every show and hide, so its bounds are set only once in init.
     */
    private Drawable clearIcon;
    //onTouchListener--接触侦听器
    private OnTouchListener touchListener;
    /**
     * Any focus listener set from outside is held here and is always called after the icon's
     * visibility is updated.
     */
    private OnFocusChangeListener focusChangeListener;

    public ClearableEditText(Context context) {
        super(context);
        init();
        //初始化
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 of the compound drawables is the right-hand one. A right drawable from the
        // layout is used as the icon, and otherwise the shanchu resource is used.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.shanchu);
        }
        // setCompoundDrawables does not size drawables, so the bounds must be set here or the icon
        // would not appear.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.margin_micro));

        // The super setters are used on purpose, because the overridden setters below only store a
        // listener and would not register this view.
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        // Hiding the icon sets the right drawable to null and keeps the other three drawables as
        // they are.
        Drawable right = visible ? clearIcon : null;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && !TextUtils.isEmpty(getText()));

        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean touched = false;
        if (getCompoundDrawables()[2] != null) {
            //compoundDrawables叠加可绘制
            boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth());
            if (touchable) {
                touched = true;
                // Every event in the zone is consumed, but the text is cleared only on release.
                // Clearing it fires afterTextChanged, which then hides the icon.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                }
            }
        }

        if (!touched) {
            if (touchListener != null) {
                touched = this.touchListener.onTouch(v, event);
            }
        }

        return touched;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing the first character while focused shows the icon, and deleting the last one hides
        // it.
        setClearIconVisible(isFocused() && !TextUtils.isEmpty(s));
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // This stores the outside listener for forwarding. It does not replace this view's own
        // touch handling.
        this.touchListener = l;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // This stores the outside listener, which onFocusChange calls after updating the icon.
        this.focusChangeListener = l;
    }
}
