// Stand-in for ML Kit's log record builder (compile-only: nothing in the app starts it)
package app.textscan;

public final class InfoRecordBuilder {
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;
    public Object details;
    public String fifthText;
    public Boolean firstFlag;
    public Boolean secondFlag;
    public Boolean thirdFlag;
    public Integer firstCount;
    public Integer secondCount;
}
