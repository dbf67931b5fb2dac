/*
 * Fills a card for one game from a GameInfo: its title, an HTML task description, the money and a
 * rounded icon. Text fields are cleared before being set, so an empty description leaves the field
 * blank. Any exception while setting the text is printed. The icon is loaded in the finally block,
 * so it is tried even when the text part fails.
 */
package com.io.active.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.index.bean.GameInfo;
import com.io.util.ScreenUtils;

public class ZhuanTaskCenterLayout extends LinearLayout
{
    public ZhuanTaskCenterLayout(Context context)
    {
        this(context, null);
    }

    public ZhuanTaskCenterLayout(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ZhuanTaskCenterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_dian_zhuan_center, this);
    }


    public void setGameData(GameInfo gameInfo)
    {
        try
        {
            TextView titleView = findViewById(R.id.tv_game_title);
            titleView.setText("");
            titleView.setText(gameInfo.getAdname());

            TextView taskDesp = findViewById(R.id.tv_game_task_desp);
            taskDesp.setText("");
            if (!TextUtils.isEmpty(gameInfo.getEvent()))
            {
                // The event text is parsed as HTML, so markup in it is shown as styled text.
                taskDesp.setText(Html.fromHtml(gameInfo.getEvent()));
            }

            TextView taskMoney = findViewById(R.id.tv_game_task_money);
            taskMoney.setText(gameInfo.getMoney());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            ImageView gameIcon = findViewById(R.id.ic_game_icon);
            // Loads the image with corners rounded by 8 dp.
            ImageLoader.getInstance().loadRounded(gameIcon, gameInfo.getImg_url(), ScreenUtils.dp2px(8));
        }

    }

}
