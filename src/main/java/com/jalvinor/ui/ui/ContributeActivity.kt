/*
 * Entry screen for contributions: the toolbar actions open the publish screen or the article
 * search. The body is an ArticleFragment created with the "CONTRIBUTE" argument and added into the
 * frame layout. No presenter is used, so initPresenter returns null and the type parameter is
 * Void.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.ArticleFragment
import kotlinx.android.synthetic.main.activity_contribute.*

/**
 *@Description: 投稿入口
 */
class ContributeActivity : BaseActivity<Void>() {

    companion object {
        fun newInstance(context: Context?) {
            // A null context makes the call a no-op instead of building an intent.
            if (context == null) return
            val intent = Intent(context, ContributeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_contribute
    }

    private lateinit var articleFragment: ArticleFragment

    override fun initViews() {
        initToorBar(toolbar)
        //投稿
        publishView.setOnClickListener { PublishActivity.newInstance(this) }
        //搜索
        searchView.setOnClickListener { ArticleSearchActivity.newInstance(this, 1) }
    }

    override fun initData() {
        articleFragment = ArticleFragment.newInstance("CONTRIBUTE")
        // run applies add and commit to the same transaction, and the fragment is not put on the
        // back stack.
        supportFragmentManager.beginTransaction().run {
            add(R.id.framelayout, articleFragment)
            commit()
        }
    }

    override fun initPresenter(): Void? {
        return null
    }
}
