/*
 * Runs the membership purchase screen: a grid of feature tags, a horizontal list of price plans, a
 * payment-method choice, an agreement link, a marquee of recent purchases and auto-scrolling
 * ratings. Plans are first filled from a preference cache, then replaced in place by the
 * payment_status response, which also rewrites the cache and feeds the marquee and ratings. The
 * open button needs a login, then opens WebActivity with a pay URL built from the selected plan
 * and sets payPending, so that onResume re-fetches the user and can show a success dialog.
 * Selection lives in each plan's is_selected flag, and the products list is shared with the price
 * adapter. onDestroy cancels plan timers, drops the payment listener and removes the pending
 * auto-scroll.
 */
package com.zalderio.android.aaui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalderio.android.R;
import com.zalderio.android.adapter.AutoPollAdapter;
import com.zalderio.android.adapter.VipRvImg2Adapter;
import com.zalderio.android.adapter.VipRvPrice2Adapter;
import com.zalderio.android.base.BaseActivity;
import com.zalderio.android.entity.User;
import com.zalderio.android.entity.VipTag;
import com.zalderio.android.rxhttp.NetTool;
import com.zalderio.android.rxhttp.SYCode;
import com.zalderio.android.rxhttp.entity.OrderResp;
import com.zalderio.android.rxhttp.entity.Paid_list;
import com.zalderio.android.rxhttp.entity.PaymentResp;
import com.zalderio.android.rxhttp.entity.ProductInfo;
import com.zalderio.android.rxhttp.entity.Rating_list;
import com.zalderio.android.rxhttp.entity.UserResp;
import com.zalderio.android.rxhttp.exception.ErrorInfo;
import com.zalderio.android.rxhttp.exception.OnError;
import com.zalderio.android.view.AutoScrollRecyclerView;
import com.zalderio.android.wxapi.WXPayEntryActivity;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuexiang.xui.widget.textview.marqueen.MarqueeView;

