/*
 * Shows the user's search history fetched from the server a page at a time. Picking an entry
 * returns its text to the caller, and an edit mode lets the user select and delete entries. init
 * wires the toolbar, list and buttons, then loadHistory runs requestHistory on a ThreadManager
 * worker. The response handlers post UI work back to the main thread, where they append to
 * historyList (the list the adapter shares) and move the lastId cursor forward. Load-more is off
 * while editing and comes back on leaving edit mode, when an emptied list triggers a new fetch.
 */
package com.zalderio.android.aaui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalderio.android.R;
import com.zalderio.android.adapter.OnlineRvHistoryAdapter;
import com.zalderio.android.base.BaseActivity;
import com.zalderio.android.entity.History;
import com.zalderio.android.rxhttp.NetTool;
import com.zalderio.android.rxhttp.entity.SearchHistoryResp;
import com.zalderio.android.rxhttp.entity.StatusResp;
import com.zalderio.android.rxhttp.exception.ErrorInfo;
import com.zalderio.android.rxhttp.exception.OnError;
import com.lxj.xpopup.impl.LoadingPopupView;

import app.manager.ThreadManager;
import app.util.DialogUtil;
import app.util.DebugLog;
import app.util.ToastUtils;
import common.rx.lifecycle.RxLifecycleUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import top.i97.pelvevan.adapter.BaseQuickEditModeAdapter;
import top.i97.pelvevan.viewholder.ItemSelectionListener;

