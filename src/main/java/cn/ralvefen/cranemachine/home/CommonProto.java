/*
 * Builds form-parameter requests for the home list, room audience, gifting, quick-message, keyword
 * and room-entry calls. Each one posts through the inherited post method with a response bean
 * class and the caller's callback. Every call reads the current token from UserHelper at the
 * moment it runs, so a call made before login or after logout sends whatever token UserHelper
 * holds then. Requests come in two styles: an api_name key selecting an action on a module
 * endpoint, or a service key naming a Module.method on the public endpoint. One shared instance is
 * reached through get, and the class keeps no other state.
 */
package cn.ralvefen.cranemachine.home;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.home.bean.AudienceDetailBean;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.home.bean.AudienceWawaBean;
import cn.ralvefen.cranemachine.home.bean.CansendBean;
import cn.ralvefen.cranemachine.home.bean.GetKeywordBean;
import cn.ralvefen.cranemachine.home.bean.QuickMessage;
import cn.ralvefen.cranemachine.home.bean.HomeHotBean;
import cn.ralvefen.cranemachine.home.bean.HomeTypesBean;
import cn.ralvefen.cranemachine.home.bean.IndexListBean;
import cn.ralvefen.cranemachine.home.bean.NewNoticeBean;
import cn.ralvefen.cranemachine.home.bean.ServiceSwitchBean;
import cn.ralvefen.cranemachine.mine.bean.PersonServiceBean;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

public class CommonProto extends WrapHttpProtocol {
    /**
     * Private so that get is the only way to reach an instance.
     */
    private CommonProto() {

    }

    public static CommonProto get() {
        return InstanceHolder.sProtocol;
    }

    /**
     * Holder idiom: the JVM creates sProtocol only when get first touches this class. Class
     * initialization runs once, so every thread sees the same instance without locking.
     */
    private static class InstanceHolder {
        private static final CommonProto sProtocol = new CommonProto();
    }


    //首页
    public void indexList(int page, int size, HttpProtocol.Callback<IndexListBean> callback) {
        // Page-based listing in the api_name style; it sends no uid, unlike the category overload
        // below.
        HttpParams params = new HttpParams();
        params.put("api_name", "index");
        params.put("token", UserHelper.get().getToken());
        params.put("page", page);
        params.put("size", size);
        post("http://crane.example:26678/wawaji/api/mywawa/api", params, IndexListBean.class, callback);
    }

    //首页
    public void indexList(int page, int size, int category, HttpProtocol.Callback<IndexListBean> callback) {
        // This overload uses the service style and adds uid and category. The two indexList calls
        // therefore go to different endpoints with different keys, yet both parse into
        // IndexListBean.
        HttpParams params = new HttpParams();
        params.put("service", "Home.wawaList");
        params.put("uid", UserHelper.get().getId());
        params.put("token", UserHelper.get().getToken());
        params.put("category",category);
        params.put("page", page);
        params.put("size", size);
        post("http://crane.example:26678/wawaji/api/public/", params, IndexListBean.class, callback);
    }

    //分类列表
    public void typeList(HttpProtocol.Callback<HomeTypesBean> callback) {
        // Sends both token and uid in the service style, like the category overload of indexList.
        HttpParams params = new HttpParams();
        params.put("service", "Home.wawaCategory");
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        post("http://crane.example:26678/wawaji/api/public/", params, HomeTypesBean.class, callback);
    }

    //公仔热捕
    public void homeHot(HttpProtocol.Callback<HomeHotBean> callback) {
        // Passes no params: the service name rides in the query string, and no token or uid is
        // sent.
        post("http://crane.example:26678/wawaji/api/public/?service=Home.getHot", null, HomeHotBean.class, callback);
    }


