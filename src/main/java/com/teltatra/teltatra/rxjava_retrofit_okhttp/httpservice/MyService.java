/*
 * Declares the backend endpoints as a Retrofit service whose methods return RxJava 1 Observables.
 * Retrofit builds the implementation from the annotations, and with its RxJava adapter nothing is
 * sent until the Observable is subscribed. Nearly every method sends one encoded string as the
 * "params" query parameter and emits the raw response as a String, which needs a converter able to
 * produce String. Even POST methods put their arguments in the query string; only settingAvatar is
 * form-encoded and sends params in the body. login, register, resetPassword and updatePasswd send
 * named fields plus app_token instead, and cart and getShoppingCart share one path.
 */
package com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * retrofit
 */
interface MyService {

    @Streaming //防止大文件下载时将内容写入到内存中的
    @GET()
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * app 初始化
     * filter/init/initparam.html
     */
    @GET("filter/init/initparam.html")
    Observable<String> getAppToken(@Query("params") String params);

    /**
     * app 初始化
     * filter/init/check_get_btn_url.html
     */
    @GET("filter/init/check_get_btn_url.html")
    Observable<String> checkGetBtnUrl(@Query("params") String params);

    /**
     * app 初始化
     * filter/init/version_check.html 版本号检查
     */
    @GET("filter/init/version_check.html")
    Observable<String> versionCheck(@Query("params") String params);

    /**
     * app 初始化
     * filter/init/push_position.html 推送
     */
    @POST("filter/init/push_position.html")
    Observable<String> pushPosition(@Query("params") String params);

    /**
     * 获取首页基本数据
     */
    @GET("front/home/index.html")
    Observable<String> getIndexInfo(@Query("params") String params);

    /**
     * 商品搜索栏热搜
     */
    @GET("front/search/get_hot_search.html")
    Observable<String> getHotSearch(@Query("params") String params);

    /**
     * 根据 参数 搜索商品列表
     */
    @GET("product/search/index.html")
    Observable<String> searchProduct(@Query("params") String params);

    /**
     * 跟进商品 id 获取商品详情
     */
    @GET("product/product/index.html")
    Observable<String> getProductInfoById(@Query("params") String params);

    /**
     * 清仓
     */
    @GET("activity/activity/new_items.html")
    Observable<String> getNewItems(@Query("params") String params);

    /**
     * 猜你喜欢
     */
    @GET("front/home/get_recommended_for_fou.html")
    Observable<String> getRecommendedForFou(@Query("params") String params);
    /**
     * 品牌
     */
    @POST("front/categories/get_brand_list.html")
    Observable<String> getBrandList(@Query("params") String params);

    /**
     * 品牌列表
     */
    @GET("product/product/get_brand_products.html")
    Observable<String> getBrandProducts(@Query("params") String params);

    /**
     * 正在热卖
     */
    @GET("product/product/get_all_topseller_goods.html")
    Observable<String> getTopSellerGoods(@Query("params") String params);

    /**
     * 获取限时抢购秒杀的顶部轮播fragment 商品
     */
    @GET("front/home/get_xianshi_goods.html")
    Observable<String> getSeckillXianShiList(@Query("params") String params);

    /**
     * 获取“即将开始”
     */
    @GET("front/home/get_xianshi_predition_goods.html")
    Observable<String> getSeckillNextXianShiList(@Query("params") String params);

    /**
     * 获取限时秒杀首页的头部显示
     */
    @POST("activity/activity/seckill_list.html")
    Observable<String> seckillList(@Query("params") String params);

    /**
     * 获取限时秒杀首页的商品列表
     */
    @POST("activity/activity/seckill_product_list.html")
    Observable<String> seckillProductList(@Query("params") String params);

    /**
     * 获取限时秒杀首页列表
     */
    @GET("front/home/group_list2.html")
    Observable<String> getSeckillProductsList(@Query("params") String params);

    /**
     * - 获取搜索的WEB端 Url
     */
    @GET("front/search/suggest.html")
    Observable<String> suggest(@Query("params") String params);

    /**
     * 微信授权好 登陆
     */
    @GET("user/login/wx_sign.html")
    Observable<String> wxSign(@Query("params") String params);

    /**
     * wx 绑定手机
     */
    @POST("user/login/wx_sign_bind_phone.html")
    Observable<String> wxSignBindPhone(@Query("params") String params);

    /**
     * 获取分类顶部列表
     */
    @GET("front/categories/index.html")
    Observable<String> getCategories(@Query("params") String params);

    /**
     * 获取分组列表。即 二级分类列表
     */
    @GET("front/categories/get_categories_by_categories_id.html")
    Observable<String> getCategoriesById(@Query("params") String params);

