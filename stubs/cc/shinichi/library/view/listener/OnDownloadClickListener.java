// Stand-in for ImagePreview's download-click listener (ImagePreview is served by no registry).
// onClick(activity, view, position): the viewer's save button was tapped; isInterceptDownload(): true when
// the app does the save itself.
package cc.shinichi.library.view.listener;

import android.app.Activity;
import android.view.View;

public abstract class OnDownloadClickListener {
    public abstract void onClick(Activity activity, View view, int position);

    public abstract boolean isInterceptDownload();
}
