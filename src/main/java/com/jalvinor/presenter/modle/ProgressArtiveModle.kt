/*
 * Holds HTML activity_explain text and ArtiveBean rows; ProgressActiveActivity renders the HTML in
 * a header WebView and the rows below it.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.ArtiveBean

class ProgressArtiveModle : BaseModle() {
    var activity_explain: String? = null
    var list: List<ArtiveBean>? = null
}
