/*
 * Shows one ContentItem received in the launching intent under "video" and acts on it. The screen
 * has a looping player for the item's URL and, for non-video items, an image banner whose selected
 * page is tracked in currentBannerIndex. All four buttons first check both storage permissions and
 * a click throttle. Three of them then ask AppConfig.checkTask about a task code ("1" save, "6"
 * wallpaper, "7" video frame) and either run the action or route to the unlock/VIP dialogs, which
 * lead to a reward video or VipActivity. Downloads, blocking Glide loads and ffmpeg extraction run
 * on ThreadManager workers, whose results are posted back to the main thread, where the shared
 * loadingPopup is closed.
 */
package com.zalderio.android.aaui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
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
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalderio.android.R;
import com.zalderio.android.base.BaseActivity;
import com.zalderio.android.entity.Audio;
import com.zalderio.android.entity.DataBean;
import com.zalderio.android.entity.VideoBean;
import com.zalderio.android.rxhttp.NetTool;
import com.zalderio.android.rxhttp.exception.ErrorInfo;
import com.zalderio.android.rxhttp.exception.OnError;
import com.zalderio.android.service.VideoLiveWallpaper;
import com.zalderio.android.view.SyCoverVideo;
import com.zalderio.android.view.pop.ImageCutPopup;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.InputDialog;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RoundLinesIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;

import app.manager.FfmpegHelper;
import app.manager.ThreadManager;
import app.model.AppConfig;
import app.model.ContentItem;
import app.player.MusicPlayer;
import app.player.PlaybackListener;
import app.player.WallpaperHelper;
import app.rewardad.RewardVideoManager;
import app.util.ClickThrottle;
import app.util.DebugLog;
import app.util.DialogUtil;
import app.util.FileUtils;
import app.util.GalleryImageSaver;
import app.util.NameUtils;
import app.util.ToastUtils;
import app.util.UnmuteFlag;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import common.rx.lifecycle.RxLifecycleUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * 视频结果Activity
 */
