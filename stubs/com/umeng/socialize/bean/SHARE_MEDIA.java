// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean); the library is not served.
package com.umeng.socialize.bean;

/**
 * Sign-in/share platforms the app uses.
 */
public enum SHARE_MEDIA {
    WEIXIN
}
