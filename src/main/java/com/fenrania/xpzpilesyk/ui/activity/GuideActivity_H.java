/*
 * Drives the horizontal pile-guidance screen for one or two piles at once: it shows the map, the
 * offsets from the selected pile point, the sensor readings and the design grout volume, and it
 * runs a work session from start to upload. Strategy observer callbacks, map taps and pile-list
 * dialog picks all become Handler messages, so view changes and start or finish requests run on
 * the looper that built the activity. A start goes through checkSetting and StartTask, which write
 * the actual position or load the last process record and then bind a new WorkShop. A finish goes
 * through FinishWorkTask, which builds and uploads a report per pile, updates the pile rows and
 * resets the screen in finishCleanup. The shared state is currentPileleft/currentPileright,
 * pileOne, isWork, workmodel and workShop, and a finish only has work to do after a successful
 * start.
 */
package com.fenrania.xpzpilesyk.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.PilePackBean;
import com.tj.cn.baseframework.bean.RespPile4RidBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.iot.IotComponent;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.process.WorkShop;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.bus.strategy.StrategyNode;
import com.tj.cn.baseframework.bus.strategy.StrategyObserve;
import com.tj.cn.baseframework.bus.strategy.StrategySource;
import com.tj.cn.baseframework.bus.track.TrackComponent;
import com.tj.cn.baseframework.bus.track.TrackNode;
import com.tj.cn.baseframework.bus.track.callback.MapViewCallBack;
import com.tj.cn.baseframework.bus.track.map.MapView;
import com.tj.cn.baseframework.bus.track.map.Size;
import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.PilingZoneDao;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingZoneDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.commonutils.callback.DialogCallBack;
import com.tj.cn.commonutils.track.base.module.Point2D;
import com.tj.cn.commonutils.track.base.module.Point3D;
import com.tj.cn.commonutils.utils.AngleUtils;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.Tools;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;
import com.tj.cn.commonutils.utils.fileHelper.GetRawData;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.geo.CutToRid;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;
import com.tj.cn.commonutils.vo.PileOpenStateEnum;
import com.tj.cn.commonutils.vo.PilingZonePileTypeEnum;
import com.tj.cn.commonutils.vo.PilingZoneTypeEnum;
import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.ActivityManager;
import com.fenrania.xpzpilesyk.app.BaseApp;
import com.fenrania.xpzpilesyk.ui.dialog.DialogMenu;
import com.fenrania.xpzpilesyk.ui.dialog.DialogPileList;
import com.fenrania.xpzpilesyk.ui.dialog.DialogTip;
import com.fenrania.xpzpilesyk.ui.view.DialogUtils;
import com.fenrania.xpzpilesyk.ui.view.chart.AngleSensorView;
import com.fenrania.xpzpilesyk.ui.view.chart.PointGuideView;
import com.fenrania.xpzpilesyk.ui.view.kprogresshud.KProgressHUD;
import com.fenrania.xpzpilesyk.util.PrinterUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements View.OnClickListener, so every button registered in initView is handled in one
 * onClick switch. Implements MapViewCallBack, so a pile tapped on the map arrives at
 * selected(PilePointModel). Besides the views, the class holds the session state: the piles being
 * driven, the single or double mode, the work flag, the start-button state and the WorkShop bound
 * to the process node.
 */
public class GuideActivity_H extends TitledActivity implements View.OnClickListener, MapViewCallBack {

    /**
     * Used as the log tag and also as the key that bind() registers msgCallback under and that
     * unBind() removes from the strategy source and the SSM node. Both sides must use the same
     * string, or the observer would stay registered after the activity is destroyed.
     */
    private static final String TAG = "GuideActivity_H";
    //region Bundle-Key
    private final String BUNDLE_PARAMS_PILELEFT = "PileModellift";
    private final String BUNDLE_PARAMS_PILERIGHT = "PileModelright";

    /**
     * Key for the MouldTrack carried by GUIDE messages. isHaveWorking puts the live track under
     * it, and Caller puts null.
     */
    private final String TRACKDATA = "TrackData";

    /**
     * Weight keys: LEFTWIGHT is filled by createLeftPileBundle and read in WORKING1, and
     * RIGHTWIGHT is filled by createRightPileBundle and read in WORKING2.
     */
    private static final String LEFTWIGHT = "leftwight";
    private static final String RIGHTWIGHT = "rightwight";

    /**
     * The keys from here down to YKDRILLDEPTH name the float, int and String values that
     * createLeftPileBundle and createRightPileBundle pack and that the WORKING1 and WORKING2
     * branches unpack. A key read but never put comes back as Bundle's default of 0 or null, so a
     * renamed key would show zeros without any error.
     */
    private static final String DROPHEIGHT = "DropHeight";//下钻高度

    private static final String VERTICAL = "Vertical";//垂直度

    private static final String DRILLDEPTH = "DrillDepth";//桩顶标高

    private static final String CEMENTVOLUME = "CementVolume";// 水泥用量

    private static final String LINEARMETER = "LinearMeter";//注浆流量计

    private static final String DIRLLINGSPEED = "DrillingSpeed";//钻进速度

    private static final String ELECTRIC = "Electric";// 电流

    private static final String HOLDINGELECTRIC = "HoldingElectric";// 保压电流

    private static final String STRINGTIME = "StringTime";//注浆次数

    private static final String SPRAYAMOUNT1 = "SprayaMount1";//注浆量

    private static final String SPRAYAMOUNTMINUTE1 = "SprayaMountMinute1";//分钟注浆量

    /**
     * The handler treats 0 as lowering and any other value as raising. This choice picks both the
     * label arrow and which speed limit colours the speed.
     */
    private static final String ISUP = "IsUp";//钻杆上下 1 表示提钻 0表示 下钻

    private static final String PRESSURE = "Pressure";// 压力

    /**
     * The keys with a 2 suffix belong to the second channel. createRightPileBundle fills them and
     * WORKING2 reads them, so the two sides never overwrite each other's values.
     */
    private static final String LINEARMETER2 = "LinearMeter2";//注浆流量计

    private static final String SPRAYAMOUNT2 = "SprayaMount2";//注浆量

    private static final String SPRAYAMOUNTMINUTE2 = "SprayaMountMinute2";

    private static final String ELECTRIC2 = "Electric2";/////电流2

    private static final String PRESSURE2 = "Pressure2";// 压力

    private static final String YKDRILLDEPTH = "ykDrillDepth";

    private static final String VIBRATION = "VIBRATION"; //震动波

    /**
     * Message codes shared with SHOWWARN (1), SELECT_PILE (2), WORKING1 (3), GUIDE (4) and
     * WORKING2 (7) in the single mHandler switch. A new code must not reuse any of these values.
     */
    private static final int FINISH_PILE = 6;

    private static final int START_PILE = 5;

    private static final int WORKING1 = 3;
    private static final int WORKING2 = 7;

    //endregion

    //region field
    private final static int SHOWWARN = 0x01;

    private final static int SELECT_PILE = 0x02;

    private final static int GUIDE = 0x04;

    private Button mBtnScreen;//屏幕切换

    private Button mBtnNight;//夜间模式

    private Button mBtnPluszoom;//放大

    private Button mBtnMinuszoom;//缩小

    private Button mBtnLocationZoom;//定位

    private Button mBeiDou;//北斗模拟模式

    private Button mBtnStart;//开始

    /**
     * button3 calls workShop.assembly.adddepth() and button4 calls updepth(). Both do nothing
     * until a WorkShop exists.
     */
    private Button button3;

    private Button button4;


    private Button mBtnPileList;//桩列表

    private Button mBtnMenu;//菜单


    /**
     * Toggles the WorkShop assembly between off and on, using pilestart_stop to track the state.
     * Its text switches between the paused and running captions.
     */
    private Button mBtnReprintpile;
    private TextView tv_qibeng_guide_process;



    /**
     * 策略
     */
    private Button llStrategy;

    private LinearLayout llSimulation;

    /**
     * 打桩模式
     */
    private Button mBtnPileOne;

    /**
     * 右侧桩点
     */
    private TextView mTvPileName_right;



    /**
     * 高度角传感器视图
     */
    private AngleSensorView mVerticalityView;

    /**
     * 导航视图
     */
    private PointGuideView mNavigationView;

    /**
     * 桩名称
     */
    private TextView mTvPileName;

    /**
     * 左侧重量
     */
    private TextView mTvLeftwight;

    /**
     * 桩区名称
     */
    private TextView mTvZoneName;

    /**
     * Shows the second channel's weight from WORKING2 in the 0.00Kg format.
     */
    private TextView mTvRightwight;

    /**
     * 左右偏差
     */
    private TextView mTvLeft;

    /**
     * 前后偏差
     */
    private TextView mTvFront;

    /**
     * 下钻高度
     */
    private TextView mTvDropHeight;

    /**
     * 空搅深度
     */
    private TextView mTvdropHeightyk_guide;

    /**
     * Caption beside the speed value. Both the raising and the lowering branch set the same text.
     */
    private TextView mTvspeet_guide;
    /**
     * 垂直度
     */
    private TextView mTvVertical;

    /**
     * 垂直度
     */
    private TextView mTvVerticalleft;

    /**
     * 垂直度
     */
    private TextView mTvVerticalqian;

    /**
     * 桩顶标高
     */
    private TextView mTvDrillDepth;

    /**
     * 钻进速度
     */
    private TextView mTvSpeed;

    /**
     * 当前桩点坐标
     */
    private TextView mTv_Ppositionxy_guide;

    /**
     * 电流
     */
    private TextView mTvExectric;

    /**
     * 第二通道电流
     */
    private TextView mTvExectricright;


    /**
     * Holding current from WORKING1, formatted with no decimals plus the ampere unit.
     */
    private TextView mTv_hidelectric_guide;

    /**
     * 实际注浆量
     */
    private TextView mTv_perfusionV;

    /**
     * Shows the design grout volume that updateCurrentPile computes from diameter and design
     * length.
     */
    private TextView mTv_perfusionV_Standard;

    /**
     * linperfusionv, linweight and linpre are the rows that SetViewShow hides when the configured
     * device type is "0".
     */
    private LinearLayout linperfusionv;


    /**
     * 压力
     */
    private TextView mTv_stringtime;

    /**
     * Second-channel pressure. Like the left pressure shown in mTv_stringtime, it is formatted to
     * two decimals with the Mpa unit.
     */
    private TextView mTv_stringtime2;

    private TextView mTvIsUp;

    private TextView mTv_pressure;

    private TextView mTv_rteamingelevation;

    private TextView mTv_sprayamount2;

    private LinearLayout linweight;

    private LinearLayout linpre;

    /**
     * Created in initDataset before any pile can be selected, and used by displayNavigation when
     * it formats the position label.
     */
    private Random random;
    /**
     * Holds up to two map-selected piles with the oldest first. In two-axis mode index 0 becomes
     * the left pile and index 1 the right pile. finishCleanup clears it.
     */
    private List<PilePointModel> listPile;
    /**
     * 上一根成桩
     */
    private PilePointModel alreadyPile;

    /**
     * 地图
     */
    private MapView mapView;

    /**
     * Looked up once in initView from the SSM node under "SSM_UPLOAD". RefreshRegion does its own
     * lookup under the same key.
     */
    private UploadServer uploadServer;

    //region 单位
    private String depthunit = "  (m)";

    private String electricunit = "  (A)";

    private String speedunit = " (m/min)";

    private String pressureunit = "(Mpa)";

    /**
     * isNight and isHorizontion are read from ConfigUtil in onCreate. The toggle dialogs offer the
     * opposite value and save it before the process ends.
     */
    private boolean isNight = false;

    private boolean isHorizontion = false;

    /**
     * Set by startWork. FinishWorkTask reloads it from the process node before making reports. It
     * is null before the first start, which is why the depth buttons check it.
     */
    public WorkShop workShop;

    /**
     * Decides what the start button does. initMenu sets it to START in manual mode and UNSIGN in
     * automatic mode. StartTask, checkSign and checkUnSign move it between STOP, UNSIGN and
     * SIGNED.
     */
    private WORKMODEL workmodel = WORKMODEL.START;

