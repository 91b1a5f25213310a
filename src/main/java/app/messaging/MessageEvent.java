/*
 * Event kinds for a message, each carrying a fixed integer returned by getNumber.
 */
package app.messaging;

import h5.NumberedEnum;

public enum MessageEvent implements NumberedEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int value;

    MessageEvent(int i) {
        this.value = i;
    }

    @Override // h5.NumberedEnum
    public final int getNumber() {
        return this.value;
    }
}
