/*
 * Requests an order completion summary from the shop API and keeps the parts of the reply needed
 * to show it. A caller fills a CompleteInfoReq and passes it to requestCompleteInfo. That method
 * turns the request into a comma-separated command string through its toString and hands the built
 * parameters to the inherited sendRequest. When the reply arrives, parseResult copies the
 * MultOrderInfo string and the pay type list out of its Body before the base class finishes
 * parsing. The results are plain fields, so they only mean something after a reply has been
 * parsed; CompleteInfoReq can also be passed between components as a Parcelable.
 */
package com.milanix.paotui.shopclient.net;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvirel.netlib.model.NetResult;
import com.milanix.paotui.shopclient.bean.PayTypeListBean;
import com.milanix.paotui.shopclient.util.EncodeUtil;

import java.util.List;

import org.json.JSONObject;

public class NetConCompleteOrderInfo extends BaseNetConnection {

    /**
     * Raw MultOrderInfo string from the last parsed Body; null until a reply with a Body arrives,
     * and an empty string when the Body lacks the key, since optString falls back to "".
     */
    private String multOrderInfo;
    /**
     * Pay types parsed from the same Body by PayTypeListBean.parse; a later reply without a Body
     * leaves the previous value in place.
     */
    private PayTypeListBean payTypeList;

    public NetConCompleteOrderInfo(Context context, com.alvirel.netlib.callback.NetListener listener) {
        // Hands the listener, two true flags and a progress text asking the user to wait while the
        // amount is calculated to BaseNetConnection.
        super(context, true, true, "正在计算，请稍后...", listener);
    }

    public String getMultOrderInfo() {
        return multOrderInfo;
    }

    public PayTypeListBean getPayTypeList() {
        return payTypeList;
    }

    /**
     * Builds the parameters from the command string of completeInfoReq and posts them to the shop
     * API URL. If buildParams gives null or an empty list, nothing is sent and the listener, when
     * set, gets onFailure at once with a generic error result, so the caller sees either the
     * normal reply path or this immediate failure.
     */
    public void requestCompleteInfo(CompleteInfoReq completeInfoReq) {
        List<com.alvirel.netlib.model.NetParam> requestData = buildParams(completeInfoReq.toString(),
                1);
        if (requestData != null && requestData.size() > 0) {
            super.sendRequest(UrlManager.getInstance().getShopApiUrl(),
                    1, requestData);
        } else {
            if (listener != null) {
                listener.onFailure(this,
                        NetResult.createErrorResult());
            }
        }
    }


    @Override
    protected NetResult parseResult(NetResult response) throws Exception {
        JSONObject object = response.getJsonData();
        if (object != null && !object.isNull("Body")) {
            JSONObject body = object.getJSONObject("Body");
            multOrderInfo = body.optString("MultOrderInfo");
            payTypeList = PayTypeListBean.parse(body);
        }
        return super.parseResult(response);
    }

    /**
     * Parcelable holder of every value the completion request needs; callers set fields through
     * the setters, and toString then serialises them into one of two comma-separated command
     * formats.
     */
    public static class CompleteInfoReq implements Parcelable {

        /**
         * Initial values are what an unset field sends; the account id getter turns an empty value
         * into "0", and the address, goods and pickup getters turn null into an empty string.
         */
        private String accountId = "";
        private String startAddress = "";
        private String endAddress = "";
        private String orderNote = "";
        private int productType = 0;
        private int payStatus = 0;
        private String pickupCode = "";
        private String goodsList = "";
        private int shopType = 0;
        private int pageIndex = 1;
        /**
         * pageSize also decides the command format in toString; the default of 20 produces the
         * 2029 command.
         */
        private int pageSize = 20;
        private String cityCode = "";
        private String contactPhone = "";
        /**
         * deliveryType, mapType and flag have no initial value and start at 0, while couponCode
         * starts as null rather than an empty string.
         */
        private int deliveryType;
        private String couponCode;
        private int orderSource = 0;
        private int subType = 0;
        private int mapType;
        private int flag;
        private String extra = "";

        public CompleteInfoReq() {
        }

