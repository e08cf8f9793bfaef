/*
 * Lists the three operators that Utilities.getCarrier reports and PaymentService.init uses to pick
 * an SDK.
 */
package com.garvirix.mobilepayment;

enum Carrier {
    CHINA_MOBILE,
    CHINA_UNICOM,
    CHINA_TELECOM
}
