/*
 * Takes the drawableRight icon once when built. After every text change it puts the icon in the
 * right slot or removes it, keeping the other three compound drawables. A finger lift inside the
 * right padding strip, where the icon sits, clears the text.
 */
package com.zennovan.betterone.views.SortListView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText whose right-hand drawable (android:drawableRight in the layout), if it has one, is a
 * clear button: shown only while there is text, and a tap on it empties the field.
 */
public class ClearEditText extends EditText {

    private final Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right compound drawable. If the layout sets none, clearIcon is null and
        // no clear button ever shows.
        clearIcon = getCompoundDrawables()[2];
        showClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Hiding puts null in the right slot, and clearIcon keeps the drawable so it can be put
        // back.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the drawable's width, so the hit area is the strip holding
        // the icon. setText("") fires the watcher, which then removes the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
