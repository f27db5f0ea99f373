/*
 * Owns every sensor and upload service, one per SSM_* key, and publishes each one as a bus
 * component under that key. open builds them all in KEYS order, skipping any whose transport is
 * set to CLOSE or whose construction throws. Each init…Server call tears one service down and
 * rebuilds it from the current settings. Other nodes fetch a service with get. Any service built
 * with a connection records its link identity, so isOccuption can tell whether another device
 * already holds that link.
 */
package com.tj.cn.baseframework.bus.sensor;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricServer;
import com.tj.cn.baseframework.bus.sensor.expand.electric2.ElectricServer2;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.flowmeter.FlowMeterServer;
import com.tj.cn.baseframework.bus.sensor.expand.flowmeter2.FlowMeterServer2;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallServer;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.baseframework.bus.sensor.expand.iot.IotServer;
import com.tj.cn.baseframework.bus.sensor.expand.kg1.KG1Server;
import com.tj.cn.baseframework.bus.sensor.expand.pressure.PressureServer;
import com.tj.cn.baseframework.bus.sensor.expand.pressure2.PressureServer2;
import com.tj.cn.baseframework.bus.sensor.expand.pull.PullServer;
import com.tj.cn.baseframework.bus.sensor.expand.radio.RadioServer;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.bus.sensor.expand.swiot.SwIotServer;
import com.tj.cn.baseframework.bus.sensor.expand.sys.SysServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 传感器服务节点：打开时按设置为每个通讯方式不是“关闭”的传感器/上传建立服务，以 SSM_* 键登记并通知总线；
 * 设置界面保存后由 init…Server 关闭并按新设置重建对应服务。每条链路的标识（设备名+波特率 或 IP+端口）
 * 随服务登记，isOccuption 据此判断链路是否已被其他设备占用。
 */
@Node("SSM")
public class SsmNode extends BusNode {
    private static final String TAG = "SsmNode";

    /**
     * Sets the construction order at open; a key missing here is never built by open, and
     * initServer ignores any key it has no case for.
     */
    private static final String[] KEYS = {"SSM_ELECTRIC", "SSM_ELECTRIC2", "SSM_ENCODER", "SSM_HALL", "SSM_KG1",
            "SSM_PRESSURE", "SSM_PRESSURE2", "SSM_INCLINATION", "SSM_FLOWMETER", "SSM_FLOWMETER2", "SSM_PULL",
            "SSM_BOARD", "SSM_RADIO", "SSM_SYS", "SSM_UPLOAD", "SSM_IOT", "SSM_SWIOT"};

    /**
     * Concurrent maps because get, isOccuption and unBindSubject read them without the node's lock
     * while initServer or close change them.
     */
    private final Map<String, SensorServer> servers = new ConcurrentHashMap<>();
    /** 服务键 -> 链路标识 */
    private final Map<String, String> identifies = new ConcurrentHashMap<>();
    /**
     * Guards open against running twice; close resets it, so a later open rebuilds everything.
     */
    private boolean opened = false;

    @Override
    public synchronized void open() {
        if (opened) {
            return;
        }
        opened = true;
        for (String key : KEYS) {
            initServer(key);
        }
    }

    @Override
    public synchronized void close() {
        opened = false;
        // Every server is closed and both maps are emptied, so get returns null for every key
        // until open runs again.
        for (SensorServer server : servers.values()) {
            server.close();
        }
        servers.clear();
        identifies.clear();
    }

    /**
     * 取服务，未建立时为 null
     */
    public SensorServer get(String key) {
        // Returns null for a key whose transport is CLOSE, whose construction failed, or whose
        // server is being rebuilt by initServer.
        return servers.get(key);
    }

