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
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class AssemblyTrack4Ant3 implements IAssembly {
    /**
     * Key used both to register and to unregister every observer of this class, on each sensor
     * server and on the mould component.
     */
    private static final String TAG = "AssemblyTrackTest";
    private static final int INTERVAL = 3000;
    /**
     * Pressure readings above this value count toward switching pileState on; MAXCOUNT sets how
     * many are needed.
     */
    private static final int MAXPRESSURE = 10;
    /**
     * Depth-like height computed by Text or by the encoder observer. It grows as the measured
     * altitude falls, so a rise between successive values is treated as drilling and a fall as
     * lifting.
     */
    private float InEncode;
    private double currentHeadHeight;
    /**
     * A height change is processed only when its size lies strictly between MINDIS and MAXDIS:
     * 0.03 and 2.4 are dropped, 0.3 passes. Dropped changes leave lastEncode where it was, so
     * small drifts add up until they exceed MINDIS, and after a jump of 2 m or more later readings
     * are still measured against the old reference.
     */
    private static final float MINDIS = 0.05F;
    private static final float MAXDIS = 2F;
    /**
     * Latest reading from the SSM_ELECTRIC observer; it is truncated to int when held current and
     * records are computed.
     */
    public float electric;
    /**
     * Latest reading from the SSM_ELECTRIC2 observer, used for the right-side held current.
     */
    public float electricright;
    /**
     * bindPressure sets pileState when its counter exceeds this value, that is, on the eleventh
     * reading above MAXPRESSURE.
     */
    private static final int MAXCOUNT = 10;
    /**
     * Read from ConfigUtil in init; HuiLiang divides by it.
     */
    private float WaterCementRatio;
    private float Density;//水泥密度
    /**
     * Filled by Frequent.getLonLat in init and copied into every record for that side; it stays
     * empty if init throws before reaching that step.
     */
    private String leftLonLatStr = "";
    private String rightLonLatStr = "";

    private ElectricServer electricServer;
    private ElectricServer2 electricServerright;
    /**
     * Set true by the pressure observer; no method of this class sets it back to false.
     */
    private AtomicBoolean pileState = new AtomicBoolean(false);
    /**
     * Window size of both current queues. A configured 0 becomes 7, and a non-numeric setting
     * throws inside init, which leaves the queues null.
     */
    private int lengthelectric;
    /**
     * Bounded FIFO of left-side current samples, shared by getMaxElectric and
     * getCalculateElectric. Each of them polls once as soon as the window is full, so the size
     * never stays at capacity and put does not block.
     */
    private LinkedBlockingQueue<Integer> QueueElectric;
    /**
     * Last record built. It is null until the first accepted height change; later readings that
     * the filter drops publish this same object again.
     */
    private PilingProcessModel model;
    private LinkedBlockingQueue<Integer> QueueElectricright;
    //左侧桩点模型
    private PilePointModel modelsleft;
    //右侧桩点模型
    private PilePointModel modelsright;

    /**
     * Offsets of the current mould position from infectX and infextY, recomputed on every mould
     * notification.
     */
    private float dltaY;
    private float dltaX;
    /**
     * Latest mould coordinates, copied into each record.
     */
    private double CurrentX;
    private double CurrentY;
    private double CurrentH;
    /**
     * Seeded from the pack's left order value. updata increments it before every publish, so the
     * first published record carries the seed plus one.
     */
    private AtomicInteger orderNum;
    private AtomicInteger orderNumright;
    /**
     * Deepest offsetZ seen so far, seeded from the pack. Held current is recomputed only when
     * offsetZ goes beyond it.
     */
    private float drillDepth;
    /**
     * Depth reported for the state machine: Text copies maxAllowedDepth into it, the encoder path
     * copies getCurrentDepth, and it selects the linear-meter bin.
     */
    private float offsetZ = 0;
    private float degreeX;
    /**
     * Latest MouldTrack from the mould observer. getPilingProcess and the encoder observer
     * dereference it, so it must be set before either runs.
     */
    private MouldTrack track;
    private float vertical;
    private float flowMeter_ingeter = 0;
    /**
     * Running sum of increases in the left flow meter's small value. A reading lower than the
     * previous one starts a new baseline instead of being subtracted.
     */
    private float difference = 0;
    private float flowMeter_small;
    private float flowMeter_ingeterright = 0;
    private float differenceright = 0;
    private float flowMeter_smallright;
    private String AxleNum = "";
    private int CalibrationValue = 0;
    private int StirringTime = 0;//搅拌时间
    private float degreeY;
    private float drillSpeed = 0;
    /**
     * Each accepted change feeds one raw speed sample to autoFilter, and its return becomes
     * drillSpeed.
     */
    private RecycleQueue speedQueue = new RecycleQueue(5, 3);
    private PileWorkStateEnum isUp = PileWorkStateEnum.DOWN;
    /**
     * 0 selects the windowed maximum (getMaxElectric) for held current; any other value selects
     * the windowed mean (getCalculateElectric).
     */
    private int pattertelectric;
    /**
     * Counts pressure readings above MAXPRESSURE while pileState is false.
     */
    private AtomicInteger pressureCount = new AtomicInteger();
    /**
     * Held current of each side, recomputed only when a new deepest point is reached, then written
     * into the record.
     */
    public float holdElectric = 0;
    public float holdElectricright = 0;
    private float Pressure;
    private float Pressure2;
    private float infectX;
    private float infextY;
    private int pipeCount;
    private float lastEncode = 0;//上一次获得的编码器高度
    /**
     * Starting at -1 makes the first interval about the whole current epoch time in ms, so the
     * first speed sample is close to 0.
     */
    private long lastGnssTime = -1;//上一次获得的GNSS时间戳
    /**
     * Rows already stored for the left pile's UUID, ordered by Timetemp. The mould observer feeds
     * their AltGps values into Text one per notification.
     */
    List<PilingProcessModel> maxProcess = new ArrayList<>();
    int i = 0;
    /**
     * Number of maxProcess entries already fed into Text.
     */
    public int x = 0;
    /**
     * Latest hall value; getPilingProcess stores it as the record's DataType.
     */
    private int hallSpeed = 0;
    /**
     * Left flow total (after calibration and rounding) at the previous addLinearMeter call. The
     * next call adds only the amount pumped since this value.
     */
    float flowRecord = 0f;
    float flowRecordright = 0f;
    private AtomicInteger pipeOrder = new AtomicInteger(1);
    private float apogee;// 远地点
    /**
     * Head height at which a lift ends in CONNECTING_PIPE; reset sets it to 3.9.
     */
    private double farPoint;
    //近地点
    private float perigee;
    /**
     * Lowest head height during drilling and dropping; reset sets it to CONNECTION_TO_GROUND
     * (2.1).
     */
    private double nearPoint;
    /**
     * Created in the constructor; updata publishes through it and the bind/unbind observer methods
     * manage its listeners.
     */
    private ProcessTrackSubject subject;
    /**
     * Both are read from ConfigUtil in init and used only by the encoder observer to turn a
     * reading into InEncode.
     */
    private float runofsteel;
    private float groundcle;
    private long uploadLast = NTP.currentTimeMillis();
    /**
     * Time of the last accepted record. Once InEncode reaches the left design length, stirring
     * time grows by the seconds since this value.
     */
    private long uploadjb = NTP.currentTimeMillis();
    /**
     * Left flow value at the previous CalculateSprayAmout call; 0 means no baseline has been taken
     * yet.
     */
    private float MomentbeforeSprayAmount = 0F;
    /**
     * Per-minute cement rate of the left side, refreshed after each record is built.
     */
    private float MinuteCementVolume;
    private float fillingVolumeMinute = 0F;
    /**
     * Time of the previous left-side CalculateSprayAmout call, used as the divisor base for the
     * per-minute rate.
     */
    private Long timeflow = NTP.currentTimeMillis();
    private int pileone = 0;
    private float MomentbeforeSprayAmountright = 0F;
    private float MinuteCementVolumetwo;
    private float fillingVolumeMinuteright = 0F;
    private Long timeflowtight = NTP.currentTimeMillis();
    /**
     * Flow carried in from the pack, added to the live total before it is stored as CementVolume.
     */
    private float leftflowdata = 0;
    private float rightflowdata = 0;
    /**
     * Thirty per-meter bins of converted cement amount. Bin n holds depth (n, n+1] for n of 1 and
     * up, bin 0 holds everything up to 1, and bin 29 also takes everything beyond 30. The pack
     * string fills them and addLinearMeter grows them.
     */
    private float[] linearmeterleft;
    private float[] linearmeterright;
    private String[] linearmeterstrleft;
    private String[] linearmeterstrright;
    private static final double GNSS1_TO_GROUND = 3.0;      // GNSS1到地面的距离(m)
    private static final double GNSS1_TO_CONNECTION = 2.1;  // GNSS1到接管位置的距离(m)
    private static final double CONNECTION_TO_GROUND = 2.1; // 接管位置到地面的距离
    private Random random;
    /**
     * Default length of a PipeModel.
     */
    private static final int PIPELEN = 2;

    private static final double PIPE_LENGTH = 2.0;          // 单根接管长度(m)
    /**
     * reset sets it to 3.0 and no method here changes it, so calculateBitDepth depends only on
     * head height.
     */
    private double totalPipeLength;         // 总钻杆长度(m)
    /**
     * Only reset writes it (0.0); getStatusString prints it.
     */
    private double maxDrillDepth;           // 最大下钻深度(m)
    private double designLength;            // 设计桩长(m)
    /**
     * Depth produced by the state machine. performDrilling sets it from calculateBitDepth,
     * performDroppingToNear sets it from head height plus distance, and Text copies it into
     * offsetZ.
     */
    private double maxAllowedDepth = 0.0;
    /**
     * Current mode of the head-height state machine; reset puts it in IDLE.
     */
    private OperationMode operationMode;

    /**
     * The order of calls matters. init needs modelsleft and modelsright already set. initData must
     * allocate the bin arrays before the pack strings are parsed into them. TextTJXPZ then puts
     * the state machine in its starting position. A failure inside init is swallowed, but a
     * malformed linear-meter string throws out of the constructor.
     */
    public AssemblyTrack4Ant3(PilePointModel left, PilePointModel right, String Axle_Number, PilePackBean pilePackBean
            , int pileone) {
        modelsleft = left;
        modelsright = right;
        AxleNum = Axle_Number;
        infectX = pilePackBean.getInfectX();
        infextY = pilePackBean.getInfectY();
        drillDepth = pilePackBean.getDepthleft();
        offsetZ = pilePackBean.getOffsetZleft();
        leftflowdata = pilePackBean.getFlowleft();
        rightflowdata = pilePackBean.getFlowright();
        orderNum = new AtomicInteger(pilePackBean.getOrderleft());
        orderNumright = new AtomicInteger(pilePackBean.getOrderright());
        StirringTime = pilePackBean.getStringtime();
        this.pileone = pileone;
        subject = new ProcessTrackSubject();
        init();
        initData();
        initlinearmeterstr(pilePackBean.getLinerCementVolume());
        initlinearmeterstrright(pilePackBean.getRightLinerCementVolume());
        TextTJXPZ(left);
    }

    /**
     * Parses the comma-separated pack string into the left bins; a null or empty string leaves all
     * 30 bins at 0. The loop walks all 30 bins and reads the split entry with the same index, so
     * it expects at least 30 numeric entries.
     */
    private void initlinearmeterstr(String linerCementVolume) {
        if (linerCementVolume != null && !linerCementVolume.isEmpty()) {
            linearmeterstrleft = linerCementVolume.split(",");
            for (int i = 0; i < linearmeterleft.length; i++) {
                linearmeterleft[i] = Float.parseFloat(linearmeterstrleft[i]);
            }
        }

    }

    /**
     * Right-side counterpart of initlinearmeterstr, with the same expectation of at least 30
     * numeric entries.
     */
    private void initlinearmeterstrright(String linerCementVolume) {
        if (linerCementVolume != null && !linerCementVolume.isEmpty()) {
            linearmeterstrright = linerCementVolume.split(",");
            for (int i = 0; i < linearmeterright.length; i++) {
                linearmeterright[i] = Float.parseFloat(linearmeterstrright[i]);
            }
        }

    }

    /**
     * Loads configuration values and the stored rows to feed into Text. Any exception is printed
     * and swallowed, and the fields after the failing step keep their defaults; for example, a
     * failed parse of the current pattern leaves both current queues null.
     */
    private void init() {
        try {
            groundcle = ConfigUtil.getInstance().getEetterrain_clearance();
            runofsteel = ConfigUtil.getInstance().getRunOfSteel();
            pattertelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricPattern());
            lengthelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricLength());
            // A negative configured length is not replaced, and LinkedBlockingQueue rejects a
            // capacity below 1 with an exception that the catch absorbs.
            if (lengthelectric == 0) {
                lengthelectric = 7;
            }
            QueueElectric = new LinkedBlockingQueue<>(lengthelectric);
            leftLonLatStr = Frequent.getInstance().getLonLat(modelsleft);
            QueueElectricright = new LinkedBlockingQueue<>(lengthelectric);
            rightLonLatStr = Frequent.getInstance().getLonLat(modelsright);
            WaterCementRatio = ConfigUtil.getInstance().getWaterRatio();
            Density = ConfigUtil.getInstance().getDensity();
            CalibrationValue = ConfigUtil.getInstance().getMeter().getIndex();

            PilingProcessDao processDao = new PilingProcessDaoImpl();
            // Selects every stored process row for the left pile's UUID, oldest first by Timetemp.
            SqlParam maxsql = new SqlParam.Builder(PilingProcessModel.class).selection("UUID = ?", new String[]{String.valueOf(modelsleft.getUUID())}).orderBy("Timetemp").build();
            maxProcess = processDao.queryAll(maxsql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Allocates 30-slot bin arrays for both sides; Java already zero-fills new float arrays before
     * the loop runs.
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
    public void bindProcessTrackObserver(String tag, ProcessTrackObserver observer) {
        // A listener registered here receives every record that updata publishes.
        if (subject != null) {
            subject.addObserver(tag, observer);
        }
    }

    @Override
    public void unBindProcessTrackObserver(String tag) {
        if (subject != null) {
            subject.removeObserver(tag);
        }
    }

    /**
     * Builds one record. Index 1 takes UUID, design depth, name and coordinates from the left
     * pile, and any other index takes them from the right. Besides its arguments it reads the
     * fields MinuteCementVolume, Pressure, Density, AxleNum, WaterCementRatio, hallSpeed and
     * track, so track must be non-null. Weigh is HuiLiang of the cement volume argument.
     */
    private PilingProcessModel getPilingProcess(int index, double currentX, double currentY, double currentH, int isUp, float dltaX,
                                                float dltaY, float offsetZ, float drillDepth, float degreeX, float degreeY,
                                                float vertical, float electric, float drillSpeed, float HoldingElectric, float CementVolume, int StirringTime, String LinearMeterString) {
        PilingProcessModel pilingProcess = new PilingProcessModel();
        if (index == 1) {//左侧
            pilingProcess.setUUID(modelsleft.getUUID());
            pilingProcess.setDesignDepth(modelsleft.getDpLength());
            pilingProcess.setPileName(modelsleft.getPileName());
            pilingProcess.setLonAndLat(leftLonLatStr);
        } else {
            pilingProcess.setUUID(modelsright.getUUID());
            pilingProcess.setDesignDepth(modelsright.getDpLength());
            pilingProcess.setPileName(modelsright.getPileName());
            pilingProcess.setLonAndLat(rightLonLatStr);
        }
        pilingProcess.setIsUp(isUp);
        pilingProcess.setOffsetX(dltaX);
        pilingProcess.setOffsetY(dltaY);
        pilingProcess.setOffsetZ(offsetZ);
        pilingProcess.setDrillingDepth(drillDepth);
        pilingProcess.setDegreeX(degreeX);
        pilingProcess.setDegreeY(degreeY);
        pilingProcess.setElectric(electric);
        pilingProcess.setDrillingSpeed(drillSpeed);
        pilingProcess.setCurrentX(currentX);
        pilingProcess.setCurrentY(currentY);
        pilingProcess.setCurrentH((float) currentH);
        pilingProcess.setTimetemp(NTP.currentTimeMillis());
        pilingProcess.setHoldingElectric(HoldingElectric);
        pilingProcess.setCementVolume(CementVolume);
        // This is still the value from the previous record; both callers overwrite it after
        // calling CalculateSprayAmout.
        pilingProcess.setMinuteCementVolume(MinuteCementVolume);
        pilingProcess.setStirCount(0);
        pilingProcess.setPressure(Pressure);
        pilingProcess.setDensity(Density);
        pilingProcess.setAxleNum(AxleNum);
        pilingProcess.setWeigh((float) HuiLiang(CementVolume));
        pilingProcess.setEmptyStirDepth(0f);
        pilingProcess.setWaterCementRatio(WaterCementRatio);
        pilingProcess.setStirringTime(StirringTime);
        pilingProcess.setLinearMeterString(LinearMeterString);
        pilingProcess.setVerticality(vertical);
        pilingProcess.setDataType(hallSpeed);
        pilingProcess.setGpsQualitylnd1(track.getGpsQualitylnd1());
        pilingProcess.setAngle(track.getAngle());
        pilingProcess.setAltGps(track.getAltGps());
        pilingProcess.setRotationAngle(track.getAngle());
        return pilingProcess;
    }

    @Override
    public void bindMouldComponent(boolean bool) {
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode != null) {
            MouldComponent mouldComponent = mouldNode.getMould();
            if (mouldComponent != null) {
                if (bool) {
                    mouldComponent.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack mouldTrack) {
                            try {
                                // Every notification refreshes position, offset, verticality and
                                // tilt, even after all stored rows have been fed into Text.
                                track = mouldTrack;
                                CurrentX = mouldTrack.getMouldX();
                                CurrentY = mouldTrack.getMouldY();
                                CurrentH = mouldTrack.getMouldH();
                                dltaX = (float) (CurrentX - infectX);
                                dltaY = (float) (CurrentY - infextY);
                                vertical = track.getVerticality();
                                degreeX = track.getDegreeX();
                                degreeY = track.getDegreeY();

                                // 依次回放已记录的流程高程
                                if (x < maxProcess.size()) {
                                    // x advances before the get, so the row read is x-1. Each
                                    // notification feeds at most one stored altitude into Text, in
                                    // Timetemp order.
                                    x++;
                                    Text((float) maxProcess.get(x - 1).getAltGps());
                                }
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

    @Override
    public void bindPressure(boolean bool) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            PressureServer pressureServer = (PressureServer) ssmNode.get("SSM_PRESSURE");
            if (pressureServer != null) {
                if (bool) {
                    pressureServer.bindSubject(TAG, new PressureObserver() {
                        @Override
                        public void notifyPressure(float pressure) {
                            Pressure = pressure;
                            // Readings above MAXPRESSURE count only while pileState is false.
                            // Lower readings neither count nor reset the counter, so the eleven
                            // need not be consecutive, and when the eleventh arrives the counter
                            // returns to 0.
                            if (pressure > MAXPRESSURE) {
                                if (!pileState.get()) {
                                    if (pressureCount.incrementAndGet() > MAXCOUNT) {
                                        pileState.set(true);
                                        pressureCount.set(0);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    pressureServer.unBindSubject(TAG);
                }
            }
        }
    }

    @Override
    public void bindHall(boolean bool) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            HallServer hallServer = (HallServer) ssmNode.get("SSM_HALL");
            if (hallServer != null) {
                if (bool) {
                    hallServer.bindSubject(TAG, new HallObserver() {
                        @Override
                        public void hallValue(int value, int direction) {
                            // The direction argument is not stored; only the latest value reaches
                            // the records.
                            hallSpeed = value;
                        }
                    });
                } else {
                    hallServer.unBindSubject(TAG);
                }
            }
        }
    }

    @Override
    public void bindKG1(boolean bool) {

    }

    @Override
    public void bindPressure2(boolean bool) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            PressureServer pressureServer2 = (PressureServer) ssmNode.get("SSM_PRESSURE2");
            if (pressureServer2 != null) {
                if (bool) {
                    pressureServer2.bindSubject(TAG, new PressureObserver() {
                        @Override
                        public void notifyPressure(float pressure) {
                            // Stored in Pressure2; records carry the first pressure server's value
                            // instead.
                            Pressure2 = pressure;
                        }
                    });
                } else {
                    pressureServer2.unBindSubject(TAG);
                }
            }
        }
    }

    @Override
    public void bindFlowMeter(boolean bool) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            FlowMeterServer flowMeter = (FlowMeterServer) ssmNode.get("SSM_FLOWMETER");
            if (flowMeter != null) {
                if (bool) {
                    flowMeter.bindSubject(TAG, new FlowMeterObserver() {
                        @Override
                        public void notifyFmInteger(float integerValue) {
                            // The integer value is stored and logged; the records use difference,
                            // which comes from the small values.
                            flowMeter_ingeter = integerValue;
                            Log.i(TAG, "流水线中的高压注浆泵整数值为" + flowMeter_ingeter);
                        }

                        @Override
                        public void notifyFmSmall(float smallValue) {
                            // Readings 0.40, 0.55, 0.10, 0.30 add 0.15, then set a new baseline at
                            // 0.10, then add 0.20, leaving difference at 0.35. Readings of zero or
                            // below are ignored, and the first positive reading only sets the
                            // baseline.
                            if (smallValue > 0) {
                                if (flowMeter_small == 0) {
                                    flowMeter_small = smallValue;
                                } else {
                                    if (smallValue < flowMeter_small) {
                                        flowMeter_small = smallValue;
                                    } else {
                                        difference = difference + (smallValue - flowMeter_small);
                                        flowMeter_small = smallValue;
                                    }
                                }
                            }
                        }
                    });
                } else {
                    flowMeter.unBindSubject(TAG);
                }
            }
        }
    }

    //计算线米方量
    private String addLinearMeter(int ind, float drillDepth, float nowflowmeter) {
        // Adds the converted amount pumped since the previous call for this side to the bin for
        // the current depth, stores nowflowmeter as the new reference and returns that side's bins
        // as a string. The AtomicReference only wraps a copy of the reference value for this call.
        float[] arrst = (ind == 1) ? linearmeterleft : linearmeterright;
        AtomicReference<Float> recordtight = (ind == 1) ? new AtomicReference<>(flowRecord) : new AtomicReference<>(flowRecordright);
        int meterindex;
        // 确保线米索引至少为 0 并且不超过数组的最大索引
        if (drillDepth < 1) {
            meterindex = 0;
        } else {
            // 0.6 and 1.0 map to bin 0, 1.2 and 2.0 to bin 1, and 35 caps at bin 29.
            int ceilValue = (int) Math.ceil(drillDepth) - 1;
            meterindex = Math.min(ceilValue, arrst.length - 1);
        }
        if (meterindex >= 0 && meterindex < arrst.length) {
            // With Density 3 and WaterCementRatio 0.5, a flow rise from 2.00 to 2.40 adds
            // HuiLiang(0.40) = 0.4 * 3 / 1.5 = 0.8 to the bin. A drop in flow would lower the bin.
            double addLinearMeterliang = arrst[meterindex] + (HuiLiang(nowflowmeter - recordtight.get()));
            arrst[meterindex] = (float) addLinearMeterliang;
        }
        String strmeter = null;
        if (ind == 1) {
            flowRecord = nowflowmeter;
            strmeter = Frequent.getInstance().parseListToStr(linearmeterleft);
        } else {
            flowRecordright = nowflowmeter;
            strmeter = Frequent.getInstance().parseListToStr(linearmeterright);
        }
        return strmeter;
    }

    /**
     * Processes one stored altitude as if it were a live reading, using the fixed constants 3.16
     * and 37.59: an altitude of 36.00 gives 36.00 - 3.16 = 32.84, and 37.59 - 32.84 = 4.75 for
     * InEncode. Everything after that follows the same steps as the encoder observer, except that
     * offsetZ comes from maxAllowedDepth.
     */
    private void Text(float isUppilingafterprocessing) {
        double reviseEncode = 3.16;

        float infectY = (float) (isUppilingafterprocessing - reviseEncode);
        float ground = 37.59f;
        float deadline = ground - infectY;
        InEncode = deadline;
        // The first value becomes its own reference, so its change is 0 and the filter drops it. A
        // later InEncode of exactly 0 also counts as having no reference.
        if (lastEncode == 0) {
            lastEncode = InEncode;
        }
        //两个点之间的高程差
        float length = InEncode - lastEncode;

        float dis = Math.abs(length);

        int el = (int) electric;
        int elright = (int) electricright;

        // 只处理大于5cm且小于2m的变化，其余波动滤除
        if (dis > MINDIS && dis < MAXDIS) {
            // Further down the method this assignment is replaced by the reversed mapping, and
            // that later value is the one the record gets.
            isUp = length < 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
            if (length > 0) {
                // 下钻操作
                processOperation(dis, true);

                // After the state-machine step, offsetZ holds maxAllowedDepth: the deepest point
                // set by performDrilling, or the head-plus-distance value from
                // performDroppingToNear. The status string is built but its result is not used.
                offsetZ = (float) maxAllowedDepth;
                getStatusString();
                // Held current is recomputed only when a new deepest point is reached, so each
                // window sample belongs to a new depth maximum.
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
            } else {
                // 提钻操作
                processOperation(dis, false);

                getStatusString();
            }

            long nowtime = NTP.currentTimeMillis();

            isUp = length > 0 ? PileWorkStateEnum.DOWN:PileWorkStateEnum.UP;

            // Speed in m/min from the change and the time since the previous accepted change: 0.30
            // m over 6000 ms gives 0.30 / 6000 * 60000 = 3.0. A zero interval yields infinity,
            // which the check below turns into 0.
            float timeDiffMillis = Math.abs(nowtime - lastGnssTime);
            float speed = (dis / timeDiffMillis * 60000f);
            //时间差为0时速度为无穷大，这里手动强制为0
            if (speed == Float.NEGATIVE_INFINITY || speed == Float.POSITIVE_INFINITY ||
                    speed == Float.MAX_VALUE || speed == Float.MIN_VALUE) {
                speed = 0f;
            }
            // 平滑滤波
            drillSpeed = (float) speedQueue.autoFilter(speed);

            lastGnssTime = nowtime;
            lastGnssTime = NTP.currentTimeMillis();
            // lastEncode moves only on accepted changes, which is what lets small drifts add up
            // past MINDIS.
            lastEncode = InEncode;


            String linearmeterleft;
            float leftdata;
            float rightdate;
            // With calibration 1, a difference of 1.234 becomes 1.234 * 1.06 = 1.308, rounded to
            // 1.31; the other branch only rounds, giving 1.23. Both sides' bins advance at depth
            // offsetZ, but only the left string goes into the record.
            if (CalibrationValue == 1) {
                // 如果选择了校准1，则流量计返回值还需要修正一个系数
                leftdata = Math.round(difference * 1.06 * 100) / 100.f;
                rightdate = Math.round(differenceright * 1.06 * 100) / 100.f;
                linearmeterleft = addLinearMeter(1, offsetZ, leftdata);
                addLinearMeter(2, offsetZ, rightdate);
            } else {
                leftdata = Math.round(difference * 1 * 100) / 100.f;
                rightdate = Math.round(differenceright * 1 * 100) / 100.f;
                linearmeterleft = addLinearMeter(1, offsetZ, leftdata);
                addLinearMeter(2, offsetZ, rightdate);
            }

            // Once InEncode reaches the left design length, whole seconds between accepted records
            // are added through integer division of milliseconds; 2500 ms adds 2.
            if (InEncode >= modelsleft.getDpLength()) {
                long currentTimeMillis = NTP.currentTimeMillis();
                StirringTime = (int) (StirringTime + (Math.abs(currentTimeMillis - uploadjb) / 1000L));
            }

            // Only a left-side record (index 1) is built. InEncode is passed as both its offsetZ
            // and its drillDepth, and the cement volume is the live total plus the flow carried in
            // from the pack.
            model = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX,
                    dltaY, InEncode, InEncode, degreeX, degreeY, vertical, el,
                    drillSpeed, holdElectric, leftdata + leftflowdata, StirringTime, linearmeterleft);
            // Replaces the minute volume that getPilingProcess copied from the previous record.
            MinuteCementVolume = CalculateSprayAmout(1, leftdata);
            model.setMinuteCementVolume(MinuteCementVolume);
            uploadjb = NTP.currentTimeMillis();
        }
        // This runs even when the filter dropped the change, so the previous model is published
        // again with a new order number; updata skips a null model.
        updata(model);
    }

    //水泥密度 * 方量 / (1 + 水灰比)
    private double HuiLiang(double CementVolume) {
        // With volume 1, Density 1.5 and ratio 0.5 this gives 1.5 / (2 + 1) * 2 = 1.0, rounded to
        // three decimals. A ratio of 0 makes the expression NaN, and Math.round turns that into 0.
        double hui = (CementVolume * Density) / ((1 / WaterCementRatio) + 1) * (1 / WaterCementRatio);
        hui = Math.round(hui * 1000) / 1000.f;
        return hui;
    }

    @Override
    public void bindEncoder(boolean bool) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            EncoderServer encoderServer = (EncoderServer) ssmNode.get("SSM_ENCODER");
            if (encoderServer != null) {
                if (bool) {
                    encoderServer.bindSubject(TAG, new EncoderObserver() {
                        @Override
                        public void NotifyHight(double value, int RTK_Status) {
                            // Readings without RTK fixed status are ignored completely, and
                            // nothing is published for them.
                            int need = GpsEnum.Gps1PositionType.RTK_FIXED.getIndex();
                            try {
                                if (RTK_Status == need) {
                                    // With mould altitude 40.0, groundcle 1.0, reading 5.0 and
                                    // runofsteel 0.5: ground is 39.0, actualAt is 4.5 and InEncode
                                    // is 34.5. track is dereferenced here, so readings that arrive
                                    // before the first mould notification throw into the catch.
                                    float actualAt = (float) (value - runofsteel);
                                    float ground = (float) (track.getAltGps() - groundcle);

                                    InEncode = ground - actualAt;
                                    if (lastEncode == 0) {
                                        lastEncode = InEncode;
                                    }
                                    //两个点之间的高程差
                                    float length = InEncode - lastEncode;
                                    float dis = Math.abs(length);

                                    int el = (int) electric;
                                    int elright = (int) electricright;
                                    // 只处理大于5cm且小于2m的变化，其余波动滤除
                                    if (dis > MINDIS && dis < MAXDIS) {
                                        isUp = length < 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                                        if (length > 0) {
                                            processOperation(dis, true);
                                            offsetZ = (float) maxAllowedDepth;
                                            // The value assigned just before is replaced, so
                                            // offsetZ ends up as the bit depth of the current head
                                            // height rather than maxAllowedDepth.
                                            offsetZ = (float) getCurrentDepth();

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
                                        } else {
                                            processOperation(dis, false);
                                        }
                                        // 计算钻进速度
                                        long nowTime = NTP.currentTimeMillis();
                                        // As in Text, this reversed mapping is what the record
                                        // carries.
                                        isUp = length > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;

                                        float timeDiffMillis = Math.abs(nowTime - lastGnssTime);
                                        float speed = (dis / timeDiffMillis * 60000f);
                                        //时间差为0时速度为无穷大，这里手动强制为0
                                        if (speed == Float.NEGATIVE_INFINITY || speed == Float.POSITIVE_INFINITY ||
                                                speed == Float.MAX_VALUE || speed == Float.MIN_VALUE) {
                                            speed = 0f;
                                        }
                                        // 平滑滤波
                                        drillSpeed = (float) speedQueue.autoFilter(speed);

                                        lastGnssTime = nowTime;
                                        lastGnssTime = NTP.currentTimeMillis();
                                        lastEncode = InEncode;

                                        String linearmeterleft;
                                        float leftdata;
                                        float rightdate;
                                        if (CalibrationValue == 1) {
                                            // 如果选择了校准1，则流量计返回值还需要修正一个系数
                                            leftdata = Math.round(difference * 1.06 * 100) / 100.f;
                                            rightdate = Math.round(differenceright * 1.06 * 100) / 100.f;
                                            linearmeterleft = addLinearMeter(1, offsetZ, leftdata);
                                            addLinearMeter(2, offsetZ, rightdate);
                                        } else {
                                            leftdata = Math.round(difference * 1 * 100) / 100.f;
                                            rightdate = Math.round(differenceright * 1 * 100) / 100.f;
                                            linearmeterleft = addLinearMeter(1, offsetZ, leftdata);
                                            addLinearMeter(2, offsetZ, rightdate);
                                        }
                                        if (InEncode >= modelsleft.getDpLength()) {
                                            long currentTimeMillis = NTP.currentTimeMillis();
                                            StirringTime = (int) (StirringTime + (Math.abs(currentTimeMillis - uploadjb) / 1000L));
                                        }
                                        model = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX,
                                                dltaY, InEncode, InEncode, degreeX, degreeY, vertical, el,
                                                drillSpeed, holdElectric, leftdata + leftflowdata, StirringTime, linearmeterleft);
                                        MinuteCementVolume = CalculateSprayAmout(1, leftdata);
                                        model.setMinuteCementVolume(MinuteCementVolume);
                                        uploadjb = NTP.currentTimeMillis();
                                    }
                                    // Until a first change passes the filter, model is null and
                                    // this call throws into the catch, so nothing is published.
                                    // After that, every RTK-fixed reading publishes the current
                                    // model again, with AltGps set to the raw encoder value.
                                    model.setAltGps(value);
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
                    encoderServer.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * Windowed integer mean for one side (eType 1 is left, anything else is right). It returns 0
     * until the queue holds lengthelectric samples, then averages all of them and drops the
     * oldest. With a window of 3 and samples 10, 11, 13, the sum 34 divided by 3 truncates to 11.
     * A sum of 0 or less gives 0, and an interrupt or a null queue is printed and gives 0.
     */
    private float getCalculateElectric(int eType, int eV) {
        float hod = 0;
        int conut = 0, sum = 0;
        try {
            if (eType == 1) {
                QueueElectric.put(eV);
                if (QueueElectric.size() >= lengthelectric) {
                    Iterator<Integer> it = QueueElectric.iterator();
                    while (it.hasNext()) {
                        int e = it.next();
                        {
                            sum += e;
                            conut++;
                        }
                    }
                    QueueElectric.poll();
                    if (sum > 0) {
                        if (conut == 0) {
                            conut = 1;
                        }
                        hod = sum / conut;
                    }
                }

            } else {
                QueueElectricright.put(eV);
                if (QueueElectricright.size() >= lengthelectric) {
                    Iterator<Integer> it = QueueElectricright.iterator();
                    while (it.hasNext()) {
                        int e = it.next();
                        {
                            sum += e;
                            conut++;
                        }
                    }
                    QueueElectricright.poll();
                    if (sum > 0) {
                        if (conut == 0) {
                            conut = 1;
                        }
                        hod = sum / conut;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hod;
    }

    /**
     * Each publish takes the next left order number; the same model object gets a new number every
     * time it is published again.
     */
    private void updata(PilingProcessModel model) {
        if (subject != null && model != null) {
            model.setOrderNumber(orderNum.incrementAndGet());
            subject.displayTrack(model, 1);
        }
    }

    /**
     * Uses the same window handling as getCalculateElectric but returns the largest sample above
     * 5. With a window of 3, samples 4, 9, 7 give 9, and a full window of values at or below 5
     * gives 0.
     */
    private float getMaxElectric(int eType, int eV) {
        float holdElectricreckon = 0;
        try {
            if (eType == 1) {
                QueueElectric.put(eV);
                if (QueueElectric.size() >= lengthelectric) {
                    Iterator<Integer> it = QueueElectric.iterator();
                    while (it.hasNext()) {
                        int e = it.next();
                        if (e > 5) {
                            if (holdElectricreckon < e) {
                                holdElectricreckon = e;
                            }
                        }
                    }
                    QueueElectric.poll();
                }
            } else {
                QueueElectricright.put(eV);
                if (QueueElectricright.size() >= lengthelectric) {
                    Iterator<Integer> it = QueueElectricright.iterator();
                    while (it.hasNext()) {
                        int e = it.next();
                        if (e > 5) {
                            if (holdElectricreckon < e) {
                                holdElectricreckon = e;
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
    public void bindElectric(boolean bool) {

        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            electricServer = (ElectricServer) ssmNode.get("SSM_ELECTRIC");
            if (electricServer != null) {
                if (bool) {
                    electricServer.bindSubject(TAG, new ElectricObserver() {
                        @Override
                        public void notifyElectric(float electric) {
                            // The field is read and truncated to int only when a height change is
                            // processed, so readings between changes are overwritten unused.
                            AssemblyTrack4Ant3.this.electric = electric;
                        }
                    });
                } else {
                    electricServer.unBindSubject(TAG);
                }
            }
        }

    }

    @Override
    public void bindElectric2(boolean bool) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            // The server is kept in a field, and unbinding looks it up again from the SSM node.
            electricServerright = (ElectricServer2) ssmNode.get("SSM_ELECTRIC2");
            if (electricServerright != null) {
                if (bool) {
                    electricServerright.bindSubject(TAG, new ElectricObserver2() {
                        @Override
                        public void notifyElectric2(float electric) {
                            electricright = electric;
                        }
                    });
                } else {
                    electricServerright.unBindSubject(TAG);
                }
            }
        }
    }

    //计算喷量
    private float CalculateSprayAmout(int ind, float data) {
        // Per-minute rate of a side's calibrated flow total. The first call, or any call while the
        // stored previous value is 0, takes a baseline and returns 0. Later calls divide the
        // change by the minutes since the previous call: 1.20, then 1.50 thirty seconds later,
        // gives 0.30 / 0.5 = 0.6.
        float result = 0F;
        if (ind == 1) {
            // 分钟方量 = (本次流量 - 上次流量) / 间隔分钟数
            if (MomentbeforeSprayAmount >= 0) {
                if (MomentbeforeSprayAmount == 0) {
                    MomentbeforeSprayAmount = data;
                    fillingVolumeMinute = 0;
                } else {
                    fillingVolumeMinute = (float) ((data - MomentbeforeSprayAmount) / (Math.abs(NTP.currentTimeMillis() - timeflow) / 60000f));
                    MomentbeforeSprayAmount = data;
                }
            }
            // The timestamp moves on every call, the baseline call included, so the first rate is
            // measured from the baseline call and not from construction.
            timeflow = NTP.currentTimeMillis();
            result = fillingVolumeMinute;
        } else {
            if (MomentbeforeSprayAmountright >= 0) {
                if (MomentbeforeSprayAmountright == 0) {
                    MomentbeforeSprayAmountright = data;
                    fillingVolumeMinuteright = 0;
                } else {
                    fillingVolumeMinuteright = (float) ((data - MomentbeforeSprayAmountright) / (Math.abs(NTP.currentTimeMillis() - timeflowtight) / 60000f));
                    MomentbeforeSprayAmountright = data;
                }

            }
            timeflowtight = NTP.currentTimeMillis();
            result = fillingVolumeMinuteright;
        }
        return result;
    }

    @Override
    public void bindFlowMeter2(boolean bool) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            FlowMeterServer2 flowMeter2 = (FlowMeterServer2) ssmNode.get("SSM_FLOWMETER2");
            if (flowMeter2 != null) {
                if (bool) {
                    flowMeter2.bindSubject(TAG, new FlowMeterObserver2() {
                        @Override
                        public void notifyFmInteger2(float integerValue) {
                            flowMeter_ingeterright = integerValue;
                            Log.i(TAG, "流水线中的高压注浆泵整数值为" + flowMeter_ingeterright);
                        }

                        @Override
                        public void notifyFmSmall2(float smallValue) {

                            if (smallValue > 0) {
                                if (flowMeter_smallright == 0) {
                                    flowMeter_smallright = smallValue;
                                } else {
                                    if (smallValue < flowMeter_smallright) {
                                        flowMeter_smallright = smallValue;
                                    } else {
                                        differenceright = differenceright + (smallValue - flowMeter_smallright);
                                        flowMeter_smallright = smallValue;
                                    }
                                }
                                Log.i(TAG, "流水线中的高压注浆泵小数值为" + differenceright);
                            }
                        }
                    });
                } else {
                    flowMeter2.unBindSubject(TAG);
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

    /**
     * handleDrillingOperation and handleLiftingOperation switch on these modes. A movement in a
     * mode that its handler does not list only prints a message and leaves the head height
     * unchanged.
     */
    private enum OperationMode {
        DRILLING,                // 正常下钻
        NEED_PIPE_CONNECTION,    // 等待接管
        LIFTING_TO_FAR,          // 提升到远地点
        CONNECTING_PIPE,         // 正在接管
        DROPPING_TO_NEAR,        // 下降到近地点
        LIFTING,                 // 正常提升
        IDLE                     // 待机状态
    }

    /**
     * currentPile is not read. After this call the state machine is in IDLE and designLength
     * equals GNSS1_TO_GROUND (3.0).
     */
    public void TextTJXPZ(PilePointModel currentPile) {
        reset();
        setDesignLength(3.10);
    }

    /**
     * Starting geometry: head at 3.0, near point 2.1, far point 3.9, one pipe, 3.0 of rod and mode
     * IDLE, so calculateBitDepth starts at 3.0 + 1 - 3.0 = 1.0.
     */
    public void reset() {
        nearPoint = CONNECTION_TO_GROUND;
        currentHeadHeight = GNSS1_TO_GROUND;
        totalPipeLength = 3.0;
        pipeCount = 1;
        maxDrillDepth = 0.0;
        operationMode = OperationMode.IDLE;
        nearPoint = CONNECTION_TO_GROUND;
        farPoint = 3.9;
        designLength = 0.0;
        maxAllowedDepth = 0.0;
        random = new Random();
    }

    /**
     * designLength becomes GNSS1_TO_GROUND (3.0) whatever value is passed, and maxAllowedDepth
     * goes back to 0. performDroppingToNear compares against this designLength.
     */
    public void setDesignLength(double designLength) {
        this.designLength = GNSS1_TO_GROUND;
        this.maxAllowedDepth = 0.0;
    }

    /**
     * Bit depth rises as the head falls: a head at 2.7 gives 3.0 + 1 - 2.7 = 1.3.
     */
    public double calculateBitDepth() {
        return totalPipeLength + 1 - currentHeadHeight;
    }

    public double getCurrentDepth() {
        return calculateBitDepth();
    }

    /**
     * Called from Text and from the encoder observer: a rise in InEncode arrives as a drilling
     * movement and a fall as a lifting movement, each dispatched on the current mode.
     */
    public void processOperation(double distance, boolean isDrilling) {
        if (isDrilling) {
            handleDrillingOperation(distance);
        } else {
            handleLiftingOperation(distance);
        }
    }

    private void handleDrillingOperation(double distance) {
        // From IDLE the mode becomes DRILLING before the head moves. From CONNECTING_PIPE the next
        // downward movement starts the drop back to the near point.
        switch (operationMode) {
            case IDLE:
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
            default:
                System.out.println("当前状态下钻操作无效");
        }
    }

    private void handleLiftingOperation(double distance) {
        // An upward movement during DRILLING switches to LIFTING_TO_FAR, so the head climbs toward
        // farPoint for a pipe connection; only IDLE or LIFTING lead to performLifting.
        switch (operationMode) {
            case IDLE:
            case LIFTING:
                operationMode = OperationMode.LIFTING;
                performLifting(distance);
                break;
            case DRILLING:
                operationMode = OperationMode.LIFTING_TO_FAR;
                System.out.println("下钻状态转为提升到远地点");
                performLiftingToFar(distance);
                break;
            case LIFTING_TO_FAR:
                performLiftingToFar(distance);
                break;
            default:
                System.out.println("当前状态提钻操作无效");
        }
    }

    private void performDrilling(double distance) {
        // From head 3.0, moves of 0.3 and 0.5 bring it to 2.7 and 2.2, with maxAllowedDepth 1.3
        // and 1.8. A further 0.2 would reach 2.0, at or below 2.1, so the head clamps to 2.1, the
        // mode becomes LIFTING_TO_FAR and maxAllowedDepth stays 1.8.
        if (currentHeadHeight - distance <= nearPoint) {
            operationMode = OperationMode.LIFTING_TO_FAR;
            currentHeadHeight = nearPoint;
        } else {
            currentHeadHeight -= distance;
            maxAllowedDepth = calculateBitDepth();
        }
    }

    private void performLiftingToFar(double distance) {
        // From 2.1, a lift of 1.0 gives 3.1. A further 0.8 reaches 3.9, so the head clamps at
        // farPoint, pipeCount goes from 1 to 2 and the mode becomes CONNECTING_PIPE.
        if (currentHeadHeight + distance >= farPoint) {
            currentHeadHeight = farPoint;
            pipeCount++;
            operationMode = OperationMode.CONNECTING_PIPE;
        } else {
            currentHeadHeight += distance;
        }
    }

    private void performDroppingToNear(double distance) {
        // 记录下降前的位置
        maxAllowedDepth = currentHeadHeight + distance;

        if (currentHeadHeight - distance <= nearPoint) {
            currentHeadHeight = nearPoint;
            operationMode = OperationMode.LIFTING_TO_FAR;

            // 检查是否已达到设计桩长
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

    private void performLifting(double distance) {
        // The head never rises above GNSS1_TO_GROUND here. With one pipe, reaching 3.0 ends the
        // lift in IDLE; with more pipes the head clamps at 3.0, the mode stays LIFTING and
        // pipeCount is not decreased.
        double newHeight = currentHeadHeight + distance;
        if (newHeight >= GNSS1_TO_GROUND && pipeCount == 1) {
            currentHeadHeight = GNSS1_TO_GROUND;
            operationMode = OperationMode.IDLE;
            System.out.println("提钻完成，回到初始位置");
        } else {
            currentHeadHeight = Math.min(GNSS1_TO_GROUND, newHeight);
            System.out.println("提钻到: " + currentHeadHeight + "m");
        }
    }

    public String getStatusString() {
        // Builds a single-line text of head height, bit depth, pipe count, rod lengths and the
        // geometry constants. Text calls it after each state-machine step and discards the result.
        double depth = calculateBitDepth();
        String operation;

        switch (operationMode) {
            case DRILLING:
                operation = "下钻";
                if (currentHeadHeight <= nearPoint + 0.1) {
                    operation += " [即将到达近地点]";
                }
                break;


            case LIFTING:
                operation = "提钻";
                if (currentHeadHeight >= farPoint - 0.1 && pipeCount > 1) {
                    operation += " [即将到达远地点]";
                }
                break;

            default:
                break;
        }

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
                depth,
                pipeCount,
                totalPipeLength,
                maxDrillDepth,
                nearPoint,
                farPoint,
                GNSS1_TO_GROUND,
                GNSS1_TO_CONNECTION,
                CONNECTION_TO_GROUND,
                PIPE_LENGTH);
    }


    /**
     * Plain holder for one pipe's order, length, offset and state; the constructor overwrites all
     * four defaults.
     */
    static class PipeModel {

        public int pipeOrder = 1;
        public int pipeLen = PIPELEN;
        public float pipeOffset = 0;
        public int pipeState = 0;

        public PipeModel(int pipeOrder, int pipeLen, float pipeOffset, int pipeState) {
            this.pipeOrder = pipeOrder;
            this.pipeLen = pipeLen;
            this.pipeOffset = pipeOffset;
            this.pipeState = pipeState;
        }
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
