/*
 * Merges sensor readings for a left and right pile into piling process records and pushes them to
 * track observers. The bind methods register listeners under the key "AssemblyTrackTest"; their
 * callbacks only write the latest readings into fields (position, angles, current, pressure, hall
 * speed, flow totals). Two paths turn a height into a depth sample: encoder heights with an RTK
 * fixed flag, and stored altitudes of the left pile replayed one per mould track update. Each
 * accepted step feeds a pipe-handling state machine, then hold current, speed, flow, stirring time
 * and per-metre cement bins are updated before a PilingProcessModel is built and sent through
 * ProcessTrackSubject. The constructor runs config loading, bin allocation, bin parsing and a
 * state-machine reset in that order.
 */
package com.tj.cn.baseframework.bus.process;

import android.util.Log;

import com.tj.cn.baseframework.bean.PilePackBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.MouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricObserver;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricServer;
import com.tj.cn.baseframework.bus.sensor.expand.electric2.ElectricObserver2;
import com.tj.cn.baseframework.bus.sensor.expand.electric2.ElectricServer2;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderObserver;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.flowmeter.FlowMeterObserver;
import com.tj.cn.baseframework.bus.sensor.expand.flowmeter.FlowMeterServer;
import com.tj.cn.baseframework.bus.sensor.expand.flowmeter2.FlowMeterObserver2;
import com.tj.cn.baseframework.bus.sensor.expand.flowmeter2.FlowMeterServer2;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallServer;
import com.tj.cn.baseframework.bus.sensor.expand.pressure.PressureObserver;
import com.tj.cn.baseframework.bus.sensor.expand.pressure.PressureServer;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.utils.Frequent;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.PileWorkStateEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 负责整合传感器数据并计算打桩过程数据
 */
public class AssemblyTrackTest implements IAssembly {
    private static final String TAG = "AssemblyTrackTest";
    /**
     * Largest depth change, in metres, that a sample may show against the previous accepted one;
     * samples with a bigger jump are ignored.
     */
    private static final float MAXDIS = 2.0F;
    /**
     * Changes of this size or smaller are ignored too, so small jitter neither moves the state
     * machine nor refreshes speed and flow.
     */
    private static final float MINDIS = 0.05F;
    private PilingProcessModel model;
    private PilePointModel modelsleft, modelsright;
    /**
     * Capacity of both current windows; a configured 0 becomes 7 in init.
     */
    private int lengthelectric;
    /**
     * 0 makes the hold current the maximum of the window, any other value makes it the window
     * average.
     */
    private int pattertelectric;


    /**
     * Stored process rows of the left pile, ordered by Timetemp; the mould listener replays their
     * altitudes one per update.
     */
    List<PilingProcessModel> maxProcess = new ArrayList<>();
    int i = 0;
    /**
     * Replay cursor: how many rows of maxProcess have been fed to Text; replay stops when it
     * reaches the list size.
     */
    public int x = 0;

    /**
     * Depth of the previous accepted sample; 0 means no baseline yet, so a sample arriving while
     * it is 0 only sets the baseline and yields a zero step.
     */
    private float lastEncode = 0;
    /**
     * Read from config; the encoder path subtracts groundcle from the GNSS altitude and runofsteel
     * from the encoder height.
     */
    private float groundcle, runofsteel;
    /**
     * Time of the last accepted sample; starting at -1 makes the first speed divide by roughly the
     * whole clock value, so it comes out near zero.
     */
    private long lastGnssTime = -1;
    /**
     * Stirring time in seconds, restored from the bean and grown while the depth is at or past the
     * design depth.
     */
    private int StirringTime = 0;
    private float drillSpeed = 0;
    /**
     * Smoothing filter; every accepted raw speed goes through it and drillSpeed holds its output.
     */
    private RecycleQueue speedQueue = new RecycleQueue(5, 3);
    /**
     * Direction written to each record; after both assignments in a sample, a growing depth leaves
     * DOWN and any other step leaves UP.
     */
    private PileWorkStateEnum isUp = PileWorkStateEnum.DOWN;
    /**
     * Depth value used for the per-metre bins; set from the state machine on downward steps only.
     */
    private float offsetZ = 0F;
    /**
     * Last fractional left flow reading; 0 means no baseline has been taken.
     */
    private float flowMeter_small;
    private float flowMeter_ingeter = 0F;
    /**
     * Only ever grows; it is scaled by calibration and rounded before it becomes the cement
     * volume.
     */
    private float difference = 0F; // 累计流量差值
    private float flowMeter_smallright;
    private float flowMeter_ingeterright = 0F;
    private float differenceright = 0F; // 累计流量差值
    /**
     * Depth of the latest sample, written before the step check, so it changes even when the
     * sample is rejected.
     */
    private float InEncode;
    /**
     * Flow total restored from the bean and added to the new left volume so a resumed pile keeps
     * counting from it.
     */
    private float leftflowdata = 0F;
    /**
     * Position strings of each pile, computed once in init and copied into every record.
     */
    private String leftLonLatStr = "";
    private float rightflowdata = 0F;
    private String rightLonLatStr = "";
    private double CurrentX, CurrentY, CurrentH;
    private float WaterCementRatio;/*水灰比*/
    private float Density;/*水泥密度*/
    private String AxleNum = "";
    private MouldTrack track;
    /**
     * A value of 1 scales both flow totals by 1.06; anything else leaves them unscaled.
     */
    private int CalibrationValue = 0;
    private float degreeX, degreeY, vertical;
    /**
     * Offset of the current mould position from the stored pile coordinates, refreshed on every
     * track update.
     */
    private float dltaX, dltaY;
    private ProcessTrackSubject subject;
    /**
     * Bounded windows of recent current readings per side, fed by whichever hold-current method
     * the pattern selects.
     */
    private LinkedBlockingQueue<Integer> QueueElectric, QueueElectricright;
    public float electric, electricright;
    private ElectricServer electricServer;
    private ElectricServer2 electricServerright;
    /**
     * Hold current per side, recalculated only when a downward step reaches a new deepest offsetZ.
     */
    public float holdElectric = 0F, holdElectricright = 0F;
    private int pileone = 0;
    private float Pressure = 0F;
    private float Pressure2 = 0F;
    /**
     * Deepest offsetZ seen so far, starting from the bean's left depth; only a deeper value
     * refreshes the hold currents.
     */
    private float drillDepth;
    /**
     * Thirty one-metre bins of cement weight per side; bin k covers depths above k and up to k+1
     * metres, with bin 0 also taking depths under 1 m.
     */
    private float[] linearmeterleft, linearmeterright;
    private String[] linearmeterstrleft, linearmeterstrright;

