/*
 * Supplies the view for one star of a rating bar and switches its image between an off picture and
 * an on picture. Each getRatingView call inflates a new view and keeps it in mViewGroup, so
 * setCurrentState changes only the star created most recently.
 */
package com.welvidor.app.buy.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvidor.app.assembly.view.widget.ratingbar.IRatingView;
import com.welvidor.app.buy.R;

public class EvaluateRatingView implements IRatingView {


    ViewGroup mViewGroup;

    @Override
    public ViewGroup getRatingView(Context context, int i, int i1) {
        mViewGroup = (ViewGroup) View.inflate(context, R.layout.view_evaluate_rating, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        return mViewGroup;
    }

    @Override
    public void setCurrentState(int state, int norImgRes, int selImgRes) {
        ImageView imageView = mViewGroup.findViewById(R.id.iv_star);
        // State 0 shows the off star, and states 1 and 2 share the on star through the
        // fall-through. Any other state leaves the image as it is, and the two resource arguments
        // are not read.
        switch (state) {
            case 0:
                imageView.setImageResource(R.mipmap.img_buy_evaluate_star_off);

                break;
            case 1:

            case 2:
                imageView.setImageResource(R.mipmap.img_buy_evaluate_star_on);
                break;
        }

    }


}
