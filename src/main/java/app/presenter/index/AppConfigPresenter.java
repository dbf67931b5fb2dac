/*
 * Fetches the app configuration from the network and routes the outcome to the main index view.
 * loadConfig returns early when isLoading() reports a request in progress. Otherwise it sets the
 * inherited loading flag, shows a loading view and subscribes to the config request with callbacks
 * delivered on the Android main thread. Those callbacks clear the flag. A valid config is stored
 * in the ConfigManager singleton and handed to the view; otherwise the view gets an error code and
 * message, and code 1010 exits the process.
 */
package app.presenter.index;

import app.core.base.BasePresenter;
import app.api2.ConfigRequests;
import app.update.ConfigManager;
import app.core.home.mvp.view.MainIndexView;

import com.io.splash.bean.AppConfigBean;
import com.net.entry.ResultInfo;

import rx.Subscriber;

import rx.android.schedulers.AndroidSchedulers;

public class AppConfigPresenter extends BasePresenter
{

    // 加载网络配置
    public void loadConfig()
    {
        if (isLoading())
        {
            return;
        }
        loading = true;

        if (view != null)
        {
            ((MainIndexView)view).showLoadingView();
        }

        // observeOn moves the callbacks onto the main thread, which the view calls below need.
        ConfigRequests.getAppConfig()
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Subscriber<ResultInfo<AppConfigBean>>()
                      {
                          @Override
                          public void onNext(ResultInfo<AppConfigBean> result)
                          {
                              // Cleared before the view check so a result arriving after the view
                              // is gone still unblocks later loads.
                              loading = false;

                              if (view != null)
                              {
                                  if (result != null)
                                  {
                                      // Code 1 counts as success only when data is also present; a
                                      // code-1 reply with null data reaches the view as an error
                                      // carrying code 1 and the server message.
                                      if (1 == result.getCode())
                                      {
                                          AppConfigBean data = result.getData();
                                          if (data != null)
                                          {
                                              ConfigManager.getInstance().setAppConfig(data);
                                              ((MainIndexView)view).showConfigData(data);
                                          } else
                                          {
                                              ((MainIndexView)view).showConfigDataError(result.getCode(), result.getMsg());
                                          }
                                      } else if(1010 == result.getCode()){
                                          // Code 1010 ends the whole process at once, with no view
                                          // callback.
                                          System.exit(0);
                                      } else
                                      {
                                          ((MainIndexView)view).showConfigDataError(result.getCode(), result.getMsg());
                                      }
                                  } else
                                  {
                                      // A null result is reported with the local code -1.
                                      String errorMsg = "初始化失败，请检查网络连接";
                                      ((MainIndexView)view).showConfigDataError(-1, errorMsg);
                                  }
                              }
                          }

                          @Override
                          public void onError(Throwable e)
                          {
                              e.printStackTrace();
                              // onError ends the stream, so the flag has to be reset here too; the
                              // view gets -1 and the throwable's message, which can be null.
                              loading = false;
                              if (view != null)
                              {
                                  ((MainIndexView)view).showConfigDataError(-1, e.getMessage());
                              }
                          }

                          @Override
                          public void onCompleted()
                          {

                          }
                      });

    }

}
