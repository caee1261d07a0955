package com.Player.web.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.Player.Source.LogOut;
import com.Player.web.response.ResponseServer1;
import com.Player.web.response.ResponseServerBody1;
import com.stream.NewAllStreamParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络通信层，负责与服务器的连接
 */
public class ChainClient {
    private Context context;

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    static ChainClient clientCore;//单例模式
    NewAllStreamParser Newstreamparser = null;

    //初始化相关参数
    public String aHost;
    public int aPort;
    public String userName = "";
    public String aClientId = "";
    public String aCustomFlag = "";
    public String  aClientVer = "";
    public String aClientTime = "";
    public int aClientType = 3;
    public int aLangId;

    //local path
    private String localFilePath = "";

    /**
     * One worker runs the reachability checks one at a time, in submission order.
     */
    ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * 当前最优的服务器地址
     */
    public String serverAddress = "";

    /**
     * 客户端消息
     */
    public final static int CLIENT_MESSAGE_GET_SERVER = 0xA029;

    /**
     * 登录成功
     */
    public final static int SERVER_RESPONSE_SUCCEED = 200;

    /**
     * 服务器连接失败
     */
    public static final int SERVER_CONNECT_FAILED = -101;

    /**
     * webapi调用内部错误
     */
    public static final String WebSdkApi_Error = "WebSdkApi_Error";

    public ChainClient() {
        Newstreamparser = new NewAllStreamParser();
    }

    public static ChainClient getInstance() {
        if (clientCore == null) {
            clientCore = new ChainClient();
        }
        return clientCore;
    }

    /**
     * 获取最优的服务器地址，并启动客户端
     * @param handler 消息回调handler（成功消息码为 SERVER_RESPONSE_SUCCEED，失败为SERVER_CONNECT_FAILED）
     */
    public void getCurrentBestServer(Context context,Handler handler) {
         getCurrentBestServer(context, "",handler);
    }

