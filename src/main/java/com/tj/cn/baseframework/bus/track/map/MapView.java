/*
 * An Android view that owns a TrackMap and turns touch gestures into map changes. It passes its
 * size to the map in onSizeChanged and delegates drawing in onDraw. A drag pans the map. A touch
 * released without dragging asks the map for the pile under the finger and reports it to the
 * callback.
 */
package com.tj.cn.baseframework.bus.track.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tj.cn.baseframework.bus.track.callback.MapViewCallBack;
import com.tj.cn.baseframework.po.PilePointModel;

/**
 * 地图视图：画 TrackMap；拖动平移，点击桩时回调 MapViewCallBack.selected。
 */
public class MapView extends View {
    private final TrackMap map;
    private final int touchSlop;
    private MapViewCallBack callBack;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new TrackMap(this);
        // Movement within this platform distance of the down point still counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TrackMap getMap() {
        return map;
    }

    public void setCallBack(MapViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 放大一倍，refresh 为 true 时立即重画
     */
    public void zoomIn(boolean refresh) {
        // TrackMap clamps the scale, so repeated calls stop changing it once a limit is reached.
        map.zoom(2f);
        if (refresh) {
            invalidate();
        }
    }

    /**
     * 缩小一倍，refresh 为 true 时立即重画
     */
    public void zoomOut(boolean refresh) {
        map.zoom(0.5f);
        if (refresh) {
            invalidate();
        }
    }

    /**
     * 回到桩机位置
     */
    public void location() {
        map.location();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.reSize(new Size(w, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example with a slop of 8: a move 3 pixels from the down point does nothing. A
                // later move 10 pixels away starts the drag and pans all 10 pixels at once,
                // because lastX and lastY still hold the down point.
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    map.move(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // On the tap path, performClick always runs. The callback runs only when a
                    // pile lies within the map's hit radius.
                    performClick();
                    PilePointModel pile = map.pileAt(event.getX(), event.getY());
                    if (pile != null && callBack != null) {
                        callBack.selected(pile);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
