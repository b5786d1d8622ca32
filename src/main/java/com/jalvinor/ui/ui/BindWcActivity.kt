/*
 * Shows a page with a message, a hint carrying the stored login password, and an image built from
 * the "URL" extra. When GlobalConfig.wc_bind is 1 the image is a locally generated QR code with
 * the app logo; otherwise GlideUtils loads the URL itself into the ImageView. Long-pressing the
 * image opens a bottom sheet that can share the image, copy the link or save the image. Share and
 * save both use mBitmap, and fill it on first use with a snapshot of the ImageView when no QR
 * bitmap was made.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.WCHelper
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.presenter.constract.BindWcContract
import com.jalvinor.share.wc.WcShareUtils
import com.jalvinor.ui.R
import com.jalvinor.utils.image.ImageUtils
import com.jalvinor.utils.image.QRCodeUtil
import com.jalvinor.utils.log.LogUtlis

/**
 * 绑定微信页面
 */
class BindWcActivity : BaseActivity<BindWcContract.BindWcPresenter>(), BindWcContract.BindWcView {

    companion object {

        /**
         * Either value may be null; they are stored under "URL" and "content", the keys initData
         * reads back.
         */
        fun newInstance(activity: Activity, url: String?, content: String?) {
            val intent = Intent(activity, BindWcActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("content", content)
            activity.startActivity(intent)
        }

    }

    /**
     * Set in initData and reused by the sheet's copy action, so that action copies whatever URL
     * the page was opened with.
     */
    private var mUrl: String = ""

    /**
     * Non-null after initData only in the QR branch; otherwise it is filled by the first share or
     * save and then reused by every later one.
     */
    private var mBitmap: Bitmap? = null

    override fun initContentView(): Int {
        return R.layout.activity_bind_wc
    }

    override fun initViews() {

        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolBar)

        findViewById<ImageView>(R.id.wcLogoView).setOnLongClickListener(object :View.OnLongClickListener{

            override fun onLongClick(v: View?): Boolean {

                showSavaImageDialog()
                // Returning false reports the long press as not consumed by this listener.
                return false

            }

        })

    }

    override fun initPresenter(): BindWcContract.BindWcPresenter? {
        return BindWcContract.BindWcPresenter(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

        val contentView = findViewById<TextView>(R.id.bindWcMsgView)
        // Literal two-character "\n" sequences in the extra become real line breaks, so "a\nb" is
        // shown on two lines.
        val content = intent.getStringExtra("content").replace("\\n", "\n")
        contentView.text = content

        val password = LoginSharedPreference.getLoginPassword()

        findViewById<TextView>(R.id.hintMsgView).text = "温馨提示：您平台账号的密码为$password(点击复制密码) \n（绑定微信时填平台账号密码)"
        findViewById<TextView>(R.id.hintMsgView).setOnClickListener {

            // Tapping the hint passes the label and the password to WCHelper.copyAnnOpenWechat.
            WCHelper.copyAnnOpenWechat("密码", password, this@BindWcActivity)

        }

        mUrl = intent.getStringExtra("URL")

        if (GlobalConfig.wc_bind == 1) {
            //由链接生成带图标的二维码
            mBitmap = QRCodeUtil.createQRCodeBitmap(mUrl, 480, 480)
            // Overlays the logo decoded from GlobalConfig.appLogoID on a 480x480 QR code of mUrl,
            // and replaces the result of the line above.
            mBitmap = QRCodeUtil.addLogo(QRCodeUtil.createQRCodeBitmap(mUrl, 480, 480), BitmapFactory.decodeResource(resources, GlobalConfig.appLogoID))

            // On a null result the view gets no bitmap and mBitmap stays null, so share and save
            // fall back to a snapshot of the view.
            if (mBitmap == null) {
                return
            }
            findViewById<ImageView>(R.id.wcLogoView).setImageBitmap(mBitmap)

        } else {
            //链接本身作为图片加载
            GlideUtils.loadImage(this, mUrl, findViewById<ImageView>(R.id.wcLogoView))

        }
    }

    /**
     * Draws the ImageView's current rendering into a new ARGB_8888 bitmap of the view's size, so
     * an image loaded by Glide is captured as it is displayed. The view must be laid out with a
     * nonzero size, because Bitmap.createBitmap rejects zero dimensions.
     */
    private fun saveBitmapFromView(): Bitmap {

        val bmp = Bitmap.createBitmap(findViewById<ImageView>(R.id.wcLogoView).width, findViewById<ImageView>(R.id.wcLogoView).height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        findViewById<ImageView>(R.id.wcLogoView).draw(c)
        return bmp

    }

    /**
     * A new sheet is built on every call. Errors while inflating or wiring it are logged and the
     * sheet is not shown, but the click handlers run later, outside this try.
     */
    private fun showSavaImageDialog() {

        try {

            val dialog = BottomSheetDialog(this)
            val view = View.inflate(this, R.layout.dialog_save_image, null)
            dialog.setContentView(view)

            view.findViewById<TextView>(R.id.cancleView).setOnClickListener {

                dialog.cancel()

            }
            view.findViewById<TextView>(R.id.sendWcView).setOnClickListener {
                dialog.cancel()
                if (mBitmap == null) {
                    mBitmap = saveBitmapFromView()
                }

                if (mBitmap != null){
                    // The bitmap is written as "bind_wc.jpg"; a null result from saveImageToFile
                    // shows the retry message instead of sharing.
                    ImageUtils.saveImageToFile(this@BindWcActivity, mBitmap!!, "bind_wc.jpg")?.let { WcShareUtils.shareImages(this@BindWcActivity, it) } ?: showMsg("分享失败，请重试")

                }


            }
            view.findViewById<TextView>(R.id.copyView).setOnClickListener {

                // The link is copied from mUrl, not from the bitmap.
                WCHelper.copyAnnOpenWechat("链接", mUrl, this@BindWcActivity)

                dialog.cancel()
            }
            view.findViewById<TextView>(R.id.saveView).setOnClickListener {

                dialog.cancel()
                // The same fallback as sharing applies, so the snapshot taken by one action is
                // reused by the other.
                if (mBitmap == null) {
                    mBitmap = saveBitmapFromView()
                }

                if (mBitmap != null){
                    ImageUtils.saveImageToGallery(this@BindWcActivity, mBitmap!!)

                }

            }

            dialog.show()
        }catch (e: Exception){

            LogUtlis.e(e)

        }
    }


}
