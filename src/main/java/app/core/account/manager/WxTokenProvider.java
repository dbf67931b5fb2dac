package app.core.account.manager;

import app.api.ApiEndpoints;
import app.core.AppContext;
import app.net.api.ApiParams;
import app.net.api.ApiRequest;

import com.google.gson.reflect.TypeToken;
import com.io.withdraw.bean.CheckOldPhoneBean;
import com.net.entry.ResultInfo;

import rx.Observable;
import rx.functions.Func1;

public class WxTokenProvider {
    public static WxTokenProvider instance;

    public static synchronized WxTokenProvider getInstance() {
        if (instance == null) {
            instance = new WxTokenProvider();
        }
        return instance;
    }

    public Observable<String> requestCode() {
        return new ApiRequest<CheckOldPhoneBean>(AppContext.getApplication()).sendGetTo(ApiEndpoints.getInstance().getCheckMobileUrl(),
                new TypeToken<ResultInfo<CheckOldPhoneBean>>() {
                }.getType(), ApiParams.loginParams(), null).map(new Func1<ResultInfo<CheckOldPhoneBean>, String>() {
            @Override
            public String call(ResultInfo<CheckOldPhoneBean> result) {
                if (result != null && result.getCode() == 1 && result.getData() != null && result.getData().getM_token() != null) {
                    return result.getData().getM_token();
                }
                return "";
            }
        });
    }
}
