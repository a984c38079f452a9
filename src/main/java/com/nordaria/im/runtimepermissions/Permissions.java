/*
 * Package-private states that a runtime permission check can report.
 */
package com.nordaria.im.runtimepermissions;

/**
 * 运行时权限状态标识
 */

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
