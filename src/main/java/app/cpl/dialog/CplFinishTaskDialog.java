/*
 * Shows a centered dialog after a task is finished. It lists follow-up tasks and shows the reward
 * earned, then asks a presenter for weekly ranking data. When that data comes back, it fills the
 * week title, reward tags, tip text and earnings line. Callers chain setTitleAndIcon, bindTasks
 * and setOpenListener. bindTasks stores the task id, receive info and money before it sends the
 * request, because onWeekInfo and the retry tap both read those fields. The presenter reports back
 * through the CplTaskCallback methods, and tapping the amount or the open button dismisses the
 * dialog and forwards the click to the caller's listener.
 */
package app.cpl.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseDialog;
import app.route.ActivityLauncher;
import app.cpl.contract.CplTaskCallback;
import app.core.common.settings.SettingsManager;
import app.cpl.presenter.CplTaskPresenter;
import app.util.DimenUtils;
import app.util.ImageLoader;
import app.util.Logger;
import app.core.widget.outline.RoundOutlineProvider;

import com.adjust.prosperous.approximation.R;
import com.io.active.activity.RewardCardActivity;
import com.io.cpa.bean.CPAResult;
import com.io.cpa.view.BoldTextView;
import com.io.cpl.bean.CplReceiveInfo;
import com.io.cpl.bean.CplWeekInfo;
import com.io.cpl.view.CplFinishTaskView;
import com.io.cpl.view.CplRewardTagView;
import com.io.util.ScreenUtils;
import com.io.view.widget.ShapeTextView;
import com.io.withdraw.ui.WithdrawalActivity;

public class CplFinishTaskDialog extends BaseDialog implements CplTaskCallback {

    /**
     * Attached to this dialog in the constructor, so request results arrive through the callback
     * methods below.
     */
    public CplTaskPresenter presenter;
    /**
     * Together with receiveInfo, kept so a tap on the failed week title can repeat the same
     * request that bindTasks made.
     */
    public String taskId;
    public CplReceiveInfo receiveInfo;
    public View.OnClickListener openListener;
    public boolean isWeChat;
    /**
     * Base reward amount; stays "0.0" until bindTasks stores the money passed in, and is reused by
     * onWeekInfo for the total and the first reward tag.
     */
    public String cardMoney = "0.0";

    public CplFinishTaskDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        // The presenter is attached before the layout is set, so only the callback methods depend
        // on views, not the attach step.
        presenter = new CplTaskPresenter();
        presenter.attachView(this);
        setContentView(R.layout.dialog_cpl_finish);
        // Insets the dialog 66dp from the screen edges, and it can be closed by back or an outside
        // tap.
        DimenUtils.setDialogMargin(this, ScreenUtils.dp2px(66));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public static CplFinishTaskDialog create(Activity activity) {
        return new CplFinishTaskDialog(activity);
    }

    @Override
    public void showLoadingView() {

        BoldTextView viewWeekTitle = findViewById(R.id.view_week_title);
        viewWeekTitle.setText("查询榜单信息中...");
    }

