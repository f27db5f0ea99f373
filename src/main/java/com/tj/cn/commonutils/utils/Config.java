/*
 * Defines the text keys under which the program's settings are stored and looked up, along with a
 * few default values, as public static final String constants grouped by the screen or device they
 * configure. The class has no methods or state. Callers pass a key to whatever store they use, and
 * the literal text of the key decides which entry is read or written, not the Java field name.
 * Booleans, numbers and defaults are all kept as text; DEFAULT_TRUE, for example, is the string
 * "true". These fields are compile-time constants, so Java copies their values into every class
 * that reads them, and changing a value means rebuilding those classes as well.
 */
package com.tj.cn.commonutils.utils;

/**
 * Only final String fields live here and none is ever reassigned, so any class can read them
 * directly without creating or setting up anything first.
 */
public class Config {
    /**
     * String.valueOf(Boolean.TRUE) gives "true", and the next line gives "false", which is the
     * text Boolean.parseBoolean reads back as true and false.
     */
    public static final String DEFAULT_TRUE = String.valueOf(Boolean.TRUE);
    public static final String DEFAULT_FALSE = String.valueOf(Boolean.FALSE);
    public static final String DEFAULT_EMPTY = "";
    /**
     * DEFAULT_ZERO and DEFAULT_ONE are the text forms of 0 and 1; Integer.parseInt(DEFAULT_ONE)
     * yields 1.
     */
    public static final String DEFAULT_ZERO = "0";
    public static final String DEFAULT_ONE = "1";


    /**
     * 登陆页面
     **/
    public static final String KG1PRESSURE_TYPE = "pressuretype";//灌浆压力表类型
    /**
     * Keys in this class mix snake_case, camelCase and odd spellings, and lookups compare the
     * exact text, so callers should pass these constants rather than retype the strings.
     */
    public static final String USER_INFO = "user_info";//用户名密码
    public static final String ACCOUNT_NAME = "accountName";
    public static final String ACCOUNT_PWD = "accountPwd";
    public static final String SW_PROJECT = "swProjectName";//项目名称
    public static final String SW_SN = "swSn";//机器编号
    public static final String SW_PL = "swpl";//施密特频率
    public static final String SW_DEVICETYPE = "swdeviceType";//机器型号 A L MM
    public static final String SW_MACHINETYPE = "swMachineType";//车类型 0:电液，1:轮动

    /**
     * 横倾返回
     **/
    public static final String HUANGAUN = "huanguan";//电液车横滚轴角
    /**
     * These three keys share the coord_correction_ prefix and end in x, y or h, one separate entry
     * for each axis.
     */
    public static final String COORD_CORRECTION_X = "coord_correction_x";//机器偏离中心点X
    public static final String COORD_CORRECTION_Y = "coord_correction_y";//机器偏离中心点Y
    public static final String COORD_CORRECTION_H = "coord_correction_h";//机器偏离中心点H

    /**
     * 系统配置
     **/

    public static final String SIMULATED = "buseSimulation";// 启用模拟器启动
    public static final String SIMULATED_PATH = "simulationPath";// 模拟器读取文件目录地址
    /**
     * Keys that start with buse are the ones whose own comments describe on/off switches, such as
     * the simulator, coordinate conversion and voice.
     */
    public static final String ISBEIDOU = "buseIsBeiDou";// 北斗坐标
    public static final String GNSS_TYPE = "gnsstype";// 移动站类型
    /**
     * The stored key buseGnssModel differs from the gnssModel* keys below only by its buse prefix
     * and a capital G, so this switch and those values are separate entries.
     */
    public static final String GNSSMODEL = "buseGnssModel";// 启动四参七参坐标转换
    public static final String GNSSMODEL_METHOD = "gnssModelMethod";// 四参七参转换类型0 平移 1 x轴翻转
    /**
     * 车身配置
     **/

    public static final String GNSSMODEL_X = "gnssModelX";
    /**
     * GNSSMODEL_X, _Y and _H and their Right counterparts form two parallel sets of three keys;
     * the Right keys are the same text with Right appended.
     */
    public static final String GNSSMODEL_Y = "gnssModelY";
    public static final String GNSSMODEL_H = "gnssModelH";
    public static final String GNSSMODEL_TRANS = "gnssModelTrans";
    public static final String GNSSMODEL_XRIGHT = "gnssModelXRight";
    public static final String GNSSMODEL_YRIGHT = "gnssModelYRight";
    public static final String GNSSMODEL_HRIGHT = "gnssModelHRight";
    /**
     * Despite the MACHINEMODEL name, the stored key is gnssModelH2. It is a separate entry from
     * GNSSMODEL_H's gnssModelH, but a search by the prefix gnssModelH would match both, and their
     * Right forms too.
     */
    public static final String MACHINEMODEL_L = "gnssModelH2";
    public static final String MACHINEMODEL_LRIGHT = "gnssModelH2Right";

