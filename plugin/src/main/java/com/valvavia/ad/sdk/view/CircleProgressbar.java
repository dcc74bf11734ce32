/*
 * Draws a countdown badge showing the remaining seconds over a background image, with a close
 * image to its right, and switches to the end image once the count falls below zero.
 * startCountdown sets remainingSeconds and posts a Handler message (what 1) that reschedules
 * itself each tickInterval, decrementing the count and requesting a redraw. When a tick finds the
 * count negative it calls finish, which notifies the CountdownListener and posts no further tick.
 * endEnabled is shared by the tick loop, draw and skip: once it is set, every later tick calls
 * skip and draw shows the end image.
 */
package com.valvavia.ad.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valvavia.ad.sdk.R;

/**
 * 使用 Handler 实现的圆形倒计时进度条
 */
public class CircleProgressbar extends View {
    /**
     * 环的宽度
     */
    private float strokeWidth;
    /**
     * 内部圆的半径
     */
    private float circleRadius;
    /**
     * 画倒计时数字的 Paint
     */
    private Paint textPaint;
    /**
     * Set up in initPaints; the ring stroke is one unit thinner than strokeWidth and uses round
     * caps.
     */
    private Paint ringPaint;
    private Paint progressPaint;

    private Paint backgroundPaint;
    /**
     * 圆环的颜色
     */
    private int circleColor;
    /**
     * 进度的颜色
     */
    private int progressColor;

    private int backgroundColor;

    /**
     * Set in onSizeChanged and used by draw and onTouchEvent; both stay 0 until the first layout.
     */
    private float centerX;
    private float centerY;
    /**
     * 扫描的角度
     */
    private float sweepAngle;
    /**
     * 圆所在的矩形区域
     */
    private RectF circleRect;
    /**
     * 是否第一次启动，第一次调用 resume 时不发送计时消息
     */
    private boolean firstStart = true;
    /**
     * 剩余的秒数
     */
    private int remainingSeconds;
    /**
     * 结束按钮的图片资源
     */
    private int endSrcResId;
    /**
     * 每秒前进的角度
     */
    private float degreesPerSecond;
    /**
     * 进度更新的回调
     */
    private CountdownListener listener;
    /**
     * 倒计时的文字的大小
     */
    private final float countTextSize;
    /**
     * 是否结束
     */
    private boolean finished = false;

    /**
     * 是否使能跳过
     */
    private boolean endEnabled = false;
    /**
     * 计时间隔
     */
    private long tickInterval = 1000l;// 毫秒为单位

