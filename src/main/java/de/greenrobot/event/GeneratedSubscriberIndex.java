/*
 * Resolves a subscriber class to a fixed list of its event-handler entries, so handlers can be
 * looked up from a hard-coded table rather than discovered some other way. The single method tests
 * the given class against each listed activity, fragment or popup class in turn and builds a new
 * array of entries for the first match. Each entry ties a handler method, given by name as a
 * string, to one event type and one ThreadMode. Because names are plain strings, renaming a
 * handler or changing its event parameter in a subscriber class is not caught by the compiler and
 * must be mirrored here by hand.
 */
package de.greenrobot.event;

import com.teltatra.teltatra.activity.AddrManagerActivity;
import com.teltatra.teltatra.activity.AddrManagerActivityXin;
import com.teltatra.teltatra.activity.ArticleActivity;
import com.teltatra.teltatra.activity.ArticleReviewActivity;
import com.teltatra.teltatra.activity.BasicInfoActivity;
import com.teltatra.teltatra.activity.IndexActivity;
import com.teltatra.teltatra.activity.MeAddrManagerActivity;
import com.teltatra.teltatra.activity.MeAddrManagerActivityXin;
import com.teltatra.teltatra.activity.MyCouponActivityXin;
import com.teltatra.teltatra.activity.MyOrdersActivity;
import com.teltatra.teltatra.activity.OrderSettlementActivity;
import com.teltatra.teltatra.activity.PayChooseActivityXin;
import com.teltatra.teltatra.activity.ProductInfoActivityOld;
import com.teltatra.teltatra.activity.ProductInfoActivityXin;
import com.teltatra.teltatra.activity.PurchaserActivity;
import com.teltatra.teltatra.activity.RealNameIdentifyManagerActivity;
import com.teltatra.teltatra.activity.ServiceCenterActivity;
import com.teltatra.teltatra.activity.SetActivity;
import com.teltatra.teltatra.event.AddPurchaserSuccessEvent;
import com.teltatra.teltatra.event.AddShoppingCartEvent;
import com.teltatra.teltatra.event.AddrManagerDefaultUpdateEvent;
import com.teltatra.teltatra.event.AddrManagerDelEvent;
import com.teltatra.teltatra.event.AriticleReplyAllShowEvent;
import com.teltatra.teltatra.event.AriticleReplyEvent;
import com.teltatra.teltatra.event.ArticleZanEvent;
import com.teltatra.teltatra.event.BuyAgainToCartShoppingEvent;
import com.teltatra.teltatra.event.CheckArticleReplyEvent;
import com.teltatra.teltatra.event.CheckArticleReviewEvent;
import com.teltatra.teltatra.event.ChooseAddrEvent;
import com.teltatra.teltatra.event.ClassifyFragmentEvent;
import com.teltatra.teltatra.event.CloseMyOrderActivityEvent;
import com.teltatra.teltatra.event.EvalSuccessEvent;
import com.teltatra.teltatra.event.ExchangeCouponSuccessEvent;
import com.teltatra.teltatra.event.IndexActivityEvent;
import com.teltatra.teltatra.event.IndexActivityUiThreadEvent;
import com.teltatra.teltatra.event.MainLoadEvent;
import com.teltatra.teltatra.event.MainXinInviteFriendsEvent;
import com.teltatra.teltatra.event.MainXinStartFanMiEvent;
import com.teltatra.teltatra.event.MeFragmentLoadEvent;
import com.teltatra.teltatra.event.MyCouponChangeEvent;
import com.teltatra.teltatra.event.MyInviterSuccessEvent;
import com.teltatra.teltatra.event.OrderClickEvent;
import com.teltatra.teltatra.event.PayChooseEvent;
import com.teltatra.teltatra.event.PaySuccessEvent;
import com.teltatra.teltatra.event.SaveAddressEvent;
import com.teltatra.teltatra.event.ServiceCenterEvent;
import com.teltatra.teltatra.event.SetDefaultContactEvent;
import com.teltatra.teltatra.event.SettingNickNameSuccessEvent;
import com.teltatra.teltatra.event.SettingSkinSuccessEvent;
import com.teltatra.teltatra.event.ShoppingCartBadgeViewEvent;
import com.teltatra.teltatra.event.ShoppingCartDeleteGoodsEvent;
import com.teltatra.teltatra.event.ShoppingCartLoadEvent;
import com.teltatra.teltatra.event.ShoppingCartMultiSelectEvent;
import com.teltatra.teltatra.event.ShoppingCartNumChangeEvent;
import com.teltatra.teltatra.event.ShoppingCartRadioEvent;
import com.teltatra.teltatra.event.SpecChangeEvent;
import com.teltatra.teltatra.event.SwitchMainFragmentEvent;
import com.teltatra.teltatra.event.UpdatePicSuccessEvent;
import com.teltatra.teltatra.event.UseVoucherCodeEvent;
import com.teltatra.teltatra.event.UseVoucherCodeSuccessEvent;
import com.teltatra.teltatra.fragment.AvailableFragment;
import com.teltatra.teltatra.fragment.ClassifyFragment;
import com.teltatra.teltatra.fragment.MainFragmentXin;
import com.teltatra.teltatra.fragment.MeFragment;
import com.teltatra.teltatra.fragment.MyOrdersAllFragment;
import com.teltatra.teltatra.fragment.MyOrdersWaitevalFragment;
import com.teltatra.teltatra.fragment.MyOrdersWaitpayFragment;
import com.teltatra.teltatra.fragment.MyOrdersWaitreceivingFragment;
import com.teltatra.teltatra.fragment.MyOrdersWaitsippingFragment;
import com.teltatra.teltatra.fragment.ShoppingCartFragmentXin;
import com.teltatra.teltatra.view.ArticleGoodPopuWindow;

