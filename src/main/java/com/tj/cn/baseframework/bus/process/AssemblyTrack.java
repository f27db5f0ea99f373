/*
 * Turns CAN-bus sensor readings into piling process records for a left and a right pile, and hands
 * them to observers registered on a ProcessTrackSubject. Each bind method registers an observer
 * under TAG that only copies the latest reading into a field: position and tilt, pressure, hall
 * speed, current and flow-counter increments. The encoder callback drives everything else. On an
 * RTK-fixed height reading it updates depth, drilling speed, holding current, the per-meter cement
 * bins and stirring time, then builds a record and pushes it. The constructor restores depth, flow
 * totals, order numbers and bins from a PilePackBean, so a resumed pile carries on from its saved
 * state. The mould observer must have delivered a track before the first record is built, and
 * ces() feeds random values through the same calculations.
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
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.utils.Frequent;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.PileWorkStateEnum;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 流水线
 */
public class AssemblyTrack implements IAssembly {
    /**
     * 界限区间
     */
    private static final float MAXDIS = 2.0f;
    /**
     * A counted encoder step must lie strictly between MINDIS and MAXDIS. Steps outside that range
     * leave lastEncode where it is, so small steps add up until they pass 0.05. For example,
     * readings 10.00, 10.03 and 10.06 ignore the 0.03 step and then count 0.06 from 10.00.
     */
    private static final float MINDIS = 0.05f;
    //过程上送时间间隔
    private static final int INTERVAL = 3000;
    /**
     * 标识
     */
    private static final String TAG = "AssemblyTrack";
    /**
     * 当前x轴坐标
     */
    private double CurrentX;
    /**
     * 当前y轴坐标
     */
    private double CurrentY;
    /**
     * 当前z轴坐标
     */
    private double CurrentH;
    /**
     * 当前进程数据信息
     */
    private float InEncode;
    /**
     * A negative value means no base height yet, and the first reading becomes the base with a
     * step of 0. A negative height keeps this condition true, so each negative reading becomes its
     * own base.
     */
    private float lastEncode = -1;
    /**
     * Time of the last counted step, used as the divisor for drilling speed. Starting at -1 makes
     * the first interval roughly the whole clock value, so the first speed comes out close to 0.
     */
    private long lastGnssTime = -1;

    /**
     * CementVolume 实时上送水泥用量，单位：0.1m3或0.1kg
     */
    private float MinuteCementVolume;
    /**
     * CementVolume2 实时上送水泥用量，单位：0.1m3或0.1kg
     */
    private float MinuteCementVolumetwo;
    //默认搅拌时间
    private int StirringTime = 0;
    /**
     * 钻进速度 m/min
     */
    private float drillSpeed = 0;
    /**
     * 钻进速度的方差集合
     */
    private RecycleQueue speedQueue = new RecycleQueue(5, 3);
    /**
     * 工作状态：上升（钻进）/下降（提钻）UP/DOWN
     */
    private PileWorkStateEnum isUp = PileWorkStateEnum.DOWN;
    /**
     * 深度
     */
    private float offsetZ = 0;
    /**
     * 流量计参数
     */
    private float flowMeter_ingeter = 0, flowMeter_small;//是一个值，但是数据分成了两部分传送，这么写避免数据丢失。

    /**
     * Running total of rises in the small-part flow reading. A drop in the reading moves the base
     * down without subtracting anything, so this total never decreases while bound.
     */
    private float difference = 0;

    /**
     * The same integer and small-part pair as on the left, fed by the second flow meter.
     */
    private float flowMeter_ingeterright = 0, flowMeter_smallright;

    /**
     * Right-side counterpart of difference, accumulated the same way by notifyFmSmall2.
     */
    private float differenceright = 0;

    /**
     * Cumulative flow restored from the pack bean. It is added to the current scaled difference
     * when a record reports its CementVolume.
     */
    private float leftflowdata = 0;

    /**
     * Position string for the left pile, read once in init and copied into every left record.
     */
    private String leftLonLatStr = "";

    /**
     * Restored right-side cumulative flow, added to differenceright in ces.
     */
    private float rightflowdata = 0;

    /**
     * Position string for the right pile, used when getPilingProcess is called with a tag other
     * than 1.
     */
    private String rightLonLatStr = "";
    /**
     * 主控数据桩体编号
     */
    private String AxleNum = "";
    //速度方式 默认
    private int CalibrationValue = 0;
    /**
     * electric1,electric2 电流1,电流2，单位：A
     */
    public float electric, electricright;

    /**
     * 护持电流
     */
    public float holdElectric = 0, holdElectricright = 0;
    /**
     * 地坪到施工平台的距离-默认0
     */
    private float groundcle;
    /**
     * 钢筋笼长度 m
     */
    private float runofsteel;
    /**
     * 主控数据电流计算模式0：最大取值 1：平均取值
     */
    private int pattertelectric;
    /**
     * 电流缓存队列
     */
    private LinkedBlockingQueue<Integer> QueueElectric, QueueElectricright;
    /**
     * 电流计算长度
     */
    private int lengthelectric;
    /**
     * Only ces reads this. A value of 1 lets the simulated record be pushed and displayed.
     */
    private int pileone = 0;
    /**
     * A value above 5 gates depth accumulation and record building in the encoder callback. Only
     * this first pressure reaches the record.
     */
    private float Pressure = 0;
    private float Pressure2 = 0;
    /**
     * Latest hall speed. The direction argument of the callback is not kept.
     */
    private int hallSpeed = 0;
    /**
     * Flow value passed to the previous addLinearMeter call. The next call bins only the
     * difference from it.
     */
    float flowRecord = 0;
    float flowRecordright = 0;
    //水灰比例以及密度
    private float WaterCementRatio;
    private float Density;
    /**
     * Last record built by the encoder callback. The no-pressure branch pushes this same object
     * again, and while it is still null updata does nothing.
     */
    private PilingProcessModel model;
    private PilePointModel modelsleft, modelsright;
    private ProcessTrackSubject subject;
    /**
     * Random source used only by ces.
     */
    private Random r;
    /**
     * 数据同步时间戳
     */
    private long uploadLast = NTP.currentTimeMillis();
    /**
     * Start of the current stirring-time interval. It is reset after each record, so stirring time
     * grows by the gap between consecutive records.
     */
    private long uploadjb = NTP.currentTimeMillis();
    /**
     * cementVolume 实时上送水泥用量，单位：0.1m3或0.1kg 本次采集开始时，如果设备上电动态采集值已经不为0，那么取第一次采集的值作为基底，后面的采集进行差值得到增量
     */
    private float MomentbeforeSprayAmount = 0;
    private float fillingVolumeMinute = 0;//计算增长率
    /**
     * Time of the last left rate calculation, updated on every call, including the call that sets
     * the base.
     */
    private Long timeflow = NTP.currentTimeMillis();
    private float MomentbeforeSprayAmountright = 0;
    private float fillingVolumeMinuteright = 0;//计算增量
    private Long timeflowtight = NTP.currentTimeMillis();

