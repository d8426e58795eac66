/*
 * Binds the child rows of the local audio tree: each MainItemNode shows its icon resource and
 * name. A tap on the row goes to the listener the screen sets, which uses the same interface as
 * the root rows.
 */
package app.ui.node;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalderio.android.R;
import com.zalderio.android.entity.MainItemNode;

/**
 * Action row under an audio of the local list (icon and name of the action).
 */
public class MainSecondNodeProvider extends BaseNodeProvider {
    private MainFirstNodeProvider.NodeClickListener nodeClickListener;

    public void setNodeClickListener(MainFirstNodeProvider.NodeClickListener nodeClickListener) {
        this.nodeClickListener = nodeClickListener;
    }

    @Override
    public int getItemViewType() {
        // Type 1 keeps these rows apart from MainFirstNodeProvider's root rows, which use type 0.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_child;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BaseNode item) {
        MainItemNode node = (MainItemNode) item;
        holder.setImageResource(R.id.iv_icon, node.getImg());
        holder.setText(R.id.tv_name, node.getName());
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {
        // With no listener set, taps on action rows are ignored.
        if (nodeClickListener != null) {
            nodeClickListener.onClick(data, position);
        }
    }
}
