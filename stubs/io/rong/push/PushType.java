// Stand-in for RongCloud's push library, which no registry serves; its service can't be had here.
package io.rong.push;

/**
 * The channel a push came by: here only RongCloud's own.
 */
public enum PushType {
    RONG
}
