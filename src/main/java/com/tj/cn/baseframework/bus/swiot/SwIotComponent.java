/*
 * Turns piling process samples and finished pile reports into requests for an SwIotServer upload
 * service. bindProcessSource registers an observer on the process workshop. Each sample it
 * receives is converted by addUploadBean into a ReqSwMixingDataBean and put on an unbounded queue.
 * A single worker, submitted by start, drains that queue and uploads one item per pass until stop
 * clears the run flag and shuts the pool down. addResult builds a ResultModel from a report and a
 * pile point, derives a ReqSwResultDataBean from it and posts it at once. The swIotServer field is
 * shared: addUploadBean sets it, and both the worker and addResult read it.
 */
package com.tj.cn.baseframework.bus.swiot;

import android.util.Log;

import com.tj.cn.baseframework.bean.ReqSwMixingDataBean;
import com.tj.cn.baseframework.bean.ReqSwResultDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;
import com.tj.cn.baseframework.bus.process.WorkShop;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.swiot.SwIotServer;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.callback.UploadCallback;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SwIotComponent {
    private static final String TAG = "SwIotComponent";

    /**
     * Reassigned from the CanBus service map on every addUploadBean call, so it holds the result
     * of the latest lookup, which may be null; the worker and addResult use whatever value is
     * there.
     */
    private SwIotServer swIotServer;

    /**
     * Run flag for the upload worker: start sets it before submitting the task and stop clears it;
     * volatile so the worker thread sees the change on its next loop check.
     */
    private volatile boolean brunThread = false;

    // 创建阻塞队列
    private LinkedBlockingQueue<ReqSwMixingDataBean> pilingPilingQueue = new LinkedBlockingQueue<>();

    /**
     * Worker body: drains the queue one item per pass while the run flag is set; an exception from
     * one upload is logged and the loop carries on with the next item.
     */
    private Runnable postPiling2Server = new Runnable() {

        @Override
        public void run() {
            while (brunThread) {
                try {
                    // A timed poll rather than a blocking take lets the loop wake up and re-check
                    // brunThread even when the queue is empty, so stop can end it.
                    ReqSwMixingDataBean pilingDataBean = pilingPilingQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (null != pilingDataBean) {

                        swIotServer.uploadRoad(pilingDataBean);

                    }
                    // Each pass takes at least 10 ms, and about 20 ms when idle (10 ms poll
                    // timeout plus this sleep), so uploads run at no more than about 100 items per
                    // second and a backlog drains at that pace.
                    Thread.sleep(10l);// 上传频率 10ms
                } catch (Exception e) {
                    // Also catches the InterruptedException raised when stop calls shutdownNow;
                    // the flag is already false by then, so the loop exits after logging.
                    Log.e(TAG, "数据上传:" + e.getMessage());
                }
            }
        }
    };

    /**
     * start submits only one task. Once stop has shut this pool down, start makes a new one.
     */
    private ExecutorService executors = Executors.newFixedThreadPool(2);


    /**
     * Subscribes this component to process tracking; if the PROCESS node or its workshop is
     * absent, nothing is registered and no error is reported. Samples are queued from this point
     * on even before start is called, and they wait in the queue until the worker runs.
     */
    public void bindProcessSource() {
        ProcessNode process = (ProcessNode) CanBus.Instance().get("PROCESS");
        if (process != null) {
            WorkShop workShop = process.getWorkShop();
            if (workShop != null) {
                // The key SWIOT_COMPONENT must match the one unBindProcessSource passes, or the
                // observer cannot be removed.
                workShop.bindProcessTrackObserver("SWIOT_COMPONENT", new ProcessTrackObserver() {
                    @Override
                    public void ownerTrackNotify(PilingProcessModel data) {
                        addUploadBean(data);
                        Log.i(TAG, data.toString());
                    }
                });
            }
        }
    }

    /**
     * Removes the observer registered by bindProcessSource; it neither stops the worker nor clears
     * queued items, so stop has to be called separately.
     */
    public void unBindProcessSource() {
        ProcessNode process = (ProcessNode) CanBus.Instance().get("PROCESS");
        if (process != null) {
            WorkShop workShop = process.getWorkShop();
            if (workShop != null) {
                workShop.unBindProcessTrackObserver("SWIOT_COMPONENT");
            }
        }
    }

    /**
     * Guarded by the run flag so that a second call while running only logs, instead of submitting
     * a second worker.
     */
    public void start() {
        if (!brunThread) {
            if (executors.isShutdown()) {
                executors = Executors.newFixedThreadPool(2);
            }
            // The flag is set before the task is submitted so the worker's first loop check
            // already sees true.
            brunThread = true;
            executors.execute(postPiling2Server);
        } else {
            Log.d(TAG, "上传管理器已经开启");
        }
    }

    /**
     * Clears the flag first so the worker leaves its loop; items still queued are kept and are
     * uploaded after the next start.
     */
    public void stop() {
        // 停止
        brunThread = false;
        // 关闭资源
        try {
            executors.shutdown();
            // 等待子线程结束，超时则强制关闭
            if (!executors.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                // If the worker is still running after the 100 ms wait, this interrupts it; a poll
                // or sleep in progress then throws, and the loop ends on the cleared flag.
                executors.shutdownNow();
            }
        } catch (Exception e) {
            Log.e(TAG, "stop Exception:" + e.getMessage());
        }
    }


    /**
     * Builds a ResultModel from the report, the pile point, verticality v and the tag, then maps
     * selected fields into a ReqSwResultDataBean and posts it through the swIotServer field. It
     * therefore depends on an earlier addUploadBean call having found the upload service. Any
     * exception in the mapping or the post is printed and the result is dropped.
     */
    public void addResult(ReportModel reportModel, PilePointModel pilePointModel, float v, int reprintpileTag) {
        try {
            ResultModel resultModel = new ResultModel();
            String currentX = DecimalConvert.numberFormat(pilePointModel.getInfactX(), "0.00000000");
            String currentY = DecimalConvert.numberFormat(pilePointModel.getInfactY(), "0.00000000");
            String currentH = DecimalConvert.numberFormat(pilePointModel.getInfactH(), "0.00");
            // The position string joins X and Y formatted with eight decimals and H with two
            // decimals, separated by λ.
            String acctualloc = currentX + "λ" + currentY + "λ" + currentH;
            resultModel.setActualloc(acctualloc);
            resultModel.setPileNo(pilePointModel.getPileName());
            resultModel.setHoleDeviationX(reportModel.getHoleDeviationX());
            resultModel.setHoleDeviationY(reportModel.getHoleDeviationY());
            resultModel.setCpLength(pilePointModel.getCpLength());
            resultModel.setDpLength(pilePointModel.getDpLength());
            resultModel.setPileDepth(reportModel.getPileDrillDepth());
            resultModel.setSinksTime(reportModel.getSinksTime());
            resultModel.setSinkeTime(reportModel.getSinkeTime());
            resultModel.setLiftsTime(reportModel.getLiftsTime());
            resultModel.setLifteTime(reportModel.getLifteTime());
            resultModel.setLiftaTime(reportModel.getLiftaTime());
            resultModel.setSinkaTime(reportModel.getSinkaTime());
            resultModel.setTimesTamp(reportModel.getTimesTamp());
            resultModel.setAvliftspd(reportModel.getAvliftspd());
            resultModel.setRemarks(reportModel.getRemarks());
            resultModel.setCooileTop(reportModel.getCooileTop());
            resultModel.setTopHeight(reportModel.getTopHeight());
            //垂直度
            resultModel.setVerticality(v);
            resultModel.setStatus(reportModel.getStatus());
            //结论
            resultModel.setConclusion(reprintpileTag + "");
            resultModel.setHolePeople(reportModel.getHolePeople());
            resultModel.setHolePhone(reportModel.getHolePhone());
            resultModel.setPilePeople(reportModel.getPilePeople());
            resultModel.setPilePhone(reportModel.getPilePhone());
            //平均电流
            resultModel.setSinkAvgCurrent(reportModel.getAvgElectirc());
            resultModel.setCurrentCount(reportModel.getCurrentCount());
            //入土平均深度
            resultModel.setPileDepthCount(reportModel.getPileDepthCount());
            //出土电流
            resultModel.setHoldingI(reportModel.getHoldingI());
            resultModel.setCementVolume(reportModel.getCementVolume());

            resultModel.setLonAndLat(reportModel.getLonAndLat());
            resultModel.setStirCount(reportModel.getStirCount());
            //嵌岩指标
            resultModel.setPressure(reportModel.getPressure());
            resultModel.setDensity(reportModel.getDensity());
            resultModel.setStirringTime(reportModel.getStringTime());
            resultModel.setAxleNum(reportModel.getAxleNumString());
            resultModel.setWaterCementRatio(reportModel.getWaterRatio());
            resultModel.setWeigh(reportModel.getWeigh());
            resultModel.setLinearWeigh(reportModel.getLinearWeigh());

            // A zero lift time would make the per-minute divisor zero, so the rate is set to 0
            // instead.
            if (reportModel.getLiftaTime() == 0) {
                resultModel.setMinuteCementVolume(0.0f);
            } else {
                // Lift time is divided by 60000 to turn milliseconds into minutes; for example, a
                // volume of 3.0 over 120000 gives 3.0 / 2.0 = 1.5 per minute.
                double FillingVolumeMinute = resultModel.getCementVolume() / (reportModel.getLiftaTime() / 60000f);
                String numFormat = null;
                try {
                    numFormat = DecimalConvert.numFormat(FillingVolumeMinute, 2, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If formatting threw, numFormat is still null here; Float.valueOf then throws,
                // and the outer catch ends addResult without posting.
                resultModel.setMinuteCementVolume(Float.valueOf(numFormat));
            }
            resultModel.setGeoCondition(reportModel.getGeoCondition());
            resultModel.setType(1);

            String sn = ConfigUtil.getInstance().getSwIotNum();

            // The request reads from resultModel, so fields not filled above (altitude, angle, GPS
            // quality, rotation angle) carry whatever a new ResultModel holds. The sink-in speed
            // is depth divided by the sinking interval in minutes: depth 12 with sinks and sinke
            // 240000 apart gives 12 / 4 = 3.0. Equal times give a float division by zero, which
            // yields Infinity or NaN rather than an exception.
            ReqSwResultDataBean reqResultDataBean = new ReqSwResultDataBean();

            reqResultDataBean.setSn(sn);

            //开始上提时间
            reqResultDataBean.setStartlifttime(resultModel.getSinksTime());

            //开始下沉时间
            reqResultDataBean.setStartendtime(resultModel.getSinkeTime());

            //结束时间
            reqResultDataBean.setEndtime(resultModel.getLifteTime());

            //纬度
            reqResultDataBean.setLat1(CharUtils.substring(0, resultModel.getLonAndLat()));

            //经度
            reqResultDataBean.setLng1(CharUtils.substring(1, resultModel.getLonAndLat()));

            //设值地面绝对高程
            reqResultDataBean.setGroundelevation((float) resultModel.getAltGps());
            //设施ABC 走向 角度
            reqResultDataBean.setCourseangle((float) resultModel.getAngle());

            //深度
            reqResultDataBean.setDepth(resultModel.getPileDepth());

            //设值灌注头数 值写死 2
            reqResultDataBean.setIllustratenumber(2);

            // 升根露出高度 露出即出土深度
            reqResultDataBean.setIllustratedepth(resultModel.getPileDepth());

            //垂直度
            reqResultDataBean.setPerpendicularity(resultModel.getVerticality());

            //定位状态
            reqResultDataBean.setTrackstate(resultModel.getGpsQualitylnd1());
            //备注
            reqResultDataBean.setRemak(0);

            //入土平均速度
            reqResultDataBean.setStartavgspeed((float) (resultModel.getPileDepth() / ((resultModel.getSinkeTime() - resultModel.getSinksTime()) / 60000f)));

            //平均下放速度
            reqResultDataBean.setLeftavgspeed(resultModel.getAvliftspd());

            //灌注量
            reqResultDataBean.setSumflow(resultModel.getCementVolume());

            //平均压力
            reqResultDataBean.setAvgpressure(resultModel.getPressure());

            //灌注水灰比
            reqResultDataBean.setWatercementratio(resultModel.getWaterCementRatio());

            //最大灌注压力
            reqResultDataBean.setWaterpressure(reportModel.getPressure());

            // 灌注桩露出高度
            reqResultDataBean.setBarometricpressure(resultModel.getPressure());

            // 角度
            reqResultDataBean.setRotationalspeed((float) resultModel.getRotationAngle());

            swIotServer.postResult(reqResultDataBean);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * A variant of the result mapping in addResult that looks up the upload service itself and
     * fills several fields differently. Ground elevation, course angle and barometric pressure all
     * take the pile depth, depth takes dpLength, track state is fixed at 1 and rotational speed at
     * 0.
     */
    private void uploadswiot(ResultModel resultModel, UploadCallback callbac) {

        SwIotServer uploadServer = (SwIotServer) CanBus.Instance().getSsm().get("SSM_SWIOT");

        // With no upload service registered, it only shows a toast and posts nothing.
        if (uploadServer == null) {
            ToastUtil.showMsg("当前上传未打开");
        } else {
            String sn = ConfigUtil.getInstance().getSwIotNum();

            ReqSwResultDataBean reqResultDataBean = new ReqSwResultDataBean();

            reqResultDataBean.setSn(sn);

            //开始上提时间
            reqResultDataBean.setStartlifttime(resultModel.getSinksTime());

            //开始下沉时间
            reqResultDataBean.setStartendtime(resultModel.getSinkeTime());

            //结束时间
            reqResultDataBean.setEndtime(resultModel.getLifteTime());

            //纬度
            reqResultDataBean.setLat1(CharUtils.substring(0, resultModel.getLonAndLat()));

            //经度
            reqResultDataBean.setLng1(CharUtils.substring(1, resultModel.getLonAndLat()));

            //设值地面绝对高程
            reqResultDataBean.setGroundelevation(resultModel.getPileDepth());
            //设施ABC 走向 角度
            reqResultDataBean.setCourseangle(resultModel.getPileDepth());

            //深度
            reqResultDataBean.setDepth(resultModel.getDpLength());

            //设值灌注头数 值写死 2
            reqResultDataBean.setIllustratenumber(2);

            //垂直度
            reqResultDataBean.setPerpendicularity(resultModel.getVerticality());

            //定位状态
            reqResultDataBean.setTrackstate(1);

            //备注
            reqResultDataBean.setRemak(0);

            //入土平均速度
            long downspeed = resultModel.getSinkeTime() - resultModel.getSinksTime();
            //深度/下沉时间(分钟)
            double sp = resultModel.getPileDepth() / (downspeed / 60000f);

            // Same per-minute formula as addResult, depth over (sinke - sinks) / 60000; for
            // example, depth 9 over 180000 ms gives 9 / 3 = 3.0.
            reqResultDataBean.setStartavgspeed((float) sp);

            //平均下放速度
            reqResultDataBean.setLeftavgspeed(resultModel.getAvliftspd());

            //灌注量
            reqResultDataBean.setSumflow(resultModel.getCementVolume());

            //平均压力
            reqResultDataBean.setAvgpressure(resultModel.getPressure());

            //灌注水灰比
            reqResultDataBean.setWatercementratio(resultModel.getWaterCementRatio());

            //最大灌注压力
            reqResultDataBean.setWaterpressure(resultModel.getPressure());

            // 灌注桩露出高度
            reqResultDataBean.setBarometricpressure(resultModel.getPileDepth());

            // 值写死0.0f
            reqResultDataBean.setRotationalspeed(0.0f);

            uploadServer.postResult(reqResultDataBean);
        }

    }

    /**
     * Runs on whatever thread the workshop notifies from; it only builds the request and enqueues
     * it, leaving the network upload to the worker. When the upload service lookup returns null,
     * the sample is dropped.
     */
    private void addUploadBean(PilingProcessModel data) {
        try {
            swIotServer = (SwIotServer) CanBus.Instance().getSsm().get("SSM_SWIOT");
            if (swIotServer != null) {

                String sn = ConfigUtil.getInstance().getSwIotNum();
                // Measured values are rounded to three decimals by scaling by 1000, rounding and
                // dividing by 1000f; for example, 1.23456 becomes 1235 and then 1.235. The water,
                // gas and air-pressure fields apply the same rounding to the literal 1, so they
                // are always 1.0.
                ReqSwMixingDataBean reqPilingDataBean = new ReqSwMixingDataBean();

                //sn
                reqPilingDataBean.setSn(sn);

                //时间
                reqPilingDataBean.setTime(data.getTimetemp());
                //纬度
                reqPilingDataBean.setLat(CharUtils.substring(0, data.getLonAndLat()));
                //经度

                reqPilingDataBean.setLng(CharUtils.substring(1, data.getLonAndLat()));

                //深度
                reqPilingDataBean.setDepth(Math.round(data.getOffsetZ() * 1000) / 1000f);

                //上拔标识
                reqPilingDataBean.setState(data.getIsUp());
                //钻进速度
                reqPilingDataBean.setSpeed(Math.round(data.getDrillingSpeed() * 1000) / 1000f);

                //瞬时灌注量
                reqPilingDataBean.setFlow(Math.round(data.getMinuteCementVolume() * 1000) / 1000f);

                // 累计灌注量
                reqPilingDataBean.setSumflow(Math.round(data.getCementVolume() * 1000) / 1000f);

                //灌注压力
                reqPilingDataBean.setPressure(Math.round(data.getPressure() * 1000) / 1000f);
                //灌注密度

                reqPilingDataBean.setDensity(data.getDensity());

                //水耗量
                reqPilingDataBean.setWaterconsumption(Math.round(1 * 1000) / 1000f);

                //净水耗量
                reqPilingDataBean.setWaterdischarge(Math.round(1 * 1000) / 1000f);

                //水压
                reqPilingDataBean.setWaterpressure(Math.round(1 * 1000) / 1000f);

                //气耗量
                reqPilingDataBean.setGasconsumption(Math.round(1 * 1000) / 1000f);


                //风压
                reqPilingDataBean.setPressureforce(Math.round(1 * 1000) / 1000f);
                //倾角
                reqPilingDataBean.setInclination(data.getVerticality());
                //定位状态
                reqPilingDataBean.setLocationstate(data.getGpsQualitylnd1());

                //管头转角
                reqPilingDataBean.setRotationalspeed(Math.round(data.getAngle() * 1000.0) / 1000f);

                // The queue is unbounded, so put does not wait for space, and items pile up while
                // the worker is stopped.
                pilingPilingQueue.put(reqPilingDataBean);
            }
        } catch (Exception ex) {
            // A failure while building or queuing drops only this sample; the observer keeps
            // receiving later ones.
            Log.e(TAG, "addUploadBean Exception:" + ex.getMessage());
        }
    }
}
