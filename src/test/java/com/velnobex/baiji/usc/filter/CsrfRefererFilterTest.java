/*
 * Runs CsrfRefererFilter on a POST to shop.example and reports whether it passed the request on or
 * forwarded it to the 403 view. Without a referers init parameter, a referer with the request's
 * own host passes whatever its scheme or port, and a missing referer passes too. A configured list
 * replaces that rule, so only the listed origins pass. The helper builds a fresh filter for each
 * case, so no state carries between checks.
 */
package com.velnobex.baiji.usc.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class CsrfRefererFilterTest {

    private static final String VIEW_403 = "/WEB-INF/views/error/403.jsp";

    /** Returns the forwarded URL, or null when the request went down the chain. */
    private String filter(String referers, String referer) throws Exception {
        CsrfRefererFilter filter = new CsrfRefererFilter();
        MockFilterConfig config = new MockFilterConfig();
        // Leaving the init parameter out selects the same-host rule.
        if (referers != null) {
            config.addInitParameter("referers", referers);
        }
        filter.init(config);
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/user/save");
        request.setServerName("shop.example");
        if (referer != null) {
            request.addHeader("referer", referer);
        }
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(request, response, chain);
        // Exactly one outcome must occur: either the chain received the request or a forward was
        // set, never both or neither.
        assertEquals(chain.getRequest() == null, response.getForwardedUrl() != null);
        return response.getForwardedUrl();
    }

    @Test
    void sameHostPassesForeignIsForwardedTo403() throws Exception {
        assertNull(filter(null, "http://shop.example/cart"));
        // Scheme and port differ, yet the host matches.
        assertNull(filter(null, "https://shop.example:8443/cart"));
        assertNull(filter(null, null));
        // A host that merely begins with shop.example is foreign and is refused.
        assertEquals(VIEW_403, filter(null, "http://shop.example.evil.example/page"));
        // The 403 view must ship under META-INF/resources, where a Servlet 3 container serves a
        // jar's resources from.
        assertNotNull(getClass().getResource("/META-INF/resources" + VIEW_403));
    }

    @Test
    void configuredReferersReplaceTheSameHostRule() throws Exception {
        assertNull(filter("http://a.example,https://b.example", "https://b.example/x"));
        assertNull(filter("http://a.example", "http://a.example/y"));
        // With a list set, even the request's own host is refused.
        assertEquals(VIEW_403, filter("http://a.example,https://b.example", "http://shop.example/z"));
    }
}
