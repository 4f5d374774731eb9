/*
 * Part of the stand-in for the app's backend (see AlbumServer): the file service. Private albums,
 * uploaded pictures and videos (stored under the data folder, thumbnails included), picture lists,
 * search, nearby search and notes.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import server.AlbumServer.Fail;
import server.AlbumServer.Handler;
import server.AlbumServer.Req;

import static server.AlbumServer.obj;
import static server.AlbumServer.ok;

/** Each user's pictures, keyed by encode name, and private albums. */
class CloudAlbums {

    /** Items in one page of a picture list; the app takes a shorter page as the last one. */
    static final int PAGE = 240;
    static final int DEFAULT_RADIUS = 100;
    private static final Set<String> VIDEO_EXTS = new TreeSet<>(Arrays.asList(
            "mp4", "3gp", "mov", "mkv", "avi", "flv", "wmv", "m4v", "webm", "ts", "mpeg", "mpg"));
    /** Upload form fields kept as the picture's sub-info, under the reply's short keys. */
    private static final String[][] SUB_INFO = {
            {"FNumber", "fn"}, {"ExposureTime", "et"}, {"WhiteBalance", "wb"}, {"ISOSpeedRatings", "iso"},
            {"FocalLength", "fl"}, {"GPSTimeStamp", "gts"}, {"GPSAltitudeRef", "gar"}, {"GPSDateStamp", "gds"},
            {"DateTime", "dt"}, {"ImageWidth", "iw"}, {"ImageLength", "il"}, {"lat", "lat"}, {"lon", "lon"},
            {"GPSAltitude", "ga"}, {"Make", "Make"}, {"Model", "Model"}, {"Flash", "f"}, {"Orientation", "o"},
            {"addr", "a"}, {"duration", "d"}};

    static class Pic {
        int owner;
        String en;
        String on;
        long len;
        String hexSampling;
        String pp;
        String tp;
        String mt;
        long uploadTime;
        Double lat;
        Double lon;
        String addr;
        boolean video;
        int width;
        int height;
        Map<String, String> subInfo = new LinkedHashMap<>();
        String note;
        String noteTime;
    }

    static class Album {
        String name;
        long createTime;
        Set<String> pics = new LinkedHashSet<>();
    }

    private final AlbumServer server;
    private final Map<Integer, TreeMap<String, Pic>> pics = new HashMap<>();
    private final Map<Integer, LinkedHashMap<String, Album>> albums = new HashMap<>();
    private final Map<String, Pic> byName = new HashMap<>();

    CloudAlbums(AlbumServer server) {
        this.server = server;
    }

    void register(Map<String, Handler> h) {
        h.put("10200", this::upload);
        h.put("10201", this::createAlbum);
        h.put("10202", this::deleteAlbum);
        h.put("10203", this::addToAlbum);
        h.put("10204", this::deletePics);
        h.put("10205", this::removeFromAlbum);
        h.put("10206", this::summary);
        h.put("10207", this::albumList);
        h.put("10208", this::attributes);
        h.put("10209", this::renameAlbum);
        h.put("10210", this::picList);
        h.put("10211", this::detail);
        h.put("10212", this::existStatus);
        h.put("10213", this::albumEncodeNames);
        h.put("10214", this::keywords);
        h.put("10215", this::search);
        h.put("10216", this::nearbySummary);
        h.put("10217", this::nearbyList);
        h.put("10218", this::queryNotes);
        h.put("10219", this::editNote);
    }

    // ------------------------------------------------------------------ lookups used by the others

    TreeMap<String, Pic> picsOf(int user) {
        return pics.computeIfAbsent(user, k -> new TreeMap<>());
    }

