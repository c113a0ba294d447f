/*
 * Reads the whole province.json asset in 4 KB chunks and returns it as one UTF-8 string, for a
 * JSON parser to consume.
 */
package com.dralevel.newutils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 里的省市数据
 */
public class AddressReadUtils {
    public static String readAddressJson(Context context) {
        try (InputStream in = context.getAssets().open("province.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any read failure, including a missing asset, returns an empty JSON array. The parser
            // then gets no entries instead of an exception.
            return "[]";
        }
    }
}