import com.xuexiang.xui.widget.textview.marqueen.MarqueeFactory;
import app.manager.CdtUtilRegistry;
import app.manager.ThreadManager;
import app.manager.TokenManager;
import app.manager.UserManager;
import app.model.AppConfig;
import app.util.ClickThrottle;
import app.util.DialogUtil;
import app.util.PrefKeys;
import app.util.PlayerPrefs;
import app.util.ToastUtils;
import common.app.core.widget.marquee.NoticeMarqueeFactory;
import com.gyf.immersionbar.ImmersionBar;
import common.rx.lifecycle.RxLifecycleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class VipActivity extends BaseActivity {

    @BindView(R.id.iv_return)
    public ImageView iv_return;
    @BindView(R.id.marqueeView)
    public MarqueeView marqueeView;
    @BindView(R.id.rv_img)
    public RecyclerView rv_img;
    @BindView(R.id.rv_vip_price)
    public RecyclerView rv_vip_price;
    @BindView(R.id.ll_comment)
    public LinearLayout ll_comment;
    @BindView(R.id.ll_open)
    public LinearLayout ll_open;
    @BindView(R.id.rv_vip_comment)
    public AutoScrollRecyclerView rv_vip_comment;
    @BindView(R.id.tv_agreement)
    public TextView tv_agreement;
    @BindView(R.id.rg_select)
    public RadioGroup rg_select;
    @BindView(R.id.rb_wx)
    public RadioButton rb_wx;
    @BindView(R.id.rb_zfb)
    public RadioButton rb_zfb;
    @BindView(R.id.ll_wx)
    public LinearLayout ll_wx;
    @BindView(R.id.ll_zfb)
    public LinearLayout ll_zfb;

    /**
     * The same list instance is handed to priceAdapter, so it is only cleared and refilled in
     * place and then the adapter is notified; replacing the reference would leave the adapter
     * drawing the old list.
     */
    private ArrayList<ProductInfo> products;
    private VipRvPrice2Adapter priceAdapter;
    private IWXAPI wxApi;
    /**
     * Shown by createOrder and dismissed by either launchWxPay or onOrderError; null until an
     * order has been started.
     */
    private LoadingPopupView loadingPopup;
    /**
     * Set just before the pay page opens; while it is true, every onResume asks the server for the
     * user again to find out whether the purchase went through.
     */
    public boolean payPending = false;

    /**
     * The marquee's notices; each payment_status response replaces them with its paid list.
     */
    private final List<SpannableString> paidNotices = new ArrayList<>();
    // one instance, so that onDestroy can take back a pending start
    private final Runnable autoScroll = this::startAutoScroll;
    /**
     * Created in initComments and refilled by refreshMarquee with paidNotices.
     */
    private MarqueeFactory<TextView, SpannableString> marqueeFactory;

    /**
     * Shared with autoPollAdapter; showComments refills it in place for the same reason as
     * products.
     */
    private final ArrayList<Rating_list> ratings = new ArrayList<>();
    private AutoPollAdapter autoPollAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip2;
    }

    @Override
    public void init() {
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        ImmersionBar.with(this).init();
        iv_return.setOnClickListener(this::onReturnClick);
    }

    private void initViews() {
        initVipTags();
        initAgreement();
        initWxPay();
        initPrices();
        initComments();
        // Must come after initPrices and initComments, because onPaymentStatus uses priceAdapter,
        // marqueeFactory and autoPollAdapter, which only exist once those have run.
        requestPaymentStatus();
    }

    private void initVipTags() {
        // Four columns, so the five tags below fill one row of four and a second row holding one.
        rv_img.setLayoutManager(new GridLayoutManager(getContext(), 4));

        VipTag tag1 = new VipTag(R.mipmap.icon_video_soundtrack, "视频原声", "任意提取");
        VipTag tag2 = new VipTag(R.mipmap.icon_video_without_watermark, "无水印视频", "即时提取");
        VipTag tag3 = new VipTag(R.mipmap.icon_no_ad, "免广告", "专属特权");
        VipTag tag4 = new VipTag(R.mipmap.icon_unlimited, "无限次数", "保存视频");
        VipTag tag5 = new VipTag(R.mipmap.icon_more, "更多功能", "即将呈现");

        ArrayList<VipTag> list = new ArrayList<>();
        list.add(tag1);
        list.add(tag2);
        list.add(tag3);
        list.add(tag4);
        list.add(tag5);

        VipRvImg2Adapter vipRvImg2Adapter = new VipRvImg2Adapter(list);
        rv_img.setAdapter(vipRvImg2Adapter);
    }

    private void initAgreement() {
        String url = AppConfig.siteUrl + "html/agreement.html";
        SpannableString buildSpan = buildAgreementSpan(getContext(), url);
        SpannableStringBuilder spannable = new SpannableStringBuilder().append(buildSpan);
        tv_agreement.setText(spannable);
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initWxPay() {
        // This handle is what isWxPayAvailable queries and what launchWxPay sends the pay request
        // through.
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        // The listener is held statically by WXPayEntryActivity and so keeps a reference to this
        // activity; onDestroy sets it back to null.
        WXPayEntryActivity.setResultListener(new WXPayEntryActivity.PayResultListener() {
            @Override
            public void onSuccess() {
                ToastUtils.show(getContext(), "支付成功");
            }

            @Override
            public void onError() {
                ToastUtils.show(getContext(), "支付失败");
            }

            @Override
            public void onCancel() {
                ToastUtils.show(getContext(), "支付取消");
            }
        });
    }

    private void initPrices() {
        rv_vip_price.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_vip_price.addItemDecoration(new MarginDecoration());
        products = new ArrayList<>();
        // The cache holds the plans in reverse order, because onPaymentStatus reverses before
        // saving, so reversing again restores server order: server [A, B, C] is saved as [C, B, A]
        // and read back as [A, B, C].
        String data = PlayerPrefs.getString(PrefKeys.KEY_PRODUCTS);
        if (!TextUtils.isEmpty(data)) {
            List<ProductInfo> cached = JSON.parseArray(data, ProductInfo.class);
            Collections.reverse(cached);
            products.addAll(cached);
        }
        // Selection rule, repeated in onPaymentStatus: with no default plan the first one is
        // selected; otherwise each plan's selected flag copies its default flag, so two defaults
        // give two selected plans and getSelectedIndex takes the first.
        if (products.size() > 0) {
            if (this.noneDefault()) {
                products.get(0).setIs_selected(true);
            } else {
                for (ProductInfo pd : products) pd.setIs_selected(pd.getIs_default());
            }
        }

        // refreshPaymentStatus goes to the adapter as a callback, so the adapter can ask for fresh
        // plans; the click throttle keeps repeated calls from firing requests.
        priceAdapter = new VipRvPrice2Adapter(products, this::refreshPaymentStatus);

        rv_vip_price.setAdapter(priceAdapter);
        priceAdapter.setOnItemClickListener(this::onPriceItemClick);

        ll_wx.setOnClickListener(this::selectWx);
        ll_zfb.setOnClickListener(this::selectAlipay);
        ll_open.setOnClickListener(this::onPayClick);
    }

    private void initComments() {
        // Flipping starts before any data exists; refreshMarquee later hands the factory its
        // notices.
        marqueeFactory = new NoticeMarqueeFactory(getContext());
        marqueeView.setMarqueeFactory(marqueeFactory);
        marqueeView.startFlipping();

        autoPollAdapter = new AutoPollAdapter(getContext(), ratings);
        // Two rows that scroll sideways; each card gets the same 10 px margins as the price list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL);
        rv_vip_comment.setLayoutManager(layoutManager);
        rv_vip_comment.addItemDecoration(new MarginDecoration());
        rv_vip_comment.setAdapter(autoPollAdapter);
    }

    private void requestPaymentStatus() {
        // Bound to the activity's lifecycle so the subscription ends with the screen; errors are
        // swallowed, which leaves the cached plans and an empty marquee on screen.
        NetTool.payment_status()
                .to(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(this::onPaymentStatus, error -> { });
    }

    private void onPaymentStatus(PaymentResp pr) throws Throwable {
        // Cleared and refilled rather than replaced, to keep the adapter's reference valid.
        products.clear();
        products.addAll(pr.getProducts());
        // A reversed copy goes to the cache, while products itself stays in server order.
        List<ProductInfo> cache = new ArrayList<>(products);
        Collections.reverse(cache);
        PlayerPrefs.putString(PrefKeys.KEY_PRODUCTS, JSON.toJSONString(cache));

        if (products.size() > 0) {
            if (this.noneDefault()) {
                products.get(0).setIs_selected(true);
            } else {
                for (ProductInfo pd : products) pd.setIs_selected(pd.getIs_default());
            }
        }

        priceAdapter.notifyDataSetChanged();

        paidNotices.clear();
        // Each notice is "nickname event time"; for nickname "Ann" and event "bought" at "1h", the
        // message "Ann bought 1h" gets the first color on characters 0 to 3 and the second on 4 to
        // the end, skipping the space at index 3.
        for (Paid_list element : pr.getPaid_list()) {
            String mess = element.getEvent() + " " + element.getTime();
            String user = element.getNickname();
            String message = user + " " + mess;
            SpannableString spannableString = new SpannableString(message);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#B4821C"));
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#9F9FA7"));

            spannableString.setSpan(foregroundColorSpan, 0, user.length(), 0);
            spannableString.setSpan(foregroundColorSpan2, user.length() + 1, message.length(), 0);

            paidNotices.add(spannableString);
        }

        // The marquee and the comment list are updated through the main thread, since the response
        // handler does not itself post to it.
        ThreadManager.getInstance().postToMain(this::refreshMarquee);

        // In review mode the ratings block is hidden; otherwise the ratings are shown and
        // scrolling starts 1000 ms later through the shared autoScroll runnable, the instance that
        // onDestroy removes.
        if (!AppConfig.isReview) {
            ThreadManager.getInstance().postToMain(() -> showComments(pr));
            ThreadManager.getInstance().postDelayed(autoScroll, 1000);
        } else {
            ll_comment.setVisibility(View.GONE);
        }
    }

    private void selectWx(View view) {
        rb_wx.setChecked(true);
    }

    private void selectAlipay(View view) {
        rb_zfb.setChecked(true);
    }

    private void onPayClick(View view) {
        // Without a login the user is sent to LoginActivity and nothing else happens; the VIP is
        // bound to the account, so payment needs one.
        if (!isLoggedIn()) {
            ToastUtils.show(getActivity(), "请先登录以绑定VIP会员");
            Intent loginIntent = new Intent();
            loginIntent.setClass(getActivity(), LoginActivity.class);
            startActivity(loginIntent);
            return;
        }

        // An empty plan list, meaning neither the cache nor the server supplied plans, ends in a
        // network error toast.
        if (products.size() > 0) {
            // Falls back to index 0 when no plan is flagged selected, so with a non-empty list a
            // plan is always chosen.
            int selectedIndex = getSelectedIndex();
            ProductInfo product = products.get(selectedIndex);

            if (product != null) {
                // Set before leaving, so that coming back from the pay page triggers the user
                // refresh in onResume.
                this.payPending = true;
                Intent intent = new Intent();
                intent.putExtra("toolbarTitle", "升级VIP");
                intent.putExtra("loadUrl", getPayUrl(product, ""));
                intent.setClass(getContext(), WebActivity.class);
                getContext().startActivity(intent);
            } else {
                ToastUtils.show(getContext(), "网络连接异常，请稍后再试");
            }
        }
        else ToastUtils.show(getContext(), "网络连接异常，请稍后再试");
    }

    /**
     * Requests are skipped while ClickThrottle reports throttled; any exception is only printed,
     * so a failure here never reaches the adapter that calls it.
     */
    private void refreshPaymentStatus() {
        try {
            if (ClickThrottle.isThrottled()) return;
            this.requestPaymentStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single choice: the tapped index becomes the only selected plan, and a full redraw shows the
     * new state.
     */
    private void onPriceItemClick(BaseQuickAdapter adapter, View view, int position) {
        for (int i = 0; i < this.products.size(); i++) {
            this.products.get(i).setIs_selected(i == position);
        }
        this.priceAdapter.notifyDataSetChanged();
    }

    private void onReturnClick(View view) {
        // The static flag is set before finishing; the back key in onKeyDown does the same, so
        // both exits look alike to whatever reads it.
        AppConfig.vipPageClosed = true;
        finish();
    }

    /**
     * Failure path of create_order: closes the loading popup and shows the server's error message.
     */
    private void onOrderError(ErrorInfo errorInfo) throws Exception {
        if (loadingPopup != null) loadingPopup.dismiss();
        ToastUtils.show(getContext(), errorInfo.getErrorMsg());
    }

    /**
     * Copies the server-signed order fields into a WeChat PayReq; "Sign=WXPay" is the fixed
     * package value the WeChat SDK expects for app payments. The popup closes once the request has
     * been handed to WeChat, before any result arrives.
     */
    private void launchWxPay(OrderResp order) throws Throwable {
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartner_id();
        req.prepayId = order.getPrepay_id();
        req.nonceStr = order.getNonce_str();
        req.timeStamp = order.getTimestamp();
        req.sign = order.getSign();
        req.packageValue = "Sign=WXPay";
        wxApi.sendReq(req);
        if (loadingPopup != null) loadingPopup.dismiss();
    }

    /**
     * Shows the loading popup, then requests an order for the plan's good id with the current
     * token; success goes to launchWxPay, failure to onOrderError.
     */
    private void createOrder(ProductInfo entity) {
        String aLong = entity.getGood_id();
        loadingPopup = DialogUtil.showLoadingPopup(getContext(), "加载中...");
        NetTool.create_order(aLong, getToken(), "2")
                .subscribe(this::launchWxPay, (OnError) this::onOrderError);
    }

    private String getToken() {
        return TokenManager.getInstance().getToken();
    }

    private User getCurrentUser() {
        return UserManager.getInstance().getUser();
    }

    private boolean isLoggedIn() {
        return TokenManager.getInstance().isLoggedIn();
    }

    private boolean isWxSelected() {
        return rb_wx.isChecked();
    }

    private boolean isAlipaySelected() {
        return rb_zfb.isChecked();
    }

    /**
     * Fails with a toast when WeChat is not installed or reports a supported API level below the
     * fixed threshold; any exception from the SDK also counts as unavailable.
     */
    private boolean isWxPayAvailable() {
        try {
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.show(getContext(), "请安装微信客户端");
                return false;
            }
            if (wxApi.getWXAppSupportAPI() < 0x22000001) {
                ToastUtils.show(getContext(), "当前微信版本不支持支付");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getContext(), "请安装最新微信客户端");
            return false;
        }
    }

    /**
     * Returns null when the plan or the current user is missing, when a plan name, id or amount is
     * null, or when the token is "-1"; otherwise SYCode builds the URL from these values and the
     * type.
     */
    private String getPayUrl(ProductInfo pd, String type) {
        User user = getCurrentUser();
        if (pd == null || user == null) return null;
        String pay_name = pd.getGood_name();
        String pay_id = pd.getGood_id();
        String pay_amount = pd.getAmount();
        String pay_user = this.getToken();
        if (pay_name == null || pay_id == null || pay_amount == null || pay_user.equals("-1")) return null;
        return SYCode.getInstance().syPay(getContext(), pay_name, pay_id, pay_amount, pay_user, type);
    }

    /**
     * True when no plan is flagged default, which includes an empty list.
     */
    private boolean noneDefault() {
        for (ProductInfo pd : products) if (pd.getIs_default()) return false;
        return true;
    }

    /**
     * Index of the first selected plan, or 0 when none is selected or the list is empty.
     */
    private int getSelectedIndex() {
        for (int i = 0; i < this.products.size(); ++i)
            if (this.products.get(i).getIs_selected()) return i;
        return 0;
    }

    /**
     * Only a status of 1 replaces the stored user and posts the VIP check to the main thread;
     * exceptions are printed and ignored.
     */
    private void refreshUser(UserResp userResp) throws Throwable {
        try {
            if (userResp.getStatus() == 1) {
                User currentUser = userResp.getUser();
                UserManager.getInstance().setUser(currentUser);
                ThreadManager.getInstance().postToMain(() -> showUpgradeSuccess(currentUser));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUpgradeSuccess(User user) {
        // The dialog appears only for a VIP user; confirming finishes this activity, and a non-VIP
        // result shows nothing.
        if (user.isIs_vip()) {
            DialogUtil.showCenterDialog(
                    getContext(), "恭喜升级成功", "已解锁全部高级权限", "好的", "取消", VipActivity.this::finish, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Errors are swallowed, so a failed check simply waits for the next resume.
        if (payPending) {
            NetTool.accounts_user(this.getToken()).subscribe(this::refreshUser, error -> { });
        }
    }

    private void refreshMarquee() {
        marqueeFactory.setData(paidNotices);
    }

    private void startAutoScroll() {
        rv_vip_comment.startScroll(20, false);
    }

    private void showComments(PaymentResp pr) {
        // Refills the shared list in place, turns on looping, blocks touch so the user cannot stop
        // the scroll, and reveals the block.
        ratings.clear();
        ratings.addAll(pr.getRating_list());
        autoPollAdapter.notifyDataSetChanged();
        rv_vip_comment.setLoopEnabled(true);
        rv_vip_comment.setCanTouch(false);
        ll_comment.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the cache in its stored, reversed order, unlike initPrices; an empty cache gives a
     * toast and null.
     */
    private ArrayList<ProductInfo> loadCachedProducts() {
        String data = PlayerPrefs.getString(PrefKeys.KEY_PRODUCTS);
        if (TextUtils.isEmpty(data)) {
            ToastUtils.show(getContext(), "网络连接异常");
            return null;
        }
        return (ArrayList<ProductInfo>) JSON.parseArray(data, ProductInfo.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each plan may own a countdown timer registered under its good id; each one is cancelled
        // and unregistered so that no timer outlives the screen.
        for (ProductInfo pd : products) {
            String pay_id = pd.getGood_id();
            CountDownTimer cdt = CdtUtilRegistry.getInstance().get(pay_id);
            if (cdt != null) cdt.cancel();
            CdtUtilRegistry.getInstance().unregister(pay_id);
        }

        // Drops the static payment listener so it no longer points at this destroyed activity.
        WXPayEntryActivity.setResultListener(null);
        // Removes the auto-scroll start if the 1000 ms delay has not yet run.
        ThreadManager.getInstance().removeCallbacks(autoScroll);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the return button: it sets the same flag, finishes, and consumes the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppConfig.vipPageClosed = true;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private SpannableString buildAgreementSpan(Context context, String url) {
        String text = String.format("使用条款和隐私权策略");
        SpannableString ss = new SpannableString(text);
        // The span covers the whole text, so a tap anywhere on it opens WebActivity with the
        // agreement URL; LinkMovementMethod, set in initAgreement, is what makes the span
        // clickable.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                Intent intent = new Intent();
                intent.putExtra("toolbarTitle", "隐私权政策");
                intent.putExtra("loadUrl", url);
                intent.setClass(getContext(), WebActivity.class);
                getContext().startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Gray text without an underline, so the link blends with the surrounding text.
                ds.setColor(Color.parseColor("#999999"));
                ds.setUnderlineText(false);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Puts 10 px on every side of each item, so neighbouring items end up 20 px apart; used by
     * both the price list and the comment list.
     */
    public static class MarginDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.top = 10;
            outRect.bottom = 10;
            outRect.left = 10;
            outRect.right = 10;
        }
    }
}
