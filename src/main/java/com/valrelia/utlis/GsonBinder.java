/*
 * Turns JSON text into an object of a given class, using one shared Gson instance.
 */
package com.valrelia.utlis;

import com.google.gson.Gson;

public class GsonBinder {
    private static final Gson gson = new Gson();

    public static <T> T toObj(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
