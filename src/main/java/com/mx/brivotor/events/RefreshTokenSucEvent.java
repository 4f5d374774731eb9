package com.mx.brivotor.events;

/**
 * refresh token suc event
 */

public class RefreshTokenSucEvent {
}
