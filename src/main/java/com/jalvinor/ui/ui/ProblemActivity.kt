/*
 * Shows one help topic, picked by an integer type from the launching intent. The type sets both
 * the title and the ProblemFragment that is added. initViews stores the type in mType and initData
 * reads it, so if initData ran first the fragment would get the default 0.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.ProblemFragment
import kotlinx.android.synthetic.main.activity_problem.*

class ProblemActivity : BaseActivity<Void>() {

    private var mType: Int = 0

    companion object {
        fun newInstance(activity: Context, type: Int) {
            val intent = Intent(activity, ProblemActivity::class.java)
            intent.putExtra("TYPE", type)
            activity.startActivity(intent)
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_problem
    }

    override fun initViews() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        initToorBar(toolbar)
        // A missing extra defaults to 1. Types 1 and any unknown value, such as 5, show the guide
        // title, and 2 shows the money title.
        mType = intent.getIntExtra("TYPE", 1)
        titleView.text = when (mType) {
            1 -> getString(R.string.persion_guide)
            2 -> getString(R.string.problem_make_money)
            else -> getString(R.string.persion_guide)
        }
    }

    override fun initPresenter() = null

    override fun initData() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // add places the fragment in the container without replacing anything, so running this
        // again would stack a second fragment.
        fragmentTransaction.add(R.id.fragment, ProblemFragment.newInstance(mType))
        fragmentTransaction.commit()
    }
}
