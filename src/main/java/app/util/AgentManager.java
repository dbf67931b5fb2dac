/*
 * Keeps one lazily created AgentManager with fixed channel and version strings; getAgentId returns
 * the versionCode field.
 */
package app.util;

public class AgentManager {

    public static AgentManager instance;

    public String versionCode = "1000";

    public String channelId = "yx004";


    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
        }
        return instance;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAgentId() {
        return versionCode;
    }
}
