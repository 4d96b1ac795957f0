/*
 * Holds a shop's common order settings, such as goods type and weight, pickup call mode, time
 * slot, collection amount, added fee, service type, confirm-code flag, transport, push type and
 * address display mode, and turns them into short tag lists for display. getSelectedTags rebuilds
 * its list from the goods type and weight names. buildDisplayTags rebuilds its list from the
 * fields, the per-item values in CommonSetSwitch and OrderRuleUtil checks against the order params
 * and price. The whole object travels as a Parcelable, so writeToParcel and the Parcel constructor
 * must handle fields in the same order.
 */
package com.milanix.paotui.shopclient.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milanix.paotui.shopclient.app.BaseApplication;
import com.milanix.paotui.shopclient.util.OrderRuleUtil;

import java.util.ArrayList;
import java.util.List;

public class ComonUseSetBean implements Parcelable {
    private GoodsTypeModel goodsType;
    private GoodsWeightModel goodsWeight;
    /**
     * 0 yields the no-call pickup tag and any other value the call-on-pickup tag, so the default 1
     * would show the call tag.
     */
    private int pickupCallMode = 1;
    private int extraFlag = 1;
    private int serviceMode = 0;
    /**
     * Same literal as in resetToDefault; change both together or a reset gives a different
     * default.
     */
    private String timeSlot = "0|1|1900-01-01|1900-01-01";
    private String pickupTimeText = "立即上门取货";
    private int collectionAmount = 0;
    private CommonSetSwitch switches;
    private OrderSourceBean orderSource;
    private int addedFee = 0;
    /**
     * 20 gives the dedicated-delivery tag in buildDisplayTags, and any other value gives the
     * group-delivery tag.
     */
    private int serviceType = 20;
    private String note;
    private  AppendOrdersModel appendOrders;
    private String extraInfo;
    /**
     * 1 gives the hide-sender-address tag; 0, the default, and any other value give the show tag.
     */
    private  int addressDisplayMode;
    private SearchResultItem searchResult;
    /**
     * -1 by default, as is priceLimit; this class only stores and returns both.
     */
    private int distanceLimit = -1;
    private int extraValue;
    private  int priceLimit = -1;
    private InsuranceModel insurance;
    private TransportModel transport;
    private  PushTypeModel pushType;
    /**
     * Both lists are reused: each build method clears and refills the same instance it returned
     * last time, so a caller's earlier reference changes too.
     */
    private List<String> selectedTags = new ArrayList<>();
    private List<String> displayTags = new ArrayList<>();
    private boolean confirmCodeRequired = true;
    /**
     * Only this constructor creates a fresh switch set; the Parcel constructor takes whatever was
     * written.
     */
    public ComonUseSetBean() {
        this.switches = new CommonSetSwitch();
    }

    /**
     * 设置附加单据
     * */
    public void setAppendOrders(AppendOrdersModel appendOrders) {
        this.appendOrders = appendOrders;
    }

    /**
     * 设置取货是否需要打电话
     * */
    public void setPickupCallMode(int pickupCallMode) {
        this.pickupCallMode = pickupCallMode;
    }

    /**
     * 设置代收货款
     * */
    public void setCollectionAmount(int collectionAmount) {
        this.collectionAmount = collectionAmount;
    }

    public void setSwitches(@NonNull CommonSetSwitch switches) {
        this.switches = switches;
    }

    /**
     * 显示的上门取货文案
     * */
    public void setPickupTimeText(String pickupTimeText) {
        this.pickupTimeText = pickupTimeText;
    }

