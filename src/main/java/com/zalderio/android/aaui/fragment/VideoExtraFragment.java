/*
 * Lists MP4 videos from the device's shared media store, newest first, under a header that links
 * to OnlineActivity. initView styles the status bar for day or night mode. It then either asks for
 * storage permissions or loads the videos at once, builds the adapter and may start an upgrade
 * prompt. loadVideos fills the shared videos list and initAdapter wraps it in a new adapter, so
 * refresh must call them in that order. A denied permission shows a dialog that either asks again
 * or opens the app's system settings; a grant reloads the list.
 */
package com.zalderio.android.aaui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalderio.android.R;
import com.zalderio.android.aaui.activity.OnlineActivity;
import com.zalderio.android.adapter.VideoAdapter;
import com.zalderio.android.base.BaseFragment;
import com.zalderio.android.entity.VideoBean;
import com.xuexiang.xupdate.entity.UpdateEntity;

import app.constants.Constants;
import app.model.AppConfig;
import app.util.DialogUtil;
import app.util.FileUtils;
import app.util.MarketUtils;

import com.xuexiang.xupdate.XUpdate;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地视频列表
 */

@SuppressLint("NonConstantResourceId")
public class VideoExtraFragment extends BaseFragment {

    @BindView(R.id.toolbar) public Toolbar toolbar;

    @BindView(R.id.rv_local_video) public RecyclerView rv_local_video;
    @BindView(R.id.tv_no_music) public TextView tv_no_music;
    /**
     * Null until the first load or adapter build. initAdapter replaces null with an empty list,
     * and loadVideos reuses the list when it has entries.
     */
    private ArrayList<VideoBean> videos;
    private VideoAdapter adapter;

