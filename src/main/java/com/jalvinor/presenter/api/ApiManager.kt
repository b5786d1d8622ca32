/*
 * Wraps each remote call of a lazily built ApiService in a method that takes plain Kotlin
 * arguments and returns an RxJava Observable of the matching model. Every method follows one path:
 * getInstance supplies the shared service, the current GlobalConfig.login_ToKen is read, the
 * arguments become ParamBean name/value string pairs passed to
 * JsonParamsHelper.creatRequestParams, that result is encrypted by AESUtils under
 * GlobalConfig.DES_KEY, and the service method receives the token plus the ciphertext. When no
 * service is available, the method returns an Observable of a default-constructed model instead.
 * The only state shared between calls is the cached service reference.
 */
package com.jalvinor.presenter.api

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.JsonParamsHelper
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
import com.jalvinor.utils.data.ParamBean
import com.jalvinor.utils.net.RetrofitHelper
import com.jalvinor.utils.scrypt.AESUtils

import io.reactivex.Observable

import java.util.ArrayList

import org.json.JSONObject

/**
 * As a Kotlin object there is exactly one ApiManager, so every caller on every thread shares the
 * same cached service.
 */
object ApiManager{
    /**
     * Volatile so a thread that passes the unlocked null check in getInstance sees the reference
     * written by another thread inside the lock, not a stale null.
     */
    @Volatile
    private var apiService: ApiService? = null

    /**
     * Double-checked locking: the outer check skips the lock once the service exists, and the
     * inner check stops two threads that both saw null from each building a service. The lock is
     * the monitor of the ApiService class object, so other code locking that same object also
     * waits here.
     */
    private fun getInstance(): ApiService? {
        if (apiService == null) {
            synchronized(ApiService::class.java) {
                if (apiService == null) {
                    // Built once from the application context and GlobalConfig.BASE_URL as they
                    // stand on the first call. Later changes to BASE_URL do not reach the cached
                    // service.
                    apiService = RetrofitHelper.instance.initRetrofit(BaseApplication.context, GlobalConfig.BASE_URL)
                        .create(ApiService::class.java)
                }
            }
        }
        // The result is nullable, which is why every caller below ends with an elvis fallback.
        return apiService
    }

    /**
     * With no arguments, an empty ArrayList still goes through creatRequestParams and encryption,
     * so argument-free endpoints also receive an encrypted payload alongside the token.
     */
    fun index_url(): Observable<AdConfigModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        // The request is built and encrypted when this method is called, not when the Observable
        // is subscribed, so it uses the token as it is now. If getInstance gave null,
        // Observable.just emits one AdConfigModle() and completes, so subscribers get an empty
        // model rather than an error.
        return service?.index_url(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(AdConfigModle())
    }

    /**
     * Returns the same model type as little_tail_qun below, but each method calls its own service
     * endpoint.
     */
    fun little_tail():Observable<ShareLogoModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.little_tail(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(ShareLogoModle())
    }

    fun little_tail_qun():Observable<ShareLogoModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.little_tail_qun(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(ShareLogoModle())
    }

    /**
     * Takes no arguments; the result is a CountBeanModle from the today_article endpoint.
     */
    fun today_article():Observable<CountBeanModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.today_article(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(CountBeanModle())
    }

