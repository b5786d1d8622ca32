/*
 * Exercises the invite screens: the summary with its earnings figures and share buttons, the
 * poster page that renders QR posters, and the apprentice list with its reward detail dialog. What
 * a share button does depends on which packages the shadow package manager reports as installed,
 * so tests install fake packages before tapping. Shares are checked through the ShareBean
 * serialized into the share activity's intent, and every link is built from the stub server's
 * baseUrl. Each test starts with a fresh backend and a logged-in user.
 */
package com.jalvinor.ui.ui

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvinor.Backend
import com.jalvinor.base.dialog.CustomerDialogHelper2
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.share.ui.ShareActivity
import com.jalvinor.ui.R
import com.jalvinor.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InviteTest {
    @Before
    fun setUp() {
        Backend.fresh()
        Backend.login()
    }

    /**
     * Advances the main looper 20 ms so posted layout and drawing work runs; it is called inside
     * waits.
     */
    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun inviteShowsFiguresOpensPostersAndSharesLinks() {
        // Links are asserted relative to the running stub server's baseUrl rather than a fixed
        // host.
        val base = Backend.server!!.baseUrl
        val a = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        val root = a.window.decorView
        // The figures are read only after the invite count has arrived, since all of them load
        // together.
        waitFor("invite figures") { text(root, R.id.count_all_view) == "2(人)" }
        assertEquals("￥1.00 ￥0.00 ￥2.00", listOf(R.id.yesterdayview, R.id.todaydayview, R.id.totalview).joinToString(" ") { text(root, it) })

        a.findViewById<View>(R.id.shareButton).performClick()
        // The share button opens the poster page directly, carrying the invite link and
        // explanation as extras.
        val face = shadowOf(a).nextStartedActivity
        assertEquals(InviteFaceActivity::class.java.name, face.component!!.className)
        assertEquals("${base}s/i?uid=10001", face.getStringExtra("URL"))
        // The explanation steps are joined with newlines.
        assertEquals("1. 分享邀请链接给好友\n2. 好友注册并阅读\n3. 您获得收徒奖励", face.getStringExtra("INVITEEXPLAIN"))

        val plugin = "com.jalvinor.sharetail"
        // With only the share plugin installed, the moments button reaches the share screen, while
        // the friend button below asks to install the chat app.
        shadowOf(a.packageManager).installPackage(PackageInfo().apply { packageName = plugin; applicationInfo = ApplicationInfo().apply { packageName = plugin } })
        a.findViewById<View>(R.id.cicleButton).performClick()
        var share: Intent? = null
        // Reads nextStartedActivity until it is non-null because the share screen starts after
        // async work. Each read consumes one intent.
        waitFor("share screen") { share = shadowOf(a).nextStartedActivity; share != null }
        assertEquals(ShareActivity::class.java.name, share!!.component!!.className)
        val bean = share!!.getSerializableExtra("shareBean") as ShareBean
        // The moments link carries t=2; the friend link in the next test has no t parameter.
        assertEquals("wechat_moments ${base}s/i?uid=10001&t=2 一起来读文章赚零花钱", "${bean.platform} ${bean.shareLink} ${bean.shareTitle}")

        a.findViewById<View>(R.id.wcButton).performClick()
        waitFor("install prompt") { (a.supportFragmentManager.findFragmentByTag("BaseDialogFragment") as? DialogFragment)?.dialog?.isShowing == true }
        val dialog = (a.supportFragmentManager.findFragmentByTag("BaseDialogFragment") as DialogFragment).dialog as AlertDialog
        assertEquals("需要安装微信才可以正常分享文章，是否下载安装？", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Confirming opens an ACTION_VIEW intent for the apk under baseUrl. frames() lets the
        // posted start run first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        frames()
        val browse = shadowOf(a).nextStartedActivity
        assertEquals("${Intent.ACTION_VIEW} ${base}s/weixin.apk", "${browse.action} ${browse.data}")
    }

    @Test
    fun friendShareAfterMomentsShareCarriesTheInviteLink() {
        val a = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        waitFor("invite figures") { text(a.window.decorView, R.id.count_all_view) == "2(人)" }
        // Installing both packages lets the friend button share instead of prompting.
        for (p in listOf("com.jalvinor.sharetail", "com.tencent.mm"))
            shadowOf(a.packageManager).installPackage(PackageInfo().apply { packageName = p; applicationInfo = ApplicationInfo().apply { packageName = p } })
        fun share(id: Int): ShareBean {
            a.findViewById<View>(id).performClick()
            var i: Intent? = null
            waitFor("share screen") { i = shadowOf(a).nextStartedActivity; i != null }
            return i!!.getSerializableExtra("shareBean") as ShareBean
        }
        // Sharing to moments first checks that the later friend share does not keep the moments t
        // parameter.
        share(R.id.cicleButton)
        assertEquals("wechat_friend ${Backend.server!!.baseUrl}s/i?uid=10001", share(R.id.wcButton).let { "${it.platform} ${it.shareLink}" })
    }

    @Test
    fun posterPageBuildsSixQrPostersAndSharesTheShownOne() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, InviteFaceActivity::class.java).putExtra("URL", Backend.server!!.baseUrl + "s/i?uid=10001")
        val a = Robolectric.buildActivity(InviteFaceActivity::class.java, intent).setup().get()
        val pager = a.findViewById<ViewPager>(R.id.mainViewPager)
        waitFor("posters") { pager.adapter != null }
        assertEquals(6, pager.adapter!!.count)
        // The pager starts on the second of its six posters.
        assertEquals(1, pager.currentItem)
        assertTrue((0..5).all { a.getBitmap(it) != null })
        // At least two pages are attached, and the first has its poster drawable set.
        assertTrue(pager.childCount >= 2 && (pager.getChildAt(0) as ImageView).drawable != null)

        // The permission is granted so the shown poster can be written to disk. The file is
        // expected to exist even though sharing is then refused for lack of the chat app.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        a.findViewById<View>(R.id.share2Button).performClick()
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast())
        // The poster is saved under the external cache, or the internal cache when external
        // storage is unavailable.
        assertTrue(File(a.externalCacheDir ?: a.cacheDir, "images/invite2_face.jpg").length() > 0)
    }

    @Test
    fun apprenticeListShowsRewardsAndTheDetailDialog() {
        val a = Robolectric.buildActivity(ApprenticeListActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerview)
        // Waits until both rows are bound, driving frames on each check so the RecyclerView lays
        // them out.
        waitFor("apprentice rows") { frames(); rv.childCount == 2 && rv.getChildAt(0).findViewById<View>(R.id.userIdView) != null }
        val rows = (0 until 2).map { i -> listOf(R.id.userIdView, R.id.tv_mobile, R.id.tv_money, R.id.profit_totalView).joinToString(" ") { text(rv.getChildAt(i), it) } }
        // Each row reads id, masked phone, count/amount, then total. User 10003 is listed before
        // 10002.
        assertEquals(listOf("10003 138****0003 3/8.00元 30.00元", "10002 138****0002 2/3.00元 9.00元"), rows)

        rv.getChildAt(1).performClick()
        // The dialog is reached through the helper's static mDialog, which the row click sets.
        val d = CustomerDialogHelper2.mDialog!!
        assertTrue(d.isShowing)
        val v = d.window!!.decorView
        assertEquals("会员ID:10002 收徒奖励：2", text(v, R.id.userIdView) + " " + text(v, R.id.tv_mobile))
        // Step 2 is done and marked selected, step 3 is pending and unselected, and the fourth
        // step's row is hidden.
        assertEquals("徒弟累计收益达到5元 2.00 已完成", listOf(R.id.title2, R.id.price2, R.id.statusView2).joinToString(" ") { text(v, it) })
        assertEquals("徒弟累计收益达到20元 待完成", text(v, R.id.title3) + " " + text(v, R.id.statusView3))
        assertTrue(v.findViewById<View>(R.id.statusView2).isSelected && !v.findViewById<View>(R.id.statusView3).isSelected)
        assertEquals(View.GONE, v.findViewById<View>(R.id.ll4).visibility)
    }
}
