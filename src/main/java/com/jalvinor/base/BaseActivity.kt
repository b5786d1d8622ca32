/*
 * Base for screens that double as the MVP view: subclasses supply the layout, presenter, view
 * setup and data load, and inherit one loading dialog, toast messages, and view detachment on
 * destroy when the presenter is a BaseMvpPresenter.
 */
package com.jalvinor.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.widget.Toast
import com.jalvinor.base.dialog.LoadingDialog
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView

/**
 * On create: content view, presenter, views, then data, so initViews and initData can use mPresenter.
 */
abstract class BaseActivity<P> : AppCompatActivity(), BaseMvpView {

    /**
     * Null when initPresenter returns null, as for pages typed with Nothing.
     */
    var mPresenter: P? = null
    /**
     * At most one dialog is kept; showLoading swaps it out and hideLoading drops it.
     */
    private var mLoadingDialog: LoadingDialog? = null

    abstract fun initContentView(): Int

    abstract fun initViews()

    abstract fun initData()

    abstract fun initPresenter(): P?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(initContentView())
        mPresenter = initPresenter()
        initViews()
        initData()
    }

    /**
     * The toolbar gets a back arrow that closes this page.
     */
    fun initToorBar(toolbar: Toolbar) {
        toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { finish() }
    }

    override fun showLoading() {
        showLoading(null)
    }

    override fun showLoading(msg: String?) {
        // No dialog on a finishing activity, where adding a window can fail.
        if (isFinishing) return
        // The earlier dialog is closed first, so repeated calls replace it instead of stacking.
        mLoadingDialog?.dismiss()
        mLoadingDialog = LoadingDialog.create(this)
        mLoadingDialog?.showMsg(msg)
    }

    override fun hideLoading() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
    }

    /**
     * errorType is ignored here; every error closes the dialog and toasts msg.
     */
    override fun showErr(errorType: Int, msg: String?) {
        hideLoading()
        showMsg(msg)
    }

    override fun showMsg(msg: String?) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(msg)) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // The dialog is closed before the window goes; then a BaseMvpPresenter is detached, so
        // late replies find isViewAttached false.
        hideLoading()
        (mPresenter as? BaseMvpPresenter)?.detachView()
        super.onDestroy()
    }
}
