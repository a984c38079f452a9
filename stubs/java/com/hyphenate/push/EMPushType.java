// Stand-in for the Hyphenate IM SDK's EMPushType: the kinds of push service.
package com.hyphenate.push;

public enum EMPushType {
    NORMAL, MIPUSH, HMSPUSH, MEIZUPUSH, OPPOPUSH, VIVOPUSH, FCM
}
