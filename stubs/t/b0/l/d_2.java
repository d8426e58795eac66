// Stand-in for RxHttp's form param (RxHttp is served by no registry): form fields in call order, sent
// as a url-encoded form, or as multipart/form-data once a file or part is added (or a type is set).
package t.b0.l;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import t.b0.i.h_2;

public class d_2 extends a_2<d_2> {
    private final List<Pair> fields = new ArrayList<>();
    private final List<h_2> files = new ArrayList<>();
    private final List<MultipartBody.Part> parts = new ArrayList<>();
    private MediaType multiType;

    public d_2(String url, m_2 method) {
        super(url, method);
    }

    @Override
    public void u0(String key, Object value) {
        fields.add(new Pair(key, value, false));
    }

    @Override
    public void k(String key, Object value) {
        fields.add(new Pair(key, value, true));
    }

    @Override
    public void p(String key) {
        super.p(key);
        R0(key);
    }

    @Override
    protected void clearParams() {
        super.clearParams();
        fields.clear();
    }

    /** addAllEncoded. */
    public void J0(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            k(entry.getKey(), entry.getValue());
        }
    }

    /** addEncoded. */
    public void K0(String key, Object value) {
        k(key, value);
    }

    public void g(String key, File file) {
        files.add(new h_2(key, file.getName(), file));
    }

    public void b0(String key, String filePath) {
        g(key, new File(filePath));
    }

    public void o(String key, String fileName, File file) {
        files.add(new h_2(key, fileName, file));
    }

    public void t0(String key, String fileName, String filePath) {
        o(key, fileName, new File(filePath));
    }

    public void a(h_2 file) {
        files.add(file);
    }

    public void h0(List<? extends h_2> list) {
        files.addAll(list);
    }

    /** Adds each item under the key: a File, a path, an upload entry, or else a plain field. */
    public <T> void q(String key, List<T> list) {
        for (T item : list) {
            addItem(key, item);
        }
    }

    public <T> void n(Map<String, T> map) {
        for (Map.Entry<String, T> entry : map.entrySet()) {
            addItem(entry.getKey(), entry.getValue());
        }
    }

    private void addItem(String key, Object item) {
        if (item instanceof File) {
            g(key, (File) item);
        } else if (item instanceof String) {
            b0(key, (String) item);
        } else if (item instanceof h_2) {
            a((h_2) item);
        } else {
            u0(key, item);
        }
    }

    public void Y(String key, String fileName, RequestBody body) {
        parts.add(MultipartBody.Part.createFormData(key, fileName, body));
    }

    public void i(MultipartBody.Part part) {
        parts.add(part);
    }

    public void G(RequestBody body) {
        parts.add(MultipartBody.Part.create(body));
    }

    public void l(Headers headers, RequestBody body) {
        parts.add(MultipartBody.Part.create(headers, body));
    }

    public void w0(MediaType mediaType, byte[] content) {
        G(RequestBody.create(content, mediaType));
    }

    public void S(MediaType mediaType, byte[] content, int offset, int byteCount) {
        G(RequestBody.create(content, mediaType, offset, byteCount));
    }

    /** Back to an empty form: no fields, files or parts, no multipart type. */
    public void Q0() {
        Y0();
        multiType = null;
    }

    /** Removes the fields and files with this key. */
    public void R0(String key) {
        removePairs(fields, key);
        for (Iterator<h_2> it = files.iterator(); it.hasNext(); ) {
            if (it.next().getKey().equals(key)) it.remove();
        }
    }

    public void S0(String key, Object value) {
        R0(key);
        u0(key, value);
    }

    public void T0(String key, Object value) {
        R0(key);
        k(key, value);
    }

    public void U0() {
        fields.clear();
    }

    public void V0() {
        files.clear();
    }

    public void W0() {
        parts.clear();
    }

    /** Clears the request headers. */
    public void X0() {
        X();
    }

    /** Clears fields, files and parts. */
    public void Y0() {
        fields.clear();
        files.clear();
        parts.clear();
    }

    public void Z0(MediaType mediaType) {
        multiType = mediaType;
    }

    @Override
    protected RequestBody buildBodyUnchecked() {
        if (files.isEmpty() && parts.isEmpty() && multiType == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Pair field : fields) {
                if (field.encoded) {
                    form.addEncoded(field.key, field.text());
                } else {
                    form.add(field.key, field.text());
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder()
                .setType(multiType != null ? multiType : MultipartBody.FORM);
        for (Pair field : fields) {
            multipart.addFormDataPart(field.key, field.text());
        }
        for (h_2 file : files) {
            String type = URLConnection.guessContentTypeFromName(file.getFileName());
            RequestBody fileBody = RequestBody.create(file.getFile(),
                    MediaType.parse(type != null ? type : "application/octet-stream"));
            multipart.addFormDataPart(file.getKey(), file.getFileName(), fileBody);
        }
        for (MultipartBody.Part part : parts) {
            multipart.addPart(part);
        }
        return multipart.build();
    }
}
