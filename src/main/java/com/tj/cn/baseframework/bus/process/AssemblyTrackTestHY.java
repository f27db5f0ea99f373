/*
 * Turns live sensor readings from a two-sided grouting rig into construction-progress records for
 * a pair of piles, one on the left and one on the right. Observer callbacks store the latest
 * position, current, pressure, hall speed and flow-meter readings in fields. The encoder callback
 * reads those fields on each accepted depth step. It updates depth, speed, holding current,
 * per-metre cement totals and stirring time, then builds a PilingProcessModel for the left pile
 * and passes it to the ProcessTrackSubject observers. The mould track must arrive before encoder
 * steps can produce a record, because the model builder reads it.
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
import com.tj.cn.baseframework.bus.sensor.expand.kg1.KG1Observer;
import com.tj.cn.baseframework.bus.sensor.expand.kg1.KG1Server;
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
 * 双侧流水线组件
 */
public class AssemblyTrackTestHY implements IAssembly {
    /**
     * Last track received from the mould notification. It is null until the first notification,
     * and both getPilingProcess and the encoder callback dereference it.
     */
    private MouldTrack track;
    /**
     * Last record built by the encoder callback. ces builds its own local record instead.
     */
    private PilingProcessModel model;
    private PilePointModel modelsleft;//左侧桩体属性
    private PilePointModel modelsright;//右侧桩体属性
    private ProcessTrackSubject subject;
    private static final String TAG = "AssemblyTrack";
    /**
     * Left flow total recorded at the previous addLinearMeter call. The difference from the next
     * total is the increment booked to the current depth slot.
     */
    float flowRecord = 0.0f;//高压注浆泵单次流量记录
    float flowRecordright = 0.0f;//高压注浆泵单次流量记录
    /**
     * Latest left motor current from SSM_ELECTRIC. It is truncated to an int each time it is used.
     */
    public float electric = 0.0f;//电流值
    public float electricright = 0.0f;//电流值
    /**
     * Depth counter that only ces moves.
     */
    private float InEncode = 0;//编码器
    /**
     * Mould X, Y and H from the latest track notification. They are copied into every record.
     */
    private double CurrentX = 0;
    private double CurrentY = 0;
    private double CurrentH = 0;
    /**
     * Minimum gap in milliseconds between two sends from sendleft_right.
     */
    private static final int INTERVAL = 3000;
    /**
     * An encoder step is accepted only when its size is strictly between MINDIS and MAXDIS. A step
     * of MAXDIS or more only re-seeds the reference reading.
     */
    private static final float MINDIS = 0.05f;// 最小有效距离
    private static final float MAXDIS = 2.0f;// 最大有效距离
    /**
     * Set in init to the left design length plus a random margin. Depth grows on downward steps
     * only while drillDepth is below this value, and shrinks on upward steps only once drillDepth
     * is above it.
     */
    private double getDesignDepth = 0;
    /**
     * Deepest offsetZ reached so far. It starts from the value carried in the pack bean and only
     * rises.
     */
    private float drillDepth = 0;// 钻进深度(总)
    /**
     * A value of -1 means no reference yet, so the first RTK-fixed reading becomes the baseline
     * instead of a step.
     */
    private float lastEncode = -1;//前一次深度
    /**
     * Starts at -1, so the first speed is measured over an interval about as long as the clock
     * value itself and comes out close to zero.
     */
    private long lastGnssTime = -1;//前一次时间（ms）
    /**
     * Seconds accumulated while the current depth is at or below the left design length.
     */
    private int StirringTime = 0;//搅拌时长
    private float drillSpeed = 0;//当前速度
    /**
     * Smooths the raw step speeds through autoFilter. drillSpeed holds its output.
     */
    private RecycleQueue speedQueue = new RecycleQueue(5, 3);
    private PileWorkStateEnum isUp = PileWorkStateEnum.DOWN;
    /**
     * Current depth of the tool. It can dip slightly below 0 on upward steps, but getPilingProcess
     * reports any negative value as 0.
     */
    private float offsetZ = 0;
    private float degreeX = 0,degreeY = 0;// 俯仰摇摆角度
    private float flowMeter_small = 0;
    private float flowMeter_ingeter = 0;
    private float flowMeter_smallright = 0;
    private float flowMeter_ingeterright = 0;
    /**
     * Running sum of positive increases in the left flow meter's fractional reading. Calibration
     * turns this sum into the left flow figure f.
     */
    private float difference = 0;
    private float differenceright = 0;
    // 左右液压系统数据
    private float leftflowdata = 0;//左侧注入流量
    private String leftLonLatStr = "";//左侧桩体经纬度
    private float rightflowdata = 0;//右侧注入流量
    private String rightLonLatStr = "";//右侧桩体经纬度
    private float vertical;// 垂直度
    /**
     * Construction sequence number copied into every record.
     */
    private String AxleNum = "";// 桩体施工序号
    /**
     * A value of 1 scales both flow sums by 1.06. Any other value leaves them unscaled.
     */
    private int CalibrationValue = 0;// 流量计系数
    /**
     * Holding current for each side. It is refreshed only when a downward step sets a new maximum
     * depth.
     */
    public float holdElectric = 0;//保持电流值
    public float holdElectricright = 0;//保持电流值
    private float groundcle = 0;// 地面标高
    private float runofsteel = 0;//钢筋长度
    /**
     * A value of 0 selects the windowed maximum through getMaxElectric. Any other value selects
     * the windowed mean through getCalculateElectric.
     */
    private int pattertelectric = 0;//电流统计模式
    /**
     * Window size for both current queues. init replaces a configured 0 with 7.
     */
    private int lengthelectric = 0;//电流队列长度
    private float Density = 0;//水泥密度
    private float WaterCementRatio = 0;
    /**
     * Only ces reads this flag. It numbers and sends its record only when the flag equals 1.
     */
    private int pileone = 0;// 判断是否为一号机桩体开始的信号
    private float Pressure = 0;
    private float Pressure2 = 0;
    private float hglength = 0;
    private int hallSpeed = 0;
    /**
     * Cement weight per metre of depth, in 30 one-metre slots. Slot i covers depths in (i, i+1],
     * and slot 0 also takes any depth of 1 or less.
     */
    private float[] linearmeterleft; // 1-30米每米线长注入的灰量
    private float[] linearmeterright;//右侧1-30米每米线长注入的灰量
    private String[] linearmeterstrleft;//左侧每一米的流量数据
    private String[] linearmeterstrright;//右侧每一米的流量数据
    /**
     * String forms of the slot arrays as last produced in ces.
     */
    private String linearmeterdata = "";//左侧灰量统计字符串数据
    private String linearmeterdataright = "";//右侧灰量统计字符串数据
    /**
     * Bounded queues of recent current samples, one per side, with capacity lengthelectric. Both
     * current methods poll one entry as soon as the size reaches that capacity, so a later put
     * never finds the queue full.
     */
    private LinkedBlockingQueue<Integer> QueueElectric;
    private LinkedBlockingQueue<Integer> QueueElectricright;
    /**
     * Time of the last send in sendleft_right or ces.
     */
    private long uploadLast = NTP.currentTimeMillis();//数据上传时间
    /**
     * Start of the interval that the next stirring-time update adds. It is reset after each
     * update.
     */
    private long uploadjb = NTP.currentTimeMillis();//搅拌计时时间
    /**
     * Left flow total at the previous per-minute calculation. A value of 0 means there is no
     * previous sample yet.
     */
    private float MomentbeforeSprayAmount = 0;// 前一时刻喷水量
    private float MinuteCementVolume = 0;// 每分钟灰进浆量
    private float fillingVolumeMinute = 0;// 每分钟灰进浆量
    /**
     * Time of the previous left per-minute calculation.
     */
    private Long timeflow = NTP.currentTimeMillis();//流量计算时间
    private float MomentbeforeSprayAmountright = 0;// 前一时刻喷水量
    private float MinuteCementVolumetwo = 0;// 每分钟灰进浆量
    private float fillingVolumeMinuteright = 0;// 每分钟灰进浆量
    private Long timeflowtight = NTP.currentTimeMillis();//流量计算时间
    /**
     * Sequence counters seeded from the pack bean, so numbering continues from where it stopped.
     * The left counter is incremented before each send.
     */
    private AtomicInteger orderNum; //流水线数据信息发送序号
    private AtomicInteger orderNumright; //流水线数据信息发送序号
    /**
     * Random source used for the design-depth margin in init and for the readings generated in
     * ces.
     */
    private Random r;
    /**
     * Depth step that ces applies on each call. It keeps its previous value when the random draw
     * falls in the lowest band.
     */
    float depthdata = 0.0f;
    /**
     * Reference point that the mould coordinates are measured against to give the X and Y offsets.
     */
    private float infectX;
    private float infextY;
    private float dltaY = 0;
    private float dltaX = 0;
    /**
     * Direction flag for ces. A value of 0 makes InEncode rise, and 1 makes it fall.
     */
    private int tag = 0;

