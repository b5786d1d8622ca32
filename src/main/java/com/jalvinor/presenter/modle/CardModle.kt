/*
 * Response model holding one nullable list of CardBean, read by CardContract.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.CardBean

class CardModle : BaseModle() {
    var list: List<CardBean>? = null
}
