/*
 * Stand-in for an AndroidAsync interface (shortened name "ag"); the app calls nothing on it.
 */
package com.a.a;

public interface ag {
}
