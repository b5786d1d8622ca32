/*
 * Fills each short-video row from a SmallVedioBean by setting the title and thumbnail right away
 * and asking ApiManager for the article detail by vedio_id. When that reply arrives on the main
 * thread, the row's SmallVedioPlay is set up with the returned frame_url in normal window mode.
 * The row at adapter position 0 then starts playing.
 */
package com.jalvinor.ui.vedio

import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ArticleDetailModle
import com.jalvinor.ui.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * file desc: 短视频适配器
 */
class SmallVedioDetailAdapter :BaseQuickAdapter<SmallVedioBean,BaseViewHolder>(R.layout.small_vedio_layout){

	/**
	 * Binding happens in two steps: the title and thumbnail are set at once below, but the video
	 * URL only arrives with the detail reply, so a row can show its thumbnail before it can play.
	 */
	override fun convert(helper: BaseViewHolder, item: SmallVedioBean?) {
		val smallVedioPlay = helper.getView<SmallVedioPlay>(R.id.samllVedioPlay)

		// item is asserted non-null here, so a null item throws before anything is bound; the
		// request runs on the io scheduler and its callbacks on the main thread, where the player
		// calls in onSuccess must run.
		ApiManager.articledetail(item?.vedio_id!!).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object :BaseObserver<ArticleDetailModle>(){

					override fun onSuccess(o: ArticleDetailModle) {
						// A late reply for an item this holder no longer shows is dropped.
						if (getItem(helper.adapterPosition) !== item) return
						// 0: 普通窗口模式
						smallVedioPlay.setUp(o.data?.frame_url,"",Jzvd.SCREEN_WINDOW_NORMAL)

						// Only the first row plays on its own once its URL arrives; every other
						// row waits for the start button.
						if(helper.adapterPosition == 0){
							smallVedioPlay.startVideo()
						}
					}

					override fun onError(errorType: Int, msg: String?) {

					}

				})

		GlideUtils.loadImage(mContext,item.vedio_picture,smallVedioPlay.thumbImageView)
		helper.setText(R.id.vedioTitelView,item.vedio_title)
	}
}
