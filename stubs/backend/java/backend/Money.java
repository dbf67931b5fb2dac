// Stands in for the app's backend: withdrawals and coupon exchanges with their records, the
// balance ledger, gold-coin exchange, reward-video rewards and the coin reward template.
package backend;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Money {
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy年MM月");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

    private Money() {
    }

    static void register(BackendServer server) {
        server.route("money/with_draw_2", c -> withdraw(c, false));
        server.route("money/with_draw_coupon", c -> withdraw(c, true));
        server.route("money/withdrawals_record", Money::records);
        server.route("money/withdrawals_record2", Money::recordDetail);
        server.route("money/exchange_coupon_record", Money::couponRecords);
        server.route("money/coupon_receive", Money::couponReceive);
        server.route("money/report_first_intercept", Money::reportFirstIntercept);
        server.route("money/detail_list", Money::balanceList);
        server.route("user/exchange_coin_page", Money::coinPage);
        server.route("user/exchange_coin", Money::exchangeCoin);
        server.route("user/video_config", Money::videoConfig);
        server.route("user/verification_toutiao", Money::verifyVideo);
        server.route("settlement_template/receive", Money::doubleReward);
    }

    /** The coin reward page data (GoldRewardBean); a doubleable reward carries a grant_code for settlement_template/receive. */
    static Map<String, Object> gold(State s, State.User u, long coins, boolean doubleable) {
        return Json.obj("template_id", doubleable ? "2" : "1", "grant_code", doubleable ? s.grant(u, coins).code : "", "currency_type", "1",
                "reward_coin", String.valueOf(coins), "reward_coin_txt", "+" + coins + "金币",
                "my_coin", String.valueOf(u.coin), "my_money", Json.money(s.coinCents(u.coin)), "count_time", "3",
                "ad_type_config", Json.o(Json.o(s.config, "video"), "ad_type_config"),
                "video_ad_type_config", Json.o(Json.o(s.config, "video"), "ad_type_config"),
                "tips_show_csj", "1", "tips_show_gdt", "1", "tips_show_ks", "1");
    }

    /** Recent cash withdrawals of all users, for the marquees. */
    static List<Object> marquee(State s) {
        List<State.Withdrawal> all = new ArrayList<>();
        List<State.User> owners = new ArrayList<>();
        for (State.User u : s.users.values()) {
            for (State.Withdrawal w : u.withdrawals) {
                if (!w.coupon) {
                    all.add(w);
                    owners.add(u);
                }
            }
        }
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < all.size() && out.size() < 10; i++) {
            State.Withdrawal w = all.get(i);
            out.add(Json.obj("avatar", owners.get(i).avatar, "nickname", owners.get(i).nickname, "money", Json.money(w.amount),
                    "minute_time", String.valueOf(Math.max(1, Duration.between(w.time, s.now()).toMinutes()))));
        }
        return out;
    }

    private static JsonObject section(State s, boolean coupon) {
        return Json.o(s.money, coupon ? "coupon" : "withdraw");
    }

    private static int countToday(State s, State.User u, String option) {
        int n = 0;
        for (State.Withdrawal w : u.withdrawals) {
            n += w.option.equals(option) && w.time.toLocalDate().equals(s.today()) ? 1 : 0;
        }
        return n;
    }

    /** The withdraw page (ExchangeCashBean / WithdrawalBean). */
    private static Map<String, Object> page(State s, State.User u, boolean coupon) {
        JsonObject section = section(s, coupon);
        long balance = coupon ? u.coupon : u.money;
        List<Object> normal = new ArrayList<>();
        for (JsonObject opt : Json.list(section, "options")) {
            JsonObject item = Json.with(opt, "show_status", countToday(s, u, Json.str(opt, "code")) >= Json.num(opt, "per_day") ? "1" : "0",
                    "type", Json.cents(Json.str(opt, "money")) > balance ? "2" : "1", "is_upgrade", "0", "open_page", "lezhuan://jump?type=50",
                    "intercept_status", "0", "intercept_tips_txt", "", "itemType", 1);
            item.remove("per_day");
            item.remove("first_intercept");
            normal.add(item);
        }
        List<Object> activityNew = new ArrayList<>();
        for (JsonObject opt : Json.list(section, "options")) {
            int left = Math.max(0, Json.num(opt, "per_day") - countToday(s, u, Json.str(opt, "code")));
            activityNew.add(Json.obj("id", Json.str(opt, "code"), "money", Json.str(opt, "money"),
                    "money_tips", left > 0 ? "今日可提" + left + "次" : "今日已提现", "label_txt", Json.str(opt, "label_txt"),
                    "bind_phone", Json.str(opt, "bind_phone"), "is_upgrade", "0"));
        }
        List<Object> ways = new ArrayList<>();
        for (JsonObject way : Json.list(Json.o(s.money, "withdraw"), "ways")) {
            boolean alipay = "1".equals(Json.str(way, "id"));
            if (coupon && alipay) {
                continue;
            }
            ways.add(Json.with(way, "withdraw_account", alipay ? u.alipay : u.wxOpenid.isEmpty() ? "" : u.nickname,
                    "account_name", alipay ? u.alipayName : u.nickname));
        }
        JsonObject video = Json.o(Json.o(s.money, "withdraw"), "reward_video");
        return Json.obj("limit_amount", Json.money(balance), "tips", Json.str(section, "tips"),
                "bind_payment", Json.obj("zfb_payment", u.alipay.isEmpty() ? "0" : "1", "wx_payment", u.wxOpenid.isEmpty() ? "0" : "1"),
                "withdraw_way_list", ways, "normal", normal, "banner", new ArrayList<>(), "gao_fan_ad", new ArrayList<>(),
                "reward_video_ad_task", Json.obj("count_down", Json.str(video, "count_down"), "receive_code", Json.str(video, "receive_code")),
                "withdraw_interception", null, "manual_audit", null, "activity_new", activityNew);
    }

    /**
     * with_draw_2 (cash) and with_draw_coupon (coupons): without an amount ("id" or "money") the page;
     * with one a withdrawal, refused with the codes the app checks (1117/1118 not bound; coupons are
     * paid to WeChat, 1114 no phone, 1123 SMS code) or 1000 (over the balance, daily limit).
     */
    private static Object withdraw(Call c, boolean coupon) {
        State s = c.state;
        State.User u = c.user();
        String pick = c.any("id", "money");
        if (pick.isEmpty()) {
            return page(s, u, coupon);
        }
        JsonObject opt = null;
        for (JsonObject o : Json.list(section(s, coupon), "options")) {
            boolean sameMoney = pick.matches("\\d+(\\.\\d+)?") && Json.cents(Json.str(o, "money")) == Json.cents(pick);
            opt = Json.str(o, "code").equals(pick) || sameMoney ? o : opt;
        }
        if (opt == null) {
            throw Call.refuse("请选择提现金额");
        }
        String channel = c.p("type").isEmpty() ? "2" : c.p("type");
        if (!coupon && "1".equals(channel) && u.alipay.isEmpty()) {
            throw new Json.Fail(1117, "请先绑定支付宝", page(s, u, false));
        }
        if ((coupon || !"1".equals(channel)) && u.wxOpenid.isEmpty()) {
            throw new Json.Fail(1118, "请先绑定微信", page(s, u, false));
        }
        if ("1".equals(Json.str(opt, "bind_phone"))) {
            if (u.phone.isEmpty()) {
                throw new Json.Fail(1114, "请先绑定手机号");
            }
            if (c.p("code").isEmpty() || !c.p("code").equals(s.smsCodes.get(u.phone))) {
                throw new Json.Fail(1123, c.p("code").isEmpty() ? "请输入短信验证码" : "验证码错误");
            }
        }
        if (countToday(s, u, Json.str(opt, "code")) >= Json.num(opt, "per_day")) {
            throw Call.refuse("该金额今日已提现，请明天再来");
        }
        long amount = Json.cents(Json.str(opt, "money"));
        if (amount > (coupon ? u.coupon : u.money)) {
            throw Call.refuse("余额不足");
        }
        boolean anyCpa = false;
        for (State.Cpa cpa : u.cpa.values()) {
            anyCpa |= cpa.completed;
        }
        if (!coupon && "1".equals(Json.str(opt, "first_intercept")) && !u.firstInterceptReported && !anyCpa) {
            Map<String, Object> data = page(s, u, false);
            data.put("withdraw_interception", Json.o(Json.o(s.money, "withdraw"), "interception"));
            return Json.ok("完成任务后即可提现", data);
        }
        State.Withdrawal w = new State.Withdrawal();
        w.id = s.id();
        w.option = Json.str(opt, "code");
        w.amount = amount;
        w.coupon = coupon;
        w.channel = coupon ? "" : channel;
        w.channelName = coupon ? "兑换券" : "1".equals(channel) ? "支付宝" : "微信";
        w.account = coupon ? "" : "1".equals(channel) ? u.alipay : u.nickname;
        w.withdrawType = c.p("withdraw_type");
        w.time = s.now();
        if (coupon) {
            u.coupon -= amount;
        } else {
            s.pay(u, -amount, 0, "提现");
        }
        u.withdrawals.add(0, w);
        s.notify(u, coupon ? "coupon" : "withdraw", Json.money(amount));
        Map<String, Object> data = page(s, u, coupon);
        data.remove("bind_payment");
        return Json.ok(coupon ? "兑换成功，请到兑换记录领取" : "提现申请已提交", data);
    }

    /** A cash withdrawal: "1" under review, "2" paid. */
    private static String status(State s, State.Withdrawal w) {
        long review = Json.num(Json.o(s.money, "withdraw"), "review_seconds");
        return Duration.between(w.time, s.now()).getSeconds() >= review ? "2" : "1";
    }

    private static Object records(Call c) {
        State s = c.state;
        State.User u = c.user();
        String type = c.p("type");
        List<Object> all = new ArrayList<>();
        for (State.Withdrawal w : u.withdrawals) {
            if (!w.coupon && (type.isEmpty() || "0".equals(type) || type.equals(w.withdrawType))) {
                String status = status(s, w);
                all.add(Json.obj("id", String.valueOf(w.id), "group", w.time.format(MONTH), "account", (w.channelName + " " + w.account).trim(),
                        "amount", Json.money(w.amount), "date", w.time.format(State.TIME), "status", status,
                        "status_txt", "2".equals(status) ? "已到账" : "审核中", "type", w.channel));
            }
        }
        int page = c.i("page", 1);
        int size = c.i("page_size", 20);
        JsonObject audit = Json.o(Json.o(s.money, "withdraw"), "manual_audit");
        boolean auditing = false;
        for (State.Withdrawal w : u.withdrawals) {
            auditing |= !w.coupon && "1".equals(status(s, w)) && w.amount >= Json.cents(Json.str(audit, "min_money"));
        }
        return Json.obj("list", Json.page(all, page, size), "more_data", Json.more(all, page, size),
                "manual_audit", auditing ? audit : null, "upgrade_intercept", null);
    }

    private static State.Withdrawal find(State.User u, String id, boolean coupon) {
        for (State.Withdrawal w : u.withdrawals) {
            if (String.valueOf(w.id).equals(id) && w.coupon == coupon) {
                return w;
            }
        }
        throw Call.refuse("记录不存在");
    }

    private static Object recordDetail(Call c) {
        State s = c.state;
        State.User u = c.user();
        State.Withdrawal w = find(u, c.any("record_id", "id"), false);
        String status = status(s, w);
        long review = Json.num(Json.o(s.money, "withdraw"), "review_seconds");
        return Json.obj("name", "1".equals(w.channel) ? u.alipayName : u.nickname, "type", w.channel, "amount", Json.money(w.amount), "account", w.account,
                "status", status, "date", w.time.format(State.TIME), "req_time", w.time.format(State.TIME),
                "up_time", "2".equals(status) ? w.time.plusSeconds(review).format(State.TIME) : "");
    }

    /** Coupon exchanges grouped by month: data_type "1" a month label, "2" an order; status "2" still to be received. */
    private static Object couponRecords(Call c) {
        State.User u = c.user();
        List<Object> all = new ArrayList<>();
        String group = "";
        for (State.Withdrawal w : u.withdrawals) {
            if (w.coupon) {
                if (!w.time.format(MONTH).equals(group)) {
                    group = w.time.format(MONTH);
                    all.add(Json.obj("data_type", "1", "group", group));
                }
                all.add(Json.obj("id", String.valueOf(w.id), "amount", Json.money(w.amount), "account", w.channelName,
                        "status", w.received ? "1" : "2", "data_type", "2", "date", w.time.format(State.TIME),
                        "group", group, "but_txt", w.received ? "已领取" : "领取"));
            }
        }
        int page = c.i("page", 1);
        return Json.obj("more_data", Json.more(all, page, 20), "tips", Json.str(section(c.state, true), "tips"), "list", Json.page(all, page, 20));
    }

    /** Receives an exchanged coupon order into the cash balance, once. */
    private static Object couponReceive(Call c) {
        State.User u = c.user();
        State.Withdrawal w = find(u, c.any("order_id", "id", "record_id"), true);
        if (w.received) {
            throw Call.refuse("已经领取过了");
        }
        w.received = true;
        c.state.pay(u, w.amount, 0, "兑换券领取");
        return Json.ok("领取成功", Json.empty());
    }

    private static Object reportFirstIntercept(Call c) {
        c.user().firstInterceptReported = true;
        return Json.empty();
    }

    private static Object balanceList(Call c) {
        State.User u = c.user();
        List<State.Entry> entries = new ArrayList<>();
        for (int i = u.ledger.size() - 1; i >= 0; i--) {
            if (u.ledger.get(i).kind.equals("money")) {
                entries.add(u.ledger.get(i));
            }
        }
        List<Object> list = new ArrayList<>();
        String lastDay = c.p("last_date").length() >= 10 ? c.p("last_date").substring(0, 10) : "";
        for (State.Entry e : Json.page(entries, c.i("page", 1), 20)) {
            String dayDate = e.time.toLocalDate().format(State.DAY);
            if (!dayDate.equals(lastDay)) {
                long day = 0;
                for (State.Entry other : entries) {
                    day += other.time.toLocalDate().equals(e.time.toLocalDate()) ? other.amount : 0;
                }
                list.add(Json.obj("data_type", "1", "day_date", dayDate, "sum_amount", Json.money(Math.abs(day)), "type", day >= 0 ? "1" : "2"));
                lastDay = dayDate;
            }
            list.add(Json.obj("id", String.valueOf(e.id), "title", e.title, "sub_title", "",
                    "amount", Json.money(Math.abs(e.amount)), "balance", Json.money(e.balance),
                    "type", e.amount > 0 ? "1" : "2", "addtime", String.valueOf(e.time.atZone(c.state.clock.getZone()).toEpochSecond()),
                    "current_date", e.time.format(State.TIME), "data_type", "2", "day_date", dayDate, "short_time", e.time.format(CLOCK),
                    "tips_1", null));
        }
        return Json.obj("list", list);
    }

    private static Object coinPage(Call c) {
        State s = c.state;
        State.User u = c.user();
        JsonObject coin = Json.o(s.money, "coin");
        List<State.Entry> entries = new ArrayList<>();
        for (int i = u.ledger.size() - 1; i >= 0; i--) {
            if (u.ledger.get(i).kind.equals("coin")) {
                entries.add(u.ledger.get(i));
            }
        }
        List<Object> page = new ArrayList<>();
        String day = "";
        for (State.Entry e : Json.page(entries, c.i("page", 1), 20)) {
            String date = e.time.toLocalDate().format(State.DAY);
            if (!date.equals(day)) {
                day = date;
                page.add(Json.obj("day_date", date, "data_type", "1"));
            }
            page.add(Json.obj("icon", "", "coin", String.valueOf(Math.abs(e.amount)), "title", e.title, "is_extract", e.amount < 0 ? "1" : "0",
                    "day_date", date, "time", e.time.format(CLOCK), "data_type", "2"));
        }
        boolean can = u.coin >= Json.num(coin, "min_exchange");
        return Json.obj("my_coin", String.valueOf(u.coin), "my_money", Json.money(s.coinCents(u.coin)),
                "explain_txt", Json.str(coin, "explain_txt"), "explain_rule_txt", Json.str(coin, "explain_rule_txt"),
                "msg_txt", can ? "可兑换" + Json.money(s.coinCents(u.coin)) + "元" : "满" + Json.str(coin, "min_exchange") + "金币可兑换",
                "is_exchange", can ? "1" : "0", "page", page);
    }

    /** Exchanges all whole-cent coins into the cash balance. */
    private static Object exchangeCoin(Call c) {
        State s = c.state;
        State.User u = c.user();
        int min = Json.num(Json.o(s.money, "coin"), "min_exchange");
        if (u.coin < min) {
            throw Call.refuse("满" + min + "金币才能兑换");
        }
        long perCent = Json.num(s.config, "coin_rate") / 100;
        long coins = u.coin - u.coin % perCent;
        long cents = s.coinCents(coins);
        s.pay(u, cents, -coins, "金币兑换");
        return Json.ok("兑换成功", Json.obj("coin", String.valueOf(coins), "money", Json.money(cents)));
    }

    private static Object videoConfig(Call c) {
        State s = c.state;
        State.User u = c.user();
        JsonObject video = Json.o(s.config, "video");
        return Json.obj("config_type", Json.str(video, "config_type"), "use_mode", Json.str(video, "use_mode"),
                "ad_type_config", Json.o(video, "ad_type_config"),
                "amount", String.valueOf(Math.max(0, Json.num(video, "daily_limit") - s.progress(u, "home_video"))));
    }

    /** A finished home reward video (code_id = the ad SDK's transaction id): coins once per id, up to the daily limit. */
    private static Object verifyVideo(Call c) {
        State s = c.state;
        State.User u = c.user();
        JsonObject video = Json.o(s.config, "video");
        String trans = c.p("code_id");
        if (trans.isEmpty()) {
            throw Call.refuse("视频校验失败");
        }
        int used = s.progress(u, "home_video");
        if (used >= Json.num(video, "daily_limit")) {
            throw Call.refuse("今日视频奖励已领完");
        }
        if (!u.claimed.add("video:" + trans)) {
            throw Call.refuse("该视频奖励已发放");
        }
        s.addProgress(u, "home_video", 1);
        long coins = Json.num(video, "reward_coin");
        s.pay(u, 0, coins, "看视频奖励");
        return Json.obj("amount", String.valueOf(Json.num(video, "daily_limit") - used - 1), "settlement_template", gold(s, u, coins, true));
    }

    /** Doubles a coin reward once, by its grant_code. */
    private static Object doubleReward(Call c) {
        State s = c.state;
        State.User u = c.user();
        State.Grant g = s.grants.get(c.p("grant_code"));
        if (g == null || !g.userId.equals(u.id)) {
            throw Call.refuse("奖励不存在");
        }
        if (g.doubled) {
            throw Call.refuse("奖励已经翻倍过了");
        }
        g.doubled = true;
        s.pay(u, 0, g.coins, "金币翻倍");
        return Json.ok("翻倍成功", gold(s, u, g.coins, false));
    }
}
