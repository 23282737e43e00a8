package com.taltalia.qvweb.device.api;

/**
 * Retrofit interface of the device CGI. Its requests come with the device issue.
 */
public interface DeviceApi {
}
