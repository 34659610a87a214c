/*
 * Groups a first-level sort's id, name and picture with its GoodsBean list and a display switch.
 */
package com.telrivio.library.mstore.bean;

import java.io.Serializable;
import java.util.List;

public class NewMstoreProductBean implements Serializable {

    public String oneSortId;
    public String oneSortName;
    public String picAddress;
    public List<GoodsBean> productList;
    public boolean isShowAddress;
}
