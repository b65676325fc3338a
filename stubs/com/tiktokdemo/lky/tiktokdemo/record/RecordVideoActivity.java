// Stand-in for the TikTok demo module's RecordVideoActivity (com.tiktokdemo.lky.tiktokdemo.record,
// not published): the recording screen. There is no camera here: the video file that the setting
// "recorder.video" names stands for what the camera sees. The screen records it, and 完成
// (R.id.record_video_finish) hands the recording back to the opener as the recorder does, with
// request code 1111 and the file's path in the "intent_path" extra. Without such a file it says
// there is no camera and closes on a tap without a result.
package com.tiktokdemo.lky.tiktokdemo.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.welvidor.app.R;

import java.io.File;

public class RecordVideoActivity extends Activity {

    private static final int REQUEST_CODE = 1111;

    public static void open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, RecordVideoActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String seen = System.getProperty("recorder.video");
        final File recording = seen == null ? null : new File(seen);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.BLACK);
        text.setTextColor(Color.WHITE);
        if (recording == null || !recording.isFile()) {
            text.setText("No camera: video recording is not available here.");
            text.setOnClickListener(v -> finish());
        } else {
            text.setId(R.id.record_video_finish);
            text.setText("● 录制中 " + recording.getName() + "\n\n点击完成");
            text.setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent().putExtra("intent_path", recording.getAbsolutePath()));
                finish();
            });
        }
        setContentView(text);
    }
}
