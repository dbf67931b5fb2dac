/*
 * Shows the completed-task screen by inflating its layout and adding one CplFinishTaskView to the
 * task_group row, sized to half of the screen width that remains after subtracting 114dp.
 */
package com.io.cpl.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.adjust.prosperous.approximation.R;
import com.io.base.TopBaseActivity;
import com.io.cpl.view.CplFinishTaskView;
import com.io.util.ScreenUtils;

public class CplCompleteActivity extends TopBaseActivity {

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_cpl_complete);
    LinearLayout taskGroup = findViewById(R.id.task_group);

    // On a 360dp-wide screen this gives 246dp, so the item is 123dp wide before dp2px converts it
    // to pixels. The 8dp side margins are added outside that width.
    float itemParentW = ScreenUtils.getScreenWidthDp() - 114;
    float itemPreW = itemParentW / 2;

    CplFinishTaskView taskView = new CplFinishTaskView(this);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(ScreenUtils.dp2px(itemPreW), LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(ScreenUtils.dp2px(8), 0, ScreenUtils.dp2px(8), 0);
    taskView.setLayoutParams(layoutParams);
    taskGroup.addView(taskView);
  }
}
