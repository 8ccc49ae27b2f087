/*
 * Enumerates three constants, WAKA, CLIP and NHAC, with no other members.
 */
package com.mimenix.sdk.control;

public enum ServiceOTT {
    WAKA,
    CLIP,
    NHAC
}