    private LinkedHashMap<String, Album> albumsOf(int user) {
        return albums.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    Pic pic(int owner, String en) {
        return en == null ? null : picsOf(owner).get(en);
    }

    long filesLen(int user) {
        long sum = 0;
        for (Pic p : picsOf(user).values()) {
            sum += p.len;
        }
        return sum;
    }

    /** Files are served to their owner and to members of a shared album holding the picture. */
    boolean mayDownload(Integer user, String rel) {
        if (user == null) {
            return false;
        }
        String[] parts = rel.split("/");
        if (parts.length < 3) {
            return false;
        }
        try {
            int owner = Integer.parseInt(parts[1]);
            for (Pic p : picsOf(owner).values()) {
                if (rel.equals(p.pp) || rel.equals(p.tp)) {
                    return owner == user || server.shared.canSee(user, owner, p.en);
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    Map<String, Object> noteInfo(Pic p) {
        return p.note == null ? null : obj("en", p.en, "n", p.note, "t", p.noteTime, "u", String.valueOf(p.owner));
    }

    // ------------------------------------------------------------------ upload

    private Map<String, Object> upload(Req r) throws Fail {
        int user = server.authUser(r);
        Multipart.FilePart file = r.form == null ? null : r.form.files.get("file");
        if (file == null || file.data.length == 0) {
            throw new Fail("上传文件为空");
        }
        String original = new File(file.fileName).getName();
        int dot = original.lastIndexOf('.');
        String ext = dot < 0 ? "" : original.substring(dot + 1).toLowerCase(Locale.ROOT);
        long modified = parseLong(r.str("lastModified"), System.currentTimeMillis());
        Pic p = new Pic();
        p.owner = user;
        p.on = original;
        p.video = VIDEO_EXTS.contains(ext);
        p.len = file.data.length;
        p.hexSampling = r.str("hexSampling");
        p.mt = Times.digits(modified);
        p.uploadTime = System.currentTimeMillis();
        do {
            p.en = p.mt + "_" + server.randomHex(4) + (ext.isEmpty() ? "" : "." + ext);
        } while (byName.containsKey(p.en));
        String base = p.en.replaceAll("\\.[^.]*$", "");
        p.pp = "files/" + user + "/" + p.en;
        String thumb = "files/" + user + "/thumb/" + base + ".jpg";
        try {
            File target = new File(server.dataDir, p.pp);
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), file.data);
            Multipart.FilePart thumbFile = r.form.files.get("thumbFile");
            if (thumbFile != null && thumbFile.data.length > 0) {
                File t = new File(server.dataDir, thumb);
                t.getParentFile().mkdirs();
                Files.write(t.toPath(), thumbFile.data);
                p.tp = thumb;
            } else if (!p.video && Thumbs.write(file.data, new File(server.dataDir, thumb))) {
                p.tp = thumb;
            } else {
                p.tp = p.video ? "" : p.pp;
            }
        } catch (IOException e) {
            throw new Fail("文件保存失败");
        }
        for (String[] key : SUB_INFO) {
            String value = r.str(key[0]);
            if (value != null && !value.isEmpty()) {
                p.subInfo.put(key[1], value);
            }
        }
        p.width = parseInt(r.str("ImageWidth"));
        p.height = parseInt(r.str("ImageLength"));
        if (!p.video && (p.width == 0 || p.height == 0)) {
            int[] size = Thumbs.size(file.data);
            if (size != null) {
                p.width = size[0];
                p.height = size[1];
            }
        }
        if (r.has("lat") && r.has("lon")) {
            p.lat = parseDouble(r.str("lat"));
            p.lon = parseDouble(r.str("lon"));
        }
        p.addr = r.str("addr");
        if ((p.addr == null || p.addr.isEmpty()) && p.lat != null && p.lon != null) {
            p.addr = server.regions.addr(p.lon, p.lat);
            if (p.addr != null) {
                p.subInfo.put("a", p.addr);
            }
        }
        picsOf(user).put(p.en, p);
        byName.put(p.en, p);
        String targets = r.str("melveBexList");
        if (targets != null) {
            for (String name : targets.split(";")) {
                Album a = albumsOf(user).get(name);
                if (a != null) {
                    a.pics.add(p.en);
                }
            }
        }
        Map<String, Object> reply = ok();
        reply.put("encodeName", p.en);
        reply.put("picFilesLen", filesLen(user));
        return reply;
    }

    private static long parseLong(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int parseInt(String s) {
        if (s == null) {
            return 0;
        }
        String digits = s.trim().replaceAll("^(\\d+).*$", "$1");
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Double parseDouble(String s) {
        try {
            return Double.valueOf(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ private albums

    private Album album(int user, String name) throws Fail {
        Album a = name == null ? null : albumsOf(user).get(name);
        if (a == null) {
            throw new Fail("相册不存在");
        }
        return a;
    }

    /** The album's pictures, newest first; all of the user's pictures for no album name. */
    private List<Pic> picsIn(int user, String albumName) throws Fail {
        List<Pic> list = new ArrayList<>();
        if (albumName == null || albumName.isEmpty()) {
            list.addAll(picsOf(user).descendingMap().values());
        } else {
            Set<String> names = album(user, albumName).pics;
            for (Pic p : picsOf(user).descendingMap().values()) {
                if (names.contains(p.en)) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    private Map<String, Object> albumItem(int user, Album a) throws Fail {
        List<Pic> list = picsIn(user, a.name);
        Pic cover = list.isEmpty() ? null : list.get(0);
        return obj("albumName", a.name, "createTime", a.createTime, "picCount", list.size(),
                "coverPicItem", cover == null ? null : obj("encodeName", cover.en, "thumbRelativePath", cover.tp));
    }

    private static String name(Req r, String key) throws Fail {
        String name = r.str(key);
        if (name == null || name.trim().isEmpty()) {
            throw new Fail("相册名称不能为空");
        }
        return name.trim();
    }

    private Map<String, Object> createAlbum(Req r) throws Fail {
        int user = server.authUser(r);
        String name = name(r, "albumName");
        if (albumsOf(user).containsKey(name)) {
            throw new Fail("相册名称已存在");
        }
        Album a = new Album();
        a.name = name;
        a.createTime = System.currentTimeMillis();
        albumsOf(user).put(name, a);
        Map<String, Object> reply = ok();
        reply.put("melveBexItem", albumItem(user, a));
        return reply;
    }

    private Map<String, Object> renameAlbum(Req r) throws Fail {
        int user = server.authUser(r);
        Album a = album(user, r.str("oldName"));
        String name = name(r, "newName");
        if (albumsOf(user).containsKey(name)) {
            throw new Fail("相册名称已存在");
        }
        LinkedHashMap<String, Album> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, Album> e : albumsOf(user).entrySet()) {
            renamed.put(e.getValue() == a ? name : e.getKey(), e.getValue());
        }
        a.name = name;
        albums.put(user, renamed);
        return ok();
    }

    private Map<String, Object> deleteAlbum(Req r) throws Fail {
        int user = server.authUser(r);
        Album a = album(user, r.str("albumName"));
        albumsOf(user).remove(a.name);
        if (r.bool("isDelPic")) {
            deleteForGood(user, new ArrayList<>(a.pics));
        }
        return ok();
    }

    private Map<String, Object> albumList(Req r) throws Fail {
        int user = server.authUser(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Album a : albumsOf(user).values()) {
            list.add(albumItem(user, a));
        }
        Map<String, Object> reply = ok();
        reply.put("albumList", list);
        reply.put("allPicCount", picsOf(user).size());
        Pic newest = picsOf(user).isEmpty() ? null : picsOf(user).lastEntry().getValue();
        reply.put("newestPicItem", newest == null ? null : obj("encodeName", newest.en, "thumbRelativePath", newest.tp));
        return reply;
    }

    private Map<String, Object> attributes(Req r) throws Fail {
        int user = server.authUser(r);
        String name = r.str("albumName");
        List<Pic> list = picsIn(user, name);
        int picCount = 0;
        int videoCount = 0;
        long picLen = 0;
        long videoLen = 0;
        for (Pic p : list) {
            if (p.video) {
                videoCount++;
                videoLen += p.len;
            } else {
                picCount++;
                picLen += p.len;
            }
        }
        boolean all = name == null || name.isEmpty();
        Accounts.User owner = server.accounts.user(user);
        Map<String, Object> reply = ok();
        reply.put("name", all ? "" : name);
        reply.put("createTime", all ? owner.createTime : album(user, name).createTime);
        reply.put("allFileCount", list.size());
        reply.put("allFileLen", picLen + videoLen);
        reply.put("picFileCount", picCount);
        reply.put("picFileLen", picLen);
        reply.put("videoFileCount", videoCount);
        reply.put("videoFileLen", videoLen);
        return reply;
    }

    private List<String> ownNames(int user, Req r) throws Fail {
        List<String> names = r.strs("encodeNameList");
        if (names.isEmpty()) {
            throw new Fail("请选择图片");
        }
        for (String en : names) {
            if (pic(user, en) == null) {
                throw new Fail("图片不存在");
            }
        }
        return names;
    }

    private Map<String, Object> addToAlbum(Req r) throws Fail {
        int user = server.authUser(r);
        Album a = album(user, r.str("albumName"));
        a.pics.addAll(ownNames(user, r));
        return ok();
    }

    private Map<String, Object> removeFromAlbum(Req r) throws Fail {
        int user = server.authUser(r);
        Album a = album(user, r.str("albumName"));
        a.pics.removeAll(r.strs("encodeNameList"));
        return ok();
    }

    private Map<String, Object> deletePics(Req r) throws Fail {
        int user = server.authUser(r);
        deleteForGood(user, ownNames(user, r));
        return ok();
    }

    /** Deletes the files, the records, album entries and shared-album entries of the pictures. */
    private void deleteForGood(int user, List<String> names) {
        for (String en : names) {
            Pic p = picsOf(user).remove(en);
            if (p == null) {
                continue;
            }
            byName.remove(en);
            new File(server.dataDir, p.pp).delete();
            if (p.tp != null && !p.tp.equals(p.pp)) {
                new File(server.dataDir, p.tp).delete();
            }
            for (Album a : albumsOf(user).values()) {
                a.pics.remove(en);
            }
        }
        server.shared.removeEverywhere(user, names);
    }

    private Map<String, Object> albumEncodeNames(Req r) throws Fail {
        int user = server.authUser(r);
        List<String> names = new ArrayList<>();
        for (Pic p : picsIn(user, r.str("albumName"))) {
            names.add(p.en);
        }
        Map<String, Object> reply = ok();
        reply.put("encodeNameList", names);
        return reply;
    }

    private Map<String, Object> summary(Req r) throws Fail {
        int user = server.authUser(r);
        List<Map<String, Object>> albumList = new ArrayList<>();
        for (Album a : albumsOf(user).values()) {
            albumList.add(albumItem(user, a));
        }
        List<Map<String, Object>> picList = new ArrayList<>();
        List<Map<String, Object>> notes = new ArrayList<>();
        for (Pic p : picsOf(user).descendingMap().values()) {
            picList.add(obj("en", p.en, "l", p.len, "s", p.hexSampling));
            if (p.note != null) {
                notes.add(noteInfo(p));
            }
        }
        Map<String, Object> reply = ok();
        reply.put("albumList", albumList);
        reply.put("noteInfoList", notes);
        reply.put("picList", picList);
        return reply;
    }

    // ------------------------------------------------------------------ picture lists

    /** Distance in metres between two points (haversine). */
    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371008.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Whether another of the owner's pictures lies within the radius of the point. */
    private boolean hasNearby(int owner, String except, double lon, double lat, int radius) {
        for (Pic o : picsOf(owner).values()) {
            if (!o.en.equals(except) && o.lat != null && o.lon != null
                    && distance(lon, lat, o.lon, o.lat) <= radius) {
                return true;
            }
        }
        return false;
    }

    Map<String, Object> detailItem(Pic p, int radius) {
        Map<String, Object> item = obj("en", p.en, "l", p.len, "s", p.hexSampling, "on", p.on, "mt", p.mt,
                "pp", p.pp, "tp", p.tp, "ut", Times.dateTime(p.uploadTime));
        item.put("isEnp", p.lat != null && p.lon != null && hasNearby(p.owner, p.en, p.lon, p.lat, radius));
        item.put("ni", noteInfo(p));
        item.put("psi", p.subInfo);
        return item;
    }

    /** One page, newest first, of the pictures older than the oldest one the app already shows. */
    private Map<String, Object> page(List<Pic> list, String oldest, int radius) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Pic p : list) {
            if (items.size() == PAGE) {
                break;
            }
            if (oldest == null || oldest.isEmpty() || p.en.compareTo(oldest) < 0) {
                items.add(detailItem(p, radius));
            }
        }
        Map<String, Object> reply = ok();
        reply.put("items", items);
        reply.put("totalCount", list.size());
        return reply;
    }

    private static int radius(Req r) {
        return r.num("radius") > 0 ? r.num("radius") : DEFAULT_RADIUS;
    }

    private Map<String, Object> picList(Req r) throws Fail {
        int user = server.authUser(r);
        return page(picsIn(user, r.str("albumName")), r.str("oldestPicEncodeName"), radius(r));
    }

    private Map<String, Object> detail(Req r) throws Fail {
        int user = server.authUser(r);
        int owner = r.num("picShareUserId") > 0 ? r.num("picShareUserId") : user;
        Pic p = pic(owner, r.str("encodeName"));
        if (p == null || (owner != user && !server.shared.canSee(user, owner, p.en))) {
            throw new Fail("图片不存在");
        }
        Map<String, Object> reply = ok();
        reply.put("item", detailItem(p, DEFAULT_RADIUS));
        return reply;
    }

    private Map<String, Object> existStatus(Req r) throws Fail {
        int user = server.authUser(r);
        List<Map<String, Object>> items = new ArrayList<>();
        for (String en : r.strs("encodeNameList")) {
            Pic p = pic(user, en);
            items.add(p == null ? obj("encodeName", en, "isExist", false)
                    : obj("encodeName", en, "isExist", true, "originalName", p.on, "addr", p.addr,
                    "width", String.valueOf(p.width), "height", String.valueOf(p.height), "modifiedTime", p.mt));
        }
        Map<String, Object> reply = ok();
        reply.put("items", items);
        return reply;
    }

    // ------------------------------------------------------------------ search

    private Map<String, Object> keywords(Req r) throws Fail {
        int user = server.authUser(r);
        Set<String> addrs = new LinkedHashSet<>();
        Set<Integer> years = new TreeSet<>((a, b) -> b - a);
        for (Pic p : picsIn(user, r.str("albumName"))) {
            if (p.addr != null && !p.addr.isEmpty()) {
                addrs.add(p.addr);
            }
            years.add(Integer.parseInt(p.mt.substring(0, 4)));
        }
        Map<String, Object> reply = ok();
        reply.put("addrList", new ArrayList<>(addrs));
        reply.put("yearList", new ArrayList<>(years));
        return reply;
    }

    /** Each given kind of keyword must match; within a kind, any one of its words is enough. */
    private boolean matches(Pic p, Req r) {
        List<String> years = r.strs("yearList");
        if (!years.isEmpty() && !years.contains(p.mt.substring(0, 4))) {
            return false;
        }
        List<String> places = r.strs("locationNameList");
        if (!places.isEmpty()) {
            List<String> parts = p.addr == null ? new ArrayList<>() : Arrays.asList(p.addr.split(","));
            if (places.stream().noneMatch(parts::contains)) {
                return false;
            }
        }
        List<String> festivals = r.strs("festivalNameList");
        if (!festivals.isEmpty()) {
            LocalDate day = LocalDate.of(Integer.parseInt(p.mt.substring(0, 4)),
                    Integer.parseInt(p.mt.substring(4, 6)), Integer.parseInt(p.mt.substring(6, 8)));
            if (festivals.stream().noneMatch(f -> Festivals.isFestival(f, day))) {
                return false;
            }
        }
        List<String> words = r.strs("otherKeywordList");
        if (!words.isEmpty()) {
            String text = String.join("\n", p.on, String.valueOf(p.note), String.valueOf(p.addr),
                    p.subInfo.getOrDefault("Make", ""), p.subInfo.getOrDefault("Model", "")).toLowerCase(Locale.ROOT);
            return words.stream().anyMatch(w -> !w.isEmpty() && text.contains(w.toLowerCase(Locale.ROOT)));
        }
        return true;
    }

    private Map<String, Object> search(Req r) throws Fail {
        int user = server.authUser(r);
        List<Pic> found = new ArrayList<>();
        for (Pic p : picsIn(user, r.str("albumName"))) {
            if (matches(p, r)) {
                found.add(p);
            }
        }
        return page(found, r.str("oldestPicEncodeName"), DEFAULT_RADIUS);
    }

    private Map<String, Object> nearbySummary(Req r) throws Fail {
        int user = server.authUser(r);
        Map<String, Object> reply = ok();
        reply.put("encodeName", r.str("encodeName"));
        reply.put("targetPicPathMd5", r.str("targetPicPathMd5"));
        reply.put("isExistNearbyPics", hasNearby(user, r.str("encodeName"), r.dbl("longitude"), r.dbl("latitude"),
                radius(r)));
        return reply;
    }

    private Map<String, Object> nearbyList(Req r) throws Fail {
        int user = server.authUser(r);
        int radius = radius(r);
        List<Pic> found = new ArrayList<>();
        for (Pic p : picsOf(user).descendingMap().values()) {
            if (p.lat != null && p.lon != null
                    && distance(r.dbl("longitude"), r.dbl("latitude"), p.lon, p.lat) <= radius) {
                found.add(p);
            }
        }
        return page(found, r.str("oldestPicEncodeName"), radius);
    }

    // ------------------------------------------------------------------ notes

    private Map<String, Object> queryNotes(Req r) throws Fail {
        int user = server.authUser(r);
        List<Map<String, Object>> notes = new ArrayList<>();
        for (String en : r.strs("encodeNameList")) {
            Pic p = byName.get(en);
            if (p != null && p.note != null && (p.owner == user || server.shared.canSee(user, p.owner, en))) {
                notes.add(noteInfo(p));
            }
        }
        Map<String, Object> reply = ok();
        reply.put("noteInfoList", notes);
        return reply;
    }

    /** Writes the note of one's own picture; an empty text removes it. */
    private Map<String, Object> editNote(Req r) throws Fail {
        int user = server.authUser(r);
        Pic p = pic(user, r.str("encodeName"));
        if (p == null) {
            throw new Fail("图片不存在");
        }
        String text = r.str("content");
        boolean remove = text == null || text.trim().isEmpty();
        p.note = remove ? null : text;
        p.noteTime = remove ? null : Times.digits(System.currentTimeMillis());
        Map<String, Object> reply = ok();
        reply.put("encodeName", p.en);
        reply.put("note", remove ? "" : p.note);
        reply.put("time", remove ? "" : p.noteTime);
        return reply;
    }
}
