package com.io.active.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.TaskCenterBean;
import com.io.common.model.CarouselViewInterface;

/**
 * Supplies the carousel at the top of the task centre: one inflated card per slot, filled in from
 * a top-list item.
 */
public class TaskTopCarouselView implements CarouselViewInterface<View> {

    @Override
    public View createCarouselView(Context context) {
        // With a null parent, the layout's root is inflated without layout params from a parent;
        // the carousel decides how the card is sized.
        View view = LayoutInflater.from(context).inflate(R.layout.view_task_center_top, null);

        return view;
    }

    @Override
    public void displayView(Context context, Object item, View view) {
        // Only top-list items are bound; any other item leaves the card as it was.
        if(item instanceof TaskCenterBean.TopListBean){
            TaskCenterBean.TopListBean contentBean = (TaskCenterBean.TopListBean) item;

            ImageView itemImg = view.findViewById(R.id.item_icon);
            ImageLoader.getInstance().loadImage2(itemImg, contentBean.getIcon());
            ((TextView)view.findViewById(R.id.item_title)).setText(contentBean.getTitle());
            ((TextView)view.findViewById(R.id.item_desc)).setText(contentBean.getDesc());
            ((ImageView)view.findViewById(R.id.item_btn)).setColorFilter(Color.parseColor("#FFFFFF"));
        }
    }
}