    /**
     * Takes the saved progress (depth, offset, flows, order numbers, stirring time and per-metre
     * strings) from the pack bean, so a pile can resume where it stopped.
     */
    public AssemblyTrackTestHY(PilePointModel model, PilePointModel modelright, String AxleNumString, PilePackBean pilePackBean, int pile_one) {
        modelsleft = model;
        modelsright = modelright;
        AxleNum = AxleNumString;
        infectX = pilePackBean.getInfectX();
        infextY = pilePackBean.getInfectY();
        drillDepth = pilePackBean.getDepthleft();
        offsetZ = pilePackBean.getOffsetZleft();
        leftflowdata = pilePackBean.getFlowleft();
        rightflowdata = pilePackBean.getFlowright();
        orderNum = new AtomicInteger(pilePackBean.getOrderleft());
        orderNumright = new AtomicInteger(pilePackBean.getOrderright());
        StirringTime = pilePackBean.getStringtime();
        pileone = pile_one;
        subject = new ProcessTrackSubject();
        r = new Random();
        // init reads modelsleft and r, so both must be assigned before this call.
        init();
        initData();
        // Must follow initData, which allocates the arrays that these calls fill.
        initlinearmeterstr(pilePackBean.getLinerCementVolume());
        initlinearmeterstrright(pilePackBean.getRightLinerCementVolume());
    }

    /**
     * Splits the saved string on commas and parses one float per slot into linearmeterleft,
     * reading as many entries as the array holds, which is 30. A null or empty string leaves every
     * slot at zero.
     */
    private void initlinearmeterstr(String str) {
        if (str != null && !str.isEmpty()) {
            linearmeterstrleft = str.split(",");
            for (int i = 0; i < linearmeterleft.length; i++) {
                linearmeterleft[i] = Float.parseFloat(linearmeterstrleft[i]);
            }
        }
    }

    private void initlinearmeterstrright(String str) {
        if (str != null && !str.isEmpty()) {
            linearmeterstrright = str.split(",");
            for (int i = 0; i < linearmeterright.length; i++) {
                linearmeterright[i] = Float.parseFloat(linearmeterstrright[i]);
            }
        }
    }

