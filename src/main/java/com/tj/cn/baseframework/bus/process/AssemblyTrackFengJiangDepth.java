/*
 * Turns live CAN-bus sensor readings into step-by-step piling records for a left pile and, when
 * pileone is 2, a right pile worked at the same time. Each bind method registers an observer under
 * TAG on one sensor server. Those observers mostly just store the latest mould position, pressure,
 * flow counts and current in shared fields. The encoder observer drives the output: each accepted
 * depth step while pressure is above 5 updates depth, speed, hold current, per-metre cement bins
 * and stirring time. It then builds frames with getPilingProcess and hands them to the
 * ProcessTrackSubject for processing and display. A mould notification must arrive before the
 * first accepted step, because building a frame reads the stored track.
 */
package com.tj.cn.baseframework.bus.process;

import android.annotation.SuppressLint;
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

import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sensor callbacks write these fields directly and the encoder callback reads them. The two
 * sequence counters are the only atomic fields.
 */
public class AssemblyTrackFengJiangDepth implements IAssembly{
    private static final String TAG="AssemblyTrackFengJiangDepth";

    /**
     * Latest mould position, copied on each mould notification and passed unchanged into every
     * frame.
     */
    private double CurrentX;
    private double CurrentY;
    private double CurrentH;
    /**
     * Offset of the mould position from infectX and infextY, recomputed on each mould
     * notification.
     */
    private float dltaX;
    private float dltaY;
    private float vertical;
    private float degreeX;
    private float degreeY;
    /**
     * Last raw encoder reading, narrowed to float.
     */
    private float InEncode;
    private float infectX;
    private float infextY;
    /**
     * Frame sequence numbers per side, seeded from the pack so numbering continues, and
     * incremented just before a frame goes to processTrack.
     */
    private AtomicInteger orderNum;
    private AtomicInteger orderNumright;
    //地面标高
    private float groundcle;
    //提钢高度
    private float runofsteel;
    /**
     * Encoder baseline for the next step. A negative value means there is no baseline, so the next
     * reading only sets one. The pressure observer puts it back to -1.
     */
    private float lastEncode = -1.0f;
    /**
     * Time of the previous accepted step, used as the speed divisor. Starting at -1 makes the
     * first elapsed time equal the current time plus one, so the first speed comes out near zero.
     */
    private long lastGnssTime = -1;
    // 用于压浆计时
    private int StirringTime = 0;
    //表示拔管、下钻速度
    private float drillSpeed = 0.0f;
    //    表示桩总长
    private float drillDepth;
    /**
     * Raw per-minute speeds pass through this queue's autoFilter before they reach drillSpeed.
     */
    private RecycleQueue speedQueue = new RecycleQueue(5, 3);
    /**
     * Minimum gap in milliseconds between frames sent by sendleft_right.
     */
    private static final int INTERVAL = 3000;
    //控制上钻、下钻方向
    private PileWorkStateEnum isUp = PileWorkStateEnum.DOWN;
    /**
     * Receives every frame; observers bound through bindProcessTrackObserver get frames from it.
     */
    private ProcessTrackSubject subject;
    private PilePointModel modelsleft;
    private PilePointModel modelsright;
    /**
     * Last mould track; null until the first mould notification, and getPilingProcess reads it.
     */
    private MouldTrack track;
    private Random random;
    /**
     * Changed only by adddepth and downdepth.
     */
    private float textdp = 20.0f;
    /**
     * Current bit depth, seeded from the pack. It grows on downward steps and shrinks on upward
     * ones, so it can fall below zero.
     */
    private float offsetZ = 0.0f;
    /**
     * Integer-part reading of the left flow meter; frames take their flow from difference instead.
     */
    private float flowMeter_ingeter = 0.0f;
    /**
     * Previous fractional reading of the left flow meter; zero means none has been seen yet.
     */
    private float flowMeter_small;
    /**
     * Left flow counted since construction from rises in the fractional reading.
     */
    private float difference = 0.0F;
    /**
     * Right-side counterparts of the three left flow fields, fed by the second flow meter.
     */
    private float flowMeter_ingeterright = 0.0f;
    private float flowMeter_smallright;
    private float differenceright = 0.0F;
    /**
     * Flow carried in from the pack, added to the counted flow when a frame's spray amount is set.
     */
    private float leftflowdata = 0.0f;
    /**
     * Coordinate string for the left pile, built once in init.
     */
    private String leftLonLatStr = "";
    private float rightflowdata = 0.0f;
    private String rightLonLatStr = "";
    private String AxleNum = "";
    /**
     * Meter index from config; a value of 1 scales counted flow by 1.06 before it is used.
     */
    private int CalibrationValue = 0;
    /**
     * 0 makes hold current the window maximum; any other value makes it the window average.
     */
    private int pattertelectric;
    /**
     * Window size and queue capacity for hold current; 0 in config becomes 7.
     */
    private int lengthelectric;
    /**
     * Raw left current from the sensor, truncated to int in the encoder step.
     */
    public float electric;
    public float electricright;
    /**
     * Hold current per side, recalculated only when a step reaches a new maximum depth.
     */
    public float holdElectric = 0.0F;
    public float holdElectricright = 0.0F;
    /**
     * Sliding window of truncated left current samples. It stays null if a config read fails
     * before it is created.
     */
    private LinkedBlockingQueue<Integer> QueueElectric;
    /**
     * A value of 2 makes each accepted step also produce a right-side frame.
     */
    private int pileone = 0;
    /**
     * Latest left pressure. Steps only produce frames while it is above 5, and frames for both
     * sides carry this value.
     */
    private float Pressure = 0.0f;
    /**
     * Counts readings below 3. When it passes 3, the baseline is dropped and the count starts
     * again from zero.
     */
    private int noPressure = 0;
    /**
     * Latest reading from the second pressure sensor; getPilingProcess does not put it into
     * frames.
     */
    private float Pressure2 = 0.0f;
    private ElectricServer electricServer;
    private ElectricServer2 electricServerright;
    /**
     * Flow value already spread into bins per side, so addLinearMeter bins only the part that is
     * new.
     */
    float flowRecord = 0;
    float flowRecordright = 0;
    private LinkedBlockingQueue<Integer> QueueElectricright;
    /**
     * Time of the last frame sent by sendleft_right.
     */
    private long uploadLast = NTP.currentTimeMillis();
    /**
     * Time of the last emitted frame; the stirring timer adds the whole seconds elapsed since
     * then.
     */
    private long uploadjb = NTP.currentTimeMillis();
    /**
     * Thirty per-metre cement weights per side, in the same units HuiLiang returns; bin k covers
     * depths in (k, k+1].
     */
    private float linearmeterleft[];
    private String linearmeterstrleft[];
    private float linearmeterright[];
    private String linearmeterstrright[];
    /**
     * Config values used by HuiLiang to turn slurry volume into cement weight; both also go into
     * every frame.
     */
    private float WaterCementRatio;
    private float Density;
    /**
     * Latest per-minute flow rate per side from CalculateSprayAmout, set on each frame after it is
     * built.
     */
    private float MinuteCementVolume;
    private float MinuteCementVolumetwo;

