package cn.com.ralvonix.homes.push;

import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.LogUtil;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

/**
 * The push connection to the cloud: one TCP session of newline-framed UTF-8 text. Connect writes
 * the login frame; an idle session sends the ping "5501"; every event goes to the
 * PushEventListener. The address is the setting homes.push ("host:port") when given, else
 * ConstantsAPI.getHostName():getPort().
 */
public class PushManager {
    private static final String TAG = "TcpLog";
    /** Set on a session closed by disConnect, so its close does not start a reconnect. */
    private static final String CLOSED_BY_APP = "closed_by_app";

    private static PushManager instance;

    private NioSocketConnector connector;
    private volatile IoSession session;
    private volatile PushEventListener pushEventListener;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Sets up the connector (codec, ping interval, event handler) unless it is already set up.
     */
    public synchronized void openPush() {
        if (connector != null && !connector.isDisposed()) {
            return;
        }
        connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(ConstantsAPI.SOCKET_CONNECT_TIMEOUT);
        TextLineCodecFactory codec = new TextLineCodecFactory(Charset.forName("UTF-8"), LineDelimiter.UNIX, LineDelimiter.AUTO);
        codec.setDecoderMaxLineLength(64 * 1024);
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
        connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, ConstantsAPI.KEEP_ALIVE_TIME_INTERVAL);
        connector.setHandler(new IoHandlerAdapter() {
            @Override
            public void sessionOpened(IoSession s) {
                PushEventListener l = pushEventListener;
                if (l != null) {
                    l.onPushConnected(s);
                }
            }

            @Override
            public void sessionIdle(IoSession s, IdleStatus status) {
                s.write(ConstantsAPI.PING_MESSAGE);
            }

            @Override
            public void messageReceived(IoSession s, Object message) {
                PushEventListener l = pushEventListener;
                if (l != null) {
                    l.onPushMessageReceived(s, message);
                }
            }

            @Override
            public void messageSent(IoSession s, Object message) {
                PushEventListener l = pushEventListener;
                if (l != null) {
                    l.onPushMessageSent(s, message);
                }
            }

            @Override
            public void exceptionCaught(IoSession s, Throwable cause) {
                PushEventListener l = pushEventListener;
                if (l != null) {
                    l.onPushExceptionCaught(s, cause);
                }
                s.closeNow();
            }

            @Override
            public void sessionClosed(final IoSession s) {
                final PushEventListener l = pushEventListener;
                if (l == null) {
                    return;
                }
                l.onPushDisConnected(s);
                if (s.getAttribute(CLOSED_BY_APP) == null) {
                    // The listener may block while it retries, so it runs off the I/O thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            l.onReconnect(s);
                        }
                    }, "push-reconnect").start();
                }
            }
        });
    }

    public void setPushEventListener(PushEventListener listener) {
        this.pushEventListener = listener;
    }

    /**
     * Connects (waiting up to the connect timeout) and writes the login frame. True once
     * connected.
     */
    public boolean Connect(String loginMsg) {
        NioSocketConnector c;
        synchronized (this) {
            openPush();
            c = connector;
        }
        ConnectFuture future = c.connect(getAddress());
        future.awaitUninterruptibly();
        if (!future.isConnected()) {
            LogUtil.d(TAG, "connect failed " + future.getException());
            return false;
        }
        session = future.getSession();
        session.write(loginMsg);
        return true;
    }

    private static InetSocketAddress getAddress() {
        String push = System.getProperty("homes.push");
        if (push != null && push.lastIndexOf(':') > 0) {
            int colon = push.lastIndexOf(':');
            return new InetSocketAddress(push.substring(0, colon), Integer.parseInt(push.substring(colon + 1).trim()));
        }
        return new InetSocketAddress(ConstantsAPI.getHostName(), ConstantsAPI.getPort());
    }

    public boolean isConnect() {
        IoSession s = session;
        return s != null && s.isConnected();
    }

    public IoSession getSession() {
        return session;
    }

    /**
     * Closes the session and the connector; openPush sets the connector up again.
     */
    public void disConnect() {
        IoSession s = session;
        session = null;
        if (s != null) {
            s.setAttribute(CLOSED_BY_APP, Boolean.TRUE);
            s.closeNow().awaitUninterruptibly(3000);
        }
        NioSocketConnector c;
        synchronized (this) {
            c = connector;
            connector = null;
        }
        if (c != null) {
            c.dispose(false);
        }
    }

    /** Writes a frame if connected. */
    public void sendMessage(String message) {
        IoSession s = session;
        if (s != null && s.isConnected()) {
            s.write(message);
        }
    }
}
