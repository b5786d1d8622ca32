/*
 * Notice screen for a banned account. The intent's title_msg supplies the notice text and a
 * support QQ number. The positive button opens that QQ contact, and both the cancel button and
 * back call ActivityUtils.exit().
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.text.TextUtils

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.UserHelper
import com.jalvinor.utils.app.ActivityUtils
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.wc.QQUtils
import kotlinx.android.synthetic.main.activity_seal_title.*

class SealTitleActivity : BaseActivity<Nothing>() {
    // Replaced by the part after @@ when title_msg parses; otherwise the positive button uses this
    // default.
    private var qqKey = "123456789"
    override fun initContentView(): Int {
        return R.layout.activity_seal_title
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // A missing extra or a short split throws here and is logged, leaving the default title
        // text and the default support QQ on the positive button.
        try {
            // 格式：提示文字@@客服QQ
            val msg = intent.getStringExtra("title_msg").split("@@")
            // Empty text before @@, for example "@@10001", falls back to a built-in notice that
            // includes the current user ID.
            titleView.text = if (TextUtils.isEmpty(msg[0])) {
                "您的账号（ID${UserHelper.instances.mUserID}）被系统判定违规被禁封，如有异议可联系此客服申诉"
            } else {
                msg[0];
            }

            qqKey = msg[1]
        } catch (e: Exception) {
            LogUtlis.e(e)
        }
        positiveView.setOnClickListener {
            // qqKey is read at click time, so it uses whatever value initViews left.
            QQUtils.jionQQorQQGroup(qqKey, 0, this@SealTitleActivity)
        }

        cancleView.setOnClickListener {
            ActivityUtils.exit()
        }
    }

    override fun initData() {

    }

    override fun initPresenter(): Nothing? {
        return null
    }

    // Back does the same as cancel instead of the default finish, so this screen cannot be popped
    // to the previous one.
    override fun onBackPressed() {
        ActivityUtils.exit()
    }

}
