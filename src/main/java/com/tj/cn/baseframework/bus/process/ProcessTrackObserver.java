package com.tj.cn.baseframework.bus.process;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.po.PilingProcessModel;

/**
 * 打桩过程观察者：空的默认实现，子类只覆盖需要的通知。
 */
public class ProcessTrackObserver implements Observer {

    /** 发送的过程记录（入库、上传） */
    public void ownerTrackNotify(PilingProcessModel data) {

    }

    /** 显示的过程记录，side 1为左桩，其他为右桩 */
    public void displayTrackNotify(PilingProcessModel data, int side) {

    }
}
