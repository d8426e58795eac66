// Stand-in for Kongzue DialogV3's com.kongzue.dialog.util.DialogSettings (global dialog style).
package com.kongzue.dialog.util;

public class DialogSettings {
    public enum STYLE {
        STYLE_MATERIAL, STYLE_KONGZUE, STYLE_IOS, STYLE_MIUI
    }

    /** Kept for the app's setting; the stand-in dialogs have one look. */
    public static STYLE style = STYLE.STYLE_MATERIAL;
}
