package com.iom.sdk.core;

import com.iom.sdk.beans.SimpleAccount;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the device SDK stand-in (stubs/iom, see README): a device with an IPv4 address, reached
 * over one TCP connection to that address on port iom.device.port (system property, default
 * 9320). Each request and reply is one line of Packet JSON; replies are matched by id, so
 * requests from many threads may be in flight at once.
 */
class TcpLink extends Link {
    static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Packet CLOSED = new Packet();

    private final Map<Integer, BlockingQueue<Packet>> pending = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private Socket socket;
    private Writer out;

    TcpLink(String address) {
        super(address);
    }

    static int port() {
        return Integer.getInteger("iom.device.port", 9320);
    }

    @Override
    int open(SimpleAccount account) {
        try {
            final Socket s = new Socket();
            s.connect(new InetSocketAddress(address, port()), 5000);
            final BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF8));
            synchronized (this) {
                socket = s;
                out = new OutputStreamWriter(s.getOutputStream(), UTF8);
            }
            SingleNetManager.THREADS.newThread(new Runnable() {
                @Override
                public void run() {
                    read(in);
                }
            }).start();
        } catch (IOException e) {
            return 4;
        }
        return super.open(account);
    }

    private void read(BufferedReader in) {
        try {
            String line;
            while ((line = in.readLine()) != null) {
                Packet reply = SingleNetManager.GSON.fromJson(line, Packet.class);
                BlockingQueue<Packet> waiting = pending.get(reply.id);
                if (waiting != null) {
                    waiting.offer(reply);
                }
            }
        } catch (Exception e) {
            // the connection is gone; the waiting requests fail below
        }
        close();
    }

    @Override
    Packet exchange(Packet request) throws IOException {
        request.id = ids.incrementAndGet();
        BlockingQueue<Packet> reply = new ArrayBlockingQueue<>(1);
        pending.put(request.id, reply);
        try {
            synchronized (this) {
                if (out == null) {
                    throw new IOException("not connected");
                }
                out.write(SingleNetManager.GSON.toJson(request));
                out.write('\n');
                out.flush();
            }
            Packet p = reply.poll(timeout(), TimeUnit.MILLISECONDS);
            if (p == null) {
                throw new SocketTimeoutException("no reply from " + address);
            }
            if (p == CLOSED) {
                throw new IOException("connection closed");
            }
            return p;
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        } finally {
            pending.remove(request.id);
        }
    }

    @Override
    void close() {
        synchronized (this) {
            out = null;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }
        for (BlockingQueue<Packet> waiting : pending.values()) {
            waiting.offer(CLOSED);
        }
    }
}
