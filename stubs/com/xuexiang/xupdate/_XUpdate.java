// Stand-in for XUpdate's com.xuexiang.xupdate._XUpdate: opens the system installer view for a
// downloaded apk (nothing is installed by the stand-in itself).
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class _XUpdate {
    private _XUpdate() {
    }

    public static void startInstallApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w("XUpdate", "cannot open the installer for " + apkFile, e);
        }
    }
}
