/*
 * Servlet filter that finds or creates the request's session before the rest of the chain runs,
 * and publishes it with the request and response as the current SkSession. Lookup tries the
 * session the request names first, then the token parameter, and only then creates one; a found
 * session is passed to SessionUtil.touch instead. After the chain, even when it throws, a changed
 * session is reset and stored under its id, and the current SkSession is cleared in every case.
 */
package com.velnobex.baiji.usc.filter;

import com.velnobex.baiji.usc.session.Session;
import com.velnobex.baiji.usc.session.SessionUtil;
import com.velnobex.baiji.usc.session.SkSession;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Binds an SkSession to each request: the session named by the baiji_session_id cookie, or by the
 * token parameter of app clients, else a new one. A changed session is written back on the way out.
 */
public class SessionFilter implements Filter {

    @Override
    public void init(FilterConfig conf) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) resp;
        Session session = SessionUtil.getSession(request);
        String token = request.getParameter("token");
        // The token parameter is consulted only when the request itself named no session, and a
        // blank token is skipped.
        if (session == null && StringUtils.isNotBlank(token)) {
            session = SessionUtil.getSession(token);
        }
        if (session == null) {
            session = SessionUtil.createSession(request, response);
        } else {
            // Only a found session is touched; a newly created one is not.
            SessionUtil.touch(session);
        }

        SkSession skSession = new SkSession();
        skSession.setRequest(request);
        skSession.setResponse(response);
        skSession.setSession(session);
        // Set before chain.doFilter so that code down the chain reading the current SkSession
        // finds this request's one.
        SkSession.setCurrentXkSession(skSession);
        try {
            chain.doFilter(request, response);
        } finally {
            try {
                // Only a session marked changed is written back, so read-only requests skip the
                // store.
                if (session.isChange()) {
                    session.reset();
                    SessionUtil.update(session.getId(), session);
                }
            } finally {
                SkSession.clean();
            }
        }
    }

    @Override
    public void destroy() {
    }
}
