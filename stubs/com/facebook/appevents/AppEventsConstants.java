// Stand-in for the Facebook SDK's AppEventsConstants (the SDK itself is replaced, see
// AppEventsLogger): the names the app uses, with the SDK's values.
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_NAME_VIEWED_CONTENT = "fb_mobile_content_view";
    public static final String EVENT_PARAM_CONTENT_TYPE = "fb_content_type";
    public static final String EVENT_PARAM_CONTENT = "fb_content";
    public static final String EVENT_PARAM_CONTENT_ID = "fb_content_id";
    public static final String EVENT_PARAM_CURRENCY = "fb_currency";
}
