/*
 * Servlet filter that wraps each request whose servlet path does not start with /static or /upload
 * in XssHttpServletRequestWrapper. It then adds CORS response headers taken from init parameters
 * and passes the request, wrapped or not, down the chain. Each header is written only when its
 * parameter is non-empty.
 */
package com.velnobex.baiji.usc.filter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

public class XssCleanFilter implements Filter {

    /** 允许访问的域名 */
    private String allowOrigin;
    /** 允许的跨域请求方法 */
    private String allowMethods;
    /** 允许凭证 */
    private String allowCredentials;
    /** 允许请求的头信息 */
    private String allowHeaders;
    /** 允许向客户端暴露的头信息 */
    private String exposeHeaders;

    @Override
    public void init(FilterConfig conf) throws ServletException {
        // getInitParameter yields null for an absent parameter, which the isNotEmpty checks in
        // doFilter treat as unset.
        this.allowOrigin = conf.getInitParameter("allowOrigin");
        this.allowMethods = conf.getInitParameter("allowMethods");
        this.allowCredentials = conf.getInitParameter("allowCredentials");
        this.allowHeaders = conf.getInitParameter("allowHeaders");
        this.exposeHeaders = conf.getInitParameter("exposeHeaders");
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

        HttpServletRequest req = (HttpServletRequest)request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        // Once wrapped, the request is both the one the Origin header is read from below and the
        // one handed to the chain.
        if(!req.getServletPath().startsWith("/static") && !req.getServletPath().startsWith("/upload")) {
            req = new XssHttpServletRequestWrapper(req);
        }

        // 设置允许跨域访问域名(可以是多个，也可以是*)
        if (StringUtils.isNotEmpty(allowOrigin)) {
            List<String> allowOriginList = Arrays.asList(allowOrigin.split(","));
            if (!allowOriginList.isEmpty()) {
                String currentOrigin = req.getHeader("Origin");
                if (allowOriginList.contains("*")) {
                    httpResponse.setHeader("Access-Control-Allow-Origin", "*");
                } else if (allowOriginList.contains(currentOrigin)) {
                    httpResponse.setHeader("Access-Control-Allow-Origin", currentOrigin);
                }
            }
        }

        // 设置允许跨域访问方式
        if (StringUtils.isNotEmpty(allowMethods)) {
            httpResponse.setHeader("Access-Control-Allow-Methods", allowMethods);
        }

        // 设置是否允许携带凭证
        if (StringUtils.isNotEmpty(allowCredentials)) {
            httpResponse.setHeader("Access-Control-Allow-Credentials", allowCredentials);
        }

        // 设置自定义跨域请求头
        if (StringUtils.isNotEmpty(allowHeaders)) {
            httpResponse.setHeader("Access-Control-Allow-Headers", allowHeaders);
        }

        // 设置允许跨域访问暴露的响应头
        if (StringUtils.isNotEmpty(exposeHeaders)) {
            httpResponse.setHeader("Access-Control-Expose-Headers", exposeHeaders);
        }

        // Every header is set before the chain runs, so it is already present before downstream
        // code can commit the response.
        chain.doFilter(req, response);
    }

    @Override
    public void destroy() {
    }

}
