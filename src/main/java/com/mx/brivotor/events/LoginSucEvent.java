/*
 * Empty type with no state; receivers can act only on the event's class.
 */
package com.mx.brivotor.events;

public class LoginSucEvent {
}
