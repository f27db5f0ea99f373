/*
 * Turns CAN-bus sensor readings into piling process records for two drills, left and right, and
 * passes each record to observers on a ProcessTrackSubject. The mould, pressure, flow meter and
 * current callbacks only store their latest values in shared fields. The encoder callback, or
 * test() when values are simulated, reads those fields, updates the accumulated depth, speed, held
 * current, per-meter cement tables, per-minute volume and stirring time, then builds a left-drill
 * record. The constructor must run first, since it loads configuration, queues and carried-in
 * tables. A record flows only while the encoder observer is bound and the pressure is above 5, or
 * when one of the simulation methods calls test().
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
import com.tj.cn.baseframework.bus.sensor.expand.pressure.PressureObserver;
import com.tj.cn.baseframework.bus.sensor.expand.pressure.PressureServer;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.utils.Frequent;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;
import com.tj.cn.commonutils.vo.PileWorkStateEnum;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each bind method takes true to register an observer and false to remove it; every observer is
 * registered and removed under the same TAG key.
 */
public class AssemblyTrackFengJiangBF implements IAssembly {

    /**
     * Shared key for all bindSubject and unBindSubject calls, so one unbind call with the same
     * flag removes what the matching bind added.
     */
    private static final String TAG = "AssemblyTrackFengJiang";
    /**
     * Upper bound on one height step: steps of 2.0 or more are rejected and lastEncode keeps its
     * old value, so later readings are still compared with that baseline until they come back in
     * range or the pressure callback resets it.
     */
    private static final float MAXDIS = 2.0f;
    /**
     * Lower bound on one height step: a change of 0.05 or less is skipped without moving
     * lastEncode, so small changes add up against the same baseline until they pass this value.
     */
    private static final float MINDIS = 0.05f;
    private static final int INTERVAL = 3000;

    private float InEncode;
    /**
     * Baseline height for the next step; -1 means none, so the next reading becomes the baseline
     * and yields a zero step.
     */
    private float lastEncode = -1;
    /**
     * Time of the last record; at -1 the first speed divides by the whole clock value, so the
     * first speed is close to zero.
     */
    private long lastGnssTime = -1;
    private float groundcle;//地面线
    private float WaterCementRatio; //水灰比
    /**
     * Seconds of stirring, seeded from the pack bean and increased only while offsetZ is at or
     * past the left design depth.
     */
    private int StirringTime = 0; //搅拌时间

    private float drillSpeed = 0;
    /**
     * Smooths the raw speed through autoFilter before it is stored in drillSpeed.
     */
    private RecycleQueue speedQueue = new RecycleQueue(5, 3);
    /**
     * Last direction seen; set from the sign of each accepted height step.
     */
    private PileWorkStateEnum isUp = PileWorkStateEnum.DOWN;
    /**
     * Accumulated depth, seeded from the bean; it grows when the encoder height falls and shrinks
     * when it rises.
     */
    private float offsetZ = 0;
    /**
     * Latest integer reading from the left flow meter callback; volume is built from
     * flowMeter_small and difference instead.
     */
    private float flowMeter_ingeter = 0;
    private float flowMeter_small;    // 保存上一个小数
    /**
     * Running left volume: the sum of every increase between consecutive positive small readings.
     */
    private float difference = 0; // 保存变量,浆量
    private float flowMeter_ingeterright = 0;
    private float flowMeter_smallright;    // 保存上一个小数
    private float differenceright = 0; // 保存变量,浆量
    /**
     * Volume carried in from the bean, added to the counted amount in each left record.
     */
    private  float leftflowdata = 0;//左侧已有浆量
    private String leftLonLatStr ="";
    private float rightflowdata = 0;//右侧已有浆量
    private String rightLonLatStr ="";
    private String AxleNum ="";
    /**
     * When this is 1 the counted volume is scaled by 1.06 before use; any other value uses it as
     * is.
     */
    private  int CalibrationValue = 0; //浆量校准系数

    /**
     * Thirty one-meter slots of cement weight by depth: slot i holds depth in (i, i+1], and slot 0
     * also takes depth of 1 or less.
     */
    private float[] linearmeterleft; //线型表
    private float runofsteel;//行钢筋
    private String[] linearmeterstrleft; //线型表集合

    private float[] linearmeterright; //线型表
    private String[] linearmeterstrright; //线型表集合
    private MouldTrack track;
    private double CurrentX;
    private double CurrentY;
    private double CurrentH;
    private float dltaX;
    private float dltaY;
    private float degreeX;
    private float degreeY;
    private float vertical;
    private int pattertelectric;//电流测量模式


    /**
     * Sliding window of left currents for the held current; capacity equals lengthelectric.
     */
    private LinkedBlockingQueue<Integer> QueueElectric;
    private ElectricServer electricServer;

    private LinkedBlockingQueue<Integer> QueueElectricright;
    private ElectricServer2 electricServerright;

    private  int lengthelectric;
    private  float Density;


    /**
     * Latest left current from the electric callback; the encoder path truncates it to int.
     */
    public float electric;
    public float holdElectric = 0;

    public float electricright;
    public float holdElectricright = 0;

    /**
     * Drill count as given by the caller.
     */
    private int pileone = 0; //判断左右钻机台数

    private float Pressure = 0;
    private int noPressure = 0;

    private PilePointModel modelsleft;
    private PilePointModel modelsright;
    private ProcessTrackSubject subject;
    private float infectX;
    private float infextY;
    private float drillDepth;
    /**
     * Left volume at the previous addLinearMeter call, so each call adds only the increase since
     * then.
     */
    float flowRecord = 0;
    float flowRecordright = 0;

