/*
 * Feedback screen: the submit button trims the typed text and rejects an empty result with a
 * message. Otherwise it passes the text to the presenter. On the presenter's success callback the
 * keyboard is closed, the returned message is shown, and the input is cleared back to its hint.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.FeedBackContract
import com.jalvinor.ui.R
import com.jalvinor.utils.app.InputManagerUtils
import kotlinx.android.synthetic.main.activity_feed_back.*

/**
 *@Description: 意见反馈
 */
class FeedBackActivity : BaseActivity<FeedBackContract.FeedBackPresenter>() ,FeedBackContract.FeedBackView{

    override fun initContentView(): Int {
        return R.layout.activity_feed_back
    }

    override fun initViews() {
        initToorBar(toolbar)
        customerView.setOnClickListener { CustomerActivity.newInstance(this) }
        submitButton.setOnClickListener {
            submitFeedBack()
        }
    }

    private fun submitFeedBack() {
        val contentMsg = inputTextView.text.toString().trim()
        // Whitespace-only input is also rejected here, because the text was trimmed first.
        if (TextUtils.isEmpty(contentMsg)) {
            showMsg("意见内容不能为空,请先填写反馈内容!")
            return
        }
        mPresenter?.feedBack(contentMsg)
    }

    companion object {
        fun newInstance(context: Context) {
            val intent = Intent(context, FeedBackActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initPresenter(): FeedBackContract.FeedBackPresenter? {
        return FeedBackContract.FeedBackPresenter(this)
    }

    // Nothing is loaded up front, and the presenter is only used on submit.
    override fun initData() {
    }

    override fun submitSucdess(msg: String?) {
        InputManagerUtils.closeKeybord(inputTextView, this)
        showMsg(msg)
        // Clearing the text lets the next submit start empty, and the hint is then set back to the
        // feedback_hint string.
        inputTextView.setText("")
        inputTextView.setHint(getString(R.string.feedback_hint))
    }
}
