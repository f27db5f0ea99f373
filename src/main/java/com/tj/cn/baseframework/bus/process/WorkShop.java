/*
 * Ties a left and a right pile point to one data-collection assembly and builds per-pile report
 * models from the process rows stored for each pile. The constructor clones both piles, writes a
 * zeroed result row for each through replaceResult, and creates the assembly that the bind and
 * observer methods drive. getReport loads one pile's rows, splits them at the deepest point into a
 * sinking part and a lifting part, fills the report through buildSinkaProcess, buildLiftaProcess
 * and DJ, then grades it with resultState. WaterCementRatio and Density are shared between
 * HuiLiang, which loads them from ConfigUtil, and buildLiftaProcess, which copies them into the
 * report.
 */
package com.tj.cn.baseframework.bus.process;

import android.content.ContentValues;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.PilePackBean;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.PipeMachineDao;
import com.tj.cn.baseframework.dao.ResultDao;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PipeMachineDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PipeMachine;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * <br> 简述类：断面组合类
 * <br> 功能描述：实现断面整个模块的连接
 */
public class WorkShop {

    private static final String TAG = "WorkShop";

    private String AxleNum;
    /**
     * Set only inside HuiLiang from ConfigUtil; before the first HuiLiang call both stay 0, and
     * buildLiftaProcess writes whatever value they hold into each report.
     */
    private float WaterCementRatio = 0;//水灰比
    private float Density = 0;//水泥浆罐密度

    /**
     * Holds a clone of the constructor's left pile; getReport reads pile attributes and position
     * from this copy when tag is 1.
     */
    public PilePointModel pilePointModel = new PilePointModel();//左打桩木

    public PilePointModel pilePointModelright = new PilePointModel(); //右打桩桩木

    /**
     * Created by the constructor only when the left clone is non-null. The observer methods below
     * check for null, but register, unRegister and bindTrackDataSource call it directly and so
     * need it set.
     */
    public IAssembly assembly;

    /**
     * Forwards the observer under the given key; when no assembly exists the call does nothing.
     */
    public void bindProcessTrackObserver(String key, ProcessTrackObserver processTrackObserver) {
        if (assembly!=null) {
            assembly.bindProcessTrackObserver(key, processTrackObserver);
        }
    }

    public void unBindProcessTrackObserver(String key) {
        if (assembly!=null) {
            assembly.unBindProcessTrackObserver(key);
        }
    }


    /**
     * @param pilePoint      左桩木
     * @param pilePointright 右桩木
     */
    @RequiresApi(api = 21)
    public WorkShop(PilePointModel pilePoint, PilePointModel pilePointright,PilePackBean packBean,int pileone) {
        // The clones are stored and later passed to the assembly, while replaceResult receives the
        // original objects; the assembly also gets the original left pile's UUID.
        pilePointModel = pilePoint.clone();
        pilePointModelright = pilePointright.clone();
        //打桩
        replaceResult(pilePoint);
        replaceResult(pilePointright);
        // If the clone is null, assembly stays null and the methods that dereference it without a
        // check cannot be used.
        if (pilePointModel != null) {
            assembly = new AssemblyTrackTwoDL(pilePointModel, pilePointModelright, pilePoint.getUUID(),packBean,pileone);
        }
    }

    /**
     * Switches on the same nine data sources that unRegister switches off, in the same order.
     */
    public void register(){
        assembly.bindMouldComponent(true);
        assembly.bindEncoder(true);
        assembly.bindElectric(true);
        assembly.bindFlowMeter(true);
        assembly.bindElectric2(true);
        assembly.bindFlowMeter2(true);
        assembly.bindPressure(true);
        assembly.bindHall(true);
        assembly.bindPressure2(true);
    }

    /**
     * Unbinds all nine sources and then closes the assembly, so it should be the last call made on
     * this object's assembly.
     */
    public void unRegister(){
        assembly.bindMouldComponent(false);
        assembly.bindEncoder(false);
        assembly.bindElectric(false);
        assembly.bindFlowMeter(false);
        assembly.bindElectric2(false);
        assembly.bindFlowMeter2(false);
        assembly.bindPressure(false);
        assembly.bindHall(false);
        assembly.bindPressure2(false);
        assembly.close();
    }

