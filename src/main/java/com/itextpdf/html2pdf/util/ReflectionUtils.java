/*
 * Runs a license-key check by reflection, finding the license classes by name at run time. It
 * builds a product descriptor for "pdfHtml" version 3.0 with no features and passes it to a static
 * check method.
 */
package com.itextpdf.html2pdf.util;

import com.itextpdf.kernel.Version;

import java.lang.reflect.Array;

/**
 * Helper class to work with reflection.
 */
public final class ReflectionUtils {

    private static final String LICENSEKEY = "LicenseKey";
    private static final String LICENSEKEY_PRODUCT = "LicenseKeyProduct";
    private static final String LICENSEKEY_FEATURE = "LicenseKeyProductFeature";
    private static final String LICENSEKEY_PACKAGE = "com.itextpdf.licensekey.";
    private static final String CHECK_LICENSEKEY_METHOD = "scheduledCheck";

    private ReflectionUtils() {

    }

    /**
     * Performs scheduled LicenseKey check.
     *
     * @throws RuntimeException in case of any issues related to reflection.
     */
    public static void scheduledLicenseCheck() {
        try {
            Class<?> licenseKeyProduct = getClass(LICENSEKEY_PACKAGE + LICENSEKEY_PRODUCT);
            // The constructor's last parameter is an array of the feature class, so a zero-length
            // array of that class is made reflectively both to find the matching constructor and
            // to pass as that argument.
            Object emptyArray = Array.newInstance(getClass(LICENSEKEY_PACKAGE + LICENSEKEY_FEATURE), 0);
            Object product = licenseKeyProduct.getConstructor(
                    String.class, int.class, int.class, emptyArray.getClass())
                    .newInstance("pdfHtml", 3, 0, emptyArray);
            // The check method is static, so it is invoked with a null target and the product as
            // its only argument.
            getClass(LICENSEKEY_PACKAGE + LICENSEKEY)
                    .getMethod(CHECK_LICENSEKEY_METHOD, licenseKeyProduct)
                    .invoke(null, new Object[]{product});
        } catch (Exception e) {
            // Any failure, such as a missing class or an exception thrown inside the check, is
            // ignored on the AGPL build; otherwise it is rethrown as a RuntimeException wrapping
            // the exception's cause.
            if (!Version.isAGPLVersion()) {
                throw new RuntimeException(e.getCause());
            }
        }
    }

    private static Class<?> getClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }
}
