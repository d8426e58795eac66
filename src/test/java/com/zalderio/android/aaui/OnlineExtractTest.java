/*
 * Robolectric tests of link extraction on OnlineActivity and of OnlineHistoryActivity, built on
 * the ResultScreenHelpers helpers. Each extraction must show the loading popup while its request
 * runs and close it for every outcome: success, error message, audio link or network failure. The
 * history test fills the server with eleven records, pages through them ten at a time, deletes by
 * selection and returns a record's content to the extraction screen.
 */
package com.zalderio.android.aaui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.lxj.xpopup.impl.LoadingPopupView;
import com.zalderio.android.R;
import com.zalderio.android.aaui.activity.*;
import com.zalderio.android.testing.AppTestRunner;
import com.zalderio.android.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import app.model.ContentItem;
import standin.StandInServer;

/** Link extraction (OnlineActivity) and its history screen. */
@RunWith(AppTestRunner.class)
public class OnlineExtractTest extends ResultScreenHelpers {

    private static boolean loading(Activity activity) {
        // The screen counts as loading while a LoadingPopupView is shown over it.
        return popup(activity, LoadingPopupView.class) != null;
    }

    @Test
    public void shareTextOpensResultWithTheExtractedItem() {
        // The server serves a page at the short link whose HTML contains the media address, which
        // is what extraction must find.
        StandInServer.registerShare("http://v.kuaishou.com/i7share", MEDIA + "i7v.mp4");
        OnlineActivity online = openOnline();
        online.download.performClick();
        // An empty field is rejected without any request.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        extract(online, "好看的视频 http://v.kuaishou.com/i7share 复制打开快手");
        assertTrue(loading(online));
        Intent intent = Wait.started(ResultActivity.class);
        Wait.run(100);
        assertFalse(loading(online));
        // The short link is fetched once, and its page HTML is sent along with the text to
        // extract_video.
        assertEquals(1, calls("/i7share").size());
        StandInServer.Request sent = calls("extract_video").get(0);
        assertTrue(sent.param("content").contains("http://v.kuaishou.com/i7share"));
        assertTrue("the share page goes along", sent.param("html").contains(MEDIA + "i7v.mp4"));
        ContentItem item = (ContentItem) intent.getSerializableExtra("video");
        assertEquals("video", item.getType());
        assertEquals(MEDIA + "i7v.mp4", item.getUrl());
    }

    /** handleExtractResponse: every answer that is not a result toasts, and the popup closes. */
    @Test
    public void answersWithoutResultToastTheirMessage() throws Exception {
        OnlineActivity online = openOnline();
        extract(online, "没有链接的文字");
        // Text with no link gets a status 0 answer, and the popup still closes.
        Wait.until("status 0 message", () -> "解析失败，请检查链接是否正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading(online));

        extract(online, "一首歌 " + MEDIA + "i7s.mp3");
        // An mp3 link gets a warning instead of a result.
        Wait.until("audio warning", () -> "请填入视频链接".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading(online));

        // The stand-in never answers status 1 without a url: that answer goes in directly.
        online.loadingPopup = app.util.DialogUtil.showLoadingPopup(online, "加载中...");
        // The handler is private and is reached through reflection.
        Method handle = OnlineActivity.class.getDeclaredMethod("handleExtractResponse", String.class);
        handle.setAccessible(true);
        // A status 1 answer with an empty url must toast its message instead of opening the result
        // screen.
        handle.invoke(online, "{\"status\":1,\"message\":\"作品已删除\",\"video\":{\"type\":\"video\",\"url\":\"\"}}");
        Wait.run(100);
        assertEquals("作品已删除", ShadowToast.getTextOfLatestToast());
        assertFalse(loading(online));

        // With the server down the request fails; the finally block restarts the server even if
        // the wait times out.
        StandInServer.stop();
        try {
            extract(online, "看 " + MEDIA + "i7v.mp4");
            Wait.until("network error", () -> "网络连接异常".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(loading(online));
        } finally {
            StandInServer.ensureStarted();
        }
    }

    @Test
    public void historyPagesEditsDeletesAndReturnsContent() {
        OnlineActivity online = openOnline();
        Wait.run(1100);
        online.history.performClick();
        OnlineHistoryActivity empty = Robolectric.buildActivity(OnlineHistoryActivity.class,
                Wait.started(OnlineHistoryActivity.class)).setup().get();
        // The history is empty at first, so the first load already reports that all data is
        // loaded.
        Wait.until("end of data", () -> "数据全部加载完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, empty.ll_nohistory.getVisibility());

        for (int n = 0; n < 11; n++) {
            int done = n;
            extract(online, "记录" + n);
            // Each extraction waits for its own request and for the popup to close, so the eleven
            // records are stored one after another.
            Wait.until("history row", () -> calls("extract_video").size() > done && !loading(online));
        }
        Wait.run(1100);
        online.history.performClick();
        Intent request = Wait.started(OnlineHistoryActivity.class);
        OnlineHistoryActivity history = Robolectric.buildActivity(OnlineHistoryActivity.class, request).setup().get();
        // The first page holds ten rows, the newest first, with ids 11 down to 2.
        Wait.until("first page", () -> history.rv_history.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, history.ll_nohistory.getVisibility());
        history.mRefreshLayout.autoLoadMore();
        Wait.until("second page", () -> history.rv_history.getAdapter().getItemCount() == 11);
        // The third search request, after the empty screen and the first page, asks for rows after
        // the last id shown, 2.
        assertEquals("2", calls("search_history").get(2).param("last_id"));

        shadowOf(history).clickMenuItem(R.id.action_edit);
        Wait.run(100);
        assertEquals(View.VISIBLE, history.rl_edit.getVisibility());
        history.btn_delete.performClick();
        assertEquals("请先选择一项!!!", ShadowToast.getTextOfLatestToast());
        // Selecting rows 0 and 1 picks the records with ids 11 and 10.
        history.rv_history.getChildAt(0).performClick();
        history.rv_history.getChildAt(1).performClick();
        assertEquals("共选中2项", history.tvCheckItemCount.getText().toString());
        assertEquals(Color.WHITE, history.btn_delete.getCurrentTextColor());
        history.btn_delete.performClick();
        Wait.until("delete sent", () -> calls("delete_history").size() == 1);
        // Each selected id is followed by a comma, including the last.
        assertEquals("11,10,", calls("delete_history").get(0).param("ids"));
        // Eleven rows minus the two deleted leaves 9.
        assertEquals(9, history.rv_history.getAdapter().getItemCount());
        history.btn_select_all.performClick();
        assertEquals("共选中9项", history.tvCheckItemCount.getText().toString());
        // After select-all, the same button offers to clear the selection.
        assertEquals("取消全选", history.btn_select_all.getText().toString());

        shadowOf(history).clickMenuItem(R.id.action_edit);
        Wait.run(100);
        assertEquals(View.GONE, history.rl_edit.getVisibility());
        // Outside edit mode a tap returns the row and closes the screen; row 0 is now id 9, the
        // record saved from the text with n = 8.
        history.rv_history.getChildAt(0).performClick();
        assertTrue(history.isFinishing());
        // The result is handed back by hand so that OnlineActivity fills its field from it.
        shadowOf(online).receiveResult(request, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        assertEquals("记录8", online.editText.getText().toString());
    }
}
