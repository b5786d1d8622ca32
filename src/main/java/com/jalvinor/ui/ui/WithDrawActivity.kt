/*
 * Android screen where the user picks a withdrawal amount from a grid and submits it through the
 * presenter. The presenter's money_view result arrives in showData. It seeds the selected type and
 * amount, the balance used for the sufficiency check, the hasWithDraw flag and need_code.
 * Submitting checks the balance first, may then warn about an unbound master, and finally calls
 * doWithDraw, which can demand an image code before the presenter is called. Results come back as
 * dialogs, and a successful withdrawal closes the screen.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.CustomerDialogHelper2
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.base.utils.ImageCodeUtil
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.presenter.constract.WithDrawContract
import com.jalvinor.presenter.modle.IncomeModle
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.UserHelper
import com.jalvinor.ui.ui.adapter.WithDrawAdapter
import com.jalvinor.utils.log.LogUtlis
import kotlinx.android.synthetic.main.activity_with_draw.*

class WithDrawActivity : BaseActivity<WithDrawContract.WithDrawPresenter>(), WithDrawContract.WithDrawView {
    // Stores msg in the shared UserHelper singleton. The submit handler reads masterid to decide
    // whether to show the unbound-master warning.
    override fun callBackmasterid(msg: String?) {
        UserHelper.instances.masterid = msg
    }

    companion object {
        /**
         * Overload that passes voucher id 0 and the default choose-voucher title.
         */
        fun newInstance(context: Context) {
            newInstance(context, 0, "请选择现金券")
        }

        /**
         * These extra keys must match the ones read in initData and onNewIntent.
         */
        fun newInstance(act: Context, my_voucherid: Int, title: String?) {
            val intent = Intent(act, WithDrawActivity::class.java)
            intent.putExtra("MY_VOUCHERID", my_voucherid)
            intent.putExtra("TITLE", title)
            act.startActivity(intent)
        }
    }

    private var mAdapter: WithDrawAdapter? = null

    // Selected amount in whole units, set either by a grid click or by the first typelist entry in
    // showData, and compared against allMoney on submit.
    private var money: Int = 0

    // Sent with every withdraw request. It comes from the first entry of modle.list and is left as
    // it was when that list is null or empty.
    private var type: Int = 0

    // Balance from the latest showData. It stays 0.0 until data arrives, so any positive amount is
    // refused as insufficient before then.
    private var allMoney: Double = 0.0

    // True once all_money is above zero. While it is true, the master-binding warning is skipped.
    private var hasWithDraw: Boolean = false

    // 1 when an image code must be entered before withdrawing
    var need_code = 1

    // Voucher id from the MY_VOUCHERID extra, 0 when absent.
    private var my_voucherid: Int = 0

    private var voucheridTitle: String = ""

    override fun initContentView(): Int {
        return R.layout.activity_with_draw
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        initToorBar(findViewById(R.id.toolbar))
        mAdapter = WithDrawAdapter()
        recyclerview.layoutManager = GridLayoutManager(this, 3)
        recyclerview.adapter = mAdapter
        // Copies the tapped value into both the activity and the adapter, then refreshes the whole
        // list so the adapter can redraw its selection.
        mAdapter?.setOnItemClickListener { quickAdapter, view, position ->
            money = mAdapter?.getItem(position)!!
            mAdapter?.money = money
            withdrawMoneyView.text = "${money.toString()}元"
            mAdapter!!.notifyDataSetChanged()
        }
        submitButton.setOnClickListener {

            // The check is a strict less-than. With allMoney 5.0, an amount of 10 shows the
            // insufficient message, while an amount of 5 passes.
            if (allMoney < money) {
                showMsg("您的提现余额不足")
            } else if (!hasWithDraw && TextUtils.isEmpty(UserHelper.instances.masterid)) {
                // In this dialog the cancel button opens TeacherActivity without withdrawing, and
                // only the continue button withdraws.
                DialogHelper.showDialog(this, "", "您暂未绑定师傅,提现后将不能绑定师傅", "继续提现", "绑定师傅", false, object : DialogCallBack {
                    override fun cancle() {
                        TeacherActivity.newInstance(this@WithDrawActivity)
                    }

                    override fun onNext() {
                        doWithDraw()
                    }
                })
            } else {
                doWithDraw()
            }

        }

        withdrawBillView.setOnClickListener {
            WithDrawBillActivity.newInstance(this)
        }

        cardLayout.setOnClickListener {
            MyCardActivity.newInstance(this)
        }
        cardLayout.visibility = if (GlobalConfig.cashCoupon) View.VISIBLE else View.GONE
        withdrawmoneyLayout.setOnClickListener {
            // The amount grid is shown or hidden each time this layout is tapped.
            recyclerview.visibility = if (recyclerview.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        if (!TextUtils.isEmpty(UserHelper.instances.mUserName)) {
            nickName.text = "" + UserHelper.instances.mUserName
            nickName.visibility = View.VISIBLE
        } else {
            nickName.visibility = View.GONE
        }
        setfont()
        GlideUtils.loadCircleImage(this, UserHelper.instances.mUserHeader, headerImageView)
    }

    fun doWithDraw(){
        // Any value other than 1 skips the image-code dialog and calls the presenter directly.
        if(need_code==1){
            val contentView = View.inflate(this, R.layout.dialog_withdraw_layout, null)
            contentView.findViewById<TextView>(R.id.cancleButton).setOnClickListener {
                CustomerDialogHelper2.closeDialog()
            }
            contentView.findViewById<TextView>(R.id.submitButton).setOnClickListener {
                // The comparison trims and lowercases both sides, so an entry of " AbC " matches a
                // code of "abc".
                var code = contentView.findViewById<EditText>(R.id.imageCodeEditText).text.toString().trim().toLowerCase()
                // The dialog closes only on a match; a wrong entry shows an error and leaves the
                // dialog open.
                if (code == ImageCodeUtil.getInstance().code.toLowerCase()) {
                    mPresenter?.doWithDraw(money, type, my_voucherid)
                    CustomerDialogHelper2.closeDialog()
                } else {
                    showMsg("验证码错误，请重新输入")
                }
            }
            contentView.findViewById<ImageView>(R.id.imageCodeView).setImageBitmap(ImageCodeUtil.getInstance().createBitmap())
            // Tapping the image or qhView calls createBitmap again to replace the shown picture.
            contentView.findViewById<ImageView>(R.id.imageCodeView).setOnClickListener {
                contentView.findViewById<ImageView>(R.id.imageCodeView).setImageBitmap(ImageCodeUtil.getInstance().createBitmap())
            }
            contentView.findViewById<TextView>(R.id.qhView).setOnClickListener {
                contentView.findViewById<ImageView>(R.id.imageCodeView).setImageBitmap(ImageCodeUtil.getInstance().createBitmap())
            }
            CustomerDialogHelper2.showDialog(this, contentView)
        }else{
            mPresenter?.doWithDraw(money, type, my_voucherid)
        }
    }

    // Applies the shared typeface to the four numeric views.
    private fun setfont() {
        balanceView.typeface = GlobalConfig.fontFace
        totalEarningView.typeface = GlobalConfig.fontFace
        dayEarningView.typeface = GlobalConfig.fontFace
        withdrawMoneyView.typeface = GlobalConfig.fontFace
    }

    override fun initPresenter(): WithDrawContract.WithDrawPresenter? {
        return WithDrawContract.WithDrawPresenter(this)
    }

    override fun initData() {
        my_voucherid = this.intent.getIntExtra("MY_VOUCHERID", 0)
        voucheridTitle = this.intent.getStringExtra("TITLE")
        cardTitleView.text = voucheridTitle
        // Both requests answer through view callbacks such as showData.
        mPresenter?.money_view()
        mPresenter?.getUserInfo()
    }

    // Updates the voucher when the activity is reused; it does not request the data again.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        my_voucherid = intent.getIntExtra("MY_VOUCHERID", 0)
        voucheridTitle = intent.getStringExtra("TITLE")
        cardTitleView.text = voucheridTitle
    }


    @SuppressLint("SetTextI18n")
    override fun showData(modle: IncomeModle) {
        // The elvis fallbacks keep the previous type and amount when the lists are null or empty.
        type = modle.list?.firstOrNull()?.value ?: type
        money = modle.typelist?.firstOrNull()?.toInt() ?: money
        withdrawMoneyView.text = "" + money.toString() + "元"
        // This is the balance the submit check compares the amount against.
        allMoney = modle.profit_balance
        balanceView.text = "" + modle.profit_balance
        hasWithDraw = modle.all_money > 0
        dayEarningView.text = "" + modle.all_money
        totalEarningView.text = "" + modle.profit_total

        // Renders the server-supplied msg as HTML, with no base URL.
        webView.loadDataWithBaseURL(null, modle.msg, "text/html", "utf-8", null);

        mAdapter?.money = money
        mAdapter?.setNewData(modle.typelist)

        // A wechat_subscribe value of 0 starts a WeChat login with isBind set to 1.
        if (modle.wechat_subscribe == 0) {
            LoginHelper.instances.isBind = 1
            LoginHelper.instances.wxLogin()
        }
        // Until the first showData arrives, need_code keeps its default of 1, so the image code is
        // required.
        need_code = modle.need_code
        LogUtlis.e("need_code :" + need_code)
    }

    override fun showWithDrawError(msg: String?) {
        // Both buttons only dismiss this dialog; the screen stays open so the user can retry.
        DialogHelper.showDialog(this, "", msg, getString(R.string.dialog_positive), "", false, object : DialogCallBack {
            override fun onNext() {
            }

            override fun cancle() {
            }
        })
    }

    override fun showWithdDrawSuccess(msg: String?) {
        // The positive button finishes the activity.
        DialogHelper.showDialog(this, "", msg, getString(R.string.dialog_positive), "", false, object : DialogCallBack {
            override fun onNext() {
                finish()
            }

            override fun cancle() {
            }
        })
    }

    override fun gotoBindWC(msg: String?, url: String?, content: String?) {
        // A null or empty url returns without showing any dialog.
        if (TextUtils.isEmpty(url)) {
            return
        }
        // Any exception while showing the dialog is logged rather than thrown.
        try {
            DialogHelper.showDialog(this, "", msg, getString(R.string.dialog_positive), getString(R.string.dialog_cancle), false, object : DialogCallBack {
                override fun cancle() {
                }

                override fun onNext() {
                    LoginHelper.instances.isBind = 1
                    LoginHelper.instances.wxLogin()
                }
            })
        } catch (e: Exception) {
            LogUtlis.e(e)
        }
    }
}
