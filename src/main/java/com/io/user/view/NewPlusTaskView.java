package com.io.user.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiEndpoints;
import app.net.api.ApiParams;
import app.net.api.ApiRequest;
import app.route.ActivityLauncher;
import app.util.ToastUtils;
import user.adapter.SignRecommendAdapter;

import com.adjust.prosperous.approximation.R;
import com.google.gson.reflect.TypeToken;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.user.bean.NewSignTaskBean;
import com.io.user.bean.SignRecommedsBean;
import com.io.view.widget.IndexLinLayoutManager;
import com.net.entry.ResultInfo;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 签到额外任务: the extra reward and the tasks that unlock it, with a "换一批" button.
 */
public class NewPlusTaskView extends LinearLayout {

    public static abstract class TaskListener {
        public void onAdditionalLoad() {
        }

        public void onAdditionalDone() {
        }
    }

    private static final String PAGE = "checkin_additional";

    private final TextView moneyView;
    private final TextView statusView;
    private final SignRecommendAdapter adapter;
    private TaskListener listener;
    private boolean loading;

    public NewPlusTaskView(Context context) {
        this(context, null);
    }

    public NewPlusTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_new_plus_task, this, true);
        moneyView = (TextView) findViewById(R.id.plus_task_money);
        statusView = (TextView) findViewById(R.id.plus_task_status);
        findViewById(R.id.plus_task_switch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTasks();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.plus_task_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new IndexLinLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new SignRecommendAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (view.getTag() instanceof SignRecommedsBean.RecommendAdBean) {
                    String url = ((SignRecommedsBean.RecommendAdBean) view.getTag()).getJump_url();
                    if (!TextUtils.isEmpty(url)) {
                        ActivityLauncher.openUrl(url);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void bindData(NewSignTaskBean.AdditionalTaskBean task, String money) {
        moneyView.setText(String.format("+%s元", money));
        statusView.setText("1".equals(task.getComplete_state()) ? "已完成" : "未完成");
        adapter.setNewData(task.getRecommend_ad());
    }

    public void setTaskLinsenter(TaskListener listener) {
        this.listener = listener;
    }

    private void switchTasks() {
        if (loading) {
            return;
        }
        loading = true;
        if (listener != null) {
            listener.onAdditionalLoad();
        }
        Map<String, String> params = ApiParams.loginParams();
        params.put("page", PAGE);
        ApiRequest.create(getContext())
                .sendGet(ApiEndpoints.getInstance().getRefreshRecommendUrl(),
                        new TypeToken<ResultInfo<List<SignRecommedsBean.RecommendAdBean>>>() {
                        }.getType(), params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<List<SignRecommedsBean.RecommendAdBean>>>() {
                    @Override
                    public void call(ResultInfo<List<SignRecommedsBean.RecommendAdBean>> result) {
                        loading = false;
                        if (listener != null) {
                            listener.onAdditionalDone();
                        }
                        if (result != null && result.getCode() == 1 && result.getData() != null) {
                            adapter.setNewData(result.getData());
                        } else {
                            ToastUtils.show(result != null ? result.getMsg() : "网络请求失败，请稍后再试~");
                        }
                    }
                });
    }
}
