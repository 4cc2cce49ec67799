package com.iom.sdk.core;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.iom.sdk.app.pro3200.Pro3200Application;
import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.beans.SimpleAccount;
import com.iom.sdk.core.protocol.AbstractCommand;
import com.iom.sdk.event.PnpDiscoverResultEvent;
import com.iom.sdk.event.RegisterResultEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the device SDK's connection manager (stubs/iom, see README). Holds the one
 * registered device: an IPv4 address is reached over TCP (TcpLink), a LongTooth id ("1000.…") over
 * LongTooth (LongToothLink). Results go to the default EventBus: one RegisterResultEvent per
 * register, one PPQueryParaListACK per sendCommand, one PnpDiscoverResultEvent per startPnp.
 * Nothing here blocks the caller.
 */
public class SingleNetManager {
    private static final String TAG = "SingleNetManager";
    static final Gson GSON = new Gson();
    static final ThreadFactory THREADS = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        }
    };
    private static final SingleNetManager INSTANCE = new SingleNetManager();

    /** register/unregister run one after another, in call order */
    private final ExecutorService registration = Executors.newSingleThreadExecutor(THREADS);
    private final ExecutorService commands = Executors.newCachedThreadPool(THREADS);
    private final AtomicInteger pnpRun = new AtomicInteger();
    private volatile Link link;

    public static SingleNetManager instance() {
        return INSTANCE;
    }

    /**
     * Starts LongTooth for devices with a LongTooth id (see LongToothLink).
     */
    public static void startLongTooth(Context context) throws Exception {
        LongToothLink.start(context);
    }

    public void register(SimpleAccount account) {
        connect(account, true);
    }

    /**
     * Registers again without posting a RegisterResultEvent.
     */
    public void autoRegister(SimpleAccount account) {
        connect(account, false);
    }

    private void connect(final SimpleAccount account, final boolean report) {
        if (account == null) {
            return;
        }
        registration.execute(new Runnable() {
            @Override
            public void run() {
                disconnect();
                String address = account.getAddress();
                Link next = null;
                if (address != null && address.matches("(\\d{1,3}\\.){3}\\d{1,3}")) {
                    next = new TcpLink(address);
                } else if (address != null && address.startsWith("1000.")) {
                    next = new LongToothLink(address);
                }
                boolean ok = next != null && next.open(account) == 0;
                if (ok) {
                    link = next;
                } else if (next != null) {
                    next.close();
                }
                if (report) {
                    post(new RegisterResultEvent(ok ? RegisterResultEvent.RegisterType.RegisterSuccess
                            : RegisterResultEvent.RegisterType.RegisterFailed, account));
                }
            }
        });
    }

    public void unregister() {
        registration.execute(new Runnable() {
            @Override
            public void run() {
                disconnect();
            }
        });
    }

    private void disconnect() {
        Link old = link;
        link = null;
        if (old != null) {
            old.close();
        }
    }

    public void sendCommand(AbstractCommand command) {
        // copied now: the caller may change and resend the same command object
        Pro3200Command.PPQueryParaListCMD cmd = (Pro3200Command.PPQueryParaListCMD) command;
        final Link.Packet request = new Link.Packet();
        request.command = GSON.toJsonTree(cmd);
        final String to = cmd.address;
        final int type = cmd.para_type;
        final int index = cmd.para_index;
        final int statistics = cmd.statistics_type;
        commands.execute(new Runnable() {
            @Override
            public void run() {
                Pro3200Response.AllParaListInfo info = null;
                int result = 4;
                Link current = link;
                if (current != null && (to == null || to.isEmpty() || to.equals(current.address))) {
                    printJson(request);
                    try {
                        Link.Packet reply = current.exchange(request);
                        printJson(reply);
                        info = reply.info;
                        result = info == null ? 3 : info.result;
                    } catch (SocketTimeoutException e) {
                        result = 1;
                    } catch (IOException e) {
                        result = 4;
                    }
                }
                if (info == null) {
                    info = new Pro3200Response.AllParaListInfo();
                }
                info.para_type = type;
                info.para_index = index;
                info.statistics_type = statistics;
                info.result = result;
                if (info.para_list != null) {
                    // several subscribers may sort this list at the same time
                    List<Pro3200Response.ParaListTypeItemInfo> sorted = new ArrayList<>(info.para_list);
                    Collections.sort(sorted, new Comparator<Pro3200Response.ParaListTypeItemInfo>() {
                        @Override
                        public int compare(Pro3200Response.ParaListTypeItemInfo a, Pro3200Response.ParaListTypeItemInfo b) {
                            return a.para_type < b.para_type ? -1 : (a.para_type == b.para_type ? 0 : 1);
                        }
                    });
                    info.para_list = new CopyOnWriteArrayList<>(sorted);
                }
                post(new Pro3200Response.PPQueryParaListACK(info));
            }
        });
    }

    /**
     * Sends a UDP probe to port iom.device.port of each address in iom.pnp.addresses (system
     * properties, default 127.0.0.1; broadcast, multicast and private-range addresses are skipped)
     * once a second and posts the first device account that answers, or null after 5 s.
     */
    public void startPnp() {
        final int run = pnpRun.incrementAndGet();
        THREADS.newThread(new Runnable() {
            @Override
            public void run() {
                SimpleAccount found = null;
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    socket.setSoTimeout(1000);
                    byte[] probe = "{\"pnp\":\"discover\"}".getBytes(TcpLink.UTF8);
                    byte[] buf = new byte[2048];
                    long end = System.currentTimeMillis() + 5000;
                    while (found == null && pnpRun.get() == run && System.currentTimeMillis() < end) {
                        for (InetAddress a : pnpAddresses()) {
                            socket.send(new DatagramPacket(probe, probe.length, a, TcpLink.port()));
                        }
                        try {
                            DatagramPacket answer = new DatagramPacket(buf, buf.length);
                            socket.receive(answer);
                            found = GSON.fromJson(new String(buf, 0, answer.getLength(), TcpLink.UTF8), SimpleAccount.class);
                            if (found != null && found.getAddress() == null) {
                                found = null;
                            }
                        } catch (SocketTimeoutException e) {
                            // probe again
                        } catch (RuntimeException e) {
                            // not an account: keep listening
                        }
                    }
                } catch (IOException e) {
                    Log.w(TAG, "plug and play: " + e);
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
                if (pnpRun.get() == run) {
                    post(new PnpDiscoverResultEvent(found));
                }
            }
        }).start();
    }

    /**
     * Ends the running discovery; it then posts nothing.
     */
    public void stopPnp() {
        pnpRun.incrementAndGet();
    }

    private static List<InetAddress> pnpAddresses() throws IOException {
        List<InetAddress> list = new ArrayList<>();
        for (String s : System.getProperty("iom.pnp.addresses", "127.0.0.1").split(",")) {
            if (!s.trim().matches("(\\d{1,3}\\.){3}\\d{1,3}")) {
                continue;
            }
            InetAddress a = InetAddress.getByName(s.trim());
            if (!a.isSiteLocalAddress() && !a.isLinkLocalAddress() && !a.isMulticastAddress()
                    && !a.isAnyLocalAddress() && a.getAddress()[3] != (byte) 255) {
                list.add(a);
            }
        }
        return list;
    }

    private static void printJson(Link.Packet packet) {
        Pro3200Application app = Pro3200Application.getContext();
        if (app != null && app.printJson()) {
            Log.d(TAG, GSON.toJson(packet));
        }
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
