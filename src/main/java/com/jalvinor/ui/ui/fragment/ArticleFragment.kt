/*
 * Shows one paged list of ArticleBean items whose source comes from the arguments. A category id
 * of 0 or above loads category articles, while newInstance(type) stores -1 with a TYPE string that
 * selects search, ranking, contribution or collection lists. requestData sends each page to the
 * matching presenter call. A LoginStatusBean subscription lets other screens trigger next-page or
 * first-page reloads; it lives from initData until onDestroyView.
 */
package com.jalvinor.ui.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.HighlightOptions
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.presenter.constract.ArticleContract
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ArticleDetailActivity
import com.jalvinor.ui.ui.adapter.ArticleAdapter
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 文章的视图
 */
class ArticleFragment : BaseRecyclerViewFragment<ArticleContract.ArticlePresenter, ArticleBean, ArticleAdapter>(), ArticleContract.ArticleView {


    override fun initAdapter(): ArticleAdapter {
        mAdapter = ArticleAdapter()
        return mAdapter
    }

    override fun initPresenter(): ArticleContract.ArticlePresenter? {
        return ArticleContract.ArticlePresenter(this)
    }

    /**
     * categordyId 文章类型  >0 表示显示  单独一条&分类文章 ,0保存首页信息  <0最新 or热门
     */
    private var categordyId = 0
    private var artice_type=0
    private var mType: String? = ""
    var hasRequest = false
    private var busDisposable: Disposable? = null

