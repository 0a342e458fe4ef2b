/*
 * Turns a share-configuration response into a ShareInfoBean, then applies the response headers.
 * parse calls parseWithHeaders, which runs parseShareInfo on the body and then scans the headers
 * for an error code and message, a stored number and a replacement user token. The code and
 * message are attached to the bean. Errors are printed and swallowed, so callers get a bean that
 * may be partly filled, or null for an empty body.
 */
package com.dortefen.huoyun.response;

import android.os.Bundle;
import android.os.Message;

import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.android.lib.network.NetworkMarker;
import com.dortefen.android.lib.network.parse.JsonObjectParser;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.ActionHeaderBean;
import com.dortefen.huoyun.bean.ShareInfoBean;
import com.dortefen.huoyun.bean.UserBean;
import com.dortefen.huoyun.constants.AppConfig;
import com.dortefen.huoyun.helper.UserHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ShareInfoResponseParser extends JsonObjectParser {

    @Override
    public NetworkMarker parse(String content, Header[] headers) throws JSONException {
        return parseWithHeaders(content, headers);
    }

    /**
     * Returns null for an empty or null body. The bean is created and given the raw JSON before
     * parsing. If a required key is missing, the exception is caught and the partly filled bean is
     * returned without the finish-activity flag.
     */
    public ShareInfoBean parseShareInfo(String json) throws JSONException {
        JSONTokener jsonTokener;
        ShareInfoBean sharebean = null;
        try {
            if (!StringUtils.isEmptyOrNull(json)) {
                sharebean = new ShareInfoBean();
                sharebean.setJson(json);
                jsonTokener = new JSONTokener(json);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                JSONObject w_data;
                // data is read as a string and parsed again. This accepts both a nested object,
                // since getString returns its JSON text, and a string holding JSON. Data that is
                // not an object makes the cast fail into the catch.
                JSONTokener w_jsonTokener = new JSONTokener(jsonObject.getString("data"));
                w_data = (JSONObject) w_jsonTokener.nextValue();

                // Each platform block is optional, but inside a block title, desc, thumbnail and
                // url are all required. getString throws on any missing one, which also skips the
                // remaining blocks.
                if (w_data.has("qq")) {
                    JSONTokener eva_jsonTokener = new JSONTokener(w_data.getString("qq"));
                    JSONObject eva_jsonObject = (JSONObject) eva_jsonTokener.nextValue();
                    sharebean.setTitleqq(eva_jsonObject.getString("title"));
                    sharebean.setContentqq(eva_jsonObject.getString("desc"));
                    sharebean.setPicUrlqq(eva_jsonObject.getString("thumbnail"));
                    sharebean.setTargetUrlqq(eva_jsonObject.getString("url"));
                }
                if (w_data.has("weixin")) {
                    JSONTokener eva_jsonTokener = new JSONTokener(w_data.getString("weixin"));
                    JSONObject eva_jsonObject = (JSONObject) eva_jsonTokener.nextValue();
                    sharebean.setTitlewx(eva_jsonObject.getString("title"));
                    sharebean.setContentwx(eva_jsonObject.getString("desc"));
                    sharebean.setPicUrlwx(eva_jsonObject.getString("thumbnail"));
                    sharebean.setTargetUrlwx(eva_jsonObject.getString("url"));
                }
                if (w_data.has("friends")) {
                    JSONTokener eva_jsonTokener = new JSONTokener(w_data.getString("friends"));
                    JSONObject eva_jsonObject = (JSONObject) eva_jsonTokener.nextValue();
                    sharebean.setTitlewxfriends(eva_jsonObject.getString("title"));
                    sharebean.setContentwxfriends(eva_jsonObject.getString("desc"));
                    sharebean.setPicUrlwxfriends(eva_jsonObject.getString("thumbnail"));
                    sharebean.setTargetUrlwxfriends(eva_jsonObject.getString("url"));
                }
                // The weibo block has no title and also sets a fixed callback address.
                if (w_data.has("weibo")) {
                    JSONTokener eva_jsonTokener = new JSONTokener(w_data.getString("weibo"));
                    JSONObject eva_jsonObject = (JSONObject) eva_jsonTokener.nextValue();
                    sharebean.setContentsina(eva_jsonObject.getString("desc"));
                    sharebean.setPicUrlsina(eva_jsonObject.getString("thumbnail"));
                    sharebean.setTargetUrlsina(eva_jsonObject.getString("url"));
                    sharebean.setCallback("http://app.example/m/guest/");
                }
                // Reached only when every block present has parsed.
                sharebean.setIsFinishActivity(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sharebean;
    }

    /**
     * Headers are only read when the array is non-empty, so with no headers the bean gets no
     * ActionHeaderBean.
     */
    public ShareInfoBean parseWithHeaders(String json, Header[] headers) throws JSONException {
        ShareInfoBean baseBean = parseShareInfo(json);
        try {
            if (headers != null && headers.length > 0) {
                // These defaults apply when the response has no errorcode or errorMsg header.
                // Header names are compared case-sensitively, and when a name repeats, the last
                // value wins.
                String errorcode = "0";
                String errorMsg = "";
                for (int i = 0; i < headers.length; i++) {
                    Header header = headers[i];
                    if (header.getName().equals("number")) {
                        AppConfig.defaultValue = header.getValue();
                    }
                    if (header.getName().equals("errorcode")) {
                        errorcode = header.getValue();
                    }

                    if (header.getName().equals("errorMsg")) {
                        errorMsg = header.getValue();
                    }
                    // The stored user's token is replaced and saved back through UserHelper.
                    if (header.getName().equals("daojiasuyuntoken")) {
                        UserBean user = UserHelper.newInstance().getUser();
                        user.setToken(header.getValue());
                        UserHelper.newInstance().insertOrReplace(user);
                    }
                }
                // Error code 81 is forwarded to the application handler as a message with what -1
                // and the error message in its bundle. Other codes are only recorded on the bean.
                if (errorcode.equals("81")) {
                    final Message message = new Message();
                    message.what = -1;
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMsg", errorMsg);
                    message.setData(bundle);

                    HuoYunApplication.getHandler().sendMessage(message);
                }
                ActionHeaderBean actionHeaderBean = new ActionHeaderBean();
                actionHeaderBean.setErrorCode(errorcode);
                actionHeaderBean.setErrorMsg(errorMsg);
                // With an empty body baseBean is null, so this line throws into the catch and null
                // is returned. The header side effects above have already happened by then.
                baseBean.setActionHeaderBean(actionHeaderBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseBean;
    }
}
