/*
 * Exception carrying a short message and a longer detail; getMessage prefers the custom message
 * and falls back to the detail when that is null.
 */
package app.core;

public class DetailedException extends Exception
{
    private static final long serialVersionUID = 9128796696050102455L;

    private String detail;
    private String customMessage;

    public DetailedException(String customMessage, String detail)
    {
        this.customMessage = customMessage;
        this.detail = detail;
    }

    @Override
    public String getMessage()
    {
        if(customMessage != null){
            return customMessage;
        }
        return getDetail();
    }

    public String getDetail()
    {
        return detail;
    }
}
