package org.cocos2dx.lua.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cxx.base.R;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * A full-screen layer holding one floating button. The layer itself takes no touches, so the game
 * under it keeps getting them. The button can be dragged within the screen size given to
 * setScreenSize; a tap calls the Lua function bound by setClickFunId with "". The id is not
 * released, so it stays bound for later taps.
 */
public class DragFloatButton extends FrameLayout implements View.OnTouchListener {
    private final ImageView mButton;
    private final int mTouchSlop;
    private int mClickFunId = -1;
    private int mScreenWidth;
    private int mScreenHeight;
    private float mDownX;
    private float mDownY;
    private float mStartX;
    private float mStartY;
    private boolean mDragging;

    public DragFloatButton(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mButton = new ImageView(context);
        mButton.setImageResource(R.drawable.float_button);
        mButton.setOnTouchListener(this);
        addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setClickFunId(int funId) {
        mClickFunId = funId;
    }

    public void setScreenSize(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    //按钮完整显示在屏幕内
    public void showAllBtn() {
        mButton.setVisibility(VISIBLE);
        moveButton(mButton.getX(), mButton.getY());
    }

    /**
     * Tools measures the layer with measure(0, 0) and takes the result as the screen's size, so
     * an unspecified measure gives the display's size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = mButton.getX();
                mStartY = mButton.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    moveButton(mStartX + dx, mStartY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    final int funId = mClickFunId;
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funId, "");
                        }
                    });
                }
                break;
        }
        return true;
    }

    private void moveButton(float x, float y) {
        mButton.setX(Math.max(0, Math.min(x, mScreenWidth - mButton.getWidth())));
        mButton.setY(Math.max(0, Math.min(y, mScreenHeight - mButton.getHeight())));
    }
}
