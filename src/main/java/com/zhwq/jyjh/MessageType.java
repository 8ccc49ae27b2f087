/*
 * The constant names are used verbatim as the receiving Unity method names, so renaming a constant
 * changes which game method is called.
 */
package com.zhwq.jyjh;

/** The messages the SDK glue sends back to the game through U3DInterface. */
public enum MessageType {
    ON_LOGIN,
    ON_LOGOUT
}
