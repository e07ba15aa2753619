// Stand-in for the WaveProgress library's WaveProgressView, which can't be had here: a circle
// filled from the bottom up to current/max in the wave colour, with a moving wave on the fill's
// surface, and a text in its middle.
package cn.fanrunqi.waveprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveProgressView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final Path wave = new Path();
    private int current = 0, maxProgress = 100, waveSpeed = 5;
    private float offset = 0f;
    private String text = "";

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.parseColor("#757575"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        setWaveColor("#2196F3");
        setText("#FFFFFF", 40);
    }

    public void setCurrent(int current, String text) {
        this.current = current;
        this.text = text;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setText(String color, int size) {
        textPaint.setColor(Color.parseColor(color));
        textPaint.setTextSize(size);
        invalidate();
    }

    /**
     * How many pixels the wave moves on each frame.
     */
    public void setmWaveSpeed(int speed) {
        this.waveSpeed = speed;
    }

    public void setWaveColor(String color) {
        wavePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float radius = Math.min(w, h) / 2f;
        circle.reset();
        circle.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        canvas.drawColor(backPaint.getColor());
        // the surface of the fill: one sine wave across the width, moved by offset
        float level = h - h * Math.min(current, maxProgress) / (float) maxProgress;
        float amplitude = current > 0 && current < maxProgress ? h / 30f : 0f;
        wave.reset();
        wave.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            wave.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * (x + offset) / w));
        }
        wave.lineTo(w, h);
        wave.close();
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        canvas.drawText(text, w / 2f, h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        offset = (offset + waveSpeed) % Math.max(w, 1);
        postInvalidateDelayed(30);
    }
}
