/*
 * Stateless marker type with no fields or methods.
 */
package com.mx.brivotor.events;

public class PicUploadCompletedEvent {
}