    /**
     * 获取分组列表。跟进一级分类获取所有二级分类列表
     */
    @GET("front/categories/get_categories_by_top_categories_id.html")
    Observable<String> getCategoriesByTopId(@Query("params") String params);

    /**
     * 获取分组商品列表
     */
    @GET("front/categories/get_products_by_categories_id.html")
    Observable<String> getProductsByCategoriesId(@Query("params") String params);

    /**
     * 分类商品列表
     */
    @POST("front/categories/categories_products_list.html")
    Observable<String> categoriesProductsList(@Query("params") String params);

    /**
     * 获取生活必备/正品保证等描述
     */
    @GET("product/product/get_products_message_by_id.html")
    Observable<String> getProductsMessageById(@Query("params") String params);

    /**
     * 获取专题分组
     */
    @GET("special_subject/special_subject/index.html")
    Observable<String> specialSubjectIndex(@Query("params") String params);

    /**
     * 获取专题商品列表
     */
    @GET("special_subject/special_subject/detail.html")
    Observable<String> specialSubjectDetail(@Query("params") String params);

    /**
     * 手机号登陆
     */
    @POST("user/login/sign.html")
    Observable<String> login(@Query("data") String json, @Query("app_token") String appToken);

    /**
     * 手机号 注册
     */
    @POST("user/login/register.html")
    Observable<String> register(@Query("data") String json, @Query("app_token") String appToken);

    /**
     * 发送短信到手机
     * @param params 包括手机号
     */
    @POST("user/login/send_phone_message.html")
    Observable<String> sendPhoneMessage(@Query("params") String params);

    /**
     * 手机号登陆， 验证短信
     */
    @POST("user/login/process_sign_capt.html")
    Observable<String> loginBySms(@Query("params") String params);

    /**
     * 退出登陆
     */
    @POST("user/login/logoff.html")
    Observable<String> logoff(@Query("params") String params);

    /**
     * 忘记密码 下一步
     */
    @POST("user/retrieve_password/reset_password.html")
    Observable<String> resetPassword(@Query("phone") String phoneNo, @Query("app_token") String appToken);

    /**
     * 忘记密码 重置密码
     * @param mobilePhone 手机号
     * @param pwd 密码
     * @param checkingCodes 验证码
     */
    @POST("user/retrieve_password/process_reset_password.html")
    Observable<String> updatePasswd(@Query("mobile_phone") String mobilePhone,
                                    @Query("password") String pwd,
                                    @Query("phone_capt") String checkingCodes,
                                    @Query("app_token") String appToken);

    /**
     * 获取宜饭街集运/爆款/优惠 等首页
     */
    @POST("front/home/group.html")
    Observable<String> group(@Query("params") String params);

    /**
     * 获取宜饭街商品推荐列表
     */
    @POST("front/goods_recommend/index.html")
    Observable<String> goodsRecommend(@Query("params") String params);

    /**
     * 获取首页发现
     */
    @GET("front/recommend/index.html")
    Observable<String> recommend(@Query("params") String params);

    /**
     * 获取发现评论
     */
    @GET("front/recommend/recommend_review.html")
    Observable<String> recommendReview(@Query("params") String params);

    /**
     * 获取发现点赞
     * @param params 绑定了id
     */
    @GET("front/recommend/recommend_dig.html")
    Observable<String> recommendDig(@Query("params") String params);

    /**
     * 对发现进行点赞
     * @param params 绑定了id
     */
    @GET("front/recommend/insert_recomment_review.html")
    Observable<String> insertRecommendReview(@Query("params") String params);

    /**
     * 取消点赞
     * @param params 绑定了id
     */
    @GET("front/recommend/remove_recommend_dig.html")
    Observable<String> removeRecommendDig(@Query("params") String params);

    /**
     * 获取详细发现
     */
    @GET("front/recommend/recommend_detail.html")
    Observable<String> recommendDetail(@Query("params") String params);

    /**
     * 分类进入购物车
     */
    @POST("checkout/cart/add_to_cart.html")
    Observable<String> addToCart(@Query("params") String params);

    /**
     *  查询购物车
     */
    @POST("checkout/cart/index.html")
    Observable<String> cart(@Query("params") String params);

    /**
     *  获取购物车
     */
    @POST("checkout/cart/index.html")
    Observable<String> getShoppingCart(@Query("params") String params);

    /**
     * 修改购物车商品数量
     */
    @POST("checkout/cart/update_cart_qty.html")
    Observable<String> updateCartQty(@Query("params") String params);

    /**
     *  删除购物车某个商品
     */
    @POST("checkout/cart/remove_cart.html")
    Observable<String> removeCart(@Query("params") String params);

    /**
     *  满即配搭商品进入购物车
     */
    @POST("checkout/cart/add_on.html")
    Observable<String> addOn(@Query("params") String params);

