// Stand-in for RxHttp's persistent cookie store (RxHttp is served by no registry): an okhttp3.CookieJar
// that keeps cookies in memory and writes the persistent ones to a file in the given folder.
package http.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private final File file;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public CookieStore(File dir) {
        file = new File(dir, "cookies.txt");
        load();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        for (Cookie cookie : list) {
            cookies.put(cookie.name() + "|" + cookie.domain() + "|" + cookie.path(), cookie);
        }
        save();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cookies.values().iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    // One line per cookie: the url it belongs to, a tab, its Set-Cookie text.
    private void load() {
        if (!file.isFile()) return;
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                int tab = line.indexOf('\t');
                if (tab <= 0) continue;
                HttpUrl url = HttpUrl.parse(line.substring(0, tab));
                Cookie cookie = url == null ? null : Cookie.parse(url, line.substring(tab + 1));
                if (cookie != null) {
                    cookies.put(cookie.name() + "|" + cookie.domain() + "|" + cookie.path(), cookie);
                }
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * All persistent cookies go to one text file, rewritten whole after every response; RxHttp's
     * store keeps them in a disk cache with a maximum size.
     */
    private void save() {
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : cookies.values()) {
            if (!cookie.persistent()) continue;
            sb.append(cookie.secure() ? "https://" : "http://").append(cookie.domain()).append(cookie.path())
                    .append('\t').append(cookie).append('\n');
        }
        try {
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
