// Stand-in for the RongCloud IMLib client (io.rong.imlib.RongIMClient, 2.x API).
// connect() checks the token with the backend stand-in (GET http://im.stub.example/od-api/im/connect?token=,
// through HttpURLConnection so the JVM proxy setting routes it); then a background thread polls
// /od-api/im/poll every second and hands each message, on the main thread, to the registered
// OnReceiveMessageListener as a Message with a TextMessage content. Status changes and callbacks
// run on the main thread. logout() stops polling.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongIMClient {
    private static final String TAG = "RongIMClient";
    private static final String BASE_URL = "http://im.stub.example/od-api/im/";
    private static final long POLL_INTERVAL_MS = 1000;

    public enum ErrorCode {
        /**
         * Only two codes exist here, while the real ErrorCode enum has many more, for example for
         * server and token errors.
         */
        RC_NET_UNAVAILABLE(30002), UNKNOWN(-1);
        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            /**
             * Only five states exist here, while the real enum also has states such as
             * KICKED_OFFLINE_BY_OTHER_CLIENT, which this stub never reports.
             */
            NETWORK_UNAVAILABLE(-1), CONNECTED(0), CONNECTING(1), DISCONNECTED(2), TOKEN_INCORRECT(4);
            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    /** 服务端 poll 返回的一条消息。 */
    private static class PolledMessage {
        String senderUserId;
        String targetId;
        String content;
        long sentTime;
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    /** 每次 connect/logout/init 加一；旧的连接线程和轮询线程看到编号变了就停下。 */
    private static final AtomicInteger session = new AtomicInteger();
    private static Handler mainHandler;
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;
    private static ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    private RongIMClient() {
    }

    /**
     * The context is ignored here, while the real init reads the app key from the manifest; this
     * stub needs no app key.
     */
    public static void init(Context context) {
        session.incrementAndGet();
        mainHandler = new Handler(Looper.getMainLooper());
        statusListener = null;
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public static void connect(String token, final ConnectCallback callback) {
        final String t = token == null ? "" : token;
        final int id = session.incrementAndGet();
        onMain(id, () -> changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING));
        Thread worker = new Thread(() -> {
            try {
                JsonElement reply = JsonParser.parseString(get("connect", t));
                JsonObject o = reply.isJsonObject() ? reply.getAsJsonObject() : new JsonObject();
                if (o.has("userId")) {
                    final String userId = o.get("userId").getAsString();
                    onMain(id, () -> {
                        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                        if (callback != null) callback.onSuccess(userId);
                    });
                    poll(id, t);
                } else {
                    onMain(id, () -> {
                        changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                        if (callback != null) callback.onTokenIncorrect();
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "connect failed: " + e);
                final ErrorCode code = e instanceof IOException ? ErrorCode.RC_NET_UNAVAILABLE : ErrorCode.UNKNOWN;
                onMain(id, () -> {
                    changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                    if (callback != null) callback.onError(code);
                });
            }
        }, "im-connect");
        worker.setDaemon(true);
        worker.start();
    }

    public void logout() {
        final int id = session.incrementAndGet();
        onMain(id, () -> changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED));
    }

    /** 轮询线程：每秒取一次发给本用户的消息，直到会话编号改变。 */
    private static void poll(int id, String token) {
        Gson gson = new Gson();
        while (session.get() == id) {
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
            if (session.get() != id) return;
            try {
                JsonElement reply = JsonParser.parseString(get("poll", token));
                if (!reply.isJsonArray()) {
                    onMain(id, () -> changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT));
                    return;
                }
                final PolledMessage[] list = gson.fromJson(reply, PolledMessage[].class);
                onMain(id, () -> changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED));
                if (list.length > 0) handler().post(() -> deliver(list));
            } catch (Exception e) {
                Log.e(TAG, "poll failed: " + e);
                // A failed poll only reports NETWORK_UNAVAILABLE and the loop goes on, and a later
                // good poll sets CONNECTED again; the real SDK reconnects its own long connection
                // instead.
                onMain(id, () -> changeStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE));
            }
        }
    }

    private static void deliver(PolledMessage[] list) {
        for (int i = 0; i < list.length; i++) {
            PolledMessage p = list[i];
            // Every message is built as a text message under RC:TxtMsg, so the real SDK's other
            // content types never arrive here.
            Message m = new Message(p.senderUserId, p.targetId, "RC:TxtMsg", TextMessage.obtain(p.content),
                    p.sentTime, System.currentTimeMillis());
            if (receiveListener != null) receiveListener.onReceived(m, list.length - 1 - i);
        }
    }

    private static void changeStatus(ConnectionStatusListener.ConnectionStatus s) {
        if (status == s) return;
        status = s;
        if (statusListener != null) statusListener.onChanged(s);
    }

    /** 在主线程运行 r（已在主线程则立即运行），但只在会话编号仍为 id 时。 */
    private static void onMain(final int id, final Runnable r) {
        Runnable guarded = () -> {
            if (session.get() == id) r.run();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) guarded.run();
        else handler().post(guarded);
    }

    private static synchronized Handler handler() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    private static String get(String path, String token) throws IOException {
        URL url = new URL(BASE_URL + path + "?token=" + URLEncoder.encode(token, "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        c.setUseCaches(false);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