    /**
     * Each message is one tick. With startCountdown(3) the ticks take the count 3→2→1→0→-1, and
     * the fifth tick, seeing -1, calls finish and posts nothing more.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (remainingSeconds < 0) {
                finish();
            } else {
                // invalidate only schedules a redraw, so the frame is drawn after the decrement
                // below and shows the new count.
                CircleProgressbar.this.invalidate();
                CircleProgressbar.this.remainingSeconds--;
                timerHandler.sendEmptyMessageDelayed(1, tickInterval);
                // skip sets endEnabled itself, so once it is enabled every later tick calls onSkip
                // again.
                if (endEnabled) {
                    CircleProgressbar.this.skip();
                }
            }
        }
    };


    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Missing attributes fall back to raw defaults (stroke 4, radius 22, text size 16) and to
        // close_press for the end image; recycle runs even if reading throws.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressbar);
        try {
            strokeWidth = typedArray.getDimension(R.styleable.CircleProgressbar_strokeWidth, 4);
            circleRadius = typedArray.getDimension(R.styleable.CircleProgressbar_circleRadius, 22);
            circleColor = typedArray.getColor(R.styleable.CircleProgressbar_circleColor, Color.WHITE);
            progressColor = typedArray.getColor(R.styleable.CircleProgressbar_progressColor, Color.BLUE);
            backgroundColor = typedArray.getColor(R.styleable.CircleProgressbar_backgroundColor, Color.parseColor("#99000000"));
            countTextSize = typedArray.getDimension(R.styleable.CircleProgressbar_countTextSize, 16);
            endSrcResId = typedArray.getResourceId(R.styleable.CircleProgressbar_endSrc, R.drawable.close_press);
        } finally {
            typedArray.recycle();
        }
        // Must run after the reads above, since the paints copy those dimensions and colours.
        initPaints();
    }




    /**
     * 初始化画笔
     */
    private void initPaints() {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(strokeWidth - 1);
        ringPaint.setColor(circleColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(countTextSize);

        backgroundPaint = new Paint();
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
    }

    public void cancelCountdown() {
        // Only what-1 messages are posted, so this halts the tick loop but leaves remainingSeconds
        // and finished unchanged.
        timerHandler.removeMessages(1);
    }

    public void startCountdown(int duration) {


        // Clearing pending ticks first keeps a restart from running two loops at once.
        cancelCountdown();

        remainingSeconds = duration;
        // This is float division, so a duration of 0 yields infinity rather than throwing; 10
        // seconds gives 36 degrees per second.
        degreesPerSecond = 360f / remainingSeconds;

        // For 0, the first tick drops the count to -1 and the next one finishes; a negative
        // duration finishes on the first tick.
        if (duration <= 0) {
            timerHandler.sendEmptyMessage(1);
        } else {
            invalidate();
            timerHandler.sendEmptyMessageDelayed(1, tickInterval);
        }
    }

    /**
     * 恢复绘制,相当于 Activity 的 onResume
     */
    public void resume() {
        // The first call only clears the flag, so it posts no extra tick; later calls post an
        // immediate tick unless finish has run.
        if (firstStart) {
            firstStart = false;
        } else {
            if (finished) {
                return;
            }

            timerHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 倒计时结束，通知回调并标记为已结束
     */
    public void finish() {
        if (listener != null) {
            listener.onFinish();
        }
        invalidate();
        // Set after notifying; resume checks it to avoid restarting a finished loop.
        finished = true;
    }

    /**
     * 跳过
     */
    public void skip() {
        if (listener != null) {
            listener.onSkip();
        }
        invalidate();
        endEnabled = true;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        float textWidth = 0;
        String text = String.valueOf("还剩" + remainingSeconds + "秒  ");
        textWidth = textPaint.measureText(text);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // bottom minus top is the full line height; a quarter of it is added to centerY when
        // placing the text.
        float baseline = fontMetrics.bottom - fontMetrics.top;
        if (remainingSeconds < 0) {
            // The end image's left edge sits half its own width right of centre.
            Bitmap closePressBitmap = BitmapFactory.decodeResource(getResources(), endSrcResId);
            canvas.drawBitmap(closePressBitmap, centerX + closePressBitmap.getWidth() / 2, centerY - closePressBitmap.getHeight() / 2, new Paint());
        } else {
            // With 36 degrees per second and 4 seconds left, this is 360 − 144 = 216.
            sweepAngle = 360 - degreesPerSecond * remainingSeconds;

            Bitmap timeBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.time_bg);
            Bitmap closeNormalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.close_normal);
            canvas.drawBitmap(timeBgBitmap, centerX - timeBgBitmap.getWidth() / 2, centerY - timeBgBitmap.getHeight() / 2, new Paint());
            if (endEnabled) {
                Bitmap closePressBitmap = BitmapFactory.decodeResource(getResources(), endSrcResId);
                canvas.drawBitmap(closePressBitmap, centerX + closePressBitmap.getWidth() / 2, centerY - closePressBitmap.getHeight() / 2, new Paint());
            } else {
                canvas.drawBitmap(closeNormalBitmap, centerX + closeNormalBitmap.getWidth() / 2, centerY - closeNormalBitmap.getHeight() / 2, new Paint());
            }
            // Starting two thirds of the width left of centre, the text extends one third of its
            // width past centre.
            canvas.drawText(String.valueOf("还剩" + remainingSeconds + "秒  "), centerX - textWidth * 2 / 3, centerY + baseline / 4, textPaint);
        }
    }

    /**
     * Takes effect on the next tick, which calls skip, and on the next draw.
     */
    public void enableEnd() {
        endEnabled = true;
    }

    /**
     * 获取广告剩余的秒数
     */
    public int getAdEdnDuration() {
        // Returns -1 after the count has run out, and 0 before any start.
        return remainingSeconds;
    }


    /**
     * 大小改变的时候回调此函数
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2.0f;
        centerY = h / 2.0f;
        // A square of side 2 × circleRadius centred in the view.
        circleRect = new RectF();
        circleRect.top = h / 2.0f - circleRadius;
        circleRect.left = w / 2.0f - circleRadius;
        circleRect.bottom = h / 2.0f + circleRadius;
        circleRect.right = w / 2.0f + circleRadius;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        // DOWN and MOVE touches left of centerX plus half the end image's width, which is where
        // the close image starts, are consumed. Other touches fall through to super, as does every
        // other action. With width 200 and a 40-pixel image the threshold is 120: x = 50 returns
        // true, while x = 130 reaches super.onTouchEvent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float cx = event.getX();
                event.getY();
                Bitmap closePressBitmap = BitmapFactory.decodeResource(getResources(), endSrcResId);
                if (cx < centerX + closePressBitmap.getWidth()/2) {
                    ret = true;
                    break;
                }
            default:
                ret = super.onTouchEvent(event);
                break;
        }

        return ret;
    }

    /**
     * A later call replaces the listener; null silences both callbacks, since each call is
     * null-checked.
     */
    public void setProgressUpdateListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * onFinish runs when a tick finds the count below zero; onSkip runs on each skip call,
     * including every tick while endEnabled is set.
     */
    public interface CountdownListener {
        void onFinish();
        void onSkip();
    }
}
