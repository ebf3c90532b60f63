/*
 * Plain data holder for device-check results: whether the device looks like an emulator, that
 * emulator's name, and whether it is rooted, with getters, setters and a readable toString.
 */
package com.mobile.game.sdklib.event;

/**
 * desc   : 设备信息实体
 */
public class DeviceEvent {

    /**
     * Starts false, so an event whose flag is never set reports a non-emulator device.
     */
    private boolean isEmulator = false;//模拟器标志
    private String emulatorName;//模拟器名称
    private boolean isRoot;//root标志

    public boolean isEmulator() {
        return isEmulator;
    }

    public void setEmulator(boolean emulator) {
        isEmulator = emulator;
    }

    public String getEmulatorName() {
        return emulatorName;
    }

    public void setEmulatorName(String emulatorName) {
        this.emulatorName = emulatorName;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public void setRoot(boolean root) {
        isRoot = root;
    }

    @Override
    public String toString() {
        // emulatorName is printed inside quotes, so an unset name shows as 'null'.
        return "DeviceEvent{" +
                "isEmulator=" + isEmulator +
                ", emulatorName='" + emulatorName + '\'' +
                ", isRoot=" + isRoot +
                '}';
    }
}
