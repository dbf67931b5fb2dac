/*
 * Renders a weekly activity page as a list of mixed blocks, picking one layout per item type in
 * the constructor and filling each one in convert by type. Image blocks are sized from the item's
 * width and height strings against the screen width cached at construction. Banner and top-task
 * blocks build a nested RecyclerView with its own adapter on every bind. Stage blocks store
 * neighbouring activity ids as view tags on two buttons and register those buttons as child click
 * targets, so the host's child click listener reads the tags. The ranking view bound last is kept
 * so that clearTopList can release it later.
 */
package app.activity.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.ActivityWeekItem;
import com.io.active.bean.BannerInfo;
import com.io.active.bean.WeekStageInfo;
import com.io.active.view.WeekCountDownView;
import com.io.active.view.WeekTopListView;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.splash.manager.AppManager;
import com.io.user.view.SignRecommendTaskView;
import com.io.util.ScreenUtils;
import com.io.view.widget.IndexGridLayoutManager;
import com.io.view.widget.IndexLinLayoutManager;
import com.io.view.widget.ShapeTextView;

import app.base.adapter.BaseQuickAdapter2;
import app.base.adapter.BaseViewHolder;
import app.route.ActivityLauncher;
import app.util.ImageLoader;

import java.util.List;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

public class ActivityWeekAdapter extends BaseQuickAdapter2<ActivityWeekItem,BaseViewHolder> {

    /**
     * Read once in the constructor; every image width in bindImageItem is derived from this value.
     */
    public final int screenWidth;
    /**
     * Holds the ranking view from the most recent type 3 bind, replacing any earlier one; it is
     * null before the first such bind and after clearTopList.
     */
    public WeekTopListView topListView;

    public ActivityWeekAdapter(List<ActivityWeekItem> data) {
        super(data);

        // Maps each item type to a layout; convert has no case for type 0, so its layout is
        // inflated but never filled.
        addItemType(0,R.layout.item_unknown);
        addItemType(1, R.layout.item_activity_image);//图片
        addItemType(2,R.layout.item_activity_text);//文字
        addItemType(3,R.layout.item_activity_list);//榜单
        addItemType(4, R.layout.item_activity_top);
        addItemType(5, R.layout.item_activity_stags);//活动阶段标签
        addItemType(6,R.layout.item_week_act);//活动元素
        addItemType(7,R.layout.item_activity_ads);//广告
        addItemType(8,R.layout.item_activity_time);//倒计时
        addItemType(9,R.layout.item_activity_recomend_ads);//推荐任务
        screenWidth = ScreenUtils.getScreenWidth();
    }

