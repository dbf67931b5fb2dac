// Stands in for the app's backend: launch, configuration, login, profile, phone/WeChat/Alipay
// binding, account switching, update check and the statistics/log endpoints.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class Accounts {
    private Accounts() {
    }

    static void register(BackendServer server) {
        server.route("url/check", c -> Json.empty());
        server.route("test/check", c -> Json.empty());
        server.route("user/app_config", c -> Json.o(c.state.config, "app_config"));
        server.route("user/index_config", Accounts::indexConfig);
        server.route("user/report_package", Accounts::reportPackage);
        server.route("user/bind_device", Accounts::bindDevice);
        server.route("user/version_compare", Accounts::update);
        server.route("user/share_make_package", Accounts::update);
        server.route("user/auto_login", Accounts::login);
        server.route("user/login", Accounts::login);
        server.route("user/personal_center", c -> {
            Map<String, Object> info = userInfo(c.state, c.user());
            info.put("popup_window", Json.o(Json.o(c.state.config, "mine"), "popup_window"));
            return info;
        });
        server.route("user/daily_task", Accounts::dailyTask);
        server.route("user/personal_center_tips", Accounts::tips);
        server.route("user/send_sms", Accounts::sendSms);
        server.route("user/find_account", Accounts::findAccount);
        server.route("user/exchange_account_auto", Accounts::exchangeAccountAuto);
        server.route("user/exchange_account", Accounts::exchangeAccount);
        server.route("user/check_mobile", Accounts::checkMobile);
        server.route("user/bind_mobile", Accounts::bindMobile);
        server.route("user/bind_alipay", Accounts::bindAlipay);
        server.route("user/bind_weixinpay", Accounts::bindWeixin);
        server.route("user/bind_weixinpay_nonephone", Accounts::bindWeixin);
        server.route("user/kefu_info", Accounts::kefuInfo);
        server.route("user/report_node", c -> count(c, "position:" + c.p("position"), 1));
        server.route("ad/report_position_info", c -> count(c, "ad_stats", JsonParser.parseString(c.p("data").isEmpty() ? "[]" : c.p("data")).getAsJsonArray().size()));
        server.route("statistics_log/version_log", c -> event(c, "version_log type=" + c.p("type") + " id=" + c.p("id")));
        server.route("log", c -> event(c, "log " + c.params));
    }

    static Map<String, Object> userInfo(State s, State.User u) {
        JsonObject cfg = Json.o(s.config, "user");
        return Json.obj(
                "userid", u.id, "usertoken", u.token, "nickname", u.nickname, "avatar", u.avatar,
                "phone", u.phone, "email", "", "day", String.valueOf(u.signDays.size()),
                "money", Json.money(u.money), "coin", String.valueOf(u.coin),
                "coin_money", Json.money(s.coinCents(u.coin)),
                "today_money", Json.money(s.income(u, "money", s.today(), s.today())),
                "today_coin", String.valueOf(s.income(u, "coin", s.today(), s.today())),
                "total_money", Json.money(s.totalIncome(u, "money")),
                "is_done_checkin", u.signDays.contains(s.today()) ? "1" : "0",
                "is_register", u.isNew ? "1" : "0",
                "mentor_expert", u.expert ? "1" : "0", "mentor_userid", u.inviterId,
                "bind_alipay", u.alipay.isEmpty() ? "0" : "1",
                "feedback", Json.str(cfg, "feedback"), "is_majia", s.majia ? "1" : "0",
                "invitation_code", u.inviteCode,
                "share", share(s, u),
                "bind_wx", Json.with(Json.o(cfg, "bind_wx"), "wx_bind", u.wxOpenid.isEmpty() ? "0" : "1"),
                "give_config", u.claimed.contains("first_login") ? Json.empty() : Json.o(cfg, "give_config"),
                "my_card", Json.obj("num", String.valueOf(Tasks.usableCards(s, u).size())));
    }

    static JsonObject share(State s, State.User u) {
        return JsonParser.parseString(Json.o(s.config, "share").toString().replace("{code}", u.inviteCode)).getAsJsonObject();
    }

    /** auto_login and login: the session's user, else the device's, else a new account for the device. */
    private static Object login(Call c) {
        State.User u = c.state.byToken.get(c.p("login_token"));
        if (u != null && !c.p("userid").isEmpty() && !c.p("userid").equals(u.id)) {
            u = null;
        }
        if (u == null) {
            for (String key : new String[]{"device_id", "imeil", "equipment", "msaoaid"}) {
                u = u != null ? u : c.state.byDevice.get(c.p(key));
            }
        }
        if (u == null) {
            u = c.state.newUser(c.device());
        }
        for (String key : new String[]{"device_id", "imeil", "equipment", "msaoaid"}) {
            c.state.bindDevice(u, c.p(key));
        }
        Map<String, Object> info = userInfo(c.state, u);
        u.isNew = false;
        return info;
    }

    private static Object indexConfig(Call c) {
        State.User u = c.userOrNull();
        return Json.with(Json.o(c.state.config, "home"), "new_withdraw", u == null || u.withdrawals.isEmpty() ? "1" : "0");
    }

    private static Object reportPackage(Call c) {
        State.User u = c.userOrNull();
        if (u != null && !c.p("package").isEmpty()) {
            u.packages.clear();
            for (JsonElement e : JsonParser.parseString(c.p("package")).getAsJsonArray()) {
                u.packages.add(e.getAsString());
            }
        }
        return Json.empty();
    }

    private static Object bindDevice(Call c) {
        State.User u = c.userOrNull();
        if (u != null) {
            for (String key : new String[]{"device_id", "imeil", "equipment", "msaoaid"}) {
                c.state.bindDevice(u, c.p(key));
            }
        }
        return Json.empty();
    }

    /** Update info: compel_update 1 while the app's version code is below the latest. */
    private static Object update(Call c) {
        boolean older = c.i("app_version", Integer.MAX_VALUE) < Json.num(c.state.config, "latest_version_code");
        return Json.with(Json.o(c.state.config, "update"), "compel_update", older ? 1 : 0, "wifi_auto_down", 0);
    }

    private static Object dailyTask(Call c) {
        State.User u = c.user();
        JsonObject mine = Json.o(c.state.config, "mine");
        List<JsonObject> setting = new ArrayList<>();
        for (JsonObject item : Json.list(mine, "setting")) {
            if (!("1".equals(Json.str(item, "data_type")) && !u.inviterId.isEmpty())) {
                setting.add(item);
            }
        }
        return Json.with(mine, "setting", setting);
    }

    /** The Mine-tab popup: shown once, then answered with an empty image. */
    private static Object tips(Call c) {
        State.User u = c.user();
        JsonObject tips = Json.o(c.state.config, "mine_tips");
        if (u.tipsShown) {
            return Json.with(tips, "img_path", "");
        }
        u.tipsShown = true;
        return tips;
    }

    private static Object sendSms(Call c) {
        String phone = c.any("phone", "mobile");
        if (!phone.matches("1\\d{10}")) {
            throw Call.refuse("手机号格式不正确");
        }
        String code = String.format("%04d", c.state.random.nextInt(10000));
        c.state.smsCodes.put(phone, code);
        return Json.ok("验证码已发送", Json.obj("delay_time", "60"));
    }

    private static Object findAccount(Call c) {
        State.User u = c.user();
        c.state.checkSms(c.p("phone"), c.p("code"));
        State.User found = c.state.byPhone(c.p("phone"));
        if (found == null) {
            throw new Json.Fail(6002, "该手机号没有绑定账号");
        }
        u.pendingSwitch = found.id;
        return Json.obj("userid", found.id, "nickname", found.nickname, "money", Json.money(found.money), "coin", String.valueOf(found.coin));
    }

    /** Switches this device to the account bound to the phone, or binds the phone when none is. */
    private static Object exchangeAccountAuto(Call c) {
        State.User u = c.user();
        String phone = c.p("phone");
        c.state.checkSms(phone, c.p("code"));
        State.User target = c.state.byPhone(phone);
        if (target == null) {
            u.phone = phone;
            return Json.ok("手机号绑定成功", Json.empty());
        }
        c.state.switchDevices(u, target);
        return Json.ok("已切换到该手机号的账号", Json.empty());
    }

    private static Object exchangeAccount(Call c) {
        State.User u = c.user();
        State.User target = c.state.users.get(u.pendingSwitch);
        if (target == null) {
            throw Call.refuse("请先找回账号");
        }
        c.state.switchDevices(u, target);
        u.pendingSwitch = "";
        return Json.ok("已切换账号", Json.empty());
    }

    private static Object checkMobile(Call c) {
        State.User u = c.user();
        String phone = c.any("phone", "mobile");
        if (u.phone.isEmpty() || !u.phone.equals(phone)) {
            throw Call.refuse("手机号与绑定的不一致");
        }
        c.state.checkSms(phone, c.p("code"));
        u.mToken = Long.toString(c.state.id() * 7919 + c.state.random.nextInt(1000), 36);
        return Json.obj("m_token", u.mToken);
    }

    private static Object bindMobile(Call c) {
        State.User u = c.user();
        String phone = c.any("phone", "mobile");
        c.state.checkSms(phone, c.p("code"));
        if (!u.phone.isEmpty() && !u.phone.equals(phone) && (u.mToken.isEmpty() || !u.mToken.equals(c.p("m_token")))) {
            throw Call.refuse("请先验证原手机号");
        }
        State.User other = c.state.byPhone(phone);
        if (other != null && other != u) {
            throw Call.refuse("该手机号已绑定其他账号");
        }
        u.phone = phone;
        u.mToken = "";
        return Json.ok("绑定成功", Json.empty());
    }

    private static Object bindAlipay(Call c) {
        State.User u = c.user();
        String account = c.any("account", "alipay_account");
        if (account.isEmpty()) {
            throw Call.refuse("请填写支付宝账号");
        }
        u.alipay = account;
        u.alipayName = c.any("name", "real_name");
        return Json.ok("绑定成功", Json.obj("bind_alipay", "1", "account", account));
    }

    /** bind_weixinpay (with an optional phone) and bind_weixinpay_nonephone; auth_info is Base64 JSON. */
    private static Object bindWeixin(Call c) {
        State.User u = c.user();
        JsonObject auth;
        try {
            auth = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(c.p("auth_info").replace(' ', '+')), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw Call.refuse("微信授权信息无效");
        }
        String openid = Json.str(auth, "openid");
        if (openid.isEmpty()) {
            throw Call.refuse("微信授权信息无效");
        }
        for (State.User other : c.state.users.values()) {
            if (other != u && openid.equals(other.wxOpenid)) {
                throw new Json.Fail(1119, "该微信已绑定其他账号");
            }
        }
        String mobile = c.p("mobile");
        if (!c.p("code").isEmpty()) {
            c.state.checkSms(mobile, c.p("code"));
            State.User other = c.state.byPhone(mobile);
            if (other != null && other != u) {
                throw new Json.Fail(1120, "该手机号已绑定其他账号");
            }
            u.phone = mobile;
        }
        u.wxOpenid = openid;
        u.nickname = Json.str(auth, "nickname").isEmpty() ? u.nickname : Json.str(auth, "nickname");
        u.avatar = Json.str(auth, "headimgurl").isEmpty() ? u.avatar : Json.str(auth, "headimgurl");
        return Json.ok("微信绑定成功", Json.empty());
    }

    private static Object kefuInfo(Call c) {
        State.User u = c.user();
        JsonObject kefu = Json.o(c.state.config, "kefu");
        return Json.obj("service_id", Json.str(kefu, "service_id"), "service_desc", Json.str(kefu, "service_desc"),
                "userid", u.id, "nickname", u.nickname, "avatar", u.avatar, "phone", u.phone);
    }

    private static Object count(Call c, String key, int n) {
        c.state.positions.merge(key, n, Integer::sum);
        return Json.empty();
    }

    private static Object event(Call c, String text) {
        c.state.events.add(c.state.now() + " " + text);
        return Json.empty();
    }
}
