// Stand-in for zxing-library's CaptureFragment (com.uuzuche.lib_zxing, not served): there is no
// camera here, so it shows the scan layout set through CodeUtils.setFragmentArgs and never has a
// frame to read for the AnalyzeCallback.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class CaptureFragment extends Fragment {

    /** Without a camera no frame is read, so the callback is never called. */
    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? 0 : args.getInt(CodeUtils.LAYOUT_ID);
        if (layoutId != 0) return inflater.inflate(layoutId, container, false);
        return new FrameLayout(inflater.getContext());
    }
}
