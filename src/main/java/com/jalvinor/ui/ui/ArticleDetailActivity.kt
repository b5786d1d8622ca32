/*
 * Shows one article's detail screen: a RecyclerView whose header carries the title plus either a
 * WebView or a JzvdStd player, followed by recommended articles. The newInstance overloads pack
 * the article id, price and image URL into the Intent, and initData reads them back and hands the
 * id and price to the presenter. The presenter reports back through showArticleData,
 * showMoreArticle, showCollect and callBackSetContent. The header fields are lateinit and are
 * assigned only in initHeardView, so any code that touches them has to run after initViews.
 * Content type is shared with ArticleShareHelper, and onPause and onDestroy release the player and
 * the WebView.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.app.hubert.guide.core.Controller
import com.sonnyjack.widget.dragview.SonnyJackDragView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.SharedPreferenceHelper
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.base.utils.WebViewUtils
import com.jalvinor.presenter.constract.ArticleDetailContract
import com.jalvinor.presenter.modle.ArticleDetailModle
import com.jalvinor.presenter.modle.SetContentModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import com.jalvinor.ui.ui.adapter.ArticleMoreAdapter
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.image.SizeUtils
import com.jalvinor.utils.log.LogUtlis

class ArticleDetailActivity : BaseActivity<ArticleDetailContract.ArticleDetailPresenter>(), ArticleDetailContract.ArticleDetailView {

    companion object {

        /**
         * Shortest overload: it passes an empty image URL, and the next overload adds flag 0.
         */
        fun newInstance(context: Context, articled: Int, money: String) {
            newInstance(context,articled,money,"")
        }

        fun newInstance(context: Context, articled: Int, money: String, url: String?) {
            newInstance(context,articled,money,url,0)
        }

        /**
         * The extra keys written here must match the ones initData reads, which are "ARTICLEID",
         * "MONEY" and "IMAGEURL".
         */
        fun newInstance(context: Context, articled: Int, money: String, url: String?,flag:Int) {
            var intent = Intent(context, ArticleDetailActivity::class.java)
            intent.putExtra("ARTICLEID", articled)
            intent.putExtra("MONEY", money)
            intent.putExtra("IMAGEURL", url)
            intent.putExtra("flag", flag)
            context.startActivity(intent)
        }
    }

    /**
     * Used only as the video thumbnail when content_type is 2.
     */
    private var imageUrl = ""
    private var articleid: Int = 0
    /**
     * Holds the last bean's content_type (1 to 4), so onPause can decide whether to reload the
     * WebView.
     */
    private var contentType = 0
    private var mController: Controller? = null
    private lateinit var recyclerview: RecyclerView
    private lateinit var headerView: View
    private lateinit var recommendLayout: View
    private lateinit var shareLayout: View
    private lateinit var articleTitleView: TextView
    private lateinit var contentWebView: WebView
    private lateinit var adapter: ArticleMoreAdapter
    private lateinit var shareTitleLayout: View
    private lateinit var jzvdStd: JzvdStd
    /**
     * Assigned in initData; showMoreArticle reads it, so a call before initData would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var money: String


    override fun initContentView() = R.layout.activity_article_detail

    override fun initViews() {
        recyclerview = findViewById(R.id.recyclerview) as RecyclerView
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = ArticleMoreAdapter()
        recyclerview.adapter = adapter

        // Must come before articleTitleView is styled below, because that lateinit field is
        // assigned inside initHeardView.
        initHeardView()
        findViewById<ImageView>(R.id.backView).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.shareWcLayout).setOnClickListener {
            //微信分享文章
            ArticleShareHelper.instance.checkLoginShare(this,1,articleid)

        }
        findViewById<LinearLayout>(R.id.shareWcCircleLayout).setOnClickListener { ArticleShareHelper.instance.checkLoginShare(this,2,articleid) }
        //收藏
        findViewById<ImageView>(R.id.colloctView).setOnClickListener {
            var view = findViewById(R.id.colloctView) as ImageView
            // The selected state mirrors the collected flag set by showCollect, so a selected icon
            // un-collects the article and an unselected one collects it.
            if (view.isSelected) {
                mPresenter?.saveArticleNO(articleid)
            } else {
                mPresenter?.saveArticle(articleid)
            }
        }
        findViewById<TextView>(R.id.shareTypeButton).setOnClickListener {
            // Flips between 1 and 2 both in memory and in preferences; any value other than 2
            // becomes 2.
            if(SharePluginConfig.shareType == 2){
                SharePluginConfig.shareType = 1
                SharedPreferenceHelper.setShareType(this,1)
            }else{
                SharePluginConfig.shareType = 2
                SharedPreferenceHelper.setShareType(this,2)
            }
            showMsg("切换成功！请重新分享")
        }
        var priceView = findViewById(R.id.sharePriceView) as TextView
        priceView.typeface = GlobalConfig.fontFace
        articleTitleView.typeface = GlobalConfig.fontFace2
        // Shrinks from full size to 80% around a point at 60% of the view's width and height, over
        // 1500 ms per cycle, repeated 1000 times (about 1500 × 1001 ms).
        var animation = ScaleAnimation(1.0f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.6f, Animation.RELATIVE_TO_SELF, 0.6f)
        animation.duration = 1500
        animation.repeatCount = 1000
        findViewById<ImageView>(R.id.invite_button).startAnimation(animation)
    }

    override fun showCollect(hasCollect: Boolean) {
        var view = findViewById(R.id.colloctView) as ImageView
        view.isSelected = hasCollect
    }

    /*
   显示更多文章
    */
    override fun showMoreArticle(list: List<ArticleBean>) {
        // The price is set before setNewData so that the newly bound rows use it.
        adapter.money = money
        adapter.setNewData(list)
        // The recommend section is hidden for an empty list or a placeholder first item, e.g.
        // [article_id = 0] hides it, while [article_id = 7, …] shows it.
        if (list.isEmpty() || list[0].article_id <= 0) {
            recommendLayout.visibility = View.GONE
        } else {
            recommendLayout.visibility = View.VISIBLE
        }
    }


    private fun initHeardView() {
        try {
            headerView = View.inflate(this, R.layout.article_detail_content_layout, null)
            // Added as an adapter header, the title and content scroll together with the
            // recommended rows as the list's first item.
            adapter.addHeaderView(headerView)
            articleTitleView = headerView.findViewById(R.id.articleTitleView) as TextView
            contentWebView = headerView.findViewById(R.id.contentWebView) as WebView
            recommendLayout = headerView.findViewById(R.id.recommendLayout)
            shareLayout = headerView.findViewById(R.id.shareLayout)
            shareTitleLayout = headerView.findViewById(R.id.shareTitleLayout)
            //微信分享文章
            headerView.findViewById<ImageView>(R.id.wcShareView).setOnClickListener { ArticleShareHelper.instance.requestShare(this,1,articleid) }
            //分享到微信朋友圈
            headerView.findViewById<ImageView>(R.id.wcFriendShareView).setOnClickListener { ArticleShareHelper.instance.requestShare(this,2,articleid) }
            jzvdStd = headerView.findViewById(R.id.videoplayer) as JzvdStd
        } catch (ex: Exception) {

        }
    }

    @SuppressLint("CheckResult")
    override fun showArticleData(bean: ArticleDetailModle.ArticleDetailBean?) {
        // A null bean leaves whatever the header already shows untouched.
        if (bean == null) return
        articleTitleView.text = bean.title
        contentType = bean.content_type
        // The share helper keeps its own copy of the type, read when a share button is pressed.
        ArticleShareHelper.instance.contentType = contentType

        // 1 renders HTML content, 2 plays frame_url in the native player, 3 shows either a
        // high-price page or embedded video HTML, and 4 always loads frame_url. Any other value
        // changes no visibility.
        when (contentType) {
            1 -> {
                contentWebView.visibility = View.VISIBLE
                jzvdStd.visibility = View.GONE
                /*
               文章
                 */
                WebViewUtils.initWebView(contentWebView)
                // The HTML is passed through getNewContent before it is shown, and no base URL is
                // given.
                contentWebView.loadDataWithBaseURL(null, WebViewUtils.getNewContent(bean.content), "text/html", "utf-8", null)
            }
            2 -> {
                contentWebView.visibility = View.GONE
                jzvdStd.visibility = View.VISIBLE
                /*
                视频
                 */
                jzvdStd!!.setUp(bean.frame_url, "", Jzvd.SCREEN_WINDOW_NORMAL)
                // The thumbnail comes from the IMAGEURL extra, which is "" when the caller gave
                // none.
                GlideUtils.loadImage(this, imageUrl, jzvdStd.thumbImageView)
                jzvdStd.startVideo()
            }

            3 -> {
                contentWebView.visibility = View.VISIBLE
                jzvdStd.visibility = View.GONE

                // Category decides between loading frame_url as a page and wrapping it in HTML
                // built by getVedioUrl.
                if (bean.category_id == ArticleBean.highPrice_TYPE) {
                    /*
                    展示高价文章
                     */
                    showHighArticle(bean.frame_url)
                } else {
                    WebViewUtils.initVedioWebView(contentWebView)
                    var msg = WebViewUtils.getVedioUrl(bean.frame_url)
                    LogUtlis.e("Msg ==" + msg)
                    // The HTML is built a second time here; the copy in msg is only logged.
                    contentWebView.loadData(WebViewUtils.getVedioUrl(bean.frame_url), "text/html", "utf-8")
                }
            }
            4 -> {
                contentWebView.visibility = View.VISIBLE
                jzvdStd.visibility = View.GONE
                /*
                显示高价文章
                 */

                showHighArticle(bean.frame_url)
            }
        }
    }


    /*
    显示高价文章
     */

    private fun showHighArticle(url: String) {
        // Prepares the WebView before loading a remote page, unlike type 1, which loads inline
        // HTML.
        WebViewUtils.initWebView(contentWebView)
        contentWebView.loadUrl(url)
        // keep link navigation inside the WebView
        contentWebView.webViewClient = object : WebViewClient() {}
    }

    override fun initPresenter(): ArticleDetailContract.ArticleDetailPresenter? {
        return ArticleDetailContract.ArticleDetailPresenter(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

        // IMAGEURL defaults to "" through the shorter newInstance overloads; a null URL reads as "".
        imageUrl = intent.getStringExtra("IMAGEURL") ?: ""
        // The price may be absent, so the empty check below also covers null.
        money = intent.getStringExtra("MONEY")

        // A missing or empty price falls back to GlobalConfig.articlePrice.
        if (TextUtils.isEmpty(money)){
            money = GlobalConfig.articlePrice
        }

        articleid = intent.getIntExtra("ARTICLEID", 0);
        // The presenter gets the price before the article request, so it is set by the time data
        // comes back.
        mPresenter?.money = money
        mPresenter?.requestData(articleid);
        mPresenter?.set_content()
        findViewById<TextView>(R.id.sharePriceView).apply {
            // For example, a money of "0.5" is shown as "0.5元/位".
            text = money + "元/位"
        }
    }

    override fun onBackPressed() {
        // backPress returns true when the player used the press itself, for instance to leave
        // fullscreen, and then the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // Type 3 pages are reloaded on every pause.
        if (contentType == 3) contentWebView.reload()
        // Videos are released only while the native player is visible, which happens only for type
        // 2.
        if (jzvdStd.visibility == View.VISIBLE) {
            Jzvd.releaseAllVideos()
        }
        super.onPause()
    }

    override fun onDestroy() {
        destroyWebView()
        super.onDestroy()
    }


    override fun onRestart() {
        LogUtlis.e("文章详情： onRestart()")
        super.onRestart()
    }

    private fun destroyWebView() {
        // Loads a blank page and clears history before the WebView is detached from its parent and
        // destroyed. It runs on every onDestroy.
        contentWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        contentWebView.clearHistory()
        (contentWebView.parent as ViewGroup).removeView(contentWebView)
        contentWebView.destroy()
    }


    override fun callBackSetContent(modle: SetContentModle?) {
        if (modle == null) return
        // With no image URL, no floating view is created at all.
        if (TextUtils.isEmpty(modle.img_url)) return

        var view = View.inflate(this, R.layout.view_float_content, null)
        GlideUtils.loadImage(this, modle.img_url, view.findViewById<ImageView>(R.id.imageView))
        // Tapping the floating view opens modle.url in WebActivity.
        view.setOnClickListener { WebActivity.newInstance(this, modle.url) }
        // close button hides the floating view
        view.findViewById<ImageView>(R.id.cView).setOnClickListener {
            // Hiding keeps the view attached; it only stops being drawn.
            view.visibility = View.GONE
        }


        // The draggable view is placed 250 dp from the left and 480 dp from the top, both
        // converted to pixels, and sized 320. It does not snap to the screen edge.
        SonnyJackDragView.Builder()
                .setActivity(this)
                .setDefaultLeft(SizeUtils.dip2px(this, 250f).toInt())
                .setDefaultTop(SizeUtils.dip2px(this, 480f).toInt())
                .setNeedNearEdge(false)
                .setSize(320)
                .setView(view)
                .build()
    }
}
