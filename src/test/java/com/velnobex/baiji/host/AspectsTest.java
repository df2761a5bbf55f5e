/*
 * Drives HostController through MockMvc in a Spring MVC context with AspectJ auto-proxying on, the
 * four interceptors as beans and SessionFilter in front, so every request gets a session. perform
 * carries the baiji_session_id cookie from each response into the next request, so calls within a
 * test share one session as in a browser; call posts parameters and parses the JSON answer. The
 * tests cover login checks for JSON and page handlers, single-use form tokens, ownership of single
 * and batched ids, and that handlers need the session's auth token except /index and /getPermit.
 */
package com.velnobex.baiji.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;
import com.velnobex.baiji.common.dto.UserAccount;
import com.velnobex.baiji.common.result.ResponseStatus;
import com.velnobex.baiji.common.service.UserAccountService;
import com.velnobex.baiji.common.util.SpringContextHolder;
import com.velnobex.baiji.usc.filter.SessionFilter;
import com.velnobex.baiji.usc.interceptor.CheckBelongingInterceptor;
import com.velnobex.baiji.usc.interceptor.LoginInterceptor;
import com.velnobex.baiji.usc.interceptor.SkTokenInterceptor;
import com.velnobex.baiji.usc.interceptor.TokenInterceptor;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/** The four aspects around HostController in a Spring MVC context; needs Redis on localhost:6379. */
@SpringJUnitWebConfig(AspectsTest.Config.class)
class AspectsTest {

    /**
     * Test context: the interceptors, SpringContextHolder, an account service, the controller and
     * a fastjson converter.
     */
    @Configuration
    @EnableWebMvc
    @EnableAspectJAutoProxy
    static class Config implements WebMvcConfigurer {
        @Bean
        LoginInterceptor loginInterceptor() {
            return new LoginInterceptor();
        }

        @Bean
        TokenInterceptor tokenInterceptor() {
            return new TokenInterceptor();
        }

        @Bean
        CheckBelongingInterceptor checkBelongingInterceptor() {
            return new CheckBelongingInterceptor();
        }

        @Bean
        SkTokenInterceptor skTokenInterceptor() {
            return new SkTokenInterceptor();
        }

        @Bean
        SpringContextHolder springContextHolder() {
            return new SpringContextHolder();
        }

        @Bean
        UserAccountService userAccountService() {
            // Answers an account for any id and status, so login never fails; user 7 exists only
            // through this.
            return (userId, status) -> {
                UserAccount account = new UserAccount();
                account.setUserId(userId);
                return account;
            };
        }

        @Bean
        HostController hostController() {
            return new HostController();
        }

        @Override
        public void configureMessageConverters(List<HttpMessageConverter<?>> converters) {
            // Limiting fastjson to application/json lets the Map answers go out as JSON that call
            // parses back.
            FastJsonHttpMessageConverter json = new FastJsonHttpMessageConverter();
            json.setSupportedMediaTypes(Collections.singletonList(MediaType.APPLICATION_JSON));
            converters.add(json);
        }
    }

    private MockMvc mvc;

    /**
     * Latest baiji_session_id cookie, kept across calls like a browser's; JUnit makes a new
     * instance per test, so each test starts without one.
     */
    private Cookie cookie;

    @BeforeEach
    void setUp(WebApplicationContext context) {
        // SessionFilter is added by hand because MockMvc applies only the filters given here.
        mvc = MockMvcBuilders.webAppContextSetup(context).addFilters(new SessionFilter()).build();
    }

    private MockHttpServletResponse perform(MockHttpServletRequestBuilder request) throws Exception {
        // Sends the saved cookie, so the request joins the previous call's session.
        if (cookie != null) {
            request.cookie(cookie);
        }
        MockHttpServletResponse response = mvc.perform(request).andReturn().getResponse();
        // Only a response that sets the cookie replaces the saved one; others keep the current
        // session.
        if (response.getCookie("baiji_session_id") != null) {
            cookie = response.getCookie("baiji_session_id");
        }
        return response;
    }

