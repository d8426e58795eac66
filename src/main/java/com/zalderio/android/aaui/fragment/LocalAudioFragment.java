/*
 * Lists the device's audio from the media store, newest first, as collapsible rows whose children
 * are share and delete actions. refresh rebuilds everything from scratch; it runs on every resume
 * and after a permission answer. Without storage permission the list is empty and the empty notice
 * shows. The audios list, and each node's index into it, tie taps back to files: a row tap plays
 * the list from that index, and an action tap shares the file or, after confirmation, deletes it
 * and refreshes.
 */
package com.zalderio.android.aaui.fragment;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.zalderio.android.R;
import com.zalderio.android.adapter.MainNodeSectionAdapter;
import com.zalderio.android.base.BaseFragment;
import com.zalderio.android.entity.Audio;
import com.zalderio.android.entity.MainItemNode;
import com.zalderio.android.entity.MainRootNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.constants.Constants;
import app.player.MusicPlayer;
import app.util.DialogUtil;
import app.util.FileUtils;
import app.util.ToastUtils;

/**
 * 本地音频列表: one row per audio on the device, with share and delete actions under it.
 */
public class LocalAudioFragment extends BaseFragment {
    /**
     * These are the item indices given to the child nodes; onActionClick tells share from delete
     * by them.
     */
    private static final int ACTION_SHARE = 0;
    private static final int ACTION_DELETE = 1;
    /**
     * Column order matters, because loadAudios reads by position: 0 is the id and 6 is the date
     * added.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_ADDED
    };

    private RecyclerView rv_local_audio;
    private TextView tv_no_music;
    private MainNodeSectionAdapter adapter;
    /**
     * Rows and their actions refer to entries here by index, so this list must match what the
     * adapter shows. refresh rewrites both together.
     */
    private final ArrayList<Audio> audios = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_audio;
    }

    public MainNodeSectionAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void initView() {
        rv_local_audio = rootView.findViewById(R.id.rv_local_audio);
        tv_no_music = rootView.findViewById(R.id.tv_no_music);
        adapter = new MainNodeSectionAdapter();
        adapter.setRootListener(this::onAudioClick);
        adapter.setItemListener(this::onActionClick);
        rv_local_audio.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_local_audio.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // adapter is null until initView has run, so an answer that arrives earlier is ignored.
        if (adapter != null) {
            refresh();
        }
    }

    /** Lists the audios each time the screen comes to the front, so one extracted on another screen shows. */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            refresh();
        }
    }

    public void refresh() {
        // The list is cleared first, so a missing permission or a failed query leaves an empty
        // list rather than stale rows.
        audios.clear();
        if (hasPermissions()) {
            loadAudios();
        }
        List<BaseNode> nodes = new ArrayList<>();
        for (int i = 0; i < audios.size(); i++) {
            List<BaseNode> children = new ArrayList<>();
            // Each child stores the audio's index i and its action index; onActionClick uses them
            // to find the file and the action.
            children.add(new MainItemNode(R.drawable.more_contact, "分享", i, ACTION_SHARE));
            children.add(new MainItemNode(R.drawable.more_delete, "删除", i, ACTION_DELETE));
            MainRootNode root = new MainRootNode(children, audios.get(i), i);
            root.setExpanded(false);
            nodes.add(root);
        }
        adapter.setList(nodes);
        tv_no_music.setVisibility(audios.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private boolean hasPermissions() {
        for (String permission : Constants.STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void loadAudios() {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC")) {
            // A null cursor yields no rows. An exception stops loading but keeps what was read so
            // far.
            while (cursor != null && cursor.moveToNext()) {
                String data = cursor.getString(1);
                // Positions follow PROJECTION: 2 is the title, 4 the album, 3 the artist. The
                // constructor takes album before artist, hence the order.
                Audio audio = new Audio(data, cursor.getString(2), cursor.getString(4), cursor.getString(3),
                        FileUtils.formatSize(cursor.getLong(5)), cursor.getLong(6));
                audio.setAudioId(String.valueOf(cursor.getLong(0)));
                audios.add(audio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the whole list, starting at the tapped audio.
     */
    private void onAudioClick(BaseNode item, int pos) {
        // The index comes from the root node, which refresh set to the audio's position in audios.
        MusicPlayer.getInstance().play(context, MusicPlayer.PlayPage.LOCAL, audios, ((MainRootNode) item).getAudioIndex());
    }

    private void onActionClick(BaseNode item, int pos) {
        MainItemNode node = (MainItemNode) item;
        // The node's audio index is the position refresh gave it in audios.
        Audio audio = audios.get(node.getAudioIndex());
        if (node.getItemIndex() == ACTION_SHARE) {
            FileUtils.shareAudioFile(context, audio.getData());
        } else if (node.getItemIndex() == ACTION_DELETE) {
            DialogUtil.showConfirmDialog(context, "删除音频", "确定要删除“" + audio.getTitle() + "”吗？", "删除", "取消",
                    () -> deleteAudio(audio), null);
        }
    }

    private void deleteAudio(Audio audio) {
        // Removes the file, then its media store record by id, so the next query no longer returns
        // it; refresh then rebuilds the list.
        new File(audio.getData()).delete();
        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media._ID + "=?", new String[]{audio.getAudioId()});
        ToastUtils.show(context, "已删除");
        refresh();
    }
}
