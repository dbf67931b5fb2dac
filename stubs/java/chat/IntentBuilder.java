/*
 * Stand-in for the intent builder of the customer-service chat SDK: builds the Intent that opens
 * the chat screen inside the host app, carrying the user id and the client information.
 */
package chat;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public class IntentBuilder {
    private static final String ACTION_CHAT = "chat.intent.action.CHAT";
    private static final String EXTRA_USER_ID = "chat.extra.USER_ID";
    private static final String EXTRA_CLIENT_INFO = "chat.extra.CLIENT_INFO";

    private final Activity activity;
    private String userId;
    private HashMap<String, String> clientInfo;

    public IntentBuilder(Activity activity) {
        this.activity = activity;
    }

    public IntentBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public IntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(ACTION_CHAT);
        intent.setPackage(activity.getPackageName());
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_CLIENT_INFO, clientInfo);
        return intent;
    }
}
