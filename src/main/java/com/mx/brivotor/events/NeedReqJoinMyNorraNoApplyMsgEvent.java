package com.mx.brivotor.events;

/**
 * 需要向服务器端请求加入我的共享相册的用户申请消息
 * Need To Request Applying Msg Of Joining My Shared Album From Server
 *
 */

public class NeedReqJoinMyNorraNoApplyMsgEvent {
}
