// Stands in for the app's backend: game and task lists, search, follows, tabs, the CPA try-out
// task lifecycle (ad host and game host) and the CPL game tasks.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Games {
    private static final int PAGE_SIZE = 10;

    private Games() {
    }

    static void register(BackendServer server) {
        server.route("user/get_game_try_list", c -> gameList(c, "cpa", false));
        server.route("cps/get_game_list", c -> gameList(c, "h5", false));
        server.route("cps/get_my_game", c -> gameList(c, "", true));
        server.route("cpl/get_type_list", c -> Json.obj("list", c.state.games.getAsJsonArray("type_list")));
        server.route("user/get_application_tabs", c -> Json.o(c.state.games, "application_tabs"));
        server.route("user/search_ad", Games::search);
        server.route("user/new_game_ad", Games::newGames);
        server.route("user/get_follow_ad", Games::follows);
        server.route("user/follow_ad", Games::follow);
        server.route("user/get_my_game_num", Games::myGameNum);
        server.route("user/cpa_task_receive", c -> Json.ok("领取成功", receive(c)));
        server.route("user/cpa_task_state", Games::cpaDays);
        server.route("user/get_detail", Games::cpaDetail);
        server.route("ad/get_ad_templete", Games::cpaTemplate);
        server.route("user/receive", Games::receive);
        server.route("user/check_status", Games::checkStatus);
        server.route("user/complete", Games::complete);
        server.route("user/check_answer", Games::complete);
        server.route("user/incomplete", Games::incomplete);
        server.route("user/report_package_state", Games::reportPackageState);
        server.route("cpl/cpl_api_detail_other", Games::cplDetail);
        server.route("cpl/getUserInfo", Games::cplUser);
        server.route("cpl/getUserStatus", Games::cplStatus);
        server.route("cpl/receive", Games::cplReceive);
        server.route("cpl/week", Games::cplWeek);
        server.route("cpl/complete", Games::cplComplete);
        server.route("cpl/grant", Games::cplGrant);
        server.route("cpl/game_report", Games::cplGameReport);
        server.route("cpl/ad_last_visit", Games::lastVisit);
    }

    static JsonObject game(State s, String adid) {
        for (JsonObject g : Json.list(s.games, "games")) {
            if (Json.str(g, "adid").equals(adid)) {
                return g;
            }
        }
        throw Call.refuse("任务不存在");
    }

    static boolean completed(State.User u, String adid) {
        State.Cpa cpa = u.cpa.get(adid);
        return cpa != null && cpa.completed;
    }

    /** A game as the app's GameInfo, with the user's state; the answer and internals stay on the server. */
    static JsonObject gameInfo(State s, State.User u, JsonObject g) {
        State.Cpa cpa = u == null ? null : u.cpa.get(Json.str(g, "adid"));
        boolean received = cpa != null && cpa.received;
        boolean done = cpa != null && cpa.completed;
        JsonObject info = Json.with(g, "jump_url", "", "showmoney", "+" + Json.str(g, "money") + "元", "amount", Json.str(g, "money"),
                "profit", done ? Json.str(g, "money") : "0.00", "receive_state", done ? "2" : received ? "1" : "0",
                "review_status", done ? "0" : "", "step", done ? "1" : "0", "total_step", "1",
                "msg_txt", done ? "已完成" : received ? "进行中" : "", "surplus_txt", "", "surplus_day", String.valueOf(daysLeft(s, cpa, g)), "event", "",
                "ad_tags", new ArrayList<>());
        if ("cpa".equals(Json.str(g, "kind"))) {
            info.addProperty("jump_url", cpaLink(g));
        }
        for (String internal : new String[]{"answer", "days", "kind", "templete", "runtime", "online", "steps", "is_state"}) {
            info.remove(internal);
        }
        return info;
    }

    /** Days of a game's reward plan not yet past: all of them until taken, counted from the day it was taken. */
    private static long daysLeft(State s, State.Cpa cpa, JsonObject g) {
        int plan = Json.list(g, "days").size();
        if (cpa == null || cpa.receivedAt == null) {
            return plan;
        }
        return Math.max(0, plan - ChronoUnit.DAYS.between(cpa.receivedAt.toLocalDate(), s.now().toLocalDate()));
    }

    /** The app's route-30 link that opens a CPA task's screen. */
    static String cpaLink(JsonObject g) {
        return "lezhuan://jump?type=30&content=" + Json.GSON.toJson(Json.obj("cpa_id", Json.str(g, "adid"),
                "task_id", Json.str(g, "task_id"), "cpa_type", Json.str(g, "cpa_type")));
    }

    /** A page of games: CPA try-outs, H5 games, or (mine) the games the user has taken. */
    private static Object gameList(Call c, String kind, boolean mine) {
        State s = c.state;
        State.User u = mine ? c.user() : c.userOrNull();
        String filter = c.p("filter_type");
        List<Object> all = new ArrayList<>();
        for (JsonObject g : Json.list(s.games, "games")) {
            boolean match = mine ? u.cpa.containsKey(Json.str(g, "adid")) && u.cpa.get(Json.str(g, "adid")).received
                    && (c.p("type").isEmpty() || c.p("type").equals(Json.str(g, "kind")))
                    : kind.equals(Json.str(g, "kind")) && (filter.isEmpty() || "0".equals(filter) || "10000".equals(filter) || filter.equals(Json.str(g, "filter_type")));
            if (match) {
                JsonObject info = gameInfo(s, u, g);
                if (!mine && u != null && completed(u, Json.str(g, "adid"))) {
                    info.addProperty("jump_url", "");
                }
                all.add(info);
            }
        }
        for (JsonObject g : Json.list(s.games, "cpl")) {
            if (mine && "game".equals(c.p("type")) && u.cplReceived.contains(Json.str(g, "cpl_id"))) {
                all.add(cplInfo(u, g));
            }
        }
        int page = c.i("page", 1);
        return Json.obj("list", Json.page(all, page, PAGE_SIZE), "more_data", Json.more(all, page, PAGE_SIZE),
                "banners", page <= 1 ? s.games.getAsJsonArray("banners") : new ArrayList<>(), "other_ads", Json.o(Json.o(s.config, "games"), "other_ads"));
    }

    /** A CPL game the user took, as a joined-games row: tiers claimed of all, opened on its page (route 39). */
    private static Map<String, Object> cplInfo(State.User u, JsonObject g) {
        String id = Json.str(g, "cpl_id");
        List<JsonObject> tasks = Json.list(g, "tasks");
        int claimed = 0;
        for (JsonObject t : tasks) {
            claimed += "2".equals(cplTierStatus(u, id, t)) ? 1 : 0;
        }
        return Json.obj("adid", id, "adname", Json.str(g, "title"), "title", Json.str(g, "title"), "icon", Json.str(g, "icon"),
                "money", Json.str(g, "money"), "profit", Json.money(cplEarned(u, g)), "surplus_day", "0",
                "step", String.valueOf(claimed), "total_step", String.valueOf(tasks.size()), "review_status", claimed == tasks.size() ? "0" : "",
                "jump_url", "lezhuan://jump?type=39&content=" + Json.GSON.toJson(Json.obj("cpl_id", id)));
    }

    private static Object search(Call c) {
        String key = c.any("key", "keyword", "search_key", "kw");
        List<Object> list = new ArrayList<>();
        for (JsonObject g : Json.list(c.state.games, "games")) {
            if (Json.str(g, "adname").contains(key)) {
                list.add(Json.obj("adid", Json.str(g, "adid"), "task_id", Json.str(g, "task_id"), "cpa_type", Json.str(g, "cpa_type"),
                        "ad_type", Json.str(g, "ad_type"), "adname", Json.str(g, "adname"), "title", Json.str(g, "adname"),
                        "icon", Json.str(g, "icon"), "money", Json.str(g, "money"), "adlink", Json.str(g, "adlink"), "jump_url", ""));
            }
        }
        return Json.obj("list", list);
    }

    private static Object newGames(Call c) {
        State s = c.state;
        State.User u = c.userOrNull();
        List<JsonObject> games = Json.list(s.games, "games");
        games.sort(Comparator.comparing((JsonObject g) -> Json.str(g, "online")).reversed());
        List<Object> list = new ArrayList<>();
        for (JsonObject g : games) {
            list.add(gameInfo(s, u, g));
        }
        return Json.obj("ad_tags", s.games.getAsJsonArray("ad_tags"), "banners", s.games.getAsJsonArray("banners"), "list", list);
    }

    private static String followId(Call c) {
        return c.any("task_id", "adid", "ad_id", "id");
    }

    /** The games not online yet, and those the user follows, each with its follow flag. */
    private static Object follows(Call c) {
        State.User u = c.user();
        List<Object> list = new ArrayList<>();
        for (JsonObject g : Json.list(c.state.games, "games")) {
            String adid = Json.str(g, "adid");
            if (u.follows.contains(adid) || Json.str(g, "online").compareTo(c.state.today().format(State.DAY)) > 0) {
                list.add(Json.obj("adid", adid, "task_id", Json.str(g, "task_id"), "title", Json.str(g, "adname"), "icon", Json.str(g, "icon"),
                        "money", Json.str(g, "money"), "online", Json.str(g, "online"), "jump_url", "", "follow", u.follows.contains(adid) ? "1" : "0"));
            }
        }
        return Json.obj("list", list, "is_follow", u.follows.contains(followId(c)) ? "1" : "0");
    }

    /** Follows or unfollows a game: to the state given (follow/status "1"/"0"), else the other way round. */
    private static Object follow(Call c) {
        State.User u = c.user();
        String adid = followId(c);
        if ("3".equals(c.p("type"))) {
            cpl(c.state, adid);
        } else {
            game(c.state, adid);
        }
        String wanted = c.any("follow", "is_follow", "status");
        boolean follow = wanted.isEmpty() ? !u.follows.contains(adid) : "1".equals(wanted);
        if (follow) {
            u.follows.add(adid);
        } else {
            u.follows.remove(adid);
        }
        return Json.ok(follow ? "关注成功" : "已取消关注", Json.obj("is_follow", follow ? "1" : "0"));
    }

    private static Object myGameNum(Call c) {
        State s = c.state;
        State.User u = c.user();
        int cpa = 0;
        int survey = 0;
        int local = 0;
        for (Map.Entry<String, State.Cpa> e : u.cpa.entrySet()) {
            if (e.getValue().received) {
                cpa++;
                survey += Json.str(game(s, e.getKey()), "cpa_type").startsWith("answer") ? 1 : 0;
            }
        }
        for (JsonObject g : Json.list(s.games, "games")) {
            local += u.packages.contains(Json.str(g, "package_name")) ? 1 : 0;
        }
        return Json.obj("game", String.valueOf(u.cplReceived.size()), "cpa", String.valueOf(cpa),
                "survey", String.valueOf(survey), "game_local", String.valueOf(local));
    }

    /** The "playing now" entry on the home header: the task the user took last, as a game list shows it. */
    private static Object lastVisit(Call c) {
        State.User u = c.user();
        String last = null;
        for (Map.Entry<String, State.Cpa> e : u.cpa.entrySet()) {
            if (e.getValue().received && (last == null || !e.getValue().receivedAt.isBefore(u.cpa.get(last).receivedAt))) {
                last = e.getKey();
            }
        }
        if (last == null) {
            throw Call.refuse("还没有参与的任务");
        }
        return gameInfo(c.state, u, game(c.state, last));
    }

    // ---------- CPA ----------

    private static String cpaId(Call c) {
        return c.any("cpa_id", "adid", "ad_id");
    }

    /** Takes a CPA task (cpa_task_receive on the game host, user/receive on the ad host). */
    private static Object receive(Call c) {
        State.User u = c.user();
        String adid = cpaId(c);
        game(c.state, adid);
        State.Cpa cpa = c.state.cpa(u, adid);
        if (cpa.completed) {
            throw Call.refuse("该任务已经完成");
        }
        if (!cpa.received) {
            cpa.received = true;
            cpa.receivedAt = c.state.now();
        }
        return Json.obj("status", "1", "msg_txt", "任务领取成功", "new_msg", "");
    }

    private static Object cpaDays(Call c) {
        State.User u = c.user();
        JsonObject g = game(c.state, cpaId(c));
        State.Cpa cpa = u.cpa.get(cpaId(c));
        List<Object> list = new ArrayList<>();
        List<JsonObject> days = Json.list(g, "days");
        for (int i = 0; i < days.size(); i++) {
            String date = cpa == null || cpa.receivedAt == null ? "" : String.valueOf(cpa.receivedAt.plusDays(i).atZone(ZoneId.systemDefault()).toEpochSecond());
            list.add(Json.obj("dateline", date, "money", Json.str(days.get(i), "money"),
                    "label", List.of(Json.obj("label_txt", Json.str(days.get(i), "label"), "label_style", i == 0 && cpa != null && cpa.completed ? "2" : "1"))));
        }
        return Json.obj("list", list);
    }

    private static Object cpaDetail(Call c) {
        State.User u = c.user();
        JsonObject g = game(c.state, cpaId(c));
        State.Cpa cpa = u.cpa.get(cpaId(c));
        boolean received = cpa != null && cpa.received;
        boolean done = cpa != null && cpa.completed;
        return Json.obj("cpa_id", cpaId(c), "task_id", Json.str(g, "task_id"), "cpa_type", Json.str(g, "cpa_type"),
                "title", Json.str(g, "adname"), "money", Json.str(g, "money"), "down_path", Json.str(g, "down_path"),
                "package_name", Json.str(g, "package_name"), "package_status", cpa != null && cpa.reports.contains("8") ? "8" : received || u.packages.contains(Json.str(g, "package_name")) ? "1" : "0",
                "forbidden_open", "0", "frame_permission", "0", "is_runtime_permission", "expire".equals(Json.str(g, "cpa_type")) ? "1" : "0",
                "runtime", Json.str(g, "runtime"), "is_composite", Json.list(g, "days").isEmpty() ? "0" : "1",
                "is_receive", received ? "1" : "0", "is_complete", done ? "1" : "0", "is_able_continue", "1",
                "is_guide", "0", "is_auto_down", "0", "is_state", "2".equals(Json.str(g, "is_state")) ? "2" : "1",
                "complete_status_txt", done ? "已完成" : received ? "进行中" : "未领取",
                "task_limit", "0", "task_limit_status", "1", "task_limit_msg", "", "task_limit_title", "", "task_limit_answer", new ArrayList<>(),
                "external_url", "", "external_url_other", "", "review_status", done ? "2" : "0", "step", Json.str(g, "steps"),
                "tips", Json.str(g, "first_des"));
    }

    private static Object cpaTemplate(Call c) {
        State.User u = c.user();
        JsonObject g = game(c.state, cpaId(c));
        return Json.obj("templete", Json.str(g, "templete"), "is_complete", completed(u, cpaId(c)) ? "1" : "0",
                "is_composite", Json.list(g, "days").isEmpty() ? "0" : "1");
    }

    private static Object checkStatus(Call c) {
        State.User u = c.user();
        game(c.state, cpaId(c));
        State.Cpa cpa = u.cpa.get(cpaId(c));
        boolean done = cpa != null && cpa.completed;
        return Json.obj("status", done ? "1" : "0", "tips", done ? "任务已完成" : cpa != null && cpa.received ? "任务进行中" : "任务未领取");
    }

    /** Submits a CPA task: runtime (ms in total_runtime/runtime), answer, or screenshot images; pays once. */
    private static Object complete(Call c) {
        State s = c.state;
        State.User u = c.user();
        String adid = cpaId(c);
        JsonObject g = game(s, adid);
        State.Cpa cpa = s.cpa(u, adid);
        if (!cpa.received) {
            throw Call.refuse("请先领取任务");
        }
        if (cpa.completed) {
            return Json.obj("status", "2", "tips", "任务已完成，奖励已发放过");
        }
        switch (Json.str(g, "cpa_type")) {
            case "expire":
                long played = Math.max(number(c.any("total_runtime", "totalForeground")), number(c.any("runtime", "todayForeground")));
                long need = Json.num(g, "runtime") * 1000L;
                if (played < need) {
                    return Json.obj("status", "0", "tips", "还需试玩" + ((need - played + 999) / 1000) + "秒");
                }
                break;
            case "answer_auto":
                if (!c.p("answer").contains(Json.str(g, "answer"))) {
                    return Json.obj("status", "3", "tips", "答案不正确，请重新提交");
                }
                break;
            default:
                if (c.p("images").isEmpty() || c.p("images").replaceAll("[\\[\\]\\s\"]", "").isEmpty()) {
                    return Json.obj("status", "3", "tips", "请上传截图");
                }
        }
        cpa.completed = true;
        cpa.completedAt = s.now();
        s.pay(u, Json.cents(Json.str(g, "money")), 0, "试玩奖励 " + Json.str(g, "adname"));
        return Json.obj("status", "1", "tips", "奖励" + Json.str(g, "money") + "元已到账");
    }

    private static long number(String s) {
        try {
            return s.isEmpty() ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Object incomplete(Call c) {
        State.User u = c.user();
        game(c.state, cpaId(c));
        State.Cpa cpa = c.state.cpa(u, cpaId(c));
        if (cpa.completed) {
            throw Call.refuse("任务已完成，不能放弃");
        }
        cpa.received = false;
        return Json.obj("status", "1");
    }

    /** Download/install reports: "4" installed and "7" uninstalled also update the user's packages. */
    private static Object reportPackageState(Call c) {
        State.User u = c.user();
        JsonObject g = game(c.state, cpaId(c));
        c.state.cpa(u, cpaId(c)).packageState = c.p("status");
        c.state.cpa(u, cpaId(c)).reports.add(c.p("status"));
        String pkg = Json.str(g, "package_name");
        if ("4".equals(c.p("status")) && !u.packages.contains(pkg)) {
            u.packages.add(pkg);
        } else if ("7".equals(c.p("status"))) {
            u.packages.remove(pkg);
        }
        return Json.empty();
    }

    // ---------- CPL ----------

    private static JsonObject cpl(State s, String id) {
        for (JsonObject g : Json.list(s.games, "cpl")) {
            if (Json.str(g, "cpl_id").equals(id)) {
                return g;
            }
        }
        throw Call.refuse("游戏不存在");
    }

    private static long cplEarned(State.User u, JsonObject g) {
        long sum = 0;
        for (State.Entry e : u.ledger) {
            sum += e.kind.equals("money") && e.title.equals(Json.str(g, "title")) ? e.amount : 0;
        }
        return sum;
    }

    /** The player's progress in a CPL game as its provider reported it: "level" and recharged "recharge" (cents). */
    private static int cplProgress(State.User u, String id, String what) {
        return u.progress.getOrDefault("cpl_" + what + ":" + id, 0);
    }

    /** A tier's state: 0 not reached, 1 claimable, 2 claimed. Recharge tiers need their level in recharged yuan. */
    private static String cplTierStatus(State.User u, String id, JsonObject t) {
        if (u.claimed.contains("cpl:" + id + ":" + Json.str(t, "task_id"))) {
            return "2";
        }
        boolean recharge = "2".equals(Json.str(t, "type"));
        int reached = recharge ? cplProgress(u, id, "recharge") / 100 : cplProgress(u, id, "level");
        return u.cplReceived.contains(id) && reached >= Json.num(t, "level") ? "1" : "0";
    }

    /** The users who earned in a game, most first; the rank of a user is its index + 1. */
    private static List<State.User> cplRanking(State s, JsonObject g) {
        List<State.User> ranked = new ArrayList<>();
        for (State.User other : s.users.values()) {
            if (cplEarned(other, g) > 0) {
                ranked.add(other);
            }
        }
        ranked.sort(Comparator.comparingLong((State.User other) -> cplEarned(other, g)).reversed());
        return ranked;
    }

    /** Whether the user's rank in the game falls in a ranking row's "rank" ("1" or "2-3"). */
    private static boolean cplInRank(State s, State.User u, JsonObject g, JsonObject row) {
        int rank = cplRanking(s, g).indexOf(u) + 1;
        String[] range = Json.str(row, "rank").split("-");
        return rank > 0 && rank >= Integer.parseInt(range[0]) && rank <= Integer.parseInt(range[range.length - 1]);
    }

    /**
     * The game's page for the user. Another account that took the game on this phone is named in
     * bind_other_account; a phone listed in the config's "cpl_flagged_devices" is told it cannot take part; a game
     * marked is_reinstall asks for the old copy to go until the app reports it uninstalled (status 7).
     */
    private static Object cplDetail(Call c) {
        State s = c.state;
        State.User u = c.user();
        String id = c.p("cpl_id");
        JsonObject g = cpl(s, id);
        boolean received = u.cplReceived.contains(id);
        List<Object> normal = new ArrayList<>();
        List<Object> recharge = new ArrayList<>();
        long cardMoney = 0;
        long rechargeMoney = 0;
        for (JsonObject t : Json.list(g, "tasks")) {
            String status = cplTierStatus(u, id, t);
            cardMoney += Json.cents(Json.str(t, "card_reward_money"));
            rechargeMoney += "2".equals(Json.str(t, "type")) ? Json.cents(Json.str(t, "money")) : 0;
            ("2".equals(Json.str(t, "type")) ? recharge : normal).add(Json.obj("task_id", Json.str(t, "task_id"),
                    "level", Json.str(t, "level"), "title", Json.str(t, "title"), "money", Json.str(t, "money"),
                    "card_reward_money", Json.str(t, "card_reward_money"), "status", status));
        }
        List<Object> billboard = new ArrayList<>();
        for (JsonObject a : Json.list(g, "activities")) {
            billboard.add(Json.obj("activity_id", Json.str(a, "activity_id"), "rank", Json.str(a, "rank"), "title", Json.str(a, "title"),
                    "money", Json.str(a, "money"), "status", u.claimed.contains("cplact:" + id + ":" + Json.str(a, "activity_id")) ? "1" : "0"));
        }
        List<Object> rewarded = new ArrayList<>();
        for (State.User other : s.users.values()) {
            for (State.Entry e : other.ledger) {
                if (e.kind.equals("money") && e.title.equals(Json.str(g, "title"))) {
                    rewarded.add("用户" + other.id.substring(0, Math.min(3, other.id.length())) + "***获得" + Json.money(e.amount) + "元");
                }
            }
        }
        List<Object> tags = new ArrayList<>();
        tags.add(Json.obj("mark", "normal", "title", "任务奖励"));
        if (!recharge.isEmpty()) {
            tags.add(Json.obj("mark", "recharge", "title", "充值奖励"));
        }
        if (!billboard.isEmpty()) {
            tags.add(Json.obj("mark", "billboard", "title", "冲榜奖励"));
        }
        JsonObject kefu = Json.o(g, "kefu");
        Object other = null;
        for (State.User o : s.users.values()) {
            if (o != u && o.claimed.contains("cpldevice:" + id + ":" + c.device())) {
                other = Json.obj("userid", o.id, "nickname", o.nickname, "register_time", o.created.format(State.TIME),
                        "total_money", Json.money(cplEarned(o, g)));
            }
        }
        JsonArray flagged = s.config.getAsJsonArray("cpl_flagged_devices");
        boolean reinstall = "1".equals(Json.str(g, "is_reinstall")) && !u.claimed.contains("cpluninstalled:" + id);
        return Json.obj("cpl_id", id, "title", Json.str(g, "title"), "sub_title", Json.str(g, "sub_title"), "icon", Json.str(g, "icon"),
                "package_name", Json.str(g, "package_name"), "down_path", Json.str(g, "down_path"), "package_size", Json.str(g, "package_size"),
                "package_status", "8".equals(u.cplStatus.get(id)) ? "8" : received || u.packages.contains(Json.str(g, "package_name")) ? "1" : "0",
                "money", Json.str(g, "money"), "tips", Json.str(g, "tips"), "strategy", Json.str(g, "strategy"),
                "stop_day", Json.str(g, "stop_day"), "stop_second", "0", "register_tips", Json.str(g, "register_tips"),
                "receive_success_txt", Json.o(g, "receive_success_txt"), "is_receive", received ? "1" : "0",
                "is_auto_down", "0", "is_empty_device", flagged != null && flagged.contains(new JsonPrimitive(c.device())) ? "1" : "0",
                "device_err_txt", Json.o(g, "device_err_txt"), "is_guide", "0",
                "is_able_continue", "1", "is_reinstall", reinstall ? "1" : "0", "is_show_prop", "0",
                "card_total_reward_money", Json.money(cardMoney),
                "state_des", received ? "进行中" : "未领取", "step", Json.str(g, "steps"),
                "pay_txt", recharge.isEmpty() ? "" : "充值再得" + Json.money(rechargeMoney) + "元",
                "need_phone_txt", "", "reinstall_des", "", "reinstall_tips", Json.str(g, "reinstall_tips"), "activity_popup", null,
                "kefu", kefu, "bind_other_account", other, "game_tags", g.getAsJsonArray("game_tags"), "reward_user_data", rewarded,
                "tag", tags, "tag_list", Json.obj("normal", normal, "recharge", recharge, "billboard", billboard),
                "task_tab", g.getAsJsonArray("task_tab"),
                "bind_first_recharge_task", recharge.isEmpty() ? null : Json.obj("bind_payment", Json.obj(
                        "appid", Json.str(Json.o(s.config, "bind_wx"), "appid"), "appsecret", "", "wx_payment", u.wxOpenid.isEmpty() ? "0" : "1")));
    }

    /** The game provider's report of a player's progress: level reached and money recharged (yuan). */
    private static Object cplGameReport(Call c) {
        State.User u = c.state.users.get(c.p("userid"));
        if (u == null) {
            throw Call.refuse("用户不存在");
        }
        String id = c.p("cpl_id");
        cpl(c.state, id);
        u.progress.put("cpl_level:" + id, Math.max(cplProgress(u, id, "level"), c.i("level", 0)));
        u.progress.merge("cpl_recharge:" + id, (int) Json.cents(c.p("recharge").isEmpty() ? "0" : c.p("recharge")), Integer::sum);
        return Json.empty();
    }

    private static Object cplUser(Call c) {
        State.User u = c.user();
        JsonObject g = cpl(c.state, c.p("cpl_id"));
        boolean received = u.cplReceived.contains(c.p("cpl_id"));
        return Json.obj("is_bind", received ? "1" : "0", "account", received ? Json.obj("userid", u.id, "nickname", u.nickname,
                "register_time", u.created.format(State.TIME), "total_money", Json.money(cplEarned(u, g))) : null);
    }

    private static Object cplStatus(Call c) {
        State.User u = c.user();
        cpl(c.state, c.p("cpl_id"));
        u.cplStatus.put(c.p("cpl_id"), c.p("status"));
        if ("7".equals(c.p("status"))) {
            u.claimed.add("cpluninstalled:" + c.p("cpl_id"));
        }
        return Json.empty();
    }

    private static Object cplReceive(Call c) {
        State.User u = c.user();
        JsonObject g = cpl(c.state, c.p("cpl_id"));
        u.cplReceived.add(c.p("cpl_id"));
        u.claimed.add("cpldevice:" + c.p("cpl_id") + ":" + c.device());
        return Json.obj("status", "1", "msg_txt", Json.str(Json.o(g, "receive_success_txt"), "title"), "new_msg", "");
    }

    /** The week box after a claim; its card money is the card bonus paid on the claimed tier (task_id), which the app adds to the tier money and to my_money. */
    private static Object cplWeek(Call c) {
        State s = c.state;
        State.User u = c.user();
        JsonObject g = cpl(s, c.p("cpl_id"));
        JsonObject week = Json.o(g, "week");
        long card = u.progress.getOrDefault("cpl_card:" + c.p("cpl_id") + ":" + c.p("task_id"), 0);
        return Json.obj("title", Json.str(week, "title"), "jump_url", Json.str(week, "jump_url"), "first_money", Json.str(week, "first_money"),
                "my_money", Json.money(cplEarned(u, g) - card),
                "reward", Json.obj("total_card_money", Json.money(card), "grant_card_money", "0.00", "reward_card_money", Json.money(card)));
    }

    /** Claims a CPL task reward once; a usable CPL card adds its bonus and is used up. The answer's money is the tier's own. */
    private static Object cplComplete(Call c) {
        State s = c.state;
        State.User u = c.user();
        String id = c.p("cpl_id");
        JsonObject g = cpl(s, id);
        if (!u.cplReceived.contains(id)) {
            throw Call.refuse("请先领取游戏任务");
        }
        List<JsonObject> tasks = Json.list(g, "tasks");
        JsonObject task = null;
        for (JsonObject t : tasks) {
            task = Json.str(t, "task_id").equals(c.p("task_id")) ? t : task;
        }
        if (task == null) {
            throw Call.refuse("任务不存在");
        }
        String status = cplTierStatus(u, id, task);
        if ("2".equals(status)) {
            throw Call.refuse("奖励已领取");
        }
        if (!"1".equals(status)) {
            throw Call.refuse("请先根据任务要求完成任务");
        }
        if ("2".equals(Json.str(task, "type")) && u.wxOpenid.isEmpty()) {
            throw Call.refuse("请先绑定微信");
        }
        u.claimed.add("cpl:" + id + ":" + c.p("task_id"));
        long bonus = 0;
        for (State.Card card : Tasks.usableCards(s, u)) {
            if ("cpl".equals(Json.str(card.seed, "type_class"))) {
                card.used = true;
                bonus = Json.cents(Json.str(card.seed, "additional_money"));
                break;
            }
        }
        u.progress.put("cpl_card:" + id + ":" + c.p("task_id"), (int) bonus);
        s.pay(u, Json.cents(Json.str(task, "money")) + bonus, 0, Json.str(g, "title"));
        List<Object> next = new ArrayList<>();
        for (JsonObject t : tasks) {
            if (!u.claimed.contains("cpl:" + id + ":" + Json.str(t, "task_id"))) {
                next.add(Json.obj("name", Json.str(t, "title"), "money", Json.str(t, "money"), "type", "2".equals(Json.str(t, "type")) ? "recharge" : "normal"));
            }
        }
        return Json.ok("领取成功", Json.obj("money", Json.str(task, "money"), "next", next));
    }

    /** Takes a ranking reward's application once, from a user whose rank in the game is in the row's range. */
    private static Object cplGrant(Call c) {
        State s = c.state;
        State.User u = c.user();
        String id = c.p("cpl_id");
        JsonObject g = cpl(s, id);
        JsonObject activity = null;
        for (JsonObject a : Json.list(g, "activities")) {
            activity = Json.str(a, "activity_id").equals(c.p("activity_id")) ? a : activity;
        }
        if (activity == null) {
            throw Call.refuse("活动不存在");
        }
        if (!cplInRank(s, u, g, activity)) {
            throw Call.refuse("您的排名未达到" + Json.str(activity, "title") + "的要求");
        }
        if (!u.claimed.add("cplact:" + id + ":" + c.p("activity_id"))) {
            throw Call.refuse("已提交过领取申请");
        }
        return Json.obj("status", "1", "msg_txt", Json.str(activity, "title") + "奖励" + Json.str(activity, "money") + "元的领取申请已提交，审核后发放", "new_msg", "");
    }
}