    private double nearPoint;                  // 近地点高度
    private double farPoint;                   // 远地点高度(装管位置)
    private double designLength;               // 设计长度
    private double totalPipeLength;            // 总钻杆长度
    private int pipeCount;                     // 当前管数
    private double maxDrillDepth;              // 最大下钻深度
    /**
     * Current step of the pipe-handling state machine; reset sets it to IDLE.
     */
    private OperationMode operationMode;
    private double currentHeadHeight;           // 当前动力头高度
    private double maxAllowedDepth;     // 记录最大允许下钻深度
    /**
     * Latest hall speed, stored in each record's data type field.
     */
    private int hallSpeed = 0;
    private Random random;
    /**
     * Flow total already added to the bins per side, so each addLinearMeter call adds only the
     * flow since the previous call.
     */
    float flowRecord = 0;
    float flowRecordright = 0;
    /**
     * Record order counters restored from the bean; the left one numbers every record that is sent
     * out.
     */
    private AtomicInteger orderNum, orderNumright;
    /**
     * Time of the last throttled upload in sendleft_right.
     */
    private long uploadLast = NTP.currentTimeMillis();
    /**
     * Start of the current stirring-time interval; reset after each built record and in
     * sendleft_right.
     */
    private long uploadjb = NTP.currentTimeMillis();
    /**
     * Left flow total and time at the previous per-minute rate calculation; 0 means no baseline.
     */
    private float MomentbeforeSprayAmount = 0F;
    private float MinuteCementVolume = 0F;

    private Long timeflow = NTP.currentTimeMillis();
    private float fillingVolumeMinute = 0F;


    private float MomentbeforeSprayAmountright = 0F;
    private float MinuteCementVolumetwo = 0F;

    private Long timeflowtight = NTP.currentTimeMillis();
    private float fillingVolumeMinuteright = 0F;
    /**
     * Default near-point head height, where the head stops going down before a new pipe is needed.
     */
    private static final double CONNECTION_TO_GROUND = 2.1;

    /**
     * 单管长度 GNSS1到接管位置的距离 GNSS1到地面的距离
     */
    private static final double PIPE_LENGTH = 2, GNSS1_TO_CONNECTION = 2.1, GNSS1_TO_GROUND = 3;

    /**
     * modelsleft and modelsright must be set before init, which reads their UUID and position;
     * initData must run before the parse methods, which write into the arrays it allocates;
     * TextTJXPZ runs last and resets the state machine.
     */
    public AssemblyTrackTest(PilePointModel modelleft, PilePointModel modelright, String Axle_num, PilePackBean bean, int pileone) {
        this.modelsleft = modelleft;
        this.modelsright = modelright;
        this.AxleNum = Axle_num;
        this.infectX = bean.getInfectX();    // 打桩坐标
        this.infextY = bean.getInfectY();
        this.drillDepth = bean.getDepthleft();   // 下钻深度左
        this.offsetZ = bean.getOffsetZleft();   // 记录深度大于打桩深度的钻头深度
        this.leftflowdata = bean.getFlowleft();      // 流量传感器数据值
        this.rightflowdata = bean.getFlowright();      // 流量传感器数据值
        this.orderNum = new AtomicInteger(bean.getOrderleft()); // 处理轨迹的编号
        this.orderNumright = new AtomicInteger(bean.getOrderright());
        this.StirringTime = bean.getStringtime();
        this.pileone = pileone;
        subject = new ProcessTrackSubject();
        init();
        initData();
        initlinearmeterstr(bean.getLinerCementVolume());      //线浆量
        initlinearmeterstrright(bean.getRightLinerCementVolume());//右侧线浆量
        TextTJXPZ(modelleft);
    }

    //线浆量解析
    private void initlinearmeterstr(String linerCementVolume) {
        // Each comma-separated value goes into the left bin of the same index; a null or empty
        // string keeps every bin at 0.
        if (linerCementVolume != null && !linerCementVolume.isEmpty()) {
            linearmeterstrleft = linerCementVolume.split(",");
            for (int i = 0; i < linearmeterleft.length; i++) {
                linearmeterleft[i] = Float.parseFloat(linearmeterstrleft[i]);
            }
        }
    }

    /**
     * Right-side counterpart of initlinearmeterstr, filling linearmeterright.
     */
    private void initlinearmeterstrright(String rightLinerCementVolume) {
        if (rightLinerCementVolume != null && !rightLinerCementVolume.isEmpty()) {
            linearmeterstrright = rightLinerCementVolume.split(",");
            for (int i = 0; i < linearmeterright.length; i++) {
                linearmeterright[i] = Float.parseFloat(linearmeterstrright[i]);
            }
        }
    }

    /**
     * One catch covers every step, so a failure leaves all later fields at their defaults; for
     * example, a bad electric pattern string leaves both queues null.
     */
    private void init() {
        try {
            groundcle = ConfigUtil.getInstance().getEetterrain_clearance();     // 气压传感器支撑高度，装管的误差
            runofsteel = ConfigUtil.getInstance().getRunOfSteel();              // 高压传感器到钻杆底的误差

            pattertelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricPattern());  // 功率曲线
            lengthelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricLength());    // 功率曲线长度
            // A zero length would create a zero-capacity queue, so 7 is used in that case.
            if (lengthelectric == 0) lengthelectric = 7;
            QueueElectric = new LinkedBlockingQueue<>(lengthelectric);

            leftLonLatStr = Frequent.getInstance().getLonLat(modelsleft);
            QueueElectricright = new LinkedBlockingQueue<>(lengthelectric);

            rightLonLatStr = Frequent.getInstance().getLonLat(modelsright);

            WaterCementRatio = ConfigUtil.getInstance().getWaterRatio();           // 水灰比
            Density = ConfigUtil.getInstance().getDensity();                       // 水泥密度
            CalibrationValue = ConfigUtil.getInstance().getMeter().getIndex(); // 标定值初始化
            // Loads every stored row for the left pile's UUID in time order; these are the rows
            // the mould listener replays.
            PilingProcessDao processDao = new PilingProcessDaoImpl();
            SqlParam maxSql = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ?", new String[]{String.valueOf(modelsleft.getUUID())})
                    .orderBy("Timetemp")
                    .build();
            maxProcess = processDao.queryAll(maxSql);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Allocates 30 bins per side, all 0; later the parse methods may fill them.
     */
    private void initData() {
        linearmeterleft = new float[30];
        linearmeterstrleft = new String[30];
        linearmeterright = new float[30];
        linearmeterstrright = new String[30];
        for (int i = 0; i < 30; i++) {
            linearmeterleft[i] = 0F;
            linearmeterright[i] = 0F;
        }
    }

