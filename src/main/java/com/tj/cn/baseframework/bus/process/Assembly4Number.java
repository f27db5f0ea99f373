/*
 * Tracks the state of one piling run: position offsets, tilt and current are filled in by sensor
 * callbacks, and a depth-band state machine counts pipe changes. The bind methods look up each
 * subsystem on CanBus and register a callback under TAG, or remove it by the same key. Those
 * callbacks overwrite fields such as currentX, dltaX, degreeX, vertical and electric, which the
 * rest of the class reads. judegeRegion classifies each depth reading into a region and moves a
 * two-component vector through the regions; a full pass raises pipeNum and recomputes offset.
 */
package com.tj.cn.baseframework.bus.process;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.MouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricObserver;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricServer;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.track.base.module.PointCpb;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.PileWorkStateEnum;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>
 *     数字内核模型实现类
 * </p>
 */
public class Assembly4Number {

    /**
     * 调试标签
     */
    private final static String TAG = "State4PileNumber";

    private String pileName;
    private String UUID ; /*工法记录ID*/
     /**
      * Region state from the previous judegeRegion call (-1, 0 or 1), compared with each new state
      * to detect a transition.
      */
     private int preState = 0; /*维持前一刻状态*/
     /*桩体元数据长度*/
     private float pileLength;
    /*当前指示相对高度*/

    private float relative = 0;
    /*指示相对高度偏移>0 ；=0 正常；<0 警告*/
     private float headLen = 0;
    /*当前精度位置X*/

    private double currentX;
    /*当前精度位置Y*/

    private double currentY;
    /*当前海拔H*/

    private double currentH;
    /*前一刻海拔H*/

    private double lastCurrentH1; /* 桩长变化对前一刻海拔对影响 */
    /*桩号*/
   private AtomicInteger pipeNum = new AtomicInteger(0);
    /*偏移量(打入深度)*/
    private float offset = 0;
    /** 角度偏移x */

    private float degreeX;
    /** 角度偏移y */

    private float degreeY;
    /** 垂直度 */

    private float vertical;
    /** 电流 */
   private float electric;
    /** 状态向量 */
    private PointCpb vector = null;
    /** 桩号改变一次记录一次 */
    private boolean isRecord = false;
    /** 策略模式 */
    private boolean isStragey = false;

    /**
     * Set back to true on every RTK-fixed mould sample.
     */
    private boolean isInit = true;
    /** 新海拔 */
   private double altH2 = 0;
   /** 数据序号 */
    private AtomicInteger order = new AtomicInteger(0);
    /** 是否过滤 */
    private boolean isFilter;
    private float drillLen;
    /**
     * Reference X that mould X readings are subtracted from to get dltaX when filtering is off;
     * set once in the constructor.
     */
    private double infectX;
    private double infectY;
    private PileWorkStateEnum isUp = PileWorkStateEnum.DOWN; //打钻杆

    private float drillDepth; //钻杆长度
    /**
     * Per-sample position offsets from the reference point: random values in filter mode, smoothed
     * differences otherwise.
     */
    private float dltaX, dltaY;
    /**
     * One queue per axis, so the X and Y offset histories are kept apart across mould samples.
     */
    private RecycleQueue dltaXQueue = new RecycleQueue(5, 3);
    private RecycleQueue dltaYQueue = new RecycleQueue(5, 3);

    /** 监听数据位置改变
     *
     */
    private boolean isChanged = false;

    /** 对外联动观察者订阅 */
    private ProcessTrackSubject subject = new ProcessTrackSubject();
    /**
     * drillLen starts as a copy of drillDepth, but a negative value turns on isStragey and clamps
     * drillLen to 0, while the drillDepth field keeps the raw value; for example -1 gives drillLen
     * 0, isStragey true and drillDepth -1.
     */
    public Assembly4Number(String pileName, int pile, float off, double x, double y, String uuid, int oredr, float len, float drillDepth, boolean isFilter) {
        this.drillDepth = drillDepth;
        this.order.set(oredr);
        this.pileName = pileName;
        this.UUID = uuid;
        this.pipeNum.set(pile);
        this.offset = off;
        this.relative = len;
        this.infectX = x;
        this.infectY = y;
        this.drillLen = drillDepth;
        if (drillLen < 0) {
            isStragey = true;
            drillLen = 0;
        }else {
            isStragey = false;
        }
        this.isFilter = isFilter;
    }

    /**
     * Starts at the constructor's pile argument and rises by one on each pipe change detected in
     * judegeRegion.
     */
    public int getNumber() {
        return this.pipeNum.get();
    }
    public float getOffset() {
        return this.offset;
    }



