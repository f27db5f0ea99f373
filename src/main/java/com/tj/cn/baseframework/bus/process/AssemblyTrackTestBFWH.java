/*
 * Assembles piling process records for a left and a right pile from CAN bus sensor readings and
 * hands them to a ProcessTrackSubject. The bind methods with bodies register observers that copy
 * the latest current, pressure, hall speed, flow-meter, mould position or encoder values into
 * fields of this instance, and those fields are the state the callbacks share with the rest of the
 * class. A single worker thread started in the constructor calls text() in a loop. Each pass turns
 * the current field values into a PilingProcessModel, bins grout weight by metre of depth and
 * passes the record to updata(), which sends at most once per 4-second interval. The encoder
 * observer and ces() run similar depth, speed, hold-current and flow steps from height changes,
 * ces() drawing its inputs from Random and sending directly when pileone is 1; close() clears the
 * loop flag and shuts the worker's executor down.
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
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.utils.Frequent;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;
import com.tj.cn.commonutils.vo.PileWorkStateEnum;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 打桩过程数据组装与上报（测试）
 **/
public class AssemblyTrackTestBFWH implements IAssembly {

    /**
     * Log tag, and also the key every bind method passes to bindSubject and unBindSubject, so
     * unbinding uses the same key the observer was bound under.
     */
    private static final String TAG = "AssemblyTrack";


    //过程数据传输时间间隔
    private static final int INTERVAL = 4000;
    /**
     * MAXDIS and MINDIS bound an accepted encoder step: the observer acts only when the height
     * change is strictly above 0.05 and strictly below 2.0. Example: a step of 0.05 is ignored,
     * 0.06 is used, 2.0 is ignored. INTERVAL above is the minimum gap in milliseconds between
     * sends in updata and sendleft_right.
     */
    private static final float MAXDIS = 2.0f;
    private static final float MINDIS = 0.05f;

    /**
     * Left pile record; tag 1 in getPilingProcess copies its UUID, design length and name, and its
     * getDpLength also sets the depth past which stirring time grows.
     */
    private PilePointModel modelsleft;
    /**
     * Right pile record, used by getPilingProcess for any tag other than 1.
     */
    private PilePointModel modelsright;
    /**
     * Only assigned here, so it stays 0, and the encoder observer's depth checks against it reduce
     * to their other conditions.
     */
    private double getDesignDepth = 0;

    /**
     * Deepest offsetZ reached so far, seeded from the pack bean. It only rises; on the encoder and
     * ces paths the hold currents are recomputed each time it does.
     */
    private float drillDepth = 0.0f;
    /**
     * Last accepted encoder height. A negative value means none yet, so the first reading becomes
     * the baseline and yields a zero step.
     */
    private float lastEncode = -1.0f;
    /**
     * Time in ms of the last speed calculation. Starting at -1 makes the first divisor roughly the
     * whole current epoch time, so the first speed comes out close to zero.
     */
    private long lastGnssTime = -1;


    /**
     * Latest reading from SSM_ELECTRIC, written by the electric observer and truncated to int
     * before it enters the hold-current windows; ces() also overwrites it.
     */
    public float electric;//电流数字量
    /**
     * Depth value driven only by ces(): it climbs past 22, then falls below 0 and starts over.
     */
    private float InEncode;
    /**
     * Design X and Y from the pack bean; the mould observer subtracts them from the live position
     * to get dltaX and dltaY.
     */
    private float infectX, infextY;
    private float Density;
    private float WaterCementRatio;
    /**
     * Seeded from the pack bean; the encoder observer and ces() add whole seconds to it while
     * offsetZ is at or beyond the left pile's design length.
     */
    private int StirringTime = 0;
    private float dltaX;
    private float dltaY;
    private float drillSpeed = 0.0f;
    /**
     * Filter applied to every raw speed before it is stored in drillSpeed.
     */
    private RecycleQueue speedQueue = new RecycleQueue(5, 3);
    private ProcessTrackSubject subject;
    /**
     * Direction sent in each record through getState(); the encoder observer, text() and ces()
     * each set it by their own rule.
     */
    private PileWorkStateEnum isUp = PileWorkStateEnum.DOWN;
    private double CurrentX, CurrentY, CurrentH;
    private float vertical;
    private float degreeX;
    private float degreeY;
    private PilingProcessModel model;
    /**
     * Current working depth, seeded from the pack bean. The encoder observer moves it by each
     * accepted step and ces() sets it from InEncode; it is the depth addLinearMeter uses to pick a
     * bin.
     */
    private float offsetZ = 0;
    /**
     * Last raw small-unit value from the first flow meter; 0 means no positive value seen yet.
     */
    private float flowMeter_small;
    private float flowMeter_ingeter = 0.0f;
    private AtomicInteger orderNum;
    /**
     * Running total of rises in the first flow meter's small value, kept across counter drops;
     * text() and the encoder observer scale it into leftflow.
     */
    private float difference = 0.0f;
    private float flowMeter_smallright;
    private float flowMeter_ingeterright = 0.0f;
    private float differenceright = 0.0f;

    /**
     * Cement volume carried in from the pack bean and added to the measured flow when a record's
     * cement volume is set.
     */
    private float leftflowdata = 0.0f;
    private String leftLonLatStr = "";
    private float rightflowdata = 0.0f;
    private String rightLonLatStr = "";
    private String AxleNum = "";
    /**
     * 1 multiplies both flow totals by 1.06 before binning; any other value uses them unscaled.
     */
    private int CalibrationValue = 0;//判断用哪种标定的值
    /**
     * Latest mould track, set only by the mould observer and read by the encoder observer for GPS
     * altitude and rotation angle.
     */
    private MouldTrack track;
    /**
     * Left hold current, the output of getMaxElectric or getCalculateElectric.
     */
    public float holdElectric = 0.0f;
    private float groundcle;
    private float runofsteel;
    public float electricright;//电流数字量
    public float holdElectricright = 0.0f;
    /**
     * ces() sends its left record only when this is 1.
     */
    private int pileone = 0;
    private float Pressure = 0.0f;
    private float Pressure2 = 0.0f;

    /**
     * 0 selects the maximum-over-window rule on the encoder path, any other value the average;
     * text() always uses the maximum.
     */
    private int pattertelectric;//电流模式
    /**
     * Window length for both current queues; a configured 0 becomes 7.
     */
    private int lengthelectric;//电流队列长度
    /**
     * Bounded to lengthelectric. The window methods add one value and, once the queue is full,
     * read it and drop the oldest, so between calls it holds at most lengthelectric - 1 values.
     */
    private LinkedBlockingQueue<Integer> QueueElectric;
    private LinkedBlockingQueue<Integer> QueueElectricright;

    private Random r;
    private float hglength = 0.0f;

    /**
     * Single worker thread; the constructor submits dataProcessingTask to it and close() shuts it
     * down.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * volatile so the worker loop sees the false written by close() from another thread.
     */
    volatile boolean brunThread = true;


