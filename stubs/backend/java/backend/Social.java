// Stands in for the app's backend: invitations and mentor rewards, in-app messages and their
// read state, and the daily earnings ranking.
package backend;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Social {
    private Social() {
    }

    static void register(BackendServer server) {
        server.route("user/bind_share", Social::bindInviter);
        server.route("user/share_page", Social::invitePage);
        server.route("user/mentor_expert_apply", Social::applyExpert);
        server.route("user/mentor_expert_reward_apply", Social::applyExpertReward);
        server.route("user/share_apprentice_detailed", Social::apprentices);
        server.route("user/report_mentor_expert_but_status", Social::apprenticeStatus);
        server.route("message/index_msg", c -> messages(c.state, c.user(), c.i("page", 1)));
        server.route("message/new_msg", Social::unread);
        server.route("message/report_msg_status", Social::readMessage);
        server.route("user/top_day_money", Social::ranking);
        server.route("user/top_money_detailed", Social::rankingDetail);
    }

    private static JsonObject invite(State s) {
        return Json.o(s.money, "invite");
    }

    /** Fills in an inviter's code once; the inviter is paid and told. */
    private static Object bindInviter(Call c) {
        State s = c.state;
        State.User u = c.user();
        if (!u.inviterId.isEmpty()) {
            throw Call.refuse("你已经填写过邀请码了");
        }
        State.User inviter = s.byInviteCode(c.p("bind_code"));
        if (inviter == null) {
            throw Call.refuse("邀请码不存在");
        }
        for (State.User up = inviter; up != null; up = s.users.get(up.inviterId)) {
            if (up == u) {
                throw Call.refuse("不能填写自己或徒弟的邀请码");
            }
        }
        u.inviterId = inviter.id;
        u.boundAt = s.now();
        s.pay(inviter, Json.cents(Json.str(invite(s), "reward_money")), 0, "邀请奖励");
        s.notify(inviter, "invite", u.nickname);
        return Json.ok("邀请码填写成功", Json.empty());
    }

    private static boolean activated(State s, State.User apprentice) {
        return s.totalIncome(apprentice, "money") >= Json.cents(Json.str(invite(s), "activation_money"));
    }

    /** Mentor reward earned so far: a fixed amount per activated apprentice, less what was paid out. */
    private static long expertAvailable(State s, State.User u) {
        long earned = 0;
        for (State.User a : s.apprentices(u)) {
            earned += activated(s, a) ? Json.cents(Json.str(invite(s), "expert_reward_per_apprentice")) : 0;
        }
        return earned - u.expertPaid;
    }

    private static Object invitePage(Call c) {
        State s = c.state;
        State.User u = c.user();
        JsonObject inv = invite(s);
        List<State.User> apprentices = s.apprentices(u);
        int today = 0;
        int yesterday = 0;
        int act = 0;
        int actToday = 0;
        int actYesterday = 0;
        for (State.User a : apprentices) {
            LocalDate d = a.boundAt.toLocalDate();
            boolean on = activated(s, a);
            today += d.equals(s.today()) ? 1 : 0;
            yesterday += d.equals(s.today().minusDays(1)) ? 1 : 0;
            act += on ? 1 : 0;
            actToday += on && d.equals(s.today()) ? 1 : 0;
            actYesterday += on && d.equals(s.today().minusDays(1)) ? 1 : 0;
        }
        long reward = 0;
        long rewardToday = 0;
        for (State.Entry e : u.ledger) {
            if (e.kind.equals("money") && (e.title.equals("邀请奖励") || e.title.equals("达人奖励"))) {
                reward += e.amount;
                rewardToday += e.time.toLocalDate().equals(s.today()) ? e.amount : 0;
            }
        }
        int need = Json.num(inv, "expert_min_apprentices");
        long available = expertAvailable(s, u);
        JsonObject share = Accounts.share(s, u);
        return Json.obj("invitation_num", String.valueOf(apprentices.size()), "invitation_today_num", String.valueOf(today),
                "invitation_yesterday_num", String.valueOf(yesterday), "invitation_activation_num", String.valueOf(act),
                "invitation_activation_today_num", String.valueOf(actToday), "invitation_activation_yesterday_num", String.valueOf(actYesterday),
                "total_reward_money", Json.money(reward), "total_reward_today_money", Json.money(rewardToday), "total_reward_coin", "0",
                "apprentice_txt", Json.str(inv, "apprentice_txt"), "index_image_txt_1", Json.str(inv, "index_image_txt_1"),
                "index_image_txt_2", Json.str(inv, "index_image_txt_2"), "index_html_one", Json.o(inv, "index_html_one"),
                "index_html_two", Json.o(inv, "index_html_two"), "popup", Json.o(inv, "popup"),
                "index_image_rule_1", Json.o(inv, "index_image_rule_1"), "index_image_rule_2", Json.o(inv, "index_image_rule_2"),
                "image_url_34900", Json.o(inv, "image_url_34900"), "service_qq", Json.str(inv, "service_qq"),
                "bind_config", Json.o(inv, "bind_config"), "share_txt", Json.str(share, "share_txt"),
                "share_title", Json.str(share, "share_title"), "share_down_url", Json.str(share, "share_down_url"),
                "invitation_code", u.inviteCode,
                "expert_apply_status", Json.obj("status", u.expert ? "4" : apprentices.size() >= need ? "2" : "1",
                        "txt", u.expert ? "你已是邀请达人" : "已邀请" + apprentices.size() + "人，满" + need + "人可申请达人"),
                "expert_reward_apply_status", Json.obj("status", u.expertPaid > 0 ? "2" : "0",
                        "total_reward_money", Json.money(available + u.expertPaid), "last_reward_money", Json.money(u.expertPaid),
                        "reward_money", Json.money(available), "but_status", available > 0 ? "0" : "1",
                        "tips_txt", available > 0 ? "" : "好友完成任务后可申请奖励"));
    }

    private static Object applyExpert(Call c) {
        State s = c.state;
        State.User u = c.user();
        if (u.expert) {
            return Json.ok("你已经是邀请达人了", Json.empty());
        }
        int need = Json.num(invite(s), "expert_min_apprentices");
        if (s.apprentices(u).size() < need) {
            throw Call.refuse("邀请满" + need + "人才能申请达人");
        }
        u.expert = true;
        return Json.ok("申请成功", Json.empty());
    }

    private static Object applyExpertReward(Call c) {
        State s = c.state;
        State.User u = c.user();
        if (!u.expert) {
            throw Call.refuse("请先申请成为邀请达人");
        }
        long available = expertAvailable(s, u);
        long wanted = c.p("reward_money").isEmpty() ? available : Json.cents(c.p("reward_money"));
        if (wanted <= 0 || wanted > available) {
            throw Call.refuse("可申请的奖励不足");
        }
        u.expertPaid += wanted;
        s.pay(u, wanted, 0, "达人奖励");
        return Json.obj("tips_status", "1", "tips_txt", "申请成功，" + Json.money(wanted) + "元已到账");
    }

    /** A page of apprentices; activation "1" keeps the activated ones ("-1" or "" all); search_key matches name or id. */
    private static Object apprentices(Call c) {
        State s = c.state;
        State.User u = c.user();
        String key = c.p("search_key");
        if (key.contains("%")) {
            key = URLDecoder.decode(key, StandardCharsets.UTF_8);
        }
        String filter = c.p("activation");
        List<Object> all = new ArrayList<>();
        for (State.User a : s.apprentices(u)) {
            boolean statusOk = !"1".equals(filter) || activated(s, a);
            if (statusOk && (key.isEmpty() || a.nickname.contains(key) || a.id.contains(key))) {
                all.add(Json.obj("userid", a.id, "nickname", a.nickname, "register_time", a.boundAt.format(State.TIME),
                        "reward_money", Json.str(invite(s), "reward_money"), "but_status", a.butStatus));
            }
        }
        int page = c.i("page", 1);
        return Json.obj("more_data", Json.more(all, page, 20), "list", Json.page(all, page, 20));
    }

    private static Object apprenticeStatus(Call c) {
        State.User u = c.user();
        State.User a = c.state.users.get(c.p("apprentice_id"));
        if (a == null || !u.id.equals(a.inviterId)) {
            throw Call.refuse("徒弟不存在");
        }
        a.butStatus = c.p("status");
        return Json.empty();
    }

    // ---------- messages ----------

    private static boolean expired(State s, State.Message m) {
        return m.expireDays > 0 && s.now().isAfter(m.time.plusDays(m.expireDays));
    }

    private static Map<String, Object> messages(State s, State.User u, int page) {
        List<Object> all = new ArrayList<>();
        for (State.Message m : u.messages) {
            all.add(Json.obj("id", String.valueOf(m.id), "msg_type", m.type, "title", m.title, "content", m.content,
                    "date", m.time.format(State.TIME), "status", m.read ? "1" : "0", "is_expire", expired(s, m) ? "1" : "0",
                    "jump_url", m.jumpUrl, "itemType", 1));
        }
        return Json.obj("tips_msg", Json.str(s.messages, "tips_msg"), "list", Json.page(all, page, 20), "more_data", Json.more(all, page, 20));
    }

    /** The unread count ("0" when none) as CPAResult.new_msg. */
    private static Object unread(Call c) {
        State.User u = c.user();
        int n = 0;
        for (State.Message m : u.messages) {
            n += !m.read && !expired(c.state, m) ? 1 : 0;
        }
        return Json.obj("new_msg", String.valueOf(n), "status", n > 0 ? "1" : "0", "msg_txt", "");
    }

    /** Marks one message (msg_id), every message of a type (msg_type) or all ("all") read, and answers the list. */
    private static Object readMessage(Call c) {
        State s = c.state;
        State.User u = c.user();
        String id = c.p("msg_id");
        boolean found = false;
        for (State.Message m : u.messages) {
            boolean hit = "all".equals(id) ? !expired(s, m) : id.isEmpty() ? m.type.equals(c.p("msg_type")) : String.valueOf(m.id).equals(id);
            if (hit) {
                if (expired(s, m)) {
                    throw Call.refuse("消息已过期");
                }
                m.read = true;
                found = true;
            }
        }
        if (!found) {
            throw Call.refuse("消息不存在");
        }
        return messages(s, u, 1);
    }

    // ---------- ranking ----------

    /** day "" or "0" today, "1" yesterday, or a yyyy-MM-dd date. */
    private static LocalDate day(State s, String day) {
        if (day.matches("\\d+")) {
            return s.today().minusDays(Integer.parseInt(day));
        }
        return day.isEmpty() ? s.today() : LocalDate.parse(day, State.DAY);
    }

    private static Object ranking(Call c) {
        State s = c.state;
        c.userOrNull();
        LocalDate d = day(s, c.p("day"));
        List<State.User> ranked = new ArrayList<>();
        for (State.User u : s.users.values()) {
            if (s.income(u, "money", d, d) > 0) {
                ranked.add(u);
            }
        }
        ranked.sort(Comparator.comparingLong((State.User u) -> -s.income(u, "money", d, d)));
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < Math.min(20, ranked.size()); i++) {
            State.User u = ranked.get(i);
            list.add(Json.obj("rank", String.valueOf(i + 1), "userid", u.id, "tag", u.id, "nickname", u.nickname, "avatar", u.avatar,
                    "money", Json.money(s.income(u, "money", d, d))));
        }
        return Json.obj("money_list", list, "label", List.of(Json.obj("txt", "今日", "day", "0"), Json.obj("txt", "昨日", "day", "1")));
    }

    private static Object rankingDetail(Call c) {
        State s = c.state;
        c.userOrNull();
        State.User u = s.users.get(c.p("to_userid"));
        if (u == null) {
            throw Call.refuse("用户不存在");
        }
        LocalDate d = day(s, c.p("day"));
        List<Object> list = new ArrayList<>();
        for (int i = u.ledger.size() - 1; i >= 0; i--) {
            State.Entry e = u.ledger.get(i);
            if (e.kind.equals("money") && e.amount > 0 && e.time.toLocalDate().equals(d)) {
                list.add(Json.obj("title", e.title, "money", Json.money(e.amount), "time", e.time.format(State.TIME)));
            }
        }
        return Json.obj("list", list);
    }
}