    private long uploadLast = NTP.currentTimeMillis();

    /**
     * Time of the last record, the start of each stirring-time increment.
     */
    private long uploadjb = NTP.currentTimeMillis();
    private int count = 0;

    private Random r;

    /**
     * Left record sequence, seeded from the bean; incrementAndGet makes the first record the seed
     * plus one.
     */
    private AtomicInteger orderNum;
    private AtomicInteger orderNumright;

    /**
     * Left volume at the previous CalculateSprayAmout call; 0 means no previous sample yet.
     */
    private float MomentbeforeSprayAmount = 0;//之前的浆量
    private float fillingVolumeMinute = 0;//分钟灌浆
    /**
     * Time of the previous left per-minute calculation.
     */
    private Long timeflow = NTP.currentTimeMillis(); //时间

    private float MomentbeforeSprayAmountright = 0;//之前的浆量
    private float fillingVolumeMinuteright = 0;//分钟灌浆
    private Long timeflowtight = NTP.currentTimeMillis(); //时间

    private float MinuteCementVolume;//每分钟浆量
    private float MinuteCementVolumetwo;

    /**
     * Simulated encoder height used only by test().
     */
    private float textdp = 20;

    /**
     * The order of the calls below matters: init() builds the queues and reads config, initData()
     * allocates the tables, and only then can the carried-in strings be parsed into those tables.
     */
    public AssemblyTrackFengJiangBF(PilePointModel model,PilePointModel modelright, String AxleNumString ,PilePackBean pilePackBean,int pile_one) {
        this.modelsleft = model;
        this.modelsright = modelright;
        AxleNum = AxleNumString;
        infectX = pilePackBean.getInfectX();
        infextY = pilePackBean.getInfectY();
        // Held maximum depth starts from the bean's left depth, so a resumed pile keeps its
        // previous maximum.
        drillDepth = pilePackBean.getDepthleft();//=====钻深
        offsetZ = pilePackBean.getOffsetZleft();
        leftflowdata =pilePackBean.getFlowleft();
        rightflowdata = pilePackBean.getFlowright();
        // AtomicInteger counters let the record numbers rise by exactly one per record even if
        // callbacks run on other threads.
        orderNum = new AtomicInteger(pilePackBean.getOrderleft());
        orderNumright = new AtomicInteger(pilePackBean.getOrderright());
        StirringTime =  pilePackBean.getStringtime();
        pileone = pile_one;
        subject = new ProcessTrackSubject();
        r = new Random();
        init();
        initData();
        initlinearmeterstr(pilePackBean.getLinerCementVolume());
        initlinearmeterstrright(pilePackBean.getRightLinerCementVolume());
    }

    /**
     * Fills the left table from a comma list; the loop reads indices 0 to 29 of the split result,
     * so the list needs at least 30 numbers and entries past 30 are ignored; a null or empty
     * string leaves every slot at 0.
     */
    private void initlinearmeterstr(String str){
        //线型表初始化
        if(str != null && !str.isEmpty()){
            linearmeterstrleft =  str.split(",");
            for(int i = 0;i< linearmeterleft.length;i++){
                linearmeterleft[i] =  Float.parseFloat(linearmeterstrleft[i]);
            }
        }

    }

    /**
     * Same rules as the left version, writing into the right table.
     */
    private void initlinearmeterstrright(String str){
        //线型表初始化
        if(str != null && !str.isEmpty()){
            linearmeterstrright =  str.split(",");
            for(int i = 0;i< linearmeterright.length;i++){
                linearmeterright[i] =  Float.parseFloat(linearmeterstrright[i]);
            }
        }

    }