    //线性量计
    private float[] linearmeterleft;
    /**
     * Thirty one-metre depth bins of accumulated grout weight per side, written by addLinearMeter;
     * the string arrays hold the split entries of a stored volume string when one is given.
     */
    private float[] linearmeterright;
    private String[] linearmeterstrleft;
    private String[] linearmeterstrright;

    /**
     * 进程执行数据处理
     */
    private Runnable dataProcessingTask = new Runnable() {
        @Override
        public void run() {
            // Runs text() back to back until close() clears brunThread. Catching Throwable keeps a
            // failed pass from ending the loop; the message is logged and the next pass starts.
            while (brunThread) {
                try {
                    text();
                } catch (Throwable e) {
                    Log.e(TAG, "过程数据保存:" + e.getMessage());
                }
            }
        }
    };



    /**
     * Copies starting depth, flows, order numbers and stirring time from the pack bean, then reads
     * config. initData must run before the two initlinearmeterstr calls because it allocates the
     * bin arrays they fill, and the worker is submitted last so its first text() pass sees every
     * field already set.
     */
    public AssemblyTrackTestBFWH(PilePointModel model, PilePointModel modelright, String AxleNumString, PilePackBean pilePackBean, int pile_one) {
        modelsleft = model;
        modelsright = modelright;
        AxleNum = AxleNumString;
        infectX = pilePackBean.getInfectX();
        infextY = pilePackBean.getInfectY();
        drillDepth = pilePackBean.getDepthleft();
        offsetZ = pilePackBean.getOffsetZleft();
        leftflowdata = pilePackBean.getFlowleft();
        rightflowdata = pilePackBean.getFlowright();
        // Order numbers continue from the pack bean; sends use incrementAndGet, so the first
        // record sent carries the stored value plus 1.
        orderNum = new AtomicInteger(pilePackBean.getOrderleft());
        orderNumright = new AtomicInteger(pilePackBean.getOrderright());
        subject = new ProcessTrackSubject();

        r = new Random();
        pileone = pile_one;
        StirringTime = pilePackBean.getStringtime();

        init();
        initData();
        initlinearmeterstr(pilePackBean.getLinerCementVolume());
        initlinearmeterstrright(pilePackBean.getRightLinerCementVolume());
        executor.submit(dataProcessingTask);
    }

    /**
     * Restores left bins from a stored comma-separated string. Null or empty leaves every bin at
     * 0; otherwise the loop runs over all 30 bins, giving bin i the float parsed from entry i.
     * Example: "1.5,2,..." puts 1.5 in bin 0 and 2.0 in bin 1. A non-numeric entry makes
     * Float.parseFloat throw out of the constructor.
     */
    private void initlinearmeterstr(String linearmeterstr) {
        if (linearmeterstr == null) {
            return;
        }
        if (linearmeterstr.isEmpty()) {
            return;
        }
        linearmeterstrleft = linearmeterstr.split(",");

        for (int i = 0; i < linearmeterleft.length; i++) {
            linearmeterleft[i] = Float.parseFloat(linearmeterstrleft[i]);
        }
    }

    /**
     * Same restore as initlinearmeterstr, for the right bins.
     */
    private void initlinearmeterstrright(String linearmeterstr) {
        if (linearmeterstr == null) {
            return;
        }
        if (linearmeterstr.isEmpty()) {
            return;
        }
        linearmeterstrright = linearmeterstr.split(",");

        for (int i = 0; i < linearmeterright.length; i++) {
            linearmeterright[i] = Float.parseFloat(linearmeterstrright[i]);
        }
    }


    /**
     * Reads ground clearance, steel run, current mode and window length, both piles' coordinate
     * strings, water-cement ratio, density and meter index. If a step throws, the rest of the
     * block is skipped and the fields it would have assigned keep their defaults.
     */
    private void init() {
        try {
            groundcle = ConfigUtil.getInstance().getEetterrain_clearance();
            runofsteel = ConfigUtil.getInstance().getRunOfSteel();
            // Both come from config as strings; a non-numeric value makes parseInt throw into the
            // catch below.
            pattertelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricPattern());
            lengthelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricLength());

            //未配置时默认长度为7
            if (lengthelectric == 0) {
                lengthelectric = 7;
            }

            // Created only after the length is known; with capacity equal to the window length,
            // put never has to wait because the window methods drop the head as soon as the queue
            // is full.
            QueueElectric = new LinkedBlockingQueue<>(lengthelectric);

            //左侧桩经纬度
            leftLonLatStr = Frequent.getInstance().getLonLat(modelsleft);

            QueueElectricright = new LinkedBlockingQueue<>(lengthelectric);
            //右侧桩经纬度
            rightLonLatStr = Frequent.getInstance().getLonLat(modelsright);

            //==============================================配置文件中的参数====================================
            WaterCementRatio = ConfigUtil.getInstance().getWaterRatio();    //水泥比
            Density = ConfigUtil.getInstance().getDensity();                //密度
            CalibrationValue = ConfigUtil.getInstance().getMeter().getIndex();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 线性量计数据初始化
     */
    private void initData() {
        // Allocates fresh zeroed bins and string arrays for both sides. ces() calls it again to
        // clear the bins when its cycle restarts.
        linearmeterleft = new float[30];
        linearmeterstrleft = new String[30];
        linearmeterright = new float[30];
        linearmeterstrright = new String[30];

        for (int i = 0; i < 30; i++) {
            linearmeterleft[i] = 0;
            linearmeterright[i] = 0;
        }
    }

    /**
     * 绑定数据观察者
     *
     * @param key
     * @param processTrackObserver
     */
    @Override
    public void bindProcessTrackObserver(String key, ProcessTrackObserver processTrackObserver) {
        // Adds the observer to subject under key; records reach observers only through subject's
        // processTrack and displayTrack.
        if (subject != null) {
            subject.addObserver(key, processTrackObserver);
        }
    }

    /**
     * 移除数据观察者
     *
     * @param key
     */
    @Override
    public void unBindProcessTrackObserver(String key) {
        // Removes the observer registered under key.
        if (subject != null) {
            subject.removeObserver(key);
        }
    }

    /**
     * 左右侧 Tag 1表示左侧数据 2表示右侧数据
     *
     * @param cx
     * @param cy
     * @param cz
     * @param isUp
     * @param dx
     * @param dy
     * @param offsetZ
     * @param drillDepth
     * @param x
     * @param y
     * @param v
     * @param electric
     * @param speed
     * @param HoldingElectric
     * @param CementVolume
     * @param stirringTime
     * @param LinearMeterStr
     * @return
     */


