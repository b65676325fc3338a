// Part of the shop API stand-in (see ShopServer): the chat service's paths (host
// im.chat-service.example) for every role — conversations and unread counts built from what the IM
// stand-in started by ShopServer.startIm relayed, friends and their requests, groups, chat
// settings, platform notices, red-packet and other money notices, store service settings — plus
// the chat's red packet (ordersPay/redEnvelope), chat reports and push tokens. Users are named by
// their IM ids (accountId) or app ids (pid); a store's id stands for its service accounts, the
// merchants given 店话, who see its chats with buyers among their own and answer in its name.
// State kept in ShopState: friends, validateMessages, addFriendTypes, chatGroups, notices and
// noticeReads, noticeInfos, storeBacklists, chatReports, userPhones.
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.im.ImServer;
import standin.shop.ShopServer.Call;
import standin.shop.ShopServer.Reply;

import static standin.shop.ShopState.str;

class ChatRoutes {

    /** The role lists and the codes the chat gives them (3 buyer, 2 promoter, 1 merchant). */
    private static final String[][] ROLES = {{ShopState.BUYER, "3"}, {ShopState.PROMOTER, "2"}, {ShopState.MERCHANT, "1"}};
    /** msgType of the IM messages the shop sends itself (MessageType). */
    private static final int CHECK_CHAT_ADD = 6001, NOTICE_INFO = 6002;
    /** Group member roles. */
    private static final String OWNER = "1", ADMIN = "2", MEMBER = "3";
    /** The merchant's function (PowerRes pid) of the store's chat, 店话. */
    private static final int STORE_CHAT = 269;

    private final ShopServer server;
    private final ShopState state;

    private ChatRoutes(ShopServer server) {
        this.server = server;
        this.state = server.getState();
    }

    /** A chat user: its record and role code. */
    private static final class Who {
        final JsonObject user;
        final String role;

        Who(JsonObject user, String role) {
            this.user = user;
            this.role = role;
        }

        String im() {
            return str(user, "accountId");
        }

        String app() {
            return str(user, "pid");
        }
    }

    /** The user whose IM id or app id this is, or null. */
    private Who who(String id) {
        if (id == null) return null;
        for (String[] role : ROLES) {
            for (JsonElement e : state.list(role[0])) {
                JsonObject u = e.getAsJsonObject();
                if (id.equals(str(u, "accountId")) || id.equals(str(u, "pid"))) return new Who(u, role[1]);
            }
        }
        return null;
    }

    /** The store whose chat with buyers the merchant serves (its functions hold 店话), or null. */
    private String servedStore(Who who) {
        if (who == null || !"1".equals(who.role)) return null;
        JsonObject staff = who.user.getAsJsonObject("staff");
        JsonArray functions = staff != null && "2".equals(str(staff, "staffType")) ? staff.getAsJsonArray("sysMerchantFunction") : who.user.getAsJsonArray("powers");
        for (JsonElement f : functions == null ? new JsonArray() : functions) {
            if (f.getAsJsonObject().get("pid").getAsInt() == STORE_CHAT) return str(who.user, "storeId");
        }
        return null;
    }

