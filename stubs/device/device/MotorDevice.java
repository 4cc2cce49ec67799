package device;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Device stand-in (stubs/device, see README): plays the measuring device on a motor (model in
 * Motor) for the app's SDK stand-in. Listens on 127.0.0.1: TCP on the given port for the SDK's
 * line-per-request Packet JSON (login with user and password, then parameter queries answered
 * with AllParaListInfo JSON), and UDP on the same port number for the plug-and-play probe, which
 * it answers with its account (address, user, password, name). Stores the PMS settings it is sent.
 * Start: mvn -q compile exec:exec@device -Ddevice.args="port user password name [loose point]";
 * in-process: MotorDevice.start(port, user, password) (port 0 picks a free one, see port()).
 */
public final class MotorDevice implements Closeable {
    private static final String ATTRIBUTE = "velocityFFT,accelerationFFT,kurtosis,accelerationRMS,displacement,rawdata,PMS";
    private static final int CHANNELS = 6;

    private final Motor motor = new Motor();
    private final ServerSocket server;
    private final DatagramSocket pnp;
    private final String user, password, name;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "device");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private volatile String pmsSettings;

    private MotorDevice(ServerSocket server, DatagramSocket pnp, String user, String password, String name) {
        this.server = server;
        this.pnp = pnp;
        this.user = user;
        this.password = password;
        this.name = name;
        pool.execute(this::accept);
        pool.execute(this::answerProbes);
    }

    public static MotorDevice start(int port, String user, String password) throws IOException {
        return start(port, user, password, "motor");
    }

    public static MotorDevice start(int port, String user, String password, String name) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        for (int attempt = 0; ; attempt++) {
            ServerSocket server = new ServerSocket(port, 50, loopback);
            try {
                return new MotorDevice(server, new DatagramSocket(new InetSocketAddress(loopback, server.getLocalPort())),
                        user, password, name);
            } catch (IOException e) {
                server.close();
                if (port != 0 || attempt == 20) {
                    throw e;
                }
            }
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    /** loosens (true) or fixes the sensor of measuring point 0 or 1; a loose one rattles on its mount */
    public void setSensorLoose(int point, boolean loose) {
        motor.setLoose(point, loose);
    }

    /** the last PMS settings written by the app, or null */
    public String pmsSettings() {
        return pmsSettings;
    }

    @Override
    public void close() {
        try {
            server.close();
        } catch (IOException e) {
            // closed
        }
        pnp.close();
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException e) {
                // closed
            }
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        String[] a = Arrays.copyOf(args, 4);
        MotorDevice d = start(a[0] == null ? 9320 : Integer.parseInt(a[0]), a[1] == null ? "100" : a[1],
                a[2] == null ? "123456" : a[2], a[3] == null ? "motor" : a[3]);
        System.out.println("device stand-in on 127.0.0.1:" + d.port() + " (TCP, UDP plug and play), user "
                + d.user + ", password " + d.password + ", name " + d.name);
        if (args.length > 4) {
            d.setSensorLoose(Integer.parseInt(args[4]), true);
        }
        Thread.currentThread().join();
    }

    private void answerProbes() {
        byte[] buf = new byte[512];
        while (!pnp.isClosed()) {
            try {
                DatagramPacket probe = new DatagramPacket(buf, buf.length);
                pnp.receive(probe);
                JsonObject account = new JsonObject();
                account.addProperty("username", user);
                account.addProperty("password", password);
                account.addProperty("address", "127.0.0.1");
                account.addProperty("alias", name);
                byte[] answer = account.toString().getBytes(StandardCharsets.UTF_8);
                pnp.send(new DatagramPacket(answer, answer.length, probe.getSocketAddress()));
            } catch (IOException e) {
                // closed, or one bad datagram
            }
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket s) {
        boolean[] loggedIn = {false};
        clients.add(s);
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject request = JsonParser.parseString(line).getAsJsonObject();
                pool.execute(() -> {
                    JsonObject reply = answer(request, loggedIn);
                    synchronized (out) {
                        try {
                            out.write(reply.toString());
                            out.write('\n');
                            out.flush();
                        } catch (IOException e) {
                            // the app went away
                        }
                    }
                });
            }
        } catch (Exception e) {
            // connection closed or not JSON
        }
        clients.remove(s);
    }

    private JsonObject answer(JsonObject request, boolean[] loggedIn) {
        JsonObject reply = new JsonObject();
        reply.add("id", request.get("id"));
        if (request.has("account")) {
            JsonObject account = request.getAsJsonObject("account");
            loggedIn[0] = user.equals(text(account, "username")) && password.equals(text(account, "password"));
            reply.addProperty("result", loggedIn[0] ? 0 : 3);
            return reply;
        }
        JsonObject cmd = request.getAsJsonObject("command");
        int type = cmd.get("para_type").getAsInt(), index = cmd.get("para_index").getAsInt();
        int statistics = cmd.get("statistics_type").getAsInt();
        JsonObject info = new JsonObject();
        info.addProperty("para_type", type);
        info.addProperty("para_index", index);
        info.addProperty("statistics_type", statistics);
        JsonArray list = new JsonArray();
        int result = !loggedIn[0] ? 3 : query(type, index, statistics, text(cmd, "pms_settings"), list);
        info.addProperty("result", result);
        info.add("para_list", list);
        reply.add("info", info);
        return reply;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** fills list with the answer to one query and returns its result code */
    private int query(int type, int index, int statistics, String settings, JsonArray list) {
        if (index < 0 || index > CHANNELS) {
            return 5;
        }
        long now = motor.now();
        switch (type) {
            case 0:
                if (index != 0 || statistics != -1) {
                    return 5;
                }
                list.add(items(1, 1, CHANNELS, -1, now));
                list.add(items(2, 1, CHANNELS, -1, now));
                return 0;
            case 1:
            case 2:
            case 27:
            case 36:
            case 37:
                if (statistics == -1) {
                    int first = index == 0 ? 1 : (index - 1) / 3 * 3 + 1;
                    list.add(items(type, first, index == 0 ? CHANNELS : first + 2, -1, now));
                } else if (statistics == 0 && index > 0) {
                    list.add(items(type, index, index, 0, now));
                } else if (statistics == 10 && index > 0) {
                    int first = (index - 1) / 3 * 3 + 1;
                    list.add(items(type, first, first + 2, 0, now));
                } else {
                    return 5;
                }
                return 0;
            case 28:
            case 30:
                if (statistics != 0 || index == 0) {
                    return 5;
                }
                list.add(items(type, index, index, 0, now));
                return 0;
            case 110:
            case 111:
            case 112:
                if (type == 111 && settings != null) {
                    pmsSettings = settings;
                    System.out.println("device stand-in: PMS settings stored: " + settings);
                    return 0;
                }
                list.add(items(type, index == 0 ? 1 : index, index == 0 ? CHANNELS : index, -1, now));
                return 0;
            default:
                return 2;
        }
    }

    private JsonObject items(int type, int from, int to, int statistics, long now) {
        JsonArray items = new JsonArray();
        for (int i = from; i <= to; i++) {
            items.add(item(type, i, statistics, now));
        }
        JsonObject o = new JsonObject();
        o.addProperty("para_type", type);
        o.add("list", items);
        return o;
    }

    private JsonObject item(int type, int index, int statistics, long now) {
        int ch = index - 1;
        JsonObject o = new JsonObject();
        o.addProperty("para_index", index);
        if (type != 1) {
            o.addProperty("attribute", ATTRIBUTE);
        }
        if (type != 28 && type != 30 && type < 110) {
            String value = value(type, ch, now);
            o.addProperty("value", value);
            if (statistics == 0) {
                JsonArray points = new JsonArray();
                for (int k = 0; k < 60 && !"X".equals(value); k++) {
                    points.add(point(String.valueOf(k), value(type, ch, now - 59 + k)));
                }
                o.add("statistics", points);
            }
            return o;
        }
        double[][] w = motor.waveform(ch, now);
        if (type == 28 || type == 30) {
            double[] wave = w[type == 28 ? 0 : 1];
            double[] s = Motor.spectrum(wave);
            JsonArray points = new JsonArray();
            for (int k = 0; k < s.length; k++) {
                points.add(point(String.valueOf(k + 1), format(s[k], 4)));
            }
            o.addProperty("value", format(Motor.rms(wave), 2));
            o.add("statistics", points);
            o.addProperty("FFT_start", "1");
            o.addProperty("FFT_interval", "1");
            o.addProperty("FFT_number", String.valueOf(Motor.BINS));
            o.addProperty("FFT_revise", "standard");
            return o;
        }
        o.addProperty("value", type == 111 ? "" : rawData(w[1]));
        if (type != 110) {
            int[] p = Motor.pms(Motor.spectrum(w[0]), Motor.spectrum(w[1]), Motor.shaftHz(now), settings());
            StringBuilder sb = new StringBuilder();
            for (int v : p) {
                sb.append(sb.length() == 0 ? "" : ",").append(v);
            }
            o.addProperty("pms_diagnosis", sb.toString());
            o.addProperty("ehi_diagnosis", zone(Motor.rms(w[0])));
        }
        return o;
    }

    private static JsonObject point(String point, String value) {
        JsonObject p = new JsonObject();
        p.addProperty("point", point);
        p.addProperty("value", value);
        return p;
    }

    /** current value of a channel: °C (1), velocity mm/s (2), kurtosis (27), acceleration mm/s² (36), displacement µm (37) */
    private String value(int type, int ch, long second) {
        if (type == 1) {
            return ch % 3 == 0 ? format(motor.temperature(ch / 3, second), 1) : "X";
        }
        double[][] w = motor.waveform(ch, second);
        switch (type) {
            case 27:
                return format(Motor.kurtosis(w[1]), 2);
            case 36:
                return format(Motor.rms(w[1]), 1);
            case 37:
                return format(Motor.rms(w[2]) * 1000, 2);
            default:
                return format(Motor.rms(w[0]), 2);
        }
    }

    private double[] settings() {
        double[] s = new double[15];
        Arrays.fill(s, Double.NaN);
        String[] parts = pmsSettings == null ? new String[0] : pmsSettings.split(",");
        for (int i = 0; i < parts.length && i < s.length; i++) {
            try {
                s[i] = Double.parseDouble(parts[i].trim());
            } catch (NumberFormatException e) {
                // not given
            }
        }
        return s;
    }

    /** ISO 10816-3 zone of a velocity RMS (rigid foundation) */
    private static String zone(double rms) {
        return rms <= 1.4 ? "A good" : rms <= 2.8 ? "B satisfactory" : rms <= 4.5 ? "C unsatisfactory" : "D unacceptable";
    }

    /** acceleration samples (mm/s², comma separated), gzip, Base64 */
    private static String rawData(double[] samples) {
        StringBuilder sb = new StringBuilder();
        for (double v : samples) {
            sb.append(sb.length() == 0 ? "" : ",").append(format(v, 1));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    private static String format(double v, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", v);
    }
}
