/*
 * Full-screen dialog hosting a WebViewX5 with rounded corners and a close icon. initView finds the
 * web view, and loadUrl forwards a URL to it. On dismiss, the listener detaches the web view from
 * its parent, stops loading, clears its clients and then destroys it.
 */
package app.dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.util.DimenUtils;

import app.base.BaseDialog;
import app.core.widget.outline.RoundOutlineProvider;

import com.adjust.prosperous.approximation.R;
import com.io.webview.ui.WebViewX5;

/**
 * 网页弹窗：dialog_part_tips
 */
public class WebDialog extends BaseDialog {
    /**
     * Assigned in initView; loadUrl dereferences it, so initView must have run first.
     */
    public WebViewX5 webView;


    public WebDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);

        setContentView(R.layout.dialog_part_tips);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.webview);

        // Outline providers exist from Lollipop on; this outline uses a 16 dp corner radius.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setOutlineProvider(new RoundOutlineProvider(DimenUtils.dp2px(16)));
        }

        findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The web view is taken out of the view hierarchy and its clients are cleared before
        // destroy, so the dialog's callbacks are dropped once it closes.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (webView != null) {
                    ViewGroup parent = (ViewGroup) webView.getParent();
                    if (parent != null) {
                        parent.removeView(webView);
                    }
                    webView.removeAllViews();
                    //清除WebView全部状态
                    webView.stopLoading();
                    webView.setWebChromeClient(null);
                    webView.setWebViewClient(null);
                    webView.destroy();
                }
            }
        });
    }

    @Override
    public BaseDialog applyCancelable(boolean cancelable) {
        return setCancelableOption(cancelable);
    }

    @Override
    public BaseDialog applyCanceledOnTouchOutside(boolean cancelableOnTouchOutside) {
        return setCancelOnTouchOutsideOption(cancelableOnTouchOutside);
    }

    /**
     * Returns this so that it can be chained with the option setters.
     */
    public WebDialog loadUrl(String url) {
        webView.loadUrl(url);
        return this;
    }


    public WebDialog setCancelableOption(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public WebDialog setCancelOnTouchOutsideOption(boolean cancelableOnTouchOutside) {
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        return this;
    }
}
