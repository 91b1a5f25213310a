package h5;

/**
 * An enum whose constants carry a fixed wire number (the messaging event enums).
 */
public interface NumberedEnum {
    int getNumber();
}
