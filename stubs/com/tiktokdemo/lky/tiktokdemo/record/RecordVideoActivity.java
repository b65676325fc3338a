// Stand-in for the TikTok demo module's RecordVideoActivity (com.tiktokdemo.lky.tiktokdemo.record,
// not published): the recording screen. There is no camera here, so it says so and closes on a tap
// without a result. A recording would come back to the opener with request code 1111 and the file
// path in the "intent_path" extra.
package com.tiktokdemo.lky.tiktokdemo.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class RecordVideoActivity extends Activity {

    private static final int REQUEST_CODE = 1111;

    public static void open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, RecordVideoActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.BLACK);
        text.setTextColor(Color.WHITE);
        text.setText("No camera: video recording is not available here.");
        text.setOnClickListener(v -> finish());
        setContentView(text);
    }
}
