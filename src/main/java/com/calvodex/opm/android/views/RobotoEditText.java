package com.calvodex.opm.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.calvodex.opm.R;
import com.calvodex.opm.android.interfaces.Setfunctions;

/**
 * Input field in Roboto Regular.
 */
public class RobotoEditText extends AppCompatEditText {

    public RobotoEditText(Context context) {
        super(context);
        TypefaceUtil.apply(this, "fonts/Roboto-Regular.ttf");
    }

    public RobotoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceUtil.apply(this, "fonts/Roboto-Regular.ttf");
    }

    /**
     * Told Set(text, keyCode) when the keyboard is closed with Back (e.g. to drop the focus of an
     * empty search box).
     */
    public Setfunctions delegate;

    /** Flags the field when it is empty (a tool's run button asks this instead of starting). */
    public void checkTextToNotify() {
        if (getText() == null || getText().toString().trim().isEmpty()) {
            setError(getContext().getString(R.string.tm_field_empty));
            requestFocus();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (delegate != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            delegate.Set(String.valueOf(getText()), keyCode);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
