/*
 * Value object with public final fields, each filled once from an InfoRecordBuilder.
 */
package app.textscan;

public final class InfoRecord {
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;
    public final RecordDetails details;
    public final String fifthText;
    public final Boolean firstFlag;
    public final Boolean secondFlag;
    public final Boolean thirdFlag;
    public final Integer firstCount;
    public final Integer secondCount;

    /**
     * Reads each builder field into the matching field. Details is cast to RecordDetails, so a
     * builder holding another type fails with ClassCastException, and a null builder throws
     * NullPointerException.
     */
    public InfoRecord(InfoRecordBuilder builder) {
        this.firstText = builder.firstText;
        this.secondText = builder.secondText;
        this.thirdText = builder.thirdText;
        this.fourthText = builder.fourthText;
        this.details = (RecordDetails)builder.details;
        this.fifthText = builder.fifthText;
        this.firstFlag = builder.firstFlag;
        this.secondFlag = builder.secondFlag;
        this.thirdFlag = builder.thirdFlag;
        this.firstCount = builder.firstCount;
        this.secondCount = builder.secondCount;
    }
}
