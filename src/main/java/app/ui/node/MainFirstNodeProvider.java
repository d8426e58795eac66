package app.ui.node;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalderio.android.R;
import com.zalderio.android.entity.Audio;
import com.zalderio.android.entity.MainRootNode;

/**
 * Root row of the local audio list: one audio, marked while it is the one playing; its "more"
 * icon opens or closes the action rows under it.
 */
public class MainFirstNodeProvider extends BaseNodeProvider {
    private NodeClickListener itemClickListener;
    /**
     * "-1" matches no path, so nothing is marked until setPlayingUrl is called.
     */
    private String playingUrl = "-1";

    public interface NodeClickListener {
        void onClick(BaseNode data, int position);
    }

    public MainFirstNodeProvider() {
        // Without this registration taps on the icon do not reach onChildClick.
        addChildClickViewIds(R.id.iv_more);
    }

    public void setItemClickListener(NodeClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPlayingUrl(String playingUrl) {
        // Rows bound before this call keep their marker until the adapter rebinds them.
        this.playingUrl = playingUrl;
    }

    @Override
    public int getItemViewType() {
        // Must differ from MainSecondNodeProvider's 1; the adapter picks the provider by this
        // type.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_root;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BaseNode item) {
        Audio audio = ((MainRootNode) item).getAudio();
        holder.setText(R.id.tv_title, audio.getTitle());
        holder.setText(R.id.tv_artist, audio.getArtist());
        holder.setText(R.id.tv_size, audio.getSize());
        // The player reports local paths with '#' escaped (MusicPlayer.play), so the path is compared escaped.
        holder.setGone(R.id.iv_playing, !audio.getData().replace("#", "%23").equals(playingUrl));
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {
        if (itemClickListener != null) {
            itemClickListener.onClick(data, position);
        }
    }

    @Override
    public void onChildClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {
        // Toggles the action rows of this root row; position is the adapter position.
        getAdapter().expandOrCollapse(position);
    }
}
