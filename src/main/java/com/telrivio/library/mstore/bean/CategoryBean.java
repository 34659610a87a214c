/*
 * Holds a category's sort name in a public field; the bean is serializable so it can pass between
 * screens.
 */
package com.telrivio.library.mstore.bean;

import java.io.Serializable;

/**
 * A category.
 */
public class CategoryBean implements Serializable {
	public String sortName;
}
