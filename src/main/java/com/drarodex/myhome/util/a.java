/*
 * Joins ag and b into one interface without adding members.
 */
package com.drarodex.myhome.util;

import com.a.a.ag;

public interface a extends ag, b {
}
