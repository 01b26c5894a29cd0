package com.alnefen.archmage;

/**
 * <p>auto generated</p>
 */
public class DataBindingInfo {
}