    private PilingProcessModel getPilingProcess(int tag, double cx, double cy, double cz, int isUp, float dx, float dy, float offsetZ,
                                                float drillDepth, float x, float y, float v, float electric, float speed, float HoldingElectric, float CementVolume, int stirringTime, String LinearMeterStr) {
        // Builds one record. tag 1 takes identity, design depth and coordinates string from the
        // left pile, any other tag from the right. Besides its parameters it reads the fields
        // MinuteCementVolume, Pressure, Density, AxleNum, WaterCementRatio and hallSpeed, and
        // fills GPS quality, angle, altitude and rotation with 0 for callers to overwrite.
        PilingProcessModel model = new PilingProcessModel();

        if (tag == 1) {
            model.setUUID(modelsleft.getUUID());
            model.setDesignDepth(modelsleft.getDpLength());
            model.setPileName(modelsleft.getPileName());
            model.setLonAndLat(leftLonLatStr);
        } else {
            model.setUUID(modelsright.getUUID());
            model.setDesignDepth(modelsright.getDpLength());
            model.setPileName(modelsright.getPileName());
            model.setLonAndLat(rightLonLatStr);
        }
        model.setIsUp(isUp);
        model.setOffsetX(dx);
        model.setOffsetY(dy);

        // Depth at or below zero is sent as 0. Example: offsetZ of -0.03 after an upward step is
        // sent as 0.0.
        if (offsetZ <= 0) {
            model.setOffsetZ(0.0f);
        } else {
            model.setOffsetZ(offsetZ);
        }

        model.setDrillingDepth(drillDepth);
        model.setDegreeX(x);
        model.setDegreeY(y);
        model.setElectric(electric);
        model.setDrillingSpeed(speed);
        model.setCurrentX(cx);
        model.setCurrentY(cy);
        model.setCurrentH((float) cz);
        model.setTimetemp(System.currentTimeMillis());
        model.setHoldingElectric(HoldingElectric);
        model.setCementVolume(CementVolume);
        // MinuteCementVolume still holds the result of the previous CalculateSprayAmout call here;
        // the encoder observer and text() set a fresh value after this returns.
        model.setMinuteCementVolume(MinuteCementVolume);
        model.setStirCount(0);
        model.setPressure(Pressure);
        model.setDensity(Density);
        model.setAxleNum(AxleNum);
        // Cement volume converted to weight with density and water-cement ratio, see HuiLiang.
        model.setWeigh((float) HuiLiang(CementVolume));
        model.setEmptyStirDepth(0.0f);
        model.setWaterCementRatio(WaterCementRatio);
        model.setStirringTime(stirringTime);
        model.setLinearMeterString(LinearMeterStr);
        model.setVerticality(v);
        // The latest hall speed is sent as the data type.
        model.setDataType(hallSpeed);
        model.setGpsQualitylnd1(0);
        model.setAngle(0);
        model.setAltGps(0);
        model.setRotationAngle(0);
        return model;
    }

