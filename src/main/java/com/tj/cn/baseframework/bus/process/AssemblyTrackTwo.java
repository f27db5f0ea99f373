/*
 * Gathers readings from the sensor services reached through CanBus (position and tilt from the
 * mould component, two pressures, two flow meters, two currents and an encoder height) into fields
 * of one AssemblyTrackTwo instance, and turns each RTK-fixed encoder notification into a left and
 * a right PilingProcessModel. The sensor observers only overwrite shared fields such as Pressure,
 * electric and difference; all derived values (depth, maximum depth, hold current, drilling speed,
 * per-metre cement, per-minute grout, stirring time) are computed inside the encoder callback from
 * whatever those fields hold at that moment. The encoder callback reads track, which only the
 * mould observer sets, so bindMouldComponent(true) has to have delivered at least one position
 * first. Finished models go to a ProcessTrackSubject, whose observers are registered by name, at
 * most about once per second, and only the left one when the rig is not marked as double.
 */
package com.tj.cn.baseframework.bus.process;

import android.os.Build;
import android.support.annotation.RequiresApi;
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
import com.tj.cn.baseframework.bus.sensor.expand.pressure2.PressureObserver2;
import com.tj.cn.baseframework.bus.sensor.expand.pressure2.PressureServer2;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.utils.Frequent;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.PileWorkStateEnum;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every bind/unbind method registers or removes an observer under the same key, "AssemblyTrack",
 * so binding a service twice goes through that service's handling of a repeated key.
 */
public class AssemblyTrackTwo implements IAssembly{

	private static final String TAG = "AssemblyTrack";
	/**
	 * Minimum absolute change of InEncode between accepted readings; for example, with lastEncode
	 * 3.00, a reading of 3.04 updates no depth, while 3.05 is accepted. Smaller changes still feed
	 * the speed window and the per-metre buckets.
	 */
	private static final float DISTANCE = 0.05f; //压入阈值5厘米
	/**
	 * Baseline for the press test, moved only when a reading passes the DISTANCE threshold, so
	 * slow creep below 0.05 per reading adds up until it crosses the threshold.
	 */
	private float lastEncode = Float.NaN;//上一次记录的编码器值
	private long lastGnssTime = -1;//上一次压入成功的时间
	/**
	 * Milliseconds that must strictly be exceeded since uploadLast before sendleft_right publishes
	 * again.
	 */
	private static final int INTERVAL = 1000;//发送的间隔

	/**
	 * Overwritten by the mould observer on each position update and copied into both models.
	 */
	double CurrentX, CurrentY, CurrentH;//当前XYZ
	float dltaX, dltaY;//相对初始点的偏移值
	/**
	 * Derived in the encoder callback as (altitude minus ground clearance) minus (encoder height
	 * minus cage top level); it is both the depth value and the elevation fed to the speed window.
	 */
	private float InEncode; //内部计算的编码器偏移值
	private PilePointModel modelsleft,modelsright;//左右桩点模型

	/**
	 * Seeded from the pack bean and only grown by the encoder callback once the left depth reaches
	 * the left design depth; shared by the left and right models.
	 */
	private int StirringTime = 0;//搅拌时长
	/**
	 * Absolute rate of change of InEncode per minute over the speed window, recomputed on every
	 * addDataPoint call.
	 */
	public double currentSpeed;// 当前打桩速度
	public ConcurrentLinkedDeque<DataPoint> dataPoints;
	public int windowSize;

	private ProcessTrackSubject subject;//被观察者
	private float drillSpeed = 0;//打桩速度
	private float vertical;// 倾斜度
	private RecycleQueue speedQueue = new RecycleQueue(5,3);//判断起吊下钻的数据队列
	/**
	 * Set to DOWN when an accepted reading is larger than the previous baseline and to UP
	 * otherwise; keeps its last value between accepted readings.
	 */
	private PileWorkStateEnum isUp=PileWorkStateEnum.DOWN;//起吊/下钻状态
	/**
	 * Changes only on readings that pass the DISTANCE threshold, so per-metre buckets and models
	 * keep the last accepted depth in between.
	 */
	private float offsetZ = 0f;//当前深度
	private float flowMeter_ingeter=0;//整数值
	private float flowMeter_small;// 上一次小数值
	/**
	 * Running sum of positive increments from the left meter's fractional reading; it starts at 0
	 * for each instance, and the pack bean's starting total is added separately as leftflowdata.
	 */
	private float difference = 0;//流量值
	private float flowMeter_ingeterright=0;//整数值
	private float differenceright = 0;//流量值
	private float flowMeter_smallright;//右边上一次小数值
	/**
	 * Incremented once per published model, so order numbers rise only when sendleft_right
	 * actually sends.
	 */
	private AtomicInteger orderNum ,orderNumright;//顺序号
	private float degreeX, degreeY;// x轴和y轴角度
	private float leftflowdata = 0;//左侧累计水泥量
	private String leftLonLatStr = "";//左侧经纬度
	private float rightflowdata = 0;//右侧累计水量
	private String rightLonLatStr = "";//右边经纬度
	/**
	 * Highest depth reached so far, seeded from the pack bean; hold current is recomputed only
	 * when this value grows or stays equal.
	 */
	private float drillDepth;//打桩深度
	private float infectX,infextY,waterusage,minutewaterusage,waterusagepressure,
			gasconsumption,minutegasconsumption,gaspressure,groundcle,runofsteel
			;//初始X/Y,用水用气参数,地戗高,钢筋笼顶标高
	private String AxleNum = "";//设备编号
	/**
	 * When this equals 1, both flow totals are multiplied by 1.06 before use.
	 */
	private int CalibrationValue=0;//流量计标定值
	public float holdElectric= 0;//维持电流
	public float holdElectricright= 0;//维持电流
	private ElectricServer electricServer;//电流服务模块
	private ElectricServer2 electricServerright;//电流服务模块,右机
	public float electric; //获取到的电流
	public float electricright; //获取到的电流
	/**
	 * Only the value 2 makes sendleft_right publish and display the right model as well.
	 */
	private int pileone=0;//单双机标识，2为双机
	private int gpstype;//GPS类型
	private float rotationalspeed;//转速
	private float Pressure=0;//左边压力
	private float Pressure2=0;//右边压力
	/**
	 * Chosen on every accepted deeper reading: 0 calls getMaxElectric, any other value calls
	 * getCalculateElectric; both share the same queues.
	 */
	private int pattertelectric;//0最大值，其他为平均值 电流模式
	private int lengthelectric;//电流队列长度
	private float WaterCementRatio;//水灰比
	private float MinuteCementVolume;//左边每分钟注浆量
	private float MinuteCementVolumetwo;//右边每分钟注浆量
	private float Density;//比重

