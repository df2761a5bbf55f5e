/*
 * Pairs two token strings. put replaces both in one call, overwriting any earlier pair, while each
 * setter changes just one of them.
 */
package com.velnobex.baiji.usc.vo;

import java.io.Serializable;

public class SkToken implements Serializable {
    private static final long serialVersionUID = 1901059336035497692L;
    private String authtoken;
    private String comToken;

    public void put(String authtoken, String comToken) {
        this.authtoken = authtoken;
        this.comToken = comToken;
    }

    public String getComToken() {
        return comToken;
    }

    public void setComToken(String comToken) {
        this.comToken = comToken;
    }

    public String getAuthtoken() {
        return authtoken;
    }

    public void setAuthtoken(String authtoken) {
        this.authtoken = authtoken;
    }

}
