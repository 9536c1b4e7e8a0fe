// Stand-in for OneSignal's opened-notification result (a push service): it carries nothing.
package com.onesignal;

public class OSNotificationOpenResult {
}
