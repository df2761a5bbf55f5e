/*
 * Turns a ResponseBean into a two-entry map keyed status and message, ready for a JSON body.
 */
package com.velnobex.baiji.common.util;

import com.velnobex.baiji.common.result.ResponseBean;

import java.util.HashMap;
import java.util.Map;

public class ResponseUtil {

    public static Map<String, Object> response(ResponseBean<?> bean) {
        Map<String, Object> ret = new HashMap<>();
        ret.put("status", bean.getStatus());
        ret.put("message", bean.getMessage());
        return ret;
    }
}
