/*
 * Stores and reads the device's settings as string key/value pairs in one CustomProperties object,
 * which the shared ConfigUtil instance creates and loads in its constructor. Each getter reads one
 * or more keys, passing a fallback value, and converts the text with Boolean.parseBoolean,
 * Integer.parseInt, Float.parseFloat or an enum lookup. Some getters pack several keys into a
 * DeviceConnection, GnssModelSet, Wheel or NtripParam. Each setter writes its argument as text and
 * returns the boolean from setProperty, joining several with && when it writes more than one key.
 * Callers reach the methods through init() or getInstance(), and every public instance method
 * calls selfCheck() first. A getter and its setter must name the same key string, spelling and
 * case included, or a stored value is not the one read back.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.expand.cros.NtripParam;
import com.tj.cn.commonutils.utils.Config;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.CourseEnum;
import com.tj.cn.commonutils.vo.DeviceActiveEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.tj.cn.commonutils.vo.MeterMeasurementEnum;

/**
 * 设备基本配置工具类，例如“串口设置”、“设备设置”等
 */

public class ConfigUtil {
    /**
     * Log tag, used only by the constructor when load() throws.
     */
    private static final String TAG = "ConfigUtil";

    /**
     * The one shared instance; init(), getInstance() and selfCheck() each create it when it is
     * still null, and nothing in this class resets it.
     */
    private static ConfigUtil instance = null;

    /**
     * 通过 init 和 getInstance 两种方法  获取单例
     */
    public static synchronized void init() {
        // Synchronized on the class, so two threads calling init() together construct one
        // instance; a later call finds it set and does nothing.
        if (instance == null) {
            instance = new ConfigUtil();
        }
    }

    /**
     * Creates and loads the instance through selfCheck() when init() has not run, so callers need
     * not call init() first.
     */
    public static ConfigUtil getInstance() {
        selfCheck();
        return instance;
    }

    /**
     * The backing store that every getter and setter uses. The methods use this object's own field
     * directly, so the selfCheck() at the top of each method does not change which store the call
     * uses.
     */
    public CustomProperties config;
    /**
     * Creates the static instance on first use. Instance methods call it although they already run
     * on an existing object, so it only matters for code that later calls getInstance().
     */
    private static void selfCheck() {
        if (instance == null) {
            instance = new ConfigUtil();
        }

    }


    /**
     * Creates the store and then loads it. Construction finishes even when load() throws, keeping
     * whatever the store holds at that point.
     */
    private ConfigUtil() {
        if(config == null)
            config = new CustomProperties();

        // Any Exception from load() is caught here and not rethrown, so an exception in load()
        // does not stop the singleton from being created.
        try {
            config.load();
        } catch (Exception e) {
            // Concatenating with "" turns a null message into the text "null" instead of passing
            // null to Log.e.
            Log.e(TAG,""+e.getMessage());
        }

    }

