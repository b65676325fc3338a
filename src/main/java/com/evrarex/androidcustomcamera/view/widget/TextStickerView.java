/*
 * A view that lays out multi-line white caption text, one row per newline, sized to the widest
 * line and to the font spacing of every row. getBitmap renders it at its laid-out size so the
 * caption can be composited as an image. The two times only travel with the sticker; this class
 * never reads them to decide visibility.
 */
package com.evrarex.androidcustomcamera.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

/**
 * 字幕贴纸：多行文字，在视频的 startTime 到 endTime（毫秒）之间显示，VideoManager 把时间四舍五入到秒
 */
public class TextStickerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] lines;
    private final float startTime;
    private final float endTime;

    public TextStickerView(Context context, String text, float startTime, float endTime) {
        super(context);
        // Splitting on the newline character makes an empty string or a trailing newline behave as
        // String.split does: trailing empty lines are dropped.
        this.lines = text.split("\n");
        this.startTime = startTime;
        this.endTime = endTime;
        paint.setColor(Color.WHITE);
        // 18 sp is converted to pixels with the device's display metrics, so the text scales with
        // the user's font setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        // The size ignores the parent's measure specs. The height is the font spacing times the
        // line count, rounded up to whole pixels.
        setMeasuredDimension((int) Math.ceil(width), (int) Math.ceil(paint.getFontSpacing() * lines.length));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the first baseline at minus ascent puts the top of the first line at y 0. Each
        // following line moves down by one font spacing, matching the height measured earlier.
        float baseline = -paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, 0, baseline, paint);
            baseline += paint.getFontSpacing();
        }
    }

    /**
     * 按当前大小画出的贴纸图片
     */
    public Bitmap getBitmap() {
        // The view must already be laid out, because createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }
}
