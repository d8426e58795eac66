/*
 * Turns a video into an MP3 and shows the outcome. init either runs extractAudio on a worker
 * thread or, when the intent marks the item as from the network, shows success at once for the
 * video's own path. extractAudio builds the output path from the intent's name, converts with
 * FfmpegHelper, registers the result with MediaStore, and posts the matching Lottie segment and
 * text to the main thread. setupResultListeners then wires the share, audition and seek controls
 * to that one file. Audition starts the shared MusicPlayer, whose progress callbacks drive the
 * seek bar until onDestroy stops playback.
 */
package com.zalderio.android.aaui.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.zalderio.android.R;
import com.zalderio.android.base.BaseActivity;
import com.zalderio.android.entity.Audio;
import com.zalderio.android.entity.VideoBean;

import app.manager.FfmpegHelper;
import app.manager.ThreadManager;
import app.model.AppConfig;
import app.player.MusicPlayer;
import app.util.FileUtils;
import app.util.NameUtils;
import app.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class ExtractMusicActivity extends BaseActivity {

    /**
     * The view fields are set by ExtractMusicActivity_ViewBinding, so they are null until binding
     * runs and again after unbind.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.lav_result)
    public LottieAnimationView lav_result;
    @BindView(R.id.tv_result)
    public TextView tv_result;
    @BindView(R.id.cl_result)
    public ConstraintLayout cl_result;
    @BindView(R.id.btn_audition)
    public Button btn_audition;
    @BindView(R.id.btn_share)
    public Button btn_share;
    @BindView(R.id.seekBar)
    public SeekBar seekBar;
    @BindView(R.id.tv_progress)
    public TextView tv_progress;
    @BindView(R.id.tv_duration)
    public TextView tv_duration;

    /**
     * Plays the failure segment of the animation once and hides the result controls, so share and
     * audition cannot act on a file that was never made.
     */
    private void showExtractFailed() {
        lav_result.setRepeatCount(0);
        lav_result.setMinAndMaxProgress(.839f, .975f);
        tv_result.setText("提取失败");
        cl_result.setVisibility(View.GONE);
    }

    /**
     * Plays the success segment once and shows the share, audition and seek controls that
     * setupResultListeners wires to the file.
     */
    private void showExtractSuccess() {
        lav_result.setRepeatCount(0);
        lav_result.setMinAndMaxProgress(.286f, .456f);
        tv_result.setText("提取成功");
        cl_result.setVisibility(View.VISIBLE);
    }

    /**
     * Binds every result control to the same output path. The seek bar acts only when a drag ends,
     * so moving it during a drag does not seek.
     */
    private void setupResultListeners(String targetFileName) {
        btn_share.setOnClickListener(v -> shareFile(targetFileName, v));
        btn_audition.setOnClickListener(v -> auditionFile(targetFileName, v));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Playback is resumed and then moved to where the thumb was dropped. Progress uses
                // the player's own position units, because updateProgress sets it straight from
                // currPos.
                MusicPlayer.getInstance().resume(getContext());
                MusicPlayer.getInstance().seekToProgress(seekBar.getProgress());
            }
        });
    }

    /**
     * Shows the up arrow in the action bar, and tapping it closes the screen through onBackClick.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    private void shareFile(String targetFileName, View v) {
        // Playback is paused before the share sheet opens so the track does not keep playing
        // behind it.
        MusicPlayer.getInstance().pause();
        FileUtils.shareAudioFile(getContext(), targetFileName);
    }

    /**
     * Wraps the output file in a one-item playlist and plays index 0. It then swaps the audition
     * button for the seek bar and subscribes to position updates.
     */
    private void auditionFile(String targetFileName, View v) {
        ArrayList<Audio> audios = new ArrayList<>();
        File file = new File(targetFileName);
        long modifiedTime = file.lastModified();
        // The fields are the path, the name without extension, two empty strings, the formatted
        // size and the file's modification time.
        audios.add(new Audio(targetFileName, FileUtils.getNameWithoutExtension(targetFileName), "", "", FileUtils.formatSize(file.length()), modifiedTime));
        MusicPlayer.getInstance().play(getContext(), MusicPlayer.PlayPage.EXTRACT, audios, 0);
        btn_audition.setVisibility(View.GONE);
        seekBar.setVisibility(View.VISIBLE);
        MusicPlayer.getInstance().addPlayerListener((currPos, duration) ->
                updateProgress(currPos, duration));
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Takes the player's position and length. The maximum is reset only when the length changes,
     * and both values are cast to int for the bar and the time labels.
     */
    private void updateProgress(long currPos, long duration) {
        if (seekBar.getMax() != duration) {
            seekBar.setMax((int) duration);
        }
        seekBar.setProgress((int) currPos);
        tv_progress.setText(NameUtils.formatTime((int) currPos));
        tv_duration.setText(NameUtils.formatTime((int) duration));
    }

    private void showDuplicateNameTip() {
        ToastUtils.showToast(getContext(), "该文件名有重复，无法保存");
    }

    /**
     * Loops the opening segment, 0 to .286, until the success or failure call replaces it with a
     * one-shot segment.
     */
    private void showExtracting() {
        lav_result.setRepeatCount(LottieDrawable.INFINITE);
        lav_result.setMinAndMaxProgress(0, .286f);
        tv_result.setText("提取中");
    }

    /**
     * Runs on a worker thread started by init, so the result views are posted to the main thread
     * through ThreadManager.
     */
    private void extractAudio() {
        // The output folder is the public external directory named by AppConfig.appTitle, and
        // mkdir creates only that last level.
        File musicStorageDir = Environment.getExternalStoragePublicDirectory(AppConfig.appTitle).getAbsoluteFile();
        if (!musicStorageDir.exists()) {
            musicStorageDir.mkdir();
        }
        String inputStr = (String) getIntent().getSerializableExtra("inputStr");
        // Spaces become underscores, so an input of "my song" targets "<dir>/my_song.mp3".
        String targetFileNameBase = inputStr.replace(" ", "_");
        String targetFileName = musicStorageDir + "/" + targetFileNameBase + ".mp3";
        File targetFile = new File(targetFileName);
        File uniqueFile = FileUtils.uniqueSibling(targetFile);
        // If a file with that name already exists, the run stops with the failure view and a
        // duplicate-name toast, and no conversion is attempted.
        if (targetFile.exists()) {
            ThreadManager.getInstance().postToMain(this::showExtractFailed);
            ThreadManager.getInstance().postToMain(this::showDuplicateNameTip);
            return;
        }
        VideoBean video = (VideoBean) getIntent().getSerializableExtra("video");
        String videoPath = video.getAbsolutePath();
        // A video path containing whitespace is copied into the cache folder under a
        // millisecond-timestamp name with the same extension, so "clip one.mp4" becomes
        // "<cache>/<millis>.mp4". If the copy fails, the original path is kept.
        if (FileUtils.containsWhitespace(videoPath)) {
            File vFile = new File(videoPath);
            String suffix = vFile.getName().substring(vFile.getName().lastIndexOf(".") + 1);
            String newVideoFileName = System.currentTimeMillis() + "." + suffix;
            String newVideoFilePath = FileUtils.getCacheDirPath(getApplicationContext()) + "/" + newVideoFileName;
            boolean saveFileStatus = FileUtils.copyFile(videoPath, newVideoFilePath);
            videoPath = saveFileStatus ? newVideoFilePath : videoPath;
        }

        // The MP3 is written to the path that FileUtils.uniqueSibling returned for the target, not
        // to targetFileName itself.
        String targetPath = uniqueFile.getAbsolutePath();
        boolean res = FfmpegHelper.convert(videoPath, targetPath);
        // A copy made for a path with whitespace is only needed by the conversion.
        if (!videoPath.equals(video.getAbsolutePath())) new File(videoPath).delete();
        if (res) {
            // On success the file is announced to the media scanner and also inserted into
            // MediaStore as music, with its title, a fixed artist label, the video's duration and
            // its path.
            getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(targetPath))));
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.TITLE, FileUtils.getNameWithoutExtension(targetPath));
            contentValues.put(MediaStore.Audio.Media.ARTIST, "相册视频");
            contentValues.put(MediaStore.Audio.Media.DURATION, video.getDuration());
            // DATE_ADDED is stored in seconds, so the millisecond clock is divided by 1000.
            contentValues.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            contentValues.put(MediaStore.MediaColumns.DATA, targetPath);
            contentValues.put(MediaStore.Audio.Media.IS_MUSIC, "1");
            getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
            ThreadManager.getInstance().postToMain(this::showExtractSuccess);
            // Only a successful conversion wires share and audition to the new file.
            setupResultListeners(targetPath);
        } else {
            ThreadManager.getInstance().postToMain(this::showExtractFailed);
        }
    }


    /**
     * The looping extracting animation starts first. The isNetWork extra must be exactly the
     * string "true" to skip conversion and show success for the video's own path.
     */
    @Override
    public void init() {
        applyStatusBarTheme();
        setupToolbar();
        showExtracting();
        String isNetWork = (String) getIntent().getSerializableExtra("isNetWork");
        if ("true".equals(isNetWork)) {
            VideoBean video = (VideoBean) getIntent().getSerializableExtra("video");
            showExtractSuccess();
            setupResultListeners(video.getPath());
        } else {
            ThreadManager.getInstance().execute(this::extractAudio);
        }
    }

    /**
     * Stops the shared player only while it is still playing, so audition audio does not outlive
     * the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().stopAndNotify();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_extract_music;
    }

}
