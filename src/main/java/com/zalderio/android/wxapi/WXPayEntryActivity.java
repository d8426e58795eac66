/*
 * Receives WeChat payment results and forwards them to a static listener. Both onCreate and
 * onNewIntent pass the intent to the WeChat API, which calls back onResp; only pay responses are
 * mapped to success, cancel or error, and then the activity finishes.
 */
package com.zalderio.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;
    /**
     * Static, so one listener is shared by every instance and stays set until replaced.
     */
    private static PayResultListener resultListener;

    public static void setResultListener(PayResultListener listener){
        WXPayEntryActivity.resultListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are ignored and leave the activity open.
        if(resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX){ //5
            if(resultListener!=null){
                // WeChat uses 0 for success and -2 for user cancel; any other code counts as an
                // error.
                if (resp.errCode == 0) {
                    resultListener.onSuccess();
                } else if (resp.errCode == -2) {
                    resultListener.onCancel();
                } else {
                    resultListener.onError();
                }
            }

            // Finishes even when no listener is registered.
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }


    public interface PayResultListener {
        void onError();
        void onCancel();
        void onSuccess();
    }
}
