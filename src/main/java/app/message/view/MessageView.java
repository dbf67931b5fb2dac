/*
 * Callbacks the message screen implements so MessagePresenter can show loading, message lists,
 * new-message text, expiry tips and errors.
 */
package app.message.view;

import app.core.base.BaseView;

import com.io.message.bean.CustomMessage;

import java.util.List;

public interface MessageView extends BaseView{
    void showMessages(List<CustomMessage> data);
    void showNewMessage(String msg);
    void setExpireTips(String tips);
    void showLoadingView();

    void showError(int code, String error);
}
