package com.mx.brivotor.events;

/**
 * 发起去往登录页面的请求
 * goto login page
 *
 */

public class GotoLoginPageEvent {
}