    /**
     * loadVideos reads each column by its position here: for example, PROJECTION[1] is the file
     * path column and PROJECTION[5] is the size in bytes.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_MODIFIED
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_extra;
    }

    @Override
    public void initView() {
        // uiMode packs night and type bits together, so only the night bits are compared.
        int nightModeFlags =
                getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
            // 夜间模式，设置深色主题  设置暗色状态栏模式
            ImmersionBar.with(this).titleBar(toolbar).statusBarDarkFont(false).init();
        } else {
            // 日间模式，设置浅色主题  设置亮色状态栏模式
            ImmersionBar.with(this).titleBar(toolbar).statusBarDarkFont(true).init();
        }

        // Asks for storage access on first show, and the list stays empty until a grant triggers
        // refresh; with access already granted the videos are loaded at once.
        if (!hasPermissions()) {
            requestStoragePermissions();
        } else {
            loadVideos();
        }
        // Runs after loading so the empty-text view matches the list. While permission is still
        // pending it shows the empty message.
        initAdapter();
        // Runs each time the view is initialized, with no user action, so the prompt or store page
        // can open as soon as the screen appears.
        checkUpdate();
    }

    private boolean hasPermissions(){
        // True only when every permission in STORAGE_PERMISSIONS is granted. The loop stops at the
        // first missing one, and an empty array counts as granted.
        boolean result = true;
        for (String permission : Constants.STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        return result;
    }

    private void checkUpdate() {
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
                    .promptTopResId(R.mipmap.bg_update_top)
                    .build()
                    .update(updateEntity);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    private void requestStoragePermissions(){
        // Below Android 6.0 permissions are granted at install time, so no runtime request is
        // made. Request code 1 is matched in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(Constants.STORAGE_PERMISSIONS, 1);
        }
    }

    private void initAdapter() {
        // A null or empty list shows the empty message. A new empty list is assigned so the
        // adapter never gets null.
        if (videos == null || videos.size() <= 0) {
            videos = new ArrayList<>();
            tv_no_music.setVisibility(View.VISIBLE);
        } else {
            tv_no_music.setVisibility(View.GONE);
        }

        // Each call creates a new adapter and a new header view. The old adapter is replaced, so
        // headers do not stack across refreshes.
        adapter = new VideoAdapter(getContext(), videos);
        rv_local_video.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_local_video.setAdapter(adapter);
        // Inflated against the list as parent but not attached, so its layout params come from the
        // RecyclerView.
        View view = getLayoutInflater().inflate(R.layout.item_rv_video_header, rv_local_video, false);
        TextView textView = view.findViewById(R.id.tv_title);
        textView.setText(getString(R.string.local_video));
        view.findViewById(R.id.iv_online).setOnClickListener(this::openOnline);
        adapter.addHeaderView(view);
    }

    private void openOnline(View v) {
        Intent toOnline = new Intent();
        toOnline.setClass(activity, OnlineActivity.class);
        activity.startActivity(toOnline);
    }

    public void refresh() {
        loadVideos();
        initAdapter();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // Both storage permissions start as granted and the real results overwrite them,
                // so a permission missing from the result arrays counts as granted.
                Map<String, Integer> perms = new HashMap<String, Integer>();

                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // An empty result, as when the request is cancelled, does nothing.
                if (grantResults.length > 0) {
                    // permissions and grantResults are parallel arrays of the same length.
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // If the system would still show a rationale, the dialog asks again.
                        // Otherwise the user chose not to be asked, and a new request would be
                        // refused without a prompt, so the dialog opens the app's settings page
                        // instead.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DialogUtil.showMessageDialog(getContext(),
                                    "该操作需要允许手机存储权限",
                                    ()-> requestStoragePermissions(),null);
                        } else {
                            DialogUtil.showMessageDialog(getContext(),
                                    "该操作需要允许手机存储权限",
                                    ()-> openAppSettings(),null);
                        }
                    } else if(perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                        refresh();
                    }else{
                        // Reached when both storage permissions are granted: the list is reloaded
                        // and rebuilt.
                        refresh();
                    }
                }
            }
            break;
        }
    }
    private void openAppSettings(){
        try{
            // The shared flag is set before the launch, so it stays set even if the launch below
            // fails.
            AppConfig.openedAppSettings = true;
            Intent intent =  new Intent();
            // Needed because the settings screen is a separate system activity started outside
            // this app's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI points the details screen at this app.
            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadVideos() {
        Cursor cursor = null;

        try {
            // Only rows with MIME type video/mp4 are returned, sorted by modification time with
            // the newest first.
            cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    MediaStore.Video.Media.MIME_TYPE + "=?", new String[]{"video/mp4"}, MediaStore.Video.Media.DATE_MODIFIED
                            + " DESC");

            // A null or empty result clears any earlier list instead of leaving old entries.
            if (cursor != null && cursor.getCount() > 0) {
                if (videos == null || videos.size() <= 0) {
                    videos = new ArrayList<>();
                } else {
                    videos.clear();
                }
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(PROJECTION[0]));
                    String url = cursor.getString(cursor.getColumnIndex(PROJECTION[1]));
                    String mimeType = cursor.getString(cursor.getColumnIndex(PROJECTION[2]));

                    String shortUrl = url;
                    // On Android 10 and later the path is replaced by a URI string that
                    // PictureMimeType builds from the row id and type. The raw path is still
                    // passed as the last VideoBean argument.
                    if (SdkVersionUtils.isQ()) {
                        shortUrl = PictureMimeType.getRealPathUri(id, mimeType);
                    }
                    int duration = cursor.getInt(cursor.getColumnIndex(PROJECTION[3]));
                    int titleColumnId = cursor.getColumnIndex(PROJECTION[4]);
                    String title;
                    if (titleColumnId == 1) {
                        title = cursor.getString(titleColumnId);
                    } else {
                        title = FileUtils.getNameWithoutExtension(url);
                    }
                    // Size is stored in kilobytes by integer division: for example, 1,536,000
                    // bytes gives 1500. A negative column value falls back to the length of the
                    // file on disk.
                    long size = cursor.getLong(cursor.getColumnIndex(PROJECTION[5])) / 1024;
                    if (size < 0) {
                        size = new File(shortUrl).length() / 1024;
                    }
                    String displayName = cursor.getString(cursor.getColumnIndex(PROJECTION[6]));
                    long dateModified = cursor.getLong(cursor.getColumnIndex(PROJECTION[7]));
                    VideoBean video = new VideoBean(shortUrl, duration, title, FileUtils.formatSize(size), url);
                    videos.add(video);
                }
            } else {
                if (videos != null) {
                    videos.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
