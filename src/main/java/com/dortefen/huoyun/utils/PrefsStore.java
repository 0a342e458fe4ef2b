/*
 * Typed read and write helpers over SharedPreferences, with the store and its editor supplied by a
 * subclass through getPreferences and getEditor. The numbered methods hold the logic, and the
 * unnumbered overloads near the end delegate to them, so both behave alike. The numbered getters
 * return the default for an empty key, and the numbered setters ignore an empty key and apply()
 * each write on its own. Objects are stored by Java serialization, encoded to text with ByteCodec,
 * and decoded back by getObject.
 */
package com.dortefen.huoyun.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dortefen.huoyun.common.ByteCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public abstract class PrefsStore {

    /**
     * Uses an empty-string default, so a missing key and an empty key both read as "".
     */
    public String getString4(String key) {
        return getString3(key, "");
    }

    public String getString3(String key, String def) {
        if (TextUtils.isEmpty(key)) {
            // Returns def when the key is empty.
            return def;
        }
        return getPreferences().getString(key, def);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so later
     * reads see the value before it is persisted.
     */
    public void putString2(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            getEditor().putString(key, value).apply();
        }
    }

    /**
     * Unlike the single-key setters, this method does not check keys for emptiness. All puts go
     * through getEditor() with one apply() at the end, so they are committed together only if
     * getEditor() returns the same Editor on every call.
     */
    public void putAll(Map<String, String> map) {
        if ((map == null) || (map.isEmpty())) {
            return;
        }
        if (map.size() > 0) {
            Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                getEditor().putString(entry.getKey(), entry.getValue());
            }
            getEditor().apply();
        }
    }

    public void putBoolean2(String key, Boolean value) {
        if (!TextUtils.isEmpty(key)) {
            getEditor().putBoolean(key, value).apply();
        }
    }

    /**
     * A missing or empty key reads as false; getFloat2 and getInt2 below default to 0 in the same
     * way.
     */
    public boolean getBoolean2(String key) {
        return getBoolean3(key, false);
    }

    public boolean getBoolean3(String key, boolean def) {
        if (!TextUtils.isEmpty(key)) {
            return getPreferences().getBoolean(key, def);
        }
        return def;
    }

    public void putFloat2(String key, float value) {
        if (!TextUtils.isEmpty(key)) {
            getEditor().putFloat(key, value).apply();
        }
    }

    public float getFloat2(String key) {
        return getFloat3(key, 0.0f);
    }

    public float getFloat3(String key, float def) {
        if (!TextUtils.isEmpty(key)) {
            return getPreferences().getFloat(key, def);
        }
        return def;
    }

    public void putInt2(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            getEditor().putInt(key, value).apply();
        }
    }
    
    public int getInt2(String key) {
        return getInt3(key, 0);
    } 
    
    public int getInt3(String key, int def) {
        if (!TextUtils.isEmpty(key)) {
            return getPreferences().getInt(key, def);
        }
        return def;
    }    

    /**
     * The value must be Serializable; otherwise writeObject throws an IOException that is only
     * printed, and nothing is stored. The serialized bytes are encoded to a string with ByteCodec
     * so they fit in a string preference, and getObject reverses both steps.
     */
    public void putObject(String key, Object value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        String hesString = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(value);
            byte[] buffer = byteArrayOutputStream.toByteArray();
            hesString = new String(ByteCodec.encode(buffer));
            getEditor().putString(key, hesString).apply();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> clasz) {
        Object t = null;
        // The contains() check returns null for a missing key without decoding anything.
        if (getPreferences().contains(key)) {
            String e = getPreferences().getString(key, null);
            byte[] data = ByteCodec.decode(e);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                t = (T)ois.readObject();
            } catch (StreamCorruptedException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            } finally {
                try {
                    if (bais != null) {
                        bais.close();
                    }
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return (T)t;
    }

    public void remove2(String key) {
        if (!TextUtils.isEmpty(key)) {
            getEditor().remove(key).apply();
        }
    }

    /**
     * The overloads from here on are thin aliases of the numbered methods and add no checks of
     * their own.
     */
    public String getString(String key) {
        return getString4(key);
    }

    public String getString(String key, String def) {
        return getString3(key, def);
    }

    public void putString(String key, String value) {
        putString2(key, value);
    }

    public boolean getBoolean(String key) {
        return getBoolean2(key);
    }

    public boolean getBoolean(String key, boolean def) {
        return getBoolean3(key, def);
    }

    public void putBoolean(String key, Boolean value) {
        putBoolean2(key, value);
    }

    public int getInt(String key) {
        return getInt2(key);
    }

    public int getInt(String key, int def) {
        return getInt3(key, def);
    }

    public void putInt(String key, int value) {
        putInt2(key, value);
    }

    public void remove(String key) {
        remove2(key);
    }

    /**
     * Subclasses choose the preferences file; every read and write above goes through these two
     * methods.
     */
    protected abstract SharedPreferences getPreferences();

    protected abstract SharedPreferences.Editor getEditor();
}
