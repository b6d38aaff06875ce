package cn.com.ralvonix.homes.push;

import org.apache.mina.core.session.IoSession;

/**
 * Events of the push connection, as PushManager reports them.
 */
public interface PushEventListener {
    void onPushConnected(IoSession session);

    void onPushExceptionCaught(IoSession session, Throwable e);

    void onPushMessageSent(IoSession session, Object message);

    void onPushMessageReceived(IoSession session, Object message);

    void onPushDisConnected(IoSession session);

    /**
     * Called on its own thread after the connection dropped without disConnect; it may block
     * while it retries.
     */
    void onReconnect(IoSession session);
}
