/*
 * Provides the shared chat screen that subclasses finish by supplying the actual send calls. The
 * input bar switches between typed text, a hold-to-record voice button, an emoji panel and a
 * "more" panel, keeping one mode open at a time and swapping icons to match. Media chosen through
 * PictureSelectorConfig goes to FileUploadManager: images are uploaded directly, while videos are
 * compressed first and then uploaded. The field localMedia carries the chosen item from onSelect
 * to onUploadSuccess, which picks sendImage or sendVideo with the first returned URL. initEvent
 * uses the views found in initView and the objects built in initData, so both must have run before
 * it.
 */
package com.welvidor.app.common.view.base;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.evrarex.androidcustomcamera.config.PathConfig;
import com.evrarex.androidcustomcamera.manager.VideoManager;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.welvidor.app.assembly.chat.R;
import com.welvidor.app.assembly.chat.adapter.ExpressionAdapter;
import com.welvidor.app.assembly.chat.adapter.ExpressionPagerAdapter;
import com.welvidor.app.assembly.chat.config.PictureSelectorConfig;
import com.welvidor.app.assembly.chat.utils.KeyBoardUtils;
import com.welvidor.app.assembly.chat.utils.ScreenUtil;
import com.welvidor.app.assembly.chat.view.widget.ChatEditText;
import com.welvidor.app.assembly.chat.widget.AudioRecordButton;
import com.welvidor.app.assembly.chat.widget.ChatBottomView;
import com.welvidor.app.assembly.chat.widget.ExpandGridView;
import com.welvidor.app.assembly.chat.widget.HeadIconSelectorView;
import com.welvidor.app.assembly.chat.widget.MediaManager;
import com.welvidor.app.assembly.view.dialog.WaitDialog;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.FileUploadManager;
import com.welvidor.app.common.view.activity.CommonBaseActivity;
import com.welvidor.app.common.view.activity.chat.ChatProductActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseChatActivity extends CommonBaseActivity implements PictureSelectorConfig.OnPictureSelectorConfigListener, FileUploadManager.OnFileUploadManagerListener {
    /**
     * Request code for the runtime permission batch; onRequestPermissionsResult uses it to pick
     * out this request's answer.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    protected FileUploadManager fileUploadManager;
    //添加输入框
    public ChatEditText mEditTextContent;
    //声音
    public ImageView voiceIv;
    //表情
    private ImageView emoji;
    //输入框右边图片
    private ImageView mess_iv;
    public ViewPager expressionViewpager;//表情布局
    //声音
    public AudioRecordButton voiceBtn;
    //当前表情页
    public int position;
    private PictureSelectorConfig config;
    //表情容器
    public LinearLayout emoji_group;
    //表情发送按钮;
    public TextView send_emoji_icon;
    //软键盘界面布局
    public View activityRootView;
    //导航栏高度
    public int bottomStatusHeight = 0;
    //其他
    public ChatBottomView tbbv;
    //加载表情
    private List<String> reslist;
    //底部占位图
    private View seatV;
    //发送按钮
    private View sendV;

    /**
     * Called from both the text send button and the emoji panel's send button; the subclass reads
     * the text from mEditTextContent itself.
     */
    protected abstract void sendMessage();

    /**
     * Receives the first URL from the upload results once an image upload succeeds.
     */
    protected abstract void sendImage(String url);

    /**
     * Receives the first uploaded URL after a video has been compressed and uploaded.
     */
    protected abstract void sendVideo(String video_url);

    protected abstract void sendVoice(float time, String url);

    /**
     * Called with the product chosen on the product screen, passed through onActivityResult.
     */
    protected abstract void sendGoods(ProductInfoRes res);

    protected abstract void sendMoney(String money);

    /**
     * Returning null skips opening the product picker, but clickSendProduct still runs.
     */
    protected abstract Class<? extends ChatProductActivity> getChatProductActivity();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_chat;
    }

    @Override
    protected void initView() {
        {
            seatV = findViewById(R.id.act_base_chat_key_board);
            activityRootView = findViewById(R.id.layout_tongbao_rl);
            mEditTextContent = findViewById(R.id.mess_et);
            // 初始化表情
            mess_iv = findViewById(R.id.mess_iv);
            emoji = findViewById(R.id.emoji);

            voiceIv = findViewById(R.id.voice_iv);//声音
            expressionViewpager = findViewById(R.id.vPager);//表情容器

            voiceBtn = findViewById(R.id.voice_btn);
            emoji_group = findViewById(R.id.emoji_group);//表情容器
            send_emoji_icon = findViewById(R.id.send_emoji_icon);

            tbbv = findViewById(R.id.other_lv); //其他
            sendV = findViewById(R.id.act_base_chat_send);
            // Subclasses can restyle the send button by overriding getSendBackground.
            sendV.setBackgroundResource(getSendBackground());
        }
        initActionBar();
    }

    protected int getSendBackground() {
        return R.drawable.shape_chat_send_background;
    }

    @Override
    protected void initData() {
        fileUploadManager = new FileUploadManager(this);
        config = new PictureSelectorConfig(this);
    }

    @Override
    protected void initEvent() {
        {
            // The listeners are registered before init wires the click handlers, so the first
            // picture or upload result already has a receiver.
            config.setOnPictureSelectorConfigListener(this);
            config.setDefaultConfig();
            fileUploadManager.setOnFileUploadManagerListener(this);
            init();
        }
        {
            // Icons come from overridable getters, so subclasses can change them and every toggle
            // below restores the same choices.
            emoji.setImageResource(getEmojiIcon());
            mess_iv.setImageResource(getAddIcon());
            voiceIv.setImageResource(getVoiceIcon());
            getPersimmions();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the shared MediaManager playback so audio does not keep playing after
        // the screen is gone.
        MediaManager.pause();
        MediaManager.release();
        cancelToast();
        super.onDestroy();
    }

    /**
     * Wires every input-bar handler, builds the emoji page and reads the navigation bar height; it
     * runs once from initEvent.
     */
    private void init() {
        {
            //用于更改发送按钮
            mEditTextContent.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Send and the add icon share one slot and are never both visible; trim means
                    // whitespace-only text counts as empty, so "  " keeps the add icon showing.
                    if (TextUtils.isEmpty(mEditTextContent.getText().toString().trim())) {
                        sendV.setVisibility(View.GONE);
                        mess_iv.setVisibility(View.VISIBLE);
                    } else {
                        sendV.setVisibility(View.VISIBLE);
                        mess_iv.setVisibility(View.GONE);
                    }
                }
            });
            //用于更改语音图标
            voiceIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Voice mode hides the text box and both panels and resets their icons; the
                    // keyboard is hidden and the voice icon becomes a keyboard icon to switch
                    // back.
                    if (voiceBtn.getVisibility() == View.GONE) {//点击切换语音
                        emoji.setImageResource(getEmojiIcon());
                        mess_iv.setImageResource(getAddIcon());
                        mEditTextContent.setVisibility(View.GONE);
                        emoji_group.setVisibility(View.GONE);
                        tbbv.setVisibility(View.GONE);
                        voiceBtn.setVisibility(View.VISIBLE);
                        KeyBoardUtils.hideKeyBoard(BaseChatActivity.this, mEditTextContent);
                        voiceIv.setImageResource(getKeyboardIcon());
                        sendV.setVisibility(View.GONE);
                        mess_iv.setVisibility(View.VISIBLE);
                    } else {
                        mEditTextContent.setVisibility(View.VISIBLE);
                        voiceBtn.setVisibility(View.GONE);
                        voiceIv.setImageResource(getVoiceIcon());
                        KeyBoardUtils.showKeyBoard(BaseChatActivity.this, mEditTextContent);
                        // When returning to text, the same empty-or-not rule as the TextWatcher
                        // decides between send and the add icon, since no text change fires here.
                        if (TextUtils.isEmpty(mEditTextContent.getText().toString().trim())) {
                            sendV.setVisibility(View.GONE);
                            mess_iv.setVisibility(View.VISIBLE);
                        } else {
                            sendV.setVisibility(View.VISIBLE);
                            mess_iv.setVisibility(View.GONE);
                        }
                    }
                }
            });
            mess_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The emoji panel is closed in both branches so it never stays open beside the
                    // more panel.
                    emoji_group.setVisibility(View.GONE);
                    if (tbbv.getVisibility() == View.GONE) {//点击切换图标列表
                        mEditTextContent.setVisibility(View.VISIBLE);
                        mess_iv.setFocusable(true);
                        voiceBtn.setVisibility(View.GONE);
                        emoji.setImageResource(getEmojiIcon());
                        voiceIv.setImageResource(getVoiceIcon());
                        tbbv.setVisibility(View.VISIBLE);
                        KeyBoardUtils.hideKeyBoard(BaseChatActivity.this, mEditTextContent);
                        mess_iv.setImageResource(getKeyboardIcon());
                    } else {
                        tbbv.setVisibility(View.GONE);
                        // -1 is MATCH_PARENT width; the spacer is collapsed to 0 before the
                        // keyboard is shown again, and keyBoardShow later gives it the keyboard
                        // height.
                        seatV.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
                        KeyBoardUtils.showKeyBoard(BaseChatActivity.this, mEditTextContent);
                        mess_iv.setImageResource(getAddIcon());
                    }
                }

            });
            send_emoji_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sendMessage();
                }
            });
            tbbv.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
                @Override
                public void onClick(int position) {
                    // Positions 1 to 5 map to album, camera, video, product and red packet; any
                    // other value does nothing.
                    switch (position) {
                        case 1: // 相册
                            config.startAlbum();
                            break;
                        case 2: // 拍照
                            config.startCamera();
                            break;
                        case 3: // 视频
                            config.startVideo();
                            break;
                        case 4: // 商品
                            if (getChatProductActivity() != null) {
                                // Request code 1231 for the product screen; its result comes back
                                // through onActivityResult and ChatProductActivity.getData.
                                startForResult(getChatProductActivity(), 1231);
                            }
                            clickSendProduct();
                            break;
                        case 5: // 红包
                            onRedPackageClick();
                            break;
                    }

                }
            });
            sendV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessage();
                }
            });
            emoji.setOnClickListener(new View.OnClickListener() {//显示表情
                @Override
                public void onClick(View v) {
                    tbbv.setVisibility(View.GONE);
                    // Opening emoji forces text mode, resets the voice and add icons and hides the
                    // keyboard; closing it reopens the keyboard.
                    if (emoji_group.getVisibility() == View.GONE) {
                        mEditTextContent.setVisibility(View.VISIBLE);
                        voiceBtn.setVisibility(View.GONE);
                        voiceIv.setImageResource(getVoiceIcon());
                        mess_iv.setImageResource(getAddIcon());
                        emoji_group.setVisibility(View.VISIBLE);
                        emoji.setImageResource(getKeyboardIcon());
                        KeyBoardUtils.hideKeyBoard(BaseChatActivity.this, mEditTextContent);
                    } else {
                        emoji_group.setVisibility(View.GONE);
                        emoji.setImageResource(getEmojiIcon());
                        KeyBoardUtils.showKeyBoard(BaseChatActivity.this, mEditTextContent);
                    }
                }
            });
            // 21 names are built to match the fixed size of 21 in getGridChildView; a smaller
            // count would make its subList call throw IndexOutOfBoundsException.
            reslist = getExpressionRes(21);

            // The pager holds a single page showing all 21 emoji.
            List<View> views = new ArrayList<>();
            views.add(getGridChildView(1));
            expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));

            // Tapping the text box closes both panels and restores all three icons.
            mEditTextContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emoji_group.setVisibility(View.GONE);
                    tbbv.setVisibility(View.GONE);
                    emoji.setImageResource(getEmojiIcon());
                    mess_iv.setImageResource(getAddIcon());
                    voiceIv.setImageResource(getVoiceIcon());
                }
            });
            bottomStatusHeight = ScreenUtil.getNavigationBarHeight(this);
        }
    }


    protected int getAddIcon() {
        return R.mipmap.tb_more;
    }

    protected int getVoiceIcon() {
        return R.mipmap.voice_btn_normal;
    }

    protected int getKeyboardIcon() {
        return R.mipmap.chatting_setmode_keyboard_btn_normal;
    }

    private void initActionBar() {
        // Screens without an ActionBar keep their default title and skip the custom view.
        if (getActionBar() == null)
            return;
        getActionBar().setCustomView(R.layout.layout_action_bar);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((TextView) getActionBar().getCustomView().findViewById(R.id.tvTitle)).setText(getTitle().toString());
    }

    protected void getPersimmions() {
        // Runtime permissions exist only from API 23; on older versions permissions are granted at
        // install and nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            // 读写权限
            addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(permissions, Manifest.permission.RECORD_AUDIO);

            // The request is skipped when every permission is already granted or is left out by
            // addPermission.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Adds the permission to the list only when it is not granted and no rationale should be
     * shown; it returns true when the permission is granted or a rationale is due, and false when
     * it was added.
     */
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // Both permissions start as granted so one left out of the request, for example
                // because it was already allowed, does not trigger a warning; real results then
                // overwrite the entries.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // One toast per denied permission, so denying both shows two messages.
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {// 选择禁止
                    Toast.makeText(BaseChatActivity.this, "禁用图片权限将导致发送图片功能无法使用！",
                            Toast.LENGTH_SHORT).show();
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {// 选择禁止
                    Toast.makeText(BaseChatActivity.this, "禁用录制音频权限将导致语音功能无法使用！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void doLeft() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; the same result goes to the picture selector and to
        // the product parser, and a product choice ends in sendGoods.
        if (resultCode == Activity.RESULT_OK) {
            // The more panel is closed and its icon reset because the result came from an action
            // started there.
            tbbv.setVisibility(View.GONE);
            mess_iv.setImageResource(getAddIcon());
            config.onActivityResult(requestCode, resultCode, data);
            ChatProductActivity.getData(requestCode, resultCode, data, new ChatProductActivity.OnChatProductActivityListener() {
                @Override
                public void onSelect(ProductInfoRes res) {
                    sendGoods(res);
                }
            });
        }
    }

    protected int getEmojiIcon() {
        return R.mipmap.emoji;
    }

    /**
     * Collapses both panels, hides send and restores the icons; the typed text is left as it is.
     */
    protected void reset() {
        emoji_group.setVisibility(View.GONE);
        tbbv.setVisibility(View.GONE);
        sendV.setVisibility(View.GONE);
        emoji.setImageResource(getEmojiIcon());
        mess_iv.setImageResource(getAddIcon());
        voiceIv.setImageResource(getVoiceIcon());
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    private Toast mToast;

    /**
     * 表情页使用gridview
     */

    private View getGridChildView(int i) {
        // Builds one emoji grid from the first 21 names in reslist; tapping a cell inserts that
        // emoji, and the delete cell removes text before the cursor.
        View view = View.inflate(this, R.layout.layout_expression_gridview, null);
        ExpandGridView gv = view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<>();
        int size = 21;
        list.addAll(reslist.subList(0, size));
        final ExpressionAdapter gridAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(gridAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = gridAdapter.getItem(position);
                try {
                    if (filename != ExpressionAdapter.DELETE) { // 不是删除键，显示表情
                        // 这里按资源名查找，所以p1、p2等表情资源不能被混淆
                        int resId = context.getResources().getIdentifier(filename, "mipmap", context.getPackageName());
                        // The text keeps the tag, e.g. "p3" becomes "[:p3]" of length 5, and the
                        // ImageSpan covers positions 0 to 5 so the whole tag is drawn as one
                        // image.
                        SpannableString spannableString = new SpannableString("[:" + filename + "]");
                        Drawable drawable = getResources().getDrawable(resId);
                        // The drawable gets a square size of dp_22; without bounds an ImageSpan
                        // would draw nothing.
                        drawable.setBounds(0, 0, DensityUtil.getDimDp(R.dimen.dp_22), DensityUtil.getDimDp(R.dimen.dp_22));
                        ImageSpan span = new ImageSpan(drawable);
                        spannableString.setSpan(span, 0, spannableString.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        mEditTextContent.append(spannableString);
                        Log.e("xx", "text" + mEditTextContent.getText().toString() + "-" + spannableString.toString() + "-" + spannableString.getSpanEnd(span));
                    } else {
                        // Deletion needs non-empty text and a cursor after position 0; when no "["
                        // comes before the cursor, the one character before it is removed, e.g.
                        // text "ab" with the cursor at 2 becomes "a".
                        if (!TextUtils.isEmpty(mEditTextContent.getText())) {
                            int selectionStart = mEditTextContent.getSelectionStart();// 获取光标所在位置
                            if (selectionStart > 0) {
                                String body = mEditTextContent.getText().toString();
                                String tempStr = body.substring(0, selectionStart);
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1) {
                                    CharSequence cs = tempStr.substring(i, selectionStart);
                                } else {
                                    mEditTextContent.getEditableText().delete(selectionStart - 1,
                                            selectionStart);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }


    /**
     * 获取表情资源名，如："p1"，"p2"
     */
    public List<String> getExpressionRes(int getSum) {
        // Builds names "p1" to "p" + getSum, e.g. getSum 3 gives p1, p2, p3; zero or a negative
        // count gives an empty list.
        List<String> reslist = new ArrayList<>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "p" + x;
            reslist.add(filename);
        }
        return reslist;
    }

    @Override
    public void keyBoardShow(int height) {
        super.keyBoardShow(height);
        // The spacer takes the keyboard's height so the input bar sits right above the keyboard.
        seatV.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
    }

    @Override
    public void keyBoardHide(int height) {
        super.keyBoardHide(height);
        // The spacer collapses to 0 so the bar drops back to the bottom.
        seatV.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
    }

    protected void doRight() {

    }

    /**
     * Hook for subclasses, run after the product picker opens or when there is none; it does
     * nothing here.
     */
    protected void clickSendProduct() {

    }

    /**
     * Holds the item being sent between onSelect and onUploadSuccess; it is null when no send is
     * in progress.
     */
    private LocalMedia localMedia;

    @Override
    public void onSelect(final List<LocalMedia> selectList) {
        // Only the first selected item decides the media type; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        localMedia = selectList.get(0);
        if (ObjectUtil.isNull(localMedia)) {
            return;
        }
        // Images are uploaded as selected, while videos are compressed first and uploaded only
        // when compression succeeds.
        if (PictureMimeType.isHasImage(localMedia.getMimeType())) {
            fileUploadManager.upload(selectList);
        } else if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
            VideoManager videoManager = new VideoManager();
            videoManager.compress(localMedia, PathConfig.getCompressVideoPath(), new VideoManager.OnVideoManagerListener() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onStart() {
                    // The wait dialog stays open during compression; onFail and onSuccess both
                    // close it.
                    WaitDialog.open(BaseChatActivity.this);
                }

                @Override
                public void onFail() {
                    WaitDialog.close();
                    ToastUtil.show("发送失败");
                }

                @Override
                public void onSuccess(String picPath) {
                    WaitDialog.close();
                    // Every path field is pointed at the compressed file; localMedia is element 0
                    // of selectList, so the upload sends the compressed video.
                    localMedia.setPath(picPath);
                    localMedia.setCompressPath(picPath);
                    localMedia.setOriginalPath(picPath);
                    localMedia.setRealPath(picPath);
                    localMedia.setCutPath(picPath);
                    localMedia.setAndroidQToPath(picPath);
                    fileUploadManager.uploadVideo(selectList);
                }
            });
        }
    }

    @Override
    public void onUploadSuccess(List<String> results) {
        // The type of the stored item chooses image or video, only the first URL is used, and
        // clearing localMedia means a later success with nothing stored sends nothing.
        if(!ObjectUtil.isNull(localMedia)) {
            if (PictureMimeType.isHasImage(localMedia.getMimeType())) {
                sendImage(results.get(0));
            } else if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                sendVideo(results.get(0));
            }
            localMedia=null;
        }
    }

    @Override
    public void onUploadFail(String msg) {
        // Shows the failure message; localMedia is left set.
        ToastUtil.show(msg);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard when the screen leaves view so it does not stay open over the next
        // screen.
        KeyBoardUtils.hideKeyBoard(this, mEditTextContent);
    }

    /**
     * Red packet hook for subclasses, reached from position 5 of the more panel; it does nothing
     * here.
     */
    protected void onRedPackageClick() {
    }
}