    /**
     * 链路 identify（Generator.encodeAddress）是否已被 tag 以外的设备使用。
     * 设备名为键去掉 "SSM_" 和末尾序号，如 SSM_FLOWMETER2 属于 FLOWMETER。
     */
    public boolean isOccuption(String identify, String tag) {
        for (Map.Entry<String, String> entry : identifies.entrySet()) {
            // Turns the service key into a device name: SSM_FLOWMETER2 becomes FLOWMETER, SSM_KG1
            // becomes KG, and SSM_PRESSURE stays PRESSURE.
            String owner = entry.getKey().substring(4).replaceAll("\\d+$", "");
            // A link counts as occupied only when a different device name holds the same identify;
            // a device's own second channel, such as FLOWMETER2 checked with tag FLOWMETER, does
            // not count.
            if (entry.getValue().equals(identify) && !owner.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从所有服务解绑 tag 的观察者
     */
    public void unBindSubject(String tag) {
        // Hands tag to each server currently in the map; keys without a built server are simply
        // not visited.
        for (SensorServer server : servers.values()) {
            server.unBindSubject(tag);
        }
    }

    /**
     * These public entry points rebuild a single service after its settings change; only these
     * seven keys have one, and the other keys are built through open.
     */
    public void initInclinationServer() {
        initServer("SSM_INCLINATION");
    }

    public void initFlowMeterServer() {
        initServer("SSM_FLOWMETER");
    }

    public void initPressurePumpServer() {
        initServer("SSM_PRESSURE");
    }

    public void initPressurePumpServer2() {
        initServer("SSM_PRESSURE2");
    }

    public void initRadioServer() {
        initServer("SSM_RADIO");
    }

    public void initSwIotServer() {
        initServer("SSM_SWIOT");
    }

    public void initSysServer() {
        initServer("SSM_SYS");
    }

    /**
     * 关闭 key 的旧服务（通知注销），按当前设置重建（通知注册）。通讯方式为关闭时不建立。
     */
    private synchronized void initServer(String key) {
        // The old entry is removed before the new one exists, so during the rebuild get returns
        // null rather than a closed server.
        SensorServer old = servers.remove(key);
        identifies.remove(key);
        if (old != null) {
            old.close();
            // MouldNode, for one, clears its binding on this unregister notice and binds again on
            // the register notice below.
            unRegisterComponent(key);
        }
        ConfigUtil config = ConfigUtil.getInstance();
        DeviceTransEnum trans;
        // Stays null for SSM_UPLOAD, SSM_IOT and SSM_SWIOT. create then builds those from the key
        // alone, and no identify is recorded for them.
        DeviceConnection connection = null;
        switch (key) {
            case "SSM_ELECTRIC":
                trans = config.getElectricTrans();
                connection = config.getElectricSerial();
                break;
            case "SSM_ELECTRIC2":
                trans = config.getElectricTrans2();
                connection = config.getElectricSerial2();
                break;
            case "SSM_ENCODER":
                trans = config.getEncoderTrans();
                connection = config.getEncoderSerial();
                break;
            case "SSM_HALL":
                trans = config.getHallTrans();
                connection = config.getHallSerial();
                break;
            case "SSM_KG1":
                trans = config.getKG1Trans();
                connection = config.getKG1Serial();
                break;
            case "SSM_PRESSURE":
                trans = config.getPressurePumpTrans();
                connection = config.getPressurePumpSerial();
                break;
            case "SSM_PRESSURE2":
                trans = config.getPressurePumpTrans2();
                connection = config.getPressurePumpSerial2();
                break;
            case "SSM_INCLINATION":
                trans = config.getAngleTrans();
                connection = config.getAngleSerial();
                break;
            case "SSM_FLOWMETER":
                trans = config.getFlowMeterTrans();
                connection = config.getFlowMeterSerial();
                break;
            case "SSM_FLOWMETER2":
                trans = config.getFlowMeterTrans2();
                connection = config.getFlowMeterSerial2();
                break;
            case "SSM_PULL":
                trans = config.getPullTrans();
                connection = config.getPullSerial();
                break;
            case "SSM_BOARD":
                trans = config.getGnssTrans();
                connection = config.getGnssSerial();
                break;
            case "SSM_RADIO":
                trans = config.getRadioTrans();
                connection = config.getRadioSerial();
                break;
            case "SSM_SYS":
                trans = config.getSysTrans();
                connection = config.getSysSerial();
                break;
            case "SSM_UPLOAD":
                trans = config.getUploadTrans();
                break;
            case "SSM_IOT":
                trans = config.getIotTrans();
                break;
            case "SSM_SWIOT":
                trans = config.getSwIotTrans();
                break;
            default:
                return;
        }
        // A CLOSE transport leaves the key absent and unregistered, so listeners last heard the
        // old server's unregister notice.
        if (trans == DeviceTransEnum.CLOSE) {
            return;
        }
        try {
            // If create throws, the key stays absent and no register notice is sent, although the
            // old service was already closed; the failure is only logged.
            SensorServer server = create(key, trans, connection, config);
            servers.put(key, server);
            if (connection != null) {
                // Records the device and baud rate, or IP and port, through
                // Generator.encodeAddress, in the same form that isOccuption compares against.
                identifies.put(key, Generator.encodeAddress(connection.getDevice(), connection.getBaudrate()));
            }
            // Registering last means listeners that react by calling get already find the new
            // server in the map.
            registerComponent(key);
        } catch (Exception e) {
            Log.e(TAG, key + " 服务建立失败:" + e.getMessage());
        }
    }

    private static SensorServer create(String key, DeviceTransEnum trans, DeviceConnection c, ConfigUtil config) {
        // param is null exactly when the key has no connection.
        ConnectionParam param = c == null ? null : new ConnectionParam(c.getDevice(), c.getBaudrate(), c.getType());
        switch (key) {
            case "SSM_ELECTRIC":
                return new ElectricServer(key, param, trans);
            case "SSM_ELECTRIC2":
                return new ElectricServer2(key, param, trans);
            case "SSM_ENCODER":
                // The encoder server also takes the baud rate as a separate argument.
                return new EncoderServer(key, param, trans, config.getEncoderType(), c.getBaudrate());
            case "SSM_HALL":
                return new HallServer(key, param, trans);
            case "SSM_KG1":
                return new KG1Server(key, param, trans);
            case "SSM_PRESSURE":
                return new PressureServer(key, param, trans, config.getPressureType());
            case "SSM_PRESSURE2":
                return new PressureServer2(key, param, trans, config.getPressureType2());
            case "SSM_INCLINATION":
                return new InclinationServer(key, param, trans, config.getAngleAddress());
            case "SSM_FLOWMETER":
                return new FlowMeterServer(key, param, trans, config.getFlowMeterAddress());
            case "SSM_FLOWMETER2":
                return new FlowMeterServer2(key, param, trans, config.getFlowMeterAddress2());
            case "SSM_PULL":
                return new PullServer(key, param, trans);
            case "SSM_BOARD":
                return new BoardServer(key, param, trans);
            case "SSM_RADIO":
                return new RadioServer(key, param, trans);
            case "SSM_SYS":
                return new SysServer(key, param, trans);
            case "SSM_UPLOAD":
                return new UploadServer(key);
            case "SSM_IOT":
                return new IotServer(key);
            // Reached only for SSM_SWIOT, because initServer returns before calling create for any
            // key it does not know.
            default:
                return new SwIotServer(key);
        }
    }
}
