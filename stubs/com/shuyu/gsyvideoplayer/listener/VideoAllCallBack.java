// Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer.listener); the library is not served.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Player events. The app only ever clears it with null.
 */
public interface VideoAllCallBack {
    /**
     * The library's interface declares many more events than these two.
     */
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);
}
