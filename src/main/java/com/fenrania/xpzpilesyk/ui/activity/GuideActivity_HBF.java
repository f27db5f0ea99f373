/*
 * Runs the pile guidance screen. It binds an observer to the CanBus strategy source, and the
 * observer's callbacks (track fixes, left and right piling samples, pile selection, start and
 * finish requests) reach mHandler as Messages, which update gauges, text views, grids and the line
 * chart on the main thread. The piles being worked are held in currentPileleft and
 * currentPileright; they are set through updateCurrentPile, reached from map taps, the pile list
 * dialog, reprinting or the strategy, and are cleared by finishCleanup. StartTask seeds a WorkShop
 * from the pile's recorded position or its last process record and binds it to the process node;
 * FinishWorkTask pulls reports from that WorkShop, uploads them, writes pile states back and
 * resets the screen. isWork, workmodel and pileOne carry the state these paths share, and a
 * configured axis count of 2 turns on the second pile and its right-side views.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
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
import com.fenrania.xpzpilesyk.ui.adapter.CustomAdapter;
import com.fenrania.xpzpilesyk.ui.dialog.DialogMenu;
import com.fenrania.xpzpilesyk.ui.dialog.DialogPileList;
import com.fenrania.xpzpilesyk.ui.dialog.DialogTip;
import com.fenrania.xpzpilesyk.ui.view.DialogUtils;
import com.fenrania.xpzpilesyk.ui.view.GaugeChart01View;
import com.fenrania.xpzpilesyk.ui.view.chart.AngleSensorView;
import com.fenrania.xpzpilesyk.ui.view.chart.LineChartMarkView;
import com.fenrania.xpzpilesyk.ui.view.chart.MyItemDecoration;
import com.fenrania.xpzpilesyk.ui.view.chart.PointGuideView;
import com.fenrania.xpzpilesyk.ui.view.kprogresshud.KProgressHUD;
import com.fenrania.xpzpilesyk.util.PrinterUtil;

import java.lang.ref.WeakReference;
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
 * Besides the Activity role, this class is the MapViewCallBack passed to mapView, so map taps
 * arrive in selected(PilePointModel), and it is the click listener for every button wired in
 * initView.
 */
public class GuideActivity_HBF extends TitledActivity implements View.OnClickListener, MapViewCallBack {
    /**
     * TAG is also the key under which msgCallback is bound to the strategy source and later
     * unbound in unBind, so both calls must use this same value.
     */
    private static final String TAG = "GuideActivity_H";
    /**
     * Message codes dispatched by mHandler.handleMessage; each constant must stay distinct,
     * because the switch chooses the bundle layout to read from the code alone.
     */
    private static final int SHOWWARN = 1;
    private static final int SELECT_PILE = 2;
    private static final int WORKING1 = 3;
    private static final int GUIDE = 4;
    private static final int START_PILE = 5;
    private static final int FINISH_PILE = 6;
    private static final int WORKING2 = 7;
    /**
     * Bundle keys for the left and right PilePointModel parcelables carried by SELECT_PILE,
     * SHOWWARN, START_PILE and FINISH_PILE messages; a null right pile is stored under its key in
     * single-pile use.
     */
    private final String BUNDLE_PARAMS_PILELEFT = "PileModellift";
    private final String BUNDLE_PARAMS_PILERIGHT = "PileModelright";
    private final String TRACKDATA = "TrackData";
    /**
     * Keys for the per-sample values that createLeftPileBundle and createRightPileBundle write and
     * the WORKING1 and WORKING2 cases read back; writer and reader must use the same constant, and
     * a key the writer never puts reads back as 0 or null.
     */
    private final static String VERTICAL = "Vertical";
    private final static String DROPHEIGHT = "DropHeight";
    private final static String DRILLDEPTH = "DrillDepth";
    private final static String ELECTRIC = "Electric";
    private final static String HOLDINGELECTRIC = "HoldingElectric";
    private final static String CEMENTVOLUME = "CementVolume";
    private final static String DIRLLINGSPEED = "DrillingSpeed";
    private final static String ISUP = "IsUp";
    private final static String STRINGTIME = "StringTime";
    private final static String PRESSURE = "Pressure";
    private final static String LINEARMETER = "LinearMeter";
    private final static String PRESSURE2 = "Pressure2";
    private final static String LINEARMETER2 = "LinearMeter2";
    private final static String ELECTRIC2 = "Electric2";
    private final static String LEFTWIGHT = "leftwight";
    private final static String RIGHTWIGHT= "rightwight";
    private final static String VIBRATION = "VIBRATION";
    private final static String SPRAYAMOUNT1 = "SprayaMount1";
    private final static String SPRAYAMOUNT2 = "SprayaMount2";
    private final static String SPRAYAMOUNTMINUTE1 = "SprayaMountMinute1";
    private final static String SPRAYAMOUNTMINUTE2 = "SprayaMountMinute2";

    private UploadServer uploadServer;
    /**
     * Grid cell texts for the left and right flow grids: 30 "0" strings at start, then replaced on
     * each sample by the comma-split linear meter string, so the cell count follows that string.
     */
    protected String[] mDatasetleft,mDatasetright;
    protected RecyclerView mRecyclerViewleft,mRecyclerViewright;
    protected CustomAdapter mAdapter,mAdapterright;
    LineChart mLineChart;
    XAxis mXAxis;
    YAxis mLeftYAxis;
    YAxis mRightYAxis;
    Legend mLegend;
    LineData mLineData;
    private TextView mTvPileName;
    private TextView mTvPileName_right;
    private TextView mTvZoneName;
    private TextView mTvLeft;
    private TextView mTvFront;
    private TextView mTvDropHeight;
    private TextView mTvVertical;
    private TextView mTvVerticalleft,mTvVerticalqian;
    private TextView mTvLeftwight;
    private TextView mTvRightwight;
    private TextView mTvDrillDepth;
    private TextView mTvSpeed;
    private TextView mTvspeet_guide;
    private TextView mTv_stringtime;
    private TextView mTv_stringtime2;
    private TextView tv_qibeng_guide_process;
    private TextView mTvExectric;
    private TextView mTvExectricright;
    private TextView mTv_hidelectric_guide;
    private TextView mTv_pressure;
    private TextView mTv_rteamingelevation;
    private TextView mTv_perfusionV;
    private TextView mTv_sprayamount2;
    private TextView mTv_perfusionV_Standard;
    private TextView mTvIsUp;
    private MapView mapView;
    private RelativeLayout rel_show_map;
    private LinearLayout rel_show_data1;
    private LinearLayout guide_left1;
    private LinearLayout guide_linechar1;
    private LinearLayout guide_layelrightectric;
    private LinearLayout guide_layrightsprayamount2;
    private LinearLayout guide_laytv_rightwight_guide;
    private LinearLayout guide_righttv_stringtime_guide2;
    private LinearLayout guide_right1;
    private LinearLayout linperfusionv;
    private PointGuideView mNavigationView;
    private AngleSensorView mVerticalityView;
    private Button mBtnScreen;
    private Button mBtnNight;
    private Button llStrategy;
    private Button mBtnPlusZoom;
    private Button mBtnMinusZoom;
    private Button mBtnLocationZoom;
    private Button mBtnPileList;
    private Button mBtnMenu;
    private Button mBtnStart;
    private Button mBeiDou;
    private Button mBtnPileOne;
    private Button mBtnReprintpile;
    private LinearLayout llSimulation;
    /**
     * Both flags are read from ConfigUtil in onCreate; the night and screen dialogs use them to
     * word the prompt and to save the inverted value.
     */
    private boolean isNight = false;
    private boolean isHorizontion = false;
    /**
     * State of the start button: initMenu sets START (manual) or UNSIGN (auto), StartTask moves it
     * to STOP, UNSIGN or SIGNED, and checkSign and checkUnSign toggle between SIGNED and UNSIGN.
     * onClick picks its action from this value.
     */
    private WORKMODEL workmodel = WORKMODEL.START;
    /**
     * Speed limits read from ConfigUtil in bind; the WORKING1 case compares the sample speed
     * against downspeed while drilling down and against upspeed while lifting.
     */
    private float downspeed = 0;
    private float upspeed = 0;
    /**
     * Standard volume for the current left pile, computed in updateCurrentPile and shown beside
     * the measured volume.
     */
    private float stardantPerfusionV = 0;
    /**
     * Deepest drilling depth seen for the current pile; WORKING1 only raises it, and
     * updateCurrentPile(null, null) resets it to 0.
     */
    private float drillDepth = 0;
    /**
     * 1 for single-pile work, 2 for dual; initMenu sets 2 when the axis count is 2, the mode
     * button can change it for the current pile, and finishCleanup returns it to the configured
     * value.
     */
    private int pileOne = 1;
    /**
     * Set to 1 when reprint piles are added and passed to uploadResult for each finished pile;
     * finishCleanup resets it to 0, so it covers one work cycle.
     */
    private int reprintpileTag = 0;
    private String depthunit ="  (m)";
    private String electricunit ="  (A)";
    private String speedunit =" (m/min)";
    private String pressureunit ="(Mpa)";

    /**
     * UUIDs handed to the printer; they live in fields because the connect callback reads them
     * after setPrintData has returned.
     */
    String resutUUIDData = "";
    String resutUUIDDataRight = "";
    /**
     * Assigned on the background thread of LoadPileList from the track component; the map also
     * receives this field in initView.
     */
    private IDataSource dataSource;
    /**
     * Source values for createLine; they start empty, so the four datasets start with no entries,
     * and clearChartData empties them again after each finished pile.
     */
    List<Float> mList1 = new ArrayList<>();
    List<Float> mList2 = new ArrayList<>();
    List<Float> mList3 = new ArrayList<>();
    List<Float> mList4 = new ArrayList<>();
    /**
     * Entry lists the four datasets below are built over; new points are added through addEntry
     * and clearChartData empties these lists.
     */
    List<Entry> mEntries1 = new ArrayList<>();
    List<Entry> mEntries2 = new ArrayList<>();
    List<Entry> mEntries3 = new ArrayList<>();
    List<Entry> mEntries4 = new ArrayList<>();
    LineDataSet mLineDataSet1 = new LineDataSet(mEntries1, "左浆量");
    LineDataSet mLineDataSet2 = new LineDataSet(mEntries2, "右浆量");
    LineDataSet mLineDataSet3 = new LineDataSet(mEntries3, "左电流");
    LineDataSet mLineDataSet4 = new LineDataSet(mEntries4, "右电流");
    /**
     * Dataset indexes in mLineData; they match the order initLine adds the datasets: left
     * per-minute volume, right per-minute volume, left current, right current.
     */
    public static final int LINE_NUMBER_1 = 0;
    public static final int LINE_NUMBER_2 = 1;
    public static final int LINE_NUMBER_3 = 2;
    public static final int LINE_NUMBER_4 = 3;

    /**
     * Piles tapped on the map, most recent last; in dual configuration it holds at most two
     * entries, otherwise exactly the last tap. finishCleanup empties it.
     */
    private List<PilePointModel> listPile;
    /**
     * Clone of the last finished left pile, kept after the current piles are cleared so the pile
     * list dialog can open at that position.
     */
    private PilePointModel alreadyPile;
    /**
     * The piles under work. The WORKING1 case ignores samples while the left one is null, and
     * start, finish, sign and reprint all read these two fields.
     */
    private PilePointModel currentPileleft;
    private PilePointModel currentPileright;
    /**
     * Five gauges: chart1 shows speed times 90, chart2 and chart3 the left and right per-minute
     * volume, chart4 and chart5 the left and right current.
     */
    private GaugeChart01View chart1 = null;
    private GaugeChart01View chart2 = null;
    private GaugeChart01View chart3 = null;
    private GaugeChart01View chart4 = null;
    private GaugeChart01View chart5 = null;

    /**
     * True from checkSetting through the start task until finishCleanup (or until StartTask
     * reports failure); map taps, pile list picks, reprinting and the list refresh are refused
     * while it is set.
     */
    private AtomicBoolean isWork = new AtomicBoolean(false);

    /**
     * Last track event that had an RTK fixed solution; StartTask takes the pile's actual position
     * from it and the auto pile-list refresh downloads piles around it.
     */
    private MouldTrack trackData;
    /**
     * Time each side last forwarded a sample. Both start at construction time, so samples arriving
     * within one second of the activity being created are dropped.
     */
    private long recvRTransduer = System.currentTimeMillis();
    private long recvRTransduer2 = System.currentTimeMillis();
    private PrinterUtil util;
    public WorkShop workShop;
    private Random random;