    /**
     * 获取最后一条公告
     *
     * @param callback
     */
    public void get_new_notice(HttpProtocol.Callback<NewNoticeBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "get_new_notice");
        params.put("token", UserHelper.get().getToken());
        post("http://crane.example:26678/wawaji/api/notice/api", params, NewNoticeBean.class, callback);
    }


    /**
     * 观众列表
     *
     * @param roomId
     * @param callback
     */
    public void game_audience(String roomId, HttpProtocol.Callback<AudienceListBean> callback) {
        // Same game_audience action as the overload below, but only room_id is sent, with no page
        // or size keys.
        HttpParams params = new HttpParams();
        params.put("api_name", "game_audience");
        params.put("token", UserHelper.get().getToken());
        params.put("room_id", roomId);
        post("http://crane.example:26678/wawaji/api/mywawa/api", params, AudienceListBean.class, callback);
    }

    /**
     * 观众列表
     *
     * @param roomId
     * @param callback
     */
    public void game_audience(int page, int size, String roomId, HttpProtocol.Callback<AudienceListBean> callback) {
        // Adds page and size to the same game_audience action, so results can be fetched one page
        // at a time.
        HttpParams params = new HttpParams();
        params.put("api_name", "game_audience");
        params.put("token", UserHelper.get().getToken());
        params.put("room_id", roomId);
        params.put("page", page);
        params.put("size", size);
        post("http://crane.example:26678/wawaji/api/mywawa/api", params, AudienceListBean.class, callback);
    }

    /**
     * 观众详情
     *
     * @param user_id
     * @param callback
     */
    public void audience_detail(String user_id, HttpProtocol.Callback<AudienceDetailBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "audience_detail");
        params.put("token", UserHelper.get().getToken());
        params.put("user_id", user_id);
        post("http://crane.example:26678/wawaji/api/mywawa/api", params, AudienceDetailBean.class, callback);
    }

    /**
     * 玩家公仔
     *
     * @param page
     * @param callback
     */
    public void audience_wawa(String user_id, int page, HttpProtocol.Callback<AudienceWawaBean> callback) {
        // Sends page but no size key, unlike the paged audience list.
        HttpParams params = new HttpParams();
        params.put("api_name", "audience_wawa");
        params.put("token", UserHelper.get().getToken());
        params.put("page", page);
        params.put("user_id", user_id);
        post("http://crane.example:26678/wawaji/api/mywawa/api", params, AudienceWawaBean.class, callback);
    }

    /**
     * 发送个性化服务
     *
     * @param room_id
     * @param service_text_id
     * @param callback
     */
    public void sendPersonService(String room_id, String service_text_id, HttpProtocol.Callback<BaseBean> callback) {
        // Posts to the room module endpoint, the same one getPersonServiceList reads from.
        HttpParams params = new HttpParams();
        params.put("api_name", "room_game_service");
        params.put("token", UserHelper.get().getToken());
        params.put("room_id", room_id);
        params.put("service_text_id", service_text_id);
        post("http://crane.example:26678/wawaji/api/room/api", params, BaseBean.class, callback);
    }
    /**
     * 获取用户个性化服务列表
     */
    public void getPersonServiceList(HttpProtocol.Callback<PersonServiceBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_service_text");
        params.put("token", UserHelper.get().getToken());
        post("http://crane.example:26678/wawaji/api/room/api", params, PersonServiceBean.class, callback);
    }

    public void canSendList(Callback<CansendBean> callback) {
        // Sends only the token, so the request differs by logged-in user alone.
        HttpParams params = new HttpParams();
        params.put("api_name", "my_donation_wawa");
        params.put("token", UserHelper.get().getToken());
        post("http://crane.example:26678/wawaji/api/mywawa/api", params, CansendBean.class, callback);
    }

    public void sendChild(String w_list, String to_user_id, String msg, Callback<BaseBean> callback) {
        // w_list is passed through as a single string, so any joining of several ids must happen
        // before this call.
        HttpParams params = new HttpParams();
        params.put("api_name", "donation_wawa");
        params.put("token", UserHelper.get().getToken());
        params.put("w_list", w_list);
        params.put("to_user_id", to_user_id);
        params.put("msg", msg);
        post("http://crane.example:26678/wawaji/api/mywawa/api", params, BaseBean.class, callback);
    }

    /**
     * 常用语
     *
     * @param callback
     */
    public void get_quick(Callback<QuickMessage> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "get_quick");
        params.put("token", UserHelper.get().getToken());
        post("http://crane.example:26678/wawaji/api/set/api", params, QuickMessage.class, callback);
    }


    /**
     * 获取屏蔽开关
     *
     * @param callback
     */
    public void get_service_switch(Callback<ServiceSwitchBean> callback) {
        // Sends an api_name key to the endpoint that indexList and typeList address with a service
        // key.
        HttpParams params = new HttpParams();
        params.put("api_name", "get_service_switch");
        params.put("token", UserHelper.get().getToken());
        post("http://crane.example:26678/wawaji/api/public/", params, ServiceSwitchBean.class, callback);
    }

    /**
     * 获取关键词汇
     *
     * @param callback
     */
    public void get_keyword(Callback<GetKeywordBean> callback) {
        // Shares the set module endpoint with get_quick.
        HttpParams params = new HttpParams();
        params.put("api_name", "get_keyword");
        params.put("token", UserHelper.get().getToken());
        post("http://crane.example:26678/wawaji/api/set/api", params, GetKeywordBean.class, callback);

    }
    /**
     * 进入房间前请求，房间人数
     */
    public void checkRoomPeopleMax(String roomId, HttpProtocol.Callback<BaseBean> callback){
        // Sent before entering a room, and the result reaches the caller only through the
        // callback's BaseBean.
        HttpParams params = new HttpParams();
        params.put("api_name", "before_into_room");
        params.put("room_id",roomId);
        params.put("token", UserHelper.get().getToken());
        post("http://crane.example:26678/wawaji/api/mywawa/api", params, BaseBean.class, callback);
    }



}