    /**
     *  提交订单
     */
    @POST("checkout/confirmation/process.html")
    Observable<String> process(@Query("params") String params);

    /**
     * appp 支付前唤醒
     */
    @GET("checkout/confirmation/pay.html")
    Observable<String> pay(@Query("params") String params);

    /**
     * app和支付成功后同步判断是否支付成功，向后台通知
     */
    @POST("checkout/confirmation/process_pay.html")
    Observable<String> processPay(@Query("params") String params);

    /**
     * app 支付成功后返回页面
     */
    @GET("checkout/confirmation/pay_success.html")
    Observable<String> paySuccess(@Query("params") String params);

    /**
     * app 支付失败后返回页面
     */
    @GET("checkout/confirmation/pay_failed.html")
    Observable<String> payFailed(@Query("params") String params);

    /**
     * 选择优惠券
     */
    @POST("checkout/confirmation/choose_coupon_pop.html")
    Observable<String> getCouponPop(@Query("params") String params);

    /**
     * 取消使用优惠券
     */
    @GET("checkout/confirmation/unset_coupon.html")
    Observable<String> unsetCoupon(@Query("params") String params);

    /**
     *  提交购物车
     */
    @POST("checkout/cart/select_cart.html")
    Observable<String> selectCart(@Query("params") String params);

    /**
     *  获取订单结算页商品信息
     */
    @POST("checkout/confirmation/index.html")
    Observable<String> getOrderSettlement(@Query("params") String params);

    /**
     * 获取可用的优惠券
     */
    @POST("user/coupon/get_normal_coupon.html")
    Observable<String> getNormalCoupon(@Query("params") String params);

    /**
     * 获取订单结算页优惠列表
     */
    @POST("user/coupon/get_coupon.html")
    Observable<String> getCoupon(@Query("params") String params);

    /**
     * 兑换码
     */
    @POST("checkout/confirmation/use_voucher_code.html")
    Observable<String> useVoucherCode(@Query("params") String params);

    /**
     * 用户中心index
     */
    @GET("user/center/index.html")
    Observable<String> userCenterIndex(@Query("params") String params);

    /**
     * 我的收藏
     */
    @GET("user/center/my_collection.html")
    Observable<String> myCollection(@Query("params") String params);

    /**
     * 添加到我的收藏
     */
    @GET("product/product/collection_goods.html")
    Observable<String> collectionGoods(@Query("params") String params);

    /**
     * 删除我的收藏
     */
    @POST("user/center/delete_collection_goods.html")
    Observable<String> deleteCollectionGoods(@Query("params") String params);

    /**
     * 获取通讯录
     */
    @GET("user/address/get_contact_person_list.html")
    Observable<String> getContactPersonList(@Query("params") String params);

    /**
     * 获取地址列表
     */
    @GET("user/address/address_manage.html")
    Observable<String> getAddressManage(@Query("params") String params);

    /**
     * 搜索手机号
     */
    @GET("user/address/search_contact.html")
    Observable<String> searchContact(@Query("params") String params);

    /**
     * 搜索地址
     */
    @GET("user/address/search_address.html")
    Observable<String> searchAddress(@Query("params") String params);

    /**
     * 添加联系人
     */
    @GET("user/address/add_contact.html")
    Observable<String> addContact(@Query("params") String params);

    /**
     * 删除手机联系人
     */
    @GET("user/address/delete_contact.html")
    Observable<String> deleteContact(@Query("params") String params);

    /**
     * 添加地址
     */
    @POST("user/address/add_address.html")
    Observable<String> addAddress(@Query("params") String params);

    /**
     * 保存地址
     */
    @POST("user/address/save_address.html")
    Observable<String> saveAddress(@Query("params") String params);

    /**
     * 编辑地址
     */
    @GET("user/address/edit_address.html")
    Observable<String> editAddress(@Query("params") String params);

    /**
     * 删除地址
     */
    @POST("user/address/remove_address.html")
    Observable<String> removeAddress(@Query("params") String params);

    /**
     * APP同步通知
     */
    @POST("checkout/confirmation/app_synchronization_notification.html")
    Observable<String> appSynchronizationNotification(@Query("params") String params);

    /**
     * 修改为默认地址
     */
    @GET("user/address/set_default_contact.html")
    Observable<String> setDefaultContact(@Query("params") String params);

    /**
     * 设为默认地址
     */
    @GET("user/address/setting_default_address.html")
    Observable<String> settingDefaultAddress(@Query("params") String params);

    /**
     * 物流详情
     */
    @POST("user/order/logistics.html")
    Observable<String> logistics(@Query("params") String params);

    /**
     * 系统通知
     */
    @POST("user/center/mobile.html")
    Observable<String> mobile(@Query("params") String params);