    @Override
    public void bindMouldComponent(boolean bind) {
        // Returns without binding if the CAN bus has no mould node or the node has no component;
        // otherwise passes TAG to bindSubject or unBindSubject.
        MouldNode tower = CanBus.Instance().getMould();
        if (tower == null) {
            return;
        }
        MouldComponent component = tower.getMould();
        if (component == null) {
            return;
        }

        if (bind) {
            component.bindSubject(TAG, new MouldObserver() {
                @Override
                public void mouldTrackNotify(MouldTrack mouldTrack) {
                    try {
                        // Each track update refreshes the position, height, offsets from the
                        // design point and the tilt values that getPilingProcess reads.
                        track = mouldTrack;
                        CurrentX = track.getMouldX();
                        CurrentY = track.getMouldY();
                        CurrentH = track.getMouldH();

                        // Offset from the design point. Example: CurrentX 100.30 with infectX
                        // 100.00 gives dltaX of about 0.30 after the cast to float.
                        dltaX = (float) (CurrentX - infectX);
                        dltaY = (float) (CurrentY - infextY);
                        vertical = track.getVerticality();
                        degreeX = track.getDegreeX();
                        degreeY = track.getDegreeY();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            component.unBindSubject(TAG);
        }
    }

    @Override
    public void bindPressure(boolean bind) {
        // Looks up SSM_PRESSURE and returns quietly if the node or server is missing.
        SsmNode power = CanBus.Instance().getSsm();
        if (power == null) {
            return;
        }
        PressureServer pressure = (PressureServer) power.get("SSM_PRESSURE");
        if (pressure == null) {
            return;
        }

        if (bind) {
            pressure.bindSubject(TAG, new PressureObserver() {
                @Override
                public void notifyPressure(float pressure) {
                    // Stored for the next record built by getPilingProcess.
                    Pressure = pressure;
                    Log.i(TAG, "流水线中的压力为：" + pressure);
                }
            });
        } else {
            pressure.unBindSubject(TAG);
        }

    }

    /**
     * Latest hall speed from the hall observer; getPilingProcess sends it as the data type.
     */
    private int hallSpeed = 0;

    @Override
    public void bindHall(boolean bind) {
        SsmNode hall = CanBus.Instance().getSsm();
        if (hall == null) {
            return;
        }
        HallServer server = (HallServer) hall.get("SSM_HALL");
        if (server == null) {
            return;
        }

        if (bind) {
            server.bindSubject(TAG, new HallObserver() {
                @Override
                public void hallValue(int speed, int direction) {
                    hallSpeed = speed;
                }
            });
        } else {
            server.unBindSubject(TAG);
        }

    }

    @Override
    public void bindKG1(boolean bind) {
    }

    @Override
    public void bindPressure2(boolean bind) {
        // Same lookup as bindPressure but for SSM_PRESSURE2; the value lands in Pressure2.
        SsmNode power = CanBus.Instance().getSsm();
        if (power == null) {
            return;
        }
        PressureServer pressure = (PressureServer) power.get("SSM_PRESSURE2");
        if (pressure == null) {
            return;
        }

        if (bind) {
            pressure.bindSubject(TAG, new PressureObserver() {
                @Override
                public void notifyPressure(float pressure) {
                    Pressure2 = pressure;
                }
            });
        } else {
            pressure.unBindSubject(TAG);
        }
    }

    @Override
    public void bindFlowMeter(boolean bind) {
        // Binds the first flow meter. The integer value is stored as it arrives, while the small
        // value is turned into the running total in difference.
        SsmNode power = CanBus.Instance().getSsm();
        if (power == null) {
            return;
        }
        FlowMeterServer flowMeter = (FlowMeterServer) power.get("SSM_FLOWMETER");
        if (flowMeter == null) {
            return;
        }

        if (bind) {
            flowMeter.bindSubject(TAG, new FlowMeterObserver() {
                @Override
                public void notifyFmInteger(float v) {
                    // Stored and logged; the flow totals in this class are built from difference.
                    flowMeter_ingeter = v;
                    Log.i(TAG, "流水线中的高压注浆泵整数值为" + flowMeter_ingeter);
                }

                @Override
                public void notifyFmSmall(float v) {
                    // Builds a total from a counter that can drop back: non-positive values are
                    // ignored, the first positive value only sets the baseline, a lower value
                    // resets the baseline without changing the total, and a higher one adds the
                    // rise. Example: 10, 12, 3, 5 gives difference 2 + 2 = 4.
                    if (v > 0) {
                        if (flowMeter_small == 0) {
                            flowMeter_small = v;
                        } else {
                            if (v < flowMeter_small) {
                                flowMeter_small = v;
                            } else {
                                difference = difference + (v - flowMeter_small);
                                flowMeter_small = v;
                            }
                        }
                        Log.i(TAG, "流水线中的高压注浆泵小数值为" + difference);
                    }
                }
            });
        } else {
            flowMeter.unBindSubject(TAG);
        }
    }

    @Override
    public void bindFlowMeter2(boolean bind) {
        // Mirror of bindFlowMeter for SSM_FLOWMETER2, writing the right-side fields;
        // differenceright follows the same baseline rules as difference.
        SsmNode power = CanBus.Instance().getSsm();
        if (power == null) {
            return;
        }
        FlowMeterServer2 flowMeter = (FlowMeterServer2) power.get("SSM_FLOWMETER2");
        if (flowMeter == null) {
            return;
        }

        if (bind) {
            flowMeter.bindSubject(TAG, new FlowMeterObserver2() {
                @Override
                public void notifyFmInteger2(float v) {
                    flowMeter_ingeterright = v;
                    Log.i(TAG, "流水线中的高压注浆泵整数值为" + flowMeter_ingeterright);
                }

                @Override
                public void notifyFmSmall2(float v) {
                    if (v > 0) {
                        if (flowMeter_smallright == 0) {
                            flowMeter_smallright = v;
                        } else {
                            if (v < flowMeter_smallright) {
                                flowMeter_smallright = v;
                            } else {
                                differenceright = differenceright + (v - flowMeter_smallright);
                                flowMeter_smallright = v;
                            }
                        }
                        Log.i(TAG, "流水线中的高压注浆泵小数值为" + differenceright);
                    }
                }
            });
        } else {
            flowMeter.unBindSubject(TAG);
        }
    }

    @Override
    public void adddepth() {
    }

    @Override
    public void updepth() {
    }

    @Override
    public void close() {
        // The flag makes the worker loop stop after its current text() pass; shutdown() stops the
        // executor from taking new tasks but does not interrupt that pass. Observers stay bound
        // until their bind methods are called with false.
        brunThread = false;
        executor.shutdown();
    }

    @Override
    public void on() {

    }

    @Override
    public void off() {

    }


    /**
     * Last cumulative flow seen by addLinearMeter for each side; each call bins only the change
     * since then. Because text() and the encoder observer both call addLinearMeter, a rise is
     * counted once, by whichever call sees it first.
     */
    float flowRecord = 0;
    float flowRecordright = 0;

    /*** 累加线性压灰量
     *
     * @param tag 左右侧
     * @param drDepth    桩深度
     * @param flow       流量*/
    private synchronized String addLinearMeter(int tag, float drDepth, float flow) {
        String liearmeterdata = "";
        // Each bin is one metre deep. Index 0 takes any depth of 1 or less, and index i takes
        // depths in (i, i+1] up to 30. A depth above 30 matches no bin, so the increment is not
        // stored, yet flowRecord still moves on below. Example: flowRecord 3.2, flow 3.7,
        // depth 4.5 adds HuiLiang(0.5) to index 4.
        if (tag == 1) {
            if (drDepth <= 1) {
                linearmeterleft[0] = (float) (linearmeterleft[0] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 1 && drDepth <= 2) {
                linearmeterleft[1] = (float) (linearmeterleft[1] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 2 && drDepth <= 3) {
                linearmeterleft[2] = (float) (linearmeterleft[2] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 3 && drDepth <= 4) {
                linearmeterleft[3] = (float) (linearmeterleft[3] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 4 && drDepth <= 5) {
                linearmeterleft[4] = (float) (linearmeterleft[4] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 5 && drDepth <= 6) {
                linearmeterleft[5] = (float) (linearmeterleft[5] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 6 && drDepth <= 7) {
                linearmeterleft[6] = (float) (linearmeterleft[6] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 7 && drDepth <= 8) {
                linearmeterleft[7] = (float) (linearmeterleft[7] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 8 && drDepth <= 9) {
                linearmeterleft[8] = (float) (linearmeterleft[8] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 9 && drDepth <= 10) {
                linearmeterleft[9] = (float) (linearmeterleft[9] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 10 && drDepth <= 11) {
                linearmeterleft[10] = (float) (linearmeterleft[10] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 11 && drDepth <= 12) {
                linearmeterleft[11] = (float) (linearmeterleft[11] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 12 && drDepth <= 13) {
                linearmeterleft[12] = (float) (linearmeterleft[12] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 13 && drDepth <= 14) {
                linearmeterleft[13] = (float) (linearmeterleft[13] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 14 && drDepth <= 15) {
                linearmeterleft[14] = (float) (linearmeterleft[14] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 15 && drDepth <= 16) {
                linearmeterleft[15] = (float) (linearmeterleft[15] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 16 && drDepth <= 17) {
                linearmeterleft[16] = (float) (linearmeterleft[16] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 17 && drDepth <= 18) {
                linearmeterleft[17] = (float) (linearmeterleft[17] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 18 && drDepth <= 19) {
                linearmeterleft[18] = (float) (linearmeterleft[18] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 19 && drDepth <= 20) {
                linearmeterleft[19] = (float) (linearmeterleft[19] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 20 && drDepth <= 21) {
                linearmeterleft[20] = (float) (linearmeterleft[20] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 21 && drDepth <= 22) {
                linearmeterleft[21] = (float) (linearmeterleft[21] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 22 && drDepth <= 23) {
                linearmeterleft[22] = (float) (linearmeterleft[22] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 23 && drDepth <= 24) {
                linearmeterleft[23] = (float) (linearmeterleft[23] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 24 && drDepth <= 25) {
                linearmeterleft[24] = (float) (linearmeterleft[24] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 25 && drDepth <= 26) {
                linearmeterleft[25] = (float) (linearmeterleft[25] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 26 && drDepth <= 27) {
                linearmeterleft[26] = (float) (linearmeterleft[26] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 27 && drDepth <= 28) {
                linearmeterleft[27] = (float) (linearmeterleft[27] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 28 && drDepth <= 29) {
                linearmeterleft[28] = (float) (linearmeterleft[28] + HuiLiang(flow - flowRecord));
            }

            if (drDepth > 29 && drDepth <= 30) {
                linearmeterleft[29] = (float) (linearmeterleft[29] + HuiLiang(flow - flowRecord));
            }

            // Recorded after binning, so the next call measures from this flow even when the depth
            // matched no bin.
            flowRecord = flow;

            // The returned string covers the whole array, not only the changed bin.
            liearmeterdata = Frequent.getInstance().parseListToStr(linearmeterleft);

        } else {
            if (drDepth <= 1) {
                linearmeterright[0] = (float) (linearmeterright[0] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 1 && drDepth <= 2) {
                linearmeterright[1] = (float) (linearmeterright[1] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 2 && drDepth <= 3) {
                linearmeterright[2] = (float) (linearmeterright[2] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 3 && drDepth <= 4) {
                linearmeterright[3] = (float) (linearmeterright[3] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 4 && drDepth <= 5) {
                linearmeterright[4] = (float) (linearmeterright[4] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 5 && drDepth <= 6) {
                linearmeterright[5] = (float) (linearmeterright[5] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 6 && drDepth <= 7) {
                linearmeterright[6] = (float) (linearmeterright[6] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 7 && drDepth <= 8) {
                linearmeterright[7] = (float) (linearmeterright[7] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 8 && drDepth <= 9) {
                linearmeterright[8] = (float) (linearmeterright[8] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 9 && drDepth <= 10) {
                linearmeterright[9] = (float) (linearmeterright[9] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 10 && drDepth <= 11) {
                linearmeterright[10] = (float) (linearmeterright[10] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 11 && drDepth <= 12) {
                linearmeterright[11] = (float) (linearmeterright[11] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 12 && drDepth <= 13) {
                linearmeterright[12] = (float) (linearmeterright[12] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 13 && drDepth <= 14) {
                linearmeterright[13] = (float) (linearmeterright[13] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 14 && drDepth <= 15) {
                linearmeterright[14] = (float) (linearmeterright[14] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 15 && drDepth <= 16) {
                linearmeterright[15] = (float) (linearmeterright[15] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 16 && drDepth <= 17) {
                linearmeterright[16] = (float) (linearmeterright[16] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 17 && drDepth <= 18) {
                linearmeterright[17] = (float) (linearmeterright[17] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 18 && drDepth <= 19) {
                linearmeterright[18] = (float) (linearmeterright[18] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 19 && drDepth <= 20) {
                linearmeterright[19] = (float) (linearmeterright[19] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 20 && drDepth <= 21) {
                linearmeterright[20] = (float) (linearmeterright[20] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 21 && drDepth <= 22) {
                linearmeterright[21] = (float) (linearmeterright[21] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 22 && drDepth <= 23) {
                linearmeterright[22] = (float) (linearmeterright[22] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 23 && drDepth <= 24) {
                linearmeterright[23] = (float) (linearmeterright[23] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 24 && drDepth <= 25) {
                linearmeterright[24] = (float) (linearmeterright[24] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 25 && drDepth <= 26) {
                linearmeterright[25] = (float) (linearmeterright[25] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 26 && drDepth <= 27) {
                linearmeterright[26] = (float) (linearmeterright[26] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 27 && drDepth <= 28) {
                linearmeterright[27] = (float) (linearmeterright[27] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 28 && drDepth <= 29) {
                linearmeterright[28] = (float) (linearmeterright[28] + HuiLiang(flow - flowRecordright));
            }

            if (drDepth > 29 && drDepth <= 30) {
                linearmeterright[29] = (float) (linearmeterright[29] + HuiLiang(flow - flowRecordright));
            }

            flowRecordright = flow;

            liearmeterdata = Frequent.getInstance().parseListToStr(linearmeterright);

        }
        return liearmeterdata;
    }

    /**
     * 灰量计算
     *
     * @return
     */

    private double HuiLiang(double sp) {
        // Converts a slurry volume to cement weight. With W as the water-cement ratio this is
        // Density * sp * (1/W) / (1/W + 1), which equals Density * sp / (1 + W). Example: Density
        // 1.5, W 0.5, sp 2 gives 1.5 * 2 / 1.5 = 2.0.
        double huiliang = (Density * sp / (1f / WaterCementRatio + 1)) * (1f / WaterCementRatio);//带入水泥比+密度计算
        // Rounds to three decimals through Math.round and returns the float result widened to
        // double. Example: 1.23456 becomes 1235 / 1000.0f, about 1.235. If W is 0, 1/W is infinite
        // and the product is NaN, which Math.round turns into 0.
        return Math.round(huiliang * 1000) / 1000.0f;
    }

    @Override
    public void bindEncoder(boolean bind) {
        // Binds the encoder observer that drives depth, direction, speed, hold current, flow
        // binning and stirring time from height readings.
        SsmNode power = CanBus.Instance().getSsm();
        if (power == null) {
            return;
        }
        EncoderServer server = (EncoderServer) power.get("SSM_ENCODER");
        if (server == null) {
            return;
        }

        if (bind) {
            server.bindSubject(TAG, new EncoderObserver() {
                @Override
                public void NotifyHight(double hight, int jgType) {
                    try {
                        // Only readings of type 11 are processed; others change no state.
                        if (jgType == 11) {
                            // The first reading becomes the baseline, so its step is 0 and falls
                            // below MINDIS.
                            if (lastEncode < 0) {
                                lastEncode = (float) hight;
                            }
                            //距离变化
                            float disSign = (float) (hight - lastEncode);
                            //边界判断
                            float dis = Math.abs(disSign);
                            int el = (int) electric;
                            int elright = (int) electricright;
                            // Steps outside the window are ignored without moving lastEncode, so
                            // small moves add up until they pass 0.05. Example: from baseline
                            // 5.00, heights 4.97 then 4.94 give steps 0.03 and 0.06, and only the
                            // second is accepted. A step of 2.0 or more keeps being rejected until
                            // a reading comes back within 2.0 of the baseline.
                            if (dis > MINDIS && dis < MAXDIS) {
                                //有效位置
                                float leftflow = 0.0f;
                                float rightflow = 0.0f;
                                String linearmeterleft;

                                // Falling height means DOWN.
                                isUp = disSign < 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                                if (disSign < 0) {
                                    // Since getDesignDepth stays 0, a falling height always
                                    // deepens offsetZ by the step.
                                    if (getDesignDepth <= 0 || drillDepth < getDesignDepth) {
                                        offsetZ = offsetZ + dis;
                                        // A new maximum depth updates drillDepth and recomputes
                                        // both hold currents with the rule chosen by
                                        // pattertelectric. This path feeds the current windows
                                        // only at a new maximum, while text() feeds them on every
                                        // pass.
                                        if (drillDepth < offsetZ) {
                                            drillDepth = offsetZ;
                                            if (pattertelectric == 0) {
                                                holdElectric = getMaxElectric(1, el);
                                                holdElectricright = getMaxElectric(2, elright);
                                            } else {
                                                holdElectric = getCalculateElectric(1, el);
                                                holdElectricright = getCalculateElectric(2, elright);
                                            }
                                        }
                                    }
                                } else {
                                    // Rising height moves offsetZ back up by the step while
                                    // drillDepth is positive and offsetZ is above 0; offsetZ can
                                    // end slightly below 0, which getPilingProcess sends as 0.
                                    if (drillDepth > getDesignDepth && offsetZ > 0) {
                                        offsetZ = offsetZ - dis;
                                    }
                                }

                                //计算速度
                                long timemillis = System.currentTimeMillis();
                                isUp = (disSign) > 0 ? PileWorkStateEnum.UP : PileWorkStateEnum.DOWN;

                                // Speed in depth units per minute: step divided by elapsed ms,
                                // times 60000. Example: a step of 0.1 over 3000 ms gives 2.0.
                                float speed = dis / Math.abs(timemillis - lastGnssTime) * 60000.0f;
                                //限制速度
                                if (speed == Float.NEGATIVE_INFINITY || speed == Float.POSITIVE_INFINITY
                                        || speed == Float.MAX_VALUE || speed == Float.MIN_VALUE) {
                                    // Two readings in the same millisecond divide by zero and give
                                    // infinity, which is reset to 0 here before filtering.
                                    speed = 0;
                                }
                                // The filtered speed replaces drillSpeed, and the timestamp is
                                // kept for the next step.
                                drillSpeed = (float) speedQueue.autoFilter(speed);
                                lastGnssTime = timemillis;

                                //=======================================================================================================
                                //流量计标定
                                if (CalibrationValue == 1) {
                                    // Calibration index 1 scales each flow total by 1.06 and
                                    // rounds to two decimals. Example: difference 12.345 gives
                                    // 13.0857, rounded to 13.09. Both sides are binned at the same
                                    // offsetZ; only the left bin string is kept for the record.
                                    leftflow = Math.round(difference * 1.06 * 100.0) / 100.0f;
                                    rightflow = Math.round(differenceright * 1.06 * 100.0) / 100.0f;
                                    linearmeterleft = addLinearMeter(1, offsetZ, leftflow);
                                    addLinearMeter(2, offsetZ, rightflow);
                                } else {
                                    leftflow = Math.round(difference * 1.0f * 100.0f) / 100.0f;
                                    rightflow = Math.round(differenceright * 1.0f * 100.0f) / 100.0f;
                                    linearmeterleft = addLinearMeter(1, offsetZ, leftflow);
                                    addLinearMeter(2, offsetZ, rightflow);
                                }


                                //=======================================================================================================
                                if (offsetZ >= modelsleft.getDpLength()) {
                                    // At or past the left design length, whole seconds since
                                    // uploadjb are added to StirringTime. Example: 3500 ms adds 3.
                                    long min = Math.abs(System.currentTimeMillis() - uploadjb) / 1000;
                                    StirringTime = (int) (StirringTime + min);
                                }

                                // The record kept in the model field sends the bean volume plus
                                // the measured left flow as cement volume.
                                model = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, offsetZ,
                                        drillDepth, degreeX, degreeY, vertical, el, drillSpeed, holdElectric, leftflowdata + leftflow, StirringTime, linearmeterleft);

                                // The rate from CalculateSprayAmout overwrites the earlier value
                                // that getPilingProcess copied in.
                                MinuteCementVolume = CalculateSprayAmout(1, leftflow);
                                model.setMinuteCementVolume(MinuteCementVolume);

                                // Resets the stirring-time reference so the next step counts only
                                // its own seconds.
                                uploadjb = System.currentTimeMillis();
                                // The raw encoder height is sent as the angle.
                                model.setAngle(hight);
                                // track is set only by the mould observer. Before that observer
                                // fires these two values are left unset.
                                if (track != null) {
                                    model.setAltGps(track.getAltGps());
                                    model.setRotationAngle(track.getH1());
                                }

                                // Timestamp and height baseline move only on an accepted step.
                                lastGnssTime = System.currentTimeMillis();
                                lastEncode = (float) hight;
                            }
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
            server.unBindSubject(TAG);
        }
    }

    /**
     * Left spray rate per minute, last computed by CalculateSprayAmout.
     */
    private float fillingVolumeMinute = 0;//当前时刻瞬时喷浆量

    /**
     * One pass of the worker loop. It pushes the current readings into the max-current windows,
     * bins the flow change at the current offsetZ, builds a left record with speed 0, stirring
     * time 0 and zeroed angle, altitude and rotation, refreshes the spray rate and passes the
     * record to updata, which decides whether it is sent. Any exception is printed and the pass
     * ends.
     */
    private void text() {
        try {
            float leftflow = -1;
            float rightflow = -1;
            int el = (int) electric;
            int elright = (int) electricright;
            // Uses the maximum rule on every pass whatever pattertelectric says; each call adds a
            // value, so the windows fill within lengthelectric passes.
            holdElectric = getMaxElectric(1, el);
            holdElectricright = getMaxElectric(2, elright);
            String linearmeterleft;

            long timemillis = System.currentTimeMillis();
            // leftflow still holds -1 at this point, so this path always sets isUp to UP.
            isUp = (leftflow) > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
            // Speed is zeroed on every pass, so records from this path send 0 and the value left
            // by the encoder observer is overwritten.
            drillSpeed = 0;

            //=======================================================================================================
            //流量计标定

            if (CalibrationValue == 1) {
                // Same calibration and binning as the encoder observer, sharing flowRecord so a
                // flow rise is binned only once across both paths.
                leftflow = Math.round(difference * 1.06 * 100.0) / 100.0f;
                rightflow = Math.round(differenceright * 1.06 * 100.0) / 100.0f;
                linearmeterleft = addLinearMeter(1, offsetZ, leftflow);
                addLinearMeter(2, offsetZ, rightflow);
            } else {
                leftflow = Math.round(difference * 1.0f * 100.0f) / 100.0f;
                rightflow = Math.round(differenceright * 1.0f * 100.0f) / 100.0f;
                linearmeterleft = addLinearMeter(1, offsetZ, leftflow);
                addLinearMeter(2, offsetZ, rightflow);
            }

            // Sends bean volume plus measured left flow as cement volume, with stirring time 0.
            model = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, offsetZ,
                    drillDepth, degreeX, degreeY, vertical, el, drillSpeed, holdElectric, leftflow + leftflowdata, 0, linearmeterleft);

            // timeflow is shared with the encoder path, so the rate covers the time since
            // whichever path called CalculateSprayAmout last.
            MinuteCementVolume = CalculateSprayAmout(1, leftflow);
            model.setMinuteCementVolume(MinuteCementVolume);

            uploadjb = System.currentTimeMillis();

            model.setAngle(0);
            model.setAltGps(0);
            model.setRotationAngle(0);

            // Sending is throttled in updata; records built between sends are dropped.
            updata(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends only when more than INTERVAL (4000 ms) has passed since the last send: the record gets
     * the next order number, goes to processTrack, then to displayTrack with 1. Example: a pass
     * 4001 ms after the last send is sent, one at exactly 4000 ms is not, and orderNum moves only
     * on a send.
     */
    private void updata(PilingProcessModel lmodel) {
        long sinceUpload = System.currentTimeMillis() - uploadLast;
        if (sinceUpload > INTERVAL) {
            if (subject != null) {
                lmodel.setOrderNumber(orderNum.incrementAndGet());
                subject.processTrack(lmodel);
            }
            if (subject != null && lmodel != null) {
                subject.displayTrack(lmodel, 1);
            }
            // The send time is taken after both subject calls return.
            uploadLast = System.currentTimeMillis();
        }
        // uploadjb is reset on every call, sent or not.
        uploadjb = System.currentTimeMillis();
    }

    /**
     * Same throttled send as updata for leftmodel, sharing uploadLast and orderNum with it.
     */
    private void sendleft_right(PilingProcessModel leftmodel, float leftflow, PilingProcessModel rightmodel, float rightflow) {
        long sinceUpload = System.currentTimeMillis() - uploadLast;
        if (sinceUpload > INTERVAL) {

            if (subject != null) {
                leftmodel.setOrderNumber(orderNum.incrementAndGet());
                subject.processTrack(leftmodel);
            }
            if (subject != null && leftmodel != null) {
                subject.displayTrack(leftmodel, 1);
            }
            uploadLast = System.currentTimeMillis();
        }
        uploadjb = System.currentTimeMillis();
    }

    /**
     * Average-current window for one side, tag 1 left and any other right. It adds the value; once
     * the queue holds lengthelectric values it sums them, drops the oldest and returns sum / count
     * in integer division, else 0. Example with length 7: 10, 12, 11, 13, 12, 11, 12 sum to 81 and
     * give 11.0 rather than 11.57.
     */
    private synchronized float getCalculateElectric(int tag, int electric) {
        float holdElectricreckon = 0.0f;
        try {
            if (tag == 1) {
                QueueElectric.put(electric);
                // Below the window length the result stays 0, so the first lengthelectric - 1
                // calls return 0.
                if (QueueElectric.size() >= lengthelectric) {
                    int eletric = 0;
                    int conut = 0;

                    for (int electricnext : QueueElectric) {
                        eletric = eletric + electricnext;
                        ++conut;
                    }

                    QueueElectric.poll();

                    // A total of 0 or less also returns 0.
                    if (eletric > 0) {
                        holdElectricreckon = eletric / (conut == 0 ? 1 : conut);
                    }

                }
            } else {
                QueueElectricright.put(electric);
                if (QueueElectricright.size() >= lengthelectric) {
                    int eletric = 0;
                    int conut = 0;

                    for (int electricnext : QueueElectricright) {
                        eletric = eletric + electricnext;
                        ++conut;
                    }

                    QueueElectricright.poll();

                    if (eletric > 0) {
                        holdElectricreckon = eletric / (conut == 0 ? 1 : conut);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return holdElectricreckon;
    }

    /**
     * Maximum-current window for one side. It adds the value; once the queue holds lengthelectric
     * values it returns the largest value above 5 among them and drops the oldest. Values of 5 or
     * less never count, so a full window of them returns 0. Example with length 7: 3, 8, 20, 4, 6,
     * 9, 2 returns 20.
     */
    private synchronized float getMaxElectric(int tag, int electric) {
        float holdElectricreckon = 0.0f;
        int maxElectric = 0;
        try {
            if (tag == 1) {
                QueueElectric.put(electric);
                if (QueueElectric.size() >= lengthelectric) {
                    for (int electricnext : QueueElectric) {
                        if (electricnext > 5) {
                            if (maxElectric < electricnext) {
                                maxElectric = electricnext;
                            }
                        }
                    }
                    holdElectricreckon = maxElectric;
                    // Removing the head keeps the window sliding by one value per call.
                    QueueElectric.poll();
                }
            } else {
                QueueElectricright.put(electric);
                if (QueueElectricright.size() >= lengthelectric) {

                    for (int electricnext : QueueElectricright) {
                        if (electricnext > 5) {
                            if (maxElectric < electricnext) {
                                maxElectric = electricnext;
                            }
                        }
                    }
                    holdElectricreckon = maxElectric;
                    QueueElectricright.poll();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return holdElectricreckon;
    }

    //====================================================================================================================

    @Override
    public void bindElectric(boolean bind) {
        // Binds the left current reading; the server found is also kept in electricServer.
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode == null) {
            return;
        }
        electricServer = (ElectricServer) ssmNode.get("SSM_ELECTRIC");
        if (electricServer == null) {
            return;
        }

        if (bind) {
            electricServer.bindSubject(TAG, new ElectricObserver() {
                @Override
                public void notifyElectric(float electricdata) {
                    electric = electricdata;
                }
            });
        } else {
            electricServer.unBindSubject(TAG);
        }
    }

    private ElectricServer electricServer;
    private ElectricServer2 electricServerright;

    @Override
    public void bindElectric2(boolean bind) {
        // Right-side counterpart of bindElectric, writing electricright.
        SsmNode electric2 = CanBus.Instance().getSsm();
        if (electric2 == null) {
            return;
        }
        electricServerright = (ElectricServer2) electric2.get("SSM_ELECTRIC2");
        if (electricServerright == null) {
            return;
        }

        if (bind) {
            electricServerright.bindSubject(TAG, new ElectricObserver2() {
                @Override
                public void notifyElectric2(float electricdata) {
                    electricright = electricdata;
                }
            });
        } else {
            electricServerright.unBindSubject(TAG);
        }
    }


    /**
     * Time of the last send, shared by updata, sendleft_right and ces.
     */
    private long uploadLast = System.currentTimeMillis();
    /**
     * Reference time for StirringTime growth; it is reset after each record is built or sent, so
     * each growth step counts only the seconds since the previous reset.
     */
    private long uploadjb = System.currentTimeMillis();
    /**
     * Previous cumulative left flow for the spray rate; 0 means no baseline yet.
     */
    private float MomentbeforeSprayAmount = 0;//瞬间喷浆量
    private float fillingVolumeMinuteright = 0;
    private float MomentbeforeSprayAmountright = 0;
    /**
     * Time of the previous left spray-rate call.
     */
    private Long timeflow = System.currentTimeMillis();

    private Long timeflowtight = System.currentTimeMillis();
    private float MinuteCementVolume;//实时喷浆量
    private float MinuteCementVolumetwo;
    /**
     * Direction state for ces(): 0 while InEncode rises, 1 while it falls. Methods with a tag
     * parameter use that parameter instead.
     */
    private int tag = 0;
    private AtomicInteger orderNumright;

    /**
     * Spray rate per minute for one side from successive cumulative flows. While the stored
     * baseline is 0, the call stores the amount as baseline and returns 0; later calls return
     * (amount - previous) / minutes elapsed. Example: previous 10, now 10.5, 30000 ms later gives
     * 0.5 / 0.5 = 1.0 per minute.
     */
    private synchronized float CalculateSprayAmout(int tag, float SprayAmount) {//用来计算实时喷浆量
        if (tag == 1) {
            // A negative stored baseline skips the update and returns the previous rate; the
            // timestamp still moves on.
            if (MomentbeforeSprayAmount >= 0) {
                if (MomentbeforeSprayAmount == 0) {
                    MomentbeforeSprayAmount = SprayAmount;
                    fillingVolumeMinute = 0;
                } else {
                    fillingVolumeMinute = (SprayAmount - MomentbeforeSprayAmount) / (Math.abs(System.currentTimeMillis() - timeflow) / 60000.0f);
                    MomentbeforeSprayAmount = SprayAmount;
                }
            }
            timeflow = System.currentTimeMillis();
            return fillingVolumeMinute;
        } else {
            if (MomentbeforeSprayAmountright >= 0) {
                if (MomentbeforeSprayAmountright == 0) {
                    MomentbeforeSprayAmountright = SprayAmount;
                    fillingVolumeMinuteright = 0;
                } else {
                    fillingVolumeMinuteright = (SprayAmount - MomentbeforeSprayAmountright) / (Math.abs(System.currentTimeMillis() - timeflowtight) / 60000.0f);
                    MomentbeforeSprayAmountright = SprayAmount;
                }
            }
            timeflowtight = System.currentTimeMillis();
            return fillingVolumeMinuteright;
        }

    }

    float depthdata = 0.0f;
    private String linearmeterdata = "";
    private String linearmeterdataright = "";

    /**
     * Runs a depth cycle on values from Random: each call picks a step, raises InEncode past 22
     * then lowers it below 0, draws currents, flow increments and pressure, then runs the depth,
     * speed, binning and stirring steps and, when pileone is 1, sends a left record directly
     * without the INTERVAL check.
     */
    public void ces() {
        float depthRandom = r.nextFloat();
        // Step size by draw: above 0.6 gives 0.08, above 0.4 gives 0.06, above 0.2 gives 0.03; a
        // draw of 0.2 or less keeps the previous step, which starts at 0.
        if (depthRandom > 0.2) {
            depthdata = 0.03f;
        }

        if (depthRandom > 0.4) {
            depthdata = 0.06f;
        }

        if (depthRandom > 0.6) {
            depthdata = 0.08f;
        }


        //更新距离
        if (tag == 0) {
            InEncode += depthdata;
            electric = r.nextFloat() * 40;
            electricright = r.nextFloat() * 50;
            difference += r.nextFloat();
            differenceright += r.nextFloat();
            Pressure = r.nextFloat() * 20;
            // Crossing 22 switches to the falling phase, and the falling block below also runs in
            // the same call.
            if (InEncode > 22.00f) {
                tag = 1;
            }
        }

        if (tag == 1) {
            InEncode -= depthdata;
            electric = r.nextFloat() * 40;
            electricright = r.nextFloat() * 20;
            difference += r.nextFloat();
            differenceright += r.nextFloat();
            Pressure = r.nextFloat() * 20;
            // Going below 0 restarts the cycle: both flow totals and all bins are cleared.
            if (InEncode < 0) {
                tag = 0;
                difference = 0.0f;
                differenceright = 0.0f;
                initData();
            }
        }

        Log.i(TAG, "+++" + InEncode);
        // The first call takes the current InEncode as its baseline.
        if (lastEncode < 0) {
            lastEncode = InEncode;
        }
        //距离变化
        float length = InEncode - lastEncode;
        //边界判断
        float dis = Math.abs(length);
        int el = (int) electric;
        int elright = (int) electricright;
        // Only a change of 0.2 or more since the last accepted value updates depth, hold current
        // and speed; here the depth is InEncode itself and a rise means DOWN.
        if (dis >= 0.2) {
            //有效位置
            offsetZ = InEncode;
            //计算边界
            if (drillDepth < offsetZ) {
                // This path always uses the average-current rule.
                drillDepth = offsetZ;
                holdElectric = getCalculateElectric(1, el);
                holdElectricright = getCalculateElectric(2, elright);
            }
            lastEncode = InEncode;

            //计算速度
            long timemillis = System.currentTimeMillis();
            isUp = length > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;

            // Same per-minute speed as the encoder path. Example: 0.24 over 6000 ms gives 2.4.
            float speed = dis / Math.abs(timemillis - lastGnssTime) * 60000.0f;
            //限制速度
            if (speed == Float.NEGATIVE_INFINITY || speed == Float.POSITIVE_INFINITY
                    || speed == Float.MAX_VALUE || speed == Float.MIN_VALUE) {
                speed = 0;
            }

            drillSpeed = (float) speedQueue.autoFilter(speed);
            lastGnssTime = timemillis;
        }

        //流量计标定
        float leftflow = 0.0f;
        float rightflow = 0.0f;
        // Unlike text(), the bean volume is added before rounding, so addLinearMeter receives the
        // total.
        leftflow = Math.round((leftflowdata + difference) * 1.0f * 100.0f) / 100.0f;
        linearmeterdata = addLinearMeter(1, offsetZ, leftflow);
        rightflow = Math.round((rightflowdata + differenceright) * 1.0f * 100.0f) / 100.0f;
        linearmeterdataright = addLinearMeter(2, offsetZ, rightflow);


        // Same stirring-time rule as the encoder path.
        if (offsetZ >= modelsleft.getDpLength()) {
            long min = Math.abs(System.currentTimeMillis() - uploadjb) / 1000;
            StirringTime = (int) (StirringTime + min);
        }

        // The left record sends InEncode as its depth offset rather than offsetZ.
        PilingProcessModel lmodel = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, InEncode,
                drillDepth, degreeX, degreeY, vertical, el, drillSpeed, holdElectric, leftflow, StirringTime, linearmeterdata);

        getPilingProcess(2, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, InEncode,
                drillDepth, degreeX, degreeY, vertical, elright, drillSpeed,
                holdElectricright, rightflow, StirringTime, linearmeterdataright);

        long sinceUpload = System.currentTimeMillis() - uploadLast;
        if (subject != null) {
            // Records go out only for pileone 1, each with a fresh spray rate and the next order
            // number.
            if (pileone == 1) {
                lmodel.setMinuteCementVolume(CalculateSprayAmout(1, leftflow));
                lmodel.setOrderNumber(orderNum.incrementAndGet());
                subject.processTrack(lmodel);
            }
            Log.i(TAG, "流水线数据触发" + lmodel.getStirringTime());
        }

        if (subject != null && lmodel != null && pileone == 1) {
            subject.displayTrack(lmodel, 1);
        }

        // Send time and stirring reference are reset on every call, whether or not a record was
        // sent.
        uploadLast = System.currentTimeMillis();
        uploadjb = System.currentTimeMillis();
    }

}