    /**
     * The imei string is sent exactly as given, so an empty string is encrypted and sent like any
     * other value.
     */
    fun first(imei:String):Observable<BaseModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("imei",imei)))
        return service?.first(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(BaseModle())
    }

    /**
     * Takes no arguments and falls back to an empty AuditModle when there is no service.
     */
    fun audit():Observable<AuditModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.audit(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(AuditModle())
    }

    /**
     * The Int is sent as its decimal string, e.g. article_type = 2 becomes
     * ParamBean("article_type", "2").
     */
    fun article(article_type: Int):Observable<ArticleTypeModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("article_type",article_type.toString())))
        return service?.article(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(ArticleTypeModle())
    }

    /**
     * Both ids go out as strings in list order, e.g. catid = 3 and page = 2 give [("catid","3"),
     * ("page","2")] before encryption.
     */
    fun articlelist(catid: Int,page: Int):Observable<ArticleModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("catid",catid.toString()),ParamBean("page",page.toString())))
        return service?.articlelist(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(ArticleModle())
    }

    /**
     * Sends the same word and page pairs as search below but through the my_search endpoint; both
     * fall back to an empty ArticleModle.
     */
    fun my_search(word: String,page: Int):Observable<ArticleModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("word",word),ParamBean("page",page.toString())))
        return service?.my_search(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(ArticleModle())
    }

    /**
     * type is a String here and is sent verbatim, while page is converted with toString.
     */
    fun seniority_article(type: String, page: Int):Observable<ArticleModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("type",type),ParamBean("page",page.toString())))
        return service?.seniority_article(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(ArticleModle())
    }

    fun search(word: String,page: Int):Observable<ArticleModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("word",word),ParamBean("page",page.toString())))
        return service?.search(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(ArticleModle())
    }

    /**
     * articleid is sent under the key "articleid", spelled as one word, unlike the "article_id"
     * key used by the share and collect calls.
     */
    fun articledetail(articleid: Int):Observable<ArticleDetailModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("articleid",articleid.toString())))
        return service?.articledetail(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(ArticleDetailModle())
    }

    /**
     * The Int type becomes a string parameter, e.g. 0 is sent as "0".
     */
    fun dynamics(type: Int):Observable<DynamicsModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("type",type.toString())))
        return service?.dynamics(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(DynamicsModle())
    }

    /**
     * The key sent is "z_id", matching the parameter name, and the result is a DyContentModle.
     */
    fun problemContent(z_id: Int):Observable<DyContentModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("z_id",z_id.toString())))
        return service?.problemContent(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(DyContentModle())
    }

    /**
     * The three pairs are listed as title, content, phone, and that list order is what
     * creatRequestParams receives. Empty strings are sent unchanged.
     */
    fun feedback(title: String, content: String, phone: String): Observable<BaseModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("title",title),ParamBean("content",content),ParamBean("phone",phone)))
        return service?.feedback(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(BaseModle())
    }

    /**
     * Takes no arguments and calls the service's getQQKey endpoint, whose result is a
     * CustomerModle.
     */
    fun getCustomer(): Observable<CustomerModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.getQQKey(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(CustomerModle())
    }

    /**
     * Distinct from index_url: this calls the index endpoint and yields a UserJsonModle.
     */
    fun index(): Observable<UserJsonModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.index(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(UserJsonModle())
    }

    /**
     * type is passed through as a String and page as its decimal string.
     */
    fun income_record(type: String, page: Int): Observable<IncomeRecordModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("type",type),ParamBean("page",page.toString())))
        return service?.income_record(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(IncomeRecordModle())
    }

    /**
     * Only the type string is sent, with no page parameter.
     */
    fun seniority(type: String): Observable<SeniorityModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("type",type)))
        return service?.seniority(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(SeniorityModle())
    }

    /**
     * Note the model type is UserInfoModile, and the empty instance of it is the fallback.
     */
    fun userInfo(): Observable<UserInfoModile>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.userInfo(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(UserInfoModile())
    }

    /**
     * All three Ints are stringified in the order money, type, my_voucherid, e.g. (10, 1, 0) is
     * sent as "10", "1", "0".
     */
    fun money(money: Int, type: Int, my_voucherid: Int): Observable<IncomeResultModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("money",money.toString()),ParamBean("type",type.toString()),ParamBean("my_voucherid",my_voucherid.toString())))
        return service?.money(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(IncomeResultModle())
    }

    /**
     * The encrypted request carries the type and page pairs, and the response is a WithDrawModle.
     */
    fun bill(type: String, page: Int): Observable<WithDrawModle>{
        val json = JSONObject()
        json.put("type",type)
        json.put("page",page)
        json.put("channel", GlobalConfig.CHANNEL_KEY)
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("type",type),ParamBean("page",page.toString())))
        return service?.bill(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(WithDrawModle())
    }

    /**
     * The encrypted request is built from an empty parameter list, like the other argument-free
     * calls.
     */
    fun money_view(): Observable<IncomeModle>{
        val json = JSONObject()
        json.put("channel", GlobalConfig.CHANNEL_KEY)
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.money_view(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(IncomeModle())
    }

    /**
     * first_id is already a String and is sent without conversion.
     */
    fun boundTeacher(first_id: String): Observable<BaseModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("first_id",first_id)))
        return service?.boundTeacher(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(BaseModle())
    }

    fun invite(): Observable<InviteModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.invite(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(InviteModle())
    }

    /**
     * page comes first and order second in the list, both stringified, e.g. (1, 0) gives
     * [("page","1"), ("order","0")].
     */
    fun invite_list(page: Int, order: Int): Observable<ApprenticeModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("page",page.toString()),ParamBean("order",order.toString())))
        return service?.invite_list(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(ApprenticeModle())
    }

    /**
     * Takes no arguments; the fallback is an empty InformModle.
     */
    fun inform(): Observable<InformModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.inform(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(InformModle())
    }

    fun set_content(): Observable<SetContentModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.set_content(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(SetContentModle())
    }

    /**
     * Takes no arguments and returns a JiangeModle from the jiange endpoint.
     */
    fun jiange(): Observable<JiangeModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.jiange(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(JiangeModle())
    }

    /**
     * Takes no arguments and returns a TitleModle from the activity endpoint.
     */
    fun activity(): Observable<TitleModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.activity(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(TitleModle())
    }

    /**
     * Calls the ad_config endpoint and returns the same AdConfigModle type as index_url, though
     * from a different endpoint.
     */
    fun activityConfig(): Observable<AdConfigModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.ad_config(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(AdConfigModle())
    }

    /**
     * Takes no arguments and returns a ContestModle from the megagame endpoint.
     */
    fun megagame(): Observable<ContestModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.megagame(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(ContestModle())
    }

    /**
     * Takes no arguments and returns the PacketModle from my_packet, while get_pack below takes
     * one pack id.
     */
    fun my_packet(): Observable<PacketModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.my_packet(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(PacketModle())
    }

    /**
     * pack_id is sent as its decimal string under the same key name.
     */
    fun get_pack(pack_id: Int): Observable<PacketResultModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("pack_id",pack_id.toString())))
        return service?.get_pack(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(PacketResultModle())
    }

    /**
     * Takes no arguments; the result is only a BaseModle.
     */
    fun receive_award(): Observable<BaseModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.receive_award(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(BaseModle())
    }

    /**
     * Only the page number is sent, e.g. page = 1 becomes ("page", "1").
     */
    fun pack_list(page: Int): Observable<PackageDetalModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("page",page.toString())))
        return service?.pack_list(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(PackageDetalModle())
    }

    /**
     * Takes no arguments and returns a ProgressArtiveModle.
     */
    fun progress(): Observable<ProgressArtiveModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.progress(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(ProgressArtiveModle())
    }

    /**
     * Takes no arguments and returns a TransmitModle.
     */
    fun transmit(): Observable<TransmitModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.transmit(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(TransmitModle())
    }

    /**
     * Takes no arguments, yet shares the CardModle result type with my_voucher, which sends a type
     * string.
     */
    fun voucher_list(): Observable<CardModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.voucher_list(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(CardModle())
    }

    /**
     * The type string is sent verbatim as the only parameter.
     */
    fun my_voucher(type: String): Observable<CardModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("type",type)))
        return service?.my_voucher(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(CardModle())
    }

    /**
     * The argument is named cardId, but the key sent to the server is "id".
     */
    fun get_voucher(cardId: Int): Observable<BaseModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("id",cardId.toString())))
        return service?.get_voucher(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(BaseModle())
    }

    /**
     * Sends no parameters and yields only a BaseModle; sign_info below is a separate call that
     * returns a SignModle.
     */
    fun sign(): Observable<BaseModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.sign(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(BaseModle())
    }

    fun sign_info(): Observable<SignModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.sign_info(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(SignModle())
    }

    /**
     * Takes no arguments and returns a ShareOpenModle.
     */
    fun share_record_button(): Observable<ShareOpenModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.share_record_button(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(ShareOpenModle())
    }

    /**
     * Both Ints are stringified in order article_id then share_type, e.g. (42, 1) gives
     * [("article_id","42"), ("share_type","1")].
     */
    fun shareRecord(article_id: Int, share_type: Int): Observable<ShareModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("article_id",article_id.toString()),ParamBean("share_type",share_type.toString())))
        return service?.shareRecord(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(ShareModle())
    }

    /**
     * Takes no arguments and returns a PublishModle from the contribute endpoint.
     */
    fun contribute(): Observable<PublishModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.contribute(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(PublishModle())
    }

    /**
     * c_url is sent as given, with no encoding beyond the encryption of the whole parameter set,
     * and article_type is stringified.
     */
    fun contribute_add(c_url: String, article_type: Int): Observable<BaseModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("c_url",c_url),ParamBean("article_type",article_type.toString())))
        return service?.contribute_add(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(BaseModle())
    }

    /**
     * Sends only the page number and returns the same ArticleModle type as the article list and
     * search calls.
     */
    fun contribute_list(page: Int): Observable<ArticleModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("page",page.toString())))
        return service?.contribute_list(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(ArticleModle())
    }

    /**
     * Sends article_id as a string and returns only a BaseModle.
     */
    fun contribute_del(article_id: Int): Observable<BaseModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("article_id",article_id.toString())))
        return service?.contribute_del(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(BaseModle())
    }

    /**
     * Same request shape as contribute_del and collect_del, a single stringified article_id, but
     * each goes to its own endpoint.
     */
    fun article_collect(article_id: Int): Observable<BaseModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("article_id",article_id.toString())))
        return service?.article_collect(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(BaseModle())
    }

    /**
     * Sends article_id as a string and returns only a BaseModle.
     */
    fun collect_del(article_id: Int): Observable<BaseModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("article_id",article_id.toString())))
        return service?.collect_del(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(BaseModle())
    }

    /**
     * Sends only the page number and returns an ArticleModle.
     */
    fun collect_list(page: Int): Observable<ArticleModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("page",page.toString())))
        return service?.collect_list(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(ArticleModle())
    }

    /**
     * Sends only the page number but returns IncomeRecordModle2, a different model from the
     * IncomeRecordModle used by income_record.
     */
    fun everyday_detail(page: Int): Observable<IncomeRecordModle2>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("page",page.toString())))
        return service?.everyday_detail(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(IncomeRecordModle2())
    }

    /**
     * Takes no arguments and falls back to an empty BooksModle when there is no service.
     */
    fun set_books(): Observable<BooksModle>{
        val service = getInstance()
        val token = GlobalConfig.login_ToKen
        val request_params = JsonParamsHelper.creatRequestParams(ArrayList())
        return service?.set_books(token, AESUtils.encrypt(request_params, GlobalConfig.DES_KEY)) ?: Observable.just(BooksModle())
    }

}
