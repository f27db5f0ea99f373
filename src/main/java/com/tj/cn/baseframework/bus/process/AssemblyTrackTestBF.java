/*
 * Turns live sensor readings from the CAN bus into PilingProcessModel records for a two-sided
 * drilling and grouting job, and hands them to observers through a ProcessTrackSubject. Each bind
 * method adds or removes an anonymous observer under TAG. The mould, pressure, hall, flow-meter
 * and current observers only store their latest values in fields, and the encoder callback reads
 * those fields later. When an encoder height arrives with RTK-fixed quality and the depth step is
 * in range, that callback updates depth, speed, hold current, the per-metre flow buckets and
 * stirring time, then emits a left-pile model. The constructor restores counters and totals from a
 * PilePackBean, so a resumed job continues its order numbers and flow totals. ces runs the same
 * pipeline from random values instead of sensors.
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

public class AssemblyTrackTestBF implements IAssembly {
    /**
     * Last left model built by the encoder callback; it is replaced on every accepted depth step.
     */
    private PilingProcessModel model;
    private PilePointModel modelsleft;
    private PilePointModel modelsright;
    private static final String TAG = "AssemblyTrack";
    private double CurrentX, CurrentY, CurrentH;
    private float dltaX, dltaY, degreeX, degreeY, vertical;
    /**
     * Order number stamped on each emitted model. It starts from the saved left order, and
     * incrementAndGet runs before each send, so the first model sent carries the saved value plus
     * one.
     */
    private AtomicInteger orderNum;
    private AtomicInteger orderNumright;

    /**
     * Depth limit parsed from configuration in the constructor. A value of 0 or less means
     * downward depth growth in the encoder callback has no limit.
     */
    private double getDesignDepth = 0;

    /**
     * Minimum gap in milliseconds between two sends in sendleft_right.
     */
    private final static int INTERVAL = 3 * 1000;
    private ProcessTrackSubject subject;
    /**
     * Deepest offsetZ reached so far, restored from the saved left depth; it only ever grows.
     */
    private float drillDepth = 0f;

    private float infectX, infextY;
    /**
     * A depth change is accepted only if its size is strictly between MINDIS and MAXDIS. Smaller
     * changes wait until they add up to enough, and larger ones are skipped.
     */
    private static final float MINDIS = 0.05f;
    private static final float MAXDIS = 2.0f;
    /**
     * -1 means no baseline yet, so the next reading becomes the baseline. Because of this, any
     * negative reading also counts as having no baseline.
     */
    private float lastEncode = -1;
    /**
     * -1 before the first accepted step, so the first elapsed time spans almost the whole epoch
     * and the first speed comes out close to 0.
     */
    private long lastGnssTime = -1;
    private int StirringTime = 0;
    private float drillSpeed = 0f;
    /**
     * Raw speeds pass through autoFilter before they are stored in drillSpeed.
     */
    private RecycleQueue speedQueue = new RecycleQueue(5, 3);
    private PileWorkStateEnum isUp = PileWorkStateEnum.DOWN;
    private float InEncode;
    /**
     * Current tool depth, restored from saved data and moved by accepted encoder steps.
     */
    private float offsetZ = 0f;
    /**
     * Last positive fractional flow reading, used as the baseline for the next increment; 0 means
     * none has arrived yet.
     */
    private float flowMeter_small;
    private float flowMeter_ingeter = 0.0f;
    private float flowMeter_smallright;
    /**
     * Left flow built up since construction from the positive increments of the fractional
     * reading; the saved total is kept separately in leftflowdata.
     */
    private float difference = 0f;
    private float flowMeter_ingeterright = 0.0f;
    private float differenceright = 0f;
    /**
     * Saved left flow total from the bean. The encoder path adds it to the new flow when it sets
     * the model's cement volume.
     */
    private float leftflowdata = 0.0f;
    private String leftLonLatStr = "";
    private float rightflowdata = 0.0f;
    private String rightLonLatStr = "";
    private float runofsteel;
    private String AxleNum = "";
    private Random r;
    /**
     * A value of 1 selects a flow factor of 1.06 in the encoder path; any other value uses 1.00.
     */
    private int CalibrationValue = 0;
    public float electric, electricright;
    public float holdElectric = 0;//保压电流
    public float holdElectricright = 0;//保压电流
    private float groundcle;
    private int pileone = 0;
    private float Pressure = 0;
    private float Pressure2 = 0;

    private int hallSpeed = 0;
    /**
     * Sliding window of integer current samples for the left side, with capacity lengthelectric.
     * The hold-current methods poll after each full window, so the queue is below capacity between
     * calls.
     */
    private LinkedBlockingQueue<Integer> QueueElectric;
    private LinkedBlockingQueue<Integer> QueueElectricright;
    private int lengthelectric;
    /**
     * 0 picks getMaxElectric for hold current; any other value picks getCalculateElectric.
     */
    private int pattertelectric;
    private ElectricServer electricServer;
    private ElectricServer2 electricServerright;
    /**
     * Left flow total at the previous addLinearMeter call; the next call books only the increase
     * over it.
     */
    float flowRecord = 0;
    float flowRecordright = 0;

    /**
     * Thirty per-metre buckets of converted left flow, allocated in initData and optionally
     * restored from the bean.
     */
    private float[] linearmeterleft;
    private float[] linearmeterright;
    private String[] linearmeterstrleft;
    private String[] linearmeterstrright;

    /**
     * Time of the last send in sendleft_right, compared against INTERVAL.
     */
    private long uploadLast = NTP.currentTimeMillis();
    /**
     * Start of the current stirring-time interval. It is reset after each emitted step, so each
     * stretch of time is counted once.
     */
    private long uploadjb = NTP.currentTimeMillis();

    /**
     * Previous cumulative left flow used for the per-minute rate; 0 means no baseline yet.
     */
    private float MomentbeforeSprayAmount = 0;
    private float fillingVolumeMinute = 0;
    /**
     * Time of the previous left rate calculation; the next rate divides by the time elapsed since
     * it.
     */
    private Long timeflow = NTP.currentTimeMillis();

    private float MomentbeforeSprayAmountright = 0;
    private float fillingVolumeMinuteright = 0;
    private Long timeflowtight = NTP.currentTimeMillis();

    private float MinuteCementVolume, MinuteCementVolumetwo;
    private float WaterCementRatio, Density;

    /**
     * Latest mould sample. It stays null until the mould observer fires, and both getPilingProcess
     * and the encoder callback read it.
     */
    private MouldTrack track;

    /**
     * Direction flag read only by ces: 0 while the simulated depth rises, 1 while it falls.
     */
    private int tag =0;
    /**
     * Simulated depth step. It keeps its previous value when the random draw is 0.2 or less.
     */
    float depthdata= 0;
    private String linearmeterdata="";
    private String linearmeterdataright="";

    /**
     * Restores reference offsets, depth, flow totals, both order counters and stirring time from
     * the saved bean before it reads any configuration.
     */
    public AssemblyTrackTestBF(PilePointModel modelsleft, PilePointModel modelsright, String axleNum, PilePackBean pilePackBean, int pile_one) {
        this.modelsleft = modelsleft;
        this.modelsright = modelsright;
        this.AxleNum = axleNum;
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
        // getoffsetdata must hold a float string; otherwise Float.parseFloat throws out of the
        // constructor.
        this.getDesignDepth = Float.parseFloat(ConfigUtil.getInstance().getoffsetdata());
        init();
        initData();
        // Must come after initData. The parsers write into the arrays that initData allocates, so
        // restored per-metre values survive only because parsing follows the zeroing.
        initlinearmeterstr(pilePackBean.getLinerCementVolume());
        initlinearmeterstrright(pilePackBean.getRightLinerCementVolume());
    }

    /**
     * Restores the left buckets from a comma-separated list. A null or empty string leaves all 30
     * buckets at zero. Otherwise the list needs at least 30 numeric entries, because the loop
     * reads one entry per bucket, and entries after the thirtieth are ignored. For "1.5,0,2,..."
     * bucket 0 becomes 1.5 and bucket 2 becomes 2.
     */
    private void initlinearmeterstr(String str) {
        if (str != null && !str.isEmpty()) {
            linearmeterstrleft = str.split(",");
            for (int i = 0; i < linearmeterleft.length; i++) {
                linearmeterleft[i] = Float.parseFloat(linearmeterstrleft[i]);
            }
        }
    }

    /**
     * Right-side twin of initlinearmeterstr with the same 30-entry precondition, filling
     * linearmeterright.
     */
    private void initlinearmeterstrright(String str) {
        if (str != null && !str.isEmpty()) {
            linearmeterstrright = str.split(",");
            for (int i = 0; i < linearmeterright.length; i++) {
                linearmeterright[i] = Float.parseFloat(linearmeterstrright[i]);
            }
        }
    }

    /**
     * Loads machine settings from ConfigUtil. Any exception stops the remaining steps and is only
     * printed, so every field after the failing call keeps its default.
     */
    private void init() {
        try {
            groundcle = ConfigUtil.getInstance().getEetterrain_clearance();
            runofsteel = ConfigUtil.getInstance().getRunOfSteel();
            pattertelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricPattern());
            lengthelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricLength());
            // A configured window length of 0 falls back to 7 samples for both current queues.
            if (lengthelectric == 0) {
                lengthelectric = 7;
            }
            QueueElectric = new LinkedBlockingQueue<>(lengthelectric);
            leftLonLatStr = Frequent.getInstance().getLonLat(modelsleft);
            QueueElectricright = new LinkedBlockingQueue<>(lengthelectric);
            rightLonLatStr = Frequent.getInstance().getLonLat(modelsright);
            WaterCementRatio = ConfigUtil.getInstance().getWaterRatio();
            Density = ConfigUtil.getInstance().getDensity();

            // The meter index decides the flow factor used in the encoder callback.
            CalibrationValue = ConfigUtil.getInstance().getMeter().getIndex();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Allocates fresh 30-entry arrays, so calling it again, as ces does at the end of each cycle,
     * drops all per-metre totals on both sides.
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

    @Override
    public void bindProcessTrackObserver(String classType, ProcessTrackObserver observer) {
        // Observers are kept in the subject under classType, and unBindProcessTrackObserver
        // removes them by the same key.
        if (subject != null) {
            subject.addObserver(classType, observer);
        }
    }

    @Override
    public void unBindProcessTrackObserver(String classType) {
        if (subject != null) {
            subject.removeObserver(classType);
        }
    }


    /**
     * Builds one model from the passed values plus shared fields. typepile 1 takes UUID, design
     * depth, name and coordinates from the left pile, and any other value takes them from the
     * right pile. Pressure, Density, AxleNum, WaterCementRatio, hallSpeed and the current
     * MinuteCementVolume come from fields rather than parameters. GPS quality, angle and altitude
     * come from track, so at least one mould sample must have arrived first. The weight is
     * HuiLiang of the cement volume passed in.
     */
    private PilingProcessModel getPilingProcess(int typepile, double x, double y, double h, int isup, float dltax, float dltay, float offsetz,
                                                float drillingdepth, float degreex, float degrey, float vertical, float electric,
                                                float drillspeed, float holdelectric, float cementvolume, int stringtime, String linearMeterStr) {
        PilingProcessModel model = new PilingProcessModel();
        if (typepile == 1) {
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
        model.setIsUp(isup);
        model.setOffsetX(dltax);
        model.setOffsetY(dltay);
        model.setOffsetZ(offsetz);
        model.setDrillingDepth(drillingdepth);
        model.setDegreeX(degreex);
        model.setDegreeY(degrey);
        model.setElectric(electric);
        model.setDrillingSpeed(drillspeed);
        model.setCurrentX(x);
        model.setCurrentY(y);
        model.setCurrentH((float) h);
        // Like every time value in this class, the timestamp comes from NTP.
        model.setTimetemp(NTP.currentTimeMillis());
        model.setHoldingElectric(holdelectric);
        model.setCementVolume(cementvolume);
        model.setMinuteCementVolume(MinuteCementVolume);
        model.setStirCount(0);
        model.setPressure(Pressure);
        model.setDensity(Density);
        model.setAxleNum(AxleNum);
        // The weight comes from the total cement volume passed in, not from a per-step increment.
        model.setWeigh((float) HuiLiang(cementvolume));
        model.setEmptyStirDepth(0.0f);
        model.setWaterCementRatio(this.WaterCementRatio);
        model.setStirringTime(stringtime);
        model.setLinearMeterString(linearMeterStr);
        model.setVerticality(vertical);
        model.setDataType(hallSpeed);
        model.setGpsQualitylnd1(track.getGpsQualitylnd1());
        model.setAngle(track.getAngle());
        model.setAltGps(track.getAltGps());
        // The rotation angle is set from track.getAngle() here; the encoder callback later
        // replaces it with getH1().
        model.setRotationAngle(track.getAngle());
        return model;
    }

    @Override
    public void bindMouldComponent(boolean isbind) {
        // When the bus has no mould node or component, this returns without binding or unbinding
        // anything.
        MouldNode mouldnode = CanBus.Instance().getMould();
        if (mouldnode != null) {
            MouldComponent mouldcom = mouldnode.getMould();
            if (mouldcom != null) {
                if (isbind) {
                    mouldcom.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack mouldtrack) {
                            try {
                                // Keeps the whole sample so that later model builds can read its
                                // GPS quality, angle, altitude and H1.
                                track = mouldtrack;
                                CurrentX = mouldtrack.getMouldX();
                                CurrentY = mouldtrack.getMouldY();
                                CurrentH = mouldtrack.getMouldH();
                                // Offsets are measured from the pile's stored reference point:
                                // CurrentX 100.5 with infectX 100.2 gives dltaX 0.3.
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
                    mouldcom.unBindSubject(TAG);
                }
            }
        }
    }

    @Override
    public void bindPressure(boolean isbind) {
        // Looks up the server by the key SSM_PRESSURE. Each reading lands in Pressure, which every
        // model built afterwards copies.
        SsmNode ssmnode = CanBus.Instance().getSsm();
        if (ssmnode != null) {
            PressureServer ps = (PressureServer) ssmnode.get("SSM_PRESSURE");
            if (ps != null) {
                if (isbind) {
                    ps.bindSubject(TAG, new PressureObserver() {
                        @Override
                        public void notifyPressure(float value) {
                            Pressure = value;
                            Log.i(TAG, "流水线中的压力为：" + value);
                        }
                    });
                } else {
                    ps.unBindSubject(TAG);
                }
            }
        }
    }

    @Override
    public void bindHall(boolean isbind) {
        // Only the speed is kept and the direction is dropped; getPilingProcess writes hallSpeed
        // into the model's data type.
        SsmNode ssmnode = CanBus.Instance().getSsm();
        if (ssmnode != null) {
            HallServer hall = (HallServer) ssmnode.get("SSM_HALL");
            if (hall != null) {
                if (isbind) {
                    hall.bindSubject(TAG, new HallObserver() {
                        @Override
                        public void hallValue(int hallspeed, int halldirection) {
                            hallSpeed = hallspeed;
                        }
                    });
                } else {
                    hall.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * Has no body, so binding or unbinding KG1 has no effect in this assembly.
     */
    @Override
    public void bindKG1(boolean isbind) {

    }

    @Override
    public void bindPressure2(boolean isbind) {
        // Pressure2 is stored here, but getPilingProcess copies only Pressure into the model.
        SsmNode ssmnode = CanBus.Instance().getSsm();
        if (ssmnode != null) {
            PressureServer ps = (PressureServer) ssmnode.get("SSM_PRESSURE2");
            if (ps != null) {
                if (isbind) {
                    ps.bindSubject(TAG, new PressureObserver() {
                        @Override
                        public void notifyPressure(float value) {
                            Pressure2 = value;
                        }
                    });
                } else {
                    ps.unBindSubject(TAG);
                }
            }
        }
    }

    @Override
    public void bindFlowMeter(boolean isbind) {
        // Left flow meter. The fractional readings drive difference, and difference feeds the
        // bucket and cement-volume calculations in the encoder callback.
        SsmNode ssmnode = CanBus.Instance().getSsm();
        if (ssmnode != null) {
            FlowMeterServer fms = (FlowMeterServer) ssmnode.get("SSM_FLOWMETER");
            if (fms != null) {
                if (isbind) {
                    fms.bindSubject(TAG, new FlowMeterObserver() {
                        @Override
                        public void notifyFmInteger(float value) {
                            flowMeter_ingeter = value;
                            Log.i(TAG, "流水线中的高压注浆泵整数值为" + flowMeter_ingeter);
                        }

                        @Override
                        public void notifyFmSmall(float value) {
                            // Turns a counter that may restart into a running total. Non-positive
                            // readings are ignored, the first positive reading only sets the
                            // baseline, a drop counts as a restart and only moves the baseline,
                            // and a rise adds its size to difference. For example, readings 5, 7,
                            // 3, 4 leave difference at 2 after the 7 and at 3 after the 4.
                            if (value > 0) {
                                if (flowMeter_small == 0) {
                                    flowMeter_small = value;
                                } else {
                                    if (value < flowMeter_small) {
                                        flowMeter_small = value;
                                    } else {
                                        difference = difference + (value - flowMeter_small);
                                        flowMeter_small = value;
                                    }
                                }
                                Log.i(TAG, "流水线中的高压注浆泵小数值为" + difference);
                            }
                        }
                    });
                } else {
                    fms.unBindSubject(TAG);
                }
            }
        }
    }

    @Override
    public void bindFlowMeter2(boolean isbind) {
        // Right-side twin of bindFlowMeter. It builds differenceright from SSM_FLOWMETER2 with the
        // same restart handling.
        SsmNode ssmnode = CanBus.Instance().getSsm();
        if (ssmnode != null) {
            FlowMeterServer2 fms = (FlowMeterServer2) ssmnode.get("SSM_FLOWMETER2");
            if (fms != null) {
                if (isbind) {
                    fms.bindSubject(TAG, new FlowMeterObserver2() {
                        @Override
                        public void notifyFmInteger2(float value) {
                            flowMeter_ingeterright = value;
                            Log.i(TAG, "流水线中的高压注浆泵整数值为" + flowMeter_ingeterright);

                        }

                        @Override
                        public void notifyFmSmall2(float value) {
                            if (value > 0) {
                                if (flowMeter_smallright == 0) {
                                    flowMeter_smallright = value;
                                } else {
                                    if (value < flowMeter_smallright) {
                                        flowMeter_smallright = value;
                                    } else {
                                        differenceright = differenceright + (value - flowMeter_smallright);
                                        flowMeter_smallright = value;
                                    }
                                }
                                Log.i(TAG, "流水线中的高压注浆泵小数值为" + differenceright);
                            }
                        }
                    });
                } else {
                    fms.unBindSubject(TAG);
                }
            }
        }
    }


    /**
     * adddepth and updepth have no body, so depth changes only through the encoder callback and
     * ces.
     */
    @Override
    public void adddepth() {

    }

    @Override
    public void updepth() {

    }

    /**
     * close, on and off do nothing here, so each subscription is released only by calling its bind
     * method with false.
     */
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
     * Adds the flow since the previous call for one side to that side's per-metre bucket, then
     * returns the whole 30-bucket array as a string. Tag 1 is left; any other tag is right. A
     * depth of 1 or less goes to bucket 0, and (n, n+1] goes to bucket n, so 2.5 goes to bucket
     * 2. A depth above 30 matches no bucket. The flow record still advances in that
     * case, so that delta is not counted anywhere. For example, flow 10.4 against a record of 10.0
     * adds HuiLiang(0.4).
     */
    private String addLinearMeter(int tag, float drDepth, float flow) {
        if (tag == 1) {

            // A depth of zero or below also lands in bucket 0, so flow booked before the tool goes
            // down counts toward the first metre.
            if (drDepth <= 1) {
                linearmeterleft[0] += HuiLiang(flow - flowRecord);
            }
            if (drDepth > 1 && drDepth <= 2) {
                linearmeterleft[1] += HuiLiang(flow - flowRecord);

            }
            if (drDepth > 2 && drDepth <= 3) {
                linearmeterleft[2] += HuiLiang(flow - flowRecord);
            }
            if (drDepth > 3 && drDepth <= 4) {
                linearmeterleft[3] += HuiLiang(flow - flowRecord);
            }
            if (drDepth > 4 && drDepth <= 5) {
                linearmeterleft[4] += HuiLiang(flow - flowRecord);

            }
            if (drDepth > 5 && drDepth <= 6) {
                linearmeterleft[5] += HuiLiang(flow - flowRecord);
            }
            if (drDepth > 6 && drDepth <= 7) {
                linearmeterleft[6] += HuiLiang(flow - flowRecord);
            }
            if (drDepth > 7 && drDepth <= 8) {
                linearmeterleft[7] += HuiLiang(flow - flowRecord);
            }
            if (drDepth > 8 && drDepth <= 9) {
                linearmeterleft[8] += HuiLiang(flow - flowRecord);

            }
            if (drDepth > 9 && drDepth <= 10) {
                linearmeterleft[9] += HuiLiang(flow - flowRecord);

            }
            if (drDepth > 10 && drDepth <= 11) {
                linearmeterleft[10] += HuiLiang(flow - flowRecord);

            }
            if (drDepth > 11 && drDepth <= 12) {
                linearmeterleft[11] += HuiLiang(flow - flowRecord);
            }
            if (drDepth > 12 && drDepth <= 13) {
                linearmeterleft[12] += HuiLiang(flow - flowRecord);

            }
            if (drDepth > 13 && drDepth <= 14) {
                linearmeterleft[13] += HuiLiang(flow - flowRecord);
            }
            if (drDepth > 14 && drDepth <= 15) {
                linearmeterleft[14] += HuiLiang(flow - flowRecord);

            }
            if (drDepth > 15 && drDepth <= 16) {
                linearmeterleft[15] += HuiLiang(flow - flowRecord);

            }
            if (drDepth > 16 && drDepth <= 17) {
                linearmeterleft[16] += HuiLiang(flow - flowRecord);

            }
            if (drDepth > 17 && drDepth <= 18) {
                linearmeterleft[17] += HuiLiang(flow - flowRecord);

            }
            if (drDepth > 18 && drDepth <= 19) {
                linearmeterleft[18] += HuiLiang(flow - flowRecord);
            }
            if (drDepth > 19 && drDepth <= 20) {
                linearmeterleft[19] += HuiLiang(flow - flowRecord);

            }
            if (drDepth > 20 && drDepth <= 21) {
                linearmeterleft[20] += HuiLiang(flow - flowRecord);

            }
            if (drDepth > 21 && drDepth <= 22) {
                linearmeterleft[21] += HuiLiang(flow - flowRecord);

            }
            if (drDepth > 22 && drDepth <= 23) {
                linearmeterleft[22] += HuiLiang(flow - flowRecord);
            }
            if (drDepth > 23 && drDepth <= 24) {
                linearmeterleft[23] += HuiLiang(flow - flowRecord);

            }
            if (drDepth > 24 && drDepth <= 25) {
                linearmeterleft[24] += HuiLiang(flow - flowRecord);
            }
            if (drDepth > 25 && drDepth <= 26) {
                linearmeterleft[25] += HuiLiang(flow - flowRecord);
            }
            if (drDepth > 26 && drDepth <= 27) {
                linearmeterleft[26] += HuiLiang(flow - flowRecord);

            }
            if (drDepth > 27 && drDepth <= 28) {
                linearmeterleft[27] += HuiLiang(flow - flowRecord);
            }
            if (drDepth > 28 && drDepth <= 29) {
                linearmeterleft[28] += HuiLiang(flow - flowRecord);

            }
            if (drDepth > 29 && drDepth <= 30) {
                linearmeterleft[29] += HuiLiang(flow - flowRecord);
            }
            flowRecord = flow;
            // The returned string covers all 30 left buckets, not just the one this call changed.
            return Frequent.getInstance().parseListToStr(linearmeterleft);

        } else {
            // The right side uses its own flow record, so left and right increments never mix.
            if (drDepth <= 1) {
                linearmeterright[0] += HuiLiang(flow - flowRecordright);
            }
            if (drDepth > 1 && drDepth <= 2) {
                linearmeterright[1] += HuiLiang(flow - flowRecordright);

            }
            if (drDepth > 2 && drDepth <= 3) {
                linearmeterright[2] += HuiLiang(flow - flowRecordright);
            }
            if (drDepth > 3 && drDepth <= 4) {
                linearmeterright[3] += HuiLiang(flow - flowRecordright);
            }
            if (drDepth > 4 && drDepth <= 5) {
                linearmeterright[4] += HuiLiang(flow - flowRecordright);

            }
            if (drDepth > 5 && drDepth <= 6) {
                linearmeterright[5] += HuiLiang(flow - flowRecordright);
            }
            if (drDepth > 6 && drDepth <= 7) {
                linearmeterright[6] += HuiLiang(flow - flowRecordright);
            }
            if (drDepth > 7 && drDepth <= 8) {
                linearmeterright[7] += HuiLiang(flow - flowRecordright);
            }
            if (drDepth > 8 && drDepth <= 9) {
                linearmeterright[8] += HuiLiang(flow - flowRecordright);

            }
            if (drDepth > 9 && drDepth <= 10) {
                linearmeterright[9] += HuiLiang(flow - flowRecordright);

            }
            if (drDepth > 10 && drDepth <= 11) {
                linearmeterright[10] += HuiLiang(flow - flowRecordright);

            }
            if (drDepth > 11 && drDepth <= 12) {
                linearmeterright[11] += HuiLiang(flow - flowRecordright);
            }
            if (drDepth > 12 && drDepth <= 13) {
                linearmeterright[12] += HuiLiang(flow - flowRecordright);

            }
            if (drDepth > 13 && drDepth <= 14) {
                linearmeterright[13] += HuiLiang(flow - flowRecordright);
            }
            if (drDepth > 14 && drDepth <= 15) {
                linearmeterright[14] += HuiLiang(flow - flowRecordright);

            }
            if (drDepth > 15 && drDepth <= 16) {
                linearmeterright[15] += HuiLiang(flow - flowRecordright);

            }
            if (drDepth > 16 && drDepth <= 17) {
                linearmeterright[16] += HuiLiang(flow - flowRecordright);

            }
            if (drDepth > 17 && drDepth <= 18) {
                linearmeterright[17] += HuiLiang(flow - flowRecordright);

            }
            if (drDepth > 18 && drDepth <= 19) {
                linearmeterright[18] += HuiLiang(flow - flowRecordright);
            }
            if (drDepth > 19 && drDepth <= 20) {
                linearmeterright[19] += HuiLiang(flow - flowRecordright);

            }
            if (drDepth > 20 && drDepth <= 21) {
                linearmeterright[20] += HuiLiang(flow - flowRecordright);

            }
            if (drDepth > 21 && drDepth <= 22) {
                linearmeterright[21] += HuiLiang(flow - flowRecordright);

            }
            if (drDepth > 22 && drDepth <= 23) {
                linearmeterright[22] += HuiLiang(flow - flowRecordright);
            }
            if (drDepth > 23 && drDepth <= 24) {
                linearmeterright[23] += HuiLiang(flow - flowRecordright);

            }
            if (drDepth > 24 && drDepth <= 25) {
                linearmeterright[24] += HuiLiang(flow - flowRecordright);
            }
            if (drDepth > 25 && drDepth <= 26) {
                linearmeterright[25] += HuiLiang(flow - flowRecordright);
            }
            if (drDepth > 26 && drDepth <= 27) {
                linearmeterright[26] += HuiLiang(flow - flowRecordright);

            }
            if (drDepth > 27 && drDepth <= 28) {
                linearmeterright[27] += HuiLiang(flow - flowRecordright);
            }
            if (drDepth > 28 && drDepth <= 29) {
                linearmeterright[28] += HuiLiang(flow - flowRecordright);

            }
            if (drDepth > 29 && drDepth <= 30) {
                linearmeterright[29] += HuiLiang(flow - flowRecordright);
            }
            flowRecordright = flow;
            return Frequent.getInstance().parseListToStr(linearmeterright);
        }

    }

    /**
     * Density * volume / (1 + 1/w) * (1/w) simplifies to Density * volume / (w + 1). With Density
     * 1.5, w 0.5 and volume 2: 1/w = 2, and 1.5 * 2 / 3 * 2 = 2.0. A WaterCementRatio of 0 makes
     * 1/w infinite and the result not a number.
     */
    private double HuiLiang(double volume) {
        double huiliang = Density * volume / (1 + 1 / WaterCementRatio) * (1 / WaterCementRatio);
        // Rounds to three decimals, so 2.34567 becomes 2.346.
        return Math.round(huiliang * 1000) / 1000f;
    }

    @Override
    public void bindEncoder(boolean isbind) {
        // Registers the callback that drives the whole pipeline; outside ces, models are built and
        // emitted only from here.
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            EncoderServer em = (EncoderServer) ssmNode.get("SSM_ENCODER");
            if (em != null) {
                if (isbind) {
                    em.bindSubject(TAG, new EncoderObserver() {
                        @Override
                        public void NotifyHight(double value, int query) {
                            // Only RTK-fixed positions are used; readings with any other quality
                            // code are dropped without updating anything.
                            int rtk = GpsEnum.Gps1PositionType.RTK_FIXED.getIndex();
                            try {
                                if (query == rtk) {
                                    // Depth is ground level minus tool point. With altGps 20 and
                                    // clearance 2, the ground is at 18; with value 15 and
                                    // runofsteel 5, the tool point is at 10, so InEncode is 8.
                                    float drillpoint = (float) (value - runofsteel);
                                    float ground = (float) (track.getAltGps()-groundcle);
                                    InEncode = ground - drillpoint;

                                    // While InEncode is negative this resets the baseline on every
                                    // reading, so length stays 0 and nothing is emitted.
                                    if (lastEncode < 0) {
                                        lastEncode = InEncode;
                                    }
                                    // length is measured from the last accepted step, not the last
                                    // reading, because lastEncode moves only at the end of an
                                    // accepted step.
                                    float length = InEncode - lastEncode;
                                    float dis = Math.abs(length);
                                    int el = (int) electric;
                                    int elright = (int) electricright;

                                    // Example: steps of 0.03 are skipped until the change from the
                                    // baseline exceeds 0.05. A jump of 2.0 or more is also skipped
                                    // and the baseline stays, so readings are accepted again only
                                    // once they come back within 2.0 of it.
                                    if (dis > MINDIS && dis < MAXDIS) {
                                        isUp = length < 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                                        if (length > 0) {
                                            // offsetZ grows while drillDepth is below the
                                            // configured design depth, or always when no design
                                            // depth is set (0 or less). drillDepth keeps the
                                            // largest offsetZ reached, and the hold current is
                                            // recomputed only when a new maximum depth is set.
                                            if (getDesignDepth <= 0 || drillDepth < getDesignDepth) {
                                                offsetZ = offsetZ + dis;
                                                if (drillDepth < offsetZ) {
                                                    drillDepth = offsetZ;
                                                    // Hold current is sampled only when a new maximum
                                                    // depth is reached, so the current window fills
                                                    // during downward progress alone.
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
                                            // While lifting, offsetZ drops only if drillDepth is
                                            // beyond the design depth. With no design depth (0),
                                            // any positive drillDepth qualifies. With drillDepth
                                            // at or below the limit, offsetZ stays put while the
                                            // tool rises.
                                            if (drillDepth > getDesignDepth) {
                                                offsetZ = offsetZ - dis;
                                            }
                                        }
                                        long timetemp = NTP.currentTimeMillis();
                                        // This reassignment is what reaches the model: a positive
                                        // length, with InEncode growing, is reported as DOWN, and
                                        // a negative length as UP.
                                        isUp = length > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                                        // Metres per minute: dis 0.1 over 3000 ms gives 0.1 / 3000
                                        // * 60000 = 2.0.
                                        float speed = dis / Math.abs(timetemp - lastGnssTime) * 60000f;
                                        // Zero elapsed milliseconds make the speed infinite; such
                                        // values are reset to 0 before filtering.
                                        if (speed == Float.NEGATIVE_INFINITY || speed == Float.POSITIVE_INFINITY || speed == Float.MAX_VALUE || speed == Float.MIN_VALUE) {
                                            speed = 0;
                                        }
                                        drillSpeed = (float) speedQueue.autoFilter(speed);
                                        lastGnssTime = timetemp;

                                        String penjiangleft = null;
                                        float flowleft;
                                        // With calibration 1, difference 10.0 becomes flow 10.6;
                                        // otherwise it stays 10.0. Both results are rounded to two
                                        // decimals.
                                        if (CalibrationValue == 1) {
                                            double flowfact = 1.06;
                                            flowleft = Math.round((difference) * flowfact * 100) / 100f;

                                            float flowright = Math.round((differenceright) * flowfact * 100) / 100f;

                                            // Both sides' buckets advance on every accepted step,
                                            // which keeps the right record current, but only the
                                            // left string goes into the model.
                                            penjiangleft = addLinearMeter(1, offsetZ, flowleft);
                                            addLinearMeter(2, offsetZ, flowright);
                                        } else {
                                            float flowfact = 1.00f;
                                            flowleft = Math.round((difference) * flowfact * 100) / 100f;
                                            float flowright = Math.round((differenceright) * flowfact * 100) / 100f;
                                            penjiangleft = addLinearMeter(1, offsetZ, flowleft);
                                            addLinearMeter(2, offsetZ, flowright);

                                        }

                                        // Once depth reaches the left design length, each accepted
                                        // step adds the whole seconds since the previous one, so
                                        // 4.5 s adds 4. The fraction of each interval is lost.
                                        if (InEncode >= modelsleft.getDpLength()) {
                                            //累计搅拌时间累计超过 桩长一次，就累加一次时间
                                            StirringTime += (int) (Math.abs(NTP.currentTimeMillis() - uploadjb) / 1000);
                                        }
                                        // Cement volume is the saved total plus the flow since
                                        // construction; the per-minute value set inside is
                                        // replaced just below.
                                        model = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, offsetZ,
                                                drillDepth, degreeX, degreeY, vertical, el, drillSpeed, holdElectric, leftflowdata + flowleft, StirringTime, penjiangleft);
                                        // The rate compares this step's left flow with the
                                        // previous accepted step's flow over the time between
                                        // them.
                                        MinuteCementVolume = CalculateSprayAmout(1, flowleft);
                                        model.setMinuteCementVolume(MinuteCementVolume);
                                        // Resetting here means the next step's stirring time
                                        // counts only the interval since this one.
                                        uploadjb = NTP.currentTimeMillis();
                                        // The encoder value replaces the angle taken from track,
                                        // and H1 replaces the rotation angle.
                                        model.setAngle(value);
                                        model.setAltGps(track.getAltGps());
                                        model.setRotationAngle(track.getH1());
                                        // Overwrites the timestamp set above with a slightly later
                                        // one; this becomes the reference for the next speed.
                                        lastGnssTime = NTP.currentTimeMillis();
                                        // The baseline moves only here, which lets small changes
                                        // add up across skipped readings.
                                        lastEncode = InEncode;
                                        updata(model);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception drops this reading, including the one thrown while
                                // track is still null before the first mould sample.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void notifyLength(float v) {

                        }
                    });
                } else {
                    em.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * Sends mleft to observers at most once per INTERVAL (3000 ms) and stamps an order number only
     * when it sends. uploadjb is reset on every call, whether or not anything was sent.
     */
    private void sendleft_right(PilingProcessModel mleft, float fleft, PilingProcessModel mright, float fright) {

        if (NTP.currentTimeMillis() - uploadLast > INTERVAL) {
            if (subject != null) {
                mleft.setOrderNumber(orderNum.incrementAndGet());
                subject.processTrack(mleft);
            }

            if (subject != null && mleft != null) {
                subject.displayTrack(mleft, 1);
            }
            uploadLast = NTP.currentTimeMillis();
        }
        uploadjb = NTP.currentTimeMillis();
    }

    /**
     * Averages the window once it is full and returns 0 until then. With a window of 3 holding 10,
     * 20 and 31, the result is 61 / 3 = 20 by integer division. A non-positive sum also returns 0.
     * The left and right sides use separate queues.
     */
    private float getCalculateElectric(int tag, int electric) {
        float holdElectricreckon = 0;
        try {
            if (tag == 1) {
                QueueElectric.put(electric);
                if (QueueElectric.size() >= lengthelectric) {
                    int conut = 0;
                    int sumEletric = 0;
                    Iterator<Integer> it = QueueElectric.iterator();
                    while (it.hasNext()) {
                        int electricnext = it.next();
                        sumEletric += electricnext;
                        conut++;

                    }
                    // Dropping the oldest sample after each full window keeps the queue below
                    // capacity, so the next put never blocks.
                    QueueElectric.poll();

                    if (sumEletric > 0) {
                        holdElectricreckon = sumEletric / (conut != 0 ? conut : 1);
                    }
                }
            } else {
                QueueElectricright.put(electric);
                if (QueueElectricright.size() >= lengthelectric) {
                    int conut = 0;
                    int sumEletric = 0;
                    Iterator<Integer> it = QueueElectricright.iterator();
                    while (it.hasNext()) {
                        int electricnext = it.next();
                        sumEletric += electricnext;
                        conut++;

                    }
                    QueueElectricright.poll();

                    if (sumEletric > 0) {
                        holdElectricreckon = sumEletric / (conut != 0 ? conut : 1);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return holdElectricreckon;
    }

    /**
     * Stamps the next order number before sending, so observers always receive a numbered model;
     * the display call follows the process call.
     */
    private void updata(PilingProcessModel model) {
        if (subject != null) {
            model.setOrderNumber(orderNum.incrementAndGet());
            subject.processTrack(model);
        }
        if (subject != null && model != null) {
            subject.displayTrack(model, 1);
        }
    }

    /**
     * Returns the largest sample above 5 in the full window, or 0 before the window fills. A
     * window of 3, 12, 8 gives 12, and a window with nothing above 5 gives 0.
     */
    private float getMaxElectric(int tag, int electric) {
        float holdElectricreckon = 0;
        try {
            if (tag == 1) {
                QueueElectric.put(electric);
                if (QueueElectric.size() >= lengthelectric) {
                    Iterator<Integer> it = QueueElectric.iterator();
                    while (it.hasNext()) {
                        int electricnext = it.next();
                        if (electricnext > 5) {
                            if (holdElectricreckon < electricnext) {
                                holdElectricreckon = electricnext;
                            }
                        }
                    }
                    // The oldest sample is removed only after the scan, so it still counts in this
                    // result and the window slides by one sample per call.
                    QueueElectric.poll();
                }
            } else {
                QueueElectricright.put(electric);
                if (QueueElectricright.size() >= lengthelectric) {
                    Iterator<Integer> it = QueueElectricright.iterator();
                    while (it.hasNext()) {
                        int electricnext = it.next();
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
    public void bindElectric(boolean isbind) {
        // Stores the raw left current. The encoder callback truncates it to an int, so 12.9 counts
        // as 12.
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            electricServer = (ElectricServer) ssmNode.get("SSM_ELECTRIC");
            if (electricServer != null) {
                if (isbind) {
                    electricServer.bindSubject(TAG, new ElectricObserver() {
                        @Override
                        public void notifyElectric(float data) {
                            electric = data;
                        }
                    });
                } else {
                    electricServer.unBindSubject(TAG);
                }
            }
        }
    }

    @Override
    public void bindElectric2(boolean isbind) {
        // Right-side twin of bindElectric; electricright feeds the right hold-current window.
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            electricServerright = (ElectricServer2) ssmNode.get("SSM_ELECTRIC2");
            if (electricServerright != null) {
                if (isbind) {
                    electricServerright.bindSubject(TAG, new ElectricObserver2() {
                        @Override
                        public void notifyElectric2(float data) {
                            electricright = data;

                        }
                    });
                } else {
                    electricServerright.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * 计算实时喷浆量
     */
    private float CalculateSprayAmout(int tag, float SprayAmount) {
        // Returns flow per minute from two cumulative totals: a previous total of 10.0 and a
        // current total of 10.5, taken 30000 ms apart, give 0.5 / 0.5 = 1.0. While a side's
        // previous total is still 0, the call only stores the baseline and returns 0. The time
        // reference is reset on every call, so each rate covers only the latest interval.
        if (tag == 1) {
            if (MomentbeforeSprayAmount >= 0) {
                if (MomentbeforeSprayAmount == 0) {
                    MomentbeforeSprayAmount = SprayAmount;
                    fillingVolumeMinute = 0;
                } else {
                    fillingVolumeMinute = (SprayAmount - MomentbeforeSprayAmount) / (Math.abs(NTP.currentTimeMillis() - timeflow) / (1000f * 60));
                    MomentbeforeSprayAmount = SprayAmount;
                }
            }
            timeflow = NTP.currentTimeMillis();
            return fillingVolumeMinute;
        } else {

            // The right side keeps its own baseline and time reference, so left and right rates
            // are independent.
            if (MomentbeforeSprayAmountright >= 0) {
                if (MomentbeforeSprayAmountright == 0) {
                    MomentbeforeSprayAmountright = SprayAmount;
                    fillingVolumeMinuteright = 0;
                } else {
                    fillingVolumeMinuteright = (SprayAmount - MomentbeforeSprayAmountright) / (Math.abs(NTP.currentTimeMillis() - timeflowtight) / (1000f * 60));
                    MomentbeforeSprayAmountright = SprayAmount;
                }
            }
            timeflowtight = NTP.currentTimeMillis();
            return fillingVolumeMinuteright;
        }

    }

    /**
     * Simulates a job. Each call moves a fake depth down past 22 and back below 0, with random
     * current, flow and pressure, then runs the same depth, speed, bucket and stirring steps as
     * the encoder callback. It emits a left model when pileone is 1. Unlike the encoder path, it
     * sets offsetZ to the absolute depth and accepts any step of 0.2 or more, with no upper limit.
     */
    public void ces() {
        // A draw of 0.5 passes the first two checks and sets the step to 0.06. A draw of 0.2 or
        // less keeps the previous step, which is 0 before the first larger draw.
        float de = r.nextFloat();
        if (de > 0.2) {
            depthdata = 0.03f;
        }
        if (de > 0.4) {
            depthdata = 0.06f;
        }
        if (de > 0.6) {
            depthdata = 0.08f;
        }
        if(tag ==0){
            InEncode+=depthdata;
            electric = r.nextFloat() * 40;
            electricright =r.nextFloat() * 50;
            difference += r.nextFloat();
            differenceright+= r.nextFloat();
            Pressure =r.nextFloat() * 20;

            if(InEncode>22){
                tag =1;
            }
        }
        // The two ifs run in sequence, so on the call that switches tag to 1 the step is added and
        // then subtracted in the same call.
        if(tag ==1){
            InEncode-=depthdata;
            electric = r.nextFloat() * 40;
            electricright =r.nextFloat() * 20;
            difference += r.nextFloat();
            differenceright+= r.nextFloat();
            Pressure =r.nextFloat() * 20;
            // Falling below 0 starts a new cycle: both flow totals and all buckets are cleared.
            if(InEncode<0){
                tag =0;
                difference=0;
                differenceright =0;
                initData();
            }
        }

        Log.i(TAG,"+++"+InEncode);

        if (lastEncode < 0) {
            lastEncode = InEncode;
        }
        float length = InEncode - lastEncode;
        float dis = Math.abs(length);
        int el = (int) electric;
        int elright = (int) electricright;
        // Smaller steps wait, since lastEncode moves only inside this block; a 0.06 step is
        // accepted on the fourth call, once the change reaches 0.24.
        if (dis >= 0.2) {
            offsetZ = InEncode;
            if (drillDepth < offsetZ) {
                drillDepth = offsetZ;
                holdElectric = getCalculateElectric(1, el);
                holdElectricright = getCalculateElectric(2, elright);
            }
            lastEncode = InEncode;
            long timetemp = NTP.currentTimeMillis();
            isUp = length > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
            float speed = dis / Math.abs(timetemp - lastGnssTime) * 60000f;
            if (speed == Float.NEGATIVE_INFINITY || speed == Float.POSITIVE_INFINITY || speed == Float.MAX_VALUE || speed == Float.MIN_VALUE) {
                speed = 0;
            }
            drillSpeed = (float) speedQueue.autoFilter(speed);
            lastGnssTime = timetemp;
        }

        float flowfact = 1.00f;
        // Unlike the encoder path, the saved flow total is added before bucketing, and no
        // calibration factor is applied.
        float f = Math.round((leftflowdata + difference) * flowfact * 100) / 100f;
        linearmeterdata= addLinearMeter(1, offsetZ, f);

        float fright = Math.round((rightflowdata + differenceright) * flowfact * 100) / 100f;
        linearmeterdataright = addLinearMeter(2, offsetZ, fright);

        // Compares offsetZ, not InEncode, with the left design length.
        if (offsetZ >= modelsleft.getDpLength()) {
            StirringTime += (int) (Math.abs(NTP.currentTimeMillis() - uploadjb) / 1000);

        }
        PilingProcessModel mLeft = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, InEncode,
                drillDepth, degreeX, degreeY, vertical, el, drillSpeed, holdElectric, f, StirringTime, linearmeterdata);

        getPilingProcess(2, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, InEncode,
                drillDepth, degreeX, degreeY, vertical, elright, drillSpeed, holdElectricright, fright, StirringTime, linearmeterdataright);
        long i = NTP.currentTimeMillis() - uploadLast;
        if (subject != null) {
            // A rate, an order number and a send happen only when pileone is 1; otherwise the
            // model is built and logged but never sent.
            if (pileone == 1) {
                mLeft.setMinuteCementVolume(CalculateSprayAmout(1, f));
                mLeft.setOrderNumber(orderNum.incrementAndGet());
                subject.processTrack(mLeft);
            }
            Log.i(TAG, "流水线数据触发" + mLeft.getStirringTime());
        }

        if (subject != null && mLeft != null && pileone == 1) {
            subject.displayTrack(mLeft, 1);
        }
        // Both timestamps reset on every call, so once depth reaches the design length the
        // stirring time adds the seconds between consecutive calls.
        uploadLast = NTP.currentTimeMillis();
        uploadjb = NTP.currentTimeMillis();

    }


}
