/*
 * Empty class with no members, so it holds no constants or behavior.
 */
package com.sn.vhome.data;

public class HttpConstants {
}
