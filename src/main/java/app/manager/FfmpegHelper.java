package app.manager;

import ffmpeg.FfmpegRunner;

import java.io.File;

/**
 * Audio extraction with FFmpeg.
 */
public class FfmpegHelper {

    /**
     * Writes the audio track of videoPath to outputAudioPath as mp3 (overwriting it). Blocks until
     * done; true when ffmpeg succeeded and the file exists.
     */
    public static boolean convert(String videoPath, String outputAudioPath) {
        // "-y" overwrites without asking, and "-vn" drops the video stream.
        String[] args = {"-y", "-i", videoPath, "-vn", "-acodec", "libmp3lame", outputAudioPath};
        int rc = FfmpegRunner.execute(args);
        // A zero exit code alone is not trusted; the output file must exist too.
        return rc == 0 && new File(outputAudioPath).exists();
    }
}
