/*
 * Serializable line item for one service: item, service and serial identifiers, image, prices,
 * discount and income as strings, an int quantity, staff user ids, and a list of ServiceChooseCard
 * choices with a chooseFinish flag. Accessors only read or write their own field, with no
 * validation and no arithmetic between price, discount, quantity and income. Field declarations
 * are mixed in among the accessors, so a field can appear below its getter.
 */
package com.telrivio.library.member.bean;

import com.telrivio.library.mstore.bean.ServiceChooseCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing this object also writes cards, so every ServiceChooseCard in it must be serializable
 * for that to succeed.
 */
public class ServiceListItem implements Serializable {
    private String itemName;
    private String serviceId;
    private String serviceContent;
    private String serialNumber;

    public List<ServiceChooseCard> getCards() {
        return cards;
    }

    /**
     * Replaces the list reference rather than copying it; passing null makes getCards return null.
     */
    public void setCards(List<ServiceChooseCard> cards) {
        this.cards = cards;
    }

    /**
     * Starts as an empty list, so getCards is non-null for a new item until setCards is called.
     */
    private List<ServiceChooseCard> cards = new ArrayList<ServiceChooseCard>();

    public boolean isChooseFinish() {
        return chooseFinish;
    }

    public void setChooseFinish(boolean chooseFinish) {
        this.chooseFinish = chooseFinish;
    }

    /**
     * False until setChooseFinish(true) is called; nothing here ties it to the contents of cards.
     */
    private boolean chooseFinish;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAttrImage() {
        return attrImage;
    }

    public void setAttrImage(String attrImage) {
        this.attrImage = attrImage;
    }

    private String attrImage;
    private String discount;
    private String realIncome;
    private String designerUserId;
    private String assistantUserId;
    private String hairdressingItem;
    /**
     * Held as text like the other prices; comparing it with originalPrice needs parsing by the
     * caller.
     */
    private String memberPrice;
    private String units;
    /**
     * Defaults to 0; no check keeps it positive or in step with the price fields.
     */
    private int quantity;
    private String projectPrice;
    private String originalPrice;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getRealIncome() {
        return realIncome;
    }

    public void setRealIncome(String realIncome) {
        this.realIncome = realIncome;
    }

    public String getDesignerUserId() {
        return designerUserId;
    }

    public void setDesignerUserId(String designerUserId) {
        this.designerUserId = designerUserId;
    }

    public String getAssistantUserId() {
        return assistantUserId;
    }

    public void setAssistantUserId(String assistantUserId) {
        this.assistantUserId = assistantUserId;
    }

    public String getHairdressingItem() {
        return hairdressingItem;
    }

    public void setHairdressingItem(String hairdressingItem) {
        this.hairdressingItem = hairdressingItem;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getProjectPrice() {
        return projectPrice;
    }

    public void setProjectPrice(String projectPrice) {
        this.projectPrice = projectPrice;
    }

}
