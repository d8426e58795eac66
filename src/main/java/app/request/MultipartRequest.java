package app.request;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import t.b0.c.a_2;
import t.b0.c.b_2;
import t.b0.l.d_2;

/**
 * Multipart request; parts accumulate in the d_2 param in call order until one of the clear or
 * reset methods is used.
 */
@SuppressWarnings("unchecked,rawtypes,unused,UnusedReturnValue")
public class MultipartRequest extends ProgressRequest<d_2, MultipartRequest> {

    public MultipartRequest(d_2 param) {
        super(param);
    }

    public MultipartRequest addMultipartParam(String key, Object value) {
        param.r0(key, value);
        return this;
    }

    public MultipartRequest addMultipartParamIf(String key, Object value, boolean flag) {
        if (flag) {
            param.r0(key, value);
        }
        return this;
    }

    public MultipartRequest addMultipartParams(Map<String, ?> params) {
        param.t(params);
        return this;
    }

    public MultipartRequest addMultipartParamsMap(@a_2 Map<String, ?> params) {
        param.J0(params);
        return this;
    }

    public MultipartRequest addMultipartField(String key, Object value) {
        param.K0(key, value);
        return this;
    }

    public MultipartRequest addMultipartFile(String key, File file) {
        param.g(key, file);
        return this;
    }

    public MultipartRequest addMultipartFilePath(String key, String filePath) {
        param.b0(key, filePath);
        return this;
    }

    public MultipartRequest addMultipartNamedFile(String key, String fileName, File file) {
        param.o(key, fileName, file);
        return this;
    }

    public MultipartRequest addMultipartNamedPath(String key, String fileName, String filePath) {
        param.t0(key, fileName, filePath);
        return this;
    }

    /**
     * Kept for older callers; delegates to addMultipartListKeyed.
     */
    @Deprecated
    public <T> MultipartRequest addMultipartList(String key, List<T> files) {
        return addMultipartListKeyed(key, files);
    }

    /**
     * Kept for older callers; delegates to addMultipartFileList.
     */
    @Deprecated
    public MultipartRequest addMultipartFiles(List<? extends t.b0.i.h_2> files) {
        return addMultipartFileList(files);
    }

    public MultipartRequest addMultipartFileItem(t.b0.i.h_2 file) {
        param.a(file);
        return this;
    }

    public <T> MultipartRequest addMultipartListKeyed(String key, List<T> files) {
        param.q(key, files);
        return this;
    }

    public MultipartRequest addMultipartFileList(List<? extends t.b0.i.h_2> files) {
        param.h0(files);
        return this;
    }

    public <T> MultipartRequest addMultipartMap(Map<String, T> files) {
        param.n(files);
        return this;
    }

    public MultipartRequest addMultipartBody(String key, String fileName, RequestBody requestBody) {
        param.Y(key, fileName, requestBody);
        return this;
    }

    public MultipartRequest addUriPart(Context context, Uri uri) {
        param.G(t.b0.p.k_2.e(uri, context));
        return this;
    }

    public MultipartRequest addUriPartType(Context context, Uri uri, @b_2 MediaType mediaType) {
        param.G(t.b0.p.k_2.f(uri, context, mediaType));
        return this;
    }

    /**
     * Reads the uri through the context and may throw IOException.
     */
    public MultipartRequest addUriFile(Context context, String key, Uri uri) throws IOException {
        param.i(t.b0.p.k_2.a(uri, context, key));
        return this;
    }

    public MultipartRequest addUriFileType(Context context, String key, Uri uri, @b_2 MediaType mediaType) throws IOException {
        // A null file name is passed here.
        param.i(t.b0.p.k_2.c(uri, context, key, null, mediaType));
        return this;
    }

    public MultipartRequest addUriFileName(Context context, String key, String fileName, Uri uri) throws IOException {
        param.i(t.b0.p.k_2.b(uri, context, key, fileName));
        return this;
    }

    public MultipartRequest addUriFileNameType(Context context, String key, String filename, Uri uri, @b_2 MediaType mediaType) throws IOException {
        param.i(t.b0.p.k_2.c(uri, context, key, filename, mediaType));
        return this;
    }

    public MultipartRequest addMultipartRaw(Headers headers, RequestBody requestBody) {
        param.l(headers, requestBody);
        return this;
    }

    public MultipartRequest addMultipartBytes(@b_2 MediaType mediaType, byte[] bytes) {
        param.w0(mediaType, bytes);
        return this;
    }

    public MultipartRequest addMultipartBytesRange(@b_2 MediaType mediaType, byte[] bytes, int offset, int byteCount) {
        param.S(mediaType, bytes, offset, byteCount);
        return this;
    }

    /**
     * 添加自定义Part
     */
    public MultipartRequest addMultipartPartObject(MultipartBody.Part part) {
        param.i(part);
        return this;
    }

    public MultipartRequest addMultipartRequestBody(RequestBody requestBody) {
        param.G(requestBody);
        return this;
    }

    /**
     * Adds one part per uri under the same key; an IOException stops the loop, leaving earlier
     * uris already added.
     */
    public MultipartRequest addUris(Context context, String key, List<Uri> uris) throws IOException {
        for (Uri uri : uris) {
            addUriFile(context, key, uri);
        }
        return this;
    }

    public MultipartRequest addUrisWithType(Context context, String key, List<Uri> uris, @b_2 MediaType mediaType) throws IOException {
        for (Uri uri : uris) {
            addUriFileType(context, key, uri, mediaType);
        }
        return this;
    }

    /**
     * Uri parts without a key; unlike the keyed forms these declare no IOException.
     */
    public MultipartRequest addUriListNoKey(Context context, List<Uri> uris) {
        for (Uri uri : uris) {
            addUriPart(context, uri);
        }
        return this;
    }

    public MultipartRequest addUriListNoKeyType(Context context, List<Uri> uris, @b_2 MediaType mediaType) {
        for (Uri uri : uris) {
            addUriPartType(context, uri, mediaType);
        }
        return this;
    }

    /**
     * Iteration order follows the map, so part order depends on the map type passed in.
     */
    public MultipartRequest addUriMap(Context context, Map<String, Uri> map) throws IOException {
        for (Map.Entry<String, Uri> entry : map.entrySet()) {
            String key = entry.getKey();
            Uri uri = entry.getValue();
            addUriFile(context, key, uri);
        }
        return this;
    }

    public MultipartRequest resetMultipart() {
        param.Q0();
        return this;
    }

    public MultipartRequest removeMultipart(String key) {
        param.R0(key);
        return this;
    }

    public MultipartRequest setMultipartParam(String key, Object value) {
        param.S0(key, value);
        return this;
    }

    public MultipartRequest setMultipartParamReplace(String key, Object value) {
        param.T0(key, value);
        return this;
    }

    public MultipartRequest clearParams() {
        param.U0();
        return this;
    }

    public MultipartRequest clearFiles() {
        param.V0();
        return this;
    }

    public MultipartRequest clearMultipartParts() {
        param.W0();
        return this;
    }

    public MultipartRequest clearMultipartHeaders() {
        param.X0();
        return this;
    }

    public MultipartRequest clearMultipartBody() {
        param.Y0();
        return this;
    }

    public MultipartRequest setMultiType(MediaType mediaType) {
        param.Z0(mediaType);
        return this;
    }

    /**
     * Same call as addMultipartFile; kept for older callers.
     */
    @Deprecated
    public MultipartRequest addFileLegacy(String key, File file) {
        param.g(key, file);
        return this;
    }
}
