/*
 * Stores piling process samples in a local database in batches, forwards converted copies of them
 * to an IOT server, and queues finished pile results for upload. A workshop observer registered by
 * bindProcessSource feeds each sample to add, which fills dataQueue and, when an upload server is
 * bound, converts the sample into pilingPilingQueue. start binds the server and runs three polling
 * loops on a three-thread pool: one flushes dataQueue to the database every 5 s, one sends queued
 * samples, and one sends queued results through postResult. uploadResult merges a report and a
 * pile into the stored result row, then puts it on resultQueue. stop ends the loops, shuts the
 * pool down and flushes whatever samples remain, and add and saveProcess2Db share the instance
 * lock so they never run at the same time.
 */
package com.tj.cn.baseframework.bus.iot;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.ReqPilingDataBean;
import com.tj.cn.baseframework.bean.ReqResultDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;
import com.tj.cn.baseframework.bus.process.WorkShop;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.expand.iot.IotServer;
import com.tj.cn.baseframework.bus.swiot.SwIotNode;
import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.ResultDao;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.callback.UploadCallback;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class IotComponent {
    private static final String TAG = "IotComponent";

    /**
     * Caps both dataQueue and resultQueue at 10 entries. add flushes dataQueue before it reaches
     * this size, so its put never waits. resultQueue.put in uploadResult waits while 10 results
     * are still pending.
     */
    private static final int QUEUE_MAX = 10;

    /**
     * Set only by bindUploadServer. While it is null, addUploadBean queues nothing and
     * uploadResult reports failure instead of queueing.
     */
    private IotServer serviceServer;

    /**
     * Written by start and stop on the caller's thread and read by the three pool loops, so it is
     * volatile to make the change visible. Each loop checks it once per iteration.
     */
    private volatile boolean brunThread = false;

    private LinkedBlockingQueue<PilingProcessModel> dataQueue = new LinkedBlockingQueue<>(QUEUE_MAX);
    private LinkedBlockingQueue<ResultModel> resultQueue = new LinkedBlockingQueue<>(QUEUE_MAX);
    /**
     * Unbounded, so the put in addUploadBean never blocks the thread that delivers samples.
     */
    private LinkedBlockingQueue<ReqPilingDataBean> pilingPilingQueue = new LinkedBlockingQueue<>();
    /**
     * Set true only when bindUploadServer finds an IOT server under "SSM_IOT", so add converts
     * samples for upload only in that case.
     */
    private boolean isNeedUpload = true;

    /**
     * 绑定数据源头
     */
    public void bindProcessSource() {
        // If the bus has no "PROCESS" node, or that node has no workshop, the method returns
        // without binding and samples never reach add.
        ProcessNode process = (ProcessNode) CanBus.Instance().get("PROCESS");
        if (process == null) {
            return;
        }
        WorkShop workShop = process.getWorkShop();
        if (workShop == null) {
            return;
        }
        // Registered under the key "UPLOAD_COMPONENT", which unBindProcessSource uses to remove it
        // again. Each notification runs add on whatever thread the workshop notifies from.
        workShop.bindProcessTrackObserver("UPLOAD_COMPONENT", new ProcessTrackObserver() {
            @Override
            public void ownerTrackNotify(PilingProcessModel data) {
                add(data);
                Log.i(TAG, data.toString());
            }
        });
    }

    /**
     * 解绑数据源头
     */
    public void unBindProcessSource() {
        ProcessNode process = (ProcessNode) CanBus.Instance().get("PROCESS");
        if (process == null) {
            return;
        }
        WorkShop workShop = process.getWorkShop();
        if (workShop == null) {
            return;
        }
        // Uses the same key as bindProcessSource. When the process node or workshop is missing,
        // the method returns without doing anything.
        workShop.unBindProcessTrackObserver("UPLOAD_COMPONENT");
    }

    /**
     * 将队列中的过程数据批量存入数据库
     *
     * @param queue 列表
     */
    private synchronized void saveProcess2Db(final LinkedBlockingQueue queue) {
        // The order of the column names fixes the parameter indexes in insertAllReal. For example,
        // "UUID" is the 12th name and is bound with bindString(12, ...), and "JobType" is the
        // 46th. Adding or moving a column means renumbering every bind after it.
        SqlParam sqlParam = new SqlParam.Builder(PilingProcessModel.class)
                .columns(new String[]{
                        "CurrentX",
                        "CurrentY",
                        "CurrentH",
                        "DrillingDepth",
                        "IsUp",
                        "DrillingSpeed",
                        "Electric",
                        "Timetemp",
                        "DegreeX",
                        "DegreeY",
                        "Verticality",
                        "UUID",
                        "OffsetX",
                        "OffsetY",
                        "OrderNumber",
                        "OffsetZ",
                        "DataType",
                        "PileName",
                        "HoldingElectric",
                        "CementVolume",
                        "MinuteCementVolume",
                        "LonAndLat",
                        "StirCount",
                        "Pressure",
                        "Density",
                        "AxleNum",
                        "Weigh",
                        "EmptyStirDepth",
                        "WaterCementRatio",
                        "StirringTime",
                        "MachineId",
                        "DesignDepth",
                        "LinearMeterString",
                        "GpsQualitylnd1",
                        "altGps",
                        "Angle",
                        "RotationAngle",
                        "waterusage",
                        "minutewaterusage",
                        "waterusagepressure",
                        "gasconsumption",
                        "minutegasconsumption",
                        "gaspressure",
                        "gpstype",
                        "rotationalspeed",
                        "JobType"})
                .build();
        Strategy strategy = Strategy.NULL;
        final PilingProcessDao dao = new PilingProcessDaoImpl();
        // Takes a snapshot of the queue and inserts it in one batch. This method and add both
        // synchronize on this instance, so no sample can be added between the snapshot and the
        // clear at the end. The clear therefore removes exactly the rows that were inserted.
        final Object[] processModels = queue.toArray();
        // Nothing to save: the database is not touched (it may be closed already when stop runs)
        if (processModels.length == 0) {
            return;
        }
        Log.i("saveProcess2Db","saveProcess2Db" + processModels.length);
        // The callback is invoked with index values from 0 to length-1, and each one binds a
        // single row. Android's bindString rejects null, so UUID, PileName, LonAndLat, AxleNum and
        // LinearMeterString must be non-null on every sample.
        dao.insertAll(sqlParam, 0, processModels.length, strategy, new InsertAllCallback() {
            @Override
            public SQLiteStatement insertAllReal(SQLiteStatement statement, int index) {
                PilingProcessModel pilingProcessModel = (PilingProcessModel) processModels[index];
                statement.bindDouble(1, pilingProcessModel.getCurrentX());
                statement.bindDouble(2, pilingProcessModel.getCurrentY());
                statement.bindDouble(3, pilingProcessModel.getCurrentH());
                statement.bindDouble(4, pilingProcessModel.getDrillingDepth());
                statement.bindLong(5, pilingProcessModel.getIsUp());
                statement.bindDouble(6, pilingProcessModel.getDrillingSpeed());
                statement.bindDouble(7, pilingProcessModel.getElectric());
                statement.bindLong(8, pilingProcessModel.getTimetemp());
                statement.bindDouble(9, pilingProcessModel.getDegreeX());
                statement.bindDouble(10, pilingProcessModel.getDegreeY());
                statement.bindDouble(11,pilingProcessModel.getVerticality());
                statement.bindString(12,pilingProcessModel.getUUID());
                statement.bindDouble(13,pilingProcessModel.getOffsetX());
                statement.bindDouble(14,pilingProcessModel.getOffsetY());
                statement.bindLong(15,pilingProcessModel.getOrderNumber());
                statement.bindDouble(16,pilingProcessModel.getOffsetZ());
                statement.bindLong(17,pilingProcessModel.getDataType());
                statement.bindString(18,pilingProcessModel.getPileName());
                statement.bindDouble(19,pilingProcessModel.getHoldingElectric());
                statement.bindDouble(20,pilingProcessModel.getCementVolume());
                statement.bindDouble(21,pilingProcessModel.getMinuteCementVolume());
                statement.bindString(22,pilingProcessModel.getLonAndLat());
                statement.bindLong(23,pilingProcessModel.getStirCount());
                statement.bindDouble(24,pilingProcessModel.getPressure());
                statement.bindDouble(25,pilingProcessModel.getDensity());
                statement.bindString(26,pilingProcessModel.getAxleNum());
                statement.bindDouble(27,pilingProcessModel.getWeigh());
                statement.bindDouble(28,pilingProcessModel.getEmptyStirDepth());
                statement.bindDouble(29,pilingProcessModel.getWaterCementRatio());
                statement.bindLong(30,pilingProcessModel.getStirringTime());
                statement.bindLong(31,pilingProcessModel.getMachineId());
                statement.bindDouble(32,pilingProcessModel.getDesignDepth());
                statement.bindString(33,pilingProcessModel.getLinearMeterString());
                statement.bindLong(34,pilingProcessModel.getGpsQualitylnd1());
                statement.bindDouble(35,pilingProcessModel.getAltGps());
                statement.bindDouble(36, pilingProcessModel.getAngle());
                statement.bindDouble(37, pilingProcessModel.getRotationAngle());
                statement.bindDouble(38, pilingProcessModel.getWaterusage());
                statement.bindDouble(39, pilingProcessModel.getMinutewaterusage());
                statement.bindDouble(40, pilingProcessModel.getWaterusagepressure());
                statement.bindDouble(41, pilingProcessModel.getGasconsumption());
                statement.bindDouble(42, pilingProcessModel.getMinutegasconsumption());
                statement.bindDouble(43, pilingProcessModel.getGaspressure());
                statement.bindDouble(44, pilingProcessModel.getGpstype());
                statement.bindDouble(45, pilingProcessModel.getRotationalspeed());
                statement.bindDouble(46, pilingProcessModel.getJobType());
                return statement;
            }
        });
        // Reached only after insertAll returns. If insertAll throws, the samples stay in the
        // queue, and the next five-second cycle or the flush in stop tries them again.
        queue.clear();
    }

    /**
     * 线程池
     */
    private ExecutorService executors = Executors.newFixedThreadPool(3);

    /**
     * 启动上传管理器
     */
    public void start() {
        // A second call while the loops are already running only logs a message. This keeps each
        // of the three loops from being submitted twice.
        if (brunThread == false) {
            // stop() shut the pool down: a restart needs a new one
            if (executors.isShutdown()) {
                // stop shuts the pool down, and a shut-down pool rejects execute, so a start after
                // stop needs this replacement pool.
                executors = Executors.newFixedThreadPool(3);
            }
            // 绑定IOT
            bindUploadServer();
            // 启动线程
            brunThread = true;
            // brunThread must already be true at this point, because each loop checks it before
            // its first pass and would exit at once if it were still false. The pool has exactly
            // three threads, one for each loop.
            executors.execute(savePiling2Db);
            executors.execute(postPiling2Server);
            executors.execute(postResult2Server);
        } else {
            Log.d(TAG, "上传管理器已经开启");
        }
    }

    /**
     * Looks up the IOT server under "SSM_IOT" and sets serviceServer and isNeedUpload together:
     * both are non-null/true, or both are null/false. It can be called again at any time to
     * rebind. The new value then affects the samples add handles from that point on.
     */
    public void bindUploadServer() {
        SsmNode ssm = CanBus.Instance().getSsm();
        if (null != ssm) {
            IotServer serviceServer = (IotServer) ssm.get("SSM_IOT");
            if (null != serviceServer) {
                this.isNeedUpload = true;
            } else {
                this.isNeedUpload = false;
            }
            this.serviceServer = serviceServer;
        } else {
            // 没有获取到IOT组件，则不需要进行处理
            this.serviceServer = null;
            this.isNeedUpload = false;
        }
    }

    /**
     * 过程数据定时保存至数据库
     */
    private Runnable savePiling2Db = new Runnable() {
        // Flushes dataQueue roughly every five seconds. The shutdownNow in stop interrupts the
        // sleep, and that InterruptedException is only logged. The loop then exits because
        // brunThread is already false.
        @Override
        public void run() {
            // 持续执行
            while (brunThread == true) {
                try {
                    saveProcess2Db(dataQueue);
                    Thread.sleep(5 * 1000);
                } catch (Exception e) {
                    Log.e(TAG, "过程数据保存:" + e.getMessage());
                }
            }
        }
    };

    /**
     * 抽取数据上传至IOT
     */
    private Runnable postPiling2Server = new Runnable() {
        @Override
        public void run() {
            // 持续执行
            while (brunThread == true) {
                try {
                    // Each pass waits at most 10 ms for a sample and then sleeps 10 ms. Even with
                    // a full queue this sends about one sample per 10 ms, so at most about 100 per
                    // second. An exception thrown by the upload drops that sample, because it has
                    // already been removed from the queue.
                    ReqPilingDataBean pilingdata = pilingPilingQueue.poll(10, TimeUnit.MILLISECONDS);
                    // 队列不为空进行处理
                    if (pilingdata != null) {
                        // 发送给IOT
                        IotComponent.this.serviceServer.uploadPiling(pilingdata);
                    }
                    Thread.sleep(10);
                } catch (Exception e) {
                    Log.e(TAG, "数据上传:" + e.getMessage());
                }
            }
        }
    };

    /**
     * 成果数据上传至IOT
     */
    private Runnable postResult2Server = new Runnable() {
        @Override
        public void run() {
            // 持续执行
            while (brunThread == true) {
                try {
                    ResultModel resultModel;
                    // 取出入栈的成果数据
                    resultModel = resultQueue.poll(1000, TimeUnit.MILLISECONDS);
                    if (resultModel != null) {
                        Log.d(TAG, "上传成果");
                        postResult(resultModel,null);
                    }
                    Thread.sleep(1000);
                } catch (Exception e) {
                    Log.e(TAG, "成果数据上传:" + e.getMessage());
                }
            }
        }
    };

    /**
     * 关闭上传管理器
     */
    public void stop() {
        // Cleared first so that every loop leaves at its next check. If the pool has not finished
        // within 100 ms, shutdownNow interrupts the threads that are still sleeping or polling.
        // Entries left in pilingPilingQueue and resultQueue are not cleared, so a later start
        // sends them.
        this.brunThread = false;
        try {
            // 等待正在执行的任务100毫秒
            executors.shutdown();
            if (!executors.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                executors.shutdownNow();
            }
        } catch (Exception e) {
            Log.e(TAG, "stop Exception:" + e.getMessage());
        }
        // 存储数据到Db
        saveProcess2Db(dataQueue);
    }

    /**
     * 添加过程数据
     *
     * @param data 数据
     */
    public synchronized void add(PilingProcessModel data) {
        try {
            // 当前队列队列是否已经满载
            if (dataQueue.size() >= QUEUE_MAX) {
                SqlParam param = new SqlParam.Builder("PilingProcessModel").build();
                Strategy strategy = Strategy.NULL;
                PilingProcessDao dao = new PilingProcessDaoImpl();
                while (!dataQueue.isEmpty()) {
                    dao.insert(param, strategy, new InsertCallback() {
                        @Override
                        public ContentValues insertReal(int position) {
                            return dataQueue.poll().getContentValues();
                        }
                    });
                }
            }

            // After the check above, the queue holds at most 9 entries, so this put always finds
            // room and does not wait.
            dataQueue.put(data);

            // 判断注册器
            if (serviceServer != null && this.isNeedUpload) {
                addUploadBean(data);
            }
        } catch (Exception e) {
            Log.e(TAG, "add Exception:" + e.getMessage());
        }
    }

    /**
     * Converts one stored result into the IOT request bean and sends it. It is called only from
     * the postResult2Server loop. Every failure, including parse errors, ends in the catch, and
     * the result is then dropped.
     */
    private void postResult(ResultModel result, UploadCallback callback) {
        try {
            String machineid = result.getMachineId();
            String siteintervalid = result.getSiteIntervalId();
            String pileno = "";
            if (result.getPileNo() == null) {
                pileno = "";
            } else {
                pileno = result.getPileNo();
            }
            int dpdimeter = result.getPileDiameter();
            double dplegth = result.getDpLength();
            String sinkstarttime = TimeConvert.getDateToString(result.getSinksTime());
            String sinkendtime = TimeConvert.getDateToString(result.getSinkeTime());
            String liftstarttime = TimeConvert.getDateToString(result.getLiftsTime());
            String liftendtime =TimeConvert.getDateToString(result.getLifteTime());
            // Converts milliseconds to whole seconds with rounding. For example, 65400 ms becomes
            // 65.4 and then 65. A value of 65500 becomes 66.
            long sinktotaltime = Math.round(result.getSinkaTime() / 1000f);
            long lifttotaltime = Math.round(result.getLiftaTime() / 1000f);
            double piledepth = result.getPileDepth();
            int piledepthcount = result.getPileDepthCount();
            String uuid = "";
            if (result.getUUID() == null) {
                uuid = "";
            } else {
                uuid = result.getUUID();
            }
            double verticality = result.getVerticality();
            double deviationx = result.getHoleDeviationX();
            double deviationy = result.getHoleDeviationY();
            int row = result.getRow();
            int sequence = result.getSequence();
            float avgspeed = result.getAvliftspd();
            float Holding = result.getHoldingI();//proporty额外数据放进属性里;
            String LonAndlat = result.getLonAndLat();
            float CementVolume = result.getCementVolume();
            int StirCount = result.getStirCount();
            float Pressure = result.getPressure();
            float Density = result.getDensity();
            String AxleNum = result.getAxleNum();
            float Weigh = result.getWeigh();
            float EmptyStirDepth = result.getEmptyStirDepth();
            float WaterCementRatio = result.getWaterCementRatio();
            String LinearWeigh = result.getLinearWeigh();
            int StirringTime = result.getStirringTime();
            String remk = result.getRemarks() + "";
            // 成桩结论须为整数
            Integer.valueOf(result.getConclusion());
            final ReqResultDataBean reqResultDataBean = new ReqResultDataBean();
            reqResultDataBean.setUuid(uuid);
            reqResultDataBean.setPileareaId(siteintervalid);
            reqResultDataBean.setPileName(pileno);
            reqResultDataBean.setDesignLength(dplegth);
            reqResultDataBean.setPileDiameter(dpdimeter);
            reqResultDataBean.setSinksTime(sinkstarttime);
            reqResultDataBean.setSinkeTime(sinkendtime);
            reqResultDataBean.setSinkaTime(sinktotaltime);
            reqResultDataBean.setLiftsTime(liftstarttime);
            reqResultDataBean.setLifteTime(liftendtime);
            reqResultDataBean.setLiftaTime(lifttotaltime);
            // The total pile time is the sum of the two rounded values, not the rounded sum. For
            // example, 65400 ms and 120400 ms give 65 + 120 = 185.
            reqResultDataBean.setPileTime(Math.round(result.getSinkaTime() / 1000f) + Math.round(result.getLiftaTime() / 1000f));
            //时间
            if (result.getLiftaTime() == 0) {
                reqResultDataBean.setMinuteCementVolume(0);
            } else {
                float FillingVolume = (result.getCementVolume());
                double FillingVolumeTime = FillingVolume / (result.getLiftaTime() / 60000f);
                String FillingVolumeMinute = DecimalConvert.numFormat(FillingVolumeTime, 2, false);
                reqResultDataBean.setMinuteCementVolume(Float.valueOf(FillingVolumeMinute));
            }
            reqResultDataBean.setAvliftspeed(avgspeed);
            reqResultDataBean.setPileDepth(piledepth);
            reqResultDataBean.setProcessCount(piledepthcount);
            // The machine id is a string in the result and must parse as an int. A non-numeric
            // value throws, and the catch handles it.
            reqResultDataBean.setMachineId(Integer.parseInt(machineid));
            reqResultDataBean.setRow(row);
            reqResultDataBean.setSequence(sequence);
            reqResultDataBean.setOffsetX(deviationx);
            reqResultDataBean.setOffsetY(deviationy);
            //实测坐标
            String[] actualloc = result.getActualloc().split("λ");
            String[] Designloc = result.getDesignloc().split("λ");
            double currentx = Double.parseDouble(actualloc[0]);
            double currenty = Double.parseDouble(actualloc[1]);
            double currenth = Double.parseDouble(actualloc[2]);
            reqResultDataBean.setCurrentX(currentx);
            reqResultDataBean.setCurrentY(currenty);
            reqResultDataBean.setCurrentH(currenth);
            //设计坐标
            double designx = Double.parseDouble(Designloc[0]);
            double designy = Double.parseDouble(Designloc[1]);
            double designh = Double.parseDouble(Designloc[2]);
            reqResultDataBean.setDesignX(designx);
            reqResultDataBean.setDesignY(designy);
            reqResultDataBean.setDesignH(designh);
            //其余扩展数据
            reqResultDataBean.setElectirc(Holding);
            reqResultDataBean.setLonAndlat(LonAndlat);
            reqResultDataBean.setCementVolume(CementVolume);
            reqResultDataBean.setStirCount(StirCount);
            reqResultDataBean.setPressure(Pressure);
            reqResultDataBean.setDensity(Density);
            reqResultDataBean.setVertical(result.getVerticality());
            reqResultDataBean.setLinearVolume(remk);
            reqResultDataBean.setAxleNum(AxleNum);
            reqResultDataBean.setWeigh(Weigh);
            reqResultDataBean.setEmptyStirDepth(EmptyStirDepth);
            reqResultDataBean.setWaterCementRatio(WaterCementRatio);
            reqResultDataBean.setLinearWeigh(LinearWeigh);
            reqResultDataBean.setStirringTime(StirringTime);
            // Fixed tag value, and the five freedom fields are always sent empty for results.
            reqResultDataBean.setPileTag(1);
            reqResultDataBean.setGroundelevation(result.getGroundelevation());
            reqResultDataBean.setVehicleheadingangle(result.getVehicleheadingangle());
            reqResultDataBean.setCountersinking(result.getCountersinking());
            reqResultDataBean.setSinkingdepth(result.getSinkingdepth());
            reqResultDataBean.setGpstype(result.getGpstype());
            reqResultDataBean.setAvgpressure(result.getAvgpressure());
            reqResultDataBean.setAvggaspressure(result.getAvggaspressure());
            reqResultDataBean.setRotationalspeed(result.getRotationalspeed());
            reqResultDataBean.setJobType(result.getJobType());
            reqResultDataBean.setFreedom1("");
            reqResultDataBean.setFreedom2("");
            reqResultDataBean.setFreedom3("");
            reqResultDataBean.setFreedom4("");
            reqResultDataBean.setFreedom5("");
            // 发送给IOT
            IotComponent.this.serviceServer.UploadPileResult(reqResultDataBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加入上传队列
     *
     * @param data 数据
     */
    private void addUploadBean(final PilingProcessModel data) {
        try {
            if (null != this.serviceServer) {
                String timestamp = TimeConvert.getTimeToString(data.getTimetemp());
                final ReqPilingDataBean resPile = new ReqPilingDataBean();
                resPile.setCurrentX(data.getCurrentX());
                resPile.setCurrentY(data.getCurrentY());
                resPile.setCurrentH(data.getCurrentH());
                resPile.setDepth(data.getOffsetZ());
                resPile.setIsUp(data.getIsUp());
                resPile.setSpeed(data.getDrillingSpeed());
                resPile.setPileName(data.getPileName());
                resPile.setUuid(data.getUUID());
                resPile.setElectric(data.getElectric());
                resPile.setTimeStamp(timestamp);
                resPile.setVertical(data.getVerticality());
                resPile.setCementVolume(data.getCementVolume());
                resPile.setMinuteCementVolume(data.getMinuteCementVolume());
                resPile.setOffsetX(data.getOffsetX());
                resPile.setOffsetY(data.getOffsetY());
                resPile.setLonAndLat(data.getLonAndLat());
                resPile.setOrderNumber(data.getOrderNumber());
                resPile.setPileareaId(SysOperator.getSiteIntervalId());
                resPile.setStirCount(data.getStirCount());
                resPile.setPressure(data.getPressure());
                resPile.setDensity(data.getDensity());
                resPile.setAxleNuml(data.getAxleNum());
                resPile.setWeigh(data.getWeigh());
                resPile.setEmptyStirDepth(data.getEmptyStirDepth());
                resPile.setWaterCementRatio(data.getWaterCementRatio());
                resPile.setStirringTime(data.getStirringTime());
                // A machine id that is not numeric throws here. The exception is logged and this
                // sample is not queued for upload, although add has already stored it locally.
                resPile.setMachineId(Integer.parseInt(SysOperator.getMachineId()));
                resPile.setWaterusage(data.getWaterusage());
                resPile.setMinutewaterusage(data.getMinutewaterusage());
                resPile.setWaterusagepressure(data.getWaterusagepressure());
                resPile.setGasconsumption(data.getGasconsumption());
                resPile.setMinutegasconsumption(data.getMinutegasconsumption());
                resPile.setGaspressure(data.getGaspressure());
                resPile.setGpstype(data.getGpstype());
                resPile.setRotationalspeed(data.getRotationalspeed());
                resPile.setJobType(data.getJobType());
                resPile.setFreedom1("");
                // The design depth, GPS altitude, angle and rotation angle travel as strings in
                // the spare fields, and Freedom1 stays empty.
                resPile.setFreedom2(""+data.getDesignDepth());
                resPile.setFreedom3(""+data.getAltGps());
                resPile.setFreedom4(""+data.getAngle());
                resPile.setFreedom5(""+data.getRotationAngle());
                pilingPilingQueue.put(resPile);
            }
        } catch (Exception ex) {
            Log.e(TAG, "addUploadBean Exception:" + ex.getMessage());
        }
    }

    /**
     * Returns true only when the result was placed on resultQueue for IOT upload. The database
     * updates and the water-IOT forwarding happen before that, whether or not an upload server is
     * bound.
     */
    public boolean uploadResult(final ReportModel report, final PilePointModel pile, UploadCallback callback, float deviationX, int concluison) {
        boolean success = false;
        try {
            // 上传成果数据
            final ResultModel resultModel = new ResultModel();
            // 创建ResultDao 方便数据处理
            final ResultDao resultDao = new ResultDaoImpl();
            // UUID plus machine id identifies the result row. The same queryParam is used below
            // for the update, so the row that is read and the row that is written always match.
            final String PileUUID = pile.getUUID();
            final String machineId = SysOperator.getMachineId();
            // 通过UUID与MachineId获取成果数据库数据
            SqlParam queryParam = new SqlParam.Builder(ResultModel.class)
                    .selection("UUID = ? AND MachineId = ?", new String[]{PileUUID, machineId}).build();
            //QueryCallback 创建回调实例
            resultDao.query(queryParam, new QueryCallback() {
                @Override
                protected void queryReal(Cursor cursor) {
                    // A row already exists, so its stored values are the starting point, and the
                    // report fields set below overwrite most of them.
                    resultModel.fromDdCursor(cursor);
                }

                @Override
                protected void queryEmptyReal(String hint) {
                    // 为空则根据孔桩信息更新变量
                    resultModel.setMachineId(SysOperator.getMachineId());
                    resultModel.setMileValue(pile.getMileValue());
                    resultModel.setDesignL(pile.getDpLength());
                    resultModel.setDesignH(pile.getDesignH());
                    resultModel.setSiteIntervalId(pile.getSiteIntervalId());
                    resultModel.setUUID(pile.getUUID());
                    resultModel.setPileDiameter(pile.getPileDiameter());
                    resultModel.setPileNo(pile.getPileName());
                    // 实测坐标
                    String currentx = DecimalConvert.numberFormat(pile.getInfactX(),"0.00000000");;
                    String currenty= DecimalConvert.numberFormat(pile.getInfactY(),"0.00000000");;
                    String currenth = DecimalConvert.numberFormat(pile.getInfactH(),"0.00");;
                    String actualloc = currentx+"λ"+currenty+"λ"+currenth;
                    resultModel.setActualloc(actualloc);
                    // 设计坐标
                    String designx = DecimalConvert.numberFormat(pile.getDesignX(),"0.00000000");;
                    String designy = DecimalConvert.numberFormat(pile.getDesignY(),"0.00000000");;
                    String designh = DecimalConvert.numberFormat(pile.getDesignH(),"0.00");;
                    String designloc = designx+"λ"+designy+"λ"+designh;
                    resultModel.setDesignloc(designloc);
                    // 材质
                    resultModel.setMaterial(pile.getMaterial());
                    //桩径
                    resultModel.setDrillDiameter(pile.getPileDiameter());
                    // 桩偏（最大偏斜）
                    double deviX = Math.abs(pile.getInfactX() - pile.getDesignX());
                    double deviY = Math.abs(pile.getInfactY() - pile.getDesignY());
                    int deviYrealy = (int) (Math.sqrt(Math.pow(deviX, 2) + Math.pow(deviY, 2)) * 1000);
                    resultModel.setHoleDeviationY(deviYrealy);

                    // 带入上一个状态数据
                    resultModel.setOldUUID(pile.getOldUUID());
                    resultModel.setRow(pile.getRow());
                    resultModel.setSequence(pile.getSequence());
                }
            });

            // 实测坐标
            String currentx = DecimalConvert.numberFormat(pile.getInfactX(),"0.00000000");;
            String currenty= DecimalConvert.numberFormat(pile.getInfactY(),"0.00000000");;
            String currenth = DecimalConvert.numberFormat(pile.getInfactH(),"0.00");;
            String actualloc = currentx+"λ"+currenty+"λ"+currenth;
            resultModel.setActualloc(actualloc);
            // 偏心距离
            resultModel.setHoleDeviationX(report.getHoleDeviationX());
            // 合偏距离
            resultModel.setHoleDeviationY(report.getHoleDeviationY());
            // 保护管长度
            resultModel.setCpLength(pile.getCpLength());
            // 设计桩长
            resultModel.setDpLength(pile.getDpLength());
            // 钻孔深度
            resultModel.setPileDepth(report.getPileDrillDepth());
            // 开始下钻时间
            resultModel.setSinksTime(report.getSinksTime());
            // 完成下钻时间
            resultModel.setSinkeTime(report.getSinkeTime());
            //开始提升时间
            // 完成提升时间
            // 下钻总时间
            // 提升总时间
            if ( report.getLiftsTime() == 0) {
                resultModel.setLiftsTime(report.getSinkeTime());
            } else {
                resultModel.setLiftsTime(report.getLiftsTime());
            }
            if ( report.getLifteTime() == 0) {
                resultModel.setLifteTime(report.getSinkeTime());
            } else {
                resultModel.setLifteTime(report.getLifteTime());
            }
            resultModel.setLiftaTime(report.getLiftaTime());
            resultModel.setSinkaTime(report.getSinkaTime());

            resultModel.setTimesTamp(report.getTimesTamp());
            // 平均提拔速度
            resultModel.setAvliftspd(report.getAvliftspd());
            // 备注
            resultModel.setRemarks(report.getRemarks());
            //护筒顶部深度
            resultModel.setCooileTop(report.getCooileTop());
            //护筒顶部高度
            resultModel.setTopHeight(report.getTopHeight());
            // 垂直度
            resultModel.setVerticality(report.getVerticality());
            //成孔状态
            resultModel.setStatus(report.getStatus());
            //成桩结论
            resultModel.setConclusion(concluison + "");
            // 成孔人员
            resultModel.setHolePeople(report.getHolePeople());
            // 电话
            resultModel.setHolePhone(report.getHolePhone());
            // 灌注人员
            resultModel.setPilePeople(report.getPilePeople());
            // 电话
            resultModel.setPilePhone(report.getPilePhone());
            // 下钻平均电流
            resultModel.setSinkAvgCurrent(report.getAvgElectirc());
            // 采样点钻压数据总量 count
            resultModel.setCurrentCount(report.getCurrentCount());
            // 钻压深度数据总采样记录条数
            resultModel.setPileDepthCount(report.getPileDepthCount());
            // 额外参数
            resultModel.setHoldingI(report.getHoldingI());
            resultModel.setCementVolume(report.getCementVolume());
            // 油表盘数据
            resultModel.setLonAndLat(report.getLonAndLat());
            resultModel.setStirCount(report.getStirCount());
            resultModel.setPressure(report.getPressure());
            resultModel.setDensity(report.getDensity());
            resultModel.setStirringTime(report.getStringTime());
            // 电子称数据
            resultModel.setAxleNum(report.getAxleNumString());
            resultModel.setWaterCementRatio(report.getWaterRatio());
            resultModel.setWeigh(report.getWeigh());
            resultModel.setLinearWeigh(report.getLinearWeigh());
            //计算提升中的灌注方量

            if (report.getLiftaTime() == 0) {
                resultModel.setMinuteCementVolume(0);
            } else {
                float FillingVolume = (resultModel.getCementVolume());
                double FillingVolumeTime = FillingVolume / (report.getLiftaTime() / 60000f);
                String FillingVolumeMinute = DecimalConvert.numFormat(FillingVolumeTime, 2, false);
                resultModel.setMinuteCementVolume(Float.valueOf(FillingVolumeMinute));
            }

            // 新增数据
            resultModel.setGpsQualitylnd1(4);
            resultModel.setAltGps(report.getAltGps());
            resultModel.setAngle(report.getAngle());
            resultModel.setRotationAngle(report.getRotationAngle());
            resultModel.setGeoCondition(report.getGeoCondition());
            resultModel.setGroundelevation(report.getGroundelevation());
            resultModel.setVehicleheadingangle(report.getVehicleheadingangle());
            resultModel.setCountersinking(report.getCountersinking());
            resultModel.setSinkingdepth(report.getSinkingdepth());
            resultModel.setGpstype(report.getGpstype());
            resultModel.setAvgpressure(report.getAvgpressure());
            resultModel.setAvggaspressure(report.getAvggaspressure());
            resultModel.setRotationalspeed(report.getRotationalspeed());
            resultModel.setJobType(report.getJobType());
            // 更新成果数据至数据库
            resultModel.setType(1);
            // 更新有UUID与machineId属性
            int updated = resultDao.update(queryParam, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int position) {
                    return resultModel.getContentValues();
                }
            });
            // 无成果行时插入
            if (updated == 0) {
                // REPLACE is used as the conflict strategy so that an existing row with the same
                // key is overwritten rather than duplicated.
                resultDao.insert(new SqlParam.Builder(ResultModel.class).build(), Strategy.REPLACE, new InsertCallback() {
                    @Override
                    public ContentValues insertReal(int i) {
                        return resultModel.getContentValues();
                    }
                });
            }
            // 更新桩
            PilePointDao dao = new PilePointDaoImpl();
            // The pile row is matched by UUID only. String.valueOf turns a null UUID into the text
            // "null".
            SqlParam param = new SqlParam.Builder("PilePointModel")
                    .selection("UUID = ?", new String[]{String.valueOf(pile.getUUID())}).build();
            dao.update(param, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int position) {
                    return pile.getContentValues();
                }
            });
            // 水务物联网同时上传成桩结果
            SwIotNode swIot = CanBus.Instance().getSwIot();
            // Water-IOT forwarding depends only on that node being present on the bus, independent
            // of serviceServer.
            if (swIot != null) {
                swIot.getSwIotComponent().addResult(report, pile, report.getVerticality(), concluison);
            }
            // 加入上传队列
            if (serviceServer != null) {
                // 上传IOT
                resultQueue.put(resultModel);
                success = true;
                if (callback != null) {
                    callback.success("已加入上传队列");
                }
            } else {
                success = false;
                if (callback != null) {
                    callback.failed("未开启网络上传");
                }
            }
        } catch (Exception ex) {
            success = false;
            if (callback != null) {
                callback.failed("未知异常");
            }
            Log.e(TAG, ex.getMessage() + "");
        }
        return success;
    }
}
