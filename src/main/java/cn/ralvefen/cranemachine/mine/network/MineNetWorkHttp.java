/*
 * Sends the account-side requests of the app: charge records, the mywawa lists and game history,
 * addresses, settings, gifts, notices, profile edits and recharges. Each public method fills a
 * fresh OkGo HttpParams with an operation selector and its own arguments, then passes the params,
 * a target bean class and the caller's callback to the inherited post. The selector is either an
 * api_name field or a service name. Almost every method also reads the session token from
 * UserHelper at the moment of the call, so a token change is picked up by the next request. The
 * class keeps no state between calls besides the shared instance from get(), so requests are
 * independent, can be issued in any order, and report results only through their callbacks. Many
 * operations share one endpoint and differ only in the selector, so those strings must match the
 * server exactly.
 */
package cn.ralvefen.cranemachine.mine.network;

import android.text.TextUtils;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.home.bean.PaypalBean;
import cn.ralvefen.cranemachine.home.bean.WxPaybean;
import cn.ralvefen.cranemachine.home.bean.ZfbPaybean;
import cn.ralvefen.cranemachine.mine.bean.AddAddBean;
import cn.ralvefen.cranemachine.mine.bean.AddListBean;
import cn.ralvefen.cranemachine.mine.bean.AllWayBillBean;
import cn.ralvefen.cranemachine.mine.bean.BodyNumListBean;
import cn.ralvefen.cranemachine.mine.bean.ChargeDetailsBean;
import cn.ralvefen.cranemachine.mine.bean.ChargeMoneyBean;
import cn.ralvefen.cranemachine.mine.bean.ChargeRecordBean;
import cn.ralvefen.cranemachine.mine.bean.CompanyInfoBean;
import cn.ralvefen.cranemachine.mine.bean.ConvertListBean;
import cn.ralvefen.cranemachine.mine.bean.ConvertNumBean;
import cn.ralvefen.cranemachine.mine.bean.DeleteAddBean;
import cn.ralvefen.cranemachine.mine.bean.DialogExchangeGiftBean;
import cn.ralvefen.cranemachine.mine.bean.GameRecordDetailBean;
import cn.ralvefen.cranemachine.mine.bean.GameRecordListBean;
import cn.ralvefen.cranemachine.mine.bean.GetConvertListBean;
import cn.ralvefen.cranemachine.mine.bean.GetFaqBean;
import cn.ralvefen.cranemachine.mine.bean.GetGiftListBean;
import cn.ralvefen.cranemachine.mine.bean.GetHeadingBean;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.bean.GiftConvertBean;
import cn.ralvefen.cranemachine.mine.bean.GiftDetailsBean;
import cn.ralvefen.cranemachine.mine.bean.KnowBean;
import cn.ralvefen.cranemachine.mine.bean.MailGiftBean;
import cn.ralvefen.cranemachine.mine.bean.MessageCenterBean;
import cn.ralvefen.cranemachine.mine.bean.MessageCentreDetailsBean;
import cn.ralvefen.cranemachine.mine.bean.MyBillBean;
import cn.ralvefen.cranemachine.mine.bean.MyChildDetailBean;
import cn.ralvefen.cranemachine.mine.bean.MyChildItemBean;
import cn.ralvefen.cranemachine.mine.bean.MyChildTopBean;
import cn.ralvefen.cranemachine.mine.bean.PayBean;
import cn.ralvefen.cranemachine.mine.bean.PromotionInfo;
import cn.ralvefen.cranemachine.mine.bean.SameGfitListBean;
import cn.ralvefen.cranemachine.mine.bean.SendChildBean;
import cn.ralvefen.cranemachine.mine.bean.UserAgreementBean;
import cn.ralvefen.cranemachine.mine.bean.UserCodeBean;
import cn.ralvefen.cranemachine.mine.bean.UserInviteBean;
import cn.ralvefen.cranemachine.mine.bean.VersionBean;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.google.gson.JsonObject;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

