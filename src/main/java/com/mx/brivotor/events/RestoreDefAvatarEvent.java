package com.mx.brivotor.events;

/**
 *
 * 恢复默认头像事件
 *
 */

public class RestoreDefAvatarEvent {
}
