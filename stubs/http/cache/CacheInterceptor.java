// Stand-in for RxHttp's cache interceptor (RxHttp is served by no registry). ONLY_NETWORK passes
// through; REQUEST_NETWORK_FAILED_READ_CACHE stores small text/json answers in the cache folder set
// by the plugins and answers from there when the network fails.
package http.cache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.request.HttpPlugins;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;

public class CacheInterceptor implements Interceptor {
    private static final long MAX_STORED_SIZE = 1024 * 1024;
    private final CacheStrategy cacheStrategy;

    public CacheInterceptor(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        File dir = HttpPlugins.getCacheDir();
        if (cacheStrategy.getCacheMode() != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE || dir == null) {
            return chain.proceed(request);
        }
        String key = cacheStrategy.getCacheKey() != null ? cacheStrategy.getCacheKey()
                : request.method() + " " + request.url();
        File file = new File(dir, ByteString.encodeUtf8(key).md5().hex());
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            boolean valid = file.isFile()
                    && System.currentTimeMillis() - file.lastModified() <= cacheStrategy.getCacheValidTime();
            if (!valid) throw e;
            return readStored(request, file);
        }
        store(response, file);
        return response;
    }

    // First line: content type; the rest: the body.
    private static void store(Response response, File file) {
        ResponseBody body = response.body();
        MediaType type = body == null ? null : body.contentType();
        // Only successful answers whose type is text or mentions json and whose body is at most 1
        // MiB are stored, and only with their content type; RxHttp's cache keeps answers of any
        // type in a disk cache with a maximum size.
        if (!response.isSuccessful() || type == null || body.contentLength() > MAX_STORED_SIZE
                || !("text".equals(type.type()) || type.subtype().contains("json"))) {
            return;
        }
        try {
            ResponseBody peeked = response.peekBody(MAX_STORED_SIZE + 1);
            byte[] bytes = peeked.bytes();
            if (bytes.length > MAX_STORED_SIZE) return;
            file.getParentFile().mkdirs();
            byte[] head = (type + "\n").getBytes(StandardCharsets.UTF_8);
            byte[] all = new byte[head.length + bytes.length];
            System.arraycopy(head, 0, all, 0, head.length);
            System.arraycopy(bytes, 0, all, head.length, bytes.length);
            Files.write(file.toPath(), all);
        } catch (IOException ignored) {
        }
    }

    private static Response readStored(Request request, File file) throws IOException {
        byte[] all = Files.readAllBytes(file.toPath());
        int newline = 0;
        while (newline < all.length && all[newline] != '\n') newline++;
        MediaType type = MediaType.parse(new String(all, 0, newline, StandardCharsets.UTF_8));
        byte[] body = new byte[Math.max(0, all.length - newline - 1)];
        System.arraycopy(all, Math.min(all.length, newline + 1), body, 0, body.length);
        // The stored answer comes back as a plain 200 "OK" carrying only its content type, whereas
        // RxHttp's cache keeps the stored response's status and headers.
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(type, body))
                .build();
    }
}
