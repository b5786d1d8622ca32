/*
 * Shows short-video articles in a two-column grid and picks which presenter call loads a page from
 * the fragment arguments. A TYPE of SEARCH, day/week/month or CONTRIBUTE selects search, ranking
 * or contribution lists; otherwise the category id is used. Results arrive through
 * callBackArticleList into setData, and mPage, reported through callBackPage, is reused by
 * requestData and passed to SmallVedioActivity when a row is tapped. A login-status event on RxBus
 * triggers a refresh until the view is destroyed.
 */
package com.jalvinor.ui.vedio

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.presenter.constract.ArticleContract
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * file desc:短视频Fragment
 *
 */
class SmallVedioFragment :BaseRecyclerViewFragment<ArticleContract.ArticlePresenter, ArticleBean,
		SmallVedioAdapter>() ,ArticleContract.ArticleView{

	/**
	 * The same instance that initAdapter returns, kept so the click listener can read items by
	 * position.
	 */
	private lateinit var mAdapter: SmallVedioAdapter

	/**
	 * From the CATEGORYID argument; it stays 0 when that key is absent, as with the TYPE factory.
	 */
	private var categordyId = 0
	private var artice_type = 0
	/**
	 * Set only through searchData; while it is null or empty, a SEARCH request shows an error
	 * instead of loading.
	 */
	private var mwordKey:String? = null
	/**
	 * Taken from the TYPE argument in initData; it becomes null for the categoryId factories,
	 * which sends requestData to the category request.
	 */
	private var mType:String? = ""
	private var busDisposable: Disposable? = null

	companion object {
		/**
		 * Each factory stores its values in the arguments bundle, and initData reads them back
		 * from there.
		 */
		fun newInstance(categoryId:Int):SmallVedioFragment{
			val fragmnet = SmallVedioFragment()
			val bundle = Bundle()
			bundle.putInt("CATEGORYID",categoryId)
			fragmnet.arguments = bundle
			return fragmnet
		}

		fun newInstance(categoryId: Int,artice_type: Int): SmallVedioFragment {
			val fragmnet = SmallVedioFragment()
			val bundle = Bundle()
			bundle.putInt("CATEGORYID", categoryId)
			bundle.putInt("ARTICE_TYPE",artice_type)
			fragmnet.arguments = bundle
			return fragmnet
		}

		fun newInstance(type:String):SmallVedioFragment{
			val fragment = SmallVedioFragment()
			val bundle = Bundle()
			bundle.putString("TYPE",type)
			fragment.arguments = bundle
			return fragment
		}
	}

	override fun initAdapter(): SmallVedioAdapter {
		// Two items per row.
		mLayoutManager = GridLayoutManager(activity,2)
		mAdapter = SmallVedioAdapter()

		mAdapter.onItemChildClickListener = object :BaseQuickAdapter.OnItemChildClickListener{
			override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
				when (view.id) {
					R.id.rootLayout -> {
						// The launch runs only for a non-null item and passes the current mPage
						// along with the article id, cover and title.
						var bean = mAdapter.getItem(position)
						bean?.let { SmallVedioActivity.newInstant(activity!!,mPage,bean?.article_id,
								bean?.cover_picture,bean?.title) }
					}
				}
			}
		}
		return mAdapter
	}

	override fun initPresenter(): ArticleContract.ArticlePresenter? {
		return ArticleContract.ArticlePresenter(this)
	}

	@SuppressLint("CheckResult")
	override fun initData() {
		// arguments must be set or !! throws; getInt yields 0 for a missing key, so
		// newInstance("SEARCH") gives categordyId 0 and artice_type 0.
		categordyId = arguments!!.getInt("CATEGORYID")
		artice_type = arguments!!.getInt("ARTICE_TYPE")
		LogUtlis.d("categordyId $categordyId")

		mType = arguments?.getString("TYPE")

		// For a positive category no request is made here; 0 or a negative id goes to requestData.
		if(categordyId > 0){

		}else{
			requestData()
		}

		// 登录状态码为 99 时刷新列表
		busDisposable = RxBus.toFlowable(LoginStatusBean::class.java)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe {
					// Only login status 99 refreshes the list; other codes are ignored. The
					// subscription is disposed with the view.
					if(it.mCode == 99){
						onRefresh()
					}
				}
	}

	override fun onDestroyView() {
		// Disposed before the base teardown so that a login event cannot refresh a list whose view
		// is gone.
		busDisposable?.dispose()
		super.onDestroyView()
	}

	/**
	 * Reloads the list through onRefresh instead of keeping the rows already shown.
	 */
	override fun visiable(){
		onRefresh()
	}

	/**
	 * Stores the page passed back; requestData and the row click both read mPage.
	 */
	override fun callBackPage(page: Int) {
		mPage = page
	}

	override fun requestData() {
		// Each matched TYPE branch returns, so the category request below runs only when mType is
		// null or another value.
		when(mType){
			"SEARCH" -> {
				if(mwordKey == null|| TextUtils.isEmpty(mwordKey)){
					showErr(1005,getString(R.string.search_nothing))
					return
				}else{
					mPresenter?.searchArticleList(mwordKey!!,mPage)
					return
				}
			}
			"day","week","month"->{
				// The three ranking periods share one call and pass the period string unchanged.
				mPresenter?.seniorityArticle(mType!!,mPage)
				return
			}

			"CONTRIBUTE"->{
				mPresenter?.contribute_list(mPage)
				return
			}


		}
		// Negative ids request nothing. For example, newInstance(5) leaves mType null and reaches
		// requestArticleList(5, mPage, 9).
		if(categordyId < 0){
			return
		}
		LogUtlis.e("获取文章列表${categordyId}")
		mPresenter?.requestArticleList(categordyId,mPage,9)
	}

	override fun callBackArticleList(list: ArrayList<ArticleBean>) {
		// Each loaded list is handed straight to setData.
		setData(list)
	}

	fun searchData(key: String?) {
		// The key is kept, so later pages and refreshes reuse the same search term; a new search
		// starts from page 1.
		mwordKey = key
		mPage = 1
		// Rows from the previous term are cleared before the new request, so the two result sets
		// are not mixed.
		clearData()
		requestData()
	}
}
