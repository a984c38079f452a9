// Stand-in for the app's own HTTP API server: its in-memory data and the rule of every API call
// (users, verification codes, profiles, contact settings, moments with likes and comments,
// circle messages, contact tags, collects, feedback, complaints, notices, membership and pay
// orders). Payment is a billing service: no order is ever marked paid here.
package com.nordaria.im.server;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Holds all data in memory and answers each call through the synchronized handle, which picks a
 * private method by call name. Each method reads fields with str, strList and integer, changes the
 * maps and lists, and returns a Reply. One counter gives ids to every kind of record, and times
 * are Unix seconds. Uploads are written under fileDir and recorded in storedFiles by their URL
 * path so ApiServer can serve them. Contact settings are keyed "from|to|type" and permissions
 * "owner|other". Liking or commenting on another user's moment adds a CircleMessage, which a later
 * deletion flags rather than removes. Lists come newest first, in pages counted from 1.
 */
class ApiStore {
    static final String OK = "200";
    static final String BAD = "400";
    static final String FORBIDDEN = "403";
    static final String NOT_FOUND = "404";
    static final String EXISTS = "409";
    static final String CODE_WRONG = "410";

    /** What a call answers: {code, message, data}. */
    static class Reply {
        final String code;
        final String message;
        final Object data;
        String setSession; // a session id to set as a cookie, if any

