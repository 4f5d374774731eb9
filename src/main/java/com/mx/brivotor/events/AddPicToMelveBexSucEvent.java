package com.mx.brivotor.events;

/**
 * 向加密相册中添加照片成功
 * Add Photo to Private Album Success Notification Event
 */

public class AddPicToMelveBexSucEvent {
}
