/*
 * A non-cancelable newbie reward dialog that plays a staged reveal. showWithIndex stores the
 * index, shows the dialog, sets the AppManager ad flag, and after a delay fades the content in and
 * rolls the money text to "0.01". When that roll reaches its last entry, the two icons slide in
 * and the index rolls up on a speed counter. When the counter finishes, the double button is
 * revealed and the money rolls to "0.15". Tapping close gives result 0; tapping the double button
 * shows a spinner and gives result 1 after 1200 ms. dismiss clears the flag and reports result to
 * dismissListener.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseDialog;
import app.util.Logger;
import app.util.NumberFormatUtils;
import app.util.ViewAnimations;

import com.adjust.prosperous.approximation.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.io.active.view.ShadowWaveLayout;
import com.io.active.view.VerticalTextview;
import com.io.splash.manager.AppManager;
import com.io.util.ScreenUtils;

import java.util.List;

public class RewardDialog extends BaseDialog {
    private static final String LOG_TAG = "NewbieRewardAnimation";

    /**
     * Found and styled on the first showMoneyScroll call and reused by later calls, so the style
     * is applied only once.
     */
    public VerticalTextview rewardTextView;
    /**
     * Set by showWithIndex and later split into digits for the speed counter in
     * startIconAnimations. It stays 1 if the dialog is shown some other way.
     */
    public int rewardIndex = 1;

    /**
     * Back press and outside touches are disabled, so the close and double-button clicks are the
     * paths shown here that end the dialog with a result.
     */
    public RewardDialog(@NonNull Activity activity) {
        super(activity, R.style.CenterDialogStyle);
        setContentView(R.layout.dialog_newbie_reward);
        initWindow();
        setCancelable(false);
        setOutsideCancelable(false);
    }

    @Override
    public void initViews() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_close:
                        result = 0;
                        dismiss();
                        break;
                    // The content is hidden and a loading spinner shown, then result 1 is set and
                    // the dialog dismissed 1200 ms later. The result is therefore only reported
                    // once that delay has elapsed.
                    case R.id.rl_btn_double:
                        findViewById(R.id.ll_content).setVisibility(View.GONE);
                        findViewById(R.id.spin_kit).setVisibility(View.VISIBLE);
                        SpinKitView spinKitLoading = findViewById(R.id.spin_kit_loading);
                        spinKitLoading.setVisibility(View.VISIBLE);
                        Sprite cubeGrid = SpriteFactory.create(Style.values()[6]);
                        spinKitLoading.setIndeterminateDrawable(cubeGrid);
                        spinKitLoading.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                result = 1;
                                dismiss();
                            }
                        }, 1200);
                        break;
                }
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(clickListener);

        findViewById(R.id.rl_btn_double).setOnClickListener(clickListener);
        TextView btnTitle = findViewById(R.id.btn_double);
        btnTitle.setText(AppManager.getInstance().getStrings().getNewbie_ani_reward_click());
        TextView title1 = findViewById(R.id.dialog_reward_title1);
        title1.setText(AppManager.getInstance().getStrings().getNewbie_ani_reward_title());
        TextView title2 = findViewById(R.id.dialog_reward_title2);
        title2.setText(AppManager.getInstance().getStrings().getNewbie_ani_reward_title2());

        // The shadow behind the double button is sized from the button's real height, which is
        // only known after layout has run.
        findViewById(R.id.btn_double).getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        View btnDouble = findViewById(R.id.btn_double);
                        // The listener removes itself first, so the resize happens only once even
                        // though global layout fires repeatedly.
                        btnDouble.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // 拿到layout实际宽高数据
                        btnDouble.getMeasuredWidth();
                        int measuredHeight = btnDouble.getMeasuredHeight();
                        RelativeLayout shadowLayout = (ShadowWaveLayout) findViewById(R.id.btn_shadowLayout);
                        Logger.logInfo(LOG_TAG, "measuredHeight:" + measuredHeight);
                        // The shadow is made 10 dp taller than the button. For example, a 120 px
                        // button at a density of 3 gives 120 + 30 = 150 px.
                        shadowLayout.getLayoutParams().height = measuredHeight + ScreenUtils.dp2px(10);
                        shadowLayout.requestLayout();
                        shadowLayout.postInvalidate();
                    }
                }
        );
    }


    /**
     * No animation fields are held here, so dismiss only clears the ad flag and then reports
     * result, which the click handlers set before calling it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        AppManager.getInstance().setShowingAd(false);

        if (dismissListener != null) {
            dismissListener.onClosed(result);
        }
    }

    /**
     * Use this instead of show. show is not overridden, so calling it directly sets no flag and
     * starts no reveal. The content waits 300 ms and then fades in over 300 ms, so the money roll
     * starts about 600 ms after opening.
     */
    public void showWithIndex(int index) {
        rewardIndex = index;
        super.show();
        AppManager.getInstance().setShowingAd(true);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View contentView = findViewById(R.id.ll_content);
                ViewAnimations.fadeAlpha(contentView, 0, 1.0f, 300, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinish() {
                        showMoneyScroll("0.01", true);
                    }
                });
            }
        }, 300);
    }

    /**
     * splitDecimalUnit yields two parts: [0] goes to the unit label and [1] is split into the list
     * that the vertical text rolls through. If it returns null, nothing changes. Each call
     * replaces the scroll listener, so only the latest excuteAnimation flag applies.
     */
    public final void showMoneyScroll(String money, final boolean excuteAnimation) {
        String[] strings = NumberFormatUtils.splitDecimalUnit(money);
        if (strings != null) {
            Logger.logInfo(LOG_TAG, "show-->strings[0]:" + strings[0] + ",strings[1]:" + strings[1]);
            TextView tv_unit = findViewById(R.id.tv_unit);
            tv_unit.setText(strings[0]);

            List<String> stringList = NumberFormatUtils.splitNumberToList(strings[1]);
            if (rewardTextView == null) {
                Logger.logInfo(LOG_TAG, "show-->1");
                rewardTextView = findViewById(R.id.tv_money);
                rewardTextView.setStyle(24, Color.parseColor("#FFFFC52D"), Color.parseColor("#FFFFC52D"), true);
                rewardTextView.setTextStillTime(1000);
                rewardTextView.setAnimTime(100);
            }
            // The still time ends up at 50 ms on every call, including the first, because this
            // line runs after the first-time setup.
            rewardTextView.setTextStillTime(50);
            rewardTextView.setOnScrollListener(new VerticalTextview.OnScrollListener() {
                @Override
                public void onScroll(int position, int size) {
                    Logger.logInfo(LOG_TAG, "onScroll-->position:" + position + ",size:" + size + ",excueAnimation:" + excuteAnimation);
                    // The listener fires at the last entry; for a list of 3 entries, that is
                    // position 2. Only the first call passes true, so the icons start once. The
                    // later "0.15" call passes false and ends the chain.
                    if ((position == size - 1) && excuteAnimation) {
                        startIconAnimations();
                    }
                }
            });
            rewardTextView.setTextList(stringList);
            rewardTextView.startScrolling();

        }
    }

    /**
     * Slides ic_ani1 in from the left and ic_ani2 in from the right at the same time. Only the
     * left animation's end drives what follows, so changing its duration shifts the whole
     * remaining sequence.
     */
    public final void startIconAnimations() {
        //图标初始化
        TranslateAnimation animation_left_enter = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.translate_left_enter);
        animation_left_enter.setInterpolator(new LinearInterpolator()); //不停顿
        animation_left_enter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ViewAnimations.fadeAlpha(findViewById(R.id.ll_ani4), 0.0f, 1.0f,
                        200, new ViewAnimations.AnimationCallback() {
                            @Override
                            public void onFinish() {
                            }
                        });
                //加速度滚定数字
                String[] strings = NumberFormatUtils.splitDecimalUnit(rewardIndex);
                if (strings == null) {
                    return;
                }
                Logger.logInfo(LOG_TAG, "startAnimation-->strings[0]:" + strings[0] + ",strings[1]:" + strings[1]);
                List<String> stringList = NumberFormatUtils.splitNumberToList(strings[1]);
                final VerticalTextview speedTextView = findViewById(R.id.tv_speed);
                speedTextView.setTextList(stringList);
                //字体样式设置
                speedTextView.setStyle(36, Color.parseColor("#FEFEFF"), Color.parseColor("#FCEB3F"), true);
                speedTextView.setTextStillTime(50);
                speedTextView.setAnimTime(100);

                speedTextView.setOnScrollListener(new VerticalTextview.OnScrollListener() {
                    @Override
                    public void onScroll(int position, int size) {
                        Logger.logInfo(LOG_TAG, "startAnimation-->onScroll-->position:" + position + ",size:" + size);
                        // On the counter's last entry, the double button is revealed and the money
                        // rolls again to "0.15". Passing false there prevents startIconAnimations
                        // from running a second time.
                        if (position == size - 1) {
                            showDoubleButton();
                            showMoneyScroll("0.15", false);
                        }
                    }
                });
                speedTextView.startScrolling();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The right-enter animation has no listener; it only runs alongside the left one.
        TranslateAnimation animation_right_enter = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.translate_right_enter);
        animation_right_enter.setInterpolator(new LinearInterpolator()); //不停顿

        View ani1 = findViewById(R.id.ic_ani1);
        View ani2 = findViewById(R.id.ic_ani2);

        ani1.setVisibility(View.VISIBLE);
        ani1.clearAnimation();
        ani2.setVisibility(View.VISIBLE);
        ani2.clearAnimation();

        ani1.startAnimation(animation_left_enter);
        ani2.startAnimation(animation_right_enter);
    }

    /**
     * Scales ic_ani3 from 0.5 to 1 over 500 ms, then fades rl_double out over 300 ms. Only after
     * the fade does it swap in the clickable double button, show close, and start the shadow wave.
     */
    public final void showDoubleButton() {
        View doubleBtn = findViewById(R.id.ic_ani3);
        ViewAnimations.scaleSequence(doubleBtn, 0.5f, 1.0f,
                500, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinish() {
                        View doubleLayout = findViewById(R.id.rl_double);
                        ViewAnimations.fadeAlpha(doubleLayout, 1.0f, 0.0f,
                                300, new ViewAnimations.AnimationCallback() {
                                    @Override
                                    public void onFinish() {
                                        // rl_double is set to GONE after its fade so it no longer
                                        // takes space, and the button that handles the
                                        // double-reward click becomes visible in the same step.
                                        findViewById(R.id.dialog_close).setVisibility(View.VISIBLE);
                                        findViewById(R.id.rl_double).setVisibility(View.GONE);
                                        findViewById(R.id.rl_btn_double).setVisibility(View.VISIBLE);

                                        ShadowWaveLayout shadowLayout = findViewById(R.id.btn_shadowLayout);
                                        shadowLayout.startWave();
                                    }
                                });
                    }
                });

    }

}
