/*
 * Fills each grid cell from an ArticleBean: cover_picture loads through GlideUtils into
 * coverPictureView, and the title goes to titleView. Because rootLayout is registered as a child
 * view, taps arrive as child clicks and not as plain item clicks.
 */
package com.jalvinor.ui.vedio

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R

/**
 * 短视频网格; rootLayout 的点击交给 onItemChildClickListener
 */
class SmallVedioAdapter : BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_small_vedio_layout, null) {
    override fun convert(helper: BaseViewHolder, item: ArticleBean) {
        GlideUtils.loadImage(mContext, item.cover_picture, helper.getView(R.id.coverPictureView))
        helper.setText(R.id.titleView, item.title)
                .addOnClickListener(R.id.rootLayout)
    }
}