    /**
     * 基本信息配置
     */
    private void init() {
        // An exception at any step skips the remaining steps and leaves those fields at their
        // defaults. If it happens before the queues are created, they stay null, and the current
        // methods then return 0 through their own catch blocks.
        try {
            groundcle = ConfigUtil.getInstance().getEetterrain_clearance();
            runofsteel = ConfigUtil.getInstance().getRunOfSteel();
            // Integer.parseInt throws on text that is not a number, which ends init through the
            // catch block.
            pattertelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricPattern());
            lengthelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricLength());
            if (lengthelectric == 0) {
                lengthelectric = 7;
            }
            QueueElectric = new LinkedBlockingQueue<>(lengthelectric);
            leftLonLatStr = Frequent.getInstance().getLonLat(modelsleft); //左侧桩体经纬度配置
            QueueElectricright = new LinkedBlockingQueue<>(lengthelectric);
            rightLonLatStr = Frequent.getInstance().getLonLat(modelsright); //右侧桩体经纬度配置
            WaterCementRatio = ConfigUtil.getInstance().getWaterRatio();// 注浆水灰比
            Density = ConfigUtil.getInstance().getDensity();//水泥密度
            CalibrationValue = ConfigUtil.getInstance().getMeter().getIndex();// 流量计系数
            // The threshold is the left design length plus a margin between 0.6 and 0.75. For
            // example, a length of 12 gives a threshold between 12.6 and 12.75.
            getDesignDepth=modelsleft.getDpLength()+(0.6+r.nextDouble()*0.15);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Allocates fresh 30-slot arrays and zeroes the numeric ones. ces calls it again to clear the
     * per-metre totals when a cycle ends.
     */
    private void initData() {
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
     * Observers are keyed by tag. No action is taken when subject is null.
     */
    @Override
    public void bindProcessTrackObserver(final String tag, final ProcessTrackObserver observer) {
        if (subject != null) {
            subject.addObserver(tag, observer);
        }
    }

    @Override
    public void unBindProcessTrackObserver(final String tag) {
        if (subject != null) {
            subject.removeObserver(tag);
        }
    }

    /**
     * A tag of 1 takes the identity, design length and coordinates of the left pile, and any other
     * tag takes those of the right pile. Motion and sensor values come from the arguments. Minute
     * volume, pressure, density, water-cement ratio, sequence number and hall speed are read from
     * the current fields.
     */
    private PilingProcessModel getPilingProcess(int tag, double cx, double cy, double cz, int isUp, float dx, float dy, float offsetZ,
                                                float drillDepth, float x, float y, float v, float electric, float speed, float HoldingElectric, float CementVolume, int stirringTime, String LinearMeterStr) {
        PilingProcessModel model = new PilingProcessModel();
        if (tag == 1) {
            model.setUUID(modelsleft.getUUID());
            model.setDesignDepth(modelsleft.getDpLength());//桩设计深度
            model.setPileName(modelsleft.getPileName());//桩名
            model.setLonAndLat(leftLonLatStr);
        } else {
            model.setUUID(modelsright.getUUID());
            model.setDesignDepth(modelsright.getDpLength());//桩设计深度
            model.setPileName(modelsright.getPileName());//桩名
            model.setLonAndLat(rightLonLatStr);
        }
        model.setIsUp(isUp);//压入或是提升
        model.setOffsetX(dx);
        model.setOffsetY(dy);
        // A negative depth is reported as 0.
        if (offsetZ < 0) {
            model.setOffsetZ(0);
        } else {
            model.setOffsetZ(offsetZ);
        }//深度
        // The value stored as drilling depth is the deepest point reached, not the current depth.
        model.setDrillingDepth(drillDepth);//最大深度
        model.setDegreeX(x);
        model.setDegreeY(y);
        model.setElectric(electric);//电流值
        model.setDrillingSpeed(speed);
        model.setCurrentX(cx);
        model.setCurrentY(cy);
        model.setCurrentH((float) cz);
        // The weight sent is the cement volume argument converted by HuiLiang. The minute volume
        // is the field value at the moment of the call, so callers that compute a fresh one set it
        // again afterwards.
        model.setTimetemp(NTP.currentTimeMillis());
        // 保持电流值
        model.setHoldingElectric(HoldingElectric);
        // 累计喷水量
        model.setCementVolume(CementVolume);
        // 每分钟喷水量
        model.setMinuteCementVolume(MinuteCementVolume);
        // 搅拌次数
        model.setStirCount(0);
        // 注浆压力
        model.setPressure(Pressure);
        //密度
        model.setDensity(Density);
        // 桩体施工序号
        model.setAxleNum(AxleNum);
        // 重量
        model.setWeigh((float) HuiLiang(CementVolume));
        // 空搅深度
        model.setEmptyStirDepth(0);
        //水灰比
        model.setWaterCementRatio(WaterCementRatio);
        // 搅拌时长
        model.setStirringTime(stirringTime);
        //灰量长度数据统计
        model.setLinearMeterString(LinearMeterStr);
        //垂直度
        model.setVerticality(v);
        // 霍尔速度
        model.setDataType(hallSpeed);
        // Throws a NullPointerException if no mould track has arrived yet. The encoder callback
        // catches that exception.
        model.setGpsQualitylnd1(track.getGpsQualitylnd1());
        model.setAngle(track.getAngle());
        model.setAltGps(track.getAltGps());
        model.setRotationAngle(track.getAngle());
        return model;
    }

    /**
     * Registers or removes a mould observer under the key "AssemblyTrack". Nothing happens if the
     * mould node or its component is missing.
     */
    @Override
    public void bindMouldComponent(boolean isBind) {
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode != null) {
            MouldComponent component = mouldNode.getMould();
            if (component != null) {
                if (isBind) {
                    component.bindSubject("AssemblyTrack", new MouldObserver() {

                        @Override
                        public void mouldTrackNotify(MouldTrack trackData) {
                            try {
                                // Keeps the whole track so the record builder can read GPS
                                // quality, angle and altitude from it later.
                                track = trackData;
                                CurrentX = trackData.getMouldX();
                                CurrentY = trackData.getMouldY();
                                CurrentH = trackData.getMouldH();
                                // Offsets are measured from the reference point. For example, a
                                // CurrentX of 100.5 with an infectX of 100.0 gives a dltaX of 0.5.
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
                    component.unBindSubject("AssemblyTrack");
                }
            }
        }
    }

    @Override
    public void bindPressure(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            // Readings from SSM_PRESSURE become Pressure, which every later record carries.
            PressureServer component = (PressureServer) ssmNode.get("SSM_PRESSURE");
            if (component != null) {
                if (isBind) {
                    component.bindSubject("AssemblyTrack", new PressureObserver() {
                        @Override
                        public void notifyPressure(float pressure) {
                            Pressure = pressure;
                            Log.i(TAG, "流水线中的压力为：" + pressure);
                        }
                    });
                } else {
                    component.unBindSubject("AssemblyTrack");
                }
            }
        }
    }

    @Override
    public void bindKG1(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            // Both hammer callbacks only forward to the observer's own defaults and change no
            // field here.
            KG1Server component = (KG1Server) ssmNode.get("SSM_KG1");
            if (component != null) {
                if (isBind) {
                    component.bindSubject("AssemblyTrack", new KG1Observer() {
                        @Override
                        public void notifyHammer(int specialStationPileHammerStartUpCount, int specialStationPileHammerJackhammerPilesTimes, int specialStationPileHammerTimingTime, int specialStationPileHammerCumulativePileNumber, float specialStationPileHammerPileTop) {
                            //预留
                            super.notifyHammer(specialStationPileHammerStartUpCount, specialStationPileHammerJackhammerPilesTimes, specialStationPileHammerTimingTime, specialStationPileHammerCumulativePileNumber, specialStationPileHammerPileTop);
                        }

                        @Override
                        public void notifyZhouZhengState(int specialStationPileAxialStateStr) {
                            //预留
                            super.notifyZhouZhengState(specialStationPileAxialStateStr);
                        }
                    });
                } else {
                    component.unBindSubject("AssemblyTrack");
                }
            }
        }
    }

    @Override
    public void bindHall(boolean isBind) {
        //霍尔数据获取
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            // Only the speed is kept. It is sent as the record's data type, and the level is
            // ignored.
            HallServer component = (HallServer) ssmNode.get("SSM_HALL");
            if (component != null) {
                if (isBind) {
                    component.bindSubject("AssemblyTrack", new HallObserver() {
                        @Override
                        public void hallValue(int speed, int level) {
                            hallSpeed = speed;
                        }
                    });
                } else {
                    component.unBindSubject("AssemblyTrack");
                }
            }
        }
    }

    @Override
    public void bindPressure2(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            // Readings from a second pressure server are kept in Pressure2. getPilingProcess reads
            // Pressure.
            PressureServer component = (PressureServer) ssmNode.get("SSM_PRESSURE2");
            if (component != null) {
                if (isBind) {
                    component.bindSubject("AssemblyTrack", new PressureObserver() {
                        @Override
                        public void notifyPressure(float pressure) {
                            Pressure2 = pressure;
                        }
                    });
                } else {
                    component.unBindSubject("AssemblyTrack");
                }
            }
        }
    }

