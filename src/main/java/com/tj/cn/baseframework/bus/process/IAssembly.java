package com.tj.cn.baseframework.bus.process;

/**
 * <p>
 *     桩帽，使，桩体抽象模型，定义进程数学模型的基本方法
 * </p>
 */
public interface IAssembly {

    /** 钻杆打开*/
    void on();

    /** 钻杆关闭*/
    void off();

    /** 开始打桩 */
    void updepth();

    /** 打好 */
    void adddepth();

    /*****绑定工法*****/

    /** 监听绑定模具子系统数据 */
    public void bindMouldComponent(boolean isBind);

    /** 注册 GPS数据 */
    public void bindKG1(boolean isBind);

    /** 注册 编码器可用套管变化 */
    public void bindEncoder(boolean isBind);

    /** 监听绑定打桩器子系统 */
    public void bindHall(boolean isBind);

    /** 注册 油压+变幅 */
    public void bindPressure(boolean isBind);

    /**
     * Second pressure binding; it takes isBind like bindPressure.
     */
    public void bindPressure2(boolean isBind);

    /** 注册 电流 */
    public void bindElectric(boolean isBind);

    /**
     * Second electric binding; it takes isBind like bindElectric.
     */
    public void bindElectric2(boolean isBind);

    /** 交联 流速 */
    public void bindFlowMeter(boolean isBind);

    /**
     * Second flow meter binding; it takes isBind like bindFlowMeter.
     */
    public void bindFlowMeter2(boolean isBind);

    /*****绑定工法*****/

    /** 绑定观察者对象 */
    public void bindProcessTrackObserver(final String key, final ProcessTrackObserver observer);
    /** 移除观察者对象 */
    public void unBindProcessTrackObserver(final String key);


    /** 关闭钻杆 */
    void close();

}
