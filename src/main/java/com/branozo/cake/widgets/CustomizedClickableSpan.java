/*
 * Marks a clickable stretch of text and forwards each click to one settable callback; until
 * setClickCallback gives a non-null callback, clicks do nothing.
 */
package com.branozo.cake.widgets;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link inside a text; a click is handed to its callback.
 */
public class CustomizedClickableSpan extends ClickableSpan {

    private String mText;
    private ClickCallback mClickCallback;

    public CustomizedClickableSpan(String text) {
        mText = text;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        mClickCallback = clickCallback;
    }

    @Override
    public void onClick(View widget) {
        if (mClickCallback != null) {
            mClickCallback.onCall();
        }
    }

    public interface ClickCallback {
        void onCall();
    }
}
