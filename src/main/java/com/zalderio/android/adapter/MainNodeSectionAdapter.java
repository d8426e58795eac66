/*
 * Two-level home list: MainFirstNodeProvider draws MainRootNode rows and MainSecondNodeProvider
 * draws MainItemNode rows. Taps caught by each provider are forwarded through a private dispatch
 * method to a RootClickListener or ItemClickListener supplied from outside. Both setters must
 * therefore be called before the user can tap a row. filter passes a playing URL to the root
 * provider only.
 */
package com.zalderio.android.adapter;

import androidx.annotation.NonNull;

import app.ui.node.MainFirstNodeProvider;
import app.ui.node.MainSecondNodeProvider;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.zalderio.android.entity.MainItemNode;
import com.zalderio.android.entity.MainRootNode;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 首页二级列表适配器
 */
public class MainNodeSectionAdapter extends BaseNodeAdapter {

    public static final int SECTION_TYPE = 110;
    /**
     * Kept as a field so filter can reach the root provider after construction; the item provider
     * is only a local.
     */
    public MainFirstNodeProvider rootProvider;
    public RootClickListener rootListener;
    public ItemClickListener itemListener;

    public MainNodeSectionAdapter() {
        rootProvider = new MainFirstNodeProvider();
        rootProvider.setItemClickListener((data, position) -> dispatchRootClick(data, position));
        this.addNodeProvider(rootProvider);

        MainSecondNodeProvider itemProvider = new MainSecondNodeProvider();
        itemProvider.setNodeClickListener((data, position) -> dispatchItemClick(data, position));
        this.addNodeProvider(itemProvider);
    }

    private void dispatchRootClick(BaseNode data, int position) {
        // Requires setRootListener to have been called before any root row is tapped.
        rootListener.onClick(data, position);
    }


    private void dispatchItemClick(BaseNode data, int position) {
        // Requires setItemListener to have been called before any item row is tapped.
        itemListener.onClick(data, position);

    }

    @Override
    public int getItemType(@NonNull List<? extends BaseNode> data, int position) {
        // Root nodes get type 0 and item nodes type 1; a node of any other class gets -1.
        BaseNode node = data.get(position);
        if (node instanceof MainRootNode) {
            return 0;
        } else if (node instanceof MainItemNode) {
            return 1;
        }
        return -1;
    }

    public void filter(String url) {

        // Only forwards the URL to the root provider; the list data itself is not changed here.
        rootProvider.setPlayingUrl(url);
    }

    public interface ItemClickListener {
        public void onClick(BaseNode item, int pos);

    }

    public interface RootClickListener {
        public void onClick(BaseNode item, int pos);

    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setRootListener(RootClickListener rootListener) {
        this.rootListener = rootListener;
    }
}
