/*
 * Holds one package-visible static Util reference, initially null.
 */
package com.drarodex.myhome.util;

public class Util {

    static Util instance = null;

}
