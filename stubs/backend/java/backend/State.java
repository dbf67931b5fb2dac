// Stands in for the app's backend: the stand-in server's in-memory state (users and sessions,
// balances and their ledger, sign-in days, task progress, withdrawals, invitations, messages,
// steps), seeded from the data files under /backend/ on the class path.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public final class State {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The stand-in's clock; tests may replace it to move through days. */
    public Clock clock = Clock.systemDefaultZone();

    final JsonObject config = Json.load("config");
    final JsonObject tasks = Json.load("tasks");
    final JsonObject games = Json.load("games");
    final JsonObject money = Json.load("money");
    final JsonObject messages = Json.load("messages");

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    final Map<String, User> byDevice = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Grant> grants = new HashMap<>();
    final Map<String, Set<String>> visitors = new HashMap<>();
    final Map<String, Integer> positions = new HashMap<>();
    final List<String> events = new ArrayList<>();
    boolean majia;
    final Random random = new Random();
    private int nextUser = 100001;
    private long nextId = 1;

    State() {
        for (JsonObject seed : Json.list(config, "seed_users")) {
            User u = newUser("");
            u.nickname = Json.str(seed, "nickname");
            u.avatar = Json.str(seed, "avatar");
            u.phone = Json.str(seed, "phone");
            u.isNew = false;
            for (JsonObject e : Json.list(seed, "earnings")) {
                pay(u, Json.cents(Json.str(e, "money")), 0, Json.str(e, "title"));
            }
        }
    }

    static final class User {
        String id;
        String token;
        String nickname;
        String avatar;
        String phone = "";
        String inviteCode;
        String inviterId = "";
        LocalDateTime boundAt;
        String butStatus = "1";
        String wxOpenid = "";
        String alipay = "";
        String alipayName = "";
        String mToken = "";
        String pendingSwitch = "";
        boolean isNew = true;
        boolean expert;
        boolean tipsShown;
        boolean firstInterceptReported;
        long money;
        long coin;
        long coupon;
        long expertPaid;
        int refreshCursor;
        LocalDateTime created;
        final Set<LocalDate> signDays = new TreeSet<>();
        final Map<String, Integer> progress = new HashMap<>();
        final Set<String> claimed = new HashSet<>();
        final List<Entry> ledger = new ArrayList<>();
        final List<Withdrawal> withdrawals = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
        final List<Card> cards = new ArrayList<>();
        final Map<String, Cpa> cpa = new LinkedHashMap<>();
        final Set<String> cplReceived = new LinkedHashSet<>();
        final Map<String, String> cplStatus = new HashMap<>();
        final Map<LocalDate, Integer> steps = new HashMap<>();
        final Set<String> follows = new LinkedHashSet<>();
        final List<String> packages = new ArrayList<>();
        final Set<String> devices = new HashSet<>();
    }

    /** One balance change; kind "money" (cents) or "coin". */
    static final class Entry {
        long id;
        LocalDateTime time;
        String kind;
        String title;
        long amount;
        long balance;
    }

    static final class Withdrawal {
        long id;
        String option;
        long amount;
        String channel;
        String channelName;
        String account;
        String withdrawType;
        boolean coupon;
        boolean received;
        LocalDateTime time;
    }

    static final class Message {
        long id;
        String type;
        String title;
        String content;
        String jumpUrl;
        int expireDays;
        boolean read;
        LocalDateTime time;
    }

    static final class Card {
        long id;
        JsonObject seed;
        LocalDate expires;
        boolean used;
    }

    static final class Cpa {
        boolean received;
        boolean completed;
        LocalDateTime receivedAt;
        LocalDateTime completedAt;
        String packageState = "";
        final List<String> reports = new ArrayList<>();
    }

    /** A coin reward that may be doubled once through settlement_template/receive. */
    static final class Grant {
        String code;
        String userId;
        long coins;
        boolean doubled;
    }

    LocalDate today() {
        return LocalDate.now(clock);
    }

    LocalDateTime now() {
        return LocalDateTime.now(clock);
    }

    long id() {
        return nextId++;
    }

    User newUser(String device) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.nickname = Json.str(Json.o(config, "user"), "nickname_prefix") + u.id;
        u.avatar = Json.str(Json.o(config, "user"), "avatar");
        u.inviteCode = u.id;
        u.created = now();
        users.put(u.id, u);
        byToken.put(u.token, u);
        bindDevice(u, device);
        for (JsonObject m : Json.list(messages, "welcome")) {
            message(u, m, Json.str(m, "title"), Json.str(m, "content"));
        }
        for (JsonObject c : Json.list(tasks, "cards")) {
            Card card = new Card();
            card.id = id();
            card.seed = c;
            card.expires = today().plusDays(Json.num(c, "valid_days"));
            u.cards.add(card);
        }
        return u;
    }

    void bindDevice(User u, String device) {
        if (device != null && !device.isEmpty()) {
            User old = byDevice.put(device, u);
            if (old != null && old != u) {
                old.devices.remove(device);
            }
            u.devices.add(device);
        }
    }

    /** Moves every device of one account to another (account switch). */
    void switchDevices(User from, User to) {
        for (String device : new ArrayList<>(from.devices)) {
            bindDevice(to, device);
        }
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (!phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User byInviteCode(String code) {
        for (User u : users.values()) {
            if (u.inviteCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    /** Adds money (cents) and coins to a user's balances and ledger; negative amounts take away. */
    void pay(User u, long cents, long coins, String title) {
        if (cents != 0) {
            u.money += cents;
            u.ledger.add(entry("money", title, cents, u.money));
        }
        if (coins != 0) {
            u.coin += coins;
            u.ledger.add(entry("coin", title, coins, u.coin));
        }
    }

    private Entry entry(String kind, String title, long amount, long balance) {
        Entry e = new Entry();
        e.id = id();
        e.time = now();
        e.kind = kind;
        e.title = title;
        e.amount = amount;
        e.balance = balance;
        return e;
    }

    /** Income of one kind on a day (or since a day when {@code to} is later). */
    long income(User u, String kind, LocalDate from, LocalDate to) {
        long sum = 0;
        for (Entry e : u.ledger) {
            LocalDate d = e.time.toLocalDate();
            if (e.kind.equals(kind) && e.amount > 0 && !d.isBefore(from) && !d.isAfter(to)) {
                sum += e.amount;
            }
        }
        return sum;
    }

    long totalIncome(User u, String kind) {
        return income(u, kind, LocalDate.MIN, LocalDate.MAX);
    }

    /** Money value of coins, in cents. */
    long coinCents(long coins) {
        return coins * 100 / Json.num(config, "coin_rate");
    }

    Message message(User u, JsonObject seed, String title, String content) {
        Message m = new Message();
        m.id = id();
        m.type = Json.str(seed, "msg_type");
        m.title = title;
        m.content = content;
        m.jumpUrl = Json.str(seed, "jump_url");
        m.expireDays = Json.num(seed, "expire_days");
        m.time = now();
        u.messages.add(0, m);
        return m;
    }

    /** Sends a templated message from messages.json ("{0}" is replaced by the value). */
    void notify(User u, String template, String value) {
        JsonObject t = Json.o(Json.o(messages, "templates"), template);
        message(u, t, Json.str(t, "title"), Json.str(t, "content").replace("{0}", value));
    }

    Grant grant(User u, long coins) {
        Grant g = new Grant();
        g.code = "G" + id() + Integer.toString(random.nextInt(1 << 20), 36);
        g.userId = u.id;
        g.coins = coins;
        grants.put(g.code, g);
        return g;
    }

    int progress(User u, String key) {
        return u.progress.getOrDefault(today() + "|" + key, 0);
    }

    void addProgress(User u, String key, int n) {
        u.progress.merge(today() + "|" + key, n, Integer::sum);
    }

    boolean claimedToday(User u, String key) {
        return u.claimed.contains(today() + "|" + key);
    }

    /** Marks a once-a-day claim; false if it was already made today. */
    boolean claimToday(User u, String key) {
        return u.claimed.add(today() + "|" + key);
    }

    Cpa cpa(User u, String adid) {
        return u.cpa.computeIfAbsent(adid, k -> new Cpa());
    }

    int stepsToday(User u) {
        return u.steps.getOrDefault(today(), 0);
    }

    List<User> apprentices(User u) {
        List<User> out = new ArrayList<>();
        for (User a : users.values()) {
            if (u.id.equals(a.inviterId)) {
                out.add(a);
            }
        }
        return out;
    }

    /** A CPA task's state for the users (for tests): "received", "completed" or "", then ":" and the package reports so far. */
    public synchronized String cpaState(String adid) {
        for (User u : users.values()) {
            Cpa c = u.cpa.get(adid);
            if (c != null) {
                return (c.completed ? "completed" : c.received ? "received" : "") + ":" + String.join(",", c.reports);
            }
        }
        return ":";
    }

    /** How many rewards a CPA task has paid in all (for tests). */
    public synchronized int cpaPayments(String adid) {
        String title = "试玩奖励 " + Json.str(Games.game(this, adid), "adname");
        int n = 0;
        for (User u : users.values()) {
            for (Entry e : u.ledger) {
                n += e.title.equals(title) && e.amount > 0 ? 1 : 0;
            }
        }
        return n;
    }

    /** Publishes a new app version (for tests): apps with an older version code are then told to update. */
    public synchronized void publishVersion(int versionCode, String versionName) {
        config.addProperty("latest_version_code", String.valueOf(versionCode));
        Json.o(config, "update").addProperty("version", versionName);
    }

    /** Replaces the served config's value at a dotted path, e.g. "mine.other_ad", with the given JSON (for tests). */
    public synchronized void setConfig(String path, String json) {
        String[] keys = path.split("\\.");
        JsonObject parent = config;
        for (int i = 0; i < keys.length - 1; i++) {
            parent = Json.o(parent, keys[i]);
        }
        parent.add(keys[keys.length - 1], JsonParser.parseString(json));
    }

    /** Marks every account as a "majia" account or not (for tests); such users are sent to the full-screen game. */
    public synchronized void setMajia(boolean on) {
        majia = on;
    }

    /** How many reports were counted under key, e.g. "position:index_F2" or "ad_stats" (for tests). */
    public synchronized int count(String key) {
        return positions.getOrDefault(key, 0);
    }

    /** The events the stand-in logged (version steps, app logs), oldest first (for tests). */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    /** Ends every login session (for tests): a call with an old token is then told to log in again. */
    public synchronized void expireSessions() {
        for (User u : users.values()) {
            byToken.remove(u.token);
            u.token = UUID.randomUUID().toString().replace("-", "");
            byToken.put(u.token, u);
        }
    }

    /** The last SMS code sent to a phone (for tests driving the stand-in). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    void checkSms(String phone, String code) {
        if (phone.isEmpty() || code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw Call.refuse("验证码错误");
        }
    }
}
