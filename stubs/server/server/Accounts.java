/*
 * Part of the stand-in for the app's backend (see AlbumServer): accounts, verification codes (the SMS
 * stand-in writes them to the log and to sms-outbox.txt in the data folder), tokens, profile,
 * security, feedback, version check, app config, the WeChat sign-in stand-in and the billing
 * stand-in (orders are created, nothing is ever paid).
 */
package server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.AlbumServer.Fail;
import server.AlbumServer.Handler;
import server.AlbumServer.Req;

import static server.AlbumServer.obj;
import static server.AlbumServer.ok;

/** Users, their sessions and everything about the account. */
class Accounts {

    static final long CODE_LIFE = 5 * 60 * 1000L;
    static final long TOKEN_LIFE = 30L * 24 * 3600 * 1000;
    /** A close request is reviewed for this long; after it the account is closed. */
    static final long CLOSE_REVIEW = 7L * 24 * 3600 * 1000;
    /** Cloud capacity in MB by membership level (0 none, 1 general, 2 senior). */
    static final int[] CAPACITY_MB = {1024, 30 * 1024, 120 * 1024};
    /** Package prices: capacity prefix (30 general, 120 senior) _ months _ yuan. */
    static final List<String> PKG_PRICES = Arrays.asList(
            "30_1_10", "30_3_28", "30_6_54", "30_12_98", "30_24_188", "30_36_268", "30_60_418", "30_120_798",
            "120_1_25", "120_3_70", "120_6_135", "120_12_245", "120_24_470", "120_36_670", "120_60_1045",
            "120_120_1995");
    /** The newest release of the app, and the oldest one that may still be used. */
    static final int NEWEST_VERSION_CODE = 18;
    static final String NEWEST_VERSION_NAME = "1.3.0";
    static final int OLDEST_SUPPORTED_VERSION_CODE = 1;
    /** The security questions the app offers, by id: text and answer type (0 text, 1 date). */
    static final String[][] QUESTIONS = {
            {"您的姓名是？", "0"}, {"您父亲的姓名是？", "0"}, {"您母亲的姓名是？", "0"}, {"您配偶的姓名是？", "0"},
            {"您的生日是？", "1"}, {"您父亲的生日是？", "1"}, {"您母亲的生日是？", "1"}, {"您配偶的生日是？", "1"},
            {"您关系最好的童年朋友名字是？", "0"}, {"您关系最好的学校宿舍舍友名字是？", "0"}};

    static class User {
        int id;
        String phone;
        String pwd;
        String nickName;
        String avatar = "";
        String avatarThumb = "";
        String unionId;
        long createTime;
        int memberLevel;
        String activeTime;
        String gesturePwd;
        int[] quIds;
        String[] quAnswers;
        Long closeApplyTime;
        String closeReason;
    }

    static class Order {
        String tradeNo;
        int userId;
        int memberLevel;
        String activeTime;
        double money;
        String channel;
        long createTime;
        boolean paid;
    }

    private final AlbumServer server;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> byPhone = new HashMap<>();
    private final Map<String, Integer> byUnionId = new HashMap<>();
    private final Map<String, Object[]> tokens = new HashMap<>();
    private final Map<String, Object[]> codes = new HashMap<>();
    private final Map<String, String[]> weixinTokens = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String[]> feedback = new ArrayList<>();
    private int nextUserId = 10001;

    Accounts(AlbumServer server) {
        this.server = server;
    }

