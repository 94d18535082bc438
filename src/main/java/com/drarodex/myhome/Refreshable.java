/*
 * Empty interface with no methods; MainScreen implements it.
 */
package com.drarodex.myhome;

public interface Refreshable {
}
