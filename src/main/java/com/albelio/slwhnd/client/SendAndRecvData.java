/*
 * Static request layer between the client and its servers: each call serializes a request to JSON,
 * posts it with HttpCommunication, decodes the reply and writes the results into GameDataManager
 * and GameRealTimeData. Account actions go to GameInitData.serverUrl plus "acc", and game commands
 * go to the host, port and path in GameDataManager.enterInfo. Posts carried by replies pass
 * through handlePostMsg, which sorts them into shared lists or forwards them as handler messages
 * to the hall and the slots screen.
 */
package com.albelio.slwhnd.client;

import android.os.Handler;
import android.os.Message;

import com.albelio.common.info.LoginInfo;
import com.albelio.d.HttpCommunication;
import com.albelio.d.JsonAndObjTransfer;
import com.albelio.slwhnd.aa.ActionBean;
import com.albelio.slwhnd.aa.CommonTransferMsg;
import com.albelio.slwhnd.aa.LoginResultInfo;
import com.albelio.slwhnd.aa.MessageInfo;
import com.albelio.slwhnd.aa.ReceiveData;
import com.albelio.slwhnd.aa.RecvPost;
import com.albelio.slwhnd.bb.GameCommand;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameInitData;
import com.albelio.slwhnd.client.data.GameRealTimeData;
import com.albelio.slwhnd.protocol.SendCommonData;
import com.albelio.util.LogCxx;

import java.util.HashMap;
import java.util.Iterator;

public final class SendAndRecvData {
	
