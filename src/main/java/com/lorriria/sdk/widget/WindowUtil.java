/*
 * Shows a draggable overlay window holding one image, added through the application's
 * WindowManager. The constructor sets the layout params, inflates the view, adds it and wires the
 * touch handling, in that order, since addView needs both params and view. A drag moves the window
 * so it is centred under the finger, and a small movement is left to reach the click listener.
 * resume and pause only toggle visibility, while onDestroy removes the view from the window
 * manager.
 */
package com.lorriria.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorriria.sdk.R;

public class WindowUtil {

    private final String TAG = getClass().getSimpleName();
    private Activity mContext;
    private WindowManager mWindowManager;

    private View mWindowView;

    private WindowManager.LayoutParams wmParams;

    private ImageView mWindowIv;


    public WindowUtil(Activity context) {
        mContext = context;
        initWindowParams();
        initView();
        addWindowView2Window();
        initClick();
    }

    public void resume(){
        mWindowView.setVisibility(View.VISIBLE);
    }

    public void pause(){
        mWindowView.setVisibility(View.GONE);
    }

    private void initWindowParams() {
        mWindowManager = (WindowManager) mContext.getApplication().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is required from Android O onward. Both overlay types need the
        // overlay permission, or addView throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        wmParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input keeps going to the window behind the overlay.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With top-left gravity, x and y are offsets from the screen's top-left corner, which lets
        // raw touch coordinates be used directly.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void initView() {
        mWindowView = LayoutInflater.from(mContext.getApplication()).inflate(R.layout.modo_layout_window,null);
        mWindowIv = mWindowView.findViewById(R.id.window_iv);
    }


    private void addWindowView2Window() {
        mWindowManager.addView(mWindowView, wmParams);
    }

    private void initClick() {
        mWindowIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The start point is fixed at ACTION_DOWN, and needIntercept measures
                        // every later position from it.
                        mStartX = (int) event.getRawX();
                        mStartY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mEndX = (int) event.getRawX();
                        mEndY = (int) event.getRawY();
                        if (needIntercept()) {
                            // Subtracting half the measured size centres the window on the finger.
                            wmParams.x = (int) event.getRawX() - mWindowView.getMeasuredWidth() / 2;
                            wmParams.y = (int) event.getRawY() - mWindowView.getMeasuredHeight() / 2;
                            mWindowManager.updateViewLayout(mWindowView, wmParams);

                            // Consuming the move after the threshold keeps the gesture a drag.
                            return true;
                        }                        break;
                    case MotionEvent.ACTION_UP:
                        mEndX = (int) event.getRawX();
                        mEndY = (int) event.getRawY();
                        if (needIntercept()) {
                            // Returning true on release after a drag stops the click listener from
                            // firing. A release within the threshold falls through to false, so
                            // the tap counts as a click.
                            return true;
                        }
                }
                return false;
            }
        });

        mWindowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private boolean needIntercept() {
        int distance = 30;
        // For example, a start at (100,100) and an end at (120,135) gives a vertical distance of
        // 35, which is over 30, so the gesture is a drag.
        return Math.abs(mStartX - mEndX) > distance || Math.abs(mStartY - mEndY) > distance;
    }

    private int mStartX;
    private int mEndX;
    private int mStartY;
    private int mEndY;

    public void onDestroy() {
        if (mWindowView != null) {
            Log.i(TAG, "removeView");
            // The manager is nulled after removal, so only the first call reaches removeView.
            mWindowManager.removeView(mWindowView);
            mWindowManager = null;
        }
    }
}
