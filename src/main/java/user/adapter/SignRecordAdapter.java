/*
 * Lists sign-in records by day. Each row shows the day's title and total and contains a nested
 * vertical RecyclerView that lists that day's reward notes through a new RewardNoteAdapter.
 * Tapping a note opens its jump URL through ActivityLauncher when the note has one.
 */
package user.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.base.adapter.BaseViewHolder;
import app.route.ActivityLauncher;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.user.bean.SignRecordBean;

import java.util.List;

/**
 * 签到
 */
public class SignRecordAdapter extends BaseQuickAdapter<SignRecordBean.ListBean, BaseViewHolder> {

    public SignRecordAdapter(@Nullable List<SignRecordBean.ListBean> data) {
        super(R.layout.item_sign_record, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SignRecordBean.ListBean item) {
        if(item==null){
            return;
        }
        helper.setText(R.id.record_label_tv, item.getTitle());
        // For example, a day_total_money of "3.2" is shown as "获取:3.2元".
        helper.setText(R.id.record_label_amount, String.format("获取:%s元", item.getDay_total_money()));
        RecyclerView recyclerView = helper.getView(R.id.recyler_view);
        // A new layout manager, adapter and listener are created on every bind, so a recycled row
        // drops the previous day's nested adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        BaseQuickAdapter adapter = new RewardNoteAdapter(null);
        recyclerView.setAdapter(adapter);

        adapter.setNewData(item.getReward_note());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The note is read from the tag that RewardNoteAdapter set on its item view, not
                // looked up by position. An empty URL leaves the tap with no effect.
                SignRecordBean.RewardNoteBean Note = (SignRecordBean.RewardNoteBean) view.getTag();
                if (!TextUtils.isEmpty(Note.getJump_url())) {
                    ActivityLauncher.launch(Note.getJump_url());
                }
            }
        });
    }
}