        public void setShopType(int shopType) {
            this.shopType = shopType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public void setMapType(int mapType) {
            this.mapType = mapType;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setOrderNote(String orderNote) {
            this.orderNote = orderNote;
        }

        public void setDeliveryType(int deliveryType) {
            this.deliveryType = deliveryType;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public void setStartAddress(String startAddress) {
            this.startAddress = startAddress;
        }

        public void setPickupCode(String pickupCode) {
            this.pickupCode = pickupCode;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public void setEndAddress(String endAddress) {
            this.endAddress = endAddress;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getOrderSource() {
            return orderSource;
        }

        public int getProductType() {
            return productType;
        }


        public int getPayStatus() {
            return payStatus;
        }

        public int getSubType() {
            return subType;
        }


        /**
         * Never returns null: a null or empty goods list becomes "", so the replace calls in the
         * builders cannot fail on it.
         */
        public String getGoodsList() {
            if (!TextUtils.isEmpty(goodsList)) {
                return goodsList;
            }
            return "";
        }

        public int getShopType() {
            return shopType;
        }

        public int getMapType() {
            return mapType;
        }

        public String getOrderNote() {
            return orderNote;
        }

        public int getDeliveryType() {
            return deliveryType;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public String getAccountId() {
            // A null or empty account id is sent as "0" rather than left blank.
            if (TextUtils.isEmpty(accountId)) {
                return "0";
            } else {
                return accountId;
            }
        }

        public String getStartAddress() {
            if (TextUtils.isEmpty(startAddress)) {
                return "";
            } else {
                return startAddress;
            }
        }

        public String getPickupCode() {
            // As in the address getters, null becomes "", because appending a null String to a
            // StringBuffer would write the text null into the command.
            if (TextUtils.isEmpty(pickupCode)) {
                return "";
            } else {
                return pickupCode;
            }
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getEndAddress() {
            if (TextUtils.isEmpty(endAddress)) {
                return "";
            } else {
                return endAddress;
            }
        }

        public int getPageSize() {
            return pageSize;
        }

        /**
         * Packs two values into one command field, e.g. shopType 3 and pageIndex 1 give "3|1"; the
         * bar keeps the pair from being split by the comma separators.
         */
        public String getShopTypeAndPage() {
            return getShopType() + "|" + getPageIndex();
        }


        @Override
        public String toString() {
            if (getPageSize() == 10) {
                return buildRequest2065();
            } else {
                return buildRequest2029();
            }
        }

        /**
         * Builds fifteen comma-separated fields, starting with the code 2065 and ending with flag.
         * The string carries no field names, so adding, removing or moving one field shifts every
         * field after it.
         */
        private String buildRequest2065() {
            StringBuffer sb = new StringBuffer();
            sb.append("2065");
            sb.append(",");
            sb.append(getAccountId());
            sb.append(",");
            sb.append(EncodeUtil.encode(getStartAddress()));
            sb.append(",");
            sb.append(EncodeUtil.encode(getEndAddress()));
            sb.append(",");
            sb.append(EncodeUtil.encode(getOrderNote()));
            sb.append(",");
            sb.append(getShopTypeAndPage());
            sb.append(",");
            sb.append(0);
            sb.append(",");
            // Commas inside the goods list become bars before encoding so they cannot be read as
            // field separators, e.g. "a,b" is sent as the encoding of "a|b".
            sb.append(EncodeUtil.encode(getGoodsList().replace(",", "|")));
            sb.append(",");
            sb.append(getPayStatus());
            sb.append(",");
            sb.append(EncodeUtil.encode(getCityCode()));
            sb.append(",");
            sb.append(EncodeUtil.encode(getContactPhone()));
            sb.append(",");
            sb.append(getDeliveryType());
            sb.append(",");
            sb.append(EncodeUtil.encode(getCouponCode()));
            sb.append(",");
            sb.append(getOrderSource());
            sb.append(",");
            sb.append(flag);

            return sb.toString();
        }

        /**
         * Builds twenty-six fields beginning with the code 2029. Beyond the 2065 fields it carries
         * productType, pickupCode, subType, mapType and extra, plus literal 0 and empty
         * placeholders at fixed places. Those placeholders must stay where they are, because
         * fields are told apart only by position.
         */
        private String buildRequest2029() {
            StringBuffer sb = new StringBuffer();
            sb.append("2029");
            sb.append(",");
            sb.append(getAccountId());
            sb.append(",");
            sb.append(EncodeUtil.encode(getStartAddress()));
            sb.append(",");
            sb.append(EncodeUtil.encode(getEndAddress()));
            sb.append(",");
            sb.append(EncodeUtil.encode(getOrderNote()));
            sb.append(",");
            sb.append(0);
            sb.append(",");
            sb.append(getShopTypeAndPage());
            sb.append(",");
            sb.append(0);
            sb.append(",");
            sb.append(EncodeUtil.encode(getGoodsList().replace(",", "|")));
            sb.append(",");
            sb.append(getProductType());
            sb.append(",");
            sb.append(getPayStatus());
            sb.append(",");
            sb.append(getPickupCode());
            sb.append(",");
            sb.append(EncodeUtil.encode(getCityCode()));
            sb.append(",");
            sb.append(EncodeUtil.encode(getContactPhone()));
            sb.append(",");
            sb.append(getDeliveryType());
            sb.append(",");
            sb.append(EncodeUtil.encode(getCouponCode()));
            sb.append(",");
            sb.append(getOrderSource());
            sb.append(",");
            sb.append("0");
            sb.append(",");
            sb.append("0");
            sb.append(",");
            sb.append(getSubType());
            sb.append(",");
            sb.append(0);
            sb.append(",");
            sb.append(0);
            sb.append(",");
            sb.append("");
            sb.append(",");
            sb.append(mapType);
            sb.append(",");
            sb.append(flag);
            sb.append(",");
            sb.append(extra);

            return sb.toString();
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setOrderSource(int orderSource) {
            this.orderSource = orderSource;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.accountId);
            dest.writeString(this.startAddress);
            dest.writeString(this.endAddress);
            dest.writeString(this.orderNote);
            dest.writeInt(this.productType);
            dest.writeInt(this.payStatus);
            dest.writeString(this.pickupCode);
            dest.writeString(this.goodsList);
            dest.writeInt(this.pageSize);
            dest.writeString(this.cityCode);
            dest.writeString(this.contactPhone);
            dest.writeInt(this.deliveryType);
            dest.writeString(this.couponCode);
            dest.writeInt(this.orderSource);
            dest.writeInt(this.shopType);
            dest.writeInt(this.pageIndex);
            dest.writeInt(this.subType);
            dest.writeInt(this.mapType);
            dest.writeInt(this.flag);
            dest.writeString(this.extra);
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public void setGoodsList(String goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * Reads fields back in the order writeToParcel wrote them, overwriting the declared
         * initial values, so a string written as null comes back as null.
         */
        protected CompleteInfoReq(Parcel in) {
            this.accountId = in.readString();
            this.startAddress = in.readString();
            this.endAddress = in.readString();
            this.orderNote = in.readString();
            this.productType = in.readInt();
            this.payStatus = in.readInt();
            this.pickupCode = in.readString();
            this.goodsList = in.readString();
            this.pageSize = in.readInt();
            this.cityCode = in.readString();
            this.contactPhone = in.readString();
            this.deliveryType = in.readInt();
            this.couponCode = in.readString();
            this.orderSource = in.readInt();
            this.shopType = in.readInt();
            this.pageIndex = in.readInt();
            this.subType = in.readInt();
            this.mapType = in.readInt();
            this.flag = in.readInt();
            this.extra = in.readString();
        }

        /**
         * Required by the Parcelable contract so the framework can rebuild requests, and arrays of
         * them, from a Parcel.
         */
        public static final Parcelable.Creator<CompleteInfoReq> CREATOR = new Parcelable.Creator<CompleteInfoReq>() {
            @Override
            public CompleteInfoReq createFromParcel(Parcel source) {
                return new CompleteInfoReq(source);
            }

            @Override
            public CompleteInfoReq[] newArray(int size) {
                return new CompleteInfoReq[size];
            }
        };
    }
}