    @SuppressLint("CheckResult")
    override fun initData() {
        // Bundle.getInt returns 0 for a missing key, so newInstance(categoryId) leaves artice_type
        // at 0.
        categordyId = arguments!!.getInt("CATEGORYID")
        artice_type = arguments!!.getInt("ARTICE_TYPE")
        LogUtlis.d("categordyId " + categordyId)
        mType = arguments?.getString("TYPE")
        // Only ids of 0 or below start loading here. A typed list (id -1) needs TYPE CONTRIBUTE,
        // COLLOCT, SEARCH or MY_SEARCH, so day, month and week lists and positive category ids
        // send no request at this point.
        if (categordyId <= 0) {
            if (mType == "CONTRIBUTE") {
                mPage = 1
                requestData()
            } else if (mType == "COLLOCT") {
                mPage = 1
                requestData()
            } else if (mType == "SEARCH") {
                mPage = 1
                requestData()
            } else if (categordyId == 0) {
                mPage = 1
                requestData()
            } else if ("MY_SEARCH" == mType) {
                mPage = 1
                requestData()
            }
            if (categordyId == 0) {
                setHeaderView()
            }
        }
        //刷新首页
        busDisposable = RxBus.toFlowable(LoginStatusBean::class.java).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    //登录
                    when (it.mCode) {
                        // Code 99 loads the next page through refreshNextPage; codes 100 and 101 reload
                        // page 1 through reloadFirstPage.
                        99 -> refreshNextPage()
                    //隐藏或显示
                        100 -> reloadFirstPage()
                    //收藏
                        101 -> reloadFirstPage()
                    }
                }
    }


    override fun onDestroyView() {
        // Disposed before the view goes away, so a late bus event cannot reach refreshNextPage,
        // which touches mSwipeLayout.
        busDisposable?.dispose()
        super.onDestroyView()
    }

    private fun setHeaderView() {


    }

    override fun visiable() {
            onRefresh()
    }

    /**
     * Lets the presenter overwrite the page number used by the next requestData.
     */
    override fun callBackPage(page: Int) {
        mPage = page
    }

    override fun onRefresh() {
        // Contribution and collection lists restart at page 1 with mRefreshing false; every other
        // list defers to super.onRefresh().
        if (mType == "CONTRIBUTE" || mType == "COLLOCT") {
            mPage = 1
            mRefreshing = false
            requestData()
        } else {
            super.onRefresh()
        }
        // Typed lists carry -1, so only category lists post code 211. The subscriber in initData
        // has no case for 211, so the post does not loop back into this fragment.
        if (categordyId >= 0) {
            RxBus.post(LoginStatusBean(211))
        }
    }
    /**
     * Used for bus codes 100 and 101. It sets both refresh flags to true, unlike onRefresh for
     * contribution and collection lists.
     */
    fun reloadFirstPage() {
        mPage = 1
        mRefreshing = true
        mReplaceOnRefresh = true
        requestData()
    }

    /**
     * 刷新首页
     */
    private fun refreshNextPage() {
        // Advances rather than resets the page: from page 2 it requests page 3, with the spinner
        // shown.
        mSwipeLayout.isRefreshing = true;
        mPage += 1
        mRefreshing = true
        mReplaceOnRefresh = true
        requestData()
        if (categordyId >= 0) {
            RxBus.post(LoginStatusBean(211))
        }
    }

    private lateinit var mAdapter: ArticleAdapter

    override fun requestData() {
        // Typed lists return inside this when. Search types need a non-empty key and report error
        // 1005 otherwise, and day, month and week pass the TYPE string itself to seniorityArticle.
        when (mType) {
            "MY_SEARCH" -> {
                if (mwordKey == null || TextUtils.isEmpty(mwordKey)) {
                    showErr(1005,getString(R.string.search_nothing))
                    return
                }
                mPresenter?.mySearchArticleList(mwordKey!!, mPage)
                return
            }
            "SEARCH" -> {
                if (mwordKey == null || TextUtils.isEmpty(mwordKey)) {
                    showErr(1005,getString(R.string.search_nothing))
                    return
                }
                mPresenter?.searchArticleList(mwordKey!!, mPage)
                return
            }
            "day", "month", "week" -> {
                mPresenter?.seniorityArticle(mType!!, mPage)
                return
            }
            "CONTRIBUTE" -> {
                mPresenter?.contribute_list(mPage)
                return
            }
            "COLLOCT" -> {
                mPresenter?.collect_list(mPage)
                return
            }
        }
        // Any other TYPE has id -1 and requests nothing, while newInstance(5, 2) ends in
        // requestArticleList(5, mPage, 2).
        if (categordyId < 0) {
            return
        }
        mPresenter?.requestArticleList(categordyId, mPage,artice_type)
    }

    override fun callBackArticleList(list: ArrayList<ArticleBean>) {
        // An empty page after the first wraps around: if page 4 returns nothing, loading finishes
        // and page 1 is requested again. An empty page 1 goes to setData, so this does not repeat.
        if (mPage > 1&&list.isEmpty()) {
            finishLoading()
            mPage=1
            requestData()
        }else{
            setData(list)
        }

        hasRequest = true
    }
    internal var mController: Controller? = null
    private var mwordKey: String? = null


    /**
     * Starts a new search at page 1 with the list cleared. A null or empty key makes requestData
     * report error 1005 instead of calling the presenter.
     */
    fun searchData(key: String?) {
        mwordKey = key
        mPage = 1
        clearData()
        requestData()
    }
    private fun showGuide() {
        val highlightOptions = HighlightOptions.Builder()
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View?) {
                        if (mController != null) {
                            val bean = mAdapter.getItem(1)
                            if (bean != null) {
                                ArticleDetailActivity.newInstance(getActivity()!!, bean.article_id, bean.money_view_user, bean.cover_picture, 1)
                            }
                            mController?.remove()
                        }
                    }
                })
                .build()
        val highlightView = mRecyclerView.getChildAt(1)
        if (highlightView != null) mRecyclerView.post(ArticleFragmentShowGuide(this, highlightView, highlightOptions))
    }




    companion object {

        fun newInstance(categoryId: Int): ArticleFragment {
            val fragmnet = ArticleFragment()
            val bundle = Bundle()
            bundle.putInt("CATEGORYID", categoryId)
            fragmnet.arguments = bundle
            return fragmnet
        }
        fun newInstance(categoryId: Int,artice_type:Int): ArticleFragment {
            val fragmnet = ArticleFragment()
            val bundle = Bundle()
            bundle.putInt("CATEGORYID", categoryId)
            bundle.putInt("ARTICE_TYPE", artice_type)
            fragmnet.arguments = bundle
            return fragmnet
        }

        /**
         * 从服务器请求的别的数据接口
         */
        fun newInstance(type: String): ArticleFragment {


            val fragment = ArticleFragment()
            val bundle = Bundle()
            bundle.putString("TYPE", type)
            // -1 keeps typed lists off the category path in requestData and out of the 211 posts.
            bundle.putInt("CATEGORYID", -1)
            fragment.arguments = bundle
            return fragment
        }
    }

}