@SuppressLint("NonConstantResourceId")
public class OnlineHistoryActivity extends BaseActivity {
    /**
     * Cursor sent with the first request; later requests send the last_id returned by the previous
     * successful response.
     */
    private static final String DEFAULT_LAST_ID = "0"; //列表分页
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.refreshLayout)
    public RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_history)
    public RecyclerView rv_history;
    @BindView(R.id.rl_edit)
    public RelativeLayout rl_edit;
    @BindView(R.id.btn_delete)
    public Button btn_delete;
    @BindView(R.id.btn_select_all)
    public Button btn_select_all;
    @BindView(R.id.tvCheckItemCount)
    public TextView tvCheckItemCount;
    @BindView(R.id.nohistory)
    public LinearLayout ll_nohistory;
    @BindView(R.id.nomusic_text)
    public TextView tv_nomusic;
    @BindView(R.id.cb_all)
    public CheckBox cb_all;
    private OnlineRvHistoryAdapter historyAdapter;
    /**
     * The same instance is handed to the adapter, so it must be changed in place (addAll) and
     * never reassigned, or the adapter and onItemClick would read different lists.
     */
    private ArrayList<History> historyList = new ArrayList<>();
    /**
     * Only moves forward in onSearchSuccess on status 1; it is not reset when the list is emptied.
     */
    private String lastId = DEFAULT_LAST_ID;
    /**
     * Shown before the first fetch and before a reload in exitEditMode; closed by dismissLoading
     * or showNetworkError.
     */
    public LoadingPopupView loadingPopup;
    /**
     * Assigned in onCreateOptionsMenu, so enterEditMode and exitEditMode rely on the menu already
     * being created when they retitle it.
     */
    private MenuItem editMenuItem = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_history;
    }

  @Override
  public void init() {
    applyStatusBarTheme();
    initToolbar();
    // Must run before loadHistory, because it creates historyAdapter and the loading popup that
    // the response handlers use.
    initRecyclerView();
    bindClickListeners();
    loadHistory(mRefreshLayout);
  }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        editMenuItem = menu.findItem(R.id.action_edit);
        // The span covers the whole title so it draws in main_text_color; enterEditMode and
        // exitEditMode rebuild it the same way when swapping between 编辑 and 完成.
        SpannableString spannableTitle = new SpannableString("编辑");
        spannableTitle.setSpan(new ForegroundColorSpan(getColor(R.color.main_text_color)), 0, spannableTitle.length(), 0);
        editMenuItem.setTitle(spannableTitle);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_edit) {
            onEditMenuClick();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the counter first so that a fresh edit session opens showing zero selected.
     */
    public void onEditMenuClick() {
        tvCheckItemCount.setText("共选中0项");
        // Only MODE_NORMAL and MODE_EDIT are handled. Any other mode makes the menu tap a no-op
        // apart from resetting the counter text.
        int mode = historyAdapter.getMode();
        DebugLog.debugTagged("TAG", "当前模式: " + mode);

        switch (mode) {
            case BaseQuickEditModeAdapter.MODE_NORMAL:
                enterEditMode();
                break;
            case BaseQuickEditModeAdapter.MODE_EDIT:
                exitEditMode();
                break;
        }
    }

    private void enterEditMode() {
        // Keeps load-more from appending rows while entries are being selected.
        mRefreshLayout.setEnableLoadMore(false);

        SpannableString spannableTitle = new SpannableString("完成");
        spannableTitle.setSpan(new ForegroundColorSpan(getColor(R.color.main_text_color)), 0, spannableTitle.length(), 0);
        editMenuItem.setTitle(spannableTitle);

        // The label follows whatever selection the adapter already holds rather than assuming
        // nothing is selected.
        if (historyAdapter.isAllSelected()) {
            btn_select_all.setText("取消全选");
        } else {
            btn_select_all.setText("全选");
        }

        historyAdapter.setMode(BaseQuickEditModeAdapter.MODE_EDIT);
        rl_edit.setVisibility(View.VISIBLE);
    }

    private void exitEditMode() {
        mRefreshLayout.setEnableLoadMore(true);

        SpannableString spannableTitle = new SpannableString("编辑");
        spannableTitle.setSpan(new ForegroundColorSpan(getColor(R.color.main_text_color)), 0, spannableTitle.length(), 0);
        editMenuItem.setTitle(spannableTitle);

        historyAdapter.setMode(BaseQuickEditModeAdapter.MODE_NORMAL);
        rl_edit.setVisibility(View.GONE);

        // Reached after every row has been deleted. The reload continues from the current lastId
        // instead of DEFAULT_LAST_ID, so it fetches the page after the last one loaded.
        if (historyList.size() == 0) {
            loadingPopup = DialogUtil.showLoadingPopup(getContext(), "加载中...");
            loadHistory(mRefreshLayout);
        }
    }

    /**
     * The signature matches the refresh layout's load-more listener, so the method can be passed
     * as a reference in initRecyclerView; the request itself runs on a ThreadManager worker.
     */
    public void loadHistory(RefreshLayout refreshLayout) {
        ThreadManager.getInstance().execute(this::requestHistory);
    }

    private void bindClickListeners() {
        btn_select_all.setOnClickListener(this::onSelectAllClick);
        btn_delete.setOnClickListener(this::onDeleteClick);
    }


    private void initRecyclerView() {
        loadingPopup = DialogUtil.showLoadingPopup(getContext(), "加载中...");
        rv_history.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_history.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Only bottom load-more paging is offered; pull-to-refresh is off.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(this::loadHistory);
        historyAdapter = new OnlineRvHistoryAdapter(historyList);
        // The adapter reports a request to enter edit mode and every change in the selection count
        // through this listener.
        historyAdapter.setItemSelectionListener(new ItemSelectionListener() {
            @Override
            public void onEditModeRequested() {
                enterEditMode();
            }

            @Override
            public void onSelectionChanged(int selectedCount) {
                // For example, a count of 3 gives "共选中3项".
                String tip = String.format("共选中%s项", selectedCount);
                tvCheckItemCount.setText(tip);
                if (historyAdapter.isAllSelected()) {
                    btn_select_all.setText("取消全选");
                } else {
                    btn_select_all.setText("全选");
                }
                // The delete button switches to its active style only while at least one entry is
                // selected.
                if (selectedCount > 0) {
                    btn_delete.setTextColor(Color.WHITE);
                    btn_delete.setBackgroundResource(R.drawable.button_circle_shape_history_on);
                } else {
                    btn_delete.setTextColor(Color.BLACK);
                    btn_delete.setBackgroundResource(R.drawable.button_circle_shape_history_nor);
                }
            }

        });
        historyAdapter.setOnItemClickListener(this::onItemClick);
        historyAdapter.bindSelectAllCheckBox(cb_all);
        rv_history.setAdapter(historyAdapter);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    public void deleteHistory(String ids) {
        // Bound to the activity lifecycle through RxLifecycleUtils. On success a toast appears
        // only for status 1; the list is not reloaded from the server.
        NetTool.delete_history(ids).to(RxLifecycleUtils.bindLifecycle(this)).subscribe(this::onDeleteSuccess, (OnError) this::onDeleteError);
    }

    private void onDeleteSuccess(StatusResp data) throws Throwable {
        if (data.getStatus() == 1) {
            ToastUtils.showToast(getContext(), "所选记录已删除");
        }
    }

    private void onDeleteError(ErrorInfo info) throws Exception {
        ToastUtils.showToast(getContext(), info.getErrorMsg());
    }

    private void onSelectAllClick(View v) {
        if (historyAdapter.isAllSelected()) {
            historyAdapter.deselectAll();
        } else {
            historyAdapter.selectAll();
        }
    }

    private void onDeleteClick(View v) {
        if (historyAdapter.getSelectedCount() == 0) {
            ToastUtils.showToast(getContext(), "请先选择一项!!!");
            return;
        }
        // Ids are read before removeSelected drops the rows. The rows leave the view at once,
        // without waiting for the server's reply.
        deleteHistory(historyAdapter.getSelectedIds());
        historyAdapter.removeSelected();
    }

    /**
     * position indexes historyList directly, which works because the adapter displays that same
     * list.
     */
    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("content", historyList.get(position).getContent());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void requestHistory() {
        // Runs on the worker thread, and its handlers reach the views only through postToMain.
        NetTool.search_history(lastId).to(RxLifecycleUtils.bindLifecycle(this)).subscribe(this::onSearchSuccess, (OnError) this::onSearchError);
    }

    private void onSearchSuccess(SearchHistoryResp data) throws Throwable {
        // The popup is closed for every response, whatever its status.
        ThreadManager.getInstance().postToMain(this::dismissLoading);

        if (data.getStatus() == 1) {
            // The cursor advances here on the worker thread, before the main-thread append runs.
            lastId = data.getLast_id();
            List<History> result = data.getResponse();
            // The adapter's list is changed only on the main thread, right before onHistoryLoaded
            // refreshes the adapter.
            ThreadManager.getInstance().postToMain(() -> {
                historyList.addAll(result);
                onHistoryLoaded(result);
            });
            return;
        }

        // Any status other than 1 is treated as no data. The empty view appears only if nothing
        // has been loaded yet, and finishLoadMore(false) marks the attempt as failed.
        ThreadManager.getInstance().postToMain(this::onHistoryEmpty);
    }

    private void onSearchError(ErrorInfo info) throws Exception {
        postNetworkError(info.getErrorMsg());
    }

    private void postNetworkError(String message) {
        ThreadManager.getInstance().postToMain(() -> showNetworkError(message));
    }

    private void showNetworkError(String message) {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
        // Unlike onHistoryEmpty, this shows the empty view without checking historyList, and
        // replaces its text with 网络连接异常.
        ll_nohistory.setVisibility(View.VISIBLE);
        ToastUtils.showToast(getContext(), message);
        tv_nomusic.setText("网络连接异常");
        mRefreshLayout.finishLoadMore(false);
    }

    private void onHistoryEmpty() {
        if (historyList.size() == 0) {
            ll_nohistory.setVisibility(View.VISIBLE);
        }
        mRefreshLayout.finishLoadMore(false);
    }

    private void onHistoryLoaded(List<History> data) {
        // A non-empty page refreshes the whole adapter. An empty page means the end, and
        // finishLoadMoreWithNoMoreData stops further load-more.
        if (data.size() != 0) {
            historyAdapter.notifyDataSetChanged();
            mRefreshLayout.finishLoadMore();
            ll_nohistory.setVisibility(View.GONE);
        } else {
            if (historyList.size() == 0) {
                ll_nohistory.setVisibility(View.VISIBLE);
            }
            ToastUtils.showToast(getContext(), "数据全部加载完毕");
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void dismissLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }
}
