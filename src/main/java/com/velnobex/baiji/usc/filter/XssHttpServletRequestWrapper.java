/*
 * Request wrapper that passes each parameter value read by name through AntiXSSUtil, choosing per
 * value whether only scripts or scripts and HTML are escaped.
 */
package com.velnobex.baiji.usc.filter;

import com.velnobex.baiji.usc.util.xss.AntiXSSUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Cleans parameter values; a parameter whitelisted for the URI keeps its HTML but loses scripts.
 */
public class XssHttpServletRequestWrapper extends HttpServletRequestWrapper {

    public XssHttpServletRequestWrapper(HttpServletRequest request) {
        super(request);
    }

    @Override
    public String getParameter(String name) {
        return clean(name, super.getParameter(name));
    }

    @Override
    public String[] getParameterValues(String name) {
        String[] values = super.getParameterValues(name);
        // A missing parameter stays null; otherwise the values are cleaned into a new array,
        // leaving the wrapped request's array as it was.
        if (values == null) {
            return null;
        }
        String[] cleaned = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            cleaned[i] = clean(name, values[i]);
        }
        return cleaned;
    }

    /**
     * The whitelist check takes the request URI and the parameter name together, so a name can
     * keep HTML on one URI and lose it on another.
     */
    private String clean(String name, String value) {
        if (AntiXSSUtil.isWhite(getRequestURI(), name)) {
            return AntiXSSUtil.escapeXssScript(value);
        }
        return AntiXSSUtil.escapeXssScriptAndHtml(value);
    }
}
