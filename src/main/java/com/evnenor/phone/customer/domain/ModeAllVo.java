/*
 * Declares an empty class with no fields or methods.
 */
package com.evnenor.phone.customer.domain;

public class ModeAllVo {
}
