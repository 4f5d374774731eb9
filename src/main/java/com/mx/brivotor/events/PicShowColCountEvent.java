/*
 * Carries no data; despite the name, no column count is held here.
 */
package com.mx.brivotor.events;

public class PicShowColCountEvent {

}
