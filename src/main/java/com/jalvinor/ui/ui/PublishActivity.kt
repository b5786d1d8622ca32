/*
 * Screen where the user pastes a link, picks a type and submits both to the presenter through
 * contribute_add. The view callbacks complete the flow. showExplain renders an HTML text in the
 * web view. showaddBack reports the result in a dialog that either opens ContributeActivity or
 * clears the field for another link.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.presenter.constract.PublishContract
import com.jalvinor.ui.R
import com.jalvinor.ui.web.UploadWebActivity
import com.jalvinor.utils.app.InputManagerUtils
import com.jalvinor.utils.log.LogUtlis
import kotlinx.android.synthetic.main.activity_publish.*

class PublishActivity : BaseActivity<PublishContract.PublishPresenter>(), PublishContract.PublishView {
    // The text is loaded as UTF-8 HTML with no base URL, so it is not tied to any page origin.
    override fun showExplain(msg: String?) {
        webView.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null)
    }

    override fun initContentView(): Int {
        return R.layout.activity_publish
    }

    // Type code sent with the link: 1 for the article button, 2 for the video button. It starts at
    // 1, so a submit before any radio change sends 1.
    private var articleType = 1

    override fun initViews() {
        initToorBar(toolbar)
        // Swaps the literal 【达中APP】 token in the hint resource for the configured app name;
        // cancle() repeats the same substitution when it resets the field.
        inputTextView.hint = getString(R.string.publish_hint).replace("【达中APP】", GlobalConfig.appName)
        submitButton.setOnClickListener {
            submitPublish()
        }
        // A checked id other than the two known buttons leaves articleType unchanged.
        articleTypeRadioGroup.setOnCheckedChangeListener({ group: RadioGroup, checkedId: Int ->
            if (checkedId == R.id.articleButton) {
                articleType = 1
            } else if (checkedId == R.id.vedioButton) {
                articleType = 2
            }
            LogUtlis.d("选中的文章类型： $articleType")
        })
        searchView.setOnClickListener({ view: View? -> UploadWebActivity.newInstance(this, "https://weixin.sogou.com/") })
    }

    private fun submitPublish() {
        // The text is trimmed first, so input of only spaces counts as empty and is rejected with
        // a message instead of reaching the presenter.
        val link = inputTextView.text.toString().trim()
        if (TextUtils.isEmpty(link)) {
            showMsg("链接不能为空,请先输入链接!")
            return
        }
        // If the presenter is null, the tap does nothing and shows no message.
        mPresenter?.contribute_add(link, articleType)
    }

    override fun showaddBack(msg: String?) {
        // Closes the keyboard on the input field before the result dialog is shown.
        InputManagerUtils.closeKeybord(inputTextView, this)
        DialogHelper.showDialog(
            this, "", msg,
            "查看导入文章",
            "继续导入",
            false, object : DialogCallBack {
                // Prepares for another link by clearing the text and restoring the same
                // substituted hint set in initViews.
                override fun cancle() {
                    inputTextView.setText("")
                    inputTextView.hint = getString(R.string.publish_hint).replace(
                        "【达中APP】",
                        GlobalConfig.appName
                    )
                }

                // Opens ContributeActivity from this screen and leaves the input as it is.
                override fun onNext() {
                    ContributeActivity.newInstance(this@PublishActivity)
                }

            });

    }

    override fun initData() {
        // On start the screen only calls contribute(); a submission waits for the button.
        mPresenter?.contribute()
    }

    override fun initPresenter(): PublishContract.PublishPresenter? = PublishContract.PublishPresenter(this)

    companion object {
        /**
         * 启动当前Activity
         * @param context Context
         */
        fun newInstance(context: Context) {
            val intent = Intent(context, PublishActivity::class.java)
            context.startActivity(intent)
        }

    }
}