    /**
     * 绑定监听
     */
    @Override
    public void bindProcessTrackObserver(String key, ProcessTrackObserver observer) {
        // Observers are kept under their key in subject; display and process records reach them
        // through it.
        if (subject != null) subject.addObserver(key, observer);
    }

    /**
     * 解绑监听
     */
    @Override
    public void unBindProcessTrackObserver(String key) {
        if (subject != null) subject.removeObserver(key);
    }

    @Override
    public void bindKG1(boolean b) {
        // 开关量 1
    }

    /**
     * Tag 1 takes identity, design depth and position from the left pile, any other tag from the
     * right. Both callers call it only after a mould update has set track, which it reads for GPS
     * quality, angle and altitude.
     */
    private PilingProcessModel getPilingProcess(int tag, double currentX, double currentY, double currentZ,
                                                int isUp, float offsetX, float offsetY, float offsetZ,
                                                float deep, float degreeX, float degreeY, float verticality,
                                                float electric, float speed, float holdingElectric,
                                                float cementVolume, int StirringTime, String LinearMeterStr) {
        PilingProcessModel processModel = new PilingProcessModel();
        if (tag == 1) {
            processModel.setUUID(modelsleft.getUUID());
            processModel.setDesignDepth(modelsleft.getDpLength());
            processModel.setPileName(modelsleft.getPileName());
            processModel.setLonAndLat(leftLonLatStr);
        } else {
            processModel.setUUID(modelsright.getUUID());
            processModel.setDesignDepth(modelsright.getDpLength());
            processModel.setPileName(modelsright.getPileName());
            processModel.setLonAndLat(rightLonLatStr);
        }
        processModel.setIsUp(isUp);               // 是否上钻
        processModel.setOffsetX(offsetX);       // 偏差值
        processModel.setOffsetY(offsetY);       // 偏差值
        processModel.setOffsetZ(offsetZ);       // 记录深度大于打桩深度的钻头深度
        processModel.setDrillingDepth(deep);  // 钻头深度
        processModel.setDegreeX(degreeX);     // x度值
        processModel.setDegreeY(degreeY);     // y度值
        processModel.setElectric(electric);
        processModel.setDrillingSpeed(speed);
        processModel.setCurrentX(currentX);      // 当前打桩位置坐标x
        processModel.setCurrentY(currentY);      // 当前打桩位置坐标y
        processModel.setCurrentH((float) currentZ);      // 当前打桩位置高度

        // Time of the record is the NTP time at build, not the time of the sensor sample.
        processModel.setTimetemp(NTP.currentTimeMillis());
        processModel.setHoldingElectric(holdingElectric);     // 钻机保持电流
        processModel.setCementVolume(cementVolume);          // 水泥用量左侧
        // Holds the rate from the previous sample; both callers replace it with the new rate right
        // after building.
        processModel.setMinuteCementVolume(MinuteCementVolume); // 每分钟水泥用量
        processModel.setStirCount(0);         // 搅拌次数
        processModel.setPressure(Pressure);                 // 喷浆压力
        processModel.setDensity(Density);                    // 水泥密度
        processModel.setAxleNum(AxleNum);                    // 轴号
        // Weight comes from the whole cumulative volume passed in, including the restored bean
        // flow.
        processModel.setWeigh((float) HuiLiang(cementVolume));                            // 灰量
        processModel.setEmptyStirDepth(0);               // 拌匀空转深度=钻杆无下钻时的深度
        processModel.setWaterCementRatio(WaterCementRatio);  // 水灰比
        processModel.setStirringTime(StirringTime);
        processModel.setLinearMeterString(LinearMeterStr);
        processModel.setVerticality(verticality);

        // The latest hall speed is stored in the data type field.
        processModel.setDataType(hallSpeed);
        processModel.setGpsQualitylnd1(track.getGpsQualitylnd1());
        processModel.setAngle(track.getAngle());
        processModel.setAltGps(track.getAltGps());
        processModel.setRotationAngle(track.getAngle());
        return processModel;
    }

    /**
     * 打桩坐标
     **/
    private float infectX;
    private float infextY;

