/*
 * Lets the user pick a local audio file at least as long as a required duration, preview it, and
 * pass it to a crop screen, then returns the cropped result to whoever opened this screen. The
 * open() method starts it with the duration stored under TAG, and initData reads it back.
 * initEvent scans for audio on a background thread and then posts to resHandler, which fills the
 * adapter on the main thread. Tapping a row opens VideoMusicCropActivity, whose result comes back
 * through onActivityResult and back(). The caller then unpacks it with getData, which uses the
 * same request code and key. All rows share one MediaPlayer, and the adapter's currentUrl records
 * which file it holds.
 */
package com.evrarex.androidcustomcamera.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.evrarex.androidcustomcamera.R;
import com.evrarex.androidcustomcamera.data.VideoMusicBean;
import com.evrarex.androidcustomcamera.data.VideoMusicCropBean;
import com.evrarex.androidcustomcamera.manager.MusicManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoMusicSelectActivity extends BaseActivity {
    /**
     * TAG is also the intent extra key, both for the incoming duration and for the outgoing crop
     * result.
     */
    private static final String TAG = "VideoMusicSelectActivity";
    private RecyclerView mainRV;
    private LoadView loadView;

    private List<VideoMusicBean> dataList;
    private MusicManager manager;
    private VideoMusicSelectAdapter adapter;
    private MediaPlayer mediaPlayer;
    /**
     * The same request code is used by open() and getData(), and getData() ignores results whose
     * code differs.
     */
    private static int CODE_REQ = 2938;
    /**
     * The minimum audio duration is compared directly with VideoMusicBean.getTime(), so it uses
     * the same units; when the extra is absent it is 0 and every file passes.
     */
    private long length;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_music_select;
    }

    @Override
    protected void initView() {
        TitleView _TitleView = new TitleView(this);
        _TitleView.setWhiteTheme("配音列表");
        mainRV = findViewById(R.id.act_video_music_select_main);
        loadView = findViewById(R.id.act_video_music_select_load);
    }

    @Override
    protected void initData() {
        length = getIntent().getLongExtra(TAG, 0);
        dataList = new ArrayList<>();
        adapter = new VideoMusicSelectAdapter(this);
        manager = new MusicManager();
        mediaPlayer = new MediaPlayer();
        Log.e("要截取的音频长度",length+"=");
    }

    @Override
    protected void initEvent() {
        mSwipeBackHelper.setSwipeBackEnable(false);
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setAdapter(adapter);

        loadView.setWaitState();
        loadView.setEmptyHint("您的手机中没有保存mp3格式的音乐或声音文件");

        Log.e("开始查找音频文件","开始查找音频文件");

        // The scan runs off the main thread; dataList is replaced here and only read after
        // resHandler receives message 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataList = manager.getMp3Infos(context);
                Log.e("查找到的音频文件","结果"+dataList.size());
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                resHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * The Handler is created with the activity on the main thread, so handleMessage can update
     * views.
     */
    private Handler resHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("处理结果","处理结果");

            // An empty or missing scan result shows the empty-state hint set in initEvent;
            // otherwise the rows are bound and the loading view is dismissed.
            if(ListUtil.isNull(dataList)){
                Log.e("没有音频文件","没有音频文件");
                loadView.setEmptyState();
            }else {
                adapter.setDataList(dataList);
                Log.e("显示音频文件","显示音频文件");
                loadView.loadFinish();
            }
        }
    };

    private class VideoMusicSelectAdapter extends RecyclerCommonAdapter<VideoMusicBean> {

        /**
         * Holds the URL loaded in the shared player; it is null before any playback and becomes an
         * empty string after stopMusic, so no row matches it.
         */
        private String currentUrl;

        public VideoMusicSelectAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_video_music_select;
        }

        @Override
        protected void onInitData(VideoMusicBean videoMusicBean, int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_video_music_select_name, videoMusicBean.getName());
            holder.setText(R.id.ada_video_music_select_time, manager.format(videoMusicBean.getTime()));
            holder.getView(R.id.ada_video_music_select_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with a length of 15000 and a file time of 10000, a toast is
                    // shown and no crop screen opens; an equal time passes.
                    if (length > videoMusicBean.getTime()) {
                        ToastUtil.show("此音频太短了");
                        return;
                    }
                    VideoMusicCropActivity.open(VideoMusicSelectActivity.this, videoMusicBean, length);
                }
            });
            holder.getView(R.id.ada_video_music_select_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (length > videoMusicBean.getTime()) {
                        ToastUtil.show("此音频太短了");
                        return;
                    }

                    // Player calls made in the wrong state throw, and the outer catch turns any
                    // such exception into the same error toast.
                    try {
                        // Tapping the row that is already loaded toggles pause or resume without
                        // reloading the source.
                        if (videoMusicBean.getUrl().equals(currentUrl)) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            } else {
                                mediaPlayer.start();
                            }
                            notifyDataSetChanged();
                        } else {
                            // Switching to another row stops current playback before the new
                            // source is loaded.
                            stopMusic();
                            // A paused or finished player still holds its old source
                            mediaPlayer.reset();
                            try {
                                mediaPlayer.setDataSource(videoMusicBean.getUrl());
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mp.start();
                                        // currentUrl is updated only after playback starts, so the
                                        // play icon follows what is actually playing.
                                        currentUrl = videoMusicBean.getUrl();
                                        notifyDataSetChanged();
                                    }
                                });
                                // prepare() blocks the click thread until the source is ready.
                                mediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtil.show("播放异常");
                            }

                        }
                    } catch (Exception e) {
                        ToastUtil.show("播放异常");
                    }
                }
            });
            // Only the row whose URL is loaded and currently playing shows a selected play icon,
            // which is why every state change calls notifyDataSetChanged.
            holder.setSelect(R.id.ada_video_music_select_play
                    , videoMusicBean.getUrl().equals(currentUrl) && mediaPlayer.isPlaying());
        }

        /**
         * stopMusic uses this to clear the highlighted row and redraw the list.
         */
        public void setCurrentUrl(String currentUrl) {
            this.currentUrl = currentUrl;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen, including when the crop screen opens on top, stops the preview.
        stopMusic();
    }

    /**
     * This acts only while the player is playing; a paused player keeps its source, which is why
     * the row-switch path resets it again.
     */
    private void stopMusic() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            adapter.setCurrentUrl("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMusic();
        // The player is released once the screen is destroyed and cannot be used afterwards.
        mediaPlayer.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop activity's getData filters on its own request code, so only its successful
        // result reaches back().
        VideoMusicCropActivity.getData(requestCode, resultCode, data, new VideoMusicCropActivity.OnVideoMusicCropListener() {
            @Override
            public void onSelect(VideoMusicCropBean bean) {
                Log.e("输出路径",bean.getOutPath()+"--");
                back(bean);
            }
        });
    }

    /**
     * The cropped bean is stored under TAG so that the caller's getData can read it, and then this
     * screen closes.
     */
    private void back(VideoMusicCropBean bean) {
        Intent intent = new Intent();
        intent.putExtra(TAG, bean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The duration travels under TAG, and forwarding with CODE_REQ sends the result to the
     * caller's onActivityResult.
     */
    public static void open(Activity activity, BGASwipeBackHelper swipeBackHelper, long length) {
        Intent intent = new Intent(activity, VideoMusicSelectActivity.class);
        intent.putExtra(TAG, length);
        swipeBackHelper.forward(intent, CODE_REQ);
    }

    public interface OnVideoMusicSelectListener {
        void onSelect(VideoMusicCropBean bean);
    }

    public static void getData(int requestCode, int resultCode, Intent data, OnVideoMusicSelectListener listener) {
        if (requestCode == CODE_REQ && resultCode == Activity.RESULT_OK) {
            // The cast expects the serializable crop bean that back() stored under TAG.
            listener.onSelect((VideoMusicCropBean) data.getSerializableExtra(TAG));
        }
    }
}
