/*
 * Plain data holder for one device found by the native search; JniUtils reads its ID, IP address
 * and custom flag. Each field is public and also has a getter and setter that read or write it
 * directly.
 */
package com.seldeto;

public class OnlineDeviceV3 {
    public String sDevId;         // 设备ID
    public String sDevUserName;   // 设备用户名
    public String sCustomFlag;    // 设备Oem信息
    /**
     * The int fields start at 0, so a channel count or port that was never set reads as 0 rather
     * than as missing.
     */
    public int usChNum = 0;     // 通道个数
    public String sIpaddr_1;      // IP地址
    public int iDevPort = 0;      // 服务端口号

    public OnlineDeviceV3() {
    }

    public String getsDevId() {
        return sDevId;
    }

    public void setsDevId(String sDevId) {
        this.sDevId = sDevId;
    }

    public String getsDevUserName() {
        return sDevUserName;
    }

    public void setsDevUserName(String sDevUserName) {
        this.sDevUserName = sDevUserName;
    }

    public String getsCustomFlag() {
        return sCustomFlag;
    }

    public void setsCustomFlag(String sCustomFlag) {
        this.sCustomFlag = sCustomFlag;
    }

    public int getUsChNum() {
        return usChNum;
    }

    public void setUsChNum(int usChNum) {
        this.usChNum = usChNum;
    }

    public String getsIpaddr_1() {
        return sIpaddr_1;
    }

    public void setsIpaddr_1(String sIpaddr_1) {
        this.sIpaddr_1 = sIpaddr_1;
    }

    public int getiDevPort() {
        return iDevPort;
    }

    public void setiDevPort(int iDevPort) {
        this.iDevPort = iDevPort;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the ints are printed bare, so a null
        // string shows as 'null' inside quotes.
        return "OnlineDeviceV3{" +
                "sDevId='" + sDevId + '\'' +
                ", sDevUserName='" + sDevUserName + '\'' +
                ", sCustomFlag='" + sCustomFlag + '\'' +
                ", usChNum=" + usChNum +
                ", sIpaddr_1='" + sIpaddr_1 + '\'' +
                ", iDevPort=" + iDevPort +
                '}';
    }
}