    /**
     * 注册数据
     **/
    public static final String COMPANY = "company";
    /**
     * CompanyName, CompanyAddress and ProduceName use field names identical to their key text,
     * while COMPANY and PRODUCE are separate lower-case keys.
     */
    public static final String PRODUCE = "produce";
    public static final String CompanyName = "CompanyName";
    public static final String CompanyAddress = "CompanyAddress";
    public static final String ProduceName = "ProduceName";


    /**
     * carmachine
     ****/

    public static final String BIAXIALINCLINATION_SERIALPORT = "biaxialInclinationPortName";
    /**
     * The stored key spells BandRate. The can inclination, encoded transducer and voice keys use
     * the same spelling, so it has to match exactly when existing settings are read.
     */
    public static final String BIAXIALINCLINATION_BAUDRATE = "biaxialInclinationBandRate";
    /**
     * The buse prefix marks the switch; the port, rate, type and X/Y keys around it hold that
     * sensor's own parameters.
     */
    public static final String BIAXIALINCLINATION_SENSOR = "buseBiaxialInclination";
    public static final String BIAXIALINCLINATION_TYPE = "biaxialInclinationType";
    public static final String BIAXIALINCLINATION_X = "biaxialInclinationX";
    public static final String BIAXIALINCLINATION_Y = "biaxialInclinationY";
    public static final String CANINCLINATION_SERIALPORT = "canInclinationPortName";
    public static final String CANINCLINATION_BAUDRATE = "canInclinationBandRate";
    public static final String CANINCLINATION_SENSOR = "buseCanInclination";
    public static final String ENCODEDTRANSDUCER_SERIALPORT = "encodedTransducerPortName";
    public static final String ENCODEDTRANSDUCER_BAUDRATE = "encodedTransducerBandRate";
    public static final String ENCODEDTRANSDUCER_SENSOR = "buseEncodedTransducer";
    public static final String ENCODEDTRANSDUCER_MODEL = "encodedTransducerModel";

    /**
     * Tension and the encoded transducer each have keys for an IP and port as well as for a serial
     * port and rate. The two sets are independent entries.
     */
    public static final String TENSION_IP = "encodedTensionIp";
    public static final String TENSION_PORT = "encodedTensionPort";
    public static final String TENSION_SENSOR = "buseTension";
    public static final String TENSION_TYPE = "tensionType";
    public static final String TENSION_HEAVYBOB = "tensionHeavyBob";
    public static final String TENSION_EMPTYHOOK = "tensionEmptyHook";
    /**
     * This field's stored key is encodedTensionBandRate, while TENSION_SERIALNAME holds
     * encodedTensionPortName. Choose between them by the key text, not the field name.
     */
    public static final String TENSION_SERIALPORT = "encodedTensionBandRate";
    public static final String TENSION_SERIALNAME = "encodedTensionPortName";
    /**
     * These two keys use the encodedTransducer prefix of the ENCODEDTRANSDUCER block above,
     * although they are declared here.
     */
    public static final String ENCODEDTRANSDUCER_IP = "encodedTransducerIp";
    public static final String ENCODEDTRANSDUCER_PORT = "encodedTransducerPort";

    /***
     * webview
     */

    public static final String UPGRADE = "busedownload";//系统升级开关
    public static final String UPGRADE_URL = "downloadUrl";//升级地址
    //在线物料下载
    public static final String SERVER_DOWNLOAD_MATERIAL = "busedownloadmaterial";//物料下载开关
    /**
     * The IP entry's key is downloadipport, while the port has its own separate key, downloadport.
     */
    public static final String DOWNLOAD_MATERIAL_PORT = "downloadport";
    public static final String DOWNLOAD_MATERIAL_IP = "downloadipport";

    /**
     * 服务器上传
     */
    public static final String UPLOAD_PORT = "serverport";
    /**
     * Each upload key starts with server or upload and has a plain name. They are distinct from
     * the iot* and net-radio keys that follow.
     */
    public static final String UPLOAD_MQTT_LWT = "serverlwt";
    public static final String UPLOAD_MQTT_TOPIC = "servertopic";
    /**
     * SERVER_UPLOAD_TYPE is this switch's key with _type appended. NET_RADIO and NET_RADIO_TYPE
     * further down follow the same pattern.
     */
    public static final String SERVER_UPLOAD = "buseserver";
    public static final String SERVER_UPLOAD_TYPE = "buseserver_type";
    public static final String UPLOAD_DEVICE = "deviceNumber";
    /**
     * userName and password are generic key texts, so any other constant with the same text would
     * read and write the same stored entry.
     */
    public static final String UPLOAD_USER = "userName";
    public static final String UPLOAD_PWD = "password";
    /**
     * This is a value, not a key, even though it sits among keys: the text 1000, which
     * Integer.parseInt turns into 1000.
     */
    public static final String DEFAULT_INTERVAL = "1000";
    public static final String UPLOAD_SERIALPORT = "uploadSerial";
    public static final String UPLOAD_BAUDRATE = "uploadBaudrate";
    public static final String UPLOAD_ADDRESS = "serveraddress";
    /**
     * The key text is serveripport, and UPLOAD_PORT keeps a port under the separate key
     * serverport.
     */
    public static final String UPLOAD_IP = "serveripport";
    public static final String UPLOAD_TRANS = "uploadTrans";
    public static final String UPLOAD_MQTT_CLIENT = "serverclientid";

