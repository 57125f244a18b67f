/*
 * Base for collapsible step panels: subclasses inflate their views in initView and wire clicks in
 * initListener, both run from the constructor, while the bits of stepNum record which step
 * sections are expanded. setVisibility applies the stored state without changing it, and
 * updateState flips one section and its bit.
 */
package com.ralvefen.ecarrywater.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvefen.ecarrywater.R;

public abstract class BaseLayout extends LinearLayout {
    protected Context mContext;
    /**
     * Bit i set means step i is expanded, so 0 starts every step collapsed; indices 0 to 31 each
     * get their own bit.
     */
    protected int stepNum = 0;

    public BaseLayout(Context context) {
        this(context, null);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // These hooks run before subclass field initializers, so any field assigned in initView
        // must not have an initializer or it would be reset afterwards.
        initView();
        initListener();
    }


    protected abstract void initView();

    protected abstract void initListener();

    /**
     * Reads the bit before toggling: with stepNum 0 and index 2 the section becomes visible with
     * close_icon, then stepNum becomes 4; a second click hides it and returns stepNum to 0.
     */
    protected void updateState(LinearLayout linearLayout, ImageView imageView, int stepIndex) {
        linearLayout.setVisibility(isOpen(stepIndex) ? GONE : VISIBLE);
        imageView.setImageResource(isOpen(stepIndex) ? R.mipmap.open_icon : R.mipmap.close_icon);
        setNumIndex(stepIndex);
    }

    protected void setVisibility(LinearLayout linearLayout, ImageView imageView, int stepIndex) {
        linearLayout.setVisibility(isOpen(stepIndex) ? VISIBLE : GONE);
        imageView.setImageResource(isOpen(stepIndex) ? R.mipmap.close_icon : R.mipmap.open_icon);
    }


    protected boolean isOpen(int index) {
        //获取stepNum某一位上的标记（0表示收起，1表示展开）
        return (((1 << index) & stepNum) != 0);
    }

    protected void setNumIndex(int index) {
        stepNum = (1 << index) ^ stepNum;
    }
}
