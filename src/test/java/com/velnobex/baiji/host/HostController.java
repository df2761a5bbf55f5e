/*
 * Test controller whose handlers each answer a one-entry map with ran true, so a test can tell
 * whether the handler ran or a check stopped it. login stores a UserAccount for the given id in
 * the current SkSession and then issues the auth token. The other handlers each carry one
 * annotation: @MustLogin on profile and page, @AddToken on form, @CheckToken with its own message
 * on submit, and @CheckBelonging on data and on datas, the latter in batch mode.
 */
package com.velnobex.baiji.host;

import com.velnobex.baiji.common.dto.UserAccount;
import com.velnobex.baiji.usc.annotation.AddToken;
import com.velnobex.baiji.usc.annotation.CheckBelonging;
import com.velnobex.baiji.usc.annotation.CheckToken;
import com.velnobex.baiji.usc.annotation.DataType;
import com.velnobex.baiji.usc.annotation.MustLogin;
import com.velnobex.baiji.usc.interceptor.SkTokenInterceptor;
import com.velnobex.baiji.usc.service.base.CheckBelongingUserService;
import com.velnobex.baiji.usc.session.SkSession;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/** Plays the host web app's controller for AspectsTest. */
@Controller
public class HostController {

    /** The locator that @CheckBelonging names: user 7 owns data 1 and 2. */
    public static class Locator {
        public static CheckBelongingUserService getMemberService() {
            return new CheckBelongingUserService() {
                public boolean isBelongToUserOrApp(String dataId, Long userId, Long appId) {
                    // Long.valueOf(7).equals compares values, so any Long 7 passes and a null user
                    // fails.
                    return Long.valueOf(7).equals(userId) && ("1".equals(dataId) || "2".equals(dataId));
                }

                public boolean isAllBelongToUserOrApp(String dataIds, Long userId, Long appId) {
                    // Every comma-separated part must belong: "1,2" is true, "1,3" false at 3.
                    return Arrays.stream(dataIds.split(",")).allMatch(id -> isBelongToUserOrApp(id, userId, appId));
                }
            };
        }
    }

    private static Map<String, Object> ran() {
        Map<String, Object> ret = new HashMap<>();
        ret.put("ran", true);
        return ret;
    }

    @RequestMapping("/login")
    @ResponseBody
    public Map<String, Object> login(@RequestParam long userId) {
        UserAccount user = new UserAccount();
        user.setUserId(userId);
        SkSession.saveUser(user);
        // The answer does not include the token, so AspectsTest reads it from the session cookie
        // instead.
        SkTokenInterceptor.addXkToken(null);
        return ran();
    }

    @RequestMapping("/index")
    @ResponseBody
    public Map<String, Object> index() {
        return ran();
    }

    @RequestMapping("/getPermit")
    @ResponseBody
    public Map<String, Object> getPermit() {
        return ran();
    }

    @RequestMapping("/profile")
    @ResponseBody
    @MustLogin
    public Map<String, Object> profile() {
        return ran();
    }

    @RequestMapping("/page")
    @MustLogin
    public ModelAndView page() {
        // Answers a view rather than JSON, so the test can see the @MustLogin redirect given to
        // pages.
        return new ModelAndView("page");
    }

    @RequestMapping("/form")
    @ResponseBody
    @AddToken
    public Map<String, Object> form() {
        return ran();
    }

    @RequestMapping("/submit")
    @ResponseBody
    @CheckToken(message = "submitted already")
    public Map<String, Object> submit() {
        return ran();
    }

    @RequestMapping("/data")
    @ResponseBody
    @CheckBelonging(dataIdName = "id", locatorName = "com.velnobex.baiji.host.HostController$Locator", type = DataType.MEMBER)
    public Map<String, Object> data() {
        return ran();
    }

    @RequestMapping("/datas")
    @ResponseBody
    @CheckBelonging(dataIdName = "ids", locatorName = "com.velnobex.baiji.host.HostController$Locator", type = DataType.MEMBER, batch = true)
    public Map<String, Object> datas() {
        return ran();
    }
}
