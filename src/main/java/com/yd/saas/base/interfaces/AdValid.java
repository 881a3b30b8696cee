/*
 * A yes-or-no validity check that an ad object answers.
 */
package com.yd.saas.base.interfaces;

public interface AdValid {
    boolean isValid();
}
