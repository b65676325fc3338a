/*
 * Base class that serialises itself to JSON, parses JSON text into typed lists, and tracks changed
 * keys together with their earliest old values.
 */
package com.welvidor.app.assembly.data.res;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseRes implements Serializable {

    public BaseRes() {
    }

    public String getBody() {
        return new Gson().toJson(this);
    }

    protected Map<String, Object> changeMap;

    /**
     * Null or empty text gives an empty list; otherwise each element of the JSON array becomes one
     * clazz instance.
     */
    public static <L> List<L> parseDataList(String res, Class<L> clazz) {
        if (TextUtils.isEmpty(res))
            return new ArrayList<>();
        List<L> rlt = new ArrayList<>();
        try {
            JsonArray array = new JsonParser().parse(res).getAsJsonArray();
            for (final JsonElement json : array) {
                L entity = new Gson().fromJson(json, clazz);
                rlt.add(entity);
            }
        } catch (Exception e) {
            // If the text is not an array, it is parsed as a single clazz object and returned as a
            // one-element list.
            try {
                rlt.add(new Gson().fromJson(res, clazz));
            } catch (Exception de) {
            }
        }
        return rlt;
    }

    protected void recordChange(Object oldValue, Object newValue, String key) {
        if (changeMap == null) changeMap = new LinkedHashMap<>();
        // An existing entry keeps the earliest old value, so a key changed 5→7→9 is compared as 5
        // against 9.
        if (changeMap.get(key) != null)
            oldValue = changeMap.get(key);
        // Nulls become -1 so equals can run; a value that returns to its first state, e.g. 5→7→5,
        // drops the key.
        if (oldValue == null) oldValue = -1;
        if (newValue == null) newValue = -1;
        if (!oldValue.equals(newValue)) {
            changeMap.put(key, oldValue);
        } else {
            if (changeMap.containsKey(key))
                changeMap.remove(key);
        }
    }

    public Set<String> getChangeList() {
        if (changeMap == null) changeMap = new HashMap<>();
        return changeMap.keySet();
    }

}
