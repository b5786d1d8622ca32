/*
 * Drives the article search screen against the in-process backend, reading results straight from
 * the list adapter. Each test opens the activity with a TYPE extra, types a word into the search
 * box and presses Enter. Type 0 searches every article, and type 1 searches only the logged-in
 * user's contributions. Articles are written into the backend's article map by add, so they must
 * be seeded before the search that should find them.
 */
package com.jalvinor.ui.ui

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.widget.EditText
import com.jalvinor.Backend
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.screen
import com.jalvinor.stubserver.Article
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ArticleAdapter
import com.jalvinor.ui.ui.fragment.ArticleFragment
import com.jalvinor.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ArticleSearchActivityTest {
    /**
     * Taken once per test instance, so every seeded article's time is fixed relative to the
     * others.
     */
    private val now = System.currentTimeMillis()

    @Before
    fun setUp() {
        Backend.fresh()
        // An empty token makes each test start logged out unless it logs in itself.
        GlobalConfig.login_ToKen = ""
    }

    private fun open(type: Int) = Robolectric.buildActivity(ArticleSearchActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ArticleSearchActivity::class.java).putExtra("TYPE", type)).setup().get()

    private fun search(a: ArticleSearchActivity, word: String) {
        val input = a.findViewById<EditText>(R.id.searchEditText)
        input.setText(word)
        // Only a key-down Enter is dispatched, and the tests expect that alone to run the search.
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
    }

    private fun titles(a: ArticleSearchActivity) = (a.findViewById<RecyclerView>(R.id.recyclerview).adapter as ArticleAdapter).data.map { it.title }

    private fun add(id: Int, title: String, owner: Int = 0) = Article().also {
        // Time moves back one minute per id, so a higher id is older: id 301 is 18,060,000 ms
        // before now and id 312 is 18,720,000 ms before, which puts 301 first when newest comes
        // first.
        it.article_id = id; it.category_id = 1; it.title = title; it.owner = owner; it.time = now - id * 60000L
        Backend.server!!.backend.articles[id] = it
    }

    @Test
    fun searchAsksForAWordThenShowsTheFirstPageOfMatchesAndANewWordStartsOver() {
        // Seeds twelve matches with ids 301 to 312. With newest first and ten per page, page one
        // holds items 1 to 10 and page two adds 11 and 12.
        for (i in 1..12) add(i + 300, "合集第${i}篇")
        val a = open(0)
        assertTrue(screen(a).contains("没有找到相关内容"))
        // The word is padded with spaces, and the expected matches show the trimmed word is what
        // gets searched.
        search(a, " 合集 ")
        waitFor("results") { titles(a).isNotEmpty() }
        assertEquals((1..10).map { "合集第${it}篇" }, titles(a))
        a.supportFragmentManager.fragments.filterIsInstance<ArticleFragment>().single().onLoadMoreRequested()
        waitFor("page 2") { titles(a).size == 12 }
        Thread.sleep(3100) // the screen takes a new search three seconds after the last
        search(a, "无此词")
        waitFor("second search") { screen(a).contains("暂无数据") }
        // The new word replaces the list instead of appending to the twelve earlier rows.
        assertEquals(emptyList<String>(), titles(a))
    }

    @Test
    fun mySearchIsRefusedLoggedOutAndFindsOnlyOwnContributions() {
        val out = open(1)
        search(out, "春游")
        waitFor("refusal") { screen(out).contains("请先登录") }
        Backend.login()
        add(401, "春游攻略")
        // Only article 402 is recorded in user 10001's contributes. Article 401 contains the same
        // word but must not appear. add returns the Article, so its id can be chained here.
        Backend.server!!.backend.users[10001]!!.contributes.add(add(402, "我的投稿：春游", 10001).article_id)
        // A new activity is opened after login; the logged-out one is not reused.
        val mine = open(1)
        search(mine, "春游")
        waitFor("own results") { titles(mine).isNotEmpty() }
        assertEquals(listOf("我的投稿：春游"), titles(mine))
    }
}