    /**
     * 验证手机号
     */
    @POST("user/center/process_check_mobile.html")
    Observable<String> processCheckMobile(@Query("params") String params);

    /**
     * 关于宜饭街
     */
    @GET("user/center/about_teltatra.html")
    Observable<String> aboutTeltatra(@Query("params") String params);

    /**
     * 常见问题
     */
    @GET("user/problems/faq.html")
    Observable<String> faq(@Query("params") String params);

    /**
     * 每日签到
     */
    @GET("user/center/daily_attendance.html")
    Observable<String> dailyAttendance(@Query("params") String params);

    /**
     * 查看完成订单
     */
    @POST("user/order/completed_orders.html")
    Observable<String> completedOrders(@Query("params") String params);

    /**
     * 已发货订单
     */
    @POST("user/order/send_orders.html")
    Observable<String> sendOrders(@Query("params") String params);

    /**
     * 代发货
     */
    @POST("user/order/waitting_send_orders.html")
    Observable<String> waittingSendOrders(@Query("params") String params);

    /**
     * 待评价
     */
    @POST("user/order/get_waitting_evaluate_products.html")
    Observable<String> getWaittingEvaluteProducts(@Query("params") String params);

    /**
     * 保存评论
     */
    @POST("user/order/process_evaluate.html")
    Observable<String> processEvaluate(@Query("params") String params);

    /**
     * 分享
     */
    @GET("user/user_basic/share_goods_get_points.html")
    Observable<String> shareGoodsGetPoints(@Query("params") String params);

    /**
     * 终止兑换
     */
    @POST("user/coupon/process_redeem_code.html")
    Observable<String> processRedeemCode(@Query("params") String params);

    /**
     * 上传个人头像
     */
    @FormUrlEncoded
    @POST("user/user_basic/setting_avatar.html")
    Observable<String> settingAvatar(@Field("params") String params);

    /**
     * 编辑个人信息index
     */
    @GET("user/center/setting_basic.html")
    Observable<String> settingBasic(@Query("params") String params);

    /**
     * 修改帐号名称
     */
    @POST("user/user_basic/setting_nick_name.html")
    Observable<String> settingNickName(@Query("params") String params);

    /**
     * 修改个人生日
     */
    @POST("user/user_basic/setting_birthday.html")
    Observable<String> settingBirthday(@Query("params") String params);

    /**
     * 修改个人性别
     */
    @POST("user/user_basic/setting_sex.html")
    Observable<String> settingSex(@Query("params") String params);

    /**
     * 修改个人肤质
     */
    @POST("user/user_basic/setting_skin.html")
    Observable<String> setttingSkin(@Query("params") String params);

    /**
     * 取消订单
     */
    @POST("user/order/do_order_action.html")
    Observable<String> doOrderAction(@Query("params") String params);

    /**
     * 待支付detail
     */
    @POST("user/order/waitting_pay_orders.html")
    Observable<String> waittingPayOrder(@Query("params") String params);

    /**
     * 订单详情
     */
    @POST("user/order/order_detail.html")
    Observable<String> orderDetail(@Query("params") String params);

    /**
     * 订单入口
     */
    @POST("user/order/index.html")
    Observable<String> orderIndex(@Query("params") String params);

    /**
     * 在线客服列表
     */
    @POST("user/pre_sale/customer_service_list.html")
    Observable<String> customerService(@Query("params") String params);

    /**
     * 微信绑定
     */
    @POST("user/user_basic/wx_bind.html")
    Observable<String> wxBind(@Query("params") String params);

    /**
     * 微信解除绑定
     */
    @POST("user/user_basic/wx_unbind.html")
    Observable<String> wxUnbind(@Query("params") String params);

    /**
     * 用户名片-基本资料-获取定位信息
     */
    @GET("user/user_basic/user_basci_mesaage.html")
    Observable<String> userBasciMessage(@Query("params") String params);

    /**
     * 身份证验证
     */
    @GET("user/authentication/index.html")
    Observable<String> authenticationIndex(@Query("params") String params);

    /**
     * 获取用户名片信息
     */
    @GET("user/authentication/get_user_card_message.html")
    Observable<String> getUserCardMessage(@Query("params") String params);

    /**
     * 用户名他匹配
     */
    @POST("user/authentication/authertication.html")
    Observable<String> authentication(@Query("params") String params);

    /**
     * 绑定推荐人
     */
    @POST("user/user_basic/save_invite_code.html")
    Observable<String> saveInviteCode(@Query("params") String params);

    /**
     * 邀请奖励
     */
    @GET("user/coupon/invite_friend.html")
    Observable<String> inviteFriend(@Query("params") String params);

    /**
     * 修改用户真实姓名
     */
    @POST("user/user_basic/setting_member_true_name.html")
    Observable<String> settingMemberTrueName(@Query("params") String params);
}