    @Override
    public void bindFlowMeter(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            // The integer reading is stored and logged. The fractional reading is the one that
            // drives the flow total.
            FlowMeterServer component = (FlowMeterServer) ssmNode.get("SSM_FLOWMETER");
            if (component != null) {
                if (isBind) {
                    component.bindSubject("AssemblyTrack", new FlowMeterObserver() {
                        @Override
                        public void notifyFmInteger(float data) {
                            flowMeter_ingeter = data;
                            Log.i(TAG, "流水线中的高压注浆泵整数值为" + flowMeter_ingeter);
                        }

                        @Override
                        public void notifyFmSmall(float data) {
                            // Readings of 0 or below are ignored entirely.
                            if (data > 0) {
                                // The first positive reading becomes the baseline. A reading below
                                // the baseline re-bases without adding anything. For example,
                                // readings of 3.2, 3.5, 0.1 and 0.4 add 0.3, then nothing, then
                                // 0.3.
                                if (flowMeter_small == 0) {
                                    flowMeter_small = data;
                                } else if (data < flowMeter_small) {
                                    flowMeter_small = data;
                                } else {
                                    // Only a rise is added to the total, so the sum never
                                    // decreases.
                                    difference = difference + (data - flowMeter_small);
                                    flowMeter_small = data;
                                }
                                Log.i(TAG, "流水线中的高压注浆泵小数值为" + difference);
                            }
                        }
                    });
                } else {
                    component.unBindSubject("AssemblyTrack");
                }
            }
        }
    }

    @Override
    public void bindFlowMeter2(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            // Follows the same accumulation rules as the left flow meter, but writes to the
            // right-side fields.
            FlowMeterServer2 component = (FlowMeterServer2) ssmNode.get("SSM_FLOWMETER2");
            if (component != null) {
                if (isBind) {
                    component.bindSubject("AssemblyTrack", new FlowMeterObserver2() {
                        @Override
                        public void notifyFmInteger2(float data) {
                            flowMeter_ingeterright = data;
                            Log.i(TAG, "流水线中的高压注浆泵整数值为" + flowMeter_ingeterright);
                        }

                        @Override
                        public void notifyFmSmall2(float data) {
                            // Readings of 0 or below are ignored, and the first positive reading
                            // sets the baseline.
                            if (data > 0) {
                                if (flowMeter_smallright == 0) {
                                    flowMeter_smallright = data;
                                } else if (data < flowMeter_smallright) {
                                    flowMeter_smallright = data;
                                } else {
                                    // A rise adds to the right total. A drop only moves the
                                    // baseline.
                                    differenceright = differenceright + (data - flowMeter_smallright);
                                    flowMeter_smallright = data;
                                }
                                Log.i(TAG, "流水线中的高压注浆泵小数值为" + differenceright);
                            }
                        }
                    });
                } else {
                    component.unBindSubject("AssemblyTrack");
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
     * 深度数据的灰量统计
     *
     * @param tag     左右液压系统标记
     * @param drDepth 当前深度，左右系统只是流量不同，在同一深度下，每米高的灰量也有差异
     * @param flow    累计流量
     * @return 每米灰量统计字符串
     */
    private String addLinearMeter(int tag, float drDepth, float flow) {
        // Each call books the flow added since the previous call for this side into the slot for
        // the current depth. Slot 0 takes depths of 1 m or less, and slot i takes depths in (i, i+1].
        // Example: flowRecord 10.0, flow 10.5 and depth 3.4 put HuiLiang(0.5) into slot 3.
        String str;
        // A tag of 1 updates the left slots and flowRecord. Any other tag updates the right ones.
        if (tag == 1) {
            // Depths of 0 or below, including the short dip below 0 on upward steps, also fall
            // into slot 0.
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
            // flowRecord advances even when no slot matched, as for a depth above 30, so that
            // increment is not booked. It starts at 0, so the first call books the
            // whole flow passed in.
            flowRecord = flow;
            // Returns the whole left array formatted by Frequent.parseListToStr, not only the slot
            // that changed.
            str = Frequent.getInstance().parseListToStr(linearmeterleft);
        } else {
            // Uses the same slot rules for the right side, measured against flowRecordright.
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
            // This string is returned to the encoder callback, which ignores it for the right
            // side. The slot update and flowRecordright still take effect.
            str = Frequent.getInstance().parseListToStr(linearmeterright);
        }
        return str;
    }

    /**
     * 灰量计算
     *
     * @param sp 流量计读出的体积数据
     * @return 灰量
     */
    private double HuiLiang(double sp) {
        //灰量重量计算：流量*密度/（1/水灰比+1）*（1/水灰比）
        double huiliang = sp * Density / ((1 / WaterCementRatio) + 1) * (1 / WaterCementRatio);
        // Rounds to three decimals. For example, a volume of 1.0 with a density of 1.5 and a ratio
        // of 0.5 gives 1.5 / (2 + 1) * 2 = 1.0. A ratio of 0 yields NaN before rounding, and
        // Math.round turns NaN into 0.
        huiliang = Math.round(huiliang * 1000) / 1000.0f;
        return huiliang;
    }

    @Override
    public void bindEncoder(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            // Readings from SSM_ENCODER drive all record building. Each accepted step produces
            // exactly one left record.
            EncoderServer component = (EncoderServer) ssmNode.get("SSM_ENCODER");
            if (component != null) {
                if (isBind) {
                    component.bindSubject("AssemblyTrack", new EncoderObserver() {
                        @Override
                        public void NotifyHight(double data, int Quality) {
                            // Readings whose quality is not RTK_FIXED change no state at all.
                            int QuLity = GpsEnum.Gps1PositionType.RTK_FIXED.getIndex();
                            try {
                                // 正在施工，状态值RTK_FIXED
                                if (Quality == QuLity) {
                                    // The first fixed reading only sets the baseline. Its step
                                    // length is 0, so no record is built.
                                    if (lastEncode < 0) {
                                        lastEncode = (float) data;// 记录初始深度
                                    }
                                    // A negative length means the reading fell. For example, a
                                    // baseline of 5.00 and a reading of 4.90 give a length of
                                    // -0.10 and a dis of 0.10, which is inside the window.
                                    float length = (float) (data - lastEncode);// 深度差值
                                    float dis = Math.abs(length);
                                    //电流
                                    int el = (int) electric;
                                    // Both currents are sampled once per reading, so every step in
                                    // this call uses the same values.
                                    int elright = (int) electricright;
                                    // 深度差在0.05米，加入有效数据包
                                    if (dis > MINDIS && dis < MAXDIS) {
                                        // 升降方向
                                        isUp = length < 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                                        // 钻进深度
                                        if (length < 0) {
                                            // Downward steps add dis to offsetZ only while
                                            // drillDepth is under the threshold. After that the
                                            // depth stops growing.
                                            if (drillDepth < getDesignDepth) {
                                                offsetZ = offsetZ + dis;
                                                // Holding current is recalculated only on a new
                                                // maximum depth, so each queue receives one sample
                                                // per new deepest step.
                                                if (drillDepth < offsetZ) {
                                                    drillDepth = offsetZ;
                                                    // The mode is fixed by configuration in init. Both
                                                    // sides always use the same mode.
                                                    if (pattertelectric == 0) {
                                                        holdElectric = getMaxElectric(1, el);
                                                        holdElectricright = getMaxElectric(2, elright);
                                                    } else {
                                                        holdElectric = getCalculateElectric(1, el);
                                                        holdElectricright = getCalculateElectric(2, elright);
                                                    }
                                                }
                                            }
                                        } else if (drillDepth > getDesignDepth) {
                                            // Upward steps reduce depth only after drillDepth has
                                            // passed the threshold, and only while offsetZ is
                                            // positive. An offsetZ of 0.03 and a step of 0.1 give
                                            // -0.07, which is reported as 0.
                                            if (offsetZ > 0) {
                                                offsetZ = offsetZ - dis;
                                            }
                                        }
                                        // From here isUp is reassigned with the same rule, so a
                                        // falling reading (length < 0) is reported as DOWN, and that
                                        // value is the one sent. Speed is in metres per minute: 0.1 m over 2000
                                        // ms gives 0.1 / 2000 * 60000 = 3.0.
                                        long currentTime = NTP.currentTimeMillis();
                                        // 升降方向
                                        isUp = length < 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                                        // 钻进速度（米/分）
                                        float speed = (dis / Math.abs(currentTime - lastGnssTime)) * 60000.0f;
                                        // A zero interval gives infinity, which is replaced with 0
                                        // before filtering.
                                        if (speed == Float.NEGATIVE_INFINITY || speed == Float.POSITIVE_INFINITY || speed == Float.MAX_VALUE || speed == Float.MIN_VALUE) {
                                            speed = 0;
                                        }
                                        // speedQueue is fed on every accepted step, and drillSpeed
                                        // keeps the filtered speed.
                                        drillSpeed = (float) speedQueue.autoFilter(speed);//队列算法
                                        // Both the filter input and this timestamp move on every
                                        // accepted step, whether the step moved the depth or not.
                                        lastGnssTime = currentTime;
                                        String linearmeterleft;
                                        float f;
                                        float fright;
                                        // Flow sums are rounded to two decimals after scaling. For
                                        // example, a difference of 10.0 gives 10.6 with
                                        // calibration 1, and 10.0 otherwise.
                                        if (CalibrationValue == 1) {
                                            f = Math.round(difference * 1.06 * 100) / 100.0f;
                                            // 右侧系统流量配置调整
                                            fright = Math.round(differenceright * 1.06 * 100) / 100.0f;
                                            // Both sides book their increments at the same depth,
                                            // offsetZ, because the rig has a single encoder.
                                            linearmeterleft = addLinearMeter(1, offsetZ, f);
                                            addLinearMeter(2, offsetZ, fright);
                                        } else {
                                            f = Math.round(difference * 1f * 100) / 100.0f;
                                            // 右侧系统流量配置调整
                                            fright = Math.round(differenceright * 1f * 100) / 100.0f;
                                            linearmeterleft = addLinearMeter(1, offsetZ, f);
                                            addLinearMeter(2, offsetZ, fright);
                                        }
                                        if (offsetZ >= modelsleft.getDpLength()) {
                                            // Adds whole seconds since uploadjb. For example, 2500
                                            // ms adds 2, and uploadjb is reset a few lines below.
                                            StirringTime = (int) (StirringTime + Math.abs(NTP.currentTimeMillis() - uploadjb) / 1000);
                                        }
                                        // 构建模型 发送数据
                                        model = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, offsetZ, drillDepth, degreeX, degreeY, vertical, el, drillSpeed, holdElectric, leftflowdata + f, StirringTime, linearmeterleft);
                                        // 每分钟灰量计算
                                        MinuteCementVolume = CalculateSprayAmout(1, f);
                                        // CalculateSprayAmout receives f without leftflowdata,
                                        // while the reported cement volume includes it. Both are
                                        // measured against the same starting point.
                                        model.setMinuteCementVolume(MinuteCementVolume);
                                        uploadjb = NTP.currentTimeMillis();
                                        // Overwrites the angle and rotation set in
                                        // getPilingProcess. The angle becomes the raw encoder
                                        // reading, and the rotation becomes the track's H1.
                                        model.setAngle(data);
                                        model.setAltGps(track.getAltGps());
                                        model.setRotationAngle(track.getH1());
                                        // lastEncode and lastGnssTime move here after an accepted
                                        // step, and a step of MAXDIS or more only re-seeds
                                        // lastEncode. If anything above throws, the catch skips
                                        // this line and the same step is measured again on the
                                        // next reading. One case is track still being null before
                                        // the first mould notification.
                                        lastGnssTime = NTP.currentTimeMillis();
                                        lastEncode = (float) data;
                                        // Numbers the left record and passes it to the observers
                                        // for processing and display.
                                        updata(model);
                                    } else if (dis >= MAXDIS) {
                                        // A jump of MAXDIS or more re-seeds the baseline without
                                        // building a record.
                                        lastEncode = (float) data;
                                    }

                                }
                            } catch (Exception e) {
                                // Any exception ends handling of this reading. Fields already
                                // updated in this call keep their new values.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void notifyLength(float length) {
                            //预留
                        }
                    });
                } else {
                    component.unBindSubject("AssemblyTrack");
                }
            }
        }
    }

    /**
     * Sends modelleft at most once per INTERVAL, 3000 ms, numbering it from orderNum. The right
     * record and both flow arguments are not read.
     */
    private void sendleft_right(PilingProcessModel modelleft, float fleft, PilingProcessModel modelright, float fright) {
        if (NTP.currentTimeMillis() - uploadLast > INTERVAL) {
            if (subject != null) {
                modelleft.setOrderNumber(orderNum.incrementAndGet());
                subject.processTrack(modelleft);
            }
            if (subject != null && modelleft != null) {
                subject.displayTrack(modelleft, 1);
            }
            uploadLast = NTP.currentTimeMillis();
        }
        // uploadjb is reset on every call, including calls inside the interval that send nothing.
        uploadjb = NTP.currentTimeMillis();
    }

    /**
     * 获取电机拟合电流值
     *
     * @param tag      左右液压系统标记
     * @param electric 电机反馈的电流值
     * @return 队列中电流的平均值
     */
    private float getCalculateElectric(int tag, int electric) {
        // Returns 0 until the window fills, and also when the window sums to 0.
        float holdElectricreckon = 0;
        try {
            if (tag == 1) {
                // The sample is added before the size check, so with a window of 7 the seventh
                // call is the first to return a mean.
                QueueElectric.put(electric);
                if (QueueElectric.size() >= lengthelectric) {
                    int conut = 0;
                    int sumEletric = 0;
                    Iterator<Integer> iterator = QueueElectric.iterator();
                    while (iterator.hasNext()) {
                        int electricnext = iterator.next();
                        sumEletric = sumEletric + electricnext;
                        conut = conut + 1;
                    }
                    // Drops the oldest sample after averaging, which keeps the queue one below
                    // capacity between calls.
                    QueueElectric.poll();
                    if (sumEletric > 0) {
                        // Integer division truncates. For example, samples of 10, 11 and 13 in a
                        // window of 3 give 34 / 3 = 11.
                        holdElectricreckon = sumEletric / ((conut == 0) ? 1 : conut);
                    }
                }
            } else {
                QueueElectricright.put(electric);
                if (QueueElectricright.size() >= lengthelectric) {
                    int conut = 0;
                    int sumEletric = 0;
                    Iterator<Integer> iterator = QueueElectricright.iterator();
                    while (iterator.hasNext()) {
                        int electricnext = iterator.next();
                        sumEletric = sumEletric + electricnext;
                        conut = conut + 1;
                    }
                    QueueElectricright.poll();
                    if (sumEletric > 0) {
                        holdElectricreckon = sumEletric / ((conut == 0) ? 1 : conut);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holdElectricreckon;
    }

    /**
     * Increments the left sequence number and then notifies processing and display observers.
     * Records for both sides share orderNum.
     */
    private void updata(PilingProcessModel mode) {
        if (subject != null) {
            mode.setOrderNumber(orderNum.incrementAndGet());
            subject.processTrack(mode);
        }
        if (subject != null && mode != null) {
            subject.displayTrack(mode, 1);
        }
    }

    /**
     * 获取电机最大电流值
     *
     * @param tag      左右液压系统标记
     * @param electric 电机反馈的电流值
     * @return 队列中大于5的最大电流值
     */
    private float getMaxElectric(int tag, int electric) {
        // Returns 0 until the window fills, and also when no sample in the window exceeds 5.
        float holdElectricreckon = 0;
        try {
            if (tag == 1) {
                // Shares its queues with getCalculateElectric, so the window follows the same fill
                // and poll cycle.
                QueueElectric.put(electric);
                if (QueueElectric.size() >= lengthelectric) {
                    Iterator<Integer> iterator = QueueElectric.iterator();
                    while (iterator.hasNext()) {
                        int electricnext = iterator.next();
                        // Samples of 5 or less are ignored. For example, a window of 4, 9 and 7
                        // gives 9.
                        if (electricnext > 5) {
                            if (holdElectricreckon < electricnext) {
                                holdElectricreckon = electricnext;
                            }
                        }
                    }
                    // The oldest sample is dropped only after the whole window has been scanned.
                    QueueElectric.poll();
                }
            } else {
                QueueElectricright.put(electric);
                if (QueueElectricright.size() >= lengthelectric) {
                    Iterator<Integer> iterator = QueueElectricright.iterator();
                    while (iterator.hasNext()) {
                        int electricnext = iterator.next();
                        if (electricnext > 5) {
                            if (holdElectricreckon < electricnext) {
                                holdElectricreckon = electricnext;
                            }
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

    @Override
    public void bindElectric(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            // Keeps the fetched server in a field. A later call replaces it with a fresh lookup.
            electricServer = (ElectricServer) ssmNode.get("SSM_ELECTRIC");
            if (electricServer != null) {
                if (isBind) {
                    electricServer.bindSubject("AssemblyTrack", new ElectricObserver() {
                        @Override
                        public void notifyElectric(float data) {
                            // Stores only the latest value. The encoder callback samples it once
                            // per reading.
                            electric = data;
                        }
                    });
                } else {
                    electricServer.unBindSubject("AssemblyTrack");
                }
            }
        }
    }

    /**
     * Servers from the most recent bind or unbind call for each side.
     */
    private ElectricServer electricServer;
    private ElectricServer2 electricServerright;

    @Override
    public void bindElectric2(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            electricServerright = (ElectricServer2) ssmNode.get("SSM_ELECTRIC2");
            if (electricServerright != null) {
                if (isBind) {
                    electricServerright.bindSubject("AssemblyTrack", new ElectricObserver2() {
                        @Override
                        public void notifyElectric2(float data) {
                            electricright = data;
                        }
                    });
                } else {
                    electricServerright.unBindSubject("AssemblyTrack");
                }
            }
        }
    }

    /**
     * 计算每分钟的喷浆量
     *
     * @param tag         左右液压系统标记
     * @param SprayAmount 实时体积
     * @return 每分钟喷浆量
     */
    private float CalculateSprayAmout(int tag, float SprayAmount) {
        // The rate is the change in volume divided by the minutes since the previous call. For
        // example, going from 10.0 to 10.5 over 30000 ms gives 0.5 / 0.5 = 1.0 per minute.
        float VolumeMinuterleft_right = 0;
        if (tag == 1) {
            // If the previous volume is negative, the returned rate stays at its old value and the
            // previous volume is not replaced.
            if (MomentbeforeSprayAmount >= 0) {
                // The first call, or any call after a total of 0, stores the baseline and returns
                // 0.
                if (MomentbeforeSprayAmount == 0) {
                    MomentbeforeSprayAmount = SprayAmount;
                    fillingVolumeMinute = 0;
                } else {
                    // The elapsed time is measured from timeflow, which is reset on every call, so
                    // each rate covers only the gap since the previous call.
                    fillingVolumeMinute = ((SprayAmount - MomentbeforeSprayAmount) / (Math.abs(NTP.currentTimeMillis() - timeflow) / 60000f));
                    MomentbeforeSprayAmount = SprayAmount;
                }
            }
            // Resetting the timestamp on every call keeps the first measured rate from spanning
            // the time before the baseline was taken.
            timeflow = NTP.currentTimeMillis();
            VolumeMinuterleft_right = fillingVolumeMinute;
        } else {
            // The right side follows the same rules with its own baseline and timestamp.
            if (MomentbeforeSprayAmountright >= 0) {
                if (MomentbeforeSprayAmountright == 0) {
                    MomentbeforeSprayAmountright = SprayAmount;
                    fillingVolumeMinuteright = 0;
                } else {
                    fillingVolumeMinuteright = ((SprayAmount - MomentbeforeSprayAmountright) / (Math.abs(NTP.currentTimeMillis() - timeflowtight) / 60000f));
                    MomentbeforeSprayAmountright = SprayAmount;
                }
            }
            timeflowtight = NTP.currentTimeMillis();
            VolumeMinuterleft_right = fillingVolumeMinuteright;
        }
        return VolumeMinuterleft_right;
    }

    /**
     * Produces a full cycle of random readings without sensors. Each call moves InEncode by
     * depthdata, draws currents, flow increments and pressure, then runs depth, speed and
     * per-metre logic and builds records.
     */
    public void ces() {
        // A draw above 0.6 sets the step to 0.08, one above 0.4 sets it to 0.06, and one above 0.2
        // sets it to 0.03. Lower draws keep the previous step, which is 0 before any higher draw.
        double bf = r.nextFloat();
        if (bf > 0.2) {
            depthdata = 0.03f;
        }
        if (bf > 0.4) {
            depthdata = 0.06f;
        }
        if (bf > 0.6) {
            depthdata = 0.08f;
        }
        // In the rising phase, InEncode grows until it passes 22.
        if (tag == 0) {
            InEncode = InEncode + depthdata;
            electric = r.nextFloat() * 40;
            electricright = r.nextFloat() * 50;
            difference = difference + r.nextFloat();
            differenceright = differenceright + r.nextFloat();
            Pressure = r.nextFloat() * 20;
            // Switching to 1 here lets the falling block below also run in the same call, so that
            // call both adds and subtracts a step and redraws every value.
            if (InEncode > 22) {
                tag = 1;
            }
        }
        // In the falling phase, the right current is drawn from a range of 0 to 20 instead of 0 to
        // 50.
        if (tag == 1) {
            InEncode = InEncode - depthdata;
            electric = r.nextFloat() * 40;
            electricright = r.nextFloat() * 20;
            difference = difference + r.nextFloat();
            differenceright = differenceright + r.nextFloat();
            Pressure = r.nextFloat() * 20;
            // Dropping below 0 ends a cycle. The flow sums and per-metre arrays are cleared so the
            // next cycle starts fresh.
            if (InEncode < 0) {
                tag = 0;
                difference = 0;
                differenceright = 0;
                initData();
            }
        }
        Log.i(TAG, "+++" + InEncode);
        // Uses the same baseline sentinel as the encoder callback, so a -1 is replaced by the
        // first generated depth.
        if (lastEncode < 0) {
            lastEncode = InEncode;
        }
        float length = (float) (InEncode - lastEncode);//记录深度差值
        float dis = Math.abs(length);
        //电流
        int el = (int) electric;
        int elright = (int) electricright;
        // Depth only moves once the change reaches 0.2. For example, with steps of 0.08 it takes
        // three calls, a change of 0.24, to update.
        if (dis >= 0.2) {
            //记录机器数据
            offsetZ = InEncode;
            // Here depth is set directly from InEncode rather than accumulated, and there is no
            // design-depth threshold.
            if (drillDepth < offsetZ) {
                drillDepth = offsetZ;
                // Always uses the mean mode, whatever the configured pattern.
                holdElectric = getCalculateElectric(1, el);
                holdElectricright = getCalculateElectric(2, elright);
            }
            lastEncode = InEncode;//深度记录
            // In this method a rising InEncode is labelled DOWN, which is the opposite of the
            // encoder callback, where a falling reading is DOWN.
            long currentTime = NTP.currentTimeMillis();
            // 升降方向
            isUp = length > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
            // 钻进速度（米/分）
            float speed = (dis / Math.abs(currentTime - lastGnssTime)) * 60000.0f;
            // A zero interval gives infinity, which is replaced with 0 before filtering.
            if (speed == Float.NEGATIVE_INFINITY || speed == Float.POSITIVE_INFINITY || speed == Float.MAX_VALUE || speed == Float.MIN_VALUE) {
                speed = 0;
            }
            drillSpeed = (float) speedQueue.autoFilter(speed);//队列算法
            lastGnssTime = currentTime;
        }
        // Unlike the encoder callback, the carried-over flow is added before booking. The
        // increments therefore still match, and the first call books the whole total into a slot.
        float f = Math.round((leftflowdata + difference) * 1f * 100) / 100.0f;
        linearmeterdata = addLinearMeter(1, offsetZ, f);
        // The right slots are updated from its own carried-over flow plus its random sum.
        float fright = Math.round((rightflowdata + differenceright) * 1f * 100) / 100.0f;
        linearmeterdataright = addLinearMeter(2, offsetZ, fright);
        // Stirring time accumulates in whole seconds since the previous call once depth reaches
        // the left design length.
        if (offsetZ >= modelsleft.getDpLength()) {
            StirringTime = (int) (StirringTime + Math.abs(NTP.currentTimeMillis() - uploadjb) / 1000);
        }
        // 构建模型 发送数据
        PilingProcessModel model = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, InEncode, drillDepth, degreeX, degreeY, vertical, el, drillSpeed, holdElectric, f, StirringTime, linearmeterdata);
        getPilingProcess(2, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, InEncode, drillDepth, degreeX, degreeY, vertical, elright, drillSpeed, holdElectricright, fright, StirringTime, linearmeterdataright);
        long l = NTP.currentTimeMillis() - uploadLast;
        if (subject != null) {
            // The record is numbered and sent only when the start flag equals 1. Otherwise the
            // per-metre and depth state still advances.
            if (pileone == 1) {
                // 每分钟灰量计算
                model.setMinuteCementVolume(CalculateSprayAmout(1, f));
                // 序号统计
                model.setOrderNumber(orderNum.incrementAndGet());
                // The minute volume here uses f with the carried-over flow included, which sets
                // the per-minute baseline to the full total.
                subject.processTrack(model);
            }
            Log.i(TAG, "流水线数据触发" + model.getStirringTime());
        }
        if (subject != null && model != null && pileone == 1) {
            subject.displayTrack(model, 1);
        }
        // Both timestamps are reset on every call, so each call's stirring increment covers only
        // the gap since the previous call.
        uploadLast = NTP.currentTimeMillis();
        uploadjb = NTP.currentTimeMillis();
    }
}