    /**
     * Boolean.parseBoolean returns true only for the text "true" in any letter case, so a stored
     * "yes" or "1" reads as false.
     */
    public boolean getDisplay(){
        selfCheck();
        String horizontion = config.getProperty("horizontion", Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(horizontion);
    }

    /**
     * String.valueOf writes "true" or "false", which getDisplay() parses back to the same flag.
     */
    public boolean setDisplay(boolean horizontion){
        selfCheck();
        boolean HORIZONTION = config.setProperty("horizontion", String.valueOf(horizontion));
        return HORIZONTION;
    }

    /**
     * Writes under "night" the same true/false text that getNight() reads.
     */
    public boolean setNight(boolean isNight){
        selfCheck();
        boolean NIGHT = config.setProperty("night", String.valueOf(isNight));
        return NIGHT;
    }

    /**
     * Any stored text other than "true" (case ignored) gives false; the fallback passed is
     * Config.DEFAULT_FALSE.
     */
    public boolean getNight(){
        selfCheck();
        String isNight = config.getProperty("night", Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isNight);
    }

    /**
     * Unlike most flags here, the fallback passed is Config.DEFAULT_TRUE, so when the store gives
     * back the fallback, the result follows that constant.
     */
    public boolean getIsBeiDou(){
        selfCheck();
        String isAuto = config.getProperty("buseIsBeiDou", Config.DEFAULT_TRUE);
        return Boolean.parseBoolean(isAuto);
    }

    /**
     * Boolean.toString gives the same "true"/"false" text that String.valueOf gives in the other
     * flag setters.
     */
    public boolean setIsBeiDou(boolean isBeiDou){
        selfCheck();
        return config.setProperty("buseIsBeiDou", Boolean.toString(isBeiDou));
    }

    /**
     * Returns the text unparsed, with fallback "0", so callers decide what the string means.
     */
    public String getServerUpload(){
        selfCheck();
        return config.getProperty("buseserver", "0");
    }

    /**
     * String.valueOf returns a non-null String unchanged and turns null into the text "null", so
     * the argument is stored as given unless it is null.
     */
    public boolean setServerUpload(String upload){
        selfCheck();
        boolean SERVER_UPLOAD = config.setProperty("buseserver", String.valueOf(upload));
        return SERVER_UPLOAD;
    }

    /**
     * Returns the raw text of "buseAutoDownload", with fallback "0".
     */
    public String getAutoDownload(){
        selfCheck();
        return config.getProperty("buseAutoDownload","0");
    }

    /**
     * Stores the caller's text under "buseAutoDownload", which getAutoDownload() reads.
     */
    public boolean setAutoDownload(String autodownload){
        selfCheck();
        boolean AUTODOWNLOAD= config.setProperty("buseAutoDownload", String.valueOf(autodownload));
        return AUTODOWNLOAD;
    } public String getAutoCar(){
        // Reads "buseAutoCar" unparsed, with fallback "0".
        selfCheck();
        return config.getProperty("buseAutoCar","0");
    }

    /**
     * The parameter named autodownload is written to "buseAutoCar", not to "buseAutoDownload".
     */
    public boolean setAutoCar(String autodownload){
        selfCheck();
        boolean AUTOCAR= config.setProperty("buseAutoCar", String.valueOf(autodownload));
        return AUTOCAR;
    }


    /**
     * @return 是否开启**自动策略**
     */
    public boolean getAutoStrategy(){
        // Fallback is Config.DEFAULT_FALSE; any stored text other than "true" (case ignored) gives
        // false.
        selfCheck();
        String isAuto = config.getProperty("buseAutoStrategy", Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isAuto);
    }

    /**
     * 是否开启**自动策略**存储在 config 文件中
     */
    public boolean setAutoStrategy(boolean auto) {
        // Writes "true" or "false", which getAutoStrategy() parses back.
        selfCheck();
        boolean AUTOSTRATEGY = config.setProperty("buseAutoStrategy", String.valueOf(auto));
        return AUTOSTRATEGY;
    }

    /**
     * Reads with Boolean.parseBoolean, so the String given to setGnssMoudle must be "true" (case
     * ignored) for this to return true.
     */
    public boolean getGnssMoudle(){
        selfCheck();
        String isOpenGnssModle = config.getProperty("buseGnssModel", Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isOpenGnssModle);
    }

    /**
     * String.valueOf keeps a non-null String as it is, so the text is stored exactly as passed.
     */
    public boolean setGnssMoudle(String gnssmoudle){
        selfCheck();
        boolean GNSSMODEL= config.setProperty("buseGnssModel", String.valueOf(gnssmoudle));
        return GNSSMODEL;
    }

    /**
     * 设置生产厂家
     */
    public boolean setProduceName(String ProduceNames){
        // Stores the caller's text unconverted; getProduceName() passes "0" as its fallback.
        selfCheck();
        boolean ProduceName = config.setProperty("ProduceName", ProduceNames);
        return ProduceName;
    }

    /**
     * 获取生产厂家
     */
    public String getProduceName(){
        selfCheck();
        return config.getProperty("ProduceName", "0");
    }

    /**
     * 设置公司名称
     */
    public boolean setCompanyName(String CompanyNames){
        // Stored unconverted under "CompanyName"; the matching getter passes "0" as its fallback.
        selfCheck();
        boolean CompanyName = config.setProperty("CompanyName", CompanyNames);
        return CompanyName;
    }

    /**
     * 获取公司名称
     */
    public String getCompanyName(){
        selfCheck();
        return config.getProperty("CompanyName", "0");
    }

    /**
     * 设置公司地址
     */
    public boolean setCompanyAddress(String CompanyAddresss){
        // Stored unconverted under "CompanyAddress"; the getter returns it as text, not parsed.
        selfCheck();
        boolean CompanyAddress = config.setProperty("CompanyAddress", CompanyAddresss);
        return CompanyAddress;
    }

    /**
     * 获取公司地址
     */
    public String getCompanyAddress(){
        selfCheck();
        return config.getProperty("CompanyAddress", "0");
    }

    /**
     * Angle model setting, kept as raw text under "buseAngleModel" with fallback "0".
     */
    public String getBuseAngleModel(){
        selfCheck();
        return config.getProperty("buseAngleModel","0");
    }

    /**
     * Stores the text under the same "buseAngleModel" key that getBuseAngleModel() reads.
     */
    public boolean setBuseAngleModel(String buseAngleModel){
        selfCheck();
        boolean ANGLEMODEL = config.setProperty("buseAngleModel", String.valueOf(buseAngleModel));
        return ANGLEMODEL;
    }

    /**
     * 获取倾角补偿
     */
    public String getAngleOffset(){
        // Returned as text with fallback "0"; callers parse it if they need a number.
        selfCheck();
        return config.getProperty("angleOffset","0");
    }

    /**
     * 设置倾角补偿
     */
    public boolean setAngleOffset(String angleOffset){
        selfCheck();
        boolean ANGLEOFFSET = config.setProperty("angleOffset", String.valueOf(angleOffset));
        return ANGLEOFFSET;
    }

    /**
     * Parses the stored text as an int and passes it to CourseEnum.fromInt. Text that is not a
     * whole number, such as "1.0", makes Integer.parseInt throw NumberFormatException.
     */
    public CourseEnum getCourseType(){
        selfCheck();
        String course = config.getProperty("courseType", "0");
        return CourseEnum.fromInt(Integer.parseInt(course));
    }

    /**
     * Stores the int as text, so 2 becomes "2", which getCourseType() parses back.
     */
    public boolean setCourseType(int course){
        selfCheck();
        boolean COURSETYPE = config.setProperty("courseType", String.valueOf(course));
        return COURSETYPE;
    }


    /**
     * Builds a GnssModelSet from ten keys, each with fallback "1". Method and trans become ints
     * and the eight offsets become floats, so the fallback "1" gives 1 and 1.0f.
     */
    public GnssModelSet getGnssMoudleSet(){
        selfCheck();
        /**模块设置**/
        String gnssModelMethod = config.getProperty("gnssModelMethod", "1");
        String gnssModelTrans = config.getProperty("gnssModelTrans", "1");
        String gnssModelX = config.getProperty("gnssModelX", "1");
        String gnssModelY = config.getProperty("gnssModelY", "1");
        String gnssModelH = config.getProperty("gnssModelH", "1");
        String gnssModelH2 = config.getProperty("gnssModelH2", "1");
        String gnssModelXright = config.getProperty("gnssModelXRight", "1");
        String gnssModelYright = config.getProperty("gnssModelYRight", "1");
        String gnssModelHright = config.getProperty("gnssModelHRight", "1");
        String gnssModelH2right = config.getProperty("gnssModelH2Right", "1");
        // A NumberFormatException from any one parse propagates out of the method, so callers get
        // either a fully filled object or an exception.
        GnssModelSet gnssModelSet = new GnssModelSet();
        gnssModelSet.setGnssModelMethod(Integer.parseInt(gnssModelMethod));
        gnssModelSet.setGnssModelTrans(Integer.parseInt(gnssModelTrans));
        // Float.valueOf accepts decimal text such as "0.5" as well as exponent forms such as
        // "1e-3".
        gnssModelSet.setGnssModelX(Float.valueOf(gnssModelX));
        gnssModelSet.setGnssModelY(Float.valueOf(gnssModelY));
        gnssModelSet.setGnssModelH(Float.valueOf(gnssModelH));
        gnssModelSet.setGnssModelH2(Float.valueOf(gnssModelH2));
        gnssModelSet.setGnssModelXRight(Float.valueOf(gnssModelXright));
        gnssModelSet.setGnssModelYRight(Float.valueOf(gnssModelYright));
        gnssModelSet.setGnssModelHRight(Float.valueOf(gnssModelHright));
        gnssModelSet.setGnssModelH2Right(Float.valueOf(gnssModelH2right));
        return gnssModelSet;
    }
    /**
     * Writes the ten values that getGnssMoudleSet() reads, each parameter to its own key; the
     * *right parameters go to the keys ending in "Right".
     */
    public boolean setgnssModelSet(int gnssModelMethod,int gnssModelTrans, float  gnssModelX,float  gnssModelY,float  gnssModelH, float  gnssModelH2,
             float  gnssModelXright,float  gnssModelYright,float  gnssModelHright, float  gnssModelH2right){
        selfCheck();
        /**模块设置**/
        boolean GNSSMODEL_METHOD= config.setProperty("gnssModelMethod", String.valueOf(gnssModelMethod));
        boolean GNSSMODEL_TRANS = config.setProperty("gnssModelTrans", String.valueOf(gnssModelTrans));
        boolean GNSSMODEL_X = config.setProperty("gnssModelX", String.valueOf(gnssModelX));
        boolean GNSSMODEL_Y = config.setProperty("gnssModelY", String.valueOf(gnssModelY));
        boolean GNSSMODEL_H = config.setProperty("gnssModelH", String.valueOf(gnssModelH));
        boolean MACHINEMODEL_L = config.setProperty("gnssModelH2", String.valueOf(gnssModelH2));
        boolean GNSSMODEL_XRIGHT= config.setProperty("gnssModelXRight", String.valueOf(gnssModelXright));
        boolean GNSSMODEL_YRIGHT = config.setProperty("gnssModelYRight", String.valueOf(gnssModelYright));
        boolean GNSSMODEL_HRIGHT = config.setProperty("gnssModelHRight", String.valueOf(gnssModelHright));
        boolean MACHINEMODEL_LRIGHT = config.setProperty("gnssModelH2Right", String.valueOf(gnssModelH2right));
        // True only when all ten writes returned true.
        return GNSSMODEL_METHOD&&GNSSMODEL_TRANS&&GNSSMODEL_X&&GNSSMODEL_Y&&GNSSMODEL_H&&MACHINEMODEL_L
                &&GNSSMODEL_XRIGHT&&GNSSMODEL_YRIGHT&&GNSSMODEL_HRIGHT&&MACHINEMODEL_LRIGHT;
    }

    /**
     * 密度比
     */
    public boolean setWaterRatio(String  waterratio){
        selfCheck();
        // Stores the caller's text; getWaterRatio() later needs it to parse as a float.
        boolean Waterratio = config.setProperty("waterratio", waterratio);
        return Waterratio;
    }


    /**
     * Float.parseFloat on the stored text with fallback "0"; text such as "abc" throws
     * NumberFormatException.
     */
    public float getWaterRatio() {
        selfCheck();
        return Float.parseFloat(config.getProperty("waterratio", "0"));
    }

    /**
     * 钻压密度
     */
    public boolean setDensity(String  density){
        // Stores the density text as given, parsed as a float later by getDensity().
        selfCheck();
        boolean Density = config.setProperty("density", density);
        return Density;
    }

    public float getDensity() {
        selfCheck();
        return Float.parseFloat(config.getProperty("density", "0"));
    }


    /**
     * 钻压depth
     */
    public boolean setZ(String zdata){
        // Stored under "zdepth", which getZ() parses as a float; for example "12.5" reads back as
        // 12.5f.
        selfCheck();
        boolean z = config.setProperty("zdepth", zdata);
        return z;
    }

    public float getZ() {
        selfCheck();
        return Float.parseFloat(config.getProperty("zdepth", "0"));
    }
    /**
     * SumAx
     */
    public boolean setSumAx(String SumAx){
        selfCheck();
        boolean sumAx = config.setProperty("sumax", SumAx);
        return sumAx;
    }

    /**
     * Uses Integer.parseInt although setSumAx accepts any String, so stored text such as "3.0"
     * throws NumberFormatException.
     */
    public int getSumAx() {
        selfCheck();
        return Integer.parseInt(config.getProperty("sumax", "0"));
    }



    /**
     * Stores trans.getType() as text; a null trans throws NullPointerException before anything is
     * written.
     */
    public boolean setIotTrans(DeviceTransEnum trans){
        selfCheck();
        boolean IOT_TRANS= config.setProperty("iotTrans", String.valueOf(trans.getType()));
        return IOT_TRANS;
    }

    /**
     * Reverses setIotTrans: parses the stored number and passes it to DeviceTransEnum.fromInt,
     * with fallback "0".
     */
    public DeviceTransEnum getIotTrans() {
        selfCheck();
        String trans = config.getProperty("iotTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * 设置串口信息
     */
    public boolean setIotSerial(String device, int baudrate){
        // Writes the port name and the baud rate as two keys. Both calls always run, and the
        // result is true only when both return true. The key spelling "iotBadurate" must match the
        // one in getIotSerial().
        selfCheck();
        boolean IOT_SERIALPORT= config.setProperty("iotSerialName", device);
        boolean IOT_BAUDRATE= config.setProperty("iotBadurate", String.valueOf(baudrate));
        return IOT_SERIALPORT&&IOT_BAUDRATE;
    }
    /**
     * Builds a two-argument DeviceConnection from the port name (fallback empty text) and the baud
     * rate parsed as an int (fallback "0").
     */
    public DeviceConnection getIotSerial(){
        selfCheck();
        String device = config.getProperty("iotSerialName", "");
        String baudrate = config.getProperty("iotBadurate", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate));
    }

    /**
     * 设置三元组
     */
    public boolean setIotProductId(String productId){
        selfCheck();
        // Stored unconverted; getIotProductId() passes empty text as its fallback, unlike the "0"
        // used by the company getters.
        boolean IOT_PRODUCTID= config.setProperty("iotProductId", productId);
        return IOT_PRODUCTID;
    }

    public String getIotProductId(){
        selfCheck();
        String productId = config.getProperty("iotProductId", "");
        return productId;
    }

    public boolean setIotDeviceName(String deviceName){
        selfCheck();
        // Device name stored as given under "iotDeviceName".
        boolean IOT_DEVICENAME= config.setProperty("iotDeviceName", deviceName);
        return IOT_DEVICENAME;
    }

    public String getIotDeviceName(){
        selfCheck();
        String deviceName = config.getProperty("iotDeviceName", "");
        return deviceName;
    }

    public boolean setIotDevicePsk(String devicePsk){
        selfCheck();
        // Stored as given under "iotDevicePsk", with no conversion or check of the text.
        boolean IOT_DEVICEPSK = config.setProperty("iotDevicePsk", devicePsk);
        return IOT_DEVICEPSK;
    }

    public String getIotDevicePsk(){
        selfCheck();
        String devicePsk = config.getProperty("iotDevicePsk", "");
        return devicePsk;
    }

    /**
     * The sw* keys that follow are plain text pairs. Each setter stores its String as given and
     * each getter returns it unparsed, with empty text as the fallback.
     */
    public boolean setSwProjectName(String projectName){
        selfCheck();
        boolean SW_PROJECT= config.setProperty("swProjectName", projectName);
        return SW_PROJECT;
    }

    public String getSwProjectName(){
        selfCheck();
        String projectName = config.getProperty("swProjectName", "");
        return projectName;
    }

    public boolean setSwSn(String sn){
        selfCheck();
        boolean SW_SN = config.setProperty("swSn", sn);
        return SW_SN;
    }

    public String getSwSn(){
        selfCheck();
        String sn = config.getProperty("swSn", "");
        return sn;
    }

    public boolean setSwMachineType(String machineType){
        selfCheck();
        boolean SW_MACHINETYPE= config.setProperty("swMachineType", machineType);
        return SW_MACHINETYPE;
    }

    public String getSwMachineType(){
        selfCheck();
        String machineType = config.getProperty("swMachineType", "");
        return machineType;
    }

    public boolean setSwPL(String pl){
        selfCheck();
        boolean SW_PLData = config.setProperty("swpl", pl);
        return SW_PLData;
    }

    public String getSwPL(){
        selfCheck();
        String pl = config.getProperty("swpl", "");
        return pl;
    }

    public boolean setSwDeviceType(String type){
        selfCheck();
        boolean devicetype= config.setProperty("swdeviceType", type);
        return devicetype;
    }

    public String getSwDeviceType(){
        selfCheck();
        String devicetype = config.getProperty("swdeviceType", "");
        return devicetype;
    }


    /**
     * Uses its own key "iotSwTrans", separate from "iotTrans", so the two links keep independent
     * transport choices.
     */
    public boolean setSwIotTrans(DeviceTransEnum trans){
        selfCheck();
        boolean IOT_SWTRANS= config.setProperty("iotSwTrans", String.valueOf(trans.getType()));
        return IOT_SWTRANS;
    }

    /**
     * Parses "iotSwTrans" and maps it through DeviceTransEnum.fromInt, with fallback "0".
     */
    public DeviceTransEnum getSwIotTrans() {
        selfCheck();
        String trans = config.getProperty("iotSwTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * 设置串口信息
     */
    public boolean setSwIotSerial(String device, int baudrate){
        // Same two-key pattern as setIotSerial, under "iotSwSerialName" and "iotSwBadurate".
        selfCheck();
        boolean IOT_SWSERIALPORT= config.setProperty("iotSwSerialName", device);
        boolean IOT_SWBAUDRATE= config.setProperty("iotSwBadurate", String.valueOf(baudrate));
        return IOT_SWSERIALPORT&&IOT_SWBAUDRATE;
    }

    /**
     * Reads the keys setSwIotSerial writes; a stored baud that is not a whole number throws
     * NumberFormatException.
     */
    public DeviceConnection getSwIotSerial(){
        selfCheck();
        String device = config.getProperty("iotSwSerialName", "");
        String baudrate = config.getProperty("iotSwBadurate", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate));
    }

    public boolean setSwIotUserName(String userName){
        selfCheck();
        // Login text stored as given; getSwIotUserName() passes empty text as its fallback.
        boolean IOT_SWUSERNAME= config.setProperty("iotSwUserName", userName);
        return IOT_SWUSERNAME;
    }

    public String getSwIotUserName(){
        selfCheck();
        String userName = config.getProperty("iotSwUserName", "");
        return userName;
    }

    public boolean setSwIotPassword(String password){
        selfCheck();
        boolean IOT_SWPASSWORD= config.setProperty("iotSwPassword", password);
        return IOT_SWPASSWORD;
    }

    public String getSwIotPassword(){
        selfCheck();
        String password = config.getProperty("iotSwPassword", "");
        return password;
    }

    public boolean setSwIotNum(String num){
        selfCheck();
        // The num value is stored under "iotSwNum"; the name of the local does not affect the key.
        boolean IOT_SWCLIENTID= config.setProperty("iotSwNum", num);
        return IOT_SWCLIENTID;
    }

    public String getSwIotNum(){
        selfCheck();
        String num = config.getProperty("iotSwNum", "");
        return num;
    }

    public boolean setSwIotClientId(String clientId){
        selfCheck();
        // Stored as given under "iotSwClientId".
        boolean IOT_SWCLIENTID= config.setProperty("iotSwClientId", clientId);
        return IOT_SWCLIENTID;
    }

    public String getSwIotClientId(){
        selfCheck();
        String clientId = config.getProperty("iotSwClientId", "");
        return clientId;
    }


    /**
     * The iotPt* keys are separate from the iotSw* ones, so the two endpoints keep separate
     * address, port and login values.
     */
    public String getIotAddress(){
        selfCheck();
        return config.getProperty("iotPtAddress", "");
    }

    public boolean setIotAddress(String address){
        selfCheck();
        boolean IOT_PTADRESS = config.setProperty("iotPtAddress", address);
        return IOT_PTADRESS;
    }

    /**
     * The port comes back as text with an empty fallback, so callers must parse it themselves.
     */
    public String getIotPort(){
        selfCheck();
        return config.getProperty("iotPtPort", "");
    }

    public boolean setIotPort(String port){
        selfCheck();
        // Returns setProperty's result directly; the port text is stored as passed.
        return config.setProperty("iotPtPort", port);
    }

    public String getIotUserName(){
        selfCheck();
        return config.getProperty("iotPtUserName", "");
    }

    public boolean setIotUserName(String username){
        selfCheck();
        // Stored as given under "iotPtUserName", which getIotUserName() reads.
        boolean IOT_PTUSERNAME = config.setProperty("iotPtUserName", username);
        return IOT_PTUSERNAME;
    }

    public String getIotPassWord(){
        selfCheck();
        return config.getProperty("iotPtPassWord", "");
    }

    public boolean setIotPassWord(String password){
        selfCheck();
        // Stored as given under "iotPtPassWord"; the mixed-case key must match the getter above.
        boolean IOT_PTPASSWORD = config.setProperty("iotPtPassWord", password);
        return IOT_PTPASSWORD;
    }

    /**
     * Parses "hallBlock" as an int with fallback "0".
     */
    public int getHallBlock() {
        selfCheck();
        String base = config.getProperty("hallBlock", "0");
        return Integer.parseInt(base);
    }

    public boolean setHallBlock(int base) {
        selfCheck();
        boolean HALL_BLOCK=  config.setProperty("hallBlock", String.valueOf(base));
        return HALL_BLOCK;
    }

    /**
     * Parses "hallCw" as an int with fallback "0"; a decimal stored value throws
     * NumberFormatException.
     */
    public int getHallCw() {
        selfCheck();
        String cw = config.getProperty("hallCw", "0");
        return Integer.parseInt(cw);
    }
    public boolean setHallCw(int cw) {
        selfCheck();
        boolean HALL_CW=  config.setProperty("hallCw", String.valueOf(cw));
        return HALL_CW;
    }


    /**
     * 获取当前选择的通讯方式
     */
    public DeviceTransEnum getGnssTrans(){
        // Maps the stored transport number through DeviceTransEnum.fromInt, with fallback "0".
        selfCheck();
        String trans = config.getProperty("gnssTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }



    public boolean setGnssTrans(DeviceTransEnum trans){
        selfCheck();
        // Stores the enum's getType() number as text under "gnssTrans".
        boolean GNSS_TRANS= config.setProperty("gnssTrans", String.valueOf(trans.getType()));
        return GNSS_TRANS;
    }

    /**
     * Unlike most serial getters, this one passes non-empty fallbacks: port "/dev/ttymxc2", baud
     * "300" and type "0", which go to the three-argument DeviceConnection.
     */
    public DeviceConnection getGnssSerial(){
        selfCheck();
        String device = config.getProperty("gnssportname", "/dev/ttymxc2");
        String baudrate = config.getProperty("gnssbandrate", "300");
        String type = config.getProperty("gnsstype", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate),Integer.valueOf(type));
    }

    /**
     * Writes port, baud and type under "gnssportname", "gnssbandrate" and "gnsstype". All three
     * calls run, and the result is their &&.
     */
    public boolean setGnssSerial(String device, int baudrate, int type){
        selfCheck();
        boolean GNSS_SERIALPORT= config.setProperty("gnssportname", device);
        boolean GNSS_BANDRATE= config.setProperty("gnssbandrate", String.valueOf(baudrate));
        boolean GNSS_TYPE= config.setProperty("gnsstype", String.valueOf(type));
        return GNSS_SERIALPORT&&GNSS_BANDRATE&&GNSS_TYPE;
    }

    /**
     * Parses the azimuth as an int; a stored decimal such as "12.5" throws NumberFormatException.
     */
    public int getGnssAzimuth() {
        selfCheck();
        String strAzimuth = config.getProperty("gnssazimuth", "0");
        int azimuth = Integer.parseInt(strAzimuth);
        return azimuth;
    }

    /**
     * setGnssAzimuth(90) stores "90", which getGnssAzimuth() parses back to 90.
     */
    public boolean setGnssAzimuth(int azimuth) {
        selfCheck();
        return config.setProperty("gnssazimuth", String.valueOf(azimuth));
    }

    /**
     * Uses AntennaEnum.int2mode, while the altitude and meter getters call int2Mode; each enum has
     * its own lookup name.
     */
    public AntennaEnum getGnssAntenna() {
        selfCheck();
        String strAnt = config.getProperty("gnssantenna", "0");
        int ant = Integer.parseInt(strAnt);
        return AntennaEnum.int2mode(ant);
    }

    public boolean setGnssAntenna(int ant) {
        selfCheck();
        boolean GNSS_ANTENNA= config.setProperty("gnssantenna", String.valueOf(ant));
        return GNSS_ANTENNA;
    }

    /**
     * Parses "gnssaltSystem" and maps it through AltSystemEnum.int2Mode, with fallback "0".
     */
    public AltSystemEnum getGnssAltSystem() {
        selfCheck();
        String strAlt = config.getProperty("gnssaltSystem", "0");
        int alt = Integer.parseInt(strAlt);
        return AltSystemEnum.int2Mode(alt);
    }

    public boolean setGnssAltSystem(int alt) {
        selfCheck();
        boolean GNSS_ALTSYSTEM=  config.setProperty("gnssaltSystem", String.valueOf(alt));
        return GNSS_ALTSYSTEM;
    }

    /**
     * Only this getter trims before parsing, so a stored " 2 " gives 2 here, while the other int
     * getters would throw on the spaces.
     */
    public MeterMeasurementEnum getMeter() {
        selfCheck();
        String strFlow = config.getProperty("zflow", "0");
        int mme = Integer.parseInt(strFlow.trim());
        return MeterMeasurementEnum.int2Mode(mme);
    }

    /**
     * Writes the meter mode under "zflow", the key getMeter() reads.
     */
    public boolean setMeter(int alt) {
        selfCheck();
        boolean strMME=  config.setProperty("zflow", String.valueOf(alt));
        return strMME;
    }

    /**
     * Float.valueOf returns a boxed Float, which the float return type unboxes; the fallback "0"
     * gives 0.0f.
     */
    public float getAntemmaHeight() {
        selfCheck();
        String AntemmaHeight = config.getProperty("antennaheight", "0");
        return Float.valueOf(AntemmaHeight);
    }

    /**
     * Stores the caller's text as is; getAntemmaHeight() needs it to parse as a float.
     */
    public boolean setAntemmaHeight(String AntemmaHeight) {
        selfCheck();
        boolean ANTENNA_HEIGHT=  config.setProperty("antennaheight", AntemmaHeight);
        return ANTENNA_HEIGHT;
    }

    /**
     * Second antenna height under "antennaheight2", parsed like the first, with fallback "0".
     */
    public float getAntemmaHeight2() {
        selfCheck();
        String AntemmaHeight = config.getProperty("antennaheight2", "0");
        return Float.valueOf(AntemmaHeight);
    }

    public boolean setAntemmaHeight2(String AntemmaHeight) {
        selfCheck();
        boolean ANTENNA_HEIGHT2=  config.setProperty("antennaheight2", String.valueOf(AntemmaHeight));
        return ANTENNA_HEIGHT2;
    }

    /**
     * The three correction getters read coord_correction_x, _y and _h; getGnssCorrectionZ reads
     * the _h key.
     */
    public float getGnssCorrectionX() {
        selfCheck();
        String dltaX = config.getProperty("coord_correction_x", "0");
        return Float.parseFloat(dltaX);
    }

    public float getGnssCorrectionY() {
        selfCheck();
        String dltaY = config.getProperty("coord_correction_y", "0");
        return Float.parseFloat(dltaY);
    }

    public float getGnssCorrectionZ() {
        selfCheck();
        String dltaZ = config.getProperty("coord_correction_h", "0");
        return Float.parseFloat(dltaZ);
    }

    /**
     * The correction setters store the caller's text unconverted, so "0.25" reads back as 0.25f.
     */
    public boolean setGnssCorrectionX(String dltaX) {
        selfCheck();
        boolean COORD_CORRECTION_X=  config.setProperty("coord_correction_x", dltaX);
        return COORD_CORRECTION_X;
    }

    public boolean setGnssCorrectionY(String dltaY) {
        selfCheck();
        boolean COORD_CORRECTION_Y=  config.setProperty("coord_correction_y", dltaY);
        return COORD_CORRECTION_Y;
    }

    /**
     * Writes the "coord_correction_h" key that getGnssCorrectionZ() reads.
     */
    public boolean setGnssCorrectionZ(String dltaZ) {
        selfCheck();
        boolean COORD_CORRECTION_H=   config.setProperty("coord_correction_h", dltaZ);
        return COORD_CORRECTION_H;
    }

    /**
     * Builds a Wheel from four keys, each with fallback "1": "diswheellen" goes to len,
     * "disgroundhight" to ground, "diswheelleftlen" to left and "diswheelrightlen" to right.
     */
    public Wheel getWheel() {
        selfCheck();
        String wheelLen = config.getProperty("diswheellen", "1");
        String wheelHeight = config.getProperty("disgroundhight", "1");
        String wheelRight = config.getProperty("diswheelrightlen", "1");
        String wheelLeft = config.getProperty("diswheelleftlen", "1");
        Wheel wheel = new Wheel();
        wheel.setLen(Float.parseFloat(wheelLen));
        wheel.setGround(Float.parseFloat(wheelHeight));
        wheel.setLeft(Float.parseFloat(wheelLeft));
        wheel.setRight(Float.parseFloat(wheelRight));
        return wheel;
    }


    /**
     * For example, setWheel(2.0f, 0.5f, 1.2f, 1.3f) stores "2.0", "0.5", "1.3" under
     * diswheelrightlen and "1.2" under diswheelleftlen. getWheel() then returns len 2.0, ground
     * 0.5, left 1.2 and right 1.3.
     */
    public boolean setWheel(float len,float ground,float left, float right){
        selfCheck();
        boolean WHEEL_LEN=  config.setProperty("diswheellen", String.valueOf(len));
        boolean WHEEL_DIS_GROUND=  config.setProperty("disgroundhight", String.valueOf(ground));
        boolean WHEEL_RIGHT_LEN= config.setProperty("diswheelrightlen", String.valueOf(right));
        boolean WHEEL_LEFT_LEN=  config.setProperty("diswheelleftlen", String.valueOf(left));
        // All four writes run first; the result is true only when every one returned true.
        return WHEEL_LEN&&WHEEL_DIS_GROUND&&WHEEL_RIGHT_LEN&&WHEEL_LEFT_LEN;
    }


    /**----------------- 电台 --------------------*/
    public boolean setRadioTrans(DeviceTransEnum trans) {
        // Radio transport number stored as text under "radioTrans".
        selfCheck();
        boolean RADIO_TRANS = config.setProperty("radioTrans", String.valueOf(trans.getType()));
        return RADIO_TRANS;
    }

    public DeviceTransEnum getRadioTrans() {
        selfCheck();
        String trans = config.getProperty("radioTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * Fallbacks are port "/dev/ttymxc4" and baud "38400". The serial type key is spelled
     * "radiotypt" both here and in setRadioSerial, and the two must stay the same.
     */
    public DeviceConnection getRadioSerial(){
        selfCheck();
        String device = config.getProperty("radioportname", "/dev/ttymxc4");
        String baudrate = config.getProperty("radiobandrate", "38400");
        String type = config.getProperty("radiotypt", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate),Integer.parseInt(type));
    }

    /**
     * Writes the three keys getRadioSerial() reads; all writes run before their results are
     * combined.
     */
    public boolean setRadioSerial(String device, int baudrate,int type){
        selfCheck();
        boolean RADIO_SERIALPORT = config.setProperty("radioportname", device);
        boolean RADIO_BANDRATE = config.setProperty("radiobandrate", String.valueOf(baudrate));
        boolean RADIO_TYPE=config.setProperty("radiotypt", String.valueOf(type));
        return RADIO_SERIALPORT&&RADIO_BANDRATE&&RADIO_TYPE;
    }


    /**
     * Stored under "transTrans", read back by getTransTrans().
     */
    public boolean setTransTrans(DeviceTransEnum trans){
        selfCheck();
        boolean TRANS_TRANS= config.setProperty("transTrans", String.valueOf(trans.getType()));
        return TRANS_TRANS;
    }

    public DeviceTransEnum getTransTrans(){
        selfCheck();
        String trans = config.getProperty("transTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * Two-argument connection, with fallback port "/dev/ttyxRUSB1" and baud "38400"; no type key
     * is kept for this link.
     */
    public DeviceConnection getTransSerial(){
        selfCheck();
        String device = config.getProperty("transportname", "/dev/ttyxRUSB1");
        String baudrate = config.getProperty("transbandrate", "38400");
        return new DeviceConnection(device,Integer.parseInt(baudrate));
    }

    /**
     * Writes "transportname" and "transbandrate" and returns true only if both writes did.
     */
    public boolean setTransSerial(String device, int baudrate){
        selfCheck();
        boolean TRANS_SERIALPORT = config.setProperty("transportname", device);
        boolean TRANS_BANDRATE = config.setProperty("transbandrate", String.valueOf(baudrate));
        return TRANS_SERIALPORT&&TRANS_BANDRATE;
    }


    /**----------------- 差分盒 --------------------*/
    public boolean setDiffTrans(DeviceTransEnum trans) {
        selfCheck();
        // Stores the transport number for the correction box under "diffTrans".
        boolean DIFF_TRANS = config.setProperty("diffTrans", String.valueOf(trans.getType()));
        return DIFF_TRANS;
    }

    public DeviceTransEnum getDiffTrans() {
        selfCheck();
        String trans = config.getProperty("diffTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * Port and baud come from "diffSerialName" and "diffBadurate", the keys setDiffSerial writes.
     */
    public DeviceConnection getDiffSerial(){
        selfCheck();
        String device = config.getProperty("diffSerialName", "");
        String baudrate = config.getProperty("diffBadurate", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate));
    }

    /**
     * Fills a new NtripParam with the user, password and mount point keys, each with empty text as
     * the fallback; no serial data is included.
     */
    public NtripParam getDiffParam(){
        selfCheck();
        String user=config.getProperty("diffUser","");
        String pwd=config.getProperty("diffPwd","");
        String mount=config.getProperty("diffMountPoint","");
        NtripParam ntrip= new NtripParam();
        ntrip.setUserId(user);
        ntrip.setPwd(pwd);
        ntrip.setMountpoint(mount);
        return ntrip;
    }

    /**
     * Both writes run; the spelling "diffBadurate" must match getDiffSerial().
     */
    public boolean setDiffSerial(String device, int baudrate){
        selfCheck();
        boolean DIFF_SERIALPORT = config.setProperty("diffSerialName", device);
        boolean DIFF_BAUDRATE = config.setProperty("diffBadurate", String.valueOf(baudrate));
        return DIFF_SERIALPORT&&DIFF_BAUDRATE;
    }

    /**
     * Reads the three fields through ntripParam's getters, so a null ntripParam throws
     * NullPointerException before any write. Each field is written even if an earlier write
     * returned false.
     */
    public boolean setDiffNtrip(NtripParam ntripParam){
        selfCheck();
        boolean DIFF_USER = config.setProperty("diffUser", ntripParam.getUserId());
        boolean DIFF_PWD = config.setProperty("diffPwd", ntripParam.getPwd());
        boolean DIFF_MOUNT = config.setProperty("diffMountPoint", ntripParam.getMountpoint());
        return DIFF_USER&&DIFF_PWD&&DIFF_MOUNT;
    }

    /**----------------- TJS 传感器 --------------------*/
    public boolean setTjsTrans(DeviceTransEnum trans) {
        selfCheck();
        // Stores the TJS transport number under "tjsTrans".
        boolean TJS_TRANS = config.setProperty("tjsTrans", String.valueOf(trans.getType()));
        return TJS_TRANS;
    }

    public DeviceTransEnum getTjsTrans() {
        selfCheck();
        String trans = config.getProperty("tjsTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * Stores the active state under "tjsType", the same key that getTjsActive() reads.
     */
    public boolean setTjsActive(int active) {
        selfCheck();
        boolean TJS_TYPE = config.setProperty("tjsType", String.valueOf(active));
        return TJS_TYPE;
    }


    /**
     * Maps the stored number through DeviceActiveEnum.fromInt, with fallback "0".
     */
    public DeviceActiveEnum getTjsActive() {
        selfCheck();
        String active = config.getProperty("tjsType", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    /**
     * Keys use the upper-case prefix "TJS", and getter and setter must keep that case to match.
     */
    public DeviceConnection getTjsSerial(){
        selfCheck();
        String device = config.getProperty("TJSPortName", "");
        String baudrate = config.getProperty("TJSBaudRate", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate));
    }

    public boolean setTjsSerial(String device, int baudrate){
        selfCheck();
        boolean TJS_SERIALPORT = config.setProperty("TJSPortName", device);
        boolean TJS_BAUDRATE = config.setProperty("TJSBaudRate", String.valueOf(baudrate));
        return TJS_SERIALPORT&&TJS_BAUDRATE;
    }

    /**
     * Target text stored as given; getTjsTarget() passes "0" as its fallback and does not parse
     * it.
     */
    public boolean setTjsTarget(String target){
        selfCheck();
        boolean TJS_TARGET = config.setProperty("TJSTarget", target);
        return TJS_TARGET;
    }

    public String getTjsTarget(){
        selfCheck();
        return config.getProperty("TJSTarget", "0");
    }


    /**----------------- 角度仪 --------------------*/

    public boolean setAngleTrans(DeviceTransEnum trans) {
        selfCheck();
        // Angle meter transport number stored under "angleTrans".
        boolean ANGLE_TRANS = config.setProperty("angleTrans", String.valueOf(trans.getType()));
        return ANGLE_TRANS;
    }

    public DeviceTransEnum getAngleTrans() {
        selfCheck();
        String trans = config.getProperty("angleTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * Angle type is stored as a plain int and returned as one, without an enum lookup.
     */
    public boolean setAngleType(int type) {
        selfCheck();
        boolean ANGLE_TYPE = config.setProperty("angleType", String.valueOf(type));
        return ANGLE_TYPE;
    }

    public int getAngleType() {
        selfCheck();
        String type = config.getProperty("angleType", "0");
        return Integer.parseInt(type);
    }

    /**
     * Active state under "angleActive", mapped through DeviceActiveEnum.fromInt on read.
     */
    public boolean setAngleActive(int active) {
        selfCheck();
        boolean ANGLE_ACTIVE = config.setProperty("angleActive", String.valueOf(active));
        return ANGLE_ACTIVE;
    }


    public DeviceActiveEnum getAngleActive() {
        selfCheck();
        String active = config.getProperty("angleActive", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    /**
     * The address is stored as the caller's text, but getAngleAddress() parses it as an int, so it
     * must be a whole number such as "2".
     */
    public boolean setAngleAddress(String address) {
        selfCheck();
        boolean ANGLE_ADDRESS = config.setProperty("angleAddress", address);
        return ANGLE_ADDRESS;
    }

    /**
     * The fallback passed is "1", unlike the "0" used by the angle type and active getters.
     */
    public int getAngleAddress() {
        selfCheck();
        String type = config.getProperty("angleAddress", "1");
        return Integer.parseInt(type);
    }

    /**
     * Three-argument connection; the type key is spelled "angleSeralType" in both this getter and
     * setAngleSerial.
     */
    public DeviceConnection getAngleSerial(){
        selfCheck();
        String device = config.getProperty("ANGLEPortName", "");
        String baudrate = config.getProperty("ANGLEBaudRate", "0");
        String type = config.getProperty("angleSeralType", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate),Integer.parseInt(type));
    }

    /**
     * All three writes run, and the result is their combined &&.
     */
    public boolean setAngleSerial(String device, int baudrate,int type){
        selfCheck();
        boolean ANGLE_SERIALPORT = config.setProperty("ANGLEPortName", device);
        boolean ANGLE_BAUDRATE = config.setProperty("ANGLEBaudRate", String.valueOf(baudrate));
        boolean ANGLE_TYPE=config.setProperty("angleSeralType", String.valueOf(type));
        return ANGLE_SERIALPORT&&ANGLE_BAUDRATE&&ANGLE_TYPE;
    }

    /**
     * Target text stored under "ANGLETarget"; getAngleTarget() returns it unparsed with fallback
     * "0".
     */
    public boolean setAngleTarget(String target){
        selfCheck();
        boolean ANGLE_TARGET = config.setProperty("ANGLETarget", target);
        return ANGLE_TARGET;
    }

    public String getAngleTarget(){
        selfCheck();
        return config.getProperty("ANGLETarget", "0");
    }

    /**
     * angleX and angleY are stored as caller text and parsed as floats, with fallback "0".
     */
    public float getAngleX(){
        selfCheck();
        return Float.parseFloat(config.getProperty("angleX", "0"));
    }

    public boolean setAngleX(String anglex) {
        selfCheck();
        boolean ANGLE_X=  config.setProperty("angleX", anglex);
        return ANGLE_X;
    }

    public float getAngleY(){
        selfCheck();
        return Float.parseFloat(config.getProperty("angleY", "0"));
    }

    public boolean setAngleY(String angley) {
        selfCheck();
        boolean ANGLE_Y=  config.setProperty("angleY", angley);
        return ANGLE_Y;
    }


    /**----------------- 钻速预警 --------------------*/

    public boolean getDrillSpeed(){
        // The fallback is Boolean.FALSE.toString(), the text "false", so the result is true only
        // when the stored text is "true" in any letter case.
        selfCheck();
        return Boolean.parseBoolean(config.getProperty("buseDrillSpeedWarn",Boolean.FALSE.toString()));
    }

    /**
     * Takes the flag as a String; only "true" in any letter case makes getDrillSpeed() return
     * true.
     */
    public boolean setDrillSpeed(String drillSpeed){
        selfCheck();
        boolean DRILLSPEED_WARN = config.setProperty("buseDrillSpeedWarn", drillSpeed);
        return DRILLSPEED_WARN;
    }

    /**
     * Warning threshold parsed as a float, with fallback "0".
     */
    public float getWarnDrillSpeed(){
        selfCheck();
        return Float.parseFloat(config.getProperty("drillSpeedWarnValue", "0"));
    }

    public boolean setWarnDrillSpeed(String warnDrillSpeed){
        selfCheck();
        boolean DRILLSPEEDVALUE_WARN = config.setProperty("drillSpeedWarnValue", warnDrillSpeed);
        return DRILLSPEEDVALUE_WARN;
    }

    /**
     * upspeed, downspeed, standard_content and nostandard_content follow one pattern: a String
     * setter stores the text as given and a float getter parses it with Float.parseFloat, with
     * fallback "0".
     */
    public float getUpSpeed(){
        selfCheck();
        return Float.parseFloat(config.getProperty("upspeed", "0"));
    }

    public boolean setUpSpeed(String warnDrillSpeed){
        selfCheck();
        boolean DRILLSPEEDVALUE_WARN = config.setProperty("upspeed", warnDrillSpeed);
        return DRILLSPEEDVALUE_WARN;
    }

    public float getDownSpeed(){
        selfCheck();
        return Float.parseFloat(config.getProperty("downspeed", "0"));
    }

    public boolean setDownSpeed(String warnDrillSpeed){
        selfCheck();
        boolean DRILLSPEEDVALUE_WARN = config.setProperty("downspeed", warnDrillSpeed);
        return DRILLSPEEDVALUE_WARN;
    }

    public float getStandard_content(){
        selfCheck();
        return Float.parseFloat(config.getProperty("standard_content", "0"));
    }

    public boolean setStandard_content(String warnDrillSpeed){
        selfCheck();
        boolean DRILLSPEEDVALUE_WARN = config.setProperty("standard_content", warnDrillSpeed);
        return DRILLSPEEDVALUE_WARN;
    }

    public float getNoStandard_content(){
        selfCheck();
        return Float.parseFloat(config.getProperty("nostandard_content", "0"));
    }

    public boolean setNoStandard_content(String warnDrillSpeed){
        selfCheck();
        boolean DRILLSPEEDVALUE_WARN = config.setProperty("nostandard_content", warnDrillSpeed);
        return DRILLSPEEDVALUE_WARN;
    }

    /**
     * Parsed with Integer.parseInt although setFilterSpeed takes any String, so the text must be a
     * whole number: "5" gives 5, while "5.5" throws NumberFormatException.
     */
    public int getFilterSpeed(){
        selfCheck();
        String filterSpeed = config.getProperty("drillSpeedWarnFilter", "0");
        return Integer.parseInt(filterSpeed);
    }

    public boolean setFilterSpeed(String warnDrillSpeed){
        selfCheck();
        boolean DRILLSPEEDFILTER_WARN = config.setProperty("drillSpeedWarnFilter", warnDrillSpeed);
        return DRILLSPEEDFILTER_WARN;
    }


    /**----------------- CAN通讯 --------------------*/
    public boolean setCanTrans(DeviceTransEnum trans){
        // CAN transport number stored under "canTrans".
        selfCheck();
        boolean CAN_TRANS= config.setProperty("canTrans", String.valueOf(trans.getType()));
        return CAN_TRANS;
    }

    public DeviceTransEnum getCanTrans(){
        selfCheck();
        String trans = config.getProperty("canTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }


    /**
     * Reads "CANPortName" and "CANBaudRate"; these capitalised keys must match setCanSerial
     * exactly.
     */
    public DeviceConnection getCanSerial(){
        selfCheck();
        String device = config.getProperty("CANPortName", "");
        String baudrate = config.getProperty("CANBaudRate", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate));
    }

    public boolean setCanSerial(String device, int baudrate){
        selfCheck();
        boolean CAN_SERIALPORT = config.setProperty("CANPortName", device);
        boolean CAN_BAUDRATE = config.setProperty("CANBaudRate", String.valueOf(baudrate));
        return CAN_SERIALPORT&&CAN_BAUDRATE;
    }

    /**
     * Pad type is stored under "canType", the key getPadType() reads.
     */
    public boolean setPadType(int PadType){
        selfCheck();
        boolean CAN_TYPE= config.setProperty("canType", String.valueOf(PadType));
        return CAN_TYPE;
    }

    public int getPadType(){
        selfCheck();
        String trans = config.getProperty("canType", "0");
        return Integer.parseInt(trans);
    }


    /**----------------- 动力钻井泵阀 --------------------*/
    public boolean setDragPumpTrans(DeviceTransEnum trans){
        selfCheck();
        // Returns setProperty's result directly instead of through a local; otherwise it matches
        // the other transport setters.
        return config.setProperty("dragpumpTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getDragPumpTrans(){
        selfCheck();
        String trans = config.getProperty("dragpumpTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * Writes the port text under "dragpumpSerial" and the baud under "dragpumpBaudrate", the keys
     * getDragPumpSerial() reads.
     */
    public boolean setDragPumpIp(String device, int baudrate){
        selfCheck();
        boolean DRAGPUMP_SERIAL = config.setProperty("dragpumpSerial", device);
        boolean DRAGPUMP_BAUDRATE = config.setProperty("dragpumpBaudrate", String.valueOf(baudrate));
        return DRAGPUMP_SERIAL&&DRAGPUMP_BAUDRATE;
    }

    public DeviceConnection getDragPumpSerial(){
        selfCheck();
        String device = config.getProperty("dragpumpSerial", "");
        String baudrate = config.getProperty("dragpumpBaudrate", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate));
    }

    /**
     * Stores the two flow values as given. Each has its own getter below, which returns the text
     * unparsed with fallback "0".
     */
    public boolean setDragPumpFlow(String workElectric, String singlePerfusion){
        selfCheck();
        boolean DRAGPUMPFLOW_WORKVALUE=config.setProperty("dragpumpflow_workvalue", workElectric);
        boolean DRAGPUMPFLOW_SINGLEVALUE=config.setProperty("dragpumpflow_singlevalue", singlePerfusion);
        return DRAGPUMPFLOW_WORKVALUE&&DRAGPUMPFLOW_SINGLEVALUE;
    }

    public String getDragPumpFlowElectric(){
        selfCheck();
        return config.getProperty("dragpumpflow_workvalue", "0");
    }

    public String getDragPumpFlowPerfusion(){
        selfCheck();
        return config.getProperty("dragpumpflow_singlevalue", "0");
    }


    /**----------------- 加压泵 --------------------*/
    public boolean setPressurePumpTrans(DeviceTransEnum trans) {
        // Pressure pump transport number under "pressurepumpTrans".
        selfCheck();
        boolean PRESSURE_TRANS = config.setProperty("pressurepumpTrans", String.valueOf(trans.getType()));
        return PRESSURE_TRANS;
    }

    public DeviceTransEnum getPressurePumpTrans() {
        selfCheck();
        String trans = config.getProperty("pressurepumpTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * Writes port, serial type and baud rate. The type is written before the baud, but the return
     * combines all three, so the order does not change the result.
     */
    public boolean setPressurePumpIp(String device, int baudrate,int type){
        selfCheck();
        boolean PRESSURE_SERIAL = config.setProperty("pressurepumpSerial", device);
        boolean PRESSURE_PUMPTYPE= config.setProperty("pressurepumpSerialtype", String.valueOf(type));
        boolean PRESSURE_BAUDRATE = config.setProperty("pressurepumpBaudrate", String.valueOf(baudrate));
        return PRESSURE_SERIAL&&PRESSURE_BAUDRATE&&PRESSURE_PUMPTYPE;
    }

    /**
     * Three-argument connection built from the three keys setPressurePumpIp writes.
     */
    public DeviceConnection getPressurePumpSerial(){
        selfCheck();
        String device = config.getProperty("pressurepumpSerial", "");
        String baudrate = config.getProperty("pressurepumpBaudrate", "0");
        String type = config.getProperty("pressurepumpSerialtype", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate),Integer.parseInt(type));
    }

    /**
     * Active state stored under "pressurepumpActive" and mapped through DeviceActiveEnum.fromInt
     * on read.
     */
    public boolean setPressureActive(int active) {
        selfCheck();
        boolean PRESSURE_ACTIVE = config.setProperty("pressurepumpActive", String.valueOf(active));
        return PRESSURE_ACTIVE;
    }


    public DeviceActiveEnum getPressureActive() {
        selfCheck();
        String active = config.getProperty("pressurepumpActive", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    /**
     * The fallback passed is "1"; setPressureAddress stores text that must parse as an int here.
     */
    public int getPressureAddress() {
        selfCheck();
        String type = config.getProperty("pressurepumpAddress", "1");
        return Integer.parseInt(type);
    }

    public boolean setPressureType(int type) {
        selfCheck();
        boolean PRESSURE_TYPE= config.setProperty("pressurepumpType", String.valueOf(type));
        return PRESSURE_TYPE;
    }

    /**
     * Pump type read as a plain int from "pressurepumpType", with fallback "0".
     */
    public int getPressureType() {
        selfCheck();
        String type = config.getProperty("pressurepumpType", "0");
        return Integer.parseInt(type);
    }

    public boolean setPressureAddress(String address) {
        selfCheck();
        boolean PRESSURE_ADDRESS = config.setProperty("pressurepumpAddress", address);
        return PRESSURE_ADDRESS;
    }



    /**-----------------第二VS机械上提下放--------------------*/
    public boolean setKG1PressureType(int type) {
        // Stored under "pressuretype", a separate key from "pressurepumpType".
        selfCheck();
        boolean KG1PRESSURE_TYPE= config.setProperty("pressuretype", String.valueOf(type));
        return KG1PRESSURE_TYPE;
    }

    public int getKG1PressureType() {
        selfCheck();
        String type = config.getProperty("pressuretype", "0");
        return Integer.parseInt(type);
    }

    /**
     * Uses the same "laser2" key prefix as the KG1 transport and serial methods below;
     * getKG1Interval() parses the interval as a float.
     */
    public boolean setKG1Interval(String interval){
        selfCheck();
        return config.setProperty("laser2Interval", interval);
    }

    public float getKG1Interval() {
        selfCheck();
        return Float.parseFloat(config.getProperty("laser2Interval", "0"));
    }

    /**----------------- 加压泵2 --------------------*/
    public boolean setPressurePumpTrans2(DeviceTransEnum trans) {
        // The second pressure pump mirrors the first with a "2" suffix on every key, so the two
        // pumps keep separate settings.
        selfCheck();
        boolean PRESSURE_TRANS = config.setProperty("pressurepumpTrans2", String.valueOf(trans.getType()));
        return PRESSURE_TRANS;
    }

    public DeviceTransEnum getPressurePumpTrans2() {
        selfCheck();
        String trans = config.getProperty("pressurepumpTrans2", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * Same three writes as setPressurePumpIp, under the "2" keys that getPressurePumpSerial2()
     * reads.
     */
    public boolean setPressurePumpIp2(String device, int baudrate,int type){
        selfCheck();
        boolean PRESSURE_SERIAL = config.setProperty("pressurepumpSerial2", device);
        boolean PRESSURE_PUMPTYPE= config.setProperty("pressurepumpSerialtype2", String.valueOf(type));
        boolean PRESSURE_BAUDRATE = config.setProperty("pressurepumpBaudrate2", String.valueOf(baudrate));
        return PRESSURE_SERIAL&&PRESSURE_BAUDRATE&&PRESSURE_PUMPTYPE;
    }

    public DeviceConnection getPressurePumpSerial2(){
        selfCheck();
        String device = config.getProperty("pressurepumpSerial2", "");
        String baudrate = config.getProperty("pressurepumpBaudrate2", "0");
        String type = config.getProperty("pressurepumpSerialtype2", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate),Integer.parseInt(type));
    }

    public boolean setPressureActive2(int active) {
        selfCheck();
        boolean PRESSURE_ACTIVE = config.setProperty("pressurepumpActive2", String.valueOf(active));
        return PRESSURE_ACTIVE;
    }

    public DeviceActiveEnum getPressureActive2() {
        selfCheck();
        String active = config.getProperty("pressurepumpActive2", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    /**
     * Address fallback "1", as for the first pump.
     */
    public int getPressureAddress2() {
        selfCheck();
        String type = config.getProperty("pressurepumpAddress2", "1");
        return Integer.parseInt(type);
    }

    public boolean setPressureType2(int type) {
        selfCheck();
        boolean PRESSURE_TYPE= config.setProperty("pressurepumpType2", String.valueOf(type));
        return PRESSURE_TYPE;
    }

    public int getPressureType2() {
        selfCheck();
        String type = config.getProperty("pressurepumpType2", "0");
        return Integer.parseInt(type);
    }

    public boolean setPressureAddress2(String address) {
        selfCheck();
        boolean PRESSURE_ADDRESS = config.setProperty("pressurepumpAddress2", address);
        return PRESSURE_ADDRESS;
    }

    /**
     * carhorizontal, offsetdata, location and distance are kept as raw text with fallback "0";
     * none of them is parsed here.
     */
    public boolean setCarhorizontal(String carhorizontal){
        selfCheck();
        boolean CARHORIZONTAL = config.setProperty("carhorizontal", carhorizontal);
        return CARHORIZONTAL;
    }
    public String getCarhorizontal(){
        selfCheck();
        return config.getProperty("carhorizontal","0");
    }

    public boolean setoffsetdata(String offsetdata){
        selfCheck();
        boolean OFFSETDATA = config.setProperty("offsetdata", offsetdata);
        return OFFSETDATA;
    }
    public String getoffsetdata(){
        selfCheck();
        return config.getProperty("offsetdata","0");
    }
    public boolean setLocation(String Location){
        selfCheck();
        boolean OFFSETDATA = config.setProperty("location", Location);
        return OFFSETDATA;
    }
    public String getLocation(){
        selfCheck();
        return config.getProperty("location","0");
    }
    public boolean setDistance(String distance){
        selfCheck();
        boolean DISTANCE = config.setProperty("distance", distance);
        return DISTANCE;
    }
    public String getDistance(){
        selfCheck();
        return config.getProperty("distance","0");
    }

    /**
     * Side panel and expansion spray values are stored under pressurepump* keys and returned
     * unparsed, with fallback "0".
     */
    public boolean setSidepanelElectric(String sidepanel) {
        selfCheck();
        boolean PRESSURE_SIDEPANEL= config.setProperty("pressurepumpSidepanel", sidepanel);
        return PRESSURE_SIDEPANEL;
    }

    public String getSidepanelElectric(){
        selfCheck();
        return config.getProperty("pressurepumpSidepanel", "0");
    }

    public boolean setExpansionsprayElectric(String expansionspray) {
        selfCheck();
        boolean PRESSURE_EXPANSIONSPRAY= config.setProperty("pressurepumpExpansionspray", expansionspray);
        return PRESSURE_EXPANSIONSPRAY;
    }


    public String getExpansionsprayElectric(){
        selfCheck();
        return config.getProperty("pressurepumpExpansionspray", "0");
    }

    /**----------------- 拉力传感器 --------------------*/

    public boolean setPullTrans(DeviceTransEnum trans) {
        // Tension sensor transport number stored under "pullTrans".
        selfCheck();
        boolean PULL_TRANS = config.setProperty("pullTrans", String.valueOf(trans.getType()));
        return PULL_TRANS;
    }

    public DeviceTransEnum getPullTrans() {
        selfCheck();
        String trans = config.getProperty("pullTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }


    /**
     * Two-argument connection from "PULLPortName" and "PULLBaudRate"; no serial type is stored for
     * this sensor.
     */
    public DeviceConnection getPullSerial() {
        selfCheck();
        String device = config.getProperty("PULLPortName", "");
        String baudrate = config.getProperty("PULLBaudRate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setPullSerial(String device, int baudrate) {
        selfCheck();
        boolean PULL_SERIALPORT = config.setProperty("PULLPortName", device);
        boolean PULL_BAUDRATE = config.setProperty("PULLBaudRate", String.valueOf(baudrate));
        return PULL_SERIALPORT && PULL_BAUDRATE;
    }


    //水平传感器
    public boolean setKG1Trans(DeviceTransEnum trans){
        // The transport for the sensor under this heading is stored under "laser2Trans".
        selfCheck();
        return config.setProperty("laser2Trans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getKG1Trans(){
        selfCheck();
        String trans = config.getProperty("laser2Trans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * Three-argument connection read from laser2PortName, laser2BaudRate and laser2SerialType.
     */
    public DeviceConnection getKG1Serial(){
        selfCheck();
        String device = config.getProperty("laser2PortName", "");
        String baudrate = config.getProperty("laser2BaudRate", "0");
        String type = config.getProperty("laser2SerialType", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate),Integer.parseInt(type));
    }

    public boolean setKG1Serial(String device, int baudrate, int type) {
        selfCheck();

        // Declared apart from its assignment, but like the other two writes it runs every time
        // before the results are combined.
        boolean b1;
        b1 = config.setProperty("laser2PortName", device);
        boolean b2 = config.setProperty("laser2BaudRate", String.valueOf(baudrate));
        boolean b3 = config.setProperty("laser2SerialType", String.valueOf(type));
        return b1 && b2 && b3;
    }


    /**-----------------循环电机--------------------*/
    public boolean setElectricTrans(DeviceTransEnum trans) {
        // Motor transport number stored under "electricTrans".
        selfCheck();
        boolean ELECTRIC_TRANS = config.setProperty("electricTrans", String.valueOf(trans.getType()));
        return ELECTRIC_TRANS;
    }

    public DeviceTransEnum getElectricTrans() {
        selfCheck();
        String trans = config.getProperty("electricTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * The active state goes under "electricType", while the serial type uses the separate key
     * "electricTypeTx".
     */
    public boolean setElectricActive(int active) {
        selfCheck();
        return config.setProperty("electricType", String.valueOf(active));
    }

    public DeviceActiveEnum getElectricActive() {
        selfCheck();
        String active = config.getProperty("electricType", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    /**
     * Reads the type before the baud but passes the baud second and the type third to
     * DeviceConnection, in the same order as the other three-argument getters.
     */
    public DeviceConnection getElectricSerial(){
        selfCheck();
        String device = config.getProperty("ELECTRICPortName", "");
        String type = config.getProperty("electricTypeTx", "0");
        String baudrate = config.getProperty("ELECTRICBaudRate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate),Integer.parseInt(type));
    }

    public boolean setElectricSerial(String device, int baudrate, int type) {
        selfCheck();
        boolean ELECTRIC_SERIALPORT = config.setProperty("ELECTRICPortName", device);
        boolean ELECTRIC_TYPE = config.setProperty("electricTypeTx", String.valueOf(type));
        boolean ELECTRIC_BAUDRATE = config.setProperty("ELECTRICBaudRate", String.valueOf(baudrate));
        return ELECTRIC_SERIALPORT && ELECTRIC_BAUDRATE&&ELECTRIC_TYPE;
    }

    /**
     * Target text stored under "ELECTRICTarget"; the getter below passes "0" as its fallback.
     */
    public boolean setElectricTarget(String target) {
        selfCheck();
        boolean ELECTRIC_TARGET = config.setProperty("ELECTRICTarget", target);
        return ELECTRIC_TARGET;
    }

    public String getElectricTarget(){
        selfCheck();
        return config.getProperty("ELECTRICTarget", "0");
    }

    /**
     * Returns the stored "ELECTRIC_threshold" text. The argument only picks the fallback: "1" when
     * it equals "DEFAULT_SCALE" and "0" otherwise. A null argument throws NullPointerException
     * from equals.
     */
    public String getElectricThreshold(String DEFAULT_SCALEKey) {
        String property;
        // For example, getElectricThreshold("DEFAULT_SCALE") passes "1" as the fallback, and
        // getElectricThreshold("x") passes "0".
        if(DEFAULT_SCALEKey.equals("DEFAULT_SCALE")){
            selfCheck();
             property = config.getProperty("ELECTRIC_threshold", "1");
        }else {
            selfCheck();
            property = config.getProperty("ELECTRIC_threshold", "0");
        }
        return property;
    }


    /**-----------------第二VS循环电机--------------------*/
    public boolean setElectricTrans2(DeviceTransEnum trans) {
        // The second motor uses a "2" suffix on its keys; its active key is spelled
        // "ELECTRICtype2", with different capitals from "electricType".
        selfCheck();
        boolean ELECTRIC_TRANS = config.setProperty("electricTrans2", String.valueOf(trans.getType()));
        return ELECTRIC_TRANS;
    }

    public DeviceTransEnum getElectricTrans2() {
        selfCheck();
        String trans = config.getProperty("electricTrans2", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setElectricActive2(int active) {
        selfCheck();
        return config.setProperty("ELECTRICtype2", String.valueOf(active));
    }

    public DeviceActiveEnum getElectricActive2() {
        selfCheck();
        String active = config.getProperty("ELECTRICtype2", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    /**
     * Reads the "2" keys that setElectricSerial2 writes and builds the same three-argument
     * connection.
     */
    public DeviceConnection getElectricSerial2(){
        selfCheck();
        String device = config.getProperty("ELECTRICPortName2", "");
        String type = config.getProperty("electricTypeTx2", "0");
        String baudrate = config.getProperty("ELECTRICBaudRate2", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate),Integer.parseInt(type));
    }

    public boolean setElectricSerial2(String device, int baudrate, int type) {
        selfCheck();
        boolean ELECTRIC_SERIALPORT = config.setProperty("ELECTRICPortName2", device);
        boolean ELECTRIC_TYPETX2 = config.setProperty("electricTypeTx2", String.valueOf(type));
        boolean ELECTRIC_BAUDRATE = config.setProperty("ELECTRICBaudRate2", String.valueOf(baudrate));
        return ELECTRIC_SERIALPORT && ELECTRIC_BAUDRATE&&ELECTRIC_TYPETX2;
    }

    public boolean setElectricTarget2(String target) {
        selfCheck();
        boolean ELECTRIC_TARGET = config.setProperty("ELECTRICTarget2", target);
        return ELECTRIC_TARGET;
    }

    public String getElectricTarget2(){
        selfCheck();
        return config.getProperty("ELECTRICTarget2", "0");
    }

    /**
     * Same choice of fallback as getElectricThreshold, applied to "ELECTRIC_threshold2".
     */
    public String getElectricThreshold2(String DEFAULT_SCALEKey) {
        String property;
        if(DEFAULT_SCALEKey.equals("DEFAULT_SCALE")){
            selfCheck();
            property = config.getProperty("ELECTRIC_threshold2", "1");
        }else {
            selfCheck();
            property = config.getProperty("ELECTRIC_threshold2", "0");
        }
        return property;
    }



    /**-----------------参数设置--------------------*/
    //循环电机阈值
    public boolean setElectricThreshold(String electricthreshold){
        // Writes the key that getElectricThreshold() reads.
        selfCheck();
        boolean ELECTRIC_THRESHOLD = config.setProperty("ELECTRIC_threshold", electricthreshold);
        return ELECTRIC_THRESHOLD;
    }

    //加压泵阈值
    public boolean setPressureThreshold(String electricthreshold){
        // Writes "pressurepump_threshold", which getPressureThreshold() below reads.
        selfCheck();
        boolean PRESSURE_THRESHOLD = config.setProperty("pressurepump_threshold", electricthreshold);
        return  PRESSURE_THRESHOLD;
    }

    /**
     * Same fallback choice as the motor thresholds: "1" for "DEFAULT_SCALE", otherwise "0".
     */
    public String getPressureThreshold(String DEFAULT_SCALEKey) {
        String property;
        if(DEFAULT_SCALEKey.equals("DEFAULT_SCALE")){
            selfCheck();
            property = config.getProperty("pressurepump_threshold", "1");
        }else {
            selfCheck();
            property = config.getProperty("pressurepump_threshold", "0");
        }
        return property;
    }

    //第二VS循环电机阈值
    public boolean setElectricThreshold2(String electricthreshold){
        // Writes the key that getElectricThreshold2() reads.
        selfCheck();
        boolean ELECTRIC_THRESHOLD2 = config.setProperty("ELECTRIC_threshold2", electricthreshold);
        return  ELECTRIC_THRESHOLD2;
    }

    //循环电机工作时间时长
    public String getElectricWork(){
        // electricWork, electrichydraulic, electricWarning, electricpattern and electriclength are
        // text settings, returned unparsed with fallback "0".
        selfCheck();
        return config.getProperty("electricWork", "0");
    }

    public boolean setElectricWork(String electricwork){
        selfCheck();
        boolean ELECTRIC_WORK = config.setProperty("electricWork", electricwork);
        return  ELECTRIC_WORK;
    }

    //液压油缸工作时间时长
    public String getElectricHydraulic(){
        selfCheck();
        return config.getProperty("electrichydraulic", "0");
    }

    public boolean setElectricHydraulic(String electricwork){
        selfCheck();
        boolean ELECTRIC_HYDRAULIC = config.setProperty("electrichydraulic", electricwork);
        return  ELECTRIC_HYDRAULIC;
    }


    //设置钻压预警
    public String getElectricWarn(){
        selfCheck();
        return config.getProperty("electricWarning", "0");
    }

    public boolean setElectricWarn(String electricwarn){
        selfCheck();
        boolean ELECTRIC_WARNING = config.setProperty("electricWarning", electricwarn);
        return  ELECTRIC_WARNING;
    }

    //循环电机循环模式
    public String getElectricPattern(){
        selfCheck();
        return config.getProperty("electricpattern", "0");
    }

    public boolean setElectricPattern(String electricpattern){
        selfCheck();
        boolean ELECTRIC_PATTERN = config.setProperty("electricpattern", electricpattern);
        return  ELECTRIC_PATTERN;
    }

    //单根长度
    public String getElectricLength(){
        selfCheck();
        return config.getProperty("electriclength", "0");
    }

    public boolean setElectricLength(String electricLength){
        selfCheck();
        boolean ELECTRIC_LENGTH = config.setProperty("electriclength", electricLength);
        return  ELECTRIC_LENGTH;
    }


    /**
     * Encoder transport number stored under "encoderTrans".
     */
    public boolean setEncoderTrans(DeviceTransEnum trans) {
        selfCheck();
        boolean ENCODER_TRANS = config.setProperty("encoderTrans", String.valueOf(trans.getType()));
        return ENCODER_TRANS;
    }

    public DeviceTransEnum getEncoderTrans() {
        selfCheck();
        String trans = config.getProperty("encoderTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setEncoderActive(int active) {
        selfCheck();
        boolean ENCODER_ACTIVE = config.setProperty("encoderActive", String.valueOf(active));
        return ENCODER_ACTIVE;
    }


    public DeviceActiveEnum getEncoderActive() {
        selfCheck();
        String active = config.getProperty("encoderActive", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    /**
     * Encoder type read as a plain int, with fallback "0".
     */
    public int getEncoderType() {
        selfCheck();
        String type = config.getProperty("encoderType", "0");
        return Integer.parseInt(type);
    }

    public boolean setEncoderType(int type) {
        selfCheck();
        boolean ENCODER_TYPE= config.setProperty("encoderType", String.valueOf(type));
        return ENCODER_TYPE;
    }

    /**
     * Encoder address is stored as text and read back as an int, with fallback "1".
     */
    public boolean setEncoderAddress(String address) {
        selfCheck();
        boolean ENCODER_ADDRESS = config.setProperty("encoderAddress", address);
        return ENCODER_ADDRESS;
    }

    public int getEncoderAddress() {
        selfCheck();
        String type = config.getProperty("encoderAddress", "1");
        return Integer.parseInt(type);
    }


    /**
     * Three-argument connection from encoderPortName, encoderBaudRate and encoderSerialtype.
     */
    public DeviceConnection getEncoderSerial(){
        selfCheck();
        String device = config.getProperty("encoderPortName", "");
        String baudrate = config.getProperty("encoderBaudRate", "0");
        String type = config.getProperty("encoderSerialtype", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate),Integer.parseInt(type));
    }

    public boolean setEncoderSerial(String device, int baudrate,int type){
        selfCheck();
        boolean ENCODER_SERIALPORT = config.setProperty("encoderPortName", device);
        boolean ENCODER_BAUDRATE = config.setProperty("encoderBaudRate", String.valueOf(baudrate));
        boolean ENCODER_TYPE= config.setProperty("encoderSerialtype", String.valueOf(type));
        return ENCODER_SERIALPORT&&ENCODER_BAUDRATE&&ENCODER_TYPE;
    }

    /**
     * Unit and base are floats. The setters write them with String.valueOf, so 0.1f becomes "0.1"
     * and reads back as the same float.
     */
    public float getEncoderUnit(){
        selfCheck();
        String unit = config.getProperty("encoderUnit", "0");
        return Float.parseFloat(unit);
    }

    public boolean setEncoderUnit(float unit) {
        selfCheck();
        boolean ENCODER_UNIT= config.setProperty("encoderUnit", String.valueOf(unit));
        return ENCODER_UNIT;
    }

    public float getEncoderBase(){
        selfCheck();
        String base = config.getProperty("encoderBase", "0");
        float  value = Float.parseFloat(base);
        return  value;
    }


    public boolean setEncoderBase(float base) {
        selfCheck();
        boolean ENCODER_BASE = config.setProperty("encoderBase", String.valueOf(base));
        return ENCODER_BASE;
    }

    /**
     * The key is "eetterrain_runofsteel", spelled the same in the matching setter.
     */
    public float getRunOfSteel(){
        selfCheck();
        String base = config.getProperty("eetterrain_runofsteel", "0");
        float  value = Float.parseFloat(base);
        return  value;
    }


    public boolean setRunOfSteel(float runofsteel) {
        selfCheck();
        boolean ENCODER_RUNOFSTEEL = config.setProperty("eetterrain_runofsteel", String.valueOf(runofsteel));
        return ENCODER_RUNOFSTEEL;
    }

    /**
     * Reads "et_encoder_intorock", the key setIntoRock writes.
     */
    public float getIntoRock(){
        selfCheck();
        String base = config.getProperty("et_encoder_intorock", "0");
        float  value = Float.parseFloat(base);
        return  value;
    }


    public boolean setIntoRock(float runofsteel) {
        selfCheck();
        boolean ENCODER_INTOROCK = config.setProperty("et_encoder_intorock", String.valueOf(runofsteel));
        return ENCODER_INTOROCK;
    }

    /**
     * Elevation under "eetterrain_elevation", parsed as a float with fallback "0".
     */
    public float getEetterrain_elevation(){
        selfCheck();
        String base = config.getProperty("eetterrain_elevation", "0");
        float  value = Float.parseFloat(base);
        return  value;
    }


    public boolean setEetterrain_elevation(float elecation) {
        selfCheck();
        boolean ENCODER_ELEVATION = config.setProperty("eetterrain_elevation", String.valueOf(elecation));
        return ENCODER_ELEVATION;
    }

    /**
     * Reads "et_terrain_clearance", whose prefix differs from the eetterrain_ keys above.
     */
    public float getEetterrain_clearance(){
        selfCheck();
        String base = config.getProperty("et_terrain_clearance", "0");
        float  value = Float.parseFloat(base);
        return  value;
    }

    public boolean setEetterrain_clearance(float elecation) {
        selfCheck();
        boolean ENCODER_CLEARANCE = config.setProperty("et_terrain_clearance", String.valueOf(elecation));
        return ENCODER_CLEARANCE;
    }

    /**
     * Pile mode text is stored under "flowmeter_Models" and returned unparsed.
     */
    public boolean setPileModes(String PileModes) {
        selfCheck();
        boolean FLOWMETER_MODES= config.setProperty("flowmeter_Models", PileModes);
        return FLOWMETER_MODES;
    }

    public String getPileModes() {
        selfCheck();
        String plieMode = config.getProperty("flowmeter_Models", "0");
        return  plieMode;
    }

    /**
     * Stored under "huanguan"; gethg() returns it unparsed with fallback "0".
     */
    public boolean sethg(String hg) {
        selfCheck();
        boolean HUANGAUN = config.setProperty("huanguan", hg);
        return HUANGAUN;
    }


    public String gethg() {
        selfCheck();
        return config.getProperty("huanguan","0");
    }

    public String getRanks() {
        selfCheck();
        return  config.getProperty("ranks", "0");
    }
    /**
     * String.valueOf keeps a non-null String as it is, so Ranks is stored unchanged unless it is
     * null.
     */
    public boolean setRanks(String Ranks) {
        selfCheck();
        boolean ranks =   config.setProperty("ranks", String.valueOf(Ranks));

        return ranks;
    }


    //------------------------------变频设置---------------------------------------

    public int getFrequencyType() {
        // Frequency type and address are separate int keys; the address falls back to "1".
        selfCheck();
        String type = config.getProperty("frequencyType", "0");
        return Integer.parseInt(type);
    }

    public int getFrequencyAddress() {
        selfCheck();
        String type = config.getProperty("frequencyAddress", "1");
        return Integer.parseInt(type);
    }

    /**
     * Stores the frequency converter transport number under "frequencyTrans".
     */
    public boolean setFrequencyTrans(DeviceTransEnum trans) {
        selfCheck();
        boolean FLOWMETER_TRANS = config.setProperty("frequencyTrans", String.valueOf(trans.getType()));
        return FLOWMETER_TRANS;
    }

    public DeviceTransEnum getFrequencyTrans() {
        selfCheck();
        String trans = config.getProperty("frequencyTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * Writes "frequencyActive", kept apart from "frequencyType" as for the flow meter.
     */
    public boolean setFrequencyActive(int active) {
        selfCheck();
        boolean FLOWMETER_TYPE= config.setProperty("frequencyActive", String.valueOf(active));
        return FLOWMETER_TYPE;
    }

    public boolean setFrequencyType(int type) {
        selfCheck();
        boolean FLOWMETER_TYPE = config.setProperty("frequencyType", String.valueOf(type));
        return FLOWMETER_TYPE;
    }

    public boolean setFrequencyAddress(String address) {
        selfCheck();
        boolean FLOWMETER_ADDRESS = config.setProperty("frequencyAddress", address);
        return FLOWMETER_ADDRESS;
    }


    /**
     * Reads "frequencyActive", the key setFrequencyActive writes.
     */
    public DeviceActiveEnum getFrequencyActive() {
        selfCheck();
        String active = config.getProperty("frequencyActive", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    /**
     * Writes "frequencySerial" and "frequencyBaudrate", the keys getFrequencySerial() reads.
     */
    public boolean setFrequencyIp(String device, int baudrate){
        selfCheck();
        boolean FLOWMETER_SERIAL = config.setProperty("frequencySerial", device);
        boolean FLOWMETER_BAUDRATE = config.setProperty("frequencyBaudrate", String.valueOf(baudrate));
        return  FLOWMETER_SERIAL&&FLOWMETER_BAUDRATE;
    }

    public DeviceConnection getFrequencySerial(){
        selfCheck();
        String device = config.getProperty("frequencySerial", "");
        String baudrate = config.getProperty("frequencyBaudrate", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate));
    }


    //------------------------------流量计---------------------------------------


    public int getFlowMeterType() {
        // Flow meter type read as a plain int, with fallback "0".
        selfCheck();
        String type = config.getProperty("flowmeterType", "0");
        return Integer.parseInt(type);
    }

    public int getFlowMeterAddress() {
        selfCheck();
        String type = config.getProperty("flowmeterAddress", "1");
        return Integer.parseInt(type);
    }

    public boolean setFlowMeterTrans(DeviceTransEnum trans) {
        selfCheck();
        boolean FLOWMETER_TRANS= config.setProperty("flowmeterTrans", String.valueOf(trans.getType()));
        return FLOWMETER_TRANS;
    }

    public DeviceTransEnum getFlowMeterTrans() {
        selfCheck();
        String trans = config.getProperty("flowmeterTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * Writes "flowmeterActive", separate from the "flowmeterType" key that setFlowMeterType
     * writes.
     */
    public boolean setFlowMeterActive(int active) {
        selfCheck();
        boolean FLOWMETER_TYPE = config.setProperty("flowmeterActive", String.valueOf(active));
        return FLOWMETER_TYPE;
    }

    public boolean setFlowMeterType(int type) {
        selfCheck();
        boolean FLOWMETER_TYPE = config.setProperty("flowmeterType", String.valueOf(type));
        return FLOWMETER_TYPE;
    }

    public boolean setFlowMeterAddress(String address) {
        selfCheck();
        boolean FLOWMETER_ADDRESS = config.setProperty("flowmeterAddress", address);
        return FLOWMETER_ADDRESS;
    }

    public DeviceActiveEnum getFlowMeterActive() {
        selfCheck();
        String active = config.getProperty("flowmeterActive", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    /**
     * The serial type is written between the port and the baud; all three results are combined.
     */
    public boolean setFlowMeterIp(String device, int baudrate,int serialtype){
        selfCheck();
        boolean FLOWMETER_SERIAL = config.setProperty("flowmeterSerial", device);
        boolean FLOWMETER_SERIALTYPE = config.setProperty("flowmeterSerialtype",  String.valueOf(serialtype));
        boolean FLOWMETER_BAUDRATE = config.setProperty("flowmeterBaudrate", String.valueOf(baudrate));
        return  FLOWMETER_SERIAL&&FLOWMETER_BAUDRATE&&FLOWMETER_SERIALTYPE;
    }

    /**
     * Three-argument connection built from the keys setFlowMeterIp writes.
     */
    public DeviceConnection getFlowMeterSerial(){
        selfCheck();
        String device = config.getProperty("flowmeterSerial", "");
        String baudrate = config.getProperty("flowmeterBaudrate", "0");
        String type = config.getProperty("flowmeterSerialtype", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate),Integer.parseInt(type));
    }

    /**
     * The second meter uses keys with a "2" suffix, kept apart from the first meter's.
     */
    public int getFlowMeterType2() {
        selfCheck();
        String type = config.getProperty("flowmeterType2", "0");
        return Integer.parseInt(type);
    }

    public int getFlowMeterAddress2() {
        selfCheck();
        String type = config.getProperty("flowmeterAddress2", "1");
        return Integer.parseInt(type);
    }

    public boolean setFlowMeterTrans2(DeviceTransEnum trans) {
        selfCheck();
        boolean FLOWMETER_TRANS2= config.setProperty("flowmeterTrans2", String.valueOf(trans.getType()));
        return FLOWMETER_TRANS2;
    }

    public DeviceTransEnum getFlowMeterTrans2() {
        selfCheck();
        String trans = config.getProperty("flowmeterTrans2", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * Writes "flowmeterActive2", kept apart from "flowmeterType2" as for the first flow meter.
     */
    public boolean setFlowMeterActive2(int active) {
        selfCheck();
        boolean FLOWMETER_TYPE2 = config.setProperty("flowmeterActive2", String.valueOf(active));
        return FLOWMETER_TYPE2;
    }

    public boolean setFlowMeterType2(int type) {
        selfCheck();
        boolean FLOWMETER_TYPE2 = config.setProperty("flowmeterType2", String.valueOf(type));
        return FLOWMETER_TYPE2;
    }

    public boolean setFlowMeterAddress2(String address) {
        selfCheck();
        boolean FLOWMETER_ADDRESS2 = config.setProperty("flowmeterAddress2", address);
        return FLOWMETER_ADDRESS2;
    }

    /**
     * Reads "flowmeterActive2", the key setFlowMeterActive2 writes.
     */
    public DeviceActiveEnum getFlowMeterActive2() {
        selfCheck();
        String active = config.getProperty("flowmeterActive2", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    /**
     * The second meter keeps no serial type, so getFlowMeterSerial2() builds a two-argument
     * connection.
     */
    public boolean setFlowMeterIp2(String device, int baudrate){
        selfCheck();
        boolean FLOWMETER_SERIAL2 = config.setProperty("flowmeterSerial2", device);
        boolean FLOWMETER_BAUDRATE2 = config.setProperty("flowmeterBaudrate2", String.valueOf(baudrate));
        return  FLOWMETER_SERIAL2&&FLOWMETER_BAUDRATE2;
    }

    public DeviceConnection getFlowMeterSerial2(){
        selfCheck();
        String device = config.getProperty("flowmeterSerial2", "");
        String baudrate = config.getProperty("flowmeterBaudrate2", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate));
    }


    /**
     * System link transport number under "sysTrans".
     */
    public boolean setSysTrans(DeviceTransEnum trans) {
        selfCheck();
        boolean SYS_TRANS=  config.setProperty("sysTrans", String.valueOf(trans.getType()));
        return SYS_TRANS;
    }

    public DeviceTransEnum getSysTrans() {
        selfCheck();
        String trans = config.getProperty("sysTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }


    /**
     * Two-argument connection from "sysSerial" and "sysBaudrate".
     */
    public DeviceConnection getSysSerial(){
        selfCheck();
        String device = config.getProperty("sysSerial", "");
        String baudrate = config.getProperty("sysBaudrate", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate));
    }

    public boolean setSysSerial(String device, int baudrate){
        selfCheck();
        boolean SYS_SERIALPORT = config.setProperty("sysSerial", device);
        boolean SYS_BAUDRATE = config.setProperty("sysBaudrate", String.valueOf(baudrate));
        return SYS_SERIALPORT&&SYS_BAUDRATE;
    }


    /**----------------- 页面远程传输设置 --------------------*/
    public boolean setUploadTrans(DeviceTransEnum trans) {
        // Upload transport number under "uploadTrans".
        selfCheck();
        boolean UPLOAD_TRANS = config.setProperty("uploadTrans", String.valueOf(trans.getType()));
        return UPLOAD_TRANS;
    }

    public DeviceTransEnum getUploadTrans() {
        selfCheck();
        String trans = config.getProperty("uploadTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }


    /**
     * Two-argument connection from "uploadSerial" and "uploadBaudrate".
     */
    public DeviceConnection getUploadSerial(){
        selfCheck();
        String device = config.getProperty("uploadSerial", "");
        String baudrate = config.getProperty("uploadBaudrate", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate));
    }

    public boolean setUploadSerial(String device, int baudrate){
        selfCheck();
        boolean UPLOAD_SERIALPORT = config.setProperty("uploadSerial", device);
        boolean UPLOAD_BAUDRATE = config.setProperty("uploadBaudrate", String.valueOf(baudrate));
        return UPLOAD_SERIALPORT&&UPLOAD_BAUDRATE;
    }

    /**
     * Hall sensor transport number under "hallTrans".
     */
    public boolean setHallTrans(DeviceTransEnum trans) {
        selfCheck();
        boolean HALL_TRANS = config.setProperty("hallTrans", String.valueOf(trans.getType()));
        return HALL_TRANS;
    }

    public DeviceTransEnum getHallTrans() {
        selfCheck();
        String trans = config.getProperty("hallTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }


    /**
     * Reads the type before the baud, as the motor getter does; the baud is parsed and passed
     * second, the type third.
     */
    public DeviceConnection getHallSerial(){
        selfCheck();
        String device = config.getProperty("hallSerial", "");
        String type = config.getProperty("halltype", "0");
        String baudrate = config.getProperty("hallBaudrate", "0");
        return new DeviceConnection(device,Integer.parseInt(baudrate),Integer.parseInt(type));
    }

    /**
     * Writes port, type and baud; the result is true only when all three writes returned true.
     */
    public boolean setHallSerial(String device, int baudrate, int type){
        selfCheck();
        boolean HALL_SERIALPORT = config.setProperty("hallSerial", device);
        boolean HALL_TYPE = config.setProperty("halltype",  String.valueOf(type));
        boolean HALL_BAUDRATE = config.setProperty("hallBaudrate", String.valueOf(baudrate));
        return HALL_SERIALPORT&&HALL_BAUDRATE&&HALL_TYPE;
    }

    /**-----------------------------sdc-----------------------------**/
    public boolean setSixentsTrans(DeviceTransEnum trans){
        // The sdcCors* keys hold the settings for this correction service: transport, serial link,
        // credentials, mount point and type.
        selfCheck();
        boolean SDKCORS_TRANS= config.setProperty("sdcCorsTrans", String.valueOf(trans.getType()));
        return SDKCORS_TRANS;
    }

    public DeviceTransEnum getSixentsTrans() {
        selfCheck();
        String trans = config.getProperty("sdcCorsTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * Two-argument connection; the key spelling "sdcCorsBadurate" must match setSixentsSerial.
     */
    public DeviceConnection getSixentsSerial(){
        selfCheck();
        String device = config.getProperty("sdcCorsSerialName", "");
        String baudrate = config.getProperty("sdcCorsBadurate", "0");

        return new DeviceConnection(device,Integer.parseInt(baudrate));
    }

    public boolean setSixentsSerial(String device, int baudrate){
        selfCheck();
        boolean SDKCORS_SERIALPORT = config.setProperty("sdcCorsSerialName", device);
        boolean SDKCORS_BAUDRATE = config.setProperty("sdcCorsBadurate", String.valueOf(baudrate));
        return SDKCORS_SERIALPORT&&SDKCORS_BAUDRATE;
    }

    /**
     * 三元组
     */
    public boolean setSixentsAk(String ak){
        selfCheck();
        boolean SDKCORS_AK= config.setProperty("sdcCorsAk", ak);
        return SDKCORS_AK;
    }
    /**
     * Credential getters pass empty text as their fallback.
     */
    public String getSixentsAk(){
        selfCheck();
        String ak = config.getProperty("sdcCorsAk", "");
        return ak;
    }

    public boolean setSixentsAs(String as){
        selfCheck();
        boolean SDKCORS_AS= config.setProperty("sdcCorsAs", as);
        return SDKCORS_AS;
    }

    public String getSixentsAs(){
        selfCheck();
        String as = config.getProperty("sdcCorsAs", "");
        return as;
    }

    public boolean setSixentsSn(String sn){
        selfCheck();
        boolean SDKCORS_SN= config.setProperty("sdcCorsSn", sn);
        return SDKCORS_SN;
    }

    public String getSixentsSn(){
        selfCheck();
        String sn = config.getProperty("sdcCorsSn", "");
        return sn;
    }

    public boolean setSixentsName(String Name){
        selfCheck();
        boolean SDKCORS_NAME= config.setProperty("sdcCorsName", Name);
        return SDKCORS_NAME;
    }

    public String getSixentsName(){
        selfCheck();
        return config.getProperty("sdcCorsName", "");
    }


    public boolean setSixentsPwd(String pwd){
        selfCheck();
        boolean SDKCORS_PWD= config.setProperty("sdcCorsPwd", pwd);
        return SDKCORS_PWD;
    }

    public String getSixentsPwd(){
        selfCheck();
        return config.getProperty("sdcCorsPwd", "");
    }

    public boolean setSixentsMount(String mount){
        selfCheck();
        boolean SDKCORS_MOUNT= config.setProperty("sdcCorsMountPoint", mount);
        return SDKCORS_MOUNT;
    }

    /**
     * Unlike the other sdcCors* getters, the mount point passes a non-empty fallback string.
     */
    public String getSixentsMount(){
        selfCheck();
        String mount = config.getProperty("sdcCorsMountPoint", "RTCM33_GRCEJ");
        return mount;
    }


    public boolean setSixentsType(int type){
        selfCheck();
        boolean SDKCORS_TYPE= config.setProperty("sdcCorsType", String.valueOf(type));
        return SDKCORS_TYPE;
    }

    /**
     * Integer.valueOf returns a boxed Integer, which is unboxed for the int return; text that is
     * not a whole number throws NumberFormatException.
     */
    public int getSixentsType(){
        selfCheck();
        String type = config.getProperty("sdcCorsType", "0");
        return Integer.valueOf(type);
    }

}
