package app.base;

/**
 * Screen side of a presenter that shows a progress dialog while it works.
 */
public interface BaseView2 {
    void showProgressDialog(String msg);

    void closeProgressDialog();
}
