/*
 * Checks that a GET built by BaseRequest carries the seven common params plus a sign: 1 own param
 * ("band") + 7 + sign gives 9 query entries. The expected sign is rebuilt here by joining the
 * non-empty values as key=value with "&" in alphabetical key order, then taking the MD5 of that
 * string in UTF-8.
 */
package com.zalderio.android.rxhttp;

import static org.junit.Assert.assertEquals;

import com.zalderio.android.testing.AppTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.request.BaseRequest;
import okhttp3.HttpUrl;

@RunWith(AppTestRunner.class)
public class SignRequestTest {

    @Test
    public void getRequestGetsTheSevenCommonEntriesSignedInKeyOrderWithoutSignItself() throws Exception {
        HttpUrl url = BaseRequest.get("/apps/start").addParam("band", "pixel").buildRequest().url();

        assertEquals(9, url.querySize());
        assertEquals("pixel", url.queryParameter("band"));
        StringBuilder signed = new StringBuilder();
        for (String key : new String[]{"app_build", "app_version", "appkey", "bundle_id", "channel", "device_id", "os"}) {
            String value = url.queryParameter(key);
            // Absent or empty values are left out of the signed string, and so is "band", the
            // request's own param.
            if (value == null || value.isEmpty()) continue;
            signed.append(signed.length() == 0 ? "" : "&").append(key).append('=').append(value);
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
        // %032X gives 32 upper-case hex digits and keeps leading zeros that BigInteger would drop.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), url.queryParameter("sign"));
        assertEquals("Android", url.queryParameter("os"));
        assertEquals("com.zalderio.android", url.queryParameter("bundle_id"));
    }
}
