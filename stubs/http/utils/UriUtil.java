// Stand-in for RxHttp's uri helpers (RxHttp is served by no registry): request bodies and multipart
// parts that stream a content uri through the context's ContentResolver.
package http.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class UriUtil {

    private UriUtil() {
    }

    public static RequestBody asRequestBody(Uri uri, Context context) {
        String type = context.getContentResolver().getType(uri);
        return asRequestBody(uri, context, type == null ? null : MediaType.parse(type));
    }

    public static RequestBody asRequestBody(final Uri uri, final Context context, final MediaType mediaType) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in == null) throw new IOException("cannot open " + uri);
                try (Source source = Okio.source(in)) {
                    sink.writeAll(source);
                }
            }
        };
    }

    public static MultipartBody.Part asPart(Uri uri, Context context, String key) {
        return asPart(uri, context, key, null, null);
    }

    public static MultipartBody.Part asPart(Uri uri, Context context, String key, String fileName) {
        return asPart(uri, context, key, fileName, null);
    }

    public static MultipartBody.Part asPart(Uri uri, Context context, String key, String fileName, MediaType mediaType) {
        RequestBody body = mediaType != null ? asRequestBody(uri, context, mediaType) : asRequestBody(uri, context);
        return MultipartBody.Part.createFormData(key, fileName != null ? fileName : displayName(uri, context), body);
    }

    private static String displayName(Uri uri, Context context) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && cursor.getString(index) != null) return cursor.getString(index);
            }
        } catch (RuntimeException ignored) {
        }
        return uri.getLastPathSegment();
    }
}
