/*
 * One shared instance keeps at most one Session, a daemon thread that owns the socket and its
 * writer. init() always closes the previous Session before starting the next. Reading runs on the
 * Session thread, and writing runs on CThreadPoolExecutor's single background worker. The two meet
 * in Session's monitor, which guards the socket and writer fields. close() sets the flag, closes
 * the socket to unblock the pending read and interrupts the reconnect wait, in that order.
 */
package com.belletor.chat.im;

import android.util.Log;

import com.belletor.chat.event.ServerReportEvent;
import com.belletor.chat.utils.CThreadPoolExecutor;
import com.belletor.im.protobuf.MessageProto;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The connection to the IM server: a TCP connection to the first host of the list that answers,
 * one JSON line (MessageProto) per message each way. It logs in with the user's token, hands every
 * received line to MessageProcessor, and after a drop connects and logs in again until close().
 */
public class IMSClientBootstrap {
    private static final String TAG = "IMSClientBootstrap";
    private static final IMSClientBootstrap INSTANCE = new IMSClientBootstrap();
    /**
     * Milliseconds allowed for each connect attempt to one host, i.e. 10 s.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    /**
     * Milliseconds to wait after a failed or dropped connection before trying the next host, so a
     * host that refuses at once is retried about every 3 s and not in a tight loop.
     */
    private static final long RECONNECT_DELAY = 3000;

    private Session session;

    IMSClientBootstrap() {
    }

    public static IMSClientBootstrap getInstance() {
        return INSTANCE;
    }

    /**
     * @param user      the app user
     * @param token     the user's IM token
     * @param hosts     JSON list of servers, [{"host":…, "port":…}, …]
     * @param appStatus 1 while the app is in the foreground
     */
    public synchronized void init(String user, String token, String hosts, int appStatus) {
        close();
        // hosts must hold at least one entry, because Session.run picks a host by next %
        // hosts.length.
        session = new Session(user, token, new Gson().fromJson(hosts, Host[].class), appStatus);
        session.start();
    }

    public synchronized void close() {
        if (session != null) {
            session.close();
            session = null;
        }
    }

    /**
     * Writes the line in the background; when there is no connection to write it to, the message
     * is reported as not sent.
     */
    void sendMsg(final String msgId, final String line) {
        final Session current;
        // The session is read under the lock, so the task writes to the session current at call
        // time. If a later init() closes it, write returns false and the message is reported as
        // not sent.
        synchronized (this) {
            current = session;
        }
        CThreadPoolExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (current == null || !current.write(line)) {
                    // resCode "0" makes listeners treat the message as not sent, the same way as a
                    // refusal from the server.
                    EventBus.getDefault().post(new ServerReportEvent(msgId, "0", "未连接到聊天服务器"));
                }
            }
        });
    }

    private static class Host {
        private String host;
        private int port;
    }

    private static class Session extends Thread {
        private final String user;
        private final String token;
        private final Host[] hosts;
        private final int appStatus;
        private volatile boolean closed;
        private Socket socket;
        private Writer writer;

        Session(String user, String token, Host[] hosts, int appStatus) {
            super(TAG);
            setDaemon(true);
            this.user = user;
            this.token = token;
            this.hosts = hosts;
            this.appStatus = appStatus;
        }

        @Override
        public void run() {
            int next = 0;
            while (!closed) {
                // next counts attempts, not hosts, so with hosts A and B the tries go A, B, A, … A
                // dropped connection to A is followed by a try on B, not on A again.
                Host host = hosts[next++ % hosts.length];
                try (Socket s = new Socket()) {
                    s.connect(new InetSocketAddress(host.host, host.port), CONNECT_TIMEOUT);
                    // closed is checked again under the monitor because close() may run while
                    // connect blocks. Returning here lets try-with-resources close the new socket
                    // instead of publishing it.
                    synchronized (this) {
                        if (closed) {
                            return;
                        }
                        socket = s;
                        writer = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
                    }
                    // Every new connection logs in again with the user, token and appStatus given
                    // to init. A failed login write is not handled here; the read loop then ends
                    // on the broken stream.
                    write(loginLine());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    // readLine returns null when the server ends the stream and throws when the
                    // socket breaks or close() closes it. Both paths reach finally and then the
                    // reconnect wait.
                    while ((line = reader.readLine()) != null) {
                        try {
                            MessageProcessor.getInstance().receiveMsg(line);
                        } catch (RuntimeException e) {
                            Log.e(TAG, "receiveMsg " + e);
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, host.host + ":" + host.port + " " + e);
                } finally {
                    // The fields are cleared under the monitor so a write() after a drop returns
                    // false instead of using a dead stream.
                    synchronized (this) {
                        socket = null;
                        writer = null;
                    }
                }
                try {
                    // Skipping the sleep once closed lets the loop end at once.
                    if (!closed) {
                        Thread.sleep(RECONNECT_DELAY);
                    }
                } catch (InterruptedException e) {
                    // close() wakes the wait; the loop condition ends it.
                }
            }
        }

        private String loginLine() {
            Map<String, Object> body = new HashMap<>();
            body.put("user", user);
            body.put("token", token);
            body.put("appStatus", appStatus);
            MessageProto.Head head = new MessageProto.Head(UUID.randomUUID().toString(),
                    MessageType.LOGIN.getMsgType(), System.currentTimeMillis(), null);
            return MessageProcessor.getInstance().toLine(head, body);
        }

        /**
         * Synchronized so the login line and lines from the background worker never interleave.
         * The trailing '\n' ends each JSON line, and flush sends it at once. Returns false when
         * there is no connection or the write fails.
         */
        synchronized boolean write(String line) {
            if (writer == null) {
                return false;
            }
            try {
                writer.write(line);
                writer.write('\n');
                writer.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            // The flag is set before the monitor is taken, so a run() still inside connect sees it
            // at its recheck.
            closed = true;
            synchronized (this) {
                if (socket != null) {
                    try {
                        // Closing the socket makes the blocked readLine throw, which is how the
                        // reader leaves its loop.
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Wakes the reconnect sleep so the thread ends without waiting out RECONNECT_DELAY.
            interrupt();
        }
    }
}