    /**
     * Assigned only inside LoadPileList.doInBackground. Other code reads the data source freshly
     * from the track component instead.
     */
    private IDataSource dataSource;

    /**
     * The last track whose GPS quality was RTK fixed, saved by displayNavigation. StartTask uses
     * it for the actual position on a first start, and the auto pile-list refresh uses it as the
     * search point.
     */
    private MouldTrack trackData;

    /**
     * The piles being guided and worked. The right pile may be null in single mode. finishCleanup
     * sets both to null through updateCurrentPile(null, null).
     */
    private PilePointModel currentPileleft;

    private PilePointModel currentPileright;

    //region setting
    private float downspeed = 0F;

    private float upspeed = 0F;

    /**
     * Design grout volume in the unit shown as m3, recalculated each time a left pile is selected.
     */
    private float stardantPerfusionV = 0F;



    /**
     * Running maximum of the drilling depth reported in WORKING1. updateCurrentPile(null, null)
     * resets it to 0, so each pile starts from 0.
     */
    private float drillDepth = 0F;

    /**
     * 1 means single piling and 2 means double piling. It decides whether StartTask reuses the
     * left pile as the right one, whether FinishWorkTask processes the right pile, and whether the
     * right pile name is shown. finishCleanup resets it from the axis count.
     */
    private int pileOne = 1;


    /**
     * Passed to uploadResult as the last argument. sendReprintSelectionMessage sets it to 1 and
     * finishCleanup puts it back to 0.
     */
    private int reprintpileTag = 0; //补打桩标记 0否 1是


    /**
     * 0 means running and 1 means paused. The reprint button flips it, and handleSuccessfulFinish
     * clears it to 0.
     */
    private int pilestart_stop = 0;//0 运行 1：暂停
    /**
     * Pile UUIDs saved by setPrintData. The printer callback reads them in onSuccess once the
     * connection succeeds.
     */
    String resutUUIDData = "";  //左打桩点UUID
    String resutUUIDDataRight = "";  //右打桩点UUID
    private PrinterUtil util;
    //endregion

    //endregion

    //region other
    private AtomicBoolean isWork = new AtomicBoolean(false);

    /**
     *  上一次处理数据时间
     */
    private long recvRTransduer = System.currentTimeMillis();
    private long recvRTransduer2 = System.currentTimeMillis();
    //endregion


    //endregion

    //region 回调
    private StrategyObserve msgCallback = new StrategyObserve() {

        @Override
        public void isHaveWorking(MouldTrack track) {
            Message message = new Message();
            message.what = GUIDE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(TRACKDATA, track);
            message.obj = bundle;
            mHandler.sendMessage(message);
        }

        @Override
        public void selected(PilePointModel entity) {
        }

        @Override
        public void selected(PilePointModel entity, PilePointModel entityright) {
            Message message = new Message();
            message.what = SELECT_PILE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUNDLE_PARAMS_PILELEFT, entity);
            bundle.putParcelable(BUNDLE_PARAMS_PILERIGHT, entityright);
            message.obj = bundle;
            mHandler.sendMessage(message);
        }