    /**
     * 倾斜值
     */
    private float vertical;
    private float degreeX;
    private float degreeY;
    /**
     * Last MouldTrack delivered by the mould observer. getPilingProcess reads GPS quality, angle
     * and altitude from it, so it must be non-null before any record is built.
     */
    private MouldTrack track;
    /**
     * 天线铅垂测斜数据
     */
    private float dltaX, dltaY;
    private float infectX, infextY;
    /**
     * Deepest offsetZ reached. It grows only under pressure and shrinks together with offsetZ in
     * the no-pressure rising branch.
     */
    private float drillDepth;
    /**
     * Sequence number for pushed records. Each push increments it first, so a pile restored with
     * order 41 sends 42 next.
     */
    private AtomicInteger orderNum;
    private AtomicInteger orderNumright;

    /**
     * The order of calls matters. The models must be assigned before init reads their positions,
     * and initData must allocate and zero the bins before initlinearmeterstr writes the restored
     * values into them.
     */
    public AssemblyTrack(PilePointModel model, PilePointModel modelright, String AxleNum, PilePackBean pilePackBean, int pile_one) {
        this.modelsleft = model;
        this.modelsright = modelright;
        this.AxleNum = AxleNum;
        this.infectX = pilePackBean.getInfectX();
        this.infextY = pilePackBean.getInfectY();
        this.drillDepth = pilePackBean.getDepthleft();
        this.offsetZ = pilePackBean.getOffsetZleft();
        this.leftflowdata = pilePackBean.getFlowleft();
        this.rightflowdata = pilePackBean.getFlowright();
        this.orderNum = new AtomicInteger(pilePackBean.getOrderleft());
        this.orderNumright = new AtomicInteger(pilePackBean.getOrderright());
        this.StirringTime = pilePackBean.getStringtime();
        this.pileone = pile_one;
        subject = new ProcessTrackSubject();
        r = new Random();
        init();
        initData();
        // Runs after initData so the restored bins are not overwritten by zeros.
        initlinearmeterstr(pilePackBean.getLinerCementVolume());
        initlinearmeterstrright(pilePackBean.getRightLinerCementVolume());
    }

    /**
     * 从逗号分隔的字符串恢复水泥线性变化量
     */

    private void initlinearmeterstr(String string) {
        // A null or empty string leaves all 30 slots at the zeros set by initData.
        if (string != null && !string.isEmpty()) {
            linearmeterstrleft = string.split(",");
            for (int i = 0; i < linearmeterleft.length; i++) {
                linearmeterleft[i] = Float.parseFloat(linearmeterstrleft[i]);
            }
        }
    }

    private void initlinearmeterstrright(String string) {
        if (string != null && !string.isEmpty()) {
            linearmeterstrright = string.split(",");
            for (int i = 0; i < linearmeterright.length; i++) {
                linearmeterright[i] = Float.parseFloat(linearmeterstrright[i]);
            }
        }
    }

    //存储水泥线性变化量
    private float[] linearmeterleft;
    private String[] linearmeterstrleft;
    private float[] linearmeterright;
    private String[] linearmeterstrright;
    /**
     * Step size ces applies to the simulated height. It keeps its previous value when the random
     * draw is 0.2 or less.
     */
    float depthdata = 0;//深度改变量
    private String linearmeterdata = "";//水泥量改变量
    private String linearmeterdataright = "";//水泥量改变量
    //模拟数据的方向 0：下钻 1：提钻
    private int tag = 0;
    /**
     * 参数初始化
     */
    private void init() {
        // Every value comes from config. An exception skips the remaining assignments, which then
        // keep their defaults.
        try {
            groundcle = ConfigUtil.getInstance().getEetterrain_clearance();
            runofsteel = ConfigUtil.getInstance().getRunOfSteel();
            // A value of 0 selects the windowed maximum for holding current, and any other value
            // selects the windowed average.
            pattertelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricPattern());
            lengthelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricLength());
            // LinkedBlockingQueue rejects a capacity of 0, so 0 is replaced by a window of 7.
            if (lengthelectric == 0) {
                lengthelectric = 7;
            }
            // The window functions put one value and then poll once the size reaches
            // lengthelectric. The queue is left one below capacity, so put never blocks.
            QueueElectric = new LinkedBlockingQueue<>(lengthelectric);
            leftLonLatStr = Frequent.getInstance().getLonLat(modelsleft);
            /****右侧搅拌机****/
            QueueElectricright = new LinkedBlockingQueue<>(lengthelectric);
            rightLonLatStr = Frequent.getInstance().getLonLat(modelsright);
            /**默认密度灰水比**/
            WaterCementRatio = ConfigUtil.getInstance().getWaterRatio();
            Density = ConfigUtil.getInstance().getDensity();
            /****加载流量的计算方式:0是1加密，1是6加密****/
            CalibrationValue = ConfigUtil.getInstance().getMeter().getIndex();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Allocates and zeroes both 30-slot bin arrays. ces calls it again to clear the bins when a
     * simulated pile ends.
     */
    private void initData() {
        //初始化水泥线性变化量
        linearmeterleft = new float[30];
        linearmeterstrleft = new String[30];
        linearmeterright = new float[30];
        linearmeterstrright = new String[30];
        for (int i = 0; i < 30; i++) {
            linearmeterleft[i] = (float) 0.0;
            linearmeterright[i] = (float) 0.0;
        }
    }

    @Override
    public void bindProcessTrackObserver(String name, ProcessTrackObserver observer) {
        if (subject != null) {
            subject.addObserver(name, observer);
        }
    }

    @Override
    public void unBindProcessTrackObserver(String name) {
        if (subject != null) {
            subject.removeObserver(name);
        }
    }