    /**
     * Copies resume values from the pack, then reads config in init. initData must run before the
     * two parse calls, because they write into the arrays it creates.
     */
    public AssemblyTrackFengJiangDepth(PilePointModel modelsleft, PilePointModel modelsright, String AxleNum, PilePackBean AssemblyTrackPress, int pileone) {
        this.modelsleft = modelsleft;
        this.modelsright = modelsright;
        this.AxleNum = AxleNum;
        this.infectX = AssemblyTrackPress.getInfectX();
        this.infextY = AssemblyTrackPress.getInfectY();
        // Depth, position and flow all resume from the pack's left values, so a restarted pile
        // continues from where it stopped.
        this.drillDepth = AssemblyTrackPress.getDepthleft();
        this.offsetZ = AssemblyTrackPress.getOffsetZleft();
        this.leftflowdata = AssemblyTrackPress.getFlowleft();
        this.rightflowdata = AssemblyTrackPress.getFlowright();
        this.orderNum = new AtomicInteger(AssemblyTrackPress.getOrderleft());
        this.orderNumright=new AtomicInteger(AssemblyTrackPress.getOrderright());
        this.StirringTime = AssemblyTrackPress.getStringtime();
        this.pileone = pileone;

        // subject exists before any binding, so frames can be handed on as soon as the encoder is
        // bound.
        subject = new ProcessTrackSubject();
        random = new Random();
        init();
        initData();
        initlinearmeterstr(AssemblyTrackPress.getLinerCementVolume());
        initlinearmeterstrright(AssemblyTrackPress.getRightLinerCementVolume());
    }

    /**
     * Restores the left bins from a comma-separated string. The loop covers all 30 bins and
     * indexes the split result, so the string needs at least 30 numbers; extra numbers are
     * ignored. A shorter or non-numeric string throws out of the constructor. Null or empty leaves
     * every bin at zero.
     */
    private void initlinearmeterstr(String linearmetertr) {
        if (linearmetertr!=null&&!linearmetertr.isEmpty()) {
            linearmeterstrleft = linearmetertr.split(",");
            for (int i = 0; i < linearmeterleft.length; i++) {
                linearmeterleft[i] = Float.parseFloat((linearmeterstrleft[i]));
            }
        }
    }
    /**
     * Same restore for the right bins, with the same 30-number requirement.
     */
    private void initlinearmeterstrright(String linearmetertr) {
        if (linearmetertr!=null&&!linearmetertr.isEmpty()) {
            linearmeterstrright = linearmetertr.split(",");
            for (int i = 0; i < linearmeterright.length; i++) {
                linearmeterright[i] = Float.parseFloat((linearmeterstrright[i]));
            }
        }
    }

    /**
     * Reads config in order inside one try. If any read or parse throws, the fields after it keep
     * their defaults and the exception is only printed.
     */
    private void init() {
        try {
            this.groundcle = ConfigUtil.getInstance().getEetterrain_clearance();
            this.runofsteel = ConfigUtil.getInstance().getRunOfSteel();
            this.pattertelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricPattern());
            this.lengthelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricLength());
            // A capacity of zero would make the LinkedBlockingQueue constructor throw. A negative
            // length still throws here and is caught below.
            if (lengthelectric == 0) {
                lengthelectric = 7;
            }
            // Both windows share the same capacity, which getCalculateElectric and getMaxElectric
            // also use as the full-window size.
            this.QueueElectric = new LinkedBlockingQueue<Integer>(lengthelectric);
            // Coordinate strings are built once from the pile models and copied into every frame
            // of that side.
            this.leftLonLatStr = Frequent.getInstance().getLonLat(modelsleft);
            this.QueueElectricright = new LinkedBlockingQueue<Integer>(lengthelectric);
            this.rightLonLatStr = Frequent.getInstance().getLonLat(modelsright);
            this.WaterCementRatio = ConfigUtil.getInstance().getWaterRatio();
            this.Density = ConfigUtil.getInstance().getDensity();
            this.CalibrationValue=ConfigUtil.getInstance().getMeter().getIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Allocates thirty bins and string slots per side, so bins cover depths up to 30.
     */
    private void initData() {
        this.linearmeterleft = new float[30];
        this.linearmeterstrleft = new String[30];
        this.linearmeterright = new float[30];
        this.linearmeterstrright = new String[30];
        for (int i = 0; i < 30; i++) {
            this.linearmeterleft[i] = 0;
            this.linearmeterright[i] = 0;
        }
    }

