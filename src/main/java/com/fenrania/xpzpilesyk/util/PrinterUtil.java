/*
 * Sends pile-result receipts to an ESC/POS printer over a TCP socket on the local host, encoding
 * text as GBK. connect and printer both queue work on one single-thread executor, so a print
 * submitted after connect runs only once the connection attempt has finished. mSocket is shared
 * between that executor and a listener thread started for each connection; the listener reads
 * whatever the printer sends and clears mSocket when its socket ends. Callbacks run on the
 * executor, except the later onReceive and onDisconnect calls, which run on the listener thread.
 */
package com.fenrania.xpzpilesyk.util;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.dao.ResultDao;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 小票打印机（ESC/POS 指令，中文 GBK）。打印机经 TCP 连接：127.0.0.1，端口为设置项
 * printerport（默认 9100）。connect 连上后发实时状态查询（DLE EOT 1），打印机回答联机才算成功；
 * printer 打印两根桩的成果（成果表 ResultModel）。连接与打印依次在同一个后台线程上执行，
 * 回调也在后台线程上调用。
 */
public class PrinterUtil {
    private static final String TAG = "PrinterUtil";

    /** 设置项：打印机端口 */
    public static final String PRINTER_PORT = "printerport";
    private static final String DEFAULT_PORT = "9100";
    private static final String HOST = "127.0.0.1";
    private static final int TIMEOUT = 3000;
    private static final Charset GBK = Charset.forName("GBK");
    private static final String LINE = "--------------------------------\n";

