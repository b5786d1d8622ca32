/*
 * Exercises the money screens around WithDrawActivity with Robolectric and Backend. The screen
 * loads a balance and five amount buttons. A chosen amount is submitted through an image-code
 * dialog held in CustomerDialogHelper2.mDialog. Outcomes show up as AlertDialogs, toasts and
 * changes to the backend's user records. Other tests cover bill statuses, refusals, the
 * WeChat-binding and no-master prompts, an expired token, an empty amount list, and vouchers from
 * MyCardActivity and CardCenterActivity. Helpers find views by their text and press buttons on the
 * last visible AlertDialog, idling the main looper so posted work runs before the next assertion.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonArray
import com.jalvinor.Backend
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.CustomerDialogHelper2
import com.jalvinor.base.utils.ImageCodeUtil
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.screen
import com.jalvinor.stubserver.Bill
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.UserHelper
import com.jalvinor.ui.ui.fragment.CardFragment
import com.jalvinor.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Withdraw, withdraw bill and vouchers: the money screens around WithDrawActivity. */
@RunWith(RobolectricTestRunner::class)
class WithDrawActivityTest {
    /**
     * A getter, so Backend.server is read again on each access instead of being captured once.
     */
    private val server get() = Backend.server!!.backend

    @Before
    fun setUp() {
        Backend.fresh()
        Backend.login()
        // Both values are global and outlive a test. open waits for masterid to become non-null,
        // so it is cleared here, and isBind is reset so a test can see it set again.
        UserHelper.instances.masterid = null
        LoginHelper.instances.isBind = 0
    }