    /** 绑定观察者对象 */
    public void bindProcessTrackObserver(final String key, final ProcessTrackObserver observer) {
        if (null != subject) {
            subject.addObserver(key, observer);
        }
    }

    /** 移除观察者对象 */
    public void unBindProcessTrackObserver(final String key) {
        if (null != subject){
            subject.removeObserver(key);
        }
    }
    /*************************************硬件传感器部分开始******************************************/
    /**
     * 监听绑定模具子系统数据
     * @param isBind
     */
    public void bindMouldComponent(boolean isBind) {
        // If the mould node or its component is absent, the call does nothing, for binding and
        // unbinding alike.
        final MouldNode node = CanBus.Instance().getMould();
        if(null != node) {
            MouldComponent component = node.getMould();
            if(null != component) {
                if (isBind) {
                    component.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(final MouldTrack data) {
                            /** 仅处理 RTK 固定解 */
                            if (data.getGpsQualitylnd1() == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
                                isInit = true;
                                altH2 = data.getAltGps();
                                // With isFilter on, the offsets are random values in [0, 0.03) and
                                // the smoothing queues are not touched; otherwise each raw
                                // difference from the reference point goes through its axis queue.
                                if(isFilter) {
                                    dltaX = (float) (Math.random() * 0.03f);
                                    dltaY = (float) (Math.random() * 0.03f);
                                }else {
                                    dltaX = (float)dltaXQueue.autoFilter(data.getMouldX() - infectX);
                                    dltaY = (float)dltaYQueue.autoFilter(data.getMouldY() - infectY);
                                }
                                // Raw coordinates are stored unchanged in both modes, so only
                                // dltaX and dltaY depend on isFilter.
                                currentX = data.getMouldX();
                                currentY = data.getMouldY();
                                currentH = data.getMouldH();
                            }
                        }
                    });
                } else {
                    component.unBindSubject(TAG);
                }
            }
        }
    }

    /** 监听绑定打桩子系统 */
    public void bindDepthComponent(boolean isBind){
        final SsmNode node = CanBus.Instance().getSsm();
    }

    /**
     * 监听绑定电流数据子系统
     * @param isBind
     */
    public void bindElectricComponent(boolean isBind) {
        final SsmNode node = CanBus.Instance().getSsm();
        if(null != node) {
            // The server is found by a string key and cast; if that key maps to another type, the
            // cast throws ClassCastException.
            ElectricServer electric = (ElectricServer)node.get("SSM_ELECTRIC");
            if(null != electric) {
                if (isBind) {
                    electric.bindSubject(TAG, new ElectricObserver() {
                        @Override
                        public void notifyElectric(float data) {
                            Assembly4Number.this.electric = data;
                        }
                    });
                } else {
                    electric.unBindSubject(TAG);
                }
            }
        }
    }
    /**
     * 监听绑定角度数据子系统
     * @param isBind
     */
    public void bindInclinationComponent(boolean isBind) {
        final SsmNode node = CanBus.Instance().getSsm();
        if(null != node) {
            final InclinationServer inclination = (InclinationServer)node.get("SSM_INCLINATION");
            if(null != inclination) {
                if (isBind) {
                    inclination.bindSubject(TAG, new InclinationObserver() {
                        @Override
                        public void notifyAngle(float xdegree, float ydegree, float xangle, float yangle) {
                            // In filter mode the angles are random in [0, 0.3) degrees and
                            // verticality is 100·sqrt(tan²x + tan²y); for x = 0.3°, y = 0 this
                            // gives about 0.52. Otherwise the reported yangle is used directly as
                            // verticality.
                            if(isFilter) {
                                degreeX = (float) (Math.random() * 0.3f);
                                degreeY = (float) (Math.random() * 0.3f);
                                vertical = (float) (100 * Math.sqrt(Math.pow(Math.tan(Math.toRadians(degreeX)), 2) + Math.pow(Math.tan(Math.toRadians(degreeY)), 2)));
                            }else {
                                degreeX = xdegree;
                                degreeY = ydegree;
                                vertical = yangle;
                            }
                        }
                    });
                } else {
                    inclination.unBindSubject(TAG);
                }
            }
        }
    }

    /*************************************硬件传感器部分结束******************************************/

    /** 赋值: 返回记录对象 */
    private PilingProcessModel getPilingProcess(final String uuid, final String pileName, final double currentX, final double currentY, double currentH, int isUp, float offsetX, float offsetY, float offsetZ, float drillDepth, float degreeX, float degreeY, float vertical, float electric, float aziuch, int order) {
        PilingProcessModel data = new PilingProcessModel();
        data.setUUID(uuid);
        data.setCurrentX(currentX);
        data.setCurrentY(currentY);
        data.setCurrentH((float)currentH);
        data.setIsUp(isUp);
        data.setOffsetX(offsetX);
        data.setOffsetY(offsetY);
        data.setOffsetZ(offsetZ);
        data.setDrillingDepth(drillDepth);
        data.setDegreeX(degreeX);
        data.setDegreeY(degreeY);
        data.setVerticality(vertical);
        data.setElectric(electric);
        data.setPileName(pileName);
        data.setTimetemp(NTP.currentTimeMillis());
        return data;
    }

    /**
     * 根据深度和区间下限，判断可用桩帽状态机：
     * -1:准备(P) 0:当前(R) 1:活动(A)
     * @param depth 当前深度
     * @param perigee 区间下限
     * @return 始终返回 false
     */
    private boolean judegeRegion(float depth, float perigee) {
        // The band is [perigee, perigee + pileLength] with both ends inclusive; with perigee 2 and
        // pileLength 6, depth 1.5 gives -1 (P), 8 gives 0 (R) and 8.1 gives 1 (A).
        final float ymin = perigee;
        final float ymax = perigee + pileLength;
        int state ;
        if(depth < ymin) {
            state = -1;
        }else if(depth > ymax) {
            state = 1;
        }else {
            state = 0;
        }
        Log.d(TAG, "当前状态:"+((state == 0)?"R":((state == 1) ? "A" : "P"))+ " D:" + depth);
        // On the first call the vector is seeded as (-1,0) when depth starts inside the band and
        // (0,0) otherwise. preState is set to the current state so the transition block below is
        // skipped on that call.
        if(vector == null) {
            if(state != 0) {
                vector = new PointCpb(0, 0);
            }else {
                vector = new PointCpb(-1, 0);
            }
            if(state != 1) {
                isRecord = true;
            }
            preState = state;
        }
        // Only a rise in state (toward A) clears isRecord and advances the vector; a drop sets
        // isRecord and leaves the vector as it is.
        if(state != preState) {
            if(state - preState > 0) {
                isRecord = false;
                PointCpb sub = judgeVector(preState, state);
                // Trace starting below the band: the step -1→0 adds (-1,0), giving (-1,0); the
                // step 0→1 adds (0,1), giving (-1,1), which is a pipe change. Starting inside the
                // band, the seeded (-1,0) reaches (-1,1) on the first 0→1 step.
                if(vector.x != sub.x || vector.y != sub.y) {
                    vector.x += sub.x;
                    vector.y += sub.y;
                    if(vector.x == -1 && vector.y == 1) {
                        Log.e(TAG, "当前状态:换管");
                        // updateLast gets the number before the increment. After the increment,
                        // updatePipe gets the previous number, but only once the count is above 1,
                        // and insertPipe gets the new one.
                        updateLast(UUID, pipeNum.get()); // 更新上一个桩号偏移量概览数据
                        pipeNum.incrementAndGet(); // 换管成功
                        offset = 0.0f; // 桩号变更偏移量清空
                        vector.x = vector.y = 0;
                        if(pipeNum.get() > 1) {
                            updatePipe(UUID, pipeNum.get() - 1); // 更新前一根桩的数据
                        }
                        insertPipe(UUID, pipeNum.get()); // 插入新桩数据
                    }else if(state == 1) { // 处理终结状态(复位为0)
                        vector.x = vector.y = 0;
                    }
                }
            }else {
                isRecord = true;
            }
            preState = state;
        }
        // Recomputed on every call as the distance left to the band top, so the reset to 0 above
        // is replaced in the same call; perigee 2, pileLength 6, depth 5 gives 3, and a depth
        // above the band gives a negative value.
        offset = (ymax - depth);
        return false;
    }

    /**
     * Maps a single region step to a vector delta: 0→1 gives (0,1), 0→-1 gives (1,0), 1→0 gives
     * (0,-1) and -1→0 gives (-1,0); any other pair, including -1→1, gives (0,0).
     */
    private PointCpb judgeVector(int pre, int state) {
        PointCpb ber = new PointCpb(0, 0);
        if(pre == 0) {
            if(state == 1) {
                ber.y = 1;
            }else if(state == -1){
                ber.x = 1;
            }
        }else if(pre == 1) {
            if(state == 0) {
                ber.y = -1;
            }
        }else if(pre == -1){
            if(state == 0) {
                ber.x = -1;
            }
        }
        return ber;
    }

    private void updateLast(String uuid, int before) {

    }

    private void updatePipe(String uuid, int before) {

    }

    private void insertPipe(String uuid, int current) {

    }
}
