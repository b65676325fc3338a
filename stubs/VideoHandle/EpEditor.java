// Stand-in for EpMedia's EpEditor (VideoHandle, not served; the original runs FFmpeg natively).
// Nothing is edited here: the output file is written from the input unchanged, with progress
// reported while copying, then onSuccess, or onFailure when the input can't be read or the output
// can't be written. It runs on the caller's thread, as the callers expect. Size, frame rate and bit
// rate of the output option are not applied.
package VideoHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EpEditor {

    /** Edits the video (clip, drawings) into the output option's file. */
    public static void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener listener) {
        copy(epVideo.getVideoPath(), outputOption.outPath, listener);
    }

    /** Mixes the music into the video into outPath. */
    public static void music(String videoIn, String audioIn, String outPath, float videoVolume, float audioVolume, OnEditorListener listener) {
        copy(videoIn, outPath, listener);
    }

    private static void copy(String in, String out, OnEditorListener listener) {
        File source = new File(in);
        File target = new File(out);
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        long total = source.length();
        try (InputStream input = new FileInputStream(source); OutputStream output = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
                done += n;
                listener.onProgress(total > 0 ? (float) done / total : 1f);
            }
        } catch (IOException e) {
            target.delete();
            listener.onFailure();
            return;
        }
        listener.onSuccess();
    }

    public static class OutputOption {

        final String outPath;
        public int frameRate;
        public int bitRate;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        /** The copy keeps the input's size. */
        public void setWidth(int width) {
        }

        public void setHeight(int height) {
        }
    }
}
