/*
 * Maps string keys to values in a Hashtable, so an absent key reads back as null.
 */
package com.a.a.d;

import java.util.Hashtable;

public class e {
    private Hashtable a = new Hashtable();

    public e() {
        super();
    }

    public Object a(String key) {
        return this.a.get(key);
    }

    public void a(String key, Object value) {
        this.a.put(key, value);
    }
}
