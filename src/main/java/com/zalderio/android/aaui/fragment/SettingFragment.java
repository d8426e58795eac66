/*
 * Shows the settings screen: a header card with the login and VIP state, and a fixed list of
 * setting rows, each handled by the item index stored in its Tag. initView builds the list and the
 * header click handlers once. Each onResume reattaches the adapter, redraws the header from the
 * cached user and, when logged in, fetches the account from the server. A fetched user is written
 * back into UserManager and the header is redrawn, while a status of 0 logs the user out locally.
 * Login state comes from TokenManager and the user record from UserManager, both shared
 * singletons.
 */
package com.zalderio.android.aaui.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalderio.android.R;
import com.zalderio.android.aaui.activity.AboutActivity;
import com.zalderio.android.aaui.activity.LoginActivity;
import com.zalderio.android.aaui.activity.ProfileEditorActivity;
import com.zalderio.android.aaui.activity.VipActivity;
import com.zalderio.android.aaui.activity.WebActivity;
import com.zalderio.android.adapter.ProfileRvSetUpAdapter;
import com.zalderio.android.base.BaseFragment;
import com.zalderio.android.entity.Tag;
import com.zalderio.android.entity.User;
import com.zalderio.android.rxhttp.NetTool;
import com.zalderio.android.rxhttp.entity.UserResp;
import com.zalderio.android.rxhttp.exception.ErrorInfo;
import com.zalderio.android.rxhttp.exception.OnError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;
import com.xuexiang.xupdate.entity.UpdateEntity;