    /***
     * Iot
     */
    public static final String IOT_BAUDRATE = "iotBadurate";
    public static final String IOT_PRODUCTID = "iotProductId";
    public static final String IOT_DEVICENAME = "iotDeviceName";
    public static final String IOT_DEVICEPSK = "iotDevicePsk";
    /**
     * The IoT keys form three prefix groups: iot* for the base link, iotSw* with its own serial,
     * rate, number, user, password and client keys, and iotPt* with address, port, user and
     * password.
     */
    public static final String IOT_SERIALPORT = "iotSerialName";
    public static final String IOT_TRANS = "iotTrans";
    public static final String IOT_SWNUM = "iotSwNum";
    public static final String IOT_SWUSERNAME = "iotSwUserName";
    public static final String IOT_SWPASSWORD = "iotSwPassword";
    public static final String IOT_SWBAUDRATE = "iotSwBadurate";
    public static final String IOT_SWSERIALPORT = "iotSwSerialName";
    public static final String IOT_SWTRANS = "iotSwTrans";
    public static final String IOT_SWCLIENTID = "iotSwClientId";
    /**
     * The field name reads ADRESS, but the stored key is spelled iotPtAddress.
     */
    public static final String IOT_PTADRESS = "iotPtAddress";
    public static final String IOT_PTPORT = "iotPtPort";
    public static final String IOT_PTUSERNAME = "iotPtUserName";
    public static final String IOT_PTPASSWORD = "iotPtPassWord";

    /**
     * 灌浆管理
     **/

