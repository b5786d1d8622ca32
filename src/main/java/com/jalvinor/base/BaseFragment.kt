/*
 * Base for fragment pages that double as MVP views. onViewCreated builds the presenter, then the
 * views and data, and two flags tie it to setUserVisibleHint so that visiable() fires only when
 * the view exists and the page is shown. The dialog and toasts go through the host activity and
 * context; onDestroyView resets the view flag, closes the dialog and detaches a BaseMvpPresenter.
 */
package com.jalvinor.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.jalvinor.base.dialog.LoadingDialog
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView

/**
 * visiable() runs each time a pager page becomes visible to the user: once the view exists if the
 * page is already visible, and on every later setUserVisibleHint(true). A fragment added directly
 * (never given a hint) loads in initData only.
 */
abstract class BaseFragment<P> : Fragment(), BaseMvpView {

    var mPresenter: P? = null
    /**
     * True from the end of onViewCreated until onDestroyView.
     */
    private var isViewCreated = false
    /**
     * Set by the first hint and never cleared.
     */
    private var isHinted = false
    private var mLoadingDialog: LoadingDialog? = null

    abstract fun initContentView(): Int

    abstract fun initView(view: View)

    abstract fun initData()

    abstract fun initPresenter(): P?

    open fun visiable() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false; the fragment manager adds the view to container itself.
        return inflater.inflate(initContentView(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = initPresenter()
        initView(view)
        initData()
        // Set only after initView and initData, so visiable() never sees half-built views.
        isViewCreated = true
        // Catches a hint given before the view existed, e.g. a pager's first page:
        // setUserVisibleHint(true) came first and did nothing.
        if (isHinted && userVisibleHint) visiable()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isHinted = true
        if (isVisibleToUser && isViewCreated) visiable()
    }

    override fun showLoading() {
        showLoading(null)
    }

    override fun showLoading(msg: String?) {
        // A detached fragment has no activity and shows no dialog.
        val act = activity ?: return
        mLoadingDialog?.dismiss()
        mLoadingDialog = LoadingDialog.create(act)
        mLoadingDialog?.showMsg(msg)
    }

    override fun hideLoading() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
    }

    override fun showErr(errorType: Int, msg: String?) {
        hideLoading()
        showMsg(msg)
    }

    override fun showMsg(msg: String?) {
        val ctx = context ?: return
        if (!TextUtils.isEmpty(msg)) Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        // Cleared so hints arriving while the view is gone skip visiable(); the next onViewCreated
        // sets it again along with a new presenter.
        isViewCreated = false
        hideLoading()
        (mPresenter as? BaseMvpPresenter)?.detachView()
        super.onDestroyView()
    }
}
