/*
 * Builds a multipart form request on a FormParam. It covers plain and encoded fields, files given
 * as File, path, UpFile or list and map forms, Android content URIs turned into parts by UriUtil,
 * and raw parts from headers, bytes or RequestBody. Most methods forward one call to the param and
 * return this. The list and map URI helpers loop over their input and add one part per entry. URI
 * methods that read file details declare IOException, and the key-less URI helpers do not. Clear,
 * reset, remove and set methods reach into the param to change what has already been added.
 */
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

import http.annotation.NonNull;
import http.annotation.Nullable;
import http.param.FormParam;
import http.entity.UpFile;
import http.utils.UriUtil;

/**
 * Multipart request; parts accumulate in the FormParam param in call order until one of the clear or
 * reset methods is used.
 */
@SuppressWarnings("unchecked,rawtypes,unused,UnusedReturnValue")
public class MultipartRequest extends ProgressRequest<FormParam, MultipartRequest> {

    public MultipartRequest(FormParam param) {
        super(param);
    }

    /**
     * addBodyParam is used here, while addMultipartField goes through the param's encoded path.
     */
    public MultipartRequest addMultipartParam(String key, Object value) {
        param.addBodyParam(key, value);
        return this;
    }

    /**
     * When flag is false nothing is added.
     */
    public MultipartRequest addMultipartParamIf(String key, Object value, boolean flag) {
        if (flag) {
            param.addBodyParam(key, value);
        }
        return this;
    }

    public MultipartRequest addMultipartParams(Map<String, ?> params) {
        param.addAll(params);
        return this;
    }

    /**
     * The map goes to addAllEncoded, unlike addMultipartParams, which uses addAll.
     */
    public MultipartRequest addMultipartParamsMap(@NonNull Map<String, ?> params) {
        param.addAllEncoded(params);
        return this;
    }

    public MultipartRequest addMultipartField(String key, Object value) {
        param.addEncoded(key, value);
        return this;
    }

    public MultipartRequest addMultipartFile(String key, File file) {
        param.addFile(key, file);
        return this;
    }

    public MultipartRequest addMultipartFilePath(String key, String filePath) {
        param.addFile(key, filePath);
        return this;
    }

    public MultipartRequest addMultipartNamedFile(String key, String fileName, File file) {
        param.addFile(key, fileName, file);
        return this;
    }

    public MultipartRequest addMultipartNamedPath(String key, String fileName, String filePath) {
        param.addFile(key, fileName, filePath);
        return this;
    }

    /**
     * Forwards to addMultipartListKeyed unchanged.
     */
    @Deprecated
    public <T> MultipartRequest addMultipartList(String key, List<T> files) {
        return addMultipartListKeyed(key, files);
    }

    /**
     * Forwards to addMultipartFileList unchanged.
     */
    @Deprecated
    public MultipartRequest addMultipartFiles(List<? extends UpFile> files) {
        return addMultipartFileList(files);
    }

    public MultipartRequest addMultipartFileItem(UpFile file) {
        param.addFile(file);
        return this;
    }

    public <T> MultipartRequest addMultipartListKeyed(String key, List<T> files) {
        param.addFiles(key, files);
        return this;
    }

    public MultipartRequest addMultipartFileList(List<? extends UpFile> files) {
        param.addFiles(files);
        return this;
    }

    public <T> MultipartRequest addMultipartMap(Map<String, T> files) {
        param.addFiles(files);
        return this;
    }

    public MultipartRequest addMultipartBody(String key, String fileName, RequestBody requestBody) {
        param.addFormDataPart(key, fileName, requestBody);
        return this;
    }

    /**
     * UriUtil turns the URI into a RequestBody, which is added as a part with no key and no file
     * name.
     */
    public MultipartRequest addUriPart(Context context, Uri uri) {
        param.addPart(UriUtil.asRequestBody(uri, context));
        return this;
    }

    public MultipartRequest addUriPartType(Context context, Uri uri, @Nullable MediaType mediaType) {
        param.addPart(UriUtil.asRequestBody(uri, context, mediaType));
        return this;
    }

    /**
     * UriUtil.asPart may throw IOException, and it is passed on to the caller.
     */
    public MultipartRequest addUriFile(Context context, String key, Uri uri) throws IOException {
        param.addPart(UriUtil.asPart(uri, context, key));
        return this;
    }

