/*
 * Builds the SQLite schema for piling work: users, session settings, sites, piling zones, pile
 * points, timed piling process samples, pile results, terminals and machines. createBaseTable runs
 * the create statements through the inherited execSQL, adds an index on the process timestamp
 * column, and then calls addSql. addSql uses checkColumnExists2 on the inherited mDatebase to add
 * four PilingProcessModel columns that an older table may lack. The connection comes from
 * DbComponent and must be usable before createBaseTable runs.
 */
package com.tj.cn.baseframework.bus.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BaseDbComponent extends DbComponent {


    /**
     * Passes all three arguments unchanged to DbComponent, which owns the connection that execSQL
     * and mDatebase use.
     */
    public BaseDbComponent(String name,String dbPath,String dbkey) {
        super(name,dbPath,dbkey);
    }
    private static final String CREATE_DEFAULT_PILINGZONE = "INSERT INTO [PilingZoneModel](SiteIntervalId,Type,PilingZoneName,PileType) VALUES ('Default',0,'点库',0)";
    private static final String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS  [UserModel] ([UserId] TEXT PRIMARY KEY NOT NULL,[UserName] TEXT,[UserPhone] TEXT);";
    private static final String CREATE_SYS_TABLE = "CREATE TABLE IF NOT EXISTS [SysModel]([RandomCode] TEXT PRIMARY KEY NOT NULL,[UserName] TEXT,[BidId] TEXT,[BidName] TEXT,[SiteId] TEXT,[SectName] TEXT,[AreaId] TEXT,[AreaName] TEXT,[SiteIntervalId] TEXT,[TerminalId] TEXT,[MachineId] TEXT,[Category] TEXT,[ProductKey] TEXT,[DeviceName] TEXT,[DeviceSecret] TEXT,[LoginTime] INTEGER,[State] INTEGER,[ProjectId] TEXT,[SiteTag] TEXT,[PileTag] TEXT);";
    /**
     * The primary key spans AreaId and SiteId, so one SiteId can appear once under each AreaId.
     */
    private static final String CREATE_SITE_TABLE = "CREATE TABLE IF NOT EXISTS  [SiteModel] ([DbName] TEXT,[ZoneCode] TEXT,[AreaName] TEXT,[SiteCode] TEXT,[SiteStartMile] TEXT,[SiteEndMile] TEXT,[SiteCenterMile] TEXT,[AreaId] TEXT,[SiteId] TEXT,PRIMARY KEY(AreaId,SiteId));";
    private static final String CREATE_PILINGZONE_TABLE = "CREATE TABLE IF NOT EXISTS [PilingZoneModel]([SiteIntervalId] TEXT PRIMARY KEY NOT NULL,[SiteId] TEXT,[StartMile] TEXT,[EndMile] TEXT,[Length] REAL,[PileType] INTEGER,[MinLength] REAL,[MaxLength] REAL,[VSpacing] REAL,[HSpacing] REAL,[MakeType] INTEGER,[PileDiameter] INTEGER,[DesignNum] INTEGER,[Type] INTEGER,[PilingZoneName] TEXT);";
    private static final String CREATE_PILE_TABLE = "CREATE TABLE IF NOT EXISTS [PilePointModel] ([UUID] TEXT PRIMARY KEY NOT NULL,[PileName] TEXT,[DesignX] REAL,[DesignY] REAL,[DesignH] REAL,[DesignLength] REAL,[IsFinish] INTEGER,[InfactX] REAL,[InfactY] REAL,[InfactH] REAL,[PileDiameter] INTEGER,[Material] TEXT,[Row] INTEGER,[Sequence] INTEGER,[SiteIntervalId] TEXT,[MileValue] REAL,[DpLength] REAL,[CpLength] REAL,[IsFirst] INTEGER,[OldUUID] TEXT,[CooileTop] REAL,[TopHeight] REAL,[SiteId] TEXT,[AreaId] TEXT,[PilingZoneName] TEXT,[Rid] INTEGER);";
    /**
     * Id autoincrements, so each sample gets its own row; UUID links samples to a pile point and
     * is not unique here.
     */
    private static final String CREATE_PILING_TABLE = "CREATE TABLE IF NOT EXISTS [PilingProcessModel] ([Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,[CurrentX] REAL,[CurrentY] REAL,[CurrentH] REAL,[DrillingDepth] REAL,[IsUp] INTEGER,[DrillingSpeed] REAL,[Electric] REAL,[Timetemp] INTEGER,[DegreeX] REAL,[DegreeY] REAL,[Verticality] REAL,[UUID] TEXT,[OffsetX] REAL,[OffsetY] REAL,[OrderNumber] INTEGER,[OffsetZ] REAL,[DataType] INTEGER,[PileName] TEXT,[HoldingElectric] TEXT,[CementVolume] REAL,[MinuteCementVolume] REAL,[LonAndLat] TEXT,[StirCount] INTEGER,[Pressure] REAL,[Density] REAL,[AxleNum] TEXT,[Weigh] REAL,[EmptyStirDepth] REAL,[WaterCementRatio] REAL,[StirringTime] INTEGER,[MachineId] INTEGER,[DesignDepth] REAL,[LinearMeterString] TEXT,[GpsQualitylnd1] INTEGER,[altGps] REAL,[Angle] REAL,[RotationAngle] REAL,[waterusage] REAL,[minutewaterusage] REAL,[waterusagepressure] REAL,[gasconsumption] REAL,[minutegasconsumption] REAL,[gaspressure] REAL,[gpstype] INTEGER,[rotationalspeed] REAL,[JobType] INTEGER);";
    /**
     * The key is (UUID, TerminalId, MachineId), so one pile UUID may hold one result row for each
     * terminal and machine pair.
     */
    private static final String CREATE_RESULT_TABLE = "CREATE TABLE IF NOT EXISTS [ResultModel] ([PileNo] TEXT,[SinksTime] INTEGER,[SinkeTime] INTEGER,[LiftsTime] INTEGER,[LifteTime] INTEGER,[SinkaTime] INTEGER,[LiftaTime] INTEGER,[TimesTamp] INTEGER,[Avliftspd] REAL,[HoldingI] REAL,[PileDepth] REAL,[Remarks] TEXT,[Actualloc] TEXT,[Verticality] REAL,[Material] TEXT,[Status] TEXT,[PileDiameter] INTEGER,[HolePeople] TEXT,[HolePhone] TEXT,[PilePeople] TEXT,[PilePhone] TEXT,[DesignH] REAL,[TopHeight] REAL,[DesignL] REAL,[DpLength] REAL,[CpLength] REAL,[CooileTop] REAL,[dkname] TEXT,[MileValue] REAL,[UUID] TEXT,[IsUpload] INTEGER,[SiteIntervalId] TEXT,[Conclusion] TEXT,[SinkAvgCurrent] REAL,[PileDepthCount] INTEGER,[CurrentCount] INTEGER,[GeoCondition] TEXT,[Vendors] TEXT,[DllVer] TEXT,[DrillDiameter] INTEGER,[TerminalId] TEXT,[MachineId] TEXT,[Type] INTEGER,[HoleDeviationX] INTEGER,[HoleDeviationY] INTEGER,[OldUUID] TEXT,[Row] INTEGER,[Sequence] INTEGER,[Designloc] TEXT,[HoldingElectric] REAL,[CementVolume] REAL,[MinuteCementVolume] REAL,[LonAndLat] TEXT,[StirCount] INTEGER,[Pressure] REAL,[Density] REAL,[AxleNum] TEXT,[Weigh] REAL,[EmptyStirDepth] REAL,[WaterCementRatio] REAL,[LinearWeigh] TEXT ,[StirringTime] INTEGER,[GpsQualitylnd1] INTEGER,[altGps] REAL,[Angle] REAL,[RotationAngle] REAL,[groundelevation] REAL,[vehicleheadingangle] REAL,[countersinking] REAL,[sinkingdepth] REAL,[gpstype] INTEGER,[avgpressure] REAL,[avggaspressure] REAL,[rotationalspeed] REAL,[JobType] INTEGER,PRIMARY KEY(UUID,TerminalId,MachineId))";
    private static final String CREATE_TERMINAL_TABLE = "CREATE TABLE IF NOT EXISTS [DeviceInfoModel] ([TerminalId] TEXT PRIMARY KEY NOT NULL,[Vendor] INTEGER,[TerminalCode] TEXT);";
    private static final String CREATE_MACHINE_TABLE = "CREATE TABLE IF NOT EXISTS [PipeMachine] ([MachineId] TEXT PRIMARY KEY NOT NULL,[MachineCode] TEXT,[MachineType] INTEGER,[MachineManufacturer] TEXT,[MachineDate] TEXT,[MachineModel] TEXT,[PipeDiameter] REAL,[ContactPerson] TEXT,[ContactPhone] TEXT,[CalibrationDate] TEXT,[CheckReport] TEXT,[CheckCycle] INTEGER,[PumpModel] TEXT,[PumpVendor] TEXT,[PumpNumber] TEXT,[DrillPower] INTEGER,[HoldingConi] REAL,[CavliftSpd] REAL,[TrsyRept] TEXT,[Type] INTEGER,[NextCalibrationDate] TEXT);";

    /**
     * Every statement uses IF NOT EXISTS, so running this on a database that already has the
     * tables changes nothing. Columns added later to PilingProcessModel reach an older table
     * through addSql.
     */
    @Override
    public void createBaseTable() {
        execSQL(CREATE_USER_TABLE);
        execSQL(CREATE_SYS_TABLE);
        execSQL(CREATE_SITE_TABLE);
        execSQL(CREATE_PILINGZONE_TABLE);
        execSQL(CREATE_PILE_TABLE);
        execSQL(CREATE_PILING_TABLE);
        execSQL(CREATE_RESULT_TABLE);
        execSQL(CREATE_TERMINAL_TABLE);
        execSQL(CREATE_MACHINE_TABLE);

        // Timetemp is the only indexed column, which speeds lookups and ordering of process
        // samples by time; IF NOT EXISTS makes a repeat call a no-op.
        String sql ="CREATE INDEX IF NOT EXISTS idx_name ON PilingProcessModel(Timetemp)";
        execSQL(sql);
        addSql();
    }

    /**
     * Each of the four checks is independent, so a table missing only some columns gets only
     * those. An added column is appended at the end of the table, and existing rows read NULL in
     * it.
     */
    private void addSql(){
        // Runs after the CREATE statements, so a freshly made table already lists the column and
        // the ALTER is skipped.
        boolean isGpsQualitylnd1 = checkColumnExists2(mDatebase,"PilingProcessModel","GpsQualitylnd1");
        if (!isGpsQualitylnd1)
        {
            String GpsQualitylnd1 = "ALTER TABLE PilingProcessModel ADD GpsQualitylnd1 INTEGER";
            execSQL(GpsQualitylnd1);
        }

        boolean isaltGps = checkColumnExists2(mDatebase,"PilingProcessModel","altGps");
        if (!isaltGps)
        {
            String altGps = "ALTER TABLE PilingProcessModel ADD altGps REAL";
            execSQL(altGps);
        }

        boolean isAngle = checkColumnExists2(mDatebase,"PilingProcessModel","Angle");
        if (!isAngle)
        {
            String Angle = "ALTER TABLE PilingProcessModel ADD Angle REAL";
            execSQL(Angle);
        }

        boolean isRotationAngle = checkColumnExists2(mDatebase,"PilingProcessModel","RotationAngle");
        if (!isRotationAngle)
        {
            String RotationAngle = "ALTER TABLE PilingProcessModel ADD RotationAngle REAL";
            execSQL(RotationAngle);
        }


    }

    /**
     * Reads the table's stored CREATE text from sqlite_master instead of its column list. The
     * check therefore matches any occurrence of columnName in that text. For example, with "Angle"
     * the pattern %Angle% also matches RotationAngle. SQLite's LIKE ignores ASCII case.
     */
    private static boolean checkColumnExists2( SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;

        try{
            // The table name is bound as a parameter, while the column name is wrapped in %
            // wildcards to form the LIKE pattern.
            cursor = db.rawQuery( "select * from sqlite_master where name = ? and sql like ?"
                    , new String[]{tableName , "%" + columnName + "%"} );
            // moveToFirst is true only when at least one sqlite_master row matched, meaning the
            // table exists and its SQL contains the name.
            result = null != cursor && cursor.moveToFirst();
        }catch (Exception e){
            // Any exception is printed and result stays false, so addSql then tries the ALTER.
            System.out.print("checkColumnExists2..." + e.getMessage());
        }
        finally{
            // The cursor is closed on both the success path and the exception path. This guard
            // also covers the case where rawQuery never returned one.
            if(null != cursor && !cursor.isClosed()){
                cursor.close();
            }
            // Returning from finally means the method always yields result and never lets an
            // exception reach the caller.
            return result;
        }
    }


}