	private long uploadLast=NTP.currentTimeMillis();//上传时间
	/**
	 * Start point for counting stirring seconds, advanced in whole seconds by sendleft_right.
	 */
	private long uploadjb=NTP.currentTimeMillis();

	private MouldTrack track;
	/**
	 * Bounded to lengthelectric; each helper puts then, once the size reaches the bound, polls one
	 * head, leaving lengthelectric-1 items so the next put does not block.
	 */
	private LinkedBlockingQueue<Integer> QueueElectric ,QueueElectricright ;//电流队列
	/**
	 * Cumulative flow seen by the previous addLinearMeter call for the left side; the bucket
	 * receives only the difference from this value.
	 */
	float flowRecord = 0f;//左边上一次流量值
	float flowRecordright = 0f;//右边上一次流量值
	/**
	 * A value of 0 means no baseline yet, so the next CalculateSprayAmout call only stores the
	 * amount and reports 0.
	 */
	private float MomentbeforeSprayAmount = 0f;//左上一时刻注浆量值
	private float fillingVolumeMinute = 0f;//左每分钟注浆量值
	private Long timeflow = NTP.currentTimeMillis();//左上一时刻注浆时间
	private float MomentbeforeSprayAmountright = 0f;//右上一时刻注浆量值
	private float fillingVolumeMinuteright = 0f;//右每分钟注浆量值
	private Long timeflowtight = NTP.currentTimeMillis();//右上一时刻注浆时间
	/**
	 * Thirty one-metre buckets of cement weight, index i for depth (i, i+1]; allocated by
	 * initData.
	 */
	private float[] linearmeterleft,linearmeterright;//每米灰量数组
	private String [] linearmeterstrleft,linearmeterstrright; //每米灰量字符串数组
	private  int  JobType ;   //作业类型
	/**
	 * The order of these steps matters: init reads config and the electric queue length, initData
	 * must allocate the 30-slot arrays before the two parsers write into them, and
	 * DrillingSpeedCalculator must create the deque before any encoder reading calls addDataPoint.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public AssemblyTrackTwo( PilePointModel model,PilePointModel modelright,String AxleNumString,
			PilePackBean pilePackBean,int pile_one) {

		modelsleft = model;//左机桩点模型
		modelsright = modelright;//右机桩点模型
		AxleNum = AxleNumString;
		infectX = pilePackBean.getInfectX();//初始X
		infextY = pilePackBean.getInfectY();//初始Y
		drillDepth =pilePackBean.getDepthleft();// 钻深设置初值-左
		offsetZ = pilePackBean.getOffsetZleft();//初始深度
		leftflowdata= pilePackBean.getFlowleft();//开始的流量值
		rightflowdata= pilePackBean.getFlowright();//开始的流量值
		orderNum = new AtomicInteger( pilePackBean.getOrderleft());//所有桩的排序
		orderNumright= new AtomicInteger(pilePackBean.getOrderright());//所有桩的排序
		StirringTime = pilePackBean.getStringtime();//搅拌时间

		pileone =  pile_one;//2为双机

		subject = new ProcessTrackSubject();//PubSub

		init();
		initData();   //每米灰量数组赋初值
		initlinearmeterstr(pilePackBean.getLinerCementVolume()); //解析传入的每米灰量字符串
		initlinearmeterstrright(pilePackBean.getRightLinerCementVolume());
		DrillingSpeedCalculator(10);

	}
	//左机每米灰量数组赋值
	private void initlinearmeterstr(String   str) {
		// A null or empty string leaves all buckets at 0. Otherwise each comma-separated value
		// fills the bucket with the same index, e.g. "1.5,2,0" sets buckets 0..2 to 1.5, 2.0 and
		// 0.0; the string is expected to hold at most 30 numbers, and each must parse as a float.
		if(str ==null ||str.isEmpty()) {
		}else{
			linearmeterstrleft =str.split(",");
			for(int i=0;i<linearmeterstrleft.length;i++) {
				linearmeterleft[i] =  Float.parseFloat(linearmeterstrleft[i]);
			}
		}

	}
//右机每米灰量数组赋值
	private void initlinearmeterstrright(String   str) {
		// Same parsing as the left version, writing into the right-side arrays.
		if(str ==null ||str.isEmpty()) {
		}else{
			linearmeterstrright =str.split(",");
			for(int i=0;i<linearmeterstrright.length;i++) {
				linearmeterright[i] =  Float.parseFloat(linearmeterstrright[i]);
			}
		}

	}

	/**
	 * Reads settings in sequence inside one try block; if any step throws, the printed stack trace
	 * is the only report and every field after the failing step keeps its default value.
	 */
	private void init()
	{
		try {

			groundcle =ConfigUtil.getInstance().getEetterrain_clearance();//地戗高
			runofsteel =ConfigUtil.getInstance().getRunOfSteel();//钢筋笼顶标高
			pattertelectric =Integer.parseInt(ConfigUtil.getInstance().getElectricPattern());//电流模式
			lengthelectric =Integer.parseInt( ConfigUtil.getInstance().getElectricLength());//电流模式的长度
			// A configured length of 0 falls back to a window of 7 readings.
			if (lengthelectric == 0) {
				lengthelectric = 7;
			}
			QueueElectric=new LinkedBlockingQueue<>(lengthelectric);//初始化队列
			// The longitude/latitude text is computed once here and reused unchanged for every
			// model of this pile.
			leftLonLatStr=Frequent.getInstance().getLonLat(modelsleft);//获取经纬度的
			QueueElectricright=new LinkedBlockingQueue<>(lengthelectric);//初始化队列
			rightLonLatStr=Frequent.getInstance().getLonLat(modelsright);//获取经纬度的
			WaterCementRatio = ConfigUtil.getInstance().getWaterRatio();
			Density =ConfigUtil.getInstance().getDensity();//比重
			// The meter setting's index decides the 1.06 scaling applied to flow in the encoder
			// callback.
			CalibrationValue=ConfigUtil.getInstance().getMeter().getIndex();

		}catch (Exception e){

			e.printStackTrace();
		}
	}
	/**
	 * Gives both sides 30 zeroed buckets; the parsers then overwrite only as many leading slots as
	 * they receive values for.
	 */
	private void initData()
	{
		linearmeterleft=new float[30];
		linearmeterstrleft  =new String[30];
		linearmeterright =new float[30];
		linearmeterstrright=new String[30];
		for(int i=0;i<30;i++)
		{
			linearmeterleft[i]=0f;
			linearmeterright[i]=0f;
		}
	}

