package com.mx.brivotor.events;

/**
 * 扫码加入共享相册成功事件
 *
 */

public class ScanQrJoinNorraNoEvent {
}
