/*
 * Mutable bean for the NTRIP caster login and mountpoint; each field is null until its setter is
 * called, and no setter checks its value.
 */
package com.tj.cn.baseframework.bus.sensor.expand.cros;

/**
 * NTRIP 差分账号：用户名、密码、挂载点
 */
public class NtripParam {
    private String userId;
    private String pwd;
    private String mountpoint;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getMountpoint() {
        return mountpoint;
    }

    public void setMountpoint(String mountpoint) {
        this.mountpoint = mountpoint;
    }
}
