/*
 * Stand-in for an AndroidAsync interface (shortened name "am"); the app calls nothing on it.
 */
package com.a.a;

public interface am {
}