    /**
     * 绑定监听 轨迹
     */
    @Override
    public void bindMouldComponent(boolean isBind) {
        // Without a mould node nothing is bound or unbound.
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode == null) {
            return;
        }
        final MouldComponent mouldComponent = mouldNode.getMould();
        if (mouldComponent != null) {
            if (isBind) {
                mouldComponent.bindSubject("AssemblyTrackTest", new MouldObserver() {
                    @Override
                    public void mouldTrackNotify(MouldTrack trackData) {
                        try {
                            // Each update refreshes position, offsets from the pile coordinates
                            // and angles before the replay step reads them.
                            track = trackData;
                            AssemblyTrackTest.this.CurrentX = trackData.getMouldX();
                            AssemblyTrackTest.this.CurrentY = trackData.getMouldY();
                            AssemblyTrackTest.this.CurrentH = trackData.getMouldH();

                            // Example: mould X 105.3 against a stored X of 105.0 gives an offset
                            // of about 0.3.
                            AssemblyTrackTest.this.dltaX = (float) (CurrentX - infectX);
                            AssemblyTrackTest.this.dltaY = (float) (CurrentY - infextY);

                            AssemblyTrackTest.this.vertical = track.getVerticality();
                            AssemblyTrackTest.this.degreeX = track.getDegreeX();
                            AssemblyTrackTest.this.degreeY = track.getDegreeY();
                            /*测试样例*/
                            if (x < maxProcess.size()) {
                                x++;
                                Text((float) maxProcess.get(x - 1).getAltGps());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                mouldComponent.unBindSubject("AssemblyTrackTest");
            }
        }
    }


    /**
     * 绑定监听 转速传感器
     */
    @Override
    public void bindHall(boolean isBind) {

        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode == null) {
            return;
        }
        HallServer hall = (HallServer) ssmNode.get("SSM_HALL");
        if (hall != null) {
            if (isBind) {
                hall.bindSubject("AssemblyTrackTest", new HallObserver() {
                    @Override
                    public void hallValue(int speed, int direction) {
                        // Only the speed is kept; direction is ignored.
                        hallSpeed = speed;
                    }
                });
            } else {
                hall.unBindSubject("AssemblyTrackTest");
            }
        }
    }

    @Override
    public void bindPressure(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode == null) {
            return;
        }
        PressureServer pressure = (PressureServer) ssmNode.get("SSM_PRESSURE");
        if (pressure != null) {
            if (isBind) {
                pressure.bindSubject("AssemblyTrackTest", new PressureObserver() {
                    @Override
                    public void notifyPressure(float intdata) {
                        // Left spray pressure, copied into each record.
                        Pressure = intdata;
                    }
                });
            } else {
                pressure.unBindSubject("AssemblyTrackTest");
            }
        }
    }

    @Override
    public void bindPressure2(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode == null) {
            return;
        }
        PressureServer pressure = (PressureServer) ssmNode.get("SSM_PRESSURE2");
        if (pressure != null) {
            if (isBind) {
                pressure.bindSubject("AssemblyTrackTest", new PressureObserver() {
                    @Override
                    public void notifyPressure(float intdata) {
                        // Stored in its own field, apart from the pressure written to records.
                        Pressure2 = intdata;
                    }
                });
            } else {
                pressure.unBindSubject("AssemblyTrackTest");
            }
        }
    }

    /**
     * 绑定监听 流量计
     */
    @Override
    public void bindFlowMeter(boolean isBind) {

        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode == null) {
            return;
        }
        FlowMeterServer fm1 = (FlowMeterServer) ssmNode.get("SSM_FLOWMETER");
        if (fm1 != null) {
            if (isBind) {

                fm1.bindSubject("AssemblyTrackTest", new FlowMeterObserver() {
                    @Override
                    public void notifyFmInteger(float m3) {
                        // The integer reading is stored and logged only; totals come from the
                        // fractional readings.
                        flowMeter_ingeter = m3;
                        Log.i("AssemblyTrackTest", "流水线中的高压注浆泵整数值为" + flowMeter_ingeter);
                    }

                    @Override
                    public void notifyFmSmall(float l) {
                        // Zero and negative readings are skipped. A drop below the previous value
                        // sets a new baseline without adding, so readings 5, 7, 2, 4 add 2 then 2
                        // for a total of 4.
                        if (l > 0) {
                            if (flowMeter_small == 0) {
                                // 第一次赋值
                                flowMeter_small = l;
                            } else if (l < flowMeter_small) {
                                flowMeter_small = l;
                            } else {
                                // 计算差值并累加
                                difference += (l - flowMeter_small);
                                // 更新前一个值
                                flowMeter_small = l;
                            }
                        }
                    }
                });
            } else {
                fm1.unBindSubject("AssemblyTrackTest");
            }
        }
    }


    /**
     * Adds the cement weight of the flow since the last call on this side to the bin for the given
     * depth and returns that side's bins as a string.
     */
    private String addLinearMeter(int tag, float deep, float flowdata) {
        float[] linearmeter = null;
        AtomicReference<Float> flowRecordtwo = null;


        if (tag == 1) {
            linearmeter = this.linearmeterleft;
            flowRecordtwo = new AtomicReference<>(flowRecord);
        } else {
            linearmeter = this.linearmeterright;
            flowRecordtwo = new AtomicReference<>(flowRecordright);

        }
        // Example: depth 0.6 goes to bin 0, depth 2.3 gives ceil 3 minus 1, bin 2, and depth 35 is
        // capped to 30.
        int index;
        if (deep < 1) {
            index = 0;
        } else {
            index = Math.min((int) Math.ceil(deep) - 1, 30);
        }

        // 检查 index 是否在有效范围内
        if (index >= 0 && index < linearmeter.length) {
            // Example: a left total of 12.5 after a recorded 12.0 adds the weight of 0.5 to the
            // bin.
            linearmeter[index] += HuiLiang(flowdata - flowRecordtwo.get());
        }
        String linerCementVolume = "";
        if (tag == 1) {
            // Recording the total here keeps the next call from adding the same flow again.
            flowRecord = flowdata;
            linerCementVolume = Frequent.getInstance().parseListToStr(linearmeterleft);
        } else {
            flowRecordright = flowdata;
            linerCementVolume = Frequent.getInstance().parseListToStr(linearmeterright);
        }
        return linerCementVolume;
    }


