/*
 * Declares no methods; EventListFragment only tests its callback field for null.
 */
package com.drarodex.myhome;

public interface EventListCallback {
}
