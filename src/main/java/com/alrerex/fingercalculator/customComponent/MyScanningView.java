/*
 * Stacks three full-size image views (back image, front image and scanner bar) and plays a scan
 * effect while a finger is held on the front image. A layout listener records the view size once
 * and then scales the four bitmaps passed in through the setters. A press starts the scanner
 * moving down, and each animation frame redraws the front image through the mask into bmpResult.
 * Lifting the finger or dragging outside the view resets the front image. Once the scanner passes
 * 90% of the height, the front image and the scanner are hidden, scanning is switched off and the
 * listener receives ID.
 */
package com.alrerex.fingercalculator.customComponent;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alrerex.fingercalculator.interfaces.OnScanningFinishedListener;
import com.alrerex.fingercalculator.interfaces.OnTreeViewObserverListener;

public class MyScanningView extends RelativeLayout implements ValueAnimator.AnimatorUpdateListener, OnTreeViewObserverListener {
    ImageView imgBack, imgFront, imgScanner;
    private OnScanningFinishedListener mOnScanningFinishedListener;
    private OnTreeViewObserverListener mOnTreeViewObserverListener;
    Bitmap bmpResult = null;
    Bitmap bmpBack = null, bmpFront = null, bmpMask = null, bmpScanner = null;
    Canvas canvas;
    Paint paint;
    private Context mContext;
    private int viewWidth, viewHeight;
    private long duration = 2000L;
    /**
     * inside tracks whether the current touch is still within the view; once canScan turns false,
     * touches are still consumed but ignored.
     */
    private boolean inside, canScan = true;
    private int ID;
    Toast mToast;

    public MyScanningView(Context context) {
        super(context);
        this.mContext = context;
        Init();
    }

    public MyScanningView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        Init();
    }

    public void Init() {
        mOnTreeViewObserverListener = this;
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        imgBack = new ImageView(mContext);
        imgFront = new ImageView(mContext);
        imgScanner = new ImageView(mContext);
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        p1.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        p2.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        p3.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(imgBack, p1);
        addView(imgFront, p2);
        addView(imgScanner, p3);
        imgScanner.setVisibility(View.INVISIBLE);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setAntiAlias(true);
        paint.setDither(true);
        final ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener at once means size capture and bitmap scaling run only for
                // the first layout pass.
                MyScanningView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewWidth = MyScanningView.this.getWidth();
                viewHeight = MyScanningView.this.getHeight();
                mOnTreeViewObserverListener.OnTreeViewObserverFinished();
            }
        });
        imgFront.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canScan) {
                    switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
                        case MotionEvent.ACTION_DOWN:
                            AnimateScanner();
                            inside = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (inside) {
                                ResetScanner();
                            }
                            inside = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (inside) {
                                // Coordinates are relative to imgFront, which fills this view, so
                                // values outside 0..viewWidth or 0..viewHeight mean the finger has
                                // left it; the scan resets, and later moves are ignored until the
                                // next press.
                                if (event.getX() > viewWidth || event.getX() < 0 || event.getY() > viewHeight || event.getY() < 0) {
                                    ResetScanner();
                                    inside = false;
                                }
                            }
                            break;
                    }
                }
                // Returning true for every event keeps MOVE and UP events coming to this view
                // after DOWN.
                return true;
            }
        });
    }

    private void ResetScanner() {
        imgScanner.clearAnimation();
        imgScanner.animate().cancel();
        // Restoring the unmasked front bitmap undoes any partial reveal drawn by
        // onAnimationUpdate.
        imgFront.setImageBitmap(bmpFront);
        imgScanner.setVisibility(RelativeLayout.INVISIBLE);
        imgScanner.setTranslationY(0);
    }

    private void FinishAnimation() {
        imgScanner.clearAnimation();
        imgScanner.animate().cancel();
        imgFront.setVisibility(View.INVISIBLE);
        imgScanner.setVisibility(RelativeLayout.INVISIBLE);
        imgScanner.setTranslationY(0);
        // The listener is called without a null check, so it must be registered before a scan can
        // finish.
        canScan = false;
        mOnScanningFinishedListener.onScanningFinished(ID);
    }

    private void AnimateScanner() {
        imgScanner.setVisibility(RelativeLayout.VISIBLE);
        // A fresh target bitmap the size of the view is made on every press and receives each
        // frame's composite.
        bmpResult = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bmpResult);
        try {
            // The animator starts by itself on the next frame and reports each step to
            // onAnimationUpdate; any error while setting it up ends the scan at once.
            imgScanner.animate().translationY(viewHeight).setDuration(duration).setUpdateListener(this);
        } catch (Throwable e) {
            FinishAnimation();
        }
    }

    private void ScaleBitmaps() {
        // The mask is twice the view height so it can slide down a full view height and still
        // cover the whole view.
        bmpMask = Bitmap.createScaledBitmap(bmpMask, viewWidth, viewHeight * 2, true);
        bmpBack = Bitmap.createScaledBitmap(bmpBack, viewWidth, viewHeight, true);
        bmpFront = Bitmap.createScaledBitmap(bmpFront, viewWidth, viewHeight, true);
        bmpScanner = Bitmap.createScaledBitmap(bmpScanner, viewWidth, viewHeight, true);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Frames before the scanner has moved past 1 pixel draw nothing, leaving the plain front
        // image.
        if (imgScanner.getY() > 1) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The mask's top sits one view height above the scanner, e.g. with height 1000 and the
            // scanner at 300 it starts at -700, so mask rows 700 to 1699 fall on the view.
            canvas.drawBitmap(bmpMask, 0, -viewHeight + imgScanner.getY(), null);
            // front image is kept only where the mask has been drawn (SRC_IN)
            canvas.drawBitmap(bmpFront, 0, 0, paint);
            imgFront.setImageBitmap(bmpResult);
        }
        // The scan ends once the scanner passes 90% of the height, e.g. beyond 900 in a 1000-pixel
        // view, before the animation reaches the bottom.
        if (imgScanner.getY() > viewHeight * 0.9) {
            FinishAnimation();
        }
    }

    @Override
    public void OnTreeViewObserverFinished() {
        // Scaling happens only when all four bitmaps were set before the first layout; bitmaps set
        // later keep their own size.
        if (bmpBack != null && bmpFront != null && bmpScanner != null && bmpMask != null) {
            ScaleBitmaps();
            imgBack.setImageBitmap(bmpBack);
            imgFront.setImageBitmap(bmpFront);
            imgScanner.setImageBitmap(bmpScanner);
        }
    }

    public void SetMask(Bitmap bmp) {
        // No view shows the mask; it is used only when frames are composited.
        this.bmpMask = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
    }

    public void SetBackImage(Bitmap bmp) {
        this.bmpBack = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
        imgBack.setImageBitmap(this.bmpBack);
    }

    public void SetFrontImage(Bitmap bmp) {
        this.bmpFront = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
        imgFront.setImageBitmap(this.bmpFront);
    }

    public void SetScanner(Bitmap bmp) {
        this.bmpScanner = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
        imgScanner.setImageBitmap(this.bmpScanner);
    }

    public void SetID(int ID) {
        this.ID = ID;
    }

    public void SetOnScanningFinishedListener(OnScanningFinishedListener listener) {
        mOnScanningFinishedListener = listener;
    }
}
