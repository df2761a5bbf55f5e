/*
 * Example JSON endpoints showing the platform's annotations. login looks the user up through the
 * injected UserAccountService, stores the user and the platform app id in the current SkSession,
 * and answers the auth token that later calls send as token. Every handler answers a map that
 * @ResponseBody writes as the body. profile carries @MustLogin, form carries @AddToken and article
 * carries @CheckToken. order carries @CheckBelonging, which names OrderLocator to judge its id
 * parameter for the member.
 */
package com.velnobex.baiji.example;

import com.velnobex.baiji.common.dto.UserAccount;
import com.velnobex.baiji.common.service.UserAccountService;
import com.velnobex.baiji.usc.annotation.AddToken;
import com.velnobex.baiji.usc.annotation.CheckBelonging;
import com.velnobex.baiji.usc.annotation.CheckToken;
import com.velnobex.baiji.usc.annotation.DataType;
import com.velnobex.baiji.usc.annotation.MustLogin;
import com.velnobex.baiji.usc.constants.SystemConstants;
import com.velnobex.baiji.usc.interceptor.SkTokenInterceptor;
import com.velnobex.baiji.usc.session.SkSession;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Every method but login must be called with token set to the auth token that login answers.
 */
@Controller
@ResponseBody
public class ExampleController {

    private final UserAccountService userAccountService;

    public ExampleController(UserAccountService userAccountService) {
        this.userAccountService = userAccountService;
    }

    /**
     * Builds a one-entry mutable HashMap, so callers such as article can add more keys after it.
     */
    private static Map<String, Object> answer(String key, Object value) {
        Map<String, Object> ret = new HashMap<>();
        ret.put(key, value);
        return ret;
    }

    @RequestMapping("/login")
    public Map<String, Object> login(@RequestParam long userId, @RequestParam(defaultValue = "false") boolean remember) {
        // Looks the account up with status 0; an unknown id, such as 3 with
        // MemoryUserAccountService, gives null and the error answer below.
        UserAccount user = userAccountService.getAccountByUserId(userId, 0);
        if (user == null) {
            return answer("error", "no such user");
        }
        SkSession.saveUser(user);
        SkSession.getCurrent().getSession().put(SystemConstants.APP_ID, SystemConstants.PLATFORM_APP_ID);
        // Issues the auth token for the session just filled with the user and app id.
        String token = SkTokenInterceptor.addXkToken(null).getAuthtoken();
        // remember defaults to false, so the session is only remembered when the request asks for
        // it.
        if (remember) {
            SkSession.remember();
        }
        return answer("token", token);
    }

    @RequestMapping("/logout")
    public Map<String, Object> logout() {
        // Removes the current session itself, and the answer is the same whether or not anyone was
        // logged in.
        SkSession.getCurrent().getSession().removeMyself();
        return answer("logout", true);
    }

    @RequestMapping("/profile")
    @MustLogin
    public Map<String, Object> profile() {
        return answer("userId", SkSession.getCurrentUser().getUserId());
    }

    @RequestMapping("/form")
    @AddToken
    public Map<String, Object> form() {
        // Answers an empty map; the handler's effect lies only in its annotation.
        return new HashMap<>();
    }

    @RequestMapping("/article")
    @CheckToken
    public Map<String, Object> article(@RequestParam String title, @RequestParam String content) {
        Map<String, Object> ret = answer("title", title);
        ret.put("content", content);
        return ret;
    }

    @RequestMapping("/order")
    @CheckBelonging(dataIdName = "id", locatorName = "com.velnobex.baiji.example.OrderLocator", type = DataType.MEMBER)
    public Map<String, Object> order(@RequestParam String id) {
        return answer("order", id);
    }
}
