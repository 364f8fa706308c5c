package com.kioskbase;

import android.app.admin.DeviceAdminReceiver;

/** The app's device admin receiver (policies in res/xml/spravca.xml). */
public final class SpravcaZariadenia extends DeviceAdminReceiver {
}