    void register(Map<String, Handler> h) {
        h.put("10001", r -> sendCode(r, false));
        h.put("10002", r -> checkCode(r.str("phoneNum"), r.str("verCode"), false));
        h.put("10003", this::registerUser);
        h.put("10004", this::pwdLogin);
        h.put("10005", r -> sendCode(r, true));
        h.put("10006", this::codeLogin);
        h.put("10007", this::weixinLogin);
        h.put("10008", r -> sendCode(r, false));
        h.put("10009", this::weixinBindPhone);
        h.put("10010", r -> createOrder(r, "weixin"));
        h.put("10011", r -> createOrder(r, "alipay"));
        h.put("10012", this::notifyPaid);
        h.put("10013", this::notifyPaid);
        h.put("10014", this::feedback);
        h.put("10015", this::versionCheck);
        h.put("10016", this::resetPwd);
        h.put("10017", r -> checkResetCode(r, false));
        h.put("10018", this::resetPwdCode);
        h.put("10019", this::refreshToken);
        h.put("10020", this::userInfo);
        h.put("10021", this::saveNickName);
        h.put("10022", this::restoreAvatar);
        h.put("10023", this::uploadAvatar);
        h.put("10024", r -> checkPwd(user(server.authUser(r)), r.str("pwd")));
        h.put("10025", this::checkOldPhone);
        h.put("10026", this::rebindCode);
        h.put("10027", this::rebindPhone);
        h.put("10028", this::pkgInfo);
        h.put("10029", this::closeStatus);
        h.put("10030", this::revokeClose);
        h.put("10031", this::applyClose);
        h.put("10032", r -> appConfig());
        h.put("10033", this::payRecords);
        h.put("10040", this::saveGesturePwd);
        h.put("10041", this::saveQuestions);
        h.put("10042", this::checkAnswer);
        h.put("10043", this::queryQuestions);
    }

    // ------------------------------------------------------------------ lookups

    User user(int id) {
        User u = users.get(id);
        return u == null || closeIfDue(u) ? null : u;
    }

    private User byPhone(String phone) {
        Integer id = phone == null ? null : byPhone.get(phone);
        return id == null ? null : user(id);
    }

    /** A close request past its review ends the account: its phone and WeChat are free again. */
    private boolean closeIfDue(User u) {
        if (u.closeApplyTime == null || System.currentTimeMillis() - u.closeApplyTime < CLOSE_REVIEW) {
            return false;
        }
        users.remove(u.id);
        byPhone.remove(u.phone);
        if (u.unionId != null) {
            byUnionId.remove(u.unionId);
        }
        tokens.values().removeIf(t -> (Integer) t[0] == u.id);
        AlbumServer.LOG.info("account " + u.id + " closed after review");
        return true;
    }

    Integer userOfToken(String token) {
        Object[] t = token == null ? null : tokens.get(token);
        if (t == null || (Long) t[1] < System.currentTimeMillis() || user((Integer) t[0]) == null) {
            return null;
        }
        return (Integer) t[0];
    }

    /** Nick name and avatar as the shared albums show a user. */
    Map<String, Object> card(int id) {
        User u = users.get(id);
        return obj("userId", id, "nickName", u == null ? null : u.nickName, "avatarUrl", u == null ? "" : u.avatar);
    }

    Map<String, Object> shareUser(int id) {
        Map<String, Object> m = card(id);
        User u = users.get(id);
        m.put("phoneNum", u == null ? null : u.phone);
        m.put("memberLevel", u == null ? 0 : u.memberLevel);
        m.put("activeTime", u == null ? null : u.activeTime);
        m.put("isInActiveTime", u != null && isInActiveTime(u) ? 1 : 0);
        return m;
    }

    private static boolean isInActiveTime(User u) {
        return u.memberLevel > 0 && u.activeTime != null
                && u.activeTime.replaceAll("\\D", "").compareTo(Times.digits(System.currentTimeMillis())) > 0;
    }

    // ------------------------------------------------------------------ verification codes

    private static void checkPhone(String phone) throws Fail {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
    }

    /** The SMS stand-in: a random code, written to the log and to the data folder's outbox. */
    private Map<String, Object> issueCode(String phone, String purpose) {
        String code = String.format("%06d", server.random.nextInt(1000000));
        long now = System.currentTimeMillis();
        codes.put(phone, new Object[]{code, now + CODE_LIFE});
        AlbumServer.LOG.info("SMS to " + phone + ": " + purpose + " code " + code);
        File outbox = new File(server.dataDir, "sms-outbox.txt");
        try (Writer w = new OutputStreamWriter(new FileOutputStream(outbox, true), StandardCharsets.UTF_8)) {
            w.write(phone + " " + code + " " + purpose + "\n");
        } catch (IOException e) {
            AlbumServer.LOG.warning("sms outbox: " + e);
        }
        Map<String, Object> reply = ok();
        reply.put("smsSendTime", Times.dateTime(now));
        return reply;
    }