    public static final String MATERIAL = "material_";
    public static final String LOCATION = "location";
    public static final String ADDRESS = "address";
    public static final String DISTANCE = "distance";
    public static final String RANKS = "ranks";
    public static final String DENSITY = "density";
    /**
     * Most flowmeter keys come in pairs, with the second ending in 2. FLOWMETER_SERIALTYPE is the
     * only one with no 2 counterpart.
     */
    public static final String FLOWMETER_BAUDRATE = "flowmeterBaudrate";
    public static final String FLOWMETER_BAUDRATE2 = "flowmeterBaudrate2";
    public static final String FLOWMETER_TYPE = "flowmeterType";
    /**
     * The key text flowmeter_Models mixes an underscore with a capital M, and FREQUENCY_MODES
     * follows the same form as frequency_Models.
     */
    public static final String FLOWMETER_MODES = "flowmeter_Models";
    public static final String FLOWMETER_MODES2 = "flowmeter_Models2";
    public static final String FLOWMETER_SERIAL = "flowmeterSerial";
    public static final String FLOWMETER_SERIALTYPE = "flowmeterSerialtype";
    public static final String FLOWMETER_TRANS = "flowmeterTrans";
    public static final String FLOWMETER_TRANS2 = "flowmeterTrans2";
    public static final String FLOWMETER_ADDRESS = "flowmeterAddress";
    public static final String FLOWMETER_TYPE2 = "flowmeterType2";
    public static final String FLOWMETER_SERIAL2 = "flowmeterSerial2";
    public static final String FLOWMETER_ADDRESS2 = "flowmeterAddress2";
    public static final String FLOWMETER_ACTIVE = "flowmeterActive";
    public static final String FLOWMETER_ACTIVE2 = "flowmeterActive2";
    public static final String FLOWMETER_RANKS = "flowmeterRanks";
    public static final String FLOWMETER_RANKS2 = "flowmeterRanks2";
    /**
     * The frequency keys form a single set with no numbered second channel, unlike the flowmeter
     * and pressure keys.
     */
    public static final String FREQUENCY_TYPE = "frequencyType";
    public static final String FREQUENCY_MODES = "frequency_Models";
    public static final String FREQUENCY_SERIAL = "frequencySerial";
    public static final String FREQUENCY_BAUDRATE = "frequencyBaudrate";
    public static final String FREQUENCY_TRANS = "frequencyTrans";
    public static final String FREQUENCY_ADDRESS = "frequencyAddress";
    public static final String FREQUENCY_ACTIVE = "frequencyActive";
    public static final String FREQUENCY_RANKS = "frequencyRanks";
    /**
     * The drag pump has only trans, serial and baud-rate keys. Its flow limits are
     * DRAGPUMPFLOW_SINGLEVALUE and DRAGPUMPFLOW_WORKVALUE further down.
     */
    public static final String DRAGPUMP_TRANS = "dragpumpTrans";
    public static final String DRAGPUMP_SERIAL = "dragpumpSerial";
    public static final String DRAGPUMP_BAUDRATE = "dragpumpBaudrate";
    /**
     * ELECTRIC keys are split by case. Baud rate, port name, target and threshold use upper-case
     * ELECTRIC, while warning, work, type, trans, length, pattern and hydraulic use lower-case
     * electric.
     */
    public static final String ELECTRIC_BAUDRATE = "ELECTRICBaudRate";
    public static final String ELECTRIC_BAUDRATE2 = "ELECTRICBaudRate2";
    public static final String PULL_BAUDRATE = "PULLBaudRate";
    public static final String TJS_BAUDRATE = "TJSBaudRate";
    /**
     * The stored key is spelled angleSeralType, without the i.
     */
    public static final String ANGLE_SERIALTYPE = "angleSeralType";
    public static final String ANGLE_TRANS = "angleTrans";
    public static final String ANGLE_TYPE = "angleType";
    /**
     * The angle port, baud rate and target keys start with upper-case ANGLE, while the other angle
     * keys start with lower-case angle.
     */
    public static final String ANGLE_SERIALPORT = "ANGLEPortName";
    public static final String ANGLE_BAUDRATE = "ANGLEBaudRate";
    public static final String ANGLE_TARGET = "ANGLETarget";
    public static final String ANGLE_X = "angleX";
    public static final String ANGLE_Y = "angleY";
    public static final String ANGLE_ACTIVE = "angleActive";
    public static final String ANGLE_ADDRESS = "angleAddress";
    public static final String ANGLE_FILTER = "angleFilter";//偏斜过滤
    public static final String ANGLEMODEL = "buseAngleModel";//角度仪是否选择模型
    public static final String ANGLEOFFSET = "angleOffset";//角度仪偏移数据
    /**
     * The keys zdepth and zflow are single entries with no serial or type keys attached.
     */
    public static final String ZDEPTH = "zdepth";
    public static final String ZFLOW = "zflow";
    public static final String ELECTRIC_SERIALPORT = "ELECTRICPortName";
    public static final String ELECTRIC_SERIALPORT2 = "ELECTRICPortName2";
    /**
     * Warning and work keys exist for both electric channels, with the second key ending in 2.
     */
    public static final String ELECTRIC_WARNING = "electricWarning";
    public static final String ELECTRIC_WARNING2 = "electricWarning2";
    public static final String ELECTRIC_WORK = "electricWork";
    public static final String ELECTRIC_WORK2 = "electricWork2";
    public static final String PULL_SERIALPORT = "PULLPortName";
    public static final String TJS_SERIALPORT = "TJSPortName";
    /**
     * The pressure pump keys all start with pressurepump and come in unsuffixed and 2 pairs, like
     * the flowmeter keys.
     */
    public static final String PRESSURE_TRANS = "pressurepumpTrans";
    public static final String PRESSURE_SERIAL = "pressurepumpSerial";
    public static final String PRESSURE_BAUDRATE = "pressurepumpBaudrate";
    public static final String PRESSURE_BAUDRATE2 = "pressurepumpBaudrate2";
    /**
     * This key text is also used by PRESSURE_PUMPTYPE, and PRESSURE_TYPE2's by PRESSURE_PUMPTYPE2,
     * so each pair of fields reads and writes one shared entry.
     */
    public static final String PRESSURE_TYPE = "pressurepumpType";
    public static final String PRESSURE_TYPE2 = "pressurepumpType2";
    public static final String PRESSURE_ADDRESS = "pressurepumpAddress";
    public static final String PRESSURE_TRANS2 = "pressurepumpTrans2";
    public static final String PRESSURE_SERIAL2 = "pressurepumpSerial2";
    public static final String PRESSURE_ADDRESS2 = "pressurepumpAddress2";
    public static final String PRESSURE_ACTIVE = "pressurepumpActive";
    public static final String PRESSURE_ACTIVE2 = "pressurepumpActive2";
    /**
     * The second channel's side-panel and expansion-spray keys are declared before their
     * unsuffixed forms further down.
     */
    public static final String PRESSURE_SIDEPANEL2 = "pressurepumpSidepanel2";
    public static final String PRESSURE_EXPANSIONSPRAY2 = "pressurepumpExpansionspray2";
    /**
     * These key texts (PassCount, SpeedCount, tarellip, flowTargetValue) do not follow the field
     * names, so search by the text when looking for where a value is stored.
     */
    public static final String TARGET_COUNT = "PassCount";
    public static final String TARGET_SPEED = "SpeedCount";
    public static final String TARGET_ECLIPSE = "tarellip";
    public static final String TARGET_HOLDI = "flowTargetValue";
    public static final String PRESSURE_SIDEPANEL = "pressurepumpSidepanel";
    public static final String PRESSURE_EXPANSIONSPRAY = "pressurepumpExpansionspray";
    public static final String ELECTRIC_TYPETX = "electricTypeTx";
    public static final String ELECTRIC_TYPETX2 = "electricTypeTx2";
    /**
     * This is an alias of PRESSURE_TYPE with the same key pressurepumpType; the line below is
     * likewise an alias of PRESSURE_TYPE2.
     */
    public static final String PRESSURE_PUMPTYPE = "pressurepumpType";
    public static final String PRESSURE_PUMPTYPE2 = "pressurepumpType2";
    public static final String ELECTRIC_TYPE = "electricType";
    /**
     * ELECTRIC_TYPE2's key is ELECTRICtype2, not electricType2. The pattern of ELECTRIC_TYPE does
     * not carry over, and key matching is case-sensitive.
     */
    public static final String ELECTRIC_TYPE2 = "ELECTRICtype2";
    public static final String PULL_TYPE = "pullType";
    public static final String TJS_TYPE = "tjsType";
    public static final String ELECTRIC_TARGET = "ELECTRICTarget";
    public static final String ELECTRIC_TARGET2 = "ELECTRICTarget2";

