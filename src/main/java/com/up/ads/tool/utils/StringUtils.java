package com.up.ads.tool.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class StringUtils {

    /**
     * Writes the text to the named file in the app's files folder, replacing it.
     */
    public static void saveStringToFile(Context context, String name, String text) throws IOException {
        // An existing file is truncated when opened, so a failed write leaves it shorter than
        // before.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static String convertMapToJson(Map<String, String> map) {
        // Keys appear in the map's iteration order, so a HashMap gives no fixed order.
        return new JSONObject(map).toString();
    }
}
