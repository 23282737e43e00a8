/*
 * Builds a URL string with the scheme quii that carries the device's username, password, IP and
 * port, then a path naming a recorded file's type and file name.
 */
package com.taltalia.qvweb.publico.utils;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.bean.respond.RecordMessageRes;

public class HttpUtils {

    public static String generateCgiUrl(QvDevice device, RecordMessageRes.FileRecord fileRecord){
        StringBuilder url = new StringBuilder();
        url.append("quii");
        url.append("://");
        url.append(device.getUsername());
        // The colon appears only for a non-empty password, so user admin with password pw gives
        // admin:pw@, and an empty password gives admin@.
        url.append(TextUtils.isEmpty(device.getPassword()) ? "" : ":");
        url.append(device.getPassword());
        url.append("@");
        url.append(device.getIp());
        url.append(":"+ device.getPort());
        url.append("/mode=file&type=");

        // Only the type video maps to rec; any other type leaves the value empty, giving
        // type=&filename=.
        switch (fileRecord.getFileType()) {
            case "video":
                url.append("rec");
                break;
            default:
                break;
        }
        url.append("&filename=");
        // Line feeds are removed, so a name a\nb becomes ab.
        if(fileRecord.getFileName().indexOf("\n")>=0){
            url.append(fileRecord.getFileName().replace("\n",""));
        }else{
            url.append(fileRecord.getFileName());
        }

        return url.toString();
    }
}
