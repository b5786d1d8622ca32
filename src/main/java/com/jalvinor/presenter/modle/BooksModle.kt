/*
 * Response model with three nullable strings: tb, url and content1.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class BooksModle : BaseModle() {
    var tb: String? = null
    var url: String? = null
    var content1: String? = null
}
