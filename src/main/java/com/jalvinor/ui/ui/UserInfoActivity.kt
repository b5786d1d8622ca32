/*
 * Shows the signed-in user's profile and lets them bind a phone, WeChat or teacher (师傅) from it.
 * initData asks the presenter for the profile and the WeChat bind state. The presenter answers
 * through showData and callBackBindWc. showData fills the views and keeps the mobile number in
 * mPhone. The phone and teacher click handlers read mPhone and techerView later, so what they do
 * depends on what showData last wrote. onActivityResult can overwrite the teacher text.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.widget.LinearLayout

import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.MobclickAgentHelper
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.ui.BindPhoneActivity
import com.jalvinor.presenter.constract.UserContract
import com.jalvinor.presenter.modle.UserInfoModile
import com.jalvinor.ui.R
import kotlinx.android.synthetic.main.activity_user_info.*

/**
 * 用户信息
 */
class UserInfoActivity  : BaseActivity<UserContract.UserPresenter>(), UserContract.UserView {

    companion object {
        fun newInstance(context:Context) {
            context.startActivity(Intent(context,UserInfoActivity::class.java))
        }
    }

    // Starts as "" rather than null. A phone-row tap before showData runs therefore still opens
    // BindPhoneActivity.
    private var mPhone:String?=""

    override fun initContentView(): Int {
        return R.layout.activity_user_info
    }

    override fun initViews() {
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)

        findViewById<LinearLayout>(R.id.techerLayout)!!.setOnClickListener {
           //点击输入直接进修改
            MobclickAgent.onEvent(this, MobclickAgentHelper.type_19.toString())
            // An unbound teacher shows "未绑定", which is 3 characters, so it passes this test and
            // opens TeacherActivity. Any shown ID of 4 or more characters, such as "1024", blocks
            // it with a message.
            if (techerView.text.length <4){
                TeacherActivity.newInstance(this)
            }
            else{
                showMsg("您的账号已有师傅ID,不能重复拜师")
            }
        }
    }

    override fun initPresenter(): UserContract.UserPresenter? {
        return UserContract.UserPresenter(this)
    }

    override fun initData() {
        mPresenter?.getUserInfo()
        mPresenter?.getBindWC()
        //点击进入绑定手机
        findViewById<LinearLayout>(R.id.phoneLayout).setOnClickListener {
            // isEmpty is true for both null and "", so a profile with no mobile lets the user bind
            // one.
            if (TextUtils.isEmpty(mPhone)){
                BindPhoneActivity.newInstance(this,1)
            }
            else{
                showMsg("您已经绑定过手机号了")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showData(userInfo: UserInfoModile.DataBean?) {
        if(userInfo == null) return
        mPhone = userInfo.mobile
        GlideUtils.loadCircleImage(this,userInfo.head_avatar,headerImageView)
        userIdView.text=userInfo.user_id.toString()
        // Only 1 maps to 男. Every other value, including 0, shows 女.
        sexView.text = when(userInfo.gender) {
            1->"男"
            else->"女"
        }
        // The province is shown only when a city exists. For example, province "A" and city "B"
        // give "A~B", and an empty city gives the placeholder whatever the province is.
        addressView.text=when(TextUtils.isEmpty(userInfo.city_name)){
            false->"${userInfo.province_name}~${userInfo.city_name}"
            else->"暂未获取到位置信息"
        }
        phoneView.text = when(TextUtils.isEmpty(userInfo.mobile)) {
            true->"未绑定"
            else->userInfo.mobile
        }
        // A first_user_id of 0 means no teacher, and the row shows "未绑定".
        techerView.text = when(userInfo.first_user_id.toInt() == 0){
            true ->"未绑定"
            false ->userInfo.first_user_id.toString()
        }
    }

    override fun callBackBindWc(bindStatus: Boolean) {
        //绑定微信回调
        wcBindView.text=if(bindStatus) "已绑定" else "未绑定"
        // The listener is set again on each callback and replaces the earlier one. Once bound, a
        // tap does nothing.
        findViewById<LinearLayout>(R.id.wcBindLayout).setOnClickListener {
            if (!bindStatus) {
                // The flag is set before wxLogin so it is already in place when the login starts.
                LoginHelper.instances.isBind=1
                LoginHelper.instances.wxLogin()
            }
        }
    }

    override fun gotoBindWC(msg: String?, url: String?, content: String?) {
        if (TextUtils.isEmpty(url)) return
    }

    /**
     * 页面返回结果回调
     * resultCode 状态码
     * data 返回数据 师父ID
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data?: return
        //修改师父
        if (requestCode == 1&&resultCode == Activity.RESULT_OK) {
            var firstId = data.getStringExtra("MODIFYMSG")
            techerView.text = firstId
        }

    }
}