    private static final byte[] INIT = {0x1B, 0x40};                    // ESC @ 初始化
    private static final byte[] STATUS = {0x10, 0x04, 0x01};            // DLE EOT 1 实时状态
    private static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};        // ESC a 0
    private static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};      // ESC a 1
    private static final byte[] SIZE_NORMAL = {0x1D, 0x21, 0x00};       // GS ! 0
    private static final byte[] SIZE_DOUBLE = {0x1D, 0x21, 0x11};       // GS ! 0x11 倍高倍宽
    private static final byte[] CUT = {0x1D, 0x56, 0x42, 0x00};         // GS V 66 0 走纸切纸
    /** 状态字节中的脱机位 */
    private static final int OFFLINE = 0x08;

    /**
     * connect calls onConnecting, then onCheckCommand after the socket opens, then onReceive with
     * the status byte if one arrives, and then onSuccess or onFailure. The listener later calls
     * onReceive for each read and onDisconnect once.
     */
    public interface Callback {
        void onConnecting();

        void onCheckCommand();

        void onSuccess();

        void onFailure();

        void onReceive(byte[] bytes);

        void onDisconnect();
    }

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because the executor sets this field while the listener thread reads and clears it.
     */
    private volatile Socket mSocket;

    /**
     * @param context 调用的界面；TCP 连接不需要它
     */
    public PrinterUtil(Context context) {
    }

    /**
     * 连接打印机（已有连接时先断开），结果经 callback 通知
     */
    public void connect(final Callback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onConnecting();
                // Closing the old socket first makes its listener end. mSocket is already null by
                // then, so that listener does not clear the new connection.
                close();
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(HOST, port()), TIMEOUT);
                    // The timeout makes the status read below fail with an IOException after 3000
                    // ms of silence, instead of blocking.
                    socket.setSoTimeout(TIMEOUT);
                    callback.onCheckCommand();
                    OutputStream out = socket.getOutputStream();
                    out.write(STATUS);
                    out.flush();
                    // Reads exactly one reply byte; −1 means the printer closed the stream.
                    int status = socket.getInputStream().read();
                    if (status < 0) {
                        throw new IOException("打印机无应答");
                    }
                    callback.onReceive(new byte[]{(byte) status});
                    // A reply of 0x16 has the 0x08 bit clear and passes, while 0x1E has it set and
                    // is rejected.
                    if ((status & OFFLINE) != 0) {
                        throw new IOException("打印机脱机");
                    }
                    // The timeout is cleared so the listener can wait for printer data
                    // indefinitely.
                    socket.setSoTimeout(0);
                    mSocket = socket;
                    listen(socket, callback);
                    callback.onSuccess();
                } catch (IOException e) {
                    Log.e(TAG, "连接打印机失败:" + e.getMessage());
                    // Any IOException here, including a timeout and the no-reply and offline cases
                    // above, closes this socket and reports onFailure. mSocket stays null because
                    // of the close at the start.
                    closeQuietly(socket);
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 打印左右两根桩的成果；右桩为 null 或与左桩相同时只打印左桩
     */
    public void printer(final String uuidLeft, final String uuidRight) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Socket socket = mSocket;
                if (socket == null) {
                    // No callback fires here, so a caller learns of a missing connection only from
                    // the log.
                    Log.e(TAG, "打印机未连接");
                    return;
                }
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write(receipt(uuidLeft, uuidRight));
                    out.flush();
                } catch (IOException e) {
                    Log.e(TAG, "打印失败:" + e.getMessage());
                    // Closing after a failed write also ends the listener, which then calls
                    // onDisconnect.
                    close();
                }
            }
        });
    }

    private int port() {
        String port = ConfigUtil.getInstance().config.getProperty(PRINTER_PORT, DEFAULT_PORT);
        try {
            // Trimming accepts a value such as " 9101 "; an unparsable value such as "abc" falls
            // back to 9100.
            return Integer.parseInt(port.trim());
        } catch (NumberFormatException e) {
            return Integer.parseInt(DEFAULT_PORT);
        }
    }

    /** 读打印机发来的字节，连接断开时通知 */
    private void listen(final Socket socket, final Callback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[256];
                try {
                    InputStream in = socket.getInputStream();
                    int n;
                    // Only the first n bytes are copied because the buffer is reused for the next
                    // read. The loop ends when read returns −1 or throws.
                    while ((n = in.read(buffer)) > 0) {
                        callback.onReceive(Arrays.copyOf(buffer, n));
                    }
                } catch (IOException e) {
                    Log.i(TAG, "打印机连接断开:" + e.getMessage());
                }
                // The identity check keeps the listener of a replaced connection from clearing a
                // newer socket.
                if (mSocket == socket) {
                    mSocket = null;
                }
                closeQuietly(socket);
                callback.onDisconnect();
            }
        }, TAG);
        thread.setDaemon(true);
        thread.start();
    }

    private void close() {
        Socket socket = mSocket;
        mSocket = null;
        closeQuietly(socket);
    }

    private static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private byte[] receipt(String uuidLeft, String uuidRight) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // ESC @ resets the printer first. Normal size and left alignment are restored after the
        // double-size, centred title, so they do not carry into the body.
        b.write(INIT);
        b.write(ALIGN_CENTER);
        b.write(SIZE_DOUBLE);
        b.write("成桩记录\n".getBytes(GBK));
        b.write(SIZE_NORMAL);
        b.write(ALIGN_LEFT);
        b.write(("打印时间：" + TimeConvert.getDateToString(System.currentTimeMillis()) + "\n").getBytes(GBK));
        pile(b, "左桩", uuidLeft);
        // The right pile is skipped when it is null or equal to the left UUID. The left pile is
        // always printed, as a no-record line if it has no result.
        if (uuidRight != null && !uuidRight.equals(uuidLeft)) {
            pile(b, "右桩", uuidRight);
        }
        // The blank lines feed paper before the cut command.
        b.write((LINE + "\n\n\n").getBytes(GBK));
        b.write(CUT);
        return b.toByteArray();
    }

    private void pile(ByteArrayOutputStream b, String side, String uuid) throws IOException {
        ResultModel r = query(uuid);
        StringBuilder s = new StringBuilder(LINE);
        if (r == null) {
            s.append(side).append("：无成果记录\n");
        } else {
            s.append(side).append("：").append(r.getPileNo()).append("\n");
            s.append("开始时间：").append(time(r.getSinksTime())).append("\n");
            s.append("结束时间：").append(time(r.getLifteTime())).append("\n");
            s.append("设计桩长：").append(number(r.getDesignL())).append(" m\n");
            s.append("实际桩长：").append(number(r.getPileDepth())).append(" m\n");
            s.append("桩    径：").append(r.getPileDiameter()).append(" mm\n");
            s.append("垂 直 度：").append(number(r.getVerticality())).append(" %\n");
            s.append("平均电流：").append(number(r.getSinkAvgCurrent())).append(" A\n");
            s.append("浆    量：").append(number(r.getCementVolume())).append(" L\n");
            s.append("实际位置：").append(r.getActualloc() == null ? "" : r.getActualloc()).append("\n");
            // Status "0" prints as normal; any other value, including null, prints as abnormal
            // followed by that value.
            s.append("状    态：").append("0".equals(r.getStatus()) ? "正常" : "异常 " + r.getStatus()).append("\n");
            if (!TextUtils.isEmpty(r.getRemarks())) {
                s.append("备    注：").append(r.getRemarks()).append("\n");
            }
        }
        b.write(s.toString().getBytes(GBK));
    }

    private static String time(long millis) {
        return millis > 0 ? TimeConvert.getDateToString(millis) : "-";
    }

    private static String number(float value) {
        // Locale.CHINA keeps '.' as the decimal mark, so 3.456 becomes 3.46.
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /** 按桩的 UUID 读成果 */
    private ResultModel query(String uuid) {
        if (uuid == null) {
            return null;
        }
        // The one-element array lets the anonymous callback store a result. Only the first row is
        // kept, so duplicate UUID rows do not overwrite it.
        final ResultModel[] result = new ResultModel[1];
        ResultDao dao = new ResultDaoImpl();
        SqlParam param = new SqlParam.Builder(ResultModel.class)
                .selection("UUID = ?", new String[]{uuid}).build();
        dao.query(param, new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                if (result[0] == null) {
                    result[0] = new ResultModel();
                    result[0].fromDdCursor(cursor);
                }
            }

            @Override
            protected void queryEmptyReal(String hint) {
            }
        });
        // Read right after dao.query returns. With no matching row it stays null, and pile prints
        // the no-record line.
        return result[0];
    }
}
