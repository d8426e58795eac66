// Stands in for an Android FFmpeg library (none is served): runs the system's ffmpeg command
// (Debian package ffmpeg) with the given arguments.
package ffmpeg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FfmpegRunner {

    private static final String FFMPEG = "ffmpeg";

    /**
     * Runs ffmpeg with args (without the program name), waits for it and returns its exit code;
     * -1 when it could not be run. On failure its output is printed to stderr.
     */
    public static int execute(String[] args) {
        List<String> command = new ArrayList<>();
        command.add(FFMPEG);
        command.addAll(Arrays.asList(args));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    output.write(buffer, 0, n);
                }
            }
            int rc = process.waitFor();
            if (rc != 0) {
                System.err.println("ffmpeg exited with " + rc + ":\n" + output.toString(StandardCharsets.UTF_8.name()));
            }
            return rc;
        } catch (IOException e) {
            System.err.println("cannot run " + FFMPEG + ": " + e);
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
