/*
 * Search screen that hosts one ArticleFragment and sends it the trimmed text of the search field
 * when Enter is pressed. The TYPE extra picks which fragment is created. A clear icon shows only
 * while the field has text. doSearch ignores further searches until a 3-second timer sets
 * hasSearch back to true.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.ArticleFragment
import com.jalvinor.utils.app.InputManagerUtils
import com.jalvinor.utils.log.LogUtlis

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class ArticleSearchActivity : BaseActivity<Void>() {
    private lateinit var searchFragment: ArticleFragment
    private lateinit var mWord : String

    /**
     * Starts true so that the first Enter press always searches.
     */
    private var hasSearch: Boolean = true

    companion object {

        /**
         * JvmOverloads lets Java callers omit type. A null context starts nothing, and type 1
         * opens the MY_SEARCH variant.
         */
        @JvmOverloads
        fun newInstance(context: Context?,type:Int=0) {
            if (context==null)return
            context.startActivity(Intent(context, ArticleSearchActivity::class.java).apply {
                putExtra("TYPE",type)
            })

        }
    }

    override fun initContentView(): Int = R.layout.activity_article_search

    override fun initViews() {
        findViewById<Toolbar>(R.id.toolbar).title = ""
        initToorBar(findViewById(R.id.toolbar))

        val searchTV = findViewById<EditText>(R.id.searchEditText)
        searchTV.addTextChangedListener(object : TextWatcher{
            // Keeps the clear icon in step with the text: it shows for any non-empty text and
            // hides when the text is null or empty.
            override fun afterTextChanged(s: Editable?) {
                val searchImageView = findViewById<ImageView>(R.id.searchImageView)
                if(s!=null && s.isNotEmpty()){
                    searchImageView.visibility = View.VISIBLE
                }else{
                    searchImageView.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<ImageView>(R.id.searchImageView).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Setting empty text triggers afterTextChanged, which hides the clear icon again.
                findViewById<EditText>(R.id.searchEditText).setText("")
                findViewById<EditText>(R.id.searchEditText).hint = getString(R.string.search_hing)
            }
        })

        findViewById<EditText>(R.id.searchEditText).setOnKeyListener(object :View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Checking ACTION_DOWN makes one Enter press search once instead of also firing on
                // key up.
                if(event.action == KeyEvent.ACTION_DOWN &&keyCode==KeyEvent.KEYCODE_ENTER){
                    LogUtlis.d("doSearch()")
                    doSearch()
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // Enter itself.
                return false
            }
        })
        // A missing extra defaults to 0, which selects the plain SEARCH fragment.
        if(intent.getIntExtra("TYPE",0)==1){
            searchFragment = ArticleFragment.newInstance("MY_SEARCH")
        }else{
            searchFragment = ArticleFragment.newInstance("SEARCH")
        }
        // searchFragment is set and added here, before any Enter press can reach doSearch and call
        // searchData on it.
        supportFragmentManager.beginTransaction().apply {
            add(R.id.framelayout, searchFragment)
            commit()
        }
    }

    override fun initPresenter(): Void? =null

    override fun initData() {

    }

    @SuppressLint("CheckResult")
    private fun doSearch(){
        // For example, Enter at 0s searches, Enter at 1s returns here, and Enter after 3s searches
        // again.
        if(!hasSearch) return
        // 3秒后允许再次搜索
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribe {
                    hasSearch = true
                }

        val inputEt = findViewById<EditText>(R.id.searchEditText)
        InputManagerUtils.closeKeybord(inputEt, this)

        val query =findViewById<EditText>(R.id.searchEditText).text.toString()
        // Trimming turns "  news " into "news". An all-blank query still reaches searchData as an
        // empty string.
        mWord = query.trim()
        LogUtlis.d("开始搜索："+mWord)
        searchFragment.searchData(mWord)
        // This is set after the timer was scheduled, and the timer's callback only runs 3 seconds
        // later, so it cannot be overwritten too early.
        hasSearch = false
    }
}
