/*
 * Works out the price of a delivery order in a background task. Missing start and end address
 * parts are filled in by reverse geocoding, the start city is looked up, and a CalcRequest fetches
 * the route distance before the price request built from a PreCalcReq is sent. startPreCalc stores
 * the request and starts the task. doInBackground runs the address and distance steps.
 * parseResponse, the base class's parsing hook, reads the response Body into the single shared
 * costResult, using the distance held in distanceCode. After a successful price call,
 * handleCalcSuccess settles the recharge discount, sometimes through a TokenRequest. cancelAll
 * stops the base request and releases the geo searcher, the distance request and the token
 * request.
 */
package com.milanix.paotui.shopclient.net;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.netlib.NetConnection;
import com.alvirel.netlib.bean.NetResponse;
import com.milanix.paotui.shopclient.bean.AddFeeItemBean;
import com.milanix.paotui.shopclient.bean.AddPriceAllInfoBean;
import com.milanix.paotui.shopclient.bean.CityInfoBean;
import com.milanix.paotui.shopclient.bean.addorder.AddOrderRechargeBean;
import com.milanix.paotui.shopclient.req.PreCalcCostResult;
import com.milanix.paotui.shopclient.req.PriceInfoItem;
import com.milanix.paotui.shopclient.util.PriceParamUtil;
import com.milanix.paotui.shopclient.util.map.MapUtil;
import com.dradevio.geo.GeoAddress;
import com.dradevio.poi.GeoSearcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConCalcCost extends NetCon {
    /**
     * Distance from the last distance step, 0 when cityId is 15, and -1 between runs.
     * doInBackground resets it only after the price call, so parseResponse can still copy it into
     * costResult.
     */
    private int distanceCode = -1;
    /**
     * Value exposed by getResultCode. It is -1 at the start of each run, then becomes the distance
     * step's result; it stays -1 when cityId is 15, because that path skips the step.
     */
    int resultCode = -1;
    /**
     * Set by startPreCalc and read on the background thread by doInBackground, getRequestParams,
     * handleCalcSuccess and requestPriceToken. calcWithAddresses fills its start and end address
     * fields in place.
     */
    PreCalcReq request;
    /**
     * The same object is reused for every calculation. Each price response is parsed into it,
     * its price list is refilled, and some setters run only when their field is present.
     */
    private final PreCalcCostResult costResult = new PreCalcCostResult("0", "0", "", "", "", "");
    /**
     * Created at the start of calcWithAddresses and released by closeGeoSearcher once both lookups
     * are done, or by cancelAll.
     */
    private GeoSearcher geoSearcher;
    /**
     * The distance and token requests are each replaced on every run; the previous one is
     * cancelled before its field is overwritten, so only the newest one is held for cancelAll.
     */
    private CalcRequest calcRequest;
    private TokenRequest tokenRequest;

    public NetConCalcCost(Context context, NetConnection.RequestListener requestListener) {
        super(context, true, false, "正在计算，请稍候...", requestListener);
    }

    /**
     * Fills the missing start and end address parts, records the start location in costResult,
     * then returns runCalc's distance or -1. originReq is changed in place, so the parameter
     * string built later carries the geocoded values.
     */
    private int calcWithAddresses(PreCalcReq originReq, NetResponse result) {
        geoSearcher =MapUtil.createGeoSearcher(context);
        // A lookup runs only when the address or the detail is empty. Afterwards the address field
        // holds the city and the detail holds the district; when both are already filled, this end
        // is not geocoded.
        if (TextUtils.isEmpty(originReq.getStartAddress())||TextUtils.isEmpty(originReq.getStartDetail())) {
            // The position is built from the two parts of startLatLng through getStartLng and
            // getStartLat; a missing or unparsable value gives 0 for that part.
            LatLng startPosition = new LatLng(originReq.getStartLng(), originReq.getStartLat());
            // cancelAll may clear the field from the main thread, so it is read once.
            GeoSearcher searcher = geoSearcher;
            GeoAddress addressStart = searcher != null ? searcher.reverseGeocode(startPosition) : null;
            // When the searcher is gone or finds nothing, city and district stay empty strings, so
            // the empty fields below are set to "" rather than null.
            String cityStart = "";
            String districtStart = "";
            if (addressStart != null) {
                cityStart = addressStart.getCity();
                districtStart = addressStart.getDistrict();
            }
            // When the address holds exactly the district name the geocoder returned, both fields
            // are rewritten. For example, address X with an empty detail and a result of city C
            // and district X becomes address C and detail X. Otherwise only the empty fields are
            // filled.
            if (TextUtils.equals(districtStart, originReq.getStartAddress())) {
                originReq.setStartAddress(cityStart);
                originReq.setStartDetail(districtStart);
            } else {
                if (TextUtils.isEmpty(originReq.getStartAddress())) {
                    originReq.setStartAddress(cityStart);
                }
                if (TextUtils.isEmpty(originReq.getStartDetail())) {
                    originReq.setStartDetail(districtStart);
                }
            }
        }
        // The same resolution for the end point, using endLatLng. endAddress and endDetail start
        // as null, which TextUtils.isEmpty treats as empty.
        if (TextUtils.isEmpty(originReq.getEndAddress())||TextUtils.isEmpty(originReq.getEndDetail())) {
            LatLng endPosition = new LatLng(originReq.getEndLng(), originReq.getEndLat());
            GeoAddress addressEnd = null;
            GeoSearcher searcher = geoSearcher;
            if (searcher != null) {
                addressEnd = searcher.reverseGeocode(endPosition);
            }
            String cityEnd = "";
            String districtEnd = "";
            if (addressEnd != null) {
                cityEnd = addressEnd.getCity();
                districtEnd = addressEnd.getDistrict();
            }
            if (TextUtils.equals(districtEnd, originReq.getEndAddress())) {
                originReq.setEndAddress(cityEnd);
                originReq.setEndDetail(districtEnd);
            } else {
                if (TextUtils.isEmpty(originReq.getEndAddress())) {
                    originReq.setEndAddress(cityEnd);
                }
                if (TextUtils.isEmpty(originReq.getEndDetail())) {
                    originReq.setEndDetail(districtEnd);
                }
            }
        }

        // Released before the city lookup and the distance call, so the searcher is not held
        // during the network step.
        closeGeoSearcher();
        // The city is looked up by the start city and district resolved above; one missing from
        // the config (as after an empty geocode) sets no city code.
        CityInfoBean cityInfo = dataManager.getCityConfig().findCityInfo(originReq.getStartAddress(), originReq.getStartDetail());
        if (cityInfo != null) {
            costResult.setCityCode(cityInfo.getCityCode());
        }
        // These start values and both coordinate strings go into costResult, which runCalc passes
        // to calcDistance together with the request.
        costResult.setStartAddress(originReq.getStartAddress());
        costResult.setStartDetail(originReq.getStartDetail());
        costResult.setStartLatLng(originReq.getStartLatLng());
        costResult.setEndLatLng(originReq.getEndLatLng());
        // cityId is copied from the request, not from the config lookup above.
        costResult.setCityId(originReq.getCityId());
        return runCalc(result);
    }

    /**
     * Runs the distance request and copies its state, code and message into the caller's result,
     * so doInBackground can return that result as the failure. Returns the distance only on
     * success, else -1.
     */
    private int runCalc(NetResponse result) {
        // Any earlier distance request is cancelled before the new one replaces the field.
        cancelCalcRequest();
        calcRequest = new CalcRequest(context,null);
        NetResponse calcResult = calcRequest.calcDistance(costResult, request);
        result.setState(calcResult.getState());
        result.setCode(calcResult.getCode());
        result.setMessage(calcResult.getMessage());
        if (NetConnection.isSuccess(calcResult)) {
            return calcRequest.getDistance();
        }
        return -1;
    }

    /**
     * 解析到价格信息里面
     */
    private void parsePriceResponse(JSONObject priceObj, PreCalcCostResult calcCost, int resultCode) {
        // Each price response overwrites these fields on the reused costResult. The distance comes
        // from the resultCode argument, which parseResponse passes as distanceCode.
        // CanUserBalanceMoney defaults to 0 and CouponLimit to 50 when absent.
        calcCost.setDistance(resultCode + "");
        calcCost.setNeedPayMoney(priceObj.optString("NeedPayMoney"));
        calcCost.setTitle(priceObj.optString("Title"));
        calcCost.setPriceToken(priceObj.optString("PriceToken"));
        calcCost.setTotalPriceOff(priceObj.optString("TotalPriceOff"));
        calcCost.setCanUseBalanceMoney(priceObj.optInt("CanUserBalanceMoney", 0));
        calcCost.setCouponLimit(priceObj.optDouble("CouponLimit", 50));
        calcCost.setAddFeeReason(priceObj.optString("AddFeeReason"));
        calcCost.setSaveTime(priceObj.optString("SaveTime"));

        // TimeSubsidyCorn is set only when present and not JSON null; otherwise the value from an
        // earlier run stays on costResult.
        if (!priceObj.isNull("TimeSubsidyCorn")) {
            calcCost.setTimeSubsidyCorn(priceObj.optString("TimeSubsidyCorn"));
        }

        calcCost.setRechargeFreeMoney(priceObj.optString("RechargeFreeMoney"));

        JSONObject priceInfos = priceObj.optJSONObject("PriceInfo");
        String[] arrayInfo = null;
        Iterator<String> keys = priceInfos.keys();
        // The list is cleared before refilling because costResult is reused across runs.
        calcCost.getPriceInfoList().clear();

        while (keys.hasNext()) {
            String key = keys.next();
            String value = priceInfos.optString(key);
            try {
                // Entries are split on '|'. Parts 0 to 2 pass as strings, parts 3 and 4 as ints,
                // and an optional part 5 is the remark. Java's split drops trailing empty parts,
                // so a value such as a|b|c|d| yields four parts and is skipped.
                arrayInfo = value.split("\\|");
                if (arrayInfo.length < 5) {
                    Log.e("Finals", "数据不正确");
                    continue;
                }
                // A non-numeric part 3 or 4 throws here, and the outer catch skips the whole key,
                // including its setter below. For example, GoodsMoney with a|12.5|1|2|3 calls
                // setGoodsMoney(12.5) and adds the item, since part 2 is not "0".
                PriceInfoItem priceInfoItem = new PriceInfoItem(key, Integer.parseInt(arrayInfo[4]), arrayInfo[0], arrayInfo[1], arrayInfo[2], Integer.parseInt(arrayInfo[3]));
                if (arrayInfo.length > 5) {
                    priceInfoItem.setRemark(arrayInfo[5]);
                }
                // An entry whose part 2 is exactly "0" is left out of the price list but still
                // reaches the matching setter below.
                if (!arrayInfo[2].equals("0")) {
                    calcCost.getPriceInfoList().add(priceInfoItem);
                }
                // Known keys copy part 1 into costResult. Numeric ones fall back to 0 when part 1
                // does not parse; the others store the raw string. Unknown keys only reach the
                // list.
                if ("FirstOrderPriceOff".equals(key)) {
                    double money = 0;
                    try {
                        money = Double.parseDouble(arrayInfo[1]);
                    } catch (Exception e1) {
                        e1.printStackTrace();

                    }
                    calcCost.setFirstOrderPriceOff(money);
                } else if ("BusinessPriceOff".equals(key)) {
                    double money = 0;
                    try {
                        money = Double.parseDouble(arrayInfo[1]);
                    } catch (Exception e1) {
                        e1.printStackTrace();

                    }
                    calcCost.setBusinessPriceOff(money);
                } else if ("CouponAmount".equals(key)) {
                    calcCost.setCouponAmount(arrayInfo[1]);
                } else if ("CouponID".equals(key)) {
                    calcCost.setCouponId(arrayInfo[1]);
                } else if ("TotalMoney".equals(key)) {
                    calcCost.setTotalMoney(arrayInfo[1]);
                } else if ("FreightMoney".equals(key)) {
                    calcCost.setFreightMoney(arrayInfo[1]);
                } else if ("GoodsMoney".equals(key)) {
                    double money = 0;
                    try {
                        money = Double.parseDouble(arrayInfo[1]);
                    } catch (Exception e1) {
                        e1.printStackTrace();

                    }
                    calcCost.setGoodsMoney(money);
                } else if ("GoodsWeightAddFee".equals(key)) {
                    double money = 0;
                    try {
                        money = Double.parseDouble(arrayInfo[1]);
                    } catch (Exception e1) {
                        e1.printStackTrace();

                    }
                    calcCost.setGoodsWeightAddFee(money);
                } else if ("IdleTimePriceOff".equals(key)) {
                    double money = 0;
                    try {
                        money = Double.parseDouble(arrayInfo[1]);
                    } catch (Exception e1) {
                        e1.printStackTrace();

                    }
                    calcCost.setIdleTimePriceOff(money);
                } else if ("OnlineFee".equals(key)) {
                    double money = 0;
                    try {
                        money = Double.parseDouble(arrayInfo[1]);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    calcCost.setOnlineFee(money);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sorted ascending by getSortIndex. Collections.sort is stable, so equal indices keep the
        // order in which the JSON keys were iterated.
        Collections.sort(calcCost.getPriceInfoList(), new Comparator<PriceInfoItem>() {

            @Override
            public int compare(PriceInfoItem lhs, PriceInfoItem rhs) {
                if (lhs.getSortIndex() > rhs.getSortIndex()) {
                    return 1;
                } else if (lhs.getSortIndex() == rhs.getSortIndex()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        // A missing AddFeeDetail array gives an empty detail list. A bad item throws here and is
        // swallowed; setAddPriceAllInfo is then skipped, and costResult keeps its earlier add-fee info.
        try {
            AddPriceAllInfoBean addFeeBean = new AddPriceAllInfoBean();
            // AddFeeTotalMoney defaults to 0. A new bean is built on every parse, so detail items
            // never pile up across runs.
            addFeeBean.totalMoney = priceObj.optDouble("AddFeeTotalMoney", 0);
            addFeeBean.note = priceObj.optString("AddFeeNote");
            JSONArray feeJsonList = priceObj.optJSONArray("AddFeeDetail");
            for (int i = 0; feeJsonList != null && i < feeJsonList.length(); i++) {
                JSONObject item = feeJsonList.getJSONObject(i);
                String name = item.optString("Name");
                String content = item.optString("NameValue");
                addFeeBean.getDetailList().add(new AddFeeItemBean(name, content));
            }
            calcCost.setAddPriceAllInfo(addFeeBean);
        } catch (Exception e1) {
        }
    }

    private void closeGeoSearcher() {
        // Releasing the searcher and nulling the field together lets calcWithAddresses and
        // cancelAll both call this without releasing the same searcher twice.
        if (geoSearcher != null) {
            geoSearcher.release();
            geoSearcher = null;
        }
    }

    private void cancelCalcRequest() {
        if (calcRequest != null) {
            calcRequest.cancelAll();
            calcRequest = null;
        }
    }

    /**
     * Fetches the recharge discount for the price just parsed. The pay amount comes from
     * costResult's NeedPayMoney, and the token comes from the request, sent as "0" when empty. The
     * discount is read from tokenRequest right after execute returns and stored in costResult.
     */
    private void requestPriceToken() {
        cancelTokenRequest();
        tokenRequest = new TokenRequest(context,null);
        TokenRequest.Params params = new TokenRequest.Params();
        params.setPayMoney(costResult.getNeedPayMoney());
        params.setType(1);
        params.setPriceToken(request.getPriceToken());
        tokenRequest.execute(params);
        costResult.setRechargeDiscount(tokenRequest.getRechargeDiscount());
    }

    private void cancelTokenRequest() {
        if (tokenRequest != null) {
            tokenRequest.cancelAll();
            tokenRequest = null;
        }
    }

    /**
     * 获取计算消费结果
     */
    public PreCalcCostResult getCostResult() {
        // Always the same instance, which later runs overwrite in place; a caller holding it sees
        // the newer values.
        return costResult;
    }

    protected String getRequestParams() {
        // orderType 10 yields the string led by 2064 and any other type the one led by 2028; see
        // toString.
        return request.toString();
    }

    public int getResultCode() {
        return resultCode;
    }

    protected void handleCalcSuccess(NetResponse result) {
        // Acts only on a successful price response. orderType 10 never carries a recharge
        // discount. Otherwise a discount already on the request is reused, and only a missing one
        // triggers the token request.
        if (NetConnection.isSuccess(result)) {
            if (request.orderType == 10) {
                costResult.setRechargeDiscount(null);
            } else if (request.getRechargeDiscount() == null) {
                requestPriceToken();
            } else {
                costResult.setRechargeDiscount(request.getRechargeDiscount());
            }
        }
    }

    protected String getCalcUrl(){
        return dataManager.getUrlConfig().getCalcCostUrl();
    }
    public void startPreCalc(PreCalcReq req) {
        // Stores the request before starting. The parameters are not in the empty list;
        // doInBackground builds paramList later from request.toString().
        request = req;
        super.startRequest(getCalcUrl(), 1,
                new ArrayList<>());
    }

    @Override
    protected NetResponse parseResponse(NetResponse source) throws Exception {
        // Only a present, non-null Body is parsed into costResult, and the base parse then runs on
        // the same source either way. An exception thrown while reading Body propagates out of
        // this method.
        JSONObject priceObj = source.getJsonData();
        if (priceObj != null && !priceObj.isNull("Body")) {
            parsePriceResponse(priceObj.getJSONObject("Body"), costResult, distanceCode);
        }
        return super.parseResponse(source);
    }

    @Override
    public void cancelAll() {
        // The base request is cancelled first, then each helper. Each helper's cancel method nulls
        // its field, so a repeated call skips helpers that are already gone.
        super.cancelAll();
        closeGeoSearcher();
        cancelCalcRequest();
        cancelTokenRequest();
    }

    @Override
    protected NetResponse doInBackground(
            String... paraArrays) {
        // Each run starts with resultCode -1, so a distance from an earlier run is never reported.
        resultCode = -1;
        NetResponse result = NetResponse.newInstance();
        // cityId 15 skips geocoding and the distance request and prices the order with distance 0.
        if (request.getCityId() == 15) {
            distanceCode = 0;
        } else {
            distanceCode = calcWithAddresses(request, result);
            resultCode = distanceCode;
            // On a failed distance step, result already carries the distance request's state, code
            // and message from runCalc.
            if (distanceCode == -1) {
                return result;
            }
        }
        // For orderType 10 the distance is checked against the start city's
        // TeamDeliveryMaxDistance; an unknown city or a limit of 0 or less means no check. For
        // example, a limit of 5000 and a distance of 6200 return code -206401 without a price
        // call.
        if (request.orderType == 10) {
            CityInfoBean cityInfoBean = dataManager.getCityConfig().findCityInfo(request.getStartAddress(), request.getStartDetail());
            if (cityInfoBean != null && cityInfoBean.getTeamDeliveryMaxDistance() > 0 && distanceCode > cityInfoBean.getTeamDeliveryMaxDistance()) {
                result.setMessage("当前订单距离超出团送服务范围");
                result.setCode(-206401);
                return result;
            }
        }
        // A cancel during the distance step ends the run here, before the price request is sent.
        if (isCancelled()) {
            Log.e("feng", "isCancelled()");
            return result;
        } else if (distanceCode >= 0) {
            // The distance is written into the request's userId, which becomes the second comma
            // field of the parameter string built next.
            request.setUserId(distanceCode);
            paramList = createParamList(getRequestParams(), 1);
            // A null or empty parameter list is reported as a parameter error, and the price
            // request is not sent.
            if (paramList != null && paramList.size() > 0) {
                result = super.doInBackground(paraArrays);
                // Recharge discount handling runs on this same background thread, after the price
                // call.
                handleCalcSuccess(result);
            } else {
                result = NetResponse.newParamError();
            }
        } else {
            // Reached only for a negative distance other than -1, since cityId 15 gives 0 and -1
            // has already returned above.
            result.setMessage("无法计算距离");
        }
        // Reset only now, after super.doInBackground, because parseResponse reads distanceCode.
        distanceCode = -1;
        return result;
    }

    /**
     * Holds every field of a price request. toString produces the parameter string that
     * NetConCalcCost sends, and buildOrderParams produces a longer string led by 6005. It can be
     * written to and rebuilt from a Parcel.
     */
    public static class PreCalcReq implements Parcelable {
        /**
         * When this is null, handleCalcSuccess fetches a discount unless orderType is 10.
         */
        private AddOrderRechargeBean.RechargeDiscountItem rechargeDiscount;
        long userId;
        int cityId;
        /**
         * The start fields default to empty strings and the end fields to null; TextUtils.isEmpty
         * treats both as missing in calcWithAddresses.
         */
        String startAddress = "";
        String startDetail = "";
        String startName;
        String startLatLng;

        String endName;
        String endAddress;
        String endLatLng;
        String priceTimeInfo;
        /**
         * 20 by default. The value 10 switches toString to buildCalcParamsVip, adds the team
         * delivery distance check and drops the recharge discount.
         */
        private int orderType = 20;
        @Deprecated
        String deprecatedPayMoney;//已废弃
        String priceToken;
        private int priceOffType;
        private int timeOffType;
        private int distanceLevel;
        private int startCityLevel = -1;
        private String endDetail;
        private int calcStatus = -1;
        private int vipLevel = 0;
        private String priceMode = "0";
        private int startCityType;
        private int endCityType;
        private int typeFlag = 0;

        public String getCouponAmount() {
            return couponAmount;
        }

        public void setExtraIdA(long extraIdA) {
            this.extraIdA = extraIdA;
        }

        public long getExtraIdA() {
            return extraIdA;
        }

        public AddOrderRechargeBean.RechargeDiscountItem getRechargeDiscount() {
            return rechargeDiscount;
        }

        public void setPriceTimeInfo(String priceTimeInfo) {
            this.priceTimeInfo = priceTimeInfo;
        }

        public int getCityId() {
            return cityId;
        }

        public void setRemarkNote(String remarkNote) {
            this.remarkNote = remarkNote;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setPriceMode(String priceMode) {
            this.priceMode = priceMode;
        }

        public String getStartName() {
            return startName;
        }

        public void setVipFlag(int vipFlag) {
            this.vipFlag = vipFlag;
        }

        public long getExtraIdB() {
            return extraIdB;
        }

        public void setCalcStatus(int calcStatus) {
            this.calcStatus = calcStatus;
        }

        public String getStartLatLng() {
            return startLatLng;
        }

        String couponRemark = "";
        long extraIdA = 0;
        long extraIdB = 0;
        long extraIdC = 0;
        String couponId = "";
        String couponAmount = "";
        String freightMoney = "";
        String goodsMoney = "";
        int addFeeType = 0;
        int vipFlag = 0;
        int tipMoney = 0;
        int serviceType;
        int vehicleType = 0;
        String totalMoney;
        String payType = "0";
        String timeSubsidyCorn = "0";
        int payChannel = 0;
        String remarkNote = "";

        /**
         * The string is comma-joined and positional: each value's slot is fixed, so inserting or
         * reordering an append shifts every later field. Names and address parts pass through
         * PriceParamUtil.encode. Numbers and the other strings are appended as they are, and
         * StringBuffer turns a null String into the text null.
         */
        public String buildOrderParams() {
            StringBuffer sBuffer = new StringBuffer();
            // After the leading 6005, the eleventh field is a fixed 0, placed right after the time
            // info.
            sBuffer.append("6005" + ",").append(userId + ",").append(cityId + ",").append(PriceParamUtil.encode(startAddress) + ",")
                    .append(PriceParamUtil.encode(startDetail) + ",").append(PriceParamUtil.encode(startName) + ",").append(startLatLng + ",")
                    .append(PriceParamUtil.encode(endName) + ",").append(endLatLng + ",").append(getPriceTimeInfo() + ",")
                    .append(0 + "").append(",").append(getDeprecatedPayMoney() + ",").append(getPriceToken() + ",")
                    .append(couponRemark + ",").append(totalMoney + ",").append(extraIdA + ",").append(extraIdB + ",")
                    .append(extraIdC + ",").append(timeSubsidyCorn + ",")
                    .append(couponId + ",").append(couponAmount + ",").append(freightMoney + ",")
                    .append(addFeeType + ",").append(vipFlag + ",").append(tipMoney + ",").append(goodsMoney + ",")
                    .append(serviceType + ",").append(vehicleType + ",")
                    .append(PriceParamUtil.encode(endAddress) + ",").append(payType + ",").append(PriceParamUtil.encode(endDetail) + ",").append(distanceLevel + "")
                    .append(",").append(priceMode + "").append(",").append(payChannel + "").append(",").append(remarkNote);

            return sBuffer.toString();
        }


        /**
         * The shorter layout for orderType 10, led by 2064. It has no time info, total, goods,
         * service or vehicle fields, and it encodes couponId and couponAmount. priceToken is
         * appended raw, so an empty token is not replaced by "0" as getPriceToken would do.
         */
        private String buildCalcParamsVip() {
            StringBuffer sBuffer = new StringBuffer();
            sBuffer.append("2064").append(",").append(userId).append(",").append(cityId).append(",").append(PriceParamUtil.encode(startAddress)).append(",")
                    .append(PriceParamUtil.encode(startDetail)).append(",")
                    .append(PriceParamUtil.encode(startName)).append(",")
                    .append(startLatLng).append(",")
                    .append(PriceParamUtil.encode(endName)).append(",")
                    .append(endLatLng).append(",")
                    .append(getDeprecatedPayMoney()).append(",")
                    .append(priceToken).append(",")
                    .append(couponRemark).append(",")
                    .append(extraIdA).append(",")
                    .append(extraIdB).append(",")
                    .append(extraIdC).append(",")
                    .append(timeSubsidyCorn).append(",")
                    .append(PriceParamUtil.encode(couponId)).append(",")
                    .append(PriceParamUtil.encode(couponAmount)).append(",")
                    .append(vipFlag).append(",")
                    .append(tipMoney).append(",")
                    .append(PriceParamUtil.encode(endAddress)).append(",").append(priceOffType + "").append(",")
                    .append(freightMoney).append(",")
                    .append(addFeeType).append(",").append(PriceParamUtil.encode(endDetail))
                    .append(",")
                    .append(distanceLevel)
                    .append(",").append(priceMode);
            return sBuffer.toString();
        }

        /**
         * The layout for every other orderType. It has two fixed "0" fields after priceOffType and
         * ends with time-off, city-type, type-flag, pay-channel and remark fields. For example,
         * with userId set to a distance of 1200 and cityId 3, the string begins 2028,1200,3,.
         */
        private String buildCalcParams() {
            StringBuffer sBuffer = new StringBuffer();
            sBuffer.append("2028").append(",")
                    .append(userId).append(",").append(cityId).append(",")
                    .append(PriceParamUtil.encode(startAddress)).append(",")
                    .append(PriceParamUtil.encode(startDetail)).append(",")
                    .append(PriceParamUtil.encode(startName)).append(",")
                    .append(startLatLng).append(",")
                    .append(PriceParamUtil.encode(endName)).append(",")
                    .append(endLatLng).append(",")
                    .append(getPriceTimeInfo()).append(",")
                    .append(0 + "").append(",")
                    .append(getDeprecatedPayMoney()).append(",")
                    .append(getPriceToken()).append(",")
                    .append(couponRemark).append(",")
                    .append(totalMoney).append(",")
                    .append(extraIdA).append(",")
                    .append(extraIdB).append(",")
                    .append(extraIdC).append(",")
                    .append(timeSubsidyCorn).append(",")
                    .append(PriceParamUtil.encode(couponId)).append(",")
                    .append(PriceParamUtil.encode(couponAmount)).append(",")
                    .append(freightMoney).append(",")
                    .append(addFeeType).append(",")
                    .append(vipFlag).append(",")
                    .append(tipMoney).append(",")
                    .append(goodsMoney).append(",")
                    .append(serviceType).append(",")
                    .append(vehicleType).append(",")
                    .append(PriceParamUtil.encode(endAddress)).append(",")
                    .append(priceOffType).append(",").append("0").append(",")
                    .append("0").append(",")
                    .append(distanceLevel)
                    .append(",").append(PriceParamUtil.encode(endDetail))
                    .append(",").append(timeOffType)
                    .append(",").append(priceMode).append(",").append(startCityType)
                    .append(",").append(endCityType)
                    .append(",").append(typeFlag)
                    .append(",").append(payChannel).append(",").append(remarkNote);
            return sBuffer.toString();
        }

        public long getUserId() {
            return userId;
        }

        public String getPriceTimeInfo() {
            // An empty time info is replaced by a fixed default, so this field is never blank in
            // the built strings.
            if (TextUtils.isEmpty(priceTimeInfo)) {
                return "0|1|1900-01-01";
            }
            return priceTimeInfo;
        }

        public String getPayType() {
            return payType;
        }

        public String getPriceMode() {
            return priceMode;
        }

        public int getVipFlag() {
            return vipFlag;
        }

        public int getCalcStatus() {
            return calcStatus;
        }

        /**
         * startLatLng is split on '|'. Part 1 is returned here and part 0 by getStartLat; null,
         * fewer than two parts or a non-number gives 0. For example, 30.5|114.3 gives 114.3 here
         * and 30.5 from getStartLat.
         */
        public double getStartLng() {
            double dStartLng = 0;
            if (startLatLng == null) {
                return 0;
            }
            String splitArray[] = startLatLng.split("\\|");
            if (splitArray == null || splitArray.length < 2) {
                return 0;
            }
            try {
                dStartLng = Double.parseDouble(splitArray[1]);
            } catch (Exception e) {
            }
            return dStartLng;
        }

        public double getStartLat() {
            double dStartLat = 0;
            if (startLatLng == null) {
                return 0;
            }
            String splitArray[] = startLatLng.split("\\|");
            if (splitArray == null || splitArray.length < 2) {
                return 0;
            }
            try {
                dStartLat = Double.parseDouble(splitArray[0]);
            } catch (Exception e) {
            }
            return dStartLat;
        }

        /**
         * The same parsing for endLatLng: part 1 here, part 0 in getEndLat, and 0 on any failure.
         */
        public double getEndLng() {
            double dEndLng = 0;
            if (endLatLng == null) {
                return 0;
            }
            String splitArray[] = endLatLng.split("\\|");
            if (splitArray == null || splitArray.length < 2) {
                return 0;
            }
            try {
                dEndLng = Double.parseDouble(splitArray[1]);
            } catch (Exception e) {
            }
            return dEndLng;
        }

        public double getEndLat() {
            double dEndLat = 0;
            if (endLatLng == null) {
                return 0;
            }
            String splitArray[] = endLatLng.split("\\|");
            if (splitArray == null || splitArray.length < 2) {
                return 0;
            }
            try {
                dEndLat = Double.parseDouble(splitArray[0]);
            } catch (Exception e) {
            }
            return dEndLat;
        }

        public void setStartAddress(String startAddress) {
            this.startAddress = startAddress;
        }

        public void setStartDetail(String startDetail) {
            this.startDetail = startDetail;
        }

        public void setPriceToken(String priceToken) {
            this.priceToken = priceToken;
        }

        public void setStartCityType(int startCityType) {
            this.startCityType = startCityType;
        }

        public void setEndCityType(int endCityType) {
            this.endCityType = endCityType;
        }


        public void setEndAddress(String endAddress) {
            this.endAddress = endAddress;
        }

        public void setEndDetail(String endDetail) {
            this.endDetail = endDetail;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setEndName(String endName) {
            this.endName = endName;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public void setExtraIdC(long extraIdC) {
            this.extraIdC = extraIdC;
        }

        public String getStartDetail() {
            return startDetail;
        }

        public void setEndLatLng(String endLatLng) {
            this.endLatLng = endLatLng;
        }

        public String getPriceToken() {
            // An empty or null token becomes "0"; buildCalcParams, buildOrderParams and
            // requestPriceToken all read the token through this getter.
            if (TextUtils.isEmpty(priceToken)) {
                return "0";
            }
            return priceToken;
        }

        public void setAddFeeType(int addFeeType) {
            this.addFeeType = addFeeType;
        }

        public int getStartCityType() {
            return startCityType;
        }

        public void setDeprecatedPayMoney(String deprecatedPayMoney) {
            this.deprecatedPayMoney = deprecatedPayMoney;
        }

        public int getEndCityType() {
            return endCityType;
        }

        public void setDistanceLevel(int distanceLevel) {
            this.distanceLevel = distanceLevel;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public void setTipMoney(int tipMoney) {
            this.tipMoney = tipMoney;
        }

        public String getEndDetail() {
            return endDetail;
        }

        public void setPayChannel(int payChannel) {
            this.payChannel = payChannel;
        }

        public void setTimeOffType(int timeOffType) {
            this.timeOffType = timeOffType;
        }

        public String getEndName() {
            return endName;
        }

        public void setTypeFlag(int typeFlag) {
            this.typeFlag = typeFlag;
        }

        public long getExtraIdC() {
            return extraIdC;
        }

        public void setPriceOffType(int priceOffType) {
            this.priceOffType = priceOffType;
        }

        public String getEndLatLng() {
            return endLatLng;
        }

        public void setStartCityLevel(int startCityLevel) {
            this.startCityLevel = startCityLevel;
        }

        public int getAddFeeType() {
            return addFeeType;
        }

        public void setTimeSubsidyCorn(String timeSubsidyCorn) {
            this.timeSubsidyCorn = timeSubsidyCorn;
        }

        public String getDeprecatedPayMoney() {
            // The same empty-to-"0" rule; every string builder reads the field through this
            // getter.
            return TextUtils.isEmpty(deprecatedPayMoney) ? "0" : deprecatedPayMoney;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public int getDistanceLevel() {
            return distanceLevel;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public int getTipMoney() {
            return tipMoney;
        }

        public void setCouponRemark(String couponRemark) {
            this.couponRemark = couponRemark;
        }

        public int getTimeOffType() {
            return timeOffType;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public int getPriceOffType() {
            return priceOffType;
        }

        public void setFreightMoney(String freightMoney) {
            this.freightMoney = freightMoney;
        }

        public int getStartCityLevel() {
            return startCityLevel;
        }

        public void setGoodsMoney(String goodsMoney) {
            this.goodsMoney = goodsMoney;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setRechargeDiscount(AddOrderRechargeBean.RechargeDiscountItem rechargeDiscount) {
            this.rechargeDiscount = rechargeDiscount;
        }

        public String getCouponRemark() {
            return couponRemark;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public String getFreightMoney() {
            return freightMoney;
        }

        public void setStartName(String startName) {
            this.startName = startName;
        }

        public String getGoodsMoney() {
            return goodsMoney;
        }

        public void setExtraIdB(long extraIdB) {
            this.extraIdB = extraIdB;
        }

        public void setStartLatLng(String startLatLng) {
            this.startLatLng = startLatLng;
        }

        @Override
        public String toString() {
            // orderType 10 selects buildCalcParamsVip; getRequestParams sends whichever string
            // this returns.
            if (orderType == 10) {
                return buildCalcParamsVip();
            } else {
                return buildCalcParams();
            }
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the flag is 0.
            return 0;
        }

        /**
         * The write order must match the Parcel constructor exactly. rechargeDiscount is not
         * written, so it comes back null and handleCalcSuccess asks for it anew.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.userId);
            dest.writeInt(this.cityId);
            dest.writeString(this.startAddress);
            dest.writeString(this.startDetail);
            dest.writeString(this.startName);
            dest.writeString(this.startLatLng);
            dest.writeString(this.endName);
            dest.writeString(this.endLatLng);
            dest.writeString(this.priceTimeInfo);
            dest.writeString(this.deprecatedPayMoney);
            dest.writeString(this.priceToken);
            dest.writeString(this.couponRemark);
            dest.writeString(this.totalMoney);
            dest.writeLong(this.extraIdA);
            dest.writeLong(this.extraIdB);
            dest.writeLong(this.extraIdC);
            dest.writeString(this.couponId);
            dest.writeString(this.couponAmount);
            dest.writeString(this.freightMoney);
            dest.writeString(this.goodsMoney);
            dest.writeInt(this.addFeeType);
            dest.writeInt(this.vipFlag);
            dest.writeInt(this.tipMoney);
            dest.writeInt(this.serviceType);
            dest.writeInt(this.vehicleType);
            dest.writeString(this.endAddress);
            dest.writeString(this.payType);
            dest.writeString(this.timeSubsidyCorn);
            dest.writeInt(this.orderType);
            dest.writeInt(this.priceOffType);
            dest.writeInt(this.timeOffType);
            dest.writeString(this.priceMode);
            dest.writeInt(this.distanceLevel);
            dest.writeInt(this.startCityLevel);
            dest.writeInt(this.calcStatus);
            dest.writeInt(this.typeFlag);
            dest.writeInt(this.payChannel);
            dest.writeString(this.remarkNote);
            dest.writeString(this.endDetail);
            dest.writeInt(this.vipLevel);
            dest.writeInt(this.startCityType);
            dest.writeInt(this.endCityType);
        }

        public PreCalcReq() {
        }

        /**
         * Reads in exactly the order of writeToParcel. A null read back replaces the field
         * default, so startAddress can be null here although a new object starts with an empty
         * string.
         */
        protected PreCalcReq(Parcel in) {
            this.userId = in.readLong();
            this.cityId = in.readInt();
            this.startAddress = in.readString();
            this.startDetail = in.readString();
            this.startName = in.readString();
            this.startLatLng = in.readString();
            this.endName = in.readString();
            this.endLatLng = in.readString();
            this.priceTimeInfo = in.readString();
            this.deprecatedPayMoney = in.readString();
            this.priceToken = in.readString();
            this.couponRemark = in.readString();
            this.totalMoney = in.readString();
            this.extraIdA = in.readLong();
            this.extraIdB = in.readLong();
            this.extraIdC = in.readLong();
            this.couponId = in.readString();
            this.couponAmount = in.readString();
            this.freightMoney = in.readString();
            this.goodsMoney = in.readString();
            this.addFeeType = in.readInt();
            this.vipFlag = in.readInt();
            this.tipMoney = in.readInt();
            this.serviceType = in.readInt();
            this.vehicleType = in.readInt();
            this.endAddress = in.readString();
            this.payType = in.readString();
            this.timeSubsidyCorn = in.readString();
            this.orderType = in.readInt();
            this.priceOffType = in.readInt();
            this.timeOffType = in.readInt();
            this.priceMode = in.readString();
            this.distanceLevel = in.readInt();
            this.startCityLevel = in.readInt();
            this.calcStatus = in.readInt();
            this.typeFlag = in.readInt();
            this.payChannel = in.readInt();
            this.remarkNote = in.readString();
            this.endDetail = in.readString();
            this.vipLevel = in.readInt();
            this.startCityType = in.readInt();
            this.endCityType = in.readInt();
        }

        /**
         * Needed by Parcelable to rebuild instances; it delegates to the Parcel constructor above.
         */
        public static final Parcelable.Creator<PreCalcReq> CREATOR = new Parcelable.Creator<PreCalcReq>() {
            @Override
            public PreCalcReq createFromParcel(Parcel source) {
                return new PreCalcReq(source);
            }

            @Override
            public PreCalcReq[] newArray(int size) {
                return new PreCalcReq[size];
            }
        };

    }
}
