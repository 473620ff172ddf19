/*
 * Singleton HTTP client for the game room API. Each method fills an HttpParams form with a service
 * name, the room or doll id, and the current user's token and uid read from UserHelper at call
 * time, then posts it to the shared base URL through the inherited post or rxPost. Most requests
 * come in two forms: a callback variant that returns nothing and an Observable variant for RxJava
 * callers. room_same_doll alone posts to a different path, names its operation with api_name and
 * sends no uid.
 */
package cn.ralvefen.cranemachine.game;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.game.bean.RoomHistoryBean;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.bean.SameDollBean;
import cn.ralvefen.cranemachine.game.bean.StartGameBean;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observable;

import java.io.File;

/**
 * 房间协议
 */

public class GameProto extends WrapHttpProtocol {
    /**
     * Initialization-on-demand holder: the JVM initializes InstanceHolder once, on the first
     * get(), so every caller shares one instance without explicit locking, and the private
     * constructor prevents any other instance.
     */
    private GameProto() {
    }

    private static class InstanceHolder {
        private static final GameProto sProtocol = new GameProto();
    }

    public static GameProto get() {
        return InstanceHolder.sProtocol;
    }

    /**
     * Base endpoint for every call here except room_same_doll; the server operation is chosen by
     * the service field, not by the path.
     */
    private static final String URL = "http://server.example:26678/wawaji/api/public/";

    /**
     * 加入房间
     *
     * @param callback 回调
     */
    public void room_info(String roomId, HttpProtocol.Callback<RoomInfoBean> callback) {
        // Sends wawa_id as 0 together with room_id, whereas joinRoom(dollId) sends only a doll id
        // and joinRoom(dollId, roomId) sends both; all three use Room.joinRoom.
        HttpParams params = new HttpParams();
        params.put("service", "Room.joinRoom");
        params.put("room_id", roomId);
        params.put("wawa_id", 0);
        // Token and uid are read while the request is built, so a call made after a user change
        // carries the new user's values.
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        post(URL, params, RoomInfoBean.class, callback);
    }

    /**
     * 加入房间
     */
    public Observable<RoomInfoBean> joinRoom(String dollId) {
        HttpParams params = new HttpParams();
        params.put("service", "Room.joinRoom");
        params.put("wawa_id", dollId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        return rxPost(URL, params, RoomInfoBean.class);
    }

    /**
     * Same service and fields as the one-argument overload, with room_id added.
     */
    public Observable<RoomInfoBean> joinRoom(String dollId, String roomId) {
        HttpParams params = new HttpParams();
        params.put("service", "Room.joinRoom");
        params.put("wawa_id", dollId);
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        return rxPost(URL, params, RoomInfoBean.class);
    }


    /**
     * 拉取历史对局
     *
     * @param callback 回调
     */
    public void room_history(String roomId, HttpProtocol.Callback<RoomHistoryBean> callback) {
        // Callback counterpart of rxRoomHistory; both send identical fields.
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomHistory");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        post(URL, params, RoomHistoryBean.class, callback);
    }

    /**
     * 拉取历史对局
     *
     * @param roomId 房间号
     */
    public Observable<RoomHistoryBean> rxRoomHistory(String roomId) {
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomHistory");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        return rxPost(URL, params, RoomHistoryBean.class);
    }

    /**
     * 同一娃娃的房间列表
     *
     * @param dollId
     * @param callback
     */
    public void room_same_doll(String dollId, String roomId, HttpProtocol.Callback<SameDollBean> callback) {
        HttpParams params = new HttpParams();
        // Uses the api_name key instead of service, a separate path and no uid, so edits to the
        // shared fields of the other requests do not reach this one.
        params.put("api_name", "same_wawa_room_list");
        params.put("token", UserHelper.get().getToken());
        params.put("room_id", roomId);
        params.put("wawa_id", dollId);
        post("http://server.example:26678/wawaji/api/mywawa/api", params, SameDollBean.class, callback);
    }

    /**
     * @param roomId   房间号
     * @param callback 回调
     */
    public void roomwait_edit(String roomId, HttpProtocol.Callback<BaseBean> callback) {
        // Posts Room.roomWaitEdit for the room and decodes the reply only as a BaseBean.
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomWaitEdit");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        post(URL, params, BaseBean.class, callback);
    }


    /**
     * The callback and Observable forms of Room.roomGameStart both decode into StartGameBean.
     */
    public void room_game_start(String roomId, HttpProtocol.Callback<StartGameBean> callback) {
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomGameStart");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        post(URL, params, StartGameBean.class, callback);
    }

    public Observable<StartGameBean> rx_room_game_start(String roomId) {
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomGameStart");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        return rxPost(URL, params, StartGameBean.class);
    }

    /**
     * 游戏操作
     */
    public void room_game_cmd(String roomId, Cmd command, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomGameCmd");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        // command must be non-null: getCmd() is called while the form is built, so a null throws
        // NullPointerException before any request is sent.
        params.put("cmd", command.getCmd());
        post(URL, params, BaseBean.class, callback);
    }

    /**
     * 游戏操作
     */
    public Observable<BaseBean> rx_room_game_cmd(String roomId, Cmd command) {
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomGameCmd");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        params.put("cmd", command.getCmd());
        return rxPost(URL, params, BaseBean.class);
    }


    /**
     * 上传视频
     */
    public Observable<BaseBean> room_video_upload(String roomId, String gameId, File video) {
        // Logs both ids and the File's path at error level before the request is built.
        LogPlus.e("上传文件,room_id=" + roomId + ",game_id=" + gameId + ",file=" + video);
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomVideoUpload");
        params.put("room_id", roomId);
        params.put("game_id", gameId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        // HttpParams keeps a File as a file part rather than a text field, so this request carries
        // the video content itself.
        params.put("video", video);
        return rxPost(URL, params, BaseBean.class);
    }

    /**
     * 退出房间，结果忽略
     *
     * @param roomId 房间号
     */
    public void exit_room(String roomId) {
        // Both callback methods are empty, so success and failure look the same, and the caller
        // gets no return value either.
        HttpParams params = new HttpParams();
        params.put("service", "Room.exitRoom");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        post(URL, params, BaseBean.class, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {

            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {

            }
        });
    }

    /**
     * 取消
     *
     * @param roomId
     * @param callback
     */
    public void room_game_cancel(String roomId, HttpProtocol.Callback<BaseBean> callback) {
        // Posts Room.roomGameCancel with the same room, token and uid fields as the start request.
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomGameCancel");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        post(URL, params, BaseBean.class, callback);
    }
}