/**
 * Extends WrapHttpProtocol to reuse its post(url, params, beanClass, callback). It declares no
 * instance fields, so the one instance from get() can serve every screen at once.
 */
public class MineNetWorkHttp extends WrapHttpProtocol {
    /**
     * Returns the lazily created shared instance. InstanceHolder is only initialized on this first
     * call, and the JVM's class-initialization rules make that creation happen once even when
     * several threads call get() together.
     */
    public static MineNetWorkHttp get() {
        return InstanceHolder.sProtocol;
    }

    public void getChargerMoneyList(HttpProtocol.Callback<ChargeMoneyBean> callback
    ) {
        // Unlike most methods here, the operation name goes as a "service" body field rather than
        // an api_name, and both token and uid are sent.
        HttpParams Params = new HttpParams();
        Params.put("service", "Record.rechargeRuleList");
        Params.put("token", UserHelper.get().getToken());
        Params.put("uid", UserHelper.get().getId());
        post("http://crane.example:26678/wawaji/api/public/"
                , Params, ChargeMoneyBean.class, callback);
    }

    /**
     * page and size are forwarded unchecked, so the server's paging rules apply. The key is "size"
     * here, while getMyMessageList and getAllWayBillList use "pagesize"; copying a call between
     * them needs the key changed too.
     */
    public void getChargerRecordList(int page, int size, HttpProtocol.Callback<ChargeRecordBean> callback
    ) {
        HttpParams Params = new HttpParams();
        Params.put("api_name", "recordList");
        Params.put("token", UserHelper.get().getToken());
        Params.put("page", page);
        Params.put("size", size);
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api"
                , Params, ChargeRecordBean.class, callback);
    }

    public void getChargerRecordDetail(String o_id, HttpProtocol.Callback<ChargeDetailsBean> callback
    ) {
        // Same endpoint and token as getChargerRecordList; only api_name and the o_id field
        // differ.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "recordDetails");
        Params.put("token", UserHelper.get().getToken());
        Params.put("o_id", o_id);
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api"
                , Params, ChargeDetailsBean.class, callback);
    }

    public void getChildBills(int page, int size, HttpProtocol.Callback<MyBillBean> callback
    ) {
        // Paged like getChargerRecordList with page and size, but selects body_bill and parses
        // into MyBillBean.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "body_bill");
        Params.put("token", UserHelper.get().getToken());
        Params.put("page", page);
        Params.put("size", size);
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api"
                , Params, MyBillBean.class, callback);
    }

    public void getChildTop(HttpProtocol.Callback<MyChildTopBean> callback) {
        // Sends only the token. getChildList and getChildDetail post to the same URL and differ
        // only in api_name and their extra fields.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_info");
        Params.put("token", UserHelper.get().getToken());
        post("http://crane.example:26678/wawaji/api/mywawa/api"
                , Params, MyChildTopBean.class, callback);
    }

    public void getChildList(String status, int page, int size, HttpProtocol.Callback<MyChildItemBean> callback
    ) {
        // status is a free string filter passed through as given; which values are accepted is
        // decided by the server, not here.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "my");
        Params.put("token", UserHelper.get().getToken());
        Params.put("status", status);
        Params.put("page", page);
        Params.put("size", size);
        post("http://crane.example:26678/wawaji/api/mywawa/api"
                , Params, MyChildItemBean.class, callback);
    }

    public void getChildDetail(String wawa_id, HttpProtocol.Callback<MyChildDetailBean> callback
    ) {
        // wawa_id is sent as given under that exact key.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "wawa_detail");
        Params.put("token", UserHelper.get().getToken());
        Params.put("wawa_id", wawa_id);
        post("http://crane.example:26678/wawaji/api/mywawa/api"
                , Params, MyChildDetailBean.class, callback);
    }


    public void getTwoNumber(HttpProtocol.Callback<UserInviteBean> callback) {
        // sys is always the fixed text "1" for this call. getTwoNumberMsg, by contrast, sends
        // neither token nor sys, so it does not depend on a session token being present.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_code");
        Params.put("token", UserHelper.get().getToken());
        Params.put("sys", "1");
        post("http://crane.example:26678/wawaji/api/usercode/api"
                , Params, UserInviteBean.class, callback);
    }

    public void getTwoNumberMsg(HttpProtocol.Callback<UserCodeBean> callback) {
        // Sends only api_name, with no token or uid.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_code_config");
        post("http://crane.example:26678/wawaji/api/usercode/api"
                , Params, UserCodeBean.class, callback);
    }

    public void updateFields(String fields, HttpProtocol.Callback<BaseBean> callback) {
        // fields must already be a JSON object in text form, like the ones the update methods
        // below build with Gson. This variant sends it with the token only, without the uid field
        // those methods add.
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("fields", fields);
        post("http://crane.example:26678/wawaji/api/public/?service=user.updateFields"
                , Params, BaseBean.class, callback);
    }


    public void updateSex(int sex, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("uid", UserHelper.get().getId());
        // Wraps the single value in a Gson JsonObject. For sex = 2, the fields parameter carries
        // the text {"sex":2}. The number is not range-checked here.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sex", sex);
        Params.put("fields", jsonObject.toString());
        post("http://crane.example:26678/wawaji/api/public/?service=user.updateFields"
                , Params, BaseBean.class, callback);
    }

    public void updateNickname(String nickname, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("uid", UserHelper.get().getId());
        // Gson escapes quotes and control characters while serializing. A nickname like a"b
        // becomes {"user_nicename":"a\"b"} instead of breaking the JSON.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_nicename", nickname);
        Params.put("fields", jsonObject.toString());
        post("http://crane.example:26678/wawaji/api/public/?service=user.updateFields"
                , Params, BaseBean.class, callback);
    }

    public void updateAvatar(File avatar, HttpProtocol.Callback<GetHeadingBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("uid", UserHelper.get().getId());
        // A File value is held by HttpParams as a file part, so OkGo sends this request as a
        // multipart upload rather than a plain form. The file must exist and be readable when the
        // body is written.
        Params.put("file", avatar);
        post("http://crane.example:26678/wawaji/api/public/?service=user.updateAvatar"
                , Params, GetHeadingBean.class, callback);
    }

    /**
     * Pages with the key "pagesize", not "size".
     */
    public void getMyMessageList(int page, int pagesize, HttpProtocol.Callback<MessageCenterBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("api_name", "get_notice_list");
        Params.put("page", page);
        Params.put("pagesize", pagesize);
        post("http://crane.example:26678/wawaji/api/notice/api", Params, MessageCenterBean.class, callback);
    }

    public void getMyMessageDetail(String id, HttpProtocol.Callback<MessageCentreDetailsBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("api_name", "get_notice_info");
        // id is forwarded unchanged to the notice endpoint alongside the token.
        Params.put("id", id);
        post("http://crane.example:26678/wawaji/api/notice/api", Params, MessageCentreDetailsBean.class, callback);
    }

    /**
     * version goes as a String and appversion as an int. All five values are forwarded without
     * validation.
     */
    public void commentIdea(String content, String contact, String version, int appversion, String model, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("api_name", "feedback");
        Params.put("content", content);
        Params.put("contact", contact);
        Params.put("version", version);
        Params.put("appversion", appversion);
        Params.put("model", model);
        post("http://crane.example:26678/wawaji/api/feedback/api", Params, BaseBean.class, callback);
    }

    public void getgamerecordlist(int page, int size, HttpProtocol.Callback<GameRecordListBean> callback) {
        HttpParams Params = new HttpParams();
        // Paged with "size" on the mywawa endpoint; the selector is game_history.
        Params.put("token", UserHelper.get().getToken());
        Params.put("api_name", "game_history");
        Params.put("page", page);
        Params.put("size", size);
        post("http://crane.example:26678/wawaji/api/mywawa/api", Params, GameRecordListBean.class, callback);

    }

    public void getgamerecorddetail(String hid, HttpProtocol.Callback<GameRecordDetailBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("api_name", "game_detail");
        // hid identifies the record for game_detail. gamerecordapply sends the same key.
        Params.put("hid", hid);
        post("http://crane.example:26678/wawaji/api/mywawa/api", Params, GameRecordDetailBean.class, callback);
    }

    /**
     * The cause argument is sent under the key appeal_type, not under a key named cause.
     */
    public void gamerecordapply(String hid, String cause, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("api_name", "add_appeal");
        Params.put("hid", hid);
        Params.put("appeal_type", cause);
        post("http://crane.example:26678/wawaji/api/mywawa/api", Params, BaseBean.class, callback);
    }

    /**
     * Sends the uid argument rather than the current user's id from UserHelper. It can therefore
     * ask for any user's base info while still sending the current token.
     */
    public void getInfo(String uid, HttpProtocol.Callback<GetInfoBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("uid", uid);
        post("http://crane.example:26678/wawaji/api/public/?service=User.getBaseInfo"
                , Params, GetInfoBean.class, callback);
    }

    public void getAllWayBillList(int page, int pagesize, HttpProtocol.Callback<AllWayBillBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        // Paged with "pagesize"; sureGet posts to the same waybill endpoint.
        Params.put("api_name", "waybill_list");
        Params.put("page", page);
        Params.put("pagesize", pagesize);
        post("http://crane.example:26678/wawaji/api/waybill/api", Params, AllWayBillBean.class, callback);
    }

    public void getWawaList(HttpProtocol.Callback<DialogExchangeGiftBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        // Sends only the token and selector, with no paging.
        Params.put("api_name", "get_wawa_list");
        post("http://crane.example:26678/wawaji/api/mywawa/api", Params, DialogExchangeGiftBean.class, callback);
    }

    /**
     * wList is one pre-joined string. Its format (separator, ids) is set by the caller and the
     * server; this method only forwards it.
     */
    public void exchangecoins(String wList, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "set_coin");
        params.put("w_list", wList);
        post("http://crane.example:26678/wawaji/api/mywawa/api", params, BaseBean.class, callback);
    }

    //获取地址列表
    public void getAddList(HttpProtocol.Callback<AddListBean> callback) {
        // Every address call (list, add, update, delete) targets the same address endpoint and is
        // told apart only by api_name.
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "addr_list");
        post("http://crane.example:26678/wawaji/api/addr/api", params, AddListBean.class, callback);
    }

    /**
     * All four text fields are sent as given; empty or null values are not filtered here.
     */
    public void addAddress(String username, String mobile, String addr, String addr_info, HttpProtocol.Callback<AddAddBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "addr_add");
        params.put("username", username);
        params.put("mobile", mobile);
        params.put("addr", addr);
        params.put("addr_info", addr_info);
        post("http://crane.example:26678/wawaji/api/addr/api", params, AddAddBean.class, callback);
    }

    /**
     * Sends the same four fields as addAddress plus addr_id, and parses the reply into the same
     * AddAddBean, so both calls can share one result handler.
     */
    public void changeAddress(String addr_id, String username, String mobile, String addr, String addr_info, HttpProtocol.Callback<AddAddBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "addr_update");
        params.put("addr_id", addr_id);
        params.put("username", username);
        params.put("mobile", mobile);
        params.put("addr", addr);
        params.put("addr_info", addr_info);
        post("http://crane.example:26678/wawaji/api/addr/api", params, AddAddBean.class, callback);
    }

    /**
     * Only addr_id and the token are sent; the reply is parsed into DeleteAddBean.
     */
    public void deleteAddress(String addr_id, HttpProtocol.Callback<DeleteAddBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "addr_del");
        params.put("addr_id", addr_id);
        post("http://crane.example:26678/wawaji/api/addr/api", params, DeleteAddBean.class, callback);
    }

    /**
     * Trans limits the value to "1" or "2". getValue() is what goes on the wire, never the
     * constant's name.
     */
    public void setTrans(Trans trans, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "trans");
        params.put("type", trans.getValue());
        post("http://crane.example:26678/wawaji/api/set/api", params, BaseBean.class, callback);
    }

    /**
     * Uses the same api_name and key as setTrans, but takes the type string unchecked. Values
     * other than "1" and "2" can therefore reach the server through this method.
     */
    public void changeLangue(String trans, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "trans");
        params.put("type", trans);
        post("http://crane.example:26678/wawaji/api/set/api", params, BaseBean.class, callback);
    }


    /**
     * Same endpoint and "type" key as setTrans, selected by bgmusic.
     */
    public void setBgmusic(Trans trans, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "bgmusic");
        params.put("type", trans.getValue());
        post("http://crane.example:26678/wawaji/api/set/api", params, BaseBean.class, callback);
    }


    public void setYX(Trans trans, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "yx");
        params.put("type", trans.getValue());
        // Logs the outgoing value at error level before posting; this log is the only side effect
        // beyond the request.
        LogPlus.e("setYX trans.getValue() = " + trans.getValue());
        post("http://crane.example:26678/wawaji/api/set/api", params, BaseBean.class, callback);
    }

    /**
     * Same pattern as setBgmusic, with the vibrate selector.
     */
    public void setVibrate(Trans trans, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "vibrate");
        params.put("type", trans.getValue());
        post("http://crane.example:26678/wawaji/api/set/api", params, BaseBean.class, callback);
    }

    /**
     * Two-valued switch shared by setTrans, setBgmusic, setYX and setVibrate; each constant
     * carries the text sent as the type field.
     */
    public static enum Trans {
        ONE("1"), TWO("2");

        /**
         * Only the constructor assigns this, so each constant's text stays fixed.
         */
        private String value;

        Trans(String string) {
            value = string;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Same settings endpoint as the Trans setters, read-only, selected by get_faq.
     */
    public void getFaq(HttpProtocol.Callback<GetFaqBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "get_faq");
        post("http://crane.example:26678/wawaji/api/set/api", params, GetFaqBean.class, callback);
    }

    /**
     * Sends the token with get_user_agreement; no arguments beyond the callback.
     */
    public void getAgreement(HttpProtocol.Callback<UserAgreementBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "get_user_agreement");
        post("http://crane.example:26678/wawaji/api/set/api", params, UserAgreementBean.class, callback);
    }

    /**
     * Sends only token and selector to the Record endpoint.
     */
    public void getConvertNum(HttpProtocol.Callback<ConvertNumBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "convertNum");
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api", params, ConvertNumBean.class, callback);
    }

    /**
     * This overload takes a type filter, posts giftList and parses into ConvertListBean. The
     * two-string overload below posts convertList into GetConvertListBean. Java chooses between
     * them by argument count, so dropping the type argument silently switches the operation.
     */
    public void getConvertList(String type, String page, String size, HttpProtocol.Callback<ConvertListBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "giftList");
        params.put("token", UserHelper.get().getToken());
        params.put("type", type);
        params.put("page", page);
        params.put("size", size);
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api", params, ConvertListBean.class, callback);
    }

    /**
     * The address goes under the key address_id here, whereas the address calls and SendWawaAdress
     * use addr_id.
     */
    public void getConvertMailGift(String address_id, String gift_id, String remark, HttpProtocol.Callback<MailGiftBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "mailGift");
        params.put("token", UserHelper.get().getToken());
        params.put("address_id", address_id);
        params.put("gift_id", gift_id);
        params.put("remark", remark);
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api", params, MailGiftBean.class, callback);
    }

    /**
     * Unlike the other gift lists, page and size are ints here.
     */
    public void giftConverList(int page, int size, HttpProtocol.Callback<GetGiftListBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "giftConverList");
        params.put("token", UserHelper.get().getToken());
        params.put("page", page);
        params.put("size", size);
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api", params, GetGiftListBean.class, callback);
    }


    /**
     * Paging values are Strings and are sent as text; nothing converts or checks them.
     */
    public void getConvertList(String page, String size, HttpProtocol.Callback<GetConvertListBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "convertList");
        params.put("token", UserHelper.get().getToken());
        params.put("page", page);
        params.put("size", size);
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api", params, GetConvertListBean.class, callback);
    }

    public void getGiftDetails(String gift_id, HttpProtocol.Callback<GiftDetailsBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "giftDetails");
        params.put("token", UserHelper.get().getToken());
        // gift_id is the only argument besides the token.
        params.put("gift_id", gift_id);
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api", params, GiftDetailsBean.class, callback);
    }


    /**
     * Sends the same gift_id key as getGiftDetails, plus string paging.
     */
    public void getSameGfitList(String gift_id, String page, String size, HttpProtocol.Callback<SameGfitListBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "sameGfitList");
        params.put("token", UserHelper.get().getToken());
        params.put("gift_id", gift_id);
        params.put("page", page);
        params.put("size", size);
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api", params, SameGfitListBean.class, callback);
    }

    public void getBodyNum(String gift_id, HttpProtocol.Callback<BodyNumListBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "bodyNum");
        params.put("token", UserHelper.get().getToken());
        // Sends gift_id to the bodyNum selector and parses the reply into BodyNumListBean.
        params.put("gift_id", gift_id);
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api", params, BodyNumListBean.class, callback);
    }

    /**
     * Uses the same api_name giftConvert as exchangeGift, but sends body_id and body_num instead
     * of w_list. The two request forms differ only in the fields they carry.
     */
    public void giftConvert(String gift_id, String body_id, String body_num, HttpProtocol.Callback<GiftConvertBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "giftConvert");
        params.put("token", UserHelper.get().getToken());
        params.put("body_id", body_id);
        params.put("gift_id", gift_id);
        params.put("body_num", body_num);
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api", params, GiftConvertBean.class, callback);
    }

    /**
     * Posts set_mail with the address id, a remark and the joined w_list. sendChild uses the same
     * endpoint with only w_list.
     */
    public void SendWawaAdress(String w_list, String addr_id, String remark, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "set_mail");
        params.put("token", UserHelper.get().getToken());
        params.put("addr_id", addr_id);
        params.put("remark", remark);
        params.put("w_list", w_list);
        post("http://crane.example:26678/wawaji/api/mywawa/api", params, BaseBean.class, callback);
    }


    /**
     * Sends w_list alone under the mail selector and parses into SendChildBean.
     */
    public void sendChild(String w_list, HttpProtocol.Callback<SendChildBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "mail");
        params.put("token", UserHelper.get().getToken());
        params.put("w_list", w_list);
        post("http://crane.example:26678/wawaji/api/mywawa/api", params, SendChildBean.class, callback);
    }

    public void sureGet(String waybillno, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "confirm");
        params.put("token", UserHelper.get().getToken());
        // waybillno is the only argument; the reply is just a BaseBean.
        params.put("waybillno", waybillno);
        post("http://crane.example:26678/wawaji/api/waybill/api", params, BaseBean.class, callback);
    }

    /**
     * Sends the giftConvert selector with w_list in place of body_id and body_num, and takes the
     * reply as a plain BaseBean.
     */
    public void exchangeGift(String gift_id, String wList, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "giftConvert");
        params.put("token", UserHelper.get().getToken());
        params.put("gift_id", gift_id);
        params.put("w_list", wList);
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api", params, BaseBean.class, callback);

    }

    //微信充值
    public void WXcharge(int pay_id, HttpProtocol.Callback<WxPaybean> callback) {
        // The three recharge methods share api_name recharge. They differ only in the fixed type
        // text and the bean class used to parse the reply; coin_id always carries the pay_id
        // argument.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "recharge");
        Params.put("token", UserHelper.get().getToken());
        Params.put("coin_id", pay_id);
        Params.put("type", "1");
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api", Params, WxPaybean.class, callback);
    }

    //支付宝充值
    public void ZFBcharge(int pay_id, HttpProtocol.Callback<ZfbPaybean> callback) {
        // Identical to WXcharge except for type "2" and the ZfbPaybean result.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "recharge");
        Params.put("token", UserHelper.get().getToken());
        Params.put("coin_id", pay_id);
        Params.put("type", "2");
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api", Params, ZfbPaybean.class, callback);
    }

    //paypal 充值
    public void paypalRecharge(String pay_id, HttpProtocol.Callback<PaypalBean> callback) {
        // Takes pay_id as a String, unlike the int of the other two, but still sends it under
        // coin_id, with type "3".
        HttpParams Params = new HttpParams();
        Params.put("api_name", "recharge");
        Params.put("token", UserHelper.get().getToken());
        Params.put("coin_id", pay_id);
        Params.put("type", "3");
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api", Params, PaypalBean.class, callback);
    }

    // 获取公司信息
    public void getCompanyInfo(HttpProtocol.Callback<CompanyInfoBean> callback) {
        // Sends only the token to the settings endpoint under get_company_name.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_company_name");
        Params.put("token", UserHelper.get().getToken());
        post("http://crane.example:26678/wawaji/api/set/api", Params, CompanyInfoBean.class, callback);
    }

    /**
     * Same shape as getCompanyInfo, selected by get_know and parsed into KnowBean.
     */
    public void getKnow(HttpProtocol.Callback<KnowBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_know");
        Params.put("token", UserHelper.get().getToken());
        post("http://crane.example:26678/wawaji/api/set/api", Params, KnowBean.class, callback);
    }

    // 获取支付方式列表
    public void getPayList(HttpProtocol.Callback<PayBean> callback) {
        // Posts to the Record endpoint, not the settings endpoint, under get_paytype_list.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_paytype_list");
        Params.put("token", UserHelper.get().getToken());
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api", Params, PayBean.class, callback);
    }

    //设置友盟的token
    public void setUmengPushToken(String umengPushToken, HttpProtocol.Callback<BaseBean> callback) {
        // Reads token and uid once into locals, so the emptiness check and the request use the
        // same values.
        String userToken = UserHelper.get().getToken();
        String uid = UserHelper.get().getId();
        // TextUtils.isEmpty is true for null or a zero-length string. When any of the three is
        // missing, the method returns without sending anything and without invoking the callback,
        // so callers must not wait on it in that case.
        if (TextUtils.isEmpty(userToken) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(umengPushToken)) {
            return;
        }
        HttpParams Params = new HttpParams();
        Params.put("token", userToken);
        Params.put("uid", uid);
        // Builds fields as a one-property JSON object, the same way updateSex and updateNickname
        // do, posted to the same updateFields service.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("androidtoken", umengPushToken);
        Params.put("fields", jsonObject.toString());
        post("http://crane.example:26678/wawaji/api/public/?service=user.updateFields", Params, BaseBean.class, callback);
    }

    // 获取版本信息
    public void getVersion(HttpProtocol.Callback<VersionBean> callback) {
        // Sends no token, so it does not depend on a logged-in session.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_version");
        post("http://crane.example:26678/wawaji/api/usercode/api", Params, VersionBean.class, callback);
    }

    public void exchangeTwoNumber(String code, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("api_name", "convert_code");
        Params.put("token", UserHelper.get().getToken());
        // code is sent as given to convert_code on the same endpoint as getTwoNumber.
        Params.put("code", code);
        post("http://crane.example:26678/wawaji/api/usercode/api", Params, BaseBean.class, callback);
    }


    public void getPromotionInfo(HttpProtocol.Callback<PromotionInfo> callback) {
        HttpParams Params = new HttpParams();
        // Sends the token with the promotionInfo selector; the reply is parsed into PromotionInfo.
        Params.put("api_name", "promotionInfo");
        Params.put("token", UserHelper.get().getToken());
        post("http://crane.example:26678/wawaji/index.php?g=Api&m=Record&a=api", Params, PromotionInfo.class, callback);
    }

    /**
     * Holder for the lazy singleton. Its static field is built only when get() first touches this
     * class.
     */
    private static class InstanceHolder {
        private static final MineNetWorkHttp sProtocol = new MineNetWorkHttp();
    }
}
