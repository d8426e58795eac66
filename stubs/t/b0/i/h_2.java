// Stand-in for RxHttp's upload file entry (RxHttp is served by no registry): form key, file name and file.
package t.b0.i;

import java.io.File;

public class h_2 {
    private final String key;
    private final String fileName;
    private final File file;

    public h_2(String key, String fileName, File file) {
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
