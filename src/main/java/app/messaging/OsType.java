/*
 * Client platforms, each mapped to a fixed integer returned by getNumber.
 */
package app.messaging;

import h5.NumberedEnum;

public enum OsType implements NumberedEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);
    
    public final int value;

    OsType(int i) {
        this.value = i;
    }

    @Override // h5.NumberedEnum
    public final int getNumber() {
        return this.value;
    }
}
