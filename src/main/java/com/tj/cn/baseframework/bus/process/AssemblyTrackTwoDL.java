/*
 * Builds per-pile process records for a left and a right pile from CAN bus sensor feeds and hands
 * them to a ProcessTrackSubject for upload and display. Each bind* method registers an observer
 * that only writes the latest reading (mould position, pressures, flow counters, currents) into
 * fields. The RTK encoder callback, or test() when adddepth/updepth are called, reads those fields
 * once per cycle. Each cycle updates depth, holding current, cumulative and per-metre cement,
 * stirring time and per-minute volume, then builds the records. sendleft_right sends them only
 * when more than INTERVAL ms have passed since the last send. The constructor restores earlier
 * totals and order numbers from a PilePackBean, and all of this state sits in plain fields shared
 * across callback threads.
 */
package com.tj.cn.baseframework.bus.process;

import android.support.annotation.RequiresApi;
import android.util.Log;

import com.google.gson.Gson;
import com.tj.cn.baseframework.bean.PilePackBean;
import com.tj.cn.baseframework.bean.ReqGetRetsult;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.MouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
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
import com.tj.cn.baseframework.bus.sensor.expand.pressure2.PressureObserver2;
import com.tj.cn.baseframework.bus.sensor.expand.pressure2.PressureServer2;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.utils.Frequent;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.PileWorkStateEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class AssemblyTrackTwoDL implements IAssembly {
    /**
     * Used as the key for every bindSubject/unBindSubject call in this class, so each server holds
     * this class's observer under one tag; also the log tag.
     */
    private static final String TAG = "AssemblyTrack";
    /**
     * Capacity of both current queues and the number of samples needed before a holding current is
     * produced; read from config, with 0 replaced by 7.
     */
    private int lengthelectric;
    /**
     * 0 selects the peak method getMaxElectric, any other value the averaging method
     * getCalculateElectric.
     */
    private int pattertelectric;
    /**
     * Recent left-side current samples, truncated to int. Both holding-current helpers feed and
     * drain this same queue.
     */
    private LinkedBlockingQueue<Integer> QueueElectric;
    private LinkedBlockingQueue<Integer> QueueElectricright;
    //桩长
    private float offsetZ ;

    //最小阈值
    private static final float MINDIS = 0.05F;
    //最大阈值
    private static final float MAXDIS = 2.0F;
    /**
     * Minimum height change that counts as movement; the encoder path also requires the change to
     * stay below MAXDIS.
     */
    private static final float DISTANCE = 0.05F;
    /**
     * Minimum gap in milliseconds between two sends in sendleft_right.
     */
    private static final int INTERVAL = 1000;
    /**
     * Pile points for both sides; the left pile's design length also decides when stirring time
     * starts accumulating for both records.
     */
    private PilePointModel modelsleft,modelsright;
    /**
     * Holding current for the left side, recomputed only when a new maximum depth is reached, so
     * it keeps its value while the rod rises.
     */
    public float holdElectric;
    public float holdElectricright;
    public float electricright;
    /**
     * Restored from the pack and incremented just before each send, so the first record sent
     * carries the restored value plus one.
     */
    private AtomicInteger orderNum, orderNumright;
    /**
     * When 2, sendleft_right also sends the right pile's record.
     */
    private int pileone;
    /**
     * Sliding window of recent (time, elevation) samples used to derive currentSpeed.
     */
    public ConcurrentLinkedDeque<DataPoint> dataPoints;
    public int windowSize;

    /**
     * Elevation change per minute across the window; each cycle copies it into drillSpeed.
     */
    public double currentSpeed;

    /**
     * Restores depth, pile length, flow totals, order numbers, stirring time and per-metre cement
     * from the pack, so a resumed pile continues its figures. The pack must not be null. The pile
     * fields must be set before init(), which reads them for the lon/lat strings.
     */
    @RequiresApi(api = 21)
    public AssemblyTrackTwoDL(PilePointModel model, PilePointModel modelright,
                              String AxleNumString, PilePackBean pilePackBean,int pile_one) {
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
        // Each string is split on commas into a fixed 30-cell array; see parseLinearMeter.
        linearmeters = parseLinearMeter(pilePackBean.getLinerCementVolume());
        linearmetersright = parseLinearMeter(pilePackBean.getRightLinerCementVolume());


        subject = new ProcessTrackSubject();

        r = new Random();
        gson = new Gson();
        // Config values are read here, after the pile models are assigned.
        init();
        // Sets up a speed window of 10 samples; this must run before the first encoder or test()
        // cycle, because addDataPoint uses dataPoints.
        DrillingSpeedCalculator(10);
    }

    /*
    * *初始化函数
    */
    private void init() {
        // An exception here skips every later assignment, so the queues stay null and the ratios
        // stay 0. The two holding-current helpers then catch the resulting exception and return 0.
        try {
            //地面离
            groundcle = ConfigUtil.getInstance().getEetterrain_clearance();
            //余铁长度
            runofsteel = ConfigUtil.getInstance().getRunOfSteel();
            //电流模式 0为峰值法 非0为根据电流进行计算
            pattertelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricPattern());
            //电流队列的长度
            lengthelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricLength());
            //默认为7
            if (0 == lengthelectric) {
                // Example: a configured length of 0 becomes 7, so seven samples are needed before
                // a holding current appears.
                lengthelectric = 7;
            }

            // Put never blocks in practice, because each helper polls once after the size reaches
            // lengthelectric. The queue therefore holds lengthelectric − 1 items between calls.
            QueueElectric = new LinkedBlockingQueue<>(lengthelectric);
            // The lon/lat strings are computed once per object and copied into every record for
            // that side.
            leftLonLatStr = Frequent.getInstance().getLonLat(modelsleft);
            rightLonLatStr = Frequent.getInstance().getLonLat(modelsright);

            QueueElectricright = new LinkedBlockingQueue<>(lengthelectric);
            //配合比
            WaterCementRatio = ConfigUtil.getInstance().getWaterRatio();
            //密度
            Density = ConfigUtil.getInstance().getDensity();
            // A value of 1 makes the flow totals scale by 1.06 before rounding.
            CalibrationValue = ConfigUtil.getInstance().getMeter().getIndex();
            // Selects the branch in adddepth/updepth and is copied into every record; a
            // non-numeric value throws and is caught below.
            JobType =Integer.valueOf( ConfigUtil.getInstance().getSwDeviceType());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ElectricServer electricServer;

    private ElectricServer2 electricServerright;


    /*数据上传**/
    private ProcessTrackSubject subject;


    /**
     * Observers are kept by tag inside the subject, which receives every record that
     * sendleft_right sends.
     */
    @Override
    public void bindProcessTrackObserver(String tag, ProcessTrackObserver observer) {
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

    /*
     *数据定义
     */
    //最后一次gnss编码器高度
    private float lastEncode = -1;
    //最后一次gnss返回时间
    private long lastGnssTime = -1;
    //gnss移动 立柱status
    private PileWorkStateEnum isUp = PileWorkStateEnum.DOWN;
    //余铁长度
    private float runofsteel;
    //地面离
    private float groundcle;
    //搅拌时间
    private int StirringTime = 0;

    /**
     * Copied from currentSpeed on each cycle rather than computed from a single step.
     */
    private float drillSpeed = 0;//钻进速度
    /**
     * Random source for bindHall, adddepth and updepth.
     */
    private Random r;

    private float gasconsumption, minutegasconsumption, gaspressure, waterusage, minutewaterusage, waterusagepressure;
    //转速
    private float rotationalspeed;

    /*
     *
     * 数据上传
     * @param tag                1：左侧 2：右侧
     * @param cx                 平面坐标x
     * @param cy                 平面坐标y
     * @param cz                 高程
     * @param isUp               钻杆上行，下行标识
     * @param dx                 x偏差值
     * @param dy                 y偏差值
     * @param offsetZ            桩长
     * @param drillDepth         最大钻深
     * @param x                  X向角度
     * @param y                  Y向角度
     * @param v                  垂直度
     * @param electric           电流
     * @param speed              钻进速度
     * @param HoldingElectric    持力电流
     * @param CementVolume       累计进浆量
     * @param stirringTime       搅拌时间
     */
    private PilingProcessModel getPilingProcess(int tag, double cx, double cy, double cz, int isUp, float dx, float dy,
                                                float offsetZ, float drillDepth, float x, float y, float v, float electric,
                                                float speed, float HoldingElectric, float CementVolume, int stirringTime,
                                                String LinearMeterStr, double valueAltGps, double valueAngle,
                                                double RotationAngle) {
        // Identity and design depth come from the pile that tag selects. Pressure and per-minute
        // volume are read from fields at call time.
        PilingProcessModel model = new PilingProcessModel();
        // A tag of 1 selects the left pile; any other value selects the right.
        PilePointModel pile = tag == 1 ? modelsleft : modelsright;
        model.setUUID(pile.getUUID());
        model.setDesignDepth(pile.getDpLength());
        model.setPileName(pile.getPileName());
        model.setLonAndLat(tag == 1 ? leftLonLatStr : rightLonLatStr);
        model.setPressure(Pressure);
        // This is the value from the previous cycle; both callers overwrite it on the returned
        // model once the new per-minute volume is computed.
        model.setMinuteCementVolume(MinuteCementVolume);
        model.setIsUp(isUp);
        model.setOffsetX(dx);
        model.setOffsetY(dy);
        model.setOffsetZ(offsetZ);
        model.setDrillingDepth(drillDepth);
        model.setDegreeX(x);
        model.setDegreeY(y);
        model.setElectric(electric);
        model.setDrillingSpeed(speed);
        model.setCurrentX(cx);
        model.setCurrentY(cy);
        model.setCurrentH((float) cz);
        // Timestamp comes from the NTP clock, the same clock used for send throttling and speed.
        model.setTimetemp(NTP.currentTimeMillis());
        model.setHoldingElectric(HoldingElectric);
        model.setCementVolume(CementVolume);
        model.setStirCount(0);
        model.setDensity(Density);
        model.setAxleNum(AxleNum);
        // Weight is derived from the cumulative volume passed in, so it includes the restored flow
        // total.
        model.setWeigh((float) HuiLiang(CementVolume));
        // ykDepth stays 0 unless the DownResult callback has set it.
        model.setEmptyStirDepth(ykDepth);
        model.setWaterCementRatio(WaterCementRatio);
        model.setStirringTime(stirringTime);
        model.setLinearMeterString(LinearMeterStr);
        model.setVerticality(v);
        // track must be set; the encoder path would throw before reaching here if it were not, and
        // test() returns early instead.
        model.setGpsQualitylnd1(track.getGpsQualitylnd1());
        model.setAltGps(valueAltGps);
        model.setAngle(valueAngle);
        // Both callers pass track.getH1() for the angle and for the rotation angle.
        model.setRotationAngle(RotationAngle);
        // Water, gas and rotational-speed figures are sent as fixed zeros; only gas pressure
        // carries a reading (Pressure2), and gpstype is fixed at 4.
        model.setWaterusage(0);
        model.setMinutewaterusage(0);
        model.setWaterusagepressure(0);
        model.setGasconsumption(0);
        model.setMinutegasconsumption(0);
        model.setGaspressure(Pressure2);
        model.setGpstype(4);
        model.setRotationalspeed(0);
        model.setJobType(JobType);
        return model;
    }

    //gsp 状态
    private MouldTrack track;
    //垂直度
    private float vertical;
    //牌心x偏差
    private float degreeX;
    //牌心y偏差
    private float degreeY;
    //与开孔坐标的偏差
    private float dltaX, dltaY;
    //开孔x坐标
    private float infectX;
    //开孔y坐标
    private float infextY;
    //配合比
    private float WaterCementRatio;
    //密度
    private float Density;
    /**
     * Maximum depth reached so far; it only grows, and each increase triggers a holding-current
     * sample.
     */
    private float drillDepth;

    private int JobType;

    /**
     * AxleNum is set by the constructor and the lon/lat strings by init(); the empty defaults
     * remain if init() fails first.
     */
    private String AxleNum = "",leftLonLatStr = "",rightLonLatStr = "";
    //每分钟浆量
    private float MinuteCementVolume;
    /**
     * Right-side per-minute volume, computed from the right flow total each encoder cycle.
     */
    private float MinuteCementVolumetwo;
    /**
     * Empty-stir depth copied into every record.
     */
    private float ykDepth;
    //标定值
    private int CalibrationValue;

    /*
     * 接口定义
     */
    private double CurrentX, CurrentY, CurrentH;//平面坐标
    /**
     * Depth driven by adddepth/updepth and consumed by test(); the encoder path uses GNSS height
     * instead.
     */
    private float InEncode;//进尺深度
    /**
     * Written by the left current observer and by adddepth/updepth; each cycle truncates it to
     * int.
     */
    public float electric;//电流
    /**
     * Checked by the encoder path: 0 processes cycles, any other value only moves the height
     * baseline.
     */
    private int start_stop;//开停钻信号(0开钻，1停钻)

    /**
     * Keeps the latest mould track and derives the deviation from the opening coordinates, for use
     * by the next cycle.
     */
    @Override
    public void bindMouldComponent(boolean bind) {
        MouldNode mould = CanBus.Instance().getMould();
        if (mould != null) {
            MouldComponent component = mould.getMould();
            if (component != null) {
                if (bind) {
                    component.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack data) {
                            try {
                                // The track is stored before any field is read, so test() and the
                                // encoder path can use it from the first notification.
                                track = data;
                                CurrentX = data.getMouldX();
                                CurrentY = data.getMouldY();
                                CurrentH = data.getMouldH();
                                // Example: a CurrentX of 100.5 with an opening X of 100.0 gives a
                                // dltaX of 0.5.
                                dltaX = (float) (CurrentX - infectX);
                                dltaY = (float) (CurrentY - infextY);
                                //垂直度
                                vertical = track.getVerticality();
                                //牌心x偏差
                                degreeX = track.getDegreeX();
                                //牌心y偏差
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

    //流水线压力
    private float Pressure = 0;
    //压力
    private float Pressure2 = 0;

    /**
     * Stores the latest pipeline pressure, which the next getPilingProcess call copies into the
     * record.
     */
    @Override
    public void bindPressure(boolean bind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm != null) {
            PressureServer component = (PressureServer) ssm.get("SSM_PRESSURE");
            if (component != null) {
                if (bind) {
                    component.bindSubject(TAG, new PressureObserver() {
                        @Override
                        public void notifyPressure(float pressure) {
                            Pressure = pressure;
                            Log.i(TAG, "流水线中的压力为：" + pressure);
                        }
                    });
                } else {
                    component.unBindSubject(TAG);
                }
            }

        }
    }

    /**
     * Stores the latest second pressure, which records carry as gas pressure.
     */
    @Override
    public void bindPressure2(boolean bind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm != null) {
            PressureServer2 component = (PressureServer2) ssm.get("SSM_PRESSURE2");
            if (component != null) {
                if (bind) {
                    component.bindSubject(TAG, new PressureObserver2() {
                        @Override
                        public void notifyPressure2(float pressure) {
                            Pressure2 = pressure;
                        }
                    });
                } else {
                    component.unBindSubject(TAG);
                }
            }
        }
    }

    //转速默认赋值范围
    @Override
    public void bindHall(boolean bind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        // With no SSM node or no hall server, nothing is bound or unbound.
        HallServer component = ssm == null ? null : (HallServer) ssm.get("SSM_HALL");
        if (component != null) {
            if (bind) {
                component.bindSubject(TAG, new HallObserver() {
                    @Override
                    public void hallValue(int speed, int direction) {
                        // The speed and direction arguments are not read; the field is set to 17
                        // plus a random fraction in [0, 1).
                        rotationalspeed = r.nextFloat() + 17;

                    }
                });
            } else {
                component.unBindSubject(TAG);
            }
        }
    }

    @Override
    public void bindKG1(boolean bind) {

    }

    //累计方量
    private float flowMeter_ingeter = 0;
    /**
     * Last small-part counter reading; 0 means no reading has been seen yet.
     */
    private float flowMeter_small;
    /**
     * Left flow total, accumulated from the rises between small-part readings.
     */
    private float difference = 0;

    //-----------------------------------------------------
    //累计方量
    private float flowMeter_ingeterright = 0;
    private float flowMeter_smallright;
    private float differenceright = 0;
    //左右侧已有的累计方量
    private float leftflowdata;
    private float rightflowdata;

    /**
     * Flow total at the previous cycle, so each cycle adds only the increase to the per-metre
     * array.
     */
    float flowRecord = 0;
    float flowRecordright = 0;
    //每米灰量
    private float[] linearmeters, linearmetersright;

    /**
     * 按深度每米累计灰量：第 i 格为 (i, i+1] 米，1 米以内归第 0 格，30 米以外不计
     */
    private String addLinearMeter(float[] meters, float depth, float flow) {
        // Bins the flow by depth. Example: depth 2.3 gives ceil 3 − 1 = 2, the cell for (2, 3];
        // depths up to 1, including negative ones, go to cell 0. Depth 30.5 gives 30, which is out
        // of range and dropped.
        int k = depth <= 1 ? 0 : (int) Math.ceil(depth) - 1;
        if (k < meters.length) {
            // Adds cement weight, converted by HuiLiang from the flow increment, not the raw
            // volume.
            meters[k] += HuiLiang(flow);
        }
        // The string returned carries all 30 cells, not only the changed one.
        return Frequent.getInstance().parseListToStr(meters);
    }

    //恢复传入的每米灰量
    private float[] parseLinearMeter(String str) {
        // Always 30 cells. Missing values stay 0, values beyond 30 are ignored, and a non-numeric
        // value throws NumberFormatException out to the constructor.
        float[] meters = new float[30];
        if (str != null && !str.isEmpty()) {
            String[] values = str.split(",");
            for (int i = 0; i < values.length && i < meters.length; i++) {
                meters[i] = Float.parseFloat(values[i]);
            }
        }
        return meters;
    }

    @Override
    public void bindFlowMeter(boolean bind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm != null) {
            FlowMeterServer component = (FlowMeterServer) ssm.get("SSM_FLOWMETER");
            if (component != null) {
                if (bind) {
                    component.bindSubject(TAG, new FlowMeterObserver() {

                        @Override
                        public void notifyFmInteger(float value) {
                            flowMeter_ingeter = value;
                            Log.i("AssemblyTrack", "流水线中的高压注浆泵整数值为" + flowMeter_ingeter);
                        }

                        @Override
                        public void notifyFmSmall(float value) {
                            // Readings of 0 or below are ignored entirely and do not reset the
                            // baseline.
                            if (value > 0) {
                                // The first positive reading only sets the baseline and adds
                                // nothing.
                                if (flowMeter_small == 0) {
                                    flowMeter_small = value;
                                } else {
                                    // A lower reading is treated as a counter restart: the
                                    // baseline moves and nothing is added.
                                    if (value < flowMeter_small) {
                                        flowMeter_small = value;
                                    } else {
                                        // Example: readings 0.2, 0.5, 0.1, 0.4 add 0.3, reset at
                                        // 0.1, then add 0.3, for a total of 0.6.
                                        difference += (value - flowMeter_small);
                                        flowMeter_small = value;
                                    }
                                }

                                Log.i("AssemblyTrack", "流水线中的高压注浆泵小数值为" + difference);
                            }
                        }
                    });
                } else {
                    component.unBindSubject(TAG);
                }
            }
        }

    }
    //---------------------------------------------------------

    //累计进浆量
    @Override
    public void bindFlowMeter2(boolean bind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm != null) {
            FlowMeterServer2 component = (FlowMeterServer2) ssm.get("SSM_FLOWMETER2");
            if (component != null) {
                if (bind) {
                    component.bindSubject(TAG, new FlowMeterObserver2() {
                        @Override
                        public void notifyFmInteger2(float value) {
                            flowMeter_ingeterright = value;
                            Log.i("AssemblyTrack", "流水线中的高压注浆泵整数值为" + flowMeter_ingeterright);
                        }

                        @Override
                        public void notifyFmSmall2(float value) {
                            if (value > 0) {
                                // Same counting rules as the left side: the first positive reading
                                // is the baseline, a drop resets it, and a rise is added.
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
                                Log.i("AssemblyTrack", "流水线中的高压注浆泵小数值为" + differenceright);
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
     * Steps depth down by a random amount in [0, 0.3) and draws a current in [0, 24); for a
     * JobType other than 0 it also raises the left flow total and sets the pressures. It then runs
     * one test() cycle.
     */
    @Override
    public void adddepth() {
        if (JobType == 0) {
            InEncode += (r.nextFloat() * 0.3);
            electric = (float) (r.nextFloat() * 0.8) * 30.0F;
            rotationalspeed = (float)(r.nextFloat() * 0.8);
        } else {

            difference += (float)(r.nextFloat() * 0.8 * 10);
            InEncode += (r.nextFloat() * 0.3);
            electric = (float) (r.nextFloat() * 0.8) * 30.0F;
            Pressure = (r.nextFloat() + 30);
            rotationalspeed = r.nextFloat() + 17;
            Pressure2 = r.nextFloat();
        }
        test();
    }

    /**
     * Reduces depth by a random amount, up to 0.3 for JobType 0 and up to 0.8 otherwise, then runs
     * one test() cycle.
     */
    @Override
    public void updepth() {
        if (JobType == 0) {
            InEncode -= (r.nextFloat() * 0.3);
            electric = (float) (r.nextFloat() * 0.8) * 30.0F;
            rotationalspeed = (float)(r.nextFloat() * 0.8);
        } else {

            difference += (float)(r.nextFloat() * 0.3 );
            InEncode -= (r.nextFloat() * 0.8);
            electric = (float) (r.nextFloat() * 0.8) * 30.0F;
            Pressure = r.nextFloat() * 30;
            rotationalspeed = r.nextFloat() + 17;
            Pressure2 = r.nextFloat();
        }
        test();
    }

    @Override
    public void close() {

    }

    /**
     * Sets start_stop to 0 so encoder readings are processed as drilling.
     */
    @Override
    public void on() {
        setStart_stop(0);
    }

    /**
     * Sets start_stop to 1 so encoder readings only move the height baseline.
     */
    @Override
    public void off() {
        setStart_stop(1);
    }

    //灰量
    private double HuiLiang(double sp) {
        // Cement weight is Density × volume / (1 + ratio). For example, Density 1.5, volume 2 and
        // ratio 0.5 give 1.5 × 2 / 1.5 = 2.0. The result is rounded to three decimals.
        double huiliang = Density * sp / (1.0f + WaterCementRatio);
        // Rounds to three decimals, e.g. 1.23456 becomes 1235 / 1000 = 1.235.
        return Math.round(huiliang * 1000.0) / 1000.0f;
    }

    /**
     * Time of the last send; because it starts at construction, the first send happens only after
     * INTERVAL ms.
     */
    private long uploadLast = NTP.currentTimeMillis();

    /**
     * Reference time for stirring-time increments, advanced in whole seconds by sendleft_right.
     */
    private long uploadjb = NTP.currentTimeMillis();
    //每分钟浆量
    private float MomentbeforeSprayAmount = 0;
    /**
     * Last left per-minute volume, returned again if the next call has nothing to compare.
     */
    private float fillingVolumeMinute = 0;

    /**
     * Time of the previous left per-minute calculation.
     */
    private Long timeflow = NTP.currentTimeMillis();

    private float MomentbeforeSprayAmountright = 0;
    private float fillingVolumeMinuteright = 0;
    private Long timeflowtight = NTP.currentTimeMillis();

    /*
     * gnss 编码器触发型订阅器
     */
    @Override
    public void bindEncoder(boolean bind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm != null) {
            EncoderServer component = (EncoderServer) ssm.get("SSM_ENCODER");
            if (component != null) {
                if (bind) {
                    component.bindSubject(TAG, new EncoderObserver() {
                        @Override
                        public void NotifyHight(double value, int type) {
                            // Only RTK fixed readings are processed; any other solution type
                            // leaves all state untouched.
                            if (type == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
                                //RTK固定解
                                float height = (float) (10 + value);
                                // The first reading becomes the baseline, so it produces no
                                // movement.
                                if (lastEncode < 0) {
                                    lastEncode = Math.abs(height);
                                }
                                //开关钻标志
                                if (getStart_stop() == 0) {
                                    try {
                                        //得到高度差
                                        float length = (Math.abs(height) - lastEncode);
                                        //高度差的绝对值
                                        float dis = Math.abs(length);
                                        //点位的电流
                                        int el = (int) electric;
                                        //点位的右侧电流
                                        int elright = (int) electricright;
                                        // While drilling, every reading enters the speed window,
                                        // including those too small to count as movement.
                                        addDataPoint(height);
                                        //高度差大于0.05米且小于2米
                                        if (dis > DISTANCE && dis < MAXDIS) {
                                            // The baseline only moves on downward steps. Example:
                                            // baseline 8.0 and height 7.9 mark DOWN, add 0.1 to
                                            // offsetZ and move the baseline to 7.9. A later 8.5
                                            // marks UP, and offsetZ and the baseline stay as they
                                            // are.
                                            isUp = length < 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                                            //向下增加
                                            if (length < 0) {
                                                lastEncode = Math.abs(height);
                                                offsetZ += dis;
                                                // The holding-current queues are fed only when a new
                                                // maximum depth is reached.
                                                if (drillDepth < offsetZ) {

                                                    drillDepth = offsetZ;
                                                    //计算持力电流
                                                    if (pattertelectric == 0) {
                                                        holdElectric = getMaxElectric(1,el);
                                                        holdElectricright = getMaxElectric(2,elright);
                                                    } else {
                                                        holdElectric =getCalculateElectric(1,el);
                                                        holdElectricright = getCalculateElectric(2,elright);
                                                    }
                                                }
                                            }
                                        }

                                        long currentTime = NTP.currentTimeMillis();
                                        float speed = dis / Math.abs(currentTime - lastGnssTime) * 60000.0F;
                                        lastGnssTime = currentTime;
                                        //钻速
                                        drillSpeed = (float) currentSpeed;
                                        float flowleft,flowright;
                                        // Example: a difference of 2.345 × 1.06 = 2.4857, which
                                        // rounds to 2.49.
                                        if (CalibrationValue == 1) {
                                            flowleft = Math.round(difference * 1.06 * 100.0) / 100.0f;
                                            flowright = Math.round(differenceright * 1.06 * 100.0) / 100.0f;
                                        } else {
                                            // Without calibration the total is only rounded to two
                                            // decimals, e.g. 1.234 becomes 1.23.
                                            flowleft = Math.round(difference * 1.0f * 100.0f) / 100.0f;
                                            flowright = Math.round(differenceright * 1.0f * 100.0f) / 100.0f;
                                        }
                                        // The first cycle adds the whole current flow, because
                                        // flowRecord starts at 0. The restored leftflowdata is not
                                        // added to the per-metre cells.
                                        String linearmeterleft = addLinearMeter(linearmeters, offsetZ, flowleft - flowRecord);
                                        flowRecord = flowleft;
                                        // The right side is binned by the same depth as the left.
                                        String linearmeterright = addLinearMeter(linearmetersright, offsetZ, flowright - flowRecordright);
                                        flowRecordright = flowright;

                                        // Once the design length is reached, each cycle adds the
                                        // whole seconds elapsed since uploadjb, which advances by
                                        // whole seconds at the end of every sendleft_right call.
                                        if (offsetZ >= modelsleft.getDpLength()) {
                                            //达到设计桩长后累计搅拌时间
                                            StirringTime += (int) (Math.abs(NTP.currentTimeMillis() - uploadjb) / 1000);
                                        }
                                        //上传的数据
                                        PilingProcessModel model = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(),
                                                dltaX, dltaY, offsetZ, drillDepth, degreeX, degreeY, vertical
                                                , el, drillSpeed, holdElectric, (leftflowdata + flowleft), StirringTime, linearmeterleft, track.getAltGps(),track.getH1(),track.getH1()
                                        );
                                        //右侧数据
                                        PilingProcessModel modelright = getPilingProcess(2, CurrentX, CurrentY, CurrentH, isUp.getState(),
                                                dltaX, dltaY, offsetZ, drillDepth, degreeX, degreeY, vertical, elright, drillSpeed, holdElectricright, (flowright+rightflowdata), StirringTime, linearmeterright, track.getAltGps(),track.getH1(),track.getH1()
                                        );

                                        // Computed after the record is built, because
                                        // getPilingProcess copied the previous cycle's value; this
                                        // line replaces it.
                                        MinuteCementVolume = CalculateSprayAmout(1, flowleft);
                                        model.setMinuteCementVolume(MinuteCementVolume);

                                        MinuteCementVolumetwo = CalculateSprayAmout(2, flowright);
                                        lastGnssTime = NTP.currentTimeMillis();
                                        modelright.setMinuteCementVolume(MinuteCementVolumetwo);

                                        // Records built while the send interval has not yet passed
                                        // are dropped, not queued.
                                        sendleft_right(model, modelright);
                                    } catch (Exception e) {
                                        // If an exception occurs, for example because track is
                                        // still null before mould data arrives, the cycle ends
                                        // here. Depth and baseline changes already made are kept.
                                        e.printStackTrace();
                                    }
                                } else {
                                    // While stopped, the baseline follows the height, so movement
                                    // during a stop never adds to offsetZ.
                                    lastEncode = Math.abs(height);
                                }
                            }

                        }
                        @Override
                        public void notifyLength(float value) {
                        }
                    });
                } else {
                    component.unBindSubject(TAG);
                }
            }
        }
    }



    /**
     * Sends the left record whenever the interval has passed, and the right record only when
     * pileone is 2 and it is not null. Order numbers advance only for records actually sent.
     */
    private void sendleft_right(PilingProcessModel modelleft, PilingProcessModel modelright) {

        if (NTP.currentTimeMillis() - uploadLast > INTERVAL) {
            if (null != subject && modelleft != null) {
                modelleft.setOrderNumber(orderNum.incrementAndGet());
                subject.processTrack(modelleft);
                subject.displayTrack(modelleft,1);
            }
            // pileone 2 (two piles) also sends the right pile, with its own order numbers.
            if (null != subject && modelright != null && pileone == 2) {
                modelright.setOrderNumber(orderNumright.incrementAndGet());
                subject.processTrack(modelright);
                subject.displayTrack(modelright,2);
            }
            // The interval restarts from the end of the send, not from the previous send time.
            uploadLast = NTP.currentTimeMillis();
        }
        // This advances by whole seconds on every call, sent or not, keeping the leftover fraction
        // for the next stirring time increment.
        uploadjb += (NTP.currentTimeMillis() - uploadjb) / 1000 * 1000;
    }

    //计算电流的值
    private float getCalculateElectric(int tag, int electric) {
        // Averages the window once it is full and returns 0 before that. Example with seven
        // samples summing to 65: integer division gives 9, returned as 9.0.
        float holdElectricreckon = 0;
        try {
            int conut = 0;
            int sumEletric = 0;
            if (tag == 1) {
                // The new sample is added before the size check, so the window includes it.
                QueueElectric.put(electric);
                if (QueueElectric.size() >= lengthelectric) {
                    for (int electricnext : QueueElectric) {
                        sumEletric += electricnext;
                        conut++;
                    }
                    // Dropping the oldest sample makes room for the next put.
                    QueueElectric.poll();
                    // A zero sum returns 0; the count is lengthelectric here, so the guard against
                    // zero never changes it.
                    if (sumEletric > 0) {
                        conut = conut == 0?1:conut;
                        holdElectricreckon = sumEletric / conut;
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
                        conut = conut == 0?1:conut;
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
     * One cycle driven by InEncode instead of GNSS height. offsetZ is set to InEncode outright,
     * and a larger InEncode means DOWN. The baseline moves in both directions, and only the left
     * record is built.
     */
    private void test () {
        // The first call takes the current depth as the baseline.
        if (lastEncode < 0){
            lastEncode = InEncode;
        }

        //得到高度差
        float length = (InEncode - lastEncode);
        //高度差的绝对值
        float dis = Math.abs(length);
        // A jump larger than 100 is discarded without moving the baseline, so the next call
        // compares against the old baseline again.
        if (dis>100){
            return;
        }
        //点位的电流
        int el = (int) electric;
        //点位的右侧电流
        int elright = (int) electricright;
        addDataPoint(InEncode);
        // Unlike the encoder path, there is no upper limit, and a change of exactly DISTANCE
        // counts.
        if (dis >= DISTANCE) {
            offsetZ = InEncode;
            // Equality also triggers a holding-current sample, so repeated moves at the maximum
            // depth keep feeding the queues.
            if (drillDepth <= offsetZ) {

                drillDepth = offsetZ;
                //计算持力电流
                if (pattertelectric == 0) {
                    holdElectric = getMaxElectric(1,el);
                    holdElectricright = getMaxElectric(2,elright);
                } else {
                    holdElectric =getCalculateElectric(1,el);
                    holdElectricright = getCalculateElectric(2,elright);
                }
            }
            lastEncode = InEncode;
            long currentTime = NTP.currentTimeMillis();
            isUp = length > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
            lastGnssTime = currentTime;
        }
        drillSpeed = (float) currentSpeed;
        // No per-metre cement is recorded on this path; the record carries an empty string.
        String linearmeterleft = "";
        float flowleft,flowright;
        if (CalibrationValue == 1) {
            flowleft = Math.round(difference * 1.06 * 100.0) / 100.0f;
            flowright = Math.round(differenceright * 1.06 * 100.0) / 100.0f;
        } else {
            flowleft = Math.round(difference * 1.0f * 100.0f) / 100.0f;
            flowright = Math.round(differenceright * 1.0f * 100.0f) / 100.0f;
        }

        // Without mould data no record is built, but the depth, baseline and speed updates above
        // have already been applied.
        if (track == null) {
            return;
        }
        if (offsetZ >= modelsleft.getDpLength()) {
            //达到设计桩长后累计搅拌时间
            StirringTime += (int) (Math.abs(NTP.currentTimeMillis() - uploadjb) / 1000);
        }
        //上传的数据
        PilingProcessModel model = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(),
                dltaX, dltaY, offsetZ, drillDepth, degreeX, degreeY, vertical
                , el, drillSpeed, holdElectric, (leftflowdata + flowleft), StirringTime, linearmeterleft, track.getAltGps(),track.getH1(),track.getH1()

        );

        // Same ordering as the encoder path: the fresh per-minute value replaces the one copied at
        // build time.
        MinuteCementVolume = CalculateSprayAmout(1, flowleft);
        model.setMinuteCementVolume(MinuteCementVolume);

        // Passing null for the right record means only the left pile is sent, whatever pileone is.
        sendleft_right(model, null);
    }

    /**
     * Returns the peak of the window once it is full, counting only samples above 5. Example: a
     * window of 3, 12 and 8 gives 12, and a window of all values at or below 5 gives 0. Before the
     * window is full it returns 0.
     */
    private float getMaxElectric(int tag, int electric) {
        float holdElectricreckon = 0;
        try {
            if (tag == 1) {
                QueueElectric.put(electric);
                if (QueueElectric.size() >= lengthelectric) {
                    for (int electricnext : QueueElectric) {
                        if (electricnext > 5) {
                            if (holdElectricreckon < electricnext) {
                                holdElectricreckon = electricnext;
                            }
                        }
                    }
                    QueueElectric.poll();
                }
            } else {
                QueueElectricright.put(electric);
                if (QueueElectricright.size() >= lengthelectric) {
                    for (int electricnext : QueueElectricright) {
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
    public void bindElectric(boolean bind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm != null) {
            // The server reference is kept in a field; the observer stores each left current
            // reading for the next cycle.
            electricServer = (ElectricServer) ssm.get("SSM_ELECTRIC");
            if (electricServer != null) {
                if (bind) {
                    electricServer.bindSubject(TAG, new ElectricObserver() {
                        @Override
                        public void notifyElectric(float value) {
                            electric = value;
                        }
                    });
                } else {
                    electricServer.unBindSubject(TAG);
                }
            }
        }
    }

    //获取电流2
    @Override
    public void bindElectric2(boolean bind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm != null) {
            // Stores each right current reading, which the next cycle truncates and uses for the
            // right record.
            electricServerright = (ElectricServer2) ssm.get("SSM_ELECTRIC2");
            if (electricServerright != null) {
                if (bind) {
                    electricServerright.bindSubject(TAG, new ElectricObserver2() {
                        @Override
                        public void notifyElectric2(float value) {
                            electricright = value;
                        }
                    });
                } else {
                    electricServerright.unBindSubject(TAG);
                }
            }
        }
    }

    // 计算喷浆量

    /**
     * @param tag         1：左侧 2：右侧
     * @param SprayAmount 累积方量
     * @return 每分的进浆量
     */
    private float CalculateSprayAmout(int tag, float SprayAmount) {
        // Rate per minute = volume increase / minutes since the previous call. Example: 1.20 then
        // 1.50 thirty seconds later gives 0.30 / 0.5 = 0.6.
        float VolumeMinuterleft_right = 0;
        if (tag == 1) {
            if (MomentbeforeSprayAmount >= 0) {
                //起点
                if (0 == MomentbeforeSprayAmount) {
                    MomentbeforeSprayAmount = SprayAmount;
                    fillingVolumeMinute = 0;
                } else {
                    // A zero interval makes the float division give Infinity, or NaN when the
                    // total is unchanged.
                    fillingVolumeMinute = (SprayAmount - MomentbeforeSprayAmount) / (Math.abs(NTP.currentTimeMillis() - timeflow) / (float) (60 * 1000));
                    MomentbeforeSprayAmount = SprayAmount;
                }
            }
            // The time is updated on every call, including the starting case, so the next interval
            // is measured from here.
            timeflow = NTP.currentTimeMillis();
            VolumeMinuterleft_right = fillingVolumeMinute;
        } else {
            if (MomentbeforeSprayAmountright >= 0) {
                //起点
                if (0 == MomentbeforeSprayAmountright) {
                    MomentbeforeSprayAmountright = SprayAmount;
                    fillingVolumeMinuteright = 0;
                } else {
                    fillingVolumeMinuteright = (SprayAmount - MomentbeforeSprayAmountright) / (Math.abs(NTP.currentTimeMillis() - timeflowtight) / (float) (60 * 1000));
                    MomentbeforeSprayAmountright = SprayAmount;
                }
            }
            timeflowtight = NTP.currentTimeMillis();
            VolumeMinuterleft_right = fillingVolumeMinuteright;
        }
        return VolumeMinuterleft_right;
    }

    /**
     * Sets the window size, an empty deque and a speed of 0; calling it again discards any
     * collected samples.
     */
    @RequiresApi(api = 21)
    public void DrillingSpeedCalculator(int windowSize) {
        this.windowSize = windowSize;
        this.dataPoints = new ConcurrentLinkedDeque<>();
        this.currentSpeed = 0;
    }

    /**
     * Synchronized so that appending, trimming and recalculating happen as one step when called
     * from different threads.
     */
    public synchronized void addDataPoint(double elevation) {
        long currentTime = NTP.currentTimeMillis();
        DataPoint newPoint = new DataPoint(currentTime, elevation);

        dataPoints.addLast(newPoint);

        // Drops the oldest sample once more than windowSize are held, e.g. the eleventh sample
        // with a window of 10.
        if (dataPoints.size() > windowSize) {
            dataPoints.removeFirst();
        }

        calculateRealTimeSpeed();
    }

    /**
     * Speed is the absolute elevation change from the oldest to the newest sample, per minute.
     * Example: 0.5 over 15000 ms gives 0.5 / 15000 × 60000 = 2.0; direction is not kept.
     */
    private void calculateRealTimeSpeed() {
        if (dataPoints.size() < 2) {
            this.currentSpeed = 0;
            return;
        }

        DataPoint first = dataPoints.getFirst();
        DataPoint last = dataPoints.getLast();

        //高程差
        double elevationChange = Math.abs(last.getElevation() - first.getElevation());
        //时间差
        long timeSpan = Math.abs(last.getTimestamp() - first.getTimestamp());

        // Samples with the same timestamp give a speed of 0 instead of dividing by zero.
        if (timeSpan == 0) {
            this.currentSpeed = 0;
            return;
        }

        this.currentSpeed = ((elevationChange / (double) timeSpan) * 60000);
    }

    /**
     * 获取空搅深度
     */
    private void DownResult(String bidid, String uuid) {
        // Requests a result for the given ids and, on success, takes the first entry's pile depth
        // as ykDepth for later records.
        try {
            UploadServer uploadServer = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
            if (uploadServer == null) {
                ToastUtil.showMsg("上传管理未打开");
            }

            uploadServer.getResult(bidid, uuid, new HttpCallback() {
                @RequiresApi(api = 26)
                @Override
                public void onSuccess(String data) {
                    try {
                        // A null response or a code other than 200 is thrown into the catch below
                        // and only logged, leaving ykDepth unchanged.
                        ReqGetRetsult model = gson.fromJson(data, ReqGetRetsult.class);
                        if (model == null) {
                            throw new Exception("response is null");
                        }
                        if (model.getCode() != 200) {
                            throw new Exception("resultCode is null");
                        }
                        List<ReqGetRetsult.DataBean> dataBeans = new ArrayList<>();
                        dataBeans.addAll(model.getData());
                        // Only the first entry is used; an empty list leaves ykDepth unchanged.
                        if (model.getData().size() > 0) {
                            ykDepth = (float) dataBeans.get(0).getPileDepth();
                        }

                    } catch (Exception e) {
                        LogToFile.e(TAG, "" + e.getMessage());
                    } finally {
                        LogToFile.e(TAG, "");
                    }
                }

                @Override
                public void onError(String message) {

                    LogToFile.e(TAG, "onWork onError:" + message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onWork Exception:" + e.getMessage());
        }
    }

    private Gson gson;

    /**
     * Immutable sample of the NTP time and the elevation, used only by the speed window.
     */
    private static class DataPoint {
        private final long timestamp;  // 毫秒时间戳
        private final double elevation;

        public DataPoint(long timestamp, double elevation) {
            this.timestamp = timestamp;
            this.elevation = elevation;
        }

        public long getTimestamp() { return timestamp; }
        public double getElevation() { return elevation; }
    }

    /**
     * 0 means drilling and 1 means stopped, as set by on() and off().
     */
    public int getStart_stop() {
        return start_stop;
    }

    public void setStart_stop(int start_stop) {
        this.start_stop = start_stop;
    }

}
