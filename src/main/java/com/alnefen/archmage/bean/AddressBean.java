package com.alnefen.archmage.bean;

/**
 * One region of the region picker.
 */
public class AddressBean {

    private String label;

    public AddressBean(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
