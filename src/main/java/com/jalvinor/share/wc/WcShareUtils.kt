/*
 * Shares images and link messages to the com.tencent.mm app, either by starting its share
 * activities with explicit intents or by sending an open SDK request through
 * BaseApplication.mWxApi. The file-based methods first check that the app is installed, then turn
 * the file into a Uri: below API 24 a file Uri is used directly, otherwise the image is inserted
 * into the MediaStore and the returned Uri is shared. shareAll instead goes through the system
 * chooser, and its URL overload downloads the image to a file before delegating. The message
 * methods build a WXMediaMessage with a thumbnail and pick the chat or timeline scene from the
 * bean's platform.
 */
package com.jalvinor.share.wc

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.utils.image.ImageUtils
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.wc.WcUtils

import java.io.File
import java.io.FileNotFoundException

object WcShareUtils {

    //直接分享微信
    @SuppressLint("CheckResult")
    fun shareImages(context: Context, file: File) {

        // When the app is missing, the install prompt needs an AppCompatActivity, so callers must
        // pass an activity context here.
        if (!WcUtils.isWeixinAvilible(context)) {
            WcUtils.checkWcInstall(context as AppCompatActivity)
            return
        }

        try {
            val intent = Intent()
            val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
            intent.component = comp
            intent.action = Intent.ACTION_SEND_MULTIPLE
            intent.type = "image/*"
            val imageUris = ArrayList<Uri>()
            //是否是7.0以上版本
            val uri: Uri?
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file)
                imageUris.add(uri)
            } else {
                // From API 24 file Uris can't be handed to other apps, so the image is copied into
                // the MediaStore and the Uri string that insertImage returns is shared; each call
                // adds a gallery entry.
                uri = Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, file.name, null))
                imageUris.add(uri)
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtlis.e(e.toString())
            e.printStackTrace()
        }

    }

    /**
     * 分享图片或文件
     */
    fun shareAll(context: Context, shareUrl: String?) {

        if (shareUrl == null) return

        // Downloads the URL to a local file; if that yields null, the File overload returns
        // without sharing.
        val file = ImageUtils.saveImageUrlToFile(shareUrl)

        shareAll(context, file)
    }

    /**
     * 分享图片或文件
     */
    fun shareAll(context: Context, file: File?) {

        if (file == null) return

        try {

            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/jpeg"

            // Every share is inserted under the title invite_face.jpg, whatever the file is named.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, "invite_face.jpg", null)))

            context.startActivity(Intent.createChooser(intent, "分享到"))

        } catch (e: Exception) {
            LogUtlis.e(e)
        }
    }

    /*
    * 以下为直接分享到微信，不经过系统
    * */
    @Throws(FileNotFoundException::class)
    fun sharePictureToTimeLine(context: Context, picFile: File) {
        if (!WcUtils.isWeixinAvilible(context)) {
            WcUtils.checkWcInstall(context as AppCompatActivity)
            return
        }
        val intent = Intent()
        val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        intent.component = comp
        intent.action = Intent.ACTION_SEND
        intent.type = "image/*"


        //判断当前版本是否是7.0及以上
        val uri: Uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(picFile)
        } else {
            Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver, picFile.absolutePath, picFile.name, null))
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.putExtra("Kdescription", "") // 分享内容的描述

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // There is no try/catch here, so exceptions from the insert or startActivity reach the
        // caller.
        context.startActivity(intent)
    }

    fun shareWebMsg(context: Context, shareBean: ShareBean) {
        shareMusicMsg(context, shareBean)
    }

    fun shareMusicMsg(context: Context, shareBean: ShareBean) {

        val music = WXVideoObject()
        music.videoUrl = shareBean.shareLink

        val msg = WXMediaMessage(music)
        msg.title = shareBean.shareTitle
        msg.description = shareBean.shareDescribe

        // Uses the app logo resource when no logo URL is set, otherwise builds the thumbnail from
        // the logo URL.
        val thumbBmp = if (TextUtils.isEmpty(shareBean.shareLogo)) {
            BitmapFactory.decodeResource(context.resources, GlobalConfig.appLogoID)
        } else {
            ImageUtils.saveImageUrlToBitmap(shareBean.shareLogo!!)
        }

        msg.setThumbImage(thumbBmp)

        val req = SendMessageToWX.Req()
        req.transaction = "video"
        req.message = msg
        // Only the exact string wechat_moments posts to the timeline; any other value, including
        // null, sends to a chat session.
        req.scene = if (shareBean.platform == "wechat_moments") {
            SendMessageToWX.Req.WXSceneTimeline
        } else {
            SendMessageToWX.Req.WXSceneSession
        }
        BaseApplication.mWxApi.sendReq(req)
    }


}
