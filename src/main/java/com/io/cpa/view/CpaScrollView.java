/*
 * Builds a scrollable task form from a stack of text lines and a list of steps. The top lines are
 * a reward line, a status line, an optional activity link and a multi-day note. The steps come
 * from the items that TemplateManager holds. bindTemplate rebuilds the steps and refills the
 * inputs and screenshots lists, which validate and the two form getters later read in step order.
 * Screenshot slots open a system picker through a headless ImagePickFragment kept under PICK_TAG,
 * and its result comes back to onImagePicked, which stores the picked URI string as the slot's
 * tag. release undoes this wiring.
 */
package com.io.cpa.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.io.cpa.base.BaseCpaActivity;
import com.io.cpa.bean.CpaAttributeInfo;
import com.io.cpa.bean.CpaTemplete;
import com.io.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import app.route.ActivityLauncher;
import app.util.ToastUtils;
import core.app.cpa.template.manager.TemplateManager;

/**
 * 原生任务模板：按模板步骤列出说明、答题输入框、截图上传位和"完成任务"按钮
 */
public class CpaScrollView extends ScrollView {
    /**
     * Tag used to look up the single picker fragment, so repeated picks reuse one fragment.
     */
    public static final String PICK_TAG = "cpa_image_pick";

    public final LinearLayout container;
    public final TextView rewardView;
    public final TextView statusView;
    public final TextView attributeView;
    public final TextView compositeView;
    public final LinearLayout stepsLayout;
    /**
     * Holds one entry per "input" step, in step order; getTempleteFormBody returns answers in this
     * same order.
     */
    public final List<EditText> inputs = new ArrayList<>();
    /**
     * Holds one entry per "screenshot" or "image" step. A slot counts as filled only once its tag
     * holds a picked URI string.
     */
    public final List<ImageView> screenshots = new ArrayList<>();
    public BaseCpaActivity activity;
    public OnScrollListener scrollListener;
    /**
     * Set while the picker is open and cleared when its result arrives, including a cancelled one.
     */
    public boolean scrollLocked;
    /**
     * While true, validate returns false, so a completed form cannot pass validation.
     */
    public boolean completed;

    public interface OnScrollListener {
        void onScroll(View view, int l, int t, int oldl, int oldt);
    }

    public CpaScrollView(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        int padding = ScreenUtils.dp2px(16);
        container.setPadding(padding, padding, padding, padding);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The order of these calls fixes the top-to-bottom order of the header lines. All of them
        // are added before stepsLayout, so steps always appear below them.
        rewardView = addText(17, 0xFFFA7F4C);
        statusView = addText(14, 0xFF666666);
        attributeView = addText(14, 0xFF2196F3);
        compositeView = addText(13, 0xFF999999);
        compositeView.setText("多日任务：按天完成，每天都可领取奖励");
        compositeView.setVisibility(GONE);
        attributeView.setVisibility(GONE);
        stepsLayout = new LinearLayout(context);
        stepsLayout.setOrientation(LinearLayout.VERTICAL);
        container.addView(stepsLayout);
    }

    /**
     * Appends to container, so it can only be called once container exists, as the constructor
     * arranges.
     */
    public TextView addText(int sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setPadding(0, ScreenUtils.dp2px(6), 0, ScreenUtils.dp2px(6));
        container.addView(view);
        return view;
    }

