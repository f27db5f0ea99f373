/*
 * Turns live sensor callbacks from the CAN bus into drilling process records for a left and a
 * right pile point. The mould, pressure, flow meter, current and Hall callbacks each overwrite
 * shared fields. The encoder callback reads those fields on every RTK-fixed height sample and
 * derives work state, depth, pipe count, speed and cement per metre. It then publishes a
 * PilingProcessModel through ProcessTrackSubject with a rising order number. Each bind method
 * subscribes under one fixed key when given true and unsubscribes when given false, and a record
 * can only be built after the mould has delivered a track.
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

import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class AssemblyTrackTestHYText implements IAssembly {
    private static final String TAG = "AssemblyTrackTestHYText";
    private double getDesignDepth = 0;
    /**
     * Deepest depth reached while moving down under pressure. It starts from the bean's left
     * depth, is raised only in the encoder handler and is set back to 0 when the bit returns to
     * the surface.
     */
    private float drillDepth = 0;//钻孔深度
    private ProcessTrackSubject subject;
    private PilingProcessModel model;
    private MouldTrack track;
    private double CurrentX;
    private double CurrentY;
    private double CurrentH;
    private float dltaX;
    private float dltaY;
    private float vertical;
    private float degreeX;
    private float degreeY;
    /**
     * Last accepted encoder reading. -1 means none yet. The first RTK-fixed sample adopts its own
     * value, so its step is zero and the distance gate drops it.
     */
    private float lastEncode = -1;
    /**
     * Time of the last published sample. A value of 0 or less makes calculateDrillSpeed store the
     * time and return 0 instead of a speed.
     */
    private long lastGnssTime = -1;
    /**
     * Seeded with the bean's left order number. updata takes incrementAndGet, so the first
     * published record carries that number plus one.
     */
    private AtomicInteger orderNum;
    private int StirringTime = 0;
    private float drillSpeed = 0;
    private RecycleQueue speedQueue = new RecycleQueue(5, 3);
    /**
     * Work state chosen by the encoder handler from travel direction and pressure, then sent as
     * isUp in each record.
     */
    private PileWorkStateEnum isUp = PileWorkStateEnum.DOWN;
    /**
     * Current depth below the starting point. It grows only on downward pressured travel and
     * shrinks on upward travel. getPilingProcess sends a negative value as 0.
     */
    private float offsetZ = 0;
    /**
     * Left flow meter integer reading. It is only stored and logged, while the decimal readings
     * drive the totals.
     */
    private float flowMeter_ingeter = 0;
    /**
     * Baseline for the left decimal reading. 0 means no baseline yet, so the next positive reading
     * only sets it.
     */
    private float flowMeter_small;
    /**
     * Running left flow total built from positive increments of the decimal reading. The encoder
     * handler rounds it into lastLength.
     */
    private float difference = 0;
    private float flowMeter_ingeterright = 0;
    private float flowMeter_smallright;
    private float differenceright = 0;
    /**
     * Cement volume carried over from the bean and added to every left record's cementVolume.
     */
    private float leftflowdata = 0;
    private Random r;
    private String leftLonLatStr = "";
    private String rightLonLatStr = "";
    private String AxleNum = "";
    private PilePointModel modelsleft;
    private PilePointModel modelsright;
    private int CalibrationValue = 0;
    public float electric;
    public float electricright;
    private ElectricServer electricServer;
    private ElectricServer2 electricServerright;
    public float holdElectric = 0;
    public float holdElectricright = 0;
    /**
     * Sliding windows of integer current samples with capacity lengthelectric, one per side, used
     * by getMaxElectric.
     */
    private LinkedBlockingQueue<Integer> QueueElectric;
    private LinkedBlockingQueue<Integer> QueueElectricright;
    private int lengthelectric;
    private float Pressure = 0;
    private int hallSpeed = 0;
    /**
     * Left flow total already booked into the linear-metre buckets, so each increment is counted
     * only once.
     */
    float flowRecord = 0;
    float flowRecordright = 0;
    /**
     * Time of the last published sample. Stirring time adds the whole seconds elapsed since this
     * value.
     */
    private long uploadjb = NTP.currentTimeMillis();//上次上传时间
    private final SprayAmountCalculator leftSprayCalculator = new SprayAmountCalculator();
    private final SprayAmountCalculator rightSprayCalculator = new SprayAmountCalculator();
    /**
     * Thirty one-metre buckets of converted cement per side, filled by addLinearMeter and sent as
     * a comma-joined string.
     */
    private float[] linearmeterleft;
    private float[] linearmeterright;
    private String[] linearmeterstrleft;
    private String[] linearmeterstrright;
    private float groundcle;
    private float runofsteel;
    private int pattertelectric;
    private float infectX;
    private float infextY;
    private float WaterCementRatio;
    private float Density;
    private float MinuteCementVolume;
    private float InEncode;
    /**
     * Encoder steps at or below MINDIS or at or above MAXDIS are dropped without moving
     * lastEncode.
     */
    private static final float MINDIS = 0.05f;
    private static final float MAXDIS = 2.0f;

    /**
     * init runs before initData, but the linear-metre strings are parsed after initData has
     * allocated the 30-slot arrays. Parsing earlier would hit null arrays.
     */
    public AssemblyTrackTestHYText(PilePointModel model, PilePointModel modelright, String AxleNumString, PilePackBean pilePackBean, int pile_one) {
        this.modelsleft = model;
        this.modelsright = modelright;
        this.AxleNum = AxleNumString;
        infectX = pilePackBean.getInfectX();
        infextY = pilePackBean.getInfectY();
        drillDepth = pilePackBean.getDepthleft();
        offsetZ = pilePackBean.getOffsetZleft();
        leftflowdata = pilePackBean.getFlowleft();
        orderNum = new AtomicInteger(pilePackBean.getOrderleft());
        StirringTime = pilePackBean.getStringtime();
        subject = new ProcessTrackSubject();
        r = new Random();
        init();
        initData();
        initlinearmeterstr(pilePackBean.getLinerCementVolume());
        initlinearmeterstrright(pilePackBean.getRightLinerCementVolume());
    }

    /**
     * Splits the bean's comma list into the left buckets. The loop reads exactly 30 parts, so the
     * string must hold at least 30 numbers, and any extra parts are ignored. A null or empty
     * string leaves all buckets at 0.
     */
    private void initlinearmeterstr(String linearmeter) {
        if (linearmeter == null || linearmeter.isEmpty()) {
            return;
        }
        linearmeterstrleft = linearmeter.split(",");
        for (int i = 0; i < linearmeterleft.length; i++) {
            linearmeterleft[i] = Float.parseFloat(linearmeterstrleft[i]);
        }
    }

    /**
     * Same as the left version, but fills the right buckets from the bean's right list.
     */
    private void initlinearmeterstrright(String linearmeter) {
        if (linearmeter == null || linearmeter.isEmpty()) {
            return;
        }
        linearmeterstrright = linearmeter.split(",");
        for (int i = 0; i < linearmeterright.length; i++) {
            linearmeterright[i] = Float.parseFloat(linearmeterstrright[i]);
        }
    }

    /**
     * Reads configuration and pile positions. Any exception is printed and swallowed, so fields
     * after the failing call keep their defaults. For example, a bad electric pattern string
     * leaves both current queues null.
     */
    private void init() {
        try {
            groundcle = ConfigUtil.getInstance().getEetterrain_clearance();
            runofsteel = ConfigUtil.getInstance().getRunOfSteel();
            pattertelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricPattern());
            lengthelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricLength());
            // A configured window length of 0 falls back to 7 samples.
            if (lengthelectric == 0) lengthelectric = 7;
            QueueElectric = new LinkedBlockingQueue<Integer>(lengthelectric);
            leftLonLatStr = (Frequent.getInstance().getLonLat(modelsleft));
            QueueElectricright = new LinkedBlockingQueue<Integer>(lengthelectric);
            rightLonLatStr = (Frequent.getInstance().getLonLat(modelsright));
            WaterCementRatio = ConfigUtil.getInstance().getWaterRatio();
            Density = ConfigUtil.getInstance().getDensity();
            CalibrationValue = ConfigUtil.getInstance().getMeter().getIndex();
            getDesignDepth = modelsleft.getDpLength() + (0.6 + r.nextDouble() * 0.15);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Allocates the four 30-slot bucket arrays and zeroes the float ones.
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
    public void bindProcessTrackObserver(String key, ProcessTrackObserver observer) {
        // Observers are stored under their key in the subject, and every record passed to updata
        // goes to them.
        if (subject != null) subject.addObserver(key, observer);
    }

    @Override
    public void unBindProcessTrackObserver(String key) {
        if (subject != null) subject.removeObserver(key);
    }

    /**
     * Builds one record for the pile picked by leftorright: 1 selects the left point, and any
     * other value selects the right point. The caller supplies positions, offsets, depths,
     * current, speed and cement. Pressure, density, ratio, axle and Hall speed come from fields,
     * and the GPS fields come from track.
     */
    private PilingProcessModel getPilingProcess(int leftorright, double CurrentX, double CurrentY,
                                                double CurrentH, int WorkStatus, float offsetX, float offsetY,
                                                float offsetZ, float stringDepth, float degreeX,
                                                float degreey, float vertical, float electricData,
                                                float holdDrillTime,float holdElectric,
                                                float cementVolume, int stirringtime, String linearmeterstr) {
        PilingProcessModel model = new PilingProcessModel();
        if (leftorright == 1) {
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

        model.setIsUp(WorkStatus);
        model.setOffsetX(offsetX);
        model.setOffsetY(offsetY);
        // Negative offsets, such as after lifting past the start point, are sent as 0.
        model.setOffsetZ(offsetZ < 0 ? 0 : offsetZ);
        model.setDrillingDepth(stringDepth);
        model.setDegreeX(degreeX);
        model.setDegreeY(degreey);
        model.setElectric(electricData);
        model.setDrillingSpeed(holdDrillTime);
        model.setCurrentX(CurrentX);
        model.setCurrentY(CurrentY);
        model.setCurrentH((float) CurrentH);
        model.setTimetemp(NTP.currentTimeMillis());
        model.setHoldingElectric(holdElectric);
        model.setCementVolume(cementVolume);
        // This uses the per-minute value from the previous sample, and generatePilingProcess
        // overwrites it after this returns.
        model.setMinuteCementVolume(MinuteCementVolume);
        model.setStirCount(0);
        model.setPressure(Pressure);
        model.setDensity(Density);
        model.setAxleNum(AxleNum);
        // Weight is the cement volume converted by HuiLiang. For example, with density 1.5 and
        // ratio 0.5, a volume of 2 gives 2.0.
        model.setWeigh((float) HuiLiang(cementVolume));
        model.setEmptyStirDepth(0);
        model.setWaterCementRatio(WaterCementRatio);
        model.setStirringTime(stirringtime);
        model.setLinearMeterString(linearmeterstr);
        model.setVerticality(vertical);
        model.setDataType(hallSpeed);
        // track must already be set by the mould callback. Otherwise this throws, and the encoder
        // handler's catch drops the sample.
        model.setGpsQualitylnd1(track.getGpsQualitylnd1());
        model.setAngle(track.getAngle());
        model.setAltGps(track.getAltGps());
        model.setRotationAngle(track.getAngle());
        return model;
    }

    /**
     * Subscribes to the mould component for position and attitude. Each callback replaces track
     * and the cached coordinates read by the next encoder sample.
     */
    @Override
    public void bindMouldComponent(boolean bind) {
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode != null) {
            MouldComponent component = mouldNode.getMould();
            if (component != null) {
                if (bind) {
                    component.bindSubject("AssemblyTrackTestHYText", new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack trackData) {
                            try {
                                track = trackData;
                                CurrentX = track.getMouldX();
                                CurrentY = track.getMouldY();
                                CurrentH = track.getMouldH();
                                // Offsets from the bean's reference point. For example, CurrentX
                                // 105.3 with infectX 100.0 gives dltaX 5.3.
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
                    component.unBindSubject("AssemblyTrackTestHYText");
                }
            }
        }
    }

    /**
     * Stores the latest pressure. The encoder handler compares it with a threshold of 5 to decide
     * between pressured and unpressured travel.
     */
    @Override
    public void bindPressure(boolean bind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            PressureServer component = (PressureServer) ssmNode.get("SSM_PRESSURE");
            if (component != null) {
                if (bind) {
                    component.bindSubject("AssemblyTrackTestHYText", new PressureObserver() {
                        @Override
                        public void notifyPressure(float value) {
                            Pressure = value;
                            Log.i(TAG, "流水线中的压力为：" + value);
                        }
                    });
                } else {
                    component.unBindSubject("AssemblyTrackTestHYText");
                }
            }
        }
    }


    /**
     * Depth is not changed here and is driven only by the encoder callback.
     */
    @Override
    public void adddepth() {
    }

    @Override
    public void updepth() {
    }

    /**
     * The observer only forwards to its base methods, so hammer and state values are not stored
     * here.
     */
    @Override
    public void bindKG1(boolean bind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            KG1Server component = (KG1Server) ssmNode.get("SSM_KG1");
            if (component != null) {
                if (bind) {
                    component.bindSubject("AssemblyTrackTestHYText", new KG1Observer() {
                        @Override
                        public void notifyHammer(int highTime, int rollBackTime, int fallTime, int lastFallTime, float value) {
                            super.notifyHammer(highTime, rollBackTime, fallTime, lastFallTime, value);
                        }

                        @Override
                        public void notifyZhouZhengState(int state) {
                            super.notifyZhouZhengState(state);
                        }
                    });
                } else {
                    component.unBindSubject("AssemblyTrackTestHYText");
                }
            }
        }
    }

    /**
     * Keeps the latest Hall speed, which getPilingProcess sends as the record's data type.
     * Direction is not kept.
     */
    @Override
    public void bindHall(boolean bind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            HallServer component = (HallServer) ssmNode.get("SSM_HALL");
            if (component != null) {
                if (bind) {
                    component.bindSubject("AssemblyTrackTestHYText", new HallObserver() {
                        @Override
                        public void hallValue(int speed, int direction) {
                            hallSpeed = speed;
                        }
                    });
                } else {
                    component.unBindSubject("AssemblyTrackTestHYText");
                }
            }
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

    /**
     * Subscribes to the second pressure channel, but the callback does nothing with the value.
     */
    @Override
    public void bindPressure2(boolean bind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            PressureServer component = (PressureServer) ssmNode.get("SSM_PRESSURE2");
            if (component != null) {
                if (bind) {
                    component.bindSubject("AssemblyTrackTestHYText", new PressureObserver() {
                        @Override
                        public void notifyPressure(float value) {

                        }
                    });
                } else {
                    component.unBindSubject("AssemblyTrackTestHYText");
                }
            }
        }
    }


    /**
     * Subscribes to the left flow meter. Integer readings are stored, and decimal readings add to
     * difference.
     */
    @Override
    public void bindFlowMeter(boolean bind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            FlowMeterServer component = (FlowMeterServer) ssmNode.get("SSM_FLOWMETER");
            if (component != null) {
                if (bind) {
                    component.bindSubject("AssemblyTrackTestHYText", new FlowMeterObserver() {
                        @Override
                        public void notifyFmInteger(float value) {
                            flowMeter_ingeter = value;
                            Log.i(TAG, "流水线中的高压注浆泵整数值为" + flowMeter_ingeter);
                        }

                        @Override
                        public void notifyFmSmall(float value) {
                            // Zero and negative readings are ignored and leave the baseline
                            // unchanged.
                            if (value <= 0) return;
                            if (flowMeter_small == 0) flowMeter_small = value;
                            else {
                                // A drop below the baseline only resets the baseline and adds
                                // nothing. Readings 10, 12.5, 3, 4 give difference 2.5 + 1 = 3.5.
                                if (value < flowMeter_small) {
                                    flowMeter_small = value;
                                } else {
                                    difference += (value - flowMeter_small);
                                    flowMeter_small = value;
                                }
                            }
                            Log.i(TAG, "流水线中的高压注浆泵小数值为" + difference);
                        }
                    });
                } else {
                    component.unBindSubject("AssemblyTrackTestHYText");
                }
            }
        }
    }

    /**
     * Right-side copy of bindFlowMeter, feeding flowMeter_ingeterright and differenceright.
     */
    @Override
    public void bindFlowMeter2(boolean bind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            FlowMeterServer2 component = (FlowMeterServer2) ssmNode.get("SSM_FLOWMETER2");
            if (component != null) {
                if (bind) {
                    component.bindSubject("AssemblyTrackTestHYText", new FlowMeterObserver2() {
                        @Override
                        public void notifyFmInteger2(float value) {
                            flowMeter_ingeterright = value;
                            Log.i(TAG, "流水线中的高压注浆泵整数值为" + flowMeter_ingeterright);
                        }

                        @Override
                        public void notifyFmSmall2(float value) {

                            // Same rules as the left side: non-positive readings are ignored, the
                            // first reading sets the baseline, a drop resets it and a rise adds to
                            // differenceright.
                            if (value <= 0) return;
                            if (flowMeter_smallright == 0) flowMeter_smallright = value;
                            else {
                                if (value < flowMeter_smallright) {
                                    flowMeter_smallright = value;
                                } else {
                                    differenceright += (value - flowMeter_smallright);
                                    flowMeter_smallright = value;
                                }
                            }
                            Log.i(TAG, "流水线中的高压注浆泵小数值为" + differenceright);
                        }
                    });
                } else {
                    component.unBindSubject("AssemblyTrackTestHYText");
                }
            }
        }
    }


    /**
     * Stamps the next order number first, then sends the record for processing and for display
     * with flag 1, in that order.
     */
    private void updata(PilingProcessModel model) {
        if (subject != null) {
            model.setOrderNumber(orderNum.incrementAndGet());
            subject.processTrack(model);
        }
        if (subject != null && model != null)
            subject.displayTrack(model, 1);
    }


    private String addLinearMeter(int leftright, float drillDepth, float fmsmall) {
        int k = -1;
        // Depth is cut to whole metres for the bucket, and anything under 1 goes to bucket 0. For
        // example, depth 7.8 goes to bucket 7, and depth of 30 or more returns an empty string
        // without booking.
        if (drillDepth < 1) {
            k = 0;
        } else if (drillDepth < 30) {
            k = (int) drillDepth;
        } else {
            return "";
        }

        // The branches above leave k between 0 and 29, so this check always passes once reached.
        if (k >= 0 && k <= 30) {
            if (leftright == 1) {
                // Adds the weight of the flow gained since the last call. For example, flowRecord
                // 2.0 and fmsmall 2.5 add HuiLiang(0.5) to the bucket, and flowRecord becomes 2.5.
                linearmeterleft[k] += HuiLiang(fmsmall - flowRecord);
                flowRecord = fmsmall;
                return (Frequent.getInstance().parseListToStr(linearmeterleft));
            } else {
                linearmeterright[k] += HuiLiang(fmsmall - flowRecordright);
                flowRecordright = fmsmall;
                return (Frequent.getInstance().parseListToStr(linearmeterright));
            }
        }

        return "";
    }

    /**
     * Turns a cumulative spray amount into an amount per minute between calls, using wall-clock
     * time. One instance is kept per side.
     */
    private static class SprayAmountCalculator {
        private float lastSprayAmount = 0;
        private float fillingVolumePerMinute = 0;
        private long lastTime = System.currentTimeMillis();

        public float calculate(float currentSprayAmount) {
            // A negative stored amount freezes the output at the last computed rate.
            if (lastSprayAmount < 0) {
                return fillingVolumePerMinute;
            }
            // A stored amount of 0 means no baseline yet. The call stores the current amount and
            // returns 0, and a current amount of 0 keeps it in this state.
            if (lastSprayAmount == 0) {
                lastSprayAmount = currentSprayAmount;
                fillingVolumePerMinute = 0;
                lastTime = System.currentTimeMillis();
                return fillingVolumePerMinute;
            }
            long currentTime = System.currentTimeMillis();
            // The absolute gap keeps the rate's sign tied to the amount change even if the clock
            // steps back. For example, 2.0 then 2.5 thirty seconds later gives 0.5 / 0.5 = 1.0 per
            // minute.
            float timeDiffMinutes = Math.abs(currentTime - lastTime) / 60000.0f;
            if (timeDiffMinutes > 0)
                fillingVolumePerMinute = (currentSprayAmount - lastSprayAmount) / timeDiffMinutes;

            lastSprayAmount = currentSprayAmount;
            lastTime = currentTime;
            return fillingVolumePerMinute;
        }

        public void reset() {
            lastSprayAmount = 0;
            fillingVolumePerMinute = 0;
            lastTime = System.currentTimeMillis();
        }
    }

    /**
     * Side 1 uses the left calculator, and any other value uses the right one, so the two
     * histories never mix.
     */
    private float calculateSprayAmount(int leftorright, float data) {
        if (leftorright == 1) {
            return leftSprayCalculator.calculate(data);
        } else {
            return rightSprayCalculator.calculate(data);
        }
    }


    /**
     * Returns the largest sample above 5 in the side's window, or 0 while the window is not yet
     * full. With length 7, the first six calls return 0. The seventh returns the maximum and then
     * drops the oldest sample, so the window slides by one per call.
     */
    private float getMaxElectric(int left, int fmElectric) {
        float max = 0;
        BlockingQueue<Integer> QueueElectrici = QueueElectric;
        if (left != 1) {
            QueueElectrici = QueueElectricright;
        }
        try {
            // Only one slot is free after each poll, so this put does not wait once the window has
            // filled.
            QueueElectrici.put(fmElectric);
            if (QueueElectrici.size() >= lengthelectric) {
                for (int electric : QueueElectrici) {
                    if (electric > 5)
                        if (electric > max) max = electric;
                }
                QueueElectrici.poll();
            }
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return max;
    }

    /**
     * Stores the latest left current. The encoder handler truncates it to an int for records and
     * for the end-of-hole window.
     */
    @Override
    public void bindElectric(boolean bind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            electricServer = (ElectricServer) ssmNode.get("SSM_ELECTRIC");
            if (electricServer != null) {
                if (bind) {
                    electricServer.bindSubject("AssemblyTrackTestHYText", new ElectricObserver() {
                        @Override
                        public void notifyElectric(float value) {
                            electric = value;
                        }
                    });
                } else {
                    electricServer.unBindSubject("AssemblyTrackTestHYText");
                }
            }
        }
    }

    /**
     * Stores the latest right current, which is used only for the right end-of-hole window.
     */
    @Override
    public void bindElectric2(boolean bind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            electricServerright = (ElectricServer2) ssmNode.get("SSM_ELECTRIC2");
            if (electricServerright != null) {
                if (bind) {
                    electricServerright.bindSubject("AssemblyTrackTestHYText", new ElectricObserver2() {
                        @Override
                        public void notifyElectric2(float value) {
                            electricright = value;
                        }
                    });
                } else {
                    electricServerright.unBindSubject("AssemblyTrackTestHYText");
                }
            }
        }
    }

    /**
     * Core handler. Each RTK-fixed height sample that passes the distance gate updates state and
     * depth, then builds and publishes one left record. Pipe bookkeeping lives in this observer,
     * so it restarts if the observer is rebound.
     */
    @Override
    public void bindEncoder(boolean bind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            EncoderServer component = (EncoderServer) ssmNode.get("SSM_ENCODER");
            if (component != null) {
                if (bind) {
                    component.bindSubject("AssemblyTrackTestHYText", new EncoderObserver() {
                        // 常量定义
                        private static final float PIPE_LENGTH = 3.0f;        // 每根钻杆长度
                        private static final float PRESSURE_THRESHOLD = 5.0f; // 压力阈值

                        // 加管相关变量
                        private int pipeCount = 0;                          // 已加的钻杆数量
                        private boolean isAddingPipe = false;               // 是否正在加管
                        private boolean isRemovingPipe = false;             // 是否正在拆管
                        private float lastPressure = 0;                     // 上一次压力值
                        private boolean isFirstDown = true;                 // 是否首次下钻

                        @Override
                        public void notifyLength(float distance) {
                            // 不使用此回调
                        }

                        @Override
                        public void NotifyHight(double encodeLength, int type) {
                            // Samples with any other position type are skipped entirely and change
                            // no state.
                            int index = GpsEnum.Gps1PositionType.RTK_FIXED.getIndex();
                            try {
                                if (type == index) {


                                    // 初始化上一次编码值
                                    if (lastEncode < 0) {
                                        lastEncode = (float) encodeLength;
                                    }

                                    // 计算距离变化
                                    float dis = (float) (encodeLength - lastEncode);
                                    float absDis = Math.abs(dis);

                                    // 检查压力状态变化
                                    boolean isPressured = Pressure > PRESSURE_THRESHOLD;
                                    // Pressure edges are taken against the previous fixed sample
                                    // before the distance gate, so lastPressure also moves on
                                    // samples that the gate drops.
                                    boolean pressureStarted = lastPressure <= PRESSURE_THRESHOLD && isPressured;
                                    boolean pressureStopped = lastPressure > PRESSURE_THRESHOLD && !isPressured;
                                    lastPressure = Pressure;
                                    // 距离合理性检查
                                    if (absDis <= MINDIS || absDis >= MAXDIS) {
                                        // Dropped samples keep lastEncode, so small moves add up.
                                        // From 10.00, a reading of 10.03 is dropped, and 10.07
                                        // then passes as a step of 0.07.
                                        return;
                                    }

                                    // 确定工作状态
                                    PileWorkStateEnum newState;
                                    if (dis < 0) {
                                        // 下钻
                                        if (isPressured) {
                                            newState = PileWorkStateEnum.DOWN;
                                        } else {
                                            newState = PileWorkStateEnum.STANDBY;
                                            if (pressureStopped && isAddingPipe) {
                                                isAddingPipe = false;
                                                Log.d(TAG, "完成加管，准备开始下钻");
                                            }
                                        }
                                    } else {
                                        // 提钻
                                        if (isPressured) {
                                            newState = PileWorkStateEnum.UP_WITH_PRESSURE;
                                        } else {
                                            newState = PileWorkStateEnum.UP;
                                            if (pressureStopped && isRemovingPipe) {
                                                isRemovingPipe = false;
                                                pipeCount--; // 拆管后减少计数
                                                Log.d(TAG, "完成拆管，已拆管数: " + pipeCount);
                                            }
                                        }
                                    }
                                    // A falling encoder reading counts as downward travel.
                                    // Downward with pressure is DOWN and adds the step to offsetZ.
                                    // Downward without pressure is STANDBY and leaves the depth
                                    // unchanged.
                                    isUp = newState;

                                    // 根据压力处理深度
                                    if (dis < 0) {
                                        // 下钻
                                        if (isPressured) {
                                            // 下钻加压
                                            offsetZ += absDis;

                                            // 首次下钻时记录日志
                                            if (isFirstDown) {
                                                isFirstDown = false;
                                                Log.d(TAG, "开始首次下钻，当前深度: " + offsetZ);
                                            }

                                            // 检查是否需要加管
                                            if (shouldAddPipe(offsetZ)) {
                                                Log.d(TAG, "达到加管深度，停止压力准备加管");
                                                // One pipe is counted per crossing of a 3 m
                                                // multiple, so at most one pipe is added per sample.
                                                isAddingPipe = true;
                                                pipeCount++;
                                            }

                                            // 更新最大深度
                                            if (drillDepth < offsetZ) {
                                                // The maximum depth only rises. End-of-hole current
                                                // is sampled only while a new deepest point is being
                                                // set.
                                                drillDepth = offsetZ;
                                                calculateHoldingCurrent(); // 计算终孔电流
                                                Log.d(TAG, "更新最大深度: " + drillDepth + ", 终孔电流: " + holdElectric);
                                            }
                                        } else {
                                            // 无压力时不记录深度
                                           if(isAddingPipe){
                                               // The depth is not changed here, so sinking while
                                               // adding a pipe is not counted.
                                               Log.d(TAG, "加管过程中自然下沉，深度变化: " + absDis);
                                           }
                                        }
                                    } else {
                                        // 提钻
                                        // 检查是否需要拆管
                                        if (shouldRemovePipe(offsetZ)) {
                                            Log.d(TAG, "达到拆管深度，开始拆管");
                                            // The removal check uses the depth before this
                                            // sample's lift is subtracted.
                                            isRemovingPipe = true;
                                        }
                                        if(isPressured){
                                            // 提管加压
                                            if (offsetZ > 0) {
                                                // Pressured lifting reduces depth by the step. At
                                                // 0.3 m remaining, a 0.5 m step leaves -0.2, which
                                                // the next check clamps to 0.
                                                offsetZ -= absDis;
                                                Log.d(TAG, "加压提钻，深度减少: " + absDis + ", 剩余深度: " + offsetZ);
                                            }

                                            // 检查是否提钻完成
                                            if (offsetZ <= 0) {
                                                offsetZ = 0;
                                                Log.d(TAG, "提钻完成，钻头已到达地面");
                                                // After the reset, this sample still goes on to
                                                // build and publish a record, and updateStates then
                                                // stores this encoder value, so the next sample
                                                // measures from it.
                                                resetForNextPile(); // 准备下一次钻孔
                                            }
                                        }else{
                                            // 无压力时仅在拆管过程中减少深度
                                            if(isRemovingPipe){
                                                // Without pressure, depth falls only while a pipe
                                                // removal is in progress. Otherwise the lift is
                                                // ignored.
                                                if (offsetZ > 0) {
                                                    offsetZ -= absDis;
                                                    Log.d(TAG, "拆管过程中提升，深度减少: " + absDis + ", 剩余深度: " + offsetZ);
                                                }
                                            }
                                        }

                                    }

                                    // 计算钻速
                                    long currentTime = NTP.currentTimeMillis();
                                    // The speed uses the gated step and the time since the last
                                    // published sample.
                                    float currentDrillSpeed = calculateDrillSpeed(absDis, currentTime);

                                    // 计算水泥用量
                                    float lastLength;
                                    String cementVolume;
                                    // A calibration value of 1 scales the left flow total by 1.06.
                                    // Both branches round to two decimals, so difference 3.456
                                    // gives 3.66 calibrated or 3.46 otherwise.
                                    if (CalibrationValue == 1) {
                                        // 仪器标定
                                        lastLength = Math.round(difference * 1.06 * 100.0) / 100.0f;
                                        // The increment is booked into the bucket of the current
                                        // depth offsetZ, not the deepest depth.
                                        cementVolume = addLinearMeter(1, offsetZ, lastLength);
                                    } else {
                                        // 标准计算
                                        lastLength = Math.round(difference * 1.0f * 100.0f) / 100.0f;
                                        cementVolume = addLinearMeter(1, offsetZ, lastLength);
                                    }

                                    // 计算搅拌时间
                                    if (null != modelsleft && offsetZ >= modelsleft.getDpLength()) {
                                        // Once the current depth reaches the design length, the
                                        // whole seconds since the last upload are added. For
                                        // example, a gap of 1500 ms adds 1.
                                        StirringTime += (int) (Math.abs(NTP.currentTimeMillis() - uploadjb) / 1000);
                                    }

                                    // 获取电流
                                    int fmElectric = (int) electric;

                                    // 创建并发送模型
                                    PilingProcessModel m = generatePilingProcess(fmElectric, currentDrillSpeed,
                                            lastLength, cementVolume);
                                    // The state update and publish come last, so the record built
                                    // just before sees the previous lastEncode and lastGnssTime.
                                    updateStates(encodeLength, currentTime, m);
                                }
                            } catch (Exception e) {
                                // Any exception drops this sample. Fields changed earlier in the
                                // call keep their new values.
                                e.printStackTrace();
                                Log.e(TAG, "编码传感器处理失败: " + e.getMessage());
                            }
                        }

                        /**
                         * 检查是否需要加管
                         */
                        private boolean shouldAddPipe(float currentDepth) {
                            // Wants ceil(depth/3) pipes. With pipeCount 0 at 0.3 m, ceil(0.1) = 1
                            // > 0, so a pipe is added. At 3.2 m, 2 > 1 adds the second.
                            if (currentDepth <= 0) return false;

                            // 计算当前深度应有的钻杆数量
                            int requiredPipes = (int) Math.ceil(currentDepth / PIPE_LENGTH);

                            // 如果需要的钻杆数量大于当前已加的数量，需要加管
                            return requiredPipes > pipeCount;
                        }

                        /**
                         * 检查是否需要拆管
                         */
                        private boolean shouldRemovePipe(float currentDepth) {
                            // Keeps floor(depth/3) pipes. With pipeCount 2 at 5.9 m, floor(1.97) =
                            // 1 < 2, so removal starts. pipeCount itself drops only when pressure
                            // stops during an unpressured lift.
                            if (currentDepth <= 0) return false;

                            // 计算当前深度应保留的钻杆数量
                            int requiredPipes = (int) Math.floor(currentDepth / PIPE_LENGTH);

                            // 如果当前管数大于需要的数量，需要拆管
                            return pipeCount > requiredPipes && pipeCount > 0;
                        }

                        /**
                         * 计算钻速
                         */
                        private float calculateDrillSpeed(float distance, long currentTime) {
                            float currentDrillSpeed = 0;

                            // The first call after lastGnssTime is unset only stores the time and
                            // returns 0.
                            if (lastGnssTime <= 0) {
                                lastGnssTime = currentTime;
                            } else {
                                float dtime = Math.abs(currentTime - lastGnssTime);
                                if (dtime <= 0) return 0;

                                // The result is distance per minute. For example, a 0.1 step over
                                // 2000 ms gives 0.1 / 2000 × 60000 = 3.0.
                                currentDrillSpeed = (distance / dtime) * 60000.0f;

                                // 异常值处理
                                if (Float.isInfinite(currentDrillSpeed) ||
                                        Float.isNaN(currentDrillSpeed) ||
                                        currentDrillSpeed == Float.MAX_VALUE ||
                                        currentDrillSpeed == Float.MIN_VALUE) {
                                    currentDrillSpeed = 0;
                                }

                                // The raw speed passes through speedQueue's filter, and the
                                // filtered value is what gets returned.
                                drillSpeed = (float) speedQueue.autoFilter(currentDrillSpeed);

                                // 钻速异常检查
                                if (currentDrillSpeed > 10.0f) {
                                    drillSpeed = r.nextFloat() * 3.0f;
                                    Log.w(TAG, "钻速异常(" + currentDrillSpeed + ")，已修正为: " + drillSpeed);
                                }

                                currentDrillSpeed = drillSpeed;
                            }

                            return currentDrillSpeed;
                        }

                        /**
                         * 计算终孔电流
                         */
                        private void calculateHoldingCurrent() {
                            int fmElectric = (int) electric;
                            int fmElectricright = (int) electricright;

                            // End-of-hole current is only tracked when the configured electric
                            // pattern is 0. Otherwise holdElectric keeps its last value.
                            if (pattertelectric == 0) {
                                // Both windows advance together, once per new deepest point.
                                holdElectric = getMaxElectric(1, fmElectric);
                                holdElectricright = getMaxElectric(2, fmElectricright);
                            }
                        }

                        /**
                         * 创建钻井过程模型
                         */
                        private PilingProcessModel generatePilingProcess(
                                int fmElectric, float currentDrillSpeed,
                                float lastLength, String cementVolume) {

                            // The record receives the current depth as offsetZ and the deepest
                            // depth as drilling depth. Its cement volume is the rounded flow total
                            // plus the carried-over bean volume.
                            PilingProcessModel m = getPilingProcess(
                                    1, CurrentX, CurrentY, CurrentH,
                                    isUp.getState(), dltaX, dltaY, offsetZ,
                                    drillDepth, degreeX, degreeY, vertical,
                                    fmElectric, currentDrillSpeed, holdElectric,
                                    lastLength + leftflowdata, StirringTime, cementVolume
                            );

                            // 计算喷浆量
                            MinuteCementVolume = calculateSprayAmount(1, lastLength);
                            // The per-minute rate is computed from the rounded flow total after
                            // the record is built, then written over the stale value set inside
                            // getPilingProcess.
                            m.setMinuteCementVolume(MinuteCementVolume);

                            // 设置角度和姿态信息
                            m.setAngle(lastEncode);
                            // The angle set just above is lastEncode, which still holds the
                            // previous accepted reading. These lines replace the angle, altitude
                            // and rotation values from getPilingProcess, using H1 for rotation.
                            if (track != null) {
                                m.setAltGps(track.getAltGps());
                                m.setRotationAngle(track.getH1());
                            }

                            return m;
                        }

                        /**
                         * 更新状态
                         */
                        private void updateStates(double encodeLength, long currentTime, PilingProcessModel model) {
                            // This runs only for accepted samples, so speed and stirring time
                            // measure from the last published sample.
                            uploadjb = currentTime;
                            lastGnssTime = currentTime;
                            lastEncode = (float) encodeLength;
                            updata(model);
                        }

                        /**
                         * 重置状态，准备下一次钻孔
                         */
                        private void resetForNextPile() {
                            // Clears depth, pipe state and stirring time for the next hole. The
                            // flow totals, flowRecord values, linear-metre buckets, order number
                            // and lastGnssTime are left as they are.
                            offsetZ = 0;
                            drillDepth = 0;
                            lastEncode = -1;

                            // 重置加管相关状态
                            isFirstDown = true;
                            pipeCount = 0;
                            isAddingPipe = false;
                            isRemovingPipe = false;
                            lastPressure = 0;

                            // 重置搅拌时间
                            StirringTime = 0;

                            // 重置其他变量
                            if (QueueElectric != null) QueueElectric.clear();
                            if (QueueElectricright != null) QueueElectricright.clear();

                            Log.d(TAG, "状态已重置，准备下一次钻孔");
                        }
                    });
                } else {
                    component.unBindSubject("AssemblyTrackTestHYText");
                }
            }
        }
    }

    /**
     * Converts a cement amount to weight as Density × volume / (1 + ratio), which is what the two
     * ratio terms reduce to. Density 1.5, ratio 0.5 and volume 2 give 2.0. A ratio of 0 makes the
     * result NaN.
     */
    private double HuiLiang(double lengthenCementVolume) {
        double huiliang = Density * lengthenCementVolume / (1 / WaterCementRatio + 1) * (1 / WaterCementRatio);
        // Rounds to three decimals. For example, 1.23456 gives 1.235.
        return Math.round(huiliang * 1000) / 1000.0f;
    }


}