    /**
     * Replay path: turns a stored altitude into a depth with fixed offsets and runs the same
     * pipeline as the encoder listener, including the step check, state machine, speed, flow, bins
     * and record building.
     */
    private void Text(float maxvalue) {
        // Example: altitude 40.0 gives a drill point of 36.84 and a depth of 37.59 minus 36.84,
        // which is 0.75.
        float drillpoint = (float) (maxvalue - 3.16);
        float ground = (float) 37.59;
        InEncode = ground - drillpoint;

        // The first sample only sets the baseline; its step is 0, so it is rejected.
        if (lastEncode == 0) lastEncode = InEncode;
        float deep = InEncode - lastEncode;
        float dif = Math.abs(deep);
        int el = (int) electric;
        int elright = (int) electricright;
        // Only steps strictly between 0.05 and 2.0 m, in either direction, change state; for
        // others the last model is sent again.
        if (dif > MINDIS && dif < MAXDIS) {
            isUp = deep < 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;


            // A positive step means the depth grew, so it is treated as drilling down.
            if (deep > 0) { // 下钻
                processOperation(dif, true);
                // offsetZ follows the state machine's maxAllowedDepth, which drives bin placement
                // and the hold-current refresh.
                offsetZ = (float) maxAllowedDepth;
                getStatusString();
                // The hold current is refreshed only on a new deepest value, so repeated drilling
                // over the same depth leaves it unchanged.
                if (drillDepth < offsetZ) {
                    // 需要记录下来钻机保持电流
                    drillDepth = offsetZ;
                    if (pattertelectric == 0) {
                        holdElectric = getMaxElectric(1, el);
                        holdElectricright = getMaxElectric(2, elright);
                    } else {
                        holdElectric = getCalculateElectric(1, el);
                        holdElectricright = getCalculateElectric(2, elright);
                    }
                }
            } else { // 上钻
                processOperation(dif, false);
                getStatusString();
            }
            long now = NTP.currentTimeMillis();
            isUp = deep > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
            // Converts metres per millisecond to metres per minute; example: a 0.2 m step 3000 ms
            // after the previous one gives 4 m/min before filtering.
            float spe = dif / ((float) Math.abs(now - lastGnssTime)) * 60000;
            // An elapsed time of 0 ms gives an infinite speed, which is replaced by 0.
            if (spe == Float.NEGATIVE_INFINITY || spe == Float.POSITIVE_INFINITY) spe = 0;
            if (spe == Float.MAX_VALUE || spe == Float.MIN_VALUE) spe = 0;
            // The filter queue is fed on every accepted sample, and drillSpeed keeps the filtered
            // speed.
            drillSpeed = (float) speedQueue.autoFilter(spe);
            lastGnssTime = now;

            lastGnssTime = NTP.currentTimeMillis();
            lastEncode = InEncode;

            float flowMeter_smallleft;
            float leftflowright;
            String linearmeterleft;
            // With calibration 1 the totals are scaled by 1.06 and rounded to two decimals: 10.00
            // becomes 10.6; otherwise they are only rounded.
            if (CalibrationValue == 1) {
                flowMeter_smallleft = Math.round(difference * 1.06 * 100.0) / 100.0f;
                leftflowright = Math.round(differenceright * 1.06 * 100.0) / 100.0f;
                // Both sides' bins are updated, but only the left string goes into the record.
                linearmeterleft = addLinearMeter(1, offsetZ, flowMeter_smallleft);
                addLinearMeter(2, offsetZ, leftflowright);
            } else {
                flowMeter_smallleft = Math.round(difference * 1 * 100.0f) / 100.0f;
                leftflowright = Math.round(differenceright * 1 * 100.0f) / 100.0f;
                linearmeterleft = addLinearMeter(1, offsetZ, flowMeter_smallleft);
                addLinearMeter(2, offsetZ, leftflowright);
            }


            // While the depth is at or beyond design depth, the seconds since the last record are
            // added; 2500 ms adds 2 because of integer division.
            if (InEncode >= modelsleft.getDpLength()) {
                StirringTime = (int) (StirringTime + Math.abs(NTP.currentTimeMillis() - uploadjb) / 1000);
            }

            // Depth and Z offset both take InEncode; the cement volume is the new left total plus
            // the restored bean flow.
            model = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, InEncode, InEncode,
                    degreeX, degreeY, vertical, el, drillSpeed, holdElectric, flowMeter_smallleft + leftflowdata, StirringTime, linearmeterleft);
            // Rate is worked out from the left calibrated total before the bean flow is added.
            MinuteCementVolume = CalculateSprayAmout(1, flowMeter_smallleft);
            model.setMinuteCementVolume(MinuteCementVolume);
            uploadjb = NTP.currentTimeMillis();
        }
        // Runs for rejected samples too: the previous model is sent again with a new order number,
        // and a null model before the first accepted sample is skipped by updata.
        updata(model);
    }


    /**
     * Splits a slurry volume into cement weight by density and water-cement ratio, rounded to
     * three decimals. Example: density 3, ratio 0.5 and volume 1 give 3 / 3 = 1, then 1 × 2 = 2. A
     * zero ratio ends in NaN, which rounds to 0.
     */
    private double HuiLiang(double flowdata) {
        double sw = Density * flowdata / (1 / WaterCementRatio + 1);
        double weigh = sw * (1 / WaterCementRatio);
        return Math.round(weigh * 1000.0) / 1000.0f;
    }

    /**
     * 绑定监听 编码器
     */


    @Override
    public void bindEncoder(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode == null) {
            return;
        }

        EncoderServer encoder = (EncoderServer) ssmNode.get("SSM_ENCODER");
        if (encoder != null) {
            if (isBind) {
                encoder.bindSubject("AssemblyTrackTest", new EncoderObserver() {
                    @Override
                    public void NotifyHight(double hight, int query) {
                        // Heights are used only when the sample's quality flag equals the RTK
                        // fixed index; other samples do nothing.
                        int quality = GpsEnum.Gps1PositionType.RTK_FIXED.getIndex();
                        try {
                            if (query == quality) {
                                // The depth is the ground level from the mould GNSS altitude minus
                                // the drill point from the encoder height, each with its config
                                // offset.
                                float drillpoint = (float) (hight - runofsteel);
                                float ground = (float) (track.getAltGps() - groundcle);
                                InEncode = ground - drillpoint;
                                if (lastEncode == 0) lastEncode = InEncode;
                                float deep = InEncode - lastEncode;
                                float dif = Math.abs(deep);
                                int el = (int) electric;
                                int elright = (int) electricright;
                                if (dif > MINDIS && dif < MAXDIS) {
                                    isUp = deep < 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;

                                    if (deep > 0) { // 下钻
                                        processOperation(dif, true);
                                        offsetZ = (float) maxAllowedDepth;
                                        // This overwrites the maxAllowedDepth value set just
                                        // before, so in this path bins and hold current follow the
                                        // state machine's bit depth.
                                        offsetZ = (float) getCurrentDepth();// 当前钻头深度
                                        if (drillDepth < offsetZ) {
                                            // 需要记录下来钻机保持电流
                                            drillDepth = offsetZ;
                                            if (pattertelectric == 0) {
                                                holdElectric = getMaxElectric(1, el);
                                                holdElectricright = getMaxElectric(2, elright);
                                            } else {
                                                holdElectric = getCalculateElectric(1, el);
                                                holdElectricright = getCalculateElectric(2, elright);
                                            }
                                        }
                                    } else { // 上钻
                                        processOperation(dif, false);
                                    }
                                    long now = NTP.currentTimeMillis();
                                    isUp = deep > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                                    float spe = dif / ((float) Math.abs(now - lastGnssTime)) * 60000;
                                    if (spe == Float.NEGATIVE_INFINITY || spe == Float.POSITIVE_INFINITY)
                                        spe = 0;
                                    if (spe == Float.MAX_VALUE || spe == Float.MIN_VALUE) spe = 0;
                                    drillSpeed = (float) speedQueue.autoFilter(spe);
                                    lastGnssTime = now;

                                    lastGnssTime = NTP.currentTimeMillis();
                                    lastEncode = InEncode;

                                    float flowMeter_smallleft;
                                    float leftflowright;
                                    String linearmeterleft;
                                    if (CalibrationValue == 1) {
                                        flowMeter_smallleft = Math.round(difference * 1.06 * 100.0) / 100.0f;
                                        leftflowright = Math.round(differenceright * 1.06 * 100.0) / 100.0f;
                                        linearmeterleft = addLinearMeter(1, offsetZ, flowMeter_smallleft);

                                        addLinearMeter(2, offsetZ, leftflowright);
                                    } else {
                                        flowMeter_smallleft = Math.round(difference * 1 * 100.0f) / 100.0f;
                                        leftflowright = Math.round(differenceright * 1 * 100.0f) / 100.0f;
                                        linearmeterleft = addLinearMeter(1, offsetZ, flowMeter_smallleft);
                                        addLinearMeter(2, offsetZ, leftflowright);
                                    }


                                    if (InEncode >= modelsleft.getDpLength()) {
                                        StirringTime = (int) (StirringTime + Math.abs(NTP.currentTimeMillis() - uploadjb) / 1000);
                                    }

                                    model = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, InEncode, InEncode,
                                            degreeX, degreeY, vertical, el, drillSpeed, holdElectric, flowMeter_smallleft + leftflowdata, StirringTime, linearmeterleft);
                                    MinuteCementVolume = CalculateSprayAmout(1, flowMeter_smallleft);
                                    model.setMinuteCementVolume(MinuteCementVolume);
                                    uploadjb = NTP.currentTimeMillis();

                                }
                                // Puts the raw encoder height on the model before display, so a
                                // repeated model also shows the newest height.
                                model.setAltGps(hight);
                                updata(model);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void notifyLength(float length) {

                    }
                });
            } else {
                encoder.unBindSubject("AssemblyTrackTest");
            }
        }
    }

    /**
     * 上传左侧模型信息
     */
    private void sendleft_right(PilingProcessModel modelleft, float fleft, PilingProcessModel modelright, float fright) {
        // Sends at most one record every 3 seconds: it numbers the left model, passes it to
        // processTrack and to the display, and then restarts the timer.
        if (NTP.currentTimeMillis() - uploadLast > 3000L) { //三秒上传一次
            if (subject != null) {
                modelleft.setOrderNumber(orderNum.incrementAndGet());
                subject.processTrack(modelleft);
            }
            if (subject != null && modelleft != null) {
                subject.displayTrack(modelleft, 1);
            }
            uploadLast = NTP.currentTimeMillis();
        }
        // The stirring interval restarts on every call, even when nothing is sent.
        uploadjb = NTP.currentTimeMillis();
    }

    //计算功率
    private float getCalculateElectric(int type, int value) {
        int conut1 = 1;
        float holdElectricreckon = 0;
        try {
            if (type == 1) {
                int conut = 0;
                int sum = 0;
                // After a put that fills the window, one value is polled, so the queue holds at
                // most lengthelectric − 1 between calls and put does not block.
                QueueElectric.put(value);

                if (QueueElectric.size() >= lengthelectric) {
                    for (Iterator iterator = QueueElectric.iterator(); iterator.hasNext(); ) {
                        int num = (Integer) iterator.next();
                        sum += num;
                        conut++;
                    }
                    QueueElectric.poll();
                    conut1 = (conut == 0) ? 1 : conut;
                    if (sum > 0) {
                        // Integer division truncates: values 10 to 16 sum to 91, giving 13.
                        holdElectricreckon = sum / conut1;
                    }
                }
            } else {
                int conut = 0;
                int sum = 0;
                QueueElectricright.put(value);
                if (QueueElectricright.size() >= lengthelectric) {
                    for (Iterator iterator = QueueElectricright.iterator(); iterator.hasNext(); ) {
                        int num = (Integer) iterator.next();
                        sum += num;
                        conut++;
                    }
                    QueueElectricright.poll();
                    conut1 = (conut == 0) ? 1 : conut;
                    if (sum > 0) {
                        holdElectricreckon = sum / conut1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holdElectricreckon;
    }

    // 推送轨迹显示
    private void updata(PilingProcessModel model) {
        if (subject != null) {

        }
        if (subject != null && model != null) {
            // The order number grows even when the same model is sent again.
            model.setOrderNumber(orderNum.incrementAndGet());
            subject.displayTrack(model, 1);
        }
    }

    // 获取最大功率
    private float getMaxElectric(int type, int value) {
        float holdElectricreckon = 0;
        try {
            int maxNum1 = 0;
            if (type == 1) {
                QueueElectric.put(value);

                if (QueueElectric.size() >= lengthelectric) {
                    for (Iterator iterator = QueueElectric.iterator(); iterator.hasNext(); ) {
                        int num = (Integer) iterator.next();
                        // Readings of 5 or less are left out, so a window of 3, 8, 6 gives 8.
                        if (num > 5) {
                            if (maxNum1 < num) {
                                maxNum1 = num;
                            }
                        }
                    }

                    QueueElectric.poll();
                    if (maxNum1 > 0) {
                        holdElectricreckon = maxNum1;
                    }
                }
            } else {
                QueueElectricright.put(value);

                if (QueueElectricright.size() >= lengthelectric) {
                    for (Iterator iterator = QueueElectricright.iterator(); iterator.hasNext(); ) {
                        int num = (Integer) iterator.next();
                        if (num > 5) {
                            if (maxNum1 < num) {
                                maxNum1 = num;
                            }
                        }
                    }
                    QueueElectricright.poll();
                    if (maxNum1 > 0) {
                        holdElectricreckon = maxNum1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holdElectricreckon;
    }


    /**
     * 绑定监听 电力传感器
     */
    @Override
    public void bindElectric(boolean isBind) {

        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode == null) {
            return;
        }

        electricServer = (ElectricServer) ssmNode.get("SSM_ELECTRIC");
        if (electricServer != null) {
            if (isBind) {
                electricServer.bindSubject("AssemblyTrackTest", new ElectricObserver() {
                    @Override
                    public void notifyElectric(float electricdata) {
                        // Left current, read as an integer when hold current is calculated.
                        electric = electricdata;
                    }
                });
            } else {
                electricServer.unBindSubject("AssemblyTrackTest");
            }
        }
    }

    @Override
    public void bindElectric2(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode == null) {
            return;
        }

        electricServerright = (ElectricServer2) ssmNode.get("SSM_ELECTRIC2");
        if (electricServerright != null) {
            if (isBind) {
                electricServerright.bindSubject("AssemblyTrackTest", new ElectricObserver2() {
                    @Override
                    public void notifyElectric2(float electricdata) {
                        // Right current, fed to the right window alongside the left one.
                        electricright = electricdata;
                    }
                });
            } else {
                electricServerright.unBindSubject("AssemblyTrackTest");
            }
        }
    }

    /**
     * Flow rate per minute since the previous call on the given side; the first call with a stored
     * total of 0 sets the baseline and returns 0.
     */
    private float CalculateSprayAmout(int type, float Amount) {
        float fillingVolumeMinute = 0F;
        if (type == 1) {
            if (MomentbeforeSprayAmount >= 0) {
                if (MomentbeforeSprayAmount == 0) {
                    MomentbeforeSprayAmount = Amount;
                    this.fillingVolumeMinute = 0F;
                } else {
                    // Example: 10.0 before and 10.5 now, 30000 ms apart, gives 0.5 / 0.5 = 1.0 per
                    // minute.
                    this.fillingVolumeMinute = (Amount - MomentbeforeSprayAmount) / (Math.abs(NTP.currentTimeMillis() - timeflow) / 60000F);
                    MomentbeforeSprayAmount = Amount;
                }
            }
            // The time is updated even when the rate was not recalculated, so the next interval
            // starts now.
            timeflow = NTP.currentTimeMillis();
            fillingVolumeMinute = this.fillingVolumeMinute;
        } else {
            if (MomentbeforeSprayAmountright >= 0) {
                if (MomentbeforeSprayAmountright == 0) {
                    MomentbeforeSprayAmountright = Amount;
                    fillingVolumeMinuteright = 0F;
                } else {
                    fillingVolumeMinuteright = (Amount - MomentbeforeSprayAmountright) / (Math.abs(NTP.currentTimeMillis() - timeflowtight) / 60000F);
                    MomentbeforeSprayAmountright = Amount;
                }
            }
            timeflowtight = NTP.currentTimeMillis();
            fillingVolumeMinute = fillingVolumeMinuteright;
        }
        return fillingVolumeMinute;
    }


    /**
     * 绑定监听 流量计右侧
     */
    @Override
    public void bindFlowMeter2(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode == null) return;
        FlowMeterServer2 fm2 = (FlowMeterServer2) ssmNode.get("SSM_FLOWMETER2");
        if (fm2 != null) {
            if (isBind) {
                fm2.bindSubject("AssemblyTrackTest", new FlowMeterObserver2() {
                    @Override
                    public void notifyFmInteger2(float integerValue) {
                        // The right integer reading is stored and logged only.
                        flowMeter_ingeterright = integerValue;
                        Log.i("AssemblyTrackTest", "流水线中的高压注浆泵整数值为" + flowMeter_ingeterright);
                    }

                    @Override
                    public void notifyFmSmall2(float l) {
                        // Same baseline-and-accumulate rule as the left meter, adding rises to
                        // differenceright.
                        if (l > 0) {
                            if (flowMeter_smallright == 0) {
                                // 第一次赋值
                                flowMeter_smallright = l;
                            } else if (l < flowMeter_smallright) {
                                flowMeter_smallright = l;
                            } else {
                                // 计算差值并累加
                                differenceright += (l - flowMeter_smallright);
                                // 更新前一个值
                                flowMeter_smallright = l;
                            }
                            Log.i("AssemblyTrackTest", "流水线中的高压注浆泵小数值为" + differenceright);
                        }
                    }
                });
            } else {
                fm2.unBindSubject("AssemblyTrackTest");
            }
        }
    }


    /**
     * Resets the state machine; the 3.1 passed on has no effect, since setDesignLength always uses
     * GNSS1_TO_GROUND.
     */
    public void TextTJXPZ(PilePointModel modelems) {
        reset(); //重置参数
        double dpLength = 3.1;
        setDesignLength(dpLength);

    }


    // 状态枚举
    private enum OperationMode {
        DRILLING,               // 下钻到近地点
        NEED_PIPE_CONNECTION,   // 需要接管
        LIFTING_TO_FAR,         // 上提到远地点
        CONNECTING_PIPE,        // 正在接管
        DROPPING_TO_NEAR,       // 下降到近地点（新管）
        LIFTING,                // 提钻
        IDLE                    // 空闲状态
    }

    /**
     * Puts the head at 3 m with one pipe, near point 2.1 and far point 3.9, so the bit depth
     * starts at 1.
     */
    public void reset() {  //重置方法
        nearPoint = CONNECTION_TO_GROUND;           // 近地点默认高度
        currentHeadHeight = GNSS1_TO_GROUND;   // 初始动力头高度
        totalPipeLength = GNSS1_TO_GROUND; // 总钻杆长度
        pipeCount = 1;             // 当前管数
        maxDrillDepth = 0;         // 最大下钻深度
        operationMode = OperationMode.IDLE;
        nearPoint = CONNECTION_TO_GROUND;           // 近地点默认高度
        // Head height at which a new pipe is connected; lifting toward it ends in CONNECTING_PIPE.
        farPoint = 3.9;            // 远地点高度
        designLength = 0;          // 设计长度
        maxAllowedDepth = 0;       // 最大允许下钻深度
        random = new Random();
    }

    /**
     * 设置设计长度（当前固定为GNSS1到地面的距离）
     */
    public void setDesignLength(double designLength) {
        // maxAllowedDepth starts at 0 so that offsetZ grows only from later drilling.
        this.designLength = GNSS1_TO_GROUND;
        this.maxAllowedDepth = 0;
    }

    // 计算钻头深度
    public double calculateBitDepth() {
        // 总钻杆长度 + 1 - 当前动力头高度
        return totalPipeLength + 1 - currentHeadHeight;
    }

    /**
     * Bit depth is totalPipeLength + 1 minus head height; only reset assigns totalPipeLength, so
     * this is 4 minus head height: 1.0 at 3 m and 1.9 at the 2.1 near point.
     */
    public double getCurrentDepth() {
        return calculateBitDepth();
    }

    /**
     * Takes an unsigned step and sends it to the drilling or lifting handler by direction; the
     * current mode decides what the step does.
     */
    public void processOperation(double distance, boolean isDrilling) {

        if (isDrilling) {
            handleDrillingOperation(distance);
        } else {
            handleLiftingOperation(distance);
        }
    }

    // 处理下钻操作
    private void handleDrillingOperation(double distance) {
        // In LIFTING_TO_FAR a downward step is passed to performLiftingToFar, which raises the
        // head; CONNECTING_PIPE starts the drop to the near point.
        switch (operationMode) {
            case IDLE:
                // 从初始状态开始下钻时，设置为下钻模式
                operationMode = OperationMode.DRILLING;
                performDrilling(distance);
                break;

            case DRILLING:
                performDrilling(distance);
                break;

            case LIFTING_TO_FAR:
                performLiftingToFar(distance);
                break;

            case CONNECTING_PIPE:
                operationMode = OperationMode.DROPPING_TO_NEAR;
                performDroppingToNear(distance);
                break;

            case DROPPING_TO_NEAR:
                performDroppingToNear(distance);
                break;
            // LIFTING and NEED_PIPE_CONNECTION land here, and the step is discarded.
            default:
                System.out.println("当前状态下钻操作无效");
        }
    }

    // 处理提升操作
    private void handleLiftingOperation(double distance) {
        // Lifting from IDLE starts plain lifting; lifting while DRILLING starts the rise to the
        // far point.
        switch (operationMode) {
            case IDLE:
                // 从初始状态开始提钻时，设置为提钻模式
                operationMode = OperationMode.LIFTING;
                performLifting(distance);
                break;

            // Lifting while drilling starts the rise to the far point for a new pipe.
            case DRILLING:
                // 如果处于下钻状态，但执行提钻操作，转换为LIFTING_TO_FAR状态
                operationMode = OperationMode.LIFTING_TO_FAR;
                System.out.println("下钻状态转为提升到远地点");
                performLiftingToFar(distance);
                break;

            case LIFTING_TO_FAR:
                performLiftingToFar(distance);
                break;
            case LIFTING:
                performLifting(distance);
                break;

            // CONNECTING_PIPE, DROPPING_TO_NEAR and NEED_PIPE_CONNECTION discard upward steps.
            default:
                System.out.println("当前状态提钻操作无效");
        }
    }

    // 执行下钻操作
    private void performDrilling(double distance) {
        // The head stops at the near point, and the cycle turns to lifting for a new pipe.
        // Example: head 3.0 with step 0.3 gives head 2.7, and maxAllowedDepth becomes the bit
        // depth at that head height.
        if (currentHeadHeight - distance <= nearPoint) {
            // Example: head 2.2 with step 0.2 reaches 2.0, is clamped to 2.1 and turns to
            // LIFTING_TO_FAR; maxAllowedDepth keeps the 1.8 from head 2.2.
            operationMode = OperationMode.LIFTING_TO_FAR;
            currentHeadHeight = nearPoint;
        } else {
            currentHeadHeight = currentHeadHeight - distance;
            maxAllowedDepth = calculateBitDepth();
        }
    }

    // 执行提升到远地点操作
    private void performLiftingToFar(double distance) {
        // Example: head 3.8 plus 0.2 is clamped to 3.9; the pipe count grows and the next drilling
        // step starts the drop.
        if (currentHeadHeight + distance >= farPoint) {
            currentHeadHeight = farPoint;
            pipeCount++;
            operationMode = OperationMode.CONNECTING_PIPE;
        } else {
            currentHeadHeight += distance;
        }
    }

    // 执行下降到近地点操作
    private void performDroppingToNear(double distance) {

        // Set to head height plus step, not the bit depth; from 3.9 a 0.3 step gives 4.2.
        maxAllowedDepth = currentHeadHeight + distance;
        if (currentHeadHeight - distance <= nearPoint) {
            currentHeadHeight = nearPoint;
            operationMode = OperationMode.LIFTING_TO_FAR;
            // Compared with the design length of 3: 4.2 leads to LIFTING_TO_FAR, while head 2.2
            // with step 0.2 gives 2.4 and resumes DRILLING.
            if (maxAllowedDepth > designLength) {
                operationMode = OperationMode.LIFTING_TO_FAR;
                System.out.println("到达近地点，已达到最大深度，等待提钻");
            } else {
                operationMode = OperationMode.DRILLING;
                System.out.println("到达近地点，恢复正常下钻");
            }
        } else {
            currentHeadHeight -= distance;
            System.out.println("下降到: " + currentHeadHeight + "m");
        }
    }

    // 执行提钻操作
    private void performLifting(double distance) {
        // Example: head 2.9 plus 0.2 gives 3.1; with one pipe the head goes to 3 and the mode to
        // IDLE.
        double newHeight = currentHeadHeight + distance;
        if (newHeight >= GNSS1_TO_GROUND && pipeCount == 1) {
            // 只剩一根管时回到初始位置
            currentHeadHeight = GNSS1_TO_GROUND;
            operationMode = OperationMode.IDLE;
            System.out.println("提钻完成，回到初始位置");
        } else {
            // With more than one pipe the head is capped at 3 and stays in LIFTING.
            currentHeadHeight = Math.min(GNSS1_TO_GROUND, newHeight);
            System.out.println("提钻到: " + currentHeadHeight + "m");
        }
    }

    // 获取当前状态信息
    public String getStatusString() {
        // Bit depth is taken first, from the same head height reported in the string.
        double bitDepth = calculateBitDepth();
        String status = "";

        /*
         * 生成当前状态的描述字符串
         * @return 返回格式化的状态信息字符串，包含以下内容：
         *         1. 当前动力头高度
         *         2. 钻头深度
         *         3. 当前管数
         *         4. 总钻杆长度
         *         5. 最大下钻深度
         *         6. 近地点和远地点高度
         *         7. GNSS1到地面、接管位置的距离及单管长度
         */
        switch (operationMode) {
            case DRILLING:
                status = "下钻";
                // The label gets a near-point note when the head is within 0.1 m of the near
                // point, at or below 2.2 after reset; modes other than DRILLING and LIFTING leave
                // it empty.
                if (currentHeadHeight <= nearPoint + 0.1) {
                    status += " [即将到达近地点]";
                }
                break;

            case LIFTING:
                status = "提钻";
                if (currentHeadHeight >= farPoint - 0.1 && pipeCount > 1) {
                    status += " [即将到达远地点]";
                }
                break;
        }

        // Eleven values fill the eleven placeholders in order; the pieces are joined without
        // separators.
        return String.format("动力头高度: %.2f m" +
                        "钻头深度: %.2f m" +
                        "当前管数: %d 根" +
                        "总钻杆长度: %.2f m" +
                        "最大下钻深度: %.2f m" +
                        "近地点: %.2f m" +
                        "远地点: %.2f m" +
                        "GNSS1到地面: %.2f m" +
                        "GNSS1到接管位置: %.2f m" +
                        "接管位置到地面: %.2f m" +
                        "单管长度: %.2f m" +
                        "- 下钻 → 到达近地点 → 提升到远地点 → 接管 → 下降到近地点 → 继续下钻" +
                        "- 提钻 → 到达远地点 → 拆管 → 下降到近地点 → 继续提钻",
                currentHeadHeight,
                bitDepth,
                pipeCount,
                totalPipeLength,
                maxDrillDepth,
                nearPoint,
                farPoint,
                GNSS1_TO_GROUND,
                GNSS1_TO_CONNECTION,
                CONNECTION_TO_GROUND,
                PIPE_LENGTH


        );
    }

    /**
     * The depth, close, on and off hooks do nothing here; depth changes only through the encoder
     * and replay paths.
     */
    @Override
    public void adddepth() {

    }

    @Override
    public void updepth() {

    }

    @Override
    public void close() {

    }

    @Override
    public void on() {

    }

    @Override
    public void off() {

    }
}
