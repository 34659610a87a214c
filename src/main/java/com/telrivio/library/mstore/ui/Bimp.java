package com.telrivio.library.mstore.ui;

import com.telrivio.library.store.bean.StorePriceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists shared between screens: the services of the boss's order (BKList), the services chosen on
 * the price list (BKList2), and the uploaded review pictures of each reviewed product (BMap).
 */
public class Bimp {
	public static List<StorePriceService> BKList = new ArrayList<StorePriceService>();
	public static List<StorePriceService> BKList2 = new ArrayList<StorePriceService>();
	public static Map<Integer, List<String>> BMap = new HashMap<Integer, List<String>>();
}
