package com.a.a.d;

import java.util.ArrayList;

public class d extends ArrayList {
    private Object a = null;

    /**
     * Returns null until a non-null value has been stored.
     */
    public synchronized Object a() {
        return this.a;
    }

    // Keeps only the first non-null value that is set
    public synchronized void a(Object value) {
        if (this.a == null) {
            this.a = value;
        }
    }
}
