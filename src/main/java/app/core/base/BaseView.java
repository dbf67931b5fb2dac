package app.core.base;

/**
 * Screen side of a presenter: told when a request has finished and when it failed.
 */
public interface BaseView {
    void complete();

    void showErrorView();
}