	/**
	 * Observers are keyed by name in the subject, so the same name can later be passed to
	 * unBindProcessTrackObserver.
	 */
	@Override
	public void bindProcessTrackObserver(String name, ProcessTrackObserver observer) {

		if (subject != null)
		{
			subject.addObserver(name, observer);
		}
	}

	@Override
	public void unBindProcessTrackObserver(String name) {
		if (subject != null)
		{
			subject.removeObserver(name);
		}
	}
	//创建打桩模型 转桩点模型 加经纬度
	private PilingProcessModel getPilingProcess(int leftright,double cx,double cy, double cz, int isUp, float dx, float dy, float offsetZ,
	float drillDepth, float x, float y, float v, float electric, float DrillingSpeed, float HoldingElectric, float CementVolume,
	int StirringTime,String LinearMeterString,double altgps,double angle,double rotationAngle) {

		// leftright 1 selects the left pile's identity, coordinates text, pressure and per-minute
		// volume; any other value selects the right side. The per-minute volume copied here is the
		// one from the previous reading, and the encoder callback overwrites it after computing
		// the new rate.
		PilingProcessModel model = new PilingProcessModel();
		if  (leftright == 1) {
			model.setUUID(modelsleft.getUUID());
			model.setDesignDepth(modelsleft.getDpLength());//设计深度
			model.setPileName(modelsleft.getPileName());//桩名字
			model.setLonAndLat(leftLonLatStr);//经纬度
			model.setPressure(this.Pressure);//压力值;
			model.setMinuteCementVolume(MinuteCementVolume);//每分钟注浆量
		}else {
			model.setUUID(modelsright.getUUID());
			model.setDesignDepth(modelsright.getDpLength());//设计深度
			model.setPileName(modelsright.getPileName());//桩名字
			model.setLonAndLat(rightLonLatStr);//经纬度
			model.setPressure(this.Pressure2);//压力值;
			model.setMinuteCementVolume(MinuteCementVolumetwo);//每分钟注浆量
		}

		model.setIsUp(isUp);//起吊
		model.setOffsetX(dx);//X偏移
		model.setOffsetY(dy);//Y偏移
		model.setOffsetZ(offsetZ);//深度
		model.setDrillingDepth(drillDepth);//钻深
		model.setDegreeX(x);//x轴角度
		model.setDegreeY(y);//y轴角度
		model.setElectric(electric);//电流
		model.setDrillingSpeed(DrillingSpeed);//打桩速度
		model.setCurrentX(cx);//当前X值
		model.setCurrentY(cy);//当前y值
		model.setCurrentH((float)cz);//当前Z值
		model.setTimetemp(NTP.currentTimeMillis());//记录时间
		model.setHoldingElectric(HoldingElectric);//维持电流
		model.setCementVolume( CementVolume);//水泥量
		model.setStirCount( 0);//搅拌次数
		model.setDensity(Density);//比重
		model.setAxleNum( AxleNum);//设备编号
		// Weight is HuiLiang applied to the cumulative cement volume passed in, so it grows with
		// the total rather than per reading.
		model.setWeigh((float)HuiLiang( CementVolume));//灰量
		model.setEmptyStirDepth(0.0f);//空搅深度
		model.setWaterCementRatio(WaterCementRatio);//水灰比
		model.setStirringTime(StirringTime);//搅拌时间
		model.setLinearMeterString(LinearMeterString);//每米灰量
		model.setVerticality(v);//垂直度
		model.setAltGps(altgps);     //gps海拔高
		// Reads track, which only the mould observer assigns; while it is null this throws, and
		// the encoder callback's catch drops the reading.
		model.setGpsQualitylnd1(track.getGpsQualitylnd1());//gps 精度
		model.setAngle(angle);//角度
		model.setRotationAngle(rotationAngle);//旋转角度
		model.setWaterusage(0f);//水用量累计
		model.setMinutewaterusage(0f);//每分钟用量
		model.setWaterusagepressure(0f);//水压力
		model.setGasconsumption(0f);
		model.setMinutegasconsumption(0f);
		model.setGaspressure(0f);
		model.setGpstype(4);
		model.setRotationalspeed(rotationalspeed);
		// The device type string is parsed on every call; a non-numeric value throws
		// NumberFormatException, which also ends up in the encoder callback's catch.
		model.setJobType(Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType()));//作业类型
		return model;
	}

	/**
	 * true registers a position observer and false removes it; if the mould node or its component
	 * is missing, neither happens.
	 */
	@Override
	public void bindMouldComponent(boolean b) {

		MouldNode mould = CanBus.Instance().getMould();

		if (null != mould) {

			MouldComponent mouldComponent = (MouldComponent) mould.getMould();
			if (mouldComponent != null) {

				if (b == true) {
					mouldComponent.bindSubject("AssemblyTrack",
							new MouldObserver() {

								@Override
								public void mouldTrackNotify(MouldTrack mt) {
									try {
										// Kept so the encoder callback can read altitude, heading
										// and GPS quality from the latest position.
										track = mt;
										CurrentX = mt.getMouldX();//当前X坐标
										CurrentY = mt.getMouldY();//当前Y
										CurrentH = mt.getMouldH();//当前Z
										// Offsets from the pile's starting point, e.g. CurrentX
										// 105.2 with infectX 100.0 gives dltaX 5.2.
										dltaX = (float) (CurrentX - infectX);//相对初始点的偏移值
										dltaY = (float) (CurrentY - infextY);//相对初始点的偏移值
										vertical = track.getVerticality();//垂直度
										degreeX = track.getDegreeX();// x轴角度
										degreeY = track.getDegreeY();// y轴角度
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							});
				}else{
					mouldComponent.unBindSubject("AssemblyTrack");
				}
			}
		}
	}

	@Override
	public void bindPressure(boolean isbind) {

		SsmNode ssm = CanBus.Instance().getSsm();

		if(ssm != null)
		{
			// The service is looked up by key on each call, so binding after the service is
			// registered on the bus is required for any pressure to arrive.
			PressureServer mPressureServer = (PressureServer)ssm.get("SSM_PRESSURE");
			if(mPressureServer != null)
			{
				if(isbind)
				{
					mPressureServer.bindSubject("AssemblyTrack", new PressureObserver() {

						@Override
						public void notifyPressure(float pressure) {
							// Left pressure, copied into left models only; it keeps its last value
							// if the service stops reporting.
							Pressure=pressure;
							Log.i(TAG,"流水线中的压力为："+pressure);
						}
					});
				}
				else
				{
					mPressureServer.unBindSubject("AssemblyTrack");
				}
			}
		}
	}
	@Override
	public void bindPressure2(boolean isbind) {

		SsmNode ssm = CanBus.Instance().getSsm();

		if(ssm != null)
		{
			PressureServer2 mPressureServer2 = (PressureServer2)ssm.get("SSM_PRESSURE2");
			if(mPressureServer2 != null)
			{
				if(isbind)
				{
					mPressureServer2.bindSubject("AssemblyTrack", new PressureObserver2() {

						@Override
						public void notifyPressure2(float pressure2) {
							// Right pressure, copied into right models only.
							Pressure2=pressure2;
						}
					});
				}
				else
				{
					mPressureServer2.unBindSubject("AssemblyTrack");
				}
			}
		}
	}

	/**
	 * Hall and KG1 inputs are not used by this assembly, so binding them has no effect.
	 */
	@Override
	public void bindHall(boolean isbind) {

	}

	@Override
	public void bindKG1(boolean isbind) {

	}

	@Override
	public void bindFlowMeter(boolean b) {
		SsmNode ssm = CanBus.Instance().getSsm();

		if (ssm != null) {
			FlowMeterServer mFlowMeterServer = (FlowMeterServer) ssm
					.get("SSM_FLOWMETER");
			if (mFlowMeterServer != null) {
				if (b) {
					mFlowMeterServer.bindSubject("AssemblyTrack",
							new FlowMeterObserver() {

								@Override
								public void notifyFmInteger(float integerValue) {
									// Stored and logged, but the flow passed to the models is
									// built from difference instead.
									flowMeter_ingeter =  integerValue;
									Log.i(TAG, "流水线中的高压注浆泵整数值为" + flowMeter_ingeter);

								}

								@Override
								public void notifyFmSmall(float FmSmall) {
									// Non-positive readings are ignored and the first positive one
									// only sets the baseline. A drop below the baseline
									// re-baselines without adding, and a rise adds the increase;
									// for readings 0.3, 0.5, 0.9, 0.1, 0.4 difference grows by
									// 0.2, 0.4 and 0.3, giving 0.9.
									if (FmSmall>0) {
										if (flowMeter_small == 0) {
											flowMeter_small=FmSmall;
										} else {
											if(FmSmall<flowMeter_small){
												flowMeter_small=FmSmall;
											} else {
												float f =FmSmall - flowMeter_small;
												difference =difference + f;
												flowMeter_small = FmSmall;
											}
										}
										Log.i(TAG, "流水线中的高压注浆泵小数值为" + difference);
									}

								}

							});

				} else {
					mFlowMeterServer.unBindSubject("AssemblyTrack");
				}
			}
		}

	}

	@Override
	public void bindFlowMeter2(boolean b) {
		SsmNode ssm = CanBus.Instance().getSsm();

		if (ssm != null) {
			FlowMeterServer2 mFlowMeterServer2 = (FlowMeterServer2) ssm
					.get("SSM_FLOWMETER2");
			if (mFlowMeterServer2 != null) {
				if (b) {
					mFlowMeterServer2.bindSubject("AssemblyTrack",
							new FlowMeterObserver2() {
								@Override
								public void notifyFmInteger2(
										float integerValue2) {
									flowMeter_ingeterright = integerValue2;
									Log.i(TAG, "流水线中的高压注浆泵整数值为"+ flowMeter_ingeterright);
								}
								@Override
								public void notifyFmSmall2(float FmSmall2) {
									// Same accumulation as the left meter, kept in the separate
									// right-side fields.
									if (FmSmall2>0) {
										if (flowMeter_smallright == 0) {
											flowMeter_smallright=FmSmall2;
										} else {
											if(FmSmall2<flowMeter_smallright){
												flowMeter_smallright=FmSmall2;
											} else {
												float f =FmSmall2 - flowMeter_smallright;
												differenceright =differenceright + f;
												flowMeter_smallright = FmSmall2;
											}
										}
										Log.i(TAG, "流水线中的高压注浆泵小数值为" +differenceright);
									}

								}
							});
				} else {
					mFlowMeterServer2.unBindSubject("AssemblyTrack");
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
	 * close, on, off and the two depth adjusters leave all state untouched in this assembly.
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

	//按深度每米累计灰量
	private String addLinearMeter(int leftright, float drDepth, float j){
       // Adds the cement weight for the flow received since the previous call to the one-metre
       // bucket for the current depth. Bucket i covers depth (i, i+1]. Any depth up to 1,
       // including negative, goes to bucket 0. Depths beyond 30 add to no bucket.
       String   returnflag;
		// Example: flowRecord 2.0, j 2.5 and drDepth 3.4 add HuiLiang(0.5) to bucket 3. The
		// returned text is the whole 30-slot array serialized, not just the changed slot.
		if (leftright == 1) {

			if (drDepth <= 1) {
				linearmeterleft[0]=(float) (linearmeterleft[0]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 1 && drDepth <= 2) {
				linearmeterleft[1]=(float) (linearmeterleft[1]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 2 && drDepth <= 3) {
				linearmeterleft[2]=(float) (linearmeterleft[2]+HuiLiang(j-flowRecord));
			}

			if (drDepth > 3 && drDepth <= 4) {
				linearmeterleft[3]=(float) (linearmeterleft[3]+HuiLiang(j-flowRecord));
			}

			if (drDepth > 4 && drDepth <= 5) {
				linearmeterleft[4]=(float) (linearmeterleft[4]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 5 && drDepth <= 6) {
				linearmeterleft[5]=(float) (linearmeterleft[5]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 6 && drDepth <= 7) {
				linearmeterleft[6]=(float) (linearmeterleft[6]+HuiLiang(j-flowRecord));
			}

			if (drDepth > 7 && drDepth <= 8) {
				linearmeterleft[7]=(float) (linearmeterleft[7]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 8 && drDepth <= 9) {
				linearmeterleft[8]=(float) (linearmeterleft[8]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 9 && drDepth <= 10) {
				linearmeterleft[9]=(float) (linearmeterleft[9]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 10 && drDepth <= 11) {
				linearmeterleft[10]=(float) (linearmeterleft[10]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 11 && drDepth <= 12) {
				linearmeterleft[11]=(float) (linearmeterleft[11]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 12 && drDepth <= 13) {
				linearmeterleft[12]=(float) (linearmeterleft[12]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 13 && drDepth <= 14) {
				linearmeterleft[13]=(float) (linearmeterleft[13]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 14 && drDepth <= 15) {
				linearmeterleft[14]=(float) (linearmeterleft[14]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 15 && drDepth <= 16) {
				linearmeterleft[15]=(float) (linearmeterleft[15]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 16 && drDepth <= 17) {
				linearmeterleft[16]=(float) (linearmeterleft[16]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 17 && drDepth <= 18) {
				linearmeterleft[17]=(float) (linearmeterleft[17]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 18 && drDepth <= 19) {
				linearmeterleft[18]=(float) (linearmeterleft[18]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 19 && drDepth <= 20) {
				linearmeterleft[19]=(float) (linearmeterleft[19]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 20 && drDepth <= 21) {
				linearmeterleft[20]=(float) (linearmeterleft[20]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 21 && drDepth <= 22) {
				linearmeterleft[21]=(float) (linearmeterleft[21]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 22 && drDepth <= 23) {
				linearmeterleft[22]=(float) (linearmeterleft[22]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 23 && drDepth <= 24) {
				linearmeterleft[23]=(float) (linearmeterleft[23]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 24 && drDepth <= 25) {
				linearmeterleft[24]=(float) (linearmeterleft[24]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 25 && drDepth <= 26) {
				linearmeterleft[25]=(float) (linearmeterleft[25]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 26 && drDepth <= 27) {
				linearmeterleft[26]=(float) (linearmeterleft[26]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 27 && drDepth <= 28) {
				linearmeterleft[27]=(float) (linearmeterleft[27]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 28 && drDepth <= 29) {
				linearmeterleft[28]=(float) (linearmeterleft[28]+HuiLiang(j-flowRecord));
			}
			if (drDepth > 29 && drDepth <= 30) {
				linearmeterleft[29]=(float) (linearmeterleft[29]+HuiLiang(j-flowRecord));
			}
			// Updated even when the depth falls past the last bucket, so flow received there is
			// not carried into a later bucket.
			flowRecord = j;
			returnflag = Frequent.getInstance().parseListToStr(linearmeterleft);
		}
		else
		{
			if (drDepth <= 1) {
				linearmeterright[0]=(float) (linearmeterright[0]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 1 && drDepth <= 2) {
				linearmeterright[1]=(float) (linearmeterright[1]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 2 && drDepth <= 3) {
				linearmeterright[2]=(float) (linearmeterright[2]+HuiLiang(j-flowRecordright));
			}

			if (drDepth > 3 && drDepth <= 4) {
				linearmeterright[3]=(float) (linearmeterright[3]+HuiLiang(j-flowRecordright));
			}

			if (drDepth > 4 && drDepth <= 5) {
				linearmeterright[4]=(float) (linearmeterright[4]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 5 && drDepth <= 6) {
				linearmeterright[5]=(float) (linearmeterright[5]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 6 && drDepth <= 7) {
				linearmeterright[6]=(float) (linearmeterright[6]+HuiLiang(j-flowRecordright));
			}

			if (drDepth > 7 && drDepth <= 8) {
				linearmeterright[7]=(float) (linearmeterright[7]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 8 && drDepth <= 9) {
				linearmeterright[8]=(float) (linearmeterright[8]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 9 && drDepth <= 10) {
				linearmeterright[9]=(float) (linearmeterright[9]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 10 && drDepth <= 11) {
				linearmeterright[10]=(float) (linearmeterright[10]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 11 && drDepth <= 12) {
				linearmeterright[11]=(float) (linearmeterright[11]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 12 && drDepth <= 13) {
				linearmeterright[12]=(float) (linearmeterright[12]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 13 && drDepth <= 14) {
				linearmeterright[13]=(float) (linearmeterright[13]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 14 && drDepth <= 15) {
				linearmeterright[14]=(float) (linearmeterright[14]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 15 && drDepth <= 16) {
				linearmeterright[15]=(float) (linearmeterright[15]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 16 && drDepth <= 17) {
				linearmeterright[16]=(float) (linearmeterright[16]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 17 && drDepth <= 18) {
				linearmeterright[17]=(float) (linearmeterright[17]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 18 && drDepth <= 19) {
				linearmeterright[18]=(float) (linearmeterright[18]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 19 && drDepth <= 20) {
				linearmeterright[19]=(float) (linearmeterright[19]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 20 && drDepth <= 21) {
				linearmeterright[20]=(float) (linearmeterright[20]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 21 && drDepth <= 22) {
				linearmeterright[21]=(float) (linearmeterright[21]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 22 && drDepth <= 23) {
				linearmeterright[22]=(float) (linearmeterright[22]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 23 && drDepth <= 24) {
				linearmeterright[23]=(float) (linearmeterright[23]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 24 && drDepth <= 25) {
				linearmeterright[24]=(float) (linearmeterright[24]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 25 && drDepth <= 26) {
				linearmeterright[25]=(float) (linearmeterright[25]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 26 && drDepth <= 27) {
				linearmeterright[26]=(float) (linearmeterright[26]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 27 && drDepth <= 28) {
				linearmeterright[27]=(float) (linearmeterright[27]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 28 && drDepth <= 29) {
				linearmeterright[28]=(float) (linearmeterright[28]+HuiLiang(j-flowRecordright));
			}
			if (drDepth > 29 && drDepth <= 30) {
				linearmeterright[29]=(float) (linearmeterright[29]+HuiLiang(j-flowRecordright));
			}
			flowRecordright = j;
			// Same bookkeeping as the left side but with flowRecordright, so the two sides' flow
			// baselines stay independent.
			returnflag = Frequent.getInstance().parseListToStr(linearmeterright);
		}
		return  returnflag;
	}
	//比重转化为灰量
	private double HuiLiang(double sp) {
		// The formula reduces to Density * sp / (WaterCementRatio + 1); e.g. ratio 0.5, density
		// 1.5 and volume 1.0 give th 2 and a weight of 1.0.
		float th = 1/ WaterCementRatio;
		double hl = (Density * sp/(1+th)) *(1/WaterCementRatio);

		// Rounds to three decimals, e.g. 1.23456 becomes 1.235.
		return Math.round((hl*1000.0f))/1000.0f;
	}

	@Override
	public void bindEncoder(boolean b) {

		SsmNode ssm = CanBus.Instance().getSsm();
		if (ssm != null) {
			EncoderServer mEncoderServer = (EncoderServer) ssm
					.get("SSM_ENCODER");
			if (mEncoderServer != null) {
				if (b) {
					mEncoderServer.bindSubject("AssemblyTrack",
							new EncoderObserver() {

								@Override
								public void NotifyHight(double Hight,int GpsType) {
									int gpstyp=GpsEnum.Gps1PositionType.RTK_FIXED.getIndex();
									try {
										if(GpsType==gpstyp)
										{
											// Example: altitude 12, ground clearance 2, height 5
											// and cage top 1 give Ground 10, encode 4 and InEncode
											// 6.
											float encode = (float) (Hight- runofsteel );//磨擦盘Z值
											float Ground = (float) (track.getAltGps()-groundcle);//钻机H与地戗高的差值
											InEncode = Ground - encode;//内部编码器偏移值
											// lastEncode starts at the sentinel NaN, so the first
											// reading only seeds the baseline and yields a delta
											// of 0.
											if (Float.isNaN(lastEncode)) {//第一次压入
												lastEncode = InEncode;
											}
											float delta = InEncode - lastEncode;//判断是否压入
											float dis = Math.abs(delta);//判断是否压入
											// A jump of more than 100 is dropped before the speed
											// window, flow buckets or models see it; lastEncode
											// stays put, so the next reading is judged against the
											// same baseline.
											if (dis > 100f) {
												return;	//跳变过大，丢弃本次数据
											}
											// Currents are truncated to whole numbers before going
											// into the hold-current queues and the models.
											int el = (int)(electric);   //当前左机电流
											int elright = (int)(electricright); //当前右机电流
											// Every reading that survives the jump check enters
											// the speed window, including ones below the press
											// threshold.
											addDataPoint(InEncode);	// 更新数据点
											if (dis >= DISTANCE) {	// 压入超过预设距离，压入成功
												offsetZ = InEncode;	// 深度=编码器的变化

												// Hold current is recomputed only while the depth is
												// at or beyond the deepest point reached, so the
												// queues fill only during new penetration.
												if (drillDepth <= offsetZ) {
													drillDepth = offsetZ;
													if(pattertelectric==0){
														holdElectric = getMaxElectric(1, el);  //维持电流
														holdElectricright = getMaxElectric(2, elright); //维持电流
													}else {
														holdElectric = getCalculateElectric(1, el);  //维持电流
														holdElectricright = getCalculateElectric(2, elright); //维持电流
													}

												}
												lastEncode = InEncode;// 更新编码器记录值

												long systemTime = NTP.currentTimeMillis();		// 系统时间

												if (delta > 0) {// 下钻，深度增加
													isUp = PileWorkStateEnum.DOWN;

												} else {// 起吊，深度减小
													isUp = PileWorkStateEnum.UP;
												}
												lastGnssTime = systemTime;
											}
											// Speed is taken after addDataPoint, so it already
											// includes this reading.
											drillSpeed =	(float)currentSpeed;    //获取最新的 每分钟下沉速度

											//处理左右流量值
											float floatleft,floatright;
											String LinearMeterStrleft,LinearMeterStrright;
											if(CalibrationValue==1){
												// Example: difference 10.0 gives 10.6 when scaled,
												// or 10.0 otherwise; either way it is rounded to two
												// decimals before the buckets and totals use it.
												floatleft = Math.round(difference * 1.06 * 100.0f) / 100.0f;
												floatright = Math.round(differenceright * 1.06 * 100.0f) / 100.0f;
												LinearMeterStrleft = addLinearMeter(1, offsetZ, floatleft);
												LinearMeterStrright = addLinearMeter(2, offsetZ,floatright);
											}
											else{
												floatleft = Math.round(difference * 1 * 100.0f) / 100.0f;
												floatright = Math.round(differenceright * 1 * 100.0f) / 100.0f;
												LinearMeterStrleft = addLinearMeter(1, offsetZ,floatleft);//按当前深度累计每米灰量
												LinearMeterStrright = addLinearMeter(2,offsetZ,floatright);
											}
											// Stirring time starts counting only once the left
											// pile depth reaches the left design depth. Each call
											// adds the whole seconds elapsed since uploadjb, which
											// advances by whole seconds at the end of every
											// sendleft_right call.
											if (offsetZ>=modelsleft.getDpLength())
											{
												// Example: if 3400 ms have passed since uploadjb, 3
												// seconds are added here, and sendleft_right then
												// moves uploadjb 3000 ms forward.
												StirringTime=StirringTime+ (int)(Math.abs(NTP.currentTimeMillis() - uploadjb)/1000);
											}
											// Both models are built on every accepted RTK reading;
											// the cement volume is the pack bean's starting total
											// plus this session's accumulated flow.
											PilingProcessModel modelleft = getPilingProcess(1,CurrentX, CurrentY, CurrentH,
													isUp.getState(), dltaX, dltaY, offsetZ, drillDepth,
													degreeX, degreeY, vertical,el, drillSpeed,
													holdElectric,
													leftflowdata+floatleft,//起始累计量+本次流量
													StirringTime, LinearMeterStrleft,track.getAltGps(),track.getH1(),track.getH1());
											PilingProcessModel modelright = getPilingProcess(2,CurrentX, CurrentY, CurrentH,
													isUp.getState(), dltaX, dltaY, offsetZ, drillDepth,
													degreeX, degreeY, vertical,elright, drillSpeed,
													holdElectricright,
													rightflowdata+floatright,
													StirringTime, LinearMeterStrright,track.getAltGps(),track.getH1(),track.getH1());

											// Computed after the models are built and written into
											// them, replacing the previous reading's rate that
											// getPilingProcess copied in.
											MinuteCementVolume = CalculateSprayAmout(1,floatleft);//左边每分钟注浆量
											modelleft.setMinuteCementVolume(MinuteCementVolume);//左
											MinuteCementVolumetwo = CalculateSprayAmout(2,floatright);//右边每分钟注浆量
											modelright.setMinuteCementVolume(MinuteCementVolumetwo);//右
											sendleft_right(modelleft,modelright);

										}
									} catch (Exception e) {
										// Any exception, such as a missing position, drops this
										// reading; the fields updated before the failure keep
										// their new values.
										e.printStackTrace();
									}

								}

								@Override
								public void notifyLength(float Length) {

								}
							});
				} else {
					mEncoderServer.unBindSubject("AssemblyTrack");
				}
			}
		}
	}


	/**
	 * Publishes and then displays; order numbers are consumed only when the interval check passes,
	 * and the right model is ignored unless pileone is 2.
	 */
	private void sendleft_right(PilingProcessModel modelleft,PilingProcessModel modelright){


		// 发送数据
		if (NTP.currentTimeMillis() - uploadLast > INTERVAL ) {
			if (subject != null) {
			    if (pileone==2){  //雙機
					modelleft.setOrderNumber(orderNum.incrementAndGet());//桩桩排序
					subject.processTrack(modelleft);
					modelright.setOrderNumber(orderNumright.incrementAndGet());
					subject.processTrack(modelright);
				}
				else {
					modelleft.setOrderNumber(orderNum.incrementAndGet());//桩桩排序
					subject.processTrack(modelleft);
				}
			}
			if (subject != null) {
				if(pileone==2) {    //双机
					if( modelleft!=null)
					{
						subject.displayTrack (modelleft,1);
					}
					if( modelright!=null) {
						subject.displayTrack (modelright,2);
					}
				}
				else {    //单机
					if( modelleft!=null)
					{
						subject.displayTrack (modelleft,1);//发送显示信息
					}
				}
			}
			// Taken after sending, so the next window is measured from the end of this publish.
			uploadLast =NTP.currentTimeMillis();
		}
		// This advances by whole seconds on every call, sent or not, keeping the leftover fraction
		// for the next stirring time increment.
		uploadjb += (NTP.currentTimeMillis() - uploadjb) / 1000 * 1000;
	}
	/**
	 * Returns 0 until the queue holds lengthelectric values, then the integer average of all of
	 * them before dropping the oldest; e.g. length 3 with 10, 20, 31 gives 61 / 3 = 20.
	 */
	private float getCalculateElectric(int leftright,int electric) {   //取电流平均值
		float  holdElectricreckon=0;
		try {
			if (leftright == 1) {

				QueueElectric.put(electric);
				if(QueueElectric.size()>=lengthelectric){
					int electricnext, conut = 0;
					int sumEletric = 0;
					Iterator<Integer> it = QueueElectric.iterator();
					while (it.hasNext()) {
						electricnext = it.next();
						sumEletric = sumEletric + electricnext;
						conut++;
					}
					QueueElectric.poll();
					if (sumEletric > 0) {
						if (conut == 0) {
							conut = 1;
						}
						// Integer division, so the fraction is discarded before conversion to
						// float.
						holdElectricreckon= sumEletric / conut;
					}
				}
			} else {
				QueueElectricright.put(electric);
				if(QueueElectricright.size()>=lengthelectric) {
					int electricnext, conut = 0;
					int sumEletric = 0;
					Iterator<Integer> it = QueueElectricright.iterator();
					while (it.hasNext()) {
						electricnext = it.next();
						sumEletric = sumEletric + electricnext;
						conut++;
					}
					QueueElectricright.poll();
					if (sumEletric > 0) {
						if(conut==0){
							conut=1;
						}
						holdElectricreckon=sumEletric / conut;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  holdElectricreckon;
	}

	/**
	 * Values of 5 or less are ignored; once the queue is full, the result is the largest remaining
	 * value, e.g. 4, 12, 9 gives 12, and 0 if none exceeds 5.
	 */
	private float getMaxElectric(int leftright,int electric) {   //取电流最大值
		float  holdElectricreckon=0;
		try {
			if (leftright == 1) {
				QueueElectric.put(electric);
				if(QueueElectric.size()>=lengthelectric){
					Iterator<Integer> it = QueueElectric.iterator();
					while (it.hasNext()) {
						int	electricnext = it.next();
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
				if(QueueElectricright.size()>=lengthelectric) {
					Iterator<Integer> it = QueueElectricright.iterator();
					while (it.hasNext()) {
						int electricnext = it.next();
						if (electricnext >5) {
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

		return  holdElectricreckon;
	}
	/**
	 * The service reference is kept in a field; the observer only stores the latest left current
	 * for the encoder callback to read.
	 */
	@Override
	public void bindElectric(boolean b) {
		SsmNode ssm = CanBus.Instance().getSsm();
		if (ssm != null) {
			electricServer = (ElectricServer) ssm.get("SSM_ELECTRIC");
			if (electricServer != null) {
				if (b) {

					electricServer.bindSubject("AssemblyTrack",new  ElectricObserver(){

						@Override
						public void notifyElectric(float electricdata) {
							electric = electricdata;
						}
					});
				} else {
					electricServer.unBindSubject("AssemblyTrack");

				}
			}
		}
	}

	/**
	 * Stores the latest right current; it reaches the models only through the next RTK encoder
	 * reading.
	 */
	@Override
	public void bindElectric2(boolean b) {
		SsmNode ssm = CanBus.Instance().getSsm();
		if (ssm != null) {
			electricServerright = (ElectricServer2) ssm.get("SSM_ELECTRIC2");
			if (electricServerright != null) {
				if (b) {

					electricServerright.bindSubject("AssemblyTrack",new  ElectricObserver2(){

						@Override
						public void notifyElectric2(float electricdata) {

							electricright = electricdata;

						}
					});
				} else {
					electricServerright.unBindSubject("AssemblyTrack");

				}
			}
		}
	}

	//返回每分钟注浆量
	private float CalculateSprayAmout(int leftright,float SprayAmount) {
		// The first call, or any call while the stored amount is 0, only sets the baseline and
		// reports 0. Later calls divide the increase by the minutes since the previous call; e.g.
		// 10.0 then 10.5 thirty seconds later gives 1.0 per minute.
		float VolumeMinuterleft_right;
		if (leftright == 1){
			if (MomentbeforeSprayAmount >= 0) {
				if (MomentbeforeSprayAmount == 0) {
					MomentbeforeSprayAmount = SprayAmount;
					fillingVolumeMinute = 0;
				} else {
					fillingVolumeMinute =  ((SprayAmount - MomentbeforeSprayAmount)/((Math.abs(NTP.currentTimeMillis() - timeflow)/60000f)));
					MomentbeforeSprayAmount = SprayAmount;
				}
			}
			// The timestamp moves on every call, so each rate covers only the gap since the
			// previous reading.
			timeflow = NTP.currentTimeMillis();
			VolumeMinuterleft_right=fillingVolumeMinute;
		}else
		{
			if (MomentbeforeSprayAmountright >= 0) {
				if (MomentbeforeSprayAmountright == 0) {
					MomentbeforeSprayAmountright = SprayAmount;
					fillingVolumeMinuteright = 0;
				} else {
					fillingVolumeMinuteright = (float) ((SprayAmount - MomentbeforeSprayAmountright)/(Math.abs(NTP.currentTimeMillis() - timeflowtight)/60000f));
					MomentbeforeSprayAmountright = SprayAmount;
				}
			}
			timeflowtight = NTP.currentTimeMillis();
			VolumeMinuterleft_right=fillingVolumeMinuteright;
		}
		return  VolumeMinuterleft_right;
	}


	/**
	 * Starts an empty window with speed 0; the constructor calls this with 10, so the speed spans
	 * up to ten readings.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public void DrillingSpeedCalculator(int windowSize) {
		this.windowSize = windowSize;
		this.dataPoints = new ConcurrentLinkedDeque<>();
		this.currentSpeed = 0;
	}

	/**
	 * 新增数据点（传入海拔数据+自动获取时间戳）
	 * @param elevation 当前海拔高度（单位建议统一为米）
	 */
	public synchronized void addDataPoint(double elevation) {
		// Synchronized so adding, trimming to windowSize and recomputing the speed happen as one
		// step; the oldest point is dropped once the window exceeds its size.
		long currentTime = NTP.currentTimeMillis();
		// 创建数据点
		DataPoint newPoint = new DataPoint(currentTime, elevation);
		// 线程安全地添加新数据
		this.dataPoints.addLast(newPoint);
		// 维护窗口大小
		if (dataPoints.size() > windowSize) {
			dataPoints.removeFirst();
		}
		// 实时计算速度
		calculateRealTimeSpeed();
	}

	/** 实时计算逻辑（仅基于窗口首尾数据点） */
	private void calculateRealTimeSpeed() {
		// Uses only the oldest and newest points and ignores direction; e.g. 2.0 then 3.5 after
		// 30000 ms gives 1.5 / 30000 * 60000 = 3.0 per minute.
		if (dataPoints.size() < 2) {
			currentSpeed = 0;
			return;
		}
		// 获取窗口首尾数据点
		DataPoint first = dataPoints.getFirst();
		DataPoint last = dataPoints.getLast();
		// 计算海拔差值（绝对值，避免负数）
		double elevationChange = Math.abs(last.getElevation() - first.getElevation());
		// 计算时间差（毫秒）
		long timeSpan = Math.abs(last.getTimestamp() - first.getTimestamp());
		if (timeSpan == 0) {
			currentSpeed = 0; // 避免除以零异常
			return;
		}
		// 速度 = 高度差 / (时间差转换为分钟)
		currentSpeed = elevationChange / (timeSpan) * 60000;
	}
	/**
	 * 海拔数据点类（封装时间戳和海拔值）
	 */
	private static class DataPoint {
		/**
		 * Immutable time and value pair; the value is InEncode, despite the elevation name.
		 */
		private final long timestamp;   // 数据点时间戳（毫秒）
		private final double elevation; // 海拔高度（米）

		public DataPoint(long timestamp, double elevation) {
			this.timestamp = timestamp;
			this.elevation = elevation;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public double getElevation() {
			return elevation;
		}
	}
}