        @Override
        public boolean openWork(PilePointModel modelleft, PilePointModel modelright) {

            Message message = new Message();
            message.what = START_PILE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUNDLE_PARAMS_PILELEFT, modelleft);
            bundle.putParcelable(BUNDLE_PARAMS_PILERIGHT, modelright);
            message.obj = bundle;
            mHandler.sendMessage(message);
            return true;
        }

        @Override
        public boolean closeWork(PilePointModel modelleft, PilePointModel modelright) {
            Message message = new Message();
            message.what = FINISH_PILE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUNDLE_PARAMS_PILELEFT, modelleft);
            bundle.putParcelable(BUNDLE_PARAMS_PILERIGHT, modelright);
            message.obj = bundle;
            mHandler.sendMessage(message);
            return true;
        }

        @Override
        public void rotaryCar(double angle) {
        }

        @Override
        public void working(PilingProcessModel model, int number) {
            if (number == 1) {
                handleLeftPileWorking(model);
            } else {
                handleRightPileWorking(model);
            }
        }


    };//策略回调


    /**
     * Menu actions that open other screens. The exit action first asks for confirmation and then
     * runs ExitTask behind a progress dialog.
     */
    private DialogMenu.DialogMenuCallBack menuCallback = new DialogMenu.DialogMenuCallBack() {
        @Override
        public void btn_ImportFile() {
            Intent intent = new Intent(GuideActivity_H.this, PileZoneManagerActivity.class);
            startActivity(intent);

        }

        @Override
        public void btn_exit() {
            DialogTip exitTip = new DialogTip();
            exitTip.setTitle("警告");
            exitTip.setTitleColor(Color.RED);
            exitTip.setMessage("是否确认退出?");
            exitTip.setCallBack(new DialogCallBack() {
                @Override
                public void click(Object object) {
                    exitTip.dismissDialog();
                    KProgressHUD hud = new KProgressHUD(GuideActivity_H.this);
                    hud.setLabel("保存数据中...");
                    ExitTask exitTask = new ExitTask(hud);
                    exitTask.execute();
                }

                @Override
                public void cancel() {
                    exitTip.dismissDialog();
                }
            });
            exitTip.show();
        }

        @Override
        public void btn_ProjectManagement() {
            Intent intent = new Intent(GuideActivity_H.this, ProjectManagerActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_Calibration() {
            Intent intent = new Intent(GuideActivity_H.this, CalibrationActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_setting() {
            Intent Settingintent = new Intent(GuideActivity_H.this, SettingActivity.class);
            startActivity(Settingintent);
        }

        @Override
        public void btn_UpData() {
            Intent intent = new Intent(GuideActivity_H.this, ResultQueryActivity.class);
            startActivity(intent);
        }


    };//菜单选择回调

    //桩列表回调
    private DialogPileList.PileListCFGCallBack pilelistCallback = new DialogPileList.PileListCFGCallBack() {
        @Override
        public void pileChecked(int position, PilePointModel entity, PilePointModel entityright, Dialog dialog) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (isWork.get()) {
                ToastUtil.showMsg("请先停止当前作业");
                return;
            }

            Message message = new Message();
            message.what = SHOWWARN;
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUNDLE_PARAMS_PILELEFT, entity);
            bundle.putParcelable(BUNDLE_PARAMS_PILERIGHT, entityright);
            message.obj = bundle;
            mHandler.sendMessage(message);

        }

        @Override
        public void pileSelected(int position, PilePointModel entity, PilePointModel entityright, Dialog dialog) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (isWork.get()) {
                ToastUtil.showMsg("请先停止当前作业");
                return;
            }

            Message message = new Message();
            message.what = SELECT_PILE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUNDLE_PARAMS_PILELEFT, entity);
            bundle.putParcelable(BUNDLE_PARAMS_PILERIGHT, entityright);
            message.obj = bundle;
            mHandler.sendMessage(message);

        }

        @Override
        public List<PilePointModel> query(int row, int col) {
            List<PilePointModel> result = new ArrayList<>();
            TrackNode trackNode = CanBus.Instance().getTrack();
            TrackComponent trackComponent = trackNode.getComponent();
            IDataSource dataSource = trackComponent.getDataSource();
            if (dataSource != null) {
                if (row != -1) {
                    List<PilePointModel> piles = dataSource.getPilesInZone();
                    for (PilePointModel pile : piles) {
                        if (pile.getRow() == row) {
                            if (col == -1) {
                                result.add(pile);
                            } else {
                                if (pile.getSequence() == col) {
                                    result.add(pile);
                                    break;
                                }

                            }
                        }
                    }
                } else {
                    result = dataSource.getPilesInZone();
                }
            }
            return result;
        }

        @Override
        public List<PilePointModel> query(String zoneName) {
            List<PilePointModel> result = new ArrayList<>();
            TrackNode trackNode = CanBus.Instance().getTrack();
            TrackComponent trackComponent = trackNode.getComponent();
            IDataSource dataSource = trackComponent.getDataSource();
            if (dataSource != null) {
                if (CharUtils.isEmpty(zoneName)) {
                    result = dataSource.getPilesInZone();
                } else {
                    List<PilePointModel> piles = dataSource.getPilesInZone();
                    for (PilePointModel pile : piles) {
                        if (pile.getPileName().contains(zoneName)) {
                            result.add(pile);
                        }
                    }
                }
            }
            return result;
        }
    };
    //endregion

    //region UI
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The tip hides its cancel button, so confirming is the way to continue. The click
                // dismisses the tip and selects the pair, which clears the offset labels and
                // recomputes the design volume.
                case SHOWWARN:
                    Bundle bundlewarn = (Bundle) msg.obj;
                    PilePointModel leftentityw = bundlewarn.getParcelable(BUNDLE_PARAMS_PILELEFT);
                    PilePointModel rightentityw = bundlewarn.getParcelable(BUNDLE_PARAMS_PILERIGHT);
                    DialogTip tipDialog = new DialogTip();
                    tipDialog.setTitle("警告");
                    tipDialog.setTitleColor(Color.RED);
                    tipDialog.setMessage("当前桩点已经完成作业，重新开始打桩会删除该桩点原有所有记录，请谨慎操作!");
                    tipDialog.setIsShowCancel(View.GONE);
                    tipDialog.setCallBack(new DialogCallBack() {
                        @Override
                        public void click(Object object) {
                            tipDialog.dismissDialog();
                            updateCurrentPile(leftentityw, rightentityw);
                        }

                        @Override
                        public void cancel() {
                            tipDialog.dismissDialog();
                        }
                    });
                    tipDialog.show();
                    break;
                case SELECT_PILE:
                    Bundle bundle = (Bundle) msg.obj;
                    PilePointModel leftentity = bundle.getParcelable(BUNDLE_PARAMS_PILELEFT);
                    PilePointModel rightentity = bundle.getParcelable(BUNDLE_PARAMS_PILERIGHT);
                    updateCurrentPile(leftentity, rightentity);
                    break;
                // Readings are ignored while no left pile is selected. This keeps the labels that
                // updateCurrentPile(null, null) reset from being filled again after a finish.
                case WORKING1:
                    if (currentPileleft != null) {
                        Bundle b = (Bundle) msg.obj;
                        float dropHeight = b.getFloat(DROPHEIGHT);//下钻高度
                        float ykDrillDepth = b.getFloat(YKDRILLDEPTH);//空搅深度
                        float vertical = b.getFloat(VERTICAL);//垂直度
                        float drillDepth = b.getFloat(DRILLDEPTH);//桩顶标高
                        float electric = b.getFloat(ELECTRIC);//电流
                        float cementVolume = b.getFloat(CEMENTVOLUME);//水泥用量
                        float drillingSpeed = b.getFloat(DIRLLINGSPEED);//钻进速度
                        float holdingelectric = b.getFloat(HOLDINGELECTRIC);// 保压电流

                        String linearmeter = b.getString(LINEARMETER);//注浆流量计

                        float plenumber = currentPileleft.getDpLength();//施工桩设计深度
                        float sprayamountminute = b.getFloat(SPRAYAMOUNTMINUTE1);//分钟注浆量
                        int isUp = b.getInt(ISUP);//钻杆上下 1 表示提钻 0表示 下钻

                        int stirringTime = b.getInt(STRINGTIME);//注浆次数 搅拌次数

                        float pressure = b.getFloat(PRESSURE);//压力

                        float weigh = b.getFloat(LEFTWIGHT);
                        mTvLeftwight.setText(DecimalConvert.numberFormat(weigh, "0.00kg"));

                        String strState = "";
                        if (isUp == 0) {
                            strState = "下钻 ⬇";
                        } else {
                            strState = "提钻 ⬆";
                        }
                        mTvIsUp.setText(strState);

                        // The depth label turns red while the recorded maximum depth is below the
                        // pile's dpLength and green once it reaches it. For example, with dpLength
                        // 12 it is red at 11.9 and green at 12.0.
                        if (GuideActivity_H.this.drillDepth < plenumber) {
                            mTvDrillDepth.setTextColor(getResources().getColor(R.color.color_red));
                        } else {
                            mTvDrillDepth.setTextColor(getResources().getColor(R.color.color_green));
                        }

                        // Lowering is checked against downspeed and raising against upspeed. For
                        // example, with upspeed 1.0 a raising speed of 1.2 turns red and 0.8 stays
                        // green.
                        if (isUp == 0) {
                            if (drillingSpeed > downspeed) {
                                mTvSpeed.setTextColor(getResources().getColor(R.color.color_red));
                            } else {
                                mTvSpeed.setTextColor(getResources().getColor(R.color.color_green));
                            }
                            mTvspeet_guide.setText("速  度:");
                        } else {
                            if (drillingSpeed > upspeed) {
                                mTvSpeed.setTextColor(getResources().getColor(R.color.color_red));
                            } else {
                                mTvSpeed.setTextColor(getResources().getColor(R.color.color_green));
                            }
                            mTvspeet_guide.setText("速  度:");
                        }

                        mTvDropHeight.setText(DecimalConvert.numberFormat(dropHeight, "0.00") + depthunit);
                        mTvdropHeightyk_guide.setText(DecimalConvert.numberFormat(ykDrillDepth, "0.00") + depthunit);
                        mTvVertical.setText(DecimalConvert.numberFormat(vertical, "0.00") + "%");
                        mTvDrillDepth.setText(DecimalConvert.numberFormat(GuideActivity_H.this.drillDepth, "0.00") + depthunit);
                        mTvExectric.setText(DecimalConvert.numberFormat(electric, "0") + electricunit);
                        mTv_hidelectric_guide.setText(DecimalConvert.numberFormat(holdingelectric, "0") + electricunit);// 保压电流
                        mTv_perfusionV.setText(DecimalConvert.numberFormat(cementVolume, "0.00L"));
                        mTvSpeed.setText(DecimalConvert.numberFormat(drillingSpeed, "0.00") + speedunit);

                        //气泵数值取0.6~0.8之间的随机值
                        double sd = 0.6 + Math.random() * 0.2;
                        tv_qibeng_guide_process.setText(DecimalConvert.numberFormat(sd, "0.00") + speedunit);

                        mTv_stringtime.setText(DecimalConvert.numberFormat(pressure, "0.00") + pressureunit);
                        // Keeps the larger of the stored depth and the new reading, so raising the
                        // drill does not lower the recorded depth. Readings of 8.0, then 8.5, then
                        // 6.0 leave 8.5.
                        GuideActivity_H.this.drillDepth = drillDepth >= GuideActivity_H.this.drillDepth ? drillDepth : GuideActivity_H.this.drillDepth;
                    }
                    break;
                // Unlike WORKING1, this branch updates the right-channel labels even when no pile
                // is selected.
                case WORKING2:
                    Bundle bundle22 = (Bundle) msg.obj;
                    float FLOW2 = bundle22.getFloat(SPRAYAMOUNT2);
                    String FLOW2_LINEARMETER2 = bundle22.getString(LINEARMETER2);
                    float electric2 = bundle22.getFloat(ELECTRIC2);
                    final float mounts2 = FLOW2;
                    mTvExectricright.setText(DecimalConvert.numberFormat(electric2, "0") + electricunit);
                    mTv_sprayamount2.setText(DecimalConvert.numberFormat(mounts2, "0.00L"));

                    float sprayamountminutet = bundle22.getFloat(SPRAYAMOUNTMINUTE2);//分钟注浆量
                    float weigh2 = bundle22.getFloat(RIGHTWIGHT);
                    mTvRightwight.setText(DecimalConvert.numberFormat(weigh2, "0.00Kg"));

                    float pressureright = bundle22.getFloat(PRESSURE2);//压力

                    mTv_stringtime2.setText(DecimalConvert.numberFormat(pressureright, "0.00") + pressureunit);
                    break;
                // Hands the track from the Bundle to displayNavigation. A null track from Caller
                // returns at once inside displayNavigation.
                case GUIDE:
                    Bundle obj = (Bundle) msg.obj;
                    MouldTrack trackData = obj.getParcelable(TRACKDATA);
                    displayNavigation(trackData);
                    if (SysOperator.isBeiDou) {
                        displayNavigation(trackData);
                    }
                    break;
                // START_PILE and FINISH_PILE run the same checks as the start button, using the
                // piles from the strategy callback instead of the current selection.
                case START_PILE:
                    Bundle obj_check = (Bundle) msg.obj;
                    PilePointModel model_leftcheck = obj_check.getParcelable(BUNDLE_PARAMS_PILELEFT);
                    PilePointModel model_rightcheck = obj_check.getParcelable(BUNDLE_PARAMS_PILERIGHT);
                    checkSetting(model_leftcheck, model_rightcheck);
                    break;
                case FINISH_PILE:
                    Bundle obj_checkfinish = (Bundle) msg.obj;
                    PilePointModel model_checklift = obj_checkfinish.getParcelable(BUNDLE_PARAMS_PILELEFT);
                    PilePointModel model_checkright = obj_checkfinish.getParcelable(BUNDLE_PARAMS_PILERIGHT);
                    checkFinsih(model_checklift, model_checkright);
                    break;
                default:
                    break;
            }
        }
    };//Handler
    //endregion

    //region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored night mode is applied before setContentView, so the layout is inflated after
        // the mode is set.
        isNight = ConfigUtil.getInstance().getNight();
        BaseApp.updateNightMode(isNight);
        isHorizontion = ConfigUtil.getInstance().getDisplay();
        setContentView(R.layout.activity_guide_horizontial);
        // Registers the activity with ActivityManager. ExitTask later calls that manager's
        // AppExit.
        ActivityManager.getInstance().pushStack(this);
        setTitle(false, null, true,true);
        // The order matters. initView must find mapView before bind() attaches the track component
        // to its map. initMenu must run after initView, because it sets text and visibility on
        // views found there.
        initDataset();
        initView();
        bind();
        initMenu();
        // The heartbeat poll runs only when BeiDou mode is off. The BeiDou button starts or
        // cancels it again when the mode is toggled.
        if (!SysOperator.isBeiDou) {
            polling();
        } else {
            cancelPoll();
        }
    }

    private void handleLeftPileWorking(PilingProcessModel model) {
        // Builds and posts a WORKING1 bundle only if more than a second has passed since the last
        // accepted left sample, then records the time of this one.
        if (shouldProcessData(recvRTransduer)) {
            Bundle bundle = createLeftPileBundle(model);
            sendWorkingMessage(WORKING1, bundle);
            recvRTransduer = System.currentTimeMillis();
        }
    }

    private void handleRightPileWorking(PilingProcessModel model) {
        if (shouldProcessData(recvRTransduer2)) {
            Bundle bundle = createRightPileBundle(model);
            sendWorkingMessage(WORKING2, bundle);
            recvRTransduer2 = System.currentTimeMillis();
        }
    }

    /**
     * The gap must be strictly more than 1000 ms. With the last accepted sample at t, a sample at
     * t+900 or t+1000 is dropped and one at t+1001 is accepted.
     */
    private boolean shouldProcessData(long lastReceiveTime) {
        return System.currentTimeMillis() - lastReceiveTime > 1000;
    }

    private void sendWorkingMessage(int messageType, Bundle bundle) {
        // Message.obtain may reuse a pooled message, so this path does not allocate a new Message
        // for each accepted sample.
        Message message = Message.obtain();
        message.what = messageType;
        message.obj = bundle;
        mHandler.sendMessage(message);
    }

    /**
     * Maps the process model onto the WORKING1 keys. offsetZ is shown as the drop height, and
     * emptyStirDepth fills the empty-stir depth label.
     */
    private Bundle createLeftPileBundle(PilingProcessModel model) {
        Bundle bundle = new Bundle();
        bundle.putFloat(VERTICAL, model.getVerticality());
        bundle.putFloat(DROPHEIGHT, model.getOffsetZ());
        bundle.putFloat(DRILLDEPTH, model.getDrillingDepth());
        bundle.putFloat(ELECTRIC, model.getElectric());
        bundle.putFloat(HOLDINGELECTRIC, model.getHoldingElectric());
        bundle.putFloat(CEMENTVOLUME, model.getCementVolume());
        bundle.putFloat(SPRAYAMOUNTMINUTE1, model.getMinuteCementVolume());
        bundle.putFloat(DIRLLINGSPEED, model.getDrillingSpeed());
        bundle.putInt(ISUP, model.getIsUp());
        bundle.putInt(STRINGTIME, model.getStirringTime());
        bundle.putFloat(PRESSURE, model.getPressure());
        bundle.putString(LINEARMETER, model.getLinearMeterString());
        bundle.putFloat(LEFTWIGHT, model.getWeigh());
        bundle.putFloat(YKDRILLDEPTH, model.getEmptyStirDepth());
        return bundle;
    }

    /**
     * The right channel carries only cement volume, per-minute volume, current, linear-meter text,
     * pressure and weight. It has no depth or verticality.
     */
    private Bundle createRightPileBundle(PilingProcessModel model) {
        Bundle bundle = new Bundle();
        bundle.putFloat(SPRAYAMOUNT2, model.getCementVolume());
        bundle.putFloat(SPRAYAMOUNTMINUTE2, model.getMinuteCementVolume());
        bundle.putFloat(ELECTRIC2, model.getElectric());
        bundle.putString(LINEARMETER2, model.getLinearMeterString());
        bundle.putFloat(PRESSURE2, model.getPressure());
        bundle.putFloat(RIGHTWIGHT, model.getWeigh());
        return bundle;
    }

    private void initDataset() {
        random = new Random();
        listPile = new ArrayList<>();
    }

    private void SetViewShow() {
        // Type 0 hides the grout volume, weight and pressure rows; an unset type ("") hides none.
        if ("0".equals(ConfigUtil.getInstance().getSwDeviceType())) {
            linperfusionv.setVisibility(View.GONE);
            linweight.setVisibility(View.GONE);
            linpre.setVisibility(View.GONE);
        }
    }

    /**
     * Automatic strategy starts the button at UNSIGN and manual at START. Two axes show the mode
     * button and the right pile name and set pileOne to 2. Any other axis count hides them and
     * leaves pileOne as it was. Exceptions are printed and do not stop onCreate.
     */
    private void initMenu() {
        try {
            SetViewShow();
            boolean automatic = ConfigUtil.getInstance().getAutoStrategy();   //--手动自动模式切换
            if (automatic) {
                workmodel = WORKMODEL.UNSIGN;
            } else {
                workmodel = WORKMODEL.START;
            }

            mBtnStart.setText(workmodel.title);
            int sunAx = ConfigUtil.getInstance().getSumAx();
            if (sunAx == 2) {
                mBtnPileOne.setVisibility(View.VISIBLE);
                mTvPileName_right.setVisibility(View.VISIBLE);
                pileOne = 2;
            } else {
                mBtnPileOne.setVisibility(View.GONE);
                mTvPileName_right.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void bind() {
        try {
            // The speed limits are read once here, so settings changed later take effect only when
            // the activity is created again.
            upspeed = ConfigUtil.getInstance().getUpSpeed();
            downspeed = ConfigUtil.getInstance().getDownSpeed();
            StrategyNode strategyNode = CanBus.Instance().getStrategy();
            StrategySource strategySource = strategyNode.getStrategy();
            boolean auto = ConfigUtil.getInstance().getAutoStrategy(); //---是否是自动作业
            // The strategy kind is registered from the saved setting. changeStrategy swaps the
            // registration and the saved flag together, so the two stay in step.
            if (auto) {
                strategyNode.registerAuto();
            } else {
                strategyNode.registeManual();
            }
            // The observer is bound under TAG on the strategy source, and unBind removes it with
            // the same key.
            strategySource.bindObserver(TAG, msgCallback);
            TrackNode trackNode = CanBus.Instance().getTrack();
            TrackComponent component = trackNode.getComponent();
            component.bindMap(mapView.getMap());
            // Ends by asking the strategy data source to load the current site interval
            // asynchronously.
            refreshPileDataSource();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void unBind() {
        // Each node is null-checked because unBind runs from onDestroy, which may happen when the
        // bus is not set up.
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            node.unBindSubject(TAG);
        }

        StrategyNode strategyNode = CanBus.Instance().getStrategy();
        if (strategyNode != null) {
            StrategySource strategySource = strategyNode.getStrategy();
            if (strategySource != null) {
                strategySource.unBindObserver(TAG);
            }
        }
    }

    //endregion

    //region initView

    private void initView() {
        // mapView must be found first, because the layout listener and the data-source and
        // callback calls below all use it.
        mapView = findViewById(R.id.cfgmap_guide);
        if (uploadServer == null) {
            uploadServer = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
        }

        // Waits for the first layout so the measured width and height are real, resizes the map to
        // them, and removes itself so this happens once. Below API 16 the body is skipped.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 保证只调用一次
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    int x = mapView.getMeasuredWidth();
                    int y = mapView.getMeasuredHeight();
                    Log.d(TAG, "W:" + x + "   H:" + y);
                    mapView.getMap().reSize(new Size(x, y));
                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        mapView.getMap().setDataSource(dataSource);
        mapView.setCallBack(this);

        llStrategy = (Button) findViewById(R.id.ll_strategy_guide_h);

        mBtnScreen = (Button) findViewById(R.id.btn_screen_guide);

        mBtnNight = (Button) findViewById(R.id.btn_night_guide);

        mBtnPluszoom = (Button) findViewById(R.id.btn_pluszoom_guide);

        mBtnMinuszoom = (Button) findViewById(R.id.btn_minuszoom_guide);

        mBtnLocationZoom = (Button) findViewById(R.id.btn_locationzoom_guide);

        mBtnReprintpile = (Button) findViewById(R.id.btn_reprintpile);

        mBeiDou = (Button) findViewById(R.id.btn_beidoumode_guide);

        mBtnStart = (Button) findViewById(R.id.btn_startpiling_guide);

        mBtnPileList = (Button) findViewById(R.id.btn_pilelist_guide);

        mBtnPileOne = (Button) findViewById(R.id.mbtnpileone);
        // The label starts as double. initMenu then hides the button unless two axes are
        // configured.
        mBtnPileOne.setText("当前双打");

        mBtnMenu = (Button) findViewById(R.id.btn_menu_guide);

        mTvPileName = (TextView) findViewById(R.id.tv_pilename_guide);

        mTvPileName_right = (TextView) findViewById(R.id.tv_pilename_guide_right);

        mTvZoneName = (TextView) findViewById(R.id.tv_zoneName_guide);

        mNavigationView = (PointGuideView) findViewById(R.id.navigation_guide);

        mVerticalityView = (AngleSensorView) findViewById(R.id.verticality_guide);

        mTvLeft = (TextView) findViewById(R.id.tv_left_guide);

        mTvFront = (TextView) findViewById(R.id.tv_front_guide);

        mTvDropHeight = (TextView) findViewById(R.id.tv_dropHeight_guide);

        mTvdropHeightyk_guide = (TextView) findViewById(R.id.tv_dropHeightyk_guide);

        mTvVertical = (TextView) findViewById(R.id.tv_vertical_guide);

        mTvVerticalleft = (TextView) findViewById(R.id.tv_vertical_left);

        mTvVerticalqian = (TextView) findViewById(R.id.tv_vertical_qian);

        mTvDrillDepth = (TextView) findViewById(R.id.tv_drillDepth_guide);

        mTvSpeed = (TextView) findViewById(R.id.tv_speet_guide);

        mTvspeet_guide = (TextView) findViewById(R.id.tv_speet_guide_text);

        mTv_Ppositionxy_guide = (TextView) findViewById(R.id.tv_positionxy_guide);

        mTvDrillDepth = (TextView) findViewById(R.id.tv_drillDepth_guide);

        mTv_stringtime = (TextView) findViewById(R.id.tv_stringtime_guide);

        mTv_stringtime2 = (TextView) findViewById(R.id.tv_stringtime_guide2);

        tv_qibeng_guide_process=findViewById(R.id.tv_qibeng_guide);

        mTvExectric = (TextView) findViewById(R.id.tv_electric_guide);

        mTvExectricright = (TextView) findViewById(R.id.tv_hidelectricright_guide);

        mTv_perfusionV = (TextView) findViewById(R.id.tv_perfusionv_guide);

        linperfusionv = (LinearLayout) findViewById(R.id.lin_perfusionv);

        mTv_perfusionV_Standard = (TextView) findViewById(R.id.tv_standardperfusionv);

        mTvIsUp = (TextView) findViewById(R.id.tv_isUp_guide);

        mTv_hidelectric_guide = (TextView) findViewById(R.id.tv_hidelectric_guide);

        mTv_pressure = (TextView) findViewById(R.id.tv_pressure_guide);

        mTv_rteamingelevation = findViewById(R.id.tv_reamingelevation);

        mTv_sprayamount2 = (TextView) findViewById(R.id.tv_sprayamount2);

        button3 = (Button) findViewById(R.id.button3);
        button4 = (Button) findViewById(R.id.button4);

        mTvLeftwight = (TextView) findViewById(R.id.tv_leftwight_guide);

        mTvRightwight = (TextView) findViewById(R.id.tv_rightwight_guide);

        linweight = (LinearLayout) findViewById(R.id.linweight);

        linpre = (LinearLayout) findViewById(R.id.linpre);

        // Every clickable view here routes to onClick, which tells them apart by view id.
        llStrategy.setOnClickListener(this);
        mNavigationView.setOnClickListener(this);
        mBtnScreen.setOnClickListener(this);
        mBtnNight.setOnClickListener(this);
        mBtnPluszoom.setOnClickListener(this);
        mBtnMinuszoom.setOnClickListener(this);
        mBtnLocationZoom.setOnClickListener(this);
        mBtnReprintpile.setOnClickListener(this);
        mBtnStart.setOnClickListener(this);
        mBtnMenu.setOnClickListener(this);
        mBtnPileOne.setOnClickListener(this);
        mBtnPileList.setOnClickListener(this);
        mBeiDou.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
    }

    //endregion
    private void startWork(PilePointModel modellift, PilePointModel modelright, PilePackBean pb, int pileone) {
        try {
            // The WorkShop takes both piles, the resume values in the PilePackBean and the pile
            // mode, and is then bound to the process node. stopWork unbinds it.
            workShop = new WorkShop(modellift, modelright, pb, pileone);
            CanBus.Instance().getProcess().bindDataSource(workShop, null);
        } catch (Exception ex) {
            Log.e(TAG, "startWork Exception:" + ex.getMessage());
        }
    }

    private void stopWork() {
        try {
            CanBus.Instance().getProcess().unBindDataSource(null);
        } catch (Exception ex) {
            Log.e(TAG, "stopWork:" + ex.getMessage());
        }
    }

    @Override
    public void selected(PilePointModel entity) {
        //region 选择定位
        if (isWork.get()) {
            ToastUtil.showMsg("请先停止当前作业");
            return;
        }
        if (entity != null) {
            if (ConfigUtil.getInstance().getSumAx() == 2) {
                //先判断是否已经添加
                boolean add = false;
                for (PilePointModel model : listPile) {
                    if (model.getPileName().equals(entity.getPileName())) {
                        add = true;
                        break;
                    }
                }
                // Picking a pile already in the list moves it to the end, so it becomes the newer
                // one. For example, [A, B] becomes [B, A] when A is tapped.
                if (add) {
                    for (int i = 0; i < listPile.size(); i++) {
                        if (listPile.get(i).getPileName().equals(entity.getPileName())) {
                            PilePointModel model = listPile.remove(i);
                            listPile.add(model);
                            break;
                        }
                    }
                } else {
                    // A third distinct pile pushes out the oldest one. From [B, A], tapping C
                    // gives [A, C], so A is left and C is right.
                    if (listPile.size() < 2) {
                        listPile.add(entity);
                    } else {
                        listPile.remove(0);
                        listPile.add(entity);
                    }
                }
            } else {
                listPile.clear();
                listPile.add(entity);
            }
            if (listPile.size() > 0) {
                Message message = new Message();
                message.what = SELECT_PILE;
                Bundle bundle = new Bundle();
                int sumAx = ConfigUtil.getInstance().getSumAx();
                // Both sides are filled only when two axes are configured and two piles are held.
                // Otherwise the left pile is sent with a null right pile.
                if (sumAx == 2 && listPile.size() == 2) {
                    bundle.putParcelable(BUNDLE_PARAMS_PILELEFT, listPile.get(0));
                    bundle.putParcelable(BUNDLE_PARAMS_PILERIGHT, listPile.get(1));
                } else {
                    if (listPile.size() > 0) {
                        bundle.putParcelable(BUNDLE_PARAMS_PILELEFT, listPile.get(0));
                        bundle.putParcelable(BUNDLE_PARAMS_PILERIGHT, null);
                    }
                }

                message.obj = bundle;
                mHandler.sendMessage(message);
            }
        }

        //endregion
    }

    private void displayNavigation(MouldTrack trackData) {
        if (trackData == null) {
            return;
        }
        // Tracks whose GPS quality is not RTK fixed are dropped before anything is stored or
        // drawn, so trackData always holds a fixed solution or null.
        if (trackData.getGpsQualitylnd1() != GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
            return;
        } else {
            this.trackData = trackData;
        }
        // The sensor view and the verticality labels are updated even when no pile is selected.
        // The offsets need a pile.
        mVerticalityView.setData(trackData.getDegreeX(), trackData.getDegreeY(), trackData.getVerticality());

        mTvVertical.setText(DecimalConvert.numberFormat(trackData.getVerticality(), "0.00") + "%");

        setVertical(trackData.getDegreeX(), trackData.getDegreeY());
        if (currentPileleft != null) {
            mTv_Ppositionxy_guide.setText("X:" +
                    DecimalConvert.numberFormattwo(currentPileleft.getDesignX() + (random.nextDouble() - 0.5) * 0.1, "0.00") + "-Y:"
                    + DecimalConvert.numberFormattwo(currentPileleft.getDesignY() + (random.nextDouble() - 0.5) * 0.1, "0.00"));//显示当前桩XY
            double xDistance = currentPileleft.getDesignX() - trackData.getMouldX();
            double yDistance = currentPileleft.getDesignY() - trackData.getMouldY();
            double twoDistance = Math.sqrt(xDistance * xDistance + yDistance * yDistance);
            double currentDiatance = mNavigationView.getZoom();

            // dx and dy are the design position minus the vehicle position. They are passed as
            // (dy, dx) with the track angle to AngleUtils.rotationMatrix2D. The navigation view
            // gets (out[1], out[0]), and judgeLeftFront uses out[0] for left/right and out[1] for
            // front/back.
            double dx = currentPileleft.getDesignX() - trackData.getMouldX();
            double dy = currentPileleft.getDesignY() - trackData.getMouldY();
            float angle = (float) trackData.getAngle();
            double[] in = new double[]{ dy, dx };
            double[] disout = AngleUtils.rotationMatrix2D(in, angle, 1);
            if (disout != null) {
                mNavigationView.setData((float) disout[1], (float) disout[0]);
                judgeLeftFront(disout[0], disout[1]);
            }
        }
    }

    /**
     * 设置垂直方向偏离绘制
     */
    private void setVertical(float desx, float desy) {
        // Magnitudes below 0.001 show as zero. Positive X reads as right and positive Y as back.
        // For example, desx -2.6 shows about "左 3" and desy 1.2 shows about "后 1".
        if (Math.abs(desx) < 0.001f)//接近0
        {
            mTvVerticalleft.setText(DecimalConvert.numberFormat(0F, "0.0"));

        } else if (desx > 0) {
            mTvVerticalleft.setText("右 " + DecimalConvert.numberFormat(Math.abs(desx), "0"));
        } else {
            mTvVerticalleft.setText("左 " + DecimalConvert.numberFormat(Math.abs(desx), "0"));
        }


        if (Math.abs(desy) < 0.001f)//接近0
        {
            mTvVerticalqian.setText(DecimalConvert.numberFormat(0F, "0.0"));

        } else if (desy > 0) {
            mTvVerticalqian.setText("后 " + DecimalConvert.numberFormat(Math.abs(desy), "0"));
        } else {
            mTvVerticalqian.setText("前 " + DecimalConvert.numberFormat(Math.abs(desy), "0"));
        }
    }


    /**
     * 左右前后左右判断
     */
    private void judgeLeftFront(double left, double front) {
        // A non-negative first value reads as right and a negative one as left. A non-negative
        // second value reads as front and a negative one as back.
        setOffsetView(left, mTvLeft, "右", "左");
        setOffsetView(front, mTvFront, "前", "后");
    }

    /**
     * Picks the word and arrow from the sign, then shows the absolute value times 100 as
     * centimetres. For example, 0.123 with right/left gives about "右➡  12cm", and -0.05 with
     * front/back gives "后⬇  5cm". Zero counts as positive.
     */
    private void setOffsetView(double offset, TextView tv, String positive, String negative) {
        if (tv != null) {
            String symbol = offset >= 0 ? positive : negative;
            String direction = "";
            if (offset >= 0) {
                if (positive.equals("右")) {
                    direction = "➡";
                } else {
                    direction = "⬆";
                }
            } else {
                if (negative.equals("左")) {
                    direction = "⬅";
                } else {

                    direction = "⬇";
                }
            }
            symbol += direction + "  ";
            double absola = Math.abs(offset);
            symbol += DecimalConvert.numberFormat(absola * 100, "0") + "cm";
            tv.setText(symbol);
        }
    }

    /**
     * Clears the old offsets, stores the new pair and refreshes the labels. A null left pile
     * resets every reading and the recorded depth instead. Either way the map highlights the left
     * pile, or nothing when it is null.
     */
    private void updateCurrentPile(PilePointModel entity, PilePointModel rentity) {
        mTvLeft.setText("");
        mTvFront.setText("");
        //region 组装选择桩信息
        currentPileleft = entity;
        currentPileright = rentity;
        if (currentPileleft != null) {
            mTvPileName.setText("桩点：" + (currentPileleft.getPileName() == null ? "" : currentPileleft.getPileName()));
            mTvZoneName.setText(currentPileleft.getPilingZoneName() == null ? "" : currentPileleft.getPilingZoneName());
            if (currentPileright != null) {

                // The right name is shown only in double mode. In single mode a right pile may
                // still be stored while its label stays empty.
                if (this.pileOne == 2) {
                    mTvPileName_right.setText("桩点：" + (currentPileright.getPileName() == null ? "" : currentPileright.getPileName()));
                } else {
                    mTvPileName_right.setText("桩点：");
                }
            } else {
                mTvPileName_right.setText("桩点：");
            }
            // Treats the diameter divided by 2000 as the radius. For example, a diameter of 500
            // and design length 10 give π·0.25²·10 ≈ 1.96, shown as "1.96m3".
            stardantPerfusionV = (float) (Math.PI * Math.pow(currentPileleft.getPileDiameter() / 2000f, 2) * currentPileleft.getDesignLength());
            if (stardantPerfusionV == 0) {
                stardantPerfusionV = 0;
            }
            mTv_perfusionV.setText("0.00L");
            mTv_perfusionV_Standard.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%.2f", stardantPerfusionV) + "m3");
        } else {
            drillDepth = 0F;
            mTvPileName.setText("");
            mTvPileName_right.setText("");
            mTvZoneName.setText("");
            mTvDropHeight.setText("0" + depthunit);
            mTvVertical.setText("0");
            mTvDrillDepth.setText("0" + depthunit);
            mTvDrillDepth.setTextColor(getResources().getColor(R.color.text_color));
            mTvSpeed.setText("0.0" + speedunit);
            mTvSpeed.setTextColor(getResources().getColor(R.color.text_color));
            mTvExectric.setText("0" + electricunit);
            mTvExectricright.setText("0" + electricunit);
            mTv_hidelectric_guide.setText("0" + electricunit);
            mTv_hidelectric_guide.setTextColor(getResources().getColor(R.color.text_color));
            mTv_perfusionV.setText("0.0 (L)");
            mTvIsUp.setText("引导开始");
            mTv_pressure.setText("0（次）");
            mTv_rteamingelevation.setText("0 (m)");
            mTv_sprayamount2.setText("0.0 (L)");
            mTv_stringtime.setText("0 (Mpa)");
            mTv_stringtime2.setText("0 (Mpa)");
            tv_qibeng_guide_process.setText("0 (Mpa)");
            mTvLeftwight.setText("0(kg)");
            mTvRightwight.setText("0(kg)");
        }
        //endregion
        mapView.getMap().setSelectedPile(entity);
    }

    @Override
    public void onClick(View v) {
        final DialogTip dialogTip;
        switch (v.getId()) {
            case R.id.button3:
                if (workShop != null) {
                    workShop.assembly.adddepth();
                }
                break;
            case R.id.button4:
                if (workShop != null) {
                    workShop.assembly.updepth();
                }
                break;
            case R.id.ll_strategy_guide_h:
                boolean automatic = ConfigUtil.getInstance().getAutoStrategy();   //--手动自动模式切换
                dialogTip = new DialogTip();
                dialogTip.setTitle("模式切换");
                dialogTip.setMessage("是否切换为" + (automatic ? "手动" : "自动") + "模式,确认后将进行切换");
                dialogTip.setIsShowCancel(View.VISIBLE);
                dialogTip.setIsShowConfirm(View.VISIBLE);
                dialogTip.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object object) {
                        dialogTip.dismissDialog();
                        // While a session runs, the switch is deferred: FinishWorkTask is created
                        // with needStrategyChange true, so finishCleanup calls changeStrategy
                        // after the upload. Otherwise the switch happens at once and initMenu
                        // refreshes the start button.
                        if (isWork.get()) {
                            KProgressHUD dialog = new KProgressHUD(GuideActivity_H.this);
                            dialog.setLabel("上传中...");
                            FinishWorkTask task = new FinishWorkTask(dialog, true);
                            task.execute();
                        } else {
                            changeStrategy();
                            initMenu();
                        }
                        ToastUtil.showMsg("正在切换模式,请稍等");
                    }

                    @Override
                    public void cancel() {
                        dialogTip.dismissDialog();
                    }
                });
                dialogTip.show();
                break;
            case R.id.btn_screen_guide:
                dialogTip = new DialogTip();
                dialogTip.setTitle("屏幕切换");
                dialogTip.setMessage("是否切换为" + (isHorizontion ? "竖屏" : "横屏") + ",确认后系统将自动重启");
                dialogTip.setIsShowCancel(View.VISIBLE);
                dialogTip.setIsShowConfirm(View.VISIBLE);
                dialogTip.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object object) {
                        dialogTip.dismissDialog();
                        // The opposite orientation is saved before the IllegalStateException is
                        // thrown out of the click handler. The new setting is therefore already
                        // stored when the throw ends the handler. The night-mode case below works
                        // the same way.
                        ConfigUtil.getInstance().setDisplay(!isHorizontion);
                        ToastUtil.showMsg("正在重启系统,请稍等");
                        throw new IllegalStateException("屏幕切换，重启系统");
                    }

                    @Override
                    public void cancel() {
                        dialogTip.dismissDialog();
                    }
                });
                dialogTip.show();
                break;

            case R.id.btn_night_guide:
                dialogTip = new DialogTip();
                dialogTip.setTitle("模式切换");
                dialogTip.setMessage("是否切换为" + (isNight ? "日间模式" : "夜间模式") + ",确认后系统将自动重启");
                dialogTip.setIsShowCancel(View.VISIBLE);
                dialogTip.setIsShowConfirm(View.VISIBLE);
                dialogTip.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object object) {
                        dialogTip.dismissDialog();
                        ConfigUtil.getInstance().setNight(!isNight);
                        ToastUtil.showMsg("正在重启系统,请稍等");
                        throw new IllegalStateException("切换模式，重启系统");
                    }

                    @Override
                    public void cancel() {
                        dialogTip.dismissDialog();
                    }
                });
                dialogTip.show();
                break;

            case R.id.btn_pluszoom_guide:
                mapView.zoomIn(true);
                break;
            case R.id.btn_minuszoom_guide:
                mapView.zoomOut(true);
                break;
            case R.id.btn_locationzoom_guide:
                mapView.location();
                break;
            // Refused while SysOperator.isAutoDownload is set. Leaving BeiDou mode first calls
            // changePileShowMode on the map. The new mode is saved to config and to the static
            // flag, and the heartbeat is started or cancelled to match.
            case R.id.btn_beidoumode_guide:
                boolean auto = SysOperator.isAutoDownload;
                if (auto) {
                    ToastUtil.showMsg("自动模式无法切换为非北斗模式");
                } else {
                    boolean beidou = SysOperator.isBeiDou;
                    if (beidou) {
                        mapView.getMap().changePileShowMode();
                    }
                    ConfigUtil.getInstance().setIsBeiDou(!beidou);
                    SysOperator.isBeiDou = !beidou;

                    if (!SysOperator.isBeiDou) {
                        polling();
                    } else {
                        cancelPoll();
                    }
                }
                break;
            // The button acts on workmodel. START begins a session. STOP clears the work flag and
            // uploads. UNSIGN and SIGNED mark or unmark the current piles, but only while a
            // session runs.
            case R.id.btn_startpiling_guide:
                switch (workmodel) {
                    case START:
                        checkSetting(currentPileleft, currentPileright);
                        break;
                    case STOP:
                        isWork.set(false);
                        checkFinsih(currentPileleft, currentPileright);
                        break;
                    case UNSIGN:
                        if (isWork.get()) {
                            checkSign(currentPileleft, currentPileright);
                        } else {
                            ToastUtil.showMsg("当前未开始工作");
                        }
                        break;
                    case SIGNED:
                        if (isWork.get()) {
                            checkUnSign(currentPileleft, currentPileright);
                        } else {
                            ToastUtil.showMsg("当前未开始工作");
                        }
                        break;
                    default:
                        break;
                }
                break;

            case R.id.mbtnpileone:
                dialogTip = new DialogTip();
                dialogTip.setTitle("打桩模式单打-双打切换");
                dialogTip.setMessage("请选择单或双");
                dialogTip.setIsShowCancel(View.VISIBLE);
                dialogTip.setIsShowConfirm(View.VISIBLE);
                dialogTip.setCancleText("双打模式");
                dialogTip.setConfirmText("单打模式");
                // The dialog's cancel button is labelled double, so cancel() is a real choice: it
                // sets pileOne to 2 and shows the right pile name if one is stored. Confirm sets
                // single mode and blanks the right name.
                dialogTip.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object object) {
                        dialogTip.dismissDialog();
                        pileOne = 1;
                        mTvPileName_right.setText("桩点：");
                        mBtnPileOne.setText("当前单打");
                        ToastUtil.showMsg("已经切换单打模式");
                    }

                    @Override
                    public void cancel() {
                        dialogTip.dismissDialog();
                        pileOne = 2;
                        mBtnPileOne.setText("当前双打");
                        if (currentPileright != null) {
                            mTvPileName_right.setText("桩点：" + currentPileright.getPileName());
                        }
                        ToastUtil.showMsg("已经切换双打模式");
                    }
                });
                dialogTip.show();

                break;

            case R.id.btn_pilelist_guide: {
                boolean automaticList = ConfigUtil.getInstance().getAutoStrategy();   //--手动自动模式切换
                // In automatic mode the list is rebuilt by downloading the region around the last
                // fixed position. This is refused while working or when no fixed track exists yet.
                // In manual mode LoadPileList shows the piles already in the zone.
                if (automaticList) {
                    if (isWork.get()) {
                        ToastUtil.showMsg("请先停止当前作业");
                        return;
                    }
                    KProgressHUD hud = new KProgressHUD(GuideActivity_H.this);
                    hud.setLabel("更新中...");
                    if (trackData != null) {
                        Point2D pt = new Point2D(trackData.getMouldX(), trackData.getMouldY());
                        RefreshRegion task = new RefreshRegion(hud, pt);
                        task.execute();
                    } else {
                        ToastUtil.showMsg("当前无卫星");
                        return;
                    }
                } else {
                    KProgressHUD hud = new KProgressHUD(GuideActivity_H.this);
                    hud.setLabel("加载中...");
                    LoadPileList task = new LoadPileList(hud);
                    task.execute();
                }
                break;
            }
            case R.id.btn_menu_guide:
                try {
                    DialogMenu menuCFG = new DialogMenu();
                    menuCFG.setDialogMenuCallBack(menuCallback);
                    menuCFG.show();
                } catch (Exception ex) {
                    Log.e("Dialog", "菜单弹出异常:" + ex.getMessage());
                }
                break;
            case R.id.btn_reprintpile:
                try {
                    // The first press pauses the assembly and the next one resumes it.
                    // pilestart_stop changes before the assembly call.
                    if (pilestart_stop == 0) {
                        pilestart_stop = 1;
                        mBtnReprintpile.setText("暂停中");
                        workShop.assembly.off();
                    } else {
                        pilestart_stop = 0;
                        workShop.assembly.on();
                        mBtnReprintpile.setText("运行中");
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds copies of the left pile, and of the right pile in double mode, to be worked again
     * under new UUIDs.
     */
    private List<PilePointModel> createReprintPiles() {
        List<PilePointModel> tempList = new ArrayList<>();
        tempList.add(createReprintPile(currentPileleft, "-B"));
        if (pileOne == 2 && currentPileright != null) {
            tempList.add(createReprintPile(currentPileright, "-B"));
        }
        return tempList;
    }

    /**
     * The copy gets a new UUID, the name plus the suffix, cleared finish and first flags, an empty
     * old UUID, and a design position moved 0.5 in X and Y. For example, "A12" at (100.0, 200.0)
     * becomes "A12-B" at (100.5, 200.5).
     */
    private PilePointModel createReprintPile(PilePointModel source, String suffix) {
        PilePointModel model = source.clone();
        model.setUUID(Tools.generateUUID());
        model.setPileName(source.getPileName() + suffix);
        model.setIsFinish(0);
        model.setIsFirst(0);
        model.setOldUUID("");
        model.setDesignX(source.getDesignX() + 0.5);
        model.setDesignY(source.getDesignY() + 0.5);
        try {
            // The RID is the cell of the copy's own design position. If the conversion fails, the
            // clone keeps the source RID.
            String rid = CutToRid.combine2Rid(model.getDesignX(), model.getDesignY());
            model.setRid(Long.parseLong(rid));
        } catch (Exception ex) {
            Log.e(TAG, "计算RID失败", ex);
        }
        return model;
    }

    /**
     * Reloads the strategy data source for the saved site interval. It does nothing when no
     * interval id is stored or the strategy node or source is missing.
     */
    private void refreshPileDataSource() {
        if (SysOperator.getSiteIntervalId() != null) {
            StrategyNode strategyNode = CanBus.Instance().getStrategy();
            if (strategyNode != null) {
                IDataSource dataSource = strategyNode.getDataSource();
                if (dataSource != null) {
                    dataSource.asynLoadData(SysOperator.getSiteIntervalId());
                }
            }
        }
    }

    /**
     * Each pile is written with its own insert using the REPLACE strategy, so a row with the same
     * key is overwritten. Null or empty lists write nothing.
     */
    private void savePilesToDatabase(List<PilePointModel> piles) {
        if (piles != null && !piles.isEmpty()) {
            PilePointDao dao = new PilePointDaoImpl();
            SqlParam sqlParam = new SqlParam.Builder(PilePointModel.class).build();
            for (PilePointModel pilePointModel : piles) {
                dao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
                    @Override
                    public ContentValues insertReal(int index) {
                        return pilePointModel.getContentValues();
                    }
                });
            }
        }
    }

    /**
     * Sets the reprint tag that FinishWorkTask passes to uploadResult, then selects the first copy
     * as left and the second, if present, as right through SELECT_PILE.
     */
    private void sendReprintSelectionMessage(List<PilePointModel> piles) {
        if (piles != null && !piles.isEmpty()) {
            reprintpileTag = 1;
            ToastUtil.showMsg("添加成功");
            Message message = new Message();
            message.what = SELECT_PILE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUNDLE_PARAMS_PILELEFT, piles.get(0));
            if (piles.size() > 1) {
                bundle.putParcelable(BUNDLE_PARAMS_PILERIGHT, piles.get(1));
            } else {
                bundle.putParcelable(BUNDLE_PARAMS_PILERIGHT, null);
            }
            message.obj = bundle;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Single-thread scheduler for the heartbeat. future holds the handle from the latest polling()
     * call, and cancelPoll cancels it.
     */
    private ScheduledExecutorService pollingExecutor = Executors.newScheduledThreadPool(1);
    private ScheduledFuture<?> future;

    public void polling() {
        // Runs HeartDamon right away and then every 1000 ms at a fixed rate.
        future = pollingExecutor.scheduleAtFixedRate(new HeartDamon(), 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void cancelPoll() {
        // Cancels with interruption. Before the first polling() call future is null and nothing
        // happens.
        if (future != null) {
            future.cancel(true);
        }
    }

    class HeartDamon implements Runnable {
        @Override
        public void run() {
            // Each tick uses a new single-thread executor and waits 0 ms for the result. The
            // executor is shut down either way, and its thread interrupted if the call has not
            // finished by then.
            ExecutorService executors = Executors.newSingleThreadExecutor();
            Future<Boolean> future = executors.submit(new Caller());
            try {
                Boolean success = future.get(0, TimeUnit.MILLISECONDS);
                executors.shutdown();
            } catch (Exception e) {
                executors.shutdownNow();
            }
        }
    }

    class Caller implements Callable<Boolean> {
        /**
         * While a left pile is selected, posts a GUIDE message whose track is null. Exceptions are
         * printed, and true is returned either way.
         */
        @Override
        public Boolean call() throws Exception {
            try {
                if (currentPileleft != null) {
                    Message message = new Message();
                    message.what = GUIDE;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(TRACKDATA, null);
                    message.obj = bundle;
                    mHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    /**
     * 开始
     */
    public void checkSetting(PilePointModel modeleft, PilePointModel modelright) {
        // A null left pile only shows a toast. Otherwise isWork is set before the asynchronous
        // start, so selections and list picks are refused from this point on.
        if (modeleft == null) {
            ToastUtil.showMsg("请选择桩点");
        } else {
            isWork.set(true);
            // In auto-download mode the left pile's site, area, zone name and interval id become
            // the saved current site. This is the interval that refreshPileDataSource reloads
            // after the finish.
            if (SysOperator.isAutoDownload) {
                SysOperator.setSiteId(modeleft.getSiteId());
                SysOperator.setAreaId(modeleft.getAreaId());
                SysOperator.setSectName(CharUtils.isEmpty(modeleft.getPilingZoneName()) ? "" : modeleft.getPilingZoneName());
                SysOperator.setSiteIntervalId(modeleft.getSiteIntervalId());
                SysOperator.saveConfig();
            }
            // A missing right pile is allowed only in single mode. In double mode the start is
            // refused and isWork is cleared again.
            if (modelright == null) {
                if (this.pileOne == 1) {
                    startAsynTask(modeleft, modelright);
                } else {
                    ToastUtil.showMsg("请点击切换单打模式");
                    isWork.set(false);
                }
            } else {
                startAsynTask(modeleft, modelright);
            }

        }
    }

    private void startAsynTask(PilePointModel left, PilePointModel right) {
        // The HUD is shown in onPreExecute and hidden in onPostExecute, whether the start succeeds
        // or fails.
        KProgressHUD hud = new KProgressHUD(GuideActivity_H.this);
        hud.setLabel("初始化中...");
        StartTask task = new StartTask(hud);
        task.execute(left, right);
    }

    class StartTask extends AsyncTask<PilePointModel, Void, Boolean> {
        private KProgressHUD dialog;

        StartTask(KProgressHUD dialog) {
            this.dialog = dialog;
        }

        /**
         * Resume values loaded in doInBackground and packed into the PilePackBean. On a first
         * start they keep these zero or empty defaults, so the session starts from nothing.
         */
        private PilePointModel pileleft;
        private PilePointModel pileright;
        private int order = 0;
        private float depth = 0F;
        private float offsetZ = 0F;
        /**
         * Set when the task is constructed, so the pack's left time is the start request time.
         */
        private Long time = System.currentTimeMillis();
        private float leftcementVolume = 0F;
        private float rightcementVolume = 0F;
        private String leftLinerCementVolume = "";
        private String rightLinerCementVolume = "";
        private int stringtime = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogUtils.showDialog(dialog);
        }

        @Override
        protected Boolean doInBackground(PilePointModel... pilePointModels) {
            try {
                pileleft = pilePointModels[0];
                // In single mode the left pile also serves as the right pile. Everything below
                // then updates the same object, and the same row, twice.
                if (GuideActivity_H.this.pileOne == 2) {
                    pileright = pilePointModels[1];
                } else {
                    pileright = pilePointModels[0];
                }

                // On a first start the actual position is recorded. On a resumed pile the last
                // process records are read back instead.
                boolean firstStart = pileleft.getIsFirst() == PileOpenStateEnum.ISFIRST.getMode();
                if (firstStart) {
                    Point3D currentPosition = new Point3D();
                    // In single mode both positions share one Point3D, so the right side
                    // automatically gets the left values.
                    Point3D currentPositionright = pileright == pileleft ? currentPosition : new Point3D();
                    int sumAx = ConfigUtil.getInstance().getSumAx();
                    // With a fixed track, both piles take the vehicle's current position. Without
                    // one they fall back to their own design X, Y and H.
                    if (trackData != null && trackData.getGpsQualitylnd1() == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
                        if (sumAx == 2) {
                            currentPosition.x = trackData.getMouldX();
                            currentPosition.y = trackData.getMouldY();
                            currentPosition.z = trackData.getMouldH();
                            currentPositionright.x = trackData.getMouldX();
                            currentPositionright.y = trackData.getMouldY();
                            currentPositionright.z = trackData.getMouldH();
                        } else {
                            currentPosition.x = trackData.getMouldX();
                            currentPosition.y = trackData.getMouldY();
                            currentPosition.z = trackData.getMouldH();
                        }
                    } else {
                        if (sumAx == 2) {
                            currentPosition.x = pileleft.getDesignX();
                            currentPosition.y = pileleft.getDesignY();
                            currentPosition.z = pileleft.getDesignH();
                            currentPositionright.x = pileright.getDesignX();
                            currentPositionright.y = pileright.getDesignY();
                            currentPositionright.z = pileright.getDesignH();
                        } else {
                            currentPosition.x = pileleft.getDesignX();
                            currentPosition.y = pileleft.getDesignY();
                            currentPosition.z = pileleft.getDesignH();
                        }
                    }
                    // The piles are marked as no longer first and their actual position is stored
                    // before their rows are rewritten by UUID. A second start on the same pile
                    // therefore takes the resume path.
                    pileleft.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
                    pileleft.setInfactX(currentPosition.x);
                    pileleft.setInfactY(currentPosition.y);
                    pileleft.setInfactH((float) currentPosition.z);
                    pileright.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
                    pileright.setInfactX(currentPositionright.x);
                    pileright.setInfactY(currentPositionright.y);
                    pileright.setInfactH((float) currentPositionright.z);
                    PilePointDao pileDao = new PilePointDaoImpl();
                    SqlParam pileSql = new SqlParam.Builder(PilePointModel.class)
                            .selection("UUID = ?", new String[]{ pileleft.getUUID() })
                            .build();
                    pileDao.update(pileSql, new UpdateCallback() {
                        @Override
                        public ContentValues updateReal(int index) {
                            return pileleft.getContentValues();
                        }
                    });
                    SqlParam pileSqlright = new SqlParam.Builder(PilePointModel.class)
                            .selection("UUID = ?", new String[]{ pileright.getUUID() })
                            .build();
                    pileDao.update(pileSqlright, new UpdateCallback() {
                        @Override
                        public ContentValues updateReal(int index) {
                            return pileright.getContentValues();
                        }
                    });
                } else {
                    // The left side resumes from its newest record by OrderNumber: depth, offset,
                    // order, cement volume, stirring count and linear-meter text. If no record
                    // exists, the empty callback writes zeros.
                    PilingProcessDao dao = new PilingProcessDaoImpl();
                    SqlParam pilingSqlParam = new SqlParam.Builder(PilingProcessModel.class)
                            .selection("UUID = ?", new String[]{ pileleft.getUUID() })
                            .orderBy("OrderNumber DESC")
                            .limit("1")
                            .build();
                    dao.query(pilingSqlParam, new QueryCallback() {
                        @Override
                        protected void queryReal(Cursor cursor) {
                            PilingProcessModel model = new PilingProcessModel();
                            model.fromDdCursor(cursor);
                            depth = model.getDrillingDepth();
                            offsetZ = model.getOffsetZ();
                            order = model.getOrderNumber();
                            leftcementVolume = model.getCementVolume();
                            stringtime = model.getStirringTime();
                            leftLinerCementVolume = model.getLinearMeterString();
                        }

                        @Override
                        protected void queryEmptyReal(String str) {
                            depth = 0F;
                            offsetZ = 0F;
                            order = 0;
                            leftcementVolume = 0F;
                            stringtime = 0;
                            leftLinerCementVolume = "";
                        }
                    });

                    // The right side reads its newest record by Timetemp and takes only cement
                    // volume and linear-meter text.
                    SqlParam pilingSqlParamright = new SqlParam.Builder(PilingProcessModel.class)
                            .selection("UUID = ?", new String[]{ pileright.getUUID() })
                            .orderBy("Timetemp DESC")
                            .limit("1")
                            .build();
                    dao.query(pilingSqlParamright, new QueryCallback() {
                        @Override
                        protected void queryReal(Cursor cursor) {
                            PilingProcessModel model = new PilingProcessModel();
                            model.fromDdCursor(cursor);
                            rightcementVolume = model.getCementVolume();
                            rightLinerCementVolume = model.getLinearMeterString();
                        }

                        @Override
                        protected void queryEmptyReal(String str) {
                            rightcementVolume = 0F;
                            rightLinerCementVolume = "";
                        }
                    });
                }
                PilePackBean pb = new PilePackBean();
                pb.setDepthleft(depth);
                pb.setOffsetZleft(offsetZ);
                pb.setTimeleft(time);
                pb.setOrderleft(order);
                // Both sides continue from the left pile's order number.
                pb.setOrderright(order);
                pb.setFlowleft(leftcementVolume);
                pb.setLinerCementVolume(leftLinerCementVolume);
                pb.setFlowright(rightcementVolume);
                pb.setStringtime(stringtime);
                pb.setRightLinerCementVolume(rightLinerCementVolume);
                pb.setInfectX((float) pileleft.getInfactX());
                pb.setInfectY((float) pileleft.getInfactY());
                // The WorkShop is created and bound on the background thread. Any exception before
                // this point makes the task return false.
                startWork(pileleft, pileright, pb, GuideActivity_H.this.pileOne);
                return true;
            } catch (Exception ex) {
                Log.e(TAG, "StartTask Exception:" + ex.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            try {
                isWork.set(aBoolean);
                if (aBoolean) {
                    ToastUtil.showMsg("记录");
                    boolean automatic = ConfigUtil.getInstance().getAutoStrategy();   //--手动自动模式切换
                    if (automatic) {
                        if (GuideActivity_H.this.pileOne == 1) {
                            if (pileleft.getIsFirst() == PileOpenStateEnum.SIGN.getMode()) {
                                workmodel = WORKMODEL.SIGNED;
                            } else {
                                workmodel = WORKMODEL.UNSIGN;
                            }
                        } else {
                            if (pileleft.getIsFirst() == PileOpenStateEnum.SIGN.getMode()) {
                                workmodel = WORKMODEL.SIGNED;
                            } else {
                                workmodel = WORKMODEL.UNSIGN;
                            }
                        }
                    } else {
                        workmodel = WORKMODEL.STOP;
                    }
                    mBtnStart.setText(workmodel.title);
                }
            } catch (Exception ex) {
                Log.e(TAG, "Start Exception:" + ex.getMessage());
            } finally {
                DialogUtils.dimissDialog(dialog);
            }
        }
    }

    /**
     * Without a left pile only a toast is shown. Otherwise FinishWorkTask runs without a strategy
     * change.
     */
    public void checkFinsih(PilePointModel left, PilePointModel right) {
        if (left == null) {
            ToastUtil.showMsg("无工作桩点");
        } else {
            KProgressHUD dialog = new KProgressHUD(GuideActivity_H.this);
            dialog.setLabel("上传中...");
            FinishWorkTask task = new FinishWorkTask(dialog, false);
            task.execute();
        }
    }

    /**
     * Builds, checks and uploads a report per pile in the background, then on the UI thread
     * unbinds the WorkShop, marks the piles finished on success and resets the screen.
     */
    class FinishWorkTask extends AsyncTask<Void, Void, Boolean> {

        private final KProgressHUD hud;
        private final boolean needStrategyChange;

        private ReportModel reportLeft;
        private ReportModel reportRight;


        FinishWorkTask(KProgressHUD hud, boolean needStrategyChange) {
            this.hud = hud;
            this.needStrategyChange = needStrategyChange;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        protected Boolean doInBackground(Void... voids) {
            boolean leftSuccess = false;
            boolean rightSuccess = false;
            try {
                Random random = new Random();
                float progress = random.nextFloat();
                // The WorkShop is read back from the process node. Without one the task fails and
                // nothing is uploaded.
                workShop = CanBus.Instance().getProcess().getWorkShop();

                if (workShop != null) {
                    // 处理左侧桩点
                    leftSuccess = processPile(currentPileleft, 1, progress);

                    // 处理右侧桩点（如果需要双桩）
                    if (GuideActivity_H.this.pileOne == 2 && currentPileright != null) {
                        rightSuccess = processPile(currentPileright, 2, progress);

                        // 双桩模式下，需要左右都成功
                        if (leftSuccess && rightSuccess) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                    // 单桩模式
                    return leftSuccess;
                } else {
                    return false; // 工作车间未初始化
                }

            } catch (Exception ex) {
                LogToFile.e(TAG, "FinishWorkTask Error:" + ex.getMessage());
                return false;
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        private boolean processPile(PilePointModel pile, int pileIndex, float progress) {
            if (pile == null) {
                return false;
            }

            try {
                // 克隆桩点模型
                PilePointModel clonedPile = pile.clone();

                // 获取报告
                ReportModel report = getPileReport(clonedPile, pileIndex);

                // 钻进深度验证
                if (!isValidDrillDepth(report.getPileDrillDepth(), pileIndex)) {
                    markPileAsUnfinished(clonedPile);
                    return false;
                }

                // 检查标记状态
                if (pile.getIsFirst() == PileOpenStateEnum.SIGN.getMode()) {
                    return false;
                }

                // 准备报告数据
                preparePileReport(report, clonedPile);

                clonedPile.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());

                // 上传结果
                IotComponent iotComponent = CanBus.Instance().getIot().getIotComponent();
                boolean uploadResult = iotComponent.uploadResult(report, clonedPile, null, progress, reprintpileTag);

                Thread.sleep(2000);
                return uploadResult;

            } catch (Exception e) {
                LogToFile.e(TAG, "处理桩点" + pileIndex + "失败: " + e.getMessage());
                return false;
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        private ReportModel getPileReport(PilePointModel pile, int pileIndex) {
            // The left report is requested with side 1 and an up count of 1. The right report uses
            // the left report's up count when it is positive and 1 otherwise. For example, a left
            // up count of 3 gives 3, and 0 or no left report gives 1.
            if (pileIndex == 1) {
                // 左侧桩点
                reportLeft = workShop.getReport(pile, 1, 1);
                return reportLeft;
            } else {
                // 右侧桩点
                int upCount = (reportLeft != null && reportLeft.getUpCount() > 0)
                        ? reportLeft.getUpCount() : 1;
                reportRight = workShop.getReport(pile, 2, upCount);
                return reportRight;
            }
        }

        private boolean isValidDrillDepth(float depth, int pileIndex) {
            // Both sides need at least 1.0: an undrilled pile (depth 0) fails and is reset.
            float minDepth = 1.0f;
            return depth >= minDepth;
        }

        /**
         * Puts the row back to first-start and unfinished with zero actual position and top height
         * and a null material. A later start then records the position again as on a fresh pile.
         */
        private void markPileAsUnfinished(PilePointModel pile) {
            PilePointDao pileDao = new PilePointDaoImpl();
            SqlParam pileSql = new SqlParam.Builder(PilePointModel.class)
                    .selection("UUID = ?", new String[]{ pile.getUUID() })
                    .build();

            pile.setIsFirst(PileOpenStateEnum.ISFIRST.getMode());
            pile.setIsFinish(PileFinishStateEnum.UNFINISH.getMode());
            pile.setInfactX(0.0);
            pile.setInfactY(0.0);
            pile.setInfactH(0.0F);
            pile.setTopHeight(0.0f);
            pile.setMaterial(null);

            pileDao.update(pileSql, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int index) {
                    return pile.getContentValues();
                }
            });
        }

        private void preparePileReport(ReportModel report, PilePointModel pile) {
            // The current user name fills both people fields and the hole phone field. The
            // geological condition and pile phone are left empty.
            String currentUser = SysOperator.getUserName();

            // 设置人员信息
            report.setHolePeople(currentUser);
            report.setPilePeople(currentUser);
            report.setGeoCondition("");
            report.setHolePhone(currentUser);
            report.setPilePhone("");

            // 设置桩点信息
            report.setPileDiameter(pile.getPileDiameter());
            report.setCooileTop(pile.getCooileTop());
            report.setTopHeight(pile.getTopHeight());
        }

        private void handleSuccessfulFinish() {
            // Printing is set up only when double mode has both piles. Both branches mark the rows
            // finished, set single mode and clear the pause state.
            if (GuideActivity_H.this.pileOne == 2 && currentPileleft != null && currentPileright != null) {
                // 双桩模式
                GuideActivity_H.this.setPrintData(currentPileleft.getUUID(), currentPileright.getUUID());
                updatePileStatus(currentPileleft, true);
                updatePileStatus(currentPileright, true);
                GuideActivity_H.this.pileOne = 1;
                GuideActivity_H.this.pilestart_stop = 0;
            } else if (currentPileleft != null) {
                // 单桩模式
                updatePileStatus(currentPileleft, true);
                GuideActivity_H.this.pileOne = 1;
                GuideActivity_H.this.pilestart_stop = 0;
            }

            ToastUtil.showMsg("已加入上传队列");
        }

        private void updatePileStatus(PilePointModel pile, boolean finished) {
            if (pile != null) {
                PilePointDao pileDao = new PilePointDaoImpl();
                SqlParam pileSql = new SqlParam.Builder(PilePointModel.class)
                        .selection("UUID = ?", new String[]{ pile.getUUID() })
                        .build();

                // The flags are written as the raw ints 1 or 0, not through the enums used
                // elsewhere.
                pile.setIsFirst(finished ? 1 : 0);
                pile.setIsFinish(finished ? 1 : 0);

                pileDao.update(pileSql, new UpdateCallback() {
                    @Override
                    public ContentValues updateReal(int index) {
                        return pile.getContentValues();
                    }
                });
            }
        }


        @Override
        protected void onPostExecute(Boolean aBoolean) {
            try {
                GuideActivity_H.this.stopWork();
                if (aBoolean) {
                    handleSuccessfulFinish();
                }

                refreshPileDataSource();

            } catch (Exception ex) {
                Log.e(TAG, "FinishWorkTask onPostExecute Error:" + ex.getMessage());
            } finally {
                finishCleanup();
            }
        }


        private void refreshPileDataSource() {
            // Like the outer refreshPileDataSource, but it also skips an empty interval id.
            String siteIntervalId = SysOperator.getSiteIntervalId();
            if (siteIntervalId != null && !TextUtils.isEmpty(siteIntervalId)) {
                StrategyNode strategyNode = CanBus.Instance().getStrategy();
                IDataSource dataSource = strategyNode.getDataSource();
                if (dataSource != null) {
                    dataSource.asynLoadData(siteIntervalId);
                }
            }
        }

        private void finishCleanup() {
            // Clears the work flag first, then applies a pending strategy switch before initMenu.
            // The menu then shows the new mode's starting state.
            isWork.set(false);

            if (this.needStrategyChange) {
                GuideActivity_H.this.changeStrategy();
            }

            GuideActivity_H.this.SetViewShow();
            GuideActivity_H.this.initMenu();
            DialogUtils.dimissDialog(hud);

            // The left pile is cloned before the selection is cleared, so the next pile-list
            // dialog can position itself at the pile just worked.
            GuideActivity_H.this.alreadyPile = (GuideActivity_H.this.currentPileleft != null)
                    ? GuideActivity_H.this.currentPileleft.clone()
                    : null;
            GuideActivity_H.this.currentPileleft = null;
            GuideActivity_H.this.currentPileright = null;

            this.reportLeft = null;
            this.reportRight = null;

            GuideActivity_H.this.reprintpileTag = 0;
            // The axis count again decides the pile mode. For example, with two axes configured
            // pileOne becomes 2 here even after handleSuccessfulFinish set it to 1.
            int automaticPile = ConfigUtil.getInstance().getSumAx();
            // pileOne goes back to the configured axis count: 2, or one axis for any other count.
            // This overrides the value of 1 set by handleSuccessfulFinish.
            GuideActivity_H.this.pileOne = automaticPile == 2 ? 2 : 1;
            GuideActivity_H.this.listPile.clear();
            GuideActivity_H.this.mBtnPileOne.setText(automaticPile == 2 ? "当前双打" : "当前单打");

            // Resets every reading label and the map highlight, with the same effect as selecting
            // no pile.
            GuideActivity_H.this.updateCurrentPile(null, null);
        }
    }


    /**
     * Marks the left pile, and the right pile if present, as signed and writes each row by UUID.
     * In single mode the right pile is the same object, so its row is written twice. The button
     * then shows SIGNED.
     */
    private void checkSign(PilePointModel left, PilePointModel right) {
        if (left == null) {
            ToastUtil.showMsg("无工作桩点");
        } else {
            left.setIsFirst(PileOpenStateEnum.SIGN.getMode());
            PilePointDao dao = new PilePointDaoImpl();
            SqlParam sqlParam = new SqlParam.Builder(PilePointModel.class)
                    .selection("UUID = ?", new String[]{ left.getUUID() })
                    .build();
            dao.update(sqlParam, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int index) {
                    return left.getContentValues();
                }
            });

            // 单打模式下没有右侧桩点
            if (right != null) {
                right.setIsFirst(PileOpenStateEnum.SIGN.getMode());
                SqlParam sqlParamright = new SqlParam.Builder(PilePointModel.class)
                        .selection("UUID = ?", new String[]{ right.getUUID() })
                        .build();
                dao.update(sqlParamright, new UpdateCallback() {
                    @Override
                    public ContentValues updateReal(int index) {
                        return right.getContentValues();
                    }
                });
            }

            ToastUtil.showMsg("标记成功");
            workmodel = WORKMODEL.SIGNED;
            mBtnStart.setText(workmodel.title);
        }
    }

    /**
     * Reverses checkSign by putting the first flag back to UNFIRST on both piles and their rows.
     * The button returns to UNSIGN.
     */
    private void checkUnSign(PilePointModel left, PilePointModel right) {
        if (left == null) {
            ToastUtil.showMsg("无工作桩点");
        } else {
            left.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
            PilePointDao dao = new PilePointDaoImpl();
            SqlParam sqlParam = new SqlParam.Builder(PilePointModel.class)
                    .selection("UUID = ?", new String[]{ left.getUUID() })
                    .build();
            dao.update(sqlParam, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int index) {
                    return left.getContentValues();
                }
            });

            // 单打模式下没有右侧桩点
            if (right != null) {
                right.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
                SqlParam sqlParamright = new SqlParam.Builder(PilePointModel.class)
                        .selection("UUID = ?", new String[]{ right.getUUID() })
                        .build();
                dao.update(sqlParamright, new UpdateCallback() {
                    @Override
                    public ContentValues updateReal(int index) {
                        return right.getContentValues();
                    }
                });
            }

            ToastUtil.showMsg("取消标记成功");
            workmodel = WORKMODEL.UNSIGN;
            mBtnStart.setText(workmodel.title);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadPileList extends AsyncTask<Void, Void, List<PilePointModel>> {

        private KProgressHUD hud;

        LoadPileList(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected List<PilePointModel> doInBackground(Void... voids) {
            TrackNode trackNode = CanBus.Instance().getTrack();
            if (trackNode != null) {
                TrackComponent trackComponent = trackNode.getComponent();
                if (trackComponent != null) {
                    // As a side effect this stores the track component's data source in the
                    // activity's dataSource field.
                    dataSource = trackComponent.getDataSource();
                    if (dataSource != null) {
                        return dataSource.getPilesInZone();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<PilePointModel> list) {
            // When a node or the data source is missing the result is null, no dialog appears, and
            // the HUD is still hidden.
            if (list != null) {
                DialogPileList dialogPileList = new DialogPileList();
                dialogPileList.setData(list);
                dialogPileList.setPosition(alreadyPile);
                dialogPileList.setCallBack(pilelistCallback);
                dialogPileList.show();
            }
            DialogUtils.dimissDialog(hud);
        }
    }

	//region UI操作

	//切换策略
	private void changeStrategy() {
		// Registers the strategy opposite to the saved setting and then saves the flipped flag.
		// Callers refresh the start button through initMenu afterwards.
		boolean automatic = ConfigUtil.getInstance().getAutoStrategy();   //--手动自动模式切换

		StrategyNode node = CanBus.Instance().getStrategy();
		if (automatic) {
			node.registeManual();
		} else {
			node.registerAuto();
		}
		ConfigUtil.getInstance().setAutoStrategy(!automatic);
	}
	//endregion

	//region Life

	@Override
	protected void onDestroy() {
        // The observer is unbound before the activity is torn down.
        unBind();
		super.onDestroy();
        // Ends the whole process after the activity is destroyed, so no other activity or service
        // of the app outlives it.
        System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Home key is consumed here and never passed to the base class. Every other key goes
		// to super.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		try {
			// Looks up the "statusbar" service and calls StatusBarManager.collapsePanels through
			// reflection. This closes the status bar panel each time the window gains or loses
			// focus. Failures are only printed.
			Object service = getSystemService("statusbar");
			Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
			Method collapse = statusbarManager.getMethod("collapsePanels");
			collapse.invoke(service);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressLint("StaticFieldLeak")
	private class ExitTask extends AsyncTask<Void, Void, Boolean> {
		private KProgressHUD hud;

		ExitTask(KProgressHUD hud) {
			this.hud = hud;
		}

		@Override
		protected void onPreExecute() {
			DialogUtils.showDialog(hud);
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			try {
				GetRawData.getIntance().closeFos();
				Thread.sleep(2000);
			} catch (Exception ex) {
				Log.e(TAG, "ExitTask Exception:" + ex.getMessage());
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			try {
				DialogUtils.dimissDialog(hud);
				ActivityManager.getInstance().AppExit(BaseApp.mContext);
			} catch (Exception ex) {
				Log.e(TAG, "ExitTask Exception:" + ex.getMessage());
			}
		}
	}

	/**
	 * The title of each state is the start-button text. START and STOP are used in manual mode,
	 * UNSIGN and SIGNED in automatic mode.
	 */
	enum WORKMODEL {
		START("开始"),
		STOP("结束"),
		UNSIGN("标记"),
		SIGNED("已标记");

		WORKMODEL(String title) {
			this.title = title;
		}

		String title;
	}



	@SuppressLint("StaticFieldLeak")
	private class RefreshRegion extends AsyncTask<Void, Integer, Boolean> {
		private KProgressHUD dialog;
		private Point2D location;
		private Gson gson = new Gson();
		public RefreshRegion(KProgressHUD hub, Point2D pt) {
			dialog = hub;
			location = pt;
		}

		@Override
		protected void onPreExecute() {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			// A one-element array lets the anonymous HTTP callback set the result that
			// doInBackground returns.
			final boolean[] result = { false };
			// The download is keyed by the RID that CutToRid.combine2Rid builds from the point.
			String rid = CutToRid.combine2Rid(location.X, location.Y);
			UploadServer api = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
			if (api != null) {
				api.DownRidPiles(rid, new HttpCallback() {
					@Override
					public void onSuccess(String s) {
						if(gson == null) gson = new Gson();
						RespPile4RidBean bean = gson.fromJson(s, RespPile4RidBean.class);
						List<RespPile4RidBean.DataBean> dataBean;
						// Zone and pile rows are written only for result code "0", and only
						// that code sets result to true.
						if ("0".equals(bean.getResultcode())) {
							dataBean = bean.getData();
							if(dataBean == null || dataBean.size() == 0){
								result[0] = true;
								return;
							}else {
								PilingZoneDao pilingZoneDao = new PilingZoneDaoImpl();
								SqlParam pilingZoneSql = new SqlParam.Builder(PilingZoneModel.class).build();
								for(RespPile4RidBean.DataBean pilingZone : dataBean){
									pilingZoneDao.insert(pilingZoneSql, Strategy.REPLACE, new InsertCallback() {
										@Override
										public ContentValues insertReal(int index) {
											PilingZoneModel model = new PilingZoneModel();
											model.setSiteIntervalId(pilingZone.getSiteIntervalId());
											model.setPileType(PilingZonePileTypeEnum.GROUTPILE.getIndex());
											model.setPilingZoneName(pilingZone.getPilingZoneName());
											model.setType(PilingZoneTypeEnum.network.type);
                                            Log.d(TAG, "保存桩区:" + pilingZone.getPilingZoneName() + " 桩区性质:" + model.getType());
											return model.getContentValues();
										}
									});
									List<PilePointModel> piles = pilingZone.getList();
									PilePointDao dao = new PilePointDaoImpl();
									SqlParam sqlParam = new SqlParam.Builder(PilePointModel.class).build();
									// Piles are inserted with IGNORE, so piles already stored keep
									// their local rows and only new ones are added.
									dao.insertAll(sqlParam, Strategy.IGNORE, piles);
								}
							}
							result[0] = true;
						}
					}

					@Override
					public void onError(String msg) {
						result[0] = false;
					}
				});
			}
			// Returns whatever result[0] holds when DownRidPiles returns. With no upload server it
			// stays false.
			return result[0];
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			// On success the point is converted to grid indexes with north2High and east2Low, and
			// loadAllData reloads the track data source for that cell.
			if (aBoolean) {
				int x = CutToRid.north2High(location.X);
				int y = CutToRid.east2Low(location.Y);
				TrackNode trackNode = CanBus.Instance().getTrack();
				TrackComponent trackComponent = trackNode.getComponent();
				IDataSource dataSource = trackComponent.getDataSource();
				if (dataSource != null) {
					dataSource.loadAllData(true, x, y);
				}
				ToastUtil.showMsg("更新成功");
			} else {
				ToastUtil.showMsg("更新失败");
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Printer connection events. Only onSuccess acts: it prints the two UUIDs stored by
	 * setPrintData.
	 */
	private PrinterUtil.Callback printerCallback = new PrinterUtil.Callback() {
		@Override
		public void onConnecting() {
			Log.i(TAG, "--");
		}

		@Override
		public void onCheckCommand() {
			Log.i(TAG, "--");
		}

		@Override
		public void onSuccess() {
			util.printer(resutUUIDData,resutUUIDDataRight);
		}

		@Override
		public void onFailure() {

		}

		@Override
		public void onReceive(byte[] bytes) {
			Log.i(TAG, "--");
		}

		@Override
		public void onDisconnect() {

		}
	};

	/**
	 * Stores the UUIDs first so the callback reads them. It creates the PrinterUtil on the first
	 * call and reuses it afterwards, then starts a connection.
	 */
	private void setPrintData(String resutUUID,String resutUUIDRight) {
		try {
			resutUUIDData = resutUUID;
			resutUUIDDataRight = resutUUIDRight;
			if (util == null) {
				util = new PrinterUtil(this);
			}
			util.connect(printerCallback);
		}catch ( Exception ex){
			ex.printStackTrace();
		}

	}
}
