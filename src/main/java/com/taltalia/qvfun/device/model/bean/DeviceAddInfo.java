package com.taltalia.qvfun.device.model.bean;

/**
 * What the add-device flow collects about a device; the device contracts only pass it on.
 */
public class DeviceAddInfo {
}
