/*
 * Hosts a single SeniorityFragment in the framelayout container under a toolbar. The fragment is
 * created and committed in initData rather than in initViews.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.SeniorityFragment
import kotlinx.android.synthetic.main.activity_seniority2.*

class Seniority2Activity : BaseActivity<Nothing>() {
    // Assigned only in initData; reading it earlier throws.
    private lateinit var fragment: SeniorityFragment
    override fun initContentView(): Int {
        return R.layout.activity_seniority2
    }

    override fun initViews() {
        initToorBar(toolbar)
    }

    override fun initData() {
        fragment = SeniorityFragment.newInstance()
        val transaction = supportFragmentManager.beginTransaction();
        transaction.add(R.id.framelayout, fragment)
        transaction.commit()
    }

    override fun initPresenter(): Nothing? {
        return null
    }

    companion object {

        /**
         * A null context returns silently, so callers need no null check.
         */
        fun newInstance(context: Context?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, Seniority2Activity::class.java)
            context.startActivity(intent)
        }
    }
}
