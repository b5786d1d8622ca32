/*
 * Response model holding a mutable list of categories, each a name with a category_id.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class ArticleTypeModle : BaseModle() {
    var data: MutableList<DataBean>? = null

    class DataBean {
        var name: String? = null
        var category_id: Int = 0
    }
}
