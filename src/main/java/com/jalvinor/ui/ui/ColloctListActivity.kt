/*
 * Shows an ArticleFragment created with "COLLOCT" under the toolbar, and has no presenter.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.ArticleFragment

/**
 * 收藏列表
 */
class ColloctListActivity : BaseActivity<Void>() {

    companion object {

        fun newInstance(context: Context?) {

            // A null context returns silently without starting anything.
            if (context == null) {
                return
            }
            val intent = Intent(context, ColloctListActivity::class.java)
            context.startActivity(intent)

        }
    }

    /**
     * Holds the fragment added in initData and is reassigned on each initData call.
     */
    private lateinit var articleFragment: ArticleFragment

    override fun initContentView(): Int {
        return R.layout.activity_colloct_list
    }

    override fun initViews() {

        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolBar)

    }

    override fun initPresenter(): Void? {
        return null
    }

    override fun initData() {

        articleFragment = ArticleFragment.newInstance("COLLOCT")
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.framelayout, articleFragment)
        fragmentTransaction.commit()

    }

}
