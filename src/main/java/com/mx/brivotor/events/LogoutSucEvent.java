/*
 * Likewise stateless: it has no fields or methods, so only the type matters.
 */
package com.mx.brivotor.events;

public class LogoutSucEvent {
}