    /**
     * 设置物品类型
     * */
    public void setGoodsType(GoodsTypeModel goodsType) {
        this.goodsType = goodsType;
    }
    /**
     * 设置物品重量
     * */
    public void setGoodsWeight(GoodsWeightModel goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public void setServiceMode(int serviceMode) {
        this.serviceMode = serviceMode;
    }


    /**
     * 设置保险
     * */
    public void setInsurance(InsuranceModel insurance) {
        this.insurance = insurance;
    }

    /**
     * 设置隐藏/显示地址
     * */
    public void setAddressDisplayMode(int addressDisplayMode){
        this.addressDisplayMode = addressDisplayMode;
    }
    /**
     * 设置是否需要确认码
     * @param needConfirmCode 是否需要
     */
    public void setConfirmCodeRequired(boolean needConfirmCode){
        confirmCodeRequired = needConfirmCode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSearchResult(SearchResultItem searchResult) {
        this.searchResult = searchResult;
    }

    public void setOrderSource(OrderSourceBean orderSource) {
        this.orderSource = orderSource;
    }

    public void setAddedFee(int addedFee) {
        this.addedFee = addedFee;
    }

    public void setPriceLimit(int priceLimit) {
        this.priceLimit = priceLimit;
    }

    public void setPushType(PushTypeModel pushType) {
        this.pushType = pushType;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDistanceLimit(int distanceLimit) {
        this.distanceLimit = distanceLimit;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setExtraValue(int extraValue) {
        this.extraValue = extraValue;
    }
    /**
     * 设置发货时间
     * */
    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }
    /**
     * 设置运输工具
     * */
    public void setTransport(TransportModel transport) {
        this.transport = transport;
    }

    public AppendOrdersModel getAppendOrders() {
        return appendOrders;
    }

    public int getPickupCallMode() {
        return this.pickupCallMode;
    }

    public int getCollectionAmount() {
        return collectionAmount;
    }

    public CommonSetSwitch getSwitches() {
        return switches;
    }

    public String getPickupTimeText() {
        return pickupTimeText;
    }

    /**
     * Example: a goods type named A and no weight give [A]; empty or null names are skipped.
     */
    public List<String> getSelectedTags() {
        selectedTags.clear();
        if (goodsType != null && !TextUtils.isEmpty(goodsType.getName())) {
            selectedTags.add(goodsType.getName());
        }
        if (goodsWeight != null && !TextUtils.isEmpty(goodsWeight.getName())) {
            selectedTags.add(goodsWeight.getName());
        }
        return selectedTags;
    }

    /**
     * 获取当前物品类型
     * */
    public GoodsTypeModel getGoodsType() {
        return this.goodsType;
    }
    /**
     * 获取当前物品重量
     * */
    public GoodsWeightModel getGoodsWeight() {
        return this.goodsWeight;
    }

    public int getServiceMode() {
        return serviceMode;
    }

    public InsuranceModel getInsurance() {
        return insurance;
    }

    public int getAddressDisplayMode(){
        return addressDisplayMode;
    }

    /**
     * 生成展示用的常用设置标签
     * */
    public List<String> buildDisplayTags(OrderParams orderParams, @NonNull PriceBean priceBean, BaseApplication mApp) {
        // Every tag also needs its switch value to be 0, and tags come out in a fixed order:
        // source, added fee, collection, service type, confirm code, pickup call, transport, push
        // type, address display.
        this.displayTags.clear();
        // The source tag joins type and value with '#', and only when the value is non-empty.
        if (orderSource != null && this.switches.getOrderSourceSwitch() == 0 && !TextUtils.isEmpty(orderSource.getSourceValue())) {
            this.displayTags.add(orderSource.getSourceType() + "#" + orderSource.getSourceValue());
        }
        // Example: addedFee 5 with its switch at 0 adds the tag 已追加5元, while addedFee 0 or below
        // adds nothing.
        if (addedFee > 0 && this.switches.getAddedFeeSwitch() == 0) {
            this.displayTags.add("已追加" + addedFee + "元");
        }
        // Needs OrderRuleUtil to allow collection for this price as well as a positive amount.
        if (OrderRuleUtil.canCollectPayment(priceBean) && collectionAmount > 0 && this.switches.getCollectionSwitch() == 0) {
            this.displayTags.add("需代收货款" + this.collectionAmount + "元");
        }

        if (OrderRuleUtil.showServiceType(orderParams,mApp) && this.switches.getServiceTypeSwitch() == 0) {
            if (serviceType == 20) {
                this.displayTags.add("专送服务");
            } else {
                this.displayTags.add("团送服务");
            }
        }

        // The confirm-code tag appears only when OrderRuleUtil requires a confirm code for these
        // order params; confirmCodeRequired then picks the needs or no-need wording.
        if (OrderRuleUtil.needConfirmCode(orderParams) && this.switches.getConfirmCodeSwitch() == 0) {
            if (confirmCodeRequired) {
                this.displayTags.add("需确认码");
            } else {
                this.displayTags.add("无需确认码");
            }
        }

        // Only the switch gates the pickup-call tag; no OrderRuleUtil check applies.
        if (this.switches.getPickupCallSwitch() == 0) {
            if (this.pickupCallMode == 0) {
                this.displayTags.add("取货免打电话");
            } else {
                this.displayTags.add("取货打电话");
            }
        }

        // Reads priceBean.transportType directly, which is why priceBean must be non-null; the
        // transport tag then also needs a non-empty name.
        if(OrderRuleUtil.supportTransport(orderParams,priceBean.transportType)){
            if (transport != null && !TextUtils.isEmpty(transport.getName()) && this.switches.getTransportSwitch() == 0) {
                this.displayTags.add(transport.getName());
            }
        }


        if (pushType != null && !TextUtils.isEmpty(pushType.getName()) && this.switches.getPushTypeSwitch() == 0) {
            this.displayTags.add(pushType.getName());
        }

        // The address tag needs OrderRuleUtil.supportHideAddress to pass before addressDisplayMode
        // picks its wording.
        if(OrderRuleUtil.supportHideAddress(orderParams) && this.switches.getAddressDisplaySwitch() == 0){
            if(addressDisplayMode == 1){
                this.displayTags.add("隐藏发货地址");
            }else{
                this.displayTags.add("显示发货地址");
            }
        }

        return displayTags;
    }

    public String getNote() {
        return note;
    }

    public SearchResultItem getSearchResult() {
        return searchResult;
    }

    public OrderSourceBean getOrderSource() {
        return orderSource;
    }

    public int getAddedFee() {
        return addedFee;
    }

    public int getPriceLimit() {
        return priceLimit;
    }

    public PushTypeModel getPushType() {
        return pushType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getDistanceLimit() {
        return distanceLimit;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getExtraValue() {
        return extraValue;
    }

    public String getTimeSlot() {
        return timeSlot;
    }
    public TransportModel getTransport() {
        return transport;
    }

    public boolean isConfirmCodeRequired() {
        return confirmCodeRequired;
    }

    /**
     * Restores only the two pickup-time fields; every other setting is kept.
     */
    public void resetToDefault(){
        setPickupTimeText("立即上门取货");
        setTimeSlot("0|1|1900-01-01|1900-01-01");
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * The write order here is the read order in the Parcel constructor, so inserting a field in
     * one place without the other shifts every later read onto the wrong value. The derived tag
     * lists are written too, and the boolean goes as a byte 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.goodsType, flags);
        dest.writeParcelable(this.goodsWeight, flags);
        dest.writeParcelable(this.insurance, flags);
        dest.writeParcelable(this.transport, flags);
        dest.writeParcelable(this.pushType, flags);
        dest.writeParcelable(this.switches, flags);
        dest.writeInt(this.pickupCallMode);
        dest.writeInt(this.serviceMode);
        dest.writeString(this.timeSlot);
        dest.writeString(this.pickupTimeText);
        dest.writeInt(this.collectionAmount);
        dest.writeParcelable(this.orderSource, flags);
        dest.writeInt(this.addedFee);
        dest.writeInt(this.serviceType);
        dest.writeString(this.note);
        dest.writeParcelable(this.appendOrders,flags);
        dest.writeString(this.extraInfo);
        dest.writeInt(addressDisplayMode);
        dest.writeParcelable(this.searchResult, flags);
        dest.writeInt(this.distanceLimit);
        dest.writeInt(this.extraValue);
        dest.writeInt(this.priceLimit);
        dest.writeStringList(this.selectedTags);
        dest.writeStringList(this.displayTags);
        dest.writeByte((byte) (this.confirmCodeRequired ? 1 : 0));
    }

    protected ComonUseSetBean(Parcel in) {
        // Each nested object is read with its own class loader, in exactly the write order.
        this.goodsType = in.readParcelable(GoodsTypeModel.class.getClassLoader());
        this.goodsWeight = in.readParcelable(GoodsWeightModel.class.getClassLoader());
        this.insurance = in.readParcelable(InsuranceModel.class.getClassLoader());
        this.transport = in.readParcelable(TransportModel.class.getClassLoader());
        this.pushType = in.readParcelable(PushTypeModel.class.getClassLoader());
        this.switches = in.readParcelable(CommonSetSwitch.class.getClassLoader());
        this.pickupCallMode = in.readInt();
        this.serviceMode = in.readInt();
        this.timeSlot = in.readString();
        this.pickupTimeText = in.readString();
        this.collectionAmount = in.readInt();
        this.orderSource = in.readParcelable(OrderSourceBean.class.getClassLoader());
        this.addedFee = in.readInt();
        this.serviceType = in.readInt();
        this.note = in.readString();
        this.appendOrders = in.readParcelable(AppendOrdersModel.class.getClassLoader());
        this.extraInfo = in.readString();
        this.addressDisplayMode = in.readInt();
        this.searchResult = in.readParcelable(SearchResultItem.class.getClassLoader());
        this.distanceLimit = in.readInt();
        this.extraValue = in.readInt();
        this.priceLimit = in.readInt();
        // createStringArrayList returns a fresh list, replacing the one the field initializer
        // made.
        this.selectedTags = in.createStringArrayList();
        this.displayTags = in.createStringArrayList();
        // Any non-zero byte counts as true.
        this.confirmCodeRequired = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract uses CREATOR to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<ComonUseSetBean> CREATOR = new Creator<ComonUseSetBean>() {
        @Override
        public ComonUseSetBean createFromParcel(Parcel source) {
            return new ComonUseSetBean(source);
        }

        @Override
        public ComonUseSetBean[] newArray(int size) {
            return new ComonUseSetBean[size];
        }
    };
}
