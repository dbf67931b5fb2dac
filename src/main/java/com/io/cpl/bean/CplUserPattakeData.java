package com.io.cpl.bean;

/**
 * The user's game account for one CPL task (cpl/getUserInfo): is_bind "1" once the account
 * registered in the game is known.
 */
public class CplUserPattakeData {

    public CplAccount account;
    public String is_bind;

    public CplAccount getAccount() {
        return account;
    }

    public String getIs_bind() {
        return is_bind;
    }
}
