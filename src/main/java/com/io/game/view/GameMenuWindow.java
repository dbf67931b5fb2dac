/*
 * Draggable floating menu with back, refresh and close buttons, where each button owns a
 * GestureDetector tagged with a mode (1 back, 2 refresh, 3 close). Down, scroll and fling events
 * go through handleTouch, which forwards every event to menuTouchListener and, on a move,
 * repositions the whole menu so the finger stays at the same spot on the touched button, clamped
 * to the screen size read at construction. A confirmed single tap instead maps the mode to onBack,
 * onRefresh or onClose on menuItemClickListener. The down event must be handled first because it
 * records the touch offset that later moves subtract.
 */
package com.io.game.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.core.common.settings.SettingsManager;

import com.adjust.prosperous.approximation.R;
import com.io.util.ScreenUtils;

/**
 * 自定义menu按钮view
 */

public class GameMenuWindow extends FrameLayout{

    public interface MenuTouchListener{

        void onTouchEvent(MotionEvent evt);

    }
    public MenuTouchListener menuTouchListener;

    public void setMenuTouchListener(MenuTouchListener menuTouchListener) {
        this.menuTouchListener = menuTouchListener;
    }

    public interface MenuItemClickListener{
        void onBack();

        void onRefresh();

        void onClose();
    }

    public MenuItemClickListener menuItemClickListener;

    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    /**
     * Screen bounds from SettingsManager, read once in the constructor and used as the far limits
     * when clamping the menu position.
     */
    public int maxWidth;
    public int maxHeight;
    /**
     * Touch point of the last down event, in the touched button's own coordinates, kept between
     * the down and the following moves.
     */
    public float downX;
    public float downY;

    public GameMenuWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GameMenuWindow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_game_menu,this);
        maxWidth = SettingsManager.getInstance().getScreenWidth();
        maxHeight = SettingsManager.getInstance().getScreenHeight();
        // A separate detector per button keeps each gesture's mode fixed, so a drag on the refresh
        // button always uses the refresh button's edge offset.
        ButtonGestureListener backGestureListener = new ButtonGestureListener(1);

        GestureDetector backGestureDetector = new GestureDetector(getContext(),backGestureListener);
        findViewById(R.id.btn_back).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return backGestureDetector.onTouchEvent(motionEvent);
            }
        });

        ButtonGestureListener refreshGestureListener = new ButtonGestureListener(2);
        GestureDetector refreshGestureDetector = new GestureDetector(getContext(),refreshGestureListener);
        findViewById(R.id.btn_refresh).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return refreshGestureDetector.onTouchEvent(motionEvent);
            }
        });

        ButtonGestureListener closeGestureListener = new ButtonGestureListener(3);
        GestureDetector closeGestureDetector = new GestureDetector(getContext(),closeGestureListener);
        findViewById(R.id.btn_close).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return closeGestureDetector.onTouchEvent(motionEvent);
            }
        });
    }
    public final void handleTouch(MotionEvent evt,int mode){
        if (menuTouchListener != null){
            menuTouchListener.onTouchEvent(evt);
        }
        // Other actions, such as the up event a fling delivers, match no case and only reach
        // menuTouchListener above.
        switch (evt.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen-absolute; subtracting the button's offset inside the
                // menu and the down offset gives the menu's left edge, e.g. rawX 500, refresh
                // offset 71 px at density 2 and downX 20 give x 409.
                float x = evt.getRawX() - getEdgeOffset(mode) - downX;
                float y = evt.getRawY() - ScreenUtils.getStatusBarHeight(getContext()) - downY;

                // The clamp keeps the menu fully on screen: with maxWidth 1080 and a 200 px wide
                // menu, x stays within 0..880.
                if (x < 0) {
                    x = 0;
                } else if (x > maxWidth - getWidth()) {
                    x = maxWidth - getWidth();
                }
                if (y < 0) {
                    y = 0;
                } else if (y > maxHeight - getHeight()) {
                    y = maxHeight - getHeight();
                }

                setX(x);
                setY(y);
                break;
            case MotionEvent.ACTION_DOWN:
                downX = evt.getX();
                downY = evt.getY();
                break;
        }
    }
    /**
     * Horizontal position of each button inside the menu, 35.5 dp steps apart; back (mode 1) and
     * any unknown mode sit at the left edge.
     */
    public final float getEdgeOffset(int mode){
        if (2 == mode) {
            return ScreenUtils.dp2px(35.5f);
        } else if (3 == mode) {
            return ScreenUtils.dp2px(71.0f);
        }
        return 0;
    }
    public class ButtonGestureListener extends  GestureDetector.SimpleOnGestureListener{
        public int mode = 1;

        public ButtonGestureListener(int mode) {
            this.mode = mode;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            handleTouch(e,mode);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (1 == mode){
                if (menuItemClickListener!= null){
                    menuItemClickListener.onBack();
                }
            }else if (2 == mode){
                if (menuItemClickListener!= null){
                    menuItemClickListener.onRefresh();
                }
            }else if (3 == mode){
                if (menuItemClickListener!= null){
                    menuItemClickListener.onClose();
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            handleTouch(e2,mode);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            handleTouch(e2,mode);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }
    }
}
