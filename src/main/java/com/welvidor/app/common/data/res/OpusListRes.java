package com.welvidor.app.common.data.res;

/**
 * One page of opus (notes) items.
 */
public class OpusListRes extends PageRes<OpusRes> {
}
