package com.telrivio.library.mstore.bean;

import java.io.Serializable;

/**
 * A colour of a product in stock (no field is read).
 */
public class ColorBean implements Serializable {
}