    /**
     * Registers an observer under key. subject is created in the constructor and never cleared, so
     * the check passes once construction finishes.
     */
    @Override
    public void bindProcessTrackObserver(String key, ProcessTrackObserver observer) {
        if (subject != null)
            subject.addObserver(key, observer);
    }

    @Override
    public void unBindProcessTrackObserver(String key) {
        if (subject != null) {
            subject.removeObserver(key);
        }
    }

    /**
     * 封装每一帧的数据
     */
    private PilingProcessModel getPilingProcess(int tag, double currentX, double currentY, double currentH, int isUp, float dltaX, float dltaY, float height, float depth, float degreeX, float degreeY, float vertict, float electric, float drillSpeed, float holdElectric, float SprayAmount, int StringTime, String LinearMeterStr) {
        // Builds one frame from the values passed in plus the shared fields. It stores height as
        // OffsetZ and depth as DrillingDepth, and stamps it with the current NTP time.
        PilingProcessModel processModel = new PilingProcessModel();
        // Tag 1 takes identity, design depth and coordinates from the left pile; any other tag
        // takes them from the right one.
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

        processModel.setIsUp(isUp);
        processModel.setOffsetX(dltaX);
        processModel.setOffsetY(dltaY);
        processModel.setOffsetZ(height);
        processModel.setDrillingDepth(depth);
        processModel.setDegreeX(degreeX);
        processModel.setDegreeY(degreeY);
        processModel.setElectric(electric);
        processModel.setDrillingSpeed(drillSpeed);
        processModel.setCurrentX(currentX);
        processModel.setCurrentY(currentY);
        processModel.setCurrentH((float) currentH);
        processModel.setTimetemp(NTP.currentTimeMillis());
        processModel.setHoldingElectric(holdElectric);
        processModel.setCementVolume(SprayAmount);
        // Uses the field value; the encoder step overwrites it with the side's fresh rate right
        // after the call.
        processModel.setMinuteCementVolume(MinuteCementVolume);
        processModel.setStirCount(0);
        // The left pressure value goes into frames for both sides.
        processModel.setPressure(Pressure);
        processModel.setDensity(Density);
        processModel.setAxleNum(this.AxleNum);
        // Weight is HuiLiang of the whole spray amount for the pile, not of a single step.
        processModel.setWeigh((float) this.HuiLiang(SprayAmount));
        processModel.setEmptyStirDepth(0);
        processModel.setWaterCementRatio(WaterCementRatio);
        processModel.setStirringTime(StringTime);
        processModel.setLinearMeterString(LinearMeterStr);
        processModel.setVerticality(vertict);
        // track must be non-null. A frame built before the first mould notification throws; the
        // encoder step catches and logs it, but the depth and bin updates made before the call
        // stay.
        processModel.setGpsQualitylnd1(this.track.getGpsQualitylnd1());
        processModel.setAngle(this.track.getAngle());
        processModel.setAltGps(this.track.getAltGps());
        processModel.setRotationAngle(this.track.getAngle());
        return processModel;
    }

    @Override
    public void bindMouldComponent(boolean bind) {
        // Gets the mould node from the CAN bus; if the node or its component is missing, nothing
        // is bound or unbound.
        MouldNode mouldNode = (MouldNode) CanBus.Instance().getMould();
        if (null != mouldNode) {
            MouldComponent mould = mouldNode.getMould();
            if (null != mould) {
                if (bind)
                    mould.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack mouldTrack) {
                            try {
                                // Keeps the whole track so frame building can read GPS quality,
                                // angle and altitude from it.
                                track = mouldTrack;
                                CurrentX = mouldTrack.getMouldX();
                                CurrentY = mouldTrack.getMouldY();
                                CurrentH = mouldTrack.getMouldH();
                                // Offsets are worked out in double and narrowed to float.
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
                else mould.unBindSubject(TAG);

            }
        }
    }

    @Override
    public void bindPressure(boolean bind) {
        // Binds the left pressure sensor, which both sets frame pressure and gates encoder steps.
        SsmNode ssmNode = (SsmNode) CanBus.Instance().getSsm();
        if (null != ssmNode) {
            PressureServer pressure = (PressureServer) ssmNode.get("SSM_PRESSURE");
            if (null != pressure) {
                if (bind)
                    pressure.bindSubject(TAG, new PressureObserver() {
                        @Override
                        @SuppressLint("LongLogTag")
                        public void notifyPressure(float v) {
                            // Readings below 3 are counted. The fourth one clears the encoder
                            // baseline, so depth moved since the last accepted step is dropped
                            // rather than added at the next one. Readings of 3 or more leave the
                            // count as it is.
                            if (v < 3) {
                                noPressure++;
                                if (noPressure > 3) {
                                    lastEncode = -1;
                                    noPressure = 0;
                                }
                            }
                            // The value is stored even when it is low, so the encoder's check
                            // against 5 sees it.
                            Pressure = v;
                            Log.i(TAG, "流水线中的压力为：" + v);
                        }
                    });
                else pressure.unBindSubject(TAG);

            }
        }
    }

    @Override
    public void bindPressure2(boolean bind) {

        // Binds the second pressure sensor, keyed SSM_PRESSURE2, which only updates Pressure2.
        SsmNode ssmNode = (SsmNode) CanBus.Instance().getSsm();
        if (null != ssmNode) {
            PressureServer pressure2 = (PressureServer) ssmNode.get("SSM_PRESSURE2");
            if (null != pressure2) {
                if (bind)
                    pressure2.bindSubject(TAG, new PressureObserver() {
                        @Override
                        public void notifyPressure(float v) {
                            Pressure2 = v;
                        }
                    });
                else pressure2.unBindSubject(TAG);

            }
        }

    }

    /**
     * Nothing is bound for this assembly, whatever the flag.
     */
    @Override
    public void bindHall(boolean bind) {
    }

    /**
     * Nothing is bound for this assembly, whatever the flag.
     */
    @Override
    public void bindKG1(boolean bind) {
    }

    @Override
    public void bindFlowMeter(boolean bind) {

        // Left flow meter; integer and fractional parts arrive in separate callbacks.
        SsmNode ssmNode = (SsmNode) CanBus.Instance().getSsm();
        if (null != ssmNode) {
            FlowMeterServer flowMeter = (FlowMeterServer) ssmNode.get("SSM_FLOWMETER");
            if (null != flowMeter) {
                if (bind)
                    flowMeter.bindSubject(TAG, new FlowMeterObserver() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void notifyFmInteger(float f) {
                            flowMeter_ingeter = f;

                            Log.i(TAG, "流水线中的高压注浆泵整数值为" + flowMeter_ingeter);
                        }

                        @SuppressLint("LongLogTag")
                        @Override
                        public void notifyFmSmall(float f) {
                            // Only positive readings count, and the running total grows by each
                            // rise. Example: readings 0.2, 0.5, 0.1, 0.4 set the start at 0.2, add
                            // 0.3, rebase at 0.1, then add 0.3, giving 0.6.
                            if (f > 0) {
                                if (flowMeter_small == 0) {
                                    flowMeter_small = f;
                                } else {
                                    // A drop is taken as the reading starting over: it only
                                    // rebases, so nothing is added for that reading.
                                    if (f < flowMeter_small) {
                                        flowMeter_small = f;
                                    } else {
                                        difference = difference + (f - flowMeter_small);
                                        flowMeter_small = f;
                                    }
                                }
                                Log.i(TAG, "流水线中的高压注浆泵小数值为" + difference);
                            }
                        }
                    });
                else flowMeter.unBindSubject(TAG);

            }
        }

    }

