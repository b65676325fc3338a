/*
 * A hold-to-talk button driven by touch events through three states. Pressing starts a
 * MediaRecorder writing an AAC file in the cache "voice" folder. Moving far up, or outside the
 * sides, switches to a cancel prompt. Lifting stops and releases the recorder. The file is then
 * handed to the listener with its length in seconds, or deleted if the press was cancelled, the
 * stop failed, or the recording ran under a second.
 */
package com.welvidor.app.assembly.chat.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.welvidor.app.base.util.DensityUtil;

import java.io.File;

/**
 * 按住说话按钮：按下开始录音，松开结束并回调录音文件和时长；上滑松开取消，过短的录音丢弃
 */
public class AudioRecordButton extends AppCompatButton {

    /**
     * The button text follows these states, and finishRecord returns the button to the normal
     * state.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_WANT_CANCEL = 2;
    // 最短录音时长（毫秒）
    private static final long MIN_DURATION = 1000;

    private int state = STATE_NORMAL;
    private MediaRecorder recorder;
    private File file;
    /**
     * Set only after the recorder has actually started, so durations never include the setup time.
     */
    private long startTime;
    private AudioFinishRecorderListener audioFinishRecorderListener;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.audioFinishRecorderListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If starting fails, the state stays normal, so the rest of the gesture is
                // ignored.
                if (startRecord()) {
                    changeState(STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Re-evaluated on every move, so sliding back inside the button returns it to the
                // recording state.
                if (state != STATE_NORMAL) {
                    changeState(wantToCancel(event) ? STATE_WANT_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (state != STATE_NORMAL) {
                    finishRecord(state == STATE_WANT_CANCEL);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture taken over by the system is always discarded, like a deliberate
                // cancel.
                if (state != STATE_NORMAL) {
                    finishRecord(true);
                }
                break;
        }
        // Every event is consumed, so the button keeps receiving the moves and the lift of its
        // gesture.
        return true;
    }

    private boolean wantToCancel(MotionEvent event) {
        // Cancelling needs the finger more than 50 dp above the button's top, or past either side.
        // At a density of 3, that is y below -150 px.
        return event.getY() < -DensityUtil.dip2px(50) || event.getX() < 0 || event.getX() > getWidth();
    }

    private void changeState(int state) {
        // The text is changed only on a real state change, so repeated moves in one state do
        // nothing.
        if (this.state == state) {
            return;
        }
        this.state = state;
        switch (state) {
            case STATE_RECORDING:
                setText("松开 结束");
                break;
            case STATE_WANT_CANCEL:
                setText("松开手指，取消发送");
                break;
            default:
                setText("按住 说话");
                break;
        }
    }

    private boolean startRecord() {
        if (audioFinishRecorderListener != null) {
            // The listener hears the start before the recorder is set up, even when setup then
            // fails.
            audioFinishRecorderListener.onStart();
        }
        File dir = new File(getContext().getCacheDir(), "voice");
        dir.mkdirs();
        // The current millisecond time names the file, so each recording gets its own file.
        file = new File(dir, System.currentTimeMillis() + ".m4a");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            // Removes whatever the failed recorder may have created, after the recorder is
            // released.
            file.delete();
            Toast.makeText(getContext(), "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void finishRecord(boolean cancel) {
        // The duration is measured before stopping, from the moment the recorder started.
        long duration = System.currentTimeMillis() - startTime;
        boolean stopped;
        try {
            // stop throws a RuntimeException when no audio data was written, which can happen on a
            // very quick tap.
            recorder.stop();
            stopped = true;
        } catch (RuntimeException e) {
            // 录音未写入任何数据
            stopped = false;
        }
        releaseRecorder();
        changeState(STATE_NORMAL);
        // For example, an 800 ms hold is deleted with the "too short" toast, while a cancelled
        // hold is deleted silently.
        if (cancel || !stopped || duration < MIN_DURATION) {
            file.delete();
            if (!cancel) {
                Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (audioFinishRecorderListener != null) {
            // Seconds are rounded from milliseconds, so 2600 ms reports 3 and 1400 ms reports 1.
            audioFinishRecorderListener.onFinished(Math.round(duration / 1000f), file.getAbsolutePath());
        }
    }

    private void releaseRecorder() {
        // Nulling the field after release makes a second call do nothing, including after a failed
        // start.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 录音回调
     */
    public abstract static class AudioFinishRecorderListener {

        /**
         * 开始录音
         */
        public abstract void onStart();

        /**
         * 录音完成
         *
         * @param seconds  时长（秒）
         * @param filePath 录音文件路径
         */
        public abstract void onFinished(float seconds, String filePath);
    }
}