    /**
     * Any exception here skips the remaining steps, leaving their fields at Java defaults; for
     * example, a failed pattern parse leaves both current queues null.
     */
    private void init() {
        try {
            groundcle = ConfigUtil.getInstance().getEetterrain_clearance();
            runofsteel = ConfigUtil.getInstance().getRunOfSteel();
            // 0 取最大值，其他取平均值
            pattertelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricPattern());
            //电流队列长度
            lengthelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricLength());
            // A configured length of 0 falls back to a window of 7.
            if(lengthelectric == 0) lengthelectric = 7;
            // Capacity equals the window length, and the current helpers poll once the size
            // reaches it, so the queue holds at most that many and put never waits.
            QueueElectric = new LinkedBlockingQueue<>(lengthelectric);
            leftLonLatStr = Frequent.getInstance().getLonLat(modelsleft);
            QueueElectricright = new LinkedBlockingQueue<>(lengthelectric);
            rightLonLatStr = Frequent.getInstance().getLonLat(modelsright);
            WaterCementRatio = ConfigUtil.getInstance().getWaterRatio();
            Density = ConfigUtil.getInstance().getDensity();
            // The meter index becomes the calibration switch that picks the 1.06 scale.
            CalibrationValue = ConfigUtil.getInstance().getMeter().getIndex();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before the linear-meter parsers, which write into these 30-slot arrays.
     */
    private void initData() {
        //线型表初始化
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
     * Observers are keyed by type, so binding again with the same type goes through
     * subject.addObserver with that key.
     */
    @Override
    public void bindProcessTrackObserver(String type, ProcessTrackObserver observer) {
        if (subject != null)
            subject.addObserver(type, observer);

    }

    @Override
    public void unBindProcessTrackObserver(String type) {
        if (subject != null)
            subject.removeObserver(type);
    }

    /**
     * pileone 1 takes UUID, design depth, name and position from the left model, and any other
     * value from the right. The GPS quality and angle fields are filled only once track has been
     * set by a mould notification.
     */
    private PilingProcessModel getPilingProcess(int pileone, double currentX, double currentY, double currentH, int isUp, float offsetX, float offsetY, float offsetZ, float drillingDepth,
                                                float degreeX, float degreeY, float verticality, int electric, float drillingSpeed,float HoldingElectric, float CementVolume ,
                                                int StirringTime , String LinearMeterStr) {
        // Besides the parameters, the record reads MinuteCementVolume, Pressure, Density, AxleNum
        // and WaterCementRatio straight from the fields, so it carries whatever the callbacks last
        // stored.
        PilingProcessModel model = new PilingProcessModel();
        if(pileone == 1) {
            model.setUUID(modelsleft.getUUID());
            model.setDesignDepth(modelsleft.getDpLength());
            model.setPileName(modelsleft.getPileName());
            model.setLonAndLat(leftLonLatStr);
        }else{
            model.setUUID(modelsright.getUUID());
            model.setDesignDepth(modelsright.getDpLength());
            model.setPileName(modelsright.getPileName());
            model.setLonAndLat(rightLonLatStr);
        }
        model.setIsUp(isUp);
        model.setOffsetX(offsetX);
        model.setOffsetY(offsetY);
        model.setOffsetZ(offsetZ);
        model.setDrillingDepth(drillingDepth);
        model.setDegreeX(degreeX);
        model.setDegreeY(degreeY);
        model.setElectric(electric);
        model.setDrillingSpeed(drillingSpeed);
        model.setCurrentX(currentX);
        model.setCurrentY(currentY);
        model.setCurrentH((float) currentH);
        model.setTimetemp(NTP.currentTimeMillis());
        model.setHoldingElectric(HoldingElectric);
        model.setCementVolume(CementVolume);
        // The caller overwrites this value right after the record is built, once the new
        // per-minute rate has been computed.
        model.setMinuteCementVolume (MinuteCementVolume);
        model.setStirCount(0);
        model.setPressure(Pressure);
        model.setDensity(Density);
        model.setAxleNum(AxleNum);
        // Weight is derived from the volume passed in, which for the left drill already includes
        // the carried-in amount.
        model.setWeigh((float) HuiLiang(CementVolume));
        model.setEmptyStirDepth(0);
        model.setWaterCementRatio(WaterCementRatio);
        model.setStirringTime(StirringTime);
        model.setLinearMeterString(LinearMeterStr);
        model.setVerticality(verticality);
        if (track != null) {
            model.setGpsQualitylnd1(track.getGpsQualitylnd1());
            model.setAngle(track.getAngle());
            model.setAltGps(track.getAltGps());
            // Rotation angle and angle are both taken from getAngle.
            model.setRotationAngle(track.getAngle());
        }
        return model;
    }

    /**
     * Each mould notification stores the track and derives the offset from the pile point; for
     * example, mould X 105.3 with infectX 100 gives dltaX 5.3. Until the first notification
     * arrives, records carry zeros for position, angles and verticality.
     */
    @Override
    public void bindMouldComponent(boolean isbind) {
        MouldNode node = CanBus.Instance().getMould();
        if (node != null) {
            MouldComponent component = node.getMould();
            if (component != null) {
                if (isbind) {
                    component.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack mouldTrack) {
                            try {
                                // Stored so getPilingProcess can add GPS quality and angle fields,
                                // which it does only once track is non-null.
                                track = mouldTrack;
                                CurrentX = mouldTrack.getMouldX();
                                CurrentY = mouldTrack.getMouldY();
                                CurrentH = mouldTrack.getMouldH();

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
        }
    }

    /**
     * Pressure both gates record building in the encoder path (above 5) and can reset the height
     * baseline.
     */
    @Override
    public void bindPressure(boolean isbind) {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            PressureServer pressure = (PressureServer) node.get("SSM_PRESSURE");
            if (pressure != null) {
                if (isbind) {
                    pressure.bindSubject(TAG, new PressureObserver() {
                        @Override
                        public void notifyPressure(float p) {
                            // Readings below 3 are counted, and a reading of 3 or more does not
                            // clear the count, so the low readings need not be consecutive. The
                            // fourth counted reading, once the count exceeds 3, clears lastEncode,
                            // so the next encoder reading becomes a fresh baseline instead of a
                            // jump.
                            if (p < 3.0f) {
                                noPressure++;
                                if(noPressure > 3) {
                                    lastEncode = -1;
                                    noPressure = 0;
                                }
                            }
                            // Stored for every reading, low or not.
                            Pressure = p;
                            Log.i(TAG, "流水线中的压力为：" + p);
                        }
                    });
                } else {
                    pressure.unBindSubject(TAG);
                }
            }
        }
    }

    @Override
    public void bindPressure2(boolean isbind) {
    }

    @Override
    public void bindHall(boolean isbind) {
        //Nothing.
    }

    @Override
    public void bindKG1(boolean isbind) {
        //Nothing.
    }

    /**
     * The left flow meter sends an integer and a small value; only the small value feeds the
     * counted volume.
     */
    @Override
    public void bindFlowMeter(final boolean isbind) {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            FlowMeterServer flowMeter = (FlowMeterServer) node.get("SSM_FLOWMETER");
            if (flowMeter != null) {
                if (isbind) {
                    flowMeter.bindSubject(TAG, new FlowMeterObserver() {
                        @Override
                        public void notifyFmInteger(float value) {
                            flowMeter_ingeter = value;
                            Log.i(TAG, "流水线中的高压注浆泵整数值为" + flowMeter_ingeter);
                        }
                        @Override
                        public void notifyFmSmall(float value) {
                            // Non-positive values are ignored. The first positive value, or any
                            // value lower than the last one, only becomes the new reference;
                            // otherwise the increase is added. Example: 0.2, 0.5, 0.9, 0.1, 0.4
                            // adds 0.3 + 0.4 + 0 + 0.3, so difference grows by 1.0.
                            if (value > 0) {
                                if (flowMeter_small == 0) {
                                    flowMeter_small = value;
                                } else if (value < flowMeter_small) {
                                    flowMeter_small = value;
                                }else{
                                    float temp =  value - flowMeter_small;
                                    difference += temp;
                                    flowMeter_small = value;
                                }
                                Log.i(TAG, "流水线中的高压注浆泵小数值为" + difference);
                            }
                        }
                    });
                } else {
                    flowMeter.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * Right-drill counterpart of bindFlowMeter, feeding flowMeter_smallright and differenceright
     * with the same rules.
     */
    @Override
    public void bindFlowMeter2(boolean isbind) {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            FlowMeterServer2 flowMeter = (FlowMeterServer2) node.get("SSM_FLOWMETER2");
            if (flowMeter != null) {
                if (isbind) {
                    flowMeter.bindSubject(TAG, new FlowMeterObserver2() {
                        @Override
                        public void notifyFmInteger2(float value) {
                            flowMeter_ingeterright = value;
                            Log.i(TAG, "流水线中的高压注浆泵整数值为" + flowMeter_ingeterright);
                        }
                        @Override
                        public void notifyFmSmall2(float value) {
                            // Same rule as the left meter: a drop sets a new reference without
                            // adding anything.
                            if (value > 0) {
                                if (flowMeter_smallright == 0) {
                                    flowMeter_smallright = value;
                                } else if (value < flowMeter_smallright) {
                                    flowMeter_smallright = value;
                                }else{
                                    float temp =  value - flowMeter_smallright;
                                    differenceright += temp;
                                    flowMeter_smallright = value;
                                }
                                Log.i(TAG, "流水线中的高压注浆泵小数值为" + differenceright);
                            }
                        }
                    });
                } else {
                    flowMeter.unBindSubject(TAG);
                }
            }
        }
    }

        //按深度累计线型表灰量
        private String addLinearMeter(int pileone, float depth,float sp) {
        // Converts the volume added since the previous call to weight with HuiLiang and adds it to
        // the slot for the depth. Example: depth 3.4, sp 12.5 and flowRecord 12.0 add
        // HuiLiang(0.5) to slot 3. Depth 2.0 falls in slot 1, since each range includes its upper
        // end.
        String lineMeterStr = "";
        //线型表赋值
        if(pileone == 1 ) {
            // Depth of 1 or less, including 0 or negative depth after the drill rises past the
            // start, lands in slot 0.
            if (depth <= 1) {
                linearmeterleft[0] += HuiLiang(sp - flowRecord);//灰量（吨）
            }
            if (depth > 1 && depth <= 2) {
                linearmeterleft[1] += HuiLiang(sp - flowRecord);
            }
            if (depth > 2 && depth <= 3) {
                linearmeterleft[2] += HuiLiang(sp - flowRecord);
            }
            if (depth > 3 && depth <= 4) {
                linearmeterleft[3] += HuiLiang(sp - flowRecord);
            }
            if (depth > 4 && depth <= 5) {
                linearmeterleft[4] += HuiLiang(sp - flowRecord);
            }
            if (depth > 5 && depth <= 6) {
                linearmeterleft[5] += HuiLiang(sp - flowRecord);
            }
            if (depth > 6 && depth <= 7) {
                linearmeterleft[6] += HuiLiang(sp - flowRecord);
            }
            if (depth > 7 && depth <= 8) {
                linearmeterleft[7] += HuiLiang(sp - flowRecord);
            }
            if (depth > 8 && depth <= 9) {
                linearmeterleft[8] += HuiLiang(sp - flowRecord);
            }
            if (depth > 9 && depth <= 10) {
                linearmeterleft[9] += HuiLiang(sp - flowRecord);
            }
            if (depth > 10 && depth <= 11) {
                linearmeterleft[10] += HuiLiang(sp - flowRecord);
            }
            if (depth > 11 && depth <= 12) {
                linearmeterleft[11] += HuiLiang(sp - flowRecord);
            }
            if (depth > 12 && depth <= 13) {
                linearmeterleft[12] += HuiLiang(sp - flowRecord);
            }
            if (depth > 13 && depth <= 14) {
                linearmeterleft[13] += HuiLiang(sp - flowRecord);
            }
            if (depth > 14 && depth <= 15) {
                linearmeterleft[14] += HuiLiang(sp - flowRecord);
            }
            if (depth > 15 && depth <= 16) {
                linearmeterleft[15] += HuiLiang(sp - flowRecord);
            }
            if (depth > 16 && depth <= 17) {
                linearmeterleft[16] += HuiLiang(sp - flowRecord);
            }
            if (depth > 17 && depth <= 18) {
                linearmeterleft[17] += HuiLiang(sp - flowRecord);
            }
            if (depth > 18 && depth <= 19) {
                linearmeterleft[18] += HuiLiang(sp - flowRecord);
            }
            if (depth > 19 && depth <= 20) {
                linearmeterleft[19] += HuiLiang(sp - flowRecord);
            }
            if (depth > 20 && depth <= 21) {
                linearmeterleft[20] += HuiLiang(sp - flowRecord);
            }
            if (depth > 21 && depth <= 22) {
                linearmeterleft[21] += HuiLiang(sp - flowRecord);
            }
            if (depth > 22 && depth <= 23) {
                linearmeterleft[22] += HuiLiang(sp - flowRecord);
            }
            if (depth > 23 && depth <= 24) {
                linearmeterleft[23] += HuiLiang(sp - flowRecord);
            }
            if (depth > 24 && depth <= 25) {
                linearmeterleft[24] += HuiLiang(sp - flowRecord);
            }
            if (depth > 25 && depth <= 26) {
                linearmeterleft[25] += HuiLiang(sp - flowRecord);
            }
            if (depth > 26 && depth <= 27) {
                linearmeterleft[26] += HuiLiang(sp - flowRecord);
            }
            if (depth > 27 && depth <= 28) {
                linearmeterleft[27] += HuiLiang(sp - flowRecord);
            }
            if (depth > 28 && depth <= 29) {
                linearmeterleft[28] += HuiLiang(sp - flowRecord);
            }
            // Depth above 30 matches no slot, so that increase never reaches the table.
            if (depth > 29 && depth <= 30) {
                linearmeterleft[29] += HuiLiang(sp - flowRecord);
            }
            // The reference advances even when no slot matched, so an increase made deeper than 30
            // is not added later.
            flowRecord = sp;
            // The string is built from the whole table, so the record carries the cumulative
            // weights of all slots.
            lineMeterStr = Frequent.getInstance().parseListToStr(linearmeterleft);
        }else {
            // Right branch, with the same slot rules and its own reference flowRecordright.
            if (depth <= 1) {
                linearmeterright[0] += HuiLiang(sp - flowRecordright);//灰量（吨）
            }
            if (depth > 1 && depth <= 2) {
                linearmeterright[1] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 2 && depth <= 3) {
                linearmeterright[2] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 3 && depth <= 4) {
                linearmeterright[3] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 4 && depth <= 5) {
                linearmeterright[4] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 5 && depth <= 6) {
                linearmeterright[5] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 6 && depth <= 7) {
                linearmeterright[6] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 7 && depth <= 8) {
                linearmeterright[7] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 8 && depth <= 9) {
                linearmeterright[8] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 9 && depth <= 10) {
                linearmeterright[9] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 10 && depth <= 11) {
                linearmeterright[10] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 11 && depth <= 12) {
                linearmeterright[11] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 12 && depth <= 13) {
                linearmeterright[12] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 13 && depth <= 14) {
                linearmeterright[13] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 14 && depth <= 15) {
                linearmeterright[14] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 15 && depth <= 16) {
                linearmeterright[15] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 16 && depth <= 17) {
                linearmeterright[16] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 17 && depth <= 18) {
                linearmeterright[17] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 18 && depth <= 19) {
                linearmeterright[18] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 19 && depth <= 20) {
                linearmeterright[19] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 20 && depth <= 21) {
                linearmeterright[20] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 21 && depth <= 22) {
                linearmeterright[21] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 22 && depth <= 23) {
                linearmeterright[22] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 23 && depth <= 24) {
                linearmeterright[23] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 24 && depth <= 25) {
                linearmeterright[24] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 25 && depth <= 26) {
                linearmeterright[25] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 26 && depth <= 27) {
                linearmeterright[26] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 27 && depth <= 28) {
                linearmeterright[27] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 28 && depth <= 29) {
                linearmeterright[28] += HuiLiang(sp - flowRecordright);
            }
            if (depth > 29 && depth <= 30) {
                linearmeterright[29] += HuiLiang(sp - flowRecordright);
            }
            // As on the left, the reference moves even when the depth matched no slot.
            flowRecordright = sp;
            lineMeterStr = Frequent.getInstance().parseListToStr(linearmeterright);
        }

        return lineMeterStr;
    }

    //量算灰重（吨）
    private double HuiLiang(double sp) {
        // Equal to Density * sp / (1 + ratio). Example: Density 1.8, ratio 0.5 and sp 1 give 1.8 /
        // 3 * 2 = 1.2.
        double huiliang = Density * sp / (1 / WaterCementRatio + 1f) * (1 / WaterCementRatio);
        // Rounds to three decimals. A ratio of 0 makes the product NaN, and Math.round turns NaN
        // into 0, so the result is 0.
        return Math.round(huiliang * 1000) / 1000f;
    }


    /**
     * The height callback drives record building; every other sensor only supplies values read
     * here.
     */
    @Override
    public void bindEncoder(boolean isbind) {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            EncoderServer encoder = (EncoderServer) node.get("SSM_ENCODER");
            if (encoder != null) {
                if (isbind) {
                    encoder.bindSubject(TAG, new EncoderObserver() {
                        @Override
                        public void NotifyHight(double height, int code) {
                            try {
                                // Absolute height reading; a falling reading means the drill goes
                                // deeper.
                                InEncode =  (float) height;//绝对深度

                                // With no baseline the first reading is only stored, and its zero
                                // step is below MINDIS.
                                if (lastEncode < 0) {
                                    lastEncode = InEncode;
                                }
                                float intervalDistance = InEncode - lastEncode;      //深度差
                                float bb = Math.abs(intervalDistance);      //深度差

                                // Currents are truncated to int, so 12.8 becomes 12 in the record
                                // and in the hold windows.
                                int el = (int) electric; //原来的电流
                                int elright = (int) electricright;//原来的电流
                                // Only steps strictly between MINDIS and MAXDIS are handled;
                                // anything else leaves all state, including lastEncode, unchanged.
                                if (bb > MINDIS && bb < MAXDIS) {
                                    // Direction is updated even when the pressure gate below
                                    // fails, but no record is made then.
                                    isUp = (intervalDistance < 0) ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                                    boolean upload = true;
                                    // Below or at 5 nothing else moves, lastEncode included, so
                                    // the height difference keeps growing until pressure returns;
                                    // if it reaches MAXDIS by then, the step is rejected.
                                    if (Pressure > 5) { //压力大于阈值时才处理
                                        if (intervalDistance < 0) {
                                            // A falling reading deepens offsetZ, and a new maximum
                                            // depth also refreshes the held current for both
                                            // drills.
                                            offsetZ += bb;
                                            // Hold values change only when a new maximum depth is
                                            // reached, so they keep the current seen at the
                                            // deepest point.
                                            if (drillDepth < offsetZ) {
                                                drillDepth = offsetZ;
                                                if (pattertelectric == 0) {
                                                    holdElectric = getMaxElectric(1, el);
                                                    holdElectricright = getMaxElectric(2, elright);
                                                } else {
                                                    holdElectric = getCalculateElectric(1, el);
                                                    holdElectricright =  getCalculateElectric(2, elright);
                                                }
                                            }
                                        } else {
                                            offsetZ -= bb;
                                        }
                                        long gnssTime = NTP.currentTimeMillis();
                                        // This is the state written to the record: a falling height
                                        // reading (depth growing) is DOWN, anything else UP.
                                        isUp = (intervalDistance < 0) ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                                        // Elapsed milliseconds since the last record; speed is
                                        // distance per minute. Example: 0.1 over 2000 ms gives 0.1
                                        // / 2000 * 60000 = 3.0.
                                        float subV = Math.abs(gnssTime - lastGnssTime);
                                        float speed = bb / subV * 60000f;
                                        // An elapsed time of 0 gives infinity, which is replaced
                                        // by 0 before filtering.
                                        if (speed == Float.NEGATIVE_INFINITY || speed == Float.POSITIVE_INFINITY
                                                || speed == Float.MAX_VALUE || speed == Float.MIN_VALUE) {
                                            speed = 0;
                                        }
                                        //队列过滤
                                        drillSpeed = (float) speedQueue.autoFilter(speed);//钻进速度
                                        lastGnssTime = gnssTime;
                                        
                                        lastGnssTime = NTP.currentTimeMillis();
                                        // The baseline moves only when a record is made, so the
                                        // next step is measured from this reading.
                                        lastEncode = InEncode;

                                        // Volume counted in this run only, without the carried-in
                                        // leftflowdata.
                                        float flowdata = 0;//当前钻杆浆量

                                        String linearmeter = "";
                                        if(CalibrationValue == 1) { //体积法校准计算
                                            // Rounded to two decimals after scaling; for example,
                                            // difference 10.0 becomes 10.6.
                                            flowdata = Math.round(difference * 1.06 * 100) / 100f;
                                            float flowdataright = Math.round(differenceright * 1.06 * 100) / 100f;
                                            // Both tables use the same offsetZ, and only the left
                                            // table string goes into the record; the right weights
                                            // stay in linearmeterright.
                                            linearmeter = addLinearMeter(1, offsetZ, flowdata);
                                            addLinearMeter(2, offsetZ, flowdataright);
                                        }else{
                                            flowdata = Math.round(difference * 1f * 100) / 100f;
                                            float flowdataright = Math.round(differenceright * 1f * 100) / 100f;
                                            linearmeter = addLinearMeter(1, offsetZ, flowdata);
                                            addLinearMeter(2, offsetZ, flowdataright);

                                        }
                                        // offsetZ is the accumulated depth. The
                                        // whole seconds since the previous record are added.
                                        // Example: 2500 ms adds 2, and the 500 ms left over is
                                        // lost because uploadjb is reset after the record.
                                        if( offsetZ >= modelsleft.getDpLength()) //深度大于设计深度时计时
                                            StirringTime +=  Math.abs(NTP.currentTimeMillis() - uploadjb) / 1000;  //计时

                                        // Left drill record. The current is truncated to int,
                                        // and the volume is
                                        // the carried-in amount plus the amount counted here.
                                        PilingProcessModel model = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(),
                                                dltaX, dltaY, offsetZ, drillDepth, degreeX, degreeY, vertical, el, drillSpeed,holdElectric,
                                                leftflowdata + flowdata, StirringTime,linearmeter);

                                        // upload is always true here, so every accepted step
                                        // yields a record.
                                        if (upload) {
                                            // The rate uses the counted left volume only, not the
                                            // carried-in amount.
                                            MinuteCementVolume = CalculateSprayAmout(1,flowdata);
                                            model.setMinuteCementVolume (MinuteCementVolume);
                                            if (subject != null) {
                                                // Each record gets the next sequence number before
                                                // processTrack sees it.
                                                model.setOrderNumber(orderNum.incrementAndGet());
                                                subject.processTrack(model);
                                            }
                                            if (subject != null && model != null) {
                                                subject.displayTrack(model, 1);
                                            }
                                            // Restarting the timer after each record makes the
                                            // next stirring increment cover only the gap since
                                            // this one.
                                            uploadjb = NTP.currentTimeMillis();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Only the message is logged; fields changed before the failure
                                // keep their new values.
                                LogToFile.e(TAG, "错误信息：" + e.getMessage());
                            }

                        }
                    });
                } else {
                    encoder.unBindSubject(TAG);
                }
            }
        }
    }

    //得到平均值
    private float getCalculateElectric(int pileone, int electrici) {
        // Adds the reading, and once the window is full averages every entry with integer
        // division, then drops the oldest. Example: window 3 holding 10, 11, 13 gives 34 / 3 = 11.
        // Until the window fills, the result is 0.
        float holdElectricreckon = 0;
        int conut = 0;
        int sumElectric = 0;
        try {
            if(pileone == 1) {
                QueueElectric.put(electrici);
                if (QueueElectric.size() >= lengthelectric) {
                    for (int electricnext : QueueElectric) {
                        sumElectric += electricnext;
                        conut++;
                    }
                    QueueElectric.poll(); //每添加一次就删除一个队列头
                    // A zero sum returns 0; the count is never 0 here, since the queue is full
                    // when this runs.
                    if (sumElectric > 0) holdElectricreckon = sumElectric / ((conut != 0) ? conut : 1) ;
                }
            }else{
                // Right window, with the same fill, average and drop steps.
                QueueElectricright.put(electrici);
                if(QueueElectricright.size() >= lengthelectric){
                    for(Integer electricnext : QueueElectricright){
                        sumElectric += electricnext;
                        conut++;
                    }
                    QueueElectricright.poll();
                    if(sumElectric > 0) holdElectricreckon = sumElectric / ((conut != 0) ? conut : 1) ;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return holdElectricreckon;
    }

    /**
     * Mirrors the encoder path with textdp as the height, but its pressure gate is above -1, so a
     * simulated record is made even at zero pressure. It uses the same state, so simulated and
     * real readings change the same depth, tables and sequence.
     */
    private void test() {
        try {
            Log.i(TAG, "深度" +textdp);
            Log.i(TAG, "电流" +electric);
            Log.i(TAG, "浆量" +difference);
            Log.i(TAG, "压力" +Pressure);
            InEncode =  textdp;

            if (lastEncode < 0) {
                lastEncode = InEncode;
            }
            float intervalDistance = InEncode - lastEncode;      //深度差
            float bb = Math.abs(intervalDistance);      //深度差

            int el = (int) electric; //原来的电流
            int elright = (int) electricright;//原来的电流
            if (bb > MINDIS && bb < MAXDIS) {
                isUp = (intervalDistance < 0) ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                boolean upload = true;
                // The only difference from the encoder path: any pressure above -1 passes.
                if (Pressure > -1) {
                    if (intervalDistance < 0) {
                        offsetZ += bb;
                        if (drillDepth < offsetZ) {
                            drillDepth = offsetZ;
                            if (pattertelectric == 0) {
                                holdElectric = getMaxElectric(1, el);
                                holdElectricright = getMaxElectric(2, elright);
                            } else {
                                holdElectric = getCalculateElectric(1, el);
                                holdElectricright =  getCalculateElectric(2, elright);
                            }
                        }
                    } else {
                        offsetZ -= bb;
                    }
                    long gnssTime = NTP.currentTimeMillis();
                    isUp = (intervalDistance < 0) ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                    float subV = Math.abs(gnssTime - lastGnssTime);
                    float speed = bb / subV * 60000f;
                    if (speed == Float.NEGATIVE_INFINITY || speed == Float.POSITIVE_INFINITY
                            || speed == Float.MAX_VALUE || speed == Float.MIN_VALUE) {
                        speed = 0;
                    }
                    //队列过滤
                    drillSpeed = (float) speedQueue.autoFilter(speed);//钻进速度
                    lastGnssTime = gnssTime;

                    lastGnssTime = NTP.currentTimeMillis();
                    lastEncode = InEncode;

                    float flowdata = 0;//当前钻杆浆量

                    String linearmeter = "";
                    if(CalibrationValue == 1) { //体积法校准计算
                        flowdata = Math.round(difference * 1.06 * 100) / 100f;
                        float flowdataright = Math.round(differenceright * 1.06 * 100) / 100f;
                        linearmeter = addLinearMeter(1, offsetZ, flowdata);
                        addLinearMeter(2, offsetZ, flowdataright);
                    }else{
                        flowdata = Math.round(difference * 1f * 100) / 100f;
                        float flowdataright = Math.round(differenceright * 1f * 100) / 100f;
                        linearmeter = addLinearMeter(1, offsetZ, flowdata);
                        addLinearMeter(2, offsetZ, flowdataright);

                    }
                    if( offsetZ >= modelsleft.getDpLength()) //深度大于设计深度时计时
                        StirringTime +=  Math.abs(NTP.currentTimeMillis() - uploadjb) / 1000;  //计时

                    PilingProcessModel model = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(),
                            dltaX, dltaY, offsetZ, drillDepth, degreeX, degreeY, vertical, el, drillSpeed,holdElectric,
                            flowdata + leftflowdata, StirringTime,linearmeter);

                    if (upload) {
                        MinuteCementVolume = CalculateSprayAmout(1,flowdata);
                        model.setMinuteCementVolume (MinuteCementVolume);
                        if (subject != null) {
                            model.setOrderNumber(orderNum.incrementAndGet());
                            subject.processTrack(model);
                        }
                        if (subject != null && model != null) {
                            subject.displayTrack(model, 1);
                        }
                        uploadjb = NTP.currentTimeMillis();
                    }
                }
            }
        } catch (Exception e) {
            LogToFile.e(TAG, "错误信息：" + e.getMessage());
        }

    }

    //最大电流赋值holdElectric
    private float getMaxElectric(int pileone, int electrici) {
        // Once the window is full, takes the largest entry above 5, then drops the oldest;
        // readings of 5 or less are ignored. Example: 4, 12, 9 gives 12, and 3, 5, 2 gives 0.
        // Until the window fills, the result is 0.
        float holdElectricreckon = 0;
        try {
            if(pileone == 1) {
                QueueElectric.put(electrici);
                // Fill, scan and drop keep the window at most full, so put never waits.
                if (QueueElectric.size() >= lengthelectric) {
                    for (int electricnext : QueueElectric) {
                        if (electricnext > 5)
                            //获取最大电流
                            if (holdElectricreckon < electricnext) holdElectricreckon = electricnext;
                    }
                    QueueElectric.poll(); //收添加一个就删除一个
                }
            }else{
                QueueElectricright.put(electrici);
                // Right window, with the same threshold and drop rules.
                if (QueueElectricright.size() >= lengthelectric) {
                    for (int electricnext : QueueElectricright) {
                        if (electricnext > 5)
                            //获取最大电流
                            if (holdElectricreckon < electricnext) holdElectricreckon = electricnext;
                    }
                    QueueElectricright.poll(); //收添加一个就删除一个
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return holdElectricreckon;
    }

    /**
     * Stores only the latest left current; it is sampled when an accepted encoder step arrives.
     */
    @Override
    public void bindElectric(boolean isbind) {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            // The server is kept in a field and fetched again on each call, so an unbind call uses
            // the server the node returns at that time.
            electricServer = (ElectricServer) node.get("SSM_ELECTRIC");
            if (electricServer != null) {
                if (isbind) {
                    electricServer.bindSubject(TAG, new ElectricObserver() {
                        @Override
                        public void notifyElectric(float e) {
                            electric = e;
                        }
                    });
                } else {
                    electricServer.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * Right-drill counterpart, storing electricright for the right hold window.
     */
    @Override
    public void bindElectric2(boolean isbind) {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            electricServerright = (ElectricServer2) node.get("SSM_ELECTRIC2");
            if (electricServerright != null) {
                if (isbind) {
                    electricServerright.bindSubject(TAG, new ElectricObserver2() {
                        @Override
                        public void notifyElectric2(float e) {
                            electricright = e;
                        }
                    });
                } else {
                    electricServerright.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * Rate = change in volume / minutes since the previous call. Example: 10.0 then 10.5 thirty
     * seconds later gives 0.5 / 0.5 = 1.0. While the stored previous volume is 0, a call only
     * stores the new amount and returns 0.
     */
    private float CalculateSprayAmout(int pileone,float SprayAmount) {
        float VolumeMinuterleft_right = 0;
        if(pileone == 1) {
            // Volumes passed in come from sums of increases, so the stored value is never negative
            // and this branch runs on every call.
            if (MomentbeforeSprayAmount >= 0) {
                if (MomentbeforeSprayAmount == 0) {
                    MomentbeforeSprayAmount = SprayAmount;
                    fillingVolumeMinute = 0f;
                } else {
                    fillingVolumeMinute = (SprayAmount - MomentbeforeSprayAmount) / (Math.abs(NTP.currentTimeMillis() - timeflow) / 60000f);
                    MomentbeforeSprayAmount = SprayAmount;
                }
            }
            // The time restarts on every call, including the seeding one, so the next rate covers
            // only the gap since now.
            timeflow = NTP.currentTimeMillis();
            VolumeMinuterleft_right = fillingVolumeMinute;
        }else {
            if (MomentbeforeSprayAmountright >= 0) {
                if (MomentbeforeSprayAmountright == 0) {
                    MomentbeforeSprayAmountright = SprayAmount;
                    fillingVolumeMinuteright = 0f;
                } else {
                    fillingVolumeMinuteright = (SprayAmount - MomentbeforeSprayAmountright) / (Math.abs(NTP.currentTimeMillis() - timeflowtight) / 60000f);
                    MomentbeforeSprayAmountright = SprayAmount;
                }
            }
            // Right side, with the same seeding and timing rules.
            timeflowtight = NTP.currentTimeMillis();
            VolumeMinuterleft_right = fillingVolumeMinuteright;

        }
        return  VolumeMinuterleft_right;
    }

    /**
     * Raises the simulated height by a random step in [0, 1) and runs test(); a rising height
     * counts as UP and reduces offsetZ. A step of 0.05 or less is skipped, but textdp keeps the
     * change, so later calls measure from the old baseline.
     */
    @Override
    public void adddepth() {
        textdp += r.nextFloat();
        test();
    }

    @Override
    public void updepth() {
    }

    /**
     * Lowers the simulated height, which test() reads as going DOWN, deepening offsetZ.
     */
    public void downdepth() {
        textdp -= r.nextFloat();
        test();
    }

    /**
     * Raises the left current by a random amount; test() truncates it to int.
     */
    public void addelectric() {
        electric += r.nextFloat();
        test();
    }

    public void downelectric() {
        electric -= r.nextFloat();
        test();
    }

    /**
     * Adds a random amount straight to the counted left volume, skipping the flow meter reference
     * logic.
     */
    public void addflow() {
        difference += r.nextFloat();
        test();
    }

    /**
     * Changes the stored pressure; test() passes with any value above -1, so this does not block
     * simulated records unless pressure drops to -1 or below.
     */
    public void addpressure() {
        Pressure += r.nextFloat();
        test();
    }

    public void downpressure() {
        Pressure -= r.nextFloat();
        test();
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
