/*
 * Carries one page of opus reviews, wrapped in the generic PageRes with OpusEvaluateListRes items.
 */
package com.welvidor.app.common.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

public class OpusEvaluateRes extends BaseRes {

    private PageRes<OpusEvaluateListRes> opusReviewList;

    public PageRes<OpusEvaluateListRes> getOpusReviewList() {
        return opusReviewList;
    }

    public void setOpusReviewList(PageRes<OpusEvaluateListRes> opusReviewList) {
        this.opusReviewList = opusReviewList;
    }
}
