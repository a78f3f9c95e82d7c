/*
 * Sets ScanActivity's service field to the given Service.
 */
package com.quanenix.box.ui.facelift.qr;

import com.quanenix.box.data.service.Service;

public final class ScanActivityInjector {
    public static void injectMembers(ScanActivity instance, Service value) {
        instance.service = value;
    }
}
