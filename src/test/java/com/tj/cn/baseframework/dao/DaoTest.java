/*
 * Runs the three DAOs against a database file created fresh for each test under a TemporaryFolder.
 * Each test writes rows through a DAO with a conflict strategy, changes them with update and reads
 * them back, either by raw SQL and fromDdCursor or through a QueryCallback. The asserted values
 * check that conflicts leave the expected single row and that each column type survives the round
 * trip unchanged.
 */
package com.tj.cn.baseframework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BaseDbComponent db;

    @Before
    public void open() {
        db = new BaseDbComponent("DB_BASE", new File(tmp.getRoot(), "base.db").getPath(), null);
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * A selection on the UUID column, with uuid bound as its one argument, for whatever model
     * class is given.
     */
    private static SqlParam byUuid(Class<?> model, String uuid) {
        return new SqlParam.Builder(model).selection("UUID = ?", new String[]{uuid}).build();
    }

    @Test
    public void pileIsWrittenUpdatedAndReadBack() {
        PilePointDao dao = new PilePointDaoImpl();
        SqlParam all = new SqlParam.Builder(PilePointModel.class).build();
        PilePointModel pile = new PilePointModel();
        pile.setUUID("u1");
        pile.setPileName("P-1");
        pile.setDesignX(4321000.12345678);
        dao.insertAll(all, Strategy.IGNORE, Collections.singletonList(pile));
        // The clone keeps UUID u1 but gets another name, so the second insert conflicts with the
        // first; one row still named P-1 afterwards shows IGNORE dropped it.
        PilePointModel copy = pile.clone();
        copy.setPileName("other");
        dao.insertAll(all, Strategy.IGNORE, Collections.singletonList(copy)); // IGNORE keeps the stored pile

        pile.setIsFirst(1);
        pile.setInfactH(12.5f);
        // Only rows matching UUID u1 change; the values come from the pile as it is after the two
        // setters above.
        dao.update(byUuid(PilePointModel.class, "u1"), i -> pile.getContentValues());

        // Raw SQL over the whole table, so a count of 1 also shows that neither insert nor update
        // added a row.
        Cursor c = DbComponent.getDatabase().rawQuery("SELECT * FROM PilePointModel", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        PilePointModel back = new PilePointModel();
        back.fromDdCursor(c);
        c.close();
        assertEquals("P-1", back.getPileName());
        // Delta 0: the eight-decimal DesignX must come back as the same double, not rounded.
        assertEquals(4321000.12345678, back.getDesignX(), 0);
        assertEquals(1, back.getIsFirst());
        // 12.5 is exact in binary, so a zero delta is fair for this float column.
        assertEquals(12.5f, back.getInfactH(), 0);
    }

    @Test
    public void processRowsAreBatchedQueriedAndResumed() {
        PilingProcessDao dao = new PilingProcessDaoImpl();
        final List<PilingProcessModel> batch = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            PilingProcessModel m = new PilingProcessModel();
            m.setUUID("u1");
            m.setOrderNumber(i);
            m.setTimetemp(1000L * i);
            m.setDrillingDepth(0.5f * i);
            batch.add(m);
        }
        SqlParam columns = new SqlParam.Builder(PilingProcessModel.class)
                .columns(new String[]{"UUID", "OrderNumber", "Timetemp", "DrillingDepth"}).build();
        // Start 0 and batch.size() cover both rows. The bind indexes 1 to 4 follow the order of
        // the columns array above, and the callback gets the row index to bind.
        dao.insertAll(columns, 0, batch.size(), Strategy.NULL, (statement, index) -> {
            PilingProcessModel m = batch.get(index);
            statement.bindString(1, m.getUUID());
            statement.bindLong(2, m.getOrderNumber());
            statement.bindLong(3, m.getTimetemp());
            statement.bindDouble(4, m.getDrillingDepth());
            return statement;
        });
        final int[] calls = {0};
        PilingProcessModel third = new PilingProcessModel();
        third.setUUID("u1");
        third.setOrderNumber(3);
        // Timetemp 500 is lower than both batch rows, so ordering by Timetemp alone would put this
        // row first.
        third.setTimetemp(500L);
        third.setDrillingDepth(1.5f);
        dao.insert(new SqlParam.Builder("PilingProcessModel").build(), Strategy.NULL, position -> {
            calls[0]++;
            return third.getContentValues();
        });
        // A single insert must ask its callback for values exactly once.
        assertEquals(1, calls[0]);

        final List<String> seen = new ArrayList<>();
        QueryCallback collect = new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                PilingProcessModel m = new PilingProcessModel();
                m.fromDdCursor(cursor);
                seen.add(m.getOrderNumber() + ":" + m.getDrillingDepth());
            }

            @Override
            protected void queryEmptyReal(String hint) {
                seen.add("empty");
            }
        };
        // Descending OrderNumber with limit 1 returns only the third row, giving 3:1.5; the query
        // on uuid "none" matches nothing and so reaches queryEmptyReal.
        dao.query(new SqlParam.Builder(PilingProcessModel.class).selection("UUID = ?", new String[]{"u1"})
                .orderBy("OrderNumber DESC").limit("1").build(), collect);
        dao.query(byUuid(PilingProcessModel.class, "none"), collect);
        assertEquals("[3:1.5, empty]", seen.toString());

        List<PilingProcessModel> rows = dao.queryAll(new SqlParam.Builder(PilingProcessModel.class)
                .selection("UUID = ? and OrderNumber <= ?", new String[]{"u1", "2"}).orderBy("Timetemp").build());
        assertEquals(2, rows.size());
        assertEquals(2000L, rows.get(1).getTimetemp());
        assertEquals(1.0f, rows.get(1).getDrillingDepth(), 0);
    }

    @Test
    public void resultIsReplacedUpdatedAndReadBack() {
        ResultDao dao = new ResultDaoImpl();
        final ResultModel result = new ResultModel();
        result.setUUID("u1");
        result.setTerminalId("T1");
        result.setMachineId("7");
        result.setPileNo("P-1");
        SqlParam table = new SqlParam.Builder(ResultModel.class).build();
        dao.insert(table, Strategy.REPLACE, i -> result.getContentValues());
        // A value beyond the int range, so reading it back checks that the column keeps a full
        // long.
        result.setSinksTime(1700000000123L);
        dao.insert(table, Strategy.REPLACE, i -> result.getContentValues()); // same key: one row

        SqlParam key = new SqlParam.Builder(ResultModel.class)
                .selection("UUID = ? AND MachineId = ?", new String[]{"u1", "7"}).build();
        result.setConclusion("0");
        // The update is limited to the row with UUID u1 and MachineId 7 and writes the model's
        // content values, now with Conclusion "0".
        dao.update(key, i -> result.getContentValues());

        final List<ResultModel> back = new ArrayList<>();
        dao.query(key, new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                ResultModel m = new ResultModel();
                m.fromDdCursor(cursor);
                back.add(m);
            }

            @Override
            protected void queryEmptyReal(String hint) {
            }
        });
        // One row shows that the second REPLACE and the update added none; PileNo from the first
        // insert and SinksTime from the second must both be present.
        assertEquals(1, back.size());
        assertEquals("P-1", back.get(0).getPileNo());
        assertEquals(1700000000123L, back.get(0).getSinksTime());
        assertEquals("0", back.get(0).getConclusion());
        // Remarks was never set, so the column must come back null, not an empty string.
        assertNull(back.get(0).getRemarks());
    }
}
