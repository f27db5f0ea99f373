/*
 * Stand-in for the receipt printer (a device that cannot be had here), reached by the app's
 * PrinterUtil over TCP on 127.0.0.1. It answers ESC/POS real-time status queries (DLE EOT n)
 * with one status byte (online, or offline after setOnline(false)) and takes every other byte;
 * a cut command (GS V) ends a receipt. Tests read the receipts' bytes, or their text with the
 * commands left out (GBK).
 *
 * Run standalone (test class path): java standin.printer.PrinterStandIn [--listen PORT]
 * (default 9100); it prints each receipt's text.
 */
package standin.printer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PrinterStandIn implements Closeable {
    private static final int ONLINE = 0x12;
    private static final int OFFLINE_BIT = 0x08;

    private final ServerSocket server;
    private final BlockingQueue<byte[]> receipts = new LinkedBlockingQueue<>();
    private volatile boolean online = true;

    /** Listens on 127.0.0.1:port (0 for a free port). */
    public PrinterStandIn(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "printer-standin");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /** The next finished receipt (bytes up to and including the cut), or null after the timeout. */
    public byte[] awaitReceipt(long timeoutMillis) throws InterruptedException {
        return receipts.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "printer-standin-link");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                if (b == 0x10) {                       // DLE EOT n: real-time status
                    int eot = in.read();
                    int n = in.read();
                    if (eot == 0x04 && n >= 1 && n <= 4) {
                        out.write(online ? ONLINE : ONLINE | OFFLINE_BIT);
                        out.flush();
                        continue;
                    }
                    page.write(b);
                    page.write(eot);
                    page.write(n);
                    continue;
                }
                page.write(b);
                if (b == 0x1D) {                       // GS V m [n]: cut, the receipt is done
                    int v = in.read();
                    page.write(v);
                    if (v == 0x56) {
                        int m = in.read();
                        page.write(m);
                        if (m == 65 || m == 66) {
                            page.write(in.read());
                        }
                        receipts.add(page.toByteArray());
                        page.reset();
                    }
                }
            }
        } catch (IOException ignored) {
            // link closed
        }
    }

    /** The text of a receipt, ESC/POS commands left out. */
    public static String text(byte[] receipt) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int i = 0; i < receipt.length; i++) {
            int b = receipt[i] & 0xFF;
            if (b == 0x1B || b == 0x1D) {
                int cmd = i + 1 < receipt.length ? receipt[i + 1] & 0xFF : 0;
                // ESC @ has no argument; GS V 65/66 has two; the others used here have one
                int args = (b == 0x1B && cmd == '@') ? 0
                        : (b == 0x1D && cmd == 'V' && i + 2 < receipt.length && (receipt[i + 2] == 65 || receipt[i + 2] == 66)) ? 2 : 1;
                i += 1 + args;
            } else {
                text.write(b);
            }
        }
        return new String(text.toByteArray(), Charset.forName("GBK"));
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        int port = 9100;
        for (int i = 0; i + 1 < args.length; i++) {
            if ("--listen".equals(args[i])) {
                port = Integer.parseInt(args[i + 1]);
            }
        }
        PrinterStandIn printer = new PrinterStandIn(port);
        System.out.println("printer stand-in on 127.0.0.1:" + printer.getPort());
        while (true) {
            byte[] receipt = printer.awaitReceipt(Long.MAX_VALUE);
            System.out.println(text(receipt));
        }
    }
}
