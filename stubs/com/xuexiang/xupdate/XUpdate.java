// Stand-in for XUpdate's com.xuexiang.xupdate.XUpdate (entry point of the update builder).
package com.xuexiang.xupdate;

import android.content.Context;

public class XUpdate {
    private XUpdate() {
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
