/*
 * Passes objects between components through an Intent. A copy goes into a static map, and only a
 * random UUID key goes into the Intent extras. putExtra must run before the receiver calls
 * getExtra, and entries stay until clear is called.
 */
package com.obbefen.pro3200.utils;

import android.content.Intent;

import androidx.collection.ArrayMap;

import java.util.UUID;

public class IntentData
{
    @SuppressWarnings("rawtypes")
    private static final ArrayMap<String, Object> DATA = new ArrayMap<String, Object>();

    @SuppressWarnings("rawtypes")
    public interface CloneInterface<T> {
        T cloneData();
    }

    public static void clear() {
        DATA.clear();
    }

    @SuppressWarnings("unchecked")
    public static void putExtra(Intent intent, String name,CloneInterface cloneInterface) {
        String uuid = UUID.randomUUID().toString();
        intent.putExtra(name, uuid);
        // Stores whatever cloneData returns; a null cloneInterface throws NullPointerException.
        DATA.put(uuid, cloneInterface.cloneData());
    }

    /**
     * Returns df when the extra is missing or its key has no entry, for example after clear().
     * Reading does not remove the entry.
     */
    public static Object getExtra(Intent intent, String name, Object df)
    {
        String uuid = intent.getStringExtra(name);
        Object clientInfo = DATA.get(uuid);
        return (clientInfo == null) ? df : clientInfo;
    }

    public static Object getExtra(Intent intent, String name) {
        return getExtra(intent, name, null);
    }
}