    public static final String PULL_TARGET = "PULLTarget";
    public static final String TJS_TARGET = "TJSTarget";
    public static final String ELECTRIC_TRANS = "electricTrans";
    public static final String ELECTRIC_TRANS2 = "electricTrans2";
    public static final String PULL_TRANS = "pullTrans";
    public static final String TJS_TRANS = "tjsTrans";
    /**
     * Both threshold families join the device prefix to threshold with an underscore, as in
     * ELECTRIC_threshold and pressurepump_threshold.
     */
    public static final String ELECTRIC_THRESHOLD = "ELECTRIC_threshold";
    public static final String ELECTRIC_THRESHOLD2 = "ELECTRIC_threshold2";
    public static final String PRESSURE_THRESHOLD = "pressurepump_threshold";
    public static final String PRESSURE_THRESHOLD2 = "pressurepump_threshold2";
    public static final String ELECTRIC_LENGTH = "electriclength";//ELECTRIC_LENGTH
    public static final String ELECTRIC_LENGTH2 = "electriclength2";//ELECTRIC_LENGTH2
    public static final String ELECTRIC_PATTERN = "electricpattern";
    public static final String ELECTRIC_PATTERN2 = "electricpattern2";
    public static final String ELECTRIC_HYDRAULIC = "electrichydraulic";
    public static final String ELECTRIC_HYDRAULIC2 = "electrichydraulic2";

    /**
     * Every KG1_ key is stored under the laser2 prefix. KG1PRESSURE_TYPE is different and uses the
     * plain key pressuretype.
     */
    public static final String KG1_TYPE = "laser2Type";
    public static final String KG1_SERIALTYPE = "laser2SerialType";
    public static final String KG1_SERIALPORT = "laser2PortName";
    public static final String KG1_BAUDRATE = "laser2BaudRate";
    public static final String KG1_TRANS = "laser2Trans";
    public static final String KG1_ADDRESS = "laser2Address";
    public static final String KG1_ACTIVE = "laser2Active";
    /**
     * The interval and period keys exist only for this device group among the serial devices here.
     */
    public static final String KG1_INTERVAL = "laser2Interval";
    public static final String KG1_PERIOD = "laser2Period";


    /**
     * 基准面设置
     **/

    public static final String MiddleLimitEnd = "middleLimitEnd";
    /**
     * There are three bands (middle, base and upper), each with a Start and an End key. That makes
     * six entries, whose key text begins with a lower-case letter.
     */
    public static final String MiddleLimitStart = "middleLimitStart";
    public static final String BaseLimitEnd = "baseLimitEnd";
    public static final String BaseLimitStart = "baseLimitStart";
    public static final String UpperLimitEnd = "upperLimitEnd";
    public static final String UpperLimitStart = "upperLimitStart";


    /**
     * 推进参数表
     **/
    public static final String CARHORIZONTAL = "carhorizontal";
    /**
     * These keys hold the propulsion table's parameters, with no prefix shared between them.
     */
    public static final String WORKLAYER = "worklayer";
    public static final String HORIZONTION = "horizontion";
    public static final String SUMAX = "sumax";
    public static final String WATERRATIO = "waterratio";


    /***
     * 工程管理
     */

    public static final String BJ54_A = "6378245";
    /**
     * Each _A/_F pair is a value, not a key: the text of an ellipsoid's semi-major axis and
     * inverse flattening, to be parsed as doubles. Here 1/298.3 gives a flattening of about
     * 0.0033523.
     */
    public static final String BJ54_F = "298.3";

    /**
     * WGS84_A and CGCS2000_A hold the same text, 6378137, so only the _F strings tell these two
     * apart. 298.2572236 and 298.257222101 first differ at the sixth decimal place.
     */
    public static final String WGS84_A = "6378137";
    public static final String WGS84_F = "298.2572236";

    public static final String CGCS2000_A = "6378137";
    public static final String CGCS2000_F = "298.257222101";

    /**
     * The XA80 pair uses the same value layout as the other ellipsoid pairs: axis text 6378140 and
     * inverse-flattening text 298.257.
     */
    public static final String XA80_A = "6378140";
    public static final String XA80_F = "298.257";