    private JSONObject call(String url, String... params) throws Exception {
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.post(url);
        // params alternate name and value: ("userId", "7") adds userId=7.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        // Every call is a POST with its body parsed as JSON, so only @ResponseBody handlers fit
        // this helper.
        return JSON.parseObject(perform(request).getContentAsString());
    }

    /** Logs user 7 in and returns the auth token, which is the session id. */
    private String login() throws Exception {
        assertEquals(true, call("/login", "userId", "7").get("ran"));
        // Relies on perform having stored the cookie set by the login response just before.
        return cookie.getValue();
    }

    @Test
    void mustLoginAnswersOrRedirectsVisitors() throws Exception {
        // With no user in the session, a JSON handler answers status 401 instead of running.
        assertEquals(ResponseStatus.LOGIN_ERROR.getStatus(), call("/profile").get("status"));
        // A page handler redirects a desktop browser to /login instead.
        assertTrue(perform(MockMvcRequestBuilders.get("/page")).getRedirectedUrl().startsWith("/login"));
        // An agent containing iPhone and Mobile is sent to the absolute plat-app login URL.
        MockHttpServletResponse phone = perform(MockMvcRequestBuilders.get("/page")
                .header("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 17_0 like Mac OS X) Mobile"));
        assertTrue(phone.getRedirectedUrl().startsWith("http://localhost/plat-app/login"), phone.getRedirectedUrl());

        String token = login();
        // After login, the token parameter carries the auth token and the handler runs.
        assertEquals(true, call("/profile", "token", token).get("ran"));
    }

    @Test
    void formTokenLetsOneSubmissionThrough() throws Exception {
        String token = login();
        // The @AddToken handler's answer carries the form token under baiji_fm_token_.
        String formToken = call("/form", "token", token).getString("baiji_fm_token_");
        assertNotNull(formToken);
        // The first submission with that form token runs the handler.
        assertEquals(true, call("/submit", "token", token, "baiji_fm_token_", formToken).get("ran"));
        // A repeat with the same form token and a submission with none are both refused with
        // chkexec false and the annotation's message.
        for (JSONObject again : new JSONObject[]{
                call("/submit", "token", token, "baiji_fm_token_", formToken), call("/submit", "token", token)}) {
            assertEquals(false, again.get("chkexec"));
            assertEquals("submitted already", again.get("chkmsg"));
        }
    }

    @Test
    void checkBelongingLetsOnlyOwnedDataThrough() throws Exception {
        String token = login();
        // User 7 owns data 2, so the handler runs; data 3 is refused and the answer names the
        // error page.
        assertEquals(true, call("/data", "token", token, "id", "2").get("ran"));
        JSONObject other = call("/data", "token", token, "id", "3");
        assertEquals(false, other.get("chkexec"));
        assertEquals("/common/checkBelongingError.jsp", other.get("chk_url"));
        // In batch mode every id must belong: 1,2 passes, 1,3 fails on 3.
        assertEquals(true, call("/datas", "token", token, "ids", "1,2").get("ran"));
        assertEquals(false, call("/datas", "token", token, "ids", "1,3").get("chkexec"));
    }

    @Test
    void requestMappingNeedsTheSessionsAuthToken() throws Exception {
        // Before login, /form answers 401, while /index and /getPermit run without any user or
        // token.
        assertEquals(ResponseStatus.LOGIN_ERROR.getStatus(), call("/form").get("status"));
        assertEquals(true, call("/index").get("ran"));
        assertEquals(true, call("/getPermit").get("ran"));

        String token = login();
        assertEquals(true, call("/form", "token", token).get("ran"));
        // After login, leaving the token out or sending a wrong one gives 403, while the session's
        // own token runs the handler.
        assertEquals(ResponseStatus.AUTHTOKEN_FAILED.getStatus(), call("/form").get("status"));
        assertEquals(ResponseStatus.AUTHTOKEN_FAILED.getStatus(), call("/form", "token", "guess").get("status"));
    }
}
