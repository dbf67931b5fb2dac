/*
 * Shows a task-details dialog with a title block, a rounded icon, horizontally scrolling
 * screenshots, a description and colored outline tags. initViews builds the screenshot adapter and
 * the close button; tapping a screenshot opens a full preview at that image. bindDetails then
 * fills each section from a CplMoreDetails object. It hides the screenshot section when there are
 * no images and the description section when the remark is empty. Tags are rebuilt from scratch on
 * every bind.
 */
package app.cpl.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseDialog;
import app.core.cpl.adapter.PreviewImageAdapter;
import app.util.DimenUtils;
import app.util.ImageLoader;
import app.core.common.settings.SettingsManager;
import app.core.widget.outline.RoundOutlineProvider;

import com.adjust.prosperous.approximation.R;
import com.google.android.flexbox.FlexboxLayout;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.cpa.ui.activity.CpaImagePreviewActivity;
import com.io.cpl.bean.CplMoreDetails;
import com.io.cpl.bean.CplTag;
import com.io.util.ScreenUtils;
import com.io.view.widget.ShapeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情弹窗
 */

public class CplMoreDetailsDialog extends BaseDialog {

    /**
     * Created in initViews; bindDetails passes images only when it exists.
     */
    public PreviewImageAdapter adapter;

    public CplMoreDetailsDialog(@NonNull Activity context) {
        super(context);
        setContentView(R.layout.dialog_cpl_more_details);
        // Insets the dialog 32dp from the screen edges.
        DimenUtils.setDialogMargin(this, ScreenUtils.dp2px(32));
    }

    public static CplMoreDetailsDialog create(Activity activity) {
        return new CplMoreDetailsDialog(activity);
    }

    @Override
    public void initViews() {
        RecyclerView dialogAppImage = findViewById(R.id.dialog_app_image);
        dialogAppImage.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Starts with no data; bindDetails supplies the image list later.
        adapter = new PreviewImageAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies the adapter's current list into a new ArrayList and opens the preview
                // with the full list and the tapped position.
                List<String> data = CplMoreDetailsDialog.this.adapter.getData();
                ArrayList<String> temp = new ArrayList<>();
                for (String t : data) {
                    temp.add(t);
                }
                CpaImagePreviewActivity.start(getContext(), temp, position);
            }
        });
        dialogAppImage.setAdapter(adapter);

        View dialogAppClose = findViewById(R.id.dialog_app_close);
        dialogAppClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CplMoreDetailsDialog.this.dismiss();
            }
        });
    }

    public CplMoreDetailsDialog bindDetails(CplMoreDetails details) {
        /**
         * 标题
         */
        TextView dialogAppTitle = findViewById(R.id.dialog_app_title);
        /**
         * 副标题
         */
        TextView dialogAppSubtitle = findViewById(R.id.dialog_app_subtitle);
        /**
         * 任务描述
         */
        TextView dialogAppDesc = findViewById(R.id.dialog_app_desc);
        // Every text goes through SettingsManager.getString before it is displayed.
        dialogAppTitle.setText(SettingsManager.getInstance().getString(details.getTitle()));
        dialogAppSubtitle.setText(SettingsManager.getInstance().getString(details.getSub_title()));
        dialogAppDesc.setText(SettingsManager.getInstance().getString(details.getRemark()));

        /**
         * icon
         */
        ImageView dialogAppIcon = findViewById(R.id.dialog_app_icon);
        // The 12dp rounding is applied only on Lollipop and later, where outline providers exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialogAppIcon.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(12)));
        }
        ImageLoader.getInstance().loadImage2(dialogAppIcon, details.getIcon());

        /**
         * 图片相关
         */
        findViewById(R.id.dialog_pic).setVisibility(details.getImages() != null && details.getImages().size() > 0 ? View.VISIBLE : View.GONE);
        // Screenshot visibility follows a non-empty image list; description visibility follows a
        // non-empty remark.
        findViewById(R.id.dialog_desc).setVisibility(!TextUtils.isEmpty(details.getRemark()) ? View.VISIBLE : View.GONE);

        if (adapter != null) {
            adapter.setNewData(details.getImages());
        }
        /**
         *   标签
         */
        FlexboxLayout dialogCategory = findViewById(R.id.dialog_category);
        // Clearing first makes a repeated bind replace the old tags instead of appending to them.
        dialogCategory.removeAllViews();
        List<CplTag> tags = details.getTags();
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                CplTag tag = tags.get(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ShapeTextView tagText = new ShapeTextView(getContext());
                tagText.setBackGroundColor(Color.parseColor("#00000000"));
                tagText.setBackGroundSelectedColor(Color.parseColor("#00000000"));
                tagText.setStroke(ScreenUtils.dp2px(1));
                tagText.setRadius(ScreenUtils.dp2px(20));
                // An empty color falls back to #4A90E2 for both stroke and text. A non-empty value
                // that Color.parseColor cannot read throws IllegalArgumentException.
                tagText.setStrokeColor(Color.parseColor(TextUtils.isEmpty(tag.getColor()) ? "#4A90E2" : tag.getColor()));
                tagText.setTextColor(Color.parseColor(TextUtils.isEmpty(tag.getColor()) ? "#4A90E2" : tag.getColor()));
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tagText.setIncludeFontPadding(false);
                // Each tag gets 6dp below it and 6dp horizontal padding inside its rounded 20dp
                // outline.
                params.setMargins(0, 0, 0, ScreenUtils.dp2px(6));
                tagText.setPadding(ScreenUtils.dp2px(6), ScreenUtils.dp2px(1), ScreenUtils.dp2px(6), ScreenUtils.dp2px(1));
                tagText.setText(tag.getName());
                params.gravity = Gravity.CLIP_VERTICAL;
                dialogCategory.addView(tagText, params);
            }
        }
        return this;
    }
}