    /**
     * Handle of the one-second heartbeat scheduled by polling; cancelPoll cancels it. The executor
     * has one thread, so heartbeat ticks do not overlap.
     */
    private ScheduledFuture<?> future;
    private ScheduledExecutorService pollingExecutor = Executors.newScheduledThreadPool(1);

    /**
     * Must run before initView, because the adapters are built over these arrays and listPile must
     * exist before the first map tap reaches selected().
     */
    private void initDataset() {
        mDatasetleft = new String[30];
        mDatasetright = new String[30];
        for (int i = 0; i < 30; i++) {
            mDatasetleft[i] = "0";
            mDatasetright[i] = "0";
        }
        random = new Random();
        listPile = new ArrayList<>();
    }

    /**
     * The order matters: night mode is applied before the layout is inflated, initDataset precedes
     * initView, initView finds the views and the map that bind and initMenu use, and the heartbeat
     * starts only outside BeiDou mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNight = ConfigUtil.getInstance().getNight();
        BaseApp.updateNightMode(isNight);
        isHorizontion = ConfigUtil.getInstance().getDisplay();
        this.setContentView(R.layout.activity_guide_horizontial);
        ActivityManager.getInstance().pushStack(this);
        setTitle(false, null, true, true);
        initDataset();
        initView();
        initLineChart();
        bind();
        initMenu();
        if (!SysOperator.isBeiDou) {
            polling();
        } else {
            cancelPoll();
        }
    }

    /**
     * Shows the data panel, the chart panel and the right current row and hides the map container.
     * checkSetting calls it when work starts; finishCleanup calls it before initMenu, which hides
     * the right-side rows again in single-axis configuration.
     */
    private void SetViewShow(boolean type) {
        if (type == true) {
            rel_show_data1.setVisibility(View.VISIBLE);
            guide_linechar1.setVisibility(View.VISIBLE);
            rel_show_map.setVisibility(View.GONE);
            guide_layelrightectric.setVisibility(View.VISIBLE);
        }
        else
        {
            rel_show_data1.setVisibility(View.VISIBLE);
            guide_linechar1.setVisibility(View.VISIBLE);
            rel_show_map.setVisibility(View.GONE);
            guide_layelrightectric.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the start button and the axis-dependent layout from ConfigUtil. Called at creation,
     * after a strategy change and after each finished pile; any exception is only printed.
     */
    private void initMenu() {
        try {
            SetViewShow(true);
            // In auto strategy the button starts in marking mode, while START_PILE and FINISH_PILE
            // messages from openWork and closeWork reach the same checkSetting and checkFinsih
            // paths the manual button uses.
            boolean isAutoPiling = ConfigUtil.getInstance().getAutoStrategy();
            if (isAutoPiling) {
                workmodel = WORKMODEL.UNSIGN;
            } else {
                workmodel = WORKMODEL.START;
            }
            mBtnStart.setText(workmodel.title);
            int sunAx = ConfigUtil.getInstance().getSumAx();
           // An axis count of 2 shows the mode button and every right-side row and sets pileOne to
           // 2. Any other count hides them and leaves pileOne unchanged; finishCleanup sets it to
           // 1 afterwards.
           if(sunAx == 2)
            {
                mBtnPileOne.setVisibility(View.VISIBLE);
                guide_layelrightectric.setVisibility(View.VISIBLE);
                guide_layrightsprayamount2.setVisibility(View.VISIBLE);
                guide_laytv_rightwight_guide.setVisibility(View.VISIBLE);
                guide_righttv_stringtime_guide2.setVisibility(View.VISIBLE);
                mTvPileName_right.setVisibility(View.VISIBLE);
                pileOne = 2;
            }
            else
            {
                mBtnPileOne.setVisibility(View.GONE);
                guide_layelrightectric.setVisibility(View.GONE);
                guide_layrightsprayamount2.setVisibility(View.GONE);
                guide_laytv_rightwight_guide.setVisibility(View.GONE);
                guide_righttv_stringtime_guide2.setVisibility(View.GONE);
                mTvPileName_right.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Observer bound under TAG in bind. Apart from working, each handled callback only packs its
     * arguments into a Bundle and posts a Message, so the view changes run on mHandler, which was
     * created with the activity on the main looper.
     */
    private StrategyObserve msgCallback = new StrategyObserve() {
        @Override
        public void isHaveWorking(MouldTrack data) {
            Message message = new Message();
            message.what = GUIDE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(TRACKDATA, data);
            message.obj = bundle;
            mHandler.sendMessage(message);
        }

        // which == 1 feeds the left pile; any other value is treated as the right pile.
        @Override
        public void working(PilingProcessModel piling, int which) {
            if (which == 1) {
                handleLeftPileWorking(piling);
            } else {
                handleRightPileWorking(piling);
            }
        }

        // Returns true as soon as the message is queued, before checkSetting has run or the start
        // task has finished.
        @Override
        public boolean openWork(PilePointModel pile, PilePointModel pileright) {
            Message message = new Message();
            message.what = START_PILE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUNDLE_PARAMS_PILELEFT, pile);
            bundle.putParcelable(BUNDLE_PARAMS_PILERIGHT, pileright);
            message.obj = bundle;
            mHandler.sendMessage(message);
            return true;
        }

        @Override
        public boolean closeWork(PilePointModel pile, PilePointModel pileright) {
            Message message = new Message();
            message.what = FINISH_PILE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUNDLE_PARAMS_PILELEFT, pile);
            bundle.putParcelable(BUNDLE_PARAMS_PILERIGHT, pileright);
            message.obj = bundle;
            mHandler.sendMessage(message);
            return true;
        }

        // Rotation and single-pile selection from the strategy are ignored; only the two-pile
        // selected form below is forwarded.
        @Override
        public void rotaryCar(double angle) {

        }

        @Override
        public void selected(PilePointModel model) {

        }

        @Override
        public void selected(PilePointModel pile, PilePointModel pileright) {
            Message message = new Message();
            message.what = SELECT_PILE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUNDLE_PARAMS_PILELEFT, pile);
            bundle.putParcelable(BUNDLE_PARAMS_PILERIGHT, pileright);
            message.obj = bundle;
            mHandler.sendMessage(message);
        }

    };

    /**
     * The timestamp is updated only when a sample is forwarded, so intervening samples are dropped
     * rather than queued. Example: forwarded at 10000 ms, a sample at 10800 is dropped and one at
     * 11001 is sent.
     */
    private void handleLeftPileWorking(PilingProcessModel piling) {
        if (shouldProcessData(recvRTransduer)) {
            Bundle bundle = createLeftPileBundle(piling);
            sendWorkingMessage(WORKING1, bundle);
            recvRTransduer = System.currentTimeMillis();
        }
    }

    private void handleRightPileWorking(PilingProcessModel piling) {
        if (shouldProcessData(recvRTransduer2)) {
            Bundle bundle = createRightPileBundle(piling);
            sendWorkingMessage(WORKING2, bundle);
            recvRTransduer2 = System.currentTimeMillis();
        }
    }

    // Throttles sensor updates to at most one per second
    private boolean shouldProcessData(long lastReceiveTime) {
        // The comparison is strict, so a sample exactly 1000 ms after the last forwarded one is
        // still dropped.
        return (System.currentTimeMillis() - lastReceiveTime) > 1000L;
    }

    private void sendWorkingMessage(int messageType, Bundle bundle) {
        Message message = Message.obtain();
        message.what = messageType;
        message.obj = bundle;
        mHandler.sendMessage(message);
    }

    /**
     * Carries every left-side reading; DROPHEIGHT holds the offset Z and PRESSURE feeds the text
     * view named mTv_stringtime. The linear meter string is stored as text for the grid.
     */
    private Bundle createLeftPileBundle(PilingProcessModel piling) {
        Bundle bundle = new Bundle();
        bundle.putFloat(VERTICAL, piling.getVerticality());
        bundle.putFloat(DROPHEIGHT, piling.getOffsetZ());
        bundle.putFloat(DRILLDEPTH, piling.getDrillingDepth());
        bundle.putFloat(ELECTRIC, piling.getElectric());
        bundle.putFloat(HOLDINGELECTRIC, piling.getHoldingElectric());
        bundle.putFloat(CEMENTVOLUME, piling.getCementVolume());
        bundle.putFloat(SPRAYAMOUNTMINUTE1, piling.getMinuteCementVolume());
        bundle.putFloat(DIRLLINGSPEED, piling.getDrillingSpeed());
        bundle.putInt(ISUP, piling.getIsUp());
        bundle.putInt(STRINGTIME, piling.getStirringTime());
        bundle.putFloat(PRESSURE, piling.getPressure());
        bundle.putString(LINEARMETER, piling.getLinearMeterString());
        bundle.putFloat(LEFTWIGHT, piling.getWeigh());
        return bundle;
    }

    /**
     * The right bundle has only the readings the WORKING2 case shows: total and per-minute volume,
     * current, flow string, pressure and weight.
     */
    private Bundle createRightPileBundle(PilingProcessModel piling) {
        Bundle bundle = new Bundle();
        bundle.putFloat(SPRAYAMOUNT2, piling.getCementVolume());
        bundle.putFloat(SPRAYAMOUNTMINUTE2, piling.getMinuteCementVolume());
        bundle.putFloat(ELECTRIC2, piling.getElectric());
        bundle.putString(LINEARMETER2, piling.getLinearMeterString());
        bundle.putFloat(PRESSURE2, piling.getPressure());
        bundle.putFloat(RIGHTWIGHT, piling.getWeigh());
        return bundle;
    }

    /**
     * Handler created on the thread that constructs the activity, so every message from the
     * strategy observer, the heartbeat and the dialogs is handled there one at a time.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The weak reference is set in initView, before any message is sent; guide is only
            // used for the chart add calls.
            GuideActivity_HBF guide = GuideActivity_HBF.this.mReference.get();
            switch (msg.what) {
                // Replaces both current piles with the ones in the message; updateCurrentPile also
                // clears the offset texts and refreshes the map's selected pile.
                case SELECT_PILE:
                    Bundle bundle = (Bundle) msg.obj;
                    PilePointModel pileleft = bundle.getParcelable(BUNDLE_PARAMS_PILELEFT);
                    PilePointModel pileright = bundle.getParcelable(BUNDLE_PARAMS_PILERIGHT);
                    updateCurrentPile(pileleft, pileright);
                    break;
                // The event can be null when it comes from the heartbeat Caller; displayNavigation
                // returns at once for a null or non-RTK-fixed event.
                case GUIDE:
                    Bundle bundle2 = (Bundle) msg.obj;
                    MouldTrack event = bundle2.getParcelable(TRACKDATA);
                    displayNavigation(event);
                    if (SysOperator.isBeiDou == true) {
                        displayNavigation(event);
                    }
                    break;
                // The left sample is dropped entirely while no left pile is selected; the right
                // case below has no such check.
                case WORKING1:
                    if (currentPileleft != null) {
                        Bundle bundle3 = (Bundle) msg.obj;
                        float drop = bundle3.getFloat(DROPHEIGHT);
                        float vertical = bundle3.getFloat(VERTICAL);
                        float depth = bundle3.getFloat(DRILLDEPTH);
                        float electric = bundle3.getFloat(ELECTRIC);
                        float CementVolume =bundle3.getFloat(CEMENTVOLUME);
                        float speed = bundle3.getFloat(DIRLLINGSPEED);
                        float hidelectric = bundle3.getFloat(HOLDINGELECTRIC);
                        String stringleftflow = bundle3.getString(LINEARMETER);
                        float designdepth = currentPileleft.getDpLength();
                        float spMount = bundle3.getFloat(SPRAYAMOUNTMINUTE1);
                        int isUp = bundle3.getInt(ISUP);
                        int stringtime = bundle3.getInt(STRINGTIME);
                        float pressure = bundle3.getFloat(PRESSURE);
                        float leftwight = bundle3.getFloat(LEFTWIGHT);
                        mTvLeftwight.setText(DecimalConvert.numberFormat(leftwight, "0.00kg"));
                        String strState;
                        // isUp 0 labels the drill as going down with a downwards arrow; any other
                        // value labels it as lifting with an upwards arrow.
                        if (isUp == 0) {
                            strState = "下钻 " + "\u2B07";
                        } else {
                            strState = "提钻 " + "\u2B06";
                        }
                        mTvIsUp.setText(strState);
                        // Compares the deepest depth recorded so far (this sample is merged in at
                        // the end of the case) with the pile's design depth: red while shallower,
                        // green once reached. Example: design 12, recorded 11.5 shows red; after
                        // 12.0 has been recorded it shows green.
                        if (drillDepth < designdepth) {
                            mTvDrillDepth.setTextColor(getResources().getColor(R.color.color_red));
                        } else {
                            mTvDrillDepth.setTextColor(getResources().getColor(R.color.color_green));
                        }
                        // The limit depends on direction. Example: downspeed 1.0 and speed 1.2
                        // while going down gives red; 1.0 exactly gives green, since only values
                        // above the limit are red.
                        if (isUp == 0) {
                            if (speed > downspeed) {
                                mTvSpeed.setTextColor(getResources().getColor(R.color.color_red));
                            } else {
                                mTvSpeed.setTextColor(getResources().getColor(R.color.color_green));
                            }
                            mTvspeet_guide.setText("速  度:");
                        } else {
                            if (speed > upspeed) {
                                mTvSpeed.setTextColor(getResources().getColor(R.color.color_red));
                            } else {
                                mTvSpeed.setTextColor(getResources().getColor(R.color.color_green));
                            }
                            mTvspeet_guide.setText("速  度:");
                        }
                        // Each gauge needs setAngle, chartRender and invalidate in that order to
                        // redraw. chart1 receives speed times 90, so a speed of 0.5 sets 45.
                        chart1.setAngle(speed*90);
                        chart1.chartRender();
                        chart1.invalidate();
                        chart2.setAngle(spMount);
                        chart2.chartRender();
                        chart2.invalidate();
                        chart4.setAngle(electric);
                        chart4.chartRender();
                        chart4.invalidate();
                        mTvDropHeight.setText(DecimalConvert.numberFormat(drop, "0.00")+depthunit);
                        mTvVertical.setText(DecimalConvert.numberFormat(vertical, "0.00") + "%");
                        mTvDrillDepth.setText(DecimalConvert.numberFormat(drillDepth, "0.00")+depthunit);
                        mTvExectric.setText(DecimalConvert.numberFormat(electric, "0") + electricunit);
                        mTv_hidelectric_guide.setText(DecimalConvert.numberFormat(hidelectric, "0") + electricunit);
                        mTv_perfusionV.setText(DecimalConvert.numberFormat(CementVolume, "0.00L"));
                        mTvSpeed.setText(DecimalConvert.numberFormat(speed, "0.00") + speedunit);
                        double initNumB = 0.6 + Math.random() * (0.8 - 0.6);
                        tv_qibeng_guide_process.setText(DecimalConvert.numberFormat(initNumB, "0.00") + speedunit);
                        mTv_stringtime.setText(DecimalConvert.numberFormat(pressure, "0.00") + pressureunit);
                        // Each comma-separated field becomes one grid cell, so "1.2,3.4,0" yields
                        // three cells and the old 30-cell array is dropped.
                        mDatasetleft = (stringleftflow.split(","));
                        mAdapter.updateData(mDatasetleft);
                        guide.addLine1Data(spMount);
                        guide.addLine3Data(electric);
                        // Keeps the maximum, so lifting the drill does not lower the recorded
                        // depth. Example: 8.0 then 6.5 leaves drillDepth at 8.0.
                        drillDepth = depth >= drillDepth ? depth : drillDepth;

                    }
                    break;
                case WORKING2:
                    Bundle bundle3 = (Bundle) msg.obj;
                    float CementVolume2 =bundle3.getFloat(SPRAYAMOUNT2);
                    String stringrightflow = bundle3.getString(LINEARMETER2);
                    float rightElectric = bundle3.getFloat(ELECTRIC2);
                    mTvExectricright.setText(DecimalConvert.numberFormat(rightElectric, "0") + electricunit);
                    mTv_sprayamount2.setText(DecimalConvert.numberFormat(CementVolume2, "0.00L"));
                    mDatasetright = (stringrightflow.split(","));
                    mAdapterright.updateData(mDatasetright);
                    float spMountright = bundle3.getFloat(SPRAYAMOUNTMINUTE2);
                    float rightwight = bundle3.getFloat(RIGHTWIGHT);
                    mTvRightwight.setText(DecimalConvert.numberFormat(rightwight, "0.00Kg"));
                    float pressure2 = bundle3.getFloat(PRESSURE2);
                    mTv_stringtime2.setText(DecimalConvert.numberFormat(pressure2, "0.00") + pressureunit);
                    chart3.setAngle(spMountright);
                    chart3.chartRender();
                    chart3.invalidate();
                    chart5.setAngle(rightElectric);
                    chart5.chartRender();
                    chart5.invalidate();
                    guide.addLine2Data(spMountright);
                    guide.addLine4Data(rightElectric);
                    break;
                // Sent by pileChecked in the pile list dialog. The warning has its cancel button
                // hidden; confirming selects the piles exactly as SELECT_PILE would.
                case SHOWWARN:
                    Bundle bundle4 = (Bundle) msg.obj;
                    PilePointModel pilemodel = bundle4.getParcelable(BUNDLE_PARAMS_PILELEFT);
                    PilePointModel pilemodelright = bundle4.getParcelable(BUNDLE_PARAMS_PILERIGHT);
                    DialogTip tipDialog = new DialogTip();
                    tipDialog.setTitle("警告");
                    tipDialog.setTitleColor(Color.RED);
                    tipDialog.setMessage("当前桩点已经完成作业，重新开始打桩会删除该桩点原有所有记录，请谨慎操作!");
                    tipDialog.setIsShowCancel(View.GONE);
                    tipDialog.setCallBack(new DialogCallBack() {
                        @Override
                        public void click(Object obj) {
                            tipDialog.dismissDialog();
                            updateCurrentPile(pilemodel, pilemodelright);
                        }

                        @Override
                        public void cancel() {
                            tipDialog.dismissDialog();
                        }
                    });
                    tipDialog.show();
                    break;
                // Starts work the same way the start button does; openWork has already returned
                // true by the time this runs.
                case START_PILE:
                    Bundle bundle5 = (Bundle) msg.obj;
                    PilePointModel pileStart = bundle5.getParcelable(BUNDLE_PARAMS_PILELEFT);
                    PilePointModel pileStartright = bundle5.getParcelable(BUNDLE_PARAMS_PILERIGHT);
                    checkSetting(pileStart, pileStartright);
                    break;
                // Finishes through checkFinsih, which ignores the right pile argument and works
                // from the current piles.
                case FINISH_PILE:
                    Bundle bundle6 = (Bundle) msg.obj;
                    PilePointModel pileFinish = bundle6.getParcelable(BUNDLE_PARAMS_PILELEFT);
                    PilePointModel pileFinishright = bundle6.getParcelable(BUNDLE_PARAMS_PILERIGHT);
                    checkFinsih(pileFinish, pileFinishright);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set at the start of initView; mHandler reaches the activity through it.
     */
    WeakReference<GuideActivity_HBF> mReference;

    /**
     * Reads the speed limits, registers the strategy node in auto or manual mode to match the
     * saved setting, binds msgCallback, connects the map to the track component and reloads pile
     * data. An exception skips every later step and is only printed.
     */
    private void bind() {
        try {
            upspeed = ConfigUtil.getInstance().getUpSpeed();
            downspeed = ConfigUtil.getInstance().getDownSpeed();
            StrategyNode strategyNode = CanBus.Instance().getStrategy();
            StrategySource strategySource = strategyNode.getStrategy();
            boolean isAuto = ConfigUtil.getInstance().getAutoStrategy();
            if (isAuto) {
                strategyNode.registerAuto();
            } else {
                strategyNode.registeManual();
            }
            strategySource.bindObserver(TAG, msgCallback);
            TrackNode trackNode = CanBus.Instance().getTrack();
            TrackComponent component = trackNode.getComponent();
            component.bindMap(mapView.getMap());
            refreshPileDataSource();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Undoes the observer bindings under TAG on the sensor and strategy nodes, skipping any node
     * that is null; the map binding made in bind is not touched here.
     */
    private void unBind() {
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

    /**
     * The weak reference is assigned first because mHandler dereferences it. Both grids use 6
     * columns; the item decorations receive 6 for the left grid and 3 for the right.
     */
    private void initView() {
        mReference = new WeakReference<>(this);
        mRecyclerViewleft = (RecyclerView) findViewById(R.id.recyclerview_left);
        mRecyclerViewright = (RecyclerView) findViewById(R.id.recyclerview_right);
        mLineChart = (LineChart) findViewById(R.id.demo_linechart);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                this, 6);
        mRecyclerViewleft.setLayoutManager(gridLayoutManager);
        mRecyclerViewleft.addItemDecoration(new MyItemDecoration(this, 0, 6, getResources().getColor(R.color.black)));
        mAdapter = new CustomAdapter(mDatasetleft);
        mRecyclerViewleft.setAdapter(mAdapter);
        GridLayoutManager gridLayoutManagerright = new GridLayoutManager(
                this, 6);
        mRecyclerViewright.setLayoutManager(gridLayoutManagerright);
        mRecyclerViewright.addItemDecoration(new MyItemDecoration(this, 0, 3, getResources().getColor(R.color.black)));
        mAdapterright = new CustomAdapter(mDatasetright);
        mRecyclerViewright.setAdapter(mAdapterright);
        chart1 = (GaugeChart01View) findViewById(R.id.chart_view1);
        chart2 = (GaugeChart01View) findViewById(R.id.chart_view2);
        chart3 = (GaugeChart01View) findViewById(R.id.chart_view3);
        chart4 = (GaugeChart01View) findViewById(R.id.chart_view4);
        chart5 = (GaugeChart01View) findViewById(R.id.chart_view5);
        chart1.chartLabels(1);
        chart2.chartLabels(2);
        chart3.chartLabels(3);
        chart4.chartLabels(4);
        chart5.chartLabels(5);
        mapView = (MapView) findViewById(R.id.cfgmap_guide);
        rel_show_map = (RelativeLayout) findViewById(R.id.rel_show_map);
        // Fetched once from the sensor node registry under "SSM_UPLOAD"; later calls find the
        // field already set.
        if (uploadServer == null) {
            uploadServer = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
        }
        // Sizes the map once, after the first layout pass has measured it, and then removes the
        // listener; removeOnGlobalLayoutListener needs API level 16, so below that the listener
        // stays registered without acting.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= 16) {
                            int width = mapView.getMeasuredWidth();
                            int height = mapView.getMeasuredHeight();
                            Log.d(TAG, "W:" + width + "   H:" + height);
                            mapView.getMap().reSize(new Size(width, height));
                            mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
        mapView.getMap().setDataSource(dataSource);
        mapView.setCallBack(this);
        llStrategy = (Button) findViewById(R.id.ll_strategy_guide_h);
        mBtnScreen = (Button) findViewById(R.id.btn_screen_guide);
        mBtnNight = (Button) findViewById(R.id.btn_night_guide);
        mBtnPlusZoom = (Button) findViewById(R.id.btn_pluszoom_guide);
        mBtnMinusZoom = (Button) findViewById(R.id.btn_minuszoom_guide);
        mBtnLocationZoom = (Button) findViewById(R.id.btn_locationzoom_guide);
        mBtnReprintpile = (Button) findViewById(R.id.btn_reprintpile);
        mBeiDou = (Button) findViewById(R.id.btn_beidoumode_guide);
        mBtnStart = (Button) findViewById(R.id.btn_startpiling_guide);
        mBtnPileList = (Button) findViewById(R.id.btn_pilelist_guide);
        mBtnPileOne = (Button) findViewById(R.id.mbtnpileone);
        // The mode button starts with the dual label; initMenu hides it in single-axis
        // configuration.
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
        mTvVertical = (TextView) findViewById(R.id.tv_vertical_guide);
        mTvVerticalleft = (TextView) findViewById(R.id.tv_vertical_left);
        mTvVerticalqian = (TextView) findViewById(R.id.tv_vertical_qian);
        mTvDrillDepth = (TextView) findViewById(R.id.tv_drillDepth_guide);
        mTvSpeed = (TextView) findViewById(R.id.tv_speet_guide);
        mTvspeet_guide = (TextView) findViewById(R.id.tv_speet_guide_text);
        mTvDrillDepth = (TextView) findViewById(R.id.tv_drillDepth_guide);
        mTv_stringtime = (TextView) findViewById(R.id.tv_stringtime_guide);
        mTv_stringtime2 = (TextView) findViewById(R.id.tv_stringtime_guide2);
        tv_qibeng_guide_process = (TextView) findViewById(R.id.tv_qibeng_guide);
        mTvExectric = (TextView) findViewById(R.id.tv_electric_guide);
        mTvExectricright = (TextView) findViewById(R.id.tv_hidelectricright_guide);
        mTv_perfusionV = (TextView) findViewById(R.id.tv_perfusionv_guide);
        linperfusionv = (LinearLayout) findViewById(R.id.lin_perfusionv);
        mTv_perfusionV_Standard = (TextView) findViewById(R.id.tv_standardperfusionv);
        mTvIsUp = (TextView) findViewById(R.id.tv_isUp_guide);
        mTv_hidelectric_guide = (TextView) findViewById(R.id.tv_hidelectric_guide);
        mTv_pressure = (TextView) findViewById(R.id.tv_pressure_guide);
        mTv_rteamingelevation = (TextView) findViewById(R.id.tv_reamingelevation);
        mTv_sprayamount2 = (TextView) findViewById(R.id.tv_sprayamount2);
        mTvLeftwight = (TextView) findViewById(R.id.tv_leftwight_guide);
        mTvRightwight = (TextView) findViewById(R.id.tv_rightwight_guide);
        rel_show_data1 = (LinearLayout)findViewById(R.id.rel_show_data);
        guide_left1 = (LinearLayout)findViewById(R.id.guide_left);
        guide_right1 = (LinearLayout)findViewById(R.id.guide_right);
        guide_linechar1 = (LinearLayout)findViewById(R.id.guide_linechar);
        guide_layelrightectric = (LinearLayout)findViewById(R.id.layelrightectric);
        guide_layrightsprayamount2 = (LinearLayout)findViewById(R.id.layrightsprayamount2);
        guide_laytv_rightwight_guide = (LinearLayout)findViewById(R.id.laytv_rightwight_guide);
        guide_righttv_stringtime_guide2 = (LinearLayout)findViewById(R.id.righttv_stringtime_guide2);
        llStrategy.setOnClickListener(this);
        mNavigationView.setOnClickListener(this);
        mBtnScreen.setOnClickListener(this);
        mBtnNight.setOnClickListener(this);
        mBtnPlusZoom.setOnClickListener(this);
        mBtnMinusZoom.setOnClickListener(this);
        mBtnLocationZoom.setOnClickListener(this);
        mBtnReprintpile.setOnClickListener(this);
        mBtnStart.setOnClickListener(this);
        mBtnMenu.setOnClickListener(this);
        mBtnPileOne.setOnClickListener(this);
        mBtnPileList.setOnClickListener(this);
        mBeiDou.setOnClickListener(this);
    }

    /**
     * Runs on the StartTask background thread. A new WorkShop replaces the field and is bound to
     * the process node; an exception is only logged, so StartTask still reports success.
     */
    private void startWork(PilePointModel model, PilePointModel modelright, PilePackBean data, int pilesnumber) {
        try {
            workShop = new WorkShop(model, modelright, data,pilesnumber);
            CanBus.Instance().getProcess().bindDataSource(workShop, null);
        } catch (Exception ex) {
            Log.e(TAG, "startWork Exception:" + ex.getMessage());
        }
    }

    /**
     * Detaches the WorkShop from the process node; the field keeps its value until FinishWorkTask
     * next reads the node.
     */
    private void stopWork() {
        try {
            CanBus.Instance().getProcess().unBindDataSource(null);
        } catch (Exception ex) {
            Log.e(TAG, "stopWork:" + ex.getMessage());
        }
    }

    /**
     * Map tap handler. Taps are refused while work runs; a null pile or the UUID of the current
     * left pile is ignored; everything else updates listPile and, if the newest pile is not
     * finished, posts SELECT_PILE.
     */
    @Override
    public void selected(PilePointModel modeleft) {
        if (isWork.get()) {
            ToastUtil.showMsg("请先停止当前作业");
            return;
        }
        if (modeleft == null || (currentPileleft != null && modeleft.getUUID().equals(currentPileleft.getUUID()))) {
            return;
        }
        // In dual configuration piles are matched by name. Example: taps A, B give [A, B]; tapping
        // C evicts the oldest, giving [B, C]; tapping B again moves it last, giving [C, B].
        if(ConfigUtil.getInstance().getSumAx() == 2)
        {
            boolean isPileExist = false;
            for (PilePointModel pile : listPile) {
                if (pile.getPileName().equals(modeleft.getPileName())) {
                    isPileExist = true;
                    break;
                }
            }
            if (isPileExist) {
                // Move an already selected pile to the end of the list
                for(int i = 0;i < listPile.size();i++)
                {
                    // Only the first pile with a matching name is moved, and the loop stops there,
                    // so the list keeps its size.
                    if(listPile.get(i).getPileName().equals(modeleft.getPileName()))
                    {
                        PilePointModel temp = listPile.remove(i);
                        listPile.add(temp);
                        break;
                    }
                }
            } else if (listPile.size() < 2) {
                listPile.add(modeleft);
            } else {
                listPile.remove(0);
                listPile.add(modeleft);
            }
        }
        else
        {
            listPile.clear();
            listPile.add(modeleft);
        }
        // Only the newest pile is checked. A finished one shows a toast and posts nothing, but it
        // stays in listPile and counts toward the two-pile limit.
        if (!listPile.isEmpty()) {
            PilePointModel pile = listPile.get(listPile.size() - 1);
            if(pile.getIsFinish() == PileFinishStateEnum.FINISH.getMode())
            {
                ToastUtil.showMsg("该桩点已完成打桩");
            }
            else
            {
                Message message = new Message();
                message.what = SELECT_PILE;
                Bundle bundle = new Bundle();
                // With two piles, the earlier tap becomes the left pile and the later one the
                // right. With one pile, or outside dual configuration, the first entry is left and
                // right is null.
                if(ConfigUtil.getInstance().getSumAx() == 2 && listPile.size() == 2) {
                    bundle.putParcelable(BUNDLE_PARAMS_PILELEFT, listPile.get(0));
                    bundle.putParcelable(BUNDLE_PARAMS_PILERIGHT, listPile.get(1));
                }
                else
                {
                    if(!listPile.isEmpty()) {
                        bundle.putParcelable(BUNDLE_PARAMS_PILELEFT, listPile.get(0));
                        bundle.putParcelable(BUNDLE_PARAMS_PILERIGHT, null);
                    }
                }
                message.obj = bundle;
                mHandler.sendMessage(message);
            }

        }
    }

    /**
     * Ignores null and non-RTK-fixed events, so trackData only ever holds fixed positions. The
     * verticality views update for every fixed event; the offset arrows only while a left pile is
     * selected.
     */
    private void displayNavigation(MouldTrack event) {
        if (event == null || event.getGpsQualitylnd1() != GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
            return;
        }
        trackData = event;
        mVerticalityView.setData(trackData.getDegreeX(), trackData.getDegreeY(), trackData.getVerticality());
        mTvVertical.setText(DecimalConvert.numberFormat(trackData.getVerticality(), "0.00") + "%");
        setVertical(trackData.getDegreeX(), trackData.getDegreeY());
        if (currentPileleft != null) {
            double dx = currentPileleft.getDesignX() - event.getMouldX();
            double dy = currentPileleft.getDesignY() - event.getMouldY();
            double dl = Math.sqrt(dx * dx + dy * dy);
            mNavigationView.getZoom();
            // north is design X minus mould X and east is design Y minus mould Y. The vector
            // [east, north] is rotated by the event angle, and the result's index 0 is shown as
            // the right offset, index 1 as the front offset. Example: design (100.0, 50.0), mould
            // (99.8, 50.1) gives north 0.2 and east -0.1 before rotation.
            double north = currentPileleft.getDesignX() - event.getMouldX();
            double east = currentPileleft.getDesignY() - event.getMouldY();
            float angle = (float) event.getAngle();
            double[] dst = AngleUtils.rotationMatrix2D(new double[]{east, north}, angle, 1);
            if (dst != null) {
                mNavigationView.setData((float) dst[1], (float) dst[0]);
                judgeLeftFront(dst[0], dst[1]);
            }
        }
    }

    /**
     * Values within 0.001 of zero show "0.0". Otherwise x shows the right label when positive and
     * the left label when negative, and y shows the back label when positive and the front label
     * when negative, as whole numbers. Example: x = -2.6 gives the left label and "3".
     */
    private void setVertical(float x, float y)
    {
        if(Math.abs(x) < 0.001f)
        {
            mTvVerticalleft.setText(DecimalConvert.numberFormat(0.0f, "0.0"));
        } else if(x > 0f)
        {
            mTvVerticalleft.setText("右 " + DecimalConvert.numberFormat(Math.abs(x), "0"));
        }
        else
        {
            mTvVerticalleft.setText("左 " + DecimalConvert.numberFormat(Math.abs(x), "0"));
        }
        if(Math.abs(y) < 0.001f)
        {
            mTvVerticalqian.setText(DecimalConvert.numberFormat(0.0f, "0.0"));
        } else if(y > 0f)
        {
            mTvVerticalqian.setText("后 " + DecimalConvert.numberFormat(Math.abs(y), "0"));
        }
        else
        {
            mTvVerticalqian.setText("前 " + DecimalConvert.numberFormat(Math.abs(y), "0"));
        }
    }

    /**
     * The rotated right component drives mTvLeft and the front component drives mTvFront, each
     * with its positive and negative label.
     */
    private void judgeLeftFront(double right, double front) {
        setOffsetView(right, mTvLeft, "右", "左");
        setOffsetView(front, mTvFront, "前", "后");
    }

    /**
     * Zero counts as positive. The magnitude is multiplied by 100 and rounded to a whole number
     * before "cm". Example: offset -0.234 with labels front and back gives the back label, a
     * downwards arrow, two spaces and "23cm".
     */
    private void setOffsetView(double offset, TextView view, String positive, String negetvile) {
        if (view != null) {
            String symbol;
            if (offset >= 0) {
                if (positive.equals("右")) {
                    symbol = "\u27A1";
                } else {
                    symbol = "\u2B06";
                }
            } else {
                if (negetvile.equals("左")) {
                    symbol = "\u2B05";
                } else {
                    symbol = "\u2B07";
                }
            }
            String text = String.format("%s%s%s %scm", offset >= 0 ? positive : negetvile, symbol, " ",
                    DecimalConvert.numberFormat(Math.abs(offset) * 100, "0"));
            view.setText(text);
        }
    }

    /**
     * The single place that loads a pile into the readouts. A non-null left pile fills the names
     * and row-sequence label and computes the standard volume; a null left pile resets drillDepth
     * and every readout to its idle text. Either way the map's selected pile becomes the left one.
     */
    private void updateCurrentPile(PilePointModel leftentity, PilePointModel rightentity) {
        mTvLeft.setText("");
        mTvFront.setText("");
        currentPileleft = leftentity;
        currentPileright = rightentity;
        if (currentPileleft != null) {
            mTvPileName.setText("桩点：" + ((currentPileleft.getPileName() == null) ? "" : currentPileleft.getPileName()));
            // The right name is shown only when there is a right pile and pileOne is 2; otherwise
            // the label is left with only its prefix.
            if(currentPileright != null)
            {
                if(pileOne == 2) {
                    mTvPileName_right.setText("桩点：" + ((currentPileright.getPileName() == null) ? "" : currentPileright.getPileName()));
                }
                else
                {
                    mTvPileName_right.setText("桩点：");
                }
            }
            else
            {
                mTvPileName_right.setText("桩点：");
            }
            mTvZoneName.setText(currentPileleft.getPilingZoneName() == null ? "" : currentPileleft.getPilingZoneName());
            String row = String.valueOf(currentPileleft.getRow());
            String col = String.valueOf(currentPileleft.getSequence());
            mTvZoneName.setText("桩位：" + row + "-" + col);
            // Standard volume is pi times (diameter / 2000) squared times design length, shown
            // with "m3". Example: diameter 500 and length 10 give pi x 0.0625 x 10, about 1.96.
            stardantPerfusionV = (float) (Math.PI *
                    Math.pow((currentPileleft.getPileDiameter() / 2000.0f), 2) * currentPileleft.getDesignLength());
            if (stardantPerfusionV == 0) {
                stardantPerfusionV = 0;
            }
            mTv_perfusionV.setText("0.00L");
            mTv_perfusionV_Standard.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%.2f", stardantPerfusionV) + "m3");
        } else {
            drillDepth = 0;
            mTvPileName.setText("");
            mTvPileName_right.setText("");
            mTvZoneName.setText("");
            mTvDropHeight.setText("0"+depthunit);
            mTvVertical.setText("0");
            mTvDrillDepth.setText("0"+depthunit);
            mTvDrillDepth.setTextColor(getResources().getColor(R.color.text_color));
            mTvSpeed.setText("0.0"+speedunit);
            mTvSpeed.setTextColor(getResources().getColor(R.color.text_color));
            mTvExectric.setText("0"+electricunit);
            mTvExectricright.setText("0"+electricunit);
            mTv_hidelectric_guide.setText("0"+electricunit);
            mTv_hidelectric_guide.setTextColor(getResources().getColor(R.color.text_color));
            mTv_perfusionV.setText("0.0 (L)");
            mTvIsUp.setText("引导开始");
            mTv_pressure.setText("0（次）");
            mTv_rteamingelevation.setText("0 (m)");
            mTv_sprayamount2.setText("0.0 (L)");
            mTv_stringtime.setText("0 "+pressureunit);
            mTv_stringtime2.setText("0 "+pressureunit);
            tv_qibeng_guide_process.setText("0 "+pressureunit);
            mTvLeftwight.setText("0(kg)");
            mTvRightwight.setText("0(kg)");
        }
        // Passing null here, as finishCleanup does, clears the map's selection along with the
        // readouts.
        mapView.getMap().setSelectedPile(leftentity);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each button id gets its own case; ids not listed do nothing.
            case R.id.btn_locationzoom_guide:
                mapView.location();
                break;
           // A failure while building or showing the menu dialog is logged and the click has no
           // other effect.
           case R.id.btn_menu_guide:
                try {
                    DialogMenu menuCFG = new DialogMenu();
                    menuCFG.setDialogMenuCallBack(menuCallback);
                    menuCFG.show();
                } catch (Exception ex) {
                    Log.e("Dialog", "菜单弹出异常:" + ex.getMessage());
                }
                break;
            case R.id.btn_minuszoom_guide:
                mapView.zoomOut(true);
                break;
            // On confirm, the inverted night flag is saved before the exception is thrown, so the
            // new value is in ConfigUtil when onCreate next reads it; the dialog text tells the
            // user the system restarts.
            case R.id.btn_night_guide:
                DialogTip dialogTip = new DialogTip();
                dialogTip.setTitle("模式切换");
                dialogTip.setMessage("是否切换为" + (isNight ? "日间模式" : "夜间模式") + ",确认后系统将自动重启");

                dialogTip.setIsShowCancel(View.VISIBLE);
                dialogTip.setIsShowConfirm(View.VISIBLE);
                dialogTip.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object obj) {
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
            // In auto strategy the list refreshes from the server around the last fixed position,
            // which needs idle work and a fix. In manual strategy the piles of the current zone
            // load into the pile list dialog.
            case R.id.btn_pilelist_guide:
                boolean isAuto = ConfigUtil.getInstance().getAutoStrategy();
                if (isAuto) {
                    if (isWork.get()) {
                        ToastUtil.showMsg("请先停止当前作业");
                    } else {
                        KProgressHUD hud = new KProgressHUD(this);
                        hud.setLabel("更新中...");
                        if (trackData != null) {
                            Point2D pt = new Point2D(trackData.getMouldX(), trackData.getMouldY());
                            RefreshRegion task = new RefreshRegion(hud, pt);
                            task.execute();
                        } else {
                            ToastUtil.showMsg("当前无卫星");
                        }
                    }
                } else {
                    KProgressHUD hud = new KProgressHUD(this);
                    hud.setLabel("加载中...");
                    LoadPileList task = new LoadPileList(hud);
                    task.execute();
                }
                break;
            case R.id.btn_pluszoom_guide:
                mapView.zoomIn(true);
                break;
            // Reprinting needs a selected left pile and no running work. The new piles are stored
            // first, the data source is reloaded, and then they are selected as the current piles.
            case R.id.btn_reprintpile:
                try {
                    if (currentPileleft == null) {
                        ToastUtil.showMsg("请选择补打的点");
                        return;
                    }
                    if (isWork.get()) {
                        ToastUtil.showMsg("请先停止当前作业");
                        return;
                    }
                    List<PilePointModel> reprintPiles = createReprintPiles();
                    savePilesToDatabase(reprintPiles);
                    refreshPileDataSource();
                    sendReprintSelectionMessage(reprintPiles);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.btn_screen_guide:
                DialogTip dialogTip2 = new DialogTip();
                dialogTip2.setTitle("屏幕切换");
                dialogTip2.setMessage("是否切换为" + (isHorizontion ? "竖屏" : "横屏") + ",确认后系统将自动重启");

                dialogTip2.setIsShowCancel(View.VISIBLE);
                dialogTip2.setIsShowConfirm(View.VISIBLE);
                dialogTip2.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object obj) {
                        dialogTip2.dismissDialog();
                        ConfigUtil.getInstance().setDisplay(!isHorizontion);
                        ToastUtil.showMsg("正在重启系统,请稍等");
                        throw new IllegalStateException("屏幕切换，重启系统");
                    }

                    @Override
                    public void cancel() {
                        dialogTip2.dismissDialog();
                    }
                });
                dialogTip2.show();
                break;
            // The button's action follows workmodel. STOP clears isWork before the finish task
            // runs; the marking states need running work and only change the pile's mark.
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
                        if (!isWork.get()) {
                            ToastUtil.showMsg("当前未开始工作");
                        } else {
                            checkSign(currentPileleft, currentPileright);
                        }
                        break;
                    case SIGNED:
                        if (!isWork.get()) {
                            ToastUtil.showMsg("当前未开始工作");
                        } else {
                            checkUnSign(currentPileleft, currentPileright);
                        }
                        break;
                }
                break;
            // On confirm, running work is finished first by FinishWorkTask, which switches the
            // strategy during its cleanup; idle work switches at once and rebuilds the menu. The
            // toast appears immediately in both cases.
            case R.id.ll_strategy_guide_h:
                boolean isAuto2 = ConfigUtil.getInstance().getAutoStrategy();
                DialogTip dialogTip1 = new DialogTip();
                dialogTip1.setTitle("模式切换");
                dialogTip1.setMessage("是否切换为" + (isAuto2 ? "手动" : "自动") + "模式,确认后将进行切换");

                dialogTip1.setIsShowCancel(View.VISIBLE);
                dialogTip1.setIsShowConfirm(View.VISIBLE);
                dialogTip1.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object obj) {
                        dialogTip1.dismissDialog();
                        if (isWork.get()) {

                            KProgressHUD dialog = new KProgressHUD(GuideActivity_HBF.this);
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
                        dialogTip1.dismissDialog();
                    }
                });
                dialogTip1.show();
                break;
            // The dialog's confirm button is labelled single and sets pileOne to 1; its cancel
            // button is labelled dual and sets pileOne to 2. The choice is not saved and lasts
            // until finishCleanup.
            case R.id.mbtnpileone:
                DialogTip dialogTip3 = new DialogTip();
                dialogTip3.setTitle("打桩模式单打-双打切换");
                dialogTip3.setMessage("请选择单或双");
                dialogTip3.setIsShowCancel(View.VISIBLE);
                dialogTip3.setIsShowConfirm(View.VISIBLE);
                dialogTip3.setCancleText("双打模式");
                dialogTip3.setConfirmText("单打模式");
                dialogTip3.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object obj) {
                        dialogTip3.dismissDialog();
                        pileOne = 1;
                        mTvPileName_right.setText("桩点：");
                        mBtnPileOne.setText("当前单打");
                        ToastUtil.showMsg("已经切换单打模式");
                    }
                    @Override
                    public void cancel() {
                        dialogTip3.dismissDialog();
                        pileOne = 2;
                        mBtnPileOne.setText("当前双打");
                        if(currentPileright != null) {
                            mTvPileName_right.setText("桩点：" + currentPileright.getPileName());
                        }
                        ToastUtil.showMsg("已经切换双打模式");
                    }
                });
                dialogTip3.show();
                break;
            // Not allowed while auto download is on. Leaving BeiDou mode first changes the map's
            // pile display mode; the flag is then inverted in ConfigUtil and SysOperator, and the
            // heartbeat is started outside BeiDou mode and cancelled inside it.
            case R.id.btn_beidoumode_guide:
                boolean isAuto4 = SysOperator.isAutoDownload;
                if (isAuto4 == true) {
                    ToastUtil.showMsg("自动模式无法切换为非北斗模式");
                    return;
                }
                boolean isBeiDou = SysOperator.isBeiDou;
                if (isBeiDou == true) {
                    mapView.getMap().changePileShowMode();
                }
                ConfigUtil.getInstance().setIsBeiDou(!isBeiDou);
                SysOperator.isBeiDou = !isBeiDou;
                if (!SysOperator.isBeiDou) {
                    polling();
                } else {
                    cancelPoll();
                }
                break;
        }
    }

    /**
     * The left pile always gets a reprint; the right one only in dual mode and when a right pile
     * is selected, so the list has one or two entries.
     */
    private List<PilePointModel> createReprintPiles() {
        List<PilePointModel> piles = new ArrayList<>();
        piles.add(createReprintPile(currentPileleft, "-B"));
        if (pileOne == 2 && currentPileright != null) {
            piles.add(createReprintPile(currentPileright, "-B"));
        }
        return piles;
    }

    /**
     * The copy gets a new UUID, the name plus the suffix, cleared finish and first-opening flags,
     * an empty old UUID, and a design position moved by 0.5 in X and Y. Example: "A12" at (1000.0,
     * 2000.0) becomes "A12-B" at (1000.5, 2000.5).
     */
    private PilePointModel createReprintPile(PilePointModel original, String suffix) {
        PilePointModel reprint = original.clone();
        reprint.setUUID(Tools.generateUUID());
        reprint.setPileName(original.getPileName() + suffix);
        reprint.setIsFinish(0);
        reprint.setIsFirst(0);
        reprint.setOldUUID("");
        reprint.setDesignX(original.getDesignX() + 0.5);
        reprint.setDesignY(original.getDesignY() + 0.5);
        try {
            // The rid is recomputed from the shifted coordinates; if that fails, the error is
            // logged and the copy keeps the rid cloned from the original.
            String ridStr = CutToRid.combine2Rid(reprint.getDesignX(), reprint.getDesignY());
            reprint.setRid(Long.parseLong(ridStr));
        } catch (Exception e) {
            Log.e(TAG, "计算RID失败", e);
        }
        return reprint;
    }

    /**
     * Reloads the strategy node's pile data for the current site interval; nothing happens when
     * the id, the node or its data source is null.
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
     * Each pile is written with Strategy.REPLACE through its own insert call; the callback returns
     * the ContentValues of the pile captured for that call.
     */
    private void savePilesToDatabase(List<PilePointModel> piles) {
        if (piles != null && !piles.isEmpty()) {
            PilePointDao pileDao = new PilePointDaoImpl();
            SqlParam pileSql = new SqlParam.Builder(PilePointModel.class).build();
            for (PilePointModel pile : piles) {
                pileDao.insert(pileSql, Strategy.REPLACE, new InsertCallback() {
                    @Override
                    public ContentValues insertReal(int i) {
                        return pile.getContentValues();
                    }
                });
            }
        }
    }

    /**
     * Marks the next upload as a reprint, then selects the new piles; a single pile is sent with a
     * null right pile.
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
     * Starts a tick at once and then every 1000 ms; the returned handle replaces future, so
     * cancelPoll only reaches the latest schedule.
     */
    public void polling()
    {
        future = pollingExecutor.scheduleAtFixedRate(new HeartDamon(), 0, 1000, TimeUnit.MILLISECONDS);
    }
    /**
     * Cancels with interruption; when polling was never started, future is null and nothing
     * happens.
     */
    public void cancelPoll()
    {
        if(future != null)
        {
            future.cancel(true);
        }
    }
    /**
     * One heartbeat tick: it hands a Caller to a new single-thread executor, waits for it with a
     * zero timeout, and shuts that executor down either way.
     */
    class HeartDamon implements Runnable
    {
        @Override
        public void run()
        {
            ExecutorService executors = Executors.newSingleThreadExecutor();
            Future<Boolean> future = executors.submit(new Caller());
            try
            {
                Boolean res=future.get(0, TimeUnit.MILLISECONDS);
                executors.shutdown();
            }
            catch(Exception e)
            {
                executors.shutdownNow();
            }
        }
    }
    /**
     * While a left pile is selected, posts a GUIDE message whose track data is null;
     * displayNavigation returns at once for a null event.
     */
    class Caller implements Callable<Boolean>
    {   @Override
        public Boolean call() throws Exception
        {
            try
            {
                if(currentPileleft != null)
                {
                    Message message = new Message();
                    message.what = GUIDE;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(TRACKDATA, null);
                    message.obj = bundle;
                    mHandler.sendMessage(message);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            return true;
        }
    }


    /**
     * Refreshes local piles around a position: downloads the piles of the rid cell that contains
     * the point, stores their zones and piles, then reloads the track data source for that cell.
     * The progress dialog is shown before and dismissed after.
     */
    @SuppressLint("StaticFieldLeak")
    private class RefreshRegion extends AsyncTask<Void, Integer, Boolean> {
        private Point2D location;
        private KProgressHUD dialog;
        private Gson gson = new Gson();

        public RefreshRegion(KProgressHUD hub, Point2D pt) {
            this.dialog = hub;
            this.location = pt;
        }

        @Override
        protected void onPreExecute() {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // DownRidPiles calls back before it returns, and result[0] is true only for a reply
            // with result code 0.
            final boolean[] result = {false};
            // The cell id is built from the point's X and Y, the same coordinate pair
            // onPostExecute turns into grid indexes.
            String rid = CutToRid.combine2Rid(location.X, location.Y);
            UploadServer api = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
            if (api != null) {
                api.DownRidPiles(rid, new HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        if (gson == null) {
                            gson = new Gson();
                        }
                        RespPile4RidBean bean = gson.fromJson(data, RespPile4RidBean.class);
                        // Only result code "0" counts as success. Zones are written with REPLACE
                        // as network grout-pile zones, and each zone's piles with IGNORE.
                        if ("0".equals(bean.getResultcode())) {
                            List<RespPile4RidBean.DataBean> dataBean = bean.getData();
                            if (dataBean != null && dataBean.size() != 0) {
                                PilingZoneDao pilingZoneDao = new PilingZoneDaoImpl();
                                SqlParam pilingZoneSql = new SqlParam.Builder(PilingZoneModel.class).build();
                                for (final RespPile4RidBean.DataBean pilingZone : dataBean) {
                                    pilingZoneDao.insert(pilingZoneSql, Strategy.REPLACE, new InsertCallback() {
                                        @Override
                                        public ContentValues insertReal(int i) {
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
                                    dao.insertAll(sqlParam, Strategy.IGNORE, piles);
                                }

                            }
                            // Success is reported for code "0" even when the data list is empty,
                            // so an empty cell still shows the success toast.
                            result[0] = true;
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        result[0] = false;
                    }
                });
            }
            return result[0];
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The location is turned into the grid indexes north2High and east2Low, and the track
            // data source reloads all data for that cell.
            if (result == true) {
                int x = CutToRid.north2High(location.X);
                int y = CutToRid.east2Low(location.Y);
                IDataSource dataSource = CanBus.Instance().getTrack().getComponent().getDataSource();
                if (dataSource != null) {
                    dataSource.loadAllData(true, x, y);
                }
                ToastUtil.showMsg("更新成功");
            } else {
                ToastUtil.showMsg("更新失败");
            }
            // The dialog is dismissed whatever the result.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Loads the piles of the current zone on a background thread and shows them in the pile list
     * dialog, opened at alreadyPile with pilelistCallback attached; a null list shows no dialog,
     * and the progress dialog is dismissed in both cases.
     */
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
        protected List<PilePointModel> doInBackground(Void... params) {

            TrackNode trackNode = CanBus.Instance().getTrack();
            if (trackNode != null) {
                TrackComponent trackComponent = trackNode.getComponent();
                if (trackComponent != null) {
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

    /**
     * Starts work for the given piles. isWork is set before the task runs so selections are
     * refused meanwhile. In auto download mode the left pile's site, area, zone name and site
     * interval are saved as the current project first.
     */
    public void checkSetting(PilePointModel pileleft, PilePointModel pileright) {
        if (pileleft == null) {
            ToastUtil.showMsg("请选择桩点");
        } else {
            isWork.set(true);
            if(SysOperator.isAutoDownload){
                SysOperator.setSiteId(pileleft.getSiteId());
                SysOperator.setAreaId(pileleft.getAreaId());
                SysOperator.setSectName(CharUtils.isEmpty(pileleft.getPilingZoneName()) ? "" : pileleft.getPilingZoneName());
                SysOperator.setSiteIntervalId(pileleft.getSiteIntervalId());
                SysOperator.saveConfig();
            }

            // Without a right pile, work starts only in single mode; dual mode shows a prompt and
            // clears isWork again. With a right pile, work starts whatever pileOne holds.
            if(pileright == null)
            {
                if(pileOne == 1) {
                    startAsynTask(pileleft, pileright);
                    SetViewShow(false);
                }
                else
                {
                    ToastUtil.showMsg("请点击切换单打模式");
                    isWork.set(false);
                }
            }
            else {
                startAsynTask(pileleft, pileright);
                SetViewShow(false);
            }
        }
    }

    /**
     * Both piles go to the task as varargs; a null right pile is passed as a null element.
     */
    private void startAsynTask(PilePointModel model,PilePointModel pileright)
    {
        KProgressHUD hud = new KProgressHUD(this);
        hud.setLabel("初始化中...");
        StartTask task = new StartTask(hud);
        task.execute(model, pileright);
    }

    /**
     * Start button states; each title is the button label set wherever workmodel changes.
     */
    enum WORKMODEL {
        START("开始"),
        STOP("停止"),
        UNSIGN("标记"),
        SIGNED("已标记");
        String title;

        WORKMODEL(String title) {
            this.title = title;
        }
    }

    /**
     * Prepares and starts work off the main thread. A first opening records each pile's actual
     * position; otherwise the last stored process records give the depth, order, volumes and flow
     * strings to resume from. The values are packed into a PilePackBean for startWork.
     */
    @SuppressLint("StaticFieldLeak")
    class StartTask extends AsyncTask<PilePointModel, Void, Boolean> {
        private KProgressHUD dialog;
        private PilePointModel pileleft;
        private PilePointModel pileright;
        private int order = 0;
        private float depth = 0;
        private float offsetZ = 0;
        /**
         * The start time is taken when the task is created on the main thread, not when it runs.
         */
        private Long time = System.currentTimeMillis();
        private float leftcementVolume = 0;
        private float rightcementVolume = 0;
        private String leftLinerCementVolume = "";
        private String rightLinerCementVolume ="";
        private int stringtime = 0;

        StartTask(KProgressHUD dialog) {
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogUtils.showDialog(dialog);
        }

        @Override
        protected Boolean doInBackground(PilePointModel... params) {
            try {
                // In single mode the right pile is the same object as the left, so the position
                // writes and queries below act on that one pile twice.
                pileleft = params[0];
                if(pileOne == 2)
                {
                    pileright = params[1];
                }
                else
                {
                    pileright = params[0];
                }
                // First opening: the actual position comes from the mould position when the last
                // track event is RTK fixed, and from the design position otherwise. In dual
                // configuration both piles get values; otherwise only the left position is filled.
                boolean isFirst = pileleft.getIsFirst() == PileOpenStateEnum.ISFIRST.getMode();
                if (isFirst) {
                    Point3D currentPosition = new Point3D();
                    // The same Point3D is reused when both piles are one object, so the right
                    // pile's position matches the left one's.
                    Point3D currentPositionright = pileright == pileleft ? currentPosition : new Point3D();
                    int sunAx = ConfigUtil.getInstance().getSumAx();
                    if (trackData != null && trackData.getGpsQualitylnd1() == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
                        if(sunAx == 2)
                        {
                            // In dual configuration both piles take the one mould position from
                            // the track event.
                            currentPosition.x = trackData.getMouldX();
                            currentPosition.y = trackData.getMouldY();
                            currentPosition.z = trackData.getMouldH();
                            currentPositionright.x = trackData.getMouldX();
                            currentPositionright.y = trackData.getMouldY();
                            currentPositionright.z = trackData.getMouldH();
                        }
                        else
                        {
                            currentPosition.x = trackData.getMouldX();
                            currentPosition.y = trackData.getMouldY();
                            currentPosition.z = trackData.getMouldH();
                        }
                    } else {
                        if(sunAx == 2)
                        {
                            currentPosition.x = pileleft.getDesignX();
                            currentPosition.y = pileleft.getDesignY();
                            currentPosition.z = pileleft.getDesignH();
                            currentPositionright.x = pileright.getDesignX();
                            currentPositionright.y = pileright.getDesignY();
                            currentPositionright.z = pileright.getDesignH();
                        }
                        else {
                            currentPosition.x = pileleft.getDesignX();
                            currentPosition.y = pileleft.getDesignY();
                            currentPosition.z = pileleft.getDesignH();
                        }
                    }
                    // Marking both piles as no longer first makes the next start for them take the
                    // resume branch; both rows are rewritten by UUID.
                    pileleft.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
                    pileleft.setInfactX(currentPosition.x);
                    pileleft.setInfactY(currentPosition.y);
                    pileleft.setInfactH((float) currentPosition.z);
                    pileright.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
                    pileright.setInfactX(currentPositionright.x);
                    pileright.setInfactY(currentPositionright.y);
                    pileright.setInfactH((float) currentPositionright.z);
                    PilePointDao pileDao = new PilePointDaoImpl();
                    SqlParam pileSql = new SqlParam.Builder(PilePointModel.class).
                            selection("UUID = ?", new String[]{pileleft.getUUID()}).build();
                    pileDao.update(pileSql, new UpdateCallback() {
                        @Override
                        public ContentValues updateReal(int i) {
                            return pileleft.getContentValues();
                        }
                    });
                    SqlParam pileSqlright = new SqlParam.Builder(PilePointModel.class).
                            selection("UUID = ?", new String[]{pileright.getUUID()}).build();
                    pileDao.update(pileSqlright, new UpdateCallback() {
                        @Override
                        public ContentValues updateReal(int i) {
                            return pileright.getContentValues();
                        }
                    });
                } else {
                    // Resuming: the left pile's newest process row by OrderNumber supplies depth,
                    // offset, order, volume, stirring time and flow string; the right's newest row
                    // by Timetemp supplies only volume and flow string. An empty result resets
                    // those values to 0 or "".
                    PilingProcessDao dao = new PilingProcessDaoImpl();
                    SqlParam pilingSqlParam = new SqlParam.Builder(PilingProcessModel.class)
                            .selection("UUID = ?", new String[]{pileleft.getUUID()}).orderBy("OrderNumber DESC").limit("1").build();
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
                        protected void queryEmptyReal(String msg) {
                            depth = 0;
                            offsetZ = 0;
                            order = 0;
                            leftcementVolume = 0;
                            stringtime = 0;
                            leftLinerCementVolume = "";
                        }
                    });
                    SqlParam pilingSqlParamright = new SqlParam.Builder(PilingProcessModel.class)
                            .selection("UUID = ?", new String[]{pileright.getUUID()}).orderBy("Timetemp DESC").limit("1").build();
                    dao.query(pilingSqlParamright, new QueryCallback() {
                        @Override
                        protected void queryReal(Cursor cursor) {
                            PilingProcessModel model = new PilingProcessModel();
                            model.fromDdCursor(cursor);
                            rightcementVolume = model.getCementVolume();
                            rightLinerCementVolume = model.getLinearMeterString();
                        }

                        @Override
                        protected void queryEmptyReal(String msg) {
                            rightcementVolume = 0;
                            rightLinerCementVolume = "";
                        }
                    });
                }
                // The right order copies the left one; only the left pile's actual X and Y go into
                // the bean, as floats.
                PilePackBean pileppackbean = new PilePackBean();
                pileppackbean.setDepthleft(depth);
                pileppackbean.setOffsetZleft(offsetZ);
                pileppackbean.setTimeleft(time);
                pileppackbean.setOrderleft(order);
                pileppackbean.setOrderright(order);
                pileppackbean.setFlowleft(leftcementVolume);
                pileppackbean.setLinerCementVolume(leftLinerCementVolume);
                pileppackbean.setFlowright(rightcementVolume);
                pileppackbean.setStringtime(stringtime);
                pileppackbean.setRightLinerCementVolume(rightLinerCementVolume);
                pileppackbean.setInfectX((float) pileleft.getInfactX());
                pileppackbean.setInfectY((float) pileleft.getInfactY());
                startWork(pileleft, pileright, pileppackbean,pileOne);
            } catch (Exception ex) {
                // Any exception makes the task return false, and onPostExecute then clears isWork.
                Log.e(TAG, "StartTask Exception:" + ex.getMessage());
                return false;
            }
            return true;
        }


        @Override
        protected void onPostExecute(Boolean b) {
            try {
                // isWork follows the result. On success, auto strategy shows SIGNED for an already
                // marked left pile and UNSIGN otherwise, and manual strategy shows STOP.
                isWork.set(b);
                if (b) {
                    ToastUtil.showMsg("记录");
                    boolean isAutoPiling = ConfigUtil.getInstance().getAutoStrategy();
                    if (isAutoPiling) {
                        if (pileleft.getIsFirst() == PileOpenStateEnum.SIGN.getMode()) {
                            workmodel = WORKMODEL.SIGNED;
                        } else {
                            workmodel = WORKMODEL.UNSIGN;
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
     * Finishes the current work through FinishWorkTask without a strategy change; a null left pile
     * shows a toast. modelright is not used.
     */
    public void checkFinsih(PilePointModel model, PilePointModel modelright) {
        if (model == null) {
            ToastUtil.showMsg("无工作桩点");
        } else {
            KProgressHUD dialogHud = new KProgressHUD(this);
            dialogHud.setLabel("上传中...");
            FinishWorkTask task = new FinishWorkTask(dialogHud, false);
            task.execute();
        }
    }

    /**
     * Marks the running piles as SIGN and writes them back by UUID. processPile returns false for
     * a pile in this state, so a marked pile is not uploaded at finish.
     */
    private void checkSign(PilePointModel modelleft, PilePointModel modelright) {
        if (modelleft == null) {
            ToastUtil.showMsg("无工作桩点");
        } else {
            modelleft.setIsFirst(PileOpenStateEnum.SIGN.getMode());
            PilePointDao dao = new PilePointDaoImpl();
            SqlParam param = new SqlParam.Builder(PilePointModel.class).
                    selection("UUID = ?", new String[]{modelleft.getUUID()}).build();
            dao.update(param, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int i) {
                    return modelleft.getContentValues();
                }
            });

            if (modelright != null) {
                modelright.setIsFirst(PileOpenStateEnum.SIGN.getMode());
                SqlParam paramright = new SqlParam.Builder(PilePointModel.class).
                        selection("UUID = ?", new String[]{modelright.getUUID()}).build();
                dao.update(paramright, new UpdateCallback() {
                    @Override
                    public ContentValues updateReal(int i) {
                        return modelright.getContentValues();
                    }
                });
            }
            ToastUtil.showMsg("标记成功");
            workmodel = WORKMODEL.SIGNED;
            mBtnStart.setText(workmodel.title);
        }
    }

    /**
     * Clears the mark by setting the piles back to UNFIRST in memory and in their rows, and
     * returns the button to UNSIGN.
     */
    private void checkUnSign(PilePointModel modelleft, PilePointModel modelright) {
        if (modelleft == null) {
            ToastUtil.showMsg("无工作桩点");
        } else {
            modelleft.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
            PilePointDao dao = new PilePointDaoImpl();
            SqlParam param = new SqlParam.Builder(PilePointModel.class).
                    selection("UUID = ?", new String[]{modelleft.getUUID()}).build();
            dao.update(param, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int i) {
                    return modelleft.getContentValues();
                }
            });

            if (modelright != null) {
                modelright.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
                SqlParam paramright = new SqlParam.Builder(PilePointModel.class).
                        selection("UUID = ?", new String[]{modelright.getUUID()}).build();
                dao.update(paramright, new UpdateCallback() {
                    @Override
                    public ContentValues updateReal(int i) {
                        return modelright.getContentValues();
                    }
                });
            }
            ToastUtil.showMsg("取消标记成功");
            workmodel = WORKMODEL.UNSIGN;
            mBtnStart.setText(workmodel.title);
        }
    }

    /**
     * Connects to the printer and prints both UUIDs once the connection succeeds; connection
     * failure and disconnect have no handling, and exceptions are only printed.
     */
    private void setPrintData(String resutUUID,String resutUUIDright) {
        try {
            resutUUIDData = resutUUID;
            resutUUIDDataRight = resutUUIDright;
            if (util == null) {
                util = new PrinterUtil(this);
            }
            util.connect(new PrinterUtil.Callback() {
                @Override
                public void onSuccess() {
                    util.printer(resutUUIDData,resutUUIDDataRight);
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onConnecting() {
                    Log.i(TAG, "--");
                }

                @Override
                public void onDisconnect() {

                }

                @Override
                public void onCheckCommand() {
                    Log.i(TAG, "--");
                }

                @Override
                public void onReceive(byte[] bytes) {
                    Log.i(TAG, "--");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Menu actions: exit asks for confirmation and runs ExitTask; the other entries open their
     * activities on top of this one.
     */
    private DialogMenu.DialogMenuCallBack menuCallback = new DialogMenu.DialogMenuCallBack() {
        @Override
        public void btn_exit() {
            final DialogTip exitTip = new DialogTip();
            exitTip.setTitle("警告");
            exitTip.setTitleColor(Color.RED);
            exitTip.setMessage("是否确认退出?");
            exitTip.setCallBack(new DialogCallBack() {
                @Override
                public void click(Object obj) {
                    exitTip.dismissDialog();
                    KProgressHUD hud = new KProgressHUD(GuideActivity_HBF.this);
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
        public void btn_setting() {
            Intent Settingintent = new Intent(GuideActivity_HBF.this, SettingActivity.class);
            startActivity(Settingintent);
        }

        @Override
        public void btn_UpData() {
            Intent intent = new Intent(GuideActivity_HBF.this, ResultQueryActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_ProjectManagement() {

            Intent intent = new Intent(GuideActivity_HBF.this, ProjectManagerActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_ImportFile() {
            Intent intent = new Intent(GuideActivity_HBF.this, PileZoneManagerActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_Calibration() {
            Intent intent = new Intent(GuideActivity_HBF.this , CalibrationActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Finishes work: in the background it reads the WorkShop from the process node, builds and
     * checks a report for each pile and uploads it; onPostExecute detaches the WorkShop, marks
     * piles finished on success, reloads pile data and resets the screen.
     */
    class FinishWorkTask extends AsyncTask<Void, Void, Boolean> {
        private final KProgressHUD hud;
        private ReportModel reportLeft;
        private ReportModel reportRight;
        private final boolean needStrategyChange;

        FinishWorkTask(KProgressHUD hud, boolean needStrategyChange) {
            this.hud = hud;
            this.needStrategyChange = needStrategyChange;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean result = false;
            try {
                // One random value is shared by the left and right uploads.
                Random random = new Random();
                float randomValue = random.nextFloat();

                workShop = CanBus.Instance().getProcess().getWorkShop();
                if (workShop != null) {
                    // The right pile is processed only in dual mode with a right pile, and overall
                    // success needs both; without a WorkShop the result stays false.
                    result = processPile(currentPileleft, 1, randomValue);

                    if (pileOne == 2 && currentPileright != null) {
                        boolean rightResult = processPile(currentPileright, 2, randomValue);
                        result = result && rightResult;
                    }
                }
            } catch (Exception ex) {
                LogToFile.e(TAG, "FinishWorkTask Error:" + ex.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            try {
                stopWork();
                if (success) {
                    handleSuccessfulFinish();
                }
                refreshPileDataSource();
            } catch (Exception ex) {
                Log.e(TAG, "FinishWorkTask onPostExecute Error:" + ex.getMessage());
            } finally {
                finishCleanup();
            }
        }

        /**
         * Works on a clone so the checks do not change the current pile. A depth below the minimum
         * resets the pile's row and fails; a marked pile fails without reset; otherwise the report
         * is filled and uploaded, followed by a 2 second pause.
         */
        private boolean processPile(PilePointModel pile, int pileNumber, float randomValue) {
            if (pile == null) {
                return false;
            }

            try {
                PilePointModel clonedPile = pile.clone();
                ReportModel report = getPileReport(clonedPile, pileNumber);

                if (!isValidDrillDepth(report.getPileDrillDepth(), pileNumber)) {
                    markPileAsUnfinished(clonedPile);
                    return false;
                }

                // The depth check runs first, so a marked pile that is too shallow is still reset
                // to first opening by markPileAsUnfinished.
                if (pile.getIsFirst() == PileOpenStateEnum.SIGN.getMode()) {
                    return false;
                }

                preparePileReport(report, clonedPile);
                clonedPile.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());

                IotComponent iotComponent = CanBus.Instance().getIot().getIotComponent();
                boolean uploadResult = iotComponent.uploadResult(report, clonedPile, null, randomValue,reprintpileTag);
                Thread.sleep(2000L);

                return uploadResult;
            } catch (Exception e) {
                LogToFile.e(TAG, "处理桩点" + pileNumber + "失败: " + e.getMessage());
                return false;
            }
        }

        /**
         * The left report is requested with a count of 1; the right report reuses the left
         * report's up count, or 1 when there is none or it is not positive. Example: left up count
         * 3 gives a right request with 3.
         */
        private ReportModel getPileReport(PilePointModel pile, int pileNumber) {
            if (pileNumber == 1) {
                reportLeft = workShop.getReport(pile, 1, 1);
                return reportLeft;
            } else {
                int upCount = (reportLeft != null && reportLeft.getUpCount() > 0)
                        ? reportLeft.getUpCount() : 1;
                reportRight = workShop.getReport(pile, 2, upCount);
                return reportRight;
            }
        }

        private boolean isValidDrillDepth(float depth, int pileNumber) {
            // Both piles need a reported depth of at least 1: an undrilled pile fails and is reset.
            float minDepth = 1f;
            // The limit is inclusive: 1.0 passes and 0.99 fails.
            return depth >= minDepth;
        }

        /**
         * Resets the clone to first opening, unfinished, with zero actual position and top height
         * and no material, and writes it by UUID; the current pile object keeps its values.
         */
        private void markPileAsUnfinished(PilePointModel pile) {
            PilePointDao pileDao = new PilePointDaoImpl();
            SqlParam pileSql = new SqlParam.Builder(PilePointModel.class)
                    .selection("UUID = ?", new String[]{pile.getUUID()})
                    .build();

            pile.setIsFirst(PileOpenStateEnum.ISFIRST.getMode());
            pile.setIsFinish(PileFinishStateEnum.UNFINISH.getMode());
            pile.setInfactX(0);
            pile.setInfactY(0);
            pile.setInfactH(0);
            pile.setTopHeight(0);
            pile.setMaterial(null);

            pileDao.update(pileSql, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int i) {
                    return pile.getContentValues();
                }
            });
        }

        /**
         * The operator's user name fills both people fields and the hole phone; the geology
         * condition and pile phone are blank.
         */
        private void preparePileReport(ReportModel report, PilePointModel pile) {
            String userName = SysOperator.getUserName();
            report.setHolePeople(userName);
            report.setPilePeople(userName);
            report.setGeoCondition("");
            report.setHolePhone(userName);
            report.setPilePhone("");
            report.setPileDiameter(pile.getPileDiameter());
            report.setCooileTop(pile.getCooileTop());
            report.setTopHeight(pile.getTopHeight());
        }

        /**
         * In dual mode both piles are printed and marked finished; otherwise only the left pile is
         * marked and nothing is printed.
         */
        private void handleSuccessfulFinish() {
            if (pileOne == 2 && currentPileleft != null && currentPileright != null) {
                setPrintData(currentPileleft.getUUID(), currentPileright.getUUID());
                updatePileStatus(currentPileleft, true);
                updatePileStatus(currentPileright, true);
            } else if (currentPileleft != null) {
                updatePileStatus(currentPileleft, true);
            }
            ToastUtil.showMsg("已加入上传队列");
        }

        private void updatePileStatus(PilePointModel pile, boolean isFinished) {
            if (pile != null) {
                PilePointDao pileDao = new PilePointDaoImpl();
                SqlParam pileSql = new SqlParam.Builder(PilePointModel.class)
                        .selection("UUID = ?", new String[]{pile.getUUID()})
                        .build();

                // Writes 1 or 0 directly into both flags on the current pile objects, which
                // finishCleanup then clears.
                pile.setIsFirst(isFinished ? 1 : 0);
                pile.setIsFinish(isFinished ? 1 : 0);

                pileDao.update(pileSql, new UpdateCallback() {
                    @Override
                    public ContentValues updateReal(int i) {
                        return pile.getContentValues();
                    }
                });
            }
        }

        /**
         * Unlike the outer method, this version also skips an empty site interval id.
         */
        private void refreshPileDataSource() {
            String siteIntervalId = SysOperator.getSiteIntervalId();
            if (siteIntervalId != null && !TextUtils.isEmpty(siteIntervalId)) {
                IDataSource dataSource = CanBus.Instance().getStrategy().getDataSource();
                if (dataSource != null) {
                    dataSource.asynLoadData(siteIntervalId);
                }
            }
        }

        /**
         * The order matters: isWork clears first, the strategy switches before initMenu so the
         * button matches the new strategy, and alreadyPile is cloned before the current piles are
         * cleared. updateCurrentPile(null, null) runs last to reset every readout and the map
         * selection.
         */
        private void finishCleanup() {
            isWork.set(false);
            if (needStrategyChange) {
                changeStrategy();
            }

            SetViewShow(true);

            initMenu();
            DialogUtils.dimissDialog(hud);
            alreadyPile = currentPileleft != null ? currentPileleft.clone() : null;
            currentPileleft = null;
            currentPileright = null;
            reportLeft = null;
            reportRight = null;
            reprintpileTag = 0;
            int sumAx = ConfigUtil.getInstance().getSumAx();
            // pileOne returns to the configured axis count: 2, or one axis for any other count.
            // This undoes any single or dual choice made with the mode button for this pile.
            pileOne = sumAx == 2 ? 2 : 1;
            listPile.clear();
            mBtnPileOne.setText(sumAx == 2 ? "当前双打" : "当前单打");
            clearChartData();
            updateCurrentPile(null, null);
        }

        /**
         * Empties the source and entry lists for the four lines.
         */
        private void clearChartData() {
            mList1.clear();
            mList2.clear();
            mList3.clear();
            mList4.clear();
            mEntries1.clear();
            mEntries2.clear();
            mEntries3.clear();
            mEntries4.clear();
        }
    }


    /**
     * Registers the node for the opposite strategy, then saves the flipped flag; initMenu reads
     * that flag afterwards to set the button.
     */
    private void changeStrategy() {
        boolean isAuto = ConfigUtil.getInstance().getAutoStrategy();
        StrategyNode node = CanBus.Instance().getStrategy();
        if (isAuto) {
            node.registeManual();
        } else {
            node.registerAuto();
        }
        ConfigUtil.getInstance().setAutoStrategy(!isAuto);
    }

    /**
     * Closes the raw data output, waits 2 seconds, then dismisses the dialog and exits the app
     * through ActivityManager. Errors are logged without stopping the exit.
     */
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
     * Callbacks from the pile list dialog. Both pick paths close the dialog and are refused while
     * work runs; a normal pick selects the piles directly, a checked pick goes through the
     * SHOWWARN warning first.
     */
    private DialogPileList.PileListCFGCallBack pilelistCallback = new DialogPileList.PileListCFGCallBack() {
        @Override
        public void pileSelected(int position, PilePointModel entity,PilePointModel entityright, Dialog dialog) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (isWork.get()) {
                ToastUtil.showMsg("请先停止当前作业");
            } else {
                Message message = new Message();
                message.what = SELECT_PILE;
                Bundle bundle = new Bundle();
                bundle.putParcelable(BUNDLE_PARAMS_PILELEFT, entity);
                bundle.putParcelable(BUNDLE_PARAMS_PILERIGHT, entityright);
                message.obj = bundle;
                mHandler.sendMessage(message);
            }
        }

        @Override
        public void pileChecked(int position, PilePointModel entity,PilePointModel entityright, Dialog dialog) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (isWork.get()) {
                ToastUtil.showMsg("请先停止当前作业");
            } else {
                Message message = new Message();
                message.what = SHOWWARN;
                Bundle bundle = new Bundle();
                bundle.putParcelable(BUNDLE_PARAMS_PILELEFT, entity);
                bundle.putParcelable(BUNDLE_PARAMS_PILERIGHT, entityright);
                message.obj = bundle;
                mHandler.sendMessage(message);
            }
        }

        // row -1 returns every pile of the zone; col -1 returns the whole row; otherwise the first
        // pile with that row and sequence. Example: row 3, col 5 returns at most one pile.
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
                            } else if (pile.getSequence() == col) {
                                result.add(pile);
                                break;
                            }
                        }
                    }
                } else {
                    result = dataSource.getPilesInZone();
                }
            }
            return result;
        }

        // An empty name returns every pile; otherwise piles whose name contains the text,
        // case-sensitive as String.contains is.
        @Override
        public List<PilePointModel> query(String pileName) {
            List<PilePointModel> result = new ArrayList<>();
            TrackNode trackNode = CanBus.Instance().getTrack();
            TrackComponent trackComponent = trackNode.getComponent();
            IDataSource dataSource = trackComponent.getDataSource();
            if (dataSource != null) {
                if (CharUtils.isEmpty(pileName)) {
                    result = dataSource.getPilesInZone();
                } else {
                    for (PilePointModel pile : dataSource.getPilesInZone()) {
                        if (pile.getPileName().contains(pileName)) {
                            result.add(pile);
                        }
                    }
                }
            }
            return result;
        }
    };

    /**
     * Unbinds the observers, then ends the whole process with System.exit after the normal
     * destroy.
     */
    @Override
    protected void onDestroy() {
        unBind();
        super.onDestroy();
        System.exit(0);
    }
    /**
     * Consumes the Home key code when it reaches this activity; every other key takes the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Each focus change tries to collapse the status bar panels through reflection on
     * StatusBarManager.collapsePanels; any failure is only printed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            Object sbservice = getSystemService("statusbar");
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Method collapse = statusBarManager.getMethod("collapsePanels");
            collapse.invoke(sbservice);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Data must be attached before initLine adds the datasets; axes, lines, legend and marker are
     * then set up in that order.
     */
    public void initLineChart()
    {
        mLineChart = (LineChart) findViewById(R.id.demo_linechart);
        mXAxis = mLineChart.getXAxis();
        mLeftYAxis = mLineChart.getAxisLeft();
        mRightYAxis = mLineChart.getAxisRight();
        mLegend = mLineChart.getLegend();
        mLineData = new LineData();
        mLineChart.setData(mLineData);

        setChartBasicAttr(mLineChart);

        setXYAxis(mLineChart, mXAxis, mLeftYAxis, mRightYAxis);

        initLine();

        createLegend(mLegend);

        setMarkerView(mLineChart);
    }
    private void createLegend(Legend legend)
    {
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setTextSize(12f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setEnabled(true);
    }
    public void setMarkerView(LineChart lineChart)
    {
        LineChartMarkView mv = new LineChartMarkView(this);
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);
        lineChart.invalidate();
    }
    /**
     * The new point's x is the dataset's current entry count, so each line advances by one per
     * sample. Example: 10 entries give x = 10, and the view moves to x = 6 over 1000 ms.
     */
    public void addEntry(LineData lineData,LineChart lineChart, float yValues, int index)
    {
        int xCount = lineData.getDataSetByIndex(index).getEntryCount();
        Entry entry = new Entry( xCount, yValues);
        lineData.addEntry(entry, index);
        lineData.notifyDataChanged();
        lineChart.notifyDataSetChanged();
        lineChart.moveViewToAnimated(xCount - 4, yValues, YAxis.AxisDependency.LEFT, 1000);
        lineChart.invalidate();
    }
    public void addLine1Data(float yValues)
    {
        addEntry(mLineData,mLineChart, yValues, LINE_NUMBER_1);
    }
    public void addLine2Data(float yValues)
    {
        addEntry(mLineData,mLineChart, yValues, LINE_NUMBER_2);
    }
    public void addLine3Data(float yValues)
    {
        addEntry(mLineData,mLineChart, yValues, LINE_NUMBER_3);
    }
    public void addLine4Data(float yValues)
    {
        addEntry(mLineData,mLineChart, yValues, LINE_NUMBER_4);
    }
    void setChartBasicAttr(LineChart lineChart)
    {
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.animateX(1500);
    }
    /**
     * X runs from 0 to 100000000 with 20 units visible at once; both Y axes run from 0 to 100, and
     * the left axis is hidden.
     */
    void setXYAxis(LineChart lineChart, XAxis xAxis, YAxis leftYAxis, YAxis rightYAxis)
    {
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(100000000);
        xAxis.setLabelCount(5,false);
        xAxis.setGranularity(1f);
        lineChart.setVisibleXRangeMaximum(20f);
        leftYAxis.setAxisMinimum(0f);
        rightYAxis.setAxisMinimum(0f);
        leftYAxis.setAxisMaximum(100f);
        rightYAxis.setAxisMaximum(100f);
        leftYAxis.setGranularity(1f);
        rightYAxis.setGranularity(1f);
        leftYAxis.setLabelCount(20);
        lineChart.setVisibleYRangeMaximum(100f, YAxis.AxisDependency.LEFT);
        lineChart.setVisibleYRangeMaximum(100f, YAxis.AxisDependency.RIGHT);
        leftYAxis.setEnabled(false);
    }
    /**
     * Makes one dataset visible by its index in the chart's line data; the index must be below the
     * dataset count.
     */
    public void showLine(int lineNum)
    {
        ILineDataSet target =(ILineDataSet) mLineChart.getLineData().getDataSets().get(lineNum);
        target.setVisible(true);
        mLineChart.invalidate();
    }
    /**
     * Builds the entries with x as the list index; with the empty start lists no entries are
     * added. A null lineData gives the chart a new LineData; otherwise the set joins the chart's
     * current data.
     */
    private void createLine(List<Float> mList, List<Entry> mEntry,
                               LineDataSet lineDataSet, int color, LineData lineData, LineChart lineChart)
    {
        for(int i=0;i<mList.size();i++){
            Entry entry = new Entry(i,mList.get(i));
            mEntry.add(entry);
        }
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        if(lineData==null){
            LineData lineData1 = new LineData();
            lineData1.addDataSet(lineDataSet);
            lineChart.setData(lineData1);
        }else
            lineChart.getLineData().addDataSet(lineDataSet);

        lineChart.invalidate();
    }

    /**
     * All sets share the same width, circle and text sizes and are drawn filled; a null mode falls
     * back to cubic Bezier.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode)
    {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);

        if (mode == null)
        {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else
        {
            lineDataSet.setMode(mode);
        }

    }
    /**
     * Adds the four datasets in LINE_NUMBER order, so their indexes match the constants, then
     * hides every dataset and shows all four again.
     */
    void initLine()
    {
        createLine(mList1, mEntries1, mLineDataSet1, Color.RED, mLineData, mLineChart);
        createLine(mList2, mEntries2, mLineDataSet2, Color.GREEN, mLineData, mLineChart);
        createLine(mList3, mEntries3, mLineDataSet3, Color.YELLOW, mLineData, mLineChart);
        createLine(mList4, mEntries4, mLineDataSet4, Color.BLUE, mLineData, mLineChart);
        for (int i = 0; i < mLineData.getDataSetCount(); i++) {
            ILineDataSet target = (ILineDataSet) mLineChart.getLineData().getDataSets().get(i);
            target.setVisible(false);
        }
        showLine(LINE_NUMBER_1);
        showLine(LINE_NUMBER_2);
        showLine(LINE_NUMBER_3);
        showLine(LINE_NUMBER_4);
    }
}
