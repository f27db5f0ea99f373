/*
 * Stand-in for the rig's sensors and GNSS board (devices that cannot be had here).
 * A Modbus RTU slave (functions 01-04, CRC-checked) answering the app's polls from register
 * values it is given, and a source of NMEA sentences. Links: TCP on 127.0.0.1 (it listens for the
 * app's ImpTcpClient, or connects to the app's ImpTcpServer) and a pty pair made by Debian's socat
 * (the app opens the other end with ImpSerialPort). It records every request it answers.
 *
 * Run standalone (test class path):
 *   java standin.device.DeviceStandIn [--listen PORT] [--connect HOST:PORT] [--pty]
 *        [--holding REG=V,V..] [--input REG=V,V..] [--float REG=F] [--discrete ADDR=0|1,..]
 *        [--coil ADDR=0|1,..] [--nmea BODY]...
 */
package standin.device;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceStandIn implements Closeable {
    private final int slave;
    private final Map<Integer, Integer> coils = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> discretes = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> holdings = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> inputs = new ConcurrentHashMap<>();
    private final List<byte[]> requests = new CopyOnWriteArrayList<>();
    private final List<OutputStream> outs = new CopyOnWriteArrayList<>();
    private final List<Closeable> closeables = new CopyOnWriteArrayList<>();
    private final List<Process> processes = new CopyOnWriteArrayList<>();
    private volatile boolean closed;

    public DeviceStandIn() {
        this(1);
    }

    public DeviceStandIn(int slave) {
        this.slave = slave;
    }

    // ---- values -------------------------------------------------------------------------

    public DeviceStandIn setHolding(int reg, int... values) {
        put(holdings, reg, values);
        return this;
    }

    /** An IEEE-754 float in two holding registers, high word first. */
    public DeviceStandIn setHoldingFloat(int reg, float value) {
        int bits = Float.floatToIntBits(value);
        return setHolding(reg, (bits >>> 16) & 0xFFFF, bits & 0xFFFF);
    }

    public DeviceStandIn setDiscrete(int addr, int... bits) {
        put(discretes, addr, bits);
        return this;
    }

    private static void put(Map<Integer, Integer> table, int start, int[] values) {
        for (int i = 0; i < values.length; i++) {
            table.put(start + i, values[i] & 0xFFFF);
        }
    }

    /** Every request frame answered so far, in order. */
    public List<byte[]> requests() {
        return new ArrayList<>(requests);
    }

    // ---- links --------------------------------------------------------------------------

    /** Listens on 127.0.0.1 (port 0: any free port) and serves each connection; returns the port. */
    public int listen(int port) throws IOException {
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        closeables.add(server);
        start("standin-accept", new Runnable() {
            @Override
            public void run() {
                while (!closed) {
                    try {
                        Socket s = server.accept();
                        serveSocket(s);
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        return server.getLocalPort();
    }

    /** Connects to an app that listens (ImpTcpServer), retrying until it is up. */
    public void connect(final String host, final int port) {
        start("standin-connect", new Runnable() {
            @Override
            public void run() {
                while (!closed) {
                    try {
                        Socket s = new Socket(host, port);
                        serveSocket(s);
                        return;
                    } catch (IOException e) {
                        sleep(200);
                    }
                }
            }
        });
    }

    /** Makes a pty pair with socat; serves one end and returns the path of the other for the app. */
    public String openPty() throws IOException {
        File dir = Files.createTempDirectory("standin-pty").toFile();
        File app = new File(dir, "app");
        File dev = new File(dir, "dev");
        Process p = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + app, "pty,raw,echo=0,link=" + dev)
                .redirectErrorStream(true).redirectOutput(new File(dir, "socat.log")).start();
        processes.add(p);
        long deadline = System.currentTimeMillis() + 5000;
        while (!(app.exists() && dev.exists())) {
            if (System.currentTimeMillis() > deadline || !p.isAlive()) {
                p.destroy();
                throw new IOException("socat did not make the pty pair");
            }
            sleep(20);
        }
        String devPath = dev.toPath().toRealPath().toString();
        final FileInputStream in = new FileInputStream(devPath);
        final FileOutputStream out = new FileOutputStream(devPath);
        closeables.add(in);
        closeables.add(out);
        serve(in, out);
        return app.toPath().toRealPath().toString();
    }

    private void serveSocket(Socket s) throws IOException {
        closeables.add(s);
        serve(s.getInputStream(), s.getOutputStream());
    }

    private void serve(final InputStream in, final OutputStream out) {
        outs.add(out);
        start("standin-link", new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[0];
                byte[] chunk = new byte[256];
                try {
                    int n;
                    while (!closed && (n = in.read(chunk)) >= 0) {
                        buf = concat(buf, Arrays.copyOf(chunk, n));
                        buf = answerAll(buf, out);
                    }
                } catch (IOException ignored) {
                } finally {
                    outs.remove(out);
                }
            }
        });
    }

    // ---- Modbus RTU ---------------------------------------------------------------------

    private byte[] answerAll(byte[] buf, OutputStream out) throws IOException {
        int pos = 0;
        while (buf.length - pos >= 8) {
            byte[] req = Arrays.copyOfRange(buf, pos, pos + 8);
            int fc = req[1] & 0xFF;
            // Only function codes 1 to 4 are answered. A frame with any other code, such as a
            // write, is skipped one byte at a time with no reply, whereas a Modbus slave answers
            // an unsupported function with exception response 01.
            if (fc >= 1 && fc <= 4 && crc(req, 6) == ((req[6] & 0xFF) | (req[7] & 0xFF) << 8)) {
                pos += 8;
                if ((req[0] & 0xFF) == slave) {
                    requests.add(req);
                    write(out, answer(req));
                }
            } else {
                pos++;
            }
        }
        return Arrays.copyOfRange(buf, pos, buf.length);
    }

    private byte[] answer(byte[] req) {
        int fc = req[1] & 0xFF;
        int start = (req[2] & 0xFF) << 8 | (req[3] & 0xFF);
        // count is used as given, with no check against the 2000-bit or 125-register limits a
        // Modbus slave enforces with exception 03.
        int count = (req[4] & 0xFF) << 8 | (req[5] & 0xFF);
        byte[] data;
        if (fc <= 2) {
            Map<Integer, Integer> table = fc == 1 ? coils : discretes;
            data = new byte[(count + 7) / 8];
            for (int i = 0; i < count; i++) {
                Integer v = table.get(start + i);
                if (v != null && v != 0) {
                    data[i / 8] |= (byte) (1 << (i % 8));
                }
            }
        } else {
            Map<Integer, Integer> table = fc == 3 ? holdings : inputs;
            data = new byte[count * 2];
            for (int i = 0; i < count; i++) {
                Integer v = table.get(start + i);
                // An address never set reads as 0, and above as an off bit, where a Modbus slave
                // without that address replies with exception 02.
                int w = v == null ? 0 : v;
                data[2 * i] = (byte) (w >> 8);
                data[2 * i + 1] = (byte) w;
            }
        }
        byte[] resp = new byte[3 + data.length + 2];
        resp[0] = req[0];
        resp[1] = req[1];
        resp[2] = (byte) data.length;
        System.arraycopy(data, 0, resp, 3, data.length);
        int c = crc(resp, resp.length - 2);
        resp[resp.length - 2] = (byte) c;
        resp[resp.length - 1] = (byte) (c >> 8);
        return resp;
    }

    /** CRC-16/Modbus of the first len bytes. */
    public static int crc(byte[] b, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= b[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    // ---- NMEA ---------------------------------------------------------------------------

    /** Sends "$BODY*CS\r\n" on every open link. */
    public void sendNmea(String body) throws IOException {
        int cs = 0;
        for (char ch : body.toCharArray()) {
            cs ^= ch;
        }
        byte[] line = String.format("$%s*%02X\r\n", body, cs).getBytes(StandardCharsets.US_ASCII);
        for (OutputStream out : outs) {
            write(out, line);
        }
    }

    /** Repeats the sentences every periodMs until closed. */
    public void repeatNmea(final long periodMs, final String... bodies) {
        start("standin-nmea", new Runnable() {
            @Override
            public void run() {
                while (!closed) {
                    try {
                        for (String body : bodies) {
                            sendNmea(body);
                        }
                    } catch (IOException ignored) {
                    }
                    sleep(periodMs);
                }
            }
        });
    }

    // ---- plumbing -----------------------------------------------------------------------

    private static void write(OutputStream out, byte[] data) throws IOException {
        synchronized (out) {
            out.write(data);
            out.flush();
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static void start(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        closed = true;
        for (Process p : processes) {
            p.destroy();
        }
        for (Closeable c : closeables) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void main(String[] args) throws Exception {
        DeviceStandIn standIn = new DeviceStandIn();
        List<String> nmea = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            String v = i + 1 < args.length ? args[i + 1] : "";
            switch (a) {
                case "--listen": System.out.println("listening 127.0.0.1:" + standIn.listen(Integer.parseInt(v))); i++; break;
                case "--connect": standIn.connect(v.split(":")[0], Integer.parseInt(v.split(":")[1])); i++; break;
                case "--pty": System.out.println("pty " + standIn.openPty()); break;
                case "--holding": put(standIn.holdings, key(v), values(v)); i++; break;
                case "--input": put(standIn.inputs, key(v), values(v)); i++; break;
                case "--discrete": put(standIn.discretes, key(v), values(v)); i++; break;
                case "--coil": put(standIn.coils, key(v), values(v)); i++; break;
                case "--float": standIn.setHoldingFloat(key(v), Float.parseFloat(v.split("=")[1])); i++; break;
                case "--nmea": nmea.add(v); i++; break;
                default: throw new IllegalArgumentException("unknown option " + a);
            }
        }
        if (!nmea.isEmpty()) {
            standIn.repeatNmea(1000, nmea.toArray(new String[0]));
        }
        Thread.currentThread().join();
    }

    private static int key(String kv) {
        return Integer.parseInt(kv.split("=")[0]);
    }

    private static int[] values(String kv) {
        String[] parts = kv.split("=")[1].split(",");
        int[] r = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            r[i] = Integer.parseInt(parts[i].trim());
        }
        return r;
    }
}
