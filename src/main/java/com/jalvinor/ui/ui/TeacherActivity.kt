/*
 * Reads a teacher id from inputView and rejects an empty one with a message. Otherwise it passes
 * the id to the presenter, and boundSuccess hands the id back to the caller and closes the page.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.TeacherContract
import com.jalvinor.ui.R
import kotlinx.android.synthetic.main.activity_teacher.*

/**
 * 绑定师傅: 成功后以 RESULT_OK 返回, extra "MODIFYMSG" 为师傅ID
 */
class TeacherActivity : BaseActivity<TeacherContract.TeacherPresenter>(), TeacherContract.TeacherView {

    companion object {
        // Request code 1 is the one UserInfoActivity.onActivityResult reads.
        fun newInstance(activity: Activity) {
            activity.startActivityForResult(Intent(activity, TeacherActivity::class.java), 1)
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_teacher
    }

    override fun initViews() {
        initToorBar(toolbar)
        submitButton.setOnClickListener {
            // trim strips surrounding whitespace, so input made only of spaces counts as empty.
            val firstId = inputView.text.toString().trim()
            if (TextUtils.isEmpty(firstId)) {
                showMsg("请输入师傅ID")
                return@setOnClickListener
            }
            mPresenter?.boundTeacher(firstId)
        }
    }

    override fun initPresenter(): TeacherContract.TeacherPresenter? {
        return TeacherContract.TeacherPresenter(this)
    }

    // Nothing loads when the page opens; it only acts when submit is tapped.
    override fun initData() {
    }

    override fun boundSuccess(first_id: String, msg: String?) {
        showMsg(msg)
        setResult(Activity.RESULT_OK, Intent().putExtra("MODIFYMSG", first_id))
        finish()
    }
}