    /**
     * The speed and course keys switch back to being store keys after the ellipsoid values above.
     */
    public static final String DOWNSPEED = "downspeed";
    public static final String UPSPEED = "upspeed";
    public static final String COURSETYPE = "courseType";
    /**
     * The encoder keys use inconsistent prefixes (et_encoder_, et_terrain_ and eetterrain_), so
     * the exact text matters when matching stored entries.
     */
    public static final String ENCODER_INTOROCK = "et_encoder_intorock";
    public static final String ENCODER_CLEARANCE = "et_terrain_clearance";
    public static final String ENCODER_ELEVATION = "eetterrain_elevation";
    public static final String ENCODER_RUNOFSTEEL = "eetterrain_runofsteel";
    public static final String ENCODER_BASE = "encoderBase";
    public static final String OFFSETDATA = "offsetdata";

    /**
     * 坐标配置参数
     **/
    public static final String ECLIPSE_A = "ellip_a";
    /**
     * This key pairs with ellip_a above it and holds an inverse-flattening text of the kind the _F
     * values above provide.
     */
    public static final String ECLIPSE_F = "ellip_f";
    /**
     * This is a value, not a key: 0.9996 is the standard UTM scale factor on the central meridian.
     */
    public static final String UTM_SCALE = "0.9996";
    /**
     * The default for this key is DEFAULT_PROJ_CENTER below; its false-easting counterpart,
     * PROJ_CONSTANT_Y, defaults to DEFAULT_PROJ_CONSTANT_Y.
     */
    public static final String PROJ_CENTER = "proj_cenmeridian";
    public static final String PROJ_AVG_LAT = "proj_avglat";
    public static final String PROJ_CONSTANT_X = "proj_xconstant";
    public static final String PROJ_CONSTANT_Y = "proj_yconstant";
    public static final String PROJ_HIGHT = "proj_hight";
    public static final String PROJ_STANDARD_PARALLEL = "proj_standardparallel";
    public static final String PROJ_SCALE = "proj_scale";
    public static final String PROJ_TYPE = "projtype";
    /**
     * The key night is declared among the projection keys but has no proj_ prefix.
     */
    public static final String NIGHT = "night";
    /**
     * This and the next line are values, not keys. By their names they are the defaults for
     * PROJ_CENTER and PROJ_CONSTANT_Y, and they parse to 108 and 500000.
     */
    public static final String DEFAULT_PROJ_CENTER = "108";
    public static final String DEFAULT_PROJ_CONSTANT_Y = "500000";


    /**
     * 车车数据解析底盘配置
     **/
    public static final String CAN_TRANS = "canTrans";
    /**
     * The CAN keys mix lower-case canTrans and canType with upper-case CANPortName and
     * CANBaudRate.
     */
    public static final String CAN_TYPE = "canType";
    public static final String CAN_SERIALPORT = "CANPortName";
    public static final String CAN_BAUDRATE = "CANBaudRate";
    /**
     * This is a value, not a key: the text 250000, which parses to 250000 and is the default
     * paired with CAN_BAUDRATE.
     */
    public static final String DEFAULT_CAN_BANDRATE = "250000";
    /**
     * The stored key is spelled hoistManification.
     */
    public static final String HOIST_MAGNIFICATION = "hoistManification";
    public static final String HOIST_UNIT = "hoistUnit";

    /**
     * 机身尺寸
     **/
    public static final String WHEEL_LEFT_LEN = "diswheelleftlen";
    /**
     * All the wheel keys share the diswheel prefix, while the ground-height key uses
     * disgroundhight.
     */
    public static final String WHEEL_RIGHT_LEN = "diswheelrightlen";
    public static final String WHEEL_LEN = "diswheellen";
    public static final String WHEEL_DIS_GROUND = "disgroundhight";
    /**
     * The two antenna-height keys are separate entries, and the second ends in 2.
     */
    public static final String ANTENNA_HEIGHT = "antennaheight";
    public static final String ANTENNA_HEIGHT2 = "antennaheight2";


