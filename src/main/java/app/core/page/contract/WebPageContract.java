/*
 * Lets a web client load a URL, toggle loading and set the title.
 */
package app.core.page.contract;

public interface WebPageContract {

    void loadUrl(String url);

    void startLoading();

    void stopLoading();

    void setWebTitle(String title);
}
