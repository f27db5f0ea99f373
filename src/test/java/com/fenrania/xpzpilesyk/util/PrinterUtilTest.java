/*
 * Runs PrinterUtil against a local printer server on a free port; before each test that port is
 * written into ConfigUtil's PRINTER_PORT property. Results are inserted into a temporary base
 * database. connectAndPrint connects and, on success, prints the left and right piles by UUID,
 * while a failure counts down the failed latch. One test reads the receipt text back; the other
 * takes the printer offline and expects a failure and no receipt.
 */
package com.fenrania.xpzpilesyk.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.printer.PrinterStandIn;

@RunWith(RobolectricTestRunner.class)
public class PrinterUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BaseDbComponent db;
    private PrinterStandIn printer;
    /**
     * onFailure counts it down, and one count is enough to release await.
     */
    private final CountDownLatch failed = new CountDownLatch(1);

    @Before
    public void open() throws Exception {
        db = new BaseDbComponent("DB_BASE", new File(tmp.getRoot(), "base.db").getPath(), null);
        printer = new PrinterStandIn(0);
        // Written into ConfigUtil's properties so PrinterUtil connects to this server's port.
        ConfigUtil.getInstance().config.setProperty(PrinterUtil.PRINTER_PORT, String.valueOf(printer.getPort()));
    }

    @After
    public void close() throws Exception {
        printer.close();
        db.close();
    }

    private static void result(String uuid, String pileNo, float depth, String status) {
        ResultModel r = new ResultModel();
        r.setUUID(uuid);
        r.setPileNo(pileNo);
        r.setPileDepth(depth);
        r.setStatus(status);
        // Each call stores one row built from the model's content values.
        new ResultDaoImpl().insert(new SqlParam.Builder(ResultModel.class).build(), Strategy.REPLACE, i -> r.getContentValues());
    }

    /** As GuideActivity's setPrintData: connect, and print the two piles once connected. */
    private void connectAndPrint(String uuidLeft, String uuidRight) {
        PrinterUtil util = new PrinterUtil(RuntimeEnvironment.getApplication());
        util.connect(new PrinterUtil.Callback() {
            public void onConnecting() { }
            public void onCheckCommand() { }
            // Printing starts only from onSuccess, so a failed connect prints nothing.
            public void onSuccess() { util.printer(uuidLeft, uuidRight); }
            public void onFailure() { failed.countDown(); }
            public void onReceive(byte[] bytes) { }
            public void onDisconnect() { }
        });
    }

    @Test
    public void printsBothPilesResultsFromTheDatabase() throws Exception {
        result("uL", "A-1", 12.5f, "0");
        result("uR", "A-2", 9f, "1,3");
        connectAndPrint("uL", "uR");
        String text = PrinterStandIn.text(printer.awaitReceipt(5000));
        // Depth 12.5 prints with two decimals as 12.50 m, and status "0" prints as 正常.
        assertTrue(text, text.contains("左桩：A-1\n") && text.contains("实际桩长：12.50 m") && text.contains("状    态：正常"));
        // Status "1,3" prints as 异常 followed by the codes, and 9 prints as 9.00 m.
        assertTrue(text, text.contains("右桩：A-2\n") && text.contains("实际桩长：9.00 m") && text.contains("状    态：异常 1,3"));
    }

    @Test
    public void offlinePrinterFailsAndPrintsNothing() throws Exception {
        result("uL", "A-1", 12.5f, "0");
        printer.setOnline(false);
        connectAndPrint("uL", "uR");
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        // After the failure, a 300 ms wait for a receipt must return null.
        assertNull(printer.awaitReceipt(300));
    }
}
