/*
 * Binds a RecyclerView inside a SwipeRefreshLayout to an adapter that the subclass builds, and
 * drives page loading through it. initView looks up both views, then initSwipeRefresh creates the
 * adapter and shows a loading view as its empty view, so the other members rely on initView having
 * run. A pull to refresh or a load-more request bumps mPage, sets the flags and calls requestData.
 * The subclass answers with setData or showErr, which read mPage and those flags to replace,
 * prepend, append or end the list.
 */
package com.jalvinor.base

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.utils.log.LogUtlis

/**
 * 封装的 RecyclerView的 Fragment
 */
abstract class BaseRecyclerViewFragment<PRESENTER : BaseMvpPresenter, N, M : BaseQuickAdapter<N, *>>
    : BaseFragment<PRESENTER>(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Incremented by both onRefresh and onLoadMoreRequested; setData and showErr treat values up
     * to 1 as the first page and above 1 as a later page.
     */
    protected var mPage: Int = 0
    /**
     * True when the pending request came from a pull to refresh, which makes setData prepend or
     * replace instead of append.
     */
    protected var mRefreshing :Boolean = false
    /**
     * Both listeners reset this to false, so a refresh replaces the list only if a subclass sets
     * it after the listener runs.
     */
    protected var mReplaceOnRefresh :Boolean = false
    /**
     * The adapter.
     */
    private lateinit var mAdapter: M
    /**
     * Read once in initSwipeRefresh, so it must be set before initView runs; if it is null, a
     * LinearLayoutManager is used.
     */
    var mLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * The Recycler view.
     */
    lateinit var mRecyclerView: RecyclerView
    /**
     * The Swipe layout.
     */
    lateinit var mSwipeLayout: SwipeRefreshLayout

    override fun initContentView(): Int {
        return R.layout.layout_recyclerview
    }

    override fun initView(view: View) {
        mRecyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        mSwipeLayout = view.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
        initSwipeRefresh()
    }

    private fun initSwipeRefresh() {
        mSwipeLayout.setOnRefreshListener(this)
        mSwipeLayout.setColorSchemeResources(R.color.colorAccent)
        // The adapter has to exist before it is attached and before setLoadingLayout calls
        // setEmptyView on it.
        mAdapter = initAdapter()
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = mLayoutManager ?: LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        setLoadingLayout(0)
    }

    /**
     * Add header view.
     */
    protected fun addHeader(viewID: Int): View {
        val headView = View.inflate(activity, viewID, null)
        mAdapter.addHeaderView(headView)
        return headView
    }

    /**
     * Sets loading layout.
     */
    protected fun setLoadingLayout(rid: Int) {
        if (rid <= 0) {
            // Inflated against the list's parent with attachToRoot false, so it gets layout params
            // for that parent without being added to it.
            val loadingView = LayoutInflater.from(activity).inflate(R.layout.layout_loading_view, mRecyclerView.parent as ViewGroup, false)
            mAdapter.setEmptyView(loadingView)
        } else {
            mAdapter.setEmptyView(rid, mRecyclerView.parent as ViewGroup)
        }
    }

    /**
     * Sets empty layout.
     */
    protected fun setEmptyLayout(rid: Int) {
        if (rid <= 0) {
            mAdapter.setEmptyView(R.layout.layout_empty_view, mRecyclerView.parent as ViewGroup)
        } else {
            mAdapter.setEmptyView(rid, mRecyclerView.parent as ViewGroup)
        }
    }

    override fun showErr(errorType: Int, msg: String?) {
        try {
            finishLoading()
            if (activity == null) {
                retainInstance
            }

            val emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_view, mRecyclerView.parent as ViewGroup, false)
            val errorMsgView = emptyView.findViewById<TextView>(R.id.errorMsgView)
            errorMsgView.text = msg
            // Example: at mPage 1, or on a refresh, the list is cleared and shows the message; a
            // load-more at mPage 3 only ends load-more; a refresh at mPage 3 does both.
            if (mPage <= 1 || mRefreshing) {
                clearData()
                mAdapter.setEmptyView(emptyView)
            }
            if (mPage > 1) {
                mAdapter.loadMoreEnd()
            }
        } catch (e: Exception) {
            // Any exception raised while showing the error is logged instead of thrown.
            LogUtlis.e(e)
        }

    }

    /**
     * Finish loading.
     */
    protected fun finishLoading() {
        // Called first on each result path, success or error, so neither spinner keeps running.
        mSwipeLayout.isRefreshing = false
        mAdapter.loadMoreComplete()
    }

    /**
     * Sets data.
     */
    protected fun setData(list: List<N>?) {
        // A null list is ignored, and then the spinners are not stopped either.
        list?.let {
            setData(it, true)
        }
    }

    /**
     * Sets data.
     */
    protected fun setData(list: List<N>?, isLoad: Boolean) {
        finishLoading()
        if (mPage > 1) {
            if (list == null || list.isEmpty()) {
                mAdapter.loadMoreEnd()
            } else {
                if (mRefreshing) {
                    if (mReplaceOnRefresh) {
                        mAdapter.setNewData(list)
                    } else {
                        // When refreshing without mReplaceOnRefresh, the new items go in front of the
                        // current ones, so the newest page appears at the top.
                        val data = mAdapter.data
                        data.addAll(0, list)
                        mAdapter.setNewData(data)
                    }
                } else {
                    mAdapter.addData(list)
                }

                // Load-more is registered only when a page brings at least 10 items; a shorter
                // page leaves the listener as it was.
                if (list.size >= 10) {
                    mAdapter.setOnLoadMoreListener(this, mRecyclerView)
                }
            }
        } else {
            if (list == null || list.isEmpty()) {
                // An empty first page shows the empty layout; a refresh with mReplaceOnRefresh set first
                // clears the list it replaces.
                if (mRefreshing && mReplaceOnRefresh) {
                    mAdapter.setNewData(list)
                }
                setEmptyLayout(-1)
            } else {
                mAdapter.setNewData(list)
                // Passing isLoad as false shows a first page without registering load-more.
                if (isLoad && list.size >= 10) {
                    mAdapter.setOnLoadMoreListener(this, mRecyclerView)
                }
            }
        }
    }

    /**
     * Clear data.
     */
    fun clearData() {
        mAdapter.setNewData(emptyList())
    }

    /**
     * Init adapter.
     */
    protected abstract fun initAdapter(): M

    /**
     * Request data.
     */
    abstract fun requestData()

    override fun onRefresh() {
        // Refresh also advances mPage: the first refresh (0 to 1) is handled as a first page, and
        // from the second (1 to 2) setData takes the later-page branch with mRefreshing set.
        mPage++
        mRefreshing = true
        mReplaceOnRefresh = false
        requestData()
    }

    override fun onLoadMoreRequested() {
        mPage++
        mRefreshing = false
        mReplaceOnRefresh = false
        requestData()
    }
}
