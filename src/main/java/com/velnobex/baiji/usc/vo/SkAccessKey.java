/*
 * Holds an access key with an expiry value, an expired flag and an authorization code. The
 * two-argument constructor passes false as the flag to the three-argument one, and no constructor
 * sets the authorization code, which stays null until assigned.
 */
package com.velnobex.baiji.usc.vo;

import java.io.Serializable;

public class SkAccessKey implements Serializable {
    private static final long serialVersionUID = -5568909243808913155L;

    // 应用密钥
    private String accesskey;
    // 失效时间
    private long expireDate;
    // 是否失效
    private boolean isExpired;
    // 授权标识
    private String authcode;

    public SkAccessKey() {}

    public SkAccessKey(String accesskey, long expireDate) {
        this(accesskey, expireDate, false);
    }

    public SkAccessKey(String accesskey, long expireDate, boolean isExpired) {
        this.accesskey = accesskey;
        this.expireDate = expireDate;
        this.isExpired = isExpired;
    }

    public String getAccesskey() {
        return accesskey;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * Returns only the stored flag; nothing here derives it from expireDate, so the two can
     * disagree unless callers keep them in step.
     */
    public boolean getExpired() {
        return isExpired;
    }

    public void setExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    public String getAuthcode() {
        return authcode;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }
}
