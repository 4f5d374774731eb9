package com.mx.brivotor.events;

/**
 * 创建加密相册成功
 * Creating Private Album Success Notification Event
 */

public class CreateMelveBexSucEvent {
}
