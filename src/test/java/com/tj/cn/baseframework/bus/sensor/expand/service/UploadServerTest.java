/*
 * Checks UploadServer against PileHttpStandIn, which is loaded from its default data file, with
 * the upload host and port stored in ConfigUtil. Both tests read the callback's answer straight
 * after the call returns, so they need the HttpCallback to have run before DownRidPiles or
 * getResult returns. The answer array keeps the success body and the error message apart, so each
 * test can check that only one of them was set.
 */
package com.tj.cn.baseframework.bus.sensor.expand.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.tj.cn.baseframework.bean.RespPile4RidBean;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.geo.CutToRid;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.servers.PileHttpStandIn;

/** UploadServer against the pile/result HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadServerTest {
    private PileHttpStandIn http;
    private final String[] answer = new String[2]; // [0] body, [1] error

    @After
    public void tearDown() {
        if (http != null) http.stop();
    }

    private UploadServer serverOnStandIn() throws Exception {
        http = new PileHttpStandIn(new File(PileHttpStandIn.DEFAULT_DATA));
        // start(0) returns the port the HTTP server bound to. It must be in ConfigUtil before
        // UploadServer is built.
        ConfigUtil.getInstance().setUploadSerial("127.0.0.1", http.start(0));
        return new UploadServer("SSM_UPLOAD");
    }

    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(String data) {
            answer[0] = data;
        }

        @Override
        public void onError(String message) {
            answer[1] = message;
        }
    };

    @Test
    public void downRidPilesBringsTheZonesAndPilesOfTheCellBeforeReturning() throws Exception {
        UploadServer server = serverOnStandIn();
        // combine2Rid turns the coordinates 3798050.0 and 501850.0 into the cell id that selects
        // which zones and piles come back.
        server.DownRidPiles(CutToRid.combine2Rid(3798050.0, 501850.0), callback);
        // read at once, as GuideActivity's RefreshRegion does
        assertNull(answer[1]);
        RespPile4RidBean bean = new Gson().fromJson(answer[0], RespPile4RidBean.class);
        assertEquals("0", bean.getResultcode());
        // Two zones: SZ-001 with three piles in this cell, and SZ-002 with one.
        assertEquals(2, bean.getData().size());
        RespPile4RidBean.DataBean zone = bean.getData().get(0);
        assertEquals("SZ-001", zone.getSiteIntervalId());
        assertEquals("一区", zone.getPilingZoneName());
        List<String> names = new ArrayList<>();
        for (PilePointModel p : zone.getList()) names.add(p.getUUID());
        assertEquals("[p-001, p-002, p-003]", names.toString()); // p-004 lies in the next cell north
        // The second pile, p-002, has design Y 501823.5 and diameter 500.
        PilePointModel pile = zone.getList().get(1);
        assertEquals(501823.5, pile.getDesignY(), 0);
        assertEquals(500, pile.getPileDiameter());
        assertEquals("SZ-002", bean.getData().get(1).getSiteIntervalId());
        assertEquals(1, bean.getData().get(1).getList().size());

        server.getResult("BID-01", "p-001", callback);
        // The result body is handed on as the raw JSON string.
        assertEquals("{\"code\":200,\"data\":[{\"pileDepth\":11.8}]}", answer[0]);
    }

    @Test
    public void unreachableServerReportsErrorBeforeReturning() throws Exception {
        UploadServer server = serverOnStandIn();
        // With the server stopped first, the request fails, so onError must run and onSuccess must
        // not.
        http.stop();
        server.DownRidPiles("1", callback);
        assertNull(answer[0]);
        assertNotNull(answer[1]);
    }
}