    /**
     * 获取流程数据
     *
     * @param walkLength 行走长度
     * @param isUP       状态
     * @param DepthSpeed 下沉速度
     * @param DrillDepth 钻进深度
     * @param electric   电流
     * @return 过程数据
     */
    private PilingProcessModel getPilingProcess(int tag, double CurrentX, double CurrentY, double CurrentH, int isUP, float dx, float dy, float walkLength, float DrillDepth, float josture1,
                                                float josture2, float verticality, float electric, float
                                                        DepthSpeed, float HoldingElectric, float CementVolume, int StirringTime, String meiminutestr) {
        // Tag 1 takes identity, design depth and position from the left pile, and any other tag
        // from the right. Stir count and empty-stir depth are always 0, pressure is always the
        // first sensor's, and MinuteCementVolume is the field's current value, which callers may
        // overwrite afterwards.
        PilingProcessModel model1 = new PilingProcessModel();
        if (tag == 1) {
            model1.setUUID(modelsleft.getUUID());
            model1.setDesignDepth(modelsleft.getDpLength());
            model1.setPileName(modelsleft.getPileName());
            model1.setLonAndLat(leftLonLatStr);
        } else {
            model1.setUUID(modelsright.getUUID());
            model1.setDesignDepth(modelsright.getDpLength());
            model1.setPileName(modelsright.getPileName());
            model1.setLonAndLat(rightLonLatStr);
        }
        model1.setIsUp(isUP);

        model1.setOffsetX(dx);
        model1.setOffsetY(dy);
        // The walkLength argument, offsetZ in the callers, is stored as the record's OffsetZ.
        model1.setOffsetZ(walkLength);
        model1.setDrillingDepth(DrillDepth);
        model1.setDegreeX(josture1);
        model1.setDegreeY(josture2);
        model1.setElectric(electric);
        model1.setDrillingSpeed(DepthSpeed);
        model1.setCurrentX(CurrentX);
        model1.setCurrentY(CurrentY);
        model1.setCurrentH((float) CurrentH);
        // Each record is stamped with the NTP-based clock at build time.
        model1.setTimetemp(NTP.currentTimeMillis());
        model1.setHoldingElectric(HoldingElectric);
        model1.setCementVolume(CementVolume);

        model1.setMinuteCementVolume(MinuteCementVolume);
        model1.setStirCount(0);
        model1.setPressure(Pressure);
        model1.setDensity(Density);
        model1.setAxleNum(AxleNum);
        // Weigh is CementVolume converted through HuiLiang with the configured density and
        // water-cement ratio.
        model1.setWeigh((float) HuiLiang(CementVolume));
        model1.setEmptyStirDepth(0);
        model1.setWaterCementRatio(WaterCementRatio);
        model1.setStirringTime(StirringTime);
        model1.setLinearMeterString(meiminutestr);
        model1.setVerticality(verticality);
        // These reads need a delivered MouldTrack. Until one arrives the call throws, and the
        // catch in the encoder callback drops that reading.
        model1.setGpsQualitylnd1(track.getGpsQualitylnd1());
        model1.setAngle(track.getAngle());
        model1.setAltGps(track.getAltGps());


        // The track angle fills both Angle and RotationAngle.
        model1.setRotationAngle(track.getAngle());
        return model1;
    }


    /**
     * 走行
     */
    @Override
    public void bindMouldComponent(boolean b) {
        // True registers a mould observer under TAG and false removes it. Nothing happens if the
        // bus has no mould node or component.
        MouldNode node = CanBus.Instance().getMould();
        if (node != null) {
            MouldComponent mouldComponent = node.getMould();
            if (mouldComponent != null) {
                if (b) {
                    mouldComponent.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack track) {
                            try {
                                // The track is stored so that later records can read GPS quality,
                                // angle and altitude from it.
                                AssemblyTrack.this.track = track;
                                AssemblyTrack.this.CurrentX = track.getMouldX();
                                AssemblyTrack.this.CurrentY = track.getMouldY();
                                AssemblyTrack.this.CurrentH = track.getMouldH();
                                // Offsets are measured from the infect point restored in the
                                // constructor.
                                AssemblyTrack.this.dltaX = (float) (AssemblyTrack.this.CurrentX - infectX);
                                AssemblyTrack.this.dltaY = (float) (AssemblyTrack.this.CurrentY - infextY);
                                AssemblyTrack.this.vertical = AssemblyTrack.this.track.getVerticality();
                                AssemblyTrack.this.degreeX = track.getDegreeX();
                                AssemblyTrack.this.degreeY = track.getDegreeY();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    mouldComponent.unBindSubject(TAG);
                }
            }
        }
    }


    /**
     * 压力
     */
    @Override
    public void bindPressure(boolean b) {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            // Sensors are looked up by string key and cast. A missing key returns no server, and
            // nothing is bound.
            PressureServer pressure = (PressureServer) node.get("SSM_PRESSURE");
            if (pressure != null) {
                if (b) {
                    pressure.bindSubject(TAG, new PressureObserver() {
                        @Override
                        public void notifyPressure(float v) {
                            // Only the latest value is kept. The encoder callback compares it with
                            // 5 to decide whether drilling counts.
                            Pressure = v;
                            Log.i(TAG, "流水线中的压力为：" + v);
                        }
                    });
                } else {
                    pressure.unBindSubject(TAG);
                }
            }
        }
    }


