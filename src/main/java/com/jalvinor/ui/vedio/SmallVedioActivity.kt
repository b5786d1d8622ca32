/*
 * Plays short videos as a vertical feed that shows one item per screen, opens on a chosen video
 * and fills in more from category 77. newInstant packs the opening video's page, id, picture and
 * title into the intent, and initData turns them into openBean, shows it first and fetches that
 * page to append after it. Pull-to-refresh restarts from page 1 and rebuilds the list with
 * openBean on top, while load-more advances mPage and appends. isLoadMore tells the shared success
 * handler which of the two to do. A scroll listener plays only the item the snap helper settled
 * on, and onPause stops all playback.
 */
package com.jalvinor.ui.vedio

import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import cn.jzvd.Jzvd

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ArticleModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.utils.app.StatusBarUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import com.chad.library.adapter.base.BaseQuickAdapter

class SmallVedioActivity : BaseActivity<Void>(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Page number sent with the next request. It starts at the intent's value, is reset to 1 on
     * refresh and is incremented before each load-more.
     */
    private var mPage: Int = 1
    private var article_id: Int = 0
    /**
     * Chooses how onSuccess applies a page: true appends it, false replaces the whole list.
     */
    private var isLoadMore: Boolean = false
    /**
     * Video the screen was opened on. It is kept at the top across refreshes and filtered out of
     * fetched pages so that it appears only once.
     */
    private var openBean: SmallVedioBean = SmallVedioBean()
    private lateinit var mAdapter: SmallVedioDetailAdapter
    private var vedioList: java.util.ArrayList<SmallVedioBean> = arrayListOf()
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var snapHelper: PagerSnapHelper
    companion object {
        fun newInstant(context: Context, mPage: Int, article_id: Int?, picture: String?, title: String?) {
            val intent = Intent(context, SmallVedioActivity::class.java)
            intent.putExtra("mPage", mPage)
            // The id is stored as a boxed Integer, which getIntExtra can read back. A null id is
            // read back as the default 0.
            intent.putExtra("article_id", article_id as Serializable?)
            intent.putExtra("picture", picture)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun initContentView(): Int = R.layout.activity_small_vedio

    override fun initViews() {
        StatusBarUtils.setStatusBarTranslucent(this)
        StatusBarUtils.setDarkMode(this)

        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener(this)
        mAdapter = SmallVedioDetailAdapter()

        // PagerSnapHelper makes each fling settle on a single item, so the list pages like a
        // full-screen feed.
        snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById(R.id.recyclerview))
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        mAdapter.setOnLoadMoreListener(this, findViewById<RecyclerView>(R.id.recyclerview))
        findViewById<RecyclerView>(R.id.recyclerview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                //发生变化时调用
                //newState有三种状态，SCROLL_STATE_IDLE（不滚动），SCROLL_STATE_DRAGGING（拖动），SCROLL_STATE_SETTLING（惯性滑动）
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops, the view the snap helper settled on is the visible
                    // item. Every player is released first so that only that item's video starts.
                    val rootLayout = snapHelper.findSnapView(layoutManager)!!
                    Jzvd.releaseAllVideos()
                    rootLayout.findViewById<SmallVedioPlay>(R.id.samllVedioPlay).startVideo()
                }
            }
        })
        findViewById<ImageView>(R.id.backView).setOnClickListener { finish() }
    }

    override fun initPresenter(): Void? {
        return null
    }

    override fun initData() {
        // Missing extras fall back to 0, so mPage defaults to page 0 and article_id to 0.
        mPage = intent.getIntExtra("mPage", 0)
        article_id = intent.getIntExtra("article_id", 0)
        val picture = intent.getStringExtra("picture")
        val title = intent.getStringExtra("title")
        openBean.vedio_id = article_id
        openBean.vedio_picture = picture
        openBean.vedio_title = title
        // openBean goes in before any network data, so the opened video shows at once. Setting
        // isLoadMore to true makes the first response append after it instead of replacing it.
        vedioList.add(openBean)
        mAdapter.setNewData(vedioList)
        isLoadMore = true
        requestData()
    }

    fun requestData() {
        // The network call runs on the io scheduler and the callbacks run on the main thread, so
        // the handlers can touch views directly.
        ApiManager.articlelist(77, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleModle>() {
                    override fun onSuccess(o: ArticleModle) {
                        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
                        val articleList = o.data as java.util.ArrayList<ArticleBean>
                        val list = arrayListOf<SmallVedioBean>()
                        for (bean in articleList) {
                            // Skips the entry that matches the opened video, since openBean
                            // already stands for it. For example, a page with ids [5, 9, 12]
                            // opened on 9 yields [5, 12].
                            if (article_id != bean.article_id) {
                                val smallBean = SmallVedioBean()
                                smallBean.vedio_id = bean.article_id
                                smallBean.vedio_picture = bean.cover_picture!!
                                smallBean.vedio_title = bean.title!!
                                list.add(smallBean)
                            }
                        }
                        if (isLoadMore) {
                            mAdapter.addData(list)
                        } else {
                            // On refresh, setNewData replaces the whole list, with the opened video
                            // put back at the top.
                            list.add(0, openBean)
                            mAdapter.setNewData(list)
                        }
                        // An empty page ends load-more; any other lets the next page be requested.
                        if (articleList.isEmpty()) mAdapter.loadMoreEnd() else mAdapter.loadMoreComplete()
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
                        // A failed request ends load-more, so the adapter stops asking for further
                        // pages.
                        mAdapter.loadMoreEnd()
                        showErr(errorType, msg)
                    }
                })
    }

    override fun onRefresh() {
        // Refresh goes back to page 1 and clears isLoadMore, so the response replaces the list.
        mPage = 1
        isLoadMore = false
        requestData()
    }

    override fun onLoadMoreRequested() {
        // The page is advanced before the request, so a call made after page 3 asks for page 4.
        mPage++
        isLoadMore = true
        requestData()
    }

    override fun onPause() {
        super.onPause()
        // Releasing the players here stops playback when the screen leaves the foreground.
        Jzvd.releaseAllVideos()
    }
}
