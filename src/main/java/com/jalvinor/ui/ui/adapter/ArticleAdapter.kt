/*
 * Binds article rows of two kinds, text and video, each with its own layout, and wires up their
 * taps. convert fills the shared title and marker, then the fields for that row type. It sets the
 * click and share listeners on every bind, and the long-press listener on every bind of a text
 * row, so a recycled view never keeps a previous item's handlers. A qualifying long press leads to
 * showDeletDialog. That method sends a delete request and announces success through RxBus with a
 * LoginStatusBean code, without changing the adapter's list.
 */
package com.jalvinor.ui.ui.adapter

import android.support.design.widget.BottomSheetDialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import com.jalvinor.ui.ui.ArticleDetailActivity
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ArticleAdapter : BaseMultiItemQuickAdapter<ArticleBean, BaseViewHolder>(null) {
    init {
        // Each item type maps to its own layout, and the base class picks the layout from the
        // item's type.
        addItemType(ArticleBean.ARTICLE_TEXT, R.layout.item_article_text_layout)
        addItemType(ArticleBean.ARTICLE_VEDIO, R.layout.item_article_vedio_layout)
    }
    override fun convert(helper: BaseViewHolder, item: ArticleBean) {
        helper.setText(R.id.titleView, item.title)
        // The marker shows only when title_end is non-empty; null and empty both hide it.
        helper.getView<View>(R.id.highPiceView).visibility = if (TextUtils.isEmpty(item.title_end)) View.GONE else View.VISIBLE
        when (helper.itemViewType) {
            ArticleBean.ARTICLE_TEXT -> {
                // This visibility is provisional: the category check below sets it again from
                // g_type or a_type, so that check decides what is shown.
                helper.getView<View>(R.id.activeTextView).visibility = if (item.activeType) View.VISIBLE else View.GONE
                helper.setText(R.id.activeTextView, item.activeMoney)
                        .setText(R.id.moneyshareView, item.money_view_user)
                        .setText(R.id.readTextView, "${item.view_count + item.fake_view_max}")
                GlideUtils.loadRoundImage(mContext, item.cover_picture, helper.getView(R.id.coverPictureView), 2)
                helper.getView<TextView>(R.id.activeTextView)?.typeface = GlobalConfig.fontFace
                helper.getView<TextView>(R.id.moneyshareView)?.typeface = GlobalConfig.fontFace

                // Items in the high-price category use g_type and all others use a_type; zero
                // hides the label and any other value shows it.
                if (item.category_id == ArticleBean.highPrice_TYPE) {
                    helper.getView<TextView>(R.id.activeTextView)?.visibility = if (item.g_type == 0) View.GONE else View.VISIBLE
                } else {
                    helper.getView<TextView>(R.id.activeTextView)?.visibility = if (item.a_type == 0) View.GONE else View.VISIBLE
                }
                // Only items with artice_type_del of 100 or more offer deletion, and only their long
                // press is consumed, so releasing it does not also open the article.
                helper.getView<View>(R.id.rootLayout).setOnLongClickListener {
                    if (item.artice_type_del >= 100) {
                        showDeletDialog(item.article_id, item.artice_type_del)
                    }
                    item.artice_type_del >= 100
                }
            }
            ArticleBean.ARTICLE_VEDIO -> {
                GlideUtils.loadImage(mContext, item.cover_picture, helper.getView(R.id.coverPictureView))
                helper.setText(R.id.readTextView, "${item.view_count + item.fake_view_max}")
                        .setText(R.id.moneyshareView, item.money_view_user)
            }
        }

        // Assigned on every bind so the recycled root view opens the current item, passing its id,
        // money and cover.
        helper.getView<View>(R.id.rootLayout).setOnClickListener {
            ArticleDetailActivity.newInstance(mContext, item.article_id, item.money_view_user, item.cover_picture)
        }
        helper.getView<View>(R.id.shareView).setOnClickListener { ArticleShareHelper.instance.shareArticle(item.article_id, mContext) }
    }

    /**
     * Shows a bottom sheet asking to confirm deletion, and type chooses which endpoint is called.
     * Any exception while building or showing the sheet is logged and swallowed, so the caller
     * gets no error.
     */
    fun showDeletDialog(articleid: Int, type: Int) {
        try {
            var dialog = BottomSheetDialog(mContext)
            var view = View.inflate(mContext, R.layout.dialog_delete_layout, null)
            dialog.setContentView(view)
            view.findViewById<TextView>(R.id.cancleView).setOnClickListener { dialog.cancel() }
            view.findViewById<TextView>(R.id.deleteView).setOnClickListener { v ->
                // Type 100 removes a collected article, any other type a contributed one
                if (type == 100) {
                    // The request runs on the IO scheduler and its callbacks on the main thread,
                    // which the Toast calls need.
                    ApiManager.collect_del(articleid).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : BaseObserver<BaseModle>() {
                                override fun onSuccess(o: BaseModle) {
                                    Toast.makeText(mContext, o.msg, Toast.LENGTH_SHORT).show()
                                    // Code 100 marks a removed collected article for RxBus
                                    // subscribers; the adapter itself does not drop the row.
                                    RxBus.post(LoginStatusBean(100))
                                }

                                override fun onError(errorType: Int, msg: String?) {
                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()

                                }

                            })
                } else {
                    ApiManager.contribute_del(articleid).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : BaseObserver<BaseModle>() {
                                override fun onSuccess(o: BaseModle) {
                                    Toast.makeText(mContext, o.msg, Toast.LENGTH_SHORT).show()
                                    // Code 101 is posted for contributed articles, which tells
                                    // them apart from the collected case.
                                    RxBus.post(LoginStatusBean(101))
                                }

                                override fun onError(errorType: Int, msg: String?) {
                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                                }

                            })
                }
                // The sheet closes as soon as the request is subscribed, without waiting for its
                // result, so the toast arrives later.
                dialog.cancel()
            }
            dialog.show()
        } catch (e: Exception) {
            LogUtlis.e(e)
        }
    }
}