    @Override
    public void showError(int code, String error) {

        BoldTextView viewWeekTitle = findViewById(R.id.view_week_title);
        // This exact text is compared in the title click handler to decide whether a tap retries,
        // so both strings must be changed together.
        viewWeekTitle.setText("查询失败,点击重试");
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void onCpaInfo(CPAResult result, int index) {

    }

    @Override
    public void onReceiveSuccess(CplReceiveInfo cplReceiveInfo, int index, boolean isNomal) {


    }

    @Override
    public void onWeekInfo(CplWeekInfo cplWeekInfo) {
        Logger.logInfo("CplTaskSuccessDialog", "setData-->isWX:" + isWeChat);
        // Results that arrive while the dialog is not showing are dropped, and an empty title
        // leaves every view unchanged.
        if (isShowing()) {
            if (!TextUtils.isEmpty(cplWeekInfo.getTitle())) {
                BoldTextView viewTextView = findViewById(R.id.view_week_title);
                viewTextView.setText(Html.fromHtml(cplWeekInfo.getTitle()));
                // Stores the jump url on the button; the click handler reads it back as the tag.
                findViewById(R.id.btn_week).setTag(cplWeekInfo.getJump_url());


                CplWeekInfo.RewardInfo rewardInfo=cplWeekInfo.getReward();
                if (rewardInfo!=null){

                    TextView rewardCard=findViewById(R.id.reward_item_card);
                    View rewardItem=findViewById(R.id.item_cpl_reward);
                    // The card line is shown only when reward_card_money parses above zero, e.g.
                    // "0" hides it and "0.5" shows it.
                    rewardCard.setVisibility(SettingsManager.getInstance().parseDouble(rewardInfo.getReward_card_money())>0?View.VISIBLE:View.GONE);
                    rewardCard.setText(String.format("已+%s元", SettingsManager.getInstance().formatMoney(rewardInfo.getReward_card_money())));

                    //奖励提示
                    TextView rewardTips= findViewById(R.id.reward_tips);
                    // Picks one of three layouts: a positive doubling amount shows both reward
                    // tags; otherwise WeChat shows a single WeChat tag; otherwise the reward row
                    // is hidden and only a balance link remains.
                    if(SettingsManager.getInstance().parseDouble(rewardInfo.getGrant_card_money())>0){
                        //是否有翻倍金额
                        //奖励提示
                        if (isWeChat){
                            rewardTips.setText("奖励已发至您的微信，快去查看吧");
                        }else{
                            SpannableString s = new SpannableString("奖励可至【账户余额】和【我的卡券】查看");
                            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF7F4B"));
                            // Offsets count characters of the literal above: 4 to 10 covers 【账户余额】
                            // and 11 to 17 covers 【我的卡券】, so editing the text means moving every
                            // offset.
                            s.setSpan(new ForegroundColorSpan(Color.parseColor("#1FB4FF")), 4, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            s.setSpan(span, 11, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            // Opens WithdrawalActivity; the underline is turned off, so only the
                            // span's color marks the link.
                            ClickableSpan clickableSpanToLogin=new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    ActivityLauncher.startActivity(WithdrawalActivity.class.getName());
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setUnderlineText(false);
                                }
                            };
                            s.setSpan(clickableSpanToLogin, 4, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            ClickableSpan clickableSpanToReward=new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    ActivityLauncher.startActivity(RewardCardActivity.class.getName());
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setUnderlineText(false);
                                }
                            };
                            s.setSpan(clickableSpanToReward, 11, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            // Without LinkMovementMethod, taps on the ClickableSpan ranges would
                            // not reach their onClick.
                            rewardTips.setMovementMethod(LinkMovementMethod.getInstance());
                            rewardTips.setText(s);
                        }

                        rewardItem.setVisibility(View.VISIBLE);
                        //当前赏金
                        CplRewardTagView itemTagView=findViewById(R.id.item_cpl_reward_bj);
                        //翻倍
                        CplRewardTagView itemTagViewFB=findViewById(R.id.item_cpl_reward_fb);
                        // The first tag shows the base money from bindTasks, labeled by where it
                        // went; the second tag shows the doubling amount.
                        itemTagView.bindReward(0,isWeChat?"微信":"余额",String.format("%s元",SettingsManager.getInstance().formatMoney(cardMoney)));
                        itemTagViewFB.bindReward(1,"翻倍",String.format("%s元",SettingsManager.getInstance().formatMoney(rewardInfo.getGrant_card_money())));
                    }else if (isWeChat){//不是翻倍情况下的提现情况
                        //当前赏金转入微信
                        rewardItem.setVisibility(View.VISIBLE);
                        // Hides the add marker and the second tag, so only the single WeChat tag
                        // remains.
                        findViewById(R.id.reward_add).setVisibility(View.GONE);
                        //当前赏金
                        CplRewardTagView itemTagView=findViewById(R.id.item_cpl_reward_bj);
                        //翻倍
                        CplRewardTagView itemTagViewFB=findViewById(R.id.item_cpl_reward_fb);
                        itemTagViewFB.setVisibility(View.GONE);
                        itemTagView.bindReward(0,"微信",String.format("%s元",SettingsManager.getInstance().formatMoney(cardMoney)));
                        rewardTips.setText("奖励已发至您的微信，快去查看吧");
                    }else{
                        rewardItem.setVisibility(View.GONE);
                        SpannableString s = new SpannableString("奖励可至【账户余额】查看");
                        // Offsets 4 to 10 again cover 【账户余额】 in this shorter literal.
                        s.setSpan(new ForegroundColorSpan(Color.parseColor("#1FB4FF")), 4, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ClickableSpan clickableSpanToLogin=new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                ActivityLauncher.startActivity(WithdrawalActivity.class.getName());
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        };
                        s.setSpan(clickableSpanToLogin, 4, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        rewardTips.setMovementMethod(LinkMovementMethod.getInstance());
                        rewardTips.setText(s);
                    }
                    // Replaces the amount that bindTasks showed with cardMoney plus
                    // total_card_money, e.g. "1.2" and "0.8" give "2.00".
                    String totalMoney= calculateMoney(cardMoney, rewardInfo.getTotal_card_money());
                    //本次预估总赏金
                    TextView dialogMoney = findViewById(R.id.view_tv_money);
                    dialogMoney.setText(String.format("+%s元", totalMoney));
                    // First place's money is shown as sent; own money has total_card_money added.
                    // Both are colored through font tags that Html.fromHtml parses.
                    String fitTitle="第1名已赚：<font color='#FF7F4B'>"+cplWeekInfo.getFirst_money()+ "元</font>     我已赚： <font color='#FF7F4B'>"+calculateMoney(cplWeekInfo.getMy_money(),rewardInfo.getTotal_card_money())+"元</font>";
                    BoldTextView viewWeekMoney = findViewById(R.id.view_week_money);
                    viewWeekMoney.setText(Html.fromHtml(fitTitle));
                }else {
                    // Without reward info, own money only goes through calculateMoney with zero
                    // added, so its format matches the branch above.
                    String fitTitle="第1名已赚：<font color='#FF7F4B'>"+cplWeekInfo.getFirst_money()+ "元</font>     我已赚： <font color='#FF7F4B'>"+calculateMoney(cplWeekInfo.getMy_money(),"0")+"元</font>";
                    ((BoldTextView)findViewById(R.id.view_week_money)).setText(Html.fromHtml(fitTitle));
                }
            }
        }
    }

    /**
     * Parses both amounts with SettingsManager and adds them. A positive total gets two decimals
     * ("1.5" and "0.25" give "1.75", "3" and "0" give "3.00"); a zero or negative total goes
     * through formatDouble instead.
     */
    public final String calculateMoney(String mMoney,String addMoney){
        double totalMoney=SettingsManager.getInstance().parseDouble(addMoney)+SettingsManager.getInstance().parseDouble(mMoney);
        if(totalMoney>0){
            return String.format("%.2f",totalMoney);
        }
        return SettingsManager.getInstance().formatDouble(totalMoney);
    }

    @Override
    public void initViews() {
        // 通用的点击监听器
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves every clickable view and dispatches on the view id.
                switch (v.getId()) {
                    case R.id.view_week_title:
                        String title = ((TextView) v).getText().toString();
                        // A retry happens only while the failure text is shown, and only after
                        // bindTasks has set taskId and receiveInfo.
                        if ("查询失败,点击重试".equals(title)) {
                            if (presenter != null && !TextUtils.isEmpty(taskId) && receiveInfo != null) {
                                presenter.requestWeekInfo(taskId, receiveInfo.getTask_id(), receiveInfo.getLevel(), receiveInfo.getMark());
                            }
                        }
                        break;
                    case R.id.btn_week:
                        // The tag is the url stored by onWeekInfo; if it is unset or empty, the
                        // tap does nothing.
                        String url = (String) v.getTag();
                        if (!TextUtils.isEmpty(url)) {
                            ActivityLauncher.openUrl(url);
                        }
                        break;
                    case R.id.dialog_btn_open:
                    case R.id.view_tv_money:
                        // With no open listener, these taps neither dismiss nor act; with one, the
                        // dialog is dismissed before the listener runs.
                        if (openListener != null) {
                            CplFinishTaskDialog.this.dismiss();
                            openListener.onClick(v);
                        }
                        break;
                    case R.id.view_root:
                        // A tap on the root area closes the dialog.
                        CplFinishTaskDialog.this.dismiss();
                        break;
                }
            }
        };

        View btnWeek = findViewById(R.id.btn_week);
        btnWeek.setOnClickListener(listener);

        ShapeTextView dialogBtnOpen = findViewById(R.id.dialog_btn_open);
        dialogBtnOpen.setOnClickListener(listener);

        BoldTextView viewWeekTitle = findViewById(R.id.view_week_title);
        viewWeekTitle.setOnClickListener(listener);

        TextView viewTextView = findViewById(R.id.view_tv_money);
        viewTextView.setOnClickListener(listener);

        dialogBtnOpen = findViewById(R.id.dialog_btn_open);
        dialogBtnOpen.setOnClickListener(listener);

        findViewById(R.id.view_root).setOnClickListener(listener);

        TextView dialogCplTitle = findViewById(R.id.dialog_cpl_title);
        // Fake bold is applied through the text paint rather than through a typeface.
        dialogCplTitle.getPaint().setFakeBoldText(true);


        TextView viewMoney = findViewById(R.id.view_tv_money);
        viewMoney.getPaint().setFakeBoldText(true);
    }

