/*
 * Stand-in for the MCU behind libcpcomm-jni (a device that cannot be had here). It listens on
 * 127.0.0.1 for the stand-in library's connections (DataLink address = its port) and speaks the
 * frames described at the top of stubs/cpcomm-jni/cpcomm_jni.c: it keeps every frame the app sends
 * and sends CAN frames to every connected link.
 */
package standin.mcu;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class McuStandIn implements Closeable {
    public static final int T_CAN = 0x01, T_CANFD = 0x02, T_MODBUS = 0x03;

    private final ServerSocket server;
    private final List<Socket> links = new CopyOnWriteArrayList<>();
    private final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();

    /** port 0 takes a free one: see getPort(). */
    public McuStandIn(int port) throws IOException {
        server = new ServerSocket(port, 8, InetAddress.getLoopbackAddress());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "mcu-standin");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public int links() {
        return links.size();
    }

    /** Next frame from the app as type, len(2), body; null after timeoutMs. */
    public byte[] take(long timeoutMs) throws InterruptedException {
        return received.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void sendCan(int channel, int canid, boolean isextend, boolean isremote, byte[] data) throws IOException {
        byte[] body = new byte[7 + data.length];
        body[0] = (byte) channel;
        body[1] = (byte) ((isextend ? 1 : 0) | (isremote ? 2 : 0));
        body[2] = (byte) data.length;
        for (int i = 0; i < 4; i++) body[3 + i] = (byte) (canid >> (24 - 8 * i));
        System.arraycopy(data, 0, body, 7, data.length);
        send(T_CAN, body);
    }

    /** Sends one frame (type, body) to every connected link. */
    public void send(int type, byte[] body) throws IOException {
        byte[] f = new byte[3 + body.length];
        f[0] = (byte) type;
        f[1] = (byte) (body.length >> 8);
        f[2] = (byte) body.length;
        System.arraycopy(body, 0, f, 3, body.length);
        for (Socket s : links) {
            OutputStream out = s.getOutputStream();
            synchronized (s) {
                out.write(f);
                out.flush();
            }
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                links.add(s);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        read(s);
                    }
                }, "mcu-standin-link");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                byte[] f = new byte[3];
                in.readFully(f);
                int len = (f[1] & 0xff) << 8 | (f[2] & 0xff);
                byte[] all = new byte[3 + len];
                System.arraycopy(f, 0, all, 0, 3);
                in.readFully(all, 3, len);
                received.add(all);
            }
        } catch (IOException e) {
            // link closed by the app
        } finally {
            links.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Socket s : links) s.close();
    }
}
