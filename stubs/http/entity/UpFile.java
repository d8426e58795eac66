// Stand-in for RxHttp's upload file entry (RxHttp is served by no registry): form key, file name and file.
package http.entity;

import java.io.File;

public class UpFile {
    private final String key;
    private final String fileName;
    private final File file;

    public UpFile(String key, String fileName, File file) {
        this.key = key;
        this.fileName = fileName;
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return file;
    }
}
