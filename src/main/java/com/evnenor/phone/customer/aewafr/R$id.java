/*
 * Empty resource holder; the private constructor blocks instantiation.
 */
package com.evnenor.phone.customer.aewafr;

public final class R$id {
	private R$id() {
	}
}