    public void setOnScrollViewListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Forwards every scroll change after the platform has updated its own state.
        if (scrollListener != null) {
            scrollListener.onScroll(this, l, t, oldl, oldt);
        }
    }

    public void bindTemplate(CpaTemplete templete, String money, BaseCpaActivity activity) {
        this.activity = activity;
        this.completed = false;
        // An empty or null money falls back to the activity's reward; for example, money "" and
        // reward 1.5 show "任务奖励：+1.5元".
        rewardView.setText("任务奖励：+" + (TextUtils.isEmpty(money) ? activity.reward : money) + "元");
        // Old step views and both lists are cleared together, so validate never checks views that
        // are no longer shown.
        stepsLayout.removeAllViews();
        inputs.clear();
        screenshots.clear();
        List<JsonObject> items = TemplateManager.getInstance().getItems();
        for (int i = 0; i < items.size(); i++) {
            // Steps are numbered from 1, so the third item gets the title prefix "3. ".
            addStep(i + 1, items.get(i));
        }
    }

    /**
     * Builds the same form, then marks it completed and disables every answer field and screenshot
     * slot, so it is shown read-only.
     */
    public void bindComposite(CpaTemplete templete, String money, BaseCpaActivity activity, String composite) {
        bindTemplate(templete, money, activity);
        completed = true;
        for (EditText input : inputs) {
            input.setEnabled(false);
        }
        for (ImageView image : screenshots) {
            image.setEnabled(false);
        }
        showComposite(composite);
    }

    public void addStep(int number, JsonObject item) {
        // Types other than input, screenshot, image and runtime get only a numbered title.
        String type = value(item, "type");
        TextView title = new TextView(getContext());
        title.setTextSize(15);
        title.setTextColor(0xFF333333);
        title.setPadding(0, ScreenUtils.dp2px(12), 0, ScreenUtils.dp2px(6));
        title.setText(number + ". " + value(item, "title"));
        stepsLayout.addView(title);
        if ("input".equals(type)) {
            EditText input = new EditText(getContext());
            input.setHint("请输入答案");
            input.setId(R.id.view_input);
            stepsLayout.addView(input);
            inputs.add(input);
        } else if ("screenshot".equals(type) || "image".equals(type)) {
            final ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(R.drawable.ic_cpa_add_screenshot);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickImage(image);
                }
            });
            int size = ScreenUtils.dp2px(110);
            // Slots are 110dp squares; CENTER_CROP fills the square whatever the shape of the
            // picked image.
            stepsLayout.addView(image, new LinearLayout.LayoutParams(size, size));
            screenshots.add(image);
        } else if ("runtime".equals(type)) {
            TextView button = new TextView(getContext());
            button.setText("完成任务，领取奖励");
            button.setTextColor(0xFFFFFFFF);
            button.setBackgroundResource(R.drawable.bg_cpa_dialog_submit);
            button.setGravity(android.view.Gravity.CENTER);
            button.setPadding(0, ScreenUtils.dp2px(10), 0, ScreenUtils.dp2px(10));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is ignored once release has nulled activity, or while the activity
                    // reports the task invalid.
                    if (activity != null && !activity.cpaIsInvalid()) {
                        activity.onFinishTask();
                    }
                }
            });
            stepsLayout.addView(button);
        }
    }

    public String value(JsonObject item, String key) {
        JsonElement element = item.get(key);
        // A missing key or a JSON null gives an empty string, so a step without a title still
        // shows as "2. ".
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    public void setAdStatus(String status) {
        // A null or empty status clears the line instead of showing a bare label.
        statusView.setText(TextUtils.isEmpty(status) ? "" : "任务状态：" + status);
    }

    public void showComposite(String composite) {
        compositeView.setVisibility("1".equals(composite) ? VISIBLE : GONE);
    }

    public void setAttribute(String reward, final CpaAttributeInfo info) {
        // An empty reward keeps the amount set by bindTemplate.
        if (!TextUtils.isEmpty(reward)) {
            rewardView.setText("任务奖励：+" + reward + "元");
        }
        // Without a jump URL the link row is hidden; this also covers a null info.
        if (info == null || TextUtils.isEmpty(info.getJump_url())) {
            attributeView.setVisibility(GONE);
            return;
        }
        attributeView.setVisibility(VISIBLE);
        attributeView.setText("完成任务可参与活动领取额外奖励 >");
        attributeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openUrl(info.getJump_url());
            }
        });
    }

    public boolean isScrollLocked() {
        return scrollLocked;
    }

    /**
     * Checks run in order: the completed flag, then each answer trimmed of spaces, then each
     * screenshot tag. The first failure returns false with at most one toast, shown only when
     * showTips is set. An answer of only spaces counts as empty.
     */
    public boolean validate(boolean showTips) {
        if (completed) {
            return false;
        }
        for (EditText input : inputs) {
            if (TextUtils.isEmpty(input.getText().toString().trim())) {
                if (showTips) {
                    ToastUtils.show("请先填写答案");
                }
                return false;
            }
        }
        for (ImageView image : screenshots) {
            if (image.getTag() == null) {
                if (showTips) {
                    ToastUtils.show("请先上传截图");
                }
                return false;
            }
        }
        return true;
    }

    public List<String> getTempleteFormBody() {
        List<String> body = new ArrayList<>();
        for (EditText input : inputs) {
            body.add(input.getText().toString().trim());
        }
        return body;
    }

    /**
     * Unfilled slots are skipped, so the list can be shorter than the number of slots.
     */
    public List<String> getTempleteScreenshot() {
        List<String> images = new ArrayList<>();
        for (ImageView image : screenshots) {
            if (image.getTag() != null) {
                images.add(image.getTag().toString());
            }
        }
        return images;
    }

    public void pickImage(ImageView target) {
        // The picker needs a FragmentActivity host. Picking is also refused while the activity
        // reports the task invalid.
        if (!(getContext() instanceof FragmentActivity) || (activity != null && activity.cpaIsInvalid())) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        ImagePickFragment fragment = (ImagePickFragment) manager.findFragmentByTag(PICK_TAG);
        if (fragment == null) {
            fragment = new ImagePickFragment();
            // commitNow attaches the fragment at once, so it is attached before
            // startActivityForResult runs below.
            manager.beginTransaction().add(fragment, PICK_TAG).commitNowAllowingStateLoss();
        }
        // These fields are rewritten on every pick, so the result goes to the slot tapped last.
        fragment.scrollView = this;
        fragment.target = target;
        scrollLocked = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        fragment.startActivityForResult(Intent.createChooser(intent, "选择截图"), ImagePickFragment.REQUEST_PICK);
    }

    public void onImagePicked(ImageView target, Uri uri) {
        // Unlocking comes before the null check, so a cancelled pick, which arrives with a null
        // uri, still clears the lock.
        scrollLocked = false;
        if (target != null && uri != null) {
            target.setImageURI(uri);
            target.setTag(uri.toString());
        }
    }

    /**
     * Removes the picker fragment and drops the step views, the activity and the listener, so this
     * view no longer holds them.
     */
    public void release() {
        if (getContext() instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
            Fragment fragment = manager.findFragmentByTag(PICK_TAG);
            if (fragment != null) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        inputs.clear();
        screenshots.clear();
        stepsLayout.removeAllViews();
        activity = null;
        scrollListener = null;
    }

    /**
     * Receives the gallery's answer for a screenshot slot.
     */
    public static class ImagePickFragment extends Fragment {
        /**
         * Request code that onActivityResult matches to tell the picker's answer apart from other
         * results.
         */
        public static final int REQUEST_PICK = 2001;
        public CpaScrollView scrollView;
        public ImageView target;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_PICK && scrollView != null) {
                // A cancelled result or missing data is passed on as a null uri rather than
                // dropped, so the view still unlocks scrolling.
                scrollView.onImagePicked(target, resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
            }
        }
    }
}