    /**
     * 霍尔
     */
    @Override
    public void bindHall(boolean b) {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            // Looked up by key like the other sensors. The hall speed is stored but does not enter
            // any record built here.
            HallServer hall = (HallServer) node.get("SSM_HALL");
            if (hall != null) {
                if (b) {
                    hall.bindSubject(TAG, new HallObserver() {
                        @Override
                        public void hallValue(int speed, int direction) {
                            hallSpeed = speed;
                        }
                    });
                } else {
                    hall.unBindSubject(TAG);
                }
            }
        }
    }

    @Override
    public void bindKG1(boolean b) {
    }

    /**
     * 压力2
     */
    @Override
    public void bindPressure2(boolean b) {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            // The second pressure is stored in Pressure2, which no record built here reads.
            PressureServer pressure = (PressureServer) node.get("SSM_PRESSURE2");
            if (pressure != null) {
                if (b) {
                    pressure.bindSubject(TAG, new PressureObserver() {
                        @Override
                        public void notifyPressure(float v) {
                            Pressure2 = v;
                        }
                    });
                } else {
                    pressure.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * 流量计
     */
    @Override
    public void bindFlowMeter(boolean b) {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            FlowMeterServer flowMeter = (FlowMeterServer) node.get("SSM_FLOWMETER");
            if (flowMeter != null) {
                if (b) {
                    flowMeter.bindSubject(TAG, new FlowMeterObserver() {
                        @Override
                        public void notifyFmInteger(float f) {
                            // Only the latest integer part is kept. Only the small part adds to
                            // difference.
                            flowMeter_ingeter = f;
                            Log.i("AssemblyTrack", "流水线中的高压注浆泵整数值为" + flowMeter_ingeter);
                        }

                        @Override
                        public void notifyFmSmall(float f) {
                            // Non-positive readings are ignored and the first positive one becomes
                            // the base. For example, 5, 7.5 and 9 raise difference by 4. A later 2
                            // only moves the base, and 3 after it adds 1 more.
                            if (f > 0) {
                                if (flowMeter_small == 0) {
                                    flowMeter_small = f;
                                } else {
                                    if (f < flowMeter_small) {
                                        flowMeter_small = f;
                                    } else {
                                        difference += (f - flowMeter_small);
                                        flowMeter_small = f;
                                    }
                                }
                                Log.i("AssemblyTrack", "流水线中的高压注浆泵小数值为" + difference);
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
     * 流量计2
     */
    @Override
    public void bindFlowMeter2(boolean b) {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            // Right-side flow meter, found under its own key and cast to the second server type.
            FlowMeterServer2 flowMeter = (FlowMeterServer2) node.get("SSM_FLOWMETER2");
            if (flowMeter != null) {
                if (b) {
                    flowMeter.bindSubject(TAG, new FlowMeterObserver2() {
                        @Override
                        public void notifyFmInteger2(float f) {
                            flowMeter_ingeterright = f;
                            Log.i("AssemblyTrack", "流水线中的高压注浆泵整数值为" + flowMeter_ingeterright);
                        }

                        @Override
                        public void notifyFmSmall2(float f) {
                            // Same increment rule as the left side, accumulating into
                            // differenceright.
                            if (f > 0) {
                                if (flowMeter_smallright == 0) {
                                    flowMeter_smallright = f;
                                } else {
                                    if (f < flowMeter_smallright) {
                                        flowMeter_smallright = f;
                                    } else {
                                        differenceright += (f - flowMeter_smallright);
                                        flowMeter_smallright = f;
                                    }
                                }
                                Log.i("AssemblyTrack", "流水线中的高压注浆泵小数值为" + differenceright);
                            }
                        }
                    });
                } else {
                    flowMeter.unBindSubject(TAG);
                }
            }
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

    }

    @Override
    public void on() {

    }

    @Override
    public void off() {

    }

    /**
     * tag 1 left 水泥线性变化量 2 right 水泥线性变化值
     */

    private String addLinearMeter(int tag, float depth, float flowData) {
        String linearMeterStr = "";
        //0-1
        if (tag == 1) {
            // Any depth up to and including 1.0, negative included, goes to slot 0. flowRecord starts at 0, so
            // the very first call puts the whole cumulative flow passed in into one slot.
            if (depth <= 1.0f) {
                linearmeterleft[0] = (float) (linearmeterleft[0] + HuiLiang((flowData - flowRecord)));
            }
            //1-2
            if (depth > 1.0f && depth <= 2.0f) {
                linearmeterleft[1] = (float) (linearmeterleft[1] + HuiLiang((flowData - flowRecord)));
            }
            //2-3
            if (depth > 2.0f && depth <= 3.0f) {
                linearmeterleft[2] = (float) (linearmeterleft[2] + HuiLiang((flowData - flowRecord)));
            }
            //3-4
            if (depth > 3.0f && depth <= 4.0f) {
                linearmeterleft[3] = (float) (linearmeterleft[3] + HuiLiang((flowData - flowRecord)));
            }
            //4-5
            if (depth > 4.0f && depth <= 5.0f) {
                linearmeterleft[4] = (float) (linearmeterleft[4] + HuiLiang((flowData - flowRecord)));
            }
            //5-6
            if (depth > 5.0f && depth <= 6.0f) {
                linearmeterleft[5] = (float) (linearmeterleft[5] + HuiLiang((flowData - flowRecord)));
            }
            //6-7
            if (depth > 6.0f && depth <= 7.0f) {
                linearmeterleft[6] = (float) (linearmeterleft[6] + HuiLiang((flowData - flowRecord)));
            }
            //7-8
            if (depth > 7.0f && depth <= 8.0f) {
                linearmeterleft[7] = (float) (linearmeterleft[7] + HuiLiang((flowData - flowRecord)));
            }
            //8-9
            if (depth > 8.0f && depth <= 9.0f) {
                linearmeterleft[8] = (float) (linearmeterleft[8] + HuiLiang((flowData - flowRecord)));
            }
            //9-10
            if (depth > 9.0f && depth <= 10.0f) {
                linearmeterleft[9] = (float) (linearmeterleft[9] + HuiLiang((flowData - flowRecord)));
            }
            //10-11
            if (depth > 10.0f && depth <= 11.0f) {
                linearmeterleft[10] = (float) (linearmeterleft[10] + HuiLiang((flowData - flowRecord)));
            }
            //11-12
            if (depth > 11.0f && depth <= 12.0f) {
                linearmeterleft[11] = (float) (linearmeterleft[11] + HuiLiang((flowData - flowRecord)));
            }
            //12-13
            if (depth > 12.0f && depth <= 13.0f) {
                linearmeterleft[12] = (float) (linearmeterleft[12] + HuiLiang((flowData - flowRecord)));
            }
            //13-14
            if (depth > 13.0f && depth <= 14.0f) {
                linearmeterleft[13] = (float) (linearmeterleft[13] + HuiLiang((flowData - flowRecord)));
            }
            //14-15
            if (depth > 14.0f && depth <= 15.0f) {
                linearmeterleft[14] = (float) (linearmeterleft[14] + HuiLiang((flowData - flowRecord)));
            }
            //15-16
            if (depth > 15.0f && depth <= 16.0f) {
                linearmeterleft[15] = (float) (linearmeterleft[15] + HuiLiang((flowData - flowRecord)));
            }
            //16-17
            if (depth > 16.0f && depth <= 17.0f) {
                linearmeterleft[16] = (float) (linearmeterleft[16] + HuiLiang((flowData - flowRecord)));
            }
            //17-18
            if (depth > 17.0f && depth <= 18.0f) {
                linearmeterleft[17] = (float) (linearmeterleft[17] + HuiLiang((flowData - flowRecord)));
            }
            //18-19
            if (depth > 18.0f && depth <= 19.0f) {
                linearmeterleft[18] = (float) (linearmeterleft[18] + HuiLiang((flowData - flowRecord)));
            }
            //19-20
            if (depth > 19.0f && depth <= 20.0f) {
                linearmeterleft[19] = (float) (linearmeterleft[19] + HuiLiang((flowData - flowRecord)));
            }
            //20-21
            if (depth > 20.0f && depth <= 21.0f) {
                linearmeterleft[20] = (float) (linearmeterleft[20] + HuiLiang((flowData - flowRecord)));
            }
            //21-22
            if (depth > 21.0f && depth <= 22.0f) {
                linearmeterleft[21] = (float) (linearmeterleft[21] + HuiLiang((flowData - flowRecord)));
            }
            //22-23
            if (depth > 22.0f && depth <= 23.0f) {
                linearmeterleft[22] = (float) (linearmeterleft[22] + HuiLiang((flowData - flowRecord)));
            }
            //23-24
            if (depth > 23.0f && depth <= 24.0f) {
                linearmeterleft[23] = (float) (linearmeterleft[23] + HuiLiang((flowData - flowRecord)));
            }
            //24-25
            if (depth > 24.0f && depth <= 25.0f) {
                linearmeterleft[24] = (float) (linearmeterleft[24] + HuiLiang((flowData - flowRecord)));
            }
            //25-26
            if (depth > 25.0f && depth <= 26.0f) {
                linearmeterleft[25] = (float) (linearmeterleft[25] + HuiLiang((flowData - flowRecord)));
            }
            //26-27
            if (depth > 26.0f && depth <= 27.0f) {
                linearmeterleft[26] = (float) (linearmeterleft[26] + HuiLiang((flowData - flowRecord)));
            }
            //27-28
            if (depth > 27.0f && depth <= 28.0f) {
                linearmeterleft[27] = (float) (linearmeterleft[27] + HuiLiang((flowData - flowRecord)));
            }
            //28-29
            if (depth > 28.0f && depth <= 29.0f) {
                linearmeterleft[28] = (float) (linearmeterleft[28] + HuiLiang((flowData - flowRecord)));
            }
            //29-30
            if (depth > 29.0f && depth <= 30.0f) {
                linearmeterleft[29] = (float) (linearmeterleft[29] + HuiLiang((flowData - flowRecord)));
            }
            // Updated after binning so the next call bins only the new flow.
            flowRecord = flowData;
            // The whole left array is serialized, not just the slot that changed.
            linearMeterStr = Frequent.getInstance().parseListToStr(linearmeterleft);
        } else {
            //0-1
            if (depth <= 1.0f) {
                linearmeterright[0] = (float) (linearmeterright[0] + HuiLiang((flowData - flowRecordright)));
            }
            //1-2
            if (depth > 1.0f && depth <= 2.0f) {
                linearmeterright[1] = (float) (linearmeterright[1] + HuiLiang((flowData - flowRecordright)));
            }
            //2-3
            if (depth > 2.0f && depth <= 3.0f) {
                linearmeterright[2] = (float) (linearmeterright[2] + HuiLiang((flowData - flowRecordright)));
            }
            //3-4
            if (depth > 3.0f && depth <= 4.0f) {
                linearmeterright[3] = (float) (linearmeterright[3] + HuiLiang((flowData - flowRecordright)));
            }
            //4-5
            if (depth > 4.0f && depth <= 5.0f) {
                linearmeterright[4] = (float) (linearmeterright[4] + HuiLiang((flowData - flowRecordright)));
            }
            //5-6
            if (depth > 5.0f && depth <= 6.0f) {
                linearmeterright[5] = (float) (linearmeterright[5] + HuiLiang((flowData - flowRecordright)));
            }
            //6-7
            if (depth > 6.0f && depth <= 7.0f) {
                linearmeterright[6] = (float) (linearmeterright[6] + HuiLiang((flowData - flowRecordright)));
            }
            //7-8
            if (depth > 7.0f && depth <= 8.0f) {
                linearmeterright[7] = (float) (linearmeterright[7] + HuiLiang((flowData - flowRecordright)));
            }
            //8-9
            if (depth > 8.0f && depth <= 9.0f) {
                linearmeterright[8] = (float) (linearmeterright[8] + HuiLiang((flowData - flowRecordright)));
            }
            //9-10
            if (depth > 9.0f && depth <= 10.0f) {
                linearmeterright[9] = (float) (linearmeterright[9] + HuiLiang((flowData - flowRecordright)));
            }
            //10-11
            if (depth > 10.0f && depth <= 11.0f) {
                linearmeterright[10] = (float) (linearmeterright[10] + HuiLiang((flowData - flowRecordright)));
            }
            //11-12
            if (depth > 11.0f && depth <= 12.0f) {
                linearmeterright[11] = (float) (linearmeterright[11] + HuiLiang((flowData - flowRecordright)));
            }
            //12-13
            if (depth > 12.0f && depth <= 13.0f) {
                linearmeterright[12] = (float) (linearmeterright[12] + HuiLiang((flowData - flowRecordright)));
            }
            //13-14
            if (depth > 13.0f && depth <= 14.0f) {
                linearmeterright[13] = (float) (linearmeterright[13] + HuiLiang((flowData - flowRecordright)));
            }
            //14-15
            if (depth > 14.0f && depth <= 15.0f) {
                linearmeterright[14] = (float) (linearmeterright[14] + HuiLiang((flowData - flowRecordright)));
            }
            //15-16
            if (depth > 15.0f && depth <= 16.0f) {
                linearmeterright[15] = (float) (linearmeterright[15] + HuiLiang((flowData - flowRecordright)));
            }
            //16-17
            if (depth > 16.0f && depth <= 17.0f) {
                linearmeterright[16] = (float) (linearmeterright[16] + HuiLiang((flowData - flowRecordright)));
            }
            //17-18
            if (depth > 17.0f && depth <= 18.0f) {
                linearmeterright[17] = (float) (linearmeterright[17] + HuiLiang((flowData - flowRecordright)));
            }
            //18-19
            if (depth > 18.0f && depth <= 19.0f) {
                linearmeterright[18] = (float) (linearmeterright[18] + HuiLiang((flowData - flowRecordright)));
            }
            //19-20
            if (depth > 19.0f && depth <= 20.0f) {
                linearmeterright[19] = (float) (linearmeterright[19] + HuiLiang((flowData - flowRecordright)));
            }
            //20-21
            if (depth > 20.0f && depth <= 21.0f) {
                linearmeterright[20] = (float) (linearmeterright[20] + HuiLiang((flowData - flowRecordright)));
            }
            //21-22
            if (depth > 21.0f && depth <= 22.0f) {
                linearmeterright[21] = (float) (linearmeterright[21] + HuiLiang((flowData - flowRecordright)));
            }
            //22-23
            if (depth > 22.0f && depth <= 23.0f) {
                linearmeterright[22] = (float) (linearmeterright[22] + HuiLiang((flowData - flowRecordright)));
            }
            //23-24
            if (depth > 23.0f && depth <= 24.0f) {
                linearmeterright[23] = (float) (linearmeterright[23] + HuiLiang((flowData - flowRecordright)));
            }
            //24-25
            if (depth > 24.0f && depth <= 25.0f) {
                linearmeterright[24] = (float) (linearmeterright[24] + HuiLiang((flowData - flowRecordright)));
            }
            //25-26
            if (depth > 25.0f && depth <= 26.0f) {
                linearmeterright[25] = (float) (linearmeterright[25] + HuiLiang((flowData - flowRecordright)));
            }
            //26-27
            if (depth > 26.0f && depth <= 27.0f) {
                linearmeterright[26] = (float) (linearmeterright[26] + HuiLiang((flowData - flowRecordright)));
            }
            //27-28
            if (depth > 27.0f && depth <= 28.0f) {
                linearmeterright[27] = (float) (linearmeterright[27] + HuiLiang((flowData - flowRecordright)));
            }
            //28-29
            if (depth > 28.0f && depth <= 29.0f) {
                linearmeterright[28] = (float) (linearmeterright[28] + HuiLiang((flowData - flowRecordright)));
            }
            //29-30
            if (depth > 29.0f && depth <= 30.0f) {
                linearmeterright[29] = (float) (linearmeterright[29] + HuiLiang((flowData - flowRecordright)));
            }
            // Right-side counterpart of the left update, so the next right call bins only newer
            // flow.
            flowRecordright = flowData;
            linearMeterStr = Frequent.getInstance().parseListToStr(linearmeterright);
        }
        return linearMeterStr;
    }

    /**
     * flowData  Double 实时上送流量计数据，单位：升 AllGuniteAmmount
     * waterCementRatio  AccelleratorRatio 水灰比 双
     * 灌注量t double   LinearFlowMeterData 理论：线性编码器
     *
     * @param flowData
     * @return
     */
    private double HuiLiang(double flowData) {
        //通过流量计的数据与灰水比以及密度计算灌注量
        double allGuniteAmmount = 0;
        //计算灌注量
        allGuniteAmmount = Density * flowData / (1 / WaterCementRatio + 1) * (1 / WaterCementRatio);
        return Math.round(allGuniteAmmount * 1000) / 1000f;
    }

    /**
     * 编码器高度数据：
     * 实返回钻具的高度坐标：深度
     */
    @Override
    public void bindEncoder(boolean b) {
        // True registers the encoder observer under TAG and false removes it. Once bound, this
        // callback produces every record outside ces.
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            EncoderServer encoder = (EncoderServer) node.get("SSM_ENCODER");
            if (encoder != null) {
                if (b) {
                    encoder.bindSubject(TAG, new EncoderObserver() {
                        @Override
                        public void NotifyHight(double high, int type) {
                            // Only readings of the RTK-fixed type are processed. Others are
                            // dropped without moving lastEncode or lastGnssTime.
                            int n_type = GpsEnum.Gps1PositionType.RTK_FIXED.getIndex();
                            try {
                                //判断算法
                                if (type == n_type) {
                                    //计算速度
                                    AssemblyTrack.this.InEncode = (float) high;
                                    if (lastEncode < 0) {
                                        lastEncode = InEncode;
                                    }
                                    float dis = InEncode - lastEncode;
                                    float dis2 = Math.abs(dis);

                                    //电流数据
                                    int el = (int) electric;
                                    int elright = (int) electricright;
                                    if (dis2 > MINDIS && dis2 < MAXDIS) {
                                        //上升或下沉
                                        isUp = dis < 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                                        // Depth and records advance only under pressure above 5.
                                        // Without it, only a rising height is handled.
                                        if (Pressure > 5) {
                                            if (dis < 0) {
                                                // Depth grows as the encoder height falls. For
                                                // example, a height going from 10.0 to 9.7 adds 0.3
                                                // to offsetZ, while a rising reading under pressure
                                                // leaves offsetZ unchanged but still builds a
                                                // record.
                                                offsetZ = offsetZ + dis2;
                                                // Holding current is recomputed only when a new
                                                // maximum depth is reached, so it reflects the
                                                // current while drilling deeper.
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
                                            long time = NTP.currentTimeMillis();
                                            // This repeats the mapping set above for records
                                            // built under pressure: a falling reading (dis < 0)
                                            // is reported as DOWN.
                                            isUp = dis < 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                                            // Metres per millisecond times 60000 gives metres per
                                            // minute. For example, 0.1 m over 3000 ms gives 2
                                            // m/min, and the filtered result from speedQueue is
                                            // what gets stored.
                                            float dSpeed = dis2 / Math.abs(time - lastGnssTime) * 60 * 1000;
                                            // Two readings in the same millisecond divide a
                                            // non-zero step by 0 and give infinity, which is
                                            // replaced by 0 before filtering.
                                            if (dSpeed == Float.NEGATIVE_INFINITY || dSpeed == Float.POSITIVE_INFINITY || dSpeed == Float.MAX_VALUE || dSpeed == Float.MIN_VALUE) {
                                                dSpeed = 0;
                                            }
                                            AssemblyTrack.this.drillSpeed = (float) speedQueue.autoFilter(dSpeed);
                                            lastGnssTime = time;
                                            lastGnssTime = NTP.currentTimeMillis();
                                            lastEncode = InEncode;
                                            float flow_shuinin = 0;
                                            float flow_shuiniright = 0;
                                            String linearMeterstr = "";
                                            /***********高压注浆机的另一种计算方式***********/
                                            if (CalibrationValue == 1) {
                                                // Rounded to two decimals after scaling. For
                                                // example, difference 12.345 × 1.06 = 13.0857, which
                                                // becomes 13.09.
                                                flow_shuinin = Math.round(difference * 1.06 * 100) / 100f;
                                                flow_shuiniright = Math.round(differenceright * 1.06 * 100) / 100f;
                                                /***左侧***/
                                                linearMeterstr = addLinearMeter(1, offsetZ, flow_shuinin);
                                                /***右侧***/
                                                addLinearMeter(2, offsetZ, flow_shuiniright);
                                            } else {
                                                // A factor of 1 only rounds. For example, 12.345
                                                // becomes 12.35.
                                                flow_shuinin = Math.round(difference * 1 * 100) / 100f;
                                                flow_shuiniright = Math.round(differenceright * 1 * 100) / 100f;
                                                /***左侧***/
                                                linearMeterstr = addLinearMeter(1, offsetZ, flow_shuinin);
                                                /***右侧***/
                                                addLinearMeter(2, offsetZ, flow_shuiniright);
                                            }
                                            // 当钻深大于设计标高，开始计算搅拌时间
                                            if (offsetZ >= modelsleft.getDpLength()) {
                                                // Whole seconds since uploadjb are added, and the
                                                // remainder is lost because uploadjb is reset below.
                                                // For example, 3500 ms adds 3.
                                                StirringTime = (int) (StirringTime + Math.abs(NTP.currentTimeMillis() - uploadjb) / 1000);
                                            }
                                            // The record carries left identity, and its
                                            // CementVolume is the restored left total plus the
                                            // current scaled flow. No right-side record is built
                                            // here.
                                            model = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, offsetZ, drillDepth, degreeX, degreeY, vertical, el, drillSpeed, holdElectric, leftflowdata + flow_shuinin, StirringTime, linearMeterstr);
                                            // This per-minute rate replaces the previous rate that
                                            // getPilingProcess copied into the record.
                                            MinuteCementVolume = CalculateSprayAmout(1, flow_shuinin);
                                            model.setMinuteCementVolume(MinuteCementVolume);
                                            // Resetting here makes the next stirring increment
                                            // measure only the time until the next record.
                                            uploadjb = NTP.currentTimeMillis();
                                            // Pushed on every counted step, without the INTERVAL
                                            // throttle.
                                            updata(model);
                                        } else {
                                            if (isUp == PileWorkStateEnum.UP) {
                                                // Without pressure, a rising height pulls both depth
                                                // and maximum depth back by the step. For example, a
                                                // 0.3 rise takes 0.3 off each.
                                                offsetZ = offsetZ - dis2;
                                                drillDepth = drillDepth - dis2;
                                                lastGnssTime = NTP.currentTimeMillis();
                                                lastEncode = InEncode;
                                                // The record built last is pushed again unchanged
                                                // apart from a new order number, and nothing is sent
                                                // if none has been built yet.
                                                updata(model);
                                            }
                                        }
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
                    encoder.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * Pushes the left record at most once per INTERVAL measured from uploadLast. uploadjb is reset
     * on every call, whether or not anything was sent.
     */
    private void sendleft_right(PilingProcessModel model, float old_left, PilingProcessModel modelright, float old_right) {
        long timestarmp = NTP.currentTimeMillis() - uploadLast;
        if ((timestarmp) > INTERVAL) {
            if (subject != null) {
                /**左侧**/
                model.setOrderNumber(orderNum.incrementAndGet());
                subject.processTrack(model);
            }
            //左侧屏幕显示数据
            if (subject != null && model != null) {
                subject.displayTrack(model, 1);
            }
            uploadLast = NTP.currentTimeMillis();
        }
        uploadjb = NTP.currentTimeMillis();
    }

    /**
     * Sliding-window average of whole amps. It returns 0 until the window is full and whenever the
     * sum is not positive. With a window of 7, the first 6 calls return 0, and a sum of 65 over 7
     * gives 9 because of integer division.
     */
    private float getCalculateElectric(int tag, int electric) {
        float holdElectricreckon = 0;
        try {
            if (tag == 1) {
                // The left queue, tag 1. It stays one below capacity after each call, so this put
                // does not block.
                QueueElectric.put(electric);
                if (QueueElectric.size() >= lengthelectric) {
                    int sumEletric = 0;
                    int conut = 0;
                    for (int elec : QueueElectric) {
                        sumEletric += elec;
                        conut++;
                    }
                    // Dropping the oldest value makes the next call average the newest
                    // lengthelectric values.
                    QueueElectric.poll();
                    if (sumEletric > 0) {
                        conut = conut != 0 ? conut : 1;
                        holdElectricreckon = sumEletric / conut;
                    }
                }
            } else {
                //QueueElectricright右侧队列
                QueueElectricright.put(electric);
                if (QueueElectricright.size() >= lengthelectric) {
                    int sumEletric = 0;
                    int conut = 0;
                    for (int elec : QueueElectricright) {
                        sumEletric += elec;
                        conut++;
                    }
                    QueueElectricright.poll();
                    if (sumEletric > 0) {
                        conut = conut == 0 ? 1 : conut;
                        holdElectricreckon = sumEletric / conut;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holdElectricreckon;
    }

    /**
     * Pushes without throttling. The order number is incremented first, then processTrack and
     * displayTrack are called, both with side 1.
     */
    private void updata(PilingProcessModel model) {
        if (subject != null && model != null) {
            /**左侧**/
            model.setOrderNumber(orderNum.incrementAndGet());
            subject.processTrack(model);
        }
        //左侧屏幕显示数据
        if (subject != null && model != null) {
            subject.displayTrack(model, 1);
        }
    }



    /**
     * Sliding-window maximum that counts only values above 5. It returns 0 until the window is
     * full or when no value in it exceeds 5. For example, a window of 3, 4 and 8 returns 8.
     */
    private float getMaxElectric(int tag, int electric) {
        float holdElectricreckon = 0;
        try {
            //QueueElectric左侧队列
            if (tag == 1) {
                QueueElectric.put(electric);
                if (QueueElectric.size() >= lengthelectric) {
                    for (int elec : QueueElectric) {
                        if (elec > 5 && holdElectricreckon < elec) {
                            holdElectricreckon = elec;
                        }
                    }
                    // Dropping the oldest value keeps the bounded queue below capacity for the
                    // next put.
                    QueueElectric.poll();
                }
            } else {//QueueElectricright右侧队列
                // Right-side window, filled and trimmed the same way as the left.
                QueueElectricright.put(electric);
                if (QueueElectricright.size() >= lengthelectric) {
                    for (int elec : QueueElectricright) {
                        if ((elec > 5) && (holdElectricreckon < elec)) {
                            holdElectricreckon = elec;
                        }
                    }
                    QueueElectricright.poll();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holdElectricreckon;
    }

    /**
     * 电流1
     */
    @Override
    public void bindElectric(boolean b) {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            // The server is kept in a field as well as used for binding or unbinding under TAG.
            electricServer = (ElectricServer) node.get("SSM_ELECTRIC");
            if (electricServer != null) {
                if (b) {
                    electricServer.bindSubject(TAG, new ElectricObserver() {
                        @Override
                        public void notifyElectric(float electricdata) {
                            // Latest reading only. The encoder callback truncates it to whole amps
                            // when it builds a record.
                            electric = electricdata;
                        }
                    });
                } else {
                    electricServer.unBindSubject(TAG);
                }
            }
        }
    }

    private ElectricServer electricServer;
    private ElectricServer2 electricServerright;

    /**
     * 电流2
     */
    @Override
    public void bindElectric2(boolean b) {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            // Second current sensor, found under its own key. Its value feeds the right
            // holding-current window.
            electricServerright = (ElectricServer2) node.get("SSM_ELECTRIC2");
            if (electricServerright != null) {
                if (b) {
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
        }
    }

    /**
     * 计算每分钟的方量
     * SprayAmount ：方量
     */
    private float CalculateSprayAmout(int tag, float SprayAmount) {
        float VolumeMinuterleft_right = 0;
        if (tag == 1) {
            if (MomentbeforeSprayAmount >= 0) {//第一次数据时以当前方量作为基底
                if (MomentbeforeSprayAmount == 0) {
                    MomentbeforeSprayAmount = SprayAmount;
                    fillingVolumeMinute = 0;
                } else {
                    //实现方量速度  (这一次方量减去上一次方量)/ 花费的时间
                    fillingVolumeMinute = (SprayAmount - MomentbeforeSprayAmount) / (Math.abs(NTP.currentTimeMillis() - timeflow) / (60 * 1000f));
                    MomentbeforeSprayAmount = SprayAmount;
                }
            }
            // The time is taken on every call, so the first real rate after the base is measured
            // from the call that set it.
            timeflow = NTP.currentTimeMillis();
            VolumeMinuterleft_right = fillingVolumeMinute;
        } else {
            // Right-side base and rate, kept apart from the left ones.
            if (MomentbeforeSprayAmountright >= 0) {//第一次数据时以当前方量作为基底
                if (MomentbeforeSprayAmountright == 0) {
                    MomentbeforeSprayAmountright = SprayAmount;
                    fillingVolumeMinuteright = 0;
                } else {
                    //实现方量速度  (这一次方量减去上一次方量)/ 花费的时间
                    fillingVolumeMinuteright = (SprayAmount - MomentbeforeSprayAmountright) / (Math.abs(NTP.currentTimeMillis() - timeflowtight) / (60 * 1000f));
                    MomentbeforeSprayAmountright = SprayAmount;
                }
            }
            // Right-side timestamp, updated on every call like the left one.
            timeflowtight = NTP.currentTimeMillis();
            VolumeMinuterleft_right = fillingVolumeMinuteright;
        }
        return VolumeMinuterleft_right;
    }


    /**
     * 模拟数据
     */
    public void ces() {
        // The later thresholds override the earlier ones. A draw of 0.5 sets 0.06, 0.7 sets 0.08,
        // and 0.2 or less keeps the previous step, which starts at 0.
        float random = r.nextFloat();

        if (random > 0.2) {
            depthdata = 0.03f;
        }
        if (random > 0.4) {
            depthdata = 0.06f;
        }
        if (random > 0.6) {
            depthdata = 0.08f;
        }

        // In the downward phase the height rises by the step. Passing 22 switches to the upward
        // phase, which then runs in this same call.
        if (tag == 0) {
            InEncode = InEncode + depthdata;
            electric = r.nextFloat() * 40;
            electricright = r.nextFloat() * 50;
            this.difference = this.difference + r.nextFloat();
            differenceright = differenceright + r.nextFloat();
            this.Pressure = r.nextFloat() * 20;
            if (InEncode > 22) {
                tag = 1;
            }
        }
        if (tag == 1) {
            InEncode = InEncode - depthdata;
            this.electric = r.nextFloat() * 40;
            electricright = r.nextFloat() * 20;
            this.difference = this.difference + r.nextFloat();
            differenceright = differenceright + r.nextFloat();
            this.Pressure = r.nextFloat() * 20;
            // Below 0 the simulation restarts: the flow totals return to 0 and both bin arrays are
            // re-zeroed.
            if (InEncode < 0) {
                tag = 0;
                this.difference = 0;
                differenceright = 0;
                initData();
            }
        }
        Log.i(TAG, "+++" + InEncode);
        if (lastEncode < 0) {
            lastEncode = InEncode;
        }
        float dis = InEncode - lastEncode;
        float dis2 = Math.abs(dis);
        int el = (int) electric;
        int elright = (int) electricright;
        // The simulation counts steps of 0.2 or more and sets offsetZ straight to the height,
        // since here the height grows with depth. A rising height is therefore reported as DOWN.
        if (dis2 >= 0.2) {
            this.offsetZ = InEncode;

            if (drillDepth < this.offsetZ) {
                drillDepth = this.offsetZ;
                // The simulation always uses the windowed average, whatever pattertelectric
                // selects.
                holdElectric = getCalculateElectric(1, el);
                holdElectricright = getCalculateElectric(2, elright);
            }
            lastEncode = InEncode;
            long time = NTP.currentTimeMillis();
            isUp = dis > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;

            float dSpeed = dis2 / Math.abs(time - lastGnssTime) * 60 * 1000;
            if (dSpeed == Float.NEGATIVE_INFINITY || dSpeed == Float.POSITIVE_INFINITY || dSpeed == Float.MAX_VALUE || dSpeed == Float.MIN_VALUE) {
                dSpeed = 0;
            }
            drillSpeed = (float) speedQueue.autoFilter(dSpeed);
            lastGnssTime = time;
        }
        // Unlike the encoder path, the restored left total is added before binning. The first
        // simulated call therefore puts all of it into one slot, because flowRecord starts at 0.
        float flow_shuinin = Math.round((leftflowdata + difference) * 1 * 100) / 100f;
        linearmeterdata = addLinearMeter(1, offsetZ, flow_shuinin);
        float flow_shuiniright = Math.round((rightflowdata + differenceright) * 1 * 100) / 100f;
        linearmeterdataright = addLinearMeter(2, offsetZ, flow_shuiniright);
        // Stirring time accrues here once depth reaches the left design length, using the same
        // whole-second rule as the encoder callback.
        if (offsetZ >= modelsleft.getDpLength()) {
            StirringTime = (int) (StirringTime + Math.abs(NTP.currentTimeMillis() - uploadjb) / 1000);
        }
        PilingProcessModel model = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, InEncode, drillDepth, degreeX, degreeY, vertical, el, drillSpeed, holdElectric, flow_shuinin, StirringTime, linearmeterdata);
        getPilingProcess(2, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, InEncode, drillDepth, degreeX, degreeY, vertical, elright, drillSpeed, holdElectricright, flow_shuiniright, StirringTime, linearmeterdataright);
        long timestarmp = NTP.currentTimeMillis() - uploadLast;
        if (subject != null) {
            // Only an instance created with pile_one 1 pushes simulated records and computes the
            // per-minute rate.
            if (pileone == 1) {
                model.setMinuteCementVolume(CalculateSprayAmout(1, flow_shuinin));
                model.setOrderNumber(orderNum.incrementAndGet());
                subject.processTrack(model);
            }
            Log.i(TAG, "流水线数据触发" + model.getStirringTime());
        }
        //左侧屏幕显示数据
        if (subject != null && model != null && pileone == 1) {
            subject.displayTrack(model, 1);
        }
        // Both stamps are reset on every simulated call, whether or not a record was pushed.
        uploadLast = NTP.currentTimeMillis();
        uploadjb = NTP.currentTimeMillis();
    }
}