    /** Codes for register (not yet registered), login (registered) and WeChat binding (either). */
    private Map<String, Object> sendCode(Req r, boolean login) throws Fail {
        String phone = r.str("phoneNum");
        checkPhone(phone);
        boolean registered = byPhone(phone) != null;
        if (login && !registered) {
            throw new Fail(AlbumServer.NOT_REGISTERED_PHONE, "该手机号尚未注册");
        }
        boolean weixin = r.has("unionId");
        if (!login && !weixin && registered) {
            throw new Fail("该手机号已注册");
        }
        return issueCode(phone, login ? "login" : weixin ? "bind" : "register");
    }

    private Map<String, Object> checkCode(String phone, String code, boolean consume) throws Fail {
        Object[] c = phone == null ? null : codes.get(phone);
        if (c == null || (Long) c[1] < System.currentTimeMillis()) {
            throw new Fail("验证码已失效，请重新获取");
        }
        if (!c[0].equals(code)) {
            throw new Fail("验证码错误");
        }
        if (consume) {
            codes.remove(phone);
        }
        return ok();
    }

    // ------------------------------------------------------------------ register and login

    private Map<String, Object> registerUser(Req r) throws Fail {
        String phone = r.str("phoneNum");
        checkPhone(phone);
        if (byPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        String pwd = r.str("pwd");
        if (pwd == null || pwd.isEmpty()) {
            throw new Fail("请设置登录密码");
        }
        checkCode(phone, r.str("verCode"), true);
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone;
        u.pwd = pwd;
        u.createTime = System.currentTimeMillis();
        users.put(u.id, u);
        byPhone.put(phone, u.id);
        String unionId = r.str("wxUnionId");
        if (unionId != null && !unionId.isEmpty()) {
            bindWeixin(u, unionId);
        }
        return ok();
    }

    private void bindWeixin(User u, String unionId) {
        if (u.unionId != null) {
            byUnionId.remove(u.unionId);
        }
        u.unionId = unionId;
        byUnionId.put(unionId, u.id);
    }

    private Map<String, Object> loginReply(User u) {
        String token = server.randomHex(16);
        tokens.put(token, new Object[]{u.id, System.currentTimeMillis() + TOKEN_LIFE});
        Map<String, Object> reply = ok();
        String api = server.url() + "/QyFileService";
        String download = server.url() + "/";
        reply.put("userId", String.valueOf(u.id));
        reply.put("token", token);
        reply.put("accStatus", 0);
        reply.put("fileServerApiAddr", api);
        reply.put("fileServerDownloadAddr", download);
        reply.put("fileServerRespJson", server.gson.toJson(obj("fileServerApiAddr", api,
                "fileServerDownloadAddr", download)));
        reply.put("isMaintenance", false);
        reply.put("maintenanceTip", "");
        reply.put("picFilesLen", server.cloud.filesLen(u.id));
        return reply;
    }

    private Map<String, Object> pwdLogin(Req r) throws Fail {
        User u = byPhone(r.str("account"));
        if (u == null) {
            throw new Fail(AlbumServer.NOT_REGISTERED, "该帐号尚未注册");
        }
        checkPwd(u, r.str("pwd"));
        return loginReply(u);
    }

    private Map<String, Object> codeLogin(Req r) throws Fail {
        String phone = r.str("phoneNum");
        User u = byPhone(phone);
        if (u == null) {
            throw new Fail(AlbumServer.NOT_REGISTERED_PHONE, "该手机号尚未注册");
        }
        checkCode(phone, r.str("verCode"), true);
        return loginReply(u);
    }

    private Map<String, Object> weixinLogin(Req r) throws Fail {
        String unionId = r.str("unionId");
        Integer id = unionId == null ? null : byUnionId.get(unionId);
        User u = id == null ? null : user(id);
        if (u == null) {
            throw new Fail(AlbumServer.WEIXIN_NOT_BOUND, "该微信帐号尚未绑定手机号");
        }
        return loginReply(u);
    }

    private Map<String, Object> weixinBindPhone(Req r) throws Fail {
        String phone = r.str("phoneNum");
        String unionId = r.str("unionId");
        if (unionId == null || unionId.isEmpty()) {
            throw new Fail("微信授权信息缺失");
        }
        User u = byPhone(phone);
        checkCode(phone, r.str("verCode"), u != null);
        if (u != null) {
            bindWeixin(u, unionId);
        }
        Map<String, Object> reply = ok();
        reply.put("isPhoneNumRegistered", u != null);
        return reply;
    }

    private Map<String, Object> refreshToken(Req r) throws Fail {
        String old = r.str("accessToken");
        Integer id = userOfToken(old);
        if (id == null || id != r.num("userId")) {
            throw new Fail(AlbumServer.BAD_TOKEN, "登录已失效，请重新登录");
        }
        tokens.remove(old);
        return loginReply(user(id));
    }

    private Map<String, Object> userInfo(Req r) throws Fail {
        User u = user(server.authUser(r));
        Map<String, Object> reply = ok();
        reply.put("userId", u.id);
        reply.put("phoneNum", u.phone);
        reply.put("nickName", u.nickName);
        reply.put("avatarUrl", u.avatar);
        reply.put("avatarThumbUrl", u.avatarThumb);
        reply.put("memberLevel", u.memberLevel);
        reply.put("isInActiveTime", isInActiveTime(u) ? 1 : 0);
        reply.put("activeTime", u.activeTime);
        reply.put("limitCapacity", CAPACITY_MB[u.memberLevel]);
        reply.put("accStatus", 0);
        reply.put("accBannedToPostEndTime", null);
        reply.put("myNorraNoList", server.shared.albumsOf(u.id, true));
        reply.put("joinNorraNoList", server.shared.albumsOf(u.id, false));
        return reply;
    }

    // ------------------------------------------------------------------ profile

    private Map<String, Object> saveNickName(Req r) throws Fail {
        User u = user(server.authUser(r));
        String nick = r.str("nickName");
        if (nick == null || nick.trim().isEmpty()) {
            throw new Fail("昵称不能为空");
        }
        u.nickName = nick.trim();
        return ok();
    }

    private Map<String, Object> restoreAvatar(Req r) throws Fail {
        User u = user(server.authUser(r));
        u.avatar = "";
        u.avatarThumb = "";
        return ok();
    }

    private Map<String, Object> uploadAvatar(Req r) throws Fail {
        User u = user(server.authUser(r));
        Multipart.FilePart part = r.form == null ? null : r.form.files.get("file");
        if (part == null || part.data.length == 0) {
            throw new Fail("请选择头像图片");
        }
        String name = u.id + "_" + server.randomHex(4);
        File dir = new File(server.dataDir, "avatar");
        dir.mkdirs();
        try {
            Files.write(new File(dir, name + ".jpg").toPath(), part.data);
        } catch (IOException e) {
            throw new Fail("头像保存失败");
        }
        boolean thumb = Thumbs.write(part.data, new File(dir, name + "_t.jpg"));
        u.avatar = server.url() + "/avatar/" + name + ".jpg";
        u.avatarThumb = thumb ? server.url() + "/avatar/" + name + "_t.jpg" : u.avatar;
        Map<String, Object> reply = ok();
        reply.put("avatarUrl", u.avatar);
        reply.put("avatarThumbUrl", u.avatarThumb);
        return reply;
    }

    // ------------------------------------------------------------------ password and phone

    private Map<String, Object> checkPwd(User u, String pwd) throws Fail {
        if (u == null || pwd == null || !pwd.equals(u.pwd)) {
            throw new Fail("密码错误");
        }
        return ok();
    }

    /** Reset from the login page (no user yet) or from the security centre (the user's own phone). */
    private User resetTarget(Req r) throws Fail {
        String phone = r.str("phoneNum");
        checkPhone(phone);
        User u = byPhone(phone);
        if (u == null) {
            throw new Fail(AlbumServer.NOT_REGISTERED_PHONE, "该手机号尚未注册");
        }
        if (r.num("userId") > 0 && r.num("userId") != u.id) {
            throw new Fail("手机号与当前帐号不一致");
        }
        return u;
    }

    private Map<String, Object> resetPwdCode(Req r) throws Fail {
        return issueCode(resetTarget(r).phone, "reset");
    }

    private Map<String, Object> checkResetCode(Req r, boolean consume) throws Fail {
        return checkCode(resetTarget(r).phone, r.str("verCode"), consume);
    }

    private Map<String, Object> resetPwd(Req r) throws Fail {
        User u = resetTarget(r);
        String pwd = r.str("pwd");
        if (pwd == null || pwd.isEmpty()) {
            throw new Fail("请设置登录密码");
        }
        checkResetCode(r, true);
        u.pwd = pwd;
        return ok();
    }

    private Map<String, Object> checkOldPhone(Req r) throws Fail {
        User u = user(server.authUser(r));
        if (!u.phone.equals(r.str("phoneNum"))) {
            throw new Fail("原手机号不正确");
        }
        return ok();
    }

    private Map<String, Object> rebindCode(Req r) throws Fail {
        server.authUser(r);
        String phone = r.str("phoneNum");
        checkPhone(phone);
        if (byPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        return issueCode(phone, "rebind");
    }

    private Map<String, Object> rebindPhone(Req r) throws Fail {
        User u = user(server.authUser(r));
        String phone = r.str("newPhoneNum");
        checkPhone(phone);
        if (!u.phone.equals(r.str("oldPhoneNum"))) {
            throw new Fail("原手机号不正确");
        }
        checkPwd(u, r.str("loginPwd"));
        if (byPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        checkCode(phone, r.str("verCode"), true);
        byPhone.remove(u.phone);
        u.phone = phone;
        byPhone.put(phone, u.id);
        return ok();
    }

    // ------------------------------------------------------------------ closing the account

    private Map<String, Object> applyClose(Req r) throws Fail {
        User u = user(server.authUser(r));
        checkPwd(u, r.str("loginPwd"));
        u.closeApplyTime = System.currentTimeMillis();
        u.closeReason = r.str("reason");
        AlbumServer.LOG.info("account " + u.id + " asks to be closed: " + u.closeReason);
        return ok();
    }

    private Map<String, Object> closeStatus(Req r) throws Fail {
        User u = user(server.authUser(r));
        Map<String, Object> reply = ok();
        reply.put("isChecking", u.closeApplyTime != null);
        return reply;
    }

    private Map<String, Object> revokeClose(Req r) throws Fail {
        User u = user(server.authUser(r));
        if (u.closeApplyTime == null) {
            throw new Fail("没有待审核的注销申请");
        }
        u.closeApplyTime = null;
        u.closeReason = null;
        return ok();
    }

    // ------------------------------------------------------------------ gesture password and questions

    private Map<String, Object> saveGesturePwd(Req r) throws Fail {
        User u = user(server.authUser(r));
        String pwd = r.str("pwd");
        if (pwd == null || pwd.isEmpty()) {
            throw new Fail("手势密码不能为空");
        }
        u.gesturePwd = pwd;
        return ok();
    }

    private Map<String, Object> saveQuestions(Req r) throws Fail {
        User u = user(server.authUser(r));
        String[] answers = {r.str("firstQuAnswer"), r.str("secondQuAnswer"), r.str("thirdQuAnswer")};
        for (String a : answers) {
            if (a == null || a.trim().isEmpty()) {
                throw new Fail("请回答全部密保问题");
            }
        }
        u.quIds = new int[]{r.num("firstQuId"), r.num("secondQuId"), r.num("thirdQuId")};
        u.quAnswers = answers;
        return ok();
    }

    private Map<String, Object> queryQuestions(Req r) throws Fail {
        User u = user(server.authUser(r));
        if (u.quIds == null) {
            throw new Fail("尚未设置密保问题");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : u.quIds) {
            boolean known = id >= 1 && id <= QUESTIONS.length;
            list.add(obj("id", id, "content", known ? QUESTIONS[id - 1][0] : "",
                    "type", known ? Integer.parseInt(QUESTIONS[id - 1][1]) : 0));
        }
        Map<String, Object> reply = ok();
        reply.put("quList", list);
        return reply;
    }

    private Map<String, Object> checkAnswer(Req r) throws Fail {
        User u = user(server.authUser(r));
        if (u.quIds != null) {
            for (int i = 0; i < u.quIds.length; i++) {
                if (u.quIds[i] == r.num("quId") && u.quAnswers[i].equals(r.str("answer"))) {
                    return ok();
                }
            }
        }
        throw new Fail("密保答案错误");
    }

    // ------------------------------------------------------------------ feedback, version, config

    private Map<String, Object> feedback(Req r) throws Fail {
        String content = r.str("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Fail("反馈内容不能为空");
        }
        feedback.add(new String[]{Times.dateTime(System.currentTimeMillis()), content, r.str("contact")});
        AlbumServer.LOG.info("feedback (" + r.str("contact") + "): " + content);
        return ok();
    }

    /**
     * The newest release: NEWEST_VERSION_CODE, unless the data folder's release/ holds a newer
     * package, named <versionCode>_<versionName>.apk (its update text in a .txt of the same name).
     */
    private Map<String, Object> versionCheck(Req r) throws Fail {
        int code = NEWEST_VERSION_CODE;
        String name = NEWEST_VERSION_NAME;
        String url = "";
        String info = "";
        File[] files = new File(server.dataDir, "release").listFiles();
        for (File f : files == null ? new File[0] : files) {
            String[] parts = f.getName().split("_", 2);
            if (f.getName().endsWith(".apk") && parts.length == 2 && parts[0].matches("\\d+")
                    && Integer.parseInt(parts[0]) > code) {
                code = Integer.parseInt(parts[0]);
                name = parts[1].substring(0, parts[1].length() - ".apk".length());
                url = server.url() + "/release/" + f.getName();
                File txt = new File(f.getParentFile(), f.getName().replace(".apk", ".txt"));
                try {
                    info = txt.isFile() ? new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8) : "";
                } catch (IOException e) {
                    throw new Fail("读取版本信息失败");
                }
            }
        }
        Map<String, Object> reply = ok();
        reply.put("newestPkgVerCode", code);
        reply.put("newestPkgVerName", name);
        reply.put("newestPkgUrl", url);
        reply.put("updateInfo", info);
        reply.put("isForceUpdate", r.num("versionCode") < OLDEST_SUPPORTED_VERSION_CODE);
        return reply;
    }

    /** The file service is in maintenance while the data folder holds maintenance.txt (its text is the tip). */
    private Map<String, Object> appConfig() throws Fail {
        File notice = new File(server.dataDir, "maintenance.txt");
        Map<String, Object> reply = ok();
        reply.put("fileServerApiAddr", server.url() + "/QyFileService");
        reply.put("fileServerDownloadAddr", server.url() + "/");
        reply.put("isMaintenance", notice.isFile());
        if (notice.isFile()) {
            try {
                reply.put("maintenanceTip", new String(Files.readAllBytes(notice.toPath()), StandardCharsets.UTF_8).trim());
            } catch (IOException e) {
                throw new Fail("读取维护通知失败");
            }
        }
        reply.put("newestPkgVerCode", NEWEST_VERSION_CODE);
        return reply;
    }

    // ------------------------------------------------------------------ billing stand-in

    private Map<String, Object> pkgInfo(Req r) throws Fail {
        int id = server.authUser(r);
        Order last = null;
        for (Order o : orders.values()) {
            if (o.userId == id && o.paid) {
                last = o;
            }
        }
        Map<String, Object> reply = ok();
        reply.put("newestPayMoney", last == null ? 0.0 : last.money);
        reply.put("newestPayTime", last == null ? "" : Times.dateTime(last.createTime));
        reply.put("pkgPriceList", PKG_PRICES);
        reply.put("serverTime", Times.dateTime(System.currentTimeMillis()));
        return reply;
    }

    private Map<String, Object> createOrder(Req r, String channel) throws Fail {
        int id = server.authUser(r);
        int level = r.num("memberLevel");
        double money = r.dbl("money");
        if (level < 1 || level > 2 || money <= 0) {
            throw new Fail("套餐信息有误");
        }
        Order o = new Order();
        o.tradeNo = Times.digits(System.currentTimeMillis()) + server.randomHex(6);
        o.userId = id;
        o.memberLevel = level;
        o.activeTime = r.str("activeTime");
        o.money = money;
        o.channel = channel;
        o.createTime = System.currentTimeMillis();
        orders.put(o.tradeNo, o);
        String nonce = server.randomHex(8);
        String amount = String.format("%.2f", money);
        String orderInfo;
        if (channel.equals("weixin")) {
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("appid", "stand-in");
            pay.put("partnerid", "stand-in");
            pay.put("prepayid", "wx" + o.tradeNo);
            pay.put("package", "Sign=WXPay");
            pay.put("noncestr", nonce);
            pay.put("timestamp", String.valueOf(o.createTime / 1000));
            // WeChat Pay signs the sorted payment parameters together with the merchant key. This
            // MD5 covers only the trade number, nonce and amount.
            pay.put("sign", AlbumServer.md5(o.tradeNo + nonce + amount).toUpperCase());
            orderInfo = server.gson.toJson(pay);
        } else {
            // Alipay app payments carry the order in a biz_content parameter and sign the sorted
            // parameters with RSA (sign_type). This string instead gives the trade number and
            // amount as plain parameters and an MD5 hex as sign.
            orderInfo = "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + o.tradeNo
                    + "&total_amount=" + amount + "&sign=" + AlbumServer.md5(o.tradeNo + nonce + amount);
        }
        Map<String, Object> reply = ok();
        reply.put("orderInfo", orderInfo);
        reply.put("tradeNo", o.tradeNo);
        return reply;
    }

    /** The billing stand-in never takes money, so every order stays unpaid. */
    private Map<String, Object> notifyPaid(Req r) throws Fail {
        User u = user(server.authUser(r));
        Order o = orders.get(r.str("tradeNo"));
        if (o == null || o.userId != u.id) {
            throw new Fail("订单不存在");
        }
        if (!o.paid) {
            throw new Fail("订单未支付");
        }
        Map<String, Object> reply = ok();
        reply.put("memberLevel", u.memberLevel);
        reply.put("activeTime", u.activeTime);
        reply.put("isInActiveTime", isInActiveTime(u) ? 1 : 0);
        reply.put("limitCapacity", CAPACITY_MB[u.memberLevel]);
        return reply;
    }

    private Map<String, Object> payRecords(Req r) throws Fail {
        int id = server.authUser(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId == id && o.paid) {
                list.add(obj("userId", id, "memberLevel", o.memberLevel, "paidMoney", o.money,
                        "paidTime", Times.dateTime(o.createTime), "monthTimespan", 0));
            }
        }
        Map<String, Object> reply = ok();
        reply.put("userPayList", list);
        return reply;
    }

    // ------------------------------------------------------------------ WeChat sign-in stand-in

    /**
     * Stands in for api.weixin.qq.com/sns/oauth2/access_token: any authorization code gives a new
     * WeChat identity, which no phone is bound to until the app binds one.
     */
    Map<String, Object> weixinAccessToken(String code) {
        // WeChat accepts a code only once, and only if WeChat issued it, and answers 40029
        // otherwise. Here any non-empty string passes, and the same code may be used again.
        if (code == null || code.isEmpty()) {
            return obj("errcode", 40029, "errmsg", "invalid code");
        }
        String accessToken = server.randomHex(16);
        String openId = "o" + server.randomHex(13);
        // Each exchange creates a new union id, while WeChat keeps one unionid per user. So a
        // phone bound after one sign-in is not found at the next sign-in, which has a new id, and
        // weixinLogin then fails as not bound.
        weixinTokens.put(accessToken, new String[]{openId, "u" + server.randomHex(13)});
        // WeChat access tokens lapse after expires_in seconds and can be renewed with the refresh
        // token. This map never drops a token, and the refresh token returned here is not stored
        // anywhere.
        return obj("access_token", accessToken, "expires_in", 7200, "refresh_token", server.randomHex(16),
                "openid", openId, "scope", "snsapi_userinfo");
    }

    /** Stands in for api.weixin.qq.com/sns/userinfo. */
    Map<String, Object> weixinUserInfo(String accessToken, String openId) {
        String[] ids = accessToken == null ? null : weixinTokens.get(accessToken);
        if (ids == null || !ids[0].equals(openId)) {
            return obj("errcode", 40001, "errmsg", "invalid credential");
        }
        // WeChat returns the user's own profile here. These values are fixed for every identity;
        // only openid and unionid differ.
        return obj("openid", openId, "nickname", "微信用户", "sex", "0", "province", "", "city", "",
                "country", "", "headimgurl", "", "unionid", ids[1]);
    }
}
