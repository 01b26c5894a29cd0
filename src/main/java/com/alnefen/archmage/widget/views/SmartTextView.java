/*
 * Each text change passes through the two-argument setText, which TextView's other setText
 * overloads call. It sets the view GONE for null or empty text and VISIBLE otherwise.
 */
package com.alnefen.archmage.widget.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that hides itself while its text is empty.
 */
public class SmartTextView extends AppCompatTextView {

    public SmartTextView(Context context) {
        super(context);
    }

    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // This runs after super so the text is stored first. Whitespace-only text is not empty, so
        // it stays visible.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
