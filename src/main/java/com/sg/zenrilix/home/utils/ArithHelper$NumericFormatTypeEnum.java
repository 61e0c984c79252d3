/*
 * Two constants, CHINESE and ENGLISH, carrying no values or methods.
 */
package com.sg.zenrilix.home.utils;

public enum ArithHelper$NumericFormatTypeEnum {
    CHINESE, //中文
    ENGLISH  //英文
}
