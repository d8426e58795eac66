// Stand-in for Kongzue DialogV3's com.kongzue.dialog.util.InputInfo (input length and type).
package com.kongzue.dialog.util;

public class InputInfo {
    private int MAX_LENGTH = -1;
    private int inputType;

    public InputInfo setMAX_LENGTH(int maxLength) {
        this.MAX_LENGTH = maxLength;
        return this;
    }

    public int getMAX_LENGTH() {
        return MAX_LENGTH;
    }

    public InputInfo setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public int getInputType() {
        return inputType;
    }
}