    /**
     * 灌浆压力过滤-草浆配置
     */
    public static final String FLOW_SINGLEVALUE = "flowSingleValue";
    /**
     * The flow keys are camelCase, while the drag pump flow keys use snake_case:
     * dragpumpflow_singlevalue and dragpumpflow_workvalue.
     */
    public static final String FLOW_WORKVALUE = "flowWorkValue";
    public static final String DRAGPUMPFLOW_SINGLEVALUE = "dragpumpflow_singlevalue";
    public static final String DRAGPUMPFLOW_WORKVALUE = "dragpumpflow_workvalue";
    /**
     * This switch is stored as buseElectricWarn, and TARGET_HOLDI's value as flowTargetValue, so
     * the on/off state and the target value are separate entries.
     */
    public static final String IS_TARGET_HOLDI = "buseElectricWarn"; //电液 靶标 开关
    /**
     * GNSS与电台配置
     **/
    public static final String DEFAULT_GNSS_BANDRATE = "300";
    public static final String GNSS_TRANS = "gnssTrans";
    public static final String GNSS_SERIALPORT = "gnssportname";
    /**
     * GNSS_BANDRATE and GNSS_BAUDRATE on the next line share the key gnssbandrate, so both fields
     * read and write one entry.
     */
    public static final String GNSS_BANDRATE = "gnssbandrate";
    public static final String GNSS_BAUDRATE = "gnssbandrate";
    public static final String RADIO_SERIALPORT = "radioportname";
    public static final String RADIO_BANDRATE = "radiobandrate";
    public static final String RADIO_TRANS = "radioTrans";
    /**
     * The stored key is spelled radiotypt.
     */
    public static final String RADIO_TYPE = "radiotypt";
    public static final String TRANS_SERIALPORT = "transportname";
    public static final String TRANS_BANDRATE = "transbandrate";
    public static final String TRANS_TRANS = "transTrans";
    public static final String GNSS_ANTENNA = "gnssantenna";
    public static final String GNSS_ALTSYSTEM = "gnssaltSystem";
    public static final String GNSS_AZIMUTH = "gnssazimuth";
/**
 * These are values, not keys: default device paths for the radio, trans and GNSS ports, with 38400
 * as the default rate for both radio and trans.
 */
public static final String DEFAULT_RADIO_SERIALPORT = "/dev/ttymxc4";
    public static final String DEFAULT_RADIO_BANDRATE = "38400";
    public static final String DEFAULT_TRANS_SERIALPORT = "/dev/ttyxRUSB1";
    public static final String DEFAULT_TRANS_BANDRATE = "38400";
    public static final String DEFAULT_GNSS_SERIALPORT = "/dev/ttymxc2";
    /**
     * 其他虚拟配置参数
     **/
    public static final String DRILLSPEED_WARN = "buseDrillSpeedWarn"; //钻速预警
    public static final String DRILLSPEEDVALUE_WARN = "drillSpeedWarnValue"; //钻速预警报警值
    public static final String DRILLSPEEDFILTER_WARN = "drillSpeedWarnFilter"; //钻速预警过滤值
    /**
     * The sys keys repeat the trans, baud-rate and serial trio used by each serial device in this
     * class.
     */
    public static final String SYS_TRANS = "sysTrans";
    public static final String SYS_BAUDRATE = "sysBaudrate";
    public static final String SYS_SERIALPORT = "sysSerial";
    /**
     * msg消息开关
     **/
    public static final String AUTOSTRATEGY = "buseAutoStrategy"; //策略启动开关
    /**
     * Like the strategy switch above, these keys carry the buse prefix.
     */
    public static final String AUTODOWNLOAD = "buseAutoDownload";
    public static final String AUTOCAR = "buseAutoCar";
    public static final String VOICE_SENSOR = "buseVoice"; //语音

    /**
     * 启用基准仪
     */

    public static final String ENCODER_TRANS = "encoderTrans";
    /**
     * This encoder block uses encoder* keys, distinct from the et_/eetterrain_ encoder keys in the
     * project section.
     */
    public static final String ENCODER_TYPE = "encoderType";
    public static final String ENCODER_SERIALTYPE = "encoderSerialtype";
    public static final String ENCODER_SERIALPORT = "encoderPortName";
    public static final String ENCODER_ACTIVE = "encoderActive";
    public static final String ENCODER_ADDRESS = "encoderAddress";
    public static final String ENCODER_BAUDRATE = "encoderBaudRate";
    public static final String ENCODER_UNIT = "encoderUnit";
    /**
     * HOIST_DEFAULTRESOLUTION on the next line is a value, not a key: the text 36, parsing to 36.
     */
    public static final String HOIST_RESOLUTION = "hoistResolution";
    public static final String HOIST_DEFAULTRESOLUTION = "36";

    /**
     * 霍尔传感器
     */
    public static final String HALL_TYPE = "halltype";
    /**
     * The key halltype is all lower case, while the other hall keys are camelCase (hallSerial,
     * hallBaudrate and so on).
     */
    public static final String HALL_SERIALPORT = "hallSerial";
    public static final String HALL_BAUDRATE = "hallBaudrate";
    public static final String HALL_TRANS = "hallTrans";
    public static final String HALL_BLOCK = "hallBlock";
    public static final String HALL_CW = "hallCw";

    /**
     * 智能高转低
     */
    public static final String NOSTANDARD_CONTENT = "nostandard_content";
    /**
     * The standard and nonstandard content keys use snake_case.
     */
    public static final String STANDARD_CONTENT = "standard_content";

