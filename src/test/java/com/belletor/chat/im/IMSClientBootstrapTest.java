/*
 * End-to-end tests of the chat client against ImServer, which listens on a local port. The JVM's
 * SOCKS proxy properties route sockets to that port, so the client connects through the fixed host
 * in HOSTS exactly as it would to a real server. Results come back as EventBus events and
 * CEventCenter dispatches; these feed blocking queues, and each queue is polled with a timeout, so
 * a missing answer fails the test instead of hanging. The tests cover sending before login, login
 * ids, single-message delivery with server reports, delivery to an offline user, an unreadable
 * pushed message, and group fan-out. setUp registers everything before any client starts, and
 * tearDown undoes it in reverse order.
 */
package com.belletor.chat.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.belletor.chat.bean.GroupMessage;
import com.belletor.chat.bean.SingleMessage;
import com.belletor.chat.event.CEventCenter;
import com.belletor.chat.event.Events;
import com.belletor.chat.event.GroupChatEvent;
import com.belletor.chat.event.I_CEventListener;
import com.belletor.chat.event.LoginChatEvent;
import com.belletor.chat.event.ServerReportEvent;
import com.belletor.chat.event.SingleChatEvent;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.im.ImServer;

/**
 * The IM client against the IM server stand-in, reached as the app reaches it: the fixed host of
 * ImManager's list, which the SOCKS setting turns to the stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IMSClientBootstrapTest {
    /**
     * Never contacted directly: the SOCKS settings make the local server the route to this host.
     */
    private static final String FIXED_HOST = "203.0.113.10";
    /**
     * The host list in the JSON form init takes: one entry, this host on port 7511, which is the
     * same address setUp checks the ProxySelector for.
     */
    private static final String HOSTS = "[{\"host\":\"" + FIXED_HOST + "\", \"port\":7511}]";

    private ImServer server;
    /**
     * A second client, created only in tests that need two users online; the first client is the
     * shared instance from getInstance.
     */
    private IMSClientBootstrap other;
    /**
     * Filled on event-delivery threads and drained by the test thread; poll with a timeout waits
     * for the asynchronous answers.
     */
    private final BlockingQueue<LoginChatEvent> logins = new LinkedBlockingQueue<>();
    private final BlockingQueue<SingleChatEvent> singles = new LinkedBlockingQueue<>();
    private final BlockingQueue<GroupChatEvent> groups = new LinkedBlockingQueue<>();
    private final BlockingQueue<ServerReportEvent> reports = new LinkedBlockingQueue<>();
    /**
     * Holds the extra of each CHAT_SINGLE_MESSAGE dispatch, so it can be compared with the message
     * EventBus delivered.
     */
    private final BlockingQueue<Object> centerSingles = new LinkedBlockingQueue<>();
    private final I_CEventListener centerListener = new I_CEventListener() {
        @Override
        public void onCEvent(String topic, int tag, int code, Object extra) {
            centerSingles.add(extra);
        }
    };

    @Before
    public void setUp() throws Exception {
        // A new server for each test, created with port 0; the port it actually uses is read back
        // through getPort.
        server = new ImServer(0);
        // These settings apply to the whole JVM, so every java.net socket, whatever its host, goes
        // through the local server.
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(server.getPort()));
        // A check made before any test runs: if the default ProxySelector ignored the properties,
        // the client would try the real host and the tests would only time out.
        Proxy proxy = ProxySelector.getDefault().select(URI.create("socket://" + FIXED_HOST + ":7511")).get(0);
        InetSocketAddress proxyAddress = (InetSocketAddress) proxy.address();
        assertEquals(Proxy.Type.SOCKS, proxy.type());
        assertEquals("127.0.0.1", proxyAddress.getHostString());
        assertEquals(server.getPort(), proxyAddress.getPort());
        // Subscribers are registered before any client starts, so no login or message event is
        // missed.
        EventBus.getDefault().register(this);
        CEventCenter.registerEventListener(centerListener, new String[]{Events.CHAT_SINGLE_MESSAGE});
    }

    @After
    public void tearDown() throws Exception {
        // The shared instance is closed every time because every test logs it in; other exists
        // only in some tests.
        IMSClientBootstrap.getInstance().close();
        if (other != null) {
            other.close();
        }
        CEventCenter.unregisterEventListener(centerListener, new String[]{Events.CHAT_SINGLE_MESSAGE});
        EventBus.getDefault().unregister(this);
        // Clients close before the server, and the proxy properties are cleared last so later code
        // in the same JVM connects directly.
        server.close();
        System.clearProperty("socksProxyHost");
        System.clearProperty("socksProxyPort");
    }

    @Subscribe
    public void onLogin(LoginChatEvent event) {
        logins.add(event);
    }

    @Subscribe
    public void onSingle(SingleChatEvent event) {
        singles.add(event);
    }

    @Subscribe
    public void onGroup(GroupChatEvent event) {
        groups.add(event);
    }

    @Subscribe
    public void onReport(ServerReportEvent event) {
        reports.add(event);
    }

    /**
     * Starts the client with token_ plus the user name and waits up to 10 seconds for a
     * LoginChatEvent. Logins here happen one after another, so the polled answer is taken as this
     * user's, and its id is the IM id used as sender and receiver.
     */
    private String login(IMSClientBootstrap client, String user) throws InterruptedException {
        client.init(user, "token_" + user, HOSTS, 1);
        LoginChatEvent login = logins.poll(10, TimeUnit.SECONDS);
        assertNotNull("no login answer for " + user, login);
        return login.getLoginMessage().getId();
    }

    /**
     * A fresh random msgId lets each test match both the delivered copy and the server report to
     * this send. The key is the sender, and chatType is 1.
     */
    private static SingleMessage text(String from, String to, String content) {
        SingleMessage message = new SingleMessage();
        message.setMsgId(UUID.randomUUID().toString());
        message.setMsgType(MessageType.SINGLE_CHAT.getMsgType());
        message.setContentType(MessageType.MessageContentType.TEXT.getMsgContentType());
        message.setSendUserId(from);
        message.setReceivedId(to);
        message.setTimestamp(System.currentTimeMillis());
        message.setKey(from);
        message.setContent(content);
        message.setChatType(1);
        return message;
    }

    @Test
    public void loginGivesTheImIdAndASingleMessageReachesTheReceiverAndIsReportedToTheSender() throws Exception {
        // Sent while no client is logged in: a ServerReportEvent still arrives for this msgId, but
        // with a resCode other than 1, the code that successful sends get below.
        SingleMessage early = text("a", "b", "before login");
        MessageProcessor.getInstance().sendMsg(early);
        ServerReportEvent notSent = reports.poll(10, TimeUnit.SECONDS);
        assertEquals(early.getMsgId(), notSent.getMsgId());
        assertNotEquals("1", notSent.getResCode());

        String idA = login(IMSClientBootstrap.getInstance(), "sb1");
        // A separate instance, so two users are online at once alongside the shared one.
        other = new IMSClientBootstrap();
        String idB = login(other, "sb2");
        assertNotNull(idA);
        assertNotNull(idB);
        assertNotEquals(idA, idB);

        SingleMessage sent = text(idA, idB, "你好");
        MessageProcessor.getInstance().sendMsg(sent);

        // The message reaches the receiving side as a SingleChatEvent with every field intact.
        SingleMessage received = singles.poll(10, TimeUnit.SECONDS).getSingleMessage();
        assertEquals(sent.getMsgId(), received.getMsgId());
        assertEquals("你好", received.getContent());
        assertEquals(MessageType.MessageContentType.TEXT.getMsgContentType(), (int) received.getContentType());
        assertEquals(idA, received.getSendUserId());
        assertEquals(idB, received.getReceivedId());
        // On the received copy, chatFriendRes describes the sender.
        assertEquals(idA, received.getChatFriendRes().getId());
        assertEquals(Integer.valueOf(1), received.getChatType());
        // An equal message is also dispatched through CEventCenter under CHAT_SINGLE_MESSAGE.
        assertEquals(received, centerSingles.poll(10, TimeUnit.SECONDS));

        // On the sender's side, a report for the same msgId arrives with resCode 1.
        ServerReportEvent report = reports.poll(10, TimeUnit.SECONDS);
        assertEquals(sent.getMsgId(), report.getMsgId());
        assertEquals("1", report.getResCode());
        // Delivered exactly once: no second SingleChatEvent arrives within 300 ms.
        assertNull(singles.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aMessageToAnOfflineUserArrivesAtItsNextLogin() throws Exception {
        // Registers sb2 on the server with IM id 20002 and a show name before sb2 ever logs in.
        server.addUser("sb2", "20002", "阿木", null);
        String idA = login(IMSClientBootstrap.getInstance(), "sb1");

        SingleMessage sent = text(idA, "20002", "在吗");
        MessageProcessor.getInstance().sendMsg(sent);
        // The server accepts a message for an offline user with resCode 1, and no online client
        // receives it.
        assertEquals("1", reports.poll(10, TimeUnit.SECONDS).getResCode());
        assertNull(singles.poll(300, TimeUnit.MILLISECONDS));

        other = new IMSClientBootstrap();
        // Logging in as sb2 returns the pre-registered id, and the held message is delivered after
        // the login.
        assertEquals("20002", login(other, "sb2"));
        SingleMessage received = singles.poll(10, TimeUnit.SECONDS).getSingleMessage();
        assertEquals(sent.getMsgId(), received.getMsgId());
        assertEquals("在吗", received.getContent());
        assertEquals(idA, received.getSendUserId());
        // sb1 was never added with addUser, and the sender's show name here equals its login name.
        assertEquals("sb1", received.getChatFriendRes().getShowName());
    }

    @Test
    public void aMessageTheClientCantReadLeavesItsSessionReceiving() throws Exception {
        String idA = login(IMSClientBootstrap.getInstance(), "sb1");
        other = new IMSClientBootstrap();
        String idB = login(other, "sb2");
        // A single message whose body has no sender.
        server.push(idB, MessageType.SINGLE_CHAT.getMsgType(), new JsonObject());

        // The empty push must not break the receiving session: the first SingleChatEvent in the
        // queue is this valid message, so the empty one produced no event.
        SingleMessage sent = text(idA, idB, "还在吗");
        MessageProcessor.getInstance().sendMsg(sent);
        SingleChatEvent received = singles.poll(10, TimeUnit.SECONDS);
        assertNotNull(received);
        assertEquals(sent.getMsgId(), received.getSingleMessage().getMsgId());
    }

    @Test
    public void aGroupMessageReachesTheOtherMembersAsFromItsSender() throws Exception {
        // Both members are registered up front, so the group's member ids 20001 and 20002 match
        // the logins of sb1 and sb2.
        server.addUser("sb1", "20001", "小满", null);
        server.addUser("sb2", "20002", "阿木", null);
        // Group g1 with a name and two members; the test expects only the member who did not send
        // to receive the message.
        server.setGroup("g1", "茶友群", Arrays.asList("20001", "20002"));
        login(IMSClientBootstrap.getInstance(), "sb1");
        other = new IMSClientBootstrap();
        login(other, "sb2");

        GroupMessage sent = new GroupMessage();
        sent.setMsgId(UUID.randomUUID().toString());
        sent.setMsgType(MessageType.GROUP_CHAT.getMsgType());
        sent.setContentType(MessageType.MessageContentType.IMAGE.getMsgContentType());
        sent.setSendUserId("20001");
        sent.setReceivedId("g1");
        // Group id and role are set on the group object as well as in receivedId; the received
        // copy keeps role 1 and gets the group name from the server.
        sent.getGroup().setId("g1");
        sent.getGroup().setRole("1");
        sent.setGroupChatType(1);
        sent.setTimestamp(System.currentTimeMillis());
        sent.setContent("http://static.shop.example/img/p1.png");
        MessageProcessor.getInstance().sendMsg(sent);

        GroupMessage received = groups.poll(10, TimeUnit.SECONDS).getGroupMessage();
        assertEquals(sent.getMsgId(), received.getMsgId());
        assertEquals(sent.getContent(), received.getContent());
        assertEquals("g1", received.getGroup().getId());
        assertEquals("茶友群", received.getGroup().getGroupName());
        assertEquals("1", received.getGroup().getRole());
        // On delivery, receivedId becomes the receiving member's id; sendUserId stays the
        // sender's, and member carries the sender's show name.
        assertEquals("20002", received.getReceivedId());
        assertEquals("20001", received.getSendUserId());
        assertEquals("小满", received.getMember().getShowName());
        assertEquals(Integer.valueOf(1), received.getGroupChatType());
        assertEquals("1", reports.poll(10, TimeUnit.SECONDS).getResCode());
        // No further GroupChatEvent arrives within 300 ms, so the sender is not sent its own
        // message.
        assertNull(groups.poll(300, TimeUnit.MILLISECONDS));
    }
}
