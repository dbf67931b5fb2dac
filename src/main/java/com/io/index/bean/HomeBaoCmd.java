/*
 * Carries a command string, an id and an optional popup definition, set only through the
 * constructors.
 */
package com.io.index.bean;

import com.io.splash.bean.UserConfigBean;

public class HomeBaoCmd {

    public String cmd;
    public String id;
    public UserConfigBean.PopupWindowBean popupWindow;

    /**
     * This form leaves popupWindow null, so readers must check it before use.
     */
    public HomeBaoCmd(String cmd, String id) {
        this.cmd = cmd;
        this.id = id;
    }

    public HomeBaoCmd(String cmd, String id, UserConfigBean.PopupWindowBean popupWindow) {
        this.cmd = cmd;
        this.id = id;
        this.popupWindow = popupWindow;
    }
}
