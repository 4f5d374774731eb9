/*
 * Part of the stand-in for the app's backend (see AlbumServer): shared albums with members, invite
 * codes, join applications and moments (batches of pictures shared from members' cloud pictures).
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.AlbumServer.Fail;
import server.AlbumServer.Handler;
import server.AlbumServer.Req;

import static server.AlbumServer.obj;
import static server.AlbumServer.ok;

class SharedAlbums {

    /** Moments in one page of the moment list; the app takes a shorter page as the last one. */
    static final int MOMENT_PAGE = 10;
    static final long INVITE_LIFE = 3L * 24 * 3600 * 1000;

    static class NorraNo {
        int id;
        String name;
        int creator;
        String createTime;
        /** 0: only the creator may publish; 1: every member may. */
        int publishLimit = 1;
        Set<Integer> members = new LinkedHashSet<>();
        Map<Integer, Long> applicants = new LinkedHashMap<>();
        List<Moment> moments = new ArrayList<>();
    }

    static class Moment {
        long shareTime;
        int sharer;
        List<SharedPic> pics = new ArrayList<>();
    }

    static class SharedPic {
        int owner;
        String en;
        int width;
        int height;
        int scanLimit;
        int downloadLimit;
    }

    private final AlbumServer server;
    private final Map<Integer, NorraNo> albums = new LinkedHashMap<>();
    /** Invite code: album id and expiry. */
    private final Map<Integer, long[]> invites = new HashMap<>();
    /** Five digits and up: the app reads an invite QR code as code (8) + expiry (14) + album id, 27 digits at least. */
    private int nextAlbumId = 10001;

    SharedAlbums(AlbumServer server) {
        this.server = server;
    }

    void register(Map<String, Handler> h) {
        h.put("10050", this::create);
        h.put("10051", this::list);
        h.put("10052", this::rename);
        h.put("10053", this::delete);
        h.put("10054", this::publishLimit);
        h.put("10055", this::exit);
        h.put("10056", this::addPics);
        h.put("10057", this::removePics);
        h.put("10058", this::moments);
        h.put("10059", this::invite);
        h.put("10060", this::apply);
        h.put("10061", this::applications);
        h.put("10062", this::joinInfo);
        h.put("10063", this::dealApplication);
        h.put("10064", this::removeMember);
        h.put("10065", this::memberList);
        h.put("10066", this::removeFromAll);
        h.put("10067", r -> setLimit(r, true));
        h.put("10068", r -> setLimit(r, false));
    }

    // ------------------------------------------------------------------ lookups used by the others

    private static boolean isMember(NorraNo a, int user) {
        return a.creator == user || a.members.contains(user);
    }

    /** Whether the user belongs to a shared album that holds the owner's picture. */
    boolean canSee(int user, int owner, String en) {
        for (NorraNo a : albums.values()) {
            if (isMember(a, user) && find(a, owner, en) != null) {
                return true;
            }
        }
        return false;
    }

    private static SharedPic find(NorraNo a, int owner, String en) {
        for (Moment m : a.moments) {
            for (SharedPic p : m.pics) {
                if (p.owner == owner && p.en.equals(en)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Takes the owner's pictures out of every shared album; emptied moments go too. */
    void removeEverywhere(int owner, List<String> names) {
        for (NorraNo a : albums.values()) {
            for (Moment m : a.moments) {
                m.pics.removeIf(p -> p.owner == owner && names.contains(p.en));
            }
            a.moments.removeIf(m -> m.pics.isEmpty());
        }
    }

    /** The shared albums the user created (mine) or joined, as the album lists show them. */
    List<Map<String, Object>> albumsOf(int user, boolean mine) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (NorraNo a : albums.values()) {
            if (mine ? a.creator == user : a.members.contains(user)) {
                list.add(data(a, user));
            }
        }
        return list;
    }

    private SharedPic cover(NorraNo a) {
        return a.moments.isEmpty() ? null : a.moments.get(a.moments.size() - 1).pics.get(0);
    }

    private String thumb(SharedPic p) {
        CloudAlbums.Pic pic = p == null ? null : server.cloud.pic(p.owner, p.en);
        return pic == null ? "" : pic.tp;
    }

    private Map<String, Object> data(NorraNo a, int user) {
        int count = 0;
        for (Moment m : a.moments) {
            count += m.pics.size();
        }
        SharedPic cover = cover(a);
        return obj("albumId", a.id, "albumName", a.name, "coverRelativePath", thumb(cover),
                "coverShareUserId", cover == null ? 0 : cover.owner, "createTime", a.createTime,
                "creator", server.accounts.card(a.creator),
                "isHasJoinApplicant", a.creator == user && !a.applicants.isEmpty(),
                "picCount", count, "publishLimit", a.publishLimit);
    }

    private Map<String, Object> sample(NorraNo a) {
        return obj("albumId", a.id, "albumName", a.name, "coverRelativePath", thumb(cover(a)));
    }

    // ------------------------------------------------------------------ albums

    private NorraNo album(Req r) throws Fail {
        NorraNo a = albums.get(r.num("albumId"));
        if (a == null) {
            throw new Fail(AlbumServer.GONE, "该共享相册已不存在");
        }
        return a;
    }

    private NorraNo memberAlbum(Req r) throws Fail {
        NorraNo a = album(r);
        if (!isMember(a, r.userId)) {
            throw new Fail(AlbumServer.GONE, "你已不是该共享相册的成员");
        }
        return a;
    }

    private NorraNo ownAlbum(Req r) throws Fail {
        NorraNo a = album(r);
        if (a.creator != r.userId) {
            throw new Fail("只有相册创建者可以这样做");
        }
        return a;
    }

    private static String newName(Req r, String key) throws Fail {
        String name = r.str(key);
        if (name == null || name.trim().isEmpty()) {
            throw new Fail("相册名称不能为空");
        }
        return name.trim();
    }

    private Map<String, Object> create(Req r) throws Fail {
        int user = server.authUser(r);
        String name = newName(r, "albumName");
        for (NorraNo a : albums.values()) {
            if (a.creator == user && a.name.equals(name)) {
                throw new Fail("相册名称已存在");
            }
        }
        NorraNo a = new NorraNo();
        a.id = nextAlbumId++;
        a.name = name;
        a.creator = user;
        a.createTime = Times.digits(System.currentTimeMillis());
        albums.put(a.id, a);
        return ok();
    }

    private Map<String, Object> list(Req r) throws Fail {
        int user = server.authUser(r);
        Map<String, Object> reply = ok();
        reply.put("myNorraNoList", albumsOf(user, true));
        reply.put("joinNorraNoList", albumsOf(user, false));
        return reply;
    }

    private Map<String, Object> rename(Req r) throws Fail {
        server.authUser(r);
        NorraNo a = ownAlbum(r);
        a.name = newName(r, "newName");
        return ok();
    }

    private Map<String, Object> delete(Req r) throws Fail {
        server.authUser(r);
        NorraNo a = ownAlbum(r);
        albums.remove(a.id);
        invites.values().removeIf(v -> v[0] == a.id);
        return ok();
    }

    private Map<String, Object> publishLimit(Req r) throws Fail {
        server.authUser(r);
        NorraNo a = ownAlbum(r);
        int limit = r.num("publishLimit");
        if (limit != 0 && limit != 1) {
            throw new Fail("发布权限有误");
        }
        a.publishLimit = limit;
        return ok();
    }

    private Map<String, Object> exit(Req r) throws Fail {
        server.authUser(r);
        NorraNo a = memberAlbum(r);
        if (a.creator == r.userId) {
            throw new Fail("创建者不能退出相册，可以删除相册");
        }
        a.members.remove(r.userId);
        return ok();
    }

    // ------------------------------------------------------------------ moments

    private Map<String, Object> addPics(Req r) throws Fail {
        int user = server.authUser(r);
        NorraNo a = memberAlbum(r);
        if (a.publishLimit == 0 && a.creator != user) {
            throw new Fail("该相册仅创建者可以发布图片");
        }
        Moment m = new Moment();
        m.sharer = user;
        if (r.has("picList") && r.body.get("picList").isJsonArray()) {
            for (JsonElement e : r.body.getAsJsonArray("picList")) {
                JsonObject item = e.getAsJsonObject();
                String en = item.has("encodeName") ? item.get("encodeName").getAsString() : null;
                CloudAlbums.Pic pic = server.cloud.pic(user, en);
                if (pic == null) {
                    throw new Fail("图片不存在");
                }
                if (find(a, user, en) != null) {
                    continue;
                }
                SharedPic p = new SharedPic();
                p.owner = user;
                p.en = en;
                p.width = item.has("width") && item.get("width").getAsInt() > 0 ? item.get("width").getAsInt() : pic.width;
                p.height = item.has("height") && item.get("height").getAsInt() > 0 ? item.get("height").getAsInt() : pic.height;
                p.scanLimit = item.has("scanSrcLimit") ? item.get("scanSrcLimit").getAsInt() : 1;
                p.downloadLimit = item.has("downloadSrcLimit") ? item.get("downloadSrcLimit").getAsInt() : 1;
                m.pics.add(p);
            }
        }
        if (m.pics.isEmpty()) {
            return ok();
        }
        long time = Long.parseLong(Times.digits(System.currentTimeMillis()));
        if (!a.moments.isEmpty()) {
            long last = a.moments.get(a.moments.size() - 1).shareTime;
            if (time <= last) {
                time = Long.parseLong(Times.digits(Times.parseDigits(String.valueOf(last)) + 1000));
            }
        }
        m.shareTime = time;
        a.moments.add(m);
        return ok();
    }

    private Map<String, Object> picItem(SharedPic p) {
        CloudAlbums.Pic pic = server.cloud.pic(p.owner, p.en);
        return obj("encodeName", p.en, "originalName", pic.on, "width", p.width, "height", p.height,
                "addr", pic.addr, "modifiedTime", Long.parseLong(pic.mt), "relativePath", pic.pp,
                "thumbRelativePath", pic.tp, "scanSrcLimit", p.scanLimit, "downloadSrcLimit", p.downloadLimit);
    }

    private Map<String, Object> moments(Req r) throws Fail {
        int user = server.authUser(r);
        NorraNo a = memberAlbum(r);
        String oldest = r.str("oldestMomentShareTime");
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = a.moments.size() - 1; i >= 0 && page.size() < MOMENT_PAGE; i--) {
            Moment m = a.moments.get(i);
            if (oldest != null && !oldest.isEmpty() && m.shareTime >= Long.parseLong(oldest)) {
                continue;
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (SharedPic p : m.pics) {
                items.add(picItem(p));
            }
            page.add(obj("shareTime", m.shareTime, "shareUser", server.accounts.shareUser(m.sharer), "picItems", items));
        }
        Map<String, Object> reply = ok();
        reply.put("isHasJoinApplicant", a.creator == user && !a.applicants.isEmpty());
        reply.put("momentList", page);
        return reply;
    }

    /** The creator may take out any picture, a member only those they shared. */
    private Map<String, Object> removePics(Req r) throws Fail {
        int user = server.authUser(r);
        NorraNo a = memberAlbum(r);
        List<String> names = r.strs("encodeNameList");
        for (Moment m : a.moments) {
            for (SharedPic p : m.pics) {
                if (names.contains(p.en) && a.creator != user && m.sharer != user) {
                    throw new Fail("只能移除自己分享的图片");
                }
            }
        }
        for (Iterator<Moment> it = a.moments.iterator(); it.hasNext(); ) {
            Moment m = it.next();
            m.pics.removeIf(p -> names.contains(p.en));
            if (m.pics.isEmpty()) {
                it.remove();
            }
        }
        return ok();
    }

    private Map<String, Object> removeFromAll(Req r) throws Fail {
        int user = server.authUser(r);
        removeEverywhere(user, r.strs("encodeNameList"));
        return ok();
    }

    private Map<String, Object> setLimit(Req r, boolean scan) throws Fail {
        int user = server.authUser(r);
        NorraNo a = memberAlbum(r);
        List<String> names = r.strs("encodeNameList");
        int limit = r.num("limit");
        for (Moment m : a.moments) {
            for (SharedPic p : m.pics) {
                if (names.contains(p.en)) {
                    if (a.creator != user && m.sharer != user) {
                        throw new Fail("只能设置自己分享的图片");
                    }
                    if (scan) {
                        p.scanLimit = limit;
                    } else {
                        p.downloadLimit = limit;
                    }
                }
            }
        }
        return ok();
    }

    // ------------------------------------------------------------------ members and joining

    private Map<String, Object> invite(Req r) throws Fail {
        server.authUser(r);
        NorraNo a = memberAlbum(r);
        long now = System.currentTimeMillis();
        invites.values().removeIf(v -> v[1] < now);
        int code;
        do {
            code = 10000000 + server.random.nextInt(90000000);
        } while (invites.containsKey(code));
        invites.put(code, new long[]{a.id, now + INVITE_LIFE});
        Map<String, Object> reply = ok();
        reply.put("code", code);
        reply.put("expiryTime", Times.digits(now + INVITE_LIFE));
        return reply;
    }

    private NorraNo joinable(Req r) throws Fail {
        NorraNo a = album(r);
        long[] invite = invites.get(r.num("inviteCode"));
        if (invite == null || invite[0] != a.id || invite[1] < System.currentTimeMillis()) {
            throw new Fail("邀请码已失效");
        }
        if (isMember(a, r.userId)) {
            throw new Fail("你已是该相册的成员");
        }
        return a;
    }

    private Map<String, Object> joinInfo(Req r) throws Fail {
        server.authUser(r);
        NorraNo a = joinable(r);
        Map<String, Object> reply = ok();
        reply.put("norraNo", sample(a));
        return reply;
    }

    private Map<String, Object> apply(Req r) throws Fail {
        int user = server.authUser(r);
        NorraNo a = joinable(r);
        a.applicants.putIfAbsent(user, System.currentTimeMillis());
        return ok();
    }

    /** Applications to the user's albums; the app keeps asking while an invite or application is open. */
    private Map<String, Object> applications(Req r) throws Fail {
        int user = server.authUser(r);
        long now = System.currentTimeMillis();
        boolean open = false;
        List<Map<String, Object>> list = new ArrayList<>();
        for (NorraNo a : albums.values()) {
            if (a.creator != user) {
                continue;
            }
            for (int applicant : a.applicants.keySet()) {
                Accounts.User u = server.accounts.user(applicant);
                list.add(obj("applyUserInfo", obj("userId", applicant, "nickName", u == null ? null : u.nickName,
                        "avatarUrl", u == null ? "" : u.avatar, "phoneNum", u == null ? null : u.phone),
                        "albumInfo", sample(a)));
                open = true;
            }
            for (long[] v : invites.values()) {
                open |= v[0] == a.id && v[1] >= now;
            }
        }
        Map<String, Object> reply = ok();
        reply.put("isNeedContinueReqSvr", open);
        reply.put("list", list);
        return reply;
    }

    private Map<String, Object> dealApplication(Req r) throws Fail {
        server.authUser(r);
        NorraNo a = ownAlbum(r);
        int applicant = r.num("applicantUserId");
        if (a.applicants.remove(applicant) == null || server.accounts.user(applicant) == null) {
            throw new Fail(AlbumServer.GONE, "该申请已失效");
        }
        if (r.num("operate") == 1) {
            a.members.add(applicant);
        }
        return ok();
    }

    private Map<String, Object> memberList(Req r) throws Fail {
        int user = server.authUser(r);
        NorraNo a = memberAlbum(r);
        List<Map<String, Object>> members = new ArrayList<>();
        for (int m : a.members) {
            members.add(server.accounts.card(m));
        }
        List<Map<String, Object>> applying = new ArrayList<>();
        if (a.creator == user) {
            for (int m : a.applicants.keySet()) {
                applying.add(server.accounts.card(m));
            }
        }
        Map<String, Object> reply = ok();
        reply.put("creator", server.accounts.card(a.creator));
        reply.put("memberList", members);
        reply.put("memberListApplying", applying);
        return reply;
    }

    private Map<String, Object> removeMember(Req r) throws Fail {
        server.authUser(r);
        NorraNo a = ownAlbum(r);
        if (!a.members.remove(r.num("memberUserId"))) {
            throw new Fail("该用户不是相册成员");
        }
        return ok();
    }
}
