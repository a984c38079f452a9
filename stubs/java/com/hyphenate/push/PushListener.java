// Stand-in for the Hyphenate IM SDK's PushListener: told when a push service fails.
package com.hyphenate.push;

public abstract class PushListener {
    public abstract void onError(EMPushType pushType, long errorCode);
}