    /**
     * 设置标题和图标
     */
    public CplFinishTaskDialog setTitleAndIcon(String title, String iconUrl) {
        /**
         * 标题
         */
        TextView dialogCplTitle = findViewById(R.id.tv_task_finish_title);
        // The task title is inserted into both the heading template and the open button's label.
        dialogCplTitle.setText(String.format("继续试玩 [%s] 以下任务：", title));

        ShapeTextView dialogBtnOpen = findViewById(R.id.dialog_btn_open);
        dialogBtnOpen.setText(String.format("打开[%s]", title));

        ImageView ivTaskIcon = findViewById(R.id.ic_task_icon);
        // Outline providers exist only from Lollipop, so older devices skip the 4dp rounding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivTaskIcon.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(4)));
        }
        ImageLoader.getInstance().loadImage2(ivTaskIcon, iconUrl);

        return this;
    }

    /**
     * 绑定后续任务和金额，并请求榜单信息
     */
    public CplFinishTaskDialog bindTasks(String taskId, String money, CplReceiveInfo cplReceiveInfo, boolean isWeChat) {
        // isWeChat is stored first because onWeekInfo reads it to choose labels and tips.
        this.isWeChat = isWeChat;
        if (cplReceiveInfo != null) {
            // A non-empty next list shows the section and adds one view per item; a null or empty
            // list hides it. Existing children of task_group are not removed, so each call
            // appends.
            if (cplReceiveInfo.getNext() != null && cplReceiveInfo.getNext().size() > 0) {
                findViewById(R.id.view_task_view).setVisibility(View.VISIBLE);
                LinearLayout taskGroup = findViewById(R.id.task_group);
                for (int i = 0; i < cplReceiveInfo.getNext().size(); i++) {
                    CplReceiveInfo.NextBean bean = cplReceiveInfo.getNext().get(i);
                    // Item width is half of the screen width minus 114dp, e.g. a 360dp screen
                    // gives 123dp, with an extra 8dp margin on each side.
                    float w = (ScreenUtils.getScreenWidthDp() - 114.0F) / 2.0F;
                    CplFinishTaskView view = new CplFinishTaskView(getContext());

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(w), ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(ScreenUtils.dp2px(8), 0, ScreenUtils.dp2px(8), 0);
                    view.setLayoutParams(params);
                    view.setData(bean);
                    taskGroup.addView(view);
                }
            } else {
                findViewById(R.id.view_task_view).setVisibility(View.GONE);
            }

        }

        // The first amount shown is money plus the receive info's card money, or money plus "0"
        // when there is no receive info.
        String totalMoney= calculateMoney(money, cplReceiveInfo != null ? cplReceiveInfo.getCardMoney() : "0");
        TextView dialogMoney = findViewById(R.id.view_tv_money);
        dialogMoney.setText(String.format("+%s元", totalMoney));

        this.taskId = taskId;
        this.receiveInfo = cplReceiveInfo;
        this.cardMoney=money;
        // With no receive info, no week request is sent, and the week views keep their layout
        // text.
        if (presenter != null && cplReceiveInfo != null) {
            presenter.requestWeekInfo(taskId, cplReceiveInfo.getTask_id(), cplReceiveInfo.getLevel(), cplReceiveInfo.getMark());
        }
        return this;
    }

    public CplFinishTaskDialog setOpenListener(View.OnClickListener openListener) {
        this.openListener = openListener;
        return this;
    }

    @Override
    public void complete() {

    }
}