@SuppressLint("NonConstantResourceId")
public class ResultActivity extends BaseActivity implements PlaybackListener {
    /**
     * Both are set together by showUnlockOrVipDialog and read later by showUnlockDialog for its
     * text; processTaskCompletion also compares dialogTitle with the network-error title, so they
     * must be set before either dialog opens.
     */
    private String dialogContent;
    private String dialogTitle;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.save)
    public Button save;
    @BindView(R.id.save_images)
    public Button save_images;
    @BindView(R.id.set_wallpaper)
    public Button set_wallpaper;
    @BindView(R.id.extract)
    public Button extract;
    @BindView(R.id.scv_player)
    public SyCoverVideo scv_player;
    /**
     * Same object as scv_player, assigned in setupContent; it is null until then, which is why
     * onPause, onResume and onBackPressed check it.
     */
    public StandardGSYVideoPlayer gsyVideoPlayer;
    /**
     * Checked one by one in hasStoragePermissions and requested together under request code 1; an
     * action proceeds only when every entry is granted.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * One popup reference shared by every action: each tap that shows a loading popup replaces it,
     * and every dismiss helper closes whatever it holds at that moment.
     */
    private LoadingPopupView loadingPopup;
    /**
     * Handed to WallpaperHelper.setImageWallpaper together with the cached image path.
     */
    private String fileProviderAuthority = "com.zalderio.android.fileprovider";
    /**
     * Only one crop popup is referenced at a time; each new capture dismisses the previous one
     * before showing its own.
     */
    private ImageCutPopup screenshotPopup;
    /**
     * When true, the next onResume does not resume the video; onResume clears it every time, so it
     * suppresses at most one resume.
     */
    private boolean skipResume = false;
    /**
     * Starts at 0 and follows the selected banner page; it picks which image URL the single-image
     * save and the image wallpaper load.
     */
    private int currentBannerIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_result;
    }

    /**
     * 保存Bitmap到app目录
     *
     * @param mBitmap 要保存的图片
     */
    private void saveBitmapToAppDir(Bitmap mBitmap) {
        // Builds a fresh .jpg name and hands off to writeBitmapToAppDir, which also applies the
        // file as the image wallpaper.
        String title = NameUtils.newFileName();
        String fileName = title + ".jpg";
        writeBitmapToAppDir(mBitmap, fileName, "image/jpeg", Bitmap.CompressFormat.JPEG);
    }

    /**
     * Runs on a ThreadManager worker queued by downloadMediaOrPrompt, which is what allows Glide's
     * blocking submit().get() here. Videos go to downloadVideoToDcim; other items load the banner
     * entry at currentBannerIndex as a Bitmap and save it through MediaStore. A failed or
     * interrupted load only posts the loading dismissal.
     */
    private void downloadMedia(final ContentItem videoModel, final String[] images) {
        try {
            if (videoModel.getType().equals("video")) {
                downloadVideoToDcim(videoModel.getUrl(), videoModel.getTitle());
            } else {
                saveScreenshotBitmap(Glide.with(getContext()).asBitmap().load(images[currentBannerIndex]).submit().get());
            }
        } catch (ExecutionException | InterruptedException e) {
            dismissLoadingLater();
            e.printStackTrace();
        }
    }

    /**
     * Downloads into the app cache under a newly generated .mp4 name, with the subscription tied
     * to this activity's lifecycle through RxLifecycleUtils. Success passes the saved path to the
     * sound-choice dialog; a download error, or an exception while building the request, only
     * closes the loading popup.
     */
    private void downloadWallpaperVideo(String url) {
        try {
            String filename = NameUtils.newFileName() + ".mp4";
            String savePath = FileUtils.getCacheDirPath(getApplicationContext()) + "/" + filename;
            NetTool.downloadFile(url, savePath)
                    .to(RxLifecycleUtils.bindLifecycle(this))
                    .subscribe(path -> showWallpaperChoiceDialog(path), (OnError) errorInfo -> onImageDownloadError(errorInfo));
        } catch (Exception e) {
            dismissLoadingLater();
            e.printStackTrace();
        }
    }

    /**
     * Shows the title and text stored by showUnlockOrVipDialog; confirming continues to
     * processTaskCompletion with the given flag, and the cancel side has no callback.
     */
    private void showUnlockDialog(boolean state, String flag) {
        OnConfirmListener rightCallback = () -> processTaskCompletion(flag);
        DialogUtil.showCustomLayoutDialog(
                getContext(),
                dialogTitle,
                dialogContent,
                "确定",
                "放弃",
                rightCallback,
                null
        );
    }

    /**
     * checkTask callback for code "1" from the save button: a true state moves the download to a
     * worker thread, a false one forwards the same code and dialog details to the unlock prompt.
     */
    private void downloadMediaOrPrompt(final ContentItem videoModel, final String[] images, boolean state, boolean vip, boolean needVip, String title, String content, String flag) {
        if (state) {
            ThreadManager.getInstance().execute(
                    () -> downloadMedia(videoModel, images)
            );
        } else {
            showUnlockPrompt("1", vip, needVip, title, content, flag);
        }
    }

    /**
     * checkTask callback for code "7"; the denial branch forwards "7" as the prompt's value.
     */
    private void takeScreenshotOrPrompt(boolean state, boolean vip, boolean needVip, String title, String content, String flag) {
        if (state) {
            // Capturing starts on the current (main) thread; only a cover load goes to a worker.
            captureCurrentFrame();
        } else {
            showUnlockPrompt("7", vip, needVip, title, content, flag);
        }
    }

    /**
     * Must run on the main thread, hence showSaveSuccessDialogAsync; it also closes the loading
     * popup shown by the image branch of onScreenshotClicked.
     */
    private void showSaveSuccessDialog() {
        DialogUtil.showCenterDialog(
                getContext(),
                "保存成功",
                "已保存到相册和文件路径（文件管理-手机-DCIM）",
                "好的",
                "放弃",
                null,
                null
        );
        if (loadingPopup != null) loadingPopup.dismiss();
    }

    private void showSaveSuccessDialogAsync() {
        ThreadManager.getInstance().postToMain(
                () -> showSaveSuccessDialog()
        );
    }

    /**
     * GalleryImageSaver saves every URL in images and calls back when done; the callback posts the
     * success dialog to the main thread instead of showing it directly.
     */
    private void downloadImagesOrPrompt(final String[] images, boolean state, boolean vip, boolean needVip, String title, String content, String flag) {
        if (state) {
            GalleryImageSaver.getInstance().saveImages(
                    getContext(),
                    images,
                    () -> showSaveSuccessDialogAsync()
            );
        } else {
            showUnlockPrompt("1", vip, needVip, title, content, flag);
        }
    }

    /**
     * checkTask callback for code "6": the work goes to a worker because the image branch blocks
     * on Glide; denial forwards "6" to the unlock prompt.
     */
    private void saveWallpaperOrPrompt(final ContentItem videoModel, final String[] images, boolean state, boolean vip, boolean needVip, String title, String content, String flag) {
        if (state) {
            ThreadManager.getInstance().execute(
                    () -> saveWallpaperMedia(videoModel, images)
            );
        } else {
            showUnlockPrompt("6", vip, needVip, title, content, flag);
        }
    }

    /**
     * Static setter used by the anonymous page listener; it stores position and returns it
     * unchanged, e.g. swiping to page 2 makes later single-image actions use images[2].
     */
    public static int setCurrentIndex(ResultActivity resultActivity, int position) {
        resultActivity.currentBannerIndex = position;
        return position;
    }

    private void openVipPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), VipActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Inserts the MediaStore image row first and then streams the JPEG at quality 100 into the Uri
     * it returns; DATA names a file of the same name under the public DCIM folder. I/O errors are
     * only printed.
     */
    private void saveBitmapToDcimGallery(Bitmap mBitmap, String fileName, String mimeType, Bitmap.CompressFormat format) {
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File file = new File(appDir, fileName);
        try {
            ContentResolver contentResolver = getContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            // DATE_TAKEN is in milliseconds while DATE_ADDED is in whole seconds, e.g. 5,250 ms
            // stores 5.
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The success dialog, which also closes the loading popup, is posted only when both
            // the Uri and its output stream are non-null.
            if (uri != null) {
                OutputStream fos = contentResolver.openOutputStream(uri);
                if (fos != null) {
                    mBitmap.compress(format, 100, fos);
                    fos.close();
                    ThreadManager.getInstance().postToMain(
                            () -> showImageSavedDialog()
                    );
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将Bitmap写入app目录
     *
     * @param bitmap        要写入的图片
     * @param fileName      文件名
     * @param mimeType      文件类型
     * @param imageFileType 文件类型
     */
    private void writeBitmapToAppDir(Bitmap bitmap, String fileName, String mimeType, Bitmap.CompressFormat imageFileType) {
        // Runs on the worker from saveWallpaperMedia. The bitmap is written at quality 100 into
        // the app cache, and that same path is then applied as the image wallpaper through the
        // file provider authority.
        String savePath = FileUtils.getCacheDirPath(getApplicationContext()) + "/" + fileName;
        File file = new File(savePath);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(imageFileType, 100, fos);
            fos.flush();
            fos.close();

            // AppConfig.flagC is set before handing off, as openAppSettings and
            // applyWallpaperChoice also do.
            AppConfig.flagC = true;
            WallpaperHelper.setImageWallpaper(getContext(), savePath, fileProviderAuthority);
            // The loading popup is closed through the main thread only after a successful write;
            // on I/O errors only the stack trace is printed.
            ThreadManager.getInstance().postToMain(
                    () -> dismissLoadingAfterSave()
            );
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Second choice of the VIP dialog: continues to the ordinary unlock dialog with the same flag.
     */
    private void openUnlockDialogDeferred(boolean flag, String message) {
        showUnlockDialog(flag, message);
    }

    /**
     * 判断是否有存储权限
     *
     * @return 是否有存储权限
     */
    private boolean hasStoragePermissions() {
        // Returns false at the first permission not granted, so true needs every entry granted;
        // with the array as declared, WRITE is checked before READ.
        for (String permission : permissions) {
            int permissionState = ContextCompat.checkSelfPermission(this, permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;

    }

    /**
     * which is the tapped row of the two-item list: 0 turns wallpaper sound on, 1 mutes it, and
     * any other value leaves both the unmute flag and AppConfig.flagC as they were. In every case
     * the downloaded video is copied synchronously before applyLiveWallpaper is called.
     */
    private void applyWallpaperChoice(final String videoPath, int which, String text) {
        GSYVideoManager.onPause();
        if (which == 0) {
            AppConfig.flagC = true;
            UnmuteFlag.setUnmuted(getContext(), true);
        } else if (which == 1) {
            AppConfig.flagC = true;
            UnmuteFlag.setUnmuted(getContext(), false);
        }

        // The FileOutputStream in copyFile truncates an existing file.mp4, so each choice replaces
        // the previous wallpaper video at this fixed path.
        File wallpaperFile = new File(getFilesDir().getAbsolutePath() + "/file.mp4");
        //先复制文件过去
        copyFile(new File(videoPath), wallpaperFile);//视频文件名为 file.mp4
        VideoLiveWallpaper.applyLiveWallpaper(getContext());//开始动态桌面
    }

    /**
     * Posted from the extraction worker when the chosen .mp3 already exists; it closes the
     * extraction popup and tells the user nothing was saved.
     */
    private void showDuplicateNameInAudioSave() {
        if (loadingPopup != null) loadingPopup.dismiss();
        ToastUtils.show(getContext(), "该文件名有重复，无法保存");
    }

    /**
     * 构建视频的媒体库字段
     *
     * @param context   上下文
     * @param videoFile 视频文件
     * @param fileName  文件名
     */
    public static ContentValues buildVideoContentValues(Context context, File videoFile, String fileName) {
        // Values for the video row that insertVideoIntoMediaStore inserts. TITLE and DISPLAY_NAME
        // both get fileName exactly as given, extension included; DATE_TAKEN is in milliseconds
        // while DATE_MODIFIED and DATE_ADDED are whole seconds, e.g. 9,999 ms stores 9.
        long currentTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, fileName);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, currentTime);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTime / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTime / 1000);
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        // DURATION is taken from GSYVideoManager.getDuration() and cast to int. SIZE is the file length at the moment
        // the values are built, so the file must be fully written before this is called.
        values.put(MediaStore.Video.Media.DURATION, (int) GSYVideoManager.instance().getDuration());
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());
        return values;
    }

    /**
     * 权限请求
     */
    private void requestStoragePermissions() {
        //判断当前Android版本号
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime requests exist only from Android 6.0 (M) on; below that the call is skipped,
            // since permissions declared in the manifest already count as granted there. Request
            // code 1 is what onRequestPermissionsResult matches.
            requestPermissions(permissions, 1);
        }
    }

    /**
     * 提取音频完成
     */
    private void dismissLoadingAfterTask() {
        // Posted from the extraction worker once ffmpeg succeeds, before the media scan and the
        // jump to ExtractMusicActivity.
        if (loadingPopup != null) loadingPopup.dismiss();
    }


    /**
     * 设置Toolbar
     */
    private void setupToolbar() {
        // Makes the toolbar the action bar with an up arrow, whose click finishes the activity
        // through onBackClicked.
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        //点击返回图标事件
        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
    }

    /**
     * 设置页面内容
     */
    private void setupContent() {
        // The launching intent must carry a ContentItem under "video"; the cast and getImages run
        // without a null check. Only the exact type "video" counts as video, and anything else is
        // handled as an image set.
        ContentItem videoModel = (ContentItem) getIntent().getSerializableExtra("video");
        String[] images = videoModel.getImages();
        //是否是视频
        final boolean isVideo = "video".equals(videoModel.getType());
        if (isVideo) {
            save.setText(new SpannableString("下载视频"));
            save.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.result_download, 0, 0, 0);
            save_images.setText(new SpannableString("截取图片"));
            save_images.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.result_screenshot, 0, 0, 0);
            // Video items hide the banner, so currentBannerIndex stays 0 for them.
            banner.setVisibility(View.GONE);
        } else {
            //图片
            save.setText(new SpannableString("下载单图"));
            save.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.result_single_graph, 0, 0, 0);
            save_images.setText(new SpannableString("下载图集"));
            save_images.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.result_multigraph, 0, 0, 0);
            // Each URL becomes one banner entry in order, so banner position i maps to images[i].
            List<DataBean> dataBeans = new ArrayList<>();
            for (int i = 0; i < images.length; i++) {
                dataBeans.add(new DataBean(images[i], "", 1));
            }
            //设置banner样式
            banner.isAutoLoop(true);
            banner.setAdapter(new BannerImageAdapter<DataBean>(dataBeans) {
                @Override
                public void onBindView(BannerImageHolder holder, DataBean data, int position, int size) {
                    // Each page shows the loading drawable as a thumbnail until its URL loads,
                    // with corners rounded by 30 pixels.
                    Glide.with(holder.itemView)
                            .load(data.imageUrl)
                            .thumbnail(Glide.with(holder.itemView)
                                    .load(R.drawable.loading))
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                            .into(holder.imageView);
                }
            });
            banner.setIndicator(new RoundLinesIndicator(this));
            banner.setIndicatorSelectedWidth(BannerUtils.dp2px(15));
            // Tapping any page turns auto-looping off; nothing in this class turns it back on.
            banner.setOnBannerListener((thumbItem, position) -> onBannerPageClicked(thumbItem, position));
            banner.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps currentBannerIndex in step with the visible page, which worker threads
                    // read for the single-image save and image wallpaper.
                    setCurrentIndex(ResultActivity.this, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            banner.addBannerLifecycleObserver(this);//添加生命周期观察者
        }
        //设置播放地址
        scv_player.setUp(videoModel.getUrl(), true, "");
        gsyVideoPlayer = scv_player;
        scv_player.getTitleTextView().setVisibility(View.GONE);
        scv_player.getBackButton().setVisibility(View.GONE);
        scv_player.getFullscreenButton().setVisibility(View.GONE);
        scv_player.setIsTouchWiget(true);
        scv_player.setLooping(true);

        // Each listener captures this call's videoModel and images, so every later click acts on
        // the item as it was when the screen was built.
        set_wallpaper.setOnClickListener(v -> onSetWallpaperClicked(videoModel, images, v));

        extract.setOnClickListener(v -> onExtractClicked(videoModel, v));

        save.setOnClickListener(v -> onSaveClicked(videoModel, images, v));

        save_images.setOnClickListener(v -> onScreenshotClicked(videoModel, images, v));

        //延迟加载视频
        ThreadManager.getInstance().postDelayed(
                () -> startVideoPlayback(), 400);
    }

    private void showExtractAudioFailed() {
        if (loadingPopup != null) loadingPopup.dismiss();
        ToastUtils.show(getContext(), "提取音频失败，请稍后再试");
    }

    private void showImageSavedDialog() {
        DialogUtil.showCenterDialog(
                getContext(),
                "保存成功",
                "已保存到相册和文件路径（文件管理-手机-DCIM）",
                "好的",
                "放弃",
                null,
                null
        );
        if (loadingPopup != null) loadingPopup.dismiss();
    }

    /**
     * 抽取音频
     *
     * @param videoModel 视频模型
     * @param text       音频名称
     */
    private void extractAudioFromUrl(final ContentItem videoModel, final String text) {
        // Runs on the worker started by onAudioNameConfirmed. Glide's downloadOnly blocks until
        // the whole video is a local file, which is then fed to FfmpegHelper.convert; the .mp3
        // goes to the public directory named by AppConfig.appTitle.
        try {
            File musicDir = Environment.getExternalStoragePublicDirectory(AppConfig.appTitle).getAbsoluteFile();
            if (!musicDir.exists()) {
                musicDir.mkdir();
            }
            File videoFile = Glide.with(getContext())
                    .downloadOnly()
                    .load(videoModel.getUrl())
                    .submit()
                    .get();

            // Spaces become underscores, e.g. the name "my song" gives my_song.mp3.
            String fileName = text.replace(" ", "_");
            String musicDirFilePath = musicDir + "/" + fileName + ".mp3";
            File originalFile = new File(musicDirFilePath);
            // A name that resolves outside musicDir, e.g. one containing "/" or "..", is replaced
            // with a generated name, so the file is always a direct child of musicDir.
            if (!isDirectChild(musicDir, originalFile)) {
                originalFile = new File(musicDir, NameUtils.newFileName() + ".mp3");
            }
            // uniqueSibling never returns a taken name, so the chosen name itself is checked: if
            // that file exists, extraction stops and the duplicate-name toast is shown on the main thread.
            File audioFile = FileUtils.uniqueSibling(originalFile);
            if (originalFile.exists()) {
                ThreadManager.getInstance().postToMain(
                        () -> showDuplicateNameInAudioSave()
                );
                return;
            }
            final String outputMediaFilePath = audioFile.getAbsolutePath();
            if (FfmpegHelper.convert(videoFile.getAbsolutePath(), outputMediaFilePath)) {
                ThreadManager.getInstance().postToMain(
                        () -> dismissLoadingAfterTask()
                );
                // Artist falls back to a fixed label when the item has no name.
                String artist = TextUtils.isEmpty(videoModel.getName()) ? "网络视频" : videoModel.getName();
                // The duration comes from GSYVideoManager.getDuration(), not from the converted file, and is cast to int
                // milliseconds.
                int duration = (int) GSYVideoManager.instance().getDuration();
                long currentTimeMillis = System.currentTimeMillis();
                // Both the scan broadcast and the explicit MediaStore insert register the new
                // file; IS_MUSIC "1" marks it as music and DATE_ADDED is in seconds.
                getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputMediaFilePath))));
                ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.TITLE, FileUtils.getNameWithoutExtension(outputMediaFilePath));
                values.put(MediaStore.Audio.Media.ARTIST, artist);
                values.put(MediaStore.Audio.Media.DURATION, duration);
                values.put(MediaStore.Audio.Media.DATE_ADDED, currentTimeMillis / 1000);
                values.put(MediaStore.Audio.Media.DATA, outputMediaFilePath);
                values.put(MediaStore.Audio.Media.IS_MUSIC, "1");
                getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

                // ExtractMusicActivity receives the entered name, a VideoBean for the .mp3 (path,
                // duration, name, formatted size) and isNetWork as the string "true".
                Intent intent = new Intent();
                File file = new File(outputMediaFilePath);
                VideoBean video = new VideoBean(outputMediaFilePath, duration, text, FileUtils.formatSize(file.length()), outputMediaFilePath);
                intent.putExtra("inputStr", text);
                intent.putExtra("video", video);
                intent.putExtra("isNetWork", "true");
                intent.setClass(getContext(), ExtractMusicActivity.class);
                getContext().startActivity(intent);
            } else {
                ThreadManager.getInstance().postToMain(
                        () -> showExtractAudioFailed()
                );
            }
        } catch (ExecutionException | InterruptedException e) {
            // Only a failed or interrupted Glide download is caught; both cases post the failure
            // toast.
            ThreadManager.getInstance().postToMain(
                    () -> showExtractAudioFailed()
            );
            e.printStackTrace();
        }
    }

    /**
     * 保存完成
     */
    private void dismissLoadingAfterSave() {
        // Posted by writeBitmapToAppDir once the image is written and handed to the wallpaper
        // helper.
        if (loadingPopup != null) loadingPopup.dismiss();
    }

    /**
     * 抽取音频
     *
     * @param videoModel 视频模型
     */
    private boolean onAudioNameConfirmed(final ContentItem videoModel, BaseDialog baseDialog, View v, String text) {
        // Only the exact empty string is rejected, so a name made only of spaces is accepted and
        // becomes underscores in extractAudioFromUrl. The empty case returns true to the dialog;
        // the accepted case returns false after hiding the keyboard, showing the extraction popup
        // and queuing the work.
        if ("".equals(text)) {
            Toast.makeText(getApplicationContext(), "请输入音频名称", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            hideKeyboard(getContext());
            loadingPopup = DialogUtil.showLoadingPopup(getContext(), "提取中...");
            ThreadManager.getInstance().execute(
                    () -> extractAudioFromUrl(videoModel, text)
            );
            return false;
        }

    }

    /**
     * Posted after a downloaded video is registered in MediaStore; its message names a different
     * folder than the image-save dialogs.
     */
    private void showWatermarkSavedDialog() {
        DialogUtil.showCenterDialog(
                getContext(),
                "保存成功",
                "已保存到相册和文件路径（文件管理-手机-抖抖去水印）",
                "好的",
                "放弃",
                null,
                null
        );
        if (loadingPopup != null) loadingPopup.dismiss();
    }

    /**
     * 提示文件名重复
     */
    private void showDuplicateNameInVideoSave() {
        // Posted by downloadVideoToDcim when the target .mp4 already exists; on that path this is
        // what closes the save popup.
        if (loadingPopup != null) loadingPopup.dismiss();
        ToastUtils.show(getContext(), "该文件名有重复，无法保存");
    }

    /**
     * 打开应用设置
     */
    private void openAppSettings() {
        // Reached from the permission dialog when neither rationale may be shown; opens this
        // package's system settings page in a new task. AppConfig.flagC is set first, and a
        // failure to start the screen is only printed.
        try {
            AppConfig.flagC = true;
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri;
            uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success handler of the video download: the file at savePath is registered under its own file
     * name, extension included.
     */
    private void saveDownloadedVideoToGallery(String savePath) throws Throwable {
        insertVideoIntoMediaStore(getContext(), new File(savePath), new File(savePath).getName());
    }

    private void dismissLoadingDialog() {
        if (loadingPopup != null) loadingPopup.dismiss();
    }

    /**
     * Any download error only closes the loading popup; no message is shown.
     */
    private void onVideoDownloadError(ErrorInfo errorInfo) throws Exception {
        dismissLoadingLater();
    }

    /**
     * Runs on the main thread via showUnlockPrompt. It closes the loading popup, stores title and
     * content for showUnlockDialog, and stops music and video first. When state is true, the user
     * gets a non-cancelable choice, with contentVip as its text, between VipActivity and the
     * unlock dialog; otherwise the unlock dialog opens directly.
     */
    private void showUnlockOrVipDialog(String title, String content, boolean state, String contentVip, boolean vip, String flag) {
        if (loadingPopup != null) loadingPopup.dismiss();
        dialogTitle = title;
        dialogContent = content;
        MusicPlayer.getInstance().stopAndNotify();
        GSYVideoManager.onPause();
        if (state) {
            DialogUtil.showDialogNotCancelable(
                    getContext(),
                    title,
                    contentVip,
                    () -> openVipPage(),
                    () -> openUnlockDialogDeferred(vip, flag)
            );
        } else {
            showUnlockDialog(vip, flag);
        }
    }

    /**
     * 返回事件
     */
    private void onBackClicked(View v) {
        //finish activity
        finish();
    }

    /**
     * Callback of scv_player.saveFrame: on success the previous crop popup is closed and a new one
     * opens on the saved frame; on failure only a toast is shown.
     */
    private void onScreenshotSaved(boolean success, File file) {
        if (success) {
            if (screenshotPopup != null) screenshotPopup.dismiss();
            screenshotPopup = DialogUtil.showImageCutPopup(getContext(), getActivity(), file.getAbsolutePath());

        } else {
            ToastUtils.show(getContext(), "截取失败");
        }
    }

    private void onBannerPageClicked(Object thumbItem, int position) {
        //点击事件
        banner.isAutoLoop(false);
    }

    /**
     * Without both permissions the tap only triggers the request, so the user must tap again after
     * granting; a throttled tap is dropped before the loading popup appears.
     */
    private void onSaveClicked(final ContentItem videoModel, final String[] images, View v) {
        if (!hasStoragePermissions()) {//没有存储权限时先申请
            requestStoragePermissions();
            return;
        }
        if (ClickThrottle.isThrottled()) return;

       loadingPopup = DialogUtil.showLoadingPopup(getContext(), "加载中...");
       AppConfig.getInstance().checkTask(
               getContext(),
               "1",
               (state, vip, needVip, title, content, flag) ->downloadMediaOrPrompt(videoModel, images, state, vip, needVip, title, content, flag)
       );
    }


    /**
     * Success handler for the wallpaper download: the popup dismissal is posted, then the user
     * picks sound on or muted, and the row and cached path go to applyWallpaperChoice. The two log
     * lines record the downloaded path and the fixed destination.
     */
    private void showWallpaperChoiceDialog(String path) throws Throwable {
        dismissLoadingLater();
        DebugLog.debugTagged("DOWNLOAD", "set_wallpaper_file:" + path);
        new com.lxj.xpopup.XPopup.Builder(getContext())
                .asCenterList("请选择是否开启壁纸音乐", new String[]{"开启", "静音"}, (which, text) -> applyWallpaperChoice(path, which, text))
                .show();
        DebugLog.debugTagged("DOWNLOAD", "set_wallpaper_file:" + getFilesDir().getAbsolutePath() + "/file.mp4");
    }

    /**
     * 截屏/截取图片
     */
    private void onScreenshotClicked(final ContentItem videoModel, final String[] images, View v) {
        // For videos, code "7" leads to a frame capture with no loading popup; for image sets, the
        // popup is shown and code "1" leads to saving every image.
        if (!hasStoragePermissions()) {//没有存储权限时先申请
            requestStoragePermissions();
            return;
        }
        if (ClickThrottle.isThrottled()) return;

        if ("video".equals(videoModel.getType())) {
            AppConfig.getInstance().checkTask(getContext(), "7", (state, vip, needVip, title, content, flag) ->takeScreenshotOrPrompt(state, vip, needVip, title, content, flag));
        }else {
            loadingPopup = DialogUtil.showLoadingPopup(getContext(), "加载中...");
            AppConfig.getInstance().checkTask(getContext(), "1", (state, vip, needVip, title, content, flag) ->downloadImagesOrPrompt(images, state, vip, needVip, title, content, flag));
        }


    }

    /**
     * Error handler of the wallpaper video download; it only posts the loading dismissal.
     */
    private void onImageDownloadError(ErrorInfo errorInfo) throws Exception {
        dismissLoadingLater();
    }

    /**
     * Run by the 400 ms delayed post at the end of setupContent.
     */
    private void startVideoPlayback() {
        scv_player.startPlayLogic();
    }

    /**
     * Confirm action of the unlock dialog. With the network-error title stored nothing happens;
     * otherwise video is paused and the reward video for flag is shown through the
     * RewardVideoManager that init started.
     */
    private void processTaskCompletion(String flag) {
        if ("网络连接异常".equals(dialogTitle)) return;
        GSYVideoManager.onPause();
        RewardVideoManager.getInstance().showRewardVideo(getActivity(), flag);
    }

    /**
     * 设置成壁纸
     */
    private void onSetWallpaperClicked(final ContentItem videoModel, final String[] images, View v) {
        // Same permission and throttle gate as saving; it shows the loading popup before asking
        // checkTask about code "6".
        if (!hasStoragePermissions()) {//没有存储权限时先申请
            requestStoragePermissions();
            return;
        }
        if (ClickThrottle.isThrottled()) return;

        loadingPopup = DialogUtil.showLoadingPopup(getContext(), "加载中...");
        AppConfig.getInstance().checkTask(getContext(), "6", (state, vip, needVip, title, content, flag) ->saveWallpaperOrPrompt(videoModel, images, state, vip, needVip, title, content, flag));

    }

    /**
     * Worker threads and Rx error handlers close the popup through this, since views are touched
     * only on the main thread.
     */
    private void dismissLoadingLater() {
        ThreadManager.getInstance().postToMain(
                () -> dismissLoadingDialog()
        );
    }

    /**
     * Posts to the main thread and reorders the arguments: vip becomes the state that selects the
     * VIP dialog, flag becomes that dialog's text, needVip becomes its vip, and the task code
     * value becomes the flag that processTaskCompletion hands to the reward video.
     */
    private void showUnlockPrompt(String value, boolean vip, boolean needVip, String title, String content, String flag) {
        ThreadManager.getInstance().postToMain(
                () -> showUnlockOrVipDialog(title, content, vip, flag, needVip, value)
        );
    }

    /**
     * 提取音乐
     *
     * @param videoModel 视频模型
     */
    private void onExtractClicked(final ContentItem videoModel, View v) {
        // Unlike the other three buttons, this one never calls checkTask; a null or empty URL
        // stops with a toast before any dialog, and video is paused while the name dialog is open.
        if (!hasStoragePermissions()) {//没有存储权限时先申请
            requestStoragePermissions();
            return;
        }
        if (ClickThrottle.isThrottled()) return;

        if (videoModel.getUrl() == null || videoModel.getUrl().length() == 0) {
            ToastUtils.show(getContext(), "该链接没有音视频文件");
            return;
        }
        GSYVideoManager.onPause();
        final String wordTitle;
        if (!TextUtils.isEmpty(videoModel.getTitle())) {
            wordTitle = videoModel.getTitle();
        } else {
            wordTitle = "视频提取";
        }
        // The default is the title, or a fixed label when the title is empty, cut to its first 32
        // characters, e.g. a 40-character title keeps 32; the input itself is also limited to 32.
        final String defaultAudioName = wordTitle.length() > 32 ? wordTitle.substring(0, 32) : wordTitle;

        //否则打开对话框
        InputDialog.build(this)
                .setTitle("音频名称")
                .setMessage(null)
                .setButtonTextInfo(new TextInfo().setFontColor(Color.GRAY))
                .setButtonPositiveTextInfo(new TextInfo().setFontColor(getColor(R.color.v_purple)))
                .setInputText(defaultAudioName)
                .setOkButton("确定", (baseDialog, v1, inputStr) -> onAudioNameConfirmed(videoModel, baseDialog, v1, inputStr))
                .setCancelButton("取消")
                .setHintText("请输入音频名称")
                .setInputInfo(new InputInfo()
                        .setMAX_LENGTH(32)
                        .setInputType(InputType.TYPE_NULL))
                .setCancelable(true)//触摸外部屏幕是否取消
                .show();
    }


    /**
     * 保存屏幕截图
     */
    private void captureCurrentFrame() {
        // Called on the main thread from takeScreenshotOrPrompt, and pauses playback before
        // checking the state. Both branches write a new .jpg into the app cache and open it in the
        // crop popup, replacing any earlier one; a null cover URL gives an immediate failure
        // toast.
        scv_player.onVideoPause();
        //未播放时保存封面，否则截取当前帧
        if (scv_player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_NORMAL) {
            ContentItem videoModel = (ContentItem) getIntent().getSerializableExtra("video");
            String coverUrl = videoModel.getCover();
            if (coverUrl != null) {
                // Glide's blocking get() may not run on the main thread (this runs there): the cover
                // is loaded on a worker and the popup is shown back on the main thread.
                ThreadManager.getInstance().execute(() -> {
                    try {
                        File cover = Glide
                                .with(getContext())
                                .downloadOnly()
                                .load(coverUrl)
                                .submit()
                                .get();
                        //复制封面到缓存目录
                        String mediaFilePath = FileUtils.getCacheDirPath(getApplicationContext()) + "/" + NameUtils.newFileName() + ".jpg";
                        // Only a successful copy opens the popup; a failed copy, download or
                        // interruption shows nothing.
                        if (FileUtils.copyFile(cover.getAbsolutePath(), mediaFilePath)) {
                            ThreadManager.getInstance().postToMain(() -> {
                                if (screenshotPopup != null) screenshotPopup.dismiss();
                                screenshotPopup = DialogUtil.showImageCutPopup(getContext(), getActivity(), mediaFilePath);
                            });
                        }
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                });
            } else {
                ToastUtils.show(getContext(), "截取失败");
            }
        } else {
            String name = NameUtils.newFileName() + ".jpg";
            String cacheDirPath = FileUtils.getCacheDirPath(getApplicationContext()) + "/";
            File file = new File(cacheDirPath, name);
            scv_player.saveFrame(file, (success, mfile) -> onScreenshotSaved(success, mfile));
        }
    }

    /**
     * 保存bitmap图片到系统相册
     *
     * @param mBitmap bitmap图片
     */
    private void saveScreenshotBitmap(Bitmap mBitmap) {
        // Called on the worker in downloadMedia with the selected banner image; it saves the image
        // under a new .jpg name through MediaStore.
        String title = NameUtils.newFileName();
        String fileName = title + ".jpg";
        saveBitmapToDcimGallery(mBitmap, fileName, "image/jpeg", Bitmap.CompressFormat.JPEG);
    }

    /**
     * Worker-thread body for the wallpaper button: video items are downloaded and then offered as
     * a live wallpaper, image items use the banner image at currentBannerIndex as a static
     * wallpaper. A failed or interrupted image load only closes the popup.
     */
    private void saveWallpaperMedia(final ContentItem videoModel, final String[] images) {
        try {
            if (videoModel.getType().equals("video")) {
                downloadWallpaperVideo(videoModel.getUrl());
            } else {
                saveBitmapToAppDir(Glide.with(getContext()).asBitmap().load(images[currentBannerIndex]).submit().get());
            }

        } catch (ExecutionException | InterruptedException e) {
            dismissLoadingLater();
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     *
     * @param context 上下文
     */
    public void hideKeyboard(Context context) {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // context is cast to Activity, so it must be one; nothing happens when no view has focus.
        if (imm != null) {
            //如果window上view获取焦点 && view不为空
            if (((Activity) context).getCurrentFocus() != null)
                //拿到view的token 不为空
                imm.hideSoftInputFromWindow(
                        ((Activity) context).getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 复制文件
     */
    public void copyFile(File fileFrom, File fileTo) {
        // Copies with one FileChannel.transferTo of the source size into fileTo, creating or
        // truncating it. Errors are printed, not thrown, so a caller such as applyWallpaperChoice
        // continues either way; the finally block closes both streams and both channels.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fic = null;
        FileChannel foc = null;
        try {
            fis = new FileInputStream(fileFrom);
            fos = new FileOutputStream(fileTo);
            fic = fis.getChannel();
            foc = fos.getChannel();
            fic.transferTo(0, fic.size(), foc);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
                if (fic != null)
                    fic.close();
                if (fos != null)
                    fos.close();
                if (foc != null)
                    foc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载视频并保存
     *
     * @param url  视频地址
     * @param name 视频名称
     */
    public void downloadVideoToDcim(String url, String name) {
        // Runs on the worker from downloadMedia; the item title is the file name, or a generated
        // one when the title is empty.
        try {
            File appDir = Environment.getExternalStoragePublicDirectory(AppConfig.appTitle).getAbsoluteFile();
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            String finalName = TextUtils.isEmpty(name) ? NameUtils.newFileName() : name;
            String title = finalName + ".mp4";
            File originalFile = new File(appDir, title);
            // A title that resolves elsewhere, e.g. "a/b" whose parent would be appDir/a, falls
            // back to a generated name.
            if (!isDirectChild(appDir, originalFile)) {
                originalFile = new File(appDir, NameUtils.newFileName() + ".mp4");
            }
            final File file = FileUtils.uniqueSibling(originalFile);
            // Saving aborts, rather than overwriting, when a file of the chosen name already exists.
            // The loading popup is dismissed by that toast's handler.
            if (originalFile.exists()) {
                ThreadManager.getInstance().postToMain(
                        () -> showDuplicateNameInVideoSave()
                );
                return;
            }
            final String savePath = file.getAbsolutePath();
            // The download is bound to this activity's lifecycle; success registers the file in
            // MediaStore, and an error only closes the popup.
            NetTool.downloadFile(url, savePath)
                    .to(RxLifecycleUtils.bindLifecycle(this))
                    .subscribe(path -> saveDownloadedVideoToGallery(path), (OnError) errorInfo -> onVideoDownloadError(errorInfo));
        } catch (Exception e) {
            dismissLoadingLater();
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved first, e.g.
     * dir/../x.mp4 has dir's parent as its parent and fails. An IOException while resolving counts
     * as not a child.
     */
    private static boolean isDirectChild(File dir, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The PlaybackListener callbacks do nothing on this screen.
     */
    @Override
    public void onPlaying(MusicPlayer.PlayPage playPage, int position, Audio audio) { }


    @Override
    public void onPaused(MusicPlayer.PlayPage playPage, int position, Audio music) { }

    @Override
    public void onProgress(int progress) { }

    /**
     * 初始化
     */
    @Override
    public void init() {
        // 初始化状态栏
        ImmersionBar.with(this).titleBar(this.toolbar).init();
        // 设置Toolbar
        setupToolbar();
        // 设置内容
        setupContent();
        // Started after the content is set up; processTaskCompletion later asks the same singleton
        // for a reward video.
        RewardVideoManager.getInstance().start(getActivity());
    }

    //释放所有
    @Override
    public void onBackPressed() {
        // Removes the player's callback object before the default back handling finishes the
        // activity.
        if (gsyVideoPlayer != null) {
            gsyVideoPlayer.setVideoAllCallBack(null);
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed after GSYVideoManager.releaseAllVideos() and only if it was bound.
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if (this.banner != null)
            this.banner.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, which resumes playback unless skipResume is set.
        if (gsyVideoPlayer != null) {
            gsyVideoPlayer.onVideoPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将每个权限是否被赋予保存到map（键值对）
        if (requestCode == 1) {
            // Both entries start as granted and are overwritten by the reported results, so a
            // permission missing from the reply counts as granted. An empty grantResults, as when
            // the request is interrupted, does nothing.
            Map<String, Integer> checkState = new HashMap<>();
            checkState.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            checkState.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    checkState.put(permissions[i], grantResults[i]);
                }
                if (checkState.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || checkState.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // When both rationales are off, as after the user chose not to be asked again,
                    // only the settings page can grant them; otherwise the dialog asks again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        DialogUtil.showMessageDialog(
                                getContext(),
                                "该操作需要允许手机存储权限",
                                () -> openAppSettings(),
                                null
                        );
                    } else {
                        DialogUtil.showMessageDialog(
                                getContext(),
                                "下载网络资源需要开启手机状态和存储权限",
                                () -> requestStoragePermissions(),
                                null
                        );
                    }
                }
            }
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gsyVideoPlayer != null && !skipResume) {
            gsyVideoPlayer.onVideoResume();
        }
        skipResume = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // banner.start and stop follow onStart and onStop for every item, including video items
        // whose banner is hidden.
        this.banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.banner.stop();
    }

    /// 插入视频到媒体库
    public void insertVideoIntoMediaStore(Context context, File videoFile, String fileNameToSave) {
        // Get a ContentResolver
        ContentResolver contentResolver = context.getContentResolver();
        // fileNameToSave is the bare file name that TITLE and DISPLAY_NAME receive.
        ContentValues values = buildVideoContentValues(context, videoFile, fileNameToSave);
        // 插入该文件到多媒体数据库
        Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // 通知更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        // The scan broadcast carries the content Uri that insert returned, and the dialog is
        // posted so it is shown on the main thread whichever thread the download's success handler
        // runs on.
        ThreadManager.getInstance().postToMain(
                () -> showWatermarkSavedDialog()
        );
    }
}