	 /**
	  * Last reply decoded by sendAndRecvAction; each successful decode replaces it, even when the
	  * result is null.
	  */
	 public static CommonTransferMsg gameMsg;
	/**
	 * Hall handler; while it is null, sendToHall queues its messages instead.
	 */
	public static Handler sendAndRecvHandler = null;
	/**
	 * Slots screen handler; while it is set, it gets its own copy of each charge message.
	 */
	public static Handler slotsSendAndRecvHandler = null;
    public static Handler adWallSendAndRecvHandler = null;
	/**
	 * Posts LoginInfo.info with action "back" to the account endpoint and stores the decoded
	 * LoginResultInfo globally; on any exception it returns null and leaves the stored value
	 * unchanged.
	 */
	public static LoginResultInfo sendAndRecvNotifyInfo() {
        String url = GameInitData.serverUrl + "acc";
        ActionBean sendData = new ActionBean();
        sendData.data = LoginInfo.info;
        sendData.action = "back";
        String sendStr = JsonAndObjTransfer.obj2Json(sendData);
        LogCxx.i("send str=" + sendStr);
        LoginResultInfo ret = null;
        try {
            String getStr = HttpCommunication.sendAndRecvData(url, "x", sendStr);
            ret = (LoginResultInfo) JsonAndObjTransfer.json2Obj(getStr, LoginResultInfo.class);
            GameDataManager.loginResultInfo = ret;
            LogCxx.i("recv str=" + JsonAndObjTransfer.obj2Json(ret));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
	
	/** Sends to the hall's handler; before a hall has set one (the login reply), keeps it for the hall. */
	static void sendToHall(Message msg) {
		if (sendAndRecvHandler == null) {
			GameDataManager.hallMessages.add(msg);
		} else {
			sendAndRecvHandler.sendMessage(msg);
		}
	}

	/**
	 * Walks the reply's posts, raising lastPostStamp to the largest stamp seen, so later main_info
	 * and enter requests send it as their time; for example, stamps 5, 9 and 7 with lastPostStamp
	 * 6 end at 9. Each type test is separate, so a "post" goes to both postList and marqueeList.
	 */
	public static void handlePostMsg(CommonTransferMsg ret) {
		if (ret == null || ret.posts == null) {
			return;
		}
		Iterator<RecvPost> iter = ret.posts.iterator();
		while (iter.hasNext()) {
			RecvPost post = iter.next();
			if (post.stamp > GameDataManager.lastPostStamp) {
				GameDataManager.lastPostStamp = post.stamp;
			}
			// 玩家登入成功信息
			if (post.type.equals("login")) {
				// loginPost comes from the stored login result, not from this post, so
				// loginResultInfo must be set.
				GameDataManager.loginPost = GameDataManager.loginResultInfo.getPost("login");
				// The login entry is kept at the head: a login already at index 0 is replaced,
				// otherwise the new one is inserted in front.
				if (GameDataManager.postList.size() > 0) {
					if (GameDataManager.postList.get(0).type.equals("login")) {
					
						GameDataManager.postList.set(0, post);
					} else {
						GameDataManager.postList.add(0, post);
					}
				} else {
					GameDataManager.postList.add(post);
				}
			}
			// 公告
			if (post.type.equals("post")) {
				GameDataManager.postList.add(post);
				GameDataManager.marqueeList.add(post);
			}
			// 个人消息
			if (post.type.equals("pop")) {
				GameDataManager.popPostList.add(post);
			}
			// 跑马灯
			if (post.type.equals("mar") || post.type.equals("boss")) {
				GameDataManager.marqueeList.add(post);
			}
			if (post.type.equals("logout")) {

			}
			// 弹出信息
			if (post.type.equals("toast")) {
				Message msg = new Message();
				msg.what = 150;
				msg.obj = post.content;
				sendToHall(msg);
			}	
			// 充值信息提示
			if (post.type.equals("charge")) {
				Message msg = new Message();
				msg.what = 290;
				msg.obj = post;
				sendToHall(msg);
				//老虎机页面充值提示
				if(slotsSendAndRecvHandler!=null){
					// Message.obtain(msg) makes a copy because one Message instance cannot be
					// queued on two handlers.
					slotsSendAndRecvHandler.sendMessage(Message.obtain(msg));
				}
			}
			// 救济金
			if (post.type.equals("relief")) {
				Message msg = new Message();
				msg.what = 300;
				msg.obj = post;
				sendToHall(msg);
			}
		}
	}
	 
	 /**
	  * Sends a game command to the server in enterInfo, first stamping the player pid and the game
	  * uid onto the caller's msg; loginResultInfo and enterInfo must be non-null, since that
	  * stamping happens outside the try. On any exception it returns null.
	  */
	 public static CommonTransferMsg sendAndRecvData(SendCommonData msg,Class<?> dataClz) {
	        String url = "http://" + GameDataManager.enterInfo.IP + ":" + GameDataManager.enterInfo.port+GameDataManager.enterInfo.url;
	        msg.pid = GameDataManager.loginResultInfo.pid;            //玩家id
	        msg.gameId = GameDataManager.enterInfo.uid;
	        String sendStr = JsonAndObjTransfer.obj2Json(msg);
	        LogCxx.i("sendStr=" + sendStr);
	        CommonTransferMsg ret = null;
	        try {
	            String getStr = HttpCommunication.sendAndRecvData(url, "x", sendStr);
	            LogCxx.i("recvStr=" + getStr);
	            if (getStr != null) {
	            	// recvMsgTime marks any non-null response, even one that then fails to decode.
	            	GameRealTimeData.recvMsgTime = System.currentTimeMillis();
	            }
	            ret = (CommonTransferMsg) JsonAndObjTransfer.json2Obj(getStr, dataClz);
	            if (ret != null) {
	            	GameDataManager.serverTime = ret.time;
	            }
	            handlePostMsg(ret);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return ret;
	    }
	 
	 public static CommonTransferMsg sendAndRecvAction(String action, Object msg, Class<?> dataClz) {
	        String url = GameInitData.serverUrl + "acc";
	    	ActionBean sendData = new ActionBean();
	        if(GameDataManager.loginResultInfo!=null&&GameDataManager.loginResultInfo.pid!=null){
	        	sendData.pid = GameDataManager.loginResultInfo.pid;
	        	sendData.action = action;
		        sendData.data = msg;
	        }else{
	        	return null;
	        }
	        	
	        
	        String sendStr = JsonAndObjTransfer.obj2Json(sendData);
	        LogCxx.i("sendActionStr=" + sendStr);
	        CommonTransferMsg ret = null;
	        try {
	            String getStr = HttpCommunication.sendAndRecvData(url, "x", sendStr);
	            LogCxx.i("recvActionStr=" + getStr);
	            ret = (CommonTransferMsg) JsonAndObjTransfer.json2Obj(getStr, dataClz);
	            // gameMsg is only reached after decoding, so a failed request keeps the previous
	            // value.
	            gameMsg = ret;
	        } catch (Exception e) {
	            e.printStackTrace();
	            return null;
	        }
	        if (ret != null) {
	            // A logout post sends code 190 straight to sendAndRecvHandler, bypassing the
	            // queue, so the hall handler must exist at this point.
	            if (gameMsg.hasPost("logout")) {
	            	sendAndRecvHandler.sendEmptyMessage(190);
	            }
	        }
	        return ret;
	    }
	    
	 public static void sendAndRecvMessageInfo() {
        HashMap<String,String> paras = new HashMap<String,String>();
        paras.put("time", Long.toString(GameDataManager.lastPostStamp));
        // Polls main_info with the newest post stamp seen; sendAndRecvAction does not process
        // posts, so this method calls handlePostMsg itself.
        MessageInfo msg = (MessageInfo) sendAndRecvAction("main_info", paras, MessageInfo.class);
        if (msg != null) {
            GameDataManager.mi = msg;
            if (msg.current_gold != null) {
                // A reported gold value overwrites the player's gold, and then code 80 is sent to
                // the hall.
                GameDataManager.loginResultInfo.pi.gold = msg.current_gold;
                sendToHall(Message.obtain(null, 80));
            }
            handlePostMsg(msg);
        }
    }
	 
	 public static ReceiveData enterGame(){
	        SendCommonData sendData = new SendCommonData();
	        sendData.time = Long.toString(GameDataManager.lastPostStamp);
	        sendData.gameCommand = GameCommand.ENTER;
	        // The reply is stored in GameRealTimeData.recvData even when it is null.
	        ReceiveData recv = (ReceiveData) SendAndRecvData.sendAndRecvData(sendData, ReceiveData.class);
	        GameRealTimeData.recvData = recv;
	        return recv;
	    }
}