/** Maps each known subscriber class to its subscriber methods; null for classes not indexed here. */
class GeneratedSubscriberIndex extends SubscriberIndex {

  /**
   * Matching uses == on Class objects, not instanceof, so only the exact listed class matches: a
   * subclass of, say, MeFragment falls through every test and gets null even though it inherits
   * the handlers. A null argument also fails every comparison and returns null. Each call
   * allocates a fresh array, so callers get their own copy of the entries for that class.
   */
  @Override
  SubscriberMethod[] createSubscribersFor(Class<?> subscriberClass) {
    // Lookup is a linear chain of conditional tests in the order written, so ClassifyFragment, the
    // last entry, is reached only after every other comparison fails. Within each entry, the
    // fourth argument is 0 in every row, and the last argument is true everywhere except the two
    // SpecChangeEvent rows for ProductInfoActivityXin and ProductInfoActivityOld. Several event
    // types appear under more than one class. Examples are OrderClickEvent, PaySuccessEvent and
    // EvalSuccessEvent on all five MyOrders fragments, and SaveAddressEvent on the address
    // managers and OrderSettlementActivity. Thread modes for one event type can differ between
    // classes: SaveAddressEvent is Async except in MeAddrManagerActivityXin, where it is
    // MainThread. ShoppingCartLoadEvent is BackgroundThread in IndexActivity but MainThread in
    // ShoppingCartFragmentXin, so edit each row on its own.
    return subscriberClass == MyOrdersWaitpayFragment.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeOrderClickEvent", OrderClickEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executePaySuccessEvent", PaySuccessEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeEvalSuccessEvent", EvalSuccessEvent.class, ThreadMode.MainThread, 0, true),
    } : subscriberClass == AddrManagerActivity.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeAddrManagerDelEvent", AddrManagerDelEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeAddrManagerDefaultUpdateEvent", AddrManagerDefaultUpdateEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeSaveAddressEvent", SaveAddressEvent.class, ThreadMode.Async, 0, true),
    } : subscriberClass == MeAddrManagerActivity.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeAddrManagerDelEvent", AddrManagerDelEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeAddrManagerDefaultUpdateEvent", AddrManagerDefaultUpdateEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeSaveAddressEvent", SaveAddressEvent.class, ThreadMode.Async, 0, true),
    } : subscriberClass == IndexActivity.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeMainLoadEvent", MainLoadEvent.class, ThreadMode.BackgroundThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeShoppingCartLoadEvent", ShoppingCartLoadEvent.class, ThreadMode.BackgroundThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeMeFragmentLoadEvent", MeFragmentLoadEvent.class, ThreadMode.BackgroundThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeShoppingCartBadgeView", ShoppingCartBadgeViewEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeSwitchMainFragmentEvent", SwitchMainFragmentEvent.class, ThreadMode.BackgroundThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeIndexActivityEvent", IndexActivityEvent.class, ThreadMode.BackgroundThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeIndexIndexActivityUiThreadEvent", IndexActivityUiThreadEvent.class, ThreadMode.MainThread, 0, true),
    } : subscriberClass == BasicInfoActivity.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeSettingNickNameSuccessEvent", SettingNickNameSuccessEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeSettingSkinSuccessEvent", SettingSkinSuccessEvent.class, ThreadMode.MainThread, 0, true),
    } : subscriberClass == MyCouponActivityXin.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeMyCouponChangeEvent", MyCouponChangeEvent.class, ThreadMode.Async, 0, true),
    } : subscriberClass == MyOrdersWaitreceivingFragment.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeOrderClickEvent", OrderClickEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executePaySuccessEvent", PaySuccessEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeEvalSuccessEvent", EvalSuccessEvent.class, ThreadMode.MainThread, 0, true),
    } : subscriberClass == MyOrdersWaitevalFragment.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeOrderClickEvent", OrderClickEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executePaySuccessEvent", PaySuccessEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeEvalSuccessEvent", EvalSuccessEvent.class, ThreadMode.MainThread, 0, true),
    } : subscriberClass == ServiceCenterActivity.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeServiceCenterEvent", ServiceCenterEvent.class, ThreadMode.MainThread, 0, true),
    } : subscriberClass == MyOrdersActivity.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeCloseMyOrderActivityEvent", CloseMyOrderActivityEvent.class, ThreadMode.MainThread, 0, true),
    } : subscriberClass == AvailableFragment.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeExchangeCouponSuccessEvent", ExchangeCouponSuccessEvent.class, ThreadMode.Async, 0, true),
      createSubscriberMethod(subscriberClass, "executeUseVoucherCodeEvent", UseVoucherCodeEvent.class, ThreadMode.Async, 0, true),
    } : subscriberClass == ProductInfoActivityXin.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeSpecChangeEvent", SpecChangeEvent.class, ThreadMode.MainThread, 0, false),
    } : subscriberClass == AddrManagerActivityXin.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeAddrManagerDelEvent", AddrManagerDelEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeAddrManagerDefaultUpdateEvent", AddrManagerDefaultUpdateEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeSaveAddressEvent", SaveAddressEvent.class, ThreadMode.Async, 0, true),
    } : subscriberClass == MeAddrManagerActivityXin.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeAddrManagerDelEvent", AddrManagerDelEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeAddrManagerDefaultUpdateEvent", AddrManagerDefaultUpdateEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeSaveAddressEvent", SaveAddressEvent.class, ThreadMode.MainThread, 0, true),
    } : subscriberClass == MeFragment.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeMeFragmentLoadEvent", MeFragmentLoadEvent.class, ThreadMode.Async, 0, true),
      createSubscriberMethod(subscriberClass, "executeUpdatePicSuccessEvent", UpdatePicSuccessEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeMyInviterSuccessEvent", MyInviterSuccessEvent.class, ThreadMode.MainThread, 0, true),
    } : subscriberClass == OrderSettlementActivity.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeSaveAddressEvent", SaveAddressEvent.class, ThreadMode.Async, 0, true),
      createSubscriberMethod(subscriberClass, "executeChooseAddrEvent", ChooseAddrEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeSetDefaultContactEvent", SetDefaultContactEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeUseVoucherCodeSuccessEvent", UseVoucherCodeSuccessEvent.class, ThreadMode.Async, 0, true),
    } : subscriberClass == ShoppingCartFragmentXin.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeShoppingCartLoadEvent", ShoppingCartLoadEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeShoppingCartRadioEvent", ShoppingCartRadioEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeShoppingCartMultiSelectEvent", ShoppingCartMultiSelectEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeShoppingCartNumChangeEvent", ShoppingCartNumChangeEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeShoppingCartDeleteGoodsEvent", ShoppingCartDeleteGoodsEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeBuyAgainToCartShoppingEvent", BuyAgainToCartShoppingEvent.class, ThreadMode.Async, 0, true),
    } : subscriberClass == ArticleGoodPopuWindow.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeAddShoppingCartEvent", AddShoppingCartEvent.class, ThreadMode.MainThread, 0, true),
    } : subscriberClass == MainFragmentXin.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeMainXinInviteFriendsEvent", MainXinInviteFriendsEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeMainXinStartFanMiEvent", MainXinStartFanMiEvent.class, ThreadMode.MainThread, 0, true),
    } : subscriberClass == RealNameIdentifyManagerActivity.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeAddPurchaserSuccessEvent", AddPurchaserSuccessEvent.class, ThreadMode.Async, 0, true),
    } : subscriberClass == SetActivity.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeMyInviterSuccessEvent", MyInviterSuccessEvent.class, ThreadMode.MainThread, 0, true),
    } : subscriberClass == PayChooseActivityXin.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executePayChooseEvent", PayChooseEvent.class, ThreadMode.Async, 0, true),
    } : subscriberClass == ProductInfoActivityOld.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeSpecChangeEvent", SpecChangeEvent.class, ThreadMode.MainThread, 0, false),
    } : subscriberClass == MyOrdersAllFragment.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeOrderClickEvent", OrderClickEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executePaySuccessEvent", PaySuccessEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeEvalSuccessEvent", EvalSuccessEvent.class, ThreadMode.MainThread, 0, true),
    } : subscriberClass == PurchaserActivity.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeAddPurchaserSuccessEvent", AddPurchaserSuccessEvent.class, ThreadMode.Async, 0, true),
    } : subscriberClass == MyOrdersWaitsippingFragment.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeOrderClickEvent", OrderClickEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executePaySuccessEvent", PaySuccessEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeEvalSuccessEvent", EvalSuccessEvent.class, ThreadMode.MainThread, 0, true),
    } : subscriberClass == ArticleActivity.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeArticleZanEvent", ArticleZanEvent.class, ThreadMode.Async, 0, true),
      createSubscriberMethod(subscriberClass, "executeCheckArticleReviewEvent", CheckArticleReviewEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeCheckArticleReplyEvent", CheckArticleReplyEvent.class, ThreadMode.MainThread, 0, true),
    } : subscriberClass == ArticleReviewActivity.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeAriticleReplyAllShowEvent", AriticleReplyAllShowEvent.class, ThreadMode.MainThread, 0, true),
      createSubscriberMethod(subscriberClass, "executeAriticleReplyEvent", AriticleReplyEvent.class, ThreadMode.MainThread, 0, true),
    } : subscriberClass == ClassifyFragment.class ? new SubscriberMethod[] {
      createSubscriberMethod(subscriberClass, "executeClassifyFragmentEvent", ClassifyFragmentEvent.class, ThreadMode.BackgroundThread, 0, true),
    } : null;
  }
}
