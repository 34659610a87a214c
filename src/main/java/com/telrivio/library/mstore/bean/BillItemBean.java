/*
 * Holds one order record as plain fields with accessors. These include its product rows as a list
 * of ShopCarBean, the pickup branch details, payment fields and several integer status codes.
 * Nothing here checks or derives values: each setter stores its argument as given and each getter
 * returns it. Because the class is Serializable, every object reachable from its non-transient
 * fields, including the elements of productList, must also be serializable for an instance to be
 * written.
 */
package com.telrivio.library.mstore.bean;

import java.io.Serializable;
import java.util.List;

public class BillItemBean implements Serializable {
    /**
     * The integer codes here and below stay 0 until set, and the code gives them no meaning or
     * range.
     */
    private int status;
    private String userIdName;
    private int remarkNum;
    //订单号
    private String orderId;
    //用户领货码
    private String pickupCode;
    //0,是正常订单，1需要补货
    private int isRemark;
    //商品总数量
    private int productNum;
    //商品成本
    private float productCost;
    //优惠券
    private int couponId;
    //实付金额
    private float banknote;
    //消费者提货商品列表
    private List<ShopCarBean> productList;
    //领货门店Id
    private String pickupBranchId;

    private String pickupBranchName;

    /**
     * Stored as text, so its format is whatever the source supplied; nothing here parses it.
     */
    private String signTime;

    private int payMethod;

    /**
     * Kept as a String, unlike the float cost and the paid amount, so it holds exactly the text it
     * was given.
     */
    private String totalClearingPrrice;

    private int firstApplyBranchIdDeliveryStatus;

    private int userReceivingState;

    public int getFirstApplyBranchIdDeliveryStatus() {
        return firstApplyBranchIdDeliveryStatus;
    }

    public void setFirstApplyBranchIdDeliveryStatus(int firstApplyBranchIdDeliveryStatus) {
        this.firstApplyBranchIdDeliveryStatus = firstApplyBranchIdDeliveryStatus;
    }

    public int getUserReceivingState() {
        return userReceivingState;
    }

    public void setUserReceivingState(int userReceivingState) {
        this.userReceivingState = userReceivingState;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getTotalClearingPrrice() {
        return totalClearingPrrice;
    }

    public void setTotalClearingPrrice(String totalClearingPrrice) {
        this.totalClearingPrrice = totalClearingPrrice;
    }

    public String getPickupBranchId() {
        return pickupBranchId;
    }

    public void setPickupBranchId(String pickupBranchId) {
        this.pickupBranchId = pickupBranchId;
    }

    public String getPickupBranchName() {
        return pickupBranchName;
    }

    public void setPickupBranchName(String pickupBranchName) {
        this.pickupBranchName = pickupBranchName;
    }

    public String getUserIdName() {
        return userIdName;
    }

    public void setUserIdName(String userIdName) {
        this.userIdName = userIdName;
    }
    public int getRemarkNum() {
        return remarkNum;
    }

    public void setRemarkNum(int remarkNum) {
        this.remarkNum = remarkNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPickupCode() {
        return pickupCode;
    }

    public void setPickupCode(String pickupCode) {
        this.pickupCode = pickupCode;
    }

    public int getIsRemark() {
        return isRemark;
    }

    public void setIsRemark(int isRemark) {
        this.isRemark = isRemark;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    /**
     * productCost and banknote are floats, so decimal amounts such as 0.1 are held only
     * approximately.
     */
    public float getProductCost() {
        return productCost;
    }

    public void setProductCost(float productCost) {
        this.productCost = productCost;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public float getBanknote() {
        return banknote;
    }

    public void setBanknote(float banknote) {
        this.banknote = banknote;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * bean. It is null until set.
     */
    public List<ShopCarBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ShopCarBean> productList) {
        this.productList = productList;
    }


    /**
     * These public fields have no accessors and are read or written directly, next to the private
     * ones above.
     */
    public String productName;
    public String listPicture;
    //产品Id
    public String productId;
    public int branchSettlementStatus;
    public int branchOrderStatus;
}