    /** The IM ids of the store's merchants who serve its chat. */
    private List<String> service(String storeId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement m : state.list(ShopState.MERCHANT)) {
            Who merchant = new Who(m.getAsJsonObject(), "1");
            if (storeId.equals(servedStore(merchant))) ids.add(merchant.im());
        }
        return ids;
    }

    /** The caller: the user the first given field names, else the session's. */
    private Who me(Call call, String... fields) {
        for (String f : fields) {
            Who named = who(call.param(f));
            if (named != null) return named;
        }
        return who(str(call.session.user, "pid"));
    }

    private void on(String path, ShopServer.Route route) {
        server.on(path, ShopServer.ANY_ROLE, route);
    }

    static void register(ShopServer server) {
        new ChatRoutes(server).routes();
    }

    /** Lets the IM stand-in ask the chat state who refuses whom and how each side sees the other. */
    static void joinIm(ShopServer server, ImServer im) {
        ChatRoutes chat = new ChatRoutes(server);
        for (JsonElement e : chat.state.list("stores")) {
            JsonObject store = e.getAsJsonObject();
            im.addService(str(store, "pid"), str(store, "name"), str(store, "merchantLogo"), chat.service(str(store, "pid")));
        }
        for (JsonElement g : chat.state.list("chatGroups")) chat.syncGroup(g.getAsJsonObject());
        im.setRules(chat.state, new ImServer.Rules() {
            @Override
            public String refusal(String from, String to) {
                JsonObject seen = chat.friendRecord(to, from);
                if (seen != null && "1".equals(str(seen, "isBlacklist"))) return "消息已发出，但被对方拒收了";
                JsonObject store = chat.storeSetting(to, from);
                return store != null && "1".equals(str(store, "isBlacklist")) ? "消息已发出，但被对方拒收了" : null;
            }

            @Override
            public JsonObject friend(String receiver, String sender) {
                Who me = chat.who(receiver), other = chat.who(sender);
                if (me != null && other != null) return chat.friendRes(me, other);
                JsonObject store = chat.state.find("stores", "pid", sender);
                return me != null && store != null ? chat.storeRes(me, store) : null;
            }

            @Override
            public JsonObject member(String groupId, String sender) {
                JsonObject group = chat.state.find("chatGroups", "pid", groupId);
                JsonObject member = group == null ? null : chat.member(group, sender);
                return member == null ? null : chat.memberRes(member);
            }

            @Override
            public String noDisturbing(String receiver, String groupId) {
                JsonObject group = chat.state.find("chatGroups", "pid", groupId);
                JsonObject member = group == null ? null : chat.member(group, receiver);
                return member == null ? "0" : str(member, "noDisturbing");
            }

            @Override
            public java.util.Collection<String> service(String storeId) {
                return chat.service(storeId);
            }

            @Override
            public String store(String sender, String receiver) {
                Who to = chat.who(receiver);
                String store = chat.servedStore(chat.who(sender));
                // to a member of its own store a merchant writes as itself
                return to != null && "1".equals(to.role) && str(to.user, "storeId").equals(store) ? null : store;
            }

            @Override
            public JsonObject profile(String user) {
                Who who = chat.who(user);
                if (who == null) return null;
                JsonObject o = chat.profile(who);
                o.addProperty("imId", who.im());
                return o;
            }
        });
    }

    private void routes() {
        users();
        friends();
        checks();
        groups();
        contents();
        notices();
        service();
        money();
    }

    // ---- users ------------------------------------------------------------------------------

    private void users() {
        // ChatSearchUserRes of each user whose account, phone or name has the text.
        on("/user/findUserByContent", call -> {
            Who me = me(call, "userId");
            String text = call.param("searchContent");
            if (text == null || text.trim().isEmpty()) return new Reply(400, "请输入搜索内容", null);
            JsonArray out = new JsonArray();
            for (String[] role : ROLES) {
                for (JsonElement e : state.list(role[0])) {
                    Who w = new Who(e.getAsJsonObject(), role[1]);
                    JsonObject p = profile(w);
                    if (text.trim().equals(w.im()) || text.trim().equals(str(w.user, "userName"))
                            || str(p, "name") != null && str(p, "name").contains(text.trim())) out.add(friendRes(me, w));
                }
            }
            return out;
        });

        // The user as the caller sees it (ChatSearchUserRes / ChatFriendRes), by IM id or app id.
        on("/user/findUserInfo", call -> {
            Who me = me(call, "userId");
            Who other = who(call.param("friendId") != null ? call.param("friendId") : call.param("appFriendId"));
            if (other == null) return new Reply(404, "用户不存在", null);
            return friendRes(me, other);
        });

        // The caller's own chat profile, with the promoter's guide status.
        on("/user/findUser", call -> {
            Who me = me(call, "userId");
            JsonObject o = friendRes(me, me);
            o.addProperty("guideStatus", me.user.has("guideStatus") ? me.user.get("guideStatus").getAsInt() : 0);
            return o;
        });

        on("/user/setUserGuideStatus", call -> {
            Who me = me(call, "userId");
            String status = call.param("guideStatus");
            if (!"0".equals(status) && !"1".equals(status)) return new Reply(400, "guideStatus 0 or 1", null);
            me.user.addProperty("guideStatus", Integer.parseInt(status));
            JsonObject o = friendRes(me, me);
            o.addProperty("guideStatus", Integer.parseInt(status));
            return o;
        });

        // The push token of the device a user is logged in on (PhoneBean).
        on("/userPhone/addUserPhone", call -> {
            if (call.json == null || call.param("appUserId") == null) return new Reply(400, "appUserId needed", null);
            JsonObject known = state.find("userPhones", "appUserId", call.param("appUserId"));
            if (known != null) state.list("userPhones").remove(known);
            state.list("userPhones").add(call.json.deepCopy());
            return null;
        });

        on("/userPhone/deleteUserPhone", call -> {
            JsonObject known = state.find("userPhones", "appUserId", call.param("appUserId"));
            if (known != null) state.list("userPhones").remove(known);
            return null;
        });

        // Chat reports (ReportBean), kept in chatReports.
        server.on("/pubapi/reportChat/addReportChat", ShopServer.ANY_ROLE, call -> {
            if (call.json == null || call.param("reportCategoryId") == null) return new Reply(400, "请选择举报类型", null);
            JsonObject report = call.json.deepCopy();
            report.addProperty("pid", state.newId("rc"));
            report.addProperty("createTime", date());
            state.list("chatReports").add(report);
            return null;
        });
    }

    // ---- friends ----------------------------------------------------------------------------

    private void friends() {
        // The caller's friends (ChatFriendRes), those whose name or remark has searchContent.
        on("/user/findFriends", call -> {
            Who me = me(call, "userId", "appUserId");
            String text = call.param("searchContent");
            JsonArray out = new JsonArray();
            for (Who friend : friendsOf(me)) {
                JsonObject res = friendRes(me, friend);
                if (text == null || text.isEmpty() || str(res, "name").contains(text) || str(res, "remark") != null && str(res, "remark").contains(text)) {
                    out.add(res);
                }
            }
            return out;
        });

        on("/user/findBlackListFriends", call -> {
            Who me = me(call, "userId");
            JsonArray out = new JsonArray();
            for (Who friend : friendsOf(me)) {
                if ("1".equals(str(friendRecord(me.im(), friend.im()), "isBlacklist"))) out.add(friendRes(me, friend));
            }
            return ShopState.page(out, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // ChatAddFriendRes: 1 added at once (the friend wants no check), 2 a request is needed, 3 refused.
        on("/userFriend/addUserFriend", call -> {
            Who me = me(call, "userId"), friend = who(call.param("friendId"));
            if (friend == null) return new Reply(404, "用户不存在", null);
            if (friend.im().equals(me.im())) return new Reply(400, "不能添加自己为好友", null);
            String status = friendRecord(me.im(), friend.im()) != null ? "1" : checkType(friend).get("addFriendType").getAsString();
            if ("1".equals(status)) befriend(me, friend);
            JsonObject o = new JsonObject();
            o.addProperty("status", status);
            o.addProperty("userId", me.im());
            o.addProperty("friendId", friend.im());
            return o;
        });

        // A friend request with its words: a check message the friend handles (processAddUserFriend).
        on("/userFriend/submitAddUserFriendContent", call -> {
            Who me = me(call, "userId"), friend = who(call.param("friendId"));
            if (friend == null) return new Reply(404, "用户不存在", null);
            if (friendRecord(me.im(), friend.im()) != null) return new Reply(400, "你们已经是好友了", null);
            if ("3".equals(checkType(friend).get("addFriendType").getAsString())) return new Reply(400, "该用户拒绝任何人添加", null);
            return checkRes(check("1", me, friend, null, call.param("content"), null), me);
        });

        // isAgree 2 accepts (both list each other), 1 refuses.
        on("/userFriend/processAddUserFriend", call -> {
            JsonObject check = pendingCheck(call, "1");
            if (check == null) return new Reply(400, "该请求已处理", null);
            boolean agree = "2".equals(call.param("isAgree"));
            Who from = who(str(check, "userId")), to = who(str(check, "receivedUserId"));
            if (agree) befriend(from, to);
            check.addProperty("status", agree ? "2" : "3");
            pushCheck(from, check);
            return null;
        });

        // ChatFriendInfoRes after setting the fields given (remark, noDisturbing, isBlacklist).
        on("/userFriend/updateFriendInfo", call -> {
            Who me = me(call, "userId"), friend = who(call.param("friendId"));
            JsonObject record = friend == null ? null : friendRecord(me.im(), friend.im());
            if (record == null) return new Reply(404, "对方不是您的好友", null);
            for (String field : new String[]{"remark", "noDisturbing", "isBlacklist"}) {
                if (call.param(field) != null) record.addProperty(field, call.param(field));
            }
            JsonObject o = new JsonObject();
            for (String field : new String[]{"remark", "noDisturbing", "isBlacklist"}) o.add(field, record.get(field));
            return o;
        });

        // Ends the friendship on both sides.
        on("/userFriend/deleteFriend", call -> {
            Who me = me(call, "userId"), friend = who(call.param("friendId"));
            if (friend == null || friendRecord(me.im(), friend.im()) == null) return new Reply(404, "对方不是您的好友", null);
            state.list("friends").remove(friendRecord(me.im(), friend.im()));
            JsonObject back = friendRecord(friend.im(), me.im());
            if (back != null) state.list("friends").remove(back);
            return null;
        });

        // ChatCheckTypeRes: 1 no check, 2 check, 3 refuse; for friends and for group invitations.
        on("/addFriendType/findAddFriendType", call -> checkType(me(call, "userId")));
        on("/addFriendType/updateAddFriendType", call -> setCheckType(me(call, "userId"), "addFriendType", call.param("type")));
        on("/addFriendType/updateJoinGroupType", call -> setCheckType(me(call, "userId"), "joinGroupType", call.param("type")));
    }

    private List<Who> friendsOf(Who me) {
        List<Who> out = new ArrayList<>();
        for (JsonElement e : state.list("friends")) {
            JsonObject f = e.getAsJsonObject();
            Who friend = me.im().equals(str(f, "userId")) ? who(str(f, "friendId")) : null;
            if (friend != null) out.add(friend);
        }
        return out;
    }

    /** What the user keeps about a friend, or null. */
    private JsonObject friendRecord(String imId, String friendId) {
        for (JsonElement e : state.list("friends")) {
            JsonObject f = e.getAsJsonObject();
            if (imId.equals(str(f, "userId")) && friendId.equals(str(f, "friendId"))) return f;
        }
        return null;
    }

    private void befriend(Who a, Who b) {
        for (Who[] pair : new Who[][]{{a, b}, {b, a}}) {
            if (friendRecord(pair[0].im(), pair[1].im()) != null) continue;
            JsonObject f = new JsonObject();
            f.addProperty("pid", state.newId("uf"));
            f.addProperty("userId", pair[0].im());
            f.addProperty("friendId", pair[1].im());
            f.addProperty("noDisturbing", "0");
            f.addProperty("isBlacklist", "0");
            f.addProperty("createTime", date());
            state.list("friends").add(f);
        }
    }

    private JsonObject checkType(Who who) {
        JsonObject known = state.find("addFriendTypes", "userId", who.im());
        JsonObject o = new JsonObject();
        o.addProperty("addFriendType", known == null ? "2" : str(known, "addFriendType"));
        o.addProperty("joinGroupType", known == null ? "2" : str(known, "joinGroupType"));
        return o;
    }

    private Object setCheckType(Who who, String field, String type) {
        if (!Arrays.asList("1", "2", "3").contains(type)) return new Reply(400, "type 1, 2 or 3", null);
        JsonObject known = state.find("addFriendTypes", "userId", who.im());
        if (known == null) {
            known = checkType(who);
            known.addProperty("userId", who.im());
            state.list("addFriendTypes").add(known);
        }
        known.addProperty(field, type);
        return checkType(who);
    }

    /** The user's plain chat profile: IM id, app id, name, picture, role (a merchant shows its store's). */
    private JsonObject profile(Who who) {
        JsonObject o = new JsonObject();
        o.addProperty("id", who.im());
        o.addProperty("appUserId", who.app());
        String name = str(who.user, "nickname"), picture = str(who.user, "headpic");
        JsonObject store = state.find("stores", "pid", str(who.user, "storeId"));
        if (store != null) {
            name = str(store, "name");
            picture = str(store, "merchantLogo");
        }
        o.addProperty("name", name == null || name.isEmpty() ? str(who.user, "userName") : name);
        o.addProperty("headImg", picture);
        o.addProperty("role", who.role);
        o.addProperty("account", who.im());
        o.addProperty("address", str(who.user, "area"));
        o.addProperty("personalizedSignature", str(who.user, "signature"));
        o.addProperty("isStoreLeader", store != null && "1".equals(who.role) ? "1" : "0");
        return o;
    }

    /** ChatFriendRes: the other user as the viewer sees it, with its remark and the viewer's settings. */
    private JsonObject friendRes(Who viewer, Who other) {
        JsonObject o = profile(other);
        o.addProperty("userId", viewer.im());
        JsonObject record = friendRecord(viewer.im(), other.im());
        o.addProperty("isFriend", record != null ? "1" : "0");
        o.addProperty("remark", record == null ? null : str(record, "remark"));
        o.addProperty("noDisturbing", record == null ? "0" : str(record, "noDisturbing"));
        o.addProperty("isBlacklist", record == null ? "0" : str(record, "isBlacklist"));
        return o;
    }

    // ---- check messages ---------------------------------------------------------------------

    private void checks() {
        // The caller's check messages (ChatCheckRes): those it got, and those it sent once answered.
        on("/validateMessage/findMessageByUserId", call -> {
            Who me = me(call, "appUserId", "userId");
            JsonArray out = new JsonArray();
            List<JsonElement> all = new ArrayList<>();
            state.list("validateMessages").forEach(all::add);
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject c = all.get(i).getAsJsonObject();
                if (me.im().equals(str(c, "receivedUserId")) || me.im().equals(str(c, "userId")) && Arrays.asList("2", "3").contains(str(c, "status"))) {
                    out.add(checkRes(c, me));
                }
            }
            return ShopState.page(out, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // How many checks wait for the caller.
        on("/validateMessage/findMessageCount", call -> String.valueOf(pending(me(call, "appUserId", "userId")).size()));
    }

    private List<JsonObject> pending(Who me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.list("validateMessages")) {
            JsonObject c = e.getAsJsonObject();
            if (me.im().equals(str(c, "receivedUserId")) && "1".equals(str(c, "status"))) out.add(c);
        }
        return out;
    }

    /**
     * A check message (type 1 friend request, 2 asking to join a group, 3 invitation to a group)
     * from one user to another, pushed to the receiver; copyOf ties the copies a group's managers get.
     */
    private JsonObject check(String type, Who from, Who to, JsonObject group, String words, String copyOf) {
        JsonObject c = new JsonObject();
        c.addProperty("pid", state.newId("vm"));
        c.addProperty("type", type);
        c.addProperty("status", "1");
        c.addProperty("userId", from.im());
        c.addProperty("receivedUserId", to.im());
        c.addProperty("groupId", group == null ? null : str(group, "pid"));
        c.addProperty("userContent", words);
        c.addProperty("createTime", date());
        c.addProperty("copyOf", copyOf == null ? str(c, "pid") : copyOf);
        state.list("validateMessages").add(c);
        pushCheck(to, c);
        return c;
    }

    private void pushCheck(Who to, JsonObject check) {
        ImServer im = server.getIm();
        if (im != null) im.push(to.im(), CHECK_CHAT_ADD, checkRes(check, to));
    }

    /** ChatCheckRes of a check message as the viewer sees it: from the other side; its own request, once answered, 5 or 6. */
    private JsonObject checkRes(JsonObject c, Who viewer) {
        JsonObject group = state.find("chatGroups", "pid", str(c, "groupId"));
        String groupName = group == null ? null : str(group, "groupName");
        boolean mine = viewer.im().equals(str(c, "receivedUserId"));
        String status = str(c, "status");
        JsonObject o = new JsonObject();
        o.addProperty("validateMessageId", str(c, "pid"));
        o.addProperty("type", str(c, "type"));
        o.addProperty("status", mine || "1".equals(status) ? status : "2".equals(status) ? "5" : "6");
        switch (str(c, "type")) {
            case "1":
                o.addProperty("content", mine ? "请求添加您为好友" : "您请求添加对方为好友");
                break;
            case "2":
                o.addProperty("content", mine ? "申请加入群聊「" + groupName + "」" : "您申请加入群聊「" + groupName + "」");
                break;
            default:
                o.addProperty("content", mine ? "邀请您加入群聊「" + groupName + "」" : "您邀请对方加入群聊「" + groupName + "」");
                break;
        }
        o.addProperty("userContent", str(c, "userContent"));
        o.addProperty("groupName", groupName);
        o.addProperty("createTime", str(c, "createTime"));
        o.addProperty("receivedUserId", str(c, "receivedUserId"));
        o.addProperty("userId", str(c, "userId"));
        o.add("sendUser", friendRes(viewer, who(mine ? str(c, "userId") : str(c, "receivedUserId"))));
        return o;
    }

    /** The caller's pending check of this type named by validateMessageId, or null. */
    private JsonObject pendingCheck(Call call, String type) {
        JsonObject c = state.find("validateMessages", "pid", call.param("validateMessageId"));
        Who me = who(str(call.session.user, "pid"));
        if (c == null || !type.equals(str(c, "type")) || !"1".equals(str(c, "status")) || !me.im().equals(str(c, "receivedUserId"))) return null;
        return c;
    }

    // ---- groups -----------------------------------------------------------------------------

    private void groups() {
        // The caller's friends that may join: those not in the group (groupId) yet.
        on("/group/findFriendsEnableJoinGroup", call -> {
            Who me = me(call, "userId");
            JsonObject group = state.find("chatGroups", "pid", call.param("groupId"));
            JsonArray out = new JsonArray();
            for (Who friend : friendsOf(me)) {
                if (group == null || member(group, friend.im()) == null) out.add(friendRes(me, friend));
            }
            return out;
        });

        // A group of the caller (owner) and the friends named (friendIds, comma separated): those
        // who take invitations at once join, those who check them get one, those who refuse them
        // come back in the answer (List<ChatFriendRes>).
        on("/group/createGroup", call -> {
            Who me = me(call, "userId");
            String name = call.param("groupName");
            if (name == null || name.trim().isEmpty()) return new Reply(400, "请输入群名称", null);
            List<Who> invited = named(call.param("friendIds"));
            if (invited.isEmpty()) return new Reply(400, "请选择邀请成员", null);
            JsonObject group = new JsonObject();
            group.addProperty("pid", state.newId("g"));
            group.addProperty("groupAccount", str(group, "pid").substring(1));
            group.addProperty("groupName", name.trim());
            group.addProperty("groupHeadImg", (String) null);
            group.addProperty("groupNotice", (String) null);
            group.addProperty("createTime", date());
            group.add("members", new JsonArray());
            state.list("chatGroups").add(group);
            join(group, me, OWNER);
            return invite(me, group, invited);
        });

        on("/group/inviteFriendJoinGroup", call -> {
            Who me = me(call, "userId");
            JsonObject group = state.find("chatGroups", "pid", call.param("groupId"));
            if (group == null || member(group, me.im()) == null) return new Reply(404, "你不在该群中", null);
            List<Who> invited = named(call.param("friendIds"));
            if (invited.isEmpty()) return new Reply(400, "请选择邀请成员", null);
            return invite(me, group, invited);
        });

        // ChatGroupRes of a group as the caller sees it.
        on("/group/findGroupInfo", call -> {
            Who me = me(call, "userId");
            JsonObject group = state.find("chatGroups", "pid", call.param("groupId"));
            if (group == null) return new Reply(404, "该群已解散", null);
            return groupRes(group, me);
        });

        // List<ChatGroupMemberRes>: owner, managers, then members as they joined.
        on("/group/findGroupMembers", call -> {
            JsonObject group = state.find("chatGroups", "pid", call.param("groupId"));
            if (group == null) return new Reply(404, "该群已解散", null);
            JsonArray out = new JsonArray();
            for (String role : new String[]{OWNER, ADMIN, MEMBER}) {
                for (JsonElement m : group.getAsJsonArray("members")) {
                    if (role.equals(str(m.getAsJsonObject(), "role"))) out.add(memberRes(m.getAsJsonObject()));
                }
            }
            return out;
        });

        on("/group/findGroupMember", call -> {
            JsonObject group = state.find("chatGroups", "pid", call.param("groupId"));
            Who who = who(call.param("appUserId"));
            JsonObject member = group == null || who == null ? null : member(group, who.im());
            if (member == null) return new Reply(404, "该成员不在群中", null);
            return memberRes(member);
        });

        // Name, notice or picture, by the owner or a manager.
        on("/group/updateGroup", call -> {
            Who me = me(call, "userId");
            JsonObject group = state.find("chatGroups", "pid", call.param("groupId"));
            JsonObject member = group == null ? null : member(group, me.im());
            if (member == null || MEMBER.equals(str(member, "role"))) return new Reply(403, "只有群主和管理员可以修改", null);
            if (call.param("groupName") != null && call.param("groupName").trim().isEmpty()) return new Reply(400, "请输入群名称", null);
            for (String field : new String[]{"groupName", "groupNotice", "groupHeadImg"}) {
                if (call.param(field) != null) group.addProperty(field, call.param(field));
            }
            if (call.param("groupHeadImg") != null) state.addImage(call.param("groupHeadImg"));
            syncGroup(group);
            return groupRes(group, me);
        });

        // The caller's nickname in the group.
        on("/group/updateGroupMember", call -> {
            Who me = me(call, "memberId");
            JsonObject group = state.find("chatGroups", "pid", call.param("groupId"));
            JsonObject member = group == null ? null : member(group, me.im());
            if (member == null) return new Reply(404, "你不在该群中", null);
            member.addProperty("remark", call.param("remark"));
            return groupRes(group, me);
        });

        on("/group/updateGroupNoDisturbing", call -> {
            Who me = me(call, "userId");
            JsonObject group = state.find("chatGroups", "pid", call.param("groupId"));
            JsonObject member = group == null ? null : member(group, me.im());
            if (member == null) return new Reply(404, "你不在该群中", null);
            member.addProperty("noDisturbing", "1".equals(call.param("noDisturbing")) ? "1" : "0");
            return groupRes(group, me);
        });

        // The owner removes anyone, a manager removes members.
        on("/group/deleteGroupMember", call -> {
            Who me = me(call, "userId");
            JsonObject group = state.find("chatGroups", "pid", call.param("groupId"));
            JsonObject mine = group == null ? null : member(group, me.im());
            Who who = who(call.param("memberId"));
            JsonObject member = mine == null || who == null ? null : member(group, who.im());
            if (member == null) return new Reply(404, "该成员不在群中", null);
            if (Integer.parseInt(str(mine, "role")) >= Integer.parseInt(str(member, "role"))) return new Reply(403, "您没有权限移除该成员", null);
            group.getAsJsonArray("members").remove(member);
            syncGroup(group);
            return memberRes(member);
        });

        // role 2 makes a member a manager, 3 a member again (both by the owner); 1 hands the group
        // over, the owner becoming a member.
        on("/group/updateGroupMemberRole", call -> {
            Who me = me(call, "userId");
            JsonObject group = state.find("chatGroups", "pid", call.param("groupId"));
            JsonObject mine = group == null ? null : member(group, me.im());
            Who who = who(call.param("memberId"));
            JsonObject member = mine == null || who == null ? null : member(group, who.im());
            String role = call.param("role");
            if (member == null) return new Reply(404, "该成员不在群中", null);
            if (!OWNER.equals(str(mine, "role")) || member == mine) return new Reply(403, "只有群主可以设置", null);
            if (!Arrays.asList(OWNER, ADMIN, MEMBER).contains(role)) return new Reply(400, "role 1, 2 or 3", null);
            member.addProperty("role", role);
            if (OWNER.equals(role)) mine.addProperty("role", MEMBER);
            return memberRes(member);
        });

        // Asking to join (content: the words): the owner and managers each get the check.
        on("/group/applyToJoinGroup", call -> {
            Who me = who(str(call.session.user, "pid"));
            JsonObject group = state.find("chatGroups", "pid", call.param("groupId"));
            if (group == null) return new Reply(404, "该群已解散", null);
            if (member(group, me.im()) != null) return new Reply(400, "您已在该群中", null);
            JsonObject first = null;
            for (JsonElement m : group.getAsJsonArray("members")) {
                if (!MEMBER.equals(str(m.getAsJsonObject(), "role"))) {
                    JsonObject c = check("2", me, who(str(m.getAsJsonObject(), "memberId")), group, call.param("content"), first == null ? null : str(first, "pid"));
                    if (first == null) first = c;
                }
            }
            return checkRes(first, me);
        });

        // A manager answers an application: the applicant joins on 2; the other managers' copies
        // show what this one decided.
        on("/group/processJoinGroup", call -> {
            JsonObject check = pendingCheck(call, "2");
            if (check == null) return new Reply(400, "该申请已处理", null);
            boolean agree = "2".equals(call.param("isAgree"));
            JsonObject group = state.find("chatGroups", "pid", str(check, "groupId"));
            if (group == null) return new Reply(404, "该群已解散", null);
            Who applicant = who(str(check, "userId"));
            if (agree && member(group, applicant.im()) == null) join(group, applicant, MEMBER);
            for (JsonElement e : state.list("validateMessages")) {
                JsonObject copy = e.getAsJsonObject();
                if (str(check, "copyOf").equals(str(copy, "copyOf"))) copy.addProperty("status", copy == check ? (agree ? "2" : "3") : (agree ? "7" : "8"));
            }
            pushCheck(applicant, check);
            return null;
        });

        // The invited user answers: joins on 2.
        on("/group/processInviteGroup", call -> {
            JsonObject check = pendingCheck(call, "3");
            if (check == null) return new Reply(400, "该邀请已处理", null);
            boolean agree = "2".equals(call.param("isAgree"));
            JsonObject group = state.find("chatGroups", "pid", str(check, "groupId"));
            if (group == null) return new Reply(404, "该群已解散", null);
            Who me = who(str(check, "receivedUserId"));
            if (agree && member(group, me.im()) == null) join(group, me, MEMBER);
            check.addProperty("status", agree ? "2" : "3");
            return null;
        });

        on("/group/findMyGroups", call -> groupsOf(me(call, "userId"), true, null));
        on("/group/findJoinGroups", call -> groupsOf(me(call, "userId"), false, null));
        on("/group/findGroups", call -> groupsOf(me(call, "userId", "appUserId"), null, call.param("searchContent")));

        // Page of ChatSearchGroupRes: every group whose name or account has the text, with the
        // caller's membership.
        on("/group/findGroupsByContent", call -> {
            Who me = me(call, "userId");
            String text = call.param("searchContent");
            if (text == null || text.trim().isEmpty()) return new Reply(400, "请输入搜索内容", null);
            JsonArray out = new JsonArray();
            for (JsonElement e : state.list("chatGroups")) {
                JsonObject g = e.getAsJsonObject();
                if (!str(g, "groupName").contains(text.trim()) && !str(g, "groupAccount").equals(text.trim())) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", str(g, "pid"));
                o.addProperty("userId", me.im());
                o.addProperty("groupName", str(g, "groupName"));
                o.addProperty("groupHeadImg", str(g, "groupHeadImg"));
                o.addProperty("groupNotice", str(g, "groupNotice"));
                o.addProperty("groupMemberCount", String.valueOf(g.getAsJsonArray("members").size()));
                JsonObject member = member(g, me.im());
                o.add("groupMember", member == null ? null : memberRes(member));
                out.add(o);
            }
            return ShopState.page(out, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // A member leaves; the owner can't (it disbands the group instead).
        on("/group/quitGroup", call -> {
            Who me = me(call, "memberId");
            JsonObject group = state.find("chatGroups", "pid", call.param("groupId"));
            JsonObject member = group == null ? null : member(group, me.im());
            if (member == null) return new Reply(404, "你不在该群中", null);
            if (OWNER.equals(str(member, "role"))) return new Reply(403, "群主不能退出群聊，请先转让群主或解散该群", null);
            group.getAsJsonArray("members").remove(member);
            syncGroup(group);
            return null;
        });

        on("/group/deleteGroup", call -> {
            Who me = me(call, "userId");
            JsonObject group = state.find("chatGroups", "pid", call.param("groupId"));
            JsonObject member = group == null ? null : member(group, me.im());
            if (member == null || !OWNER.equals(str(member, "role"))) return new Reply(403, "只有群主可以解散该群", null);
            state.list("chatGroups").remove(group);
            group.add("members", new JsonArray());
            syncGroup(group);
            return null;
        });
    }

    /** The users a comma-separated list of IM ids names. */
    private List<Who> named(String ids) {
        List<Who> out = new ArrayList<>();
        if (ids == null) return out;
        for (String id : ids.split(",")) {
            Who w = who(id.trim());
            if (w != null) out.add(w);
        }
        return out;
    }

    /** Invites friends as their settings say; the answer names those who refuse any group. */
    private JsonArray invite(Who me, JsonObject group, List<Who> invited) {
        JsonArray refused = new JsonArray();
        for (Who friend : invited) {
            if (member(group, friend.im()) != null) continue;
            switch (checkType(friend).get("joinGroupType").getAsString()) {
                case "1":
                    join(group, friend, MEMBER);
                    break;
                case "3":
                    refused.add(friendRes(me, friend));
                    break;
                default:
                    check("3", me, friend, group, null, null);
                    break;
            }
        }
        return refused;
    }

    private void join(JsonObject group, Who who, String role) {
        JsonObject m = new JsonObject();
        m.addProperty("memberId", who.im());
        m.addProperty("role", role);
        m.addProperty("remark", (String) null);
        m.addProperty("noDisturbing", "0");
        m.addProperty("joinTime", date());
        group.getAsJsonArray("members").add(m);
        syncGroup(group);
    }

    private JsonObject member(JsonObject group, String imId) {
        for (JsonElement e : group.getAsJsonArray("members")) {
            if (imId.equals(str(e.getAsJsonObject(), "memberId"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Tells the IM stand-in who is in the group now. */
    private void syncGroup(JsonObject group) {
        ImServer im = server.getIm();
        if (im == null) return;
        List<String> members = new ArrayList<>();
        for (JsonElement e : group.getAsJsonArray("members")) members.add(str(e.getAsJsonObject(), "memberId"));
        im.setGroup(str(group, "pid"), str(group, "groupName"), members);
    }

    /** ChatGroupMemberRes. */
    private JsonObject memberRes(JsonObject member) {
        JsonObject o = profile(who(str(member, "memberId")));
        o.remove("id");
        o.addProperty("memberId", str(member, "memberId"));
        o.addProperty("remark", str(member, "remark"));
        o.addProperty("role", str(member, "role"));
        return o;
    }

    /** ChatGroupRes as the user sees it: its role, nickname and no-disturbing there. */
    private JsonObject groupRes(JsonObject group, Who me) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", me.im());
        o.addProperty("id", str(group, "pid"));
        for (String field : new String[]{"groupName", "groupHeadImg", "groupAccount", "groupNotice"}) o.add(field, group.get(field));
        JsonObject member = member(group, me.im());
        o.addProperty("remark", member == null ? null : str(member, "remark"));
        o.addProperty("role", member == null ? null : str(member, "role"));
        o.addProperty("noDisturbing", member == null ? "0" : str(member, "noDisturbing"));
        return o;
    }

    /** The user's groups: those it owns (true), joins without owning (false) or any (null), by name. */
    private JsonArray groupsOf(Who me, Boolean own, String text) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.list("chatGroups")) {
            JsonObject g = e.getAsJsonObject(), member = member(g, me.im());
            if (member == null || own != null && own != OWNER.equals(str(member, "role"))) continue;
            if (text != null && !text.isEmpty() && !str(g, "groupName").contains(text)) continue;
            out.add(groupRes(g, me));
        }
        return out;
    }

    // ---- chat contents and conversations ----------------------------------------------------

    private void contents() {
        // ChatRecordRes: the messages between userId and friendId the user kept, newest first; type 1
        // keeps a store service chat's own messages.
        on("/chatContent/findChatContents", call -> {
            Who me = me(call, "userId");
            String friend = call.param("friendId");
            if (server.getIm() == null || friend == null) return new Reply(400, "userId and friendId needed", null);
            JsonArray newestFirst = new JsonArray();
            List<JsonObject> history = server.getIm().history(me.im(), friend);
            // a merchant serving its store's chat sees the store's chat with the buyer too
            String store = servedStore(me);
            if (store != null && call.intParam("type", 0) != 1) history = byTime(history, server.getIm().history(store, friend));
            for (int i = history.size() - 1; i >= 0; i--) {
                if (call.intParam("type", 0) != 1 || isService(history.get(i))) newestFirst.add(message(history.get(i), me));
            }
            return ShopState.page(newestFirst, call.intParam("pageNum", 1), call.intParam("pageSize", 50));
        });

        // Marks what friendId sent to userId as read.
        on("/chatContent/setIsRead", call -> {
            Who me = me(call, "userId");
            String friend = call.param("friendId");
            if (server.getIm() == null || friend == null) return new Reply(400, "userId and friendId needed", null);
            server.getIm().setRead(me.im(), friend);
            String store = servedStore(me);
            if (store != null) server.getIm().setRead(store, friend);
            return null;
        });

        // Deletes one message for the caller.
        on("/chatContent/deleteChatContent", call -> deleteOne(call, "chatContentId"));
        on("/groupChatContent/deleteGroupChatContent", call -> deleteOne(call, "groupChatContentId"));

        // Clears the caller's chat with a friend (or store), or with a group; it leaves the conversations.
        on("/chatContent/deleteChatContents", call -> {
            Who me = me(call, "userId");
            if (server.getIm() == null || call.param("friendId") == null) return new Reply(400, "friendId needed", null);
            server.getIm().deleteChat(me.im(), call.param("friendId"));
            return null;
        });
        on("/groupChatContent/deleteGroupChatContents", call -> {
            Who me = me(call, "userId");
            if (server.getIm() == null || call.param("groupId") == null) return new Reply(400, "groupId needed", null);
            server.getIm().deleteChat(me.im(), call.param("groupId"));
            return null;
        });

        // ChatRecordRes of a group's messages since the caller joined, newest first; groupChatType 2
        // is a store's meeting (StoreRoutes' "meetings").
        on("/groupChatContent/findGroupChatContent", call -> {
            Who me = me(call, "userId");
            JsonObject group = "2".equals(call.param("groupChatType")) ? state.find("meetings", "id", call.param("groupId")) : state.find("chatGroups", "pid", call.param("groupId"));
            if (server.getIm() == null || group == null) return new Reply(404, "该群已解散", null);
            JsonArray newestFirst = new JsonArray();
            List<JsonObject> history = server.getIm().groupHistory(me.im(), call.param("groupId"));
            for (int i = history.size() - 1; i >= 0; i--) newestFirst.add(message(history.get(i), me));
            return ShopState.page(newestFirst, call.intParam("pageNum", 1), call.intParam("pageSize", 50));
        });

        on("/groupChatContent/setGroupIsRead", call -> {
            Who me = me(call, "userId");
            if (server.getIm() == null || call.param("groupId") == null) return new Reply(400, "groupId needed", null);
            server.getIm().setGroupRead(me.im(), call.param("groupId"));
            return null;
        });

        // List<ChatDataRes>: type 1 the caller's chats, groups, money notices and checks; type 2 its
        // chats with stores' service. Newest first.
        on("/chatList/findChatLists", call -> {
            Who me = me(call, "appUserId", "userId");
            if (server.getIm() == null) return new JsonArray();
            return conversations(me, call.intParam("type", 1));
        });

        // ChatNoReadCount: what is unread in every conversation of the caller and its notices.
        on("/chatContent/findMessageCount", call -> {
            Who me = me(call, "userId", "appUserId");
            long count = 0;
            if (server.getIm() != null) {
                for (int type = 1; type <= 2; type++) {
                    for (JsonElement row : conversations(me, type)) count += row.getAsJsonObject().get("noReadCount").getAsLong();
                }
            }
            for (JsonElement n : state.list("notices")) count += readNotice(str(n.getAsJsonObject(), "pid"), me.app()) ? 0 : 1;
            JsonObject o = new JsonObject();
            o.addProperty("sumCount", count);
            return o;
        });
    }

    private Object deleteOne(Call call, String field) {
        Who me = who(str(call.session.user, "pid"));
        String id = call.param(field);
        if (server.getIm() == null || id == null || !server.getIm().delete(me.im(), id)) return new Reply(404, "消息不存在", null);
        return null;
    }

    private boolean isService(JsonObject relayed) {
        return state.find("stores", "pid", str(relayed, "receivedId")) != null || state.find("stores", "pid", str(relayed, "sendUserId")) != null;
    }

    /** ChatMessageRes of a relayed message, the sender as the reader sees it. */
    private JsonObject message(JsonObject relayed, Who reader) {
        JsonObject o = new JsonObject();
        o.add("id", relayed.get("msgId"));
        o.add("msgId", relayed.get("msgId"));
        String sender = str(relayed, "sendUserId");
        // the store's own messages show to the merchants serving it as their sender's
        if (relayed.has("serviceUserId") && sender.equals(servedStore(reader))) sender = str(relayed, "serviceUserId");
        o.addProperty("sendUserId", sender);
        JsonObject group = state.find("chatGroups", "pid", str(relayed, "groupId"));
        JsonObject store = state.find("stores", "pid", sender);
        JsonObject member = group == null ? null : member(group, sender);
        JsonObject sendUser = member != null ? memberRes(member) : store != null ? storeRes(reader, store)
                : who(sender) != null ? friendRes(reader, who(sender)) : relayed.getAsJsonObject("sendUser");
        o.add("sendUser", sendUser);
        o.add("content", relayed.get("content"));
        o.add("contentType", relayed.get("contentType"));
        o.add("appendParam", relayed.get("appendParam"));
        o.add("createTime", relayed.get("timestamp"));
        o.add("chatType", relayed.has("groupId") ? relayed.get("groupChatType") : relayed.get("chatType"));
        o.add("groupChatType", relayed.get("groupChatType"));
        o.add("groupId", relayed.get("groupId"));
        return o;
    }

    /** The user's conversations as ChatDataRes rows, newest first. */
    private JsonArray conversations(Who me, int type) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        // a merchant serving its store's chat has the store's chats with buyers among its own
        String served = type == 1 ? servedStore(me) : null;
        List<JsonObject> singles = server.getIm().singles(me.im());
        if (served != null) singles = byTime(singles, server.getIm().singles(served));
        for (JsonObject m : singles) {
            boolean mine = me.im().equals(str(m, "sendUserId")) || str(m, "sendUserId").equals(served);
            String other = mine ? str(m, "receivedId") : str(m, "sendUserId");
            JsonObject store = state.find("stores", "pid", other);
            if ((type == 2) != (store != null)) continue;
            JsonObject row = rows.get(other);
            if (row == null) {
                Who who = who(other);
                JsonObject res = store != null ? storeRes(me, store) : who != null ? friendRes(me, who) : m.getAsJsonObject("sendUser");
                row = row("1", other, str(res, "name"), str(res, "headImg"), str(res, "noDisturbing"));
                row.addProperty("objectNickname", str(res, "remark"));
                row.addProperty("appUserId", str(res, "appUserId"));
                row.addProperty("role", str(res, "role"));
                rows.put(other, row);
            }
            last(row, m, !mine && !m.get("read").getAsBoolean());
            row.addProperty("chatType", str(m, "chatType") == null ? "1" : str(m, "chatType"));
        }
        if (type == 1) {
            for (JsonElement e : state.list("chatGroups")) {
                JsonObject g = e.getAsJsonObject(), member = member(g, me.im());
                if (member == null) continue;
                JsonObject row = row("2", str(g, "pid"), str(g, "groupName"), str(g, "groupHeadImg"), str(member, "noDisturbing"));
                row.addProperty("role", str(member, "role"));
                for (JsonObject m : server.getIm().groupHistory(me.im(), str(g, "pid"))) last(row, m, !m.get("read").getAsBoolean());
                if (row.has("chatTime")) rows.put(str(g, "pid"), row);
            }
            for (String category : new String[]{"3", "4", "6"}) {
                JsonObject row = null;
                for (JsonElement e : state.list("noticeInfos")) {
                    JsonObject n = e.getAsJsonObject();
                    if (!me.app().equals(str(n, "appUserId")) || !category.equals(str(n, "category"))) continue;
                    if (row == null) row = row(category, category, str(n, "title"), null, "0");
                    row.addProperty("content", str(n, "content"));
                    row.addProperty("chatTime", n.get("time").getAsLong());
                    row.addProperty("noReadCount", row.get("noReadCount").getAsLong() + ("1".equals(str(n, "isRead")) ? 0 : 1));
                }
                if (row != null) rows.put("notice" + category, row);
            }
            List<JsonObject> waiting = pending(me);
            if (!waiting.isEmpty()) {
                JsonObject newest = checkRes(waiting.get(waiting.size() - 1), me);
                JsonObject row = row("5", "5", "验证消息", null, "0");
                row.addProperty("content", str(newest.getAsJsonObject("sendUser"), "name") + newest.get("content").getAsString());
                row.addProperty("chatTime", time(str(newest, "createTime")));
                row.addProperty("noReadCount", waiting.size());
                rows.put("check", row);
            }
        }
        List<JsonObject> sorted = new ArrayList<>(rows.values());
        sorted.sort((a, b) -> Long.compare(b.get("chatTime").getAsLong(), a.get("chatTime").getAsLong()));
        JsonArray out = new JsonArray();
        sorted.forEach(out::add);
        return out;
    }

    /** Both lists' messages, oldest first. */
    private static List<JsonObject> byTime(List<JsonObject> a, List<JsonObject> b) {
        List<JsonObject> all = new ArrayList<>(a);
        all.addAll(b);
        all.sort((x, y) -> Long.compare(x.get("timestamp").getAsLong(), y.get("timestamp").getAsLong()));
        return all;
    }

    private JsonObject row(String type, String id, String name, String headImg, String noDisturbing) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("chatType", "1");
        row.addProperty("chatObjectId", id);
        row.addProperty("objectId", id);
        row.addProperty("name", name);
        row.addProperty("headImg", headImg);
        row.addProperty("noDisturbing", noDisturbing);
        row.addProperty("contentType", 1);
        row.addProperty("noReadCount", 0L);
        return row;
    }

    /** Makes the message the row's last one, counting it when unread. */
    private static void last(JsonObject row, JsonObject m, boolean unread) {
        row.add("content", m.get("content"));
        row.add("contentType", m.get("contentType"));
        row.add("chatTime", m.get("timestamp"));
        row.add("sendUserId", m.get("sendUserId"));
        if (unread) row.addProperty("noReadCount", row.get("noReadCount").getAsLong() + 1);
    }

    // ---- platform notices and money notices -------------------------------------------------

    private void notices() {
        // Page of ChatNoticeRes, newest first, each read or not by the caller.
        on("/publishNotice/findNotices", call -> {
            Who me = me(call, "appUserId");
            List<JsonElement> all = new ArrayList<>();
            state.list("notices").forEach(all::add);
            JsonArray out = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject n = all.get(i).getAsJsonObject().deepCopy();
                n.addProperty("isRead", readNotice(str(n, "pid"), me.app()) ? "1" : "0");
                out.add(n);
            }
            return ShopState.page(out, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        on("/publishNotice/setRead", call -> {
            Who me = who(str(call.session.user, "pid"));
            JsonObject n = state.find("notices", "pid", call.param("publishNoticeId"));
            if (n == null) return new Reply(404, "通知不存在", null);
            markNotice(str(n, "pid"), me.app());
            return null;
        });

        on("/publishNotice/setAllRead", call -> {
            Who me = me(call, "appUserId");
            for (JsonElement n : state.list("notices")) markNotice(str(n.getAsJsonObject(), "pid"), me.app());
            return null;
        });

        // Page of NoticeInfoRes of a kind (type: 3 red packets and income, 4 refunds, 6 coupons).
        on("/redPacketRecord/findRedPacketRecords", call -> {
            Who me = me(call, "appUserId");
            List<JsonObject> mine = noticeInfos(me, call.param("type"));
            JsonArray out = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject o = ShopState.without(mine.get(i), "appUserId", "category", "title", "time", "isRead");
                out.add(o);
            }
            return ShopState.page(out, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        on("/redPacketRecord/setIsRead", call -> {
            for (JsonObject n : noticeInfos(me(call, "appUserId"), call.param("type"))) n.addProperty("isRead", "1");
            return null;
        });

        // Guide pushes the buyer has seen (guidePushRecords, kept by the guide's paths).
        on("/guidePushRecord/updateGuidePushRecordReadStatus", call -> {
            Who me = me(call, "appUserId");
            for (JsonElement e : state.list("guidePushRecords")) {
                JsonObject r = e.getAsJsonObject();
                if (me.app().equals(str(r, "buyerId")) || me.im().equals(str(r, "userId"))) r.addProperty("readStatus", "1");
            }
            return null;
        });
    }

    private boolean readNotice(String noticeId, String appUserId) {
        for (JsonElement e : state.list("noticeReads")) {
            JsonObject r = e.getAsJsonObject();
            if (noticeId.equals(str(r, "noticeId")) && appUserId.equals(str(r, "appUserId"))) return true;
        }
        return false;
    }

    private void markNotice(String noticeId, String appUserId) {
        if (readNotice(noticeId, appUserId)) return;
        JsonObject r = new JsonObject();
        r.addProperty("noticeId", noticeId);
        r.addProperty("appUserId", appUserId);
        state.list("noticeReads").add(r);
    }

    private List<JsonObject> noticeInfos(Who me, String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.list("noticeInfos")) {
            JsonObject n = e.getAsJsonObject();
            if (me.app().equals(str(n, "appUserId")) && (category == null || category.equals(str(n, "category")))) out.add(n);
        }
        return out;
    }

    /**
     * A money notice (NoticeInfoRes type: 3 transfer in, 4 transfer out, ...) for the user, in the
     * chat's list of its kind, pushed to it over the IM stand-in when push is true.
     */
    JsonObject noticeInfo(Who to, int type, String amount, String detailId, String content, boolean push) {
        int t = type;
        String category = t >= 9 && t <= 13 ? "4" : t >= 14 && t <= 19 ? "6" : "3";
        JsonObject n = new JsonObject();
        n.addProperty("id", state.newId("ni"));
        n.addProperty("createTime", date());
        n.addProperty("imUserId", to.im());
        n.addProperty("amount", amount);
        n.addProperty("detailId", detailId);
        n.addProperty("type", type);
        n.addProperty("userType", Integer.parseInt(to.role));
        n.addProperty("content", content);
        n.addProperty("appUserId", to.app());
        n.addProperty("category", category);
        n.addProperty("title", "4".equals(category) ? "退款消息" : "6".equals(category) ? "购物券消息" : t == 7 || t == 8 ? "佣金消息" : "红包消息");
        n.addProperty("time", System.currentTimeMillis());
        n.addProperty("isRead", "0");
        state.list("noticeInfos").add(n);
        if (push && server.getIm() != null) {
            server.getIm().push(to.im(), NOTICE_INFO, ShopState.without(n, "appUserId", "category", "title", "time", "isRead"));
        }
        return n;
    }

    // ---- store service ----------------------------------------------------------------------

    private void service() {
        // ChatFriendRes of the store as the buyer keeps it (noDisturbing, isBlacklist), or null.
        on("/storeBacklist/findStoreBacklistByUserIdAndStoreId", call -> {
            Who me = me(call, "userId");
            JsonObject store = state.find("stores", "pid", call.param("storeId"));
            if (store == null) return new Reply(404, "店铺不存在", null);
            return storeSetting(me.im(), str(store, "pid")) == null ? null : storeRes(me, store);
        });

        // Sets the fields given (noDisturbing, isBlacklist) of the buyer's setting for a store.
        on("/storeBacklist/addStoreBacklist", call -> {
            Who me = me(call, "userId");
            JsonObject store = state.find("stores", "pid", call.param("storeId"));
            if (store == null) return new Reply(404, "店铺不存在", null);
            JsonObject setting = storeSetting(me.im(), str(store, "pid"));
            if (setting == null) {
                setting = new JsonObject();
                setting.addProperty("pid", state.newId("sb"));
                setting.addProperty("userId", me.im());
                setting.addProperty("storeId", str(store, "pid"));
                setting.addProperty("noDisturbing", "0");
                setting.addProperty("isBlacklist", "0");
                state.list("storeBacklists").add(setting);
            }
            for (String field : new String[]{"noDisturbing", "isBlacklist"}) {
                if (call.param(field) != null) setting.addProperty(field, call.param(field));
            }
            setting.addProperty("createTime", date());
            return storeRes(me, store);
        });

        // Page of BuyChatServiceRes: the stores the buyer has blacklisted.
        on("/storeBacklist/findStoreBacklist", call -> {
            Who me = me(call, "userId");
            JsonArray out = new JsonArray();
            for (JsonElement e : state.list("storeBacklists")) {
                JsonObject s = e.getAsJsonObject();
                if (me.im().equals(str(s, "userId")) && "1".equals(str(s, "isBlacklist"))) {
                    out.add(storeRes(me, state.find("stores", "pid", str(s, "storeId"))));
                }
            }
            return ShopState.page(out, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });
    }

    private JsonObject storeSetting(String imId, String storeId) {
        for (JsonElement e : state.list("storeBacklists")) {
            JsonObject s = e.getAsJsonObject();
            if (imId.equals(str(s, "userId")) && storeId.equals(str(s, "storeId"))) return s;
        }
        return null;
    }

    /** BuyChatServiceRes: a store's service as the user sees it. */
    private JsonObject storeRes(Who me, JsonObject store) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(store, "pid"));
        o.addProperty("storeId", str(store, "pid"));
        o.addProperty("userId", me.im());
        o.addProperty("appUserId", str(store, "userId"));
        o.addProperty("name", str(store, "name"));
        o.addProperty("headImg", str(store, "merchantLogo"));
        o.addProperty("role", "1");
        o.addProperty("address", str(store, "address"));
        JsonObject setting = storeSetting(me.im(), str(store, "pid"));
        o.addProperty("noDisturbing", setting == null ? "0" : str(setting, "noDisturbing"));
        o.addProperty("isBlacklist", setting == null ? "0" : str(setting, "isBlacklist"));
        return o;
    }

    // ---- the chat's red packet --------------------------------------------------------------

    private void money() {
        // The buyer sends a red packet from its red-package balance to another buyer (buyerId):
        // the red-package password (redEnvelopePwds) must match and the balance cover it, at most 200.
        server.on("/mbuyer/ordersPay/redEnvelope", ShopState.BUYER, call -> {
            Who me = who(str(call.session.user, "pid")), to = who(call.param("buyerId"));
            if (to == null || !"3".equals(to.role)) return new Reply(404, "收款人不存在", null);
            if (to.app().equals(me.app())) return new Reply(400, "不能给自己发红包", null);
            double amount;
            try {
                amount = Double.parseDouble(call.param("redEnvelopeAmount"));
            } catch (RuntimeException e) {
                return new Reply(400, "请输入转账金额", null);
            }
            if (amount <= 0) return new Reply(400, "转账金额不能为0", null);
            if (amount > 200) return new Reply(400, "单笔限额200元", null);
            String password = str(state.object("redEnvelopePwds"), me.app());
            if (password == null) return new Reply(400, "请先设置红包密码", null);
            if (!password.equals(call.param("payPassword"))) return new Reply(400, "密码错误，请重新输入", null);
            double balance = Double.parseDouble(str(me.user, "redPackageBalance") == null ? "0" : str(me.user, "redPackageBalance"));
            if (amount > balance + 1e-9) return new Reply(400, "红包金额不足", null);
            String money = String.format(Locale.ROOT, "%.2f", amount);
            me.user.addProperty("redPackageBalance", String.format(Locale.ROOT, "%.2f", balance - amount));
            double theirs = Double.parseDouble(str(to.user, "redPackageBalance") == null ? "0" : str(to.user, "redPackageBalance"));
            to.user.addProperty("redPackageBalance", String.format(Locale.ROOT, "%.2f", theirs + amount));
            String out = ledger(me, "-" + money, "4", "转账支出");
            String in = ledger(to, money, "3", "转账收入");
            noticeInfo(me, 4, money, out, "您向" + str(profile(to), "name") + "转账" + money + "元", false);
            noticeInfo(to, 3, money, in, str(profile(me), "name") + "向您转账" + money + "元", true);
            return null;
        });
    }

    /** A red-package balance change of the buyer (redEnvelopeRecords); returns its pid. */
    private String ledger(Who buyer, String amount, String type, String title) {
        JsonObject r = new JsonObject();
        r.addProperty("pid", state.newId("re"));
        r.addProperty("buyerId", buyer.app());
        r.addProperty("amount", amount);
        r.addProperty("type", type);
        r.addProperty("title", title);
        r.addProperty("createTime", date());
        state.list("redEnvelopeRecords").add(r);
        return str(r, "pid");
    }

    // ---- times ------------------------------------------------------------------------------

    private static String date() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static long time(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(date).getTime();
        } catch (java.text.ParseException | RuntimeException e) {
            return 0;
        }
    }
}
