/*
 * Turns the URL spans in a TextView's text into clickable spans that pass the URL to a listener
 * instead of opening it, drawn in a fixed blue with no underline. linkify does the rewrite and
 * returns the helper for chaining. Each LinkClickSpan is an inner class, so it looks up its
 * helper's listener when clicked and falls back to the static one. A listener set after linkify
 * therefore still applies.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class TextLinkHelper {
    /**
     * This field is static, so it is shared by all instances. It receives clicks only from
     * links whose helper has no listener of its own.
     */
    public static UrlClickListener    clickListener;

    private UrlClickListener instanceClickListener;

    public static TextLinkHelper create(){
        return new TextLinkHelper();
    }

    public static UrlClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Sets the listener for links created by this instance.
     */
    public void setClickListener(UrlClickListener clickListener) {
        this.instanceClickListener = clickListener;
    }

    public interface UrlClickListener {
        void onUrlClick(String url);
    }

    /**
     * Only text already held as a Spannable is rewritten; a plain String gets only the movement
     * method. clearSpans on the copy removes every span, not only URLSpans, so styling spans are
     * lost. Only the new link spans, at the old URL ranges, remain.
     */
    public TextLinkHelper linkify(Context context, TextView textView){
        // 相当于给Textview注册了点击响应源
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // 获取文字内容
        CharSequence text = textView.getText();
        // 如果文字内容以Spannable的实现类来保存
        if (text instanceof Spannable) {
            // 获取文字内容长度
            int end = text.length();
            // 将文字内容强制转型为Spannable
            Spannable spannable = (Spannable)text;
            // 获取所有的URLSpan
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            // 复制text
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // 清除Textview原有的Span
            spannableStringBuilder.clearSpans();
            // 重新设置Span
            for (URLSpan urlSpan : urlSpans) {
                // new LinkClickSpan 不用系统实现的URLSpan
                LinkClickSpan linkClickSpan = new LinkClickSpan(urlSpan.getURL(), context);
                // 设置url点击效果
                spannableStringBuilder.setSpan(linkClickSpan, spannable.getSpanStart(urlSpan),
                        spannable.getSpanEnd(urlSpan),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // 添加链接处理
            textView.setText(spannableStringBuilder);
        }
        return this;
    }

    public class LinkClickSpan extends ClickableSpan {

        public String url;

        public LinkClickSpan(String url, Context context) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Resolved at click time: the helper's own listener comes first, then the static one.
            // With neither set, the click does nothing.
            UrlClickListener listener = instanceClickListener != null ? instanceClickListener : getClickListener();
            if(listener != null) {
                listener.onUrlClick(url);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // The color is set after super, so the TextView's link color never applies to these
            // spans.
            super.updateDrawState(ds);
            //去掉下划线
            ds.setUnderlineText(false);
            //修改字体颜色
            ds.setColor(Color.parseColor("#4A90E2"));
        }
    }
}
