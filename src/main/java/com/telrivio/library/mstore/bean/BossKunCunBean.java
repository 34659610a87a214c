/*
 * Carries one product's display data: its price as text, its attribute and colour options, and
 * integer replenish, discount and binding codes. All of these are public fields with no accessors.
 */
package com.telrivio.library.mstore.bean;

import java.io.Serializable;
import java.util.List;

public class BossKunCunBean implements Serializable {

    public String productId;
    public String listPicture;
    public String productName;
    public String productPrice;
    public NewMstoreAttare nmBean;
    public List<ColorBean> colour;
    public ColorBean bean;
    public List<NewMstoreAttare> attributeList;
    public int replenishStatus;
    public int buyDiscount;
    //产品绑定状态（0-未绑定,1-绑定）
    public int bingingStatus;
}