    /**
     * @param userName 用户名
     * @param handler 消息回调handler（成功消息码为 SERVER_RESPONSE_SUCCEED，失败为SERVER_CONNECT_FAILED）
     */
    public void getCurrentBestServer(Context context, String userName,final Handler handler){
        int month = 0;
        int day = 0;

        // With no saved record, a new UST server is fetched straight away.
        final ResponseServer1 loginInfo = SharedPrefsUtil.getLoginInfo1(context, "loginInfo");
        if (null == loginInfo) {
            authUstServer(context, handler);
            return;
        }
        DateFormat format = new SimpleDateFormat("MM-dd");
        String date = format.format(new Date(System.currentTimeMillis()));
        String[] split = date.split("-");
        if (null != split && split.length == 2) {
            month = Integer.parseInt(split[0]);
            day = Integer.parseInt(split[1]);
        }
        // reuse the saved server only if it was saved today for the same host
        if (loginInfo.month == month && loginInfo.day == day && !TextUtils.isEmpty(this.aHost)  && this.aHost.equals(loginInfo.host)) {
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one. A result of what == 1 is treated as the saved server being
            // reachable.
            singleThreadExecutor.execute(new HostConnectableRunable(loginInfo.b.ust_ip, loginInfo.b.ust_port, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        LogOut.i("getCurrentBestServer", "读取到" + loginInfo.month + "-" + loginInfo.day + "号保存记录：" + loginInfo.b.ust_ip);
                        serverAddress = loginInfo.b.ust_ip;
                        InitePostClient(loginInfo.b.auth_ip);
                        int iRet = CLTStartClient(loginInfo);
                        // RTS_CreateClient returns a connection id, and 0 is treated as failure.
                        if (iRet != 0) {
                            handler.sendMessage(Message.obtain(handler,SERVER_RESPONSE_SUCCEED,loginInfo));
                        } else {
                            handler.sendEmptyMessage(SERVER_CONNECT_FAILED);
                            LogOut.e(WebSdkApi_Error, "启动客户端失败");
                        }
                    } else {
                        LogOut.e("getCurrentBestServer", "读取到保存记录：" + loginInfo.b.ust_ip + ",该服务器无法连接，正在重新获取ust服务器");
                        authUstServer(context, handler);
                    }
                    super.handleMessage(msg);
                }
            }));
        } else {
            LogOut.i("getCurrentBestServer", "读取到" + loginInfo.month + "-" + loginInfo.day + ",保存记录超过一天，重新获取ust服务器");
            authUstServer(context, handler);
        }
    }

    PostClient1 postClient;

    /**
     * Only the first call uses the address: an empty address falls back to aHost. Later calls keep
     * the existing client and only clear its cached best-server URLs. A later auth_ip therefore
     * does not replace the first address.
     */
    final void InitePostClient(String e_inServerAddress) {
        if (postClient == null) {
            if (TextUtils.isEmpty( e_inServerAddress)) {
                postClient = new PostClient1(this.aHost);
            }else {
                postClient = new PostClient1(e_inServerAddress);
            }
            postClient.setPara(aCustomFlag, aClientId, aClientVer);
            postClient.client_type = aClientType;
        }
        else{
            postClient.bestServerUrl = "";
            postClient.bestWSServer = "";
        }

    }

    /**
     * Runs on a new thread and reports only through handler. On success it stores the server with
     * today's date, starts the client and then sends SERVER_RESPONSE_SUCCEED with the response, or
     * SERVER_CONNECT_FAILED when the client did not start.
     */
    final void authUstServer(final Context context, final Handler handler) {
        InitePostClient("");
        new Thread() {
            @Override
            public void run() {
                if (postClient.isServerConnected()) {
                    ResponseServer1 responseServer = postClient.responseServer;
                    if (responseServer != null && responseServer.b != null) {
                        serverAddress = responseServer.b.ust_ip;
                        setCurrentBestServer(context, responseServer.b.ust_ip, responseServer.b.ust_port);
                        InitePostClient(responseServer.b.auth_ip);
                        int iRet = CLTStartClient(responseServer);
                        LogOut.i("getCurrentBestServer", "获取到新的认证服务器：" + responseServer.b.ust_ip + ",启动客户端：" + iRet);
                        if (iRet != 0) {
                            handler.sendMessage(Message.obtain(handler,SERVER_RESPONSE_SUCCEED,responseServer));
                        } else {
                            handler.sendEmptyMessage(SERVER_CONNECT_FAILED);
                        }
                    } else {
                        serverAddress = "";
                        LogOut.e("getCurrentBestServer", "获取到新的ust服务器失败,启动局域网连接，外网不可访问！！！");
                        // With no usable body, the client is still started against a fixed
                        // fallback address before failure is reported.
                        CLTStartClient("8.8.8.8",8300);
                        handler.sendEmptyMessage(SERVER_CONNECT_FAILED);
                    }
                } else {
                    // An unreachable server is reported with SERVER_CONNECT_FAILED and a null obj.
                    handler.sendMessage(Message.obtain(handler,SERVER_CONNECT_FAILED,null));
                }
                super.run();
            }
        }.start();
    }

    /**
     * JNI 调用接口
     * 启动客户端
     *
     * @param Serverip 域名或者ip地址
     * @param Port ip或域名端口号
     *
     * */
    public int CLTStartClient(String Serverip,int Port) {
        if (Newstreamparser == null) {
            Newstreamparser=new NewAllStreamParser();
        }
        int Connect_id = Newstreamparser.RTS_CreateClient(Serverip,Port);
        return Connect_id;
    }

    /**
     * JNI 调用接口
     * 启动客户端
     *
     * @param responseServer 服务器信息,请求到的UST信息
     * */
    public int CLTStartClient(ResponseServer1 responseServer) {
        if (Newstreamparser == null) {
            Newstreamparser=new NewAllStreamParser();
        }
        // Returns -1 without connecting when there is no body or ust_ip.
        if(responseServer.b != null && !TextUtils.isEmpty(responseServer.b.ust_ip)){
            int Connect_id = Newstreamparser.RTS_CreateClient(responseServer.b.ust_ip, responseServer.b.ust_port);
            return Connect_id;
        }
        return -1;
    }


    /**
     * JNI 调用接口
     * 停止客户端
     * */
    public int CLTStopClient() {
        // -1 is returned when no parser exists.
        int ret = -1;
        if (Newstreamparser != null) {
            ret = Newstreamparser.RTS_DestroyClient();
        }
        return ret;
    }

    /**
     * JNI 调用接口
     * 获取客户端日志
     *
     * @param flag 日志类型
     * @return String
     */
    public String CLTLogData(int flag) {

        if (Newstreamparser == null) {
            return "";
        }
        return Newstreamparser.CLTGetLogData(flag);
    }

    /**
     * 请求服务器
     *
     * @param json 发送的消息内容（网络接口格式）
     * @return String 返回消息正文
     */
    public String sendRequst(String json){
        // An empty string is returned when postClient is not built yet or json is empty. Callers
        // cannot tell this apart from an empty reply.
        if (postClient == null) {
            LogOut.e("sendRequst","未初始化postClient");
            return "";
        }
        if (TextUtils.isEmpty(json)) {
            LogOut.e("sendRequst","请求参数为空");
            return "";
        }
        return postClient.sendRequst(json);
    }

    /**
     * 设置连接参数
     *
     * @param aHost    普通网址地址URL,域名    站点域名URL"
     * @param aPort    端口号    "端口"
     * @param aLangId  客户端显示语言 ClientLangId     语言ID
     * @param aCustomFlag  用户自定义信息
     * @param aClientId    定义客户端ID,可用android设备号
     * @param aClientVer   客户端版本号
     * @param aClientTime  基本网络库生成时间

    * */
    public void setupHost(Context context, String aHost, int aPort, String aClientId, int aLangId, String aCustomFlag,String aClientVer,String aClientTime) {

        // context must be non-null, because its package name builds localFilePath.
        setContext(context);
        this.aHost = aHost;    // 设置网址地址
        this.aPort = aPort;
        this.aClientId = aClientId;
        this.aLangId = aLangId;
        this.aCustomFlag = aCustomFlag;
        this.aClientVer = aClientVer;
        this.aClientTime = aClientTime;
    }

    /**
     * 设置地址
     */
    public boolean setCurrentBestServer(Context context, String ip, int port) {
        // With no saved record, a new one is built with header code 200. Otherwise ust_ip,
        // ust_port and host are overwritten. Stamping today's month and day lets
        // getCurrentBestServer reuse the record until the date changes.
        ResponseServer1 responseServer = SharedPrefsUtil.getLoginInfo1(context, "loginInfo");
        if (null == responseServer) {
            responseServer = new ResponseServer1();
            Header header = new Header();
            header.e = 200;
            responseServer.h = header;
            ResponseServerBody1 b = new ResponseServerBody1();
            b.ust_ip = ip;
            b.ust_port = port;
            responseServer.b = b;
            responseServer.isSelect = true;
            responseServer.userName = "";
            responseServer.host = aHost;
        } else {
            responseServer.b.ust_ip = ip;
            responseServer.b.ust_port = port;
            responseServer.host = aHost;
        }
        DateFormat format = new SimpleDateFormat("MM-dd");
        String date = format.format(new Date(System.currentTimeMillis()));
        String[] split = date.split("-");
        if (null != split && split.length == 2) {
            responseServer.month = Integer.parseInt(split[0]);
            responseServer.day = Integer.parseInt(split[1]);
        }
        return SharedPrefsUtil.setLoginInfo1(context, "loginInfo", responseServer);
    }

    public void setContext(Context context){
        this.context = context;
        // File collapses the doubled slashes into single separators.
        localFilePath = "//data//data//"+context.getPackageName()+"//localFile.data";
    }
}
