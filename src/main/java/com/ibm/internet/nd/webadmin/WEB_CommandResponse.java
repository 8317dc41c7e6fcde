package com.ibm.internet.nd.webadmin;

/**
 * What the web admin answered a request: an error code, or the object the server returned.
 */
public class WEB_CommandResponse
{
    private String sErrorCode;
    private Object oResponse;

    public WEB_CommandResponse(String sErrorCode, Object oResponse)
    {
        this.sErrorCode = sErrorCode;
        this.oResponse = oResponse;
    }

    public boolean hasError()
    {
        return null != sErrorCode;
    }

    public String getErrorCode()
    {
        return sErrorCode;
    }

    public Object getResponse()
    {
        return oResponse;
    }
}