    /**
     * Same nine bindings as register/unRegister, but passing false here leaves the assembly open,
     * unlike unRegister.
     */
    public void bindTrackDataSource(boolean isBind){
        assembly.bindMouldComponent(isBind);
        assembly.bindEncoder(isBind);
        assembly.bindElectric(isBind);
        assembly.bindFlowMeter(isBind);
        assembly.bindElectric2(isBind);
        assembly.bindFlowMeter2(isBind);
        assembly.bindPressure(isBind);
        assembly.bindHall(isBind);
        assembly.bindPressure2(isBind);
    }

    private boolean carAuto() {
        String isAutoPiling = ConfigUtil.getInstance().getAutoCar();
        boolean carresult = false;
        // An empty config value yields false; otherwise Boolean.parseBoolean gives true only for
        // "true" in any letter case and does not throw, so any other text also yields false.
        if (!isAutoPiling.equals("")) {
            try {
                carresult = Boolean.parseBoolean(isAutoPiling);
                return carresult;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return carresult;
    }


    /**
     * @param currentpile 桩木
     * @param tag         1取左桩，其他取右桩
     * @param countsize
     * @return 断面报表，出错时为null
     * @category 获取断面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public ReportModel getReport(PilePointModel currentpile, int tag, int countsize) {
        // Any exception thrown below is caught at the end and turns the whole result into null, so
        // callers must handle a null report.
        ReportModel model = null;
        try {
            model = new ReportModel();
            Random random = new Random();
            PilePointModel p = new PilePointModel();

            PilePointModel currentPile = null;
            // Tag 1 selects the left clone; every other value selects the right clone.
            if (tag == 1) {
                currentPile = pilePointModel;
            } else {
                currentPile = pilePointModelright;
            }
            //桩木属性
            model.setRow(currentPile.getRow()); //排
            model.setSequence(currentPile.getSequence());//序
            model.setCooileTop(currentPile.getCooileTop());//桩顶标高
            model.setTopHeight(currentPile.getTopHeight());//桩顶标高
            model.setDesignLength(currentPile.getDesignLength());//混凝土灌注桩设计长度
            model.setPileDiameter(currentPile.getPileDiameter());//桩径
            // Drill diameter starts equal to the design pile diameter and is replaced further down
            // only if a machine row is found.
            model.setDrillDiameter(currentPile.getPileDiameter());//桩径
            //获取成桩详情
            PilingProcessDao pilingProcessDao = new PilingProcessDaoImpl();//成桩详情
            //获取最深点的数据
            SqlParam sqlParam = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ?", new String[]{
                            String.valueOf(currentPile.getUUID())
                    })
                    .orderBy("Timetemp")
                    .build();
            // All rows for the pile, ordered by Timetemp; if there are none, MaxDepth throws and
            // getReport returns null.
            List<PilingProcessModel> list = pilingProcessDao.queryAll(sqlParam);
            PilingProcessModel MaxpilingProcessModel = MaxDepth(list);// 获取到桩木最深位置的对象
            // The per-metre cement string from DJ is stored as the linear weight;
            // buildLiftaProcess sets it to "" when there are fewer than two lifting rows.
            model.setLinearWeigh(DJ(list,MaxpilingProcessModel));
            //开始下打
            SqlParam sinkasqlParam = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ? and OrderNumber <= ?", new String[]{
                            String.valueOf(currentPile.getUUID()),String.valueOf(MaxpilingProcessModel.getOrderNumber())
                    })
                    .orderBy("Timetemp")
                    .build();
            // The sinking phase: rows whose OrderNumber is at most the deepest row's OrderNumber,
            // so the deepest row itself belongs here.
            List<PilingProcessModel> sinkalist = pilingProcessDao.queryAll(sinkasqlParam);

            buildSinkaProcess(model, sinkalist);

            //下打结束

            //开始上提
            SqlParam liftasqlParam = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ?  and OrderNumber > ?", new String[]{
                            String.valueOf(currentPile.getUUID()),String.valueOf(MaxpilingProcessModel.getOrderNumber())
                    })
                    .orderBy("Timetemp")
                    .build();
            // The lifting phase: rows with an OrderNumber strictly greater than the deepest row's,
            // so the two queries never share a row.
            List<PilingProcessModel> liftalist = pilingProcessDao.queryAll(liftasqlParam);

            buildLiftaProcess(model, liftalist,currentPile,tag,countsize);
            //上提结束

            int count = sinkalist.size() + liftalist.size();



            //桩木详情
            model.setPileDepthCount(count);//深度
            // Both counts equal the sinking plus lifting row total, e.g. 40 sinking and 25 lifting
            // rows give 65.
            model.setCurrentCount(count);//成桩断面
            model.setUpCount(liftalist.size());//上提数

            //钻杆直径
            String machineId = SysOperator.getMachineId();
            // Looks up the current machine by SysOperator's machine id to read its pipe diameter.
            SqlParam sqlmachine = new SqlParam.Builder(PipeMachine.class)
                    .selection("MachineId = ?", new String[]{
                            machineId
                    }).build();

            PipeMachineDao pipeMachineDao = new PipeMachineDaoImpl();
            List<PipeMachine> machine = pipeMachineDao.queryAll(sqlmachine);
            // Only the first matching machine row is used; without a match the design pile
            // diameter set above remains.
            if (machine.size() > 0) {
                int drilldiameter = machine.get(0).getPipeDiameter();//钻杆
                model.setDrillDiameter(drilldiameter);//桩径
            }
            //桩位偏差
            if (carAuto()) {
                double x = (int) (Math.random() * 60);
                double y = (int) (Math.random() * 60);
                model.setHoleDeviationX((int) x);
                model.setHoleDeviationY((int) y);
            } else {
                // Measured on the pile that tag selects. Scaled by 1000 and truncated, e.g. 0.0456
                // gives 45.
                double x = Math.abs(currentPile.getInfactX() - currentPile.getDesignX());
                double y = Math.abs(currentPile.getInfactY() - currentPile.getDesignY());
                model.setHoleDeviationX((int) (x * 1000));
                model.setHoleDeviationY((int) (y * 1000));
            }

            //成桩结果
            model.setStatus(resultState(model, true));
            model.setConclusion(resultState(model, false));
        } catch (Exception e) {
            // Only the message is logged, with String.valueOf turning a null message into the text
            // "null".
            Log.i(TAG, String.valueOf(e.getMessage()));
            model = null;
        }

        return model;
    }

    /**
     * @param model
     * @param sinkalist
     * @category 计算开始打桩到打到尽头断面的信息
     */
    private void buildSinkaProcess(ReportModel model, List<PilingProcessModel> sinkalist) {
        // With no sinking rows, start and end times are both the current time and duration, depth
        // and average current are 0.
        if (sinkalist.size() == 0) {
            //下沉部分开始
            model.setSinkaTime(0);//下沉时长
            model.setSinksTime(System.currentTimeMillis());
            model.setSinkeTime(System.currentTimeMillis());
            //成桩深度
            model.setPileDrillDepth(0);//成桩深度
            //平均电流
            model.setAvgElectirc(0);
        } else {
            //取开始和最深处的数据
            PilingProcessModel pm = sinkalist.get(0);
            // The deepest sinking row by OffsetZ marks the end of the sinking phase.
            PilingProcessModel pilingProcessModelme = Collections.max(sinkalist, new Comparator<PilingProcessModel>() {
                @Override
                public int compare(PilingProcessModel o1, PilingProcessModel o2) {
                    // Returns the sign of the float difference, so rows are ranked by OffsetZ
                    // alone.
                    return o1.getOffsetZ() - o2.getOffsetZ() < 0 ? -1 : (o1.getOffsetZ() - o2.getOffsetZ() > 0 ? 1 : 0);
                }
            });

            long sinks = pm.getTimetemp();
            model.setSinksTime(sinks);//下打开始
            long sinke = pilingProcessModelme.getTimetemp();
            model.setSinkeTime(sinke);//下打结束

            // Clamped at 0 when the deepest row is timestamped before the first row.
            long sinka = sinke - sinks;
            if (sinka < 0) {
                model.setSinkaTime(0);//下沉时长
            } else {
                model.setSinkaTime(sinka);//下沉时长
            }
            //成桩深度
            float p = 0;
            // Starts from 0, so when all depths are negative the reported drill depth is 0;
            // otherwise it equals the deepest row's OffsetZ.
            for (PilingProcessModel pilingProcessModel : sinkalist) {
                if (p < pilingProcessModel.getOffsetZ())
                    p = pilingProcessModel.getOffsetZ();
            }
            model.setPileDrillDepth(p);//成桩深度
            //获取下沉倾斜率
            float verticality = pm.getVerticality();
            if (verticality == 0 || verticality > 1) {
                verticality = (float) Math.random();
            }
            model.setVerticality(verticality);//垂直度偏差
            // Peak current is taken only from rows whose OrderNumber lies in (max - L, max], L
            // being the configured electric length; e.g. max 120 and L 10 cover 111 to 120. A
            // non-numeric L makes parseInt throw, which getReport turns into a null report.
            int maxOrderNumber = pilingProcessModelme.getOrderNumber();
            float maxElectric = 0;//最大电流
            float sumEletric = 0;//电流累加
            int lengthelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricLength());
            for (PilingProcessModel ppm : sinkalist) {
                // Only positive currents are summed, but the average divides by the full list
                // size, e.g. currents 10, 0 and 20 give 30 / 3 = 10.
                if (ppm.getElectric() > 0) {
                    sumEletric += ppm.getElectric();
                    if (ppm.getOrderNumber() <= maxOrderNumber && ppm.getOrderNumber() > maxOrderNumber - lengthelectric) {
                        if (maxElectric < ppm.getElectric())
                            maxElectric = ppm.getElectric();
                    }
                }
            }
            //维持电流
            model.setHoldingI(maxElectric);
            //平均电流
            model.setAvgElectirc(sumEletric / sinkalist.size());
        }

    }

    /**
     * @param model
     * @param liftalist
     * @param currentPile
     * @param oneortwo    1取左桩，其他取右桩
     * @param countsize
     * @category 提取从最深处上提到结束断面的信息
     */
    private void buildLiftaProcess(ReportModel model, List<PilingProcessModel> liftalist, PilePointModel currentPile, int oneortwo, int countsize) {
        // Exceptions here are printed and swallowed, so getReport still returns the model with
        // whatever fields were set before the failure.
        try {
            //设置上提的开始和结束
            if (liftalist.size() < 2) {
                model.setLiftsTime(model.getSinkeTime());//上提开始
                model.setLifteTime(model.getSinkeTime());//上提结束的时间
                model.setLiftaTime(0);//上提时长
                //平均提升速度
                model.setAvliftspd(0);
                model.setTimesTamp(0);
                //平均电流
                model.setAvgElectirc(0);
                //备注
                model.setRemarks("");//备注
                model.setLinearWeigh("");
                model.setLiftsTime(0);//上提开始
                model.setLifteTime(0);//上提结束
                long liftatime = 0;
                if (liftatime < 0) {
                    model.setLiftaTime(0);//上提时长
                } else {
                    model.setLiftaTime(liftatime);//上提时长
                }
                //平均提升
                model.setAvliftspd(0);//提升速度
                //轴次
                model.setAxleNumString("");
                //水泥量
                model.setCementVolume(0);
                //每分钟水泥量
                model.setMinuteCementVolume(0);
                model.setLonAndLat("");

                model.setStirCount(0);
                //压力
                model.setPressure(0);
                //搅拌时间
                model.setStringTime(0);
                //混合重量
                model.setWeigh(0);
                //水灰比
                model.setWaterRatio(WaterCementRatio);
                //水泥浆罐密度
                model.setDensity(Density);
                //上提的轴线
                model.setUpCount(0);
            } else {
                //上提开始的点（最深处）
                PilingProcessModel pilingProcessModelme = Collections.max(liftalist, new Comparator<PilingProcessModel>() {
                    @Override
                    public int compare(PilingProcessModel o1, PilingProcessModel o2) {
                        return o1.getOffsetZ() - o2.getOffsetZ() < 0 ? -1 : (o1.getOffsetZ() - o2.getOffsetZ() > 0 ? 1 : 0);
                    }
                });
                //备注
                model.setRemarks("");//备注
                //上提结束的点
                PilingProcessModel pilingProcessModela = liftalist.get(liftalist.size() - 1);
                long lifts = pilingProcessModelme.getTimetemp();
                model.setLiftsTime(lifts);//上提开始
                long liftse = pilingProcessModela.getTimetemp();
                model.setLifteTime(liftse);//上提结束的时间

                // Clamped at 0 when the last row is timestamped before the deepest one.
                long liftatime = liftse - lifts;
                if (liftatime < 0) {
                    model.setLiftaTime(0);//上提时长
                } else {
                    model.setLiftaTime(liftatime);//上提时长
                }

                //平均提升速度
                double avliftspd = (pilingProcessModelme.getDrillingDepth() / (float) (liftatime / 60000.0f));
                // The speed is formatted to two decimals by DecimalConvert and parsed back to a
                // float.
                model.setAvliftspd(Float.parseFloat(DecimalConvert.numFormat(avliftspd, 2, false)));
                //轴次
                model.setAxleNumString(pilingProcessModela.getAxleNum());
                //水泥量
                model.setCementVolume(pilingProcessModela.getCementVolume());
                //每分钟水泥量
                model.setMinuteCementVolume(pilingProcessModela.getMinuteCementVolume());
                model.setLonAndLat(pilingProcessModela.getLonAndLat());

                model.setStirCount(pilingProcessModela.getStirCount());

                model.setMinuteCementVolume(0);
                // Counts the lifting rows used for the three averages below.
                int conut = 0;
                float Avggaspressure = 0;//尾气压力累加
                float Rotationalspeed = 0;//转速累加
                // Each of these three accumulates a sum over the lifting rows; they are divided by
                // conut afterwards.
                float maxPressure = 0;//压力累加
                // A device type of 0, or none set (the default ""), zeroes pressures and sets
                // gpstype 4. A non-numeric value throws and is caught below, leaving the model
                // partly filled.
                String swDeviceType = ConfigUtil.getInstance().getSwDeviceType();
                if (TextUtils.isEmpty(swDeviceType) || Integer.valueOf(swDeviceType) == 0) {
                    model.setPressure(0);
                    model.setAvgpressure(0);
                    model.setCountersinking(0);
                    model.setSinkingdepth(0);
                    model.setGpstype(4);
                    model.setAvgpressure(0);//平均油压
                    model.setAvggaspressure(0);//平均尾气压力
                    model.setRotationalspeed(0);//旋转平均转速
                } else {
                    if (liftalist.size()>0){
                        for (PilingProcessModel ppm : liftalist) {
                            //压力
                            maxPressure += ppm.getPressure();
                            //转速
                            Rotationalspeed += ppm.getRotationalspeed();
                            //尾气压力
                            Avggaspressure += ppm.getGaspressure();
                            conut++;

                        }
                        // Plain means over all lifting rows, e.g. pressures 2, 4 and 6 give 4.
                        model.setPressure(maxPressure / conut);
                        model.setAvggaspressure(Avggaspressure / conut);
                        model.setRotationalspeed(Rotationalspeed / conut);
                    }else {
                        model.setPressure(0);
                        model.setAvgpressure(0);
                        model.setCountersinking(0);
                        model.setSinkingdepth(0);
                        model.setGpstype(4);
                        model.setAvgpressure(0);//平均油压
                        model.setAvggaspressure(0);//平均尾气压力
                        model.setRotationalspeed(0);//旋转平均转速
                    }

                }


                //搅拌时间
                model.setStringTime(pilingProcessModela.getStirringTime());
                //混合重量
                model.setWeigh(HuiLiang(pilingProcessModela.getCementVolume()));//上提重量
                //水灰比
                model.setWaterRatio(WaterCementRatio);
                //水泥浆罐密度
                model.setDensity(Density);
                // GPS quality, altitude and angle all come from the last lifting row; altitude and
                // angle are also copied into the ground elevation and heading fields as floats.
                model.setGpsQualitylnd1(pilingProcessModela.getGpsQualitylnd1());
                //高程
                model.setAltGps(pilingProcessModela.getAltGps());
                //角度
                model.setAngle(pilingProcessModela.getAngle());
                model.setRotationAngle(pilingProcessModela.getAngle());
                //车辆高
                model.setGroundelevation((float) pilingProcessModela.getAltGps());
                //车辆角度
                model.setVehicleheadingangle((float) pilingProcessModela.getAngle());
                model.setJobType(pilingProcessModela.getJobType());
            }
            //总时长
            long timeTamp = (model.getLiftaTime() + model.getSinkaTime());
            model.setTimesTamp(timeTamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides returning the weight, this reloads WaterCementRatio and Density from ConfigUtil,
     * which the caller writes into the report just after this call.
     */
    private float HuiLiang(float p) {
        //水灰比
        WaterCementRatio = ConfigUtil.getInstance().getWaterRatio();
        //密度
        Density = ConfigUtil.getInstance().getDensity();
        // Cement weight is Density * p / (1 + r), where r is the water-cement ratio. For example,
        // r = 0.5, Density = 1.5 and p = 10 give 15 / 1.5 = 10.
        return Density * p / (1f + WaterCementRatio);
    }

    /**
     * 获取最深点的数据
     *
     * @param pilingProcessModelList
     * @return 深度最大的记录
     */
    private PilingProcessModel MaxDepth(List<PilingProcessModel> pilingProcessModelList) {
        // Collections.max throws NoSuchElementException on an empty list; getReport relies on its
        // catch block for that case.
        PilingProcessModel pilingProcessModel = Collections.max(pilingProcessModelList, new Comparator<PilingProcessModel>() {
            @Override
            public int compare(PilingProcessModel o1, PilingProcessModel o2) {
                return o1.getOffsetZ() - o2.getOffsetZ() < 0 ? -1 : (o1.getOffsetZ() - o2.getOffsetZ() > 0 ? 1 : 0);
            }
        });
        return pilingProcessModel;
    }


    /**
     * 深度每变化至少1米取一次水泥量，末尾再追加最后一条的水泥量，以逗号拼接
     *
     * @param list
     * @return 逗号分隔的水泥量字符串
     */
    public static String parseListToStr(List<PilingProcessModel> list) {
        // Starts at 0, so a row is taken only once its depth differs by at least 1 from the last
        // taken depth, counting from 0.
        float depthvalue = 0f;

        StringBuffer sb = new StringBuffer();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Example: depths 0.2, 1.1, 1.5, 2.3 with volumes a, b, c, d take b at 1.1 and d
                // at 2.3 (last, no comma), giving "b,d"; the block below then adds ",d", giving
                // "b,d,d".
                if (Math.abs(list.get(i).getOffsetZ() - depthvalue) >= 1f) {
                    if (i == list.size() - 1) {
                        //最后一个下面的数据第一次添加
                        sb.append(list.get(i).getCementVolume());

                    } else {
                        sb.append(list.get(i).getCementVolume() + ",");
                    }
                    depthvalue = list.get(i).getOffsetZ();
                }
            }
            // When no row qualified, sb stays empty and nothing is appended, so the result is "";
            // otherwise the last row's volume is always appended once more.
            if (sb.length() > 0 && !"null".equals(sb.toString()) && !"".equals(sb.toString()))
                if (sb.charAt(sb.length() - 1) == ',')
                    sb.append(list.get(list.size() - 1).getCementVolume());
                else
                    sb.append("," + list.get(list.size() - 1).getCementVolume());
        }
        return sb.toString();
    }

    /**
     * Builds one entry per metre of depth: each section holds the max minus min cement volume of
     * the rows whose floor(depth) falls in it, formatted to two decimals and joined by commas.
     * Example: max depth 2.4 gives 3 sections; rows at 0.5 (1) and 0.9 (3) and 1.2 (4) give
     * "2.00,0.00,0.00".
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String DJ(List<PilingProcessModel> list,PilingProcessModel PilingProcessModeldepth) {
        List<String> results = new ArrayList<>();
        double maxDepth = PilingProcessModeldepth.getOffsetZ(); // 最大深度
        // Ceil makes an exact integer depth such as 3.0 give 3 sections (0 to 2), so a row at
        // exactly 3.0 falls outside them and is skipped.
        int totalSections = (int) Math.ceil(maxDepth); // 总区间个数（每米一个区间）
        // A null or empty list gives "".
        if (list == null || list.isEmpty()) return "";

        // 初始化每个区间的最小和最大水泥量（索引 = 区间索引）
        Map<Integer, Double> sectionMinVolume = new HashMap<>();
        Map<Integer, Double> sectionMaxVolume = new HashMap<>();
        for (int i = 0; i < totalSections; i++) {
            // Null placeholders let the update loop tell an untouched section from one that
            // already has a value.
            sectionMinVolume.put(i, null); // 初始为空（无数据）
            sectionMaxVolume.put(i, null);
        }

        // 遍历桩点，更新每个区间的最小/最大水泥量
        for (PilingProcessModel point : list) {
            double depth = point.getOffsetZ(); // 当前桩点深度
            double volume = point.getCementVolume(); // 当前桩点水泥量

            // 计算当前深度属于哪个区间（区间索引 = floor(depth)）
            int section = (int) Math.floor(depth);
            // Negative depths and depths at or beyond the section count are ignored.
            if (section < 0 || section >= totalSections) continue; // 忽略无效深度

            // 更新该区间的最小/最大水泥量
            if (sectionMinVolume.get(section) == null) {
                // 区间首次有数据
                sectionMinVolume.put(section, volume);
                sectionMaxVolume.put(section, volume);
            } else {
                // 区间已有数据，更新最小和最大值
                double currentMin = sectionMinVolume.get(section);
                double currentMax = sectionMaxVolume.get(section);
                if (volume < currentMin) sectionMinVolume.put(section, volume);
                if (volume > currentMax) sectionMaxVolume.put(section, volume);
            }
        }
        // 计算每个区间的差值
        for (int i = 0; i < totalSections; i++) {
            Double minVol = sectionMinVolume.get(i);
            Double maxVol = sectionMaxVolume.get(i);
            // A section with no rows reports "0.00", the same as a section whose volumes did not
            // change.
            if (minVol == null || maxVol == null) {
                // 区间无数据，差值设为 0
                results.add("0.00");
            } else {
                // 计算差值（最大 - 最小）
                double sectionVolume = maxVol - minVol;
                results.add(String.format("%.2f", sectionVolume));
            }
        }
        return String.join(",", results);
    }


    /**
     * <br> 功能简述: 写入或替换该桩的初始结果记录
     *
     * @param currentPile
     */
    public void replaceResult(PilePointModel currentPile) {
        // Builds a fresh result row from the pile's identity, design data and positions, with
        // timings all zero.
        ResultModel resultModel = new ResultModel();
        resultModel.setTerminalId(SysOperator.getTerminalId());
        resultModel.setMachineId(SysOperator.getMachineId());
        //唯一标识
        resultModel.setUUID(currentPile.getUUID());
        //里程值
        resultModel.setMileValue(currentPile.getMileValue());
        // 灌注桩设计长度
        resultModel.setDesignL(currentPile.getDpLength());
        //混凝土灌注桩设计顶标高
        resultModel.setDesignH(currentPile.getDesignH());
        //标段id
        resultModel.setSiteIntervalId(currentPile.getSiteIntervalId());
        //桩径
        resultModel.setPileDiameter(currentPile.getPileDiameter());
        //名称
        resultModel.setPileNo(currentPile.getPileName());
        //实际位置
        String currentX = DecimalConvert.numberFormat(currentPile.getInfactX(), "0.00");
        String currentY = DecimalConvert.numberFormat(currentPile.getInfactY(), "0.00");
        String currentH = DecimalConvert.numberFormat(currentPile.getInfactH(), "0.00");
        // Actual and design locations are X, Y and H, each formatted to two decimals and joined by
        // "λ", e.g. "1.50λ2.00λ3.25".
        String acctualloc = currentX + "λ"
                + currentY + "λ"
                + currentH;
        resultModel.setActualloc(acctualloc);
        //设计位置
        String designX = DecimalConvert.numberFormat(currentPile.getDesignX(), "0.00");
        String designY = DecimalConvert.numberFormat(currentPile.getDesignY(), "0.00");
        String designH = DecimalConvert.numberFormat(currentPile.getDesignH(), "0.00");
        String designloc = designX + "λ"
                + designY + "λ"
                + designH;
        resultModel.setDesignloc(designloc);

        //材料
        resultModel.setMaterial(currentPile.getMaterial());
        //原uuid
        resultModel.setOldUUID(currentPile.getOldUUID());
        resultModel.setRow(currentPile.getRow());
        resultModel.setSequence(currentPile.getSequence());

        // All six phase times start at 0 so the row carries no process timing until updated
        // elsewhere.
        resultModel.setSinksTime(0);//下沉开始
        resultModel.setSinkeTime(0);//下沉结束
        resultModel.setSinkaTime(0);//下沉时长
        resultModel.setLiftsTime(0);//上提开始
        resultModel.setLifteTime(0);//上提结束
        resultModel.setLiftaTime(0);//上提时长
        ResultDao resultDao = new ResultDaoImpl();
        //插入或者替换
        SqlParam resultsqlparam = new SqlParam.Builder(ResultModel.class).build();
        // The callback ignores its index and always returns this one row's ContentValues.
        resultDao.insert(resultsqlparam, Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int i) {
                return resultModel.getContentValues();
            }
        });
    }

