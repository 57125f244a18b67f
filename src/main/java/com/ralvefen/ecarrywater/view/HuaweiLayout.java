/*
 * Five collapsible step sections, each made of a title row, a content block and an icon, all found
 * by id in one inflated layout. initView looks them up and applies the initial collapsed state,
 * then initListener gives each title a click that toggles its own section through the base class
 * bit state. Section i uses bit i of stepNum, so sections 0 to 4 never share state.
 */
package com.ralvefen.ecarrywater.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvefen.ecarrywater.R;

public class HuaweiLayout extends BaseLayout {

    /**
     * One title, content and icon per step index, all set in initView during the base constructor,
     * so none of these fields may carry an initializer.
     */
    private RelativeLayout mRlTitle0;
    private LinearLayout mLlstep0;
    private ImageView mIvStep0;
    private RelativeLayout mRlTitle1;
    private LinearLayout mLlstep1;
    private ImageView mIvStep1;
    private RelativeLayout mRlTitle2;
    private LinearLayout mLlstep2;
    private ImageView mIvStep2;
    private RelativeLayout mRlTitle3;
    private LinearLayout mLlstep3;
    private ImageView mIvStep3;
    private RelativeLayout mRlTitle4;
    private LinearLayout mLlstep4;
    private ImageView mIvStep4;

    public HuaweiLayout(Context context) {
        super(context);
    }

    public HuaweiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HuaweiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Passing this as root attaches the layout to this view and returns this, so the lookups
        // below search this widget's children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_huawei, this);
        mRlTitle0 = view.findViewById(R.id.rl_title0);
        mLlstep0 = view.findViewById(R.id.ll_step0);
        mIvStep0 = view.findViewById(R.id.iv_step0);
        mRlTitle1 = view.findViewById(R.id.rl_title1);
        mLlstep1 = view.findViewById(R.id.ll_step1);
        mIvStep1 = view.findViewById(R.id.iv_step1);
        mRlTitle2 = view.findViewById(R.id.rl_title2);
        mLlstep2 = view.findViewById(R.id.ll_step2);
        mIvStep2 = view.findViewById(R.id.iv_step2);
        mRlTitle3 = view.findViewById(R.id.rl_title3);
        mLlstep3 = view.findViewById(R.id.ll_step3);
        mIvStep3 = view.findViewById(R.id.iv_step3);
        mRlTitle4 = view.findViewById(R.id.rl_title4);
        mLlstep4 = view.findViewById(R.id.ll_step4);
        mIvStep4 = view.findViewById(R.id.iv_step4);

        // stepNum is still 0 here, so every section starts hidden with open_icon.
        setVisibility(mLlstep0, mIvStep0, 0);
        setVisibility(mLlstep1, mIvStep1, 1);
        setVisibility(mLlstep2, mIvStep2, 2);
        setVisibility(mLlstep3, mIvStep3, 3);
        setVisibility(mLlstep4, mIvStep4, 4);
    }

    @Override
    protected void initListener() {
        // Runs after initView from the base constructor, so the title fields are already set; each
        // click flips only the bit matching its own index.
        mRlTitle0.setOnClickListener(view -> {
            updateState(mLlstep0, mIvStep0, 0);
        });
        mRlTitle1.setOnClickListener(view -> {
            updateState(mLlstep1, mIvStep1, 1);
        });
        mRlTitle2.setOnClickListener(view -> {
            updateState(mLlstep2, mIvStep2, 2);
        });
        mRlTitle3.setOnClickListener(view -> {
            updateState(mLlstep3, mIvStep3, 3);
        });
        mRlTitle4.setOnClickListener(view -> {
            updateState(mLlstep4, mIvStep4, 4);
        });
    }
}
