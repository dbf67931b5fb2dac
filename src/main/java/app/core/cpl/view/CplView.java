package app.core.cpl.view;

import app.core.base.BaseView;

import com.io.splash.bean.PageBean;

import java.util.List;

public interface CplView extends BaseView {

    void showLoadingView();

    void showTabs(List<PageBean> tabs, String filterType);

    void showError(int code, String msg);
}
