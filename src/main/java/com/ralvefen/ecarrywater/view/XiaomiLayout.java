/*
 * All behaviour comes from OppoLayout; only getLayoutId is overridden, and each constructor hands
 * its arguments to the matching parent one.
 */
package com.ralvefen.ecarrywater.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvefen.ecarrywater.R;

/**
 * The four-step guide of OppoLayout, inflated from layout_xiaomi.
 */
public class XiaomiLayout extends OppoLayout {

    /**
     * Used from code; the attribute constructors are used when inflating from XML.
     */
    public XiaomiLayout(Context context) {
        super(context);
    }

    public XiaomiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XiaomiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_xiaomi;
    }
}
