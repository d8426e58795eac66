// Part of the RxHttp stand-in (RxHttp is served by no registry): writes the body of a successful
// response to a file (appending when the request carries a resume offset) and gives the file's path.
package http.parse;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import http.entity.DownloadOffset;

public class DownloadParser implements Parser<String> {
    private final String destPath;

    public DownloadParser(String destPath) {
        this.destPath = destPath;
    }

    @Override
    public String onParse(Response response) throws IOException {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                throw new IOException("下载失败 (HTTP " + response.code() + ")");
            }
            File file = new File(destPath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            boolean append = response.code() == 206 && response.request().tag(DownloadOffset.class) != null;
            try (BufferedSink sink = Okio.buffer(append ? Okio.appendingSink(file) : Okio.sink(file))) {
                sink.writeAll(body.source());
            }
            return destPath;
        }
    }
}
