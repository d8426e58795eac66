/*
 * Hosts three pages in a ViewPager switched by a bottom bar, and keeps the local audio page and a
 * floating music menu in step with the shared MusicPlayer. init builds the page array first, then
 * hooks tab selection, then registers player listeners. Both the listeners and onResume pass a
 * path through updateNowPlaying, which reaches the page at index 1 of that array: the current
 * track's data, or "-1" when nothing local is playing. Tab changes set the status bar font colour
 * and show the player bar only on the second tab. Permission results are forwarded to every page
 * in the array, and Back must be pressed twice within two seconds to close.
 */
package com.zalderio.android.aaui.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.cpacm.FloatingMusicMenu;
import com.zalderio.android.R;
import com.zalderio.android.aaui.fragment.LocalAudioFragment;
import com.zalderio.android.aaui.fragment.SettingFragment;
import com.zalderio.android.aaui.fragment.VideoExtraFragment;
import com.zalderio.android.adapter.MainNodeSectionAdapter;
import com.zalderio.android.base.BaseActivity;
import com.zalderio.android.entity.Audio;
import com.xuexiang.xui.adapter.FragmentAdapter;

import app.constants.Constants;
import app.manager.ThreadManager;
import app.player.MenuListener;
import app.player.MusicMenuController;
import app.player.MusicPlayer;
import app.player.PlaybackListener;
import app.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    @BindView(R.id.bbl)
    public BottomBarLayout mBottomBarLayout;
    @BindView(R.id.llfmm)
    public LinearLayout llfmm;
    /**
     * Page order is fixed: index 0 VideoExtraFragment, 1 LocalAudioFragment, 2 SettingFragment.
     * updateNowPlaying casts index 1, and the tab positions in onBottomTabSelected follow the same
     * order.
     */
    private Fragment[] fragments;

    /**
     * Starts at 0, so the first Back press is always more than 2000 ms after it and shows the
     * toast.
     */
    private long lastBackPressTime;
    /**
     * Asks for every permission in Constants.STORAGE_PERMISSIONS with request code 1, and the
     * result reaches onRequestPermissionsResult. Below API 23 nothing is requested, since such
     * permissions are granted at install time there.
     */
    public void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0才用动态权限
            requestPermissions(Constants.STORAGE_PERMISSIONS, 1);
        }
    }

    /**
     * Returns false at the first permission not granted, and true when all are granted or the
     * array is empty.
     */
    private boolean hasPermissions() {
        for (String permission : Constants.STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void init() {
        initFragments();
        initBottomBarListener();
        initPlayerListeners();
    }


    private void initPlayerListeners() {
        // Registered together with the activity as the second argument. Each callback refreshes
        // the floating menu first and the local list second.
        MusicPlayer.getInstance().addListener(new PlaybackListener() {
            @Override
            public void onPlaying(MusicPlayer.PlayPage currentSource, int index, Audio music) {
                //更新悬浮框
                MusicMenuController.getInstance().showPlaying(getActivity());
                // Only local playback marks a track as playing, while pausing clears the mark for
                // both local and extracted sources.
                if (currentSource == MusicPlayer.PlayPage.LOCAL) {
                    if (music.getData() != null) {
                        //更新播放状态
                        String data = music.getData();
                        MainActivity.this.updateNowPlaying(data);
                    }
                }
            }

            @Override
            public void onProgress(int progress) {
                MusicMenuController.getInstance().updateProgress(getActivity(), progress);
            }

            @Override
            public void onPaused(MusicPlayer.PlayPage currentSource, int index, Audio music) {
                MusicMenuController.getInstance().showPaused(getActivity());
                if (currentSource == MusicPlayer.PlayPage.LOCAL || currentSource == MusicPlayer.PlayPage.EXTRACT) {
                    if (music.getData() != null) {
                        // "-1" is passed in place of a data path when playback stops.
                        MainActivity.this.updateNowPlaying("-1");
                    }
                }
            }
        }, getActivity());
        // The menu listener looks up the fmm view on each call rather than keeping it: onTick
        // collapses the menu and isActive reports whether it is expanded.
        MusicMenuController.getInstance().bind(getActivity(), new MenuListener() {
            @Override
            public void onTick() {
                FloatingMusicMenu fmm = findViewById(R.id.fmm);
                fmm.collapse();
            }

            @Override
            public boolean isActive() {
                FloatingMusicMenu fmm = findViewById(R.id.fmm);
                return fmm.isExpanded();
            }
        });
    }

    private void initFragments() {
        fragments = new Fragment[]{
                new VideoExtraFragment()
                , new LocalAudioFragment()
                , new SettingFragment()
        };
        // After a re-creation the manager already holds the restored pages, which the pager shows:
        // the array takes them, so permission results and play updates reach the shown pages.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            // Matching by exact class keeps each slot at its index. A fresh instance stays only
            // where no restored page of that class exists.
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i].getClass() == restored.getClass()) fragments[i] = restored;
            }
        }
        FragmentAdapter<Fragment> adapter = new FragmentAdapter<>(getSupportFragmentManager(), fragments);
        // A limit of length - 1, here 2, keeps all three pages alive whichever one is shown, so
        // the page at index 1 is not torn down while another tab is open.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        viewPager.setAdapter(adapter);
        mBottomBarLayout.setViewPager(viewPager);
    }

    private void initBottomBarListener() {
        mBottomBarLayout.setOnItemSelectedListener((bottomBarItem, previousPosition, currentPosition) -> onBottomTabSelected(bottomBarItem, previousPosition, currentPosition));
    }

    /**
     * Position 1, the local audio page, takes its font colour from night mode and shows the player
     * bar. Position 2 always uses light status bar text and hides the bar. Any other position, in
     * practice 0, follows night mode like position 1 but hides the bar.
     */
    private void onBottomTabSelected(BottomBarItem curTab, int previousPosition, int currentPosition) {

        //设置状态栏颜色
        if (currentPosition == 1) {
            // Only the night bits (UI_MODE_NIGHT_MASK) of uiMode are compared, whatever the UI type.
            int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                ImmersionBar.with(getActivity()).statusBarDarkFont(false).init();
            } else if (ImmersionBar.isSupportStatusBarDarkFont()) {
                ImmersionBar.with(getActivity()).statusBarDarkFont(true).init();
            }
            //播放条展示
            llfmm.setVisibility(View.VISIBLE);
        } else if (currentPosition == 2) {
            ImmersionBar.with(getActivity()).statusBarDarkFont(false).init();
            //播放条隐藏
            llfmm.setVisibility(View.GONE);
        } else {
            int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                ImmersionBar.with(getActivity()).statusBarDarkFont(false).init();
            } else if (ImmersionBar.isSupportStatusBarDarkFont()) {
                ImmersionBar.with(getActivity()).statusBarDarkFont(true).init();
            }
            //播放条隐藏
            llfmm.setVisibility(View.GONE);
        }

    }


    /**
     * Runs the refresh 400 ms later through ThreadManager rather than at once. It uses the page at
     * index 1, so initFragments must have run first, and the refresh is skipped while that page
     * has no adapter.
     */
    private void updateNowPlaying(String nowPlayingAudio) {
        final LocalAudioFragment fragment = (LocalAudioFragment) fragments[1];
        if (fragment != null) {
            ThreadManager.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainNodeSectionAdapter adapter = fragment.getAdapter();
                    if (adapter != null) {
                        adapter.filter(nowPlayingAudio);
                        adapter.notifyDataSetChanged();
                    }
                }
            }, 400L);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10,000 ms shows the toast and stores 10,000. Another at 11,500
            // is 1,500 ms later, not above 2,000, so the activity finishes, while one at 12,500
            // would show the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showToast(getContext(), "再按一次退出应用");
                lastBackPressTime = System.currentTimeMillis();
            } else {

                this.finish();
            }
            // Back is consumed in both branches, so super.onKeyDown never handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The early return happens only when the manager reports null. Otherwise every non-null
        // page in the array gets the result whatever its request code, so a page also sees codes
        // it did not request.
        List<Fragment> attachedFragments = getSupportFragmentManager().getFragments();
        if (attachedFragments == null)
            return;
        for (Fragment item : fragments) {
            if (item != null) {
                item.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        // Re-syncs the local list on each return to the foreground, since play state may have
        // changed while the activity was paused.
        super.onResume();

        //更新播放状态
        if (MusicPlayer.getInstance().isPlaying()) {
            String data = MusicPlayer.getInstance().getCurrentAudio().getData();
            this.updateNowPlaying(data);
        } else {
            this.updateNowPlaying("-1");
        }
    }
}
