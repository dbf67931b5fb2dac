/*
 * Hosts a guide overlay that inflates its own layout holding a GameMenuWindow and funnels two
 * inputs into one callback: any touch event the embedded menu forwards from its buttons, and a
 * click on the overlay itself. Both paths call onGuideClick on the registered listener, so the
 * owner is notified however the user touches the guide, and the tip text comes from AppManager's
 * string set.
 */
package com.io.game.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.splash.manager.AppManager;

public class GameGuideLayout extends FrameLayout {
    public interface GuideClickListener{
        void onGuideClick();
    }
    /**
     * Null until setMenuTouchListener is called; both handlers check it, so touches before
     * registration are dropped.
     */
    public GuideClickListener menuTouchListener;

    public void setMenuTouchListener(GuideClickListener menuTouchListener) {
        this.menuTouchListener = menuTouchListener;
    }

    public GameGuideLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GameGuideLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context,R.layout.view_game_guide,this);
        GameMenuWindow menuHoverView = findViewById(R.id.view_temp_menu);
        menuHoverView.setMenuTouchListener(new GameMenuWindow.MenuTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent evt) {
                if (menuTouchListener != null){
                    menuTouchListener.onGuideClick();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuTouchListener != null){
                    menuTouchListener.onGuideClick();
                }
            }
        });
        ((TextView)findViewById(R.id.view_tips_msg)).setText(AppManager.getInstance().getStrings().getApp_guide_tips());
    }
}
