// Stand-in for EpMedia's EpVideo (VideoHandle, not served): the input video of an edit. The
// stand-in EpEditor copies the input as it is, so the clip range and drawings are taken and not
// applied.
package VideoHandle;

public class EpVideo {

    private final String videoPath;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    String getVideoPath() {
        return videoPath;
    }

    /** Start and length in seconds. */
    public EpVideo clip(float start, float duration) {
        return this;
    }

    public EpVideo addDraw(EpDraw epDraw) {
        return this;
    }
}
