// Stand-in for the HiFlying SmartLink library (com.hiflying.smartlink.v7.MulticastSmartLinker).
// Instead of encoding the network into UDP multicast it talks to the stand-in thermostat named by
// the system property homes.smartlink (host:port): one line "ssid\tpassword\n" goes out over TCP,
// one line with the module's 12-hex-character MAC comes back. With no answer in time (counted on
// SystemClock, the clock of Android's own timers) the run times out.
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.SystemClock;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class MulticastSmartLinker implements ISmartLinker {

    /** How long a run waits for a module, as the library does by default. */
    private static final int TIMEOUT_PERIOD = 60000;

    private static MulticastSmartLinker instance;

    private volatile OnSmartLinkListener listener;
    private volatile boolean smartLinking;
    private volatile Socket socket;
    private Thread worker;
    /** Counts the runs, so a stopped run's worker can't report into a later one. */
    private volatile int runId;

    public static synchronized MulticastSmartLinker getInstance() {
        if (instance == null) {
            instance = new MulticastSmartLinker();
        }
        return instance;
    }

    private MulticastSmartLinker() {
    }

    /** The library's encoding variant (1 or 2); the stand-in thermostat needs none. */
    public void setMixType(int mixType) {
    }

    @Override
    public synchronized void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void start(Context context, final String password, String... ssid) throws Exception {
        if (smartLinking) {
            throw new IllegalStateException("SmartLink is already running");
        }
        final String name = ssid.length > 0 ? ssid[0] : "";
        smartLinking = true;
        final int id = ++runId;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                link(id, name, password == null ? "" : password);
            }
        }, "smartlink");
        worker.start();
    }

    private boolean running(int id) {
        return smartLinking && id == runId;
    }

    private void link(int id, String ssid, String password) {
        long deadline = SystemClock.uptimeMillis() + TIMEOUT_PERIOD;
        String mac = null;
        String target = System.getProperty("homes.smartlink");
        // Like the multicast sender, keep offering the network until a module answers or the
        // time is up.
        while (running(id) && mac == null && SystemClock.uptimeMillis() < deadline) {
            if (target != null && target.lastIndexOf(':') > 0) {
                mac = send(target, ssid, password, deadline);
            }
            if (mac == null && running(id)) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        synchronized (this) {
            if (!running(id)) {
                return;
            }
            smartLinking = false;
            // Reported under the lock, so no answer goes out once the listener is cleared.
            OnSmartLinkListener l = listener;
            if (l == null) {
                return;
            }
            if (mac != null) {
                l.onLinked(new SmartLinkedModule(mac));
                l.onCompleted();
            } else {
                l.onTimeOut();
            }
        }
    }

    private String send(String target, String ssid, String password, long deadline) {
        int colon = target.lastIndexOf(':');
        Socket s = new Socket();
        socket = s;
        try {
            int port = Integer.parseInt(target.substring(colon + 1).trim());
            s.connect(new InetSocketAddress(target.substring(0, colon).trim(), port), 1000);
            long left = deadline - SystemClock.uptimeMillis();
            if (left <= 0) {
                return null;
            }
            s.setSoTimeout((int) left);
            OutputStream out = s.getOutputStream();
            out.write((ssid + "\t" + password + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line = in.readLine();
            if (line != null) {
                line = line.trim();
                if (line.matches("[0-9A-Fa-f]{12}")) {
                    return line;
                }
            }
        } catch (Exception e) {
            // No module reachable yet: the caller tries again until the deadline.
        } finally {
            try {
                s.close();
            } catch (Exception ignored) {
            }
            socket = null;
        }
        return null;
    }

    @Override
    public synchronized void stop() {
        smartLinking = false;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (Exception ignored) {
            }
        }
        Thread t = worker;
        if (t != null) {
            t.interrupt();
        }
    }

    @Override
    public boolean isSmartLinking() {
        return smartLinking;
    }
}
