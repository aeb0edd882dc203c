/*
 * Commands carried by MessageEventData; one exists, asking for focus.
 */
package com.obtavel.tv.cloudgs.app;

public enum EventCommand {

    EVENT_REQUEST_FOCUS

}