    @Override
    public void bindFlowMeter2(boolean bind) {
        // Right flow meter, keyed SSM_FLOWMETER2, feeding the right-side fields.
        SsmNode ssmNode = (SsmNode) CanBus.Instance().getSsm();
        if (null != ssmNode) {
            FlowMeterServer2 flowMeter2 = (FlowMeterServer2) ssmNode.get("SSM_FLOWMETER2");
            if (null != flowMeter2) {
                if (bind)
                    flowMeter2.bindSubject(TAG, new FlowMeterObserver2() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void notifyFmInteger2(float f) {
                            flowMeter_ingeterright = f;

                            Log.i(TAG, "流水线中的高压注浆泵整数值为" + flowMeter_ingeterright);
                        }

                        @SuppressLint("LongLogTag")
                        @Override
                        public void notifyFmSmall2(float f) {
                            // Same rising-sum logic as the left meter, accumulated into
                            // differenceright.
                            if (f > 0) {
                                if (flowMeter_smallright == 0) {
                                    flowMeter_smallright = f;
                                } else {
                                    if (f < flowMeter_smallright) {
                                        flowMeter_smallright = f;
                                    } else {
                                        differenceright = differenceright + (f - flowMeter_smallright);
                                        flowMeter_smallright = f;
                                    }
                                }
                                Log.i(TAG, "流水线中的高压注浆泵小数值为" + differenceright);
                            }
                        }
                    });
                else flowMeter2.unBindSubject(TAG);
            }
        }

    }

    /**
     * Adds the cement weight of the flow since the last call on this side to the bin for the
     * current depth, then returns all 30 bins as a string. Bin 0 takes any depth up to and
     * including 1.0, and bin k takes depths in (k, k+1] up to 30. The flow record advances even
     * when no bin matches, so flow beyond 30 is added nowhere.
     */
    private String addLinearMeter(int tag, float depth, float difference) {
        // Holds whichever side's string gets built, despite its name.
        String leftdata = "";
        if (tag == 1) {
            // Example: with depth 2.5, flowRecord 3.46 and difference 3.66, only the (2, 3] test
            // passes, so bin 2 gains HuiLiang(0.2).
            if (depth <= 1.0F) {
                linearmeterleft[0] = (float) (linearmeterleft[0] + HuiLiang(difference - flowRecord));
            }
            if (depth > 1.0F && depth <= 2.0f) {
                linearmeterleft[1] = (float) (linearmeterleft[1] + HuiLiang(difference - flowRecord));
            }
            if (depth > 2.0f && depth <= 3.0f) {
                linearmeterleft[2] = (float) (linearmeterleft[2] + HuiLiang(difference - flowRecord));
            }
            if (depth > 3.0f && depth <= 4.0f) {
                linearmeterleft[3] = (float) (linearmeterleft[3] + HuiLiang(difference - flowRecord));
            }
            if (depth > 4.0f && depth <= 5.0f) {
                linearmeterleft[4] = (float) (linearmeterleft[4] + HuiLiang(difference - flowRecord));
            }
            if (depth > 5.0f && depth <= 6.0f) {
                linearmeterleft[5] = (float) (linearmeterleft[5] + HuiLiang(difference - flowRecord));
            }
            if (depth > 6.0f && depth <= 7.0f) {
                linearmeterleft[6] = (float) (linearmeterleft[6] + HuiLiang(difference - flowRecord));
            }
            if (depth > 7.0f && depth <= 8.0f) {
                linearmeterleft[7] = (float) (linearmeterleft[7] + HuiLiang(difference - flowRecord));
            }
            if (depth > 8.0f && depth <= 9.0f) {
                linearmeterleft[8] = (float) (linearmeterleft[8] + HuiLiang(difference - flowRecord));
            }
            if (depth > 9.0f && depth <= 10.0f) {
                linearmeterleft[9] = (float) (linearmeterleft[9] + HuiLiang(difference - flowRecord));
            }
            if (depth > 10.0f && depth <= 11.0f) {
                linearmeterleft[10] = (float) (linearmeterleft[10] + HuiLiang(difference - flowRecord));
            }
            if (depth > 11.0f && depth <= 12.0f) {
                linearmeterleft[11] = (float) (linearmeterleft[11] + HuiLiang(difference - flowRecord));
            }
            if (depth > 12.0f && depth <= 13.0f) {
                linearmeterleft[12] = (float) (linearmeterleft[12] + HuiLiang(difference - flowRecord));
            }
            if (depth > 13.0f && depth <= 14.0f) {
                linearmeterleft[13] = (float) (linearmeterleft[13] + HuiLiang(difference - flowRecord));
            }
            if (depth > 14.0f && depth <= 15.0f) {
                linearmeterleft[14] = (float) (linearmeterleft[14] + HuiLiang(difference - flowRecord));
            }
            if (depth > 15.0f && depth <= 16.0f) {
                linearmeterleft[15] = (float) (linearmeterleft[15] + HuiLiang(difference - flowRecord));
            }
            if (depth > 16.0f && depth <= 17.0f) {
                linearmeterleft[16] = (float) (linearmeterleft[16] + HuiLiang(difference - flowRecord));
            }
            if (depth > 17.0f && depth <= 18.0f) {
                linearmeterleft[17] = (float) (linearmeterleft[17] + HuiLiang(difference - flowRecord));
            }
            if (depth > 18.0f && depth <= 19.0f) {
                linearmeterleft[18] = (float) (linearmeterleft[18] + HuiLiang(difference - flowRecord));
            }
            if (depth > 19.0f && depth <= 20.0f) {
                linearmeterleft[19] = (float) (linearmeterleft[19] + HuiLiang(difference - flowRecord));
            }
            if (depth > 20.0f && depth <= 21.0f) {
                linearmeterleft[20] = (float) (linearmeterleft[20] + HuiLiang(difference - flowRecord));
            }
            if (depth > 21.0f && depth <= 22.0f) {
                linearmeterleft[21] = (float) (linearmeterleft[21] + HuiLiang(difference - flowRecord));
            }
            if (depth > 22.0f && depth <= 23.0f) {
                linearmeterleft[22] = (float) (linearmeterleft[22] + HuiLiang(difference - flowRecord));
            }
            if (depth > 23.0f && depth <= 24.0f) {
                linearmeterleft[23] = (float) (linearmeterleft[23] + HuiLiang(difference - flowRecord));
            }
            if (depth > 24.0f && depth <= 25.0f) {
                linearmeterleft[24] = (float) (linearmeterleft[24] + HuiLiang(difference - flowRecord));
            }
            if (depth > 25.0f && depth <= 26.0f) {
                linearmeterleft[25] = (float) (linearmeterleft[25] + HuiLiang(difference - flowRecord));
            }
            if (depth > 26.0f && depth <= 27.0f) {
                linearmeterleft[26] = (float) (linearmeterleft[26] + HuiLiang(difference - flowRecord));
            }
            if (depth > 27.0f && depth <= 28.0f) {
                linearmeterleft[27] = (float) (linearmeterleft[27] + HuiLiang(difference - flowRecord));
            }
            if (depth > 28.0f && depth <= 29.0f) {
                linearmeterleft[28] = (float) (linearmeterleft[28] + HuiLiang(difference - flowRecord));
            }
            if (depth > 29.0f && depth <= 30.0f) {
                linearmeterleft[29] = (float) (linearmeterleft[29] + HuiLiang(difference - flowRecord));
            }
            // flowRecord takes the value passed in, already rounded and possibly scaled by 1.06,
            // so the next delta is in the same units.
            flowRecord = difference;
            // The returned string covers all 30 bins, not just the one updated.
            leftdata = Frequent.getInstance().parseListToStr(linearmeterleft);
        }else {
            if (depth <= 1.0F) {
                linearmeterright[0] = (float) (linearmeterright[0] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 1.0F && depth <= 2.0f) {
                linearmeterright[1] = (float) (linearmeterright[1] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 2.0f && depth <= 3.0f) {
                linearmeterright[2] = (float) (linearmeterright[2] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 3.0f && depth <= 4.0f) {
                linearmeterright[3] = (float) (linearmeterright[3] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 4.0f && depth <= 5.0f) {
                linearmeterright[4] = (float) (linearmeterright[4] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 5.0f && depth <= 6.0f) {
                linearmeterright[5] = (float) (linearmeterright[5] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 6.0f && depth <= 7.0f) {
                linearmeterright[6] = (float) (linearmeterright[6] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 7.0f && depth <= 8.0f) {
                linearmeterright[7] = (float) (linearmeterright[7] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 8.0f && depth <= 9.0f) {
                linearmeterright[8] = (float) (linearmeterright[8] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 9.0f && depth <= 10.0f) {
                linearmeterright[9] = (float) (linearmeterright[9] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 10.0f && depth <= 11.0f) {
                linearmeterright[10] = (float) (linearmeterright[10] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 11.0f && depth <= 12.0f) {
                linearmeterright[11] = (float) (linearmeterright[11] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 12.0f && depth <= 13.0f) {
                linearmeterright[12] = (float) (linearmeterright[12] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 13.0f && depth <= 14.0f) {
                linearmeterright[13] = (float) (linearmeterright[13] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 14.0f && depth <= 15.0f) {
                linearmeterright[14] = (float) (linearmeterright[14] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 15.0f && depth <= 16.0f) {
                linearmeterright[15] = (float) (linearmeterright[15] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 16.0f && depth <= 17.0f) {
                linearmeterright[16] = (float) (linearmeterright[16] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 17.0f && depth <= 18.0f) {
                linearmeterright[17] = (float) (linearmeterright[17] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 18.0f && depth <= 19.0f) {
                linearmeterright[18] = (float) (linearmeterright[18] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 19.0f && depth <= 20.0f) {
                linearmeterright[19] = (float) (linearmeterright[19] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 20.0f && depth <= 21.0f) {
                linearmeterright[20] = (float) (linearmeterright[20] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 21.0f && depth <= 22.0f) {
                linearmeterright[21] = (float) (linearmeterright[21] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 22.0f && depth <= 23.0f) {
                linearmeterright[22] = (float) (linearmeterright[22] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 23.0f && depth <= 24.0f) {
                linearmeterright[23] = (float) (linearmeterright[23] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 24.0f && depth <= 25.0f) {
                linearmeterright[24] = (float) (linearmeterright[24] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 25.0f && depth <= 26.0f) {
                linearmeterright[25] = (float) (linearmeterright[25] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 26.0f && depth <= 27.0f) {
                linearmeterright[26] = (float) (linearmeterright[26] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 27.0f && depth <= 28.0f) {
                linearmeterright[27] = (float) (linearmeterright[27] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 28.0f && depth <= 29.0f) {
                linearmeterright[28] = (float) (linearmeterright[28] + HuiLiang(difference - flowRecordright));
            }
            if (depth > 29.0f && depth <= 30.0f) {
                linearmeterright[29] = (float) (linearmeterright[29] + HuiLiang(difference - flowRecordright));
            }
            // Right-side record advances the same way, independent of the left one.
            flowRecordright = difference;
            leftdata = Frequent.getInstance().parseListToStr(linearmeterright);
        }

        return leftdata;
    }

    /**
     * Converts a slurry volume to cement weight as volume × Density / (WaterCementRatio + 1),
     * rounded to three decimals. Example: volume 2, Density 1.5 and ratio 0.5 give 3 / 3 × 2 =
     * 2.0. A ratio of zero makes the product NaN, which Math.round turns into 0.
     */
    private double HuiLiang(double difference) {

        double huiliang = ((difference * Density) / (1 + 1.0f / WaterCementRatio)) * (1.0f / WaterCementRatio);
        // Math.round on a double gives a long; dividing by 1000f keeps three decimals and widens
        // back to double.
        return Math.round(huiliang * 1000) / 1000f;
    }

    @Override
    public void bindEncoder(boolean bind) {
        // Binds the encoder, whose readings are the only place depth and frames are advanced.
        SsmNode ssmNode = (SsmNode) CanBus.Instance().getSsm();
        if (ssmNode != null) {
            EncoderServer encoder = (EncoderServer) ssmNode.get("SSM_ENCODER");
            if (null != encoder) {
                if (bind)
                    encoder.bindSubject(TAG, new EncoderObserver() {
                        @Override
                        public void NotifyHight(double v, int i) {
                            try {
                                InEncode = (float) v;
                                // The first reading, or the first after a pressure reset, only
                                // sets the baseline and gives a zero step.
                                if (lastEncode < 0) {
                                    lastEncode = InEncode;
                                }
                                // A negative step means the encoder value fell, which this code
                                // treats as moving down.
                                float dltaDepth = InEncode - lastEncode;
                                float disEncode = Math.abs(dltaDepth);
                                int el = (int) electric;
                                int elright = (int) electricright;
                                int upload = 1;
                                // Steps of 0.05 or less are not consumed: the baseline stays put,
                                // so small moves add up until they pass 0.05. Steps of 2.0 or more
                                // are skipped the same way, until a reading comes back within
                                // range or the pressure observer clears the baseline.
                                if (disEncode > 0.05f && disEncode < 2.0f) {
                                    // Direction is set before the pressure check, so it updates
                                    // even when no frame follows.
                                    isUp = dltaDepth < 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                                    // At pressure of 5 or less nothing else changes: no depth,
                                    // speed, baseline or frame update.
                                    if (Pressure > 5) {
                                        if (dltaDepth < 0) {
                                            offsetZ = offsetZ + disEncode;
                                            // Hold current is sampled only here, on steps that set
                                            // a new maximum depth, so its window fills as depth
                                            // grows rather than over time.
                                            if (drillDepth < offsetZ) {  // 下降过程中深度一直在增加
                                                drillDepth = offsetZ;
                                                if (pattertelectric == 0) {
                                                    holdElectric = getMaxElectric(1, el);
                                                    holdElectricright = getMaxElectric(2, elright);
                                                } else {
                                                    holdElectric = getCalculateElectric(1, el);
                                                    holdElectricright = getCalculateElectric(2, elright);
                                                }
                                            }

                                        } else {
                                            // Upward steps reduce offsetZ but never drillDepth.
                                            offsetZ = offsetZ - disEncode;
                                        }
                                        long currentime = NTP.currentTimeMillis();
                                        isUp = dltaDepth < 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                                        // Example: a step of 0.1 over 1500 ms gives 0.1 / 1500 ×
                                        // 60000 = 4.0 per minute.
                                        float distPerMs = disEncode / Math.abs(currentime - lastGnssTime);
                                        // 每分钟的速度
                                        float tempSpeed = distPerMs * 60000.0F;

                                        // 打桩过程中的速度变化
                                        if (tempSpeed == Float.NEGATIVE_INFINITY || tempSpeed == Float.POSITIVE_INFINITY || tempSpeed == Float.MAX_VALUE || tempSpeed == Float.MIN_VALUE) {
                                            tempSpeed = 0;
                                        }
                                        drillSpeed = (float) speedQueue.autoFilter(tempSpeed);
                                        lastGnssTime = currentime;
                                        lastGnssTime = NTP.currentTimeMillis();
                                        // The baseline moves only here, after a step is accepted.
                                        lastEncode = InEncode;
                                        float flowleft;
                                        float flowright;
                                        // These local strings shadow the flow field, which is why
                                        // the field is reached through
                                        // AssemblyTrackFengJiangDepth.this below.
                                        String difference="";
                                        String rightdata="";
                                        // Example: with calibration 1, a counted flow of 3.456
                                        // becomes round(366.336) / 100 = 3.66; otherwise it
                                        // becomes round(345.6) / 100 = 3.46.
                                        if (CalibrationValue==1){
                                            flowleft = Math.round(AssemblyTrackFengJiangDepth.this.difference * 1.06 * 100.0) / 100.0F;
                                            flowright =  Math.round(AssemblyTrackFengJiangDepth.this.differenceright * 1.06 * 100.0) / 100.0F;
                                            // Each side's bin string is kept for its own frame,
                                            // and the right bins and flowRecordright keep
                                            // advancing.
                                            difference=addLinearMeter(1,offsetZ,flowleft);
                                            rightdata=addLinearMeter(2,offsetZ,flowright);
                                        }else {
                                        flowleft = Math.round(1.0F * AssemblyTrackFengJiangDepth.this.difference * 100) / 100f;
                                        flowright =  Math.round(1.0F * AssemblyTrackFengJiangDepth.this.differenceright * 100) / 100f;
                                            // Both sides are binned at the same offsetZ, so the
                                            // right bins follow the left depth.
                                            difference=addLinearMeter(1,offsetZ,flowleft);
                                            rightdata=addLinearMeter(2,offsetZ,flowright);
                                     }
                                        // 打桩过程中的独自时间统计
                                        if (offsetZ >= modelsleft.getDpLength()) {
                                            StirringTime += Math.abs(NTP.currentTimeMillis() - uploadjb) / 1000;
                                        }
                                        // Height and depth are offsetZ and drillDepth. The spray
                                        // amount is the flow data carried in at construction plus
                                        // the flow counted since then.
                                        PilingProcessModel processlleft = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, offsetZ, drillDepth, degreeX, degreeY, vertical, el, drillSpeed, holdElectric, leftflowdata + flowleft, StirringTime, difference);
                                        // upload is set to 1 above, so this branch runs on every
                                        // accepted step.
                                        if (upload == 1) {
                                            // The rate uses counted flow only, without the
                                            // carried-in leftflowdata.
                                            MinuteCementVolume = CalculateSprayAmout(1, flowleft);
                                            processlleft.setMinuteCementVolume(MinuteCementVolume);
                                            if (subject != null) {
                                                // The counter advances only when a frame is actually
                                                // handed on.
                                                processlleft.setOrderNumber(orderNum.incrementAndGet());
                                                subject.processTrack(processlleft);
                                            }
                                            if (null != subject && null != processlleft) {
                                                subject.displayTrack(processlleft, 1);
                                            }
                                            if (pileone == 2) {
                                                // The right frame shares position, depth, speed and
                                                // timing with the left one, and uses the right
                                                // current, hold current, flow and bins.
                                                PilingProcessModel processright = getPilingProcess(2, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY, offsetZ, drillDepth, degreeX, degreeY, vertical, elright, drillSpeed, holdElectricright, rightflowdata + flowright, StirringTime, rightdata);
                                                MinuteCementVolumetwo = CalculateSprayAmout(2, flowright);
                                                processright.setMinuteCementVolume(MinuteCementVolumetwo);
                                                if (subject != null) {
                                                    processright.setOrderNumber(orderNumright.incrementAndGet());
                                                    subject.processTrack(processright);
                                                    subject.displayTrack(processright, 2);
                                                }
                                            }
                                            // Marks this frame's time for the next stirring-time
                                            // increment.
                                            uploadjb = NTP.currentTimeMillis();
                                        }
                                    }
                                }

                            } catch (Exception f) {
                                // Any failure in the step, such as a null track, is logged and the
                                // step ends there.
                                LogToFile.e(TAG, "错误信息：" + f.getMessage());
                            }
                        }
                    });
                else encoder.unBindSubject(TAG);

            }
        }
    }

    /**
     * Sends a left frame only when more than INTERVAL ms have passed since the last one sent here,
     * but moves uploadjb on every call. Only processWeb is read; the other three arguments are
     * not.
     */
    private void sendleft_right(PilingProcessModel processWeb, float Encode, PilingProcessModel processmodelsight, float right) {

        if ((NTP.currentTimeMillis() - uploadLast) > INTERVAL) {
            if (subject != null) {
                processWeb.setOrderNumber(orderNum.incrementAndGet());
                subject.processTrack(processWeb);
            }
            if (null != subject && null != processWeb) {
                subject.displayTrack(processWeb, 1);
            }
            uploadLast = NTP.currentTimeMillis();
        }
        uploadjb = NTP.currentTimeMillis();

    }

    /**
     * Averages the last lengthelectric samples of one side with integer division. It returns 0
     * until the window is full or when the sum is not positive.
     */
    private float getCalculateElectric(int tag, int electric) {
        float holdElectricreckon = 0;
        int sumEletric = 0;
        int conut = 0;
        try {
            if (tag == 1) {
                // put would block on a full queue, but every full window is trimmed by one below.
                // So between calls it holds at most lengthelectric − 1 items and put returns at
                // once.
                QueueElectric.put(electric);
                if (QueueElectric.size() >= lengthelectric) {
                    for (int electricnext : QueueElectric) {
                        sumEletric += electricnext;
                        conut++;
                    }
                    QueueElectric.poll();
                    // 保持电流的平均显示
                    if (sumEletric > 0) {
                        // Example: seven samples of 10, 10, 10, 10, 10, 10 and 11 sum to 71, and
                        // 71 / 7 gives 10 before the float conversion.
                        holdElectricreckon = sumEletric / (conut != 0 ? conut : 1);
                    }
                }
            } else {
                QueueElectricright.put(electric);
                if (QueueElectricright.size() >= lengthelectric) {
                    for (int electricnext : QueueElectricright) {
                        sumEletric += electricnext;
                        conut++;
                    }
                    QueueElectricright.poll();
                    if (sumEletric > 0) {
                        holdElectricreckon = sumEletric / ((conut != 0) ? conut : 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holdElectricreckon;
    }

    /**
     * Returns the largest sample above 5 in the full window. Samples of 5 or less never count, so
     * a window with none above 5 gives 0, as does a window not yet full.
     */
    private float getMaxElectric(int tag, int electric) {
        float holdElectricreckon = 0;
        try {
            if (tag == 1) {
                QueueElectric.put(electric);
                if (QueueElectric.size() >= lengthelectric) {
                    for (int electricnext : QueueElectric) {
                        if (electricnext > 5 && holdElectricreckon < electricnext) {
                            holdElectricreckon = electricnext;
                        }
                    }
                    // Dropping the oldest sample slides the window by one for the next call.
                    QueueElectric.poll();
                }
            } else {
                QueueElectricright.put(electric);
                if (QueueElectricright.size() >= lengthelectric) {
                    for (int electricnext : QueueElectricright) {
                        if (electricnext > 5 && holdElectricreckon < electricnext) {
                            holdElectricreckon = electricnext;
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
    public void bindElectric(boolean bind) {
        // Stores the raw left reading; the encoder step truncates it with an int cast before use.
        SsmNode ssmNode = (SsmNode) CanBus.Instance().getSsm();
        if (ssmNode != null) {
            electricServer = (ElectricServer) ssmNode.get("SSM_ELECTRIC");
            if (null != electricServer) {
                if (bind)
                    electricServer.bindSubject(TAG, new ElectricObserver() {
                        @Override
                        public void notifyElectric(float v) {
                            electric = v;

                        }
                    });
                else electricServer.unBindSubject(TAG);

            }
        }
    }

    @Override
    public void bindElectric2(boolean bind) {
        SsmNode ssmNode = (SsmNode) CanBus.Instance().getSsm();
        if (ssmNode != null) {
            electricServerright = (ElectricServer2) ssmNode.get("SSM_ELECTRIC2");
            if (null != electricServerright) {
                if (bind)
                    electricServerright.bindSubject(TAG, new ElectricObserver2() {
                        @Override
                        public void notifyElectric2(float v) {
                            // Right current, read by the encoder step only when pileone is 2 or
                            // when hold current is sampled.
                            AssemblyTrackFengJiangDepth.this.electricright = v;
                        }
                    });
                else electricServerright.unBindSubject(TAG);

            }
        }
    }

    /**
     * Turns successive counted flow values into a rate per minute for one side, keeping the
     * previous value and call time per side.
     */
    private float CalculateSprayAmout(int tag, float SprayAmount) {
        if (tag == 1) {
            // A previous amount of zero means no baseline yet: the call records one and returns 0.
            // Example: 3.66 followed by 3.96 thirty seconds later gives 0.30 / 0.5 = 0.6 per
            // minute.
            if (MomentbeforeSprayAmount >= 0) {
                if (MomentbeforeSprayAmount == 0) {
                    MomentbeforeSprayAmount = SprayAmount;
                    fillingVolumeMinute = 0;
                } else {
                    fillingVolumeMinute =
                            (SprayAmount - MomentbeforeSprayAmount) / (Math.abs(
                                    NTP.currentTimeMillis() - timeflow) / 60000.0F);
                    MomentbeforeSprayAmount = SprayAmount;
                }
            }
            // The timer moves on every call, so the next rate uses only the time since this call.
            timeflow = NTP.currentTimeMillis();
            return fillingVolumeMinute;
        } else {
            if (MomentbeforeSprayAmountright >= 0) {
                if (MomentbeforeSprayAmountright == 0) {
                    MomentbeforeSprayAmountright = SprayAmount;
                    fillingVolumeMinuteright = 0;
                } else {
                    fillingVolumeMinuteright =
                            (SprayAmount - MomentbeforeSprayAmountright) / (Math.abs(
                                    NTP.currentTimeMillis() - timeflowtight) / 60000.0F);
                    MomentbeforeSprayAmountright = SprayAmount;
                }
            }
            timeflowtight = NTP.currentTimeMillis();
            return fillingVolumeMinuteright;

        }
    }

    /**
     * Rate state per side: last amount seen, last rate, and time of the last call, with the timers
     * starting at construction.
     */
    private float MomentbeforeSprayAmount = 0;
    private float fillingVolumeMinute = 0;
    private Long timeflow = NTP.currentTimeMillis();
    private float MomentbeforeSprayAmountright = 0;
    private float fillingVolumeMinuteright = 0;
    private Long timeflowtight = NTP.currentTimeMillis();


    /**
     * Raises textdp by a random amount in [0, 1).
     */
    @Override
    public void adddepth() {
        textdp += random.nextFloat();
    }

    /**
     * Does nothing; offsetZ is changed only by the encoder observer.
     */
    @Override
    public void updepth() {
    }

    /**
     * Does nothing; observers stay bound until each bind method is called with false.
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
     * Lowers textdp by a random amount in [0, 1).
     */
    public void downdepth() {
        textdp -= random.nextFloat();
    }

    /**
     * Shifts the stored left current by a random amount in [0, 1). The next encoder step reads it
     * unless a sensor notification overwrites it first.
     */
    public void addelectric() {
        electric += random.nextFloat();

    }

    public void downelectric() {
        electric -= random.nextFloat();
    }

    /**
     * Adds a random amount to the counted left flow without going through the flow meter, so the
     * next frame's flow, bins and rate include it.
     */
    public void addflow() {
        difference += random.nextFloat();
    }

    /**
     * Moves pressure, which gates frame output at 5, until the next sensor reading replaces it.
     */
    public void addpressure() {
        Pressure += random.nextFloat();
    }

    public void downpressure() {
        Pressure -= random.nextFloat();
    }
}
