/*
 * Fetches message data for a MessageView through three GET requests that share one pattern. Each
 * sets the inherited loading flag, asks the view for its loading state, builds parameters for the
 * endpoint URL, and sends the request with shared headers. Results are observed on the Android
 * main thread, and each subscription goes through addSubscription. On the result, success requires
 * code 1. A null result or a transport error becomes showError(-1, ...), and an empty message list
 * becomes showError(-2, ...). Other failures pass the server's code and message through. The
 * attached view is cast to MessageView, so it must implement that interface.
 */
package app.message.presenter;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.manager.CacheManager;
import app.message.view.MessageView;
import app.net.api.ApiRequest;

import com.google.gson.reflect.TypeToken;
import com.io.cpa.bean.CPAResult;
import com.io.message.bean.MessageResult;
import com.net.entry.ResultInfo;

import app.http.HttpSubscriber;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class MessagePresenter extends BasePresenter {
    public void loadMessages() {
        // Cleared in onNext or onError, whichever arrives, so it is true only while a request is
        // in flight.
        loading = true;
        if (view != null) {
            ((MessageView) view).showLoadingView();
        }
        // The same URL is passed to buildParams and to sendGetTo; keep them in step if the
        // endpoint changes.
        Map<String, String> parameter = buildParams(ApiEndpoints.getInstance().getMessageIndexUrl());
        addSubscription(ApiRequest.create(context).sendGetTo(ApiEndpoints.getInstance().getMessageIndexUrl(), new TypeToken<ResultInfo<MessageResult>>() {
        }.getType(), parameter, getHeaders()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<ResultInfo<MessageResult>>() {
            @Override
            public void onNext(ResultInfo<MessageResult> messageResultResultInfo) {
                // The view may have detached while the request ran, so every view call below is
                // guarded by a null check.
                loading = false;
                if (view != null) {
                    if (messageResultResultInfo != null) {
                        if (messageResultResultInfo.getCode() == 1) {
                            // Tips are pushed whenever data exists, even if the list then turns
                            // out empty and an error follows.
                            if (messageResultResultInfo.getData() != null) {
                                ((MessageView) view).setExpireTips(messageResultResultInfo.getData().getTips_msg());
                            }
                            // An empty list is reported as error -2 rather than passed to
                            // showMessages, so the view does not need to handle an empty list
                            // there.
                            if (messageResultResultInfo.getData() != null && messageResultResultInfo.getData().getList() != null && messageResultResultInfo.getData().getList().size() > 0) {
                                ((MessageView) view).showMessages(messageResultResultInfo.getData().getList());
                            } else {
                                if (view != null) {
                                    ((MessageView) view).showError(-2, "暂无站内信消息");
                                }
                            }
                        } else if (view != null) {
                            ((MessageView) view).showError(messageResultResultInfo.getCode(), messageResultResultInfo.getMsg());
                        }
                    } else if (view != null) {
                        ((MessageView) view).showError(-1, "请求失败,请检查网络连接状态");
                    }
                }

            }

            // Rx delivers either onCompleted or onError, not both, so complete() is never reached
            // for a failed request. The view learns of that failure only through showError.
            @Override
            public void onCompleted() {
                if (view != null) {
                    ((MessageView) view).complete();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Without this reset a failed request would leave loading stuck at true.
                loading = false;
                if (view != null) {
                    ((MessageView) view).showError(-1, "请求失败,请检查网络连接状态");
                }
            }
        }));
    }

    /**
     * Asks the new-message endpoint for the text of the latest message and hands it to
     * showNewMessage.
     */
    public void loadCpaResult() {
        loading = true;
        if (view != null) {
            ((MessageView) view).showLoadingView();
        }
        Map<String, String> parameter = buildParams(ApiEndpoints.getInstance().getNewMsgUrl());
        addSubscription(ApiRequest.create(context).sendGetTo(ApiEndpoints.getInstance().getNewMsgUrl(), new TypeToken<ResultInfo<CPAResult>>() {
        }.getType(), parameter, getHeaders()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<ResultInfo<CPAResult>>() {
            @Override
            public void onNext(ResultInfo<CPAResult> messageResultResultInfo) {
                loading = false;
                if (view != null) {
                    if (messageResultResultInfo != null) {
                        if (messageResultResultInfo.getCode() == 1) {
                            // If code is 1 but data is null, showError receives code 1 and the
                            // server's message, so the view can see a success code inside an
                            // error.
                            if (messageResultResultInfo.getData() != null) {
                                ((MessageView) view).showNewMessage(messageResultResultInfo.getData().getNew_msg());
                            } else {
                                if (view != null) {
                                    ((MessageView) view).showError(messageResultResultInfo.getCode(), messageResultResultInfo.getMsg());
                                }
                            }
                        } else if (view != null) {
                            ((MessageView) view).showError(messageResultResultInfo.getCode(), messageResultResultInfo.getMsg());
                        }
                    } else if (view != null) {
                        ((MessageView) view).showError(-1, "请求失败,请检查网络连接状态");
                    }
                }

            }

            @Override
            public void onCompleted() {
                if (view != null) {
                    ((MessageView) view).complete();
                }
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                if (view != null) {
                    ((MessageView) view).showError(-1, "请求失败,请检查网络连接状态");
                }
            }
        }));
    }

    /**
     * Reports a message's status using the given type and id. The reply's message list is then
     * shown in place of the current one.
     */
    public void loadMessagesByType(String type, String id) {
        loading = true;
        if (view != null) {
            ((MessageView) view).showLoadingView();
        }
        Map<String, String> parameter = buildParams(ApiEndpoints.getInstance().getReportMsgStatusUrl());
        // Added after buildParams so these two keys override any of the same name it may produce.
        parameter.put("msg_type", type);
        parameter.put("msg_id", id);
        addSubscription(ApiRequest.create(context).sendGetTo(ApiEndpoints.getInstance().getReportMsgStatusUrl(), new TypeToken<ResultInfo<MessageResult>>() {
        }.getType(), parameter, getHeaders()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<ResultInfo<MessageResult>>() {
            @Override
            public void onNext(ResultInfo<MessageResult> messageResultResultInfo) {
                loading = false;
                if (view != null) {
                    if (messageResultResultInfo != null) {
                        if (messageResultResultInfo.getCode() == 1) {
                            if (messageResultResultInfo.getData() != null) {
                                if (messageResultResultInfo.getData().getList() != null && messageResultResultInfo.getData().getList().size() > 0) {
                                    ((MessageView) view).showMessages(messageResultResultInfo.getData().getList());
                                    // Fired only after a non-empty list is shown, so observers of
                                    // this key can refresh their private-message state.
                                    CacheManager.getInstance().notifyObservers("private_updata_msg");
                                } else {
                                    if (view != null) {
                                        ((MessageView) view).showError(-2, "暂无站内信消息");

                                    }
                                }
                            } else {
                                // Null data is treated the same as an empty list here, unlike
                                // loadCpaResult, which passes the server message through.
                                if (view != null) {
                                    ((MessageView) view).showError(-2, "暂无站内信消息");
                                }
                            }
                        } else if (view != null) {
                            ((MessageView) view).showError(messageResultResultInfo.getCode(), messageResultResultInfo.getMsg());
                        }
                    } else if (view != null) {
                        ((MessageView) view).showError(-1, "请求失败,请检查网络连接状态");
                    }
                }

            }

            @Override
            public void onCompleted() {
                if (view != null) {
                    ((MessageView) view).complete();
                }
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                if (view != null) {
                    ((MessageView) view).showError(-1, "请求失败,请检查网络连接状态");
                }
            }
        }));
    }

}
