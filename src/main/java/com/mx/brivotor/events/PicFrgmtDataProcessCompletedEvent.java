package com.mx.brivotor.events;

/**
 * data process completed
 */

public class PicFrgmtDataProcessCompletedEvent {
}
