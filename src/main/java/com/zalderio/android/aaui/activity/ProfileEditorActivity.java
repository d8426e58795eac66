/*
 * Lets a logged-in user view and edit their profile (avatar, nickname and sex), log out, and
 * delete the account. The avatar path runs from a source list (gallery or camera) through a
 * storage permission check, an external pick or capture, and an external crop into a file. It ends
 * with an upload whose returned user is saved and redrawn. Nickname and sex edits both go through
 * editProfile, which always sends both values and reads the unchanged one from the list's other
 * row. Shared state lives in UserManager and TokenManager, the two Uri fields carry file locations
 * from a launch to its onActivityResult, and the request codes tie each result back to its step.
 */
package com.zalderio.android.aaui.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalderio.android.R;
import com.zalderio.android.adapter.ProfileRvInfoAdapter;
import com.zalderio.android.base.BaseActivity;
import com.zalderio.android.entity.ProfileInfoNode;
import com.zalderio.android.entity.User;
import com.zalderio.android.rxhttp.NetTool;
import com.zalderio.android.rxhttp.entity.MessageResp;
import com.zalderio.android.rxhttp.entity.UserResp;
import com.zalderio.android.rxhttp.exception.ErrorInfo;
import com.zalderio.android.rxhttp.exception.OnError;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.InputDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.manager.ThreadManager;
import app.manager.TokenManager;
import app.manager.UserManager;
import app.model.AppConfig;
import app.util.DebugLog;
import app.util.DialogUtil;
import app.core.common.util.FileUtil;
import app.util.NameUtils;
import app.util.ToastUtils;
import com.bumptech.glide.Glide;
import common.rx.lifecycle.RxLifecycleUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class ProfileEditorActivity extends BaseActivity {

    /**
     * Authority passed to FileProvider.getUriForFile for camera output on Android 7.0 and later;
     * it has to match a provider declared for this app, or getUriForFile throws.
     */
    private final String fileProviderAuthority = "com.zalderio.android.fileprovider";

    /**
     * Request codes for startActivityForResult that onActivityResult branches on; the storage
     * permission request uses code 1 separately.
     */
    public static final int REQUEST_CROP = 22;
    private static final int REQUEST_PICK_IMAGE = 10;
    private static final int REQUEST_CAPTURE_IMAGE = 11;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.fl_profile)
    public FrameLayout mFrameLayout;

    @BindView(R.id.iv_avatar)
    public ImageView iv_avatar;

    @BindView(R.id.rv_info)
    public RecyclerView rv_info;

    @BindView(R.id.btn_logout)
    public Button btn_logout;

    @BindView(R.id.btn_delete)
    public Button btn_delete;

    /**
     * Holds the two rows in a fixed order: row 0 is nickname and row 1 is sex, and
     * onInfoItemClick, updateNickname and updateSex all rely on that order.
     */
    private ProfileRvInfoAdapter profileInfoAdapter;
    /**
     * Where the camera is told to write the photo; it is set just before the capture launch and
     * read back when REQUEST_CAPTURE_IMAGE returns, so that result must reach the same instance.
     */
    private Uri captureOutputUri;
    /**
     * File Uri the crop writes to; set in cropImage and turned into a file path when REQUEST_CROP
     * returns.
     */
    private Uri cropOutputUri;


    /**
     * Both storage permissions; hasStoragePermissions requires every entry, and
     * requestStoragePermission asks for them together under code 1.
     */
    private final String[] requiredPermissions = new String[]{
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE
    };


    /**
     * Setup order is status bar, then toolbar, then views; the last two use the bound view fields,
     * so binding must be done before this runs.
     */
    @Override
    public void init() {
        applyStatusBarTheme();
        initToolbar();
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile_editor;
    }


    /**
     * Only RESULT_OK is handled, so a cancelled pick, capture or crop quietly ends the avatar
     * flow. Results chain: a pick or capture feeds cropImage, which relaunches with REQUEST_CROP,
     * and that result uploads the cropped file. Each step catches its own exception and only logs
     * it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                try {
                    DebugLog.debugTagged("TAG", "IMAGE:" + REQUEST_PICK_IMAGE);
                    // The gallery returns the chosen image's Uri as the intent data, whereas the
                    // camera result is read from captureOutputUri.
                    Uri bmpUri = intent.getData();
                    cropImage(bmpUri);
                } catch (Exception ex) {
                    Log.e("testData", ex.getMessage());
                }
            }

            if (requestCode == REQUEST_CAPTURE_IMAGE) {
                try {
                    if(captureOutputUri != null){
                        cropImage(captureOutputUri);
                    }
                } catch (Exception ex) {
                    Log.e("testData", ex.getMessage());
                }
            }
            if (requestCode == REQUEST_CROP) {
                try {
                    // The crop wrote into cropOutputUri, so that Uri, not the result intent, is
                    // turned into the file that gets uploaded.
                    String path = FileUtil.getPath(getContext(), cropOutputUri);
                    File file = new File(path);
                    uploadAvatar(file);
                } catch (Exception ex) {
                    Log.e("testData", ex.getMessage());
                }
            }
        }
    }

    /**
     * Handles the answer to requestStoragePermission (code 1). Both permissions start as granted
     * and are overwritten by the actual results, so a permission absent from this answer counts as
     * granted. An empty grantResults does nothing. When both are granted nothing further happens,
     * and the user must choose the avatar source again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                Map<String, Integer> perm = new HashMap<>();

                perm.put(WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perm.put(READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perm.put(permissions[i], grantResults[i]);

                    // Example: READ denied while the system still allows a rationale leads to a
                    // dialog whose confirm asks again; READ denied with no rationale allowed leads
                    // to a dialog whose confirm opens the app's settings page.
                    if (perm.get(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perm.get(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // 权限已全部授予，无需处理
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), READ_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), WRITE_EXTERNAL_STORAGE)) {
                        DialogUtil.showMessageDialog(getActivity(), "上传头像需要允许手机存储权限", () -> {
                            requestStoragePermission();
                        }, null);
                    } else {
                        DialogUtil.showMessageDialog(getActivity(), "上传头像需要允许手机存储权限", () -> {
                            openAppSettings();
                        }, null);
                    }
                }
            }
        }
    }

    /**
     * Setting the adapter again makes the list rebind both rows from their current nodes each time
     * the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        rv_info.setAdapter(profileInfoAdapter);
    }

    /**
     * True only when every entry of requiredPermissions is granted; a single missing permission
     * returns false.
     */
    private boolean hasStoragePermissions() {
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Below Android 6.0 storage permissions are granted at install, so no runtime request is made
     * there.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(requiredPermissions, 1);
        }
    }

    /**
     * Opens this app's system details page so the user can grant storage by hand; the flag is set
     * before launching, as with every external launch here, and a failure is only printed.
     */
    private void openAppSettings() {
        try {
            AppConfig.externalActivityLaunched = true;
            Intent i = new Intent();
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            startActivity(i);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initViews() {
        initRecyclerView();
        setButtonListeners();
        setupAvatarClick();
    }

    private void setButtonListeners() {
        btn_logout.setOnClickListener(this::onLogoutClick);
        btn_delete.setOnClickListener(this::onDeleteClick);
    }

    /**
     * Logs out locally and closes the screen; no server call is made here.
     */
    private void onLogoutClick(View v) {
        clearLoginState();
        ToastUtils.showToast(getContext(), "已退出登录");
        finish();
    }

    /**
     * The span runs from 0 to 36, the full length of the message, so the whole text is colored;
     * setSpan throws if the end passes the text length, so changing the text means changing 36.
     * Confirming calls deleteAccount, and cancel does nothing.
     */
    private void onDeleteClick(View v) {
        SpannableString spannableString =
                new SpannableString("注销账号会删除你的用户数据，一旦注销成功后不支持恢复，请您慎重操作!!!");
        ForegroundColorSpan colorSpan =
                new ForegroundColorSpan(Color.parseColor("#F3136F"));
        spannableString.setSpan(colorSpan, 0, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        DialogUtil.showSpannableDialog(getContext(), new SpannableString("注销账号"), spannableString, "确定"
                , "取消", this::deleteAccount, null);
    }

    /**
     * Draws the current avatar before enabling taps on the frame.
     */
    private void setupAvatarClick() {
        refreshAvatar();
        mFrameLayout.setOnClickListener(this::onAvatarClick);
    }

    /**
     * List position 0 means gallery and 1 means camera; onAvatarSourceSelected relies on that
     * order.
     */
    private void onAvatarClick(View v) {
        new com.lxj.xpopup.XPopup.Builder(getContext())
                .asCenterList("上传头像", new String[]{"从相册选择照片", "拍照"},
                        this::onAvatarSourceSelected)
                .show();
    }

    /**
     * The list cannot scroll, so all rows must fit in its layout.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_info.setLayoutManager(layoutManager); // 设置列表管理器，不能滚动

        User user = getCurrentUser();
        // Without a stored user, a placeholder with id "-1", sex 0 and an empty avatar fills the
        // rows; refreshUserInfo builds the same placeholder.
        if (user == null) {
            user = new User();
            user.setAvatar("");
            user.setNickname("K小六");
            user.setSex(0);
            user.setUserid("-1");
        }

        // Both nodes hold the same User object; row 0 shows the nickname and row 1 the sex.
        ProfileInfoNode node0 = new ProfileInfoNode("昵称", user);
        ProfileInfoNode node1 = new ProfileInfoNode("性别", user);
        ArrayList<ProfileInfoNode> nodes = new ArrayList<>();
        nodes.add(node0);
        nodes.add(node1);


        profileInfoAdapter = new ProfileRvInfoAdapter(nodes, getContext());
        rv_info.setAdapter(profileInfoAdapter);
        profileInfoAdapter.setOnItemClickListener((ad, v, pos) -> {
            onInfoItemClick(ad, v, pos);
        });
    }

    /**
     * The navigation icon closes the screen without saving anything; edits are sent as soon as
     * each one is confirmed.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void onNavigationClick(View v) {
        finish();
    }

    /**
     * Position maps to the rows built in initRecyclerView: 0 opens a nickname input capped at 20
     * characters, 1 opens a two-item sex list, and any other position does nothing.
     */
    private void onInfoItemClick(BaseQuickAdapter adapter, View v, int pos) {
        switch (pos) {
            case 0:
                InputDialog.build(this)
                        .setTitle("修改昵称")
                        .setMessage(null)
                        .setButtonTextInfo(new TextInfo().setFontColor(Color.GRAY))  //按钮文字颜色
                        .setButtonPositiveTextInfo(new TextInfo().setFontColor(getColor(R.color.v_purple)))
                        .setOkButton("确定", this::onNicknameConfirm)
                        .setCancelButton("取消")
                        .setHintText("请输入你的昵称")
                        .setInputInfo(new InputInfo().setMAX_LENGTH(20).setInputType(InputType.TYPE_NULL))
                        .setCancelable(true)
                        .show();

                break;
            case 1:
                new com.lxj.xpopup.XPopup.Builder(getContext())
                        .asCenterList("请选择性别", new String[]{"男♂", "女♀"},
                                this::onSexSelected)
                        .show();
                break;
        }
    }

    /**
     * Empty input shows a toast, returns true and sends nothing; otherwise it sends the nickname
     * and returns false. Whitespace-only input is not empty and is sent as it is.
     */
    private boolean onNicknameConfirm(BaseDialog dialog, View v, String inputStr) {
        if (inputStr.isEmpty()) {
            ToastUtils.showToast(getContext(), "内容为空");
            return true;
        }
        // 可在此过滤数据，然后返回
        updateNickname(inputStr);
        return false;
    }

    /**
     * Logged out shows the portrait image; logged in with no user or a null or empty avatar shows
     * the default login avatar; otherwise the avatar URL is loaded into the view.
     */
    private void refreshAvatar() {
        if (isLoggedIn()) {
            User user = getCurrentUser();
            if (user != null) {
                if (user.getAvatar() != null && user.getAvatar().length() != 0) {
                    Glide.with(getContext()).load(user.getAvatar()).into(iv_avatar);
                } else {
                    iv_avatar.setImageResource(R.mipmap.loginavatar);
                }

            } else {
                iv_avatar.setImageResource(R.mipmap.loginavatar);
            }
        } else {
            iv_avatar.setImageResource(R.mipmap.portrait);
        }
    }

    private User getCurrentUser() {
        return UserManager.getInstance().getUser();
    }


    private boolean isLoggedIn() {
        return TokenManager.getInstance().isLoggedIn();
    }

    /**
     * Stores the server's user and redraws the nickname and sex rows.
     */
    private void saveUserAndRefreshInfo(User user) {
        UserManager.getInstance().setUser(user);
        // 刷新 用户信息 （昵称 性别
        refreshUserInfo();
    }

    /**
     * Stores the server's user, redraws the avatar and confirms with a toast.
     */
    private void saveUserAndRefreshAvatar(User user) {
        UserManager.getInstance().setUser(user);
        // 刷新 头像
        refreshAvatar();
        ToastUtils.showToast(getContext(), "修改成功");
    }

    /**
     * Does nothing when logged out; otherwise puts the stored user, or the placeholder, into both
     * rows and resets the adapter so they redraw.
     */
    private void refreshUserInfo() {
        if (isLoggedIn()) {
            User user = getCurrentUser();
            if (user == null) {
                user = new User();
                user.setAvatar("");
                user.setNickname("K小六");
                user.setSex(0);
                user.setUserid("-1");
            }

            profileInfoAdapter.getItem(0).setUser(user);
            profileInfoAdapter.getItem(1).setUser(user);
            rv_info.setAdapter(profileInfoAdapter);
        }
    }

    // ===================== 事件监听 =====================

    private void onAvatarSourceSelected(int index, String text) {
        // Each choice first checks storage permission; if it is missing, the method only asks and
        // returns, so the user has to pick again after granting.
        if (index == 0) {
            if (!hasStoragePermissions()) {
                requestStoragePermission();
            } else {
                try {
                    AppConfig.externalActivityLaunched = true;
                    // Gallery pick limited to images; the result arrives under REQUEST_PICK_IMAGE.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                } catch (Exception ex) {
                    ToastUtils.showToast(getContext(), "无法打开相册");
                }
            }
        } else if (index == 1) {
            if (!hasStoragePermissions()) {
                requestStoragePermission();
            } else {
                try {
                    // The photo goes in a public folder named by AppConfig.appTitle, and mkdir
                    // creates only that last level. An empty file with a generated IMG_ name is
                    // made first, replacing any file of the same name; a failure there is only
                    // printed and the launch still goes ahead.
                    File uploadFolder = Environment.getExternalStoragePublicDirectory(AppConfig.appTitle).getAbsoluteFile();
                    if (!uploadFolder.exists()) {
                        uploadFolder.mkdir();
                    }
                    String photoFilename = "IMG_" + NameUtils.generateName() + ".jpg";
                    File photoFile = new File(uploadFolder, photoFilename);
                    try {
                        if (photoFile.exists()) {
                            photoFile.delete();
                        }
                        photoFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    AppConfig.externalActivityLaunched = true;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 需要获取URI读取权限
                        captureOutputUri = FileProvider.getUriForFile(getContext(), fileProviderAuthority, photoFile); // 获取URI,第二个参数是fileProviderAuthority
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureOutputUri); // URI Extra，传递到外部App，外部App将照片写入这个地址
                    } else {
                        captureOutputUri = Uri.fromFile(photoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureOutputUri);
                    }
                    startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                } catch (Exception ex) {
                    ToastUtils.showToast(getContext(), "无法打开相机");
                }
            }
        }
    }

    /**
     * Launches the system crop action on uri with a 1 by 1 aspect, except on devices whose
     * manufacturer string contains HUAWEI, which get other aspect values. Output is a 640 by 640
     * JPEG written into a fresh CROP_ file in the same public folder, not returned in the result
     * intent.
     */
    private void cropImage(Uri uri) {
        AppConfig.externalActivityLaunched = true;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*"); // 设置要裁切的图片
        intent.putExtra("crop", "true");

        if (Build.MANUFACTURER.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9999);
            intent.putExtra("aspectY", 9998);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }

        // Lets the crop app read a content Uri such as the one FileProvider gives for a camera
        // photo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("outputX", 640);// 宽高要大这个
        intent.putExtra("outputY", 640);
        intent.putExtra("scale", true);
        File uploadFolder = Environment.getExternalStoragePublicDirectory(AppConfig.appTitle).getAbsoluteFile();
        if (!uploadFolder.exists()) {
            uploadFolder.mkdir();
        }
        String photoFilename = "CROP_" + NameUtils.generateName() + ".jpg";
        File photoFile = new File(uploadFolder, photoFilename);
        try {
            if (photoFile.exists()) {
                photoFile.delete();
            }
            photoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The crop target is a file Uri on every Android version, and onActivityResult resolves it
        // back to a path.
        cropOutputUri = Uri.fromFile(photoFile);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * edit_profile takes nickname and sex together, so the current sex is read from row 1 and sent
     * unchanged.
     */
    private void updateNickname(final String nickname) {
        int sex = profileInfoAdapter.getItem(1).getUser().getSex();
        editProfile(nickname, sex);
    }

    /**
     * The reverse of updateNickname: the current nickname comes from row 0 and is sent unchanged.
     */
    private void updateSex(int sex) {
        String nickname = profileInfoAdapter.getItem(0).getUser().getNickname();
        editProfile(nickname, sex);
    }

    /**
     * Maps list position to the sex code sent to the server: first entry to 1, second to 2.
     * Example: tapping the second entry sends sex 2 with the current nickname.
     */
    private void onSexSelected(int index, String text) {
        if (index == 0) {
            updateSex(1);
        } else if (index == 1) {
            updateSex(2);
        }
    }

    private String getToken() {
        return TokenManager.getInstance().getToken();
    }

    /**
     * The request is tied to this activity's lifecycle through RxLifecycleUtils, and errors are
     * shown as a toast.
     */
    private void editProfile(String nickname, int sex) {
        NetTool.edit_profile(getToken(), nickname, sex)
                .to(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(this::onEditProfileResult, (OnError) this::showEditError);
    }

    /**
     * Only status 1 updates anything, and other statuses are dropped without a message; the save
     * and redraw are posted to the main thread because they touch views.
     */
    private void onEditProfileResult(UserResp resp) throws Throwable {
        if (resp.getStatus() == 1) {
            User user = resp.getUser();
            ThreadManager.getInstance().postToMain(() -> saveUserAndRefreshInfo(user));
        }
    }

    private void showEditError(ErrorInfo info) throws Exception {
        ToastUtils.showToast(getContext(), info.getErrorMsg());
    }

    /**
     * Runs only when logged in; otherwise confirming the dialog does nothing.
     */
    private void deleteAccount() {
        if (isLoggedIn()) {
            NetTool.accounts_delete(getContext(), getToken())
                    .subscribe(resp -> {
                        onDeleteResult(resp);
                    }, (OnError) error -> {
                        showDeleteError(error);
                    });
        }
    }

    private void showDeleteError(ErrorInfo info) throws Exception {
        ToastUtils.showToast(getContext(), info.getErrorMsg());
    }

    /**
     * Status 1 logs out locally and closes the screen; any other status shows the server's message
     * if it has one.
     */
    private void onDeleteResult(MessageResp resp) throws Throwable {
        if (resp.getStatus() == 1) {
            clearLoginState();
            ToastUtils.showToast(getContext(), "已注销账号");
            finish();
        } else {
            String message = resp.getMessage();
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(getContext(), message);
            }
        }
    }

    /**
     * Logged-out state here means token "-1" and a stored user with the VIP flag cleared; the user
     * record itself is kept. WEIXIN authorization is also revoked, but every callback is empty, so
     * the outcome is ignored and callers do not wait for it.
     */
    private void clearLoginState() {
        TokenManager.getInstance().setToken("-1");
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            user.setIs_vip(false);
            UserManager.getInstance().setUser(user);
        }
        UMShareAPI.get(getContext()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    /**
     * Uploads the cropped file with the current token, tied to this activity's lifecycle; the
     * result goes to onUploadAvatarResult.
     */
    private void uploadAvatar(File file) {
        NetTool.upload_avatar(getToken(), file)
                .to(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(this::onUploadAvatarResult, (OnError) this::showUploadError);
    }

    /**
     * On status 1 the returned user is saved and the avatar redrawn on the main thread; otherwise
     * the server's message is shown if it is not empty.
     */
    private void onUploadAvatarResult(UserResp resp) throws Throwable {
        if (resp.getStatus() == 1) {
            User user = resp.getUser();
            ThreadManager.getInstance().postToMain(() -> {
                saveUserAndRefreshAvatar(user);
            });
        } else {
            if (!TextUtils.isEmpty(resp.getMessage())) {
                ToastUtils.showToast(getContext(), resp.getMessage());
            }
        }
    }

    private void showUploadError(ErrorInfo info) throws Exception {
        ToastUtils.showToast(getContext(), info.getErrorMsg());
    }
}