    /**
     * These three keys start with b. They are stored apart from the parameter entries below: seven
     * keys for the seven-parameter set (three translations, three rotations and one scale), four
     * for the four-parameter set, and eight for the AB set.
     */
    public static final String PARAM_FOUR = "bfourpar";
    public static final String PARAM_SEVEN = "bsevenpar";
    public static final String PARAM_AB = "babpar";
    public static final String PARAM7_TRANS_X = "seven_xtranslation";
    public static final String PARAM7_TRANS_Y = "seven_ytranslation";
    public static final String PARAM7_TRANS_Z = "seven_ztranslation";
    public static final String PARAM7_ROTATE_X = "seven_xrotate";
    public static final String PARAM7_ROTATE_Y = "seven_yrotate";
    public static final String PARAM7_ROTATE_Z = "seven_zrotate";
    public static final String PARAM7_SCALE = "seven_scale";
    /**
     * The four-parameter keys use x0 and y0 (four_x0translation), unlike seven_xtranslation, and
     * the rotation key is spelled four_rotatet.
     */
    public static final String PARAM4_TRANS_X = "four_x0translation";
    public static final String PARAM4_TRANS_Y = "four_y0translation";
    public static final String PARAM4_ROTATE = "four_rotatet";
    public static final String PARAM4_SCALE = "four_scale";
    public static final String PARAMAB_AX = "abpar_ax";
    public static final String PARAMAB_AY = "abpar_ay";
    public static final String PARAMAB_BX = "abpar_bx";
    public static final String PARAMAB_BY = "abpar_by";
    public static final String PARAMAB_DX = "abpar_dx";
    public static final String PARAMAB_DY = "abpar_dy";
    public static final String PARAMAB_K = "abpar_k";
    public static final String PARAMAB_T = "abpar_t";

    /**
     * The SDKCORS fields are stored under the sdcCors prefix, with rates spelled Badurate. There
     * are ten keys, including a name and a password.
     */
    public static final String SDKCORS_TYPE = "sdcCorsType";
    public static final String SDKCORS_SERIALPORT = "sdcCorsSerialName";
    public static final String SDKCORS_TRANS = "sdcCorsTrans";
    public static final String SDKCORS_BAUDRATE = "sdcCorsBadurate";
    public static final String SDKCORS_SN = "sdcCorsSn";
    public static final String SDKCORS_AK = "sdcCorsAk";
    public static final String SDKCORS_AS = "sdcCorsAs";
    public static final String SDKCORS_NAME = "sdcCorsName";
    public static final String SDKCORS_PWD = "sdcCorsPwd";
    public static final String SDKCORS_MOUNT = "sdcCorsMountPoint";
    /**
     * The sixents keys mirror the sdcCors ones but have eight entries, with no name or password
     * key.
     */
    public static final String SIXENTS_TYPE = "sixentsType";
    public static final String SIXENTS_SERIALPORT = "sixentsSerialName";
    public static final String SIXENTS_TRANS = "sixentsTrans";
    public static final String SIXENTS_BAUDRATE = "sixentsBadurate";
    public static final String SIXENTS_SN = "sixentsSn";
    public static final String SIXENTS_AK = "sixentsAk";
    public static final String SIXENTS_AS = "sixentsAs";
    public static final String SIXENTS_MOUNT = "sixentsMountPoint";

    /**
     * 干扰源配置参数
     **/
    public static final String DIFF_SERIALPORT = "diffSerialName";
    /**
     * The diff keys follow the same serial, rate, trans, type, user, password and mount layout as
     * the CORS keys above.
     */
    public static final String DIFF_BAUDRATE = "diffBadurate";
    public static final String DIFF_TRANS = "diffTrans";
    public static final String DIFF_TYPE = "diffType";
    public static final String DIFF_USER = "diffUser";
    public static final String DIFF_PWD = "diffPwd";
    public static final String DIFF_MOUNT = "diffMountPoint";

    /**
     * 音箱类型
     ***/
    public static final String VOICE_TYPE = "VoiceType";
    /**
     * These keys start with a capital V and are separate from the voice switch VOICE_SENSOR,
     * stored as buseVoice.
     */
    public static final String VOICE_SERIALPORT = "VoicePortName";
    public static final String VOICE_BAUDRATE = "VoiceBandRate";

    /**
     * 网络中继
     ***/
    public static final String NET_RADIO = "buseNetRadio";
    /**
     * The key is NET_RADIO's buseNetRadio with _type appended, the same pattern as buseserver and
     * buseserver_type.
     */
    public static final String NET_RADIO_TYPE = "buseNetRadio_type";
    /**
     * The net keys and cors keys are plain camelCase texts with no radio prefix, despite the
     * RADIO_ field names.
     */
    public static final String RADIO_NET_IP = "netIp";
    public static final String RADIO_NET_PORT = "netPort";
    public static final String RADIO_CORS_IP = "corsIp";
    public static final String RADIO_CORS_PORT = "corsPort";
    public static final String RADIO_CORS_USER = "corsUser";
    public static final String RADIO_CORS_PWD = "corsPwd";
    public static final String RADIO_CORS_MOUNT = "corsMountPoint";


    /**
     * 启用dispatcher
     ***/
    public static final String DEFAULT_MULIT_SYS_BROADCAST_IP = "239.5.6.7";
    public static final String DEFAULT_MULIT_SYS_BROADCAST_PORT = "9999";
    /**
     * This is a value, not a key, and it holds the same text as DEFAULT_ONE.
     */
    public static final String DEFAULT_SCALE = "1";
}
