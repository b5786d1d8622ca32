package com.jalvinor.ui.vedio

/**
 * One item of the small video feed.
 */
class SmallVedioBean {
    /**
     * Nullable, but starts at 0 rather than null.
     */
    var vedio_id: Int? = 0
    var vedio_picture: String? = null
    var vedio_title: String? = null
}
