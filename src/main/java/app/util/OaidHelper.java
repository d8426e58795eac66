/*
 * Fetches the device's OAID identifier through MdidSdkHelper. fetchOaid initializes the SDK with
 * this object as the listener and logs the returned code. The SDK then reports identifiers to
 * OnSupport, which passes the OAID to the callback given to the constructor.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class OaidHelper implements IIdentifierListener {
    private OaidCallback callback;

    public interface OaidCallback {
        void onOaid(@NonNull String oaid);
    }

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    private int initSdk(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int checkSupport(Context cxt) {
        return 0;
    }
    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        // A null supplier means no identifiers are available, and the callback is not called.
        if (idSupplier == null) {
            return;
        }
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();
        if (callback != null) {
            callback.onOaid(oaid);
        }
    }

    public void fetchOaid(Context cxt) {
        int code = -1;
        long start = System.currentTimeMillis();
        code = initSdk(cxt);
        long end = System.currentTimeMillis();
        Log.d(this.getClass().getSimpleName(), "return value: " + String.valueOf(code));
    }
}
