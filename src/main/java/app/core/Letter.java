/*
 * Tags its data as letter_data; everything else comes from BaseData.
 */
package app.core;

/**
 * A private letter.
 */
public class Letter extends BaseData {

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.letter_data;
    }
}
