/*
 * Runs XssCleanFilter over mock requests and checks both parameter cleaning and CORS response
 * headers. The filter() helper builds a new filter, initialises it with the given config, runs it
 * once and returns the request the filter handed to the chain, which is where cleaned parameter
 * values are read. The response field is shared by every call within one test, so the CORS test
 * resets it between passes.
 */
package com.velnobex.baiji.usc.filter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.servlet.ServletRequest;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class XssCleanFilterTest {

    private final MockHttpServletResponse response = new MockHttpServletResponse();

    private ServletRequest filter(MockHttpServletRequest request, MockFilterConfig config) throws Exception {
        XssCleanFilter filter = new XssCleanFilter();
        filter.init(config);
        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(request, response, chain);
        // MockFilterChain keeps the request it was called with, which may be a wrapper rather than
        // the original.
        return chain.getRequest();
    }

    @Test
    void cleansScriptsEventsAndEscapesHtml() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/user/save");
        request.setServletPath("/user/save");
        request.addParameter("name", "<script>steal()</script><b onclick=\"go()\">Tom</b>");
        request.addParameter("note", "<script>a()</script>Hello<script>\nb()\n</script>", "x'y");
        ServletRequest cleaned = filter(request, new MockFilterConfig());

        // Worked example: the script block is dropped, the onclick word is removed leaving only =,
        // then <, >, double quotes and parentheses become entities.
        assertEquals("&lt;b =&quot;go&#40;&#41;&quot;&gt;Tom&lt;/b&gt;", cleaned.getParameter("name"));
        // each script block goes on its own, also across lines
        assertArrayEquals(new String[]{"Hello", "x&#39;y"}, cleaned.getParameterValues("note"));
        // Absent parameters stay null.
        assertNull(cleaned.getParameter("missing"));
    }

    @Test
    void whitelistedParameterKeepsHtmlButLosesScript() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/article/save");
        request.setServletPath("/article/save");
        // Removing the inner empty script block joins scr and ipt into a new full script block;
        // the expected value shows that one is removed as well.
        request.addParameter("content", "<b>bold</b><scr<script></script>ipt>x()</script>");
        request.addParameter("title", "<b>bold</b>");
        ServletRequest cleaned = filter(request, new MockFilterConfig());

        // On /article/save the content parameter keeps its markup, while title on the same path is
        // escaped as usual.
        assertEquals("<b>bold</b>", cleaned.getParameter("content"));
        assertEquals("&lt;b&gt;bold&lt;/b&gt;", cleaned.getParameter("title"));
    }

    @Test
    void staticPathPassesUntouched() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/static/app.js");
        request.setServletPath("/static/app.js");
        request.addParameter("v", "<script>x()</script>");
        // The /static/app.js path skips cleaning, so the script text reaches the chain unchanged.
        assertEquals("<script>x()</script>", filter(request, new MockFilterConfig()).getParameter("v"));
    }

    @Test
    void corsHeadersFollowInitParameters() throws Exception {
        MockFilterConfig config = new MockFilterConfig();
        // allowOrigin is a comma-separated list that the request Origin is matched against.
        config.addInitParameter("allowOrigin", "http://a.example,http://b.example");
        config.addInitParameter("allowMethods", "GET,POST");
        config.addInitParameter("allowCredentials", "true");
        config.addInitParameter("allowHeaders", "X-Token");
        config.addInitParameter("exposeHeaders", "X-Total");
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/api");
        request.addHeader("Origin", "http://b.example");
        filter(request, config);
        // A listed Origin is echoed back, and the other init values are copied into their headers
        // as given.
        assertEquals("http://b.example", response.getHeader("Access-Control-Allow-Origin"));
        assertEquals("GET,POST", response.getHeader("Access-Control-Allow-Methods"));
        assertEquals("true", response.getHeader("Access-Control-Allow-Credentials"));
        assertEquals("X-Token", response.getHeader("Access-Control-Allow-Headers"));
        assertEquals("X-Total", response.getHeader("Access-Control-Expose-Headers"));

        response.reset();
        // addHeader appends, so the old Origin is removed first to leave only the unlisted one.
        request.removeHeader("Origin");
        request.addHeader("Origin", "http://evil.example");
        filter(request, config);
        // An unlisted Origin gets no Allow-Origin header.
        assertNull(response.getHeader("Access-Control-Allow-Origin"));

        response.reset();
        // Replaces the list with a wildcard; filter() makes and initialises a new filter, so the
        // new value is read.
        config.addInitParameter("allowOrigin", "*");
        filter(request, config);
        // With the wildcard the header is * even for the origin just refused.
        assertEquals("*", response.getHeader("Access-Control-Allow-Origin"));
    }
}