import app.manager.ThreadManager;
import app.manager.TokenManager;
import app.manager.UserManager;
import app.model.AppConfig;
import app.util.CacheUtil;
import app.util.DeviceUtil;
import app.util.DialogUtil;
import app.util.MarketUtils;
import app.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.xuexiang.xupdate.XUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class SettingFragment extends BaseFragment {

    @BindView(R.id.rv_setup) public RecyclerView rv_setup;//设置列表
    @BindView(R.id.iv_avatar) public ImageView iv_avatar;//用户头像
    @BindView(R.id.tv_username) public TextView tv_username;//用户名称
    @BindView(R.id.tv_vip_name) public TextView tv_vip_name;//会员名称
    @BindView(R.id.tv_vip_status) public TextView tv_vip_status;//会员描述
    @BindView(R.id.btn_vip_update) public Button btn_vip_update;//升级VIP
    @BindView(R.id.cl_vip) public ConstraintLayout cl_vip;//会员部分
    @BindView(R.id.cl_top) public ConstraintLayout cl_top;//用户信息部分


    /**
     * Built once in initRecyclerView and reattached in onResume and clearCache. Its row clicks go
     * to onItemClick.
     */
    private ProfileRvSetUpAdapter adapter;//设置页rv适配器

    @Override
    public void initView() {
        initRecyclerView();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the same adapter again makes the RecyclerView drop and rebind all rows, so they
        // redraw when the user returns from another screen.
        rv_setup.setAdapter(adapter);
        // The header is first drawn from the cached user so it appears at once. refreshUserInfo
        // may redraw it later, when the server answer arrives.
        updateUserView();
        refreshUserInfo();
    }


    //刷新用户信息
    private void refreshUserInfo() {
        if (isLogin()){
            // Skipped when logged out, so no request goes out without a login. The cast picks the
            // project's ErrorInfo callback. Failures reach onUserRefreshError, which only shows a
            // toast.
            NetTool.accounts_user(getToken()).subscribe(this::handleUserResp,(OnError) this::onUserRefreshError);
        }
    }

    private void openStorePage() {
        // The store app is picked from the build channel. If that store is not installed, nothing
        // happens and the user gets no message.
        String marketPackage = MarketUtils.getMarketPackage(getContext(), AppConfig.channel);
        if (MarketUtils.isPackageInstalled(getContext(), marketPackage)) {
            MarketUtils.openMarketDetail(getContext(), MarketUtils.getAppPackageName(getContext()), marketPackage);
        }
    }

    //退出登录
    private void logout() {
        //退出登录
        TokenManager.getInstance().setToken("-1");
        // No cached user (null) is stored again as none.
        User user1 = UserManager.getInstance().getUser();
        // The cached user is kept but its VIP flag is cleared, so isVip reports false until a
        // later refresh replaces the user.
        if (user1 != null) user1.setIs_vip(false);//临时退登 后续刷新用户后再是否是会员
        UserManager.getInstance().setUser(user1);
        // Also removes the WeChat authorization held by the Umeng share SDK. All four callbacks
        // are empty, so the outcome of this call is ignored.
        UMShareAPI.get(getContext()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    /**
     * Passes the title and URL to WebActivity as the toolbarTitle and loadUrl extras. A failure to
     * start it is only logged.
     */
    private void openWebPage(String title, String url) {
        try {
            Intent toWeb = new Intent();
            toWeb.putExtra("toolbarTitle", title);
            toWeb.putExtra("loadUrl", url);
            toWeb.setClass(activity, WebActivity.class);
            activity.startActivity(toWeb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getToken() {
        return TokenManager.getInstance().getToken();
    }
    private User getCurrentUser(){
        return UserManager.getInstance().getUser();
    }
    /**
     * The top card opens the profile editor or the login page, depending on login state. Both the
     * VIP card and its button open VipActivity whether or not the user is logged in.
     */
    private void bindListeners() {
        cl_top.setOnClickListener(this::openProfile);
        cl_vip.setOnClickListener(this::openVip);
        btn_vip_update.setOnClickListener(this::openVip);
    }

    private void initRecyclerView() {
        //设置setRecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止ScrollView嵌套滑动冲突
                return false;
            }
        };
        rv_setup.setLayoutManager(linearLayoutManager);
        ArrayList<Tag> tagList = new ArrayList<>();
        // Labels are read by fixed position from the mine_setting array, so the array needs at
        // least ten entries. Positions 0 and 2 are not read here.
        String[] mineSetItems = getResources().getStringArray(R.array.mine_setting);
        // The third argument is the item index that onItemClick switches on. It is always one more
        // than the label's array position: for example, the clear-cache label at position 3 has
        // index 4.
        Tag tag_service = new Tag(R.drawable.more_email, mineSetItems[1],2);
        Tag tag_clear = new Tag(R.drawable.more_delete, mineSetItems[3],4);
        Tag tag_contact = new Tag(R.drawable.more_contact, mineSetItems[4],5);
        Tag tag_update = new Tag(R.drawable.more_update, mineSetItems[5],6);
        Tag tag_about = new Tag(R.drawable.more_about, mineSetItems[6],7);
        Tag tag_good = new Tag(R.drawable.more_favor, mineSetItems[7],8);
        Tag tag_problem = new Tag(R.drawable.more_problem, mineSetItems[8],9);
        Tag tag_voice = new Tag(R.drawable.more_mute, mineSetItems[9],10);
        // The order of these adds sets the on-screen order: sound switch, contact, rate, clear
        // cache, update, about.
        tagList.add(tag_voice);
        tagList.add(tag_contact);
        tagList.add(tag_good);
        tagList.add(tag_clear);
        tagList.add(tag_update);
        tagList.add(tag_about);
        adapter = new ProfileRvSetUpAdapter(
                tagList, getContext()
        );
        rv_setup.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }
    @SuppressLint("SetTextI18n")
    private void updateUserView() {
        if (isLogin()) {
            User user = getCurrentUser();
            if (user != null){
                tv_username.setText(user.getNickname());
                // A null or empty avatar URL uses the bundled login avatar instead of asking Glide
                // to load it.
                if (user.getAvatar() != null && user.getAvatar().length() != 0) {
                    Glide.with(context).load(user.getAvatar()).into(iv_avatar);
                } else {
                    iv_avatar.setImageResource(R.mipmap.loginavatar);
                }
                if (isVip()) {
                    //如果是vip 去除广告
                    AppConfig.adShow = false;
                    btn_vip_update.setText("折扣续费");
                } else {//显示会员
                    btn_vip_update.setVisibility(View.VISIBLE);
                    btn_vip_update.setText("升级VIP");
                }
                tv_vip_name.setText(user.getVip_name());
                tv_vip_status.setText(user.getVip_status());
            }else {
                tv_username.setText("示例客服");
                iv_avatar.setImageResource(R.mipmap.loginavatar);
            }
            tv_username.setTextColor(Color.WHITE);
        } else {
            iv_avatar.setImageResource(R.mipmap.portrait);
            tv_username.setText("未登录");
            // isVip still reads the cached user here. logout clears that user's VIP flag, so right
            // after a logout this takes the upgrade-button branch.
            if (isVip()) {
                btn_vip_update.setVisibility(View.GONE);
                btn_vip_update.setText("折扣续费");
            } else {//显示会员
                btn_vip_update.setVisibility(View.VISIBLE);
                btn_vip_update.setText("升级VIP");
            }
            tv_vip_name.setText("开启所有高级功能");
            tv_vip_status.setText("轻松玩转铃声音视频");
        }
    }
    private boolean isLogin(){
        return TokenManager.getInstance().isLoggedIn();
    }
    private boolean isVip(){
        // A missing cached user counts as not VIP.
        if(getCurrentUser() == null){
            return false;
        }
        return getCurrentUser().isIs_vip();
    }
    /**
     * Status 1 replaces the cached user with the server copy and redraws the header. Status 0 is
     * treated as an expired login and handled on the main thread. Any other status changes
     * nothing. Exceptions thrown while handling the response are only logged.
     */
    private void handleUserResp(UserResp userResp) throws Throwable {
        try {
            int status = userResp.getStatus();
            if (status == 1) {
                User user = userResp.getUser();
                UserManager.getInstance().setUser(user);
                updateUserView();
            }else if(status == 0){
                ThreadManager.getInstance().postToMain(this::onLoginExpired);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Only shows the error message. The cached user and the header stay as they were.
     */
    private void onUserRefreshError(ErrorInfo error) throws Exception {
        ToastUtils.e(getContext(),error.getErrorMsg());
    }
    ///////////////////////////////////////////点击事件开始/////////////////////////////////////
    private void openProfile(View view) {
        // Login state is checked on each click, so the same card leads to different screens before
        // and after login.
        if (isLogin()) {
            //已登录 进入用户信息设置页面
            Intent toEditSet = new Intent();
            toEditSet.setClass(activity, ProfileEditorActivity.class);
            activity.startActivity(toEditSet);
        } else {
            //未登录 转登录页面
            Intent toLogin = new Intent();
            toLogin.setClass(activity, LoginActivity.class);
            activity.startActivity(toLogin);
        }
    }
    private void openVip(View view) {
        Intent toVip = new Intent();
        toVip.setClass(activity, VipActivity.class);
        activity.startActivity(toVip);
    }
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Gets the Tag for the clicked row, whose item index was set in initRecyclerView. Indices
        // without a case fall to default and do nothing.
        Tag tag = (Tag) adapter.getItem(position);
        int itemIndex = tag.getItemIndex();
        Intent toMove;
        switch (itemIndex) {
            case 2://我要吐槽又叫客服留言
                // The feedback page URL carries this device's id as a query parameter.
                openWebPage("我要吐槽", AppConfig.siteUrl + "html/feedback.html?appkey=YOUR_APP_KEY&device_id="+ DeviceUtil.getDeviceId());
                break;
            case 4://清除缓存
                // clearCache runs only on confirm. The cancel button has no action.
                DialogUtil.showDialog(getContext()
                        , "清除缓存"
                        , "确定要清除缓存吗？"
                        , "确定"
                        , "取消"
                        , this::clearCache
                        , null);
                break;
            case 5://联系客服
                // The copy button runs copyServiceContact. Cancel does nothing.
                DialogUtil.showCenterDialog(getContext(),"联系客服","微信客服(示例客服)：example_wechat_id\n非正常工作时间请留言","复制","取消",this::copyServiceContact, null);
                break;
            case 6://检测版本更新
                // When an upgrade is flagged, an installed channel store is opened and the method
                // returns early. Without that store, XUpdate shows its own prompt, built from the
                // version fields in AppConfig.
                if(AppConfig.needUpgrade){
                    String marketPackage = MarketUtils.getMarketPackage(getContext(), AppConfig.channel);
                    if (MarketUtils.isPackageInstalled(getContext(), marketPackage)) {
                        MarketUtils.openMarketDetail(getContext(), MarketUtils.getAppPackageName(getContext()), marketPackage);
                        return;
                    }
                    UpdateEntity updateEntity = new UpdateEntity()
                            .setHasUpdate(true)
                            .setVersionCode(AppConfig.newVersionCode)
                            .setVersionName(AppConfig.newVersionName)
                            .setUpdateContent(AppConfig.updateContent)
                            .setDownloadUrl(AppConfig.downloadUrl);
                    XUpdate.newBuild(getContext())
                            .promptThemeColor(-1)
                            .promptTopResId(R.drawable.bg_update_top)
                            .build()
                            .update(updateEntity);
                }else {
                    // With no upgrade flagged, only an up-to-date notice is shown and neither
                    // button has an action.
                    DialogUtil.showCenterDialog(getContext(), "版本更新", "当前已是最新版本", "确定", "取消", null, null);
                }
                break;
            case 7://关于我们
                toMove = new Intent();
                toMove.setClass(activity, AboutActivity.class);
                activity.startActivity(toMove);
                break;
            case 8://为好评
                DialogUtil.showDialog(getContext(), "为“抖抖去水印”评分", "期待您的好评！", "五星支持", "不了，谢谢", this::openStorePage,null);
                break;
            case 9://常见问题
                openWebPage("常见问题", AppConfig.siteUrl+"ring/problem.html");
                break;
            case 10://开关
                // Finds the switch inside the clicked row and flips it, so a tap anywhere on the
                // row toggles the switch.
                SwitchButton switchButton = view.findViewById(R.id.switch_musicOn);
                switchButton.setChecked(!switchButton.isChecked());
                break;
            default:
                break;
        }
    }



    /**
     * logout runs before the redraw so the header reflects the cleared token and the cleared VIP
     * flag.
     */
    private void onLoginExpired() {
        ToastUtils.e(getContext(),"登录状态已失效，请重新登录");
        logout();
        updateUserView();
    }

    private void clearCache() {
        CacheUtil.clearCache(activity.getApplicationContext());
        ToastUtils.e(getContext(),"成功清除缓存");
        // The adapter is reattached so every row is bound again after the cache is cleared.
        rv_setup.setAdapter(adapter);
    }

    private void copyServiceContact() {
        //得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the same contact id shown in the dialog on the clipboard as plain text.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", "example_wechat_id"));
        ToastUtils.e(getContext(),"复制成功");
    }
}
