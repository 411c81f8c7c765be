/*
 * Builds every API request of the app as a single JSON string and hands the service call to RxJava
 * with a Subscriber that receives the raw response text. Most methods pass key/value pairs to
 * params or a map to paramsWith, which put the session and device fields from ConstantUtil first
 * and the call's own fields after them. A few login-side calls send their arguments straight to
 * the service with only app_token. Every request goes through toSubscribe, and the single instance
 * with its Retrofit service is created on the first getInstance call.
 */
package com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.app.MyApplication;
import com.teltatra.teltatra.utils.ConstantUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络请求入口（单例）
 * 每个接口的 params 是一个 JSON 对象：会话与设备字段（ConstantUtil）加上该接口自己的参数。
 * 请求在 io 线程执行，结果回调在主线程。
 */
public class HttpMethods {

    /**
     * Seconds, applied separately to connect, read and write, so one call can run longer than 15
     * seconds in total when several phases each come close to the limit.
     */
    private static final int DEFAULT_TIMEOUT = 15;//秒

    /**
     * Created once in the constructor; every public method calls one of its methods and passes the
     * resulting Observable to toSubscribe.
     */
    private final MyService myService;
    /**
     * One Gson instance serves both paramsWith, which writes the request JSON, and fromJson, which
     * reads caller-built JSON back into a map.
     */
    private final Gson gson = new Gson();

