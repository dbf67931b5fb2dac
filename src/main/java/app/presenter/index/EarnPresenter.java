/*
 * Loads a daily earnings ranking and a per-user daily earnings detail for a list view. Both loads
 * share the inherited loading flag, so a call to either is dropped while the other's request is
 * pending. Each one builds query params from its endpoint URL via buildParams, adds its own keys
 * and sends a GET. The GET carries a Gson TypeToken for the ResultInfo wrapper, and the
 * subscription is registered with addSubscription. The reply is handled on the main thread, where
 * a data, empty or error view callback is chosen and failures also show a toast.
 */
package app.presenter.index;

import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.api.ApiEndpoints;
import app.core.home.mvp.view.IndexZhuanListView;
import app.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.io.index.bean.IndexZhuanDetailBean;
import com.io.index.bean.IndexZhuanListBean;
import com.net.entry.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import rx.functions.Action1;

import rx.android.schedulers.AndroidSchedulers;

public class EarnPresenter extends BasePresenter
{

    /**
     *  排行榜 每天赚钱的人
     *  @param day 日期
     */
    public void loadList(String day)
    {
        // The flag is reset only inside the call callback below.
        if (loading)
        {
            return;
        }
        loading = true;

        // params.put below needs the map returned by buildParams to be mutable.
        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getTopDayMoneyUrl());
        params.put("day", day);

        // The anonymous TypeToken subclass keeps the full generic type
        // ResultInfo<IndexZhuanListBean> at runtime, which a plain class literal would erase;
        // sendGetTo receives it to deserialize the reply.
        Type type = new TypeToken<ResultInfo<IndexZhuanListBean>>() {}.getType();

        // context and getHeaders() come from the base presenter, and addSubscription hands it the
        // subscription.
        addSubscription(ApiRequest.create(context)
                                   .sendGetTo(ApiEndpoints.getInstance().getTopDayMoneyUrl(), type, params, getHeaders())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(new Action1<ResultInfo<IndexZhuanListBean>>()
                                   {
                                       @Override
                                       public void call(ResultInfo<IndexZhuanListBean> result)
                                       {
                                           // Cleared before the view null check so a reply
                                           // arriving after the view is gone still unblocks later
                                           // loads.
                                           loading = false;

                                           if (view != null)
                                           {
                                               if (result != null)
                                               {
                                                   if (result.getCode() == 1)
                                                   {
                                                       // Any non-null data counts as content here, even if
                                                       // it holds nothing; null data goes to the empty
                                                       // state, not the error state.
                                                       if (result.getData() != null)
                                                       {
                                                           ((IndexZhuanListView)view).showLists(result.getData());
                                                       } else
                                                       {
                                                           ((IndexZhuanListView)view).showListsEmpty();
                                                       }
                                                   } else
                                                   {
                                                       // A non-1 code both toasts the server message and
                                                       // passes the same code and message to the view.
                                                       ToastUtils.show(result.getMsg());
                                                       ((IndexZhuanListView)view).showListsError(result.getCode(), result.getMsg());
                                                   }
                                               } else
                                               {
                                                   // A null result is reported with the local code -1;
                                                   // the view is updated before the toast.
                                                   String errorInfo = "网络请求失败，请稍后再试~";
                                                   ((IndexZhuanListView)view).showListsError(-1, errorInfo);
                                                   ToastUtils.show(errorInfo);
                                               }
                                           }
                                       }
                                   }));
    }

    /**
     * 查看每个人每天赚的钱
     * @param uId ：用户编号
     * @param day
     */
    public void loadDetail(String uId, String day)
    {
        if (loading)
        {
            return;
        }
        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getTopMoneyDetailedUrl());
        // day is sent as the caller's string without any parsing or formatting.
        params.put("to_userid", uId);
        params.put("day", day);

        Type type = new TypeToken<ResultInfo<IndexZhuanDetailBean>>() {}.getType();

        addSubscription(ApiRequest.create(context)
                                   .sendGetTo(ApiEndpoints.getInstance().getTopMoneyDetailedUrl(), type, params, getHeaders())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(new Action1<ResultInfo<IndexZhuanDetailBean>>()
                                   {
                                       @Override
                                       public void call(ResultInfo<IndexZhuanDetailBean> result)
                                       {
                                           loading = false;

                                           if (view != null)
                                           {
                                               if (result != null)
                                               {
                                                   if (result.getCode() == 1)
                                                   {
                                                       // Content needs non-null data, a non-null list and
                                                       // at least one entry; otherwise the view gets code
                                                       // -2, which is kept apart from the -1 used for a
                                                       // null result and from server codes.
                                                       if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0)
                                                       {
                                                           ((IndexZhuanListView)view).showDetail(result.getData());
                                                       } else
                                                       {
                                                           ((IndexZhuanListView)view).showDetailError(-2, "暂无赚钱数据");
                                                       }
                                                   } else
                                                   {
                                                       ToastUtils.show(result.getMsg());
                                                       ((IndexZhuanListView)view).showDetailError(result.getCode(), result.getMsg());
                                                   }
                                               } else
                                               {
                                                   String errorInfo = "网络请求失败，请稍后再试~";
                                                   ((IndexZhuanListView)view).showDetailError(-1, errorInfo);
                                                   ToastUtils.show(errorInfo);
                                               }
                                           }
                                       }
                                   }));
    }

}
