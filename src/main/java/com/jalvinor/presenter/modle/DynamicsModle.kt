/*
 * Response model holding one nullable list of UserItemBean, read by ProblemContract.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.UserItemBean

class DynamicsModle : BaseModle() {
    var list: List<UserItemBean>? = null
}
