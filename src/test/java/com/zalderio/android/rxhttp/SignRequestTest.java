package com.zalderio.android.rxhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.util.SortedMap;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.AppConfig;
import app.util.DeviceUtil;
import app.util.MmkvStore;
import app.util.PrefKeys;
import okhttp3.HttpUrl;
import t.b0.l.o_2;

@RunWith(RobolectricTestRunner.class)
public class SignRequestTest {

    @Test
    public void getParamGetsTheSevenCommonEntriesSignedWithoutSignItself() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MmkvStore.init(app);
        MmkvStore.put(PrefKeys.KEY_DEVICE_ID, "device-1");
        AppConfig.channel = "oppo";
        o_2 param = o_2.get("https://service.example/api/apps/start");
        param.u0("band", "pixel");

        RxHttpManager.signRequest(app, param);

        HttpUrl url = HttpUrl.get(param.getUrl());
        assertEquals(9, url.querySize());
        assertEquals("pixel", url.queryParameter("band"));
        assertEquals("Android", url.queryParameter("os"));
        assertEquals(AppConfig.signKey, url.queryParameter("appkey"));
        assertEquals("oppo", url.queryParameter("channel"));
        assertEquals(app.getPackageName(), url.queryParameter("bundle_id"));
        assertFalse(url.queryParameter("device_id").isEmpty());
        SortedMap<String, String> common = new TreeMap<>();
        for (String key : new String[]{"device_id", "os", "app_build", "app_version", "bundle_id", "appkey", "channel"}) {
            common.put(key, url.queryParameter(key));
        }
        common.put("sign", "ignored");
        assertEquals(DeviceUtil.signParams("UTF-8", common), url.queryParameter("sign"));
    }
}
