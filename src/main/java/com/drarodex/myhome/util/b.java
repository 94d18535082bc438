/*
 * Subinterface of am that adds no members of its own.
 */
package com.drarodex.myhome.util;

import com.a.a.am;

public interface b extends am {
}
