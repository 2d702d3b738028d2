/*
 * Declares an empty public class in this utilities package, with no members.
 */
package com.letv.kaka.utils;

public class LepaiConfiguration {

}
