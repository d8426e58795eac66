// Stand-in for RxHttp's form param (RxHttp is served by no registry): form fields in call order, sent
// as a url-encoded form, or as multipart/form-data once a file or part is added (or a type is set).
package http.param;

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
import http.entity.UpFile;

public class FormParam extends AbstractBodyParam<FormParam> {
    private final List<Pair> fields = new ArrayList<>();
    private final List<UpFile> files = new ArrayList<>();
    private final List<MultipartBody.Part> parts = new ArrayList<>();
    private MediaType multiType;

    public FormParam(String url, Method method) {
        super(url, method);
    }

    @Override
    public void add(String key, Object value) {
        fields.add(new Pair(key, value, false));
    }

    @Override
    public void addEncoded(String key, Object value) {
        fields.add(new Pair(key, value, true));
    }

    @Override
    public void removeAll(String key) {
        super.removeAll(key);
        removeAllBody(key);
    }

    @Override
    protected void clearParams() {
        super.clearParams();
        fields.clear();
    }

    public void addAllEncoded(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            addEncoded(entry.getKey(), entry.getValue());
        }
    }

    public void addFile(String key, File file) {
        files.add(new UpFile(key, file.getName(), file));
    }

    public void addFile(String key, String filePath) {
        addFile(key, new File(filePath));
    }

    public void addFile(String key, String fileName, File file) {
        files.add(new UpFile(key, fileName, file));
    }

    public void addFile(String key, String fileName, String filePath) {
        addFile(key, fileName, new File(filePath));
    }

    public void addFile(UpFile file) {
        files.add(file);
    }

    public void addFiles(List<? extends UpFile> list) {
        files.addAll(list);
    }

    /** Adds each item under the key: a File, a path, an upload entry, or else a plain field. */
    public <T> void addFiles(String key, List<T> list) {
        for (T item : list) {
            addItem(key, item);
        }
    }

    public <T> void addFiles(Map<String, T> map) {
        for (Map.Entry<String, T> entry : map.entrySet()) {
            addItem(entry.getKey(), entry.getValue());
        }
    }

    private void addItem(String key, Object item) {
        if (item instanceof File) {
            addFile(key, (File) item);
        } else if (item instanceof String) {
            addFile(key, (String) item);
        } else if (item instanceof UpFile) {
            addFile((UpFile) item);
        } else {
            add(key, item);
        }
    }

    public void addFormDataPart(String key, String fileName, RequestBody body) {
        parts.add(MultipartBody.Part.createFormData(key, fileName, body));
    }

    public void addPart(MultipartBody.Part part) {
        parts.add(part);
    }

    public void addPart(RequestBody body) {
        parts.add(MultipartBody.Part.create(body));
    }

    public void addPart(Headers headers, RequestBody body) {
        parts.add(MultipartBody.Part.create(headers, body));
    }

    public void addPart(MediaType mediaType, byte[] content) {
        addPart(RequestBody.create(content, mediaType));
    }

    public void addPart(MediaType mediaType, byte[] content, int offset, int byteCount) {
        addPart(RequestBody.create(content, mediaType, offset, byteCount));
    }

    /** Back to an empty form: no fields, files or parts, no multipart type. */
    public void reset() {
        clearBody();
        multiType = null;
    }

    /** Removes the fields and files with this key. */
    public void removeAllBody(String key) {
        removePairs(fields, key);
        for (Iterator<UpFile> it = files.iterator(); it.hasNext(); ) {
            if (it.next().getKey().equals(key)) it.remove();
        }
    }

    public void setBodyParam(String key, Object value) {
        removeAllBody(key);
        add(key, value);
    }

    public void setEncodedBodyParam(String key, Object value) {
        removeAllBody(key);
        addEncoded(key, value);
    }

    public void clearFields() {
        fields.clear();
    }

    public void clearFiles() {
        files.clear();
    }

    public void clearParts() {
        parts.clear();
    }

    /** Clears fields, files and parts. */
    public void clearBody() {
        fields.clear();
        files.clear();
        parts.clear();
    }

    public void setMultiType(MediaType mediaType) {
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
        for (UpFile file : files) {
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
