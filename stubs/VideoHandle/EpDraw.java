// Stand-in for EpMedia's EpDraw (VideoHandle, not served): a picture to lay over the video at a
// place and time; the stand-in EpEditor does not draw it.
package VideoHandle;

public class EpDraw {

    public EpDraw(String picPath, int x, int y, float width, float height, boolean isAnimation, int start, int end) {
    }
}