    public MultipartRequest addUriFileType(Context context, String key, Uri uri, @Nullable MediaType mediaType) throws IOException {
        // Passes null as the file name and forwards the given media type.
        param.addPart(UriUtil.asPart(uri, context, key, null, mediaType));
        return this;
    }

    public MultipartRequest addUriFileName(Context context, String key, String fileName, Uri uri) throws IOException {
        param.addPart(UriUtil.asPart(uri, context, key, fileName));
        return this;
    }

    public MultipartRequest addUriFileNameType(Context context, String key, String filename, Uri uri, @Nullable MediaType mediaType) throws IOException {
        param.addPart(UriUtil.asPart(uri, context, key, filename, mediaType));
        return this;
    }

    public MultipartRequest addMultipartRaw(Headers headers, RequestBody requestBody) {
        param.addPart(headers, requestBody);
        return this;
    }

    public MultipartRequest addMultipartBytes(@Nullable MediaType mediaType, byte[] bytes) {
        param.addPart(mediaType, bytes);
        return this;
    }

    public MultipartRequest addMultipartBytesRange(@Nullable MediaType mediaType, byte[] bytes, int offset, int byteCount) {
        param.addPart(mediaType, bytes, offset, byteCount);
        return this;
    }

    /**
     * 添加自定义Part
     */
    public MultipartRequest addMultipartPartObject(MultipartBody.Part part) {
        param.addPart(part);
        return this;
    }

    public MultipartRequest addMultipartRequestBody(RequestBody requestBody) {
        param.addPart(requestBody);
        return this;
    }

    /**
     * Each URI becomes its own part under the same key, in list order. If one throws, the parts
     * added before it stay in the param.
     */
    public MultipartRequest addUris(Context context, String key, List<Uri> uris) throws IOException {
        for (Uri uri : uris) {
            addUriFile(context, key, uri);
        }
        return this;
    }

    /**
     * Works like addUris, but every part gets the same media type.
     */
    public MultipartRequest addUrisWithType(Context context, String key, List<Uri> uris, @Nullable MediaType mediaType) throws IOException {
        for (Uri uri : uris) {
            addUriFileType(context, key, uri, mediaType);
        }
        return this;
    }

    /**
     * Adds key-less parts and never throws IOException, because addUriPart does not.
     */
    public MultipartRequest addUriListNoKey(Context context, List<Uri> uris) {
        for (Uri uri : uris) {
            addUriPart(context, uri);
        }
        return this;
    }

    public MultipartRequest addUriListNoKeyType(Context context, List<Uri> uris, @Nullable MediaType mediaType) {
        for (Uri uri : uris) {
            addUriPartType(context, uri, mediaType);
        }
        return this;
    }

    /**
     * Parts are added in the map's entry-set order, each under its own key. If one throws, the
     * entries already added remain.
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
        param.reset();
        return this;
    }

    public MultipartRequest removeMultipart(String key) {
        param.removeAllBody(key);
        return this;
    }

    /**
     * setBodyParam goes to the param's plain path, while setMultipartParamReplace uses
     * setEncodedBodyParam.
     */
    public MultipartRequest setMultipartParam(String key, Object value) {
        param.setBodyParam(key, value);
        return this;
    }

    public MultipartRequest setMultipartParamReplace(String key, Object value) {
        param.setEncodedBodyParam(key, value);
        return this;
    }

    public MultipartRequest clearParams() {
        param.clearFields();
        return this;
    }

    public MultipartRequest clearFiles() {
        param.clearFiles();
        return this;
    }

    public MultipartRequest clearMultipartParts() {
        param.clearParts();
        return this;
    }

    public MultipartRequest clearMultipartHeaders() {
        param.clearHeaders();
        return this;
    }

    public MultipartRequest clearMultipartBody() {
        param.clearBody();
        return this;
    }

    /**
     * Sets the multipart media type on the param.
     */
    public MultipartRequest setMultiType(MediaType mediaType) {
        param.setMultiType(mediaType);
        return this;
    }

    /**
     * Does the same as addMultipartFile.
     */
    @Deprecated
    public MultipartRequest addFileLegacy(String key, File file) {
        param.addFile(key, file);
        return this;
    }
}
