/*
 * Event payload pairing a fixed command with an optional int and target. Every constructor feeds
 * the four-argument one, which sets objIntValue to -1 and target to null when they are not given.
 */
package com.obtavel.tv.cloudgs.app;

public class MessageEventData<T> {

    private EventCommand command;

    public int objIntValue;
    public T target;

    public MessageEventData(EventCommand command){
        this(command,-1);
    }

    public MessageEventData(EventCommand command, int objIntValue) {
        this(command, objIntValue, null);
    }

    public MessageEventData(EventCommand command, T target) {
        this(command, -1, target);
    }

    public MessageEventData(EventCommand command, int objIntValue, T target) {
        this.command = command;
        this.objIntValue = objIntValue;
        this.target = target;
    }

    public EventCommand command(){
        return command;
    }

}
