// Stand-in for zxing-library's CaptureFragment (com.uuzuche.lib_zxing, not served): there is no
// camera here, so a picture stands for what the camera sees: the file the system property
// capture.picture names (none: the camera sees nothing). Shown over it is the scan layout set
// through CodeUtils.setFragmentArgs. Like a camera, it looks a moment after it opens, decodes the
// picture with the served com.google.zxing:core and reports to the AnalyzeCallback: the code's
// text, or onAnalyzeFailed for a picture without one. A view it has reported is not reported again
// until the picture changes.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public class CaptureFragment extends Fragment {

    /** The system property naming the picture that stands for the camera's view. */
    public static final String PICTURE = "capture.picture";
    /** How long the camera takes to see its first frame, ms. */
    private static final long FRAME_MS = 500;

    /** The view last reported: the picture's path and time. */
    private static String reported;

    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? 0 : args.getInt(CodeUtils.LAYOUT_ID);
        if (layoutId != 0) return inflater.inflate(layoutId, container, false);
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        String path = System.getProperty(PICTURE);
        File picture = path == null ? null : new File(path);
        if (picture == null || !picture.isFile() || analyzeCallback == null) return;
        String view = picture.getAbsolutePath() + "@" + picture.lastModified();
        if (view.equals(reported)) return;
        getView().postDelayed(() -> {
            if (!isResumed()) return;
            reported = view;
            Bitmap frame = null;
            try (InputStream in = new FileInputStream(picture)) {
                frame = BitmapFactory.decodeStream(in);
            } catch (IOException unreadable) {
                // the camera sees nothing it can read
            }
            String text = frame == null ? null : decode(frame);
            if (text == null) analyzeCallback.onAnalyzeFailed();
            else analyzeCallback.onAnalyzeSuccess(frame, text);
        }, FRAME_MS);
    }

    /** The text of the QR code in the frame, or null. */
    private static String decode(Bitmap frame) {
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
