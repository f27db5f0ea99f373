package com.ralvidor.cpcomm.common;

/**
 * can接收过滤：帧id满足 (canid & idmask) == (idregs & idmask) 时才上报。
 */
public class CPCanFilterStruct {
    public int idregs;
    public int idmask;

    public CPCanFilterStruct(int idregs, int idmask) {
        this.idregs = idregs;
        this.idmask = idmask;
    }
}
