package com.mx.brivotor.events;

/**
 * 刷新共享相册列表
 * Refresh Shared Album List
 *
 */

public class RefreshNorraNoListEvent {
}