    private fun <T : Activity> started(cls: Class<T>, from: Activity? = null, start: (Activity) -> Unit): T {
        val host = from ?: Robolectric.buildActivity(Activity::class.java).create().get()
        start(host)
        return Robolectric.buildActivity(cls, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * Starts WithDrawActivity and waits until the balance text equals balance, masterid is filled
     * in and the amount list has five children. With another balance, or fewer amounts, the wait
     * keeps failing.
     */
    private fun open(balance: String, from: Activity? = null, start: (Activity) -> Unit = { WithDrawActivity.newInstance(it) }): WithDrawActivity {
        val act = started(WithDrawActivity::class.java, from, start)
        waitFor("withdraw screen") { text(act, R.id.balanceView) == balance && UserHelper.instances.masterid != null && amounts(act).childCount == 5 }
        return act
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun amounts(a: Activity) = a.findViewById<RecyclerView>(R.id.recyclerview)
    /**
     * Depth-first search that checks the view itself first, then its children in index order; it
     * returns null when no TextView's text equals t.
     */
    private fun View.byText(t: String): View? = if ((this as? TextView)?.text?.toString() == t) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { g.getChildAt(it).byText(t) }.firstOrNull() }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Clicks the list item that contains the label rather than the label, then idles so the
     * selection is applied; it throws if the label is absent.
     */
    private fun pick(a: Activity, yuan: String) = amounts(a).let { it.findContainingItemView(it.byText(yuan)!!)!!.performClick(); idle() }
    private fun submit(a: Activity) = a.findViewById<View>(R.id.submitButton).performClick()
    /**
     * ShadowDialog keeps every dialog ever shown, so only those still showing are used.
     */
    private fun shown() = ShadowDialog.getShownDialogs().filter { it.isShowing }
    private fun dialogText() = shown().joinToString("\n") { screen(it.window!!.decorView) }
    /**
     * Presses a button on the most recent visible AlertDialog, then idles so its click handler's
     * posted work completes.
     */
    private fun press(which: Int) = shown().filterIsInstance<AlertDialog>().last().getButton(which).performClick().also { idle() }
    /**
     * Only valid after submit has opened the image-code dialog; otherwise mDialog is null and the
     * !! throws.
     */
    private fun enterCode(code: String) = CustomerDialogHelper2.mDialog!!.run {
        findViewById<EditText>(R.id.imageCodeEditText).setText(code)
        findViewById<View>(R.id.submitButton).performClick()
    }
    private fun cards(a: FragmentActivity, type: Int) =
        a.supportFragmentManager.fragments.filterIsInstance<CardFragment>().first { it.arguments!!.getInt("type") == type }.view!!

    @Test
    fun withdrawWithImageCodeDeductsBalanceAndAddsBillRow() {
        // For 10001 the screen shows balance 13.0 and figures 18.00 and 5.0, with 1元 preselected
        // and no voucher chosen.
        val act = open("13.0")
        assertEquals("1元|18.00|5.0|请选择现金券", listOf(R.id.withdrawMoneyView, R.id.totalEarningView, R.id.dayEarningView, R.id.cardTitleView).joinToString("|") { text(act, it) })
        assertTrue(listOf("1元", "5元", "10元", "20元", "50元").all { amounts(act).byText(it) != null })
        pick(act, "5元")
        assertEquals("5元", text(act, R.id.withdrawMoneyView))
        submit(act)
        assertTrue(CustomerDialogHelper2.mDialog!!.isShowing)
        // The upper-cased form of ImageCodeUtil's current code is accepted, while "0000" in
        // another test is refused.
        enterCode(ImageCodeUtil.getInstance().code.toUpperCase())
        waitFor("success dialog") { dialogText().contains("提现申请已提交，到账5.00元，请等待审核") }
        // 13.0 minus the 5 withdrawn leaves 8.0 on the backend.
        assertEquals(8.0, server.users[10001]!!.balance(), 1e-9)
        press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(act.isFinishing)

        // The bill page is opened from act's withdrawBillView, so its intent is taken from act.
        val bill = started(WithDrawBillActivity::class.java, act) { act.findViewById<View>(R.id.withdrawBillView).performClick() }
        waitFor("bill rows") { bill.findViewById<RecyclerView>(R.id.recyclerview).childCount == 2 }
        val s = screen(bill)
        // There are two rows: the new 5.00元 request awaiting review comes before the successful
        // row that was already there.
        assertTrue(s, s.indexOf("等待审核") < s.indexOf("提现成功") && s.indexOf("5.00元") < s.indexOf("等待审核"))
        // Reopening the screen must show the reduced balance of 8.0.
        open("8.0")
    }

    @Test
    fun billShowsEachStatusWithTimesAndFailReason() {
        // Adds a 10.0 bill carrying a fail reason; together with the existing bill this gives two
        // rows.
        server.users[10001]!!.bills.add(Bill(2, 4, 10.0, 0.0, System.currentTimeMillis(), fail_reason = "微信未实名"))
        val bill = Robolectric.buildActivity(WithDrawBillActivity::class.java).setup().get()
        waitFor("bill rows") { bill.findViewById<RecyclerView>(R.id.recyclerview).childCount == 2 }
        val s = screen(bill)
        // The added row comes first with the manual-transfer channel, its amount, the failed
        // status and its reason. The original row follows with the payment channel, success and
        // its update_time.
        assertTrue(s, s.indexOf("微信好友手动转账") < s.indexOf("10.00元") && s.indexOf("提现失败") < s.indexOf("微信未实名"))
        assertTrue(s, s.indexOf("微信支付") > s.indexOf("微信未实名") && s.contains("提现成功") && s.contains(server.users[10001]!!.bills[0].update_time))
    }

    @Test
    fun refusalsBalanceImageCodeAndServerMessage() {
        val act = open("13.0")
        // 50元 exceeds the 13.0 balance, so a toast refuses it before any image-code dialog opens.
        pick(act, "50元")
        submit(act)
        assertEquals("您的提现余额不足", ShadowToast.getTextOfLatestToast())
        assertTrue(CustomerDialogHelper2.mDialog?.isShowing != true)

        pick(act, "10元")
        submit(act)
        // A wrong code only toasts and leaves the dialog open for another attempt.
        enterCode("0000")
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast())
        assertTrue(CustomerDialogHelper2.mDialog!!.isShowing)

        // With an extra 10.0 bill on the backend, the 10元 request is refused with the remaining
        // 3.00元 (13.00 minus 10.00). The activity stays open and no third bill is stored.
        server.users[10001]!!.bills.add(Bill(1, 1, 10.0, 10.0, System.currentTimeMillis()))
        enterCode(ImageCodeUtil.getInstance().code)
        waitFor("refusal dialog") { dialogText().contains("余额不足，当前余额3.00元") }
        assertFalse(act.isFinishing)
        assertEquals(2, server.users[10001]!!.bills.size)
    }

    @Test
    fun unboundWeChatIsSentToBindItAndNoMasterIsWarned() {
        // Switches to user 10002, whose balance reads 9.0.
        Backend.login("13800000002")
        val act = open("9.0")
        // Loading the screen sets isBind to 1 for this user; it is forced back to 0 so submit
        // takes the unbound path.
        assertEquals(1, LoginHelper.instances.isBind)
        LoginHelper.instances.isBind = 0
        submit(act)
        enterCode(ImageCodeUtil.getInstance().code)
        waitFor("bind dialog") { dialogText().contains("提现前请先绑定微信") }
        // Confirming the bind prompt sets isBind to 1 again, and 10002 ends with no bill.
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(1, LoginHelper.instances.isBind)
        assertTrue(server.users[10002]!!.bills.isEmpty())

        Backend.login()
        // With 10001's bills cleared, the balance reads 18.0 and submit shows the no-master
        // warning before the code dialog.
        server.users[10001]!!.bills.clear()
        val first = open("18.0")
        submit(first)
        waitFor("no-master dialog") { dialogText().contains("您暂未绑定师傅,提现后将不能绑定师傅") }
        // The negative button starts TeacherActivity; on the second prompt the positive button
        // continues to the image-code dialog.
        press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(TeacherActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        submit(first)
        waitFor("no-master dialog again") { dialogText().contains("继续提现") }
        press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(CustomerDialogHelper2.mDialog!!.isShowing)
    }

    @Test
    fun expiredSessionShowsTheRefusal() {
        GlobalConfig.login_ToKen = "expired"
        val act = started(WithDrawActivity::class.java) { WithDrawActivity.newInstance(it) }
        waitFor("refusal toast") { ShadowToast.getTextOfLatestToast() == "请先登录" }
        // After the refusal the balance text stays empty.
        assertEquals("", text(act, R.id.balanceView))
        // Cleared so the bill screen's wait cannot pass on the earlier toast.
        ShadowToast.reset()
        Robolectric.buildActivity(WithDrawBillActivity::class.java).setup()
        waitFor("bill refusal toast") { ShadowToast.getTextOfLatestToast() == "请先登录" }
    }

    @Test
    fun noAmountsFromServerStillShowsBalance() {
        // An empty typelist in the withdraw config must still let the balance load.
        server.cfg.getAsJsonObject("withdraw").add("typelist", JsonArray())
        val act = started(WithDrawActivity::class.java) { WithDrawActivity.newInstance(it) }
        waitFor("balance") { text(act, R.id.balanceView) == "13.0" }
    }

    @Test
    fun myVoucherIsUsedForWithdrawal() {
        val my = started(MyCardActivity::class.java) { MyCardActivity.newInstance(it) }
        // Tab type 0 lists usable vouchers and type 1 shows the placeholder.
        waitFor("unused vouchers") { cards(my, 0).byText("0.5元新人券") != null && cards(my, 1).byText("暂无数据") != null }
        val s = screen(cards(my, 0))
        assertTrue(s, s.contains("提现满1元可用") && s.contains("getCardView 立即使用") && !s.contains("2元限时券"))
        // "Use now" starts WithDrawActivity from MyCardActivity with that voucher preselected.
        val act = open("13.0", my) { cards(my, 0).byText("立即使用")!!.performClick() }
        assertEquals("0.5元新人券", text(act, R.id.cardTitleView))
        submit(act)
        enterCode(ImageCodeUtil.getInstance().code)
        // The 1元 default plus the 0.5元 voucher gives 1.50元, and the backend marks voucher 3 as
        // "already".
        waitFor("success") { dialogText().contains("到账1.50元") }
        assertEquals("already", server.users[10001]!!.vouchers[3])
    }

    @Test
    fun centerClaimsVoucherAndShowsRefusal() {
        val my = Robolectric.buildActivity(MyCardActivity::class.java).setup().get()
        val center = started(CardCenterActivity::class.java, my) { my.findViewById<View>(R.id.cardCenterView).performClick() }
        val list = { center.findViewById<View>(R.id.framelayout) }
        waitFor("center vouchers") { list().byText("1元现金券") != null && list().byText("3元现金券") != null }
        // Claiming the first listed voucher (1元) toasts success, removes it from the list and
        // records "now" for voucher 1 on the backend.
        list().byText("立即领取")!!.performClick()
        waitFor("claimed") { ShadowToast.getTextOfLatestToast() == "领取成功，1元现金券已放入我的卡券" && list().byText("1元现金券") == null }
        assertEquals("now", server.users[10001]!!.vouchers[1])
        // Marking voucher 2 as claimed on the backend turns the next claim into a refusal, and the
        // 3元 voucher stays listed.
        server.users[10001]!!.vouchers[2] = "now"
        list().byText("立即领取")!!.performClick()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "您已领取过该现金券" }
        assertTrue(list().byText("3元现金券") != null)
    }

    @Test
    fun recreatedCenterKeepsOneVoucherList() {
        // After recreate exactly one CardFragment must exist, not a restored one plus a new one.
        val c = Robolectric.buildActivity(CardCenterActivity::class.java).setup().recreate()
        assertEquals(1, c.get().supportFragmentManager.fragments.filterIsInstance<CardFragment>().size)
    }
}
