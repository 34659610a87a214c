package com.telrivio.library.mstore.bean;

import java.io.Serializable;

/**
 * A second-level category; flag 1 = chosen.
 */
public class TextBean implements Serializable {
	public String secondSortId;
	public String secondSortName;
	public int flag;
}
