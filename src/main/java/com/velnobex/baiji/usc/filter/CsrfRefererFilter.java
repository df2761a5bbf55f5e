/*
 * Servlet filter that lets a request through when it has no Referer header or when its Referer
 * passes a check, and otherwise forwards it to the 403 page without running the rest of the chain.
 * The check uses a pattern built in init from the referers parameter, or, when no such parameter
 * is set, requires the Referer's host to equal the server name.
 */
package com.velnobex.baiji.usc.filter;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * <p><b>CsrfRefererFilter.java</b></p>
 * <p> 描  述　：referer 过滤器，为防止csrf攻击进行同域白名单配置</p>
 **/
public class CsrfRefererFilter implements Filter {

    /**
     * Stays null when no referers parameter is given, which switches doFilter to the same-host
     * check.
     */
    Pattern refererPattern = null;

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest httpreq = (HttpServletRequest)request;
        String referer = httpreq.getHeader("referer");
        boolean flag = true;
        if(referer != null){
            if(refererPattern != null){
            	// 配置者有白名单的规则 匹配规则
                if(!refererPattern.matcher(referer.trim()).matches()){
                    flag = false;
                }
            }else {
            	// 默认没有配置白名单 校验同域即可 http://xxx.xx.xx/test
                if(!referer.trim().matches("https?://" + Pattern.quote(httpreq.getServerName()) + "([:/?#].*)?")){
                    flag = false;
                }
            }
        }
        
        if(flag){
            chain.doFilter(request, response);
        }else {
            request.getRequestDispatcher("/WEB-INF/views/error/403.jsp").forward(request, response);
        }
    }

    @Override
    public void init(FilterConfig conf) throws ServletException {
        if(conf != null){
            String white_referer = conf.getInitParameter("referers");
            if(StringUtils.isNotEmpty(white_referer)){
                if(white_referer.indexOf(",")!=-1){
                    String[] referers = white_referer.split(",");
                    if(referers != null && referers.length > 0){
                        refererPattern = Pattern.compile("^" + StringUtils.join(referers, ".*|^") + ".*");
                    }
                }else {
                    refererPattern = Pattern.compile("^" + white_referer + ".*");
                }
            }
        }
    }

    @Override
    public void destroy() {
    }

}
