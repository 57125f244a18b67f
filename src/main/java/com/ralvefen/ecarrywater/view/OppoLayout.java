/*
 * Four collapsible step sections built the same way: initView inflates the layout given by
 * getLayoutId, finds each title, content block and icon by id, and hides every section, then
 * initListener makes each title toggle its own section through the base class stepNum bits.
 * Subclasses can swap the layout by overriding getLayoutId, as long as it holds the same twelve
 * ids.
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

public class OppoLayout extends BaseLayout {

    /**
     * Assigned in initView during the base constructor, so these fields must stay without
     * initializers or they would be reset to null afterwards.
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

    public OppoLayout(Context context) {
        super(context);
    }

    public OppoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OppoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // getLayoutId is called while the base constructor runs, before any subclass field is
        // initialized, so an override must return a constant rather than read its own fields.
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), this);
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

        // All four bits of stepNum are 0 at this point, so each section begins hidden with
        // open_icon.
        setVisibility(mLlstep0, mIvStep0, 0);
        setVisibility(mLlstep1, mIvStep1, 1);
        setVisibility(mLlstep2, mIvStep2, 2);
        setVisibility(mLlstep3, mIvStep3, 3);
    }

    @Override
    protected void initListener() {
        // Each click flips its own section; for example a first tap on title 3 shows step 3 and
        // sets stepNum to 8.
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
    }

    /**
     * The layout holding the four steps; brands with the same four step ids override it.
     */
    protected int getLayoutId() {
        return R.layout.layout_oppo;
    }
}
