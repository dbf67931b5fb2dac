/*
 * Returns fixed or endpoint-based server addresses and a question page address, which a non-empty
 * base URL can override. It also builds a customer-service jump link around that question address.
 */
package app.manager;

import android.text.TextUtils;

import app.api.ApiEndpoints;

public class UrlConfig {
    public static UrlConfig instance;

    public String baseUrl;

    public static  UrlConfig getInstance () {
        synchronized (UrlConfig.class) {
            synchronized (UrlConfig.class) {
                if (instance == null) {
                    instance = new UrlConfig();
                }
            }
            return instance;
        }
    }

    public String getApiUrl() {
        return ApiEndpoints.advBaseUrl + "/api/";
    }

    public String getStrategyUrl() {
        return "http://game.example/web/h5/#/strategy";
    }

    public String getDownloadHost() {
        return "https://download.example";
    }

    public String getApiUrlBackup() {
        return ApiEndpoints.gameBaseUrl + "/api/";
    }

    public String getLogBaseUrl() {
        return ApiEndpoints.gameBaseUrl;
    }

    public String getQuestionUrl() {
        if (TextUtils.isEmpty(baseUrl)) {
            return "http://question.example/admin/pub/question";
        }
        return baseUrl;
    }

    public String getServiceUrl(int type) {
        // The type is joined with & when the question address already has a query and with ?
        // otherwise; e.g. type 3 on an address without a query gives address?type=3.
        if (getQuestionUrl().contains("?")) {
            return "lezhuan://jump?type=2&content={\"url\":\"" + getQuestionUrl() + "&type=" + type + "\",\"title\":\"联系客服\",\"not_title\":\"1\"}";
        } else {
            return "lezhuan://jump?type=2&content={\"url\":\"" + getQuestionUrl() + "?type=" + type + "\",\"title\":\"联系客服\",\"not_title\":\"1\"}";
        }
    }

    public void setBaseUrl(String baseUrl) {
        // Null or empty values are ignored, so once set, the override cannot be cleared this way.
        if (!TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = baseUrl;
        }
    }
}
