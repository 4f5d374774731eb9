package com.mx.brivotor.events;

/**
 * 删除一条共享相册动态
 * Remove One Moment Item of Shared Album
 *
 */

public class RmvNorraNoMomentItemEvent {
}
