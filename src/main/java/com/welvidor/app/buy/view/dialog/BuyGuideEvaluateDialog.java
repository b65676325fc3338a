/*
 * Bottom sheet that rates a shopping guide on two SelfRatingBar scales and reports both star
 * counts through OnBuyGuideEvaluateDialogListener when confirm is tapped. Each bar's change
 * callback writes its own score field, and reset re-reads both fields from the bars. The close
 * button dismisses the dialog, while confirm leaves closing to the listener.
 */
package com.welvidor.app.buy.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welvidor.app.assembly.view.widget.ratingbar.SelfRatingBar;
import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.buy.R;

/**
 * 评价导购对话框
 *
 */
public class BuyGuideEvaluateDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Star counts last reported by the service and major bars; each starts from its bar's
     * getNumStars value.
     */
    private int serviceScore;
    private int majorScore;
    private SelfRatingBar serviceB;
    private SelfRatingBar majorB;

    private OnBuyGuideEvaluateDialogListener onBuyGuideEvaluateDialogListener;

    public BuyGuideEvaluateDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        serviceB = findViewById(R.id.dia_buy_guide_evaluate_service);
        majorB = findViewById(R.id.dia_buy_guide_evaluate_major);
        findViewById(R.id.dia_buy_guide_evaluate_confirm).setOnClickListener(this);
        findViewById(R.id.dia_buy_guide_evaluate_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        serviceB.setOnRatingChangeListener(new SelfRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(float RatingCount, int numStars, int tag) {
                // Only the integer star count is kept; the float rating and the tag are ignored.
                serviceScore = numStars;
            }
        });
        majorB.setOnRatingChangeListener(new SelfRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(float RatingCount, int numStars, int tag) {
                majorScore = numStars;
            }
        });
        // Seeds both scores so that confirming without touching a bar still reports that bar's
        // getNumStars value.
        serviceScore = serviceB.getNumStars();
        majorScore = majorB.getNumStars();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_buy_guide_evaluate;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        Window window = getWindow();
        // Removing the decor padding and using MATCH_PARENT width lets the sheet span the full
        // width at the bottom; touching outside does not cancel it.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        window.setWindowAnimations(com.welvidor.app.assembly.R.style.sty_dialog_bottom);
    }

    @Override
    public void onClick(View v) {
        // Does not dismiss, so the caller decides when to close after it receives the scores.
        onBuyGuideEvaluateDialogListener.onEvaluate(serviceScore, majorScore);
    }

    public void reset() {
        // serviceB is null until initView has run, so reset does nothing before the views exist.
        // Only the score fields change, not the bars themselves.
        if (serviceB != null) {
            serviceScore = serviceB.getNumStars();
            majorScore = majorB.getNumStars();
        }
    }

    public void setOnBuyGuideEvaluateDialogListener(OnBuyGuideEvaluateDialogListener onBuyGuideEvaluateDialogListener) {
        this.onBuyGuideEvaluateDialogListener = onBuyGuideEvaluateDialogListener;
    }

    public interface OnBuyGuideEvaluateDialogListener {

        void onEvaluate(int serviceScore, int majorScore);

    }

}
