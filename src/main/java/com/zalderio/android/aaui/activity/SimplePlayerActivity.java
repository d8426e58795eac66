/*
 * Plays one video passed in the launching intent under the "video" extra and lets the user send it
 * on to ExtractMusicActivity with a chosen audio name. init reads the video into the static
 * videoPath and videoTitle fields, sets the player to loop with its title, back and fullscreen
 * controls hidden, wires the two buttons and starts playback 400 ms later. The extract button
 * opens an input dialog filled in with the title cut to 32 characters. Confirming a non-empty name
 * starts ExtractMusicActivity with that name and the same video. Pause, resume, back and destroy
 * are passed on to the player so playback follows the screen's lifecycle.
 */
package com.zalderio.android.aaui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.zalderio.android.R;
import com.zalderio.android.base.BaseActivity;
import com.zalderio.android.entity.VideoBean;
import com.zalderio.android.view.SyCoverVideo;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.InputDialog;

import app.manager.ThreadManager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

@SuppressLint("NonConstantResourceId")
public class SimplePlayerActivity extends BaseActivity {
    /**
     * The three annotated view fields are assigned by SimplePlayerActivity_ViewBinding and set
     * back to null by its unbind.
     */
    @BindView(R.id.video_player)
    public SyCoverVideo videoPlayer;

    @BindView(R.id.iv_return)
    public ImageView iv_return;
    @BindView(R.id.btn_extract)
    public Button btn_extract;
    /**
     * Static, so the path and title of the last video opened are shared by every instance and
     * outlive the activity; showNameInputDialog also shortens videoTitle in place.
     */
    public static String videoPath = "";
    public static String videoTitle = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_player;
    }

    @Override
    public void init() {
        initImmersionBar();
        // The "video" extra must hold a VideoBean, because the next line calls a method on the
        // result.
        VideoBean video = (VideoBean) getIntent().getSerializableExtra("video");
        videoPath = video.getAbsolutePath();
        videoTitle = video.getTitle();
        videoPlayer.setUp(videoPath, true, "");
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.setLooping(true);
        iv_return.setOnClickListener(v -> onReturnClick(v));
        btn_extract.setOnClickListener(v -> onExtractClick(v));
        // 延迟 400ms 后开始播放
        ThreadManager.getInstance().postDelayed(() -> startPlayback(), 400);
    }

    /**
     * 处理返回按钮点击事件
     *
     * @param v 被点击的视图对象
     */
    private void onReturnClick(View v) {
        onBackPressed();
    }

    /**
     * 处理提取按钮点击事件
     *
     * @param v 被点击的视图对象
     */
    private void onExtractClick(View v) {
        showNameInputDialog();
    }

    /**
     * 启动视频播放
     */
    private void startPlayback() {
        videoPlayer.startPlayLogic();
    }

    /**
     * 处理输入确认结果
     *
     * @param dialog   对话框
     * @param v        视图
     * @param inputStr 输入字符串
     * @return 是否消费事件
     */
    private boolean onNameInputConfirmed(BaseDialog dialog, View v, String inputStr) {
        // An empty name shows a toast asking for a name and returns true, marking the click as
        // consumed; a non-empty name returns false after ExtractMusicActivity is started.
        if ("".equals(inputStr)) {
            Toast.makeText(getApplicationContext(), "请输入音频名称", Toast.LENGTH_SHORT).show();
            return true;
        }
        // Hides the keyboard before leaving, then reads the same "video" extra again so
        // ExtractMusicActivity receives the whole VideoBean along with the typed name under
        // "inputStr".
        hideKeyboard(getContext());
        VideoBean video = (VideoBean) getIntent().getSerializableExtra("video");
        Intent intent = new Intent();
        intent.putExtra("inputStr", inputStr);
        intent.putExtra("video", video);
        intent.setClass(getContext(), ExtractMusicActivity.class);
        getContext().startActivity(intent);
        return false;
    }

    /**
     * Shows a name input dialog for editing or entering values.
     */
    private void showNameInputDialog() {
        // 检查videoTitle是否超过32个字符，如果超过就截取前32个
        if (!TextUtils.isEmpty(videoTitle) && videoTitle.length() > 32) {
            // Example: a 40-character title becomes its first 32 characters, which matches the
            // dialog's MAX_LENGTH of 32. The static field keeps the shortened value for later
            // dialogs.
            videoTitle = videoTitle.substring(0, 32);
        }

        // Gray button text, with the positive button in R.color.v_purple, the title filled in, and
        // a cancelable dialog whose OK action goes to onNameInputConfirmed; the cancel button has
        // no handler.
        InputDialog.build(SimplePlayerActivity.this).setTitle("音频名称").setMessage(null).setButtonTextInfo(new TextInfo().setFontColor(Color.GRAY)).setButtonPositiveTextInfo(new TextInfo().setFontColor(getColor(R.color.v_purple))).setInputText(videoTitle).setOkButton("确定", (dialog, v, inputStr) -> onNameInputConfirmed(dialog, v, inputStr)).setCancelButton("取消").setHintText("请输入音频名称").setInputInfo(new InputInfo().setMAX_LENGTH(32).setInputType(InputType.TYPE_NULL)).setCancelable(true).show();
    }

    /**
     * 隐藏软键盘
     *
     * @param context 上下文
     */
    public void hideKeyboard(Context context) {
        // context is cast to Activity, so callers must pass an Activity. Nothing happens when
        // there is no input method service or no focused view, because the window token comes from
        // the focused view.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (((Activity) context).getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the player's callback before finishing, so a callback set on the player no longer
        // reaches this activity while it closes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume mirror each other: playback pauses while the screen is hidden and
        // resumes when it returns.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every player that GSYVideoManager tracks, not only this one.
        GSYVideoManager.releaseAllVideos();
    }

}