    /**
     * Runs once, from SingletonHolder. It reads the base URL from a string resource through
     * MyApplication.getInstance(), so the first getInstance call has to come after the application
     * object exists.
     */
    private HttpMethods() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // With only the scalars converter, each JSON string built here goes to the service as a
        // String and each response reaches the subscriber as an unparsed String; the RxJava
        // adapter lets the service methods return an Observable.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())//返回原始字符串
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(MyApplication.getInstance().getString(R.string.api_base_url))
                .build();
        myService = retrofit.create(MyService.class);
    }

    /**
     * Holds the instance in a nested class so that it is built on the first getInstance call; JVM
     * class initialization makes that happen only once, even when several threads call at the same
     * moment.
     */
    private static class SingletonHolder {
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * params：会话与设备字段，加上 key/value 成对给出的接口参数（值为 null 的不发送）
     */
    private String params(Object... pairs) {
        // Example: params("page", 2, "pageSize", 20) yields the ten session and device fields
        // followed by page 2 and pageSize 20, with both numbers written as JSON numbers.
        return paramsWith(null, pairs);
    }

    /**
     * 同上，另外并入调用方给出的整组字段
     */
    private String paramsWith(Map<String, ?> fields, Object... pairs) {
        // LinkedHashMap keeps insertion order in the JSON; a later put with an existing key
        // replaces the value but keeps the key in its first place.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("app_token", ConstantUtil.app_token);
        map.put("user_id", ConstantUtil.user_id);
        map.put("user_name", ConstantUtil.user_name);
        map.put("imei", ConstantUtil.IMEI);
        map.put("deviceId", ConstantUtil.DEVICE_ID);
        map.put("appVersion", ConstantUtil.APP_VERSION);
        map.put("clientOS", ConstantUtil.CLIENT_OS);
        map.put("deviceSDKLevel", ConstantUtil.DEVICE_SDK_LEVEL);
        map.put("deviceBrand", ConstantUtil.DEVICE_BRAND);
        map.put("deviceType", ConstantUtil.DEVICE_TYPE);
        // Caller fields come after the session fields, so a caller key such as user_id replaces
        // the session value; a null map adds nothing.
        if (fields != null)
            map.putAll(fields);
        // Walks the varargs two at a time, with the even index as the key and the next item as the
        // value. With an odd count the last key has no value and is dropped, e.g. five items give
        // two fields. A key that is not a String throws ClassCastException. Pairs come last, so
        // they win over both earlier groups.
        for (int i = 0; i + 1 < pairs.length; i += 2)
            map.put((String) pairs[i], pairs[i + 1]);
        // Written with the default Gson settings, which leave out null values, so a ConstantUtil
        // field that is null is left out the same way as a null argument.
        return gson.toJson(map);
    }

    /**
     * 调用方已用 Gson 拼好的 JSON 字符串
     */
    private Map<String, Object> fromJson(String json) {
        // Gson reads JSON numbers into a Map<String, Object> as Double, so a number such as 1 in
        // the caller's JSON is written out again as 1.0 by paramsWith; strings and booleans keep
        // their form.
        return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    private void toSubscribe(Observable<String> observable, Subscriber<String> subscriber) {
        // The request runs on an io thread and onNext, onError and onCompleted reach the
        // subscriber on the main thread; nothing is sent until subscribe, and unsubscribing also
        // happens on io.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    // ---------------- app 初始化 ----------------

    public void getAppToken(Subscriber<String> subscriber, Map<String, ?> map) {
        // The caller's map is merged after the session fields, so an app_token key in that map
        // replaces the current ConstantUtil.app_token; a null map sends the session fields only.
        toSubscribe(myService.getAppToken(paramsWith(map)), subscriber);
    }

    public void checkGetBtnUrl(Subscriber<String> subscriber) {
        // With no arguments, params sends only the session and device fields; the same holds for
        // every other call made with params().
        toSubscribe(myService.checkGetBtnUrl(params()), subscriber);
    }

    public void versionCheck(Subscriber<String> subscriber, String version) {
        // A null version leaves the version field out of the request entirely.
        toSubscribe(myService.versionCheck(params("version", version)), subscriber);
    }

    public void pushPosition(Subscriber<String> subscriber, Map<String, ?> map) {
        toSubscribe(myService.pushPosition(paramsWith(map)), subscriber);
    }

    // ---------------- 首页 / 搜索 / 商品 ----------------

    public void getIndexInfo(Subscriber<String> subscriber) {
        toSubscribe(myService.getIndexInfo(params()), subscriber);
    }

    public void getHotSearch(Subscriber<String> subscriber) {
        toSubscribe(myService.getHotSearch(params()), subscriber);
    }

    public void searchProduct(Subscriber<String> subscriber, String keywords, String sort, String orderBy, int page, int pageSize) {
        // Fields go in argument order after the session fields; page and pageSize are sent as JSON
        // numbers, and sort or orderBy is left out when null.
        toSubscribe(myService.searchProduct(params("keywords", keywords, "sort", sort, "orderBy", orderBy,
                "page", page, "pageSize", pageSize)), subscriber);
    }

    public void getProductInfoById(Subscriber<String> subscriber, String goods_id) {
        toSubscribe(myService.getProductInfoById(params("goods_id", goods_id)), subscriber);
    }

    public void getNewItems(Subscriber<String> subscriber, int page, int pageSize) {
        toSubscribe(myService.getNewItems(params("page", page, "pageSize", pageSize)), subscriber);
    }

    public void getRecommendedForFou(Subscriber<String> subscriber, int page, int pageSize) {
        toSubscribe(myService.getRecommendedForFou(params("page", page, "pageSize", pageSize)), subscriber);
    }

    public void getBrandList(Subscriber<String> subscriber) {
        toSubscribe(myService.getBrandList(params()), subscriber);
    }

    public void getBrandProducts(Subscriber<String> subscriber, String brand_id, String orderBy, int page, int pageSize) {
        toSubscribe(myService.getBrandProducts(params("brand_id", brand_id, "orderBy", orderBy,
                "page", page, "pageSize", pageSize)), subscriber);
    }

    public void getTopSellerGoods(Subscriber<String> subscriber, int page, int pageSize) {
        toSubscribe(myService.getTopSellerGoods(params("page", page, "pageSize", pageSize)), subscriber);
    }

    public void getSeckillXianShiList(Subscriber<String> subscriber, int page, int pageSize) {
        toSubscribe(myService.getSeckillXianShiList(params("page", page, "pageSize", pageSize)), subscriber);
    }

    public void getSeckillNextXianShiList(Subscriber<String> subscriber, int page, int pageSize) {
        toSubscribe(myService.getSeckillNextXianShiList(params("page", page, "pageSize", pageSize)), subscriber);
    }

    public void seckillList(Subscriber<String> subscriber, String group_id) {
        toSubscribe(myService.seckillList(params("group_id", group_id)), subscriber);
    }

    public void seckillProductList(Subscriber<String> subscriber, String group_id, int page) {
        // Only page goes with this list; no pageSize field is sent, unlike getSeckillProductsList
        // below.
        toSubscribe(myService.seckillProductList(params("group_id", group_id, "page", page)), subscriber);
    }

    public void getSeckillProductsList(Subscriber<String> subscriber, int page, int pageSize) {
        toSubscribe(myService.getSeckillProductsList(params("page", page, "pageSize", pageSize)), subscriber);
    }

    public void suggest(Subscriber<String> subscriber, String keywords) {
        toSubscribe(myService.suggest(params("keywords", keywords)), subscriber);
    }

    /**
     * 集运/爆款/优惠 等专场（限时抢购专场）
     */
    public void group(Subscriber<String> subscriber, String group_id) {
        toSubscribe(myService.group(params("group_id", group_id)), subscriber);
    }

    public void goodsRecommend(Subscriber<String> subscriber, int page, int pageSize) {
        toSubscribe(myService.goodsRecommend(params("page", page, "pageSize", pageSize)), subscriber);
    }

    // ---------------- 分类 / 品牌 / 专题 ----------------

    public void getCategories(Subscriber<String> subscriber) {
        toSubscribe(myService.getCategories(params()), subscriber);
    }

    public void getCategoriesById(Subscriber<String> subscriber, String categories_id) {
        toSubscribe(myService.getCategoriesById(params("categories_id", categories_id)), subscriber);
    }

    public void getCategoriesByTopId(Subscriber<String> subscriber, String top_categories_id) {
        toSubscribe(myService.getCategoriesByTopId(params("top_categories_id", top_categories_id)), subscriber);
    }

    public void getProductsByCategoriesId(Subscriber<String> subscriber, String categories_id, String orderBy, int page, int pageSize) {
        toSubscribe(myService.getProductsByCategoriesId(params("categories_id", categories_id, "orderBy", orderBy,
                "page", page, "pageSize", pageSize)), subscriber);
    }

    public void categoriesProductsList(Subscriber<String> subscriber, String top_categories_id, String categories_id, String orderBy, int page) {
        // Both category levels are sent; when one id is null only the other one goes in the
        // request.
        toSubscribe(myService.categoriesProductsList(params("top_categories_id", top_categories_id,
                "categories_id", categories_id, "orderBy", orderBy, "page", page)), subscriber);
    }

    public void getProductsMessageById(Subscriber<String> subscriber, String goods_id) {
        toSubscribe(myService.getProductsMessageById(params("goods_id", goods_id)), subscriber);
    }

    public void specialSubjectIndex(Subscriber<String> subscriber, int page, int pageSize) {
        toSubscribe(myService.specialSubjectIndex(params("page", page, "pageSize", pageSize)), subscriber);
    }

    public void specialSubjectDetail(Subscriber<String> subscriber, String special_subject_id) {
        toSubscribe(myService.specialSubjectDetail(params("special_subject_id", special_subject_id)), subscriber);
    }

    // ---------------- 登录 / 注册 ----------------

    public void login(Subscriber<String> subscriber, String json) {
        // Unlike the calls above, login sends the caller's JSON string unchanged and passes
        // app_token as a separate argument, so no device or user fields are added; register does
        // the same.
        toSubscribe(myService.login(json, ConstantUtil.app_token), subscriber);
    }

    public void register(Subscriber<String> subscriber, String json) {
        toSubscribe(myService.register(json, ConstantUtil.app_token), subscriber);
    }

    public void sendPhoneMessage(Subscriber<String> subscriber, String json) {
        // The caller's JSON is parsed into a map and merged through paramsWith, so it gains the
        // session and device fields, and a field of the same name in the caller's JSON replaces
        // the session value.
        toSubscribe(myService.sendPhoneMessage(paramsWith(fromJson(json))), subscriber);
    }

    public void loginBySms(Subscriber<String> subscriber, String json) {
        // Same merging as sendPhoneMessage, so the numeric-to-Double effect of fromJson applies
        // here too.
        toSubscribe(myService.loginBySms(paramsWith(fromJson(json))), subscriber);
    }

    public void logoff(Subscriber<String> subscriber) {
        toSubscribe(myService.logoff(params()), subscriber);
    }

    /**
     * 忘记密码 下一步
     */
    public void resetPassword(Subscriber<String> subscriber, String phone) {
        // Sends the phone number and app_token as two separate service arguments, bypassing
        // params, so none of the device fields go with it.
        toSubscribe(myService.resetPassword(phone, ConstantUtil.app_token), subscriber);
    }

    /**
     * 忘记密码 重置密码（接口参数顺序为 手机号、密码、验证码）
     */
    public void updatePasswd(Subscriber<String> subscriber, String mobile_phone, String mobile_code, String password) {
        // Also bypasses params; only these four values reach the service method.
        toSubscribe(myService.updatePasswd(mobile_phone, password, mobile_code, ConstantUtil.app_token), subscriber);
    }

    public void wxSign(Subscriber<String> subscriber, Map<String, ?> map) {
        // The caller's map is merged after the session fields, as in getAppToken.
        toSubscribe(myService.wxSign(paramsWith(map)), subscriber);
    }

    public void wxSignBindPhone(Subscriber<String> subscriber, String wx_open_id, String mobile, String sms_captcha) {
        toSubscribe(myService.wxSignBindPhone(params("wx_open_id", wx_open_id, "mobile", mobile,
                "sms_captcha", sms_captcha)), subscriber);
    }

    // ---------------- 发现 ----------------

    public void recommend(Subscriber<String> subscriber, int page, int pageSize) {
        toSubscribe(myService.recommend(params("page", page, "pageSize", pageSize)), subscriber);
    }

    public void recommendReview(Subscriber<String> subscriber, String recommend_id, int page, int pageSize) {
        toSubscribe(myService.recommendReview(params("recommend_id", recommend_id, "page", page,
                "pageSize", pageSize)), subscriber);
    }

    public void recommendDig(Subscriber<String> subscriber, String recommend_id) {
        toSubscribe(myService.recommendDig(params("recommend_id", recommend_id)), subscriber);
    }

    public void insertRecommendReview(Subscriber<String> subscriber, String recommend_id, int review_id, String review_content) {
        // review_id is an int and is written as a JSON number, while recommend_id and
        // review_content stay strings.
        toSubscribe(myService.insertRecommendReview(params("recommend_id", recommend_id, "review_id", review_id,
                "review_content", review_content)), subscriber);
    }

    public void removeRecommendDig(Subscriber<String> subscriber, String recommend_id) {
        toSubscribe(myService.removeRecommendDig(params("recommend_id", recommend_id)), subscriber);
    }

    public void recommendDetail(Subscriber<String> subscriber, String recommend_id) {
        toSubscribe(myService.recommendDetail(params("recommend_id", recommend_id)), subscriber);
    }

    // ---------------- 购物车 ----------------

    public void addToCart(Subscriber<String> subscriber, String goods_id, int count) {
        // count is sent as a JSON number; the goods_id field is left out if goods_id is null.
        toSubscribe(myService.addToCart(params("goods_id", goods_id, "count", count)), subscriber);
    }

    public void cart(Subscriber<String> subscriber) {
        toSubscribe(myService.cart(params()), subscriber);
    }

    public void getShoppingCart(Subscriber<String> subscriber) {
        toSubscribe(myService.getShoppingCart(params()), subscriber);
    }

    public void updateCartQty(Subscriber<String> subscriber, String cart_id, String cart_qty) {
        // Both cart_id and cart_qty are sent as strings here, so a quantity of 3 goes as the text
        // 3, not as a number.
        toSubscribe(myService.updateCartQty(params("cart_id", cart_id, "cart_qty", cart_qty)), subscriber);
    }

    /**
     * 按商品 id 删除，多个时以逗号分隔
     */
    public void removeCart(Subscriber<String> subscriber, String goods_id) {
        toSubscribe(myService.removeCart(params("goods_id", goods_id)), subscriber);
    }

    /**
     * 旧版购物车：同 removeCart
     */
    public void removeCartByGoodsId(Subscriber<String> subscriber, String goods_id) {
        // Builds the request through removeCart, so both methods send the same fields to the same
        // service method.
        removeCart(subscriber, goods_id);
    }

    public void addOn(Subscriber<String> subscriber, String entrepot_type, int page) {
        toSubscribe(myService.addOn(params("entrepot_type", entrepot_type, "page", page)), subscriber);
    }

    public void selectCart(Subscriber<String> subscriber, String cart_id, String typeCart, String entrepot_type) {
        toSubscribe(myService.selectCart(params("cart_id", cart_id, "typeCart", typeCart,
                "entrepot_type", entrepot_type)), subscriber);
    }

    // ---------------- 结算 / 支付 ----------------

    public void getOrderSettlement(Subscriber<String> subscriber, String ifcart, String cart_id) {
        toSubscribe(myService.getOrderSettlement(params("ifcart", ifcart, "cart_id", cart_id)), subscriber);
    }

    public void process(Subscriber<String> subscriber, String address_id, int payOfflineTag, String contact_id) {
        // This overload sends payOfflineTag as a JSON number in the place where the other overload
        // sends cart_ids; both go to the same service method.
        toSubscribe(myService.process(params("address_id", address_id, "payOfflineTag", payOfflineTag,
                "contact_id", contact_id)), subscriber);
    }

    public void process(Subscriber<String> subscriber, String address_id, String cart_ids, String contact_id) {
        // Chosen when the third argument is a String; cart_ids is sent instead of payOfflineTag,
        // and address_id and contact_id stay the same.
        toSubscribe(myService.process(params("address_id", address_id, "cart_ids", cart_ids,
                "contact_id", contact_id)), subscriber);
    }

    public void pay(Subscriber<String> subscriber, String pay_sn) {
        toSubscribe(myService.pay(params("pay_sn", pay_sn)), subscriber);
    }

    public void processPay(Subscriber<String> subscriber, String pay_sn, String payment) {
        toSubscribe(myService.processPay(params("pay_sn", pay_sn, "payment", payment)), subscriber);
    }

    public void paySuccess(Subscriber<String> subscriber, String pay_sns) {
        toSubscribe(myService.paySuccess(params("pay_sns", pay_sns)), subscriber);
    }

    public void payFailed(Subscriber<String> subscriber, String pay_sns) {
        toSubscribe(myService.payFailed(params("pay_sns", pay_sns)), subscriber);
    }

    public void appSynchronizationNotification(Subscriber<String> subscriber, String pay_sn, String result, String payment) {
        // This overload and the next share one service method and differ only in the fields they
        // put after the session fields.
        toSubscribe(myService.appSynchronizationNotification(params("pay_sn", pay_sn, "result", result,
                "payment", payment)), subscriber);
    }

    public void appSynchronizationNotification(Subscriber<String> subscriber, String alipay_result) {
        toSubscribe(myService.appSynchronizationNotification(params("alipay_result", alipay_result)), subscriber);
    }

    public void getCouponPop(Subscriber<String> subscriber, String voucherEntrepotType) {
        toSubscribe(myService.getCouponPop(params("voucherEntrepotType", voucherEntrepotType)), subscriber);
    }

    public void unsetCoupon(Subscriber<String> subscriber, String voucher_categories) {
        toSubscribe(myService.unsetCoupon(params("voucher_categories", voucher_categories)), subscriber);
    }

    public void useVoucherCode(Subscriber<String> subscriber, String voucher_codes, String voucherEntrepotType) {
        toSubscribe(myService.useVoucherCode(params("voucher_codes", voucher_codes,
                "voucherEntrepotType", voucherEntrepotType)), subscriber);
    }

    public void getUserCardMessage(Subscriber<String> subscriber) {
        toSubscribe(myService.getUserCardMessage(params()), subscriber);
    }

    public void authenticationIndex(Subscriber<String> subscriber) {
        toSubscribe(myService.authenticationIndex(params()), subscriber);
    }

    public void authentication(Subscriber<String> subscriber, String real_name, String card_id) {
        toSubscribe(myService.authentication(params("real_name", real_name, "card_id", card_id)), subscriber);
    }

    // ---------------- 优惠券 ----------------

    public void getNormalCoupon(Subscriber<String> subscriber, int type) {
        // Sends only type; the overload below adds voucher_categories, and passing null there
        // builds the same request as this one.
        toSubscribe(myService.getNormalCoupon(params("type", type)), subscriber);
    }

    public void getNormalCoupon(Subscriber<String> subscriber, int type, String voucher_categories) {
        toSubscribe(myService.getNormalCoupon(params("type", type, "voucher_categories", voucher_categories)), subscriber);
    }

    public void getCoupon(Subscriber<String> subscriber, int type, String cart_id, String voucher_categories) {
        toSubscribe(myService.getCoupon(params("type", type, "cart_id", cart_id,
                "voucher_categories", voucher_categories)), subscriber);
    }

    public void processRedeemCode(Subscriber<String> subscriber, String code) {
        toSubscribe(myService.processRedeemCode(params("code", code)), subscriber);
    }

    public void inviteFriend(Subscriber<String> subscriber) {
        toSubscribe(myService.inviteFriend(params()), subscriber);
    }

    // ---------------- 用户中心 ----------------

    public void userCenterIndex(Subscriber<String> subscriber) {
        toSubscribe(myService.userCenterIndex(params()), subscriber);
    }

    public void myCollection(Subscriber<String> subscriber, int page) {
        toSubscribe(myService.myCollection(params("page", page)), subscriber);
    }

    public void collectionGoods(Subscriber<String> subscriber, String goods_id) {
        toSubscribe(myService.collectionGoods(params("goods_id", goods_id)), subscriber);
    }

    public void deleteCollectionGoods(Subscriber<String> subscriber, String goods_ids) {
        toSubscribe(myService.deleteCollectionGoods(params("goods_ids", goods_ids)), subscriber);
    }

    public void mobile(Subscriber<String> subscriber) {
        toSubscribe(myService.mobile(params()), subscriber);
    }

    public void processCheckMobile(Subscriber<String> subscriber, String mobile, String code, int type) {
        // type is sent as a JSON number and mobile and code as strings; a null code leaves that
        // field out.
        toSubscribe(myService.processCheckMobile(params("mobile", mobile, "code", code, "type", type)), subscriber);
    }

    public void aboutTeltatra(Subscriber<String> subscriber) {
        toSubscribe(myService.aboutTeltatra(params()), subscriber);
    }

    public void faq(Subscriber<String> subscriber, int page) {
        toSubscribe(myService.faq(params("page", page)), subscriber);
    }

    public void dailyAttendance(Subscriber<String> subscriber) {
        toSubscribe(myService.dailyAttendance(params()), subscriber);
    }

    public void shareGoodsGetPoints(Subscriber<String> subscriber) {
        toSubscribe(myService.shareGoodsGetPoints(params()), subscriber);
    }

    public void settingBasic(Subscriber<String> subscriber) {
        toSubscribe(myService.settingBasic(params()), subscriber);
    }

    public void userBasciMessage(Subscriber<String> subscriber) {
        toSubscribe(myService.userBasciMessage(params()), subscriber);
    }

    /**
     * 头像为 Base64 文本，较大，走表单
     */
    public void settingAvatar(Subscriber<String> subscriber, String imgfile, String imgType) {
        // The Base64 text is placed in the JSON as one string value, with imgType beside it.
        toSubscribe(myService.settingAvatar(params("imgfile", imgfile, "imgType", imgType)), subscriber);
    }

    public void settingNickName(Subscriber<String> subscriber, String nick_name) {
        toSubscribe(myService.settingNickName(params("nick_name", nick_name)), subscriber);
    }

    public void settingBirthday(Subscriber<String> subscriber, String member_birthday) {
        toSubscribe(myService.settingBirthday(params("member_birthday", member_birthday)), subscriber);
    }

    public void settingSex(Subscriber<String> subscriber, String sex) {
        toSubscribe(myService.settingSex(params("sex", sex)), subscriber);
    }

    public void setttingSkin(Subscriber<String> subscriber, String skin_type_id) {
        toSubscribe(myService.setttingSkin(params("skin_type_id", skin_type_id)), subscriber);
    }

    public void settingMemberTrueName(Subscriber<String> subscriber, String true_name) {
        toSubscribe(myService.settingMemberTrueName(params("true_name", true_name)), subscriber);
    }

    public void saveInviteCode(Subscriber<String> subscriber, String inviter_code) {
        toSubscribe(myService.saveInviteCode(params("inviter_code", inviter_code)), subscriber);
    }

    public void wxBind(Subscriber<String> subscriber, Map<String, ?> map) {
        // Merges the caller's map after the session fields, as wxSign does.
        toSubscribe(myService.wxBind(paramsWith(map)), subscriber);
    }

    public void wxUnbind(Subscriber<String> subscriber) {
        toSubscribe(myService.wxUnbind(params()), subscriber);
    }

    // ---------------- 地址 / 购买人 ----------------

    public void getAddressManage(Subscriber<String> subscriber) {
        toSubscribe(myService.getAddressManage(params()), subscriber);
    }

    public void searchAddress(Subscriber<String> subscriber, String keywords) {
        toSubscribe(myService.searchAddress(params("keywords", keywords)), subscriber);
    }

    public void addAddress(Subscriber<String> subscriber) {
        toSubscribe(myService.addAddress(params()), subscriber);
    }

    /**
     * address_id 为 null 时新建
     */
    public void saveAddress(Subscriber<String> subscriber, String address_id, String real_name, String mobile_phone,
                            String tel_phone, String address, String email, String is_default,
                            String provId, String cityId, String areaId) {
        // Each null argument is dropped from the JSON, so a null address_id sends no address_id
        // field at all and any other null field is left out rather than sent empty.
        toSubscribe(myService.saveAddress(params("address_id", address_id, "real_name", real_name,
                "mobile_phone", mobile_phone, "tel_phone", tel_phone, "address", address, "email", email,
                "is_default", is_default, "provId", provId, "cityId", cityId, "areaId", areaId)), subscriber);
    }

    public void editAddress(Subscriber<String> subscriber, String address_id) {
        toSubscribe(myService.editAddress(params("address_id", address_id)), subscriber);
    }

    public void removeAddress(Subscriber<String> subscriber, String address_id) {
        toSubscribe(myService.removeAddress(params("address_id", address_id)), subscriber);
    }

    public void settingDefaultAddress(Subscriber<String> subscriber, String address_id) {
        toSubscribe(myService.settingDefaultAddress(params("address_id", address_id)), subscriber);
    }

    public void getContactPersonList(Subscriber<String> subscriber) {
        toSubscribe(myService.getContactPersonList(params()), subscriber);
    }

    public void searchContact(Subscriber<String> subscriber, String keywords) {
        toSubscribe(myService.searchContact(params("keywords", keywords)), subscriber);
    }

    public void addContact(Subscriber<String> subscriber, String realname, String card_id) {
        toSubscribe(myService.addContact(params("realname", realname, "card_id", card_id)), subscriber);
    }

    public void deleteContact(Subscriber<String> subscriber, String contact_person_id) {
        toSubscribe(myService.deleteContact(params("contact_person_id", contact_person_id)), subscriber);
    }

    public void setDefaultContact(Subscriber<String> subscriber, String contact_person_id) {
        toSubscribe(myService.setDefaultContact(params("contact_person_id", contact_person_id)), subscriber);
    }

    // ---------------- 订单 ----------------

    public void orderIndex(Subscriber<String> subscriber, int page) {
        // Each order list below sends only page besides the session fields; which list comes back
        // depends on the service method called.
        toSubscribe(myService.orderIndex(params("page", page)), subscriber);
    }

    public void waittingPayOrder(Subscriber<String> subscriber, int page) {
        toSubscribe(myService.waittingPayOrder(params("page", page)), subscriber);
    }

    public void waittingSendOrders(Subscriber<String> subscriber, int page) {
        toSubscribe(myService.waittingSendOrders(params("page", page)), subscriber);
    }

    public void sendOrders(Subscriber<String> subscriber, int page) {
        toSubscribe(myService.sendOrders(params("page", page)), subscriber);
    }

    public void completedOrders(Subscriber<String> subscriber, int page) {
        toSubscribe(myService.completedOrders(params("page", page)), subscriber);
    }

    /**
     * 待评价订单：即已完成订单列表
     */
    public void waittingReviewOrders(Subscriber<String> subscriber, int page) {
        // Sends exactly the completedOrders request, so both lists come from the same service
        // call.
        completedOrders(subscriber, page);
    }

    public void customerService(Subscriber<String> subscriber, int page) {
        toSubscribe(myService.customerService(params("page", page)), subscriber);
    }

    public void orderDetail(Subscriber<String> subscriber, String order_sn) {
        toSubscribe(myService.orderDetail(params("order_sn", order_sn)), subscriber);
    }

    public void doOrderAction(Subscriber<String> subscriber, String main_order_id, String action_code) {
        toSubscribe(myService.doOrderAction(params("main_order_id", main_order_id, "action_code", action_code)), subscriber);
    }

    public void logistics(Subscriber<String> subscriber, String order_sn, String order_id) {
        toSubscribe(myService.logistics(params("order_sn", order_sn, "order_id", order_id)), subscriber);
    }

    public void getWaittingEvaluteProducts(Subscriber<String> subscriber, String order_sn) {
        toSubscribe(myService.getWaittingEvaluteProducts(params("order_sn", order_sn)), subscriber);
    }

    /**
     * types / evals 的键（evaluate_type_<id>、evaluate_content_<id>）各自作为请求字段
     */
    public void processEvaluate(Subscriber<String> subscriber, String order_sn, Map<String, String> types, Map<String, String> evals) {
        // Copies types into a new map, so the caller's maps are not changed; types must not be
        // null, or the copy throws NullPointerException.
        Map<String, String> fields = new LinkedHashMap<>(types);
        // An evals key equal to a types key would replace it, though the evaluate_type_ and
        // evaluate_content_ prefixes keep the two sets apart.
        fields.putAll(evals);
        // order_sn is passed as a pair, so it goes after all evaluation fields and replaces any
        // order_sn key they hold. Example: types with evaluate_type_7 and evals with
        // evaluate_content_7 give the session fields, then evaluate_type_7, evaluate_content_7 and
        // order_sn.
        toSubscribe(myService.processEvaluate(paramsWith(fields, "order_sn", order_sn)), subscriber);
    }
}
