package com.velnobex.baiji.usc.token;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.velnobex.baiji.common.config.GlobalConf;
import com.velnobex.baiji.usc.constants.SystemConstants;

import java.util.Date;

/**
 * <p> 描  述　：JWT签发</p>
 */
public class TokenMgr {

    /**
     * A JWT for the session id, signed with HMAC-SHA256 and the jwt.secret setting, valid for 30
     * minutes.
     */
    public static String createJWT(String id) {
        long now = System.currentTimeMillis();
        return JWT.create()
                .withJWTId(id)
                .withSubject(id)
                .withIssuedAt(new Date(now))
                .withExpiresAt(new Date(now + SystemConstants.SYSTEM_TIMEOUT_30MIN * 1000L))
                .sign(Algorithm.HMAC256(GlobalConf.getConfig("jwt.secret")));
    }
}
