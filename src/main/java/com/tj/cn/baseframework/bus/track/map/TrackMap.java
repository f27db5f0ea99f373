/*
 * Projects plane coordinates to screen pixels around a movable centre, then draws the bound
 * source's piles and the mould. New positions, selections, data changes and pans update volatile
 * fields and call postInvalidate, which works from any thread. draw reads each field once. The
 * centred flag lets the first pile list or the first position centre the view; after that, only
 * location() or dragging moves it.
 */
package com.tj.cn.baseframework.bus.track.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;

import java.util.List;

/**
 * 地图：数据源中的桩（未完成红、已完成绿、选中的桩外加蓝圈）和桩机（指向航向的三角，固定解蓝色、其他橙色）。
 * 平面坐标 X 北、Y 东，屏幕上北在上；比例为每米像素数。第一次有桩或桩机位置时以其为中心。
 */
public class TrackMap {
    /**
     * Zoom limits: from the default of 20, five doublings reach 640 and the sixth is clamped.
     * Halving gives 10, 5, 2.5, 1.25 and 0.625, then stops at 0.5.
     */
    private static final float DEFAULT_SCALE = 20f;
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 640f;

    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private volatile int width, height;
    private volatile IDataSource dataSource;
    private volatile PilePointModel selectedPile;
    private volatile MouldTrack track;
    private volatile boolean showName = true;
    private volatile boolean centred;
    /**
     * centerX is the north coordinate and centerY the east coordinate of the screen centre.
     */
    private volatile double centerX, centerY;
    private volatile float scale = DEFAULT_SCALE;

    TrackMap(View view) {
        this.view = view;
        this.density = view.getResources().getDisplayMetrics().density;
    }

    public void reSize(Size size) {
        width = size.getWidth();
        height = size.getHeight();
        view.postInvalidate();
    }

    public void setDataSource(IDataSource dataSource) {
        this.dataSource = dataSource;
        if (dataSource != null) {
            // Each call installs a new listener on the source. The listener runs on the thread
            // that changed the data and reads the map's current source.
            dataSource.setOnDataChangedListener(new Runnable() {
                @Override
                public void run() {
                    // Only the first pile of the list is used for centring. Later reloads leave
                    // the view where it is.
                    if (!centred) {
                        List<PilePointModel> piles = TrackMap.this.dataSource.getPilesInZone();
                        if (!piles.isEmpty()) {
                            centerOn(piles.get(0).getDesignX(), piles.get(0).getDesignY());
                        }
                    }
                    view.postInvalidate();
                }
            });
        }
        view.postInvalidate();
    }

    public void setSelectedPile(PilePointModel pile) {
        selectedPile = pile;
        view.postInvalidate();
    }

    /**
     * 显示/隐藏桩名
     */
    public void changePileShowMode() {
        showName = !showName;
        view.postInvalidate();
    }

    /**
     * 桩机位置
     */
    public void setTrack(MouldTrack track) {
        this.track = track;
        if (!centred) {
            // The first position centres the view, unless piles or a drag have already set the
            // centre.
            centerOn(track.getMouldX(), track.getMouldY());
        }
        view.postInvalidate();
    }

    void zoom(float factor) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
    }

    /**
     * 以桩机为中心，没有桩机位置时以选中的桩为中心
     */
    void location() {
        MouldTrack t = track;
        PilePointModel pile = selectedPile;
        if (t != null) {
            centerOn(t.getMouldX(), t.getMouldY());
        } else if (pile != null) {
            centerOn(pile.getDesignX(), pile.getDesignY());
        }
    }

    /**
     * 平移屏幕像素 dx（右）、dy（下）
     */
    void move(float dx, float dy) {
        // Dragging right by 40 pixels at scale 20 lowers the east centre by 2, so the content
        // follows the finger. Dragging down raises the north centre.
        centerY -= dx / scale;
        centerX += dy / scale;
        centred = true;
    }

    /**
     * 屏幕点 (px, py) 最近的桩，距离超过 24dp 或桩的半径（取大者）时为 null
     */
    PilePointModel pileAt(float px, float py) {
        IDataSource source = dataSource;
        if (source == null) {
            return null;
        }
        PilePointModel hit = null;
        double best = Double.MAX_VALUE;
        for (PilePointModel pile : source.getPilesInZone()) {
            double d = Math.hypot(screenX(pile.getDesignY()) - px, screenY(pile.getDesignX()) - py);
            // A pile counts if the tap lies within the larger of 24 dp and its drawn radius. Among
            // those piles, the closest wins.
            if (d <= Math.max(24 * density, radius(pile)) && d < best) {
                best = d;
                hit = pile;
            }
        }
        return hit;
    }

    float screenX(double east) {
        // Example: width 1000, east 105, centre east 100 and scale 20 give x = 500 + 100 = 600.
        return (float) (width / 2f + (east - centerY) * scale);
    }

    float screenY(double north) {
        // Subtracted because screen y grows downward, so a pile north of the centre lands above
        // the middle.
        return (float) (height / 2f - (north - centerX) * scale);
    }

    void draw(Canvas canvas) {
        canvas.drawColor(Color.rgb(240, 240, 240));
        PilePointModel selected = selectedPile;
        IDataSource source = dataSource;
        paint.setTextSize(12 * density);
        if (source != null) {
            for (PilePointModel pile : source.getPilesInZone()) {
                float x = screenX(pile.getDesignY());
                float y = screenY(pile.getDesignX());
                float r = radius(pile);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(pile.getIsFinish() == PileFinishStateEnum.FINISH.getMode() ? Color.rgb(0, 160, 0) : Color.rgb(220, 0, 0));
                canvas.drawCircle(x, y, r, paint);
                // Matched by UUID, so a reloaded copy of the selected pile still gets the ring.
                if (selected != null && selected.getUUID() != null && selected.getUUID().equals(pile.getUUID())) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2 * density);
                    paint.setColor(Color.BLUE);
                    canvas.drawCircle(x, y, r + 4 * density, paint);
                }
                if (showName && pile.getPileName() != null) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(pile.getPileName(), x + r + 2 * density, y - r, paint);
                }
            }
        }
        MouldTrack t = track;
        if (t != null) {
            float x = screenX(t.getMouldY());
            float y = screenY(t.getMouldX());
            float s = 10 * density;
            Path path = new Path();
            // The triangle tip points to negative y, which is up. Canvas.rotate turns it clockwise
            // in degrees, so angle 0 points north and 90 points east.
            path.moveTo(0, -s * 1.5f);
            path.lineTo(s, s);
            path.lineTo(-s, s);
            path.close();
            canvas.save();
            canvas.translate(x, y);
            canvas.rotate((float) t.getAngle());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(t.getGpsQualitylnd1() == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex() ? Color.BLUE : Color.rgb(255, 140, 0));
            canvas.drawPath(path, paint);
            canvas.restore();
        }
    }

    private float radius(PilePointModel pile) {
        // Never below 4 dp. Example: diameter 600 at scale 20 gives 0.3 × 20 = 6 pixels, which
        // becomes 8 on a density-2 screen.
        return Math.max(4 * density, pile.getPileDiameter() / 2000f * scale);
    }

    private void centerOn(double north, double east) {
        centerX = north;
        centerY = east;
        centred = true;
    }
}
