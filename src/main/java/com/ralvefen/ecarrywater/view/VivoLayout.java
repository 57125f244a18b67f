/*
 * Takes all behaviour from OppoLayout and overrides only getLayoutId; each constructor passes its
 * arguments to the matching parent constructor.
 */
package com.ralvefen.ecarrywater.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvefen.ecarrywater.R;

/**
 * The four-step guide of OppoLayout, inflated from layout_vivo.
 */
public class VivoLayout extends OppoLayout {

    /**
     * For creation in code; the other two serve inflation from XML.
     */
    public VivoLayout(Context context) {
        super(context);
    }

    public VivoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VivoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_vivo;
    }
}
