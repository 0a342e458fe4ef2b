/*
 * Keeps server-provided configuration in its own private SharedPreferences file, through a lazily
 * built singleton that hands its static prefs and editor to PrefsStore. fetchConfig posts the
 * device IMEI to HomeApi on an IO thread. On the main thread it parses the reply and passes its
 * "data" object to saveConfig. saveConfig flattens that object into a string-to-string map, with
 * text fallbacks for some fields, renames some keys and stores JSON arrays as JSON text, then
 * writes everything with one putAll call.
 */
package com.dortefen.huoyun.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.HomeApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ConfigPrefs extends PrefsStore {

    /**
     * Static, but set by the private constructor on first getInstance, and returned by
     * getPreferences and getEditor.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    public static ConfigPrefs getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected SharedPreferences getPreferences() {
        return prefs;
    }

    @Override
    protected SharedPreferences.Editor getEditor() {
        return editor;
    }

    private static final class SingletonHolder {
        private static final ConfigPrefs INSTANCE = new ConfigPrefs();
    }

    private ConfigPrefs() {
        Context appContext = HuoYunApplication.getHuoYunApplicationContext();
        prefs = appContext.getSharedPreferences("share_config_name", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void saveConfig(JSONObject configJsonObject) {
        // The map holds only strings, so the two timer values are turned back into text with
        // Integer.toString. For example, {"chooseDriverCountDown":90} is stored as countdowntime =
        // "90".
        int countDownTime = JsonHelper.optInt(configJsonObject, "chooseDriverCountDown", 120);
        String shareCouponTxt = JsonHelper.optString(configJsonObject, "shareCouponText", "");
		String shareFriendCoupon = JsonHelper.optString(configJsonObject, "shareFriendCouponText", "好友也可得到20元优惠券");
        String orderDriverWaitText = JsonHelper.optString(configJsonObject, "orderDriverWaitText", "我们正在努力派单，请耐心等待");
        int orderDriveWaitTimer = JsonHelper.optInt(configJsonObject, "orderDriveWaitTimer", 120);
		String addTipPointingOut = JsonHelper.optString(configJsonObject, "addTipPointOutText", "添加小费会让司机选择更多>>");
        // org.json optString without a fallback yields an empty string for a missing key, so these
        // entries are always written, even when the server omits them.
        String maxChoiceServiceCount = configJsonObject.optString("maxChoiceServiceCount");
        String defaultChoicePushMode = configJsonObject.optString("defaultChiocePushMode");
        JSONArray commentConfigList = configJsonObject.optJSONArray("comment_configs");
        // The fallbacks come from string resources, so the application context must be available
        // whenever this runs.
        String claimsRulesUrl = JsonHelper.optString(configJsonObject, "pinganbaoxian_text", HuoYunApplication.getHuoYunApplicationContext()
                .getString(R.string.claims_rules));
        String claimsProviderTxt = JsonHelper.optString(configJsonObject, "baoxian_provider", HuoYunApplication.getHuoYunApplicationContext().getString(
                R.string.hint_baoxian));

        String webFrameFlag = JsonHelper.optString(configJsonObject, "webFrameFlag", "1");

        Map<String, String> configMap = new HashMap<>();
        configMap.put("countdowntime", Integer.toString(countDownTime));
        configMap.put("shareCouponStr", shareCouponTxt);
        configMap.put("shareFriendCouponText", shareFriendCoupon);
        configMap.put("orderDriverWaitText", orderDriverWaitText);
        configMap.put("orderDriveWaitTimer", Integer.toString(orderDriveWaitTimer));
        configMap.put("addTipPointOutText", addTipPointingOut);
        configMap.put("maxChoiceServiceCount", maxChoiceServiceCount);
        configMap.put("defaultChiocePushMode", defaultChoicePushMode);
        configMap.put("claimsProvider", claimsProviderTxt);
        configMap.put("claimsRules", claimsRulesUrl);
        // Arrays and the moveHouse object are added only when present, and for most arrays only
        // when non-empty. When one is missing, this call puts nothing into the map for its key.
        if (commentConfigList != null) {
            configMap.put("commentConfig", commentConfigList.toString());
        }
        configMap.put("orderConfirmFundStr", configJsonObject.optString("orderConfirmFundStr"));
        configMap.put("orderConfirmFundDialogStr", configJsonObject.optString("orderConfirmFundDialogStr"));
        configMap.put("webFrameFlag", webFrameFlag);
        JSONArray cancelConfigJsonArray = configJsonObject.optJSONArray("cancel_configs");
        // Each cancel entry stores its "list" array as JSON text under the key named by its "key"
        // field. Entries that are not objects, or whose list is missing or empty, are skipped.
        if (cancelConfigJsonArray != null && cancelConfigJsonArray.length() > 0) {
            int cancelConfigLength = cancelConfigJsonArray.length();
            for (int i = 0; i < cancelConfigLength; i++) {
                JSONObject cancelConfigJsonObject = cancelConfigJsonArray.optJSONObject(i);
                if (cancelConfigJsonObject != null) {
                    String keyStr = cancelConfigJsonObject.optString("key");
                    JSONArray cancelConfigValueList = cancelConfigJsonObject.optJSONArray("list");
                    if (cancelConfigValueList != null && cancelConfigValueList.length() > 0) {
                        // Because this is a map, two entries with the same key keep only the later
                        // list.
                        configMap.put(keyStr, cancelConfigValueList.toString());
                    }
                }
            }
        }
        JSONArray orderGoodsTypeJsonArray = configJsonObject.optJSONArray("order_goods_type");
        if (orderGoodsTypeJsonArray != null && orderGoodsTypeJsonArray.length() > 0) {
            configMap.put("goods_type", orderGoodsTypeJsonArray.toString());
        }
        JSONArray onlineInfoJsonArray = configJsonObject.optJSONArray("online_info");
        if (onlineInfoJsonArray != null && onlineInfoJsonArray.length() > 0) {
            configMap.put("online_info", onlineInfoJsonArray.toString());
        }
		
		configMap.put("choiceDriverBelowText", configJsonObject.optString("choiceDriverBelowText"));
		configMap.put("choiceDriverTimeLimit", configJsonObject.optString("choiceDriverTimeLimit"));
		configMap.put("cancelOrderTimeLimit", configJsonObject.optString("cancelOrderTimeLimit", "0"));
		configMap.put("plusTipsWarningTimeLimit", configJsonObject.optString("plusTipsWarningTimeLimit", "0"));
		configMap.put("plusTipsWarningText", configJsonObject.optString("plusTipsWarningText"));
		// 客服中心跳转地址
		configMap.put("guestCenterServiceUrl", configJsonObject.optString("guestCenterServiceUrl"));
		
		// Stored under "whitelist" in lower case, not under the JSON name "whiteList".
		JSONArray whiteListArr = configJsonObject.optJSONArray("whiteList");
		if(whiteListArr != null && whiteListArr.length() > 0){
			configMap.put("whitelist", whiteListArr.toString());
		}
		//优惠来源的类型
		configMap.put("recharge_from", configJsonObject.optString("recharge_from", "0"));
		configMap.put("fund_title", configJsonObject.optString("fund_title"));
		configMap.put("fund_url", configJsonObject.optString("fund_url"));

//  相隔N分钟的收藏司机倒计时判断
		configMap.put("favCountDownNum",configJsonObject.optString("favCountDownNum","20"));
//		倒计时N分钟的司机
		configMap.put("comCountDownNum",configJsonObject.optString("comCountDownNum","10"));
//		倒计时后等待应答
		configMap.put("orderSendingTypeStr",configJsonObject.optString("orderSendingTypeStr","系统选择司机"));
//		倒计时完成按钮应答
		configMap.put("orderSendingStr",configJsonObject.optString("orderSendingStr","倒计时结束后无应答将优先为您叫车"));
//		发布后无应答
		configMap.put("orderSendingAfterCountDownStr",configJsonObject.optString("orderSendingAfterCountDownStr","<![CDATA[\n" +
				"        正在为您<font color=\"#E6454A\">优先叫车\n" +
				"        ]]>"));

		configMap.put("user_identity", configJsonObject.optString("user_identity", ""));
		// The nested object's four fields are stored flat, each prefixed with "moveHouse_".
		JSONObject moveHouseConfigJsonObject = configJsonObject.optJSONObject("moveHouse");
		if(moveHouseConfigJsonObject != null){
			configMap.put("moveHouse_createOrder",moveHouseConfigJsonObject.optString("createOrder", ""));
			configMap.put("moveHouse_orderDetail",moveHouseConfigJsonObject.optString("orderDetail", ""));
			configMap.put("moveHouse_valuation",moveHouseConfigJsonObject.optString("valuation", ""));
			configMap.put("moveHouse_imageUrl",moveHouseConfigJsonObject.optString("imageUrl", ""));
		}

		configMap.put("orderConfirmInvoiceTip", configJsonObject.optString("orderConfirmInvoiceTip", ""));

		configMap.put("announceTip",configJsonObject.optString("announceTip", ""));

		// 菜鸟寄件页与寄件记录页
		configMap.put("sendExpressH5Url", configJsonObject.optString("sendExpressH5Url", ""));
		configMap.put("expressRecordsH5Url", configJsonObject.optString("expressRecordsH5Url", ""));

		// Goes through getInstance(), which is the same single instance as this, so all entries
		// are written together in one putAll call.
		getInstance().putAll(configMap);
    }

    /**
     * Returns at once. The request runs on an IO scheduler, and both callbacks run on the Android
     * main thread.
     */
    public void fetchConfig() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("imei", HuoYunApplication.getImei());
        ApiRetrofit.getInstance().create(HomeApi.class).getConfigList(paramsMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            // Expects a JSON object with a "data" object. An empty reply or a missing "data" saves
            // nothing, and a parse failure is caught and only printed.
            private void handleResponse(String responseStr) throws Exception {
                try {
                    if (!TextUtils.isEmpty(responseStr)) {
                        JSONObject json = new JSONObject(responseStr);
                        JSONObject dataJson = json.optJSONObject("data");
                        if (dataJson != null) {
                            ConfigPrefs.this.saveConfig(dataJson);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            // Request failures are only printed. No retry is made and stored values are left as
            // they are.
            private void handleError(Throwable e) throws Exception {
                e.printStackTrace();
            }
        });
    }
}