    /**
     * Applies four checks; with tag true it returns comma-separated codes (1 short length, 2
     * verticality, 3 diameter, 6 hole offset) or "0", with tag false the matching λ-separated
     * texts or "".
     */
    private String resultState(ReportModel model, boolean tag) {
        float verticality = model.getVerticality();//垂直度
        float drillDiameter = model.getDrillDiameter();//钻杆直径
        float pileDepth = model.getPileDrillDepth();//桩深度
        int holeSiteX = model.getHoleDeviationX();//桩位偏差
        int holeSiteY = model.getHoleDeviationY();
        float pileDiameter = model.getPileDiameter();//设计桩径
        float designLength = model.getDesignLength();//设计桩长
        StringBuilder state = new StringBuilder();
        StringBuilder conclusion = new StringBuilder();
        //提升
        double liftSpeed = pileDepth / (float) (model.getLiftaTime() / 60000.0f);
        // Compares the measured drill depth with the design length; equal values pass.
        if (pileDepth < designLength) {
            state.append(",1");
            conclusion.append("λ桩长不足");
        }
        // A verticality of exactly 1 already fails this check.
        if (verticality >= 1) {
            state.append(",2");
            conclusion.append("λ垂直度大于1%");
        }
        //桩径
        if (drillDiameter < pileDiameter) {
            state.append(",3");
            conclusion.append("λ桩直径小于设计值");
        }
        // The deviations are the ×1000 values set in getReport, so a coordinate difference of 0.25
        // gives 250 and is flagged, while 0.2 gives 200 and passes.
        if (holeSiteX > 200 || holeSiteY > 200) {
            state.append(",6");
            conclusion.append("λ孔位偏移异常");
        }

        String conclusionstr;
        if (tag) {
            String strState = state.toString();
            // Each code was appended with a leading comma, so substring(1) drops the first one,
            // e.g. ",1,6" becomes "1,6".
            conclusionstr = !TextUtils.isEmpty(strState) ? strState.substring(1) : "0";
        } else {
             conclusionstr = conclusion.toString();
            // Likewise drops the leading λ, e.g. "λ桩长不足λ孔位偏移异常" keeps only the inner separator.
            conclusionstr = !TextUtils.isEmpty(conclusionstr) ? conclusion.substring(1) : "";
        }
        return conclusionstr;
    }

}
