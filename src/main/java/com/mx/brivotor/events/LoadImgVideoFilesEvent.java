/*
 * Has no fields or methods; only the type itself carries meaning.
 */
package com.mx.brivotor.events;

public class LoadImgVideoFilesEvent {
}
