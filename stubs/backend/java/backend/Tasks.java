// Stands in for the app's backend: sign-in, task centre, newbie and part-job activities, the
// first-login red packet, activity centre and week ranking, reward cards and step counting.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Tasks {
    private static final int RECOMMEND_BATCH = 2;

    private Tasks() {
    }

    static void register(BackendServer server) {
        server.route("user/ad_label", Tasks::signPage);
        server.route("user/daily_check_in_detail_4_0", Tasks::signPage);
        server.route("user/daily_check_in_done", Tasks::signIn);
        server.route("user/daily_check_history", Tasks::signHistory);
        server.route("user/report_additional_ad", Tasks::reportTask);
        server.route("task/index", Tasks::taskCenter);
        server.route("task/receive_reward", Tasks::receiveTaskReward);
        server.route("user/newbie_task_index", Tasks::newbieTasks);
        server.route("part_job/show_task_ad5", Tasks::newbieTasks5);
        server.route("part_job/index5", Tasks::index5);
        server.route("part_job/report_task5", Tasks::reportTask5);
        server.route("part_job/report_red_envelopes5", Tasks::openRedEnvelope);
        server.route("money/receive_video_ad", Tasks::receiveVideoAd);
        server.route("part_job/index8", Tasks::index8);
        server.route("part_job/receive8", Tasks::receive8);
        server.route("part_job/show_task_ad8", c -> interception(c.state, c.user()));
        server.route("user/receive_first_login_red_envelopes", Tasks::firstLoginReward);
        server.route("activity/index_top_activity", Tasks::activities);
        server.route("activity/visit_top_activity", Tasks::visitActivity);
        server.route("user/show_activity", Tasks::weekActivity);
        server.route("user/show_activity_ad", Tasks::weekActivityGames);
        server.route("user/card_page", Tasks::cards);
        server.route("user/refresh_ad", Tasks::refreshAd);
        server.route("user/refresh_recommend", Tasks::refreshRecommend);
        server.route("walk/index", Tasks::walkIndex);
        server.route("walk/report_walk", Tasks::reportWalk);
        server.route("walk/receive_reward", Tasks::walkReward);
    }

    // ---------- sign-in ----------

    private static List<JsonObject> signDays(State s) {
        return Json.list(Json.o(s.tasks, "sign"), "days");
    }

    /** Today's place (0-based) in the sign-in cycle, from the run of signed days before it. */
    static int signIndex(State s, State.User u) {
        boolean signed = u.signDays.contains(s.today());
        LocalDate d = signed ? s.today() : s.today().minusDays(1);
        int run = 0;
        while (u.signDays.contains(d)) {
            run++;
            d = d.minusDays(1);
        }
        int days = signDays(s).size();
        return signed ? (run - 1) % days : run % days;
    }

    private static boolean additionalDone(State s, State.User u) {
        for (String adid : adids(Json.o(Json.o(s.tasks, "sign"), "additional_task"), "adids")) {
            if (Games.completed(u, adid)) {
                return true;
            }
        }
        return false;
    }

    private static Object signPage(Call c) {
        State s = c.state;
        State.User u = c.user();
        JsonObject sign = Json.o(s.tasks, "sign");
        List<JsonObject> days = signDays(s);
        boolean signed = u.signDays.contains(s.today());
        int idx = signIndex(s, u);
        List<Object> dayList = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            dayList.add(Json.obj("txt_day", "第" + (i + 1) + "天", "money", Json.str(days.get(i), "money"),
                    "receive_state", i < idx || (i == idx && signed) ? "1" : "0"));
        }
        List<Object> hongBao = new ArrayList<>();
        if (idx > 0) {
            hongBao.add(Json.obj("day_index", "-1", "money", Json.str(days.get(idx - 1), "money"), "receive_state", "1"));
        }
        hongBao.add(Json.obj("day_index", "0", "money", Json.str(days.get(idx), "money"), "receive_state", signed ? "1" : "0"));
        if (idx < days.size() - 1) {
            hongBao.add(Json.obj("day_index", "1", "money", Json.str(days.get(idx + 1), "money"), "receive_state", "0"));
        }
        JsonObject body = Json.o(sign, "body_task");
        String bodyCode = Json.str(body, "receive_code");
        JsonObject additional = Json.o(sign, "additional_task");
        return Json.obj(
                "today_index", String.valueOf(idx), "receive_state", signed ? "1" : "0",
                "money", Json.str(days.get(idx), "money"), "additional_money", Json.str(additional, "money"),
                "all_complete_status", signed && idx == days.size() - 1 ? "2" : "1",
                "bind_wx", u.wxOpenid.isEmpty() ? "0" : "1",
                "tips_receive_reward_txt", Json.str(sign, "tips_receive_reward_txt"),
                "day_list", dayList,
                "head_data", Json.obj("describe_1", "连续签到" + days.size() + "天领现金", "hong_bao_list", hongBao),
                "body_task", Json.obj("title", Json.str(body, "title"), "task_type", Json.str(body, "task_type"),
                        "receive_code", bodyCode, "tips_config", Json.o(body, "tips_config"), "recommend_ad", new ArrayList<>(),
                        "complete_state", s.progress(u, bodyCode) >= Json.num(body, "need") ? "1" : "0"),
                "additional_task", Json.obj("title", Json.str(additional, "title"), "task_type", "2", "receive_code", "",
                        "complete_state", additionalDone(s, u) ? "1" : "0",
                        "recommend_ad", recommendAds(s, adids(additional, "adids"))),
                "recommend_ad", new ArrayList<>(), "gao_fan_ad", new ArrayList<>());
    }

    /** Sign-page task cards for CPA games, with who has completed them. */
    static List<Object> recommendAds(State s, List<String> adids) {
        List<Object> out = new ArrayList<>();
        for (String adid : adids) {
            JsonObject g = Games.game(s, adid);
            List<Object> avatars = new ArrayList<>();
            for (State.User other : s.users.values()) {
                if (Games.completed(other, adid) && avatars.size() < 5) {
                    avatars.add(Json.obj("avatar", other.avatar));
                }
            }
            out.add(Json.obj("adid", adid, "cpa_id", adid, "cpa_type", Json.str(g, "cpa_type"), "task_id", Json.str(g, "task_id"),
                    "title", Json.str(g, "adname"), "icon", Json.str(g, "icon"), "image", Json.str(g, "imgurl"),
                    "money", Json.str(g, "money"), "show_tips", Json.str(g, "first_des"), "show_total_money", Json.str(g, "money"),
                    "complete_state", "0",
                    "complete_user", Json.obj("title_txt", avatars.size() + "人已完成", "user_info", avatars)));
        }
        return out;
    }

    private static Object signIn(Call c) {
        State s = c.state;
        State.User u = c.user();
        if (u.signDays.contains(s.today())) {
            throw Call.refuse("今天已经签到过了");
        }
        int idx = signIndex(s, u);
        if (!c.p("day_index").isEmpty() && !c.p("day_index").equals(String.valueOf(idx))) {
            throw Call.refuse("签到日期已变化，请刷新后再签");
        }
        JsonObject body = Json.o(Json.o(s.tasks, "sign"), "body_task");
        if (s.progress(u, Json.str(body, "receive_code")) < Json.num(body, "need")) {
            throw new Json.Fail(6003, "请先完成签到任务");
        }
        JsonObject day = signDays(s).get(idx);
        JsonObject additional = Json.o(Json.o(s.tasks, "sign"), "additional_task");
        boolean extra = additionalDone(s, u);
        long cents = Json.cents(Json.str(day, "money")) + (extra ? Json.cents(Json.str(additional, "money")) : 0);
        long coins = Json.num(day, "coin");
        u.signDays.add(s.today());
        s.pay(u, cents, coins, "签到奖励");
        List<Object> cards = new ArrayList<>();
        cards.add(Json.obj("title", "第" + (idx + 1) + "天签到红包", "show_money", Json.str(day, "money"), "data_state", "1"));
        cards.add(Json.obj("title", Json.str(additional, "title"), "show_money", Json.str(additional, "money"), "data_state", extra ? "1" : "0"));
        return Json.ok("签到成功", Json.obj("total_money", Json.money(u.money), "total_coin", String.valueOf(coins),
                "total_coin_money", Json.money(s.coinCents(coins)), "total_wx", Json.money(cents), "reward_card", cards));
    }

    private static Object signHistory(Call c) {
        State s = c.state;
        State.User u = c.user();
        List<Object> list = new ArrayList<>();
        for (LocalDate day = s.today(); !day.isBefore(s.today().minusDays(6)); day = day.minusDays(1)) {
            List<Object> notes = new ArrayList<>();
            long total = 0;
            for (int i = u.ledger.size() - 1; i >= 0; i--) {
                State.Entry e = u.ledger.get(i);
                if (e.kind.equals("money") && e.amount > 0 && e.time.toLocalDate().equals(day)) {
                    total += e.amount;
                    notes.add(Json.obj("title", e.title, "subtitle", e.time.format(State.TIME), "money", Json.money(e.amount),
                            "date", e.time.toLocalDate().format(State.DAY), "jump_url", ""));
                }
            }
            if (!notes.isEmpty()) {
                list.add(Json.obj("title", day.format(State.DAY), "day_total_money", Json.money(total), "reward_note", notes));
            }
        }
        return Json.obj("today_money", Json.money(s.income(u, "money", s.today(), s.today())),
                "total_money", Json.money(s.totalIncome(u, "money")),
                "but_jump_url", Json.str(Json.o(s.tasks, "sign"), "record_jump_url"), "list", list);
    }

    /** A finished ad or task view, by its receive code: sign-page video, task-centre task, withdraw-page video. */
    private static Object reportTask(Call c) {
        State s = c.state;
        State.User u = c.user();
        String code = c.p("code");
        JsonObject body = Json.o(Json.o(s.tasks, "sign"), "body_task");
        if (!code.isEmpty() && code.equals(Json.str(body, "receive_code"))) {
            if (s.progress(u, code) >= Json.num(body, "need")) {
                throw Call.refuse("签到任务已完成");
            }
            s.addProgress(u, code, 1);
            return Json.ok("任务完成", Json.empty());
        }
        JsonObject video = Json.o(Json.o(s.money, "withdraw"), "reward_video");
        if (!code.isEmpty() && code.equals(Json.str(video, "receive_code"))) {
            if (!s.claimToday(u, code)) {
                throw Call.refuse("今日奖励已领取");
            }
            s.pay(u, 0, Json.num(video, "coin"), "提现页视频奖励");
            return Json.ok("奖励已到账", Json.empty());
        }
        JsonObject task = taskByCode(s, code);
        if (task == null) {
            throw Call.refuse("任务不存在");
        }
        int total = Json.num(task, "total_num");
        int current = s.progress(u, code);
        if (current >= total) {
            throw Call.refuse("任务已完成");
        }
        s.addProgress(u, code, Math.min(Math.max(1, c.i("num", 1)), total - current));
        return Json.ok("任务上报成功", Json.empty());
    }

    // ---------- task centre ----------

    private static List<JsonObject> centreTasks(State s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement section : Json.o(s.tasks, "task_center").getAsJsonArray("sections")) {
            for (JsonElement t : section.getAsJsonArray()) {
                if ("2".equals(Json.str(t.getAsJsonObject(), "data_type"))) {
                    out.add(t.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static JsonObject taskByCode(State s, String code) {
        for (JsonObject t : centreTasks(s)) {
            if (!code.isEmpty() && code.equals(Json.str(t, "receive_code")) && "report".equals(Json.str(t, "trigger"))) {
                return t;
            }
        }
        return null;
    }

    /** Today's progress of a task-centre task, from what its trigger counts. */
    private static int current(State s, State.User u, JsonObject t) {
        int n;
        switch (Json.str(t, "trigger")) {
            case "sign":
                n = u.signDays.contains(s.today()) ? 1 : 0;
                break;
            case "walk":
                n = s.stepsToday(u);
                break;
            case "cpa":
                n = 0;
                for (State.Cpa cpa : u.cpa.values()) {
                    n += cpa.completed && cpa.completedAt.toLocalDate().equals(s.today()) ? 1 : 0;
                }
                break;
            case "invite":
                n = 0;
                for (State.User a : s.apprentices(u)) {
                    n += a.boundAt.toLocalDate().equals(s.today()) ? 1 : 0;
                }
                break;
            default:
                n = s.progress(u, Json.str(t, "receive_code"));
        }
        return Math.min(n, Json.num(t, "total_num"));
    }

    private static String rewardStatus(State s, State.User u, JsonObject t) {
        if (s.claimedToday(u, "task:" + Json.str(t, "id"))) {
            return "2";
        }
        return current(s, u, t) >= Json.num(t, "total_num") ? "1" : "0";
    }

    private static Object taskCenter(Call c) {
        State s = c.state;
        State.User u = c.user();
        JsonObject centre = Json.o(s.tasks, "task_center");
        List<Object> sections = new ArrayList<>();
        for (JsonElement section : centre.getAsJsonArray("sections")) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : section.getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject();
                if (!"2".equals(Json.str(t, "data_type"))) {
                    list.add(t);
                    continue;
                }
                int current = current(s, u, t);
                list.add(Json.with(t, "current_num", String.valueOf(current), "reward_status", rewardStatus(s, u, t),
                        "show_money", "+" + Json.str(t, "coin") + "金币", "progress_show", current + "/" + Json.str(t, "total_num")));
            }
            sections.add(list);
        }
        return Json.obj("top_list", centre.getAsJsonArray("top_list"), "task_list", sections);
    }

    private static Object receiveTaskReward(Call c) {
        State s = c.state;
        State.User u = c.user();
        for (JsonObject t : centreTasks(s)) {
            if (Json.str(t, "id").equals(c.p("task_id"))) {
                String status = rewardStatus(s, u, t);
                if ("2".equals(status)) {
                    throw Call.refuse("奖励已领取");
                }
                if ("0".equals(status)) {
                    throw Call.refuse("任务还没有完成");
                }
                s.claimToday(u, "task:" + Json.str(t, "id"));
                long coins = Json.num(t, "coin");
                s.pay(u, 0, coins, Json.str(t, "title"));
                return Json.ok("领取成功", Json.obj("settlement_template", Money.gold(s, u, coins, true)));
            }
        }
        throw Call.refuse("任务不存在");
    }

    // ---------- newbie / part-job ----------

    static List<String> adids(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) {
            out.add(e.getAsString());
        }
        return out;
    }

    private static Object newbieTasks(Call c) {
        State.User u = c.user();
        JsonObject nb = Json.o(c.state.tasks, "newbie");
        int[] done = new int[2];
        JsonObject experience = newbieGroup(c.state, u, Json.o(nb, "experience_task"), done, 0);
        JsonObject demo = newbieGroup(c.state, u, Json.o(nb, "demo_task"), done, 1);
        int expSize = Json.list(experience, "list").size();
        int demoSize = Json.list(demo, "list").size();
        return Json.obj("is_receive", "0", "complete_num", String.valueOf(done[0] + done[1]),
                "receive_coin", Json.str(nb, "receive_coin"), "experience_num", String.valueOf(expSize), "demo_num", String.valueOf(demoSize),
                "but_txt", Json.str(nb, "but_txt"), "title_txt", Json.str(nb, "title_txt"),
                "is_complete", done[0] + done[1] == expSize + demoSize ? "1" : "0",
                "experience_task", experience, "demo_task", demo,
                "withdraw_experience_status", done[0] == expSize ? "1" : "0", "withdraw_demo_status", done[1] == demoSize ? "1" : "0");
    }

    private static JsonObject newbieGroup(State s, State.User u, JsonObject group, int[] done, int slot) {
        List<Object> list = new ArrayList<>();
        for (JsonObject item : Json.list(group, "list")) {
            boolean complete = Games.completed(u, Json.str(item, "ad_id"));
            done[slot] += complete ? 1 : 0;
            list.add(Json.with(item, "num", "1", "complete_num", complete ? "1" : "0", "complete_state", complete ? "1" : "0",
                    "jump_url", Games.cpaLink(Games.game(s, Json.str(item, "ad_id")))));
        }
        return Json.with(group, "list", list);
    }

    private static Object newbieTasks5(Call c) {
        State.User u = c.user();
        JsonObject pj = Json.o(c.state.tasks, "part_job5");
        List<Object> list = new ArrayList<>();
        int done = 0;
        for (String adid : adids(pj, "ads")) {
            JsonObject g = Games.game(c.state, adid);
            boolean complete = Games.completed(u, adid);
            done += complete ? 1 : 0;
            list.add(Json.obj("adid", adid, "complete_status", complete ? "1" : "0", "title", Json.str(g, "adname"),
                    "money", Json.str(g, "money"), "jump_url", Games.cpaLink(g), "icon", Json.str(g, "icon"), "intro", Json.str(g, "first_des")));
        }
        return Json.obj("title", Json.str(pj, "title"), "num", String.valueOf(list.size()), "complete_num", String.valueOf(done), "list", list);
    }

    private static int opened(State.User u) {
        int n = 0;
        while (u.claimed.contains("nb5red:" + n)) {
            n++;
        }
        return n;
    }

    private static int redEnvelopesLeft(State s, State.User u) {
        int done = 0;
        for (JsonObject t : Json.list(Json.o(s.tasks, "part_job5"), "tasks")) {
            done += u.claimed.contains("nb5:" + Json.str(t, "reward_code")) ? 1 : 0;
        }
        return done - opened(u);
    }

    private static Object index5(Call c) {
        State s = c.state;
        State.User u = c.user();
        JsonObject pj = Json.o(s.tasks, "part_job5");
        List<Object> tasks = new ArrayList<>();
        for (JsonObject t : Json.list(pj, "tasks")) {
            boolean done = u.claimed.contains("nb5:" + Json.str(t, "reward_code"));
            tasks.add(Json.with(t, "complete_num", done ? Json.str(t, "num") : "0", "is_complete", done ? "1" : "0"));
        }
        JsonObject video = Json.o(pj, "video");
        return Json.obj("total_money_txt", Json.str(pj, "total_money"),
                "receive_num", String.valueOf(opened(u)), "exchange_coupon", Json.money(u.coupon),
                "activity_rule_txt", Json.str(pj, "activity_rule_txt"),
                "withdraw_but", u.coupon >= Json.cents(Json.str(pj, "total_money")) ? "1" : "0",
                "withdraw_but_tips", Json.str(pj, "withdraw_but_tips"), "withdraw_tips_txt", Json.str(pj, "withdraw_tips_txt"),
                "user_withdraw", Money.marquee(s),
                "task_note", Json.obj("task_title", Json.str(pj, "task_title"), "red_envelopes_but", redEnvelopesLeft(s, u) > 0 ? "1" : "2", "tasks", tasks),
                "reward_video_ad_task", Json.obj("count_down", Json.str(video, "count_down"), "receive_code", Json.str(video, "receive_code")));
    }

    private static Object reportTask5(Call c) {
        State.User u = c.user();
        for (JsonObject t : Json.list(Json.o(c.state.tasks, "part_job5"), "tasks")) {
            if (Json.str(t, "reward_code").equals(c.p("reward_code"))) {
                if (!u.claimed.add("nb5:" + c.p("reward_code"))) {
                    throw Call.refuse("任务已完成");
                }
                return Json.ok("任务完成，可以拆红包了", Json.empty());
            }
        }
        throw Call.refuse("任务不存在");
    }

    private static Object openRedEnvelope(Call c) {
        State s = c.state;
        State.User u = c.user();
        if (redEnvelopesLeft(s, u) <= 0) {
            throw Call.refuse("完成任务后可以再拆红包");
        }
        int n = opened(u);
        List<String> amounts = adids(Json.o(s.tasks, "part_job5"), "red_money");
        long cents = Json.cents(amounts.get(n % amounts.size()));
        u.claimed.add("nb5red:" + n);
        u.coupon += cents;
        return Json.obj("money", Json.money(cents), "exchange_coupon", Json.money(u.coupon));
    }

    /** money/receive_video_ad: the newbie page and mammon page reward videos, once a day each, paid as coupon. */
    private static Object receiveVideoAd(Call c) {
        State s = c.state;
        State.User u = c.user();
        JsonObject pj = Json.o(s.tasks, "part_job5");
        for (JsonObject v : new JsonObject[]{Json.o(pj, "video"), Json.o(pj, "mammon")}) {
            if (Json.str(v, "receive_code").equals(c.p("reward_code"))) {
                if (!s.claimToday(u, "video_ad:" + c.p("reward_code"))) {
                    throw Call.refuse("今日奖励已领取");
                }
                long cents = Json.cents(Json.str(v, "money"));
                u.coupon += cents;
                return Json.obj("money", Json.money(cents), "exchange_coupon", Json.money(u.coupon));
            }
        }
        throw Call.refuse("奖励不存在");
    }

    private static Map<String, Object> interception(State s, State.User u) {
        JsonObject inter = Json.o(Json.o(s.tasks, "part_job8"), "interception");
        List<Object> list = new ArrayList<>();
        int done = 0;
        for (String adid : adids(inter, "adids")) {
            JsonObject g = Games.game(s, adid);
            boolean complete = Games.completed(u, adid);
            done += complete ? 1 : 0;
            list.add(Json.obj("adid", adid, "title", Json.str(g, "adname"), "money", Json.str(g, "money"), "jump_url", Games.cpaLink(g),
                    "icon", Json.str(g, "icon"), "intro", Json.str(g, "first_des"), "complete_status", complete ? "1" : "0"));
        }
        return Json.obj("title", Json.str(inter, "title"), "num", String.valueOf(list.size()), "complete_num", String.valueOf(done), "list", list);
    }

    private static Object index8(Call c) {
        State s = c.state;
        State.User u = c.user();
        JsonObject pj = Json.o(s.tasks, "part_job8");
        Map<String, Object> inter = interception(s, u);
        List<Object> cards = new ArrayList<>();
        for (JsonObject card : Json.list(pj, "cards")) {
            cards.add(Json.with(card, "but_txt", u.claimed.contains("pj8:" + Json.str(card, "reward_code")) ? "已领取" : "领取"));
        }
        List<Object> recommend = new ArrayList<>();
        for (String adid : adids(Json.o(pj, "recommend"), "adids")) {
            JsonObject g = Games.game(s, adid);
            recommend.add(Json.obj("adid", adid, "title", Json.str(g, "adname"), "money", Json.str(g, "money"), "jump_url", Games.cpaLink(g),
                    "icon", Json.str(g, "icon"), "but_txt", Games.completed(u, adid) ? "已完成" : "去完成", "ad_type", Json.str(g, "ad_type"),
                    "total_money", Json.str(g, "money"), "show_title_money", Json.str(g, "money"), "show_total_money", Json.str(g, "money"),
                    "firsttask", "1", "show_tips", Json.str(g, "first_des"), "subtitle", Json.str(g, "first_des"), "complete_user", null));
        }
        boolean firstVisit = u.claimed.add("pj8_popup");
        return Json.obj("open_new_part_job", "1",
                "interception_status", inter.get("complete_num").equals(inter.get("num")) ? "0" : "1",
                "interception_ad_popup", Json.obj("txt", "完成试玩任务解锁更多奖励"), "interception_ad", inter,
                "grade_url", Json.str(pj, "grade_url"),
                "recommend_ad", Json.obj("title", Json.str(Json.o(pj, "recommend"), "title"), "list", recommend),
                "bind_wx", u.wxOpenid.isEmpty() ? "0" : "1", "auto_withdrawal_money", Json.str(pj, "auto_withdrawal_money"),
                "tips_show_csj", "1", "tips_show_gdt", "1", "tips_show_ks", "1", "look_video_ad", "1",
                "total_num", Json.str(pj, "total_num"), "back_intercept", Json.o(pj, "back_intercept"), "popup", Json.o(pj, "popup"),
                "describe", Json.str(pj, "describe"), "count_down_status", "1", "popup_show", firstVisit ? "1" : "0",
                "count_down", Json.str(pj, "count_down"), "upgrade", null,
                "exchange_coupon", Json.money(u.coupon), "exchange_coupon_withdraw", u.coupon > 0 ? "1" : "0", "exchange_coupon_type", "2",
                "my_card", cards, "user_withdraw", Money.marquee(s));
    }

    /** part_job/receive8: a part-job card by reward_code, or (no reward_code) the newbie page's second reward. */
    private static Object receive8(Call c) {
        State s = c.state;
        State.User u = c.user();
        JsonObject pj = Json.o(s.tasks, "part_job8");
        String code = c.p("reward_code");
        if (code.isEmpty()) {
            if (!u.claimed.add("newbie_step1")) {
                throw Call.refuse("奖励已领取");
            }
            long cents = Json.cents(Json.str(pj, "newbie_reward_money"));
            s.pay(u, cents, 0, "新人奖励");
            return partReward(s, u, pj, "2", Json.money(cents), "新人奖励已到账");
        }
        for (JsonObject card : Json.list(pj, "cards")) {
            if (Json.str(card, "reward_code").equals(code)) {
                Map<String, Object> inter = interception(s, u);
                if (Json.num(card, "time_second") > 0 && !inter.get("complete_num").equals(inter.get("num"))) {
                    throw Call.refuse("完成试玩任务后才能领取");
                }
                if (!u.claimed.add("pj8:" + code)) {
                    throw Call.refuse("奖励已领取");
                }
                s.pay(u, Json.cents(Json.str(card, "money")), 0, Json.str(card, "txt"));
                return partReward(s, u, pj, "2", Json.str(card, "money"), Json.str(card, "txt") + "已到账");
            }
        }
        throw Call.refuse("奖励不存在");
    }

    private static Object partReward(State s, State.User u, JsonObject pj, String currency, String reward, String txt) {
        return Json.obj("settlement_template", Json.obj("settlement_prompt_window", "1", "currency_type", currency, "txt", txt,
                "target_money", Json.str(pj, "auto_withdrawal_money"), "my_money", Json.money(u.money), "my_coin", String.valueOf(u.coin),
                "bind_wx", u.wxOpenid.isEmpty() ? "0" : "1", "reward_coin", reward, "reward_coin_txt", "+" + reward,
                "auto_withdrawal_money", Json.str(pj, "auto_withdrawal_money"), "auto_withdrawal_num", "1",
                "complete_task_100", "0", "count_time", "3", "double_guidance", "0"));
    }

    private static Object firstLoginReward(Call c) {
        State.User u = c.user();
        JsonObject reward = Json.o(c.state.tasks, "first_login");
        if (!u.claimed.add("first_login")) {
            throw Call.refuse("新人红包已领取");
        }
        c.state.pay(u, Json.cents(Json.str(reward, "money")), 0, "新人红包");
        return Json.obj("receive_money", Json.str(reward, "money"), "txt", Json.str(reward, "txt"));
    }

    // ---------- activities ----------

    private static JsonObject activity(State s, String id) {
        for (JsonObject a : Json.list(s.games, "activities")) {
            if (Json.str(a, "activity_id").equals(id)) {
                return a;
            }
        }
        throw Call.refuse("活动不存在");
    }

    private static Object activities(Call c) {
        State s = c.state;
        State.User u = c.user();
        LocalDate monday = s.today().with(DayOfWeek.MONDAY);
        List<Object> list = new ArrayList<>();
        for (JsonObject a : Json.list(s.games, "activities")) {
            if (!c.p("type_id").isEmpty() && !c.p("type_id").equals(Json.str(a, "type_id"))) {
                continue;
            }
            Set<String> seen = s.visitors.getOrDefault(Json.str(a, "activity_id"), Set.of());
            List<String> avatars = new ArrayList<>();
            for (String id : seen) {
                if (avatars.size() < 5) {
                    avatars.add(s.users.get(id).avatar);
                }
            }
            list.add(Json.obj("id", Json.str(a, "activity_id"), "activity_id", Json.str(a, "activity_id"), "title", Json.str(a, "title"),
                    "image", Json.str(a, "image"), "jump_url", Json.str(a, "jump_url"),
                    "begin_time_show", monday.format(State.DAY), "end_time_show", monday.plusDays(6).format(State.DAY),
                    "is_visit", seen.contains(u.id) ? "1" : "0",
                    "user_list", Json.obj("join_user_num", String.valueOf(seen.size()), "user_avatar", avatars)));
        }
        return Json.obj("details_list", list);
    }

    private static Object visitActivity(Call c) {
        State.User u = c.user();
        activity(c.state, c.p("activity_id"));
        c.state.visitors.computeIfAbsent(c.p("activity_id"), k -> new LinkedHashSet<>()).add(u.id);
        return Json.empty();
    }

    /** The week ranking page: money earned since Monday by every user, with prizes for the top places. */
    private static Object weekActivity(Call c) {
        State s = c.state;
        State.User u = c.user();
        String id = c.p("activity_id");
        JsonObject a = activity(s, id);
        LocalDate monday = s.today().with(DayOfWeek.MONDAY);
        List<State.User> ranked = new ArrayList<>(s.users.values());
        ranked.sort(Comparator.comparingLong((State.User x) -> -s.income(x, "money", monday, s.today())));
        List<String> prizes = adids(a, "prizes");
        List<Object> top = new ArrayList<>();
        for (int i = 0; i < Math.min(10, ranked.size()); i++) {
            State.User r = ranked.get(i);
            top.add(Json.obj("itemType", 0, "activity_id", id, "userid", r.id, "nickname", r.nickname, "avatar", r.avatar,
                    "level", String.valueOf(i + 1), "title", "第" + (i + 1) + "名", "money", Json.money(s.income(r, "money", monday, s.today())),
                    "reward_money", i < prizes.size() ? prizes.get(i) : "0.00", "show_money", "", "integral", "", "data_type", "1"));
        }
        int mine = ranked.indexOf(u);
        long end = Duration.between(s.now(), monday.plusDays(7).atStartOfDay()).getSeconds();
        List<Object> items = new ArrayList<>();
        items.add(Json.obj("itemType", 1, "image", Json.str(a, "image"), "width", Json.str(a, "image_width"), "height", Json.str(a, "image_height"), "magin", "0"));
        items.add(Json.obj("itemType", 8, "count_down", String.valueOf(end),
                "activitySpan_time", monday.format(State.DAY) + " ~ " + monday.plusDays(6).format(State.DAY),
                "award_prizes_time", monday.plusDays(7).format(State.DAY)));
        items.add(Json.obj("itemType", 3, "item_list", top, "my_level", Json.obj("activity_id", id, "userid", u.id,
                "nickname", u.nickname, "avatar", u.avatar, "money", Json.money(s.income(u, "money", monday, s.today())),
                "my_level", String.valueOf(mine + 1), "my_not_level", mine < prizes.size() ? "0" : "1",
                "reward_money", mine < prizes.size() ? prizes.get(mine) : "0.00")));
        items.add(Json.obj("itemType", 5, "item_stage", Json.obj("current_activity", Json.obj("activity_id", id,
                "activity_stage", String.valueOf(monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)), "title", Json.str(a, "title")),
                "up_activity", null, "down_activity", null)));
        items.add(Json.obj("itemType", 2, "title", Json.str(a, "title"), "text", Json.str(a, "rule")));
        return Json.obj("list", items);
    }

    /** The CPA games a ranked user completed this week. */
    private static Object weekActivityGames(Call c) {
        State s = c.state;
        c.user();
        activity(s, c.p("activity_id"));
        State.User player = s.users.get(c.p("play_userid"));
        LocalDate monday = s.today().with(DayOfWeek.MONDAY);
        List<Object> list = new ArrayList<>();
        if (player != null) {
            for (Map.Entry<String, State.Cpa> e : player.cpa.entrySet()) {
                if (e.getValue().completed && !e.getValue().completedAt.toLocalDate().isBefore(monday)) {
                    JsonObject g = Games.game(s, e.getKey());
                    list.add(Json.obj("ad_name", Json.str(g, "adname"), "ad_imgurl", Json.str(g, "imgurl"), "reward_money", Json.str(g, "money"),
                            "adlink", Json.str(g, "adlink"), "jump_url", Games.cpaLink(g)));
                }
            }
        }
        return Json.obj("list", list);
    }

    // ---------- cards ----------

    static List<State.Card> usableCards(State s, State.User u) {
        List<State.Card> out = new ArrayList<>();
        for (State.Card card : u.cards) {
            if (!card.used && !card.expires.isBefore(s.today())) {
                out.add(card);
            }
        }
        return out;
    }

    private static Object cards(Call c) {
        State s = c.state;
        State.User u = c.user();
        List<State.Card> usable = usableCards(s, u);
        List<Object> open = new ArrayList<>();
        List<Object> closed = new ArrayList<>();
        for (State.Card card : u.cards) {
            boolean ok = usable.contains(card);
            (ok ? open : closed).add(Json.with(card.seed, "id", String.valueOf(card.id), "itemType", ok ? 1 : 2,
                    "subtitle", Json.str(card.seed, "subtitle") + "（" + card.expires.format(State.DAY) + "到期）",
                    "data_state", card.used ? "2" : "1", "expire_status", !card.used && card.expires.isBefore(s.today()) ? "2" : "0",
                    "is_use", "0"));
        }
        if (u.cards.isEmpty()) {
            return null;
        }
        return Json.obj("list", List.of(Json.obj("txt", "可使用", "card_list", open), Json.obj("txt", "已失效", "card_list", closed)),
                "gao_fan_ad", new ArrayList<>());
    }

    /** The task-game card: each call moves on to the next CPA game the user has not completed. */
    private static Object refreshAd(Call c) {
        State s = c.state;
        State.User u = c.user();
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject g : Json.list(s.games, "games")) {
            if ("cpa".equals(Json.str(g, "kind")) && !Games.completed(u, Json.str(g, "adid"))) {
                open.add(g);
            }
        }
        List<Object> ads = new ArrayList<>();
        if (!open.isEmpty()) {
            ads.add(Games.gameInfo(s, u, open.get(u.refreshCursor++ % open.size())));
        }
        int cards = usableCards(s, u).size();
        return Json.obj("card_money", cards > 0 ? Json.str(usableCards(s, u).get(0).seed, "additional_money") : "0.00",
                "card_money_txt", "加成卡", "card_num", String.valueOf(cards), "card_txt", cards + "张加成卡可用",
                "is_card", cards > 0 ? "1" : "0", "is_down_ad", ads.isEmpty() ? "0" : "1", "jump_url", "", "other_jump_url", "",
                "other_tips_txt", "", "refresh_but", "换一个", "run_but", "去试玩", "tips_txt", ads.isEmpty() ? "试玩任务都完成了" : "",
                "total_money", Json.money(s.totalIncome(u, "money")), "total_money_txt", "累计收益", "new_ad", ads, "title_list", new ArrayList<>());
    }

    /** A batch of recommended tasks for a page key: each call moves on to the next CPA games the user has not completed. */
    private static Object refreshRecommend(Call c) {
        State s = c.state;
        State.User u = c.user();
        List<String> open = new ArrayList<>();
        for (JsonObject g : Json.list(s.games, "games")) {
            if ("cpa".equals(Json.str(g, "kind")) && !Games.completed(u, Json.str(g, "adid"))) {
                open.add(Json.str(g, "adid"));
            }
        }
        String key = "recommend:" + c.p("page");
        int start = s.progress(u, key);
        List<String> batch = new ArrayList<>();
        for (int i = 0; i < Math.min(RECOMMEND_BATCH, open.size()); i++) {
            batch.add(open.get((start + i) % open.size()));
        }
        s.addProgress(u, key, batch.size());
        return recommendAds(s, batch);
    }

    // ---------- steps ----------

    private static JsonObject walk(State s) {
        return Json.o(s.tasks, "walk");
    }

    private static Map<String, Object> todayData(State s, State.User u) {
        int steps = s.stepsToday(u);
        return Json.obj("walk_num", String.valueOf(steps), "walk_mileage", String.format("%.2f", steps * 0.0007),
                "walk_calorie", String.format("%.1f", steps * 0.04), "run_time", String.valueOf(steps / 100));
    }

    /** Step coins not yet claimed today. */
    private static int stepCoins(State s, State.User u) {
        JsonObject w = walk(s);
        return Math.min(s.stepsToday(u), Json.num(w, "target")) / Json.num(w, "steps_per_coin") - s.progress(u, "walk_coin");
    }

    private static String stepCode(State s, State.User u) {
        return "walk-" + s.today() + "-" + s.progress(u, "walk_coin");
    }

    /** Whole exchange steps (e.g. 1000) not yet exchanged today. */
    private static int exchangeNodes(State s, State.User u) {
        return s.stepsToday(u) / Json.num(walk(s), "exchange_walk") - s.progress(u, "walk_nodes");
    }

    private static Map<String, Object> rewardConfig(State s, State.User u) {
        int coins = stepCoins(s, u);
        return Json.obj("receive_code", stepCode(s, u), "receive_coin", String.valueOf(coins), "receive_state", coins > 0 ? "1" : "0",
                "receive_txt", coins > 0 ? "可领取" + coins + "金币" : "每走" + Json.str(walk(s), "steps_per_coin") + "步得1金币");
    }

    private static Object walkIndex(Call c) {
        State s = c.state;
        State.User u = c.user();
        JsonObject w = walk(s);
        int hour = s.now().getHour();
        List<Object> slots = new ArrayList<>();
        boolean all = true;
        int next = 24;
        for (JsonObject t : Json.list(w, "time_rewards")) {
            boolean claimed = s.claimedToday(u, Json.str(t, "code"));
            all &= claimed;
            next = Json.num(t, "hour") > hour ? Math.min(next, Json.num(t, "hour")) : next;
            slots.add(Json.obj("code", Json.str(t, "code"), "coin", Json.str(t, "coin"), "data_type", "1", "walk_num", "",
                    "receive_state", claimed ? "2" : Json.num(t, "hour") <= hour ? "0" : "1"));
        }
        int nodes = exchangeNodes(s, u);
        slots.add(Json.obj("code", "walk_exchange", "coin", String.valueOf(nodes * Json.num(w, "exchange_coin")), "data_type", "2",
                "walk_num", String.valueOf(nodes * Json.num(w, "exchange_walk")), "receive_state", nodes > 0 ? "0" : "1"));
        long countDown = Duration.between(s.now(), s.today().atStartOfDay().plusHours(next)).getSeconds();
        Object first = null;
        if (u.claimed.add("walk_first")) {
            s.pay(u, 0, Json.num(w, "first_coin"), "走路新人奖励");
            first = Money.gold(s, u, Json.num(w, "first_coin"), true);
        }
        return Json.obj("today_data", todayData(s, u), "walk_reward_config", rewardConfig(s, u),
                "time_reward_config", Json.obj("list", slots, "all_receive", all ? "1" : "0", "count_down", String.valueOf(countDown)),
                "banner_1", w.get("banner_1"), "banner_2", w.get("banner_2"), "first_template", first,
                "help_img_30300", w.get("help_img_30300"), "ad_video_download_button", Json.str(w, "ad_video_download_button"),
                "tips_show_csj", "1", "tips_show_gdt", "1", "tips_show_ks", "1");
    }

    private static Object reportWalk(Call c) {
        State s = c.state;
        State.User u = c.user();
        int steps = s.stepsToday(u) + Math.max(0, c.i("num", 0));
        u.steps.put(s.today(), steps);
        JsonObject w = walk(s);
        int nodes = exchangeNodes(s, u);
        Map<String, Object> out = Json.obj("walk_num", String.valueOf(steps), "today_data", todayData(s, u),
                "exchange_walk", String.valueOf(nodes * Json.num(w, "exchange_walk")),
                "exchange_coin", String.valueOf(nodes * Json.num(w, "exchange_coin")), "exchange_receive_state", nodes > 0 ? "1" : "0");
        out.putAll(rewardConfig(s, u));
        return out;
    }

    /** walk/receive_reward: type "3" step coins (code from walk_reward_config), "2" a time slot (its code), "1" step exchange. */
    private static Object walkReward(Call c) {
        State s = c.state;
        State.User u = c.user();
        JsonObject w = walk(s);
        long coins;
        switch (c.p("type")) {
            case "3":
                coins = stepCoins(s, u);
                if (coins <= 0 || (!c.p("code").isEmpty() && !c.p("code").equals(stepCode(s, u)))) {
                    throw Call.refuse(coins <= 0 ? "暂无可领取的步数奖励" : "奖励已领取");
                }
                s.addProgress(u, "walk_coin", (int) coins);
                break;
            case "2":
                JsonObject slot = null;
                for (JsonObject t : Json.list(w, "time_rewards")) {
                    slot = Json.str(t, "code").equals(c.p("code")) ? t : slot;
                }
                if (slot == null) {
                    throw Call.refuse("奖励不存在");
                }
                if (Json.num(slot, "hour") > s.now().getHour()) {
                    throw Call.refuse("还没到领取时间");
                }
                if (!s.claimToday(u, c.p("code"))) {
                    throw Call.refuse("奖励已领取");
                }
                coins = Json.num(slot, "coin");
                break;
            case "1":
                int nodes = exchangeNodes(s, u);
                if (nodes <= 0) {
                    throw Call.refuse("步数不够兑换");
                }
                s.addProgress(u, "walk_nodes", nodes);
                coins = (long) nodes * Json.num(w, "exchange_coin");
                break;
            default:
                throw Call.refuse("奖励类型不存在");
        }
        s.pay(u, 0, coins, "走路奖励");
        return Json.ok("领取成功", Json.obj("settlement_template", Money.gold(s, u, coins, true)));
    }
}
