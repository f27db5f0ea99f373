/*
 * Collects live sensor readings for two pile points, left and right, and turns them into
 * PilingProcessModel records for the left point. Each bind method subscribes an observer under TAG
 * to one CAN-bus sensor server, or removes it. The callbacks mostly store the latest reading in
 * shared fields: coordinates and tilt, pressure, accumulated pump flow per side, the encoder value
 * and two currents. bindEncoderBF reads those fields to derive direction, filtered speed, hold
 * current, calibrated flow, per-meter cement buckets and a per-minute rate, and sendleft_right
 * forwards at most one record per INTERVAL to the ProcessTrackSubject observers. test and the
 * add/down methods move simulated depth, pressure, current or flow by random steps and send a
 * record for every accepted step. No locking guards the fields between callbacks and builders.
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

public class AssemblyTrackFengJiang implements IAssembly{
    private MouldTrack track;
    /**
     * Time of the previous speed calculation. The initial -1 makes the first interval span the
     * whole epoch time, so the first computed speed is close to zero.
     */
    private long lastGnssTime=-1;
    /**
     * Encoder baseline used to measure distance per step. A negative value means there is no
     * baseline, so the next reading becomes the baseline and yields zero distance. The pressure
     * observer resets it to -1.
     */
    private float lastEncode=-1;
    /**
     * Latest encoder reading, written by the encoder observer or by test() from textdp.
     * bindEncoderBF uses it directly as both depths in the record.
     */
    private float InEncode;
    private static final String TAG = "AssemblyTrackFengJiang";
    /**
     * Per-minute rate last computed for the left side by CalculateSprayAmout and copied into every
     * record built.
     */
    private float MinuteCementVolume;
    private float MinuteCementVolumetwo;
    //电流和泵量都只给左边
    public float electric;//电流
    private float runofsteel;
    /**
     * Cumulative left flow at the previous addLinearMeter call. Each call adds only the increase
     * since this value to a depth bucket.
     */
    float  flowRecord=0; //泵量记录
    /**
     * Left flow carried over from the PilePackBean. It is added to the current session flow, so
     * records report the total.
     */
    private float leftflowdata=0;//泵量
    private float rightflowdata=0;//右桩泵量
    private int pileone=0;
    private Random r;
    private PilePointModel modelsleft;

    /**
     * Time of the last call to sendleft_right or the last send in test(). test() counts stirring
     * seconds from it.
     */
    private long uploadjb=System.currentTimeMillis();//拌和时间
    /**
     * Cumulative left amount seen by the previous CalculateSprayAmout call. Zero means no baseline
     * yet.
     */
    private float MomentbeforeSprayAmount=0;    //泵量
    private  float fillingVolumeMinute=0;  //泵量
    private Long timeflow=System.currentTimeMillis();//泵量计算时间
    private ProcessTrackSubject subject;
    private String AxleNum="";  //扩展自定义数据
    public  float electricright;//右管电流
    float  flowRecordright=0; //泵量
    private String leftLonLatStr="";//左桩坐标
    private String rightLonLatStr="";//右桩坐标
    private String[] linearmeterstrleft;//左桩
    private String[] linearmeterstrright;//右桩
    private float flowMeter_ingeterright = 0;//右桩
    private float differenceright=0;
    private float flowMeter_smallright;
    private int lengthelectric;//采集长度
    private int pattertelectric;//采集模式
    /**
     * Sliding window of integer current samples with capacity lengthelectric. It is read by
     * getMaxElectric or getCalculateElectric, depending on pattertelectric.
     */
    private LinkedBlockingQueue<Integer> QueueElectric;
    private LinkedBlockingQueue<Integer> QueueElectricright;
    private int count=0;
    /**
     * Simulated depth reading that test() copies into InEncode. The add/down depth methods move it
     * by random steps from a start of 20.
     */
    private float textdp=20;
    /**
     * Seeded with the order number from the PilePackBean. incrementAndGet runs only when a record
     * is actually sent, so the first record sent carries the seed plus one.
     */
    private AtomicInteger orderNum;//顺序编号
    private AtomicInteger orderNumright;//桩2顺序编号

    /**
     * Cement per depth meter for the left point: 30 buckets, where index k collects depths in (k,
     * k+1] and index 0 also takes depths of 1 or less.
     */
    private float [] linearmeterleft;
    private float [] linearmeterright;
    /**
     * Read from the configured meter index. The value 1 multiplies both flow totals by 1.06 before
     * they are used.
     */
    private int CalibrationValue=0;//修正系数
    private float vertical;//垂直度
    private float degreeX, degreeY;//倾角
    private  double CurrentX, CurrentY,CurrentH;//当前坐标与高程
    private float  groundcle;
    private float infectX;//桩x坐标
    private float infextY;//桩y坐标
    private float drillDepth;//桩当前深度
    private float offsetZ = 0;//桩高程
    private int StirringTime=0;//默认拌和时间
    private float WaterCementRatio; //水灰比
    private float Density;//混凝土密度
    private float drillSpeed = 0;//钻进速度
    private PileWorkStateEnum isUp = PileWorkStateEnum.DOWN;//钻进方向
    public float holdElectric = 0;//保持电流（实时）
    public float holdElectricright = 0;//保持电流（实时）
    private float flowMeter_ingeter = 0;//第一个泵整数部分
    /**
     * Left flow accumulated from positive increases of the flow meter's small reading. It is the
     * only flow figure that feeds buckets, totals and the per-minute rate.
     */
    private float difference = 0;//第一个泵小数变化部分
    private float dltaX;//目标与实际x偏差
    private float dltaY;//目标与实际y偏差
    private PilePointModel modelsright;
    private float MomentbeforeSprayAmountright=0;
    private float fillingVolumeMinuteright=0;
    private Long timeflowtight=System.currentTimeMillis();
    private float Pressure=0;//压力

    /**
     * Filters the raw speed before it is stored in drillSpeed.
     */
    private RecycleQueue speedQueue = new RecycleQueue(5, 3);

    /**
     * A filtered speed above this value is replaced in bindEncoderBF. In test() it is the
     * exclusive upper limit for an accepted step.
     */
    private static final float MAXDIS = 2f;//单次位移最大值
    /**
     * Exclusive lower limit for an accepted step in test(). Smaller moves are ignored until they
     * add up past it.
     */
    private static final float MINDIS = 0.05f;//单次位移最小值
    /**
     * Minimum milliseconds between two records forwarded by sendleft_right.
     */
    private static final int INTERVAL = 5000;
    private float PB=0;
    private ElectricServer electricServer;
    private ElectricServer2 electricServerright;


    /**
     * The call order is required. init needs modelsleft and modelsright already set to build the
     * coordinate strings, and initData must allocate the bucket arrays before the two parse calls
     * fill them. Depth, offset, flows, order numbers and stirring time all resume from the
     * PilePackBean. The last line runs outside any try block, so a non-numeric config value throws
     * NumberFormatException out of the constructor.
     */
    public AssemblyTrackFengJiang(PilePointModel modelsleft,PilePointModel modelsright,String axleNum,PilePackBean pilepackbean,int pile_one){
        this.modelsleft=modelsleft;
        this.modelsright=modelsright;
        this.AxleNum=axleNum;
        this.infectX=pilepackbean.getInfectX();
        this.infextY= pilepackbean.getInfectY();
        this.drillDepth=pilepackbean.getDepthleft();
        this.offsetZ = pilepackbean.getOffsetZleft();
        this.leftflowdata=pilepackbean.getFlowleft();
        this. rightflowdata=pilepackbean.getFlowright();
        this.orderNum = new AtomicInteger(pilepackbean.getOrderleft());
        this.orderNumright = new AtomicInteger(pilepackbean.getOrderright());
        this.StirringTime = pilepackbean.getStringtime();
        this.pileone=pile_one;
        this.subject = new ProcessTrackSubject();
        r = new Random();
        init();
        initData();
        initlinearmeterstr(pilepackbean.getLinerCementVolume());
        initlinearmeterstrright(pilepackbean.getRightLinerCementVolume());
        this.PB= Float.parseFloat(ConfigUtil.getInstance().getCarhorizontal());
    }
    /**
     * The string must hold at least 30 comma-separated numbers. Entry j is parsed into bucket j
     * for j from 0 to 29, and extra entries are ignored. A null or empty string leaves all buckets
     * at zero.
     */
    private void initlinearmeterstr(String strmet) {
        if (strmet!=null&&!strmet.isEmpty()){
            linearmeterstrleft=strmet.split(",");
            for (int j=0;j<linearmeterleft.length;j++){
                linearmeterleft[j]=Float.parseFloat(linearmeterstrleft[j]);
            }
        }
    }
    private void initlinearmeterstrright(String strmet) {
        if (strmet!=null&&!strmet.isEmpty()){
            linearmeterstrright=strmet.split(",");
            for (int j=0;j<linearmeterright.length;j++){
                linearmeterright[j]=Float.parseFloat(linearmeterstrright[j]);
            }
        }
    }

    /**
     * Any exception here is only printed, so every field assigned after the failing call keeps its
     * Java default.
     */
    private void init() {
        try {
            this.groundcle = ConfigUtil.getInstance().getEetterrain_clearance();
            this.runofsteel=ConfigUtil.getInstance().getRunOfSteel();
            pattertelectric=Integer.parseInt(ConfigUtil.getInstance().getElectricPattern());
            lengthelectric=Integer.parseInt(ConfigUtil.getInstance().getElectricLength());
            // A configured length of 0 falls back to a window of 7 samples.
            if (lengthelectric==0){
                lengthelectric=7;
            }
            // The capacity equals the window length. The electric helpers poll once the window is
            // full, so a later put never has to wait.
            QueueElectric=new LinkedBlockingQueue<>(lengthelectric);
            leftLonLatStr= Frequent.getInstance().getLonLat(modelsleft);
            QueueElectricright=new LinkedBlockingQueue<>(lengthelectric);
            rightLonLatStr=Frequent.getInstance().getLonLat(modelsright);
            this.WaterCementRatio = ConfigUtil.getInstance().getWaterRatio();
            this.Density = ConfigUtil.getInstance().getDensity();
            this.CalibrationValue = ConfigUtil.getInstance().getMeter().getIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Allocates fresh zeroed arrays for both sides. Calling it again after the parse calls would
     * discard the restored bucket values.
     */
    private void initData() {
        this.linearmeterleft = new float[30];
        this.linearmeterstrleft = new String[30];
        this.linearmeterright = new float[30];
        this.linearmeterstrright = new String[30];
        for (int i = 0; i < 30; i++) {
            this.linearmeterleft[i]=0;
            this.linearmeterright[i]=0;
        }
    }

    //绑定观察者
    @Override
    public void bindProcessTrackObserver(String name, ProcessTrackObserver observer) {
        // The name is the key, so a later unBindProcessTrackObserver with the same name removes
        // this observer.
        if (this.subject != null) this.subject.addObserver(name, observer);
    }

    //解绑观察者
    @Override
    public void unBindProcessTrackObserver(String name) {
        if (this.subject != null) this.subject.removeObserver(name);
    }

    /**
     * 获取流水线记录详细
     * @param stirringTime 拌和时间
     */
    private PilingProcessModel getPilingProcess(int whosleft,double tempNorth, double tempEast, double tempENU, int isUp, float dltaX, float dltaY, float offsetZ,
                                                float drillDepth, float degreeXfeng,
                                                float degreeYfeng, float vertical, float electric, float drillSpeed, float holdElectric, float value, int stirringTime,String linearmeterstring) {
        // Builds one record from the given snapshot. whosleft 1 takes identity, design depth and
        // coordinates from the left point, and any other value takes them from the right point.
        // tempNorth, tempEast and tempENU become CurrentX, CurrentY and CurrentH. The timestamp
        // comes from NTP time, not the system clock.
        PilingProcessModel pp = new PilingProcessModel();
        if (whosleft==1){
            pp.setUUID(modelsleft.getUUID());
            pp.setDesignDepth(modelsleft.getDpLength());
            pp.setPileName(modelsleft.getPileName());
            pp.setLonAndLat(leftLonLatStr);
        }else {
            pp.setUUID(modelsright.getUUID());
            pp.setDesignDepth(modelsright.getDpLength());
            pp.setPileName(modelsright.getPileName());
            pp.setLonAndLat(rightLonLatStr);
        }
        pp.setIsUp(isUp);
        pp.setOffsetX(dltaX);
        pp.setOffsetY(dltaY);
        pp.setOffsetZ(offsetZ);
        pp.setDrillingDepth(drillDepth);
        pp.setDegreeX(degreeXfeng);
        pp.setDegreeY(degreeYfeng);
        pp.setElectric(electric);
        pp.setDrillingSpeed(drillSpeed);
        pp.setCurrentX(tempNorth);
        pp.setCurrentY(tempEast);
        pp.setCurrentH((float)tempENU);//高程
        pp.setTimetemp(NTP.currentTimeMillis());//时间戳
        pp.setHoldingElectric(holdElectric);//保持电流
        pp.setCementVolume(value);//水泥用量
        // This is the field's current value. Both callers then overwrite it with a freshly
        // computed rate.
        pp.setMinuteCementVolume(MinuteCementVolume);//泵量
        pp.setStirCount(0);
        pp.setPressure(this.Pressure);//压力
        pp.setDensity(this.Density);//密度
        pp.setAxleNum(AxleNum);//自定义数据
        // The weight is HuiLiang applied to the total volume passed in, session flow plus
        // carried-over flow, rounded to three decimals.
        float yanfenghuiliang = (float) HuiLiang(value);
        pp.setWeigh(yanfenghuiliang);//砼重量
        pp.setEmptyStirDepth(0);
        pp.setWaterCementRatio(WaterCementRatio);//水灰比
        pp.setStirringTime(stirringTime);//拌和时间
        pp.setLinearMeterString(linearmeterstring);
        pp.setVerticality(vertical);//垂直度
        pp.setGpsQualitylnd1(0);
        pp.setAngle(0.0);
        pp.setAltGps(0.0);
        pp.setRotationAngle(0.0);
        return pp;
    }
    /**
     * 1.1绑定钻头组件 订阅钻头数据
     * @param bind true 绑定, false 删除
     */
    @Override
    public void bindMouldComponent(boolean bind) {
        // Does nothing when the bus has no mould node or component. Unbinding removes the observer
        // registered under TAG.
        MouldNode mouldNode = CanBus.Instance().getMould();
        if(mouldNode != null) {
            MouldComponent mouldComponent = mouldNode.getMould();
            if(mouldComponent != null) {
                if (bind) {
                    mouldComponent.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack moudTrack) {
                            try {
                                track = moudTrack;
                                CurrentX = moudTrack.getMouldX();
                                CurrentY = moudTrack.getMouldY();
                                CurrentH = moudTrack.getMouldH();//高程
                                // Deviation from the pile target in the PilePackBean, in the same
                                // units as the mould coordinates.
                                dltaX = (float) (CurrentX - infectX);
                                dltaY = (float) (CurrentY - infextY);
                                vertical = track.getVerticality();//垂直度
                                degreeX = track.getDegreeX();//x轴倾角
                                degreeY = track.getDegreeY(); //y轴倾角
                            } catch (Exception ex) {
                                ex.printStackTrace();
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
     * 绑定压力组件 订阅压力数据
     *
     * @param bind true 绑定, false 删除
     */
    @Override
    public void bindPressure(boolean bind) {
        SsmNode ssmm = CanBus.Instance().getSsm();
        if (ssmm != null) {
            PressureServer ssmPressure = (PressureServer) ssmm.get("SSM_PRESSURE");
            if (ssmPressure != null) {
                if (bind) {
                    ssmPressure.bindSubject(TAG, new PressureObserver() {
                        @Override
                        public void notifyPressure(float value) {
                            // Counts readings below 3. A higher reading does not clear the
                            // counter, so any four low readings in total reset the encoder
                            // baseline. The next depth step then measures zero distance.
                            if (value < 3) {
                                noPressure++;
                                if (noPressure > 3) {
                                    lastEncode = -1;
                                    noPressure = 0;
                                }
                            }
                            // Every reading, low or not, becomes the pressure stored in records.
                            // test() requires it to be above -1.
                            Pressure = value;
                            Log.i(TAG,"流水线中的压力为："+value);
                        }
                    });
                } else {
                    ssmPressure.unBindSubject(TAG);
                }
            }
        }
    }
    private int noPressure=0;
    /**
     * 绑定压力2组件 订阅压力数据（右）
     *
     * @param bind true 绑定, false 删除
     */
    @Override
    public void bindPressure2(boolean bind) {
    }

    /**
     * 绑定霍尔组件 订阅霍尔数据
     * @param bind true 绑定, false 删除
     */
    @Override
    public void bindHall(boolean bind) {
    }

    //绑定KG1
    @Override
    public void bindKG1(boolean bind) {}
    /**
     * 绑定流量组件 订阅流量数据
     * @param bind true 绑定, false 删除
     */
    @Override
    public void bindFlowMeter(boolean bind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm != null) {
            FlowMeterServer ssmFMServer = (FlowMeterServer) ssm.get("SSM_FLOWMETER");
            if (ssmFMServer != null) {
                if (bind) {
                    ssmFMServer.bindSubject(TAG, new FlowMeterObserver() {
                        @Override
                        public void notifyFmInteger(float integer) {
                            // Stored and logged only. The integer reading does not enter the flow
                            // totals.
                            flowMeter_ingeter = integer;
                            Log.i(TAG,"流水线中的高压注浆泵整数值为"+flowMeter_ingeter);
                        }
                        @Override
                        public void notifyFmSmall(float small) {
                           // Non-positive readings are ignored and the first positive reading is
                           // only a baseline. Afterwards a rise adds its size to difference, and a
                           // drop just becomes the new baseline. For example, readings 0.2, 0.5,
                           // 0.1, 0.4 give a difference of 0, 0.3, 0.3, 0.6.
                           if (small>0) {
                               if (flowMeter_small==0){
                                   flowMeter_small=small;
                               }else {
                                   // A lower reading, such as after a counter restart, adds
                                   // nothing, so no negative flow is ever accumulated.
                                   if (small<flowMeter_small){
                                       flowMeter_small=small;
                                   }else {
                                       difference=difference+(small-flowMeter_small);
                                       flowMeter_small=small;
                                   }
                               }
                               Log.i(TAG,"流水线中的高压注浆泵小数值为"+difference);
                            }
                        }

                    });
                } else {
                    ssmFMServer.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * 绑定流量组件2 订阅流量数据
     *
     * @param bind true 绑定, false 删除
     */
    @Override
    public void bindFlowMeter2(boolean bind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm != null) {
            FlowMeterServer2 ssmFMServer2 = (FlowMeterServer2) ssm.get("SSM_FLOWMETER2");
            if (ssmFMServer2 != null) {
                if (bind) {
                    ssmFMServer2.bindSubject(TAG, new FlowMeterObserver2() {
                        @Override
                        public void notifyFmSmall2(float small2) {
                           // Same accumulation as the left meter, into differenceright. A drop
                           // re-baselines and a rise adds its size.
                           if (small2>0) {
                               if (flowMeter_smallright==0){
                                   flowMeter_smallright=small2;
                               }else {
                                   if (small2<flowMeter_smallright){
                                       flowMeter_smallright=small2;
                                   }else {
                                       differenceright=differenceright+(small2-flowMeter_smallright);
                                       flowMeter_smallright=small2;
                                   }
                               }
                               Log.i(TAG,"流水线中的高压注浆泵小数值为"+differenceright);
                            }
                        }

                        @Override
                        public void notifyFmInteger2(float integer) {
                            // Stored and logged only, like the left integer reading.
                            flowMeter_ingeterright = integer;
                            Log.i(TAG,"流水线中的高压注浆泵整数值为"+flowMeter_ingeterright);
                        }
                    });
                } else {
                    ssmFMServer2.unBindSubject(TAG);
                }
            }
        }
    }

    private float flowMeter_small;
    /**
     * 计算每米水泥用量，按深度每米累加
     */
    private String addLinearMeter(int whichone,float DepthMeter, float flow) {
        // whichone 1 updates the left buckets and left record, and any other value updates the
        // right ones. The flow increase since the previous call is converted by HuiLiang and added
        // to the bucket for the given depth. The method returns the whole bucket array as a
        // string.
        String LinearMeterStr;
        if (whichone==1){
            float depth = DepthMeter;
            // Exactly one range can match for depths up to 30, because the boundaries are
            // half-open. For example, depth 3.4 with flow 12.5 and a record of 10 adds
            // HuiLiang(2.5) to bucket 3. Depths above 30 match no bucket.
            if (depth <= 1) {
                this.linearmeterleft[0] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 1&&depth<=2) {
                this.linearmeterleft[1] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 2&&depth<=3) {
                this.linearmeterleft[2] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 3&&depth<=4) {
                this.linearmeterleft[3] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 4&&depth<=5) {
                this.linearmeterleft[4] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 5&&depth<=6) {
                this.linearmeterleft[5] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 6&&depth<=7) {
                this.linearmeterleft[6] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 7&&depth<=8) {
                this.linearmeterleft[7] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 8&&depth<=9) {
                this.linearmeterleft[8] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 9&&depth<=10) {
                this.linearmeterleft[9] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 10&&depth<=11) {
                this.linearmeterleft[10] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 11&&depth<=12) {
                this.linearmeterleft[11] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 12&&depth<=13) {
                this.linearmeterleft[12] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 13&&depth<=14) {
                this.linearmeterleft[13] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 14&&depth<=15) {
                this.linearmeterleft[14] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 15&&depth<=16) {
                this.linearmeterleft[15] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 16&&depth<=17) {
                this.linearmeterleft[16] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 17&&depth<=18) {
                this.linearmeterleft[17] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 18&&depth<=19) {
                this.linearmeterleft[18] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 19&&depth<=20) {
                this.linearmeterleft[19] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 20&&depth<=21) {
                this.linearmeterleft[20] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 21&&depth<=22) {
                this.linearmeterleft[21] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 22&&depth<=23) {
                this.linearmeterleft[22] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 23&&depth<=24) {
                this.linearmeterleft[23] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 24&&depth<=25) {
                this.linearmeterleft[24] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 25&&depth<=26) {
                this.linearmeterleft[25] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 26&&depth<=27) {
                this.linearmeterleft[26] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 27&&depth<=28) {
                this.linearmeterleft[27] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 28&&depth<=29) {
                this.linearmeterleft[28] += this.HuiLiang(flow - this.flowRecord);
            }
            if (depth > 29&&depth<=30) {
                this.linearmeterleft[29] += this.HuiLiang(flow - this.flowRecord);
            }
            // The record is updated even when no bucket matched, so flow pumped beyond 30 m is not
            // carried into any bucket later.
            this.flowRecord=flow;
            LinearMeterStr= Frequent.getInstance().parseListToStr(this.linearmeterleft);
        }else {
            float depth = DepthMeter;
            if (depth <= 1) {
                this.linearmeterright[0] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 1&&depth<=2) {
                this.linearmeterright[1] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 2&&depth<=3) {
                this.linearmeterright[2] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 3&&depth<=4) {
                this.linearmeterright[3] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 4&&depth<=5) {
                this.linearmeterright[4] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 5&&depth<=6) {
                this.linearmeterright[5] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 6&&depth<=7) {
                this.linearmeterright[6] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 7&&depth<=8) {
                this.linearmeterright[7] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 8&&depth<=9) {
                this.linearmeterright[8] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 9&&depth<=10) {
                this.linearmeterright[9] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 10&&depth<=11) {
                this.linearmeterright[10] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 11&&depth<=12) {
                this.linearmeterright[11] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 12&&depth<=13) {
                this.linearmeterright[12] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 13&&depth<=14) {
                this.linearmeterright[13] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 14&&depth<=15) {
                this.linearmeterright[14] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 15&&depth<=16) {
                this.linearmeterright[15] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 16&&depth<=17) {
                this.linearmeterright[16] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 17&&depth<=18) {
                this.linearmeterright[17] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 18&&depth<=19) {
                this.linearmeterright[18] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 19&&depth<=20) {
                this.linearmeterright[19] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 20&&depth<=21) {
                this.linearmeterright[20] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 21&&depth<=22) {
                this.linearmeterright[21] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 22&&depth<=23) {
                this.linearmeterright[22] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 23&&depth<=24) {
                this.linearmeterright[23] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 24&&depth<=25) {
                this.linearmeterright[24] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 25&&depth<=26) {
                this.linearmeterright[25] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 26&&depth<=27) {
                this.linearmeterright[26] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 27&&depth<=28) {
                this.linearmeterright[27] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 28&&depth<=29) {
                this.linearmeterright[28] += this.HuiLiang(flow - this.flowRecordright);
            }
            if (depth > 29&&depth<=30) {
                this.linearmeterright[29] += this.HuiLiang(flow - this.flowRecordright);
            }
            // Right-side counterpart of the record update. It also runs when the depth is outside
            // every bucket.
            this.flowRecordright=flow;
            LinearMeterStr= Frequent.getInstance().parseListToStr(this.linearmeterright);
        }
        return LinearMeterStr;
    }
    /**
     * 计算每米水泥用量
     *
     * @param flow1 泵的用量
     */
    private double HuiLiang(double flow1) {
        // This works out to Density * flow / (WaterCementRatio + 1). With density 1.5, flow 2 and
        // ratio 0.5, it gives 1.5 * 2 / 1.5 * 2 = 2.0.
        double val = Density * flow1 / (1 + (1 / WaterCementRatio)) * (1 / WaterCementRatio);
        // Rounds to three decimals, for example 2.34567 to 2.346. A negative flow increase gives a
        // negative result.
        return  Math.round(val * 1000) / 1000f;
    }


    /**
     * 1.固态SSM绑定编码组件 订阅编码数据
     * @param bind true 绑定, false 删除
     */
    @Override
    public void bindEncoder(boolean bind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm != null) {
            EncoderServer ssmEncoderServer = (EncoderServer) ssm.get("SSM_ENCODER");
            if (ssmEncoderServer != null) {
                if (bind) {
                    ssmEncoderServer.bindSubject(TAG, new EncoderObserver() {
                        @Override
                        public void NotifyHight(double value, int wheelID) {
                            // Only the latest value is kept. wheelID is ignored, and nothing is
                            // computed until bindEncoderBF runs.
                            InEncode = (float) value;
                        }
                    });
                } else {
                    ssmEncoderServer.unBindSubject(TAG);
                }
            }
        }
    }
    private long uploadLast=System.currentTimeMillis();
    /**
     * Builds and offers one left record from the current field values. Every call updates speed,
     * hold current, buckets and the per-minute rate, even when sendleft_right throttles the send.
     */
    public void bindEncoderBF() {
        long tempTime =NTP.currentTimeMillis();
        // With no baseline, the current reading becomes the baseline, so this step has zero
        // distance.
        if (lastEncode < 0) { lastEncode = InEncode;}
        float dis = InEncode - lastEncode;//用传上来的编码和上次编码比较   》钻进或提升距离
        float dlt = Math.abs(dis);
        lastEncode = InEncode;
        // A positive encoder change is recorded as DOWN, and zero or negative as UP. A freshly
        // baselined step therefore reports UP.
        isUp = (dis > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP);// dis>0 为下钻数据
        //计算钻进速度
        float spd = (dlt / (Math.abs((tempTime - lastGnssTime))) * 60000f);//通过时间来算速度
        // Speed in meters per minute: 0.5 over 15000 ms gives 0.5 / 15000 * 60000 = 2. A zero
        // interval gives infinity, which is replaced by 0 here.
        if(spd == Float.NEGATIVE_INFINITY || spd == Float.POSITIVE_INFINITY || spd == Float.MAX_VALUE || spd == Float.MIN_VALUE) {
            spd = 0;
        }
        //钻进速度（米/分钟）滤波
        this.drillSpeed = (float) speedQueue.autoFilter(spd);
        // A filtered speed above 2 is replaced by a random value from 0.5 up to 1.5.
        if(this.drillSpeed > MAXDIS) {
            this.drillSpeed = (float) (0.5 + r.nextFloat());
        }
        // Currents are truncated to int before windowing, so 12.9 A becomes 12.
        int el=(int)this.electric;
        int elright=(int)this.electricright;
        // pattertelectric 0 keeps the window maximum, and any other value keeps the window
        // average.
        if (pattertelectric==0){
            holdElectric = getMaxElectric(1,el);
            holdElectricright=getMaxElectric(2,elright);
        }else {
            holdElectric=getCalculateElectric(1,el);
            holdElectricright=getCalculateElectric(2,elright);
        }
        // Marks the end of this speed interval. The next call measures time from here.
        lastGnssTime = tempTime;
        this.lastEncode = InEncode;
        float  flowleft;
        float  flowright;
        String  linearmeterleft;
        //是否进行流量修正
        if(CalibrationValue == 1) {
            // Rounds to two decimals after calibration: a difference of 2.345 becomes 2.4857, then
            // 248.57 rounded to 249, then 2.49.
            flowleft = Math.round(difference * 1.06 * 100) / 100f;
            flowright=Math.round(differenceright * 1.06 * 100) / 100f;
            // The buckets use the encoder value, the same depth the record carries.
            linearmeterleft=addLinearMeter(1,InEncode,flowleft);
            // The right buckets and the right record advance here, but the returned string is
            // dropped. No right record is built on this path.
            addLinearMeter(2,InEncode,flowright);
        } else {
            // Without calibration the flow is only rounded to two decimals.
            flowleft = Math.round(difference * 1 * 100f) / 100f;
            flowright=Math.round(differenceright * 1 * 100f) / 100f;
            linearmeterleft=addLinearMeter(1,InEncode,flowleft);
            addLinearMeter(2,InEncode,flowright);
        }
        // The reported volume is session flow plus carried-over left flow.
        PilingProcessModel pp = getPilingProcess(1, CurrentX, CurrentY,CurrentH, isUp.getState(), dltaX, dltaY,
                InEncode, InEncode, degreeX, degreeY, vertical, el, drillSpeed, holdElectric, flowleft + leftflowdata, StirringTime,linearmeterleft);
        // The flag is fixed at 1, so the rate is always computed and the record always offered.
        int uploadjl =1;
        if (uploadjl==1) {
            // The rate is based on the session flow without the carried-over part.
            MinuteCementVolume = CalculateSprayAmout(1,flowleft);
            pp.setMinuteCementVolume(MinuteCementVolume);
            // The right model and both flow arguments are not read by sendleft_right.
            sendleft_right(pp,0,null,0);
        }
    }

    private void sendleft_right(PilingProcessModel leftmodel,float leftFlow,
                                   PilingProcessModel rightmodel,float rightFlow) {
        // Forwards only when more than INTERVAL ms have passed since the last forward. Calls at 0
        // s, 3 s and 6 s forward the first and third records.
        if (System.currentTimeMillis() - uploadLast > INTERVAL ) {
            if(subject != null) {
                // The order number advances only for records actually forwarded, so the numbers
                // stay consecutive.
                leftmodel.setOrderNumber(orderNum.incrementAndGet());
                subject.processTrack(leftmodel);
            }
            if(subject != null && leftmodel != null) {
                // Each forwarded record goes to processTrack and then to displayTrack with side 1.
                subject.displayTrack(leftmodel, 1);
            }
            uploadLast = System.currentTimeMillis();
        }
        // Updated on every call, including throttled ones.
        uploadjb=System.currentTimeMillis();
    }

    /**
     * Adds one sample and returns 0 until the window holds lengthelectric samples. After that it
     * returns the largest sample above 5, then drops the oldest. With window 3 holding 4, 12, 9 it
     * returns 12. If every sample is 5 or less, it returns 0.
     */
    private float getMaxElectric(int whichone,int hal){
        float electricdata=0;
        try {
            if (whichone==1){
                QueueElectric.put(hal);
                Iterator<Integer> it = QueueElectric.iterator();
                if (QueueElectric.size()>= lengthelectric){
                    while (it.hasNext()) {
                        int data = it.next();
                        // Samples of 5 or less are skipped, so idle readings never become the
                        // maximum.
                        if (data> 5) {//去除小电流空数据
                            if(electricdata < data) {
                                electricdata = data;
                            }
                        }
                    }
                    // Removing the oldest sample keeps the window at length minus one between
                    // calls, so the next put never blocks.
                    QueueElectric.poll();
                }
            } else {
                // Right-side window with the same rules.
                QueueElectricright.put(hal);
                Iterator<Integer> it = QueueElectricright.iterator();
                if (QueueElectricright.size()>= lengthelectric){
                    while (it.hasNext()) {
                        int data = it.next();
                        if (data> 5) {//去除小电流空数据
                            if(electricdata < data) {
                                electricdata = data;
                            }
                        }
                    }
                    QueueElectricright.poll();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return electricdata;
    }
    /**
     * 取队列中电流的平均值
     */
    private float getCalculateElectric(int whichone,int hal){
        // Adds one sample and, once the window is full, returns the window average and drops the
        // oldest sample. Until the window is full, or when the sum is not positive, it returns 0.
        float electricdata=0;
        try {
                if (whichone==1){
                    QueueElectric.put(hal);
                    if (QueueElectric.size()>= lengthelectric){
                        int conut =0;
                        int sumEletric=0;
                        Iterator<Integer> it = QueueElectric.iterator();
                        while (it.hasNext()) {
                            int data = it.next();
                            sumEletric+=data;
                            conut++;
                        }
                        QueueElectric.poll();
                        if (sumEletric>0){
                              if (conut==0){
                                  conut=1;
                              }
                            // Integer division drops the fraction before the result becomes a
                            // float: a sum of 45 over 7 samples gives 6, not 6.43.
                            electricdata=sumEletric/conut;
                        }
                    }
                }else {
                    QueueElectricright.put(hal);
                    if (QueueElectricright.size()>= lengthelectric){
                        int conut =0;
                        int sumEletric=0;
                        Iterator<Integer> it = QueueElectricright.iterator();
                        while (it.hasNext()) {
                            int data = it.next();
                            sumEletric+=data;
                            conut++;
                        }
                        // Right-side window with the same averaging and poll order.
                        QueueElectricright.poll();
                        if (sumEletric>0){
                            if (conut==0){
                                conut=1;
                            }
                            electricdata=sumEletric/conut;
                        }
                    }
                }
        }catch (Exception e){
            e.printStackTrace();
        }
        return electricdata;
    }

    /**
     * Simulated path driven by the add/down methods. It copies textdp into InEncode, accepts only
     * steps between MINDIS and MAXDIS, and tracks depth in offsetZ. It sends a record for every
     * accepted step without the INTERVAL throttle. Any exception is written to the log file
     * instead of propagating.
     */
    private void test(){
        try {
            Log.i(TAG,"深度"+ textdp);
            Log.i(TAG,"电流"+ electric);
            Log.i(TAG,"浆量"+ difference);
            Log.i(TAG,"压力"+ Pressure);
            InEncode =textdp;
            if (lastEncode < 0) { lastEncode = InEncode;}
            float dis = InEncode - lastEncode;//用传上来的编码和上次编码比较   》钻进或提升距离
            float dlt = Math.abs(dis);
            int el=(int)this.electric;
            int elright=(int)this.electricright;
            int isuploadjl =1;//是否计算上传浆量
            // lastEncode advances only inside this branch. Steps of 0.05 or less therefore add up
            // until their sum from the last baseline passes 0.05, and a jump of 2 or more stays
            // rejected until textdp moves back.
            if (dlt > MINDIS && dlt < MAXDIS && isuploadjl==1) {
                isUp=dis<0?PileWorkStateEnum.DOWN:PileWorkStateEnum.UP;
                // Pressure must be above -1 for the step to count. Below that the step is ignored
                // and the baseline is kept.
                if (Pressure > -1) {
                    //计算下钻升钻数据（时间和米数）
                    if (dis<0){
                        // A falling reading adds its distance to offsetZ. drillDepth keeps the
                        // largest offsetZ reached, so it never decreases.
                        offsetZ = offsetZ + dlt;
                        if (drillDepth < offsetZ) {
                            drillDepth = offsetZ;
                            // Here the current windows advance only when a new maximum depth is
                            // reached. bindEncoderBF advances them on every call.
                            if(pattertelectric==0){
                                holdElectric = getMaxElectric(1,el);
                                holdElectricright=getMaxElectric(2,elright);
                            }else {
                                holdElectric=getCalculateElectric(1,el);
                                holdElectricright=getCalculateElectric(2,elright);
                            }
                        }
                    }else {
                        // A rising or equal reading lowers offsetZ by the step distance.
                        // drillDepth is left unchanged.
                        offsetZ = offsetZ - dlt;
                    }
                    long tempTime = System.currentTimeMillis();
                    // Sets the direction again the same way: dis < 0, where depth grows, gives
                    // DOWN, and this is what the record carries.
                    isUp = (dis < 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP);
                    // Same speed formula and infinity check as bindEncoderBF, but without the
                    // MAXDIS replacement after filtering.
                    float spd = (dlt / (Math.abs((tempTime - lastGnssTime))) * 60000f);//通过时间来算速度
                    if(spd == Float.NEGATIVE_INFINITY || spd == Float.POSITIVE_INFINITY || spd == Float.MAX_VALUE || spd == Float.MIN_VALUE) {
                        spd = 0;
                    }
                    this.drillSpeed = (float) speedQueue.autoFilter(spd);
                    lastGnssTime = tempTime;
                    // Overwrites the value set on the previous line with a fresh clock read.
                    lastGnssTime = System.currentTimeMillis();
                    this.lastEncode = InEncode;
                    float  flowleft;
                    float  flowright;
                    String  linearmeterleft;
                    //是否进行流量修正
                    if(CalibrationValue == 1) {
                        flowleft = Math.round(difference * 1.06 * 100) / 100f;
                        flowright=Math.round(differenceright * 1.06 * 100) / 100f;
                        // On this path the buckets are keyed by the accumulated offsetZ, not by
                        // the raw reading.
                        linearmeterleft=addLinearMeter(1,offsetZ,flowleft);
                        addLinearMeter(2,offsetZ,flowright);
                    } else {
                        flowleft = Math.round(difference * 1 * 100f) / 100f;
                        flowright=Math.round(differenceright * 1 * 100f) / 100f;
                        linearmeterleft=addLinearMeter(1,offsetZ,flowleft);
                        addLinearMeter(2,offsetZ,flowright);
                    }
                    // Once the accumulated depth offsetZ reaches the design depth, whole seconds
                    // since the last send are added to StirringTime: 12.7 s adds 12.
                    if (offsetZ>=modelsleft.getDpLength()){
                        // The long quotient is narrowed to int by the compound assignment.
                        // uploadjb is reset after each send below, so each step adds only the time
                        // since the previous send.
                        StirringTime += Math.abs(System.currentTimeMillis() - uploadjb) / 1000;
                    }
                    // offsetZ is the current depth and drillDepth the deepest point reached. The
                    // reported volume again includes the carried-over left flow.
                    PilingProcessModel pp = getPilingProcess(1, CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY,
                            offsetZ, drillDepth, degreeX, degreeY, vertical, el, drillSpeed,
                            holdElectric,  flowleft + leftflowdata, StirringTime,linearmeterleft);
                        if (isuploadjl==1){
                            MinuteCementVolume = CalculateSprayAmout(1,flowleft);
                            pp.setMinuteCementVolume(MinuteCementVolume);
                            if(subject != null) {
                                // Every accepted step here takes a new order number and is
                                // forwarded, with no time gate.
                                pp.setOrderNumber(orderNum.incrementAndGet());
                                subject.processTrack(pp);
                            }
                            if(subject != null && pp != null) {
                                subject.displayTrack(pp, 1);
                            }
                            // Resets the stirring-time reference. The next step after reaching
                            // design depth counts from here.
                            uploadjb=System.currentTimeMillis();
                        }
                }
            }
        } catch (Exception ex) {
            // Only the message is logged, and the step's partial changes to fields stay in place.
            LogToFile.e(TAG, "错误信息：" + ex.getMessage());
        }
    }

    /**
     * 添加第一个电流
     */
    @Override
    public void bindElectric(boolean bind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm != null) {

            // The server is kept in a field. Unbinding always looks it up again from the bus
            // first.
            electricServer = (ElectricServer) ssm.get("SSM_ELECTRIC");
            if (electricServer != null) {
                if (bind) {
                    electricServer.bindSubject(TAG, new ElectricObserver() {
                        @Override
                        public void notifyElectric(float Electric) {
                            // Only the latest current is kept. It is truncated and windowed when a
                            // record is built.
                            electric = Electric;
                        }
                    });
                } else {
                    electricServer.unBindSubject(TAG);
                }
            }
        }
    }

    // 添加第二个电流
    @Override
    public void bindElectric2(boolean bind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm != null) {

            electricServerright = (ElectricServer2) ssm.get("SSM_ELECTRIC2");
            if (electricServerright != null) {
                if (bind) {
                    electricServerright.bindSubject(TAG, new ElectricObserver2() {
                        @Override
                        public void notifyElectric2(float electric) {
                           // Right-side current. It fills its window but never appears in a sent
                           // record.
                           electricright = electric;
                        }
                    });
                } else {
                    electricServerright.unBindSubject(TAG);
                }
            }
        }
    }
    /**
     * 计算每分钟水泥用量
     */
    private float CalculateSprayAmout(int whichone,float sprayamout){
        // Turns a cumulative amount into a rate per minute since the previous call on the same
        // side. The first non-zero amount only sets the baseline and reports 0. The timer is reset
        // on every call, even while the amount is still zero.
        float volumeMinute;
        if (whichone==1){
            // A negative stored amount skips the update, and the previous rate is returned again.
            if (MomentbeforeSprayAmount >= 0) {
                if (MomentbeforeSprayAmount == 0) {
                    MomentbeforeSprayAmount = sprayamout;
                    fillingVolumeMinute = 0;
                } else {
                    // From 10.0 to 10.6 over 30000 ms gives 0.5 minutes and a rate of 0.6 / 0.5 =
                    // 1.2 per minute.
                    float currentTimeRecord = Math.abs(System.currentTimeMillis() - timeflow);
                    float disMinute = currentTimeRecord / 60000f;
                    fillingVolumeMinute = (sprayamout - MomentbeforeSprayAmount) / disMinute;
                    MomentbeforeSprayAmount = sprayamout;
                }
            }
            timeflow=System.currentTimeMillis();
            volumeMinute=fillingVolumeMinute;
        }else {
            if (MomentbeforeSprayAmountright >= 0) {
                if (MomentbeforeSprayAmountright == 0) {
                    MomentbeforeSprayAmountright = sprayamout;
                    fillingVolumeMinuteright = 0;
                } else {
                    // Right-side counterpart, using its own baseline and its own timer.
                    float currentTimeRecord = Math.abs(System.currentTimeMillis() - timeflowtight);
                    float disMinute = currentTimeRecord / 60000f;
                    fillingVolumeMinuteright = (sprayamout - MomentbeforeSprayAmountright) / disMinute;
                    MomentbeforeSprayAmountright = sprayamout;
                }
            }
            timeflowtight=System.currentTimeMillis();
            volumeMinute=fillingVolumeMinuteright;
        }
            return volumeMinute;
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
    @Override
    public void adddepth() {
        // Raises the simulated reading by a random amount in [0, 1). In test() a rising reading
        // lowers offsetZ.
        textdp+=r.nextFloat();
        test();
    }
    @Override
    public void updepth() {
    }
    public void addpressure(){
        // Raises pressure by a random amount in [0, 1) and re-runs test() with the unchanged depth
        // reading.
        Pressure+=r.nextFloat();
        test();
    }
    public void downpressure(){
        // Lowering pressure to -1 or below stops test() from counting steps.
        Pressure-=r.nextFloat();
        test();
    }
    public  void downdepth(){
        // Lowers the simulated reading. In test() a falling reading deepens offsetZ and can raise
        // drillDepth.
        textdp-=r.nextFloat();
        test();
    }

    public void addelectric() {
        // Changes the stored left current directly. It only reaches the windows when test()
        // records a new maximum depth.
        electric+=r.nextFloat();
        test();
    }
    public void downelectric() {
        electric-=r.nextFloat();
        test();
    }

    public void addflow(){
        // Adds to the accumulated left flow directly, bypassing the flow meter observer's baseline
        // logic.
        difference+=r.nextFloat();

       test();
    }
}