        Reply(String code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    static class User {
        String id, phone, countryCode, password, hxId, nickName, userPhoto = "", bgImage = "", moment = "";
        int sex;
        String uniqueId, fromCode, expireDate = "", deviceToken = "";
        long createTime, updateTime;
    }

    static class Code {
        String code, countryCode;
        long expires;
    }

    static class Extend {
        String otherName = "", otherInfo = "", isTop = "2", isQuiet = "2";
    }

    static class Permission {
        String forbiddenOthersLook = "0", forbiddenLookOthers = "0";
    }

    static class Moment {
        String id, hxId, txt, video = "", permission = "1";
        List<String> images = new ArrayList<>();
        List<int[]> sizes = new ArrayList<>();
        List<String> hxIds = new ArrayList<>();
        List<Like> likes = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        long createTime;
    }

    static class Like {
        String id, momentId, hxId;
        long createTime;
    }

    static class Comment {
        String id, momentId, hxId, toHxId, comment;
        long createTime;
    }

    static class CircleMessage {
        String id, to, hxId, comment, momentId, refId;
        int type, isDelete;
        long createTime;
    }

    static class Tag {
        String id, name, owner, createUser, updateUser;
        List<String> members = new ArrayList<>();
        long createTime, updateTime;
    }

    static class Collect {
        String id, userId, userName, userIdFrom, nickNameFrom, objType, context, file, videoImage;
        long createTime;
    }

    static class News {
        String id, title, content;
        long createTime;
    }

    static class Order {
        String id, userName, goodsId, currency, status;
        double money;
        long createTime;
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final File fileDir;
    private String origin = "";
    private long nextId = 1;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Code> codes = new LinkedHashMap<>();
    final Map<String, String> sessions = new LinkedHashMap<>();
    final Map<String, Extend> extendsByKey = new LinkedHashMap<>();
    final Map<String, Permission> permissions = new LinkedHashMap<>();
    final Map<String, Moment> moments = new LinkedHashMap<>();
    final List<CircleMessage> circleMessages = new ArrayList<>();
    final Map<String, Tag> tags = new LinkedHashMap<>();
    final Map<String, Collect> collects = new LinkedHashMap<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();
    final List<Map<String, Object>> complaints = new ArrayList<>();
    final List<String> voipPushes = new ArrayList<>();
    final List<News> news = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, File> storedFiles = new LinkedHashMap<>();

    ApiStore(File fileDir) {
        this.fileDir = fileDir;
        addNews("Welcome", "Welcome to BOOVi.");
    }

    void setOrigin(String origin) {
        this.origin = origin;
    }

    // ------------------------------------------------------------------ dispatch

    synchronized Reply handle(String name, JsonObject req, Map<String, MultipartForm.Upload> files, String session) throws IOException {
        switch (name) {
            case "getCode": return getCode(req);
            case "codeVerifyAcquire": return codeVerifyAcquire(req, session);
            case "register": return register(req);
            case "checkCode": return checkCode(req);
            case "findPsw": return findPsw(req);
            case "changePsw": return changePsw(req);
            case "login": return login(req);
            case "getUsersInfo": return getUsersInfo(req);
            case "getTopAndQuitUsers": return getTopAndQuitUsers(req);
            case "getUserInfoForBoovId": return getUserInfoForBoovId(req);
            case "getUserInfo": return getUserInfo(req);
            case "sendVoip": return sendVoip(req);
            case "changeUserInfo": return changeUserInfo(req);
            case "uploadFile": return uploadFile(req, files);
            case "complaint": return complaint(req, files);
            case "getCircleList": return getCircleList(req);
            case "deleteCircle": return deleteCircle(req);
            case "addComment": return addComment(req);
            case "addLike": return addLike(req);
            case "deleteLike": return deleteLike(req);
            case "deleteComment": return deleteComment(req);
            case "getCircleUserList": return getCircleUserList(req);
            case "publishCircle":
            case "upCircleImage": return publishCircle(req, files);
            case "createGroup": return createGroup(req);
            case "getGroups": return getGroups(req);
            case "updateGroup": return updateGroup(req);
            case "deleteGroup": return deleteGroup(req);
            case "getGroupMembers": return getGroupMembers(req);
            case "collect": return collect(req);
            case "getRechargeCinfig": return new Reply(OK, "OK", rechargeConfig());
            case "getPayQRUrl": return getPayQRUrl(req);
            case "feedback": return feedback(req);
            case "getCollects": return getCollects(req);
            case "getNews": return getNews(req);
            case "getNewsExist": return getNewsExist(req);
            case "deleteCollect": return deleteCollect(req);
            case "changeUserExtendInfo": return changeUserExtendInfo(req);
            case "getService": return getService(req);
            case "about": return about(req);
            case "getCircleMessage": return getCircleMessage(req);
            case "getCircleDetail": return getCircleDetail(req);
            case "resetUserToken": return resetUserToken(req);
            case "setUserpermission": return setUserpermission(req);
            case "getUserpermission": return getUserpermission(req);
            default: return new Reply(NOT_FOUND, "Unknown API " + name, null);
        }
    }

    // ------------------------------------------------------------------ account

    private Reply getCode(JsonObject req) {
        String phone = str(req, "phone");
        if (blank(phone)) {
            return new Reply(BAD, "Phone number required", null);
        }
        Code code = new Code();
        code.code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        code.countryCode = str(req, "country_code");
        code.expires = now() + 600;
        codes.put(phone, code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", code.code);
        data.put("phone", phone);
        data.put("expire_time", code.expires);
        Reply reply = new Reply(OK, "Verification code sent", data);
        reply.setSession = newSession(phone);
        System.out.println("ApiServer: verification code for " + phone + " is " + code.code);
        return reply;
    }

    private Reply codeVerifyAcquire(JsonObject req, String session) {
        String typed = str(req, "valiadate_code");
        String phone = session == null ? null : sessions.get(session);
        boolean match = false;
        if (phone != null) {
            match = codeMatches(phone, typed);
        } else {
            for (String p : codes.keySet()) {
                match |= codeMatches(p, typed);
            }
        }
        return match ? new Reply(OK, "OK", null) : new Reply(CODE_WRONG, "Verification code is wrong or expired", null);
    }

    private Reply register(JsonObject req) {
        String cc = str(req, "country_code"), phone = str(req, "phone"), password = str(req, "password");
        String code = str(req, "validate_code"), nick = str(req, "nick_name"), fromCode = str(req, "from_code");
        if (blank(cc) || blank(phone) || blank(password) || blank(code) || blank(nick) || blank(fromCode)) {
            return new Reply(BAD, "Please fill in every field", null);
        }
        if (!codeMatches(phone, code)) {
            return new Reply(CODE_WRONG, "Verification code is wrong or expired", null);
        }
        if (userByPhone(phone) != null) {
            return new Reply(EXISTS, "Phone number already registered", null);
        }
        codes.remove(phone);
        User user = addUser(cc, phone, password, nick);
        user.fromCode = fromCode;
        return new Reply(OK, "Registered", view(user, user.hxId));
    }

    private Reply checkCode(JsonObject req) {
        String code = str(req, "code");
        if (!blank(code)) {
            for (User u : users.values()) {
                if (u.uniqueId.equalsIgnoreCase(code.trim())) {
                    return new Reply(OK, "OK", null);
                }
            }
        }
        return new Reply(NOT_FOUND, "Invalid invitation code", null);
    }

    private Reply findPsw(JsonObject req) {
        String phone = str(req, "phone"), password = str(req, "password"), code = str(req, "validate_code");
        User user = userByPhone(phone);
        if (user == null) {
            return new Reply(NOT_FOUND, "Phone number not registered", null);
        }
        if (blank(password)) {
            return new Reply(BAD, "Password required", null);
        }
        if (!codeMatches(phone, code)) {
            return new Reply(CODE_WRONG, "Verification code is wrong or expired", null);
        }
        codes.remove(phone);
        user.password = password;
        return new Reply(OK, "Password reset", null);
    }

    private Reply changePsw(JsonObject req) {
        User user = userByPhone(str(req, "phone"));
        if (user == null) {
            return new Reply(NOT_FOUND, "Phone number not registered", null);
        }
        if (!user.password.equals(str(req, "old_password"))) {
            return new Reply(FORBIDDEN, "Old password is wrong", null);
        }
        if (blank(str(req, "password"))) {
            return new Reply(BAD, "Password required", null);
        }
        user.password = str(req, "password");
        return new Reply(OK, "Password changed", null);
    }

    private Reply login(JsonObject req) {
        User user = userByPhone(str(req, "phone"));
        if (user == null) {
            return new Reply(NOT_FOUND, "Phone number not registered", null);
        }
        if (!user.password.equals(str(req, "password"))) {
            return new Reply(FORBIDDEN, "Wrong password", null);
        }
        Reply reply = new Reply(OK, "Login successful", view(user, user.hxId));
        reply.setSession = newSession(user.phone);
        return reply;
    }

    // ------------------------------------------------------------------ users

    private Reply getUsersInfo(JsonObject req) {
        String viewer = str(req, "hx_id");
        List<Object> list = new ArrayList<>();
        for (String hx : new LinkedHashSet<>(strList(req, "hx_ids"))) {
            User u = userByHx(hx);
            if (u != null) {
                list.add(view(u, viewer));
            }
        }
        return new Reply(OK, "OK", list);
    }

    private Reply getTopAndQuitUsers(JsonObject req) {
        String me = str(req, "my_hx_id");
        List<Object> top = new ArrayList<>(), quiet = new ArrayList<>();
        for (Map.Entry<String, Extend> e : extendsByKey.entrySet()) {
            String[] key = e.getKey().split("\\|", -1);
            if (!key[0].equals(me)) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("hx_id", key[1]);
            item.put("type", key[2]);
            item.put("is_top", e.getValue().isTop);
            item.put("is_quiet", e.getValue().isQuiet);
            if ("1".equals(e.getValue().isTop)) {
                top.add(item);
            }
            if ("1".equals(e.getValue().isQuiet)) {
                quiet.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("top", top);
        data.put("quiet", quiet);
        return new Reply(OK, "OK", data);
    }

    private Reply getUserInfoForBoovId(JsonObject req) {
        String id = str(req, "search_id");
        Map<String, Object> data = new LinkedHashMap<>();
        for (User u : users.values()) {
            if (id != null && u.uniqueId.equalsIgnoreCase(id.trim())) {
                data.put("hx_id", u.hxId);
                data.put("unique_id", u.uniqueId);
            }
        }
        // an unknown id answers an empty object, so the caller's next lookup finds nobody
        return new Reply(OK, "OK", data);
    }

    private Reply getUserInfo(JsonObject req) {
        User target = userByHx(str(req, "to_hx_id"));
        return new Reply(OK, "OK", target == null ? null : view(target, str(req, "hx_id")));
    }

    private Reply sendVoip(JsonObject req) {
        voipPushes.add(str(req, "hx_id"));
        return new Reply(OK, "OK", null);
    }

    private Reply changeUserInfo(JsonObject req) {
        User user = users.get(str(req, "user_id"));
        if (user == null) {
            return new Reply(NOT_FOUND, "User not found", null);
        }
        String nick = str(req, "nick_name"), sex = str(req, "sex"), moment = str(req, "moment");
        if (nick != null && blank(nick)) {
            return new Reply(BAD, "Please enter a nickname", null);
        }
        if (sex != null && !sex.matches("[012]")) {
            return new Reply(BAD, "Invalid gender", null);
        }
        if (nick != null) {
            user.nickName = nick;
        }
        if (sex != null) {
            user.sex = Integer.parseInt(sex);
        }
        if (moment != null) {
            user.moment = moment;
        }
        user.updateTime = now();
        return new Reply(OK, "Saved", view(user, user.hxId));
    }

    private Reply uploadFile(JsonObject req, Map<String, MultipartForm.Upload> files) throws IOException {
        User user = users.get(str(req, "user_id"));
        if (user == null) {
            return new Reply(NOT_FOUND, "User not found", null);
        }
        MultipartForm.Upload photo = files.get("user_photo[0]"), bg = files.get("bg_image[0]");
        if (photo == null && bg == null) {
            return new Reply(BAD, "No file", null);
        }
        if (photo != null) {
            user.userPhoto = store("avatar", photo.filename, photo.bytes);
        }
        if (bg != null) {
            user.bgImage = store("bg", bg.filename, bg.bytes);
        }
        user.updateTime = now();
        return new Reply(OK, "Uploaded", view(user, user.hxId));
    }

    private Reply complaint(JsonObject req, Map<String, MultipartForm.Upload> files) throws IOException {
        if (blank(str(req, "from_user")) || blank(str(req, "complaint"))) {
            return new Reply(BAD, "Please choose a reason", null);
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("from_user", str(req, "from_user"));
        c.put("to_user", str(req, "to_user"));
        c.put("complaint", str(req, "complaint"));
        c.put("content", nz(str(req, "content")));
        MultipartForm.Upload image = files.get("image[0]");
        c.put("image", image == null ? "" : store("complaint", image.filename, image.bytes));
        c.put("create_time", now());
        complaints.add(c);
        return new Reply(OK, "Complaint submitted, thank you", null);
    }

    private Reply changeUserExtendInfo(JsonObject req) {
        String from = str(req, "user_from"), to = str(req, "user_to"), type = str(req, "type");
        if (userByHx(from) == null) {
            return new Reply(NOT_FOUND, "User not found", null);
        }
        if (!"2".equals(type)) {
            type = "1";
            if (userByHx(to) == null) {
                return new Reply(NOT_FOUND, "User not found", null);
            }
        }
        String isTop = str(req, "is_top"), isQuiet = str(req, "is_quiet");
        if ((isTop != null && !isTop.matches("[12]")) || (isQuiet != null && !isQuiet.matches("[12]"))) {
            return new Reply(BAD, "Invalid value", null);
        }
        String key = from + "|" + to + "|" + type;
        Extend e = extendsByKey.get(key);
        if (e == null) {
            e = new Extend();
            extendsByKey.put(key, e);
        }
        if (str(req, "other_name") != null) {
            e.otherName = str(req, "other_name");
        }
        if (str(req, "other_info") != null) {
            e.otherInfo = str(req, "other_info");
        }
        if (isTop != null) {
            e.isTop = isTop;
        }
        if (isQuiet != null) {
            e.isQuiet = isQuiet;
        }
        return new Reply(OK, "Saved", null);
    }

    private Reply setUserpermission(JsonObject req) {
        String type = str(req, "type");
        if (type == null || !type.matches("[1234]")) {
            return new Reply(BAD, "Invalid permission", null);
        }
        Permission p = permission(str(req, "owner_hx_id"), str(req, "hx_id"), true);
        if ("1".equals(type) || "3".equals(type)) {
            p.forbiddenOthersLook = "1".equals(type) ? "1" : "0";
        } else {
            p.forbiddenLookOthers = "2".equals(type) ? "1" : "0";
        }
        return new Reply(OK, "OK", null);
    }

    private Reply getUserpermission(JsonObject req) {
        Permission p = permission(str(req, "my_hx_id"), str(req, "hx_id"), false);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("forbidden_others_look", p.forbiddenOthersLook);
        data.put("forbidden_look_others", p.forbiddenLookOthers);
        return new Reply(OK, "OK", data);
    }

    // ------------------------------------------------------------------ moments

    private Reply publishCircle(JsonObject req, Map<String, MultipartForm.Upload> files) throws IOException {
        String hx = str(req, "hx_id");
        if (userByHx(hx) == null) {
            return new Reply(NOT_FOUND, "User not found", null);
        }
        List<MultipartForm.Upload> images = new ArrayList<>();
        for (int i = 0; files.containsKey("images[" + i + "]"); i++) {
            images.add(files.get("images[" + i + "]"));
        }
        MultipartForm.Upload video = files.get("video[0]");
        if (blank(str(req, "txt")) && images.isEmpty() && video == null) {
            return new Reply(BAD, "Nothing to publish", null);
        }
        Moment m = new Moment();
        m.id = nextId();
        m.hxId = hx;
        m.txt = nz(str(req, "txt"));
        for (MultipartForm.Upload image : images) {
            m.images.add(store("circle", image.filename, image.bytes));
            m.sizes.add(imageSize(image.bytes));
        }
        if (video != null) {
            m.video = store("circle", video.filename, video.bytes);
        }
        if (!blank(str(req, "permission"))) {
            m.permission = str(req, "permission");
        }
        m.hxIds.addAll(strList(req, "hx_ids"));
        m.createTime = now();
        moments.put(m.id, m);
        return new Reply(OK, "Published", circleItem(m));
    }

    private Reply getCircleList(JsonObject req) {
        String viewer = str(req, "my_hx_id");
        List<String> contacts = contactsOf(viewer);
        List<Moment> visible = new ArrayList<>();
        for (Moment m : moments.values()) {
            // the feed holds the viewer's own moments and those of the viewer's contacts
            if ((m.hxId.equals(viewer) || contacts.contains(m.hxId)) && visible(m, viewer)) {
                visible.add(m);
            }
        }
        return new Reply(OK, "OK", circlePage(visible, integer(req, "page"), 10));
    }

    /**
     * The user's contacts, asked of the IM stand-in in this process as the real server asks the IM
     * service; run on its own, without the Android classes the IM stand-in needs, there are none.
     */
    private static List<String> contactsOf(String user) {
        try {
            return EMClient.getInstance().contactManager().getContactsOf(user);
        } catch (LinkageError e) {
            return new ArrayList<>();
        }
    }

    private Reply getCircleUserList(JsonObject req) {
        String viewer = str(req, "my_hx_id"), author = str(req, "hx_id");
        List<Moment> visible = new ArrayList<>();
        for (Moment m : moments.values()) {
            if (m.hxId.equals(author) && visible(m, viewer)) {
                visible.add(m);
            }
        }
        return new Reply(OK, "OK", circlePage(visible, integer(req, "page"), 10));
    }

    private Reply getCircleDetail(JsonObject req) {
        Moment m = moments.get(str(req, "moment_id"));
        if (m == null) {
            return new Reply(NOT_FOUND, "This moment has been deleted", null);
        }
        return new Reply(OK, "OK", circleItem(m));
    }

    private Reply deleteCircle(JsonObject req) {
        Moment m = moments.get(str(req, "obj_id"));
        if (m == null) {
            return new Reply(NOT_FOUND, "This moment has been deleted", null);
        }
        if (!m.hxId.equals(str(req, "hx_id"))) {
            return new Reply(FORBIDDEN, "Only the author can delete", null);
        }
        moments.remove(m.id);
        List<String> paths = new ArrayList<>(m.images);
        paths.add(m.video);
        for (String path : paths) {
            File file = storedFiles.remove(path);
            if (file != null) {
                file.delete();
            }
        }
        for (CircleMessage cm : circleMessages) {
            if (cm.momentId.equals(m.id)) {
                cm.isDelete = 1;
            }
        }
        return new Reply(OK, "Deleted", null);
    }

    private Reply addComment(JsonObject req) {
        Moment m = moments.get(str(req, "moment_id"));
        if (m == null) {
            return new Reply(NOT_FOUND, "This moment has been deleted", null);
        }
        if (blank(str(req, "comment"))) {
            return new Reply(BAD, "Please enter a comment", null);
        }
        Comment c = new Comment();
        c.id = nextId();
        c.momentId = m.id;
        c.hxId = str(req, "hx_id");
        c.toHxId = blank(str(req, "to_hx_id")) ? "0" : str(req, "to_hx_id");
        c.comment = str(req, "comment");
        c.createTime = now();
        m.comments.add(c);
        if (!m.hxId.equals(c.hxId)) {
            circleMessage(m.hxId, c.hxId, 2, c.comment, m.id, c.id);
        }
        if (!"0".equals(c.toHxId) && !c.toHxId.equals(c.hxId) && !c.toHxId.equals(m.hxId)) {
            circleMessage(c.toHxId, c.hxId, 2, c.comment, m.id, c.id);
        }
        return new Reply(OK, "OK", objId(c.id));
    }

    private Reply addLike(JsonObject req) {
        Moment m = moments.get(str(req, "moment_id"));
        if (m == null) {
            return new Reply(NOT_FOUND, "This moment has been deleted", null);
        }
        String hx = str(req, "hx_id");
        for (Like l : m.likes) {
            if (l.hxId.equals(hx)) {
                return new Reply(OK, "OK", objId(l.id));
            }
        }
        Like l = new Like();
        l.id = nextId();
        l.momentId = m.id;
        l.hxId = hx;
        l.createTime = now();
        m.likes.add(l);
        if (!m.hxId.equals(hx)) {
            circleMessage(m.hxId, hx, 1, "", m.id, l.id);
        }
        return new Reply(OK, "OK", objId(l.id));
    }

    private Reply deleteLike(JsonObject req) {
        String id = str(req, "obj_id");
        for (Moment m : moments.values()) {
            for (Iterator<Like> it = m.likes.iterator(); it.hasNext(); ) {
                if (it.next().id.equals(id)) {
                    it.remove();
                    markMessagesDeleted(id);
                    return new Reply(OK, "OK", null);
                }
            }
        }
        return new Reply(NOT_FOUND, "Not found", null);
    }

    private Reply deleteComment(JsonObject req) {
        String id = str(req, "obj_id");
        for (Moment m : moments.values()) {
            for (Iterator<Comment> it = m.comments.iterator(); it.hasNext(); ) {
                if (it.next().id.equals(id)) {
                    it.remove();
                    markMessagesDeleted(id);
                    return new Reply(OK, "OK", null);
                }
            }
        }
        return new Reply(NOT_FOUND, "Not found", null);
    }

    private Reply getCircleMessage(JsonObject req) {
        String me = str(req, "hx_id");
        List<Object> mine = new ArrayList<>();
        for (int i = circleMessages.size() - 1; i >= 0; i--) {
            CircleMessage cm = circleMessages.get(i);
            if (!cm.to.equals(me)) {
                continue;
            }
            Moment m = moments.get(cm.momentId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("obj_id", cm.id);
            item.put("hx_id", cm.hxId);
            item.put("type", cm.type);
            item.put("comment", cm.comment);
            item.put("create_time", String.valueOf(cm.createTime));
            item.put("is_delete", cm.isDelete);
            item.put("moment_id", cm.momentId);
            item.put("moment_txt", m == null ? "" : m.txt);
            item.put("moment_images", m == null || m.images.isEmpty() || !m.video.isEmpty() ? "" : m.images.get(0));
            // a video moment shows its cover picture
            item.put("moment_video", m == null || m.video.isEmpty() || m.images.isEmpty() ? "" : m.images.get(0));
            mine.add(item);
        }
        return new Reply(OK, "OK", page(mine, integer(req, "page"), 10));
    }

    // ------------------------------------------------------------------ contact tags

    private Reply createGroup(JsonObject req) {
        String owner = str(req, "hx_id"), name = str(req, "group_name");
        if (userByHx(owner) == null) {
            return new Reply(NOT_FOUND, "User not found", null);
        }
        if (blank(name)) {
            return new Reply(BAD, "Please enter a tag name", null);
        }
        for (Tag t : tags.values()) {
            if (t.owner.equals(owner) && t.name.equals(name.trim())) {
                return new Reply(EXISTS, "Tag already exists", null);
            }
        }
        Tag t = new Tag();
        t.id = nextId();
        t.name = name.trim();
        t.owner = t.createUser = t.updateUser = owner;
        t.members.addAll(new LinkedHashSet<>(strList(req, "hx_ids")));
        t.createTime = t.updateTime = now();
        tags.put(t.id, t);
        return new Reply(OK, "Created", groupItem(t));
    }

    private Reply getGroups(JsonObject req) {
        String owner = str(req, "my_hx_id");
        List<Object> list = new ArrayList<>();
        for (Tag t : tags.values()) {
            if (t.owner.equals(owner)) {
                list.add(groupItem(t));
            }
        }
        return new Reply(OK, "OK", list);
    }

    private Reply updateGroup(JsonObject req) {
        Tag t = tags.get(str(req, "group_id"));
        if (t == null) {
            return new Reply(NOT_FOUND, "Tag not found", null);
        }
        if (!t.owner.equals(str(req, "hx_id"))) {
            return new Reply(FORBIDDEN, "Not your tag", null);
        }
        if (!blank(str(req, "group_name"))) {
            t.name = str(req, "group_name").trim();
        }
        t.members.clear();
        if (!"1".equals(str(req, "delete_all"))) {
            t.members.addAll(new LinkedHashSet<>(strList(req, "hx_ids")));
        }
        t.updateTime = now();
        t.updateUser = t.owner;
        return new Reply(OK, "Saved", null);
    }

    private Reply deleteGroup(JsonObject req) {
        Tag t = tags.get(str(req, "group_id"));
        if (t == null) {
            return new Reply(NOT_FOUND, "Tag not found", null);
        }
        if (!t.owner.equals(str(req, "hx_id"))) {
            return new Reply(FORBIDDEN, "Not your tag", null);
        }
        tags.remove(t.id);
        return new Reply(OK, "Deleted", null);
    }

    private Reply getGroupMembers(JsonObject req) {
        Tag t = tags.get(str(req, "group_id"));
        if (t == null) {
            return new Reply(NOT_FOUND, "Tag not found", null);
        }
        if (!t.owner.equals(str(req, "my_hx_id"))) {
            return new Reply(FORBIDDEN, "Not your tag", null);
        }
        List<Object> list = new ArrayList<>();
        for (String hx : t.members) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("hx_id", hx);
            list.add(item);
        }
        return new Reply(OK, "OK", list);
    }

    // ------------------------------------------------------------------ collects

    private Reply collect(JsonObject req) throws IOException {
        String userId = str(req, "user_id"), type = str(req, "obj_type");
        if (!users.containsKey(userId)) {
            return new Reply(NOT_FOUND, "User not found", null);
        }
        if (type == null || !type.matches("text|image|video|file|loc|voice")) {
            return new Reply(BAD, "Cannot collect this message", null);
        }
        if ("text".equals(type) && blank(str(req, "context"))) {
            return new Reply(BAD, "Nothing to collect", null);
        }
        if (type.matches("image|video|file") && blank(str(req, "file"))) {
            return new Reply(BAD, "Nothing to collect", null);
        }
        Collect c = new Collect();
        c.id = nextId();
        c.userId = userId;
        c.userName = nz(str(req, "user_name"));
        c.userIdFrom = nz(str(req, "user_id_from"));
        c.nickNameFrom = nz(str(req, "nick_name_from"));
        c.objType = type;
        c.context = nz(str(req, "context"));
        c.file = localPath(str(req, "file"));
        c.videoImage = localPath(str(req, "video_image"));
        if (c.file == null || c.videoImage == null) {
            return new Reply(BAD, "Cannot fetch file", null);
        }
        c.createTime = now();
        collects.put(c.id, c);
        return new Reply(OK, "Collected", null);
    }

    private Reply getCollects(JsonObject req) {
        String userId = str(req, "user_id");
        List<Object> list = new ArrayList<>();
        List<Collect> all = new ArrayList<>(collects.values());
        Collections.reverse(all);
        for (Collect c : all) {
            if (c.userId.equals(userId)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", c.id);
                item.put("user_id", c.userId);
                item.put("user_id_from", c.userIdFrom);
                item.put("nick_name_from", c.nickNameFrom);
                item.put("obj_type", c.objType);
                item.put("context", c.context);
                item.put("file", c.file);
                item.put("video_image", c.videoImage);
                item.put("create_time", c.createTime);
                list.add(item);
            }
        }
        return new Reply(OK, "OK", page(list, integer(req, "page"), 20));
    }

    private Reply deleteCollect(JsonObject req) {
        String userId = str(req, "user_id");
        boolean found = false;
        for (String id : nz(str(req, "obj_id")).split(",")) {
            Collect c = collects.get(id.trim());
            if (c != null && c.userId.equals(userId)) {
                collects.remove(c.id);
                found = true;
            }
        }
        return found ? new Reply(OK, "Deleted", null) : new Reply(NOT_FOUND, "Not found", null);
    }

    // ------------------------------------------------------------------ feedback, notices, about

    private Reply feedback(JsonObject req) {
        if (blank(str(req, "content"))) {
            return new Reply(BAD, "Please enter feedback", null);
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("content", str(req, "content"));
        f.put("user_name", nz(str(req, "user_name")));
        f.put("create_time", now());
        feedbacks.add(f);
        return new Reply(OK, "Thanks for your feedback", null);
    }

    private Reply getNews(JsonObject req) {
        List<Object> list = new ArrayList<>();
        for (int i = news.size() - 1; i >= 0; i--) {
            News n = news.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", n.id);
            item.put("title", n.title);
            item.put("content", n.content);
            item.put("image", "");
            item.put("url", "");
            item.put("create_time", String.valueOf(n.createTime));
            list.add(item);
        }
        return new Reply(OK, "OK", page(list, integer(req, "page"), 10));
    }

    private Reply getNewsExist(JsonObject req) {
        long since;
        try {
            since = Long.parseLong(nz(str(req, "push_time")).trim());
            if (since > 100000000000L) {
                since /= 1000;
            }
        } catch (NumberFormatException e) {
            since = -1;
        }
        int has = 0;
        for (News n : news) {
            if (n.createTime > since) {
                has = 1;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("has_news", has);
        return new Reply(OK, "OK", data);
    }

    private Reply about(JsonObject req) {
        String type = str(req, "type");
        String[] page = ApiServer.page(type);
        if (page == null) {
            return new Reply(NOT_FOUND, "Not found", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", page[0]);
        data.put("content", page[1]);
        data.put("url", origin + "/" + type + ".html");
        return new Reply(OK, "OK", data);
    }

    // ------------------------------------------------------------------ membership and payment

    static List<Object> rechargeConfig() {
        List<Object> list = new ArrayList<>();
        int[][] items = {{1, 1, 30}, {2, 3, 90}, {3, 12, 365}};
        double[] money = {30.0, 80.0, 298.0};
        for (int i = 0; i < items.length; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("goods_id", String.valueOf(items[i][0]));
            item.put("month", items[i][1]);
            item.put("days", items[i][2]);
            item.put("money", money[i]);
            list.add(item);
        }
        return list;
    }

    private Reply getPayQRUrl(JsonObject req) {
        if (userByPhone(str(req, "user_name")) == null) {
            return new Reply(NOT_FOUND, "User not found", null);
        }
        Map<?, ?> item = null;
        for (Object o : rechargeConfig()) {
            if (((Map<?, ?>) o).get("goods_id").equals(str(req, "goods_id"))) {
                item = (Map<?, ?>) o;
            }
        }
        if (item == null) {
            return new Reply(NOT_FOUND, "No such item", null);
        }
        double money = req.has("money") ? req.get("money").getAsDouble() : 0;
        if (Math.abs(money - (Double) item.get("money")) > 0.001) {
            return new Reply(BAD, "Amount mismatch", null);
        }
        Order o = new Order();
        o.id = nextId();
        o.userName = str(req, "user_name");
        o.goodsId = str(req, "goods_id");
        o.money = money;
        o.currency = nz(str(req, "currency"));
        o.status = "pending";
        o.createTime = now();
        orders.put(o.id, o);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", origin + "/pay/order/" + o.id);
        return new Reply(OK, "OK", data);
    }

    private Reply getService(JsonObject req) {
        User user = userByHx(str(req, "hx_id"));
        if (user == null) {
            return new Reply(NOT_FOUND, "User not found", null);
        }
        boolean active = !user.expireDate.isEmpty() && user.expireDate.compareTo(today()) >= 0;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("expire_date", user.expireDate);
        data.put("current_time", now());
        data.put("status", active ? "1" : "0");
        data.put("is_expire", active ? "0" : "1");
        return new Reply(OK, "OK", data);
    }

    private Reply resetUserToken(JsonObject req) {
        User user = userByHx(str(req, "hx_id"));
        if (user == null) {
            return new Reply(NOT_FOUND, "User not found", null);
        }
        user.deviceToken = nz(str(req, "device_token")).trim();
        return new Reply(OK, "OK", null);
    }

    // ------------------------------------------------------------------ state helpers

    User addUser(String countryCode, String phone, String password, String nick) {
        User user = new User();
        user.id = nextId();
        user.countryCode = countryCode;
        user.phone = phone;
        user.password = password;
        user.hxId = md5(phone);
        user.nickName = nick;
        String unique;
        do {
            unique = "boovi_" + new BigInteger(40, random).toString(36);
        } while (userByUnique(unique) != null);
        user.uniqueId = unique;
        user.createTime = user.updateTime = now();
        users.put(user.id, user);
        return user;
    }

    News addNews(String title, String content) {
        News n = new News();
        n.id = nextId();
        n.title = title;
        n.content = content;
        n.createTime = now();
        news.add(n);
        return n;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User userByHx(String hx) {
        for (User u : users.values()) {
            if (u.hxId.equals(hx)) {
                return u;
            }
        }
        return null;
    }

    private User userByUnique(String unique) {
        for (User u : users.values()) {
            if (u.uniqueId.equals(unique)) {
                return u;
            }
        }
        return null;
    }

    private boolean codeMatches(String phone, String typed) {
        Code code = phone == null ? null : codes.get(phone);
        return code != null && typed != null && code.code.equals(typed.trim()) && code.expires >= now();
    }

    private String newSession(String phone) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, phone);
        return id;
    }

    private Permission permission(String owner, String other, boolean create) {
        Permission p = permissions.get(owner + "|" + other);
        if (p == null) {
            p = new Permission();
            if (create) {
                permissions.put(owner + "|" + other, p);
            }
        }
        return p;
    }

    /** The user view of u as the viewer sees it. */
    private Map<String, Object> view(User u, String viewer) {
        Extend e = extendsByKey.get(viewer + "|" + u.hxId + "|1");
        if (e == null) {
            e = new Extend();
        }
        Permission p = permission(viewer, u.hxId, false);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", u.id);
        v.put("phone", u.phone);
        v.put("nick_name", u.nickName);
        v.put("user_photo", u.userPhoto);
        v.put("bg_image", u.bgImage);
        v.put("moment", u.moment);
        v.put("sex", u.sex);
        v.put("create_time", u.createTime);
        v.put("update_time", u.updateTime);
        v.put("unique_id", u.uniqueId);
        v.put("current_time", now());
        v.put("expire_date", u.expireDate);
        v.put("is_waring", warning(u.expireDate) ? 1 : 0);
        v.put("type", "1");
        v.put("other_name", e.otherName);
        v.put("other_info", e.otherInfo);
        v.put("is_top", e.isTop);
        v.put("is_quiet", e.isQuiet);
        v.put("forbidden_others_look", p.forbiddenOthersLook);
        v.put("forbidden_look_others", p.forbiddenLookOthers);
        return v;
    }

    // membership ends within three days
    private boolean warning(String expireDate) {
        if (expireDate.isEmpty()) {
            return false;
        }
        String inThreeDays = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date((now() + 3 * 86400) * 1000L));
        return expireDate.compareTo(today()) >= 0 && expireDate.compareTo(inThreeDays) <= 0;
    }

    private boolean visible(Moment m, String viewer) {
        if (m.hxId.equals(viewer)) {
            return true;
        }
        boolean allowed;
        switch (m.permission) {
            case "2": allowed = false; break;
            case "3": allowed = m.hxIds.contains(viewer); break;
            case "4": allowed = !m.hxIds.contains(viewer); break;
            default: allowed = true;
        }
        return allowed && !"1".equals(permission(m.hxId, viewer, false).forbiddenOthersLook)
                && !"1".equals(permission(viewer, m.hxId, false).forbiddenLookOthers);
    }

    private List<Object> circlePage(List<Moment> list, int page, int size) {
        List<Object> items = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            items.add(circleItem(list.get(i)));
        }
        return page(items, page, size);
    }

    private Map<String, Object> circleItem(Moment m) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", m.id);
        item.put("hx_id", m.hxId);
        item.put("txt", m.txt);
        item.put("type", !m.video.isEmpty() ? "3" : (m.images.isEmpty() ? "1" : "2"));
        item.put("images", gson.toJson(m.images));
        List<Object> sizes = new ArrayList<>();
        for (int[] s : m.sizes) {
            Map<String, Object> size = new LinkedHashMap<>();
            size.put("width", s[0]);
            size.put("height", s[1]);
            sizes.add(size);
        }
        item.put("sizes", gson.toJson(sizes));
        item.put("video", m.video);
        item.put("create_time", String.valueOf(m.createTime));
        List<Object> likes = new ArrayList<>();
        for (Like l : m.likes) {
            Map<String, Object> like = new LinkedHashMap<>();
            like.put("obj_id", l.id);
            like.put("hx_id", l.hxId);
            likes.add(like);
        }
        item.put("like", likes);
        List<Object> comments = new ArrayList<>();
        for (Comment c : m.comments) {
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("obj_id", c.id);
            comment.put("hx_id", c.hxId);
            comment.put("to_hx_id", c.toHxId);
            comment.put("comment", c.comment);
            comment.put("create_time", String.valueOf(c.createTime));
            comments.add(comment);
        }
        item.put("comment", comments);
        return item;
    }

    private Map<String, Object> groupItem(Tag t) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("group_id", t.id);
        item.put("group_name", t.name);
        item.put("create_time", String.valueOf(t.createTime));
        item.put("update_time", String.valueOf(t.updateTime));
        item.put("create_user", t.createUser);
        item.put("update_user", t.updateUser);
        item.put("hx_id", gson.toJson(t.members));
        item.put("count", t.members.size());
        return item;
    }

    private void circleMessage(String to, String actor, int type, String comment, String momentId, String refId) {
        CircleMessage cm = new CircleMessage();
        cm.id = nextId();
        cm.to = to;
        cm.hxId = actor;
        cm.type = type;
        cm.comment = comment;
        cm.momentId = momentId;
        cm.refId = refId;
        cm.createTime = now();
        circleMessages.add(cm);
    }

    private void markMessagesDeleted(String refId) {
        for (CircleMessage cm : circleMessages) {
            if (cm.refId.equals(refId)) {
                cm.isDelete = 1;
            }
        }
    }

    private Map<String, Object> objId(String id) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("obj_id", id);
        return data;
    }

    private static List<Object> page(List<Object> list, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    // ------------------------------------------------------------------ files

    /** Stores an upload and returns its path on this server, e.g. /uploads/avatar/ab12.jpg. */
    String store(String kind, String filename, byte[] bytes) throws IOException {
        String ext = "";
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        if (dot >= 0 && filename.length() - dot <= 6) {
            ext = filename.substring(dot).toLowerCase(Locale.US);
        }
        String path = "/uploads/" + kind + "/" + UUID.randomUUID().toString().replace("-", "") + ext;
        File file = new File(fileDir, path.substring(1));
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        storedFiles.put(path, file);
        return path;
    }

    /**
     * A collected file's path on this server: this server's own address is stripped, another
     * http(s) address or a local file is copied here. null when it cannot be fetched.
     */
    private String localPath(String file) throws IOException {
        if (blank(file)) {
            return "";
        }
        if (!origin.isEmpty() && file.startsWith(origin)) {
            return file.substring(origin.length());
        }
        if (storedFiles.containsKey(file)) {
            return file;
        }
        String name = file.substring(file.lastIndexOf('/') + 1);
        if (file.startsWith("http://") || file.startsWith("https://")) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(file).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() != 200) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                try {
                    return store("collect", name, MultipartForm.readAll(in));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                return null;
            }
        }
        File local = new File(file.startsWith("file://") ? file.substring(7) : file);
        if (local.isFile()) {
            InputStream in = new java.io.FileInputStream(local);
            try {
                return store("collect", name, MultipartForm.readAll(in));
            } finally {
                in.close();
            }
        }
        return file;
    }

    /** Width and height read from the image header; 640 x 640 when it cannot be read. */
    private static int[] imageSize(byte[] bytes) {
        try {
            ImageInputStream in = ImageIO.createImageInputStream(new java.io.ByteArrayInputStream(bytes));
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (readers.hasNext()) {
                ImageReader reader = readers.next();
                reader.setInput(in);
                return new int[]{reader.getWidth(0), reader.getHeight(0)};
            }
        } catch (Exception e) {
            // fallback below
        }
        return new int[]{640, 640};
    }

    // ------------------------------------------------------------------ small helpers

    private String nextId() {
        return String.valueOf(nextId++);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    static String str(JsonObject req, String key) {
        JsonElement e = req.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int integer(JsonObject req, String key) {
        try {
            return Integer.parseInt(nz(str(req, key)).trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static List<String> strList(JsonObject req, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = req.get(key);
        if (e != null && e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (JsonElement item : array) {
                if (!item.isJsonNull()) {
                    list.add(item.getAsString());
                }
            }
        }
        return list;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
