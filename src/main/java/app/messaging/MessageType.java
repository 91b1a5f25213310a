/*
 * Message kinds, each with a fixed integer code exposed through getNumber.
 */
package app.messaging;

import h5.NumberedEnum;

public enum MessageType implements NumberedEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);
    
    public final int value;

    MessageType(int i) {
        this.value = i;
    }

    @Override // h5.NumberedEnum
    public final int getNumber() {
        return this.value;
    }
}
