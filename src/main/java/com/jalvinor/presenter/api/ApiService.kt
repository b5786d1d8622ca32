/*
 * Retrofit description of the server's web/app endpoints. Every method is a GET to a path relative
 * to the Retrofit base URL. Each sends the login token in the xytoken header and all request data
 * as one content query parameter. Each returns an RxJava Observable that sends nothing until
 * subscribed and then emits one parsed reply. Read through BaseObserver, a reply reaches onSuccess
 * only when its code is SUCCESS_CODE; any other code goes to onError with the server's code and
 * msg.
 */
package com.jalvinor.presenter.api

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.presenter.modle.ApprenticeModle
import com.jalvinor.presenter.modle.ArticleDetailModle
import com.jalvinor.presenter.modle.ArticleModle
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.presenter.modle.AuditModle
import com.jalvinor.presenter.modle.BooksModle
import com.jalvinor.presenter.modle.CardModle
import com.jalvinor.presenter.modle.ContestModle
import com.jalvinor.presenter.modle.CountBeanModle
import com.jalvinor.presenter.modle.CustomerModle
import com.jalvinor.presenter.modle.DyContentModle
import com.jalvinor.presenter.modle.DynamicsModle
import com.jalvinor.presenter.modle.IncomeModle
import com.jalvinor.presenter.modle.IncomeRecordModle
import com.jalvinor.presenter.modle.IncomeRecordModle2
import com.jalvinor.presenter.modle.IncomeResultModle
import com.jalvinor.presenter.modle.InformModle
import com.jalvinor.presenter.modle.InviteModle
import com.jalvinor.presenter.modle.JiangeModle
import com.jalvinor.presenter.modle.PackageDetalModle
import com.jalvinor.presenter.modle.PacketModle
import com.jalvinor.presenter.modle.PacketResultModle
import com.jalvinor.presenter.modle.ProgressArtiveModle
import com.jalvinor.presenter.modle.PublishModle
import com.jalvinor.presenter.modle.SeniorityModle
import com.jalvinor.presenter.modle.SetContentModle
import com.jalvinor.presenter.modle.ShareLogoModle
import com.jalvinor.presenter.modle.ShareModle
import com.jalvinor.presenter.modle.ShareOpenModle
import com.jalvinor.presenter.modle.SignModle
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.presenter.modle.TransmitModle
import com.jalvinor.presenter.modle.UserInfoModile
import com.jalvinor.presenter.modle.UserJsonModle
import com.jalvinor.presenter.modle.WithDrawModle

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface ApiService {
    /**
     * index_url and ad_config both parse into AdConfigModle, so one reply class serves two paths.
     */
    @GET("web/app/index_url")
    fun index_url(@Header("xytoken") token: String, @Query("content") content: String): Observable<AdConfigModle>

    /**
     * Differs from little_tail_qun only by the _qun suffix; both reply with ShareLogoModle.
     */
    @GET("web/app/little_tail")
    fun little_tail(@Header("xytoken") token: String, @Query("content") content: String): Observable<ShareLogoModle>

    @GET("web/app/little_tail_qun")
    fun little_tail_qun(@Header("xytoken") token: String, @Query("content") content: String): Observable<ShareLogoModle>

    /**
     * Retrofit URL-encodes content, e.g. {"page":"1"} goes out as
     * content=%7B%22page%22%3A%221%22%7D.
     */
    @GET("web/app/today_article")
    fun today_article(@Header("xytoken") token: String, @Query("content") content: String): Observable<CountBeanModle>

    /**
     * Typed as plain BaseModle, so callers get the outcome from code and msg with no payload
     * class.
     */
    @GET("web/app/first")
    fun first(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    /**
     * A reply with a failing code is still a normal onNext emission; the split into an error
     * happens in BaseObserver.
     */
    @GET("web/app/audit")
    fun audit(@Header("xytoken") token: String, @Query("content") content: String): Observable<AuditModle>

    /**
     * ArticleTypeModle here differs from the ArticleModle that six list paths return.
     */
    @GET("web/app/article")
    fun article(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleTypeModle>

    /**
     * Six paths share ArticleModle: this one, my_search, seniority_article, search,
     * contribute_list and collect_list.
     */
    @GET("web/app/articlelist")
    fun articlelist(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleModle>

    @GET("web/app/my_search")
    fun my_search(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleModle>

    @GET("web/app/seniority_article")
    fun seniority_article(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleModle>

    @GET("web/app/search")
    fun search(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleModle>

    /**
     * Like every argument besides the token, anything that selects the reply travels inside
     * content.
     */
    @GET("web/app/articledetail")
    fun articledetail(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleDetailModle>

    @GET("web/app/dynamics")
    fun dynamics(@Header("xytoken") token: String, @Query("content") content: String): Observable<DynamicsModle>

    @GET("web/app/problemContent")
    fun problemContent(@Header("xytoken") token: String, @Query("content") content: String): Observable<DyContentModle>

    /**
     * Data for this path rides in a GET query string, so URL length limits on client and server
     * bound it.
     */
    @GET("web/app/feedback")
    fun feedback(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    @GET("web/app/getQQKey")
    fun getQQKey(@Header("xytoken") token: String, @Query("content") content: String): Observable<CustomerModle>

    /**
     * index replies with UserJsonModle and index_url with AdConfigModle; they are separate
     * endpoints.
     */
    @GET("web/app/index")
    fun index(@Header("xytoken") token: String, @Query("content") content: String): Observable<UserJsonModle>

    /**
     * income_record and everyday_detail reply with different classes, IncomeRecordModle and
     * IncomeRecordModle2.
     */
    @GET("web/app/income_record")
    fun income_record(@Header("xytoken") token: String, @Query("content") content: String): Observable<IncomeRecordModle>

    @GET("web/app/seniority")
    fun seniority(@Header("xytoken") token: String, @Query("content") content: String): Observable<SeniorityModle>

    /**
     * UserInfoModile here is a different class from index's UserJsonModle.
     */
    @GET("web/app/userInfo")
    fun userInfo(@Header("xytoken") token: String, @Query("content") content: String): Observable<UserInfoModile>

    /**
     * money, bill and money_view each have their own reply class: IncomeResultModle, WithDrawModle
     * and IncomeModle.
     */
    @GET("web/app/money")
    fun money(@Header("xytoken") token: String, @Query("content") content: String): Observable<IncomeResultModle>

    @GET("web/app/bill")
    fun bill(@Header("xytoken") token: String, @Query("content") content: String): Observable<WithDrawModle>

    @GET("web/app/money_view")
    fun money_view(@Header("xytoken") token: String, @Query("content") content: String): Observable<IncomeModle>

    /**
     * The reply is BaseModle only, so success is judged by code alone.
     */
    @GET("web/app/boundTeacher")
    fun boundTeacher(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    /**
     * invite and invite_list are separate calls, replying with InviteModle and ApprenticeModle.
     */
    @GET("web/app/invite")
    fun invite(@Header("xytoken") token: String, @Query("content") content: String): Observable<InviteModle>

    @GET("web/app/invite_list")
    fun invite_list(@Header("xytoken") token: String, @Query("content") content: String): Observable<ApprenticeModle>

    @GET("web/app/inform")
    fun inform(@Header("xytoken") token: String, @Query("content") content: String): Observable<InformModle>

    @GET("web/app/set_content")
    fun set_content(@Header("xytoken") token: String, @Query("content") content: String): Observable<SetContentModle>

    /**
     * Each reply class must match the JSON the server sends for its path; otherwise the Observable
     * ends in onError, which BaseObserver reports as NET_ERROR.
     */
    @GET("web/app/jiange")
    fun jiange(@Header("xytoken") token: String, @Query("content") content: String): Observable<JiangeModle>

    @GET("web/app/activity")
    fun activity(@Header("xytoken") token: String, @Query("content") content: String): Observable<TitleModle>

    @GET("web/app/ad_config")
    fun ad_config(@Header("xytoken") token: String, @Query("content") content: String): Observable<AdConfigModle>

    @GET("web/app/megagame")
    fun megagame(@Header("xytoken") token: String, @Query("content") content: String): Observable<ContestModle>

    /**
     * my_packet, get_pack and pack_list each parse their own class, while receive_award returns
     * plain BaseModle.
     */
    @GET("web/app/my_packet")
    fun my_packet(@Header("xytoken") token: String, @Query("content") content: String): Observable<PacketModle>

    @GET("web/app/get_pack")
    fun get_pack(@Header("xytoken") token: String, @Query("content") content: String): Observable<PacketResultModle>

    @GET("web/app/receive_award")
    fun receive_award(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    @GET("web/app/pack_list")
    fun pack_list(@Header("xytoken") token: String, @Query("content") content: String): Observable<PackageDetalModle>

    @GET("web/app/progress")
    fun progress(@Header("xytoken") token: String, @Query("content") content: String): Observable<ProgressArtiveModle>

    @GET("web/app/transmit")
    fun transmit(@Header("xytoken") token: String, @Query("content") content: String): Observable<TransmitModle>

    /**
     * voucher_list and my_voucher share CardModle; get_voucher returns plain BaseModle.
     */
    @GET("web/app/voucher_list")
    fun voucher_list(@Header("xytoken") token: String, @Query("content") content: String): Observable<CardModle>

    @GET("web/app/my_voucher")
    fun my_voucher(@Header("xytoken") token: String, @Query("content") content: String): Observable<CardModle>

    @GET("web/app/get_voucher")
    fun get_voucher(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    /**
     * sign returns plain BaseModle; SignModle comes from the separate sign_info path.
     */
    @GET("web/app/sign")
    fun sign(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    @GET("web/app/sign_info")
    fun sign_info(@Header("xytoken") token: String, @Query("content") content: String): Observable<SignModle>

    /**
     * share_record_button replies with ShareOpenModle and shareRecord with ShareModle.
     */
    @GET("web/app/share_record_button")
    fun share_record_button(@Header("xytoken") token: String, @Query("content") content: String): Observable<ShareOpenModle>

    @GET("web/app/shareRecord")
    fun shareRecord(@Header("xytoken") token: String, @Query("content") content: String): Observable<ShareModle>

    /**
     * contribute replies with PublishModle, contribute_add and contribute_del with BaseModle, and
     * contribute_list with ArticleModle.
     */
    @GET("web/app/contribute")
    fun contribute(@Header("xytoken") token: String, @Query("content") content: String): Observable<PublishModle>

    @GET("web/app/contribute_add")
    fun contribute_add(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    @GET("web/app/contribute_list")
    fun contribute_list(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleModle>

    @GET("web/app/contribute_del")
    fun contribute_del(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    /**
     * article_collect and collect_del reply with BaseModle only; collect_list returns
     * ArticleModle.
     */
    @GET("web/app/article_collect")
    fun article_collect(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    @GET("web/app/collect_del")
    fun collect_del(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    @GET("web/app/collect_list")
    fun collect_list(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleModle>

    @GET("web/app/everyday_detail")
    fun everyday_detail(@Header("xytoken") token: String, @Query("content") content: String): Observable<IncomeRecordModle2>

    /**
     * As in every method here, token and content are non-null Kotlin Strings, so a caller with a
     * null token must substitute a value first.
     */
    @GET("web/app/set_books")
    fun set_books(@Header("xytoken") token: String, @Query("content") content: String): Observable<BooksModle>
}