    @Override
    public void convert(BaseViewHolder helper, ActivityWeekItem item) {
        // A null item returns early, so a recycled view keeps whatever the previous bind put in
        // it.
        if(item==null)
            return;
        switch (item.getItemType()){
            case 1:
                ImageView imageView = helper.getView(R.id.item_icon);
                // The view is resized before the load starts, so the placeholder already takes the
                // final height and the row does not jump when the image arrives.
                bindImageItem(imageView,item);
                ImageLoader.getInstance()
                        .loadImage(imageView, item.getImage(), R.drawable.ic_dqcsl_ac_week_header_iepvqy_cover);
                break;
            case 2:
                TextView titleTv = helper.getView(R.id.item_title);
                // An empty title falls back to the shared week-list title from AppManager's
                // strings.
                titleTv.setText(!TextUtils.isEmpty(item.getTitle())?item.getTitle() : AppManager.getInstance().getStrings().getWeek_list_title());
                TextView textTv = helper.getView(R.id.item_text);
                // The movement method makes links inside the HTML text respond to taps.
                textTv.setMovementMethod(LinkMovementMethod.getInstance());
                textTv.setText(Html.fromHtml(item.getText()));
                break;
            case 3:
                // Only the last type 3 view is remembered, so with several ranking blocks
                // clearTopList releases just that one.
                topListView = helper.getView(R.id.item_activity);
                topListView.setRankData(item.getMy_level(),item.getItem_list());
                break;
            case 4:
                RecyclerView topRecycle = helper.getView(R.id.item_recycler_view);
                // A new layout manager and adapter are built on each bind, replacing whatever a
                // recycled view held before.
                topRecycle.setLayoutManager(new IndexLinLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                topRecycle.setHasFixedSize(true);
                topRecycle.setAdapter(new TopTaskAdapter(item.getItem_list()));
                break;
            case 5:
                bindStageTags(helper,item);
                break;
            case 6:
                bindStageText(helper,item);
                break;
            case 7:
                RecyclerView bannerRecycle = helper.getView(R.id.item_recycler_view);
                // Banner blocks with no ad config clear any earlier adapter on a recycled view.
                if(item.getAd_config()!=null && item.getAd_config().size()>0) {
                    // The span count equals the banner count, so all banners sit in one row;
                    // BannerAdapter gets the same count to divide the screen width.
                    bannerRecycle.setLayoutManager(new IndexGridLayoutManager(mContext, item.getAd_config().size(), GridLayoutManager.VERTICAL, false));
                    BaseQuickAdapter<BannerInfo,BaseViewHolder> adapter = new BannerAdapter(item.getAd_config(),item.getWidth(),item.getHeight(),item.getAd_config().size());
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // BannerAdapter tags each row with its BannerInfo; rows without a tag
                            // or with an empty jump URL do nothing on tap.
                            if(view.getTag()!=null){
                                BannerInfo info = (BannerInfo) view.getTag();
                                if(!TextUtils.isEmpty(info.getJump_url())){
                                    ActivityLauncher.openUrl(info.getJump_url());
                                }
                            }
                        }
                    });
                    bannerRecycle.setAdapter(adapter);
                } else {
                    bannerRecycle.setAdapter(null);
                }
                break;
            case 8:
                WeekCountDownView timeView = helper.getView(R.id.item_week_timer);
                // The data must be set before startCountDown, because the countdown runs from that
                // item.
                timeView.setData(item);
                timeView.startCountDown();
                break;
            case 9:
                SignRecommendTaskView recommend = helper.getView(R.id.item_recommend_task);
                recommend.setLabelTextColor(Color.parseColor("#FFFFFF"));
                recommend.bindTitle(AppManager.getInstance().getStrings().getWeek_list_desc2(),"personal_center");
                recommend.setData(item.getRecommend_ad());
                break;
        }

    }

    /**
     * Releases the remembered ranking view and drops the reference; a second call finds null and
     * does nothing.
     */
    public void clearTopList(){
        if(topListView!=null){
            topListView.release();
            topListView = null;
        }
    }

    /**
     * The view's parent must give FrameLayout.LayoutParams, and width and height must parse as
     * integers, or parseInt throws. Height keeps the server aspect ratio, rounded up. Example:
     * screen 1080 px, width "750", height "300", 16 dp = 48 px: with margin, imageW = 1080 - 96 =
     * 984 and imageH = ceil(984*300/750) = ceil(393.6) = 394; without margin, imageH =
     * 1080*300/750 = 432.
     */
    public final void bindImageItem(ImageView icon,ActivityWeekItem itemData){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        final int width = Integer.parseInt(itemData.getWidth());
        final int height = Integer.parseInt(itemData.getHeight());
        // A magin value of "1" insets the image by 16 dp on each side and 5 dp above and below;
        // any other value gives full screen width.
        if(itemData.getMagin().equals("1")){
            int sideMargin = ScreenUtils.dp2px(16);
            int tbMargin = ScreenUtils.dp2px(5);
            int imageW = screenWidth-sideMargin*2;
            int imageH = (int) Math.ceil(((float)imageW*height/width));
            params.width = imageW;
            params.height = imageH;
            params.setMargins(sideMargin,tbMargin,sideMargin,tbMargin);
        }else{
            int imageW = screenWidth;
            int imageH = (int) Math.ceil(((float)imageW*height/width));
            params.width = imageW;
            params.height = imageH;
        }

        icon.setLayoutParams(params);
    }

    /**
     * Binds a stage-tag block: the stage title and number, plus up and down buttons whose tags
     * carry the neighbouring activity ids. Both buttons are registered as child click targets on
     * every bind, so the host receives their taps and reads the ids from the tags.
     */
    public final void bindStageTags(BaseViewHolder helper,ActivityWeekItem itemData){
        WeekStageInfo message = itemData.getItem_stage();
        TextView title = helper.getView(R.id.view_tag_title);
        TextView num = helper.getView(R.id.tv_num);
        if(message!=null && message.getCurrent_activity()!=null){
            title.setText(AppManager.getInstance().getStrings().getWeek_list_desc3());
            num.setText(message.getCurrent_activity().getActivity_stage());
        }
        ShapeTextView tagText = helper.getView(R.id.btn_stage);
        // The up button is hidden and untagged first, so a recycled row never keeps an id from a
        // previous item; INVISIBLE keeps its space in the layout.
        tagText.setVisibility(View.INVISIBLE);
        tagText.setTag(null);
        helper.addOnClickListener(R.id.btn_stage);
        helper.addOnClickListener(R.id.btn_back_stage);
        if(message!=null && message.getUp_activity()!=null && !TextUtils.isEmpty(message.getUp_activity().getActivity_id())){
            tagText.setVisibility(View.VISIBLE);
            tagText.setTag(message.getUp_activity().getActivity_id());
        }
        View toView = helper.getView(R.id.btn_back_stage);
        // The down button is shown with its id only when the stage has a down activity with a
        // non-empty id; otherwise it is hidden and its tag is cleared.
        if(message!=null && message.getDown_activity()!=null && !TextUtils.isEmpty(message.getDown_activity().getActivity_id())){
            toView.setTag(message.getDown_activity().getActivity_id());
            toView.setVisibility(View.VISIBLE);
        }else{
            toView.setTag(null);
            toView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same up and down button handling as bindStageTags, but it fills a title and HTML body
     * instead of the stage number. Title and body are only written when non-empty.
     */
    public final void bindStageText(BaseViewHolder helper, ActivityWeekItem item) {
        ShapeTextView tagText = helper.getView(R.id.btn_stage);
        tagText.setVisibility(View.INVISIBLE);
        tagText.setTag(null);
        helper.addOnClickListener(R.id.btn_stage);
        helper.addOnClickListener(R.id.btn_back_stage);
        WeekStageInfo message = item.getItem_stage();
        if(message!=null && message.getUp_activity()!=null && !TextUtils.isEmpty(message.getUp_activity().getActivity_id())){
            tagText.setVisibility(View.VISIBLE);
            tagText.setTag(message.getUp_activity().getActivity_id());
        }
        TextView title = helper.getView(R.id.item_title);
        if(!TextUtils.isEmpty(item.getTitle())){
            title.setText(item.getTitle());
        }
        TextView textContent = helper.getView(R.id.item_text);
        textContent.setMovementMethod(LinkMovementMethod.getInstance());
        if(!TextUtils.isEmpty(item.getText()))
           textContent.setText(Html.fromHtml(item.getText()));
        View toView = helper.getView(R.id.btn_back_stage);
        if(message!=null && message.getDown_activity()!=null && !TextUtils.isEmpty(message.getDown_activity().getActivity_id())){
            toView.setTag(message.getDown_activity().getActivity_id());
            toView.setVisibility(View.VISIBLE);
        }else{
            toView.setTag(null);
            toView.setVisibility(View.INVISIBLE);
        }
    }

}
